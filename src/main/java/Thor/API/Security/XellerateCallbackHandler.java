/*
 * Answers JAAS callbacks for the login handlers by supplying the stored user name and password,
 * and the server URL when WebLogic's URLCallback asks for it. Any other callback type makes the
 * login fail with UnsupportedCallbackException.
 */
package Thor.API.Security;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import weblogic.security.auth.callback.URLCallback;

public class XellerateCallbackHandler implements CallbackHandler {
    /**
     * transient keeps the name and password out of serialized copies of the handler.
     */
    private transient String username;
    private transient String password;
    private transient Object credential;
    private transient Object signature;
    String URL;

    public XellerateCallbackHandler(String username, String password) {
       this.username = username;
       this.password = password;     
       // A null password throws NullPointerException here. ClientLoginUtility replaces a null or
       // blank password before a login reaches this point.
       this.credential = password.toCharArray();
    }
    
    /**
     * Sets only the name and signature, leaving password and URL unset.
     */
    public XellerateCallbackHandler(String username, Object signature) {
        this.username = username;
        this.signature = signature;
     }

    /**
     * Used by weblogicLoginHandler, whose login asks for the URL as well.
     */
    public XellerateCallbackHandler(String username, String password, String url) {
       this(username, password);
       this.URL = url;
    }
    
    /**
     * Callbacks are answered in array order, and the first unsupported one stops the loop with an
     * exception.
     */
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
       for(int i=0; i<callbacks.length; ++i) {
         if (callbacks[i] instanceof NameCallback) {
            ((NameCallback)callbacks[i]).setName(this.username);
         } else if (callbacks[i] instanceof PasswordCallback) {
            ((PasswordCallback)callbacks[i]).setPassword(this.password.toCharArray());
         } else {
            try {
				// URLCallback is a WebLogic class. On other servers this check can raise
				// NoClassDefFoundError, which the catch below turns into the same
				// UnsupportedCallbackException.
				if (callbacks[i] instanceof URLCallback) {
				   ((URLCallback)callbacks[i]).setURL(this.URL);
				} else {
				   throw new UnsupportedCallbackException(callbacks[i], "Callback handler not support");
				}
			} catch (java.lang.NoClassDefFoundError ncdfe) {
            	throw new UnsupportedCallbackException(callbacks[i], "Callback handler not support");
            }
         } 
       }
    }
}
