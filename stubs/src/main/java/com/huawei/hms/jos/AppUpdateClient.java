// Stand-in for the HMS app update client. There is no app store here: a check answers
// onMarketInstallInfo unless a test set a newer version, then onUpdateInfo with its ApkUpgradeInfo.
// Answers come on the main looper.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static String newerVersion;

    /** The version the update service offers; null for none. */
    public static void setNewerVersion(String version) {
        newerVersion = version;
    }

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        final String version = newerVersion;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (version == null) {
                callBack.onMarketInstallInfo(new Intent());
            } else {
                callBack.onUpdateInfo(new Intent().putExtra("updatesdk_update_info", new ApkUpgradeInfo(version)));
            }
        });
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context)
                .setTitle("Update")
                .setMessage("Version " + info.version + " is available.")
                .setPositiveButton("Update", null)
                .setCancelable(!forceUpdate)
                .show();
    }
}
