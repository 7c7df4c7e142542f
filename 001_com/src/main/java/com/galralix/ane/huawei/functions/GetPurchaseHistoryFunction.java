/*
 * Queries the IAP client for the purchase history of one price type and forwards it to
 * ActionScript as onGetPurchasesHistoryReceive. The raw purchase data strings are embedded in a
 * list, and the price type is echoed back. A null result or a failure goes out as
 * onGetPurchasesHistoryFailed, with the IAP status code when one is available and otherwise the
 * exception message.
 */
package com.galralix.ane.huawei.functions;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.galralix.ane.huawei.HuaweiExtension;
import com.galralix.ane.huawei.common.Constants;

import java.util.List;

public class GetPurchaseHistoryFunction  extends BaseFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        super.call(freContext, freObjects);

        // The single argument is the price type. It is sent as GetPurchaseReq.priceType and echoed
        // in every event, so replies can be matched to requests.
        int priceType = getIntFromFREObject(freObjects[0]);
        Activity activity = freContext.getActivity();
        GetPurchaseReq purchaseRequest = new GetPurchaseReq();
        purchaseRequest.priceType = priceType;

        Task<GetPurchasesResult> task = Iap.getIapClient(activity).getPurchaseHistory(purchaseRequest);
        task.addOnSuccessListener(new OnSuccessListener<GetPurchasesResult>() {
            @Override
            public void onSuccess(GetPurchasesResult result) {
                if(result==null){
                    HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesHistoryFailed,"{''msg'':''返回结果为空'',''priceType'':"+priceType+"}");
                    return;
                }
                List<String> purchaseData = result.getInAppPurchaseDataList();
                // Calling toString on a List gives "[a, b]" with each element's text as-is. The
                // JSON strings from the SDK therefore appear unquoted inside the list, and an
                // empty history gives "[]".
                HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesHistoryReceive,"{''purchaseList'':"+purchaseData.toString()+",''priceType'':"+priceType+"}");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException)e;
                    // An IapApiException carries an HMS Status, and its status code is reported
                    // instead of the message.
                    Status status = iapApiException.getStatus();
                    int returnCode = status.getStatusCode();
                    HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesHistoryFailed,"{''code'':''"+returnCode+"'',''priceType'':"+priceType+"}");
                } else {
                    HuaweiExtension.dispatchStatusEventAsync(Constants.onGetPurchasesHistoryFailed,"{''msg'':''"+e.getMessage()+"'',''priceType'':"+priceType+"}");
                }
            }
        });
        return null;
    }


}
