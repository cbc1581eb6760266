package unnamed;

import lifestyle.girlshaircuts.fashion.R;

/**
 * Fixed choices offered by the editing screens.
 */
public class AppConstants {

    /**
     * Icons of the share screen's tools, in the order of the names in R.array.grid1.
     */
    public static final int[] gridItems = {
            R.drawable.tool_text, R.drawable.tool_mirror, R.drawable.tool_eraser,
            R.drawable.tool_adjust, R.drawable.tool_filter, R.drawable.tool_frame};

    /**
     * Text sizes, in sp, offered on the text screen.
     */
    public static final int[] TEXT_OPTIONS = {14, 18, 24, 32, 40, 48, 64};

    /**
     * Colours of the eraser's and the frame's colour strips.
     */
    public static final int[] colors = {
            0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
            0xFF00ACC1, 0xFF1E88E5, 0xFF8E24AA, 0xFFD81B60, 0xFF6D4C41, 0xFF9E9E9E};
}
