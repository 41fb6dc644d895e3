/*
 * Logs in without a user password. signatureLogin signs the user id with the key named PrivateKey,
 * serialises and Base64-encodes the signed message, and sends it with a prefix as the password
 * through the login handler. The resulting session stays on the object until logout, which ends it
 * and clears it. loginAsOIMInternal runs the same login for the fixed internal user.
 */
package oracle.iam.platform;

import Thor.API.Security.LoginHandler.LoginHandlerFactory;
import Thor.API.Security.LoginHandler.LoginSession;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.crypto.Base64;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.util.LocalConfiguration;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

import javax.security.auth.login.LoginException;

/**
 * A server-side client that logs in without a password, by a login message signed with the
 * server's private key, as a given user or as the internal system user OIMINTERNAL.
 */
public class OIMInternalClient {

    private static final String INTERNAL_USER = "OIMINTERNAL";

    private static Logger logger = Logger.getLogger("XELLERATE.APIS");

    private Hashtable environment;

    /**
     * Null before any login and after logout; getLoginSession returns it as it is.
     */
    private LoginSession loginSession;

    /**
     * A client over the core server environment of xlconfig.xml.
     */
    public OIMInternalClient() {
        this(LocalConfiguration.getLocalCoreServerConfiguration());
    }

    public OIMInternalClient(Hashtable environment) {
        this.environment = environment;
    }

    public void signatureLogin(String userId) throws LoginException {
        String signature;
        try {
            // The steps are sign, then serialise, then Base64-encode, so the signature travels as
            // text inside the password string.
            signature = Base64.getEncoded(tcCryptoUtil.getSerializedMessage(tcCryptoUtil.sign(userId, "PrivateKey")));
        } catch (Exception e) {
            // Any failure while signing is rethrown as a LoginException with the original as its
            // cause, so callers deal with one exception type.
            LoginException le = new LoginException("Unable to create signature to login:" + userId);
            le.initCause(e);
            throw le;
        }
        // The signed login goes as the password in the signature mode the server's login check reads.
        loginSession = LoginHandlerFactory.getLoginHandler().login(environment, userId, "xlSigned::" + signature);
    }

    public void loginAsOIMInternal() throws LoginException {
        // Differs from signatureLogin only in using the fixed user id.
        signatureLogin(INTERNAL_USER);
    }

    public LoginSession getLoginSession() {
        return loginSession;
    }

    /**
     * Ends the login session, if any. A failure to end it is logged.
     */
    public void logout() {
        if (loginSession != null) {
            try {
                loginSession.logout();
            } catch (LoginException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "OIMInternalClient/logout", e.getMessage()), e);
            }
            // Cleared even when logout fails, so a second call to logout does nothing.
            loginSession = null;
        }
    }
}
