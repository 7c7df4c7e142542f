// Stand-in for the Adobe AIR runtime (com.adobe.fre): an ActionScript array the host passes to a
// native function.
package com.adobe.fre;

public class FREArray extends FREObject {
    private final FREObject[] items;

    private FREArray(FREObject[] items) {
        super(null);
        this.items = items;
    }

    public static FREArray newArray(FREObject... items) {
        return new FREArray(items);
    }

    public long getLength() {
        return items.length;
    }

    public FREObject getObjectAt(long index) {
        return items[(int) index];
    }
}
