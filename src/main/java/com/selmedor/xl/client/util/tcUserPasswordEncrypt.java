package com.selmedor.xl.client.util;

import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.security.Provider;
import java.security.Security;

/**
  * This is the utility class used to encrypt user passwords
  *
  */
public class tcUserPasswordEncrypt {
    String isPath;
    /**
      * Constructs a tcUserPasswordEncrypt with the path to the Configuration directory
      *
      * @param psConfigFileDir the file path of the config directory 
      */
    public tcUserPasswordEncrypt(String psConfigFileDir) throws Exception {
        isPath = psConfigFileDir;
        // The file name is built here but never used; only the provider is loaded.
        String msConfigFile = isPath + "xellerate_object.cfg";

        loadProvider();
    }

		/**
		 * Load the default Provider class read from Config file or default if
		 * class specified as such
		 *
		 */
    private void loadProvider()
    throws Exception {
        // The provider class comes from configuration, and SunJCE is the fallback when
        // SEC.DBSK_Provider is unset.
        ConfigurationClient config = ConfigurationClient.getConfigurationClient();
        String msProviderClassName = config.
                getString("SEC.DBSK_Provider", "com.sun.crypto.provider.SunJCE");
        Class moProviderClass = Class.forName(msProviderClassName);
        Provider moProvider = (Provider)moProviderClass.newInstance();

        // Security.addProvider adds the provider only once, so repeated construction leaves the
        // provider list unchanged.
        Security.addProvider(moProvider);
    }

		/**
		 * Encrypt the specified value using specific secret key
		 *
		 * @param psValue value to be encrypted
		 *
		 * @return String
		 *
		 * @throws Exception if error performing encryption action
		 */
    public String encrypt(String psValue) throws Exception {
				if(psValue==null)
						return null;
		
        // The key is chosen by the alias "DBSecretKey" and resolved inside tcCryptoUtil.
        String msRetVal = tcCryptoUtil.encrypt(psValue, "DBSecretKey");
        return msRetVal;

    }
    /**
      * Main method called from Command Utility
      *
      * @param args input arguments. First parameter should be configDir and second parameter
		  * user's plain password.
      */
    public static void main(String[] args) {

        if (args.length < 2) {
            System.out.println("****Please specify <Config Directory>, <Value to Encrypt>******");
            return;
        }
        try {
            tcUserPasswordEncrypt moEncrypter = null;

            moEncrypter = new tcUserPasswordEncrypt(args[0]);
            String msEncValue = moEncrypter.encrypt(args[1]);

            System.out.println(msEncValue);
        } catch (Exception e) {
            // The exception is discarded, so the cause of a failure is not printed.
            System.err.println("Error occurred getting encrypted value");
        }
    }
}
