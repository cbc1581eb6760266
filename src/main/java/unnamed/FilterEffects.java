package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import lifestyle.filter.IFEarlybirdFilter;

/**
 * The filters the filter screen offers, and how each is made.
 */
public class FilterEffects {

    public enum FilterItem {
        /**
         * The filter strip lists the titles in this declaration order.
         */
        ORIGINAL("Original"), EARLYBIRD("Earlybird");

        public final String title;

        FilterItem(String title) {
            this.title = title;
        }
    }

    public interface FilterSelectListener {
        void onFilterSelected(GPUImageFilter filter);
    }

    /**
     * The original is the pass-through filter.
     */
    public static GPUImageFilter createFilter(Context context, FilterItem item) {
        // Each call makes a new filter. ORIGINAL and any other item get the pass-through filter.
        if (item == FilterItem.EARLYBIRD) {
            return new IFEarlybirdFilter(context);
        }
        return new GPUImageFilter();
    }
}
