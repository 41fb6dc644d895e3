/*
 * Wraps a remote database service for client code: each public operation gets the remote object
 * from getInterface, forwards the call, and turns remote or data-access failures into client
 * exceptions, a logged null, or a default. getInterface checks the connection with isOpen before
 * every use and rebinds through recoverConnection when the check fails. If the ibTransaction flag
 * is up at that moment, the call fails with code 1040 instead of continuing on the new binding.
 * startTransaction sets that flag, and commitTransaction or rollbackTransaction clears it. Most
 * public methods are synchronized on the instance, which serializes calls and flag updates per
 * client. Static helpers convert maps into tcMapping arrays and append formatted tcError records
 * to a log file.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.awt.Frame;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.omg.CORBA.SystemException;

/**
 * Provides a client for the remote tcDataBase object.
 */
public class tcDataBaseClient extends com.selmedor.xl.dataaccess.tcDataBaseClient
{
	/**
	 * Read once when the class loads, from the configuration key LogFilePath, with carrierbase.err
	 * as the default; logError appends every record to this path.
	 */
	private static final String csLogFilePath = tcDataBaseClient.getLogFilePath();
	private String isURL = null;
	private String isUser = null;
	private String isPassword = null;
        /**
         * True between a successful startTransaction and the following commit or rollback;
         * getInterface reads it after a reconnect to decide whether to fail with 1040.
         */
        private boolean ibTransaction = false;
    private static Logger logger =
        Logger.getLogger("Xellerate.JavaClient");


    /**
     * Asks the server for at most iiMaxRows rows starting at iiFirstRow, then rewraps the reply in
     * a tcDataSet to get client-side data. Data-access errors are rethrown as client exceptions;
     * any other failure is logged and null is returned, so callers must check for null.
     */
    public synchronized tcDataSetData readPartialStatement(String isStatement, int iiMaxRows, int iiFirstRow)
        throws tcClientDataAccessException {
        tcDataSet loDataSet = null;
        try {
            return new tcDataSet (getInterface().readEncryptedStatement(isStatement, iiMaxRows, iiFirstRow)).getDataSetData();
        } catch (tcDataAccessException e) {
            throw new tcClientDataAccessException(e);
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcDataBaseClient/readPartialStatement",
                                                e.getMessage()), e);

        }
        return null;
    }

    /**
     * Client-side and remote failures both surface as a new tcDataAccessException built with no
     * arguments, so the caller gets neither the original message nor its cause.
     */
    public synchronized int getRowCount(String isStatement, tcDataSetData tdsd) throws tcDataAccessException {
        try {
            return getInterface().getRowCount(isStatement, tdsd);
        } catch (tcClientDataAccessException tcdae) {
            throw new tcDataAccessException();
        } catch (java.rmi.RemoteException re) {
            throw new tcDataAccessException();
        }
    }

    /**
     * A failure is logged and swallowed, so the caller cannot tell whether the server accepted the
     * mode.
     */
    public synchronized void setApplicationMode(boolean ibConsoleApplication) {
        try {
            getInterface().setApplicationMode(ibConsoleApplication);
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcDataBaseClient/setApplicationMode",
                                                   ex.getMessage()), ex);
        }
    }

    /**
     * Returns false when the remote call fails, so a failure looks the same as a non-console
     * application.
     */
    public synchronized boolean isConsoleAppication() {
        boolean bConsoleApp = false;
        try {
            bConsoleApp = getInterface().isConsoleAppication();
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                   "tcDataBaseClient/isConsoleAppication",
                                                   ex.getMessage()), ex);
        }
        return bConsoleApp;
    }

 	/**
 	 * The input is passed through tcDataSet before sending, and the reply is converted the same
 	 * way. A tcDataAccessException is logged and rethrown unchanged. Any other exception,
 	 * including a client exception from getInterface, is logged and replaced by a new
 	 * tcDataAccessException.
 	 */
 	public synchronized tcDataSetData readData(String isStatement, tcDataSetData ioDataSet, int iiIn, int iiCount, int iiIgnore2) throws tcDataAccessException {
    	tcDataSetData ioReturnData = null;
    	try {
     	tcDataSetData ioInData = new tcDataSet(ioDataSet).getDataSetData();
     	ioReturnData = getInterface().readData(isStatement, ioInData, iiIn, iiCount, iiIgnore2);
     	ioReturnData = new tcDataSet(ioReturnData).getDataSetData();
    	} catch (tcDataAccessException e) {
    	        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
    	                                               "tcDataBaseClient/readData",
    	                                               e.getMessage()), e);
            throw e;
    	} catch (Exception e) {
    	        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
    	                                               "tcDataBaseClient/readData",
    	                                               e.getMessage()), e);

            throw new tcDataAccessException();
    	}
    	return ioReturnData;
	}

 	/**
 	 * Same as the five-argument form with 0 as the last argument.
 	 */
 	public synchronized tcDataSetData readData(String isStatement, tcDataSetData ioDataSet, int iiIn, int iiCount) throws tcDataAccessException {
  		return readData(isStatement, ioDataSet, iiIn, iiCount, 0);
	}

	/**
	 * Null key arrays become empty arrays and a null detail becomes an empty string before any
	 * lookup. Keys that are null, blank or start with "DAE." are resolved by the superclass's
	 * getError, and every other key goes to the server. For example, "DAE.X" stays with the
	 * superclass and "USR.X" is sent remote. A RemoteException becomes client error 97531.
	 */
	public synchronized tcError getError(String isKey, String[] iasArgKeys, String[] iasArgValues, String isDetail) throws tcClientDataAccessException {
		if (iasArgKeys == null)
			iasArgKeys = new String[0];
		if (iasArgValues == null)
			iasArgValues = new String[0];
		if (isDetail == null)
			isDetail = "";
		if (isKey == null)
			return super.getError(isKey, iasArgKeys, iasArgValues, isDetail);
		if (isKey.trim().equals(""))
			return super.getError(isKey, iasArgKeys, iasArgValues, isDetail);
		if (isKey.startsWith("DAE."))
			return super.getError(isKey, iasArgKeys, iasArgValues, isDetail);
    	try {
            return getInterface().getError(isKey, iasArgKeys, iasArgValues, isDetail);
        } catch (tcDataAccessException e) {
            throw new tcClientDataAccessException(e);
        } catch (java.rmi.RemoteException e) {
        	throw new tcClientDataAccessException(97531);
        }
	}


    /**
     * The flag is set only after the superclass returns, so a failed start leaves it unchanged.
     */
    public synchronized void startTransaction(boolean ibAutoCommit) throws com.selmedor.xl.dataaccess.tcClientDataAccessException {
        super.startTransaction(ibAutoCommit);
				ibTransaction = true;
    }

    /**
     * If the superclass throws, the flag stays true and later reconnects still fail with 1040.
     */
    public synchronized void commitTransaction() throws com.selmedor.xl.dataaccess.tcClientDataAccessException {
        super.commitTransaction();
				ibTransaction = false;
    }

    /**
     * As with commit, the flag is cleared only when the superclass rollback returns normally.
     */
    public synchronized void rollbackTransaction() throws com.selmedor.xl.dataaccess.tcClientDataAccessException {
        super.rollbackTransaction();
				ibTransaction = false;
    }

    /**
     * Every remote call in this class except isAlive goes through here, so each costs an extra
     * isOpen round trip. NoSuchObjectException must be caught before RemoteException because it is
     * a subclass of it. Without this order, its dedicated branch would never run.
     */
    protected com.selmedor.xl.ejb.interfaces.tcDataBase getInterface() throws tcClientDataAccessException {
		// Probe the connection and rebind if it has gone stale
		try {
			super.getInterface().isOpen();
		} catch (org.omg.CORBA.SystemException sysexcp) {
			recoverConnection();
			if (ibTransaction)
				throw new tcClientDataAccessException(1040);
		} catch (java.rmi.NoSuchObjectException nsoExp) {
			recoverConnection();
			if (ibTransaction)
				throw new tcClientDataAccessException(1040);
		} catch (java.rmi.RemoteException rExcp) {
			// Like the two cases above, this path reconnects and then throws 1040 if a
			// transaction was open.
			recoverConnection();
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcDataBaseClient/getInterface",
                                rExcp.getMessage()), rExcp);
			if (ibTransaction)
				throw new tcClientDataAccessException(1040);
		} catch (tcDataAccessException tcExcp) {
            // A tcDataAccessException from the check is only logged: there is no rebind and no
            // 1040, and the current interface is returned.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcDataBaseClient/getInterface",
                                tcExcp.getMessage()), tcExcp);

		} catch (RuntimeException excp) {
			// Unchecked failures from the check are treated like connection loss and trigger a
			// rebind.
			recoverConnection();
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcDataBaseClient/getInterface",
                    " RuntimeException encountered. Reconnecting!"), excp);
			if (ibTransaction)
				throw new tcClientDataAccessException(1040);
		}

       // Reached after a successful check, or after a rebind when no transaction is open.
       return super.getInterface();
    }

	/**
	 * Rebinds through bindToInstance. On failure, a GUI client is shown an error dialog and the
	 * process ends. Without a GUI frame, only a tcDataAccessException is rethrown, wrapped as a
	 * client exception. Any other failure is logged and the method returns normally, so
	 * getInterface goes on as if the rebind had worked.
	 */
	protected void recoverConnection() throws tcClientDataAccessException {

		try {
			bindToInstance("does not matter");
		} catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcDataBaseClient/recoverConnection",
                                e.getMessage()), e);
			if (getAppFrame() != null) {
				JOptionPane.showMessageDialog(getAppFrame(), "The database connection has failed. Please relogin to Xellerate" , "Error", JOptionPane.ERROR_MESSAGE);
				// Ends the whole JVM with status -1, so no caller code after a failed rebind runs
				// in GUI mode.
				System.exit(-1);
			}
			else {
				if (e instanceof tcDataAccessException)
					throw new tcClientDataAccessException((tcDataAccessException) e);
			}

		}
	}

	// Finds the application's main frame by looking for "thor" in the frame description
	private Frame getAppFrame() {
		Frame[] foFrames = Frame.getFrames();

		// Returns the first matching frame in the order Frame.getFrames gives.
		for (int i=0; i < foFrames.length; i++) {
			if (foFrames[i].toString().toLowerCase().indexOf("thor") != -1)
				return foFrames[i];
		}

		return null;
	}

	/**
	*	This Method is used to retrieve the challenges for a specified user and specified Application.
	*
	*	@param isUserKey The User Key that you wish to retrieve the Data For.
	*	@param isApplicationName The variable that contains the application name that you wish to retrieve the data for.
	*
	*	@return String[] That contain all the Challenges that apply for this user and application combination.
	*
	*	@exception com.selmedor.xl.dataaccess.tcClientDataAccessException Thrown if the user key or application name is empty, or if the call to the server fails.
	*/
	public synchronized String[] getChallengeValuesForUser(String isUserKey, String isApplicationName) throws
	com.selmedor.xl.dataaccess.tcClientDataAccessException, tcDataSetException {

		// Both checks run before any remote call: a blank or null user key gives 1018, and a blank
		// or null application name gives 1028.
		if (isUserKey==null || isUserKey.trim().equals(""))
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(1018);
		if (isApplicationName==null || isApplicationName.trim().equals(""))
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(1028);
		try {
			return getInterface().getChallengeValuesForUser(isUserKey, isApplicationName);
		} catch (tcDataAccessException e) {
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e);
		} catch (java.rmi.RemoteException e) {
			// The client error code is the RemoteException's hashCode, so it differs from one
			// exception instance to the next.
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e.hashCode());
		} catch (tcDataSetException tds){
			// A fresh tcDataSetException is thrown, so the original one's details are not passed
			// on.
			throw new tcDataSetException();
		}
	}

	/**
	*	This method is used to reset a forgotten password.
	*
	*	@param isUserKey The User Key that you wish to reset the password for.
	*	@param isApplicationName The variable that contains the application name.
	*	@param iasChallengeKeys An Array of Keys for each Challenge.
	*	@param iasChallengeValues This Array stores the values that match the corresponding keys for each challenge.
	*	@param isNewPassword The password to use for the new password.
	*
	*	@return The result reported by the server.
	*
	*	@exception com.selmedor.xl.dataaccess.tcClientDataAccessException Thrown if the user key or application name is empty, or if the call to the server fails.
	*
	*/
	public synchronized boolean resetForgottenPassword(String isUserKey, String isApplicationName, String[] iasChallengeKeys, String[] iasChallengeValues, String isNewPassword) throws
	com.selmedor.xl.dataaccess.tcClientDataAccessException, tcDataSetException {

		// Same validation and error codes as getChallengeValuesForUser; challenge keys, values and
		// the new password are sent unchecked.
		if (isUserKey==null || isUserKey.trim().equals(""))
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(1018);
		if (isApplicationName==null || isApplicationName.trim().equals(""))
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(1028);
		try {
			return getInterface().resetForgottenPassword(isUserKey, isApplicationName, iasChallengeKeys, iasChallengeValues, isNewPassword);
		} catch (tcDataAccessException e) {
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e);
		} catch (tcDataSetException tds){
			throw new tcDataSetException();
		} catch (java.rmi.RemoteException e) {
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e.hashCode());
		}
	}

	/**
	 * Get the lookup data for the given application and column identifier.
	 */
	public synchronized tcMapping[] getLookupData(String isApplicationName, String isColumnIdentifier) throws tcClientDataAccessException
	{
		tcMapping[] ioReturnData = null;
		// Only the application name is checked, as non-blank with code 1018; the column identifier
		// is sent as given.
		validateURL(isApplicationName);
		try {
			return getInterface().getLookupData(isApplicationName, isColumnIdentifier);
		} catch (tcDataAccessException e) {
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e);
		} catch (java.rmi.RemoteException e) {
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e.hashCode());
		}
	}

	public synchronized String getPropertyValue(String isPropertyName, String isAppName) throws tcClientDataAccessException
	{
		tcMapping[] ioReturnData = null;
		// Only the property name is checked; isAppName may be null or blank.
		validateURL(isPropertyName);
		try {
			return getInterface().getPropertyValue(isPropertyName, isAppName);
		} catch (tcDataAccessException e) {
			throw new  tcClientDataAccessException(e);
		} catch (java.rmi.RemoteException e) {
			throw new tcClientDataAccessException(e.hashCode());
		}
	}


	/**
	*	This method is used to create a registration request.
	*
	*	@param isApplicationName The variable that contains the application name.
	*	@param imUserData The user data of the request.
	*	@param imRequestData The request data.
	*
	*	@exception com.selmedor.xl.dataaccess.tcClientDataAccessException Thrown if the application name is empty, or if the call to the server fails.
	*
	*/
	public synchronized String createRegistrationRequest(String isApplicationName, java.util.Map imUserData, java.util.Map imRequestData) throws com.selmedor.xl.dataaccess.tcClientDataAccessException {
		validateURL(isApplicationName);
		try {
			// Both maps are converted with getMapping first, and a null map is sent as a null
			// array.
			return getInterface().createRegistrationRequest(isApplicationName, getMapping(imUserData), getMapping(imRequestData));
		} catch (tcDataAccessException e) {
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e);
		} catch (java.rmi.RemoteException e) {
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e.hashCode());
		}

	}

	/**
	* Retrieves form management meta data as an XML string.
	*
	* @param isCollection Collection name
	*/
	public synchronized String getFormManagementMetaDataXML(String isCollection)
		throws tcClientDataAccessException
	{
		tcMapping[] ioReturnData = null;
		// A null or blank collection name fails with 1018 before any remote call.
		validateURL(isCollection);
		try {
			return getInterface().getFormManagementMetaDataXML(isCollection);
		} catch (tcDataAccessException e) {
			throw new  tcClientDataAccessException(e);
		} catch (java.rmi.RemoteException e) {
			throw new tcClientDataAccessException(e.hashCode());
		}
	}

	/**
	*	This method is used to retrieve the history of a registration request.
	*
	*	@param isRegistryKey The key of the registration request.
	*	@param isApplicationName The variable that contains the application name.
	*
	*	@exception tcClientDataAccessException Thrown if the registry key is empty, or if the call to the server fails.
	*
	*/
	public synchronized String[][] getRegistrationRequestHistory(String isRegistryKey, String isApplicationName) throws com.selmedor.xl.dataaccess.tcClientDataAccessException {
		String[][] isRet = (String[][])null;
		// Only the registry key is checked; the application name is passed unchecked.
		validateURL(isRegistryKey);
		try {
			return	getInterface().getRegistrationRequestHistory(isRegistryKey, isApplicationName);
		} catch (tcDataAccessException e) {
			throw new  tcClientDataAccessException(e);
		} catch (java.rmi.RemoteException e) {
			throw new tcClientDataAccessException(e.hashCode());
		}
	}

	/**
	*	This method is used to retrieve the system challenges.
	*
	*	@param isGroupKey The key to retrieve the challenges for.
	*	@return The system challenges.
	*
	*/
	public synchronized String[] getSystemChallenges(String isGroupKey) throws com.selmedor.xl.dataaccess.tcClientDataAccessException
	{
		// A null or blank group key fails with 1018 before the server is contacted.
		if (isGroupKey == null || isGroupKey.trim().equals(
				"")) throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(
						1018);

		try {
			return getInterface().getSystemChallenges(isGroupKey);
		}
		catch (tcDataAccessException e) {
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e);
		}
		catch (java.rmi.RemoteException e) {
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e.
					hashCode());
		}

	}

	/**
	 * Same checks as the other account methods: 1018 for the key and 1028 for the application
	 * name. The three password arguments are sent unchecked.
	 */
	public synchronized void changePasswordForUser(String isOracleKey, String isApplicationName, String isCurrentPassword, String isNewPassword, String isConfirmPassword) throws com.selmedor.xl.dataaccess.tcClientDataAccessException, tcDataSetException {

		if (isOracleKey==null || isOracleKey.trim().equals(""))
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(1018);
		if (isApplicationName==null || isApplicationName.trim().equals(""))
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(1028);
		try {
			getInterface().changePasswordForUser(isOracleKey, isApplicationName, isCurrentPassword, isNewPassword, isConfirmPassword);
		} catch (tcDataAccessException e) {
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e);
		} catch (tcDataSetException tds){
			throw new tcDataSetException();
		} catch (java.rmi.RemoteException e) {
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e.hashCode());
		}
	}


	public synchronized void setChallengeValuesForUser(String isUserKey, String isApplicationName, String isPassword, Map hmChallengeValues) throws com.selmedor.xl.dataaccess.tcClientDataAccessException, tcDataSetException {
		if (isUserKey==null || isUserKey.trim().equals(""))
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(1018);
		if (isApplicationName==null || isApplicationName.trim().equals(""))
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(1028);
		try {
			// The challenge map is flattened by getMapping, so Vector or String[] answers reach
			// the server joined with ";".
			getInterface().setChallengeValuesForUser(isUserKey, isApplicationName, isPassword, getMapping(hmChallengeValues));
		} catch (tcDataAccessException e) {
			throw new  tcClientDataAccessException(e);
		} catch (tcDataSetException tds){
			throw new tcDataSetException();
		} catch (java.rmi.RemoteException e) {
			throw new tcClientDataAccessException(e.hashCode());
		}
	}


	/**
	 * Turns each map entry into a tcMapping of its key and a string value, and returns null for a
	 * null map. Keys must be Strings. Values that are neither a Vector nor a String[] are cast to
	 * String, so any other type throws ClassCastException. Being static and synchronized, it locks
	 * on the class, not on a client instance.
	 */
	public static synchronized tcMapping[] getMapping(Map iMap){
		tcMapping[] ioReturnData = null;
		int iiIndex = 0;
		if(iMap != null){
			ioReturnData = new tcMapping[iMap.size()];
			String isValue = "";
			for ( Iterator ioIterator = iMap.keySet().iterator(); ioIterator.hasNext();) {
				String isKey = (String)ioIterator.next();
				Object objValue = (Object)iMap.get(isKey);
				// A null value fails both instanceof tests and falls to the cast, which gives a
				// null string value.
				if(objValue instanceof Vector) {
					Vector vecValue = (Vector)objValue;
					isValue = "";
					if(vecValue != null && !vecValue.isEmpty()){
						// Vector elements are joined with ";" between them; for example, [a, b, c]
						// gives "a;b;c".
						for(int ii = 0; ii < vecValue.size(); ii++) {
							isValue += (String)vecValue.elementAt(ii);
							if(ii < vecValue.size() - 1)
									isValue += ";";
						}
					}
				}
				else if(objValue instanceof String[]) {
					String[] vecValue = (String[])objValue;
					isValue = "";
					// Null array elements are skipped; for example, {"x", null, "y"} gives "x;y".
					for(int ii = 0; ii < vecValue.length; ii++) {
						if(vecValue[ii] != null) {
							if(ii != 0)
								isValue += ";";
							isValue += vecValue[ii];
						}
					}
				}
				else
					isValue = (String)objValue;
				// The array has one slot per map entry and is filled in keySet iteration order.
				ioReturnData[iiIndex++] = new tcMapping(isKey, isValue);
			}
		}
		return ioReturnData;
	}

	/**
	 * Only checks that the argument is neither null nor blank, and throws 1018 otherwise.
	 */
	private synchronized void validateURL(String isParmName) throws com.selmedor.xl.dataaccess.tcClientDataAccessException{
		if(isParmName == null || isParmName.trim().equals("")){
			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(1018);
		}
	}

        /**
         * Calls the superclass interface directly, bypassing the check-and-rebind in getInterface,
         * so it reports the connection state without reconnecting. Any exception from isOpen
         * yields false, but super.getInterface itself may still throw.
         */
        public synchronized boolean isAlive()
           throws com.selmedor.xl.dataaccess.tcClientDataAccessException
        {
                com.selmedor.xl.ejb.interfaces.tcDataBase iioServerObj = super.getInterface();
                try {
                        int count = 0;
                        return iioServerObj.isOpen();
                } catch (tcDataAccessException tdae) {
                        return false;

                } catch (SystemException f) {
                        return false;
                } catch(Exception e) {
                       	return false;
                }

        }

	public synchronized String getColumnCode(String isParmTable, String isParmColumn)
                throws com.selmedor.xl.dataaccess.tcClientDataAccessException
        {
                // Only the table name is checked; the column name is sent as given.
                validateURL(isParmTable);
                try {
                  return getInterface().getColumnCode(isParmTable, isParmColumn);
                } catch (tcDataAccessException e) {
                        throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e);
                } catch (java.rmi.RemoteException e) {
                        throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e.hashCode());
                }
        }

	/**
	 * Opens the file in append mode on every call and writes one record. An IOException is logged
	 * and not passed to the caller.
	 */
	public static void logError(tcError ioError)
			{
            FileWriter foWriter;
            try {
            	foWriter = new FileWriter(csLogFilePath, true);
            	foWriter.write(errorToString(ioError));
            	foWriter.close();
            } catch (IOException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcDataBaseClient/tcAADClient",
                                    e.getMessage()), e);
            }
		}

	/**
	 * Builds one labelled line per tcError field, with the detail on its own lines and a trailing
	 * blank line that separates records in the log; null fields print as "null".
	 */
	public static String errorToString(tcError ioError)
			{
		        return ("Error Keyword: " + ioError.isCode + "\nDescription: " +
		        		ioError.isDescription + "\nRemedy: " + ioError.isRemedy +
		        		"\nAction: " + ioError.isAction + "\nSeverity: " +
		                ioError.isSeverity + "\nHelp URL: " + ioError.isHelpUrl +
		                "\nDetail: \n" + ioError.isDetail + "\n\n");
			}

	/**
	 * Called only from the static field initializer, so configuration changes after class load do
	 * not move the log.
	 */
	private static String getLogFilePath()
	{
            ConfigurationClient oConfig = ConfigurationClient.getConfigurationClient();
            return oConfig.getString("LogFilePath", "carrierbase.err");
	}

	/**
	 * Unlike most methods here it is not synchronized; failures map the same way as in the other
	 * remote calls.
	 */
	public String getDatabaseName()
    throws tcClientDataAccessException
    {
   		String isRet = "";
   		try {
   			return getInterface().getDatabaseName();
	 		} catch (tcDataAccessException e){
	 			throw new tcClientDataAccessException(e);
	 		} catch (java.rmi.RemoteException e) {
	 			throw new com.selmedor.xl.dataaccess.tcClientDataAccessException(e.hashCode());
	 		}

    }


}
