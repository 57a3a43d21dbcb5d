/*
 * Turns HTTP status codes and Retrofit failure throwables into short messages for the user.
 * errorMessage first looks at the type of the wrapped cause, in a fixed order. Only when no type
 * matches does it fall back to phrases in the outer throwable's message, and a throwable with
 * neither cause nor message gets "Invalid Response From Server".
 */
package com.norvebex.clan.api;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.w3c.dom.DOMException;

public class ApiErrorMessages {

    /**
     * Only 4xx gets its own text; every other code, 5xx or not, gives the same wording, e.g. 302
     * gives "302 Server not Responding".
     */
    public static String httpStatusMessage(int statusCode) {
        String message;

        if (statusCode >= 400 && statusCode <= 499)  //if 404 it will be between 4xx level
            message = statusCode + " Method not found";
        else if (statusCode >= 500 && statusCode <= 599)  //if 500 it will be between 5xx level
            message = statusCode + " Server not Responding";
        else
            message = statusCode + " Server not Responding";

        return message;
    }

    public static String errorMessage(Throwable cause) {

        String message = "Please try again after some time.";

        // A throwable with a cause is judged by the cause's class first, and by its own message
        // only when that class matches none of the tests below.
        if (cause.getCause() != null) {
            if (cause.getCause() instanceof NullPointerException) {
                message = "Invalid Response From Server";
            } else if (cause.getCause() instanceof IllegalStateException) {
                message = "Response is not Proper";
            } else if (cause.getCause() instanceof ConnectException) {
                message = "Connection Time out";
            } else if (cause.getCause() instanceof UnknownHostException) {
                message = "Please check Internet Connection";
            } else if (cause.getCause() instanceof DOMException) {
                message = "Parsing Exception";
            } else if (cause.getCause() instanceof SocketTimeoutException) {
                message = "Connection Time out";
            } else if (cause.getCause() instanceof IOException) {
                // After its subclasses above, so that each of them keeps its own message.
                message = "Connection Time out";
            } else {
                if (cause.getMessage() == null)
                    message = "Invalid Response From Server";
                else {
                    String result = cause.getMessage();
                    // "Certificate pinning failure" is the text OkHttp's CertificatePinner puts in
                    // its exception when the server certificate does not match the pin from
                    // ApiSecurity.pinHash.
                    if (cause.getMessage().contains("Certificate pinning failure"))
                        message = "Certificate is not valid";
                    else if (result.contains("Unable to resolve host")) {
                        message = "Please try again after some time.";
                    } else
                        message = "Please try again...";

                }
            }
        } else if (cause.getMessage() != null) {
            String result = cause.getMessage();
            // OkHttp reports a plain-http request refused by Android's network security policy
            // with a message containing "CLEARTEXT", which happens here when baseUrl is not https
            // and cleartext traffic is not permitted.
            if (cause.getMessage().contains("CLEARTEXT"))
                message = "Please try again... \n\n(Clear Text Traffic Not Allowed)";
            else if (cause.getMessage().contains("Certificate pinning failure"))
                message = "Certificate is not valid";
            else if (result.contains("Unable to resolve host")) {
                message = "Please try again after some time.";
            } else
                message = "Please try again...";
        } else
            message = "Invalid Response From Server";

        return message;
    }
}
