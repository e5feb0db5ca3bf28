package com.velvabex.logutils;

import android.util.Log;

public class KLog {

    /**
     * A String tag is used as it is; any other tag logs under its class's simple name. With no
     * args the message is logged as it stands, so a '%' in it is kept.
     */
    public static void d(Object tag, String format, Object... args) {
        String tagName = tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
        Log.d(tagName, args.length == 0 ? format : String.format(format, args));
    }
}
