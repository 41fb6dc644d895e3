/*
 * Backs a forgotten-username flow as an ADF application module. doCommit asks the unauthenticated
 * self-service client to send a forgotten-username notification for an email, passing the tenant
 * name in an options map when one is given. It turns the outcome into a status string for the
 * caller: "success", "unauthexc" or "notifiexc". isMTFriendly reports multi-tenant mode from
 * OIMEnv.
 */
package oracle.iam.ui.unauthenticated.forgotuserlogin.model.am;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.notification.exception.NotificationException;
import oracle.iam.platform.utils.OIMEnv;
import oracle.iam.selfservice.exception.UnauthenticatedSelfServiceException;
import oracle.iam.selfservice.uself.uselfmgmt.api.UnauthenticatedSelfService;
import oracle.iam.ui.common.model.forgotuserlogin.view.ForgotUserLoginVOImpl;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.iam.ui.unauthenticated.forgotuserlogin.model.am.common.ForgotUserLoginAM;
import oracle.jbo.server.ApplicationModuleImpl;

public class ForgotUserLoginAMImpl extends ApplicationModuleImpl implements ForgotUserLoginAM{
	
	private static ADFLogger logger = LoggerUtils.createLogger();
	
	
    public ForgotUserLoginAMImpl()
    {
    }
    
    public boolean isMTFriendly(){
    	
    	boolean isMTFriendly = false;
    	isMTFriendly = OIMEnv.isMTFriendly();
    	return isMTFriendly;
    }
    
    public String doCommit(String email, String tenantName){
    	
    	logger.info("In App Module Do Commit Method.........");
    	
    	String exFlag=null;
    	
    	try
    	{
		// Keyed by the TENANT_NAME attribute id, and stays empty when no tenant is given.
		Map<String, Serializable> optionsMap = new HashMap <String, Serializable>();
		
		UnauthenticatedSelfService selfService = OIMClientFactory.getUnauthenticatedSelfService();
		
		logger.info(" --Email id -- " + email + "---Tenant name --" + tenantName);
		
		// Only null counts as "no tenant"; an empty string is still sent as a tenant name. Both
		// branches call the same API.
		if(null != tenantName)
		{
		
			optionsMap.put(UserManagerConstants.AttributeName.TENANT_NAME.getId(), tenantName);
			selfService.notifyForgottenUsername(email, optionsMap);
			exFlag = "success";
			logger.info("After API Call withTenant------" + exFlag);
		}
		
		else
		{
			selfService.notifyForgottenUsername(email, optionsMap);
			exFlag = "success";
			logger.info("After API Call withoutTenant ------" + exFlag);
		}
    	}
		
		catch (UnauthenticatedSelfServiceException e) 
		{	exFlag = "unauthexc";
			logger.log(ADFLogger.ERROR, "UnauthenticatedSelfServiceException : "+e);
		}
		catch (NotificationException e) 
		{	exFlag = "notifiexc";
			logger.log(ADFLogger.ERROR, "NotificationException : "+e);
     	}
		
		logger.info("Method return value is------"+exFlag);
		return exFlag;
    }

	/**
	 * Container's getter for ForgotUserLoginVO1
	 * @return ForgotUserLoginVO1
	 */
    public ForgotUserLoginVOImpl getForgotUserLoginVO1()
    {
        // Looks up the view object instance by name and casts it to ForgotUserLoginVOImpl.
        return (ForgotUserLoginVOImpl)findViewObject("ForgotUserLoginVO1");
    }
   
}
