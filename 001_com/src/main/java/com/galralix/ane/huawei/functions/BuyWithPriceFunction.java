/*
 * Starts HMSActivity for a purchase whose name, amount, currency, country and service catalog come
 * from the caller. The eight ActionScript arguments are forwarded as intent extras, with buyType
 * set to BUY_WITH_PRICE.
 */
package com.galralix.ane.huawei.functions;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.galralix.ane.huawei.HMSActivity;
import com.galralix.ane.huawei.common.Constants;

public class BuyWithPriceFunction extends BaseFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        super.call(freContext, freObjects);
        // Expects eight positional arguments in this order. Only priceType is read as an int; the
        // rest, including amount, stay strings.
        String productId =  getStringFromFREObject(freObjects[0]);
        int priceType = getIntFromFREObject(freObjects[1]);
        String productName =  getStringFromFREObject(freObjects[2]);
        String amount =  getStringFromFREObject(freObjects[3]);
        String developerPayload =  getStringFromFREObject(freObjects[4]);
        String serviceCatalog =  getStringFromFREObject(freObjects[5]);
        String currency =  getStringFromFREObject(freObjects[6]);
        String country =  getStringFromFREObject(freObjects[7]);
        Activity activity = freContext.getActivity();
        Intent intent = new Intent(activity, HMSActivity.class);
        intent.putExtra("buyType",Constants.BUY_WITH_PRICE);
        intent.putExtra("productId",productId);
        intent.putExtra("priceType",priceType);
        intent.putExtra("productName",productName);
        intent.putExtra("amount",amount);
        intent.putExtra("developerPayload",developerPayload);
        intent.putExtra("serviceCatalog",serviceCatalog);
        intent.putExtra("currency",currency);
        intent.putExtra("country",country);
        // Returns null at once, without waiting for the started activity.
        activity.startActivity(intent);
        return null;
    }
}
