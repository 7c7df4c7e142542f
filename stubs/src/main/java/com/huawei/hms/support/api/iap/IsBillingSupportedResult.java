// Stand-in for the HMS in-app purchase result of the billing support check.
package com.huawei.hms.support.api.iap;

public class IsBillingSupportedResult {
}
