/*
 * Shows a loan account's installment summary (total, paid, pending and optional moratorium
 * interest) and a schedule table of installment number, due date and amount. On view creation it
 * reads the account and loan series from DashBoard's static fields, loads the stored user, session
 * and device, then builds a signed request. A local DataDetails cache keyed by method name and
 * request string is checked first. A cached reply is drawn at once, and the server is still called
 * every time. The isRecordExist flag decides whether the progress dialog and error dialogs appear,
 * so a refresh over cached data fails silently. Parsed values live in fields that loadData and the
 * list adapter read.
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
import com.norvebex.clan.view_models.Installment_Details_Model;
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
 * The fields are shared state: setLayout and getDataFromDatabase fill the request inputs, and
 * handleInstallmentDetailsResponse fills the values and list that loadData and
 * InstallmentDetailsAdapter read afterwards.
 */
public class InstallmentDetailsFragment extends Fragment {


    /**
     * Will store the tag of the logger class
     */
    private static final String TAG = InstallmentDetailsFragment.class.getSimpleName();


    /**
     * Will store list of installment details model
     */
    private ArrayList<Installment_Details_Model> installmentDetailsModelArrayList;
    /**
     * Will store values of result from web service
     */
    private String installmentPaid, installmentPending, totalInstallment, moratoriumInterest, loanSeries;
    /**
     * Will store instance of Table Layout
     */
    private TableLayout tableLayout;
    /**
     * Will store instance of Progress Dialog
     */
    private ProgressDialog progressDialog;
    /**
     * Will store reference of HTTP call
     */
    private Call<String> call;
    /**
     * Will store value of whether installment details data present in database
     */
    private Boolean isRecordExist;
    /**
     * Will store values of user, session, device and account sent to web service
     */
    private String userId, sessionID, deviceNo, accountId;
    /**
     * Will store instance of DataDetails
     */
    private DataDetails data_model;
    /**
     * Will store reference objects of text views
     */
    private TextView totalInstallmentTextViewValue, paidInstallmentTextViewValue, pendingInstallmentTextViewValue, moratoriumInterestLabel, moratoriumInterestValue;
    /**
     * Will store reference object of list view
     */
    private ListView listView;

    /**
     * Helper method to call the web service for installment details
     * @param requestData Request sent to web service
     * @param method_name Name of the web service method
     * @param authHeader Authorization header of the request
     * @category Helper Method
     */
    private void callServerForInstallmentDetails(final String requestData, final String method_name, final String authHeader) {
        // The progress dialog is shown only when nothing was cached, because a cached reply has
        // already been drawn and the refresh then runs in the background.
        if (!isRecordExist) {
            if (getActivity() != null) {
                if(Objects.requireNonNull(getActivity()) != null) {
                    progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage(getActivity().getResources().getString(R.string.loading_prompt));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
        }

        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + requestData);
            Log.d(TAG, "Method Name :: " + method_name);
        }
        // The call is kept in a field so that onDestroyView and onDestroy can cancel it; the
        // request body carries its own method name, separate from this API method.
        call = ApiClient.createApi().CustAppLoanDetail(authHeader, ApiSecurity.defaultEndpoint, requestData);
        // The callback is built with the call and ApiClient.maxRetries, and a failure that is not
        // recovered arrives in onFailedAfterRetry.
        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A call cancelled by onDestroyView or onDestroy lands here, and nothing is shown
                // because the view is being torn down.
                if (call.isCanceled()) {

                } else {
                    if (!isRecordExist) {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        // A throwable with a cause is turned into text by ApiErrorMessages; one
                        // without a cause gets the generic invalid-response text.
                        if (t.getCause() != null) {
                            String errMsg = ApiErrorMessages.errorMessage(t);

                            showErrorDialog(errMsg);

                        } else {
                            showErrorDialog(" Invalid response from Server");

                        }
                    }
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is dismissed before parsing, so it never stays up behind an error
                // dialog or over drawn data.
                if(!isRecordExist){
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                try {
                    // Only a successful response with code 200 is parsed; for example, a 500 shows
                    // ApiErrorMessages.httpStatusMessage(500), and only when nothing was cached.
                    if (response.isSuccessful() && response.code() == 200) {
                        handleInstallmentDetailsResponse(response.body(), method_name, requestData);

                        if (AppLogger.debugMode) {
                            Log.d(TAG, response.body());
                        }
                    } else if (response.code() == 200 && response.body() == null) {
                        if (!isRecordExist) {
                            showErrorDialog(" Invalid response from Server");
                        }
                    } else if (!isRecordExist) {
                        showErrorDialog((ApiErrorMessages.httpStatusMessage(response.code())));

                    }
                } catch (Exception e) {
                    // handleInstallmentDetailsResponse may have inserted the body before it failed.
                    // The entry is removed so that a bad response is not drawn as cached data next
                    // time.
                    if (!isRecordExist) {
                        data_model.deleteByNameAndRequest(method_name, requestData);

                        showErrorDialog(" Invalid response from Server");

                    }
                    // The exception is logged whether or not a cached copy exists, even when no
                    // dialog is shown.
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                }
            }
        });
    }

    /**
     * Helper method to collect the parameters from database
     * @category Helper Method
     */
    private void getDataFromDatabase() {
        // These values are read by getWebServiceParameter, so this must run before it and after
        // nothing else that needs them.
        UserDetail userDetail = new UserDetail().loadUser();
        userId = userDetail.getUserName();
        sessionID = userDetail.getSessionId();
        DeviceAppDetails deviceAppDetails = new DeviceAppDetails().load();
        deviceNo =  deviceAppDetails.getDeviceId();
        // data_model is the cache accessor used for the exists, getResponse, insert, update and
        // deleteByNameAndRequest calls.
        data_model = new DataDetails();
    }

    /**
     * Helper method to construct the xml to be sent to WebService
     * @category Helper Method
     */
    private void getWebServiceParameter() {

        // The same name is put in the request and used as the cache key's name part.
        String methodName = "CustAppInstallment";

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new NameValuePair("UserID", userId));
        params.add(new NameValuePair("DeviceNo", deviceNo));
        params.add(new NameValuePair("SessionID", sessionID));
        params.add(new NameValuePair("AccountID", accountId));
        // accountId and loanSeries were set in setLayout, which must therefore run before this
        // method.
        params.add(new NameValuePair("Loanseries", loanSeries));

        String request = ApiSecurity.buildXmlRequest(methodName, params);
        // Escaped angle brackets from the XML builder are turned back into literal ones before
        // wrapping. This exact string is signed, sent and used as the cache key, so any change to
        // how it is built makes older cache entries unreachable.
        request = ApiSecurity.buildJsonEnvelope(methodName, request.replace("&lt;", "<")
                .replace("&gt;", ">"));
        // The signature is computed over the final wrapped request, after the bracket replacement.
        String signature = ApiSecurity.buildAuthHeader(request);
        // The header value is the API key, a single space, then the signature of the request.
        String Auth = ApiKeys.apiKey + " " + signature;
        // The result is stored in the field, and the response callbacks later read it to decide
        // whether to show dialogs and whether to insert or update.
        isRecordExist = data_model.exists(methodName, request);

        if (isRecordExist) {
            // The cached reply is rendered first. A failure while rendering it is only logged, so
            // the server call below still goes out.
            String result = data_model.getResponse(methodName, request);
            try {
                handleInstallmentDetailsResponse(result, methodName, request);
            } catch (Exception e) {
                AppLogger.getInstance().logError(e.getMessage(), TAG);
            }
        }
        // This runs with or without a cached copy. A good reply then replaces both the cache entry
        // and the displayed data.
        callServerForInstallmentDetails(request, methodName, Auth);


    }

    /**
     * Helper method to handle the xml response received from WebService
     * @param result response from web service
     * @throws Exception exception thrown
     * @category Helper Method
     */
    private void handleInstallmentDetailsResponse(String result, String method_name, String request) throws Exception{

        // A null result throws here. The result is written to the cache only once it has parsed
        // as a success, so an error reply keeps the cached copy.
        Objects.requireNonNull(result);
        // The body is expected to be a JSON object wrapped in one pair of quotes with escaped
        // inner quotes. The first and last characters are dropped, then every backslash is
        // removed. For example, "{\"Response\":\"<x/>\"}" becomes {"Response":"<x/>"}. A body
        // shorter than two characters makes substring throw.
        String strJSON = result.substring(1, result.length() - 1);
        strJSON = strJSON.replaceAll(Pattern.quote("\\"), "");
        JSONObject jObj = new JSONObject(strJSON);
        // The Response, InstallmentDetails and InstallmentSchedule keys each hold a separate XML
        // string; getString throws a JSONException if a key is missing.
        String strResponse = jObj.getString("Response");
        if (AppLogger.debugMode) {
            Log.d(TAG, strJSON);
        }

        XmlParser xmlParser = new XmlParser();


        Document doc = xmlParser.parseXml(strResponse);
        NodeList nl = doc.getElementsByTagName("Response");

        Element e = null;
        String status = "";
        String errMsg = "";

        // If several Response elements exist, the last one's Status and ErrMsg win. With none,
        // status stays empty and the invalid-response branch is taken.
        for (int i = 0; i < nl.getLength(); i++) {
            e = (Element) nl.item(i);
            status = xmlParser.getTagValue(e, "Status");
            errMsg = xmlParser.getTagValue(e, "ErrMsg");
        }

        // Status "1" is success. Status "0" with a non-blank ErrMsg is a server error, and
        // anything else is treated as an invalid response.
        if (status.equalsIgnoreCase("1")) {

            Document docInstallmentDetails = xmlParser.parseXml(jObj.getString("InstallmentDetails"));
            NodeList nodeList = docInstallmentDetails.getElementsByTagName("InstallmentDetails");
            Element nodeInstallmentDetails;
            // With several InstallmentDetails elements the last one wins. With none, the summary
            // fields keep their previous values, which are null on a first load.
            for (int j = 0; j < nodeList.getLength(); j++) {

                nodeInstallmentDetails = (Element) nodeList.item(j);
                totalInstallment = xmlParser.getTagValue(nodeInstallmentDetails, "TotalInstallment");
                installmentPaid = xmlParser.getTagValue(nodeInstallmentDetails, "TotalInstallmentPaid");
                installmentPending = xmlParser.getTagValue(nodeInstallmentDetails, "PendingInstallment");
                moratoriumInterest = xmlParser.getTagValue(nodeInstallmentDetails, "MLAmount");


            }

            Document docInstallmentSchedule = xmlParser.parseXml(jObj.getString("InstallmentSchedule"));
            nodeList = docInstallmentSchedule.getElementsByTagName("InstallmentSchedule");
            Element nodeInstallmentSchedule;
            String installmentNo, installmentDueDate, installmentAmount;     //INITIALIZING THE VALUES RECEIVED FROM XML

            // The list is replaced rather than appended to, so a server refresh after a cached
            // render does not duplicate rows.
            installmentDetailsModelArrayList = new ArrayList<>();
            for (int j = 0; j < nodeList.getLength(); j++) {

                nodeInstallmentSchedule = (Element) nodeList.item(j);
                installmentNo = xmlParser.getTagValue(nodeInstallmentSchedule, "InstallmentNo");
                installmentDueDate = xmlParser.getTagValue(nodeInstallmentSchedule, "InstallmentDueDate");
                installmentAmount = xmlParser.getTagValue(nodeInstallmentSchedule, "InstallmentAmount");


                // The due date goes through DatePickerFragment.formatDate. The amount is formatted
                // with CommonUtils.formatAmount(value, 3) and prefixed with the currency symbol
                // and a space.
                installmentDueDate = DatePickerFragment.formatDate(installmentDueDate);

                installmentAmount = CommonUtils.formatAmount(installmentAmount, 3);
                installmentAmount = CommonUtils.currencySymbol + " " + installmentAmount;

                installmentDetailsModelArrayList.add(new Installment_Details_Model(installmentNo,
                        installmentDueDate,
                        installmentAmount));

            }

            // Update or insert is chosen by the earlier cache lookup, and both store the raw
            // unparsed body under the same name and request.
            if (isRecordExist) {
                DataDetails dataDetails = new DataDetails(method_name, request, result);
                data_model.update(dataDetails);
            } else {
                DataDetails dataDetails = new DataDetails(method_name, request, result);
                data_model.insert(dataDetails);
            }

            // The views are filled before the table and list are made visible, so they never
            // appear empty.
            loadData();
            tableLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);

        } else if (status.equalsIgnoreCase("0") && errMsg.trim().length() > 0) {

            // When a cached copy exists, a server error is ignored and the cached screen stays.
            // Otherwise any entry under this key is deleted and the message is shown.
            if (!isRecordExist) {
                data_model.deleteByNameAndRequest(method_name, request);
                // An ErrMsg that equals either blocked message, or contains any of the three
                // fragment strings, is replaced by custom_error_msg; any other message is shown as
                // received.
                if (errMsg.equalsIgnoreCase(getString(R.string.blocked_error)) || errMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) || errMsg.contains(getString(R.string.bit_part_error_part_1)) || errMsg.contains(getString(R.string.bit_part_error_part_2)) || errMsg.contains(getString(R.string.bit_part_error_part_3))) {
                    showErrorDialog(getString(R.string.custom_error_msg));
                } else {
                    showErrorDialog(errMsg);
                }
            }
        } else if (!isRecordExist) {
            data_model.deleteByNameAndRequest(method_name, request);
            showErrorDialog(" Invalid response from Server");

        }
    }

    /**
     * Helper method to load the details received from WebService in respective view component
     * @category Helper Method
     */
    private void loadData() {

        // The three counts are shown exactly as parsed from the XML, with no formatting.
        pendingInstallmentTextViewValue.setText(installmentPending);
        paidInstallmentTextViewValue.setText(installmentPaid);
        totalInstallmentTextViewValue.setText(totalInstallment);
        // CODE TO CHANGE THE LABEL ACCORDING TO MORATORIUM INTEREST

        if(moratoriumInterest != null && moratoriumInterest.trim().length() > 0 ) {
            try{
                // Interest is shown only when it parses to a number above zero. "125.5" is shown
                // formatted with the currency symbol, "0.00" hides both views, and "abc" throws
                // NumberFormatException, which also hides them.
                if (Double.parseDouble(moratoriumInterest) > 0) {
                    moratoriumInterestLabel.setVisibility(View.VISIBLE);
                    moratoriumInterestValue.setVisibility(View.VISIBLE);
                    moratoriumInterest = CommonUtils.formatAmount(moratoriumInterest, 3);
                    moratoriumInterestValue.setText(CommonUtils.currencySymbol + " " + moratoriumInterest);
                } else {
                    moratoriumInterestLabel.setVisibility(View.GONE);
                    moratoriumInterestValue.setVisibility(View.GONE);
                }
            } catch (NumberFormatException exception) {
                moratoriumInterestLabel.setVisibility(View.GONE);
                moratoriumInterestValue.setVisibility(View.GONE);
            }
        } else {
            moratoriumInterestLabel.setVisibility(View.GONE);
            moratoriumInterestValue.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            if(Objects.requireNonNull(getActivity()) != null) {
                // CALLING INSTALLMENT DETAILS ADAPTER TO LOAD THE INSTALLMENT DETAILS IN LIST VIEW
                InstallmentDetailsAdapter installmentDetailsAdapter = new InstallmentDetailsAdapter(getActivity());
                // A new adapter is set on each load; it reads installmentDetailsModelArrayList
                // from the fragment directly rather than a copy.
                listView.setAdapter(installmentDetailsAdapter);
            }
        }
    }

    /**
     * Helper method to set the value of view components
     * @param view View of the layout
     * @category Helper Method
     */
    private void setLayout(View view) {

        // The account id and loan series are taken from DashBoard's static pageTitle and pageNote
        // at view creation, so they must be set before this fragment is created.
        accountId = DashBoard.pageTitle;
        loanSeries = DashBoard.pageNote;
        tableLayout = (TableLayout) view.findViewById(R.id.table_layout_installment_detail);
        listView = (ListView) view.findViewById(R.id.installment_list_view);
        totalInstallmentTextViewValue = (TextView) view.findViewById(R.id.total_installment_value);
        paidInstallmentTextViewValue = (TextView) view.findViewById(R.id.total_installment_paid_value);
        pendingInstallmentTextViewValue = (TextView) view.findViewById(R.id.total_installment_pending_value);
        moratoriumInterestLabel = (TextView) view.findViewById(R.id.moratorium_interest_label);
        moratoriumInterestValue = (TextView) view.findViewById(R.id.moratorium_interest_value);
    }


    /**
     * Helper method to show error dialog
     * @param errorMessage Error message to be displayed
     * @category Helper Method
     */
    private void showErrorDialog(String errorMessage) {



       // The dialog is built with getContext(), so it relies on the fragment still being attached
       // when a response arrives.
       new DialogHelper().showRetryDialog(getContext(), errorMessage, false, null,true).show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installment_details, container, false);


        // The order is required. setLayout sets the views and the account inputs,
        // getDataFromDatabase sets the user, device and cache accessor, and getWebServiceParameter
        // uses both and may draw cached data into the views at once.
        setLayout(view);
        getDataFromDatabase();
        getWebServiceParameter();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // isExecuted is true once the call has been enqueued, so an in-flight or finished call is
        // cancelled. A response then no longer reaches a fragment whose views are gone.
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
        // The same cleanup as in onDestroy runs here, because the view can be destroyed while the
        // fragment instance lives on.
        super.onDestroyView();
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
     * Adapter class which will be used to load data in list view
     * @category Adapter Class
     */
    public class InstallmentDetailsAdapter extends BaseAdapter {
        /**
         * The activity supplies the context for the row views, the resources and the screen
         * metrics.
         */
        Activity activity;

        InstallmentDetailsAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // One extra row is added for the header. Position 0 is the header, and position i
            // above 0 shows list item i - 1. For example, 12 installments give 13 rows, and
            // position 5 shows item 4.
            return installmentDetailsModelArrayList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // The position itself is returned, not the model object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A recycled view is never reused; each call builds a fresh row from the current
            // screen metrics.
            DisplayMetrics metrics = new DisplayMetrics();
            Objects.requireNonNull(activity).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            TableLayout tableTransactionData = new TableLayout(activity);
            LinearLayout.LayoutParams layParamsDataHeader = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout linearLayoutDataRow = new LinearLayout(activity);
            linearLayoutDataRow.setLayoutParams(layParamsDataHeader);
            linearLayoutDataRow.setOrientation(LinearLayout.HORIZONTAL);
            // The header row uses the primary color, and data rows use alternate_white.
            if (i == 0) {
                linearLayoutDataRow.setBackgroundResource(R.color.asirvad_colorPrimary);
            } else {
                linearLayoutDataRow.setBackgroundResource(R.color.alternate_white);
            }


            // There are three columns: installment number, due date and amount. For each column a
            // thin divider view is added first, then its text view.
            for (int k = 0; k < 3; k++) {

                TextView insertTxt = new TextView(activity);
                insertTxt.setTypeface(Typeface.SANS_SERIF);
                insertTxt.setGravity(Gravity.CENTER);
                if (getActivity() != null) {
                    if(Objects.requireNonNull(getActivity()) != null) {
                        // The style is applied after the sans-serif typeface is set. The header's
                        // bold typeface and white text color are set after it below, so they
                        // override the style.
                        insertTxt.setTextAppearance(getActivity(), R.style.CustomDataTextViewTheme);
                    }
                }
                insertTxt.setPadding(10, 10, 10, 10);
                double width = metrics.widthPixels;
                // Each text cell is a third of the screen width, rounded down: 1080 pixels gives
                // floor(356.4) = 356.
                int w = (int) Math.floor(width * .33);
                insertTxt.setWidth(w);
                if (k == 0) {

                    if (i == 0) {
                        insertTxt.setText(activity.getResources().getString(R.string.installment_number));
                        insertTxt.setTypeface(null, Typeface.BOLD);
                        insertTxt.setTextColor(activity.getResources().getColor(R.color.alternate_white));
                    } else {
                        insertTxt.setText(installmentDetailsModelArrayList.get(i - 1).getInstallmentNo());
                    }
                    TableRow.LayoutParams lp_textView = new TableRow.LayoutParams();
                    // The divider is 0.6 percent of the screen width, rounded down: 1080 pixels
                    // gives floor(6.48) = 6.
                    lp_textView.width = (int) Math.floor(width * .006);
                    lp_textView.height = TableRow.LayoutParams.MATCH_PARENT;
                    View view_vertical_line = new View(activity);
                    view_vertical_line.setLayoutParams(lp_textView);
                    view_vertical_line.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.alternate_white)));
                    linearLayoutDataRow.addView(view_vertical_line);
                }
                if (k == 1) {

                    if (i == 0) {
                        insertTxt.setText(activity.getResources().getString(R.string.due_date));
                        insertTxt.setTypeface(null, Typeface.BOLD);
                        insertTxt.setTextColor(activity.getResources().getColor(R.color.alternate_white));
                    } else {
                        insertTxt.setText(installmentDetailsModelArrayList.get(i - 1).getInstallmentDueDate());
                    }
                    TableRow.LayoutParams lp_textView = new TableRow.LayoutParams();
                    lp_textView.width = (int) Math.floor(width * .006);
                    lp_textView.height = TableRow.LayoutParams.MATCH_PARENT;
                    View view_vertical_line = new View(activity);
                    view_vertical_line.setLayoutParams(lp_textView);
                    view_vertical_line.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.alternate_white)));
                    linearLayoutDataRow.addView(view_vertical_line);
                }
                if (k == 2) {

                    if (i == 0) {
                        insertTxt.setText(activity.getResources().getString(R.string.due_amount));
                        insertTxt.setTypeface(null, Typeface.BOLD);
                        insertTxt.setTextColor(activity.getResources().getColor(R.color.alternate_white));
                    } else {
                        insertTxt.setText(String.valueOf(installmentDetailsModelArrayList.get(i - 1).getInstallmentAmount()));
                        // Only data-row amounts get the credit_label color; the header keeps
                        // white.
                        insertTxt.setTextColor(activity.getResources().getColor(R.color.credit_label));
                    }
                    TableRow.LayoutParams lp_textView = new TableRow.LayoutParams();
                    lp_textView.width = (int) Math.floor(width * .006);
                    lp_textView.height = TableRow.LayoutParams.MATCH_PARENT;
                    View view_vertical_line = new View(activity);
                    view_vertical_line.setLayoutParams(lp_textView);
                    view_vertical_line.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.alternate_white)));
                    linearLayoutDataRow.addView(view_vertical_line);

                }


                // Because each divider was added before its text, a row reads divider, number,
                // divider, date, divider, amount.
                linearLayoutDataRow.addView(insertTxt);
            }
            // Each row is wrapped in its own new TableLayout, which becomes the item view.
            tableTransactionData.addView(linearLayoutDataRow);

            return tableTransactionData;
        }
    }
}
