/*
 * Shows the status of an online loan payment in a bottom sheet. Identifiers come from the fragment
 * arguments, and each time the view is created they are built into an XML request. That request is
 * wrapped in a JSON envelope, given an authorization header and sent asynchronously through
 * Retrofit. A response whose Response XML has Status "1" supplies the transaction ID, pay status
 * and amount, which fill the text views and replace the progress bar with the details box. The
 * refresh button repeats the request and notifies the host's payStatusRefresh listener.
 */
package com.norvebex.clan.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentStatusBottomSheet extends BottomSheetDialogFragment {
    private RelativeLayout detailsBox;
    private ProgressBar statusProgress;
    private ImageButton refreshButton;
    private ScrollView layoutContainer;
    /**
     * Set by the host through setRefreshStatus; it must be set before the refresh button is
     * tapped, because the click handler calls it directly.
     */
    private payStatusRefresh payStatusRefresh;

    /**
     * These start as empty strings; the argument values replace them, and a missing argument key
     * makes the field null.
     */
    private String paidAccountID = "";
    private String paidProductID = "";
    private String paidAmount = "";
    private String paymentStatus = "";
    private String transactionID = "";
    private String userID = "";
    private String deviceNo = "";
    private String sessionID = "";
    private String ourBranchID = "";
    private String accountTypeID = "";

    /**
     * The host must put its values under these exact keys; the request uses its own names, for
     * example "DeviceNo" instead of "DeviceNO".
     */
    private final String PAIDACCOUNT="PaidAccount";
    private final String PAIDPRODUCT="PaidProduct";
    private final String USERID="UserID";
    private final String DEVICENO="DeviceNO";
    private final String SESSIONID="SessionID";
    private final String OURBRANCHID="OurBranchID";
    private final String ACCOUNTTYPEID="AccountTypeID";

    private TextView accountIDTV;
    private TextView productIDTV;
    private TextView paidAmountTV;
    private TextView paymentStatusTV;
    private TextView currencyIDTV;
    /**
     * Kept so onDestroyView can cancel it; each request replaces the previous call.
     */
    private Call<String> call;

    private final String TAG = PaymentStatusBottomSheet.class.getSimpleName();


    /**
     * Sends the finished envelope with the given authorization header, and passes a 200 body to
     * handleLoanAccountDetailsResponse on the callback thread.
     */
    private void callServerForLoanDetails(String applicationDetails, String method_name, String authorization) {
        call = ApiClient.createApi().CustAppLoanDetail(authorization, ApiSecurity.defaultEndpoint, applicationDetails);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (!response.isSuccessful() || response.code() != 200) {
                        if (response.code() == 200 && response.body() == null) {
                            Toast.makeText(getActivity(), " Invalid response from Server", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other status code is turned into a user message by
                            // ApiErrorMessages.httpStatusMessage.
                            Toast.makeText(getActivity(), ApiErrorMessages.httpStatusMessage(response.code()), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        handleLoanAccountDetailsResponse(response.body(), method_name, applicationDetails);
                        if (AppLogger.debugMode)
                            Log.d(TAG, response.body());
                    }
                } catch (Exception ex) {
                    // Any exception from the handler lands here, including JSONException, a null
                    // body or a non-numeric amount; the progress bar is left as it is.
                    Toast.makeText(getActivity(), " Invalid response from Server", Toast.LENGTH_SHORT).show();
                    AppLogger.getInstance().logError(ex.getMessage(), TAG);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // A cancelled call, such as one cancelled in onDestroyView, shows no toast.
                if (!call.isCanceled()) {
                    // Failures with a cause get a mapped message; the rest get the generic
                    // invalid-response string.
                    if (t.getCause() != null) {
                        String errorMessage = ApiErrorMessages.errorMessage(t);
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.invalid_response_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Requires non-null arguments; Bundle.getString returns null for any key that was not put.
     */
    private void getDataFromIntent() {
        paidAccountID = getArguments().getString(PAIDACCOUNT);
        paidProductID = getArguments().getString(PAIDPRODUCT);
        userID = getArguments().getString(USERID);
        deviceNo = getArguments().getString(DEVICENO);
        sessionID = getArguments().getString(SESSIONID);
        ourBranchID = getArguments().getString(OURBRANCHID);
        accountTypeID = getArguments().getString(ACCOUNTTYPEID);
    }

    private void getWebServiceParameter() {
        // The sizes are read before the box is hidden. On the first call from onCreateView nothing
        // has been laid out yet, so both are 0 and the margins are 0.
        float boxHeight = detailsBox.getHeight(), boxWidth = detailsBox.getWidth();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) statusProgress.getLayoutParams();
        // The cast happens before the doubling. A 303-pixel-high box gives 60.6, then 60, then 120
        // for top and bottom; a 500-pixel-wide box gives 200 left and right. This centres the
        // spinner in the middle fifth.
        int topBottom = (int) (boxHeight / 5.0F) * 2, leftRight = (int) (boxWidth / 5.0F) * 2;
        marginParams.setMargins(leftRight, topBottom, leftRight, topBottom);
        statusProgress.requestLayout();
        statusProgress.setVisibility(View.VISIBLE);
        // The box is shown again only after a successful response with all three values present.
        detailsBox.setVisibility(View.GONE);

        String method_name = "CustAppLoanDetail";
        String api_name = "CustAppLoanDetail";
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("UserID", userID));
        nameValuePairs.add(new NameValuePair("DeviceNo", deviceNo));
        nameValuePairs.add(new NameValuePair("SessionID", sessionID));
        nameValuePairs.add(new NameValuePair("AccountID", paidAccountID));
        nameValuePairs.add(new NameValuePair("AccountTypeID", accountTypeID));
        // Any &lt; and &gt; entities in the built XML are turned back into literal angle brackets
        // before the XML is wrapped in the JSON envelope.
        String request = ApiSecurity.buildXmlRequest(api_name, nameValuePairs), requestToUses = request.replace("&lt;", "<");
        String requestString = requestToUses.replace("&gt;", ">");
        requestString = ApiSecurity.buildJsonEnvelope(api_name, requestString);
        // The header is the API key, a space, and a value derived from the final envelope, so it
        // must be computed after the last change to requestString.
        String authHeader = com.norvebex.clan.utils.ApiKeys.apiKey + " " + ApiSecurity.buildAuthHeader(requestString);
        callServerForLoanDetails(requestString, method_name, authHeader);
    }

    /**
     * results is the raw body. request_type and xml carry the method name and the request string,
     * and are not read here.
     */
    private void handleLoanAccountDetailsResponse(String results, String request_type, String xml) throws JSONException {
        // Strip the first and last character of the body
        String result_content = results.substring(1, results.length() - 1);
        //Replacing any unwanted slashes
        String results_replace = Pattern.quote("\\");
        // Pattern.quote makes the regex match a literal backslash, so every backslash is removed.
        // For example, a quoted body "{\"Response\":\"...\"}" becomes {"Response":"..."}, which
        // JSONObject can parse.
        String results_to_pass = result_content.replaceAll(results_replace, "");
        JSONObject json = new JSONObject(results_to_pass);
        // The Response field holds XML text; OnlinePayDetails is read later from the same JSON
        // object.
        String response_content = json.getString("Response");

        if (AppLogger.debugMode) {
            Log.d(TAG, results_to_pass);
        }

        XmlParser parser = new XmlParser();
        Document document = parser.parseXml(response_content);
        NodeList response = document.getElementsByTagName("Response");
        String responseStatus = "";
        String errorMessage = "";

        // When there are several Response elements, the last one wins. When there are none, status
        // stays empty and the error branch shows an empty message.
        for (int i = 0; i < response.getLength(); i++) {
            Element element = (Element) response.item(i);
            responseStatus = parser.getTagValue(element, "Status");
            errorMessage = parser.getTagValue(element, "ErrMsg");
        }

        // Only status "1" counts as success.
        if (responseStatus.equalsIgnoreCase("1")) {
            String response_to_pass = json.getString("OnlinePayDetails");
            Document statusDoc = parser.parseXml(response_to_pass);
            NodeList statusSet = statusDoc.getElementsByTagName("OnlinePayDetails");
            // As with Response, the values from the last OnlinePayDetails element are kept.
            for (int k = 0; k < statusSet.getLength(); k++) {
                Element statusElement = (Element) statusSet.item(k);
                {
                    transactionID = parser.getTagValue(statusElement, "TransactionID");
                    paymentStatus = parser.getTagValue(statusElement, "PayStatus");
                    paidAmount = parser.getTagValue(statusElement, "PaymentAmount");
                }
            }

            // A missing or blank value returns early, leaving the progress bar visible and the
            // details box hidden.
            if (transactionID == null || (transactionID.trim().length() <= 0))
                return;
            if (paymentStatus == null || (paymentStatus.trim().length() <= 0))
                return;
            if (paidAmount == null || (paidAmount.trim().length() <= 0))
                return;

            currencyIDTV.setText(CommonUtils.currencySymbol);
            // The amount is shown with two decimals, e.g. "1234.5" becomes "1234.50". A
            // non-numeric amount throws NumberFormatException.
            paidAmount = String.format(Locale.US, "%.2f", Double.parseDouble(paidAmount));
            String displayAmount = String.format(Locale.US, "%.2f", Double.parseDouble(paidAmount));
            paidAmountTV.setText(displayAmount);
            paymentStatusTV.setText(paymentStatus.toUpperCase());
            // The transaction ID fills the view with id paid_product_details, and the account ID
            // from the arguments fills the account view.
            productIDTV.setText(transactionID);
            accountIDTV.setText(paidAccountID);
            statusProgress.setVisibility(View.GONE);
            detailsBox.setVisibility(View.VISIBLE);
        } else {
            // Two blocked messages are matched exactly (ignoring case), and three known fragments
            // are matched as substrings. All five are replaced with the generic custom message.
            if (errorMessage.equalsIgnoreCase(getString(R.string.blocked_error)) || errorMessage.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) || errorMessage.contains(getString(R.string.bit_part_error_part_1)) || errorMessage.contains(getString(R.string.bit_part_error_part_2)) || errorMessage.contains(getString(R.string.bit_part_error_part_3)))
                errorMessage = getString(R.string.custom_error_msg);
            // Only the spinner is hidden; the details box stays hidden, so the sheet shows no
            // stale values.
            statusProgress.setVisibility(View.GONE);
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the views and tints the refresh button background with the primary dark color.
     */
    private void setLayout(View view) {
        accountIDTV = (TextView) view.findViewById(R.id.payment_account_details);
        productIDTV = (TextView) view.findViewById(R.id.paid_product_details);
        paidAmountTV = (TextView) view.findViewById(R.id.paid_amount_container);
        paymentStatusTV = (TextView) view.findViewById(R.id.payment_status_container);
        currencyIDTV = (TextView) view.findViewById(R.id.currency_id_container);
        detailsBox = (RelativeLayout) view.findViewById(R.id.details_box);
        statusProgress = (ProgressBar) view.findViewById(R.id.status_progress);
        refreshButton = (ImageButton) view.findViewById(R.id.refresh_button);
        layoutContainer = (ScrollView) view.findViewById(R.id.layout_container);
        DrawableCompat.setTint(refreshButton.getBackground(), ContextCompat.getColor(getActivity(), R.color.asirvad_colorPrimary_dark));

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called right after the request is queued, before any response
                // arrives.
                getWebServiceParameter();
                payStatusRefresh.refreshStatus();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View statusView = inflater.inflate(R.layout.payment_status_bottom_sheet, container, false);
        // Arguments must be read first and views bound second, because getWebServiceParameter uses
        // both the identifiers and detailsBox and statusProgress.
        getDataFromIntent();
        setLayout(statusView);
        getWebServiceParameter();
        return statusView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request is sent again when the view is created again.
        if (call != null && call.isExecuted())
            call.cancel();
    }

    /**
     * Host-side hook that stores the listener the refresh button calls on each tap.
     */
    public void setRefreshStatus(payStatusRefresh refreshStatus) {
        this.payStatusRefresh = refreshStatus;
    }

    public interface payStatusRefresh {
        void refreshStatus();
    }
}
