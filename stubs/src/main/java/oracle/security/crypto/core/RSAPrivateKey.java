/*
 * Stand-in for the platform crypto library's RSA private key (package oracle.security.crypto.core):
 * made from a key's PKCS#8 encoding, which the JDK's RSA key factory reads and checks.
 */
package oracle.security.crypto.core;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAPrivateKey
{
    private final PrivateKey key;

    public RSAPrivateKey(byte[] encoded) throws GeneralSecurityException
    {
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }

    public byte[] getEncoded()
    {
        return key.getEncoded();
    }
}
