/*
 * Screen that hosts one native express ad. onCreate inflates the layout, finds the frame and
 * passes it to loadNativeAd. loadNativeAd builds the ad view in code, sizes it to full width by
 * 250 dp, adds it to the frame and starts the request.
 */
package lifestyle.noCrop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import lifestyle.girlshaircuts.fashion.R;

public class ShowNatives_ads extends Activity {

	FrameLayout adContainer;


	/**
	 * The ad unit id comes from the fashion_native_big string resource. Any exception while
	 * building or loading the ad is swallowed, which leaves the frame empty.
	 */
	public void loadNativeAd(FrameLayout nativeAdContainer) {

		try {
			NativeExpressAdView adView = new NativeExpressAdView(this.getApplicationContext());
			adView.setAdUnitId(this.getApplicationContext().getResources().getString(R.string.fashion_native_big));
			AdSize adSize = new AdSize(LayoutParams.MATCH_PARENT, 250);
			adView.setAdSize(adSize);
			nativeAdContainer.addView(adView);
			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);

		} catch (Exception e) {
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_nativeads);

		adContainer = (FrameLayout) findViewById(R.id.nativeframes);
		loadNativeAd(adContainer);



	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
