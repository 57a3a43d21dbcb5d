package com.norvebex.start;

import android.provider.Settings;

import com.norvebex.clan.application.CustomerApplication;

import java.util.UUID;

/**
 * The app's own Application on the phone that Robolectric plays: before the app starts, the phone
 * gets the device id a real one has, and the native-lib stand-in gets its keys (random, unless the
 * start program has already handed them to its server).
 */
public class PhoneApplication extends CustomerApplication {

    public static final String[] KEYS = {"native-lib.databaseKey", "native-lib.clientId", "native-lib.secretKey"};

    public static void installKeys() {
        for (String name : KEYS) {
            if (System.getProperty(name) == null) {
                System.setProperty(name, UUID.randomUUID().toString().replace("-", ""));
            }
        }
    }

    @Override
    public void onCreate() {
        installKeys();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        super.onCreate();
    }
}
