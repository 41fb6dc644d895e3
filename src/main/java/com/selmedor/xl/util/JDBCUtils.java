/*
 * Checks SQL text for schema-qualified names and passes statements to JDBC, logging each query at
 * debug level and logging then rethrowing any SQLException from execution. All methods share one
 * static schema name, cached by getSchemaName from the connection's metadata user name.
 * stripSysadm uses that name only once one of the execute or prepare wrappers has filled it. Until
 * then only the literal sysadm prefix is checked.
 */
package com.selmedor.xl.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JDBCUtils
{
  private static Logger dbLogger = Logger.getLogger("Xellerate.Database");
  /**
   * Process-wide cache shared by every caller, filled by the first successful getSchemaName call
   * and never refreshed afterwards, even when a later call passes a different connection.
   */
  private static String mSchemaName = null;
  /**
   * Derived from mSchemaName inside stripSysadm as a space, the upper-cased name and a dot, and
   * stays null until a schema name is known.
   */
  static String uSchemaName=null;

  /**
   * Returns the query unchanged unless it names the sysadm schema or the cached user schema, in
   * which case it logs and throws. Only the all-lower and all-upper forms of each prefix are
   * tested.
   */
  public static String stripSysadm(String query)
    throws SQLException
  {
    String schema = query;
    int i = 0;
    if(mSchemaName!=null){
    	 // For a user name of xladm this gives " XLADM.", so "select * from XLADM.usr" does not
    	 // match (no leading space) while "select * from  XLADM.usr" does.
    	 uSchemaName = " " + mSchemaName.toUpperCase() + ".";    		
    }
    if ((query.indexOf("sysadm.") > -1) || (query.indexOf("SYSADM.") > -1)) {
   
      dbLogger.debug("* * * * Schema name sysadm found in query: " + query);
      throw new SQLException("* * * * Schema name sysadm found in query: " + query);
    }
    else if((uSchemaName!=null) && (query.indexOf(uSchemaName)>-1 || query.indexOf(uSchemaName.toLowerCase())>-1)){
    	dbLogger.debug("* * * * User schema ("+uSchemaName+") found in query: " + query);
        throw new SQLException("* * * * User schema ("+uSchemaName+") found in query: " + query);
    }

    return query;
  }

  public static ResultSet executeQuery(Statement statement, String query)
    throws SQLException
  {
    // Called only to fill the shared schema cache. The returned value is the cached one once set.
    mSchemaName = getSchemaName(statement);
    

    dbLogger.debug(query);
    try {
      return statement.executeQuery(query);
    }
    catch (SQLException e) {
      dbLogger.error(query, e);
      throw e;
    }
  }

  public static int executeUpdate(Statement statement, String query)
    throws SQLException
  {
    mSchemaName = getSchemaName(statement);
    

    dbLogger.debug(query);
    try {
      return statement.executeUpdate(query);
    }
    catch (SQLException e) {
      dbLogger.error(query, e);
      throw e;
    }
  }

  public static PreparedStatement prepareStatement(Connection connection, String query)
    throws SQLException
  {
    mSchemaName = getSchemaName(connection);
    dbLogger.debug(query);

    return connection.prepareStatement(query);
  }

  public static CallableStatement prepareCall(Connection connection, String query)
    throws SQLException
  {
    mSchemaName = getSchemaName(connection);
    dbLogger.debug(query);

    return connection.prepareCall(query);
  }

  /**
   * Returns the cached name if set, otherwise reads the database user name from the connection
   * metadata and caches it.
   */
  public static String getSchemaName(Connection connection)
  {
    if (mSchemaName == null) {
      try {
        mSchemaName = connection.getMetaData().getUserName();
      }
      catch (SQLException e) {
        // On failure the error is logged, null is returned and the cache stays empty, so the next
        // call tries again.
        dbLogger.error(
          LoggerMessages.getMessage(
          "ErrorMethodDebug", 
          "JDBCUtils/getSchemaName", e
          .getMessage()), e);
      }

    }

    return mSchemaName;
  }

  public static String getSchemaName(Statement statement)
  {
    if (mSchemaName == null) {
      try {
        mSchemaName = statement.getConnection().getMetaData().getUserName();
      }
      catch (SQLException e) {
        dbLogger.error(
          LoggerMessages.getMessage(
          "ErrorMethodDebug", 
          "JDBCUtils/getSchemaName", e
          .getMessage()), e);
      }

    }

    return mSchemaName;
  }

}
