/*
 * Wraps five android.util.Log level methods so they write only when
 * HisenseMultiScreenRegister.isDebug() returns true. Otherwise they return 0 without writing. Each
 * message is prefixed with LJSH before it is passed on.
 */
package com.zalmevik.multiscreen.Utils;

import com.zalmevik.multiscreen.interfaces.HisenseMultiScreenRegister;

/**
 * Log
 *         调试工具
 */
public class Log {
    private static final String LJSH = "";

    public static int d(String tag, String msg) {
        // The flag is read on every call rather than cached, so output follows whatever isDebug()
        // returns at that moment.
        if (!HisenseMultiScreenRegister.isDebug())
            return 0;
        return android.util.Log.d(tag, LJSH + msg);
    }

    public static int v(String tag, String msg) {
        if (!HisenseMultiScreenRegister.isDebug())
            return 0;
        return android.util.Log.v(tag, LJSH + msg);
    }

    public static int e(String tag, String msg) {
        if (!HisenseMultiScreenRegister.isDebug())
            return 0;
        return android.util.Log.e(tag, LJSH + msg);
    }

    public static int i(String tag, String msg) {
        if (!HisenseMultiScreenRegister.isDebug())
            return 0;
        return android.util.Log.i(tag, LJSH + msg);
    }

    public static int w(String tag, String msg) {
        if (!HisenseMultiScreenRegister.isDebug())
            return 0;
        return android.util.Log.w(tag, LJSH + msg);
    }
}
