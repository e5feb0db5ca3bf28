/*
 * Checks that KUtils' dip and px conversions round to the nearest whole value at two densities.
 */
package com.velvabex.kutils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KUtilsTest {

    @Test
    public void dipAndPxRoundToTheNearestWholeValue() {
        Context context = RuntimeEnvironment.getApplication();
        RuntimeEnvironment.setQualifiers("440dpi");
        // At 440 dpi the scale is 2.75, so 10 dip is 27.5 px, which rounds to 28.
        assertEquals(28, KUtils.dip2px(context, 10));
        RuntimeEnvironment.setQualifiers("xxhdpi");
        // The xxhdpi scale is 3, so 300 px is exactly 100 dip.
        assertEquals(100, KUtils.px2dip(context, 300));
    }
}
