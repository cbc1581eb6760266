package lifestyle.girlshaircuts.fashion;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * What the screen tests share: a test picture, taps, and holding the screens' save tasks.
 */
public final class TestSupport {
    /**
     * All three colours are opaque, so a PNG round trip and drawing keep them exact for
     * assertEquals.
     */
    public static final int LEFT_TOP = 0xFFFF0000;
    public static final int RIGHT_TOP = 0xFF00FF00;
    public static final int BOTTOM = 0xFF0000FF;

    /**
     * Runs Glide's decoding on the calling thread, so a loaded picture reaches the screen at the
     * next idle of the main looper.
     */
    private static final ExecutorService IN_STEP = new AbstractExecutorService() {
        // The task runs before execute returns, so Glide's work is done in step with the caller.
        @Override public void execute(Runnable command) { command.run(); }
        @Override public void shutdown() {}
        @Override public List<Runnable> shutdownNow() { return new ArrayList<>(); }
        // It never reports shutdown, so a Glide set up once keeps using it across tests in the
        // same process.
        @Override public boolean isShutdown() { return false; }
        @Override public boolean isTerminated() { return false; }
        @Override public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
    };

    private TestSupport() {
    }

    /**
     * Writes a width x height PNG whose top half is LEFT_TOP on the left and RIGHT_TOP on the
     * right, and whose bottom half is BOTTOM, so that flips show; returns its path.
     */
    public static String writeImage(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Example, 30 x 20: rows 0-9 are LEFT_TOP in columns 0-14 and RIGHT_TOP in 15-29,
                // and rows 10-19 are BOTTOM. With odd sizes, the bottom and right halves take the
                // extra row or column.
                bitmap.setPixel(x, y, y >= height / 2 ? BOTTOM : x < width / 2 ? LEFT_TOP : RIGHT_TOP);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        // nanoTime gives each call its own file, so several images in one test do not overwrite
        // each other.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "test_" + System.nanoTime() + ".png");
        // PNG is lossless and ignores the quality value, so decoding gives the exact colours back.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Starts the screen as the app does, on the image at the path as its "img" extra; the screen
     * has its picture when this returns.
     */
    public static <T extends Activity> T open(Class<T> screen, String path) {
        // Setup happens once per process; later opens reuse the first, in-step executors.
        if (!Glide.isSetup()) {
            Glide.setup(new GlideBuilder(RuntimeEnvironment.getApplication())
                    .setResizeService(IN_STEP).setDiskCacheService(IN_STEP));
        }
        // The "img" extra is the same path the screens later save over, which the tests decode.
        return Robolectric.buildActivity(screen, new Intent().putExtra("img", path)).setup().get();
    }

    /**
     * The screen's last step opened the next screen for a result on the same image path.
     */
    public static void assertOpened(Activity activity, Class<? extends Activity> next, String path) {
        // Robolectric removes the start it returns, so a second call checks the following start;
        // with none started, this throws.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(next.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("img"));
    }

    public static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * What the screen shows at the view's place: its window drawn, cut to the view's bounds.
     */
    public static Bitmap shownUnder(Activity activity, View view) {
        View window = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap shown = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shown));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow gives the view's top-left in window pixels, and the cut must lie
        // within the window.
        return Bitmap.createBitmap(shown, at[0], at[1], view.getWidth(), view.getHeight());
    }

    /**
     * The whole width x height test picture in the content root shows in the picture area around
     * it, centred and shrunk to fit: its four corners inside, the area just outside it not. Returns
     * {scale, left, top}, where the picture shows in the area.
     */
    public static float[] assertShownWhole(Activity activity, View content, int width, int height) {
        View area = (View) content.getParent();
        // The scale never exceeds 1: a small picture shows at its own size, a large one shrinks to
        // fit. Example: an 800 x 600 picture in a 480 x 720 area gives fit = min(1, 0.6, 1.2) =
        // 0.6, shown 480 x 360 at left 0, top 180.
        float fit = Math.min(1f, Math.min(area.getWidth() / (float) width, area.getHeight() / (float) height));
        float left = (area.getWidth() - width * fit) / 2;
        float top = (area.getHeight() - height * fit) / 2;
        Bitmap shown = shownUnder(activity, area);
        // Corners are probed 2 to 3 px inside, so rounding and filtering along the edges cannot
        // mix in another colour.
        int l = Math.round(left) + 2;
        int t = Math.round(top) + 2;
        int r = Math.round(left + width * fit) - 3;
        int b = Math.round(top + height * fit) - 3;
        assertEquals(LEFT_TOP, shown.getPixel(l, t));
        assertEquals(RIGHT_TOP, shown.getPixel(r, t));
        assertEquals(BOTTOM, shown.getPixel(l, b));
        assertEquals(BOTTOM, shown.getPixel(r, b));
        // Probes sit 6 px further out, past the picture's edge, and are clamped so they stay
        // inside the bitmap.
        assertNotEquals(LEFT_TOP, shown.getPixel(Math.max(0, l - 6), Math.max(0, t - 6)));
        assertNotEquals(BOTTOM, shown.getPixel(Math.min(area.getWidth() - 1, r + 6), Math.min(area.getHeight() - 1, b + 6)));
        return new float[] {fit, left, top};
    }

    /**
     * The screens' save tasks then wait after their UI-thread start, until the test runs what the
     * list holds.
     */
    public static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        // Each AsyncTask's background step goes into the list instead of running; running a list
        // item does that step.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    public static void idle() {
        // Runs the main looper's tasks that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger tap on the strip's item at the position, through the strip's touch listeners.
     */
    public static void tapItem(RecyclerView strip, int position) {
        // Idling first lets the strip lay out its items; findViewByPosition returns null for an
        // item that is not laid out.
        idle();
        View item = strip.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 10 ms after the DOWN at the same point reads as a tap, not a drag or long press.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
