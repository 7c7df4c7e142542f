// Stand-in for the Adobe AIR runtime (com.adobe.fre): an extension context. The host that created it
// sets its activity and where its status events go.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {
    private Activity activity;
    private BiConsumer<String, String> statusSink;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Where the host receives status events (code, level). */
    public void setStatusSink(BiConsumer<String, String> statusSink) {
        this.statusSink = statusSink;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (statusSink != null) {
            statusSink.accept(code, level);
        }
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
