/*
 * Builds a utility factory already logged in by signature login as a given user id and uses it to
 * hand out utility operations by class name. The constructor picks the multi-tenant client in a
 * multi-tenant environment, stripping the tenant prefix from the user id, and the ordinary
 * internal client otherwise, then records the login session in the inherited fields.
 * getUtilityBasedOnAssertion delegates to APITaskLocal when isMDB holds; otherwise it builds such
 * a factory for the data provider's user login, reading the core server settings once into the
 * shared localEnv.
 */
package com.selmedor.xl.util;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserAccountInvalidException;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.util.APITaskLocal;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

import javax.security.auth.login.LoginException;

import oracle.iam.platform.OIMInternalClient;
import oracle.iam.platform.OIMInternalClientMT;
import oracle.iam.platform.context.MultiTenancyUtility;
import oracle.iam.platform.context.tenant.TenantContextResolver;

public class tcUtilityFactoryInternal extends tcUtilityFactory {

	/**
	 * A null or blank user id fails with tcUserAccountInvalidException before any login; it is
	 * thrown outside the try and so is not wrapped. Any failure during login, LoginException
	 * included, is logged and rethrown as tcAPIException carrying the exception's toString text.
	 */
	public tcUtilityFactoryInternal(Hashtable env, String userId) throws tcAPIException,tcUserAccountInvalidException{
		super.environment = env;
		if (userId == null || userId.trim().equals("")) {
			amLogger
					  .error(LoggerMessages
								  .getMessage(
											  "ErrorMethodDebug",
											  "tcUtilityFactory/tcUtilityFactory(Hashtable env, String userId)",
											  "User Id is null/Empty, Cannot login"));
			throw new tcUserAccountInvalidException();
		}
		
		try {
			if (MultiTenancyUtility.isMultiTenancyEnv()) {
				//Creating OIMInternalClientMT for MT Deployment.
					oimClient = new OIMInternalClientMT(env);
					//Get current tenant name for login
					String tenantName = TenantContextResolver.getInstance().getTenantInfo().getTenantName();
					// For tenant "t1" and user id "t1_u9" this gives "u9"; the login then passes
					// the tenant and the stripped name separately.
					String nonMTUserID = generateNameWithoutPrefix(tenantName, userId);
		
					((OIMInternalClientMT) oimClient).signatureLogin(tenantName, nonMTUserID);
			} else {
				//Creating OIMInternalClient for Normal Deployment.
					oimClient = new OIMInternalClient(env);
					((OIMInternalClient) oimClient).signatureLogin(userId);
			}
			// These inherited fields are set only after the login call returns, so a thrown
			// exception leaves isLoggedIn not set to true here.
			loginSession = oimClient.getLoginSession();
			username = userId;
			isLoggedIn = true;
		} catch (LoginException ex) {
			amLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUtilityFactory/tcUtilityFactory(Hashtable env, String userId)", ex.getMessage()), ex);
			throw new tcAPIException(ex.toString());
		} catch (Exception ex) {
			amLogger
					  .error(LoggerMessages
								  .getMessage(
											  "ErrorMethodDebug",
											  "tcUtilityFactory/tcUtilityFactory(Hashtable env, String userId)",
											  ex.getMessage()), ex);
			throw new tcAPIException(ex.toString());
		}
}

	/**
	 * Removes the tenant name and the following separator character from the
	 * start of the user id, for the login of the MT internal client.
	 * 
	 * @param tenantName name of the current tenant
	 * @param userId user id prefixed with the tenant name
	 * @return the user id without the tenant prefix
	 */
	private String generateNameWithoutPrefix(String tenantName, String userId) {
		// The first tenantName.length()+1 characters are dropped as they are; a user id shorter
		// than that throws StringIndexOutOfBoundsException, which the constructor wraps in
		// tcAPIException.
		return userId.substring(tenantName.length()+1);
	}


	public static tcUtilityOperationsIntf getUtilityBasedOnAssertion(
		      final tcDataProvider poDataBase, final String psClassName)
		      throws tcAPIException {
		    // When APITaskLocal.isMDB reports true, the utility comes from APITaskLocal instead of
		    // a new factory.
		    if (APITaskLocal.isMDB())
		      return APITaskLocal.getUtilityOperations(poDataBase, psClassName);

		    return getLocalUtilityBasedOnAssertion(poDataBase, psClassName);
		  }
	  
	  private static tcUtilityOperationsIntf getLocalUtilityBasedOnAssertion(
		      final tcDataProvider poDataBase, final String psClassName)
		      throws tcAPIException {
		    try {
		      tcUtilityFactory factory = null;
		      // localEnv is static and is filled from the Discovery.CoreServer settings only on
		      // first use; later calls reuse it for every factory.
		      if (localEnv == null) {
		        localEnv = ConfigurationClient.getConfigurationClient()
		            .getComplexSetting("Discovery.CoreServer").getAllSettings();
		      }

		      // Each call creates and logs in a new factory as the data provider's user login
		      // before asking it for the utility named by psClassName.
		      factory = new tcUtilityFactoryInternal(localEnv, poDataBase
		              .getUserLogin());
		      
		      return factory.getUtility(psClassName);
		    } catch (final Exception e) {
		        amLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
		          "tcUtilityFactory/getLocalUtility", e.getMessage()), e);
		        throw new tcAPIException(e.getMessage());
		    }
		  }
}
