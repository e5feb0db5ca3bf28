/* Stand-in for the heytap mobad ad SDK, which no registry serves: only the members this library calls. */
package com.heytap.msp.mobad.api;

import android.content.Context;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params) {
    }

    public int getSdkVerCode() {
        return 1;
    }

    public String getSdkVerName() {
        return "stand-in 1.0";
    }
}
