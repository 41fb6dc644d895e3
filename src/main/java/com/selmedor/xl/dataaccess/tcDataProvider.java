/*
 * A single interface through which callers run SQL text, prepared statements and stored
 * procedures, read the results as tcDataSetData, and write changes that return an int count. It
 * also exposes database metadata, server time and time zone, error lookup by code, LOB column
 * writes, and explicit transaction control. Many reads come in pairs: one with a leading int
 * option and one without, and one with start and count arguments that read only part of the
 * result. Every method declares the exceptions it may throw, so a caller can see which calls can
 * fail on the server and which only on the client.
 */
package com.selmedor.xl.dataaccess;

import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * The connection the data sets, data objects and API classes read and write through. On the
 * server it is the database object itself (tcDataBase), on the client the bound client
 * (tcDataBaseClient); tcDataProviderImpl adapts a database interface to it.
 */
public interface tcDataProvider
{
  public String getURL()
    throws tcDataAccessException, tcClientDataAccessException;

  /**
   * Unlike the other getters, getUser can also fail with tcDataSetException.
   */
  public String getUser()
    throws tcDataAccessException, tcClientDataAccessException, tcDataSetException;

  public String getUserLogin()
    throws tcDataAccessException, tcClientDataAccessException;

  public boolean isOpen()
    throws tcDataAccessException, tcClientDataAccessException;

  public void close()
    throws tcDataAccessException, tcClientDataAccessException;

  /**
   * start and count are passed as given, so each partial read fetches one window of rows.
   */
  public tcDataSetData readPartialStatement(String sql, int start, int count)
    throws tcDataAccessException, tcClientDataAccessException;

  /**
   * Input values, output values and parameter types are passed as three separate HashMaps, so the
   * implementation has to match them up by their keys.
   */
  public tcDataSetData readStoredProcedure(String procedureName, HashMap inputParams, HashMap outputParams, HashMap paramTypes)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readStoredProcedure(int option, String procedureName, HashMap inputParams, HashMap outputParams, HashMap paramTypes)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readPartialStoredProcedure(String procedureName, HashMap inputParams, HashMap outputParams, int start, int count, HashMap paramTypes)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readPartialStoredProcedure(int option, String procedureName, HashMap inputParams, HashMap outputParams, int start, int count, HashMap paramTypes)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readPreparedStatement(String sql, HashMap params)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readPreparedStatement(int option, String sql, HashMap params)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readPartialPreparedStatement(String sql, HashMap params, int start, int count)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData readPartialPreparedStatement(int option, String sql, HashMap params, int start, int count)
    throws tcDataAccessException, tcClientDataAccessException;

  public int writeStatement(String sql)
    throws tcDataAccessException, tcClientDataAccessException;

  /**
   * The int[] types array is passed next to the params map, so the two have to agree.
   */
  public int writePreparedStatement(String sql, HashMap params, int[] types)
    throws tcDataAccessException, tcClientDataAccessException;

  public int writePreparedStatement(int option, String sql, HashMap params, int[] types)
    throws tcDataAccessException, tcClientDataAccessException;

  public String getDatabaseProductName()
    throws tcDataAccessException, tcClientDataAccessException;

  public String getDatabaseProductVersion()
    throws tcDataAccessException, tcClientDataAccessException;

  /**
   * These two methods take the same catalog, schema and name-pattern arguments as
   * java.sql.DatabaseMetaData's getTables and getColumns, but return the result as tcDataSetData.
   */
  public tcDataSetData getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcDataSetData getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern)
    throws tcDataAccessException, tcClientDataAccessException;

  /**
   * getServerTime, getTimeZone and isUserTransaction declare only tcClientDataAccessException, so
   * a caller needs to handle no server-side data access error for them.
   */
  public long getServerTime()
    throws tcClientDataAccessException;

  public TimeZone getTimeZone()
    throws tcClientDataAccessException;

  /**
   * There are four getError overloads. Each takes a code and can add a detail text, names and
   * values given as two arrays, or both.
   */
  public tcError getError(String code)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcError getError(String code, String detail)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcError getError(String code, String[] names, String[] values)
    throws tcDataAccessException, tcClientDataAccessException;

  public tcError getError(String code, String[] names, String[] values, String detail)
    throws tcDataAccessException, tcClientDataAccessException;

  public void updateClob(String sql, int index, String value)
    throws tcDataAccessException, tcClientDataAccessException;

  public void updateBlob(String sql, int index, byte[] value)
    throws tcDataAccessException, tcClientDataAccessException;

  /**
   * startTransaction takes a flag that isUserTransaction reports back later.
   */
  public void startTransaction(boolean userTransaction)
    throws tcDataAccessException, tcClientDataAccessException;

  public void commitTransaction()
    throws tcDataAccessException, tcClientDataAccessException;

  public void rollbackTransaction()
    throws tcDataAccessException, tcClientDataAccessException;

  public boolean isUserTransaction()
    throws tcClientDataAccessException;

  /**
   * getRowCount and readData declare only tcDataAccessException, so unlike the other methods they
   * never report a client-side failure.
   */
  public int getRowCount(String sql, tcDataSetData data)
    throws tcDataAccessException;

  public tcDataSetData readData(String sql, tcDataSetData data, int start, int count, int option)
    throws tcDataAccessException;
}
