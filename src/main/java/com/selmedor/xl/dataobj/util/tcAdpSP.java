/*
 * Wraps a JDBC connection to an external database whose driver, URL, user id and password come
 * from server definition tables read through a tcDataProvider. It lets callers list schemas and
 * procedures, describe a procedure's parameters, and call it. A typical order is setDatabase,
 * connect, setSchema and setProcedureName, then getParameterInfo, or setParams,
 * registerOutParameter, execute and getResultSet. Most methods use iConnection or ioCallable
 * without a null check, so connect or setParams must run first. Every metadata or query result is
 * copied into a tcDataSet by loadDataSet, which goes through loadColumns, loadRows, loadRow and
 * getVariant. Behavior splits on getDataBaseType: the DB_ORACLE branch builds an anonymous block
 * and can fall back to parsing the procedure source, while the DB_SQLSERVER branch adds a return
 * value and walks multiple result sets.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataaccess.tcSqlTypes;
import com.selmedor.xl.dataaccess.tcVariantTypes;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcRow;
import com.selmedor.xl.util.JDBCUtils;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.PrintWriter;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.OracleResultSet;

/**
 *
 * This class is an abstract DataBase program manipulation object that
 * allows the caller to interrogate it for database information.  These
 * methods include finding the number and name of input and output parameters
 * and calling stored procedures.  Stored procedures that return ResultSets
 * can have those sets retrieved.
 *
 */


public  class    tcAdpSP
{

    // Logger instance for this class
    private static Logger logger = Logger.getLogger("Xellerate.Server");

   /**
    * Copies of the DatabaseMetaData procedure column kind constants. They are static, so all
    * instances share them, and they stay 0 until some instance's connect succeeds.
    */
   public static int    procedureColumnIn;

   public static int    procedureColumnOut;

   public static int    procedureColumnInOut;

   public static int    procedureColumnReturn;

   public static int    procedureColumnResult;

   /**
    * Codes returned by getDataBaseType. Methods that test only for DB_ORACLE send DB_UNKNOWN down
    * their other branch.
    */
   public static final int    DB_ORACLE =  0;

   public static final int    DB_SQLSERVER =  1;

   public static final int    DB_UNKNOWN =  -1;

   /**
    * Used only for queries against the server definition and atp tables, not for the external
    * database.
    */
   tcDataProvider    ioDataProvider;

   /**
    * Key of the svr row of the target database. 0 means none, and connect throws while it is 0.
    */
   long    ilServerKey = 0;

   /**
    * Connection to the external database: null until connect succeeds and null again after
    * disconnect; isConnected only tests it for null.
    */
   Connection    iConnection = null;

   tcDataSet    ioRSData = null;

   /**
    * Either 'procedure' or 'package.procedure'. getProcedureColumns splits the package off at the
    * first dot, while setParams and parseOracleProc use the value as given.
    */
   String    isProcedureName = null;

   /**
    * Schema used as the metadata pattern for procedures and columns and as the prefix in the built
    * call; getProcedures returns an empty set while it is null.
    */
   String    isSchema = null;

   /**
    * Server name for the current key, set by either setDatabase overload; getParameterInfo reports
    * it in its first row.
    */
   String    isDatabase = null;

   /**
    * Built by setParams and used by execute, registerOutParameter and getResultSet, so setParams
    * must run before any of them.
    */
   CallableStatement    ioCallable = null;

   /**
    * Result of the last execute or getMoreResults: true when the current result is a result set,
    * false when it is an update count or there are no more results.
    */
   boolean    ibHasResultSet = false;

   /**
    * Defaults to true, so every connect installs a DriverManager log writer on standard output,
    * which applies to the whole process.
    */
   boolean    ibDebug = true;

   /**
    * Product name stored by each getDataBaseType call; getDataBaseName returns '' until that has
    * run once.
    */
   private String    isProduct = null;

   /**
    * Loaded result sets of the last execute on the non-Oracle path. getResultSet fills it once,
    * and execute replaces it so indexes always refer to the latest call.
    */
   Vector    ivResultSets = new Vector();

   /**
	*
	* Constructor for tcAdpSP
	*
	* @param poDataProvider The data provider to use
	*
	*/
   public tcAdpSP( tcDataProvider    poDataProvider )
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdpSP/tcAdpSP"));

      // Only the provider is kept; no connection is opened until setDatabase and connect.
      ioDataProvider = poDataProvider;

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdpSP/tcAdpSP"));

   }

   /**
    * Lists name and key of every svr row whose definition type is 'Database'; the names are what
    * setDatabase(String) matches and the keys what setDatabase(long) takes.
    */
   public tcDataSet getDatabases( )
      throws Exception
   {

      tcDataSet    loDataSet = new tcDataSet();

      loDataSet.setQuery(ioDataProvider, "select svr_name, svr_key from svr svr, svd svd where svd.svd_svr_type = 'Database' and svr.svd_key = svd.svd_key");

      loDataSet.executeQuery();

      return loDataSet;

   }

   /**
    * Returns the connected database's schemas as a fully loaded dataset, or an empty dataset when
    * there is no connection, so callers need not check isConnected first.
    */
   public tcDataSet getSchemas( )
      throws Exception
   {


      // Test for non-null connection
      if (iConnection == null ) {
         return new tcDataSet();
      }

      DatabaseMetaData loMetaData = iConnection.getMetaData();

      ResultSet        loRS = loMetaData.getSchemas();

      // Create dataset to hold results
      return new tcDataSet(loadDataSet(loRS));

   }

   public boolean    isConnected( )
   {

      if (iConnection == null )
      {
         return false;

      }

      return true;

   }


   /**
    * Opens a fresh connection for ilServerKey. Properties come from getConnectionInfo under the
    * upper-cased names DRIVER, URL, USERID and PASSWORD; empty values arrive as the string 'null',
    * which is why each one is compared with 'null'. A missing driver, URL or user id throws, while
    * a 'null' password becomes a real null for the driver. On success the static procedureColumn
    * fields are filled and true is returned.
    */
   public boolean    connect( )
      throws Exception, ClassNotFoundException
   {

      String   lsMethod = "tcAdpSP/connect";
      if(ilServerKey == 0)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",lsMethod,"Unknown database"));
        throw new Exception("Unknown database");

      }

      // Closing first means a connect that then throws leaves the instance disconnected rather
      // than still attached to the earlier database.
      disconnect();

      // Get the properties from the server definitions table
      Hashtable   loConnectionProps = getConnectionInfo(ilServerKey);

      // Load the driver and connect to the database

      String connectionDriver = ((String)loConnectionProps.get("DRIVER")).trim();

      if(connectionDriver != null && !connectionDriver.equals("") )
      {
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"sDriver", connectionDriver));
        // Loading the driver class lets it register with DriverManager before getConnection is
        // called.
        Class.forName(connectionDriver);
        // Get the database URL
        String connectionURL = ((String)loConnectionProps.get("URL"));

        connectionURL = connectionURL.trim();

        if (connectionURL.equals("null"))
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug",lsMethod,"URL entry not found in Database IT Resource"));
          throw new Exception("URL entry not found in Database IT Resource");

        }

        logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"msURL", connectionURL));
        // Get the userid
        String connectionUserid = ((String)loConnectionProps.get("USERID")).trim();

        if (connectionUserid.equals("null"))
        {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug",lsMethod,"UserID entry not found in Database IT Resource"));
         throw new Exception("UserID entry not found in Database IT Resource");

        }

        logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"msUserID", connectionUserid));
        // Get the password
        String connectionPassword =  (String)loConnectionProps.get("PASSWORD");

        if (connectionPassword.trim().equals("null"))
        {
          connectionPassword = null;

        }
        // Only a masked placeholder is logged in place of the password.
        logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"msUserID", "************"));
        if ( ibDebug )
        {
          DriverManager.setLogWriter(new PrintWriter(System.out));

        }

        // Create connection
        iConnection = DriverManager.getConnection(connectionURL, connectionUserid, connectionPassword);
        if (!isConnected())
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug",lsMethod,"Database connection failed"));
          throw new Exception("Database connection failed");

        }

        // Every successful connect writes the same standard values into these shared static
        // fields.
        procedureColumnIn = DatabaseMetaData.procedureColumnIn;
        procedureColumnOut = DatabaseMetaData.procedureColumnOut;
        procedureColumnInOut = DatabaseMetaData.procedureColumnInOut;
        procedureColumnReturn = DatabaseMetaData.procedureColumnReturn;
        procedureColumnResult = DatabaseMetaData.procedureColumnResult;
        return isConnected();
      }
      else
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",lsMethod,"Driver entry not found in Database IT Resource"));
        throw new Exception("Driver entry not found in Database IT Resource");
      }

   }


   /**
    * Closes the connection and always leaves iConnection null, even when close throws. Close
    * errors are logged and not rethrown, so disconnect can be called any number of times,
    * including before connect.
    */
   public void    disconnect( )
      throws Exception
   {

      String    lsMethod = "tcAdpSP/disconnect";

      try
      {
         if (iConnection != null)
         {
            iConnection.close();
            iConnection = null;
         }

      }
      catch (Exception e)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",lsMethod,e.getMessage()),e);
      }
      finally
      {
            iConnection = null;
      }
   }

   /**
    * Runs the statement prepared by setParams and records whether its first result is a result
    * set. Replacing ivResultSets makes the next getResultSet walk the new results instead of
    * returning ones cached from an earlier run.
    */
   public void    execute( )
      throws Exception
   {

      ibHasResultSet = ioCallable.execute();

      logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpSP/execute","ibHasResultSet",String.valueOf(ibHasResultSet)));

      ivResultSets = new Vector();

   }

   /**
    * Returns result set number pnResultSet of the last execute. On DB_ORACLE the cursor is read as
    * out parameter pnResultSet, so the index is a 1-based parameter position. On the other branch
    * the first call walks all results into ivResultSets and later calls reuse them, so the index
    * is 0-based into that list. Any exception is logged and null is returned.
    */
   public tcDataSet    getResultSet( int    pnResultSet )
   {

      String    lsMethod = "tcAdpSP/getResultSet";

      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",lsMethod));

      logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"ibHasResultSet",String.valueOf(ibHasResultSet)));

      logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"ivResultSets.size()",Integer.toString(ivResultSets.size())));

      ResultSet    loRS = null;
      tcDataSet loRowSet = null;

      try
      {
         if (getDataBaseType() == DB_ORACLE)
         {
          logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"mnDataBase","Oracle"));
          loRS = (ResultSet)ioCallable.getObject(pnResultSet);

          // Create dataset to hold results
          return new tcDataSet(loadDataSet(loRS));
         }
         else
         {
          logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"mnDataBase","SQL Server"));

          int      lnUpdateCount = 0;

          // The walk runs only once per execute because JDBC results are read strictly in order;
          // once passed they cannot be read again.
          if (ivResultSets.size() == 0)
          {
           // Walk all results until there are no more result sets or update counts
           while (true)
           {
            // Each result set is loaded completely before getMoreResults moves on, since moving to
            // the next result closes the current one.
            if (ibHasResultSet)
            {
             // Get the result set from the server
             loRS = ioCallable.getResultSet();

             // Store the result
             ivResultSets.addElement(loadDataSet(loRS));
            }
            else
            {
             lnUpdateCount = ioCallable.getUpdateCount();

             logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"mnUpdateCount",Integer.toString(lnUpdateCount)));

             // An update count of -1 while no result set is current means the results are
             // exhausted; other counts are passed over. For example results [count 3, rows, rows]
             // leave ivResultSets with size 2.
             if (lnUpdateCount == -1){

             break;

             }
            }

            ibHasResultSet = ioCallable.getMoreResults();

            logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"ibHasResultSet",String.valueOf(ibHasResultSet)));

           }

          logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"ivResultSets.size()",Integer.toString(ivResultSets.size())));

          logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"pnResultSet",Integer.toString(pnResultSet)));

          }
          // With no stored sets null is returned; an index beyond the list raises an exception
          // that the catch also turns into null.
          if (ivResultSets.size() > 0)
          {
           loRowSet = (tcDataSet)ivResultSets.elementAt(pnResultSet);

          }
         }
       }
       catch (Exception e)
        {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug",lsMethod,e.getMessage()),e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",lsMethod));
        return loRowSet;

      }

   /**
    * Lists procedures in isSchema and rewrites each PROCEDURE_NAME: any ';' suffix is cut off, and
    * on DB_ORACLE a non-empty PROCEDURE_CAT is prefixed with a dot. For example catalog 'PKG' and
    * name 'RUN;1' become 'PKG.RUN' on Oracle and 'RUN' elsewhere, the same package.procedure form
    * getProcedureColumns splits.
    */
   public tcDataSet    getProcedures( )
      throws Exception
   {

      if ( isSchema == null )
      {
         return new tcDataSet();
      }

      DatabaseMetaData  loMetaData = iConnection.getMetaData();
	  ResultSet        loRS = loMetaData.getProcedures(null, isSchema, "%");

      // Create dataset to hold results
      tcDataSet         loResults = new tcDataSet(loadDataSet(loRS));

      for(int i = 0; i < loResults.getRowCount(); i++)
      {
        loResults.goToRow(i);
        String lsProcedureCat = loResults.getString("PROCEDURE_CAT").trim();
        String lsProcedureName = loResults.getString("PROCEDURE_NAME").trim();

        int lnPosSemi = lsProcedureName.indexOf(';');
        if (lnPosSemi > -1)
          lsProcedureName = lsProcedureName.substring(0,lnPosSemi);

        String lsPrefix = "";
        if (lsProcedureCat != null && lsProcedureCat.equals("") == false)
        {
          lsPrefix = lsProcedureCat + ".";
        }
        if ( getDataBaseType() == DB_ORACLE )
        {
          loResults.setString("PROCEDURE_NAME", lsPrefix + lsProcedureName);
        }
        else
        {
          loResults.setString("PROCEDURE_NAME", lsProcedureName);
        }
      }

      return loResults;

   }


   /**
    * Finds the server key by name among 'Database' servers. Quotes are doubled before the name
    * goes into the SQL, so a'b is sent as a''b. The name is stored whatever the lookup finds.
    */
   public void    setDatabase( String    psDatabase )
      throws Exception
   {

     isDatabase =  psDatabase;
     // Escape quotes so the name stays a single SQL literal
     String lsDatabase = (psDatabase == null) ? null : psDatabase.replace("'", "''");
     tcDataSet loDataSet = new tcDataSet();
     loDataSet.setQuery(ioDataProvider, "select svr_key, svr_name from svr svr, svd svd where  svr_name = '" + lsDatabase + "' and svr.svd_key = svd.svd_key and svd.svd_svr_type='Database'");

     loDataSet.executeQuery();

     // Zero or several matches reset the key to 0, which makes a later connect throw 'Unknown
     // database'.
     if (loDataSet.getRowCount() != 1)
     {
      ilServerKey = 0;

     }
     else
     {
       ilServerKey =  Long.parseLong(loDataSet.getString("svr_key"));

     }

   }

   /**
    * Stores the key unconditionally, then sets isDatabase to the trimmed server name, or to ''
    * when the key does not match exactly one 'Database' server. Unlike the name overload, the key
    * itself is never reset, so connect will still try it.
    */
   public void    setDatabase( long    plServerKey )
      throws Exception
   {

     ilServerKey = plServerKey;

     tcDataSet loDataSet = new tcDataSet();
     loDataSet.setQuery(ioDataProvider, "select svr_key, svr_name from svr svr, svd svd where  svr_key = " + plServerKey + " and svr.svd_key = svd.svd_key and svd.svd_svr_type = 'Database'");

     loDataSet.executeQuery();

     if (loDataSet.getRowCount() != 1)
     {
      isDatabase = "";

     }
     else
     {
      isDatabase =  loDataSet.getString("svr_name").trim();

     }

   }

   public void    setSchema( String    psSchema )
   {

     isSchema =  psSchema;

   }

   /**
    * No lookup happens here; the name is checked only when getProcedureColumns or setParams use
    * it.
    */
   public void    setProcedureName( String    psProcedureName )
   {
     isProcedureName =  psProcedureName;

   }

   /**
    * Builds a parameter list for the current procedure with columns catalog, name, type, flag and
    * sql_type. The first two rows always describe the database and the schema, with flag 'Input'
    * and sql_type -1. Each procedure column follows with its catalog, its name, a type from
    * getJavaTypeFromSqlType and a direction from toColumnType. Needs a connection and a procedure
    * name, because it starts with getProcedureColumns.
    */
   public tcDataSet    getParameterInfo( )
      throws Exception
   {

      tcDataSet    loRS, loParamInfo;

      loRS = getProcedureColumns();

      // Create dataset to hold results
      loParamInfo = new tcDataSet();

      loParamInfo.addColumn(new tcColumn("catalog", "catalog", 10, 0, 0, 0, false));

      loParamInfo.addColumn(new tcColumn("name", "name", 10, 0, 0, 0, false));

      loParamInfo.addColumn(new tcColumn("type", "type", 10, 0, 0, 0, false));

      loParamInfo.addColumn(new tcColumn("flag", "flag", 10, 0, 0, 0, false));

      loParamInfo.addColumn(new tcColumn("sql_type", "sql_type", 7, 0, 0, 0, false));

      String    lsCatalog, lsType, lsName, lsColumnType;
      int       lnSQLType;
   // Add the database row
      loParamInfo.insertRow();

      // The same insertRow then deleteRow pair opens the first row in parseProcText; the setString
      // calls that follow fill whichever row is then current.
      loParamInfo.deleteRow();

      loParamInfo.setString("name", isDatabase);

      loParamInfo.setString("type", "Database");

      loParamInfo.setString("flag", "Input");

      loParamInfo.setInt("sql_type", -1);
   // Add the schema row
      loParamInfo.insertRow();

      loParamInfo.setString("name", isSchema);

      loParamInfo.setString("type", "Schema");

      loParamInfo.setString("flag", "Input");

      loParamInfo.setInt("sql_type", -1);
      // A procedure without columns yields only the database and schema rows.
      if (loRS.getRowCount() > 0)
      {
         for (int i = 0; i < loRS.getRowCount(); i++)
         {
            loRS.goToRow(i);

            lsName = loRS.getString("COLUMN_NAME").trim();
            // Skip parameters marked as belonging to another package
            if (lsName.equals("XXXX") == true)
            {
             // 'XXXX' is the marker restrictToPackage writes over columns of other packages, so
             // those rows never reach the result.
             continue;
            }
            loParamInfo.insertRow();

            lsCatalog = loRS.getString("PROCEDURE_CAT").trim();
            // Unknown COLUMN_TYPE values also come out as 'Input', since toColumnType falls back
            // to it.
            lsColumnType = toColumnType(loRS.getInt("COLUMN_TYPE"));
            String lsTypeName = loRS.getString("TYPE_NAME");
            lnSQLType = loRS.getInt("DATA_TYPE");
            // TYPE_NAME is passed along so that a Types.OTHER column named FLOAT can still map to
            // 'float'.
            lsType = getJavaTypeFromSqlType(lnSQLType, lsTypeName);

            loParamInfo.setString("catalog", lsCatalog);

            loParamInfo.setString("name", lsName);

            loParamInfo.setString("type", lsType);

            loParamInfo.setString("flag", lsColumnType);

            loParamInfo.setInt("sql_type", lnSQLType);

         }

      }
      return loParamInfo;

   }


   /**
    * Reads column metadata for the procedure part of isProcedureName within isSchema. On
    * DB_ORACLE, columns of other packages are marked by restrictToPackage; with no dot the package
    * is '', so only columns with an empty catalog stay unmarked. If verifyParams accepts the set
    * it is returned as is; otherwise Oracle falls back to parseProcText, and other databases get
    * the set unchanged. Throws when no procedure name has been set.
    */
   public tcDataSet    getProcedureColumns( )
      throws Exception
   {

      if ( isProcedureName  == null )
      {
       logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpSP/getProcedureColumns","Procedure Name has not been set"));
       throw new Exception("Procedure Name has not been set");

      }

      // Does this contain a package??
      String   lsPackage = "";

      String    lsProcedure = isProcedureName;

      // Only the first dot splits, so 'A.B.C' gives package 'A' and procedure 'B.C', and 'PKG.RUN'
      // gives 'PKG' and 'RUN'.
      int lnPos = isProcedureName.indexOf('.');

      if (lnPos > -1)
      {
         lsPackage = isProcedureName.substring(0,lnPos);

         lsProcedure = isProcedureName.substring(lnPos + 1,isProcedureName.length());

      }

      DatabaseMetaData    loMetaData = iConnection.getMetaData();

      ResultSet        loRS = loMetaData.getProcedureColumns(null, isSchema, lsProcedure, "%");

      // Create dataset to hold results
      tcDataSet         loDataSet = new tcDataSet(loadDataSet(loRS));


      if ( getDataBaseType() == DB_ORACLE )
      {
        loDataSet = restrictToPackage(loDataSet, lsPackage);
      }

      if (verifyParams(loDataSet))
      {
       return loDataSet;

      }

      switch (getDataBaseType())
      {
       case DB_ORACLE:
       {
        loDataSet = parseProcText(loDataSet,DB_ORACLE);

        break;

       }
       default:
       {

        break;

       }
      }

      return loDataSet;

   }


   /**
    * Rebuilds the parameter list from the procedure's source text on Oracle. parseOracleProc
    * returns the argument names declared in the header, and each metadata row whose trimmed
    * COLUMN_NAME is one of them is copied into a new dataset, so every other row is dropped. A
    * name matched twice throws as ambiguous, and any database type other than DB_ORACLE throws.
    */
   private tcDataSet    parseProcText( tcDataSet    poParams, int lnDataBaseType )
      throws Exception
   {

      String      lsMethod = "tcAdpSP/parseProcText";

      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",lsMethod));

      tcDataSet   loRS = new tcDataSet();

      if ( lnDataBaseType == DB_ORACLE )
      {

       Hashtable   loParams = parseOracleProc();
       poParams.addMissingColumns(loRS);

       Vector      lvColsUsed = new Vector();


       for (int i=0; i < poParams.getRowCount(); i++)
       {
        poParams.goToRow(i);

        String  lsColName = poParams.getString("COLUMN_NAME").trim();
        if (loParams.containsKey(lsColName) == true)
        {
         if ( lvColsUsed.contains(lsColName) )
         {

          logger.error(LoggerMessages.getMessage("ErrorMethodDebug",lsMethod,"Ambiguous column name found: " + lsColName));
          throw new Exception("Ambiguous column name found: " + lsColName);

         }

         logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"msColName", lsColName));

         if (i == 0)
         {
          loRS.insertRow();
          loRS.deleteRow();

         }
         else
         {
          loRS.insertRow();

         }
         // copyCommonColumns reads the current row of poParams, which is why goToRow(i) runs at
         // the start of each pass.
         loRS.copyCommonColumns(poParams);

         // Recording the name here is what lets a second metadata row with the same name be
         // detected as ambiguous.
         lvColsUsed.addElement(lsColName);
        }
       }

       logger.debug(LoggerMessages.getMessage("LeftMethodDebug",lsMethod));

       return loRS;

      }

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug",lsMethod,"Unsupported database for parseProcParams procedure"));

      throw new Exception("Unsupported database for parseProcParams procedure");

   }

   /**
	*
	* Reads the procedure header from USER_SOURCE and returns its argument names.
	*
	*/
   private Hashtable    parseOracleProc()
      throws Exception
   {

      int            lnPosOpen = 0,
                            lnPosLight = 0,
                            lnPositionRP = 0,
                            lnLineNo = 0;

      String         lsWhereCaluse = "";
      Statement         loStatement;


     tcDataSet      loProcText = new tcDataSet();

     String        lsTempStr = "";

     loStatement = iConnection.createStatement();
     ResultSet           loResult;
     // The name is matched exactly, with quotes doubled, against PROCEDURE entries in USER_SOURCE,
     // which holds the connected user's own source; isSchema plays no part here. Ordering by LINE
     // lets the header be rebuilt line by line.
     loResult = JDBCUtils.executeQuery(loStatement,
            "select LINE, TEXT " +
            " from USER_SOURCE where NAME = '" + isProcedureName.replace("'", "''") +
            "' and TYPE = 'PROCEDURE'" +
            " order by LINE");

     String sTxt = "";
     Vector lvTemp = new Vector();

     // Lines are upper-cased and joined with spaces until the header is complete: once a '(' has
     // appeared, reading stops when a ')' has appeared too; before that it stops at a line
     // containing IS, AS or BEGIN anywhere. For example 'PROCEDURE P(', 'A IN NUMBER,', 'B OUT
     // VARCHAR2) IS' stops after the third line.
     while ( loResult.next() )
     {
      String        lsTxt = loResult.getString("TEXT");

      lsTxt = lsTxt.toUpperCase();

      sTxt = sTxt + " " + lsTxt;

      int lnPosOpen1 = 0,
          lnPosIs1 = 0,
          lnPosAs1 = 0,
          lnBeg1 = 0;

      lnPosOpen1 = lsTxt.indexOf('(');
      lnPosIs1 = lsTxt.indexOf("IS");
      lnPosAs1 = lsTxt.indexOf("AS");
      // search for begin to detect procedure without arguments
      lnBeg1 = lsTxt.indexOf("BEGIN");

      if (sTxt.indexOf('(') > -1 ? sTxt.indexOf(')') > -1 : (lnPosIs1 > -1 || lnPosAs1 > -1 || lnBeg1 > -1))
        break;
     }

     // Newlines become spaces so parseArgList can split words on spaces alone.
     sTxt = sTxt.replace('\n',' ');
     sTxt = sTxt.trim();

     lnPosOpen =  sTxt.indexOf('(');
     // Without a '(' the procedure takes no arguments, and the empty table makes parseProcText
     // drop every metadata row.
     if (lnPosOpen == -1) // No argument list
       return new Hashtable();

     lnPosLight = sTxt.indexOf(')');
     if (lnPosLight == -1)
    {
     logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpSP/parseOracleProc","Could not find right parenthesis"));
     throw new Exception("parseProcForParams:: could not find right parenthesis");

    }
     // The text after the first '(' and before the first ')' goes on to parseArgList.
     String sArgs = sTxt.substring(lnPosOpen+1,lnPosLight-1);

     return parseArgList(sArgs);

   }


   /**
    * Splits the argument text on commas, then each argument on spaces, mapping the upper-cased
    * first word to the second word. For example ' A IN NUMBER, B OUT VARCHAR2' gives {A=IN,
    * B=OUT}; parseProcText uses only the keys. An argument of fewer than two words makes elementAt
    * throw.
    */
   private Hashtable parseArgList(String sArgs)
   {
     StringTokenizer loTokenizer = new StringTokenizer(sArgs,",");
     Hashtable m = new Hashtable();

     while (loTokenizer.hasMoreElements() == true)
     {
      String lsVal = (String)loTokenizer.nextElement();

      StringTokenizer loST1 = new StringTokenizer(lsVal, " ");
      Vector          lvCont = new Vector();

      while ( loST1.hasMoreElements() )
      {
         lvCont.addElement(((String)loST1.nextElement()).trim());

      }
      m.put(((String)lvCont.elementAt(0)).toUpperCase().trim(),
      (String) lvCont.elementAt(1));

     }
     return m;
   }


   /**
    * Reads every svp field value for the server key, joined to spd for its field name, into a
    * table keyed by the upper-cased field name. Empty values are stored as the string 'null',
    * which connect tests for. An empty result throws inside the try, so that and any other failure
    * is logged and null is returned rather than an exception.
    */
   private Hashtable      getConnectionInfo( long pnServer_key )
      throws            Exception
   {

      String       lsMethod = "tcAdpSP/getConnectionInfo";
      Hashtable       loConnection = null;

      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",lsMethod));

      try
      {
       loConnection = new Hashtable();

       tcDataSet      loDataSet = new tcDataSet();
       String         lsSQLStatement = "select svp.svp_field_value, spd.spd_field_name from svp svp, spd spd, svr svr where  spd.spd_key = svp.spd_key and svp.svr_key = svr.svr_key and svr.svr_key = " + pnServer_key;

       loDataSet.setQuery(ioDataProvider, lsSQLStatement);

       loDataSet.executeQuery();

       if (loDataSet.getRowCount() == 0)
       {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",lsMethod,"No connection info found for svr_key = " + pnServer_key));
        throw new Exception("No connection info found for svr_key = " + pnServer_key);

       }

       for (int i = 0; i < loDataSet.getRowCount(); i++)
       {
        loDataSet.goToRow(i);

        String    lsFieldValue = loDataSet.getString("svp_field_value");
        if (lsFieldValue.equals(""))
        {
         lsFieldValue = "null";

        }
        loConnection.put(loDataSet.getString("spd_field_name").toUpperCase(), lsFieldValue);

       }

       // Mask the password before logging the connection properties
       Hashtable loLoggedConnection = (Hashtable) loConnection.clone();
       // Masking only the clone keeps the real password in the returned table, which connect
       // passes to the driver.
       if (loLoggedConnection.containsKey("PASSWORD"))
       {
        loLoggedConnection.put("PASSWORD", "************");
       }

       logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"mhConnection.toString()",loLoggedConnection.toString()));

       logger.debug(LoggerMessages.getMessage("LeftMethodDebug",lsMethod));

       return loConnection;

      }
      catch (Exception e)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug",lsMethod,e.getMessage()),e);

      }
      return null;

   }


   /**
    * Builds and prepares the call to isSchema.isProcedureName with psParams placed verbatim as the
    * argument list. On DB_ORACLE it is an anonymous block with no return value; on DB_SQLSERVER it
    * is a JDBC escape call whose first placeholder is the integer return value, so caller
    * placeholders start at index 2. For example psParams '?,?' gives 'begin S.P(?,?); end;' or '{?
    * = Call S.P(?,?)}'.
    */
   public void      setParams( String    psParams )
      throws            Exception
   {

      String    lsMethod = "tcAdpSP:setParams";
      String    lsStmt = "";
      int       lnDataBaseType = getDataBaseType();
      if (lnDataBaseType == DB_ORACLE)
      {
         // Oracle - let the SPs handle the return params
         lsStmt = "begin " + isSchema +
                     "." + isProcedureName +
                     "(" + psParams +
                     "); end;";

      }
      else if (lnDataBaseType == DB_SQLSERVER)
      {
         // SQL Server - expect a return value
         lsStmt = "{? = Call " + isSchema +
                     "." + isProcedureName +
                     "(" + psParams +
                     ")}";

      }

      logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"msStmt", lsStmt));

      // Create the callable statement
      ioCallable =  JDBCUtils.prepareCall(iConnection,lsStmt);

      logger.debug(LoggerMessages.getMessage("DataMethodDebug",lsMethod,"msStmt", lsStmt));

      // Because index 1 is taken here, registerOutParameter calls on the DB_SQLSERVER branch must
      // use indexes from 2 upward.
      if (lnDataBaseType == DB_SQLSERVER)
      {
         // Register the return value
         ioCallable.registerOutParameter(1, Types.INTEGER);

      }

   }


   /**
    * Passes straight to the statement from setParams; indexes follow the placeholders in the
    * statement built there.
    */
   public void         registerOutParameter( int    pnParameterIndex,
   int    pnSQLType )
      throws            Exception
   {

      ioCallable.registerOutParameter(pnParameterIndex, pnSQLType );

   }

   /**
    * Callers read out parameter values from this statement after execute.
    */
   public CallableStatement      getCallable( )
   {

      return ioCallable;

   }

   /**
    * Returns the live connection itself, so closing it through this reference also leaves this
    * object unusable until connect.
    */
   public Connection   getConnection( )
   {

      return iConnection;

   }

   /**
    * Maps a JDBC type code to a variant type name through tcSqlTypes and tcVariantTypes, then
    * adjusts two cases: 'Timestamp' becomes 'Date', and Types.OTHER becomes 'float' when the
    * database type name is FLOAT and 'Unsupported Type' otherwise. psTypeName must not be null for
    * Types.OTHER columns.
    */
   public String    getJavaTypeFromSqlType( int    pnSqlType,
   String    psTypeName )
      throws            Exception
   {

      String          lsTypeName = tcVariantTypes.getVariantTypeName(tcSqlTypes.getDataTypeFromSqlType(pnSqlType));

      logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpSP/getJavaTypeFromSqlType","msVariantName",lsTypeName));
      logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpSP/getJavaTypeFromSqlType","pnSqlType",Integer.toString(pnSqlType)));
      logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpSP/getJavaTypeFromSqlType","psTypeName",psTypeName));
      // Treat timestamp as date
      if (lsTypeName.equals("Timestamp") == true)
      {
       lsTypeName = "Date";

      }
      else if ( pnSqlType == Types.OTHER)
      {
         if (  psTypeName.equals("FLOAT") )
      {
       lsTypeName =  "float";

      }
      else
      {
       lsTypeName = "Unsupported Type";

      }
      }
      return lsTypeName;

   }

   protected static int    getSqlTypeFromJavaType( String    psJavaType )
   {

      // Only the exact lower-case 'float' maps back to Types.FLOAT, the reverse of the FLOAT case
      // above.
      if (psJavaType.equals("float"))
      {
       return Types.FLOAT;

      }
      // All other types map to OTHER
      return Types.OTHER;

   }


   /**
    * Turns DatabaseMetaData column kinds into the flag strings stored by getParameterInfo;
    * procedureColumnUnknown and any other value fall to 'Input'.
    */
   public String    toColumnType( int    pnColumnType )
   {

      switch (pnColumnType)
      {
       case DatabaseMetaData.procedureColumnIn:
       {
        return "Input";

       }

       case DatabaseMetaData.procedureColumnInOut:
       {
        return "InOut";

       }

       case DatabaseMetaData.procedureColumnOut:
       {
        return "Output";

       }

       case DatabaseMetaData.procedureColumnResult:
       {
        return "Result";

       }

       case DatabaseMetaData.procedureColumnReturn:
       {
        return "Return";

       }

       default:
       {
        return "Input";

       }
      }

   }


   /**
    * Reports whatever the last getDataBaseType call found, without querying the database itself.
    */
   public String    getDataBaseName( )
   {

      if (isProduct == null)
      {
       return "";

      }
      return isProduct;

   }


   /**
    * Asks the connection for its product name on every call, stores it in isProduct, and compares
    * the trimmed upper-cased name exactly. 'ORACLE' gives DB_ORACLE, the four SQL Server and
    * Adaptive Server names tested below give DB_SQLSERVER, and anything else DB_UNKNOWN. Needs an
    * open connection.
    */
   public int    getDataBaseType( )
      throws            Exception
   {

      DatabaseMetaData   loDatabaseMetaData  = iConnection.getMetaData();

      isProduct = loDatabaseMetaData.getDatabaseProductName();

      String       lsDB = isProduct.toUpperCase().trim();

      int          lnDataBaseType = DB_UNKNOWN;

      logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpSP/getDataBaseType","msDB",lsDB));

      if (lsDB.equals("ORACLE") == true)
      {
         return DB_ORACLE;

      }
      else if ( lsDB.equals("MICROSOFT SQL SERVER") == true ||
                  lsDB.equals("SYBASE SQL SERVER") == true ) {
         return DB_SQLSERVER;

      }
      else if(lsDB.equals("ADAPTIVE SERVER ANYWHERE"))
      {
        return DB_SQLSERVER;
      }
      else if (lsDB.equals("ADAPTIVE SERVER ENTERPRISE"))
      {
        return DB_SQLSERVER;
      }
      return lnDataBaseType;

   }

   /**
    * Copies an entire result set into a tcDataSetData: column definitions from the metadata, then
    * every row from position 0 with no upper limit. SQL errors in either step are logged rather
    * than thrown, and the eof flag is true only when no rows were read. The result set is read to
    * its end but not closed here.
    */
   private tcDataSetData      loadDataSet( ResultSet    poRS )
      throws            Exception
   {
        tcColumn[]           larrColumns = null;

        tcRow[]              larrRows = null;

        boolean              lbEof = false;

        try
        {

           larrColumns = loadColumns(poRS.getMetaData());

        }
        catch (SQLException e)
        {
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpSP/loadDataSet",e.getMessage()),e);

        }
        try
        {
           larrRows = loadRows(poRS, larrColumns, 0, Integer.MAX_VALUE);

           if (larrRows.length == 0)
           {
            lbEof = true;

           }
        }
        catch (SQLException e)
        {
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpSP/loadDataSet",e.getMessage()),e);

        }
        return new tcDataSetData(lbEof,larrRows,larrColumns, 0,larrRows.length);

   }


   /**
	* loadColumns
	*
	* @param poMetaData the result set metadata
	*
	* @exception SQLException
	* @exception tcDataAccessException
	*
	*/
   protected tcColumn[]   loadColumns( ResultSetMetaData    poMetaData )
      throws                           SQLException,
      tcDataAccessException
   {

      // One tcColumn per result column; JDBC column indexes start at 1, hence every i + 1 below.
      int                  lnColumnCount = poMetaData.getColumnCount();

      tcColumn[]           larrColumns = new tcColumn[lnColumnCount];

        for (int i = 0; i < lnColumnCount; ++i)
        {
         larrColumns[i] = new tcColumn();

         larrColumns[i].isName = poMetaData.getColumnName(i + 1);

         larrColumns[i].isDescription = poMetaData.getColumnLabel(i + 1);

           larrColumns[i].inScale = poMetaData.getScale(i + 1);

           larrColumns[i].inSqlType = poMetaData.getColumnType(i + 1);

           // This variant data type decides which getter getVariant uses for every value in the
           // column.
           larrColumns[i].inDataType =  tcSqlTypes.getDataTypeFromSqlType(larrColumns[i].inSqlType);

           // Doubles without a scale are loaded as long values
           if (larrColumns[i].inDataType  == 5 &&
               (larrColumns[i].inScale  == -127 || larrColumns[i].inScale  == 0) )
         {
             larrColumns[i].inDataType =  8;

         }
         // LOBs get unlimited precision; other columns fall back to the display size when precision is 0
           if ( larrColumns[i].inSqlType != java.sql.Types.BLOB &&
            larrColumns[i].inSqlType != java.sql.Types.CLOB)
         {
               larrColumns[i].inPrecision = poMetaData.getPrecision(i + 1);

               if (larrColumns[i].inPrecision == 0)
            {
                larrColumns[i].inPrecision = poMetaData.getColumnDisplaySize(i + 1);

            }
         }
         else
         {
                larrColumns[i].inPrecision = Integer.MAX_VALUE;

           }
           larrColumns[i].ibEncrypted = false;

        }
        return larrColumns;

   }


   /**
	* loadRows
	*
	* @param poRS the result set to read
	* @param parrColumns the column definitions
	* @param pnStartRow number of rows to skip
	* @param pnEndRow row number to stop at
	*
	* @exception SQLException
	*
	*/
   private tcRow[]      loadRows( ResultSet    poRS,
   tcColumn[]    parrColumns,
   int           pnStartRow,
   int           pnEndRow )
      throws            SQLException
   {

    // Skips pnStartRow rows by calling next that many times without checking its result, then
    // loads rows while next returns true and lnRowNo is below pnEndRow. Since lnRowNo keeps
    // counting from pnStartRow, pnEndRow is an absolute row number rather than a count;
    // loadDataSet passes 0 and Integer.MAX_VALUE to take everything.
    Vector            lvRows = new Vector();

    int               lnRowNo = 0;

    while (lnRowNo != pnStartRow)
    {
     poRS.next();

     ++lnRowNo;

    }

    while (poRS.next() && lnRowNo < pnEndRow)
    {
     lvRows.addElement(loadRow(poRS, parrColumns));

     ++lnRowNo;

    }

    return (tcRow[])
                 lvRows.toArray(new tcRow[lvRows.size()]);

   }


   /**
	* Load in data based on column type
	*
	* @param poRS the result set positioned on the row
	* @param parrColumns the column definitions
	*
	* @exception SQLException
	*
	*/
   private tcRow    loadRow( ResultSet    poRS, tcColumn[]    parrColumns )
      throws            SQLException
   {

      tcRow         loRow = new tcRow();

      // Values are read at index lnColCount + 1 because parrColumns is 0-based and JDBC columns
      // are 1-based; each row starts with flags 0.
      Object[]      larrValues = new Object[parrColumns.length];

    for (int lnColCount = 0; lnColCount < parrColumns.length; ++lnColCount)
    {
      larrValues[lnColCount] = getVariant(poRS,lnColCount + 1, parrColumns[lnColCount].inDataType, parrColumns[lnColCount].inSqlType);

    }
      loRow.ioValues = larrValues;

      loRow.inRowFlags = 0;

      return loRow;

   }

   /**
	* getVariant
	*
	* @param poRS the result set positioned on the row
	* @param pnCol the column index
	* @param pnDataType the variant data type of the column
	* @param pnSQLType the SQL type of the column
	*
	* @exception SQLException
	*/
   private Object   getVariant( ResultSet    poRS,
   int          pnCol,
   int          pnDataType,
   int          pnSQLType )
      throws            SQLException
   {

      // Picks a getter by the column's variant data type code and boxes the result: codes 1, 2, 7,
      // 8 and 9 give a Long, with true stored as 1 and false as 0; codes 5 and 6 give a Double;
      // codes 4, 11 and 12 give the getTime() milliseconds as a Long; code 3 gives a byte array
      // and code 10 a String. An unlisted code leaves the value null.
      Object     loValue = null;

      switch (pnDataType)
      {
      case 1:
         if (poRS.getBoolean(pnCol) == true)
         {
          loValue = new Long(1);

         }
         else
         {
          loValue = new Long(0);

         }
         break;

      case 2:
         loValue = new Long((long)poRS.getByte(pnCol));

         break;

      case 3:
         // BLOB bytes are read only through OracleResultSet; with any other result set class a
         // BLOB column stays null.
         if (pnSQLType == Types.BLOB)
         {
          if ( poRS instanceof OracleResultSet)
          {
           OracleResultSet loORS = (OracleResultSet) poRS;

           Blob loBOBField = loORS.getBlob(pnCol);

           if (loBOBField != null)
             {
              // LOB positions start at 1 in JDBC, and the full length is requested, so the whole
              // value is held in memory.
              loValue = loBOBField.getBytes(1,(int)loBOBField.length());
             }
          }

         }
         else
         {
          loValue = poRS.getBytes(pnCol);

         }
         break;

      case 10:
         if (pnSQLType == Types.CLOB)
         {
          Clob loCLBField = poRS.getClob(pnCol);
          if (loCLBField != null)
          {
           loValue = loCLBField.getSubString(1, (int)loCLBField.length());

          }
         }
         else
         {
          loValue = poRS.getString(pnCol);

         }
         break;

      case 9:
         loValue = new Long((long)poRS.getShort(pnCol));

         break;

      case 6:
         loValue = new Double((double)poRS.getFloat(pnCol));

         break;

      case 7:
         loValue = new Long((long)poRS.getInt(pnCol));

         break;

      case 4:
         Timestamp loTimestamp = poRS.getTimestamp(pnCol);

         if (loTimestamp != null)
         {
          loValue =  new Long(loTimestamp.getTime());

         }
         break;

      case 12:
         Timestamp loTS = poRS.getTimestamp(pnCol);

         if (loTS != null)
         {
          loValue = new Long(loTS.getTime());

         }
         break;

      case 5:
         loValue = new Double(poRS.getDouble(pnCol));

         break;

      case 8:
         loValue = new Long(poRS.getLong(pnCol));

         break;

      case 11:
         Time loTime = poRS.getTime(pnCol);

         if (loTime != null)
         {
          loValue =  new Long(loTime.getTime());

         }
         break;
      }
      // wasNull refers to the getter just called, so an SQL NULL first read as 0 or false is
      // turned back into null; this check must stay after the getter.
      if (poRS.wasNull())
      {
         loValue = null;

      }
      return loValue;

   }


   /**
    * Returns the atp_type stored for one parameter key. psKey goes into the SQL unquoted, and
    * anything other than exactly one row throws.
    */
   protected static String    getOutParamDataType( tcDataProvider    poDataProvider,
   String    psKey )
      throws            Exception
   {

      tcDataSet      loDataSet = new tcDataSet();

    loDataSet.setQuery(poDataProvider, "select atp_type from atp where atp_key = " + psKey);

    loDataSet.executeQuery();

    if ( loDataSet.getRowCount() == 1 )
    {
     return loDataSet.getString("atp_type");

    }
    else
    {
     throw new Exception("No Parameter Info for " + psKey);

    }

   }



   /**
    * Same lookup as getOutParamDataType but returns the stored JDBC type code atp_sql_type, for
    * use with registerOutParameter.
    */
   protected static int    getOutParamType( tcDataProvider    poDataProvider,
   String    psKey )
      throws            Exception
   {

      tcDataSet      loDataSet = new tcDataSet();

    loDataSet.setQuery(poDataProvider, "select atp_sql_type from atp where atp_key = " + psKey);

    loDataSet.executeQuery();

    if ( loDataSet.getRowCount() == 1 )
    {
     return loDataSet.getInt("atp_sql_type");

    }
    else
    {
     throw new Exception("No Parameter Info for " + psKey);

    }

   }

  /**
   * Computes the 1-based call position of an out parameter among the adapter's atp rows in
   * atp_sequence order. Database and Schema rows are skipped, and only rows with an empty
   * atp_parent_key advance the counter. When the key is found, a top-level row returns the counter
   * and a child recurses with its parent key. For example with rows Database, Schema, A, B, then C
   * whose parent is A, C gives 1 and B gives 2.
   */
  protected static int    getOutParamPosition( tcDataProvider    poDataProvider,
   String    psADTkey,
   String    psATPKey )
      throws            Exception
  {

     tcDataSet      loDataSet = new tcDataSet();

     long           lnATPKey = Long.parseLong(psATPKey);

     int            lnPos = 0,
                    lnSubPos = 0;

   // Get all of the adapter columns for this adapter and see if one matches our col name
   loDataSet.setQuery(poDataProvider, "select atp_key, atp_type, atp_parent_key, atp_in_out_flag, atp_sequence from atp where adt_key = " + psADTkey + " order by atp_sequence");

   loDataSet.executeQuery();

   for ( int i = 0; i < loDataSet.getRowCount(); i++)
   {
    loDataSet.goToRow(i);

    long lnCurATPKey = Long.parseLong(loDataSet.getString("atp_key"));

    String lsCatalog = loDataSet.getString("atp_parent_key").trim();

    String lsType = loDataSet.getString("atp_type").trim();

    // skip databases, schema as they don't count!
    if (lsType.equals("Database") == true || lsType.equals("Schema") == true)
    {
      continue;
    }

    if (lsCatalog == null || lsCatalog.equals(""))
    {
     lnPos++;

    }
    // Found it in position lnPos

    if (lnCurATPKey == lnATPKey)
    {
     if (lsCatalog == null || lsCatalog.equals(""))
     {
      return lnPos;

     }
     else
     {
      // This type has a parent - return the parents position
      if ( lsCatalog != null && lsCatalog.equals("") == false)
      {
       return getOutParamPosition(poDataProvider,psADTkey,lsCatalog);

      }
     }
    }
   }
   // When the key is never found, the number of top-level rows is returned; only an adapter with
   // none throws.
   if (lnPos == 0)
    {
    throw new Exception("No Sequence Info for Out parameter. Atp Key = " + psATPKey);

  }
   return lnPos;

  }

   /**
	* Returns false when any parameter is a REF CURSOR or the parameters cannot be read.
	*
	* @param poParams the procedure parameters
	*
	*/
   private boolean      verifyParams( tcDataSet    poParams )
   {

    try
    {
     // A false result makes getProcedureColumns fall back to source parsing on DB_ORACLE.
     logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpSP/verifyParams","poParams.toString()",poParams.toString()));

     for (int i=0; i < poParams.getRowCount(); i++)
     {
      poParams.goToRow(i);

      int lnDataType = poParams.getInt("data_type");

      // 1111 is the value of Types.OTHER; type_name is read only for such rows, so other rows
      // cannot fail the check through their type name.
      if (lnDataType == 1111)
      {
       String lsTypeName = poParams.getString("type_name").trim();

       if (lsTypeName.equals("REF CURSOR") == true)
       {
           logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpSP/verifyParams","msTypeName",lsTypeName));

           logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpSP/verifyParams","return","false"));

        return false;

       }
      }
     }
    }
    catch (Exception e)
     {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpSP/verifyParams",e.getMessage()),e);

    logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpSP/verifyParams","return","false"));

    return false;

       }

     logger.debug(LoggerMessages.getMessage("DataMethodDebug","tcAdpSP/verifyParams","return","true"));

     return true;

   }


   /**
    * Marks in place every parameter whose trimmed PROCEDURE_CAT differs from psPackage by
    * overwriting its COLUMN_NAME with 'XXXX', the marker getParameterInfo skips. For example with
    * package 'PKG', rows of catalog 'PKG' keep their names and rows of catalog 'OTHER' are marked.
    * The same dataset is returned, or null when reading any row fails after the error is logged.
    */
   private tcDataSet    restrictToPackage( tcDataSet    poParams,
   String       psPackage )
   {

    try
    {

    for (int i=0; i < poParams.getRowCount(); i++)
    {

    poParams.goToRow(i);

    String lsCatalog = poParams.getString("PROCEDURE_CAT").trim();

   // Mark parameters of other packages so they are skipped later
   if (lsCatalog.equals(psPackage) == false)
    {
    poParams.setString("COLUMN_NAME", "XXXX");

   }
  }
  }
   catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcAdpSP/restrictToPackage",e.getMessage()),e);

        return null;

    }
    return poParams;

   }


}
