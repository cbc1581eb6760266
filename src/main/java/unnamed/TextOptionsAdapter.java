/*
 * Feeds a RecyclerView strip with one cell per entry of the given int array, each cell showing
 * that number as text in the layout's tvFont view. The array is kept as passed in and never
 * changed here, so its length is the item count and each position indexes it directly.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lifestyle.girlshaircuts.fashion.R;

/**
 * Strip adapter that shows one cell per text size, with the size as its number.
 */
public class TextOptionsAdapter extends RecyclerView.Adapter<TextOptionsAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final int[] sizes;

    public TextOptionsAdapter(Activity activity, int[] sizes) {
        this.inflater = LayoutInflater.from(activity);
        this.sizes = sizes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself; the parent is
        // passed so the layout's size params are resolved against it.
        return new ViewHolder(inflater.inflate(R.layout.grid_item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // String.valueOf turns the int into its digits, e.g. 24 becomes "24"; an int passed
        // straight to setText would be taken as a string resource id.
        holder.sizeText.setText(String.valueOf(sizes[position]));
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView sizeText;

        ViewHolder(View itemView) {
            super(itemView);
            sizeText = (TextView) itemView.findViewById(R.id.tvFont);
        }
    }
}
