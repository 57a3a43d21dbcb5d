/*
 * Static helpers shared across the app: appending framed diagnostic entries to a text file in
 * app-specific external storage, locking an EditText against selection and clipboard actions, and
 * marking an activity window secure. The static debugMode flag is the common switch. It gates
 * error logging and stack traces from failed file writes, and it decides whether setSecureWindow
 * applies FLAG_SECURE. The singleton returned by getInstance holds no state and only carries
 * logError.
 */
package com.norvebex.clan.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.norvebex.clan.application.CustomerApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppLogger {
    /**
     * Global switch, false until a caller sets it. When true, logError and failed file writes
     * print output, and setSecureWindow leaves the window unsecured.
     */
    public static boolean debugMode;
    private static volatile AppLogger instance = null;

    private AppLogger() {
    }

    /**
     * Appends one entry to <fileName>.txt under the app's external Documents folder: blank lines,
     * a start banner, then Status, EventID, TimeStamp and Data, then an end banner. The file is
     * opened in append mode, so earlier entries are kept. Needs CustomerApplication.appContext to
     * be set. Every I/O failure is swallowed.
     */
    public static void writeLogToFile(String data2Log, String fileName, String status, String eventID) {
        String dateTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.ENGLISH).format(new Date());
        try {
            File docsPath = CustomerApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            // No external storage (unmounted or unavailable): the entry is dropped like any I/O
            // failure.
            if (docsPath == null) {
                return;
            }
            // Creates the folder if it is absent; an existing folder is left as is.
            docsPath.mkdir();
            File file = new File(docsPath, fileName + ".txt");
            FileWriter out = new FileWriter(file, true);
            // Closed by the try, also when a write fails.
            try (BufferedWriter bWriter = new BufferedWriter(out)) {

                bWriter.newLine();
                bWriter.newLine();
                bWriter.append("-------------------------Start of the log " + dateTime + "------------------------------------\n");
                bWriter.newLine();

                bWriter.append("Status:" + status);
                bWriter.newLine();

                bWriter.append("EventID:" + eventID);
                bWriter.newLine();

                bWriter.append("TimeStamp:" + dateTime);
                bWriter.newLine();

                bWriter.append("Data :" + data2Log);
                bWriter.newLine();
                bWriter.newLine();
                bWriter.append("--------------------------End of the log " + dateTime + "-------------------------------------\n");
                bWriter.newLine();
                bWriter.newLine();
            }

        } catch (FileNotFoundException exception) {
            // FileNotFoundException is an IOException, so both handlers do the same thing: print
            // the trace, and only in debug mode.
            if (debugMode)
                exception.printStackTrace();
        } catch (IOException exception) {
            if (debugMode)
                exception.printStackTrace();
        }
    }

    /**
     * Makes the field unusable for selecting or copying text. A tap puts the cursor at the start,
     * and a long press is consumed by returning true. Returning false from onCreateActionMode
     * stops the cut/copy/paste bar from opening. Any exception while attaching the listeners is
     * ignored.
     */
    public static void disableTextSelection(final EditText editText) {

        try {
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editText.setSelection(0);
                }
            });

            //disable long press
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            //disable cut copy and paste when long pressed
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Always logs the flag value. FLAG_SECURE, which blocks screenshots and hides the window
     * content in the recent-apps view, is set only outside debug mode.
     */
    public static void setSecureWindow(Activity context) {
        Log.d(AppLogger.class.getSimpleName(), "DEBUG_MODE :" + debugMode);
        if ((!debugMode) &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
            if (debugMode) {
                Log.d(AppLogger.class.getSimpleName(), "inside condition DEBUG_MODE :");
            }
            context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized AppLogger getInstance() {
        if (null == instance) {
            instance = new AppLogger();
        }
        return instance;
    }

    /**
     * Writes to Logcat at error level only in debug mode; otherwise the message is discarded.
     */
    public void logError(String errorMessage, String logTag) {
        if (debugMode) {
            Log.e(logTag, errorMessage);
        }
    }

}
