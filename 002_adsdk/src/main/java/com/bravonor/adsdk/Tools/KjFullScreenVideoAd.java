/*
 * Loads one full-screen video ad for a placement and shows it when the caller asks. Creating the
 * object sends the encrypted switch request at once. The switch reply names a source, app ID and
 * zone, and chooseAD starts a FullScreenVideoLoader, which returns the loaded ad through
 * stateListener.readyShow so that show() can play it. Every failure goes through
 * stateListener.error, which reports it, loads the spare source named in the switch data and
 * clears spareType so that the next failure reaches the caller's listener. When the switch request
 * itself fails, the "tt" app ID and zone saved by an earlier chooseAD are used instead.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.TTAd.FullScreenVideoLoader;
import com.bravonor.adsdk.Utils.CryptUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.PrefsStore;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.AdApi;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;

import java.util.UUID;

/**
 * 全屏视频广告
 */
public class KjFullScreenVideoAd implements ReqCallBack {
    private Activity activity;
    private String posId;
    private SwitchData switchData;
    private String spareType;
    private TTFullScreenVideoAd ttFullScreenAd;
    private long startTime;
    private KjFullScreenVideoAdInteractionListener listener;
    /**
     * A new value is made on each chooseAD call, and it is sent with show and click reports for
     * every source other than "kj".
     */
    private String requestId;

    public KjFullScreenVideoAd(Activity activity, String posId, KjFullScreenVideoAdInteractionListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;

        /**
         * 首先进行switch广告切换
         */
        AdApi.requestSwitch(CryptUtils.encrypt(ParamBuilder.buildSwitchParams(activity, "switch", posId, "fullscreenvideo")), this);
        // This is the start time for the switch timing log in onReqSuccess.
        startTime = System.currentTimeMillis();
    }

    /**
     * Does nothing until readyShow has stored a "tt" ad, so calling it too early, or after a load
     * that failed, shows nothing.
     */
    public void show() {
        if (ttFullScreenAd != null) {
            ttFullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    public void onReqSuccess(int requestCode, Object result) {
        // Request code 1 is the switch reply; replies to any other request, such as event reports,
        // are ignored.
        switch (requestCode) {
            case 1:
                Log.i("interface_time", "FullVideo_switch：" + (System.currentTimeMillis() - startTime));

                /**
                 *  这里给switch请求源
                 */
                switchData = new Gson().fromJson(CryptUtils.decrypt(result.toString()), SwitchData.class);
                Log.i("ADstate", switchData.toString());
                // The field is kept so later failures can tell whether a spare exists: the
                // listener hears of a failure only while spareType is empty.
                spareType = switchData.getSpareType();
                if ("200".equals(switchData.getCode())) {
                    // Passing an empty string as the failed source means chooseAD will call
                    // TTAdSdk.init before loading.
                    chooseAD(switchData.getSource(), "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId());
                } else {
                    if (switchData.getMsg() != null) {
                        if ("".equals(spareType)) {
                            listener.onFailed(switchData.getMsg());
                        }
                        // With a non-empty spare type, error loads the spare source, and the
                        // caller is not told of the switch refusal.
                        stateListener.error("switch", switchData.getMsg(), switchData.getSpareType());
                    } else {
                        if ("".equals(spareType)) {
                            listener.onFailed("出错了");
                        }
                        stateListener.error("switch", "出错了", switchData.getSpareType());
                    }
                }
                break;
        }
    }

    @Override
    public void onReqFailed(int requestCode, String result) {
        // Only a failed switch request can fail the video; the listener hears of it when no saved
        // TT fallback is loaded. Failed show, click or error reports do not reach it.
        switch (requestCode) {
            case 1:
                // The spare type is empty here, so error only reports the failure and chooseAD
                // selects no source.
                stateListener.error("switch", result, "");
                /**
                 * 最后兜底初始化广告
                 */
                String appID = PrefsStore.getString(activity, "bravonor_tt_appID");
                // An empty or missing saved app ID means no earlier switch reply chose "tt", so
                // there is nothing to fall back to.
                if (!"".equals(appID) && appID != null) {
                    TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appID));
                    // The fallback gets an empty spare type, so if its own failure is reported
                    // with that value, no further source is tried.
                    new FullScreenVideoLoader(activity, PrefsStore.getString(activity, "bravonor_tt_adZoneId_full_video"), "", listener, stateListener);
                } else {
                    listener.onFailed(result);
                }
                break;
        }
    }

    /**
     * Carries loader callbacks back into this instance, which lets them read activity, posId,
     * requestId and switchData.
     */
    private RewardStateListener stateListener = new RewardStateListener() {
        @Override
        public void readyShow(boolean isShow, Object object, String adSource) {
            if (isShow) {
                if ("tt".equals(adSource)) {
                    ttFullScreenAd = (TTFullScreenVideoAd) object;
                }
            }
        }

        @Override
        public void click(String adSource) {
            // Events from "kj" send "0" in place of requestId.
            String requestID = "0";
            if (!"kj".equals(adSource)) {
                requestID = requestId;
            }
            AdApi.reportEvent(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity, "click", posId, 0, requestID, adSource, "")), KjFullScreenVideoAd.this);
        }

        @Override
        public void show(String adSource) {
            String requestID = "0";
            if (!"kj".equals(adSource)) {
                requestID = requestId;
            }
            AdApi.reportEvent(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity, "show", posId, 0, requestID, adSource, "")), KjFullScreenVideoAd.this);
        }

        @Override
        public void error(String adSource, String msg, String spareType) {
            AdApi.reportError(CryptUtils.encrypt(ParamBuilder.buildExceptionParams(activity, "exception", posId, adSource, msg)), KjFullScreenVideoAd.this);
            // switchData is null after a failed switch request, so no spare is tried then.
            // Otherwise chooseAD receives the failed source as its second argument, which skips
            // TTAdSdk.init when that source was already "tt". It also receives an empty spare type
            // of its own.
            if (switchData != null)
                chooseAD(spareType, adSource, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId());
            // This is cleared after the retry so that a failure of the spare is passed on to the
            // listener.
            KjFullScreenVideoAd.this.spareType = "";
        }
    };

    /**
     * 选择请求源，加载广告
     */
    public void chooseAD(String adSource, String switchAdSourceType, String spareType, String appID, String adId) {
        // Produces a 32-character hex ID: "123e4567-e89b-12d3-a456-426614174000" becomes
        // "123e4567e89b12d3a456426614174000".
        requestId = UUID.randomUUID().toString().replaceAll("-", "");
        // Only "tt" loads anything here; any other source only renews requestId and leaves the ad
        // unloaded.
        if ("tt".equals(adSource)) {
            // Saved so that onReqFailed can load the same "tt" zone if a later switch request
            // fails.
            PrefsStore.putString(activity, "bravonor_tt_appID", appID);
            PrefsStore.putString(activity, "bravonor_tt_adZoneId_full_video", adId);
            // Initialisation is skipped when the source that just failed was already "tt".
            if (!switchAdSourceType.equals("tt")) {
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appID));
            }
            new FullScreenVideoLoader(activity, adId, spareType, listener, stateListener);
        }
    }
}
