/*
 * Requests a splash ad with a timeout and, when it loads, places the splash view inside a new
 * full-size RelativeLayout in the caller's container. The caller's overlay view, if given, is
 * added on top with its own skip countdown. Click, skip and time-over all end in
 * splashListener.onAdDismiss. Load errors and the SDK timeout always go to stateListener, and go
 * to splashListener only when fallbackCode is the empty string. The start time in time feeds both
 * the log and the show report.
 */
package com.bravonor.adsdk.TTAd;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdTrackUtils;
import com.bravonor.adsdk.view.roundView;

public class TtSplashAd {
    private KjSplashAdListener splashListener;
    private Activity mActivity;
    private TTAdNative mTTAdNative;
    private String mCodeId;
    private ViewGroup container;
    private RelativeLayout splashContainer;
    /**
     * In seconds: it is multiplied by 1000 when passed to loadSplashAd, e.g. 3 becomes 3000 ms.
     */
    private int timeout;//开屏广告传入的超时

    private roundView overlayView;

    private String fallbackCode;
    private AdStateListener stateListener;//广告状态监听回调

    private long time;//广告加载开始时间

    public TtSplashAd(Activity activity, String codeId, String fallbackCode, KjSplashAdListener splashListener, ViewGroup container, AdStateListener stateListener, roundView overlayView,int timeout) {
        mActivity=activity;
        this.fallbackCode=fallbackCode;
        mCodeId = codeId;
        this.splashListener = splashListener;
        this.container = container;
        this.stateListener = stateListener;
        this.overlayView=overlayView;
        this.timeout=timeout;

        loadSplashAd();

    }

    private void loadSplashAd(){
        time = System.currentTimeMillis();
        // A fresh full-size wrapper is built on each load; it is attached to container only after
        // the ad arrives.
        splashContainer = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        splashContainer.setLayoutParams(layoutParams);

        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);

        //创建AdSlot对象,用于调用广告请求接口
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if("".equals(fallbackCode)){
                    splashListener.onFailed(message);
                }
                stateListener.error("tt","tt:"+mCodeId+":"+code+":"+message,fallbackCode);
            }

            @Override
            public void onTimeout() {
                // A timeout reports the text "Timeout" to splashListener when fallbackCode is
                // empty.
                if("".equals(fallbackCode)){
                    splashListener.onFailed("Timeout");
                }
                // The timeout text puts "Timeout" before the code id, e.g. "tt:Timeout:123",
                // unlike the "tt:id:code:message" form used for errors.
                stateListener.error("tt","tt:Timeout:"+mCodeId,fallbackCode);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad returns without calling any listener.
                if (ad == null) {
                    return;
                }

                Log.i("interface_time","Splash_getAD_TT："+(System.currentTimeMillis()-time));

                //获取SplashView
                View view = ad.getSplashView();
                // Whatever the container already holds is removed before the wrapper is added.
                container.removeAllViews();

                // With an overlay the SDK countdown is off, and dismissal comes from the overlay's
                // countdown, onAdSkip or a click. Without one the SDK counts down to onAdTimeOver.
                if (overlayView != null) {
                    ad.setNotAllowSdkCountdown();
                }
                //把SplashView 添加到容器
                splashContainer.addView(view);

                if(overlayView!=null){
                    // A View can have only one parent, so the overlay is detached first; the
                    // other children of that old parent stay.
                    if (overlayView.getParent() != null) {
                        ViewGroup vp = (ViewGroup) overlayView.getParent();
                        vp.removeView(overlayView);
                    }

                    splashContainer.addView(overlayView);
                    // The overlay's skip countdown starts only once the overlay is in the view
                    // tree; it is stopped again on click.
                    AdTrackUtils.startSkipCountdown(splashListener,mActivity,overlayView);
                }
                // The container gets the wrapper only after the splash view and any overlay are
                // inside it.
                container.addView(splashContainer);

                //设置开屏广告交互监听
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // When an overlay exists, its countdown started above is still running, so
                        // it is ended before the click dismisses the splash.
                        AdTrackUtils.stopSkipCountdown();
                        splashListener.onAdClick();
                        splashListener.onAdDismiss();

                        stateListener.click("tt:"+mCodeId);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // The show report includes the milliseconds since load started, e.g. code
                        // id 123 shown after 850 ms gives "tt:123:850".
                        stateListener.show("tt:"+mCodeId+":"+(System.currentTimeMillis()-time));
                        splashListener.onAdShow();
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and time-over only dismiss; neither reports anything to
                        // stateListener.
                        splashListener.onAdDismiss();
                    }

                    @Override
                    public void onAdTimeOver() {
                        splashListener.onAdDismiss();
                    }
                });
            }

        }, timeout*1000);
    }

}
