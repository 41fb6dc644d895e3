/*
 * Serves queue management calls as a session bean over the que table and the qum and qug tables,
 * which link a queue to groups in ugp with write and delete flags. Each read call goes through a
 * public method that wraps the tcDataSetData from a private worker in a tcMetaDataSet bound to the
 * same getDataBase() handle. The workers build SQL, run it through a tcDataSet, and several of
 * them first check that the queue, group or user exists. Write calls run the same kind of
 * existence checks, then save or delete a tcQUE, tcQUM or tcQUG object with this bean registered
 * as its error receiver. Two recursive helpers walk the group hierarchy held in gpg. Errors from
 * the data layer are logged and rethrown as tcAPIException.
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
 * Each public read method delegates to a private method of the same purpose that returns raw
 * tcDataSetData. The class declares no instance fields of its own, so no call depends on state
 * left by an earlier call on the same instance.
 */
public class tcQueueOperationsBean extends tcBaseUtility
    implements SessionBean, tcQueueOperationsIntf
{
    /**
     * Static and shared by every instance. The working methods log entry and exit at debug level
     * and log failures at error level, all through LoggerMessages templates that name the method
     * as "tcQueueOperationsBean/method".
     */
    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    
    /**
     * Only passes a descriptive label up to tcBaseUtility. The database handle used everywhere
     * below comes from the inherited getDataBase().
     */
    public tcQueueOperationsBean() {
        super("Queue Management API Class");
    } //tcQueueOperationsBean

    /**
     * Container creation callback, left empty because each operation builds its own tcDataSet or
     * data object on every call.
     */
    public void ejbCreate() throws CreateException {
    } //ejbCreate
    
    /**
     * This method returns a result set which will contain the information of Queues matching the
     * search criteria given in the map.
     * 
     * @param criteria this Map contains key/value pairs of query criterion for this method, e.g. "Queues.Key".
     * @return tcResultSet It will return a result set of Queues matching the criteria.
     * @throws tcAPIException
     */
    public tcResultSet findQueues(Map criteria)
										throws tcAPIException
    {
        // getMapping turns the caller's map into tcMapping pairs, and the private overload turns
        // them back into a Map for the query. The result is wrapped together with the same
        // database handle that ran the query.
        return new tcMetaDataSet(findQueues(getMapping(criteria)), getDataBase());
    } //findQueues

    /**
     * Runs a single select over que. The criteria are handed to setQuery as a parameter map with
     * the flag true, so any filtering is applied inside tcDataSet rather than by string building
     * here. An empty map goes through the same call. Only tcDataSetException is caught and
     * converted; other exceptions propagate unchanged.
     */
    private tcDataSetData findQueues(tcMapping mapping[])
										throws tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/findQueues"));
        try
        {
            tcDataSet queues = new tcDataSet();
            // The column list is fixed, so callers always get these eleven que columns whatever
            // criteria they pass.
            String query = "select que_key, que_name, que_description, que_parent_key, que_update, que_updateby, que_create, que_createby, que_rowver, que_note, que_data_level from que ";
            Map parms = getMap(mapping);
            queues.setQuery(getDataBase(),query,parms,true);
            queues.executeQuery();
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/findQueues"));
            return queues.getDataSetData();
        }
        catch(tcDataSetException ex)
        {
            // Two error lines are written: a fixed summary, then the data layer message with the
            // exception attached. The caller only receives the fixed summary as the tcAPIException
            // text, and this pattern repeats in every catch block below.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/findQueues", "Error occurred while finding Queues"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/findQueues", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while finding Queues");
        }
    } //findQueues

    /**
     * This method retrieves a list of member groups for a Queue.
     * @param long key   It contain a key of Queues 
     * @return tcResultSet It will contain result set of member groups and write and delete rights of them.
     * @throws tcAPIException
     * @throws tcQueueNotFoundException
     */
    public tcResultSet getMembers(long key)
										throws tcAPIException, tcQueueNotFoundException
    {
        // The checked tcQueueNotFoundException raised by the worker passes straight through this
        // wrapper.
        return new tcMetaDataSet(getMembersData(key), getDataBase());
    } //getMembers

    /**
     * First confirms that the queue exists with a key lookup, so an unknown key raises
     * tcQueueNotFoundException instead of returning an empty set. That exception is not a
     * tcDataSetException and leaves the try untouched. The same tcDataSet is then reused for the
     * join of ugp and qum. The join returns each linked group's key, name and email together with
     * the qum_write and qum_delete values of the link.
     */
    private tcDataSetData getMembersData(long key)
										   throws tcAPIException, tcQueueNotFoundException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getMembersData"));
        try
        {
            tcDataSet queryResult = new tcDataSet();
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key from que where que_key=").append(key).toString());
            queryResult.executeQuery();
            // No log line is written before this throw, unlike the matching check in
            // getChildQueuesData.
            if(queryResult.getRowCount() == 0)
                throw new tcQueueNotFoundException();
            String query = (new StringBuffer()).append("select ugp.ugp_key, ugp.ugp_name, ugp.ugp_email, qum.qum_write, qum.qum_delete from ugp ugp, qum qum where ugp.ugp_key=qum.ugp_key and qum.que_key=").append(key).toString();
            queryResult.setQuery(getDataBase(), query);
            queryResult.executeQuery();
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getMembersData"));
            return queryResult.getDataSetData();
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getMembersData", "Error occurred while getting queue members"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getMembersData", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while getting queue members");
        }
    } //getMembersData

    /**
     * This method retrieves the child queues of a given queue.
     * @param long key   It contain a key of Queues 
     * @return tcResultSet It will contain result set of child queue records.
     * @throws tcAPIException
     * @throws tcQueueNotFoundException
     */
    public tcResultSet getChildQueues(long key)
											throws tcAPIException, tcQueueNotFoundException
    {
        return new tcMetaDataSet(getChildQueuesData(key), getDataBase());
    } //getChildQueues

    /**
     * Uses the same existence check as getMembersData, but logs before throwing. The second query
     * returns all que columns for the rows whose que_parent_key equals the key, so only direct
     * children come back. Grandchildren need further calls with each child's que_key, and a queue
     * with no children yields an empty result rather than an error.
     */
    private tcDataSetData getChildQueuesData(long key)
											   throws tcAPIException, tcQueueNotFoundException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getChildQueuesData"));
        try
        {
            tcDataSet queryResult = new tcDataSet();
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key, que_name, que_description from que where que_key=").append(key).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getChildQueuesData", "Queue Not Found"));
                throw new tcQueueNotFoundException();
            }
            // The tcDataSet that held the existence check is reused, so its earlier row is read
            // only for the count above and is never returned.
            String query = (new StringBuffer()).append("select * from que where que_parent_key=").append(key).toString();
            queryResult.setQuery(getDataBase(), query);
            queryResult.executeQuery();
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getChildQueuesData"));
            return queryResult.getDataSetData();
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getChildQueuesData", "Error occurred while getting child queues"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getChildQueuesData", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while getting child queues");
        }
    } //getChildQueuesData

    /**
     * This method retrieves a list of administrative groups for a Queue.
     * @param long key   It contain a key of Queues 
     * @return tcResultSet It will contain result set of administrative groups and write and delete rights of them.
     * @throws tcAPIException
     * @throws tcQueueNotFoundException
     */
    public tcResultSet getAdministrators(long key)
											   throws tcAPIException, tcQueueNotFoundException
    {
        return new tcMetaDataSet(getAdministratorsData(key), getDataBase());
    } //getAdministrators

    /**
     * Mirror of getMembersData, using qug instead of qum. The que existence check comes first. The
     * join then returns the key, name and email of each linked group together with the qug_write
     * and qug_delete values of the link.
     */
    private tcDataSetData getAdministratorsData(long key)
												  throws tcAPIException, tcQueueNotFoundException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getAdministratorsData"));
        try
        {
            tcDataSet queryResult = new tcDataSet();
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key from que where que_key=").append(key).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
                throw new tcQueueNotFoundException();
            String query = (new StringBuffer()).append("select ugp.ugp_key, ugp.ugp_name, ugp.ugp_email, qug.qug_write, qug.qug_delete from ugp ugp, qug qug where ugp.ugp_key=qug.ugp_key and qug.que_key=").append(key).toString();
            queryResult.setQuery(getDataBase(), query);
            queryResult.executeQuery();
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getAdministratorsData"));
            return queryResult.getDataSetData();
        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getAdministratorsData", "A DataSet error occurred while getting Administrators"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getAdministratorsData", e.getMessage()), e);
            throw new tcAPIException("A DataSet error occurred while getting Administrators");
        }
    } //getAdministratorsData

    /**
     * Retrieves an entire list of queues of which the group is a member
     * @param long groupKey key of the group
     * @param String write Use group have queue write permission
     * @param String delete user group have queue delete permission
     * @return tcResultSet It will return a result set of Queues and group having write or delete rights as per passed parameters.
     * @throws tcAPIException
     * @throws tcGroupNotFoundException
     * @throws tcInvalidPermissionsException
     */
    public tcResultSet getQueuesForGroup(long groupKey, String write, String delete)
											   throws tcAPIException, tcGroupNotFoundException, tcInvalidPermissionsException
    {
        return new tcMetaDataSet(getQueuesForGroupData(groupKey, write, delete), getDataBase());
    } //getQueuesForGroup

    /**
     * Checks run in a fixed order: the group must exist in ugp before the permission codes are
     * looked at. As a result, a missing group is reported even when the codes are also invalid.
     * Each code filters on the qum link independently. Y keeps links whose flag is 1, N keeps
     * links whose flag is 0, and an empty code adds no condition for that flag.
     */
    private tcDataSetData getQueuesForGroupData(long groupKey, String write, String delete)
												  throws tcAPIException, tcGroupNotFoundException, tcInvalidPermissionsException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getQueuesForGroupData"));
        try
        {
            tcDataSet queryResult = new tcDataSet();
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select ugp_key from ugp where ugp_key=").append(groupKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getQueuesForGroupData", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            // Rejects a null code, and any code that is not Y, N (either case) or empty after
            // trimming. For example, " y " passes and "yes" fails. The null tests come first, so
            // the trim calls after them never see a null.
            if(write == null || delete == null || ((!write.trim().equalsIgnoreCase("Y") && !write.trim().equalsIgnoreCase("N")) && !write.trim().equals("")) || ((!delete.trim().equalsIgnoreCase("Y") && !delete.trim().equalsIgnoreCase("N")) && !delete.trim().equals("")))
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getQueuesForGroupData", "Invalid Permission Code"));
                throw new tcInvalidPermissionsException("Invalid Permission Code");
            }
            // Trimming once here lets the branch tests below compare directly against "" and Y/N.
            write = write.trim();
            delete = delete.trim();
            String query = "";
            // Three allowed values per code give nine combinations, and there is one branch for
            // each, so query is always assigned once validation has passed. Trace: write "Y" with
            // delete "" takes the second branch and adds only qum_write=1. Write "N" with delete
            // "Y" takes the eighth branch and adds qum_write=0 and qum_delete=1.
            if(write.equals("") && delete.equals(""))
                query = (new StringBuffer()).append("select que.que_key, que.que_name from que que, qum qum where qum.ugp_key=").append(groupKey).append(" and qum.que_key=que.que_key").toString();
            else
            if(write.equalsIgnoreCase("Y") && delete.equals(""))
                query = (new StringBuffer()).append("select que.que_key, que.que_name from que que, qum qum where qum.ugp_key=").append(groupKey).append(" and qum.que_key=que.que_key and qum.qum_write=1").toString();
            else
            if(write.equals("") && delete.equalsIgnoreCase("Y"))
                query = (new StringBuffer()).append("select que.que_key, que.que_name from que que, qum qum where qum.ugp_key=").append(groupKey).append(" and qum.que_key=que.que_key and qum.qum_delete=1").toString();
            else
            if(write.equalsIgnoreCase("N") && delete.equals(""))
                query = (new StringBuffer()).append("select que.que_key, que.que_name from que que, qum qum where qum.ugp_key=").append(groupKey).append(" and qum.que_key=que.que_key and qum.qum_write=0").toString();
            else
            if(write.equals("") && delete.equalsIgnoreCase("N"))
                query = (new StringBuffer()).append("select que.que_key, que.que_name from que que, qum qum where qum.ugp_key=").append(groupKey).append(" and qum.que_key=que.que_key and qum.qum_delete=0").toString();
            else
            if(write.equalsIgnoreCase("Y") && delete.equalsIgnoreCase("Y"))
                query = (new StringBuffer()).append("select que.que_key, que.que_name from que que, qum qum where qum.ugp_key=").append(groupKey).append(" and qum.que_key=que.que_key and qum.qum_write=1 and qum.qum_delete=1").toString();
            else
            if(write.equalsIgnoreCase("N") && delete.equalsIgnoreCase("N"))
                query = (new StringBuffer()).append("select que.que_key, que.que_name from que que, qum qum where qum.ugp_key=").append(groupKey).append(" and qum.que_key=que.que_key and qum.qum_write=0 and qum.qum_delete=0").toString();
            else
            if(write.equalsIgnoreCase("N") && delete.equalsIgnoreCase("Y"))
                query = (new StringBuffer()).append("select que.que_key, que.que_name from que que, qum qum where qum.ugp_key=").append(groupKey).append(" and qum.que_key=que.que_key and qum.qum_write=0 and qum.qum_delete=1").toString();
            else
            if(write.equalsIgnoreCase("Y") && delete.equalsIgnoreCase("N"))
                query = (new StringBuffer()).append("select que.que_key, que.que_name from que que, qum qum where qum.ugp_key=").append(groupKey).append(" and qum.que_key=que.que_key and qum.qum_write=1 and qum.qum_delete=0").toString();
            // The result carries only que_key and que_name. The permission values decide which
            // rows appear but are not themselves returned.
            queryResult.setQuery(getDataBase(), query);
            queryResult.executeQuery();
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getQueuesForGroupData"));
            return queryResult.getDataSetData();
        }
        catch(tcDataSetException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getQueuesForGroupData", "A DataSet error occurred while getting queues for specified group"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getQueuesForGroupData", e.getMessage()), e);
            throw new tcAPIException("A DataSet error occurred while getting queues for specified group");
        }
    } //getQueuesForGroupData

	/**
	 * Retrieves an entire list of queues for which the user is a member (through its groups and their parent groups)
	 * @param long userKey key of the user
	 * @param String write user group have queue write permission
	 * @param String delete user group have queue delete permission
	 * @return tcResultSet It will return a result set of queues and the user's write or delete rights as per passed parameters.
	 * @throws tcAPIException
	 * @throws tcUserNotFoundException
	 * @throws tcInvalidPermissionsException
	 */
	public tcResultSet getQueuesForMemberUser(long userKey, String write, String delete)
									throws tcAPIException,
									tcUserNotFoundException, 
									tcInvalidPermissionsException {
		return new tcMetaDataSet(getQueuesForMemberUserData(userKey, write, delete), getDataBase());
	}

	/**
	 * Resolves the user's groups from usg and widens them with every ancestor group reached
	 * through gpg. It then reads every qum link of those groups and merges the flags per queue
	 * with bitwise OR. Next it drops queues whose merged flags do not fit the requested codes.
	 * Finally it loads queue and parent names for the queues that remain and writes the merged
	 * flags into those rows. A flag granted to a queue through any one of the groups therefore
	 * counts for the user.
	 */
	private tcDataSetData getQueuesForMemberUserData(long userKey, String write, String delete)
													throws tcAPIException,
													tcUserNotFoundException,
													tcInvalidPermissionsException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
							"tcQueueOperationsBean/getQueuesForMemberUserData"));
		// Maps a que_key string to a two-element array holding the merged write and delete flags
		// as strings. It is filled while scanning the qum rows, pruned by the filter, and read
		// back when the final rows are patched.
		HashMap flagMap = new HashMap();
		// This single tcDataSet serves every query in the method in turn. The rows of each query
		// are fully read before the next setQuery replaces it.
		tcDataSet queryResult = new tcDataSet();
		try {
			String query = (new StringBuffer()).
					append("select usr_key from usr where usr_key=").append(userKey).toString();
			queryResult.setQuery(getDataBase(), query);
			queryResult.executeQuery();
			// A missing user is reported before the permission codes are checked, and both the log
			// line and the exception message carry the key.
			if(queryResult.getRowCount() == 0) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
									"tcQueueOperationsBean/getQueuesForMemberUserData", 
									(new StringBuffer()).append("User with key '").append(userKey).append("' does not exist.").toString()));
				throw new tcUserNotFoundException((new StringBuffer()).
												append("User with key '").
													append(userKey).
													append("' does not exist.").toString());
			} 
			// Same code validation as getQueuesForGroupData: null is rejected, and each trimmed
			// code must be Y, N (either case) or empty.
			if(write == null || delete == null || 
					(!write.trim().equalsIgnoreCase("Y") &&
						!write.trim().equalsIgnoreCase("N") && 
						!write.trim().equals("")) || 
						(!delete.trim().equalsIgnoreCase("Y") &&
							!delete.trim().equalsIgnoreCase("N") && !delete.trim().equals(""))) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcQueueOperationsBean/getQueuesForMemberUserData", 
									"Invalid Permission Code"));
				throw new tcInvalidPermissionsException("Invalid Permission Code");
			}
			query = (new StringBuffer()).
					append("select ugp_key from usg where usr_key=").
									append(userKey).toString();
			queryResult.setQuery(getDataBase(), query);
			queryResult.executeQuery();
			// A user who belongs to no group gets an empty result. The where 1=2 matches no row,
			// but the select list still has the columns of the normal result (que_key,
			// que_parent_key, que_name, que_parent, qum_write, qum_delete). This keeps the
			// returned data the same shape in both cases.
			if(queryResult.isEmpty()) {
				query = (new StringBuffer()).
						append("select que.que_key, que.que_parent_key, que.que_name, ").
							append("par.que_name as que_parent, qum.qum_write, qum.qum_delete ").
								append("from qum qum, que que left outer join que par on ").
									append("que.que_parent_key=par.que_key where 1=2").toString();
				queryResult.setQuery(getDataBase(), query);
				queryResult.executeQuery();
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
									"tcQueueOperationsBean/getQueuesForMemberUserData"));
				return queryResult.getDataSetData();
			}
			Vector groupKeys;
			groupKeys = new Vector();
			groupKeys.clear();
			// For each direct group, getParentGroupKeys adds the group and every group above it to
			// groupKeys as decimal strings. The contains check inside it stops a group reached
			// through two paths from being listed twice.
			for(int j = 0; j < queryResult.getRowCount(); j++) {
				queryResult.goToRow(j);
				getParentGroupKeys(queryResult.getLong("ugp_key"), groupKeys);
			}
			query = "(";
			int i = 0;
			while(i < groupKeys.size()) {
				query = query + groupKeys.get(i);
				if(i == groupKeys.size() - 1) {
					query = query + ") ";
				} else {
					query = query + ",";
				}
				i++;
			}
			// APIUtils.getInClause builds the condition on qum.ugp_key from the collected keys.
			// The result can hold several rows for one queue, one for each group linked to it.
			query = (new StringBuffer()).
					append("select que.que_key, qum.qum_write, qum.qum_delete from qum qum, ").
							append("que que where qum.que_key=que.que_key ").
							append(APIUtils.getInClause(groupKeys, "qum.ugp_key")).toString();
			queryResult.setQuery(getDataBase(), query);
			queryResult.executeQuery();
			String index;
			// combine the permissions of all groups per queue
			for (int row = 0; row < queryResult.getRowCount(); row++) {
				queryResult.goToRow(row);
				index = queryResult.getString("que_key");

				// The first row for a queue stores its flags as read. Each later row for the same
				// queue is ORed in after both sides are parsed as integers. Example: group A links
				// queue 5 with write 1 and delete 0, and group B links it with write 0 and delete
				// 1. After both rows the entry for "5" is {"1","1"}.
				if (!flagMap.containsKey(index)) {
					String[] qflag = new String[2];
					qflag[0] = queryResult.getString("qum_write");
					qflag[1] = queryResult.getString("qum_delete");
					flagMap.put(index, qflag);
				} else {
					String[] qflag = (String[])flagMap.get(index);
					qflag[0] = String.valueOf(queryResult.getInt("qum_write") | Integer.valueOf(qflag[0]).intValue());
					qflag[1] = String.valueOf(queryResult.getInt("qum_delete") | Integer.valueOf(qflag[1]).intValue());
				}
			}
			// index is reused here as the text of the IN list of queue keys, starting with the
			// opening parenthesis.
			index = "(";
			Iterator itr = flagMap.keySet().iterator();
			while(itr.hasNext()) {
				String qKey = (String)itr.next();
				String qflag[] = (String[])flagMap.get(qKey);
				boolean remove = false;
				// A queue is dropped when a Y or N code disagrees with its merged flag: Y needs
				// "1", N needs "0", and an empty code never drops anything. Removing through the
				// iterator changes the map safely during iteration, so flagMap afterwards holds
				// only the queues that remain.
				if((write.trim().equalsIgnoreCase("Y") && !qflag[0].equalsIgnoreCase("1")) || (write.trim().equalsIgnoreCase("N") && !qflag[0].equalsIgnoreCase("0")) || (delete.trim().equalsIgnoreCase("Y") && !qflag[1].equalsIgnoreCase("1")) || (delete.trim().equalsIgnoreCase("N") && !qflag[1].equalsIgnoreCase("0"))) {
					itr.remove();
					remove = true;
				}

				// Each remaining key is quoted and followed by a comma, in HashMap iteration
				// order. For example, keys 5 and 7 give "('5','7',".
				if(!remove) {
					index = (new StringBuffer()).
								append(index).
									append("'").
										append(qKey).
											append("',").toString();
				}
			}

			// If there is no comma, no queue remained, and a quoted empty item is added so the IN
			// list is still closed and well formed. Otherwise the text is cut before the last
			// comma and closed, so "('5','7'," becomes "('5','7') ".
			if(index.lastIndexOf(',') == -1) {
				index = (new StringBuffer()).
							append(index).
								append("'') ").toString();
			} else {
				index = (new StringBuffer()).
							append(index.substring(0, index.lastIndexOf(','))).
								append(") ").toString();
			}
			// The '0' values only supply flag columns with the right names and are overwritten by
			// the loop below. The left outer join on par keeps queues that have no parent row,
			// which then have no que_parent value.
			query = (new StringBuffer()).
						append("select que.que_key, que.que_parent_key, que.que_name, ").
							append("par.que_name as que_parent, ").
								append("'0' as qum_write, ").
									append("'0' as qum_delete").
										append(" from que que left outer join que par on ").
											append("que.que_parent_key=par.que_key ").
												append("where que.que_key in ").
													append(index).toString();
			queryResult.setQuery(getDataBase(), query);
			queryResult.executeQuery();
			// Each row's que_key string is looked up in flagMap. This works because those strings
			// match the ones stored from the qum query, and because flagMap holds exactly the
			// queues named in the IN list.
			for (int row = 0; row < queryResult.getRowCount(); row++) {
				queryResult.goToRow(row);
				String qFlag[] = (String[]) flagMap.get(queryResult.getString("que_key"));
				queryResult.setString("qum_write", qFlag[0]);
				queryResult.setString("qum_delete", qFlag[1]);
			}
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
										"tcQueueOperationsBean/getQueuesForMemberUserData"));
			return queryResult.getDataSetData();
		} catch(tcDataSetException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
												"tcQueueOperationsBean/getQueuesForMemberUserData", 
													"Error occurred while getting queues for user."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
													"tcQueueOperationsBean/getQueuesForMemberUserData", 
														e.getMessage()), e);
			throw new tcAPIException("Error occurred while getting queues for user.");
		}
	}

    /**
     *Retrieves the unique set of member users of a Queue
     *by its key. Users who are members of member groups (and of
     *their sub groups) are included. Member users will only be included
     *once in the list, regardless of how many member groups they
     *belong to.
     *@param long Key Queue key of the Que which belong to user
     *@return tcResultSet It will return a result set of users for specified queue.
     *@throws tcAPIException.
     */
    public tcResultSet getMemberUsersForQueue(long key)
										throws tcAPIException, tcQueueNotFoundException
    {
        return new tcMetaDataSet(getMemberUsersForQueueData(key), getDataBase());
    } //getMemberUsersForQueue

    /**
     * Checks that the queue exists, then reads the groups linked to it in qum. Each group is
     * expanded through getAllMemberUsersData, which also takes in its subgroups, and all users are
     * merged into one result. Only the first row seen for each usr_key is kept. The userKeys
     * vector here spans all groups, while getAllMemberUsersData keeps its own list for each call.
     */
    private tcDataSetData getMemberUsersForQueueData(long key)
											   throws tcAPIException, tcQueueNotFoundException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getMemberUsersForQueueData"));
        try
        {
            tcDataSet memberGroups = new tcDataSet();
            tcDataSet set = new tcDataSet();
            tcDataSet memberset = new tcDataSet();
            Vector userKeys = new Vector();
            memberGroups.setQuery(getDataBase(), (new StringBuffer()).append("select que_key from que where que_key=").append(key).toString());
            memberGroups.executeQuery();
            if(memberGroups.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getMemberUsersForQueueData", "Queue Not Found"));
                throw new tcQueueNotFoundException();
            }
            String query = (new StringBuffer()).append("select ugp.ugp_key from ugp ugp, qum qum where ugp.ugp_key=qum.ugp_key and qum.que_key=").append(key).toString();
            memberGroups.setQuery(getDataBase(), query);
            memberGroups.executeQuery();
            // The user select is kept as a prefix so it can be finished with either a group
            // condition or 1=2. Its column list and order must stay identical to the one in
            // getAllMemberUsersData, because rows are copied between the two results by column
            // index.
            query = "SELECT usr.usr_login, usr.usr_key, usr.USR_LAST_NAME, usr.USR_FIRST_NAME, usr.USR_MANAGER_KEY,mgr.usr_login as USERMANAGER, usr.USR_TYPE, usr.USR_CREATED, usr.USR_LOCATION, usr.USR_FSS, usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, usr.USR_TODO, usr.USR_PASSWORD, usr.USR_STATUS, usr.USR_DISABLED, usr.ACT_KEY, usr.usr_emp_type, act.act_name, usr.USR_UPDATE_AD, usr.usr_middle_name  FROM usg usg, usr usr left outer join usr mgr on usr.usr_manager_key=mgr.usr_key left outer join act act on usr.act_key=act.act_key WHERE usr.usr_key=usg.usr_key ";
            // With no member groups, the user query with 1=2 returns no rows but the full user
            // column set. It reuses memberGroups, whose group rows are no longer needed.
            if(memberGroups.getRowCount() == 0)
            {
                memberGroups.setQuery(getDataBase(), (new StringBuffer()).append(query).append(" and 1=2").toString());
                memberGroups.executeQuery();
                return memberGroups.getDataSetData();
            }
            // memberset starts as an empty result with the user columns and is filled row by row
            // in the loop.
            memberset.setQuery(getDataBase(), (new StringBuffer()).append(query).append(" and 1=2").toString());
            memberset.executeQuery();
            for(int i = 0; i < memberGroups.getRowCount(); i++)
            {
                memberGroups.goToRow(i);
                set = new tcDataSet(getAllMemberUsersData(Long.parseLong(memberGroups.getString("ugp_key"))));
                for(int j = 0; j < set.getRowCount(); j++)
                {
                    set.goToRow(j);
                    // usr_key is compared as a string, so a user reached through two groups is
                    // added only once. The added row carries the column values from the first
                    // group that listed that user.
                    if(!userKeys.contains(set.getString("usr_key")))
                    {
                        userKeys.add(set.getString("usr_key"));
                        // While memberset has no rows, an insertRow followed by deleteRow runs
                        // before the copy. Once it has rows, a plain insertRow precedes each copy.
                        // In both cases the setString calls below then write into the data set's
                        // current row.
                        if(!memberset.isEmpty())
                            memberset.insertRow();
                        else
                        {
                            memberset.insertRow();
                            memberset.deleteRow();
                        }
                        // Columns are copied by position and all as strings. This lines up only
                        // because both data sets come from the same select text.
                        for(int k = 0; k < memberset.getColumnCount(); k++)
                            memberset.setString(k, set.getString(k));
                    }
                }
            }
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getMemberUsersForQueueData"));
            return memberset.getDataSetData();
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getMemberUsersForQueueData", "Error occurred while getting member users for queue"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getMemberUsersForQueueData", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while getting member users for queue");
        }
    } //getMemberUsersForQueueData

    /**
     * Collects the group and all groups below it through getGroupKeys. It then runs the user query
     * once per group and merges the rows, dropping repeated usr_key values. A tcDataSetException
     * here becomes tcAPIException, while errors inside getGroupKeys are only logged there, so a
     * partial key list still produces a result.
     */
    private tcDataSetData getAllMemberUsersData(long key)
												  throws tcAPIException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getAllMemberUsersData"));
        Vector userKeys = new Vector();
        Vector groupKeys = new Vector();
        try
        {
            tcDataSet memberUsers = new tcDataSet();
            getGroupKeys((new StringBuffer()).append(key).toString(), groupKeys);
            String query = "SELECT usr.usr_login, usr.usr_key, usr.USR_LAST_NAME, usr.USR_FIRST_NAME, usr.USR_MANAGER_KEY,mgr.usr_login as USERMANAGER, usr.USR_TYPE, usr.USR_CREATED, usr.USR_LOCATION, usr.USR_FSS, usr.USR_NOTE, usr.USR_UPDATEBY, usr.USR_UPDATE, usr.USR_ROWVER, usr.USR_TODO, usr.USR_PASSWORD, usr.USR_STATUS, usr.USR_DISABLED, usr.ACT_KEY, usr.usr_emp_type, act.act_name, usr.USR_UPDATE_AD, usr.usr_middle_name  FROM usg usg, usr usr left outer join usr mgr on usr.usr_manager_key=mgr.usr_key left outer join act act on usr.act_key=act.act_key WHERE usr.usr_key=usg.usr_key ";
            // groupKeys always holds at least the group itself, so a size of 1 means no subgroups
            // were found and one direct query suffices.
            if(groupKeys.size() == 1)
            {
                // The single group's rows are returned directly, without passing through the
                // duplicate check used for several groups.
                memberUsers.setQuery(getDataBase(), (new StringBuffer()).append(query).append(" and usg.ugp_key=").append((String)groupKeys.elementAt(0)).toString());
                memberUsers.executeQuery();
                return memberUsers.getDataSetData();
            }
            // Starts as an empty result with the user columns. Groups are visited in the order
            // getGroupKeys added them, so a user's row comes from the first group in that order
            // that lists them.
            memberUsers.setQuery(getDataBase(), (new StringBuffer()).append(query).append(" and 1=2").toString());
            memberUsers.executeQuery();
            for(int i = 0; i < groupKeys.size(); i++)
            {
                tcDataSet set = new tcDataSet();
                set.setQuery(getDataBase(), (new StringBuffer()).append(query).append(" and usg.ugp_key=").append((String)groupKeys.elementAt(i)).toString());
                set.executeQuery();
                if(set.getRowCount() > 0)
                {
                    for(int j = 0; j < set.getRowCount(); j++)
                    {
                        set.goToRow(j);
                        if(!userKeys.contains(set.getString("usr_key")))
                        {
                            userKeys.add(set.getString("usr_key"));
                            if(!memberUsers.isEmpty())
                                memberUsers.insertRow();
                            else
                            {
                                memberUsers.insertRow();
                                memberUsers.deleteRow();
                            }
                            for(int k = 0; k < memberUsers.getColumnCount(); k++)
                                memberUsers.setString(k, set.getString(k));
                        }
                    }
                }
            }
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getAllMemberUsersData"));
            return memberUsers.getDataSetData();
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getAllMemberUsersData", "Error occurred while getting all member users"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getAllMemberUsersData", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while getting all member users");
        }
    } //getAllMemberUsersData

    /**
     * Walks down the gpg table from group groupKey and adds every subgroup key to the vector. A key
     * already present is not added twice, but its children are still queried again. A data set
     * error is only logged, so the caller gets whatever keys were found so far.
     */
    private void getGroupKeys(String groupKey, Vector keys)
    {
        if(!keys.contains(groupKey))
            keys.add(groupKey);
        try
        {
            tcDataSet childGroups = new tcDataSet();
            // Ordering by gpg_priority makes the depth-first walk add sibling subgroups in
            // priority order. That order decides the sequence in which getAllMemberUsersData
            // queries the groups.
            childGroups.setQuery(getDataBase(), (new StringBuffer()).append("select gpg_ugp_key from gpg where ugp_key=").append(groupKey).append(" order by gpg_priority").toString());
            childGroups.executeQuery();
            int i = childGroups.getRowCount();
            if(i > 0)
            {
                for(int j = 0; j < i; j++)
                {
                    childGroups.goToRow(j);
                    // Recursion goes depth first: a child's whole subtree is added before the next
                    // child is read from childGroups.
                    getGroupKeys(childGroups.getSqlText("gpg_ugp_key"), keys);
                }

            }
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getGroupKeys", ex.getMessage()), ex);
        }
    } //getGroupKeys

    /**
     * This Method Creates the Queue and save into the database table "que".
     * @param String Name of the queue
     * @param String Description of the queue
     * @param long Key of the parent Queue.
     * @return long key of newly created Queue.
     * @throws tcAPIException 
     * @throws tcInvalidParentException
     * @throws tcDuplicateQueueException
     */
    public long createQueue(String name, String description, long parent)
										throws tcAPIException, tcInvalidParentException, tcDuplicateQueueException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/createQueue"));
        // The queue object is built before the try, with no key and an empty byte array. Name,
        // description and, when given, the parent key are set on it, and nothing is written until
        // save is called.
        tcQUE queue = new tcQUE((tcOrbServerObject)getDataBase(), null, new byte[0]);
        try
        {
            tcDataSet parentQueue = new tcDataSet();
            queue.setString("que_name", name);
            queue.setString("que_description", description);
            // A parent of 0 or less means no parent: que_parent_key is left unset and no lookup is
            // made. A positive key must exist in que, otherwise tcInvalidParentException is
            // thrown, and the catch for tcDataSetException lets it through.
            if(parent > 0L)
            {
                parentQueue.setQuery(getDataBase(), (new StringBuffer()).append("select que_key from que where que_key=").append(parent).toString());
                parentQueue.executeQuery();
                if(parentQueue.getRowCount() == 0)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/createQueue", "Invalid Parent"));
                    throw new tcInvalidParentException();
                }
                queue.setLong("que_parent_key", parent);
            }
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/createQueue", "Data Set Error occurred while creating a queue"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/createQueue", ex.getMessage()), ex);
            throw new tcAPIException("Data Set Error occurred while creating a queue");
        }
        // This bean receives the save errors. getErrors is read afterwards to tell a name clash
        // apart from other failures.
        queue.addErrorReceiver(this);
        if(!queue.save())
        {
            tcError errordata[] = queue.getErrors();
            for(int i = 0; i < errordata.length; i++)
            {
                // Appending each field to a StringBuffer turns it into a String and writes a null
                // as "null" instead of throwing. A name clash is recognised only when the code is
                // DOBJ.GEN_ERROR and the description starts with that sentence. Any other error,
                // or none at all, ends in the generic tcAPIException after the loop.
                if((new StringBuffer()).append(errordata[i].isCode).append("").toString().equals("DOBJ.GEN_ERROR") && (new StringBuffer()).append(errordata[i].isDescription).append("").toString().startsWith("Specified Name already in use for another Queue."))
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/createQueue", "Specified Queue Name already in use"));
                    throw new tcDuplicateQueueException("Specified Queue Name already in use");
                }
            }

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/createQueue", "Error occurred while creating a queue."));
            throw new tcAPIException("Error occurred while creating a queue.");
        }
        queue.removeErrorReceiver(this);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/createQueue"));
        // The new key is read from the saved object rather than from a fresh query.
        return queue.getLong("que_key");
    } //createQueue

    /**
     * This function edits the queue details with the Queue key provided to the function.
     * The filed "Queues.Key" cannot be provided it will throw Invalid Attribute Exception
     * upon trying to edit queue.
     * @param queueKey long  Queue key of the Queue Which needs to be edited.
     * @param queueData it contain the key-value pairs for the values of fields which are need to edit.
     * @throws tcAPIException
     * @throws tcInvalidAttributeException
     */
    public void editQueue(long queueKey, Map queueData)
				throws tcAPIException, tcInvalidAttributeException {
	        editQueue(queueKey, getMapping(queueData));
    }

	/**
	 * Checks that the queue exists and loads its que_rowver. It then builds a tcQUE for that key
	 * and version and copies every mapped value onto it as a string, under the column name from
	 * getColumnName, before saving. A missing queue is reported as tcAPIException, not
	 * tcQueueNotFoundException.
	 */
	private void editQueue(long queueKey, tcMapping mapping[])
								throws tcAPIException, tcInvalidAttributeException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/editQueue"));
        try {
            tcDataSet queueRow = new tcDataSet();
            queueRow.setQuery(getDataBase(),
							(new StringBuffer()).append("select que_key, que_rowver from que where que_key=").append(queueKey).toString());
            queueRow.executeQuery();
            if(queueRow.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/editQueue", "Queue key does not exist"));
                throw new tcAPIException("Queue key does not exist");
            }
            // The que_rowver bytes just read go into the tcQUE constructor together with the key
            // as text.
            byte byteArray[] = queueRow.getByteArray("que_rowver");
            tcQUE queue = new tcQUE((tcOrbServerObject)getDataBase(), Long.toString(queueKey), byteArray);
            for(int i = 0; i < mapping.length; i++) {
                // A Queues.Key entry aborts the edit even if it comes after other entries. Values
                // already set on the object are never saved, because save is only reached after
                // the loop. An empty map leads to a save with no values set.
                if(mapping[i].name.equals("Queues.Key")) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/editQueue", "Cannot provide Queues.Key"));
                    throw new tcInvalidAttributeException("Cannot provide Queues.Key");
                }
                queue.setString(getColumnName(mapping[i].name), mapping[i].value);
            }
            queue.addErrorReceiver(this);
            if(!queue.save())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/editQueue", "Error occurred while editing queue"));
                throw new tcAPIException("Error occurred while editing queue");
            }
			queue.removeErrorReceiver(this);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/editQueue"));
        } catch(tcDataSetException ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/editQueue", "Error occurred while editing queue"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/editQueue", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while editing queue");
    	}
    } //editQueue

    /**
     * This function Add a member user group to queue QUM
     * @param queueKey long Key of the queue where member belong to.
     * @param groupKey long Key of the member group
     * @param flagWrite boolean Flag for Weather the member have write permission or not.
     * @param flagDelete boolean Floag for weather the member have delete permission or not.
     * @throws tcAPIException
     * @throws tcExistingMemberException
     */
    public void addMember(long queueKey, long groupKey, boolean flagWrite, boolean flagDelete)
									throws tcAPIException, tcExistingMemberException
    {
        // Three lookups run in order. The queue must exist, the group must exist in ugp, and no
        // qum row may already link them. The first two failures raise tcAPIException and the third
        // raises tcExistingMemberException.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/addMember"));
        try
        {
            tcDataSet queryResult = new tcDataSet();
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key from que where que_key=").append(queueKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember", "Queue Key not found"));
                throw new tcAPIException("Queue Key not found");
            }
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select ugp_key from ugp where ugp_key=").append(groupKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember", "Member Group does not exist"));
                throw new tcAPIException("Member Group does not exist");
            }
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select ugp_key, que_key from qum where ugp_key=").append(groupKey).append(" and que_key=").append(queueKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() > 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember", "Member group already exists"));
                throw new tcExistingMemberException("Member group already exists");
            }
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember", "Error occurred while adding Member Group"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while adding Member Group");
        }
        // The link row is saved without setting qum_write or qum_delete. The flags are written by
        // a follow-up call to updateMember below.
        tcQUM member = new tcQUM((tcOrbServerObject)getDataBase(), Long.toString(queueKey), Long.toString(groupKey), new byte[0]);
        member.addErrorReceiver(this);
        if(!member.save())
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember", "Error occurred while adding Member Group"));
            throw new tcAPIException("Error occurred while adding Member Group");
        }
        member.removeErrorReceiver(this);
        // The follow-up runs only if at least one flag is false; with both flags true the row
        // stays as first saved. updateMember re-reads the row and its qum_rowver after this save.
        // Its tcNotExistingMemberException is not declared by addMember, so it is rethrown as
        // tcAPIException.
        if(!flagWrite || !flagDelete)
            try
            {
                updateMember(queueKey, groupKey, flagWrite, flagDelete);
            }
            catch(tcNotExistingMemberException ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember", "Error occurred while adding member group"));
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addMember", ex.getMessage()), ex);
                throw new tcAPIException("Error occurred while adding member group");
            }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/addMember"));
    } //addMember

    /**
     * This function Update the member user group of a queue.
     * @param queueKey long Key of the queue where member belong to.
     * @param groupKey long Key of the member group
     * @param flagWrite boolean Flag for Weather the member have write permission or not.
     * @param flagDelete boolean Floag for weather the member have delete permission or not.
     * @throws tcAPIException
     * @throws tcNotExistingMemberException
     */
    public void updateMember(long queueKey, long groupKey, boolean flagWrite, boolean flagDelete)
									throws tcAPIException, tcNotExistingMemberException
    {
        // Confirms the queue, then loads the qum row for the queue and group pair to get its
        // qum_rowver. A missing queue raises tcAPIException and a missing link raises
        // tcNotExistingMemberException. Both flags are always written, as "1" or "0", so each call
        // sets the link's full permission state rather than changing a single flag.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/updateMember"));
        // rv starts empty only so it is definitely assigned. Every path that reaches the tcQUM
        // constructor has already replaced it with the bytes read from the row.
        byte rv[] = new byte[0];
        try
        {
            tcDataSet queryResult = new tcDataSet();
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key from que where que_key=").append(queueKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateMember", "Queue Key does not exist"));
                throw new tcAPIException("Queue Key does not exist");
            }
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key, qum_rowver from qum where que_key=").append(queueKey).append(" and ugp_key=").append(groupKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateMember", "Member does not exist"));
                throw new tcNotExistingMemberException("Member does not exist");
            }
            rv = queryResult.getByteArray("qum_rowver");
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateMember", "Error occurred while updating member"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateMember", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while updating member");
        }
        tcQUM member = new tcQUM((tcOrbServerObject)getDataBase(), Long.toString(queueKey), Long.toString(groupKey), rv);
        // true maps to "1" and false to "0". These are the same values that getQueuesForGroupData
        // filters on and getQueuesForMemberUserData merges.
        if(flagWrite)
            member.setString("qum_write", "1");
        else
            member.setString("qum_write", "0");
        if(flagDelete)
            member.setString("qum_delete", "1");
        else
            member.setString("qum_delete", "0");
        member.addErrorReceiver(this);
        if(!member.save())
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateMember", "Error occurred while updating member"));
            throw new tcAPIException("Error occurred while updating member");
        } else
        {
            member.removeErrorReceiver(this);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/updateMember"));
            return;
        }
    } //updateMember

    /**
     * Removes the qum link between a queue and a group. The same two lookups as updateMember run
     * first, and the link's qum_rowver is passed to the tcQUM whose delete call does the removal.
     * A false return from delete becomes tcAPIException.
     */
    public void deleteMember(long queueKey, long groupKey)
									throws tcAPIException, tcNotExistingMemberException
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/deleteMember"));
        byte rv[] = new byte[0];
        try
        {
            tcDataSet queryResult = new tcDataSet();
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key from que where que_key=").append(queueKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteMember", "Queue Key does not exist"));
                throw new tcAPIException("Queue Key does not exist");
            }
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key, qum_rowver from qum where que_key=").append(queueKey).append(" and ugp_key=").append(groupKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteMember", "Member does not exist"));
                throw new tcNotExistingMemberException("Member does not exist");
            }
            rv = queryResult.getByteArray("qum_rowver");
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteMember", "Error occurred while deleting member"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteMember", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while deleting member");
        }
        tcQUM member = new tcQUM((tcOrbServerObject)getDataBase(), Long.toString(queueKey), Long.toString(groupKey), rv);
        member.addErrorReceiver(this);
        if(!member.delete())
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteMember", "Error occurred while deleting member"));
            throw new tcAPIException("Error occurred while deleting member");
        }
        member.removeErrorReceiver(this);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/deleteMember"));
    } //deleteMember

    /**
     * This Method addes the Administrative group for Queue.
     * @param queueKey long Key of the queue where member belong to.
     * @param groupKey long Key of the Administrative group
     * @param flagWrite boolean Flag for Weather the Administrative group have write permission or not.
     * @param flagDelete boolean Floag for weather the Administrative group have delete permission or not.
     * @throws tcAPIException
     * @throws tcExistingAdministratorException
     */
    public void addAdministrator(long queueKey, long groupKey, boolean flagWrite, boolean flagDelete)
										throws tcAPIException, tcExistingAdministratorException
    {
        // Runs the same three checks as addMember but against qug, raising
        // tcExistingAdministratorException when the link already exists. Unlike addMember, both
        // flags are set on the new tcQUG before its single save, so no follow-up update is made.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/addAdministrator"));
        try
        {
            tcDataSet queryResult = new tcDataSet();
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key from que where que_key=").append(queueKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addAdministrator", "Queue Key not found"));
                throw new tcAPIException("Queue Key not found");
            }
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select ugp_key from ugp where ugp_key=").append(groupKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addAdministrator", "Administrator Group does not exist"));
                throw new tcAPIException("Administrator Group does not exist");
            }
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select ugp_key, que_key from qug where ugp_key=").append(groupKey).append(" and que_key=").append(queueKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() > 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addAdministrator", "Administrator group already exists"));
                throw new tcExistingAdministratorException("Administrator group already exists");
            }
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addAdministrator", "Error occurred while adding Administrator Group"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addAdministrator", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while adding Administrator Group");
        }
        // The object gets the keys as text and an empty byte array, as for a new tcQUM in
        // addMember.
        tcQUG administrator = new tcQUG((tcOrbServerObject)getDataBase(), Long.toString(queueKey), Long.toString(groupKey), new byte[0]);
        if(flagWrite)
            administrator.setString("qug_write", "1");
        else
            administrator.setString("qug_write", "0");
        if(flagDelete)
            administrator.setString("qug_delete", "1");
        else
            administrator.setString("qug_delete", "0");
        administrator.addErrorReceiver(this);
        if(!administrator.save())
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/addAdministrator", "Error occurred while adding Administrator Group"));
            throw new tcAPIException("Error occurred while adding Administrator Group");
        } else
        {
            administrator.removeErrorReceiver(this);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/addAdministrator"));
            return;
        }
    } //addAdministrator

    /**
     * This Method Update the Administrative group of Queue.
     * @param queueKey long Key of the queue where member belong to.
     * @param groupKey long Key of the Administrative group
     * @param flagWrite boolean Flag for Weather the Administrative group have write permission or not.
     * @param flagDelete boolean Floag for weather the Administrative group have delete permission or not.
     * @throws tcAPIException
     * @throws tcNotExistingAdministratorException
     */
    public void updateAdministrator(long queueKey, long groupKey, boolean flagWrite, boolean flagDelete)
										throws tcAPIException, tcNotExistingAdministratorException
    {
        // Mirror of updateMember over qug. It confirms the queue, loads qug_rowver for the pair,
        // and always writes both qug flags as "1" or "0". A missing link raises
        // tcNotExistingAdministratorException, and a failed save raises tcAPIException.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/updateAdministrator"));
        byte rv[] = new byte[0];
        try
        {
            tcDataSet queryResult = new tcDataSet();
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key from que where que_key=").append(queueKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateAdministrator", "Queue Key does not exist"));
                throw new tcAPIException("Queue Key does not exist");
            }
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key, qug_rowver from qug where que_key=").append(queueKey).append(" and ugp_key=").append(groupKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateAdministrator", "Administrator does not exist"));
                throw new tcNotExistingAdministratorException("Administrator does not exist");
            }
            rv = queryResult.getByteArray("qug_rowver");
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateAdministrator", "Error occurred while updating administrator"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateAdministrator", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while updating administrator");
        }
        tcQUG administrator = new tcQUG((tcOrbServerObject)getDataBase(), Long.toString(queueKey), Long.toString(groupKey), rv);
        if(flagWrite)
            administrator.setString("qug_write", "1");
        else
            administrator.setString("qug_write", "0");
        if(flagDelete)
            administrator.setString("qug_delete", "1");
        else
            administrator.setString("qug_delete", "0");
        administrator.addErrorReceiver(this);
        if(!administrator.save())
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/updateAdministrator", "Error occurred while updating administrator"));
            throw new tcAPIException("Error occurred while updating administrator");
        } else
        {
            administrator.removeErrorReceiver(this);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/updateAdministrator"));
            return;
        }
    } //updateAdministrator

    /**
     * This Method deleted the Administrative group of the Queue.
     * @param queueKey long Key of the queue where member belong to.
     * @param groupKey long Key of the Administrative group
     * @throws tcAPIException
     * @throws tcNotExistingAdministratorException
     */
    public void deleteAdministrator(long queueKey, long groupKey)
										throws tcAPIException, tcNotExistingAdministratorException
    {
        // Mirror of deleteMember over qug. The queue and the link must both exist, and the link's
        // qug_rowver is passed to the tcQUG whose delete call removes it. A false return becomes
        // tcAPIException.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/deleteAdministrator"));
        byte rv[] = new byte[0];
        try
        {
            tcDataSet queryResult = new tcDataSet();
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key from que where que_key=").append(queueKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteAdministrator", "Queue Key does not exist"));
                throw new tcAPIException("Queue Key does not exist");
            }
            queryResult.setQuery(getDataBase(), (new StringBuffer()).append("select que_key, qug_rowver from qug where que_key=").append(queueKey).append(" and ugp_key=").append(groupKey).toString());
            queryResult.executeQuery();
            if(queryResult.getRowCount() == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteAdministrator", "Administrator does not exist"));
                throw new tcNotExistingAdministratorException("Administrator does not exist");
            }
            rv = queryResult.getByteArray("qug_rowver");
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteAdministrator", "Error occurred while deleting administrator"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteAdministrator", ex.getMessage()), ex);
            throw new tcAPIException("Error occurred while deleting administrator");
        }
        tcQUG administrator = new tcQUG((tcOrbServerObject)getDataBase(), Long.toString(queueKey), Long.toString(groupKey), rv);
        administrator.addErrorReceiver(this);
        if(!administrator.delete())
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/deleteAdministrator", "Error occurred while deleting administrator"));
            throw new tcAPIException("Error occurred while deleting administrator");
        } else
        {
            administrator.removeErrorReceiver(this);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/deleteAdministrator"));
            return;
        }
    } //deleteAdministrator

    /**
     * Retrieves a list of the root queues. These are the top-most 
     * queues of every queue tree, i.e. queues without a parent.
     * 
     * @param criteria the map containing search criteria for this method
     * @return tcResultSet a result set of the root queues
     * @throws tcAPIException
     **/
    public tcResultSet getRootQueues(Map criteria)
										throws tcAPIException {
	        return new tcMetaDataSet(getRootQueues(getMapping(criteria)), getDataBase());
    }

	/**
	 * Same pattern as findQueues, but the fixed where clause keeps only queues with a null
	 * que_parent_key, and the criteria map is handed to setQuery on top of it.
	 */
	private tcDataSetData getRootQueues(tcMapping mapping[]) throws tcAPIException {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getRootQueues"));
		try
		{
			tcDataSet rootQueues = new tcDataSet();
			// que_parent_key is left out of the select list because it is null for every row this
			// clause can return.
			String query = "select que_key, que_name, que_description, que_update, que_updateby, que_create, que_createby, que_rowver, que_note, que_data_level from que where que_parent_key is null ";
			Map parms = getMap(mapping);
			rootQueues.setQuery(getDataBase(), query, parms, true);
			rootQueues.executeQuery();
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getRootQueues"));
			return rootQueues.getDataSetData();
		}
		catch (tcDataSetException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getRootQueues", "Error occurred while finding root queues."));
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getRootQueues", e.getMessage()), e);
			throw new tcAPIException("Error occurred while finding root queues.");
		}
	}

    /**
     * Walks upward from a group. The gpg rows whose gpg_ugp_key equals this key name its parents
     * in ugp_key, and each parent is visited recursively. keys therefore ends up holding the group
     * and every ancestor as decimal strings, each only once. This mirrors getGroupKeys, which
     * walks downward. A data set error is logged and the walk stops at that level, leaving keys
     * with what was found so far.
     */
    private void getParentGroupKeys(long key, Vector keys)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcQueueOperationsBean/getParentGroupKeys"));
        if(!keys.contains(Long.toString(key)))
            keys.add(Long.toString(key));
        try
        {
            String query = (new StringBuffer()).append("select ugp_key from gpg where gpg_ugp_key=").append(key).append(" order by gpg_priority").toString();
            tcDataSet parentGroups = new tcDataSet();
            parentGroups.setQuery(getDataBase(), query);
            parentGroups.executeQuery();
            int i = parentGroups.getRowCount();
            // With no parent rows the method returns early, after logging its exit once. The path
            // through the loop logs its exit after the try instead.
            if(i > 0)
            {
                for(int j = 0; j < i; j++)
                {
                    parentGroups.goToRow(j);
                    getParentGroupKeys(parentGroups.getLong("ugp_key"), keys);
                }

            } else
            {
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getParentGroupKeys"));
                return;
            }
        }
        catch(tcDataSetException ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQueueOperationsBean/getParentGroupKeys", ex.getMessage()), ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcQueueOperationsBean/getParentGroupKeys"));
    } //getParentGroupKeys
//tcQueueOperationsBean
}
