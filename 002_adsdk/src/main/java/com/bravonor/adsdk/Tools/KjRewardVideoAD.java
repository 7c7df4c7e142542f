/*
 * Loads one rewarded video for a placement and plays it when the caller asks. load sends the
 * switch request, and its reply names a source. chooseAD then starts a TxRewardVideoAD or a
 * RewardVideoLoader, which returns the loaded ad through stateListener.readyShow; that stores the
 * ad together with its source. show plays the ad stored for that source, and first checks that a
 * "tx" ad has not already been shown or expired. Failures pass through stateListener.error, which
 * reports them and loads the spare source, and a failed switch request falls back to the "tt" app
 * ID and zone saved by an earlier chooseAD.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.TTAd.RewardVideoLoader;
import com.bravonor.adsdk.TXAd.TxRewardVideoAD;
import com.bravonor.adsdk.Utils.CryptUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.PrefsStore;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.AdApi;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.UUID;

public class KjRewardVideoAD implements ReqCallBack {

    private Activity activity;
    private String posId;


    /**
     * Null until the switch reply arrives; error reads the spare app ID and zone from it.
     */
    private SwitchData switchData;
    /**
     * The source of the stored ad, from the switch and then from the spare that loaded. show()
     * reads it to pick which stored ad to display.
     */
    private String adSource;
    /**
     * Non-empty while a spare source remains; failures reach the listener only when it is empty.
     */
    private String spareType;
    private RewardVideoADListener listener;
    private String requestId;

    public KjRewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;

    }

    public void load() {
        // Only starts the switch request; show does nothing until a loader has called readyShow.
        AdApi.requestSwitch(CryptUtils.encrypt(ParamBuilder.buildSwitchParams(activity, "switch", posId, "rewardVideo")), this);
    }

    public void show() {
        // Does nothing while adSource is neither "tx" nor "tt", or while the ad for that source
        // has not arrived.
        if ("tx".equals(adSource)) {
            if (txRewardVideoAd != null) {
                if (!txRewardVideoAd.hasShown()) {
                    boolean bValidScene;//广告是否仍在有效期内
                    long currentTime = SystemClock.elapsedRealtime();
                    // The ad counts as expired one second early, comparing against
                    // SystemClock.elapsedRealtime. For example, with an expire timestamp of 60000,
                    // the cutoff is 59000, so the ad plays at 58500 but not at 59500.
                    long delte = txRewardVideoAd.getExpireTimestamp() - 1000;
                    if (currentTime < delte) {
                        bValidScene = true;
                    } else {
                        bValidScene = false;
                    }
                    if (bValidScene) {
                        txRewardVideoAd.showAD();
                    } else {
                        if ("".equals(spareType)) {
                            listener.videoAdFailed("激励视频广告已过期，请再次请求广告后进行广告展示！");
                        }
                        // Besides reporting, this loads the spare source if one exists, so the
                        // caller must call show again once that spare is ready.
                        stateListener.error("tx", "激励视频广告已过期，请再次请求广告后进行广告展示！", spareType);
                    }
                } else {
                    if ("".equals(spareType)) {
                        listener.videoAdFailed("此条广告已经展示过，请再次请求广告后进行广告展示！");
                    }
                    // An ad that was already shown is not replayed; the spare is loaded just as it
                    // is for an expired ad.
                    stateListener.error("tx", "此条广告已经展示过，请再次请求广告后进行广告展示！", spareType);
                }
            }

        } else if ("tt".equals(adSource)) {
            if (ttRewardVideoAd != null) {
                ttRewardVideoAd.showRewardVideoAd(activity);
            }

        }
    }

    private RewardVideoAD txRewardVideoAd;

    private RewardStateListener stateListener = new RewardStateListener() {
        @Override
        public void readyShow(boolean isShow, Object object, String adSource) {
            if (isShow) {
                // Replaces the source from the switch with the source that actually loaded, so
                // show picks the right stored ad after a fallback.
                KjRewardVideoAD.this.adSource = adSource;
                if ("tt".equals(adSource)) {
                    ttRewardVideoAd = (TTRewardVideoAd) object;
                } else if ("tx".equals(adSource)) {
                    txRewardVideoAd = (RewardVideoAD) object;
                }
            }
        }

        @Override
        public void click(String adSource) {
            String requestID = "0";
            // "kj" events send "0"; every other source sends the requestId from the latest
            // chooseAD.
            if (!"kj".equals(adSource)) {
                requestID = requestId;
            }
            AdApi.reportEvent(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity, "click", posId, 0, requestID, adSource, "")), KjRewardVideoAD.this);
        }

        @Override
        public void show(String adSource) {
            String requestID = "0";
            if (!"kj".equals(adSource)) {
                requestID = requestId;
            }
            AdApi.reportEvent(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity, "show", posId, 0, requestID, adSource, "")), KjRewardVideoAD.this);
        }

        @Override
        public void error(String adSource, String msg, String spareType) {
            AdApi.reportError(CryptUtils.encrypt(ParamBuilder.buildExceptionParams(activity, "exception", posId, adSource, msg)), KjRewardVideoAD.this);
            // switchData is null after a failed switch request, so no spare is tried then.
            // Otherwise the spare gets an empty spare type, and "tt" is not initialised again if
            // it was the source that failed.
            if (switchData != null)
                chooseAD(spareType, adSource, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId());
            // This is cleared so that a failure of the spare reaches the listener.
            KjRewardVideoAD.this.spareType = "";
        }
    };

    /**
     * 头条激励视频广告
     */
    private TTRewardVideoAd ttRewardVideoAd;

    @Override
    public void onReqSuccess(int requestCode, Object result) {
        switch (requestCode) {
            // Code 1 is the switch reply; replies to any other request are ignored.
            case 1:
                switchData = new Gson().fromJson(CryptUtils.decrypt(result.toString()), SwitchData.class);
                spareType = switchData.getSpareType();
                if ("200".equals(switchData.getCode())) {
                    // The source is recorded at once; readyShow later overwrites it with the
                    // source that actually loaded.
                    adSource = switchData.getSource();
                    chooseAD(adSource, "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId());
                } else {
                    if (switchData.getMsg() != null) {
                        if ("".equals(spareType)) {
                            listener.videoAdFailed(switchData.getMsg());
                        }
                        // With a non-empty spare type, error loads the spare instead of the caller
                        // being told.
                        stateListener.error("switch", switchData.getMsg(), switchData.getSpareType());
                    } else {
                        if ("".equals(spareType)) {
                            listener.videoAdFailed("出错了");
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
                // The spare type is empty here, so error only reports the failure.
                stateListener.error("switch", result, "");
                /**
                 * 初始化广告
                 */
                String appID = PrefsStore.getString(activity, "bravonor_tt_appID");
                // An empty or missing ID means no earlier chooseAD saved a "tt" source.
                if (!"".equals(appID) && appID != null) {
                    TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appID));
                    // The fallback load gets an empty spare type, so no further source is chosen
                    // if it fails.
                    new RewardVideoLoader(activity, listener, PrefsStore.getString(activity, "bravonor_tt_adZoneId_reward_video"), "", stateListener);
                } else {
                    listener.videoAdFailed(result);
                }
                break;
        }
    }

    /**
     * 根据请求源选择请求的平台及adId
     *
     * @param adSource
     * @param adId
     */
    public void chooseAD(String adSource, String startAdSource, String spareType, String appID, String adId) {
        // A fresh 32-character hex ID is made on every call, including spare loads, so events
        // after a fallback carry the spare load's ID.
        requestId = UUID.randomUUID().toString().replaceAll("-", "");
        // Only "tx" and "tt" load anything; any other value only renews requestId.
        if ("tx".equals(adSource)) {
            PrefsStore.putString(activity, "bravonor_tx_appID", appID);
            PrefsStore.putString(activity, "bravonor_tx_adZoneId_reward_video", adId);
            new TxRewardVideoAD(activity, listener, appID, adId, spareType, stateListener);

        } else if ("tt".equals(adSource)) {
            // Saved for the fallback in onReqFailed.
            PrefsStore.putString(activity, "bravonor_tt_appID", appID);
            PrefsStore.putString(activity, "bravonor_tt_adZoneId_reward_video", adId);
            // Initialisation is skipped when the source that just failed was already "tt".
            if (!startAdSource.equals("tt")) {
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appID));
            }
            new RewardVideoLoader(activity, listener, adId, spareType, stateListener);
        }
    }
}
