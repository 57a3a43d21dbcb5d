/*
 * Pins down GPayUtils: query strings parsed into a map, a result status read from JSON with a
 * fallback, the default web service URL when metadata is absent, cookies read back whole, and
 * Base64 decoding that fails to null.
 */
package com.payu.gpay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GPayUtilsTest {

    @Test
    public void queryStringKeepsSecondPartAndLastRepeat() {
        // Traced: the empty piece between the two ampersands adds no key, flag with no equals sign
        // maps to an empty string, a=b=c keeps only b, and the second Status overwrites the first,
        // leaving four keys.
        HashMap<String, String> map = GPayUtils.parseQueryString("txnId=T1&&Status=SUCCESS&flag&a=b=c&Status=FAILURE");
        assertEquals("T1", map.get("txnId"));
        assertEquals("FAILURE", map.get("Status"));
        assertEquals("", map.get("flag"));
        assertEquals("b", map.get("a"));
        assertEquals(4, map.size());
        assertEquals(0, GPayUtils.parseQueryString(null).size());
    }

    @Test
    public void resultStatusFallsBackToFailure() {
        assertEquals("pending", GPayUtils.getResultStatus("{\"result\":{\"status\":\"pending\"}}"));
        // A result object without status, text that is not JSON and an empty string all give
        // failure.
        assertEquals("failure", GPayUtils.getResultStatus("{\"result\":{}}"));
        assertEquals("failure", GPayUtils.getResultStatus("not json"));
        assertEquals("failure", GPayUtils.getResultStatus(""));
    }

    @Test
    public void serviceUrlsDefaultWithoutMetaData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the application metadata forces loadServiceUrls onto its default URL.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        GPayUtils.loadServiceUrls(activity);
        assertEquals("https://info.payu.in/merchant/postservice.php?form=2", UrlConfig.SINGLETON.getWebServiceUrl());
    }

    @Test
    public void cookiesKeepTheirWholeValues() {
        Context context = RuntimeEnvironment.getApplication();
        CookieManager.getInstance().setCookie("https://pay.example", "token=a=b");
        CookieManager.getInstance().setCookie("https://pay.example", "flag");
        CookieManager.getInstance().setCookie("https://pay.example", "last=1");
        // getCookies must return exactly what CookieManager holds, so a value containing an equals
        // sign and a bare name come back unsplit.
        assertEquals(CookieManager.getInstance().getCookie("https://pay.example"), new GPayUtils().getCookies(context, "https://pay.example"));
    }

    @Test
    public void base64DecodesOrGivesNull() {
        assertEquals("upi://pay?pa=x", GPayUtils.decodeBase64("dXBpOi8vcGF5P3BhPXg="));
        assertNull(GPayUtils.decodeBase64("A"));
    }
}
