/*
 * Fetches the purchases the user currently owns for one price type and reports them through
 * onGetPurchasesReceive. For price type 0, each purchase is verified and then consumed. Two static
 * fields count the outstanding consume calls and collect the consumed data until the last call
 * finishes. Other price types are only verified, and the entries that pass are sent at once. Any
 * failure along the way goes out as onGetPurchasesFailed, and the final list is still sent once
 * the count reaches zero.
 */
package com.galralix.ane.huawei.functions;

import android.app.Activity;
import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.huawei.hms.support.api.iap.json.IapClient;
import com.galralix.ane.huawei.HuaweiExtension;
import com.galralix.ane.huawei.common.CipherUtil;
import com.galralix.ane.huawei.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPurchasesFunction extends BaseFunction {
    /**
     * Number of consume operations still pending for the current query. It is set to the
     * owned-purchase count and decremented once per purchase on every path in consumePurchase.
     */
    private static int nums=0;
    /**
     * Consume results gathered for the current query. A new list replaces it on each query that
     * passes the null checks, and both static fields are shared by every call of this class.
     */
    private static ArrayList<String> consumableJson;

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        super.call(freContext,freObjects);
        final int priceType = getIntFromFREObject(freObjects[0]);
        final Activity activity = freContext.getActivity();
        //创建IapClient实例，用于调用当前商品领域所需要的方法，如初始化、支付等
        final IapClient mClient = Iap.getIapClient(activity);
        //查询已购买的商品，消耗品会在之后逐个消耗
        GetPurchaseReq ownedPurchasesReq = new GetPurchaseReq();
        ownedPurchasesReq.priceType = priceType;
        Task<GetPurchasesResult> task = mClient.getPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<GetPurchasesResult>() {
            @Override
            public void onSuccess(GetPurchasesResult result) {
                //消耗商品
                if(result==null){
                    HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesFailed,"{''msg'':''返回结果为空'',''priceType'':"+String.valueOf(priceType)+"}");
                    return;
                }
                // A null data list is reported the same way as a null result.
                if(result.getInAppPurchaseDataList()==null){
                    HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesFailed,"{''msg'':''返回结果为空'',''priceType'':"+String.valueOf(priceType)+"}");
                    return;
                }
                List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                List<String> inAppSignature = result.getInAppSignature();
                nums = inAppPurchaseDataList.size();
                // Replaced only after the null checks pass, so a query that fails them leaves the
                // previous list in place.
                consumableJson = new ArrayList<String>();
                // With nothing owned, an empty list is sent right away and no signature check or
                // consume runs.
                if(nums<=0){
                    HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesReceive,"{''purchaseList'':[],''priceType'':"+priceType+"}");
                    return;
                }
                // Price type 0 equals PRODUCT_TYPE_CONSUMABLE in Constants, and only that type is
                // consumed here.
                if(priceType==0){
                    for(int i=0;i<inAppPurchaseDataList.size();i++){
                        // Every consume request is started in this loop. Their results arrive
                        // later and are tallied through nums.
                        consumePurchase(activity,inAppPurchaseDataList.get(i),inAppSignature.get(i),priceType);
                    }
                }else{
                    List<String> purchaseList = new ArrayList<String>();
                    for(int i=0;i<inAppPurchaseDataList.size();i++){
                        String purchaseData = inAppPurchaseDataList.get(i);
                        // The signature at the same index belongs to this data entry. A missing or
                        // shorter signature list yields null, which fails the check.
                        String sign = (inAppSignature != null && i < inAppSignature.size()) ? inAppSignature.get(i) : null;
                        if(purchaseData != null && sign != null && CipherUtil.doCheck(purchaseData, sign, HuaweiExtension.context.pubKey)){
                            purchaseList.add(purchaseData);
                        }else{
                            // Each failed entry sends its own failure event, without the price
                            // type, and is left out. The Receive event still follows with the
                            // entries that passed.
                            HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesFailed,"{''msg'':''验证失败''}");
                        }
                    }
                    HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesReceive,"{''purchaseList'':"+purchaseList.toString()+",''priceType'':"+priceType+"}");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    int returnCode = apiException.getStatusCode();
                    HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesFailed,"{''code'':''"+returnCode+"'',''priceType'':"+priceType+"}");
                } else {
                    HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesFailed,"{''msg'':''"+e.getMessage()+"'',''priceType'':"+priceType+"}");
                }
            }});
        return null;
    }

    /**
     * Verifies one purchase, then consumes it by its purchaseToken. Whether verification fails,
     * the consume succeeds or the consume fails, nums drops by one, and whichever path brings it
     * to zero or below sends the collected list. For example, with two purchases where one fails
     * the check and one consumes fine, nums goes 2, 1, 0 and the list holds one entry.
     */
    private static void consumePurchase(Context context, String inAppPurchaseData, String sign, final int priceType) {
        //创建IapClient实例，用于调用当前商品领域所需要的方法，如初始化、支付等
        final IapClient mClient = Iap.getIapClient(context);
        boolean doCheck = CipherUtil.doCheck(inAppPurchaseData, sign, HuaweiExtension.context.pubKey);
        if (doCheck) {
            ConsumePurchaseReq consumeOwnedPurchaseReq = new ConsumePurchaseReq();
            String purchaseToken = "";
            try {
                JSONObject object = new JSONObject(inAppPurchaseData);
                // optString returns an empty string when the field is absent, which matches the
                // fallback used when parsing fails.
                purchaseToken = object.optString("purchaseToken");
            } catch (JSONException e) {
                // 解析失败时使用空的purchaseToken
            }
            consumeOwnedPurchaseReq.purchaseToken = purchaseToken;
            Task<ConsumePurchaseResult> task = mClient.consumePurchase(consumeOwnedPurchaseReq);
            task.addOnSuccessListener(new OnSuccessListener<ConsumePurchaseResult>() {
                @Override
                public void onSuccess(ConsumePurchaseResult result) {
                    nums--;
                    // Stores the consume response data, not the original purchase data.
                    consumableJson.add(result.getConsumePurchaseData());
                    if (nums <= 0) {
                        HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesReceive,"{''purchaseList'':"+consumableJson.toString()+",''priceType'':"+priceType+"}");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException)e;
                        int returnCode = apiException.getStatusCode();
                        HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesFailed,"{''code'':''"+returnCode+"'',''priceType'':"+priceType+"}");
                    } else {
                        HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesFailed,"{''msg'':''"+e.getMessage()+"'',''priceType'':"+priceType+"}");
                    }
                    // The decrement comes after the failure event, so a failed consume still
                    // counts toward completion and the final list just lacks that entry.
                    nums--;
                    if (nums <= 0) {
                        HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesReceive,"{''purchaseList'':"+consumableJson.toString()+",''priceType'':"+priceType+"}");
                    }
                }});
        } else {
            // No consume request is sent for data that fails the check.
            HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesFailed,"{''msg'':''验证失败''}");
            nums--;
            if (nums <= 0) {
                HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesReceive,"{''purchaseList'':"+consumableJson.toString()+",''priceType'':"+priceType+"}");
            }
        }
    }
}
