// Stand-in for apkfuns LogUtils: hands the text on to android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {
    public static void json(String json) { Log.d("LogUtils", json); }
}
