/* Stand-in for the heytap mobad ad SDK, which no registry serves: only the members this library calls. */
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener extends IBaseAdListener {
    void onAdShow();

    void onAdShow(String msg);

    void onAdClick();

    void onAdDismissed();
}
