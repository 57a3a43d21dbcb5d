/*
 * Shows one loan account's details and starts an online payment for it. On view creation it reads
 * the account and user identifiers and binds the views. It then renders any cached loan detail
 * reply at once and always asks the server again, writing replies with status 1 back to the local
 * cache. The loan detail reply fills loanSeries and ourBranchID, which the pay button's payment
 * detail request and the two detail buttons use. The payment detail reply opens either a payment
 * sheet or a status sheet as a child fragment, and those sheets call back through statusCheck and
 * refreshStatus, which refetch the loan details.
 */
package com.norvebex.clan.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.norvebex.clan.activities.DashBoard;
import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DataDetails;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.LoginType;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.DatePickerFragment;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the callback interfaces of the payment and payment status sheets; onAttachFragment
 * registers this fragment with each sheet as it attaches, so the sheets can ask for a payment
 * page, a status check or a refresh.
 */
public class Loan_account_details extends Fragment implements PaymentBottomSheet.callStatusCheck, PaymentStatusBottomSheet.payStatusRefresh {
  /**
   * QR code image data set from outside this class; when it is null or blank at setLayout time,
   * the QR button and its label are hidden. Being static, the value is shared by every instance.
   */
  public static String QRImage="";
  private static final String TAG = Loan_account_details.class.getSimpleName();
  private ProgressDialog progressDialog;
  private TextView productValueTextView, accountIdValueTextView, loanSeriesValueTextView, loanAmountValueTextView, noOfInstallmentValueTextView, repaymentFrequencyValueTextView, installmentAmountValueTextView, loanOutStandingValueTextView, DisbursementdateTextView, principalOutStandingValueTextView, demandDetailsContainer, interestOutStandingValueTextView, otherOutStandingValueTextView, totalAmountPaidValueTextView, paymentModeValueTextView, overdueValueTextView, nextDueDateValueTextView, nextDueAmountValueTextView, qrLabel;
  private ImageButton qrView, noOfInstallmentViewImageButton, totalAmountPaidViewImageButton;
  private TableRow payControls, tbl_disbursementdate, demandAmountContainer;
  /**
   * Holds only the most recent request: a payment detail request replaces the loan detail call
   * here, so teardown cancels whichever was started last.
   */
  private Call<String> call;
  /**
   * Whether a cached reply existed when the latest loan detail request was built. When true the
   * request runs quietly: no progress dialog and no error dialogs, and a successful reply updates
   * the cache entry instead of inserting one.
   */
  private Boolean isRecordExist;
  /**
   * Local store of earlier replies, looked up, written and deleted by method name plus request
   * payload.
   */
  private DataDetails data_model;
  /**
   * Navigation target for the QR and detail buttons; it must be set through
   * setFragmentTransactionListener before any of those buttons is tapped.
   */
  private HomeFragment.FragmentTransactionListener callBack;
  private LinearLayout  paymentControlsContainer;
  private Button payInstallment;
  /**
   * Identifiers sent with every request; loanSeries is filled from the loan detail reply, and
   * dueDemandAmount keeps the raw DemandAmount text so it can be parsed as a number.
   */
  private String userId = "", deviceNo = "", sessionID = "",
      accountId = "", accountTypeId = "", loanSeries = "", dueDemandAmount = "";
  private TableLayout tableLayout;
  private NestedScrollView paymentScrollView;
  /**
   * Bundle keys under which values are handed to the payment and status sheets.
   */
  private final String ACCOUNTID = "AccountID", PRODUCTID = "ProductID", DEMANDAMOUNT = "DemandAmount", MOBILENUMBER = "MobileNumber", CLIENTID = "ClientID", PAYMENTPARTNERID = "PaymentPartnerID",
               ISALLOWEDITDEMAND = "ISAllowEditDemand", ISALLOWMULTIPLEOFEMI = "IsAllowMultipleOfEMI", INSTALLMENTAMOUNT = "InastallmentAmount", ISALLOWTRANSACTION = "IsAllowTransaction",
               USERID = "UserID", DEVICENO = "DeviceNO", SESSIONID = "SessionID", OURBRANCHID = "OurBranchID", LOANSERIES = "LoanSeries", PAIDACCOUNT = "PaidAccount",
               PAIDPRODUCT = "PaidProduct", ACCOUNTTYPEID = "AccountTypeID", NAME = "Name", EMAIL = "Email";
  /**
   * Filled from the payment detail reply (ourBranchID also from the loan detail reply) and
   * forwarded to the payment sheet; name and email stay empty in this class.
   */
  private String ourBranchID, clientID, mobileNumber, demandAmount, paymentParterID, isAllowEditDemand, isAllowMultipleOfEMI, installmentAmount, isAllowTransaction, name = "", email = "";

  /**
   * Bundle key for the payment page address given to GoPaymentsPaymentFragment.
   */
  private final String URL = "PaymentURL";
  /**
   * Set by statusCheck so that the next loan detail reply with status 1 opens the payment status
   * sheet; callStatusFragment clears it again, so the sheet opens once per check.
   */
  private boolean checkSatus=false;

  @Override
  public void onAttachFragment(Fragment childFragment) {
    super.onAttachFragment(childFragment);
    // Each sheet shown through getChildFragmentManager passes through here, which is where it
    // receives this fragment as its listener.
    if (childFragment instanceof PaymentBottomSheet) {
      PaymentBottomSheet paymentSheet = (PaymentBottomSheet) childFragment;
      paymentSheet.setCallStatusCheck(this);
    }else if (childFragment instanceof PaymentStatusBottomSheet) {
      PaymentStatusBottomSheet statusSheet = (PaymentStatusBottomSheet) childFragment;
      statusSheet.setRefreshStatus(this);
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.loan_account_details, container, false);
    // Let the system know that the Applications Options menu has items to display
    setHasOptionsMenu(true);
    // loadData must run first because the request built in getWebServiceParameter uses its
    // identifiers, and setLayout must run before that request because a cached reply is rendered
    // synchronously into the bound views.
    loadData();
    setLayout(view);
    getWebServiceParameter();
    onClick();
    return view;
  }

  private void loadData() {
    // The dashboard passes the account through its title and subtitle: the title is used as the
    // account id and the subtitle as the account type id.
    accountId = DashBoard.pageTitle;
    accountTypeId = DashBoard.pageSubtitle;
    UserDetail user_detail = new UserDetail().loadUser();
    userId = user_detail.getUserName();
    sessionID = user_detail.getSessionId();
    deviceNo = new DeviceAppDetails().load().getDeviceId();
    data_model = new DataDetails();
  }

  private void setLayout(View view) {
    productValueTextView = view.findViewById(R.id.product_value);
    accountIdValueTextView = view.findViewById(R.id.account_id_value);
    loanAmountValueTextView = view.findViewById(R.id.loan_amount_value);
    noOfInstallmentValueTextView = view.findViewById(R.id.number_installment_value);
    repaymentFrequencyValueTextView = view.findViewById(R.id.repayment_frequency_value);
    installmentAmountValueTextView = view.findViewById(R.id.installment_amount_value);
    loanOutStandingValueTextView = view.findViewById(R.id.loan_os_balance_value);
    principalOutStandingValueTextView = view.findViewById(R.id.principal_os_value);
    interestOutStandingValueTextView = view.findViewById(R.id.interest_os_value);
    otherOutStandingValueTextView = view.findViewById(R.id.other_os_value);
    totalAmountPaidValueTextView = view.findViewById(R.id.total_amount_paid_value);
    paymentModeValueTextView = view.findViewById(R.id.payment_mode_value);
    overdueValueTextView = view.findViewById(R.id.over_due_amount_value);
    nextDueDateValueTextView = view.findViewById(R.id.next_due_date_value);
    nextDueAmountValueTextView = view.findViewById(R.id.next_due_amount_value);
    loanSeriesValueTextView = view.findViewById(R.id.loan_series_value);
    DisbursementdateTextView = view.findViewById(R.id.txt_disbursementdate);

    noOfInstallmentViewImageButton = view.findViewById(R.id.number_installment_view);
    totalAmountPaidViewImageButton = view.findViewById(R.id.total_amount_paid_view);
    tableLayout = view.findViewById(R.id.table_layout_loan_detail);
    // The details table stays hidden until a status 1 reply has filled it.
    tableLayout.setVisibility(View.GONE);
    paymentControlsContainer = view.findViewById(R.id.payment_controls_holder);
    payInstallment = view.findViewById(R.id.pay_installment);
    payControls = view.findViewById(R.id.pay_controls);
    demandAmountContainer = view.findViewById(R.id.demand_amount_container);
    tbl_disbursementdate = view.findViewById(R.id.tbl_disbursementdate);

    demandDetailsContainer = view.findViewById(R.id.demand_details_container);
    paymentScrollView = view.findViewById(R.id.payment_scroll_view);
    qrView = view.findViewById(R.id.qr_view);
    qrLabel = view.findViewById(R.id.qr_label);
    if (QRImage == null || QRImage.trim().length() == 0) {
      qrView.setVisibility(View.GONE);
      qrLabel.setVisibility(View.GONE);
    }
    qrView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Hands the dashboard's current title, subtitle and note to the QR code screen.
        callBack.onFragmentRequested("QRCode View", DashBoard.pageTitle,DashBoard.pageSubtitle, DashBoard.pageNote);
      }
    });
  }

  /**
   * Builds the signed loan detail request and renders a cached reply for the same payload at once
   * if one exists. It then sends the request regardless, so the screen is refreshed from the
   * server. statusCheck and refreshStatus call this again.
   */
  private void getWebServiceParameter() {
    //get the parameters
    ArrayList<NameValuePair> list = new ArrayList<>();
    list.add(new NameValuePair(USERID, userId));
    // The request parameter is spelled "DeviceNo", which differs in case from the DEVICENO bundle
    // key.
    list.add(new NameValuePair("DeviceNo", deviceNo));
    list.add(new NameValuePair(SESSIONID, sessionID));
    list.add(new NameValuePair(ACCOUNTID, accountId));
    list.add(new NameValuePair(ACCOUNTTYPEID, accountTypeId));
    String methodName = "CustAppLoanDetail";
    String requestData = ApiSecurity.buildXmlRequest(methodName, list);
    // Any &lt; and &gt; entities in the built request are turned back into angle brackets before
    // the request is wrapped and signed. The signature therefore covers the unescaped text.
    requestData = requestData.replace("&lt;", "<").replace("&gt;", ">");
    // Wraps the request for the CustAppLoanDetail method; both the signature and the cache lookup
    // below use this wrapped payload, not requestData.
    String payload = ApiSecurity.buildJsonEnvelope(methodName, requestData);
    String signature = ApiSecurity.buildAuthHeader(payload);
    // The header is the API key, a space and the signature of this exact payload, so the payload
    // must not change after signing.
    String authHeader = ApiKeys.apiKey + " " + signature;
    // The cache key is the method name plus the whole payload, so a stored reply is found only
    // when the same request values are sent again.
    isRecordExist = data_model.exists(methodName, payload);
    if (isRecordExist) {
      String resp = data_model.getResponse(methodName, payload);
      try {
        // Errors while rendering the cached reply are only logged; the server request below still
        // runs.
        handleLoanAccountDetailsResponse(resp, methodName, payload);
      } catch (Exception e) {
        AppLogger.getInstance().logError(e.getMessage(), TAG);
      }
    }

    callServerForLoanDetails(payload, methodName, authHeader);
  }

  /**
   * Runs when the pay button is tapped. loanSeries and ourBranchID come from the last handled loan
   * detail reply, so before one arrives they still hold their initial values.
   */
  private void getPaymentDetailsRequestParameter() {
    ArrayList<NameValuePair> list = new ArrayList<>();
    list.add(new NameValuePair(USERID, userId));
    list.add(new NameValuePair("DeviceNo", deviceNo));
    list.add(new NameValuePair(SESSIONID, sessionID));
    list.add(new NameValuePair(ACCOUNTID, accountId));
    list.add(new NameValuePair(LOANSERIES, loanSeries));
    list.add(new NameValuePair(OURBRANCHID, ourBranchID));
    String methodName = "GetOnlinePaymentDetail";
    String requestData = ApiSecurity.buildXmlRequest(methodName, list);
    // Same entity unescaping as the loan detail request, done before signing.
    requestData = requestData.replace("&lt;", "<").replace("&gt;", ">");
    String payload = ApiSecurity.buildJsonEnvelope(methodName, requestData);
    String signature = ApiSecurity.buildAuthHeader(payload);
    String authHeader = ApiKeys.apiKey + " " + signature;
    callServerForPaymentDetails(payload, methodName, authHeader);
  }

  /* Submit the loan detail request to server
   * data - request payload
   * auth - authorization header*/
  private void callServerForLoanDetails(String data, String method_name, String auth) {

    // The dialog is shown only on a first load; with a cached reply already on screen, the refresh
    // runs without one.
    if (!isRecordExist && getActivity() != null) {
      if (getActivity() != null) {
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getActivity().getResources().getString(R.string.loading_prompt));
        progressDialog.setCancelable(false);
        progressDialog.show();
      }
    }
    if (AppLogger.debugMode) {
      Log.d(TAG, "Application Details :: " + data);
      Log.d(TAG, "Method Name :: " + method_name);
    }

    call = ApiClient.createApi().CustAppLoanDetail(auth, ApiSecurity.defaultEndpoint, data);
    // RetryCallback is given the call and ApiClient.maxRetries; onFailedAfterRetry below handles
    // the failure once retrying gives up.
    call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {
      @Override
      public void onFailedAfterRetry(@NonNull Call<String> call, @NonNull Throwable t) {
        // In this class a call is cancelled only in onDestroyView or onDestroy, so a cancelled
        // call shows nothing.
        if (!call.isCanceled()) {
          // With cached data on screen, a failed refresh stays silent.
          if (!isRecordExist) {
            if (progressDialog != null && progressDialog.isShowing())
              progressDialog.dismiss();
            // A throwable with a cause is turned into a readable message by ApiErrorMessages; one
            // without a cause gets the generic text.
            if (t.getCause() != null) {
              String error_message = ApiErrorMessages.errorMessage(t);
              showErrorDialog(error_message);
            } else {
              showErrorDialog(" Invalid response from Server");
            }
          }
        }
      }

      @Override
      public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // The dialog exists only when no cached reply was found, so it is dismissed only in that
        // case.
        if (!isRecordExist) {
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
        }
        try {
          // A 200 reply with a null body also enters this branch; handleLoanAccountDetailsResponse
          // then throws on requireNonNull, and the catch below reports an invalid response.
          if (response.isSuccessful() && response.code() == 200) {
            handleLoanAccountDetailsResponse(response.body(), method_name, data);
            if (AppLogger.debugMode) {
              Log.d(TAG, response.body());
            }
          } else if (response.code() == 200 && response.body() == null) {
            //invalid response
            if (!isRecordExist)
              showErrorDialog(" Invalid response from Server");
          } else {
            if (!isRecordExist)
              showErrorDialog(ApiErrorMessages.httpStatusMessage(response.code()));
          }
        } catch (Exception e) {
          if (!isRecordExist) {
            // The handler inserts the reply into the cache before it reads LoanDetails and
            // OnlinePayDetails. If a later step throws, this removes that entry, so a reply that
            // could not be fully rendered is not served from the cache next time.
            data_model.deleteByNameAndRequest(method_name, data);
            showErrorDialog(" Invalid response from Server");
          }
          AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
      }

    });
  }

  /* Submit the online payment detail request to server
   * data - request payload
   * auth - authorization header*/
  private void callServerForPaymentDetails(String data, final String method_name, String auth) {

    if (AppLogger.debugMode) {
      Log.d(TAG, "Application Details :: " + data);
      Log.d(TAG, "Method Name :: " + method_name);
    }
    // Unlike the loan detail request, this one is not retried or cached and shows no progress
    // dialog of its own; it only dismisses one that is still showing.
    call = ApiClient.createApi().callGetOnlinePaymentDetail(auth, ApiSecurity.defaultEndpoint, data);
    call.enqueue(new Callback<String>() {
      @Override
      public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        if (progressDialog != null && progressDialog.isShowing())
          progressDialog.dismiss();
        // The dialog is dismissed before the cancellation check, so a cancelled call still clears
        // it but shows no error.
        if (call.isCanceled())
          return;
        if (t.getCause() != null) {
          String error_message = ApiErrorMessages.errorMessage(t);
          showErrorDialog(error_message);
        } else {
          showErrorDialog(" Invalid response from Server");
        }
      }

      @Override
      public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

        try {
          if (response.isSuccessful() && response.code() == 200) {
            handlePaymentDetailsResponse(response.body(), method_name, data);

            if (AppLogger.debugMode) {
              Log.d(TAG, response.body());
            }
          } else if (response.code() == 200 && response.body() == null) {
            //invalid response
            showErrorDialog(" Invalid response from Server");
          } else {
            showErrorDialog(ApiErrorMessages.httpStatusMessage(response.code()));
          }
        } catch (Exception e) {
          // A thrown parse or handler error is reported as an invalid response; nothing is stored
          // for payment details.
          showErrorDialog(" Invalid response from Server");
          AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
      }

    });
  }

  /**
   * Parses a loan detail reply, whether from the cache or the server. On status 1 it caches the
   * reply, fills the views and sets the pay controls. On other statuses it shows an error only
   * when no cached reply was on screen. It throws on a null or malformed reply, and the callers
   * catch that.
   */
  private void handleLoanAccountDetailsResponse(String resp, String method_name, String data) throws Exception {

    Objects.requireNonNull(resp);
    // The body arrives as a quoted JSON string: the first and last characters are dropped and
    // every backslash is removed, so "{\"Response\":\"...\"}" with its outer quotes becomes
    // {"Response":"..."}. Backslashes inside values are removed as well.
    String cleanResp = resp.substring(1, resp.length() - 1).replaceAll(Pattern.quote("\\"), "");
    JSONObject jsonObject = new JSONObject(cleanResp);
    String xmlResponse = jsonObject.getString("Response");

    if (AppLogger.debugMode)
      Log.d(TAG, cleanResp);
    Element elementData;

    XmlParser parser = new XmlParser();
    Document doc = parser.parseXml(xmlResponse);
    NodeList nodeList = doc.getElementsByTagName("Response");
    String loanDetailsStatus = "";
    String errorMesage = "";


    // With several Response elements the last one's Status and ErrMsg win; with none, the status
    // stays empty and the final else branch runs.
    for (int i = 0; i < nodeList.getLength(); i++) {
      elementData = (Element) nodeList.item(i);
      loanDetailsStatus = parser.getTagValue(elementData, "Status");
      errorMesage = parser.getTagValue(elementData, "ErrMsg");
    }
    // Status "1" is matched without regard to case; "0" with a non-blank message shows that
    // message, and anything else counts as an invalid response.
    if (loanDetailsStatus.equalsIgnoreCase("1")) {
      // The raw body is stored, not the cleaned text, so a cached reply goes through the same
      // cleaning when it is loaded again.
      if (isRecordExist)
        data_model.update(new DataDetails(method_name, data, resp));
      else
        data_model.insert(new DataDetails(method_name, data, resp));
      String xmlResponseLoanDetails = jsonObject.getString("LoanDetails");
      Document doc1 = parser.parseXml(xmlResponseLoanDetails);
      NodeList nodeList2 = doc1.getElementsByTagName("LoanDetails");

      // Each LoanDetails element overwrites the views and fields, so the last one is what stays on
      // screen.
      for (int i = 0; i < nodeList2.getLength(); i++) {
        elementData = (Element) nodeList2.item(i);
        ourBranchID = parser.getTagValue(elementData, "OurBranchID");
        String product_id = parser.getTagValue(elementData, "ProductID");
        String account_id = parser.getTagValue(elementData, "AccountID");
        loanSeries = parser.getTagValue(elementData, "LoanSeries");
        String loan_amount = parser.getTagValue(elementData, "LoanAmount");
        // Each money value is passed through CommonUtils.formatAmount and prefixed with the
        // currency symbol and a space; the next installment date goes through
        // DatePickerFragment.formatDate.
        loan_amount = CommonUtils.formatAmount(loan_amount, 3);
        loan_amount = CommonUtils.currencySymbol + " " + loan_amount;
        String no_of_installments = parser.getTagValue(elementData, "NoOfInstallMent");
        String repayment_frequency = parser.getTagValue(elementData, "RepaymentFrequency");
        String installment_amount = parser.getTagValue(elementData, "InstallmentAmount");
        installment_amount = CommonUtils.formatAmount(installment_amount, 3);
        installment_amount = CommonUtils.currencySymbol + " " + installment_amount;
        String principal_os = parser.getTagValue(elementData, "OutstandingPrincipal");
        principal_os = CommonUtils.formatAmount(principal_os, 3);
        principal_os = CommonUtils.currencySymbol + " " + principal_os;
        String interest_os = parser.getTagValue(elementData, "OutstandingInterest");
        interest_os = CommonUtils.formatAmount(interest_os, 3);
        interest_os = CommonUtils.currencySymbol + " " + interest_os;
        String other_os = parser.getTagValue(elementData, "OtherOutstanding");
        other_os = CommonUtils.formatAmount(other_os, 3);
        other_os = CommonUtils.currencySymbol + " " + other_os;
        String total_amount_paid = parser.getTagValue(elementData, "TotalPaidAmount");
        total_amount_paid = CommonUtils.formatAmount(total_amount_paid, 3);
        total_amount_paid = CommonUtils.currencySymbol + " " + total_amount_paid;
        String payment_mode = parser.getTagValue(elementData, "PaymentMode");
        String over_due = parser.getTagValue(elementData, "ODAmount");
        over_due = CommonUtils.formatAmount(over_due, 3);
        over_due = CommonUtils.currencySymbol + " " + over_due;
        String next_installment_date = parser.getTagValue(elementData, "NextInstallmentDate");
        next_installment_date = DatePickerFragment.formatDate(next_installment_date);
        String next_installment_amount = parser.getTagValue(elementData, "NextDueAmount");
        next_installment_amount = CommonUtils.formatAmount(next_installment_amount, 3);
        next_installment_amount = CommonUtils.currencySymbol + " " + next_installment_amount;
        String loan_os_balance = parser.getTagValue(elementData, "OutstandingBalance");
        loan_os_balance = CommonUtils.formatAmount(loan_os_balance, 3);
        loan_os_balance = CommonUtils.currencySymbol + " " + loan_os_balance;
        // Left unformatted because it is parsed as a number below.
        dueDemandAmount = parser.getTagValue(elementData, "DemandAmount");
        String disbursementDate = parser.getTagValue(elementData, "DisbursementDate");


        productValueTextView.setText(product_id);
        accountIdValueTextView.setText(account_id);
        loanSeriesValueTextView.setText(loanSeries);
        loanAmountValueTextView.setText(loan_amount);
        noOfInstallmentValueTextView.setText(no_of_installments);
        repaymentFrequencyValueTextView.setText(repayment_frequency);
        installmentAmountValueTextView.setText(installment_amount);
        principalOutStandingValueTextView.setText(principal_os);
        interestOutStandingValueTextView.setText(interest_os);
        otherOutStandingValueTextView.setText(other_os);
        totalAmountPaidValueTextView.setText(total_amount_paid);
        loanOutStandingValueTextView.setText(loan_os_balance);
        paymentModeValueTextView.setText(payment_mode);
        overdueValueTextView.setText(over_due);
        nextDueDateValueTextView.setText(next_installment_date);
        nextDueAmountValueTextView.setText(next_installment_amount);
        // An empty DisbursementDate hides the whole row rather than showing a blank value; a
        // present date is shown as received, without formatting.
        if (!disbursementDate.equalsIgnoreCase("")) {
          tbl_disbursementdate.setVisibility(View.VISIBLE);
          DisbursementdateTextView.setText(disbursementDate);
        } else {
          tbl_disbursementdate.setVisibility(View.GONE);
        }
        tableLayout.setVisibility(View.VISIBLE);
        try {
          // Example: DemandAmount "1250.5" parses to 1250.5, which is above zero, so the row shows
          // the symbol directly followed by "1250.50", with no space; "0" or "-3" hides the
          // controls. Locale.US keeps the decimal separator a dot on every device locale.
          Double demandAmount = Double.parseDouble(dueDemandAmount);
          // When the stored Paynow flag is "true" or "1" (in any case), the pay controls and
          // demand row are hidden whatever the amount.
          String isPayNOw = new LoginType().loadAll().getPaynow();
          Log.e("paynowdisable", "____" + isPayNOw);
          if (!(isPayNOw.equalsIgnoreCase("true") || isPayNOw.equalsIgnoreCase("1"))) {
            // a zero or negative demand hides the pay controls
            if (demandAmount.compareTo(0.0) > 0) {
              payControls.setVisibility(View.VISIBLE);
              demandAmountContainer.setVisibility(View.VISIBLE);
              String formattedDemand = String.format(Locale.US, "%.2f", demandAmount);
              demandDetailsContainer.setText(CommonUtils.currencySymbol + formattedDemand);
            } else {
              demandAmountContainer.setVisibility(View.GONE);
              payControls.setVisibility(View.GONE);
            }
          } else {
            demandAmountContainer.setVisibility(View.GONE);
            payControls.setVisibility(View.GONE);
          }
        } catch (NumberFormatException ex) {
          // A non-numeric or empty DemandAmount is only logged, and the pay controls keep their
          // previous visibility.
          AppLogger.getInstance().logError(ex.getMessage(), TAG);
        }
      }
      // getString throws JSONException when OnlinePayDetails is absent; by then the views are
      // filled and the reply is cached, and the caller's catch handles the exception.
      String xmlResponsePayDetails = jsonObject.getString("OnlinePayDetails");
      Document doc2 = parser.parseXml(xmlResponsePayDetails);
      NodeList nodeList3 = doc2.getElementsByTagName("OnlinePayDetails");
      for (int i = 0; i < nodeList3.getLength(); i++) {
        elementData = (Element) nodeList3.item(i);
        String amountPaidNYet = parser.getTagValue(elementData, "PaymentAmount");
        String transactionID = parser.getTagValue(elementData, "TransactionID");
        String transactionStatus = parser.getTagValue(elementData, "PayStatus");
      }
     // Opened only after the views are filled, because the status sheet takes the product id from
     // productValueTextView.
     if(checkSatus){
       callStatusFragment();
     }
    } else if (loanDetailsStatus.equalsIgnoreCase("0") && errorMesage.trim().length() > 0) {
      // Errors are suppressed while a cached reply is on screen; otherwise the cache entry for
      // this payload is removed before the message is shown.
      if (!isRecordExist) {
        data_model.deleteByNameAndRequest(method_name, data);
        // Known blocking messages, matched exactly or by containing any of three fragments, are
        // replaced with one custom message before display.
        if (errorMesage.equalsIgnoreCase(getString(R.string.blocked_error)) || errorMesage.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) || errorMesage.contains(getString(R.string.bit_part_error_part_1))
            || errorMesage.contains(getString(R.string.bit_part_error_part_2)) || errorMesage.contains(getString(R.string.bit_part_error_part_3))) {
          errorMesage = getString(R.string.custom_error_msg);
        }
        showErrorDialog(errorMesage);
      }
    } else {
      if (!isRecordExist) {
        data_model.deleteByNameAndRequest(method_name, data);
        showErrorDialog(" Invalid response from Server");
      }
    }
  }

  /**
   * Clears checkSatus first so a later refresh does not reopen the sheet. It then passes the
   * account, product, identity and loan fields to a new PaymentStatusBottomSheet shown as a child
   * fragment.
   */
  private void callStatusFragment() {
    checkSatus=false;
    Bundle bundle = new Bundle();
    bundle.putString(PAIDACCOUNT, accountId);
    // Read from the view, so this is the product id from the last status 1 loan detail reply, or
    // the layout's initial text before one arrives.
    bundle.putString(PAIDPRODUCT, productValueTextView.getText().toString());
    bundle.putString(USERID, userId);
    bundle.putString(DEVICENO, deviceNo);
    bundle.putString(SESSIONID, sessionID);
    bundle.putString(OURBRANCHID, ourBranchID);
    bundle.putString(LOANSERIES, loanSeries);
    bundle.putString(ACCOUNTTYPEID, accountTypeId);
    PaymentStatusBottomSheet bottomSheetCustom = new PaymentStatusBottomSheet();
    bottomSheetCustom.setArguments(bundle);
    bottomSheetCustom.show(getChildFragmentManager(), TAG);
  }

  /**
   * Parses the payment detail reply with the same cleaning as the loan detail reply. It then opens
   * the payment sheet when transactions are allowed and the status sheet otherwise.
   */
  private void handlePaymentDetailsResponse(String resp, String method_name, String data) throws JSONException {
    Objects.requireNonNull(resp);
    resp = resp.substring(1, resp.length() - 1).replaceAll(Pattern.quote("\\"), "");
    JSONObject jsonObject = new JSONObject(resp);
    String xmlResponse = jsonObject.getString("Response");

    if (AppLogger.debugMode)
      Log.d(TAG, resp);
    Element elementData;

    XmlParser parser = new XmlParser();
    Document doc = parser.parseXml(xmlResponse);
    NodeList nodeList = doc.getElementsByTagName("Response");
    String loanDetailsStatus = "";
    String errorMesage = "";


    for (int i = 0; i < nodeList.getLength(); i++) {
      elementData = (Element) nodeList.item(i);
      loanDetailsStatus = parser.getTagValue(elementData, "Status");
      errorMesage = parser.getTagValue(elementData, "ErrMsg");
    }
    if (loanDetailsStatus.equalsIgnoreCase("1")) {
      String xmlResponseLoanDetails = jsonObject.getString("LoanDetails");
      Document doc1 = parser.parseXml(xmlResponseLoanDetails);
      NodeList  nodeList2 = doc1.getElementsByTagName("LoanDetails");

      for (int i = 0; i < nodeList2.getLength(); i++) {
        elementData = (Element) nodeList2.item(i);
        ourBranchID = parser.getTagValue(elementData, "OurBranchID");
        // Overwrites accountId, so later loan detail requests and the detail buttons use the
        // account id returned here.
        accountId = parser.getTagValue(elementData, "AccountID");
        loanSeries = parser.getTagValue(elementData, "LoanSeries");
        clientID = parser.getTagValue(elementData, "ClientID");
        mobileNumber = parser.getTagValue(elementData, "MobileNo");
        demandAmount = parser.getTagValue(elementData, "DemandAmount");
        paymentParterID = parser.getTagValue(elementData, "PaymentPartnerID");
        isAllowEditDemand = parser.getTagValue(elementData, "IsAllowEditDemand");
        isAllowMultipleOfEMI = parser.getTagValue(elementData, "IsAllowMultipleOfEMI");
        installmentAmount = parser.getTagValue(elementData, "InstallMentAmount");
        isAllowTransaction = parser.getTagValue(elementData, "IsAllowTransaction");

      }
      // An empty IsAllowTransaction counts as allowed; any other value apart from "1" or "true"
      // sends the user to the status sheet instead.
      if (isAllowTransaction.equalsIgnoreCase("1") || isAllowTransaction.equalsIgnoreCase("true") || isAllowTransaction.equalsIgnoreCase("") || (isAllowTransaction != null && isAllowTransaction.isEmpty())) {
        PaymentBottomSheet bottomSheetCustom = new PaymentBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNTID, accountId);
        bundle.putString(PRODUCTID, productValueTextView.getText().toString());
        // This DemandAmount comes from the payment detail reply, not from the loan detail reply
        // shown on screen.
        bundle.putString(DEMANDAMOUNT, demandAmount);
        bundle.putString(MOBILENUMBER, mobileNumber);
        bundle.putString(CLIENTID, clientID);
        bundle.putString(PAYMENTPARTNERID, paymentParterID);
        bundle.putString(ISALLOWEDITDEMAND, isAllowEditDemand);
        bundle.putString(ISALLOWMULTIPLEOFEMI, isAllowMultipleOfEMI);
        bundle.putString(INSTALLMENTAMOUNT, installmentAmount);
        bundle.putString(ISALLOWTRANSACTION, isAllowTransaction);
        bundle.putString(USERID, userId);
        bundle.putString(DEVICENO, deviceNo);
        bundle.putString(SESSIONID, sessionID);
        bundle.putString(OURBRANCHID, ourBranchID);
        bundle.putString(LOANSERIES, loanSeries);
        bundle.putString(NAME, name);
        bundle.putString(EMAIL, email);

        bottomSheetCustom.setArguments(bundle);
        bottomSheetCustom.show(getChildFragmentManager(), TAG);
      } else {
        callStatusFragment();
      }
    } else if (loanDetailsStatus.equalsIgnoreCase("0") && errorMesage.trim().length() > 0) {
      if (errorMesage.equalsIgnoreCase(getString(R.string.blocked_error)) || errorMesage.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) || errorMesage.contains(getString(R.string.bit_part_error_part_1))
          || errorMesage.contains(getString(R.string.bit_part_error_part_2)) || errorMesage.contains(getString(R.string.bit_part_error_part_3))) {
        errorMesage = getString(R.string.custom_error_msg);
      }
      showErrorDialog(errorMesage);
    } else {
      // The generic text here comes from string resources, unlike the literal message used on the
      // other invalid-response paths in this class.
      showErrorDialog(getString(R.string.invalid_response_error));
    }
  }

  /*
   * show dialog with
   * error message
   * */
  private void showErrorDialog(String message) {
    // Every error path in this class ends here, using a retry dialog from DialogHelper that is
    // shown at once.
    new DialogHelper().showRetryDialog(getContext(), message, false, null, true).show();
  }


  /**
   * Wires the three buttons. The two detail buttons do nothing until accountId, accountTypeId and
   * loanSeries are all non-empty, and loanSeries needs a handled status 1 loan detail reply.
   */
  private void onClick() {
    totalAmountPaidViewImageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (accountId != null && accountId.length() > 0 && accountTypeId != null && accountTypeId.length() > 0 && loanSeries != null && loanSeries.length() > 0)
          callBack.onFragmentRequested("Payment_Details", accountId, accountTypeId, loanSeries);
      }
    });
    noOfInstallmentViewImageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The installment button also requires the fragment to be attached to an activity.
        if (accountId != null && accountId.length() > 0 && accountTypeId != null && accountTypeId.length() > 0 && loanSeries != null && loanSeries.length() > 0
            && getActivity() != null)
          callBack.onFragmentRequested("Installment_Details", accountId, accountTypeId, loanSeries);
      }
    });
    payInstallment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
       // Each tap starts a new payment detail request, which replaces call.
       getPaymentDetailsRequestParameter();
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // isExecuted is true once enqueue has run; the cancelled request's failure handlers then
    // return without showing a dialog.
    if (call != null && call.isExecuted())
      call.cancel();
    if (progressDialog != null && progressDialog.isShowing())
      progressDialog.dismiss();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Same teardown as onDestroyView; the isShowing check keeps an already dismissed dialog from
    // being dismissed again.
    if (call != null && call.isExecuted())
      call.cancel();
    if (progressDialog != null && progressDialog.isShowing())
      progressDialog.dismiss();
  }

  /**
   * Must be called before any button that navigates is tapped, since those handlers use callBack
   * without a null check.
   */
  public void setFragmentTransactionListener(HomeFragment.FragmentTransactionListener callBack) {
    this.callBack = callBack;
  }

  /**
   * Interface callback that passes the payment page address under the PaymentURL key to a new
   * GoPaymentsPaymentFragment, shown as a child fragment.
   */
  @Override
  public void startPaymentFragment(String goPaymentsUrl) {

    Bundle bundle = new Bundle();
    bundle.putString(URL, goPaymentsUrl);
    GoPaymentsPaymentFragment bottomSheetCustom = new GoPaymentsPaymentFragment();
    bottomSheetCustom.setArguments(bundle);
    bottomSheetCustom.show(getChildFragmentManager(), TAG);
  }

  /**
   * Refetches loan details and sets checkSatus after that call. A cached reply is rendered
   * synchronously inside getWebServiceParameter while the flag is still false, so only the server
   * reply, delivered later, opens the status sheet.
   */
  @Override
  public void statusCheck() {
    getWebServiceParameter();
    checkSatus=true;
  }

  /**
   * Refetches loan details without setting checkSatus, so the screen updates but no new status
   * sheet opens.
   */
  @Override
  public void refreshStatus() {
    getWebServiceParameter();
  }
}
