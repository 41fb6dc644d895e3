/*
 * Reads up to a configured number of rows from the aud_jms table in key order and hands each
 * distinct audit class and identifier pair to the audit operations API for offline processing.
 * execute first runs initialize, which reads the Max Records attribute, builds the row-limited
 * query and obtains the audit utility into fields. It then runs processAllByIdentifier, which uses
 * those fields. The selection and the loop check isStopped between steps and return early when it
 * reports true. Data access and API failures are logged and not rethrown.
 */
package com.selmedor.xl.schedule.tasks;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcAuditOperationsIntf;

import com.selmedor.util.logging.Logger;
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

	private static Logger logger = Logger.getLogger("Xellerate.Scheduler.Task");
	/**
	 * Row limit for the selection, set by initialize: 100 when the attribute is absent, empty or
	 * not an integer.
	 */
	private int numberOfRecords;
	private String select_all_by_identifier_sql;
	private static final String SELECT_ALL_BY_IDENTIFIER_ORACLE = "select A.* from (select aud_jms_key, aud_class, identifier from aud_jms order by aud_jms_key) A where rownum <= ?";
	private static final String AUD_CLASS_NAME = "aud_class";
	private static final String IDENTIFIER_NAME = "identifier";
	private static final String AUD_JMS_KEY = "aud_jms_key";
	/**
	 * Set in initialize; if getUtility throws, the field keeps its earlier value, which is null on
	 * a first run.
	 */
	private tcAuditOperationsIntf audIntf;

	public ReIssueAuditMessage()
	{}

	protected ReIssueAuditMessage(String name)
	{
	}

	private String getAttributeWithDefaultValue(String attributeName, String defaultValue)
	{
		// A missing attribute and an empty one are both treated as unset, so either yields the
		// default.
		String attrVal = getAttribute(attributeName);
		if (attrVal == null || attrVal.equals(""))
			return defaultValue;
		return attrVal;
	}

	private void initialize()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "ReIssueAuditMessage/initialize"));
		try
		{
			// A value of "25" gives 25, while "abc" throws and falls back to 100; a negative value
			// parses and is kept.
			numberOfRecords = Integer.parseInt(getAttributeWithDefaultValue("Max Records", "100"));
		}
		catch(NumberFormatException nfe)
		{
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/initialize", (new StringBuilder()).append("Max Records").append(" -> NumberFormatException initializing").append(" to ").append("100").append("!").toString()));
			numberOfRecords = 100;
		}
		// The limit is concatenated into the text, so with 100 this builds "select top 100
		// aud_jms_key, aud_class, identifier from aud_jms order by aud_jms_key".
		select_all_by_identifier_sql = (new StringBuffer()).append("select top ").append(numberOfRecords).append(" ").append("aud_jms_key").append(", ").append("aud_class").append(", ").append("identifier").append(" from ").append("aud_jms").append(" order by ").append("aud_jms_key").toString();
		try
		{
			audIntf = (tcAuditOperationsIntf) getUtility("Thor.API.Operations.tcAuditOperationsIntf");
		}
		catch(tcAPIException e)
		{
			logger.error("Error while getting instance of tcAuditOperationsIntf", e);
		}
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
			Set processedMessages = new HashSet();
			PreparedStatementUtil ps = new PreparedStatementUtil();
			// The Oracle branch limits with rownum over an ordered subquery and binds the limit as
			// a parameter. Other databases use the prebuilt top query.
			if (getDataBase().getDatabaseProductName().equals("Oracle"))
			{
				ps.setStatement(getDataBase(), "select A.* from (select aud_jms_key, aud_class, identifier from aud_jms order by aud_jms_key) A where rownum <= ?");
				ps.setInt(1, numberOfRecords);
			} else
			{
				ps.setStatement(getDataBase(), select_all_by_identifier_sql);
			}
			if (isStopped())
				return;
			ps.execute();
			if (isStopped())
				return;
			tcDataSet audJmsDataSet = ps.getDataSet();
			if (isStopped())
				return;
			// With no rows there is nothing to reissue, and this return also skips the exit debug
			// log.
			if (audJmsDataSet.getRowCount() == 0)
			{
				return;
			} else
			{
				// the key of the last selected row is passed along with every reissued identifier
				audJmsDataSet.goToRow(audJmsDataSet.getRowCount() - 1);
				// If keys 5, 7 and 9 are selected, every call below receives "9" as this value.
				String reissueName = audJmsDataSet.getString("aud_jms_key");
				int i = 0;
				for (; i < audJmsDataSet.getRowCount(); i++)
				{
					audJmsDataSet.goToRow(i);
					if (isStopped())
						return;
					int aud_jms_key = audJmsDataSet.getInt("aud_jms_key");
					String audClass = audJmsDataSet.getString("aud_class");
					String identifier = audJmsDataSet.getString("identifier");
					if (isStopped())
						return;
					// each class/identifier pair is processed only once
					if (processedMessages.contains((new StringBuilder()).append(audClass).append("::").append(identifier).toString()))
						continue;
					// Rows arrive in ascending key order, so for rows (A, x, key 3) and (A, x, key
					// 8) only key 3 is sent.
					audIntf.processIdentifierOffline(Long.toString(aud_jms_key), audClass, identifier, reissueName);
					// The pair is added only after the call returns. An exception from the call
					// leaves the loop through the catch blocks, so later rows wait for the next
					// run.
					processedMessages.add((new StringBuilder()).append(audClass).append("::").append(identifier).toString());
				}

			}
		}
		catch(tcDataAccessException dae)
		{
			// Each failure is logged and ends this run without failing the task.
			logger.error("Error while selecting messages in AUD_JMS", dae);
		}
		catch(tcDataSetException dae)
		{
			logger.error("Error while selecting messages in AUD_JMS", dae);
		}
		catch(tcClientDataAccessException tcde)
		{
			logger.error("Error while calling reissue on AUD_JMS messages", tcde);
		}
		catch(tcAPIException tcapie)
		{
			logger.error("Error while calling processIdentifierOffline API", tcapie);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "ReIssueAuditMessage/processAllByIdentifier"));
		return;
	}

	public boolean stop()
	{
		// Only logs and reports success; it sets no state in this class.
		logger.debug("ReIssueAuditMessage:stop:Task being stopped");
		return true;
	}

}
