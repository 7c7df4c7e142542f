// Stand-in for the HMS in-app purchase result of consuming a purchase.
package com.huawei.hms.support.api.iap;

public class ConsumePurchaseResult {
    private final String consumePurchaseData;

    public ConsumePurchaseResult(String consumePurchaseData) {
        this.consumePurchaseData = consumePurchaseData;
    }

    public String getConsumePurchaseData() {
        return consumePurchaseData;
    }
}
