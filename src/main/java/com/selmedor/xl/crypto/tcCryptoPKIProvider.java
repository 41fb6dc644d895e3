/*
 * A message signed with sign comes back as a tcSignatureMessage, which is the same type
 * verifySignature takes to check it. getCertificate looks up an X509Certificate by name, and every
 * operation reports failure as tcCryptoException.
 */
package com.selmedor.xl.crypto;

import java.security.cert.X509Certificate;

/**
 * Signs messages with a key of the server's key store and verifies signed messages; the class is
 * named by Security.PKIProvider in xlconfig.xml (tcDefaultSignatureImpl by default).
 */
public interface tcCryptoPKIProvider
{

    public abstract tcSignatureMessage sign(String msg, String keyName)
        throws tcCryptoException;

    public abstract boolean verifySignature(tcSignatureMessage message)
        throws tcCryptoException;

    public abstract X509Certificate getCertificate(String certName)
        throws tcCryptoException;
}
