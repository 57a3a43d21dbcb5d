/*
 * Turns each incoming Firebase message into a system notification and records its text in a
 * notification log. onMessageReceived takes the body from the notification payload or the
 * "message" data key, logs it through NotificationLog when it is non-empty, creates the channel on
 * Android O and above, and posts the notification. The notification's tap intent opens
 * SplashScreen only when neither BaseActivity nor SessionTimeoutActivity is flagged as foreground.
 * drawableToBitmap supplies the large icon, which the largeIcon field holds only for one call.
 * onNewToken re-subscribes to the topic through FcmTokenManager and stores the token in its static
 * field.
 */
package com.norvebex.clan.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.norvebex.clan.activities.BaseActivity;
import com.norvebex.clan.activities.SessionTimeoutActivity;
import com.norvebex.clan.activities.SplashScreen;
import com.norvebex.clan.data_models.NotificationLog;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.samasta.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String logTag = MyFireBaseMessagingService.class.getSimpleName();

    /**
     * Set and cleared within each onMessageReceived call, so it never carries an icon from one
     * message to the next.
     */
    private Bitmap largeIcon;

    public MyFireBaseMessagingService() {
    }

    /**
     * Reuses a BitmapDrawable's own bitmap; any other drawable is painted into a new ARGB_8888
     * bitmap of its intrinsic size, or 1x1 when either size is non-positive, as with drawables
     * reporting -1.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single Color Bitmap
            // will be
            // created of 1x1 Pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds must cover the canvas; a drawable's default bounds are empty, so drawing without
        // this paints nothing.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;

    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        String from = remoteMessage.getFrom();

        Map<String, String> params = remoteMessage.getData();
        // The JSON form is used only to log the whole data payload.
        JSONObject jsonObject = new JSONObject(params);
        Log.e(logTag, "onMessageReceived " + jsonObject.toString());
        String channelId = getBaseContext().getResources().getString(R.string.default_notification_channel_id);
        // Alternating off/on durations in milliseconds: wait 0, vibrate 1000, pause 500, vibrate
        // 1000.
        long[] pattern = {0, 1000, 500, 1000};

        // When either activity is flagged foreground, this intent stays empty with no target
        // component.
        Intent resultIntent = new Intent();

        boolean isAppRunning = BaseActivity.isForeground || SessionTimeoutActivity.isForeground;

        if (!isAppRunning) {
            resultIntent = new Intent(getApplicationContext(), SplashScreen.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // FLAG_ONE_SHOT lets this pending intent be sent only once. The request code is the
        // notification's id, so each notification keeps its own pending intent.
        int notificationId = (int) System.currentTimeMillis();
        // The millisecond clock is truncated to its low 32 bits, so the id may be negative, and
        // two messages posted in the same millisecond share an id and replace one another.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, resultIntent,
                PendingIntent.FLAG_ONE_SHOT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Runs on every message; once a channel with this id exists, recreating it does not change
        // its importance, lights or vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Your Notifications", NotificationManager
                    .IMPORTANCE_HIGH);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            notificationChannel.setVibrationPattern(pattern);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.getNotificationChannel(channelId).canBypassDnd();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);

        String notificationBody = "";
        // A notification payload body takes priority; otherwise the "message" data key is used,
        // which may be absent and give null.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            notificationBody = remoteMessage.getNotification().getBody();
        } else {
            notificationBody = remoteMessage.getData().get("message");
        }

        // NOTIFICATION LOG
        if (notificationBody != null && !notificationBody.isEmpty()) {
            String notificationID = remoteMessage.getMessageId();
            // Uses the device's short date format, so the stored timestamp has the date but no
            // time of day.
            String notificationTimeStamp = DateFormat.getDateFormat(getApplicationContext()).format(Calendar.getInstance()
                    .getTime());
            if (AppLogger.debugMode) {
                Log.d(logTag, "NotificationID " + notificationID + "\nNotifcaitonTimeStamp " + notificationTimeStamp +
                        "\nNotificationBody " + notificationBody);
            }
            NotificationLog notificationLog = new NotificationLog();
            // The new entry is inserted before pruning runs, so the pruning step sees it along
            // with older entries.
            notificationLog.insertNotification(new NotificationLog(notificationID, notificationTimeStamp, notificationBody, "0"));
            notificationLog.deleteOldNotifications();
        }
        // NOTIFICATION LOG


        String applicationName = getString(R.string.app_name);

        // Because the field is cleared after each post, this conversion runs for every message.
        if (largeIcon == null) {
            largeIcon = drawableToBitmap(ContextCompat.getDrawable(getApplicationContext(), R.drawable.d3_icon_round));
        }

        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        notificationBuilder.setContentTitle(applicationName);
        notificationBuilder.setContentText(notificationBody);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.drawable.ic_person_black_24dp);

        NotificationCompat.BigTextStyle bigtextStyle = new NotificationCompat.BigTextStyle();
        bigtextStyle.bigText(notificationBody);
        notificationBuilder.setStyle(bigtextStyle);


        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationBuilder.setSound(soundUri);

        // Tapping launches the intent chosen above, and auto-cancel removes the notification.
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setLargeIcon(largeIcon);

        // Uses the same id as the pending intent's request code, pairing each notification with
        // its own intent.
        notificationManager.notify(notificationId, notificationBuilder.build());

        if (largeIcon != null) {
            largeIcon = null;
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        if (AppLogger.debugMode) {
            Log.d(logTag, "FCM Token " + token);
        }
        Log.e(logTag, "FCM Token " + token);

        FcmTokenManager fcmTokenManager = new FcmTokenManager();
        // subscribeToTopic ignores the context, so the base context here has no effect.
        fcmTokenManager.subscribeToTopic(getBaseContext(), "Asirvad");
        fcmTokenManager.fcmToken = token;
    }
}
