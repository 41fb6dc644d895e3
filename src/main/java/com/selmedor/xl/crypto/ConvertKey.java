/*
 * Command-line tool that reads a Java-serialized Key from the first file and stores it in a new
 * JCEKS keystore, written to the second file under the alias DataBaseKey.
 */
package com.selmedor.xl.crypto;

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
        // Any argument count other than two prints the usage line and exits with status 0.
        if(args.length != 2)
        {
            System.out.println("Usage: ConvertKey <oldkeyfile> <keystorefile>");
            System.exit(0);
        }
        Provider p = Security.getProvider("SunJCE");
        Security.addProvider(p);
        Key key = tcAsymmetricKeyGenerator.retrieveKeyFromDisk(args[0]);
        KeyStore keyStore = KeyStore.getInstance("jceks", p.getName());
        // A null stream starts an empty keystore for the single entry added next.
        keyStore.load(null, null);
        keyStore.setKeyEntry("DataBaseKey", key, "xellerate".toCharArray(), null);
        java.io.OutputStream fos = new FileOutputStream(args[1]);
        keyStore.store(fos, "xellerate".toCharArray());
    }
}
