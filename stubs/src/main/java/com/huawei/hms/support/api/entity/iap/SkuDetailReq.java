// Stand-in for the HMS in-app purchase request for product details.
package com.huawei.hms.support.api.entity.iap;

import java.util.List;

public class SkuDetailReq {
    public int priceType;
    public List<String> skuIds;
}
