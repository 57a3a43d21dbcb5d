/*
 * Tests the signed request and reply protocol end to end against the local test server.
 * configRequest builds a CustAppConfig body, and post sends it through ApiClient after pointing
 * the static ApiClient.baseUrl at the given URL. One test sends a correctly signed body and then
 * the same header with an altered body. The other puts a relay between app and bank that changes
 * the reply's status but keeps the bank's kerb header, and expects the app to flag the reply.
 */
package com.norvebex.clan.api;

import static org.junit.Assert.assertTrue;

import com.norvebex.clan.AppTest;
import com.norvebex.clan.utils.ApiKeys;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The protocol rules every job rests on: the server refuses a badly signed request, and the app
 * refuses a reply whose signature does not match its body.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends AppTest {

    private static String configRequest() {
        // The body is an XML request with no parameters wrapped in the JSON envelope. The
        // Authorization header is computed over this exact string, so any later change to it must
        // break the signature.
        return ApiSecurity.buildJsonEnvelope("CustAppConfig", ApiSecurity.buildXmlRequest("CustAppConfig", new ArrayList<>()));
    }

    private static String post(String url, String auth, String body) throws Exception {
        // baseUrl is static and is set before createApi so the client it builds targets this URL;
        // the URL is also passed as the call's own argument.
        ApiClient.baseUrl = url;
        return ApiClient.createApi().CustAppConfig(auth, url, body).execute().body();
    }

    @Test
    public void serverRefusesABadlySignedRequest() throws Exception {
        startServer();
        String body = configRequest();
        // The header value is the API key, a space, then the signature that buildAuthHeader
        // computes over the body.
        String auth = ApiKeys.apiKey + " " + ApiSecurity.buildAuthHeader(body);
        // Status 1 in the reply marks an accepted request.
        assertTrue(post(server.bankUrl(), auth, body).contains("<Status>1</Status>"));

        // A raw connection bypasses ApiClient, so the body can be changed after signing while the
        // old header is kept.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.bankUrl()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", auth);
        try (OutputStream out = connection.getOutputStream()) {
            // Renaming the method inside the body changes its bytes, so the header signed for the
            // original no longer matches and the server answers with status 0.
            out.write(body.replace("CustAppConfig", "CustAppProfile").getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(reply, reply.contains("<Status>0</Status><ErrMsg>Invalid request signature</ErrMsg>"));
    }

    @Test
    public void appRefusesATamperedReply() throws Exception {
        startServer();
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer tamperer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tamperer.createContext("/bank", exchange -> {
            // The bank's real reply with its kerb header, and the status changed on the way.
            HttpURLConnection real = (HttpURLConnection) new URL(server.bankUrl()).openConnection();
            real.setDoOutput(true);
            // The app's Authorization header is forwarded unchanged, so the bank accepts the
            // relayed request and signs its genuine reply.
            real.setRequestProperty("Authorization", exchange.getRequestHeaders().getFirst("Authorization"));
            try (OutputStream out = real.getOutputStream()) {
                out.write(exchange.getRequestBody().readAllBytes());
            }
            byte[] reply = new String(real.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
                    .replace("<Status>1</Status>", "<Status>0</Status>").getBytes(StandardCharsets.UTF_8);
            // The kerb header is copied from the genuine reply, so it still signs the original
            // body, not the altered one the app receives.
            exchange.getResponseHeaders().set("kerb", real.getHeaderField("kerb"));
            // The length is taken from the altered bytes; the body is written in full and the
            // exchange is closed.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        tamperer.start();
        try {
            String body = configRequest();
            String url = "http://127.0.0.1:" + tamperer.getAddress().getPort() + "/bank";
            String reply = post(url, ApiKeys.apiKey + " " + ApiSecurity.buildAuthHeader(body), body);
            // Rather than the bank's reply, the body returned through ApiClient is expected to
            // carry "Response Tampered".
            assertTrue(reply, reply.contains("Response Tampered"));
        } finally {
            // stop(0) runs in finally so the relay's port is released even when the assertion
            // fails.
            tamperer.stop(0);
        }
    }
}
