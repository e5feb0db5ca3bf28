/*
 * Reward video ad with flags for whether it showed and whether it paid a reward, the same two
 * facts onClose hands the listener. show stores the listener for subclasses to call.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;

public abstract class BaseRewardVideoAd extends BaseAd {
    protected AdStatus status = AdStatus.Default;
    protected boolean gotReward;
    protected boolean shown;
    protected AdListener adListener;

    /**
     * Keeps the listener for this showing; subclasses play the ad.
     */
    public void show(String adPosId, Activity activity, AdListener listener) {
        adListener = listener;
    }

    public interface AdListener {
        void onShow();

        void onClose(boolean shown, boolean gotReward, int code, String msg, int extra);

        void onError(String msg);
    }
}
