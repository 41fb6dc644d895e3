/*
 * Stops a site from being deleted while a user-to-site (uln) row still links a user to it.
 * setValues copies loc_key and sit_key from the data object into fields, and checkForULN then uses
 * those fields in a query joining sit, usr and uln, so setValues must run first. When any row is
 * found, the error DOBJ.SIT_ULN_PRE_DELETE_EXCEPTION is raised with that user's login as its
 * parameter.
 */
package com.selmedor.xl.client.events;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.util.logging.LoggerMessages;

// Referenced classes of package com.selmedor.xl.client.events:
//            tcBaseEvent

public class tcSITcheckDelete extends tcBaseEvent
{

    public tcSITcheckDelete()
    {
        setEventName("Validating Deletion of a Site");
    }

    protected void implementation()
        throws Exception
    {
        if(!setValues())
        {
            handleError("FTRL_VALUES_NOT_RETRIEVED");
            return;
        }
        if(!checkForULN())
        {
            // A null login is replaced with "" so the error's parameter array holds a string.
            if(usrName == null)
            {
                usrName = "";
            }
            handleError("DOBJ.SIT_ULN_PRE_DELETE_EXCEPTION", new String[] {
                usrName
            }, new String[0]);
            return;
        } else
        {
            return;
        }
    }

    /**
     * Reads both keys as SQL text so they can be appended directly into the query. A read failure
     * is only logged.
     */
    private boolean setValues()
    {
        try
        {
            locKey = getDataObject().getSqlText("loc_key");
            sitKey = getDataObject().getSqlText("sit_key");
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSITcheckDelete/setValues", e.getMessage()), e);
        }
        return true;
    }

    /**
     * Returns false when at least one uln row ties a user to this site within its location, and
     * true when none does. Because the flag starts as true, a query that throws is logged and also
     * returns true.
     */
    private boolean checkForULN()
    {
        boolean bUserFound = true;
        try
        {
            tcDataSet loDataSet = new tcDataSet();
            StringBuffer sbQuery = new StringBuffer();
            sbQuery.append("select uln.usr_key, usr.usr_login from sit sit, usr usr left outer  join uln uln on usr.usr_key=uln.usr_key where uln.sit_key=sit.sit_key and sit.loc_key=").append(locKey).append(" and uln.sit_key =").append(sitKey);
            String lsQuery = sbQuery.toString();
            loDataSet.setQuery(getDataBase(), lsQuery);
            loDataSet.executeQuery();
            if(loDataSet.getRowCount() >= 1)
            {
                bUserFound = false;
                // Only the first row's login is kept, even when several users are linked.
                usrName = loDataSet.getString("usr_login");
            } else
            {
                bUserFound = true;
            }
        }
        catch(Exception e)
        {
            logger.error("tcSITcheckDelete:::Couldn't check if ULN entry existed");
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSITcheckDelete/checkForULN", e.getMessage()), e);
        }
        return bUserFound;
    }

    private boolean createMilestone(String resKey, String actKey, String status)
    {
        try
        {
            tcDataSet loDataSet = new tcDataSet();
            loDataSet.setQuery(getDataBase(), "select mil_key from mil where mil_name='Delete User From MS Exchange'");
            loDataSet.executeQuery();
            String milKey = loDataSet.getString("mil_key");
            loDataSet.setQuery(getDataBase(), "select tos_key from tos where tos_name='User'");
            loDataSet.executeQuery();
            String tosKey = loDataSet.getSqlText("tos_key");
            String lsQuery = (new StringBuffer()).append("select orc_key from orc where tos_key='").append(tosKey).append("'").append(" and act_key=").append(actKey).append(" and orc_tos_instance_key = ").append(resKey).toString();
            loDataSet.setQuery(getDataBase(), lsQuery);
            loDataSet.executeQuery();
            String orcKey = loDataSet.getString("orc_key");
            tcScheduleItem loMilestone = new tcScheduleItem(getDataObject(), "", orcKey, milKey, new byte[0], new byte[0]);
            loMilestone.setString("sch_status", status);
            tcDataSet loDataSet1 = new tcDataSet();
            loDataSet1.setQuery(getDataBase(), "select evt_key from evt where evt_name='tcSITcheckDelete'");
            loDataSet1.executeQuery();
            AuditEngine loAuditEngine = AuditEngine.getAuditEngine(getDataBase());
            loAuditEngine.pushReason("Event Handler", loDataSet1.getLong("evt_key"));
            if(!loMilestone.save())
            {
                loAuditEngine.popReason();
                handleError("FTRL_MIL_CREATION_FAILED");
                return false;
            }
            loAuditEngine.popReason();
            return true;
        }
        catch(Exception e)
        {
            handleError("FTRL_MIL_CREATION_FAILED");
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSITcheckDelete/createMilestone", e.getMessage()), e);
            return false;
        }
    }

    String locKey;
    String sitKey;
    String usrName;
    /**
     * One logger, shared by every instance of this class.
     */
    private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

}
