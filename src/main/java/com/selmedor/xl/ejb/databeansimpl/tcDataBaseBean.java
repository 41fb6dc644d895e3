/*
 * Session bean facade that passes each database call unchanged to one tcDataBase, which ejbCreate
 * builds from the session context. The container must call setSessionContext before ejbCreate,
 * because the constructor receives the stored context; if the order is reversed it receives null.
 * Queries, writes, transactions, metadata lookups, statement buffering, large object updates and
 * password and registration operations all forward with their arguments and results untouched.
 * Only getDatabaseName reads configuration instead of the delegate. Between ejbRemove and a new
 * ejbCreate the delegate is null, so every other call throws NullPointerException.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcDataBaseBean
    implements SessionBean
{
  /**
   * Stored by the container and read once in ejbCreate to build the delegate.
   */
  private SessionContext context;
  /**
   * Sole delegate for every call; null before ejbCreate and after ejbRemove.
   */
  private tcDataBase ioDataBase;

  /**
   * Empty, so the delegate keeps its state across activation and passivation and nothing is
   * reopened here.
   */
  public void ejbActivate()
      throws EJBException
  {
  }

  public void ejbPassivate()
      throws EJBException
  {
  }

  /**
   * Only drops the reference; close and removeInstance are not called here.
   */
  public void ejbRemove()
      throws EJBException
  {
    ioDataBase = null;
  }

  public void setSessionContext(SessionContext sessionContext)
      throws EJBException
  {
    context = sessionContext;
  }

  public SessionContext getSessionContext()
  {
    return context;
  }

  /**
   * Reads the context through getSessionContext, so setSessionContext must already have run.
   */
  public void ejbCreate()
      throws CreateException
  {
    ioDataBase = new tcDataBase(getSessionContext());
  }

  /**
   * The method name is kept as the delegate spells it, so both must change together.
   */
  public boolean isConsoleAppication()
  {
    return ioDataBase.isConsoleAppication();
  }

  /**
   * The id given here is handled by the delegate; getInstanceId and removeInstance go to the same
   * object.
   */
  public void registerInstance(String instanceId)
  {
    ioDataBase.registerInstance(instanceId);
  }

  public String getInstanceId()
  {
    return ioDataBase.getInstanceId();
  }

  public String getRepositoryId()
  {
    return ioDataBase.getRepositoryId();
  }

  public String getURL()
  {
    return ioDataBase.getURL();
  }

  public String getUser()
      throws tcDataAccessException, tcDataSetException
  {
    return ioDataBase.getUser();
  }

  public String getUserLogin()
  {
    return ioDataBase.getUserLogin();
  }

  public void addDriver(String className)
      throws tcDataAccessException
  {
    ioDataBase.addDriver(className);
  }

  public boolean isOpen()
      throws tcDataAccessException
  {
    return ioDataBase.isOpen();
  }

  public void close()
      throws tcDataAccessException
  {
    ioDataBase.close();
  }

  /**
   * Returns the whole result; the partial variant below passes startRow and endRow through without
   * checking their range.
   */
  public tcDataSetData readStatement(String statement)
      throws tcDataAccessException
  {
    return ioDataBase.readStatement(statement);
  }

  public tcDataSetData readPartialStatement(String statement, int startRow, int endRow)
      throws tcDataAccessException
  {
    return ioDataBase.readPartialStatement(statement, startRow, endRow);
  }

  /**
   * The overloads with a leading int id forward that id unchanged; how an id differs from the
   * plain call is decided by tcDataBase.
   */
  public tcDataSetData readStoredProcedure(String procedureName, HashMap hmParam,
      HashMap hmSetClause, HashMap hmWhereClause)
      throws tcDataAccessException
  {
    return ioDataBase.readStoredProcedure(procedureName, hmParam, hmSetClause, hmWhereClause);
  }

  public tcDataSetData readStoredProcedure(int stypeId, String procedureName, HashMap hmParam,
      HashMap hmSetClause, HashMap hmWhereClause)
      throws tcDataAccessException
  {
    return ioDataBase.readStoredProcedure(stypeId, procedureName, hmParam, hmSetClause, hmWhereClause);
  }

  /**
   * Partition and record count sit between the set clause and the where clause, and are forwarded
   * in that same order.
   */
  public tcDataSetData readPartialStoredProcedure(String procedureName, HashMap hmParam,
      HashMap hmSetClause, int partition, int numberRecords, HashMap hmWhereClause)
      throws tcDataAccessException
  {
    return ioDataBase.readPartialStoredProcedure(procedureName, hmParam, hmSetClause, partition,
        numberRecords, hmWhereClause);
  }

  public tcDataSetData readPreparedStatement(String preparedStatement, HashMap params)
      throws tcDataAccessException
  {
    return ioDataBase.readPreparedStatement(preparedStatement, params);
  }

  public tcDataSetData readPreparedStatement(int psId, String preparedStatement, HashMap params)
      throws tcDataAccessException
  {
    return ioDataBase.readPreparedStatement(psId, preparedStatement, params);
  }

  /**
   * Paging here uses partition and numberRecords, not the start and end rows that
   * readPartialStatement takes.
   */
  public tcDataSetData readPartialPreparedStatement(String preparedStatement, HashMap hmParam, int partition,
      int numberRecords)
      throws tcDataAccessException
  {
    return ioDataBase.readPartialPreparedStatement(preparedStatement, hmParam, partition, numberRecords);
  }

  public tcDataSetData readPartialPreparedStatement(int psid, String preparedStatement, HashMap hmParam,
      int partition, int numberRecords)
      throws tcDataAccessException
  {
    return ioDataBase.readPartialPreparedStatement(psid, preparedStatement, hmParam, partition, numberRecords);
  }

  public tcDataSetData readPartialStoredProcedure(int stypeId, String procedureName, HashMap hmParam,
      HashMap hmSetClause, int partition, int numberRecords, HashMap hmWhereClause)
      throws tcDataAccessException
  {
    return ioDataBase.readPartialStoredProcedure(stypeId, procedureName, hmParam, hmSetClause,
        partition, numberRecords, hmWhereClause);
  }

  /**
   * The int count returned comes from the delegate unchanged.
   */
  public int writeStatement(String statement)
      throws tcDataAccessException
  {
    return ioDataBase.writeStatement(statement);
  }

  /**
   * The clause map and the parameter type array go through as given; no check here ties their
   * sizes together.
   */
  public int writePreparedStatement(String preparedStatement, HashMap whereClause,
      int[] parameterTypes)
      throws tcDataAccessException
  {
    return ioDataBase.writePreparedStatement(preparedStatement, whereClause, parameterTypes);

  }

  public int writePreparedStatement(int psId, String preparedStatement, HashMap whereClause,
      int[] parameterTypes)
      throws tcDataAccessException
  {
    return ioDataBase.writePreparedStatement(psId, preparedStatement, whereClause, parameterTypes);

  }

  /**
   * Transaction calls share the single delegate, so start, commit and rollback affect whatever
   * state that one tcDataBase holds.
   */
  public void startTransaction(boolean arg)
      throws tcDataAccessException
  {
    ioDataBase.startTransaction(arg);
  }

  public void commitTransaction()
      throws tcDataAccessException
  {
    ioDataBase.commitTransaction();
  }

  public void rollbackTransaction()
      throws tcDataAccessException
  {
    ioDataBase.rollbackTransaction();
  }

  public boolean isTransaction()
  {
    return ioDataBase.isTransaction();
  }

  public boolean isUserTransaction()
  {
    return ioDataBase.isUserTransaction();
  }

  public String getDatabaseProductName()
      throws tcDataAccessException
  {
    return ioDataBase.getDatabaseProductName();
  }

  public String getDatabaseProductVersion()
      throws tcDataAccessException
  {
    return ioDataBase.getDatabaseProductVersion();
  }

  /**
   * Skips the delegate and returns the url entry of the DirectDB setting, with null as the
   * fallback argument, so it works even before ejbCreate.
   */
  public String getDatabaseName()
      throws tcDataAccessException
  {
    return ConfigurationClient.getComplexSettingByPath("DirectDB").getString("url", null);
  }

  /**
   * The variants below differ only in which of catalog, schema, table and type filters they pass
   * on.
   */
  public tcDataSetData getTables(String catalog, String schemaPattern, String tableNamePattern,
      String types[])
      throws tcDataAccessException
  {
    return ioDataBase.getTables(catalog, schemaPattern, tableNamePattern, types);
  }

  public tcDataSetData getPrimaryKeys(String catalog, String schema, String table)
      throws tcDataAccessException
  {
    return ioDataBase.getPrimaryKeys(catalog, schema, table);
  }

  public tcDataSetData getTablesWithoutCatalog(String schemaPattern,
      String tableNamePattern, String types[])
      throws tcDataAccessException
  {
    return ioDataBase.getTablesWithoutCatalog(schemaPattern, tableNamePattern, types);
  }

  public tcDataSetData getTablesWithoutTypes(String catalog, String schemaPattern, String tableNamePattern)
      throws tcDataAccessException
  {
    return ioDataBase.getTablesWithoutTypes(catalog, schemaPattern, tableNamePattern);
  }

  public tcDataSetData getTablesWithoutCatalogOrTypes(String schemaPattern, String tableNamePattern)
      throws tcDataAccessException
  {
    return ioDataBase.getTablesWithoutCatalogOrTypes(schemaPattern, tableNamePattern);
  }

  public tcDataSetData getColumns(String catalog, String schemaPattern, String tableNamePattern,
      String columnNamePattern)
      throws tcDataAccessException
  {
    return ioDataBase.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
  }

  public tcDataSetData getColumnsWithoutCatalog(String schemaPattern,
      String tableNamePattern, String columnNamePattern)
      throws tcDataAccessException
  {
    return ioDataBase.getColumnsWithoutCatalog(schemaPattern, tableNamePattern,
        columnNamePattern);
  }

  public tcDataSetData getExportedKeys(String catalog, String schema, String table)
      throws tcDataAccessException
  {
    return ioDataBase.getExportedKeys(catalog, schema, table);
  }

  public tcDataSetData getImportedKeys(String catalog, String schema, String table)
      throws tcDataAccessException
  {
    return ioDataBase.getImportedKeys(catalog, schema, table);
  }

  /**
   * Both time values are read from the delegate, so their meaning and units are set by tcDataBase.
   */
  public long getServerTime()
  {
    return ioDataBase.getServerTime();
  }

  public String getTimeZoneId()
  {
    return ioDataBase.getTimeZoneId();
  }

  public tcError getError(String errorCode, String param[], String param2[], String arg)
      throws tcDataAccessException
  {
    return ioDataBase.getError(errorCode, param, param2, arg);
  }

  /**
   * The calls are meant to run in order: createBuffer, then addToBuffer for each statement, then
   * commitBuffer, whose int result is forwarded as is.
   */
  public void createBuffer()
      throws tcDataAccessException
  {
    ioDataBase.createBuffer();
  }

  public void addToBuffer(String statement)
      throws tcDataAccessException
  {
    ioDataBase.addToBuffer(statement);
  }

  public int commitBuffer()
      throws tcDataAccessException
  {
    return ioDataBase.commitBuffer();
  }

  public void setAutoCommit(boolean setAutoCommit)
      throws tcDataAccessException
  {
    ioDataBase.setAutoCommit(setAutoCommit);
  }

  /**
   * The statement, index and data go through unchanged; updateClob below does the same for
   * character data.
   */
  public void updateBlob(String updateBlobStatement, int tableIndexBeforeBlobUpdate, byte blob[])
      throws tcDataAccessException
  {
    ioDataBase.updateBlob(updateBlobStatement, tableIndexBeforeBlobUpdate, blob);
  }

  public void updateClob(String updateClobStatement, int tableIndexBeforeClobUpdate, String clob)
      throws tcDataAccessException
  {
    ioDataBase.updateClob(updateClobStatement, tableIndexBeforeClobUpdate, clob);
  }

  /**
   * Forwarded only; the delegate reference itself stays set until ejbRemove.
   */
  public void removeInstance()
  {
    ioDataBase.removeInstance();
  }

  /**
   * Row bounds and the where type go through unchanged, as in the other partial reads.
   */
  public tcDataSetData readData(String tableName, tcDataSetData queryData, int startRow, int endRow,
      int whereType)
      throws tcDataAccessException
  {
    return ioDataBase.readData(tableName, queryData, startRow, endRow, whereType);
  }

  public int getRowCount(String query, tcDataSetData result)
      throws tcDataAccessException
  {
    return ioDataBase.getRowCount(query, result);
  }

  /**
   * Takes the same start and end rows as readPartialStatement.
   */
  public tcDataSetData readEncryptedStatement(String statement, int startRow, int endRow)
      throws tcDataAccessException
  {
    return ioDataBase.readEncryptedStatement(statement, startRow, endRow);
  }

  public void setApplicationMode(boolean applicationMode)
  {
    ioDataBase.setApplicationMode(applicationMode);
  }

  /**
   * The password, challenge and registration calls do no null or length checks here, so mismatched
   * questions and answers arrays reach the delegate as given.
   */
  public String[] getChallengeValuesForUser(String userId, String challengeCategory)
      throws tcDataAccessException, tcDataSetException
  {
    return ioDataBase.getChallengeValuesForUser(userId, challengeCategory);
  }

  public boolean resetForgottenPassword(String serverLogin, String userLogin, String questions[], String answers[], String newPassword)
      throws tcDataAccessException, tcDataSetException
  {
    return ioDataBase.resetForgottenPassword(serverLogin, userLogin, questions, answers, newPassword);
  }

  public String getPropertyValue(String propertySet, String property)
      throws tcDataAccessException
  {
    return ioDataBase.getPropertyValue(propertySet, property);
  }

  public tcMapping[] getLookupData(String serverLogin, String lookupCode)
      throws tcDataAccessException
  {
    return ioDataBase.getLookupData(serverLogin, lookupCode);
  }

  public String[] getSystemChallenges(String serverLogin)
      throws tcDataAccessException
  {
    return ioDataBase.getSystemChallenges(serverLogin);
  }

  public String createRegistrationRequest(String serverLogin, tcMapping userData[], tcMapping challengeAnswers[])
      throws tcDataAccessException
  {
    return ioDataBase.createRegistrationRequest(serverLogin, userData, challengeAnswers);
  }

  public String getFormManagementMetaDataXML(String formName)
      throws tcDataAccessException
  {
    return ioDataBase.getFormManagementMetaDataXML(formName);
  }

  public String getColumnCode(String tableName, String columnName)
      throws tcDataAccessException
  {
    return ioDataBase.getColumnCode(tableName, columnName);
  }

  public String[][] getRegistrationRequestHistory(String userId, String status)
      throws tcDataAccessException
  {
    return ioDataBase.getRegistrationRequestHistory(userId, status);
  }

  /**
   * Both checked exception types from the delegate reach the caller unchanged.
   */
  public void changePasswordForUser(String userId, String pwd, String question, String answer, String salt)
      throws tcDataAccessException, tcDataSetException
  {
    ioDataBase.changePasswordForUser(userId, pwd, question, answer, salt);
  }

  public void setChallengeValuesForUser(String userId, String password, String challenge, tcMapping answers[])
      throws tcDataAccessException, tcDataSetException
  {
    ioDataBase.setChallengeValuesForUser(userId, password, challenge, answers);
  }
}
