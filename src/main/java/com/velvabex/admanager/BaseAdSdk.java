/*
 * Defines what every ad sdk implements. AdManager calls initAd with a type, an activity and a pos
 * id, and the sdk keeps the resulting ad in the field for that type, which the show methods then
 * use. Banner hide and show are done here by forwarding to the kept banner ad. Every other type's
 * show, the native display and custom actions are left to subclasses.
 */
package com.velvabex.admanager;

import android.app.Activity;

import com.velvabex.admanager.ad.BaseBannerAd;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseInterstitialAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.ad.BaseSplashAd;
import com.velvabex.admanager.model.AdType;
import com.velvabex.admanager.model.AppAdInfo;

import org.json.JSONObject;

/**
 * One ad sdk: it keeps at most one ad of each type, inits them and shows them.
 */
public abstract class BaseAdSdk {
    /**
     * AdManager.initNextAd reads this to find this sdk's own pos id for the type it inits, e.g.
     * "app-RewardVideoAd" when the app id is "app".
     */
    public AppAdInfo adInfo;
    protected BaseRewardVideoAd mRewardVideoAd;
    protected BaseSplashAd mSplashAd;
    protected BaseFullScreenVideoAd mFullScreenVideoAd;
    protected BaseBannerAd mBannerAd;
    protected BaseInterstitialAd mInterstitialAd;

    /**
     * requestId is the pos id the ad is inited with; later shows are matched against it.
     */
    public abstract void initAd(AdType type, Activity activity, String requestId);

    public abstract void invokeCustomMethod(String action, JSONObject params, CustomListener listener);

    public abstract void hideNativeAd();

    public abstract void showNativeAd(int x, int y, int width, int height);

    public abstract void showFullScreenVideoAd(Activity activity, String requestId, BaseFullScreenVideoAd.AdListener listener);

    public abstract void showInterstitialAd(Activity activity, String requestId);

    public abstract void showRewardVideoAd(Activity activity, String requestId, BaseRewardVideoAd.AdListener listener);

    public abstract void showSplashAd(Activity activity, String requestId, BaseSplashAd.AdListener listener);

    /**
     * The null check lets hide and show be called before a banner has been inited, doing nothing.
     */
    public void hideBanner() {
        if (mBannerAd != null) {
            mBannerAd.hide();
        }
    }

    public void showBannerAd(int x, int y, int width, int height) {
        if (mBannerAd != null) {
            mBannerAd.show(x, y, width, height);
        }
    }

    /**
     * Gets the JSON answer of an invokeCustomMethod action; callers pass null for actions they
     * expect no answer from.
     */
    public interface CustomListener {
        void onSuccess(JSONObject object);
    }
}
