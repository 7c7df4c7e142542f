// Stand-in for the Tencent ad SDK (com.qq.e): the error handed to the listeners, the test hook
// that makes every Tencent load fail, and the plain blue "TX" ad every Tencent load shows.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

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

    /** The plain ad every Tencent load shows: a blue "TX" view; read by the other stand-in classes. */
    public static TextView plainAd(Context context) {
        TextView ad = new TextView(context);
        ad.setText("TX");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.BLUE);
        return ad;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
