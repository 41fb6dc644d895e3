/*
 * Builds one LoginHandler that all callers share and picks its class from configuration. Later
 * calls return that same instance.
 */
package Thor.API.Security.LoginHandler;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.config.ConfigurationClient;

public class LoginHandlerFactory {

    static private LoginHandler lh;
    
    /**
     * The first check avoids locking once the handler exists. The second check, inside the lock,
     * keeps two racing threads from both creating one.
     */
    static public LoginHandler getLoginHandler(){
    	if(lh == null){
    		synchronized(LoginHandlerFactory.class){
    			if(lh == null){
    				ConfigurationClient cc = ConfigurationClient.getConfigurationClient();
    				String serverName = cc.getString("appServerName", "jboss");
    				String currloginHandlerClassName = 
    					cc.getString("LoginHandler", "Thor.API.Security.LoginHandler." + serverName.toLowerCase() + "LoginHandler");
    				Object currlogH;
    				try {
	    				// If loading fails, lh stays null, so this call returns null and the next
	    				// call tries again.
	    				currlogH = Class.forName(currloginHandlerClassName).newInstance();
	    				lh = (LoginHandler)currlogH;
    				} catch (Exception ex) {
    					Logger loggerLF = com.selmedor.util.logging.Logger.getLogger("LoginFactory");
    					loggerLF.fatal("Unable to load LoginFactory:" + currloginHandlerClassName, ex);
    				} 
    			}
    		}
    	}
    	return lh;
    }
}
