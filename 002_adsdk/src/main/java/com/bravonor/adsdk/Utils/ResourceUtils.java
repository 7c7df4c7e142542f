package com.bravonor.adsdk.Utils;

import android.content.Context;

/**
 * Ids of the SDK's resources looked up by name in the app's package, so the SDK needs no R class.
 * 0 where there is no such resource.
 */
public final class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
