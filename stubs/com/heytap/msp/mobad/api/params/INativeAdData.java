/* Stand-in for the heytap mobad ad SDK, which no registry serves: only the members this library calls. */
package com.heytap.msp.mobad.api.params;

import android.view.View;

import java.util.List;

public interface INativeAdData {
    String getTitle();

    List<INativeAdFile> getImgFiles();

    boolean isAdValid();

    void onAdShow(View view);

    void onAdClick(View view);
}
