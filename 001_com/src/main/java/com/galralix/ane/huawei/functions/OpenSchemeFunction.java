/*
 * Opens a URI through an ACTION_VIEW intent, either a subscription page URL built from this app's
 * package name and the stored appId, or a caller-supplied address. A start failure is reported
 * back as an onOpenSchemeFailed event.
 */
package com.galralix.ane.huawei.functions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.galralix.ane.huawei.HuaweiExtension;

public class OpenSchemeFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		// args[0] selects the target: 1 is subscription management, 2 is one product's
		// subscription page with args[1] as the product id, and any other value uses args[1] as
		// the URI itself.
		int type = getIntFromFREObject(args[0]);
		String str = getStringFromFREObject(args[1]);
		String packageName = context.getActivity().getPackageName();
		String url = "";
		if (type == 1) {  //管理订阅
			// appId comes from HuaweiExtension.context, which InitFunction fills, so it is only
			// set once init has run.
			url = "pay://com.huawei.hwid.external/subscriptions?package=" + packageName + "&appid=" + HuaweiExtension.context.appId;
		} else if (type == 2) {  //订阅产品页面
			url = "pay://com.huawei.hwid.external/subscriptions?package=" + packageName + "&appid=" + HuaweiExtension.context.appId + "&sku=" + str;
		} else {  //其他值,直接打开传入的地址
			url = str;
		}

		Activity activity = context.getActivity();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// When nothing handles the URI, the failure goes back as an event.
		try {
			// Only ActivityNotFoundException is caught; any other exception from startActivity
			// propagates out of call.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			HuaweiExtension.dispatchStatusEventAsync("onOpenSchemeFailed", "{''msg'':''" + e.getMessage() + "''}");
		}
		return null;
	}

}
