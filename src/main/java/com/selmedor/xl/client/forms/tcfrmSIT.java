/*
 * Builds and loads an editor for one site record of a location: a group box of text fields, a
 * site-type combo and two hidden key fields, each bound by column name to a row of the sit table
 * joined to loc. jbInit does all of the setup. It hands the inherited form its query, grid
 * columns, data object, key and row-version names, and it places the controls. The constructors
 * that take a form, or true, run jbInit at once. loadFor records the parent and location key,
 * reruns jbInit and fills the hidden keys; the three-argument form also runs the inherited query.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.text.tcNumericDocument;

public class tcfrmSIT extends tcfrmMain
{
    /**
     * Location key from the latest loadFor call, which also writes it into the hidden dfsLocKey
     * field.
     */
    protected String isLocKey                  = null;
    tcGroupBox ioSite                     = new tcGroupBox("Site Information");
    XYLayout layout                       = new XYLayout();
    XYLayout xYLayout1                    = new XYLayout();
    XYLayout xYLayout2                    = new XYLayout();
    tcLabel lbSitExtFloor                 = new tcLabel();
    tcLabel lbSitJackProvd                = new tcLabel();
    tcLabel lbSitJackExtProvd             = new tcLabel();
    tcLabel lbSitRoom                     = new tcLabel();
    tcLabel lbSitExtRoom                  = new tcLabel();
    tcLabel lbSitJackType                 = new tcLabel();
    tcLabel lbSitExtJackType              = new tcLabel();
    tcLabel lbSitClli                     = new tcLabel();
    tcLabel lbSitExtCableTyp              = new tcLabel();
    tcLabel lbSitExtShielding             = new tcLabel();
    tcLabel lbSitExtDistance              = new tcLabel();
    tcTextField dfsSitFloor               = new tcTextField();
    tcTextField dfsSitExtFloor            = new tcTextField();
    tcTextField dfsSitJackProvd           = new tcTextField();
    tcTextField dfsSitJackExtProvd        = new tcTextField();
    tcTextField dfsSitRoom                = new tcTextField();
    tcTextField dfsSitExtRoom             = new tcTextField();
    tcTextField dfsSitJackType            = new tcTextField();
    tcTextField dfsSitExtJackType         = new tcTextField();
    tcTextField dfsSitClli                = new tcTextField();
    tcTextField dfsSitExtCableTyp         = new tcTextField();
    tcTextField dfsSitExtShielding        = new tcTextField();
    tcTextField dfsSitExtDistance         = new tcTextField();
    tcLabel lbSitExtWireOrg               = new tcLabel();
    tcTextField dfsSitExtWireOrg          = new tcTextField();
    tcTextField dfsSitKey                 = new tcTextField();
    tcTextField dfsLocKey                 = new tcTextField();
    tcLookupLabel lbClnRole               = new tcLookupLabel();
    tcLookupField dfsClnRole              = new tcLookupField();
    tcDataComboBox cmbSitType             = new tcDataComboBox();
    tcLabel lbSitType                     = new tcLabel();
    tcLabel lbSitNumber                   = new tcLabel();
    /**
     * Base query that jbInit hands to the form; it joins sit to loc on loc_key and selects every
     * column a field below binds to, plus sit_key, loc_key and sit_rowver, which jbInit names as
     * the key and row-version columns.
     */
    protected String locQueryBaseWithoutContact = "select sit.sit_key, "
                 + "sit.loc_key, sit.sit_floor, "
                 + "sit.sit_room, sit.sit_clli, "
                 + "sit.sit_type, sit.sit_ext_floor, "
                 + "sit.sit_ext_room, sit.sit_ext_cable_typ,"                                                                          
                 + "sit.sit_jack_provider, sit.sit_jack_type, "
                 + "sit.sit_ext_shielding, sit.sit_ext_jack_provd,"
                 + "sit.sit_ext_jack_type,sit.sit_ext_distance, "                                               
                 + "sit.sit_ext_wire_org, sit_rowver from loc loc, "
                 + "sit sit where sit.loc_key=loc.loc_key" ;

/**
 * Builds only the empty form without running jbInit, so a loadFor call is needed before the form
 * has a query, columns or controls.
 */
public tcfrmSIT()
{
    super();
}

/**
 * Builds the controls at once for the given parent; if jbInit throws, the stack trace is printed
 * and init complete is not set.
 */
public tcfrmSIT(tcBaseForm poForm)
{
super(poForm);
try {
    jbInit();
    setInitComplete(true);
}
catch(Exception e) {
    e.printStackTrace();
}
}

/**
 * Runs jbInit only when the argument is true, so a caller can pass false and leave setup to
 * loadFor.
 */
public tcfrmSIT(boolean pbJbInit)
{
    if(pbJbInit)
    {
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
}

/**
 * @param poBaseForm - Handle to a tcBaseForm object.
 * @param psLocKey   - The location key used to load this form for.
 */
public void loadFor(tcBaseForm poBaseForm, String psLocKey)
{
    setParentWindow(poBaseForm);
    isLocKey = psLocKey;
    //call jbInit to set up the dataset query and the main column names and widths
    try {
    	// jbInit runs here even if a constructor already ran it, so a form made by the no-arg or
    	// false constructor still gets its query, columns and controls; a failure is printed and
    	// loading goes on.
    	jbInit();
    }
    catch(Exception e) {
    	e.printStackTrace();
    }
    // No query is run here, unlike in the three-argument loadFor.
    dfsLocKey.setValue(psLocKey);
}

/**
 * @param poBaseForm - Handle to a tcBaseForm object.
 * @param psLocKey   - The location key used to load this form for.
 * @param psSitKey   - The site key to query data for.
 */
public void loadFor(tcBaseForm poBaseForm, String psLocKey, String psSitKey)
{
    setParentWindow(poBaseForm);
    isLocKey = psLocKey;
  //call jbInit to set up the dataset query and the main column names and widths
    try {
    	jbInit();
    }
    catch(Exception e) {
    	e.printStackTrace();
    }
    // Both hidden keys are filled before OnQuery, so the sit_key and loc_key values are already in
    // place when the inherited query runs.
    dfsLocKey.setValue(psLocKey);
    dfsSitKey.setTextValue(psSitKey);
    OnQuery();
    
}

/**
 * Each call repeats the full setup: layouts, query, grid columns, field bindings and control
 * placement, ending with the data object, key and row-version names.
 */
public void jbInit()
    throws Exception
{
    ioSite.setLayout(xYLayout2);
    setLayout(layout);
    setQueryString(locQueryBaseWithoutContact);
    // Names, captions and widths are parallel arrays of 13 entries matched by position; for
    // example, the fourth name sit_ext_floor gets caption Ext Floor and width 100, so an entry
    // added to or removed from one array must be matched in the other two.
    setColumnNames(new String[] { "sit_floor", 
                                   "sit_room", 
                                   "sit_clli",
                                   "sit_ext_floor",
                                   "sit_ext_room",
                                   "sit_ext_cable_typ",
                                   "sit_jack_provider", 
                                   "sit_jack_type",
                                   "sit_ext_shielding",
                                   "sit_ext_jack_provd",
                                   "sit_ext_jack_type",
                                   "sit_ext_distance",
                                   "sit_ext_wire_org",
                 
});
  setColumnCaptions(new String[] { "Floor", 
                                   "Room", 
                                   "CLLI",
                                   "Ext Floor",
                                   "Ext Room",
                                   "Ext Cable Type",
                                   "Jack Provider", 
                                   "Jack Type",
                                   "Ext Shielding",
                                   "Ext Jack Provider",
                                   "Ext Jack Type",
                                   "Ext Distance",
                                   "Ext Wire Org",
});
  setColumnWidths(new int[] { 75, 75, 75, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100 });
    
    
  
    lbSitExtFloor.setText("Ext Floor");
    lbSitJackProvd.setText("Jack Provider");
    lbSitJackExtProvd.setText("Ext Jack Provider");
    lbSitRoom.setText("Room");
    lbSitExtRoom.setText("Ext Room");
    lbSitJackType.setText("Jack Type");
    lbSitExtJackType.setText("Ext Jack Type");
    lbSitClli.setText("CLLI");
    lbSitExtCableTyp.setText("Ext Cable");
    lbSitExtShielding.setText("Ext Shielding");
    lbSitExtDistance.setText("Ext Distance");
    lbSitExtWireOrg.setText("Ext Wire Org");
    // The sit_key and loc_key fields stay hidden; they hold the two key columns named by
    // setKeyNames at the end of this method.
    dfsSitKey.setVisible(false);
    dfsSitKey.setColumnName("sit_key");
    dfsLocKey.setVisible(false);
  
  
  cmbSitType.setParentWindow(this);
  // The combo takes its choices from the code Site.Site Type and binds its value to sit_type; the
  // empty entry is then removed from its items.
  cmbSitType.setCode("Site.Site Type");
  cmbSitType.setColumnName("sit_type");
  lbSitType.setText("Type");
  lbSitNumber.setText("Number");
  cmbSitType.removeItem("");
  
  dfsLocKey.setColumnName("loc_key");
                                                   
    dfsSitFloor.setColumnName("sit_floor");
    dfsSitExtFloor.setColumnName("sit_ext_floor");
    dfsSitJackProvd.setColumnName("sit_jack_provider");
    dfsSitJackExtProvd.setColumnName("sit_ext_jack_provd");
    dfsSitRoom.setColumnName("sit_room");
    dfsSitExtRoom.setColumnName("sit_ext_room");
    dfsSitJackType.setColumnName("sit_jack_type");
    dfsSitExtJackType.setColumnName("sit_ext_jack_type");
    dfsSitClli.setColumnName("sit_clli");
    dfsSitExtCableTyp.setColumnName("sit_ext_cable_typ");
    dfsSitExtShielding.setColumnName("sit_ext_shielding");
    dfsSitExtDistance.setColumnName("sit_ext_distance");
    // Ext Distance gets its own tcNumericDocument, with length checking on and a maximum length of
    // 5, in place of the field's default document.
    tcNumericDocument numDoc = new tcNumericDocument();
    numDoc.setCheckLength(true);
    numDoc.setMaxLength(5);   
    dfsSitExtDistance.setDocument(numDoc);
    dfsSitExtWireOrg.setColumnName("sit_ext_wire_org");
    // The group box sits at 1,6 with size 520 by 153; inside it, the fields form three columns at
    // x 70, 254 and 421, with rows at y 2, 25, 50, 74 and 99, and each label is placed to the left
    // of its field.
    add(ioSite, new XYConstraints(1, 6, 520, 153));
    ioSite.add(lbSitExtFloor, new XYConstraints(210, 27, -1, -1));
    ioSite.add(lbSitJackProvd, new XYConstraints(187, 52, -1, -1));
    ioSite.add(lbSitJackExtProvd, new XYConstraints(169, 76, -1, -1));
    ioSite.add(lbSitRoom, new XYConstraints(391, 4, -1, -1));
    ioSite.add(lbSitExtRoom, new XYConstraints(373, 27, -1, -1));
    ioSite.add(lbSitJackType, new XYConstraints(369, 52, -1, -1));
    ioSite.add(lbSitExtJackType, new XYConstraints(351, 76, -1, -1));
    ioSite.add(lbSitClli, new XYConstraints(45, 27, -1, -1));
    ioSite.add(lbSitExtCableTyp, new XYConstraints(21, 52, -1, -1));
    ioSite.add(lbSitExtShielding, new XYConstraints(5, 76, -1, -1));
    ioSite.add(lbSitExtDistance, new XYConstraints(6, 101, -1, -1));
    ioSite.add(dfsSitFloor, new XYConstraints(254, 2, 85, -1));
    ioSite.add(dfsSitExtFloor, new XYConstraints(254, 25, 85, -1));
    ioSite.add(dfsSitJackProvd, new XYConstraints(254, 50, 85, -1));
    ioSite.add(dfsSitJackExtProvd, new XYConstraints(254, 74, 85, -1));
    ioSite.add(dfsSitRoom, new XYConstraints(421, 2, 85, -1));
    ioSite.add(dfsSitExtRoom, new XYConstraints(421, 25, 85, -1));
    ioSite.add(dfsSitJackType, new XYConstraints(421, 50, 85, -1));
    ioSite.add(dfsSitExtJackType, new XYConstraints(421, 74, 85, -1));
    ioSite.add(dfsSitClli, new XYConstraints(70, 25, 85, -1));
    ioSite.add(dfsSitExtCableTyp, new XYConstraints(70, 50, 85, -1));
    ioSite.add(dfsSitExtShielding, new XYConstraints(70, 74, 85, -1));
    ioSite.add(dfsSitExtDistance, new XYConstraints(70, 99, 85, -1));
    ioSite.add(lbSitExtWireOrg, new XYConstraints(191, 101, -1, -1));
    ioSite.add(dfsSitExtWireOrg, new XYConstraints(254, 99, 85, -1));
    // The hidden key fields are still added to the box, below the visible rows, at y 122 and 144.
    ioSite.add(dfsSitKey, new XYConstraints(68, 122, 61, -1));
    ioSite.add(dfsLocKey, new XYConstraints(232, 144, 86, -1));
    ioSite.add(cmbSitType, new XYConstraints(70, 2, 85, 18));
    ioSite.add(lbSitType, new XYConstraints(42, 4, -1, -1));
    ioSite.add(lbSitNumber, new XYConstraints(215, 4, -1, -1));

    // Saving goes through the tcSITClient data object; rows are keyed by sit_key plus loc_key, and
    // sit_rowver is named as the row-version column.
    setDataObjName("com.selmedor.xl.client.dataobj.tcSITClient");
    setKeyNames(new String [] {"sit_key", "loc_key"});
    setRowverNames(new String[] {"sit_rowver"});
}

}
