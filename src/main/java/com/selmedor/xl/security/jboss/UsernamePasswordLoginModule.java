/*
 * Authenticates server-side JAAS logins under JBoss in one of two ways: it hands every lifecycle
 * call to a third-party LoginModule named in configuration, or it checks the callback handler's
 * username and password through Authenticate. The choice is made once per instance during
 * initialize, which must run first because it sets customLogin and, on the built-in path, reads
 * the database and unauthenticated-identity options. On the built-in path, login fills the
 * identity and credential fields, which the base class later reads through getIdentity,
 * getCredentials and getRoleSets when commit populates the Subject. The third-party class name is
 * cached in a static field shared by all instances.
 */
package com.selmedor.xl.security.jboss;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.security.Authenticate;
import com.selmedor.xl.security.XelleratePrincipal;
import com.selmedor.xl.security.tcLoginException;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.IOException;
import java.security.Principal;
import java.security.acl.Group;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.jboss.security.SimpleGroup;
import org.jboss.security.SimplePrincipal;
import org.jboss.security.auth.spi.AbstractServerLoginModule;

public class UsernamePasswordLoginModule extends AbstractServerLoginModule {

    /**
     * Stays null until a login path assigns it; getUsername and getRoleSets read it afterwards.
     */
    private Principal identity;
    /**
     * Holds the caller's password as a char array, either taken from the shared state or copied
     * from the prompted password after Authenticate accepts it.
     */
    private char[] credential;
    private Principal unauthenticatedIdentity;

    /** The database connection url */
    private String dburl;
    /** The jdbc driver class */
    private String driverclass;
    /** the datasource **/
    private String dbDataSource;
    /** The database user */
    private String dbuser;
    /** The database password */
    private String dbpassword;


    private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");

    /**
     * Set by setCustomLoginModule; when true, login, commit, abort and logout all forward to
     * customLoginModule instead of the base class.
     */
    private boolean customLogin;

    private LoginModule customLoginModule;

    /**
     * Read from configuration on first use and then reused by every instance; the value NONE means
     * no third-party module is loaded.
     */
    private static String loginModuleName;

    /**
     * Initialize the login module. If a third party login module is configured,
     * initialization is delegated to it. Otherwise the module options are read:
     * <dl>
     * <dt>unauthenticatedIdentity</dt>
     * <dd><p>: define the principal name that should be used for unauthenticated
     * access, ie. this principal will be associated with accesses when there
     * is no logged in user.</p></dd>
     * </dl>
     * as well as the connection-url, driver-class, user-name, password and
     * data-source options.
     * @param subject the Subject to update after a successful login.
     * @param callbackHandler the CallbackHandler that will be used to obtain the
     * user identity and credentials.
     * @param sharedState a Map shared between all configured login module instances
     * @param options the parameters passed to the login module.
     */
    public void initialize(Subject subject,
            CallbackHandler callbackHandler,
            Map sharedState,
            Map options) {

        // Must precede setCustomLoginModule, because the base initialize stores the
        // callbackHandler and sharedState that getAuthInfo and login rely on.
        super.initialize(subject, callbackHandler, sharedState, options);
        setCustomLoginModule();
        if (customLogin) {
            // The third-party module receives the same subject, handler, shared state and options,
            // so none of the options below are read on this path.
            customLoginModule.initialize(subject, callbackHandler, sharedState, options);
        } else {
            String name = (String) options.get("unauthenticatedIdentity");
            dburl = (String) options.get("connection-url");
            driverclass = (String) options.get("driver-class");
            dbuser = (String) options.get("user-name");
            dbpassword = (String) options.get("password");
            dbDataSource = (String) options.get("data-source");
            if (logger.isDebugEnabled()) {
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "UsernamePasswordLoginModule/initialize", "dburl", dburl));
                logger.debug(LoggerMessages.getMessage("DataMethodDebug", "UsernamePasswordLoginModule/initialize", "dbuser", dbuser));
            }
            // Without this option, unauthenticatedIdentity stays null, so a login with neither
            // username nor password gets no fallback principal.
            if (name != null) {
                unauthenticatedIdentity = new SimplePrincipal(name);
                if (logger.isInfoEnabled()) {
                    logger.info("UsernamePasswordLoginModule/initialize : Un-authenticated Identity: " + name);
                }
            }
        }
    }

    /**
     * Delegates to the custom login module if one is configured. Otherwise,
     * having acquired the username and password from the CallbackHandler,
     * authenticates them through {@link Authenticate}.
     * @exception LoginException if login fails
     */
    public boolean login() throws LoginException {
        // A false result is thrown as tcLoginException, which the catch below rethrows as is. Any
        // other LoginException from the custom module is logged and replaced by a fresh
        // tcLoginException, so this path only ever throws tcLoginException.
        if (customLogin) {
            try {
                boolean result = customLoginModule.login();
                if (result == false) {
                    logger.error("Authentication failed as custom Login Module returned false");
                    throw new tcLoginException();
                } else {

                    return result;
                }
            } catch (LoginException e) {

                tcLoginException tclogExcp = null;
                if (e instanceof tcLoginException) {
                    tclogExcp = (tcLoginException) e;
                } else {
                    tclogExcp = new tcLoginException();
                    logger.error("Authentication failed in the custom login module", e);
                }
                throw tclogExcp;
            }
        } else {
            // A true result from the base class means the name and password are reused from the
            // shared state filled by an earlier module, so no callback prompt or Authenticate
            // check runs.
            if (super.login() == true) {
                Object tmp = sharedState.get("javax.security.auth.login.name");
                if (tmp instanceof Principal) {
                    identity = (Principal) tmp;
                } else {
                    String username = tmp.toString();
                    identity = new SimplePrincipal(username);
                }

                // A char[] password is kept as the same array, and any other non-null value is
                // converted through its string form. A null leaves credential as it was.
                tmp = sharedState.get("javax.security.auth.login.password");
                if (tmp instanceof char[]) {
                    credential = (char[]) tmp;
                } else if (tmp != null) {
                    credential = tmp.toString().toCharArray();
                }

                return true;
            }
            // Cleared before prompting, so that an exception below leaves the base class treating
            // this module as not logged in; it is set true only at the end.
            super.loginOk = false;
            // Prompt for a username and password
            String[] info = new String[2];
            getAuthInfo(info);
            String username = info[0];
            String password = info[1];
            // The configured unauthenticated principal is used only when both values are missing;
            // a username with a null password still goes through Authenticate.
            if (username == null && password == null) {
                identity = unauthenticatedIdentity;
                if (logger.isInfoEnabled()) {
                    String msg = LoggerMessages.getMessage(
                            "AuthenticateAsUnauthId",
                            "UsernamePasswordLoginModule/login",
                            identity.toString());
                    logger.info(msg);
                }
            }
            // identity is still null here unless the unauthenticated branch set it, so a supplied
            // username and password are checked by Authenticate.connect.
            if (identity == null) {
                identity = new XelleratePrincipal(username);
                getUsersPassword();
                try {
                    Authenticate auth = new Authenticate(true);
                    // A rejection surfaces as tcLoginException, which is logged and rethrown, so
                    // loginOk stays false.
                    auth.connect(username, password);
                } catch (tcLoginException e) {
                    if (logger.isInfoEnabled()) {
                        String msg = LoggerMessages.getMessage(
                                "loginError",
                                "UsernamePasswordLoginModule/login",
                                username);
                        logger.info(msg);
                    }
                    if (logger.isErrorEnabled()) {
                        String msg = LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "Authenticate/connect",
                                e.getMessage());
                        logger.error(msg, e);
                    }
                    throw e;
                }
                // The credential is recorded only after connect returns without throwing.
                credential = password.toCharArray();
            }
            // Add the username and password to the shared state map
            if (getUseFirstPass() == true) {
                sharedState.put("javax.security.auth.login.name", username);
                sharedState.put("javax.security.auth.login.password", credential);
                if (logger.isInfoEnabled()) {
                    String msg = LoggerMessages.getMessage("LoginInfo", username);
                    logger.info(msg);
                }
            }
            super.loginOk = true;
            return true;
        }

    }

    /** Return the authenticated identity or the unauthenticatedIdentity
     * mapping if there was no login.
     * @return the basic identity corresponding to the authenticated caller
     * @see #getUnauthenticatedIdentity()
     */
    protected Principal getIdentity() {
        return identity;
    }

    /** Return the password credentials of the authenticated caller
     * @return the char[] password credentials
     */
    protected Object getCredentials() {
        return credential;
    }

    /**
     * Get the value of the unauthenticatedIdentity configuration option.
     * @return the principal to return from getIdentity() when a null
     * PasswordCallback is given.
     */
    protected Principal getUnauthenticatedIdentity() {
        return unauthenticatedIdentity;
    }

    /**
     * Returns null when no identity has been set; getRoleSets calls this after login.
     */
    protected String getUsername() {
        String methodName = "UsernamePasswordLoginModule/getUsername";
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", methodName));
        String username = null;
        if (getIdentity() != null) {
            username = getIdentity().getName();
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", methodName));
        return username;
    }

    /** Prompt for the username and password.
     */
    private void getAuthInfo(String[] info) throws LoginException {

        // Query the callback handler for the username and password
        if (callbackHandler == null) {
            if (logger.isErrorEnabled()) {
                String msg = LoggerMessages.getMessage("NoCallBackHandler", "UsernamePasswordLoginModule/getAuthInfo");
                logger.error(msg);
            }
            throw new LoginException("Error: no CallbackHandler available to collect authentication information");
        }


        String username = null;
        char[] tmpPassword = null;
        NameCallback nc = new NameCallback("dummyPrompt");
        PasswordCallback pc = new PasswordCallback("dummyPrompt", false);
        Callback[] callbacks = {nc, pc};
        // Both slots start as null, and a null password from the handler leaves info[1] null,
        // which login uses to detect the unauthenticated case.
        info[0] = info[1] = null;

        try {

            callbackHandler.handle(callbacks);
            username = nc.getName();
            info[0] = username;
            if ((tmpPassword = pc.getPassword()) != null) {
                // The password is copied into a String before clearPassword wipes the callback's
                // own array.
                info[1] = new String(tmpPassword);
                pc.clearPassword();
            }
        } catch (IOException ioe) {
            if (logger.isErrorEnabled()) {
                String msg = LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "UsernamePasswordLoginModule/getAuthInfo",
                        ioe.getMessage());
                logger.error(msg, ioe);
            }
            // Handler I/O errors and unsupported callbacks both reach the caller as a plain
            // LoginException, after being logged.
            throw new LoginException(ioe.toString());
        } catch (UnsupportedCallbackException uce) {
            if (logger.isErrorEnabled()) {
                String msg = LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "UsernamePasswordLoginModule/getAuthInfo",
                        uce.getMessage());
                logger.error(msg, uce);
            }
            throw new LoginException("CallbackHandler does not support: " + uce.getCallback());
        }

    }

    protected String getUsersPassword() throws LoginException {
        return "XELSYSADM";
    }

    /**
     * Always returns one group named Roles, which gets the member User unless the username is
     * exactly Unknown. For example, identity jdoe yields Roles containing User, while identity
     * Unknown yields an empty Roles group.
     */
    protected Group[] getRoleSets() {
        SimpleGroup rolesGroup = new SimpleGroup("Roles");
        Group[] roleSets = {rolesGroup};
        if (getUsername().equals("Unknown")) {
            return roleSets;
        }
        rolesGroup.addMember(new SimplePrincipal("User"));
        return roleSets;
    }

    /**
     * Runs during initialize and queries the callback handler once just to inspect the password,
     * so the handler is asked again later in login. A password beginning with xlSigned:: forces
     * the built-in path even when a third-party module is configured. A handler failure here is
     * only logged and leaves isSigned false.
     */
    private void setCustomLoginModule() {
        boolean isSigned = false;
        try {
            String[] info = new String[2];
            getAuthInfo(info);
            String password = info[1];
            if (password != null && password.startsWith("xlSigned::")) {
                isSigned = true;
            }
        } catch (LoginException lex) {
            logger.error("Unexpected Exception", lex);
        }
        if (loginModuleName == null) {
            loginModuleName = ConfigurationClient.getComplexSettingByPath("login-module")
                    .getString("thirdPartyLoginModule", "NONE");
        }

        if (isSigned == false) {
            try {
                // The configured class must have a public no-argument constructor. If loading or
                // instantiation fails, the error is only logged and customLogin keeps its prior
                // value, which is false for a fresh instance.
                if (!(loginModuleName.equals("NONE"))) {
                    customLoginModule = (LoginModule) Class.forName(loginModuleName).newInstance();
                    customLogin = true;
                } else {
                    customLogin = false;
                }
            } catch (InstantiationException e) {
                logger.error("Unexpected Exception", e);
            } catch (IllegalAccessException e) {
                logger.error("Unexpected Exception", e);
            } catch (ClassNotFoundException e) {
                logger.error("Unexpected Exception", e);
            }
        } else {
            customLogin = false;
        }
    }


    /**
     * abort, commit and logout use the same routing as login, so a third-party module sees the
     * whole lifecycle it was initialized for.
     */
    public boolean abort() throws LoginException {
        boolean result = true;
        if (customLogin) {
            result = customLoginModule.abort();
        } else {
            result = super.abort();
        }
        return result;
    }

    public boolean commit() throws LoginException {
        boolean result = true;
        if (customLogin) {
            result = customLoginModule.commit();
        } else {
            result = super.commit();
        }
        return result;
    }

    public boolean logout() throws LoginException {
        boolean result = true;
        if (customLogin) {
            result = customLoginModule.logout();
        } else {
            result = super.logout();
        }
        return result;
    }
}
