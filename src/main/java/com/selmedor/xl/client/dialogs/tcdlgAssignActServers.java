/*
 * Lets the user pick servers to link to the organization in isReferencedKey by creating acs rows.
 * The candidate query lists servers not yet linked to that organization. OnSave refuses a server
 * whose svr_type already appears among the organization's linked servers, so this dialog links at
 * most one server of each type.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.client.dataobj.tcACSClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcDisplayOnlyCheckBox;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcFormHolder;

public class tcdlgAssignActServers extends tcdlgAssign {
    protected String isSvrKey = null;
    protected String isActKey = null;

    public tcdlgAssignActServers() {
    }

    /**
     * The organization key goes to the base class as the referenced key and is also kept in
     * isActKey.
     */
    public tcdlgAssignActServers(tcFormHolder poParent, String psActKey) {
        super(poParent, "Assign Servers to current Organization", psActKey);
        this.isActKey = psActKey;
    }

    /**
     * Reads svr_key from the current row, then looks up distinct servers already linked to the
     * organization with the same svr_type as the picked row. If that lookup yields no svr_key, a
     * new acs link is saved; otherwise a duplicate-type error dialog is shown and nothing is
     * saved.
     */
    public void OnSave() {
        try {
            this.isSvrKey = this.ioData.getString("svr_key");
        } catch (Exception f) {
            f.printStackTrace();
        }

        try {
            tcDataSet dsASC = new tcDataSet();
            dsASC.setQuery(this.getDatabase(), "select distinct acs.svr_key,svr.svr_type from acs acs ,svr svr where act_key=" + this.isReferencedKey + " and svr_type=" + this.ioData.getSqlText("svr_type") + "and svr.svr_key = acs.svr_key");
            dsASC.executeQuery();
            if (dsASC.getString("svr_key").equals("")) {
                // Passes a zero-length byte array as the row version, where the descendant dialog
                // passes the row's act_rowver.
                tcACSClient moACS = new tcACSClient(this.ioData, this.isReferencedKey, this.isSvrKey, new byte[0]);
                tcDataObjectHandler.save(this.getFormHolder(), moACS);
            } else {
                tcErrorDialog.createErrorDialog(this.getFrame(), "Duplicate IT Asset", "A Server of that type has aready been assigned.");
            }
        } catch (Exception f) {
            f.printStackTrace();
        }

    }

    public String getQueryString() {
        try {
            return "select svr_key, svr_name, svr_dns_name, svr_dedicated, svr_type from svr where svr_key not in (select svr_key from acs where act_key=" + this.isActKey + ")";
        } catch (Exception f) {
            f.printStackTrace();
            return null;
        }
    }

    public String getRoleColumnName() {
        return "acs_role";
    }

    public String getRoleTableName() {
        return "acs";
    }

    /**
     * svr_key is not a grid column; OnSave reads it from ioData, which carries it from the query.
     */
    public String[] getTableColumnNames() {
        return new String[]{"svr_name", "svr_type", "svr_dns_name", "svr_dedicated"};
    }

    public String[] getTableColumnCaptions() {
        return new String[]{"Name", "Type", "DNS Name/IP Address", "Dedicated"};
    }

    public int[] getTableColumnWidths() {
        return new int[]{100, 150, 150, 100};
    }

    public int getFirstSearchColumn() {
        return 0;
    }

    public String getRoleLKUTypeString() {
        return "ACS_ROLE";
    }

    public tcDataAware[] getColumnEditors() {
        // Also makes the role combo editable, a side effect that repeats each time jbInit calls
        // this method. The fourth column, svr_dedicated, is shown with a display-only check box.
        this.cmbRole.setEditable(true);
        return new tcDataAware[]{null, null, null, new tcDisplayOnlyCheckBox()};
    }
}
