/*
 * Loads one native ad through the SDK and passes its first image URL to a one-shot load listener
 * as JSON tagged with this wrapper's id. It then adds a blank placeholder View to the container,
 * which serves as the view for impression and click reports. reportShow must succeed before
 * reportClick forwards anything, because clicks require isShowned. setAdContainer has to run
 * before a load result arrives, because the container receives the view.
 */
package com.velvabex.oppoad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.velvabex.admanager.ad.BaseNativeAd;
import com.velvabex.logutils.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoNativeAd extends BaseNativeAd implements INativeAdListener {
    private NativeAd mAd;
    private View adView;
    private INativeAdData adData;
    /**
     * Set only by a successful reportShow and cleared on each successful load, so a click cannot
     * be reported for an ad that was never reported as shown.
     */
    private boolean isShowned;
    /**
     * Fires at most once: onAdLoad clears it after notifying, and a further setOnLoadListener call
     * is needed to hear about a later load.
     */
    private OppoAdSdk.NativeListener nativeListener;
    private String id;

    private void loadAd() {
        // Drops the old data and removes the old placeholder before a new request, so reports
        // cannot target the previous ad.
        adData = null;
        if (adView != null) {
            mAdContainer.removeView(adView);
        }
        adView = null;
        mAd.loadAd();
    }

    /**
     * Builds {"id": id, "imageUrl": imageUrl}. The error paths and an ad with no images pass "" as
     * the URL, so the listener still hears an outcome.
     */
    private void onAdLoad(String imageUrl) {
        if (nativeListener != null) {
            JSONObject message = new JSONObject();
            try {
                message.put("id", id);
                message.put("imageUrl", imageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            nativeListener.onLoad(message);
            nativeListener = null;
        }
    }

    @Override
    public void destroy() {
        KLog.d(this, "原生广告 销毁："+id);
        // The container is checked too, since destroy may run before setAdContainer was ever
        // called.
        if ((mAdContainer != null) && (adView != null)) {
            mAdContainer.removeView(adView);
        }
        if (mAd != null) {
            mAd.destroyAd();
        }
        super.destroy();
    }

    public String getId() {
        return id;
    }

    @Override
    public void hide() {

    }

    @Override
    public void init(Activity activity, String id) {
        mActivity = activity;
        adPosId = id;

        mAd = new NativeAd(activity, id, this);
        loadAd();
    }

    @Override
    public void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
        // Both error callbacks report the error and then give the listener an empty URL.
        onError(nativeAdError.code, nativeAdError.msg);
        onAdLoad("");
    }

    @Override
    public void onAdFailed(NativeAdError nativeAdError) {
        onError(nativeAdError.code, nativeAdError.msg);
        onAdLoad("");
    }

    @Override
    public void onAdSuccess(List<INativeAdData> list) {
        // A null or empty list changes nothing and does not notify the listener.
        if (list != null && list.size() > 0) {
            isShowned = false;
            adData = list.get(0);
            KLog.d(this, "原生广告信息：%s", adData.getTitle());

            List<INativeAdFile> images = adData.getImgFiles();
            // Only the first image is used.
            if (images.size() > 0) {
                INativeAdFile nativeAdFile = images.get(0);
                KLog.d(this, "原生广告信息：%s", nativeAdFile.getUrl());
                // The listener is notified before the placeholder exists. A reportShow made inside
                // that callback finds adView null and fails.
                onAdLoad(nativeAdFile.getUrl());

                //构建View
                View view = new View(mActivity);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        100
                );
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;// 底部居中
                view.setLayoutParams(layoutParams);
                mAdContainer.addView(view);
                adView = view;
            } else {
                onAdLoad("");
            }
        }
    }

    public void reportClick() {
        if (this.adData != null && adView != null && isShowned) {
            adData.onAdClick(adView);
            KLog.d(this, "原生广告上报点击：成功 %s", id);
        } else {
            KLog.d(this, "原生广告上报点击：失败 %s", id);
        }
    }

    public void reportShow() {
        // isAdValid is checked so that an impression is not reported for data the SDK no longer
        // treats as valid.
        if (adData != null && adView != null && adData.isAdValid()) {
            adData.onAdShow(adView);
            isShowned = true;
        }
        // The log reflects isShowned, which may still be true from an earlier successful report.
        KLog.d(this, "原生广告 上报展示: %s %s", id, isShowned ? "成功" : "失败");
    }

    public void setAdContainer(FrameLayout adContainer) {
        mAdContainer = adContainer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOnLoadListener(OppoAdSdk.NativeListener listener) {
        nativeListener = listener;
    }

    @Override
    public void show(int x, int y, int width, int height) {
        
    }
}
