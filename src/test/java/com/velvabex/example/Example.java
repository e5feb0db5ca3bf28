/*
 * Runs the app-side setup in order under Robolectric: NetUtils, KConfig and the game activity,
 * then one OppoAdSdk registered with AdManager. It then inits and shows a reward video and prints
 * each listener callback to standard output. The show uses the same pos id as initAd, because a
 * different id makes the show fail.
 */
package com.velvabex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.model.AdType;
import com.velvabex.admanager.model.AppAdInfo;
import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.kutils.KConfig;
import com.velvabex.netutils.NetUtils;
import com.velvabex.oppoad.OppoAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game app's part, under Robolectric: it sets the library up, then inits and shows a reward
 * video and prints what the listener hears. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void showRewardVideo() {
        Application application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetUtils.init(application, "example-app-id");
        KConfig.init(application);
        GameEngineHelper.setGameActivity(activity);

        AppAdInfo adInfo = new AppAdInfo();
        adInfo.appId = "example-app-id";
        // Only the reward video gets a pos id, since it is the only type this run inits.
        adInfo.adPosIds.put(AdType.RewardVideoAd, "reward-pos-id");
        OppoAdSdk adSdk = new OppoAdSdk(application, adInfo, true);
        AdManager.getInstance().setAdSdks(adSdk);

        // Shown straight after initAd with no idle, so the show waits for the load to finish.
        adSdk.initAd(AdType.RewardVideoAd, activity, "reward-pos-id");
        adSdk.showRewardVideoAd(activity, "reward-pos-id", new BaseRewardVideoAd.AdListener() {
            @Override
            public void onShow() {
                System.out.println("reward video: onShow");
            }

            @Override
            public void onClose(boolean shown, boolean gotReward, int code, String msg, int extra) {
                System.out.println("reward video: onClose shown=" + shown + " gotReward=" + gotReward);
            }

            @Override
            public void onError(String msg) {
                System.out.println("reward video: onError " + msg);
            }
        });
        // Callbacks arrive only when the main looper runs, so the printed lines come from this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
