// Stand-in for the Tencent ad SDK (com.qq.e): where an ad's landing page opens (ignored).
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
