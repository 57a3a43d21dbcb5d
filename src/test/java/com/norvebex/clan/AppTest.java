package com.norvebex.clan;

import com.norvebex.stubs.BankServer;

import org.junit.After;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the server stand-in with the keys the phone gave the native-lib stand-in, on its data file
 * with each given "key=value" in place of that key's line.
 */
public abstract class AppTest {

    protected BankServer server;

    protected BankServer startServer(String... settings) throws IOException {
        String data = Files.readString(Path.of("stubs/server/bank-data.txt"));
        for (String setting : settings) {
            data = data.replaceAll("(?m)^" + Pattern.quote(setting.split("=")[0]) + "=.*$", Matcher.quoteReplacement(setting));
        }
        Path file = Files.createTempFile("bank-data", ".txt");
        Files.writeString(file, data);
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
        System.clearProperty("registration.url");
        System.clearProperty("registration.fallback.url");
    }
}
