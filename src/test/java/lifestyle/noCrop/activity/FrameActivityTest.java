/*
 * Checks two things in FrameActivity. A colour tap must frame a 600 x 800 photo inside a square,
 * both on screen and in the saved 800 x 800 file. The share screen's result must close the
 * activity only on RESULT_OK, and then return an "iseffect" extra.
 */
package lifestyle.noCrop.activity;

import static lifestyle.girlshaircuts.fashion.TestSupport.BOTTOM;
import static lifestyle.girlshaircuts.fashion.TestSupport.LEFT_TOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.girlshaircuts.fashion.TestSupport;
import unnamed.AppConstants;

/**
 * Native graphics mode is needed so the shown and saved bitmaps hold real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {

    @Test
    public void colourTapFramesTheWholeImageOnScreenAndInTheSavedSquare() throws Exception {
        // A 600 x 800 photo, larger than the window, in an 800 x 800 square: a border of 100 on
        // its left and right.
        String path = TestSupport.writeImage(600, 800);
        FrameActivity activity = TestSupport.open(FrameActivity.class, path);
        // Index 2 of the colour table must match the item tapped at position 2 of the strip.
        int colour = AppConstants.colors[2];
        TestSupport.tapItem((RecyclerView) activity.findViewById(R.id.gridColorFrame), 2);

        View area = (View) activity.findViewById(R.id.rl_content_root).getParent();
        Bitmap shown = TestSupport.shownUnder(activity, area);
        // The square preview is taken to fill the shorter side of the area. The photo spans
        // 600/800, or 3/4 of the square's width, so it covers ±3/4·half from the centre. A point
        // at ±15/16·half is then in the border, and one at −half/2 is inside the photo.
        int half = Math.min(area.getWidth(), area.getHeight()) / 2;
        int x = area.getWidth() / 2;
        int y = area.getHeight() / 2;
        // For example, with an area 480 wide, half is 240 and the pixel read is 225 left of
        // centre, past the photo's edge at 180.
        assertEquals(colour, shown.getPixel(x - half * 15 / 16, y));
        assertEquals(colour, shown.getPixel(x + half * 15 / 16, y));
        assertEquals(LEFT_TOP, shown.getPixel(x - half / 2, y - half * 15 / 16));
        assertEquals(BOTTOM, shown.getPixel(x, y + half * 15 / 16));

        shadowOf(activity).clickMenuItem(R.id.iv_apply);
        Bitmap saved = TestSupport.decode(path);
        assertEquals(800, saved.getWidth());
        assertEquals(800, saved.getHeight());
        // Centring 600 in 800 leaves a border of 100 on each side, so x = 50 and x = 750 are
        // border pixels. x = 110 is photo column 10.
        assertEquals(colour, saved.getPixel(50, 400));
        assertEquals(colour, saved.getPixel(750, 400));
        assertEquals(LEFT_TOP, saved.getPixel(110, 10));
        assertEquals(BOTTOM, saved.getPixel(400, 790));
        TestSupport.assertOpened(activity, ShareImg_Activity.class, path);
    }

    @Test
    public void onlyAnOkFromTheShareScreenEndsTheScreenWithIsEffect() throws Exception {
        FrameActivity activity = TestSupport.open(FrameActivity.class, TestSupport.writeImage(40, 20));
        shadowOf(activity).clickMenuItem(R.id.iv_apply);
        // Apply must have started the share screen for a result; that intent is fed back below.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;

        // A cancelled result must leave the activity running.
        shadowOf(activity).receiveResult(share, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("iseffect", false));
    }
}
