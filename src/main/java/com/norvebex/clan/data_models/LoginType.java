/*
 * Holds login settings in LOGIN_TYPE: which login methods are enabled, the active login type, a
 * Paynow value and a toll-free number, all as strings. Instances carry values into insert and
 * updateTollFreeNo, and they also run the queries, so callers use an empty object to load data.
 * The read methods treat the table as a single logical row: each walks every row and keeps the
 * last.
 */
package com.norvebex.clan.data_models;

import static com.norvebex.clan.database.DatabaseHelper.database;
import static com.norvebex.clan.utils.AppLogger.debugMode;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

public class LoginType {

    private static final String TAG = LoginType.class.getSimpleName();

    private String isOtpLogin = "";
    private String isMpinLogin = "";
    private String isUserIdLogin = "";
    private String isClientIdLogin = "";
    private String activeLoginType = "";
    private String paynow = "";
    private String tollFreeNo = "";

    public LoginType() {
    }

    /**
     * The argument order matches the column order used in insert and loadAll, which read seven
     * columns into these positions.
     */
    public LoginType(String isOtpLogin, String isMpinLogin, String isUserIdLogin, String isClientIdLogin,String activeLoginType,String paynow,String tollFreeNo) {
        this.isOtpLogin = isOtpLogin;
        this.isMpinLogin = isMpinLogin;
        this.isUserIdLogin = isUserIdLogin;
        this.isClientIdLogin = isClientIdLogin;
        this.activeLoginType = activeLoginType;
        this.paynow = paynow;
        this.tollFreeNo = tollFreeNo;
    }

    public String getTollFreeNo() {
        return tollFreeNo;
    }

    /**
     * Returns ActiveLoginType from the last row, "" when the table is empty, or null when that
     * column is NULL.
     */
    public String loadActiveLoginType(){
        Cursor cursor;
        String activeLoginType = "";
        cursor = database.rawQuery("SELECT ActiveLoginType FROM LOGIN_TYPE", null);
        if(cursor.moveToFirst())
        {
            do {
                activeLoginType = cursor.getString(cursor.getColumnIndex("ActiveLoginType"));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return activeLoginType;
    }

    /**
     * Works the same way as loadActiveLoginType, for the TollFreeNo column.
     */
    public String loadTollFreeNo(){
        Cursor cursor;
        String tollFreeNo = "";
        cursor = database.rawQuery("SELECT TollFreeNo FROM LOGIN_TYPE", null);
        if(cursor.moveToFirst())
        {
            do {
                tollFreeNo = cursor.getString(cursor.getColumnIndex("TollFreeNo"));
            } while(cursor.moveToNext());
        }
        cursor.close();
        return tollFreeNo;
    }

    /**
     * Adds a row without removing existing ones. The loaders return the last row read, so calling
     * deleteAll before inserting keeps the table to the single row the readers expect.
     */
    public void insert(LoginType loginTypeLocal){
        if(debugMode)Log.d(TAG, "Inserting Into LOGIN_CONF");
        ContentValues values = new ContentValues();
        values.put("IsOTPLogin", loginTypeLocal.getIsOtpLogin());
        values.put("IsMPINLogin", loginTypeLocal.getIsMpinLogin());
        values.put("IsUserIDLogin", loginTypeLocal.getIsUserIdLogin());
        values.put("IsClientIDLogin", loginTypeLocal.getIsClientIdLogin());
        values.put("ActiveLoginType", loginTypeLocal.getActiveLoginType());
        values.put("Paynow", loginTypeLocal.getPaynow());
        values.put("TollFreeNo", loginTypeLocal.getTollFreeNo());

        database.insert("LOGIN_TYPE", null, values);
    }

    /**
     * No WHERE clause is given, so every row gets the new toll-free number, and only that column
     * changes. With an empty table nothing is written.
     */
    public void updateTollFreeNo(LoginType loginTypeLocal){
        if(debugMode)Log.d(TAG, "Updating Toll Free No.");
        ContentValues values = new ContentValues();
        values.put("TollFreeNo", loginTypeLocal.getTollFreeNo());

        database.update("LOGIN_TYPE", values, null, null);
    }

    public void deleteAll(){
        database.delete("LOGIN_TYPE", null,null);
    }

    public String getActiveLoginType() {
        return activeLoginType;
    }

    /**
     * Changes only this instance. Nothing reaches the database unless the object is later passed
     * to insert.
     */
    public void setActiveLoginType(String activeLoginType) {
        this.activeLoginType = activeLoginType;
    }

    public String getIsClientIdLogin() {
        return isClientIdLogin;
    }

    public String getIsMpinLogin() {
        return isMpinLogin;
    }

    public String getIsOtpLogin() {
        return isOtpLogin;
    }

    public String getIsUserIdLogin() {
        return isUserIdLogin;
    }

    /**
     * Builds an instance from each row and keeps the last. With an empty table it returns an
     * instance whose seven fields are all "", never null.
     */
    public LoginType loadAll() {

        LoginType loginType = new LoginType();//otp,mpin,userid,clientid,activelogintype,paynow,tollfreeno

        Cursor cursor = database.rawQuery(" SELECT * FROM LOGIN_TYPE", null);
        if (cursor.moveToFirst()) {
            do {
                String isOtpLogin = cursor.getString(cursor.getColumnIndex("IsOTPLogin"));
                String isMpinLogin = cursor.getString(cursor.getColumnIndex("IsMPINLogin"));
                String isUserIdLogin = cursor.getString(cursor.getColumnIndex("IsUserIDLogin"));
                String isClientIdLogin = cursor.getString(cursor.getColumnIndex("IsClientIDLogin"));
                String activeLoginType = cursor.getString(cursor.getColumnIndex("ActiveLoginType"));
                String paynow = cursor.getString(cursor.getColumnIndex("Paynow"));
                String tollFreeNo = cursor.getString(cursor.getColumnIndex("TollFreeNo"));
                loginType = new LoginType(isOtpLogin, isMpinLogin, isUserIdLogin, isClientIdLogin, activeLoginType,paynow,tollFreeNo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return loginType;
    }

    public String getPaynow() {
        return paynow;
    }
}
