/*
 * Implements the JAAS login module named by the provider. initialize reads the MBean and the
 * identity-assertion marker from the options. login collects the user name, and the password
 * unless asserting, checks them, and stages a user principal plus one fixed group principal. The
 * framework then calls commit to copy the staged principals into the subject, or abort to take
 * them out again. loginSucceeded and principalsInSubject carry state between these calls.
 */
package com.selmedor.xl.security.wl;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.security.Authenticate;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import weblogic.security.principal.WLSGroupImpl;
import weblogic.security.principal.WLSUserImpl;

public final class XellerateLoginModuleImpl
	implements LoginModule {
	private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");
	private Subject subject;
	private CallbackHandler callbackHandler;
	private boolean isIdentityAssertion;
	private boolean loginSucceeded;
	/**
	 * Records whether commit added the staged principals, so abort removes them only after they
	 * were really added.
	 */
	private boolean principalsInSubject;
	private Vector principalsForSubject;
	private boolean isCustomAuth;

	public XellerateLoginModuleImpl()
	{
		loginSucceeded = false;
		principalsInSubject = false;
		principalsForSubject = new Vector();
		isCustomAuth = false;
	}

	public void initialize(Subject weblogicSubject, CallbackHandler weblogicCallbackHandler, Map sharedState, Map options)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XellerateLoginModuleImpl/initialize"));
		// The provider's getConfiguration always stores this MBean; without it the next line
		// throws NullPointerException.
		OIMAuthenticatorMBean OIMAuthenticator = (OIMAuthenticatorMBean)options.get("OIMAuthenticatorMBean");
		isCustomAuth = OIMAuthenticator.getAllowCustomAuthentication();
		subject = weblogicSubject;
		callbackHandler = weblogicCallbackHandler;
		// A missing option gives null, which equalsIgnoreCase treats as unequal, so the module
		// defaults to password checking.
		isIdentityAssertion = "true".equalsIgnoreCase((String)options.get("IdentityAssertion"));
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XellerateLoginModuleImpl/initialize"));
	}

	public boolean login()
		throws LoginException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XellerateLoginModuleImpl/login"));
		Callback callback[] = getCallbacks();
		String userName = getUserName(callback);
		// Null under identity assertion, because only the name callback is sent then.
		String password = getPasswordHave(userName, callback);
		if(isCustomAuth)
		{
			// A null password passes this check, so assertion logins are unaffected. For example,
			// "secret" is refused, while "xlSigned::abc" goes on. Returning false leaves
			// loginSucceeded unset, so commit adds nothing.
			if(password != null && !password.startsWith("xlSigned::"))
			{
				logger.debug(LoggerMessages.getMessage("ErrorMethodDebug", "XellerateLoginModuleImpl/login", "Using incorrect password for signature based login"));
				return false;
			}
		}
		logger.info(LoggerMessages.getMessage("DataValueInfo", "userName", userName));
		// A null name was already rejected in getUserName; an empty name goes to the else branch
		// and fails with FailedLoginException.
		if (userName.length() > 0)
		try
		{
			if (!isIdentityAssertion)
			{
				logger.debug(LoggerMessages.getMessage("DataInfoDebug", "XellerateLoginModuleImpl/login", "Calling Authenticate [Without Java:]"));
				Authenticate authenticator = new Authenticate(true);
				authenticator.connect(userName, password);
			}
		}
		catch (Exception e)
		{
			// An existing LoginException keeps its type; any other exception is wrapped with its
			// message.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XellerateLoginModuleImpl/login", e.getMessage()), e);
			if (e instanceof LoginException)
				throw (LoginException)e;
			throw new LoginException(e.getMessage());
		}
		catch (Throwable e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XellerateLoginModuleImpl/login", e.getMessage()), e);
			throw new LoginException(e.getMessage());
		}
		else
		{
			logger.info(LoggerMessages.getMessage("DataValueInfo", "XellerateLoginModuleImpl/login", "username", "<empty>"));
			throwFailedLoginException("Username not supplied.");
		}
		// Reached only when nothing was thrown; the staged principals stay out of the subject
		// until commit.
		loginSucceeded = true;
		principalsForSubject.add(new WLSUserImpl(userName));
		addGroupsForSubject(userName);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XellerateLoginModuleImpl/login"));
		return loginSucceeded;
	}

	private void addGroupsForSubject(String userName)
		throws LoginException
	{
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XLDBRegistry/getUsersForGroup", "userName", userName));
		// Every authenticated user gets this same single group, whatever the user name.
		principalsForSubject.add(new WLSGroupImpl("User"));
	}

	public boolean commit()
		throws LoginException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XellerateLoginModuleImpl/commit"));
		if (loginSucceeded)
		{
			// Adds to the subject's principal set; principalsInSubject lets abort undo exactly
			// this addition.
			subject.getPrincipals().addAll(principalsForSubject);
			principalsInSubject = true;
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XellerateLoginModuleImpl/commit"));
			return true;
		} else
		{
			return false;
		}
	}

	public boolean abort()
		throws LoginException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XellerateLoginModuleImpl/abort"));
		if (principalsInSubject)
		{
			subject.getPrincipals().removeAll(principalsForSubject);
			principalsInSubject = false;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XellerateLoginModuleImpl/abort"));
		// Returns true even when nothing was committed.
		return true;
	}

	public boolean logout()
		throws LoginException
	{
		// Leaves the committed principals in the subject; nothing is removed here.
		logger.debug(LoggerMessages.getMessage("DataInfoDebug", "XellerateLoginModuleImpl/logout", "should never be called"));
		return true;
	}

	private void throwLoginException(String message)
		throws LoginException
	{
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XellerateLoginModuleImpl/throwLoginException", message));
		throw new LoginException(message);
	}

	private void throwFailedLoginException(String message)
		throws FailedLoginException
	{
		logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XellerateLoginModuleImpl/throwFailedLoginException", message));
		throw new FailedLoginException(message);
	}

	private Callback[] getCallbacks()
		throws LoginException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XellerateLoginModuleImpl/getCallbacks"));
		if (callbackHandler == null)
			throwLoginException("No CallbackHandler Specified");
		Callback callbacks[];
		if (isIdentityAssertion)
		{
			// Slot 0 always holds the name callback; slot 1 exists only when a password is wanted,
			// which getPasswordHave detects by the array length.
			callbacks = new Callback[1];
		} else
		{
			callbacks = new Callback[2];
			callbacks[1] = new PasswordCallback("password: ", false);
		}
		callbacks[0] = new NameCallback("username: ");
		try
		{
			callbackHandler.handle(callbacks);
		}
		catch (IOException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XellerateLoginModuleImpl/getCallbacks", e.getMessage()), e);
			throw new LoginException(e.toString());
		}
		catch (UnsupportedCallbackException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XellerateLoginModuleImpl/getCallbacks", e.getMessage()), e);
			// The message names the callback the handler could not serve, such as the
			// PasswordCallback.
			throwLoginException((new StringBuffer()).append(e.toString()).append(" ").append(e.getCallback().toString()).toString());
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XellerateLoginModuleImpl/getCallbacks"));
		return callbacks;
	}

	private String getUserName(Callback callback[])
		throws LoginException
	{
		NameCallback nameCallback = (NameCallback)callback[0];
		String userName = nameCallback.getName();
		if (userName == null)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "XLDBRegistry/throwFailedLoginException", "Username not supplied."));
			// A null name stops here with LoginException; an empty name is returned and rejected
			// later in login.
			throwLoginException("Username not supplied.");
		}
		logger.debug(LoggerMessages.getMessage("DataMethodDebug", "XellerateLoginModuleImpl/getUserName", "userName", userName));
		return userName;
	}

	private String getPasswordHave(String userName, Callback callback[])
		throws LoginException
	{
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "XellerateLoginModuleImpl/getPasswordHave"));
		// identity assertion requests no password callback
		if (callback.length < 2)
			return null;
		PasswordCallback passwordCallback = (PasswordCallback)callback[1];
		char pass[] = passwordCallback.getPassword();
		// The callback's stored password is cleared straight after reading; from then on the
		// password is held only in the local array and the returned String.
		passwordCallback.clearPassword();
		// Null when the handler set no password; a null password then passes the signature-prefix
		// check in login.
		String password = pass == null ? null : new String(pass);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "XellerateLoginModuleImpl/getPasswordHave"));
		return password;
	}
}
