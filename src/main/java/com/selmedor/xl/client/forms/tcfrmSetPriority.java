/*
 * Edits the priority of one membership row, either user-to-group (usg) or group-to-group (gpg),
 * chosen by inFormType. jbInit branches on inFormType, so setFormType must come before it. A
 * constructor that runs jbInit sees the default 0 and builds the gpg form. loadForEdit fills the
 * hidden key fields and the title, then runs jbInit and OnQuery.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;

public class tcfrmSetPriority extends tcfrmMain
{

    public tcfrmSetPriority(tcBaseForm poForm)
    {
        super(poForm);
        try
        {
            jbInit();
            setInitComplete(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public tcfrmSetPriority(boolean pbJBInit)
    {
        if(pbJBInit)
            try
            {
                jbInit();
                setInitComplete(true);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                setInitComplete(false);
            }
    }

    public void jbInit()
        throws Exception
    {
        // Only 1 (USG_FORM) selects usg; 0, 2 (GPG_FORM) and any other value select gpg.
        if(inFormType == 1)
        {
            setQueryString("SELECT ugp_key, usr_key, usg_priority, usg_rowver FROM usg");
            setColumnNames(new String[] {
                "ugp_key", "usr_key", "usg_priority", "usg_rowver"
            });
            setKeyNames(new String[] {
                "usr_key", "ugp_key"
            });
            setRowverNames(new String[] {
                "usg_rowver"
            });
            setDataObjName("com.selmedor.xl.client.dataobj.tcUSGClient");
            // The two hidden key fields carry the composite key that the query loads.
            dfsKEY1.setColumnName("usr_key");
            dfsKEY2.setColumnName("ugp_key");
            dfsPriority.setColumnName("usg_priority");
        } else
        {
            setQueryString("SELECT ugp_key, gpg_ugp_key, gpg_priority, gpg_rowver FROM gpg");
            setColumnNames(new String[] {
                "ugp_key", "gpg_ugp_key", "gpg_priority", "gpg_rowver"
            });
            setKeyNames(new String[] {
                "gpg_ugp_key", "ugp_key"
            });
            setRowverNames(new String[] {
                "gpg_rowver"
            });
            setDataObjName("com.selmedor.xl.client.dataobj.tcGPGClient");
            dfsKEY1.setColumnName("gpg_ugp_key");
            dfsKEY2.setColumnName("ugp_key");
            dfsPriority.setColumnName("gpg_priority");
        }
        setLayout(new BorderLayout());
        gpMainGroupBox.setLayout(new XYLayout());
        add(gpMainGroupBox);
        gpMainGroupBox.add(dfsKEY1);
        dfsKEY1.setVisible(false);
        gpMainGroupBox.add(dfsKEY2);
        dfsKEY2.setVisible(false);
        gpMainGroupBox.add(lbPriority, new XYConstraints(10, 10, 75, -1));
        gpMainGroupBox.add(dfsPriority, new XYConstraints(95, 10, 100, -1));
    }

    public void setFormType(int pnFormType)
    {
        inFormType = pnFormType;
    }

    /**
     * Disables delete and new, and takes the title from pQDS's current row: usr_login for usg,
     * ugp_name otherwise. Key values are placed before jbInit binds the columns and runs layout,
     * and OnQuery comes last. Any failure is only printed.
     */
    public void loadForEdit(tcBaseForm poParentWin, tcDataSet pQDS, String psKey1, String psKey2)
    {
        try
        {
            enableDelete(0);
            enableNew(0);
            if(inFormType == 1)
            {
                dfsKEY1.setValue(psKey1);
                dfsKEY2.setValue(psKey2);
                gpMainGroupBox.setTitle(pQDS.getString("usr_login"));
            } else
            {
                gpMainGroupBox.setTitle(pQDS.getString("ugp_name"));
                dfsKEY1.setValue(psKey1);
                dfsKEY2.setValue(psKey2);
            }
            setParentWindow(poParentWin);
            jbInit();
            setInitComplete(true);
            OnQuery();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private tcGroupBox gpMainGroupBox = new tcGroupBox();
    private tcLabel lbPriority = new tcLabel("Priority");
    private tcTextField dfsPriority = new tcTextField();
    private tcTextField dfsKEY1 = new tcTextField();
    private tcTextField dfsKEY2 = new tcTextField();
    /**
     * Stays 0 until setFormType is called.
     */
    private int inFormType;
    public static final int USG_FORM = 1;
    public static final int GPG_FORM = 2;
}
