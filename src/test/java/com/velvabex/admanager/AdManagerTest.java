/*
 * Drives OppoAdSdk through AdManager as the app sets it up. setUp registers one sdk whose pos ids
 * are "app-" plus the type name, and a listener that records each AdManager event; the per-test
 * listeners record what callers hear. Ad callbacks run only when Robolectric's main looper is
 * idled, either fully or for some seconds to reach delayed retries, and each test then compares
 * the recorded lists. The tests cover each type's load, show and close, failures and retries, and
 * AdManager's turn between sdks.
 */
package com.velvabex.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.params.NativeAdError;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.model.AdType;
import com.velvabex.admanager.model.AppAdInfo;
import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.kutils.KConfig;
import com.velvabex.oppoad.OppoAdSdk;
import com.velvabex.oppoad.OppoFullScreenVideoAd;
import com.velvabex.oppoad.OppoInterstitialAd;
import com.velvabex.oppoad.OppoNativeAd;
import com.velvabex.oppoad.OppoRewardVideoAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Each ad type's load, show and close through OppoAdSdk, set up as the app sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * What the ads' own listeners get, one string per call, in order, so a whole sequence can be
     * compared at once.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * AdManager events as "posId event code msg"; non-error events end in a space because msg is
     * empty.
     */
    private final List<String> events = new ArrayList<>();
    private Application application;
    private Activity activity;
    private OppoAdSdk adSdk;

    /**
     * onClose joins its five values with spaces, so an empty msg shows as two spaces, e.g. "close
     * true true 0  0".
     */
    private final BaseRewardVideoAd.AdListener rewardListener = new BaseRewardVideoAd.AdListener() {
        @Override
        public void onShow() {
            heard.add("show");
        }

        @Override
        public void onClose(boolean shown, boolean gotReward, int code, String msg, int extra) {
            heard.add("close " + shown + " " + gotReward + " " + code + " " + msg + " " + extra);
        }

        @Override
        public void onError(String msg) {
            heard.add("error " + msg);
        }
    };

    /**
     * Full-screen listener; clicks are heard, and closes are heard with their code.
     */
    private final BaseFullScreenVideoAd.AdListener fullScreenListener = new BaseFullScreenVideoAd.AdListener() {
        @Override
        public void onClick() {
            heard.add("click");
        }

        @Override
        public void onClose(int code) {
            heard.add("close " + code);
        }
    };

    /**
     * AdManager is a singleton, so its sdks and listener are set again before each test; setAdSdks
     * also resets each type's sdk turn.
     */
    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        KConfig.init(application);
        // initNextAd falls back to this activity when it is given null.
        GameEngineHelper.setGameActivity(activity);
        adSdk = new OppoAdSdk(application, adInfo("app"), true);
        AdManager.getInstance().setAdSdks(adSdk);
        AdManager.getInstance().setAdEventListener((adPosId, event, code, msg) ->
                events.add(adPosId + " " + event + " " + code + " " + msg));
    }

    /**
     * Pos id for each type is appId + "-" + type name, e.g. "app-RewardVideoAd". Tests that expect
     * the sdk to re-init an ad by itself show it with these ids.
     */
    private static AppAdInfo adInfo(String appId) {
        AppAdInfo adInfo = new AppAdInfo();
        adInfo.appId = appId;
        for (AdType type : AdType.values()) {
            adInfo.adPosIds.put(type, appId + "-" + type.name());
        }
        return adInfo;
    }

    /**
     * Runs every task due now on the main looper, which is where the ad callbacks arrive in these
     * tests.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock on, running tasks delayed by up to that many seconds; this is how the
     * failure retries are reached.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The view added last to the activity's content frame, where the banner, splash and native
     * views land in these tests.
     */
    private View lastContentView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void rewardVideoShowsRewardsAndPreloadsTheNext() {
        // initAd only starts a load; idling lets it finish before the show.
        adSdk.initAd(AdType.RewardVideoAd, activity, "reward");
        idle();
        adSdk.showRewardVideoAd(activity, "reward", rewardListener);
        // A tap opens the landing page; closing it goes back to the video, which is still on.
        ((OppoRewardVideoAd) adSdk.mRewardVideoAd).onLandingPageOpen();
        ((OppoRewardVideoAd) adSdk.mRewardVideoAd).onLandingPageClose();
        idle();
        // The next ad has preloaded, so a second show plays as well.
        adSdk.showRewardVideoAd(activity, "reward", rewardListener);
        idle();
        // Each show gives "show", then a close with shown and gotReward true, code 0, an empty msg
        // and extra 0.
        assertEquals(Arrays.asList("show", "close true true 0  0", "show", "close true true 0  0"), heard);
    }

    @Test
    public void rewardVideoShowErrors() {
        // Nothing inited yet, so the show answers at once through onClose with both flags false
        // and code -1, not through onError.
        adSdk.showRewardVideoAd(activity, "reward", rewardListener);
        assertEquals(Arrays.asList("close false false -1 无广告 0"), heard);

        adSdk.initAd(AdType.RewardVideoAd, activity, "reward");
        idle();
        heard.clear();
        // A pos id other than the inited one, then an activity other than the inited one: each
        // fails through onError.
        adSdk.showRewardVideoAd(activity, "other", rewardListener);
        adSdk.showRewardVideoAd(Robolectric.buildActivity(Activity.class).setup().get(), "reward", rewardListener);
        idle();
        assertEquals(Arrays.asList(
                "error oppo reward video ad show error : ad pos id is different.",
                "error oppo reward video ad show error : show activity is not init activity."), heard);
    }

    @Test
    public void fullScreenVideoClosesAndPreloadsTheNext() {
        adSdk.initAd(AdType.FullScreenVideoAd, activity, "full");
        idle();
        // The second show plays too, so a new ad has loaded after the first close.
        adSdk.showFullScreenVideoAd(activity, "full", fullScreenListener);
        idle();
        adSdk.showFullScreenVideoAd(activity, "full", fullScreenListener);
        idle();
        assertEquals(Arrays.asList("close 0", "close 0"), heard);

        heard.clear();
        // A mismatched pos id still answers with close 0, not an error, unlike the reward video.
        adSdk.showFullScreenVideoAd(activity, "other", fullScreenListener);
        assertEquals(Arrays.asList("close 0"), heard);
    }

    @Test
    public void videoShownWhileLoadingPlaysOnceReady() {
        // There is no idle between init and show, so both shows are made while loading.
        adSdk.initAd(AdType.RewardVideoAd, activity, "reward");
        adSdk.initAd(AdType.FullScreenVideoAd, activity, "full");
        adSdk.showRewardVideoAd(activity, "reward", rewardListener);
        adSdk.showFullScreenVideoAd(activity, "full", fullScreenListener);
        // Nothing is heard before idling: shows made while loading wait for the load instead of
        // failing, and both play in the order they were called.
        assertTrue(heard.isEmpty());
        idle();
        assertEquals(Arrays.asList("show", "close true true 0  0", "close 0"), heard);
    }

    @Test
    public void interstitialShowsOnceReadyAndLoadsAgain() {
        adSdk.initAd(AdType.InterstitialAd, activity, "inter");
        // Unlike the videos, a show made while loading is dropped: after idling only the load is
        // reported.
        adSdk.showInterstitialAd(activity, "inter");
        idle();
        assertEquals(Arrays.asList("inter load 0 "), events);

        adSdk.showInterstitialAd(activity, "inter");
        idle();
        // A show on a loaded interstitial reports show and close, and a new load follows right
        // after.
        assertEquals(Arrays.asList("inter load 0 ", "inter show 0 ", "inter close 0 ", "inter load 0 "), events);
    }

    @Test
    public void interstitialFailureReportsAndLoadsAgainAfterTheRetryInterval() {
        adSdk.initAd(AdType.InterstitialAd, activity, "inter");
        idle();
        events.clear();
        ((OppoInterstitialAd) adSdk.mInterstitialAd).onAdFailed(1002, "timeout");
        // The error event goes out at once with that code and message.
        assertEquals(Arrays.asList("inter error 1002 timeout"), events);
        // After 9 s nothing new has happened; one more second brings the reload, so the retry
        // lands between 9 and 10 s.
        idleFor(9);
        assertEquals(1, events.size());
        idleFor(1);
        assertEquals(Arrays.asList("inter error 1002 timeout", "inter load 0 "), events);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerSitsHiddenAtTheBottomUntilShown() {
        // Once loaded, the banner's container is added to the content frame, hidden and anchored
        // bottom centre.
        adSdk.initAd(AdType.BannerAd, activity, "banner");
        idle();
        ViewGroup container = (ViewGroup) lastContentView();
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(Arrays.asList("banner load 0 "), events);

        // The last two values cap the size: half the banner's width halves it.
        View adView = container.getChildAt(0);
        // A height of 0 here does not cap the scale, which comes from the width alone.
        adSdk.showBannerAd(0, 0, adView.getWidth() / 2, 0);
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        // Scale is the cap over the ad's width: (w/2)/w = 0.5. The height h shrinks by h/2, so the
        // next check expects a shift of half that, h/4.
        assertEquals(0.5f, adView.getScaleX(), 0.001f);
        // Moved down by half the height it lost, so its bottom edge stays put.
        assertEquals(adView.getHeight() / 4f, adView.getTranslationY(), 1f);

        // Hiding makes the same container invisible again.
        adSdk.hideBanner();
        idle();
        assertEquals(View.INVISIBLE, container.getVisibility());
    }

    @Test
    public void splashShowsWithTheAppNameAndClosesWhenDismissed() {
        // With no splash inited, the listener hears close at once, so the caller can carry on.
        adSdk.showSplashAd(activity, "splash", () -> heard.add("close"));
        assertEquals(Arrays.asList("close"), heard);

        heard.clear();
        // AppName is put in KConfig before initAd, and the splash view then shows it.
        KConfig.getMMKV().edit().putString("AppName", "Velvabex").apply();
        adSdk.initAd(AdType.SplashAd, activity, "splash");
        adSdk.showSplashAd(activity, "splash", () -> heard.add("close"));
        idle();
        assertEquals("Velvabex\nVelvabex", ((TextView) lastContentView()).getText().toString());
        assertTrue(heard.isEmpty());
        // Three seconds of looper time are enough for the splash to close with no further call.
        idleFor(3);
        assertEquals(Arrays.asList("close"), heard);
    }

    /**
     * Messages logged under the OppoNativeAd tag; the report checks read success or failure from
     * them.
     */
    private List<String> nativeLogs() {
        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag("OppoNativeAd").forEach(log -> logs.add(log.msg));
        return logs;
    }

    @Test
    public void nativeAdLoadsReportsAndIsDestroyed() throws Exception {
        // The native type must be inited first. createNativeAd then returns an id at once, and the
        // load listener later gets JSON holding that id and the image URL.
        adSdk.initAd(AdType.NativeAd, activity, "native");
        List<JSONObject> loaded = new ArrayList<>();
        String id = adSdk.createNativeAd(activity, loaded::add);
        idle();
        assertEquals(id, loaded.get(0).getString("id"));
        assertEquals("https://native.stand-in.invalid/native.png", loaded.get(0).getString("imageUrl"));

        // Show is reported before click; a later test shows that a click made on its own fails.
        adSdk.reportNativeShow(id);
        adSdk.reportNativeClick(id);
        assertTrue(nativeLogs().containsAll(Arrays.asList("原生广告 上报展示: " + id + " 成功", "原生广告上报点击：成功 " + id)));

        // The native view sits in a container added to the content frame; destroying the ad
        // empties that container.
        ViewGroup container = (ViewGroup) lastContentView();
        assertEquals(1, container.getChildCount());
        adSdk.destroyNativeAd(id);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeAdThroughCustomMethods() throws Exception {
        // The game activity differs from the activity the type was inited with; the custom-method
        // path builds the view in the game activity.
        Activity gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GameEngineHelper.setGameActivity(gameActivity);
        adSdk.initAd(AdType.NativeAd, activity, "native");
        List<JSONObject> loaded = new ArrayList<>();
        // With null params the listener gets the same JSON that createNativeAd gives.
        adSdk.invokeCustomMethod("createNativeAd", null, loaded::add);
        idle();
        String id = loaded.get(0).getString("id");
        assertEquals("https://native.stand-in.invalid/native.png", loaded.get(0).getString("imageUrl"));
        ViewGroup container = (ViewGroup) lastContentView();
        assertSame(gameActivity, container.getChildAt(0).getContext());

        // The later actions take the ad's id in params and need no listener.
        JSONObject params = new JSONObject().put("id", id);
        adSdk.invokeCustomMethod("reportNativeAdShow", params, null);
        adSdk.invokeCustomMethod("reportNativeAdClick", params, null);
        assertTrue(nativeLogs().containsAll(Arrays.asList("原生广告 上报展示: " + id + " 成功", "原生广告上报点击：成功 " + id)));
        adSdk.invokeCustomMethod("destroyNativeAd", params, null);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeClickCountsOnlyAfterAShowAndFailureAnswersWithNoImage() throws Exception {
        adSdk.initAd(AdType.NativeAd, activity, "native");
        List<JSONObject> loaded = new ArrayList<>();
        String id = adSdk.createNativeAd(activity, loaded::add);
        idle();
        // A click with no show before it is reported as failed.
        adSdk.reportNativeClick(id);
        assertEquals("原生广告上报点击：失败 " + id, nativeLogs().get(nativeLogs().size() - 1));

        // Built and wired by hand so its failure callback can be called directly.
        OppoNativeAd failing = new OppoNativeAd();
        failing.setAdContainer(new FrameLayout(activity));
        failing.setId("failing");
        failing.setOnLoadListener(loaded::add);
        failing.init(activity, "native");
        // On failure the load listener still gets an answer, with an empty imageUrl, and an error
        // event goes out with the code and message.
        failing.onAdFailed(new NativeAdError(1002, "timeout"));
        assertEquals("", loaded.get(1).getString("imageUrl"));
        // Only the error appears among the events, so the earlier native loads sent no load event.
        assertEquals(Arrays.asList("native error 1002 timeout"), events);
    }

    @Test
    public void noFillInitsTheNextAdAtOnce() {
        adSdk.initAd(AdType.RewardVideoAd, activity, "reward");
        adSdk.initAd(AdType.FullScreenVideoAd, activity, "full");
        idle();
        BaseRewardVideoAd reward = adSdk.mRewardVideoAd;
        BaseFullScreenVideoAd fullScreen = adSdk.mFullScreenVideoAd;
        ((OppoRewardVideoAd) reward).onAdFailed(1003, "no fill");
        ((OppoFullScreenVideoAd) fullScreen).onAdFailed(1003, "no fill");
        // A new object means the ad was inited again without waiting.
        assertNotSame(reward, adSdk.mRewardVideoAd);
        assertNotSame(fullScreen, adSdk.mFullScreenVideoAd);

        // Inited again with the sdk's own pos id and the failed ad's activity.
        idle();
        adSdk.showRewardVideoAd(activity, "app-RewardVideoAd", rewardListener);
        adSdk.showFullScreenVideoAd(activity, "app-FullScreenVideoAd", fullScreenListener);
        idle();
        assertEquals(Arrays.asList("show", "close true true 0  0", "close 0"), heard);
    }

    @Test
    public void otherFailuresDestroyTheAdAndRetryAfterTheInterval() {
        Activity gameActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // A game activity that differs from the one the ads were inited with, so the checks can
        // tell which activity a retry uses.
        GameEngineHelper.setGameActivity(gameActivity);
        adSdk.initAd(AdType.RewardVideoAd, activity, "reward");
        adSdk.initAd(AdType.FullScreenVideoAd, activity, "full");
        // Shown while loading, then the load fails: each listener hears of it once.
        adSdk.showRewardVideoAd(activity, "reward", rewardListener);
        adSdk.showFullScreenVideoAd(activity, "full", fullScreenListener);
        BaseRewardVideoAd reward = adSdk.mRewardVideoAd;
        BaseFullScreenVideoAd fullScreen = adSdk.mFullScreenVideoAd;
        ((OppoRewardVideoAd) reward).onAdFailed(1002, "timeout");
        ((OppoFullScreenVideoAd) fullScreen).onAdFailed(1002, "timeout");
        // Shows made while loading are answered by the failure: the reward listener gets onError
        // with "code:msg", the full-screen listener gets close 0.
        assertEquals(Arrays.asList("error 1002:timeout", "close 0"), heard);

        // Destroyed: the failed ads no longer show in their activity.
        adSdk.showRewardVideoAd(activity, "reward", rewardListener);
        adSdk.showFullScreenVideoAd(activity, "full", fullScreenListener);
        // The failed ads were destroyed, which clears their activity, so shows in activity fail:
        // an error for the reward video, close 0 for full screen.
        assertEquals(Arrays.asList("error 1002:timeout", "close 0",
                "error oppo reward video ad show error : show activity is not init activity.", "close 0"), heard);

        // The retry waits 10 s: at 9 s the failed ad is still the one in place.
        idleFor(9);
        assertSame(reward, adSdk.mRewardVideoAd);
        idleFor(1);
        // After the retry the ads are new and bound to the game activity, so they play there with
        // the sdk's pos ids.
        assertNotSame(reward, adSdk.mRewardVideoAd);
        assertNotSame(fullScreen, adSdk.mFullScreenVideoAd);
        heard.clear();
        adSdk.showRewardVideoAd(gameActivity, "app-RewardVideoAd", rewardListener);
        adSdk.showFullScreenVideoAd(gameActivity, "app-FullScreenVideoAd", fullScreenListener);
        idle();
        assertEquals(Arrays.asList("show", "close true true 0  0", "close 0"), heard);

        // A failure that gives only a message is retried the same way.
        reward = adSdk.mRewardVideoAd;
        fullScreen = adSdk.mFullScreenVideoAd;
        ((OppoRewardVideoAd) reward).onAdFailed("no ad");
        ((OppoFullScreenVideoAd) fullScreen).onAdFailed("no ad");
        // One 10 s step covers the whole retry interval.
        idleFor(10);
        assertNotSame(reward, adSdk.mRewardVideoAd);
        assertNotSame(fullScreen, adSdk.mFullScreenVideoAd);
    }

    @Test
    public void nextAdTakesTheNextSdkInTurn() {
        OppoAdSdk secondSdk = new OppoAdSdk(application, adInfo("second"), true);
        // setAdSdks resets the turn, so each type starts on index 0, adSdk.
        AdManager.getInstance().setAdSdks(adSdk, secondSdk);
        // The first call moves to (0+1)%2 = 1, secondSdk, and adSdk stays untouched.
        AdManager.getInstance().initNextAd(AdType.RewardVideoAd, activity);
        assertNull(adSdk.mRewardVideoAd);
        BaseRewardVideoAd onSecond = secondSdk.mRewardVideoAd;
        // The next is (1+1)%2 = 0, so adSdk is inited and secondSdk keeps its ad.
        AdManager.getInstance().initNextAd(AdType.RewardVideoAd, activity);
        assertSame(onSecond, secondSdk.mRewardVideoAd);
        idle();
        // adSdk was inited with its own pos id "app-RewardVideoAd" and the activity passed in.
        adSdk.showRewardVideoAd(activity, "app-RewardVideoAd", rewardListener);
        idle();
        assertEquals(Arrays.asList("show", "close true true 0  0"), heard);
    }
}
