// Stand-in for the HMS in-app purchase client: every call answers through a Task, as set on Iap.
package com.huawei.hms.support.api.iap.json;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.ResolutionActivity;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.entity.iap.SkuDetail;
import com.huawei.hms.support.api.entity.iap.SkuDetailReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;
import com.huawei.hms.support.api.iap.SkuDetailResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Each Task-returning call answers from Iap's statics and ignores the rest of its request, and any
 * failure code set on Iap makes all of them fail.
 */
public class IapClient {
    private final Context context;

    IapClient(Context context) {
        this.context = context;
    }

    public Task<IsBillingSupportedResult> isBillingSupported() {
        return answer(new IsBillingSupportedResult());
    }

    public Task<GetPurchasesResult> getPurchases(GetPurchaseReq request) {
        // Gives the same lists for any priceType, and for purchase history too, unlike HMS, which
        // returns only purchases of the requested type.
        return answer(new GetPurchasesResult(Iap.purchases, Iap.signatures));
    }

    public Task<GetPurchasesResult> getPurchaseHistory(GetPurchaseReq request) {
        return answer(new GetPurchasesResult(Iap.purchases, Iap.signatures));
    }

    public Task<SkuDetailResult> getSkuDetail(SkuDetailReq request) {
        List<SkuDetail> list = new ArrayList<SkuDetail>();
        for (String id : request.skuIds) {
            SkuDetail sd = Iap.product(id);
            if (sd != null) {
                sd.priceType = request.priceType;
                list.add(sd);
            }
        }
        return answer(new SkuDetailResult(list));
    }

    public Task<GetBuyIntentResult> getBuyIntent(GetBuyIntentReq request) {
        return answer(new GetBuyIntentResult(new Status(0, "success", paymentScreen()), null, null));
    }

    public Task<GetBuyIntentResult> getBuyIntentWithPrice(GetBuyIntentWithPriceReq request) {
        // The payment data and its signature are made here from four request fields, signed by the
        // key set on Iap or by a fresh random one.
        String data = "{\"productId\":\"" + request.productId + "\",\"amount\":\"" + request.amount
                + "\",\"currency\":\"" + request.currency + "\",\"developerPayload\":\"" + request.developerPayload + "\"}";
        return answer(new GetBuyIntentResult(new Status(0, "success", paymentScreen()), data, Iap.sign(data)));
    }

    public Task<ConsumePurchaseResult> consumePurchase(ConsumePurchaseReq request) {
        if (Iap.failureCode == 0 && Iap.consumeData == null) {
            return new Task<ConsumePurchaseResult>(null, new IapApiException(new Status(-1, "not owned", null)));
        }
        return answer(new ConsumePurchaseResult(Iap.consumeData));
    }

    /** Reads the payment screen's answer. */
    public BuyResultInfo getBuyResultInfoFromIntent(Intent data) {
        return new BuyResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("inAppPurchaseData"),
                data.getStringExtra("inAppDataSignature"));
    }

    private Intent paymentScreen() {
        return screen(Iap.payCode).putExtra("inAppPurchaseData", Iap.payData).putExtra("inAppDataSignature", Iap.paySignature);
    }

    private Intent screen(int returnCode) {
        return new Intent(context, ResolutionActivity.class).putExtra("returnCode", returnCode);
    }

    /** A failure's resolution is a screen (e.g. sign-in) that answers 0. */
    private <T> Task<T> answer(T result) {
        if (Iap.failureCode != 0) {
            return new Task<T>(null, new IapApiException(new Status(Iap.failureCode, "failed " + Iap.failureCode, screen(0))));
        }
        return new Task<T>(result, null);
    }
}
