// Stand-in for the HMS in-app purchase request for owned purchases or purchase history.
package com.huawei.hms.support.api.entity.iap;

public class GetPurchaseReq {
    public int priceType;
}
