/*
 * Adapts the MobAdManager ad SDK to the BaseAdSdk interface. The constructor initialises the SDK
 * with the configured app id. initAd builds one ad object per type, destroying any previous one,
 * and the show methods forward to that object. When the object is missing, reward and splash ads
 * report an immediate close, while full-screen and interstitial calls do nothing. Native ads work
 * differently: initAd with NativeAd only creates a shared container and stores the position id,
 * and each later createNativeAd makes a separate ad keyed by a UUID. invokeCustomMethod is the
 * string-dispatched entry point that creates, destroys and reports on those native ads by that
 * UUID.
 */
package com.velvabex.oppoad;

import android.app.Activity;
import android.app.Application;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseAd;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.admanager.model.AdType;
import com.velvabex.admanager.model.AppAdInfo;
import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.logutils.KLog;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoAdSdk extends BaseAdSdk {


    /**
     * Live native ads keyed by the UUID returned from createNativeAd; entries leave the map only
     * through destroyNativeAd.
     */
    private final Map<String, OppoNativeAd> nativeAds = new ArrayMap<>();
    /**
     * Both this id and nativeContainer are set by initAd with NativeAd, so that call must come
     * before createNativeAd.
     */
    private String nativeAdPosId;
    private FrameLayout nativeContainer;

    public OppoAdSdk(Application application, AppAdInfo appAdInfo, boolean testMode) {
        this.adInfo = appAdInfo;
        // testMode switches the SDK to debug mode.
        InitParams initParams = new InitParams.Builder()
                .setDebug(testMode).build();
        MobAdManager.getInstance().init(application, adInfo.appId, initParams);
        KLog.d(this, "Oppo ad sdk init with appid : %s . version code : %d  version name : %s", adInfo.appId, MobAdManager.getInstance().getSdkVerCode(), MobAdManager.getInstance().getSdkVerName());
    }

    /**
     * Each call yields a new ad with a fresh random UUID, and all of them share one container; the
     * id is the handle for the later report and destroy calls.
     */
    public String createNativeAd(Activity activity, NativeListener listener) {
        OppoNativeAd nativeAd = new OppoNativeAd();
        nativeAd.setAdContainer(nativeContainer);
        String id = UUID.randomUUID().toString();
        nativeAd.setId(id);
        nativeAd.setOnLoadListener(listener);
        nativeAd.init(activity, nativeAdPosId);
        nativeAds.put(id, nativeAd);
        return id;
    }

    public void destroyNativeAd(String id) {
        if (nativeAds.containsKey(id)) {
            // remove hands back the ad so it is unregistered and destroyed in one step; unknown
            // ids are ignored by the containsKey check.
            nativeAds.remove(id).destroy();
        }
    }

    @Override
    public void hideBanner() {
        super.hideBanner();
    }

    @Override
    public void hideNativeAd() {
    }

    @Override
    public void initAd(AdType type, Activity activity, String requestId) {
        // Stays null only for a type with no case below, and the null check at the end then skips
        // init.
        BaseAd ad = null;
        switch (type) {
            case RewardVideoAd:
                // Destroying the old ad first leaves at most one ad per type; the same pattern
                // repeats for each type below.
                if (this.mRewardVideoAd != null) {
                    this.mRewardVideoAd.destroy();
                    this.mRewardVideoAd = null;
                }
                this.mRewardVideoAd = new OppoRewardVideoAd();
                ad = this.mRewardVideoAd;
                break;
            case SplashAd:
                if (this.mSplashAd != null) {
                    this.mSplashAd.destroy();
                    this.mSplashAd = null;
                }
                this.mSplashAd = new OppoSplashAd();
                ad = this.mSplashAd;
                break;
            case FullScreenVideoAd:
                if (this.mFullScreenVideoAd != null) {
                    this.mFullScreenVideoAd.destroy();
                    this.mFullScreenVideoAd = null;
                }
                this.mFullScreenVideoAd = new OppoFullScreenVideoAd();
                ad = this.mFullScreenVideoAd;
                break;
            case BannerAd:
                if (this.mBannerAd != null) {
                    this.mBannerAd.destroy();
                    this.mBannerAd = null;
                }
                this.mBannerAd = new OppoBannerAd();
                ad = this.mBannerAd;
                break;
            case InterstitialAd:
                if (this.mInterstitialAd != null) {
                    this.mInterstitialAd.destroy();
                    this.mInterstitialAd = null;
                }
                this.mInterstitialAd = new OppoInterstitialAd();
                ad = this.mInterstitialAd;
                break;
            case NativeAd:
                if (nativeContainer == null) {
                    nativeContainer = new FrameLayout(activity);
                    // The container is created once and reused for every native ad.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER | Gravity.BOTTOM;
                    nativeContainer.setLayoutParams(params);
                    activity.addContentView(nativeContainer, params);
                }
                // Native ads are not initialised here; the position id is only kept for later
                // createNativeAd calls, hence the early return.
                nativeAdPosId = requestId;
                return;
        }
        if (ad != null) {
            ad.init(activity, requestId);
        }
    }

    @Override
    public void invokeCustomMethod(String action, JSONObject params, BaseAdSdk.CustomListener listener) {
        // Unknown actions do nothing and never call listener; a missing id key is printed and
        // ignored.
        switch (action) {
            case "createNativeAd":
                // Native ads are created on the engine's current game activity rather than one
                // passed in, and each load message is forwarded to listener.
                createNativeAd(GameEngineHelper.getGameActivity(), message -> {
                    listener.onSuccess(message);
                });
                break;
            case "destroyNativeAd":
                try {
                    destroyNativeAd(params.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "reportNativeAdClick":
                try {
                    reportNativeClick(params.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "reportNativeAdShow":
                try {
                    reportNativeShow(params.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void reportNativeClick(String id) {
        // An id that was never created or is already destroyed is ignored.
        OppoNativeAd nativeAd = nativeAds.get(id);
        if (nativeAd != null) {
            nativeAd.reportClick();
        }
    }

    public void reportNativeShow(String id) {
        OppoNativeAd nativeAd = nativeAds.get(id);
        if (nativeAd != null) {
            nativeAd.reportShow();
        }
    }

    @Override
    public void showBannerAd(int x, int y, int width, int height) {
        super.showBannerAd(x, y, width, height);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, String requestId, BaseFullScreenVideoAd.AdListener listener) {
        if (this.mFullScreenVideoAd != null) {
            this.mFullScreenVideoAd.show(requestId, activity, listener);
        }
    }

    @Override
    public void showInterstitialAd(Activity activity, String requestId) {
        if (this.mInterstitialAd != null) {
            this.mInterstitialAd.show(requestId, activity);
        }
    }

    /**
     * Native ad display is driven through invokeCustomMethod, so this override and hideNativeAd
     * are left empty.
     */
    @Override
    public void showNativeAd(int x, int y, int width, int height) {
    }

    @Override
    public void showRewardVideoAd(Activity activity, String requestId, BaseRewardVideoAd.AdListener listener) {
        // Without an initialised reward ad, listener gets an immediate close with code -1, so the
        // caller does not wait for one.
        if (this.mRewardVideoAd != null) {
            this.mRewardVideoAd.show(requestId, activity, listener);
        } else {
            listener.onClose(false, false, -1, "无广告", 0);
        }
    }

    @Override
    public void showSplashAd(Activity activity, String requestId, BaseSplashAd.AdListener listener) {
        if (this.mSplashAd != null) {
            this.mSplashAd.show(requestId, activity, listener);
        } else {
            // Without a splash ad the caller is closed at once, so its flow can continue.
            listener.onClose();
        }
    }

    /**
     * Receives the load result JSON of a native ad made by createNativeAd.
     */
    public interface NativeListener {
        void onLoad(JSONObject object);
    }
}
