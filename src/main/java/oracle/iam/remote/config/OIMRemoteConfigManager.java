/*
 * Resolves JAVA_HOME from the environment and the Remote Manager home from the XL.HomeDir system
 * property, falling back to the working directory. It then hands these, with the caller's ports,
 * service name and password, to ConfigureRemoteManager.configureOIMRM. Failures are logged with
 * their message and rethrown unchanged.
 */
package oracle.iam.remote.config;

import com.selmedor.util.logging.Logger;

public class OIMRemoteConfigManager{

	private static Logger logger = Logger.getLogger("Xellerate.Server");
	
	private String ORACLE_HOME = null;
	private String OIM_RM_HOME = null;
	private String JAVA_HOME = null;
	private final String ENV_JAVA_HOME = "JAVA_HOME";
	boolean isAtleastOneStepContinueWithFailure=false;
	
	public void configureRemoteManager(String remoteManagerServiceName,
						String rmiRegistryPort, String listenPort, String keyStorePassword) throws Exception {
		try { 
			
			// A missing JAVA_HOME stops the run before any file under the home is touched.
			if (System.getenv(ENV_JAVA_HOME) != null) {
				JAVA_HOME = System.getenv(ENV_JAVA_HOME);
				logger.info("Env. Varibale JAVA_HOME :-" + JAVA_HOME);
			} else {
				logger.error("[OIM_CONFIG]: JAVA_HOME is not set. Please set it");
				throw new Exception("JAVA_HOME is not set. Please set it");
			}
			
			if (System.getProperty("XL.HomeDir")==null){
				logger.info("XL.HomeDir is not set, setting current directory as XL.homeDir : "+ System.getProperty("user.dir"));
				OIM_RM_HOME= System.getProperty("user.dir");
				
			}else{
				OIM_RM_HOME = System.getProperty("XL.HomeDir");
			}
			logger.info("[OIM_CONFIG] Started configuration step Configure OIM Remote Manager");
			//Configure OIM Remote Manager
			ConfigureRemoteManager configRM = new ConfigureRemoteManager();
			// The argument order differs from this method's: the service name becomes the fourth
			// argument, asRMName, after the two ports.
			configRM.configureOIMRM(OIM_RM_HOME,rmiRegistryPort, listenPort, remoteManagerServiceName,
					keyStorePassword,JAVA_HOME,this);
			logger.info("[OIM_CONFIG] Completed configuration step Configure OIM Remote Manager");
		}
		catch ( Exception e )
		{
			logger.error("[OIM_CONFIG] Failed configuration step Configure OIM Remote Manager : Exception --" + e.getMessage() );
			throw e;
		}
	}
}
