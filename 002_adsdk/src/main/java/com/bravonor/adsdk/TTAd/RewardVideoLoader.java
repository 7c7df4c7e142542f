/*
 * Builds a reward-video ad slot and requests one reward video from the TT ad SDK as soon as the
 * object is constructed. Load, cache, show, click, close, completion and playback-error events go
 * to a RewardVideoADListener, and "tt"-tagged reports go to a RewardStateListener. The constructor
 * calls buildSlot, which stores the AdSlot in a field and then calls loadAd, which reads that
 * field, so the two must run in that order. Failures are routed by spareType: when it is empty the
 * caller hears of them, otherwise only the state listener does.
 */
package com.bravonor.adsdk.TTAd;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;

public class RewardVideoLoader {
    private Activity activity;
    private RewardVideoADListener listener;
    private AdSlot adSlot;
    private TTAdNative adNative;
    private String codeId;
    private String spareType;
    private RewardStateListener stateListener;

    /**
     * Fields are assigned before buildSlot, since the callbacks it starts read listener,
     * stateListener, codeId and spareType.
     */
    public RewardVideoLoader(Activity activity, RewardVideoADListener listener,String codeId,String spareType,RewardStateListener stateListener) {
        this.activity=activity;
        this.listener=listener;
        this.codeId=codeId;
        this.spareType=spareType;
        this.stateListener=stateListener;
        buildSlot(codeId);
    }

    private void buildSlot(String codeId) {
        // One ad is requested at 1080x1920, with a reward amount of 1 under the name given below
        // and an empty user id.
        adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("奖励") //奖励的名称
                .setRewardAmount(1) //奖励的数量
                .setUserID("") //用户id
                .build();
        // loadAd reads the adSlot field, so it has to come after the assignment above.
        loadAd();
    }

    private void loadAd() {
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadRewardVideoAd(adSlot,new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // A null or non-empty spareType skips the caller's failure callback. The state
                // listener is told in either case and receives spareType.
                if("".equals(spareType)){
                    listener.videoAdFailed(message);
                }
                // For codeId "945", code 20001 and message "no fill", the report reads
                // "tt:945:20001:no fill".
                stateListener.error("tt","tt:"+codeId+":"+code+":"+message,spareType);
            }
            //视频广告资源加载到缓存的回调 (下载完整视频)
            @Override
            public void onRewardVideoCached() {
                listener.videoCached();
            }

            //视频广告素材加载到的回调
            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                listener.videoLoadSuccess();
                // The ad object is passed only to readyShow; this class keeps no reference to it.
                // The download bar is switched on before the interaction listener is attached.
                stateListener.readyShow(true,ad,"tt");
                ad.setShowDownLoadBar(true);
                //设置广告互动监听回调
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    //视频广告展示回调
                    @Override
                    public void onAdShow() {
                        listener.videoADShow();
                        // Show and click reports carry "tt:" plus codeId only.
                        stateListener.show("tt:"+codeId);
                    }

                    //视频广告被关闭
                    @Override
                    public void onAdClose() {
                        // Closing reaches only the caller; stateListener gets no close report.
                        listener.videoAdClose();
                    }

                    //点击视频广告下载条
                    @Override
                    public void onAdVideoBarClick() {
                        listener.videoADClick();
                        stateListener.click("tt:"+codeId);

                    }

                    //视频播放完成
                    @Override
                    public void onVideoComplete() {
                        listener.videoPlayComplete();
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error follows the same spareType routing as a load error. Its
                        // report has no numeric code, so codeId "945" gives "tt:945:videoError".
                        if("".equals(spareType)){
                            listener.videoAdFailed("videoError");
                        }
                        stateListener.error("tt","tt:"+codeId+":"+"videoError",spareType);

                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效 rewardAmount：奖励份额 rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    //视频跳过回调
                    @Override
                    public void onSkippedVideo() {

                    }

                });
            }

        });
    }
}
