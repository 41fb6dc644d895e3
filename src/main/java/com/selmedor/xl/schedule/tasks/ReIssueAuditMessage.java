/*
 * Re-sends audit messages queued in aud_jms, one per auditor class and identifier pair, in batches
 * of at most Max Records rows. execute calls initialize, which parses the row limit and builds a
 * TOP query. It then calls processAllByIdentifier, which chooses the Oracle rownum query or that
 * TOP query based on the database product name. Rows are read in ascending aud_jms_key order. For
 * each new class and identifier pair, an XLAuditMessageProducer sends the row's key, identifier
 * and class together with the batch's highest key. isStopped is checked between steps, so a stop
 * can end the batch early.
 */
package com.selmedor.xl.schedule.tasks;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.jms.XLAuditMessageProducer;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.scheduler.tasks.SchedulerBaseTask;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.HashSet;
import java.util.Set;

public class ReIssueAuditMessage extends SchedulerBaseTask
{

    public ReIssueAuditMessage()
    {
    }

    /**
     * Ignores taskName; the object ends up exactly as the no-argument constructor leaves it.
     */
    protected ReIssueAuditMessage(String taskName)
    {
    }

    private String getAttributeWithDefaultValue(String attributeName, String defaultValue)
    {
        String value = getAttribute(attributeName);
        if(value == null || value.equals(""))
            value = defaultValue;
        return value;
    }

    private void initialize()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReIssueAuditMessage/initialize"));
        try
        {
            // An unset or empty Max Records gives 100, and a non-numeric value also ends at 100
            // through the catch below.
            numberOfRecords = Integer.parseInt(getAttributeWithDefaultValue("Max Records", "100"));
        }
        catch(NumberFormatException e)
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/initialize", "Max Records -> NumberFormatException initializing to 100!"));
            numberOfRecords = 100;
        }
        // Builds, for example, 'select top 100 aud_jms_key, aud_class, identifier from aud_jms
        // order by aud_jms_key' with the limit written into the text; this form is used for every
        // database not named Oracle.
        select_all_by_identifier_sql = (new StringBuffer()).append("select top ").append(numberOfRecords).append(" aud_jms_key, ").append("aud_class, identifier").append(" from ").append("aud_jms").append(" order by ").append("aud_jms_key").toString();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/initialize"));
    }

    public void execute()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReIssueAuditMessage/execute"));
        initialize();
        processAllByIdentifier();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/execute"));
    }

    private void processAllByIdentifier()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReIssueAuditMessage/processAllByIdentifier"));
        try
        {
            Set sentPairs = new HashSet();
            PreparedStatementUtil auditStatement = new PreparedStatementUtil();
            String databaseProductName = getDataBase().getDatabaseProductName();
            // The product name must equal "Oracle" exactly; any other name falls through to the
            // TOP query.
            if(databaseProductName.equals("Oracle"))
            {
                auditStatement.setStatement(getDataBase(), SELECT_ALL_BY_IDENTIFIER_ORACLE);
                // The limit is bound as the rownum bound, so the Oracle query also returns the
                // first numberOfRecords rows by key.
                auditStatement.setInt(1, numberOfRecords);
            } else
            {
                auditStatement.setStatement(getDataBase(), select_all_by_identifier_sql);
            }
            if(isStopped())
                return;
            auditStatement.execute();
            if(isStopped())
                return;
            tcDataSet audjmsrs = auditStatement.getDataSet();
            if(isStopped())
                return;
            // An empty queue ends here, before the last-row lookup, which would otherwise address
            // row -1.
            if(audjmsrs.getRowCount() == 0)
                return;
            // Rows are sorted by ascending key, so the last row holds the batch's highest
            // aud_jms_key, which is sent with every message.
            audjmsrs.goToRow(audjmsrs.getRowCount() - 1);
            String maxAudKey = audjmsrs.getString("aud_jms_key");
            for(int i = 0; i < audjmsrs.getRowCount(); i++)
            {
                audjmsrs.goToRow(i);
                if(isStopped())
                    return;
                int audKey = audjmsrs.getInt("aud_jms_key");
                String className = audjmsrs.getString("aud_class");
                String identifier = audjmsrs.getString("identifier");
                if(isStopped())
                    return;
                // The class::identifier string is the duplicate check. Because rows come in
                // ascending key order, each pair is sent with its lowest key in the batch; for
                // example, rows (5,A,x), (6,A,x), (7,B,y) send (5,x,A,7) and (7,y,B,7).
                if(!sentPairs.contains((new StringBuffer()).append(className).append("::").append(identifier).toString()))
                {
                    String[] params = new String[4];
                    params[0] = String.valueOf(audKey);
                    params[1] = identifier;
                    params[2] = className;
                    params[3] = maxAudKey;
                    XLAuditMessageProducer auditMessage = new XLAuditMessageProducer();
                    // Sent under the data provider's user, with params in the order key,
                    // identifier, class, max key.
                    auditMessage.sendMessage(params, getDataBase().getUser(), getDataBase());
                    // The pair is recorded only after sendMessage returns; a
                    // tcClientDataAccessException from sendMessage ends the whole batch through
                    // the catch below.
                    sentPairs.add((new StringBuffer()).append(className).append("::").append(identifier).toString());
                }
            }

        }
        catch(tcDataAccessException e)
        {
            logger.error("Error while selecting messages in AUD_JMS", e);
        }
        catch(tcDataSetException e)
        {
            logger.error("Error while selecting messages in AUD_JMS", e);
        }
        catch(tcClientDataAccessException e)
        {
            logger.error("Error while calling reissue on AUD_JMS messages", e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/processAllByIdentifier"));
    }

    /**
     * Only logs and returns true.
     */
    public boolean stop()
    {
        logger.debug("ReIssueAuditMessage:stop:Task being stopped");
        return true;
    }

    private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
    private int numberOfRecords;
    private String select_all_by_identifier_sql;
    /**
     * The ordered select is wrapped so that rownum is applied after sorting, which yields the
     * lowest keys rather than arbitrary rows.
     */
    private static final String SELECT_ALL_BY_IDENTIFIER_ORACLE = "select A.* from (select aud_jms_key, aud_class, identifier from aud_jms order by aud_jms_key) A where rownum <= ?";
    private static final String AUD_CLASS_NAME = "aud_class";
    private static final String IDENTIFIER_NAME = "identifier";
    private static final String AUD_JMS_KEY = "aud_jms_key";

}
