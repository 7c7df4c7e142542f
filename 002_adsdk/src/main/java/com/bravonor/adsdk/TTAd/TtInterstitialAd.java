/*
 * Loads an interstitial express ad when constructed, binds its interaction listener, then renders
 * it. Once rendering succeeds, the ad object goes back through interstitialListener.readyShow with
 * source "tt"; this class never displays it. The start time stored in time is shared by the load
 * and render callbacks, which log the elapsed milliseconds. Errors from loading or rendering
 * always reach stateListener, and reach adListener only when fallbackCode is the empty string.
 */
package com.bravonor.adsdk.TTAd;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.InterstitialListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;

import java.util.List;

public class TtInterstitialAd {

    private TTAdNative mTTAdNative;
    private Activity mActivity;
    private KjInterstitialADListener adListener;
    private InterstitialListener interstitialListener;

    private String mCodeId;
    private String fallbackCode;
    private AdStateListener stateListener;

    private long time;//广告加载开始时间

    public TtInterstitialAd(Activity mActivity, KjInterstitialADListener adListener, String codeId, String fallbackCode, InterstitialListener interstitialListener, AdStateListener stateListener) {
        this.mActivity = mActivity;
        this.adListener = adListener;
        mCodeId = codeId;
        this.fallbackCode = fallbackCode;
        this.interstitialListener = interstitialListener;
        this.stateListener = stateListener;
        loadInterstitialAd();
    }

    /*
     * 加载广告
     * */
    private void loadInterstitialAd() {
        // Set before the request, so the time logged at render success covers both the network
        // load and the render.
        time = System.currentTimeMillis();
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        //个性化模板广告需要传入期望广告view的宽、高，单位dp
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(600, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(600, 600 )
                .build();

        //请求广告，调用个性化模板广告请求接口，加载广告
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // With a non-empty or null fallbackCode, adListener gets no failure and only
                // stateListener learns of it, together with the fallback code.
                if("".equals(fallbackCode)){
                    adListener.onFailed(msg);
                }
                stateListener.error("tt","tt:"+mCodeId+":"+code+":"+msg,fallbackCode);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result ends here silently; neither readyShow nor any failure callback
                // is called.
                if (list == null || list.size() == 0){
                    return;
                }

                TTNativeExpressAd ad = list.get(0);
                // Binding before render() ensures onRenderSuccess can deliver the ad through
                // readyShow.
                bindAdListener(ad);
                ad.render();

            }

        });
    }

    /*
     * 绑定广告监听
     * */
    public void bindAdListener(TTNativeExpressAd ad) {
        // AdInteractionListener adds onAdDismiss to the express callbacks, which is how adListener
        // learns the interstitial was closed.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                adListener.onAdClick();
                stateListener.click("tt:"+mCodeId);
            }

            @Override
            public void onAdShow(View view, int type) {
                // Unlike the banner, show goes to both adListener and stateListener with key "tt:"
                // plus the code id, e.g. "tt:123".
                adListener.onAdShow();
                stateListener.show("tt:"+mCodeId);
            }

            @Override
            public void onRenderFail(View view, String msg,int code) {
                if("".equals(fallbackCode)){
                    adListener.onFailed(msg);
                }
                stateListener.error("tt","tt:"+mCodeId+":"+code+":"+msg,fallbackCode);

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                Log.i("interface_time","interstitial_getAD_TT："+(System.currentTimeMillis()-time));
                // The loaded ad object travels as the Object argument of readyShow; whoever
                // receives it must show it.
                interstitialListener.readyShow(true,ad,"tt");
            }

            @Override
            public void onAdDismiss() {
                adListener.onAdDismiss();

            }
        });
    }

}
