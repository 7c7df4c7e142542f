/*
 * Asks the Huawei app update client whether a newer version is available. When the check yields
 * upgrade info, it shows the SDK update dialog in forced mode and sends onCheckAppUpdateReceive.
 * The inner callback turns each failure path of the check into an onCheckAppUpdateFailed event,
 * carrying a message and, for store errors, the response code.
 */
package com.galralix.ane.huawei.functions;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.galralix.ane.huawei.HuaweiExtension;
import com.galralix.ane.huawei.common.Constants;

import java.io.Serializable;

public class CheckAppUpdateFunction extends BaseFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        super.call(freContext,freObjects);
        Activity activity = freContext.getActivity();
        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        // forceUpdate is always true here, so every dialog shown through this function is a forced
        // one.
        client.checkAppUpdate(activity,new UpdateCallBack(activity,true));
        return null;
    }

    /**
     * Keeps the activity so the dialog can be shown on it later, when the SDK calls back.
     */
    private class UpdateCallBack implements CheckUpdateCallBack {
        private Activity activity;
        private boolean forceUpdate;
        public UpdateCallBack( Activity activity, boolean forceUpdate) {
            this.activity = activity;
            this.forceUpdate = forceUpdate;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // If the intent is null or its extra is not an ApkUpgradeInfo, no event is sent at
            // all, so the caller hears nothing in that case.
            if (intent != null) {
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo ) {
                    checkUpdatePop((ApkUpgradeInfo) info);
                    // Sent right after the dialog is requested. It reports that an update was
                    // found, not that one was installed.
                    HuaweiExtension.dispatchStatusEventAsync(Constants.onCheckAppUpdateReceive,"{''code'':''0''}");
                }
            }
        }

        /**
         * 检测弹框
         * @param apkUpgradeInfo 应用更新信息
         */
        public void checkUpdatePop(ApkUpgradeInfo apkUpgradeInfo) {
            AppUpdateClient client = JosApps.getAppUpdateClient(activity);
            client.showUpdateDialog(activity, apkUpgradeInfo, forceUpdate);
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            HuaweiExtension.dispatchStatusEventAsync(Constants.onCheckAppUpdateFailed,"{''msg'':''没有安装AppGallery''}");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            // responseCode is spliced into the payload text as the code field.
            HuaweiExtension.dispatchStatusEventAsync(Constants.onCheckAppUpdateFailed,"{''msg'':''检查更新失败，onMarketStoreError错误'',''code'':''"+responseCode+"''}");
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            HuaweiExtension.dispatchStatusEventAsync(Constants.onCheckAppUpdateFailed,"{''msg'':''检查更新失败，onUpdateStoreError错误'',''code'':''"+responseCode+"''}");
        }
    }
}
