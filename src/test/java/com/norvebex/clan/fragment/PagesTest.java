/*
 * Covers offers, application status, profile, branch contact, loan requests and push notifications
 * for a customer created with signUp. Arguments to startServer override server data, and
 * server.reply replaces one method's reply, so that the tests reach fallback and error paths. The
 * delete helper climbs the view tree from a request id to that row's delete button. The last test
 * pushes more messages than the log keeps and checks which ones survive.
 */
package com.norvebex.clan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.norvebex.clan.AppTest;
import com.norvebex.clan.data_models.NotificationLog;
import com.norvebex.samasta.R;
import com.norvebex.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 19-22: offers, application status, profile, branch contact, loan requests and push
 * notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppTest {

    @Test
    public void offersShowTheClientsOfferAndApplicationsTheirStages() throws Exception {
        // The offer's HTML carries a {Name} placeholder, which should be filled in with the
        // client's name.
        startServer("offer.1.HTML=<h2 style='color:#0a5'>A top-up loan for {Name}</h2><p>Borrow 100% of your last loan.</p>");
        Phone phone = signUp("9876543210");
        phone.tap("navigation_offers");
        // the web view reads the data as a URL: a '#' ends it and %xx are escapes
        String offer = Uri.decode(shadowOf((WebView) phone.find("offer_html_container")).getLastLoadData().data.split("#")[0]);
        assertTrue(offer, offer.contains("A top-up loan for Asha Verma") && offer.contains("Borrow 100% of your last loan."));

        phone.tap("navigation_home");
        phone.tap("btn_application_status");
        shows(phone, "application_id_value: APP101-0311", "status_value: Disbursed", "application_id_value: APP101-0587");
    }

    @Test
    public void customerWithoutOffersOrApplicationsGetsTheBundledPageAndTheNoDetailsDialog() throws Exception {
        startServer();
        // This mobile number's customer has no offers and no applications.
        Phone phone = signUp("9123456780");
        phone.tap("navigation_offers");
        // With no offer, the page loads the offer page bundled in the app's assets.
        assertEquals("file:///android_asset/offer.html",
                shadowOf((WebView) phone.find("offer_html_container")).getLastLoadedUrl());
        phone.tap("navigation_home");
        phone.tap("btn_application_status");
        shows(phone, "dialog");
    }

    @Test
    public void profileAndContactShowTheServersDetailsAndDialTheBranch() throws Exception {
        startServer();
        Phone phone = signUp("9876543210");
        phone.tap("navigation_profile");
        shows(phone, "name_value: Asha Verma", "client_id_value: CL1001", "nominee_name_value: Suresh Verma");

        phone.tap("navigation_contact");
        shows(phone, "fragment ContactDetailsFragment", "branch_mobile_value: 9800010100", "group_name_value: Lakshmi SHG");
        phone.tap("btn_call_branch");
        // The call button is expected to hand a DIAL intent with the branch's mobile number to
        // another app.
        shows(phone, "other app asked android.intent.action.DIAL tel:9800010100");
    }

    @Test
    public void contactShowsTheBranchWhoseMapPointLacksAComma() throws Exception {
        // The coordinate is a single number with no comma, and the page must still show the
        // branch.
        startServer("branch.1.BranchGPSCoordinate=19.9975");
        Phone phone = signUp("9876543210");
        phone.tap("navigation_contact");
        shows(phone, "branch_mobile_value: 9800010100", "group_name_value: Lakshmi SHG");
    }

    @Test
    public void pagesShowAServerErrorOnEachTryAndTheBundledOfferOnABadReply() throws Exception {
        // An unknown branch id makes the branch lookup fail, and tapping Retry shows the same
        // error again.
        startServer("customer.1.OurBranchID=999");
        Phone phone = signUp("9876543210");
        phone.tap("navigation_contact");
        shows(phone, "Your branch is not found");
        phone.tap("Retry");
        shows(phone, "Your branch is not found");
        phone.back();

        // An empty JSON object lacks the fields the offers page reads, so the page falls back to
        // the bundled offer.
        server.reply("GetOffers", "{}");
        phone.tap("navigation_offers");
        assertEquals("file:///android_asset/offer.html",
                shadowOf((WebView) phone.find("offer_html_container")).getLastLoadedUrl());

        server.reply("CustAppApplnStatus", "{\"Response\":\"<Response><Status>0</Status><ErrMsg>Please try later</ErrMsg></Response>\","
                + "\"t_WFLoanApplication\":\"<Rows></Rows>\"}");
        phone.tap("navigation_home");
        phone.tap("btn_application_status");
        // With status 0 and an ErrMsg, the page shows the server's message rather than its generic
        // invalid-response text.
        assertFalse(shows(phone, "Please try later").contains("Invalid response"));
    }

    @Test
    public void loanRequestIsValidatedStoredListedAndDeletedWhileOpen() throws Exception {
        startServer();
        Phone phone = signUp("9876543210");
        phone.tap("btn_request_loan");
        // Submitting an empty form hits the first check; the following steps pass the checks one
        // by one: product chosen, products distinct, remark given.
        phone.tap("request_loan_submit");
        shows(phone, "Please select a product");
        phone.tap("OK");
        phone.pick("spinner_product1", 1);
        phone.pick("spinner_product2", 1);
        phone.tap("request_loan_submit");
        shows(phone, "Product 1 and product 2 must differ");
        phone.tap("OK");
        // Index 3 picks a product different from the first spinner's, so the distinctness check
        // passes.
        phone.pick("spinner_product2", 3);
        phone.tap("request_loan_submit");
        shows(phone, "Please enter a remark");
        phone.tap("OK");
        phone.type("request_loan_remark", "School fees");
        phone.tap("request_loan_submit");
        shows(phone, "toast Loan request submitted", "fragment RequestLoanFragmentStatus",
                "request_loan_item_ref_no: 1003", "request_loan_item_status: In progress");

        delete(phone, "1003");
        shows(phone, "toast Loan request deleted", "request_loan_item_status: Deleted");
        // Request 1002 is not in progress, so the delete is refused.
        delete(phone, "1002");
        shows(phone, "Only a request in progress can be deleted");
    }

    /** Deletes the listed request with a remark, through its row's delete button. */
    private static void delete(Phone phone, String requestId) {
        View row = phone.find(requestId);
        // Climbs from the view showing the request id to its row container, so the delete button
        // found belongs to that row.
        while (row.getId() != R.id.request_loan_item_container) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.request_loan_item_delete).performClick();
        // settle lets the delete dialog open before its remark field is typed into.
        phone.settle();
        phone.type("delete_status_remark", "Not needed");
        phone.tap("request_loan_delete");
    }

    @Test
    public void pushMessagesAreLoggedNewestTenKeptAndMarkedRead() throws Exception {
        startServer();
        Phone phone = signUp("9876543210");
        // Twelve pushes go into a log that keeps the newest ten, so reminders 3 to 12 stay and 1
        // and 2 are dropped.
        for (int i = 1; i <= 12; i++) {
            phone.push("Installment reminder " + i);
        }
        assertEquals(10, new NotificationLog().getAllNotifications().size());
        // each posted notification can be tapped
        for (Notification posted : shadowOf(phone.foreground().getSystemService(NotificationManager.class)).getAllNotifications()) {
            // send fires each notification's PendingIntent as a tap on it would.
            posted.contentIntent.send();
        }
        phone.tap("btn_notifications");
        // Reminder 3 is the oldest entry that is kept.
        shows(phone, "fragment NotificationLogFragment", "Installment reminder 3");
        phone.back();
        // Opening the log marks every entry read.
        assertEquals(false, new NotificationLog().hasUnreadNotifications());
    }
}
