/*
 * Shows the status history of one request in a tab panel whose child table lists rqh rows joined
 * to the object and the user who set each status. loadFor must be called to build the form: it
 * runs jbInit, replaces the placeholder main query with one for the given request key, and runs
 * the query.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcfrmTabPanelMain;

import java.awt.Dimension;

public class tcfrmRequestHistory extends tcfrmTabPanelMain {
    
    protected tcChildTablePanel pnlHistory = new tcChildTablePanel();
    
    public tcfrmRequestHistory(tcBaseForm poBaseForm) {
        super(poBaseForm);
    }

    public void jbInit() throws Exception {
        this.setPreferredSize(new Dimension (450,300));
        // Placeholder main query that matches no row until loadFor sets the real one.
        setQueryString("select req_key from req where 1=2");
        setColumnNames(new String[]{"req_key"});
        setColumnCaptions(new String[]{"Request Key"});
        setColumnWidths(new int[]{150});

        // Joins each history row to usr on its creator and to obj on its object; req_key is
        // selected so the child column named below is present, and rows come back by creation
        // time, oldest first since no direction is given.
        String pnlQry="select rqh.req_key, " +
                            "rqh.obj_key, " +
                            "obj.obj_name, " +
                            "rqh.rqh_status, " +
                            "rqh.rqh_create, " +
                            "usr.usr_login " +
                        "from " +
                            "rqh rqh, " +
                            "usr usr, " +
                            "obj obj " +
                        "where " +
                            "rqh.rqh_createby=usr.usr_key " +
                            "and rqh.obj_key=obj.obj_key " +
                        "order by " +
                            "rqh_create";
        
        pnlHistory.setQueryString(pnlQry);
        pnlHistory.setColumnCaptions(new String[] {"Object", "Status", "Date", "Set By"});
        pnlHistory.setColumnNames(new String[] {"obj_name", "rqh_status", "rqh_create", "usr_login"} );
        pnlHistory.setColumnWidths(new int [] {200, 200, 100, 100});
        // The history is read-only: no rows can be added or deleted from the panel.
        pnlHistory.setAdditionAllowed(false);
        pnlHistory.setDeletionAllowed(false);
        pnlHistory.setColumnName("req_key");
        add(pnlHistory, "Status History");                            
        enableDelete(0);
                enableSave(0);
        enableNew(0);
    }
    
    
    /**
     * Runs jbInit and the query together, so every call rebuilds the layout before loading.
     */
    public void loadFor (String psReqKey) {
        try {
            jbInit();
            setInitComplete(true);
            // Only a numeric key goes into the query; anything else matches no row
            String reqKey = psReqKey != null && psReqKey.trim().matches("\\d+") ? psReqKey.trim() : "null";
            setQueryString("select req_key from req where req_key=" + reqKey);
            OnQuery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
