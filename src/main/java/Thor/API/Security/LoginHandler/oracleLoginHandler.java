/*
 * Logs a user in on the Oracle server by having the server's unauthenticated-operations bean check
 * the name and password. On success it returns an oracleLoginSession that keeps both. Without an
 * environment it falls back to the core server discovery settings from configuration. Every
 * failure comes out as a LoginException. A tcLoginException sent by the server is passed on
 * unchanged, so its code reaches the caller.
 */
package Thor.API.Security.LoginHandler;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.crypto.tcSignatureMessage;
import com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperations;
import com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperationsUtil;
import com.selmedor.xl.security.tcLoginException;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.login.LoginException;

public class oracleLoginHandler implements LoginHandler {

	private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");
	
    public LoginSession login(Hashtable env, String userName, String password) throws LoginException {
    	// The matching exit message is logged only when the login succeeds.
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "oracleLoginHandler/login"));
        InitialContext jndiContext = null;
        try {
        	//If env is null then use the core server discovery settings
    		if(env == null){
    			env = ConfigurationClient.getComplexSettingByPath("Discovery.CoreServer").getAllSettings();
    		}
    		// Returns normally only when the server accepted the name and password. Every failure
    		// throws.
    		handleOracleClientLogin(env, userName, password); 
        } catch (LoginException le){
        	// tcLoginException is a LoginException, so it passes through here with its code
        	// intact. Other exceptions are wrapped and keep only their message.
        	throw le;
        } catch(Exception e){
        	throw new LoginException(e.getMessage());
        } finally {
            try {
				if (jndiContext != null) {
				  jndiContext.close();
				  jndiContext = null;
				}	
			} catch (NamingException ne) 
    		{throw new LoginException(ne.getMessage());
			}
        }
        // The session has no subject; runAs runs the action as the user logged in here.
        oracleLoginSession ls =  new oracleLoginSession(null, userName, password);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "oracleLoginHandler/login"));
        return ls;    	
    }

	/**
	 * Always throws, so signature login is not available on this server.
	 */
	public LoginSession login(Hashtable env, tcSignatureMessage signature) throws LoginException {
		//XXX:Implement login for oracle with signature
		throw new LoginException("This is not implemented yet");
	}
	
    /**
     * Performs the same steps as ClientLoginUtility.handleJBossClientLogin: look up the bean's
     * home with env, create the bean, then call login.
     */
    private void handleOracleClientLogin(Hashtable env, String userLogin, String userPassword) throws tcLoginException
    {

    	// Create the Unauthenticated Operations Interface
    	tcUnauthenticatedOperations uao = null;
    	try {
    		// Any lookup or creation failure, NamingException included, becomes a tcLoginException
    		// with code -1.
    		uao = tcUnauthenticatedOperationsUtil.getHome(env).create();	
        } catch (Exception ne) {
    		throw new tcLoginException(ne.toString(), "", -1, "", -1, ne.getMessage());
    	}
    	
    	//If couldn't get Unauthenticated Interface, Throw Exception
    	if(uao == null)
            throw new tcLoginException("Unable to get Unauthenticated Operations Interface", "", -1, "", -1, "Unable to get Unauthenticated Operations Interface");
    	
    	//Check Username and Password with the database
        try {
        	// The server reports a rejected login as a RemoteException.
        	uao.login(userLogin, userPassword);
        } catch (RemoteException e) 
        {
        	// The server's own exception arrives in detail. A tcLoginException found there is
        	// rethrown so its code survives, and anything else is given code 1032.
        	if(e.detail instanceof tcLoginException)
        		throw ((tcLoginException)e.detail);
        	else
        		throw new tcLoginException(e.toString(), "", -1, "", 1032, e.getMessage());
        }
    }

}
