/*
 * Carries out a command session as one Robolectric test: commands come from the file named by
 * start.commands, or from standard input when it is a dash, and each drives the Phone launched
 * first. Each command is echoed after a > and errors print with a leading ! without failing the
 * test, so one bad command does not end the session.
 */
package com.norvebex.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * Runs inside Robolectric for Start: launches the app, then carries out one command a line and
 * lets the app settle after each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {

    @Test
    public void run() throws Exception {
        String source = System.getProperty("start.commands", "-");
        BufferedReader in = new BufferedReader(source.equals("-")
                ? new InputStreamReader(System.in) : new FileReader(source));
        Phone phone = new Phone().launch();
        System.out.println("ready");
        String line;
        while ((line = in.readLine()) != null) {
            // At most three words, so the text given to type keeps its spaces.
            String[] words = line.trim().split("\\s+", 3);
            // Blank lines and lines starting with # are skipped.
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "screen": System.out.print(phone.screen()); break;
                    // tap, hold and push take the rest of the line after the command word, so a
                    // text with spaces works.
                    case "tap": phone.tap(line.trim().substring(4).trim()); break;
                    case "hold": phone.hold(line.trim().substring(5).trim()); break;
                    case "type": phone.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "pick": phone.pick(words[1], Integer.parseInt(words[2])); break;
                    case "menu": phone.menu(words[1]); break;
                    case "back": phone.back(); break;
                    case "upi": phone.upi(words[1]); break;
                    case "push": phone.push(line.trim().substring(4).trim()); break;
                    case "wait": phone.waitSeconds(Long.parseLong(words[1])); break;
                    case "shot": phone.shot(words[1]); System.out.println("saved " + words[1]); break;
                    // quit ends the test as end of input does.
                    case "quit": return;
                    default: System.out.println("! unknown command " + words[0]);
                }
            } catch (RuntimeException | LinkageError e) {
                System.out.println("! " + e);
            }
        }
    }
}
