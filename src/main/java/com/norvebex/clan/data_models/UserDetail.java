/*
 * Holds the user's profile, verification flags and session values, and mirrors them in the
 * USER_DETAILS table via DatabaseHelper.database. The flags are text, and the flag setters here
 * write only "1". Every update is filtered on MOBILE_NUMBER, so a row must first be stored with
 * insertUser before setLoggedIn, registerUser, updateSession and the others can change anything.
 * loadUser rebuilds an object from the table, and the twelve-argument constructor carries values
 * in the same column order.
 */
package com.norvebex.clan.data_models;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.norvebex.clan.database.DatabaseHelper;
import com.norvebex.clan.utils.AppLogger;

public class UserDetail {
    private static final String TAG = UserDetail.class.getSimpleName();

    /**
     * These empty-string defaults keep a freshly constructed object non-null. This matters because
     * every USER_DETAILS column except Name is NOT NULL, and insertUser copies these values
     * straight into them.
     */
    private String userName = "";
    private String mobileNumber = "";
    private String authKey = "";
    private String regId = "";
    private String otpVerified = "";

    private String isRegistered = "";
    private String mpinCreated = "";
    private String isLoggedIn = "";
    private String sessionId = "";
    private String sessionAge = "";
    private String sessionReq = "";
    private String name = "";

    public UserDetail() {
    }

    /**
     * Copies every field into a new row. Nothing here checks for an existing row with the same
     * mobile number, so repeated calls add extra rows.
     */
    public void insertUser(UserDetail userObject) {
        ContentValues insertUserDetails = new ContentValues();

        insertUserDetails.put("USER_NAME", userObject.getUserName());
        insertUserDetails.put("MOBILE_NUMBER", userObject.getMobileNumber());
        insertUserDetails.put("GCM_AUTHORIZATION_KEY", userObject.getAuthKey());
        insertUserDetails.put("GCM_DEVICE_REG_ID", userObject.getRegId());
        insertUserDetails.put("OTPVerified", userObject.getOtpVerified());
        insertUserDetails.put("IsRegistered", userObject.getIsRegistered());
        insertUserDetails.put("mPIN_Created", userObject.getMpinCreated());
        insertUserDetails.put("IsLoggedIn", userObject.getIsLoggedIn());
        insertUserDetails.put("SESSION_ID", userObject.getSessionId());
        insertUserDetails.put("SESSION_AGE", userObject.getSessionAge());
        insertUserDetails.put("SESSION_REQ", userObject.getSessionReq());
        insertUserDetails.put("Name", userObject.getName());
        if (AppLogger.debugMode)
            Log.d(TAG, "Inserting Into UserDetails");
        DatabaseHelper.database.insert("USER_DETAILS", null, insertUserDetails);
    }

    public void deleteAllUsers() {
        DatabaseHelper.database.delete("USER_DETAILS", null, null);
    }

    public String getAuthKey() {
        return authKey;
    }

    public String getRegId() {
        return regId;
    }

    public String getIsLoggedIn() {
        return isLoggedIn;
    }

    public String getOtpVerified() {
        return otpVerified;
    }

    public String getIsRegistered() {
        return isRegistered;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public String getSessionAge() {
        return sessionAge;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionReq() {
        return sessionReq;
    }

    /**
     * Overwrites userObject on each row, so when several rows exist the last one the cursor
     * returns wins. With no rows, it returns a new object whose fields are all "". A NULL column,
     * such as Name, comes back as null. The cursor is closed on both branches.
     */
    public UserDetail loadUser() {
        UserDetail userObject = new UserDetail();
        String strSelect = "SELECT * FROM USER_DETAILS";
        Cursor getUsers = DatabaseHelper.database.rawQuery(strSelect, null);
        if (getUsers.moveToFirst()) {
            do {

                int column_index_0 = getUsers.getColumnIndex("USER_NAME");
                String userName = getUsers.getString(column_index_0);

                int column_index_1 = getUsers.getColumnIndex("MOBILE_NUMBER");
                String mobileNumber = getUsers.getString(column_index_1);

                int column_index_2 = getUsers.getColumnIndex("GCM_AUTHORIZATION_KEY");
                String authKey = getUsers.getString(column_index_2);

                int column_index_3 = getUsers.getColumnIndex("GCM_DEVICE_REG_ID");
                String regKey = getUsers.getString(column_index_3);

                int column_index_4 = getUsers.getColumnIndex("OTPVerified");
                String isOTPVerified = getUsers.getString(column_index_4);

                int column_index_5 = getUsers.getColumnIndex("IsRegistered");
                String isRegistered = getUsers.getString(column_index_5);

                int column_index_6 = getUsers.getColumnIndex("mPIN_Created");
                String mPINCreated = getUsers.getString(column_index_6);

                int column_index_7 = getUsers.getColumnIndex("IsLoggedIn");
                String isLoggedIn = getUsers.getString(column_index_7);

                int column_index_8 = getUsers.getColumnIndex("SESSION_ID");
                String sessionId = getUsers.getString(column_index_8);

                int column_index_9 = getUsers.getColumnIndex("SESSION_AGE");
                String sessionAge = getUsers.getString(column_index_9);

                int column_index_10 = getUsers.getColumnIndex("SESSION_REQ");
                String sessionReq = getUsers.getString(column_index_10);

                int column_index_11 = getUsers.getColumnIndex("Name");
                String name = getUsers.getString(column_index_11);

                userObject = new UserDetail(userName, mobileNumber, authKey, regKey,
                        isOTPVerified, isRegistered, mPINCreated, isLoggedIn, sessionId,
                        sessionAge, sessionReq, name);
            }
            while (getUsers.moveToNext());
            getUsers.close();
        } else {
            getUsers.close();
        }
        // The debug log prints the name, number, registration ID and three flags. The auth key and
        // session values are not included.
        if (AppLogger.debugMode) {
            Log.d(TAG, "UserName :" + userObject.getUserName() + " MobileNumber :" + userObject.getMobileNumber()
                    + " RegKey :" + userObject.getRegId()
                    + " IsOTPVerified :" + userObject.getOtpVerified()
                    + " IsRegistered :" + userObject.getIsRegistered()
                    + " mPINCreated :" + userObject.getMpinCreated());
        }
        return userObject;
    }

    public String getUserName() {
        return userName;
    }

    public String getMpinCreated() {
        return mpinCreated;
    }

    /**
     * The UPDATE runs through rawQuery, and moving the cursor to its first row is what steps the
     * statement, so removing that call would leave the row unchanged. Only rows whose
     * MOBILE_NUMBER equals mNumber get IsLoggedIn "1".
     */
    public void setLoggedIn(String mNumber) {
        String strUpdate = "UPDATE USER_DETAILS SET IsLoggedIn = ?  WHERE MOBILE_NUMBER = ? ";

        Cursor getUsers = DatabaseHelper.database.rawQuery(strUpdate, new String[]{"1", mNumber});
        getUsers.moveToFirst();
        getUsers.close();
    }

    /**
     * Uses the same rawQuery-and-step pattern as setLoggedIn, setting mPIN_Created to "1" for the
     * given number.
     */
    public void setMpinCreated(String mNumber) {
        String strUpdate = "UPDATE USER_DETAILS SET mPIN_Created = ?  WHERE MOBILE_NUMBER = ? ";

        Cursor getUsers = DatabaseHelper.database.rawQuery(strUpdate, new String[]{"1", mNumber});
        getUsers.moveToFirst();
        getUsers.close();
    }

    /**
     * Uses the same rawQuery-and-step pattern, setting OTPVerified to "1" for the given number.
     */
    public void setOtpVerified(String mNumber) {
        String strUpdate = "UPDATE USER_DETAILS SET OTPVerified = ?  WHERE MOBILE_NUMBER = ? ";

        Cursor getUsers = DatabaseHelper.database.rawQuery(strUpdate, new String[]{"1", mNumber});
        getUsers.moveToFirst();
        getUsers.close();
    }

    /**
     * Uses update() directly and changes only SESSION_ID. SESSION_AGE and SESSION_REQ keep their
     * stored values.
     */
    public void updateSessionId(String sessionId, String mNumber) {
        ContentValues updateUser = new ContentValues();

        updateUser.put("SESSION_ID", sessionId);

        String strFilter = "MOBILE_NUMBER = ? ";
        DatabaseHelper.database.update("USER_DETAILS", updateUser, strFilter, new String[]{mNumber});

    }

    /**
     * Replaces all three session columns in one update. An unknown number updates no rows and
     * raises nothing.
     */
    public void updateSession(String sessionId, String sessionAge, String sessionReq, String mNumber) {
        ContentValues updateUser = new ContentValues();

        updateUser.put("SESSION_ID", sessionId);
        updateUser.put("SESSION_AGE", sessionAge);
        updateUser.put("SESSION_REQ", sessionReq);

        String strFilter = "MOBILE_NUMBER = ? ";
        DatabaseHelper.database.update("USER_DETAILS", updateUser, strFilter, new String[]{mNumber});

    }

    /**
     * Sets USER_NAME and IsRegistered "1" in one statement. It depends on the same moveToFirst
     * step to actually run.
     */
    public void registerUser(String uName, String mobNumber) {
        String strUpdate = "UPDATE USER_DETAILS SET USER_NAME = ? "
                + ",IsRegistered = ? "
                + " WHERE MOBILE_NUMBER = ? ";

        Cursor getUsers = DatabaseHelper.database.rawQuery(strUpdate, new String[]{uName, "1", mobNumber});
        getUsers.moveToFirst();
        getUsers.close();
    }

    /**
     * The argument order matches the column order read in loadUser. regKey is stored in regId, and
     * insertUser writes it to GCM_DEVICE_REG_ID.
     */
    public UserDetail(String userName, String mobileNumber, String authKey, String regKey, String isOTPVerified
            , String isRegistered, String mPINCreated, String isLoggedIn
            , String sessionId, String sessionAge, String sessionReq, String name) {
        this.userName = userName;
        this.mobileNumber = mobileNumber;
        this.authKey = authKey;
        this.regId = regKey;
        this.otpVerified = isOTPVerified;
        this.isRegistered = isRegistered;
        this.mpinCreated = mPINCreated;
        this.isLoggedIn = isLoggedIn;
        this.sessionId = sessionId;
        this.sessionAge = sessionAge;
        this.sessionReq = sessionReq;
        this.name = name;
    }
}
