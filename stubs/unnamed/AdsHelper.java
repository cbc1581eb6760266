// Stand-in for the app's ads helper: holds one interstitial, which never loads here.
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class AdsHelper {
    private static AdsHelper instance;
    private final InterstitialAd interstitialAd = new InterstitialAd();

    private AdsHelper() {
    }

    public static synchronized AdsHelper getInstance() {
        if (instance == null) {
            instance = new AdsHelper();
        }
        return instance;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /** No ad network here: nothing is fetched. */
    public void loadInterstitialAd(Context context) {
    }
}
