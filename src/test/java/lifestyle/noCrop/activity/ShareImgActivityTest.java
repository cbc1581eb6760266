package lifestyle.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import lifestyle.girlshaircuts.fashion.R;
import lifestyle.girlshaircuts.fashion.TestSupport;
import lifestyle.girlshaircuts.fashion.activity.StartActivity;
import lifestyle.girlshaircuts.fashion.utils.Global;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImgActivityTest {

    /**
     * Idles after opening so the views and the rate dialog exist before a test reads them.
     */
    private static ShareImg_Activity open(String path) {
        ShareImg_Activity activity = TestSupport.open(ShareImg_Activity.class, path);
        TestSupport.idle();
        return activity;
    }

    /**
     * Global's flag is static and outlives a test in the same process, so each test puts it back
     * to true.
     */
    @After
    public void resetGlobal() {
        Global.setShowRateDialog(true);
    }

    @Test
    public void sharesAPngOfTheImageAndOpensToolsAndHome() throws Exception {
        String path = TestSupport.writeImage(40, 20);
        ShareImg_Activity activity = open(path);

        // The Share button does not look like the Mirror tool below it.
        RecyclerView tools = (RecyclerView) activity.findViewById(R.id.grid1);
        Bitmap share = TestSupport.shownUnder(activity, activity.findViewById(R.id.btn_share));
        Bitmap mirror = TestSupport.shownUnder(activity, tools.getLayoutManager().findViewByPosition(1).findViewById(R.id.ivimg));
        // Compares the centre pixel of the share button with that of the Mirror tool's icon. The
        // two must differ.
        assertNotEquals(mirror.getPixel(mirror.getWidth() / 2, mirror.getHeight() / 2), share.getPixel(share.getWidth() / 2, share.getHeight() / 2));
        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a plain file Uri, so its path can be decoded straight from disk.
        assertEquals("file", stream.getScheme());
        Bitmap shared = TestSupport.decode(stream.getPath());
        assertEquals(40, shared.getWidth());
        assertEquals(20, shared.getHeight());

        // findViewByPosition only returns cells that are laid out, which the idle in open makes
        // sure of.
        tools.getLayoutManager().findViewByPosition(1).performClick();
        TestSupport.assertOpened(activity, MirrorActivity.class, path);

        activity.findViewById(R.id.btn_home).performClick();
        assertEquals(StartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateDialogLaterKeepsItAndRateNowOpensTheStorePage() throws Exception {
        String path = TestSupport.writeImage(40, 20);
        Global.setShowRateDialog(true);
        open(path);
        Dialog later = ShadowDialog.getLatestDialog();
        assertTrue(later.isShowing());
        later.findViewById(R.id.remidelater).performClick();
        assertFalse(later.isShowing());
        // Dismissing with "later" must leave the flag set, so the next open shows the dialog
        // again.
        assertTrue(Global.shouldShowRateDialog());

        ShareImg_Activity again = open(path);
        Dialog rate = ShadowDialog.getLatestDialog();
        // A second open must show a new dialog, not the one already closed.
        assertTrue(rate != later && rate.isShowing());
        rate.findViewById(R.id.ratenow).performClick();
        assertFalse(rate.isShowing());
        assertFalse(Global.shouldShowRateDialog());
        Intent store = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is matched only by its "id" query parameter, which must equal the app's
        // package name.
        assertEquals(again.getPackageName(), store.getData().getQueryParameter("id"));
    }
}
