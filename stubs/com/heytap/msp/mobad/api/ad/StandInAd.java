/* Stand-in for the heytap mobad ad SDK, which no registry serves: only the members this library calls. */
package com.heytap.msp.mobad.api.ad;

import android.os.Handler;
import android.os.Looper;

/** Answers are posted to the main looper, later than the call, as the real SDK answers. */
abstract class StandInAd {
    final Handler handler = new Handler(Looper.getMainLooper());

    public void destroyAd() {
        handler.removeCallbacksAndMessages(null);
    }
}
