/*
 * Requests up to three express feed ads at the caller's width and height in dp and wraps each ad's
 * express view in a NativeModelData. Each ad also gets a dislike dialog and an interaction
 * listener, and then starts rendering. reqSuccess fires right after this loop, before any render
 * result arrives, so the views it delivers are not yet rendered. A later render failure calls
 * reqError for that ad, which means modelListener can get reqSuccess and then reqError. Show and
 * click go to nativeListener with a source string derived from the ad object.
 */
package com.bravonor.adsdk.TTAd;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.view.DislikeDialog;

import java.util.ArrayList;
import java.util.List;

public class TtNativeModelAd {
    /**
     * Raw list of NativeModelData, cleared on each load and passed as is to reqSuccess.
     */
    private ArrayList dataList=new ArrayList();

    private TTAdNative mTTAdNative;
    private Context context;
    private String mCodeId;
    /**
     * Sizes in dp that go to setExpressViewAcceptedSize; the zero defaults are always replaced by
     * the constructor arguments.
     */
    private int expressWidth=0,expressHeight=0;//信息流模板广告尺寸
    private NativeModelListener modelListener;
    private NativeListener nativeListener;

    public TtNativeModelAd(Context context, String codeId, NativeModelListener modelListener, NativeListener nativeListener, int expressWidth, int expressHeight) {
        this.context=context;
        mCodeId=codeId;
        this.modelListener=modelListener;
        this.nativeListener=nativeListener;
        this.expressWidth=expressWidth;
        this.expressHeight=expressHeight;
        loadExpressAd();
    }

    private void loadExpressAd(){
        dataList.clear();
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        Log.i("WandH",expressWidth+"...."+expressHeight);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(expressWidth, expressHeight) //期望个性化模板广告view的size,单位dp
                .setAdCount(3) //请求广告数量
                .build();
        //请求广告，调用个性化模板广告请求接口，加载广告
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                modelListener.reqError(message);
                // Errors use the form "tt:code id:code:message", e.g. "tt:123:40001:no fill".
                nativeListener.error("tt","tt:"+mCodeId+":"+code+":"+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty response is reported as "ad is null!", prefixed with "tt:" and
                // the code id for nativeListener.
                if(ads==null||ads.isEmpty()){
                    modelListener.reqError("ad is null!");
                    nativeListener.error("tt","tt:"+mCodeId+":"+"ad is null!");
                }else {
                    for (int i=0;i<ads.size();i++){
                        // The express view is taken before render() runs in
                        // bindInteractionListener, so the list holds views that are still
                        // rendering.
                        NativeModelData data =new NativeModelData(ads.get(i).getExpressAdView());
                        dataList.add(data);
                        setupDislike(ads.get(i));
                        // The dislike dialog is set up before the interaction listener, and
                        // render() at the end of bindInteractionListener starts rendering.
                        bindInteractionListener(ads.get(i));
                    }
                    // Called once for the whole batch as soon as every ad has been wrapped, not
                    // after their renders finish.
                    modelListener.reqSuccess(dataList);

                }

            }
        });
    }

    private void setupDislike(TTNativeExpressAd ad) {
        //设置dislike回调
        List<FilterWord> words = ad.getFilterWords();
        // The dialog lists this ad's own filter words, so each ad gets a separate dialog instance.
        final DislikeDialog mDislikeDialog = new DislikeDialog(context, words);
        mDislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
            @Override
            public void onItemClick(FilterWord filterWord) {
            }
        });
        ad.setDislikeDialog(mDislikeDialog);
        // The cast needs the context given to the constructor to be an Activity; any other Context
        // throws ClassCastException here.
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
            }


            @Override
            public void onCancel() {

            }
        });
    }

    private void bindInteractionListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                // The ad's toString loses the package prefix and all dots, e.g.
                // "com.bytedance.sdk.openadsdk.core.a.b@1f2e" becomes ".a.b@1f2e" and then
                // "ab@1f2e".
                String source = ad.toString().replace("com.bytedance.sdk.openadsdk.core","").replace(".","");

                // The click key is "tt:" plus the code id, with backgroundType 0, the derived
                // source as switch_xxl and an empty title.
                nativeListener.click("tt:"+mCodeId,0,source,"");
            }

            @Override
            public void onAdShow(View view, int i) {
                String source = ad.toString().replace("com.bytedance.sdk.openadsdk.core","").replace(".","");

                nativeListener.show("tt:"+mCodeId,0,source,"");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // This can follow an earlier reqSuccess for the same batch, since reqSuccess does
                // not wait for rendering.
                modelListener.reqError(s);
                nativeListener.error("tt","tt:"+mCodeId+":"+i+":"+s);
            }

            @Override
            public void onRenderSuccess(View view, float normalWidth, float normalHeight) {
            }
        });
        // render() comes after the listener is set so that its result reaches onRenderSuccess or
        // onRenderFail.
        ad.render();
    }
}
