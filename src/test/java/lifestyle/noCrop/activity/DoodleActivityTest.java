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

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.girlshaircuts.fashion.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleActivityTest {

    private static void move(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
    }

    @Test
    public void dragStampsBrushCirclesGapAndResetWorkAndDoneOpensFilters() throws Exception {
        TestSupport.runTasksInStep();
        String path = TestSupport.writeImage(100, 100);
        DoodleActivity activity = TestSupport.open(DoodleActivity.class, path);
        RelativeLayout root = (RelativeLayout) activity.findViewById(R.id.rl_content_root);
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(20);

        move(root, 30, 20);
        move(root, 35, 20);
        move(root, 40, 20);
        assertEquals(3, root.getChildCount());
        View stamp = root.getChildAt(2);
        assertEquals(20, stamp.getLayoutParams().width);
        assertEquals(20, stamp.getLayoutParams().height);
        assertEquals(30f, stamp.getX(), 0f);
        assertEquals(10f, stamp.getY(), 0f);

        // With the gap widened a 5 px move stamps nothing; narrowed again, it stamps as before.
        activity.findViewById(R.id.ivGapPlus).performClick();
        move(root, 45, 20);
        assertEquals(3, root.getChildCount());
        activity.findViewById(R.id.ivGapMinus).performClick();
        move(root, 50, 20);
        assertEquals(4, root.getChildCount());

        TestSupport.idle();
        shadowOf(activity).clickMenuItem(R.id.iv_apply);
        TestSupport.idle();
        Bitmap saved = TestSupport.decode(path);
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertEquals(0xFFFFFFFF, saved.getPixel(50, 20));
        assertEquals(TestSupport.LEFT_TOP, saved.getPixel(10, 10));
        TestSupport.assertOpened(activity, EffectActivity.class, path);

        activity.findViewById(R.id.ivReset).performClick();
        assertEquals(0, root.getChildCount());
    }
}
