// Stand-in for PayU's PayUDeviceAnalytics (no package serves it): appends each event as a line to the named cache file in the app's files dir.
package com.payu.payuanalytics.analytics;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class PayUDeviceAnalytics {
    private final Context context;
    private final String cacheName;

    public PayUDeviceAnalytics(Context context, String cacheName) {
        this.context = context;
        this.cacheName = cacheName;
    }

    public void log(String event) throws IOException {
        try (OutputStream out = context.openFileOutput(cacheName, Context.MODE_APPEND)) {
            out.write((event + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
