package com.bravonor.adsdk.Utils;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * The JSON texts of the server requests. Each one also names the app's package.
 */
public final class ParamBuilder {

    /** Which source fills the slot, e.g. type "switch" and kind "banner". */
    public static String buildSwitchParams(Context context, String type, String slotId, String adType) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("slotId", slotId);
        json.addProperty("adType", adType);
        return withPackage(context, json);
    }

    /** The server's own ads of one kind (banner, splash, inScreen, xxl) for the slot. */
    public static String buildAdParams(Context context, String adType, String slotId) {
        JsonObject json = new JsonObject();
        json.addProperty("type", adType);
        json.addProperty("slotId", slotId);
        return withPackage(context, json);
    }

    /** A show or click of an ad. */
    public static String buildEventParams(Context context, String type, String slotId, int adId, String uuid, String source, String extra) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("slotId", slotId);
        json.addProperty("adId", adId);
        json.addProperty("uuid", uuid);
        json.addProperty("source", source);
        json.addProperty("extra", extra);
        return withPackage(context, json);
    }

    /** An error of one stage or source, e.g. type "exception", source "switch". */
    public static String buildExceptionParams(Context context, String type, String slotId, String source, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("slotId", slotId);
        json.addProperty("source", source);
        json.addProperty("msg", msg);
        return withPackage(context, json);
    }

    private static String withPackage(Context context, JsonObject json) {
        json.addProperty("packageName", context.getPackageName());
        return json.toString();
    }
}
