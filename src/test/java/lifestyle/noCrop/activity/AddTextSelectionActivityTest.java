package lifestyle.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import lifestyle.girlshaircuts.fashion.R;

@RunWith(RobolectricTestRunner.class)
public class AddTextSelectionActivityTest {

    private static void pick(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
    }

    @Test
    public void doneReturnsTheTypedTextAndTheChosenFontColourAndAlignment() {
        AddTextSelectionActivity activity = Robolectric.buildActivity(AddTextSelectionActivity.class)
                .setup().get();
        EditText input = (EditText) activity.findViewById(R.id.etEdittext);
        GridView grid = (GridView) activity.findViewById(R.id.grid);
        input.setText("Hello");

        activity.findViewById(R.id.lout_textstyle).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        String defaultFont = (String) grid.getAdapter().getItem(0);
        String font = (String) grid.getAdapter().getItem(1);
        assertNotEquals(defaultFont, font);
        assertTrue(Arrays.asList("DejaVuSans.ttf", "DejaVuSerif.ttf").contains(font));
        pick(grid, 1);

        activity.findViewById(R.id.lout_color).performClick();
        pick(grid, 2);
        // The third colour of R.array.rainbow is #FF0000.
        assertEquals(0xFFFF0000, input.getCurrentTextColor());

        assertEquals(View.TEXT_ALIGNMENT_CENTER, input.getTextAlignment());
        View align = activity.findViewById(R.id.lout_alignment);
        align.performClick();
        assertEquals(View.TEXT_ALIGNMENT_VIEW_START, input.getTextAlignment());
        align.performClick();
        assertEquals(View.TEXT_ALIGNMENT_VIEW_END, input.getTextAlignment());
        align.performClick();
        assertEquals(View.TEXT_ALIGNMENT_CENTER, input.getTextAlignment());
        align.performClick();

        activity.findViewById(R.id.lout_apply).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("Hello", data.getStringExtra("text"));
        assertEquals(0xFFFF0000, data.getIntExtra("color", 0));
        assertEquals(font, data.getStringExtra("font"));
        assertEquals(1, data.getIntExtra("alignment", -1));
    }
}
