/*
 * Lists a client's online payments. On view creation it reads the user, device, session, client
 * and mobile values from the arguments, sets up a RecyclerView whose adapter shares the model
 * list, and sends a signed GetOnlinePaymentStatus request. The reply is unwrapped from a quoted
 * JSON string and its Response XML is checked for Status. On Status 1, each PaymentDetails entry
 * that has a transaction ID and an amount is added to the list before the adapter is notified;
 * every other outcome ends in an info dialog. The pending call is cancelled when the view is
 * destroyed.
 */
package com.norvebex.clan.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.data_models.PaymentHistoryModel;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.PaymentHistoryAdapter;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlinePaymentHistoryFragment extends Fragment {

    /**
     * These keys serve both for reading the arguments and as request parameter names, so the
     * caller must supply its arguments under these same names.
     */
    private final String USERID = "UserID";
    private final String DEVICENO = "DeviceNo";
    private final String SESSIONID = "SessionID";
    private final String CLIENTID = "ClientID";
    private final String MOBILENO = "MobileNo";
    private RecyclerView paymentHistoryList;
    private PaymentHistoryAdapter paymentAdapter;
    /**
     * The adapter is given this same instance, so rows are filled in place and
     * notifyDataSetChanged shows them; the field is final so that link cannot be broken.
     */
    private final ArrayList<PaymentHistoryModel> paymentHistoryModels = new ArrayList<>();
    private String userID;
    private String deviceNO;
    private String sessionID;
    private String clientID;
    private String mobileNO;
    private String errorMessage;
    private final String TAG = OnlinePaymentHistoryFragment.class.getSimpleName();
    private Call<String> call;
    public OnlinePaymentHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.payment_history_fragment, container, false);
        // getDataFromIntent must run first, because setLayout sends the request built from these
        // fields.
        getDataFromIntent();
        setLayout(layout);
        return layout;
    }

    //GET DATA FROM INTENT
    private void getDataFromIntent() {
        // Without arguments every field stays null, and the request is sent with those null
        // values.
        if (getArguments() != null) {
            userID = getArguments().getString(USERID);
            deviceNO = getArguments().getString(DEVICENO);
            sessionID = getArguments().getString(SESSIONID);
            clientID = getArguments().getString(CLIENTID);
            mobileNO = getArguments().getString(MOBILENO);

        } else {
            if(AppLogger.debugMode)
                Log.e("Intent","throwing null");
        }
    }


    //SETUP PAYMENT HISTORY REQUEST TO SERVER
    private void callGetOnlinePaymentStatus() {

        ArrayList<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair(USERID, userID));
        parameters.add(new NameValuePair(DEVICENO, deviceNO));
        parameters.add(new NameValuePair(SESSIONID, sessionID));
        parameters.add(new NameValuePair(CLIENTID, clientID));
        parameters.add(new NameValuePair(MOBILENO, mobileNO));

        String method_name = "GetOnlinePaymentStatus";
        String xmlRequest = ApiSecurity.buildXmlRequest(method_name, parameters);
        // Turns escaped angle brackets back into XML before the request is wrapped and signed, as
        // in the other request builders.
        xmlRequest = xmlRequest.replace("&lt;", "<").replace("&gt;", ">");
        String applicationDetails = ApiSecurity.buildJsonEnvelope(method_name, xmlRequest);
        String signature = ApiSecurity.buildAuthHeader(applicationDetails);
        // The auth header is the API key, a space, and a signature over the exact envelope, which
        // must not change after signing.
        String auth = ApiKeys.apiKey + " " + signature;

        if(AppLogger.debugMode)
            Log.e("applicationDetails", "___" + applicationDetails);

        callServerForPaymentHistory(applicationDetails, method_name, auth);
    }

    private void callServerForPaymentHistory(String applicationDetails, String method_name, String auth) {
        // Stored so onDestroyView can cancel it.
        call = ApiClient.createApi().callGetOnlinePaymentStatus(auth,ApiSecurity.defaultEndpoint, applicationDetails);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Only HTTP 200 is parsed; any other reply shows the invalid-response string.
                    if (response.isSuccessful() && response.code() == 200) {
                        String body = response.body();
                        handlePaymentHistoryResponse(body);
                    } else {
                        if (response.code() == 200 && response.body() == null) {
                            errorMessage = getString(R.string.invalid_response_error);
                            showDialog(errorMessage);
                        } else {
                            errorMessage = getString(R.string.invalid_response_error);
                            showDialog(errorMessage);
                        }
                    }

                } catch (JSONException e) {
                    errorMessage = e.getMessage();
                    showDialog(errorMessage);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A cancel from onDestroyView shows no dialog.
                if (call.isCanceled())
                    return;
                if (t.getCause() != null) {
                    String errorMessage = ApiErrorMessages.errorMessage(t);
                    showDialog(errorMessage);
                } else {
                    showDialog(" Invalid response from Server");
                }
            }
        });
    }

    //GET REFRESH RESPONSE FROM SERVER
    private void handlePaymentHistoryResponse(String body) throws JSONException {
        // Cleared first so that a repeated load does not add the same payments twice.
        paymentHistoryModels.clear();
        Objects.requireNonNull(body);
        // Strips the surrounding quotes and every backslash, so "{\"Response\":…}" becomes a
        // parsable JSON object.
        String sresponseValue = body.substring(1, body.length() - 1);
        sresponseValue = sresponseValue.replaceAll(Pattern.quote("\\"), "");
        JSONObject jsonObject = new JSONObject(sresponseValue);
        String response_xml = jsonObject.getString("Response");
        if(AppLogger.debugMode)
            Log.d(TAG, sresponseValue);

        String Status = "";
        String ErrMsg = "";
        String PayStatus = "";
        String PayStatusOn = "";
        String PayStatusID = "";
        String PaymentAmount = "";
        String AccountID = "";
        String TransactionID = "";
        String OurBranchID = "";
        String LoanSeries = "";
        XmlParser parser = new XmlParser();
        NodeList nodes = parser.parseXml(response_xml).getElementsByTagName("Response");
        // Only the last Response element's Status and ErrMsg are kept.
        for (int i = 0; i < nodes.getLength(); i++) {
            Element _xml_element = (Element) nodes.item(i);
            Status = parser.getTagValue(_xml_element, "Status");
            ErrMsg = parser.getTagValue(_xml_element, "ErrMsg");
        }
        if (Status.equalsIgnoreCase("1")) {
            // PaymentDetails is a second field of the same JSON object; its XML holds one
            // PaymentDetails element per payment.
            response_xml = jsonObject.getString("PaymentDetails");
            nodes = parser.parseXml(response_xml).getElementsByTagName("PaymentDetails");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element _xml_element = (Element) nodes.item(i);
                TransactionID = parser.getTagValue(_xml_element, "TransactionID");
                OurBranchID = parser.getTagValue(_xml_element, "OurBranchID");
                AccountID = parser.getTagValue(_xml_element, "AccountID");
                LoanSeries = parser.getTagValue(_xml_element, "LoanSeries");
                PaymentAmount = parser.getTagValue(_xml_element, "PaymentAmount");
                PayStatusID = parser.getTagValue(_xml_element, "PayStatusID");
                PayStatus = parser.getTagValue(_xml_element, "PayStatus");
                PayStatusOn = parser.getTagValue(_xml_element, "PayStatusOn");

                // Entries lacking a transaction ID or an amount are skipped. For example, three
                // entries of which one has an empty PaymentAmount give two rows.
                if (TransactionID != null && !TransactionID.isEmpty()) {
                    if(PaymentAmount != null && !PaymentAmount.isEmpty()) {
                        PaymentHistoryModel model = new PaymentHistoryModel(TransactionID, OurBranchID, AccountID, LoanSeries, PaymentAmount, PayStatusID, PayStatus, PayStatusOn);
                        paymentHistoryModels.add(model);
                    }
                }
            }
            // If filtering leaves nothing, a "no details found" dialog is shown instead of an
            // empty list.
            if (paymentHistoryModels.size() > 0)
                paymentAdapter.notifyDataSetChanged();
            else {
                errorMessage = getString(R.string.no_details_found);
                showDialog(errorMessage);
            }
        } else if (Status.equalsIgnoreCase("0") && ErrMsg != null && ErrMsg.trim().length() > 0) {
            showDialog(ErrMsg);
        }else {
            errorMessage = getString(R.string.invalid_response_error);
            showDialog(errorMessage);
        }
    }

    //LOAD SCREEN COMPONENTS
    private void setLayout(View layout) {
        // The adapter is attached before the request is sent, so the reply can notify it.
        paymentHistoryList = layout.findViewById(R.id.payment_history_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        paymentHistoryList.setLayoutManager(layoutManager);
        paymentHistoryList.setItemAnimator(new DefaultItemAnimator());
        paymentAdapter = new PaymentHistoryAdapter(paymentHistoryModels, getActivity());
        paymentHistoryList.setAdapter(paymentAdapter);
        callGetOnlinePaymentStatus();
    }

    /**
     * Called from network callbacks, so it needs getActivity to be non-null when the reply
     * arrives.
     */
    private void showDialog(String message){
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.showInfoDialog(getActivity(), message).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request is sent again when the view is created again.
        if (call != null && call.isExecuted())
            call.cancel();
    }


}
