/*
 * Static helper that returns the Class object for type e.
 */
package com.mopub.nativeads;

public class TBNativeAdViewHelper {
    public static Class getViewHolderClass() {
        return e.class;
    }
}
