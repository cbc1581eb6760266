/*
 * Looks up the launcher activity at run time from the package manager instead of naming it, builds
 * it through its lifecycle with native graphics so the drawn picture holds real pixels, and then
 * walks the view tree down from the decor view.
 */
package lifestyle.girlshaircuts.fashion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app through its MAIN/LAUNCHER intent, writes a
 * picture of the window to target/screens/start.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns the manifest's MAIN/LAUNCHER intent, whose component
        // names the class to start.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the window is laid out and has a size
        // before it is drawn.
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();

        View window = activity.getWindow().getDecorView();
        Bitmap picture = TestSupport.shownUnder(activity, window);
        File file = new File("target/screens/start.png");
        // mkdirs creates target/screens on a first run; its result is not checked, so a failure
        // shows up as an exception when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + start.getName() + "; picture in " + file);
        printTexts(window);
    }

    private static void printTexts(View view) {
        // Only shown TextViews print, so hidden text is skipped; subclasses such as buttons count
        // too. Children of a hidden group are still visited, but isShown is false for them.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
