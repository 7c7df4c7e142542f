// Stand-in for the Baidu ad SDK (com.baidu.mobad.feeds): why a native ad request failed. A code
// given to AdView.setFailure picks the constant with that ordinal (LOAD_AD_FAILED if out of range).
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED,
    CONFIG_ERROR,
    INTERNAL_ERROR,
    UNKNOWN
}
