/* Stand-in for the heytap mobad ad SDK, which no registry serves: only the members this library calls. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

/** Building it requests the splash: a full-screen text with the title and description, dismissed after 3 s. */
public class SplashAd extends StandInAd {

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        TextView view = new TextView(activity);
        view.setText(params.title + "\n" + params.desc);
        handler.post(() -> {
            activity.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
        });
        handler.postDelayed(() -> {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onAdDismissed();
        }, 3000L);
    }
}
