/*
 * Holds app-wide mutable settings as static fields, plus helpers for grouping the digits of an
 * amount, checking password strength and showing a simple alert. The Context passed to the
 * constructor is used only by showAlert.
 */
package com.norvebex.clan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norvebex.samasta.R;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Shared across the app; PaymentHistoryAdapter puts it in front of displayed amounts.
     */
    public static String currencySymbol = "";
    public static boolean isOfferApplicable = true;
    public static String clientId = "";
    public static String clientName = "";
    public  static  String mobileNoLen = "10";
    private final Context context;

    public CommonUtils(Context context) {
        this.context = context;
    }

    /**
     * Inserts commas into the integer part, first after three digits and then every precision
     * digits, and re-appends the decimal part unchanged. With precision 2, "1234567.5" becomes
     * "12,34,567.5"; with precision 3, "1234567" becomes "1,234,567". Null or empty input returns
     * "0.0".
     */
    public static String formatAmount(String amount, int precision) {
        if (amount == null || amount.equalsIgnoreCase("") || amount.length() <= 0) {
            return "0.0";
        }

        String cents = "";

        StringTokenizer tokens = new StringTokenizer(amount, ".");
        if (tokens.countTokens() > 1) {
            amount = tokens.nextToken();
            cents = tokens.nextToken();
        }

        String number = "";
        int mod = 0;

        int len = amount.length() - 1;

        // Reached when the input ends in a dot, since the tokenizer then yields a single token;
        // the dot is kept at the end of the result.
        if (amount.charAt(len) == '.') {
            len = len - 1;
            number = ".";
        }

        for (int i = len; i >= 0; i--) {
            if (mod == 3) {
                number = "," + number;
            } else {
                if (mod == 3 + precision) {
                    number = "," + number;
                    mod = 3;
                }
            }
            number = amount.charAt(i) + number;
            mod++;
        }

        number = cents.length() > 0 ? number + "." + cents : number;

        return number;
    }

    /**
     * Requires at least one digit, one uppercase letter and one of @#$%^&+=, no whitespace, and at
     * least four characters in total. A null password throws.
     */
    public boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;

        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{4,}$";

        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();

    }

    /**
     * The dialog is built and shown at once; the neutral button only dismisses it.
     */
    public void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setNeutralButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
