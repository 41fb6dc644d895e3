package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Operations.tcAccessPolicyOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPOC;
import com.selmedor.xl.dataobj.tcPOL;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.PolicyChildTableRecord;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.ejb.SessionBean;
import oracle.iam.platform.Platform;

/**
 * Session bean for access policy changes; all logging goes to the Xellerate.Policies category.
 */
public class tcAccessPolicyOperationsBean extends tcBaseUtility implements SessionBean, tcAccessPolicyOperationsIntf
{
    private static Logger logger = Logger.getLogger("Xellerate.Policies");
    /**
     * Ends in "WHERE " and is never run alone; the delete step appends a poc_key IN clause before
     * running it.
     */
    private static String BULK_DELETE_QUERY="DELETE FROM POC WHERE ";

      /**
       * Sets pol_retrofit_policy on one policy. If the stored value already equals flag, it
       * returns without saving.
       */
      private void setRetrofitFlag(long policyKey, String flag)
                            throws tcPolicyNotFoundException,
                                   tcAPIException
      {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag"));

        // policyKey is a long, so concatenating it can only put a number into the SQL text.
        String query = "select pol_key, pol_rowver, pol_retrofit_policy from pol where pol_key = " + policyKey;
        byte[] rowver = null;
        String retrofitFlag = null;

        try
        {
          tcDataSet polkeyDS = new tcDataSet();
          polkeyDS.setQuery(getDataBase(), query);
          polkeyDS.executeQuery();

          // Zero rows and more than one row are both rejected, so later reads always come from a
          // single policy row.
          if (polkeyDS.getRowCount() != 1)
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag", "Access Policy not found with policy key: "+policyKey));
            throw new tcPolicyNotFoundException("Access Policy not found with policy key: "+policyKey);
          }

          // The row version read here is passed to tcPOL below along with the key, so the save is
          // made against the row as it was read in this call.
          rowver = polkeyDS.getByteArray("pol_rowver");
          retrofitFlag = polkeyDS.getString("pol_retrofit_policy");

          // The comparison is case sensitive, so a flag that differs only in case still leads to a
          // save.
          if (retrofitFlag.equals(flag))
          {
           return;
          }
        }

        catch (Exception e)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag", "Error occurred while verifying policy key"));
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag", e.getMessage()), e);
          throw new tcAPIException("Error occurred while verifying policy key");
        }

        tcPOL policyDS = new tcPOL((tcOrbServerObject) getDataBase(), Long.toString(policyKey), rowver);
        // Earlier errors are cleared before this bean becomes the error receiver, so getErrors and
        // getRejections below only report this save.
        clearErrors();
        policyDS.addErrorReceiver(this);

        policyDS.setString("pol_retrofit_policy", flag);

        // On failure, errors are checked before rejections and only the first message of each is
        // used. The receiver is removed on both the failure and success paths.
        if (!policyDS.save())
        {
          tcError[] maoErrors = policyDS.getErrors();
          tcError[] maoRejections = policyDS.getRejections();
          policyDS.removeErrorReceiver(this);

          if (maoErrors.length > 0)
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag", "maoErrors: "+maoErrors[0].isDescription));
            throw new tcAPIException(maoErrors[0].isDescription);
          }

          if (maoRejections.length > 0)
          {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag", "maoRejections: "+maoRejections[0].isDescription));
            throw new tcAPIException(maoRejections[0].isDescription);
          }

          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag", "Error occurred while assigning object to policy."));
          throw new tcAPIException("Error occurred while assigning object to policy.");
        }

        policyDS.removeErrorReceiver(this);

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/setRetrofitFlag"));
      }

      /**
       * Applies Add and Delete actions to the child table data of one policy, object and
       * parent/child form pair, one POC row per field. Actions other than Add or Delete are
       * ignored.
       */
      private void addOrDeleteChildTableRecords(PolicyChildTableRecord records[], String polKey, String objKey, String parentKey, String childKey)
                                         throws tcAPIException
      {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords"));

        PreparedStatementUtil statement = null;

        try
        {
          String query = "select sdk_key, sdk_active_version from sdk where sdk_key=?";

          statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setString(1, parentKey);
          statement.execute();

          tcDataSet parentTableData = statement.getDataSet();

          // The child form version is the one linked to the parent's active version. Column checks
          // and sdc lookups below use that child version, not the child's own latest one.
          query = "select sdh_child_version from sdh where sdh_parent_key=? and sdh_child_key=? and sdh_parent_version=?";
          statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setString(1, parentKey);
          statement.setString(2, childKey);
          statement.setString(3, parentTableData.getString("sdk_active_version"));
          statement.execute();

          tcDataSet sdKData = statement.getDataSet();

          for (int j = 0; j < records.length; j++)
          {
            HashMap row = records[j].getRecordData();

            // Every column of every record is checked before that record is applied, so an unknown
            // column stops the call with an exception.
            if (!checkColumnsInSDC(Long.parseLong(childKey), sdKData.getLong("sdh_child_version"), row))
            {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", "One or more columns specified for child table rows do not exists in the database"));
              throw new tcAPIException("One or more columns specified for child table rows do not exists in the database");
            }

            String action = records[j].getAction();

            if (action.equalsIgnoreCase("Add"))
            {
              int nextRecNumber;
              // Each added record takes a new number one above the stored maximum for this policy,
              // object and form pair. For example, stored numbers 1 to 3 give 4.
              query = "select max(poc_record_number) as max from poc where pol_key =? and obj_key=? and poc_parent_sdk_key=? and sdk_key=?";
              statement = new PreparedStatementUtil();
              statement.setStatement(getDataBase(), query);
              statement.setString(1, polKey);
              statement.setString(2, objKey);
              statement.setString(3, parentKey);
              statement.setString(4, childKey);
              statement.execute();

              tcDataSet morecNumData = statement.getDataSet();

              // An aggregate without GROUP BY returns one row even when no POC row matches.
              if (morecNumData.getRowCount()  == 1)
              {
                nextRecNumber = morecNumData.getInt("max") + 1;
              }
              else
              {
                nextRecNumber = 1;
              }

              Iterator itr = row.keySet().iterator();

              while (itr.hasNext())
              {

                String columnName = (String) (itr.next());
                String value = null;

                query = "select sdc_key, sdc_field_type, sdc_variant_type from sdc where sdc_name=? and sdk_key=? and sdc_version=?";
                statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), query);
                statement.setString(1, columnName);
                statement.setString(2, childKey);
                statement.setString(3, sdKData.getString("sdh_child_version"));
                statement.execute();

                tcDataSet sdcData = statement.getDataSet();
                String sdcVariantType = sdcData.getString("sdc_variant_type");


                // Date columns are stored in Timestamp.toString form, for example "yyyy-mm-dd
                // hh:mm:ss.0". Null or empty dates skip parsing.
                if (sdcVariantType.equalsIgnoreCase("Date") && !isNullOrEmpty((String) row.get(columnName)))
                {
                  try
                  {
                    value = Timestamp.valueOf((String) row.get(columnName)).toString();
                  }
                  catch (IllegalArgumentException ex)
                  {
                   // A date-only "yyyy-mm-dd" value fails the first parse and is retried as
                   // midnight. Any other format throws again, and the outer catch turns that into
                   // tcAPIException.
                   value = Timestamp.valueOf(row.get(columnName) + " 00:00:00.000000000").toString();
                  }
                }
                else
                  value = (String) row.get(columnName);

                // Null or empty values store no row, so such a column is left absent rather than
                // blank. All stored fields of one record share nextRecNumber.
                if (value != null && !value.equals(""))
                {
                  tcPOC moPOC = new tcPOC(this, "", polKey, objKey, childKey, parentKey, null);
                  moPOC.setString("poc_field_name", columnName);
                  moPOC.setString("poc_field_value", value);
                  moPOC.setInt("poc_record_number", nextRecNumber);
                  moPOC.save();
                }
              }
            }

            // A record number of -1 means the record has no stored number, so there is nothing to
            // delete.
            if (action.equalsIgnoreCase("Delete") &&
                records[j].getRecordNumber() != -1)
            {
              int recNumber = records[j].getRecordNumber();
              query = "select poc_key, poc_field_name, poc_field_value, poc_rowver from poc where obj_key=? and sdk_key=? and pol_key=? and poc_parent_sdk_key=? and poc_record_number=?";
              statement = new PreparedStatementUtil();
              statement.setStatement(getDataBase(), query);
              statement.setString(1, objKey);
              statement.setString(2, childKey);
              statement.setString(3, polKey);
              statement.setString(4, parentKey);
              statement.setLong(5, recNumber);
              statement.execute();

              tcDataSet moData = statement.getDataSet();

              // Every field row with this record number is deleted, so the whole record goes, not
              // a single field.
              if (moData.getRowCount() != 0)
              {
                for (int i = 0; i < moData.getRowCount(); i++)
                {
                  moData.goToRow(i);
                  tcPOC moPOC = new tcPOC(this, moData.getString("poc_key"), polKey, objKey, parentKey, childKey, moData.getByteArray("poc_rowver"));
                  moPOC.delete();
                }
              }
            }
          }

          // Runs once after all adds and deletes in this call, so it sees their combined result.
          adjustChildRecordNmbers(polKey, objKey, parentKey, childKey);
        }
        catch (Exception e)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", "Error occured while adding/deleting a child table policy data"));
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", e.getMessage()), e);
          throw new tcAPIException("Error occured while adding/deleting a child table policy data");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords"));
      }


     /**
      * Batched form of addOrDeleteChildTableRecords with the same column checks and date handling.
      * Inserts are sent in JDBC batches, and deletes are collected and run as one statement at the
      * end.
      */
     private void bulkdAddOrDeleteChildTableRecords(PolicyChildTableRecord records[], String polKey, String objKey, String parentKey, String childKey)
                                         throws tcAPIException
      {
        long start = System.currentTimeMillis();

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords"));

        PreparedStatementUtil statement = null;
        HashMap childRecords=null;
        Iterator iter = null;

        Connection connection=null;
        PreparedStatement insertPrepStatement=null;
        PreparedStatementUtil deletePrepStatement=new PreparedStatementUtil();

        try
        {
          // Inserts use this separately obtained connection, while all lookups and the delete go
          // through getDataBase().
          connection=Platform.getOperationalDS().getConnection();
          insertPrepStatement=connection.prepareStatement(BULK_INSERT_QUERY);

         int totalRecords=records.length;
         int insertCounter=0;
         int deleteCounter=0;
         List<String> pocKeyList=new ArrayList<String>();

          String query = "select sdk_key, sdk_active_version from sdk where sdk_key=?";

          statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setString(1, parentKey);
          statement.execute();

          tcDataSet parentTableData = statement.getDataSet();

          query = "select sdh_child_version from sdh where sdh_parent_key=? and sdh_child_key=? and sdh_parent_version=?";
          statement = new PreparedStatementUtil();
          statement.setStatement(getDataBase(), query);
          statement.setString(1, parentKey);
          statement.setString(2, childKey);
          statement.setString(3, parentTableData.getString("sdk_active_version"));
          statement.execute();

          tcDataSet sdKData = statement.getDataSet();
          // Record numbers here count up from 1 within this call, one per Add record. They are not
          // taken from the stored maximum.
          int nextRecNumber=0;

          for (int j = 0; j < records.length; j++)
          {
            HashMap row = records[j].getRecordData();

            if (!checkColumnsInSDC(Long.parseLong(childKey), sdKData.getLong("sdh_child_version"), row))
            {
              logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", "One or more columns specified for child table rows do not exists in the database"));
              throw new tcAPIException("One or more columns specified for child table rows do not exists in the database");
            }

            String action = records[j].getAction();

            if (action.equalsIgnoreCase("Add"))
            {
              nextRecNumber++;
              Iterator itr = row.keySet().iterator();

              while (itr.hasNext())
              {
                // Counts every column visited, including ones later skipped for an empty value.
                insertCounter++;
                String columnName = (String) (itr.next());
                String value = null;

                query = "select sdc_key, sdc_field_type, sdc_variant_type from sdc where sdc_name=? and sdk_key=? and sdc_version=?";
                statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), query);
                statement.setString(1, columnName);
                statement.setString(2, childKey);
                statement.setString(3, sdKData.getString("sdh_child_version"));
                statement.execute();

                tcDataSet sdcData = statement.getDataSet();
                String sdcVariantType = sdcData.getString("sdc_variant_type");


                if (sdcVariantType.equalsIgnoreCase("Date") && !isNullOrEmpty((String) row.get(columnName)))
                {
                  try
                  {
                    value = Timestamp.valueOf((String) row.get(columnName)).toString();
                  }
                  catch (IllegalArgumentException ex)
                  {
                   value = Timestamp.valueOf(row.get(columnName) + " 00:00:00.000000000").toString();
                  }
                }
                else
                  value = (String) row.get(columnName);

                if (value != null && !value.equals(""))
                {
                  // Placeholder order is policy, object, child form, parent form, record number,
                  // field name, field value, then the database user twice.
                  insertPrepStatement.setString(1, polKey);
                  insertPrepStatement.setString(2, objKey);
                  insertPrepStatement.setString(3, childKey);
                  insertPrepStatement.setString(4, parentKey);
                  insertPrepStatement.setLong(5, nextRecNumber);
                  insertPrepStatement.setString(6, columnName);
                  insertPrepStatement.setString(7, value);
                  insertPrepStatement.setString(8, getDataBase().getUser());
                  insertPrepStatement.setString(9, getDataBase().getUser());

                  // The batch is sent when the column count reaches 999, 1999 and so on, but only
                  // if that column had a value. Otherwise pending rows wait for a later flush or
                  // the final executeBatch.
                  insertPrepStatement.addBatch();

                  // flush the pending inserts periodically
                  if (insertCounter % 1000 == 999)
                  {
                    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords: executing batch with insertCounter: " + insertCounter));
                    insertPrepStatement.executeBatch();
                  }
                }
              }
            }

            if (action.equalsIgnoreCase("Delete") &&
                records[j].getRecordNumber() != -1)
            {
              int recNumber = records[j].getRecordNumber();
              query = "select poc_key, poc_field_name, poc_field_value, poc_rowver from poc where obj_key=? and sdk_key=? and pol_key=? and poc_parent_sdk_key=? and poc_record_number=?";
              statement = new PreparedStatementUtil();
              statement.setStatement(getDataBase(), query);
              statement.setString(1, objKey);
              statement.setString(2, childKey);
              statement.setString(3, polKey);
              statement.setString(4, parentKey);
              statement.setLong(5, recNumber);
              statement.execute();

              tcDataSet moData = statement.getDataSet();

              if (moData.getRowCount() != 0)
              {
                for (int i = 0; i < moData.getRowCount(); i++)
                {
                  deleteCounter++;
                  moData.goToRow(i);
                  // Only keys are collected here; the rows are deleted after all inserts have been
                  // sent.
                  pocKeyList.add(moData.getString("poc_key"));

                  logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords: Adding poc_key in List to delete in batch with deleteCounter: " + deleteCounter));
                }
              }
            }
          }

          if (insertCounter > 0)
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords: executing last batch with insertCounter: " + insertCounter));

          // Sends whatever is left after the last periodic flush. With no Add records, this sends
          // an empty batch.
          insertPrepStatement.executeBatch();

          if (deleteCounter > 0 && pocKeyList.size() > 0)
          {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords: deleting records with deleteCounter: " + deleteCounter));
            // The delete runs only if some key was collected, which also keeps BULK_DELETE_QUERY
            // from running without a condition.
            String inClause = APIUtils.getInClauseForString(pocKeyList, "poc_key", false, true);
            query = BULK_DELETE_QUERY + inClause;

            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords: deleting records with query: " + query));
            deletePrepStatement.setStatement(getDataBase(), query);
            deletePrepStatement.execute();
          }

          logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/bulkdAddOrDeleteChildTableRecords: adjusting child record number for pol_key: "  + polKey + " objKey: "  + objKey + " parentKey: "  + parentKey + " childKey: " + childKey));
          // Runs after both the inserted batch and the bulk delete, so it sees the combined
          // result.
          adjustChildRecordNmbers(polKey, objKey, parentKey, childKey);
        }
        catch (Exception e)
        {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", "Error occured while adding/deleting a child table policy data"));
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords", e.getMessage()), e);
          throw new tcAPIException("Error occured while adding/deleting a child table policy data");
        }
        finally
        {
        try
        {
          // Closing failures are ignored, so they never replace the method's own result or
          // exception.
          if(connection!=null)
            connection.close();

          if(insertPrepStatement!=null)
            insertPrepStatement.close();
        }
        catch(SQLException sqle)
        {
        }
        }

        long end = System.currentTimeMillis();
        String elapsedTime = APIUtils.covertMilliSecToReadbleFormat(end - start);

        System.out.println("tcAccessPolicyOperationsBean.bulkdAddOrDeleteChildTableRecords():elapsedTime: "  + elapsedTime);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLookupOperationsBean/addBulkLookupValues: Time to execute: "  + elapsedTime));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/addOrDeleteChildTableRecords"));
      }


   /**
    * Returns the index of the first row whose pof_field_name matches colName, ignoring case. It
    * returns -1 when nothing matches or any exception occurs, and leaves the cursor on the matched
    * row or on the last row.
    */
   private int getColumnIndex( String colName, tcDataSet Data )
   {
      int rc = -1;
      try
      {
         for( int i = 0; i < Data.getRowCount(); ++i )
         {
            Data.goToRow( i );
            if( Data.getString( "pof_field_name" ).equalsIgnoreCase( colName ) )
            {
               rc = i;
               break;
            }
         }
      }
      catch( Exception e )
      {
           logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getColumnIndex", e.getMessage()),e);
      }
      return rc;
   }

}
