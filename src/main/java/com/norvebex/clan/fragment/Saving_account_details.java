/*
 * Shows one account's details. When the view is created, the fragment reads the account and type
 * IDs from static DashBoard fields and the stored user and device records, then builds an XML
 * request wrapped in a JSON envelope with an auth header and sends "CustAppLoanDetail". If
 * DataDetails already holds a response for the same method and request, that response is rendered
 * at once and the network call still runs to refresh it. isRecordExist decides whether the spinner
 * and error dialogs appear and whether the stored response is updated or inserted. A view button
 * passes the IDs to the host listener, and any pending call is cancelled on teardown.
 */
package com.norvebex.clan.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvebex.clan.activities.DashBoard;
import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DataDetails;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.DatePickerFragment;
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

public class Saving_account_details extends Fragment {
    private TextView productValueTextView;
    private TextView accountIdValueTextView;
    private TextView noOfInstallmentValueTextView;
    private ImageButton noOfInstallmentViewImageButton;
    private TextView loanSeriesValueTextView;
    private TextView loanAmountValueTextView;
    private TextView repaymentFrequencyValueTextView;
    private TextView installmentAmountValueTextView;
    private TextView principalOutStandingValueTextView;
    private TextView interestOutStandingValueTextView;
    private TextView otherOutStandingValueTextView;
    private TextView loanOutStandingValueTextView;
    private TextView totalAmountPaidValueTextView;
    private ImageButton totalAmountPaidViewImageButton;
    private TextView paymentModeValueTextView;
    private TextView overdueValueTextView;
    private TextView nextDueDateValueTextView;
    private TextView nextDueAmountValueTextView;
    private TableLayout tableLayout;
    /**
     * Held in a field so that onDestroy and onDestroyView can cancel the pending request.
     */
    private Call<String> call;
    private ProgressDialog progressDialog;

    /**
     * Set through setFragmentTransactionListener; it must be set before the view button is tapped,
     * because the click handler calls it without a null check.
     */
    private HomeFragment.FragmentTransactionListener callBack;
    private DataDetails data_model;
    /**
     * Assigned in getWebServiceParameter before any request is sent. True means a stored response
     * was already shown, so the spinner and error dialogs stay silent and a success updates the
     * entry instead of inserting it.
     */
    private Boolean isRecordExist;

    private static final String TAG = Saving_account_details.class.getSimpleName();

    /**
     * Empty until loadData fills them; all are sent as request parameters.
     */
    private String userId = "", deviceNo = "", sessionID = "";
    /**
     * loanSeries stays empty until a successful response is parsed, and it is forwarded when the
     * view button is tapped.
     */
    private String accountId = "", accountTypeId = "", loanSeries = "";



    /**
     * Sends the request and renders the reply through handleLoanAccountDetailsResponse.
     * RetryCallback retries up to ApiClient.maxRetries times before onFailedAfterRetry runs. A
     * blocking spinner is shown only when no stored response is on screen.
     */
    private void callServerForLoanDetails(String applicationDetails, final String method_name, final String Auth) {
        if (!isRecordExist) {
            if (getActivity() != null)
                if(Objects.requireNonNull(getActivity()) != null){
                    progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog
                            .setMessage(getActivity().getResources().getString(
                                    R.string.loading_prompt));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
        }
        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + applicationDetails);
            Log.d(TAG, "Method Name :: " + method_name);
        }
        call = ApiClient.createApi().CustAppLoanDetail(Auth, ApiSecurity.defaultEndpoint, applicationDetails);
        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A call cancelled during teardown, or a failure while stored data is already
                // displayed, ends quietly with no dialog.
                if (call.isCanceled() || isRecordExist) {
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Failures with an underlying cause get a message mapped by ApiErrorMessages;
                // others get the generic text.
                if (t.getCause() != null) {
                    String error = ApiErrorMessages.errorMessage(t);
                    showErrorDialog(error);
                } else {
                    showErrorDialog(" Invalid response from Server");
                }
            }


            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The spinner was created only in the uncached case, so it is dismissed only then.
                if (!isRecordExist) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                try {
                    // A 200 reply goes straight to the parser. If its body is null, requireNonNull
                    // in the parser throws, and the catch below handles it.
                    if (response.isSuccessful() && response.code() == 200) {
                        handleLoanAccountDetailsResponse(response.body(), method_name, applicationDetails);
                        if (AppLogger.debugMode) {
                            Log.d(TAG, response.body());
                        }
                    } else if (response.code() == 200 && response.body() == null) {
                        //if response 200 but no any data then data is invalid
                        if (!isRecordExist) {
                            showErrorDialog(" Invalid response from Server");
                        }
                    } else {
                        if (!isRecordExist) {
                            showErrorDialog(ApiErrorMessages.httpStatusMessage(response.code()));
                        }
                    }
                } catch (Exception e) {
                    // Parse errors in the uncached case drop any stored entry and report an error.
                    // With stored data shown, they are only logged, so the earlier display stays.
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
     * Requires loadData to have run first, since it reads the IDs and data_model. Builds the
     * request, tries the stored copy, then always goes to the network.
     */
    private void getWebServiceParameter() {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new NameValuePair("UserID", userId));
        pairs.add(new NameValuePair("DeviceNo", deviceNo));
        pairs.add(new NameValuePair("SessionID", sessionID));
        pairs.add(new NameValuePair("AccountID", accountId));
        pairs.add(new NameValuePair("AccountTypeID", accountTypeId));
        String method_name = "CustAppLoanDetail";
        String application_details = ApiSecurity.buildXmlRequest(method_name, pairs);

        // Turns escaped angle brackets from buildXmlRequest back into raw ones before the XML is
        // wrapped in the JSON envelope.
        application_details = application_details.replace("&lt;", "<");
        application_details = application_details.replace("&gt;", ">");
        application_details = ApiSecurity.buildJsonEnvelope(method_name, application_details);
        // The header is computed over the final envelope, so it must come after the replacements
        // and the wrapping. It is then prefixed with the API key and one space.
        String Auth = ApiSecurity.buildAuthHeader(application_details);
        Auth = ApiKeys.apiKey + " " + Auth;
        // The cache key is the method name plus the whole envelope string, so a change in any
        // parameter, such as a new session ID, misses the stored entry.
        isRecordExist = data_model.exists(method_name, application_details);
        if (isRecordExist) {
            // The stored response is rendered immediately. A failure here is only logged, and the
            // server call below still runs.
            String response = data_model.getResponse(method_name, application_details);
            try {
                handleLoanAccountDetailsResponse(response, method_name, application_details);
            } catch (Exception e) {
                AppLogger.getInstance().logError(e.getMessage(), TAG);
            }
        }
        callServerForLoanDetails(application_details, method_name, Auth);
    }

    /**
     * Parses the quoted JSON reply, reads a status from its embedded "Response" XML, and on
     * success stores the reply and fills the views from the embedded "LoanDetails" XML. It throws
     * on malformed input, and callers catch that.
     */
    private void handleLoanAccountDetailsResponse(String response, String method_name, String application_details) throws Exception {

        String status = "";
        String errMsg = "";
        // Drops the first and last characters (the surrounding quotes), then removes every
        // backslash. For example, "{\"Response\":\"<Response>..\"}" becomes
        // {"Response":"<Response>.."}. Input shorter than two characters makes substring throw.
        String output = Objects.requireNonNull(response).substring(1, response.length() - 1);
        String backslash = Pattern.quote("\\");
        String jsonResponse = output.replaceAll(backslash, "");

        JSONObject jsonObject = new JSONObject(jsonResponse);
        String Response = jsonObject.getString("Response");
        if (AppLogger.debugMode) {
            Log.d(TAG, jsonResponse);
        }
        XmlParser xmlParser = new XmlParser();

        Document doc = xmlParser.parseXml(Response);
        NodeList nodeList = doc.getElementsByTagName("Response");
        // If several Response elements exist, the last one's Status and ErrMsg win. If there are
        // none, status stays empty and the final else branch runs.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element element = (Element) nodeList.item(i);
            status = xmlParser.getTagValue(element, "Status");
            errMsg = xmlParser.getTagValue(element, "ErrMsg");
        }
        // The raw reply is stored before the details are parsed. If that parsing then throws on
        // the network path without stored data, the caller's catch deletes the entry again.
        if (status.equalsIgnoreCase("1")) {

            if (isRecordExist) {
                //update record
                data_model.update(new DataDetails(method_name, application_details, response));
            } else {
                data_model.insert(new DataDetails(method_name, application_details, response));
            }

            // Each LoanDetails element writes to the same views, so the last element is what
            // remains visible.
            Response = jsonObject.getString("LoanDetails");
            doc = xmlParser.parseXml(Response);
            NodeList nodeList1 = doc.getElementsByTagName("LoanDetails");
            for (int i = 0; i < nodeList1.getLength(); i++) {
                Element element = (Element) nodeList1.item(i);
                String productID = xmlParser.getTagValue(element, "ProductID");
                String AccountID = xmlParser.getTagValue(element, "AccountID");
                loanSeries = xmlParser.getTagValue(element, "LoanSeries");
                String LoanAmount = xmlParser.getTagValue(element, "LoanAmount");
                // Amount fields go through CommonUtils.formatAmount with argument 3 and then get
                // the currency symbol and a space in front.
                LoanAmount = CommonUtils.formatAmount(LoanAmount, 3);
                LoanAmount = CommonUtils.currencySymbol + " " + LoanAmount;
                String balance = xmlParser.getTagValue(element, "Balance");
                String RepaymentFrequency = xmlParser.getTagValue(element, "RepaymentFrequency");
                String InstallmentAmount = xmlParser.getTagValue(element, "InstallmentAmount");
                InstallmentAmount = CommonUtils.formatAmount(InstallmentAmount, 3);
                InstallmentAmount = CommonUtils.currencySymbol + " " + InstallmentAmount;
                String OutstandingPrincipal = xmlParser.getTagValue(element, "OutstandingPrincipal");
                OutstandingPrincipal = CommonUtils.formatAmount(OutstandingPrincipal, 3);
                OutstandingPrincipal = CommonUtils.currencySymbol + " " + OutstandingPrincipal;
                String OutstandingInterest = xmlParser.getTagValue(element, "OutstandingInterest");
                OutstandingInterest = CommonUtils.formatAmount(OutstandingInterest, 3);
                OutstandingInterest = CommonUtils.currencySymbol + " " + OutstandingInterest;
                String OtherOutstanding = xmlParser.getTagValue(element, "OtherOutstanding");
                OtherOutstanding = CommonUtils.formatAmount(OtherOutstanding, 3);
                OtherOutstanding = CommonUtils.currencySymbol + " " + OtherOutstanding;
                String TotalPaidAmount = xmlParser.getTagValue(element, "TotalPaidAmount");
                TotalPaidAmount = CommonUtils.formatAmount(TotalPaidAmount, 3);
                TotalPaidAmount = CommonUtils.currencySymbol + " " + TotalPaidAmount;
                String PaymentMode = xmlParser.getTagValue(element, "PaymentMode");
                String ODAmount = xmlParser.getTagValue(element, "ODAmount");
                ODAmount = CommonUtils.formatAmount(ODAmount, 3);
                ODAmount = CommonUtils.currencySymbol + " " + ODAmount;
                String NextInstallment = xmlParser.getTagValue(element, "NextInstallmentDate");
                // The next installment date is reformatted by DatePickerFragment.formatDate
                // instead of the amount formatter.
                NextInstallment = DatePickerFragment.formatDate(NextInstallment);
                String NextDueAmount = xmlParser.getTagValue(element, "NextDueAmount");
                NextDueAmount = CommonUtils.formatAmount(NextDueAmount, 3);
                NextDueAmount = CommonUtils.currencySymbol + " " + NextDueAmount;
                String outstandingbalance = xmlParser.getTagValue(element, "OutstandingBalance");
                outstandingbalance = CommonUtils.formatAmount(outstandingbalance, 3);
                outstandingbalance = CommonUtils.currencySymbol + " " + outstandingbalance;
                productValueTextView.setText(productID);
                accountIdValueTextView.setText(AccountID);
                // Balance is shown as received, without the amount formatting or currency symbol.
                noOfInstallmentValueTextView.setText(balance);

                // setLayout hides the table, and it becomes visible only after at least one detail
                // element has been rendered.
                tableLayout.setVisibility(View.VISIBLE);
            }
        } else if (status.equalsIgnoreCase("0") && errMsg.trim().length() > 0) {
            // Server errors are surfaced only when no stored data is on screen. The stale entry
            // for this request is removed first.
            if (!isRecordExist) {
                data_model.deleteByNameAndRequest(method_name, application_details);
                // Messages that match the blocked texts exactly, or contain any of the three error
                // fragments, are replaced by a generic custom message. All other messages are
                // shown verbatim.
                if (errMsg.equalsIgnoreCase(getString(R.string.blocked_error))
                        || errMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate))
                        || errMsg.contains(getString(R.string.bit_part_error_part_1))
                        || errMsg.contains(getString(R.string.bit_part_error_part_2))
                        || errMsg.contains(getString(R.string.bit_part_error_part_3))) {
                    showErrorDialog(getString(R.string.custom_error_msg));
                } else {
                    showErrorDialog(errMsg);
                }

            }
        } else {
            // Any other status, including an empty one or "0" with a blank message, is treated as
            // an invalid response.
            if (!isRecordExist) {
                data_model.deleteByNameAndRequest(method_name, application_details);
                showErrorDialog(" Invalid response from Server");
            }

        }

    }

    /**
     * Takes the account and type IDs from DashBoard's static title fields as they are at creation
     * time, along with the stored user and device records. It also creates the DataDetails
     * instance used as the response cache.
     */
    private void loadData() {
        accountId = DashBoard.pageTitle;
        accountTypeId = DashBoard.pageSubtitle;
        UserDetail user = new UserDetail().loadUser();
        userId = user.getUserName();
        sessionID = user.getSessionId();

        DeviceAppDetails deviceAppDetails = new DeviceAppDetails().load();
        deviceNo = deviceAppDetails.getDeviceId();
        data_model = new DataDetails();
    }

    /**
     * The listener opens "SB_TRX_Details" only when both IDs are non-empty and the fragment is
     * attached. loanSeries may still be empty if no response has been parsed yet.
     */
    private void onClick() {
        noOfInstallmentViewImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountId != null && accountId.length() > 0 &&
                        accountTypeId != null && accountTypeId.length() > 0 &&
                        getActivity() != null)
                    callBack.onFragmentRequested("SB_TRX_Details", accountId, accountTypeId, loanSeries);
            }
        });
    }

    /**
     * Binds the views the parser writes to and hides the detail table until data arrives.
     */
    private void setLayout(View view) {
        productValueTextView = (TextView) view.findViewById(R.id.product_value);
        accountIdValueTextView = (TextView) view.findViewById(R.id.account_id_value);
        noOfInstallmentValueTextView = (TextView) view.findViewById(R.id.number_installment_value);
        noOfInstallmentViewImageButton = (ImageButton) view.findViewById(R.id.number_installment_view);


        tableLayout = (TableLayout) view.findViewById(R.id.table_layout_loan_detail);
        tableLayout.setVisibility(View.GONE);

    }

    private void showErrorDialog(String error) {
        DialogHelper helper = new DialogHelper();
        // Uses getContext(), so it depends on the fragment still being attached when a callback
        // reports an error.
        helper.showRetryDialog(getContext(), error, false, null, true).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: loadData supplies the IDs and cache, and setLayout must bind the views
        // before getWebServiceParameter, because a stored response is rendered synchronously into
        // them.
        View view = inflater.inflate(R.layout.saving_account_details, container, false);
        loadData();
        setLayout(view);
        getWebServiceParameter();
        onClick();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a call that has been enqueued is cancelled. The cancelled callback then sees
        // isCanceled() and shows no dialog.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same cancellation runs when only the view is torn down, so a late response cannot
        // write to views that are no longer bound.
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Must be called by the host before the user taps the view button.
     */
    public void setFragmentTransactionListener(HomeFragment.FragmentTransactionListener callBack) {
        this.callBack = callBack;
    }
}
