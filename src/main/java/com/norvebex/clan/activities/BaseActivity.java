/*
 * Sets up the shared behaviour of the screens that extend this activity: at creation it applies
 * the stored default language and colours the status bar, and on every resume it marks the app as
 * foreground, calls AppLogger.setSecureWindow and checks for root. On a rooted device it shows a
 * non-cancelable dialog whose only button closes the activities of the task. The static
 * isForeground flag is true between onResume and onPause and is shared by every instance of this
 * class and its subclasses.
 */
package com.norvebex.clan.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;

import com.norvebex.clan.data_models.LanguageDetails;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.RootUtil;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

@SuppressLint({"Registered"})
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    // Static and therefore shared by every instance of this class and its subclasses; set true in
    // onResume and false in onPause.
    public static Boolean isForeground = false;
    // Kept as a field so onResume can tell whether the dialog from an earlier resume is still on
    // screen before building another.
    private Dialog rootDialog;

    public void applyLocale(Activity activity) {
        // "EN" is used until a row flagged as default is found; if loadAll returns an empty list
        // the loop never runs and no locale is applied at all.
        String languageId = "EN";
        LanguageDetails dbLanguage = new LanguageDetails();
        ArrayList<LanguageDetails> arrLanguage = dbLanguage.loadAll();
        Iterator<LanguageDetails> iterator = arrLanguage.iterator();

        while(iterator.hasNext()) {
            LanguageDetails languageDetails = iterator.next();
            // The flag is compared as the string "1"; when several rows carry it, the last one
            // read wins.
            if (languageDetails.getIsDefault().equalsIgnoreCase("1")) {
                languageId = languageDetails.getDisplayName();
            }

            if (AppLogger.debugMode) {
                Log.d(TAG, "LanguageId :" + languageId);
                Log.d(TAG, "Language Changes Called");
            }

            // The locale is applied on every pass, so rows read before the default one apply the
            // current languageId and the final pass leaves the last chosen language in effect.
            Locale locale = new Locale(languageId);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Updating the base context's resources makes later getString and layout inflation
            // resolve against the new locale, which is why onCreate runs this before any subclass
            // calls setContentView.
            activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
        }

    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate so that a subclass, which inflates its layout after
        // calling this onCreate, already sees the chosen language.
        this.applyLocale(this);
        // setStatusBarColor exists only from API 21, and it takes effect only when the window
        // draws system bar backgrounds and the status bar is not translucent, hence the flag
        // changes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar_color));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        AppLogger.setSecureWindow(this);
        // Checked on every resume, so returning to any screen on a rooted device builds and shows
        // the blocking dialog again, unless it is still showing. The dialog cannot be cancelled,
        // so only the OK button closes it.
        if (RootUtil.isDeviceRooted(this) && (rootDialog == null || !rootDialog.isShowing())) {
            TextView txt_to_show;
            ImageView image;
            Button btnOkNotify;

            this.rootDialog = new Dialog(this, R.style.NewDialog);
            this.rootDialog.setContentView(R.layout.notification_dialog_new);

            txt_to_show = this.rootDialog.findViewById(R.id.text_to_show);
            image = this.rootDialog.findViewById(R.id.imageIcon);
            btnOkNotify = this.rootDialog.findViewById(R.id.btn_dialog_ok);

            Button btnCancelNotify = this.rootDialog.findViewById(R.id.btn_dialog_cancel);

            Animation animTextFadein = new AlphaAnimation(0.2F,1.0f);
            animTextFadein.setDuration(500L);
            animTextFadein.setInterpolator(new LinearInterpolator());
            animTextFadein.setRepeatCount(4);
            animTextFadein.setRepeatMode(Animation.REVERSE);

            btnOkNotify.setVisibility(View.VISIBLE);
            btnCancelNotify.setVisibility(View.GONE);
            this.rootDialog.setCancelable(false);
            image.setImageResource(R.drawable.errorinfo);
            txt_to_show.setText(this.getString(R.string.eng_deviceNotSupported) + "\n");
            btnOkNotify.setText(this.getResources().getString(R.string.ok));
            btnCancelNotify.setText(this.getResources().getString(R.string.cancel));
            btnOkNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finishAffinity closes this activity and those below it in the task with the
                    // same affinity, so the user cannot continue in the app on a rooted device.
                    androidx.core.app.ActivityCompat.finishAffinity(BaseActivity.this);
                    rootDialog.dismiss();
                }
            });
            this.rootDialog.show();
        }

    }
}
