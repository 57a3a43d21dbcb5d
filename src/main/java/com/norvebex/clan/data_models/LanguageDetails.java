/*
 * Keeps the list of available languages in LANGUAGE_DETAILS. IS_DEFAULT holds "1" on the default
 * language and "0" elsewhere. insert and deleteAll fill and clear the list, loadAll and count read
 * it, and setDefaultLanguage with loadDefault move and read the single default. All queries go
 * through the shared DatabaseHelper.database handle.
 */
package com.norvebex.clan.data_models;

import static com.norvebex.clan.database.DatabaseHelper.database;
import static com.norvebex.clan.utils.AppLogger.debugMode;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class LanguageDetails{

    private static final String TAG = LanguageDetails.class.getSimpleName();

    private String languageId = "";
    private String displayName = "";
    private String isDefault = "";

    public LanguageDetails(String languageId,String displayName,String isDefault){
        this.languageId = languageId;
        this.displayName = displayName;
        this.isDefault = isDefault;
    }

    public LanguageDetails() {
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void insert(LanguageDetails languageDetails){
        if(debugMode)Log.d(TAG, "Inserting Into Language Table");
        ContentValues values = new ContentValues();
        values.put("LANGUAGE_ID", languageDetails.getLanguageId());
        values.put("LANGUAGE_DISPLAY_NAME", languageDetails.getDisplayName());
        values.put("IS_DEFAULT", languageDetails.getIsDefault());
        database.insert("LANGUAGE_DETAILS", null, values);
    }

    /**
     * The order of the two updates matters. Clearing every "1" first, then setting the chosen row,
     * leaves exactly one default. For example, with A marked "1" and B marked "0", calling it with
     * B turns A to "0" and then B to "1". If the id matches no row, no language is left marked as
     * the default.
     */
    public void setDefaultLanguage(String languageId){
        ContentValues values = new ContentValues();
        values.put("IS_DEFAULT", "0");
        database.update("LANGUAGE_DETAILS", values, "IS_DEFAULT = ?",
                new String[]{"1"});

        values.clear();
        values.put("IS_DEFAULT", "1");
        database.update("LANGUAGE_DETAILS", values, "LANGUAGE_ID = ? ",
                new String[]{languageId});
    }

    /**
     * Counts rows by running a full SELECT and reading the cursor's row count.
     */
    public int count(){
        Cursor cursor = database.rawQuery("SELECT * FROM LANGUAGE_DETAILS", null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public void deleteAll(){
        database.delete("LANGUAGE_DETAILS", null,null);
    }

    /**
     * Returns one object per row in query order, or an empty list when the table is empty, never
     * null.
     */
    public ArrayList<LanguageDetails> loadAll(){
        ArrayList<LanguageDetails> languageList = new ArrayList<>();

        String sql = "SELECT * FROM LANGUAGE_DETAILS";
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                String languageId = cursor.getString(cursor.getColumnIndex("LANGUAGE_ID"));
                String displayName = cursor.getString(cursor.getColumnIndex("LANGUAGE_DISPLAY_NAME"));
                String isDefault = cursor.getString(cursor.getColumnIndex("IS_DEFAULT"));
                languageList.add(new LanguageDetails(languageId, displayName, isDefault));
            } while(cursor.moveToNext());
        }
        cursor.close();

        return languageList;
    }

    /**
     * Keeps the last row marked "1". When none is marked, it returns an object with all fields ""
     * rather than null.
     */
    public LanguageDetails loadDefault(){
        Cursor cursor = database.rawQuery("Select * From LANGUAGE_DETAILS WHERE IS_DEFAULT = ? ",
             new String[]{"1"});

        String languageId = "";
        String displayName = "";
        String isDefault = "";

        if (cursor.moveToFirst()) {
            do {
                languageId = cursor.getString(cursor.getColumnIndex("LANGUAGE_ID"));
                displayName = cursor.getString(cursor.getColumnIndex("LANGUAGE_DISPLAY_NAME"));
                isDefault = cursor.getString(cursor.getColumnIndex("IS_DEFAULT"));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return new LanguageDetails(languageId,displayName, isDefault);

    }

}
