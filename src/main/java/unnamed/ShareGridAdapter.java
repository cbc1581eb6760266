package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.noCrop.activity.AddTextActivity;
import lifestyle.noCrop.activity.CSBActivity;
import lifestyle.noCrop.activity.DoodleActivity;
import lifestyle.noCrop.activity.EffectActivity;
import lifestyle.noCrop.activity.FrameActivity;
import lifestyle.noCrop.activity.MirrorActivity;

/**
 * The share screen's tool strip: each cell shows a tool's icon over its name, and a tap opens that
 * tool on the image with request code 2, whose RESULT_OK the share screen passes back.
 */
public class ShareGridAdapter extends RecyclerView.Adapter<ShareGridAdapter.ViewHolder> {
    /**
     * The tools in the order of AppConstants.gridItems and R.array.grid1.
     */
    private static final Class<?>[] TOOLS = {
            AddTextActivity.class, MirrorActivity.class, DoodleActivity.class,
            CSBActivity.class, EffectActivity.class, FrameActivity.class};

    private final Activity activity;
    private final int[] icons;
    private final String[] names;
    private final String imagePath;

    public ShareGridAdapter(Activity activity, int[] icons, String[] names, String imagePath) {
        this.activity = activity;
        this.icons = icons;
        this.names = names;
        this.imagePath = imagePath;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.grid_item_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // icons, names and TOOLS are parallel arrays. The count comes from names, so the other two
        // must be at least as long.
        holder.iconView.setImageResource(icons[position]);
        holder.nameText.setText(names[position]);
        // Each bind replaces the listener, so a recycled cell opens the tool of its current
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TOOLS[position]);
                // Every tool receives the same path and writes its result back over it.
                intent.putExtra("img", imagePath);
                // Request code 2 is the code whose RESULT_OK passResultBack acts on.
                activity.startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    /**
     * A cell of grid_item_tool, which the mirror mode strip uses too.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ivimg);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}
