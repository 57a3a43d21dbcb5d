/*
 * Drives the app through Phone taps and typing against a server started by AppTest.startServer,
 * whose setting lines choose which login follows OTP verification. Each test makes mistakes first,
 * checks the error text, dismisses it with OK, then retries with good input and asserts the
 * foreground activity or the stored UserDetail. OTP codes are read from the printed SMS with
 * lastOtp, so startServer must run before any OTP is sent.
 */
package com.norvebex.clan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.norvebex.clan.AppTest;
import com.norvebex.clan.api.ApiClient;
import com.norvebex.clan.api.ApiSecurity;
import com.norvebex.clan.data_models.UserDetail;
import com.norvebex.start.Phone;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Jobs 4-9 and 11: mobile registration, OTP, user id and password, MPIN, client id, logout,
 * session timeout and the rooted-device block.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends AppTest {

    @Test
    public void mobileNumberMustHaveTheConfiguredLengthAndBeKnown() throws Exception {
        startServer();
        Phone phone = new Phone().launch();
        phone.tap("ENGLISH");
        // Five digits, which must fail the length check.
        phone.type("input_mobile_number", "98765");
        phone.tap("send_otp");
        shows(phone, "Please enter a valid mobile number");
        phone.tap("OK");

        // Ten digits pass the length check, but this number is not in the server's data.
        phone.type("input_mobile_number", "9000000000");
        phone.tap("send_otp");
        shows(phone, "This mobile number is not registered with us");
        phone.tap("OK");

        phone.type("input_mobile_number", "9876543210");
        phone.tap("send_otp");
        assertEquals(Otp_verify.class, phone.foreground().getClass());
        // Sending the OTP already stores the customer's name locally.
        assertEquals("Asha Verma", new UserDetail().loadUser().getName());
    }

    @Test
    public void otpIsCheckedAndOpensTheDashboard() throws Exception {
        startServer();
        Phone phone = new Phone().launch();
        phone.tap("ENGLISH");
        phone.type("input_mobile_number", "9876543210");
        phone.tap("send_otp");
        String otp = lastOtp();
        // Picks a code that cannot equal the real one: 000000, or 111111 if the real code happens
        // to be 000000.
        phone.type("input_otp", otp.equals("000000") ? "111111" : "000000");
        phone.tap("submit_otp");
        shows(phone, "Invalid OTP");
        phone.tap("OK");

        phone.type("input_otp", otp);
        phone.tap("submit_otp");
        assertEquals(DashBoard.class, phone.foreground().getClass());
        UserDetail user = new UserDetail().loadUser();
        // "1" marks the OTP as verified, and a session id is stored.
        assertEquals("1", user.getOtpVerified());
        assertNotEquals("", user.getSessionId());
    }

    @Test
    public void userIdRegistrationIsValidatedThenPasswordLogsIn() throws Exception {
        // These lines replace the matching lines of the server data, so OTP login is off and user
        // id login is on, and sign-up leads to the registration screen.
        startServer("config.IsOTPLogin=false", "config.IsUserIDLogin=true");
        Phone phone = signUp("9876543210");
        assertEquals(RegistrationActivity.class, phone.foreground().getClass());
        phone.type("input_user_name", "asha");
        phone.type("input_new_password", "Pass@1234");
        phone.tap("btn_register");
        // "asha" has 4 characters, below the minimum of 6.
        shows(phone, "User ID must have at least 6 characters");
        phone.tap("OK");
        phone.type("input_user_name", "asha<01");
        // "asha<01" has 7 characters and passes; "password1" has no capital letter and no special
        // character, so the password rule fails.
        phone.type("input_new_password", "password1");
        phone.tap("btn_register");
        shows(phone, "Password should contain at least 1 capital letter 1 number and 1 special character");
        phone.tap("OK");
        phone.type("input_new_password", "Pass@1234");
        phone.tap("btn_register");
        assertEquals(LoginActivity.class, phone.foreground().getClass());

        phone.type("input_login_id", "asha<01");
        // Same user id with a wrong password.
        phone.type("input_password", "Wrong@1234");
        phone.tap("btn_login");
        shows(phone, "Invalid user id or password");
        phone.tap("OK");
        phone.type("input_password", "Pass@1234");
        phone.tap("btn_login");
        assertEquals(DashBoard.class, phone.foreground().getClass());
    }

    @Test
    public void mpinIsCreatedConfirmedAndChecked() throws Exception {
        startServer("config.IsOTPLogin=false", "config.IsMPINLogin=true");
        Phone phone = signUp("9876543210");
        assertEquals(CreateMpinActivity.class, phone.foreground().getClass());
        phone.type("input_mpin", "1234");
        // Mismatched confirmation, 1234 against 4321.
        phone.type("input_confirm_mpin", "4321");
        phone.tap("btn_create_mpin");
        shows(phone, "MPIN and confirm MPIN do not match");
        phone.tap("OK");
        phone.type("input_confirm_mpin", "1234");
        phone.tap("btn_create_mpin");
        assertEquals(Verify_mPinActivity.class, phone.foreground().getClass());

        phone.type("input_mpin", "9999");
        phone.tap("btn_verify_mpin");
        shows(phone, "Invalid MPIN");
        phone.tap("OK");
        phone.type("input_mpin", "1234");
        phone.tap("btn_verify_mpin");
        assertEquals(DashBoard.class, phone.foreground().getClass());
    }

    @Test
    public void forgottenMpinIsReplacedAfterANewOtp() throws Exception {
        startServer("config.IsOTPLogin=false", "config.IsMPINLogin=true");
        Phone phone = signUp("9876543210");
        phone.type("input_mpin", "1234");
        phone.type("input_confirm_mpin", "1234");
        phone.tap("btn_create_mpin");
        phone.tap("btn_forgot_mpin");
        assertEquals(Mobile_Verification.class, phone.foreground().getClass());
        // The forgot-MPIN screen opens with the registered number already filled in.
        shows(phone, "input_mobile_number: 9876543210");
        phone.tap("send_otp");
        phone.type("input_otp", lastOtp());
        phone.tap("submit_otp");
        phone.type("input_mpin", "5678");
        phone.type("input_confirm_mpin", "5678");
        phone.tap("btn_create_mpin");

        // After replacement the old MPIN 1234 is refused and only 5678 opens the dashboard.
        phone.type("input_mpin", "1234");
        phone.tap("btn_verify_mpin");
        shows(phone, "Invalid MPIN");
        phone.tap("OK");
        phone.type("input_mpin", "5678");
        phone.tap("btn_verify_mpin");
        assertEquals(DashBoard.class, phone.foreground().getClass());
    }

    @Test
    public void clientIdMustBeTheCustomersOwn() throws Exception {
        startServer("config.IsOTPLogin=false", "config.IsClientIDLogin=true");
        Phone phone = signUp("9876543210");
        assertEquals(ClientIDLogin.class, phone.foreground().getClass());
        // CL1002 is not this customer's client id.
        phone.type("input_client_id", "CL1002");
        phone.tap("submit_client_id");
        shows(phone, "Invalid client id");
        phone.tap("OK");

        // A reply whose Response is not XML gets the generic error.
        HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbled.createContext("/", exchange -> {
            // The bytes are a quoted JSON string; unwrapped it reads {"Response":"none"}, and
            // "none" is not XML.
            byte[] reply = "\"{\\\"Response\\\":\\\"none\\\"}\"".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        garbled.start();
        // The registration URL's replies are not signed, so this one is taken as it comes.
        ApiClient.productionUrl = ApiClient.baseUrl = ApiSecurity.defaultEndpoint = "http://127.0.0.1:" + garbled.getAddress().getPort() + "/";
        phone.tap("submit_client_id");
        garbled.stop(0);
        shows(phone, "Invalid response from Server");
        phone.tap("OK");
        // Points the bank calls back at the test server, so the next submit reaches real data
        // again.
        ApiClient.baseUrl = ApiSecurity.defaultEndpoint = server.bankUrl();
        phone.type("input_client_id", "CL1001");
        phone.tap("submit_client_id");
        assertEquals(DashBoard.class, phone.foreground().getClass());
    }

    @Test
    public void logoutAndTimeoutEndTheSession() throws Exception {
        startServer();
        Phone phone = signUp("9876543210");
        phone.tap("action_logout");
        shows(phone, "Do you want to log out?");
        // Logging out needs confirmation; Yes clears the session id and returns to mobile
        // verification.
        phone.tap("Yes");
        assertEquals(Mobile_Verification.class, phone.foreground().getClass());
        assertEquals("", new UserDetail().loadUser().getSessionId());

        verifyMobile(phone, "9876543210");
        assertEquals(DashBoard.class, phone.foreground().getClass());
        // Still on the dashboard after 290 idle seconds, but logged out after 300, so the timeout
        // falls between the two.
        phone.waitSeconds(290);
        assertEquals(DashBoard.class, phone.foreground().getClass());
        phone.waitSeconds(10);
        shows(phone, "toast Session Time OUT");
        assertEquals(Mobile_Verification.class, phone.foreground().getClass());
        assertEquals("", new UserDetail().loadUser().getSessionId());
    }

    @Test
    public void rootedDeviceIsBlocked() throws Exception {
        startServer();
        // The build tags now contain test-keys, which RootUtil.isDeviceRooted treats as rooted;
        // they are set before launch.
        ShadowBuild.setTags("release-keys,test-keys");
        Phone phone = new Phone().launch();
        shows(phone, "This app cannot be used on a rooted device.");
        phone.tap("btn_dialog_ok");
        // After OK the app closes and nothing else is on screen.
        assertEquals("(the app is closed)\n", phone.screen());
    }
}
