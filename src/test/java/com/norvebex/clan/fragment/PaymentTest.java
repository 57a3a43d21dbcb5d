/*
 * Runs the online repayment flow by UPI for loan GL - 1011000451. openPayment signs up and opens
 * that loan's pay page, proceed_to_pay hands the payment to a UPI app, and phone.upi answers with
 * a status. The tests check the loan figures, home totals and payment history after each outcome,
 * the amount rules and exact paise on a bank clock behind UTC. They also cover HTTP errors, made
 * by pointing the static ApiSecurity.defaultEndpoint at a path the server lacks, and leaving pages
 * while a delayed server is still replying.
 */
package com.norvebex.clan.fragment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norvebex.clan.AppTest;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 17-18: online repayment by UPI, its status, and the online payment history.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppTest {

    private Phone openPayment() {
        Phone phone = signUp("9876543210");
        phone.tap("btn_accounts");
        phone.tap("GL - 1011000451");
        phone.tap("pay_installment");
        return phone;
    }

    @Test
    public void successfulUpiPaymentIsAppliedToTheLoanAndListed() throws Exception {
        startServer();
        Phone phone = openPayment();
        // The amount field starts filled with the loan's 4600.00 demand.
        shows(phone, "installment_amount: 4600.00");
        phone.tap("proceed_to_pay");
        shows(phone, "upi app asked upi://pay?", "am=4600.00");
        phone.upi("SUCCESS");
        shows(phone, "payment_status_container: PAYMENT SUCCESSFUL", "over_due_amount_value: ₹ 0.00",
                "demand_details_container: ₹2800.00", "payment_mode_value: UPI");

        phone.tap("navigation_home");
        // The due total falls by 1,800 from 6,600 to 4,800, and the paid total rises by 4,600 from
        // 22,100 to 26,700.
        shows(phone, "total_due_value: ₹ 4,800.00", "total_paid_value: ₹ 26,700.00");
        phone.tap("btn_payment_history");
        shows(phone, "fragment OnlinePaymentHistoryFragment", "paid_amount_container: ₹ 4600.00",
                "status_value: Payment Successful");
    }

    @Test
    public void failedPendingAndCancelledPaymentsChangeOnlyTheirRecord() throws Exception {
        startServer();
        Phone phone = openPayment();
        // The loop expects a FAILURE to leave the pay button in reach; the other answers need a
        // back and the pay page opened again.
        for (String answer : new String[]{"FAILURE", "SUBMITTED", "cancel"}) {
            phone.tap("proceed_to_pay");
            phone.upi(answer);
            if (!answer.equals("FAILURE")) {
                phone.back();
                phone.tap("pay_installment");
            }
        }
        phone.back();
        // Failed, pending and cancelled payments leave the loan at 1,800.00 overdue and 4600.00
        // demand.
        shows(phone, "over_due_amount_value: ₹ 1,800.00", "demand_details_container: ₹4600.00");
        phone.tap("navigation_home");
        phone.tap("btn_payment_history");
        String history = shows(phone, "status_value: Payment Failed", "status_value: Payment Pending",
                "status_value: Payment Cancelled");
        assertFalse(history, history.contains("Payment Successful"));
    }

    @Test
    public void amountMustBeGivenAndAMultipleOfTheInstallmentWhereRequired() throws Exception {
        // The override requires the amount to be a multiple of the installment, so 3000 is refused
        // and 5600 is passed on.
        startServer("payment.IsAllowMultipleOfEMI=true");
        Phone phone = openPayment();
        phone.type("installment_amount", "");
        phone.tap("proceed_to_pay");
        // The empty-amount message is shown as a toast with a "1) " prefix.
        shows(phone, "toast 1) Please enter the amount to pay");
        phone.type("installment_amount", "3000");
        phone.tap("proceed_to_pay");
        shows(phone, "The amount must be a multiple of the installment amount");
        phone.type("installment_amount", "5600");
        phone.tap("proceed_to_pay");
        shows(phone, "upi app asked", "am=5600.00");
    }

    @Test
    public void paymentWithPaiseOnABankClockBehindUtcIsShownAndAppliedExactly() throws Exception {
        // The bank's clock runs three hours behind UTC, while the payment is expected to be
        // applied and shown to the paisa.
        startServer("bank.UtcOffset=-03:00");
        Phone phone = signUp("9876543210");
        phone.tap("btn_accounts");
        phone.tap("GL - 1011000451");
        phone.tap("total_amount_paid_view");
        // Before the payment, the paid page shows 2 installments and no advance row.
        assertFalse(shows(phone, "paid_installment_value: 2").contains("advance_amount_value"));
        phone.back();
        phone.tap("pay_installment");
        phone.type("installment_amount", "27000.55");
        phone.tap("proceed_to_pay");
        shows(phone, "upi app asked", "am=27000.55");
        phone.upi("SUCCESS");
        shows(phone, "payment_status_container: PAYMENT SUCCESSFUL", "paid_amount_container: 27000.55");
        phone.back();
        String loan = shows(phone, "over_due_amount_value: ₹ 0.00");
        // Once the loan is cleared, the page drops both the pay button and the demand.
        assertFalse(loan, loan.contains("pay_installment") || loan.contains("demand_details_container"));
        phone.tap("total_amount_paid_view");
        shows(phone, "paid_installment_value: 12", "advance_amount_value: ₹ 25,200.55");
    }

    @Test
    public void anHttpErrorOnOpeningOrPostingTheTransactionIsReported() throws Exception {
        startServer();
        Phone phone = openPayment();
        // Pointing the endpoint at /none makes the server answer 404, and the button's label must
        // return to Proceed to pay.
        ApiSecurity.defaultEndpoint = server.bankUrl().replace("/bank", "/none");
        phone.tap("proceed_to_pay");
        shows(phone, "toast 404 Method not found", "proceed_to_pay: Proceed to pay");
        ApiSecurity.defaultEndpoint = server.bankUrl();
        phone.tap("proceed_to_pay");
        shows(phone, "upi app asked");
        // The endpoint is broken only after the UPI app opened, so posting the result is what
        // fails.
        ApiSecurity.defaultEndpoint = server.bankUrl().replace("/bank", "/none");
        phone.upi("SUCCESS");
        shows(phone, "toast 404 Method not found", "proceed_to_pay: Proceed to pay");
    }

    @Test
    public void leavingAPageBeforeItsReplyIsQuiet() throws Exception {
        startServer("payment.IsAllowTransaction=false");
        Phone phone = signUp("9876543210");
        // A 500 ms delay lets each reply arrive after its page was left. performClick and idle run
        // no further, and the final checks show the app stays on the expected page.
        server.delay(500);
        phone.find("btn_payment_history").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        phone.back();
        phone.tap("btn_accounts");
        phone.tap("GL - 1011000451");
        phone.find("pay_installment").performClick();
        phone.back();
        shows(phone, "fragment LoanDetailsFragment");
        phone.tap("GL - 1011000451");
        phone.tap("pay_installment");
        // The account is reassigned before the refresh, so its error reply arrives after the page
        // is left.
        server.set("account.1.ClientID", "CL1002");
        phone.find("refresh_button").performClick();
        phone.back();
        shows(phone, "fragment Loan_account_details");
    }

    @Test
    public void demandIsFixedWhereEditingIsNotAllowed() throws Exception {
        startServer("payment.IsAllowEditDemand=false");
        Phone phone = openPayment();
        // With editing off, the amount field is disabled.
        assertFalse(phone.find("installment_amount").isEnabled());
    }
}
