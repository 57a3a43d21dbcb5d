/*
 * Stores and reads notification records in the NOTIFICATION_LOG table through the static
 * DatabaseHelper.database handle, which DatabaseHelper.getInstance must have opened first. Objects
 * built with the four-argument constructor hold one record, and objects built with the empty
 * constructor are used to call the table methods. ReadStatus is stored as text:
 * hasUnreadNotifications looks for "0", and markAsRead writes "1". deleteOldNotifications trims
 * the table by the auto-incrementing CreatedOrder column.
 */
package com.norvebex.clan.data_models;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvebex.clan.database.DatabaseHelper;
import com.norvebex.clan.utils.AppLogger;

import java.util.ArrayList;

import net.sqlcipher.SQLException;

public class NotificationLog {
    public final String TAG = NotificationLog.class.getSimpleName();
    private String id;
    private String timeStamp;
    private String body;
    private String readStatus;

    public NotificationLog(String id, String timeStamp, String body, String readStatus) {
        this.id = id;
        this.timeStamp = timeStamp;
        this.body = body;
        this.readStatus = readStatus;
    }

    /**
     * Returns true as soon as the cursor has a first row, so a single row with ReadStatus "0" is
     * enough. An empty table, rows that are all read, or a logged SQLException give false.
     */
    public boolean hasUnreadNotifications() {
        Cursor cursor;
        String strSelect = "SELECT * FROM NOTIFICATION_LOG WHERE ReadStatus = ? ";
        cursor = DatabaseHelper.database.rawQuery(strSelect, new String[]{"0"});
        try {
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
            return false;
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
            cursor.close();
            return false;
        }
    }

    /**
     * Keeps the ten rows with the largest CreatedOrder. For example, with CreatedOrder 1 to 15 the
     * subquery yields 15 down to 6, and rows 1 to 5 are removed. With ten rows or fewer, nothing
     * is deleted.
     */
    public void deleteOldNotifications() {
        String strDelete = "DELETE FROM NOTIFICATION_LOG WHERE CreatedOrder NOT IN "
                + " ( SELECT CreatedOrder FROM NOTIFICATION_LOG ORDER BY CreatedOrder DESC "
                + " LIMIT 10 ) ";
        DatabaseHelper.database.execSQL(strDelete);
    }

    public String getBody() {
        return body;
    }

    public String getId() {
        return id;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public NotificationLog() {
    }

    /**
     * Builds one NotificationLog per row, reading each column by name. An empty table gives an
     * empty list. A logged SQLException returns the rows already read.
     */
    public ArrayList<NotificationLog> getAllNotifications() {
        ArrayList<NotificationLog> logArrayList = new ArrayList<>();
        Cursor cursor;
        String strSelect = "SELECT * FROM NOTIFICATION_LOG";
        cursor = DatabaseHelper.database.rawQuery(strSelect, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int column_index_0 = cursor.getColumnIndex("NotificationID");
                    String id = cursor.getString(column_index_0);

                    int column_index_1 = cursor.getColumnIndex("NotificationTimeStamp");
                    String timeStamp = cursor.getString(column_index_1);

                    int column_index_2 = cursor.getColumnIndex("NotificationBody");
                    String body = cursor.getString(column_index_2);

                    int column_index_3 = cursor.getColumnIndex("ReadStatus");
                    String readStatus = cursor.getString(column_index_3);

                    NotificationLog notificationLog = new NotificationLog(id, timeStamp, body, readStatus);
                    logArrayList.add(notificationLog);
                }
                while (cursor.moveToNext());
                cursor.close();
            }
            cursor.close();
        } catch (SQLException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
            cursor.close();
        }
        cursor.close();

        return logArrayList;
    }

    public String getReadStatus() {
        return readStatus;
    }

    /**
     * CreatedOrder is left out, so SQLite assigns the next autoincrement value, which
     * deleteOldNotifications relies on.
     */
    public void insertNotification(NotificationLog logObject) {
        ContentValues values = new ContentValues();
        values.put("NotificationID", logObject.getId());
        values.put("NotificationTimeStamp", logObject.getTimeStamp());
        values.put("NotificationBody", logObject.getBody());
        values.put("ReadStatus", logObject.getReadStatus());
        DatabaseHelper.database.insert("NOTIFICATION_LOG", null, values);
    }

    /**
     * Matches on the exact timestamp text, so every row sharing it is marked read. A timestamp
     * that matches nothing changes no rows.
     */
    public void markAsRead(String notificationTime) {
        ContentValues values = new ContentValues();
        values.put("ReadStatus", "1");

        String strFilter = "NotificationTimeStamp = ? ";
        DatabaseHelper.database.update("NOTIFICATION_LOG", values, strFilter, new String[]{notificationTime});
    }
}
