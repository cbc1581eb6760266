/*
 * Builds ShowNatives_ads and checks that its native frame holds exactly one NativeExpressAdView.
 * That view must carry the unit id from the fashion_native_big string.
 */
package lifestyle.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lifestyle.girlshaircuts.fashion.R;

@RunWith(RobolectricTestRunner.class)
public class ShowNativesAdsTest {

    @Test
    public void containerHoldsTheAdWithItsUnitId() {
        ShowNatives_ads activity = Robolectric.buildActivity(ShowNatives_ads.class).setup().get();

        FrameLayout container = (FrameLayout) activity.findViewById(R.id.nativeframes);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NativeExpressAdView);
        // This can be read only because the NativeExpressAdView stub keeps the id passed to
        // setAdUnitId.
        assertEquals(activity.getString(R.string.fashion_native_big),
                ((NativeExpressAdView) container.getChildAt(0)).getAdUnitId());
    }
}
