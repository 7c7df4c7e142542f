// Stand-in for the Tencent ad SDK (com.qq.e): the requested size of a native template ad (ignored).
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
