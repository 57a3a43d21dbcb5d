/*
 * Checks a client ID typed by the user against the server and, on success, stores the returned
 * session ID and opens the dashboard. A submit, by button or by the keyboard's Done action, reads
 * the stored user and device details. It wraps them with the client ID in a signed XML-in-JSON
 * request and sends it through a retrying Retrofit call. A 200 reply is parsed in
 * VerifyClientIdTask off the main thread, whose result decides between navigation and an error
 * dialog. The progress dialog and verifyCall are shared across these steps: whichever path ends
 * the request dismisses the dialog, and onDestroy cancels the call.
 */
package com.norvebex.clan.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Response;

public class ClientIDLogin extends BaseActivity {

    private static final String TAG = ClientIDLogin.class.getSimpleName();
    private EditText clientIdInput;
    private Button submitButton;
    private ProgressDialog progressDialog;
    /**
     * Held in a field so onDestroy can cancel a request that is still in flight.
     */
    private Call<String> verifyCall;
    private TextView versionDetails;

    private void sendVerifyRequest(String xmlRequestStr, String authStr) {
        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + xmlRequestStr);
        }
        verifyCall = ApiClient.createApi().VerifyCustomerClientID(authStr, ApiSecurity.defaultEndpoint, xmlRequestStr);
        verifyCall.enqueue(new RetryCallback<String>(verifyCall, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable throwable) {
                // Cancellation comes from onDestroy, so the callback returns without touching the
                // dialog or showing an error.
                if (call.isCanceled()) {
                    return;
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                new DialogHelper().showInfoDialog(ClientIDLogin.this, throwable.getMessage()).show();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 goes on to parsing, and the progress dialog stays up until the
                // task's onPostExecute dismisses it. Any other code shows the response's status
                // message.
                if (response.code() == 200) {
                    // The task reads the body it got through its constructor; the execute argument
                    // is not read by doInBackground.
                    new VerifyClientIdTask(response.body()).execute(response.body());
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new DialogHelper().showInfoDialog(ClientIDLogin.this, response.message()).show();
                }
            }
        });
    }

    private void attemptVerify() {

        UserDetail userDetail = new UserDetail();
        DeviceAppDetails deviceAppDetails = new DeviceAppDetails();

        UserDetail user = userDetail.loadUser();
        DeviceAppDetails deviceAppDetails1 = deviceAppDetails.load();


        // The stored user and device details are loaded before validation, so they are read even
        // when the input is empty.
        String clientId = clientIdInput.getText().toString().trim();
        String userId = user.getUserName();
        String deviceNo = deviceAppDetails1.getDeviceId();
        String versionNo = deviceAppDetails1.getAppVersion();


        // Perform form validation

        if (isInputNotEmpty()) {

            // Progress Dialog
            progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.verifying_client_id));
            // Not cancelable, so the dialog stays until a callback or the task dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            verifyClientId(clientId, userId, deviceNo, versionNo);


        } else {
            new DialogHelper().showInfoDialog(this, getString(R.string.client_id_valid_error)).show();
        }

    }

    /**
     * Adds the four parameters in a fixed order, builds the XML body, turns escaped angle brackets
     * back into literal ones and wraps the result in the JSON envelope. The auth header is
     * computed over that final envelope, so it must be built after the envelope. The header value
     * is the API key, a space, then the auth string.
     */
    private void verifyClientId(String clientId, String userId, String deviceNo, String versionNo) {

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("ClientID", clientId));
        params.add(new NameValuePair("UserID", userId));
        params.add(new NameValuePair("DeviceNo", deviceNo));
        params.add(new NameValuePair("AppVersionNo", versionNo));

        //convert to required format
        String xml1 = ApiSecurity.buildXmlRequest("VerifyCustomerClientID", params);
        String xmlRequest = ApiSecurity.buildJsonEnvelope("VerifyCustomerClientID", xml1.replace("&lt;", "<").replace("&gt;", ">"));

        String auth = ApiSecurity.buildAuthHeader(xmlRequest);

        sendVerifyRequest(xmlRequest, ApiKeys.apiKey + " " + auth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_id_login_activity);
        // initViews must run before bindListeners, because the listeners are attached to the views
        // it looks up.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptVerify();
            }
        });
        clientIdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    attemptVerify();
                // Returning false lets the keyboard's default handling of the action run as well.
                return false;
            }
        });
    }

    private void initViews() {
        try {

            // Clears the stored session ID for the stored mobile number. Any exception is only
            // logged, so view setup still goes on.
            new UserDetail().updateSessionId("", new UserDetail().loadUser().getMobileNumber());

        } catch (Exception ex) {
            AppLogger.getInstance().logError(ex.getMessage(), TAG);
        }

        clientIdInput = findViewById(R.id.input_client_id);
        versionDetails = findViewById(R.id.version_details_container);
        versionDetails.setText(ApiSecurity.appVersion);
        AppLogger.disableTextSelection(clientIdInput);
        submitButton = findViewById(R.id.submit_client_id);
    }

    private boolean isInputNotEmpty() {
        String clientId = clientIdInput.getText().toString().trim();
        return clientId.length() != 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only a call that has been enqueued.
        if (verifyCall != null && verifyCall.isExecuted()) {
            verifyCall.cancel();
        }
    }


    /**
     * Parses the verify reply in the background. failed starts as true, so any path that never
     * reaches a status of "1" ends in the error branch.
     */
    @SuppressLint("StaticFieldLeak")
    private class VerifyClientIdTask extends AsyncTask<String, String, String> {

        String status = "", errorMessage = "";
        private boolean failed = true;
        private String responseBody;

        VerifyClientIdTask(String responseBody) {
            this.responseBody = responseBody;
        }

        /**
         * Unwraps the body, reads the XML in its "Response" key for Status and ErrMsg, and on
         * success reads the session XML from "t_DeviceCustomerSessions". For example, a body of
         * "{\"Response\":\"<x/>\"}" with its outer quotes loses its first and last characters and
         * every backslash, giving {"Response":"<x/>"}.
         */
        private void parseResponse() throws JSONException {

            // A body shorter than two characters makes substring throw. doInBackground catches
            // that like any other parse error.
            if (responseBody != null)
                responseBody = responseBody.substring(1, responseBody.length() - 1);
            if (responseBody != null) {
                responseBody = responseBody.replaceAll(Pattern.quote("\\"), "");
            }
            JSONObject reader = new JSONObject(responseBody);

            String data = reader.getString("Response");

            if (AppLogger.debugMode) {
                Log.d(TAG, data);
            }

            XmlParser parser = new XmlParser();
            Document doc = parser.parseXml(data);
            String sessionId = "";

            NodeList nodes = doc.getElementsByTagName("Response");
            // When there are several Response elements, the last one's values are kept. When there
            // are none, status stays empty and the call counts as failed.
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                status = parser.getTagValue(element, "Status");
                errorMessage = parser.getTagValue(element, "ErrMsg");
            }
            // Only "1", in any case, counts as success. failed is cleared before the session
            // lookup, so a reply without the session key throws and doInBackground sets it back to
            // true.
            if (status.equalsIgnoreCase("1")) {
                failed = false;

                //get session id from server response
                String custDetails = reader.getString("t_DeviceCustomerSessions");
                Document doc1 = parser.parseXml(custDetails);

                NodeList nodes1 = doc1.getElementsByTagName("t_DeviceCustomerSessions");
                for (int ii = 0; ii < nodes1.getLength(); ii++) {
                    Element element = (Element) nodes1.item(ii);
                    sessionId = parser.getTagValue(element, "SessionID");
                }
                // A blank session ID leaves the stored session untouched, but failed stays false
                // and the dashboard still opens.
                if (sessionId != null && sessionId.trim().length() > 0) {
                    UserDetail userDetail = new UserDetail();
                    userDetail = userDetail.loadUser();
                    userDetail.updateSessionId(sessionId, userDetail.getMobileNumber());
                }
            } else failed = true;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // JSON and XML parsing and the session save run on the background thread.
                parseResponse();
            } catch (Exception e) {
                // A reply that cannot be read, or that lacks the session, fails with the generic
                // server error.
                failed = true;
                errorMessage = " Invalid response from Server";
                AppLogger.getInstance().logError(e.getMessage(), TAG);
            }

            return null;
        }

        @SuppressLint("PrivateResource")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On success it opens the dashboard and finishes this activity, so Back does not
            // return to it.
            if (!failed) {


                Intent intent = new Intent(ClientIDLogin.this, DashBoard.class);
                startActivity(intent);
                overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                ClientIDLogin.this.finish();
            } else {
                // Two blocked messages are matched whole and three fragments by substring. Any
                // match is replaced with the custom error message.
                if (errorMessage.equalsIgnoreCase(getString(R.string.blocked_error)) || errorMessage.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) || errorMessage.contains(getString(R.string.bit_part_error_part_1)) || errorMessage.contains(getString(R.string.bit_part_error_part_2)) || errorMessage.contains(getString(R.string.bit_part_error_part_3))) {
                    errorMessage = getString(R.string.custom_error_msg);
                }

                new DialogHelper().showInfoDialog(ClientIDLogin.this, errorMessage).show();
            }
            // Dismissed after either branch, which ends the dialog shown in attemptVerify.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
