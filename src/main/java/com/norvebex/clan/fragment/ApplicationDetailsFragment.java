/*
 * Shows the signed-in user's loan application statuses in a list. When the view is created, a
 * RecyclerView is bound to a shared list and the user and device credentials are loaded. An XML
 * request is then built and wrapped in a JSON envelope. If a cached response exists for that exact
 * envelope it is rendered at once, and the server is asked in every case. The isRecordExist flag,
 * set while checking the cache, decides whether a progress dialog appears and whether failures
 * show error dialogs or stay silent behind the cached list. Status-1 responses are written back to
 * the cache and rebuild the list, and the pending call and progress dialog are torn down when the
 * view or fragment is destroyed.
 */
package com.norvebex.clan.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.adapters.ApplicationDetailsAdapter;
import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DataDetails;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.clan.utils.DatePickerFragment;
import com.norvebex.clan.view_models.Application_Details_Model;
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

public class ApplicationDetailsFragment extends Fragment {

    private static final String TAG = ApplicationDetailsFragment.class.getSimpleName();

    /**
     * Handed to the adapter in setUpRecyclerView; the listener's own onClick body is empty.
     */
    private View.OnClickListener onItemClickListener;

    private DataDetails data_model;
    private AlertDialog noDetailsDialog;
    /**
     * Boxed Boolean that stays null until getWebServiceParameter assigns it in the cache check,
     * which happens before any request or cached render reads it; unboxing it earlier would throw
     * a NullPointerException.
     */
    private Boolean isRecordExist;
    private String userId = "";
    private String deviceNo = "";
    private String sessionID = "";
    /**
     * The same list instance is given to the adapter, so responses clear and refill it in place
     * and then notify the adapter instead of replacing the reference.
     */
    private ArrayList<Application_Details_Model> list = new ArrayList<>();
    private ApplicationDetailsAdapter detailsAdapter;
    private RecyclerView application_details_container;
    /**
     * Kept so onDestroy and onDestroyView can cancel the request if the fragment goes away while
     * it is pending.
     */
    private Call<String> call;
    private ProgressDialog progressDialog;

    public ApplicationDetailsFragment() {
        onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    /**
     * applicationDetails is both the request body and the cache key, method_name is the cache
     * name, and auth is the full authorization header value; when cached data is already shown,
     * the user sees no progress dialog and no error dialogs.
     */
    private void callServerForApplicationDetails(final String applicationDetails, final String method_name, final String auth) {
        // create an instance of the progress dialog if isRecordExist is false
        if (!isRecordExist) {
            // A progress dialog needs a context, so none is created while the fragment is
            // detached.
            if (getActivity() != null && Objects.requireNonNull(getActivity()) != null) {
                progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(getActivity().getResources().getString(R.string.loading_prompt));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + applicationDetails);
            Log.d(TAG, "Method :: " + method_name);
        }

        call = ApiClient.createApi().CustAppApplnStatus(auth, ApiSecurity.defaultEndpoint, applicationDetails);
        // Non-cancelled failures surface only when nothing cached is on screen.
        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A call cancelled by onDestroy or onDestroyView ends here without touching
                // dialogs.
                if (!call.isCanceled()) {
                    if (!ApplicationDetailsFragment.this.isRecordExist) {
                        // Dismiss progress Dialog
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // A throwable with a cause is turned into a readable message by
                        // ApiErrorMessages; one without a cause falls back to the generic
                        // invalid-response text.
                        if (t.getCause() != null) {
                            String message = ApiErrorMessages.errorMessage(t);
                            showErrorDialog(message);
                        } else {
                            showErrorDialog(getActivity().getResources().getString(R.string.invalid_response_error));
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!ApplicationDetailsFragment.this.isRecordExist) {
                    // Dismiss progress Dialog
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                try {
                    // Only a successful 200 reaches the parser; the body is passed on unchanged,
                    // still in its quoted, escaped form.
                    if (response.isSuccessful() && response.code() == 200) {
                        handleApplicationDetailsResponse(response.body(), method_name, applicationDetails);
                        if (AppLogger.debugMode) {
                            Log.d(TAG, response.body());
                        }
                    } else if (response.code() == 200 && response.body() == null) {
                        if (!ApplicationDetailsFragment.this.isRecordExist) {
                            String message = getActivity().getResources().getString(R.string.invalid_response_error);
                            showErrorDialog(message);
                        }
                    } else {
                        // Other status codes are translated to a message by
                        // ApiErrorMessages.httpStatusMessage.
                        if (!ApplicationDetailsFragment.this.isRecordExist) {
                            showErrorDialog(ApiErrorMessages.httpStatusMessage(response.code()));
                        }
                    }
                } catch (Exception e) {
                    // A null body (requireNonNull), malformed JSON or missing fields make the
                    // handler throw; without cached data the stored entry for this request is
                    // deleted and a generic error is shown, and the exception is logged either
                    // way.
                    if (!ApplicationDetailsFragment.this.isRecordExist) {
                        data_model.deleteByNameAndRequest(method_name, applicationDetails);
                        String message = getActivity().getResources().getString(R.string.invalid_response_error);
                        showErrorDialog(message);
                    }
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                }
            }
        });
    }

    /**
     * Must run before getWebServiceParameter, which reads userId, deviceNo and sessionID and needs
     * data_model for the cache lookup.
     */
    private void getDataFromDatabase() {
        // get credentials
        UserDetail user = new UserDetail().loadUser();
        userId = user.getUserName();
        sessionID = user.getSessionId();

        //get device no
        DeviceAppDetails mobile_device_details = new DeviceAppDetails();
        mobile_device_details = mobile_device_details.load();
        deviceNo = mobile_device_details.getDeviceId();

        // create the cached data model
        data_model = new DataDetails();
    }

    private void getWebServiceParameter() {

        // create parameter
        ArrayList<NameValuePair> parameters = new ArrayList<>();
        // These three name/value pairs are everything that goes into the CustAppApplnStatus
        // request.
        parameters.add(new NameValuePair("UserID", userId));
        parameters.add(new NameValuePair("DeviceNo", deviceNo));
        parameters.add(new NameValuePair("SessionID", sessionID));

        // building well formed xml request
        String xmlUserDetails = ApiSecurity.buildXmlRequest("CustAppApplnStatus", parameters);

        // unescape the angle brackets in the xml request
        xmlUserDetails = xmlUserDetails.replace("&lt;", "<");
        // The unescaping runs after the XML is built and before it is put into the JSON envelope.
        xmlUserDetails = xmlUserDetails.replace("&gt;", ">");

        // create json envelope
        String jsonUserDetails = ApiSecurity.buildJsonEnvelope("CustAppApplnStatus", xmlUserDetails);

        // build the authorization value from the json envelope
        String encryptedUserDetails = ApiSecurity.buildAuthHeader(jsonUserDetails);

        // authorization header
        String authHeader = ApiKeys.apiKey + " " + encryptedUserDetails;

        // check if there is some saved data from the last request
        if ((isRecordExist = data_model.exists("CustAppApplnStatus", jsonUserDetails))) {
            // extract data from database
            String response = data_model.getResponse("CustAppApplnStatus", jsonUserDetails);

            // display application details from the cached response
            try {
                // isRecordExist is assigned in the if condition above, so it is true only when a
                // response is cached under this exact envelope; that response is rendered before
                // the network call so the list fills at once, and a failure while parsing it is
                // only logged.
                handleApplicationDetailsResponse(response, "CustAppApplnStatus", jsonUserDetails);
            } catch (Exception e) {
                AppLogger.getInstance().logError(e.getMessage(), TAG);
            }
        }

        // call server with the given parameters
        callServerForApplicationDetails(jsonUserDetails, "CustAppApplnStatus", authHeader);
    }

    /**
     * Expects the body as a JSON string literal. For example, "{\"Response\":\"...\"}" with its
     * outer quotes loses the first and last characters and every backslash, leaving
     * {"Response":"..."} for JSONObject. JSONException from a missing Response or
     * t_WFLoanApplication field propagates to the caller.
     */
    private void handleApplicationDetailsResponse(String response, String method_name, String request) throws Exception {
        // removes the beginning and trailing double quotes:
        String cleanedResponse = Objects.requireNonNull(response).substring(1, response.length() - 1);
        // remove all backslashes
        cleanedResponse = cleanedResponse.replaceAll(Pattern.quote("\\"), "");

        JSONObject objects = new JSONObject(cleanedResponse);

        // xml string
        String xml = objects.getString("Response");

        if (AppLogger.debugMode) {
            Log.d(TAG, cleanedResponse);
        }

        String xmlData = objects.getString("t_WFLoanApplication");

        XmlParser parser = new XmlParser();

        // retrieve status values
        String status = "";
        String message = "";
        Document responseDocument = parser.parseXml(xml);
        NodeList responseNode = responseDocument.getElementsByTagName("Response");
        // If several Response elements exist the last one wins; if none exist, status stays empty
        // and the final else branch handles it.
        for (int i = 0; i < responseNode.getLength(); i++) {
            Element e2;
            e2 = (Element) responseNode.item(i);
            status = parser.getTagValue(e2, "Status");
            message = parser.getTagValue(e2, "ErrMsg");
        }

        // On status 1 the raw, uncleaned response is cached, updating the earlier entry when one
        // was found and inserting otherwise, so the next cache hit parses the same format.
        if (status.equalsIgnoreCase("1")) {
            if (isRecordExist) {
                // update response from the server
                data_model.update(new DataDetails(method_name, request, response));
            } else {
                // save response from the server
                data_model.insert(new DataDetails(method_name, request, response));
            }

            // move data from the xml to the app
            list.clear();
            Document doc = parser.parseXml(xmlData);
            // Each t_WFLoanApplication element becomes one row, with its disbursement date
            // reformatted by DatePickerFragment.formatDate before display.
            NodeList nodeList_list = doc.getElementsByTagName("t_WFLoanApplication");
            for (int i = 0; i < nodeList_list.getLength(); i++) {
                Element e2 = (Element) nodeList_list.item(i);

                String applicationId = parser.getTagValue(e2, "ApplicationID");
                String advanceStage = parser.getTagValue(e2, "WFAdvStage");
                String applicationStatus = parser.getTagValue(e2, "WFAppStatus");
                String disbursementDate = parser.getTagValue(e2, "DisbursementDate");
                disbursementDate = DatePickerFragment.formatDate(disbursementDate);

                // add the application to the list model
                list.add(new Application_Details_Model(
                        applicationId,
                        advanceStage,
                        applicationStatus,
                        disbursementDate));
            }

            // notify the adapter
            detailsAdapter.notifyDataSetChanged();
        } else if (status.equalsIgnoreCase("0") && message.trim().length() > 0) {
            // Status 0 with a non-blank ErrMsg is shown only when no cached list is on screen.
            if (!isRecordExist) {
                String display_message = null;
                // Two known messages are matched whole, ignoring case, and three fragments are
                // matched by case-sensitive contains; any of them is replaced by the generic
                // custom_error_msg, and other server text is shown as is.
                if (message.equalsIgnoreCase(getString(R.string.blocked_error)) || message.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) || message.contains(getString(R.string.bit_part_error_part_1)) || message.contains(getString(R.string.bit_part_error_part_2)) || message.contains(getString(R.string.bit_part_error_part_3))) {
                    display_message = getString(R.string.custom_error_msg);

                } else {
                    display_message = message;
                }

                showErrorDialog(display_message);
            }
        } else {
            // Any other status, including an empty one or 0 with a blank message, deletes the
            // stored entry and shows the generic error, but only when nothing cached is displayed;
            // with cached data the old list stays untouched.
            String invalid_response_header = getActivity().getResources().getString(R.string.invalid_response_error);
            if (!isRecordExist) {
                data_model.deleteByNameAndRequest(method_name, request);
                showErrorDialog(invalid_response_header);
            }
        }

        /***********************************************************************************
         *                      Show Dialog if empty records list is found                 *
         **********************************************************************************/

        if (status.equalsIgnoreCase("1") && (list.isEmpty() || list.get(0).getApplicationId().trim().length() == 0)) {
            // A status-1 response with no rows, or whose first row has a blank ApplicationID,
            // removes the entry just saved, hides the list and shows the no-details dialog. This
            // happens whether the response came from the cache or the server.
            data_model.deleteByNameAndRequest(method_name, request);
            application_details_container.setVisibility(View.GONE);
            showNoDetailDialog();
        }
    }

    /**
     * Must run before any response is handled, because the handler calls detailsAdapter and
     * application_details_container.
     */
    private void setUpLayout(View layout) {
        // views
        application_details_container = layout.findViewById(R.id.application_details_container);

        // setup list view
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        // The adapter is created only while the fragment is attached, since the layout manager
        // needs the activity as context.
        if (getActivity() != null && Objects.requireNonNull(getActivity()) != null) {
            // creates a vertical Linear Layout Manager
            LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
            application_details_container.setLayoutManager(mLayoutManager1);
            application_details_container.setItemAnimator(new DefaultItemAnimator());

            // create an Object for Adapter
            detailsAdapter = new ApplicationDetailsAdapter(list);
            // set the adapter object to the Recyclerview
            application_details_container.setAdapter(detailsAdapter);

            // set item click listener for each of the item
            detailsAdapter.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * Shows a customized error Dialog from an error message
     */
    private void showErrorDialog(String message) {

        // create an instance of the DialogHelper and show error dialog
        DialogHelper dialogHelper1 = new DialogHelper();
        // Does nothing when the fragment is detached, so late callbacks show no dialog.
        if (getActivity() != null && Objects.requireNonNull(getActivity()) != null) {
            AlertDialog errorDialog = dialogHelper1.showRetryDialog(getActivity(), message, false, null, true);
            errorDialog.show();
        }
    }

    /**
     * Shows a dialog with a message that no application details were found
     */
    private void showNoDetailDialog() {
        // Closes any earlier no-details dialog before the field is replaced, so at most one of
        // them is open.
        if (noDetailsDialog != null && noDetailsDialog.isShowing()) {
            noDetailsDialog.dismiss();
        }

        // create an instance of the DialogHelper and show the no details dialog
        DialogHelper dialogHelper = new DialogHelper();
        if (getActivity() != null && Objects.requireNonNull(getActivity()) != null) {
            noDetailsDialog = dialogHelper.showFinishDialog(getActivity(), false);
            noDetailsDialog.show();
        }
    }

    /**
     * The order matters: the adapter must exist before getWebServiceParameter may render a cached
     * response and notify it, and credentials must be loaded before the request is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout
        View layout = inflater.inflate(R.layout.application_details_fragment_layout, container, false);

        // set views
        setUpLayout(layout);

        //get logged in user details
        getDataFromDatabase();

        // create web-service parameter
        getWebServiceParameter();

        return layout;
    }

    @Override
    public void onDestroy() {
        // Runs the same cleanup as onDestroyView, so whichever comes first cancels the call; the
        // repeat finds the call already cancelled and the dialog already gone.
        super.onDestroy();

        // cancel web service call
        if (call != null && call.isExecuted()) {
            call.cancel();
        }

        // Dismiss progress Dialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // cancel web service call
        if (call != null && call.isExecuted()) {
            call.cancel();
        }

        // Dismiss progress Dialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
