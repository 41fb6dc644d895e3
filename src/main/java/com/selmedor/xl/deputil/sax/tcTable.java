/*
 * Copies one record's column values from a Hashtable of column name to string into a tcDataSet,
 * then has tcTableObject insert, save or delete the matching row in the table that the TableMap
 * describes. Each public method first points the shared ioDS at a select and runs it. The select
 * is a "1=2" query when only the column layout is needed, or a where clause built from the map's
 * index or key columns. Column values are then set on ioDS before the row operation. String values
 * enter where clauses as single-quoted literals with quotes doubled. Update values may carry |LT|,
 * |GT|, |LE|, |GE| and |AND| tokens, which are mapped to <, >, <=, >= and &.
 */
package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.deputil.dom.TableMap;
import com.selmedor.xl.deputil.resources.tcTableObject;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

public class tcTable
{
   private static Logger logger = Logger.getLogger("Xellerate.Server");
   Class tableObj = null;
   Method mLoad = null;
   /**
    * Dataset shared by every method; each call rebinds it with setQuery and executeQuery before
    * reading or writing, so calls on one instance must not overlap.
    */
   tcDataSet ioDS = new tcDataSet();
   TableMap ioTableMap = null;
   tcDataProvider ioDbo;

   /**
    * Keeps the provider and table map for all later calls and starts with an empty dataset.
    */
   public tcTable(tcDataProvider ioDbo, TableMap ioTableMap)
           throws ClassNotFoundException, NoSuchMethodException, SAXException {
      this.ioTableMap = ioTableMap;
      this.ioDbo = ioDbo;
      ioDS = new tcDataSet();
   }

   /**
    * Function to insert records in tables during deployment.
    */
   public String insertDeploymentImpl(Hashtable h) throws SAXException {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTable/insertDeploymentImpl"));
      String retVal = null;
      String value = null, name;
      Object key;
      // supList entries are String arrays whose second element is compared with the id column
      // name.
      Vector v = ioTableMap.supList();
      Enumeration e = h.keys();
      String idCol = ioTableMap.idCol();

      // If the id column appears as the second entry of any supList pair, idCol is blanked so its
      // value from h is copied below; otherwise the filter drops the id column from h.
      for (int i = 0; i < v.size(); i++) {
         if (idCol.equals(((String[]) v.get(i))[1])) {
            idCol = "";
         }
      }

      // The 1=2 condition matches no row, so the query only loads the column structure that
      // setString needs for the new values.
      String sqlStr = "select * from " + ioTableMap.name() + " where 1=2";

      //Get the Table Structure of the Target Table
      try {
         //Execute the Query to get the Column structure
         ioDS.setQuery(ioDbo, sqlStr);
         ioDS.executeQuery();
      }
      catch (tcDataSetException tdse) {

         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/insertDeploymentImpl", tdse.getMessage()), tdse);
         throw new SAXException(tdse);
      }

      while (e.hasMoreElements()) {
         key = e.nextElement();
         name = key.toString();
         value = (String) h.get(key);
         try {
            //If current value is not null then set the variable in the Dataset
            if (value != null && !value.equals("") && !value.equals("NULL")
                    && !name.equalsIgnoreCase(idCol)) {
               ioDS.setString(name, value);
            }
         }
         catch (tcDataSetException tdse) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/insertDeploymentImpl", tdse.getMessage()), tdse);
            throw new SAXException(tdse);
         }
      }

      try {
         // insertRow gets the real id column name from the map, not the possibly blanked idCol.
         retVal = new tcTableObject((tcOrbServerObject) ioDbo, ioDS, ioTableMap.name()).insertRow(ioTableMap.idCol());
      }
      catch (SAXException tcOSE) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/insertDeploymentImpl", tcOSE.getMessage()), tcOSE);
         throw new SAXException(tcOSE);
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTable/insertDeploymentImpl"));
      return retVal;
   }

   /**
    * Function to update records in tables during deployment.
    */
   public String updateDeploymentImpl(Hashtable h) throws SAXException {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTable/updateDeploymentImpl"));
      String retVal = null;
      String value = null, name, colName, colVal, colType;
      Object key;

      boolean firstTime = true;
      String one = "1";
      String two = "2";
      String connect = "";
      String sqlStr = "select * from " + ioTableMap.name();

      // idxCols entries are {column name, column type} pairs used to find the existing target row.
      Vector v = ioTableMap.idxCols();
      // With no index columns the query matches nothing, and only the column layout is loaded.
      if (v.size() == 0) {
         sqlStr += " where " + one + "=" + two;
      }
      else {
         firstTime = true;
         for (int i = 0; i < v.size(); i++) {
            String[] indexColumn = (String[]) v.get(i);
            colName = indexColumn[0];
            colType = indexColumn[1];

            colVal = (String) h.get(colName);
            if (colVal != null) {
               colVal = colVal.trim();
            }
            // Columns with a missing or blank value in h are left out of the where clause, and "
            // and " joins terms only after the first one. For example, index columns {ACT_KEY,
            // NUMBER} and {ACT_NAME, VARCHAR} with values 5 and Smith give where ACT_KEY='5' and
            // ACT_NAME='Smith'.
            if (colVal != null && !colVal.equals("")) {
               // Single quotes are doubled when the value is added to the where clause. For
               // example, O'Neil becomes O''Neil.
               if (!firstTime) {
                  connect = " and ";
               }

               if (colType.equals("VARCHAR")) {
                  if (firstTime) {
                     sqlStr = sqlStr + " where ";
                     firstTime = false;
                  }
                  sqlStr = sqlStr + connect + colName + "='" + escapeQuotes(colVal) + "'";
               }
               else {
                  if (firstTime) {
                     sqlStr = sqlStr + " where ";
                     firstTime = false;
                  }
                  // Non-VARCHAR values are also quoted, through quoteLiteral.
                  sqlStr = sqlStr + connect + colName + "=" + quoteLiteral(colVal);

               }
            }
         }
         // No index column had a value, so 1=2 keeps the query from matching any row.
         if (firstTime) {
            sqlStr += " where " + one + "=" + two;
         }
      }
      //Fetch the matching row of the Target Table
      try {
         ioDS.setQuery(ioDbo, sqlStr);

         ioDS.executeQuery();
      }
      catch (tcDataSetException tdse) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/updateDeploymentImpl", tdse.getMessage()), tdse);
         throw new SAXException(tdse);
      }
      catch (Exception tdse) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/updateDeploymentImpl", tdse.getMessage()), tdse);
         throw new SAXException(tdse);
      }
      Vector vS = ioTableMap.supList();
      Enumeration e2 = h.keys();
      String idCol = ioTableMap.idCol();
      // idColF keeps the real id column name, because idCol may be blanked by the supList check
      // below.
      String idColF = idCol;
      for (int i = 0; i < vS.size(); i++) {
         if (idCol.equals(((String[]) vS.get(i))[1])) {
            idCol = "";
         }
      }
      while (e2.hasMoreElements()) {
         key = e2.nextElement();
         name = key.toString();
         value = (String) h.get(key);
         try {
            //If current value is not null then set the variable in the Dataset
            if (value != null && !value.equals("") && !value.equals("NULL")) {
               // Encoded comparison tokens are turned back into characters before the value is
               // stored.
               if (containsSpecialChars(value)) {

                  value = replaceSpecialChars(value, "|AND|");
                  value = replaceSpecialChars(value, "|LE|");
                  value = replaceSpecialChars(value, "|GE|");
                  value = replaceSpecialChars(value, "|LT|");
                  value = replaceSpecialChars(value, "|GT|");
               }
               if (name.equalsIgnoreCase("SVP_FIELD_VALUE")) {
                  logger.error(h.get(idColF) + "    " + ioDS.getString(idColF) + "  " + name + " = " + value);
               }
               // Matches names like SVP_DATA_LEVEL, whose part after the first three characters is
               // _DATA_LEVEL.
               if (name.substring(3).equalsIgnoreCase("_DATA_LEVEL")) {
                  String dlValDs = ioDS.getString(name);
                  // When the existing target row has data level 1 or 3, the method returns that
                  // row's id at once and saves nothing.
                  if (dlValDs.equals("1") || dlValDs.equals("3")) {
                     return ioDS.getString(idColF);
                  }
                  // An incoming level of 1 is stored as 0, and 3 as 2.
                  if (value.equals("1") || value.equals("3")) {
                     String idVal = ioDS.getString(idColF);
                     if (idVal == null) {
                        // When the target row has no id, the value is looked up in h under idCol
                        // instead.
                        idVal = (String) h.get(idCol);
                     }
                     logger.error("----- source datalevel=" + value + " Target dataLevel=" + dlValDs + " idVal=" + idVal);
                     if (value.equals("1")) {
                        value = "0";
                     }
                     else if (value.equals("3")) {
                        value = "2";
                     }
                  }

               }
               // The id column is not overwritten unless the supList check blanked idCol.
               if (name.equalsIgnoreCase(idCol)) {
                  continue;
               }
               ioDS.setString(name, value);
            }
         }
         catch (tcDataSetException tdse) {

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/updateDeploymentImpl", tdse.getMessage()), tdse);
            throw new SAXException(tdse);
         }
      } // end while
      try {
         tcTableObject tbJO = new tcTableObject((tcOrbServerObject) ioDbo, ioDS, ioTableMap.name());
         // Only SDK and SDH rows go through saveRow here, and SDC rows only after the SDC_DEFAULT
         // check; every other table goes through insertRow even on this update path.
         if (ioTableMap.name().equals("SDK") || ioTableMap.name().equals("SDH")) {
            retVal = tbJO.saveRow(ioTableMap.idCol());
         }
         else {
            if (ioTableMap.name().equals("SDC")) {
               try {
                  // Reading and trimming SDC_DEFAULT acts as a check. If it is null or the read
                  // fails, the exception is logged and the method returns null without saving.
                  ioDS.getString("SDC_DEFAULT").trim();
                  retVal = tbJO.saveRow(ioTableMap.idCol());
                  return retVal;
               }
               catch (Exception tcOSE) {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/updateDeploymentImpl", tcOSE.getMessage()), tcOSE);
               }

            }
            else {
               retVal = tbJO.insertRow(ioTableMap.idCol());
            }
         }

      }
      catch (SAXException tcOSE) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/updateDeploymentImpl", tcOSE.getMessage()), tcOSE);
         throw new SAXException(tcOSE);
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTable/updateDeploymentImpl"));
      return retVal;
   }

   /**
    * Deletes the matching record if it was last updated before the given timestamp.
    */
   public void updateDeleteImpl(Hashtable h, String timeStamp)
           throws SAXException {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTable/updateDeleteImpl"));
      String colName, colVal, colType;

      String one = "1";
      String two = "2";
      String connect = "";
      String sqlStr = "select * from " + ioTableMap.name() + " where ";
      // keyCols entries are {column name, column type} pairs that identify the row to delete.
      Vector v = ioTableMap.keyCols();

      // With no key columns, 1=2 is used and connect is set so that the timestamp condition is
      // still joined with and.
      if (v.size() == 0) {
         sqlStr += one + "=" + two;
         connect = " and ";
      }
      else {
         // Every key column is added to the where clause, whether or not h holds a value for it.
         for (int i = 0; i < v.size(); i++) {
            String[] indexColumn = (String[]) v.get(i);
            colName = indexColumn[0];
            colType = indexColumn[1];

            colVal = (String) h.get(colName);

            if (colType.equals("VARCHAR")) {
               // quotes are doubled so the value stays inside the SQL literal
               sqlStr = new StringBuffer(sqlStr + connect).append(colName).append("='").append(escapeQuotes(colVal)).append("'").toString();
            }
            else {
               sqlStr = new StringBuffer(sqlStr + connect).append(colName).append("=").append(quoteLiteral(colVal)).toString();
            }

            connect = " and ";
         }
      }

      // Appends, for table ACT, ACT_UPDATE <to_TIMESTAMP ('given value', 'YYYY-MM-DD HH:MI:SS'),
      // so only a row last updated before timeStamp matches.
      sqlStr = new StringBuffer(sqlStr + connect).append(ioTableMap.name()).append("_UPDATE ").append("<").append("to_TIMESTAMP ('").append(escapeQuotes(timeStamp)).append("', 'YYYY-MM-DD HH:MI:SS')").toString();
      String testData = null;
      //Fetch the matching row of the Target Table
      try {
         ioDS.setQuery(ioDbo, sqlStr);
         ioDS.executeQuery();
      }
      catch (tcDataSetException tdse) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/updateDeleteImpl", tdse.getMessage()), tdse);
         throw new SAXException(tdse);
      }
      try {
         // The first column of the fetched row is read; an empty result means no row matched, and
         // nothing is deleted.
         testData = ioDS.getString(0);
         if (testData.equals("")) {
            return;
         }
      }
      catch (tcDataSetException tdse) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/updateDeleteImpl", tdse.getMessage()), tdse);
         throw new SAXException(tdse);
      }
      catch (Exception tdse) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/updateDeleteImpl", tdse.getMessage()), tdse);
         logger.error("E - QUERY " + sqlStr + " HAS test output '" + testData + "'");
         return;
      }

      try {
         tcTableObject tbJO = new tcTableObject((tcOrbServerObject) ioDbo,
                 ioDS,
                 ioTableMap.name());
         // deleteRow acts on the row that the query loaded into ioDS.
         tbJO.deleteRow();
      }
      catch (SAXException tcOSE) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/updateDeleteImpl", tcOSE.getMessage()), tcOSE);
         throw new SAXException(tcOSE);
      }

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTable/updateDeleteImpl"));
      return;
   }

   /**
    * Builds a where clause over all index columns, runs it and returns the matched row's id column
    * value.
    */
   public String locateLocalObject(Hashtable h)
           throws SAXException {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTable/locateLocalObject"));
      String sValue = null, colName, colVal, colType;

      String one = "1", two = "2";
      String connect = "";
      String sqlStr = "select * from " + ioTableMap.name() + " where ";
      Vector v = ioTableMap.idxCols();
      if (v.size() == 0) {
         sqlStr += one + "=" + two;
      }
      else {
         for (int i = 0; i < v.size(); i++) {
            String[] indexColumn = (String[]) v.get(i);
            colName = indexColumn[0];
            colType = indexColumn[1];

            colVal = (String) h.get(colName);
            if (colType.equals("VARCHAR")) {
               // quotes are doubled so the value stays inside the SQL literal
               sqlStr = new StringBuffer(sqlStr + connect).append(colName).append("='").append(escapeQuotes(colVal)).append("'").toString();
            }
            else {
               sqlStr = new StringBuffer(sqlStr + connect).append(colName).append("=").append(quoteLiteral(colVal)).toString();
            }

            connect = " and ";
         }
      }

      try {
         String temp = ioTableMap.idCol();
         ioDS.setQuery(ioDbo, sqlStr);
         ioDS.executeQuery();
         sValue = ioDS.getString(temp);
      }
      catch (tcDataSetException tdse) {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTable/locateLocalObject", tdse.getMessage()), tdse);
         throw new SAXException(tdse);
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTable/locateLocalObject"));
      return sValue;
   }

   private static String escapeQuotes(String val) {
      // Null passes through unchanged; it's becomes it''s.
      return val == null ? null : val.replace("'", "''");
   }

   private static String quoteLiteral(String val) {
      // Wraps the escaped value in single quotes, so 12 becomes '12'; null stays null.
      return val == null ? null : "'" + escapeQuotes(val) + "'";
   }

   /**
    * Replaces occurrences of one token with its character form and returns the original string
    * when the token is absent.
    */
   private String replaceSpecialChars(String sStr, String sSplChar) {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTable/replaceSpecialChars"));
      if (sStr == null || sSplChar == null || sStr.equals("") || sSplChar.equals("")) {
         return sStr;
      }
      StringBuffer retStr = new StringBuffer();
      int chkLength = sSplChar.length();
      int sIndex = sStr.indexOf(sSplChar);
      if (sIndex < 0) {
         return sStr;
      }
      // A token not listed below maps to the empty string, so it is simply removed.
      String replVal = "";
      if (sSplChar.equalsIgnoreCase("|LT|")) {
         replVal = "<";
      }
      else if (sSplChar.equalsIgnoreCase("|GT|")) {
         replVal = ">";
      }
      else if (sSplChar.equalsIgnoreCase("|GE|")) {
         replVal = ">=";
      }
      else if (sSplChar.equalsIgnoreCase("|LE|")) {
         replVal = "<=";
      }
      else if (sSplChar.equalsIgnoreCase("|AND|")) {
         replVal = "&";
      }
      else if (sSplChar.equalsIgnoreCase("'")) {
         replVal = "\"";
      }
      int strLength = sStr.length();
      // The loop body runs once: it replaces the first occurrence, then recurses on the rebuilt
      // string when the token is still found past position zero. For example, a|LT|b|LT|c becomes
      // a<b|LT|c, then a<b<c.
      while (sIndex >= 0) {
         retStr.append(sStr.substring(0, sIndex));
         retStr.append(replVal);
         // When the token ends the string, there is no tail to copy.
         if ((sIndex + chkLength) < strLength) {
            retStr.append(sStr.substring((sIndex + chkLength)));
         }

         sStr = retStr.toString();
         if (sStr.indexOf(sSplChar) > 0) {
            sStr = replaceSpecialChars(sStr, sSplChar);
         }
         return sStr;
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTable/replaceSpecialChars"));
      return sStr;
   }

   /**
    * Returns true if any of the five tokens |LT|, |LE|, |GT|, |GE| or |AND| appears in sStr.
    */
   private boolean containsSpecialChars(String sStr) {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTable/containsSpecialChars"));
      int index1 = sStr.indexOf("|LT|");
      int index2 = sStr.indexOf("|LE|");
      int index3 = sStr.indexOf("|GT|");
      int index4 = sStr.indexOf("|GE|");
      int index5 = sStr.indexOf("|AND|");
      if (index1 < 0 && index3 < 0 && index2 < 0 && index4 < 0 && index5 < 0) {
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTable/containsSpecialChars"));
         return false;
      }
      else {
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTable/containsSpecialChars"));
         return true;
      }
   }

}
