/*
 * Takes a mobile number and posts a CustomerMobileRegister request, built and signed the same way
 * as the login request, to start OTP verification. The FORGOT_PASS and FORGOT_MPIN intent extras,
 * read in bindViews, select a recovery mode. In that mode the stored number is prefilled and
 * locked, IsRegistration is sent as 0, and on success Otp_verify opens with the same flag. A plain
 * registration instead saves device details and a new user record before opening Otp_verify.
 * onCreate binds views before setting listeners on them, and starts an FCM token fetch if none is
 * cached.
 */
package com.norvebex.clan.activities;

import android.annotation.SuppressLint;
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
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DeviceAppDetails;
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
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Response;

public class Mobile_Verification extends BaseActivity {
    private static final String TAG = Mobile_Verification.class.getSimpleName();

    private EditText mobileInput;
    private Button sendOtpButton;
    private ProgressDialog progressDialog;
    private TextView versionText;
    private String deviceNo = "";
    private String appVersion = "";
    /**
     * Set from the trimmed field just before validation, in both the button path and the Done
     * path; registerMobile and handleRegisterResponse read it.
     */
    private String mobileNumber;
    /**
     * Filled in registerMobile from ApiKeys.googleApiKey and FcmTokenManager.fcmToken, then saved
     * with the user after a successful registration.
     */
    private String gcmAuthKey = "";
    private String gcmDeviceRegId = "";
    private String languageId = "";
    /**
     * Reset to empty on each request and set to mobileNumber only after a successful first
     * registration.
     */
    private String savedMobileNo = "";
    /**
     * Set from the intent in bindViews. These flags choose the IsRegistration value, whether the
     * field is prefilled and where success navigates; if both are true, FORGOT_PASS wins at
     * navigation.
     */
    private boolean isForgotPass = false;
    private boolean isForgotMpin = false;

    /**
     * Kept so onDestroy can cancel a pending request.
     */
    Call<String> registerCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile__verification);

        bindViews();
        setupSendOtpClick();
        initDeviceInfo();
        requestFcmToken();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an enqueued call is cancelled; onFailedAfterRetry then skips its dialog work.
        if (registerCall != null)
            if (registerCall.isExecuted())
                registerCall.cancel();
    }

    /**
     * When load returns null, languageId and deviceNo stay empty and are sent as empty values.
     */
    private void initDeviceInfo() {
        DeviceAppDetails deviceAppDetails = new DeviceAppDetails();
        DeviceAppDetails appDetails = deviceAppDetails.load();
        if (appDetails != null) {
            languageId = appDetails.getLanguageId();
            deviceNo = appDetails.getDeviceId();
        }

        // The Done key mirrors the send-OTP button: read the field, validate it, then register.
        mobileInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mobileNumber = mobileInput.getText().toString().trim();
                    if (validateMobileNumber())
                        registerMobile();
                }
                return false;
            }
        });
    }

    private void requestFcmToken() {
        String token = FcmTokenManager.fcmToken;
        if (AppLogger.debugMode)
            Log.d(TAG, "FCM Token" + " " + token);
        // A fetch starts only when the cached token is an empty string. registerMobile reads
        // FcmTokenManager.fcmToken again at send time, not this local copy.
        if (token.equalsIgnoreCase("")) {
            FcmTokenManager fcmTokenManager = new FcmTokenManager();
            fcmTokenManager.fetchToken(Mobile_Verification.this);
        }
    }

    @SuppressLint("HardwareIds")
    private void registerMobile() {
        // appVersion comes from ApiSecurity.appVersion, the value shown in versionText, and this
        // is what a successful registration saves into DeviceAppDetails.
        appVersion = ApiSecurity.appVersion;
        gcmAuthKey = ApiKeys.googleApiKey;
        gcmDeviceRegId = FcmTokenManager.fcmToken;
        // IsRegistration is "1" for a new registration and "0" for either recovery flow.
        String isReg = "1";//when registration
        savedMobileNo = "";
        if (isForgotMpin || isForgotPass) {
            isReg = "0";
        }
        ArrayList<NameValuePair> nameValuePair = new ArrayList<>();
        nameValuePair.add(new NameValuePair("MobileNo", mobileNumber));
        nameValuePair.add(new NameValuePair("DeviceNo", deviceNo));
        nameValuePair.add(new NameValuePair("AppVersionNo", appVersion));
        nameValuePair.add(new NameValuePair("GCMAuthorizationKey", gcmAuthKey));
        nameValuePair.add(new NameValuePair("GCMDeviceRegID", gcmDeviceRegId));
        nameValuePair.add(new NameValuePair("IsRegistration", isReg));

        //build the final request xml
        String requestParams = ApiSecurity.buildXmlRequest("CustomerMobileRegister", nameValuePair);

        // Escaped angle brackets are turned back into raw < and >. Entered values carry theirs as
        // character references, which this leaves alone.
        requestParams = requestParams.replace("&lt;", "<");
        requestParams = requestParams.replace("&gt;", ">");

        //JSON request
        requestParams = ApiSecurity.buildJsonEnvelope("CustomerMobileRegister", requestParams);

        //compute auth signature
        String encSignature = ApiSecurity.buildAuthHeader(requestParams);

        // The signature covers the exact JSON being sent, so requestParams must not change after
        // this point.
        encSignature = ApiKeys.apiKey + " " + encSignature;


        // In debug mode, the full request and auth header are written to logcat.
        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + requestParams);
            Log.d(TAG, "Auth :: " + encSignature);
        }

        registerCall = ApiClient.createApi().CustomerMobileRegister(encSignature, ApiSecurity.defaultEndpoint, requestParams);
        progressDialog = new ProgressDialog(Mobile_Verification.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.verifying_mobile_msg));
        // The dialog cannot be cancelled, so another request cannot start while one is pending;
        // only the callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // RetryCallback receives the call and ApiClient.maxRetries. A call cancelled in onDestroy
        // shows no error, and a throwable without a cause gets the generic message.
        registerCall.enqueue(new RetryCallback<String>(registerCall, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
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
                progressDialog.dismiss();

                try {
                    // Only a successful 200 is parsed. Any other code is mapped by
                    // ApiErrorMessages, and any exception thrown while parsing shows the generic
                    // message.
                    if (response.isSuccessful() && response.code() == 200) {
                        handleRegisterResponse(response);
                    } else if (response.code() == 200 && response.body() == null) {
                        showError(" Invalid response from Server");
                    } else {
                        showError(ApiErrorMessages.httpStatusMessage(response.code()));
                    }
                } catch (Exception ex) {
                    showError(" Invalid response from Server");
                    AppLogger.getInstance().logError(ex.getMessage(), TAG);
                }
            }
        });
    }

    /**
     * Unwraps the body like LoginActivity does: the outer characters are dropped, backslashes are
     * stripped, the JSON is parsed and its Response string is read as XML. A null body throws here
     * and is caught in onResponse.
     */
    private void handleRegisterResponse(Response<String> response) throws Exception {
        String resp = response.body();
        //clean up
        resp = resp.substring(1, resp.length() - 1);
        resp = resp.replaceAll(Pattern.quote("\\"), "");

        JSONObject jsonObject = new JSONObject(resp);
        resp = jsonObject.getString("Response");//has actual response

        if (AppLogger.debugMode)
            Log.d(TAG, response.body());

        XmlParser parser = new XmlParser();
        Document doc = parser.parseXml(resp);

        NodeList nodes = doc.getElementsByTagName("Response");
        String statusType = "";
        String errorMessage = "";
        String clientName = "";
        // Each element overwrites the three values, so the last Response element decides the
        // outcome; with none, statusType stays empty and the generic error is shown.
        for (int i = 0; i < nodes.getLength(); i++) {

            Element element = (Element) nodes.item(i);
            statusType = parser.getTagValue(element, "Status");
            errorMessage = parser.getTagValue(element, "ErrMsg");
            clientName = parser.getTagValue(element, "ClientName");
        }


        if (statusType.equalsIgnoreCase("1")) {
            //response success, go to verify otp screen, save local data
            if (isForgotPass) {
                startActivity( new Intent(Mobile_Verification.this, Otp_verify.class)
                        .putExtra("FORGOT_PASS", true));
                overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                finish();
            } else if (isForgotMpin) {
                startActivity( new Intent(Mobile_Verification.this, Otp_verify.class)
                        .putExtra("FORGOT_MPIN", true));
                overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                finish();
            } else {
                // Only a first registration saves data: device details including languageId, then
                // a user with the number in its first two fields, the FCM key and token, four "0"
                // values, three empty strings and the response's ClientName.
                savedMobileNo = mobileNumber;
                //save device info
                DeviceAppDetails deviceAppDetails = new DeviceAppDetails(deviceNo, appVersion, languageId);
                deviceAppDetails.update(deviceAppDetails);
                //persist
                UserDetail userDetail = new UserDetail(savedMobileNo, mobileNumber, gcmAuthKey, gcmDeviceRegId,
                        "0", "0", "0", "0", "", "", "", clientName);
                userDetail.insertUser(userDetail);

                //navigate to OTP verification
                startActivity(new Intent(Mobile_Verification.this, Otp_verify.class));
            }

            // Every success branch reaches this fade transition and finish, including the recovery
            // branches.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else if (statusType.equalsIgnoreCase("0") && errorMessage.trim().length() > 0) {

            // Matching blocked or partial messages are replaced by custom_error_msg before
            // display, as in LoginActivity.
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

    private void setupSendOtpClick() {
        sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = mobileInput.getText().toString().trim();
                if (validateMobileNumber())
                    registerMobile();
            }
        });
    }

    private void bindViews() {
        sendOtpButton = findViewById(R.id.send_otp);
        mobileInput = findViewById(R.id.input_mobile_number);
        AppLogger.disableTextSelection(mobileInput);
        versionText = findViewById(R.id.version_details_container);
        versionText.setText(ApiSecurity.appVersion);
        mobileInput.setLongClickable(false);

        // If reading the extras fails, the error is logged and both flags stay false.
        try {
            Intent intent = getIntent();
            isForgotPass = intent.getBooleanExtra("FORGOT_PASS", false);
            isForgotMpin = intent.getBooleanExtra("FORGOT_MPIN", false);
        } catch (Exception e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }

        // In either recovery mode, the stored user's number is placed in the field and the field
        // is disabled, so the request is sent for that number.
        if (isForgotPass) {
            UserDetail userDetail = new UserDetail();
            UserDetail user = userDetail.loadUser();
            String mNo = user.getMobileNumber();
            mobileInput.setText(mNo);
            mobileInput.setEnabled(false);
        } else if (isForgotMpin) {
            UserDetail userDetail = new UserDetail();
            UserDetail user = userDetail.loadUser();
            String mNo = user.getMobileNumber();
            mobileInput.setText(mNo);
            mobileInput.setEnabled(false);
        }
    }

    /**
     * Creates a new DialogHelper info dialog for each message and shows it at once.
     */
    private void showError(String message) {
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.showInfoDialog(this, message).show();
    }

    /**
     * The trimmed length must equal mobileLimit exactly. mobileLimit comes from
     * CommonUtils.mobileNoLen and falls back to 10 if that is not an integer. For example, "
     * 9876543210 " passes with 10, while "98765 43210" has 11 characters and fails. Only the
     * length is checked.
     */
    private boolean validateMobileNumber() {
        String num = mobileInput.getText().toString().trim();
        int mobileLimit = 10;
        try {
            mobileLimit = Integer.parseInt(CommonUtils.mobileNoLen);
        } catch (Exception ex) {
            AppLogger.getInstance().logError(ex.getMessage(), TAG);
        }
        if (num.length() == mobileLimit)
            return true;
        CommonUtils commonUtils = new CommonUtils(Mobile_Verification.this);
        commonUtils.showAlert(getResources().getString(R.string.validation_title), getString(R.string.please_enter_valid_mobile_number));
        return false;
    }
}
