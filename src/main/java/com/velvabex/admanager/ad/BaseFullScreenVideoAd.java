package com.velvabex.admanager.ad;

import android.app.Activity;

public abstract class BaseFullScreenVideoAd extends BaseAd {
    protected AdStatus status = AdStatus.Default;
    protected AdListener adListener;

    /**
     * Keeps the listener for this showing; subclasses play the ad.
     */
    public void show(String adPosId, Activity activity, AdListener listener) {
        adListener = listener;
    }

    public interface AdListener {
        void onClick();

        void onClose(int code);
    }
}
