/*
 * Opens the app's SQLCipher database and publishes it through the static database field that the
 * data models use. The first call to getInstance creates the helper and opens the writable
 * database with ApiSecurity.databaseKey, so getInstance must run before any model touches
 * DatabaseHelper.database. Opening the database makes the library call onCreate for a new file, or
 * onUpgrade when the stored version is below 14. Each CREATE statement sits in its own try block,
 * so one failing statement is logged and the remaining tables are still created.
 */
package com.norvebex.clan.database;

import android.content.Context;
import android.util.Log;

import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.utils.AppLogger;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * Stays null until initDatabase runs, and the data models dereference it directly.
     */
    public static SQLiteDatabase database;
    /**
     * Assigned only inside the synchronized getInstance, and volatile makes the reference visible
     * to other threads.
     */
    private static volatile DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Version 14 is compared with the version stored in the file: a lower stored version
        // triggers onUpgrade, and a missing file triggers onCreate.
        super(context, "CustomerAppDataSource.db", null, 14);
    }

    /**
     * Drops eight tables. NOTIFICATION_LOG and ProductDetails are not in this list, so their rows
     * survive an upgrade.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL(" DROP TABLE IF EXISTS DEVICE_APP_DETAILS");
        db.execSQL(" DROP TABLE IF EXISTS USER_DETAILS");
        db.execSQL(" DROP TABLE IF EXISTS LANGUAGE_DETAILS");
        db.execSQL(" DROP TABLE IF EXISTS MODULE_DETAILS");
        db.execSQL(" DROP TABLE IF EXISTS DATA_DETAILS");
        db.execSQL(" DROP TABLE IF EXISTS Bank_Detail_Table");
        db.execSQL(" DROP TABLE IF EXISTS LOGIN_TYPE");
        db.execSQL(" DROP TABLE IF EXISTS ACCOUNT_CONFIG");
    }

    /**
     * IF NOT EXISTS lets this run both on a new file and after dropTables. Tables that already
     * exist are left as they are, including their current columns.
     */
    private void createTables(SQLiteDatabase db) {
        String str;
        try {
            str = "CREATE TABLE IF NOT EXISTS DEVICE_APP_DETAILS(DEVICE_ID TEXT NOT NULL,"
                    + "APP_VERSION TEXT NOT NULL,LANGUAGE_ID TEXT NOT NULL)";
            db.execSQL(str);
            if (AppLogger.debugMode) {
                Log.d(TAG, "CREATE_DEVICE_APP_DETAILS_TABLE :: " + str);
            }
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        try {
            str = "CREATE TABLE IF NOT EXISTS USER_DETAILS (USER_NAME TEXT NOT NULL, MOBILE_NUMBER TEXT NOT NULL,"
                    + " GCM_AUTHORIZATION_KEY TEXT NOT NULL, GCM_DEVICE_REG_ID TEXT NOT NULL,"
                    + " OTPVerified TEXT NOT NULL,"
                    + " IsRegistered TEXT NOT NULL, IsLoggedIn TEXT NOT NULL, mPIN_Created TEXT NOT NULL,"
                    + " SESSION_ID TEXT NOT NULL, SESSION_AGE TEXT NOT NULL, SESSION_REQ TEXT NOT NULL,"
                    + " Name TEXT NULL )";
            db.execSQL(str);
            if (AppLogger.debugMode) {
                Log.d(TAG, "CREATE_USER_DETAILS_TABLE :: " + str);
            }
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        try {
            str = "CREATE TABLE IF NOT EXISTS LANGUAGE_DETAILS ("
                    + " LANGUAGE_ID TEXT NOT NULL, LANGUAGE_DISPLAY_NAME TEXT NOT NULL,"
                    + " IS_DEFAULT TEXT NOT NULL  )";
            db.execSQL(str);
            if (AppLogger.debugMode) {
                Log.d(TAG, "CREATE_LANGUAGE_TABLE :: " + str);
            }
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        try {
            str = "CREATE TABLE IF NOT EXISTS MODULE_DETAILS ( MODULE_ID TEXT NOT NULL, MODULE_NAME TEXT NOT NULL,"
                    + " IS_ACTIVE TEXT NOT NULL, ICON TEXT NOT NULL, DETAILS_SP_NAME TEXT NOT NULL  ) ";
            db.execSQL(str);
            if (AppLogger.debugMode) {
                Log.d(TAG, "CREATE_MODULE_DETAILS_TABLE :: " + str);
            }
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        try {
            str = "CREATE TABLE IF NOT EXISTS DATA_DETAILS ("
                    + " DATA_WEBSERVICE_NAME TEXT NOT NULL, DATA_WEBSERVICE_REQUEST TEXT NOT NULL,"
                    + " DATA_WEBSERVICE_RESPONSE TEXT NOT NULL  ) ";
            db.execSQL(str);
            if (AppLogger.debugMode) {
                Log.d(TAG, "CREATE_DATA_DETAILS_TABLE :: " + str);
            }
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        try {
            str = "CREATE TABLE IF NOT EXISTS Bank_Detail_Table(Bank_Id TEXT NOT NULL,Bank_URL TEXT NOT NULL,IsRegistered TEXT NOT NULL,"
                    + "URL1 TEXT NOT NULL,URL2 TEXT NOT NULL,Config_Version TEXT NOT NULL,"
                    + "CertificateHash TEXT NOT NULL)";
            db.execSQL(str);
            if (AppLogger.debugMode) {
                Log.d(TAG, "CREATE_BANK_DETAIL_TABLE :: " + str);
            }
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        try {
            str = "CREATE TABLE IF NOT EXISTS LOGIN_TYPE(IsOTPLogin TEXT NOT NULL,IsMPINLogin TEXT NOT NULL,"
                    + "IsUserIDLogin TEXT NOT NULL,IsClientIDLogin TEXT NOT NULL,"
                    + "ActiveLoginType TEXT NOT NULL,Paynow TEXT NOT NULL,"
                    + "TollFreeNo TEXT NOT NULL )";
            db.execSQL(str);
            if (AppLogger.debugMode) {
                Log.d(TAG, "CREATE_LOGIN_TYPE_CONF_TABLE :: " + str);
            }
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        try {
            str = "CREATE TABLE IF NOT EXISTS ACCOUNT_CONFIG( IsSavingsRequired TEXT NOT NULL )";
            db.execSQL(str);
            if (AppLogger.debugMode) {
                Log.d(TAG, "CREATE_ACCOUNT_CONFIG_TABLE :: " + str);
            }
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        // CreatedOrder, declared INTEGER PRIMARY KEY AUTOINCREMENT, gives each notification a
        // rising number that is not reused. NotificationLog uses it to keep the newest ten.
        try {
            str = "CREATE TABLE IF NOT EXISTS NOTIFICATION_LOG"
                    + "(NotificationID TEXT NOT NULL, NotificationTimeStamp TEXT NOT NULL, "
                    + "NotificationBody TEXT NOT NULL, ReadStatus TEXT NOT NULL, "
                    + "CreatedOrder INTEGER PRIMARY KEY AUTOINCREMENT )";
            db.execSQL(str);
            if (AppLogger.debugMode) {
                Log.d(TAG, "CREATE_ACCOUNT_CONFIG_TABLE :: " + "CREATE TABLE IF NOT EXISTS ACCOUNT_CONFIG( IsSavingsRequired TEXT NOT NULL )");
            }
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        try {
            str = "CREATE TABLE IF NOT EXISTS ProductDetails"
                    + "(ProductID TEXT NOT NULL, Description TEXT NOT NULL, CurrencyID TEXT NOT NULL)";
            db.execSQL(str);
            if (AppLogger.debugMode) {
                Log.d(TAG, "CREATE_ACCOUNT_CONFIG_TABLE :: " + "CREATE TABLE IF NOT EXISTS ACCOUNT_CONFIG( IsSavingsRequired TEXT NOT NULL )");
            }
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
    }

    /**
     * instance is set before initDatabase runs, and initDatabase calls getInstance again. That
     * nested call finds instance set and returns at once, and because the method is synchronized
     * on the same class it re-enters without blocking. The context is used only on the first call,
     * and later calls just return the helper.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (AppLogger.debugMode) {
            Log.d(TAG, "DataBase Created");
        }
        if (instance == null) {
            instance = new DatabaseHelper(context);
            initDatabase(context);
        }
        return instance;
    }

    /**
     * The null check opens the database only once. getWritableDatabase with the key is the call
     * that triggers onCreate or onUpgrade.
     */
    private static void initDatabase(Context context) {
        if (database == null) {
            database = DatabaseHelper.getInstance(context).getWritableDatabase(ApiSecurity.databaseKey);
        }
    }

    /**
     * Runs only when the database file is first created, and builds every table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Runs for any lower stored version, whatever oldVersion is. It drops the listed tables, so
     * their data, including the user row, is lost. The ALTER's exception is swallowed, so control
     * always reaches createTables, which rebuilds the dropped tables empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String strAlter;
        dropTables(db);
        try {
            strAlter = "ALTER TABLE Bank_Detail_Table ADD CertificateHash TEXT NULL";
            db.execSQL(strAlter);
            if (AppLogger.debugMode) {
                Log.d(TAG, "ALTER_BANK_DETAIL_TABLE_NAME_For_CertificateHash :: " + strAlter);
            }
        } catch (Exception er) {
            //Do Nothing
        }
        createTables(db);
    }
}
