package com.selmedor.xl.client.base;

import com.selmedor.xl.util.config.ConfigurationClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class FormNameToClassMap
{
	private static final String MAP_FILE_NAME = "FormClassName.map";
	private Properties map = new Properties();

	/**
	 * Creates a new instance of FormNameToClassMap 
	 */
	FormNameToClassMap()
	{
		BufferedInputStream is = null;
		ConfigurationClient config = ConfigurationClient.getConfigurationClient();
		// The configuration client resolves the map file under the "FormMap" key; a missing or
		// unreadable file leaves the map empty instead of failing construction.
		File mapfilename = config.getConfigurationFile("FormMap", MAP_FILE_NAME);
		try {
			is = new BufferedInputStream(new FileInputStream(mapfilename));
			map.load(is);
		}
		catch (IOException e) {
			// Ignore the exception, the map stays empty
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				// Ignore exception on close
			}
		}
		return;
	}

	/**
	 * Returns class name mapped to the form
	 *
	 * @return the class name specified for the passed form name
	 */
	String getClassName(String formName)
	{
		// Returns null when the form name has no entry, including when the map file could not be
		// loaded.
		return (String)map.get(formName);
	}

}
