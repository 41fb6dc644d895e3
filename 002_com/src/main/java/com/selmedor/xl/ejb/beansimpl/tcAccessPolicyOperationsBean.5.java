package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotAssignedException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Operations.tcAccessPolicyOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.AccessPolicyResourceData;
import java.util.HashMap;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean that reads access policies and the resource and form data they define.
 */
public class tcAccessPolicyOperationsBean extends tcBaseUtility implements SessionBean, tcAccessPolicyOperationsIntf
{
   private static Logger logger = Logger.getLogger("Xellerate.Policies");

   /**
    * Returns every row of pol, sorted by name. attributeList is passed on to the data set query
    * unchanged.
    */
   public tcResultSet findAccessPolicies(Map attributeList)
      throws tcAPIException
   {

      // Log entry
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/findAccessPolicies"));

      tcDataSet moDataSet = new tcDataSet();
      String   query  = "select pol_key, pol_priority, pol_name, pol_description, pol_update, pol_updateby, " +
                         "pol_rowver, pol_note, pol_create, pol_createby, pol_request, pol_retrofit_policy " +
                         "from pol ORDER BY POL_NAME ASC ";
      try
      {
         // Set the query and execute
         moDataSet.setQuery(getDataBase(), query, attributeList, true);
         moDataSet.executeQuery();
      }
      catch (tcDataSetException e)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/findAccessPolicies", "Query execution was unsuccessful"));
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/findAccessPolicies", e.getMessage()), e);
         // The cause is logged above and is not attached to this exception, so callers see only
         // this fixed message.
         throw new tcAPIException("Query execution was unsuccessful");
      }
      // Log and exit method
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/findAccessPolicies"));
      return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
   }

   // getDataSpecifiedForObject() will return the data specified for an object.
   public AccessPolicyResourceData getDataSpecifiedForObject(long policyKey, long objectKey, long formKey)
          throws tcPolicyNotFoundException,
                 tcAPIException,
                 tcObjectNotAssignedException
   {
      // Builds the data a policy sets for one object and form: the parent form fields, then one
      // entry for each record of each child form. The policy must exist and the object must be
      // assigned to it, or the matching exception is thrown.
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject"));
      PreparedStatementUtil   statement = null;
      try
      {
         tcDataSet   tmpDS = null;
         // query to check for the existence of a policy
         String query = "select pol_key, pol_rowver from pol where pol_key=?";
         statement = new PreparedStatementUtil();
         statement.setStatement(getDataBase(), query);
         statement.setLong(1, policyKey);
         try
         {
            statement.execute();
         } catch (tcDataAccessException e)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
         }
         tmpDS = statement.getDataSet();
         // The policy is checked before its assignment, so a missing policy raises
         // tcPolicyNotFoundException rather than tcObjectNotAssignedException.
         if (tmpDS.getRowCount() == 0)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", "Access Policy not found with policy key: "+policyKey));
            throw new tcPolicyNotFoundException("Access Policy not found with policy key: "+policyKey);
         }
         tmpDS = null;
         // query to check the assignment of a resource to a policy
         query = "select pop.pol_key, pop.obj_key, obj.obj_name from pop pop, obj obj "+
                         "where pop.pol_key =? and pop.obj_key=? and obj.obj_key=?";
         statement = new PreparedStatementUtil();
         statement.setStatement(getDataBase(), query);
         statement.setLong(1, policyKey);
         statement.setLong(2, objectKey);
         // The object key is bound twice. It filters the pop assignment and also selects the obj
         // row that supplies obj_name.
         statement.setLong(3, objectKey);
         try
         {
            statement.execute();
         } catch (tcDataAccessException e)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
         }
         tmpDS = statement.getDataSet();
         // No row means the object is not assigned to this policy, or no obj row exists for the
         // key.
         if (tmpDS.getRowCount() == 0)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", "Object with key = "+objectKey+" is not assigned to policy = "+policyKey));
            throw new tcObjectNotAssignedException("Object with key = "+objectKey+" is not assigned to policy = "+policyKey);
         }
         tcDataSet   sdKData = null;
         // query to get the details of the form
         query = "select sdk_key, sdk_name, sdk_type, sdk_active_version from sdk "+
                         "where sdk_key=?";

         statement = new PreparedStatementUtil();
         statement.setStatement(getDataBase(), query);
         statement.setLong(1, formKey);
         try
         {
            statement.execute();
         } catch (tcDataAccessException e)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
         }
         sdKData = statement.getDataSet();
         // obj_name comes from the assignment row found above, and the form name and type come
         // from the sdk lookup.
         AccessPolicyResourceData   object = new AccessPolicyResourceData(objectKey, tmpDS.getString("obj_name"), formKey, sdKData.getString("sdk_name"), sdKData.getString("sdk_type"));
         tmpDS = null;
         // query to get the form data
         query = "select pof_key,  pof_field_name, pof_field_value, pof_rowver "+
                          "from pof where obj_key=? and sdk_key=? and pol_key=?";
         statement = new PreparedStatementUtil();
         statement.setStatement(getDataBase(), query);
         statement.setLong(1, objectKey);
         statement.setLong(2, formKey);
         statement.setLong(3, policyKey);
         try
         {
            statement.execute();
         } catch (tcDataAccessException e)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
         }
         tmpDS = statement.getDataSet();
         // Now we will add fields and it's data to a map
         HashMap   parnetData = new HashMap();
         for (int i=0; i<tmpDS.getRowCount(); i++)
         {
            tmpDS.goToRow(i);
            tcDataSet   sdcData = null;
            query = "select sdc_key, sdc_field_type from sdc where sdc_name=? and sdk_key=? "+
                             "and sdc_version=?";
            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), query);
            statement.setString(1, tmpDS.getString("pof_field_name"));
            statement.setLong(2, formKey);
            statement.setString(3, sdKData.getString("sdk_active_version"));
            try
            {
               statement.execute();
            } catch (tcDataAccessException e)
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
            }
            sdcData = statement.getDataSet();
            // Field names are map keys, so if a name repeats, the value of the later row replaces
            // the earlier one.
            parnetData.put(tmpDS.getString("pof_field_name"), tmpDS.getString("pof_field_value"));
         }
         object.setFormData(parnetData);
         // now we will check for child tables
         tcDataSet   moSdhDs = null, childDataSet = null;
         String   msSdkChildKey = "", msSdkChildName = "";
         query = "select sdh.sdh_child_key, sdh.sdh_child_version, sdk.sdk_name, sdk.sdk_form_description from sdk sdk, sdh sdh where "+
                       "sdh.sdh_child_key=sdk.sdk_key and "+
                       "sdh.sdh_parent_version=? and sdh.sdh_parent_key=?";
         statement = new PreparedStatementUtil();
         statement.setStatement(getDataBase(), query);
         // Child forms are looked up against the parent form's active version, the same version
         // used for the parent field lookups.
         statement.setString(1, sdKData.getString("sdk_active_version"));
         statement.setLong(2, formKey);
         try
         {
            statement.execute();
         }
         catch (tcDataAccessException e)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
         }
         moSdhDs = statement.getDataSet();
         for (int mnRow = 0; mnRow < moSdhDs.getRowCount(); mnRow++)
         {
            moSdhDs.goToRow(mnRow);
            msSdkChildKey = moSdhDs.getSqlText("sdh_child_key");
            msSdkChildName = moSdhDs.getSqlText("sdk_name");
            query = "select poc_key, pol_key, obj_key, sdk_key, poc_field_name, poc_record_number, poc_field_value, poc_rowver, poc_parent_sdk_key from poc "+
                             "where obj_key=? and poc_parent_sdk_key=? and sdk_key=? and pol_key=? order by poc_record_number";

            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), query);
            statement.setLong(1, objectKey);
            statement.setLong(2, formKey);
            // The child form key is bound as the text read from sdh_child_key.
            statement.setString(3, msSdkChildKey);
            statement.setLong(4, policyKey);
            try
            {
               statement.execute();
            } catch (tcDataAccessException e)
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
            }
            childDataSet = statement.getDataSet();

            // Child rows arrive sorted by poc_record_number, so consecutive rows with the same
            // number make up one record. The -1 start makes the first row always begin a record.
            // For example, record numbers 1, 1, 2 give two records: {Record Number=1, two fields}
            // and {Record Number=2, one field}.
            int   recNumber = -1;
            HashMap   childRecord = new HashMap();
            for (int i=0; i<childDataSet.getRowCount(); i++)
            {
               childDataSet.goToRow(i);
               if (recNumber != childDataSet.getInt("poc_record_number"))
               {
                  // When the record number changes, the finished record is handed to the result
                  // and a new map is started. On the first row there is nothing finished yet, so
                  // nothing is added.
                  if (i != 0)
                  {
                     object.addChildTableRecord(msSdkChildKey, msSdkChildName, "", childRecord);
                     childRecord = new HashMap();
                  }
                  recNumber = childDataSet.getInt("poc_record_number");
                  // The record number is kept as text under the "Record Number" key. A field with
                  // that same name would overwrite it.
                  childRecord.put("Record Number", Integer.toString(recNumber));
               }
               query = "select sdc_key, sdc_field_type from sdc where sdc_name=? and sdk_key=? "+
                                "and sdc_version=?";
               statement = new PreparedStatementUtil();
               statement.setStatement(getDataBase(), query);
               statement.setString(1, childDataSet.getString("poc_field_name"));
               statement.setString(2, childDataSet.getString("sdk_key"));
               statement.setString(3, moSdhDs.getString("sdh_child_version"));
               try
               {
                  statement.execute();
               } catch (tcDataAccessException e)
               {
                  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", e.getMessage()), e);
               }
               statement.getDataSet();
               // A field name that repeats within one record keeps only the value of its last row.
               childRecord.put(childDataSet.getString("poc_field_name"), childDataSet.getString("poc_field_value"));
            }
            // The last record is never flushed inside the loop, so it is added here. If the child
            // form has no rows for this policy, the map stays empty and no record is added.
            if (!childRecord.isEmpty())
               object.addChildTableRecord(msSdkChildKey, msSdkChildName, "", childRecord);
         }
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject"));
         return object;
      }
      catch (tcDataSetException ex)
      {
         // Any tcDataSetException raised while reading a data set ends up here. It is logged and
         // rethrown as tcAPIException that names the policy key.
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", "Error occurred while getting the data Specified for a form in policy "+policyKey));
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAccessPolicyOperationsBean/getDataSpecifiedForObject", ex.getMessage()), ex);
         throw new tcAPIException("Error occurred while getting the data Specified for a form in policy "+policyKey);
      }
   }
}
