/*
 * Drives the start screen through its pick flow. The pick button must ask for any image, and a
 * file URI is then fed back as the result. The next screen must be the share screen, given a
 * byte-for-byte copy of the picked file in the app's pictures directory. The about button must
 * then open the about screen for a result.
 */
package lifestyle.girlshaircuts.fashion.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.girlshaircuts.fashion.TestSupport;
import lifestyle.noCrop.activity.AboutusActivity;
import lifestyle.noCrop.activity.ShareImg_Activity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    @Test
    public void pickedImageIsCopiedAndOpensTheShareScreenAndAboutOpens() throws Exception {
        // The picked file is a 30 x 20 picture written by TestSupport.
        File picked = new File(TestSupport.writeImage(30, 20));
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        activity.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivering the result calls the screen's result handler at once, so the share screen's
        // intent is already recorded on the next line.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImg_Activity.class.getName(), share.getComponent().getClassName());
        File copy = new File(share.getStringExtra("img"));
        // The copy must be a different file, lie directly in the pictures directory, and hold
        // exactly the same bytes as the picked file.
        assertNotEquals(picked, copy);
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), copy.getParentFile());
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath()));

        activity.findViewById(R.id.btn_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AboutusActivity.class.getName(), about.getComponent().getClassName());
    }
}
