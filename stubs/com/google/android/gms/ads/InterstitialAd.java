// Stand-in for the mobile ads interstitial: no ad network here, so it never loads.
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        // Always false here; the real ad reports true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
