/*
 * Holds the one Volley queue and app id shared by HttpUtils; init must run before any request, and
 * calling it again replaces both.
 */
package com.velvabex.netutils;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class NetUtils {

    protected static RequestQueue requestQueue;
    protected static String appid;

    public static void init(Application application, String appid) {
        NetUtils.requestQueue = Volley.newRequestQueue(application);
        NetUtils.appid = appid;
    }
}
