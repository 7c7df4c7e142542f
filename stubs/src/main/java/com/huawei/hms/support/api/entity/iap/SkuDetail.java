// Stand-in for the HMS in-app purchase product details; the stand-in fills id, name, price and
// currency from its product list, the rest stays unset.
package com.huawei.hms.support.api.entity.iap;

public class SkuDetail {
    public String productId;
    public int priceType;
    public String price;
    public long microsPrice;
    public String currency;
    public String productName;
    public String productDesc;
    public String subscriptionPeriod;
    public String subsIntroductoryPrice;
    public long subsIntroductoryPriceMicros;
    public String subsIntroductoryPeriod;
    public int subsIntroductoryPeriodCycles;
    public String subsFreeTrialPeriod;
    public String subsGroupId;
    public String subsGroupTitle;
    public int subsProductLevel;
}
