/*
 * Native-extension context for the Huawei plugin. It holds the cpId, appId and pubKey values that
 * other classes read, and exposes the table of named functions the calling side can invoke.
 * HMSActivity uses pubKey for its payment signature checks.
 */
package com.galralix.ane.huawei;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.galralix.ane.huawei.functions.AnalyticsFunction;
import com.galralix.ane.huawei.functions.BuyIntentFunction;
import com.galralix.ane.huawei.functions.BuyWithPriceFunction;
import com.galralix.ane.huawei.functions.CheckAppUpdateFunction;
import com.galralix.ane.huawei.functions.GetPurchaseHistoryFunction;
import com.galralix.ane.huawei.functions.GetPurchasesFunction;
import com.galralix.ane.huawei.functions.GetSkuDetailFunction;
import com.galralix.ane.huawei.functions.InitFunction;
import com.galralix.ane.huawei.functions.IsBillingSupportedFunction;
import com.galralix.ane.huawei.functions.OpenSchemeFunction;

import java.util.HashMap;
import java.util.Map;

public class HuaweiContext extends FREContext{

    public static final String TAG = "ExtensionContext";

    public String cpId;

    public String appId;

    /**
     * Passed by HMSActivity as the key to every CipherUtil.doCheck call.
     */
    public String pubKey;

    @Override
    public void dispose(){
        // Clears the static reference so HuaweiExtension.context no longer points at a disposed
        // context; HMSActivity reads context.pubKey, so purchases rely on it being set.
        HuaweiExtension.context = null;
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Builds a fresh map on each call; the string keys are the names the calling side uses,
        // and each key maps to its own function instance.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("initHMS",new InitFunction());
        functionMap.put("HMSAnalyticsEnabled",new AnalyticsFunction());
        functionMap.put("HMSCheckAppUpdate",new CheckAppUpdateFunction());
        functionMap.put("HMSIsBillingSupported",new IsBillingSupportedFunction());
        functionMap.put("HMSGetPurchases",new GetPurchasesFunction());
        functionMap.put("HMSGetPurchasesHistory",new GetPurchaseHistoryFunction());
        functionMap.put("HMSGetSkuDetail",new GetSkuDetailFunction());
        functionMap.put("HMSBuyWithPrice",new BuyWithPriceFunction());
        functionMap.put("HMSBuyIntent",new BuyIntentFunction());
        functionMap.put("HMSOpenScheme",new OpenSchemeFunction());
        return functionMap;
    }
}
