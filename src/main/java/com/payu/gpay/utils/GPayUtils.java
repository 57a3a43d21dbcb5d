/*
 * Collects static helpers for the payment SDK's UI and network steps: alert and progress dialogs,
 * reading service URLs from manifest metadata into UrlConfig, opening form-encoded HTTPS POST
 * connections, parsing and rebuilding query strings, reading payment status from JSON, and
 * building analytics event payloads. Most helpers catch their own exceptions and return a
 * fallback, such as null, an empty string, "{}" or "failure", instead of throwing. The only shared
 * state is the static progress dialog, which showProgressDialog creates and reuses and
 * dismissProgressDialog clears. loadServiceUrls must run before code that reads URLs from
 * UrlConfig.
 */
package com.payu.gpay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.payu.gpay.GPay;
import com.payu.gpay.GPayConfig;
import com.payu.gpay.R;
import com.payu.payuanalytics.analytics.PayUDeviceAnalytics;
import com.payu.socketverification.widgets.PayUProgressDialog;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GPayUtils {

    /**
     * Shared across all callers; it stays set after showProgressDialog until dismissProgressDialog
     * resets it to null.
     */
    public static PayUProgressDialog progressDialog;

    /**
     * With a null listener, the builder comes back with only the dialog style, with no title,
     * message or buttons, even if text is given. Both buttons share one listener, so it must tell
     * them apart by the which argument it receives.
     */
    public static AlertDialog.Builder createAlertDialog(Activity activity,
                                                        DialogInterface.OnClickListener onClickListener,
                                                        String positiveText, String negativeText,
                                                        String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.payu_network_dialog);

        if (onClickListener != null) {

            if (title != null) {
                builder.setTitle(title);
            }
            if (message != null) {
                builder.setMessage(message);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, onClickListener);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, onClickListener);
            }
        }
        return builder;
    }

    /**
     * Returns "" when the package lookup fails, so analytics still get a value.
     */
    private static String getAppVersionName(Context context) {
        String app_version = "";
        try {
            app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_version;
    }

    public static boolean isConfigValid(GPayConfig gPayConfig) {
        boolean result = false;
        if (gPayConfig != null) {
            result = gPayConfig.isValid();
        }
        return result;
    }

    /**
     * Reads optional manifest meta-data overrides for the two hosts, falls back to built-in hosts,
     * and appends fixed paths. For example, a payu_post_url of "X" becomes "X/_payment". If the
     * lookup fails, UrlConfig keeps whatever it held before.
     */
    public static void loadServiceUrls(Activity activity) {
        String webServiceUrl;
        String postUrl;
        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data at all gives a null bundle, so an empty one is used and the
            // defaults apply.
            Bundle metadata = applicationInfo.metaData != null ? applicationInfo.metaData : new Bundle();
            webServiceUrl = metadata.getString("payu_web_service_url", "https://info.payu.in");
            webServiceUrl = webServiceUrl + "/merchant/postservice.php?form=2";
            postUrl = metadata.getString("payu_post_url", "https://secure.payu.in");
            postUrl = postUrl + "/_payment";
            UrlConfig.SINGLETON.setWebServiceUrl(webServiceUrl);
            UrlConfig.SINGLETON.setPostUrl(postUrl);
        } catch (PackageManager.NameNotFoundException e) {
            GPayLogger.log("Exception metadata " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * True only when the response has ibiboCodes.upi with a "TEZ" key. Any missing level,
     * malformed JSON or non-object value gives false.
     */
    public static boolean isTezSupported(String responseJson) {
        try {
            GPayLogger.log("Json response " + responseJson);
            JSONObject jsonObject = new JSONObject(responseJson);
            if (jsonObject.has("ibiboCodes")) {
                JSONObject ibiboObject = jsonObject.getJSONObject("ibiboCodes");

                if (ibiboObject.has("upi")) {
                    JSONObject upi = ibiboObject.getJSONObject("upi");
                    if (upi.has("TEZ".toUpperCase())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (JSONException e) {

        }
        return false;
    }

    /**
     * Returns null for input Base64 rejects. The bytes become text in the platform's default
     * charset.
     */
    public static String decodeBase64(String encodedString) {
        try {
            byte[] data = Base64.decode(encodedString, Base64.DEFAULT);
            return new String(data);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Returns null, not an empty list, for null or empty input. String.split drops trailing empty
     * pieces, so "a,b," gives [a, b], while "a,,b" keeps an empty middle item.
     */
    public static ArrayList splitToList(String inputString) {
        ArrayList arrayList = null;
        if (inputString != null && inputString.length() > 0) {
            String[] split = inputString.split(",");
            arrayList = new ArrayList(Arrays.asList(split));
            for (int i = 0; i < arrayList.size(); i++) {
                GPayLogger.log("Value " + arrayList.get(i));
            }
        }
        return arrayList;
    }

    /**
     * Detects a fixed package by asking PackageManager for it; NameNotFoundException means absent.
     * Below KitKat it always reports false without checking.
     */
    public static boolean isPaisaAppInstalled(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                context.getPackageManager().getPackageInfo("com.google.android.apps.nbu.paisa.user", 0);
                return true;
            } catch (PackageManager.NameNotFoundException nnfe) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Formats the current time in the device's default time zone. The result is "" if formatting
     * fails.
     */
    public static String getCurrentTimestamp() {
        String currentTS = "";
        try {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            currentTS = simple.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentTS;
    }

    /**
     * Returns the WebView cookies for uri as one Cookie header value, or "" when there are none.
     * Before Lollipop, CookieSyncManager is synced first so recent WebView cookies are visible.
     */
    public String getCookies(Context context, String uri) {
        String cookiesFinal = "";
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().sync();
            }
            String cookies = cookieManager.getCookie(uri);

            if (cookies != null) {
                String[] cookieList = cookies.split(";");//separate all cookies
                for (String cookie : cookieList) {
                    // The limit of 2 keeps any '=' inside a value. A name with no '=' is copied
                    // bare. Spaces after ';' are kept, so "a=1; b" rebuilds as "a=1; b;".
                    String[] nameAndValue = cookie.split("=", 2);//separate name and value of each cooky
                    cookiesFinal = cookiesFinal + nameAndValue[0] + (nameAndValue.length > 1 ? "=" + nameAndValue[1] : "") + ";";
                }
            }
            if (cookiesFinal.length() > 0) {
                // Drops the trailing ';' added after the last cookie.
                cookiesFinal = cookiesFinal.substring(0, cookiesFinal.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookiesFinal;
    }

    /**
     * Builds one analytics event as a JSON string. eventValue is URL-encoded as UTF-8, and the
     * optional version fields are added only when set on GPay. Any failure, including a null
     * eventValue making the encoder throw, returns "{}".
     */
    public static String buildEventJson(Context context, String eventKey, String eventValue, String key, String txnId) {
        String eventJson = "{}";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("txnid", txnId);
            jsonObject.put("merchant_key", key);
            jsonObject.put("event_key", eventKey);
            jsonObject.put("event_value", URLEncoder.encode(eventValue, "UTF-8"));
            jsonObject.put("package_name", context.getPackageName());
            jsonObject.put("ts", getCurrentTimestamp());
            jsonObject.put("gpay_sdk_version", "1.3.6");

            if (!TextUtils.isEmpty(GPay.cb_version_name))
                jsonObject.put("cb_version_name", GPay.cb_version_name);

            if (!TextUtils.isEmpty(GPay.upi_sdk_version)) {
                jsonObject.put("upi_sdk_version", (GPay.upi_sdk_version) + "");
            }
            jsonObject.put("application_version", getAppVersionName(context));
            eventJson = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventJson;
    }

    /**
     * Joins pairs as key=value&... in HashMap iteration order, which need not match the original
     * query order. Values are written as stored, with no encoding.
     */
    private String toQueryString(HashMap<String, String> queryMap) {
        StringBuilder sb = new StringBuilder();
        for (String key : queryMap.keySet()) {
            sb.append(key).append("=")
                    .append(queryMap.get(key)).append("&");
        }
        String query = sb.toString();
        // Cuts off the '&' left after the last pair.
        query = query.substring(0, query.lastIndexOf("&"));
        return query;
    }

    /**
     * Adds this SDK's {platform, name, version} entry to the JSON array in the sdk_platform
     * parameter, or to a new array if the parameter is absent or empty. For example, "a=1" becomes
     * a=1&sdk_platform=[{"platform":"android","name":"gpay","version":"1.3.6"}] (pair order may
     * vary).
     */
    public String buildSdkPlatformQuery(String query) {
        HashMap<String, String> queryMap = parseQueryString(query);
        String sdkPlatformStr = "";
        if (queryMap.containsKey("sdk_platform")) {
            sdkPlatformStr = queryMap.get("sdk_platform");
        }
        JSONArray array;
        try {
            if (!TextUtils.isEmpty(sdkPlatformStr)) {
                array = new JSONArray(sdkPlatformStr);
            } else {
                array = new JSONArray();
            }

            JSONObject sdkPlatformObject = new JSONObject();
            sdkPlatformObject.put("platform", "android");
            sdkPlatformObject.put("name", "gpay");
            sdkPlatformObject.put("version", "1.3.6");
            array.put(sdkPlatformObject);
        } catch (JSONException e) {
            // If the existing sdk_platform value is not a valid JSON array, the query is rebuilt
            // without the new entry.
            return toQueryString(queryMap);
        }
        queryMap.put("sdk_platform", array.toString());
        return toQueryString(queryMap);
    }

    /**
     * Returns an empty map for null. StringTokenizer skips empty segments, so "a=1&&b" gives {a=1,
     * b=""}. A repeated key keeps its last value.
     */
    public static HashMap<String, String> parseQueryString(String query) {
        HashMap<String, String> queryMap = new HashMap<>();
        if (query != null) {
            StringTokenizer tokenizer = new StringTokenizer(query, "&");
            GPayLogger.log("Tokens count " + tokenizer.countTokens());
            while (tokenizer.hasMoreTokens()) {
                String currentToken = tokenizer.nextToken();
                // split("=") keeps only the first two parts, so "a=1=2" maps a to "1". A token of
                // just "=" splits to an empty array, which the length check skips.
                String[] nameValuePair = currentToken.split("=");
                if (nameValuePair != null && nameValuePair.length > 0) {
                    if (nameValuePair[0] != null) {
                        queryMap.put(nameValuePair[0], nameValuePair.length > 1 ? nameValuePair[1] : "");
                    }
                }
            }
        }
        return queryMap;
    }

    /**
     * Opens a POST, sets headers, and writes the body, which makes the connection start. The
     * caller owns the returned connection and must read the response and disconnect it. It returns
     * null on any failure, including an http URL that can't be cast to HttpsURLConnection.
     */
    public HttpsURLConnection openPostConnection(String url, String query, int timeout, String cookies) {
        HttpsURLConnection connection = null;
        try {
            URL postURL = new URL(url);
            connection = (HttpsURLConnection) postURL.openConnection();
            connection.setRequestMethod("POST");
            // Passing -1 keeps the platform's default connect timeout.
            if (timeout != -1) {
                connection.setConnectTimeout(timeout);
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (query != null) {
                connection.setRequestProperty("Content-Length", String.valueOf(query.length()));
            }
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            connection.setDoOutput(true);
            if (query != null) {
                byte[] postData = query.getBytes();
                // The body is sent as the default charset's bytes of query, while Content-Length
                // above is set from query's char count.
                connection.getOutputStream().write(postData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return connection;
    }

    /**
     * Returns result.status from the JSON, for example {"result":{"status":"success"}} gives
     * "success". Null, empty or malformed input, or a missing key, gives "failure".
     */
    public static String getResultStatus(String webServiceResponse) {
        String paymentStatus = "failure";
        if (webServiceResponse != null && !webServiceResponse.isEmpty()) {
            try {
                JSONObject jObject = new JSONObject(webServiceResponse);
                if (jObject.has("result")) {
                    JSONObject result = jObject.getJSONObject("result");
                    if (result.has("Status".toLowerCase())) {
                        paymentStatus = result.getString("Status".toLowerCase());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return paymentStatus;
    }

    /**
     * Returns the display density in dots per inch as text, for example 480 becomes "480"; this is
     * sent under the "resolution" key.
     */
    private static String getScreenDensity(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi + "";
    }

    /**
     * Sends one device snapshot to the analytics library's local cache, keyed by merchant key and
     * transaction id. Nothing is logged if the activity is null, finishing or destroyed, and
     * failures are swallowed.
     */
    public static void logDeviceAnalytics(String key, Activity activity, String txnId) {

        WeakReference<Activity> wActivity = new WeakReference<Activity>(activity);
        if (wActivity.get() != null && !wActivity.get().isDestroyed() && !wActivity.get().isFinishing()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("txnid", txnId);
                jsonObject.put("merchant_key", key);
                jsonObject.put("os_version", android.os.Build.VERSION.SDK_INT + "");
                jsonObject.put("resolution", getScreenDensity(wActivity.get()));
                jsonObject.put("device_manufacturer", android.os.Build.MANUFACTURER);
                jsonObject.put("device_model", android.os.Build.MODEL);
                if (!TextUtils.isEmpty(GPay.upi_sdk_version))
                    jsonObject.put("upi_sdk_version", GPay.upi_sdk_version);
                jsonObject.put("gpay_sdk_version", "1.3.6");
                if (!TextUtils.isEmpty(GPay.cb_version_name))
                    jsonObject.put("cb_version_name", GPay.cb_version_name);
                jsonObject.put("package_name", wActivity.get().getPackageName());
                PayUDeviceAnalytics deviceAnalytics = new PayUDeviceAnalytics(wActivity.get().getApplicationContext(), "cb_local_cache_device");
                String newLog = jsonObject.toString();
                deviceAnalytics.log(newLog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the shared dialog only when none exists, so a customView passed later is ignored
     * until dismissProgressDialog clears the field. Without a custom view, the default PayU look
     * is applied. The dialog can't be cancelled by the user, and nothing happens for a finishing
     * or destroyed activity.
     */
    public static void showProgressDialog(Activity activity, View customView) {
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() != null && !weakReference.get().isFinishing() && !weakReference.get().isDestroyed()) {
            if (progressDialog == null) {
                progressDialog = new PayUProgressDialog(weakReference.get(), customView);
            }
            if (customView == null) {
                progressDialog.setPayUDialogSettings(weakReference.get());
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Dismisses only when the activity is still alive and the dialog is showing.
     */
    public static void dismissProgressDialog(Activity activity) {
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() != null && !weakReference.get().isFinishing() && !weakReference.get().isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Cleared in every case, so the next show builds a new dialog for the current activity.
        progressDialog = null;
    }

}
