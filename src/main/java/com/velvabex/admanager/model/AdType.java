/*
 * The ad kinds, used as keys for the pos ids and for AdManager's per-type sdk turn.
 */
package com.velvabex.admanager.model;

public enum AdType {
    RewardVideoAd, SplashAd, FullScreenVideoAd, BannerAd, InterstitialAd, NativeAd
}
