/*
 * Keeps the device id, app version and language id in DEVICE_APP_DETAILS through the shared
 * DatabaseHelper.database handle. CustomerApplication calls load at startup and calls insert when
 * the loaded device id is empty. The update methods later change the stored row, matched by
 * DEVICE_ID.
 */
package com.norvebex.clan.data_models;

import static com.norvebex.clan.database.DatabaseHelper.database;
import static com.norvebex.clan.utils.AppLogger.debugMode;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

public class DeviceAppDetails{

    private static final String TAG = DeviceAppDetails.class.getSimpleName();


    private String deviceId = "";
    private String appVersion = "";
    private String languageId = "";

    public DeviceAppDetails() {
    }

    public DeviceAppDetails(String deviceId, String appVersion, String languageId){
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.languageId = languageId;
    }

    public void insert(DeviceAppDetails deviceAppDetailsLocal){

        ContentValues values = new ContentValues();
        values.put("DEVICE_ID", deviceAppDetailsLocal.getDeviceId());
        values.put("APP_VERSION", deviceAppDetailsLocal.getAppVersion());
        values.put("LANGUAGE_ID", deviceAppDetailsLocal.getLanguageId());
        if(debugMode)Log.d(TAG, "Inserting into DeviceAppDetails");
        database.insert("DEVICE_APP_DETAILS", null, values);
    }

    /**
     * Matches rows by the instance's own DEVICE_ID, so the device id is written back unchanged.
     * Only the app version and language can change, and a device id with no row updates nothing.
     */
    public void update(DeviceAppDetails deviceAppDetailsLocal){

        ContentValues values = new ContentValues();
        values.put("DEVICE_ID", deviceAppDetailsLocal.getDeviceId());
        values.put("APP_VERSION", deviceAppDetailsLocal.getAppVersion());
        values.put("LANGUAGE_ID",deviceAppDetailsLocal.getLanguageId());

        database.update("DEVICE_APP_DETAILS", values, "DEVICE_ID = ? ",
                new String[]{deviceAppDetailsLocal.getDeviceId()});
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLanguageId() {
        return languageId;
    }

    /**
     * Walks every row and keeps the last one. With an empty table it returns an instance whose
     * fields are all "", which is the case CustomerApplication tests for to decide whether to
     * insert.
     */
    public DeviceAppDetails load(){
        DeviceAppDetails deviceAppDetailsLocal = new DeviceAppDetails();
        int recordCount = 0;

        Cursor cursor = database.rawQuery("Select * from DEVICE_APP_DETAILS", null);

        if (cursor.moveToFirst()) {
            do {
                String deviceId = cursor.getString(cursor.getColumnIndex("DEVICE_ID"));
                String appVersion = cursor.getString(cursor.getColumnIndex("APP_VERSION"));
                String languageId = cursor.getString(cursor.getColumnIndex("LANGUAGE_ID"));
                recordCount++;
                deviceAppDetailsLocal = new DeviceAppDetails(deviceId, appVersion, languageId);

            } while (cursor.moveToNext());

            cursor.close();
        } else {
            cursor.close();
        }
        if(debugMode)Log.d(TAG, "DEVICE_APP_DETAILS RECORD COUNT " + recordCount);

        return deviceAppDetailsLocal;
    }

    /**
     * Writes only LANGUAGE_ID, leaving the app version as stored, on the row with the given device
     * id.
     */
    public void updateLanguage(String languageId, String deviceId){
        ContentValues values = new ContentValues();
        values.put("LANGUAGE_ID", languageId);
        database.update("DEVICE_APP_DETAILS", values, "DEVICE_ID = ? ",
                new String[]{ deviceId});
    }
}
