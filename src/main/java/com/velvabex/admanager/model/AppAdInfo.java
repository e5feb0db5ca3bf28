package com.velvabex.admanager.model;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's id with the ad sdk and its ad pos id for each ad type.
 */
public class AppAdInfo {
    public String appId;
    public final Map<AdType, String> adPosIds = new EnumMap<>(AdType.class);
}
