// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): entry point. Loads answer with
// plain "TT" ads, or with an error once a test has called setFailure.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    static int failCode;
    static String failMsg;
    static boolean bareFeedAds;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /**
     * Test hook: every later load answers onError(code, msg) instead of an ad. A null msg clears it.
     */
    public static void setFailure(int code, String msg) {
        failCode = code;
        failMsg = msg;
    }

    /**
     * Test hook: later feed ads come without an icon, and the last ad of each load also without
     * images. false gives full ads again.
     */
    public static void setBareFeedAds(boolean bare) {
        bareFeedAds = bare;
    }
}
