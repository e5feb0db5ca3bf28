/*
 * Wraps the SDK's InterstitialVideoAd as a full-screen video ad, tracking its state in status as
 * Default, Loading, Loaded or Showing. init replaces any existing SDK ad and preloads a new one.
 * show plays at once when the ad is loaded, or sets waitAdToShow so that onAdReady plays it. After
 * a close the listener is cleared and the next ad preloads. After a failure the listener is closed
 * and AdManager is asked to set up the next ad, at once for code 1003 and after a configured delay
 * otherwise.
 */
package com.velvabex.oppoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.model.AdType;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;

public class OppoFullScreenVideoAd extends BaseFullScreenVideoAd implements IInterstitialVideoAdListener {
    private InterstitialVideoAd mInterstitialVideoAd;
    private boolean waitAdToShow = false;

    private void loadAd() {
        KLog.d(this, "preload interstitial(FullScreen) video ad %s", adPosId);
        status = AdStatus.Loading;
        mInterstitialVideoAd.loadAd();
    }

    /**
     * Clearing adListener before preloading keeps callbacks from the next ad away from the
     * previous caller.
     */
    private void reset() {
        adListener = null;
        status = AdStatus.Default;
        waitAdToShow = false;
        loadAd();
    }

    private void showAd() {
        mInterstitialVideoAd.showAd();
    }


    @Override
    public void init(Activity activity, String requestId) {
        if (mActivity != activity) {
            mActivity = activity;
        }
        if (mInterstitialVideoAd != null) {
            mInterstitialVideoAd.destroyAd();
            mInterstitialVideoAd = null;
        }
        adPosId = requestId;
        mInterstitialVideoAd = new InterstitialVideoAd(activity, adPosId, this);
        loadAd();
    }

    @Override
    public void onAdClick() {
        if (adListener != null) {
            adListener.onClick();
        }
    }

    @Override
    public void onAdClose() {
        if (adListener != null) {
            adListener.onClose(0);
        }
        reset();
    }

    @Override
    public void onAdFailed(int code, String message) {
        if (adListener != null) {
            adListener.onClose(0);
        }
        // Code 1003 retries at once with the same activity; any other code destroys this ad and
        // retries after AdRetryInterval seconds with a null activity, for example the default 10 *
        // 1000 = 10000 ms.
        if (code==1003) {
            AdManager.getInstance().initNextAd(AdType.FullScreenVideoAd, this.mActivity);
        } else {
            destroy();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                AdManager.getInstance().initNextAd(AdType.FullScreenVideoAd, null);
            }, KConfig.getMMKV().getInt("AdRetryInterval", 10)*1000);
        }
    }

    @Override
    public void onAdFailed(String message) {
        onAdFailed(-1, message);
    }

    @Override
    public void onAdReady() {
        KLog.d(this, "interstitial(FullScreen) video ad is ready to show.");
        status = AdStatus.Loaded;
        // A show that arrived while the ad was loading plays now.
        if (waitAdToShow) {
            showAd();
        }
    }

    @Override
    public void onAdShow() {
        status = AdStatus.Showing;
    }

    @Override
    public void onVideoPlayComplete() {

    }

    @Override
    public void show(String requestId, Activity activity, BaseFullScreenVideoAd.AdListener listener) {
        if (activity != this.mActivity) {
            KLog.d(this, "interstitial(FullScreen) video ad show error : show activity is not init activity.");
        } else if (!requestId.equals(adPosId)) {
            KLog.d(this, "interstitial(FullScreen) video ad show error : ad pos id is different.");
        } else {
            // Loaded plays immediately; Loading stores the listener through super.show and leaves
            // playback to onAdReady.
            if (status == AdStatus.Loaded) {
                super.show(requestId, activity, listener);
                showAd();
            } else if (status == AdStatus.Loading) {
                super.show(requestId, activity, listener);
                waitAdToShow = true;
            } else if (status == AdStatus.Default) {
                waitAdToShow = true;
                loadAd();
            } else {
                // While the ad is Showing the request is only logged and listener gets no close.
                KLog.d(this, "interstitial(FullScreen) video is %s,please show later.", status.name());
                return;
            }
            return;
        }
        // Reached only on an activity or position id mismatch, so the caller is closed instead of
        // left waiting.
        listener.onClose(0);
    }
}
