/*
 * Base for every ad type. It holds the activity and pos id an ad was inited with, and turns load,
 * show, click, close and error callbacks into AdManager events tagged with that pos id, so one
 * listener hears every ad.
 */
package com.velvabex.admanager.ad;

import android.app.Activity;

import com.velvabex.admanager.AdManager;

public abstract class BaseAd {
    protected Activity mActivity;
    protected String adPosId;

    public abstract void init(Activity activity, String adPosId);

    /**
     * Lets go of the activity, so a destroyed ad shows nothing there; subclasses free their SDK
     * ad too.
     */
    public void destroy() {
        mActivity = null;
    }

    protected void sendOnLoadEvent() {
        AdManager.getInstance().sendAdEvent(adPosId, "load", 0, "");
    }

    protected void sendOnShowEvent() {
        AdManager.getInstance().sendAdEvent(adPosId, "show", 0, "");
    }

    protected void sendOnClickEvent() {
        AdManager.getInstance().sendAdEvent(adPosId, "click", 0, "");
    }

    protected void sendOnCloseEvent() {
        AdManager.getInstance().sendAdEvent(adPosId, "close", 0, "");
    }

    /**
     * Only error events carry a code and message; the other four send 0 and an empty string.
     */
    protected void onError(int code, String msg) {
        AdManager.getInstance().sendAdEvent(adPosId, "error", code, msg);
    }

    public enum AdStatus {
        Default, Loading, Loaded, Showing
    }
}
