/*
 * Stand-in for the access server SDK's DAPTokenUtil (Oracle-made, not served): writes an assertion for the access server: its fields, encrypted with the partner key and URL-safe Base64 coded.
 */
package oracle.security.am.common.dap.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.util.Base64;

import javax.crypto.Cipher;

import oracle.security.am.common.dap.DAPToken;
import oracle.security.am.common.dap.exceptions.CryptoException;
import oracle.security.am.common.dap.exceptions.InvalidDAPFormatException;

public class DAPTokenUtil {

    private DAPTokenUtil() {
    }

    public static String createOAMClientToken(DAPToken token, Key key, String version)
        throws InvalidDAPFormatException, InvalidKeyException, CryptoException {
        if (token.getUserId() == null || token.getPartnerId() == null) {
            throw new InvalidDAPFormatException("The assertion needs a user and a partner");
        }
        if (key == null) {
            throw new InvalidKeyException("No partner key");
        }
        String plain = "version=" + version + "&partner=" + token.getPartnerId() + "&user=" + token.getUserId() +
            "&url=" + (token.getRequestedUrl() == null ? "" : token.getRequestedUrl());
        try {
            Cipher cipher = Cipher.getInstance(key.getAlgorithm());
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(sealed);
        } catch (InvalidKeyException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Cannot encrypt the assertion", e);
        }
    }
}
