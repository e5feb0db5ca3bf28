/* Stand-in for the heytap mobad ad SDK, which no registry serves: only the members this library calls. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd extends StandInAd {
    private final View adView;
    private IBannerAdListener listener;

    /** The banner is a plain View, 50 dp tall, as wide as its parent lets it be. */
    public BannerAd(Activity activity, String posId) {
        adView = new View(activity);
        adView.setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        handler.post(listener::onAdReady);
    }
}
