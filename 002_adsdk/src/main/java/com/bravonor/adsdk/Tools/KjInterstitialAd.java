/*
 * Loads one interstitial ad for a placement from the source named by the switch reply and shows it
 * when the caller asks. loadAd sends the switch request. onReqSuccess then either requests a "kj"
 * ad from the same API or passes the app ID and zone to a Baidu InterstitialAd, a TxInterstitialAd
 * or a TtInterstitialAd. Each path signals readiness through adState, either directly or through
 * interstitialListener; that sets the ready flag, which showAd checks and clears. Failures go
 * through adStateListener.error, which reports them and loads the spare source, and a failed
 * switch request falls back to the "bd" zone saved by an earlier switch reply.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.AdState;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.InterstitialListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.TTAd.TtInterstitialAd;
import com.bravonor.adsdk.TXAd.TxInterstitialAd;
import com.bravonor.adsdk.Utils.CryptUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.PrefsStore;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.AdApi;
import com.bravonor.adsdk.bean.AdData;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.view.interstitial;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.UUID;

/**
 * 插屏广告
 */
public class KjInterstitialAd implements ReqCallBack {
    private Activity activity;
    private String posId;
    /**
     * This is set only on the "bd" path.
     */
    private String zoneId;          //代码位id
    private SwitchData switchData;
    private String spareType;
    /**
     * Holds the "kj" ad taken from the ad reply; showAd reads its adId and uuid for the show
     * report.
     */
    private AdResponse adResponse;
    private interstitial interstitialView;
    private UnifiedInterstitialAD txInterstitialAd;
    private InterstitialAd baiduInterstitialAd;
    private TTNativeExpressAd ttExpressAd;
    private long startTime;
    private KjInterstitialADListener adListener;
    /**
     * Set by adState whenever any source has an ad ready, and cleared by showAd, so each ready
     * signal allows one show.
     */
    private boolean ready = false;
    /**
     * 0 = kj, 1 = bd, 2 = tx, 3 = tt. Set in chooseAD (bd also after a failed switch) and read by showAd.
     */
    private int adSourceType = 0;   //广告源
    /**
     * A new value is made for each chooseAD call; reportEvent sends it for every source other than
     * "kj".
     */
    private String requestId;       //请求id

    public KjInterstitialAd(Activity activity, String posId, KjInterstitialADListener adListener) {
        this.activity = activity;
        this.posId = posId;
        this.adListener = adListener;
    }

    /**
     * Only starts the switch request; the ad can be shown later, once isReady() returns true.
     */
    public void loadAd() {
        AdApi.requestSwitch(CryptUtils.encrypt(ParamBuilder.buildSwitchParams(activity, "switch", posId, "inScreen")), this);
        // This is the start time for the switch timing log; loadBaiduAd resets it to time the "bd"
        // load.
        startTime = System.currentTimeMillis();
    }

    /**
     * This is the one readiness hook; it is given to the "kj" view and called by the "bd" listener
     * and by interstitialListener.
     */
    private AdState adState = new AdState() {
        @Override
        public void isReady() {
            ready = true;
        }
    };

    @Override
    public void onReqSuccess(int requestCode, Object result) {
        AdData adData;
        switch (requestCode) {
            //广告
            case 0:
                // Case 0 is the "kj" ad reply requested by chooseAD; if the parse gives null, the
                // reply is dropped and nobody is told.
                if ((adData = new Gson().fromJson(CryptUtils.decrypt(result.toString()), AdData.class)) != null) {
                    if ("200".equals(adData.getCode()) && !adData.getBeanList().isEmpty()) {
                        // Only the first bean is used; an empty list is a failure.
                        adResponse = adData.getBeanList().get(0);
                        // switchData is set by now, because chooseAD requests a "kj" ad only after
                        // a switch reply has been parsed.
                        interstitialView = new interstitial(activity, adListener, adState, adStateListener, switchData.getSpareType(), posId, adResponse);
                    } else {
                        // This branch is reached for a non-200 code or for a 200 with an empty
                        // list. Only a non-200 code that has a message passes the server text on;
                        // every other case uses the generic message.
                        if (adData.getMsg() != null && !"200".equals(adData.getCode())) {
                            if ("".equals(spareType)) {
                                adListener.onFailed(adData.getMsg());
                            }
                            adStateListener.error("getAD", adData.getMsg(), spareType);
                        } else {
                            if ("".equals(spareType)) {
                                adListener.onFailed("出错了");
                            }
                            adStateListener.error("getAD", "出错了", spareType);
                        }
                    }
                }
                break;
            //请求源
            case 1:
                // Case 1 is the switch reply.
                Log.i("interface_time", "interstitial_switch：" + (System.currentTimeMillis() - startTime));
                switchData = new Gson().fromJson(CryptUtils.decrypt(result.toString()), SwitchData.class);
                spareType = switchData.getSpareType();
                if ("200".equals(switchData.getCode())) {
                    // The empty second argument means that a "tt" choice calls TTAdSdk.init.
                    chooseAD(switchData.getSource(), "", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId());
                } else {
                    if (switchData.getMsg() != null) {
                        // Unlike the "kj" and "bd" failure paths, this one tells the listener even
                        // when a spare exists; error then still loads that spare.
                        adListener.onFailed(switchData.getMsg());
                        adStateListener.error("switch", switchData.getMsg(), switchData.getSpareType());
                    } else {
                        adListener.onFailed("出错了");
                        adStateListener.error("switch", "出错了", switchData.getSpareType());
                    }
                }
                break;
        }
    }

    @Override
    public void onReqFailed(int requestCode, String result) {
        // Failed show, click or error reports leave the ad as it is.
        switch (requestCode) {
            //广告
            case 0:
                Log.i("return", "get_f:" + result);
                if ("".equals(spareType)) {
                    adListener.onFailed(result);
                }
                adStateListener.error("getAD", result, spareType);
                break;
            //请求源
            case 1:
                Log.i("return", "switch_f:" + result);
                // The spare type is empty here, so error only reports the failure and loads
                // nothing.
                adStateListener.error("switch", result, "");
                // Falls back to the "bd" app ID and zone saved by the last "bd" choice.
                initBaiduSdk();
                // Set before loading so that showAd picks the "bd" ad once onAdReady fires.
                adSourceType = 1;
                loadBaiduAd(PrefsStore.getString(activity, "bravonor_baidu_adZoneId_inScreen"));
                break;
        }
    }

    public void chooseAD(String adSource, String switchAdSourceType, String spareType, String appID, String adId) {
        requestId = UUID.randomUUID().toString().replaceAll("-", "");
        // Each branch sets adSourceType first so that showAd knows which stored ad to show; an
        // unknown source only renews requestId.
        if ("kj".equals(adSource)) {
            adSourceType = 0;
            AdApi.requestAd(CryptUtils.encrypt(ParamBuilder.buildAdParams(activity, "inScreen", posId)), this);
        } else if ("bd".equals(adSource)) {
            adSourceType = 1;
            // Saved before initBaiduSdk because that method reads the app ID back from PrefsStore,
            // not from this argument.
            PrefsStore.putString(activity, "bravonor_baidu_appID", appID);
            initBaiduSdk();
            PrefsStore.putString(activity, "bravonor_baidu_adZoneId_inScreen", adId);
            zoneId = adId;
            loadBaiduAd(zoneId + "");
        } else if ("tx".equals(adSource)) {
            adSourceType = 2;
            PrefsStore.putString(activity, "bravonor_tx_appID", appID);
            PrefsStore.putString(activity, "bravonor_tx_adZoneId_inScreen", adId);
            // The "tx" ad comes back through interstitialListener.readyShow, which stores it for
            // showAd.
            new TxInterstitialAd(activity, appID, adId, spareType, adListener, interstitialListener, adStateListener);
        } else if ("tt".equals(adSource)) {
            adSourceType = 3;
            // Initialisation is skipped when the source that just failed was already "tt".
            if (!switchAdSourceType.equals("tt")) {
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appID));
            }
            new TtInterstitialAd(activity, adListener, adId, spareType, interstitialListener, adStateListener);
        }
    }

    private void loadBaiduAd(String adId) {
        // Restarts the clock so that onAdPresent logs the time from this load to display.
        startTime = System.currentTimeMillis();
        baiduInterstitialAd = new InterstitialAd(activity, adId);
        baiduInterstitialAd.setListener(new InterstitialAdListener() {
            /**
             * 广告加载成功
             */
            @Override
            public void onAdReady() {
                // The "bd" ad stays inside baiduInterstitialAd, so only the ready flag needs to be
                // set.
                adState.isReady();
            }

            /**
             *
             * 广告成功展示
             */
            @Override
            public void onAdPresent() {
                Log.i("interface_time", "interstitial_getAD_BD：" + (System.currentTimeMillis() - startTime));
                adListener.onAdShow();
                // "bd" events pass "0" as the ID, and reportEvent replaces it with requestId
                // because the source is not "kj".
                reportEvent("show", "bd", posId, 0, "0");
            }

            /**
             *
             * 广告被关闭
             */
            @Override
            public void onAdDismissed() {
                // Loads the next ad at once, so a later showAd can show again after onAdReady
                // fires.
                baiduInterstitialAd.loadAd();
                adListener.onAdDismiss();
            }


            /**
             * 广告点击
             */
            @Override
            public void onAdClick(InterstitialAd ad) {
                reportEvent("click", "bd", posId, 0, "0");
                adListener.onAdClick();
            }

            /**
             * 广告请求失败，进入兜底广告
             */
            @Override
            public void onAdFailed(String s) {
                if ("".equals(spareType)) {
                    adListener.onFailed(s);
                }
                // If the switch data named a spare source, error then loads it.
                adStateListener.error("bd", s, spareType);
            }
        });
        baiduInterstitialAd.loadAd();
    }

    private void initBaiduSdk() {
        AdView.setAppSid(activity, PrefsStore.getString(activity, "bravonor_baidu_appID"));
    }

    public void showAd() {
        // Does nothing unless a source has signalled ready since the last show.
        if (isReady()) {
            // The flag is cleared before showing, so repeated calls cannot show the same ready ad
            // twice.
            ready = false;
            if (adSourceType == 0) {
                if (interstitialView != null) {
                    interstitialView.show();
                    adListener.onAdShow();
                    // Only the "kj" path reports its own show here; the "bd" path reports from
                    // onAdPresent.
                    reportEvent("show", "kj", posId, adResponse.getAdId(), adResponse.getUuid());
                }
            } else if (adSourceType == 1) {
                baiduInterstitialAd.showAd(activity);
            } else if (adSourceType == 2) {
                txInterstitialAd.show();
            } else if (adSourceType == 3) {
                // The "tt" branch needs the express ad stored by readyShow.
                if (ttExpressAd != null)
                    ttExpressAd.showInteractionExpressAd(activity);
            }
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Receives loaded "tx" and "tt" ads, and stores each object before calling adState.isReady(),
     * so showAd finds it once the flag is set.
     */
    private InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void readyShow(boolean isShow, Object object, String adSource) {
            if (isShow) {
                if ("tt".equals(adSource)) {
                    ttExpressAd = (TTNativeExpressAd) object;
                } else if ("tx".equals(adSource)) {
                    txInterstitialAd = (UnifiedInterstitialAD) object;
                }
                adState.isReady();
            }
        }
    };

    /**
     * 上报
     *
     * @param event
     * @param adSource
     * @param posId
     * @param adId
     * @param uuid
     */
    private void reportEvent(String event, String adSource, String posId, int adId, String uuid) {
        // "kj" events carry the ad's own uuid, and every other source uses the requestId from the
        // latest chooseAD. For example, reportEvent("show", "bd", posId, 0, "0") sends requestId,
        // not "0".
        String requestID = uuid;
        if (!"kj".equals(adSource)) {
            requestID = requestId;
        }
        AdApi.reportEvent(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity, event, posId, adId, requestID, adSource, "")), this);
    }

    /**
     * 广告点击统计
     */
    private AdStateListener adStateListener = new AdStateListener() {
        // This listener is given to the "kj" view and to the "tx" and "tt" loaders. Its reports
        // pass uuid "0", so a "kj" event from here is sent with "0".
        @Override
        public void click(String adSource) {
            reportEvent("click", adSource, posId, 0, "0");
        }

        @Override
        public void show(String adSource) {
            reportEvent("show", adSource, posId, 0, "0");
        }

        @Override
        public void error(String adSource, String msg, String spareType) {
            AdApi.reportError(CryptUtils.encrypt(ParamBuilder.buildExceptionParams(activity, "exception", posId, adSource, msg)), KjInterstitialAd.this);
            // switchData is null after a failed switch request, so no spare is tried then.
            // Otherwise the spare loads with an empty spare type, and the failed source is passed
            // on so "tt" is not initialised twice.
            if (switchData != null)
                chooseAD(spareType, adSource, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId());
            // This is cleared so that a failure of the spare reaches adListener.
            KjInterstitialAd.this.spareType = "";
        }
    };
}
