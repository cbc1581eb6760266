/*
 * Grid adapter whose cells each show the drawable resource id found at that position in stickers.
 * It inflates grid_item_sticker only when no recycled view is offered and keeps the cell's
 * ImageView in a ViewHolder on the tag.
 */
package lifestyle.noCrop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import lifestyle.girlshaircuts.fashion.R;

public class StickerGridAdapter extends BaseAdapter {

	LayoutInflater	inflater;
	int[]			stickers;

	/**
	 * The Activity is used only to get the layout inflater and is not stored.
	 */
	public StickerGridAdapter(Activity act, int[] stickers) {
		this.inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.stickers = stickers;
	}

	@Override
	public int getCount() {
		return stickers.length;
	}

	@Override
	public Object getItem(int arg0) {
		return stickers[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		// The item is the resource id, and the item id is the position.
		return arg0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_item_sticker, null);
			holder.stickerView = (ImageView) convertView.findViewById(R.id.ivimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// setImageResource loads the drawable on the UI thread on every bind; any error is ignored
		// and the cell keeps its previous image.
		try {
			holder.stickerView.setImageResource(stickers[pos]);

		} catch (Exception e) {
		}

		return convertView;
	}

	class ViewHolder {

		ImageView stickerView;
	}
}
