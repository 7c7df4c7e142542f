// Stand-in for the HMS in-app purchase result listing purchases and their signatures.
package com.huawei.hms.support.api.iap;

import java.util.List;

/**
 * Returns the lists it was given, unchecked; their lengths need not match.
 */
public class GetPurchasesResult {
    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;

    public GetPurchasesResult(List<String> inAppPurchaseDataList, List<String> inAppSignature) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
        this.inAppSignature = inAppSignature;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}
