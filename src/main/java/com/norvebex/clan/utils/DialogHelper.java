/*
 * Builds the app's alert dialogs, each titled from string resources, and returns them unshown so
 * the caller decides when to call show(). Button actions that navigate act only when the context
 * is a DashBoard; with any other context those buttons just close the dialog. The retry, finish
 * and call dialogs drive navigation or the dialer, while the info, non-cancelable and no-details
 * dialogs only display a message.
 */
package com.norvebex.clan.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norvebex.clan.activities.DashBoard;
import com.norvebex.clan.activities.SplashScreen;
import com.norvebex.clan.interfaces.RetryListener;
import com.norvebex.samasta.R;

public class DialogHelper {

    /**
     * With hasRetry, Retry calls listener.onRetry, and Cancel, when closeApp is true, starts
     * SplashScreen and finishes the DashBoard. Without hasRetry, a single OK button sends
     * DashBoard back. listener must be non-null whenever Retry can be pressed on a DashBoard. The
     * dialog stays cancelable by back press, which runs neither action.
     */
    public AlertDialog showRetryDialog(final Context context, String message, boolean hasRetry, final RetryListener listener, final boolean closeApp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (hasRetry) {
            builder.setTitle(context.getResources().getString(R.string.app_name))
                    .setMessage(message)
                    .setPositiveButton(context.getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (context instanceof DashBoard) {
                                listener.onRetry();
                            }
                        }
                    })
                    .setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (context instanceof DashBoard) {
                                if (closeApp) {
                                    // Starting SplashScreen and then finishing the DashBoard
                                    // restarts the flow from the splash screen.
                                    context.startActivity(new Intent(context, SplashScreen.class));
                                    ((DashBoard) context).finish();
                                }
                            }
                        }
                    });
        } else {
            builder.setTitle(context.getResources().getString(R.string.app_name))
                    .setMessage(message)
                    .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (context instanceof DashBoard) {
                                ((DashBoard) context).onBackPressed();
                            }
                        }
                    });
        }
        return builder.create();
    }


    /**
     * Cancelable, with an OK button that only dismisses.
     */
    public AlertDialog showInfoDialog(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        return builder.create();
    }

    /**
     * Title and message are fixed resources, and setCancelable(false) leaves OK as the only way
     * out. On a DashBoard, closeApp true calls finishAffinity, which finishes this activity and
     * those below it in the task with the same affinity; false goes back. closeApp is unboxed, so
     * a null value throws when OK is pressed.
     */
    public AlertDialog showFinishDialog(final Context context, final Boolean closeApp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.general_title_no_details))
                .setMessage(context.getResources().getString(R.string.general_message_no_details))
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @SuppressLint("PrivateResource")
                    public void onClick(DialogInterface dialog, int id) {
                        if (context instanceof DashBoard) {
                            if (closeApp) {
                                ((DashBoard) context).finishAffinity();
                            } else {
                                ((DashBoard) context).onBackPressed();
                            }
                        }
                    }
                });
        return builder.create();
    }

    /**
     * Same as showInfoDialog, except that back press cannot close it, so OK must be tapped.
     */
    public AlertDialog showNonCancelableDialog(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @SuppressLint("PrivateResource")
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        return builder.create();
    }

    /**
     * Uses the no-details title with a caller-given message. It is non-cancelable, and OK only
     * dismisses it.
     */
    public AlertDialog showNoDetailsDialog(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.general_title_no_details))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @SuppressLint("PrivateResource")
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        return builder.create();
    }

    /**
     * Titles the dialog with the app name and the toll-free label, and shows the number as the
     * message.
     */
    public AlertDialog showCallDialog(final Context context, final String number) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.app_name) + " " + context.getResources().getString(R.string.toll_free_number))
                .setMessage(number)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.call), new DialogInterface.OnClickListener() {
                    @SuppressLint("PrivateResource")
                    public void onClick(DialogInterface dialog, int id) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user, so no call permission is needed.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                        context.startActivity(callIntent);
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        return builder.create();
    }

}
