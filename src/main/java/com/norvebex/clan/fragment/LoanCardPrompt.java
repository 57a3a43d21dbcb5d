/*
 * A dialog offers two choices for the loan account chosen on the dashboard: view its loan card or
 * open its statement. Choosing the loan card builds a signed XML-in-JSON request from stored
 * device, language and session data plus the account values held in static DashBoard fields. The
 * request is sent with retries, while a progress dialog is shown. The reply is unwrapped and
 * parsed. On success the card content is stored in DashBoard and the host is asked for the
 * Loan_Card screen; otherwise an error dialog is shown. The progress dialog and the pending call
 * are kept in fields so lifecycle callbacks can dismiss and cancel them.
 */
package com.norvebex.clan.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.norvebex.clan.activities.DashBoard;
import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.LanguageDetails;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Response;

public class LoanCardPrompt extends DialogFragment{

    private final  String TAG = LoanCardPrompt.class.getSimpleName();
    //Hold a reference to the root view
    private View layoutView;

    /**
     * The in-flight request is kept here so onDestroy and onDestroyView can cancel it.
     */
    private Call<String> call;
    /**
     * Shared by the request, the response parser and the lifecycle callbacks, each of which
     * dismisses it only when it is showing.
     */
    private ProgressDialog progressDialog;

    //Listener used to request fragment transactions from the host activity
    private HomeFragment.FragmentTransactionListener callBack;
    private LinearLayout loan_card_container;
    private LinearLayout statement_container;

    /**
     * Captured in setUpLayout; handlePdfResponse uses it as the check before requesting a screen
     * or showing an error dialog.
     */
    private Activity activity;

    //Send loan card details request to the server
    private void callServerForLoanCardDetails(String envelope, String methodName, String auth) {

        // The progress dialog is only created while attached to an activity; the request is sent
        // either way.
        if (getActivity() != null && Objects.requireNonNull(getActivity()) != null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getActivity().getResources().getString(R.string.loading_prompt));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        call = ApiClient.createApi().ViewLoanCardDetails(auth, ApiSecurity.defaultEndpoint, envelope);

        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + envelope);
            Log.d(TAG, "Method Name :: " + methodName);

        }

        // onFailedAfterRetry runs only after ApiClient.loanCardRetries attempts have all failed;
        // it closes the prompt without any message.
        call.enqueue(new RetryCallback<String>(call, ApiClient.loanCardRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {

                if (getContext() != null) {
                    dismissAllowingStateLoss();

                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // A null context means the fragment has been detached, so the reply is dropped
                // without touching the UI.
                if (getContext() != null) {
                    try {
                        // handlePdfResponse dismisses the progress dialog and the prompt itself on
                        // every path that does not throw.
                        handlePdfResponse(response.body());

                    } catch (JSONException e) {
                        AppLogger.getInstance()
                                .logError(e.getMessage(),
                                        TAG);

                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        new DialogHelper().showInfoDialog(getActivity(), getString(R.string.invalid_response_error)).show();
                        dismissAllowingStateLoss();
                    } catch (Exception e) {
                        AppLogger.getInstance()
                                .logError(e.getMessage(),
                                        TAG);
                        new DialogHelper().showInfoDialog(getActivity(), getString(R.string.invalid_response_error)).show();
                        dismissAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Collects the request fields, builds and signs the envelope, and hands it to
     * callServerForLoanCardDetails.
     */
    private void getLoanCardData() {

        //get device id
        DeviceAppDetails deviceAppDetails = new DeviceAppDetails().load();
        String deviceNo = deviceAppDetails.getDeviceId();
        String selectedLanguage = deviceAppDetails.getLanguageId();

        LanguageDetails languageDetails = new LanguageDetails();
        List<LanguageDetails> languageDefinitionList = new ArrayList<>();
        languageDefinitionList = languageDetails.loadAll();
        // Only the definition whose id matches the stored language id changes selectedLanguage,
        // mapped from its display name. For example "kn" becomes "KN", "bn" becomes "BG", and an
        // unlisted name becomes "en". If no definition matches, the stored id is sent unchanged.
        for (LanguageDetails details : languageDefinitionList) {
            if (details.getLanguageId().equalsIgnoreCase(selectedLanguage)) {
                if (details.getDisplayName().equalsIgnoreCase("hi")) {
                    selectedLanguage = "HI";
                } else if (details.getDisplayName().equalsIgnoreCase(("en"))) {
                    selectedLanguage = "en";
                } else if (details.getDisplayName().equalsIgnoreCase(("kn"))) {
                    selectedLanguage = "KN";
                }else if (details.getDisplayName().equalsIgnoreCase(("ta"))) {
                    selectedLanguage = "TA";
                } else if (details.getDisplayName().equalsIgnoreCase(("bn"))) {
                    selectedLanguage = "BG";
                } else if (details.getDisplayName().equalsIgnoreCase(("ml"))) {
                    selectedLanguage = "ML";
                } else if (details.getDisplayName().equalsIgnoreCase(("or"))) {
                    selectedLanguage = "OR";
                } else if (details.getDisplayName().equalsIgnoreCase(("as"))) {
                    selectedLanguage = "AS";
                } else {
                    selectedLanguage = "en";
                }

            }
        }
        //SessionId
        UserDetail userDetail = new UserDetail().loadUser();
        String SessionId = userDetail.getSessionId();

        ArrayList<NameValuePair> parameterNames = new ArrayList<NameValuePair>();
        parameterNames.add(new NameValuePair("DeviceNo", deviceNo));
        parameterNames.add(new NameValuePair("SessionID", SessionId));
        parameterNames.add(new NameValuePair("LanguageID", selectedLanguage));
        parameterNames.add(new NameValuePair("ReportTypeID", "LC"));
        // Branch, account and series are read from DashBoard at click time, so they must already
        // be set for the chosen account.
        parameterNames.add(new NameValuePair("OurBranchID", DashBoard.selectedBranchId));
        parameterNames.add(new NameValuePair("AccountID", DashBoard.pageTitle));
        parameterNames.add(new NameValuePair("LoanSeries", DashBoard.pageNote));

        String methodName = "ViewLoanCardDetails";

        String xmlData = ApiSecurity.buildXmlRequest(methodName, parameterNames);
        // The builder escapes the angle brackets, and these replacements turn them back into
        // markup before wrapping, so "&lt;DeviceNo&gt;" is sent as "<DeviceNo>".
        xmlData = xmlData.replace("&lt;", "<");
        xmlData = xmlData.replace("&gt;", ">");
        String envelope = ApiSecurity.buildJsonEnvelope(methodName, xmlData);

        String goodHash;
        // The hash is taken from the finished envelope, so it is built only after the envelope is
        // complete.
        goodHash = ApiSecurity.buildAuthHeader(envelope);
        // The header value is the API key, one space, then the hash.
        String auth = ApiKeys.apiKey + " " + goodHash;

        callServerForLoanCardDetails(envelope, methodName, auth);
    }

    //Parse loan card response
    private void handlePdfResponse(String result) throws JSONException {

        // Dismissed first, so every path below runs with the spinner already gone.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        if (result != null) {
            // Strips the first and last character of the body, which wraps the JSON as a quoted
            // string. A body shorter than two characters throws here, and onResponse reports it.
            result = result.substring(1, (result.length() - 1));
        }

        if (result != null) {
            // Removes every backslash, turning escaped quotes such as {\"Response\":...} into
            // plain JSON that JSONObject can read.
            result = result.replaceAll(Pattern.quote("\\"), "");
        }

        JSONObject json = new JSONObject(result);

        String status = "";
        String errorMsg = "", loanCardContent = "";
        // The "Response" field carries an XML string, which replaces result for the XML parse
        // below.
        result = json.getString("Response");

        if (AppLogger.debugMode) {
            Log.d(TAG, result);
        }

        XmlParser xmlParser = new XmlParser();

        org.w3c.dom.Document doc = xmlParser.parseXml(result);
        NodeList nodes = doc.getElementsByTagName("Response");

        // When several Response elements exist, the last one's Status and ErrMsg are kept.
        for (int i = 0; i < nodes.getLength(); i++) {

            org.w3c.dom.Element element = (org.w3c.dom.Element) nodes.item(i);
            status = xmlParser.getTagValue(element, "Status");
            errorMsg = xmlParser.getTagValue(element, "ErrMsg");

        }
        // Only a Status of "1" counts as success. With no Response element, status stays "" and
        // the error branch runs with an empty message.
        if (status.equalsIgnoreCase("1")) {

            for (int i = 0; i < nodes.getLength(); i++) {

                org.w3c.dom.Element element = (org.w3c.dom.Element) nodes.item(i);
                loanCardContent = xmlParser.getTagValue(element, "LoanCard");

            }
            // The card content goes into a static DashBoard field before the Loan_Card screen is
            // requested.
            DashBoard.loanCardPdf = loanCardContent;

            if (activity != null) {
                callBack.onFragmentRequested("Loan_Card", DashBoard.pageTitle, DashBoard.pageSubtitle, DashBoard.pageNote);
            } else {
                if (AppLogger.debugMode) {
                    Log.d(TAG, "Unable To Get Activity Dashboard");
                }
            }
        } else {

            DialogHelper dialogHelper = new DialogHelper();

            if (activity != null) {

                // Blocked-account messages, in either form, and any message containing one of the
                // three fragments are replaced by the generic custom message before display.
                if (errorMsg.equalsIgnoreCase(getString(R.string.blocked_error)) || errorMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate))) {
                    errorMsg = getString(R.string.custom_error_msg);
                }else if(errorMsg.contains(getString(R.string.bit_part_error_part_1)) || errorMsg.contains(getString(R.string.bit_part_error_part_2)) || errorMsg.contains(getString(R.string.bit_part_error_part_3))){
                    errorMsg = getString(R.string.custom_error_msg);
                }
                dialogHelper.showInfoDialog(activity, errorMsg).show();

            }
            // Logs the final, possibly replaced, message even when no activity was available to
            // show it.
            AppLogger.getInstance().logError(errorMsg, TAG);

        }

        // Reached only when parsing did not throw. On a parse exception onResponse shows the
        // invalid-response message and closes the prompt.
        dismissAllowingStateLoss();
    }

    /**
     * Returns false at the first permission not granted. Before Android M, or when context or
     * permissions is null, it returns true without checking.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    //set up all the onClick interfaces
    private void onClick() {

        // The prompt stays open while the loan card request runs; handlePdfResponse or the failure
        // callback closes it.
        loan_card_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getLoanCardData();
            }
        });

        // The statement choice needs no request: it asks the host for the account details screen
        // and closes the prompt at once.
        statement_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onFragmentRequested("Loan_Account_Details",DashBoard.pageTitle,DashBoard.pageSubtitle,DashBoard.pageNote);
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Looks up both choice containers in the inflated layout and records the host activity.
     */
    private void setUpLayout(View view) {

        //init views
        loan_card_container = (LinearLayout) view.findViewById(R.id.loan_card_container);
        statement_container = (LinearLayout) view.findViewById(R.id.statement_container);
        activity = getActivity();

    }

    //Return inflated layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the dialog machinery attaches the view itself.
        layoutView = inflater.inflate(R.layout.loan_card_prompt, container, false);
        setUpLayout(layoutView);
        onClick();
        return layoutView;
    }

    /**
     * Repeats the cleanup done in onDestroyView, covering whichever runs first; the guards make
     * the second pass harmless.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (call != null) {
            // Only an enqueued call is cancelled, so the pending request is stopped once the
            // fragment is gone.
            if (call.isExecuted()) {
                call.cancel();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (call != null) {
            if (call.isExecuted()) {
                call.cancel();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; if it was granted, the loan card request is sent.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            getLoanCardData();
        }
    }

    //Interface for communicating with the host activity
    public void setFragmentTransactionListener(HomeFragment.FragmentTransactionListener listener) {
        // Must be set before either choice is clicked, since both click paths call this listener.
        this.callBack = listener;
    }

}
