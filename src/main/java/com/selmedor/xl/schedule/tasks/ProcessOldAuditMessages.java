/*
 * Deletes old queued audit messages in aud_jms for one auditor class, after rebuilding each
 * affected profile. execute first reads the Auditor and TimeInDays attributes and looks up the
 * IAuditor in the audit engine. It then selects each identifier that has messages older than the
 * cutoff. For each identifier it finds the highest aud_jms_key for that identifier and class, asks
 * the auditor to create a fresh profile, and deletes the rows up to that key. isStopped is checked
 * before each identifier, so a stop leaves the earlier identifiers already deleted.
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.audit.engine.IAuditor;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;

public class ProcessOldAuditMessages
        extends SchedulerBaseTask
{

    /**
     * An unset or empty attribute falls back to the default, so a blank setting behaves as if it
     * were absent.
     */
    private String getAttributeWithDefaultValue(String attributeName, String defaultValue)
    {
        String s = getAttribute(attributeName);
        if(s == null || s.equals(""))
            s = defaultValue;
        return s;
    }

    private void initialize()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReIssueAuditMessage/initialize"));
        auditorName = getAttributeWithDefaultValue("Auditor", "UserProfileAuditor");
        // The value is trimmed before parsing, so ' 30 ' is accepted; a non-numeric value throws
        // NumberFormatException, which execute does not catch.
        timeInDays = Integer.parseInt(getAttributeWithDefaultValue("TimeInDays", "30").trim());
        dataProvider = getDataBase();
        // Looked up in the engine's auditor map under the same name that is later used to filter
        // aud_class.
        auditor = (IAuditor)AuditEngine.getAuditEngine(dataProvider).getAuditors().get(auditorName);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/initialize"));
    }

    public void execute()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReIssueAuditMessage/execute"));
        initialize();
        try
        {
            PreparedStatementUtil audjmsstmt = new PreparedStatementUtil();
            audjmsstmt.setStatement(dataProvider, "select distinct identifier from aud_jms where aud_class=? and create_date<?");
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(new Date());
            // Field 6 is Calendar.DAY_OF_YEAR, so this subtracts timeInDays days; with the default
            // of 30, the cutoff is 30 days before now.
            calendar.add(6, -1 * timeInDays);
            audjmsstmt.setString(1, auditorName);
            audjmsstmt.setTimeStamp(2, new Timestamp(calendar.getTime().getTime()));
            audjmsstmt.execute();
            tcDataSet audjmsrs = audjmsstmt.getDataSet();
            if(isStopped())
                return;
            for(int i = 0; i < audjmsrs.getRowCount(); i++)
            {
                audjmsrs.goToRow(i);
                if(isStopped())
                    return;
                String identifier = audjmsrs.getString("identifier");
                if(isStopped())
                    return;
                // Stays "0" when the max query returns no row, which makes 0 the delete bound.
                String maxaudjms = "0";
                PreparedStatementUtil maxKeyStmt = new PreparedStatementUtil();
                maxKeyStmt.setStatement(dataProvider, "select max(aud_jms_key) as maxaudjms from aud_jms where identifier=? and aud_class=?");
                maxKeyStmt.setString(1, identifier);
                maxKeyStmt.setString(2, auditorName);
                maxKeyStmt.execute(1);
                tcDataSet audjmsnewrs = maxKeyStmt.getDataSet();
                if(audjmsnewrs.getRowCount() > 0)
                {
                    audjmsnewrs.goToRow(0);
                    maxaudjms = audjmsnewrs.getString("maxaudjms");
                }
                // The profile is rebuilt before the delete, and the delete is bounded by the max
                // key read just above, so messages queued after that read stay in aud_jms.
                auditor.createFreshProfile(identifier, getDataBase());
                PreparedStatementUtil deleteStmt = new PreparedStatementUtil();
                // Removes every message for this identifier and class up to the captured max, not
                // only those older than the cutoff; for example, a max of 57 deletes all keys up
                // to and including 57 for that pair.
                deleteStmt.setStatement(dataProvider, "delete " + "AUD_JMS" + " where " + "identifier" + "=? and " + "aud_class" + "=? and " + "aud_jms_key" + "<=?");
                deleteStmt.setString(1, identifier);
                deleteStmt.setString(2, auditorName);
                deleteStmt.setString(3, maxaudjms);
                deleteStmt.executeUpdate(1);
            }

        }
        catch(tcDataAccessException e)
        {
            // Either data error stops the remaining identifiers from being processed; identifiers
            // already handled stay deleted.
            logger.error("Error while selecting messages in AUD_JMS", e);
        }
        catch(tcDataSetException e)
        {
            logger.error("Error while selecting messages in AUD_JMS", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/execute"));
    }

    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    /**
     * These four fields are set by initialize at the start of every execute.
     */
    private String auditorName;
    private int timeInDays;
    private IAuditor auditor;
    private tcDataProvider dataProvider;
    private static final String QUERY = "select distinct identifier from aud_jms where aud_class=? and create_date<?";
    private static final String DELETE_STMT = "delete " + "AUD_JMS" + " where " + "identifier" + "=? and " + "aud_class" + "=? and " + "aud_jms_key" + "<=?";
    private static final String MAX_AUD_JMS_QUERY = "select max(aud_jms_key) as maxaudjms from aud_jms where identifier=? and aud_class=?";

}
