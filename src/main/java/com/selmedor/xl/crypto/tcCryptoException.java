/*
 * Pairs a numeric crypto error code with the ThorException message and optional cause. Throwers
 * pass one of the constants below and put the item involved, such as a provider class, keystore
 * type or key alias, in the message.
 */
package com.selmedor.xl.crypto;

import com.selmedor.xl.util.ThorException;

public class tcCryptoException extends ThorException
{

    public tcCryptoException(int code, String args, Exception e)
    {
        super(args, e);
        tcCryptoExceptionCode = code;
    }

    public tcCryptoException(int code, String args)
    {
        super(args);
        tcCryptoExceptionCode = code;
    }

    /**
     * Returns the code fixed at construction; no setter exists.
     */
    public int getExceptionCode()
    {
        return tcCryptoExceptionCode;
    }

    private int tcCryptoExceptionCode;
    /**
     * Codes run from 1 to 19 without gaps. Throwers in this package pass the bare numbers, for
     * example 13 for a missing keystore setting and 1 for a provider class that cannot be loaded,
     * so renumbering a constant changes what those errors report.
     */
    public static final int tcProviderNotFound = 1;
    public static final int tcInvalidKeyStoreType = 2;
    public static final int tcInvalidKeyStoreProvider = 3;
    public static final int tcKeyStoreNotFound = 4;
    public static final int tcUnknownError = 5;
    public static final int tcInvalidObjectToSign = 6;
    public static final int tcInvalidKey = 7;
    public static final int tcSigningFailed = 8;
    public static final int tcKeyStoreError = 9;
    public static final int tcKeyNotFound = 10;
    public static final int tcIncorrectProvider = 11;
    public static final int tcInvalidSigningCertificateUsed = 12;
    public static final int tcMissingConfiguration = 13;
    public static final int tcSignerNotTrusted = 14;
    public static final int tcNonSerailizableObject = 15;
    public static final int tcDecryptedObjectClassNotFound = 16;
    public static final int UnsupportedEncoding = 17;
    public static final int tcMessageIsNotSignature = 18;
    public static final int tcNoSuchAlgorithm = 19;
}
