/*
 * Holds one app-wide boolean flag that other code can read.
 */
package com.elvitra.maitang;

public final class DebugFlags {
    /**
     * The initializer is a method call, so the field is not a compile-time constant and is read at
     * run time rather than copied into callers.
     */
    public static final boolean debugEnabled = Boolean.parseBoolean("true");
}
