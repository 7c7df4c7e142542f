// Stand-in for the Baidu ad SDK (com.baidu.mobads): where a native H5 ad goes (ignored).
package com.baidu.mobads;

public class BaiduNativeAdPlacement {
    public void setSessionId(int sessionId) {
    }

    public void setApId(String apId) {
    }
}
