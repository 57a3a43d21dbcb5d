/*
 * Recomputes with the JDK's own crypto the values ApiSecurity produces and accepts, the same way
 * the server checks them. It covers XML request building with escaping, the HMAC-SHA256
 * Authorization header over the body's MD5, AES-CBC encryption of a payload under the shared
 * secret, and the kerb signature check on replies. The hmac helper is shared by the first and last
 * tests. No server runs here.
 */
package com.norvebex.clan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvebex.clan.utils.NameValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Checks what the app sends and accepts the way the server side does, with the JDK's own crypto.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiSecurityTest {

    /**
     * Returns the raw 32-byte HMAC-SHA256 of data under key; callers Base64-encode it to compare
     * with the app's strings.
     */
    private static byte[] hmac(byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    @Test
    public void requestIsBuiltAndSignedAsTheServerChecksIt() throws Exception {
        String xml = ApiSecurity.buildXmlRequest("CustAppProfile", Arrays.asList(
                new NameValuePair("UserID", "u1"), new NameValuePair("DeviceNo", "d&1")));
        // Elements follow the list's order under a root named after the method, and the ampersand
        // in a value is escaped as &amp;.
        assertEquals("<CustAppProfile><UserID>u1</UserID><DeviceNo>d&amp;1</DeviceNo></CustAppProfile>", xml);
        String body = ApiSecurity.buildJsonEnvelope("CustAppProfile", xml);

        // The header is colon-separated: field 0 is the client id, field 1 the signature, fields 2
        // and 3 feed the signed string, and field 4 is the version.
        String[] auth = ApiSecurity.buildAuthHeader(body).split(":");
        assertEquals(ApiSecurity.clientId, auth[0]);
        assertEquals("3.1", auth[4]);
        String md5 = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.ISO_8859_1)));
        // The signed string joins the client id, "POST", field 3, field 2 and the body MD5 with no
        // separators, with field 3 before field 2.
        String raw = ApiSecurity.clientId + "POST" + auth[3] + auth[2] + md5;
        // The key is encoded as ISO-8859-1 and the message as UTF-8; either encoding changed would
        // give a different signature.
        byte[] expected = hmac(ApiSecurity.secretKey.getBytes(StandardCharsets.ISO_8859_1), raw.getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getEncoder().encodeToString(expected), auth[1]);
    }

    @Test
    public void encryptedSecretDecryptsWithTheSharedKey() throws Exception {
        String sealed = ApiSecurity.encryptPayload(ApiSecurity.secretKey, "user1~1234");

        // The AES key is the SHA-256 of the secret's UTF-16LE bytes, which is 32 bytes and
        // therefore AES-256.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(ApiSecurity.secretKey.getBytes(StandardCharsets.UTF_16LE));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Decryption uses a zero IV, so the round trip only matches if encryptPayload encrypts
        // with the same IV.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(sealed));
        // The plaintext is decoded as UTF-16LE, the same encoding the key is derived from.
        assertEquals("user1~1234", new String(plain, StandardCharsets.UTF_16LE));
    }

    @Test
    public void replySignatureAcceptsTheSignedBodyAndRefusesATamperedOne() throws Exception {
        // The salt is the shared secret followed by a nonce, and it is used as the HMAC key.
        String salt = ApiSecurity.secretKey + "nonce1";
        // body is the reply as received, a JSON string literal with escaped quotes. signed is its
        // unescaped form, so the kerb made over signed only matches if verifyResponseHash unwraps
        // the body before hashing it.
        String body = "\"{\\\"Response\\\":\\\"<Response><Status>1</Status></Response>\\\"}\"";
        String signed = "{\"Response\":\"<Response><Status>1</Status></Response>\"}";
        String kerb = Base64.getEncoder().encodeToString(
                hmac(salt.getBytes(StandardCharsets.ISO_8859_1), signed.getBytes(StandardCharsets.UTF_8)));

        assertTrue(ApiSecurity.verifyResponseHash(kerb, body, salt));
        // Changing one character of the status makes the same kerb fail.
        assertFalse(ApiSecurity.verifyResponseHash(kerb, body.replace("<Status>1", "<Status>0"), salt));
    }
}
