/*
 * A RecyclerView adapter over a colour array: each cell is a grid_item_textcolor view whose
 * ImageView background is set to the colour at its position. It handles no taps; the owning screen
 * reads positions through its own touch listener.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import lifestyle.girlshaircuts.fashion.R;

/**
 * Strip adapter that shows one swatch for each colour value, in array order.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Stored as given, not copied; the item count is its length.
     */
    private final int[] colors;

    public ColorAdapter(Activity activity, int[] colors) {
        this.inflater = LayoutInflater.from(activity);
        this.colors = colors;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell itself.
        return new ViewHolder(inflater.inflate(R.layout.grid_item_textcolor, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.colorView.setBackgroundColor(colors[position]);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView colorView;

        ViewHolder(View itemView) {
            super(itemView);
            colorView = (ImageView) itemView.findViewById(R.id.ivColor);
        }
    }
}
