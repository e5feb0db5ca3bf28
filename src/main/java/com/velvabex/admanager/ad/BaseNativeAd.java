/*
 * Native ad drawn in a container view that subclasses hide and show.
 */
package com.velvabex.admanager.ad;

import android.widget.FrameLayout;

public abstract class BaseNativeAd extends BaseAd {
    protected FrameLayout mAdContainer;

    public abstract void hide();

    public abstract void show(int x, int y, int width, int height);
}
