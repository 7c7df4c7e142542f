/*
 * Runs one in-app purchase as a short-lived activity: onCreate reads the purchase parameters from
 * the launching intent's extras and asks for a buy intent, either by product ID or with an
 * explicit price. When the request succeeds, the payment screen is started through the returned
 * Status resolution. onActivityResult then turns the outcome into named status events, chosen by
 * request code and sent through HuaweiExtension. Verified purchases of price type 0 are consumed
 * before success is reported. The fields priceType and priceRequest carry state from onCreate into
 * the later callbacks and into the retry path.
 */
package com.galralix.ane.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.huawei.hms.support.api.iap.json.IapClient;
import com.galralix.ane.huawei.common.CipherUtil;
import com.galralix.ane.huawei.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class HMSActivity extends Activity
{
    /**
     * Read once in onCreate and echoed in every event payload. onActivityResult also uses it to
     * decide between consuming the purchase (0) and reporting it directly (1 or any other value).
     */
    private int priceType;

    @Override
    protected final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Assumes the intent carries extras; if getExtras() returned null, this line would throw
        // before any purchase starts.
        int buyType = getIntent().getExtras().getInt("buyType");//影响购买哪个方法
        String productId = getIntent().getExtras().getString("productId");//商品id
        priceType = getIntent().getExtras().getInt("priceType");//商品类型
        String developerPayload = getIntent().getExtras().getString("developerPayload");//透传
        // Any other buyType, including a missing one that getInt reads as 0, falls through to the
        // plain product-ID purchase.
        if (buyType == Constants.BUY_WITH_PRICE) {
            String productName = getIntent().getExtras().getString("productName");//商品名称
            String amount = getIntent().getExtras().getString("amount");//金额
            String serviceCatalog = getIntent().getExtras().getString("serviceCatalog");
            String currency = getIntent().getExtras().getString("currency");
            String country = getIntent().getExtras().getString("country");
            buyWithPrice(this, productId, productName, amount, developerPayload, serviceCatalog, currency, country);
        }else{
            buyIntent(this, productId, developerPayload);
        }
    }

    /**
     * Stored by buyWithPrice so that a REQ_CODE_CONTINUE result can resend the same request
     * unchanged; it stays null on the buyIntent path.
     */
    private GetBuyIntentWithPriceReq priceRequest = null;

    /**
     * On success the payment screen is launched with REQ_CODE_BUY, so onActivityResult reports
     * through the onBuyIntent events. A null result or a failure dispatches onBuyIntentFailed and
     * finishes the activity.
     */
    private void buyIntent(Activity activity, String productId, String developerPayload){
        GetBuyIntentReq request = new GetBuyIntentReq();
        request.productId = productId;
        request.priceType = priceType;
        request.developerPayload = developerPayload;
        IapClient mClient = Iap.getIapClient(this);
        Task<GetBuyIntentResult> task = mClient.getBuyIntent(request);
        task.addOnSuccessListener(new OnSuccessListener<GetBuyIntentResult>() {
            @Override
            public void onSuccess(GetBuyIntentResult result) {
                if (result == null) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);//无动画
                    HuaweiExtension.dispatchStatusEventAsync("onBuyIntentFailed","{''code'':''0'',''msg'':''返回结果为空'',''priceType'':" + priceType + "}");
                } else {
                    Status status = result.getStatus();
                    if (status == null) {
                        HuaweiExtension.dispatchStatusEventAsync("onBuyIntentFailed","{''code'':''0'',''msg'':''返回status为空'',''priceType'':" + priceType + "}");
                        activity.finish();
                        activity.overridePendingTransition(0, 0);//无动画
                    } else {
                        // Unlike the priced path, the resolution is not checked here;
                        // startResolutionForResult finishes the activity itself when the status
                        // has none.
                        HMSActivity.startResolutionForResult(activity, status, Constants.REQ_CODE_BUY);
                    }
                }
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e){
                // Only IapApiException supplies a status code to report; any other exception
                // produces a payload without a code.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    HuaweiExtension.dispatchStatusEventAsync("onBuyIntentFailed","{''msg'':''其他错误'',''code'':''" + returnCode + "'',''priceType'':" + priceType + "}");
                } else {
                    HuaweiExtension.dispatchStatusEventAsync("onBuyIntentFailed","{''msg'':''其他外部错误'',''priceType'':" + priceType + "}");
                }
                activity.finish();
                activity.overridePendingTransition(0, 0);//无动画
            }
        });
    }

    /**
     * Builds the priced request from the extras and keeps it in priceRequest before sending, so
     * the continue path can replay it. sdkChannel is always set to "1".
     */
    private void buyWithPrice(Activity activity, String productId, String productName, String amount, String developerPayload,
                              String serviceCatalog, String currency, String country){
        priceRequest = new GetBuyIntentWithPriceReq();
        priceRequest.productId = productId;
        priceRequest.priceType = priceType;
        priceRequest.productName = productName;
        priceRequest.amount = amount;
        priceRequest.developerPayload = developerPayload;
        priceRequest.serviceCatalog = serviceCatalog;
        priceRequest.currency = currency;
        priceRequest.country = country;
        priceRequest.sdkChannel = "1";
        buyWithPriceByReq(activity,priceRequest);
    }

    /**
     * The payment screen is launched only when the result has a status with a resolution and its
     * payment data passes the signature check against HuaweiExtension.context.pubKey.
     */
    private void buyWithPriceByReq(Activity activity,final GetBuyIntentWithPriceReq request){
        IapClient mClient = Iap.getIapClient(activity);
        Task<GetBuyIntentResult> task = mClient.getBuyIntentWithPrice(request);
        task.addOnSuccessListener(new OnSuccessListener<GetBuyIntentResult>() {
            @Override
            public void onSuccess(GetBuyIntentResult result) {
                if (result == null) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);//无动画
                    HuaweiExtension.dispatchStatusEventAsync("onBuyWithPriceFailed","{''code'':''0'',''msg'':''返回结果为空'',''priceType'':" + priceType + "}");
                } else {
                    Status status = result.getStatus();
                    // A status without a resolution is handled like a missing status, so on this
                    // path startResolutionForResult's own no-resolution branch is never reached.
                    if (status == null || status.getResolution() == null ) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);//无动画
                        HuaweiExtension.dispatchStatusEventAsync("onBuyWithPriceFailed","{''code'':''0'',''msg'':''返回status为空'',''priceType'':" + priceType + "}");
                    } else {
                        //验证sign
                        if(!TextUtils.isEmpty(result.getPaymentSignature()) && !TextUtils.isEmpty(result.getPaymentData())){
                            // The signature is checked before the payment screen opens; if the
                            // check fails, onBuyWithPriceFailed is sent instead.
                            boolean isSuccess = CipherUtil.doCheck(result.getPaymentData(),result.getPaymentSignature(),
                                    HuaweiExtension.context.pubKey);
                            if(isSuccess){
                                HMSActivity.startResolutionForResult(activity, status, Constants.REQ_CODE_BUYWITHPRICE);
                            }else{
                                HuaweiExtension.dispatchStatusEventAsync("onBuyWithPriceFailed","{''msg'':''验证失败'',''priceType'':" + priceType + "}");
                                activity.finish();
                                activity.overridePendingTransition(0, 0);//无动画
                            }
                        }else{
                            // Reached when either the payment data or the signature is empty; the
                            // activity closes without dispatching any event.
                            activity.finish();
                            activity.overridePendingTransition(0, 0);//无动画
                        }
                    }
                }
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    // For these two codes the exception's status is resolved with
                    // REQ_CODE_CONTINUE, and a returnCode of 0 from that screen replays
                    // priceRequest. The early return keeps the activity open so it can receive
                    // that result, skipping the finish below.
                    if (60050 == returnCode||60055 == returnCode) {
                        Status status = apiException.getStatus();
                        HMSActivity.startResolutionForResult(activity, status, Constants.REQ_CODE_CONTINUE);
                        return;
                    } else {
                        HuaweiExtension.dispatchStatusEventAsync("onBuyWithPriceFailed","{''msg'':''其他错误'',''code'':''" + returnCode + "'',''priceType'':" + priceType + "}");
                    }
                } else {
                    HuaweiExtension.dispatchStatusEventAsync("onBuyWithPriceFailed","{''msg'':''" + e.getMessage() + "'',''priceType'':" + priceType + "}");
                }
                activity.finish();
                activity.overridePendingTransition(0, 0);//无动画
            }
        });
    }

    //开启支付界面onActivityResult
    private static void startResolutionForResult(Activity activity, Status status,int reqCode) {
        // Shared by both purchase paths and the continue path. When the status has no resolution,
        // or launching it throws SendIntentException, the activity finishes and no event is sent.
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, reqCode);
            } catch (IntentSender.SendIntentException exp) {
                activity.finish();
                activity.overridePendingTransition(0, 0);//无动画
            }
        } else {
            activity.finish();
            activity.overridePendingTransition(0, 0);//无动画
        }
    }

    /**
     * 消耗商品
     */
    private void consumePurchase(final String buyReceive, final String buyFailed, final Context context, String inAppPurchaseData){
        // buyReceive and buyFailed hold the event names chosen in onActivityResult, so consumption
        // results go to the same onBuyIntent or onBuyWithPrice pair as the purchase itself.
        IapClient mClient = Iap.getIapClient(context);
        ConsumePurchaseReq consumePurchaseRequest = new ConsumePurchaseReq();
        // If inAppPurchaseData is not valid JSON, the exception is swallowed and jo stays null.
        // The token stays empty, yet consumption is still requested.
        String purchaseToken = "";
        JSONObject jo = null;
        try {
            // InAppPurchaseData为json格式
            jo = new JSONObject(inAppPurchaseData);
            // optString returns an empty string when the key is absent, so a missing token is sent
            // as empty.
            purchaseToken = jo.optString("purchaseToken");
        } catch (JSONException e) {
        }
        consumePurchaseRequest.purchaseToken = purchaseToken;
        // 调用消耗接口
        final JSONObject jot = jo;
        Task<ConsumePurchaseResult> task = mClient.consumePurchase(consumePurchaseRequest);
        task.addOnSuccessListener(new OnSuccessListener<ConsumePurchaseResult>() {
            @Override
            public void onSuccess(ConsumePurchaseResult consumePurchaseResult) {
                // Consume success
                try{
                    JSONObject jo = new JSONObject(consumePurchaseResult.getConsumePurchaseData());
                    String developerChallenge = jo.optString("developerChallenge");
                    String consumptionState = jo.optString("consumptionState");
                    // Merges developerChallenge and consumptionState from the consume response
                    // into the original purchase JSON. The success payload's purchase field
                    // therefore holds the purchase data plus these two keys.
                    jot.put("developerChallenge",developerChallenge);
                    jot.put("consumptionState",consumptionState);
                }catch (JSONException e) {
                }
                // Falls back to an empty object when the purchase data never parsed.
                String s = jot==null?"{}":jot.toString();
                HuaweiExtension.dispatchStatusEventAsync(buyReceive,"{''msg'':''消耗商品支付成功'',''purchase'':" + s + ",''priceType'':" + priceType + "}");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Consume fail
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    // This failure payload carries only the code, with no msg field.
                    HuaweiExtension.dispatchStatusEventAsync(buyFailed,"{''code'':''" + returnCode + "'',''priceType'':" + priceType + "}");
                } else {
                    HuaweiExtension.dispatchStatusEventAsync(buyFailed,"{''msg'':''" + e.getMessage() + "'',''priceType'':" + priceType + "}");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_CODE_BUY and REQ_CODE_BUYWITHPRICE share one handler and differ only in event names:
        // the onBuyIntent pair is the default, switched to the onBuyWithPrice pair for the priced
        // request.
        if (requestCode == Constants.REQ_CODE_BUYWITHPRICE || requestCode == Constants.REQ_CODE_BUY) {
            String buyFailed = "onBuyIntentFailed";
            String buyReceive = "onBuyIntentReceive";
            if(requestCode == Constants.REQ_CODE_BUYWITHPRICE){
                buyFailed = "onBuyWithPriceFailed";
                buyReceive = "onBuyWithPriceReceive";
            }
            if (data != null) {
                BuyResultInfo buyResultInfo = Iap.getIapClient(this).getBuyResultInfoFromIntent(data);
                if (buyResultInfo.getReturnCode() == 60000) {
                    // 用户取消支付
                    HuaweiExtension.dispatchStatusEventAsync(buyFailed, "{''msg'':''用户取消'',''code'':''" + buyResultInfo.getReturnCode() + "'',''priceType'':" + priceType + "}");
                } else if (buyResultInfo.getReturnCode() == 60051) {
                    // 已经购买过该商品
                    HuaweiExtension.dispatchStatusEventAsync(buyFailed, "{''msg'':''已购买过商品'',''code'':''" + buyResultInfo.getReturnCode() + "'',''priceType'':" + priceType + "}");
                } else if (buyResultInfo.getReturnCode() == 0) {
                    // 支付成功
                    boolean success = CipherUtil.doCheck(buyResultInfo.getInAppPurchaseData(),buyResultInfo.getInAppDataSignature(),
                            HuaweiExtension.context.pubKey);
                    // The returned purchase data is verified with the same public key as the
                    // pre-payment check; a failed check reports the purchase as failed even though
                    // payment returned 0.
                    if(success ) {
                        // Type 0 is consumed first and reported from the consume callbacks. Types
                        // 1 and any other value report at once with the raw purchase JSON placed
                        // unquoted in the payload, so priceType 2 lands in the last branch.
                        if (priceType == 0) {
                            consumePurchase(buyReceive, buyFailed, this,buyResultInfo.getInAppPurchaseData());
                        } else if (priceType == 1) {
                            HuaweiExtension.dispatchStatusEventAsync(buyReceive,"{''msg'':''非消耗商品支付成功'',''purchase'':" + buyResultInfo.getInAppPurchaseData() + ",''priceType'':" + priceType + "}");
                        } else {
                            HuaweiExtension.dispatchStatusEventAsync(buyReceive,"{''msg'':''订阅商品支付成功'',''purchase'':" + buyResultInfo.getInAppPurchaseData()  + ",''priceType'':" + priceType + "}");
                        }
                    }else{
                        HuaweiExtension.dispatchStatusEventAsync(buyFailed, "{''msg'':''验证失败'',''priceType'':" + priceType + "}");
                    }
                }else {
                    HuaweiExtension.dispatchStatusEventAsync(buyFailed, "{''msg'':''其他异常'',''code'':''" + buyResultInfo.getReturnCode() + "'',''priceType'':" + priceType + "}");
                }
            } else {
                HuaweiExtension.dispatchStatusEventAsync(buyFailed, "{''msg'':''返回数据为空'',''priceType'':" + priceType + "}");
            }

        } else if (requestCode == Constants.REQ_CODE_LOGIN) {
            // Starts at 1 so a null intent counts as failure; an intent without a returnCode extra
            // yields -1, which also counts as failure.
            int returnCode = 1;
            if (data != null) {
                returnCode = data.getIntExtra("returnCode", -1);
            }
            // A returnCode of 0 sends no event and only finishes the activity below. Login
            // failures are always reported as onBuyWithPriceFailed, whichever buy path started
            // them.
            if (returnCode != 0) {
                if (returnCode == 60054) {
                    //您的地区不可用
                    HuaweiExtension.dispatchStatusEventAsync("onBuyWithPriceFailed", "{''msg'':''你的地区不可用'',''priceType'':" + priceType + "}");
                } else {
                    //用户取消登录
                    HuaweiExtension.dispatchStatusEventAsync("onBuyWithPriceFailed", "{''msg'':''用户取消登录'',''priceType'':" + priceType + "}");
                }
            }
        } else if (requestCode == Constants.REQ_CODE_CONTINUE) {
            int returnCode = 1;
            if (data != null) {
                returnCode = data.getIntExtra("returnCode", -1);
            }
            // On success the stored priceRequest is sent again. Returning keeps this activity
            // alive, since that request's payment screen reports back here as
            // REQ_CODE_BUYWITHPRICE.
            if (0 == returnCode) {
                buyWithPriceByReq(this,priceRequest);
                return;
            } else {
                HuaweiExtension.dispatchStatusEventAsync("onBuyWithPriceFailed", "{''msg'':''请求失败'',''code'':''" + returnCode + "'',''priceType'':" + priceType + "}");
            }
        }
        // All remaining outcomes end here, including unrecognised request codes: the activity
        // closes without a transition animation.
        finish();
        overridePendingTransition(0, 0);
    }

}
