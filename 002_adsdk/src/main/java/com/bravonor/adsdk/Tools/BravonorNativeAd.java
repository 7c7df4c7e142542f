/*
 * Loads native feed ads for one slot in two steps: requestAd sends an encrypted switch request,
 * and the switch reply in onReqSuccess (tag 1) picks a source. The source is the server's own ad
 * API ("kj"), the Baidu feed SDK ("bd") or TtNativeAd ("tt"). Ads from the first two land in
 * adList, are tagged with their source and given nativeListener, then go to the caller's
 * NativeAdListener through reqSuccess. nativeListener turns later clicks, shows and errors into
 * encrypted reports through AdApi, with this object as the callback. requestTime, adList and the
 * Baidu settings in PrefsStore are shared across these steps, so each stage overwrites what the
 * previous one left.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.NativeAdListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.TTAd.TtNativeAd;
import com.bravonor.adsdk.Utils.CryptUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.PrefsStore;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.AdApi;
import com.bravonor.adsdk.bean.NativeData;
import com.bravonor.adsdk.bean.NativeElementData;
import com.bravonor.adsdk.center.AdCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BravonorNativeAd implements ReqCallBack {
    private Activity activity;
    private String slotId;
    private String sourceFlag = "0";
    private NativeAdListener listener;
    /**
     * Holds the ads for the current load; the caller receives this same list object in reqSuccess,
     * and requestAd_KJ and loadBaiduAd clear it at the start of the next load.
     */
    private ArrayList adList = new ArrayList();
    /**
     * Start of the current stage in milliseconds; requestAd, requestAd_KJ and loadBaiduAd each
     * reset it, so each timing log measures from the last stage, not from the first call.
     */
    private long requestTime;
    public BravonorNativeAd(Activity mActivity, String mSlotId, NativeAdListener mListener){
        this.activity = mActivity;
        this.slotId = mSlotId;
        this.listener = mListener;
    }
    public void requestAd(){
        requestTime = System.currentTimeMillis();
        // Switch parameters use the "switch" action and the "xxl" type and are encrypted before
        // posting; the reply comes back through onReqSuccess or onReqFailed on this object.
        String data = ParamBuilder.buildSwitchParams(activity,"switch",slotId,"xxl");
        String postData = CryptUtils.encrypt(data);
        AdApi.requestSwitch(postData,this);
    }
    /**
     * Shared by every ad this class hands out; each ad calls it with its own source tag, and the
     * tag decides which fields go into the report.
     */
    private NativeListener nativeListener = new NativeListener() {
        @Override
        public void click(String source,int id,String cbACC, String cID) {
            if ("kj".equals(source)){
                // For "kj" ads the id, cbACC and cID given by the ad are passed through unchanged,
                // unlike the other two sources.
                String data = ParamBuilder.buildEventParams(activity,"click",slotId,id,cbACC,"kj",cID);
                String postData = CryptUtils.encrypt(data);
                AdApi.reportEvent(postData,BravonorNativeAd.this);
            }else if ("bd".equals(source)){
                // For "bd" the id is fixed at 0, cID is empty and cbACC is a fresh random token: a
                // UUID such as 123e4567-e89b-12d3-a456-426614174000 loses its four dashes and
                // becomes 32 hex characters.
                String cbACC1 = UUID.randomUUID().toString().replaceAll("-", "");
                String data = ParamBuilder.buildEventParams(activity,"click",slotId,0,cbACC1,"bd","");
                String postData = CryptUtils.encrypt(data);
                AdApi.reportEvent(postData,BravonorNativeAd.this);
            }else if ("tt".equals(source)){
                // Same report shape as "bd", with a new token on each call, so two clicks on one
                // ad send different cbACC values.
                String cbACC1 = UUID.randomUUID().toString().replaceAll("-", "");
                String data = ParamBuilder.buildEventParams(activity,"click",slotId,0,cbACC1,"tt","");
                String postData = CryptUtils.encrypt(data);
                AdApi.reportEvent(postData,BravonorNativeAd.this);
            }
        }

        @Override
        public void show(String source,int id,String cbACC, String cID) {
            if ("kj".equals(source)){
                // Show reports mirror the click reports for each source, with "show" as the
                // action.
                String data = ParamBuilder.buildEventParams(activity,"show",slotId,id,cbACC,"kj",cID);
                String postData = CryptUtils.encrypt(data);
                AdApi.reportEvent(postData,BravonorNativeAd.this);
                Log.i("interface_time","Native_AD_KJ_show："+(System.currentTimeMillis()-requestTime));

            }else if ("bd".equals(source)){
                String cbACC1 = UUID.randomUUID().toString().replaceAll("-", "");
                String data = ParamBuilder.buildEventParams(activity,"show",slotId,0,cbACC1,"bd","");
                String postData = CryptUtils.encrypt(data);
                AdApi.reportEvent(postData,BravonorNativeAd.this);
                Log.i("interface_time","Native_AD_BD_show："+(System.currentTimeMillis()-requestTime));

            }else if ("tt".equals(source)){
                String cbACC1 = UUID.randomUUID().toString().replaceAll("-", "");
                String data = ParamBuilder.buildEventParams(activity,"show",slotId,0,cbACC1,"tt","");
                String postData = CryptUtils.encrypt(data);
                AdApi.reportEvent(postData,BravonorNativeAd.this);
            }
        }

        @Override
        public void error(String source,String errorInfo) {
            // The source passed in by the ad becomes the category of the exception report, so one
            // report format covers every ad-side failure.
            String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId,source, errorInfo);
            String postData = CryptUtils.encrypt(data);
            AdApi.reportError(postData,BravonorNativeAd.this);
        }
    };
    @Override
    public void onReqSuccess(int tag, Object obj) {
        // Tag 0 is handled as the reply to the ad request from requestAd_KJ and tag 1 as the reply
        // to the switch request; any other tag does nothing.
        switch (tag){
            case 0:
                // The reply body is decrypted before Gson parses it; a null result is told to the
                // caller but, unlike a non-200 code, is not reported.
                NativeData nativeData = new Gson().fromJson(CryptUtils.decrypt(obj.toString()), NativeData.class);
                if (null != nativeData){
                    if ("200".equals(nativeData.getCode())){
                        // Beans are added before they are tagged, which works because the loop
                        // changes the same objects the list now holds; the "kj" tag and
                        // nativeListener make their later clicks and shows report as "kj" events.
                        adList.addAll(nativeData.getBeanList());
                        for (NativeElementData bean : nativeData.getBeanList()) {
                            bean.setNativeListener(nativeListener);
                            bean.setSwitch_xxl("kj");
                        }
                        Log.i("interface_time","Native_AD_KJ_get："+(System.currentTimeMillis()-requestTime));

                        // There is no emptiness check, so an empty bean list still reaches
                        // reqSuccess as an empty adList.
                        listener.reqSuccess(adList);
                    }else {
                        // A non-200 code is both told to the caller and reported with category
                        // "getAD", using the server's msg when present and a fixed fallback text
                        // otherwise.
                        if (null != nativeData.getMsg()){
                            listener.reqError(nativeData.getMsg());
                            String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "getAD", nativeData.getMsg());
                            String postData = CryptUtils.encrypt(data);
                            AdApi.reportError(postData,BravonorNativeAd.this);
                        }else {
                            listener.reqError("出错了");
                            String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "getAD","出错了");
                            String postData = CryptUtils.encrypt(data);
                            AdApi.reportError(postData,BravonorNativeAd.this);
                        }
                    }
                }else {
                    listener.reqError("出错了");
                }
                break;
            case 1:
                Log.i("interface_time","Native_AD_switch："+(System.currentTimeMillis()-requestTime));
                JSONObject jsonObject = null;
                try {
                    // getString throws JSONException for a missing key, so a reply lacking code,
                    // source, appID or codeZoneId ends in the catch below as a parse error.
                    jsonObject = new JSONObject(CryptUtils.decrypt(obj.toString()));
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)){
                        String source = jsonObject.getString("source");
                        if ("kj".equals(source)){
                            requestAd_KJ();
                        }else if ("bd".equals(source)){
                            // appID must be stored before initBaiduSdk runs, because that method
                            // reads it back from PrefsStore instead of taking it as an argument.
                            PrefsStore.putString(activity,"bravonor_baidu_appID",jsonObject.getString("appID"));
                            initBaiduSdk();
                            // The zone id is kept so onReqFailed can load Baidu ads from the last
                            // known zone when a later switch request fails.
                            PrefsStore.putString(activity,"bravonor_baidu_adZoneId_xxl",jsonObject.getString("codeZoneId"));
                            loadBaiduAd(jsonObject.getString("codeZoneId"));
                        }else if ("tt".equals(source)){
                            // The TT SDK is initialised with a config built from the server's
                            // appID, then TtNativeAd gets the caller's listener and nativeListener
                            // directly, so results for this source never pass through adList.
                            TTAdSdk.init(activity,AdCenter.getInstance(activity).buildConfig(activity,jsonObject.getString("appID")));
                            new TtNativeAd(activity,jsonObject.getString("codeZoneId"),listener,nativeListener);
                        }
                    }else {
                        // msg is probed with optString first, so a missing msg picks the fallback
                        // text instead of throwing from getString.
                        if (null != jsonObject.optString("msg", null)){
                            listener.reqError(jsonObject.getString("msg"));
                            String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "switch",jsonObject.getString("msg"));
                            String postData = CryptUtils.encrypt(data);
                            AdApi.reportError(postData,BravonorNativeAd.this);
                        }else {
                            listener.reqError("出错了");
                            String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "switch","出错了");
                            String postData = CryptUtils.encrypt(data);
                            AdApi.reportError(postData,BravonorNativeAd.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.reqError("解析出错");
                    String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "switch","解析出错");
                    String postData = CryptUtils.encrypt(data);
                    AdApi.reportError(postData,BravonorNativeAd.this);
                }
                break;
        }
    }

    private void requestAd_KJ() {
        requestTime = System.currentTimeMillis();
        // Clearing here drops the ads of any earlier load before the new request; the caller's
        // reference to adList sees the same clear.
        adList.clear();
        // Ad parameters use the "xxl" type; the encrypted reply arrives through onReqSuccess with
        // tag 0.
        String data = ParamBuilder.buildAdParams(activity,"xxl",slotId);
        String postData = CryptUtils.encrypt(data);
        AdApi.requestAd(postData,BravonorNativeAd.this);
    }

    @Override
    public void onReqFailed(int tag, String err) {
        // Only a failed ad request reaches the caller; a failed switch falls back to Baidu, and
        // failed reports leave the ads as they are.
        switch (tag){
            case 0:
                Log.i("return","get_f:"+err);
                listener.reqError(err);
                String data1 = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "getAD", err);
                String postData1 = CryptUtils.encrypt(data1);
                AdApi.reportError(postData1,BravonorNativeAd.this);
                break;
            case 1:
                Log.i("return","switch_f:"+err);
                String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "switch", err);
                String postData = CryptUtils.encrypt(data);
                AdApi.reportError(postData,BravonorNativeAd.this);
                // The fallback reuses the appID and zone id saved by the last successful "bd"
                // switch reply.
                initBaiduSdk();
                loadBaiduAd(PrefsStore.getString(activity,"bravonor_baidu_adZoneId_xxl"));
                break;
        }
    }
    private void initBaiduSdk() {
        // Sets the Baidu app id through AdView from the stored value, so that value must be saved
        // before this runs.
        AdView.setAppSid(activity, PrefsStore.getString(activity,"bravonor_baidu_appID"));
    }
    private void loadBaiduAd(String id) {
        requestTime = System.currentTimeMillis();
        adList.clear();
        // Results come back through the listener below, which fills adList and answers the caller.
        BaiduNative baiduNative = new BaiduNative(activity, id, new BaiduNative.BaiduNativeNetworkListener() {

            /**
             * 广告请求成功的通知，返回广告数据
             */
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                for (int i = 0; i < list.size(); i++) {
                    if(null != list && list.size() >0 ){
                        // Each Baidu response becomes a NativeElementData with id 0 and the
                        // download flag "1" or "0" from isDownloadApp; the raw NativeResponse is
                        // kept as the last argument.
                        NativeElementData bean = new NativeElementData(0,list.get(i).getImageUrl(), list.get(i).getIconUrl(),list.get(i).getTitle(),list.get(i).getDesc(),
                                (list.get(i).isDownloadApp()?"1":"0"),"","",list.get(i).getAdLogoUrl(),list.get(i).getBrandName(),
                                "",list.get(i).getMultiPicUrls(),"",list.get(i));
                        bean.setNativeListener(nativeListener);
                        bean.setSwitch_xxl("bd");
                        adList.add(bean);
                    }
                }
                Log.i("interface_time","Native_AD_BD_get："+(System.currentTimeMillis()-requestTime));

                // An empty list from Baidu still reaches reqSuccess, since the loop then adds
                // nothing.
                listener.reqSuccess(adList);
            }
            /**
             * 广告请求失败的通知，errorCode具体失败原因
             * @param errorCode
             */
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                // The error code's enum name is the message for both the caller and the "bd"
                // exception report.
                listener.reqError(errorCode.name());
                String data = ParamBuilder.buildExceptionParams(activity,"exception",slotId, "bd", errorCode.name());
                String postData = CryptUtils.encrypt(data);
                AdApi.reportError(postData,BravonorNativeAd.this);
            }

        });
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(3).build();
        baiduNative.makeRequest(requestParameters);
    }
}
