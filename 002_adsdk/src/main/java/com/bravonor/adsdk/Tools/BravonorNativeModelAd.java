/*
 * Loads native feed ads as ready-built views for one slot, with the same two-step switch flow plus
 * a size. setAdSize stores the width and height. The switch reply in onReqSuccess (tag 1) sets
 * adNum and adjusts the size through applyScale or fixed defaults. It then loads from the server
 * API ("kj"), Baidu H5 views ("bd"), TxNativeModelAd ("tx") or TtNativeModelAd ("tt"). "kj" and
 * "bd" results are wrapped in NativeModelData, collected in modelList and passed to the caller's
 * NativeModelListener, while the other two sources get that listener directly. nativeListener
 * turns clicks, shows and errors into encrypted reports through AdApi.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.baidu.mobads.BaiduNativeAdPlacement;
import com.baidu.mobads.BaiduNativeH5AdView;
import com.baidu.mobads.BaiduNativeH5AdViewManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.TTAd.TtNativeModelAd;
import com.bravonor.adsdk.TXAd.TxNativeModelAd;
import com.bravonor.adsdk.Utils.CryptUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.PrefsStore;
import com.bravonor.adsdk.Utils.ResourceUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.AdApi;
import com.bravonor.adsdk.bean.NativeData;
import com.bravonor.adsdk.bean.NativeElementData;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.global.KJADSize;
import com.bravonor.adsdk.view.BravonorNativeModelView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same switch-then-load flow as BravonorNativeAd, but it returns ready-made views (NativeModelData)
 * sized from adWidth and adHeight.
 */
public class BravonorNativeModelAd implements ReqCallBack {
    private Activity activity;
    private String slotId;
    private NativeModelListener listener;
    /**
     * This is the same list object the caller receives from reqSuccess; requestAd_KJ and
     * loadBaiduAd clear it before each new load.
     */
    private ArrayList modelList = new ArrayList();
    /**
     * Number of Baidu views to build, set only by a successful switch reply; until then it is 0,
     * so a Baidu fallback after the very first switch failure builds no views and reports an empty
     * list.
     */
    private Integer adNum = 0;
    private long requestTime;
    /**
     * Width and height start at 0 and keep whatever setAdSize, applyScale or the "tt" defaults
     * wrote last; a width of -1 and a height of -2 are the values those steps replace.
     */
    int adWidth = 0;
    int adHeight = 0;
    public BravonorNativeModelAd(Activity mActivity, String mSlotId, NativeModelListener mListener){
        this.activity = mActivity;
        this.slotId = mSlotId;
        this.listener = mListener;
    }
    /**
     * Must be called before requestAd, because the switch reply reads these fields and may rewrite
     * them during the same load.
     */
    public void setAdSize(KJADSize mKJADSize){
        this.adWidth = mKJADSize.getWidth();
        this.adHeight = mKJADSize.getHeight();
    }
    public void requestAd(){
        requestTime = System.currentTimeMillis();
        // The switch request uses the "switch" action and the "xxl" type, is encrypted, and is
        // answered through onReqSuccess or onReqFailed.
        String data = ParamBuilder.buildSwitchParams(activity,"switch",slotId,"xxl");
        String postData = CryptUtils.encrypt(data);
        AdApi.requestSwitch(postData,this);
    }
    /**
     * Unlike BravonorNativeAd, source, id, cbACC and cID are passed through unchanged for every
     * source.
     */
    private NativeListener nativeListener = new NativeListener() {
        @Override
        public void click(String source,int id,String cbACC, String cID) {
            String data = ParamBuilder.buildEventParams(activity,"click",slotId,id,cbACC,source,cID);
            String postData = CryptUtils.encrypt(data);
            AdApi.reportEvent(postData,BravonorNativeModelAd.this);
        }

        @Override
        public void show(String source,int id,String cbACC, String cID) {
            String data = ParamBuilder.buildEventParams(activity,"show",slotId,id,cbACC,source,cID);
            String postData = CryptUtils.encrypt(data);
            AdApi.reportEvent(postData,BravonorNativeModelAd.this);
        }

        @Override
        public void error(String source,String errorInfo) {
            String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId,source, errorInfo);
            String postData = CryptUtils.encrypt(data);
            AdApi.reportError(postData,BravonorNativeModelAd.this);
        }
    };
    @Override
    public void onReqSuccess(int tag, Object obj) {
        // Tag 0 is handled as the ad reply and tag 1 as the switch reply; any other tag does
        // nothing.
        switch (tag){
            case 0:
                NativeData nativeData = new Gson().fromJson(CryptUtils.decrypt(obj.toString()), NativeData.class);
                if (null != nativeData){
                    if ("200".equals(nativeData.getCode())){
                        // An empty list counts as a failure here: the caller gets "ad is null", a
                        // "getAD" report is sent, and break skips reqSuccess.
                        if (nativeData.getBeanList().isEmpty()){
                            listener.reqError("ad is null");
                            String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "getAD","ad is null");
                            String postData = CryptUtils.encrypt(data);
                            AdApi.reportError(postData,BravonorNativeModelAd.this);
                            break;
                        }
                        for (NativeElementData bean : nativeData.getBeanList()) {
                            // Each bean becomes its own view sized from the current adWidth and
                            // adHeight, so applyScale must already have run; the data object also
                            // keeps the bean and listener for later event reports.
                            BravonorNativeModelView mBravonorNativeModelView = new BravonorNativeModelView(activity,bean);
                            mBravonorNativeModelView.setAdSize(adWidth,adHeight);
                            mBravonorNativeModelView.setListener(nativeListener);
                            NativeModelData nativeModelData = new NativeModelData(mBravonorNativeModelView);
                            nativeModelData.setSwitchAd("kj");
                            nativeModelData.setNativeResponse(bean);
                            nativeModelData.setNativeListener(nativeListener);
                            modelList.add(nativeModelData);
                        }
                        Log.i("interface_time","Native_Model_AD_KJ_get："+(System.currentTimeMillis()-requestTime));

                        // modelList is not cleared here but in requestAd_KJ, which runs before
                        // this reply arrives.
                        listener.reqSuccess(modelList);
                    }else {
                        if (null != nativeData.getMsg()){
                            listener.reqError(nativeData.getMsg());
                            String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "getAD", nativeData.getMsg());
                            String postData = CryptUtils.encrypt(data);
                            AdApi.reportError(postData,BravonorNativeModelAd.this);
                        }else {
                            listener.reqError("出错了");
                            String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "getAD","出错了");
                            String postData = CryptUtils.encrypt(data);
                            AdApi.reportError(postData,BravonorNativeModelAd.this);
                        }
                    }
                }else {
                    listener.reqError("出错了");
                }
                break;
            case 1:
                Log.i("interface_time","Native_Model_AD_switch："+(System.currentTimeMillis()-requestTime));
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(CryptUtils.decrypt(obj.toString()));
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)){
                        String source = jsonObject.getString("source");
                        // getInt throws JSONException if adNum is missing, so every source's reply
                        // needs it even though only "bd" and "tx" use it.
                        adNum = jsonObject.getInt("adNum");
                        if ("kj".equals(source)){
                            // The scale is applied before loading, so the views built from the
                            // reply use the adjusted size.
                            applyScale(jsonObject.getString("codeScale"),source);
                            requestAd_KJ();
                        }else if ("bd".equals(source)){
                            applyScale(jsonObject.getString("codeScale"),source);
                            // appID is stored before initBaiduSdk reads it, and the zone id is
                            // kept for the Baidu fallback in onReqFailed.
                            PrefsStore.putString(activity,"bravonor_baidu_appID",jsonObject.getString("appID"));
                            initBaiduSdk();
                            PrefsStore.putString(activity,"bravonor_baidu_adZoneId_xxl",jsonObject.getString("codeZoneId"));
                            loadBaiduAd(jsonObject.getString("codeZoneId"));
                        }else if ("tx".equals(source)){
                            applyScale(jsonObject.getString("codeScale"),source);
                            // The "tx" settings are saved to PrefsStore and also passed directly,
                            // with the size and adNum, to TxNativeModelAd, which receives the
                            // caller's listener.
                            PrefsStore.putString(activity,"bravonor_tx_appID",jsonObject.getString("appID"));
                            PrefsStore.putString(activity,"bravonor_tx_adZoneId_xxl",jsonObject.getString("codeZoneId"));
                            new TxNativeModelAd(activity,listener,nativeListener,jsonObject.getString("appID"),jsonObject.getString("codeZoneId"),adWidth,adHeight,adNum);
                        }else if ("tt".equals(source)){
                            // "tt" skips applyScale: a height of -2 becomes 0 and a width of -1
                            // becomes 360, and these values stay in the fields for later requests.
                            if (adHeight == -2){
                                adHeight = 0;
                            }
                            if (adWidth == -1){
                                adWidth = 360;
                            }
                            TTAdSdk.init(activity,AdCenter.getInstance(activity).buildConfig(activity,jsonObject.getString("appID")));
                            new TtNativeModelAd(activity,jsonObject.getString("codeZoneId"),listener,nativeListener,adWidth,adHeight);
                        }
                    }else {
                        // optString is checked first so a missing msg falls back to the fixed text
                        // instead of throwing.
                        if (null != jsonObject.optString("msg", null)){
                            listener.reqError(jsonObject.getString("msg"));
                            String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "switch",jsonObject.getString("msg"));
                            String postData = CryptUtils.encrypt(data);
                            AdApi.reportError(postData,BravonorNativeModelAd.this);
                        }else {
                            listener.reqError("出错了");
                            String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "switch","出错了");
                            String postData = CryptUtils.encrypt(data);
                            AdApi.reportError(postData,BravonorNativeModelAd.this);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors, including any missing key read with getString or getInt, are
                    // told to the caller and reported with category "switch".
                    e.printStackTrace();
                    listener.reqError("解析出错");
                    String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "switch","解析出错");
                    String postData = CryptUtils.encrypt(data);
                    AdApi.reportError(postData,BravonorNativeModelAd.this);
                }
                break;
        }
    }

    // Fills in default width and derives the height from a "w:h" scale when the size was left to wrap
    private void applyScale(String s, String source) {
        if (adWidth == -1){
            adWidth = GlobalConstants.Width;
        }
        if (adHeight == -2){
            // The height comes from GlobalConstants.Width, not adWidth, divided by w/h; e.g. with
            // Width 1080, "16:9" gives 1080 / 1.777… = 607.5, cast to 607.
            String[] split = s.split(":");
            // "tx" keeps -2 and leaves the height to TxNativeModelAd.
            if ("tx".equals(source)){
                adHeight = -2;
            }else {
                // A scale that does not split into exactly two parts, such as "" or "16", leaves
                // the height at -2.
                if (split.length == 2){
                    adHeight = (int) (GlobalConstants.Width/(Float.valueOf(split[0])/Float.valueOf(split[1])));
                }
            }
        }
    }

    private void requestAd_KJ() {
        // Clearing first drops the views of any earlier load; the caller's reference to modelList
        // sees the same clear.
        modelList.clear();
        requestTime = System.currentTimeMillis();
        String data = ParamBuilder.buildAdParams(activity,"xxl",slotId);
        String postData = CryptUtils.encrypt(data);
        AdApi.requestAd(postData,BravonorNativeModelAd.this);
    }

    @Override
    public void onReqFailed(int tag, String err) {
        // Only a failed ad request reaches the caller; a failed switch falls back to Baidu, and
        // failed reports leave the views as they are.
        switch (tag){
            case 0:
                Log.i("return","get_f:"+err);
                listener.reqError(err);
                // nativeListener.error builds the usual exception report, here with "getAD" as the
                // category.
                nativeListener.error("getAD",err);
                break;
            case 1:
                Log.i("return","switch_f:"+err);
                // A failed switch leaves adNum and the size as the last successful switch set
                // them, and those values drive the fallback below.
                nativeListener.error("switch",err);
                initBaiduSdk();
                loadBaiduAd(PrefsStore.getString(activity,"bravonor_baidu_adZoneId_xxl"));//备用预留，进行备用广告平台请求
                break;
        }
    }
    private void initBaiduSdk() {
        // Reads the app id from PrefsStore, so the "bd" branch must store it first.
        AdView.setAppSid(activity, PrefsStore.getString(activity,"bravonor_baidu_appID"));
    }

    private void loadBaiduAd(String id) {
        Log.i("kj_adZoneID",id);
        requestTime = System.currentTimeMillis();
        modelList.clear();
        // One H5 view is built for each unit of adNum; with adNum 3, three placements on the same
        // zone id are requested and added to modelList in order.
        for ( int i =0;i<adNum;i++){
            BaiduNativeAdPlacement placement = new BaiduNativeAdPlacement();

            // 准备上下文环境信息
            placement.setSessionId(1);
            placement.setApId(id);
            // 获取信息流广告视图
            BaiduNativeH5AdView mBaiduNativeAdView= BaiduNativeH5AdViewManager.getInstance().getBaiduNativeH5AdView(activity, placement, ResourceUtils.getDrawableId(activity,"recmd_blue_baidu"));
            // Each view is requested with the adjusted adWidth and adHeight; its outcome arrives
            // later through the event listener set below.
            mBaiduNativeAdView.makeRequest(new RequestParameters.Builder().setWidth(adWidth).setHeight(adHeight).build());
            NativeModelData nativeModelData = new NativeModelData(mBaiduNativeAdView);
            modelList.add(nativeModelData);
            mBaiduNativeAdView.setEventListener(new BaiduNativeH5AdView.BaiduNativeH5EventListner() {
                @Override
                public void onAdClick() {
                    // These events carry no id or token, so id 0 and cbACC "0" are sent with
                    // source "bd".
                    String data = ParamBuilder.buildEventParams(activity,"click",slotId,0,"0","bd","");
                    String postData = CryptUtils.encrypt(data);
                    AdApi.reportEvent(postData,BravonorNativeModelAd.this);
                }
                @Override
                public void onAdDataLoaded() {//数据加载
                }
                @Override
                public void onAdShow() {//信息流展示成功回调
                    Log.i("interface_time","Native_Model_AD_BD_show："+(System.currentTimeMillis()-requestTime));

                    String data = ParamBuilder.buildEventParams(activity,"show",slotId,0,"0","bd","");
                    String postData = CryptUtils.encrypt(data);
                    AdApi.reportEvent(postData,BravonorNativeModelAd.this);
                }
                @Override
                public void onAdFail(String s) {//广告失败回调
                    // Each failing view calls reqError on its own, and this can come after the
                    // caller has already received reqSuccess below.
                    listener.reqError(s);
                    String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "bd", s);
                    String postData = CryptUtils.encrypt(data);
                    AdApi.reportError(postData,BravonorNativeModelAd.this);
                }
            });

        }
        Log.i("interface_time","Native_Model_AD_BD_get："+(System.currentTimeMillis()-requestTime));
        // reqSuccess runs right after the requests start, without waiting for onAdDataLoaded,
        // which does nothing here; with adNum 0 the list is empty.
        listener.reqSuccess(modelList);
    }
}
