package com.selmedor.xl.adapterfactory.forms;

import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;

/**
 * Form for one resource file of an adapter, bound to the res table through the base form's query,
 * key and row version settings.
 */
public class tcfrmAdpResource extends com.selmedor.xl.gui.base.tcfrmMain {
    private tcScrollPane    SP1             = new tcScrollPane();
    private tcTextField     txtAdpKey       = new tcTextField();
    private tcTextField     txtResKey       = new tcTextField();
    private tcLabel         lbFileName      = new tcLabel("File Name");
    private tcTextField     txtFileName     = new tcTextField();
    private tcLabel         lbDirectory     = new tcLabel("Directory");
    private tcTextField     txtDirectory    = new tcTextField();
    private tcLabel         lbDesc          = new tcLabel("Description");
    private tcJTextArea     txtDesc         = new tcJTextArea();
    private tcGroupBox      gbMainGroupBox  = new tcGroupBox();
/**
 * Creates the form inside the given base form.
 */
    public tcfrmAdpResource(com.selmedor.xl.gui.base.tcBaseForm poForm) {
        super(poForm);
	try {
            jbInit();
            setInitComplete(true);
	}
	catch (Exception e) {
            e.printStackTrace();
	}
    }
    /**
     * Pass false when loadForAdd or loadForEdit will set up the form, since both call jbInit
     * themselves.
     */
    public tcfrmAdpResource(boolean pbJBInit) {
        if(pbJBInit) {
            try {
                jbInit();
                setInitComplete(true);
            } catch (Exception e) {
                e.printStackTrace();
                setInitComplete(false);
            }
        }
    }
/**
 * Initialises the form and setup all graphical components.
 *
 * @throws java.lang.Exception General Exception
 */
    public void jbInit() throws java.lang.Exception {
        // The join supplies ADP_KEY, which is the second key of the pair.
        setQueryString("SELECT ADP.ADP_KEY, RES.RES_KEY, RES.RES_FILE, RES.RES_DIR, RES_DESC, RES_UPDATE, RES_UPDATEBY, RES_ROWVER, RES_NOTE FROM res res, adp adp where res.adp_key = adp.adp_key");
        setColumnNames(new String [] {"RES_FILE","RES_DIR","RES_DESC"});
        setKeyNames(new String[] {"res_key", "adp_key"});
        setRowverNames(new String [] {"res_rowver"});
        setDataObjName("com.selmedor.xl.client.dataobj.tcRESClient");
        setTableName("res");

        add(gbMainGroupBox, new com.selmedor.xl.gui.base.XYConstraints(5,5,320,280));
        // The key fields are hidden but still bound to columns, so the keys travel with each save.
        txtAdpKey.setVisible(false);
        txtAdpKey.setColumnName("ADP_KEY");
        txtResKey.setVisible(false);
        txtResKey.setColumnName("RES_KEY");
        txtFileName.setColumnName("RES_FILE");
        txtDirectory.setColumnName("RES_DIR");
        txtDesc.setColumnName("RES_DESC");
        
        gbMainGroupBox.setTitle("Adapter Resource");
        gbMainGroupBox.add(txtAdpKey);
        gbMainGroupBox.add(txtResKey);
        gbMainGroupBox.add(lbFileName , new com.selmedor.xl.gui.base.XYConstraints(5,35, -1, -1));
        gbMainGroupBox.add(txtFileName, new com.selmedor.xl.gui.base.XYConstraints(100,35,180,-1));
        gbMainGroupBox.add(lbDirectory, new com.selmedor.xl.gui.base.XYConstraints(5,60,-1,-1));
        gbMainGroupBox.add(txtDirectory, new com.selmedor.xl.gui.base.XYConstraints(100,60,180,-1));
        SP1.add(txtDesc);
        gbMainGroupBox.add(lbDesc, new com.selmedor.xl.gui.base.XYConstraints(5,85,-1,-1));
        gbMainGroupBox.add(SP1, new com.selmedor.xl.gui.base.XYConstraints(100,85,180,50));
    }
/**
 * Prepares the form for adding a resource to the given adapter.
 * @param pParentWin The parent window
 * @param pQDS The query data set
 * @param psAdpKey Key of the adapter the resource belongs to
 */
    public void loadForAdd(com.selmedor.xl.gui.base.tcBaseForm pParentWin, com.selmedor.xl.dataobj.tcDataSet pQDS, String psAdpKey) {
        try {
            txtAdpKey.setValue(psAdpKey);
            setParentWindow(pParentWin);
            jbInit();
            setInitComplete(true);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
/**
 * Prepares the form for editing an existing resource.
 * @param pParentWin The parent window
 * @param pQDS The query data set the form is bound to
 * @param psResKey Key of the resource to edit
 * @param psAdpKey Key of the adapter the resource belongs to
 */
    public void loadForEdit(com.selmedor.xl.gui.base.tcBaseForm pParentWin, com.selmedor.xl.dataobj.tcDataSet pQDS, String psResKey, String psAdpKey) {
        try {
            txtAdpKey.setValue(psAdpKey);
            txtResKey.setValue(psResKey);
            setParentWindow(pParentWin);
            jbInit();
            setQueryString(pQDS.getQuery());
            setDataSet(pQDS);
            setInitComplete(true);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Accepts every save, and no field on this form is marked required.
     */
    public boolean okayToSave() {
        return true;
    }
}
