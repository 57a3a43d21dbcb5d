/*
 * Shows the customer's loan totals and opens the other pages. onCreateView wires the text views
 * and buttons, then loadAccounts builds a signed request, shows any stored reply at once and sends
 * the request anyway. showAccounts unwraps each reply, keeps only loan rows in accounts, sums due,
 * paid and overdue amounts and picks the earliest due date, latest payment date and oldest overdue
 * date. showBreakdown reuses that same list to fill DashBoard's shared breakdown list. Every
 * button calls callBack without a null check, so setFragmentTransactionListener must run before
 * the first tap.
 */
package com.norvebex.clan.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvebex.clan.activities.DashBoard;
import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiErrorMessages;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.api.RetryCallback;
import com.norvebex.clan.data_models.DataDetails;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.LoginType;
import com.norvebex.clan.data_models.NotificationLog;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.utils.ApiKeys;
import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.clan.utils.DialogHelper;
import com.norvebex.clan.utils.NameValuePair;
import com.norvebex.clan.utils.XmlParser;
import com.norvebex.clan.view_models.AccountWiseBreakdownModel;
import com.norvebex.clan.view_models.Account_Details_Display_Model;
import com.norvebex.clan.view_models.DashboardDisplayModel;
import com.norvebex.samasta.R;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The dashboard's first page: the customer's total due, paid and overdue with their dates, summed
 * over the accounts of CustAppAccountDetail (the request of the account list, so both share its
 * stored copy), and the way in to the pages nothing else requests. A stored copy is shown first,
 * then the server's fresh reply.
 */
public class HomeFragment extends Fragment {

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Both the request's method name and, together with the exact request text, the key under
     * which DataDetails stores the reply.
     */
    private static final String METHOD = "CustAppAccountDetail";
    /**
     * Holds loan rows only, from the latest good reply; showAccounts clears and refills it, and
     * showBreakdown reads it.
     */
    private final ArrayList<Account_Details_Display_Model> accounts = new ArrayList<>();
    private FragmentTransactionListener callBack;
    private TextView dueAsOn, totalDue, dueDate, totalPaid, paymentDate, totalOverdue, overdueSince, totalAccounts, unreadMark;
    private DataDetails dataDetails;
    private ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel a request still in flight.
     */
    private Call<String> call;
    /**
     * Whether a stored reply was on screen when loading began; error dialogs appear only when it
     * is false, so a stored copy on screen is not covered by an error.
     */
    private boolean isRecordExist;

    /**
     * pageCode selects the page; every call in this class passes the other three strings empty.
     */
    public interface FragmentTransactionListener {
        void onFragmentRequested(String pageCode, String pageTitle, String pageSubtitle, String pageNote);
    }

    /**
     * Must be set before any tap: the click handlers and showBreakdown call callBack directly.
     */
    public void setFragmentTransactionListener(FragmentTransactionListener listener) {
        this.callBack = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        dueAsOn = view.findViewById(R.id.due_as_on);
        totalDue = view.findViewById(R.id.total_due_value);
        dueDate = view.findViewById(R.id.due_date_value);
        totalPaid = view.findViewById(R.id.total_paid_value);
        paymentDate = view.findViewById(R.id.payment_date_value);
        totalOverdue = view.findViewById(R.id.total_overdue_value);
        overdueSince = view.findViewById(R.id.overdue_since_value);
        totalAccounts = view.findViewById(R.id.total_accounts_value);
        unreadMark = view.findViewById(R.id.unread_mark);
        // The three totals open the same breakdown; the caption string is both the page code and
        // what showBreakdown uses to choose the amount and date columns.
        view.findViewById(R.id.total_due_container).setOnClickListener(v -> showBreakdown("Due Details"));
        view.findViewById(R.id.total_paid_container).setOnClickListener(v -> showBreakdown("Payment Details"));
        view.findViewById(R.id.total_overdue_container).setOnClickListener(v -> showBreakdown("OverDue Details"));
        view.findViewById(R.id.btn_accounts).setOnClickListener(v -> callBack.onFragmentRequested("LoanDetails", "", "", ""));
        view.findViewById(R.id.btn_payment_history).setOnClickListener(v -> callBack.onFragmentRequested("Online Payment History", "", "", ""));
        view.findViewById(R.id.btn_notifications).setOnClickListener(v -> callBack.onFragmentRequested("Notification Log", "", "", ""));
        view.findViewById(R.id.btn_request_loan).setOnClickListener(v -> callBack.onFragmentRequested("Request Loan", "", "", ""));
        view.findViewById(R.id.btn_application_status).setOnClickListener(v -> callBack.onFragmentRequested("Application_Status", "", "", ""));
        // The toll-free number is read from LoginType on each tap, not once at creation.
        view.findViewById(R.id.btn_toll_free).setOnClickListener(v ->
                new DialogHelper().showCallDialog(getActivity(), new LoginType().loadTollFreeNo()).show());
        // Runs every time the view is created, so coming back to this page requests the data
        // again.
        loadAccounts();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume so the mark follows the notification log whenever the page
        // returns to view.
        unreadMark.setVisibility(new NotificationLog().hasUnreadNotifications() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only an executed call is cancelled; if a cancelled call reaches onFailedAfterRetry, its
        // isCanceled check keeps it from showing an error.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
        // Dismissed so the dialog does not outlive the view it belongs to.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void loadAccounts() {
        // UserID, DeviceNo and SessionID become the tags of the XML request, in this order.
        UserDetail user = new UserDetail().loadUser();
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("UserID", user.getUserName()));
        params.add(new NameValuePair("DeviceNo", new DeviceAppDetails().load().getDeviceId()));
        params.add(new NameValuePair("SessionID", user.getSessionId()));
        // Escaped angle brackets are turned back into real ones before the XML is wrapped in the
        // JSON envelope.
        String xml = ApiSecurity.buildXmlRequest(METHOD, params).replace("&lt;", "<").replace("&gt;", ">");
        final String request = ApiSecurity.buildJsonEnvelope(METHOD, xml);
        // The header is the apiKey word, a space, then a value computed from the whole envelope,
        // so any change to the request changes the header.
        String auth = ApiKeys.apiKey + " " + ApiSecurity.buildAuthHeader(request);

        dataDetails = new DataDetails();
        // The lookup key includes the request text, which carries the session id, so a new session
        // finds no stored copy until its first good reply is saved.
        isRecordExist = dataDetails.exists(METHOD, request);
        if (isRecordExist) {
            try {
                // fresh is false, so the stored copy is shown but not written back.
                showAccounts(dataDetails.getResponse(METHOD, request), request, false);
            } catch (Exception e) {
                AppLogger.getInstance().logError(e.getMessage(), TAG);
            }
        } else {
            // The blocking dialog appears only when there is nothing to show yet; it cannot be
            // cancelled, so it stays until a reply or a final failure dismisses it.
            progressDialog = new ProgressDialog(getActivity(), R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.loading_prompt));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        // Sent whether or not a stored copy was shown, so the server's reply replaces it on
        // screen.
        call = ApiClient.createApi().CustAppLoanDetail(auth, ApiSecurity.defaultEndpoint, request);
        call.enqueue(new RetryCallback<String>(call, ApiClient.maxRetries) {
            @Override
            public void onFailedAfterRetry(Call<String> call, Throwable t) {
                // A cancel comes from onDestroyView, when there is no view left to report to.
                if (call.isCanceled()) return;
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                // With a stored copy on screen, a network failure stays silent.
                if (!isRecordExist) {
                    showError(ApiErrorMessages.errorMessage(t));
                }
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                try {
                    // Retrofit gives a null body for an unsuccessful HTTP reply; the substring in
                    // showAccounts then throws and lands in the catch below.
                    showAccounts(response.body(), request, true);
                } catch (Exception e) {
                    AppLogger.getInstance().logError(e.getMessage(), TAG);
                    if (!isRecordExist) {
                        showError(getString(R.string.invalid_response_error));
                    }
                }
            }
        });
    }

    /**
     * Reads the reply, stores a good fresh one, and shows its figures. A refusal is shown only when no
     * stored copy is on screen.
     */
    private void showAccounts(String body, String request, boolean fresh) throws Exception {
        // The body is a JSON string literal: the first and last characters (the quotes) are cut
        // and every backslash removed. For example, the quoted text {\"Response\":\"none\"}
        // becomes {"Response":"none"}.
        JSONObject reply = new JSONObject(body.substring(1, body.length() - 1).replaceAll(Pattern.quote("\\"), ""));
        XmlParser parser = new XmlParser();
        // parseXml returns null for text that is not XML, so this line throws and the caller
        // reports an invalid response.
        Element status = (Element) parser.parseXml(reply.getString("Response")).getElementsByTagName("Response").item(0);
        // Any Status other than "1", including a missing tag (read as ""), is a refusal; nothing
        // is stored and the screen is left as it was.
        if (!parser.getTagValue(status, "Status").equals("1")) {
            if (!isRecordExist) {
                showError(parser.getTagValue(status, "ErrMsg"));
            }
            return;
        }
        // Only fresh replies are saved: updated when a copy already exists, inserted otherwise.
        // The existence check is repeated because a copy may have been saved since loading began.
        if (fresh && dataDetails.exists(METHOD, request)) {
            dataDetails.update(new DataDetails(METHOD, request, body));
        } else if (fresh) {
            dataDetails.insert(new DataDetails(METHOD, request, body));
        }

        // Cleared first so a fresh reply replaces the stored copy's rows instead of adding to
        // them.
        accounts.clear();
        NodeList rows = parser.parseXml(reply.getString("AccountDetails")).getElementsByTagName("AccountDetails");
        for (int i = 0; i < rows.getLength(); i++) {
            Element row = (Element) rows.item(i);
            // Overwritten by every row, loan or not, so these end up holding the last row's
            // values.
            CommonUtils.clientId = parser.getTagValue(row, "ClientID");
            CommonUtils.clientName = parser.getTagValue(row, "ClientName");
            // Only AccountType LN, in any case, counts; other rows feed neither the totals nor the
            // breakdown.
            if (parser.getTagValue(row, "AccountType").equalsIgnoreCase("LN")) {
                accounts.add(new Account_Details_Display_Model(parser.getTagValue(row, "OurBranchID"),
                        parser.getTagValue(row, "AccountID"), parser.getTagValue(row, "LoanSeries"),
                        parser.getTagValue(row, "DueAmount"), parser.getTagValue(row, "DueDate"),
                        parser.getTagValue(row, "AmountPaid"), parser.getTagValue(row, "ODSince"),
                        parser.getTagValue(row, "PaymentDate"), parser.getTagValue(row, "ODAmount")));
            }
        }

        // BigDecimal keeps the sums exact: "100.50" plus "200.25" gives 300.75 with no binary
        // rounding, and toPlainString prints it without an exponent.
        BigDecimal due = BigDecimal.ZERO, paid = BigDecimal.ZERO, overdue = BigDecimal.ZERO;
        // Empty means no date found yet; pickDate takes the first non-empty value it is given.
        String firstDue = "", lastPayment = "", oldestOverdue = "";
        for (Account_Details_Display_Model account : accounts) {
            due = due.add(amount(account.getDueAmount()));
            paid = paid.add(amount(account.getAmountPaid()));
            overdue = overdue.add(amount(account.getoDAmount()));
            // Earliest for due and overdue-since, latest for payment; a badly formed date throws
            // ParseException out of showAccounts.
            firstDue = pickDate(firstDue, account.getDueDate(), true);
            lastPayment = pickDate(lastPayment, account.getPaymentDate(), false);
            oldestOverdue = pickDate(oldestOverdue, account.getoDSince(), true);
        }
        DashboardDisplayModel totals = new DashboardDisplayModel(due.toPlainString(), firstDue, paid.toPlainString(),
                lastPayment, overdue.toPlainString(), oldestOverdue,
                new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()), String.valueOf(accounts.size()));

        dueAsOn.setText(getString(R.string.due_as_on, totals.getDueAsOn()));
        totalDue.setText(money(totals.getTotalDueAmount()));
        dueDate.setText(totals.getDueDate());
        totalPaid.setText(money(totals.getTotalAmountPaid()));
        paymentDate.setText(totals.getPaymentDate());
        totalOverdue.setText(money(totals.getTotalODAmount()));
        // Stays empty when no loan row had an overdue-since date.
        overdueSince.setText(totals.getoDSince());
        totalAccounts.setText(totals.getTotal_accounts());
    }

    /** Fills DashBoard.breakdownList with a caption row and one row per loan account, then opens it. */
    private void showBreakdown(String pageCode) {
        // breakdownList is static on DashBoard and shared, so it is cleared first to drop rows
        // from an earlier page.
        DashBoard.breakdownList.clear();
        // Any code other than these two is treated as the due page.
        boolean paidPage = pageCode.equals("Payment Details"), overduePage = pageCode.equals("OverDue Details");
        // The caption row comes first; only its third label depends on the page.
        DashBoard.breakdownList.add(new AccountWiseBreakdownModel(getString(R.string.account_id),
                getString(R.string.amount), getString(paidPage ? R.string.paid_date : overduePage ? R.string.overdue_since : R.string.due_date)));
        for (Account_Details_Display_Model account : accounts) {
            DashBoard.breakdownList.add(new AccountWiseBreakdownModel(account.getAccountID(),
                    money(paidPage ? account.getAmountPaid() : overduePage ? account.getoDAmount() : account.getDueAmount()),
                    paidPage ? account.getPaymentDate() : overduePage ? account.getoDSince() : account.getDueDate()));
        }
        // The list is complete before the page is requested, so the page finds every row.
        callBack.onFragmentRequested(pageCode, "", "", "");
    }

    private static BigDecimal amount(String value) {
        // Null or blank counts as zero; other non-numeric text throws NumberFormatException, which
        // propagates out of showAccounts. " 12.5 " is trimmed to 12.5.
        return value == null || value.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(value.trim());
    }

    private static String money(String value) {
        return CommonUtils.currencySymbol + " " + CommonUtils.formatAmount(value, 3);
    }

    /** The earlier (or later) of two dd/MM/yyyy dates; an empty one does not count. */
    private static String pickDate(String current, String candidate, boolean earliest) throws ParseException {
        // An empty candidate keeps current, and an empty current takes the candidate, so empty
        // dates never win a comparison.
        if (candidate == null || candidate.isEmpty()) return current;
        if (current.isEmpty()) return candidate;
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        boolean before = format.parse(candidate).before(format.parse(current));
        // Comparing before with earliest picks both ways: with earliest true the candidate wins
        // when it is before; with false it wins when it is not before, so equal dates take the
        // candidate.
        return before == earliest ? candidate : current;
    }

    private void showError(String message) {
        // getActivity is null once the fragment is detached, and then no dialog is shown.
        if (getActivity() != null) {
            new DialogHelper().showInfoDialog(getActivity(), message).show();
        }
    }
}
