/*
 * Adds a bottom-anchored, initially hidden container to the activity, places the SDK banner view
 * in it and starts loading. SDK callbacks become the base class's load, show, click, close and
 * error events. onAdReady records the banner size in dp, and show uses that size to shrink the
 * view to fit the given limits and to offset it. show does nothing while the SDK has given no
 * view, and all view work runs on the UI thread.
 */
package com.velvabex.oppoad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.velvabex.admanager.ad.BaseBannerAd;
import com.velvabex.kutils.KUtils;
import com.velvabex.logutils.KLog;

public class OppoBannerAd extends BaseBannerAd implements IBannerAdListener {
    private View mAdView;
    private BannerAd mAd;
    private int adWidth = 0;
    private int adHeight = 0;

    @Override
    public void hide() {
        // Hides the container rather than removing it, so the loaded banner stays in place for the
        // next show.
        mActivity.runOnUiThread(() -> {
            mAdContainer.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void init(Activity activity, String requestId) {
        this.mActivity = activity;
        adPosId = requestId;
        activity.runOnUiThread(() -> {
            // Each init call adds a new container to the activity.
            mAdContainer = new FrameLayout(activity);
            // The container wraps its content, so it is only as tall as the banner.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER | Gravity.BOTTOM;
            mAdContainer.setLayoutParams(params);
            activity.addContentView(mAdContainer, params);
            mAdContainer.setVisibility(View.INVISIBLE);

            mAd = new BannerAd(activity, requestId);
            mAd.setAdListener(this);

            mAdView = mAd.getAdView();
            if (mAdView != null) {
                //将banner广告视图添加到需要显示的位置

                FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER | Gravity.BOTTOM;
                mAdContainer.addView(mAdView, adViewParams);
            } else {
                KLog.d(this, "OPPO banner ad view is null");
            }
            loadAd();
        });
    }

    @Override
    public void onAdClick() {
        KLog.d(this, "OPPO Banner on click");
        sendOnClickEvent();
    }

    @Override
    public void onAdClose() {
        sendOnCloseEvent();
    }

    @Override
    public void onAdFailed(int code, String message) {
        onError(code, message);
    }

    @Override
    public void onAdFailed(String message) {
        // A failure with only a message is reported with code -1.
        onError(-1, message);
    }

    @Override
    public void onAdReady() {
        // The size is captured in dp when the ad is ready and is the base for the scaling in show.
        adWidth = KUtils.px2dip(mActivity, mAdView.getWidth());
        adHeight = KUtils.px2dip(mActivity, mAdView.getHeight());
        sendOnLoadEvent();
    }

    @Override
    public void onAdShow() {
        sendOnShowEvent();
    }

    @Override
    public void show(int width, int height, int x, int y) {
        if (this.mAdView != null) {
            mActivity.runOnUiThread(() -> {
                mAdContainer.setVisibility(View.VISIBLE);
                float scale = 1;
                // 适合有限区域展示,设置了图片的最大占用宽度和高度
                float scaleX = x > 0 ? 1.0f * KUtils.px2dip(mActivity, x) / adWidth : 1f;
                scale = Math.min(scale, scaleX);
                float scaleY = y > 0 ? 1.0f * KUtils.px2dip(mActivity, y) / adHeight : 1;
                scale = Math.min(scale, scaleY);
                // 设置到广告view
                mAdView.setScaleX(scale);
                mAdView.setScaleY(scale);
                // Scaling pivots on the view centre, so the bottom edge rises by half the lost
                // height; adding that back keeps it on the container bottom before height lifts
                // it. For example, 50 dp at density 2 is 100 px, and at scale 0.5 this adds 25 px.
                mAdView.setTranslationX(width);
                mAdView.setTranslationY((KUtils.dip2px(mActivity, adHeight) * (1 - scale)) / 2 - height);
            });
        }
    }

    private void loadAd() {
        mAd.loadAd();
    }


}
