// Stand-in for the Adobe AIR runtime (com.adobe.fre): the initializer of a native extension,
// created by the AIR host, which then calls initialize and createContext.
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
