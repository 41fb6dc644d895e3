/*
 * Encrypts and decrypts byte arrays and serializable objects with symmetric keys held in a
 * keystore named by configuration. The first getCipher call runs initKeyStore, which reads the
 * "Security.XLSymmetricProvider" settings, loads the keystore, records its provider name and
 * stores the "DBSecretKey" key. getCipher then builds a transformation string from the key's
 * algorithm plus the configured block mode and padding. It creates and initializes one Cipher per
 * key name, transformation and direction, and caches it in eciphers or dciphers. The public
 * methods fetch that shared cipher, hold its monitor around each doFinal, SealedObject or
 * getOutputSize call, and log JCE failures before rethrowing them as tcCryptoException.
 */
package com.selmedor.xl.crypto;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.IOException;
import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.util.Hashtable;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.spec.IvParameterSpec;

public class tcDefaultDBEncryptionImpl 
implements tcCryptoSymmetricProvider
{
   private static Logger logger = Logger.getLogger(
      "Xellerate.AccountManagement");

   /**
    * Null until initKeyStore has assigned it; getCipher tests this field to decide whether to load
    * configuration and keys.
    */
   private KeyStore m_xlKeyStore;
   private Provider m_securityProvider;
   /**
    * Passed to Cipher.getInstance so that every cipher comes from the same provider that loaded
    * the keystore.
    */
   private String   m_secProviderName;
   /**
    * Maps a configuration key name to its Key; initKeyStore only ever stores the "DBSecretKey"
    * entry here.
    */
   private Hashtable  m_keys = new Hashtable();
  /**
   *  Reference to the configurationClient.ComplexSetting class which
   * will provide access to the configuration information
   */
  ConfigurationClient.ComplexSetting dbEncSettings;

  /**
   *  Hash table of the different ciphers for encryption
   */
  private Hashtable eciphers = new Hashtable();

  /**
   *  Hash table of the different ciphers for decryption
   */
  private Hashtable dciphers = new Hashtable();

  /**
   * The steps run in a fixed order: the settings must be read before the keystore can be located,
   * and the keystore must be loaded before its provider and the secret key can be taken from it.
   */
  private void initKeyStore()
  throws tcCryptoException {
    try
    {
      ConfigurationClient configclient = ConfigurationClient.getConfigurationClient();   

      dbEncSettings       = configclient.getComplexSetting("Security.XLSymmetricProvider");
      m_xlKeyStore        = tcCryptoHelper.loadKeyStore (dbEncSettings.getComplexSetting("KeyStore"));
      m_securityProvider  = m_xlKeyStore.getProvider();
      m_secProviderName   = m_securityProvider.getName();
      Key lkeyEnCoding    = tcCryptoHelper.getKey (m_xlKeyStore, dbEncSettings.getComplexSetting("Keys.DBSecretKey"));
      m_keys.put("DBSecretKey", lkeyEnCoding);
    }
    catch (tcCryptoException e)
    {
      // A tcCryptoException from the helper is logged and rethrown unchanged, so its own code
      // reaches the caller.
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/initKeyStore", e.getMessage() ), e );
      throw e;
    }
    catch (Exception e)
    {
      // Any other failure, for example a configuration lookup error, is wrapped with code 5 and
      // keeps the original as its cause.
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/initKeyStore", e.getMessage() ), e );
      throw new tcCryptoException (5, e.getMessage(), e);
    }
  }

  /**
   * Returns an initialized, cached cipher for the key name; enc chooses encrypt (true) or decrypt
   * (false) mode, and callers must synchronize on the result before using it.
   */
  public Cipher getCipher(String aKey, boolean enc)
  throws tcCryptoException
  {
    if ( m_xlKeyStore == null )
       initKeyStore();

    // Keys other than "DBSecretKey" are not in m_keys, so they are fetched from the keystore
    // through the "Keys.<aKey>" setting on every call, even when a cipher is already cached.
    Key  lkeyEnCoding = (Key)m_keys.get( aKey);
    // The same per-key setting also supplies the optional BlockMode and Padding values read below.
    ConfigurationClient.ComplexSetting dbkeySetting = dbEncSettings.getComplexSetting( "Keys." + aKey);
    if (lkeyEnCoding == null)
    {
      lkeyEnCoding = tcCryptoHelper.getKey (m_xlKeyStore, dbkeySetting);
    }
    try
    {
      String algoName = lkeyEnCoding.getAlgorithm();
      String blockMode = dbkeySetting.getString("BlockMode", "CBC" );
      String padding   = dbkeySetting.getString("Padding", "PKCS5Padding" );

      // For example, an "AES" key with neither setting present gives "AES/CBC/PKCS5Padding", and
      // its cache key becomes "DBSecretKey/AES/CBC/PKCS5Padding".
      String algo = algoName + "/" + blockMode + "/" + padding;
      // The tables are kept apart because a Cipher initialized in ENCRYPT_MODE cannot decrypt, and
      // the same cache key is used for both directions.
      Hashtable ciphers = enc ? eciphers : dciphers;
      Cipher    eCipher = (Cipher)ciphers.get (aKey + "/" + algo);
      if (eCipher == null)
      { 
        byte[] blockb = null;
        IvParameterSpec ivps = null;
        //
        // stores the initialization vector
        // 
        if (algo.toLowerCase().startsWith("blowfish") )
        {
           // Blowfish has a 64-bit block, so its CBC IV must be 8 bytes long.
           blockb = new byte[8];
           blockb[0] = 10;
           blockb[1] = 1;
           blockb[2] = 2;
           blockb[3] = 3;
           blockb[4] = 4;
           blockb[5] = 11;
           blockb[6] = 12;
           blockb[7] = 13;
        }
        else
        {
           // Every other algorithm gets a 16-byte IV, which fits 128-bit block ciphers such as
           // AES; a cipher with another block size in a mode that takes an IV rejects it at init
           // with InvalidAlgorithmParameterException.
           blockb = new byte[16];
           blockb[0] = 10;
           blockb[1] = 1;
           blockb[2] = 2;
           blockb[3] = 3;
           blockb[4] = 4;
           blockb[5] = 11;
           blockb[6] = 12;
           blockb[7] = 13;
           blockb[8] = 26;
           blockb[9] = 17;
           blockb[10] = 18;
           blockb[11] = 19;
           blockb[12] = 20;
           blockb[13] = 27;
           blockb[14] = 28;
           blockb[15] = 29;
        }
        ivps = new IvParameterSpec(blockb);
        eCipher = Cipher.getInstance( algo, m_secProviderName);
        // ECB takes no IV, so it is initialized with the key alone; every other mode receives the
        // IV built above.
        if (blockMode.equals("ECB" ))
           eCipher.init(enc ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, lkeyEnCoding);
        else
           eCipher.init(enc ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, lkeyEnCoding, ivps);
        
        // After doFinal, a JCE Cipher returns to the state set by init, which is what lets one
        // cached instance serve repeated calls.
        ciphers.put (aKey + "/" + algo, eCipher);
      }
      return eCipher;
    }
    catch (NoSuchAlgorithmException e)
    {
      // Each JCE failure is logged and rethrown as tcCryptoException; the invalid-key case puts
      // the key's toString into the message, and the others use a fixed text or the cause's
      // message.
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/getCipher", e.getMessage() ), e );
      throw new tcCryptoException (11, "Algorithm "+ lkeyEnCoding.getAlgorithm()+" is not supported by provider", e);
    }
    catch (NoSuchPaddingException e)
    {
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/getCipher", e.getMessage() ), e );
      throw new tcCryptoException (11, "padding is not supported by provider", e);
    }
    catch (InvalidKeyException e)
    {
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/getCipher", e.getMessage() ), e );
      throw new tcCryptoException (7, lkeyEnCoding.toString(), e);
    }
    catch (NoSuchProviderException e)
    {
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/getCipher", e.getMessage() ), e );
      throw new tcCryptoException (11, e.getMessage(), e);
    }
    catch (InvalidAlgorithmParameterException e)
    {
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/getCipher", e.getMessage() ), e );
      throw new tcCryptoException (11, e.getMessage(), e);
    }
  }

  // Ciphers are shared between threads, so every use must be synchronized
    public byte[] encrypt (byte[] toEncrypt, String aKey)
      throws tcCryptoException 
    {
         try
         {
            // Uses the encryption-mode cipher from the shared cache, loading configuration first
            // if nothing has been loaded yet.
            Cipher eCipher = getCipher(aKey, true);
            byte[] b64 = null;
            synchronized (eCipher)
            {
               // doFinal pads the input; with a 16-byte block and PKCS5Padding, 20 input bytes
               // produce 32 output bytes, and 16 input bytes also produce 32.
               b64 = eCipher.doFinal(toEncrypt);
            }
          
            // The result is the raw cipher output, with no text encoding applied.
            return b64;
         }
         catch (java.lang.IllegalStateException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/encrypt", e.getMessage() ), e );
            throw new tcCryptoException (5, "padding is not supported by provider", e);
         }
         catch (IllegalBlockSizeException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/encrypt", e.getMessage() ), e );
            throw new tcCryptoException (5, "padding is not supported by provider", e);
         }
         catch (BadPaddingException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/encrypt", e.getMessage() ), e );
            throw new tcCryptoException (5, "padding is not supported by provider", e);
         }
    }
    
    /**
     * Mirrors encrypt but uses the decryption-mode cipher cached under the same key string.
     */
    public byte[] decrypt (byte[] toDecrypt, String aKey)
      throws tcCryptoException 
    {
         try
         {
            Cipher eCipher = getCipher(aKey, false);
            byte[] b64 = null;
            synchronized (eCipher)
            {
               // With CBC the input length must be a multiple of the block size, or
               // IllegalBlockSizeException is thrown; a wrong key or altered bytes usually show up
               // as BadPaddingException.
               b64 = eCipher.doFinal(toDecrypt);
            }
          
            return b64;
         }
         catch (java.lang.IllegalStateException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/decrypt", e.getMessage() ), e );
            throw new tcCryptoException (5, "padding is not supported by provider", e);
         }
         catch (IllegalBlockSizeException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/decrypt", e.getMessage() ), e );
            throw new tcCryptoException (5, "padding is not supported by provider", e);
         }
         catch (BadPaddingException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/decrypt", e.getMessage() ), e );
            throw new tcCryptoException (5, "padding is not supported by provider", e);
         }
    }

    /**
     * The object is cast to Serializable, so a non-serializable argument fails with a
     * ClassCastException, which these catch blocks do not handle.
     */
    public SealedObject encryptObject (Object toEncrypt, String aKey)
      throws tcCryptoException 
    {
         try
         {
            Cipher eCipher = getCipher(aKey, true);
            SealedObject so = null;
            synchronized (eCipher)
            {
               // SealedObject serializes the object and encrypts the bytes with the given cipher,
               // recording the cipher's algorithm parameters; a serialization failure arrives as
               // the IOException mapped to code 15 below.
               so = new SealedObject ((Serializable)toEncrypt, eCipher);
            }
            return so;
         }
         catch (java.lang.IllegalStateException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/encryptObject", e.getMessage() ), e );
            throw new tcCryptoException (5, "padding is not supported by provider", e);
         }
         catch (IllegalBlockSizeException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/encryptObject", e.getMessage() ), e );
            throw new tcCryptoException (5, "padding is not supported by provider", e);
         }
         catch (IOException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/encryptObject", e.getMessage() ), e );
            throw new tcCryptoException (15, "Object passed can't be serialized", e);
         }
    }

    /**
     * The SealedObject must have been made with the same key name and transformation, because it
     * is opened with the cached decryption cipher.
     */
    public Object decryptObject (SealedObject toDecrypt, String aKey)
      throws tcCryptoException 
    {
         try
         {
            Cipher eCipher = getCipher(aKey, false);
            Object so = null;
            synchronized (eCipher)
            {
               // getObject(Cipher) decrypts and then deserializes; ClassNotFoundException is
               // raised when the sealed object's class cannot be loaded here.
               so = toDecrypt.getObject(eCipher);
            }
            return so;
         }
         catch (java.lang.IllegalStateException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/decryptObject", e.getMessage() ), e );
            throw new tcCryptoException (5, "padding is not supported by provider", e);
         }
         catch (IllegalBlockSizeException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/decryptObject", e.getMessage() ), e );
            throw new tcCryptoException (5, "padding is not supported by provider", e);
         }
         catch (IOException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/decryptObject", e.getMessage() ), e );
            throw new tcCryptoException (15, "Object passed can't be deserialized", e);
         }
         catch (ClassNotFoundException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/decryptObject", e.getMessage() ), e );
            throw new tcCryptoException (16, "deserialized objects class not found", e);
         }
         catch (BadPaddingException e)
         {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/decryptObject", e.getMessage() ), e );
            throw new tcCryptoException (5, "padding is not supported by provider", e);
         }
    }
    /**
     * Reports the buffer size needed to encrypt plainTextlen bytes with this key; for example, 20
     * bytes under a 16-byte block with PKCS5Padding gives 32.
     */
    public int getEncryptedSize( int plainTextlen, String aKey) 
      throws tcCryptoException 
    {
          try
          {
              Cipher eCipher = getCipher(aKey, true);
              synchronized (eCipher)
              {
                 // Returning from inside the synchronized block releases the monitor as the method
                 // exits.
                 return eCipher.getOutputSize(plainTextlen);
              }
          }
          catch (java.lang.IllegalStateException e)
          {
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultDBEncryptionImpl/getEncryptedSize", e.getMessage() ), e );
            throw new tcCryptoException (5, "padding is not supported by provider", e);
          }
    }
}
