/*
 * Command-line check that reads one setting from the configuration client and logs what it
 * returns.
 */
package com.selmedor.xl.crypto.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.config.ConfigurationClient;

public class ConfigTest {

	private static Logger logger = Logger.getLogger("Xellerate.AccountManagement");

	public static void main(String[] args) {
		
		ConfigurationClient conf = ConfigurationClient.getConfigurationClient();

		// The key appServerName is passed together with the second argument jboss.
		logger.info(conf.getString("appServerName","jboss"));
	}
}
