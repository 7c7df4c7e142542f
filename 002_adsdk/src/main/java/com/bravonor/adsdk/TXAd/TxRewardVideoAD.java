/*
 * Requests a reward video from the qq.e ad SDK when the object is constructed. Load, cache,
 * exposure, click, completion, close and error callbacks are forwarded to a RewardVideoADListener,
 * with "tx"-tagged reports going to a RewardStateListener. The loaded RewardVideoAD is handed over
 * only through readyShow, so showing it is up to that listener's holder. onADShow and onReward
 * forward nothing, and the show report is triggered by exposure.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;

import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

public class TxRewardVideoAD {
    private Activity mActivity;
    private  RewardVideoADListener rewardVideoADListener;
    private RewardVideoAD txrewardVideoAD;
    private String txAppId;
    private String adZoneId;
    private String spareType;
    private RewardStateListener rewardStateListener;
    public TxRewardVideoAD(Activity mActivity, RewardVideoADListener rewardVideoADListener, String txAppId, String adZoneId,String spareType,RewardStateListener rewardStateListener) {
        this.mActivity=mActivity;
        this.rewardVideoADListener=rewardVideoADListener;
        this.txAppId=txAppId;
        this.adZoneId=adZoneId;
        this.spareType=spareType;
        this.rewardStateListener=rewardStateListener;
        loadAd();
    }
    private void loadAd(){
        txrewardVideoAD = new RewardVideoAD(mActivity, txAppId, adZoneId, new com.qq.e.ads.rewardvideo.RewardVideoADListener() {
            @Override
            public void onADLoad() {
                rewardVideoADListener.videoLoadSuccess();
                // txrewardVideoAD is the field assigned by the constructor call around this
                // listener. loadAD runs only after that assignment, so the field is set when
                // onADLoad hands it on.
                rewardStateListener.readyShow(true,txrewardVideoAD,"tx");

            }
            @Override
            public void onVideoCached() {
                rewardVideoADListener.videoCached();

            }
            @Override
            public void onADShow() {
                //广告展示
            }
            @Override
            public void onADExpose() {
                //广告曝光
                rewardVideoADListener.videoADShow();
                // The show report carries only "tx:" plus the zone id.
                rewardStateListener.show("tx:"+adZoneId);

            }
            @Override
            public void onReward() {
                //广告播放过程中达到奖励条件的回调

            }
            @Override
            public void onADClick() {
                //广告点击
                rewardVideoADListener.videoADClick();
                rewardStateListener.click("tx:"+adZoneId);


            }
            @Override
            public void onVideoComplete() {
                //视频播放完毕的回调
                rewardVideoADListener.videoPlayComplete();

            }
            @Override
            public void onADClose() {
                //广告关闭
                rewardVideoADListener.videoAdClose();

            }
            @Override
            public void onError(AdError adError) {
                // An empty spareType sends the failure to the caller. A null or non-empty value
                // reports only to rewardStateListener, together with spareType.
                if("".equals(spareType)){
                    rewardVideoADListener.videoAdFailed(adError.getErrorMsg());
                }
                // For zone "z1", code 5004 and message "no ad", the report reads "tx:z1:5004:no
                // ad".
                rewardStateListener.error("tx","tx:"+adZoneId+":"+adError.getErrorCode()+":"+adError.getErrorMsg(),spareType);

            }
        });
        // The request starts here, once the listener and the field are both in place.
        txrewardVideoAD.loadAD();
    }
}
