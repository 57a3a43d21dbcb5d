/*
 * Builds the Retrofit service used for every ApiInterface call from whatever baseUrl holds when
 * createApi runs, and each call makes a fresh OkHttp client. The client gets three-minute
 * timeouts, and its extra checks depend on the URL. For a base URL that contains neither
 * productionUrl nor fallbackUrl, an interceptor recomputes an HMAC of each response body through
 * ApiSecurity.verifyResponseHash. When that HMAC does not match the "kerb" header, the body is
 * replaced with an error result. For https URLs, a non-empty ApiSecurity.pinHash also pins the
 * host's certificate.
 */
package com.norvebex.clan.api;

import android.util.Log;

import com.norvebex.clan.data_models.BankDetail;
import com.norvebex.clan.utils.AppLogger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.TlsVersion;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    public static Integer logLevel = 1, maxRetries = 3;
    public static Integer loanCardRetries = 5;
    /**
     * baseUrl starts empty and must be set to an absolute URL before createApi, since Retrofit
     * rejects a base URL it cannot parse; productionUrl and fallbackUrl are only matched by
     * substring in buildClient.
     */
    public static String baseUrl = "", productionUrl = "https://register.service.example/MBSConnectREG/frmmbs.aspx",
            fallbackUrl = "https://register1.service.example/MBSConnectREG/frmmbs.aspx";
    private final static String TAG = BankDetail.class.getSimpleName();

    static {
        // TLS connection spec; it is built but never attached to the client
        ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        specBuilder.tlsVersions(TlsVersion.TLS_1_0, TlsVersion.TLS_1_2);
        specBuilder.allEnabledCipherSuites();
        specBuilder.build();
    }

    public static ApiInterface createApi() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .client(buildClient(baseUrl))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

    private static OkHttpClient buildClient(String baseUrl) {

        // These defaults hold when baseUrl cannot be parsed, because the exception is swallowed:
        // protocol stays "http", so no pin is added and only the interceptor decision below still
        // applies.
        URL url = null;
        String protocol = "http", host = "";
        try {
            url = new URL(baseUrl);
            if (AppLogger.debugMode) {
                Log.d(TAG, "Original Url = " + baseUrl);
                Log.d(TAG, "protocol = " + url.getProtocol());
                Log.d(TAG, "authority = " + url.getAuthority());
                Log.d(TAG, "host = " + url.getHost());
                Log.d(TAG, "port = " + url.getPort());
                Log.d(TAG, "path = " + url.getPath());
                Log.d(TAG, "query = " + url.getQuery());
                Log.d(TAG, "filename = " + url.getFile());
                Log.d(TAG, "ref = " + url.getRef());
            }
            protocol = url.getProtocol();
            host = url.getHost();
        } catch (MalformedURLException e) {
        }

        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                .readTimeout(3L, TimeUnit.MINUTES)
                .connectTimeout(3L, TimeUnit.MINUTES).writeTimeout(3L, TimeUnit.MINUTES);

        // Substring test: a baseUrl equal to productionUrl, or containing it, skips the hash
        // check, while any other address gets it.
        if (!baseUrl.contains(productionUrl) && !baseUrl.contains(fallbackUrl)) {
            // Verifies the "kerb" HMAC header against the response body; a mismatch yields an error response
            okHttpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {

                    String auth, clientID, hashKey, responseHash;
                    Request request = chain.request();
                    auth = request.header("Authorization");
                    // Counting from the end, for a header built by ApiSecurity.buildAuthHeader as
                    // clientId:signature:nonce:timestamp:version, index length - 3 is the nonce,
                    // so the key is secretKey followed by that request's nonce, even if clientId
                    // itself holds colons.
                    String[] authParts = auth.split(":");
                    clientID = authParts[authParts.length - 3];
                    hashKey = ApiSecurity.secretKey + clientID;
                    Response response = chain.proceed(request);
                    responseHash = response.header("kerb");

                    if (response.body() != null) {
                        // string() reads the body stream once and closes it, so the body is
                        // rebuilt from strBody in both branches; without that, callers would get
                        // an already consumed body.
                        String strBody = response.body().string();
                        if (ApiSecurity.verifyResponseHash(responseHash, strBody, hashKey)) {

                            Response.Builder builder = response.newBuilder();
                            builder.body(ResponseBody.create(response.body().contentType(), strBody));
                            response = builder.build();

                        } else {

                            Response.Builder builder = response.newBuilder();
                            // The replacement is a JSON string wrapping an XML Response with
                            // Status 0, so callers get a failed result in place of the body that
                            // failed the check.
                            builder.body(ResponseBody.create(response.body().contentType(), "\"{\\\"Response\\\":\\\"<Response>\n" +
                                    "  <Status>0</Status>\n" +
                                    "  <ErrMsg>Response Tampered</ErrMsg>\n" +
                                    "</Response>\\\"}\""));
                            response = builder.build();
                        }

                    } else {
                        Log.d(TAG, "Null Body Response");
                    }
                    return response;
                }
            });
        }

        // Pinning needs TLS, so it is set only for https and only when a pin hash was supplied;
        // the "sha256/" prefix is the format CertificatePinner expects for the pinned host.
        if (protocol.equals("https")) {

            if (AppLogger.debugMode)
                Log.d(TAG, "protocol inside Retrofit= " + protocol);

            if (ApiSecurity.pinHash != null && ApiSecurity.pinHash.length() > 0) {

                if (AppLogger.debugMode)
                    Log.d(TAG, "protocol inside Pin Value= " + ApiSecurity.pinHash);

                CertificatePinner.Builder certificatePinner = new CertificatePinner.Builder();
                certificatePinner.add(host, "sha256/" + ApiSecurity.pinHash);
                okHttpClient.certificatePinner(certificatePinner.build());
            }
        } else {
            if (AppLogger.debugMode)
                Log.d(TAG, "protocol inside Retrofit= " + protocol);
        }
        return okHttpClient.build();
    }

}
