/*
 * Command-line setup step that takes all of its input as -D system properties. It first generates
 * a fresh secret key in a new keystore file and only then touches the database, so a later failure
 * leaves the new keystore on disk.
 */
package com.selmedor.xl.util.config;

import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;

import java.io.FileOutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.crypto.KeyGenerator;

public class SetDBKey
{
    /**
     * Creates a new symmetric key in a keystore file built from system properties, then stores the
     * administrator password given as adminPassword, encrypted, in the USR table. Every property read here must be set; a
     * missing one fails with an exception.
     */
    public static void main(String args[]) throws Exception
    {
        String providerClass = System.getProperty("provider");
        String keyStoreType = System.getProperty("keyStoreType");
        String algorithm = System.getProperty("algorithm");
        String keyAlias = System.getProperty("keyAlias");
        String keyStorePWD = System.getProperty("password");
        String DBURL = System.getProperty("dbURL");
        String DBUser = System.getProperty("dbUser");
        String DBPWD = System.getProperty("dbPassword");
        String driverClass = System.getProperty("dbDriver");
        String adminPassword = System.getProperty("adminPassword");

        // The provider is registered globally so that the lookups below can refer to it by
        // getName().
        Provider provider = (Provider) Class.forName(providerClass).newInstance();

        Security.addProvider(provider);
        KeyStore KS = KeyStore.getInstance(keyStoreType, provider.getName());
        // Loading from a null stream creates an empty keystore, so the store written below holds
        // only the new key, and any existing file of that name is replaced.
        KS.load(null,null);

        KeyGenerator keygen = KeyGenerator.getInstance(algorithm,provider.getName());
        Key cipherKey=keygen.generateKey();
        // The entry password equals the store password; the chain is null because a secret key has
        // no certificates.
        KS.setKeyEntry(keyAlias, cipherKey, keyStorePWD.toCharArray(), null);

        String keyStoreFileName = System.getProperty("keyStoreFileName");

        KS.store(new FileOutputStream(keyStoreFileName), keyStorePWD.toCharArray());

        String dbKey=null;
        try {
            // On failure this prints the exception code and exits with status 1 before the
            // database is used, though the keystore file has already been written.
            dbKey = tcCryptoUtil.encrypt(adminPassword, "DBSecretKey", "UTF-8");
        } catch (tcCryptoException e) {
            System.out.println(e.getExceptionCode());
            e.printStackTrace();
            System.exit(1);
        }

        try {

            // Loading the driver class by name lets DriverManager find a driver for DBURL.
            Class.forName(driverClass);
            Connection conn = DriverManager.getConnection(DBURL, DBUser, DBPWD);

            // Updates only the row of the built-in administrator login, storing dbKey in its
            // password column.
            String updateDB = "update USR set USR_PASSWORD='"+dbKey+"' where USR_LOGIN='XELSYSADM'";
            Statement stmt = conn.createStatement();
            stmt.executeUpdate(updateDB);
            stmt.close();
            conn.close();
            }catch (Exception e){
                System.out.println("Update DB Key failed...");
                System.out.println("Please check below to make sure the database connection is valid...");
                System.out.println("Driver:     " + driverClass);
                System.out.println("URL:     " + DBURL);
                System.out.println("Username:     " + DBUser);
                System.out.println("Password:     " + "********");

            }
    }

}
