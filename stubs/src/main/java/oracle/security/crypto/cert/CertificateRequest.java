/*
 * Stand-in for the platform crypto library's certificate request (package
 * oracle.security.crypto.cert): a PKCS#10 request, without attributes, for a subject and the
 * public key of its RSA key pair, signed by the pair's private key with SHA-256.
 */
package oracle.security.crypto.cert;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;

import oracle.security.crypto.core.KeyPair;

public class CertificateRequest
{
    private final byte[] encoded;

    public CertificateRequest(X500Name subject, KeyPair keys) throws GeneralSecurityException
    {
        byte[] requestInfo = Der.sequence(
                Der.integer(BigInteger.ZERO),
                subject.getEncoded(),
                keys.getPublic().getEncoded(),
                Der.tagged(0xa0));
        encoded = Der.signed(requestInfo, keys.getPrivate());
    }

    /**
     * Writes the request's DER encoding.
     */
    public void output(OutputStream out) throws IOException
    {
        out.write(encoded);
    }
}
