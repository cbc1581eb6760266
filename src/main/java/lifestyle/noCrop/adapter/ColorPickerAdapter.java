/*
 * Grid adapter that shows each int in colors as a colour swatch. getView inflates
 * grid_item_textcolor only when no recycled cell is offered and keeps its ImageView in a
 * ViewHolder on the tag. It then sets the background to the colour at that position.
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

public class ColorPickerAdapter extends BaseAdapter {

	LayoutInflater	inflater;
	Activity		activity;
	int[]			colors;

	public ColorPickerAdapter(Activity act, int[] colors) {
		this.inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = act;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		// The count comes straight from the array; getItem returns the boxed colour int, and the
		// id is the position.
		return colors.length;
	}

	@Override
	public Object getItem(int arg0) {
		return colors[arg0];
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int pos, View conventView, ViewGroup arg2) {
		ViewHolder holder;
		if (conventView == null) {
			holder = new ViewHolder();
			conventView = inflater.inflate(R.layout.grid_item_textcolor, null);
			holder.colorView = (ImageView) conventView.findViewById(R.id.ivColor);
			conventView.setTag(holder);
		} else {
			holder = (ViewHolder) conventView.getTag();
		}
		// Any failure while setting the colour is ignored, so a recycled cell keeps the colour
		// from its previous use.
		try {
			holder.colorView.setBackgroundColor(colors[pos]);
		} catch (Exception e) {
		}

		return conventView;
	}

	class ViewHolder {

		ImageView colorView;
	}
}
