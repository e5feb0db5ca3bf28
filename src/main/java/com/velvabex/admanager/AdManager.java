package com.velvabex.admanager;

import android.app.Activity;

import com.velvabex.admanager.model.AdType;
import com.velvabex.gameenginehelper.GameEngineHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the app's ad sdks and the one listener that hears every ad's events.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    private List<BaseAdSdk> adSdks = Collections.emptyList();
    private final Map<AdType, Integer> currentSdkIndexes = new EnumMap<>(AdType.class);
    private AdEventListener adEventListener;

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * The app's ad sdks, in the order they take turns; each ad type starts on the first one.
     */
    public void setAdSdks(BaseAdSdk... sdks) {
        adSdks = Arrays.asList(sdks);
        currentSdkIndexes.clear();
    }

    public void setAdEventListener(AdEventListener listener) {
        adEventListener = listener;
    }

    /**
     * Inits the ad type again on the next sdk in turn, with that sdk's pos id for the type. A null
     * activity means the game's activity.
     */
    public void initNextAd(AdType type, Activity activity) {
        if (adSdks.isEmpty()) {
            return;
        }
        int index = (currentSdkIndexes.getOrDefault(type, 0) + 1) % adSdks.size();
        currentSdkIndexes.put(type, index);
        BaseAdSdk adSdk = adSdks.get(index);
        Activity target = activity != null ? activity : GameEngineHelper.getGameActivity();
        adSdk.initAd(type, target, adSdk.adInfo.adPosIds.get(type));
    }

    public void sendAdEvent(String adPosId, String event, int code, String msg) {
        if (adEventListener != null) {
            adEventListener.onAdEvent(adPosId, event, code, msg);
        }
    }

    /**
     * event is one of "load", "show", "click", "close" and "error"; only errors carry a code and
     * message.
     */
    public interface AdEventListener {
        void onAdEvent(String adPosId, String event, int code, String msg);
    }
}
