package unnamed;

import android.content.Context;

import lifestyle.filter.IFEarlybirdFilter;

/**
 * The filters the filter screen offers, and how each is made.
 */
public class FilterEffects {

    public enum FilterItem {
        ORIGINAL("Original"), EARLYBIRD("Earlybird");

        public final String title;

        FilterItem(String title) {
            this.title = title;
        }
    }

    public interface FilterSelectListener {
        void onFilterSelected(ImageFilter filter);
    }

    /**
     * The original is the pass-through filter.
     */
    public static ImageFilter createFilter(Context context, FilterItem item) {
        if (item == FilterItem.EARLYBIRD) {
            return new IFEarlybirdFilter(context);
        }
        return new ImageFilter();
    }
}
