package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataobj.util.tcRuleEvaluator;
import com.selmedor.xl.orb.dataobj._tcScheduleItemIntfOperations;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Date;

public class tcScheduleItem extends tcBusinessObj implements _tcScheduleItemIntfOperations
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    protected tcOSI ioOSI;
    protected String  isOrcKey;
    protected String  isMilKey;
    private tcOIIntf  ioOIObj = null;
    public  String    isRuleKey;

    /**
     * This Method sets the value of the Task Assignee field. The value of this field
     * depends upon the type of assignment rule attached to the Map Element of the workflow.
     */
    private void handleTaskAssignPreInsert()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcScheduleItem/handleTaskAssignPreInsert"));
        }

        tcDataSet            setRules           = null,
                             tempDataset        = null;
        String               stmt               = "";
        String               usrManagerkey      = "";
        String               managerUsrKey      = "";
        PreparedStatementUtil utensil = null;

        try
        {
            stmt =  "select usr_key, orc_target from orc where orc_key = ?";

            utensil = new PreparedStatementUtil();
            utensil.setStatement(getDataBase(), stmt);
            utensil.setLong(1, ioOSI.getLong("orc_key"));
            utensil.execute();

            tcDataSet rset = utensil.getDataSet();
            // rset is read again after the rule query for orc_target, and again in the "Request
            // Target User's Manager" branch, so it must stay on the order's row.
            String originatorUsrKey = rset.getString("usr_key");

            String objKey = "";

            // For tcREQ objKey stays empty. The other request-style objects carry obi_key
            // themselves, so no table lookup is needed.
            if (ioOIObj instanceof tcREQ)
            {
            }
            else if (ioOIObj instanceof tcRequestObject    ||
                     ioOIObj instanceof tcOIO              ||
                     ioOIObj instanceof tcOIU              ||
                     ioOIObj instanceof tcOBI)
            {
                objKey = ((tcDataObj)ioOIObj).getSqlText("obi_key");
            }
            else
            {
                // Values other than 0, 1 and 2 leave objKey empty, and the rule lookup below
                // receives "".
                switch ((int)rset.getInt("orc_target"))
                {
                case 0:  // User Object
                    stmt = "select obi_key from oiu where orc_key = ?";

                    utensil = new PreparedStatementUtil();
                    utensil.setStatement(getDataBase(), stmt);
                    utensil.setLong(1, ioOSI.getLong("orc_key"));
                    utensil.execute();

                    tcDataSet objDs = utensil.getDataSet();
                    objKey = objDs.getString("obi_key");
                    break;

                case 1:  // Organization Object
                    stmt = "select obi_key from oio where orc_key = ?";

                    utensil = new PreparedStatementUtil();
                    utensil.setStatement(getDataBase(), stmt);
                    utensil.setLong(1, ioOSI.getLong("orc_key"));
                    utensil.execute();

                    objDs = utensil.getDataSet();
                    objKey = objDs.getString("obi_key");
                    break;

                case 2:  // Generic object
                    stmt = "select obi_key from obi where orc_key = ?";

                    utensil = new PreparedStatementUtil();
                    utensil.setStatement(getDataBase(), stmt);
                    utensil.setLong(1, ioOSI.getLong("orc_key"));
                    utensil.execute();

                    objDs = utensil.getDataSet();
                    objKey = objDs.getString("obi_key");
                    break;
                }
            }

            isRuleKey =
                new tcRuleEvaluator(
                    getDataBase()).findTaskAssignmentRule(
                        originatorUsrKey, isMilKey, ioOSI.getString("orc_key"), objKey);

            // A null or empty rule key skips all assignment, leaving the OSI assignment fields
            // untouched.
            if (isRuleKey != null && !isRuleKey.equals(""))
            {
                String query =  "select rml_target_type,usr_key,rml_escalation_time,ugp_key, '' as orc_target " +
                                "from rml "                                                                     +
                                " where rul_key = "                                                             +
                                isRuleKey                                                                       +
                                " and mil_key = "                                                               +
                                isMilKey;

                setRules = new tcDataSet();
                setRules.setQuery(getDataBase(), query);
                setRules.executeQuery();

                // the query only returns an empty placeholder for orc_target,
                // so the value of the order is copied in after executeQuery
                setRules.setString("orc_target", rset.getString("orc_target"));

                // ugpDS is built once here and read by the group-based, object authorizer and
                // object administrator branches.
                tcDataSet ugpDS = getUgpDS(setRules);

                String assignedTo = "";

                String requestorUsrKey = getRequestorUsrKey();

                // Target types are compared by exact string. An unrecognised value sets no
                // assignment fields.
                if (setRules.getString("rml_target_type").equals("User"))
                {
                    ioOSI.setString("osi_assign_type", "User");

                    // A requestor named by the rule is replaced by their manager. If there is no
                    // manager, osi_assigned_to_usr_key is left as it was.
                    if (requestorUsrKey.equals(setRules.getString("usr_key")))
                    {
                        usrManagerkey = getUsrManagerkey(setRules.getString("usr_key"));

                        if (!usrManagerkey.equals(""))
                        {
                            ioOSI.setString("osi_assigned_to_usr_key", usrManagerkey);
                        }
                    }
                    else
                    {
                        ioOSI.setString("osi_assigned_to_usr_key", setRules.getString("usr_key"));
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        // rml_escalation_time is added to the current epoch milliseconds, so it is
                        // treated as milliseconds. For example, 3600000 escalates one hour from
                        // now. A null value leaves osi_escalate_on unchanged.
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Group"))
                {
                    // A plain group assignment names no user and sets no escalation time.
                    ioOSI.setString("osi_assign_type", "Group");
                    ioOSI.setString("osi_assigned_to_ugp_key", setRules.getString("ugp_key"));
                }
                else if (setRules.getString("rml_target_type").equals("Group User With Highest Priority"))
                {
                    ioOSI.setString("osi_assign_type", "Group User With Highest Priority");
                    ioOSI.setString("osi_assigned_to_ugp_key", setRules.getString("ugp_key"));

                    assignedTo = ugpDS.getString("usr_key");

                    if (requestorUsrKey.equals(assignedTo))
                    {
                        // If the requestor's key is not found in the loop below, assignPos stays 0
                        // and the second row is chosen.
                        int assignPos = 0;

                        for (int i = 0; i < ugpDS.getRowCount(); i++)
                        {
                            ugpDS.goToRow(i);
                            if (ugpDS.getString("usr_key").equals(assignedTo))
                            {
                                assignPos=i;
                                break;
                            }
                        }

                        // Wraps to the member after the requestor's row, so the requestor is never
                        // handed their own task. With 3 rows and the requestor at index 2, (2+1)%3
                        // = 0 picks the first row. With a single row the modulo lands back on the
                        // requestor.
                        ugpDS.goToRow((assignPos+1)%ugpDS.getRowCount());

                        // An empty key or the same user means no other member is available. The
                        // group key is then cleared and no user is set, so the task is left with
                        // neither a group nor a user.
                        if (ugpDS.getString("usr_key").equals("") || ugpDS.getString("usr_key").equals(assignedTo))
                        {
                            ioOSI.setString("osi_assigned_to_ugp_key", "");
                        }
                        else
                        {
                            ioOSI.setString("osi_assigned_to_usr_key", ugpDS.getString("usr_key"));
                        }
                    }
                    else
                    {
                        ioOSI.setString("osi_assigned_to_usr_key", assignedTo);
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Group User With Least Load"))
                {
                    ioOSI.setString("osi_assign_type", "Group User With Least Load");
                    ioOSI.setString("osi_assigned_to_ugp_key", setRules.getString("ugp_key"));

                    // The first least-load choice is kept in a one-element array so it can be
                    // passed to the second lookup if it turns out to be the requestor.
                    String[] ret={getGroupUserWithLeastLoad(ugpDS)};
                    assignedTo=ret[0];

                    if (requestorUsrKey.equals(assignedTo))
                    {
                        //check first for recursive groups
                        String uwquery = "select ugp_key,usr_key,usg_priority from usg usg " +
                                          "where ugp_key = ? " +
                                          "or ugp_key in " +
                                          "(select gpg_ugp_key from gpg where ugp_key = ?)";
                        PreparedStatementUtil uwUtl = new PreparedStatementUtil();
                        uwUtl.setStatement(getDataBase(), uwquery);
                        uwUtl.setLong(1, setRules.getLong("ugp_key"));
                        uwUtl.setLong(2, setRules.getLong("ugp_key"));
                        uwUtl.execute();

                        tcDataSet uwds = uwUtl.getDataSet();

                        // Gets the first choice in ret. A null or empty result below means no one
                        // other than the requestor was found.
                        assignedTo = getGroupUserWithLeastLoad(uwds, ret);

                        if (assignedTo==null || assignedTo.equals(""))
                        {
                            ioOSI.setString("osi_assigned_to_ugp_key", "");
                        }
                        else
                        {
                            ioOSI.setString("osi_assigned_to_usr_key", assignedTo);
                        }
                    }
                    else
                    {
                       ioOSI.setString("osi_assigned_to_usr_key", ret[0]);
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Object Authorizer User With Highest Priority"))
                {
                    ioOSI.setString("osi_assign_type", "Object Authorizer User With Highest Priority");
                    // The group key comes from ugpDS, not from the rule row as in the Group
                    // branches.
                    ioOSI.setString("osi_assigned_to_ugp_key", ugpDS.getString("ugp_key"));

                    if (requestorUsrKey.equals(ugpDS.getString("usr_key")))
                    {
                        tcDataSet uwds = null;
                        // Ordering by usg_priority is what makes "next row" mean "next in
                        // priority" for the wrap-around below.
                        String qry = "select ugp_key,usr_key from usg usg where ugp_key = ? order by usg_priority";

                        PreparedStatementUtil utl = new PreparedStatementUtil();
                        utl.setStatement(getDataBase(), qry);
                        utl.setLong(1, ugpDS.getLong("ugp_key"));
                        utl.execute();;

                        uwds = utl.getDataSet();

                        int assignPos = 0;

                        for (int i = 0; i < uwds.getRowCount(); i++)
                        {
                            uwds.goToRow(i);
                            if (uwds.getString("usr_key").equals(ugpDS.getString("usr_key")))
                            {
                                assignPos=i;
                                break;
                            }
                        }

                        // Same wrap-around as the group case. Because rows are ordered by
                        // usg_priority, this picks the next priority member after the requestor,
                        // looping to the first.
                        uwds.goToRow((assignPos+1)%uwds.getRowCount());

                        if (uwds.getString("usr_key").equals("") || uwds.getString("usr_key").equals(ugpDS.getString("usr_key")))
                        {
                            ioOSI.setString("osi_assigned_to_ugp_key", "");
                        }
                        else
                        {
                            ioOSI.setString("osi_assigned_to_usr_key", uwds.getString("usr_key"));
                        }
                    }
                    else
                    {
                        ioOSI.setString("osi_assigned_to_usr_key", ugpDS.getString("usr_key"));
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Object Authorizer User With Least Load"))
                {
                    ioOSI.setString("osi_assign_type", "Object Authorizer User With Least Load");
                    ioOSI.setString("osi_assigned_to_ugp_key", ugpDS.getString("ugp_key"));

                    String[] ret={getGroupUserWithLeastLoad(ugpDS)};
                    assignedTo=ret[0];

                    if (requestorUsrKey.equals(assignedTo))
                    {
                        //check first for recursive groups
                        String uwquery = "select ugp_key,usr_key,usg_priority from usg usg " +
                                          "where ugp_key = ? " +
                                          "or ugp_key in " +
                                          "(select gpg_ugp_key from gpg where ugp_key = ?)";
                        PreparedStatementUtil uwUtl = new PreparedStatementUtil();
                        uwUtl.setStatement(getDataBase(), uwquery);
                        uwUtl.setLong(1, ugpDS.getLong("ugp_key"));
                        uwUtl.setLong(2, ugpDS.getLong("ugp_key"));
                        uwUtl.execute();


                        tcDataSet uwds = uwUtl.getDataSet();

                        assignedTo = getGroupUserWithLeastLoad(uwds, ret);

                        if (assignedTo==null || assignedTo.equals(""))
                        {
                            ioOSI.setString("osi_assigned_to_ugp_key", "");
                        }
                        else
                        {
                            ioOSI.setString("osi_assigned_to_usr_key", assignedTo);
                        }
                    }
                    else
                    {
                        ioOSI.setString("osi_assigned_to_usr_key", ret[0]);
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Object Administrator"))
                {
                    // Only the group is set. No user is chosen and no escalation time is applied.
                    ioOSI.setString("osi_assign_type", "Object Administrator");
                    ioOSI.setString("osi_assigned_to_ugp_key", ugpDS.getString("ugp_key"));
                }
                else if (setRules.getString("rml_target_type").equals("Object Administrator User With Least Load"))
                {
                    ioOSI.setString("osi_assign_type", "Object Administrator User With Least Load");
                    ioOSI.setString("osi_assigned_to_ugp_key", ugpDS.getString("ugp_key"));

                    String[] ret={getGroupUserWithLeastLoad(ugpDS)};
                    assignedTo=ret[0];

                    if (requestorUsrKey.equals(assignedTo))
                    {
                        //check first for recursive groups
                        String uwquery = "select ugp_key,usr_key,usg_priority from usg usg " +
                                          "where ugp_key = ? " +
                                          "or ugp_key in " +
                                          "(select gpg_ugp_key from gpg where ugp_key = ?)";
                        PreparedStatementUtil uwUtl = new PreparedStatementUtil();
                        uwUtl.setStatement(getDataBase(), uwquery);
                        uwUtl.setLong(1, ugpDS.getLong("ugp_key"));
                        uwUtl.setLong(2, ugpDS.getLong("ugp_key"));
                        uwUtl.execute();

                        tcDataSet uwds = uwUtl.getDataSet();

                        assignedTo = getGroupUserWithLeastLoad(uwds, ret);

                        if (assignedTo==null || assignedTo.equals(""))
                        {
                            ioOSI.setString("osi_assigned_to_ugp_key", "");
                        }
                        else
                        {
                            ioOSI.setString("osi_assigned_to_usr_key", assignedTo);
                        }
                    }
                    else
                    {
                        ioOSI.setString("osi_assigned_to_usr_key", ret[0]);
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Requestor's Manager"))
                {
                    ioOSI.setString("osi_assign_type", "Requestor's Manager");

                    stmt =  "select usr_manager_key "                   +
                            "from usr usr "                             +
                            "where usr_key = ?";

                    utensil = new PreparedStatementUtil();
                    utensil.setStatement(getDataBase(), stmt);
                    // requestorUsrKey must be numeric. An empty or non-numeric key throws
                    // NumberFormatException, which the catch below reports through handleError.
                    utensil.setLong(1, Long.parseLong(requestorUsrKey));
                    utensil.execute();

                    tempDataset = utensil.getDataSet();

                    // When the requestor is their own manager, no assignee is set. Only
                    // osi_assign_type is recorded.
                    if (requestorUsrKey.equals(tempDataset.getString("usr_manager_key")))
                    {
                    }
                    else
                    {
                        ioOSI.setString("osi_assigned_to_usr_key", tempDataset.getString("usr_manager_key"));
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Request Target User's Manager"))
                {
                    ioOSI.setString("osi_assign_type", "Request Target User's Manager");

                    // Cases 0 and 1 use the order's user. Cases 2 and 3 go through the request's
                    // target users instead.
                    switch ((int)rset.getInt("orc_target"))
                    {
                    case 0:  // User Object

                        stmt =  "select usr_manager_key "                                                   +
                                "from usr usr,orc orc "                                                     +
                                "where orc.usr_key = usr.usr_key and orc.orc_key = ?";

                        utensil = new PreparedStatementUtil();
                        utensil.setStatement(getDataBase(), stmt);
                        // Uses isOrcKey rather than the orc_key on ioOSI. Cases 0 and 1 run the
                        // same query against the order's user.
                        utensil.setLong(1, Long.parseLong(isOrcKey));
                        utensil.execute();

                        tempDataset = utensil.getDataSet();

                        if (!tempDataset.getString("usr_manager_key").equals(""))
                        {
                            if (requestorUsrKey.equals(tempDataset.getString("usr_manager_key")))
                            {
                                usrManagerkey = getUsrManagerkey(tempDataset.getString("usr_manager_key"));

                                // Moves one level further up only when the manager's manager
                                // exists and is not the requestor. Otherwise no user is assigned.
                                if (!usrManagerkey.equals("") && !requestorUsrKey.equals(usrManagerkey))
                                {
                                    ioOSI.setString("osi_assigned_to_usr_key", usrManagerkey);
                                }
                            }
                            else
                            {
                                ioOSI.setString("osi_assigned_to_usr_key", tempDataset.getString("usr_manager_key"));
                            }
                        }
                        break;

                    case 1:  // Organization Object

                        stmt =  "select usr_manager_key "                                                   +
                                "from usr usr,orc orc "                                                     +
                                "where orc.usr_key = usr.usr_key and orc.orc_key = ?";

                        utensil = new PreparedStatementUtil();
                        utensil.setStatement(getDataBase(), stmt);
                        utensil.setLong(1, Long.parseLong(isOrcKey));
                        utensil.execute();

                        tempDataset = utensil.getDataSet();

                        if (!tempDataset.getString("usr_manager_key").equals(""))
                        {
                            if (requestorUsrKey.equals(tempDataset.getString("usr_manager_key")))
                            {
                                usrManagerkey = getUsrManagerkey(tempDataset.getString("usr_manager_key"));

                                if (!usrManagerkey.equals("") && !requestorUsrKey.equals(usrManagerkey))
                                {
                                    ioOSI.setString("osi_assigned_to_usr_key", usrManagerkey);
                                }
                            }
                            else
                            {
                                ioOSI.setString("osi_assigned_to_usr_key", tempDataset.getString("usr_manager_key"));
                            }
                        }
                        break;

                    case 2:  // Generic object

                        stmt =  "select rqu.usr_key,"                                                           +
                                "mgr.usr_key as usr_manager_key "                                               +
                                "from rqu rqu,rqo rqo,usr usr "                                                 +
                                "left outer join usr mgr on usr.usr_manager_key = mgr.usr_key "                 +
                                "where rqu.usr_key = usr.usr_key and rqu.req_key = rqo.req_key and obi_key = ?";

                        utensil = new PreparedStatementUtil();
                        utensil.setStatement(getDataBase(), stmt);
                        // objKey is only filled for orc_target 0 to 2 or for the request-based OI
                        // objects. If it is still empty, parseLong throws and the catch below
                        // handles it.
                        utensil.setLong(1, Long.parseLong(objKey));
                        utensil.execute();

                        tempDataset = utensil.getDataSet();

                        // The first row with a non-empty manager wins. Rows without a manager come
                        // back as empty strings from the outer join.
                        for (int i = 0; i < tempDataset.getRowCount(); i++)
                        {
                            tempDataset.goToRow(i);

                            if (!tempDataset.getString("usr_manager_key").equals(""))
                            {
                                managerUsrKey = tempDataset.getString("usr_manager_key");
                                break;
                            }
                        }

                        if (!managerUsrKey.equals(""))
                        {
                            // The property defaults to "true" when unset. If it is anything else,
                            // a requestor who is also the target user's manager is assigned the
                            // task directly by the else branch.
                            if (requestorUsrKey.equals(managerUsrKey) &&
                            	APIUtils.getPTYProperty(getDataBase(), "XL.AssignTaskToRequestersManager", "true")
                            	.equalsIgnoreCase("true"))
                            {
                                usrManagerkey = getUsrManagerkey(managerUsrKey);
                                if (!usrManagerkey.equals("") && !requestorUsrKey.equals(usrManagerkey))
                                {
                                    ioOSI.setString("osi_assigned_to_usr_key", usrManagerkey);
                                }
                            }
                            else
                            {
                                ioOSI.setString("osi_assigned_to_usr_key", managerUsrKey);
                            }
                        }
                        break;

                    case 3:  // Generic Request object
                    {
                        String reqKey = "";

                        // When an OI object is attached, its req_key is used. Otherwise the value
                        // comes from this object's own field.
                        if (ioOIObj != null)
                        {
                            reqKey = ((tcDataObj)ioOIObj).getSqlText("req_key");
                        }
                        else
                        {
                            reqKey = getString("req_key");

                            if (reqKey.equals(""))
                            {
                                // Falls back to "0" so Long.parseLong below does not fail on an
                                // empty key. The query then looks up req_key 0.
                                reqKey = "0";
                            }
                        }

                        stmt =  "select rqu.usr_key,"                                                       +
                                "mgr.usr_key as usr_manager_key "                                       	+
                                "from rqu rqu,usr usr "                                                     +
                                "left outer join usr mgr on usr.usr_manager_key = mgr.usr_key "             +
                                "where rqu.usr_key = usr.usr_key and rqu.req_key = ?";

                        utensil.setStatement(getDataBase(), stmt);
                        utensil.setLong(1, Long.parseLong(reqKey));
                        utensil.execute();

                        tempDataset = utensil.getDataSet();

                        for (int i = 0; i < tempDataset.getRowCount(); i++)
                        {
                            tempDataset.goToRow(i);

                            if (!tempDataset.getString("usr_manager_key").equals(""))
                            {
                                managerUsrKey = tempDataset.getString("usr_manager_key");
                                break;
                            }
                        }

                        if (!managerUsrKey.equals(""))
                        {
                            // Same property rule as the generic-object case. Only a value equal to
                            // "true" (ignoring case) sends the task one level further up.
                            if (requestorUsrKey.equals(managerUsrKey) &&
                            	APIUtils.getPTYProperty(getDataBase(), "XL.AssignTaskToRequestersManager", "true")
                            	.equalsIgnoreCase("true"))
                            {
                                usrManagerkey = getUsrManagerkey(managerUsrKey);
                                if (!usrManagerkey.equals("") && !requestorUsrKey.equals(usrManagerkey))
                                {
                                    ioOSI.setString("osi_assigned_to_usr_key", usrManagerkey);
                                }
                            }
                            else
                            {
                                ioOSI.setString("osi_assigned_to_usr_key", managerUsrKey);
                            }
                        }
                        break;
                    }
                    }

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
                else if (setRules.getString("rml_target_type").equals("Requestor"))
                {
                    // This branch does not set osi_assign_type.
                    ioOSI.setString("osi_assigned_to_usr_key", requestorUsrKey);

                    if (!setRules.isNull("rml_escalation_time"))
                    {
                        ioOSI.setLong("osi_escalate_on", new Date().getTime()+setRules.getLong("rml_escalation_time"));
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (logger.isErrorEnabled())
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcScheduleItem/handleTaskAssignPreInsert", e.getMessage()), e);
            }
            handleError ("DOBJ.GEN_ERROR",new String[]{"Error occurred in setOSIFromRule of tcScheduleItem, contact system administrator."} , new String[]{}, e);
        }
        if (logger.isDebugEnabled())
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcScheduleItem/handleTaskAssignPreInsert"));
        }
    }
}
