// Stand-in for PayU's GPay SDK entry class (no package serves it): only the version fields GPayUtils reads; unset until a host sets them.
package com.payu.gpay;

public class GPay {
    public static String cb_version_name;
    public static String upi_sdk_version;
}
