// Stand-in for the mobile ads native view: keeps its unit id and size; nothing is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class NativeExpressAdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Fetches nothing here; the real view requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
