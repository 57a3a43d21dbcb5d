/*
 * Drives the app's start-up through a simulated Phone against the local test server that each test
 * starts with startServer, and checks the screen text it renders. The launch finds the bank and
 * records its URL in ApiSecurity.defaultEndpoint. It tries the registration URL and then the
 * fallback URL, both read from system properties, and shows an error dialog when neither answers
 * or when the bank is refused. After that it asks once for a language and routes a verified user
 * by the active login type in the server's config. Several results live in static state (the
 * default endpoint, CommonUtils fields, the default Locale), so each assertion reads them straight
 * after the launch that set them.
 */
package com.norvebex.clan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvebex.clan.AppTest;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.data_models.DeviceAppDetails;
import com.norvebex.clan.data_models.LanguageDetails;
import com.norvebex.clan.data_models.LoginType;
import com.norvebex.clan.data_models.ProductDetail;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.clan.utils.CommonUtils;
import com.norvebex.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Locale;

/**
 * Jobs 1-3: bank discovery, the first-run language choice, and the config's routing.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends AppTest {

    @Test
    public void firstStartFindsTheBankThenAsksForTheLanguage() throws Exception {
        startServer();
        Phone phone = new Phone().launch();

        String screen = phone.screen();
        // The screen text starts with the activity and then the open fragment, so startsWith pins
        // both the activity and the dialog on top of it.
        assertTrue(screen, screen.startsWith("activity SplashScreen\nfragment LanguageDialogFragment\n"));
        assertTrue(screen, screen.contains("version_details_container: 1.0.23"));
        assertTrue(screen, screen.contains("language_description_container: ENGLISH"));
        assertEquals(server.bankUrl(), ApiSecurity.defaultEndpoint);
    }

    @Test
    public void unansweredRegistrationUrlFallsBack() throws Exception {
        startServer();
        // The socket binds a free port and is closed when the try block ends, so the URL names a
        // port that most likely has no listener and the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("registration.url", "http://127.0.0.1:" + closed.getLocalPort() + "/register");
        }
        // The fallback points at the running test server, so start-up should still reach the
        // language dialog after the first URL fails.
        System.setProperty("registration.fallback.url", server.registrationUrl());
        Phone phone = new Phone().launch();

        assertTrue(phone.screen().contains("fragment LanguageDialogFragment"));
    }

    @Test
    public void unansweredRegistrationAndFallbackUrlsShowTheErrorDialog() throws Exception {
        startServer();
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("registration.url", "http://127.0.0.1:" + closed.getLocalPort() + "/register");
            // Both properties use the same closed port, so the primary and the fallback attempts
            // both fail.
            System.setProperty("registration.fallback.url", "http://127.0.0.1:" + closed.getLocalPort() + "/register");
        }
        Phone phone = new Phone().launch();
        // The wait lets both refused attempts finish before the screen is checked for the dialog.
        phone.waitSeconds(5);

        shows(phone, "Unable to connect to the server");
    }

    @Test
    public void refusedBankShowsTheErrorDialog() throws Exception {
        // The override replaces the bank id the server knows, so the bank lookup is refused and
        // the launch stops at the error dialog.
        startServer("bank.id=999");
        Phone phone = new Phone().launch();

        String screen = phone.screen();
        assertTrue(screen, screen.contains("Unable to connect to the server"));
        phone.tap("OK");
        // Exact equality proves that nothing is left on screen once OK closes the app.
        assertEquals("(the app is closed)\n", phone.screen());
    }

    @Test
    public void chosenLanguageIsStoredAppliedAndNotAskedAgain() throws Exception {
        startServer();
        Phone phone = new Phone().launch();
        // Choosing the Tamil label should be stored in DeviceAppDetails, become the default
        // LanguageDetails and be applied to the JVM's default Locale, which the next three asserts
        // check.
        phone.tap("தமிழ்");

        assertEquals(Mobile_Verification.class, phone.foreground().getClass());
        assertEquals("தமிழ்", new DeviceAppDetails().load().getLanguageId());
        assertEquals("TA", new LanguageDetails().loadDefault().getDisplayName());
        assertEquals("ta", Locale.getDefault().getLanguage());

        // A fresh Phone opens straight at Mobile_Verification, which shows the stored choice stops
        // the language dialog from coming back.
        String again = new Phone().launch().screen();
        assertTrue(again, again.startsWith("activity Mobile_Verification\n"));
    }

    @Test
    public void configIsStoredAndEachLoginTypeRoutesAVerifiedUser() throws Exception {
        // Each row pairs a login flag that is switched on with the simple class name of the
        // activity that a verified user should land on.
        String[][] cases = {
                {"IsMPINLogin", "CreateMpinActivity"}, {"IsUserIDLogin", "RegistrationActivity"},
                {"IsClientIDLogin", "ClientIDLogin"}, {"IsOTPLogin", "Mobile_Verification"}};
        startServer();
        // The language is answered once before the loop, so every later launch skips the dialog.
        new Phone().launch().tap("ENGLISH");
        for (String[] loginCase : cases) {
            server.stop();
            // IsOTPLogin is forced false in the other three cases, so only that case's flag is set
            // true by the overrides.
            startServer("config.IsOTPLogin=" + loginCase[0].equals("IsOTPLogin"), "config." + loginCase[0] + "=true",
                    "config.IsOfferApplicable=false", "config.TollFreeNo=1800 111 2222");
            new UserDetail().insertUser(new UserDetail("user1", "9876543210", "", "", "1", "0", "0", "0", "", "", "", ""));
            // A new login type wipes the users, so the verified user is asked to register again.
            assertEquals(Mobile_Verification.class, new Phone().launch().foreground().getClass());
            assertEquals(loginCase[0], new LoginType().loadActiveLoginType());

            // The user is inserted again after the wipe; with the login type now unchanged, the
            // second launch routes by the case's flag, so IsClientIDLogin leads to ClientIDLogin.
            new UserDetail().insertUser(new UserDetail("user1", "9876543210", "", "", "1", "0", "0", "0", "", "", "", ""));
            assertEquals(loginCase[1], new Phone().launch().foreground().getClass().getSimpleName());
        }
        // The offer flag and the toll-free number come from the overrides sent in every case. The
        // mobile number length and the product count are not among those overrides.
        assertEquals(false, CommonUtils.isOfferApplicable);
        assertEquals("1800 111 2222", new LoginType().loadTollFreeNo());
        assertEquals("10", CommonUtils.mobileNoLen);
        assertEquals(4, new ProductDetail().getProductList().size());
    }
}
