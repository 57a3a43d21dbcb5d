/*
 * Shows the signed-in user's profile and optional nominee details, first from a locally cached
 * server reply and then from a fresh server call. onCreateView binds the views, reads user,
 * session and device identifiers from local storage, and builds a request: an XML body wrapped in
 * a JSON envelope, plus an auth header derived from that envelope. If a cached row for the same
 * method and request exists, it is rendered at once and the server call runs silently. Otherwise a
 * blocking progress dialog and retry dialogs are shown. Cached and live replies go through one
 * parser, and the shared isRecordExist flag decides whether dialogs appear and whether the cache
 * row is inserted or updated.
 */
package com.norvebex.clan.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.application.CustomerApplication;
import com.norvebex.clan.data_models.DataDetails;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.interfaces.RetryListener;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileDetailsFragment extends Fragment implements RetryListener {
    private static final String TAG = CustomerApplication.TAG + " ::::: " + ProfileDetailsFragment.class.getSimpleName();

    /**
     * Left null until getWebServiceParameter assigns it, and callServerForProfileDetails unboxes
     * it, so that order must hold or a NullPointerException follows.
     */
    private Boolean isRecordExist;

    private ProgressDialog progressDialog;

    private DataDetails data_model;

    /**
     * Written by the response parser and read later by SetImage on a worker thread; when several
     * client elements arrive, the last one's image wins.
     */
    private String imageString;

    private TextView name_value, mobile_value, email_value, address_value;

    private TextView nominee_name_value, nominee_mobile_value, nominee_email_value, nominee_address_value;
    private TextView relation_value;

    private TextView client_id_value, centerIDValue;

    private TableRow nominee_details_container, nominee_name_container, nominee_mobile_container, nominee_email_container, nominee_address_container, nominee_relation_container;

    private ImageView profile_image;
    /**
     * Kept so the lifecycle methods can cancel it; each request overwrites it, so only the most
     * recent call is cancelled.
     */
    private Call<String> call;

    /**
     * Stay empty until getDataFromDatabase runs, and they feed the request that also serves as the
     * cache key.
     */
    private String userId = "", deviceNo = "", sessionID = "";

    /**
     * Decodes Base64 text to bytes and then to a bitmap; a null or malformed string is caught and
     * logged, giving null, and BitmapFactory also gives null when the bytes are not an image.
     */
    private android.graphics.Bitmap StringToBitMap(String image) {
        //image-encoded String
        try {
            byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
            return null;
        }
    }

    /**
     * Sends the prepared envelope; RetryCallback retries up to ApiClient.maxRetries times before
     * onFailedAfterRetry runs. The progress dialog is created only when nothing cached is on
     * screen.
     */
    private void callServerForProfileDetails(String applicationDetails, String method_name, String authHeader) {
        if (!isRecordExist) { // server fetch
            if (getActivity() != null) {
                if (getActivity() != null) {
                    progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage(getActivity().getResources().getString(R.string.loading_prompt));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
        }

        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + applicationDetails);
            Log.d(TAG, "Method Name :: " + method_name);
            Log.d(TAG, "Auth :: [redacted]");
        }

        // A fresh call is built each time, replacing the field.
        call = ApiClient.createApi().CustAppProfile(authHeader, ApiSecurity.defaultEndpoint, applicationDetails);
        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // Calls cancelled by onDestroy or onDestroyView end here without touching the UI.
                if (call.isCanceled()) return;

                if (!isRecordExist) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    // Failures with an underlying cause get a mapped message; others get the
                    // generic one.
                    if (t.getCause() != null) {
                        String errMgsg = ApiErrorMessages.errorMessage(t);
                        showErrorDialog(errMgsg);

                    } else {
                        showErrorDialog(" Invalid response from Server");
                    }
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!isRecordExist) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                try {
                    // The parser may throw on a malformed body; that is handled by the catch
                    // below.
                    if (response.isSuccessful() && response.code() == 200) {
                        handleProfileDetailsResponse(response.body(), method_name, applicationDetails);
                        if (AppLogger.debugMode) {
                            Log.d(TAG, response.body());
                        }

                    } else if ((response.code() == 200) && (response.body() == null)) {
                        if (!isRecordExist) {
                            showErrorDialog(" Invalid response from Server");
                        }
                    } else {
                        // error response
                        if (!isRecordExist) {
                            // Non-success HTTP codes are turned into a user message by status
                            // code.
                            String errMgsg = ApiErrorMessages.httpStatusMessage(response.code());
                            showErrorDialog(errMgsg);
                        }
                    }
                } catch (Exception e) {
                    // handleProfileDetailsResponse saves the body before it reads t_Client and
                    // t_ClientRelation, so a later throw can leave a saved row; on a first load
                    // that row is deleted here. With a cached row on screen, the error is only
                    // logged and the cached view stays.
                    if (!isRecordExist) {
                        data_model.deleteByNameAndRequest(method_name, applicationDetails);
                        showErrorDialog(" Invalid response from Server");
                    }
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                }
            }
        });
    }

    /**
     * Loads the identifiers the request needs and creates the DataDetails object used to read and
     * write cached replies; it must run before getWebServiceParameter.
     */
    private void getDataFromDatabase() {
        UserDetail userDetail = new UserDetail().loadUser();
        userId = userDetail.getUserName();
        sessionID = userDetail.getSessionId();

        DeviceAppDetails deviceDetails = new DeviceAppDetails().load();
        deviceNo = deviceDetails.getDeviceId();

        data_model = new DataDetails();


    }

    /**
     * Builds the request, renders any cached reply for it, then always starts a server call. It is
     * called from onCreateView and from onRetry. The same user, device and session produce the
     * same applicationDetails, and with it the same cache row.
     */
    private void getWebServiceParameter() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new NameValuePair("UserID", userId));
        parameters.add(new NameValuePair("DeviceNo", deviceNo));
        parameters.add(new NameValuePair("SessionID", sessionID));

        // Used as the envelope method and as the cache key name.
        String method = "CustAppProfile";
        String webservice_xml_parameter = ApiSecurity.buildXmlRequest(method, parameters);

        // Turns &lt; and &gt; entities in the built request back into angle brackets before it is
        // wrapped in the JSON envelope.
        webservice_xml_parameter = webservice_xml_parameter.replace("&lt;", "<");
        webservice_xml_parameter = webservice_xml_parameter.replace("&gt;", ">");

        String applicationDetails = ApiSecurity.buildJsonEnvelope(method, webservice_xml_parameter);

        // The header is derived from the final envelope, so it has to be built after the entity
        // replacement and the envelope step; the sent value is the API key, a space, then this
        // header.
        String hdr = ApiSecurity.buildAuthHeader(applicationDetails);
        String auth = ApiKeys.apiKey + " " + hdr;

        // show the cached response first, then refresh from the server
        isRecordExist = data_model.exists(method, applicationDetails);
        // This flag governs the whole request. When a cached row exists, no progress dialog or
        // error dialog is ever shown. A successful reply then updates that row instead of
        // inserting a new one. A cached row that cannot be shown is dropped, so the request runs
        // as a first one.
        if (isRecordExist) {
            // The stored value is the raw body exactly as received, so it goes through the same
            // quote stripping as a live reply.
            String profileDetailsJson = data_model.getResponse(method, applicationDetails);

            try {
                // With isRecordExist true, error statuses show nothing, and a status of 1 rewrites
                // the same row via update.
                handleProfileDetailsResponse(profileDetailsJson, method, applicationDetails);
            } catch (Exception e) {
                AppLogger.getInstance().logError(e.getMessage(), TAG);
                data_model.deleteByNameAndRequest(method, applicationDetails);
                isRecordExist = false;
            }

        }

        // Runs in both cases, so a cached view is always followed by a refresh.
        callServerForProfileDetails(applicationDetails, method, auth);
    }

    /**
     * The body arrives as a quoted JSON string with escaped quotes. For example
     * "{\"Response\":\"<Response>...\"}" loses its outer quotes and every backslash, becoming
     * {"Response":"<Response>..."}. That JSON then yields the XML status block and, on success,
     * the client and nominee XML. Any exception goes to the caller, which decides whether to
     * delete the cache row and show an error.
     */
    private void handleProfileDetailsResponse(String responseBody, String method_name, String application_details) throws Exception {
        // strip the surrounding quotes and escape characters
        String responseJson = responseBody;
        if (responseBody != null) {

            // A body shorter than two characters throws here; the callers catch it.
            responseJson = responseBody.substring(1, responseBody.length() - 1);
        }

        if (responseJson != null) {
            responseJson = responseJson.replaceAll(Pattern.quote("\\"), "");
        }

        // A null body throws here and is handled by the callers as an invalid response.
        Objects.requireNonNull(responseJson);
        JSONObject jsonroot = new JSONObject(responseJson);
        String _xmlResponse = jsonroot.getString("Response");

        if (AppLogger.debugMode) {
            Log.d(TAG, _xmlResponse);
        }


        // Defaults stay empty when no Response element is found, which makes the status match
        // neither 1 nor 0.
        String statusStr = "";
        String err_msg_str = "";

        XmlParser xmlParser = new XmlParser();

        Document doc = xmlParser.parseXml(_xmlResponse);

        NodeList lstRESPONSE = doc.getElementsByTagName("Response");

        // If several Response elements exist, the last one's values are kept.
        for (int rsp = 0; rsp < lstRESPONSE.getLength(); rsp++) {
            Element e = (Element) lstRESPONSE.item(rsp);
            statusStr = xmlParser.getTagValue(e, "Status");
            err_msg_str = xmlParser.getTagValue(e, "ErrMsg");

        }

        // Status 1 saves the raw body, quotes included, before filling the views, so a reply that
        // fails while rendering can already be stored.
        if (statusStr.equalsIgnoreCase("1")) {

            if (isRecordExist) {
                data_model.update(new DataDetails(method_name, application_details, responseBody));
            } else {
                data_model.insert(new DataDetails(method_name, application_details, responseBody));
            }

            // t_Client is a separate JSON field holding its own XML; if it is missing, getString
            // throws after the save above.
            Document docClient = xmlParser.parseXml(jsonroot.getString("t_Client"));
            NodeList lstClient = docClient.getElementsByTagName("t_Client");
            String nameStr = "", mobileStr = "", emailStr = "", addressStr = "", clientIdStr = "", centerIDStr = "";

            // Only the last t_Client element's values reach the views.
            for (int cnt = 0; cnt < lstClient.getLength(); cnt++) {
                Element e = (Element) lstClient.item(cnt);
                nameStr = xmlParser.getTagValue(e, "Name");
                mobileStr = xmlParser.getTagValue(e, "Mobile");
                emailStr = xmlParser.getTagValue(e, "Email");
                imageString = xmlParser.getTagValue(e, "Image");
                addressStr = xmlParser.getTagValue(e, "Address");
                clientIdStr = xmlParser.getTagValue(e, "ClientID");
                centerIDStr = xmlParser.getTagValue(e, "CenterID");


            }


            //set client data
            name_value.setText(nameStr);
            mobile_value.setText(mobileStr);
            email_value.setText(emailStr);
            address_value.setText(addressStr);

            client_id_value.setText(clientIdStr);
            centerIDValue.setText(centerIDStr);
            //set image
            new SetImage().execute("");

            // Nominee data comes from another JSON field with its own XML document.
            Document docNominee = xmlParser.parseXml(jsonroot.getString("t_ClientRelation"));
            NodeList lstNominee = docNominee.getElementsByTagName("t_ClientRelation");
            String isNomineeDetailsRequiredStr = "", nomineeNameStr = "", nomineeMobileStr = "", nomineeEmailStr = "", nomineeAddressStr = "", relationStr = "";

            for (int cnt = 0; cnt < lstNominee.getLength(); cnt++) {
                Element e = (Element) lstNominee.item(cnt);
                isNomineeDetailsRequiredStr = xmlParser.getTagValue(e, "IsNomineeDetailsReq");
                nomineeNameStr = xmlParser.getTagValue(e, "Name");
                nomineeMobileStr = xmlParser.getTagValue(e, "Mobile");
                nomineeEmailStr = xmlParser.getTagValue(e, "Email");
                nomineeAddressStr = xmlParser.getTagValue(e, "Address");
                relationStr = xmlParser.getTagValue(e, "Relation");

            }

            // Accepts 1 or true in any case; otherwise the rows keep whatever visibility they
            // already have, because nothing here hides them.
            if (isNomineeDetailsRequiredStr.equalsIgnoreCase("1") || isNomineeDetailsRequiredStr.equalsIgnoreCase("true")) {
                nominee_details_container.setVisibility(View.VISIBLE);

                nominee_name_container.setVisibility(View.VISIBLE);
                nominee_mobile_container.setVisibility(View.VISIBLE);
                nominee_email_container.setVisibility(View.VISIBLE);
                nominee_address_container.setVisibility(View.VISIBLE);
                nominee_relation_container.setVisibility(View.VISIBLE);

                //set nominee client data
                nominee_name_value.setText(nomineeNameStr);
                nominee_mobile_value.setText(nomineeMobileStr);
                nominee_email_value.setText(nomineeEmailStr);
                nominee_address_value.setText(nomineeAddressStr);
                relation_value.setText(relationStr);
            }


        } else if (statusStr.equalsIgnoreCase("0")) {
            // A blank or whitespace-only ErrMsg is treated like a bad reply.
            if (err_msg_str.trim().length() > 0) {
                // Errors surface only on a first load, where no row existed before, so the delete
                // is harmless there; with a cache, the cached view is left as is.
                if (!isRecordExist) {
                    data_model.deleteByNameAndRequest(method_name, application_details);
                    // Messages equal to two string resources, or containing any of three others,
                    // are replaced by the app's custom message; all other messages are shown as
                    // received.
                    if (err_msg_str.equalsIgnoreCase(getString(R.string.blocked_error)) ||
                            err_msg_str.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) ||
                            err_msg_str.contains(getString(R.string.bit_part_error_part_1)) ||
                            err_msg_str.contains(getString(R.string.bit_part_error_part_2)) ||
                            err_msg_str.contains(getString(R.string.bit_part_error_part_3))) {
                        showErrorDialog(getString(R.string.custom_error_msg));
                    } else {
                        showErrorDialog(err_msg_str);
                    }
                }
            } else {
                if (!isRecordExist) {
                    data_model.deleteByNameAndRequest(method_name, application_details);
                    showErrorDialog(" Invalid response from Server");
                }
            }
        } else {
            // Covers any other status, including the empty default when no Response element was
            // found.
            if (!isRecordExist) {
                data_model.deleteByNameAndRequest(method_name, application_details);
                showErrorDialog(" Invalid response from Server");
            }
        }
    }

    /**
     * Must run before any reply is handled, because the parser writes straight into these views,
     * and a cached reply is rendered inside onCreateView.
     */
    private void setLayout(View v) {

        name_value = v.findViewById(R.id.name_value);
        mobile_value = v.findViewById(R.id.mobile_value);
        email_value = v.findViewById(R.id.email_value);
        profile_image = v.findViewById(R.id.profile_image);
        address_value = v.findViewById(R.id.address_value);

        nominee_name_value = v.findViewById(R.id.nominee_name_value);
        nominee_mobile_value = v.findViewById(R.id.nominee_mobile_value);
        nominee_email_value = v.findViewById(R.id.nominee_email_value);
        nominee_address_value = v.findViewById(R.id.nominee_address_value);
        relation_value = v.findViewById(R.id.relation_value);

        nominee_details_container = v.findViewById(R.id.nominee_details_container);
        nominee_name_container = v.findViewById(R.id.nominee_name_container);
        nominee_mobile_container = v.findViewById(R.id.nominee_mobile_container);
        nominee_email_container = v.findViewById(R.id.nominee_email_container);
        nominee_address_container = v.findViewById(R.id.nominee_address_container);
        nominee_relation_container = v.findViewById(R.id.nominee_relation_container);

        client_id_value = v.findViewById(R.id.client_id_value);
        centerIDValue = v.findViewById(R.id.center_id_value);
    }

    /**
     * The dialog registers this fragment as its RetryListener, so a retry there comes back through
     * onRetry.
     */
    private void showErrorDialog(String errorMessage) {
        final DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.showRetryDialog(
                getContext(),
                errorMessage,
                true,
                ProfileDetailsFragment.this,
                true
        ).show();
    }

    public void setFragmentTransactionListener() {

    }

    /**
     * Decodes the profile image off the main thread and applies it on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class SetImage extends AsyncTask<String, String, String> {

        private Bitmap profile_image_bit;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // Reads the shared field rather than the execute argument, so it uses whatever value
            // the field holds when this runs.
            profile_image_bit = StringToBitMap(imageString);
            return null;
        }

        @Override
        protected void onPostExecute(String str) {

            // A failed decode leaves the current image in place.
            if (profile_image_bit != null) {
                profile_image.setImageBitmap(profile_image_bit);
            }
        }
    }


    /**
     * Binds views, loads identifiers, then builds the request; any cached reply is rendered here,
     * before the view is returned, and the server call is started.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_fragment_layout, container, false);

        setLayout(v);
        getDataFromDatabase();
        getWebServiceParameter();

        return v;

    }

    /**
     * Also cancels and dismisses here for destruction without a prior view teardown; isExecuted is
     * true once the call has been enqueued.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null && call.isExecuted()) {
            call.cancel();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Stops the request and dialog when the view is torn down, even if the fragment itself
     * survives.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (call != null && call.isExecuted()) {
            call.cancel();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the request from scratch, re-checking the cache and replacing the stored call.
     */
    @Override
    public void onRetry() {
        getWebServiceParameter();
    }
}
