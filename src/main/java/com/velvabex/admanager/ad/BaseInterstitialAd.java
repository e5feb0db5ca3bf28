/*
 * Interstitial ad whose results reach callers only as AdManager events.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;

public abstract class BaseInterstitialAd extends BaseAd {

    public abstract void show(String adPosId, Activity activity);
}
