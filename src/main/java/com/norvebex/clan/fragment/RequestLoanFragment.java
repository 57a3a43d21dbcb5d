/*
 * Shows a client's ID, name and mobile number from the fragment arguments, lets the user pick two
 * products from the locally stored product list and enter a remark, then sends a product request
 * to the server. onViewCreated reads the arguments, loads user, device and product data, and then
 * wires the views, so setLayout depends on both earlier steps. Submit validates the fields, builds
 * name-value pairs into an XML request inside a JSON envelope with an auth header, and enqueues a
 * retrying call. The response's Status decides between resetting the form and opening the status
 * screen through the host listener, or showing a retry dialog whose onRetry resends the request.
 * The call and progress dialog are kept in fields so onDestroyView can cancel and dismiss them.
 */
package com.norvebex.clan.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.ProductDetail;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.interfaces.RetryListener;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.SpinnerItem;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;
import com.google.android.material.textfield.TextInputEditText;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Response;

public class RequestLoanFragment extends Fragment implements RetryListener {

    private static final String TAG = RequestLoanFragment.class.getSimpleName();
    /**
     * Argument keys read by getDataFromArguments; the caller must store the client values under
     * these exact strings.
     */
    final String ClientID = "ClientID";
    final String ClientName = "ClientName";
    final String MobileNo = "MobileNo";
    private Context context;
    private Call<String> call;
    /**
     * Empty defaults survive only when there are no arguments; a missing key makes
     * Bundle.getString return null instead.
     */
    private String userId="", deviceNo="", sessionID="";
    /**
     * The spinner listeners set product1 and product2, and the submit click sets remark; validate
     * checks these values and the request sends them.
     */
    private String clientID = "", clientName = "", mobileNo = "", product1 = "", product2 = "", remark = "";
    private Spinner spinnerProduct1, spinnerProduct2;
    private TextInputEditText textInputEditTextRemark;
    private ProgressDialog progressDialog;
    private HomeFragment.FragmentTransactionListener callBack;
    /**
     * Both spinners are backed by this list, so a selected position indexes straight into it.
     */
    private List<SpinnerItem> productList;

    /**
     * Remark filter that keeps letters, digits and spaces. For example, typing "a-b" inserts "ab".
     */
    private final InputFilter filter_alphanumeric_general = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder(end - start);
            boolean keepOriginal = true;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                boolean isCharAllowed = isCharAllowed(c);
                if (isCharAllowed)
                    sb.append(c);
                else
                    keepOriginal = false;
            }
            // Returning null tells the framework to accept the source unchanged. The filtered copy
            // is built only when something was dropped.
            if (keepOriginal)
                return null;
            else {
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(sb);
                    // Copies spans from the source, starting at start, onto the filtered copy at
                    // offset 0.
                    TextUtils.copySpansFrom((Spanned) source, start, sb.length(), null, sp, 0);
                    return sp;
                } else {
                    return sb;
                }
            }
        }

        private boolean isCharAllowed(char c) {
            // The comparison with " " matches only the plain space, so tabs and newlines are
            // dropped. isLetterOrDigit also admits non-Latin letters and digits.
            return (Character.isLetterOrDigit(c) || String.valueOf(c).equalsIgnoreCase(" "));
        }
    };

    public RequestLoanFragment() {
    }

    /**
     * methodName is used only for debug logging; the endpoint is fixed.
     */
    private void callServerForRequestLoan(final String applicationDetails, String methodName, String authHeader) {

        // The dialog is shown only when setLayout has already captured a context.
        if (context != null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.loading_prompt));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + applicationDetails);
            Log.d(TAG, "Method Name :: " + methodName);
        }

        // The call is kept in a field so onDestroyView can cancel it.
        call = ApiClient.createApi().CustAppContactDetail(authHeader, ApiSecurity.defaultEndpoint, applicationDetails);

        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    // handleLoanRequestResponse can throw on a malformed body; the catch below
                    // turns that into the generic invalid-response dialog.
                    if (response.isSuccessful() && response.code() == HttpURLConnection.HTTP_OK) {
                        String server_response = response.body();
                        handleLoanRequestResponse(server_response);
                        if (AppLogger.debugMode) {
                            Log.d(TAG, Objects.requireNonNull(server_response));
                        }
                    } else if (response.code() == HttpURLConnection.HTTP_OK && response.body() == null) {
                        String msg = " Invalid response from Server";
                        showErrorDialog(msg);

                    } else {
                        // Any other status code is mapped to a message by ApiErrorMessages.
                        String msg = ApiErrorMessages.httpStatusMessage(response.code());
                        showErrorDialog(msg);
                    }
                } catch (Exception e) {
                    String msg = " Invalid response from Server";
                    showErrorDialog(msg);
                    AppLogger.getInstance().logError(e.getMessage(), TAG);

                }

            }

            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A call cancelled by onDestroyView reaches here too, and it is ignored so that no
                // dialog opens after the view is gone.
                if (!call.isCanceled()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A throwable with a cause gets a mapped message; one without a cause gets the
                    // generic text.
                    if (t.getCause() != null) {
                        String msg = ApiErrorMessages.errorMessage(t);
                        showErrorDialog(msg);
                    } else {
                        String msg = " Invalid response from Server";
                        showErrorDialog(msg);
                    }

                }
            }
        });
    }

    private void getDataFromArguments() {
        if (getArguments() != null) {
            clientID = getArguments().getString(ClientID);
            clientName = getArguments().getString(ClientName);
            mobileNo = getArguments().getString(MobileNo);
        }
    }

    /**
     * Must run before setLayout, because the adapters are built from productList. The product list
     * is copied into a new ArrayList that this fragment owns.
     */
    private void getDataFromDatabase() {

        UserDetail userDetail = new UserDetail();
        userDetail = userDetail.loadUser();
        userId = userDetail.getUserName();
        sessionID = userDetail.getSessionId();

        DeviceAppDetails deviceAppDetails = new DeviceAppDetails();
        deviceNo = deviceAppDetails.load().getDeviceId();

        ProductDetail productDetail = new ProductDetail();
        productList = new ArrayList<>(productDetail.getProductList());

    }

    /**
     * One product may be empty, because validate only rejects two empty or equal values. For
     * example, product1 "A" with product2 "" is sent as is.
     */
    private void getRequestLoanWebServiceParameter() {

        List<NameValuePair> nameValuePair = new ArrayList<>();
        nameValuePair.add(new NameValuePair("UserID", userId));
        nameValuePair.add(new NameValuePair("DeviceNo", deviceNo));
        nameValuePair.add(new NameValuePair("SessionID", sessionID));
        nameValuePair.add(new NameValuePair("ClientID", clientID));
        nameValuePair.add(new NameValuePair("RequestProductID", product1));
        nameValuePair.add(new NameValuePair("RequestProductID1", product2));
        nameValuePair.add(new NameValuePair("RequestRemarks", remark));

        String req_xml = ApiSecurity.buildXmlRequest("PostCustAppRequestProd", nameValuePair);
        // Turns escaped angle brackets from the builder back into raw markup, so the nested XML
        // stays literal inside the envelope.
        req_xml = req_xml.replace("&lt;", "<");
        req_xml = req_xml.replace("&gt;", ">");
        String jsonModel = ApiSecurity.buildJsonEnvelope("PostCustAppRequestProd", req_xml);
        // The auth token is derived from the exact envelope string that is sent, so the envelope
        // must be final before this line.
        String authToken = ApiSecurity.buildAuthHeader(jsonModel);
        callServerForRequestLoan(jsonModel, "PostCustAppRequestProd", ApiKeys.apiKey + " " + authToken);

    }

    private void handleLoanRequestResponse(String response) throws Exception {
        String status = "", errormsg = "";
        Objects.requireNonNull(response);
        // The body is a quoted JSON string with escaped quotes. Stripping the first and last
        // characters and then all backslashes turns "{\"Response\":\"<x/>\"}" into
        // {"Response":"<x/>"}. Backslashes inside the XML text are removed as well.
        String jsonresponse = response.substring(1, response.length() - 1);
        jsonresponse = jsonresponse.replaceAll(Pattern.quote("\\"), "");
        JSONObject jsonObject = new JSONObject(jsonresponse);
        String xmlString = jsonObject.getString("Response");
        if (AppLogger.debugMode) {
            Log.d(TAG, jsonresponse);
        }
        XmlParser xmlParser = new XmlParser();
        Document doc = xmlParser.parseXml(xmlString);
        // If several Response elements appear, the last one's Status and ErrMsg win.
        NodeList nodes = doc.getElementsByTagName("Response");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            status = xmlParser.getTagValue(e, "Status");
            errormsg = xmlParser.getTagValue(e, "ErrMsg");
        }
        // Only status "1" counts as success. An empty status, including one from a document with
        // no Response element, takes the error path.
        if (status.equalsIgnoreCase("1")) {

            Toast.makeText(context, getString(R.string.loan_application_successful), Toast.LENGTH_LONG).show();
            spinnerProduct1.setSelection(0);
            spinnerProduct2.setSelection(0);
            textInputEditTextRemark.setText("");
            // callBack must already be set through setFragmentTransactionListener, or this line
            // throws.
            callBack.onFragmentRequested("Request Loan Status", "", "", "");

        } else {
            String msg = " Invalid response from Server";
            // The server's ErrMsg replaces the generic text when it is non-empty.
            if (errormsg.length() > 0) {
                msg = errormsg;
            }
            showErrorDialog(msg);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void setLayout(View requestLoanView) {

        // Captured here; the progress dialog and showErrorDialog are skipped while context is
        // null.
        context = getContext();

        TextView requestLoanClientID = (TextView) requestLoanView.findViewById(R.id.request_loan_client_id);
        TextView requestLoanClientName = (TextView) requestLoanView.findViewById(R.id.request_loan_client_name);
        TextView requestLoanClientMobile = (TextView) requestLoanView.findViewById(R.id.request_loan_client_mobile);

        spinnerProduct1 = (Spinner) requestLoanView.findViewById(R.id.spinner_product1);
        spinnerProduct2 = (Spinner) requestLoanView.findViewById(R.id.spinner_product2);

        textInputEditTextRemark = (TextInputEditText) requestLoanView.findViewById(R.id.request_loan_remark);
        Button buttonSubmit = (Button) requestLoanView.findViewById(R.id.request_loan_submit);
        Button buttonStatus = (Button) requestLoanView.findViewById(R.id.request_loan_status);

        InputFilter emojiExcludeFilter = new EmojiExcludeFilter();
        // Android runs the filters in array order, each on the previous output: the character
        // whitelist, then the emoji check, then the 100-character limit.
        textInputEditTextRemark.setFilters(new InputFilter[]{filter_alphanumeric_general, emojiExcludeFilter, new InputFilter.LengthFilter(100)});

        requestLoanClientID.setText(clientID);
        requestLoanClientName.setText(clientName);
        requestLoanClientMobile.setText(mobileNo);


        // Each spinner gets its own adapter, but both use the same productList.
        ArrayAdapter<SpinnerItem> productArr = new ArrayAdapter<>(context, R.layout.spinner_item, productList);

        spinnerProduct1.setAdapter(productArr);
        spinnerProduct1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner also reports its initial selection, so product1 holds the value of
                // position 0 until the user picks another item.
                product1 = productList.get(i).value.toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerProduct2.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, productList));
        spinnerProduct2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                product2 = productList.get(i).value.toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark is read at click time, so the retry path reuses this value.
                remark = Objects.requireNonNull(textInputEditTextRemark.getText()).toString();
                if (validate(product1, product2, remark)) {
                    getRequestLoanWebServiceParameter();
                }

            }
        });

        buttonStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the status screen through the host listener without any network call.
                callBack.onFragmentRequested("Request Loan Status", "", "", "");
            }
        });


    }

    /**
     * Passing this as the retry listener routes the dialog's retry action to onRetry.
     */
    private void showErrorDialog(String msg) {

        DialogHelper helper = new DialogHelper();
        if (context != null) {
            helper.showRetryDialog(getActivity(), msg, true, this, false).show();
        }

    }

    /**
     * Rules are checked in order: at least one product must be chosen, the two must differ, and
     * the remark must be non-empty. Because of this order, two empty products show the
     * select-product message, and "A","A" shows the duplicate message.
     */
    private boolean validate(String product1, String product2, String remark) {

        if (product1.length() == 0 && product2.length() == 0) {
            new CommonUtils(context).showAlert(getResources().getString(R.string.request_loan_help_text), getString(R.string.select_product1));

            return false;
        } else if (product1.equals(product2)) {

            new CommonUtils(context).showAlert(getResources().getString(R.string.request_loan_help_text), getString(R.string.product1_product2));
            return false;
        }
        else if (remark.length() == 0) {

            new CommonUtils(context).showAlert(getResources().getString(R.string.request_loan_help_text), getString(R.string.enter_remark));
            return false;
        } else {
            return true;
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only inflates the layout; data loading and wiring happen in onViewCreated once the view
        // exists.
        return inflater.inflate(R.layout.request_loan, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling an enqueued call makes onFailedAfterRetry see isCanceled and stay silent.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onRetry() {
        // Rebuilds the request from the stored fields without validating again, so it resends the
        // last submitted values.
        getRequestLoanWebServiceParameter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the arguments and stored data must be loaded before setLayout fills the
        // views and adapters.
        getDataFromArguments();
        getDataFromDatabase();
        setLayout(view);
    }

    /**
     * Rejects the whole inserted chunk if any character is a surrogate half, which covers
     * characters outside the Basic Multilingual Plane, or an OTHER_SYMBOL character. For example,
     * pasting "ok😀" inserts nothing.
     */
    private static class EmojiExcludeFilter implements InputFilter {

        public EmojiExcludeFilter() {

        }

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

    /*Listener to communicate with the HomeScreen*/
    public void setFragmentTransactionListener(HomeFragment.FragmentTransactionListener listener) {
        // The host must call this before the status button is used or a request succeeds, since
        // both paths call callBack.
        callBack = listener;
    }


}
