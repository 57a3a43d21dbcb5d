/*
 * Robolectric tests of what app start leaves behind. ApiSecurity's client id, secret key and
 * database key must equal the native-lib system properties, the database must be open, and the
 * device row must hold the Android id with ENGLISH. The second test reads sqlite_master for each
 * expected table, then stores one DataDetails row and reads it back by method and request text.
 */
package com.norvebex.clan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.provider.Settings;


import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.data_models.DataDetails;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void startTakesKeysFromNativeLibOpensDatabaseAndSeedsDevice() {
        // Compared with system properties, so these must be set when the tests run.
        assertEquals(System.getProperty("native-lib.clientId"), ApiSecurity.clientId);
        assertEquals(System.getProperty("native-lib.secretKey"), ApiSecurity.secretKey);
        assertEquals(System.getProperty("native-lib.databaseKey"), ApiSecurity.databaseKey);
        assertNotNull(DatabaseHelper.database);

        DeviceAppDetails device = new DeviceAppDetails().load();
        String androidId = Settings.Secure.getString(
                RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Read through the same content resolver Robolectric gives the application.
        assertEquals(androidId, device.getDeviceId());
        assertEquals("ENGLISH", device.getLanguageId());
    }

    @Test
    public void databaseHasItsTablesAndKeepsRows() {
        List<String> tables = new ArrayList<>();
        Cursor cursor = DatabaseHelper.database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        for (String table : new String[]{"DEVICE_APP_DETAILS", "USER_DETAILS", "LANGUAGE_DETAILS", "DATA_DETAILS",
                "Bank_Detail_Table", "LOGIN_TYPE", "ACCOUNT_CONFIG", "NOTIFICATION_LOG", "ProductDetails"}) {
            // The table name is the assertion message, so a failure names the missing table.
            assertEquals(table, true, tables.contains(table));
        }

        DataDetails data = new DataDetails();
        data.insert(new DataDetails("CustAppProfile", "<CustAppProfile />", "{\"Response\":\"ok\"}"));
        assertEquals(true, data.exists("CustAppProfile", "<CustAppProfile />"));
        // The stored response comes back unchanged for the same method and request text.
        assertEquals("{\"Response\":\"ok\"}", data.getResponse("CustAppProfile", "<CustAppProfile />"));
    }
}
