/*
 * Fetches the Firebase instance ID token, keeps it in a static field shared across the app, and
 * subscribes the device to a messaging topic. fetchToken turns auto-init on and requests the
 * instance ID; its success callback stores the token, turns auto-init off, then calls
 * subscribeToTopic. subscribeToTopic turns auto-init on again around the subscription request and
 * off once that request completes. The context given to fetchToken must be an Activity, since the
 * success listener is bound to that Activity's lifecycle.
 */
package com.norvebex.clan.fcm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.norvebex.clan.utils.AppLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

public class FcmTokenManager {

    /**
     * Uses the messaging service's class name, so both classes log under one tag.
     */
    private static final String logTag = MyFireBaseMessagingService.class.getSimpleName();

    /**
     * Empty until a fetch succeeds or the messaging service receives a new token; either path
     * overwrites it.
     */
    public static String fcmToken = "";

    /**
     * The cast to Activity below throws ClassCastException for any other kind of context.
     */
    public void fetchToken(final Context context) {

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener((Activity) context, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {

                        fcmToken = instanceIdResult.getToken();
                        if (AppLogger.debugMode) {
                            Log.d(logTag, "FCM Token " + fcmToken);
                        }
                        // Auto-init is left off between requests; subscribeToTopic switches it on
                        // again for its own call.
                        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
                        // Instantiate Topic Subscription
                        subscribeToTopic(context, "Asirvad");
                    }
                });
    }

    /**
     * Package-private so the messaging service in this package can call it; the context argument
     * is not read.
     */
    void subscribeToTopic(Context context, String topic) {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                String msg = "";
                // Only success or failure is logged; the task's exception is not inspected.
                if (!task.isSuccessful()) {
                    msg = "Topic Subscribed Error";
                } else {
                    msg = "Topic Successfully Subscribed";
                }
                if (AppLogger.debugMode) {
                    Log.d(logTag, msg);
                }

                // Runs on both outcomes, so auto-init always ends disabled once the subscription
                // task completes.
                FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            }
        });

    }
}
