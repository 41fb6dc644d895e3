/*
 * Looks up the current user's key and hands plugin subclasses API utility objects. Each getUtility
 * call first runs initialize, which reads the Discovery.CoreServer settings, signs a user name
 * through tcCryptoUtil with the "PrivateKey" argument and builds a new tcUtilityFactory into the
 * shared factory field. getUtility then checks that field for null and asks the factory for the
 * utility named by a class name. getCurrentUserKey uses the one-argument getUtility to search
 * users by the login given to the constructor.
 */
package com.selmedor.xl.dataobj.plugins;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcLoginAttemptsExceededException;
import Thor.API.Exceptions.tcPasswordResetAttemptsExceededException;
import Thor.API.Exceptions.tcUserAccountDisabledException;
import Thor.API.Exceptions.tcUserAccountInvalidException;
import Thor.API.Exceptions.tcUserAlreadyLoggedInException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.crypto.tcSignatureMessage;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashMap;
import java.util.Properties;

/**
 * Base for plugins: it keeps the login of the current user and gets API utilities through a signed
 * factory.
 */
public abstract class AbstractBasePlugin
{

    /**
     * Holds only the factory from the latest initialize call, or null if that build failed.
     */
    private tcUtilityFactory factory;
    /**
     * Set once in the static block and shared by every instance and subclass.
     */
    private static Logger logger;
    /**
     * Set only by the constructor and later used as the search value for Users.User ID.
     */
    private String currentUsrLogin;

    static
    {
        logger = Logger.getLogger("Xellerate.Server");
    }

    public AbstractBasePlugin(String currentUsrLogin)
    {
        this.currentUsrLogin = currentUsrLogin;
    }

    /**
     * Signs usrName and builds a new factory on every call, replacing the previous one.
     */
    private void initialize(String usrName)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AbstractBasePlugin/initialize"));
        
        // Read again on every initialize call and passed unchanged to the factory constructor.
        Properties ctx = ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings();
        
        tcSignatureMessage signatureMessage;
        
		// Every failure is only logged. factory is then null, and getUtility throws
		// tcAPIException.
		factory = null;
		try
		{
			// Signing comes before construction, so a tcCryptoException here skips the constructor
			// and leaves factory null.
			signatureMessage = tcCryptoUtil.sign(usrName, "PrivateKey");
			
	        // Each login-related exception this constructor can throw is caught by one of the
	        // handlers below.
	        factory = new tcUtilityFactory(ctx, signatureMessage);
	        
		}
		catch (tcCryptoException e)
		{
			logger.error("tcCryptoException occured during initializing tcUtilityFactory", e);
			e.printStackTrace();
		}
		catch (tcPasswordResetAttemptsExceededException e)
		{
			logger.error("tcPasswordResetAttemptsExceededException occured during initializing tcUtilityFactory", e);
			e.printStackTrace();
		}
		catch (tcLoginAttemptsExceededException e)
		{
			logger.error("tcLoginAttemptsExceededException occured during initializing tcUtilityFactory", e);
			e.printStackTrace();
		}
		catch (tcUserAccountInvalidException e)
		{
			logger.error("tcUserAccountInvalidException occured during initializing tcUtilityFactory", e);
			e.printStackTrace();
		}
		catch (tcUserAccountDisabledException e)
		{
			logger.error("tcUserAccountDisabledException occured during initializing tcUtilityFactory", e);
			e.printStackTrace();
		}
		catch (tcUserAlreadyLoggedInException e)
		{
			logger.error("tcUserAlreadyLoggedInException occured during initializing tcUtilityFactory", e);
			e.printStackTrace();
		}
		catch (tcAPIException e)
		{
			logger.error("tcAPIException occured during initializing tcUtilityFactory", e);
			e.printStackTrace();
		}
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "AbstractBasePlugin/initialize"));
    }

    protected tcUtilityOperationsIntf getUtility(String utilName)
        throws tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AbstractBasePlugin/getUtility"));
        
    	// This overload always builds the factory as xelsysadm, not as the current user.
    	initialize("xelsysadm");
    	// Needed because initialize never throws; this check is the only way its failure reaches
    	// the caller.
    	if (factory == null)
    		throw new tcAPIException("tcUtilityFactory could not be initialized");
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "AbstractBasePlugin/getUtility"));
        
        // Any tcAPIException from the factory propagates unchanged; callers cast the result to the
        // interface they asked for.
        return factory.getUtility(utilName);
        
    }
    
    /**
     * Same steps as the other overload, but the signature and factory are built for the given
     * usrName.
     */
    protected tcUtilityOperationsIntf getUtility(String usrName, String utilName)
    	throws tcAPIException
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AbstractBasePlugin/getUtility"));
    	
    	initialize(usrName);
    	if (factory == null)
    		throw new tcAPIException("tcUtilityFactory could not be initialized");
    	
    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "AbstractBasePlugin/getUtility"));

        return factory.getUtility(utilName);
    }

    public String getCurrentUsrLogin()
    {
        return currentUsrLogin;
    }

    /**
     * Returns 0 when the lookup fails. If no user matches, the result depends on how goToRow(0)
     * behaves on an empty set.
     */
    public long getCurrentUserKey()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "AbstractBasePlugin/getCurrentUserKey"));
        
    	// Stays 0 when either caught exception is thrown, so callers cannot tell a failed lookup
    	// from a key of 0.
    	long usrKey = 0L;
    	
        tcUserOperationsIntf userUtility = null;
        
		try
		{
			// Goes through the one-argument overload, so the search runs as xelsysadm even though
			// it looks up the current login.
			userUtility = (tcUserOperationsIntf)getUtility("Thor.API.Operations.tcUserOperationsIntf");
	        java.util.HashMap searchUserDetailsParams = new HashMap();
	        searchUserDetailsParams.put("Users.User ID", getCurrentUsrLogin());
	        // The empty array passes no column filter; only Users.Key is read afterwards.
	        tcResultSet rsUserDetails = userUtility.findUsersFiltered(searchUserDetailsParams, new String[0]);
	        // Only the first matching row is read; any further matches are ignored.
	        rsUserDetails.goToRow(0);
	        // A tcColumnNotFoundException here is caught below and leaves usrKey at 0.
	        usrKey = rsUserDetails.getLongValue("Users.Key");
		}
		catch (tcColumnNotFoundException e)
		{
			logger.error("tcColumnNotFoundException occured while getting current user key", e);
			e.printStackTrace();
		}
		catch (tcAPIException e)
		{
			logger.error("tcAPIException occured while getting current user key", e);
			e.printStackTrace();
		}
        
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "AbstractBasePlugin/getCurrentUserKey"));
		
        return usrKey;
        
    }


}
