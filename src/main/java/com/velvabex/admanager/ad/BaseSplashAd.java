/*
 * Splash ad whose listener hears only onClose, with no result code.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;

public abstract class BaseSplashAd extends BaseAd {
    protected AdListener adListener;

    public abstract void show(String adPosId, Activity activity, AdListener listener);

    public interface AdListener {
        void onClose();
    }
}
