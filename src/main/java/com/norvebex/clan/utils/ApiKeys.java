package com.norvebex.clan.utils;

/**
 * apiKey is the scheme word of every bank API Authorization header. googleApiKey is sent as the
 * GCM authorization key at mobile registration; the app holds none.
 */
public class ApiKeys {
    public static String apiKey = "CustomerApp";
    public static String googleApiKey = "";
}
