/*
 * Requests up to three feed ads and turns each ad that has at least one image into a
 * NativeElementData holding its image URLs, icon, title, description, source and the raw ad. The
 * filled list goes to nativeAdListener.reqSuccess. A request error or an empty result goes to both
 * nativeAdListener.reqError and nativeListener.error. Each data object carries nativeListener and
 * the tag "tt" for later use.
 */
package com.bravonor.adsdk.TTAd;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bravonor.adsdk.Interface.NativeAdListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.NativeElementData;

import java.util.ArrayList;
import java.util.List;

public class TtNativeAd {
    /**
     * Raw list of NativeElementData; this same instance is passed to reqSuccess rather than a
     * copy.
     */
    private ArrayList adList=new ArrayList();

    private TTAdNative mTTAdNative;
    private Context context;
    private String mCodeId;
    private NativeAdListener nativeAdListener;
    private NativeListener nativeListener;

    public TtNativeAd(Context context, String codeId, NativeAdListener nativeAdListener, NativeListener nativeListener) {
        this.context=context;
        mCodeId=codeId;
        this.nativeAdListener=nativeAdListener;
        this.nativeListener=nativeListener;
        loadFeedAd();
    }

    private void loadFeedAd(){
        // Clearing first keeps ads from an earlier load out of the list handed to reqSuccess.
        adList.clear();//先清除所有数据再加载广告。
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //创建feed广告请求类型参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(3) //请求广告数量
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {

                nativeAdListener.reqError(message);

                // The error text is the bare SDK message, without the "tt:code id:code" prefix
                // used by the other loaders here.
                nativeListener.error("tt",message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {

                // A null or empty response counts as an error and reports the fixed text "ad is
                // null!" to both listeners.
                if (ads == null || ads.isEmpty()){
                    nativeAdListener.reqError("ad is null!");
                    nativeListener.error("tt","ad is null!");
                }else {
                    for (int i=0;i<ads.size();i++){
                        List<String> imgList=new ArrayList<>();

                        //没有图片的广告跳过，其余广告照常回调
                        if (ads.get(i).getImageList()==null||ads.get(i).getImageList().isEmpty()){
                            continue;
                        }
                        for (int j=0;j<ads.get(i).getImageList().size();j++){
                            // Collects every image URL in order, so imgList.get(0) equals the main
                            // picture passed just below.
                            imgList.add(ads.get(i).getImageList().get(j).getImageUrl());
                        }
                        // The first image is the main picture and imgList holds every image URL.
                        // An ad without an icon gets an empty icon URL. The raw TTFeedAd travels
                        // inside the data object.
                        NativeElementData data =new NativeElementData(0,ads.get(i).getImageList().get(0).getImageUrl(),
                                ads.get(i).getIcon()==null?"":ads.get(i).getIcon().getImageUrl(),ads.get(i).getTitle(),ads.get(i).getDescription(),
                                "0","","","",ads.get(i).getSource(),"",imgList,"",ads.get(i));
                        // The listener and the "tt" tag are attached so events raised later from
                        // the data object can be reported with this source.
                        data.setNativeListener(nativeListener);
                        data.setSwitch_xxl("tt");
                        adList.add(data);
                    }
                    // Reached even if every ad was skipped for lacking images, e.g. three ads with
                    // no images give reqSuccess with an empty list and no error.
                    nativeAdListener.reqSuccess(adList);

                }
            }
        });
    }

}
