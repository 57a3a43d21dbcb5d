package com.norvebex.start;

import com.norvebex.stubs.BankServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.nio.file.Path;
import java.util.UUID;

/**
 * The start: starts the server stand-in on a free loopback port with fresh keys, hands the same
 * keys to the native-lib stand-in, and runs the app on the Robolectric phone (StartSession), which
 * reads commands from the file given as argument or from standard input.
 */
public class Start {

    /** Random keys for the native-lib stand-in, unless they are already set. */
    public static void installKeys() {
        for (String name : new String[]{"native-lib.databaseKey", "native-lib.clientId", "native-lib.secretKey"}) {
            if (System.getProperty(name) == null) {
                System.setProperty(name, UUID.randomUUID().toString().replace("-", ""));
            }
        }
    }

    public static void main(String[] args) throws Exception {
        installKeys();
        BankServer server = BankServer.start(0, System.getProperty("native-lib.clientId"),
                System.getProperty("native-lib.secretKey"), Path.of(System.getProperty("bank.data", "stubs/server/bank-data.txt")));
        System.setProperty("registration.url", System.getProperty("registration.url", server.registrationUrl()));
        System.setProperty("start.commands", args.length > 0 ? args[0] : "-");
        Result result = JUnitCore.runClasses(StartSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("! " + failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
