/* Stand-in for the heytap mobad ad SDK, which no registry serves: only the members this library calls. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;

import java.util.Collections;
import java.util.List;

public class NativeAd extends StandInAd {
    private final String posId;
    private final INativeAdListener listener;

    public NativeAd(Activity activity, String posId, INativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Answers with one ad whose single image's URL is made from the pos id. */
    public void loadAd() {
        INativeAdFile image = () -> "https://native.stand-in.invalid/" + posId + ".png";
        INativeAdData data = new INativeAdData() {
            public String getTitle() {
                return "Native ad " + posId;
            }

            public List<INativeAdFile> getImgFiles() {
                return Collections.singletonList(image);
            }

            public boolean isAdValid() {
                return true;
            }

            public void onAdShow(View view) {
            }

            public void onAdClick(View view) {
            }
        };
        handler.post(() -> listener.onAdSuccess(Collections.singletonList(data)));
    }
}
