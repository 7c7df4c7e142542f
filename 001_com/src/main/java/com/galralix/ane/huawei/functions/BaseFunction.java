/*
 * Base for the extension's functions. Its call only logs the class name and the argument count,
 * counting a null array as zero, and returns null. The helpers turn FREObject arguments into Java
 * strings, ints and string lists.
 */
package com.galralix.ane.huawei.functions;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of every function: logs the call and reads the ActionScript arguments.
 */
public class BaseFunction implements FREFunction {

    public static final String TAG = "HuaweiANE";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d(TAG, getClass().getSimpleName() + " called with " + (args == null ? 0 : args.length) + " args");
        return null;
    }

    protected String getStringFromFREObject(FREObject object) {
        return object.getAsString();
    }

    protected int getIntFromFREObject(FREObject object) {
        return object.getAsInt();
    }

    protected List<String> getListOfStringFromFREArray(FREArray array) {
        List<String> list = new ArrayList<String>();
        // The index is a long to match getLength. An empty array gives an empty list, and items
        // keep the array's order.
        for (long i = 0; i < array.getLength(); i++) {
            list.add(getStringFromFREObject(array.getObjectAt(i)));
        }
        return list;
    }
}
