/*
 * Edits one sre row, which links a field of an sdk key to a rule, an adapter and an order, with an
 * adapter-variable mapping panel below. The sdk key is the pivot: loadForAdd or loadForEdit puts
 * it in dfsSdkKey before jbInit, because jbInit fills the field combo from that key's columns and
 * builds the mapping panel with it. As a dataset listener, the form reloads the mapping panel for
 * the current row's adapter on dataset events. OnSave turns the chosen field label back into its
 * column name before saving.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDisplayOnlyComboBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

public class tcfrmSRE extends tcfrmMain implements tcDataSetListener
{
    tcGroupBox ioGroupBox = new tcGroupBox();
    tcLabel lbFieldName = new tcLabel("Field Name", 4);
    tcLookupLabel lbRule = new tcLookupLabel("Rule", 4);
    tcLookupLabel lbAdapter = new tcLookupLabel("Adapter", 4);
    tcLabel lbOrder = new tcLabel("Order", 4);
    tcLabel lbStatus = new tcLabel("Adapter Status", 4);
    private tcDisplayOnlyComboBox cmbFieldName = new tcDisplayOnlyComboBox();
    private tcLookupField dfsRule = new tcLookupField();
    private tcLookupField dfsAdapter = new tcLookupField();
    private String isSdkKey;
    private String isSreKey;
    private tcpnlMapAdpVars pnlMapAdpVars;
    private tcTextField dfsAdapterStatus = new tcTextField();
    private tcPanel pnlStatus = new tcPanel();
    /**
     * Maps each label shown in cmbFieldName to its sdc_name; setupFieldNameCombo fills it and
     * OnSave reads it. If a label appears twice, only the later name is kept.
     */
    private Hashtable ihSdc = new Hashtable();
    private boolean ibEdit = false;
    private tcTextField dfsRulKey = new tcTextField();
    private tcTextField dfsAdpKey = new tcTextField();
    private tcTextField dfsSdkKey = new tcTextField();
    private tcTextField dfsEvtKey = new tcTextField();
    private tcTextField dfsOrder = new tcTextField();
    private tcTextField dfsSdcName = new tcTextField();
    ActionListener variantTypeListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
        }
    };

/**
 * Runs jbInit before any sdk key is set, so the number parse in setupFieldNameCombo fails, the
 * exception is printed there, and the combo gets no items.
 */
public tcfrmSRE()
{
    try
    {
        jbInit();
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
}

public tcfrmSRE(tcBaseForm poParent)
{
    super(poParent);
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

/**
 * Unlike the parent-form constructor, this one never sets init complete, even when jbInit runs.
 */
public tcfrmSRE(boolean pbInit)
{
    if(pbInit)
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
}

public void jbInit()
    throws Exception
{
  // The grid arrays are parallel, four entries matched by position; for example, sdc_label shows
  // as Field at width 150.
  setDataObjName("com.selmedor.xl.client.dataobj.tcSREClient");

  setKeyNames(new String [] {"sre_key", "sdk_key"});
  setRowverNames(new String[] {"sre_rowver"});
  setColumnNames(new String [] {"sdc_label", "rul_name", "adp_name", "sre_order"});
  setColumnWidths(new int[] {150, 100, 100,100});
  setColumnCaptions(new String [] {"Field", "Rule", "Adapter", "Order"});
  
                  
  dfsSdkKey.setColumnName("sdk_key");
  dfsEvtKey.setColumnName("evt_key");
  dfsRulKey.setColumnName("rul_key");
  
  cmbFieldName.setColumnName("sdc_label");            
  cmbFieldName.setRequired(true);
  cmbFieldName.setCaption("Field Name");
  dfsOrder.setColumnName("sre_order");
  dfsSdcName.setColumnName("sre_sdc_name");
  dfsRule.setColumnName("rul_name");
  dfsRule.setCaption("Rule");
  dfsRule.setRequired(true);
  
  dfsAdapter.setColumnName("adp_name");
  dfsAdapter.setCaption("Adapter");
  dfsAdapter.setRequired(true);
        
  // setupFieldNameCombo reads dfsSdkKey, so that field must be filled before jbInit; the rule and
  // adapter lookups do not depend on it.
  setupFieldNameCombo();
  setupRuleLookup();
  setupAdapterLookup();

  // The weighty values split extra height 1 to 3: with 400 spare pixels, the group box gets 100
  // and the mapping panel 300. Reusing c for the second add works because GridBagLayout keeps its
  // own copy of the constraints.
  setLayout(new GridBagLayout());
  GridBagConstraints c = new GridBagConstraints();
  c.fill = GridBagConstraints.BOTH;
  c.weightx=1;
  c.weighty=1;
  c.gridx = 0;
  c.gridy = 0;
  ioGroupBox.setTitle("Pre-Population Adapter");
  add(ioGroupBox, c);
  
  c.weightx=1;
  c.weighty=3;
        c.gridx=0;
        c.gridy=1;
        //Adding mapping panel below the group box
        
        pnlMapAdpVars = new tcpnlMapAdpVars(dfsSdkKey.getTextValue());
        // The mapping panel built just above takes dfsSdkKey's text at that moment, another reason
        // the key must be set before jbInit.
        add(pnlMapAdpVars, c);

  ioGroupBox.add(lbFieldName, new XYConstraints(0, 10, 80, -1));
  ioGroupBox.add(cmbFieldName, new XYConstraints(100, 10, 150, 20));
  ioGroupBox.add(lbRule, new XYConstraints(0, 40, 80, -1));
  ioGroupBox.add(dfsRule, new XYConstraints(100, 40, 150, -1));
  ioGroupBox.add(lbAdapter, new XYConstraints(0, 70, 80, -1));
  ioGroupBox.add(dfsAdapter, new XYConstraints(100, 70, 150, -1));
  
  dfsAdapterStatus.setEditable(false);
  dfsAdapterStatus.setEnabled(false);
  ioGroupBox.add(lbOrder, new XYConstraints(0, 100, 80, -1));
  ioGroupBox.add(dfsOrder, new XYConstraints(100, 100, 150, -1));
  ioGroupBox.add(lbStatus, new XYConstraints(0, 130, 80, -1));
  ioGroupBox.add(dfsAdapterStatus, new XYConstraints(100, 130, 150, -1));
  
  dfsEvtKey.setVisible(false);
  dfsSdkKey.setVisible(false);
  dfsRulKey.setVisible(false);
  ioGroupBox.add(dfsEvtKey, null);
  ioGroupBox.add(dfsSdkKey, null);
  ioGroupBox.add(dfsRulKey, null);
}

public void dataSetEvent(tcDataSetEvent poDataSetEvent)
{
    try
    {
        // Any event on an open dataset whose row has a non-empty sre_key reloads the mapping
        // panel; a row without an sre_key, or a closed or missing dataset, is skipped. The local
        // isSreKey hides the field of the same name, so the field is not changed here.
        if(getDataSet() == null || !getDataSet().isOpen())
            return;
        String isSreKey = getDataSet().getString("sre_key");
        if(isSreKey == null || isSreKey.equals(""))
        {
            return;
        } else
        {
            updateMappings(isSreKey);
            return;
        }
    }
    catch(tcDataSetException poDataSetException)
    {
        poDataSetException.printStackTrace();
    }
}

public void loadForAdd(tcBaseForm poParent, tcDataSet poDataSet, String psSdkKey)
{
    setParentWindow(poParent);
    try
    {
        // The sdk key is written before jbInit, so the combo and the mapping panel see it, and
        // again afterwards; isSdkKey keeps it for OnNew. On failure, init complete is set to
        // false.
        dfsSdkKey.setTextValue(psSdkKey);
        isSdkKey = psSdkKey;
        ibEdit = false;
        setQueryString(poDataSet.getQuery());
        jbInit();
        dfsSdkKey.setTextValue(psSdkKey);     
        setInitComplete(true);
    }
    catch(Exception e)
    {
        e.printStackTrace();
        setInitComplete(false);
    }
}

public void loadForEdit(tcBaseForm poParent, tcDataSet poQds, int pnRow)
{
    try
    {
        dfsSdkKey.setValue(poQds.getString("sdk_key"));
        isSdkKey = dfsSdkKey.getTextValue();
        isSreKey = poQds.getString("sre_key");
        ibEdit = true;
        setParentWindow(poParent);
        setQueryString(poQds.getQuery());
        jbInit();
        // The caller's dataset is adopted and this form registered as its listener before
        // OnRefresh, so dataset events from then on reach dataSetEvent.
        setDataSet(poQds);
        getDataSet().addDataSetListener(this);
        OnRefresh();
        setInitComplete(true);
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
}

public boolean okayToSave()
{
    return true;
}

/**
 *
 * Sets up the rul_name lookup field to the rul_key 
 * by including dfsRulKey in the add data field.
 *
 */
private void setupRuleLookup()
{
    dfsRule.setEditable(true);
    dfsRule.setColumnName("rul_name");

    dfsRule.addDataField(dfsRulKey, "rul_key");
    dfsRule.setLookupQuery("select rul_key, rul_name from rul where (rul_type = 'Pre-Populate' OR rul_name='Default')");
    dfsRule.setLookupColumnName("rul_name");
    dfsRule.setColumnNames(new String [] {"rul_name"});
    dfsRule.setColumnCaptions(new String [] {"Rule Name"});
    dfsRule.setColumnWidths(new int[] {150});
}

/**
 *
 * Sets up the adp_name lookup field over the pre-population adapters,
 * filling dfsEvtKey from the chosen adapter's evt_key.
 *
 */
private void setupAdapterLookup()
{
    dfsAdapter.setEditable(true);
    dfsAdapter.setColumnName("adp_name");
    
    dfsAdapter.addDataField(dfsEvtKey, "evt_key");
    dfsAdapter.setLookupQuery("select adp_name, evt_key from adp where adp_type = 'P'");
    dfsAdapter.setLookupColumnName("adp_name");
    dfsAdapter.setColumnNames(new String [] {"adp_name"});
    dfsAdapter.setColumnCaptions(new String [] {"Adapter"});
    dfsAdapter.setColumnWidths(new int[] {150});
}

/**
 *
 * Fills the field name combo box with the labels of the non-default
 * columns of the current form version and remembers each label's
 * column name. Returns the number of columns found.
 *
 */
private int setupFieldNameCombo()
{
    
    int mnRowCount=0;
    
    try
    {
        tcDataSet moSDC = new tcDataSet();
        // parseLong checks the key and puts only digits into the SQL; non-numeric text throws, the
        // catch prints it, and 0 is returned with the combo and map untouched.
        long mnSdkKey = Long.parseLong(dfsSdkKey.getTextValue().trim());
        // Lists only columns with sdc_default '0' whose version is the sdk row's latest version,
        // or version 0 when the sdk row has no active version.
        moSDC.setQuery(getDatabase(), "select sdc.sdc_name, sdc.sdc_label from sdc sdc, sdk sdk where sdc.sdc_default = '0' and sdc.sdk_key = " + mnSdkKey + " and sdk.sdk_key = sdc.sdk_key and ((sdc.sdc_version = sdk.sdk_latest_version) or (sdc.sdc_version = 0 and sdk.sdk_active_version is null))");
        moSDC.executeQuery();
        mnRowCount=moSDC.getRowCount();
        String msSdcName="";
        String msSdcLabel="";
        // Combo and map are cleared only after the query succeeds; for example, a row labelled
        // First Name with sdc_name fname adds First Name to the combo and maps it to fname.
        cmbFieldName.removeAllItems();
        ihSdc.clear();
        for(int i=0;i<mnRowCount;i++)
        {
            moSDC.goToRow(i);
            msSdcName = moSDC.getString("sdc_name");
            msSdcLabel = moSDC.getString("sdc_label");
            cmbFieldName.addItem(msSdcLabel);
            ihSdc.put(msSdcLabel, msSdcName);
        }
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
    
    return mnRowCount;
}

private void updateMappings(String psSreKey)
{
    try
    {
        new tcDataSet();
        String msAdpKey = getDataSet().getString("adp_key");
        if(msAdpKey == null || msAdpKey.equals(""))
            return;
        long mnAdpKey = Long.parseLong(msAdpKey.trim());
        // Lists the adapter's variables mapped as Resolve at runtime, other than the Adapter
        // return value, with blank MAPPED and MAPPED_TO columns; the adapter key goes in as the
        // parsed long.
        String msQuery = "SELECT '' as MAPPED, '' as MAPPED_TO, ADV.ADV_KEY, ADV.SVD_KEY as ADV_SVD_KEY, ADV.ADV_NAME, ADV.ADV_DATA_TYPE FROM adv adv WHERE ADV.ADV_NAME != 'Adapter return value' and adv.adv_map_to = 'Resolve at runtime' and ADV.ADP_KEY = " + mnAdpKey;
    
        pnlMapAdpVars.setGridDataSet(msQuery, psSreKey, msAdpKey);
    }
    catch(Exception e)
    {        
        e.printStackTrace();
    }
}

public void OnNew()
{
    // After the inherited OnNew, the panel and status text are cleared and the sdk key is restored
    // from isSdkKey, so the new row keeps the key the form was loaded for.
    ibEdit = false;
    super.OnNew();
    //clear out the mapping panel
    pnlMapAdpVars.clearAll();
    dfsAdapterStatus.setTextValue("");
    dfsSdkKey.setTextValue(isSdkKey);
}

public void OnSave()
{
    try
    {
        // A blank field label stops the save with no message.
        String msFieldName = cmbFieldName.getTextValue().trim();
        if(msFieldName == null || msFieldName.equals(""))
            return;
        // A label missing from ihSdc writes null into sre_sdc_name.
        getDataSet().setString("sre_sdc_name", (String)ihSdc.get(msFieldName));
        
        // The listener is added and enabled before super.OnSave, so any dataset event from the
        // save reaches dataSetEvent; sre_key is read back afterwards.
        getDataSet().addDataSetListener(this);
        getDataSet().setListenersEnabled(true);
        super.OnSave();
        isSreKey = getDataSet().getString("sre_key");
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
}

public void updateAdapterStatus(boolean pbAdapterMapped)
{
    try
    {
        
        // Any adp_status other than OK gives Adapter Unavailable, whatever the flag; only an OK
        // adapter shows Mapping Incomplete or Ready, depending on pbAdapterMapped. An exception is
        // printed and leaves the text unchanged.
        if(!getDataSet().getString("adp_status").equals("OK"))
        {
            getDataSet().getString("adp_name");
            dfsAdapterStatus.setTextValue("Adapter Unavailable");
        } else
        if(!pbAdapterMapped)
        {
            dfsAdapterStatus.setTextValue("Mapping Incomplete");
        } else
        
            dfsAdapterStatus.setTextValue("Ready");
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }
}
}
