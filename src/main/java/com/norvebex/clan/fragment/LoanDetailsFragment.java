/*
 * Shows the signed-in customer's loan accounts and, when the stored configuration asks for it,
 * savings accounts as two lists, and opens an account's screen on tap. onCreateView wires the
 * lists, loads user, session and device values, then getWebServiceParameter builds one
 * account-detail request; a stored reply for that same request is shown first, and the server is
 * always called afterwards. handleLoanDetailsResponse parses either source, saves a successful
 * reply and refills both lists in place. The isRecordExist flag decides throughout whether the
 * progress dialog and error dialogs appear, so a screen already filled from storage refreshes
 * silently.
 */
package com.norvebex.clan.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.activities.DashBoard;
import com.norvebex.clan.adapters.AccountIdAdapter;
import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.AccountConfig;
import com.norvebex.clan.data_models.DataDetails;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.interfaces.ItemClickListener;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.clan.view_models.Account_Model;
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

public class LoanDetailsFragment extends Fragment {
    private static final String TAG = LoanDetailsFragment.class.getSimpleName();

    private TextView loan_account,savings_account;
    RecyclerView.LayoutManager accountLayoutManager, savingsLayoutManager;
    private DataDetails data_model;
    /**
     * Null until getWebServiceParameter sets it; true when a stored reply for the current request
     * was found, which suppresses the progress dialog and every error dialog below.
     */
    private Boolean isRecordExist;
    private ProgressDialog progressDialog;
    /**
     * Kept in a field so onDestroy and onDestroyView can cancel the request; onFailedAfterRetry
     * returns early for a cancelled call.
     */
    private Call<String> call;
    private String userId = "";
    private String deviceNo = "";
    private String sessionID = "";
    /**
     * Both lists are final and handed to the adapters, so each response clears and refills them in
     * place rather than replacing them.
     */
    private final ArrayList<Account_Model> loan_accountList = new ArrayList<>();
    private final ArrayList<Account_Model> savings_accountList = new ArrayList<>();

    private RecyclerView loan_account_container,savings_account_container;
    private AccountIdAdapter loanAccountAdapter,savingsAccountAdapter;

    //interface
    private HomeFragment.FragmentTransactionListener callBack;
    /**
     * Set from the first stored account configuration in setSavingsRecyclerView; the savings
     * section is shown only when this is true and the savings list has rows.
     */
    private boolean isSavingsReq = false;

    /**
     * Sends the prepared envelope with the authorization header and hands a 200 body to
     * handleLoanDetailsResponse. The progress dialog blocks the screen only when nothing was shown
     * from storage, and failures after the retry limit or non-200 codes produce dialogs only in
     * that same case.
     */
    private void callServerForLoanDetails(String applicationDetails, String method_name, String authorization) {
        if (!isRecordExist) {
            if (getActivity() != null && getActivity() != null){
                progressDialog = new ProgressDialog(getActivity(),
                        R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(getActivity().getResources()
                        .getString(R.string.loading_prompt));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + applicationDetails);
            Log.d(TAG, "Method Name :: " + method_name);
        }

        // The call is stored before enqueueing so lifecycle callbacks can cancel it while it is in
        // flight.
        call = ApiClient.createApi().CustAppLoanDetail(authorization, ApiSecurity.defaultEndpoint, applicationDetails);
        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // Cancellation comes from onDestroy or onDestroyView, when the activity and views
                // may be gone, so nothing is shown.
                if (call.isCanceled())return;
                if (!isRecordExist) {
                    if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
                    // A throwable with a cause is turned into a message by ApiErrorMessages; one
                    // without a cause gets the generic invalid-response text.
                    if (t.getCause() != null) {
                        String errorMessage = ApiErrorMessages.errorMessage(t);
                        showErrorDialog(errorMessage);
                    } else {
                        showErrorDialog(" " + getActivity().getResources()
                                .getString(R.string.invalid_response_error));
                    }
                }
            }

            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (!isRecordExist) {
                    if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
                }
                try {
                    // A 200 reply goes to handleLoanDetailsResponse; a null body there throws and
                    // lands in the catch below, and any other code gets a message derived from the
                    // status code.
                    if (response.isSuccessful() && response.code() == 200) {
                        String responseData = response.body();
                        handleLoanDetailsResponse(responseData, method_name, applicationDetails);

                        if (AppLogger.debugMode) {
                            Log.d(TAG, response.body());
                        }
                    } else if (response.code() == 200 && response.body() == null) {
                        if (!isRecordExist) {
                            String message = " " + getActivity().getResources()
                                    .getString(R.string.invalid_response_error);
                            showErrorDialog(message);
                        }
                    } else {
                        if (!isRecordExist) {
                            showErrorDialog(ApiErrorMessages.httpStatusMessage(response.code()));
                        }
                    }
                } catch (Exception e) {
                    if (!isRecordExist) {
                        // Clears Loan details from database
                        data_model.deleteByNameAndRequest(method_name, applicationDetails);

                        String message = " " + getActivity().getResources()
                                .getString(R.string.invalid_response_error);
                        showErrorDialog(message);
                    }
                    AppLogger.getInstance().logError(e.getMessage() , TAG);
                }
            }
        });

    }

    /**
     * Must run before getWebServiceParameter: it fills the user ID, session ID and device number
     * used in the request and creates data_model, which the stored-reply lookup needs.
     */
    private void getDataFromDatabase() {
        UserDetail user = new UserDetail().loadUser();
        userId = user.getUserName();
        sessionID = user.getSessionId();
        DeviceAppDetails deviceAppDetails = new DeviceAppDetails().load();
        deviceNo = deviceAppDetails.getDeviceId();
        data_model = new DataDetails();
    }

    /**
     * Builds the CustAppAccountDetail envelope from user ID, device number and session ID, derives
     * the authorization header from it, renders any stored reply for the same method and envelope,
     * then always asks the server for a fresh one.
     */
    private void getWebServiceParameter() {
        String method_name = "CustAppAccountDetail";
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("UserID", userId));
        params.add(new NameValuePair("DeviceNo", deviceNo));
        params.add(new NameValuePair("SessionID", sessionID));

        //Arguments for WebService request.
        String xmlRequest = ApiSecurity.buildXmlRequest(method_name, params);
        // Turns escaped angle brackets back into real ones so the XML request is embedded in the
        // envelope as markup rather than escaped text.
        xmlRequest = xmlRequest.replace("&lt;", "<").replace("&gt;", ">");
        String applicationDetails = ApiSecurity.buildJsonEnvelope(method_name, xmlRequest);
        // The header is computed from the final envelope string, so any change to the envelope
        // must happen before this line.
        String auth = ApiKeys.apiKey + " " + ApiSecurity.buildAuthHeader(applicationDetails);

        // Search for Loan details on database.
        isRecordExist = data_model.exists(method_name, applicationDetails);
        // A stored reply that fails to parse is only logged; isRecordExist stays true, so the
        // server call below still runs with no progress dialog and no error dialogs.
        if (isRecordExist) {
            // Retrieve response data from database
            String responseData = data_model.getResponse(method_name, applicationDetails);
            try {
                handleLoanDetailsResponse(responseData, method_name, applicationDetails);
            } catch (Exception e) {
                AppLogger.getInstance().logError(e.getMessage() , TAG);
            }
        }
        callServerForLoanDetails(applicationDetails, method_name, auth);
    }

    /**
     * Parses a reply from the server or from storage, saves it on success and rebuilds both
     * account lists; on failure it removes the stored entry and shows an error, but only when the
     * screen was not already filled from storage.
     */
    private void handleLoanDetailsResponse(String responseData, String method_name, String applicationDetails) throws Exception {
        // The body is a JSON object wrapped as a quoted string: the first and last characters are
        // dropped and every backslash removed, so "{\"Response\":\"x\"}" becomes {"Response":"x"}.
        String jsonResponse = responseData.substring(1, responseData.length() - 1).replaceAll(Pattern.quote("\\"), "");
        JSONObject jsonObject = new JSONObject(jsonResponse);
        // The Response field holds an XML document whose Response elements carry Status and
        // ErrMsg.
        String response = jsonObject.getString("Response");
        if (AppLogger.debugMode) {
            Log.d(TAG, jsonResponse);
        }

        String status = "", errMsg = "";
        XmlParser parser = new XmlParser();
        Document doc = parser.parseXml(response);
        NodeList nl = doc.getElementsByTagName("Response");

        // With several Response elements the last one's values win; with none, status stays empty
        // and the final else branch treats the reply as invalid.
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            status = parser.getTagValue(e, "Status");
            errMsg = parser.getTagValue(e, "ErrMsg");
        }
        // Status "1" is success: the reply is saved under this method and envelope, updating the
        // row when one was found and inserting one otherwise.
        if (status.equalsIgnoreCase("1")) {
            if (isRecordExist) {
                // Update loan details on database.
                DataDetails dataDetails = new DataDetails(method_name, applicationDetails, responseData);
                data_model.update(dataDetails);

            } else {
                // loan details do not exist so insert new loan details
                DataDetails dataDetails = new DataDetails(method_name, applicationDetails, responseData);
                data_model.insert(dataDetails);
            }
            // AccountDetails is a second XML string in the same JSON object; each AccountDetails
            // element yields at most one list row.
            String accountDetails = jsonObject.getString("AccountDetails");
            Document document = parser.parseXml(accountDetails);
            // Clearing first means a second pass, such as the server reply after a stored one,
            // replaces rows instead of duplicating them.
            loan_accountList.clear();
            savings_accountList.clear();
            NodeList nodeList = document.getElementsByTagName("AccountDetails");
            for (int j=0; j < nodeList.getLength(); j++){
                Element element = (Element) nodeList.item(j);
                String accountId = parser.getTagValue(element,"AccountID");
                String ourBranchId = parser.getTagValue(element,"OurBranchID");
                String loanSeries = parser.getTagValue(element,"LoanSeries");
                String productId = parser.getTagValue(element,"ProductID");
                // The display number joins product and account IDs, for example product P1 and
                // account 123 give "P1 - 123".
                String accNo = productId + " - " + accountId;
                String accountTypeID = parser.getTagValue(element,"AccountType");
                String accountBalance = parser.getTagValue(element,"Balance");
                String balance = CommonUtils.formatAmount(accountBalance,3);
                String qrCodeStr = "";
                // A failure reading QRCode is logged only in debug mode and leaves the code empty
                // for that account.
                try{
                    qrCodeStr = parser.getTagValue(element,"QRCode");
                }catch (Exception e){
                    if (AppLogger.debugMode){
                        AppLogger.getInstance().logError(e.getMessage() , TAG);
                    }
                }
                if (AppLogger.debugMode){
                    AppLogger.writeLogToFile(qrCodeStr,accountId + "_QR","1","QR Code");
                }
                // Type LN rows go to the loan list with the outstanding_balance label, SB rows to
                // the savings list with the balance label, compared ignoring case; any other type
                // is dropped.
                if (accountTypeID.equalsIgnoreCase("LN")) {
                    String accountStatus = getActivity().getResources()
                            .getString(R.string.outstanding_balance) + " : "
                            + CommonUtils.currencySymbol + " " + balance;
                    loan_accountList.add(new Account_Model(accountId, accNo, accountTypeID, accountStatus, loanSeries,ourBranchId, qrCodeStr));
                } else if (accountTypeID.equalsIgnoreCase("SB")) {
                    String accountStatus = getActivity().getResources()
                            .getString(R.string.balance) + " : "
                            + CommonUtils.currencySymbol + " " + balance;
                    savings_accountList.add(new Account_Model(accountId, accNo, accountTypeID, accountStatus, loanSeries,ourBranchId, qrCodeStr));
                }
            }
            // A section is made visible only when it has entries, and hidden again when it has
            // none. Calling the setup again creates a fresh adapter over the same list.
            if(loan_accountList.size()>0)
            {
                loanAccountAdapter.notifyDataSetChanged();
                loan_account.setVisibility(View.VISIBLE);
                loan_account_container.setVisibility(View.VISIBLE);
                setLoanRecyclerView();
            } else {
                loanAccountAdapter.notifyDataSetChanged();
                loan_account.setVisibility(View.GONE);
                loan_account_container.setVisibility(View.GONE);
            }

            // Savings rows are parsed either way, but their section stays hidden unless
            // configuration requires savings.
            if(savings_accountList.size()>0 && isSavingsReq)
            {
                savingsAccountAdapter.notifyDataSetChanged();
                savings_account.setVisibility(View.VISIBLE);
                savings_account_container.setVisibility(View.VISIBLE);
                setSavingsRecyclerView();
            } else {
                savingsAccountAdapter.notifyDataSetChanged();
                savings_account.setVisibility(View.GONE);
                savings_account_container.setVisibility(View.GONE);
            }
        } else if (status.equalsIgnoreCase("0")) {
            if (errMsg.trim().length() > 0) {
                if (!isRecordExist) {
                    // Clears Loan details from database
                    data_model.deleteByNameAndRequest(method_name, applicationDetails);

                    //Show error.
                    if (errMsg.equalsIgnoreCase(getString(R.string.blocked_error)) ||
                            errMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) ||
                            errMsg.contains(getString(R.string.bit_part_error_part_1)) ||
                            errMsg.contains(getString(R.string.bit_part_error_part_2)) ||
                            errMsg.contains(getString(R.string.bit_part_error_part_3))) {
                        errMsg = getString(R.string.custom_error_msg);
                    }
                    showErrorDialog(errMsg);
                }
            } else {
                if (!isRecordExist) {
                    // Clears Loan details from database
                    data_model.deleteByNameAndRequest(method_name, applicationDetails);
                    showErrorDialog(" " + getActivity().getResources()
                            .getString(R.string.invalid_response_error));
                }
            }
        } else {
            if (!isRecordExist) {
                // Clears Loan details from database
                data_model.deleteByNameAndRequest(method_name, applicationDetails);
                showErrorDialog(" " + getActivity().getResources()
                        .getString(R.string.invalid_response_error));
            }
        }
    }

    /**
     * Must run before any reply is handled, since handleLoanDetailsResponse updates these views
     * and the adapters created here.
     */
    private void setLayout(View view) {
        savings_account_container = (RecyclerView)view.findViewById(R.id.savings_account_container);
        loan_account_container = (RecyclerView) view.findViewById(R.id.loan_account_display);
        savings_account = (TextView) view.findViewById(R.id.savings_accounts);
        loan_account = (TextView) view.findViewById(R.id.loan_accounts);
        setLoanRecyclerView();
        setSavingsRecyclerView();
        onClick();
    }


    /**
     * Each call builds a new layout manager and adapter over loan_accountList; nothing is set up
     * while the fragment has no activity.
     */
    private void setLoanRecyclerView() {
        if (getActivity() != null && getActivity() != null) {
            accountLayoutManager = new LinearLayoutManager(getActivity());
            loan_account_container.setLayoutManager(accountLayoutManager);
            loan_account_container.setItemAnimator(new DefaultItemAnimator());
            if (getActivity() != null && getActivity() != null)
                loanAccountAdapter = new AccountIdAdapter(getActivity(), loan_accountList);
            // Click opens the account; a long click opens it too and offers its loan card.
            loanAccountAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    String accountNo = loan_accountList.get(position).getAccountId();
                    String accountTypeId = loan_accountList.get(position).getAccountTypeID();
                    String loanSeries = loan_accountList.get(position).getLoanSeries();
                    String ourBranchId = loan_accountList.get(position).getOurBranchId();
                    try {
                        // The selected account's QR code goes into the static
                        // Loan_account_details.QRImage, which onCreateView resets to empty.
                        Loan_account_details.QRImage = loan_accountList.get(position).getQrCode();
                    }catch (Exception e){
                        if (AppLogger.debugMode){
                            AppLogger.getInstance().logError(e.getMessage() , TAG);
                        }
                    }

                    // Navigation needs a non-empty account ID and type and an attached activity;
                    // the selection is recorded in DashBoard's static fields before callBack runs,
                    // so callBack must already be set through setFragmentTransactionListener.
                    if (accountNo != null && accountNo.length() > 0 && accountTypeId != null && accountTypeId.length() > 0
                            && (getActivity() != null)) {
                        DashBoard.selectedAccountTypeId = accountTypeId;
                        DashBoard.selectedAccountId = accountNo;
                        DashBoard.selectedLoanSeries = loanSeries;
                        DashBoard.selectedBranchId = ourBranchId;
                        callBack.onFragmentRequested("Loan_Account_Details", DashBoard.selectedAccountId,DashBoard.selectedAccountTypeId,DashBoard.selectedLoanSeries);
                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {
                    // Unlike a click, a long click leaves Loan_account_details.QRImage unchanged.
                    String accountNo = loan_accountList.get(position).getAccountId();
                    String accountTypeId = loan_accountList.get(position).getAccountTypeID();
                    String loanSeries = loan_accountList.get(position).getLoanSeries();
                    String ourBranchId = loan_accountList.get(position).getOurBranchId();


                    if (accountNo != null && accountNo.length() > 0 && accountTypeId != null && accountTypeId.length() > 0
                            && (getActivity() != null)) {
                        DashBoard.selectedAccountTypeId = accountTypeId;
                        DashBoard.selectedAccountId = accountNo;
                        DashBoard.selectedLoanSeries = loanSeries;
                        DashBoard.selectedBranchId = ourBranchId;
                        callBack.onFragmentRequested("Loan_Account_Details", DashBoard.selectedAccountId,DashBoard.selectedAccountTypeId,DashBoard.selectedLoanSeries);
                        showPrompt();
                    }
                }
            });
            loan_account_container.setAdapter(loanAccountAdapter);
        }
    }

    /**
     * Reads the first stored account configuration; savings are required when its flag is "1" or
     * "true" in any case. With no configuration rows the flag keeps its current value, false on
     * first use.
     */
    private void setSavingsRecyclerView() {
        AccountConfig config = new AccountConfig();
        if (config.hasRecords()){
            config = config.loadFirst();
            isSavingsReq = config.getSavingsRequired().equalsIgnoreCase("1") || config.getSavingsRequired().equalsIgnoreCase("true");
        }
        if (isSavingsReq) {
            if (getActivity() != null && getActivity() != null) {
                savingsLayoutManager = new LinearLayoutManager(getActivity());
                savings_account_container.setLayoutManager(savingsLayoutManager);
                savings_account_container.setItemAnimator(new DefaultItemAnimator());
                savingsAccountAdapter = new AccountIdAdapter(getActivity(), savings_accountList);
                // Click and long click behave the same, opening Savings_TransactionDetails with
                // the row's account ID and type and an empty loan series.
                savingsAccountAdapter.setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String accountNo = savings_accountList.get(position).getAccountId();
                        String accountTypeId = savings_accountList.get(position).getAccountTypeID();
                        if (accountNo != null && accountNo.length() > 0 && accountTypeId != null && accountTypeId.length() > 0 && (getActivity() != null)){
                            callBack.onFragmentRequested("Savings_TransactionDetails", accountNo, accountTypeId, "");
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        String accountNo = savings_accountList.get(position).getAccountId();
                        String accountTypeId = savings_accountList.get(position).getAccountTypeID();
                        if (accountNo != null && accountNo.length() > 0 && accountTypeId != null && accountTypeId.length() > 0 && (getActivity() != null)){
                            callBack.onFragmentRequested("Savings_TransactionDetails", accountNo, accountTypeId, "");
                        }
                    }
                });
                savings_account_container.setAdapter(savingsAccountAdapter);
            }
        }else{
            // When savings are not required the list and its heading are hidden and no savings
            // adapter is built.
            savings_account_container.setVisibility(View.GONE);
            savings_account.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a retry dialog from DialogHelper with the given message on this fragment's context
     * and shows it.
     */
    private void showErrorDialog(String errMsg) {
        new DialogHelper().showRetryDialog(getContext(), errMsg,
                false, null, true).show();
    }

    private void onClick() {

    }

    /**
     * Shows LoanCardPrompt under the tag "prompt" through the activity's fragment manager; skipped
     * when the fragment has no activity.
     */
    private void showPrompt() {
        DialogFragment newFragment = new LoanCardPrompt();
        if (getActivity() != null)
            newFragment.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "prompt");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.loan_fragment_layout, container, false);

        // Clears the shared QR code so one from an earlier selection does not carry over to this
        // screen.
        Loan_account_details.QRImage = "";

        // Order matters: views and adapters first, then stored user and device values, then the
        // request, which may render stored data at once.
        setLayout(v);
        getDataFromDatabase();
        getWebServiceParameter();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a call that was enqueued is cancelled, and the progress dialog is dismissed so it
        // does not outlive the fragment.
        if (call!=null && call.isExecuted()) {
            call.cancel();
        }
        if (progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Repeats the onDestroy cleanup when only the view is torn down, since the response
        // handling updates views.
        super.onDestroyView();
        if (call!=null && call.isExecuted()){
            call.cancel();
        }
        if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Supplies the navigation callback used by every list click; it must be set before the user
     * taps a row.
     */
    public void setFragmentTransactionListener(HomeFragment.FragmentTransactionListener mFragmentTransaction){
        callBack = mFragmentTransaction;
    }
}
