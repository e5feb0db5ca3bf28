/*
 * Shows a splash ad on demand. init only records the activity and position id, and show builds the
 * SDK SplashAd with this object as its listener. Dismissal, either failure callback, or an
 * exception while building the ad each end by calling the listener's onClose. The caller therefore
 * resumes the same way whether or not an ad appeared.
 */
package com.velvabex.oppoad;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;

public class OppoSplashAd extends BaseSplashAd implements ISplashAdListener {
    private SplashAd mAd;

    @Override
    public void init(Activity activity, String id) {
        if (mActivity != activity) {
            mActivity = activity;
        }
        adPosId = id;
    }

    @Override
    public void onAdClick() {
        KLog.d(this, "splash ad on click.");
    }

    @Override
    public void onAdDismissed() {
        KLog.d(this, "splash ad on dismissed.");
        // The ad is released on dismissal. The reference stays set until the next show replaces
        // it.
        if (mAd != null) {
            mAd.destroyAd();
        }
        if (adListener != null) {
            adListener.onClose();
        }
    }

    @Override
    public void onAdFailed(int code, String msg) {
        KLog.d(this, "splash ad on failed %d %s.", code, msg);
        if (adListener != null) {
            adListener.onClose();
        }
    }

    @Override
    public void onAdFailed(String msg) {
        KLog.d(this, "splash ad on failed %s.", msg);
        if (adListener != null) {
            adListener.onClose();
        }
    }

    @Override
    public void onAdShow() {
        KLog.d(this, "splash ad on show.");
    }

    @Override
    public void onAdShow(String msg) {
        KLog.d(this, "splash ad on show. msg:%s", msg);
    }

    @Override
    public void show(String requestId, Activity activity, AdListener listener) {
        adListener = listener;
        mActivity = activity;
        
        try {
            // The title and description both come from the config key "AppName", default "", and
            // the fetch timeout is 3000 ms. Creating the SplashAd is the only request made here.
            SplashAdParams splashAdParams = new SplashAdParams.Builder().setFetchTimeout(3000L).setTitle(KConfig.getString("AppName", "")).setDesc(KConfig.getString("AppName", "")).build();
            mAd = new SplashAd(activity, requestId, this, splashAdParams);
        } catch (Exception e) {
            KLog.d(this, "splash init error %s", e);
            adListener.onClose();
        }
    }
}
