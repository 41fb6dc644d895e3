/*
 * Stands in for the container's part in a JAAS login during tests: required wraps a module class
 * and its options as a REQUIRED entry, configuration serves a list of such entries under
 * APPLICATION, and handler answers callbacks with a fixed name and password. A LoginContext built
 * from one configuration and one handler runs the listed modules in order, and every module that
 * asks for credentials gets the same answers.
 */
package com.selmedor.xl.security;

import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * The application server's part in a JAAS login, as the login-module tests need it: a Configuration
 * that gives the named application its login modules, and a CallbackHandler that answers the name
 * and password callbacks with what the user typed.
 */
public class XLTestLogin
{
    public static final String APPLICATION = "xellerate";

    public static AppConfigurationEntry required(String moduleClass, Map options)
    {
        return new AppConfigurationEntry(moduleClass, AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options);
    }

    public static Configuration configuration(final AppConfigurationEntry... entries)
    {
        return new Configuration()
        {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name)
            {
                // Any other application name gets null, which LoginContext takes as no configured
                // modules, so a test must use APPLICATION or its LoginContext fails when it is
                // built.
                return APPLICATION.equals(name) ? entries : null;
            }
        };
    }

    public static CallbackHandler handler(final String user, final String password)
    {
        return new CallbackHandler()
        {
            public void handle(Callback[] callbacks) throws UnsupportedCallbackException
            {
                for (Callback callback : callbacks)
                {
                    // Each password answer is a new char array from toCharArray, so a module that
                    // clears its copy does not affect a later module; any other callback type,
                    // such as a text or confirmation callback, ends the login with
                    // UnsupportedCallbackException.
                    if (callback instanceof NameCallback)
                        ((NameCallback) callback).setName(user);
                    else if (callback instanceof PasswordCallback)
                        ((PasswordCallback) callback).setPassword(password.toCharArray());
                    else
                        throw new UnsupportedCallbackException(callback);
                }
            }
        };
    }
}
