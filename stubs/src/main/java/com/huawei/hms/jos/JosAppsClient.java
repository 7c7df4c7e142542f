// Stand-in for the HMS JOS app client: init only records that it ran.
package com.huawei.hms.jos;

public class JosAppsClient {
    public static boolean initialized;

    public void init() {
        initialized = true;
    }
}
