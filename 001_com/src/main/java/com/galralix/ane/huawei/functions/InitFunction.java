/*
 * Reads the app and developer ids from the manifest meta-data, stores them with the given public
 * key in the shared HuaweiExtension.context, and then initialises the HMS JosApps client. Later
 * functions read these stored values, such as the appId that OpenSchemeFunction puts into
 * subscription URLs.
 */
package com.galralix.ane.huawei.functions;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.galralix.ane.huawei.HuaweiExtension;

public class InitFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		String pubKey = getStringFromFREObject(args[0]);
		Activity activity = context.getActivity();
		String appId = "";
		String cpId = "";
		try {
			ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA);
			if (applicationInfo.metaData != null) {
				// If an entry is missing, get returns null and the substring below throws a
				// NullPointerException. The id read so far then stays null and is stored that way.
				appId = (String) applicationInfo.metaData.get("com.huawei.hms.client.appid");
				cpId = (String) applicationInfo.metaData.get("com.huawei.hms.client.cpid");
				// Only the text after the first "=" is kept, so "appid=12345" becomes "12345". A
				// value with no "=" is kept whole, because indexOf returns -1.
				appId = appId.substring(appId.indexOf("=") + 1);
				cpId = cpId.substring(cpId.indexOf("=") + 1);
			}
		} catch (NullPointerException e) {
			// Neither catch stops the call: the values are stored and the client is still
			// initialised after onInitFailed is sent.
			HuaweiExtension.dispatchStatusEventAsync("onInitFailed", "{''msg'':''报空指针异常''}");
		} catch (Exception e) {
			HuaweiExtension.dispatchStatusEventAsync("onInitFailed", "{''msg'':''erro''}");
		}
		HuaweiExtension.context.appId = appId;
		HuaweiExtension.context.cpId = cpId;
		HuaweiExtension.context.pubKey = pubKey;
		JosAppsClient appsClient = JosApps.getJosAppsClient(activity, null);
		appsClient.init();
		return null;
	}

}
