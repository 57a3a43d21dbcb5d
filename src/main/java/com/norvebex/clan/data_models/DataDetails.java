/*
 * Caches web service responses in DATA_DETAILS, keyed by the pair of service name and request
 * string. Callers check exists, then either insert a new row or update the response of the
 * existing one. getResponse reads a cached response back, and the delete methods clear one pair or
 * the whole table. The getters are private, so instances only carry values into insert and update.
 */
package com.norvebex.clan.data_models;

import static com.norvebex.clan.database.DatabaseHelper.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

public class DataDetails{

    private static final String TAG = DataDetails.class.getSimpleName();

    private String webserviceName = "";
    private String webserviceRequest = "";
    private String webserviceResponse = "";

    public DataDetails() {
    }

    public DataDetails(String webserviceName,String webserviceRequest,String webserviceResponse){
        this.webserviceName = webserviceName;
        this.webserviceRequest = webserviceRequest;
        this.webserviceResponse = webserviceResponse;
    }

    private String getWebserviceName() {
        return webserviceName;
    }

    private String getWebserviceRequest() {
        return webserviceRequest;
    }

    private String getWebserviceResponse() {
        return webserviceResponse;
    }

    /**
     * Counts every row matching both name and request and returns true for one or more. Nothing
     * here keeps a pair unique.
     */
    public Boolean exists(String webserviceName,String webserviceRequest){
        Cursor cursor;
        Log.d(TAG, "Checking Data Table ");
        cursor = database.rawQuery("SELECT * FROM DATA_DETAILS WHERE DATA_WEBSERVICE_NAME = ? " +
                " AND DATA_WEBSERVICE_REQUEST = ? ",new String[]{ webserviceName , webserviceRequest});
        int rowsCount = cursor.getCount();
        cursor.close();

        return rowsCount > 0;
    }

    public void deleteAll(){
        Log.d(TAG, "Checking Data Table ");
        database.delete("DATA_DETAILS", null,null);
    }

    /**
     * Removes every row with this exact name and request, so duplicates made by repeated inserts
     * all go.
     */
    public void deleteByNameAndRequest(String dataWebServiceName, String dataWebServiceRequest){
        Log.d(TAG, "Checking Data Table ");
        database.delete("DATA_DETAILS", "DATA_WEBSERVICE_NAME = ? " +
                " AND DATA_WEBSERVICE_REQUEST = ? ", new String[]{dataWebServiceName, dataWebServiceRequest});
    }

    /**
     * Returns null when no row matches. When duplicates exist, it returns the response of the
     * first row the query yields.
     */
    public String getResponse(String dataWebServiceName, String dataWebServiceRequest){
        Log.d(TAG, "Checking Data Table ");
        String webserviceResponse = null;

        Cursor cursor = database.rawQuery("SELECT * FROM DATA_DETAILS WHERE DATA_WEBSERVICE_NAME = ? " +
                " AND DATA_WEBSERVICE_REQUEST = ? ", new String[]{dataWebServiceName,dataWebServiceRequest});
        if (cursor.moveToFirst()) {
            webserviceResponse = cursor.getString(cursor.getColumnIndex("DATA_WEBSERVICE_RESPONSE"));
        }

        cursor.close();
        return webserviceResponse;
    }

    /**
     * Adds a row without checking the pair. Inserting the same name and request twice leaves two
     * rows, so callers use exists to choose between insert and update.
     */
    public void insert(DataDetails dataDetails){
        Log.d(TAG, "Inserting Into Data Table");
        ContentValues values = new ContentValues();
        values.put("DATA_WEBSERVICE_NAME", dataDetails.getWebserviceName());
        values.put("DATA_WEBSERVICE_REQUEST", dataDetails.getWebserviceRequest());
        values.put("DATA_WEBSERVICE_RESPONSE", dataDetails.getWebserviceResponse());
        database.insert("DATA_DETAILS", null, values);
    }

    /**
     * Changes only the response column, on every row matching the name and request. When none
     * match, nothing is written and no row is added.
     */
    public void update(DataDetails dataDetails){
        Log.d(TAG, "Updating Into Data Table");

        ContentValues values = new ContentValues();
        values.put("DATA_WEBSERVICE_RESPONSE", dataDetails.getWebserviceResponse());

        database.update("DATA_DETAILS", values, "DATA_WEBSERVICE_NAME = ? " +
                " AND DATA_WEBSERVICE_REQUEST = ? ", new String[]{dataDetails.getWebserviceName(),dataDetails.getWebserviceRequest()});
    }

}
