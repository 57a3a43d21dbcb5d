/*
 * Holds the shared client settings in static fields, along with the crypto and formatting helpers
 * that surround each request. buildAuthHeader signs an MD5 digest of the request content with
 * HMAC-SHA256 under secretKey and packs the result with a fresh nonce and timestamp. ApiClient's
 * interceptor later checks responses with verifyResponseHash, keyed by secretKey plus that nonce.
 * encryptPayload, buildXmlRequest and buildJsonEnvelope shape request bodies, and clientId and
 * secretKey have to be set before signing, since toBytes dereferences the key.
 */
package com.norvebex.clan.api;

import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.norvebex.clan.utils.AppLogger;
import com.norvebex.clan.utils.NameValuePair;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlSerializer;

public class ApiSecurity {
    /**
     * apiVersion is the last field of every auth header; pinHash, when non-empty, is the
     * certificate pin ApiClient applies to https hosts.
     */
    public static String clientId, secretKey, apiVersion = "3.1", pinHash = "",
            endpointUrl = "", defaultEndpoint = "", customerId, databaseKey,
            appVersion = "1.0.06", sessionTimeout = "30", isSessionAgeReq = "0",
            bankId, url2, isBankRegistered, bankUrl, configVersion, url1;
    private static final String TAG = ApiSecurity.class.getSimpleName();

    public static boolean verifyResponseHash(String clientHash, String text, String secretKey) {

        String response, serverHash;
        boolean flag = false;
        // The body arrives as a quoted JSON string, so its outer characters and every backslash
        // are dropped before hashing: "{\"S\":1}" becomes {"S":1}. A body shorter than two
        // characters makes substring throw, outside the try.
        response = text.substring(1, text.length() - 1);
        final String pattern = "\\";
        response = response.replaceAll(Pattern.quote(pattern), "");
        response = response.trim();

        if (AppLogger.debugMode)
            Log.d(TAG, "Final Response: " + response);

        // The parameter holds the header value the server sent; it is kept here because the
        // variable is reused for the locally computed hash.
        serverHash = clientHash;

        byte[] byte_secretKey = toBytes(secretKey);
        try {

            Mac hmac;
            hmac = Mac.getInstance("HmacSHA256");
            final SecretKeySpec secretKeySpec;
            secretKeySpec = new SecretKeySpec(byte_secretKey, "HmacSHA256");
            hmac.init(secretKeySpec);
            byte[] hashBytes = hmac.doFinal(response.getBytes(StandardCharsets.UTF_8));
            clientHash = Base64.encodeToString(hashBytes, Base64.NO_WRAP);
            if (AppLogger.debugMode)
                Log.d(TAG, "Response Hash : " + clientHash);
            if (AppLogger.debugMode)
                Log.d(TAG, "Server Hash : " + serverHash);
            // A missing header leaves serverHash null; equals then throws, the catch swallows it
            // and the method returns false, as it does for any crypto failure.
            flag = serverHash.equals(clientHash);

        } catch (Exception e) {
        }

        return flag;
    }


    /**
     * Writes <XmlName><name>value</name>...</XmlName> with children in list order and no XML
     * declaration, since startDocument is never called; the serializer escapes markup characters
     * in values, and an empty list gives just the root element.
     */
    public static String buildXmlRequest(String XmlName, List<NameValuePair> info) {

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);

            serializer.startTag("", XmlName);

            if (info.size() > 0) {
                for (int i = 0; i < info.size(); i++) {
                    serializer.startTag("", info.get(i).getName());
                    serializer.text(info.get(i).getValue());
                    serializer.endTag("", info.get(i).getName());
                }
            }

            System.out.println(writer.toString());

            serializer.endTag("", XmlName);
            serializer.endDocument();
            // Brackets inside values stay escaped, as character references, so that the callers'
            // turning of "&lt;" and "&gt;" back into brackets cannot make them markup.
            return writer.toString().replace("&lt;", "&#60;").replace("&gt;", "&#62;");
        } catch (Exception e) {
            AppLogger.getInstance().logError(e.getMessage(), TAG);
            // Any serializer failure is logged and rethrown unchecked, so callers get an exception
            // rather than partial XML.
            throw new RuntimeException(e);
        }
    }

    /**
     * Epoch time does not depend on the time zone; integer division drops the milliseconds, e.g.
     * 1700000000999 ms gives 1700000000 seconds.
     */
    public static long currentUnixTime() {
        Calendar calendar = Calendar.getInstance(
                TimeZone.getTimeZone("UTC")
        );
        long millis = calendar.getTimeInMillis();
        return millis / 1000;
    }


    public static String encryptPayload(String secretKey, String payload) {

        // An empty payload comes back unchanged, unencrypted.
        if (payload.equalsIgnoreCase(""))
            return payload;

        try {
            byte[] secretKeyBytes = secretKey.getBytes("UTF-16LE");

            // The AES key is the 32-byte SHA-256 digest of the secret's UTF-16LE bytes, so the
            // cipher runs as AES-256 whatever the secret's length; the payload is encoded as
            // UTF-16LE too.
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA256").digest(secretKeyBytes), 32);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec iv = new IvParameterSpec(new byte[16]);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            byte[] encryptedText = cipher.doFinal(payload.getBytes("UTF-16LE"));
            // NO_WRAP keeps the Base64 on one line so it can sit inside buildJsonEnvelope's
            // string. If any step throws, payload was never reassigned and the plain text is
            // returned.
            payload = Base64.encodeToString(encryptedText, Base64.NO_WRAP);
        } catch (Exception ex) {
        }

        return payload;
    }

    public static String buildJsonEnvelope(String method, String payload) {
        // Nothing is escaped, so method and payload must hold no quote or backslash; the Base64
        // output of encryptPayload uses only letters, digits, "+", "/" and "=", which fits.
        return "{\"Method\":\"" + method + "\",\"Parameters\":\"" + payload + "\"}";
    }

    public static String buildAuthHeader(String content) {
        long unixTime;
        String requestTimeStamp;
        String requestContentBase64String = "";
        String requestUri;
        String requestSignatureBase64String;
        String nonce;
        String auth = "";

        unixTime = currentUnixTime();
        if (AppLogger.debugMode)
            Log.d(TAG, "unixTime.  seconds.........." + unixTime);
        requestTimeStamp = String.valueOf(unixTime);

        if (AppLogger.debugMode)
            Log.d(TAG, "requestTimeStamp.........." + requestTimeStamp);


        UUID uuid = UUID.randomUUID();
        String randomUUIDString = uuid.toString();
        if (AppLogger.debugMode)
            Log.d(TAG, "Random UUID String = " + randomUUIDString);

        if (AppLogger.debugMode) {
            Log.d(TAG, "Random UUID String = " + randomUUIDString);
            Log.d(TAG, "UUID version       = " + uuid.version());
            Log.d(TAG, "UUID variant       = " + uuid.variant());
        }

        // Removing the dashes leaves 32 hex characters, a fresh value for each call, which
        // ApiClient's interceptor later folds into the key for checking the response.
        nonce = randomUUIDString.replace("-", "");
        Log.d(TAG, "Random UUID after replace = " + nonce);
        byte[] payload = toBytes(content);

        if (AppLogger.debugMode) {
            Log.d(TAG, "payload = " + Arrays.toString(payload));
        }

        if (AppLogger.debugMode) {
            Log.d(TAG, "payload length = " + payload.length);
        }

        try {


            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The content is hashed as MD5 of toBytes(content), 16 bytes that Base64 turns into 24
            // characters.
            byte[] checkSum = md5.digest(payload);

            if (AppLogger.debugMode) {
                Log.d(TAG, "payload length = " + Arrays.toString(checkSum));
            }

            requestContentBase64String = Base64.encodeToString(checkSum, Base64.NO_WRAP);

            if (AppLogger.debugMode) {
                Log.d(TAG, "requestContentBase64String = " + requestContentBase64String);
            }

            requestUri = URLEncoder.encode(endpointUrl, "UTF-8");

            byte[] byte_secretKey = toBytes(secretKey);

            // generate the signature
            String signatureRawData = clientId + "POST" + requestTimeStamp + nonce + requestContentBase64String;
            if (AppLogger.debugMode) {
                Log.d(TAG, "signatureRawData = " + signatureRawData);
            }

            // The signed string joins clientId, the fixed word "POST", the timestamp, the nonce
            // and the content hash with no separators, e.g. "c1POST1700000000" followed by the
            // nonce and the hash.
            byte[] signatureBytes = signatureRawData.getBytes("UTF-8");


            Mac hmac;
            hmac = Mac.getInstance("HmacSHA256");
            final SecretKeySpec secretKeySpec;
            secretKeySpec = new SecretKeySpec(byte_secretKey, "HmacSHA256");
            hmac.init(secretKeySpec);
            signatureBytes = hmac.doFinal(signatureBytes);
            requestSignatureBase64String = Base64.encodeToString(signatureBytes, Base64.NO_WRAP);
            if (AppLogger.debugMode)
                Log.d(TAG, "requestSignatureBase64String = " + requestSignatureBase64String);
            // The result looks like clientId:signature:nonce:timestamp:apiVersion, e.g. "c1:<44
            // Base64 chars>:<32 hex>:1700000000:3.1", since a 32-byte HMAC is 44 Base64
            // characters.
            auth = clientId + ":" + requestSignatureBase64String + ":" + nonce + ":" + requestTimeStamp + ":" + apiVersion;

            if (AppLogger.debugMode)
                Log.d(TAG, "auth = " + auth);

            return auth;

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException | InvalidKeyException e) {

            AppLogger.getInstance().logError(e.getMessage(), TAG);
        }

        // On a crypto or encoding failure the error is logged and an empty string is returned, so
        // the request carries no usable header.
        return auth;
    }

    /**
     * Each char keeps only its low 8 bits, so ASCII maps byte for byte but '€' (U+20AC) becomes
     * 0xAC; the array length equals the char count.
     */
    public static byte[] toBytes(String s) {
        byte[] bytes = new byte[s.length()];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) s.charAt(i);
        return bytes;
    }

}
