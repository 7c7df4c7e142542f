/*
 * Lazy singleton; getInstance is synchronized, so threads racing on first use still share one
 * instance. Each buildConfig call returns a new TTAdConfig that carries only the given app id.
 */
package com.bravonor.adsdk.center;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;

/**
 * One per process: builds the configuration for TTAdSdk.init.
 */
public class AdCenter {

    private static AdCenter instance;

    private AdCenter() {
    }

    public static synchronized AdCenter getInstance(Context context) {
        if (instance == null) {
            instance = new AdCenter();
        }
        return instance;
    }

    public TTAdConfig buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .build();
    }
}
