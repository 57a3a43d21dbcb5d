/*
 * Runs the app's startup chain: it asks a bank lookup service where the back end lives, switches
 * once to a fallback URL if that fails, then checks the call permission, seeds the language table
 * or fetches the customer app configuration, and finally opens the screen that matches the
 * configured login type. Each step starts the next from a network callback or a permission result,
 * so the order is onCreate, fetchBankDetails, parseBankResponse, ensurePermissions,
 * proceedWithLanguage, fetchAppConfig, parseAppConfig, routeByLoginType. State passes through
 * static fields on ApiClient, ApiSecurity, CommonUtils and ApiKeys, and through local tables
 * reached via the data model classes and DatabaseHelper.
 */
package com.norvebex.clan.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.AccountConfig;
import com.norvebex.clan.data_models.BankDetail;
import com.norvebex.clan.data_models.DataDetails;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.LanguageDetails;
import com.norvebex.clan.data_models.LoginType;
import com.norvebex.clan.data_models.ProductDetail;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.database.DatabaseHelper;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.LanguageDialogFragment;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreen extends BaseActivity {

    private static final String TAG = SplashScreen.class.getSimpleName();
    /**
     * Read only by the debug log in the refused-status branch of parseBankResponse.
     */
    private String status, errorMessage;

    /**
     * Set by parseBankResponse and read right after it in the bank callback to choose between
     * moving on and retrying on the fallback URL.
     */
    private boolean serverOk;
    /**
     * Checked by ensurePermissions and requested with request code 1.
     */
    String[] requiredPermissions = {Manifest.permission.CALL_PHONE};
    /**
     * Starts as the production URL and is switched to ApiClient.fallbackUrl on any failed or
     * refused bank lookup, so a second call to fetchBankDetails goes to the fallback.
     */
    private String webServiceUrl = "";
    /**
     * Allows exactly one fallback attempt; once false, the next failure shows the server error
     * dialog instead of retrying.
     */
    private boolean retryAllowed = true;
    private String deviceNo = "";
    /**
     * Holds the most recent request only, because fetchBankDetails and fetchAppConfig both
     * overwrite it, so onDestroy can cancel only the latest one.
     */
    private Call<String> apiCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the version label below, which reads ApiSecurity.appVersion.
        setAppConstants();
        setContentView(R.layout.activity_splash_screen);
        TextView versionView = (TextView) findViewById(R.id.version_details_container);
        versionView.setText(ApiSecurity.appVersion);

        // Each launch starts from the production URL; ApiClient.baseUrl is kept in step so other
        // API users see the same host.
        webServiceUrl = ApiClient.productionUrl;
        ApiClient.baseUrl = webServiceUrl;

        // The device id sent as DeviceNO comes from the locally stored DeviceAppDetails row.
        DeviceAppDetails deviceAppDetails = new DeviceAppDetails();
        deviceAppDetails = deviceAppDetails.load();
        deviceNo = deviceAppDetails.getDeviceId();

        // An exception thrown while building or sending the bank request ends the activity with a
        // configuration toast instead of leaving a blank splash screen.
        try {
            fetchBankDetails();
        } catch (Exception e) {
            Toast.makeText(this, "Please Configure BankID and Challenge Code", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Sends the bank lookup to webServiceUrl, which is either the production or the fallback URL.
     * A 200 whose body parses with status 1 moves on to ensurePermissions. A non-200 code, a
     * refused status or a failure switches to the fallback and calls this method again once, then
     * shows showServerError.
     */
    private void fetchBankDetails() {

        String modelName = getDeviceModelName();

        // Request parameters for the getBank service
        Map<String, String> params = new HashMap<>();
        params.put("WsName", "getBank");
        params.put("BankID", "024");
        params.put("DeviceNO", deviceNo);
        params.put("DeviceModelName", modelName);
        params.put("PlatFormID", "Android");
        params.put("ChallengeCode", "YOUR_CHALLENGE_CODE");
        params.put("AppInstance", "LIV");
        params.put("AppID", "CA");
        // The version number is sent empty even though ApiSecurity.appVersion is set in onCreate.
        params.put("AppVersionNo", "");

        // Rebuilds the same query by hand, only for the debug log; the request itself is sent from
        // the params map.
        if (AppLogger.debugMode) {
            String fullUrl = webServiceUrl +
                    "?WsName=getBank" +
                    "&BankID=024" +
                    "&DeviceNO=" + deviceNo +
                    "&DeviceModelName=" + modelName +
                    "&PlatFormID=Android" +
                    "&ChallengeCode=YOUR_CHALLENGE_CODE" +
                    "&AppInstance=LIV" +
                    "&AppID=CA" +
                    "&AppVersionNo=";

            Log.d(TAG, "WebService String:::::" + fullUrl);

        }

        // The full service URL is passed with each call, so switching webServiceUrl redirects this
        // request without rebuilding the client.
        apiCall = ApiClient.createApi().callRetrofitApi(webServiceUrl, params);

        // RetryCallback is given the call and ApiClient.maxRetries; this code only handles what
        // reaches onFailedAfterRetry and onResponse.
        apiCall.enqueue(new RetryCallback<String>(apiCall, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A call cancelled in onDestroy lands here too; returning keeps a finished screen
                // from retrying or opening a dialog.
                if (call.isCanceled()) {
                    return;
                }
                webServiceUrl = ApiClient.fallbackUrl;
                ApiClient.baseUrl = ApiClient.fallbackUrl;
                // fetchBankDetails is called before the flag is cleared, but its callback is
                // queued and cannot run until this one returns, so it sees retryAllowed false.
                if (retryAllowed) {
                    fetchBankDetails();
                    retryAllowed = false;
                } else {
                    showServerError();
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 is parsed; any other code takes the same fallback path as a
                // network failure.
                if (response.code() == 200) {
                    parseBankResponse(response.body());
                    // serverOk was just set by parseBankResponse on this thread, so it reflects
                    // this response only.
                    if (serverOk) {
                        ensurePermissions();
                    } else {
                        webServiceUrl = ApiClient.fallbackUrl;
                        ApiClient.baseUrl = ApiClient.fallbackUrl;
                        if (retryAllowed) {
                            fetchBankDetails();
                            retryAllowed = false;
                        } else {
                            showServerError();
                        }
                    }
                } else {
                    webServiceUrl = ApiClient.fallbackUrl;
                    ApiClient.baseUrl = ApiClient.fallbackUrl;
                    if (retryAllowed) {
                        fetchBankDetails();
                        retryAllowed = false;
                    } else {
                        showServerError();
                    }
                }
            }
        });
    }

    /**
     * Shown once the fallback attempt has failed too, whether by a refused status, an HTTP error
     * or no answer. Confirming closes the whole task.
     */
    private void showServerError() {
        new AlertDialog.Builder(SplashScreen.this)
                .setTitle(getString(R.string.error_alert_dialog_title))
                .setMessage(getString(R.string.eng_unableToConnectToServer))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and every activity below it in the
                        // same task.
                        finishAffinity();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still in flight when the screen goes is dropped, so its callbacks do not run.
        if (apiCall != null) {
            apiCall.cancel();
        }
    }

    /**
     * Builds the CustAppConfig request as XML, wraps it in a JSON envelope, signs it, and posts it
     * to ApiSecurity.defaultEndpoint, which parseBankResponse set to the bank URL. A readable
     * answer goes to parseAppConfig, which decides the next screen. A JSON error or a network
     * failure only shows a toast, so the splash screen stays open.
     */
    private void fetchAppConfig() {

        // The request takes no parameters, so an empty list is passed.
        String encAppConfig = ApiSecurity.buildXmlRequest("CustAppConfig", new ArrayList<>());
        // Turns the escaped angle brackets back into real ones before the XML goes into the JSON
        // envelope, so the server receives literal tags.
        String httpEncAppConfig = encAppConfig.replace("&lt;", "<").replace("&gt;", ">");
        String jsonString = ApiSecurity.buildJsonEnvelope("CustAppConfig", httpEncAppConfig);

        // The hash is computed over the exact JSON string sent as the body, so any change to
        // jsonString after this line would no longer match the header.
        String hash = ApiSecurity.buildAuthHeader(jsonString);
        // The header is the key set in setAppConstants, a space, then the hash.
        String auth = ApiKeys.apiKey + " " + hash;
        apiCall = ApiClient.createApi().CustAppConfig(auth, ApiSecurity.defaultEndpoint, jsonString);
        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + jsonString);
            // Only the key is logged; the hash is masked.
            Log.d(TAG, "Auth :: " + ApiKeys.apiKey + " ***");
        }
        apiCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (AppLogger.debugMode) {
                        Log.d("SplashResponse", "____" + response.body());
                    }
                    // parseAppConfig returns at once on a null body, so a response with no body
                    // does nothing here.
                    parseAppConfig(response.body());
                } catch (JSONException e) {
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                    Toast.makeText(SplashScreen.this, getString(R.string.invalid_response_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Skips the toast for a call cancelled by onDestroy.
                if (!call.isCanceled()) {
                    Toast.makeText(SplashScreen.this, ApiErrorMessages.errorMessage(t), Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    /**
     * Upper-cases only the first character and keeps the rest as given; null or empty input gives
     * "". For example "maker" becomes "Maker", and "Maker" is returned unchanged.
     */
    private String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    /**
     * If every permission in requiredPermissions is already held, it moves straight on. Otherwise
     * it asks the system, and onRequestPermissionsResult continues the chain.
     */
    private void ensurePermissions() {
        if (!SplashScreen.hasPermissions(SplashScreen.this, requiredPermissions)) {
            ActivityCompat.requestPermissions(SplashScreen.this, requiredPermissions, 1);
        } else {
            proceedWithLanguage();
        }
    }

    /**
     * Ten entries; English is the only one created with "1" as its third argument, the rest get
     * "0".
     */
    private ArrayList<LanguageDetails> buildLanguageList() {
        ArrayList<LanguageDetails> list = new ArrayList<>();
        list.add(new LanguageDetails("ENGLISH", "EN", "1"));
        list.add(new LanguageDetails("\u0939\u093f\u0902\u0926\u0940", "HI", "0"));
        list.add(new LanguageDetails("\u0ba4\u0bae\u0bbf\u0bb4\u0bcd", "TA", "0"));
        list.add(new LanguageDetails("\u0c95\u0ca8\u0ccd\u0ca8\u0ca1", "KN", "0"));
        list.add(new LanguageDetails("\u09ac\u09be\u0982\u09b2\u09be", "BN", "0"));
        list.add(new LanguageDetails("\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02", "ML", "0"));
        list.add(new LanguageDetails("\u0985\u09b8\u09ae\u09c0\u09af\u09bc\u09be", "AS", "0"));
        list.add(new LanguageDetails("\u0b13\u0b21\u0b3c\u0b3f\u0b06", "OR", "0"));
        list.add(new LanguageDetails("\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0", "GU", "0"));
        list.add(new LanguageDetails("\u092e\u0930\u093e\u0920\u0940", "MR", "0"));
        return list;
    }

    /**
     * Compares the stored language count with the ten built-in entries. Any mismatch, such as 0
     * rows on a fresh install, replaces the table and shows the language picker without fetching
     * the config here. An exact match clears DataDetails and fetches the app config.
     */
    private void proceedWithLanguage() {
        LanguageDetails languageDetails = new LanguageDetails();
        int count = languageDetails.count();
        ArrayList<LanguageDetails> list = buildLanguageList();
        // Equivalent to count != list.size().
        if (count > list.size() || count < list.size()) {
            languageDetails.deleteAll();
            for (LanguageDetails lang : list) {
                languageDetails.insert(lang);
            }
            showLanguageDialog();
        } else {
            // DataDetails rows are cleared on every launch that reaches the config fetch.
            DataDetails dataDetails = new DataDetails();
            dataDetails.deleteAll();
            fetchAppConfig();
        }
    }


    /**
     * Reads the bank lookup XML. If the last Response element has Status 1, it points
     * ApiClient.baseUrl, ApiSecurity.endpointUrl and ApiSecurity.defaultEndpoint at each
     * BankDetails entry's BankURL and stores that entry, then sets serverOk true. Otherwise it
     * sets serverOk false. With several BankDetails elements, the last one's URL stays in the
     * static fields.
     */
    private void parseBankResponse(String response) {

        if (AppLogger.debugMode) {
            Log.d(TAG, "getServerData");
        }
        BankDetail bankDetails = new BankDetail();
        try {
            XmlParser xmlParser = new XmlParser();
            Document responseDoc = xmlParser.parseXml(response);

            // Status keeps the value from the last Response element; with none, it stays "" and
            // falls into the refused branch.
            NodeList StatusNodes = responseDoc.getElementsByTagName("Response");
            String Status = "";
            for (int i = 0; i < StatusNodes.getLength(); i++) {
                Element StatusElement = (Element) StatusNodes.item(i);
                Status = xmlParser.getTagValue(StatusElement, "Status");
                xmlParser.getTagValue(StatusElement, "ErrMsg");
                if (AppLogger.debugMode) {
                    Log.d(TAG, "Status:::::" + xmlParser.getTagValue(StatusElement, "Status"));
                }
                if (AppLogger.debugMode) {
                    Log.d(TAG, "ErrMsg:::" + xmlParser.getTagValue(StatusElement, "ErrMsg"));
                }

            }


            // The match ignores case, but only the value "1" counts as success.
            if (Status.equalsIgnoreCase("1")) {
                NodeList bankDetails_tags = responseDoc.getElementsByTagName("BankDetails");

                for (int i = 0; i < bankDetails_tags.getLength(); i++) {
                    Element bankDetails_element = (Element) bankDetails_tags.item(i);
                    // BankURL is read twice: once for the live endpoints and once as the stored
                    // production URL. BankURL1 is stored as the fallback.
                    String bankUrl = xmlParser.getTagValue(bankDetails_element, "BankURL");
                    String productionUrl = xmlParser.getTagValue(bankDetails_element, "BankURL");
                    String fallbackUrl = xmlParser.getTagValue(bankDetails_element, "BankURL1");
                    String configVersion = xmlParser.getTagValue(bankDetails_element, "ConfigVersion");
                    String certificateHash = xmlParser.getTagValue(bankDetails_element, "CertificateHash");

                    // These statics are what fetchAppConfig and later requests use, so they must
                    // be set before ensurePermissions runs.
                    ApiClient.baseUrl = bankUrl;
                    ApiSecurity.endpointUrl = bankUrl;
                    ApiSecurity.defaultEndpoint = bankUrl;

                    if (AppLogger.debugMode) {
                        Log.d(TAG, "BankID:::::" + xmlParser.getTagValue(bankDetails_element, "BankID"));
                    }

                    if (AppLogger.debugMode) {
                        Log.d(TAG, "BankURL:::" + xmlParser.getTagValue(bankDetails_element, "BankURL"));
                    }

                    if (AppLogger.debugMode) {
                        Log.d(TAG, "before Add_To_Bank_Detail_Table");
                    }
                    // The bank id is stored as "" and the registration flag as "Yes" for every
                    // entry.
                    saveBankDetails("", bankUrl, "Yes", productionUrl, fallbackUrl, configVersion, certificateHash);
                    bankDetails.loadBankDetails();
                }
                // Set even when no BankDetails element was found, as long as Status was 1.
                serverOk = true;
            } else {
                serverOk = false;

                if (AppLogger.debugMode) {
                    Log.d(TAG, "else part Status and errr msg:::" + status + ":" + errorMessage);
                }

                if (Status.equalsIgnoreCase("")) {
                    getResources().getString(R.string.eng_unableToConnectToServer);
                }
            }
        } catch (NullPointerException ne) {
            // A NullPointerException raised anywhere in parsing, for example on a missing node, is
            // treated as a refused response, so the caller takes the fallback path.
            serverOk = false;
            AppLogger.getInstance().logError(ne.getMessage(), TAG);
        }

    }

    /**
     * Chooses the next screen from the stored user and the active login type. A user whose
     * OtpVerified is not "1" always goes to mobile verification first. Each branch that starts an
     * activity also finishes this one, so back does not return to the splash screen.
     */
    @SuppressLint("PrivateResource")
    private void routeByLoginType(LoginType loginType) {
        UserDetail loadedUser = new UserDetail();
        loadedUser = loadedUser.loadUser();
        String sessionId = loadedUser.getSessionId();
        // Applies to every login type, before the switch is reached.
        if (!loadedUser.getOtpVerified().equalsIgnoreCase("1")) {
            startActivity(new Intent(SplashScreen.this, Mobile_Verification.class));
            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
            finish();
        } else {
            String activeLoginType = loginType.getActiveLoginType();
            UserDetail userDetail;
            // The value comes from parseAppConfig's precedence chain. If no flag was "true", the
            // default branch runs and nothing is opened.
            switch (activeLoginType) {
                case "IsClientIDLogin":
                    // Any non-empty session id counts here; unlike the OTP case, it is not
                    // trimmed.
                    if (sessionId != null && sessionId.length() > 0) {
                        startActivity(new Intent(SplashScreen.this, DashBoard.class));
                    } else {
                        startActivity(new Intent(SplashScreen.this, ClientIDLogin.class));
                    }
                    overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                    finish();
                    break;
                case "IsMPINLogin":
                    // The user is loaded again; if that gives null, no screen is opened.
                    userDetail = loadedUser.loadUser();
                    if (userDetail != null) {
                        if (userDetail.getMpinCreated().equalsIgnoreCase("1")) {
                            startActivity(new Intent(SplashScreen.this, Verify_mPinActivity.class));
                            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                            finish();
                        } else {
                            startActivity(new Intent(SplashScreen.this, CreateMpinActivity.class));
                            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                            finish();
                        }
                    }
                    break;
                case "IsUserIDLogin":
                    userDetail = loadedUser.loadUser();
                    if (userDetail != null) {
                        if (userDetail.getIsRegistered().equalsIgnoreCase("1")) {
                            startActivity(new Intent(SplashScreen.this, LoginActivity.class));
                            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                            finish();
                        } else {
                            startActivity(new Intent(SplashScreen.this, RegistrationActivity.class));
                            overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                            finish();
                        }
                    }
                    break;
                case "IsOTPLogin":
                    // A session id made only of spaces counts as no session and sends the user to
                    // verification.
                    if (sessionId != null && sessionId.trim().length() != 0) {
                        startActivity(new Intent(SplashScreen.this, DashBoard.class));
                    } else {
                        startActivity(new Intent(SplashScreen.this, Mobile_Verification.class));
                    }
                    overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
                    finish();
                    break;
                // An unknown or unset login type leaves the splash screen showing.
                default:
                    break;
            }
        }
    }

    /**
     * Continues to proceedWithLanguage whatever the grant results or request code, so a denied
     * call permission does not stop startup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        proceedWithLanguage();
    }

    /**
     * Unwraps the config body, reads the status from its Response XML, and on status 1 stores the
     * login flags, offer flag, mobile number length, savings account rule, pay-now value and
     * product list, then calls routeByLoginType. On status 0 with a message, it shows that
     * message, replacing known blocking errors with a custom one. Any other status does nothing.
     */
    private void parseAppConfig(String response) throws JSONException {
        if (response == null) {
            return;
        } else {
            // The body arrives as a quoted JSON string with escaped characters
            String unquoted = response.substring(1, response.length() - 1);

            // Pattern.quote makes the regex match a literal backslash. Every backslash is removed,
            // not only those before quotes: for example {\"Response\":\"x\"} becomes
            // {"Response":"x"}.
            String re = Pattern.quote("\\");
            String unescaped = unquoted.replaceAll(re, "");

            // The JSON holds XML strings: Response always, t_CustAppConfig and ProductDetails when
            // present.
            JSONObject jsonObject = new JSONObject(unescaped);
            String responseXml = jsonObject.getString("Response");
            String appConfigKey = "t_CustAppConfig";
            String productsKey = "ProductDetails";
            if (AppLogger.debugMode) {
                Log.d(TAG, unescaped);
            }


            XmlParser xmlParser = new XmlParser();
            Document responseDoc;
            String Status = "";
            String ErrMsg = "";
            responseDoc = xmlParser.parseXml(responseXml);
            // Like the bank parser, Status and ErrMsg keep the values of the last Response
            // element, or "" if there is none.
            NodeList StatusNodes = responseDoc.getElementsByTagName("Response");
            for (int i = 0; i < StatusNodes.getLength(); i++) {
                Element StatusElement = (Element) StatusNodes.item(i);
                Status = xmlParser.getTagValue(StatusElement, "Status");
                ErrMsg = xmlParser.getTagValue(StatusElement, "ErrMsg");
            }

            if (Status.equalsIgnoreCase("1")) {
                // A missing t_CustAppConfig key makes getString throw JSONException, which
                // fetchAppConfig turns into a toast.
                String appConfigXml = jsonObject.getString(appConfigKey);
                NodeList AppConfigNodes = xmlParser.parseXml(appConfigXml).getElementsByTagName(appConfigKey);
                // All flags default to "" and take the values of the last t_CustAppConfig element.
                String IsOTPLogin = "", IsMPINLogin = "", IsUserIDLogin = "", IsClientIDLogin = "", MobileNoLen = "", IsSavingsAccountReq = "", IsOfferApplicable = "", IsOnLinePaymentNotRequired = "", TollFreeNo = "";
                for (int i = 0; i < AppConfigNodes.getLength(); i++) {
                    Element AppConfigElement = (Element) AppConfigNodes.item(i);

                    IsOTPLogin = xmlParser.getTagValue(AppConfigElement, "IsOTPLogin");
                    IsMPINLogin = xmlParser.getTagValue(AppConfigElement, "IsMPINLogin");
                    IsUserIDLogin = xmlParser.getTagValue(AppConfigElement, "IsUserIDLogin");
                    IsClientIDLogin = xmlParser.getTagValue(AppConfigElement, "IsClientIDLogin");
                    MobileNoLen = xmlParser.getTagValue(AppConfigElement, "MobileNoLen");
                    IsSavingsAccountReq = xmlParser.getTagValue(AppConfigElement, "IsSavingsAccountReq");
                    IsOfferApplicable = xmlParser.getTagValue(AppConfigElement, "IsOfferApplicable");
                    IsOnLinePaymentNotRequired = xmlParser.getTagValue(AppConfigElement, "IsOnlinePaymentNotReq");
                    TollFreeNo = xmlParser.getTagValue(AppConfigElement, "TollFreeNo");
                }

                LoginType loginType = new LoginType(IsOTPLogin, IsMPINLogin, IsUserIDLogin, IsClientIDLogin, "", IsOnLinePaymentNotRequired, TollFreeNo);
                // Precedence is OTP, then MPIN, then user id, then client id; only the first flag
                // equal to "true" (any case) becomes active.
                if (IsOTPLogin.equalsIgnoreCase("true")) {
                    loginType.setActiveLoginType("IsOTPLogin");
                } else if (IsMPINLogin.equalsIgnoreCase("true")) {
                    loginType.setActiveLoginType("IsMPINLogin");
                } else if (IsUserIDLogin.equalsIgnoreCase("true")) {
                    loginType.setActiveLoginType("IsUserIDLogin");
                } else if (IsClientIDLogin.equalsIgnoreCase("true")) {
                    loginType.setActiveLoginType("IsClientIDLogin");
                }

                // A null or blank value leaves CommonUtils.isOfferApplicable unchanged. Both "true" and "1"
                // enable it.
                if (IsOfferApplicable != null && IsOfferApplicable.trim().length() > 0) {
                    if (IsOfferApplicable.equalsIgnoreCase("true") || IsOfferApplicable.equalsIgnoreCase("1")) {
                        CommonUtils.isOfferApplicable = true;
                    } else {
                        CommonUtils.isOfferApplicable = false;
                    }
                }
                // Stored as the raw string, so an empty tag gives "".
                CommonUtils.mobileNoLen = MobileNoLen;

                AccountConfig accountConfig = new AccountConfig();
                // The account rule is cleared every time and saved again only when
                // IsSavingsAccountReq is non-empty.
                accountConfig.deleteAll();
                if (IsSavingsAccountReq.length() > 0) {
                    AccountConfig config = new AccountConfig(IsSavingsAccountReq);
                    accountConfig.save(config);
                }

                // When the stored Paynow differs from the one on the new LoginType, every
                // LOGIN_TYPE row holding the stored value is rewritten with IsOnlinePaymentNotReq.
                String paynow = loginType.loadAll().getPaynow();
                String updatePayNow = IsOnLinePaymentNotRequired;
                if (!paynow.equalsIgnoreCase(loginType.getPaynow())) {
                    ContentValues values = new ContentValues();
                    values.put("Paynow", updatePayNow);
                    DatabaseHelper.database.update("LOGIN_TYPE", values, "Paynow = ? ", new String[]{paynow});
                }

                // A changed active login type wipes the stored login type and all users before
                // inserting the new type, so routeByLoginType then sees no verified user. An
                // unchanged type only refreshes the toll-free number.
                if (!loginType.loadActiveLoginType().equalsIgnoreCase(loginType.getActiveLoginType())) {
                    loginType.deleteAll();
                    new UserDetail().deleteAllUsers();
                    loginType.insert(loginType);
                } else {
                    loginType.updateTollFreeNo(loginType);
                }

                // Products are optional: any failure, including a missing ProductDetails key, is
                // logged in debug only, and routing still happens.
                try {
                    String productXml = jsonObject.getString(productsKey);
                    NodeList productNodes = xmlParser.parseXml(productXml).getElementsByTagName(productsKey);
                    // Existing products are removed only when the response carries at least one
                    // product, so an empty list keeps the old ones.
                    if (productNodes.getLength() > 0) {
                        ProductDetail productDetail = new ProductDetail();
                        productDetail.deleteAllProducts();

                        for (int k = 0; k < productNodes.getLength(); k++) {
                            Element productElement = (Element) productNodes.item(k);
                            String productID = xmlParser.getTagValue(productElement, "ProductID");
                            String description = xmlParser.getTagValue(productElement, "Description");
                            String currencyID = xmlParser.getTagValue(productElement, "CurrencyID");
                            productDetail.insertProduct(new ProductDetail(productID, description, currencyID));
                        }
                    }
                } catch (Exception ex) {
                    if (AppLogger.debugMode) {
                        Log.d(TAG, ex.getMessage());
                    }
                }

                routeByLoginType(loginType);

            } else if (Status.equalsIgnoreCase("0")) {
                if (ErrMsg.trim().length() > 0) {

                    // Two messages must match exactly, ignoring case; the other three only need to
                    // appear inside ErrMsg. Any match shows custom_error_msg instead.
                    if (ErrMsg.equalsIgnoreCase(getString(R.string.blocked_error))
                            || ErrMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate))
                            || ErrMsg.contains(getString(R.string.bit_part_error_part_1))
                            || ErrMsg.contains(getString(R.string.bit_part_error_part_2))
                            || ErrMsg.contains(getString(R.string.bit_part_error_part_3))) {
                        ErrMsg = getString(R.string.custom_error_msg);
                    }

                    AppLogger.getInstance().logError(ErrMsg, TAG);
                    Toast.makeText(SplashScreen.this, ErrMsg, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Returns false on the first permission not granted. Below Android 6.0 it returns true, as it
     * does for a null context, a null array or an empty array.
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

    /**
     * Sets the currency symbol, API key and app version used by the version label and the config
     * request header.
     */
    private void setAppConstants() {
        CommonUtils.currencySymbol = "\u20b9";
        ApiKeys.apiKey = "CustomerApp";
        ApiSecurity.appVersion = "1.0.23";
    }

    private void showLanguageDialog() {
        LanguageDialogFragment languageDialogFragment = new LanguageDialogFragment();
        // Not cancelable, so the picker cannot be dismissed with back or an outside tap.
        languageDialogFragment.setCancelable(false);
        languageDialogFragment.show(getSupportFragmentManager(), "Dialog");

    }

    /**
     * Stores one bank row with the given URLs, config version and certificate hash. Only a
     * NumberFormatException is caught and logged; any other exception reaches the caller.
     */
    public void saveBankDetails(final String BANKID, final String BANK_URL, final String BANK_REG, String productionUrl, String fallbackUrl, String configVersion, String certificateHash) {
        BankDetail bankDetail = new BankDetail();
        try {
            if (AppLogger.debugMode) {
                Log.d(TAG, "BANKID.....:" + BANKID);
            }

            if (AppLogger.debugMode) {
                Log.d(TAG, "BANK_URL.....:" + BANK_URL);
            }

            if (AppLogger.debugMode) {
                Log.d(TAG, "BANK_REG.....:" + BANK_REG);
            }
            bankDetail.save(new BankDetail(BANKID, BANK_URL, BANK_REG, productionUrl, fallbackUrl, configVersion, certificateHash));
        } catch (NumberFormatException nfe) {
            AppLogger.getInstance().logError(nfe.getMessage(), TAG);
        }
    }

    /**
     * Builds the DeviceModelName request value. Manufacturer "maker" with model "X1" gives "Maker
     * X1"; a model that already starts with the manufacturer, such as "maker X1", gives "Maker X1"
     * without repeating it.
     */
    public String getDeviceModelName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive, so "Maker X1" with manufacturer "maker" gets the prefix
        // added again.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
}
