/*
 * Holds the custom JPush message permission name as a string constant for code.
 */
package com.android.wjh;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.android.wjh.permission.JPUSH_MESSAGE";
    }
}
