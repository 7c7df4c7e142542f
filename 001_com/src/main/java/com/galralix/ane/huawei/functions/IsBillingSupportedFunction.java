/*
 * Asks the HMS in-app purchase client whether billing is supported and answers through status
 * events. call returns null immediately. The task's listeners later dispatch
 * onIsBillingSupportedReceive with code 0 on success, or onIsBillingSupportedFailed with the
 * failure's details.
 */
package com.galralix.ane.huawei.functions;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.huawei.hms.support.api.iap.json.IapClient;
import com.galralix.ane.huawei.HuaweiExtension;

public class IsBillingSupportedFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		Activity activity = context.getActivity();
		IapClient mClient = Iap.getIapClient(activity);
		Task<IsBillingSupportedResult> task = mClient.isBillingSupported();
		task.addOnSuccessListener(new OnSuccessListener<IsBillingSupportedResult>() {  //当判断支持iap时  提示
			@Override
			public void onSuccess(IsBillingSupportedResult result) {

				// The result object is not read; success alone produces the fixed code 0 payload.
				HuaweiExtension.dispatchStatusEventAsync("onIsBillingSupportedReceive", "{''code'':''0''}");
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				// Only an IapApiException yields a status code; any other exception reports just
				// its message.
				if (e instanceof IapApiException) {
					IapApiException apiException = (IapApiException) e;
					int returnCode = apiException.getStatusCode();
					// For 60050 the code and message come from the Status object.
					if (returnCode == 60050) {
						Status status = apiException.getStatus();
						HuaweiExtension.dispatchStatusEventAsync("onIsBillingSupportedFailed", "{''code'':''" + status.getStatusCode() + "'',''msg'':''" + status.getStatusMessage() + "''}");
					} else if (returnCode == 60054) {
						// This branch and the final else build the same payload, so 60054 and
						// every other code are reported alike.
						HuaweiExtension.dispatchStatusEventAsync("onIsBillingSupportedFailed", "{''code'':''" + returnCode + "''}");
					} else {
						HuaweiExtension.dispatchStatusEventAsync("onIsBillingSupportedFailed", "{''code'':''" + returnCode + "''}");
					}
				} else {
					// Here the payload carries a msg field but no code field.
					HuaweiExtension.dispatchStatusEventAsync("onIsBillingSupportedFailed", "{''msg'':''" + e.getMessage() + "''}");
				}
			}
		});
		return null;
	}

}
