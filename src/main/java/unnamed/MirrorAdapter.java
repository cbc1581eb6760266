/*
 * Loads the image once through Glide, skipping its caches, and scales it so its longer side is at
 * most 96 px; every cell then shows that same preview with its position number. The cell count is
 * the size of the flip-flag list. It reuses the share strip's ViewHolder and the grid_item_tool
 * layout.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.noCrop.activity.MirrorActivity;

/**
 * The mirror screen's mode strip: one cell per mirror mode, position p being mode p, each a small
 * preview of the image with the mode's number.
 */
public class MirrorAdapter extends RecyclerView.Adapter<ShareGridAdapter.ViewHolder> {
    private static final int PREVIEW_SIZE = 96;

    private final MirrorActivity activity;
    private final ArrayList<Boolean> flipFlags;
    /**
     * Null until the load finishes, so cells bound before then show no image; notifyDataSetChanged
     * rebinds them once it is set.
     */
    private Bitmap preview;

    public MirrorAdapter(MirrorActivity activity, ArrayList<Boolean> flipFlags, String imagePath) {
        this.activity = activity;
        this.flipFlags = flipFlags;
        Glide.with(activity).load(imagePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // The scale is capped at 1, so small images are not enlarged; e.g. a 1920 x 1080
                // image gives 96 / 1920 = 0.05 and a 96 x 54 preview.
                float scale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                // Math.max(1, ...) keeps each side at least 1 px, as a zero size makes the bitmap
                // call throw; a 4000 x 20 image would otherwise round to 96 x 0.
                preview = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ShareGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareGridAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.grid_item_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(ShareGridAdapter.ViewHolder holder, int position) {
        holder.iconView.setImageBitmap(preview);
        // Each cell is labelled with its position, which is also its mode number.
        holder.nameText.setText(String.valueOf(position));
    }

    @Override
    public int getItemCount() {
        return flipFlags.size();
    }
}
