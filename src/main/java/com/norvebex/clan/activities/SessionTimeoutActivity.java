/*
 * Base activity that signs the user out after a period without interaction. onCreate loads the
 * stored user's id, session id, mobile number, timeout switch and session age, which sets the
 * timeout, plus the device id. When the switch is "true" or "1", onResume and onUserInteraction
 * restart a Handler timer. When it fires, logout() sends a CustAppSessionLogout request, and
 * either a response or a final, not cancelled failure runs clearSessionAndExit. onPause records a
 * screen-off pause so the next onResume shows a session-expired alert. On a rooted device onResume
 * shows a blocking dialog instead.
 */
package com.norvebex.clan.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.LanguageDetails;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.RootUtil;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("Registered")
public class SessionTimeoutActivity extends AppCompatActivity {

    /*
     * This activity logs out users who stay idle longer than the session timeout
     */



    private static final String TAG = SessionTimeoutActivity.class.getSimpleName();
    /**
     * Static flag of this class, separate from BaseActivity's, true between onResume and onPause
     * of any instance.
     */
    public static Boolean isForeground = false;
    /**
     * Default timeout of one hour in milliseconds, used when the stored user has no session age or
     * it does not parse.
     */
    private long timeoutMillis = 3600000L;
    private String userId = "";
    private String deviceNo = "";
    private String sessionId = "";
    private String mobileNo = "";
    /**
     * Kept so onDestroy can cancel a logout request that is still in flight.
     */
    private Call<String> logoutCall;
    private Dialog rootDialog;
    /**
     * Left null when no user is stored or the user has no session flag, and every timer path then
     * does nothing.
     */
    private String sessionTimeoutEnabled;
    /**
     * Set in onPause when the screen is off and cleared only by the OK button of the
     * session-expired alert.
     */
    private Boolean sessionExpired = false;


    /*This block changes the language on runtime
     * irrespective of which language the device is set to*/
    public void applyLocale(Activity activity) {
        String languageId = "EN";
        LanguageDetails dbLanguage = new LanguageDetails();
        ArrayList<LanguageDetails> arrLanguage = dbLanguage.loadAll();
        for (LanguageDetails languageDetails : arrLanguage) {
            if (languageDetails.getIsDefault().equalsIgnoreCase("1")) {
                languageId = languageDetails.getDisplayName();//Value of language to be set
            }
            if (AppLogger.debugMode) {
                Log.d(TAG, "LanguageId :" + languageId);
                Log.d(TAG, "Language Changes Called");
            }
            Locale locale = new Locale(languageId);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Each pass applies the current languageId, so the last pass decides the locale; an
            // empty list leaves the configuration untouched.
            activity.getBaseContext().getResources().updateConfiguration(config,
                    activity.getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * This method will log user out from session
     */
    private void logout() {
        // Creating XML request
        ArrayList<NameValuePair> requestElements = new ArrayList<>();
        requestElements.add(new NameValuePair("UserID", userId));
        requestElements.add(new NameValuePair("DeviceNo", deviceNo));
        requestElements.add(new NameValuePair("SessionID", sessionId));
        requestElements.add(new NameValuePair("MobileNo", mobileNo));

        String strRequest = ApiSecurity.buildXmlRequest("CustAppSessionLogout", requestElements);
        // Turns escaped angle brackets back into literal ones before the request is wrapped in the
        // JSON envelope.
        strRequest = strRequest.replace("&lt;", "<").replace("&gt;", ">");

        // Encapsulating request in JSON
        String strApplicationDetails = ApiSecurity.buildJsonEnvelope("CustAppSessionLogout", strRequest);
        // The auth value is computed from the finished envelope string, so the header belongs to
        // that exact body; the body must not change after this line.
        String auth = ApiSecurity.buildAuthHeader(strApplicationDetails);
        String authorization = ApiKeys.apiKey + " " + auth;


        logoutCall = ApiClient.createApi().CustAppModule(authorization, ApiSecurity.defaultEndpoint, strApplicationDetails);
        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + strApplicationDetails);
        }

        logoutCall.enqueue(new RetryCallback<String>(logoutCall, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A call cancelled by onDestroy ends here without touching the finished activity.
                if (call.isCanceled()) {
                    return;
                }
                // Even when the server cannot be reached after the retries, the local session is
                // cleared and the user is sent back to the splash screen.
                clearSessionAndExit();
            }

            @SuppressLint("PrivateResource")
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any HTTP response, successful or not, is treated as logged out, since the local
                // session is cleared regardless of the body.
                clearSessionAndExit();
            }
        });
    }

    /**
     * Clears the stored session id for the user's mobile number and opens SplashScreen with
     * task-clearing flags. It then shows a toast, finishes the activities of this task with the
     * same affinity, and removes any logout still pending from the timer.
     */
    private void clearSessionAndExit() {
        UserDetail dtUserDetail = new UserDetail().loadUser();

        dtUserDetail.updateSessionId("", dtUserDetail.getMobileNumber());
        Intent intent = new Intent(SessionTimeoutActivity.this, SplashScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        Toast.makeText(SessionTimeoutActivity.this, "Session Time OUT", Toast.LENGTH_LONG).show();

        finishAffinity();
        stopTimer();
    }

    /**
     * Built with the default constructor, so it posts to the looper of the thread that creates the
     * activity; handleMessage is empty because only delayed runnables are posted.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Posted by resetTimer; it runs only when no interaction or resume has moved the deadline
     * within timeoutMillis.
     */
    private Runnable logoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppLogger.debugMode) {
                Log.d(TAG, "on run() called");
            }
            logout();
        }
    };

    /**
     * Restarts the inactivity timer
     */
    public void resetTimer() {
        if (AppLogger.debugMode) {
            Log.d(TAG, "on resetDisconnectTimer disconnectHandler called");
        }
        // Removing before posting keeps at most one pending logout, so each call pushes the
        // deadline forward instead of adding another; with a session age of "900", logout runs
        // 900000 ms (15 minutes) after the last reset.
        handler.removeCallbacks(logoutRunnable);
        handler.postDelayed(logoutRunnable, timeoutMillis);

    }

    /**
     * Stops the inactivity timer
     */
    public void stopTimer() {
        if (AppLogger.debugMode) {
            Log.d(TAG, "on disconnectHandler called");
        }
        // Only removes the pending runnable; a logout request already sent is cancelled separately
        // in onDestroy.
        handler.removeCallbacks(logoutRunnable);

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*This method will change language of XML View on runtime*/
        applyLocale(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));

        }

        UserDetail dtUserDetail = new UserDetail();
        UserDetail dtLoggedUser = dtUserDetail.loadUser();

        // With no stored user, every id stays an empty string and the timeout switch stays null,
        // so the timer is never started.
        if (dtLoggedUser != null) {
            userId = dtLoggedUser.getUserName();
            sessionId = dtLoggedUser.getSessionId();
            mobileNo = dtLoggedUser.getMobileNumber();

            if (dtLoggedUser.getSessionReq() != null)
                sessionTimeoutEnabled = dtLoggedUser.getSessionReq();

            if (dtLoggedUser.getSessionAge() != null) {
                try {
                    // The stored session age is in seconds and is multiplied by 1000 to get
                    // milliseconds, for example "1800" gives 1800000; a value that does not parse
                    // is logged and the one-hour default stays.
                    timeoutMillis = Long.parseLong(dtLoggedUser.getSessionAge()) * 1000;
                } catch (NumberFormatException ex) {
                    AppLogger.getInstance().logError(ex.getMessage(), TAG);
                }
            }
        }

        DeviceAppDetails dtDeviceAppDetails = new DeviceAppDetails().load();
        if (dtDeviceAppDetails != null) {
            deviceNo = dtDeviceAppDetails.getDeviceId();
        }
    }

    /** Override methods */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped only when the switch is on, because only then can resetTimer have
        // posted the runnable.
        if (sessionTimeoutEnabled!=null){

            if (sessionTimeoutEnabled.equalsIgnoreCase("true") || sessionTimeoutEnabled.equalsIgnoreCase("1")) {
                stopTimer();
                if (AppLogger.debugMode) {
                    Log.d(TAG, "on Destroy called");
                }
            }
        }

        if (logoutCall != null) {
            // isExecuted is true once enqueue has been called, so only a request that was actually
            // sent is cancelled; its callback then returns early on isCanceled.
            if (logoutCall.isExecuted())
                logoutCall.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;

        PowerManager powerManager = null;
        boolean isScreenOn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            isScreenOn = powerManager.isInteractive();
        } else {
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            isScreenOn = powerManager.isScreenOn();
        }
        // A pause while the screen is not interactive counts as an expired session no matter how
        // long it lasts, and the next onResume shows the alert.
        if (!isScreenOn) {
            sessionExpired = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.setSecureWindow(this);
        isForeground = true;
        TextView txt_to_show;
        Button btnOkNotify;
        ImageView image;
        // A new dialog is built on every resume of a rooted device, and in that case neither the
        // timer nor the session-expired alert is handled.
        if (RootUtil.isDeviceRooted(this)) {
            rootDialog = new Dialog(this, R.style.NewDialog);
            rootDialog.setContentView(R.layout.notification_dialog_new);
            txt_to_show = (TextView) rootDialog.findViewById(R.id.text_to_show);
            image = (ImageView) rootDialog.findViewById(R.id.imageIcon);
            btnOkNotify = (Button) rootDialog.findViewById(R.id.btn_dialog_ok);
            Button btnCancelNotify = (Button) rootDialog.findViewById(R.id.btn_dialog_cancel);

            Animation animTextFadein = new AlphaAnimation(0.2f, 1.0f);
            animTextFadein.setDuration(500);
            animTextFadein.setInterpolator(new LinearInterpolator());
            animTextFadein.setRepeatCount(4);
            animTextFadein.setRepeatMode(Animation.REVERSE);

            btnOkNotify.setVisibility(View.VISIBLE);
            btnCancelNotify.setVisibility(View.GONE);
            rootDialog.setCancelable(false);
            image.setImageResource(R.drawable.errorinfo);
            txt_to_show.setText(getString(R.string.eng_deviceNotSupported) + "\n");

            btnOkNotify.setText(getResources().getString(R.string.ok));
            btnCancelNotify.setText(getResources().getString(R.string.cancel));
            btnOkNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    androidx.core.app.ActivityCompat.finishAffinity(SessionTimeoutActivity.this);
                    rootDialog.dismiss();


                }
            });
            rootDialog.show();

        } else {
            // Only "true" or "1", compared without case, turn the timeout on; any other value is
            // only logged.
            if (sessionTimeoutEnabled!=null){
                if (sessionTimeoutEnabled.equalsIgnoreCase("true") || sessionTimeoutEnabled.equalsIgnoreCase("1")) {
                    resetTimer();
                    if (AppLogger.debugMode) {
                        Log.d(TAG, "on resume called");
                    }
                } else {
                    if (AppLogger.debugMode) {
                        Log.d(TAG, "on resume called : " + sessionTimeoutEnabled);
                    }
                }
            }

            if (sessionExpired) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Error");
                alertDialog.setMessage("\nSession Time Out\n");
                // Because the alert cannot be cancelled, only OK closes it; OK clears the flag and
                // opens SplashScreen without finishing this activity.
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sessionExpired = false;
                        Intent i = new Intent(getApplicationContext(), SplashScreen.class);
                        startActivity(i);
                    }
                });

                alertDialog.show();
            }
        }
    }

    @Override
    public void onUserInteraction() {
        if (sessionTimeoutEnabled!=null){
            if (sessionTimeoutEnabled.equalsIgnoreCase("true") || sessionTimeoutEnabled.equalsIgnoreCase("1")) {
                resetTimer();
                if (AppLogger.debugMode) {
                    Log.d(TAG, "user interacted");
                }
            }
        }

    }


}
