/*
 * Logs a user in to an OAM access server through an ObAAAServiceClient and keeps the session token
 * so subclasses can turn it into cookies. Construction, or initialize(Map), builds the client from
 * the SSO configuration, choosing open or simple/cert transfer mode. The public login splits the
 * URL and records it in REDIRECT_URL. The protected login then checks that the resource is
 * protected, builds credentials, splitting out a tenant in multi-tenant setups, authenticates, and
 * stores the token. getToken gives a result only after a successful login.
 */
package oracle.iam.ui.platform.sso.oam.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;

import oracle.iam.platform.utils.URLUtil;
import oracle.iam.ui.platform.sso.api.AutoLoginProvider;
import oracle.iam.ui.platform.sso.exception.AutoLoginException;
import oracle.security.am.common.aaaclient.ObAAAServiceClient;
import oracle.security.am.common.nap.obauthservicelib.ObAAAEvent;
import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;
import oracle.security.am.common.nap.obauthservicelib.ObAuthUser;
import oracle.security.am.common.nap.obauthservicelib.ObUserCreds;
import oracle.security.am.common.nap.obauthservicelib.ObWebResrcOp;
import oracle.security.am.common.nap.util.ObKeyValMap;
import oracle.security.am.common.nap.util.ValNameList;

public abstract class AbstractOAMAutoLoginProvider implements AutoLoginProvider {

    /**
     * Stays null when the transfer mode is neither OPEN nor valid, or when initialization fails. A
     * later login then fails inside its catch-all and throws AutoLoginException.
     */
    private ObAAAServiceClient aaaClient;
    private ResourceDetails resourceDetails;
    /**
     * Set only after authentication succeeds. It is per-instance state that links login to
     * getToken.
     */
    private String token;

    protected Map<String, String> ssoCfgMap;
    protected Logger logger = Logger.getLogger("OAM Autologin Logger");
    private final String TENANT = "tenantName";
    /**
     * Holds the URL most recently passed to login, in the form it was given. Subclasses return it
     * from getRedirectionURL.
     */
    protected String REDIRECT_URL;

    /**
     * A failure is logged and swallowed here, so an instance can exist without a usable client.
     */
    public AbstractOAMAutoLoginProvider() {
    	
	try{
	    initialize();
	} catch (AutoLoginException e) {
	    logger.severe("Could not initialize autologin provider from oim config" + e);
	    OAMConfigUtil.print_Stack_Trace(e, logger);
	}
    }

    /**
     * A missing configuration key makes toString throw NullPointerException. The catch below turns
     * that, like any other failure, into AutoLoginException with the cause attached.
     */
    private void initialize() throws AutoLoginException {
	try {
        logger.setLevel(Level.ALL);
        OAMConfigUtil oamconfig = new OAMConfigUtil();
        ssoCfgMap = oamconfig.getSSOConfig();
        List<Map<String, String>> connectionParamsList = new ArrayList<Map<String, String>>();
        List<Map<String, String>> slist = null; //multiple OAM servers 
        String ssoTransferMode=    ssoCfgMap.get("transferMode").toString() ;
        String accessServerHost= ssoCfgMap.get("accessServerHost").toString();
        String accessServerPort= ssoCfgMap.get("accessServerPort").toString();
        // Describes one access server with a single connection. It is the only entry in the list
        // handed to the client.
        Map<String, String> oamConnectionParams = new HashMap<String, String>();
        oamConnectionParams.put("host",accessServerHost );
        oamConnectionParams.put("port",accessServerPort );
        oamConnectionParams.put("numOfConnections", "1");
        connectionParamsList.add(oamConnectionParams);
        // Both lifetimes are in seconds, so 3600 means one hour.
        long connectionPoolLifeInSecs = 3600L;
		long workerThreadSleepTimeInSecs = 3600L;
        int maxConnections = 10;
        logger.info("ObAAAServiceClient is loaded from: " + ObAAAServiceClient.class.getProtectionDomain().getCodeSource().getLocation());
        
        // OPEN mode passes mode value 1, empty strings in place of truststore, keystore, password
        // and passphrase, and no certificate material.
        if ( ssoTransferMode.equalsIgnoreCase("OPEN") ) {
        	   aaaClient = new ObAAAServiceClient( ssoCfgMap.get("accessGateID").toString(), 
        			   								OAMConfigUtil.getAccessGatePassword(),
        			                               1, 
        			                               "", "", "", "", 
        			                               false, 
        			                               3600,
									    		   workerThreadSleepTimeInSecs,
									    		   connectionPoolLifeInSecs,
									    		   maxConnections,
        			                               connectionParamsList, 
        			                               slist);
        } else if (OAMConfigUtil.isTransferModeValid()) {
        	// An empty keystore location is only logged. The client is still built with that
        	// value.
        	if ( OAMPropertyConstants.getKeystoreLocation().equals("")){
        		logger.severe("Not able to fetch the keystore location");
        	}
        		   logger.info("initializing for simple/cert mode");
        		   // The numeric mode comes from OAMPropertyConstants.getModeVal, applied to the
        		   // configured transfer mode string.
        		   aaaClient = new ObAAAServiceClient( ssoCfgMap.get("accessGateID").toString(), 
        				   								OAMConfigUtil.getAccessGatePassword(),
        				                                OAMPropertyConstants.getModeVal(ssoTransferMode), 
        				                                OAMPropertyConstants.getTruststoreLocation(), 
        				                                OAMPropertyConstants.getKeystoreLocation(), 
        				                                OAMConfigUtil.getSSOKeystorePassword(), 
        				                                OAMConfigUtil.getSSOGlobalPassphrase(), 
        				                                false, 
        				                                3600,
        									    		workerThreadSleepTimeInSecs,
        									    		connectionPoolLifeInSecs,
        									    		maxConnections,
        				                                connectionParamsList, 
        				                                slist);
		} else { 
			logger.severe("Initialization failed as transfer mode is not valid ");
			// Returns without throwing, so the constructor and initialize(Map) report success
			// while aaaClient stays unset.
			return;
		}
		logger.info("Initialized OAM client with " +  accessServerHost  +":"+  accessServerPort + " in "+ ssoTransferMode + " mode");
	} catch (Exception e) {
	    logger.severe("OAM client not initialized") ;
	    OAMConfigUtil.print_Stack_Trace(e, logger);
	    throw new AutoLoginException("aaaClient not initialized properly", e);
	}
    }

    public Set<String> getPropertyKeySet() {
	return OAMPropertyConstants.getPropertyKeySet();
    }

    public String getToken() throws AutoLoginException {
	if (token != null)
		    return token;
		throw new AutoLoginException("User Not Authenticated");
    }

    /**
     * The supplied properties are ignored. The configuration is read again and the client is
     * replaced.
     */
    public void initialize(Map<String, String> properties) throws AutoLoginException {
	initialize(); 
    }

    /**
     * For a full URL with host h and port 7777, host becomes h, port becomes 7777, and absoluteURL
     * is cut down to its rest path. When the URL is null or not full, host stays null. The
     * StringBuffer built from it in the protected login then throws, and that surfaces as
     * AutoLoginException.
     */
    public void login(String absoluteURL, String userName, String userPassword, String clientIP) throws AutoLoginException {
	String host = null;
	int port = 0;
	REDIRECT_URL=absoluteURL;
	if ((null != absoluteURL) && (URLUtil.isFullURL(absoluteURL))) {
	    host = URLUtil.getHost(absoluteURL);
	    port = URLUtil.getPort(absoluteURL, -1);
	    absoluteURL = URLUtil.getRestURL(absoluteURL);
	}
	login(host, port, absoluteURL, userName, userPassword, clientIP);
    }

    /**
     * The steps must stay in this order. The protection check fills retainerInfo and opStatus, and
     * AuthenticateWAudit reuses both together with resrcOp.
     */
    protected void login(String host, int port, String restURL, String userName, String userPassword, String clientIP)
	    throws AutoLoginException {
	try {
	    ObUserCreds creds = getUserCreds(userName, userPassword);
	    ObAuthUser authUser = new ObAuthUser();
	    ValNameList authentInfo = new ValNameList();
	    ObKeyValMap authActions = new ObKeyValMap();
	    ObAAAEvent event = new ObAAAEvent();
	    ObKeyValMap additionalInfo = new ObKeyValMap();
	    ObAAAStatus eventStatus = new ObAAAStatus();
	    boolean isauthenticated = false;
	    ObKeyValMap retainerInfo = new ObKeyValMap();
	    StringBuffer hostPortValue = new StringBuffer(host);

	    // A port of -1 means the port is left out. For example, h with 7777 gives h:7777.
	    if (port != -1)
		hostPortValue.append(":").append(port);
	    logger.info("Setting web resource URL " + hostPortValue.toString());

	    // check resource is protected
	    ObWebResrcOp resrcOp = new ObWebResrcOp(restURL, hostPortValue.toString());
	    ObAAAStatus opStatus = new ObAAAStatus();
	    ValNameList postData = new ValNameList();

	    // napVersion must be numeric. Otherwise parseInt throws, and the catch-all converts that
	    // into AutoLoginException.
	    boolean iamProtected = aaaClient.isResourceProtected(resrcOp, retainerInfo, opStatus, postData,
		    Integer.parseInt(ssoCfgMap.get("napVersion").toString()));
	    // The access gate ID is added after the protection check but before authentication, which
	    // receives the same retainerInfo.
	    retainerInfo.SetValAlias("AGID", ssoCfgMap.get("accessGateID").toString());
	    if (!iamProtected) {
		logger.severe("Resource URL not protected");
		throw new AutoLoginException("Resource URL not protected");
	    }

	    // The client IP is seeded into both the auth user and the credentials. A null or empty IP
	    // skips this step.
	    if ((clientIP != null) && (clientIP.length() > 0)) {
		logger.info("Setting client ip " + clientIP);
		authUser.setIp(clientIP);
		creds.ip = clientIP;
		logger.fine("Seeded client ip " + clientIP);
	    }

	    isauthenticated = aaaClient.AuthenticateWAudit(retainerInfo, creds, authUser, authentInfo, authActions,
		    event, resrcOp, additionalInfo, eventStatus, opStatus);
	    // The token is stored only when isauthenticated holds; a failed authentication throws.
	    if (!isauthenticated) {
		logger.severe("User authentication failed");
		throw new AutoLoginException("User authentication failed");
	    }
	    token = authUser.getSessionToken();
	    logger.info("User authenticated");
	} catch (Exception e) {
	    logger.severe("Error while authentication " + e);
	    OAMConfigUtil.print_Stack_Trace(e, logger);
	    throw new AutoLoginException("Error while authentication ");
	}
    }

    /**
     * The password is always set. userid is either the whole name or, in multi-tenant mode, the
     * part after the first delimiter, with the part before it stored under TENANT.
     */
    private ObUserCreds getUserCreds(String userName, String userPassword) throws AutoLoginException {
	try {
	    ObKeyValMap credMap = new ObKeyValMap();
	    credMap.SetValAlias("password", userPassword);

	    if(!OAMConfigUtil.isMTEnabled()) {
		logger.info("Auto logging in non Multi-tenant env");
		logger.info("Auto logging as user : "+userName);
		credMap.SetValAlias("userid", userName);
	    } else {
		logger.info("Auto logging in Multi-tenant env");
		String tenantName;
		String userLogin;
		String mtDelimiter = OAMConfigUtil.getMTDelimiter();
		int splitIndex = userName.indexOf(mtDelimiter);
		// Rejects a name with no delimiter, with the delimiter first, or with it as the last
		// character. For tenantA, the delimiter, then user1, the tenant is tenantA and the login
		// is user1.
		if(splitIndex == -1 || splitIndex ==0 || splitIndex== userName.length() - 1 ){
		    // This is caught below and rethrown as AutoLoginException.
		    throw new IllegalStateException("User name is not in expected format for MT environment.");
		}

		tenantName = userName.substring(0, splitIndex);
		userLogin = userName.substring(splitIndex+1);
		logger.info("Auto logging as user : "+userLogin+" with tenant : "+tenantName);
		credMap.SetValAlias("userid", userLogin);
		credMap.SetValAlias(TENANT, tenantName);
	    }

	    ObUserCreds creds = new ObUserCreds(credMap);
	    return creds;
	} catch (Exception e) {
	    logger.severe("Unable to set Ob credentials");
	    OAMConfigUtil.print_Stack_Trace(e, logger);
	    throw new AutoLoginException("Unable to set Ob Credentials", e);
	}
    }

    /**
     * Does nothing, so any stored token stays set after logout.
     */
    public void logout() throws AutoLoginException {
	// Not Required
    }

    public abstract Set<Cookie> getAuthenticationCookies(String resourceHost, int resourcePort)
	    throws AutoLoginException;
}
