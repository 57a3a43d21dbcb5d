/*
 * Collects a user name and password, checks them locally, and sends them with the stored mobile
 * number, device ID and default language ID as a credential-creation request. onCreate binds the
 * views, wires the button, loads the stored details, then sets up the FCM token and the keyboard
 * Done action. The button and the Done action both reread the fields and call validateInputs
 * before submitRegistration. submitRegistration wraps the parameters as XML inside a JSON
 * envelope, signs it into an auth header and sends it with retries under a progress dialog. A
 * reply with status 1 saves the user and opens login, any other reply shows an error dialog, and
 * onDestroy cancels a call still in flight.
 */
package com.norvebex.clan.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.LanguageDetails;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.fcm.FcmTokenManager;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Response;

public class RegistrationActivity extends BaseActivity {
    final private static String logTag = RegistrationActivity.class.getSimpleName();
    private Button registerButton;
    /**
     * Holds the trimmed plain text after a click and is then replaced by its encrypted form in
     * submitRegistration; each submit reads it from the field again first, so ciphertext is never
     * encrypted twice.
     */
    private String password;
    private String userName;
    /**
     * mobileNumber, deviceNo and languageId start empty and are filled by loadUserDetails during
     * onCreate, before any click can be handled.
     */
    private String mobileNumber = "";
    private String deviceNo = "";
    private boolean forgotPassword = false;
    private String languageId = "";
    private EditText userNameInput;
    private EditText passwordInput;
    private TextView versionDetailsView;

    private ProgressDialog progressDialog;
    /**
     * Kept as a field so onDestroy can cancel the request if the screen closes while it is
     * pending.
     */
    private Call<String> call;

    private void submitRegistration() {
        // The user name and password are joined with "~" before encryption, so user "user01" with
        // password "Secret#12" encrypts the text "user01~Secret#12".
        password = ApiSecurity.encryptPayload(ApiSecurity.secretKey, userName + "~" + this.password);
        final ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("UserID", userName));
        params.add(new NameValuePair("MobileNo", mobileNumber));
        params.add(new NameValuePair("DeviceNo", deviceNo));
        params.add(new NameValuePair("Password", password));
        params.add(new NameValuePair("LanguageID", languageId));
        String methodName = "CreateCustCredential";
        String soapRequest = ApiSecurity.buildJsonEnvelope(methodName,
                ApiSecurity.buildXmlRequest(methodName, params).replace("&lt;", "<").replace("&gt;", ">"));
        // The header value is computed from the finished envelope, so it must be built after the
        // envelope and never before.
        String auth = ApiKeys.apiKey + " " + ApiSecurity.buildAuthHeader(soapRequest);
        call = ApiClient.createApi().CreateCustCredential(auth, ApiSecurity.defaultEndpoint, soapRequest);
        // The dialog cannot be cancelled by the user; only the callbacks below or onDestroy close
        // it.
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.registering_message));
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (AppLogger.debugMode) {
            Log.d(logTag, "Application Details :: " + soapRequest);
            Log.d(logTag, "Auth :: " + auth);
        }

        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable throwable) {
                // A call cancelled by onDestroy skips both the dismiss and the error dialog, since
                // the activity is already going away.
                if (!call.isCanceled()) {
                    progressDialog.dismiss();
                    // A failure with a cause gets a message mapped from the throwable; one without
                    // a cause gets the generic server message.
                    if ((throwable.getCause() != null)) {
                        String errorMessage = ApiErrorMessages.errorMessage(throwable);
                        showError(errorMessage);
                    } else {
                        showError(" Invalid response from Server");
                    }
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                try {
                    // Only a successful 200 is parsed. Other codes get the message mapped from the
                    // status, for example a 500 gets its own text.
                    if (response.isSuccessful() && response.code() == 200) {
                        handleRegistrationResponse(response);
                    } else if (response.code() == 200 && response.body() == null) {
                        showError(" Invalid response from Server");
                    } else {
                        showError(ApiErrorMessages.httpStatusMessage(response.code()));
                    }
                } catch (Exception e) {
                    showError(" Invalid response from Server");
                    AppLogger.getInstance().logError(e.getMessage(), logTag);
                }
            }
        });
    }

    /**
     * Unwraps the body in two layers. The first and last characters (the quotes) are cut off and
     * every backslash is removed, so the raw text "{\"Response\":\"...\"}" becomes
     * {"Response":"..."}. The "Response" value is then parsed as XML. A body shorter than two
     * characters makes substring throw, which the caller reports as an invalid response.
     */
    private void handleRegistrationResponse(Response<String> response) throws Exception {
        String body = response.body();
        Objects.requireNonNull(body);
        // Strip the surrounding quotes and escape backslashes from the JSON string
        String responseBody = body.substring(1, body.length() - 1).replaceAll(Pattern.quote("\\"), "");
        JSONObject jsonObject = new JSONObject(responseBody);
        String XmlResponse = jsonObject.getString("Response");
        if (AppLogger.debugMode) Log.d(logTag, response.body());
        XmlParser xmlParser = new XmlParser();
        Document doc = xmlParser.parseXml(XmlResponse);
        NodeList nodeList = doc.getElementsByTagName("Response");
        // Each Response element is handled in turn. If there are none, nothing happens after the
        // dialog is dismissed, and no message is shown.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element e = (Element) nodeList.item(i);
            String status = xmlParser.getTagValue(e, "Status");
            String errMsg = xmlParser.getTagValue(e, "ErrMsg");

            // Status "1" saves the user name and mobile number and opens login. finish removes
            // this screen, so going back does not return to it.
            if (status.equalsIgnoreCase("1")) {
                new UserDetail().registerUser(userName, mobileNumber);
                Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            } else if (status.equalsIgnoreCase("0") && errMsg.trim().length() > 0) {
                if (errMsg.equalsIgnoreCase(getString(R.string.blocked_error))
                        || errMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate))
                        || errMsg.contains(getString(R.string.bit_part_error_part_1))
                        || errMsg.contains(getString(R.string.bit_part_error_part_2))
                        || errMsg.contains(getString(R.string.bit_part_error_part_3))) {
                    errMsg = getString(R.string.custom_error_msg);
                }
                showError(errMsg);
            } else {
                showError(" Invalid response from Server");
            }
        }
    }

    private void setupRegisterClick() {
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userName = userNameInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                if (validateInputs()) {
                    submitRegistration();
                }
            }
        });
    }

    private void loadUserDetails() {
        // The mobile number comes from the saved user and the device ID from the device details.
        // The language ID comes from the default language details, not from the language on the
        // device details, which is only logged.
        UserDetail userDetail = new UserDetail().loadUser();
        if (AppLogger.debugMode)
            Log.d(logTag, "userName " + userDetail.getUserName() + " mobileNumber " + userDetail.getMobileNumber() + " gcmAuthKey " + userDetail.getAuthKey() + " gcmRegKey " + userDetail.getRegId() + " isOtpVerified " + userDetail.getOtpVerified());
        mobileNumber = userDetail.getMobileNumber();


        DeviceAppDetails deviceDetails = new DeviceAppDetails().load();
        if (AppLogger.debugMode)
            Log.d(logTag, "DeviceNo " + deviceDetails.getDeviceId() + " AppVersion " + deviceDetails.getAppVersion() + " languageId " + deviceDetails.getLanguageId());
        LanguageDetails languageDetails = new LanguageDetails().loadDefault();


        deviceNo = deviceDetails.getDeviceId();
        languageId = languageDetails.getLanguageId();
    }

    private void setupFcmAndEditorListener() {
        String fcmToken = FcmTokenManager.fcmToken;
        if (AppLogger.debugMode) {
            Log.d(logTag, "FCM Token " + fcmToken);
        }
        // A token is fetched only when the cached one is empty.
        if (fcmToken.equalsIgnoreCase("")) {
            FcmTokenManager fcmTokenManager = new FcmTokenManager();
            fcmTokenManager.fetchToken(RegistrationActivity.this);
        }
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done runs the same path as the button. Returning false leaves the event
                // unconsumed, so the default editor action still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    userName = userNameInput.getText().toString().trim();
                    password = passwordInput.getText().toString().trim();
                    if (validateInputs()) {
                        submitRegistration();
                    }
                }
                return false;
            }
        });
    }

    private void bindViews() {
        try {
            // Clears the stored session ID for the saved mobile number each time the screen opens.
            // A failure is only logged, so the views are still bound.
            new UserDetail().updateSessionId("", new UserDetail().loadUser().getMobileNumber());
        } catch (Exception e) {
            AppLogger.getInstance().logError(e.getMessage(), logTag);
        }
        registerButton = findViewById(R.id.btn_register);
        userNameInput = findViewById(R.id.input_user_name);
        // Long-click and text selection are turned off on both input fields.
        userNameInput.setLongClickable(false);
        passwordInput = findViewById(R.id.input_new_password);
        versionDetailsView = findViewById(R.id.version_details_container);
        versionDetailsView.setText(ApiSecurity.appVersion);
        AppLogger.disableTextSelection(userNameInput);
        AppLogger.disableTextSelection(passwordInput);
        passwordInput.setLongClickable(false);

        try {
            // When the extra is missing, the flag stays false.
            forgotPassword = getIntent().getBooleanExtra("FORGOT_PASS", false);
        } catch (Exception e) {
            AppLogger.getInstance().logError(e.getMessage(), logTag);
        }
        if (forgotPassword) {
            // In forgot-password mode the saved user name is filled in and locked, so the request
            // goes out for the same user ID.
            String savedUserName = new UserDetail().loadUser().getUserName();
            userNameInput.setText(savedUserName);
            userNameInput.setEnabled(false);
        }
    }

    private void showError(String message) {
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.showInfoDialog(RegistrationActivity.this, message).show();
    }

    /**
     * Reads the fields itself and checks them in order: a name of at least 6 characters, a
     * password of at least 8, then the pattern check. The first failure shows its alert and
     * returns false, so the name "abc" fails whatever the password is.
     */
    private boolean validateInputs() {

        String userName = userNameInput.getText().toString().trim();
        String pass = passwordInput.getText().toString().trim();
        if (userName.length() < 6) {
            new CommonUtils(RegistrationActivity.this).showAlert(getResources().getString(R.string.validation_title), getString(R.string.username_length_error));
            return false;
        }
        if (pass.length() < 8) {
            new CommonUtils(RegistrationActivity.this).showAlert(getResources().getString(R.string.validation_title), getString(R.string.password_length_error));
            return false;
        }
        if (!new CommonUtils(RegistrationActivity.this).isValidPassword(pass)) {
            new CommonUtils(RegistrationActivity.this).showAlert(getResources().getString(R.string.validation_title), "Password should contain at least 1 capital letter 1 number and 1 special character");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        bindViews();
        setupRegisterClick();
        loadUserDetails();
        setupFcmAndEditorListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel the pending request and dismiss the progress dialog
        if (call != null && call.isExecuted()) {
            call.cancel();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
