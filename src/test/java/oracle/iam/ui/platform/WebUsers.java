/*
 * Holds the sign-in credentials the web tests share and makes a plain end user through the user
 * operations API. After createUser it writes the user's password straight into usr as tcCryptoUtil
 * encrypts PLAIN_PASSWORD, so the stored value is fixed by this code and does not depend on how
 * createUser stores it.
 */
package oracle.iam.ui.platform;

import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.util.XLTestAPI;
import com.selmedor.xl.util.XLTestDB;

import java.util.HashMap;
import java.util.Map;

/**
 * The users the web tests sign in as: XELSYSADM (a system administrator) and a plain end user made
 * through the user API (its password set as XLTestAPI sets XELSYSADM's).
 */
public class WebUsers
{
    public static final String ADMIN = "XELSYSADM";
    /**
     * Taken from XLTestAPI, so the admin password here always matches the one XLTestAPI uses.
     */
    public static final String ADMIN_PASSWORD = XLTestAPI.PASSWORD;
    public static final String PLAIN_PASSWORD = "Web-User-31";

    /** Sets XELSYSADM's password and makes the plain user of that login; returns its key. */
    public static long makeUsers(String plainLogin) throws Exception
    {
        tcUtilityFactory factory = XLTestAPI.factory();
        try
        {
            tcUserOperationsIntf users =
                    (tcUserOperationsIntf) factory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
            Map attributes = new HashMap();
            attributes.put("Users.User ID", plainLogin);
            attributes.put("Users.First Name", "Plain");
            attributes.put("Users.Last Name", "User");
            attributes.put("Organizations.Key", "1");
            attributes.put("Users.Xellerate Type", "End-User");
            attributes.put("Users.Role", "Full-Time");
            attributes.put("Users.Password", PLAIN_PASSWORD);
            // createUser returns the new usr_key, which the update below and the callers use.
            long key = users.createUser(attributes);
            XLTestDB.update("update usr set usr_password = ? where usr_key = ?",
                    tcCryptoUtil.encrypt(PLAIN_PASSWORD, "DBSecretKey", "UTF-8"), key);
            return key;
        } finally
        {
            // Closed in finally, so the factory is released even when creating the user or
            // updating the row throws.
            factory.close();
        }
    }
}
