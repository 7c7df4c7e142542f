// Stand-in for the HMS in-app purchase request that opens the payment screen for a given price.
package com.huawei.hms.support.api.entity.iap;

public class GetBuyIntentWithPriceReq {
    public String productId;
    public int priceType;
    public String productName;
    public String amount;
    public String developerPayload;
    public String serviceCatalog;
    public String currency;
    public String country;
    public String sdkChannel;
}
