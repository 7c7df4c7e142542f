// Stand-in for the HMS in-app purchase request that consumes a purchase by its token.
package com.huawei.hms.support.api.entity.iap;

public class ConsumePurchaseReq {
    public String purchaseToken;
}
