// Stand-in for the Tencent ad SDK (com.qq.e): the error handed to the listeners, and the test hook
// that makes every Tencent load fail.
package com.qq.e.comm.util;

public class AdError {
    private static AdError failure;
    private final int errorCode;
    private final String errorMsg;

    private AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** Test hook: every later Tencent load answers with this error; msg null makes loads succeed again. */
    public static void setFailure(int code, String msg) {
        failure = msg == null ? null : new AdError(code, msg);
    }

    /** The error set by setFailure, or null; read by the other stand-in classes. */
    public static AdError failure() {
        return failure;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
