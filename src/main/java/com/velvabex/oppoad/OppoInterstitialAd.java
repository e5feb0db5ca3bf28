/*
 * Wraps the SDK interstitial ad so that the base class's click, close, load, show and error events
 * fire, and keeps one ad preloaded. init registers this object as the SDK listener and starts a
 * load. onAdReady marks the ad showable, and show displays it only after that. Closing starts the
 * next load at once, and a failure retries after a configured delay.
 */
package com.velvabex.oppoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.velvabex.admanager.ad.BaseInterstitialAd;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;

public class OppoInterstitialAd extends BaseInterstitialAd implements IInterstitialAdListener {
    private InterstitialAd mAd;
    /**
     * Cleared at the start of every load and set only in onAdReady, so show does nothing while a
     * request is still pending.
     */
    private boolean readyToShow = false;

    private void loadAd() {
        readyToShow = false;
        mAd.loadAd();
    }

    @Override
    public void init(Activity activity, String id) {
        mActivity = activity;
        // Re-init destroys the earlier SDK ad before replacing it, so two instances do not both
        // report to this listener.
        if (mAd != null) {
            mAd.destroyAd();
            mAd = null;
        }

        adPosId = id;
        mAd = new InterstitialAd(activity, adPosId);
        mAd.setAdListener(this);
        loadAd();
    }

    @Override
    public void onAdClick() {
        KLog.d(this, "插屏 点击");
        sendOnClickEvent();
    }

    @Override
    public void onAdClose() {
        KLog.d(this, "插屏 关闭");
        sendOnCloseEvent();
        // Reloading right after close prepares the next ad, and readyToShow stays false until that
        // load succeeds.
        loadAd();
    }

    @Override
    public void onAdFailed(int code, String msg) {
        KLog.d(this, "插屏异常:(%d:%s)", code, msg);
        onError(code, msg);

        //重新请求
        new Handler(Looper.myLooper()).postDelayed(()-> {
            loadAd();
        }, KConfig.getMMKV().getInt("AdRetryInterval", 10) * 1000);
    }

    @Override
    public void onAdFailed(String msg) {
        KLog.d(this, "插屏异常:%s", msg);
        onError(-1, msg);

        //重新请求
        new Handler(Looper.myLooper()).postDelayed(()-> {
            loadAd();
        }, KConfig.getMMKV().getInt("AdRetryInterval", 10) * 1000);
    }

    @Override
    public void onAdReady() {
        KLog.d(this, "插屏 ready");
        sendOnLoadEvent();
        readyToShow = true;
    }

    @Override
    public void onAdShow() {
        KLog.d(this, "插屏 显示");
        sendOnShowEvent();
    }

    @Override
    public void show(String id, Activity activity) {
        // The id argument is not used. When no ad is ready the call is silently dropped, with no
        // error event.
        if (readyToShow) {
            activity.runOnUiThread(()->{
                mAd.showAd();
            });
        }
    }
}
