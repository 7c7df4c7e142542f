/*
 * Starts HMSActivity for a product purchase. It passes the product id, price type and developer
 * payload as intent extras, with buyType set to BUY_INTENT.
 */
package com.galralix.ane.huawei.functions;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.galralix.ane.huawei.HMSActivity;
import com.galralix.ane.huawei.common.Constants;

public class BuyIntentFunction extends BaseFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        super.call(freContext, freObjects);
        // Arguments are read by position: product id, price type, developer payload. Fewer than
        // three throws ArrayIndexOutOfBoundsException.
        String productId =  getStringFromFREObject(freObjects[0]);
        int priceType = getIntFromFREObject(freObjects[1]);
        String developerPayload =  getStringFromFREObject(freObjects[2]);
        Activity activity = freContext.getActivity();
        Intent intent = new Intent(activity, HMSActivity.class);
        intent.putExtra("buyType",Constants.BUY_INTENT);
        intent.putExtra("productId",productId);
        intent.putExtra("priceType",priceType);
        intent.putExtra("developerPayload",developerPayload);
        activity.startActivity(intent);
        return null;
    }
}
