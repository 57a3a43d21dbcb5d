/*
 * Shows a bottom sheet that lets the user pay an installment on a loan account through a UPI app,
 * then reports the outcome to the server. A click validates the amount, puts a spinner in the
 * button and starts three asynchronous requests in turn. GetTransactionData yields trxID and a
 * timestamp. FingPayAPIIntegration yields a Base64 intent link, which is launched for a result.
 * onActivityResult maps the app's reply to paymentStatusID, and PostTransactionStatus then
 * notifies the callStatusCheck listener. Every request wraps XML parameters in a JSON envelope
 * with a derived auth header, and every reply is a quoted JSON string holding XML with Status 1 or
 * 0.
 */
package com.norvebex.clan.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.UnsupportedEncodingException;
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
 * The whole request chain shares state through the fields below. Arguments must be set before
 * onCreateView, and setCallStatusCheck must be called before a status post can succeed.
 */
public class PaymentBottomSheet extends BottomSheetDialogFragment {
    private final String TAG = PaymentBottomSheet.class.getSimpleName();
    private HomeFragment.FragmentTransactionListener callBack;
    /**
     * These views are bound in setLayout, so they stay null until onCreateView has run. The
     * request callbacks that touch proceedToPay rely on that.
     */
    private  Button proceedToPay;
    private  TextView payeeAccountDetails;
    private  TextView payeeProductDetails;
    private  EditText installmentAmount;
    private  TextView currencyIdContainer;

    /**
     * These are the Bundle keys the caller must use for the arguments. getDataFromIntent reads
     * each one with getString, which yields null for an absent key.
     */
    private final String ACCOUNTID="AccountID";
    private final String PRODUCTID="ProductID";
    private final String DEMANDAMOUNT="DemandAmount";
    private final String MOBILENUMBER="MobileNumber";
    private final String CLIENTID="ClientID";
    private final String PAYMENTPARTNERID="PaymentPartnerID";
    private final String ISALLOWEDITDEMAND="ISAllowEditDemand";
    private final String ISALLOWMULTIPLEOFEMI="IsAllowMultipleOfEMI";
    private final String INSTALLMENTAMOUNT="InastallmentAmount";
    private final String ISALLOWTRANSACTION="IsAllowTransaction";
    private final String USERID="UserID";
    private final String DEVICENO="DeviceNO";
    private final String SESSIONID="SessionID";
    private final String OURBRANCHID="OurBranchID";
    private final String LOANSERIES="LoanSeries";
    /**
     * These values are copied from the arguments. demandAmount is later replaced by the amount
     * typed into installmentAmount and reformatted to two decimals before each request.
     */
    private String account;
    private String product;
    private String demandAmount;
    private String mobileNumber;
    private String requestedRemarks;
    private String clientID;
    private String paymentPartnerID;
    private String isAllowEditDemand;
    private String isAllowMultipleOfEMI;
    /**
     * The installment value from the arguments; validate uses it as the divisor when
     * isAllowMultipleOfEMI is enabled.
     */
    private String installmenrAMount;
    private String isAllowTransaction;
    private String userID;
    private String deviceNo;
    private String sessionID;
    private String ourBranchID;
    private String loanSeries;
    /**
     * Holds the latest Retrofit call. Each request method overwrites it before enqueueing, so only
     * the most recent call is held.
     */
    private Call<String> call;
    /**
     * The spinner shown inside the pay button. It is created on click and stopped by the response
     * paths, and it is null-checked before every stop.
     */
    private CircularProgressDrawable progressDrawable;
    /**
     * Set equal to trxID once transaction data arrives, and sent as BillNumber by callUPIDetails.
     */
    private String billNumber;
    /**
     * Request code for the UPI chooser; onActivityResult uses it to route the UPI app's reply.
     */
    private static final int UPI_PAYMENT = 100;
    /**
     * The server-issued transaction id and, below it, its reformatted timestamp from
     * GetTransactionData. Both go into the FingPayAPIIntegration request, and trxID also goes into
     * PostTransactionStatus.
     */
    private String trxID;
    private String trxTimeStamp;
    /**
     * Becomes true once onActivityResult finds a Status key in the UPI reply. It stays false when
     * the reply has none, which is reported as an unknown status.
     */
    private boolean statusFound =false;
    /**
     * Text shown in a toast when validate returns false.
     */
    private String validationError="";
    /**
     * The status code posted to the server. onActivityResult sets OPINI or OPFAIL,
     * handleGoPaymentInitResponse sets P, and handlePostResponse branches on the value.
     */
    private String paymentStatusID="";// P for Payment Pending
    /**
     * A readable reason, posted as ErrorMsg alongside paymentStatusID.
     */
    private String statusError="";
    /**
     * The listener the host supplies through setCallStatusCheck. handlePostResponse calls it
     * without a null check.
     */
    callStatusCheck callStatusCheck;

    /**
     * Optional argument keys; their values go into the GoPaymentIntegration request.
     */
    private final String NAME="Name";
    private final String EMAIL="Email";
    private String name="";
    private String email="";

    /**
     * Payment URL, taken from PaymentURL in the transaction data or from InvoiceURL in the
     * GoPaymentIntegration reply. The confirmation dialog in handlePostResponse Base64-decodes
     * whatever it holds at that moment.
     */
    String goPaymentURI="";

    /**
     * Details of the initiated GoPaymentIntegration transaction, filled by
     * handleGoPaymentInitResponse. goPaymentAmount appears in the confirmation dialog message.
     */
    private String goPaymentTransactionID="";
    private String goPaymentTransactionInvoiceID="";
    private String goPaymentsTransactionTimeStamp="";
    private String goPaymentAmount="";
    private String goPaymentStatus="";
    private String goPaymentErrorMessage="";
    /**
     * Request code for a second payment flow; onActivityResult reads its result bundle into the
     * payU fields.
     */
    private final int PAYUREQUEST = 1000;

    /**
     * Filled from that flow's result bundle. When the flow is cancelled or returns no data, they
     * are reset and payUStatus is set to OPFAIL. handlePostResponse checks payUStatus.
     */
    private String payUId="";
    private String payUTxnID ="";
    private String payUStatus ="";
    private String payUErrorMessage ="";
    private String payUErrorCode ="";
    private String mihPayID ="";
    private String payUResultError ="";
    private String payUResultErrorCode="";

    /**
     * Fragments need an empty public constructor so the system can recreate them; all inputs
     * arrive through the arguments Bundle instead.
     */
    public PaymentBottomSheet() {
    }

    /**
     * Builds a GoPaymentIntegration request from the typed amount, using trxID as the description,
     * and sends it through callGOPaymentTransactionInit. trxID must already have been set by
     * handleGetTransactionDataResponse.
     */
    private void callGOPaymentRequest(){
        ArrayList<NameValuePair> requestParams;
        String amount ="0.0";
        String description = trxID;
        amount = installmentAmount.getText().toString();
        try {
            // Locale.US keeps a dot as the decimal separator whatever the device locale, so 1500
            // becomes 1500.00.
            amount = String.format(Locale.US, "%.2f", Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            // Text that is not a number resets the field to 0.0.
            installmentAmount.setText("0.0");
        }


        String applicationDetails;
        String applicationMethod;
        String xmlRequest;
        String xmlRequestToSend;
        String authHeader;
        String authKeyToBeSent;

        requestParams = new ArrayList<>();

        requestParams.add(new NameValuePair("Description", description));//trxID
        requestParams.add(new NameValuePair("Amount",amount));
        requestParams.add(new NameValuePair("Name",name));
        requestParams.add(new NameValuePair("MobileNumber",mobileNumber));
        requestParams.add(new NameValuePair("EmailID",email));

        applicationMethod = "GoPaymentIntegration";
        xmlRequest = ApiSecurity.buildXmlRequest(applicationMethod,requestParams);
        // Any &lt; and &gt; in the built XML become literal angle brackets, so the envelope
        // carries raw markup; other entities are left untouched.
        xmlRequestToSend = xmlRequest.replace("&lt;","<");
        xmlRequestToSend = xmlRequestToSend.replace("&gt;",">");
        // The envelope pairs the method name with the XML. The same string is both the input to
        // the auth header and the request body.
        applicationDetails = ApiSecurity.buildJsonEnvelope(applicationMethod,xmlRequestToSend);
        // The header is derived from applicationDetails, so it must be computed after the envelope
        // is built, and the envelope must not change afterwards.
        authHeader = ApiSecurity.buildAuthHeader(applicationDetails);
        // The authorization value is the API key, a space, then the derived header.
        authKeyToBeSent = ApiKeys.apiKey + " " + authHeader;
        callGOPaymentTransactionInit(applicationDetails,applicationMethod,authKeyToBeSent);
    }

    /**
     * Sends the GoPaymentIntegration envelope and passes a 200 reply to
     * handleGoPaymentInitResponse.
     */
    private void callGOPaymentTransactionInit(String applicationDetails,String methodName,String authKey){
        if(AppLogger.debugMode){
            Log.d(TAG,"Application Details :: "+applicationDetails);
            Log.d(TAG,"Method Name :: "+methodName);
        }

        // enqueue runs the request asynchronously. Retrofit on Android delivers the callbacks on
        // the main thread, which is what lets them update views and show toasts.
        call = ApiClient.createApi().callGoPaymentIntegration(authKey,ApiSecurity.defaultEndpoint,applicationDetails);
        call.enqueue(new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure with an underlying cause is translated by ApiErrorMessages; any other
                // failure shows a generic message. Both branches stop the spinner and restore the
                // button label so the user can try again.
                if(t.getCause()!=null) {
                    String errMsg = ApiErrorMessages.errorMessage(t);

                    if(progressDrawable!=null){
                        progressDrawable.stop();
                    }
                    proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                    Toast.makeText(getActivity(),errMsg,Toast.LENGTH_SHORT).show();
                }else{
                    if(progressDrawable!=null){
                        progressDrawable.stop();
                    }
                    proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                    Toast.makeText(getActivity()," Invalid response from Server",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a successful 200 body is parsed. A JSONException from parsing is shown to
                // the user as a toast.
                if(response.isSuccessful()&&response.code()==200){
                    if(AppLogger.debugMode){
                        Log.d(TAG,response.body());
                    }
                    try {
                        handleGoPaymentInitResponse(response.body(),methodName,applicationDetails);
                    } catch (JSONException e) {
                        String message = e.getMessage();
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(response.code()==200&&response.body()==null){
                        Toast.makeText(getActivity()," Invalid response from Server",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //first calling
    private void callPosTDetailsForUPI(){
        // First step of the payment chain. It clears any earlier payment URL, formats
        // demandAmount, and requests GetTransactionData with the user, session, account and
        // partner fields so the server can issue a transaction id.
        goPaymentURI = "";
        ArrayList<NameValuePair> requestParams;
        try {
            // The click handler has just copied demandAmount from the field. For example, 1250.5
            // becomes 1250.50; text that is not a number sends 0.0 and also shows 0.0 in the
            // field.
            demandAmount = String.format(Locale.US, "%.2f", Double.parseDouble(demandAmount));
        } catch (NumberFormatException e) {
            installmentAmount.setText("0.0");
            demandAmount = "0.0";
        }

        String applicationDetails;
        String applicationMethod;
        String xmlRequest;
        String xmlRequestToSend;
        String authHeader;
        String authKeyToBeSent;

        requestParams = new ArrayList<>();

        requestParams.add(new NameValuePair(USERID,userID));
        // The keys the server receives here are DeviceNo and MobileNo, which differ from the
        // argument keys DeviceNO and MobileNumber.
        requestParams.add(new NameValuePair("DeviceNo",deviceNo));
        requestParams.add(new NameValuePair(SESSIONID,sessionID));
        requestParams.add(new NameValuePair(ACCOUNTID,account));
        requestParams.add(new NameValuePair(OURBRANCHID,ourBranchID));
        requestParams.add(new NameValuePair(LOANSERIES,loanSeries));
        requestParams.add(new NameValuePair(CLIENTID,clientID));
        requestParams.add(new NameValuePair("MobileNo",mobileNumber));
        requestParams.add(new NameValuePair("DemandAmount",demandAmount));
        requestParams.add(new NameValuePair("PaymentPartnerID",paymentPartnerID));
        requestParams.add(new NameValuePair("IsAllowEditDemand",isAllowEditDemand));
        requestParams.add(new NameValuePair("IsAllowMultipleOfEMI",isAllowMultipleOfEMI));

        applicationMethod = "GetTransactionData";
        xmlRequest = ApiSecurity.buildXmlRequest(applicationMethod,requestParams);
        xmlRequestToSend = xmlRequest.replace("&lt;","<");
        xmlRequestToSend = xmlRequestToSend.replace("&gt;",">");
        applicationDetails = ApiSecurity.buildJsonEnvelope(applicationMethod,xmlRequestToSend);
        authHeader = ApiSecurity.buildAuthHeader(applicationDetails);
        authKeyToBeSent = ApiKeys.apiKey + " " + authHeader;
        callServerForTransactionData(applicationDetails,applicationMethod,authKeyToBeSent);
    }

    /**
     * Sends the FingPayAPIIntegration envelope and hands a 200 reply to handleUpiLinkResponse. Any
     * exception from parsing or launching is caught and logged, and an invalid-response toast is
     * shown after the spinner stops.
     */
    private void callServerForDetails(String applicationDetails,String methodName,String authKey){
        if(AppLogger.debugMode){
            Log.d(TAG,"Application Details :: "+applicationDetails);
            Log.d(TAG,"Method Name :: "+methodName);
        }

        call = ApiClient.createApi().callFingPayAPIIntegration(authKey,ApiSecurity.defaultEndpoint,applicationDetails);
        call.enqueue(new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if(t.getCause()!=null) {
                    String errMsg = ApiErrorMessages.errorMessage(t);

                    if(progressDrawable!=null){
                        progressDrawable.stop();
                    }
                    proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                    Toast.makeText(getActivity(),errMsg,Toast.LENGTH_SHORT).show();
                }else{
                    if(progressDrawable!=null){
                        progressDrawable.stop();
                    }
                    proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                    Toast.makeText(getActivity()," Invalid response from Server",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful() && response.code() == 200) {
                        if (AppLogger.debugMode) {
                            Log.d(TAG, response.body());
                        }
                        handleUpiLinkResponse(response.body(), methodName, applicationDetails);
                    } else {
                        if(progressDrawable!=null){
                            progressDrawable.stop();
                        }
                        proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                        // A 200 with a null body gets the generic text; any other code is mapped
                        // to a message by ApiErrorMessages.httpStatusMessage.
                        if (response.code() == 200 && response.body() == null) {
                            Toast.makeText(getActivity()," Invalid response from Server",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(),ApiErrorMessages.httpStatusMessage(response.code()),Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception e){
                    // handleUpiLinkResponse declares Exception, so JSON, XML, Base64 and charset
                    // errors all end up here.
                    if(progressDrawable!=null){
                        progressDrawable.stop();
                    }
                    proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                    Toast.makeText(getActivity()," Invalid response from Server",Toast.LENGTH_SHORT).show();
                    AppLogger.getInstance().logError(e.getMessage(),TAG);
                }
            }
        });
    }

    /**
     * Sends the GetTransactionData envelope. On every path except a parsed success it stops the
     * spinner and restores the button so the user can retry.
     */
    private void callServerForTransactionData(String applicationDetails,String methodName,String authKey){
        if(AppLogger.debugMode){
            Log.d(TAG,"Application Details :: "+applicationDetails);
            Log.d(TAG,"Method Name :: "+methodName);
        }

        call = ApiClient.createApi().callGetTransactionData(authKey,ApiSecurity.defaultEndpoint,applicationDetails);
        call.enqueue(new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if(t.getCause()!=null) {
                    String errMsg = ApiErrorMessages.errorMessage(t);

                    if(progressDrawable!=null){
                        progressDrawable.stop();
                    }
                    proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                    Toast.makeText(getActivity(),errMsg,Toast.LENGTH_SHORT).show();
                }else{
                    if(progressDrawable!=null){
                        progressDrawable.stop();
                    }
                    proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                    Toast.makeText(getActivity()," Invalid response from Server",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()&&response.code()==200){
                    if(AppLogger.debugMode){
                        Log.d(TAG,response.body());
                    }
                    try {
                        // The JSONException covers two cases: a body that is not the expected
                        // quoted JSON, and one that lacks the Response or TransactionDetails key.
                        handleGetTransactionDataResponse(response.body(), methodName, applicationDetails);
                    } catch (JSONException e) {
                        String message = e.getMessage();
                        if(progressDrawable!=null){
                            progressDrawable.stop();
                        }
                        proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(progressDrawable!=null){
                        progressDrawable.stop();
                    }
                    proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                    if(response.code()==200&&response.body()==null){
                        Toast.makeText(getActivity()," Invalid response from Server",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(),ApiErrorMessages.httpStatusMessage(response.code()),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Second step: builds the FingPayAPIIntegration request from the transaction data that
     * handleGetTransactionDataResponse stored in fields.
     */
    private void callUPIDetails(){
        // This re-reads the field, so the amount sent is the typed one even if
        // handleGetTransactionDataResponse stored a server Amount into demandAmount.
        getDataForRequest();
        ArrayList<NameValuePair> requestParams;
        try {
            demandAmount = String.format(Locale.US, "%.2f", Double.parseDouble(demandAmount));
        } catch (NumberFormatException e) {
            installmentAmount.setText("0.0");
            demandAmount = "0.0";
        }

        String applicationDetails;
        String applicationMethod;
        String xmlRequest;
        String xmlRequestToSend;
        String authHeader;
        String authKeyToBeSent;

        requestParams = new ArrayList<>();

        requestParams.add(new NameValuePair("Amount",demandAmount));
        // BillNumber and CustomerTransactionId both carry trxID. TrnTimestamp carries the
        // dd/MM/yyyy HH:mm:ss form produced by convertWorkingDate.
        requestParams.add(new NameValuePair("BillNumber",billNumber));
        requestParams.add(new NameValuePair("Remarks",requestedRemarks));
        requestParams.add(new NameValuePair("MobileNumber",mobileNumber));
        requestParams.add(new NameValuePair("CustomerTransactionId",trxID));
        requestParams.add(new NameValuePair("DeviceIMEINo",deviceNo));
        requestParams.add(new NameValuePair("TrnTimestamp",trxTimeStamp));

        applicationMethod = "FingPayAPIIntegration";
        xmlRequest = ApiSecurity.buildXmlRequest(applicationMethod,requestParams);
        xmlRequestToSend = xmlRequest.replace("&lt;","<");
        xmlRequestToSend = xmlRequestToSend.replace("&gt;",">");
        applicationDetails = ApiSecurity.buildJsonEnvelope(applicationMethod,xmlRequestToSend);
        authHeader = ApiSecurity.buildAuthHeader(applicationDetails);
        authKeyToBeSent = ApiKeys.apiKey + " " + authHeader;
        callServerForDetails(applicationDetails,applicationMethod,authKeyToBeSent);
    }
    //Last Calling
    private void callPostTransactionStatus(String applicationDetails,String methodName,String authKey){
        // Final step: sends PostTransactionStatus and passes a 200 reply to handlePostResponse,
        // which decides whether the sheet is dismissed.
        if(AppLogger.debugMode){
            Log.d(TAG,"Application Details :: "+applicationDetails);
            Log.d(TAG,"Method Name :: "+methodName);
        }

        call = ApiClient.createApi().callPostTransactionStatus(authKey,ApiSecurity.defaultEndpoint,applicationDetails);
        call.enqueue(new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if(t.getCause()!=null) {
                    String errMsg = ApiErrorMessages.errorMessage(t);

                    if(progressDrawable!=null){
                        progressDrawable.stop();
                    }
                    proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                    Toast.makeText(getActivity(),errMsg,Toast.LENGTH_SHORT).show();
                }else{
                    if(progressDrawable!=null){
                        progressDrawable.stop();
                    }
                    proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                    Toast.makeText(getActivity()," Invalid response from Server",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()&&response.code()==200){
                    if(AppLogger.debugMode){
                        Log.d(TAG,response.body());
                    }
                    try {
                        handlePostResponse(response.body(), methodName, applicationDetails);
                    } catch (JSONException e) {
                        String message = e.getMessage();
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // A non-200 code stops the spinner and shows a mapped message; a 200 with a
                    // null body only shows a toast.
                    if(response.code()==200&&response.body()==null){
                        Toast.makeText(getActivity()," Invalid response from Server",Toast.LENGTH_SHORT).show();
                    }else{
                        if(progressDrawable!=null){
                            progressDrawable.stop();
                        }
                        proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                        Toast.makeText(getActivity(),ApiErrorMessages.httpStatusMessage(response.code()),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Copies the typed amount into demandAmount and sets the remarks sent with the link request.
     * callUPIDetails calls it before formatting the amount.
     */
    private void getDataForRequest(){
        demandAmount = installmentAmount.getText().toString();
        requestedRemarks = "test";
    }

    /**
     * Reformats a server timestamp of the form yyyy-MM-ddTHH:mm:ss, optionally followed by a
     * +offset, into dd/MM/yyyy HH:mm:ss. An empty input gives an empty string.
     */
    public static String convertWorkingDate(String serverDate){
        String time = "";
        String formattedDate ="";
        String year ="";
        String date ="";
        String month ="";

        // With a + present, the time is everything between T and +, including any fractional
        // seconds. Without a +, at most eight characters after T are taken, which covers HH:mm:ss
        // and drops fractions or a minus offset.
        int indexofT = serverDate.indexOf('T');
        int indexofPlus = serverDate.indexOf('+');
        if(indexofPlus<0){
            indexofPlus = Math.min(serverDate.length(),indexofT+9);
        }
        // This runs before the emptiness check. For an empty string, T is at -1 and the end index
        // clamps to 0, so the substring is simply empty and nothing throws.
        time = serverDate.substring(indexofT+1,indexofPlus);

        if(serverDate.trim().length()>0){
            try {
                // Inside the try, a missing T or dash throws, and the method returns an empty
                // string instead of a partial date.
                serverDate = serverDate.substring(0,serverDate.indexOf("T"));

                year = serverDate.substring(0,serverDate.indexOf("-"));
                int dates = serverDate.lastIndexOf('-');
                int dateOfMonths = serverDate.indexOf('-');
                int monthsLength = dates - dateOfMonths;
                // The month is read from the fixed index 5, which assumes a four-digit year. A gap
                // of 2 between the two dashes means a one-digit month, so yyyy-M-dd gives M while
                // yyyy-MM-dd gives MM.
                if(monthsLength==2){
                    month = serverDate.substring(5,6);
                }else{
                    month = serverDate.substring(5,7);
                }
                // The day is everything after the last dash, so both one- and two-digit days work.
                date = serverDate.substring(serverDate.lastIndexOf('-')+1,serverDate.length());
                formattedDate = date+"/"+month+"/"+year+" "+time;
            } catch (Exception e) {
                return "";
            }
        }
        return formattedDate;
    }


    /**
     * Reads every argument into fields. getArguments must be non-null, and DemandAmount must be
     * present and numeric because it is parsed here without a guard.
     */
    private void getDataFromIntent(){
        account = getArguments().getString(ACCOUNTID);
        product = getArguments().getString(PRODUCTID);
        demandAmount = getArguments().getString(DEMANDAMOUNT);
        mobileNumber = getArguments().getString(MOBILENUMBER);
        clientID = getArguments().getString(CLIENTID);
        paymentPartnerID = getArguments().getString(PAYMENTPARTNERID);
        isAllowEditDemand = getArguments().getString(ISALLOWEDITDEMAND);
        isAllowMultipleOfEMI = getArguments().getString(ISALLOWMULTIPLEOFEMI);
        installmenrAMount = getArguments().getString(INSTALLMENTAMOUNT);
        isAllowTransaction = getArguments().getString(ISALLOWTRANSACTION);
        userID = getArguments().getString(USERID);
        deviceNo = getArguments().getString(DEVICENO);
        sessionID = getArguments().getString(SESSIONID);
        ourBranchID = getArguments().getString(OURBRANCHID);
        loanSeries = getArguments().getString(LOANSERIES);

        // Name and Email are optional; an absent key yields null rather than an exception.
        try {
            name = getArguments().getString(NAME);
        } catch (NullPointerException ex) {
            AppLogger.getInstance().logError(ex.getMessage(), TAG);
        }

        try {
            email = getArguments().getString(EMAIL);
        } catch (NullPointerException ex) {
            AppLogger.getInstance().logError(ex.getMessage(), TAG);
        }

        // Normalises the amount to two decimals, so setLayout shows 500.00 for an argument of 500.
        demandAmount = String.format(Locale.US, "%.2f", Double.parseDouble(demandAmount));

        if(AppLogger.debugMode){
            Log.d(TAG,ACCOUNTID+" ::: "+account);
            Log.d(TAG,PRODUCTID+" ::: "+product);
        }
    }

    /**
     * The span looks up its drawable at draw time, so it shows whatever progressDrawable holds
     * then. setEvents assigns that field before creating the span.
     */
    private DynamicDrawableSpan getDrawableSpan() {
        return new DynamicDrawableSpan() {
            @Override
            public Drawable getDrawable() {
                return progressDrawable;
            }
        };
    }

    /**
     * Creates a large spinner in the alternate_white color and also stores it in progressDrawable.
     * It is sized to a square with sides of twice the radius plus the stroke width, so the whole
     * circle fits inside the span.
     */
    private CircularProgressDrawable getProgressDrawable() {
        progressDrawable = new CircularProgressDrawable(getActivity());
        progressDrawable.setStyle(CircularProgressDrawable.LARGE);
        progressDrawable.setColorSchemeColors(getActivity().getResources().getColor(R.color.alternate_white));
        int xMargin = (int) (progressDrawable.getCenterRadius() + progressDrawable.getStrokeWidth());
        xMargin *= 2;
        progressDrawable.setBounds(0,0, xMargin,xMargin);
        return progressDrawable;
    }

    /**
     * Builds the PostTransactionStatus request from trxID, paymentStatusID and statusError, which
     * must all be set first. onActivityResult and handleGoPaymentInitResponse set them before
     * calling this.
     */
    private void getPostStatusDetails(){
        ArrayList<NameValuePair> requestParams;

        String applicationDetails;
        String applicationMethod;
        String xmlRequest;
        String xmlRequestToSend;
        String authHeader;
        String authKeyToBeSent;

        requestParams = new ArrayList<>();

        requestParams.add(new NameValuePair(USERID,userID));
        requestParams.add(new NameValuePair("TransactionID",trxID));
        requestParams.add(new NameValuePair("DeviceNo",deviceNo));
        requestParams.add(new NameValuePair(SESSIONID,sessionID));
        requestParams.add(new NameValuePair("AccounID",account));
        requestParams.add(new NameValuePair("PayStatusID",paymentStatusID));
        requestParams.add(new NameValuePair("ErrorMsg",statusError));

        applicationMethod = "PostTransactionStatus";
        xmlRequest = ApiSecurity.buildXmlRequest(applicationMethod,requestParams);
        xmlRequestToSend = xmlRequest.replace("&lt;","<");
        xmlRequestToSend = xmlRequestToSend.replace("&gt;",">");
        applicationDetails = ApiSecurity.buildJsonEnvelope(applicationMethod,xmlRequestToSend);
        authHeader = ApiSecurity.buildAuthHeader(applicationDetails);
        authKeyToBeSent = ApiKeys.apiKey + " " + authHeader;
        callPostTransactionStatus(applicationDetails,applicationMethod,authKeyToBeSent);
    }

    /**
     * Parses the GetTransactionData reply. On Status 1 it stores the transaction fields and
     * continues to callUPIDetails; otherwise it stops the spinner and shows the server message or
     * a generic one.
     */
    private void handleGetTransactionDataResponse(String response,String methodName,String applicationDetails) throws JSONException {
//        Parse transaction Details
        String transactionDetails = "";
        String status ="";
        String errMsg = "";
        JSONObject jsonObj = null;
        NodeList nList = null;
        XmlParser xmlParser = null;
        Document
                doc = null;
        String payUMerchantKey="";
        String payUSaltKey="";
        String payUEnvironment="";
        int beginIndex = 1;
        // The body is a JSON string literal. Dropping the first and last characters removes the
        // outer quotes, and removing every backslash (including any inside values) unescapes the
        // inner quotes, so "{\"Response\":\"...\"}" becomes {"Response":"..."}.
        int endIndex = response.length() - 1;
        response = Objects.requireNonNull(response).substring(beginIndex, endIndex);
        response = response.replaceAll(Pattern.quote("\\"), "");
        jsonObj = new JSONObject(response);
        transactionDetails = jsonObj.getString("Response");
        if(AppLogger.debugMode){
            Log.d(TAG,response);
        }

        xmlParser = new XmlParser();
        doc = xmlParser.parseXml(transactionDetails);
        nList = doc.getElementsByTagName("Response");

        // If several Response elements exist, the last one wins. With none, status stays empty and
        // the final else branch reports an invalid response.
        for(int index=0 ;index<nList.getLength();index++){
            Element element = (Element) nList.item(index);
            status = xmlParser.getTagValue(element,"Status");
            errMsg = xmlParser.getTagValue(element,"ErrMsg");
        }

        if(status.equalsIgnoreCase("1")){
            String strTransactionalDetails = "";
            String strPayUDetails = "";


            // TransactionDetails is required once Status is 1. A missing key throws JSONException
            // to the caller, which stops the spinner.
            strTransactionalDetails = jsonObj.getString("TransactionDetails");
            doc = xmlParser.parseXml(strTransactionalDetails);
            nList = doc.getElementsByTagName("TransactionDetails");

            for(int index=0 ;index<nList.getLength();index++){
                Element element = (Element) nList.item(index);
                trxID = xmlParser.getTagValue(element,"TransactionID");
                trxTimeStamp = xmlParser.getTagValue(element,"TransactionTimeStamp");
                // The converted form is what callUPIDetails sends as TrnTimestamp.
                trxTimeStamp = convertWorkingDate(trxTimeStamp);

                // PaymentURL is optional; failing to read it leaves goPaymentURI empty.
                try {
                    goPaymentURI = xmlParser.getTagValue(element, "PaymentURL");
                } catch (Exception e) {
                    goPaymentURI = "";
                    if(AppLogger.debugMode){
                        AppLogger.getInstance().logError(e.getMessage(), TAG);
                    }
                }

                try {
                    // A server Amount is read only when it came with a payment URL of more than
                    // one non-blank character.
                    if(goPaymentURI != null && goPaymentURI.trim().length() > 1) {
                        demandAmount = xmlParser.getTagValue(element, "Amount");
                    }
                } catch (Exception e) {
                    if(AppLogger.debugMode){
                        AppLogger.getInstance().logError(e.getMessage(), TAG);
                    }

                }
                billNumber = trxID;
            }

            // PayUConfig is optional; a missing key is logged in debug mode and the flow
            // continues.
            try {
                strPayUDetails = jsonObj.getString("PayUConfig");
                doc = xmlParser.parseXml(strPayUDetails);
                nList = doc.getElementsByTagName("PayUConfig");

                for (int index = 0; index < nList.getLength(); index++) {
                    Element element = (Element) nList.item(index);
                    payUMerchantKey = xmlParser.getTagValue(element, "MerchantKey");
                    payUSaltKey = xmlParser.getTagValue(element, "SaltKey");
                    payUEnvironment = xmlParser.getTagValue(element, "Environment");
                }
            } catch (JSONException e) {
                if(AppLogger.debugMode){
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                }
            }



            // callUPIDetails sends the trxID and trxTimeStamp set above, so the chain continues
            // only when trxID is non-null.
            if(trxID!=null){
                callUPIDetails();
            }

        }else if(status.equalsIgnoreCase("0")){
            // Status 0 with an empty message gets the generic text instead.
            if(errMsg.trim().length()>0){
                // A message that equals either blocked string, or contains any of the three
                // partial strings, is replaced by custom_error_msg before it is shown.
                if(errMsg.equalsIgnoreCase(getString(R.string.blocked_error))||errMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate))||errMsg.contains(getString(R.string.bit_part_error_part_1))||errMsg.contains(getString(R.string.bit_part_error_part_2))||errMsg.contains(getString(R.string.bit_part_error_part_3))){
                    errMsg = getString(R.string.custom_error_msg);
                }

                if(progressDrawable!=null){
                    progressDrawable.stop();
                }
                proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                Toast.makeText(getActivity(),errMsg,Toast.LENGTH_SHORT).show();
            }else{
                if(progressDrawable!=null){
                    progressDrawable.stop();
                }
                proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                Toast.makeText(getActivity()," Invalid response from Server",Toast.LENGTH_SHORT).show();
            }
        }else{
            if(progressDrawable!=null){
                progressDrawable.stop();
            }
            proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
            Toast.makeText(getActivity()," Invalid response from Server",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the FingPayAPIIntegration reply. On Status 1, each Response element's IntentLink is
     * decoded and opened through a chooser started for the UPI_PAYMENT result.
     */
    private void handleUpiLinkResponse(String response,String methodName,String applicationDetails) throws Exception {
        String transactionDetails = "";
        String upiLink="";
        String status ="";
        String errMsg = "";
        JSONObject jsonObj = null;
        NodeList nList = null;
        XmlParser xmlParser = null;
        Document
                doc = null;
        int beginIndex = 1;
        int endIndex = response.length() - 1;
        response = Objects.requireNonNull(response).substring(beginIndex, endIndex);
        response = response.replaceAll(Pattern.quote("\\"), "");
        jsonObj = new JSONObject(response);
        transactionDetails = jsonObj.getString("Response");
        if(AppLogger.debugMode){
            Log.d(TAG,response);
        }

        xmlParser = new XmlParser();
        doc = xmlParser.parseXml(transactionDetails);
        nList = doc.getElementsByTagName("Response");

        for(int index=0 ;index<nList.getLength();index++){
            Element element = (Element) nList.item(index);
            status = xmlParser.getTagValue(element,"Status");
            errMsg = xmlParser.getTagValue(element,"ErrMsg");
        }

        if(status.equalsIgnoreCase("1")){
//        getIntentLinkUPI



            for(int index=0 ;index<nList.getLength();index++){
                Element element = (Element) nList.item(index);
                upiLink = xmlParser.getTagValue(element,"IntentLink");
                // IntentLink arrives Base64-encoded; the decoded UTF-8 text is the URI given to
                // ACTION_VIEW.
                upiLink = new String(Base64.decode(upiLink, Base64.DEFAULT),"UTF-8");

                Uri uri = Uri.parse(upiLink);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                Intent chooser = Intent.createChooser(intent, "Pay With");
                // If no app can handle the URI, only a toast is shown and no result will arrive in
                // onActivityResult.
                if (chooser.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(chooser, UPI_PAYMENT);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.upi_application_not_found), Toast.LENGTH_LONG).show();
                }

                if(AppLogger.debugMode){
                    Log.d(TAG,"IntentLink "+upiLink);
                }
            }

            // The spinner stops as soon as the chooser is launched; the payment outcome is handled
            // later in onActivityResult.
            if(progressDrawable!=null){
                progressDrawable.stop();
            }
            proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));

        }else if(status.equalsIgnoreCase("0")){
            // Status 0 replaces the same blocked-error messages with custom_error_msg, as in
            // handleGetTransactionDataResponse.
            if(errMsg.equalsIgnoreCase(getString(R.string.blocked_error))||errMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate))||errMsg.contains(getString(R.string.bit_part_error_part_1))||errMsg.contains(getString(R.string.bit_part_error_part_2))||errMsg.contains(getString(R.string.bit_part_error_part_3))){
                errMsg = getString(R.string.custom_error_msg);
            }
            if(progressDrawable!=null){
                progressDrawable.stop();
            }
            proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
            Toast.makeText(getActivity(),errMsg,Toast.LENGTH_SHORT).show();
        }else{
            if(progressDrawable!=null){
                progressDrawable.stop();
            }
            proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
            Toast.makeText(getActivity()," Invalid response from Server",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the GoPaymentIntegration reply. On Status 1 it reads the invoice details from the
     * Response element, marks the payment pending (P) and posts that status, so handlePostResponse
     * will show the confirmation dialog.
     */
    private void handleGoPaymentInitResponse(String response,String methodName,String applicationDetails) throws JSONException {
        String transactionDetails = "";
        String status ="";
        String errMsg = "";
        JSONObject jsonObj = null;
        NodeList nList = null;
        XmlParser xmlParser = null;
        Document
                doc = null;
        int beginIndex = 1;
        int endIndex = response.length() - 1;
        response = Objects.requireNonNull(response).substring(beginIndex, endIndex);
        response = response.replaceAll(Pattern.quote("\\"), "");
        jsonObj = new JSONObject(response);
        transactionDetails = jsonObj.getString("Response");
        if(AppLogger.debugMode){
            Log.d(TAG,response);
        }

        xmlParser = new XmlParser();
        doc = xmlParser.parseXml(transactionDetails);
        nList = doc.getElementsByTagName("Response");

        for(int index=0 ;index<nList.getLength();index++){
            Element element = (Element) nList.item(index);
            status = xmlParser.getTagValue(element,"Status");
            errMsg = xmlParser.getTagValue(element,"ErrMsg");
        }

        if(status.equalsIgnoreCase("1")){

            String reqId="";
            String agentId ="";
            String customerName="";
            // This local mobileNumber shadows the field, so the field keeps its argument value.
            String mobileNumber="";
            String requestDate="";
            String ipAddress="";
            String amount="";
            String reloadAmount="";
            String charges="";
            String tax="";
            String debitStatus="";
            String creditStatus="";
            String paymentGateway="";
            String invoiceId="";
            String invoiceURL="";
            for(int index=0 ;index<nList.getLength();index++){
                Element element = (Element) nList.item(index);
                reqId = xmlParser.getTagValue(element,"RequestID");
                agentId = xmlParser.getTagValue(element,"AgentID");
                customerName = xmlParser.getTagValue(element,"CustomerName");
                mobileNumber = xmlParser.getTagValue(element,"MobileNumber");
                requestDate = xmlParser.getTagValue(element,"RequestDate");
                ipAddress = xmlParser.getTagValue(element,"IpAddress");
                amount = xmlParser.getTagValue(element,"Amount");
                reloadAmount = xmlParser.getTagValue(element,"ReloadAmount");
                charges = xmlParser.getTagValue(element,"Charges");
                tax = xmlParser.getTagValue(element,"Tax");
                debitStatus = xmlParser.getTagValue(element,"DebitStatus");
                creditStatus = xmlParser.getTagValue(element,"CreditStatus");
                paymentGateway = xmlParser.getTagValue(element,"PaymentGateway");
                invoiceId = xmlParser.getTagValue(element,"InvoiceId");
                invoiceURL = xmlParser.getTagValue(element,"InvoiceURL");
            }

            // goPaymentStatus and paymentStatusID both become P, but only paymentStatusID drives
            // handlePostResponse.
            goPaymentStatus="P";
            goPaymentErrorMessage = errMsg;
            goPaymentTransactionID = reqId;
            goPaymentTransactionInvoiceID = invoiceId;
            goPaymentsTransactionTimeStamp = requestDate;
            goPaymentAmount = amount;
            paymentStatusID = "P";
            // InvoiceURL is stored still encoded; the dialog's Yes handler decodes it.
            goPaymentURI = invoiceURL;
            getPostStatusDetails();



        }else {
            // Any status other than 1 shows the server message, which may be empty.
            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the PostTransactionStatus reply and, on Status 1, acts on the status that was posted.
     * OPINI notifies the listener and dismisses, P asks the user whether to open the invoice URL,
     * and a payU status of OPINI or OPFAIL notifies and dismisses.
     */
    private void handlePostResponse(String response,String methodName,String applicationDetails) throws JSONException {
        String transactionDetails = "";
        String status ="";
        String errMsg = "";
        JSONObject jsonObj = null;
        NodeList nList = null;
        XmlParser xmlParser = null;
        Document
                doc = null;
        int beginIndex = 1;
        int endIndex = response.length() - 1;
        response = Objects.requireNonNull(response).substring(beginIndex, endIndex);
        response = response.replaceAll(Pattern.quote("\\"), "");
        jsonObj = new JSONObject(response);
        transactionDetails = jsonObj.getString("Response");
        if(AppLogger.debugMode){
            Log.d(TAG,response);
        }

        xmlParser = new XmlParser();
        doc = xmlParser.parseXml(transactionDetails);
        nList = doc.getElementsByTagName("Response");

        for(int index=0 ;index<nList.getLength();index++){
            Element element = (Element) nList.item(index);
            status = xmlParser.getTagValue(element,"Status");
            errMsg = xmlParser.getTagValue(element,"ErrMsg");
        }

        if(status.equalsIgnoreCase("1")){


            // paymentStatusID is checked before payUStatus. A UPI OPFAIL post matches no branch
            // unless payUStatus holds OPINI or OPFAIL, so the sheet stays open showing the label
            // set in onActivityResult.
            if(paymentStatusID.equalsIgnoreCase("OPINI")){
                //Dismiss if Unified payment Success
                callStatusCheck.statusCheck();
                dismiss();
            } else if(paymentStatusID.equalsIgnoreCase("P")) {
                //if pending for GO Payment Call
                String msg = String.format(getResources().getString(R.string.payment_warning),CommonUtils.currencySymbol,goPaymentAmount);
                new AlertDialog.Builder(getActivity())
                        .setTitle(getActivity().getResources().getString(R.string.app_name))
                        .setMessage(msg)
                        .setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    // goPaymentURI holds the Base64 InvoiceURL and is decoded
                                    // here; an unsupported charset leaves it empty.
                                    byte[] data = Base64.decode(goPaymentURI, Base64.DEFAULT);
                                    goPaymentURI = new String(data, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    goPaymentURI = "";
                                }

                                // Only a decoded URL longer than one non-blank character is handed
                                // to startPaymentFragment. The sheet is dismissed either way.
                                if(goPaymentURI != null && goPaymentURI.trim().length() > 1) {
                                callStatusCheck.startPaymentFragment(goPaymentURI);
                                }else{
                                    Toast.makeText(getActivity(),"Url is not proper, Please retry after some time",Toast.LENGTH_SHORT).show();
                                }
                                dismiss();
                            }
                        })
                        .setNegativeButton(getActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No dismisses without starting payment; the pending status has
                                // already been posted.
                                dismiss();
                            }
                        })
                        .create()
                        .show();
            }else if(payUStatus.equalsIgnoreCase("OPINI")) {
                callStatusCheck.statusCheck();
                dismiss();
            }else if(payUStatus.equalsIgnoreCase("OPFAIL")) {
                callStatusCheck.statusCheck();
                dismiss();
            }

        }else{
            // A status other than 1 only shows the server message; paymentStatusID and the button
            // stay as they are.
            Toast.makeText(getActivity(),errMsg,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Splits a UPI reply such as txnId=abc&Status=SUCCESS on & and then on =, and keeps the first
     * two parts of each pair.
     */
    private ArrayList<NameValuePair> parseUPIResponse(String response){
        String[] keyValuePairUPI = response.split("&");
        String[] KeyPairStatus;
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        for(int index=0;index<keyValuePairUPI.length;index++){
            String currentPair = keyValuePairUPI[index];
            if(AppLogger.debugMode){
                Log.d(TAG,"KEY VAL PAIR ::: "+currentPair);
            }
            // A pair without a value, such as k or k=, splits into one element, so index 1 throws
            // and the pair is logged and skipped. A value containing = is cut there, so a=b=c
            // gives a and b.
            KeyPairStatus = currentPair.split("=");
            try {
                nameValuePairs.add(new NameValuePair(KeyPairStatus[0],KeyPairStatus[1]));
            }catch (ArrayIndexOutOfBoundsException e){
                AppLogger.getInstance().logError(e.getMessage(),TAG);
            }
        }
        return nameValuePairs;
    }

    /**
     * Arguments are read before setLayout because setLayout displays them. setEvents runs last
     * because it needs proceedToPay.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_bottom_sheet,container,false);
        getDataFromIntent();
        setLayout(view);
        setEvents();
        return view;
    }

    /**
     * Must be called before a status post can succeed, because handlePostResponse and the dialog
     * call this listener directly.
     */
    public void setCallStatusCheck(callStatusCheck callStatusCheck) {
        this.callStatusCheck = callStatusCheck;
    }

    private void setEvents() {
        // The click validates the amount, swaps the label for a loading prompt with an animated
        // spinner, and starts the chain at callPosTDetailsForUPI.
        proceedToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validate()){
                    progressDrawable = getProgressDrawable();
                    String text = getActivity().getResources().getString(R.string.loading_prompt);
                    SpannableString spannableString = new SpannableString(text);
                    DynamicDrawableSpan dynamicDrawableSpan = getDrawableSpan();
                    // The span replaces the last character of loading_prompt, so that string must
                    // be non-empty.
                    spannableString.setSpan(dynamicDrawableSpan,spannableString.length()-1,spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    progressDrawable.start();
                    // CircularProgressDrawable runs its own animator and calls invalidateDrawable
                    // on each frame. Forwarding that call to the button redraws the span, so the
                    // scheduling methods are left empty.
                    progressDrawable.setCallback(new Drawable.Callback() {
                        @Override
                        public void invalidateDrawable(@NonNull Drawable who) {
                            proceedToPay.invalidate();
                        }

                        @Override
                        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

                        }

                        @Override
                        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

                        }
                    });
                    proceedToPay.setText(spannableString);

                    // The typed amount becomes demandAmount, and callPosTDetailsForUPI then
                    // reformats it.
                    demandAmount = installmentAmount.getText().toString();

                    callPosTDetailsForUPI();
                }else{
                    Toast.makeText(getActivity(),validationError,Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Returns false with validationError set in two cases: the amount is empty or zero, or
     * multiples are required and the amount is not a whole multiple of the installment.
     */
    private boolean validate() {
        validationError = "";
        int index =1;
        boolean isSuccess = true;
        // An empty field is rejected before parsing; any other text must parse as a number here.
        if(!installmentAmount.getText().toString().isEmpty()&&Double.parseDouble(installmentAmount.getText().toString())!=0){

        }else{
            validationError = index+") "+getActivity().getResources().getString(R.string.please_enter_installment_amount);
            isSuccess = false;
            index++;
        }

        // isAllowMultipleOfEMI accepts true or 1, ignoring case. It is checked only after the
        // amount has passed the first test.
        if(isSuccess&&(isAllowMultipleOfEMI.equalsIgnoreCase("true")||isAllowMultipleOfEMI.equalsIgnoreCase("1"))) {
            // Both amounts are rounded to whole hundredths before taking the remainder, which
            // keeps floating-point fractions out of the check. 1500.00 against 500.00 gives 150000
            // % 50000 = 0 and passes; 1250.00 gives 125000 % 50000 = 25000 and fails.
            if (Math.round(Double.parseDouble(installmentAmount.getText().toString()) * 100) % (double) Math.round(Double.parseDouble(installmenrAMount) * 100) == 0) {

            } else {
                // This assigns rather than appends. That is enough because the check runs only
                // when the first one passed, so the message reads as item 1 on a new line.
                validationError = "\n"+index+") "+getActivity().getResources().getString(R.string.payment_amount_should_be_multiple_of_installment_amount);
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    public void setFragmentTransactionListener(HomeFragment.FragmentTransactionListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Binds the views and applies the argument flags. The amount stays editable only when
     * isAllowEditDemand is true or 1. Any isAllowTransaction value other than true or 1 disables
     * both the field and the button.
     */
    private void setLayout(View view) {
        proceedToPay = view.findViewById(R.id.proceed_to_pay);
        payeeAccountDetails = view.findViewById(R.id.payee_account_details);
        payeeProductDetails = view.findViewById(R.id.payee_product_details);
        installmentAmount = view.findViewById(R.id.installment_amount);
        currencyIdContainer = view.findViewById(R.id.currency_id_container);

        currencyIdContainer.setText(CommonUtils.currencySymbol);

        payeeAccountDetails.setText(account);
        payeeProductDetails.setText(product);
        // demandAmount is already two-decimal from getDataFromIntent, and formatting it again
        // keeps the shown value in that form.
        installmentAmount.setText(String.format(Locale.US, "%.2f", Double.parseDouble(demandAmount)));
        if(isAllowEditDemand.equalsIgnoreCase("true")||isAllowEditDemand.equalsIgnoreCase("1")){

        }else{
            installmentAmount.setEnabled(false);
        }

        if(isAllowTransaction.equalsIgnoreCase("true")||isAllowTransaction.equalsIgnoreCase("1")){

        }else{
            installmentAmount.setEnabled(false);
            proceedToPay.setEnabled(false);
            Toast.makeText(getActivity(),getString(R.string.transaction_not_allowed),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Routes results by request code. UPI_PAYMENT maps the UPI app's reply to a status, the other
     * code fills the payU fields, and each handled case ends by posting through
     * getPostStatusDetails.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<NameValuePair> intentResponse = null;
        // Cleared first so a previous attempt's status is never posted with this one.
        paymentStatusID = "";
        statusError = "";
        if (requestCode == UPI_PAYMENT) {
            if ((Activity.RESULT_OK == resultCode)) {
                // A null data intent or a missing response extra throws inside this try. It is
                // treated like an unreadable reply: OPFAIL with an unknown-status label.
                try {
                    String upiPaymentResponse = data.getStringExtra("response");

                    if(AppLogger.debugMode){
                        Log.d(TAG,"UPI APP Reponse ::: "+upiPaymentResponse);
                    }
                    intentResponse = parseUPIResponse(upiPaymentResponse);
                    statusFound = false;

                    // If Status appears more than once, the last occurrence decides.
                    for (NameValuePair currentPair:intentResponse) {
                        if(currentPair.getName().equalsIgnoreCase("Status")){
                            statusFound = true;
                            // FAILURE keeps the button enabled with a retry label. SUCCESS and any
                            // other value disable the button, and any other value is posted as
                            // OPFAIL with a pending message.
                            if(currentPair.getValue().equalsIgnoreCase("FAILURE")){

                                proceedToPay.setText(getActivity().getResources().getString(R.string.retry));
                                paymentStatusID = "OPFAIL";
                                statusError = "Payment Failed";
                            }else if(currentPair.getValue().equalsIgnoreCase("SUCCESS")) {
                                proceedToPay.setText(getActivity().getResources().getString(R.string.payment_intitiated));
                                proceedToPay.setEnabled(false);
                                paymentStatusID = "OPINI";
                                statusError = "Payment Initiated";
                            }else{
                                proceedToPay.setText(getActivity().getResources().getString(R.string.payment_pending));
                                proceedToPay.setEnabled(false);
                                paymentStatusID = "OPFAIL";
                                statusError = "Payment Pending";
                            }
                        }
                    }
                    if(!statusFound){
                        proceedToPay.setEnabled(false);
                        proceedToPay.setText(getActivity().getResources().getString(R.string.status_unkonwn));
                        paymentStatusID = "OPFAIL";
                        statusError = "Payment Failed";
                    }
                } catch (Exception e) {
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                    proceedToPay.setEnabled(false);
                    proceedToPay.setText(getActivity().getResources().getString(R.string.status_unkonwn));
                    paymentStatusID = "OPFAIL";
                    statusError = "Payment Failed";
                }
                // After an OK result the status is always posted, whatever the parse outcome.
                getPostStatusDetails();

            } else if ((Activity.RESULT_CANCELED == resultCode)) {
                // Cancellation restores the pay label, leaving the button usable, and posts OPFAIL
                // with a cancelled message. Result codes other than OK and cancelled post nothing.
                proceedToPay.setText(getActivity().getResources().getString(R.string.proceed_to_pay));
                Toast.makeText(getActivity(),"Payment Cancelled",Toast.LENGTH_SHORT).show();
                paymentStatusID = "OPFAIL";
                statusError = "Payment Cancelled";
                getPostStatusDetails();
            }


        }else if(requestCode == PAYUREQUEST){
            // A result without data is treated as a cancellation, with trxID as the transaction
            // id.
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // The result bundle must be present under the result key; each key missing
                    // from it leaves its field null.
                    Bundle bundle = data.getBundleExtra("result");
                    payUId = bundle.getString("Id");
                    payUTxnID = bundle.getString("TxnID");
                    payUStatus = bundle.getString("Status");
                    payUErrorMessage = bundle.getString("ErrorMessage");
                    payUErrorCode = bundle.getString("ErrorCode");
                    mihPayID = bundle.getString("MIHPayID");
                    payUResultError = bundle.getString("ResultError");
                    payUResultErrorCode = bundle.getString("ResultErrorCode");

                    Log.d(TAG,"PayUResponse :::"+payUId+" "+payUTxnID+" "+payUStatus+" "+payUErrorMessage+" "+payUErrorCode+" "+mihPayID+" "+payUResultError+" "+payUResultErrorCode);
                    getPostStatusDetails();
                }else if(resultCode == Activity.RESULT_CANCELED){
                    payUId = "";
                    payUTxnID = trxID;
                    payUErrorMessage = "";
                    payUErrorCode = "";
                    mihPayID = "";
                    payUResultError = "";
                    payUResultErrorCode = "";
                    payUStatus = "OPFAIL";
                    getPostStatusDetails();
                }
            } else {
                payUId = "";
                payUTxnID = trxID;
                payUErrorMessage = "";
                payUErrorCode = "";
                mihPayID = "";
                payUResultError = "";
                payUResultErrorCode = "";
                payUStatus = "OPFAIL";
                getPostStatusDetails();
            }
        }
    }


    /**
     * Callback to the host. statusCheck runs after a posted status that closes the sheet;
     * startPaymentFragment receives the decoded payment URL when the user accepts the confirmation
     * dialog.
     */
    public interface callStatusCheck{

        void statusCheck();

        void startPaymentFragment(String url);
    }
}
