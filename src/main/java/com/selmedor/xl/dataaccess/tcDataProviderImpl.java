/*
 * Adapts a tcDataBaseIntf to the tcDataProvider interface by forwarding calls to the single
 * database object passed to the constructor. Queries come back as tcDataSetData, writes and buffer
 * commits return the int given by the backend, and metadata, error lookup, buffer, CLOB/BLOB and
 * transaction calls pass straight through. The class keeps no state of its own beyond that
 * reference, so connection, buffer and transaction state live in the wrapped object and are shared
 * by every caller of this instance. Apart from forwarding, getTimeZone turns the backend's zone id
 * into a TimeZone, and the shorter getError overloads supply empty arrays and an empty detail
 * string.
 */
package com.selmedor.xl.dataaccess;

import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataBaseIntf;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.util.HashMap;
import java.util.TimeZone;

public class tcDataProviderImpl
  implements tcDataProvider
{
  /**
   * The one collaborator every delegating method calls through; it is set only by the constructor
   * and never reassigned here.
   */
  tcDataBaseIntf ioDataBase;

  /**
   * No null check is made, so a null argument only shows up as a NullPointerException on the first
   * forwarded call.
   */
  public tcDataProviderImpl(tcDataBaseIntf dataBase)
  {
    ioDataBase = dataBase;
  }

  public boolean isConsoleAppication() {
    return ioDataBase.isConsoleAppication();
  }

  /**
   * Opens the backend connection; the read, write, metadata and transaction calls below all act on
   * whatever this established inside ioDataBase.
   */
  public void connect(String url, String user, String password)
    throws tcDataAccessException, tcClientDataAccessException
  {
    ioDataBase.connect(url, user, password);
  }

  public String getURL()
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getURL();
  }

  public String getMemberOfList()
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getMemberOfList();
  }

  public String getUser()
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getUser();
  }

  public void addDriver(String driver)
    throws tcDataAccessException, tcClientDataAccessException
  {
    ioDataBase.addDriver(driver);
  }

  public boolean isOpen()
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.isOpen();
  }

  public void close()
    throws tcDataAccessException, tcClientDataAccessException
  {
    ioDataBase.close();
  }

  public tcDataSetData readStatement(String sql)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.readStatement(sql);
  }

  /**
   * The start and count window values are handed over unchanged, so their base and bounds are
   * whatever the backend applies.
   */
  public tcDataSetData readPartialStatement(String sql, int start, int count)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.readPartialStatement(sql, start, count);
  }

  /**
   * Input values, output slots and parameter types travel as three separate maps, and the backend
   * is left to match them to the procedure's parameters.
   */
  public tcDataSetData readStoredProcedure(String procedureName, HashMap inputParams, HashMap outputParams, HashMap paramTypes)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.readStoredProcedure(procedureName, inputParams, outputParams, paramTypes);
  }

  public tcDataSetData readPreparedStatement(String sql, HashMap params)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.readPreparedStatement(sql, params);
  }

  public tcDataSetData readPreparedStatement(int option, String sql, HashMap params)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.readPreparedStatement(sql, params);
  }

  public tcDataSetData readStoredProcedure(int option, String procedureName, HashMap inputParams, HashMap outputParams, HashMap paramTypes)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.readStoredProcedure(option, procedureName, inputParams, outputParams, paramTypes);
  }

  public tcDataSetData readPartialStoredProcedure(String procedureName, HashMap inputParams, HashMap outputParams, int start, int count, HashMap paramTypes)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.readPartialStoredProcedure(procedureName, inputParams, outputParams, start, count, paramTypes);
  }

  public tcDataSetData readPartialStoredProcedure(int option, String procedureName, HashMap inputParams, HashMap outputParams, int start, int count, HashMap paramTypes)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.readPartialStoredProcedure(procedureName, inputParams, outputParams, start, count, paramTypes);
  }

  public tcDataSetData readPartialPreparedStatement(String sql, HashMap params, int start, int count)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.readPartialPreparedStatement(sql, params, start, count);
  }

  public tcDataSetData readPartialPreparedStatement(int option, String sql, HashMap params, int start, int count)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.readPartialPreparedStatement(sql, params, start, count);
  }

  /**
   * The int result is taken directly from the backend write call and returned without change.
   */
  public int writeStatement(String sql)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.writeStatement(sql);
  }

  /**
   * Unlike the read variants, the write variant also carries an int array of type codes alongside
   * the parameter map.
   */
  public int writePreparedStatement(String sql, HashMap params, int[] types)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.writePreparedStatement(sql, params, types);
  }

  public int writePreparedStatement(int option, String sql, HashMap params, int[] types)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.writePreparedStatement(sql, params, types);
  }

  public String getDatabaseProductName()
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getDatabaseProductName();
  }

  public String getDatabaseProductVersion()
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getDatabaseProductVersion();
  }

  public tcDataSetData getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getTables(catalog, schemaPattern, tableNamePattern, types);
  }

  public tcDataSetData getPrimaryKeys(String catalog, String schema, String table)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getPrimaryKeys(catalog, schema, table);
  }

  public tcDataSetData getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
  }

  /**
   * Returns the backend's notion of current time as a long, so callers can use the server's clock
   * rather than the local one.
   */
  public long getServerTime()
    throws tcClientDataAccessException
  {
    return ioDataBase.getServerTime();
  }

  /**
   * The backend supplies only a zone id string, and this method builds the TimeZone object from it
   * on the client side.
   */
  public TimeZone getTimeZone()
    throws tcClientDataAccessException
  {
    // TimeZone.getTimeZone falls back to GMT when it does not recognise the id, so an unknown id
    // yields GMT rather than an error.
    return TimeZone.getTimeZone(ioDataBase.getTimeZoneId());
  }

  /**
   * Each shorter getError overload fills the missing pieces with defaults, which are two
   * zero-length arrays and an empty detail string, and then calls the same four-argument backend
   * method.
   */
  public tcError getError(String code)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getError(code, new String[0], new String[0], "");
  }

  public tcError getError(String code, String detail)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getError(code, new String[0], new String[0], detail);
  }

  /**
   * The names and values arrays are passed on as given; any pairing between them by index is
   * handled by the backend.
   */
  public tcError getError(String code, String[] names, String[] values)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getError(code, names, values, "");
  }

  public tcError getError(String code, String[] names, String[] values, String detail)
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getError(code, names, values, detail);
  }

  /**
   * The buffer methods only forward; any order the backend expects among createBuffer, addToBuffer
   * and commitBuffer is enforced there, not here.
   */
  public void createBuffer()
    throws tcDataAccessException, tcClientDataAccessException
  {
    ioDataBase.createBuffer();
  }

  public void addToBuffer(String sql)
    throws tcDataAccessException, tcClientDataAccessException
  {
    ioDataBase.addToBuffer(sql);
  }

  public int commitBuffer()
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.commitBuffer();
  }

  public String getUserLogin()
    throws tcDataAccessException, tcClientDataAccessException
  {
    return ioDataBase.getUserLogin();
  }

  /**
   * Auto-commit and the transaction calls below all change the same connection state held in
   * ioDataBase.
   */
  public void setAutoCommit(boolean autoCommit)
    throws tcDataAccessException, tcClientDataAccessException
  {
    ioDataBase.setAutoCommit(autoCommit);
  }

  /**
   * The sql, index and value triple is handed over unchanged; how the index selects the target
   * column or parameter is up to the backend.
   */
  public void updateClob(String sql, int index, String value)
    throws tcDataAccessException, tcClientDataAccessException
  {
    ioDataBase.updateClob(sql, index, value);
  }

  public void updateBlob(String sql, int index, byte[] value)
    throws tcDataAccessException, tcClientDataAccessException
  {
    ioDataBase.updateBlob(sql, index, value);
  }

  /**
   * The userTransaction flag is recorded by the backend and can be read back through
   * isUserTransaction.
   */
  public void startTransaction(boolean userTransaction)
    throws tcDataAccessException, tcClientDataAccessException
  {
    ioDataBase.startTransaction(userTransaction);
  }

  public void commitTransaction()
    throws tcDataAccessException, tcClientDataAccessException
  {
    ioDataBase.commitTransaction();
  }

  public void rollbackTransaction()
    throws tcDataAccessException, tcClientDataAccessException
  {
    ioDataBase.rollbackTransaction();
  }

  public boolean isTransaction() throws tcClientDataAccessException
  {
    return ioDataBase.isTransaction();
  }

  public boolean isUserTransaction() throws tcClientDataAccessException
  {
    return ioDataBase.isUserTransaction();
  }

  public int getRowCount(String sql, tcDataSetData data) throws tcDataAccessException
  {
    return 0;
  }

  public tcDataSetData readData(String sql, tcDataSetData data, int start, int count, int option)
    throws tcDataAccessException
  {
    return null;
  }
}
