package com.galralix.ane.huawei;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension's initializer, created by the AIR runtime. Its single context is kept in a static
 * field so the functions and HMSActivity can reach the settings and send events.
 */
public class HuaweiExtension implements FREExtension {

    public static HuaweiContext context;

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        context = new HuaweiContext();
        return context;
    }

    @Override
    public void dispose() {
        context = null;
    }

    /**
     * Sends a status event to ActionScript; dropped once the context is disposed.
     */
    public static void dispatchStatusEventAsync(String code, String level) {
        if (context != null) {
            context.dispatchStatusEventAsync(code, level);
        }
    }
}
