/*
 * Hosts the signed-in dashboard. Taps on the bottom navigation bar and requests from fragments
 * both become string page codes, which navigateTo maps to a fragment class and swaps into
 * frag_container under the tag VISIBLE. onCreate first wires the navigation listener, then loads
 * the user, session and device identifiers with loadSessionData, then shows HomeFragment. Those
 * identifiers are later copied into fragment arguments and into the logout request. Public static
 * fields carry page titles, the loan card PDF and account selections between this activity and its
 * fragments. Logout goes through confirmLogout, which deletes local data, and then logout, which
 * sends a signed session-logout request and returns to SplashScreen on success.
 */
package com.norvebex.clan.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DataDetails;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.fragment.AccountWiseBreakdown;
import com.norvebex.clan.fragment.ApplicationDetailsFragment;
import com.norvebex.clan.fragment.ContactDetailsFragment;
import com.norvebex.clan.fragment.HomeFragment;
import com.norvebex.clan.fragment.InstallmentDetailsFragment;
import com.norvebex.clan.fragment.LoanCardPrompt;
import com.norvebex.clan.fragment.LoanDetailsFragment;
import com.norvebex.clan.fragment.Loan_account_details;
import com.norvebex.clan.fragment.NotificationLogFragment;
import com.norvebex.clan.fragment.OfferFragment;
import com.norvebex.clan.fragment.OnlinePaymentHistoryFragment;
import com.norvebex.clan.fragment.PaymentDetailsFragment;
import com.norvebex.clan.fragment.PdfRendererBasicFragment;
import com.norvebex.clan.fragment.ProfileDetailsFragment;
import com.norvebex.clan.fragment.QRDisplayScreen;
import com.norvebex.clan.fragment.RequestLoanFragment;
import com.norvebex.clan.fragment.RequestLoanFragmentStatus;
import com.norvebex.clan.fragment.SBTrxDetailsFragment;
import com.norvebex.clan.fragment.Saving_account_details;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.LanguageDialogFragment;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.view_models.AccountWiseBreakdownModel;
import com.norvebex.samasta.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DashBoard extends SessionTimeoutActivity implements
        PdfRendererBasicFragment.OnFragmentInteractionListener,
        HomeFragment.FragmentTransactionListener,
        OfferFragment.FragmentTransactionListener {

    private static final String TAG = DashBoard.class.getSimpleName();
    // Static fields for current page and note
    public static String pageTitle = "";
    public static String pageSubtitle = "";
    public static String pageNote = "";
    /**
     * These fields are static, so they outlive any single DashBoard instance and keep their last
     * value until something reassigns them; nothing in this class writes them.
     */
    public static String selectedAccountId = "", selectedAccountTypeId = "", selectedLoanSeries = "", selectedBranchId = "";
    /**
     * One shared list is created when the class loads; opening a new dashboard does not clear it
     * here.
     */
    public static ArrayList<AccountWiseBreakdownModel> breakdownList = new ArrayList<>();
    /**
     * navigateTo reads loanCardPdf when building the "1015" page, so it must be set before that code is
     * requested.
     */
    public static String pdfTitle = "";
    public static String loanCardPdf = "";
    /**
     * showLanguageDialog sets this to true, and nothing in this class sets it back to false.
     */
    public static boolean dialogShown = false;
    /**
     * Kept in a field so that onDestroy can cancel an in-flight logout request.
     */
    private Call<String> logoutCall;
    /**
     * Shown as a non-cancelable dialog for the whole logout request; it is dismissed in either
     * callback or in onDestroy.
     */
    private ProgressDialog progressDialog;
    private Runnable pendingRunnable;
    private Handler handler;
    /**
     * These four identifiers start empty and stay empty if loadSessionData finds no stored user or
     * device record; they are then sent as empty strings in the logout request and in fragment
     * arguments.
     */
    private String userId = "";
    private String deviceNo = "";
    private String sessionId = "";
    private String mobileNo = "";
    /**
     * True for two seconds after a first back press at the root; a second press within that window
     * exits.
     */
    private boolean backPressedOnce = false;
    /**
     * Returning true also marks the tapped item as selected. The Offers tab therefore looks
     * selected even when CommonUtils.isOfferApplicable is false and only the toast appears.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = item -> {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                // Tabs pass clearBackStack as true. Example: Home, then Profile, then Contact
                // leaves only the Contact entry on the stack, so Back then returns to the Home
                // page set up in onCreate.
                navigateTo("1011", "", true);
                return true;
            case R.id.navigation_offers:
                if (CommonUtils.isOfferApplicable) {
                    navigateTo("1014", "", true);
                } else {
                    Toast.makeText(DashBoard.this, getString(R.string.no_offer), Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.navigation_profile:
                navigateTo("1012", "", true);
                return true;
            case R.id.navigation_contact:
                navigateTo("1013", "", true);
                return true;
            // The language item opens a dialog instead of a page, so the current fragment and the
            // back stack stay as they are.
            case R.id.langugae_settings:
                showLanguageDialog();
                return true;
            default:
                return false;
        }
    };

    private void logout() {

        // The four values come from loadSessionData; any that were not found are sent as empty
        // strings.
        ArrayList<NameValuePair> arguments = new ArrayList<>();
        arguments.add(new NameValuePair("UserID", userId));
        arguments.add(new NameValuePair("DeviceNo", deviceNo));
        arguments.add(new NameValuePair("SessionID", sessionId));
        arguments.add(new NameValuePair("MobileNo", mobileNo));

        String xmlData = ApiSecurity.buildXmlRequest("CustAppSessionLogout", arguments);
        // Turns the escaped angle brackets from buildXmlRequest back into literal ones before the
        // XML is wrapped in the JSON envelope, so the signature below is computed over the
        // unescaped text.
        xmlData = xmlData.replace("&lt;", "<").replace("&gt;", ">");
        String jsonData = ApiSecurity.buildJsonEnvelope("CustAppSessionLogout", xmlData);
        String signature = ApiSecurity.buildAuthHeader(jsonData);
        // The header value is the API key, one space, then the signature computed over jsonData.
        String authToken = ApiKeys.apiKey + " " + signature;

        // The call is stored before it is enqueued, so onDestroy can cancel it at any point after
        // this.
        logoutCall = ApiClient.createApi().CustAppModule(authToken, ApiSecurity.defaultEndpoint, jsonData);

        progressDialog = new ProgressDialog(DashBoard.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.logging_out_msg));
        // The user cannot dismiss it; only the callbacks or onDestroy close it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (AppLogger.debugMode) {
            Log.d(TAG, "Application Details :: " + jsonData);
            Log.d(TAG, "Method Name :: " + "CustAppSessionLogout");
        }

        logoutCall.enqueue(new RetryCallback<String>(logoutCall, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A cancelled call, such as one cancelled from onDestroy, is ignored here, so no
                // dialog is touched and no error is shown.
                if (!call.isCanceled()) {
                    progressDialog.dismiss();

                    // If t has no cause, the generic invalid-response message is shown instead of
                    // asking ApiErrorMessages for one.
                    if (t.getCause() != null) {
                        String message = ApiErrorMessages.errorMessage(t);
                        showError(message);
                    } else {
                        showError(" Invalid response from Server");
                    }
                }
            }

            @SuppressLint("PrivateResource")
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();

                // Only a successful 200 response ends the session locally; the response body is
                // not read.
                if (response.isSuccessful() && response.code() == 200) {
                    //Clear user session id
                    UserDetail user = new UserDetail();
                    // Writes an empty session id for this mobile number, which clears the stored
                    // session.
                    user.updateSessionId("", mobileNo);

                    Intent i = new Intent(DashBoard.this, SplashScreen.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim
                            .abc_shrink_fade_out_from_bottom);
                    // finish removes the dashboard, so pressing Back on the splash screen cannot
                    // return to this instance.
                    finish();
                } else if (response.code() == 200 && response.body() == null) {
                    showError(" Invalid response from Server");
                } else {
                    // Any other status is turned into a message by
                    // ApiErrorMessages.httpStatusMessage.
                    showError(ApiErrorMessages.httpStatusMessage(response.code()));
                }
            }
        });
    }

    private void loadSessionData() {

        // Must run before navigateTo or logout, because both read these fields; onCreate calls it
        // before setupHomeScreen.
        UserDetail userDetail = new UserDetail().loadUser();
        if (userDetail != null) {
            userId = userDetail.getUserName();
            sessionId = userDetail.getSessionId();
            mobileNo = userDetail.getMobileNumber();
        }

        DeviceAppDetails deviceDetail = new DeviceAppDetails().load();
        if (deviceDetail != null) {
            deviceNo = deviceDetail.getDeviceId();
        }
    }

    /**
     * Back first pops the back stack whenever it holds an entry. Only when it is zero does the
     * double-press exit apply.
     */
    private void handleBackPress() {

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (!backPressedOnce) {
                // Example: a press at 0 ms shows the toast, and a press at 1500 ms exits. A press
                // at 2500 ms only shows the toast again, because the reset has already run.
                backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit.", Toast
                        .LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Builds the fragment for menuCode, then swaps it in unless the fragment tagged VISIBLE
     * already has the same class.
     */
    @SuppressLint("PrivateResource")
    private void navigateTo(String menuCode, String pageTitle, boolean clearBackStack) {

        // Get the appropriate fragment based on menu code
        Fragment fragm;
        Class fragmentClass;

        // Any code not listed here falls to the default and opens HomeFragment. This includes 1002
        // and 1004, which onFragmentRequested can pass.
        switch (menuCode) {
            case "1011":
                fragmentClass = HomeFragment.class;
                break;
            case "1001":
                fragmentClass = LoanDetailsFragment.class;
                break;
            case "1003":
                fragmentClass = Saving_account_details.class;
                break;
            case "1005":
                fragmentClass = Loan_account_details.class;
                break;
            case "1016":
                fragmentClass = SBTrxDetailsFragment.class;
                break;
            case "1007":
                fragmentClass = ApplicationDetailsFragment.class;
                break;
            case "1008":
                fragmentClass = PaymentDetailsFragment.class;
                break;
            case "1009":
                fragmentClass = InstallmentDetailsFragment.class;
                break;
            case "1010":
                fragmentClass = AccountWiseBreakdown.class;
                break;
            case "1015":
                fragmentClass = PdfRendererBasicFragment.class;
                break;
            case "1014":
                fragmentClass = OfferFragment.class;
                break;
            case "1012":
                fragmentClass = ProfileDetailsFragment.class;
                break;
            case "1013":
                fragmentClass = ContactDetailsFragment.class;
                break;
            case "1017":
                fragmentClass = OnlinePaymentHistoryFragment.class;
                break;

            case "20000":
                fragmentClass = NotificationLogFragment.class;
                break;
            case "20001":
                fragmentClass = QRDisplayScreen.class;
                break;
            case "20002":
                fragmentClass = RequestLoanFragment.class;
                break;
            case "20003":
                fragmentClass = RequestLoanFragmentStatus.class;
                break;
            default:
                fragmentClass = HomeFragment.class;
        }

        // Fragments that need inputs are built directly with their arguments; every other class
        // goes through the reflective no-argument construction below.
        if (fragmentClass == PdfRendererBasicFragment.class) {
            // Passes the static loanCardPdf and an empty second value; if loanCardPdf was never
            // set, the fragment receives an empty string.
            fragm = PdfRendererBasicFragment.newInstance(loanCardPdf, "");
        } else if (fragmentClass == OnlinePaymentHistoryFragment.class) {
            fragm = new OnlinePaymentHistoryFragment();
            Bundle bundleTrx = new Bundle();
            bundleTrx.putString("UserID", userId);
            bundleTrx.putString("DeviceNo", deviceNo);
            bundleTrx.putString("SessionID", sessionId);
            // ClientID comes from CommonUtils.clientId, so that value must already be set when
            // this page is opened.
            bundleTrx.putString("ClientID", CommonUtils.clientId);
            bundleTrx.putString("MobileNo", mobileNo);
            fragm.setArguments(bundleTrx);
        } else if (fragmentClass == RequestLoanFragment.class || fragmentClass == RequestLoanFragmentStatus.class || fragmentClass == OfferFragment.class) {
            if (fragmentClass == RequestLoanFragment.class)
                fragm = new RequestLoanFragment();
            else if (fragmentClass == OfferFragment.class) {
                fragm = new OfferFragment();
            } else
                fragm = new RequestLoanFragmentStatus();
            Bundle bundle = new Bundle();
            bundle.putString("ClientID", CommonUtils.clientId);
            bundle.putString("ClientName", CommonUtils.clientName);
            bundle.putString("MobileNo", mobileNo);
            fragm.setArguments(bundle);
        } else {
            try {
                // Needs an accessible no-argument constructor. If reflection fails, the error is
                // logged and fragm stays null, so no transaction runs.
                fragm = (Fragment) fragmentClass.newInstance();
            } catch (IllegalAccessException e) {
                AppLogger.getInstance().logError(e.getMessage(), TAG);
                fragm = null;
            } catch (InstantiationException e) {
                AppLogger.getInstance().logError(e.getMessage(), TAG);
                fragm = null;
            }
        }

        // Both replace calls in this class use the VISIBLE tag, so this finds the fragment
        // currently in the container.
        Fragment tryFrag = getSupportFragmentManager().findFragmentByTag("VISIBLE");
        if (tryFrag != null) {
            Class fragmentClassCurrent = tryFrag.getClass();
            String fragmentNameCurrent = fragmentClassCurrent.getSimpleName();
            Log.d(TAG, "Fragment class " + fragmentNameCurrent);
        }

        // Example: tapping Home while HomeFragment is shown builds a new HomeFragment but commits
        // nothing, so the back stack does not grow.
        if (fragm != null && (tryFrag == null || !tryFrag.getClass().equals(fragm.getClass()))) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            //add animation
            ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            ft.replace(R.id.frag_container, fragm, "VISIBLE");

            // The pops are queued before ft.commit, so they run first and the new page becomes the
            // only entry on the back stack.
            if (clearBackStack) {
                int ix = 0;
                // The count is read once, so popBackStack runs exactly that many times even if the count
                // changes during the loop.
                int count = getSupportFragmentManager().getBackStackEntryCount();
                while (ix < count) {
                    getSupportFragmentManager().popBackStack();
                    ix++;
                }
            }

            // Every navigation adds an entry, tab switches included, so Back first undoes the last
            // replace before the double-press exit applies.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @SuppressLint("PrivateResource")
    private void setupHomeScreen() {

        // This button and the action_logout menu item both lead to confirmLogout.
        ImageButton logoutButton = findViewById(R.id.action_logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });

        // The first HomeFragment is committed without addToBackStack. It is the base that pops
        // return to, and Back on it uses the double-press exit.
        HomeFragment fragment = new HomeFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //add animation
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.frag_container, fragment, "VISIBLE");
        fragmentTransaction.commit();
    }

    private void showError(String message) {
        DialogHelper helper = new DialogHelper();
        AlertDialog alertDialog = helper.showInfoDialog(DashBoard.this, message);
        alertDialog.show();
    }

    private void showLanguageDialog() {
        // The flag is raised before the dialog fragment is shown with the tag Dialog.
        dialogShown = true;
        LanguageDialogFragment fragment = new LanguageDialogFragment();
        fragment.show(getSupportFragmentManager(), "Dialog");
    }

    private void confirmLogout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because setCancelable is false, only Yes or No closes the prompt.
        builder.setTitle(getResources().getString(R.string.alert)).setCancelable(false)
                .setMessage(getResources().getString(R.string.logout_promt)).setPositiveButton
                (getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            // Local data is deleted before the request is sent, so it is already gone even if the
            // logout request later fails.
            @SuppressLint("PrivateResource")
            public void onClick(final DialogInterface dialog, final int id) {

                // Clear all data before logging out
                new DataDetails().deleteAll();

                // Then proceed with session logout
                logout();
            }
        }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface
                .OnClickListener() {
            // No action is needed here, because the button still closes the dialog.
            public void onClick(final DialogInterface dialog, final int id) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        //you can leave it empty
    }

    /**
     * Every back press goes through handleBackPress, so the back-stack pop and the double-press
     * rule always apply.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dash_board);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);

        // Runs after the listener is set but before the home screen is shown, so later navigation
        // and fragment arguments see the stored identifiers.
        loadSessionData();

        setupHomeScreen();
    }

    @SuppressLint("PrivateResource")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        // isExecuted becomes true once enqueue has run, so only a started logout is cancelled; the
        // failure callback then sees isCanceled and stays silent.
        if (logoutCall != null && logoutCall.isExecuted()) {
            logoutCall.cancel();
        }

        // Dismissing a dialog that is still showing keeps it from outliving the activity window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFragmentRequested(String pageCode, String pageTitle, String pageSubtitle,
                                    String pageNote) {
        // Matching ignores case, so Home and HOME both go to code 1011. Requests from fragments
        // pass false, so the back stack is kept and Back returns to the previous page.
        if (pageCode.equalsIgnoreCase("LoanDetails")) {
            navigateTo("1001", "Account Details", false);
        } else if (pageCode.equalsIgnoreCase("TransactionDetails")) {
            navigateTo("1002", "Transaction Details", false);
        } else if (pageCode.equalsIgnoreCase("Savings_TransactionDetails")) {
            navigateTo("1003", "Transaction Details", false);
        } else if (pageCode.equalsIgnoreCase("View Statement")) {
            navigateTo("1004", "Statement", false);
        } else if (pageCode.equalsIgnoreCase("Loan_Account_Details")) {
            navigateTo("1005", "Loan Details", false);
        } else if (pageCode.equalsIgnoreCase("Application_Status")) {
            navigateTo("1007", "Application Status", false);
        } else if (pageCode.equalsIgnoreCase("Payment_Details")) {
            navigateTo("1008", "Payment History", false);
        } else if (pageCode.equalsIgnoreCase("Home")) {
            navigateTo("1011", "", false);
        } else if (pageCode.equalsIgnoreCase("SB_TRX_Details")) {
            navigateTo("1016", "Payment History", false);
        } else if (pageCode.equalsIgnoreCase("Installment_Details")) {
            navigateTo("1009", "Schedule", false);
        } else if (pageCode.equalsIgnoreCase("Due Details") || pageCode.equalsIgnoreCase("Payment Details") || pageCode.equalsIgnoreCase("OverDue Details")) {
            navigateTo("1010", "Account Details", false);
        } else if (pageCode.equalsIgnoreCase("OfferFragment")) {
            navigateTo("1014", "Offers", false);
        } else if (pageCode.equalsIgnoreCase("Loan_Card")) {
            navigateTo("1015", "Loan Card", false);
        } else if (pageCode.equalsIgnoreCase("Online Payment History")) {
            navigateTo("1017", "Online Payment History", false);
        } else if (pageCode.equalsIgnoreCase("Notification Log")) {
            navigateTo("20000", "Notifications", false);
        } else if (pageCode.equalsIgnoreCase("QRCode View")) {
            navigateTo("20001", "QRCode View", false);
        } else if (pageCode.equalsIgnoreCase("Request Loan")) {
            navigateTo("20002", "Request Loan", false);
        } else if (pageCode.equalsIgnoreCase("Request Loan Status")) {
            navigateTo("20003", "Request Loan Status", false);
        }
        // These statics are assigned even when no page code matched. Since commit only schedules
        // the transaction, they are set before the new fragment is created and can be read by it.
        this.pageTitle = pageTitle;
        this.pageSubtitle = pageSubtitle;
        this.pageNote = pageNote;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The menu item opens the same confirmation as the logout button; the result from super is
        // still returned.
        if (id == R.id.action_logout) {
            confirmLogout();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Hands this activity to each listed fragment type through setFragmentTransactionListener.
        // Any other fragment, including the language dialog, gets nothing, and
        // ProfileDetailsFragment is called with no argument.
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).setFragmentTransactionListener(this);
        } else if (fragment instanceof ProfileDetailsFragment) {
            ((ProfileDetailsFragment) fragment).setFragmentTransactionListener();
        } else if (fragment instanceof Loan_account_details) {
            ((Loan_account_details) fragment).setFragmentTransactionListener(this);
        } else if (fragment instanceof Saving_account_details) {
            ((Saving_account_details) fragment).setFragmentTransactionListener(this);
        } else if (fragment instanceof LoanDetailsFragment) {
            ((LoanDetailsFragment) fragment).setFragmentTransactionListener(this);
        } else if (fragment instanceof LoanCardPrompt) {
            ((LoanCardPrompt) fragment).setFragmentTransactionListener(this);
        } else if (fragment instanceof OfferFragment) {
            ((OfferFragment) fragment).setFragmentTransactionListener(this);
        } else if (fragment instanceof RequestLoanFragment) {
            ((RequestLoanFragment) fragment).setFragmentTransactionListener(this);
        } else if (fragment instanceof RequestLoanFragmentStatus) {
            ((RequestLoanFragmentStatus) fragment).setFragmentTransactionListener(this);
        }

        super.onAttachFragment(fragment);
    }
}
