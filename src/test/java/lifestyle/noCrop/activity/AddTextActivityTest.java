/*
 * Tests the text screen over a written test picture. Texts are added by answering the editor
 * screen's result, chosen by touch, resized with the size strip, and saved into the image file by
 * a held background task. Text sizes are compared by counting dark pixels, since none of the test
 * picture's three colours counts as dark. The first test saves at the picture's own size and
 * checks which screen opens next; the second checks that touches act only on the bubble under the
 * finger.
 */
package lifestyle.noCrop.activity;

import static lifestyle.girlshaircuts.fashion.TestSupport.BOTTOM;
import static lifestyle.girlshaircuts.fashion.TestSupport.LEFT_TOP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import lifestyle.example.abner.stickerdemo.view.BubbleTextView;
import lifestyle.girlshaircuts.fashion.R;
import lifestyle.girlshaircuts.fashion.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextActivityTest {
    /**
     * Colour expected where the selected bubble's delete control is drawn; the second test uses it
     * to tell which bubble is selected.
     */
    private static final int DELETE_CONTROL = 0xFFE53935;

    /** Taps the add button and answers the editor it opens with black text in the first font. */
    private static void addText(AddTextActivity activity, String text) {
        activity.findViewById(R.id.ivAddText).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddTextSelectionActivity.class.getName(), editor.getComponent().getClassName());
        // The extras are the ones the editor returns: the text, a colour, a font file name and an
        // alignment index.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent()
                .putExtra("text", text).putExtra("color", Color.BLACK)
                .putExtra("font", "DejaVuSans.ttf").putExtra("alignment", 0));
        // Idles so the new bubble is laid out before the caller draws or touches it.
        TestSupport.idle();
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels of the text's black, which the test image has none of. */
    private static int darkPixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                // A pixel is dark when its three channels sum to less than 150. Black sums to 0,
                // while LEFT_TOP, RIGHT_TOP and BOTTOM each sum to 255, so only text pixels count.
                count += Color.red(c) + Color.green(c) + Color.blue(c) < 150 ? 1 : 0;
            }
        }
        return count;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The coordinates are in the receiving view's own space, and down time equals event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aSizedTextIsSavedOverTheImageAndTheMirrorScreenOpens() throws Exception {
        // The save task is held so the test can change the screen between the save's start and its
        // file write.
        List<Runnable> save = TestSupport.holdTasks();
        // An 800 x 600 photo, larger than the window, shows whole and is saved at its own size.
        String path = TestSupport.writeImage(800, 600);
        AddTextActivity activity = TestSupport.open(AddTextActivity.class, path);
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.rl_content_root);
        addText(activity, "WW");
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof BubbleTextView);

        activity.findViewById(R.id.ivTextSize).performClick();
        RecyclerView sizes = (RecyclerView) activity.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, sizes.getVisibility());
        // The count taken after position 0 is the baseline that the later text, set from position
        // 6, must clearly exceed.
        TestSupport.tapItem(sizes, 0);
        int smallText = darkPixels(draw(content));
        TestSupport.tapItem(sizes, 6);

        // On screen, a drag from the shown photo's middle towards its top-left corner by what
        // shows as (300, 230) photo pixels.
        float[] shown = TestSupport.assertShownWhole(activity, content, 800, 600);
        View area = (View) content.getParent();
        float x = shown[1] + 400 * shown[0];
        float y = shown[2] + 300 * shown[0];
        touch(area, MotionEvent.ACTION_DOWN, x, y);
        touch(area, MotionEvent.ACTION_MOVE, x - 300 * shown[0], y - 230 * shown[0]);
        touch(area, MotionEvent.ACTION_UP, x - 300 * shown[0], y - 230 * shown[0]);

        // Apply starts the save on the UI thread; its background part waits in save until the test
        // runs it.
        shadowOf(activity).clickMenuItem(R.id.iv_apply);
        // A text added while the file is written is not in it.
        addText(activity, "WW");
        // Running the held task writes the file, and the idle after it delivers the task's result
        // to the main thread before the file and the next screen are checked.
        save.get(0).run();
        TestSupport.idle();
        Bitmap saved = TestSupport.decode(path);
        assertEquals(800, saved.getWidth());
        assertEquals(600, saved.getHeight());
        // Pixels near the left-top and left-bottom corners keep the photo's colours, so the text
        // has not covered them.
        assertEquals(LEFT_TOP, saved.getPixel(5, 5));
        assertEquals(BOTTOM, saved.getPixel(5, 595));
        // The larger text makes clearly more black pixels, all near the top-left corner.
        int nearCorner = darkPixels(Bitmap.createBitmap(saved, 0, 0, 250, 150));
        // More than three times the small text's count shows that the size change reached the
        // file. The whole image having the same count as its top-left 250 x 150 shows that every
        // dark pixel lies there, which leaves no room for the second text.
        assertTrue(nearCorner > 3 * smallText);
        assertEquals(nearCorner, darkPixels(saved));
        TestSupport.assertOpened(activity, MirrorActivity.class, path);
    }

    @Test
    public void aTouchedTextIsTheOneThatIsDraggedSizedAndDeleted() throws Exception {
        AddTextActivity activity = TestSupport.open(AddTextActivity.class, TestSupport.writeImage(300, 200));
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.rl_content_root);
        addText(activity, "W");
        addText(activity, "W");
        // Child 1 was added last and is drawn on top.
        View newer = content.getChildAt(1);
        Bitmap before = draw(content);
        // Before any drag, (60, 70) is covered by text and (40, 30) still shows the photo.
        assertNotEquals(LEFT_TOP, before.getPixel(60, 70));
        assertEquals(LEFT_TOP, before.getPixel(40, 30));

        // A drag by (-30, -60) from the middle moves the newer bubble, on top, to (20, 0).
        touch(content, MotionEvent.ACTION_DOWN, 150, 100);
        // Two steps of (-15, -30) each add up to the (-30, -60) drag.
        touch(content, MotionEvent.ACTION_MOVE, 135, 70);
        touch(content, MotionEvent.ACTION_MOVE, 120, 40);
        touch(content, MotionEvent.ACTION_UP, 120, 40);
        // The moved bubble now covers (40, 30), which showed the photo before.
        assertNotEquals(LEFT_TOP, draw(content).getPixel(40, 30));

        // Touching the older bubble, still at (50, 60), selects it: only its delete control shows
        // and the size strip resizes it.
        touch(content, MotionEvent.ACTION_DOWN, 150, 130);
        touch(content, MotionEvent.ACTION_UP, 150, 130);
        activity.findViewById(R.id.ivTextSize).performClick();
        TestSupport.tapItem((RecyclerView) activity.findViewById(R.id.grid), 6);
        Bitmap shown = draw(content);
        // The control sits 200 px right of a bubble's corner. The older bubble at (50, 60) puts it
        // at (250, 60); the newer bubble at (20, 0) would put it near (218, 2), which must not
        // show it.
        assertEquals(DELETE_CONTROL, shown.getPixel(250, 60));
        assertNotEquals(DELETE_CONTROL, shown.getPixel(218, 2));
        // Rows 0 to 59 hold only the newer, unsized text, and rows 60 to 199 the resized older
        // one, which must be more than three times as dark.
        int newerText = darkPixels(Bitmap.createBitmap(shown, 0, 0, 300, 60));
        assertTrue(darkPixels(Bitmap.createBitmap(shown, 0, 60, 300, 140)) > 3 * newerText);

        // Tapping the delete control removes the selected older bubble, so the newer bubble is
        // left as the only child.
        touch(content, MotionEvent.ACTION_DOWN, 250, 60);
        touch(content, MotionEvent.ACTION_UP, 250, 60);
        assertEquals(1, content.getChildCount());
        assertSame(newer, content.getChildAt(0));
    }
}
