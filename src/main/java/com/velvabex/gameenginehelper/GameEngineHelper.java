package com.velvabex.gameenginehelper;

import android.app.Activity;

/**
 * Holds the game's activity, which the app sets once it is created.
 */
public class GameEngineHelper {

    private static Activity gameActivity;

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = activity;
    }
}
