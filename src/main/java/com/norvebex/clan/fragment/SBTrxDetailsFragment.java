/*
 * Shows a table of transactions for one account. It builds a signed request from the account
 * chosen on the dashboard and the logged-in user's session, shows any cached response for that
 * exact request at once, and then always asks the server again. Every response goes through
 * handlePaymentDetailsResponse, which unwraps a JSON string that holds XML, caches good responses
 * and fills the row list that the inner adapter reads. The shared isRecordExist flag decides
 * whether a spinner and error dialogs appear: while a cached copy is on screen, network failures
 * stay silent. The pending call and the spinner are torn down when the view or the fragment is
 * destroyed.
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
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.DatePickerFragment;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.clan.view_models.SBTrx_Details_Model;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class SBTrxDetailsFragment extends Fragment {

    /**
     * Log tag used for debug logs and for AppLogger error entries.
     */
    private static final String TAG = LoanDetailsFragment.class.getSimpleName();
    /**
     * Request parameters: the first three come from DashBoard's static page fields in setLayout
     * and the last three from the stored user and device in getDataFromDatabase, so both must run
     * before getWebServiceParameter.
     */
    private String accountId, loanSeries, AccountType, sessionID, userId, deviceNo;
    private ListView listView;
    /**
     * Rows for the adapter, rebuilt on every status-1 response. It stays null until the first such
     * response, and the adapter is attached only after it is filled.
     */
    private ArrayList<SBTrx_Details_Model> paymentDetailsModelArrayList;
    /**
     * Set once per request build: true when a cached response exists for the exact method name and
     * request text. It hides the spinner and error dialogs, and it makes the save an update
     * instead of an insert.
     */
    private Boolean isRecordExist;
    private DataDetails data_model;
    private ProgressDialog progressDialog;
    /**
     * Takes NoofPaidInstallment from the last PaidInstallments element of a good response; the
     * adapter does not read it.
     */
    private String noOfPaidInstallment;
    /**
     * Kept so that onDestroyView and onDestroy can cancel the pending request.
     */
    private Call<String> call;

    public SBTrxDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sbtrx_details, container, false);
        // Order matters: setLayout and getDataFromDatabase fill the fields that
        // getWebServiceParameter puts into the request.
        setLayout(view);
        getDataFromDatabase();
        getWebServiceParameter();
        return view;
    }

    private void setLayout(View view) {
        // Reads DashBoard's static page fields, so this fragment shows whichever account the
        // dashboard last set.
        accountId = DashBoard.pageTitle;
        loanSeries = DashBoard.pageNote;
        AccountType = DashBoard.pageSubtitle;
        listView = view.findViewById(R.id.payment_details_list_view);

    }

    private void getDataFromDatabase() {
        UserDetail loggedInUser = new UserDetail().loadUser();
        userId = loggedInUser.getUserName();
        sessionID = loggedInUser.getSessionId();
        DeviceAppDetails appDetails = new DeviceAppDetails();
        deviceNo = appDetails.load().getDeviceId();
        // This DataDetails instance is the response cache used below for lookups, inserts, updates
        // and deletes.
        data_model = new DataDetails();
    }

    private void getWebServiceParameter() {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("UserID", userId));
        nameValuePairs.add(new NameValuePair("DeviceNo", deviceNo));
        nameValuePairs.add(new NameValuePair("SessionID", sessionID));
        nameValuePairs.add(new NameValuePair("AccountID",  accountId));
        nameValuePairs.add(new NameValuePair("Loanseries", loanSeries));
        nameValuePairs.add(new NameValuePair("AccountType", AccountType));
        String methodName = "CustAppPaymentDetails";
        // The XML body is wrapped in a JSON envelope after escaped angle brackets are turned back
        // into < and >, so the envelope carries raw XML.
        String request = ApiSecurity.buildXmlRequest(methodName, nameValuePairs);
        request = ApiSecurity.buildJsonEnvelope(methodName, request.replace("&lt;", "<").replace("&gt;", ">"));
        // The signature is computed over the final envelope text, so any change to the request
        // after this line would no longer match it. The header is the API key, a space, then the
        // signature.
        String signature = ApiSecurity.buildAuthHeader(request);
        String auth = ApiKeys.apiKey + " " + signature;

        // The cache key is the method name plus the full request text. That text holds SessionID
        // and DeviceNo, so a new session misses the cache.
        isRecordExist = data_model.exists(methodName, request);
        if (isRecordExist) {
            String response = data_model.getResponse(methodName, request);
            try {
                // A cached copy is drawn at once. A failure here is only logged, and the network
                // call below still runs.
                handlePaymentDetailsResponse(response, methodName, request);
            } catch (Exception e) {
                AppLogger.getInstance().logError(e.getMessage(), TAG);
            }
        }

        // Runs whether or not a cached copy was shown, so the screen is redrawn with fresh data
        // when it arrives.
        callServerForPaymentDetails(request, methodName, auth);

    }

    private void callServerForPaymentDetails(String applicationDetails, final String methodName, String auth) {
        // The blocking spinner appears only when nothing cached is on screen, and the user cannot
        // dismiss it.
        if (!isRecordExist) {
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
            Log.d(TAG, ("Application Details :: " + applicationDetails));
            Log.d(TAG, ("Method Name :: " + methodName));
        }

        // The request goes to the CustAppLoanDetail endpoint with the auth header and the default
        // endpoint value.
        call = ApiClient.createApi()
                .CustAppLoanDetail(auth, ApiSecurity.defaultEndpoint, applicationDetails);
        // RetryCallback gets the maximum retry count from ApiClient; onFailedAfterRetry handles
        // the failures it reports after retrying.
        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {

                // A call cancelled in onDestroyView or onDestroy shows nothing here, and while a
                // cached copy is shown, failures are silent too.
                if (!call.isCanceled()) {
                    if (!isRecordExist) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        // A throwable with a cause is turned into a message by ApiErrorMessages;
                        // otherwise the generic text is shown.
                        if (t.getCause() != null) {
                            String errorMsg = ApiErrorMessages.errorMessage(t);
                            showErrorDialog(errorMsg);
                        } else
                            showErrorDialog(" Invalid response from Server");
                    }
                }

            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (!isRecordExist) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                try {
                    // Only HTTP 200 is parsed. isSuccessful alone would also accept codes such as
                    // 204, which here go to the status-message branch.
                    if (response.isSuccessful() && (response.code() == 200)) {

                        // A 200 with a null body still arrives here: requireNonNull in the handler
                        // throws, and the catch below reports it.
                        handlePaymentDetailsResponse(response.body(), methodName, applicationDetails);
                        if (AppLogger.debugMode)
                            Log.d(TAG, response.body());

                    } else {
                        if ((response.code() == 200) && (null == response.body())) {
                            if (!isRecordExist) {
                                showErrorDialog(" Invalid response from Server");
                            }

                        } else {
                            if (!isRecordExist) {
                                // Other codes, such as 404 or 500, get their text from
                                // ApiErrorMessages.httpStatusMessage, but only when no cached copy
                                // is shown.
                                showErrorDialog(ApiErrorMessages.httpStatusMessage(response.code()));
                            }
                        }

                    }
                } catch (Exception e) {
                    // A parse failure removes the stored entry for this request and shows the
                    // generic error. If a cached copy is already on screen, the failure is only
                    // logged and the entry is kept.
                    if (!isRecordExist) {
                        data_model.deleteByNameAndRequest(methodName, applicationDetails);
                        showErrorDialog(" Invalid response from Server");
                    }

                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                }
            }


        });
    }


    /**
     * Throws on any malformed input, and both callers catch and log it. Status 1 saves the raw
     * response and rebuilds the table. Status 0 with a message, or anything else, clears the cache
     * entry and shows an alert, but only when no cached copy is shown.
     */
    private void handlePaymentDetailsResponse(String response, String methodName, String request) throws Exception {
        Objects.requireNonNull(response);
        // The body arrives as a quoted JSON string. Dropping the first and last characters, then
        // every backslash, turns "{\"Response\":\"x\"}" in outer quotes into {"Response":"x"}. A
        // body shorter than two characters makes substring throw.
        String response_final = response.substring(1, response.length() - 1);
        String response_string = response_final.replaceAll(Pattern.quote("\\"), "");
        JSONObject myResponse = new JSONObject(response_string);
        String responseXml = myResponse.getString("Response");
        if (AppLogger.debugMode)
            Log.d(TAG, response_string);
        XmlParser parser = new XmlParser();
        Document doc = parser.parseXml(responseXml);
        NodeList msgList = doc.getElementsByTagName("Response");
        String status = "", errMsg = "";
        // If there are several Response elements, the last one's Status and ErrMsg are used. With
        // none, status stays empty and the final else branch runs.
        for (int i = 0; i < msgList.getLength(); i++) {
            Element e = (Element) msgList.item(i);
            status = parser.getTagValue(e, "Status");
            errMsg = parser.getTagValue(e, "ErrMsg");
        }

        // The unmodified body is what gets stored, so a later cache read goes through the same
        // unwrapping. Update is chosen when the record existed at the time the request was built.
        if (status.equalsIgnoreCase("1")) {
            if (isRecordExist) {
                data_model.update(new DataDetails(methodName, request, response));
            } else {
                data_model.insert(new DataDetails(methodName, request, response));
            }
            // PaidInstallments and PaymentDetails are separate XML strings in the same JSON
            // object. A missing key makes getString throw before the table is rebuilt.
            Document doc_installments = parser.parseXml(myResponse.getString("PaidInstallments"));
            NodeList msgList_installments = doc_installments.getElementsByTagName("PaidInstallments");
            for (int i = 0; i < msgList_installments.getLength(); i++) {
                Element e = (Element) msgList_installments.item(i);
                noOfPaidInstallment = parser.getTagValue(e, "NoofPaidInstallment");
            }

            Document doc_paymentDetails = parser.parseXml(myResponse.getString("PaymentDetails"));
            NodeList msgList_paymentDetails = doc_paymentDetails.getElementsByTagName("PaymentDetails");
            // A new list each time, so a network response replaces the cached rows instead of
            // adding to them.
            paymentDetailsModelArrayList = new ArrayList<>();
            for (int i = 0; i < msgList_paymentDetails.getLength(); i++) {
                Element e = (Element) msgList_paymentDetails.item(i);
                String trxDate = parser.getTagValue(e, "TrxDate");
                String formattedDate = DatePickerFragment.formatDate(trxDate);
                String trxBatchId = parser.getTagValue(e, "TrxDate");
                String trxDescription = parser.getTagValue(e, "TrxDescription");
                String trxTypeId = parser.getTagValue(e, "TrxTypeID");
                String amount = parser.getTagValue(e, "Amount");
                // The amount is formatted by CommonUtils with the argument 3, then prefixed with
                // the currency symbol and a space.
                amount = CommonUtils.formatAmount(amount, 3);
                amount = CommonUtils.currencySymbol + " " + amount;
                paymentDetailsModelArrayList.add(new SBTrx_Details_Model(formattedDate, trxBatchId, trxDescription, trxTypeId, amount));

            }

            // Attaching the adapter only after the list is filled keeps getCount from seeing null.
            loadData();
            listView.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("0") && errMsg.trim().length() > 0) {
            if (!isRecordExist) {
                data_model.deleteByNameAndRequest(methodName, request);
                String alertMsg = errMsg;
                // Known blocked-account messages are swapped for one custom message. They match
                // either exactly, ignoring case, or by containing any of three fragments. All
                // other messages are shown as sent.
                if (errMsg.equalsIgnoreCase(getString(R.string.blocked_error)) || errMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) || errMsg.contains(getString(R.string.bit_part_error_part_1)) || errMsg.contains(getString(R.string.bit_part_error_part_2)) || errMsg.contains(getString(R.string.bit_part_error_part_3))) {
                    alertMsg = getString(R.string.custom_error_msg);
                }
                showErrorDialog(alertMsg);
            }
        } else {
            // Covers an empty status, status 0 with a blank ErrMsg, and any other status value.
            if (!isRecordExist) {
                data_model.deleteByNameAndRequest(methodName, request);
                showErrorDialog(" Invalid response from Server");
            }
        }
    }

    private void loadData() {
        // Skipped when the fragment is not attached, for example when a late response arrives
        // after the user has left.
        if (getActivity() != null) {
            if (getActivity() != null) {
                PaymentDetailsAdapter listAdapter = new PaymentDetailsAdapter(getActivity());
                listView.setAdapter(listAdapter);
            }
        }

    }

    /**
     * The dialog is built from getContext(), which returns null when the fragment is not attached.
     */
    private void showErrorDialog(String message) {
        DialogHelper helper = new DialogHelper();
        helper.showRetryDialog(getContext(), message, false, null, true).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the enqueued call stops its callbacks from showing dialogs, and dismissing
        // the spinner keeps it from outliving the view. If this runs a second time, the dialog is
        // no longer showing, so it is skipped.
        if (call != null && call.isExecuted())
            call.cancel();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Same teardown as onDestroy, done earlier, when the view goes away while the fragment may
        // stay.
        if (call != null && call.isExecuted())
            call.cancel();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Draws one header row plus one row per transaction. Each row is built from scratch and the
     * recycled view is not reused.
     */
    public class PaymentDetailsAdapter extends BaseAdapter {

        Activity activity;

        PaymentDetailsAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // One more than the list size for the header at position 0, so an empty list still
            // shows the header.
            return paymentDetailsModelArrayList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // The position stands in for the item; getView reads rows from the list by position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            DisplayMetrics dm = new android.util.DisplayMetrics();
            Objects.requireNonNull(activity);
            // The screen width measured here sets the width of every cell and border below.
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            TableLayout table = new TableLayout(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout row = new LinearLayout(activity);
            row.setLayoutParams(lp);

            row.setOrientation(LinearLayout.HORIZONTAL);

            // The header row gets the primary color background and data rows get alternate_white.
            if (i == 0) {
                row.setBackgroundResource(R.color.asirvad_colorPrimary);
            } else {
                row.setBackgroundResource(R.color.alternate_white);
            }

            // Five columns in order: serial number, date, description, type and amount. Each
            // column adds a thin white border view before its text.
            for (int i1 = 0; i1 < 5; i1++) {

                TextView v = new TextView(activity);
                v.setTypeface(Typeface.SANS_SERIF);
                v.setGravity(Gravity.CENTER);
                if (getActivity() != null) {
                    if (getActivity() != null) {
                        v.setTextAppearance(getActivity(), R.style.CustomDataTextViewTheme);
                    }
                }

                v.setPadding(10, 10, 10, 10);
                // Each cell is a third of the screen width, so five cells span about 1.65 screen
                // widths. On a 1080-pixel screen, a cell is floor(356.4) = 356 px and each border
                // is floor(6.48) = 6 px.
                int width = (int) Math.floor(dm.widthPixels * 0.33);
                v.setWidth(width);

                if (i1 == 0) {
                    if (i == 0) {
                        v.setText(activity.getResources().getString(R.string.serial_no));
                        v.setTypeface(null, Typeface.BOLD);
                        v.setTextColor(activity.getResources().getColor(R.color.alternate_white));
                    } else {
                        // The serial number is the position itself, so the first transaction (list
                        // index 0) shows 1.
                        v.setText(String.valueOf(i));
                    }
                    View borderView = new View(activity);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams((int) Math.floor(dm.widthPixels * 0.006), TableRow.LayoutParams.MATCH_PARENT);
                    borderView.setLayoutParams(layoutParams);
                    borderView.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.alternate_white)));
                    row.addView(borderView);
                }

                if (i1 == 1) {
                    if (i == 0) {
                        v.setText(activity.getResources().getString(R.string.trxdate));
                        v.setTypeface(null, Typeface.BOLD);
                        v.setTextColor(activity.getResources().getColor(R.color.alternate_white));
                    } else {
                        // Data rows read list index i - 1 because position 0 is the header.
                        v.setText(paymentDetailsModelArrayList.get(i - 1).getTrxDate());
                    }
                    View borderView = new View(activity);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams((int) Math.floor(dm.widthPixels * 0.006), TableRow.LayoutParams.MATCH_PARENT);
                    borderView.setLayoutParams(layoutParams);
                    borderView.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.alternate_white)));
                    row.addView(borderView);
                }

                if (i1 == 2) {
                    if (i == 0) {
                        v.setText(activity.getResources().getString(R.string.description));
                        v.setTypeface(null, Typeface.BOLD);
                        v.setTextColor(activity.getResources().getColor(R.color.alternate_white));
                    } else {
                        v.setText(String.valueOf(paymentDetailsModelArrayList.get(i - 1).getTrxDescription()));
                        // Description text in data rows uses the credit_label color; the other
                        // columns keep the text style set above.
                        v.setTextColor(activity.getResources().getColor(R.color.credit_label));
                    }
                    View borderView = new View(activity);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams((int) Math.floor(dm.widthPixels * 0.006), TableRow.LayoutParams.MATCH_PARENT);
                    borderView.setLayoutParams(layoutParams);
                    borderView.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.alternate_white)));
                    row.addView(borderView);
                }

                if (i1 == 3) {
                    if (i == 0) {
                        v.setText(activity.getResources().getString(R.string.type));
                        v.setTypeface(null, Typeface.BOLD);
                        v.setTextColor(activity.getResources().getColor(R.color.alternate_white));
                    } else {
                        v.setText(paymentDetailsModelArrayList.get(i - 1).getTrxTypeID());
                    }
                    View borderView = new View(activity);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams((int) Math.floor(dm.widthPixels * 0.006), TableRow.LayoutParams.MATCH_PARENT);
                    borderView.setLayoutParams(layoutParams);
                    borderView.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.alternate_white)));
                    row.addView(borderView);
                }

                if (i1 == 4) {
                    if (i == 0) {
                        v.setText(activity.getResources().getString(R.string.amount));
                        v.setTypeface(null, Typeface.BOLD);
                        v.setTextColor(activity.getResources().getColor(R.color.alternate_white));
                    } else {
                        v.setText(paymentDetailsModelArrayList.get(i - 1).getAmount());
                    }
                    View borderView = new View(activity);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams((int) Math.floor(dm.widthPixels * 0.006), TableRow.LayoutParams.MATCH_PARENT);
                    borderView.setLayoutParams(layoutParams);
                    borderView.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.alternate_white)));
                    row.addView(borderView);
                }
                row.addView(v);
            }
            // Each row is wrapped in its own new TableLayout, which is what the list shows for
            // this position.
            table.addView(row);
            return table;

        }
    }
}
