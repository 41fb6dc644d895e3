package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcInvalidQuestionException;
import Thor.API.Exceptions.tcNumberOfChallengesMismatchException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import java.util.Map;
import javax.ejb.SessionBean;

/**
 * Session bean for user operations. Public methods wrap data-set results in tcMetaDataSet, and
 * database failures are logged and rethrown as tcAPIException.
 */
public class tcUserOperationsBean
   extends tcBaseUtility
   implements SessionBean, tcUserOperationsIntf
{

   private static Logger AccountMgmtLogger =
                         Logger.getLogger("Xellerate.AccountManagement");
   // implementation of disableAppForUser(long, long)
   public void disableAppForUser(long usrKey,long obiKey)
        throws tcObjectNotFoundException,
               tcUserNotFoundException,
               tcAPIException
   {
      AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/disableAppForUser"));
      tcDataSet ds = new tcDataSet();
      String queryStr = null;
      try
      {
         // First check if the user exists
         queryStr = "select usr_key from usr where usr_key = " + usrKey
                    + " and usr_status != 'Deleted'";
         ds.setQuery(getDataBase(), queryStr);
         ds.executeQuery();
         // A user whose status is Deleted is treated as not existing.
         if(ds.getRowCount() == 0)
         {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",
            "User with key '" + usrKey + "' does not exist."));
            throw new tcUserNotFoundException("User with key '" + usrKey +
                                              "' does not exist.");
         }
         queryStr = "select oiu_key, oiu_rowver from oiu where oiu_key="+ obiKey;
         ds.setQuery(getDataBase(), queryStr);
         ds.executeQuery();
         if(ds.getRowCount() == 0)
         {
            AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",
            "Object instance for user with key '"+ obiKey + "' does not exist."));
            throw new tcObjectNotFoundException("Object instance for user with key '"+ obiKey + "' does not exist.");
         }
         final tcError[] maoErrors;
         final tcError[] maoRejections;

         // ds now holds the oiu row from the second query. Its row version is passed along with
         // the key.
         tcOIU oiu = new tcOIU(this,ds.getString("oiu_key"),ds.getByteArray("oiu_rowver"));
         // Errors left from an earlier call are cleared before this bean is registered to receive
         // the instance's errors.
         clearErrors();
         oiu.addErrorReceiver(this);
         if (!oiu.disableObjectInstance())
         {
            maoErrors=oiu.getErrors();
            maoRejections=oiu.getRejections();
            oiu.removeErrorReceiver(this);
            // Errors take precedence over rejections, and only the first entry of each is
            // reported.
            if (maoErrors.length>0)
            {
               AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",
               "maoErrors:"+maoErrors[0].isDescription));
               final tcAPIException api;
               api=new tcAPIException();
               api.SetErrorCode(maoErrors[0].isCode);
               api.SetMessage(maoErrors[0].isDescription);
               api.setSeverity(maoErrors[0].isSeverity);
               throw api;
            }
            if (maoRejections.length>0)
            {
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",
               "maoRejections:"+ maoRejections[0].isDescription));

               final tcAPIException api;
               api=new tcAPIException();
               api.SetErrorCode(maoRejections[0].isCode);
               api.SetMessage(maoRejections[0].isDescription);
               api.setSeverity(maoRejections[0].isSeverity);

               throw api;
            }
				// A failed disable that reported neither errors nor rejections still raises a
				// generic exception.
				AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",
               "Error occurred while disabling object instance for user."));
            throw new tcAPIException("Error occurred while disabling object instance for user.");
         }
         oiu.removeErrorReceiver(this);
      }
      catch (tcDataSetException dse)
      {
         AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",
         "Error occurred while disabling object instance for user."));
         AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppForUser",dse.getMessage()),dse);
         throw new tcAPIException("Error occurred while disabling object instance for user.");
      }
      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/disableAppForUser"));
   }

   // implementation of disableAppsForUser(long, long[])
   public void disableAppsForUser(long usrKey, long[] obiKeys)
        throws tcObjectNotFoundException,
               tcUserNotFoundException,
               tcAPIException,
               tcBulkException
   {
      AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/disableAppsForUser"));
      StringBuffer query = new StringBuffer();
      tcDataSet usrTableDS = new tcDataSet();
      StringBuffer objKeyList= new StringBuffer();

      try
      {
         //query to check existance of user with given usrKey
         query.append( "select usr_key from usr where usr_key = " );
         query.append( usrKey );
         query.append( " and usr_status != 'Deleted'" );
         usrTableDS.setQuery(getDataBase(), query.toString() );
         usrTableDS.executeQuery();

         if ( usrTableDS.getRowCount() == 0 )
         {
        	 AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",
               "User with key '" + usrKey + "' does not exist."));
            throw new tcUserNotFoundException( "User with key '"
                    + usrKey + "' does not exist." );
         }

         // An empty array is rejected before the IN list is built, since obiKeys[0] is read next
         // and "in()" would not form a valid list.
         if (obiKeys.length == 0)
         {
        	 AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser","nothing to disable"));
            throw new tcObjectNotFoundException("nothing to disable");
         }

         // This builds a comma-separated key list, for example {4, 9, 12} gives "4, 9, 12".
         objKeyList.append(obiKeys[0]);
         for ( int i = 1; i < obiKeys.length; i++)
         {
            objKeyList.append(", ");
            objKeyList.append(obiKeys[i]);
         }

         // The same buffer is reused for the object-instance query.
         query.delete( 0, query.length() );
         query.append( "select oiu_key, oiu_rowver from oiu "
                         + "where oiu_key in(" );
         query.append(objKeyList);
         query.append(")");

         //query to check existance of obiKeys[]
         usrTableDS.setQuery(getDataBase(), query.toString() );
         usrTableDS.executeQuery();

         // The IN list returns one row per distinct existing key. A key listed twice in obiKeys
         // also makes the counts differ and is reported as not found.
         if (usrTableDS.getRowCount() != obiKeys.length)
         {
        	 AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser","one or more object instance key does not exist."));
            throw new tcObjectNotFoundException("one or more object instance key does not exist.");
         }
      }
      catch (tcDataSetException ee)
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",
         "Error occurred while getting user information."));
         AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",ee.getMessage()),ee);
         throw new tcAPIException("Error occurred while getting user information.");
      }


      // These tables are keyed by oiu_key and hold entries only for instances that failed.
      // Hashtable refuses null values, so a missing code is stored as "". Severity is filled only
      // when an error or rejection supplied one.
      Hashtable excptn = new Hashtable();
      Hashtable code = new Hashtable();
      Hashtable sevrty = new Hashtable();

      tcError[] maoErrors;
      tcError[] maoRejections;
      // A failure on one instance is recorded and the loop goes on. All failures are reported
      // together after every instance has been tried.
      for ( int i = 0; i < obiKeys.length; i++)
      {
         String currentObjKey = null;
         try{
            // Row i is whatever the IN query returned in position i, not necessarily obiKeys[i].
            // The key used for reporting is therefore read from the row itself.
            usrTableDS.goToRow(i);
            currentObjKey = usrTableDS.getString("oiu_key");
            tcOIU oiu = new tcOIU(this, currentObjKey, usrTableDS.getByteArray("oiu_rowver"));
            clearErrors();
            oiu.addErrorReceiver(this);
            if (!oiu.disableObjectInstance())
            {
               maoErrors=oiu.getErrors();
               maoRejections=oiu.getRejections();
               oiu.removeErrorReceiver(this);
               if (maoErrors.length>0)
               {
            	   AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",
                  "maoErrors:"+maoErrors[0].isDescription));
                  code.put(currentObjKey, maoErrors[0].isCode);
                  excptn.put(currentObjKey, maoErrors[0].isDescription);
                  sevrty.put(currentObjKey, maoErrors[0].isSeverity);
               }else if (maoRejections.length>0)
               {
                  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",
                  "maoRejections:"+ maoRejections[0].isDescription));
                  code.put(currentObjKey, maoRejections[0].isCode);
                  excptn.put(currentObjKey, maoRejections[0].isDescription);
                  sevrty.put(currentObjKey, maoRejections[0].isSeverity);
               }
               else
               {
            	   AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",
                  "Error occurred while disabling object instance for user."));
                  code.put(currentObjKey, "");
                  excptn.put(currentObjKey, "Error occurred while disabling object instance for user.");
               }
            }
            oiu.removeErrorReceiver(this);
         }
         catch (tcDataSetException ee)
         {
            // A null key means the failure came before oiu_key was read. The entry is stored as
            // "unknown[i]", for example "unknown[2]", so it still counts toward the bulk
            // exception.
            if ( currentObjKey != null )
            {
               AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",ee.getMessage()),ee);
               code.put(currentObjKey, "");
               excptn.put(currentObjKey, ee.toString());
            }
            else
            {
               AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser","unknown[" + i + "]"));
               AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",ee.getMessage()),ee);
               code.put( "unknown[" + i + "]", "");
               excptn.put( "unknown[" + i + "]", ee.toString());
            }

         }
      }

      if ( excptn.size() > 0)
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/disableAppsForUser",
         "Error occurred while disabling one or more object instance."));
         // Hashtable key order is unspecified. The description, code and severity arrays line up
         // only because all of them are built from this same objectKeys array.
         String[] objectKeys = (String[])(excptn.keySet().toArray(new String[0]));
         String tempDescription[] = getVlauesFromKeySet(objectKeys, excptn);
         // When the first failure has a description, it becomes the bulk exception message.
         // Otherwise a generic message is used.
         if ((tempDescription[0] != null) && (tempDescription[0] != "")){
        	 throw new tcBulkException(tempDescription[0] , objectKeys,  tempDescription,
            		 getVlauesFromKeySet(objectKeys, code),
            		 getVlauesFromKeySet(objectKeys, sevrty));
         }
         else{
           throw new tcBulkException(
                 "Error occurred while disabling one or more object instance."
                 , objectKeys,  getVlauesFromKeySet(objectKeys, excptn), getVlauesFromKeySet(objectKeys, code), getVlauesFromKeySet(objectKeys, sevrty) );
         }
      }
      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/disableAppsForUser"));
   }

   // implementation of getMenuListForSelf()
   public tcResultSet getMenuListForSelf()
       throws tcAPIException
   {
     return (new tcMetaDataSet( getMenuListForSelfData(), getDataBase() ));
   }

   private tcDataSetData getMenuListForSelfData()
       throws tcAPIException
   {
      AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getMenuListForSelfData"));
      try
      {
         // The logged-in user is read from the database session as a key string. A parse failure
         // is caught below, and so is a user-not-found from getMenuListData. Every failure here
         // surfaces as tcAPIException.
         String usrKey = getDataBase().getUser();
         AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getMenuListForSelfData"));
         return (getMenuListData( Long.parseLong( usrKey ) ));
      }
      catch (Exception e)
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getMenuListForSelfData",
            "Error occurred while retrieving menu list for logged in user"));
          AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getMenuListForSelfData",e.getMessage()),e);
          throw new tcAPIException("Error occurred while retrieving menu list for logged in user");
      }
   }
   // implementation of getMenuList(long)
   public tcResultSet getMenuList(long usrKey)
       throws tcUserNotFoundException,
              tcAPIException
   {
      return (new tcMetaDataSet( getMenuListData(usrKey), getDataBase() ));
   }

   private tcDataSetData getMenuListData(long usrKey)
       throws tcUserNotFoundException,
              tcAPIException
   {
	   AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/getMenuListData"));
      tcDataSet menuListDS;
      // First check if the user exists
      if (!tcUSR.isUserKeyValid( getDataBase(),  usrKey))
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getMenuListData",
         "User with key '" + usrKey + "' does not exist"));
         throw new tcUserNotFoundException( "User with key '" + usrKey + "' does not exist");
      }
      else
      {
         menuListDS = tcUSR.getMenuList(getDataBase(), usrKey);
         // A null menu data set from tcUSR is treated as a retrieval failure rather than as an
         // empty menu.
         if ( menuListDS == null )
         {
        	 AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/getMenuListData",
            "Error occurred while retrieving menu list for user with key '" + usrKey + "'"));
            throw new tcAPIException( "Error occurred while retrieving menu list for user with key '" + usrKey + "'");
         }
      }
      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/getMenuListData"));
      return (menuListDS.getDataSetData());
   }

   /**
    * The attribute map is converted to a tcMapping array and back to a Map inside the private
    * overload.
    */
   public tcResultSet findAllUsers(java.util.Map userAttributes)
       throws tcAPIException
   {
      return ((new tcMetaDataSet(findAllUsers(getMapping(userAttributes)), getDataBase())));
   }

   /**
    * The filter keys "Objects.Name" and "Groups.Group Name" add joins. All other entries are
    * passed to the data set as usr filters.
    */
   private tcDataSetData findAllUsers(tcMapping userAttributes[])
       throws tcAPIException
   {
	   AccountMgmtLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcUserOperationsBean/findAllUsers"));
      String query;
      tcDataSet usrTableDS = new tcDataSet();
      String availCols;
      Map mapUserAttributes = getMap(userAttributes);
      String obj = null;
      String grp = null;
      try
      {
         availCols = usrTableDS.getColumnNames(getDataBase(), "usr");
      }
      catch (tcDataSetException usrTblEx)
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers","Error occurred while getting user defined columns."));
         AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers",usrTblEx.getMessage()),usrTblEx);
         throw new tcAPIException("Error occurred while getting user defined columns.");
      }
      catch (Exception ex)
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers","Error occurred while setting Users.Key."));
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers",ex.getMessage()),ex);
          throw new tcAPIException("Error occurred while setting Users.Key.");
      }
      boolean bObjectAttribute = false;
      boolean bGroupAttribute = false;
      String gpList = null;
      try
      {
         if(mapUserAttributes.containsKey("Objects.Name"))
         {
            //set the flag
            bObjectAttribute = true;
            AccountMgmtLogger.debug("Object Name is specified");
            String ObjVal = (String)mapUserAttributes.get("Objects.Name");
            //remove it from the map since this attrubite doesn't exist in the usr table
            mapUserAttributes.remove("Objects.Name");
            //store it for later use
            obj = ObjVal;
         }
         if(mapUserAttributes.containsKey("Groups.Group Name"))
         {
            //set the flag
            bGroupAttribute = true;
            AccountMgmtLogger.debug("Group Name is specified");
            gpList = getSubGroupList(grp,mapUserAttributes);
         }//end of if

      }
      catch (Exception excp)
      {
		  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers","Error occurred while finding users."));
		  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers",excp.getMessage()),excp);
          throw new tcAPIException("Error occurred while finding users.");
      }
      // The hint is added unless DB.Skip.Oracle.Hints is set to something other than "false". The
      // default of "false" means the hint is included.
      String skiphint = ConfigurationClient.getConfigurationClient().getString("DB.Skip.Oracle.Hints", "false");
      StringBuffer sb = new StringBuffer(1024);
      sb.append("SELECT ");
      if((skiphint == null) || ((skiphint != null) && (skiphint.equalsIgnoreCase("false")))) {
		  sb.append("/*+ USE_HASH(ACT USR) */ ");
      }
      sb.append(" usr.usr_login, usr.usr_key, ");
      sb.append("usr.USR_LAST_NAME, ");
      sb.append("usr.USR_FIRST_NAME, usr.USR_MANAGER_KEY,mgr.usr_login as USERMANAGER, ");
      sb.append("mgr.USR_FIRST_NAME as USERMANAGERFIRSTNAME, ");
      sb.append("mgr.USR_LAST_NAME as USERMANAGERLASTNAME, ");
      sb.append("usr.USR_TYPE, usr.USR_CREATE, usr.USR_FSS, ");
      sb.append("usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, ");
      sb.append("usr.USR_STATUS, usr.USR_DISABLED, usr.USR_LOCKED, ");
      sb.append("usr.ACT_KEY, usr.usr_emp_type, act.act_name, usr.USR_EMAIL, ");
      sb.append("usr.USR_UPDATE_AD, usr.usr_start_date, usr.usr_end_date, ");
      sb.append("usr.usr_provisioning_date, usr.usr_deprovisioning_date, ");
      sb.append("usr.usr_provisioned_date, usr.usr_deprovisioned_date, ");
	  sb.append("usr.usr_middle_name, usr.USR_CHANGE_PWD_AT_NEXT_LOGON");
      // availCols is appended directly after the last fixed column with no separator. It must
      // therefore start with its own comma or be empty.
      sb.append(availCols);
      // Optional tables are added to the comma-joined FROM list before usr. Each one carries its
      // own trailing ", " so that the list ends cleanly at the join.
      sb.append(" FROM act act, ");
      if(bObjectAttribute)
      {
         sb.append("obj obj, obi obi, oiu oiu, ");
      }
      if(bGroupAttribute)
      {
         sb.append("ugp ugp, usg usg, ");
      }
      // The outer join keeps users who have no manager. Their mgr columns come back null.
      sb.append("usr usr left outer join usr mgr on ");
      sb.append("usr.usr_manager_key=mgr.usr_key where act.act_key=usr.act_key");
      if(bObjectAttribute)
      {
         sb.append(" and usr.usr_key=oiu.usr_key and obj.obj_key=obi.obj_key ");
         sb.append("and obi.obi_key=oiu.obi_key and ");
         // The object name is quote-escaped and compared with LIKE, so wildcard characters in it
         // act as patterns.
         sb.append("obj.obj_name like '"+StringUtil.escapeSingleQuoteForDBUse(obj)+"'");
      }
      if(bGroupAttribute)
      {
         sb.append(" and usr.usr_key=usg.usr_key and ugp.ugp_key=usg.ugp_key and ");
         sb.append(APIUtils.getInClause(gpList, "ugp.ugp_key", false));
      }
      query = sb.toString();
      try
      {
         usrTableDS.setQuery(getDataBase(), query, mapUserAttributes, true);
         usrTableDS.executeQuery();
         // The object and group joins give one row per matching instance or group membership, so a
         // user can appear several times. Sorting by key is what lets the loop below drop repeats
         // by comparing neighbours only.
         usrTableDS.sort("usr_key",true);
         // Duplicates can only arise when one of the extra joins was added.
         if(bObjectAttribute  || bGroupAttribute)
         {
       	  	AccountMgmtLogger.debug("Removing duplicates from the ResultSet");
            long currentUsrKey;
            long nextUsrKey;

            // Rows are sorted by usr_key, so duplicates sit next to each other. deleteRow removes
            // row j+1, the row last visited, and the next row moves up into j+1. That is why j
            // only advances when the keys differ, and why the bound is re-read each pass as the
            // count shrinks. For example, keys 3,3,3,5 become 3,5 after two deletions with j still
            // at 0.
            for(int j=0;j<usrTableDS.getRowCount()-1;)
            {
               usrTableDS.goToRow(j);
               currentUsrKey = usrTableDS.getLong("usr_key");
               usrTableDS.goToRow(j+1);
               nextUsrKey = usrTableDS.getLong("usr_key");
               if(currentUsrKey == nextUsrKey)
               {
			    usrTableDS.deleteRow();
               }
               else
               {
                  j++;
               }// end of if-else
            }// end of for
         }// end of if
      }// end of try
      catch(tcDataSetException dse)
      {
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers","Error occurred while executing query to get the user's profile."));
    	  AccountMgmtLogger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcUserOperationsBean/findAllUsers",dse.getMessage()),dse);
          throw new tcAPIException("Error occurred while executing query to get the user's profile.");
      }// end of catch
      AccountMgmtLogger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcUserOperationsBean/findAllUsers"));

      return (usrTableDS.getDataSetData());
   }

   public void setChallengeValuesForSelf(Map inMap)
           throws tcNumberOfChallengesMismatchException,
                                 tcAPIException,tcInvalidQuestionException
       {
	   setChallengeValuesForSelfData(getMapping(inMap));
   }
}
