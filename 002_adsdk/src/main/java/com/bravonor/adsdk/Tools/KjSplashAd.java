/*
 * Runs one splash ad slot. Creating the object sends a switch request, and its decrypted answer
 * picks a platform ("kj", "bd", "tx" or "tt") plus a spare platform and its ids. chooseAD starts
 * the chosen platform. The "kj" path fetches ad data through AdApi, loads the picture with Glide
 * and only then puts adContainer into the host container. "bd" uses SplashAd here, and "tx"/"tt"
 * are passed to their own classes along with stateListener. stateListener reports a failure and
 * restarts chooseAD once with the spare platform, then clears spareType so the next failure
 * reaches the app listener.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.TTAd.TtSplashAd;
import com.bravonor.adsdk.TXAd.TxSplashAd;
import com.bravonor.adsdk.Utils.CryptUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.PrefsStore;
import com.bravonor.adsdk.Utils.AdTrackUtils;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.AdApi;
import com.bravonor.adsdk.bean.AdData;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.SwitchData;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;

import java.util.UUID;

/**
 * Serves as the Glide listener for the "kj" picture and as the AdApi callback. resCode 0 carries
 * ad data and resCode 1 carries the switch answer.
 */
public class KjSplashAd implements RequestListener, ReqCallBack {

    Activity activity;

    KjSplashAdListener listener;

    String posId;

    /**
     * The host view supplied by the caller. Each platform clears it before attaching its own ad
     * view.
     */
    private ViewGroup container;

    /**
     * Reset before each request so the "interface_time" logs and the bd show report measure
     * elapsed milliseconds for that request.
     */
    private long startTime;

    private String baiduZoneId;

    private RelativeLayout adContainer;

    private roundView skipView;

    /**
     * Stays null until the switch answer arrives. Until then stateListener.error has no spare ids
     * and so starts no fallback.
     */
    private SwitchData switchData;

    /**
     * Empty means no fallback is left, so failures are also passed to listener.onFailed. Non-empty
     * means a failure is handled silently by switching to this platform.
     */
    private String spareType;

    private boolean pendingDismiss = false;

    /**
     * A new id from each chooseAD call. It becomes the request id for every non-"kj" show or click
     * report.
     */
    private String sessionId;

    private AdStateListener stateListener=new AdStateListener() {
        @Override
        public void show(String from) {
            report("show",from,posId,0,"0");
        }

        @Override
        public void error(String from,String msg,String spareType) {
            AdApi.reportError(CryptUtils.encrypt(ParamBuilder.buildExceptionParams(activity,"exception",posId,from,msg)),KjSplashAd.this);
            if(switchData != null)
            chooseAD(spareType,from,"",switchData.getSpareAppID(),switchData.getSpareCodeZoneId());
            KjSplashAd.this.spareType="";
        }

        @Override
        public void click(String from) {
            report("click",from,posId,0,"0");
        }
    };

    AdResponse adResponse;


    private ImageView imageView;

    public KjSplashAd(Activity activity, String adZoneId, ViewGroup container, KjSplashAdListener listener) {
        this.activity = activity;
        this.posId = adZoneId;
        this.container = container;
        this.listener = listener;
        // The switch request comes back in onReqSuccess or onReqFailed with resCode 1.
        // Constructing the object is what starts the whole flow.
        AdApi.requestSwitch(CryptUtils.encrypt(ParamBuilder.buildSwitchParams(activity,"switch",adZoneId,"splash")),KjSplashAd.this);
        startTime=System.currentTimeMillis();
        adContainer=new RelativeLayout(activity);
        adContainer.setLayoutParams(new RelativeLayout.LayoutParams(GlobalConstants.Width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * "kj" events keep the ad's own uuid as reqId. Events from every other source use the current
     * sessionId instead.
     */
    final void report(String type, String from, String posId, int adId, String reqId){
        if(!"kj".equals(from)){
            reqId=sessionId;
        }
        AdApi.reportEvent(CryptUtils.encrypt(ParamBuilder.buildEventParams(activity,type,posId,adId,reqId,from,"")),KjSplashAd.this);
    }

    private void loadBaiduAd(String adZoneId) {
        startTime=System.currentTimeMillis();
        baiduZoneId=adZoneId;
        // Clears whatever parent holds adContainer from an earlier attempt, since a view can't be
        // added to a second parent.
        if (adContainer.getParent() != null) ((ViewGroup)adContainer.getParent()).removeAllViews();
        container.removeAllViews();
        container.addView(adContainer);
        new SplashAd(activity, adContainer, baiduListener, baiduZoneId, true);
    }

    SplashAdListener baiduListener = new SplashAdListener() {

        @Override
        public void onAdDismissed() {
            // A dismissal is forwarded only after onAdClick has set the flag. A dismissal without
            // a click is not passed on here.
            if (pendingDismiss) {
                listener.onAdDismiss();
            }
            pendingDismiss = false;
        }

        @Override
        public void onAdFailed(String reason) {
            if ("".equals(spareType))
                listener.onFailed(reason);
            // The error text has the form "bd:<zone>:<reason>", so the report shows which zone
            // failed.
            stateListener.error("bd",new StringBuilder("bd:").append(baiduZoneId).append(":").append(reason).toString(),spareType);
        }

        @Override
        public void onAdPresent() {
            Log.i("interface_time", "Splash_getAD_BD：" + (System.currentTimeMillis() - startTime));
            if (skipView != null && skipView.getParent() != null) {
                ((ViewGroup) skipView.getParent()).removeView(skipView);
            }
            // The skip view is moved under adContainer so it sits over the bd ad, and the
            // countdown then starts on that same view.
            adContainer.addView(skipView);
            AdTrackUtils.startSkipCountdown(listener, activity, skipView);
            listener.onAdShow();
            // The "from" field carries zone and load time. For example, zone "123" shown after 850
            // ms gives "bd:123:850".
            report("show",new StringBuilder("bd:").append(baiduZoneId).append(":").append(System.currentTimeMillis() - startTime).toString(),posId,0,"0");
        }

        @Override
        public void onAdClick() {
            listener.onAdClick();
            pendingDismiss = true;
            AdTrackUtils.stopSkipCountdown();
            report("click","bd",posId,0,"0");
        }
    };

    private void initBaiduSdk(){
        // Reads the app id back from PrefsStore, so chooseAD must store it before calling this.
        AdView.setAppSid(activity, PrefsStore.getString(activity, "bravonor_baidu_appID"));
    }

    @Override
    public void onReqSuccess(int resCode, Object result) {
        AdData data=null;
        switch (resCode){
            case 0:
                //普通广告结果
                data =new Gson().fromJson(CryptUtils.decrypt(result.toString()),AdData.class);
                if(data != null){
                    // Only the first bean of a successful, non-empty list is shown. A "200" with
                    // an empty list falls through to the generic failure below.
                    if ("200".equals(data.getCode()) && !data.getBeanList().isEmpty()){
                        adResponse = data.getBeanList().get(0);
                        Log.i("interface_time", "Splash_getAD_KJ：" + (System.currentTimeMillis() - startTime));
                        imageView = new ImageView(activity);
                        // The height comes from container.getMeasuredHeight(), so it depends on
                        // the container having been measured before the answer arrives.
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), container.getMeasuredHeight()));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        adContainer.addView(imageView);
                        if(skipView.getParent() != null) {
                            ((ViewGroup) skipView.getParent()).removeView(skipView);
                        }
                        // An adJump of "0" adds the skip view. Any other value shows the picture
                        // without it.
                        if ("0".equals(adResponse.getAdJump())){
                            adContainer.addView(skipView);
                        }
                        renderScreen(imageView,adResponse.getPicUrl());
                        //广告点击跳转
                        this.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!AdTrackUtils.isSkipCountdownStopped()){
                                    AdTrackUtils.stopSkipCountdown();
                                    listener.onAdClick();
                                    report("click","kj",posId,adResponse.getAdId(),adResponse.getUuid());
                                }
                                listener.onAdDismiss();
                                // When isDownApp is "1", the click URL is passed to the
                                // downloader. Otherwise AppActivity opens the URL, with the title
                                // passed as an extra.
                                if("1".equals(adResponse.isDownApp())){
                                    FileInfo fileInfo = new FileInfo(adResponse.getAdId(), adResponse.getClickUrl(),adResponse.getAppName(),0L,0L,adResponse.getTargetPack());
                                    download.down(activity, fileInfo);
                                }else {
                                    Intent it = new Intent(activity, AppActivity.class);
                                    it.putExtra("bravonor_adUrl", adResponse.getClickUrl());
                                    it.putExtra("bravonor_adTitle",adResponse.getTitle());
                                    activity.startActivity(it);
                                }
                            }
                        });
                    }else {
                        // The server's message is used only when the code isn't "200". A missing
                        // message or an empty list gets a fixed text.
                        if(data.getMsg() != null && !"200".equals(data.getCode())) {
                            if ("".equals(spareType))
                                listener.onFailed(data.getMsg());
                            stateListener.error("getAD", data.getMsg(),spareType);
                        }else {
                            if ("".equals(spareType))
                                listener.onFailed("出错了");
                            stateListener.error("getAD","出错了",spareType);
                        }
                    }
                }
                break;
            case 1:
                Log.i("interface_time", "Splash_switch：" + (System.currentTimeMillis() - startTime));
                switchData =new Gson().fromJson(CryptUtils.decrypt(result.toString()),SwitchData.class);
                // Stored before chooseAD runs, so a failure on the first platform already knows
                // its spare.
                spareType=switchData.getSpareType();
                if("200".equals(switchData.getCode())) {
                    // spareToType is empty here, so a "tt" source always initialises TTAdSdk on
                    // this first pass.
                    this.chooseAD(switchData.getSource(),"", switchData.getSpareType(), switchData.getAppID(), switchData.getCodeZoneId());
                }else {
                    if(switchData.getMsg() != null) {
                        stateListener.error("switch", switchData.getMsg(),switchData.getSpareType());
                        // A failed switch answer ends the flow. stateListener.error starts no
                        // fallback whenever switchData lacks spare ids.
                        listener.onFailed(switchData.getMsg());
                    }else {
                        stateListener.error("switch", "出错了",switchData.getSpareType());
                        listener.onFailed("出错了");
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onReqFailed(int resCode, String result) {
        // A failed show or click report leaves the splash as it is, and a failed switch falls
        // back to the saved bd splash, which tells the listener if it fails too.
        switch (resCode) {
            case 0:
                // A failed ad request is handled like an empty answer: it is silent when a spare
                // exists and passed to onFailed otherwise.
                if ("".equals(spareType))
                    listener.onFailed(result);
                stateListener.error("getAD", result,spareType);
                break;
            case 1:
                stateListener.error("switch", result,"");
                // Uses the ids that the last "bd" choice saved in PrefsStore.
                chooseAD("bd","","",PrefsStore.getString(activity,"bravonor_baidu_appID"),PrefsStore.getString(activity,"bravonor_baidu_adZoneId_splash"));
                break;
            default:
                break;
        }
    }

    private void renderScreen(ImageView imageView, String pic) {
        // A destroyed activity can't host a Glide request, so nothing loads and neither callback
        // fires.
        if (!activity.isDestroyed()) {
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Registering this as the listener makes onResourceReady or onLoadFailed the next step
            // of the "kj" path.
            Glide.with(activity).load(pic).listener(this).apply(options).into(imageView);
        }
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
        // Failures after the activity starts finishing are ignored. Returning false leaves the
        // error handling to Glide.
        if(!activity.isFinishing()) {
                if(e!=null) {
                    if("".equals(spareType))
                        listener.onFailed(e.getMessage());
                    stateListener.error("kj",e.getMessage(),spareType);
                }else {
                    if("".equals(spareType))
                        listener.onFailed("bravonor_AD_ERROR");
                    stateListener.error("kj","bravonor_AD_ERROR",spareType);
                }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {

            // The ad view is attached only once the picture is ready, so the host never shows an
            // empty "kj" frame. The show report and countdown start at that moment.
            if (!activity.isDestroyed()) {
                if(adContainer.getParent() != null) {
                    ((ViewGroup) adContainer.getParent()).removeAllViews();
                }
                container.removeAllViews();
                container.addView(adContainer);
                listener.onAdShow();
                report("show","kj",posId,adResponse.getAdId(),adResponse.getUuid());
                AdTrackUtils.startSkipCountdown(listener, activity, skipView);
            }

        return false;
    }

    public void chooseAD(String adPlatform,String spareToType,String spareType,String appId,String adCodeZoneId){
        this.sessionId=UUID.randomUUID().toString().replaceAll("-", "");
        // Defaults to 3. A stored non-zero value replaces it, and a stored 0 keeps 3. The value is
        // passed only to the tx and tt classes.
        int offsetTime=3;
        if(!"".equals(spareType)) {
            if(PrefsStore.getInt(activity, "bravonor_splash_overtime") != 0) {
                offsetTime=PrefsStore.getInt(activity, "bravonor_splash_overtime");
            }
        }else {
            if(PrefsStore.getInt(activity, "bravonor_splash_overtime_spare") != 0) {
                offsetTime=PrefsStore.getInt(activity, "bravonor_splash_overtime_spare");
            }
        }
        Log.i("ADstate","splashOverTime:"+offsetTime);
        // A new skip view is made on every call, including fallbacks, so each platform gets a
        // fresh one.
        this.skipView = new roundView(activity);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the countdown is running. Stopping it makes further taps do
                // nothing.
                if(!AdTrackUtils.isSkipCountdownStopped()) {
                    listener.onAdDismiss();
                    AdTrackUtils.stopSkipCountdown();
                }
            }
        });
        if ("kj".equals(adPlatform)) {
            startTime=System.currentTimeMillis();
            // The answer comes back in onReqSuccess with resCode 0, which builds the picture.
            AdApi.requestAd(CryptUtils.encrypt(ParamBuilder.buildAdParams(activity,"splash",posId)),KjSplashAd.this);
        } else if ("bd".equals(adPlatform)) {
            // The order matters: initBaiduSdk reads this stored id. The zone id is also saved for
            // the fallback in onReqFailed.
            PrefsStore.putString(activity,"bravonor_baidu_appID",appId);
            initBaiduSdk();
            PrefsStore.putString(activity,"bravonor_baidu_adZoneId_splash", adCodeZoneId);
            loadBaiduAd(adCodeZoneId);
        } else if ("tx".equals(adPlatform)) {
            PrefsStore.putString(activity, "bravonor_tx_appID", appId);
            PrefsStore.putString(activity, "bravonor_tx_adZoneId_splash", adCodeZoneId);
            new TxSplashAd(activity,appId,adCodeZoneId,spareType,listener,container,stateListener,skipView,offsetTime);
        } else if ("tt".equals(adPlatform)) {
            // Skips re-initialising when this call is a fallback from a failed "tt" attempt,
            // because the SDK was set up on that attempt.
            if(!spareToType.equals("tt")){
                TTAdSdk.init(activity, AdCenter.getInstance(activity).buildConfig(activity, appId));
            }
            new TtSplashAd(activity,adCodeZoneId,spareType,listener,container,stateListener,skipView,offsetTime);
        }
    }

}
