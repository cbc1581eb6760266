/*
 * Filter picker grid in which each cell shows the same source image through one filter, with its
 * name and a checkmark on the selected cell. On every bind, getView loads the image from imageUrl
 * with Glide and hands it to the cell's GPUImageView when it arrives. Cells after the first also
 * get a filter that FilterEffects builds from the FilterItem at the same index. A tap stores the
 * position in the static selectedPosition, rebinds all cells and routes the choice: position 0
 * goes to EffectActivity's passthrough filter, and every other position goes to the listener.
 * names and filters share indexes, so filters needs an entry for every name index above 0.
 */
package lifestyle.noCrop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.noCrop.activity.EffectActivity;

import unnamed.FilterEffects;

public class EffectGridAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    List<String> names;
    String imageUrl;
    List<FilterEffects.FilterItem> filters;
    /**
     * Static, so every instance shares one selection and a new adapter keeps it. It starts at 0,
     * the unfiltered cell.
     */
    public static int selectedPosition = 0;
    private GPUImageFilter currentFilter;
    FilterEffects.FilterSelectListener listener;
    public EffectGridAdapter(Context context, List<String> list, List<FilterEffects.FilterItem> filters, String imageUrl, FilterEffects.FilterSelectListener listener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.names = list;
        this.imageUrl = imageUrl;
        this.filters = filters;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int arg0) {
        return names.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up views only for a new cell; a recycled cell reuses the holder
        // stored on its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_effect, null);
            holder.filterView = (GPUImageView) convertView.findViewById(R.id.ivimg);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivSelected);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
            holder.container = (LinearLayout) convertView.findViewById(R.id.lout_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Exceptions thrown while binding are swallowed, so the cell may keep what it showed
        // before.
        try {
            ViewHolder finalHolder = holder;
            if (position == selectedPosition) {
                finalHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                finalHolder.selectedIcon.setVisibility(View.GONE);
            }
            finalHolder.nameText.setText(names.get(position));
            // Position 0 is the original image, set without building a filter.
            if (position == 0) {
                ViewHolder finalHolder1 = holder;
                // Glide skips its caches here, so every bind decodes the image again.
                Glide.with(context).load(imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap data, GlideAnimation<? super Bitmap> glideAnimation) {
                        finalHolder1.filterView.setImage(data);
                    }
                });
            } else {
                ViewHolder finalHolder1 = holder;
                Glide.with(context).load(imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap data, GlideAnimation<? super Bitmap> glideAnimation) {
                        finalHolder1.filterView.setImage(data);
                        if (currentFilter == null
                                || (filters.get(position) != null && !(currentFilter.getClass().equals(filters.get(position).getClass())))) {
                            // createFilter builds a new filter for this cell, and requestRender
                            // redraws the view with it.
                            finalHolder1.filterView.setFilter(FilterEffects.createFilter(context, filters.get(position)));
                            finalHolder1.filterView.requestRender();
                        }
                    }
                });

            }
            finalHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cells rebind, so the checkmark moves to the tapped cell.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    // Position 0 casts context to EffectActivity, so the adapter must be created
                    // with that activity as its context.
                    if (position == 0) {
                        ((EffectActivity) context).applyPassthroughFilter();
                    } else {
                        // Each tap builds a new filter instance through FilterEffects and passes
                        // it to the listener.
                        listener.onFilterSelected(FilterEffects.createFilter(context, filters.get(position)));
                    }
                }
            });
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Views found once per inflated cell and kept on its tag.
     */
    class ViewHolder {
        GPUImageView filterView;
        ImageView selectedIcon;
        TextView nameText;
        LinearLayout container;
    }
}
