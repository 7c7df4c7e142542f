/*
 * Requests a batch of template native ads from the qq.e ad SDK at a given size and count. Each
 * returned view is wrapped in a NativeModelData and rendered, and the whole list is handed to the
 * NativeModelListener. A failed request, an empty result or a render failure is reported to both
 * NativeModelListener and NativeListener. Exposure and click reports go only to NativeListener,
 * with an id taken from the view's toString. The beans list is a field that is cleared at the
 * start of loadAd and filled once per successful batch.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;
import android.util.Log;

import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.bean.NativeModelData;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TxNativeModelAd {

    private  NativeListener  nativeListener;

    private String txAppId;
    private String  adZoneId;
    private NativeExpressAD nativeExpressAD;
    /**
     * The number of ads requested, passed to loadAD.
     */
    private  Integer  adNum=0;
    private  NativeModelListener  listener;
    /**
     * Raw list of NativeModelData wrappers. This same list object is passed to reqSuccess, and
     * loadAd clears it at its start.
     */
    private ArrayList beans =new ArrayList();
    private Activity mActivity;
    private int width;
    private int height;
    private long start_time;
    public TxNativeModelAd(Activity mActivity, NativeModelListener listener, NativeListener nativeListener, String txAppId, String adZoneId,int width,int height,Integer  adNum) {
        this.mActivity=mActivity;
        this.listener=listener;
        this.nativeListener=nativeListener;
        this.txAppId=txAppId;
        this.adZoneId=adZoneId;
        this.width=width;
        this.height=height;
        this.adNum=adNum;
        loadAd();
    }
    private  void  loadAd(){
        start_time=System.currentTimeMillis();
        // Clearing first keeps wrappers from an earlier batch out of this one.
        beans.clear();
        // Every ad in the batch uses this one size.
        ADSize adSize= new ADSize(width,height);
        nativeExpressAD = new NativeExpressAD(mActivity, adSize, txAppId, adZoneId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Request errors give NativeListener only the message, without the "tx:" and zone
                // prefix that the other error reports carry.
                listener.reqError(adError.getErrorMsg());
                nativeListener.error("tx",adError.getErrorMsg());
            }
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty list counts as failure. The caller gets "ad is null!", and
                // NativeListener gets "tx:" plus the zone and ":ad is null!".
                if(list!=null&&!list.isEmpty()){
                    for(int i=0;i<list.size();i++) {
                        // Views are wrapped and rendered in list order. reqSuccess fires once,
                        // after the loop, with all the wrappers. It does not wait for render
                        // results, which arrive through onRenderSuccess or onRenderFail.
                        beans.add(new NativeModelData(list.get(i)));
                        list.get(i).render();
                    }
                    Log.i("interface_time","Native_Model_AD_TX_get："+(System.currentTimeMillis()-start_time));
                    listener.reqSuccess(beans);

                }else{
                    listener.reqError("ad is null!");
                    nativeListener.error("tx","tx:"+adZoneId+":"+"ad is null!");
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // No error object is given for a render failure, so the view's toString is used as
                // the message.
                listener.reqError(nativeExpressADView.toString());
                nativeListener.error("tx","tx:"+adZoneId+":"+nativeExpressADView.toString());
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.i("interface_time","Native_Model_AD_TX_show："+(System.currentTimeMillis()-start_time));
                // The id is what remains of toString after the class name is removed and the
                // listed punctuation is stripped. If toString gives the class name followed by
                // "@1a2b", the id becomes "1a2b".
                String className=nativeExpressADView.toString().replace("com.qq.e.ads.nativ.NativeExpressADView","");
                String adId = className.replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
                nativeListener.show("tx:"+adZoneId,0,adId,"");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

                // Clicks use the same derivation as exposure, so the show and click reports for
                // one view carry the same id.
                String className=nativeExpressADView.toString().replace("com.qq.e.ads.nativ.NativeExpressADView","");
                String adId = className.replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
                nativeListener.click("tx:"+adZoneId,0,adId,"");


            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });

        // Video and browser options are set before loadAD, so they apply to this batch.
        nativeExpressAD.setVideoOption( new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.setBrowserType(BrowserType.Inner); // 设置广告打开页面

        nativeExpressAD.loadAD(adNum);
    }

}
