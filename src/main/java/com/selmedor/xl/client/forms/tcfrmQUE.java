/*
 * Builds an editing form for administrative queues: a header group with name, parent-queue lookup
 * and description fields sits above a tabbed pane. The tabbed pane holds two dual-list child
 * panels that assign roles to the queue, one as members and one as administrators. The constructor
 * runs jbInit, which first sets the main query from the current user's role memberships. It then
 * configures the header fields, the two child panels, and the main grid's columns, keys and data
 * object. The two child panels follow one setup pattern and differ only in table prefix (qug or
 * qum), data object, and the checkbox editors getColumnEditors returns for each.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

public class tcfrmQUE extends tcfrmMain {
    /**
     * Selectors passed to getColumnEditors: 1 picks the qug write/delete columns and 2 the qum
     * ones.
     */
    private static int PERMISSIONS = 1;
    private static int MEMBERS = 2;
    private tcLabel lbQueName = new tcLabel();
    private tcLabel lbDescription = new tcLabel();
    private tcLookupLabel lbQueParent = new tcLookupLabel();
    private tcTextField dfsQueName = new tcTextField();
    private tcJTextArea dfsDescription = new tcJTextArea();
    private tcLookupField dfsQueParent = new tcLookupField();
    private tcTextField dfsParentKey = new tcTextField();
    private tcGroupBox pnlQue = new tcGroupBox();
    private tcTabbedPane pnlAssignments = new tcTabbedPane();
    private tcChildTablePanelDualList pnlQueueMembers = new tcChildTablePanelDualList();
    private tcChildTablePanelDualList pnlQueuePermission = new tcChildTablePanelDualList();
    private tcScrollPane djspQueDesc = new tcScrollPane();


    public tcfrmQUE(tcBaseForm baseform) {
        super(baseform);
        try {
            // If jbInit throws, including from the role lookup in setFormQuery, the stack trace is
            // printed and setInitComplete(true) is skipped.
            jbInit();
            setInitComplete(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jbInit() throws Exception {
        // Runs before any component is built, and any exception it raises propagates out of jbInit
        // to the constructor's catch.
        setFormQuery();
        XYLayout layout = new XYLayout();
        layout.setHeight(90);
        pnlQue.setLayout(layout);
        pnlQue.setTitle("Administrative Queues");
        pnlQue.setMinimumSize(new Dimension(300, 150));
        pnlQue.setPreferredSize(new Dimension(320, 150));

        lbQueName.setText("Queue Name");
        lbDescription.setText("Description");
        lbQueParent.setText("Parent Queue");

        dfsQueName.setColumnName("que_name");
        dfsQueName.setRequired(true);
        dfsQueName.setCaption("Queue Name");

        dfsDescription.setColumnName("que_description");
        // Only the scroll pane is placed in the group box; the text area reaches the layout
        // through it.
        djspQueDesc.add(dfsDescription);

        dfsParentKey.setColumnName("que_parent_key");
        // Hidden field bound to que_parent_key; it is added to the group box without constraints
        // and registered on the parent lookup below.
        dfsParentKey.setVisible(false);

        dfsQueParent.setColumnName("que_parent");
        // Pairs the hidden parent-key field with the lookup's que_key column, which is why the
        // lookup query selects que_key even though its grid shows only name and description.
        dfsQueParent.addDataField(dfsParentKey, "que_key");
        dfsQueParent.setLookupQuery("select que_name, que_key, que_description from que");
        dfsQueParent.setLookupColumnName("que_name");
        dfsQueParent.setColumnNames(new String[]{"que_name", "que_description"});
        dfsQueParent.setColumnCaptions(new String[]{"Queue Name", "Description"});
        dfsQueParent.setColumnWidths(new int[]{150, 300});

        // Labels sit at x=10 and fields at x=85, on rows 25 pixels apart at y = 10, 35 and 60; the
        // fields are 220 wide.
        int fieldX = 85;
        int labelX = 10;
        pnlQue.add(lbQueName, new XYConstraints(labelX, 10, -1, -1));
        pnlQue.add(lbQueParent, new XYConstraints(labelX, 35, -1, -1));
        pnlQue.add(lbDescription, new XYConstraints(labelX, 60, -1, -1));
        pnlQue.add(dfsQueName, new XYConstraints(fieldX, 10, 220, -1));
        pnlQue.add(dfsQueParent, new XYConstraints(fieldX, 35, 220, -1));
        pnlQue.add(djspQueDesc, new XYConstraints(fieldX, 60, 220, 50));
        pnlQue.add(dfsParentKey);

        pnlQueuePermission.setColumnName("que_key");
        pnlQueuePermission.setTitle("Administrators");
        pnlQueuePermission.setQueryString("SELECT qug.que_key, qug.qug_write, qug.qug_delete, " +
                "ugp.ugp_key, ugp.ugp_name, qug.qug_rowver " +
                "FROM ugp ugp,  qug qug WHERE qug.ugp_key = ugp.ugp_key");
        // Editors from getColumnEditors line up with these names by position: no editor for
        // ugp_name, then checkboxes for the write and delete columns.
        pnlQueuePermission.setColumnNames(new String[]{"ugp_name", "qug_write", "qug_delete"});
        pnlQueuePermission.setColumnEditors(this.getColumnEditors(PERMISSIONS));
        pnlQueuePermission.setDataObjName("com.selmedor.xl.client.dataobj.tcQUGClient");
        // Each assignment row is keyed by the pair of queue key and role key, with qug_rowver
        // named as its row-version column.
        pnlQueuePermission.setKeyNames(new String[]{"que_key", "ugp_key"});
        pnlQueuePermission.setRowverNames(new String[]{"qug_rowver"});
        pnlQueuePermission.setColumnCaptions(new String[]{"Role Name", "Write Access", "Delete Access"});
        pnlQueuePermission.setColumnWidths(new int[]{150, 100, 100});
        pnlQueuePermission.setColumnNamesUnassigned(new String[]{"ugp_name"});
        pnlQueuePermission.setColumnCaptionsUnassigned(new String[]{"Unassigned Roles"});
        pnlQueuePermission.setColumnWidthsUnassigned(new int[]{150});
        pnlQueuePermission.setColumnNamesAssigned(new String[]{"ugp_name"});
        pnlQueuePermission.setColumnCaptionsAssigned(new String[]{"Assigned Roles"});
        pnlQueuePermission.setColumnWidthsAssigned(new int[]{150});
        pnlQueuePermission.setAssignedQuery("SELECT ugp.ugp_key, ugp.ugp_name FROM ugp ugp,  qug qug " +
                "WHERE qug.ugp_key = ugp.ugp_key");
        // Roles named ALL USERS are never offered in the unassigned list.
        pnlQueuePermission.setUnassignedQuery("select ugp_key, ugp_name from ugp where ugp_name != 'ALL USERS'");

        // Same setup as the administrators panel, but over the qum table with the tcQUMClient data
        // object and the MEMBERS editors.
        pnlQueueMembers.setColumnName("que_key");
        pnlQueueMembers.setTitle("Members");
        pnlQueueMembers.setQueryString("SELECT qum.que_key, qum.qum_write, qum.qum_delete, " +
                "ugp.ugp_key, ugp.ugp_name, qum.qum_rowver " +
                "FROM ugp ugp,  qum qum WHERE qum.ugp_key = ugp.ugp_key");
        pnlQueueMembers.setColumnNames(new String[]{"ugp_name", "qum_write", "qum_delete"});
        pnlQueueMembers.setColumnEditors(this.getColumnEditors(MEMBERS));
        pnlQueueMembers.setDataObjName("com.selmedor.xl.client.dataobj.tcQUMClient");
        pnlQueueMembers.setKeyNames(new String[]{"que_key", "ugp_key"});
        pnlQueueMembers.setRowverNames(new String[]{"qum_rowver"});
        pnlQueueMembers.setColumnCaptions(new String[]{"Role Name", "Write Access", "Delete Access"});
        pnlQueueMembers.setColumnWidths(new int[]{150, 100, 100});
        pnlQueueMembers.setColumnNamesUnassigned(new String[]{"ugp_name"});
        pnlQueueMembers.setColumnCaptionsUnassigned(new String[]{"Unassigned Roles"});
        pnlQueueMembers.setColumnWidthsUnassigned(new int[]{150});
        pnlQueueMembers.setColumnNamesAssigned(new String[]{"ugp_name"});
        pnlQueueMembers.setColumnCaptionsAssigned(new String[]{"Assigned Roles"});
        pnlQueueMembers.setColumnWidthsAssigned(new int[]{150});
        pnlQueueMembers.setAssignedQuery("SELECT ugp.ugp_key, ugp.ugp_name FROM ugp ugp,  qum qum " +
                "WHERE qum.ugp_key = ugp.ugp_key");
        pnlQueueMembers.setUnassignedQuery("select ugp_key, ugp_name from ugp where ugp_name != 'ALL USERS'");

        // Members becomes the first tab and Administrators the second.
        pnlAssignments.add(pnlQueueMembers, "Members");
        pnlAssignments.add(pnlQueuePermission, "Administrators");

        setLayout(new BorderLayout());
        add(pnlQue, BorderLayout.NORTH);
        add(pnlAssignments, BorderLayout.CENTER);

        setDataObjName("com.selmedor.xl.client.dataobj.tcQUEClient");
        setKeyNames(new String[]{"que_key"});
        setRowverNames(new String[]{"que_rowver"});
        setNotesColumnName("que_note");
        setColumnCaptions(new String[]{"Queue Key", "Queue Name", "Description"});
        // These names match aliases produced by the query in setFormQuery; captions and widths 90,
        // 180, 180 pair with them by position.
        setColumnNames(new String[]{"que_key", "que_name", "que_description"});
        setColumnWidths(new int[]{90, 180, 180});
    }

    /**
     * Returns a three-slot editor array for a child panel: slot 0 is null for the ugp_name column,
     * and slots 1 and 2 are checkboxes bound to the write and delete columns of the table chosen
     * by type. Any type other than 1 or 2 yields checkboxes with no column name.
     */
    private tcDataAware[] getColumnEditors(int type) {
        tcCheckBox writeBox = new tcCheckBox();
        tcCheckBox deleteBox = new tcCheckBox();
        int editorType = type;
        try {
            if (type == PERMISSIONS) {
                writeBox.setColumnName("qug_write");
                deleteBox.setColumnName("qug_delete");
            } else if (type == MEMBERS) {
                writeBox.setColumnName("qum_write");
                deleteBox.setColumnName("qum_delete");
            }
        } catch (Exception e) {
            // A failure while naming the checkboxes is printed and swallowed, and the array is
            // still returned.
            e.printStackTrace();
        }
        return new tcDataAware[]{null, writeBox, deleteBox};
    }

    // Limits the form to queues administered by a role the current user belongs to
    private void setFormQuery() throws Exception {
        String userKey = getDatabase().getUser();
        // getMemberOf returns the roles of the current user, and their ugp_key values become the
        // filter below.
        tcDataSet memberOf = tcUSRClient.getMemberOf(getDatabase(), userKey);
        // With no memberships the method returns before setQueryString, so the form keeps whatever
        // query string it already had.
        if (memberOf.isEmpty()) {
            return;
        }
        ArrayList roleKeys = APIUtils.dataSetToArrayList(memberOf, "ugp_key");
        StringBuffer queBuffer = new StringBuffer();
        queBuffer.append("SELECT que.que_key, que.que_name, que.que_description, ");
        queBuffer.append("que.que_note, que.que_rowver, que.que_parent_key, ");
        // The self join on que_parent_key fetches the parent queue's name as que_parent, the
        // column bound to the parent lookup field. LEFT OUTER keeps queues without a parent; for
        // those, que_parent comes back null.
        queBuffer.append("qup.que_name as que_parent FROM que que ");
        queBuffer.append("LEFT OUTER JOIN que qup ON ");
        queBuffer.append("que.que_parent_key=qup.que_key WHERE que.que_key in ");
        queBuffer.append("(SELECT distinct que_key FROM qug ");
        // getInClause turns the role key list into a condition on ugp_key, so the subquery lists
        // each que_key that has a qug row for at least one of the user's roles.
        queBuffer.append("WHERE " + APIUtils.getInClause(roleKeys, "ugp_key", false) + ") ");
        queBuffer.append("ORDER BY que.que_name");
        String queryStr = queBuffer.toString();
        // Replaces the form's query string, so the main grid lists only these queues, sorted by
        // name.
        this.setQueryString(queryStr);
    }
}
