/*
 * Checks that the about screen shows the app name with its version, and that the toolbar's
 * navigation button finishes the screen with RESULT_OK.
 */
package lifestyle.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lifestyle.girlshaircuts.fashion.R;

@RunWith(RobolectricTestRunner.class)
public class AboutusActivityTest {

    @Test
    public void showsNameAndVersionAndBackAnswersOk() {
        AboutusActivity activity = Robolectric.buildActivity(AboutusActivity.class).setup().get();

        assertEquals("Photo Editor (V 1.0)", ((TextView) activity.findViewById(R.id.tvappname)).getText().toString());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        View back = null;
        // The navigation button is found by type among the toolbar's children; if several children
        // are ImageButtons, the last one is taken.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                back = toolbar.getChildAt(i);
            }
        }
        // back is still null if no child is an ImageButton, and the test then fails here.
        back.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
