/*
 * Collects a login ID and password, checks their lengths, and posts an AuthenticateCustomer
 * request whose XML is wrapped in a JSON envelope and signed into an authorization header. On
 * create, an empty session ID is passed for the stored user's mobile number, views are bound, and
 * the device ID, app version and stored mobile number are read for later use. Both the login
 * button and the keyboard Done action run validateInput and then authenticate. The response body
 * is unwrapped into JSON, its Response XML is read, and on status 1 the session values are saved
 * before the dashboard opens. onDestroy cancels authCall and dismisses progressDialog.
 */
package com.norvebex.clan.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.UserDetail;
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

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private EditText loginIdInput;
    private EditText passwordInput;
    private Button loginButton;
    private Button forgotPasswordButton;
    private TextView versionText;
    /**
     * Held so onDestroy can cancel a pending request; each authenticate call replaces it.
     */
    private Call<String> authCall;
    private ProgressDialog progressDialog;
    /**
     * Set by validateInput from the trimmed field and then read by authenticate.
     */
    private String loginId;
    /**
     * Holds the trimmed password after validation, then is overwritten by authenticate with the
     * encrypted payload.
     */
    private String password;
    /**
     * Read once in initDeviceDetails; customerMobile is the stored user's number, which
     * handleAuthResponse later marks as logged in.
     */
    private String deviceNo = "";
    private String appVersion = "";
    private String customerMobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        bindViews();
        setClickListeners();
        initDeviceDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a call that has been enqueued is cancelled; onFailedAfterRetry then sees isCanceled
        // and skips its dialog work.
        if (authCall != null)
            if (authCall.isExecuted())
                authCall.cancel();
        // A dialog that is still showing is dismissed so it does not outlive the activity window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void bindViews() {
        // Passes an empty session ID for the stored mobile number before any login; any exception
        // here, such as from a missing stored user, is only logged so the screen still builds.
        try {
            UserDetail userDetail = new UserDetail();
            UserDetail user = new UserDetail().loadUser();
            userDetail.updateSessionId("", user.getMobileNumber());
        } catch (Exception e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        loginButton = findViewById(R.id.btn_login);
        forgotPasswordButton = findViewById(R.id.btn_forgot_pass);
        loginIdInput = findViewById(R.id.input_login_id);

        // Long-click is turned off on both fields and AppLogger.disableTextSelection is applied to
        // each, so the copy and paste menu is not offered from them.
        loginIdInput.setLongClickable(false);
        passwordInput = findViewById(R.id.input_password);
        versionText = findViewById(R.id.version_details_container);
        versionText.setText(ApiSecurity.appVersion);

        AppLogger.disableTextSelection(loginIdInput);
        AppLogger.disableTextSelection(passwordInput);
        passwordInput.setLongClickable(false);
    }

    /**
     * Must run after bindViews, because it attaches the editor listener to passwordInput.
     */
    private void initDeviceDetails() {
        DeviceAppDetails deviceAppDetails = new DeviceAppDetails();
        DeviceAppDetails appDetails = deviceAppDetails.load();
        deviceNo = appDetails.getDeviceId();
        appVersion = appDetails.getAppVersion();
        UserDetail userDetail = new UserDetail();
        UserDetail loggedInUser = userDetail.loadUser();
        customerMobile = loggedInUser.getMobileNumber();

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action runs the same validate-then-authenticate path as the login
                // button; returning false leaves the default IME handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateInput())
                        authenticate();
                }
                return false;
            }
        });
    }

    private void setClickListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput())
                    authenticate();
            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForgotPassword();
            }
        });
    }

    /**
     * Waits 800 ms before opening Mobile_Verification with FORGOT_PASS true, which makes that
     * screen prefill the stored number and lock the field; this activity then finishes.
     */
    private void openForgotPassword() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LoginActivity.this, Mobile_Verification.class).putExtra("FORGOT_PASS", true));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        }, 800);
    }

    /**
     * Checks run in order, so only the first failing rule raises an alert. For example, the ID
     * "abc123" (6 characters) with the password "secret1" (7 characters) passes the ID check and
     * fails on the password.
     */
    private boolean validateInput() {
        loginId = loginIdInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();

        if (loginId.length() < 6) {
            CommonUtils commonUtils = new CommonUtils(LoginActivity.this);
            commonUtils.showAlert(getResources().getString(R.string.validation_title), getString(R.string.username_length_error));
            return false;
        }

        if (password.length() < 8) {
            CommonUtils commonUtils = new CommonUtils(LoginActivity.this);
            commonUtils.showAlert(getResources().getString(R.string.validation_title), getString(R.string.password_length_error));
            return false;
        }
        return true;
    }

    private void authenticate() {

        // The password is replaced by the encryption of loginId + "~" + password under
        // ApiSecurity.secretKey. Because validateInput re-reads the field before every call, each
        // attempt encrypts fresh input.
        password = ApiSecurity.encryptPayload(ApiSecurity.secretKey, loginId + "~" + password);
        // A password login sends MPin as an empty value.
        String mPin = "";

        ArrayList<NameValuePair> nameValuePair = new ArrayList<>();
        nameValuePair.add(new NameValuePair("UserID", loginId));
        nameValuePair.add(new NameValuePair("DeviceNo", deviceNo));
        nameValuePair.add(new NameValuePair("AppVersionNo", appVersion));
        nameValuePair.add(new NameValuePair("Password", password));
        nameValuePair.add(new NameValuePair("MPin", mPin));
        //build the final request xml
        String requestParams = ApiSecurity.buildXmlRequest("AuthenticateCustomer", nameValuePair);

        // Escaped angle brackets in the built XML are turned back into raw < and >. Entered values
        // carry theirs as character references, which this leaves alone.
        requestParams = requestParams.replace("&lt;", "<");
        requestParams = requestParams.replace("&gt;", ">");

        //JSON request
        requestParams = ApiSecurity.buildJsonEnvelope("AuthenticateCustomer", requestParams);

        //compute auth signature
        String encSignature = ApiSecurity.buildAuthHeader(requestParams);

        // The header is the API key, a space, and then the signature computed over the exact JSON
        // string being sent, so requestParams must not change after signing.
        encSignature = ApiKeys.apiKey + " " + encSignature;

        // The call is only created here; nothing is sent until enqueue below.
        authCall = ApiClient.createApi().AuthenticateCustomer(encSignature, ApiSecurity.defaultEndpoint, requestParams);
        progressDialog = new ProgressDialog(LoginActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.authenticating));
        // The dialog cannot be cancelled, so a second login cannot be started while one is
        // pending; only the callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // In debug mode, the full request and auth header, including the encrypted password, are
        // written to logcat.
        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + requestParams);
            Log.d(TAG, "Auth :: " + encSignature);
        }

        // RetryCallback receives the call and ApiClient.maxRetries; failures arrive in
        // onFailedAfterRetry and responses in onResponse.
        authCall.enqueue(new RetryCallback<String>(authCall, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A call cancelled by onDestroy shows nothing. A throwable with a cause is mapped
                // by ApiErrorMessages; one without a cause gets the generic server message.
                if (!call.isCanceled()) {
                    progressDialog.dismiss();
                    String errorMsg;

                    if (t.getCause() != null) {
                        errorMsg = ApiErrorMessages.errorMessage(t);
                        showError(errorMsg);
                    } else {
                        showError(" Invalid response from Server");
                    }
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed before any branch runs, so neither the error dialog nor the next
                // screen sits under it.
                progressDialog.dismiss();

                try {
                    // A 200 whose body is null fails requireNonNull in handleAuthResponse and ends
                    // in the catch below. Any JSON or XML parsing error also ends there, with the
                    // generic message.
                    if (response.isSuccessful() && response.code() == 200) {
                        handleAuthResponse(response);
                    } else if (response.code() == 200 && response.body() == null) {
                        showError(" Invalid response from Server");
                    } else {
                        // Any other status code is mapped to text by
                        // ApiErrorMessages.httpStatusMessage.
                        showError(ApiErrorMessages.httpStatusMessage(response.code()));
                    }
                } catch (Exception ex) {
                    showError(" Invalid response from Server");
                    AppLogger.getInstance().logError(ex.getMessage(), TAG);
                }
            }
        });
    }

    private void showError(String message) {
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.showInfoDialog(this, message).show();
    }

    /**
     * The body is a quoted JSON string. The first and last characters are dropped and every
     * backslash is removed, so "{\"Response\":\"<x/>\"}" becomes {"Response":"<x/>"}. A body of 0
     * or 1 characters makes substring throw.
     */
    private void handleAuthResponse(Response<String> response) throws Exception {
        String resp = response.body();
        Objects.requireNonNull(resp);
        //clean up
        resp = resp.substring(1, resp.length() - 1);
        resp = resp.replaceAll(Pattern.quote("\\"), "");

        JSONObject jsonObject = new JSONObject(resp);

        // Response holds an XML string; on success the same JSONObject also supplies
        // t_DeviceCustomerSessions.
        resp = jsonObject.getString("Response");//has actual response

        if (AppLogger.debugMode)
            Log.d(TAG, response.body());

        XmlParser parser = new XmlParser();
        Document doc = parser.parseXml(resp);

        NodeList nodes = doc.getElementsByTagName("Response");

        // Each Response element is handled on its own and may show its own dialog or navigate.
        for (int i = 0; i < nodes.getLength(); i++) {

            Element element = (Element) nodes.item(i);
            String statusType = parser.getTagValue(element, "Status");
            String errorMessage = parser.getTagValue(element, "ErrMsg");

            // Status "1" means success. Status "0" with a non-blank ErrMsg shows that message, and
            // anything else shows the generic message.
            if (statusType.equalsIgnoreCase("1")) {
                NodeList sessionNodes = parser.parseXml(jsonObject.getString("t_DeviceCustomerSessions")).getElementsByTagName("t_DeviceCustomerSessions");
                String sessionId = "";
                String sessionTimeOut = "";
                String isSessionAgeReq = "";

                // When there are several session rows, the last row's values are kept; when there
                // are none, all three values stay empty.
                for (int j = 0; j < sessionNodes.getLength(); j++) {
                    Element sessionElement = (Element) sessionNodes.item(j);
                    sessionId = parser.getTagValue(sessionElement, "SessionID");
                    sessionTimeOut = parser.getTagValue(sessionElement, "MobSessionAge");
                    isSessionAgeReq = parser.getTagValue(sessionElement, "IsSessionAgeReq");
                }
                //save static user details
                UserDetail userDetail = new UserDetail();
                // The session values are stored against customerMobile, the number loaded at
                // startup, not the entered login ID.
                userDetail.setLoggedIn(customerMobile);
                userDetail.updateSession(sessionId, sessionTimeOut, isSessionAgeReq, customerMobile);
                // An empty or non-numeric MobSessionAge is logged and leaves timeOut at 0.
                // ApiSecurity.sessionTimeout changes only for a non-blank age above zero: "5" sets
                // it, while "0" or "abc" keep the previous value.
                double timeOut = 0.0;
                try {
                    timeOut = Double.parseDouble(sessionTimeOut);
                } catch (NumberFormatException ex) {
                    AppLogger.getInstance().logError(ex.getMessage(), TAG);
                }
                if (sessionTimeOut.trim().length() > 0 && timeOut > 0.0) {
                    ApiSecurity.sessionTimeout = sessionTimeOut;
                }
                // isSessionAgeReq is copied every time, even when it is empty.
                ApiSecurity.isSessionAgeReq = isSessionAgeReq;
                startActivity(new Intent(LoginActivity.this, DashBoard.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // finish removes the login screen, so pressing back from the dashboard does not
                // return here.
                finish();
            } else if (statusType.equalsIgnoreCase("0") && errorMessage.trim().length() > 0) {

                // Messages that equal either blocked text (case ignored) or contain any of the
                // three partial texts are replaced by custom_error_msg before they are shown.
                if (errorMessage.equalsIgnoreCase(getString(R.string.blocked_error)) ||
                        errorMessage.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) ||
                        errorMessage.contains(getString(R.string.bit_part_error_part_1)) ||
                        errorMessage.contains(getString(R.string.bit_part_error_part_2)) ||
                        errorMessage.contains(getString(R.string.bit_part_error_part_3))
                ) {
                    errorMessage = getString(R.string.custom_error_msg);
                }

                showError(errorMessage);
            } else {
                showError(" Invalid response from Server");
            }
        }
    }

}
