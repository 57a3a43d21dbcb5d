package com.norvebex.clan.api;

import android.util.Log;

import com.norvebex.clan.data_models.BankDetail;
import com.norvebex.clan.utils.AppLogger;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.TlsVersion;
import okhttp3.b0;
import okhttp3.c0;
import okhttp3.g;
import okhttp3.k;
import okhttp3.u;
import okhttp3.x;
import okhttp3.z;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    public static Integer logLevel = 1, maxRetries = 3;
    public static Integer connectTimeout = 5;
    public static String baseUrl = "", productionUrl = "https://register.service.example/MBSConnectREG/frmmbs.aspx",
            fallbackUrl = "https://register1.service.example/MBSConnectREG/frmmbs.aspx";
    private final static String TAG = BankDetail.class.getSimpleName();

    static {
        // TLS connection spec; it is built but never attached to the client
        k.a specBuilder = new k.a(k.f);
        specBuilder.g(TlsVersion.TLS_1_0, TlsVersion.TLS_1_2);
        specBuilder.a();
        specBuilder.b();
    }

    public static ApiInterface createApi() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .client(buildClient(baseUrl))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

    private static x buildClient(String baseUrl) {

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

        x.b okHttpClient = new x.b()
                .j(3L, TimeUnit.MINUTES)
                .d(3L, TimeUnit.MINUTES).l(3L, TimeUnit.MINUTES);

        if (!baseUrl.contains(productionUrl) && !baseUrl.contains(fallbackUrl)) {
            // Verifies the "kerb" HMAC header against the response body; a mismatch yields an error response
            okHttpClient.a(new u() {
                @Override
                public b0 a(u.a chain) throws IOException {

                    String auth, clientID, duplicateSalt, responseSalt;
                    z request = chain.request();
                    auth = request.c("Authorization");
                    String[] s = auth.split(":");
                    clientID = s[s.length - 3];
                    duplicateSalt = ApiSecurity.secretKey + clientID;
                    b0 response = chain.c(request);
                    responseSalt = response.H("kerb");

                    if (response.a() != null) {
                        String strBody = response.a().string();
                        if (ApiSecurity.verifyResponseHash(responseSalt, strBody, duplicateSalt)) {

                            b0.a builder = response.T();
                            builder.b(c0.create(response.a().contentType(), strBody));
                            response = builder.c();

                        } else {

                            b0.a builder = response.T();
                            builder.b(c0.create(response.a().contentType(), "\"{\\\"Response\\\":\\\"<Response>\n" +
                                    "  <Status>0</Status>\n" +
                                    "  <ErrMsg>Response Tampered</ErrMsg>\n" +
                                    "</Response>\\\"}\""));
                            response = builder.c();
                        }

                    } else {
                        Log.d(TAG, "Null Body Response");
                    }
                    return response;
                }
            });
        }

        if (protocol.equals("https")) {

            if (AppLogger.debugMode)
                Log.d(TAG, "protocol inside Retrofit= " + protocol);

            if (ApiSecurity.pinHash != null && ApiSecurity.pinHash.length() > 0) {

                if (AppLogger.debugMode)
                    Log.d(TAG, "protocol inside Pin Value= " + ApiSecurity.pinHash);

                g.a certificatePinner = new g.a();
                certificatePinner.a(host, "sha256/" + ApiSecurity.pinHash);
                okHttpClient.c(certificatePinner.b());
            }
        } else {
            if (AppLogger.debugMode)
                Log.d(TAG, "protocol inside Retrofit= " + protocol);
        }
        return okHttpClient.b();
    }

}
