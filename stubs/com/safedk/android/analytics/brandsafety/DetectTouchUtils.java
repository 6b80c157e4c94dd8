/*
 * Stand-in for SafeDK, an ad-monitoring SDK that no registry serves here.
 */
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

import com.safedk.android.utils.Logger;

public class DetectTouchUtils {

    public static void activityOnTouch(String sdk, MotionEvent event) {
        Logger.d("DetectTouchUtils", "activityOnTouch: " + sdk + " " + event);
    }
}
