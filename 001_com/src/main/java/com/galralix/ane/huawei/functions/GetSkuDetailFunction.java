/*
 * Fetches product details for a list of product ids through the HMS in-app purchase client and
 * reports them to the ActionScript side as status events. call reads a price type and the ids,
 * builds a SkuDetailReq, starts the asynchronous getSkuDetail task and returns null at once. The
 * success listener turns the returned list into one hand-built JSON-like string and dispatches
 * onGetSkuDetailReceive. A null result or list, or a task failure, dispatches onGetSkuDetailFailed
 * instead.
 */
package com.galralix.ane.huawei.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.entity.iap.SkuDetail;
import com.huawei.hms.support.api.entity.iap.SkuDetailReq;
import com.huawei.hms.support.api.iap.SkuDetailResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.huawei.hms.support.api.iap.json.IapClient;
import com.galralix.ane.huawei.HuaweiExtension;

import java.util.ArrayList;
import java.util.List;

public class GetSkuDetailFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		// args[0] holds the price type and args[1] an FREArray of id strings; priceType is final
		// because the anonymous listeners read it after call has returned.
		final int priceType = getIntFromFREObject(args[0]);
		List<String> sList = getListOfStringFromFREArray((FREArray) args[1]);
		ArrayList<String> skuList = new ArrayList<String>(sList);
		IapClient mClient = Iap.getIapClient(context.getActivity());
		SkuDetailReq skuDetailRequest = new SkuDetailReq();
		skuDetailRequest.priceType = priceType;
		skuDetailRequest.skuIds = skuList;
		// getSkuDetail only starts the query, so the null that call returns says nothing about its
		// outcome.
		Task<SkuDetailResult> task = mClient.getSkuDetail(skuDetailRequest);
		task.addOnSuccessListener(new OnSuccessListener<SkuDetailResult>() {
		    @Override
			public void onSuccess(SkuDetailResult result) {
		        // Obtain the result and handle the result data.
			    if (result == null || result.getSkuList() == null) {
			    	// A null result or null list sends a fixed message and, unlike the failure
			    	// listener's events, no price type.
			    	HuaweiExtension.dispatchStatusEventAsync("onGetSkuDetailFailed", "{''msg'':''返回结果为空''}");
			    } else {
			    	// Each SkuDetail becomes one object, with keys and string values wrapped in
			    	// doubled single quotes; field values go in unescaped, and priceType is left
			    	// unquoted like a number.
			    	String str = "{''skuDetailList'':[";
					List<SkuDetail> list = result.getSkuList();
					for (int i = 0; i < list.size(); i++) {
						SkuDetail sd = list.get(i);
						str = str + "{''productId'':''" + sd.productId + "'',";
						str = str + "''priceType'':" + sd.priceType + ",";
						str = str + "''price'':''" + sd.price + "'',";
						str = str + "''microsPrice'':''" + sd.microsPrice + "'',";
						str = str + "''currency'':''" + sd.currency + "'',";
						str = str + "''productName'':''" + sd.productName + "'',";
						str = str + "''productDesc'':''" + sd.productDesc + "'',";
						str = str + "''subscriptionPeriod'':''" + sd.subscriptionPeriod + "'',";
						str = str + "''subsIntroductoryPrice'':''" + sd.subsIntroductoryPrice + "'',";
						str = str + "''subsIntroductoryPriceMicros'':''" + sd.subsIntroductoryPriceMicros + "'',";
						str = str + "''subsIntroductoryPeriod'':''" + sd.subsIntroductoryPeriod + "'',";
						str = str + "''subsIntroductoryPeriodCycles'':''" + sd.subsIntroductoryPeriodCycles + "'',";
						str = str + "''subsFreeTrialPeriod'':''" + sd.subsFreeTrialPeriod + "'',";
						str = str + "''subsGroupId'':''" + sd.subsGroupId + "'',";
						str = str + "''subsGroupTitle'':''" + sd.subsGroupTitle + "'',";
						str = str + "''subsProductLevel'':''" + sd.subsProductLevel + "''" + "}";
						// Objects are separated by commas, and the last one also closes the array
						// and appends the request's price type; with two details and priceType 0
						// the text ends {...},{...}],''priceType'':0}.
						if (i < list.size() - 1) {
							str = str + ",";
						} else {
							str = str + "],''priceType'':" + priceType + "}";
						}
					}
					// For an empty list the loop never runs, so the array is closed here instead,
					// giving {''skuDetailList'':[],''priceType'':0} for price type 0.
					if (list.isEmpty()) {
						str = str + "],''priceType'':" + priceType + "}";
					}
					HuaweiExtension.dispatchStatusEventAsync("onGetSkuDetailReceive", str);
				}
		    }
		}).addOnFailureListener(new OnFailureListener() {
		    @Override
			public void onFailure(Exception e) {
		        // An IapApiException's status code is sent back as a quoted string; 60050 gets its
		        // own message text and any other code a general one.
		        if (e instanceof IapApiException) {
		            IapApiException apiException = (IapApiException)e;
		            int returnCode = apiException.getStatusCode();
		            if (returnCode == 60050) {
						HuaweiExtension.dispatchStatusEventAsync("onGetSkuDetailFailed", "{''msg'':''没有登录'',''code'':''" + returnCode + "'',''priceType'':" + priceType + "}");
					} else {
						HuaweiExtension.dispatchStatusEventAsync("onGetSkuDetailFailed", "{''msg'':''其他错误'',''code'':''" + returnCode + "'',''priceType'':" + priceType + "}");
					}
		        } else {
		        	// Any other exception sends only its message and the price type, with no code.
		        	HuaweiExtension.dispatchStatusEventAsync("onGetSkuDetailFailed", "{''msg'':''" + e.getMessage() + "'',''priceType'':" + priceType + "}");
				}
		    }
		});
		return null;
	}
}
