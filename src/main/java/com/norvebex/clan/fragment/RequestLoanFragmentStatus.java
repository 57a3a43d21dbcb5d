/*
 * Lists the loan requests made for one client and lets the user delete one of them with a remark.
 * When the view is created, it reads the client's details from the arguments and the user, session
 * and device from local storage. It then builds a signed request, shows any cached reply to that
 * exact request straight away, and asks the server; a good server reply rebuilds the list and
 * refreshes the cache. Tapping a row opens a bottom sheet, and confirming with a remark sends a
 * delete request; a successful delete reloads the list. The deleteRecord flag tells the retry
 * dialog which request to repeat, and a non-null context marks that the view is alive.
 */
package com.norvebex.clan.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.adapters.RequestLoanStatusAdapter;
import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DataDetails;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.interfaces.RetryListener;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.clan.view_models.Request_Loan_Model;
import com.norvebex.samasta.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Response;

public class RequestLoanFragmentStatus extends Fragment implements RetryListener {
    private static final String TAG = RequestLoanFragmentStatus.class.getSimpleName();
    private DataDetails dataDetails;
    /**
     * Set each time the status request is built. The reply handler reads it to choose between
     * updating and inserting the cache row, and to decide whether errors are shown.
     */
    private Boolean isRecordExist;
    /**
     * Assigned in setLayout and cleared in onDestroyView. Progress and error dialogs are shown
     * only while it is non-null.
     */
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Holds the latest enqueued call so onDestroyView can cancel it. Every new request overwrites
     * it.
     */
    private Call<String> call;
    /**
     * Index 0 always holds a header row built from label strings. Real requests start at index 1.
     */
    private ArrayList<Request_Loan_Model> requestLoanModel;

    private RequestLoanStatusAdapter requestLoanStatusAdapter;
    private RecyclerView recyclerView;


    private String userId = "";
    private String deviceNo = "";
    private String sessionID = "";
    /**
     * Keys under which the client's details are read from the fragment arguments.
     */
    final String ClientID = "ClientID";
    final String ClientName = "ClientName";
    final String MobileNo = "MobileNo";

    private String clientID = "", clientName = "", mobileNo = "";

    /**
     * True while the last request built was a delete. onRetry reads it to repeat the matching
     * request.
     */
    private boolean deleteRecord = false;
    /**
     * Filled from the bottom sheet just before a delete is built. They keep their values, so a
     * retry resends the same request ID and remark.
     */
    private String eRequestID = "", StatusRemarks = "";



    /**
     * Sends the delete request and hands a successful body to handleLoanRequestDeleteResponse. A
     * non-cancelable progress dialog covers the wait, but only while the view is alive.
     */
    private void callServerForRequestLoanDelete(String applicationDetails, String method_name, String auth) {
        if (context != null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.loading_prompt));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + applicationDetails);
            Log.d(TAG, "Method Name :: " + method_name);
        }

        // Both delete and status use the same endpoint method. The operation is chosen by the
        // method name that buildJsonEnvelope placed inside the body.
        call = ApiClient.createApi().CustAppContactDetail(auth, ApiSecurity.defaultEndpoint, applicationDetails);
        // The callback gets the call and ApiClient.maxRetries. onFailedAfterRetry handles the
        // failure that ends the attempts.
        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {

            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable e) {
                // A cancelled call comes from onDestroyView, when no dialog may be built.
                if (!call.isCanceled()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A throwable with a cause is turned into readable text by ApiErrorMessages.
                    // Without a cause, the generic message is used.
                    if (e.getCause() != null) {
                        String errorMessage = ApiErrorMessages.errorMessage(e);
                        showErrorDialog(errorMessage);
                    } else {
                        showErrorDialog(" Invalid response from Server");
                    }
                }
            }


            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is dismissed before parsing, so it closes even if the handler throws.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    if (response.isSuccessful() && response.code() == 200) {
                        String responseData = response.body();
                        handleLoanRequestDeleteResponse(responseData);
                        if (AppLogger.debugMode) {
                            Log.d(TAG, responseData);
                        }
                    } else {
                        if (response.code() == 200 && response.body() == null) {
                            showErrorDialog(" Invalid response from Server");
                        } else {
                            // Any other status code is mapped to user text by
                            // ApiErrorMessages.httpStatusMessage.
                            String errorCodeMsg = ApiErrorMessages.httpStatusMessage(response.code());
                            showErrorDialog(errorCodeMsg);
                        }

                    }
                } catch (Exception e) {
                    // Any parsing failure ends here with the generic message and a log entry. This
                    // includes a null body rejected by requireNonNull and malformed JSON or XML.
                    showErrorDialog(" Invalid response from Server");
                    AppLogger.getInstance().logError(e.getMessage(), TAG);

                }
            }
        });
    }

    /**
     * Works like the delete call, but also passes the method name and request string on, because
     * the handler uses them as the cache key.
     */
    private void callServerForRequestLoanStatus(String applicationDetails, String method_name, String auth) {
        if (context != null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.loading_prompt));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + applicationDetails);
            Log.d(TAG, "Method Name :: " + method_name);
        }

        call = ApiClient.createApi().CustAppContactDetail(auth, ApiSecurity.defaultEndpoint, applicationDetails);
        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {

            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable e) {
                if (!call.isCanceled()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (e.getCause() != null) {
                        String errorMessage = ApiErrorMessages.errorMessage(e);
                        showErrorDialog(errorMessage);
                    } else {
                        showErrorDialog(" Invalid response from Server");
                    }

                }
            }


            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    if (response.isSuccessful() && response.code() == 200) {
                        String responseData = response.body();
                        // method_name and applicationDetails must be the same strings used for the
                        // cache lookup, or update and delete miss the row.
                        handleLoanRequestStatusResponse(responseData, method_name, applicationDetails);
                        if (AppLogger.debugMode) {
                            Log.d(TAG, responseData);
                        }
                    } else {
                        if (response.code() == 200 && response.body() == null) {
                            showErrorDialog(" Invalid response from Server");
                        } else {
                            String errorCodeMsg = ApiErrorMessages.httpStatusMessage(response.code());
                            showErrorDialog(errorCodeMsg);
                        }

                    }
                } catch (Exception e) {
                    showErrorDialog(" Invalid response from Server");
                    AppLogger.getInstance().logError(e.getMessage(), TAG);

                }
            }
        });
    }


    /**
     * Turns a server timestamp into day/month/year followed by the time. For input shaped
     * YYYY-MM-DDThh:mm:ss+zz:zz the result is DD/MM/YYYY hh:mm:ss. Blank input returns "". Input
     * that can't be cut up also returns "" through the catch. A null argument throws, because trim
     * runs outside the try.
     */
    public static String convertWorkingDate(String serverDate) {
        if (serverDate.trim().length() > 0) {
            try {
                // The time is the text between 'T' and '+', so the zone offset is dropped. Without
                // a '+', indexOf gives -1, substring throws, and the method returns "".
                String time = serverDate.substring(serverDate.indexOf('T') + 1, serverDate.indexOf('+'));
                String date = serverDate.substring(0, serverDate.indexOf("T"));
                String year = date.substring(0, date.indexOf("-"));
                // If the two hyphens are two positions apart, as in YYYY-M-DD, the month is one
                // character, substring(5,6); otherwise two, substring(5,7). Both forms assume a
                // four-digit year.
                String month = date.lastIndexOf('-') - date.indexOf("-") == 2 ? date.substring(5, 6) : date.substring(5, 7);
                // The day is whatever follows the last hyphen of the date part, so one or two
                // digits both work.
                String day = date.substring(date.lastIndexOf('-') + 1);
                return day + "/" + month + "/" + year + " " + time;
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Without arguments the three fields keep their empty-string defaults.
     */
    private void getDataFromArguments() {
        if (getArguments() != null) {
            clientID = getArguments().getString(ClientID);
            clientName = getArguments().getString(ClientName);
            mobileNo = getArguments().getString(MobileNo);
        }
    }

    /**
     * Must run before any request is built, because userId, sessionID and deviceNo go into every
     * request. The new DataDetails here serves only as the handle for cache lookups and writes.
     */
    private void getDataFromDatabase() {
        UserDetail userDetail = new UserDetail().loadUser();
        userId = userDetail.getUserName();
        sessionID = userDetail.getSessionId();

        DeviceAppDetails deviceDetail = new DeviceAppDetails().load();
        deviceNo = deviceDetail.getDeviceId();
        dataDetails = new DataDetails();
    }

    private void getRequestLoanDeleteWebServiceParameter() {
        // Set first so a retry after any failure rebuilds this delete rather than the status
        // request.
        deleteRecord = true;
        String method_name = "DelCustAppRequestProd";
        ArrayList<NameValuePair> queryNameValuePair;
        queryNameValuePair = new ArrayList<>();
        queryNameValuePair.add(new NameValuePair("UserID", userId));
        queryNameValuePair.add(new NameValuePair("DeviceNo", deviceNo));
        queryNameValuePair.add(new NameValuePair("SessionID", sessionID));
        queryNameValuePair.add(new NameValuePair("RequestID", eRequestID));
        // The status ID sent is always the fixed value "DEL"; the request ID and remark come from
        // the bottom sheet.
        queryNameValuePair.add(new NameValuePair("RequestStatusID", "DEL"));
        queryNameValuePair.add(new NameValuePair("StatusRemarks", StatusRemarks));
        String reqXml = ApiSecurity.buildXmlRequest(method_name, queryNameValuePair);

        // Escaped angle brackets in the built XML are turned back into literal brackets, so the
        // envelope carries the XML as raw markup.
        String sanitizedXMl = reqXml.replace("&lt;", "<");
        String completeReqXml = sanitizedXMl.replace("&gt;", ">");
        String finalReqJsonString = ApiSecurity.buildJsonEnvelope(method_name, completeReqXml);

        // The auth hash is computed over the exact final body. Any change to the body after this
        // line would leave the header no longer matching what is sent.
        String hashcode = ApiSecurity.buildAuthHeader(finalReqJsonString);
        String auth = ApiKeys.apiKey + " " + hashcode;
        callServerForRequestLoanDelete(finalReqJsonString, method_name, auth);
    }


    /**
     * Builds the status request for the current client, shows a cached reply if one exists, then
     * always asks the server as well.
     */
    private void getRequestLoanStatusWebServiceParameter() {
        // Cleared so a retry after this request repeats the status request, not a delete.
        deleteRecord = false;
        String method_name = "GetCustAppRequestProd";
        ArrayList<NameValuePair> queryNameValuePair;
        queryNameValuePair = new ArrayList<>();
        queryNameValuePair.add(new NameValuePair("UserID", userId));
        queryNameValuePair.add(new NameValuePair("DeviceNo", deviceNo));
        queryNameValuePair.add(new NameValuePair("SessionID", sessionID));
        queryNameValuePair.add(new NameValuePair("ClientID", clientID));
        String reqXml = ApiSecurity.buildXmlRequest(method_name, queryNameValuePair);

        String sanitizedXMl = reqXml.replace("&lt;", "<");
        String completeReqXml = sanitizedXMl.replace("&gt;", ">");
        String finalReqJsonString = ApiSecurity.buildJsonEnvelope(method_name, completeReqXml);

        String hashcode = ApiSecurity.buildAuthHeader(finalReqJsonString);
        String auth = ApiKeys.apiKey + " " + hashcode;

        // The cache key is the method name plus the whole request string, which contains user,
        // device, session and client IDs. A hit therefore comes only from an identical earlier
        // request.
        isRecordExist = dataDetails.exists(method_name, finalReqJsonString);

        // The cached reply is rendered at once, and its errors are only logged. The server call
        // below still runs and rebuilds the list when it answers.
        if (isRecordExist) {
            String recordFromDatabase = dataDetails.getResponse(method_name, finalReqJsonString);
            try {
                handleLoanRequestStatusResponse(recordFromDatabase, method_name, finalReqJsonString);
            } catch (Exception e) {
                AppLogger.getInstance().logError(e.getMessage(), TAG);
            }
        }

        callServerForRequestLoanStatus(finalReqJsonString, method_name, auth);

    }


    /**
     * Unwraps the reply: it strips the outer quote characters, removes backslashes, parses the
     * JSON, then parses the XML held in its Response field. A Status of "1" means the delete
     * succeeded.
     */
    private void handleLoanRequestDeleteResponse(String responseData) throws Exception {
        String status = "", errMsg = "";
        // Assumes the body is wrapped in one character on each side. A body shorter than two
        // characters throws, and the caller shows the generic error.
        String jsonResponse = Objects.requireNonNull(responseData).substring(1, responseData.length() - 1); // to remove first and last double quotes
        String removeBackSlash = Pattern.quote("\\");
        // Every backslash is removed, not only those before quotes, so the JSON escapes become
        // plain quotes that JSONObject can read.
        jsonResponse = jsonResponse.replaceAll(removeBackSlash, "");
        JSONObject jsonObject = new JSONObject(jsonResponse);
        String RESPONSE_DETAILS = jsonObject.getString("Response");
        if (AppLogger.debugMode) {
            Log.d(TAG, jsonResponse);
        }
        XmlParser xmlParser = new XmlParser();
        Document doc = xmlParser.parseXml(RESPONSE_DETAILS);
        NodeList nodes = doc.getElementsByTagName("Response");
        // If there are several Response elements, only the last one's values survive. If there are
        // none, status stays "" and the error branch runs.
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            status = xmlParser.getTagValue(element, "Status");
            errMsg = xmlParser.getTagValue(element, "ErrMsg");
        }
        if (status.equalsIgnoreCase("1")) {
            Toast.makeText(context, getString(R.string.loan_application_delete_successful), Toast.LENGTH_LONG).show();
            // Reloads the list from the server. This also sets deleteRecord back to false.
            getRequestLoanStatusWebServiceParameter();
        } else {
            // The retry offered by this dialog repeats the delete, because deleteRecord is still
            // true.
            showErrorDialog(errMsg.length() > 0 ? errMsg : " Invalid response from Server");
        }
    }

    /**
     * Parses a status reply, whether cached or live, the same way as the delete reply. On success
     * it stores the reply in the cache and rebuilds the list; on failure it may clear the cache
     * row and show an error.
     */
    private void handleLoanRequestStatusResponse(String responseData, String method_name, String finalReqJsonString) throws Exception {
        String jsonResponse = Objects.requireNonNull(responseData).substring(1, responseData.length() - 1); // to remove first and last double quotes
        String removeBackSlash = Pattern.quote("\\");
        jsonResponse = jsonResponse.replaceAll(removeBackSlash, "");
        JSONObject jsonObject = new JSONObject(jsonResponse);
        String RESPONSE_DETAILS = jsonObject.getString("Response");
        if (AppLogger.debugMode) {
            Log.d(TAG, jsonResponse);
        }
        XmlParser xmlParser = new XmlParser();
        Document doc = xmlParser.parseXml(RESPONSE_DETAILS);
        NodeList nodes = doc.getElementsByTagName("Response");
        String status = "", errMsg = "";
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            status = xmlParser.getTagValue(element, "Status");
            errMsg = xmlParser.getTagValue(element, "ErrMsg");
        }
        if (status.equalsIgnoreCase("1")) {
            // isRecordExist keeps the value set when the request was built. A live reply that
            // follows a cache hit therefore updates that row, and a first reply inserts one.
            if (isRecordExist) {
                dataDetails.update(new DataDetails(method_name, finalReqJsonString, responseData));
            } else {
                dataDetails.insert(new DataDetails(method_name, finalReqJsonString, responseData));
            }

            // The rows come from a separate RequestDetails field of the same JSON object, which
            // itself holds XML.
            doc = xmlParser.parseXml(jsonObject.getString("RequestDetails"));
            nodes = doc.getElementsByTagName("RequestDetails");
            // The list is cleared and the header added back first. Without this, the cached pass
            // and the live pass would stack duplicate rows.
            requestLoanModel.clear();
            requestLoanModel.add(new Request_Loan_Model(getString(R.string.ref_no), getString(R.string.clientId_new), getString(R.string.client_name),
                    getString(R.string.mobile_number), "", getString(R.string.product1), "", getString(R.string.product2),
                    getString(R.string.request_remark), "", getString(R.string.eng_loan_status),
                    getString(R.string.request_status_on), getString(R.string.status_remark), getString(R.string.created_on), "0"));

            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                String RequestID, ClientID, RequestProductID, RequestProductDescription, RequestProductID1, RequestProductDescription1,
                        RequestRemarks, RequestStatusID, RequestStatusDescription, RequestStatusOn, StatusRemarks, CreatedOn;
                RequestID = xmlParser.getTagValue(element, "RequestID");
                // Elements with an empty RequestID add no row.
                if (RequestID.length() > 0) {
                    ClientID = xmlParser.getTagValue(element, "ClientID");
                    RequestProductID = xmlParser.getTagValue(element, "RequestProductID");
                    RequestProductDescription = xmlParser.getTagValue(element, "RequestProductDescription");
                    RequestProductID1 = xmlParser.getTagValue(element, "RequestProductID1");
                    RequestProductDescription1 = xmlParser.getTagValue(element, "RequestProductDescription1");
                    RequestRemarks = xmlParser.getTagValue(element, "RequestRemarks");
                    RequestStatusID = xmlParser.getTagValue(element, "RequestStatusID");
                    RequestStatusDescription = xmlParser.getTagValue(element, "RequestStatusDescription");
                    RequestStatusOn = xmlParser.getTagValue(element, "RequestStatusOn");
                    RequestStatusOn = convertWorkingDate(RequestStatusOn);
                    StatusRemarks = xmlParser.getTagValue(element, "StatusRemarks");
                    CreatedOn = xmlParser.getTagValue(element, "CreatedOn");
                    CreatedOn = convertWorkingDate(CreatedOn);
                    // Client name and mobile number come from the arguments, not from the reply.
                    // Every row starts with its selection flag at "0".
                    requestLoanModel.add(new Request_Loan_Model(RequestID, ClientID, clientName, mobileNo, RequestProductID, RequestProductDescription, RequestProductID1,
                            RequestProductDescription1, RequestRemarks, RequestStatusID, RequestStatusDescription, RequestStatusOn, StatusRemarks, CreatedOn, "0"));
                    if (AppLogger.debugMode) {
                        Log.d(TAG, "RequestID :: " + eRequestID);
                        Log.d(TAG, "requestLoanModel :: " + requestLoanModel.size());
                    }
                }
            }
            // A single notify redraws the whole rebuilt list, since both rows and header were
            // replaced.
            requestLoanStatusAdapter.notifyDataSetChanged();
        } else {
            // When a cached reply exists, both failure branches stay silent, so the rows from the
            // cache stay on screen without an error.
            if (status.equalsIgnoreCase("0") && errMsg.trim().length() > 0) {
                if (!isRecordExist) {
                    // Removes any cache row stored under this method name and request string
                    // before the error is shown.
                    dataDetails.deleteByNameAndRequest(method_name, finalReqJsonString);
                    // Known blocking messages, matched exactly or by one of three fragments, are
                    // replaced by one custom message. Any other error text is shown as the server
                    // sent it.
                    boolean isBlockedMessage = (errMsg.equalsIgnoreCase(getString(R.string.blocked_error)))
                            || (errMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)))
                            || (errMsg.contains(getString(R.string.bit_part_error_part_1))) || (errMsg.contains(getString(R.string.bit_part_error_part_2))) || (errMsg.contains(getString(R.string.bit_part_error_part_3)));
                    String err = isBlockedMessage ? getString(R.string.custom_error_msg) : errMsg;
                    showErrorDialog(err);
                }
            } else {
                if (!isRecordExist) {
                    dataDetails.deleteByNameAndRequest(method_name, finalReqJsonString);
                    showErrorDialog(" Invalid response from Server");
                }
            }
        }
    }


    /**
     * If any character in the inserted chunk is a surrogate or belongs to the other-symbol
     * category, the whole chunk is rejected by returning "". Returning null keeps the input as
     * typed. A pasted word followed by an emoji is therefore dropped entirely, because the emoji
     * arrives as a surrogate pair.
     */
    private static class EmojiExcludeFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    }

    /**
     * Sets context before anything else, because setUpRecyclerView and every dialog check it. The
     * header row must be in the list before the adapter is created from that list.
     */
    private void setLayout(View view) {
        context = getContext();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // clientID, clientName and mobileNo must already be read from the arguments, since they
        // are shown here.
        TextView clientId = (TextView) view.findViewById(R.id.request_loan_client_id);
        TextView clientName = (TextView) view.findViewById(R.id.request_loan_client_name);
        TextView clientNumber = (TextView) view.findViewById(R.id.request_loan_client_mobile);
        clientId.setText(clientID);
        clientName.setText(this.clientName);
        clientNumber.setText(mobileNo);
        requestLoanModel = new ArrayList<>();
        requestLoanModel.add(new Request_Loan_Model(getString(R.string.ref_no), getString(R.string.clientId_new), getString(R.string.client_name),
                getString(R.string.mobile_number), "", getString(R.string.product1), "", getString(R.string.product2),
                getString(R.string.request_remark), "", getString(R.string.eng_loan_status),
                getString(R.string.request_status_on), getString(R.string.status_remark), getString(R.string.created_on), "0"));

        setUpRecyclerView();
        Button requestDelete = view.findViewById(R.id.request_loan_delete);
        // The button starts hidden. Deleting goes through the bottom sheet opened by tapping a
        // row.
        requestDelete.setVisibility(View.GONE);
        requestDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelected = false;
                // Index 0 is skipped because it is the header row. The scan stops at the first row
                // whose selection flag is "1".
                for (int i = 0; i < requestLoanModel.size(); i++) {
                    if (i != 0) {
                        String isSelect = requestLoanModel.get(i).getIsSelected();
                        if (isSelect.equalsIgnoreCase("1")) {
                            isSelected = true;
                            break;
                        }
                    }
                }
                if (!isSelected) {
                    new CommonUtils(context).showAlert(getResources().getString(R.string.request_loan_help_text),
                            getString(R.string.please_select_one_loan_application));
                } else {
                    Toast.makeText(context, "Call Web Service For Delete", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Runs only with a context. The adapter gets the same list instance that the reply handler
     * clears and refills, so notifyDataSetChanged is enough to show new rows.
     */
    private void setUpRecyclerView() {

        if (context != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            requestLoanStatusAdapter = new RequestLoanStatusAdapter(requestLoanModel, context);
            recyclerView.setAdapter(requestLoanStatusAdapter);

            requestLoanStatusAdapter.setOnItemClickListener(new RequestLoanStatusAdapter.OnRequestLoanItemClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onItemClick(int position, View view) {
                    Request_Loan_Model requestLoanModel1 = requestLoanModel.get(position);
                    View view1 = getLayoutInflater().inflate(R.layout.bottom_sheet_delete, null, false);
                    BottomSheetDialog dialog = new BottomSheetDialog(Objects.requireNonNull(getContext()));
                    dialog.setContentView(view1);

                    TextView textView = view1.findViewById(R.id.delete_heading);
                    // The heading names both products of the tapped row in the confirmation
                    // question.
                    textView.setText(getString(R.string.delete_request_loan) + " " + requestLoanModel1.getProductDescription1() + " , " + requestLoanModel1.getProductDescription2() + "?");
                    TextInputEditText textInputEditTextRemark = view1.findViewById(R.id.delete_status_remark);
                    // The filters run in order. The first removes anything other than letters,
                    // digits and spaces, the second rejects symbols and surrogates, and the last
                    // caps the remark at 100 characters.
                    textInputEditTextRemark.setFilters(new InputFilter[]{filter_alphanumeric_general, new EmojiExcludeFilter(), new InputFilter.LengthFilter(100)});


                    AppCompatButton cancel = view1.findViewById(R.id.request_loan_cancel);
                    AppCompatButton accept = view1.findViewById(R.id.request_loan_delete);

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    accept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request ID and remark are stored in fields before the request is
                            // built, so onRetry can rebuild the same delete.
                            eRequestID = requestLoanModel1.getRequestID();
                            StatusRemarks = Objects.requireNonNull(textInputEditTextRemark.getText()).toString();
                            // An empty remark blocks the delete and keeps the sheet open. A remark
                            // of spaces alone passes, because the length is checked without
                            // trimming.
                            if (StatusRemarks.length() == 0) {
                                new CommonUtils(context).showAlert(getResources().getString(R.string.request_loan_help_text),
                                        getString(R.string.enter_remark));
                            } else {
                                dialog.dismiss();
                                getRequestLoanDeleteWebServiceParameter();
                            }
                        }
                    });

                    dialog.show();
                }
            });
        }
    }

    /**
     * Passes this fragment as the RetryListener, so the dialog's retry action lands in onRetry.
     * Nothing is shown once the view has been destroyed.
     */
    private void showErrorDialog(String errorMessage) {
        DialogHelper mDialogHelper = new DialogHelper();
        if (context != null) {
            mDialogHelper.showRetryDialog(getActivity(), errorMessage, true, this, false).show();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.request_loan_status, container, false);
    }

    /**
     * Cancels the call under way and clears context, so a reply that still arrives builds no
     * dialog. onViewCreated sets context again and asks for the list anew.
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
        context = null;
    }

    @Override
    public void onRetry() {
        // deleteRecord holds the type of the last request built, so the failed request is the one
        // repeated.
        if (deleteRecord) {
            getRequestLoanDeleteWebServiceParameter();
        } else {
            getRequestLoanStatusWebServiceParameter();
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. Arguments come first because setLayout displays them, stored details
        // come next because every request carries them, and setLayout must run before the request
        // because the reply handler fills requestLoanModel and notifies the adapter it creates.
        getDataFromArguments();
        getDataFromDatabase();
        setLayout(view);
        getRequestLoanStatusWebServiceParameter();
    }

    public void setFragmentTransactionListener(HomeFragment.FragmentTransactionListener fragmentTransactionListener) {
    }

    /**
     * Keeps letters, digits and spaces and removes everything else from the inserted text. For
     * example, typing "a-b c" gives "ab c".
     */
    private final InputFilter filter_alphanumeric_general = new InputFilter() {
        private boolean isCharAllowed(char c) {
            return Character.isLetterOrDigit(c)
                    || String.valueOf(c).equalsIgnoreCase(" ");
        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            boolean keepOriginal = true;
            // Sized to the inserted chunk, which is the largest the filtered text can be.
            StringBuilder sb = new StringBuilder(end - start);
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isCharAllowed(c))
                    sb.append(c);
                else
                    keepOriginal = false;
            }
            // Returning null tells the field to accept the source unchanged, which avoids
            // rebuilding text that needed no filtering.
            if (keepOriginal)
                return null;
            else {
                // For styled input, the spans are copied onto the filtered text so the field keeps
                // the formatting.
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(sb);
                    TextUtils.copySpansFrom((Spanned) source, start, sb
                            .length(), null, sp, 0);
                    return sp;
                } else {
                    return sb;
                }
            }
        }
    };

}
