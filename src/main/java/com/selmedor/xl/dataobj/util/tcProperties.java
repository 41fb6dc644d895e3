package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Properties;

/**
 *  Holds the system, group and user properties loaded from the database.
 */
public class tcProperties {
	private static Logger logger	= Logger.getLogger("Xellerate.Server");
	private static tcProperties	coThis;
	/**
	 * Backed by the JVM system properties as defaults: getProperty falls back to them, but
	 * containsKey in hasKeyword does not see them.
	 */
	private Properties	ioProperties	= new Properties(System.getProperties());

	static Class 		tcPropertiesClass	= null;


	/**
	 * Turns ClassNotFoundException into an unchecked NoClassDefFoundError, so callers need no
	 * catch.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException cnfe) {
			throw rethrow(new NoClassDefFoundError().initCause(cnfe));
		}
	}

	private tcProperties(tcDataProvider aoDataProvider) {
		tcDataSet loPropsDS = null;

		try {
			loPropsDS = new tcDataSet();
			/*
			 *  Add System properties...
			 */
			loPropsDS.setQuery(aoDataProvider,
				"select pty_keyword, pty_value from pty where pty_system='1' and (pty_run_on='CS' or pty_run_on='C')");
			loPropsDS.executeQuery();
			// Levels load as system, then group, then user, and setProperty overwrites, so the
			// later level wins for a shared keyword.
			loadPropertiesFromDataSet(loPropsDS);

			/*
			 *  Add Group properties...
			 */
			loPropsDS.setQuery(
				aoDataProvider,
				"select pty.pty_keyword, pty.pty_value " +
				"from pty pty, gpy gpy, usg usg " +
				"where (pty_run_on='CS' or pty_run_on='C') and pty.pty_key=gpy.pty_key and gpy.ugp_key=usg.ugp_key and usg.usr_key="
						 + (aoDataProvider.getUser().trim().equals("") ? "0" : aoDataProvider.getUser()) + "");

			// A blank user name is queried as user key 0.
			loPropsDS.executeQuery();
			loadPropertiesFromDataSet(loPropsDS);

			/*
			 *  Add User properties...
			 */
			loPropsDS.setQuery(
				aoDataProvider,
				"select pty.pty_keyword, pty.pty_value from pty pty, upy upy where pty.pty_key=upy.pty_key and (pty_run_on='CS' or pty_run_on='C') and upy.usr_key="
						 + (aoDataProvider.getUser().trim().equals("") ? "0" : aoDataProvider.getUser()) + "");

			loPropsDS.executeQuery();
			loadPropertiesFromDataSet(loPropsDS);
		}
		catch(Exception e) {
			// Any failure is only logged; the instance keeps whatever rows loaded before it, and
			// initialize never retries.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcProperties/tcProperties",
					e.getMessage()), e);
		}
	}

	/**
	 * Only the first call builds the instance; later calls ignore their data provider and get the
	 * same properties.
	 */
	public static tcProperties initialize(tcDataProvider aoDataProvider) {
		if(coThis != null) {
			return coThis;
		}
		// Locks on the tcProperties Class object and checks again, so two first callers cannot
		// both build an instance.
		synchronized(tcPropertiesClass == null
			? (tcPropertiesClass = classForName("com.selmedor.xl.dataobj.util.tcProperties"))
			: tcPropertiesClass) {
			if(coThis != null) {
				return coThis;
			}
			coThis = new tcProperties(aoDataProvider);
		}
		return coThis;
	}

	/**
	 *  Determine whether a keyword exists
	 *
	 *@param  asKeyword
	 *@return           true if the keyword is defined
	 */
	public static boolean hasKeyword(String asKeyword) {
		// Before initialize, every lookup reports nothing found, even for system properties.
		if(coThis == null) {
			return false;
		}
		if(coThis.ioProperties == null) {
			return false;
		}
		return coThis.ioProperties.containsKey(asKeyword);
	}

	/**
	 *  Get the value for the given keyword
	 *
	 *@param  asKeyword
	 *@return           The value, or null if not found
	 */
	public static String getValue(String asKeyword) {
		if(coThis == null) {
			return null;
		}
		if(coThis.ioProperties == null) {
			return null;
		}
		return coThis.ioProperties.getProperty(asKeyword);
	}

	/**
	 *  Get the value for the given keyword
	 *
	 *@param  asKeyword
	 *@return           The value, or asDefault if not found
	 */
	public static String getValue(String asKeyword, String asDefault) {

		if(coThis == null) {
			return asDefault;
		}
		if(coThis.ioProperties == null) {
			return asDefault;
		}
		return coThis.ioProperties.getProperty(asKeyword, asDefault);
	}

	/**
	 *  Copies each keyword/value row of the data set into the properties
	 *
	 *@exception  tcDataSetException
	 */
	private void loadPropertiesFromDataSet(tcDataSet aoPropsDS) throws tcDataSetException {
		for(int i = 0; i < aoPropsDS.getRowCount(); i++) {
			aoPropsDS.goToRow(i);
			ioProperties.setProperty(aoPropsDS.getString("pty_keyword"), aoPropsDS.getString("pty_value"));
		}
	}

	/**
	 * Throws any Throwable unchecked through the erased type parameter; the return type lets
	 * callers write throw rethrow(...).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
	 		throws T
	 	{
	 		throw (T) throwable;
	 	}

}
