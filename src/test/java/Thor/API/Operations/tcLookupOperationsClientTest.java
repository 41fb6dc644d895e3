package Thor.API.Operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Thor.API.Exceptions.tcDuplicateLookupCodeException;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.crypto.ConvertKey;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.crypto.util.CreateConfigKey;
import com.selmedor.xl.util.XLTestDB;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The lookup API as a caller uses it: a tcUtilityFactory built with the xlconfig.xml environment and
 * XELSYSADM's login and password hands out tcLookupOperationsIntf.
 */
public class tcLookupOperationsClientTest
{
    private static final String PASSWORD = "Xel-Admin-42";

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aLookupCodeGetsAValueAndIsNotAddedTwice() throws Exception
    {
        File keyFile = new File(folder.getRoot(), "db.key");
        File keyStoreFile = new File(folder.getRoot(), "xl.keystore");
        CreateConfigKey.main(new String[] {"com.sun.crypto.provider.SunJCE", "AES", keyFile.getPath(), "128"});
        ConvertKey.main(new String[] {keyFile.getPath(), keyStoreFile.getPath()});
        System.setProperty("XL.Security.XLSymmetricProvider.KeyStore.Location", keyStoreFile.getAbsolutePath());
        System.setProperty("XL.Security.XLSymmetricProvider.Keys.DBSecretKey.Alias", "DataBaseKey");
        XLTestDB.update("update usr set usr_password = ?, usr_login_attempts_ctr = 0 where usr_login = 'XELSYSADM'",
                tcCryptoUtil.encrypt(PASSWORD, "DBSecretKey", "UTF-8"));

        tcUtilityFactory factory = new tcUtilityFactory(
                ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings(),
                "XELSYSADM", PASSWORD);
        tcLookupOperationsIntf lookups =
                (tcLookupOperationsIntf) factory.getUtility("Thor.API.Operations.tcLookupOperationsIntf");

        lookups.addLookupCode("Lookup.Test.Colours");
        lookups.addLookupValue("Lookup.Test.Colours", "RD", "Red", "en", "US");

        tcResultSet values = lookups.getLookupValues("Lookup.Test.Colours");
        values.goToRow(0);
        System.out.println(values.getRowCount() + " value(s): "
                + values.getStringValue("Lookup Definition.Lookup Code Information.Code Key") + " = "
                + values.getStringValue("Lookup Definition.Lookup Code Information.Decode"));
        assertEquals(1, values.getRowCount());
        assertEquals("RD", values.getStringValue("Lookup Definition.Lookup Code Information.Code Key"));
        assertEquals("Red", values.getStringValue("Lookup Definition.Lookup Code Information.Decode"));

        try
        {
            lookups.addLookupCode("Lookup.Test.Colours");
            fail("the same lookup code was added twice");
        } catch (tcDuplicateLookupCodeException e)
        {
            System.out.println("refused: " + e.getClass().getSimpleName());
        } finally
        {
            factory.close();
        }
    }
}
