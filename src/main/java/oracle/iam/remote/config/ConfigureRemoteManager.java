/*
 * Fills placeholder tokens in a Remote Manager install's xlconfig.xml and launcher script, builds
 * a keystore with a self-signed certificate, runs config-password encryption and then removes
 * leftover setup files. configureOIMRM drives these steps in a fixed order and wraps any failure
 * in one Exception. deleteTempFiles is its last step and never throws. The script-name fields are
 * shared instance state that configureOIMRM extends with an OS-specific suffix.
 */
package oracle.iam.remote.config;

import com.selmedor.util.logging.Logger;

import java.io.File;
import java.math.BigInteger;

import oracle.iam.remote.config.util.KeyStoreUtility;
import oracle.iam.remote.config.util.OIMConstants;
import oracle.iam.remote.config.util.Utility;

public class ConfigureRemoteManager {
	private static Logger logger = Logger
			.getLogger("Xellerate.Server");

	// Replacement wise for Remote manager files
	private String xlRemoteManager = OIMConstants.XLRemoteManager;

	/**
	 * Like xlRemoteManager, this starts without a file extension, and configureOIMRM appends one
	 * in place.
	 */
	private String delRMFiles = OIMConstants.DelRMFiles;
	private String keytool_svr = OIMConstants.Keytool_svr; 
	
	/**
	 * Call once per instance: the suffix step appends to the fields, so a second call would look
	 * for "/remotemanager.sh.sh". Every file path here is built by appending a constant such as
	 * "/config/xlconfig.xml" to oimRMHome.
	 */
	public  void configureOIMRM(String oimRMHome, String rmiRegistryPort,String listenPort, String asRMName, String keyStorePwd, String JAVA_HOME, OIMRemoteConfigManager oimRemoteConfigManager) throws Exception {
		logger.info("Entering in configureOIMRM Method ");

		try {
			Utility utilityObj = new Utility();

			String XLPKIProvider = OIMConstants.XLPKIProvider;
			String securityProvider = OIMConstants.ProviderClass;
			String keyManagerFactory = OIMConstants.SSLContextAlgorithm;

			logger.info("Replace entries in xlconfig.xml");

			// Each call passes the same xlconfig.xml path, an @-prefixed token and its value.
			// @password receives keyStorePwd as given, before the encryption step further down
			// runs.
			utilityObj.replaceEnry(oimRMHome +OIMConstants.XLConfigFile, "@XLPKIProvider", XLPKIProvider);

			utilityObj.replaceEnry(oimRMHome +OIMConstants.XLConfigFile, "@RMListenPort", listenPort);

			utilityObj.replaceEnry(oimRMHome +OIMConstants.XLConfigFile, "@keymgrfactory", keyManagerFactory);

			utilityObj.replaceEnry(oimRMHome +OIMConstants.XLConfigFile, "@RMIRegistryPort",rmiRegistryPort);

			utilityObj.replaceEnry(oimRMHome +OIMConstants.XLConfigFile, "@rmname", asRMName);

			utilityObj.replaceEnry(oimRMHome +OIMConstants.XLConfigFile, "@RMInstallLocation", oimRMHome);

			utilityObj.replaceEnry(oimRMHome +OIMConstants.XLConfigFile, "@provider", securityProvider);

			utilityObj.replaceEnry(oimRMHome +OIMConstants.XLConfigFile, "@appserver_type",OIMConstants.AppServerType);

			utilityObj.replaceEnry(oimRMHome +OIMConstants.XLConfigFile, "@password", keyStorePwd);

			utilityObj.replaceEnry(oimRMHome +OIMConstants.XLConfigFile, "@is_server", "false");

			logger.info("replaced in : " + oimRMHome +OIMConstants.XLConfigFile);
			
			// Any os.name containing "WINDOW" after uppercasing, such as "Windows 10", selects
			// .bat and .cmd names. Anything else, such as "Linux", gives "/remotemanager.sh".
			if (System.getProperty("os.name").toUpperCase().indexOf("WINDOW") == -1) {
				xlRemoteManager = xlRemoteManager + ".sh";
				delRMFiles = delRMFiles + ".sh";
				keytool_svr = keytool_svr + ".sh";
			} else {
				xlRemoteManager = xlRemoteManager + ".bat";
				delRMFiles = delRMFiles + ".bat";
				keytool_svr = keytool_svr + ".cmd";
			}
			
			logger.info("Replace entries in remotemanager.sh/cmd");
			utilityObj.replaceEnry(oimRMHome +xlRemoteManager,"@rmname", asRMName);
			
			//Generate keystores
			String fileSep = File.separator;
			String keyStorePasswd = keyStorePwd;
			String alias = "xell";
			// These paths use File.separator while the constants use '/', and the keystore and its
			// key share keyStorePwd.
			String keyStoreFile = oimRMHome+fileSep+"config"+fileSep+"default-keystore.jks";
			String certFile = oimRMHome+fileSep+"config"+fileSep+"xlserver.cert";
			String csrFile = oimRMHome+fileSep+"config"+fileSep+"xell.csr";
			String keyPasswd = keyStorePwd;
			String trustedKeyAlias = "xeltrusted";
			String baseDN = "CN=Customer,OU=Customer,O=Customer,L=City,ST=NY,C=US";
			BigInteger serialNum = new BigInteger("20");
			
			// createKeyStore reports failure by returning false instead of throwing, so the result
			// must be checked to stop before password encryption.
			boolean result = KeyStoreUtility.createKeyStore(keyStorePasswd,
					keyPasswd, alias, trustedKeyAlias, keyStoreFile,
					certFile, csrFile, baseDN, serialNum,JAVA_HOME);
			if (!result) {
				logger.info("Remote Manager Issue seen during keystores generation");
				throw new Exception("Remote Manager Exception occurred during generation of keystores.");				
			} else {
				logger.info("[OIM_CONFIG] Remote Manager:Generated keystores successfully.");
			}
			
			logger.info("Encrypt the password in xlConfig.xml");
			// The order is fixed: security provider class, "AES", the key file path under config,
			// and "128" as a string.
			String args[]=new String[4];
			args[0]=securityProvider;
			args[1]=OIMConstants.Algoritm;
			args[2]=oimRMHome+OIMConstants.ConfigKeyForRM;
			args[3]=OIMConstants.KeySize;
			utilityObj.encryptConfigPassword(oimRMHome,args);
			logger.info("config password encrypted");
			
			logger.info("Delete the temporary files");
			// Cleanup runs only after every earlier step succeeded, so a failure anywhere above
			// skips it.
			deleteTempFiles(oimRMHome);

		} catch (Exception e) {
			logger
					.error(
							"Exception occured while configuring Remote Manager ",
							e);
			// Every failure, including the keystore one thrown above, reaches the caller wrapped,
			// with the original as its cause.
			throw new Exception(
					"Exception occured while configuring RemoteManager", e);
		}
	}
	
	/**
	 * Removes setup leftovers under oimRMHome. Missing entries and directories are skipped because
	 * isFile is false for them, and the boolean from delete is ignored. Errors are only logged, so
	 * a failed cleanup never fails the configuration.
	 */
	private void deleteTempFiles(String oimRMHome) throws Exception {
		
		String []tempFileName={		
				"/config/copyxlconfig.cmd",
				"/config/keytool_svr.cmd",
				"/config/keytool_ws.cmd",
				"/config/keytool_svr.sh",
				"/config/keytool_ws.sh",
				"/log/keytool_web.log",
				"/config/xlconfig.xml.0"
		};
		try{
			for(int i=0;i<tempFileName.length;i++)
			{
				File fileObj=new File(oimRMHome+tempFileName[i]);
				if(fileObj.isFile())
				{
					fileObj.delete();
				}
			}
		}
		catch(NullPointerException ne){
			logger.error("Exception occured while deleting temparory files",ne);
		}
		catch(SecurityException se){
			logger.error("Exception occured while deleting temparory files",se);
		}
		catch(Exception e){
			logger.error("Exception occured while deleting temparory files",e);
		}
	}	
}
