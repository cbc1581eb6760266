/*
 * Exercises MirrorActivity's mirror modes on an image written at 40 x 20. Mode 1 must stack the
 * image over its upside-down copy, giving 40 x 40. Mode 3 must set it beside its left-right flip,
 * giving 80 x 20. Saving runs as a held background task. A mode tapped after apply must not change
 * the written file, which must then open ShareImg_Activity.
 */
package lifestyle.noCrop.activity;

import static lifestyle.girlshaircuts.fashion.TestSupport.BOTTOM;
import static lifestyle.girlshaircuts.fashion.TestSupport.LEFT_TOP;
import static lifestyle.girlshaircuts.fashion.TestSupport.RIGHT_TOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.girlshaircuts.fashion.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorActivityTest {

    @Test
    public void modesMirrorTheImageAndSaveOpensTheShareScreen() throws Exception {
        // Called before the activity opens, so the save task posted later is kept in this list
        // instead of running at once.
        List<Runnable> save = TestSupport.holdTasks();
        String path = TestSupport.writeImage(40, 20);
        MirrorActivity activity = TestSupport.open(MirrorActivity.class, path);
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.gridMirrorFrame);
        ImageView shown = (ImageView) activity.findViewById(R.id.iv_mov);

        TestSupport.tapItem(strip, 1);
        Bitmap stacked = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(40, stacked.getWidth());
        assertEquals(40, stacked.getHeight());
        assertEquals(LEFT_TOP, stacked.getPixel(5, 5));
        assertEquals(BOTTOM, stacked.getPixel(5, 15));
        // The lower half is the image flipped upside down.
        assertEquals(BOTTOM, stacked.getPixel(5, 25));
        assertEquals(LEFT_TOP, stacked.getPixel(5, 35));

        TestSupport.tapItem(strip, 3);
        Bitmap sideBySide = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(80, sideBySide.getWidth());
        assertEquals(20, sideBySide.getHeight());
        assertEquals(LEFT_TOP, sideBySide.getPixel(5, 5));
        assertEquals(RIGHT_TOP, sideBySide.getPixel(35, 5));
        // The right half is the image flipped left to right.
        assertEquals(RIGHT_TOP, sideBySide.getPixel(45, 5));
        assertEquals(LEFT_TOP, sideBySide.getPixel(75, 5));

        TestSupport.idle();
        shadowOf(activity).clickMenuItem(R.id.iv_apply);
        // The mode tapped while the file is written is not in it.
        TestSupport.tapItem(strip, 1);
        // Runs the first held task by hand, only after the new tap, to show the save works on the
        // bitmap taken at apply.
        save.get(0).run();
        TestSupport.idle();
        Bitmap saved = TestSupport.decode(path);
        assertEquals(80, saved.getWidth());
        // Width 80 and a mirrored right half mean the file holds mode 3, not the mode 1 tapped
        // later.
        assertEquals(RIGHT_TOP, saved.getPixel(45, 5));
        TestSupport.assertOpened(activity, ShareImg_Activity.class, path);
        assertTrue(new File(path).exists());
    }
}
