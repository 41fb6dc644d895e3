/*
 * Child table of mst rows, linked to the parent through mil_key, showing each row's sta and ost
 * status columns. The constructor creates the four editor fields before jbInit runs, because
 * jbInit calls getMSTColumnEditors, which wires those fields into the tcMSTStatus lookup. Adding
 * and deleting rows are switched off, so rows can only be edited.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcTextField;

class tcMSTChildTablePanel extends tcChildTablePanel
{
    private tcTextField dfsMstSta;
    private tcTextField dfsMstStaBk;
    private tcMSTStatus dfsMstStatus;
    private tcTextField dfhsMstKey;

    public tcMSTChildTablePanel()
    {
        dfsMstSta = new tcTextField();
        dfsMstStaBk = new tcTextField();
        dfsMstStatus = new tcMSTStatus();
        dfhsMstKey = new tcTextField();
        // Must run after the field assignments above, since getMSTColumnEditors dereferences all
        // four fields.
        try
        {
            jbInit();
        }
        catch (Exception poException)
        {
            poException.printStackTrace();
        }
    }

    public void jbInit()
        throws Exception
    {
        try
        {
            setColumnName("mil_key");
            setQueryString("select mst.mst_rowver,ost.ost_key, mil.mil_key, sta.sta_key, ost.ost_status, sta.sta_status, sta.sta_bucket from sta sta, mst mst, mil mil, ost ost where ost.ost_key=mst.ost_key and sta.sta_key=mst.sta_key and mil.mil_key=mst.mil_key ");
            // The visible columns; captions and widths are matched to them by position, so Status
            // is 80 wide, Category 150 and Object Status 200.
            setColumnNames(new String[] {
                "sta_status", "sta_bucket", "ost_status"
            });
            setColumnCaptions(new String[] {
                "Status", "Category", "Object Status"
            });
            setColumnWidths(new int[] {
                80, 150, 200
            });
            // Three key columns plus mst_rowver identify and version each row handled through the
            // tcMSTClient data object.
            setKeyNames(new String[] {
                "ost_key", "sta_key", "mil_key"
            });
            setRowverNames(new String[] {
                "mst_rowver"
            });
            setDataObjName("com.selmedor.xl.client.dataobj.tcMSTClient");
            setColumnEditors(getMSTColumnEditors());
            setAdditionAllowed(false);
            setDeletionAllowed(false);
        }
        catch (Exception poException)
        {
            poException.printStackTrace();
        }
    }

    /**
     * Same as the base edit, except that any exception is printed instead of propagated.
     */
    public void OnEdit()
    {
        try
        {
            super.OnEdit();
        }
        catch (Exception poException)
        {
            poException.printStackTrace();
        }
    }

    /**
     * Builds the per-column editors: two required text fields for the sta columns, the status
     * lookup, and a field holding ost_key.
     */
    private tcDataAware[] getMSTColumnEditors()
    {
        dfsMstStatus.setParentWindow(this);
        dfsMstStatus.setColumnNames(new String[] {
            "ost_status"
        });
        dfsMstStatus.setColumnCaptions(new String[] {
            "Status"
        });
        dfsMstStatus.setColumnWidths(new int[] {
            90
        });
        dfsMstStatus.setCaption("Status");
        dfsMstStatus.setLookupColumnName("ost_status");
        // Choosing a status in the lookup also copies that row's ost_key into dfhsMstKey, so the
        // key changes with the chosen status.
        dfsMstStatus.addDataField(dfhsMstKey, "ost_key");
        // tcMSTStatus overrides getLookupQuery without calling super, so this preset query is not
        // the one the lookup returns.
        dfsMstStatus.setLookupQuery("select distinct ost.ost_status,ost.ost_key from mil mil, ost ost, tos tos, pkg pkg where mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and pkg.obj_key=ost.obj_key and mil_is_soft_delete is null");
        dfhsMstKey.setColumnName("ost_key");
        dfsMstSta.setColumnName("sta_status");
        dfsMstSta.setRequired(true);
        dfsMstStaBk.setColumnName("sta_bucket");
        dfsMstStaBk.setRequired(true);
        // dfhsMstKey carries ost_key, which is not among the displayed column names.
        return (new tcDataAware[] {
            dfsMstSta, dfsMstStaBk, dfsMstStatus, dfhsMstKey
        });
    }
}
