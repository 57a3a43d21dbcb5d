/*
 * Signs up a customer with signUp against the local server and walks the home page, its breakdown
 * pages, the account list and each account's pages, checking the screen text. shows checks that
 * the screen holds each string and returns the text, which the tests reuse for negative checks.
 * Some tests change the server's data mid-run with server.set or stop the server, to see whether a
 * page keeps its stored copy or takes a good reply.
 */
package com.norvebex.clan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvebex.clan.AppTest;
import com.norvebex.clan.activities.DashBoard;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Jobs 10 and 12-16: the home page's totals and breakdowns, the account list, and every account
 * page, with the figures the server computes from its data.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTest {

    @Test
    public void homeSumsTheLoansAndBreaksThemDownByAccount() throws Exception {
        startServer();
        Phone phone = signUp("9876543210");
        // Totals are shown in rupees with digit grouping and two decimals.
        shows(phone, "fragment HomeFragment", "total_due_value: ₹ 6,600.00", "total_paid_value: ₹ 22,100.00",
                "total_overdue_value: ₹ 1,800.00", "total_accounts_value: 2");
        // Signing up also fills the client id and client name in the static CommonUtils fields.
        assertEquals("CL1001", CommonUtils.clientId);
        assertEquals("Asha Verma", CommonUtils.clientName);

        phone.tap("total_overdue_container");
        // The two rows, 1,800.00 and 0.00, add up to the home page's overdue total of 1,800.00.
        shows(phone, "fragment AccountWiseBreakdown", "-: Account", "-: Overdue since", "-: 1011000451\n  -: ₹ 1,800.00",
                "-: 1011000452\n  -: ₹ 0.00");
        // The static list is read directly, so it reflects the last breakdown built.
        assertEquals(3, DashBoard.breakdownList.size());
        phone.back();
        phone.tap("total_paid_container");
        // 6,600.00 plus 15,500.00 gives 22,100.00, matching the home page's paid total.
        shows(phone, "-: 1011000451\n  -: ₹ 6,600.00", "-: 1011000452\n  -: ₹ 15,500.00");
        phone.back();
        shows(phone, "fragment HomeFragment");
    }

    @Test
    public void loanPagesShowTheLoanItsPaymentsScheduleQrAndCard() throws Exception {
        startServer();
        Phone phone = signUp("9876543210");
        phone.tap("btn_accounts");
        shows(phone, "GL - 1011000451", "Outstanding balance : ₹ 27,100.00", "SB - 1012000033", "Balance : ₹ 5,542.50");

        phone.tap("GL - 1011000451");
        // The demand amount is expected without grouping or a space after the symbol, unlike the
        // other amounts.
        shows(phone, "fragment Loan_account_details", "loan_os_balance_value: ₹ 27,100.00",
                "over_due_amount_value: ₹ 1,800.00", "demand_details_container: ₹4600.00");
        phone.tap("total_amount_paid_view");
        shows(phone, "fragment PaymentDetailsFragment", "paid_installment_value: 2");
        phone.back();
        phone.tap("number_installment_view");
        shows(phone, "fragment InstallmentDetailsFragment", "total_installment_value: 12");
        phone.back();
        phone.tap("qr_view");
        shows(phone, "fragment QRDisplayScreen");
        phone.back();
        phone.back();

        // A long press on the account row opens the prompt that offers the loan card.
        phone.hold("GL - 1011000451");
        shows(phone, "fragment LoanCardPrompt", "View loan card");
        try {
            phone.tap("View loan card");
        } catch (NoSuchMethodError e) {
            // Robolectric's ParcelFileDescriptor cannot open a file on this JVM, so the page stops
            // at the renderer, after the card was fetched and written.
        }
        // Checking that the file saved in the app's external Documents folder starts with %PDF
        // shows the fetched bytes were written as a PDF.
        File card = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Documents"), "LoanCard.pdf");
        assertTrue(new String(Files.readAllBytes(card.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void savingsPagesShowTheBalanceAndTransactionsWhenConfigured() throws Exception {
        startServer();
        Phone phone = signUp("9876543210");
        phone.tap("btn_accounts");
        phone.tap("SB - 1012000033");
        shows(phone, "fragment Saving_account_details", "5542.50");
        phone.tap("number_installment_view");
        shows(phone, "fragment SBTrxDetailsFragment", "Cash withdrawal", "₹ 2,000.00");
    }

    @Test
    public void storedCopiesOutliveAServerErrorAndGiveWayToAGoodReply() throws Exception {
        startServer();
        Phone phone = signUp("9876543210");
        phone.tap("btn_accounts");
        phone.tap("GL - 1011000451");
        phone.tap("number_installment_view");
        phone.back();
        // Reassigning account 1 to another client makes the server's next reply for this loan an
        // error. The later check expects the stored schedule of 12 installments to stay on screen.
        server.set("account.1.ClientID", "CL1002");
        phone.tap("number_installment_view");
        phone.back();
        phone.tap("number_installment_view");
        shows(phone, "total_installment_value: 12");
        phone.back();
        phone.back();
        phone.back();

        // With account 2 also reassigned, the refreshed list should hold only the savings account,
        // so the good reply replaces the stored copy.
        server.set("account.2.ClientID", "CL1002");
        phone.tap("btn_accounts");
        String screen = shows(phone, "SB - 1012000033");
        assertFalse(screen, screen.contains("GL - ") || screen.contains("IL - "));
    }

    @Test
    public void accountListKeepsItsStoredCopyAndHidesSavingsWhenNotRequired() throws Exception {
        // The override turns off the savings account, so the list shows only loans.
        startServer("config.IsSavingsAccountReq=false");
        Phone phone = signUp("9876543210");
        phone.tap("btn_accounts");
        assertFalse(shows(phone, "GL - 1011000451").contains("SB - 1012000033"));
        phone.back();

        // With the server stopped, the list must come from its stored copy, with no error dialog.
        server.stop();
        phone.tap("btn_accounts");
        String screen = shows(phone, "GL - 1011000451", "IL - 1011000452");
        assertFalse(screen, screen.contains("dialog"));
    }
}
