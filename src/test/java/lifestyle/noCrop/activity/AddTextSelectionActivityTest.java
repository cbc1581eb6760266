/*
 * Tests the text editor screen. Typed text in the default colour must stand out on a mostly dark
 * field. The style and colour panels fill one shared grid. Each press of the alignment button
 * moves the line to its next placement. Apply must return the text, colour, font and alignment in
 * the result.
 */
package lifestyle.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.girlshaircuts.fashion.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextSelectionActivityTest {

    private static void pick(GridView grid, int position) {
        // getView with a null convertView builds a fresh cell, which is needed only as the view
        // handed to the grid's item click listener.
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
        // The default colour, white, stands out from the editor's background.
        TestSupport.idle();
        Bitmap shown = TestSupport.shownUnder(activity, input);
        int ground = 0;
        int white = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                // A pixel with luminance below 0.3 counts as background and an exactly white one
                // as text; over half the field must be background and more than 20 pixels white.
                ground += Color.luminance(shown.getPixel(x, y)) < 0.3 ? 1 : 0;
                white += shown.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(white > 20);
        assertTrue(ground > shown.getWidth() * shown.getHeight() / 2);

        activity.findViewById(R.id.lout_textstyle).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The style panel lists two fonts with the default first, and the other must be one of the
        // two DejaVu files.
        assertEquals(2, grid.getAdapter().getCount());
        String defaultFont = (String) grid.getAdapter().getItem(0);
        String font = (String) grid.getAdapter().getItem(1);
        assertNotEquals(defaultFont, font);
        assertTrue(Arrays.asList("DejaVuSans.ttf", "DejaVuSerif.ttf").contains(font));
        pick(grid, 1);

        activity.findViewById(R.id.lout_color).performClick();
        // The same grid now holds colours, so position 2 picks the third one.
        pick(grid, 2);
        // The third colour of R.array.rainbow is #FF0000.
        assertEquals(0xFFFF0000, input.getCurrentTextColor());

        // Each press re-lays the typed line out at once: centre, left, right, centre.
        TestSupport.idle();
        View align = activity.findViewById(R.id.lout_alignment);
        // room is the width the line leaves free. Centred text starts at room / 2, left-aligned at
        // 0 and right-aligned at room, each within 1 px.
        float room = input.getLayout().getWidth() - input.getLayout().getLineWidth(0);
        assertEquals(room / 2, input.getLayout().getLineLeft(0), 1);
        align.performClick();
        assertEquals(0, input.getLayout().getLineLeft(0), 1);
        align.performClick();
        assertEquals(room, input.getLayout().getLineLeft(0), 1);
        align.performClick();
        assertEquals(room / 2, input.getLayout().getLineLeft(0), 1);
        // The fourth press leaves the line left-aligned, which the result below reports as
        // alignment 1.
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
