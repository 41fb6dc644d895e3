/*
 * Reaches the tcPropertyOperations bean as a remote client would. Once per class, setup creates an
 * AES key in a temporary key store, points the crypto settings at it, and stores the
 * administrator's password encrypted with that key. login builds the JNDI environment from the
 * Discovery.CoreServer settings plus the administrator's login and a password. One test reads a
 * property through the bean's home. The other expects an authentication failure for a wrong
 * password.
 */
package com.selmedor.xl.ejb.interfaces;

import static org.junit.Assert.assertEquals;

import com.selmedor.xl.crypto.ConvertKey;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.crypto.util.CreateConfigKey;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.io.File;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A bean as a client reaches it: its home under ejb/tcPropertyOperations, looked up with the JNDI
 * settings of xlconfig.xml (Discovery.CoreServer) and the user's login and password.
 */
public class tcPropertyOperationsUtilTest
{
    /**
     * The password setup stores for the administrator and the first test logs in with.
     */
    private static final String PASSWORD = "Xel-Admin-42";

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void givesTheAdministratorAPassword() throws Exception
    {
        // The database key, made by the project's own tools, in the key store the settings name.
        File keyFile = new File(folder.getRoot(), "db.key");
        File keyStoreFile = new File(folder.getRoot(), "xl.keystore");
        // A 128-bit AES key from the SunJCE provider is written to a file and then moved into a
        // key store in the temporary folder. The two properties below point the crypto layer at
        // that store and at the alias behind DBSecretKey.
        CreateConfigKey.main(new String[] {"com.sun.crypto.provider.SunJCE", "AES", keyFile.getPath(), "128"});
        ConvertKey.main(new String[] {keyFile.getPath(), keyStoreFile.getPath()});
        System.setProperty("XL.Security.XLSymmetricProvider.KeyStore.Location", keyStoreFile.getAbsolutePath());
        System.setProperty("XL.Security.XLSymmetricProvider.Keys.DBSecretKey.Alias", "DataBaseKey");

        // The password is encrypted with DBSecretKey, so the key store properties must already be
        // set. The failed-login counter is set back to zero at the same time.
        XLTestDB.update("update usr set usr_password = ?, usr_login_attempts_ctr = 0 where usr_login = 'XELSYSADM'",
                tcCryptoUtil.encrypt(PASSWORD, "DBSecretKey", "UTF-8"));
    }

    private static Hashtable login(String password)
    {
        // The CoreServer settings supply the JNDI environment; the login and the given password
        // are added as principal and credentials.
        Hashtable env = ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings();
        env.put(Context.SECURITY_PRINCIPAL, "XELSYSADM");
        env.put(Context.SECURITY_CREDENTIALS, password);
        return env;
    }

    @Test
    public void theHomeLookedUpWithThePasswordServesTheBean() throws Exception
    {
        Hashtable env = login(PASSWORD);
        // Opening and closing an InitialContext checks the login on its own, before the bean is
        // needed.
        new InitialContext(env).close();

        // When the session bean class is not on the class path, the rest of the test is skipped
        // rather than failed.
        Assume.assumeTrue("tcPropertyOperationsSession is not in the build yet",
                present("com.selmedor.xl.ejb.beans.tcPropertyOperationsSession"));
        tcPropertyOperations properties = tcPropertyOperationsUtil.getHome(env).create();
        // XL.MaxLoginAttempts is expected to read 10 on this database.
        assertEquals("10", properties.getPropertyValue("XL.MaxLoginAttempts"));
    }

    @Test(expected = AuthenticationException.class)
    public void aWrongPasswordGetsNoHome() throws Exception
    {
        // getHome must throw AuthenticationException when the credentials do not match the stored
        // password.
        tcPropertyOperationsUtil.getHome(login("not the password"));
    }

    private static boolean present(String className)
    {
        // Class.forName also initialises the class when it is found. Only ClassNotFoundException
        // is taken as absence.
        try
        {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e)
        {
            return false;
        }
    }
}
