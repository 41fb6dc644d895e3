/*
 * Static front for the factory singletons: every signing, certificate, encryption and hashing call
 * asks tcCryptoFactory for the configured provider and delegates to it, so the first call also
 * loads that provider. The String overloads of encrypt and decrypt handle text: plaintext becomes
 * bytes, is encrypted, and the ciphertext travels as Base64 characters, and decryption reverses
 * these steps. The serialization helpers turn a tcSignatureMessage into Java-serialized bytes and
 * back.
 */
package com.selmedor.xl.crypto;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.X509Certificate;

import javax.crypto.SealedObject;

public class tcCryptoUtil
{

    public tcCryptoUtil()
    {
    }

    /**
     * A provider class that cannot be loaded fails here with code 1 from the factory, before any
     * signature work starts.
     */
    public static boolean verifySignature(tcSignatureMessage mess)
        throws tcCryptoException
    {
        return tcCryptoFactory.getCryptoPKIImpl().verifySignature(mess);
    }

    public static tcSignatureMessage sign(String data, String alias)
        throws tcCryptoException
    {
        return tcCryptoFactory.getCryptoPKIImpl().sign(data, alias);
    }

    public static X509Certificate getCertificate(String alias)
        throws tcCryptoException
    {
        return tcCryptoFactory.getCryptoPKIImpl().getCertificate(alias);
    }

    public static byte[] encrypt(byte data[], String alias)
        throws tcCryptoException
    {
        return tcCryptoFactory.getSymmetricImpl().encrypt(data, alias);
    }

    public static byte[] decrypt(byte data[], String alias)
        throws tcCryptoException
    {
        return tcCryptoFactory.getSymmetricImpl().decrypt(data, alias);
    }

    public static SealedObject encryptObject(Object object, String alias)
        throws tcCryptoException
    {
        return tcCryptoFactory.getSymmetricImpl().encryptObject(object, alias);
    }

    public static Object decryptObject(SealedObject sealedObject, String alias)
        throws tcCryptoException
    {
        return tcCryptoFactory.getSymmetricImpl().decryptObject(sealedObject, alias);
    }

    public static int getEncryptedSize(int size, String alias)
        throws tcCryptoException
    {
        return tcCryptoFactory.getSymmetricImpl().getEncryptedSize(size, alias);
    }

    /**
     * Uses the platform default charset, as does decrypt(String, String), so text round-trips only
     * between JVMs with the same default; non-ASCII characters can change when the defaults
     * differ.
     */
    public static String encrypt(String data, String alias)
        throws tcCryptoException
    {
        char mm[] = Base64.encode(encrypt(data.getBytes(), alias));
        return new String(mm);
    }

    public static String decrypt(String data, String alias)
        throws tcCryptoException
    {
        // Base64 decoding happens before decryption; a null data string throws
        // NullPointerException.
        byte mm[] = decrypt(Base64.decode(data.toCharArray()), alias);
        return new String(mm);
    }

    public static String encrypt(String data, String alias, String encoding)
        throws tcCryptoException
    {
        try
        {
            // Same steps as the two-argument form with a named charset; an unknown name becomes
            // code 17 carrying that name.
            char mm[] = Base64.encode(encrypt(data.getBytes(encoding), alias));
            return new String(mm);
        }
        catch(UnsupportedEncodingException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoUtil/encrypt", e.getMessage()), e);
            throw new tcCryptoException(17, encoding, e);
        }
    }

    public static String decrypt(String data, String alias, String encoding)
        throws tcCryptoException
    {
        try
        {
            byte mm[] = decrypt(Base64.decode(data.toCharArray()), alias);
            // The charset must match the one used to encrypt, or the decrypted bytes turn into
            // different characters.
            return new String(mm, encoding);
        }
        catch(UnsupportedEncodingException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoUtil/decrypt", e.getMessage()), e);
            throw new tcCryptoException(17, encoding, e);
        }
    }

    /**
     * Writes the message with ObjectOutputStream; flush pushes buffered block data into bos before
     * toByteArray copies it, and getSignedMessage reads the result back.
     */
    public static byte[] getSerializedMessage(tcSignatureMessage signatureMsg)
        throws Exception
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(signatureMsg);
        oos.flush();
        return bos.toByteArray();
    }

    public static tcSignatureMessage getSignedMessage(byte signedMessage[])
        throws tcCryptoException
    {
        try
        {
            ByteArrayInputStream bis = new ByteArrayInputStream(signedMessage);
            ObjectInputStream ois = new ObjectInputStream(bis);
            Object obj = ois.readObject();
            // A stream holding some other object gives code 18, and the whole input, decoded with
            // the default charset, becomes the message.
            if(!(obj instanceof tcSignatureMessage))
                throw new tcCryptoException(18, new String(signedMessage));
            else
                return (tcSignatureMessage)obj;
        }
        catch(IOException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoUtil/getSignedMessage", ex.getMessage()), ex);
            // Malformed or truncated bytes arrive as IOException and give code 15; a class missing
            // from the classpath gives code 16.
            throw new tcCryptoException(15, new String(signedMessage), ex);
        }
        catch(ClassNotFoundException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoUtil/getSignedMessage", ex.getMessage()), ex);
            throw new tcCryptoException(16, new String(signedMessage), ex);
        }
    }

    public static String hash(String source)
        throws tcCryptoException
    {
        // Delegates to the cached SHA1 provider, which returns the digest as Base64 text.
        return tcCryptoFactory.getMDProvider().hash(source);
    }

    private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");

}
