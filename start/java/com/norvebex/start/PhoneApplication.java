package com.norvebex.start;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import com.norvebex.clan.application.CustomerApplication;
import com.norvebex.clan.database.DatabaseHelper;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The app's own Application on the phone that Robolectric plays: before the app starts, the phone
 * gets the device id a real one has, and the native-lib stand-in gets its keys (random, unless the
 * start program has already handed them to its server). Retrofit sends its callbacks to the main
 * thread only on a VM named Dalvik, as on a phone: it is told so while it chooses its platform.
 * As the system does before the app starts, the manifest's content providers are installed. Each
 * start is a new process on a phone, so the database handle of an earlier start in this JVM goes.
 */
public class PhoneApplication extends CustomerApplication {

    @Override
    public void onCreate() {
        Start.installKeys();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        try {
            DatabaseHelper.database = null;
            Field instance = DatabaseHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
