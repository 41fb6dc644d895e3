/*
 * Event handler that runs when a task of a process instance is updated and, once that task is in
 * status 'S', pushes out the schedule of the tasks that depend on it. implementation copies keys
 * from the data object into fields and, only for an update, calls checkIfChanged. checkIfChanged
 * checks that the task's own row has status 'S' and then calls suspendProcessingStatus. That
 * method walks every 'S' task of the instance and finds its dependent tasks that are not in status
 * 'C'. It gives each one a new projected end and status 'W' and saves it under the "Event Handler"
 * audit reason.
 */
package com.selmedor.xl.client.events.ScheduleItemEvents;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Reschedules the dependent tasks of a process instance once a task has been suspended.
 */

public class tcSuspendMilestone extends tcBaseEvent
{
	/**
	 * Data set used by checkIfChanged; suspendProcessingStatus declares its own.
	 */
	tcDataSet qds =  new tcDataSet();
	String isMilName;
	String isMilKey;
	String isSchKey;
	String isOrcKey;
	Calendar idtCurrentDate;
	Calendar idtTomorrow;
	private static Logger logger = Logger.getLogger("Xellerate.JavaClient");

	public tcSuspendMilestone()
	{
		setEventName("Suspend Processing");
		logger.info("tcSuspendMilestone::tcSuspendMilestone");
	}

	protected void implementation()
	    throws Exception
	{
		isMilKey = getDataObject().getString("mil_key");
		isMilName = getDataObject().getString("mil_name");
		isSchKey = getDataObject().getString("sch_key");
		isOrcKey = getDataObject().getSqlText("orc_key");

	    if( getDataObject().isUpdating() )
	    {

		checkIfChanged();
	    }
	}

	protected void checkIfChanged()
		throws Exception
	{
		// The count is above zero only when this schedule item's own status is 'S' when the event
		// runs.
		qds.setQuery( getDataBase(), (new StringBuffer("select count(*) as changed from sch sch where sch.sch_key=")).append(isSchKey).append(" and sch.sch_status = 'S'").toString() );
		qds.executeQuery();
		if( qds.getInt("changed") > 0 )
		{
			suspendProcessingStatus();
			return;
		} else
		{
			return;
		}
	}

	protected void suspendProcessingStatus()
	{
		// Calendar.getInstance gives the current time; each new end date is counted from a fresh
		// current time.
		Calendar idtCurrentDate = Calendar.getInstance();
		Calendar idtTomorrow = Calendar.getInstance();
		idtTomorrow.add(5, 1);
		Date idtPresentDate = new Date(idtCurrentDate.getTime().getTime());
		Date idtNextDate = new Date(idtTomorrow.getTime().getTime());
		try
		{
			tcDataSet qds = new tcDataSet();
			// diff is the projected length in days of each suspended task, computed by the
			// database's datediff in day units.
			String Query = (new StringBuffer("select orc.orc_key, osi.sch_key, sch.sch_proj_start, sch_proj_end, datediff(dd, sch.sch_proj_start, sch.sch_proj_end) as diff, osi_rowver, sch_rowver from orc orc, osi osi, sch sch where orc.orc_key = osi.orc_key and osi.sch_key = sch.sch_key and sch.sch_status = 'S' and orc.orc_key = ")).append(isOrcKey).toString();
			qds.setQuery(getDataBase(), Query);
			qds.executeQuery();
			for(int j = 0; j < qds.getRowCount(); j++)
			{
				qds.goToRow(j);
				int diff = qds.getInt("diff");
				PreparedStatementUtil psSisterTasks = new PreparedStatementUtil();
				// Finds tasks of the same instance that depend on this suspended task's milestone,
				// leaving out tasks in status 'C' and the milestone named 'System Validation'.
				String sisterTasksQuery = (new StringBuffer("select o.sch_key, o.orc_key, d.mil_key, m.mil_day, o.osi_rowver, ")).append("s.sch_rowver, s.sch_status from osi o, dep d, sch s, mil m where o.orc_key = ").append(qds.getSqlText("orc_key")).append(" and ").append("o.mil_key = d.mil_key and m.mil_name != 'System Validation' ").append(" and o.sch_key = s.sch_key and s.sch_status != 'C' ").append(" and d.dep_key = m.mil_key ").append(" and d.dep_key = (select osi2.mil_key from osi osi2 where osi2.sch_key = ?) ").toString();
				psSisterTasks.setStatement(getDataBase(), sisterTasksQuery);
				// The suspended task's sch_key fills the placeholder, whose subquery yields that
				// task's milestone.
				psSisterTasks.setLong(1, qds.getLong("sch_key"));
				psSisterTasks.execute();
				tcDataSet qdsSisterTasks = psSisterTasks.getDataSet();
				for(int i = 0; i < qdsSisterTasks.getRowCount(); i++)
				{
					logger.info((new StringBuffer("Inner loop count ")).append(i).toString());
					qdsSisterTasks.goToRow(i);
					// Loads the dependent task by its own key and row versions, under the
					// suspended task's instance.
					tcScheduleItem tsi = new tcScheduleItem(getDataObject(), qdsSisterTasks.getSqlText("sch_key"), qds.getString("orc_key"), qdsSisterTasks.getString("mil_key"), qdsSisterTasks.getByteArray("sch_rowver"), qdsSisterTasks.getByteArray("osi_rowver"));
					java.sql.Date v_proj_start = tsi.getDate("sch_proj_start");
					java.sql.Date v_proj_end = tsi.getDate("sch_proj_end");
					Calendar projStartCalendar = Calendar.getInstance();
					Calendar projEndCalendar = Calendar.getInstance();
					projStartCalendar.setTime(v_proj_start);
					projEndCalendar.setTime(v_proj_end);
					Calendar d = Calendar.getInstance();
					Calendar newProjEndCalendar = Calendar.getInstance();
					int milestone_days = 0;
					try
					{
						// A missing or non-numeric mil_day is logged and counted as zero days.
						milestone_days = Integer.parseInt(qdsSisterTasks.getString("mil_day"));
					}
					catch(Exception ex)
					{
						logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSuspendMilestone/suspendProcessingStatus", ex.getMessage()), ex);
					}

					logger.info("Project already ended");
					logger.info((new StringBuffer("Current Date ")).append(idtPresentDate).toString());
					logger.info((new StringBuffer("Proj End ")).append(projEndCalendar.getTime()).toString());
					// new end date: today plus the milestone days plus the original duration
					newProjEndCalendar.add(Calendar.DAY_OF_MONTH, milestone_days);
					newProjEndCalendar.add(Calendar.DAY_OF_MONTH, diff);
					Date enddate = new Date(newProjEndCalendar.getTime().getTime());
					tsi.setTimestamp("sch_proj_end", new Timestamp(enddate.getTime()));
					tsi.setString("sch_status", "W");
					AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
					ae.pushReason("Event Handler", 0L);
					// A failed save reports an error, but the audit reason is still popped and the
					// loop moves on to the next task.
					if(!tsi.save())
						error((new StringBuffer("Event handler ")).append(getEventName()).append(" could not update tasks").toString());
					ae.popReason();
					logger.info((new StringBuffer("sch_proj_start : ")).append(tsi.getTimestamp("sch_proj_start")).toString());
					logger.info((new StringBuffer("sch_proj_end : ")).append(tsi.getTimestamp("sch_proj_end")).toString());
					tsi.removeErrorReceiver(getDataObject());
				}

			}

		}
		catch(Exception e)
		{
			// Any exception stops the remaining tasks and is only logged.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSuspendMilestone/suspendProcessingStatus", e.getMessage()), e);
		}
	}
}
