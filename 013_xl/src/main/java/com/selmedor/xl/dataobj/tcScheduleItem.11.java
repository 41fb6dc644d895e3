package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Business object for a scheduled task: chooses an assignee by pending load and resolves the
 * requestor, manager and obi keys linked to the task. Most lookups trap their own errors, so
 * callers get "", "0" or the earlier value instead of an exception.
 */
public class tcScheduleItem extends tcBusinessObj
implements _tcScheduleItemIntfOperations
{
// -------------------------------------------------------------------------
//  Member variables
// -------------------------------------------------------------------------
    private static Logger                               logger                  = Logger.getLogger("Xellerate.Server");

    protected tcSCH ioSCH;
    protected tcOSI ioOSI;
    protected String isOrcKey;
    /**
     * When null, lookups fall back to this object's own row (req_key) or to the process target
     * held in orc.
     */
    private   tcOIIntf ioOIObj                                                      = null;
    /**
     * Stays "" until setObiKey finds a key; getObiKey returns it unchanged.
     */
    private   String   isObiKey                                                     = "";
    private   String   isCancellingRequestKey                                       = null;

// -------------------------------------------------------------------------
//  Methods
// -------------------------------------------------------------------------

    /**
     * Returns the comma-separated subgroup keys of the given group.
     *
     * @param  psUserKey   the group key
     * @return             the subgroup keys, or an empty string
     */
    private String getSubGroups(String psUserKey)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getSubGroups"));
        }
        tcDataSet    loRS                = new tcDataSet();
        String       lsGroups                                        = "";
        String       lsSQLStmt                                       = "";


        try
        {
            // Only direct child groups are read here; deeper levels come from the recursive call
            // below.
            lsSQLStmt       =     "select ugp_key, gpg_ugp_key from gpg where ugp_key = ?";
            PreparedStatementUtil loPS          = new PreparedStatementUtil();
            loPS.setStatement(getDataBase(),lsSQLStmt);
            // A null or non-numeric key fails here and is caught below, so the method returns "".
            loPS.setLong(1, Long.parseLong(psUserKey.trim()));
            loPS.execute();
            loRS            = loPS.getDataSet();
            // Row 0 is read before the loop, which starts at row 1; only rows 1 onward go through
            // the recursive call.
            lsGroups        = loRS.getString("gpg_ugp_key").trim();
            for (int i = 1; i < loRS.getRowCount(); i++)
            {
                loRS.goToRow(i);
                lsGroups    = lsGroups + "," + loRS.getString("gpg_ugp_key").trim();
                String      lsSubGroups        = getSubGroups(loRS.getString("gpg_ugp_key").trim());

                if (!lsSubGroups.equals(""))
                {
                    lsGroups    = lsGroups + "," + lsSubGroups;
                }
            }
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getSubGroups", loEx.getMessage()), loEx);
            }
        }
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getSubGroups"));
        }
        return lsGroups;
    }

    /**
     * Picks the first user of the given group users who has no pending task,
     * or else one of those with the fewest pending tasks.
     *
     * @return   the user key, or an empty string
     */
    private String getGroupUserWithLeastLoad(tcDataSet poGrpUsers)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getGroupWithLeastLoad"));
        }
        String            lsQuery                                               = "";
        String       lsUserKey                                                  = "";
        String       lsGroupKey                                                 = "";
         ArrayList loInList                                                      = new ArrayList();

        try
        {
            // Collects the distinct ugp_key values in first-seen order. For rows
            // (g1,u1),(g1,u2),(g2,u3) the list is [g1, g2].
            if (poGrpUsers.getRowCount() > 0)
            {
                lsGroupKey      = poGrpUsers.getString("ugp_key");
                loInList.add(lsGroupKey);
                for (int liCount = 1; poGrpUsers.getRowCount() > liCount ; liCount++)
                {
                     poGrpUsers.goToRow(liCount);
                     if (!loInList.contains(poGrpUsers.getString("ugp_key")))
                     {
                            lsGroupKey              = lsGroupKey + ", " + poGrpUsers.getString("ugp_key");
                            loInList.add(poGrpUsers.getString("ugp_key"));
                     }
                }
            }
            else
            {
                lsGroupKey      = "0";
            }
            Vector            loAllowedUsers = new Vector();

            // Keeps the IN list non-empty, because keyPlaceholders(0) yields "" and "in( )" is not
            // valid SQL.
            if (loInList.isEmpty())
            {
                loInList.add("0");
            }
            // The "is not null" filter is needed because NOT IN returns no rows at all when the
            // subquery yields a NULL.
            lsQuery         =     "select /*+ INDEX(usg PK_USG) */ usg.usr_key from usg usg where usg.usr_key not in (select osi_assigned_to_usr_key from oti where sch_status='P' and osi_assigned_to_usr_key is not null) and usg.ugp_key in( "     +
                                                                 keyPlaceholders(loInList.size()) + ") order by usg_priority ";
            PreparedStatementUtil loPS                            = new PreparedStatementUtil();

            loPS.setStatement(getDataBase(), lsQuery);
            bindKeys(loPS, 1, loInList);

            loPS.execute();
            tcDataSet            loRS                             = loPS.getDataSet();
            // Falls back to the least-loaded users only when every group member already has a
            // pending task.
            if (loRS.isEmpty())
            {
               lsQuery         =     "select osi_assigned_to_usr_key,count(*) as counter from oti oti,usg usg where oti.osi_assigned_to_usr_key = usg.usr_key and usg.ugp_key in (" +
                                     keyPlaceholders(loInList.size()) + ") and oti.sch_status='P' " +
                                     "group by oti.osi_assigned_to_usr_key " +
                                     "order by counter";
               PreparedStatementUtil loNextPS                               = new PreparedStatementUtil();

               loNextPS.setStatement(getDataBase(), lsQuery);
               bindKeys(loNextPS, 1, loInList);

               loNextPS.execute();
               tcDataSet            loNextRS                                = loNextPS.getDataSet();
               // Rows are ordered by ascending count, so row 0 holds the minimum. The loop keeps
               // every user tied with it: counts 2, 2, 5 admit only the first two users.
               int         liCounter       = loNextRS.getInt("counter");

               for (int liCount        = 0; liCount < loNextRS.getRowCount() ; liCount++)
               {
                    loNextRS.goToRow(liCount);
                    if (liCounter != loNextRS.getInt("counter"))
                    {
                        break;
                    }
                    loAllowedUsers.add(loNextRS.getString("osi_assigned_to_usr_key"));
               }
            }
            else
            {
                for (int liCount        = 0; liCount < loRS.getRowCount() ; liCount++)
                {
                    loRS.goToRow(liCount);
                    loAllowedUsers.add(loRS.getString("usr_key"));
                }
            }
            // The first allowed user in the caller's row order wins, so ties are settled by
            // poGrpUsers order rather than usg_priority. If no row matches, the result is "".
            for (int liCount                    = 0; liCount < poGrpUsers.getRowCount() ; liCount++)
            {
                poGrpUsers.goToRow(liCount);
                if (loAllowedUsers.contains(poGrpUsers.getString("usr_key")))
                {
                    lsUserKey               = poGrpUsers.getString("usr_key");
                    break;
                }
            }
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getGroupWithLeastLoad", loEx.getMessage()), loEx);
            }

            // Unlike getSubGroups, failures here are passed to handleError.
            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred tcScheduleItem, contact system administrator."},
                        new String[] {}, loEx);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getGroupWithLeastLoad"));
        }
        return lsUserKey;
    }

    /**
     * Like getGroupUserWithLeastLoad(tcDataSet), but never picks one of the
     * excluded users.
     *
     * @return   the user key, or an empty string
     */
    private String getGroupUserWithLeastLoad(tcDataSet poGrpUsers, String[] paExcludedUsers)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getGroupUserWithLeastLoad"));
        }
        String            lsQuery                                               = "";
        String       lsUserKey                                                  = "";
        String       lsGroupKey                                                 = "";
         ArrayList loInList                                                      = new ArrayList();
        StringBuffer lsExcludedString                                           = new StringBuffer();

        // This runs outside the try block, so paExcludedUsers must hold at least one element. An
        // empty array or null throws straight to the caller.
        lsExcludedString.append(paExcludedUsers[0]);
        for (int liCount       = 1; liCount < paExcludedUsers.length; liCount++)
        {
            lsExcludedString.append(", ");
            lsExcludedString.append(paExcludedUsers[liCount]);
        }
        try
        {
            if (poGrpUsers.getRowCount() > 0)
            {
                lsGroupKey      = poGrpUsers.getString("ugp_key");
                loInList.add(lsGroupKey);
                for (int liCount = 1; poGrpUsers.getRowCount() > liCount ; liCount++)
                {
                     poGrpUsers.goToRow(liCount);
                     if (!loInList.contains(poGrpUsers.getString("ugp_key")))
                     {
                            lsGroupKey              = lsGroupKey + ", " + poGrpUsers.getString("ugp_key");
                            loInList.add(poGrpUsers.getString("ugp_key"));
                     }
                }
            }
            else
            {
                lsGroupKey      = "0";
            }
            Vector            loAllowedUsers = new Vector();

            if (loInList.isEmpty())
            {
                loInList.add("0");
            }
            // Every excluded key must parse as a long when bound, or the bind fails and
            // handleError is called.
            List              loExcludedList = Arrays.asList(paExcludedUsers);

            // Placeholder order is excluded users first, then groups; the bind order below must
            // match it.
            lsQuery         =     "select /*+ INDEX(usg PK_USG) */ usg.usr_key from usg usg where usg.usr_key not in( " +
                                     keyPlaceholders(loExcludedList.size()) + ") " +
                                     "and usg.usr_key not in (select osi_assigned_to_usr_key from oti where sch_status='P' and osi_assigned_to_usr_key is not null) " +
                                     "and usg.ugp_key in( " + keyPlaceholders(loInList.size()) + ") order by usg_priority ";
            PreparedStatementUtil loPS                            = new PreparedStatementUtil();

            loPS.setStatement(getDataBase(), lsQuery);
            // The inner call binds the excluded keys from index 1 and returns the next free index
            // for the group keys. With 2 excluded users and 3 groups, excluded keys go to 1–2 and
            // group keys to 3–5.
            bindKeys(loPS, bindKeys(loPS, 1, loExcludedList), loInList);

            loPS.execute();
            tcDataSet            loRS                             = loPS.getDataSet();
            if (loRS.isEmpty())
            {
               // Same tie rule as the one-argument overload, with the excluded users left out of
               // the count as well.
               lsQuery         =     "select oti.osi_assigned_to_usr_key,count(*) as counter from oti oti,usg usg where oti.osi_assigned_to_usr_key not in( " +
                                     keyPlaceholders(loExcludedList.size()) + ") " +
                                     "and oti.osi_assigned_to_usr_key = usg.usr_key " +
                                     "and usg.ugp_key in (" + keyPlaceholders(loInList.size()) + ") " +
                                     "and oti.sch_status='P' " +
                                     "group by oti.osi_assigned_to_usr_key " +
                                     "order by counter";
               PreparedStatementUtil loNextPS                               = new PreparedStatementUtil();

               loNextPS.setStatement(getDataBase(), lsQuery);
               bindKeys(loNextPS, bindKeys(loNextPS, 1, loExcludedList), loInList);

               loNextPS.execute();
               tcDataSet            loNextRS                                = loNextPS.getDataSet();
               int         liCounter       = loNextRS.getInt("counter");

               for (int liCount        = 0; liCount < loNextRS.getRowCount() ; liCount++)
               {
                    loNextRS.goToRow(liCount);
                    if (liCounter != loNextRS.getInt("counter"))
                    {
                        break;
                    }
                    loAllowedUsers.add(loNextRS.getString("osi_assigned_to_usr_key"));
               }
            }
            else
            {
                for (int liCount        = 0; liCount < loRS.getRowCount() ; liCount++)
                {
                    loRS.goToRow(liCount);
                    loAllowedUsers.add(loRS.getString("usr_key"));
                }
            }
            for (int liCount                    = 0; liCount < poGrpUsers.getRowCount() ; liCount++)
            {
                poGrpUsers.goToRow(liCount);
                if (loAllowedUsers.contains(poGrpUsers.getString("usr_key")))
                {
                    lsUserKey               = poGrpUsers.getString("usr_key");
                    break;
                }
            }
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getGroupUserWithLeastLoad", loEx.getMessage()), loEx);
            }

            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred tcScheduleItem, contact system administrator."},
                        new String[] {}, loEx);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getGroupUserWithLeastLoad"));
        }
        return lsUserKey;
    }

    /**
     * @return   the key of the user who created the request behind this task, or "0"
     */
    private String getRequestorUsrKey()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getRequestUsrKey"));
        }
        String       lsReqCreatedByUsrKey                                       = "0";
        String       lsSQLStmt                                                  = "";

        try
        {
            // Without an OI object, this task's own req_key is used. An empty req_createby leaves
            // the result at "0".
            if (ioOIObj              == null)
            {
                long loRequestKey       = getLong("req_key");
                PreparedStatementUtil loPSU       = new PreparedStatementUtil();

                loPSU.setStatement(getDataBase(), "select req_createby from req where req_key=?");
                loPSU.setLong(1, loRequestKey);

                loPSU.execute();

                tcDataSet loRS                                  = loPSU.getDataSet();

                if (!loRS.getString("req_createby").equals(""))
                {
                    lsReqCreatedByUsrKey        = loRS.getString("req_createby");
                }
            }
            else if ((ioOIObj instanceof tcOIO) || ((ioOIObj instanceof tcOIU)) || ((ioOIObj instanceof tcOBI)))
            {
                // These objects carry the obi key, through which the requestor is looked up.
                String lsObiKey = "";

                lsObiKey          = ((tcDataObj)ioOIObj).getString("obi_key");

                // A blank or non-numeric obi_key throws here and reaches handleError through the
                // outer catch.
                long llObiKey     = Long.parseLong(lsObiKey.trim());

                lsSQLStmt       =     "select req_createby from obi obi,req req where obi.req_key = req.req_key and obi.obi_key = ?";
                PreparedStatementUtil loPS                      = new PreparedStatementUtil();
                loPS.setStatement(getDataBase(),lsSQLStmt);
                loPS.setLong(1, llObiKey);
                loPS.execute();
                tcDataSet loRS                                  = loPS.getDataSet();
                // When the obi has no joined request row, the creator of the obi itself is used.
                if (!loRS.isEmpty())
                {
                    lsReqCreatedByUsrKey        = loRS.getString("req_createby");
                }
                else
                {
                   // If above query returns empty then try to get the request created by from obi
                    lsSQLStmt       =     "select obi_createby from obi obi where obi_key = ?";

                    loPS                                        = new PreparedStatementUtil();
                    loPS.setStatement(getDataBase(),lsSQLStmt);
                    loPS.setLong(1, llObiKey);

                    loPS.execute();
                    loRS                                        = loPS.getDataSet();
                    if (!loRS.isEmpty())
                    {
                        lsReqCreatedByUsrKey        = loRS.getString("obi_createby");
                    }
                }
            }
            else
            if ((ioOIObj != null) && ((ioOIObj.getClass().getName()).equals("com.selmedor.xl.dataobj.tcUDProcess")))
            {
	            lsReqCreatedByUsrKey        = getORCRequestorUsrKey(getDataBase(), isOrcKey);
            }
            else if (ioOIObj != null)
            {
	            // Errors in this branch are only logged and never reach handleError, so the result
	            // stays "0".
	            try
	            {
		            String lsReqKey                = "";

		            lsReqKey      = ((tcDataObj)ioOIObj).getString("req_key");

		                lsSQLStmt       =     "select req_createby from req req where req_key = ?";

		                PreparedStatementUtil loPS          = new PreparedStatementUtil();
		                loPS.setStatement(getDataBase(),lsSQLStmt);
		                loPS.setLong(1, Long.parseLong(lsReqKey.trim()));
		                loPS.execute();
		                tcDataSet loRS                      = loPS.getDataSet();
		                if (!loRS.isEmpty())
		                {
			                    lsReqCreatedByUsrKey        = loRS.getString("req_createby");
		                }

		            }catch(Exception loEx){
	                    if (logger.isErrorEnabled())
	                    {
	                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getRequestUsrKey", loEx.getMessage()), loEx);
	                    }
		            }
            }
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getRequestUsrKey", loEx.getMessage()), loEx);
            }

            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred tcScheduleItem, contact system administrator."},
                          new String[] {}, loEx);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getRequestUsrKey"));
        }
        return lsReqCreatedByUsrKey;
    }

    /**
     * Sets isObiKey from the OI object or, without one, from the table that
     * matches the process target.
     */
    private void setObiKey()
    {
        tcDataSet    loRS                                        = null;
        PreparedStatementUtil  loPS                               = null;

        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setObiKey"));
        }
        try
        {

            String        lsSelectSQL                     =
            "select usr_key, orc_target from orc " +
            "where orc_key = ?";

            loRS                          = new tcDataSet();
            ThreadLocalCache loCache                    = ThreadLocalCache.getInstance();
            tcDataSetData    loDSRs                     = null;

            // A cached orc row stored under "orc.<orc_key>" replaces the query. The cached data
            // must hold the orc_target column used in the switch below.
            if (loCache != null)
            {
                loDSRs       =        (tcDataSetData)loCache.get("orc."+ioOSI.getString("orc_key"));
            }
            if (loDSRs != null)
            {
                loRS       = new tcDataSet(loDSRs);
            }
            else
            {
                loPS                      = new PreparedStatementUtil();
                loPS.setStatement(getDataBase(), lsSelectSQL);
                loPS.setLong(1, ioOSI.getLong("orc_key"));
                loPS.execute();
                loRS                      = loPS.getDataSet();
            }
            if (ioOIObj != null)
            {
                // For requests and user-defined processes isObiKey is left as it was.
                if ((ioOIObj instanceof tcREQ) || ((ioOIObj.getClass().getName()).equals("com.selmedor.xl.dataobj.tcUDProcess")))
                {
                    // no obi key is taken from requests and user-defined processes
                }
                else
                if ((ioOIObj instanceof tcRequestObject) || (ioOIObj instanceof tcOIO) || (ioOIObj instanceof tcOIU) || (ioOIObj instanceof tcOBI))
                {
                    // Applies only when the object is none of the types tested above; any other OI
                    // type leaves isObiKey unchanged.
                    isObiKey    = ((tcDataObj)ioOIObj).getSqlText("obi_key");
                }
            }
            else
            {
                // The target picks the table searched by orc_key: 0 is oiu, 1 is oio, 2 is obi.
                // Any other value leaves isObiKey as it was.
                switch (loRS.getInt("orc_target"))
                {
                    case 0:
                        lsSelectSQL     =                "select obi_key from oiu where orc_key = ?";
                        loPS                      = new PreparedStatementUtil();
                        loPS.setStatement(getDataBase(),lsSelectSQL);
                        loPS.setLong(1,ioOSI.getLong("orc_key"));
                        loPS.execute();
                        isObiKey                  = loPS.getDataSet().getString("obi_key");
                    break;

                    case 1:
                        lsSelectSQL     =                 "select obi_key from oio where orc_key = ?";
                        loPS                      = new PreparedStatementUtil();
                        loPS.setStatement(getDataBase(),lsSelectSQL);
                        loPS.setLong(1,ioOSI.getLong("orc_key"));
                        loPS.execute();
                        isObiKey                                            =                                       loPS.getDataSet().getString("obi_key");
                    break;

                    case 2:
                        loRS                        = new tcDataSet();
                        lsSelectSQL                 =    "select obi_key from obi where orc_key = ?";
                        loPS                              = new PreparedStatementUtil();
                        loPS.setStatement(getDataBase(),lsSelectSQL);
                        loPS.setLong(1,ioOSI.getLong("orc_key"));
                        loPS.execute();
                        isObiKey                  = loPS.getDataSet().getString("obi_key");
                    break;

                    default:
                    break;
                }
            }
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/setObiKey", loEx.getMessage()), loEx);
            }
        }

        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setObiKey"));
        }
    }

    /**
     *
     * @return   the obiKey
     */
    public String getObiKey()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getObiKey"));
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getObiKey"));
        }
        return isObiKey;
    }

    /**
     *
     * @return   the orcKey
     */
    public String getOrcKey()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getOrcKey"));
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getOrcKey"));
        }
        return isOrcKey;
    }

    /**
     * Reads req_key from the OI object when one is set, otherwise from this object's own row.
     */
    public String getReqKey()
    {
        if(ioOIObj == null)
        {
                return  getString("req_key");
        }
        else
        {
            return ((tcDataObj)ioOIObj).getString("req_key");
        }
    }

    /**
     * Returns the key of the user's manager through a self-join on usr. A non-numeric psUsrKey
     * fails at the parse and goes to handleError.
     */
    private String getUsrManagerkey(String psUsrKey)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getUsrManagerKey"));
        }
        tcDataSet    loRS                            = null;
        String        lsSelectSQL                    =
        "select mgr.usr_key from usr usr,usr mgr where usr.usr_manager_key = mgr.usr_key and usr.usr_key = ?";
        String        lsUsrKey                                        = "";

        try
        {
            PreparedStatementUtil loPS        = new PreparedStatementUtil();
            loPS.setStatement(getDataBase(), lsSelectSQL);
            loPS.setLong(1, Long.parseLong(psUsrKey.trim()));
            loPS.execute();
            loRS                    = loPS.getDataSet();
            lsUsrKey                = loRS.getString("usr_key");
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getUsrManagerKey", loEx.getMessage()), loEx);
            }

            handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred in tcScheduleItem, contact system administrator."},
                        new String[] {}, loEx);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getUsrManagerKey"));
        }
        return lsUsrKey;
    }

    /**
     * Looks up the creator of the request behind a process, directly or
     * through its obi, oio or oiu rows.
     *
     * @param  poConn      the data provider
     * @param  psOrcKey    the process key
     * @return             the requestor's user key, or "0"
     */
    public static String getORCRequestorUsrKey(tcDataProvider poConn, String psOrcKey)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/getORCRequestorUsrKey"));
        }
        String       lsReqCreatedByUsrKey                                       = "0";
        String       lsSQLStmt                                                  = "select req_createby from req where orc_key = ?";


        // Tries four sources in order: req.orc_key, then obi, then oio, then oiu. The first
        // non-empty result wins, so changing the order can change the requestor returned.
        try
        {
            long           llOrcKey           = Long.parseLong(psOrcKey.trim());
            PreparedStatementUtil loPS        = new PreparedStatementUtil();
            loPS.setStatement(poConn,lsSQLStmt);
            loPS.setLong(1, llOrcKey);
            loPS.execute();
            tcDataSet      loRS               = loPS.getDataSet();
            // Only the row the data set is positioned on is read, so one req_createby is returned
            // even when several rows match.
            if (!loRS.isEmpty())
            {
                lsReqCreatedByUsrKey        = loRS.getString("req_createby");
            }

            else
            {
                lsSQLStmt       =                 "select req.req_createby from req req,obi obi where obi.req_key = req.req_key and obi.orc_key = ?";
                loPS                            = new PreparedStatementUtil();
                loPS.setStatement(poConn,lsSQLStmt);
                loPS.setLong(1, llOrcKey);
                loPS.execute();
                loRS                            = loPS.getDataSet();
                if (!loRS.isEmpty())
                {
                    lsReqCreatedByUsrKey        =         loRS.getString("req_createby");
                }
                else
                {
                    lsSQLStmt       =                         "select req.req_createby from req req,obi obi,oio oio where obi.req_key = req.req_key and oio.obi_key = obi.obi_key and oio.orc_key = ?";
                    loPS                         = new PreparedStatementUtil();
                    loPS.setStatement(poConn,lsSQLStmt);
                    loPS.setLong(1, llOrcKey);
                    loPS.execute();
                    loRS                         = loPS.getDataSet();
                    if (!loRS.isEmpty())
                    {
                        lsReqCreatedByUsrKey    =     loRS.getString("req_createby");
                    }
                    else
                    {
                        lsSQLStmt       =                        "select req.req_createby from req req,obi obi,oiu oiu where obi.req_key = req.req_key and oiu.obi_key = obi.obi_key and oiu.orc_key = ?";
                        loPS                         = new PreparedStatementUtil();
                        loPS.setStatement(poConn,lsSQLStmt);
                        loPS.setLong(1, llOrcKey);
                        loPS.execute();
                        loRS                         = loPS.getDataSet();
                        if (!loRS.isEmpty())
                        {
                            lsReqCreatedByUsrKey        = loRS.getString("req_createby");
                        }
                    }
                }
            }
        }
        catch (Exception loEx)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/getORCRequestorUsrKey", loEx.getMessage()), loEx);
            }
        }
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/getORCRequestorUsrKey"));
        }
        return lsReqCreatedByUsrKey;
    }

    /**
     * Only stores the key; nothing else in this class reads it.
     */
    public void setCancellingRequestKey(String isCancellingRequestKey)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setCancellingRequestKey"));
        }
        this.isCancellingRequestKey      = isCancellingRequestKey;
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setCancellingRequestKey"));
        }
    }

    /**
     * Marks the task as manually completed.
     */
    public void setTaskStatusToManuallyCompleted()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/setTaskStatusToManuallyCompleted"));
        }
        // Only sets the field on ioSCH; nothing is saved here.
        ioSCH.setString("sch_status", "MC");
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/setTaskStatusToManuallyCompleted"));
        }
    }

    /**
     * Assigns the task to the given user and clears its group assignment.
     *
     * @param  plNewUserKey   the new assignee's user key
     */
    public void reassignTaskToUser(long plNewUserKey)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/reassignTaskToUser"));
        }
        // Sets the user key and clears the group key together, so the task is never left pointing
        // at both a user and a group.
        ioOSI.setString("osi_assign_type", "User");
        ioOSI.setLong("osi_assigned_to_usr_key", plNewUserKey);
        ioOSI.setString("osi_assigned_to_ugp_key", "");
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/reassignTaskToUser"));
        }
    }

    /**
     * Builds a comma-separated list of JDBC markers: 3 gives "?, ?, ?" and 0 gives "". Callers
     * keep the count above zero.
     */
    private static String keyPlaceholders(int piCount)
    {
        StringBuffer loBuf = new StringBuffer();
        for (int liCount = 0; liCount < piCount; liCount++)
        {
            if (liCount > 0)
            {
                loBuf.append(", ");
            }
            loBuf.append("?");
        }
        return loBuf.toString();
    }

    /**
     * Binds each key as a long from piIndex upward and returns the next free index, so calls can
     * be chained. Binding 3 keys from 1 uses 1–3 and returns 4.
     */
    private static int bindKeys(PreparedStatementUtil poPS, int piIndex, List poKeys) throws Exception
    {
        for (int liCount = 0; liCount < poKeys.size(); liCount++)
        {
            // Each element must be a String holding a long, possibly with surrounding spaces.
            // Anything else throws a ClassCastException or a NumberFormatException.
            poPS.setLong(piIndex++, Long.parseLong(((String)poKeys.get(liCount)).trim()));
        }
        return piIndex;
    }
}
