/*
 * Shows one loan account's count of paid installments, its advance amount and a table of payments.
 * The data is fetched from a web service and cached in a local store. onCreateView reads the
 * account keys from DashBoard's static page fields and the user and device ids from saved records,
 * then builds the request. If a cached response for the identical request exists it is rendered at
 * once, and the server is called either way. The shared flag isRecordExist decides whether
 * progress and error dialogs appear and whether a good reply updates or inserts the cached row;
 * parsed rows feed the inner adapter.
 */
package com.norvebex.clan.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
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
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.DatePickerFragment;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.clan.view_models.Payment_Details_Model;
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

public class PaymentDetailsFragment extends Fragment {

    /**
     * Log lines from this fragment carry LoanDetailsFragment's simple name as their tag.
     */
    private static final String TAG = LoanDetailsFragment.class.getSimpleName();
    private TableLayout tableLayout;
    private TextView noOfPaidInstallmentValue, advanceAmountValue, advanceAmountLabel;

    /**
     * Rebuilt by handlePaymentDetailsResponse before loadData creates the adapter; the adapter
     * reads it at position - 1 because row 0 is the header.
     */
    private ArrayList<Payment_Details_Model> paymentDetailsModelArrayList;

    private ProgressDialog progressDialog;
    private DataDetails data_model;
    /**
     * Kept so onDestroy and onDestroyView can cancel the request if it is still running.
     */
    private Call<String> call;

    private ListView listView;

    private String deviceNo, userId, sessionID, accountId, loanSeries, AccountType, noOfPaidInstallment, advanceAmount;

    /**
     * Set once per request in getWebServiceParameter; true means a cached copy was already shown,
     * so no progress dialog appears and server failures show no error dialog.
     */
    private Boolean isRecordExist;

    public PaymentDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_payment_details, container, false);
        // setLayout must run first: it sets the account keys that getWebServiceParameter sends and
        // the views that loadData writes to.
        setLayout(rootView);

        // User and device ids and data_model must be set before getWebServiceParameter reads them.
        getDataFromDatabase();
        getWebServiceParameter();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // A cancelled call shows no error dialog, because onFailedAfterRetry checks isCanceled
        // first.
        if (call != null && call.isExecuted())
            call.cancel();


        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The same cleanup runs when only the view is torn down, because the dialog and the views
        // the callback writes to belong to this view.
        if (call != null && call.isExecuted())
            call.cancel();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

    }

    private void setLayout(View rootView) {
        // These static DashBoard fields must already hold the selected account when this view is
        // created.
        accountId = DashBoard.pageTitle;
        loanSeries = DashBoard.pageNote;
        AccountType = DashBoard.pageSubtitle;

        tableLayout = (TableLayout) rootView.findViewById(R.id.table_layout_payment_detail);
        listView = (ListView) rootView.findViewById(R.id.payment_details_list_view);
        noOfPaidInstallmentValue = (TextView) rootView.findViewById(R.id.paid_installment_value);
        advanceAmountLabel = (TextView) rootView.findViewById(R.id.advance_amount_label);
        advanceAmountValue = (TextView) rootView.findViewById(R.id.advance_amount_value);
    }

    private void getDataFromDatabase() {
        //Get User Details from saved database records.
        UserDetail userDetail = new UserDetail().loadUser();
        // User name and session id are read from the locally saved user record.
        userId = userDetail.getUserName();
        sessionID = userDetail.getSessionId();

        //Device details
        DeviceAppDetails deviceAppDetails = new DeviceAppDetails();
        deviceAppDetails = deviceAppDetails.load();
        deviceNo = deviceAppDetails.getDeviceId();


        // Used only to look up, insert, update and delete cached responses keyed by method name
        // and request envelope.
        data_model = new DataDetails();


    }

    /**
     * Builds the request in three steps: name/value pairs into an XML request, the XML into a JSON
     * envelope, then an auth header computed from the envelope.
     */
    private void getWebServiceParameter() {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("UserID", userId));
        params.add(new NameValuePair("DeviceNo", deviceNo));
        params.add(new NameValuePair("SessionID", sessionID));
        params.add(new NameValuePair("AccountID", accountId));
        params.add(new NameValuePair("Loanseries", loanSeries));
        params.add(new NameValuePair("AccountType", AccountType));

        String method_name = "CustAppPaymentDetails";

        String xml_request = ApiSecurity.buildXmlRequest(method_name, params);

        // Escaped angle brackets are turned back into literal ones so the envelope carries raw
        // XML, e.g. "&lt;UserID&gt;" becomes "<UserID>".
        xml_request = xml_request.replace("&lt;", "<").replace("&gt;", ">");

        // appDetails is both the request body and the cache key, so the same account and session
        // always map to the same cached row.
        String appDetails = ApiSecurity.buildJsonEnvelope(method_name, xml_request);

        String auth = ApiSecurity.buildAuthHeader(appDetails);

        // The header value is the API key, one space, then the computed auth string.
        auth = ApiKeys.apiKey + " " + auth;

        isRecordExist = data_model.exists(method_name, appDetails);

        //If request webservice with same parameter is exist in database.
        if (isRecordExist) {
            //Access saved json response from database.
            String jsonResponse = data_model.getResponse(method_name, appDetails);

            // A failure rendering the cached copy is only logged; the server call below still
            // runs.
            try {
                //Save and response and display data to ui.
                handlePaymentDetailsResponse(jsonResponse, method_name, appDetails);
            } catch (Exception e) {
                AppLogger.getInstance().logError(e.getMessage(), TAG);
            }
        }

        // Always called, so a cached copy shown above is refreshed by the server reply.
        callServerForPaymentDetails(appDetails, method_name, auth);
    }


    private void callServerForPaymentDetails(String application_details, final String method_name, String Auth) {
        // A progress dialog is shown only when nothing cached is on screen.
        if (isRecordExist == false && getActivity() != null) {
            if (Objects.requireNonNull(getActivity()) != null) {
                progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(getActivity().getResources().getString(R.string.loading_prompt));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }


        // Even in debug mode the auth header is never logged, only a placeholder.
        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + application_details);
            Log.d(TAG, "Method Name :: " + method_name);
            Log.d(TAG, "Auth :: [redacted]");
        }

        // The reply body is read as a single String and parsed in handlePaymentDetailsResponse.
        call = ApiClient.createApi().CustAppLoanDetail(Auth, ApiSecurity.defaultEndpoint, application_details);


        // Failures are handled in onFailedAfterRetry; replies, including HTTP error statuses,
        // arrive in onResponse.
        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                if (!call.isCanceled()) {
                    if (!isRecordExist) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // A throwable with a cause is turned into a message by
                        // ApiErrorMessages.errorMessage; otherwise a generic message is shown.
                        if (t.getCause() != null) {
                            //Handling the exceptions messages on getting response from the server.
                            String responseMsg = ApiErrorMessages.errorMessage(t);

                            showErrorDialog(responseMsg);
                        } else {
                            showErrorDialog(" Invalid response from Server");
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call<String> call,
                                   Response<String> response) {
                // The dialog can only exist when nothing was cached, so it is dismissed only in
                // that case.
                if (!isRecordExist) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                try {

                    // Only a successful reply with status 200 is parsed; a null body there is
                    // rejected by requireNonNull and lands in the catch below.
                    if (response.isSuccessful() && response.code() == 200) {
                        handlePaymentDetailsResponse(response.body(), method_name, application_details);
                        if (AppLogger.debugMode) {
                            Log.d(TAG, response.body());
                        }
                    } else if (response.code() == 200 && response.body() == null) {
                        if (!isRecordExist) {
                            //If the response does not contain a valid body with the response code of 200.
                            showErrorDialog(" Invalid response from Server");
                        }
                    } else {
                        // Any other status is turned into a message by
                        // ApiErrorMessages.httpStatusMessage.
                        if (!isRecordExist) {
                            //Map the code to predefined list of messages.
                            String responseMsg = ApiErrorMessages.httpStatusMessage(response.code());
                            showErrorDialog(responseMsg);
                        }
                    }

                } catch (Exception re) {

                    // Parsing can fail after handlePaymentDetailsResponse has already inserted the
                    // reply, so the row for this request is removed before the generic error is
                    // shown.
                    if (!isRecordExist) {
                        data_model.deleteByNameAndRequest(method_name, application_details);
                        showErrorDialog(" Invalid response from Server");
                    }
                    AppLogger.getInstance().logError(re.getMessage(), TAG);
                }
            }
        });
    }

    /**
     * Unwraps the JSON reply, reads the status from its embedded XML, then caches and shows the
     * data on status 1 or reports ErrMsg on status 0.
     */
    private void handlePaymentDetailsResponse(String response, String method_name, String application_details) throws Exception {
        Objects.requireNonNull(response);

        //Strip the enclosing characters and remove backslashes
        String json = response.substring(1, response.length() - 1);
        String backSlash = Pattern.quote("\\");
        json = json.replaceAll(backSlash, "");

        JSONObject response_data = new JSONObject(json);

        // The Response field holds an XML string whose Response element carries Status and ErrMsg.
        String resp = response_data.getString("Response");

        if (AppLogger.debugMode) {
            Log.d(TAG, json);
        }


        XmlParser xmlUtil = new XmlParser();

        Document doc = xmlUtil.parseXml(resp);

        NodeList nodes = doc.getElementsByTagName("Response");

        String status = "";
        String errMsg = "";

        // With several Response elements the last one wins; with none, status stays empty and the
        // final else branch runs.
        for (int i = 0; i < nodes.getLength(); i++) {

            Element e = (Element) nodes.item(i);
            status = xmlUtil.getTagValue(e, "Status");
            errMsg = xmlUtil.getTagValue(e, "ErrMsg");
        }

        //If Webservice encounters no error and updates Paid Installments & Payment Details lists
        if (status.equalsIgnoreCase("1")) {

            //Save or Update the webservice response to database.
            if (isRecordExist) {
                // The full raw reply is stored, not the stripped JSON, so a cached copy goes
                // through the same unwrapping when read back.
                data_model.update(new DataDetails(method_name, application_details, response));
            } else {
                data_model.insert(new DataDetails(method_name, application_details, response));
            }

            //Converts String to XML
            doc = xmlUtil.parseXml(response_data.getString("PaidInstallments"));
            nodes = doc.getElementsByTagName("PaidInstallments");

            // With several PaidInstallments elements the last one's count and advance are kept.
            for (int i = 0; i < nodes.getLength(); i++) {

                Element e = (Element) nodes.item(i);
                noOfPaidInstallment = xmlUtil.getTagValue(e, "NoofPaidInstallment");
                advanceAmount = xmlUtil.getTagValue(e, "AdvancePayment");

            }


            /* Get XML response within the response */
            doc = xmlUtil.parseXml(response_data.getString("PaymentDetails"));
            nodes = doc.getElementsByTagName("PaymentDetails");

            // A new list is created on each reply, so a server refresh replaces the cached rows
            // instead of adding to them.
            paymentDetailsModelArrayList = new ArrayList<>();

            for (int i = 0; i < nodes.getLength(); i++) {

                Element e = (Element) nodes.item(i);
                String trxDate = xmlUtil.getTagValue(e, "TrxDate");
                // Dates are reformatted by DatePickerFragment.formatDate. Amounts are passed to
                // formatAmount with 3 and prefixed with the currency symbol and a space.
                trxDate = DatePickerFragment.formatDate(trxDate);

                String amount = xmlUtil.getTagValue(e, "Amount");
                amount = CommonUtils.formatAmount(amount, 3);
                amount = CommonUtils.currencySymbol + " " + amount;

                String paymentMode = xmlUtil.getTagValue(e, "PaymentMode");

                paymentDetailsModelArrayList.add(new Payment_Details_Model(trxDate, paymentMode, amount));
            }

            //Displays data to ui
            loadData();

            // The table and list become visible only after a status 1 reply has been parsed.
            tableLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);

        } else if (status.equalsIgnoreCase("0") && errMsg.trim().length() > 0) {

            // ErrMsg is shown only when no cached copy is on screen; the cached row for this
            // request is dropped first.
            if (!isRecordExist) {
                data_model.deleteByNameAndRequest(method_name, application_details);

                //display the errMsg to ui.
                if (errMsg.equalsIgnoreCase(getString(R.string.blocked_error)) || errMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) || errMsg.contains(getString(R.string.bit_part_error_part_1)) || errMsg.contains(getString(R.string.bit_part_error_part_2)) || errMsg.contains(getString(R.string.bit_part_error_part_3))) {
                    errMsg = getString(R.string.custom_error_msg);
                }
                showErrorDialog(errMsg);
            }
        } else {
            // Reached when status is neither 1 nor 0, or is 0 with a blank ErrMsg.
            if (!isRecordExist) {
                data_model.deleteByNameAndRequest(method_name, application_details);
                //display 'Invalid response from Server'
                showErrorDialog(" Invalid response from Server");
            }
        }
    }

    private void loadData() {
        noOfPaidInstallmentValue.setText(noOfPaidInstallment);

        // The advance row is shown only when the value parses to more than zero. For example "150"
        // is shown formatted, while "0.00", blank, negative or non-numeric text hides both the
        // label and the value.
        if (advanceAmount != null && advanceAmount.trim().length() > 0) {
            try {
                if (Double.parseDouble(advanceAmount) > 0) {
                    advanceAmountValue.setVisibility(View.VISIBLE);
                    advanceAmountLabel.setVisibility(View.VISIBLE);
                    // The field is overwritten with the formatted text.
                    advanceAmount = CommonUtils.formatAmount(advanceAmount, 3);
                    advanceAmountValue.setText(CommonUtils.currencySymbol + " " + advanceAmount);
                } else {
                    advanceAmountValue.setVisibility(View.GONE);
                    advanceAmountLabel.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                advanceAmountValue.setVisibility(View.GONE);
                advanceAmountLabel.setVisibility(View.GONE);
            }
        } else {
            advanceAmountValue.setVisibility(View.GONE);
            advanceAmountLabel.setVisibility(View.GONE);
        }

        //populate the list view with the Payment Details
        if (getActivity() != null && Objects.requireNonNull(getActivity()) != null) {
            listView.setAdapter(new PaymentDetailsAdapter(getActivity()));
        }
    }

    /**
     * Each call opens a new retry dialog from DialogHelper on the fragment's current context.
     */
    private void showErrorDialog(String errorMessage) {
        new DialogHelper().showRetryDialog(getContext(), errorMessage, false, null, true).show();
    }

    /**
     * Renders one header row followed by one row per payment, each with serial number, paid date,
     * amount and payment mode.
     */
    public class PaymentDetailsAdapter extends BaseAdapter {


        Activity activity;

        PaymentDetailsAdapter(Activity activity) {
            this.activity = activity;
        }


        @Override
        public int getCount() {
            // The extra row is the header; for example 3 payments give 4 rows.
            return paymentDetailsModelArrayList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the model; callers get no payment data from it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds every row from scratch and ignores convertView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            DisplayMetrics displayMetrics = new DisplayMetrics();
            Objects.requireNonNull(activity).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            TableLayout altTableLayout = new TableLayout(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout layout = new LinearLayout(activity);
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            // Row 0 is the header, drawn on the primary color with bold white labels.
            if (position == 0) {
                layout.setBackgroundResource(R.color.asirvad_colorPrimary);
            } else {
                layout.setBackgroundResource(R.color.alternate_white);
            }

            // For each of the four columns a thin white divider is added before the text cell, so
            // a row alternates divider and cell four times.
            for (int k = 0; k < 4; k++) {

                TextView textView = new TextView(activity);
                textView.setTypeface(Typeface.SANS_SERIF);
                textView.setGravity(Gravity.CENTER);
                if (getActivity() != null && Objects.requireNonNull(getActivity()) != null) {
                    textView.setTextAppearance(getActivity(), R.style.CustomDataTextViewTheme);
                }
                textView.setPadding(10, 10, 10, 10);

                // Each cell is given a third of the screen width, e.g. floor(1080 × 0.33) = 356 px
                // on a 1080 px screen.
                textView.setWidth((int) Math.floor(displayMetrics.widthPixels * 0.33));


                if (k == 0) {
                    if (position == 0) {
                        textView.setText(activity.getResources().getString(R.string.serial_no));
                        textView.setTypeface(null, Typeface.BOLD);
                        textView.setTextColor(activity.getResources()
                                .getColor(R.color.alternate_white));
                    } else {
                        // The serial number is the row position, so data rows count from 1 after
                        // the header.
                        textView.setText(String.valueOf(position));
                    }

                    View v = new View(activity);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                            (int) Math.floor(displayMetrics.widthPixels * 0.006),
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    v.setLayoutParams(layoutParams);
                    v.setBackgroundDrawable(new ColorDrawable(
                            activity.getResources().getColor(
                                    R.color.alternate_white)));
                    layout.addView(v);
                }

                if (k == 1) {
                    if (position == 0) {
                        textView.setText(activity.getResources().getString(R.string.paid_date));
                        textView.setTypeface(null, Typeface.BOLD);
                        textView.setTextColor(activity.getResources()
                                .getColor(R.color.alternate_white));
                    } else {
                        // position - 1 maps the row to its payment, because row 0 is the header.
                        textView.setText(paymentDetailsModelArrayList.get(position - 1).getTrxDate());
                    }

                    View v = new View(activity);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                            (int) Math.floor(displayMetrics.widthPixels * 0.006),
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    v.setLayoutParams(layoutParams);
                    v.setBackgroundDrawable(new ColorDrawable(
                            activity.getResources().getColor(
                                    R.color.alternate_white)));
                    layout.addView(v);
                }

                if (k == 2) {
                    if (position == 0) {
                        textView.setText(activity.getResources().getString(R.string.amount));
                        textView.setTypeface(null, Typeface.BOLD);
                        textView.setTextColor(activity.getResources()
                                .getColor(R.color.alternate_white));
                    } else {
                        textView.setText(String.valueOf(paymentDetailsModelArrayList.get(position - 1).getAmount()));
                        // Amounts in data rows use the credit_label color.
                        textView.setTextColor(activity.getResources().getColor(R.color.credit_label));
                    }

                    View v = new View(activity);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                            (int) Math.floor(displayMetrics.widthPixels * 0.006),
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    v.setLayoutParams(layoutParams);
                    v.setBackgroundDrawable(new ColorDrawable(
                            activity.getResources().getColor(
                                    R.color.alternate_white)));
                    layout.addView(v);
                }

                if (k == 3) {
                    if (position == 0) {
                        textView.setText(activity.getResources().getString(R.string.payment_mode));
                        textView.setTypeface(null, Typeface.BOLD);
                        textView.setTextColor(activity.getResources()
                                .getColor(R.color.alternate_white));
                    } else {
                        textView.setText(paymentDetailsModelArrayList.get(position - 1).getPaymentMode());
                    }

                    View v = new View(activity);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                            (int) Math.floor(displayMetrics.widthPixels * 0.006),
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    v.setLayoutParams(layoutParams);
                    v.setBackgroundDrawable(new ColorDrawable(
                            activity.getResources().getColor(
                                    R.color.alternate_white)));
                    layout.addView(v);
                }

                layout.addView(textView);
            }


            // Each row is returned wrapped in a new TableLayout.
            altTableLayout.addView(layout);

            return altTableLayout;


        }
    }
}
