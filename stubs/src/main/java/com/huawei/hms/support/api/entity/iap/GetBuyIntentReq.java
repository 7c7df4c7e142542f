// Stand-in for the HMS in-app purchase request that opens the payment screen for a product.
package com.huawei.hms.support.api.entity.iap;

public class GetBuyIntentReq {
    public String productId;
    public int priceType;
    public String developerPayload;
}
