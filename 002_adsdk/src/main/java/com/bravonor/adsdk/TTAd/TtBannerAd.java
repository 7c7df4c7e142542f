/*
 * Requests one express banner from the openadsdk library as soon as it is constructed, renders the
 * first ad returned and forwards its events. Loading, binding the interaction listener and
 * render() run in that order, and the view reaches bannerListener only once rendering succeeds.
 * Load and render errors always go to stateListener with fallbackCode attached. They go to
 * bannerListener only when fallbackCode is the empty string.
 */
package com.bravonor.adsdk.TTAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;

import java.util.List;

public class TtBannerAd {
    private TTAdNative mTTAdNative;
    private String mCodeId;
    private Activity mActivity;
    private BannerAdListener bannerListener;
    private String fallbackCode;//为空时由本类回调失败
    private AdStateListener stateListener;//广告状态监听回调

    public TtBannerAd(Activity mActivity, String codeId, String fallbackCode, BannerAdListener bannerListener, AdStateListener stateListener) {
        this.mActivity=mActivity;
        mCodeId=codeId;
        this.fallbackCode=fallbackCode;
        this.bannerListener=bannerListener;
        this.stateListener=stateListener;
        loadBannerAd();
    }

    private void loadBannerAd(){
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        //个性化模板广告需要传入期望广告view的宽、高，单位dp，请传入实际需要的大小，
        //比如广告下方拼接logo、适配刘海屏等，需要考虑实际广告大小
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(600,0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(600,300 )//这个参数设置即可，不影响个性化模板广告的size
                .build();
        //请求广告，调用个性化模板广告请求接口，加载广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(final int code, final String message) {
                // A null fallbackCode also skips onFailed, because "".equals(null) is false, so
                // only the exact empty string makes this class report the failure itself.
                if("".equals(fallbackCode)){
                    bannerListener.onFailed(message);
                }
                // The error text joins source, code id, error code and message, e.g. code id 123,
                // code 40001, message "no fill" gives "tt:123:40001:no fill".
                stateListener.error("tt","tt:"+mCodeId+":"+code+":"+message,fallbackCode);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result returns without calling either listener, so the caller
                // hears neither success nor failure.
                if (ads == null || ads.size() == 0){
                    return;
                }
                // Only the first ad is used; any further ads in the list are ignored.
                TTNativeExpressAd mTTAd = ads.get(0);
                // The listener is set before render() so that the render result reaches
                // onRenderSuccess or onRenderFail.
                bindAdListener(mTTAd);
                mTTAd.render();//调用render方法开始渲染广告
            }
        });

    }
    //绑定广告监听接口
    public void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                bannerListener.onAdClick();
                stateListener.click("tt:"+mCodeId);
            }
            @Override
            public void onAdShow(View view, int type) {
                // Show is reported only to stateListener; bannerListener.onAdShow is called from
                // onRenderSuccess instead.
                stateListener.show("tt:"+mCodeId);
            }
            @Override
            public void onRenderFail(View view, String msg,int code) {
                if("".equals(fallbackCode)){
                    bannerListener.onFailed(msg);
                }
                stateListener.error("tt","tt:"+mCodeId+":"+code+":"+msg,fallbackCode);
            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered view is handed over first, then onAdShow, so a listener can attach
                // the view before it is told the ad is shown.
                bannerListener.AdView(view);
                bannerListener.onAdShow();
            }
        });
    }
}
