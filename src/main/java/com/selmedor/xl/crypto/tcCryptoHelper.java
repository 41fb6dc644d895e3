/*
 * Opens a keystore described by a ConfigurationClient.ComplexSetting and reads a key or
 * certificate from it. loadKeyStore must run first: it reads the Location, Password, Provider and
 * Type settings, registers the named Provider class with java.security.Security and loads the
 * file. getKey and getCertificate then take the returned KeyStore, together with a setting, and
 * look up the entry under its Alias. Every checked failure is logged and rethrown as
 * tcCryptoException with a code naming the step that failed.
 */
package com.selmedor.xl.crypto;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

public class tcCryptoHelper
{

    public tcCryptoHelper()
    {
    }

    /**
     * Returns a loaded KeyStore or throws, never null. All four settings are checked before any
     * class is loaded, so a missing value gives code 13 naming that setting rather than a later
     * reflection or keystore error.
     */
    public static KeyStore loadKeyStore(ConfigurationClient.ComplexSetting keyStoreConfigSetting)
        throws tcCryptoException
    {
        File keyStoreFile = null;
        String keyStorePwd = null;
        String keyStoreProvider = null;
        String keyStoreType = null;
        Provider keyStoreProviderObj = null;
        java.security.KeyStore keyStore = null;
        try
        {
            // Location falls back to xl.keystore, and the File returned must already exist on
            // disk, as checked below.
            keyStoreFile = keyStoreConfigSetting.getConfigurationFile("Location", "xl.keystore");
            // Password, Provider and Type have no defaults: null means unset and is rejected
            // below.
            keyStorePwd = keyStoreConfigSetting.getString("Password", null);
            keyStoreProvider = keyStoreConfigSetting.getString("Provider", null);
            keyStoreType = keyStoreConfigSetting.getString("Type", null);
            // Checks run in the order file, password, provider, type, and the first failure is the
            // one reported.
            if(!keyStoreFile.exists())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", "Keystore fille is missing"));
                throw new tcCryptoException(13, (new StringBuilder()).append("KeyStore File : ").append(keyStoreFile).append(" missing.").toString());
            }
            if(keyStorePwd == null)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", "Keystore Password value is null"));
                throw new tcCryptoException(13, "KeyStore password");
            }
            if(keyStoreProvider == null)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", "Keystore provider value is null"));
                throw new tcCryptoException(13, "KeyStore provider");
            }
            if(keyStoreType == null)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", "Keystore Type value is null"));
                throw new tcCryptoException(13, "KeyStore type");
            }
            // Provider must be a fully qualified class name with a public no-argument constructor;
            // a class that is not a Provider throws ClassCastException, which none of the catch
            // clauses below handle, so it propagates unwrapped.
            keyStoreProviderObj = (Provider)Class.forName(keyStoreProvider).newInstance();
            // Security.addProvider returns -1 and changes nothing when a provider with the same
            // name is already installed, so the lookup by name below then finds the installed one.
            Security.addProvider(keyStoreProviderObj);
            // Lookup by provider name only works once the provider is registered, which is why
            // addProvider runs first; an unknown type gives KeyStoreException (code 2), an
            // unregistered name NoSuchProviderException (code 3).
            keyStore = KeyStore.getInstance(keyStoreType, keyStoreProviderObj.getName());
            if(keyStoreFile.exists())
                keyStore.load(new FileInputStream(keyStoreFile), keyStorePwd.toCharArray());
            else
                keyStore.load(null, keyStorePwd.toCharArray());
            return keyStore;
        }
        catch(ClassNotFoundException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", e.getMessage()), e);
            throw new tcCryptoException(1, keyStoreProvider, e);
        }
        catch(InstantiationException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", e.getMessage()), e);
            throw new tcCryptoException(1, keyStoreProvider, e);
        }
        catch(IllegalAccessException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", e.getMessage()), e);
            throw new tcCryptoException(1, keyStoreProvider, e);
        }
        catch(KeyStoreException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", e.getMessage()), e);
            throw new tcCryptoException(2, keyStoreType, e);
        }
        catch(NoSuchAlgorithmException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", e.getMessage()), e);
            // Raised by load when the algorithm that checks the keystore's integrity is
            // unavailable; the message names the Provider object if it was created, otherwise the
            // configured class name.
            throw new tcCryptoException(11, keyStoreProviderObj == null ? keyStoreProvider : keyStoreProviderObj.getName(), e);
        }
        catch(CertificateException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", e.getMessage()), e);
            // Raised by load when a certificate stored in the file cannot be read.
            throw new tcCryptoException(9, "Invalid certificates found in keystore", e);
        }
        catch(FileNotFoundException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", e.getMessage()), e);
            // FileNotFoundException is caught ahead of its superclass IOException, and both map to
            // code 4; load also reports a wrong store password or a corrupt file as IOException,
            // so those land here too.
            throw new tcCryptoException(4, e.getMessage(), e);
        }
        catch(IOException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", e.getMessage()), e);
            throw new tcCryptoException(4, e.getMessage(), e);
        }
        catch(NoSuchProviderException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/loadKeyStore", e.getMessage()), e);
            throw new tcCryptoException(3, e.getMessage(), e);
        }
    }

    /**
     * The KeyStore must already be loaded, or getKey throws KeyStoreException (code 2). The key
     * password is read from the Password entry, the same entry name loadKeyStore uses for the
     * store password, with a built-in fallback. An absent alias, or one naming a certificate-only
     * entry, makes KeyStore return null, and that null is passed to the caller unchanged.
     */
    public static Key getKey(KeyStore keyStore, ConfigurationClient.ComplexSetting keyStoreConfigSetting)
        throws tcCryptoException
    {
        String keyAlias = null;

        String keyPassword = null;

        try
        {
            keyAlias = keyStoreConfigSetting.getString("Alias", "dbkey");
            keyPassword = keyStoreConfigSetting.getString("Password", "xellerate");
            return keyStore.getKey(keyAlias, keyPassword.toCharArray());
        }
        catch(KeyStoreException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/getKey", e.getMessage()), e);
            throw new tcCryptoException(2, keyStore.getType(), e);
        }
        catch(NoSuchAlgorithmException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/getKey", e.getMessage()), e);
            throw new tcCryptoException(11, keyStore.getProvider().getName(), e);
        }
        catch(UnrecoverableKeyException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/getKey", e.getMessage()), e);
            // A wrong key password gives code 10, carrying the alias as message.
            throw new tcCryptoException(10, keyAlias, e);
        }
    }

    /**
     * Returns the certificate stored under Alias (default dbkey), or null if there is none; for a
     * private-key entry KeyStore returns the first certificate of its chain.
     */
    public static Certificate getCertificate(KeyStore keyStore, ConfigurationClient.ComplexSetting keyStoreConfigSetting)
        throws tcCryptoException
    {
        String keyAlias = null;

        try
        {
            keyAlias = keyStoreConfigSetting.getString("Alias", "dbkey");
            return keyStore.getCertificate(keyAlias);
        }
        catch(KeyStoreException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcCryptoHelper/getCertificate", e.getMessage()), e);
            throw new tcCryptoException(2, keyStore.getType(), e);
        }
    }

    private static Logger logger;

    static 
    {
        logger = Logger.getLogger("Xellerate.AccountManagement");
    }
}
