/*
 * Computes SHA1 digests of strings for MessageDigestProvider callers. The constructor obtains one
 * MessageDigest, and hash encodes the source as UTF-8, digests it under a lock and returns the
 * digest as Base64 text.
 */
package com.selmedor.xl.crypto;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestImpl implements MessageDigestProvider
{

    public MessageDigestImpl()
        throws tcCryptoException
    {
        super();
        try
        {
            // An unavailable algorithm becomes tcCryptoException code 19, tcNoSuchAlgorithm.
            md = MessageDigest.getInstance("SHA1");
        }
        catch(NoSuchAlgorithmException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "MessageDigestImpl/MessageDigestImpl()", ex.getMessage()), ex);
            throw new tcCryptoException(19, ex.getMessage(), ex);
        }
    }

    public String hash(String source)
        throws tcCryptoException
    {
        byte digest[] = null;
        try
        {
            // Every caller of this instance shares the one MessageDigest, so the lock keeps
            // concurrent hashes from mixing their input; digest() also resets it for the next
            // call.
            synchronized(this)
            {
                // A null source throws NullPointerException here.
                digest = md.digest(source.getBytes("UTF-8"));
            }
        }
        catch(UnsupportedEncodingException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "MessageDigestImpl/hash", e.getMessage()), e);
            throw new tcCryptoException(17, e.getMessage(), e);
        }
        return com.selmedor.xl.util.Base64.encodeToString(digest, false);
    }

    private MessageDigest md;
    private static final String MD_ALGORITHM = "SHA1";
    private static Logger logger;

    static 
    {
        logger = Logger.getLogger("Xellerate.AccountManagement");
    }
}
