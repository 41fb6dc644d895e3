/*
 * Holds the identifiers of one offlined process as strings. execute looks the process up, and if
 * it is still pending, builds a tcORC with the rowver read, attaches a tcOIU for the process's
 * account instance and calls autoDOBSave. Of the fields, only processId is read here. Nothing is
 * returned, and exceptions go to the runner.
 */
package com.selmedor.xl.schedule.jms.messagetype;

import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataBase;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcORC;
import com.selmedor.xl.dataobj.util.XLDatabase;

import oracle.iam.platform.async.AsyncTask;

/**
 * Offline work item: the provisioning process (ORC) of an account that provisioning left offlined
 * instead of saving its process form at once. Run, it does what the online path does: the process,
 * with its account instance, saves its process form (tcORC.autoDOBSave), when it is still pending.
 * It runs as the server, as AsyncService runs it.
 */
public class ProcessOfflineMessage implements AsyncTask {

    private static final long serialVersionUID = 1L;

    private final String userKey;
    private final String processId;
    private final String provUserKey;
    private final String objKey;
    private final String opsKey;
    private final String action;
    private final String request;

    public ProcessOfflineMessage(String userKey, String processId, String provUserKey, String objKey,
            String opsKey, String action, String request) {
        this.userKey = userKey;
        this.processId = processId;
        this.provUserKey = provUserKey;
        this.objKey = objKey;
        this.opsKey = opsKey;
        this.action = action;
        this.request = request;
    }

    public void execute() throws Exception {
        tcDataBase db = XLDatabase.getInstance();
        PreparedStatementUtil query = new PreparedStatementUtil();
        // The sta join keeps only processes whose status is in the Pending bucket, and the oiu
        // join supplies the account instance's key and rowver.
        query.setStatement(db, "select orc.orc_rowver, oiu.oiu_key, oiu.oiu_rowver from orc orc, sta sta, oiu oiu"
                + " where orc.orc_status=sta.sta_status and sta.sta_bucket='Pending' and oiu.orc_key=orc.orc_key"
                + " and orc.orc_key=?");
        // processId must be a long in text form; otherwise NumberFormatException ends execute
        // before the query runs.
        query.setLong(1, Long.parseLong(processId));
        query.execute();
        tcDataSet process = query.getDataSet();
        // A process no longer pending was saved or cancelled meanwhile: nothing is left to do.
        if (process.getRowCount() == 0)
            return;
        tcORC orc = new tcORC(db, processId, "", "", "", process.getByteArray("orc_rowver"));
        // The account instance is attached before autoDOBSave is called.
        orc.setOIObj(new tcOIU(db, process.getString("oiu_key"), process.getByteArray("oiu_rowver")));
        orc.autoDOBSave();
    }
}
