/*
 * Implements a WebLogic authentication provider that supplies JAAS configuration for the login
 * module in this package. initialize must run first: it keeps the authenticator MBean, builds the
 * description and turns the MBean's control-flag text into a JAAS flag. The login and assertion
 * configurations both pass that MBean and flag to the login module through the options map. The
 * assertion variant adds a marker that makes the module skip the password check.
 */
package com.selmedor.xl.security.wl;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashMap;

import javax.security.auth.login.AppConfigurationEntry;

import weblogic.management.security.ProviderMBean;
import weblogic.security.provider.PrincipalValidatorImpl;
import weblogic.security.spi.AuthenticationProvider;
import weblogic.security.spi.IdentityAsserter;
import weblogic.security.spi.PrincipalValidator;
import weblogic.security.spi.SecurityServices;

public final class XellerateAuthenticationProviderImpl implements AuthenticationProvider
{
	private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");
	private String description;
	private AppConfigurationEntry.LoginModuleControlFlag controlFlag;
	/**
	 * Set by initialize and passed to every login module instance through the options map.
	 */
	private OIMAuthenticatorMBean myMBean;

	public XellerateAuthenticationProviderImpl()
	{
		// Placeholder until initialize replaces it with the MBean's description and version,
		// joined by a newline.
		description = "Xellerate Authentication Provider";
	}


	public void initialize(ProviderMBean mbean, SecurityServices securityServices)
	{
		final String method = "XellerateAuthenticationProviderImpl/initialize";
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", method));
		myMBean = (OIMAuthenticatorMBean)mbean;
		description = (new StringBuffer()).append(myMBean.getDescription()).append("\n").append(myMBean.getVersion()).toString();
		String controlFlagValue = myMBean.getControlFlag();
		// Matching ignores case, so "sufficient" maps to SUFFICIENT. A null flag value throws
		// NullPointerException here, and any other text is logged and rejected with
		// IllegalArgumentException.
		if (controlFlagValue.equalsIgnoreCase("REQUIRED"))
			controlFlag = AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;
		else
		if (controlFlagValue.equalsIgnoreCase("OPTIONAL"))
			controlFlag = AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL;
		else
		if (controlFlagValue.equalsIgnoreCase("REQUISITE"))
			controlFlag = AppConfigurationEntry.LoginModuleControlFlag.REQUISITE;
		else
		if (controlFlagValue.equalsIgnoreCase("SUFFICIENT"))
			controlFlag = AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT;
		else
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", method, (new StringBuffer()).append("invalid flag value").append(controlFlagValue).toString()));
			throw new IllegalArgumentException((new StringBuffer()).append("invalid flag value").append(controlFlagValue).toString());
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", method));
	}

	public String getDescription()
	{
		logger.debug(LoggerMessages.getMessage("DataMethodDebug",
				"XellerateAuthenticationProviderImpl/getDescription", "description", description));
		return description;
	}

	public void shutdown()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XellerateAuthenticationProviderImpl/shutdown"));
	}

	private AppConfigurationEntry getConfiguration(HashMap options)
	{
		// The login module's initialize reads the MBean back under this exact key, so renaming it
		// on only one side breaks login.
		options.put("OIMAuthenticatorMBean", myMBean);
		// Uses the flag chosen in initialize; before initialize it is null, and the JAAS
		// constructor rejects a null flag with IllegalArgumentException.
		return new AppConfigurationEntry("com.selmedor.xl.security.wl.XellerateLoginModuleImpl", controlFlag, options);
	}

	public AppConfigurationEntry getLoginModuleConfiguration()
	{
		HashMap options = new HashMap();
		return getConfiguration(options);
	}

	public AppConfigurationEntry getAssertionModuleConfiguration()
	{
		HashMap options = new HashMap();
		// The login module reads this value ignoring case and, when it is "true", asks only for a
		// user name and calls no authenticator.
		options.put("IdentityAssertion", "true");
		return getConfiguration(options);
	}

	public PrincipalValidator getPrincipalValidator()
	{
		return new PrincipalValidatorImpl();
	}

	public IdentityAsserter getIdentityAsserter()
	{
		return null;
	}
}
