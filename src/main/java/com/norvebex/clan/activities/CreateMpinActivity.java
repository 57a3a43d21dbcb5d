/*
 * Lets a user set a four-digit MPIN by typing it twice, then registers it with the server.
 * onCreate first loads the stored user ID, mobile number and device ID, then clears the stored
 * session and sets up the views. A valid entry is joined to the user ID and encrypted, then sent
 * with those details in a signed XML-in-JSON request over a retrying Retrofit call. A Status of
 * "1" in the reply marks the MPIN as created for the mobile number and opens Verify_mPinActivity;
 * other replies show an error dialog. onDestroy cancels the call and dismisses the progress
 * dialog.
 */
package com.norvebex.clan.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.chaos.view.PinView;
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

public class CreateMpinActivity extends BaseActivity {

    private static final String TAG = CreateMpinActivity.class.getSimpleName();
    private PinView mpinInput, confirmMpinInput;
    private ProgressDialog progressDialog;
    private Button createButton;
    /**
     * These stay empty until loadUserDetails fills them in onCreate.
     */
    private String mobileNo = "", deviceNo = "", userId = "";
    /**
     * Holds the plain PIN until createMpin replaces it with ciphertext. Each submit reads the
     * input again first, so the encryption is never applied to an already encrypted value.
     */
    private String mpin;
    private Call<String> mpinCall;
    private TextView versionDetails;

    private void createMpin() {
        // For example, user ID "u1" and PIN "1234" encrypt the string "u1~1234".
        mpin = ApiSecurity.encryptPayload(ApiSecurity.secretKey, userId + "~" + mpin);

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("UserID", userId));
        params.add(new NameValuePair("MobileNo", mobileNo));
        params.add(new NameValuePair("DeviceNo", deviceNo));
        params.add(new NameValuePair("MPin", mpin));
        //convert to required format
        String xml1 = ApiSecurity.buildXmlRequest("CreateCustMpin", params);
        // Escaped angle brackets are made literal again before the XML goes into the JSON
        // envelope.
        String xmlRequest = ApiSecurity.buildJsonEnvelope("CreateCustMpin", xml1.replace("&lt;", "<").replace("&gt;", ">"));

        // Signed over the final envelope, so this must follow the envelope build.
        String auth = ApiSecurity.buildAuthHeader(xmlRequest);

        String authStr = ApiKeys.apiKey + " " + auth;
        mpinCall = ApiClient.createApi().CreateCustMpin(authStr, ApiSecurity.defaultEndpoint, xmlRequest);

        // Progress Dialog
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.creating_mpin_msg));
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + xmlRequest);
        }
        mpinCall.enqueue(new RetryCallback<String>(mpinCall, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A call cancelled by onDestroy does nothing further.
                if (!call.isCanceled()) {
                    progressDialog.dismiss();

                    // A throwable with a cause is mapped to a message by
                    // ApiErrorMessages.errorMessage; one without a cause gets the generic server
                    // message.
                    if (t.getCause() != null) {
                        String errMsg = ApiErrorMessages.errorMessage(t);
                        showError(errMsg);
                    } else {
                        showError(" Invalid response from Server");
                    }
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is dismissed before parsing, so navigation or error dialogs appear
                // without it.
                progressDialog.dismiss();
                try {
                    if (response.isSuccessful() && response.code() == 200) {
                        handleResponse(response);
                    } else {
                        if (response.code() == 200 && response.body() == null) {
                            showError(" Invalid response from Server");
                        } else {
                            // Any other HTTP status is turned into text by
                            // ApiErrorMessages.httpStatusMessage.
                            String errMsg = ApiErrorMessages.httpStatusMessage(response.code());
                            showError(errMsg);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from handleResponse lands here and shows the generic message:
                    // a null body through requireNonNull, a body too short to trim, or bad JSON or
                    // XML.
                    showError(" Invalid response from Server");
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                }
            }
        });
    }

    private void loadUserDetails() {
        UserDetail userDetail = new UserDetail();
        userDetail = userDetail.loadUser();
        mobileNo = userDetail.getMobileNumber();
        DeviceAppDetails deviceAppDetails = new DeviceAppDetails();
        deviceAppDetails = deviceAppDetails.load();

        deviceNo = deviceAppDetails.getDeviceId();
        userId = userDetail.getUserName();
    }

    private void handleResponse(Response<String> response) throws Exception {
        // Unwraps the body the same way as the client ID check: it drops the first and last
        // characters, then removes every backslash.
        String res = Objects.requireNonNull(response.body()).substring(1, response.body().length() - 1).replaceAll(Pattern.quote("\\"), "");
        JSONObject obj = new JSONObject(res);
        String xmlResponse = obj.getString("Response");
        if (AppLogger.debugMode) {
            Log.d(TAG, response.body());
        }
        XmlParser parser = new XmlParser();
        Document doc = parser.parseXml(xmlResponse);
        NodeList nodes = doc.getElementsByTagName("Response");
        // Each Response element is acted on in turn, and each one can navigate or show a dialog.
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            String status = parser.getTagValue(element, "Status");
            String errMsg = parser.getTagValue(element, "ErrMsg");
            if (status.equalsIgnoreCase("1")) {
                // success
                UserDetail cd = new UserDetail();
                // Records the created MPIN for the mobile number before leaving for the verify
                // screen.
                cd.setMpinCreated(mobileNo);
                Intent intent = new Intent(CreateMpinActivity.this, Verify_mPinActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            } else if (status.equalsIgnoreCase("0") && errMsg.trim().length() > 0) {
                //failed
                if (errMsg.equalsIgnoreCase(getString(R.string.blocked_error)) || errMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) || errMsg.contains(getString(R.string.bit_part_error_part_1)) || errMsg.contains(getString(R.string.bit_part_error_part_2)) || errMsg.contains(getString(R.string.bit_part_error_part_3))) {
                    // Known blocked messages, two matched whole and three by fragment, are
                    // replaced with the custom error message.
                    errMsg = getString(R.string.custom_error_msg);
                }
                showError(errMsg);
            } else {
                // Reached for any status other than "1" or "0", and for "0" with a blank message.
                showError(" Invalid response from Server");
            }
        }


    }

    private void bindListeners() {
        // The button and the Done action both read the first PIN, validate, and only then create
        // the MPIN.
        createButton.setOnClickListener(v -> {
            mpin = mpinInput.getText().toString().trim();

            if (validateMpin())
                createMpin();
        });
    }

    private void initViews() {
        try {
            // Relies on mobileNo, which is why onCreate calls loadUserDetails first.
            new UserDetail().updateSessionId("", mobileNo);
        } catch (Exception ex) {
            AppLogger.getInstance().logError(ex.getMessage(), TAG);
        }

        createButton = findViewById(R.id.btn_create_mpin);
        mpinInput = findViewById(R.id.input_mpin);
        confirmMpinInput = findViewById(R.id.input_confirm_mpin);
        versionDetails = findViewById(R.id.version_details_container);
        versionDetails.setText(ApiSecurity.appVersion);
        AppLogger.disableTextSelection(mpinInput);
        AppLogger.disableTextSelection(confirmMpinInput);

        mpinInput.setLongClickable(false);
        confirmMpinInput.setLongClickable(false);
        // Four boxes, matching the length check in validateMpin.
        mpinInput.setItemCount(4);
        confirmMpinInput.setItemCount(4);
        confirmMpinInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                mpin = mpinInput.getText().toString().trim();
                if (validateMpin())
                    createMpin();
            }
            // Returning false lets the keyboard's default Done handling run as well.
            return false;
        });


    }

    private void showError(String err) {
        new DialogHelper().showInfoDialog(CreateMpinActivity.this, err).show();
    }

    /**
     * Checks the length of the trimmed first PIN, then compares both trimmed PINs. For example,
     * "12" fails the length check, and "1234" against "1235" fails the match check; each failure
     * shows its own alert.
     */
    private boolean validateMpin() {
        String mPin = mpinInput.getText().toString();
        String confirmMpin = confirmMpinInput.getText().toString();
        if (mPin.trim().length() != 4) {
            CommonUtils cu=new CommonUtils(CreateMpinActivity.this);
            cu.showAlert(getResources().getString(R.string.validation_title),getString(R.string.mpin_length_error));

            return false;
        }
        if (!mPin.trim().equalsIgnoreCase(confirmMpin.trim())) {
            CommonUtils cu = new CommonUtils(CreateMpinActivity.this);
            cu.showAlert(getResources().getString(R.string.validation_title),getString(R.string.mpin_match_error));
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_mpin);
        // loadUserDetails must run before initViews, and initViews before bindListeners, which
        // uses the views it finds.
        loadUserDetails();
        initViews();
        bindListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only a call that has been enqueued.
        if (mpinCall != null && mpinCall.isExecuted()) {
            mpinCall.cancel();
        }
        // Dismissing the dialog here means it is not left open when the activity is destroyed
        // mid-request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }
}
