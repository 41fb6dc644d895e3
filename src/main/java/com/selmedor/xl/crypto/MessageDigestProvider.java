/*
 * Callers get the hash as a String, and every failure is reported as tcCryptoException.
 */
package com.selmedor.xl.crypto;

/**
 * One-way hash of a text, given back as text.
 */
public interface MessageDigestProvider
{

    public abstract String hash(String source)
        throws tcCryptoException;
}
