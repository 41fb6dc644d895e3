package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcProvisioningNotAllowedException;
import Thor.API.Operations.tcOrganizationOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOrgProvisionObject;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.ResourceData;
import java.util.HashSet;
import java.util.Hashtable;
import javax.ejb.SessionBean;

/**
 * Session bean for organization-level operations: provisioning a resource object to an
 * organization, checking whether that is allowed, and resolving lookup values.
 */
public class tcOrganizationOperationsBean extends tcBaseUtility implements SessionBean, tcOrganizationOperationsIntf
{
   private static Logger logger = Logger.getLogger("Xellerate.APIs");

   /**
    * Checks that the organization and the object exist, that the object is ordered for
    * organizations and that it has a provisioning process. Only then does it save a new
    * organization provisioning record. Returns the new object instance key and organization
    * instance key as strings.
    */
   public ResourceData provisionResource(long actKey, long objKey) throws tcAPIException, tcObjectNotFoundException, tcProvisioningNotAllowedException, tcOrganizationNotFoundException
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/provisionResource"));
      // One data set is reused for all three checks, so each query replaces the previous result.
      tcDataSet provDB = new tcDataSet();
      String actProvisionQuery = "select act_key from act where act_key = " + actKey;
      try
      {
         provDB.setQuery(getDataBase(), actProvisionQuery);
         provDB.executeQuery();
         if (provDB.getRowCount() == 0)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Organization with key '" + actKey + "' does not exist."));
            throw new tcOrganizationNotFoundException("Organization with key '" + actKey + "' does not exist.");
         }

         actProvisionQuery = "select obj_key, obj_order_for from obj where obj_key=" + objKey;
         provDB.setQuery(getDataBase(), actProvisionQuery);
         provDB.executeQuery();
         if (provDB.getRowCount() == 0)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Object with key '" + objKey + "' does not exist."));
            throw new tcObjectNotFoundException("Object with key '" + objKey + "' does not exist.");
         }

         // Only objects whose obj_order_for is "O" (compared without regard to case) may be
         // provisioned to an organization.
         if (!provDB.getString("obj_order_for").equalsIgnoreCase("O"))
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Object with key '" + objKey + "' is not ordered for Organizations"));
            throw new tcProvisioningNotAllowedException("Object with key '" + objKey + "' is not ordered for Organizations");
         }

         actProvisionQuery = "SELECT obj.obj_key, obj.obj_name, pkg.pkg_name, pkg.pkg_type FROM obj obj, pkg pkg WHERE obj.obj_key = pkg.obj_key and pkg.pkg_type='Provisioning' and obj.obj_key=" + objKey;
         provDB.setQuery(getDataBase(), actProvisionQuery);
         provDB.executeQuery();
         // The join already filters on pkg_type, so a zero row count is the usual way to fail. The
         // string check only covers the first row returned.
         if ((provDB.getRowCount() == 0) || (!provDB.getString("pkg_type").equalsIgnoreCase("Provisioning")))
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Object with key '" + objKey + "' does not have a provisioning process associated with it"));
            throw new tcProvisioningNotAllowedException("Object with key '" + objKey + "' does not have a provisioning process " +
                    "associated with it");
         }

         // The object and organization keys are passed as strings, together with two empty byte
         // arrays.
         tcOrgProvisionObject maqObject =
                 new tcOrgProvisionObject(this, null, null, Long.toString(objKey), Long.toString(actKey), new byte[0], new byte[0]);
         // Errors are cleared before this bean is registered as a receiver, so only problems
         // raised by this save are reported.
         clearErrors();
         maqObject.addErrorReceiver(this);
         // On failure, errors take priority over rejections, and only the first entry of either is
         // turned into the exception. The receiver is removed before any exception is thrown, so
         // the bean is not left registered.
         if (!maqObject.save())
         {
            tcError[] maoErrors = maqObject.getErrors();
            tcError[] maoRejections = maqObject.getRejections();
            maqObject.removeErrorReceiver(this);
            if (maoErrors.length > 0)
            {
               // A permission-denied error anywhere in the list wins over every other error and
               // becomes a tcProvisioningNotAllowedException.
               for (int i = 0; i < maoErrors.length; i++)
                  if (maoErrors[i].isCode.equals("DOBJ.INSERT_PERMISSION_DENIED"))
                  {
                     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Logged in user not permitted to provision this object instance"));
                     throw new tcProvisioningNotAllowedException("Logged in user not permitted to provision this object instance");
                  }

               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "maoErrors:" + maoErrors[0].isDescription));
               tcAPIException tcAE = new tcAPIException();
               tcAE.SetErrorCode(maoErrors[0].isCode);
               tcAE.SetMessage(maoErrors[0].isDescription);
               tcAE.setSeverity(maoErrors[0].isSeverity);
               throw tcAE;
            }
            if (maoRejections.length > 0)
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "maoRejections:" + maoRejections[0].isDescription));
               tcAPIException tcAE = new tcAPIException();
               tcAE.SetErrorCode(maoRejections[0].isCode);
               tcAE.SetMessage(maoRejections[0].isDescription);
               tcAE.setSeverity(maoRejections[0].isSeverity);
               throw tcAE;
            }

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Error while provisioning object to an Organization"));
            throw new tcAPIException("Error while provisioning object to an Organization");
         }

         maqObject.removeErrorReceiver(this);
         ResourceData resData = new ResourceData();
         // The organization instance key is read from the oio_key column but stored with
         // setOiuKey.
         resData.setObiKey(new Long(maqObject.getLong("obi_key")).toString());
         resData.setOiuKey(new Long(maqObject.getLong("oio_key")).toString());
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/provisionResource"));
         return resData;
      }
      catch (tcDataSetException ex)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", "Error while provisioning object to an Organization"));
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/provisionResource", ex.getMessage()), ex);
         throw new tcAPIException("Error while provisioning object to an Organization");
      }
   }

   /**
    * Never returns false. Every failed rule throws, and the exception message names the rule that
    * failed.
    */
   public boolean canResourceBeProvisioned(long actKey, long objKey)
           throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned"));
      tcDataSet ACPdb = new tcDataSet();
      tcDataSet ACTdb = new tcDataSet();
      tcDataSet OBJdb = new tcDataSet();
      try
      {
         String queryString = "select act_key, act_name from act where act_key=" + actKey;
         ACTdb.setQuery(getDataBase(), queryString);
         ACTdb.executeQuery();
         // Exactly one row is required; zero rows means the organization is missing.
         if (ACTdb.getRowCount() != 1)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Organization not found in the database"));
            throw new tcOrganizationNotFoundException();
         }
         queryString = "select obj_key, obj_name, obj_allow_multiple, obj_allowall from obj where obj_key=" + objKey;
         OBJdb.setQuery(getDataBase(), queryString);
         OBJdb.executeQuery();
         if (OBJdb.getRowCount() != 1)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Object not found"));
            throw new tcObjectNotFoundException();
         }
         // When obj_allowall is not "1", the object must be explicitly assigned to this
         // organization in acp.
         if (!(OBJdb.getString("obj_allowall").equals("1")))
         {
            ACPdb = new tcDataSet();
            queryString = "select obj_key from acp where act_key=" + actKey + " and obj_key=" + objKey;
            ACPdb.setQuery(getDataBase(), queryString);
            ACPdb.executeQuery();
            if (ACPdb.getRowCount() != 1)
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Not Allowed For Organization"));
               throw new tcAPIException("Not Allowed For Organization");
            }
         }
         // Collects the object keys of every instance of this organization whose status is not
         // 'Revoked'. They are stored as strings, so the checks below compare them with
         // Long.toString values.
         queryString = "select oio.oio_key, obi.obj_key from oio oio, obi obi, ost ost where oio.ost_key=ost.ost_key and oio.obi_key=obi.obi_key and ost.ost_status != 'Revoked' and oio.act_key=" + actKey;
         ACPdb.setQuery(getDataBase(), queryString);
         ACPdb.executeQuery();
         HashSet orgDataObjects = new HashSet();
         for (int i = 0; i < ACPdb.getRowCount(); i++)
         {
            ACPdb.goToRow(i);
            orgDataObjects.add(ACPdb.getString("obj_key"));
         }
         // Without allow-multiple, one non-revoked instance of the same object already blocks
         // provisioning.
         if (!(OBJdb.getString("obj_allow_multiple").equals("1")))
            if (orgDataObjects.contains(Long.toString(objKey)))
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Multiple Instances Not Allowed"));
               throw new tcAPIException("Multiple Instances Not Allowed");
            }
         tcDataSet DEPdb = new tcDataSet();
         // Lists the parent objects that this object depends on. Every parent must already be
         // provisioned to the organization.
         queryString = "select obd.obd_parent_key, obj.obj_name from obd obd, obj obj where obd.obd_parent_key=obj.obj_key and obd.obd_child_key=" + objKey;
         DEPdb.setQuery(getDataBase(), queryString);
         DEPdb.executeQuery();
         boolean firstItem = true;
         HashSet cachedObjects = new HashSet();
         StringBuffer objectNames = new StringBuffer();
         // Parents that are already provisioned are skipped. The names of the missing ones are
         // joined with commas, for example "A,B".
         for (int j = 0; j < DEPdb.getRowCount(); j++)
         {
            DEPdb.goToRow(j);
            String parentKey = DEPdb.getString("obd_parent_key");
            if (orgDataObjects.contains(parentKey))
               continue;
            cachedObjects.add(parentKey);
            String objectName = DEPdb.getString("obj_name");
            if (firstItem == true)
               firstItem = false;
            else
               objectNames.append(",");
            objectNames.append(objectName);
         }
         // firstItem is still true only when no parent was missing.
         if (firstItem == false)
         {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Required Resources Not Provisioned:" + objectNames.toString()));
            throw new tcAPIException("Required Resources Not Provisioned:" + objectNames.toString());
         }
         logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned"));
         return true;
      }
      catch (tcDataSetException ex)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", "Error occurred while determining if organization can be provisioned"));
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/canResourceBeProvisioned", ex.getMessage()), ex);
         throw new tcAPIException("Error occurred while determining if organization can be provisioned");
      }
   }

   /**
    * Primary look-up function. This function returns the encoded values for a decoded value
    * for a given keyfield in the system
    *
    * @param decodedValue   for which the encoded value is required; '*' acts as a wildcard.
    * @param lookupTypeName Identifier by which the keyfield is identified in the system.
    * @return tcMetaDataSet Encoded values matching the decoded value.
    */
   public tcResultSet getEncodedValue(String decodedValue, String lookupTypeName)
           throws tcAPIException
   {
      return (new tcMetaDataSet(getEncodedValueData(decodedValue, lookupTypeName), getDataBase()));
   }

   /**
    * Matching is case-insensitive on both the lookup type name and the decoded value. Single
    * quotes are doubled so each value stays inside its SQL literal; for example O'Neil becomes
    * O''Neil.
    */
   private tcDataSetData getEncodedValueData(String decodedValue, String lookupTypeName)
           throws tcAPIException
   {
      tcDataSet lookupDetailRS = new tcDataSet();
      tcDataSet returnDataSetRS = null;
      String query = "";

      boolean likeQuery = false;

      try
      {
         //The following query is to check if the LookupTypeName given by the user is a valid one
         query = "select lku2.lku_lookup_key from lku lku2 " +
                 "where lower(lku2.lku_type_string_key)='" +
                 lookupTypeName.toLowerCase().replace("'", "''") + "'";
         lookupDetailRS.setQuery(getDataBase(), query);
         lookupDetailRS.executeQuery();
         // A lookup key of 0 in the first row is treated as an unknown lookup type name.
         if (lookupDetailRS.getLong(0) == 0)
            throw new tcAPIException("Lookup Code not present");
      }
      catch (tcDataSetException ex)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", "Error occurred while executing query to get encoded lookup values."));
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", ex.getMessage()), ex);
         throw new tcAPIException("Error occurred while executing query to get encoded value");
      }

      returnDataSetRS = new tcDataSet();

      // Check if the decodedValue string contains '*'. If yes, then decodedValue will be
      // a wildcard pattern and it will require a LIKE query.
      if (decodedValue.indexOf("*") != -1)
      {
         decodedValue = decodedValue.replace('*', '%');
         likeQuery = true;
      }

      if (likeQuery == false)
      {
         // An exact match against the lower-cased decoded value. Because the lookup type name can
         // be an alias, the subquery may resolve to several lookup types, and distinct drops
         // duplicate encoded values.
         query = "SELECT distinct lkv.lkv_encoded " +
                 "FROM lkv, lku " +
                 "WHERE UPPER (lku.lku_type_string_key) in " +
                 // If lookupTypeName is alias, then for a single alias we can have
                 // more than one lookup keys.
                 "(select UPPER(lku1.lku_type_string_key) " +
                 "from lku lku1 " +
                 "where lku1.lku_key in (select lku2.lku_lookup_key " +
                 "from lku lku2 " +
                 "where lower(lku2.lku_type_string_key)='" +
                 lookupTypeName.toLowerCase().replace("'", "''") + "')) " +
                 "AND LOWER(lkv.lkv_decoded) = '" +
                 decodedValue.toLowerCase().replace("'", "''") + "' and lku.lku_key=lkv.lku_key";
      }
      else
      {
         // Same query, but with LIKE so the '%' characters produced from '*' act as wildcards.
         query = "SELECT distinct lkv.lkv_encoded " +
                 "FROM lkv, lku " +
                 "WHERE UPPER (lku.lku_type_string_key) in " +
                 // If lookupTypeName is alias, then for a single alias we can have
                 // more than one lookup keys.
                 "(select UPPER(lku1.lku_type_string_key) " +
                 "from lku lku1 " +
                 "where lku1.lku_key in (select lku2.lku_lookup_key " +
                 "from lku lku2 " +
                 "where lower(lku2.lku_type_string_key)='" +
                 lookupTypeName.toLowerCase().replace("'", "''") + "')) " +
                 "AND LOWER(lkv.lkv_decoded) like '" +
                 decodedValue.toLowerCase().replace("'", "''") + "' and lku.lku_key=lkv.lku_key";
      }
      try
      {
         returnDataSetRS.setQuery(getDataBase(), query);
         returnDataSetRS.executeQuery();
      }
      catch (tcDataSetException ex)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", "Error occurred while executing query to get available objects for the user."));
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData", ex.getMessage()), ex);
         throw new tcAPIException("Error occurred while executing query to get available objects for the user.");
      }
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getEncodedValueData"));
      return returnDataSetRS.getDataSetData();
   }

   /**
    * Returns the values in the same order as keys. A key absent from the map gives null at that
    * position.
    */
   private String[] getVlauesFromKeySet(String[] keys, Hashtable keyValueMap)
   {
      String values[] = new String[keys.length];
      for (int i = 0; i < keys.length; i++)
         values[i] = ((String) keyValueMap.get(keys[i]));
      return values;
   }

   /**
    * Treats the array as a big-endian unsigned number and adds one, carrying into the next byte
    * for as long as a byte wraps. For example, {0x01, 0xFF} becomes {0x02, 0x00}.
    */
   private void increaseRowVer(byte[] array)
   {
      boolean valueChanged = addOne(array, 0);
      for (int counter = 1; valueChanged == true; counter++)
         valueChanged = addOne(array, counter);
   }

   /**
    * indexFromEnd 0 is the last byte. Returns true when the byte wrapped from 0xFF to 0x00,
    * meaning a carry is needed into the next byte toward the front.
    */
   private boolean addOne(byte[] array, int indexFromEnd)
   {
      int index = array.length - indexFromEnd - 1;
      if (array[index] == (byte) 0xFF)
      {
         array[index] = (byte) 0x00;
         return true;
      }
      else
      {
         array[index] = (byte) (array[index] + 1);
         return false;
      }
   }
}
