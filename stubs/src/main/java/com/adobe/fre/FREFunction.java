// Stand-in for the Adobe AIR runtime (com.adobe.fre): a native function ActionScript calls by name.
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
