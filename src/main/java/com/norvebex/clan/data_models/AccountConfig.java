/*
 * Reads and writes the ACCOUNT_CONFIG table, where each row holds one IsSavingsRequired string,
 * through the shared DatabaseHelper.database handle. An empty instance is used to run the queries,
 * and an instance built with a value is what save stores.
 */
package com.norvebex.clan.data_models;

import static com.norvebex.clan.database.DatabaseHelper.database;
import static com.norvebex.clan.utils.AppLogger.debugMode;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import com.norvebex.clan.utils.AppLogger;

public class AccountConfig {

    private String savingsRequired = "";

    private final String TAG = AccountConfig.class.getSimpleName();

    public String getSavingsRequired() {
        return savingsRequired;
    }

    public AccountConfig(String  savingsRequired) {
        this.savingsRequired = savingsRequired;
    }

    public AccountConfig() {
    }

    /**
     * Returns true when the table has at least one row. It returns false for an empty table, a
     * null cursor, or an SQLException, which is logged rather than thrown.
     */
    public boolean hasRecords(){
        if(debugMode)Log.d(TAG, "Searching Account Configuration");
        Cursor cursor = null;
        boolean hasRecords = false;
        try {
            cursor = database.rawQuery("SELECT * FROM ACCOUNT_CONFIG", null);
            if (debugMode && cursor != null) {
                Log.d(TAG, "No of Records..." + cursor.getCount());
            }

            if (cursor != null && cursor.getCount() > 0) {
                hasRecords = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        return hasRecords;
    }


    public void deleteAll(){
        database.delete("ACCOUNT_CONFIG", null,null);
    }

    /**
     * Reads only the first row the query returns. It returns null when the table is empty or an
     * SQLException is caught and logged, so callers must check for null.
     */
    public AccountConfig loadFirst(){
        if(debugMode)Log.d(TAG, "Getting Account Config");
        Cursor cursor;
        AccountConfig accountConfig = null;
        try {

            cursor = database.rawQuery("SELECT * FROM ACCOUNT_CONFIG", null);

            if (cursor.moveToFirst()) {
                String savingsRequired = cursor.getString(cursor.getColumnIndex("IsSavingsRequired"));
                accountConfig = new AccountConfig(savingsRequired);
            }
            cursor.close();
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        return accountConfig;
    }

    /**
     * Each call adds a new row without removing old ones. After several saves, loadFirst still
     * gives whichever row the query returns first, so call deleteAll first to replace the value.
     */
    public void save(AccountConfig accountConfig){
        ContentValues values = new ContentValues();

        values.put("IsSavingsRequired", accountConfig.getSavingsRequired());
        if(debugMode)Log.d(TAG, "Inserting Into AccountConfig");
        database.insert("ACCOUNT_CONFIG", null, values);
    }

}
