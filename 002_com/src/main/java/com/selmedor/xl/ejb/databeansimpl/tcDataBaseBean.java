/*
 * Session bean that forwards database work to a com.selmedor.xl.dataobj.tcDataBase delegate, which
 * getDataBase creates lazily from the session context and the current user from ContextManager.
 * Every read of rows, whether from statements, prepared statements, stored procedures, partial
 * reads, readData or readEncryptedStatement, runs only when isEndUserAdmin finds the caller in
 * SYSTEM ADMINISTRATORS, and its result passes through maskValuesFromEncryptedColumn. Writes,
 * buffer additions and LOB updates pass the same gate and are also refused when
 * sqlHasEncryptedColumns finds a listed column name in the SQL text. That list sits in a static
 * field that the first constructor call fills. Metadata, transaction, password and lookup calls
 * are forwarded with no gate.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.StatementTypeValue;
import com.selmedor.xl.ejb.interfaces.tcDataBase;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.api.tcMapping;

import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import oracle.iam.platform.Platform;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.utils.Configuration;
import oracle.iam.platform.utils.DirectDBConfig;
import oracle.iam.platform.utils.cache.Cache;

public class tcDataBaseBean
  implements SessionBean, tcDataBase
{
  /**
   * Filled by the container through setSessionContext and handed to the delegate when getDataBase
   * builds it.
   */
  private SessionContext context;
  /**
   * Created on first use by getDataBase and dropped by ejbRemove, so a call made after removal
   * builds a new delegate.
   */
  private com.selmedor.xl.dataobj.tcDataBase database;
  /**
   * Used only when the membership query in isEndUserAdmin returns a null data set.
   */
  private static Logger logger = Logger.getLogger("Xellerate.Database");
  /**
   * Shared by every instance and holding one value per row, the enc_column alias, which
   * sqlHasEncryptedColumns reads at index 0. It stays null until a constructor query succeeds.
   */
  private static tcDataSetData tcEncryptedColumnData = null;

  public tcDataBaseBean() {
    try {
      // Only the first successful constructor loads the list; if a load fails, the field stays
      // null and the next instance tries again.
      if (tcEncryptedColumnData == null) {
        // The union merges names flagged in sdc with every name in esd and drops duplicates, so a
        // name present in both appears once.
        String sql = "select sdc_name as enc_column from sdc where sdc_encrypted='1' union select esd_column_name as enc_column from esd";
        // A separate delegate is used here, so the instance field stays unset, and the read
        // bypasses the admin gate and masking. In the constructor the context field has not yet
        // been assigned, so getSessionContext returns null at this point.
        tcEncryptedColumnData = new com.selmedor.xl.dataobj.tcDataBase(getSessionContext(), ContextManager.getOIMUser()).readStatement(sql);
      }
    }
    catch (tcDataAccessException e) {
      // The failure is only printed, and construction goes on with the static list unchanged.
      e.printStackTrace();
    }
  }

  public void ejbActivate() throws EJBException
  {
  }

  public void ejbPassivate() throws EJBException
  {
  }

  public void ejbRemove() throws EJBException
  {
    // Later calls on this instance go through getDataBase, which builds a fresh delegate.
    this.database = null;
  }

  public void setSessionContext(SessionContext newContext) throws EJBException
  {
    this.context = newContext;
  }

  public SessionContext getSessionContext()
  {
    return this.context;
  }

  public void ejbCreate() throws CreateException
  {
  }

  public boolean isConsoleAppication()
  {
    return getDataBase().isConsoleAppication();
  }

  public void registerInstance(String psInstanceId)
  {
    getDataBase().registerInstance(psInstanceId);
  }

  public String getInstanceId()
  {
    return getDataBase().getInstanceId();
  }

  public String getRepositoryId()
  {
    return getDataBase().getRepositoryId();
  }

  public String getURL()
  {
    return getDataBase().getURL();
  }

  public String getUser() throws tcDataAccessException, tcDataSetException
  {
    return getDataBase().getUser();
  }

  public String getUserLogin()
  {
    return getDataBase().getUserLogin();
  }

  public void addDriver(String psDriver)
    throws tcDataAccessException
  {
    getDataBase().addDriver(psDriver);
  }

  public boolean isOpen()
    throws tcDataAccessException
  {
    return getDataBase().isOpen();
  }

  public void close()
    throws tcDataAccessException
  {
    getDataBase().close();
  }

  public tcDataSetData readStatement(String psSql)
    throws tcDataAccessException
  {
    // The gate comes before any query runs, so a refused caller never reaches the database; errors
    // inside the check surface as a bare tcDataAccessException instead of this message.
    if (isEndUserAdmin()) {
      // Masking edits the delegate's data set in place and returns that same object.
      return maskValuesFromEncryptedColumn(getDataBase().readStatement(psSql));
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public tcDataSetData readPartialStatement(String psSql, int pnStart, int pnEnd)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      // pnStart and pnEnd go to the delegate unchanged; only the rows it returns are masked.
      return maskValuesFromEncryptedColumn(getDataBase().readPartialStatement(psSql, pnStart, pnEnd));
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public tcDataSetData readStoredProcedure(String storedProcedure, HashMap inParams, HashMap outParams, HashMap outData)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      // Output values the delegate writes into outParams or outData are not masked; only the
      // returned data set is.
      return maskValuesFromEncryptedColumn(getDataBase().readStoredProcedure(storedProcedure, inParams, outParams, outData));
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public tcDataSetData readStoredProcedure(int dataSource, String storedProcedure, HashMap inParams, HashMap outParams, HashMap outData)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      return maskValuesFromEncryptedColumn(getDataBase().readStoredProcedure(dataSource, storedProcedure, inParams, outParams, outData));
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public tcDataSetData readPartialStoredProcedure(String storedProcedure, HashMap inParams, HashMap outParams, int startRow, int endRow, HashMap outData)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      // Same gate and masking as the full read; startRow and endRow go to the delegate unchanged.
      return maskValuesFromEncryptedColumn(getDataBase().readPartialStoredProcedure(storedProcedure, inParams, outParams, startRow, endRow, outData));
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public tcDataSetData readPreparedStatement(String statement, HashMap inParams)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      // inParams are bound by the delegate; masking applies to the returned rows only.
      return maskValuesFromEncryptedColumn(getDataBase().readPreparedStatement(statement, inParams));
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public tcDataSetData readPreparedStatement(int dataSource, String statement, HashMap inParams)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      return maskValuesFromEncryptedColumn(getDataBase().readPreparedStatement(dataSource, statement, inParams));
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public tcDataSetData readPartialPreparedStatement(String statement, HashMap inParams, int startRow, int endRow)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      return maskValuesFromEncryptedColumn(getDataBase().readPartialPreparedStatement(statement, inParams, startRow, endRow));
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public tcDataSetData readPartialPreparedStatement(int dataSource, String statement, HashMap inParams, int startRow, int endRow)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      return maskValuesFromEncryptedColumn(getDataBase().readPartialPreparedStatement(dataSource, statement, inParams, startRow, endRow));
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public tcDataSetData readPartialStoredProcedure(int dataSource, String storedProcedure, HashMap inParams, HashMap outParams, int startRow, int endRow, HashMap outData)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      return maskValuesFromEncryptedColumn(getDataBase().readPartialStoredProcedure(dataSource, storedProcedure, inParams, outParams, startRow, endRow, outData));
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public int writeStatement(String psSql)
    throws tcDataAccessException
  {
    // Every path either assigns the delegate's count or throws, so this initial 0 is never
    // returned.
    int response = 0;
    if (isEndUserAdmin()) {
      // The test is a case-insensitive substring search over the whole statement, so a listed name
      // anywhere, even in a WHERE clause or inside a longer identifier, causes refusal. For
      // example, a listed name abc rejects select abcd from t.
      if (sqlHasEncryptedColumns(psSql)) {
        throw new tcDataAccessException("You are not allowed to update encrypted column");
      }

      response = getDataBase().writeStatement(psSql);
    }
    else {
      throw new tcDataAccessException("You don't have permissions to perform the requested operation");
    }
    return response;
  }

  public int writePreparedStatement(String psSql, HashMap inParams, int[] genKeyIfInsert)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      if (sqlHasEncryptedColumns(psSql)) {
        throw new tcDataAccessException("You are not allowed to update encrypted column");
      }

      // genKeyIfInsert goes to the delegate unchanged; the returned count comes from it.
      return getDataBase().writePreparedStatement(psSql, inParams, genKeyIfInsert);
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public int writePreparedStatement(int dataSource, String psSql, HashMap inParams, int[] genKeyIfInsert)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      if (sqlHasEncryptedColumns(psSql)) {
        throw new tcDataAccessException("You are not allowed to update encrypted column");
      }

      return getDataBase().writePreparedStatement(dataSource, psSql, inParams, genKeyIfInsert);
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public void startTransaction(boolean pbUserTransaction)
    throws tcDataAccessException
  {
    // Transaction control is not gated, so any caller can start, commit or roll back work on this
    // delegate.
    getDataBase().startTransaction(pbUserTransaction);
  }

  public void commitTransaction()
    throws tcDataAccessException
  {
    getDataBase().commitTransaction();
  }

  public void rollbackTransaction()
    throws tcDataAccessException
  {
    getDataBase().rollbackTransaction();
  }

  public boolean isTransaction()
  {
    return getDataBase().isTransaction();
  }

  public boolean isUserTransaction()
  {
    return getDataBase().isUserTransaction();
  }

  public String getDatabaseProductName()
    throws tcDataAccessException
  {
    return getDataBase().getDatabaseProductName();
  }

  public String getDatabaseProductVersion()
    throws tcDataAccessException
  {
    return getDataBase().getDatabaseProductVersion();
  }

  public String getDatabaseName()
    throws tcDataAccessException
  {
    // The value comes from the platform direct-DB configuration rather than the delegate, and the
    // whole URL string is returned as the name.
    Configuration config = Platform.getConfiguration();
    DirectDBConfig dbConfig = config.getDirectDBConfig();
    String url = dbConfig.getUrl();

    return url;
  }

  public tcDataSetData getTables(String psCatalog, String psSchemaPattern, String psTableNamePattern, String[] psTypes)
    throws tcDataAccessException
  {
    // Metadata lookups are forwarded without the admin gate or masking.
    return getDataBase().getTables(psCatalog, psSchemaPattern, psTableNamePattern, psTypes);
  }

  public tcDataSetData getPrimaryKeys(String psCatalog, String psSchemaPattern, String psTableNamePattern)
    throws tcDataAccessException
  {
    return getDataBase().getPrimaryKeys(psCatalog, psSchemaPattern, psTableNamePattern);
  }

  public tcDataSetData getTablesWithoutCatalog(String psSchemaPattern, String psTableNamePattern, String[] psTypes)
    throws tcDataAccessException
  {
    return getDataBase().getTablesWithoutCatalog(psSchemaPattern, psTableNamePattern, psTypes);
  }

  public tcDataSetData getTablesWithoutTypes(String psCatalog, String psSchemaPattern, String psTableNamePattern)
    throws tcDataAccessException
  {
    return getDataBase().getTablesWithoutTypes(psCatalog, psSchemaPattern, psTableNamePattern);
  }

  public tcDataSetData getTablesWithoutCatalogOrTypes(String psSchemaPattern, String psTableNamePattern)
    throws tcDataAccessException
  {
    return getDataBase().getTablesWithoutCatalogOrTypes(psSchemaPattern, psTableNamePattern);
  }

  public tcDataSetData getColumns(String psCatalog, String psSchemaPattern, String psTableNamePattern, String psColumnNamePattern)
    throws tcDataAccessException
  {
    return getDataBase().getColumns(psCatalog, psSchemaPattern, psTableNamePattern, psColumnNamePattern);
  }

  public tcDataSetData getColumnsWithoutCatalog(String psSchemaPattern, String psTableNamePattern, String psColumnNamePattern)
    throws tcDataAccessException
  {
    return getDataBase().getColumnsWithoutCatalog(psSchemaPattern, psTableNamePattern, psColumnNamePattern);
  }

  public tcDataSetData getExportedKeys(String psCatalog, String psSchemaPattern, String psTableNamePattern)
    throws tcDataAccessException
  {
    return getDataBase().getExportedKeys(psCatalog, psSchemaPattern, psTableNamePattern);
  }

  public tcDataSetData getImportedKeys(String psCatalog, String psSchemaPattern, String psTableNamePattern)
    throws tcDataAccessException
  {
    return getDataBase().getImportedKeys(psCatalog, psSchemaPattern, psTableNamePattern);
  }

  public long getServerTime()
  {
    return getDataBase().getServerTime();
  }

  public String getTimeZoneId()
  {
    return getDataBase().getTimeZoneId();
  }

  public tcError getError(String psCode, String[] poDescriptionParams, String[] poRemedyParams, String psDetail)
    throws tcDataAccessException
  {
    return getDataBase().getError(psCode, poDescriptionParams, poRemedyParams, psDetail);
  }

  public void createBuffer()
    throws tcDataAccessException
  {
    // Creating a buffer needs admin membership but carries no SQL to scan.
    if (isEndUserAdmin())
      getDataBase().createBuffer();
    else
      throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public void addToBuffer(String psSql)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      // Each statement is scanned as it is added, so commitBuffer runs only statements that passed
      // this check.
      if (sqlHasEncryptedColumns(psSql)) {
        throw new tcDataAccessException("You are not allowed to update encrypted column");
      }

      getDataBase().addToBuffer(psSql);
    }
    else
      throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public int commitBuffer()
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      // The admin check is repeated at commit; the buffered SQL is not scanned again.
      return getDataBase().commitBuffer();
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public void setAutoCommit(boolean pbEnabled)
    throws tcDataAccessException
  {
    getDataBase().setAutoCommit(pbEnabled);
  }

  public void updateBlob(String psSql, int pnColumn, byte[] paoValue)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      // Only psSql is scanned; pnColumn is not compared with the encrypted list.
      if (sqlHasEncryptedColumns(psSql)) {
        throw new tcDataAccessException("You are not allowed to update encrypted column");
      }

      getDataBase().updateBlob(psSql, pnColumn, paoValue);
    }
    else
      throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public void updateClob(String psSql, int pnColumn, String psValue)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      if (sqlHasEncryptedColumns(psSql)) {
        throw new tcDataAccessException("You are not allowed to update encrypted column");
      }

      getDataBase().updateClob(psSql, pnColumn, psValue);
    }
    else
      throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public void removeInstance()
  {
    getDataBase().removeInstance();
  }

  public tcDataSetData readData(String psSql, tcDataSetData poDs, int pnStart, int pnEnd, int pnJoinClause)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      // poDs and pnJoinClause go to the delegate unchanged; the returned rows are masked.
      return maskValuesFromEncryptedColumn(getDataBase().readData(psSql, poDs, pnStart, pnEnd, pnJoinClause));
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public int getRowCount(String psSql, tcDataSetData poDs)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      // Only a count comes back, so no masking is needed.
      return getDataBase().getRowCount(psSql, poDs);
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public tcDataSetData readEncryptedStatement(String psSql, int pnStart, int pnEnd)
    throws tcDataAccessException
  {
    if (isEndUserAdmin()) {
      // Values that the delegate marks as encrypted are still replaced with asterisks.
      return maskValuesFromEncryptedColumn(getDataBase().readEncryptedStatement(psSql, pnStart, pnEnd));
    }
    throw new tcDataAccessException("You don't have permissions to perform the requested operation");
  }

  public void setApplicationMode(boolean psIsCommandLineApp)
  {
    getDataBase().setApplicationMode(psIsCommandLineApp);
  }

  public String[] getChallengeValuesForUser(String psName, String psUser)
    throws tcDataAccessException, tcDataSetException
  {
    // Challenge and password calls are forwarded without the admin gate.
    return getDataBase().getChallengeValuesForUser(psName, psUser);
  }

  public boolean resetForgottenPassword(String psName, String psUser, String[] pasQuestions, String[] pasAnswers, String psPassword)
    throws tcDataAccessException, tcDataSetException
  {
    return getDataBase().resetForgottenPassword(psName, psUser, pasQuestions, pasAnswers, psPassword);
  }

  public String getPropertyValue(String psDB, String psKeyWord)
    throws tcDataAccessException
  {
    return getDataBase().getPropertyValue(psDB, psKeyWord);
  }

  public tcMapping[] getLookupData(String psDB, String pslookupCode)
    throws tcDataAccessException
  {
    return getDataBase().getLookupData(psDB, pslookupCode);
  }

  public String[] getSystemChallenges(String psDB)
    throws tcDataAccessException
  {
    return getDataBase().getSystemChallenges(psDB);
  }

  public String getFormManagementMetaDataXML(String psDB)
    throws tcDataAccessException
  {
    return getDataBase().getFormManagementMetaDataXML(psDB);
  }

  public String getColumnCode(String psDatabase, String psColumnCode)
    throws tcDataAccessException
  {
    return getDataBase().getColumnCode(psDatabase, psColumnCode);
  }

  public void changePasswordForUser(String psName, String psUser, String psOldpwd, String psNewwd, String psConfpwd)
    throws tcDataAccessException, tcDataSetException
  {
    getDataBase().changePasswordForUser(psName, psUser, psOldpwd, psNewwd, psConfpwd);
  }

  public void setChallengeValuesForUser(String psDB, String psUserID, String psPassword, tcMapping[] phQuestionAnswer)
    throws tcDataAccessException, tcDataSetException
  {
    getDataBase().setChallengeValuesForUser(psDB, psUserID, psPassword, phQuestionAnswer);
  }

  private com.selmedor.xl.dataobj.tcDataBase getDataBase()
  {
    // ContextManager.getOIMUser is read only when the delegate is built, so it stays bound to the
    // user current at that moment until ejbRemove clears it.
    if (this.database == null) {
      this.database = new com.selmedor.xl.dataobj.tcDataBase(getSessionContext(), ContextManager.getOIMUser());
    }
    return this.database;
  }

  // Checks membership in SYSTEM ADMINISTRATORS; the result is cached per user login.
  private boolean isEndUserAdmin()
    throws tcDataAccessException
  {
    // Stays false when the membership query returns null.
    boolean flag = false;
    try {
      Boolean boolResultFromCache = null;
      Cache cache = Cache.getInstance();
      String statement = "select usg.usr_key from usg usg, ugp ugp where usg.ugp_key = ugp.ugp_key and ugp.ugp_name='SYSTEM ADMINISTRATORS' and usg.usr_key=?";
      // The login is upper-cased, so jdoe and JDOE share one cache entry; a null login throws and
      // is turned into tcDataAccessException by the catch below.
      String userLogin = getDataBase().getUserLogin().toUpperCase();
      String usrKey = getDataBase().getUser();
      // For login jdoe the key is isEndUserAdmin.usrlogin.JDOE.
      String cacheKey = "isEndUserAdmin.usrlogin." + userLogin;
      boolResultFromCache = (Boolean)cache.getFromCache(cacheKey);

      // Both true and false are cached, so a repeat call for the same login returns without
      // touching the database.
      if (boolResultFromCache != null) {
        return boolResultFromCache.booleanValue();
      }
      // For user key 5 the group is User.5; each cache entry is stored under category User and
      // this group.
      String cacheGroupKey = "User." + usrKey;

      HashMap inParams = new HashMap();
      // The user key is bound as parameter 1, with type code 12, for the single placeholder in the
      // statement.
      inParams.put(new Integer(1), new StatementTypeValue(usrKey, 12));

      // The delegate is called directly; going through this bean's readPreparedStatement would
      // reenter isEndUserAdmin.
      tcDataSetData data = getDataBase().readPreparedStatement(statement, inParams);

      if (data != null) {
        int length = data.ioData.length;
        // One or more matching rows mean membership.
        if (length > 0) {
          cache.putInCache(cacheKey, new Boolean(true), "User", cacheGroupKey);
          flag = true;
        } else {
          cache.putInCache(cacheKey, new Boolean(false), "User", cacheGroupKey);
          flag = false;
        }
      }
      else
      {
        // A null result is not cached, so the next call queries again.
        logger.error("tcDataSetData is null while getting group membership information for user " + userLogin);
        flag = false;
      }
    } catch (Exception e) {
      // Any failure, including cache errors, becomes an exception with no message, and the
      // original exception is not attached.
      throw new tcDataAccessException();
    }
    return flag;
  }

  private tcDataSetData maskValuesFromEncryptedColumn(tcDataSetData data) {
    // Empty data sets are returned untouched; the data argument must not be null.
    if (!data.ibEmpty) {
      for (int i = 0; i < data.ioData.length; i++) {
        for (int j = 0; j < data.ioData[i].ioValues.length; j++) {
          // Column j's metadata decides masking, using the delegate's ibEncrypted flag rather than
          // the static name list; null values stay null.
          if ((data.ioMetaData[j].ibEncrypted) && (data.ioData[i].ioValues[j] != null)) {
            // Every masked value gets the same fixed string, whatever the length of the original.
            data.ioData[i].ioValues[j] = "*******";
          }
        }
      }
    }
    return data;
  }

  // True if the statement text mentions any known encrypted column name.
  private boolean sqlHasEncryptedColumns(String sql)
  {
    // Each row's value at index 0 is one encrypted column name from the constructor query.
    for (int i = 0; i < tcEncryptedColumnData.ioData.length; i++) {
      // Both sides are lower-cased, so the match ignores case; String.valueOf turns a null name
      // into the text null.
      if (sql.toLowerCase().contains(String.valueOf((Object) tcEncryptedColumnData.ioData[i].ioValues[0]).toLowerCase())) {
        return true;
      }
    }

    return false;
  }
}
