/*
 * Verifies a one-time code sent to the stored mobile number for this device, then moves the user
 * to the next screen. A code reaches verifyOtp from one of three sources: the submit button, the
 * keyboard Done action, or an SMS listener; each trims the input and requires it to be non-empty.
 * verifyOtp posts a signed request with retries behind a non-cancelable progress dialog. On
 * success, handleVerifyResponse stores session values, updates static fields on ApiSecurity and
 * chooses the next activity from the intent's forgot flags and the active login type, sometimes
 * calling createCustomerCredential first. The fields apiCall and progressDialog hold only the
 * latest request, which onDestroy cancels.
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
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.LoginType;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.SmsOtpReceiver;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Response;

public class Otp_verify extends BaseActivity {

    /**
     * Used as the Android log tag and as the source name passed to AppLogger.logError.
     */
    private static final String TAG = Otp_verify.class.getSimpleName();

    /**
     * otpCode is set from the trimmed input just before each verifyOtp call; the other three stay
     * empty until initUserData loads them from the stored user and device records.
     */
    private String otpCode, deviceNumber = "", mobileNumber = "", languageId = "";
    private Button submitButton;
    private EditText otpInput;
    private TextView versionDetails;

    /**
     * Each new request replaces both of these, so onDestroy can only cancel the most recent call
     * and close the most recent dialog.
     */
    private ProgressDialog progressDialog;
    private Call<String> apiCall;

    /**
     * Both flags are read from intent extras in bindViews. handleVerifyResponse tests
     * forgotPassword first, so if both are true the password path wins.
     */
    private boolean forgotPassword = false;
    private boolean forgotMpin = false;

    /**
     * Created in startSmsListener. onDestroy calls stopListening on it, so onCreate must have
     * reached startSmsListener before the activity is destroyed.
     */
    private SmsOtpReceiver smsReceiver;

    /**
     * Listens for the OTP SMS; the received code is placed into otpInput
     * and submitted for verification.
     */
    private void startSmsListener() {
        smsReceiver = new SmsOtpReceiver(this);
        smsReceiver.startListening(code -> {
            otpInput.setText(code);
            // The code is read back from the field after setText, so it is trimmed in the same way
            // as a typed code.
            otpCode = otpInput.getText().toString().trim();
            // A code typed and submitted first is still being verified: the SMS does not send
            // another request over it.
            if ((progressDialog == null || !progressDialog.isShowing()) && validateOtpInput()) {
                verifyOtp();
            }
        });
    }

    /**
     * Returns true when the trimmed input has at least one character. Otherwise it shows a
     * validation alert and returns false, and input made only of whitespace counts as empty. Only
     * emptiness is checked, not length or digits.
     */
    private boolean validateOtpInput() {
        if (otpInput.getText().toString().trim().length() > 0) {
            return true;
        } else {
            CommonUtils utils = new CommonUtils(Otp_verify.this);
            utils.showAlert(getResources().getString(R.string.validation_title), getString(R.string.otp_error));
            return false;
        }
    }

    /**
     * Registers credentials for a new customer. It is called only from handleVerifyResponse, after
     * a successful verification outside user ID login. The mobile number is sent as both UserID
     * and MobileNo, and Password is sent as an empty string. A successful response continues in
     * handleCredentialResponse.
     */
    private void createCustomerCredential() {
        String apiName = "CreateCustCredential";
        ArrayList<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("UserID", mobileNumber));
        parameters.add(new NameValuePair("MobileNo", mobileNumber));
        parameters.add(new NameValuePair("DeviceNo", deviceNumber));
        parameters.add(new NameValuePair("Password", ""));
        parameters.add(new NameValuePair("LanguageID", languageId));

        String xmlRequest = ApiSecurity.buildXmlRequest(apiName, parameters);
            // Escaped angle brackets are turned back into literal ones before wrapping, so
            // "&lt;Root&gt;" becomes "<Root>". This must happen before the envelope and token are
            // built from the string.
            final String finalApiRequest = xmlRequest.replace("&lt;", "<").replace("&gt;", ">");
            String applicationDetails = ApiSecurity.buildJsonEnvelope(apiName, finalApiRequest);
            // The token is computed over the exact envelope string that is posted as the body.
            // Changing applicationDetails after this point would make the header no longer match
            // the body.
            String token = ApiSecurity.buildAuthHeader(applicationDetails);
            // The header value is the API key, a single space, then the token.
            String auth = ApiKeys.apiKey + " " + token;

        // Kept in the apiCall field so that onDestroy can cancel it.
        apiCall = ApiClient.createApi().CreateCustCredential(auth, ApiSecurity.defaultEndpoint, applicationDetails);

        progressDialog = new ProgressDialog(Otp_verify.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(this.getResources().getString(R.string.registering_message));
        progressDialog.setCancelable(false);
        // The dialog cannot be dismissed by the user while the request runs. Each callback below
        // dismisses it, except after a cancellation.
        progressDialog.show();

        apiCall.enqueue(new RetryCallback<String>(apiCall, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A call cancelled in onDestroy skips the dismiss and the error dialog here,
                // because the activity is going away and onDestroy closes the dialog itself.
                if(!call.isCanceled()) {
                    progressDialog.dismiss();
                    // A failure with a cause is turned into a readable message by
                    // ApiErrorMessages. One without a cause gets the generic server message.
                    if (t.getCause() != null) {
                        String errorMessage = ApiErrorMessages.errorMessage(t);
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
                    // Only a 200 status takes this branch. Other 2xx and non-2xx codes fall to the
                    // status message below. A 200 with a null body enters here, and requireNonNull
                    // throws in the handler, which lands in the catch.
                    if (response.isSuccessful() && response.code() == 200) {

                        handleCredentialResponse(response);

                    } else if(response.code() == 200 && response.body() == null){

                        showError(" Invalid response from Server");

                    } else {
                        showError(ApiErrorMessages.httpStatusMessage(response.code()));
                    }

                } catch (Exception e) {
                    // Any exception while parsing the JSON or XML, or a missing key, ends here:
                    // the user sees the generic message and the exception message is logged.
                    showError(" Invalid response from Server");
                    AppLogger.getInstance().logError(e.getMessage(), Otp_verify.TAG);
                }
            }
        });
    }

    /**
     * Sends the mobile number, device number and otpCode for verification. Callers must set
     * otpCode first. The request is built and signed with the same steps as
     * createCustomerCredential.
     */
    private void verifyOtp() {
        String apiName = "VerifyCustomerOTP";
        ArrayList<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("MobileNo", mobileNumber));
        parameters.add(new NameValuePair("DeviceNo", deviceNumber));
        parameters.add(new NameValuePair("VerificationCode", otpCode));

        String xmlRequest = ApiSecurity.buildXmlRequest(apiName, parameters);
            final String finalApiRequest = xmlRequest.replace("&lt;", "<").replace("&gt;", ">");
            String applicationDetails = ApiSecurity.buildJsonEnvelope(apiName, finalApiRequest);
            String token = ApiSecurity.buildAuthHeader(applicationDetails);
            String auth = ApiKeys.apiKey + " " + token;

            // The full signed envelope is written to logcat only when debug mode is on.
            if (AppLogger.debugMode) {
                Log.d(TAG, "Application Details :: " + applicationDetails);
            }

            apiCall = ApiClient.createApi().VerifyCustomerOTP(auth, ApiSecurity.defaultEndpoint, applicationDetails);

            progressDialog = new ProgressDialog(Otp_verify.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(this.getResources().getString(R.string.verifying_otp_msg));
            progressDialog.setCancelable(false);
            progressDialog.show();

            apiCall.enqueue(new RetryCallback<String>(apiCall, ApiClient.maxRetries) {
                @Override
                public void onFailedAfterRetry(Call<String> call, Throwable t) {
                    if(!call.isCanceled()) {
                        progressDialog.dismiss();
                        if (t.getCause() != null) {
                            String errorMessage = ApiErrorMessages.errorMessage(t);
                            showError(errorMessage);
                        } else {
                            showError(" Invalid response from Server");
                        }
                    }
                }
                @Override
                public void onResponse(Call<String> call, Response<String> response)
                {
                    progressDialog.dismiss();
                    try
                    {
                        // Same status handling as the credential call: only 200 is parsed, and
                        // every other code is mapped to a message by
                        // ApiErrorMessages.httpStatusMessage.
                        if (response.isSuccessful() && response.code() == 200) {

                            handleVerifyResponse(response);

                        } else if(response.code() == 200 && response.body() == null){

                            String errorMessage = getResources().getString(R.string.invalid_response_error);
                            showError(errorMessage);

                        } else {
                            showError(ApiErrorMessages.httpStatusMessage(response.code()));
                        }

                    }
                    catch (Exception e)
                    {
                        showError(" Invalid response from Server");
                        AppLogger.getInstance().logError(e.getMessage(), Otp_verify.TAG);
                    }
                }
            });


    }

    /**
     * Fills mobileNumber, deviceNumber and languageId from stored records and attaches the
     * Done-key handler. It uses otpInput, so it must run after bindViews.
     */
    private void initUserData() {
        UserDetail ud = new UserDetail().loadUser();
        if (AppLogger.debugMode) {
            Log.d(TAG, "userName " + ud.getUserName() + " mobileNumber " + ud.getMobileNumber()+ " gcmAuthKey " + ud.getAuthKey() + " gcmRegKey " + ud.getRegId()+ " isOtpVerified " + ud.getOtpVerified());
        }
        mobileNumber = ud.getMobileNumber();

        DeviceAppDetails deviceAppDetails = new DeviceAppDetails().load();
        if (AppLogger.debugMode) {
            Log.d(TAG, "DeviceNo " + deviceAppDetails.getDeviceId() + " AppVersion " +deviceAppDetails.getAppVersion()+ " languageId " + deviceAppDetails.getLanguageId());
        }
        deviceNumber = deviceAppDetails.getDeviceId();
        languageId = deviceAppDetails.getLanguageId();

        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action submits. Other editor actions, such as Next, are ignored
                // here.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    otpCode = otpInput.getText().toString().trim();
                    if (validateOtpInput()) {
                        verifyOtp();
                    }
                }
                // Returning false marks the action as not consumed, so the editor's default Done
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Unwraps a body that arrives as a quoted JSON string. It drops the first and last characters,
     * removes every backslash, parses the JSON and reads its "Response" value as XML. For example,
     * "{\"Response\":\"<Response>…\"}" in quotes becomes {"Response":"<Response>…"}. Each Response
     * element is then acted on.
     */
    private void handleCredentialResponse(Response<String> response) throws Exception{
        final String JSON_RESPONSE_ITEM_STATUS = "Response";

        // A body shorter than two characters makes substring throw. The caller's catch turns that
        // into the generic error.
        String responseData = Objects.requireNonNull(response.body()).substring(1, response.body().length() - 1);
        String unescaped = responseData.replaceAll(Pattern.quote("\\"), "");

        JSONObject mainObject = new JSONObject(unescaped);
        String xmlResponse = mainObject.getString(JSON_RESPONSE_ITEM_STATUS);

        if (AppLogger.debugMode) {
            Log.d(TAG, response.body());
        }

        XmlParser xmlParser = new XmlParser();
        NodeList itemnode = xmlParser.parseXml(xmlResponse).getElementsByTagName(JSON_RESPONSE_ITEM_STATUS);
        // Every Response element is handled in turn, so more than one element can produce more
        // than one dialog or navigation.
        for (int i1 = 0; i1 < itemnode.getLength(); i1++) {

            Element e = (Element) itemnode.item(i1);
            String statusValue = xmlParser.getTagValue(e, "Status");
            String msgValue = xmlParser.getTagValue(e, "ErrMsg");

            // Status "1" registers the user, passing the mobile number for both arguments, then
            // routes by the stored login state.
            if (statusValue.equalsIgnoreCase("1")) {

                UserDetail ud = new UserDetail();
                ud.registerUser(mobileNumber, mobileNumber);
                routeToLoginScreen();

            } else if (statusValue.equalsIgnoreCase("0") && msgValue.trim().length() > 0) {
                // Known blocking messages are replaced by a custom message. The first two must
                // match exactly, ignoring case; the other three only need to appear as substrings.
                if (msgValue.equalsIgnoreCase(getString(R.string.blocked_error))
                        || msgValue.equalsIgnoreCase(getString(R.string.blocked_error_duplicate))
                        || msgValue.contains(getString(R.string.bit_part_error_part_1))
                        || msgValue.contains(getString(R.string.bit_part_error_part_2))
                        || msgValue.contains(getString(R.string.bit_part_error_part_3))) {

                    msgValue = getString(R.string.custom_error_msg);
                }
                showError(msgValue);

            } else {
                // Reached for any status other than "1" or "0", and for "0" with a blank message.
                showError(" Invalid response from Server");
            }
        }
    }

    /**
     * Chooses the next screen after credentials are created. A user not marked as OTP-verified
     * goes back to Mobile_Verification. Otherwise the active login type decides. An unmatched
     * login type, or a null reloaded user in the user ID or MPIN cases, starts nothing and leaves
     * this activity open.
     */
    private void routeToLoginScreen() {
        LoginType loginType = new LoginType().loadAll();
        UserDetail user = new UserDetail().loadUser();
        // The verified flag is stored as a string and only "1", ignoring case, counts as verified.
        if(!user.getOtpVerified().equalsIgnoreCase("1")){

            Intent intent = new Intent(Otp_verify.this, Mobile_Verification.class);
            startActivity(intent);
            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
            finish();

        } else {

            String loginScreen = loginType.getActiveLoginType();
            switch (loginScreen) {

                case "IsUserIDLogin":
                    UserDetail userDetails = user.loadUser();
                    if (userDetails != null) {
                        // A registered user goes to the login screen; anyone else goes to
                        // registration first.
                        if (userDetails.getIsRegistered().equalsIgnoreCase("1")) {

                            Intent intent = new Intent(Otp_verify.this, LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                            finish();

                        } else {
                            Intent intent = new Intent(Otp_verify.this, RegistrationActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                            finish();

                        }
                    }
                    break;

                case "IsClientIDLogin":
                    Intent intent1 = new Intent(Otp_verify.this, ClientIDLogin.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                    finish();
                    break;

                case "IsOTPLogin":

                    Intent intent2 = new Intent(Otp_verify.this, DashBoard.class);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                    finish();

                    break;

                case "IsMPINLogin":
                    UserDetail userDetails1 = user.loadUser();
                    if(userDetails1 != null) {
                        String isCreated = userDetails1.getMpinCreated();
                        // An existing MPIN is verified; otherwise one is created.
                        if (isCreated.equalsIgnoreCase("1")) {

                            Intent intent3 = new Intent(Otp_verify.this, Verify_mPinActivity.class);
                            startActivity(intent3);
                            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                            finish();

                        } else {

                            Intent intent4 = new Intent(Otp_verify.this, CreateMpinActivity.class);
                            startActivity(intent4);
                            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                            finish();

                        }
                    }
                    break;
            }
        }
    }

    /**
     * Parses the verification reply the same way as handleCredentialResponse. Status and message
     * start as empty strings and take the values from the last Response element, so a reply with
     * no such element falls through to the generic error. On status "1" it saves the session and
     * picks the next screen.
     */
    private void handleVerifyResponse(Response<String> response) throws Exception{
        String msgValue = "", statusValue = "", sessionId = "", sessionAge = "", sessionReq = "", isNew = "";
        final String JSON_RESPONSE_ITEM_STATUS = "Response";
        final String JSON_RESPONSE_ITEM_SESSIONS = "t_DeviceCustomerSessions";

        String responseData = Objects.requireNonNull(response.body()).substring(1, response.body().length() - 1);
        String unescaped = responseData.replaceAll(Pattern.quote("\\"), "");

        JSONObject mainObject = new JSONObject(unescaped) ;
        String xmlResponse = mainObject.getString(JSON_RESPONSE_ITEM_STATUS);

        if (AppLogger.debugMode) {
            Log.d(TAG, xmlResponse);
        }

        XmlParser xmlParser = new XmlParser();
        NodeList itemnode = xmlParser.parseXml(xmlResponse).getElementsByTagName(JSON_RESPONSE_ITEM_STATUS);
        for (int i1 = 0; i1 < itemnode.getLength(); i1++) {

            Element e = (Element) itemnode.item(i1);
            statusValue = xmlParser.getTagValue(e, "Status");
            msgValue = xmlParser.getTagValue(e, "ErrMsg");
        }

        if(statusValue.equalsIgnoreCase("1")) {

            // The sessions key is read only on success. If it is missing, getString throws and the
            // caller shows the generic error.
            String xmlResponseSessions = mainObject.getString(JSON_RESPONSE_ITEM_SESSIONS);
            if (AppLogger.debugMode) {
                Log.d(TAG, xmlResponseSessions);
            }

            NodeList sessionNode = xmlParser.parseXml(xmlResponseSessions).getElementsByTagName(JSON_RESPONSE_ITEM_SESSIONS);
            // The last session element wins. If there are none, empty strings are stored as the
            // session values.
            for (int i2 = 0; i2 < sessionNode.getLength(); i2++) {

                Element si = (Element) sessionNode.item(i2);
                sessionId = xmlParser.getTagValue(si, "SessionID");
                sessionAge = xmlParser.getTagValue(si, "MobSessionAge");
                sessionReq = xmlParser.getTagValue(si, "IsSessionAgeReq");
                isNew = xmlParser.getTagValue(si, "IsNewUser");
            }

            UserDetail user = new UserDetail();
            // The session is saved before sessionAge is checked, so a non-numeric age is still
            // stored in the user record.
            user.updateSession(sessionId, sessionAge, sessionReq, mobileNumber);
            try {
                // For example, "300" sets sessionTimeout to "300". "0" or a negative value leaves
                // the previous timeout in place. An empty, null or non-numeric value throws, and
                // the catch sets "0".
                if (Double.parseDouble(sessionAge) > 0) {
                    ApiSecurity.sessionTimeout = sessionAge;
                }
            } catch (Exception e) {
                ApiSecurity.sessionTimeout = "0";
            }
            // A null or blank flag is stored as "0".
            if(sessionReq != null && sessionReq.trim().length() > 0){

                ApiSecurity.isSessionAgeReq = sessionReq;

            } else {

                ApiSecurity.isSessionAgeReq = "0";
            }

            LoginType loginType = new LoginType();
            String loginTypeValue = loginType.loadActiveLoginType();
            // The forgot-password and forgot-MPIN paths go straight to their screens. They do not
            // mark the user verified or create credentials.
            if(forgotPassword) {

                Intent intent = new Intent(Otp_verify.this, RegistrationActivity.class).putExtra("FORGOT_PASS", true);
                startActivity(intent);
                overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                finish();
            }else if(forgotMpin) {

                Intent intent = new Intent(Otp_verify.this, CreateMpinActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                finish();

            } else {
                // Only the normal path marks this mobile number as OTP-verified.
                user.setOtpVerified(mobileNumber);

                // A new user, flagged "1" or "true" in any case, gets credentials created first
                // unless the login type is user ID login. Navigation then happens in
                // routeToLoginScreen after that response arrives.
                if ((isNew.equalsIgnoreCase("1") || isNew.equalsIgnoreCase("true")) && !loginTypeValue.equalsIgnoreCase("IsUserIDLogin")) {

                    createCustomerCredential();

                } else {

                    // Unlike routeToLoginScreen, user ID login here always goes to registration,
                    // whatever the stored registration flag says.
                    if(loginTypeValue.equalsIgnoreCase("IsUserIDLogin")){

                        Intent intent = new Intent(Otp_verify.this, RegistrationActivity.class);
                        startActivity(intent);
                    overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                    finish();

                    } else if(loginTypeValue.equalsIgnoreCase("IsClientIDLogin")){

                        Intent intent = new Intent(Otp_verify.this, ClientIDLogin.class);
                        startActivity(intent);
                    overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                    finish();

                    } else if(loginTypeValue.equalsIgnoreCase("IsMPINLogin")){

                        UserDetail userDetails = user.loadUser();
                        if(userDetails != null) {
                            if (userDetails.getMpinCreated().equalsIgnoreCase("1")) {

                                Intent intent3 = new Intent(Otp_verify.this, Verify_mPinActivity.class);
                                startActivity(intent3);
                                overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                                finish();

                            } else {

                                Intent intent4 = new Intent(Otp_verify.this, CreateMpinActivity.class);
                                startActivity(intent4);
                                overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                                finish();

                            }
                        } else {

                            Intent intent4 = new Intent(Otp_verify.this, CreateMpinActivity.class);
                            startActivity(intent4);
                            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                            finish();
                        }
                    } else {

                        // Any other login type, including OTP login or an unrecognised value,
                        // opens the dashboard.
                        Intent intent2 = new Intent(Otp_verify.this, DashBoard.class);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                        finish();
                    }
                }
            }

        } else if(statusValue.equalsIgnoreCase("0") && msgValue.trim().length() > 0){
            if (msgValue.equalsIgnoreCase(getString(R.string.blocked_error))
                    || msgValue.equalsIgnoreCase(getString(R.string.blocked_error_duplicate))
                    || msgValue.contains(getString(R.string.bit_part_error_part_1))
                    || msgValue.contains(getString(R.string.bit_part_error_part_2))
                    || msgValue.contains(getString(R.string.bit_part_error_part_3))) {

                msgValue = getString(R.string.custom_error_msg);
            }
            showError(msgValue);

        } else {
            showError(" Invalid response from Server");
        }
    }

    /**
     * The button follows the same sequence as the Done key: read, trim, validate, then verify.
     */
    private void setSubmitListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpCode = otpInput.getText().toString().trim();
                if (validateOtpInput()) {
                    verifyOtp();
                }
            }
        });
    }

    /**
     * Binds the views and shows the app version from ApiSecurity. It also turns off text selection
     * and long-press on the code field and reads the forgot flags. If reading the extras fails,
     * the error is logged and both flags stay false.
     */
    private void bindViews() {
        submitButton = (Button) findViewById(R.id.submit_otp);
        otpInput = (EditText) findViewById(R.id.input_otp);
        AppLogger.disableTextSelection(otpInput);
        otpInput.setLongClickable(false);
        versionDetails = (TextView) findViewById(R.id.version_details_container);
        versionDetails.setText(ApiSecurity.appVersion);
        try {
            Intent i = getIntent();
            forgotPassword = i.getBooleanExtra("FORGOT_PASS", false);
            forgotMpin = i.getBooleanExtra("FORGOT_MPIN", false);
        }catch (Exception e){
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
    }

    /**
     * A new dialog is built on each call, so several errors in a row open several dialogs.
     */
    private void showError(String message) {
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.showInfoDialog(this, message).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        // The order matters: views must be bound before the listeners and initUserData touch
        // otpInput, and the user data must be loaded before any SMS-triggered verifyOtp uses
        // mobileNumber.
        bindViews();
        setSubmitListener();
        initUserData();
        // Start listening for the OTP SMS once the views are ready
        startSmsListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a call that was actually enqueued is cancelled. The failure callbacks check
        // isCanceled, so a call cancelled here shows no error dialog on a dying activity.
        if (apiCall != null && apiCall.isExecuted()) {
            apiCall.cancel();
        }
        // The cancelled call no longer dismisses its progress dialog, so it is closed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Stop listening for the OTP SMS
        smsReceiver.stopListening();
    }
}
