// Stand-in for PayU's GPayLogger (no package serves it): logs GPayUtils' messages through android.util.Log.
package com.payu.gpay.utils;

import android.util.Log;

public class GPayLogger {
    public static void log(String message) {
        Log.d("GPay", message);
    }
}
