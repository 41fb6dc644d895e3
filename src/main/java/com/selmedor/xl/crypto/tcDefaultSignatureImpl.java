/*
 * Signs strings and verifies signed messages with keys and certificates from a keystore configured
 * under "Security.XLPKIProvider". initKeyStore loads the keystore, builds one Signature engine
 * from the configured algorithm and provider class, checks that the "PrivateKey" entry can be
 * read, and indexes each certificate entry by subject DN in signers. sign wraps a string in a
 * SignedObject made with a named private key and pairs it with that key's certificate.
 * verifySignature can first check the message's certificate against the signer whose subject
 * equals its issuer, then checks the signature with the certificate's public key. The public
 * methods are synchronized because they all use the one Signature engine.
 */
package com.selmedor.xl.crypto;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Signature;
import java.security.SignedObject;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;

public class tcDefaultSignatureImpl implements tcCryptoPKIProvider 
{
   private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");


   private KeyStore m_xlKeyStore;
   private Provider m_securityProvider;
   private Signature m_signatureEngine;
    private Hashtable signers = new Hashtable();
    private ConfigurationClient.ComplexSetting pkisettings;
    /**
     * Stays false until initKeyStore reads "VerifySigner", which defaults to true.
     */
    private boolean verifySigner = false;
    /**
     * Holds a private key together with its certificate; both are read through the same
     * "Keys.<alias>" setting.
     */
    private class KeyPair
    {
        PrivateKey key;
        X509Certificate  cert;
    }
    private Hashtable keys = new Hashtable();
 
  /**
   * Loads the pair from the keystore whenever keys has no entry for the alias, and nothing in this
   * class adds entries. It reads m_xlKeyStore and pkisettings directly, so initKeyStore must have
   * run first.
   */
  public KeyPair getKeyPair( String keyAlias) throws tcCryptoException {
      KeyPair _keyPair =  (KeyPair)keys.get(keyAlias);
      if (_keyPair == null)
      {
          _keyPair = new KeyPair();
          _keyPair.key = (PrivateKey)tcCryptoHelper.getKey (m_xlKeyStore, pkisettings.getComplexSetting("Keys." + keyAlias));
          _keyPair.cert = (X509Certificate)tcCryptoHelper.getCertificate (m_xlKeyStore, pkisettings.getComplexSetting("Keys." + keyAlias));
      }
      
      return _keyPair;
  }
  
  /**
   * Returns at once once the keystore is loaded, so repeated calls do nothing; being synchronized,
   * it cannot run twice in parallel on one instance.
   */
  private synchronized  void initKeyStore()
  throws tcCryptoException {
    if(m_xlKeyStore != null)
        return;

    String exceptionMessage = null;
    
    try
    {
      ConfigurationClient configclient = ConfigurationClient.getConfigurationClient();

      pkisettings         = configclient.getComplexSetting("Security.XLPKIProvider");
      
      m_xlKeyStore        = tcCryptoHelper.loadKeyStore (pkisettings.getComplexSetting("KeyStore"));
      m_securityProvider  = m_xlKeyStore.getProvider();

      String   signAlgo     = pkisettings.getString("SignatureAlgorithm", "SHA1withDSA");
      // Default provider is sun.security.provider.Sun
      String   signProv     = pkisettings.getString("SignatureProvider", "sun.security.provider.Sun");

      // The provider class is created by reflection only to obtain its name; Signature.getInstance
      // looks that name up among registered providers, so a provider that is not registered fails
      // with NoSuchProviderException.
      Provider prov = (Provider)Class.forName(signProv).newInstance();
      verifySigner          =pkisettings.getBoolean("VerifySigner", true );
      // This single engine is reused by sign and verifySignature.
      m_signatureEngine   = Signature.getInstance( signAlgo, prov.getName());

      // The result is discarded; the call makes initialization fail early when the "PrivateKey"
      // entry or its certificate is missing.
      getKeyPair( "PrivateKey");

          // Only trusted-certificate entries are indexed, keyed by the subject DN string; if two
          // certificates share a subject, the alias enumerated later replaces the earlier one.
          Enumeration keyAliases = m_xlKeyStore.aliases();
          while (keyAliases.hasMoreElements() )
          {
              String alias = keyAliases.nextElement().toString();
              if (m_xlKeyStore.isCertificateEntry(alias))
              {
                  X509Certificate cert = (X509Certificate)m_xlKeyStore.getCertificate(alias);
                  signers.put( cert.getSubjectDN().toString(), cert);
              }
          }
    }
    catch (KeyStoreException e)
    {
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultSignatureImpl/initKeyStore", e.getMessage() ), e );
      throw new tcCryptoException(2, exceptionMessage, e);
    }
    catch (NoSuchAlgorithmException e)
    {
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultSignatureImpl/initKeyStore", e.getMessage() ), e );
      throw new tcCryptoException(11, m_securityProvider.getName(), e);
    }
    catch (NoSuchProviderException e)
    {
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultSignatureImpl/initKeyStore", e.getMessage() ), e );
      throw new tcCryptoException(11, e.getMessage(), e);
    }
    catch (InstantiationException e)
    {
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultSignatureImpl/initKeyStore", e.getMessage() ), e );
      throw new tcCryptoException(11, m_securityProvider.getName(), e);
    }
    catch (IllegalAccessException e)
    {
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultSignatureImpl/initKeyStore", e.getMessage() ), e );
      throw new tcCryptoException(11, m_securityProvider.getName(), e);
    }
    catch (ClassNotFoundException e)
    {
      logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultSignatureImpl/initKeyStore", e.getMessage() ), e );
      throw new tcCryptoException(11, m_securityProvider.getName(), e);
    }
  }

    /**
     * Loads the keystore on first use, then signs with the key and certificate found under
     * "Keys.<keyName>".
     */
    public synchronized tcSignatureMessage sign (String msg, String keyName)
            throws tcCryptoException
    {
        if ( m_xlKeyStore == null )
            initKeyStore();

        KeyPair keyPair = getKeyPair(keyName);
        SignedObject so = null;
        try
        {
            so = new SignedObject( msg, keyPair.key, m_signatureEngine);
            return new tcSignatureMessage( so, keyPair.cert);
        }
        catch ( Exception e )
        {
            // retry signing up to 10 more times before giving up
            int i = 10;
            boolean OK = false;
            // The counter is tested before it is decremented, so there are ten retries logged as 9
            // down to 0, making eleven attempts in all; a successful retry returns at once.
            while (i-- > 0 && !OK)
            {
                try
                {
                    so = new SignedObject( msg, keyPair.key, m_signatureEngine);
                    tcSignatureMessage smsg = new tcSignatureMessage( so, keyPair.cert);
                    return smsg;
                }
                catch ( Exception retryException )
                {
                    logger.debug("signature retry counter "+i);
                }
            }
            // The log and the thrown exception report the first failure, not the last retry's; the
            // exception's message is the text that was being signed.
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultSignatureImpl/sign", e.getMessage() ), e );
            throw new tcCryptoException( 5,
                    msg, e);
        }
    }


  /**
   * The certificate is read from the keystore through the "Keys.<certName>" setting on each call.
   */
  public synchronized X509Certificate getCertificate (String certName) throws tcCryptoException {
    if ( m_xlKeyStore == null )
       initKeyStore ();

    return getKeyPair( certName).cert;
  }   

    /**
     * The certificate checked is the one carried inside the message, so trust comes only from the
     * signers lookup when verifySigner is on.
     */
    public synchronized boolean verifySignature ( tcSignatureMessage sm) throws tcCryptoException {
    if ( m_xlKeyStore == null )
       initKeyStore ();

        try
        {
            SignedObject so      = sm.getSignedObject();
            X509Certificate cert = sm.getCertificate();
            if ( verifySigner )
            {
                // The lookup matches the certificate's issuer DN string against the subject DN
                // strings indexed in initKeyStore, so the two formats must agree.
                X509Certificate signerCert = (X509Certificate)signers.get(cert.getIssuerDN().toString());
                if (signerCert == null)
                    throw new tcCryptoException(14, cert.getIssuerDN().getName());
                // Verify signer
                cert.verify(signerCert.getPublicKey());
            }
            // A signature that simply does not match returns false rather than throwing, so only
            // exceptions lead to the retry path.
            return so.verify( cert.getPublicKey(), m_signatureEngine);
        }
        catch ( Exception e )
        {
            // retry verification up to 10 more times before giving up
            int i = 10;
            boolean OK = false;
            while (i-- > 0 && !OK)
            {
                try
                {
                    SignedObject so      = sm.getSignedObject();
                    X509Certificate cert = sm.getCertificate();
                    if ( verifySigner )
                    {
                        X509Certificate signerCert = (X509Certificate)signers.get(cert.getIssuerDN().toString());
                        if (signerCert == null)
                            throw new tcCryptoException(14, cert.getIssuerDN().getName());
                        // Verify signer
                        cert.verify(signerCert.getPublicKey());
                    }
                    return so.verify( cert.getPublicKey(), m_signatureEngine);
                }
                catch ( Exception retryException )
                {
                    logger.debug("signature retry counter "+i);
                }
            }
            // As in sign, the retries run ten more attempts, and the first exception's message is
            // what is logged and rethrown.
            logger.error( LoggerMessages.getMessage( "ErrorMethodDebug", "tcDefaultSignatureImpl/verifySignature", e.getMessage() ) );
            throw new tcCryptoException( 5,
                    e.getMessage(), e);
        }
    }
}
