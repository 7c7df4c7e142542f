package com.bravonor.adsdk.global;

import android.content.res.Resources;

/**
 * The screen size in px, read once when the class is first used.
 */
public final class GlobalConstants {

    public static int Width = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int Height = Resources.getSystem().getDisplayMetrics().heightPixels;
}
