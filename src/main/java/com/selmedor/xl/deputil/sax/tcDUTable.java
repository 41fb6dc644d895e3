/*
 * Writes rows described by a table map into the database during an import, each call taking a
 * Hashtable from column name to string value. insertDeploymentImpl inserts into an empty result
 * set. updateDeploymentImpl, deleteImpl and locateLocalObject first call initializeDataSet, which
 * loads the row matched by the map's index columns into the shared dataset ioDS; they then update,
 * delete or read that row. An update runs updateNewValuesToDataSet to copy incoming values into
 * the loaded row, then updateOrInsertRow to save or insert it according to the table name. Each
 * write that completes records an identity string that getIdentity returns, and a schema name is
 * cached in a static field shared by all instances.
 */
package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.deputil.dom.TableMap;
import com.selmedor.xl.deputil.resources.tcTableObject;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * Every operation reuses the one dataset held by an instance, so each call replaces the query and
 * row left by the previous call.
 */
public class tcDUTable
{
  /**
   * Shared by every method: initializeDataSet loads it, the update helpers write into it, and
   * tcTableObject persists from it.
   */
  tcDataSet ioDS = null;
  TableMap ioTableMap = null;
  tcDataProvider ioDbo;
  /**
   * Empty until generateIdentity runs; afterwards it holds "TABLE/rowId" followed by "-value" for
   * each non-id primary key column.
   */
  String isIdentity = "";
  private static Logger logger = Logger.getLogger("Xellerate.Server");
  /**
   * Filled lazily by getSchemaName the first time an SDK row is written, then reused by all
   * instances.
   */
  private static String schemaName;

  /**
   * Only stores the collaborators and creates an empty dataset; no query runs until a public
   * operation is called.
   */
  public tcDUTable(tcDataProvider ipDbo, TableMap ipTableMap)
    throws ClassNotFoundException, NoSuchMethodException, SAXException
  {
    logger.debug("inside its cosnt--dutab");
    this.ioTableMap = ipTableMap;
    this.ioDbo = ipDbo;
    this.ioDS = new tcDataSet();
  }

  /**
   * Collects every non-empty input value into a row of an empty result set and inserts it through
   * tcTableObject.insertRow, returning the row id that call produces.
   */
  public String insertDeploymentImpl(Hashtable ipHshTableValues)
    throws SAXException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDUTable/insertDeploymentImpl"));
    String rowId = null;

    Vector supList = this.ioTableMap.supList();

    Enumeration keys = ipHshTableValues.keys();

    String idCol = this.ioTableMap.idCol();

    // the id column is only skipped when it is not also a foreign key
    for (int i = 0; i < supList.size(); ++i)
    {
      if (idCol.equals(((String[])supList.get(i))[1]))
      {
        // Clearing the local name means the check before setString never matches the id column, so
        // a supplied id value is written when the id column is also a foreign key.
        idCol = "";
      }
    }

    try
    {
      // The condition 1=2 is never true, so the dataset gets the table's column layout but no
      // rows, giving setString a row to fill for the insert.
      this.ioDS.setQuery(this.ioDbo, "select * from " + this.ioTableMap.name() + " where 1=2");

      this.ioDS.executeQuery();
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/insertDeploymentImpl", e.getMessage()), e);

      throw new SAXException(e);
    }
    // Hashtable enumeration order is unspecified, but each value is set by column name, so order
    // does not change the result.
    while (keys.hasMoreElements())
    {
      Object key = keys.nextElement();

      String column = key.toString();

      String value = (String)ipHshTableValues.get(key);
      try
      {
        // Null, empty and the literal "NULL" are skipped, as is the id column unless it was
        // cleared above; skipped columns stay unset in the dataset.
        if ((value == null) || (value.equals("")) || (value.equals("NULL")) || (column.equalsIgnoreCase(idCol)))
          continue;
        this.ioDS.setString(column, value);
      }
      catch (tcDataSetException e)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/insertDeploymentImpl", e.getMessage()), e);

        throw new SAXException(e);
      }
    }
    try
    {
      // The map's own idCol is passed here even when the local copy was cleared above.
      rowId = new tcTableObject((tcOrbServerObject)this.ioDbo, this.ioDS, this.ioTableMap.name()).insertRow(this.ioTableMap.idCol());
    }
    catch (SAXException e)
    {
      logger.error(" Where ?? --> " + e.getMessage());

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/insertDeploymentImpl", e.getMessage()), e);

      throw new SAXException(e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/insertDeploymentImpl"));

    return rowId;
  }

  /**
   * Builds a select with one equality per index column, each keyInfo holding the column name then
   * its type, and loads the match into ioDS. Example: index columns [USR_LOGIN, VARCHAR] and
   * [ACT_KEY, NUMBER] with values "abc " and "12" give "select * from T where USR_LOGIN='abc' and
   * ACT_KEY=12".
   */
  private void initializeDataSet(Hashtable ipHshTableValues)
    throws tcDataSetException, SAXException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDUTable/initializeDataSet"));
    String idVal = null;

    // These operands are used only when the map has no index columns, producing the never-true
    // "1=2".
    String leftOperand = "1";

    String rightOperand = "2";

    String conjunction = "";

    // Makes sure " where " is appended only once, before the first index column; it is cleared
    // after that append.
    int whereFlag = 1;

    Vector idxCols = this.ioTableMap.idxCols();

    StringBuffer query = new StringBuffer("select * from " + this.ioTableMap.name());

    if (idxCols.size() == 0)
    {
      // no index columns: build a query that matches no rows
      logger.debug("inside if inner1.45");
      query.append(" where ");

      query.append(leftOperand);

      query.append("=");

      query.append(rightOperand);
    }
    else
    {
      logger.debug("inside else inner1.45");
      String[] keyInfo = null;
      String idCol = null;
      String idType = null;

      whereFlag = 1;

      logger.debug("mvecIdCols.size()-->" + idxCols.size());
      for (int j = 0; j < idxCols.size(); ++j)
      {
        keyInfo = (String[])idxCols.get(j);

        idCol = keyInfo[0];

        idType = keyInfo[1];

        idVal = (String)ipHshTableValues.get(idCol);
        // A blank or missing value becomes null and so produces IS NULL. A whitespace-only value
        // is not blank here; after trimming it becomes ='' for VARCHAR, and toNumericLiteral also
        // quotes it because BigDecimal rejects an empty string.
        if (("".equals(idVal)))
        {
          logger.debug("inside BLANK TO NULL");
          idVal = null;
        }
        logger.debug("msIdval after conversion-->" + idVal);
        for (int k = 0; k < keyInfo.length; ++k)
          logger.debug("masPkeys-->" + k + "-->" + keyInfo[k]);
        logger.debug("msIdcol -->" + idCol);
        logger.debug("msIdType-->" + idType);
        logger.debug("msIdval -->" + idVal);
        if (idVal != null)
        {
          idVal = idVal.trim();
        }
        // From the second index column on, every condition is joined with " and ".
        if (j > 0)
        {
          logger.debug("inside if 8.1s");
          conjunction = " and ";
        }
        // The type match is exact and case-sensitive; any other type string is treated as numeric.
        if (idType.equals("VARCHAR"))
        {
          logger.debug("inside if varchar 8.1s");
          if (whereFlag != 0)
          {
            logger.debug("inside if mbWhereFlag 8.1s");
            query.append(" where ");
            whereFlag = 0;
          }
          query.append(conjunction);
          query.append(idCol);
          if (idVal == null)
          {
            logger.debug("inside if msidval null 8.1s");
            query.append(" IS NULL");
          }
          else {
            logger.debug("inside else msidval null 8.1s");
            query.append("=");
            // Quotes the value and doubles any embedded single quote, so the value cannot end the
            // SQL literal early.
            query.append(toStringLiteral(idVal));
          }
        }
        else
        {
          logger.debug("inside else varchar 8.1s");
          if (whereFlag != 0)
          {
            logger.debug("inside if mbWhereFlag 8.1d");
            query.append(" where ");
            whereFlag = 0;
          }
          query.append(conjunction);
          query.append(idCol);
          if (idVal == null)
          {
            logger.debug("inside if msidval null 8.1m");
            query.append(" IS NULL");
          }
          else {
            logger.debug("inside else msidval null 8.1m");
            query.append("=");
            // A value that BigDecimal parses is appended bare; anything else is appended as a
            // quoted string literal.
            query.append(toNumericLiteral(idVal));
          }
        }
      }

    }

    try
    {
      logger.debug("query to be executed-->" + query.toString());

      this.ioDS.setQuery(this.ioDbo, query.toString());

      this.ioDS.executeQuery();
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/initializeDataSet", e.getMessage()), e);

      // Failures from setting or running the query are logged and rethrown as SAXException, the
      // only checked exception the public callers pass on.
      throw new SAXException(e);
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/initializeDataSet", e.getMessage()), e);

      throw new SAXException(e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/initializeDataSet"));
  }

  /**
   * Copies the values of the listed columns into the row loaded by initializeDataSet. Returns null
   * in the normal case so the caller goes on to save. Returns the target row's id only when the
   * target's data level is 1 or 3, which tells updateDeploymentImpl to skip saving.
   */
  private String updateNewValuesToDataSet(Hashtable ipHshTableValues, Vector ipVecCols)
    throws SAXException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDUTable/updateNewValuesToDataSet"));

    String result = null;

    logger.debug("inside updateNewValuesToDataSet");

    Vector supList = this.ioTableMap.supList();

    String idCol = this.ioTableMap.idCol();

    // Keeps the original id column name, because idCol may be cleared below and the row id is
    // still read through this name.
    String rowIdCol = idCol;

    logger.debug("mvecFkeylst.size()-->" + supList.size());
    for (int i = 0; i < supList.size(); ++i)
    {
      String[] foreignKey = (String[])supList.get(i);
      if (idCol.equals(foreignKey[1]))
      {
        idCol = "";
      }

      for (int k = 0; k < foreignKey.length; ++k)
      {
        logger.debug("masFKeys-->" + k + " -->" + foreignKey[k]);
      }
    }

    Vector dateCols = this.ioTableMap.getDateCols();

    logger.debug("pvecCols.size()-->" + ipVecCols.size());
    // Only the columns named in ipVecCols are processed, in vector order, unlike the insert path,
    // which takes every key in the table.
    for (int j = 0; j < ipVecCols.size(); ++j) {
      String column = (String)ipVecCols.elementAt(j);

      String value = (String)ipHshTableValues.get(column);

      logger.debug("msCol-->" + j + "-->" + column);

      logger.debug("msVal-->" + value);
      try {
        // Unlike the insert path, an empty string is not skipped here, so it is written over the
        // loaded value.
        if ((value != null) && (!(value.equals("NULL"))))
        {
          if (containsSpecialChars(value))
          {
            // Turns the encoded tokens back into symbols. Example: "a|LT|b|AND|c" becomes
            // "a|LT|b&c" after the first pass and then "a<b&c".
            value = replaceSpecialChars(replaceSpecialChars(replaceSpecialChars(replaceSpecialChars(replaceSpecialChars(value, "|AND|"), "|LE|"), "|GE|"), "|LT|"), "|GT|");
          }

          String tableName = this.ioTableMap.name();
          logger.debug("msTblName-->" + tableName);
          logger.debug("msVal :DECRYPTION REMOVED -->" + value);
          // Compares the column name from its fourth character onward, so for example
          // "SDK_DATA_LEVEL" matches "_DATA_LEVEL".
          if (column.substring(3).equalsIgnoreCase("_DATA_LEVEL"))
          {
            // a target row with data level 1 or 3 is left untouched
            String dataLevel = this.ioDS.getString(column);
            logger.debug("msDataLevel -->" + dataLevel);
            if ((dataLevel.equals("1")) || (dataLevel.equals("3")))
            {
              logger.debug("inside if 1 and 3");
              // Returning here leaves any columns already set earlier in this loop in the dataset
              // without saving them.
              result = this.ioDS.getString(rowIdCol);
              logger.debug("msResult-->" + result);
              generateIdentity(result, ipHshTableValues);
              logger.debug(getIdentity() + "    This is DATALEVEL 1 or 3 in the Target");

              return result;
            }

            // An incoming data level of 1 is written as 0 and 3 as 2, but only when the target
            // row's level is neither 1 nor 3.
            if ((value.equals("1")) || (value.equals("3"))) {
              logger.debug("inside msval 1 and 3");
              if (value.equals("1")) {
                value = "0";
                logger.debug("inside msval 1 ");
              }
              else {
                value = "2";
                logger.debug("inside msval 2 ");
              }
              logger.debug(getIdentity() + "    This is DATALEVEL 1 or 3 in the Source");
            }
          }

          if (column.equalsIgnoreCase(idCol)) {
            continue;
          }
          try
          {
            // A date column value must be a number of milliseconds since the epoch, for example
            // "0" for 1970-01-01 UTC. A non-numeric value throws, is logged by the catch below,
            // and leaves the loaded value in place.
            if (dateCols.contains(column))
            {
              logger.debug("inside if mscol");
              long longVal = new Long(value).longValue();
              logger.debug("mlLongVal -->" + longVal);
              Date date = new Date(longVal);
              this.ioDS.setDate(this.ioDS.getColumnIndex(column), date);
            }
            else
            {
              this.ioDS.setString(column, value);
              logger.debug("inside last else 3.4");
            }
          } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/updateNewValuesToDataSet", e.getMessage()), e);
          }
        }
      }
      catch (tcDataSetException e) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/updateNewValuesToDataSet", e.getMessage()), e);

        throw new SAXException(e);
      }
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/updateNewValuesToDataSet"));

    return null;
  }

  /**
   * Chooses how to persist the row from the table name: SDK in any case, or SDH in exact case, is
   * saved with saveRow; SDC depends on SDC_DEFAULT and on whether a matching row exists; any other
   * table is always inserted, even when initializeDataSet found a row. Returns the row id and sets
   * the identity.
   */
  private String updateOrInsertRow(Hashtable ipHshTableValues)
    throws SAXException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDUTable/updateOrInsertRow"));
    tcTableObject tableObject = null;

    logger.debug("inside updateOrInsertRow");
    String rowId = null;

    String tableName = this.ioTableMap.name();
    logger.debug("msTblName-->" + tableName);
    try
    {
      logger.debug("b4 moTableObj funda");
      // Wraps the shared dataset, so it persists the values written by updateNewValuesToDataSet.
      tableObject = new tcTableObject((tcOrbServerObject)this.ioDbo, this.ioDS, tableName);
      logger.debug("after moTableObj funda");
      if ((tableName.equalsIgnoreCase("SDK")) || (tableName.equals("SDH")))
      {
        if (tableName.equalsIgnoreCase("SDK"))
        {
          // getSchemaName is synchronized and checks again, so concurrent first SDK writes read
          // the schema name only once.
          if (schemaName == null) {
            getSchemaName();
          }
          try {
            // A failure to set the schema column is only logged, and the save still runs.
            this.ioDS.setString("SDK_SCHEMA", schemaName);
          }
          catch (Exception e)
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/updateOrInsertRow", e.getMessage()), e);
          }

          tableObject = new tcTableObject((tcOrbServerObject)this.ioDbo, this.ioDS, tableName);

          this.ioTableMap.content();
        }

        rowId = tableObject.saveRow(this.ioTableMap.idCol());
        logger.debug("msTblName inside if-->" + tableName);
        logger.debug("msRowID-->" + rowId);
      } else if (!(tableName.equals("SDC")))
      {
        // The identity is built here and again after the try with the same arguments, so the
        // stored string does not change.
        rowId = tableObject.insertRow(this.ioTableMap.idCol());
        logger.debug("msRowID after insertrow-->" + rowId);
        generateIdentity(rowId, ipHshTableValues);
      }
      else
      {
        logger.debug("msTblName inside else-->" + tableName);
        try
        {
          String sdcDefault = this.ioDS.getString("SDC_DEFAULT").trim();
          logger.debug("msSdcDefault -->" + sdcDefault);
          if (sdcDefault != null) {
            sdcDefault = sdcDefault.trim();
            logger.debug("msSdcDefault not null-->" + sdcDefault);
          }
          // SDC_DEFAULT equal to "1" always inserts a new row.
          if (sdcDefault.equals("1"))
          {
            logger.debug("msSdcDefault inside inner if-->" + sdcDefault);
            logger.debug("b4 insertrow");
            rowId = tableObject.insertRow(this.ioTableMap.idCol());
            generateIdentity(rowId, ipHshTableValues);

            return rowId;
          }
          logger.debug("inside else where update");

          String sdcKey = this.ioDS.getString("sdc_key");

          String sdkKey = this.ioDS.getString("sdk_key");

          String sdcName = this.ioDS.getString("sdc_name");

          logger.debug("inside update clause");
          logger.debug("msSdcKey-->" + sdcKey);
          logger.debug("msSdkKey-->" + sdkKey);
          logger.debug("msSdcName-->" + sdcName);
          // Otherwise, when the key, the SDK key and the name are all present, it looks for an SDC
          // row with exactly those values. Example: keys "5" and "7" and name "X" give "select
          // sdc_key from sdc where sdc_key=5 and sdk_key=7 and sdc_name='X'".
          if ((sdcKey != null) && (sdkKey != null) && (sdcName != null) && (!(sdcKey.equals(""))))
          {
            String sdcQuery = "select sdc_key from sdc where sdc_key=" + toNumericLiteral(sdcKey) + " and sdk_key=" + toNumericLiteral(sdkKey) + " and sdc_name=" + toStringLiteral(sdcName);

            logger.debug("msSdcQuery-->" + sdcQuery);

            tcDataSet sdcDataSet = new tcDataSet();
            sdcDataSet.setQuery(this.ioDbo, sdcQuery);
            sdcDataSet.executeQuery();
            logger.debug("msSdcQuery after exceuting-->" + sdcQuery);
            String newSdcValue = sdcDataSet.getString("sdc_key");
            logger.debug("msNewSDCValue after exceuting-->" + sdcQuery);

            // When that SDC row exists, a new row is inserted; when it does not, or the values
            // were incomplete, the loaded row is saved below.
            if ((newSdcValue != null) && (!(newSdcValue.equals(""))))
            {
              logger.debug("inside insert cond...1.23");
              String newRowId = tableObject.insertRow(this.ioTableMap.idCol());
              logger.debug("msNewSDCValue after insertrow-->" + newRowId);
              logger.debug("b4 generateIdentity");
              generateIdentity(newRowId, ipHshTableValues);
              return newRowId;
            }
          }

          logger.debug("b4 saverow");
          rowId = tableObject.saveRow(this.ioTableMap.idCol());
          logger.debug("msRowID after saverow-->" + rowId);
          logger.debug("b4 generateIdentity");
          generateIdentity(rowId, ipHshTableValues);
          return rowId;
        } catch (Exception e) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/updateOrInsertRow", e.getMessage()), e);

          // Any failure in the SDC branch becomes a SAXException, which the outer catch logs and
          // wraps once more.
          throw new SAXException(e);
        }
      }
    }
    catch (SAXException e) {
      logger.error(" UPD Where ?? --> " + e.getMessage());

      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/updateOrInsertRow", e.getMessage()), e);

      throw new SAXException(e);
    }

    // This line is reached for SDK/SDH rows and for other tables after their insert; SDC rows
    // return or throw earlier.
    generateIdentity(rowId, ipHshTableValues);
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/updateOrInsertRow"));
    return rowId;
  }

  /**
   * The order matters: initializeDataSet must load the target row before updateNewValuesToDataSet
   * writes into it, and updateOrInsertRow persists whatever those writes left in the dataset.
   * Every exception reaches the caller as a SAXException.
   */
  public String updateDeploymentImpl(Hashtable ipHshTableValues, Vector ipVecCols)
    throws SAXException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDUTable/updateDeploymentImpl"));

    String rowId = null;
    try
    {
      initializeDataSet(ipHshTableValues);

      logger.debug("b4 updateNewValuesToDataSet");

      rowId = updateNewValuesToDataSet(ipHshTableValues, ipVecCols);

      logger.debug("after updateNewValuesToDataSet");

      logger.debug("inside updateDeploymentImpl, msRowId-->" + rowId);

      // A non-null id means the target row has data level 1 or 3; it is returned without writing
      // anything.
      if (rowId == null)
      {
        rowId = updateOrInsertRow(ipHshTableValues);
      }
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/updateDeploymentImpl", e.getMessage()), e);

      throw new SAXException(e);
    }
    catch (Exception e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/updateDeploymentImpl", e.getMessage()), e);

      throw new SAXException(e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/updateDeploymentImpl"));
    return rowId;
  }

  /**
   * Loads the row matched by the index columns and asks tcTableObject to delete it. The return
   * value reports whether the first column of the loaded row had a value; deleteRow is called in
   * either case.
   */
  public boolean deleteImpl(Hashtable ipHshTableValues)
    throws SAXException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDUTable/deleteImpl"));
    tcTableObject tableObject = null;

    logger.debug("inside deleteImpl");
    boolean found = true;
    try
    {
      logger.debug("b4 initializeDataSet");
      initializeDataSet(ipHshTableValues);
      logger.debug("aftyer initializeDataSet");

      // Reads the first column by position rather than by the map's id column name.
      String idVal = this.ioDS.getString(0);
      logger.debug("msIdval-->" + idVal);
      if ((idVal == null) || (idVal.equals("")))
      {
        found = false;
      }
      try
      {
        logger.debug("---- deleting Row " + this.ioTableMap.name() + idVal);

        tableObject = new tcTableObject((tcOrbServerObject)this.ioDbo, this.ioDS, this.ioTableMap.name());

        tableObject.deleteRow();
      }
      catch (SAXException e)
      {
        logger.error(" DEL Where ?? --> " + e.getMessage());

        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/deleteImpl", e.getMessage()), e);

        throw new SAXException(e);
      }

    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/deleteImpl", e.getMessage()), e);

      throw new SAXException(e);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/deleteImpl"));

    return found;
  }

  /**
   * Finds the local row matching the input's index columns and returns its id column value. With
   * no index columns the 1=2 query matches nothing.
   */
  public String locateLocalObject(Hashtable ipHshTableValues)
    throws SAXException
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDUTable/locateLocalObject"));
    String rowId = null;

    try
    {
      logger.debug("inside locateLocalObject");
      initializeDataSet(ipHshTableValues);

      String idCol = "";

      idCol = this.ioTableMap.idCol();

      logger.debug("msIdcol-->" + idCol);

      rowId = this.ioDS.getString(idCol);

      logger.debug("msRowID-->" + rowId);

      logger.debug("leaving locateLocalObject");
    }
    catch (tcDataSetException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/locateLocalObject", e.getMessage()), e);

      throw new SAXException(e);
    }
    catch (SAXException e)
    {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDUTable/locateLocalObject", e.getMessage()), e);

      // Rethrown unchanged after logging, unlike other exceptions, which are wrapped.
      throw e;
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/locateLocalObject"));

    return rowId;
  }

  /**
   * Replaces every occurrence of one token with its mapped text; a token without a mapping is
   * replaced by the empty string. Each call replaces the first occurrence and recurses on the
   * rebuilt string, for example "a|GT|b|GT|c" becomes "a>b|GT|c" and then "a>b>c".
   */
  private String replaceSpecialChars(String ipsSymbol, String ipsReplace)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDUTable/replaceSpecialChars"));

    if ((ipsSymbol == null) || (ipsReplace == null) || (ipsSymbol.equals("")) || (ipsReplace.equals("")))
    {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/replaceSpecialChars"));

      return ipsSymbol;
    }

    StringBuffer buffer = new StringBuffer();

    int index = 0;
    int replaceLength = ipsReplace.length();

    index = ipsSymbol.indexOf(ipsReplace);
    // The input is returned unchanged when the token is absent; the search is case-sensitive even
    // though the mapping below ignores case.
    if (index < 0)
    {
      return ipsSymbol;
    }
    String replacement = "";
    if (ipsReplace.equalsIgnoreCase("|LT|"))
      replacement = "<";
    else if (ipsReplace.equalsIgnoreCase("|GT|"))
      replacement = ">";
    else if (ipsReplace.equalsIgnoreCase("|GE|"))
      replacement = ">=";
    else if (ipsReplace.equalsIgnoreCase("|LE|"))
      replacement = "<=";
    else if (ipsReplace.equalsIgnoreCase("|AND|"))
      replacement = "&";
    else if (ipsReplace.equalsIgnoreCase("'"))
      replacement = "|SQ|";
    else if (ipsReplace.equalsIgnoreCase("|SQ|")) {
      replacement = "''";
    }
    int length = ipsSymbol.length();
    if (index >= 0)
    {
      buffer.append(ipsSymbol.substring(0, index));
      buffer.append(replacement);
      // The remainder is appended only when the token is not at the very end of the string.
      if (index + replaceLength < length)
      {
        buffer.append(ipsSymbol.substring(index + replaceLength));

      }

      // replace the remaining occurrences recursively
      String result = buffer.toString();
      // Recursion continues only when another occurrence starts after position 0 of the rebuilt
      // string; each level removes one occurrence, so the depth equals the number of occurrences.
      if (result.indexOf(ipsReplace) > 0)
        result = replaceSpecialChars(result, ipsReplace);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/replaceSpecialChars"));

      return result;
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/replaceSpecialChars"));

    return ipsSymbol;
  }

  /**
   * Returns true when any of the five tokens that updateNewValuesToDataSet decodes is present, so
   * values without tokens skip the five replacement passes.
   */
  private boolean containsSpecialChars(String ipsSymbol)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDUTable/containsSpecialChars"));

    int ltIndex = 0;

    int leIndex = 0;

    int gtIndex = 0;

    int geIndex = 0;

    int andIndex = 0;

    ltIndex = ipsSymbol.indexOf("|LT|");
    leIndex = ipsSymbol.indexOf("|LE|");
    gtIndex = ipsSymbol.indexOf("|GT|");
    geIndex = ipsSymbol.indexOf("|GE|");
    andIndex = ipsSymbol.indexOf("|AND|");

    if ((ltIndex >= 0) || (gtIndex >= 0) || (leIndex >= 0) || (geIndex >= 0) || (andIndex >= 0))
    {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/containsSpecialChars"));

      return true;
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/containsSpecialChars"));

    return false;
  }

  private boolean containsSingleQuote(String ipsSymbol)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDUTable/containsSingleQuote"));

    int index = 0;

    index = ipsSymbol.indexOf("'");
    if (index >= 0)
    {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/containsSingleQuote"));

      return true;
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/containsSingleQuote"));

    return false;
  }

  /**
   * Example: O'Brien becomes 'O''Brien'. Callers check for null before calling.
   */
  private String toStringLiteral(String ipsValue)
  {
    return "'" + ipsValue.replace("'", "''") + "'";
  }

  /**
   * Strings BigDecimal accepts, such as "12", "-3.5" or "1E3", go into SQL unquoted; anything
   * else, such as "12a", becomes the quoted literal '12a'.
   */
  private String toNumericLiteral(String ipsValue)
  {
    try
    {
      new BigDecimal(ipsValue);
      return ipsValue;
    }
    catch (NumberFormatException e)
    {
      return toStringLiteral(ipsValue);
    }
  }

  /**
   * Builds "TABLE/rowId" and appends "-value" for each primary key column other than the id
   * column, taking the values from the input. Example: table USR, row id 42 and keys USR_KEY,
   * USR_LOGIN with id column USR_KEY and USR_LOGIN=abc give "USR/42-abc". A null row id or a
   * missing key value appears as the text "null".
   */
  private void generateIdentity(String ipsRowId, Hashtable ipHshTableValues)
  {

    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDUTable/generateIdentity"));

    logger.debug("inside generateIdentity");
    String[] primaryKeyCols = this.ioTableMap.getPrimaryKeyCols();

    String idCol = this.ioTableMap.idCol();

    logger.debug("msIdCol-->" + idCol);
    String tableName = this.ioTableMap.name();

    StringBuffer buffer = new StringBuffer("");

    buffer.append(tableName + "/" + ipsRowId);

    logger.debug("masPrimaryCols.length-->" + primaryKeyCols.length);

    for (int i = 0; i < primaryKeyCols.length; ++i) {
      if (!(primaryKeyCols[i].equals(idCol))) {
        buffer.append("-");

        String keyValue = (String)ipHshTableValues.get(primaryKeyCols[i]);

        buffer.append(keyValue);
      }
    }
    // Overwrites the identity left by any earlier operation on this instance.
    this.isIdentity = buffer.toString();
    logger.debug("isIdentity-->" + this.isIdentity);

    logger.debug("leaving generateIdentity");

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDUTable/generateIdentity"));

  }

  /**
   * Returns the identity from the most recent write that produced one, or "" if none has run.
   */
  public String getIdentity()
  {
    return this.isIdentity;
  }
  /**
   * Synchronized on the class and checks again inside, so once a non-null name is stored it is
   * never fetched again.
   */
  private static synchronized void getSchemaName() {
    if (schemaName != null)
      return;
    schemaName = DirectDB.getSchemaName();
  }
}
