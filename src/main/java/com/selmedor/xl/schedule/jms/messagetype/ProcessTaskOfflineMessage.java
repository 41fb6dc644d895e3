/*
 * execute reads the task (sch) together with its process-task row (osi) and stops when that row is
 * gone or stale. Otherwise it builds a tcScheduleItem from the keys and rowvers read, clears
 * sch_offlined, copies every params entry onto it and saves it. A failed save becomes an Exception
 * naming the task and the user.
 */
package com.selmedor.xl.schedule.jms.messagetype;

import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcScheduleItem;
import com.selmedor.xl.dataobj.util.XLDatabase;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;

import oracle.iam.platform.async.AsyncTask;

/**
 * Offline work item: a response given to a task (scheduled task instance) while offline approvals
 * are on. The task was saved with its offline count raised; run, the message does what the online
 * path does: the task gets its fields from params (the response in sch_data) with the offline count
 * cleared, and is saved. A task changed since the response was queued (sch_update no longer the
 * time scheduled) is left alone.
 */
public class ProcessTaskOfflineMessage implements AsyncTask {

    private static final long serialVersionUID = 1L;

    private final String userKey;
    private final String taskKey;
    /**
     * May be null, which turns the staleness test off.
     */
    private final Timestamp timeScheduled;
    private final Map params;

    public ProcessTaskOfflineMessage(String userKey, String taskKey, Timestamp timeScheduled, Map params) {
        this.userKey = userKey;
        this.taskKey = taskKey;
        this.timeScheduled = timeScheduled;
        this.params = params;
    }

    public void execute() throws Exception {
        tcDataBase db = XLDatabase.getInstance();
        PreparedStatementUtil query = new PreparedStatementUtil();
        query.setStatement(db, "select sch.sch_key, sch.sch_update, sch.sch_rowver, osi.orc_key, osi.mil_key, osi.osi_rowver"
                + " from sch sch, osi osi where sch.sch_key=osi.sch_key and sch.sch_key=?");
        query.setLong(1, Long.parseLong(taskKey));
        query.execute();
        tcDataSet task = query.getDataSet();
        // Example: the response was queued with timeScheduled 10:00:00.0; if the task was saved
        // again and sch_update now reads 10:05:00.0, equals fails and the queued response is
        // dropped without error.
        if (task.getRowCount() == 0 || (timeScheduled != null && !timeScheduled.equals(task.getTimestamp("sch_update"))))
            return;
        tcScheduleItem item = new tcScheduleItem(db, taskKey, task.getString("orc_key"), task.getString("mil_key"),
                task.getByteArray("sch_rowver"), task.getByteArray("osi_rowver"));
        // Set before the params are copied, so a params entry named sch_offlined would override
        // it.
        item.setString("sch_offlined", "0");
        for (Iterator names = params.keySet().iterator(); names.hasNext();) {
            String name = (String) names.next();
            // Every value must be a String, and params must not be null.
            item.setString(name, (String) params.get(name));
        }
        if (!item.save())
            throw new Exception("The response queued for task " + taskKey + " by user " + userKey + " could not be saved.");
    }
}
