// Stand-in for the HMS analytics tools: enableLog only records that it ran.
package com.huawei.hianalytics.hms;

public class HiAnalyticsTools {
    public static boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
    }
}
