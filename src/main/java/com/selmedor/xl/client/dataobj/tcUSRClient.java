/*
 * Client for a server tcUSR object, plus static helpers that query a tcDataProvider directly.
 * Instances bind and initialize with a user name and password bytes, and delete also adjusts the
 * attached dataset. On the static side, getMemberOf collects a user's direct groups from usg and
 * walks gpg for inherited ones. getMemberOfList joins their keys, and getAdminOfListQuery wraps
 * that list in an aad query. isPasswordExpired and isChallengeQuestionSet are independent
 * single-query checks on usr and pcq.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.interfaces.tcUSR;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.rmi.RemoteException;
import java.sql.Date;
import java.util.HashSet;
import java.util.Iterator;

public class tcUSRClient extends tcTableDataObjClient
{
   protected tcUSR ioServerUSR;
   private static Logger logger = Logger.getLogger("Xellerate.JavaClient");


   protected tcUSRClient(tcDataSet iDataSet)
   {
      super(iDataSet);
   }

   /**
    * Delegates with an empty password array, so initialize always gets a non-null array.
    */
   public tcUSRClient(tcDataSet iDataSet, String iUser)
   {
      this(iDataSet, iUser, new byte[0]);
   }

   public tcUSRClient(tcDataSet iDataSet, String iUser, byte iPassword[])
   {
      super(iDataSet);
      setInterface((tcUSR)bindToServer());

      if (iUser == null)
      {
         iUser = "";
      }

      if (iPassword == null)
      {
         iPassword = new byte[0];
      }

      try
      {
         ioServerUSR.initialize(iUser, iPassword);
      }
      catch (RemoteException re)
      {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRClient/tcUSRClient", re.getMessage()),re);
      }
   }

   protected void setInterface(tcUSR iInterface)
   {
      ioServerUSR = iInterface;

      super.setInterface(ioServerUSR);
   }

   public boolean delete()
   {
      try
      {
         // The dataset is touched only when the server reports a deletion and a dataset is
         // attached; otherwise deleted is returned unchanged.
         boolean deleted = ioServerDataObject.delete();
         if (deleted && ioDataSet != null)
         {
            extractDataSet(ioDataSet);
            try
            {
               // Clears row flags 2 and 4 and marks the dataset as not empty after the refresh; a
               // failure here is logged but deleted is still returned.
               ioDataSet.removeRowFlag(2);
               ioDataSet.removeRowFlag(4);
               ioDataSet.getDataSetData().ibEmpty = false;
            }
            catch (Exception e)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRClient/delete", e.getMessage()), e);
            }
         }

         return deleted;

      }
      catch (RemoteException re)
      {
          // A RemoteException from the server delete falls through to return false, the same
          // result as a refused delete.
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRClient/delete", re.getMessage()), re);
      }

      return false;
   }

   /*
    * Give a dataset out of ugp_key and ugp_name containing all the groups
    * for which a user belongs.
    */
   public static tcDataSet getMemberOf(
                                           tcDataProvider iDataProvider,
                                           String usrKey)

   {
      // Any exception in the lookup, including a failed query, is logged and yields null instead
      // of a partial dataset.
      try
      {

           //A list of ugp_keys of all the groups
           //that the passed user is a member of.
           HashSet ugpKeyList = new HashSet();
           
           // oDataSet holds the direct memberships first and then accumulates inherited groups
           // appended below.
           tcDataSet oDataSet = new tcDataSet();

           //Get the groups for which a usr belongs to
           String groupQuery =
                "select ugp.ugp_key, ugp.ugp_name "
                  + "from "
                  + "ugp ugp, usg usg "
                  + "where ugp.ugp_key=usg.ugp_key "
                  ;

           //A key that is not numeric is treated like a missing one,
           //so it never gets into the SQL text
           if (usrKey==null || usrKey.trim().equals("") || !usrKey.trim().matches("-?\\d+"))
           {
               // The always-false condition still executes the query, so callers get an executed
               // dataset with no rows instead of null.
               groupQuery+="and 1=2";
               oDataSet.setQuery(iDataProvider, groupQuery);
               oDataSet.executeQuery();
               return oDataSet;
           }

           // Only keys that passed the numeric check reach this concatenation.
           groupQuery+=
                  "and usg.usr_key="+usrKey;

           oDataSet.setQuery(iDataProvider, groupQuery);
           oDataSet.executeQuery();
           // Seeds ugpKeyList with every direct group so the walk below can tell which keys are
           // already known.
           for (int i=0; i<oDataSet.getRowCount(); i++)
           {
                oDataSet.goToRow(i);
                ugpKeyList.add(oDataSet.getString("ugp_key"));
           }

           //Now get all the parent groups
           HashSet newKeys = (HashSet)ugpKeyList.clone();
           // Each pass queries groups linked through gpg to the keys found in the previous pass,
           // and the loop stops once a pass adds no unseen key. ugpKeyList only grows and a key
           // enters newKeys at most once, so the walk still ends when gpg links form a cycle.
           while (!newKeys.isEmpty())
           {
             StringBuffer nestedGroupQuery = new StringBuffer();
             nestedGroupQuery.append("select distinct ugp.ugp_key, ugp.ugp_name from ");
             nestedGroupQuery.append(
                 "ugp ugp, gpg gpg ");
             nestedGroupQuery.append(
                 "where ugp.ugp_key = gpg.ugp_key and gpg.gpg_ugp_key in (");
             // x only marks that the first key has been written, so commas fall between keys; for
             // newKeys {3, 7} the clause ends as "in (3, 7)" in the set's iteration order.
             int x=0;
             for (Iterator iter = newKeys.iterator();iter.hasNext() ;)
             {
                 String data= (String) iter.next();
                 if (x>0)
                 {
                     nestedGroupQuery.append(", ");
                 }
                 else
                 {
                     x++;
                 }
                 nestedGroupQuery.append(data);
             }

             nestedGroupQuery.append(")");
             //Reset newKeys
             newKeys = new HashSet();

             tcDataSet oNestedDataSet = new tcDataSet();
             oNestedDataSet.setQuery(iDataProvider, nestedGroupQuery.toString());
             oNestedDataSet.executeQuery();
             for (int i=0; i<oNestedDataSet.getRowCount(); i++)
             {
               oNestedDataSet.goToRow(i);
               String newKey = oNestedDataSet.getString("ugp_key");
               // Keys already collected, whether direct or from an earlier pass, are skipped,
               // which keeps each group to one row.
               if (!(ugpKeyList.contains(newKey)))
               {
                 if (oDataSet.getRowCount()>0)
                 {
                     oDataSet.insertRow();
                 }
                 else //create the dataset layout
                 {
                     oDataSet.insertRow();
                     oDataSet.deleteRow();
                 }
                 // Writes into the row just inserted, so each new group becomes one row with its
                 // key and name.
                 oDataSet.setString("ugp_key", newKey);
                 oDataSet.setString("ugp_name", oNestedDataSet.getString("ugp_name"));
                 // Adding to both sets marks the key as seen and queues it for the next pass's
                 // lookup.
                 ugpKeyList.add(newKey);
                 newKeys.add(newKey);
               }
             }

           }

           // Inherited rows were appended after the direct ones, so this sort places both kinds in
           // one ordering by ugp_key.
           oDataSet.sort("ugp_key", true);

           return oDataSet;
      }
     catch (Exception e)
     {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRClient/getMemberOf", e.getMessage()), e);
        return null;
     }  
   }

   public static String getMemberOfList(
                                           tcDataProvider iDataProvider,
                                           String usrKey)
   {
      try
      {
         // If getMemberOf returns null, the first getRowCount call throws and the catch below
         // returns an empty string.
         tcDataSet oDataSet = getMemberOf(iDataProvider, usrKey);
         StringBuffer sb = new StringBuffer();
         for (int i=0; i<oDataSet.getRowCount(); i++)
         {
             oDataSet.goToRow(i);
             if (i>0)
             {
                 sb.append(", ");
             }
             // Rows are joined with ", " and no trailing separator; two rows give "a, b", where
             // each part is getSqlText of that row's ugp_key.
             sb.append(oDataSet.getSqlText("ugp_key"));
         }

         return sb.toString();
      }
      catch (Exception e)
      {
         logger.error("Error retrieving group members");
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRClient/getMemberOfList", e.getMessage()), e);
         return "";
      }
   }

   public static String getAdminOfListQuery(
                                          tcDataProvider iDataProvider,
                                          String usrKey)
   {
      try
      {
         String memberOfList = getMemberOfList(iDataProvider, usrKey);

         // A user with no groups gets null rather than a query ending in "in ()".
         if (memberOfList == null || memberOfList.trim().equals(""))
         {
            return null;
         }
         StringBuffer sb = new StringBuffer();
         // For a member list "3, 7" the result is select distinct act_key from aad where ugp_key
         // in (3, 7).
         sb.append("select distinct act_key from aad where ugp_key in (");
         sb.append(memberOfList);
         sb.append(")");

         return sb.toString();

      }
      catch (Exception e)
      {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcUSRClient/getAdminOfListQuery", e.getMessage()), e);
          return null;
      }
   }

   public static boolean isPasswordExpired(tcDataProvider iDataProvider, long iUsrKey)
                            throws tcDataSetException, tcClientDataAccessException
   {
      tcDataSet oDataSet = null;
      String query = null;
      Date curDate = null;
      Date expDate = null;

      // iUsrKey is a long, so the concatenation adds only an optional minus sign and digits.
      query = "select usr_pwd_expire_date from usr where usr_key="+iUsrKey;
      oDataSet = new tcDataSet();
      oDataSet.setQuery(iDataProvider, query);
      oDataSet.executeQuery();

      // A null expiry date is treated as never expiring.
      if (oDataSet.isNull("usr_pwd_expire_date"))
         return false;
      else
      {
         expDate = oDataSet.getDate("usr_pwd_expire_date");
         // Uses server time rather than the local clock; the password counts as expired only when
         // the server moment is strictly after expDate, so an exact match returns false.
         curDate = new Date(iDataProvider.getServerTime());
         if (curDate.compareTo(expDate) > 0)
             return true;
         else
             return false;
      }
   }
   public static boolean isChallengeQuestionSet(tcDataProvider iDataProvider, long iUsrKey)
                            throws tcDataSetException
   {
      tcDataSet oDataSet = null;
      String query = null;

      query = "select pcq.pcq_key"
            + " from pcq pcq, usr usr"
            + " where pcq.usr_key=usr.usr_key and usr.usr_key="+iUsrKey;
      oDataSet = new tcDataSet();
      oDataSet.setQuery(iDataProvider, query);
      oDataSet.executeQuery();

      // Any pcq row for the user counts as set; the number of rows does not matter.
      if (oDataSet.isEmpty())
         return false;
      else
          return true;
   }

}
