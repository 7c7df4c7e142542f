/*
 * Turns on HiAnalytics SDK logging and creates the analytics instance for the AIR activity. It
 * reads no arguments and returns null to ActionScript.
 */
package com.galralix.ane.huawei.functions;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.huawei.hianalytics.hms.HiAnalyticsTools;
import com.huawei.hms.analytics.HiAnalytics;

public class AnalyticsFunction extends BaseFunction {

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        super.call(freContext,freObjects);
        Activity activity = freContext.getActivity();
        //启用日志，方便调试
        HiAnalyticsTools.enableLog();
        //获取HiAnalyticsInstance的实例
        HiAnalytics.getInstance(activity);
        return null;
    }
}
