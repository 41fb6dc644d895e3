/*
 * Specialises OIMClient for the design console, with the local core server configuration as its
 * environment. Its login stores the session for this client and also publishes it as the global
 * login session of XLClientSecurityAssociation.
 */
package oracle.iam.platform;

import Thor.API.Security.ClientLoginUtility;
import Thor.API.Security.LoginHandler.LoginSession;
import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.xl.util.LocalConfiguration;

import javax.security.auth.login.LoginException;

/**
 * The design console's client of the server, over the core server environment of xlconfig.xml
 * (Discovery.CoreServer). A login makes the user's session the one XLClientSecurityAssociation
 * gives to the console's data objects.
 */
public class OIMClientDC extends OIMClient {

    public OIMClientDC() {
        super(LocalConfiguration.getLocalCoreServerConfiguration());
    }

    /**
     * Logs the user in through ClientLoginUtility, which also applies the server's login
     * restrictions; a refused login throws and changes nothing.
     */
    public void login(String userName, String password) throws LoginException {
        // Both the client and the global association get the session only after login returns, so
        // a refused login leaves both as they were.
        LoginSession session = ClientLoginUtility.login(getEnvironment(), userName, password);
        setLoginSession(session);
        XLClientSecurityAssociation.setGlobalLoginSession(session);
    }
}
