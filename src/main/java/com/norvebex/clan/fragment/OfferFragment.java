/*
 * Shows a client's offer in a WebView and lets the user ask for an emergency loan. On view
 * creation it reads ClientID from the arguments and sends a signed GetOffers request. From the
 * reply it fills html_source and imageOfferBase64, and setLayout then renders the image, the
 * Base64-decoded HTML, or the bundled asset page when nothing usable came back. The request button
 * sends a signed CustLoanDetails request and shows the server's answer in an info dialog, while
 * the status button passes control to the host through FragmentTransactionListener. Both requests
 * share the call and progressDialog fields, which the lifecycle methods cancel and dismiss.
 */
package com.norvebex.clan.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;

import java.nio.charset.StandardCharsets;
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

public class OfferFragment extends Fragment {
    private static final String TAG = OfferFragment.class.getSimpleName();
    private View layout_view;
    private FragmentTransactionListener callBack;
    /**
     * html_source first holds the Base64 text from the server, then the decoded HTML, or assetPath
     * as a marker meaning "load the bundled page"; setLayout compares it with assetPath to pick
     * how to load.
     */
    private String html_source = "",clientID = "";
    /**
     * Holds whichever request was enqueued last, GetOffers or CustLoanDetails, so a loan request
     * replaces the offers call and onDestroyView cancels only the one stored here.
     */
    private Call<String> call;
    private final String assetPath = "file:///android_asset/offer.html";
    private Button emergency_loan_request_btn, emergency_loan_status_btn;
    private ProgressDialog progressDialog;
    /**
     * When non-empty this wins over html_source in setLayout and is shown as a PNG data URL.
     */
    private String imageOfferBase64 = "";
    /**
     * The only request name sent from this fragment is "Application_Status", with three empty
     * parameters.
     */
    public interface FragmentTransactionListener {
        void onFragmentRequested(String requestName, String param01, String param02, String param03);
    }

    /**
     * Decodes html_source off the main thread by writing the field in place; the result value
     * stays null, and the decoded text reaches setLayout through the field.
     */
    @SuppressLint("StaticFieldLeak")
    private class ConvertBase64ToHTML extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // A null or empty source, or text that Base64.decode rejects, leaves html_source set
            // to the asset marker, so the bundled page is shown instead of a blank view.
            if(html_source != null && html_source.length() > 0) {
                try {
                    byte[] data = Base64.decode(html_source, Base64.DEFAULT);
                    try {
                        html_source = new String(data, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        html_source = assetPath;
                        AppLogger.getInstance().logError(e.getMessage(), TAG);
                    }
                } catch (Exception e) {
                    html_source = assetPath;
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                }
            }  else {
                html_source = assetPath;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread after decoding, which is where the WebView may be touched;
            // the spinner is dismissed only once the page is set.
            setLayout(layout_view);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadScreen must run before events, because events attaches listeners to the buttons it
        // finds; getDataFromArguments must run before getData so clientID is set before the
        // request is built.
        layout_view = inflater.inflate(R.layout.offer_fragment, container, false);
        loadScreen(layout_view);
        getDataFromArguments();
        events();
        getData();
        return layout_view;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Dismisses a spinner still on screen so it does not outlive the fragment.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // isExecuted is true once a call has been enqueued, so only a request that was actually
        // sent is cancelled.
        if(call!= null && call.isExecuted()){
            call.cancel();
        }
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Must be called before the status button is tapped, because the click uses callBack without a
     * null check.
     */
    public void setFragmentTransactionListener(FragmentTransactionListener listener) {
        this.callBack = listener;
    }



    //EVENT RESPONSES
    private void events() {

        emergency_loan_request_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds and sends the CustLoanDetails request for the stored user.
                getWebServiceParameter();
            }
        });

        emergency_loan_status_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onFragmentRequested("Application_Status", "", "", "");
            }
        });
    }



    //GET DATA FOR STANDARD OFFERS
    private void getData() {
        // The non-cancelable spinner blocks the screen until the offer is rendered; it is created
        // only while the fragment is attached to an activity.
        if (getActivity() != null) {
            if (Objects.requireNonNull(getActivity()) != null) {
                progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(getActivity().getResources().getString(R.string.loading_prompt));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
        ArrayList<NameValuePair> parameters = new ArrayList<>();
        // clientID is "" when there are no arguments, or null when the bundle lacks the key, and
        // is sent as it is.
        parameters.add(new NameValuePair("ClientID", clientID));
        String xmlRequest = ApiSecurity.buildXmlRequest("GetOffers", parameters);
        // The XML builder escapes angle brackets, so "&lt;ClientID&gt;" is turned back into
        // "<ClientID>" before the XML is wrapped in the JSON envelope.
        xmlRequest = xmlRequest.replace("&lt;", "<").replace("&gt;", ">");
        String applicationDetails = ApiSecurity.buildJsonEnvelope("GetOffers",xmlRequest);
        // The signature is computed over the exact envelope string, so the envelope must not
        // change after this line; the header is the API key, a space, then the signature.
        String signature = ApiSecurity.buildAuthHeader(applicationDetails);
        String auth = ApiKeys.apiKey + " " + signature;
        // Debug-only logging, which includes the full auth header.
        if(AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + applicationDetails);
            Log.d(TAG, "Method Name :: " + "GetOffers");
            Log.d(TAG, "Auth :: " + auth);
        }
        // Stored in the field so onDestroyView can cancel it.
        call = ApiClient.createApi().GetOffers(auth,ApiSecurity.defaultEndpoint, applicationDetails);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply that cannot be read shows the bundled offer page, as a failure does.
                try {
                    String body = response.body();
                    handleOfferResponse(body);
                } catch (Exception e) {
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                    html_source = assetPath;
                    progressDialog.dismiss();
                    setLayout(layout_view);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure, or a cancel, shows the bundled page and removes the spinner.
                html_source = assetPath;
                progressDialog.dismiss();
                setLayout(layout_view);
            }
        });
    }

    private void getDataFromArguments() {
        if(getArguments() != null) {
            clientID = getArguments().getString("ClientID");
        }
    }

    //GET EMERGENCY LOAN PARAMETER(S)

    private void getWebServiceParameter() {
        // The mobile number comes from the stored user record; Option is sent as the literal "3".
        String mobile_no = new UserDetail().loadUser().getMobileNumber();
        ArrayList<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("MobileNo",mobile_no));
        parameters.add(new NameValuePair("Option","3"));
        String xmlRequest = ApiSecurity.buildXmlRequest("CustLoanDetails", parameters);
        // Same unescaping as in getData, done before the XML is wrapped and signed.
        xmlRequest = xmlRequest.replace("&lt;", "<").replace("&gt;", ">");
        String applicationDetails = ApiSecurity.buildJsonEnvelope("CustLoanDetails",xmlRequest);
        String signature = ApiSecurity.buildAuthHeader(applicationDetails);
        String auth = ApiKeys.apiKey + " " + signature;
        callServerForDetails(applicationDetails, auth);
    }


    /**
     * Wraps the handlers in RetryCallback, built from the call and ApiClient.maxRetries; failures
     * that it does not resolve reach onFailedAfterRetry.
     */
    private void callServerForDetails(String applicationDetails, String auth) {

        RetryCallback<String> cancelableCallback;
        call = ApiClient.createApi().CustLoanDetails(auth,ApiSecurity.defaultEndpoint, applicationDetails);

        // Replaces any earlier dialog in the field, so later dismiss calls act on this one.
        progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.requesting));
        progressDialog.setCancelable(false);
        progressDialog.show();

        if(AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + applicationDetails);
            Log.d(TAG, "Auth :: " + auth);
        }

        cancelableCallback = new RetryCallback<String>(call, ApiClient.maxRetries) {

            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A call cancelled in onDestroyView shows nothing. Failures that carry a cause get
                // a message mapped by ApiErrorMessages; the rest get the generic text.
                if (!call.isCanceled()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (t.getCause() != null) {
                        String errorMessage = ApiErrorMessages.errorMessage(t);
                        showErrorDialog(errorMessage);
                    }else{
                        showErrorDialog(" Invalid response from Server");
                    }
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                try {
                    // Only HTTP 200 is parsed, and other codes get a status-based message. Any
                    // exception while parsing, including a null body reaching requireNonNull, ends
                    // in the generic message below.
                    if (response.isSuccessful() && response.code() == 200) {
                        handleLoanRequestResponse(response);
                    } else {
                        if(response.code() == 200 && response.body() == null){
                            String invalid_response_error_message = getActivity().getResources().getString(R.string.invalid_response_error);
                            showErrorDialog(invalid_response_error_message);
                        }else{
                            showErrorDialog(ApiErrorMessages.httpStatusMessage(response.code()));
                        }
                    }
                } catch (Exception e) {
                    showErrorDialog(" Invalid response from Server");
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                }
            }
        };

        call.enqueue(cancelableCallback);
    }

    /**
     * The body is a quoted JSON string. Dropping the first and last characters removes the quotes,
     * and deleting every backslash unescapes the inner quotes, so "{\"Response\":\"<Response>…\"}"
     * becomes {"Response":"<Response>…"}. Any backslash inside the data is lost as well.
     */
    private void handleLoanRequestResponse(Response<String> response) throws JSONException {

        String responseValue = response.body();
        Objects.requireNonNull(responseValue);
        // A body shorter than two characters makes substring throw, which onResponse catches.
        String jsonResponse = responseValue.substring(1, responseValue.length() - 1);
        jsonResponse = jsonResponse.replaceAll(Pattern.quote("\\"), "");
        JSONObject jsonObject = new JSONObject(jsonResponse);
        String response_xml = jsonObject.getString("Response");
        if (AppLogger.debugMode) Log.d(TAG, response_xml);
        String Status = "", ErrorCode = "", SMS = "", ResponseMsg = "";
        XmlParser parser = new XmlParser();
        NodeList nodes = parser.parseXml(response_xml).getElementsByTagName("Response");
        // If several Response elements exist, the last one's values are kept; with none, all four
        // stay "" and the generic message is shown.
        for (int i = 0; i < nodes.getLength(); i++) {
            Element _xml_element = (Element) nodes.item(i);
            Status = parser.getTagValue(_xml_element, "Status");
            ErrorCode = parser.getTagValue(_xml_element, "ErrorCode");
            SMS = parser.getTagValue(_xml_element, "SMS");
            ResponseMsg = parser.getTagValue(_xml_element,"ResponseMsg");
        }

        // Status "1" is success, and the SMS text is shown in the same info dialog used for
        // errors. Status "0" with a known blocked code, or a code containing one of the three
        // fragments, shows the custom message; other codes show ResponseMsg.
        if (Status.equalsIgnoreCase("1")) {
            showErrorDialog(SMS);
        } else if (Status.equalsIgnoreCase("0")) {
            if(ErrorCode.trim().length() > 0){
                if(ErrorCode.equalsIgnoreCase(getString(R.string.blocked_error))
                        || ErrorCode.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) ||
                        ErrorCode.contains(getString(R.string.bit_part_error_part_1)) || ErrorCode.contains(getString(R.string.bit_part_error_part_2))
                || ErrorCode.contains(getString(R.string.bit_part_error_part_3))){
                    showErrorDialog(getString(R.string.custom_error_msg));
                }else{
                    showErrorDialog(ResponseMsg);
                }
            }else{
                showErrorDialog(" Invalid response from Server");
            }
        }else{
            showErrorDialog(" Invalid response from Server");
        }
    }

    /**
     * Unwraps the body the same way as handleLoanRequestResponse. A null body is passed unchanged
     * to the JSONObject constructor, whose failure the caller turns into the bundled page.
     */
    private void handleOfferResponse(String body) throws JSONException{
        String responseValue = body;
        if(responseValue != null)
            responseValue = responseValue.substring(1, responseValue.length() - 1);
        if(responseValue != null)
            responseValue = responseValue.replaceAll(Pattern.quote("\\"), "");
        JSONObject jsonObject = new JSONObject(responseValue);
        String response_xml = jsonObject.getString("Response");
        if (AppLogger.debugMode) Log.d(TAG, response_xml);
        String Status = "";

        XmlParser parser = new XmlParser();
        NodeList nodes = parser.parseXml(response_xml).getElementsByTagName("Response");
        // Only the last Response element's Status is kept.
        for (int i = 0; i < nodes.getLength(); i++) {
            Element _xml_element = (Element) nodes.item(i);
            Status = parser.getTagValue(_xml_element, "Status");
        }

        // Only Status "1" takes HTMLResponse and ClientIDImage. Any other status clears both,
        // and the background task then falls back to the bundled page.
        if (Status.equalsIgnoreCase("1")) {
            for (int i = 0; i < nodes.getLength(); i++) {
                Element _xml_element = (Element) nodes.item(i);
                try {
                    html_source = parser.getTagValue(_xml_element, "HTMLResponse");
                    imageOfferBase64 = parser.getTagValue(_xml_element, "ClientIDImage");
                } catch (Exception e) {
                    if(AppLogger.debugMode)
                        AppLogger.getInstance().logError(e.getMessage(), TAG);
                }
            }
        } else {
            html_source = "";
            imageOfferBase64 = "";
        }

        // An image skips decoding and renders at once; otherwise the HTML is decoded in the
        // background. For example, Status "0" clears both fields, the task finds html_source
        // empty, sets the asset marker, and the bundled page is shown.
        if(imageOfferBase64.length() > 0) {
            progressDialog.dismiss();
            setLayout(layout_view);
        } else {
            ConvertBase64ToHTML asyncTask = new ConvertBase64ToHTML();
            try {
                // A task that fails to start falls back to the bundled page here, on the main
                // thread.
                asyncTask.execute("");
            } catch(Exception e) {
                html_source = assetPath;
                progressDialog.dismiss();
                setLayout(layout_view);
            }
        }
    }

    //LOAD SCREEN COMPONENTS
    private void loadScreen(View view) {
        // Both buttons start hidden.
        emergency_loan_request_btn = view.findViewById(R.id.emergency_loan_request_btn);
        emergency_loan_status_btn = view.findViewById(R.id.emergency_loan_status_btn);
        emergency_loan_request_btn.setVisibility(View.GONE);
        emergency_loan_status_btn.setVisibility(View.GONE);
    }

    //SHOW LAYOUT TO THE SCREEN
    @SuppressLint("SetJavaScriptEnabled")
    private void setLayout(View layout_view) {
        // Picks one of three sources: the bundled asset page, the PNG data URL, or the decoded
        // HTML.
        WebView offerContainer = layout_view.findViewById(R.id.offer_html_container);
        if(html_source.equalsIgnoreCase(assetPath)) {
            offerContainer.loadUrl(html_source);
        } else {
            if(imageOfferBase64.length() > 0)
                offerContainer.loadUrl("data:image/png;base64,"+imageOfferBase64);
            else
                offerContainer.loadData(html_source.replace("%", "%25").replace("#", "%23"),"text/html; charset=UTF-8", null);
        }
        offerContainer.getSettings().setJavaScriptEnabled(true);
        offerContainer.getSettings().setLoadsImagesAutomatically(true);
        offerContainer.getSettings().setAppCacheEnabled(true);
        offerContainer.getSettings().setBuiltInZoomControls(true);
        // Setting a WebViewClient makes links open inside this WebView rather than in an external
        // browser.
        offerContainer.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Used for success texts as well as errors, and called from network callbacks, so it needs
     * getActivity to be non-null at that time.
     */
    private void showErrorDialog(String message){
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.showInfoDialog(getActivity(), message).show();
    }

}
