/*
 * Waits for a one-time code that arrives by SMS through the Play services SMS Retriever and passes
 * it to a callback. startListening stores the callback, starts the retriever and builds the
 * broadcast receiver. Once the retriever task succeeds, the receiver is registered on the stored
 * context, and for each retrieved message it extracts the first six-digit run. The receiver stays
 * registered until stopListening unregisters it.
 */
package com.norvebex.clan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.norvebex.clan.activities.Otp_verify;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsOtpReceiver {
    Context context;
    private static final String LOG_TAG = Otp_verify.class.getSimpleName();
    BroadcastReceiver smsReceiver;
    OtpCallback callback;

    public SmsOtpReceiver(Context context) {
        this.context = context;
    }

    public void createSmsReceiver() {

        // Registration happens only in startSmsRetriever's success callback, so this field must be
        // assigned before that callback runs.
        this.smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {

                    Bundle extras = intent.getExtras();
                    // Status comes from the broadcast extras: SUCCESS carries the message text,
                    // and TIMEOUT means no matching SMS came. Other codes are ignored.
                    Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                    switch (status.getStatusCode()) {

                        case CommonStatusCodes.SUCCESS:
                            String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                            // The empty alternative matches anywhere, so this finds the first six
                            // consecutive digits in the message: "Code 1234567" yields "123456".
                            Pattern pattern = Pattern.compile("(|^)\\d{6}");

                            Matcher matcher = pattern.matcher(message);
                            if (matcher.find()) {
                                String otp = matcher.group(0);
                                // callback must have been set through startListening before a
                                // message arrives.
                                callback.onOtpReceived(otp);
                            } else {
                                if (AppLogger.debugMode) {
                                    Log.e(LOG_TAG, "Message format did not match");
                                }
                            }
                            break;

                        case CommonStatusCodes.TIMEOUT:
                            if (AppLogger.debugMode) {
                                Log.e(LOG_TAG, "TIME OUT");
                            }
                            //Failure
                            break;

                    }

                }
            }

        };

    }


    public void startSmsRetriever() {
        // Starts the retriever for the stored context. The receiver is registered only when this
        // task succeeds, and a failure leaves it unregistered.
        Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
                context.registerReceiver(smsReceiver, intentFilter);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                //Failure
            }
        });
    }

    public void startListening(OtpCallback callback) {
        this.callback = callback;
        startSmsRetriever();
        createSmsReceiver();
    }

    public void stopListening() {
        if (this.smsReceiver != null) {
            try {
                // unregisterReceiver throws if the receiver was never registered, for example when
                // the retriever task failed; the exception is caught and logged in debug mode.
                context.unregisterReceiver(this.smsReceiver);
            } catch (Exception ex) {
                AppLogger.getInstance().logError(ex.getMessage(), LOG_TAG);
            }
        }
    }

    public interface OtpCallback {

        void onOtpReceived(String otp);

    }


}
