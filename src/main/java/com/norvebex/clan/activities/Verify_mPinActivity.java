/*
 * Checks the user's 4-digit mPIN and, on success, stores the new session and opens the dashboard.
 * onCreate first loads the stored user and device details, then sets up views, which clears the
 * stored session id, and then binds the button listeners. Verify, or Done on the keyboard, reads
 * and checks the PIN, then authenticate() encrypts it with the user id, builds an
 * AuthenticateCustomer XML request inside a JSON envelope and sends it with retries.
 * handleAuthResponse unwraps the reply and, when Status is "1", stores the session id, age and
 * timeout flag before moving on; other replies become an error dialog. onDestroy cancels the
 * request and dismisses the progress dialog.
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

public class Verify_mPinActivity extends BaseActivity {
    private static final String TAG = Verify_mPinActivity.class.getSimpleName();
    private String mobileNo;
    private String userId = "";
    private String deviceNo = "";
    private String appVersion = "";
    /**
     * Holds the raw PIN after it is read from the view and is then replaced by its encrypted form
     * in authenticate().
     */
    private String mpin;
    private TextView welcomeText;
    private String userName = "";
    private Button verifyButton;
    private Button forgotButton;
    private ProgressDialog progressDialog;
    private PinView pinView;
    private Call<String> authCall;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_m_pin);

        // Must run first, because initViews uses mobileNo to clear the session and userId and
        // userName for the welcome text.
        loadSessionData();
        initViews();
        bindListeners();
    }

    /**
     * This method initialises components
     */
    private void initViews() {
        // Make sure the session id is clear before authentication
        try {
            // Clears the stored session id for this mobile number so no earlier session remains
            // while the PIN is checked; a failure is only logged and the screen still opens.
            new UserDetail().updateSessionId("", mobileNo);
        } catch (Exception e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }

        verifyButton = findViewById(R.id.btn_verify_mpin);
        pinView = findViewById(R.id.input_mpin);
        AppLogger.disableTextSelection(pinView);
        pinView.setLongClickable(false);
        // Four boxes, which match the exact length validateMpin requires.
        pinView.setItemCount(4);
        versionText = findViewById(R.id.version_details_container);
        versionText.setText(ApiSecurity.appVersion);
        pinView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mpin = pinView.getText().toString().trim();
                    if (validateMpin()) {
                        authenticate();
                    }
                }
                // Returning false leaves the Done action unconsumed, so the keyboard's default
                // handling still happens after the check.
                return false;
            }
        });
        forgotButton = findViewById(R.id.btn_forgot_mpin);
        welcomeText = findViewById(R.id.welcome_message);

        if (userId.trim().length() > 0) {
            // The welcome text from the layout gets " : " and the user's name appended, only when
            // a user id is stored.
            @SuppressLint("SetTextI18n") String text = welcomeText.getText() + " : " + userName;
            welcomeText.setText(text);
        }
    }

    /**
     * This method binds button listeners
     */
    private void bindListeners() {
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpin = pinView.getText().toString().trim();
                if (validateMpin()) {
                    authenticate();
                }
            }
        });

        forgotButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("PrivateResource")
            @Override
            public void onClick(View v) {
                // The FORGOT_MPIN extra tells the verification screen this is a reset, and
                // finish() takes this screen off the back stack.
                startActivity(new Intent(Verify_mPinActivity.this, Mobile_Verification.class).putExtra("FORGOT_MPIN", true));
                overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                finish();
            }
        });
    }

    /**
     * This method loads the stored user and device details
     */
    @SuppressLint("SetTextI18n")
    private void loadSessionData() {
        UserDetail dtUserDetail = null;
        DeviceAppDetails dtDeviceAppDetails = null;
        // Loading user and device details
        dtUserDetail = new UserDetail().loadUser();
        dtDeviceAppDetails = new DeviceAppDetails().load();
        // setting which user is logged in
        userId = dtUserDetail.getUserName();
        userName = dtUserDetail.getName();
        mobileNo = dtUserDetail.getMobileNumber();
        appVersion = dtDeviceAppDetails.getAppVersion();
        deviceNo = dtDeviceAppDetails.getDeviceId();

    }

    /**
     * This method make authentication call and provide response to user
     */
    private void authenticate() {
        // encrypting mpin
        mpin = ApiSecurity.encryptPayload(ApiSecurity.secretKey, userId + "~" + mpin);

        // Creating XML request
        ArrayList<NameValuePair> requestElements = new ArrayList<>();
        requestElements.add(new NameValuePair("UserID", userId));
        requestElements.add(new NameValuePair("DeviceNo", deviceNo));
        requestElements.add(new NameValuePair("AppVersionNo", appVersion));
        // The password field is sent empty; only the encrypted MPin identifies the user here.
        requestElements.add(new NameValuePair("Password", ""));
        requestElements.add(new NameValuePair("MPin", mpin));

        String strRequest = ApiSecurity.buildXmlRequest("AuthenticateCustomer", requestElements);
        strRequest = strRequest.replace("&lt;", "<").replace("&gt;", ">");

        // Encapsulating request in JSON
        String strApplicationDetails = ApiSecurity.buildJsonEnvelope("AuthenticateCustomer", strRequest);
        String auth = ApiSecurity.buildAuthHeader(strApplicationDetails);
        String authorization = ApiKeys.apiKey + " " + auth;

        this.progressDialog = new ProgressDialog(Verify_mPinActivity.this, R.style.AppTheme_Dark_Dialog);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setMessage(getResources().getString(R.string.verifyin_mpin_msg));
        // The dialog cannot be cancelled, so it stays until a callback or onDestroy dismisses it.
        this.progressDialog.setCancelable(false);
        progressDialog.show();

        authCall = ApiClient.createApi().AuthenticateCustomer(authorization, ApiSecurity.defaultEndpoint, strApplicationDetails);

        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + strApplicationDetails);
        }

        authCall.enqueue(new RetryCallback<String>(authCall, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A call cancelled in onDestroy ends here before any dialog is touched.
                if (call.isCanceled()) {
                    return;
                }

                progressDialog.dismiss();
                // A throwable with a cause is turned into a message by ApiErrorMessages; one
                // without a cause gets the generic invalid-response text.
                if (t.getCause() != null) {
                    String strMessage = ApiErrorMessages.errorMessage(t);
                    showError(strMessage);
                } else {
                    showError(" Invalid response from Server");
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                String strMessage = "";
                try {
                    // Only HTTP 200 goes on to parsing; any other code, including another success
                    // code, becomes a message from httpStatusMessage, and any parsing exception is
                    // reported as an invalid response.
                    if (response.isSuccessful() && response.code() == 200) {
                        handleAuthResponse(response);
                    } else if (response.code() == 200 && response.body() == null) {
                        strMessage = " Invalid response from Server";
                        showError(strMessage);
                    } else {
                        strMessage = ApiErrorMessages.httpStatusMessage(response.code());
                        showError(strMessage);
                    }
                } catch (Exception exception) {
                    showError(" Invalid response from Server");
                    AppLogger.getInstance().logError(exception.getMessage(), TAG);
                }

            }
        });
    }


    /**
     * This method parses the XML content from the server
     * and handles the server response
     *
     * @throws Exception if the response cannot be parsed
     */
    private void handleAuthResponse(Response<String> responseInformation) throws Exception {
        // The body arrives as a quoted JSON string, so the first and last characters are cut and
        // every backslash removed. For example "{\"Response\":\"<x/>\"}" in quotes becomes
        // {"Response":"<x/>"}.
        String result = Objects.requireNonNull(responseInformation.body()).substring(1, responseInformation.body().length() - 1);
        result = result.replaceAll(Pattern.quote("\\"), "");

        JSONObject jsonResult = new JSONObject(result);
        // The "Response" field holds XML text that is parsed again to read Status and ErrMsg.
        String xmlResponse = jsonResult.getString("Response");

        if (AppLogger.debugMode)
            Log.d(TAG, responseInformation.body());

        XmlParser xmlParser = new XmlParser();
        Document xmlDoc = xmlParser.parseXml(xmlResponse);
        NodeList nodeList = xmlDoc.getElementsByTagName("Response");

        // Each Response element is handled in turn, so every element in the reply produces its own
        // navigation or error dialog.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element responseElement = (Element) nodeList.item(i);

            String strStatus = xmlParser.getTagValue(responseElement, "Status");
            String strMessage = xmlParser.getTagValue(responseElement, "ErrMsg");

            if (strStatus.equalsIgnoreCase("1")) {
                // Means authentication was successful
                String sessionAge;
                String isSessionAgeReq;
                String sessionId;
                String t_DeviceCustomerSession = jsonResult.getString("t_DeviceCustomerSessions");
                Document custSessionXmlDoc = xmlParser.parseXml(t_DeviceCustomerSession);
                NodeList custSessionNodeList = custSessionXmlDoc.getElementsByTagName("t_DeviceCustomerSessions");
                sessionAge = "";
                isSessionAgeReq = "";
                sessionId = "";
                // When several session elements exist, the values of the last one are kept.
                for (int k = 0; k < custSessionNodeList.getLength(); k++) {
                    Element custSessionElement = (Element) custSessionNodeList.item(k);
                    sessionId = xmlParser.getTagValue(custSessionElement, "SessionID");
                    sessionAge = xmlParser.getTagValue(custSessionElement, "MobSessionAge");
                    isSessionAgeReq = xmlParser.getTagValue(custSessionElement, "IsSessionAgeReq");
                }
                // Update session information
                new UserDetail().updateSession(sessionId, sessionAge, isSessionAgeReq, mobileNo);

                // setting session timeout duration so that its usable across application
                if (sessionAge.trim().length() > 0 && Double.parseDouble(sessionAge) > 0) {
                    ApiSecurity.sessionTimeout = sessionAge;
                }
                ApiSecurity.isSessionAgeReq = isSessionAgeReq;
                Intent intent = new Intent(Verify_mPinActivity.this, DashBoard.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            } else if (strStatus.equalsIgnoreCase("0") && strMessage.trim().length() > 0) {
                // Known blocked-account messages, matched by whole text or by any of three
                // fragments, are replaced by one custom message; any other non-empty message is
                // shown as sent.
                if (strMessage.equalsIgnoreCase(getString(R.string.blocked_error))
                        || strMessage.equalsIgnoreCase(getString(R.string.blocked_error_duplicate))
                        || strMessage.contains(getString(R.string.bit_part_error_part_1))
                        || strMessage.contains(getString(R.string.bit_part_error_part_2))
                        || strMessage.contains(getString(R.string.bit_part_error_part_3))) {
                    strMessage = getString(R.string.custom_error_msg);
                }
                showError(strMessage);
            } else {
                // Reached for any status other than "1", or "0" with an empty message.
                showError(" Invalid response from Server");
            }
        }
    }

    /**
     * @return if mpin is of 4 length then true else false
     */
    private boolean validateMpin() {
        // The check uses the trimmed text length, so exactly four characters are required, for
        // example "12" fails and "1234" passes.
        if (pinView.getText().toString().trim().length() != 4) {
            CommonUtils commonUtils = new CommonUtils(this);
            commonUtils.showAlert(getResources().getString(R.string.validation_title),
                    getString(R.string.mpin_length_error));
            return false;
        }
        return true;
    }

    private void showError(String strErrorMessage) {
        new DialogHelper().showInfoDialog(Verify_mPinActivity.this, strErrorMessage).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authCall != null) {
            // isExecuted is true once enqueue has run, so a request that was actually sent is
            // cancelled and its callback returns early instead of using this finished activity.
            if (authCall.isExecuted()) {
                authCall.cancel();
            }

        }

        // Dismissing a showing dialog here keeps it from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
