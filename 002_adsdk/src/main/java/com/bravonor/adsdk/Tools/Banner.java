/*
 * Runs one banner slot: it asks the server which ad source to use, builds the banner for that
 * source and hands its view to the app through adListener.AdView. Requests are encrypted with
 * CryptUtils, and onReqSuccess decrypts each reply and parses it with Gson, treating reqCode 0 as
 * ad content and 1 as the switch decision. The sources are "kj" (the BannerAd image banner, which
 * this class feeds), bd, tx and tt. stateListener is shared with every ad object. It turns shows,
 * clicks and errors into report events, and on an error it falls back once to the spare source
 * named in switchData. A kj request waits until the activity has focus and isViewCovered allows
 * it, and retries through handler every two seconds.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.TTAd.TtBannerAd;
import com.bravonor.adsdk.TXAd.TxBannerAd;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.Utils.CryptUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.PrefsStore;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.AdApi;
import com.bravonor.adsdk.bean.AdData;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;

import java.util.UUID;

import org.json.JSONObject;

public class Banner implements ReqCallBack {
    private Activity activity;
    private BannerAdListener adListener;
    private String adSlotId;
    private String requestId;
    private BannerAd bannerAd;
    private String spareType;
    private SwitchData switchData;
    private AdResponse adResponse;
    /**
     * A Handler built with no looper binds to the looper of the constructing thread, so Banner
     * must be built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
                    public final void handleMessage(Message message) {
                        super.handleMessage(message);
                        switch (message.what) {
                            case 0:
                                // A destroyed activity ends the retry loop, because nothing
                                // schedules it again.
                                if (activity.isDestroyed()) {
                                } else {
                                    Log.i("state_banner","show3" + isViewCovered(bannerAd));
                                    // Retries have no limit: each pass either requests the ad or
                                    // schedules itself again two seconds later.
                                    if (activity.hasWindowFocus() && isViewCovered(bannerAd)) {
                                        Log.i("state_banner","show4");
                                        requestBannerAd();
                                    } else {
                                        handler.sendEmptyMessageDelayed(0, 2000);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
    };
    private int timeoutMillis = 10000;
    private AdStateListener stateListener = new AdStateListener() {
        @Override
        public final void click(String source) {
            if (source != null){
                if ("kj".equals(source)){
                    AdApi.reportEvent(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity,"click",adSlotId,adResponse.getAdId(),adResponse.getUuid(),"kj","")),Banner.this);
                    // isDownApp is compared as the string "1". In that case the app file is
                    // downloaded; otherwise the click URL opens in AppActivity.
                    if ("1".equals(adResponse.isDownApp())){
                        FileInfo fileInfo=new FileInfo(adResponse.getAdId(),adResponse.getClickUrl(),adResponse.getAppName(),0,0,adResponse.getTargetPack());
                        download.down(activity,fileInfo);
                    }else {
                        Intent intent=new Intent(activity,AppActivity.class);
                        intent.putExtra("bravonor_adUrl",adResponse.getClickUrl());
                        intent.putExtra("bravonor_adTitle",adResponse.getTitle());
                        activity.startActivity(intent);
                    }
                }else {
                    AdApi.reportEvent(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity,"click",adSlotId,0,requestId,source,"")),Banner.this);
                }
            }
        }

        @Override
        public final void show(String source) {
            if (source != null){
                if ("kj".equals(source)){
                    Log.i("state_banner","show1" + isViewCovered(bannerAd));
                    Log.i("state_banner","show2");
                    AdApi.reportEvent(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity,"show",adSlotId,adResponse.getAdId(),adResponse.getUuid(),"kj","")),Banner.this);
                }else {
                    AdApi.reportEvent(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity,"show",adSlotId,0,requestId,source,"")),Banner.this);
                }
            }

        }

        @Override
        public final void error(String source, String msg, String spareType) {
            // Every error is reported before any fallback is tried.
            AdApi.reportError(CryptUtils.encrypt(ParamBuilder.buildExceptionParams(activity,"exception",adSlotId,source,msg)),Banner.this);
            // fall back to the spare source once
            if (switchData != null && !"".equals(Banner.this.spareType)) {
                // The condition reads the field, while the call passes the parameter, which is the
                // spare type of the failing ad. For example, if the switch says tx with spare tt
                // and tx fails, error("tx", msg, "tt") runs chooseAD("tt", "tx", "", spare ids).
                // TT is initialised because "tx" differs from "tt", and the empty spareType lets a
                // later tt failure reach the app.
                chooseAD(spareType, source, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId());
            }
            // Clearing the field after the first error blocks a second fallback and lets later
            // failures reach the app's onFailed.
            Banner.this.spareType = "";
        }
    };

    /**
     * Construction starts the switch request at once, and nothing is shown until its reply
     * arrives.
     */
    public Banner(Activity activity, String adSlotId, BannerAdListener bannerAdListener) {
        this.activity = activity;
        this.adSlotId = adSlotId;
        this.adListener = bannerAdListener;
        bannerAdSwitch();
    }

    public void bannerAdSwitch() {
        AdApi.requestSwitch(CryptUtils.encrypt(ParamBuilder.buildSwitchParams(this.activity, "switch", this.adSlotId, "banner")), this);
    }

    private void requestBannerAd() {
        AdApi.requestAd(CryptUtils.encrypt(ParamBuilder.buildAdParams(this.activity, "banner", this.adSlotId)), this);
    }

    @Override
    public void onReqSuccess(int reqCode, Object result) {
        switch (reqCode) {
            case 0:
                // A null parse result falls out of the branch and returns without any callback.
                AdData adData = new Gson().fromJson(CryptUtils.decrypt(result.toString()), AdData.class);
                if (adData != null) {
                    if ("200".equals(adData.getCode()) && !adData.getBeanList().isEmpty()) {
                        // Only the first entry of the list is shown; an empty list is a failure.
                        adResponse = adData.getBeanList().get(0);
                        // bannerAd is set here because only the kj path in chooseAD sends reqCode
                        // 0 requests.
                        bannerAd.setAdResponse(adResponse);
                        return;
                    } else if (adData.getMsg() != null && !"200".equals(adData.getCode())) {
                        if ("".equals(spareType)){
                            adListener.onFailed(adData.getMsg());
                        }
                        stateListener.error("getAD",adData.getMsg(),spareType);
                        return;
                    } else {
                        if ("".equals(spareType)){
                            adListener.onFailed("出错了");
                        }
                        stateListener.error("getAD","出错了",spareType);
                        return;
                    }
                }
                return;
            case 1:
                switchData = new Gson().fromJson(CryptUtils.decrypt(result.toString()), SwitchData.class);
                // spareType is stored before the code check, so every later error knows whether a
                // spare exists.
                spareType=switchData.getSpareType();
                if ("200".equals(switchData.getCode())) {
                    // beforeSource is empty because no source has failed yet. Passing spareType
                    // keeps primary failures from reaching the app while a spare remains.
                    chooseAD(switchData.getSource(), "", spareType, switchData.getAppID(), switchData.getCodeZoneId());
                    return;
                } else if (switchData.getMsg() != null) {
                    // Switch failures always reach the app's onFailed, whatever spareType holds.
                    adListener.onFailed(switchData.getMsg());
                    stateListener.error("switch",switchData.getMsg(),switchData.getSpareType());
                    return;
                } else {
                    adListener.onFailed("出错了");
                    stateListener.error("switch","出错了",switchData.getSpareType());
                    return;
                }
            default:

        }
    }

    @Override
    public void onReqFailed(int reqCode, String result) {
        // A failed ad request reaches the app's onFailed when no spare source remains; a failed
        // switch falls back to the saved bd banner, and failed reports leave the banner as it is.
        switch (reqCode) {
            case 0:
                if ("".equals(spareType)){
                    adListener.onFailed(result);
                }
                // switchData is set by now, because ad requests start only after a successful
                // switch reply.
                stateListener.error("getAD", result,switchData.getSpareType());
                return;
            case 1:
                Log.i("return","switch_f:"+result);
                stateListener.error("switch", result,"");
                // Falls back to Baidu, using the app id and zone id that an earlier bd choice
                // saved in PrefsStore.
                initBaiduSdk();
                loadBaiduBanner(PrefsStore.getString(activity,"bravonor_baidu_adZoneId_banner"));
            default:

        }
    }

    public void chooseAD(String promotion, String beforeSource, String spareType, String appid, String codeZoneId) {
        // A fresh 32-character id (a UUID without its four hyphens) is made for each attempt and
        // shared by all non-kj reports of that attempt.
        requestId = UUID.randomUUID().toString().replaceAll("-", "");
        if ("kj".equals(promotion)) {
            if (!activity.isFinishing()) {
                bannerAd = new BannerAd(this.activity, this.adSlotId, spareType, this.adListener);
                bannerAd.setBannerListener(stateListener);
                // The empty banner goes to the app before its content does; the picture arrives
                // later through setAdResponse.
                adListener.AdView(bannerAd);
                if (activity.hasWindowFocus() && isViewCovered(bannerAd)) {
                    requestBannerAd();
                } else {
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        } else if ("bd".equals(promotion)) {
            // The app id is saved first because initBaiduSdk reads it back from PrefsStore.
            PrefsStore.putString(activity,"bravonor_baidu_appID",appid);
            initBaiduSdk();
            // The zone id is saved so that a failed switch request can reload this zone.
            PrefsStore.putString(activity,"bravonor_baidu_adZoneId_banner",codeZoneId);
            loadBaiduBanner(codeZoneId);
        } else if ("tx".equals(promotion)) {
            PrefsStore.putString(activity,"bravonor_tx_appID",appid);
            PrefsStore.putString(activity,"bravonor_tx_adZoneId_banner",codeZoneId);
            new TxBannerAd(activity, appid, codeZoneId, spareType, adListener, stateListener);
        } else if ("tt".equals(promotion)){
            // the TT SDK is only initialised when it was not the source that just failed
            if (!beforeSource.equals(promotion)) {
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity,appid));
            }
            new TtBannerAd(activity,codeZoneId, spareType, adListener, stateListener);
        }
    }

    private void initBaiduSdk(){
        AdView.setAppSid(activity, PrefsStore.getString(activity,"bravonor_baidu_appID"));
    }
    private void loadBaiduBanner(String codeZoneId) {
        // Each call creates a new AdView, and its reports tag the source as "bd:" plus the zone
        // id.
        AdView mBaiduBannerAdView = new AdView(activity, codeZoneId);
        mBaiduBannerAdView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
            }

            @Override
            public void onAdShow(JSONObject info) {
                adListener.onAdShow();
                AdApi.reportEvent(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity,"show",adSlotId,0,requestId,"bd:"+codeZoneId,"")),Banner.this);
            }

            @Override
            public void onAdClick(JSONObject info) {
                adListener.onAdClick();
                AdApi.reportEvent(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity,"click",adSlotId,0,requestId,"bd:"+codeZoneId,"")),Banner.this);
            }

            @Override
            public void onAdFailed(String reason) {
                // The same rule as the other sources applies: the app hears of the failure only
                // when no spare is left.
                if ("".equals(spareType)){
                    adListener.onFailed(reason);
                }
                stateListener.error("bd","bd:"+reason,spareType);
            }

            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdClose(JSONObject info) {
            }
        });
                    adListener.AdView(mBaiduBannerAdView);
    }

    /**
     * Returns true only when the view has a local visible rect at least as tall as its measured
     * height. For example, a measured height of 200 with 120 visible gives false.
     */
    public boolean getVisible(View view) {
        // 创建矩形（测量尺）
        Rect rect = new Rect();
        Log.i("state_banner", view.getLocalVisibleRect(rect) + "...." + view.isShown() + "...." + view.getVisibility());
        if (view.getLocalVisibleRect(rect) && rect.height() >= view.getMeasuredHeight()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Walks up through the parents. It returns true once it reaches a level where a sibling
     * follows the current view and the banner's global visible height reaches its measured height.
     * A view with no parent, or one that is the last child at every level, gives false, which
     * keeps a kj banner waiting in the retry loop.
     */
    public boolean isViewCovered(View view) {
        View currentView = view;
        while (currentView.getParent() instanceof ViewGroup) {
            ViewGroup contentView = (ViewGroup) currentView.getParent();
            // If the view is not found, indexOfChild returns the child count and the inner loop is
            // skipped.
            int currentIndex = indexOfChild(currentView, contentView);
            for (int i = currentIndex + 1; i < contentView.getChildCount(); i++) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                View otherView = contentView.getChildAt(i);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                if (rect.height() >= view.getMeasuredHeight()) {
                    return true;
                }

            }
            currentView = contentView;
        }
        return false;
    }

    /**
     * Searches linearly by identity and returns getChildCount when the view is absent; for
     * example, 3 for a view that is not among 3 children.
     */
    private static int indexOfChild(View v, ViewGroup contentView) {
        int i;
        for (i = 0; i < contentView.getChildCount(); ++i) {
            if (contentView.getChildAt(i) == v)
                return i;
        }
        return i;
    }

}
