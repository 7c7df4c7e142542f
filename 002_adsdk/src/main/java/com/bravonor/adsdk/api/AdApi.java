package com.bravonor.adsdk.api;

import com.bravonor.adsdk.api.Interface.ReqCallBack;

/**
 * The SDK's requests to the ad server, each an encrypted params text. The answers come back with
 * request code 0 (ad), 1 (switch), 4 (event report) or 5 (exception report).
 */
public final class AdApi {

    /** Which source fills the slot: request code 1. */
    public static void requestSwitch(String params, ReqCallBack callBack) {
        ApiRequests.postParamsType1(params, callBack);
    }

    /** The server's own ads for the slot (banner, splash, inScreen or xxl): request code 0. */
    public static void requestAd(String params, ReqCallBack callBack) {
        ApiRequests.postParamsType0(params, callBack);
    }

    /** A show or click: request code 4. */
    public static void reportEvent(String params, ReqCallBack callBack) {
        ApiRequests.postParamsType4(params, callBack);
    }

    /** An error of any stage or source: request code 5. */
    public static void reportError(String params, ReqCallBack callBack) {
        ApiRequests.postParamsType5(params, callBack);
    }
}
