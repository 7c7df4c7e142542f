// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): the configuration passed to
// TTAdSdk.init. The stand-in keeps nothing from it.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private TTAdConfig() {
    }

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
