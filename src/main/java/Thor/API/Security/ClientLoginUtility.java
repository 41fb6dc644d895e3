package Thor.API.Security;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.Security.LoginHandler.LoginHandler;
import Thor.API.Security.LoginHandler.LoginHandlerFactory;
import Thor.API.Security.LoginHandler.LoginSession;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.crypto.tcSignatureMessage;
import com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperations;
import com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperationsUtil;
import com.selmedor.xl.security.tcLoginException;
import com.selmedor.xl.security.tcLoginExceptionUtil;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.NamingException;
import javax.security.auth.login.LoginException;

public class ClientLoginUtility {

/**
 * Logs in through the configured login handler and returns its session. On failure, code 1079
 * locks the account and then raises 1071; other failures are rechecked against the server's
 * unauthenticated login restrictions.
 */
public static LoginSession login(Hashtable env, String user, String password) throws tcLoginException{
	LoginSession session = null;
	
	//A blank password is replaced by an access string which is never
	//used as row access policy.
	if(password == null || password.trim().equals("")) password = ";;;;;;null;;;;;;";
	
	try {
		LoginHandler lh = LoginHandlerFactory.getLoginHandler();
		session = lh.login(env, user, password);
	} catch(LoginException loginex){
		// Any tcLoginException other than 1079 is rethrown unchanged, so only 1079 reaches the
		// locking branch.
		if(loginex instanceof tcLoginException){
			if (((tcLoginException) loginex).inExceptionCode != 1079) {
				throw (tcLoginException) loginex;
			}
			// The account is locked before exception 1071 is built, so the lock takes effect
			// whatever the caller does with the error.
			lockUser(user); 
			tcLoginExceptionUtil.createException(1071);
		}
		
		//Authenticated failed, check the new login restrictions.
		//Create the Unauthenticated Operations Interface
		tcUnauthenticatedOperations uao = null;
		try {
			uao = getUnauthenticatedOperations(env);	
	} catch (Exception ne) {
		// Any failure to reach the remote interface is reported with code -1.
		throw new tcLoginException(ne.toString(), "", -1, "", -1, ne.getMessage());
	}

	//Check Usernames and passwords exceptions
	String message = loginex.getMessage();
	try {
		int code = Integer.parseInt(message);
		if (code == 1079) {
    	  lockUser(user); 
    	  tcLoginExceptionUtil.createException(1071);
		} else 
		  tcLoginExceptionUtil.createException(code);
	} catch (NumberFormatException nfe) {}
	
        //If couldn't get Unauthenticated Interface, Throw Exception
	if(uao == null)
            throw new tcLoginException("Unable to get Unauthenticated Operations Interface", "", -1, "", -1, "Unable to get Unauthenticated Operations Interface");
	
	  //Check User Login Restrictions
        try {
            // Remote and API errors become code 1032. Any other exception is only printed, and the
            // next check still runs.
            uao.canUserLogin(user, password);
        } catch (RemoteException re) {
            throw new tcLoginException(re.toString(),"",-1,"",1032, re.getMessage());
        } catch (tcAPIException ae) {
            throw new tcLoginException(ae.toString(),"",-1,"",1032, ae.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Check if there was an exception comming from the login
        try {
            uao.checkUserLogin(user, password);
        } catch (RemoteException re) {
            throw new tcLoginException(re.toString(),"",-1,"",1032, re.getMessage());
        } catch (tcLoginException le){
        	// Same rule as above: 1079 locks the account and maps to 1071. If nothing is thrown on
        	// the way, the original exception is rethrown.
        	int code = le.inExceptionCode;
        	if (code == 1079) {
              lockUser(user);
              tcLoginExceptionUtil.createException(1071);
        	} else {
        		tcLoginExceptionUtil.createException(code);
        	}
        	throw(le);
        }
        throw new tcLoginException(loginex.toString(),"",-1,"",1032, loginex.getMessage());
    }
	return session;
}

/**
 * Locks the account as the scheduler user, "xelsysadm" by default, whose name is signed with
 * "PrivateKey". It connects through the core server discovery settings. Every failure is reported
 * as code 1032.
 */
private static void lockUser(String user) throws tcLoginException {
	try {
      tcSignatureMessage sm = tcCryptoUtil.sign(ConfigurationClient.getConfigurationClient().getString("Scheduler.XLUserName", "xelsysadm"), "PrivateKey");
      Properties p = ConfigurationClient.getConfigurationClient().getComplexSetting("Discovery.CoreServer").getAllSettings();
      tcUtilityFactory utilFactory = new tcUtilityFactory(p, sm);
      tcUserOperationsIntf userOperationsIntf = (tcUserOperationsIntf)utilFactory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
      userOperationsIntf.lockSelf(user);
    } catch (tcAPIException ae) {
      throw new tcLoginException(ae.toString(), "", -1, "", 1032, ae.getMessage());
	} catch(Exception e){
	  throw new tcLoginException(e.toString(), "", -1, "", 1032, e.getMessage());
	}
}
/**
 * Performs a login to Xellerate as an EJB client. Must be called before using
 * the Xellerate API.
 *
 * @param logOptions Hashtable containing login env such applicationserver type, host, port, rmi username and password.
 * @param userLogin The user name
 * @param userPassword The user password
 * @throws tcLoginException if a failure occured during a login
 */
public static void handleJBossClientLogin(Hashtable logOptions, String userLogin, String userPassword) throws tcLoginException
{

	// Create the Unauthenticated Operations Interface
	tcUnauthenticatedOperations uao = null;
	try {
		uao = getUnauthenticatedOperations(logOptions);	
	} catch (Exception ne) {
		throw new tcLoginException(ne.toString(), "", -1, "", -1, ne.getMessage());
	}

	//If couldn't get Unauthenticated Interface, Throw Exception
	if(uao == null)
		throw new tcLoginException("Unable to get Unauthenticated Operations Interface", "", -1, "", -1, "Unable to get Unauthenticated Operations Interface");

	//Check Username and Password with the database
    try {
    	uao.login(userLogin, userPassword);
    } catch (RemoteException e) {
    	if(e.detail instanceof tcLoginException)
    		throw ((tcLoginException)e.detail);
    	else
    		throw new tcLoginException(e.toString(), "", -1, "", 1032, e.getMessage());
    }
}

/**
 * Creates a new remote instance on every call; nothing is cached.
 */
private static tcUnauthenticatedOperations getUnauthenticatedOperations(Hashtable env)
throws NamingException, CreateException, RemoteException {
	return tcUnauthenticatedOperationsUtil.getHome(env).create();
}

/**
* Performs a login to Xellerate as an EJB client. Must be called before using
* the Xellerate API.
*
* @param env Hashtable containing login env such applicationserver type, host, port.
* @param signature The signature which was used to sign the user in
*/
public static LoginSession login(Hashtable env, tcSignatureMessage signature) throws tcLoginException{
	LoginSession session = null;
	try {
            // Writes "isClient" into the caller's own table, so the caller sees this change.
            env.put("isClient", "true");		
            LoginHandler lh = LoginHandlerFactory.getLoginHandler();
            session = lh.login(env, signature);
            
        } catch(LoginException loginex){
            //Authenticated failed, check the new login restrictions.
            //Create the Unauthenticated Operations Interface
            tcUnauthenticatedOperations uao = null;
            try {
            	uao = getUnauthenticatedOperations(env);	
            } catch (Exception ne) {
            	throw new tcLoginException(ne.toString(), "", -1, "", -1, ne.getMessage());
            }
	
            //If couldn't get Unauthenticated Interface, Throw Exception
            if(uao == null)
            	throw new tcLoginException("Unable to get Unauthenticated Operations Interface", "", -1, "", -1, "Unable to get Unauthenticated Operations Interface");
            // Reaching the interface only confirms the server can be contacted. The original
            // failure is still raised, with code 1032.
            throw new tcLoginException(loginex.toString(),"",-1,"",1032, loginex.getMessage());
	}
	return session;
}

}
