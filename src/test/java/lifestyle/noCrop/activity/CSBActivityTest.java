/*
 * Checks that setting saturation to zero and applying writes a grey image of the same size back to
 * the picked path, and that the frame screen then opens on it. The save is held so the slider can
 * be moved back up before the write, proving the saved image was fixed at apply time.
 */
package lifestyle.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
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
public class CSBActivityTest {

    private static void assertGrey(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // Grey means neighbouring channels differ by at most 2, which allows for rounding; the hex
        // form of the pixel is the failure message.
        assertTrue(Integer.toHexString(pixel), Math.abs(r - g) <= 2 && Math.abs(g - b) <= 2);
    }

    @Test
    public void saturationZeroSavesAGreyImageAndDoneOpensTheFrameScreen() throws Exception {
        List<Runnable> save = TestSupport.holdTasks();
        String path = TestSupport.writeImage(40, 20);
        CSBActivity activity = TestSupport.open(CSBActivity.class, path);

        SeekBar saturation = (SeekBar) activity.findViewById(R.id.seekbarSaturation);
        saturation.setProgress(0);
        // Runs the main-looper work from the slider change before apply is clicked.
        TestSupport.idle();
        shadowOf(activity).clickMenuItem(R.id.iv_apply);
        // Colour brought back while the file is written is not in it.
        saturation.setProgress(100);
        save.get(0).run();
        TestSupport.idle();
        Bitmap saved = TestSupport.decode(path);
        assertEquals(40, saved.getWidth());
        assertEquals(20, saved.getHeight());
        // One point in each of the picture's three colour regions: left top, right top and bottom.
        assertGrey(saved.getPixel(5, 5));
        assertGrey(saved.getPixel(35, 5));
        assertGrey(saved.getPixel(20, 15));
        TestSupport.assertOpened(activity, FrameActivity.class, path);
    }
}
