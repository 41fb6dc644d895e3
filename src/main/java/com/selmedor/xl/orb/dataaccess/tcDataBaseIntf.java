/*
 * Declares the database operations: connecting and closing, and reads that return tcDataSetData
 * from plain, prepared and stored-procedure statements. It also covers writes that return an int,
 * schema metadata lookups, buffered SQL, CLOB and BLOB updates, and explicit transactions. Each
 * read has a partial variant that adds start and count arguments. Most methods may throw
 * tcDataAccessException or tcClientDataAccessException, while the server time, time zone and
 * transaction-state queries declare only the client exception.
 */
package com.selmedor.xl.orb.dataaccess;

import com.selmedor.xl.dataaccess.tcClientDataAccessException;

import java.util.HashMap;

/**
 * The database object as seen through its interface; tcDataProviderImpl forwards to it.
 */
public interface tcDataBaseIntf extends _tcDataBaseIntfOperations
{
  /**
   * The only method here that declares no checked exception.
   */
  public boolean isConsoleAppication();

  public void connect(String url, String user, String password)
    throws tcDataAccessException, tcClientDataAccessException;

  public String getURL()
    throws tcDataAccessException, tcClientDataAccessException;

  public String getMemberOfList()
    throws tcDataAccessException, tcClientDataAccessException;

  public String getUser()
    throws tcDataAccessException, tcClientDataAccessException;

  public void addDriver(String driver)
    throws tcDataAccessException, tcClientDataAccessException;

  public boolean isOpen()
    throws tcDataAccessException, tcClientDataAccessException;

  public void close()
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readStatement(String sql)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readPartialStatement(String sql, int start, int count)
    throws tcDataAccessException, tcClientDataAccessException;

  /**
   * Inputs, outputs and parameter types come as three separate maps; the raw HashMap type leaves
   * their key and value types unchecked by the compiler.
   */
  public tcDataSetData readStoredProcedure(String procedureName, HashMap inputParams, HashMap outputParams, HashMap paramTypes)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readStoredProcedure(int option, String procedureName, HashMap inputParams, HashMap outputParams, HashMap paramTypes)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readPartialStoredProcedure(String procedureName, HashMap inputParams, HashMap outputParams, int start, int count, HashMap paramTypes)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readPreparedStatement(String sql, HashMap params)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readPartialPreparedStatement(String sql, HashMap params, int start, int count)
    throws tcDataAccessException, tcClientDataAccessException;

  public int writeStatement(String sql)
    throws tcDataAccessException, tcClientDataAccessException;

  /**
   * Unlike readPreparedStatement, the write form also takes an int array of types next to the
   * parameter map.
   */
  public int writePreparedStatement(String sql, HashMap params, int[] types)
    throws tcDataAccessException, tcClientDataAccessException;

  public String getDatabaseProductName()
    throws tcDataAccessException, tcClientDataAccessException;

  public String getDatabaseProductVersion()
    throws tcDataAccessException, tcClientDataAccessException;

  /**
   * These three take the same catalog, schema and name-pattern arguments as the matching
   * java.sql.DatabaseMetaData methods, and return tcDataSetData instead of a ResultSet.
   */
  public tcDataSetData getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData getPrimaryKeys(String catalog, String schema, String table)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
    throws tcDataAccessException, tcClientDataAccessException;

  public long getServerTime()
    throws tcClientDataAccessException;

  public String getTimeZoneId()
    throws tcClientDataAccessException;

  /**
   * Returns a tcError built from an error code, names and values given as two arrays, and a detail
   * text, instead of throwing one.
   */
  public tcError getError(String code, String[] names, String[] values, String detail)
    throws tcDataAccessException, tcClientDataAccessException;

  public void createBuffer()
    throws tcDataAccessException, tcClientDataAccessException;

  /**
   * Takes SQL text like writeStatement but returns nothing; commitBuffer is the buffer call that
   * returns an int.
   */
  public void addToBuffer(String sql)
    throws tcDataAccessException, tcClientDataAccessException;

  public int commitBuffer()
    throws tcDataAccessException, tcClientDataAccessException;

  public String getUserLogin()
    throws tcDataAccessException, tcClientDataAccessException;

  public void setAutoCommit(boolean autoCommit)
    throws tcDataAccessException, tcClientDataAccessException;

  /**
   * CLOB content goes in as a String and BLOB content as a byte array, each together with SQL text
   * and an int index.
   */
  public void updateClob(String sql, int index, String value)
    throws tcDataAccessException, tcClientDataAccessException;

  public void updateBlob(String sql, int index, byte[] value)
    throws tcDataAccessException, tcClientDataAccessException;

  public void startTransaction(boolean userTransaction)
    throws tcDataAccessException, tcClientDataAccessException;

  public void commitTransaction()
    throws tcDataAccessException, tcClientDataAccessException;

  public void rollbackTransaction()
    throws tcDataAccessException, tcClientDataAccessException;

  public boolean isTransaction()
    throws tcClientDataAccessException;

  public boolean isUserTransaction()
    throws tcClientDataAccessException;
}
