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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.girlshaircuts.fashion.TestSupport;
import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {

    @Test
    public void colourTapFramesTheImageInASquareAndDoneOpensTheShareScreen() throws Exception {
        String path = TestSupport.writeImage(40, 20);
        FrameActivity activity = TestSupport.open(FrameActivity.class, path);

        TestSupport.tapItem((RecyclerView) activity.findViewById(R.id.gridColorFrame), 2);
        shadowOf(activity).clickMenuItem(R.id.iv_apply);
        Bitmap saved = TestSupport.decode(path);
        assertEquals(40, saved.getWidth());
        assertEquals(40, saved.getHeight());
        // The 40 x 20 image sits in rows 10 to 30, the colour above and below it.
        assertEquals(AppConstants.colors[2], saved.getPixel(20, 4));
        assertEquals(AppConstants.colors[2], saved.getPixel(20, 36));
        assertEquals(LEFT_TOP, saved.getPixel(5, 14));
        assertEquals(BOTTOM, saved.getPixel(20, 26));
        TestSupport.assertOpened(activity, ShareImg_Activity.class, path);
    }

    @Test
    public void onlyAnOkFromTheShareScreenEndsTheScreenWithIsEffect() throws Exception {
        FrameActivity activity = TestSupport.open(FrameActivity.class, TestSupport.writeImage(40, 20));
        shadowOf(activity).clickMenuItem(R.id.iv_apply);
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;

        shadowOf(activity).receiveResult(share, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("iseffect", false));
    }
}
