/*
 * Prepares the app when its process starts. It loads the native library and copies three strings
 * from native methods into static fields of ApiSecurity. It then converts a plain database file
 * into one encrypted with the first of those strings, gets the DatabaseHelper instance and makes
 * sure a device details row exists. The application context is kept in the static appContext field
 * so it can be reached without a Context argument.
 */
package com.norvebex.clan.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.database.DatabaseHelper;
import com.norvebex.clan.utils.AppLogger;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class CustomerApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public native String stringFromCustomerJNI();
    public native String stringAppIdFromJNI();
    public native String stringAppKeyFromJNI();

    public static final String TAG = CustomerApplication.class.getSimpleName();

    static {
        // Runs when the class is loaded, before onCreate, so the three native methods can be
        // called from onCreate.
        System.loadLibrary("native-lib");
    }

    /**
     * On a first launch the table is empty, so load returns a fresh DeviceAppDetails whose
     * deviceId is "". That makes the check true, and one row is inserted with ANDROID_ID,
     * ApiSecurity.appVersion and "ENGLISH". On later launches the stored id is not empty and
     * nothing is written.
     */
    private void initDeviceDetails() {
        DeviceAppDetails deviceAppDetails = new DeviceAppDetails();
        deviceAppDetails = deviceAppDetails.load();
        if (deviceAppDetails.getDeviceId().equalsIgnoreCase("")) {

            String deviceId = Settings.Secure.getString(this.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String appVersion = ApiSecurity.appVersion;
            String languageId = "ENGLISH";

            DeviceAppDetails deviceAppDetails_new = new DeviceAppDetails(deviceId, appVersion, languageId);
            deviceAppDetails.insert(deviceAppDetails_new);
        }
    }

    // Converts an existing plain database into one encrypted with the given passphrase
    public static void reencryptDatabase(Context ctx, String databaseName, String passphrase) throws IOException, SQLiteException {

        File databasePath = ctx.getDatabasePath(databaseName);
        if (databasePath.exists()) {
            // The file is opened with an empty key, so this step only succeeds on a plain file.
            // Any exception propagates before the original file is deleted, which leaves it in
            // place, and before the temporary file is made.
            SQLiteDatabase rawDatabase = SQLiteDatabase.openDatabase(databasePath.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READWRITE);
            // The encrypted copy is built in a temporary file in the cache directory. ATTACH
            // creates it with the passphrase as key, sqlcipher_export copies the schema and data
            // from the plain file into it, and DETACH releases it.
            File newDatabasePath = File.createTempFile("sqlcipherutils", "tmp", ctx.getCacheDir());
            rawDatabase.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", newDatabasePath.getAbsolutePath(), passphrase));
            rawDatabase.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            rawDatabase.rawExecSQL("DETACH DATABASE encrypted;");
            // The schema version is read from the plain file before it is closed and then set on
            // the encrypted copy, so the version number carries over to the new file.
            int version = rawDatabase.getVersion();
            rawDatabase.close();
            SQLiteDatabase encryptedDatabase = SQLiteDatabase.openDatabase(newDatabasePath.getAbsolutePath(), passphrase, null, SQLiteDatabase.OPEN_READWRITE);
            encryptedDatabase.setVersion(version);
            encryptedDatabase.close();
            // Deleting the plain file and then renaming the temporary file puts the encrypted copy
            // at the original path. From then on, that path opens only with the passphrase.
            databasePath.delete();
            newDatabasePath.renameTo(databasePath);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The three ApiSecurity fields are filled first because reencryptDatabase below reads
        // databaseKey as its passphrase.
        ApiSecurity.databaseKey =  stringFromCustomerJNI();

        ApiSecurity.clientId =  stringAppIdFromJNI();
        ApiSecurity.secretKey =  stringAppKeyFromJNI();

        appContext = getApplicationContext();
        // SQLCipher's native libraries must be loaded before any SQLiteDatabase is opened,
        // including the opens inside reencryptDatabase.
        SQLiteDatabase.loadLibs(getApplicationContext());

        try {
            // Once the file is encrypted, the empty-key open in reencryptDatabase fails. Its
            // exception is caught here and logged, and startup continues. A missing file is
            // skipped without error.
            reencryptDatabase(getApplicationContext(),"CustomerAppDataSource.db", ApiSecurity.databaseKey);
        } catch (IOException | SQLiteException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }

        // Comes after the conversion, so the helper is obtained only once the file at that path
        // has been handled. initDeviceDetails comes last because it queries
        // DatabaseHelper.database.
        DatabaseHelper.getInstance(getApplicationContext());

        initDeviceDetails();
    }


}
