package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcMemberGroupNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcGPG;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;
import javax.ejb.SessionBean;

public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, tcGroupOperationsIntf
{
   private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

   /**
    * Recursively collects groupKey and every group reachable from it through gpg rows, depth
    * first, with children visited in gpg_priority order. A key is added only if it is not already
    * present, so keys holds each group once, in first-visit order. A database error is logged and
    * swallowed, and the keys gathered so far stay in the vector.
    */
   private void getGroupKeys(String groupKey, Vector keys)
    {
        if (!keys.contains(groupKey))
            keys.add(groupKey);
        try
        {
            tcDataSet gpgDataSet = new tcDataSet();

            String query = "select gpg_ugp_key from gpg where ugp_key=" + groupKey + " order by gpg_priority";
            gpgDataSet.setQuery(getDataBase(), query);
            gpgDataSet.executeQuery();
            int rowCount = gpgDataSet.getRowCount();
            if (rowCount > 0)
            {
                for (int i = 0; i < rowCount; ++i)
                {
                    gpgDataSet.goToRow(i);
                    String gp = gpgDataSet.getSqlText("gpg_ugp_key");
                    // Recurses before the next sibling, so a child's whole subtree lands in keys
                    // ahead of that sibling.
                    getGroupKeys(gp, keys);
                }
            }
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getGroupKeys", e.getMessage()), e);
        }
    }

    public tcResultSet getMemberGroups(long key) throws tcAPIException, tcGroupNotFoundException
    {
        return new tcMetaDataSet(getMemberGroupsData(key), getDataBase());
    }

    /**
     * Direct member groups only, ordered by gpg_priority. An existing group with no members gives
     * an empty result, not an exception.
     */
    private tcDataSetData getMemberGroupsData(long key) throws tcAPIException, tcGroupNotFoundException
    {
      apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getMemberGroupsData"));

      try
      {
        tcDataSet dataSet = new tcDataSet();
        // The existence check comes first so that a missing group is told apart from a group
        // without members.
        String query = "select ugp_key from ugp where ugp_key=" + key;
        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();

        if(dataSet.getRowCount() == 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberGroupsData", "Group Not Found"));
          throw new tcGroupNotFoundException();
        }

        query = "select ugp.ugp_key, ugp.ugp_name, gpg.gpg_priority from ugp ugp, gpg gpg where ugp.ugp_key=gpg.gpg_ugp_key and gpg.ugp_key=" + key + " order by gpg.gpg_priority";

        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getMemberGroupsData"));
        return dataSet.getDataSetData();
      }
      catch (tcDataSetException e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberGroupsData", "Error occurred while getting member groups"));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberGroupsData", e.getMessage()), e);
        throw new tcAPIException("Error occurred while getting member groups");
      }
    }


    public tcResultSet getAllMemberGroups(long groupKey) throws tcAPIException, tcGroupNotFoundException
    {
        return new tcMetaDataSet(getAllMemberGroupsData(groupKey), getDataBase());
    }

    /**
     * Returns every group below groupKey at any depth, breadth first, with columns ugp_key and
     * ugp_name. An existing group without members gives an empty result.
     */
    public tcDataSetData getAllMemberGroupsData(long groupKey) throws tcAPIException, tcGroupNotFoundException
    {
      apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllMemberGroupsData"));

      tcDataSet dataSet = new tcDataSet();

      Vector parents = null;

      try
      {
        String query = "select ugp_key from ugp where ugp_key=" + groupKey;
        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();

        if(dataSet.getRowCount() == 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberGroupsData", "Group Not Found"));
          throw new tcGroupNotFoundException();
        }

        // Direct members only: gpg.ugp_key is the parent and gpg.gpg_ugp_key is the member. These
        // rows form the start of the result, and the loop below appends deeper levels to the same
        // data set.
        query = "select ugp.ugp_key, ugp.ugp_name from ugp ugp, gpg gpg where ugp.ugp_key=gpg.gpg_ugp_key and gpg.ugp_key=" + groupKey;

        tcDataSet ds = new tcDataSet();
        ds.setQuery(getDataBase(), query);
        ds.executeQuery();
        // toProcess holds the current level and visited holds every key already in the result.
        // Seeding both with the direct members keeps them from being appended twice and makes a
        // cycle end. The start group itself is not seeded, so a path leading back to it adds it to
        // the result.
        HashSet toProcess = new HashSet();
        HashSet visited = new HashSet();

        for (int i = 0; i < ds.getRowCount(); i++)
        {
          ds.goToRow(i);
          toProcess.add(ds.getString("ugp_key"));
          visited.add(ds.getString("ugp_key"));
        }

        // walk down the hierarchy level by level, appending each newly found subgroup
        while (!toProcess.isEmpty())
        {
         HashSet nextLevel = new HashSet();
         // Order within one level follows HashSet iteration and is not stable. Across levels,
         // nearer groups always come before deeper ones.
         for (Iterator i = toProcess.iterator(); i.hasNext();)
         {
            String gp = (String) i.next();
            query = "select ugp.ugp_key, ugp.ugp_name from ugp ugp, gpg gpg where ugp.ugp_key=gpg.gpg_ugp_key and gpg.ugp_key=" + gp;
            tcDataSet ds2 = new tcDataSet();
            ds2.setQuery(getDataBase(), query);
            ds2.executeQuery();

            int rowCount = ds2.getRowCount();
            for (int j = 0; j < rowCount; ++j)
            {
                 ds2.goToRow(j);
                 String ugpKey = ds2.getString("ugp_key");
                 if (!visited.contains(ugpKey))
                 {
                      // Both branches end on a freshly inserted row that the two setString calls
                      // below fill. When the first query returned nothing, a row is inserted and
                      // deleted first. Keep this sequence identical to the one in
                      // getAllParentGroups.
                      if (ds.getRowCount() > 0)
                      {
                        ds.insertRow();
                      }
                      else
                      {
                        ds.insertRow();
                        ds.deleteRow();
                      }
                      ds.setString("ugp_key", ugpKey);
                      ds.setString("ugp_name", ds2.getString("ugp_name"));
                      visited.add(ugpKey);
                      // Only keys not seen before go into the next level, so each group is
                      // expanded at most once.
                      nextLevel.add(ds2.getString("ugp_key"));
                 }
             }
          }
          // The loop ends when a level finds no unseen group.
          toProcess = (HashSet) nextLevel.clone();
         }
         apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllMemberGroupsData"));
         return ds.getDataSetData();
      }
      catch (Exception e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberGroupsData", "Error while finding subgroups"));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllMemberGroupsData", e.getMessage()), e);
        throw new tcAPIException("Error while finding subgroups");
      }
    }

    /**
     * Mirror of getAllMemberGroupsData that walks upward: the join is reversed, with
     * gpg.gpg_ugp_key as the child. Results run from nearest parents outward.
     */
    public tcResultSet getAllParentGroups(long groupKey) throws tcAPIException, tcGroupNotFoundException
    {
      apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getAllParentGroups"));

      tcDataSet dataset = new tcDataSet();
      Vector childs = null;

      try
      {
        String query = "select ugp_key from ugp where ugp_key=" + groupKey;
        dataset.setQuery(getDataBase(), query);
        dataset.executeQuery();

        if(dataset.getRowCount() == 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllParentGroups", "Group Not Found"));
          throw new tcGroupNotFoundException();
        }



        // Direct parents of groupKey are the first rows of the result.
        query = "select ugp.ugp_key, ugp.ugp_name from ugp ugp, gpg gpg where ugp.ugp_key=gpg.ugp_key and gpg.gpg_ugp_key=" + groupKey;
        tcDataSet ds = new tcDataSet();
        ds.setQuery(getDataBase(), query);
        ds.executeQuery();
        HashSet toProcess = new HashSet();
        HashSet visited = new HashSet();

        for (int i = 0; i < ds.getRowCount(); i++)
        {
          ds.goToRow(i);
          toProcess.add(ds.getString("ugp_key"));
          visited.add(ds.getString("ugp_key"));
        }

        // walk up the hierarchy level by level, appending each newly found parent
        while (!toProcess.isEmpty())
        {
         HashSet nextLevel = new HashSet();
         for (Iterator i = toProcess.iterator(); i.hasNext();)
         {
            String gp = (String) i.next();
            query = "select ugp.ugp_key, ugp_name from ugp ugp, gpg gpg where ugp.ugp_key=gpg.ugp_key and gpg.gpg_ugp_key=" + gp;
        
            tcDataSet ds2 = new tcDataSet();
            ds2.setQuery(getDataBase(), query);
            ds2.executeQuery();

            int rowCount = ds2.getRowCount();
            if (rowCount > 0)
            {
             for (int j = 0; j < rowCount; ++j)
             {
                 ds2.goToRow(j);
                 String ugpKey = ds2.getString("ugp_key");
                 if (!visited.contains(ugpKey))
                 {
                      if (ds.getRowCount() > 0)
                      {
                        ds.insertRow();
                      }
                      else
                      {
                        ds.insertRow();
                        ds.deleteRow();
                      }
                      ds.setString("ugp_key", ugpKey);
                      ds.setString("ugp_name", ds2.getString("ugp_name"));
                      visited.add(ugpKey);
                      nextLevel.add(ds2.getString("ugp_key"));
                 }
             }
           }
          }
          toProcess = (HashSet) nextLevel.clone();
         }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getAllParentGroups"));
        return new tcMetaDataSet (ds.getDataSetData(), getDataBase());
      }
      catch (Exception e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllParentGroups", "Error while finding all parents"));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getAllParentGroups", e.getMessage()), e);
        throw new tcAPIException("Error while finding all parents");
      }
    }

    /**
     * Checks direct membership through usg only; membership through subgroups is not considered.
     * The group is checked before the user, so if both are missing the group exception is thrown.
     */
    public Boolean isUserGroupMember(long groupKey, long userKey) throws tcAPIException, tcGroupNotFoundException, tcUserNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getMemberUsersData"));

      try
      {
        tcDataSet groupDataSet = new tcDataSet();
        String query = "select ugp_key from ugp where ugp_key=" + groupKey;
        groupDataSet.setQuery(getDataBase(), query);
        groupDataSet.executeQuery();

        if(groupDataSet.getRowCount() == 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", "Group Not Found"));
          throw new tcGroupNotFoundException();
        }

        tcDataSet userDataSet = new tcDataSet();
        query = "select usr_key from usr where usr_key=" + userKey;
        userDataSet.setQuery(getDataBase(), query);
        userDataSet.executeQuery();

        if(userDataSet.getRowCount() == 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", "User Not Found"));
          throw new tcUserNotFoundException();
        }

        // Reuses userDataSet; after this query, its row count alone decides the answer.
        query = "select distinct usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name from usr usr, usg usg where usr.usr_key=usg.usr_key and usg.ugp_key=" + groupKey + " and usr.usr_key=" + userKey;

        userDataSet.setQuery(getDataBase(), query);
        userDataSet.executeQuery();
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getMemberUsersData"));

        if(userDataSet.getRowCount() > 0)
            return new Boolean(true);
        else
            return new Boolean(false);
            
      }
      catch (tcDataSetException e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", "Error occurred while getting member users"));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", e.getMessage()), e);
        throw new tcAPIException("Error occurred while getting member users");
      }
    }


    public tcResultSet getMemberUsers(long key) throws tcAPIException, tcGroupNotFoundException
    {
        return new tcMetaDataSet(getMemberUsersData(key), getDataBase());
    }

    /**
     * Direct member users, ordered by usg_priority, and including that column.
     */
    private tcDataSetData getMemberUsersData(long key) throws tcAPIException, tcGroupNotFoundException
    {
      apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/getMemberUsersData"));

      try
      {
        tcDataSet dataSet = new tcDataSet();
        String query = "select ugp_key from ugp where ugp_key=" + key;
        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();

        if(dataSet.getRowCount() == 0)
        {
          apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", "Group Not Found"));
          throw new tcGroupNotFoundException();
        }

        query = "select distinct usr.usr_key, usr.usr_login, usr.usr_first_name, usr.usr_last_name, usg.usg_priority from usr usr, usg usg where usr.usr_key=usg.usr_key and usg.ugp_key=" + key + " order by usg.usg_priority";

        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/getMemberUsersData"));
        return dataSet.getDataSetData();
      }
      catch (tcDataSetException e)
      {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", "Error occurred while getting member users"));
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/getMemberUsersData", e.getMessage()), e);
        throw new tcAPIException("Error occurred while getting member users");
      }
    }

    /**
     * Raises the priority of memberUgpKey within ugpKey. All three lookups must pass before tcGPG
     * is built: parent exists, member exists, and a gpg row links them.
     */
    public void increaseMemberGroupPriority(long ugpKey, long memberUgpKey)
    throws tcAPIException, tcGroupNotFoundException, tcMemberGroupNotFoundException
    {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority"));

        byte[] gpgVersion = {};
        try
        {
            tcDataSet gpgDataSet = new tcDataSet();
            String query = "select ugp_key from ugp where ugp_key=" + ugpKey;
            gpgDataSet.setQuery(getDataBase(), query);
            gpgDataSet.executeQuery();
            if (gpgDataSet.getRowCount() == 0)
            {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "Group Not Found"));
              throw new tcGroupNotFoundException();
            }

            query = "select ugp_key from ugp where ugp_key=" + memberUgpKey;
            gpgDataSet.setQuery(getDataBase(), query);
            gpgDataSet.executeQuery();
            if (gpgDataSet.getRowCount() == 0)
            {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "Member Group Not Found"));
              throw new tcMemberGroupNotFoundException();
            }

            // The gpg_rowver read here is handed to tcGPG, so it must come from the same gpg row
            // that is being changed.
            query = "select ugp_key, gpg_rowver from gpg where ugp_key=" + ugpKey + " and gpg_ugp_key=" + memberUgpKey;
            gpgDataSet.setQuery(getDataBase(), query);
            gpgDataSet.executeQuery();
            if (gpgDataSet.getRowCount() == 0)
            {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "member group doesn't correspond to group"));
              throw new tcAPIException("member group doesn't correspond to group");
            }
            gpgVersion = gpgDataSet.getByteArray("gpg_rowver");
        }
        catch (tcDataSetException e)
        {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "Error occurred while increasing member group priority"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", e.getMessage()), e);
            throw new tcAPIException("Error occurred while increasing member group priority");
        }
        // tcGPG takes the member key first and the parent key second, which is the reverse of this
        // method's parameters.
        tcGPG member = new tcGPG((tcOrbServerObject)getDataBase(), Long.toString(memberUgpKey), Long.toString(ugpKey), gpgVersion);
        member.increasePriority();
        member.addErrorReceiver(this);
        long userKey = 0;
        try
        {
            // The session user must parse as a long. A failure here is thrown before the audit
            // reason is pushed, so nothing is left on the audit stack.
            userKey = Long.parseLong(getDataBase().getUser());
        }
        catch (Exception e)
        {
            throw new tcAPIException(e.getMessage());
        }
        AuditEngine aud = AuditEngine.getAuditEngine(getDataBase());
        // Every exit after this point pops the reason exactly once: the failure path pops before
        // it throws, and success pops after save.
        aud.pushReason ("API", userKey);
        if (!member.save())
        {
            aud.popReason();
            tcError [] r1 = member.getErrors();
            tcError [] r2 = member.getRejections();
            // Errors take precedence over rejections, and only the first entry of each is
            // reported, with its code, description and severity copied into the exception.
            if (r1.length > 0)
            {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "maoErrors:" + r1[0].isDescription));
              tcAPIException apie = new tcAPIException();
              apie.SetErrorCode(r1[0].isCode);
              apie.SetMessage(r1[0].isDescription);
              apie.setSeverity(r1[0].isSeverity);
              throw apie;
            }
            else if (r2.length > 0)
            {
              apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "maoRejections:" + r2[0].isDescription));
              tcAPIException apie = new tcAPIException();
              apie.SetErrorCode(r2[0].isCode);
              apie.SetMessage(r2[0].isDescription);
              apie.setSeverity(r2[0].isSeverity);
              throw apie;
            }
            // Reached when save failed but reported neither errors nor rejections.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority", "Error occurred while increasing member group priority"));
            throw new tcAPIException("Error occurred while increasing member group priority");
        }

        aud.popReason();
        member.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/increaseMemberGroupPriority"));
    } // increaseMemberGroupPriority

} // EOF
