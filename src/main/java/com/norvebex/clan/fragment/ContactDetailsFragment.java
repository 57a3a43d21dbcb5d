/*
 * Shows a customer's branch contact details (addresses, phone numbers, managers) and a map marker
 * for the branch, fetched from the CustAppContactDetail service. onCreateView binds the views and
 * starts the map, loads the user and device identifiers, then builds the signed request. If a
 * response for that exact request is already cached, it is rendered at once and the network call
 * runs as a silent refresh. Otherwise a blocking spinner is shown and failures raise a retry
 * dialog. The response handler and the map-ready callback share branchCoordinates and
 * branchMarker, so the marker ends up correct whichever of the two finishes last.
 */
package com.norvebex.clan.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DataDetails;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.interfaces.RetryListener;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.samasta.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Response;

public class ContactDetailsFragment extends Fragment implements RetryListener {

    private static final String TAG = ContactDetailsFragment.class.getSimpleName();

    /**
     * Identifiers read from local storage by getDataFromDatabase; they must be loaded before
     * getWebServiceParameter builds the request, or the request carries the empty defaults.
     */
    private String userId = "", deviceNo = "", sessionID = "";
    private TextView branch_email, branch_man_mob_num, credit_officer_mobile_num, divisionalManagerMobileNumber, divisionalMangerValue;
    private LinearLayout divisionalManagerMobileContainer, divisionalManagerContainer;
    /**
     * Kept so onDestroy and onDestroyView can cancel the in-flight request.
     */
    private Call<String> call;
    private DataDetails data_model;
    /**
     * True when the cache already holds a response for the current request. While true, the
     * spinner and every error dialog are suppressed, because the cached data is already on screen.
     * It is a boxed Boolean that stays null until getWebServiceParameter sets it, so the
     * "!isRecordExist" checks would throw if they ran earlier.
     */
    private Boolean isRecordExist;
    private TextView address_value, branch_mobile_value, branch_manager_value, group_name_value, credit_officer_id_value, creditOfficerIDLabel, creditOfficerMobileLabel;
    private ImageButton call_divisional_manager;
    /**
     * Raw "lat,lng" string from the last response. onMapReady also reads it, because the map may
     * become ready after the response is handled.
     */
    private String branchCoordinates = "";
    private GoogleMap googleMap;
    /**
     * Null until onMapReady adds the marker; the response handler moves it only when it already
     * exists.
     */
    private Marker branchMarker;
    private ProgressDialog progressDialog;
    private MapView mapView;

    /**
     * Starts the network request even when a cached response was just rendered; the result then
     * refreshes the cache and the views. The spinner is non-cancelable, so it stays until a
     * response or a final failure dismisses it.
     */
    private void callServerForContactDetails(String mApplicationDetails, final String mMethodName, String mAuth) {
        if (!isRecordExist && getActivity() != null) {
            if (getActivity() != null) {
                progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(getActivity().getResources().getString(R.string.loading_prompt));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + mApplicationDetails);
            Log.d(TAG, "Method Name :: " + mMethodName);
        }
        call = ApiClient.createApi().CustAppContactDetail(mAuth, ApiSecurity.defaultEndpoint, mApplicationDetails);
        // RetryCallback is built with the call and ApiClient.maxRetries; only the final failure
        // reaches onFailedAfterRetry.
        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable throwable) {
                // Calls cancelled in onDestroy or onDestroyView end up here and must not open a
                // dialog on a fragment that is going away.
                if (!call.isCanceled()) {
                    if (!isRecordExist) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A throwable with a cause is turned into a readable message by
                        // ApiErrorMessages; one without a cause gets the generic text.
                        if (throwable.getCause() != null) {
                            String error_message = ApiErrorMessages.errorMessage(throwable);
                            showErrorDialog(error_message);
                        } else {
                            showErrorDialog(" Invalid response from Server");
                        }
                    }
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!isRecordExist) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                try {
                    // Any status other than 200, for example 500, shows the message
                    // ApiErrorMessages maps for that code.
                    if (!response.isSuccessful() || response.code() != 200) {
                        if (response.code() == 200 && response.body() == null) {
                            if (!isRecordExist) {
                                showErrorDialog(" Invalid response from Server");
                            }
                        } else {
                            if (!isRecordExist) {
                                showErrorDialog(ApiErrorMessages.httpStatusMessage(response.code()));
                            }
                        }
                    } else {
                        handleContactDetailsResponse(response.body(), mMethodName, mApplicationDetails);
                        if (AppLogger.debugMode) {
                            Log.d(TAG, response.body());
                        }
                    }
                } catch (Exception e) {
                    if (!isRecordExist) {
                        data_model.deleteByNameAndRequest(mMethodName, mApplicationDetails);
                        showErrorDialog(" Invalid response from Server");
                    }
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                }
            }
        });
    }

    /**
     * checkCallingOrSelfPermission reports whether this app holds CALL_PHONE; the dial buttons do
     * nothing when it is not granted.
     */
    private boolean checkCallPermission() {
        int callPermissionCheck = getContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);
        return callPermissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Loads the stored user and device records and creates the cache accessor. It must run before
     * getWebServiceParameter, which reads all four fields.
     */
    private void getDataFromDatabase() {
        UserDetail user = new UserDetail().loadUser();
        userId = user.getUserName();
        sessionID = user.getSessionId();
        DeviceAppDetails deviceAppDetails = new DeviceAppDetails().load();
        deviceNo = deviceAppDetails.getDeviceId();
        data_model = new DataDetails();
    }

    /**
     * Builds the XML request from user, device and session, wraps it in a JSON envelope and signs
     * it. The envelope string is also the cache key, together with the method name. The same
     * identifiers therefore always hit the same cache entry. onRetry calls this again, so the
     * cache is re-checked on every retry.
     */
    private void getWebServiceParameter() {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("UserID", userId));
        params.add(new NameValuePair("DeviceNo", deviceNo));
        params.add(new NameValuePair("SessionID", sessionID));
        String xmlRequest = ApiSecurity.buildXmlRequest("CustAppContactDetail", params);
        // Turns escaped angle brackets back into literal ones before the XML is placed in the
        // envelope, so the signed and sent payload carries real tags.
        xmlRequest = xmlRequest.replace("&lt;", "<").replace("&gt;", ">");
        String applicationDetails = ApiSecurity.buildJsonEnvelope("CustAppContactDetail", xmlRequest);
        String auth = ApiSecurity.buildAuthHeader(applicationDetails);
        // The header is the API key, one space, then the signature computed over the exact
        // envelope being sent.
        auth = ApiKeys.apiKey + " " + auth;
        isRecordExist = data_model.exists("CustAppContactDetail", applicationDetails);
        // A cached response is shown synchronously, before the network call, so the views from
        // setUpLayout must already be bound. A failure here is only logged, and the network call
        // below still runs.
        if (isRecordExist) {
            String response = data_model.getResponse("CustAppContactDetail", applicationDetails);
            try {
                handleContactDetailsResponse(response, "CustAppContactDetail", applicationDetails);
            } catch (Exception e) {
                AppLogger.getInstance().logError(e.getMessage(), TAG);
            }
        }
        callServerForContactDetails(applicationDetails, "CustAppContactDetail", auth);
    }

    /**
     * Accepts a JSON string wrapped in quotes with escaped inner quotes. For example,
     * "{\"Response\":\"...\"}" becomes {"Response":"..."} after the first and last characters and
     * all backslashes are removed. A response shorter than two characters makes substring throw.
     * The callers deal with that: the network path catches it and deletes the cache entry, while
     * the cached path only logs it.
     */
    private void handleContactDetailsResponse(String response, String mMethodName, String mApplicationDetails) throws Exception {
        // Strip the surrounding quotes and escape characters from the raw response
        String jsonResponse = response.substring(1, response.length() - 1);
        jsonResponse = jsonResponse.replaceAll(Pattern.quote("\\"), "");
        // The JSON holds XML strings: "Response" carries Status and ErrMsg, and on success
        // "ContactDetail" carries the contact fields.
        JSONObject jsonObject = new JSONObject(jsonResponse);
        String serverData = jsonObject.getString("Response");
        if (AppLogger.debugMode) {
            Log.d(TAG, jsonResponse);
        }
        String groupName = "", creditOfficerID = "", branchAddress = "", branchMobileNumber = "",
                branchManagerName = "", status = "", errMsg = "", branchEmail = "", branchManagerMobile = "",
                creditOfficerMobile = "", divisionalManager = "", divisionalManagerMobile = "";
        XmlParser parser = new XmlParser();
        Document document = parser.parseXml(serverData);
        NodeList nodes = document.getElementsByTagName("Response");
        // With several Response elements the last one wins; with none, status stays "" and the
        // generic invalid-response branch is taken.
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            status = parser.getTagValue(e, "Status");
            errMsg = parser.getTagValue(e, "ErrMsg");
        }
        // On success the raw, unstripped response is stored, so a later cached read goes through
        // the same stripping. A record already present is updated instead of inserted, to avoid a
        // duplicate entry for the same key.
        if (status.equalsIgnoreCase("1")) {
            if (isRecordExist) {
                data_model.update(new DataDetails(mMethodName, mApplicationDetails, response));
            } else {
                data_model.insert(new DataDetails(mMethodName, mApplicationDetails, response));
            }
            String contactDetail = jsonObject.getString("ContactDetail");
            Document contactDoc = parser.parseXml(contactDetail);
            NodeList contactNodes = contactDoc.getElementsByTagName("ContactDetail");
            // Only the values of the last ContactDetail element are kept.
            for (int i = 0; i < contactNodes.getLength(); i++) {
                Element e = (Element) contactNodes.item(i);
                branchAddress = parser.getTagValue(e, "BranchAddress");
                branchMobileNumber = parser.getTagValue(e, "BranchMobileNo");
                branchManagerName = parser.getTagValue(e, "BranchManager");
                groupName = parser.getTagValue(e, "GroupName");
                creditOfficerID = parser.getTagValue(e, "CreditOfficerID");
                branchCoordinates = parser.getTagValue(e, "BranchGPSCoordinate");
                branchEmail = parser.getTagValue(e, "BranchEMailID");
                branchManagerMobile = parser.getTagValue(e, "BranchManagerMobile");
                creditOfficerMobile = parser.getTagValue(e, "CreditOfficerMobile");
                divisionalManagerMobile = parser.getTagValue(e, "DMMobileNo");
                divisionalManager = parser.getTagValue(e, "DMName");
            }
            LatLng branchLatLng;
            String branchLatitude;
            String branchLongitude;
            Double branchLatitudeDouble = 0.0;
            Double branchLongitudeDouble = 0.0;
            // The expected format is "lat,lng", e.g. "12.97,77.59" gives 12.97 and 77.59. A value
            // without a comma leaves the map as it is. A part that fails to parse stays 0.0.
            if (branchCoordinates.contains(",")) {
                branchLatitude = branchCoordinates.substring(0, branchCoordinates.indexOf(','));
                branchLongitude = branchCoordinates.substring(branchCoordinates.indexOf(',') + 1);
                try {
                    branchLatitudeDouble = Double.parseDouble(branchLatitude);
                } catch(NumberFormatException e) {
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                }
                try {
                    branchLongitudeDouble = Double.parseDouble(branchLongitude);
                } catch(NumberFormatException e) {
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                }
                branchLatLng = new LatLng(branchLatitudeDouble, branchLongitudeDouble);
                // Before the map is ready there is no marker to move; onMapReady will place it
                // from branchCoordinates instead.
                if (branchMarker != null) {
                    branchMarker.setPosition(branchLatLng);
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(branchLatLng)
                            .zoom(12)
                            .build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
            address_value.setText(branchAddress);
            branch_mobile_value.setText(branchMobileNumber);
            branch_manager_value.setText(branchManagerName);
            group_name_value.setText(groupName);
            credit_officer_id_value.setText(creditOfficerID);
            branch_email.setText(branchEmail);
            branch_man_mob_num.setText(branchManagerMobile);
            credit_officer_mobile_num.setText(creditOfficerMobile);
            // The divisional manager rows are hidden when the value is null or only whitespace, so
            // the server can leave those fields out.
            if (divisionalManagerMobile != null && divisionalManagerMobile.trim().length() > 0) {
                divisionalManagerMobileContainer.setVisibility(View.VISIBLE);
                divisionalManagerMobileNumber.setText(divisionalManagerMobile);
            } else {
                divisionalManagerMobileContainer.setVisibility(View.GONE);
            }
            if (divisionalManager != null && divisionalManager.trim().length() > 0) {
                divisionalManagerContainer.setVisibility(View.VISIBLE);
                divisionalMangerValue.setText(divisionalManager);
            } else {
                divisionalManagerContainer.setVisibility(View.GONE);
            }
        } else if ((status.equalsIgnoreCase("0") && errMsg.trim().length() > 0)) {
            if (!isRecordExist) {
                data_model.deleteByNameAndRequest(mMethodName, mApplicationDetails);
                // Known blocking and partial error texts, matched against string resources, are
                // replaced by one custom message instead of the server's wording.
                if (errMsg.equalsIgnoreCase(getString(R.string.blocked_error)) || errMsg.equalsIgnoreCase(getString(R.string.blocked_error_duplicate)) || errMsg.contains(getString(R.string.bit_part_error_part_1)) || errMsg.contains(getString(R.string.bit_part_error_part_2)) || errMsg.contains(getString(R.string.bit_part_error_part_3))) {
                    errMsg = getString(R.string.custom_error_msg);
                }
                showErrorDialog(errMsg);
            }
        } else {
            if (!isRecordExist) {
                data_model.deleteByNameAndRequest(mMethodName, mApplicationDetails);
                showErrorDialog(" Invalid response from Server");
            }
        }
    }

    /**
     * Binds the views, starts the map and wires the four dial buttons. It runs before any response
     * is handled, because the handler writes to these views.
     */
    private void setUpLayout(View view, Bundle savedInstanceState) {
        branch_email = (TextView) view.findViewById(R.id.email_value);
        branch_man_mob_num = (TextView) view.findViewById(R.id.manager_mobile_value);
        credit_officer_mobile_num = (TextView) view.findViewById(R.id.credit_officer_mobile_value);
        ImageButton call_branch_manager = (ImageButton) view.findViewById(R.id.btn_call_manager);
        ImageButton call_credit_officer = (ImageButton) view.findViewById(R.id.btn_call_officer);
        ImageButton call_branch = (ImageButton) view.findViewById(R.id.btn_call_branch);
        divisionalMangerValue = (TextView) view.findViewById(R.id.divisional_manager_value);
        divisionalManagerMobileNumber = (TextView) view.findViewById(R.id.divisional_manager_mobile_value);
        divisionalManagerMobileContainer = (LinearLayout) view.findViewById(R.id.divisional_manager_mobile_container);
        divisionalManagerContainer = (LinearLayout) view.findViewById(R.id.divisional_manager_container);
        call_divisional_manager = (ImageButton) view.findViewById(R.id.btn_call_divisional_manager);
        creditOfficerIDLabel = (TextView) view.findViewById(R.id.credit_officer_id_label);
        creditOfficerMobileLabel = (TextView) view.findViewById(R.id.credit_officer_mobile_label);
        mapView = (MapView) view.findViewById(R.id.mapView);
        // MapView needs its host's lifecycle forwarded. onResume is called at once so the map
        // starts rendering, and onDestroyView pauses and destroys it.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            if (getActivity() != null && getActivity() != null) {
                MapsInitializer.initialize(getActivity().getApplicationContext());
            }
        } catch(NullPointerException e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }
        // The callback runs later, on the main thread. By then a cached response may already have
        // set branchCoordinates, and otherwise the handler moves the marker once the response
        // arrives.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                LatLng branchLatLng;
                // As in the response handler, a coordinate without a comma or with a part that is
                // not a number places the marker at 0,0.
                if (branchCoordinates.contains(",")) {
                    String branchLatitude = branchCoordinates.substring(0, branchCoordinates.indexOf(','));
                    String branchLongitude = branchCoordinates.substring(branchCoordinates.indexOf(',') + 1);
                    try {
                        Double branchLatitudeDouble = Double.parseDouble(branchLatitude);
                        Double branchLongitudeDouble = Double.parseDouble(branchLongitude);
                        branchLatLng = new LatLng(branchLatitudeDouble, branchLongitudeDouble);
                    } catch (NumberFormatException e) {
                        AppLogger.getInstance().logError(e.getMessage(), TAG);
                        branchLatLng = new LatLng(0.0, 0.0);
                    }
                } else {
                    branchLatLng = new LatLng(0.0, 0.0);
                }
                // The marker is kept so later responses can move it instead of adding a second
                // one.
                branchMarker = googleMap.addMarker(new MarkerOptions().position(branchLatLng));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(branchLatLng)
                        .zoom(12)
                        .build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });
        address_value = (TextView) view.findViewById(R.id.address_value);
        branch_mobile_value = (TextView) view.findViewById(R.id.branch_mobile_value);
        branch_manager_value = (TextView) view.findViewById(R.id.branch_manager_value);
        group_name_value = (TextView) view.findViewById(R.id.group_name_value);
        credit_officer_id_value = (TextView) view.findViewById(R.id.credit_officer_id_value);

        // Each dial button reads the number currently shown in its TextView, trims it and opens
        // the dialer with it. Nothing happens when the number is blank or CALL_PHONE is not
        // granted.
        call_branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String branchNumber = branch_mobile_value.getText().toString();
                if (branchNumber.trim().length() > 0) {
                    if (checkCallPermission()) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + branchNumber.trim()));
                        startActivity(callIntent);
                    }
                }
            }
        });

        call_branch_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String branchNumber = branch_man_mob_num.getText().toString();
                if (branchNumber.trim().length() > 0) {
                    if (checkCallPermission()) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + branchNumber.trim()));
                        startActivity(callIntent);
                    }
                }
            }
        });

        call_credit_officer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCallPermission()) {
                    String branchNumber = credit_officer_mobile_num.getText().toString();
                    if (branchNumber.trim().length() > 0) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + branchNumber.trim()));
                        startActivity(callIntent);
                    }
                }
            }
        });

        call_divisional_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCallPermission()) {
                    String divisionalManagerNumber = divisionalManagerMobileNumber.getText().toString();
                    if (divisionalManagerNumber.trim().length() > 0) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + divisionalManagerNumber.trim()));
                        startActivity(callIntent);
                    }
                }
            }
        });
    }

    /**
     * The retry dialog reports back through onRetry, because this fragment is passed as its
     * RetryListener. No dialog is shown once the fragment is detached.
     */
    private void showErrorDialog(String errorMsg) {
        DialogHelper dialogHelper = new DialogHelper();
        if (getActivity() != null && getActivity() != null) {
            dialogHelper.showRetryDialog(getActivity(), errorMsg, true, this, true).show();
        }
    }

    /**
     * The order matters: views first, then the identifiers and cache accessor, then the request,
     * which may render cached data right away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_details_fragment_layout, container, false);
        setUpLayout(view, savedInstanceState);
        getDataFromDatabase();
        getWebServiceParameter();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a started call is cancelled, and the callback's isCanceled check then suppresses
        // its error dialog.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Ends the MapView lifecycle started in setUpLayout.
        mapView.onPause();
        mapView.onDestroy();
    }

    @Override
    public void onRetry() {
        getWebServiceParameter();
    }
}
