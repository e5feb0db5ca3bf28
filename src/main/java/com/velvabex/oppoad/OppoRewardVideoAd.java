/*
 * Drives the SDK rewarded video through a status of Default, Loading or Loaded, using the base
 * fields status, gotReward, shown and adListener. init loads at once. show plays a loaded ad,
 * waits for a load in progress, or starts a load, and onAdSuccess plays if a show is waiting.
 * Closing or a playback error notifies the listener, and reset then preloads for the next show.
 * Load failures hand over to AdManager to initialise the next reward ad, either immediately or
 * after the retry delay.
 */
package com.velvabex.oppoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.model.AdType;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;

import java.util.Locale;

public class OppoRewardVideoAd extends BaseRewardVideoAd implements IRewardVideoAdListener {
    private RewardVideoAd mRewardVideoAd;
    /**
     * Set when show arrives before loading finishes. onAdSuccess checks it and reset clears it.
     */
    private boolean waitAdToShow = false;

    private void loadAd() {
        KLog.d(this, "preload reward video ad %s", adPosId);
        status = AdStatus.Loading;
        // Cleared on each load so that a reward from the previous play does not carry into the
        // next.
        gotReward = false;
        // The SDK gets a fetch timeout of 3000 ms.
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000L).build();
        mRewardVideoAd.loadAd(rewardVideoAdParams);
    }

    private void reset() {
        // Dropping the listener keeps callbacks for the preloaded ad from reaching the caller of
        // the finished play.
        adListener = null;
        status = AdStatus.Default;
        waitAdToShow = false;
        loadAd();
    }

    private void showAd() {
        // Playback is posted to the UI thread of the activity recorded at init.
        mActivity.runOnUiThread(() -> {
            mRewardVideoAd.showAd();
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
            mRewardVideoAd = null;
        }
    }

    @Override
    public void init(Activity activity, String id) {
        // init destroys any current ad first, so each init leaves one SDK instance bound to the
        // given activity and id.
        if (this.mActivity != activity) {
            this.mActivity = activity;
        }

        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
            mRewardVideoAd = null;
        }
        
        this.adPosId = id;
        mRewardVideoAd = new RewardVideoAd(activity, id, this);
        loadAd();
    }

    @Override
    public void onAdClick(long time) {
        KLog.d(this, "reward video ad on click.");
    }

    @Override
    public void onAdFailed(int code, String msg) {
        KLog.d(this, "reward video ad on fail %d %s.", code, msg);

        // Code 1003 reports an empty message and asks AdManager right away for the next reward ad,
        // using the current activity. Any other code reports "code:msg", for example 2000 and "x"
        // give "2000:x", and then destroys this ad.
        if (code == 1003) {
            if (adListener != null) {
                adListener.onError("");
            }
            //无填充时请求下一个广告
            AdManager.getInstance().initNextAd(AdType.RewardVideoAd, mActivity);
        } else {
            if (adListener != null) {
                adListener.onError(String.format(Locale.CHINESE, "%d:%s", code, msg));
            }

            // After destroy, mRewardVideoAd is null, so this wrapper cannot load again until init
            // runs.
            this.destroy();

            //重新请求
            new Handler(Looper.getMainLooper()).postDelayed(()-> {
                AdManager.getInstance().initNextAd(AdType.RewardVideoAd, null);
            }, KConfig.getMMKV().getInt("AdRetryInterval", 10) * 1000);
        }
    }

    @Override
    public void onAdFailed(String msg) {
        KLog.d(this, "reward video ad on fail %s.", msg);
        // The message-only failure uses code -1, so it always takes the general branch, never the
        // 1003 one.
        onAdFailed(-1, msg);
    }

    @Override
    public void onAdSuccess() {
        KLog.d(this, "reward video ad on success.");
        status = AdStatus.Loaded;
        if (waitAdToShow) {
            showAd();
        }
    }

    @Override
    public void onLandingPageClose() {
        KLog.d(this, "reward video ad on loading page close.");
    }

    @Override
    public void onLandingPageOpen() {
        KLog.d(this, "reward video ad on loading page open.");
    }

    @Override
    public void onReward(Object... objects) {
        KLog.d(this, "reward video ad on reward.");
        gotReward = true;
    }

    @Override
    public void onVideoPlayClose(long time) {
        KLog.d(this, "reward video ad on video play close %d.", time);
        if (adListener != null) {
            // The listener gets whether play started, whether a reward arrived, and fixed values
            // 0, "" and 0.
            adListener.onClose(shown, gotReward, 0, "", 0);
        }

        // reset runs only after notifying, because it clears adListener.
        reset();
    }

    @Override
    public void onVideoPlayComplete() {
        KLog.d(this, "reward video ad on video play complete.");
    }

    @Override
    public void onVideoPlayError(String msg) {
        KLog.d(this, "reward video ad on video play error : %s.", msg);

        if (adListener != null) {
            adListener.onError("");
        }
        reset();
    }

    @Override
    public void onVideoPlayStart() {
        KLog.d(this, "reward video ad on video play start.");
        shown = true;
        if (adListener != null) {
            adListener.onShow();
        }
    }
    
    @Override
    public void show(String id, Activity activity, AdListener listener) {
        // A mismatched activity or position id fails immediately through the given listener,
        // without touching status.
        if (activity != mActivity) {
            KLog.d(this, "reward video ad show error : show activity is not init activity.");
            listener.onError("oppo reward video ad show error : show activity is not init activity.");
            return;
        }

        if (!id.equals(adPosId)) {
            KLog.d(this, "reward video ad show error : ad pos id is different.");
            listener.onError("oppo reward video ad show error : ad pos id is different.");
            return;
        }

        // Loaded plays at once. Loading passes the listener on and defers play to onAdSuccess.
        // Default starts a load with play pending. Any other status is only logged, and the
        // listener hears nothing.
        if (status == AdStatus.Loaded) {
            super.show(id, activity, listener);
            showAd();
        } else if (status == AdStatus.Loading) {
            super.show(id, activity, listener);
            waitAdToShow = true;
        } else if (status == AdStatus.Default) {
            waitAdToShow = true;
            loadAd();
        } else {
            KLog.d(this, "reward video is %s,please show later.", status.name());
        }
    }
}
