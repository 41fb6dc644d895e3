/*
 * Stand-in for the platform crypto library's X.509 certificate (package
 * oracle.security.crypto.cert): a version 3 certificate without extensions for a subject and its
 * RSA public key, valid from now for the given number of days and signed by the issuer's RSA
 * private key with SHA-256; getEncoded gives its DER encoding, which the JDK's X.509
 * CertificateFactory reads.
 */
package oracle.security.crypto.cert;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.Date;

import oracle.security.crypto.core.RSAPrivateKey;
import oracle.security.crypto.core.RSAPublicKey;

public class X509
{
    private final byte[] encoded;

    public X509(X500Name subject, RSAPublicKey subjectKey, X500Name issuer, RSAPrivateKey issuerKey,
            BigInteger serialNumber, int validityDays) throws GeneralSecurityException
    {
        long now = System.currentTimeMillis();
        Date notBefore = new Date(now - now % 1000);
        Date notAfter = new Date(notBefore.getTime() + validityDays * 24L * 60 * 60 * 1000);
        byte[] toBeSigned = Der.sequence(
                Der.tagged(0xa0, Der.integer(BigInteger.valueOf(2))),
                Der.integer(serialNumber),
                Der.signatureAlgorithm(),
                issuer.getEncoded(),
                Der.sequence(Der.time(notBefore), Der.time(notAfter)),
                subject.getEncoded(),
                subjectKey.getEncoded());
        encoded = Der.signed(toBeSigned, issuerKey);
    }

    public byte[] getEncoded()
    {
        return encoded.clone();
    }
}
