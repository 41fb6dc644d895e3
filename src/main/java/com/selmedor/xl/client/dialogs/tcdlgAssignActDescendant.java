/*
 * Lets the user pick organizations to attach as children of the organization in isReferencedKey.
 * The candidate query lists act rows whose parent is the act named Top, limited to those the
 * current user administers. It leaves out the referenced key and its whole parent chain, so none
 * of them can be picked. OnSave copies the picked row's key and row version into a tcACTClient
 * with parent_key set to the referenced key, and saves it through tcDataObjectHandler.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.client.dataobj.tcACTClient;
import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcFormHolder;

public class tcdlgAssignActDescendant extends tcdlgAssign {
    protected String isChildActKey = null;
    protected String isParentActKey = null;

    /**
     * Builds without a parent holder, so the base class has no database and shows nothing.
     */
    public tcdlgAssignActDescendant() {
    }

    public tcdlgAssignActDescendant(tcFormHolder poParent, String psActKey) {
        super(poParent, "Assign Descendants to current Organization", psActKey);
    }

    /**
     * isReferencedKey is written both to the row's parent column and to the data object's
     * parent_key. If reading the row throws, the save still goes ahead with the key and row
     * version held at that point.
     */
    public void OnSave() {
        byte[] isChildActRowver = null;

        try {
            this.isChildActKey = this.ioData.getString("act_key");
            isChildActRowver = this.ioData.getByteArray("act_rowver");
            this.ioData.setString("parent", this.isReferencedKey);
        } catch (Exception f) {
            f.printStackTrace();
        }

        tcACTClient moACT = new tcACTClient(this.ioData, this.isChildActKey, isChildActRowver);
        moACT.setString("parent_key", this.isReferencedKey);
        tcDataObjectHandler.save(this.getFormHolder(), moACT);
    }

    /**
     * Runs the ancestor lookup against the database on every call, and search() and blankQuery
     * call it several times per search.
     */
    public String getQueryString() {
        return this.getAttachQuery(this.isReferencedKey);
    }

    public String getRoleColumnName() {
        return "acs_role";
    }

    public String getRoleTableName() {
        return "acs";
    }

    public String[] getTableColumnNames() {
        return new String[]{"act_key", "act_name", "act_cust_type", "act_status"};
    }

    public String[] getTableColumnCaptions() {
        return new String[]{"Organization#", "Name", "Type", "Status"};
    }

    public int[] getTableColumnWidths() {
        return new int[]{90, 170, 170, 100};
    }

    /**
     * Index 1 preselects Name as the search column.
     */
    public int getFirstSearchColumn() {
        return 1;
    }

    public String getRoleLKUTypeString() {
        return "";
    }

    /**
     * One null per column, so every column keeps its default editor.
     */
    public tcDataAware[] getColumnEditors() {
        return new tcDataAware[]{null, null, null, null};
    }

    /**
     * Returns an empty string if any step throws, including when aKey is null.
     */
    private String getAttachQuery(String aKey) {
        try {
            aKey = aKey.trim();
            StringBuffer sbActKeys = new StringBuffer("'" + aKey + "'");

            // Collect the key and all of its ancestors so they are excluded from the list
            String pKey = aKey;
            // Stops when PARENT_KEY comes back empty. Example: key 12, whose parent is 5, whose
            // parent is 1, which has no parent, gives '12', '5', '1'.
            while(pKey.toString().compareToIgnoreCase("") != 0) {
                tcDataSet dsACT = new tcDataSet();
                dsACT.setQuery(this.getDatabase(), "select PARENT_KEY from ACT where ACT_KEY=" + pKey);
                dsACT.executeQuery();
                pKey = dsACT.getString("PARENT_KEY");
                if (pKey.toString().compareToIgnoreCase("") != 0) {
                    sbActKeys.append(", '");
                    sbActKeys.append(pKey);
                    sbActKeys.append("'");
                }
            }

            StringBuffer retval = new StringBuffer();
            String msAdminOfQuery = tcUSRClient.getAdminOfListQuery(this.getDatabase(), this.getDatabase().getUser());
            // When the user administers no organizations, the 1=2 clause makes the query return no
            // rows.
            String msAdminRestrict = " and 1=2";
            if (msAdminOfQuery != null && !msAdminOfQuery.trim().equals("")) {
                msAdminRestrict = " and act_key in (" + msAdminOfQuery + ")";
            }

            // parent_key is aliased to parent, the column OnSave overwrites, and act_rowver is
            // selected to give the data object its row version.
            retval.append("select act_key, act_name, act_cust_type, act_status, parent_key as parent, act_rowver ");
            retval.append(" from act where act_upn is not null and parent_key in (select act_key from act where act_name='Top') ");
            retval.append(" and act_disabled != '1' and act_status not in ('Deleted', 'Pending Delete') ");
            retval.append(" and act_key not in (");
            retval.append(sbActKeys.toString());
            retval.append(")" + msAdminRestrict);
            return retval.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
