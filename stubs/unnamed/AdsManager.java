// Stand-in for the app's ads manager: no ad network here, so nothing is fetched or shown.
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {

    public AdsManager(Context context) {
    }

    public void showInterstitial() {
        InterstitialAd ad = AdsHelper.getInstance().getInterstitialAd();
        if (ad.isLoaded()) {
            ad.show();
        }
    }

    public void showAd() {
        showInterstitial();
    }

    public void loadAd() {
    }

    public void showBanner() {
    }

    public void show() {
        showInterstitial();
    }
}
