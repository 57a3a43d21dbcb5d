/*
 * Stores bank connection settings in Bank_Detail_Table and publishes them to static fields of
 * ApiSecurity. save writes one row from a filled-in instance. loadBankDetails reads every row,
 * turns each one into an instance through loadBankRecordFromCursor, and copies its fields into
 * ApiSecurity, where other code reads them. Both methods use the shared DatabaseHelper.database
 * handle, and loading catches only SQLCipher's SQLException, which it logs.
 */
package com.norvebex.clan.data_models;

import static com.norvebex.clan.database.DatabaseHelper.database;
import static com.norvebex.clan.utils.AppLogger.debugMode;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import net.sqlcipher.SQLException;

import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.utils.AppLogger;

public class BankDetail {
    private final String TAG = BankDetail.class.getSimpleName();

    private String bankId = "";
    private String bankUrl = "";
    private String isRegistered = "";
    private String url1 = "";
    private String url2="";
    private String configVersion = "";
    /**
     * Copied into ApiSecurity.pinHash on load, trimmed of surrounding whitespace when not empty.
     */
    private String certificateHash = "";
    
    
    public BankDetail() {
    }

    public BankDetail(String bankId, String bankUrl, String isRegistered, String url1, String url2,
                      String configVersion, String certificateHash) {
        this.bankId = bankId;
        this.bankUrl = bankUrl;
        this.isRegistered = isRegistered;
        this.url1 = url1;
        this.url2 = url2;
        this.configVersion = configVersion;
        this.certificateHash = certificateHash;
    }


    /**
     * Inserts a new row without replacing existing ones. Because loadBankDetails keeps the last
     * row it reads, with several rows the values that end up in ApiSecurity depend on the query's
     * row order.
     */
    public void save(BankDetail bankDetail){
        ContentValues values = new ContentValues();

        values.put("Bank_Id", bankDetail.getBankId());
        values.put("Bank_URL", bankDetail.getBankUrl());
        values.put("IsRegistered", bankDetail.getIsRegistered());
        values.put("URL1", bankDetail.getUrl1());
        values.put("URL2", bankDetail.getUrl2());
        values.put("Config_Version", bankDetail.getConfigVersion());
        values.put("CertificateHash", bankDetail.getCertificateHash());

        if(debugMode)Log.d(TAG, "Inserting Into Bank_Detail_Table");
        database.insert("Bank_Detail_Table", null, values);
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankUrl() {
        return bankUrl;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public String getCertificateHash() {
        return certificateHash;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public String getIsRegistered() {
        return isRegistered;
    }

    /**
     * Each row is copied into ApiSecurity in turn, so the last row read wins, and an empty table
     * leaves ApiSecurity unchanged. The mapping is: Bank_Id to bankId, Bank_URL to bankUrl,
     * IsRegistered to isBankRegistered, URL1 to url1, URL2 to url2, Config_Version to
     * configVersion, and CertificateHash to pinHash.
     */
    public void loadBankDetails(){ //load bank details into ApiSecurity
        BankDetail bankDetails = null;
        Cursor cursor;
        String sql = "SELECT * FROM Bank_Detail_Table";
        if(debugMode)Log.d(TAG, "Query..." + sql);
        try {
            cursor = database.rawQuery(sql, null);
            if(debugMode)Log.d(TAG, "No of Records..." + cursor.getCount());
            if (cursor.moveToFirst()) {
                do {

                    bankDetails = new BankDetail();
                    bankDetails = bankDetails.loadBankRecordFromCursor(cursor);
                    ApiSecurity.bankId = bankDetails.getBankId();
                    ApiSecurity.bankUrl = bankDetails.getBankUrl();
                    ApiSecurity.isBankRegistered = bankDetails.getIsRegistered();
                    ApiSecurity.url1 = bankDetails.getUrl1();
                    ApiSecurity.url2 = bankDetails.getUrl2();

                    String bankconfigversion = bankDetails.getConfigVersion();

                    ApiSecurity.pinHash = bankDetails.getCertificateHash();

                    // Trimming runs only for a non-null, non-empty value. A hash stored with a
                    // trailing space or newline is published without it, while null and "" are
                    // published as they are.
                    if(ApiSecurity.pinHash !=null && ApiSecurity.pinHash.length()>0){
                        ApiSecurity.pinHash = ApiSecurity.pinHash.trim();
                    }

                    if(debugMode)Log.d(TAG, "configver .......:::" + bankconfigversion);
                    ApiSecurity.configVersion = bankconfigversion;

                    if(debugMode)Log.d(TAG, "Bank_ID...:::" + ApiSecurity.bankId);

                    if(debugMode)Log.d(TAG, "Client_URL .......:::" + ApiSecurity.bankUrl);

                    if(debugMode)Log.d(TAG, "Is_Bank_Registered .......:::" + ApiSecurity.isBankRegistered);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch(SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
    }

    /**
     * Reads the row the cursor is on without moving it, so the loop in loadBankDetails drives
     * iteration. NULL columns come back as null fields in place of the "" defaults.
     */
    private BankDetail loadBankRecordFromCursor(Cursor cursor){

        String bankId = cursor.getString(cursor.getColumnIndex("Bank_Id"));
        String bankUrl = cursor.getString(cursor.getColumnIndex("Bank_URL"));
        String isRegistered = cursor.getString(cursor.getColumnIndex("IsRegistered"));
        String url1 = cursor.getString(cursor.getColumnIndex("URL1"));
        String url2 = cursor.getString(cursor.getColumnIndex("URL2"));
        String configVersion = cursor.getString(cursor.getColumnIndex("Config_Version"));

        String certificateHash = cursor.getString(cursor.getColumnIndex("CertificateHash"));


        return new BankDetail(bankId, bankUrl, isRegistered, url1, url2, configVersion,
                certificateHash);

    }

}
