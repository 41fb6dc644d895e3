/*
 * Runs the queue API as a session bean over the que table and its link tables: qum holds a queue's
 * member groups and qug its administrator groups, each with write and delete flags, while ugp,
 * usr, usg and gpg supply groups, users, user-group links and group-to-group links. Each public
 * read method calls a private method that builds a fresh tcDataSet, runs SQL selects and returns
 * the raw data, which the public method wraps in a tcMetaDataSet bound to getDataBase(). Most read
 * and write methods first confirm the given keys exist, so a missing record is reported before any
 * other work. Write methods then fill a tcQUE, tcQUM or tcQUG data object and call save or delete
 * with this bean registered as its error receiver. Query methods log a tcDataSetException and
 * rethrow it as tcAPIException; two recursive helpers walk gpg in opposite directions to expand
 * group membership.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicateQueueException;
import Thor.API.Exceptions.tcExistingAdministratorException;
import Thor.API.Exceptions.tcExistingMemberException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidParentException;
import Thor.API.Exceptions.tcInvalidPermissionsException;
import Thor.API.Exceptions.tcNotExistingAdministratorException;
import Thor.API.Exceptions.tcNotExistingMemberException;
import Thor.API.Exceptions.tcQueueNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcQueueOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcQUE;
import com.selmedor.xl.dataobj.tcQUG;
import com.selmedor.xl.dataobj.tcQUM;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Implements both the EJB session contract and the queue operations interface; database access and
 * the attribute-to-column mapping helpers (getDataBase, getMapping, getMap, getColumnName) come
 * from tcBaseUtility.
 */
public class tcQueueOperationsBean extends tcBaseUtility implements SessionBean, tcQueueOperationsIntf {

	/**
	 * Static and shared by all bean instances; it is the only field, so no data carries over from
	 * one call to the next.
	 */
	private static Logger logger =
			Logger.getLogger("Xellerate.APIs");

	/**
	 * Passes a descriptive label to the tcBaseUtility constructor; nothing else is set up here.
	 */
	public tcQueueOperationsBean() {
		super("Queue Management API Class");
	}

	/**
	 * Nothing to prepare, because every operation gets its connection from getDataBase() at call
	 * time.
	 */
	public void ejbCreate() throws CreateException {}

	/**
	 * The caller's map is turned into a tcMapping array here and back into a Map inside the
	 * private overload, and the resulting raw data is wrapped with the current database.
	 */
	public tcResultSet findQueues(Map phAttributeList) throws tcAPIException {
		return new tcMetaDataSet(findQueues(getMapping(phAttributeList)), getDataBase());
	}

	/**
	 * Runs an unfiltered select over que and hands the attribute map to setQuery together with the
	 * base statement, so any narrowing of the rows comes from that map and not from the SQL text.
	 */
	private tcDataSetData findQueues(tcMapping[] paoAttributeList) throws tcAPIException {
    tcDataSet moDataSet;
    String msQueryString;
    Map moAttributeMap;

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/findQueues"));

    try	{
      moDataSet = new tcDataSet();

      // Includes que_parent_key, which the select in getRootQueues leaves out because all of its
      // rows have a null parent.
      msQueryString = "select que_key, que_name, que_description, que_parent_key, que_update, que_updateby, que_create, que_createby, que_rowver, que_note, que_data_level from que ";
      moAttributeMap = getMap(paoAttributeList);
      moDataSet.setQuery(getDataBase(), msQueryString, moAttributeMap, true);
      moDataSet.executeQuery();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/findQueues"));

      return moDataSet.getDataSetData();
    } catch (tcDataSetException dse){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/findQueues", "Error occurred while finding Queues"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/findQueues", dse.getMessage()), dse);
      throw new tcAPIException("Error occurred while finding Queues");
    }
	}

	public tcResultSet getMembers(long plQueueKey) throws tcAPIException, tcQueueNotFoundException {
		return new tcMetaDataSet(getMembersData(plQueueKey), getDataBase());
	}

	/**
	 * Works in two queries on one data set: an existence check on que, then the member query;
	 * setQuery on the same object replaces the first query before the second runs.
	 */
	private tcDataSetData getMembersData(long plQueueKey) throws tcAPIException, tcQueueNotFoundException {
    tcDataSet moDataSet;
    String msQueryString;

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getMembersData"));

    try {
      moDataSet = new tcDataSet();

      // Check the queue and if it exists, then get the group members
      moDataSet.setQuery(getDataBase(), "select que_key from que where que_key="+plQueueKey);
      moDataSet.executeQuery();
      // Zero rows means no queue has this key; throwing here keeps a missing queue apart from an
      // existing queue with no member groups, which returns an empty set. The exception is not a
      // tcDataSetException, so it passes the catch unchanged.
      if(moDataSet.getRowCount() == 0)
        throw new tcQueueNotFoundException();

      // Joins ugp with qum so each row is one member group with its name, email and the qum_write
      // and qum_delete flags for this queue.
      msQueryString = "select ugp.ugp_key, ugp.ugp_name, ugp.ugp_email, qum.qum_write, qum.qum_delete from ugp ugp, qum qum where ugp.ugp_key=qum.ugp_key and qum.que_key="+plQueueKey;
      moDataSet.setQuery(getDataBase(), msQueryString);
      moDataSet.executeQuery();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getMembersData"));

      return moDataSet.getDataSetData();
    } catch (tcDataSetException dse) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getMembersData", "Error occurred while getting queue members"));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getMembersData", dse.getMessage()), dse);
      throw new tcAPIException("Error occurred while getting queue members");
    }
	}

	public tcResultSet getChildQueues(long plQueueKey) throws tcAPIException, tcQueueNotFoundException {
		return new tcMetaDataSet(getChildQueuesData(plQueueKey), getDataBase());
	}

	/**
	 * Same pattern as getMembersData: an existence check on the parent, then a select of its
	 * sub-queues.
	 */
	private tcDataSetData getChildQueuesData(long plQueueKey) throws tcAPIException, tcQueueNotFoundException {
    tcDataSet moDataSet;
    String msQueryString;

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getChildQueuesData"));

    try {
      moDataSet = new tcDataSet();

      // Check the parent queue and if it exists, then get the sub-queues
      moDataSet.setQuery(getDataBase(), "select que_key, que_name, que_description from que where que_key="+plQueueKey);
      moDataSet.executeQuery();
      if(moDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getChildQueuesData", "Queue Not Found"));
        throw new tcQueueNotFoundException();
			}

      // Matches only rows whose que_parent_key equals the key, so direct children are returned but
      // not grandchildren, and every que column comes back.
      msQueryString = "select * from que where que_parent_key=" + plQueueKey;
      moDataSet.setQuery(getDataBase(), msQueryString);
      moDataSet.executeQuery();
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getChildQueuesData"));

      return moDataSet.getDataSetData();
    } catch (tcDataSetException dse) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getChildQueuesData"
															, "Error occurred while getting child queues"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug"
															, "tcQueueOperationsBean/getChildQueuesData"
															, dse.getMessage()), dse);
      throw new tcAPIException("Error occurred while getting child queues");
    }
	}

	public tcResultSet getAdministrators(long plQueueKey) throws tcAPIException, tcQueueNotFoundException {
		return new tcMetaDataSet(getAdministratorsData(plQueueKey), getDataBase());
	}

	/**
	 * Mirrors getMembersData but reads the administrator link table qug instead of qum, returning
	 * qug_write and qug_delete.
	 */
	private tcDataSetData getAdministratorsData(long plQueueKey) throws tcAPIException, tcQueueNotFoundException {
    tcDataSet moDataSet;
    String msQueryString;

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getAdministratorsData"));

    try {
      moDataSet = new tcDataSet();

      moDataSet.setQuery(getDataBase(), "select que_key from que where que_key="+plQueueKey);
      moDataSet.executeQuery();

      // The not-found case is thrown before the qug join, so an unknown queue and a queue with no
      // administrator groups give different outcomes.
      if(moDataSet.getRowCount() == 0)
        throw new tcQueueNotFoundException();

      msQueryString = "select ugp.ugp_key, ugp.ugp_name, ugp.ugp_email, qug.qug_write, qug.qug_delete from ugp ugp, qug qug where ugp.ugp_key=qug.ugp_key and qug.que_key="+plQueueKey;
      moDataSet.setQuery(getDataBase(), msQueryString);
      moDataSet.executeQuery();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getAdministratorsData"));

      return moDataSet.getDataSetData();
    } catch (tcDataSetException dse) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getAdministratorsData"
													, "A DataSet error occurred while getting Administrators"));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getAdministratorsData"
													, dse.getMessage()), dse);
      throw new tcAPIException("A DataSet error occurred while getting Administrators");
    }
	}

	public tcResultSet getQueuesForGroup(long plGroupKey, String psWrite, String psDelete) throws tcAPIException, tcGroupNotFoundException, tcInvalidPermissionsException {
		return new tcMetaDataSet(getQueuesForGroupData(plGroupKey, psWrite, psDelete), getDataBase());
	}

	/**
	 * Lists the queues in which a group is a member (qum only, not qug), optionally filtered by
	 * the write and delete flags given as permission codes.
	 */
	private tcDataSetData getQueuesForGroupData(long plGroupKey, String psWrite, String psDelete) throws tcAPIException, tcGroupNotFoundException, tcInvalidPermissionsException {
    tcDataSet moDataSet;
    String msQueryString;
    String psWr;
    String psDel;

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getQueuesForGroupData"));

    try {
      moDataSet = new tcDataSet();

      moDataSet.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key="+plGroupKey);
      moDataSet.executeQuery();

      // The group check comes before code validation, so an unknown group yields
      // tcGroupNotFoundException even when the codes are also invalid.
      if(moDataSet.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getQueuesForGroupData", "Group Not Found"));
        throw new tcGroupNotFoundException();
      }

      // Each code must be non-null and, after trimming, equal Y or N in any case or be empty; the
      // null tests come first so trim is never called on null. Example: " y " passes, "1" or "yes"
      // throws tcInvalidPermissionsException.
      if((psWrite == null)||(psDelete == null)|| ((!(psWrite.trim()).equalsIgnoreCase("Y"))&&(!(psWrite.trim()).equalsIgnoreCase("N"))&&(!(psWrite.trim()).equals(""))) ||
         ((!(psDelete.trim()).equalsIgnoreCase("Y"))&&(!(psDelete.trim()).equalsIgnoreCase("N"))&&(!(psDelete.trim()).equals("")))) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getQueuesForGroupData", "Invalid Permission Code"));
        throw new tcInvalidPermissionsException("Invalid Permission Code");
      }

      // The trimmed values are what the query choice below compares against.
      psWr = psWrite.trim();
      psDel = psDelete.trim();

      msQueryString = "";

      // Empty means no filter on that flag, Y means flag = 1 and N means flag = 0. With three
      // values per code there are nine combinations and each has its own branch, so after
      // validation one branch always assigns the query. Example: psWrite "y", psDelete "" matches
      // the Y-and-empty branch and adds only qum_write=1.
      if(psWr.equals("") && psDel.equals("")) {
        msQueryString = "select que.que_key, que.que_name from que que, qum qum where qum.ugp_key="+plGroupKey+" and qum.que_key=que.que_key";
      } else
        if(psWr.equalsIgnoreCase("Y") && (psDel.equals(""))) {
          msQueryString = "select que.que_key, que.que_name from que que, qum qum where qum.ugp_key="+plGroupKey+" and qum.que_key=que.que_key and qum.qum_write=1";
        } else if((psWr.equals("")) && psDel.equalsIgnoreCase("Y")) {
            msQueryString = "select que.que_key, que.que_name from que que, qum qum where qum.ugp_key="+plGroupKey+" and qum.que_key=que.que_key and qum.qum_delete=1";
          } else if(psWr.equalsIgnoreCase("N") && psDel.equals("")) {
              msQueryString = "select que.que_key, que.que_name from que que, qum qum where qum.ugp_key="+plGroupKey+" and qum.que_key=que.que_key and qum.qum_write=0";
            } else if(psWr.equals("") && psDel.equalsIgnoreCase("N")) {
                msQueryString = "select que.que_key, que.que_name from que que, qum qum where qum.ugp_key="+plGroupKey+" and qum.que_key=que.que_key and qum.qum_delete=0";
              } else if(psWr.equalsIgnoreCase("Y") && psDel.equalsIgnoreCase("Y")) {
                  msQueryString = "select que.que_key, que.que_name from que que, qum qum where qum.ugp_key="+plGroupKey+" and qum.que_key=que.que_key and qum.qum_write=1 and qum.qum_delete=1";
                } else if(psWr.equalsIgnoreCase("N") && psDel.equalsIgnoreCase("N")) {
                    msQueryString = "select que.que_key, que.que_name from que que, qum qum where qum.ugp_key="+plGroupKey+" and qum.que_key=que.que_key and qum.qum_write=0 and qum.qum_delete=0";
                  } else if(psWr.equalsIgnoreCase("N") && psDel.equalsIgnoreCase("Y")) {
                      msQueryString = "select que.que_key, que.que_name from que que, qum qum where qum.ugp_key="+plGroupKey+" and qum.que_key=que.que_key and qum.qum_write=0 and qum.qum_delete=1";
                    } else if(psWr.equalsIgnoreCase("Y") && psDel.equalsIgnoreCase("N")) {
                        msQueryString = "select que.que_key, que.que_name from que que, qum qum where qum.ugp_key="+plGroupKey+" and qum.que_key=que.que_key and qum.qum_write=1 and qum.qum_delete=0";
                      }

      moDataSet.setQuery(getDataBase(), msQueryString);
      moDataSet.executeQuery();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getQueuesForGroupData"));

      return moDataSet.getDataSetData();
    } catch (tcDataSetException dse) {

				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getQueuesForGroupData"
													, "A DataSet error occurred while getting queues for specified group"));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getQueuesForGroupData"
													, dse.getMessage()), dse);
      throw new tcAPIException("A DataSet error occurred while getting queues for specified group");
    }
	}

	public tcResultSet getQueuesForMemberUser(long plUserKey, String psWrite, String psDelete)
      throws tcAPIException, tcUserNotFoundException, tcInvalidPermissionsException {
		return new tcMetaDataSet(getQueuesForMemberUserData(plUserKey, psWrite, psDelete), getDataBase());
	}

	/**
	 * Lists the queues a user reaches as a member through their groups and the groups found above
	 * them in gpg, with each queue's write and delete flags merged across all those groups, then
	 * filters by the requested codes.
	 */
	private tcDataSetData getQueuesForMemberUserData(long plUserKey, String psWrite, String psDelete)
      throws tcAPIException, tcUserNotFoundException, tcInvalidPermissionsException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getQueuesForMemberUserData"));
    // Maps each queue key, as a string, to a two-element array holding the merged write flag at
    // index 0 and the delete flag at index 1.
    HashMap mhQueues = new HashMap();

    tcDataSet moDataSet = new tcDataSet();
    try
    {
      String msQuery = "select usr_key from usr where usr_key="+plUserKey;
      moDataSet.setQuery(getDataBase(),msQuery);
      moDataSet.executeQuery();
      // The user check runs before code validation, so an unknown user yields
      // tcUserNotFoundException even when the codes are also invalid.
      if(moDataSet.getRowCount()==0)
      {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getQueuesForMemberUserData"
													, "User with key '"+plUserKey+"' does not exist."));
        throw new tcUserNotFoundException("User with key '"+plUserKey+"' does not exist.");
      }

      // Same rule as in getQueuesForGroupData: each code must be Y, N or empty after trimming, and
      // null is rejected before trim is called.
      if((psWrite == null)||(psDelete == null)||
         ((!(psWrite.trim()).equalsIgnoreCase("Y"))&&(!(psWrite.trim()).equalsIgnoreCase("N"))&&(!(psWrite.trim()).equals("")))||
         ((!(psDelete.trim()).equalsIgnoreCase("Y"))&&(!(psDelete.trim()).equalsIgnoreCase("N"))&&(!(psDelete.trim()).equals(""))))
      {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getQueuesForMemberUserData", "Invalid Permission Code"));
        throw new tcInvalidPermissionsException("Invalid Permission Code");
      }

      msQuery = "select ugp_key from usg where usr_key="+plUserKey;
      moDataSet.setQuery(getDataBase(),msQuery);
      moDataSet.executeQuery();
      // A user with no groups gets a select that matches no rows because of 1=2 but has the same
      // columns as the final result, so callers see one column layout in both cases.
      if(moDataSet.isEmpty())
      {
        msQuery = "select que.que_key, que.que_parent_key, que.que_name, par.que_name as que_parent, qum.qum_write, qum.qum_delete " +
                  "from qum qum, que que left outer join que par on que.que_parent_key=par.que_key where 1=2";
        moDataSet.setQuery(getDataBase(),msQuery);
        moDataSet.executeQuery();
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getQueuesForMemberUserData"));
        return moDataSet.getDataSetData();
      }

      Vector ivParentGroupKeys = new Vector();
      ivParentGroupKeys.clear();
      // For each direct group of the user, getParentGroupKeys adds that group and, recursively,
      // every group linked to it in gpg, skipping keys already collected.
      for(int i=0;i<moDataSet.getRowCount();i++)
      {
        moDataSet.goToRow(i);
        getParentGroupKeys(moDataSet.getLong("ugp_key"), ivParentGroupKeys);
      }

      String msGroups = "(";
      for(int i=0;i<ivParentGroupKeys.size();i++)
      {
        msGroups+=ivParentGroupKeys.get(i);
        if(i==(ivParentGroupKeys.size()-1))
          msGroups+=") ";
        else
          msGroups+=",";
      }

      // Reads every qum row for the collected groups; the group restriction is appended by
      // APIUtils.getInClause from the collected keys.
      msQuery = "select que.que_key, qum.qum_write, qum.qum_delete " +
                "from qum qum, que que where qum.que_key=que.que_key " +
                APIUtils.getInClause(ivParentGroupKeys,"qum.ugp_key");
      moDataSet.setQuery(getDataBase(),msQuery);
      moDataSet.executeQuery();
      // Merges the flags per queue. The first row for a queue stores its flags as read; each later
      // row is combined with a bitwise OR of the integer values. Example: group A gives write 0
      // and delete 1, group B gives write 1 and delete 0, so the queue ends with "1" and "1".
      for(int i=0;i<moDataSet.getRowCount();i++)
      {
        moDataSet.goToRow(i);
        String msQueueKey = moDataSet.getString("que_key");
        if(!mhQueues.containsKey(msQueueKey))
        {
          String[] masPermissions = new String[2];
          masPermissions[0]=moDataSet.getString("qum_write");
          masPermissions[1]=moDataSet.getString("qum_delete");
          mhQueues.put(msQueueKey,masPermissions);
        }
        else
        {
          String[] masPermissions = (String[])mhQueues.get(msQueueKey);
          // Integer.valueOf parses the stored string, so both flag columns must hold integer text
          // for the merge to work.
          masPermissions[0]=String.valueOf(moDataSet.getInt("qum_write")|Integer.valueOf(masPermissions[0]).intValue());
          masPermissions[1]=String.valueOf(moDataSet.getInt("qum_delete")|Integer.valueOf(masPermissions[1]).intValue());
        }
      }

      // Removes queues whose merged flags do not match the requested codes and collects the
      // remaining keys, quoted and comma-separated, for the final in clause. Iterator.remove is
      // used so entries can be dropped from mhQueues during the loop.
      Iterator moIterator = mhQueues.keySet().iterator();
      String msQueues = "(";
      while(moIterator.hasNext())
      {
        String msQueueKey = (String)moIterator.next();
        String[] masPermissions = (String[])mhQueues.get(msQueueKey);
        boolean mbRowRemoved = false;
        // An empty code never removes a row. Example: psWrite "Y" and psDelete "" remove a queue
        // merged to {"0","1"} but keep one merged to {"1","0"}.
        if(((psWrite.trim()).equalsIgnoreCase("Y") && (!masPermissions[0].equalsIgnoreCase("1")))||
           ((psWrite.trim()).equalsIgnoreCase("N") && (!masPermissions[0].equalsIgnoreCase("0")))||
           ((psDelete.trim()).equalsIgnoreCase("Y") && (!masPermissions[1].equalsIgnoreCase("1")))||
           ((psDelete.trim()).equalsIgnoreCase("N") && (!masPermissions[1].equalsIgnoreCase("0"))))
        {
          moIterator.remove();
          mbRowRemoved = true;
        }

        if(!mbRowRemoved)
          msQueues+="'"+msQueueKey+"',";
      }

      // With no surviving queue there is no comma and the list becomes ('') so the statement stays
      // well-formed; otherwise the trailing comma is cut, turning "('5','7'," into "('5','7') ".
      if(msQueues.lastIndexOf(',')==-1)
        msQueues+="'') ";
      else
        msQueues = msQueues.substring(0,msQueues.lastIndexOf(','))+") ";
      // The flags come back as constant '0' columns and are replaced row by row below, so the
      // result carries the merged flags and not those of any single group. The left outer join
      // keeps root queues, which get a null que_parent.
      msQuery = "select que.que_key, que.que_parent_key, que.que_name, par.que_name as que_parent, '0' as qum_write, '0' as qum_delete " +
                "from que que left outer join que par on que.que_parent_key=par.que_key where que.que_key in "+msQueues;

      moDataSet.setQuery(getDataBase(),msQuery);
      moDataSet.executeQuery();
      // Each returned que_key was a key kept in mhQueues, because only those keys were put into
      // the in clause.
      for(int i=0;i<moDataSet.getRowCount();i++)
      {
        moDataSet.goToRow(i);
        String msQueueKey = moDataSet.getString("que_key");
        String[] masPermissions = (String[])mhQueues.get(msQueueKey);
        moDataSet.setString("qum_write",masPermissions[0]);
        moDataSet.setString("qum_delete",masPermissions[1]);
      }

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getQueuesForMemberUserData"));
      return moDataSet.getDataSetData();
    }
    catch(tcDataSetException dse)
    {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getQueuesForMemberUserData"
												, "Error occurred while getting queues for user."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getQueuesForMemberUserData"
												, dse.getMessage()), dse);
      throw new tcAPIException("Error occurred while getting queues for user.");
    }
	}

	public tcResultSet getMemberUsersForQueue(long plQueueKey) throws tcAPIException, tcQueueNotFoundException {
		return new tcMetaDataSet(getMemberUsersForQueueData(plQueueKey), getDataBase());
	}

  /**
   * Lists the distinct users who belong to any member group of the queue, including users of
   * groups reached from those groups through gpg.
   */
  private tcDataSetData getMemberUsersForQueueData(long plQueueKey) throws tcAPIException, tcQueueNotFoundException {
    tcDataSet moDataSet;
    String msQueryString;

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getMemberUsersForQueueData"));

    try {
      moDataSet = new tcDataSet();
      tcDataSet moFinalDS = new tcDataSet();
      tcDataSet moTempDS = new tcDataSet();
      Vector moAllusrKeys = new Vector();

      // Check the queue and if it exists, then get its member groups
      moDataSet.setQuery(getDataBase(), "select que_key from que where que_key="+plQueueKey);
      moDataSet.executeQuery();
      if(moDataSet.getRowCount() == 0){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug"
														, "tcQueueOperationsBean/getMemberUsersForQueueData"
														, "Queue Not Found"));
        throw new tcQueueNotFoundException();
      }

      // Finds the queue's member groups; the user select is built next and only run once it is
      // known whether any groups exist.
      msQueryString = "select ugp.ugp_key from ugp ugp, qum qum where ugp.ugp_key=qum.ugp_key and qum.que_key="+plQueueKey;
      moDataSet.setQuery(getDataBase(), msQueryString);
      moDataSet.executeQuery();

      // This column list must stay identical, in order, to the one in getAllMemberUsersData,
      // because rows are copied between the two results by column index.
      msQueryString = "SELECT usr.usr_login, usr.usr_key, usr.USR_LAST_NAME, usr.USR_FIRST_NAME, " +
            			 "usr.USR_MANAGER_KEY,mgr.usr_login as USERMANAGER, usr.USR_TYPE, usr.USR_CREATED, usr.USR_LOCATION, " +
                   "usr.USR_FSS, usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, " +
                   "usr.USR_TODO, usr.USR_PASSWORD, usr.USR_STATUS, usr.USR_DISABLED, usr.ACT_KEY, " +
                   "usr.usr_emp_type, act.act_name, usr.USR_UPDATE_AD, usr.usr_middle_name " +
                  " FROM usg usg, usr usr left outer join usr mgr on usr.usr_manager_key=mgr.usr_key left outer join act act on usr.act_key=act.act_key " +
                  "WHERE usr.usr_key=usg.usr_key ";

      // No member groups means an empty result that still has the user columns, produced by the
      // always-false 1=2 condition.
      if (moDataSet.getRowCount() == 0) {
              moDataSet.setQuery(getDataBase(), msQueryString+" and 1=2");
              moDataSet.executeQuery();
              return moDataSet.getDataSetData();
      }
      else {
              // moFinalDS starts as an empty set with the user columns, and rows are appended to
              // it below.
              moFinalDS.setQuery(getDataBase(), msQueryString+" and 1=2");
              moFinalDS.executeQuery();
              for(int i=0;i < moDataSet.getRowCount();i++) {
                moDataSet.goToRow(i);
                // Each member group is expanded through getAllMemberUsersData, whose data is
                // loaded into a temporary data set for reading.
                moTempDS = new tcDataSet(getAllMemberUsersData(Long.parseLong(moDataSet.getString("ugp_key"))));
                for(int k=0; k < moTempDS.getRowCount(); k++){
                  moTempDS.goToRow(k);
                  // moAllusrKeys records users already copied, so a user reached through two
                  // groups appears only once, taken from the first group processed.
                  if(!moAllusrKeys.contains(moTempDS.getString("usr_key"))){
                          moAllusrKeys.add(moTempDS.getString("usr_key"));
                          if (!moFinalDS.isEmpty())
                            moFinalDS.insertRow();
                          else {
                            moFinalDS.insertRow();
                            moFinalDS.deleteRow();
                          }
                          // Copies by column index ci, which is why both queries must select the
                          // same columns in the same order.
                          for (int ci=0; ci<moFinalDS.getColumnCount(); ci++ ) {
                            moFinalDS.setString(ci,moTempDS.getString(ci));
                          }
                  }
                }
              }
      }

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getMemberUsersForQueueData"));
      return moFinalDS.getDataSetData();
    } catch (tcDataSetException dse) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getMemberUsersForQueueData"
																	, "Error occurred while getting member users for queue"));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getMemberUsersForQueueData"
																	, dse.getMessage()), dse);
      throw new tcAPIException("Error occurred while getting member users for queue");
    }
  }

  /**
   * Returns the users of a group together with the users of every group reached from it through
   * gpg, each user once.
   */
  private tcDataSetData getAllMemberUsersData(long plGroupKey) throws tcAPIException {
    String msQueryString;
    Vector moAllusrKeys = new Vector();
    Vector ivGPGKeys = new Vector();

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getAllMemberUsersData"));

    try {
    tcDataSet moFinalDS = new tcDataSet();
     // getGroupKeys fills ivGPGKeys with the starting group first, then the linked groups
     // depth-first in gpg_priority order.
     getGroupKeys(Long.toString(plGroupKey), ivGPGKeys);
      msQueryString = "SELECT usr.usr_login, usr.usr_key, usr.USR_LAST_NAME, usr.USR_FIRST_NAME, " +
            "usr.USR_MANAGER_KEY,mgr.usr_login as USERMANAGER, usr.USR_TYPE, usr.USR_CREATED, usr.USR_LOCATION, " +
                   "usr.USR_FSS, usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, " +
                   "usr.USR_TODO, usr.USR_PASSWORD, usr.USR_STATUS, usr.USR_DISABLED, usr.ACT_KEY, " +
                   "usr.usr_emp_type, act.act_name, usr.USR_UPDATE_AD, usr.usr_middle_name " +
                  " FROM usg usg, usr usr left outer join usr mgr on usr.usr_manager_key=mgr.usr_key left outer join act act on usr.act_key=act.act_key " +
                  "WHERE usr.usr_key=usg.usr_key ";
	    // A size of one means the group has no gpg links below it, so a single query answers
	    // directly; ivGPGKeys never starts empty because getGroupKeys always adds the starting
	    // key.
	    if (ivGPGKeys.size()==1) {
        moFinalDS.setQuery(getDataBase(),msQueryString +" and usg.ugp_key="+(String)ivGPGKeys.elementAt(0));
        moFinalDS.executeQuery();
        return moFinalDS.getDataSetData();
      } else {
         moFinalDS.setQuery(getDataBase(),msQueryString+" and 1=2");
         moFinalDS.executeQuery();
         // Queries users group by group and copies only users not yet seen, so the result follows
         // the group order from getGroupKeys.
         for ( int i=0; i<ivGPGKeys.size(); i++ ) {
           tcDataSet moDs = new tcDataSet();
           moDs.setQuery(getDataBase(),msQueryString +" and usg.ugp_key="+(String)ivGPGKeys.elementAt(i));
           moDs.executeQuery();
           if (moDs.getRowCount()>0) {
             for (int ki=0; ki < moDs.getRowCount(); ki++){
                moDs.goToRow(ki);
                if(!moAllusrKeys.contains(moDs.getString("usr_key"))){
                  moAllusrKeys.add(moDs.getString("usr_key"));

                  if (!moFinalDS.isEmpty())
                    moFinalDS.insertRow();
                  else {
                    moFinalDS.insertRow();
                    moFinalDS.deleteRow();
                  }
                  for (int ci=0; ci<moFinalDS.getColumnCount(); ci++ ) {
                    moFinalDS.setString(ci,moDs.getString(ci));
                  }
                }
             }
           }
         }
       }

       	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getAllMemberUsersData"));

      return moFinalDS.getDataSetData();
    } catch (tcDataSetException dse) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getAllMemberUsersData"
																	, "Error occurred while getting all member users"));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getAllMemberUsersData"
																	, dse.getMessage()), dse);
      throw new tcAPIException("Error occurred while getting all member users");
    }
  } // getAllMemberUsersData


   /**
    * Walks gpg from a group key to its gpg_ugp_key entries, recursing into each one in
    * gpg_priority order. Together with getParentGroupKeys, which walks the other way, a gpg row
    * has the same meaning in both searches: members of the gpg_ugp_key group count as members of
    * the ugp_key group.
    */
   private void getGroupKeys(String plGroupKey, Vector ivGPGKeys) {

    // The key is added only if absent, so ivGPGKeys holds each key once.
    if ( !ivGPGKeys.contains(plGroupKey) )
    ivGPGKeys.add(plGroupKey);

    try {
      tcDataSet moDataSet = new tcDataSet();
      moDataSet.setQuery(getDataBase(),"select gpg_ugp_key from gpg where ugp_key="+plGroupKey+" order by gpg_priority");
      moDataSet.executeQuery();
      int moRowCnt = moDataSet.getRowCount();
      if ( moRowCnt<=0 ) {
        return;
      } else {
        for (int i=0; i < moRowCnt ; i++) {
          moDataSet.goToRow(i);
          getGroupKeys(moDataSet.getSqlText("gpg_ugp_key"), ivGPGKeys);
        }
      }
    } catch (tcDataSetException dse) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getGroupKeys"
																, dse.getMessage()), dse);
    }
  } // getGroupKeys


	/**
	 * Creates a queue and returns its new key; a null key with an empty row version makes tcQUE a
	 * new record.
	 */
	public long createQueue(String psQueueName, String psQueueDescription, long plParentQueueKey) throws tcAPIException, tcInvalidParentException, tcDuplicateQueueException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/createQueue"));

    tcQUE moQUE = new tcQUE((tcOrbServerObject)(getDataBase()), null, new byte[0]);

    try {
      tcDataSet moDataSet = new tcDataSet();
      moQUE.setString("que_name", psQueueName);
      moQUE.setString("que_description", psQueueDescription);
      // A key of zero or below means no parent is set; a positive key must exist in que, or
      // tcInvalidParentException is thrown before anything is saved.
      if(plParentQueueKey > 0) {
        //A valid parent key is passed in
        moDataSet.setQuery(getDataBase(), "select que_key from que where que_key="+plParentQueueKey);
        moDataSet.executeQuery();
        if(moDataSet.getRowCount() == 0){
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/createQueue"
																		, "Invalid Parent"));
          throw new tcInvalidParentException();
        }
        moQUE.setLong("que_parent_key", plParentQueueKey);
      }
    } catch (tcDataSetException dse){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/createQueue"
																, "Data Set Error occurred while creating a queue"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/createQueue"
																, dse.getMessage()), dse);
      throw new tcAPIException("Data Set Error occurred while creating a queue");
    }

    // The bean is registered to receive the data object's errors during save, and on success it is
    // removed again.
    moQUE.addErrorReceiver(this);
    if(!moQUE.save()) {
      tcError[] maoErrors = moQUE.getErrors();
      for(int i=0; i<maoErrors.length; i++) {
        // Only an error with code DOBJ.GEN_ERROR and a description starting with the name-in-use
        // text becomes tcDuplicateQueueException; any other save failure becomes a generic
        // tcAPIException. Appending "" turns a null field into the text "null", so equals and
        // startsWith never see null.
        if((maoErrors[i].isCode+"").equals("DOBJ.GEN_ERROR") && (maoErrors[i].isDescription+"").startsWith("Specified Name already in use for another Queue.")) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/createQueue"
																		, "Specified Queue Name already in use"));
          throw new tcDuplicateQueueException("Specified Queue Name already in use");
        }
      }
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/createQueue"
																, "Error occurred while creating a queue."));
      throw new tcAPIException("Error occurred while creating a queue.");
    }
    moQUE.removeErrorReceiver(this);

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/createQueue"));

    // The key is read from the data object after save.
    return moQUE.getLong("que_key");
	}

	public void editQueue(long plQueueKey, Map phAttributeList) throws tcAPIException, tcInvalidAttributeException {
		editQueue(plQueueKey, getMapping(phAttributeList));
	}

	/**
	 * Reads the queue's current row version and builds tcQUE for the existing key with it, then
	 * sets each attribute on the column that getColumnName maps its name to.
	 */
	private void editQueue(long plQueueKey, tcMapping[] paoAttributeList) throws tcAPIException, tcInvalidAttributeException {
    tcQUE moQUE;

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/editQueue"));
    try {
        tcDataSet moDs = new tcDataSet();
        moDs.setQuery(getDataBase(), "select que_key, que_rowver from que where que_key=" + plQueueKey);
        moDs.executeQuery();
        // An unknown queue is reported as a plain tcAPIException here, not as
        // tcQueueNotFoundException.
        if(moDs.getRowCount()==0) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/editQueue"
																		, "Queue key does not exist"));
          throw new tcAPIException("Queue key does not exist");
        }
        byte[] moRvr = moDs.getByteArray("que_rowver");
        moQUE = new tcQUE((tcOrbServerObject)(getDataBase()), Long.toString(plQueueKey), moRvr);
        for(int i=0; i<paoAttributeList.length; i++)
        {
          // Queues.Key is rejected because the key is fixed by plQueueKey; the throw happens
          // before save, so attributes set earlier in the loop are never written.
          if(paoAttributeList[i].name.equals("Queues.Key")) {
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/editQueue"
																			, "Cannot provide Queues.Key"));
            throw new tcInvalidAttributeException("Cannot provide Queues.Key");
          }

          moQUE.setString(getColumnName(paoAttributeList[i].name),paoAttributeList[i].value);
        }

        moQUE.addErrorReceiver(this);
        if(!moQUE.save()) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/editQueue"
																		,  "Error occurred while editing queue"));
          throw new tcAPIException("Error occurred while editing queue");
        }
        moQUE.removeErrorReceiver(this);
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/editQueue"));
    }catch (tcDataSetException dse){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/editQueue"
																		, "Error occurred while editing queue"));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/editQueue"
																		, dse.getMessage()), dse);
        throw new tcAPIException("Error occurred while editing queue");
    }
	}

	/**
	 * Adds a group as a queue member in up to two writes: it saves a new qum row, then sets the
	 * flags through updateMember when either flag is false.
	 */
	public void addMember(long plQueueKey, long plGroupKey, boolean pbWrite, boolean pbDelete) throws tcAPIException, tcExistingMemberException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/addMember"));

    try {
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDataBase(), "select que_key from que where que_key=" + plQueueKey);
      moDs.executeQuery();
      // Missing queues or groups are reported as tcAPIException; only an existing link has its own
      // exception type.
      if(moDs.getRowCount()==0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember"
																	, "Queue Key not found"));
        throw new tcAPIException("Queue Key not found");
      }

      moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
      moDs.executeQuery();
      if(moDs.getRowCount()==0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember"
																	, "Member Group does not exist"));
        throw new tcAPIException("Member Group does not exist");
      }

      moDs.setQuery(getDataBase(), "select ugp_key, que_key from qum where ugp_key=" + plGroupKey + " and que_key=" + plQueueKey);
      moDs.executeQuery();
      if(moDs.getRowCount()>0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember"
																	, "Member group already exists"));
          throw new tcExistingMemberException("Member group already exists");
      }
    } catch (tcDataSetException dse)
    {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember"
																, "Error occurred while adding Member Group"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember"
																, dse.getMessage()), dse);
        throw new tcAPIException("Error occurred while adding Member Group");
    }

    // An empty row version makes tcQUM a new record for the queue and group pair; no flags are set
    // before this save.
    tcQUM moQUM = new tcQUM((tcOrbServerObject)(getDataBase()), Long.toString(plQueueKey), Long.toString(plGroupKey), new byte[0]);

    moQUM.addErrorReceiver(this);

    if(!moQUM.save()) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember"
																, "Error occurred while adding Member Group"));
      throw new tcAPIException("Error occurred while adding Member Group");
    }

    moQUM.removeErrorReceiver(this);

    // When both flags are true no second write happens, so the stored flags are those the insert
    // leaves. Example: pbWrite true and pbDelete false call updateMember, which stores qum_write 1
    // and qum_delete 0. If that update fails, the membership saved above remains.
    if(!(pbWrite) || !(pbDelete)) {
      try {
        updateMember(plQueueKey, plGroupKey, pbWrite, pbDelete);
      } catch (tcNotExistingMemberException e)
      {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember"
																	, "Error occurred while adding member group"));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember"
																	, e.getMessage()), e);
        throw new tcAPIException("Error occurred while adding member group");
      }
    }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/addMember"));
	}

	/**
	 * Overwrites both flags of an existing membership, using the qum_rowver just read so the data
	 * object is bound to the current row.
	 */
	public void updateMember(long plQueueKey, long plGroupKey, boolean pbWrite, boolean pbDelete) throws tcAPIException, tcNotExistingMemberException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/updateMember"));

    byte[] moRvr = new byte[0];
    try {
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDataBase(), "select que_key from que where que_key=" + plQueueKey);
      moDs.executeQuery();
      if(moDs.getRowCount()==0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateMember"
                                               , "Queue Key does not exist"));
        throw new tcAPIException("Queue Key does not exist");
      }

      moDs.setQuery(getDataBase(), "select que_key, qum_rowver from qum where que_key=" + plQueueKey + " and ugp_key=" + plGroupKey);
      moDs.executeQuery();
      if(moDs.getRowCount()==0) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateMember"
                                               , "Member does not exist"));
        throw new tcNotExistingMemberException("Member does not exist");
      }
      moRvr = moDs.getByteArray("qum_rowver");
    } catch (tcDataSetException dse)
    {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateMember"
                                               , "Error occurred while updating member"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateMember"
                                               , dse.getMessage()), dse);
      throw new tcAPIException("Error occurred while updating member");
    }

    tcQUM moQUM = new tcQUM((tcOrbServerObject)(getDataBase()), Long.toString(plQueueKey), Long.toString(plGroupKey), moRvr);
    // Both flags are always written, as "1" for true and "0" for false, so the call sets the full
    // permission pair rather than changing one flag.
    if(pbWrite)
      moQUM.setString("qum_write", "1");
    else
      moQUM.setString("qum_write", "0");

    if(pbDelete)
      moQUM.setString("qum_delete", "1");
    else
      moQUM.setString("qum_delete", "0");

    moQUM.addErrorReceiver(this);
    if(!moQUM.save()) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateMember"
																, "Error occurred while updating member"));
      throw new tcAPIException("Error occurred while updating member");
    }
    moQUM.removeErrorReceiver(this);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/updateMember"));
	}

	/**
	 * Removes a membership after reading its row version; a missing queue gives tcAPIException and
	 * a missing link gives tcNotExistingMemberException.
	 */
	public void deleteMember(long plQueueKey, long plGroupKey) throws tcAPIException, tcNotExistingMemberException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/deleteMember"));

    byte[] moRvr = new byte[0];
    try {
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDataBase(), "select que_key from que where que_key=" + plQueueKey);
      moDs.executeQuery();
      if(moDs.getRowCount()==0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteMember"
																	, "Queue Key does not exist"));
        throw new tcAPIException("Queue Key does not exist");
      }

      moDs.setQuery(getDataBase(), "select que_key, qum_rowver from qum where que_key=" + plQueueKey + " and ugp_key=" + plGroupKey);
      moDs.executeQuery();
      if(moDs.getRowCount()==0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteMember"
																	, "Member does not exist"));
        throw new tcNotExistingMemberException("Member does not exist");
      }
      moRvr = moDs.getByteArray("qum_rowver");
    } catch (tcDataSetException dse)
    {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteMember"
																, "Error occurred while deleting member"));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteMember"
																, dse.getMessage()), dse);
      throw new tcAPIException("Error occurred while deleting member");
    }

    tcQUM moQUM = new tcQUM((tcOrbServerObject)(getDataBase()), Long.toString(plQueueKey), Long.toString(plGroupKey), moRvr);
    moQUM.addErrorReceiver(this);
    if(!moQUM.delete()) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteMember"
																, "Error occurred while deleting member"));
      throw new tcAPIException("Error occurred while deleting member");
    }
    moQUM.removeErrorReceiver(this);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/deleteMember"));
	}

	/**
	 * Adds an administrator group; unlike addMember, both flags are set on the new tcQUG before a
	 * single save, so no follow-up update is needed.
	 */
	public void addAdministrator(long plQueueKey, long plGroupKey, boolean pbWrite, boolean pbDelete) throws tcAPIException, tcExistingAdministratorException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/addAdministrator"));

    try {
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDataBase(), "select que_key from que where que_key=" + plQueueKey);
      moDs.executeQuery();
      if(moDs.getRowCount()==0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addAdministrator"
																	, "Queue Key not found"));
        throw new tcAPIException("Queue Key not found");
      }

      moDs.setQuery(getDataBase(), "select ugp_key from ugp where ugp_key=" + plGroupKey);
      moDs.executeQuery();
      if(moDs.getRowCount()==0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addAdministrator"
																	, "Administrator Group does not exist"));
        throw new tcAPIException("Administrator Group does not exist");
      }

      moDs.setQuery(getDataBase(), "select ugp_key, que_key from qug where ugp_key=" + plGroupKey + " and que_key=" + plQueueKey);
      moDs.executeQuery();
      if(moDs.getRowCount()>0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addAdministrator"
																	, "Administrator group already exists"));
        throw new tcExistingAdministratorException("Administrator group already exists");
      }
    } catch (tcDataSetException dse)
    {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addAdministrator"
																	, "Error occurred while adding Administrator Group"));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addAdministrator"
																	, dse.getMessage()), dse);
        throw new tcAPIException("Error occurred while adding Administrator Group");
    }

    tcQUG moQUG = new tcQUG((tcOrbServerObject)(getDataBase()), Long.toString(plQueueKey), Long.toString(plGroupKey), new byte[0]);
    if(pbWrite)
      moQUG.setString("qug_write", "1");
    else
      moQUG.setString("qug_write", "0");

    if(pbDelete)
      moQUG.setString("qug_delete", "1");
    else
      moQUG.setString("qug_delete", "0");

    moQUG.addErrorReceiver(this);
    if(!moQUG.save()) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addAdministrator"
																, "Error occurred while adding Administrator Group"));
      throw new tcAPIException("Error occurred while adding Administrator Group");
    }
    moQUG.removeErrorReceiver(this);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/addAdministrator"));
	}

	/**
	 * Same steps as updateMember, applied to qug and its qug_rowver.
	 */
	public void updateAdministrator(long plQueueKey, long plGroupKey, boolean pbWrite, boolean pbDelete) throws tcAPIException, tcNotExistingAdministratorException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/updateAdministrator"));

    byte[] moRvr = new byte[0];
    try {
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDataBase(), "select que_key from que where que_key=" + plQueueKey);
      moDs.executeQuery();
      if(moDs.getRowCount()==0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateAdministrator"
																	, "Queue Key does not exist"));
          throw new tcAPIException("Queue Key does not exist");
      }

      moDs.setQuery(getDataBase(), "select que_key, qug_rowver from qug where que_key=" + plQueueKey + " and ugp_key=" + plGroupKey);
      moDs.executeQuery();
      if(moDs.getRowCount()==0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateAdministrator"
																	, "Administrator does not exist"));
          throw new tcNotExistingAdministratorException("Administrator does not exist");
      }
      moRvr = moDs.getByteArray("qug_rowver");
    } catch (tcDataSetException dse)
    {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateAdministrator"
																	, "Error occurred while updating administrator"));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateAdministrator"
																	, dse.getMessage()), dse);
        throw new tcAPIException("Error occurred while updating administrator");
    }

    tcQUG moQUG = new tcQUG((tcOrbServerObject)(getDataBase()), Long.toString(plQueueKey), Long.toString(plGroupKey), moRvr);
    if(pbWrite)
      moQUG.setString("qug_write", "1");
    else
      moQUG.setString("qug_write", "0");

    if(pbDelete)
      moQUG.setString("qug_delete", "1");
    else
      moQUG.setString("qug_delete", "0");

    moQUG.addErrorReceiver(this);
    if(!moQUG.save()) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateAdministrator"
																, "Error occurred while updating administrator"));
      throw new tcAPIException("Error occurred while updating administrator");
    }
    moQUG.removeErrorReceiver(this);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/updateAdministrator"));
	}

	/**
	 * Same steps as deleteMember, applied to qug and its qug_rowver.
	 */
	public void deleteAdministrator(long plQueueKey, long plGroupKey) throws tcAPIException, tcNotExistingAdministratorException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/deleteAdministrator"));

    byte[] moRvr = new byte[0];
    try {
      tcDataSet moDs = new tcDataSet();
      moDs.setQuery(getDataBase(), "select que_key from que where que_key=" + plQueueKey);
      moDs.executeQuery();
      if(moDs.getRowCount()==0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteAdministrator"
																	, "Queue Key does not exist"));
        throw new tcAPIException("Queue Key does not exist");
      }

      moDs.setQuery(getDataBase(), "select que_key, qug_rowver from qug where que_key=" + plQueueKey + " and ugp_key=" + plGroupKey);
      moDs.executeQuery();
      if(moDs.getRowCount()==0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteAdministrator"
																	, "Administrator does not exist"));
        throw new tcNotExistingAdministratorException("Administrator does not exist");
      }
      moRvr = moDs.getByteArray("qug_rowver");
    } catch (tcDataSetException dse)
    {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteAdministrator"
																	, "Error occurred while deleting administrator"));
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteAdministrator"
																	, dse.getMessage()), dse);
        throw new tcAPIException("Error occurred while deleting administrator");
    }

    tcQUG moQUG = new tcQUG((tcOrbServerObject)(getDataBase()), Long.toString(plQueueKey), Long.toString(plGroupKey), moRvr);
    moQUG.addErrorReceiver(this);
    if(!moQUG.delete()) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteAdministrator"
																, "Error occurred while deleting administrator"));
      throw new tcAPIException("Error occurred while deleting administrator");
    }
    moQUG.removeErrorReceiver(this);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/deleteAdministrator"));
	}

	public tcResultSet getRootQueues(Map phAttributeList) throws tcAPIException {
		return new tcMetaDataSet(getRootQueues(getMapping(phAttributeList)), getDataBase());
	}

	/**
	 * Like findQueues but limited to queues with a null que_parent_key, with any further filtering
	 * coming from the attribute map given to setQuery.
	 */
	private tcDataSetData getRootQueues(tcMapping[] paoAttributeList) throws tcAPIException {
    tcDataSet moDataSet;
    String msQueryString;
    Map moAttributeMap;

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getRootQueues"));

    try	{
      moDataSet = new tcDataSet();

      msQueryString = "select que_key, que_name, que_description, que_update, que_updateby, que_create, que_createby, que_rowver, que_note, que_data_level from que where que_parent_key is null ";
      moAttributeMap = getMap(paoAttributeList);
      moDataSet.setQuery(getDataBase(), msQueryString, moAttributeMap, true);
      moDataSet.executeQuery();

			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getRootQueues"));

      return moDataSet.getDataSetData();
    } catch (tcDataSetException dse){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getRootQueues"
																, "Error occurred while finding root queues."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getRootQueues"
																, dse.getMessage()), dse);
      throw new tcAPIException("Error occurred while finding root queues.");
    }
	}

  /**
   * Walks gpg from a group key to the ugp_key of each row whose gpg_ugp_key is that group,
   * recursing in gpg_priority order. Keys are stored as Long.toString text, so the contains check
   * and the getInClause input use one form; query errors are logged and swallowed, leaving the
   * keys gathered so far.
   */
  private void getParentGroupKeys(long plGroupKey, Vector ivParentGroupKeys)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getParentGroupKeys"));
    if (!ivParentGroupKeys.contains(Long.toString(plGroupKey)))
    ivParentGroupKeys.add(Long.toString(plGroupKey));

    try {
      String msQuery = "select ugp_key from gpg where gpg_ugp_key="+plGroupKey+" order by gpg_priority";
      tcDataSet moDataSet = new tcDataSet();
      moDataSet.setQuery(getDataBase(),msQuery);
      moDataSet.executeQuery();
      int moRowCnt = moDataSet.getRowCount();
      if ( moRowCnt<=0 )
      {
			  logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getParentGroupKeys"));
        return;
      } else
        for (int i=0; i < moRowCnt; i++)
        {
          moDataSet.goToRow(i);
          getParentGroupKeys(moDataSet.getLong("ugp_key"),ivParentGroupKeys);
        }
    } catch (tcDataSetException dse)
    {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getParentGroupKeys"
																, dse.getMessage()), dse);
    }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getParentGroupKeys"));
  }
}
