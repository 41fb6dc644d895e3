/*
 * Stand-in for the platform crypto library's RSA public key (package oracle.security.crypto.core):
 * made from a key's X.509 (SubjectPublicKeyInfo) encoding, which the JDK's RSA key factory reads
 * and checks.
 */
package oracle.security.crypto.core;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RSAPublicKey
{
    private final PublicKey key;

    public RSAPublicKey(byte[] encoded) throws GeneralSecurityException
    {
        key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public byte[] getEncoded()
    {
        return key.getEncoded();
    }
}
