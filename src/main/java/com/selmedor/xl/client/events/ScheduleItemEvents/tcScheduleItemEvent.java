/*
 * Shared base for schedule item event handlers: it writes a new status, and optionally an appended
 * reason, to the schedule item named by the event's data object, and it looks up the bucket a
 * status belongs to. Both update methods build a tcScheduleItem from the key and row version
 * columns of the data object and send its errors to that data object. They save while the audit
 * reason "Event Handler" is pushed, and pop it afterwards. The two-argument update falls back to
 * the one-argument form when the reason is blank.
 */
package com.selmedor.xl.client.events.ScheduleItemEvents;

import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.client.events.tcBaseEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;

/**
 * An abstract class used by all the schedule item events to update the status.
 */

public abstract class tcScheduleItemEvent extends tcBaseEvent
{

	public tcScheduleItemEvent()
	{
	}

	/**
	 * An exception while setting the status, pushing the audit reason or saving is reported
	 * through error(). The audit reason is popped and the error receiver removed only when save
	 * returns without throwing.
	 */
	public void updateMilestoneStatus(String status)
	{
		tcScheduleItem tcsi = new tcScheduleItem(getDataObject(), getDataObject().getString("sch_key"), getDataObject().getString("orc_key"), getDataObject().getString("mil_key"), getDataObject().getByteArray("sch_rowver"), getDataObject().getByteArray("osi_rowver"));
		try
		{
			tcsi.addErrorReceiver(getDataObject());
			tcsi.setString("sch_status", status);
			AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
			ae.pushReason("Event Handler", 0L);
			tcsi.save();
			ae.popReason();
			tcsi.removeErrorReceiver(getDataObject());
		}
		catch(Exception e)
		{
			error("Status save failed");
		}
	}

	public void updateMilestoneStatus(String status, String reason)
	{
		// A null or whitespace-only reason leaves sch_reason untouched, so only the status is
		// written.
		if(reason == null || reason.trim().length() == 0)
		{
			updateMilestoneStatus(status);
			return;
		}
		tcScheduleItem tcsi = new tcScheduleItem(getDataObject(), getDataObject().getString("sch_key"), getDataObject().getString("orc_key"), getDataObject().getString("mil_key"), getDataObject().getByteArray("sch_rowver"), getDataObject().getByteArray("osi_rowver"));
		try
		{
			tcsi.addErrorReceiver(getDataObject());
			String existingReason = tcsi.getString("sch_reason");
			// The new reason goes on its own line after the stored one, e.g. stored "A" and reason
			// "B" give "A\nB". String.valueOf turns a null stored reason into the text "null".
			String actReason = (new StringBuffer(String.valueOf(String.valueOf(existingReason)))).append("\n").append(reason).toString();
			tcsi.setString("sch_status", status);
			tcsi.setString("sch_reason", actReason);
			AuditEngine ae = AuditEngine.getAuditEngine(getDataBase());
			ae.pushReason("Event Handler", 0L);
			tcsi.save();
			ae.popReason();
			tcsi.removeErrorReceiver(getDataObject());
		}
		catch(Exception e)
		{
			error("Status & Reason save failed");
		}
	}

	/**
	 * Returns the sta_bucket of the data object's current status, trimmed and upper-cased, e.g. "
	 * open " becomes "OPEN". On a data set error it reports DOBJ.SCHTM_STATUS_READ_FAILED with the
	 * status and returns the empty string.
	 */
	public String getStatusBucket()
	{
		String retval = "";
		String sch_status = null;
		try
		{
			sch_status = getDataObject().getString("sch_status");
			tcDataSet mset = new tcDataSet();
			// quotes are doubled so the status stays inside the SQL literal
			String quotedStatus = sch_status == null ? null : sch_status.replace("'", "''");
			mset.setQuery(getDataBase(), (new StringBuffer("select sta_bucket from sta where sta_status='")).append(quotedStatus).append("'").toString());
			mset.executeQuery();
			retval = mset.getString("sta_bucket").trim().toUpperCase();
		}
		catch(tcDataSetException e)
		{
			handleError("DOBJ.SCHTM_STATUS_READ_FAILED", new String[] {
				sch_status
			}, new String[0], e);
		}
		return retval;
	}
}
