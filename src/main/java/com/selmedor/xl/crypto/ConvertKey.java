/*
 * Reads a key from an old key file and saves it as the "DataBaseKey" entry of a new JCEKS keystore
 * file, with passwords taken from configuration.
 */
package com.selmedor.xl.crypto;

import com.selmedor.xl.util.config.ConfigurationClient;

import java.io.FileOutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;

public class ConvertKey
{

    public ConvertKey()
    {
    }

    public static void main(String args[])
        throws Exception
    {
        // Exactly two arguments are required: the old key file, then the keystore file to write.
        if(args.length != 2)
        {
            System.out.println("Usage: ConvertKey <oldkeyfile> <keystorefile>");
            System.exit(0);
        }
        Provider p = Security.getProvider("SunJCE");
        Security.addProvider(p);
        Key key = tcAsymmetricKeyGenerator.retrieveKeyFromDisk(args[0]);
        KeyStore keyStore = KeyStore.getInstance("jceks", p.getName());
        // Loading with null creates an empty keystore; without this step, setKeyEntry throws.
        keyStore.load(null, null);
        // The passwords are the ones the server reads the keystore and its key with.
        ConfigurationClient.ComplexSetting settings = ConfigurationClient.getConfigurationClient().getComplexSetting("Security.XLSymmetricProvider");
        // No certificate chain is passed, because setKeyEntry requires one only for private keys.
        keyStore.setKeyEntry("DataBaseKey", key, settings.getComplexSetting("Keys.DBSecretKey").getString("Password", null).toCharArray(), null);
        java.io.OutputStream fos = new FileOutputStream(args[1]);
        keyStore.store(fos, settings.getComplexSetting("KeyStore").getString("Password", null).toCharArray());
    }
}
