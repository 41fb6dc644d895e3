/*
 * Declares the remote EJB component interface, extending EJBObject, for running SQL against a
 * database and for a group of user self-service calls. Reads return tcDataSetData, while plain and
 * prepared writes return an int. Statements, prepared statements and stored procedures come in
 * full and partial forms. Every prepared and stored-procedure form also has an overload whose
 * first argument is a connectionPoolId. Metadata calls use the catalog, schema and table
 * parameters of JDBC DatabaseMetaData, with variants that drop the catalog or types argument.
 * Every method declares RemoteException.
 */
package com.selmedor.xl.ejb.interfaces;

import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.api.tcMapping;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.ejb.EJBObject;

public interface tcDataBase extends EJBObject {

	public boolean isConsoleAppication() throws RemoteException;

	/**
	 * registerInstance takes an instance id string that getInstanceId returns as a String;
	 * removeInstance near the end takes no argument.
	 */
	public void registerInstance(String instanceId) throws RemoteException;

	public String getInstanceId() throws RemoteException;

	public String getRepositoryId() throws RemoteException;

	public String getURL() throws RemoteException;

	/**
	 * getUser declares tcDataSetException in addition to tcDataAccessException, while getUserLogin
	 * declares only RemoteException.
	 */
	public String getUser() throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			com.selmedor.xl.dataaccess.tcDataSetException,
			RemoteException;

	public String getUserLogin() throws RemoteException;

	public void addDriver(String driverName) throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public boolean isOpen() throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public void close() throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Takes raw SQL text and no parameter map; readPreparedStatement is the form that takes
	 * parameters in a HashMap.
	 */
	public tcDataSetData readStatement(String sql) throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Returns the rows from index startRow up to, but not including, index endRow, counted from
	 * zero.
	 */
	public tcDataSetData readPartialStatement(String sql, int startRow, int endRow)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * The caller passes in three maps, inParameters, outTypes and outValues, while the result set
	 * itself comes back as tcDataSetData.
	 */
	public tcDataSetData readStoredProcedure(String procedureName, HashMap inParameters, HashMap outTypes,
			HashMap outValues)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public tcDataSetData readStoredProcedure(int connectionPoolId, String procedureName, HashMap inParameters,
			HashMap outTypes, HashMap outValues)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Paging here uses startRow and maxRows instead of the exclusive endRow of
	 * readPartialStatement, and outValues moves to the end of the list. For rows 20 through 29,
	 * readPartialStatement would get startRow 20 and endRow 30.
	 */
	public tcDataSetData readPartialStoredProcedure(String procedureName, HashMap inParameters, HashMap outTypes,
			int startRow, int maxRows, HashMap outValues)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public tcDataSetData readPreparedStatement(String sql, HashMap parameters)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public tcDataSetData readPreparedStatement(int connectionPoolId, String sql, HashMap parameters)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Uses the same startRow and maxRows pair as readPartialStoredProcedure, not the endRow of
	 * readPartialStatement.
	 */
	public tcDataSetData readPartialPreparedStatement(String sql, HashMap parameters, int startRow, int maxRows)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public tcDataSetData readPartialPreparedStatement(int connectionPoolId, String sql, HashMap parameters, int startRow,
			int maxRows)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public tcDataSetData readPartialStoredProcedure(int connectionPoolId, String procedureName, HashMap inParameters,
			HashMap outTypes, int startRow, int maxRows, HashMap outValues)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Takes only SQL text and returns an int, so any values must already be written into the
	 * string.
	 */
	public int writeStatement(String sql)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * generatedKeys is a plain array, unlike the read methods, which take a map. Its order must
	 * match the parameter order expected by the implementation.
	 */
	public int writePreparedStatement(String sql, HashMap parameters, int generatedKeys[])
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Same arguments as the form above, with a caller-chosen connectionPoolId in front.
	 */
	public int writePreparedStatement(int connectionPoolId, String sql, HashMap parameters, int generatedKeys[])
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * startTransaction takes a newTransaction flag, while commitTransaction and
	 * rollbackTransaction take no arguments. isTransaction and isUserTransaction report state
	 * without declaring tcDataAccessException.
	 */
	public void startTransaction(boolean newTransaction)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public void commitTransaction()
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public void rollbackTransaction()
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public boolean isTransaction() throws RemoteException;

	public boolean isUserTransaction() throws RemoteException;

	public String getDatabaseProductName()
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public String getDatabaseProductVersion()
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public String getDatabaseName()
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Parameters follow JDBC DatabaseMetaData.getTables. The three variants below drop the
	 * catalog, the types array, or both, and keep the remaining arguments in the same order.
	 */
	public tcDataSetData getTables(String catalog, String schemaPattern, String tableNamePattern, String types[])
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Takes exact catalog, schema and table names, not patterns, as do getExportedKeys and
	 * getImportedKeys further down.
	 */
	public tcDataSetData getPrimaryKeys(String catalog, String schema, String table)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public tcDataSetData getTablesWithoutCatalog(String schemaPattern, String tableNamePattern, String types[])
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public tcDataSetData getTablesWithoutTypes(String catalog, String schemaPattern, String tableNamePattern)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public tcDataSetData getTablesWithoutCatalogOrTypes(String schemaPattern, String tableNamePattern)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Adds a columnNamePattern to the table arguments; getColumnsWithoutCatalog is the same call
	 * without the catalog.
	 */
	public tcDataSetData getColumns(String catalog, String schemaPattern, String tableNamePattern,
			String columnNamePattern)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public tcDataSetData getColumnsWithoutCatalog(String schemaPattern, String tableNamePattern,
			String columnNamePattern)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public tcDataSetData getExportedKeys(String catalog, String schema, String table)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public tcDataSetData getImportedKeys(String catalog, String schema, String table)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public long getServerTime() throws RemoteException;

	public String getTimeZoneId() throws RemoteException;

	/**
	 * Builds a tcError from an error code, separate parameter arrays for the description and
	 * remedy texts, and a free-form detail string.
	 */
	public tcError getError(String errorCode, String descriptionParams[], String remedyParams[], String detail)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * createBuffer, addToBuffer and commitBuffer work together: addToBuffer takes SQL strings one
	 * at a time, and commitBuffer returns an int.
	 */
	public void createBuffer()
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public void addToBuffer(String sql)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public int commitBuffer()
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public void setAutoCommit(boolean autoCommit)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * updateBlob takes raw bytes and updateClob takes a String, each with the SQL text and a
	 * parameterIndex, and neither returns a value.
	 */
	public void updateBlob(String sql, int parameterIndex, byte data[])
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public void updateClob(String sql, int parameterIndex, String data)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public void removeInstance() throws RemoteException;

	/**
	 * Builds the query for tableName from queryData and whereType and returns the rows from index
	 * startRow up to, but not including, index endRow.
	 */
	public tcDataSetData readData(String tableName, tcDataSetData queryData, int startRow, int endRow, int whereType)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Takes the same tableName and queryData as readData, but no row range or whereType.
	 */
	public int getRowCount(String tableName, tcDataSetData queryData)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Takes startRow and endRow like readPartialStatement, not the startRow and maxRows of the
	 * prepared and stored-procedure partial reads.
	 */
	public tcDataSetData readEncryptedStatement(String sql, int startRow, int endRow)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * The parameter is named commandLineApp; isConsoleAppication at the top is the only other
	 * member that deals in a single mode boolean.
	 */
	public void setApplicationMode(boolean commandLineApp) throws RemoteException;

	/**
	 * From here on, every call takes serverLogin as its first argument. Exactly the calls that
	 * also take a userLogin declare tcDataSetException.
	 */
	public String[] getChallengeValuesForUser(String serverLogin, String userLogin)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			com.selmedor.xl.dataaccess.tcDataSetException,
			RemoteException;

	/**
	 * Takes the questions and answers as two String arrays plus the new password, and reports the
	 * outcome as a boolean.
	 */
	public boolean resetForgottenPassword(String serverLogin, String userLogin, String questions[],
			String answers[], String newPassword)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			com.selmedor.xl.dataaccess.tcDataSetException,
			RemoteException;

	public String getPropertyValue(String serverLogin, String propertyName)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public tcMapping[] getLookupData(String serverLogin, String lookupCode)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public String[] getSystemChallenges(String serverLogin)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * User data and challenge answers are passed as tcMapping arrays, the same type that
	 * getLookupData returns, and the call returns a String.
	 */
	public String createRegistrationRequest(String serverLogin, tcMapping userData[], tcMapping challengeAnswers[])
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public String getFormManagementMetaDataXML(String serverLogin)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	public String getColumnCode(String serverLogin, String columnName)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Returns a two-dimensional String array rather than tcDataSetData, so each cell arrives as a
	 * plain string.
	 */
	public String[][] getRegistrationRequestHistory(String serverLogin, String requestNumber)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			RemoteException;

	/**
	 * Takes the new password twice, as newPassword and confirmPassword, together with oldPassword.
	 * It returns void, so the declared exceptions are its only way to report a problem to the
	 * caller.
	 */
	public void changePasswordForUser(String serverLogin, String userLogin, String oldPassword,
			String newPassword, String confirmPassword)
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			com.selmedor.xl.dataaccess.tcDataSetException,
			RemoteException;

	/**
	 * getChallengeValuesForUser returns a String array, but this setter takes the answers as
	 * tcMapping pairs and also takes the user's password.
	 */
	public void setChallengeValuesForUser(String serverLogin, String userLogin, String password,
			tcMapping challengeAnswers[])
			throws com.selmedor.xl.orb.dataaccess.tcDataAccessException,
			com.selmedor.xl.dataaccess.tcDataSetException,
			RemoteException;
}
