/*
 * Tests the doodle screen on a 400 x 300 picture. Finger moves through the picture area stamp
 * brush circles as children of the content root, and the gap buttons set how far a move must go
 * before the next stamp. Apply saves the stamps present at that moment into the file and opens the
 * effects screen. Reset removes every child of the root.
 */
package lifestyle.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.girlshaircuts.fashion.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleActivityTest {

    /** The finger at the photo's point (x, y) where it shows, through the picture area. */
    private static void touch(View area, float[] shown, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Photo point (x, y) appears at (left + x * scale, top + y * scale) in the area; e.g. at
        // scale 0.5 and left 10, x = 30 lands at 25.
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                shown[1] + x * shown[0], shown[2] + y * shown[0], 0));
    }

    private static void move(View area, float[] shown, float x, float y) {
        touch(area, shown, MotionEvent.ACTION_MOVE, x, y);
    }

    @Test
    public void dragStampsBrushCirclesGapAndResetWorkAndDoneOpensFilters() throws Exception {
        List<Runnable> save = TestSupport.holdTasks();
        // A 400 x 300 photo, wider than the window, shows whole and is saved at its own size.
        String path = TestSupport.writeImage(400, 300);
        DoodleActivity activity = TestSupport.open(DoodleActivity.class, path);
        RelativeLayout root = (RelativeLayout) activity.findViewById(R.id.rl_content_root);
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(20);
        // shown maps photo points to area points for every touch below.
        float[] shown = TestSupport.assertShownWhole(activity, root, 400, 300);
        View area = (View) root.getParent();

        touch(area, shown, MotionEvent.ACTION_DOWN, 30, 20);
        move(area, shown, 30, 20);
        move(area, shown, 35, 20);
        move(area, shown, 40, 20);
        assertEquals(3, root.getChildCount());
        View stamp = root.getChildAt(2);
        assertEquals(20, stamp.getLayoutParams().width);
        assertEquals(20, stamp.getLayoutParams().height);
        // Child 2 lies at (30, 10) with size 20, so it is centred on (40, 20), the photo point of
        // the last move; root coordinates are photo pixels.
        assertEquals(30f, stamp.getX(), 1f);
        assertEquals(10f, stamp.getY(), 1f);

        // With the gap widened a 5 px move stamps nothing; narrowed again, it stamps as before.
        activity.findViewById(R.id.ivGapPlus).performClick();
        move(area, shown, 45, 20);
        assertEquals(3, root.getChildCount());
        activity.findViewById(R.id.ivGapMinus).performClick();
        move(area, shown, 50, 20);
        assertEquals(4, root.getChildCount());

        TestSupport.idle();
        shadowOf(activity).clickMenuItem(R.id.iv_apply);
        // A stroke while the file is written is not in it.
        move(area, shown, 80, 20);
        // The stroke after apply still adds a stamp on screen, bringing the count to 5, but the
        // file below does not have it.
        assertEquals(5, root.getChildCount());
        TestSupport.idle();
        save.get(0).run();
        TestSupport.idle();
        Bitmap saved = TestSupport.decode(path);
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        // (50, 20) lies in a stamp made before apply and saves as white. (10, 10) lies outside
        // every stamp, and (80, 20) only under the stamp made after apply, so both keep LEFT_TOP.
        assertEquals(0xFFFFFFFF, saved.getPixel(50, 20));
        assertEquals(TestSupport.LEFT_TOP, saved.getPixel(10, 10));
        assertEquals(TestSupport.LEFT_TOP, saved.getPixel(80, 20));
        TestSupport.assertOpened(activity, EffectActivity.class, path);

        activity.findViewById(R.id.ivReset).performClick();
        // Reset leaves the root with no children at all.
        assertEquals(0, root.getChildCount());
    }
}
