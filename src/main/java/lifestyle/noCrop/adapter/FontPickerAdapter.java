/*
 * Grid adapter that previews each font. Each cell's TextView gets a Typeface loaded from the
 * textfonts/ asset folder, using the file name at that position. Inflation and view lookups are
 * reused through a ViewHolder kept on the tag.
 */
package lifestyle.noCrop.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lifestyle.girlshaircuts.fashion.R;

public class FontPickerAdapter extends BaseAdapter {

	LayoutInflater	inflater;
	Activity		activity;
	String[]		fonts;

	public FontPickerAdapter(Activity act, String[] fonts) {
		this.inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = act;
		this.fonts = fonts;
	}

	@Override
	public int getCount() {
		return fonts.length;
	}

	@Override
	public Object getItem(int arg0) {
		return fonts[arg0];
	}

	/**
	 * getItem returns the file name string, and the id is the position.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_item_font, null);
			holder.fontText = (TextView) convertView.findViewById(R.id.tvFont);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The Typeface is created again on every bind; for example, the name "a.ttf" loads
		// textfonts/a.ttf. If the asset is missing, the exception is swallowed and the cell keeps
		// its previous typeface.
		try {
			Typeface font = Typeface.createFromAsset(activity.getAssets(), "textfonts/" + fonts[pos]);
			holder.fontText.setTypeface(font);

		} catch (Exception e) {
		}

		return convertView;
	}

	class ViewHolder {

		TextView fontText;
	}

}
