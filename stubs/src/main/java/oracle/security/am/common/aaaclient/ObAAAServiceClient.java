/*
 * Stand-in for the access server SDK's ObAAAServiceClient (Oracle-made, not served): the client of the access server. There is no access server here: a resource counts as protected when the client has connection settings, and a user is authenticated through the JAAS login configuration entry "OAMAccessServer" (the host decides which login module checks the password; with no such entry every login is refused); a successful login gets a new session token.
 */
package oracle.security.am.common.aaaclient;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.security.am.common.nap.obauthservicelib.ObAAAEvent;
import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;
import oracle.security.am.common.nap.obauthservicelib.ObAuthUser;
import oracle.security.am.common.nap.obauthservicelib.ObUserCreds;
import oracle.security.am.common.nap.obauthservicelib.ObWebResrcOp;
import oracle.security.am.common.nap.util.ObKeyValMap;
import oracle.security.am.common.nap.util.ValNameList;

public class ObAAAServiceClient {
    public static final String LOGIN_CONFIGURATION = "OAMAccessServer";

    private final String agentId;
    private final int mode;
    private final List<Map<String, String>> primaryServers;

    public ObAAAServiceClient(String agentId, String agentPassword, int mode, String trustStore, String keyStore,
                              String keyStorePassword, String globalPassphrase, boolean debug, int timeout,
                              long workerSleepSecs, long poolLifeSecs, int maxConnections,
                              List<Map<String, String>> primaryServers, List<Map<String, String>> secondaryServers) {
        this.agentId = agentId;
        this.mode = mode;
        this.primaryServers = primaryServers;
    }

    public boolean isResourceProtected(ObWebResrcOp resource, ObKeyValMap retainerInfo, ObAAAStatus status,
                                       ValNameList postData, Integer napVersion) {
        return primaryServers != null && !primaryServers.isEmpty() && resource != null;
    }

    public boolean AuthenticateWAudit(ObKeyValMap retainerInfo, ObUserCreds creds, ObAuthUser authUser,
                                      ValNameList authentInfo, ObKeyValMap authActions, ObAAAEvent event,
                                      ObWebResrcOp resource, ObKeyValMap additionalInfo, ObAAAStatus eventStatus,
                                      ObAAAStatus opStatus) throws LoginException {
        final String userId = creds.getCredentials().GetValAlias("userid");
        final String password = creds.getCredentials().GetValAlias("password");
        LoginContext lc = new LoginContext(LOGIN_CONFIGURATION, callbacks -> {
            for (Callback cb : callbacks) {
                if (cb instanceof NameCallback) {
                    ((NameCallback)cb).setName(userId);
                } else if (cb instanceof PasswordCallback) {
                    ((PasswordCallback)cb).setPassword(password == null ? new char[0] : password.toCharArray());
                } else {
                    throw new UnsupportedCallbackException(cb);
                }
            }
        });
        lc.login();
        authUser.authenticated(userId, UUID.randomUUID().toString());
        return true;
    }
}
