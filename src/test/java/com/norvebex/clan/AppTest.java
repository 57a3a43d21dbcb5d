package com.norvebex.clan;

import static org.junit.Assert.assertTrue;

import com.norvebex.start.Phone;
import com.norvebex.stubs.BankServer;

import org.junit.After;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the server stand-in with the keys the phone gave the native-lib stand-in, on its data file
 * with each given "key=value" in place of that key's line, and reads the SMS it prints.
 */
public abstract class AppTest {

    private static final PrintStream CONSOLE = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    protected BankServer server;

    /** The screen, after checking that it shows each of the texts. */
    protected static String shows(Phone phone, String... texts) {
        String screen = phone.screen();
        for (String text : texts) {
            assertTrue(text + " in\n" + screen, screen.contains(text));
        }
        return screen;
    }

    /** The code of the newest OTP message. */
    protected String lastOtp() {
        Matcher sms = Pattern.compile("sms to \\d+: (\\d{6}) ").matcher(printed.toString());
        String otp = null;
        while (sms.find()) {
            otp = sms.group(1);
        }
        return otp;
    }

    /** A new customer's first start: language, mobile number, and the OTP from the SMS. */
    protected Phone signUp(String mobile) {
        Phone phone = new Phone().launch();
        phone.tap("ENGLISH");
        verifyMobile(phone, mobile);
        return phone;
    }

    /** The mobile number, then the OTP from the SMS. */
    protected void verifyMobile(Phone phone, String mobile) {
        phone.type("input_mobile_number", mobile);
        phone.tap("send_otp");
        phone.type("input_otp", lastOtp());
        phone.tap("submit_otp");
    }

    protected BankServer startServer(String... settings) throws IOException {
        String data = Files.readString(Path.of("stubs/server/bank-data.txt"));
        for (String setting : settings) {
            data = data.replaceAll("(?m)^" + Pattern.quote(setting.split("=")[0]) + "=.*$", Matcher.quoteReplacement(setting));
        }
        Path file = Files.createTempFile("bank-data", ".txt");
        Files.writeString(file, data);
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                CONSOLE.write(b);
                printed.write(b);
            }
        }, true));
        server = BankServer.start(0, System.getProperty("native-lib.clientId"),
                System.getProperty("native-lib.secretKey"), file);
        System.setProperty("registration.url", server.registrationUrl());
        return server;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        System.setOut(CONSOLE);
        System.clearProperty("registration.url");
        System.clearProperty("registration.fallback.url");
    }
}
