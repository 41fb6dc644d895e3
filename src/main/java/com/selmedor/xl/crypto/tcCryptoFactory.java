/*
 * Hands out lazily created, process-wide singletons for the three crypto services: the SHA1 digest
 * provider, the PKI signature provider and the symmetric encryption provider. The PKI and
 * symmetric classes are named by the configuration keys Security.PKIProvider and
 * Security.SymmetricProvider, with built-in defaults, and are created by reflection through a
 * public no-argument constructor. Static fields cache the results, so a changed setting only takes
 * effect on the first call in a JVM.
 */
package com.selmedor.xl.crypto;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcCryptoFactory
{

    public tcCryptoFactory()
    {
    }

    public static MessageDigestProvider getMDProvider()
        throws tcCryptoException
    {
        // After the first call, the cached instance is returned without taking the lock.
        if(mdImpl == null)
        {
            synchronized(synchronizedObject)
            {
                mdImpl = new MessageDigestImpl();
            }
        }
        return mdImpl;
    }

    public static tcCryptoPKIProvider getCryptoPKIImpl()
        throws tcCryptoException
    {
        if(m_pkiProvider == null)
        {
            synchronized(synchronizedObject)
            {
                // Re-checked under the lock so threads that waited behind the first one reuse its
                // instance instead of building another.
                if(m_pkiProvider == null)
                {
                    String provider = "com.selmedor.xl.crypto.tcDefaultSignatureImpl";
                    ConfigurationClient cl = ConfigurationClient.getConfigurationClient();
                    provider = cl.getString("Security.PKIProvider", provider);
                    try
                    {
                        // Any reflection failure, or a class that does not implement
                        // tcCryptoPKIProvider, becomes code 1 with the class name as message; the
                        // field stays null, so the next call tries again.
                        m_pkiProvider = (tcCryptoPKIProvider)Class.forName(provider).newInstance();
                    }
                    catch(Exception ex)
                    {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoFactory/getCryptoPKIImpl", ex.getMessage()), ex);
                        throw new tcCryptoException(1, provider, ex);
                    }
                }
            }
        }
        return m_pkiProvider;
    }

    public static tcCryptoSymmetricProvider getSymmetricImpl()
        throws tcCryptoException
    {
        if(m_symmetricProvider == null)
        {
            String provider = "com.selmedor.xl.crypto.tcDefaultDBEncryptionImpl";
            ConfigurationClient cl = ConfigurationClient.getConfigurationClient();
            // Same configuration-then-reflection steps as getCryptoPKIImpl, with
            // tcDefaultDBEncryptionImpl as the default class.
            provider = cl.getString("Security.SymmetricProvider", provider);

            try
            {
                m_symmetricProvider = (tcCryptoSymmetricProvider)Class.forName(provider).newInstance();
            }
            catch(Exception ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoFactory/getSymmetricImpl", ex.getMessage()), ex);
                throw new tcCryptoException(1, provider, ex);
            }
        }
        return m_symmetricProvider;
    }

    private static Logger logger;
    private static tcCryptoPKIProvider m_pkiProvider;
    private static tcCryptoSymmetricProvider m_symmetricProvider;
    private static Object synchronizedObject = new Object();
    private static MessageDigestImpl mdImpl;

    static 
    {
        logger = Logger.getLogger("Xellerate.AccountManagement");
    }
}
