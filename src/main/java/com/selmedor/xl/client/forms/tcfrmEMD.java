/*
 * Provides the Swing form for editing e-mail definition rows of the emd table. jbInit binds each
 * control to an emd column, lays the controls out and registers this object as action, focus and
 * document listener. The type stored in emd_type (P, R or G) decides which From and Targets
 * choices are shown. provisionRelatedEffect, requestRelatedEffect and generalEffect rebuild those
 * lists, and enableComponents chooses between them after navigation, save, query, refresh and
 * new-record actions. Choosing a target makes populateSrcBox fill the Variables list from
 * tcEmailTargetVariables, and picking a variable inserts a <target.variable> placeholder into
 * whichever of Subject or Body last lost focus.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataaccess.tcDataSet;
import com.selmedor.xl.dataobj.util.tcEmailTargetVariables;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Form class that defines the view layer along with the controls for e-mail definition form.  
 */
public class tcfrmEMD extends tcfrmMain implements ActionListener, FocusListener, DocumentListener {
    //-------------------------------------------------------------------------
    // Data Members
    //-------------------------------------------------------------------------

    protected tcLabel lbName          = new tcLabel("Name");
    protected tcLabel lbSubject       = new tcLabel("Subject");
    protected tcLabel lbBody          = new tcLabel("Body");
    /**
     * These label texts double as captions and action commands: actionPerformed compares each
     * event's command with the text of lbType1, lbTypeGeneral and lbFromType, so changing a string
     * here also changes which branch handles the event.
     */
    protected tcLabel lbType1         = new tcLabel("Provisioning Related");
    protected tcLabel lbTypeGeneral   = new tcLabel("General");
    protected tcLabel lbFromType      = new tcLabel("From");
    protected tcLabel lbVariables     = new tcLabel("Variables");
    protected tcLabel lbTargets       = new tcLabel("Targets");
    protected tcLookupLabel lbUserName = new tcLookupLabel("User Login");
    protected tcLookupLabel lbObjName = new tcLookupLabel("Object Name");
    protected tcLookupLabel lbPkgName = new tcLookupLabel("Process Name");
    protected tcLabel lbLanguageName =  new tcLookupLabel("Language");
    protected tcLabel lbRegionName =  new tcLookupLabel("Region");
    
    
    /**
     * Lookups bound to emd_language and emd_country; checkLanguageCountry reads their text, and
     * okayToSave copies it into the data set before saving.
     */
    protected tcLookupField dfsLanguageName =  new tcLookupField();
    protected tcLookupField dfsRegionName =  new tcLookupField();
    
    /**
     * Bound to emd_name; OnSave rejects it unless validateASCIIString accepts it, and okayToSave
     * rejects it when it is empty.
     */
    protected tcTextField dfsName = new tcTextField();
    protected tcJTextArea dfsSubject = new tcJTextArea();

    /**
     * Both buttons sit in moGroupPanel, which is bound to emd_type; rbType1 carries the value P
     * and rbTypeGeneral the value G, so these buttons write only P or G.
     */
    protected tcRadioButton rbType1 = new tcRadioButton();
    protected tcRadioButton rbTypeGeneral = new tcRadioButton();

    /**
     * Bound to emd_from_type; its entries are added or removed by the effect methods, and a
     * selection of "User" is what enables the user lookup.
     */
    protected tcDataComboBox cmbFromType = new tcDataComboBox();
    /**
     * Filled by populateSrcBox with the attributes of the selected target; picking an entry
     * inserts a placeholder through variablesListener.
     */
    protected tcDataComboBox cmbVariables = new tcDataComboBox();
    /**
     * The number of entries identifies the type whose list is showing: 7 for provisioning related
     * (blank plus six), 3 for request related (blank plus two) and 2 for general (blank plus one);
     * actionPerformed relies on these counts.
     */
    protected tcDataComboBox cmbTargets = new tcDataComboBox();
    protected tcJTextArea dfsBody = new tcJTextArea();

    /**
     * Lookups for the sender user, the object and the process; each fills its hidden key field
     * below when a row is chosen.
     */
    protected tcLookupField dfsUserName = new tcLookupField();
    protected tcLookupField dfsObjName = new tcLookupField();
    protected tcLookupField dfsPkgName = new tcLookupField();
    
    /**
     * Hidden key fields bound to usr_key, obj_key and pkg_key; the object and process keys drive
     * the process lookup query and the SDK queries in populateSrcBox.
     */
    protected tcTextField dfsUserKey = new tcTextField();
    protected tcTextField dfsObjKey = new tcTextField();
    protected tcTextField dfsPkgKey = new tcTextField();
    
    /**
     * pnlEmailDef holds every control, gbMain frames it, and gbType and gbVariables group the type
     * buttons and the target/variable pickers.
     */
    protected tcPanel pnlEmailDef = new tcPanel();
    protected tcGroupBox gbMain = new tcGroupBox("Email Definition");
    protected tcGroupBox gbType = new tcGroupBox("Type");
    protected tcGroupBox gbVariables = new tcGroupBox("Variables"); 

    protected tcGroupPanel  moGroupPanel = new tcGroupPanel();
    /**
     * Referenced by populateSrcBox when it detaches and reattaches the variables listener around
     * each rebuild of cmbVariables.
     */
    protected variablesListener alVariable = null;

    /**
     * Text area that receives inserted variable placeholders; set to the body by the constructor
     * and replaced in focusLost when Subject or Body loses focus.
     */
    protected JTextComponent oComponentHolder = null;
    
    /**
     * Source of attribute lists for each target; created in jbInit from the form's database and
     * given the object or process key before SDK lookups.
     */
    protected tcEmailTargetVariables ioAttrSrc;

    /**
     * Default constructor 
     *
     */
    public tcfrmEMD()
    {
    }

    /**
     * Constructor with one input parameter pointing to the calling form instance 
     *
     */    
    public tcfrmEMD(tcBaseForm poForm)
    {
        super(poForm);
        try
        {
            // jbInit must finish before the insertion target is set and the form is marked
            // initialised; if it throws, the trace is printed and setInitComplete is never called.
            jbInit();
            oComponentHolder = dfsBody;
            setInitComplete(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Initialization of the form along with all it controls.
     * 
     * @throws Exception
     */
    public void jbInit() throws Exception
    {
        // Needs getDatabase(), so it is created at the start of initialisation, before any
        // listener can call populateSrcBox.
        ioAttrSrc = new tcEmailTargetVariables(getDatabase());
        setLayout(new GridLayout(2,1));
        // Set the tcDataProvider Container properties
        setQueryString("select emd.emd_key, usr.usr_login, emd.emd_status, emd.usr_key, emd.obj_key, obj.obj_name, pkg.pkg_name, emd.pkg_key, emd.emd_name, emd.emd_from_type, emd.emd_type, emd.emd_body, emd.emd_subject, emd.emd_note, emd.emd_rowver ,emd.emd_language,emd.emd_country from emd emd LEFT OUTER JOIN usr usr on emd.usr_key=usr.usr_key LEFT OUTER JOIN obj obj on emd.obj_key=obj.obj_key LEFT OUTER JOIN pkg pkg on emd.pkg_key=pkg.pkg_key");
        // The query above left-joins usr, obj and pkg, so definitions without a user, object or
        // process are still listed, with empty names; saves go to table emd, keyed by emd_key,
        // with emd_rowver as the row-version column and emd_note as the notes column.
        setTableName("emd");
        setKeyNames(new String[] {"emd_key"});
        setDataObjName("com.selmedor.xl.client.dataobj.tcEMDClient");
        setRowverNames(new String[] {"emd_rowver"});
        setNotesColumnName("emd_note");
        // Captions and column names pair up by position, giving the four list columns name,
        // subject, language and region.
        setColumnCaptions(new String[] {"Name", "Subject", "Language","Region"});
        setColumnNames(new String[] {"emd_name", "emd_subject", "emd_language","emd_country"});
        setColumnWidths(new int[] {100, 150, 50,50 ,100});

        // Set the tcDataField properties
        dfsName.setColumnName("emd_name");
        // The caption comes from the label so the field and its label always show the same text.
        dfsName.setCaption(lbName.getText());
        dfsName.addFocusListener(this);
        
        // Each lookup is attached to this window and takes its values from the code named by
        // setCode.
        dfsLanguageName.setParentWindow(this);
        dfsLanguageName.setColumnName("emd_language");
        dfsLanguageName.setCode("Global.Language");
        
        dfsRegionName.setParentWindow(this);
        dfsRegionName.setColumnName("emd_country");
        dfsRegionName.setCode("Global.Region");
        
        dfsSubject.setColumnName("emd_subject");
        dfsSubject.setCaption(lbSubject.getText());
        dfsSubject.addFocusListener(this);
        // Subject stays disabled until enableComponents turns it on for a record that has a name
        // and a type.
        dfsSubject.setEnabled(false);

        rbType1.setCaption(lbType1.getText());
        rbType1.setText(lbType1.getText());
        rbType1.setActionCommand(lbType1.getText());
        // Provisioning related is preselected, and a selected rbType1 makes okayToSave write P.
        rbType1.setSelectedValue("P");
        rbType1.setSelected(true);
    
        dfsUserKey.setColumnName("usr_key");
        dfsUserKey.setVisible(false);
        dfsUserName.setColumnName("usr_login");
        dfsUserName.setColumnNames(new String[] {"usr_login", "usr_first_name", "usr_last_name"});
        dfsUserName.setColumnCaptions(new String[] { "User Login", "First Name", "Last Name"});
        // The lookup list shows login, first and last name, and the chosen row's usr_key is copied
        // into the hidden dfsUserKey.
        dfsUserName.setColumnWidths(new int[] {90});
        dfsUserName.setCaption("User Login");
        dfsUserName.setLookupColumnName("usr_login");
        dfsUserName.addDataField(dfsUserKey, "usr_key");
        dfsUserName.setLookupQuery("select usr.usr_key, usr.usr_login,usr.usr_first_name,usr.usr_last_name from usr usr");
        // Disabled until the From choice is "User"; actionPerformed enables it and clears it when
        // another sender is chosen.
        dfsUserName.setEnabled(false);
        dfsUserName.addFocusListener(this);
    
        dfsObjKey.setColumnName("obj_key");
        dfsObjKey.setVisible(false);
        dfsObjName.setColumnName("obj_name");
        // Lookup over every object; the chosen obj_key goes to dfsObjKey, which later restricts
        // the process lookup.
        dfsObjName.setColumnNames(new String[] { "obj_name", "obj_key"});
        dfsObjName.setColumnCaptions(new String[] { "Object Name", "Type"});
        dfsObjName.setColumnWidths(new int[] {90});
        dfsObjName.setCaption("Object Name");
        dfsObjName.setLookupColumnName("obj_name");
        dfsObjName.addDataField(dfsObjKey, "obj_key");
        dfsObjName.setLookupQuery("select obj.obj_key, obj.obj_name from obj obj ");
        dfsObjName.addFocusListener(this);
        // The action command "Object Name" matches no branch in actionPerformed, so an action from
        // this lookup only runs the type-sync checks there. The document listener below reacts to
        // each text change by refreshing the process lookup.
        dfsObjName.addActionListener(this);
        dfsObjName.setActionCommand(lbObjName.getText());
        dfsObjName.getDocument().addDocumentListener(this);

        dfsPkgKey.setColumnName("pkg_key");
        dfsPkgKey.setVisible(false);
        dfsPkgName.setColumnName("pkg_name");
        dfsPkgName.setColumnNames(new String[] { "pkg_name", "pkg_key"});
        dfsPkgName.setColumnCaptions(new String[] { "Process Name", "Type"});
        dfsPkgName.setColumnWidths(new int[] {90});
        dfsPkgName.setCaption("Process Name");
        dfsPkgName.setLookupColumnName("pkg_name");
        dfsPkgName.addDataField(dfsPkgKey, "pkg_key");
        dfsPkgName.setLookupQuery("select pkg.pkg_key, pkg.pkg_name from pkg pkg ");
        // Process lookup starts disabled; insertUpdate and changedUpdate enable it once an object
        // key is known, and restrict its query to that object.
        dfsPkgName.setEnabled(false);
        dfsPkgName.addFocusListener(this);
        
        rbTypeGeneral.setCaption(lbTypeGeneral.getText());
        rbTypeGeneral.setText(lbTypeGeneral.getText());
        rbTypeGeneral.setActionCommand(lbTypeGeneral.getText());
        // A selected General button makes okayToSave write G.
        rbTypeGeneral.setSelectedValue("G");

        cmbFromType.setColumnName("emd_from_type");
        cmbFromType.setActionCommand(lbFromType.getText());
        // Disabled until enableComponents runs for a named, typed record.
        cmbFromType.setEnabled(false);

        // Initial list of nine entries (blank plus all eight targets); any effect method replaces
        // it with the list for a single type.
        cmbTargets.addItem("");
        cmbTargets.addItem("User Profile Information");
        cmbTargets.addItem("Assignee Profile Information");
        cmbTargets.addItem("Requester Information");
        cmbTargets.addItem("Request Information");
        cmbTargets.addItem("Object Information");
        cmbTargets.addItem("Process Information");
        cmbTargets.addItem("Object Data Information");
        cmbTargets.addItem("Process Data Information");
        cmbTargets.setActionCommand("Target");
        cmbTargets.setEnabled(false);

        // Listener that inserts the chosen variable; it is attached to cmbVariables only at the
        // end of jbInit, after all the lists are built.
        variablesListener alVariable = new variablesListener();

        cmbVariables.addFocusListener(this);
        cmbVariables.setEnabled(false);

        dfsBody.setColumnName("emd_body");
        dfsBody.setCaption(lbBody.getText());
        dfsBody.addFocusListener(this);
        dfsBody.setEnabled(false);

        // Add the panel and groupbox components
        int  mnXCoord1 = 2;
        // Controls are placed as offsets from the base point (2, 8): rows at +0 for the name, +25
        // for the type and variable groups, +160 for object and language, +190 for process and
        // region, +215 for From and user, +250 for the subject and +320 for the body. For example,
        // the body scroll pane lands at (53, 328) with size 500 by 100.
        int  mnYCoord1 = 8;
        int  mnLen2 = 120;
        int  mnLen4 = 260;

        pnlEmailDef.setLayout( new XYLayout() );
        pnlEmailDef.add( new tcScrollPane( dfsBody ), new XYConstraints( mnXCoord1+51, mnYCoord1+320, 500, 100) );
        pnlEmailDef.add( cmbFromType, new XYConstraints( mnXCoord1+51, mnYCoord1+215, mnLen2+30, -1) );
        pnlEmailDef.add( dfsUserName, new XYConstraints( mnXCoord1+265, mnYCoord1+215, mnLen2, -1) );
        pnlEmailDef.add( new tcScrollPane(dfsSubject), new XYConstraints( mnXCoord1+51, mnYCoord1+250, mnLen2+200, 40) );
        pnlEmailDef.add( dfsName, new XYConstraints( mnXCoord1+55, mnYCoord1, mnLen4, -1 ) );
        pnlEmailDef.add( lbLanguageName, new XYConstraints( mnXCoord1+270, mnYCoord1+160, -1, -1 ) );
        pnlEmailDef.add( dfsLanguageName  , new XYConstraints( mnXCoord1+330, mnYCoord1+160, mnLen2+60, -1 ) );
        pnlEmailDef.add( lbRegionName, new XYConstraints( mnXCoord1+270, mnYCoord1+190, -1, -1 ) );
        pnlEmailDef.add( dfsRegionName, new XYConstraints( mnXCoord1+330, mnYCoord1+190, mnLen2+60, -1 ) );
        // The hidden key fields are added without constraints; they must still be on the panel so
        // their values are bound to the record.
        pnlEmailDef.add( dfsUserKey );
        pnlEmailDef.add( dfsObjKey );
        pnlEmailDef.add( dfsPkgKey );
        pnlEmailDef.add( lbName, new XYConstraints( mnXCoord1, mnYCoord1, -1, -1 ) );
        pnlEmailDef.add( lbSubject, new XYConstraints( mnXCoord1, mnYCoord1+250, -1, -1 ) );
        pnlEmailDef.add( lbBody, new XYConstraints( mnXCoord1, mnYCoord1+320, -1, -1 ) );
        pnlEmailDef.add( lbFromType, new XYConstraints( mnXCoord1, mnYCoord1+215, -1, -1 ) );
        pnlEmailDef.add( lbUserName, new XYConstraints( mnXCoord1+210, mnYCoord1+215, -1, -1 ) );
        pnlEmailDef.add( lbObjName, new XYConstraints( mnXCoord1, mnYCoord1+160, -1, -1 ) );
        pnlEmailDef.add( lbPkgName, new XYConstraints( mnXCoord1, mnYCoord1+190, -1, -1 ) );
        
        // Both radio buttons share one group panel bound to emd_type, so selecting one clears the
        // other.
        moGroupPanel.add(rbType1);
        moGroupPanel.add(rbTypeGeneral);
        moGroupPanel.setColumnName("emd_type");
    
        gbType.setLayout(new BorderLayout());
        gbType.add(moGroupPanel, BorderLayout.CENTER);

        gbVariables.setLayout(new XYLayout());
        gbVariables.add(lbTargets, new XYConstraints ( mnXCoord1, mnYCoord1, -1, -1));
        gbVariables.add(lbVariables, new XYConstraints ( mnXCoord1, mnYCoord1+35, -1, -1));
        gbVariables.add(cmbVariables, new XYConstraints ( mnXCoord1+51, mnYCoord1+35, mnLen2+60, 25));
        gbVariables.add(cmbTargets , new XYConstraints ( mnXCoord1+51, mnYCoord1, mnLen2+60, -1));
    
        gbMain.setLayout(new BorderLayout());

        // The type group and the variables group sit side by side in the top row, above the object
        // and process lookups.
        pnlEmailDef.add( gbType, new XYConstraints( mnXCoord1+51, mnYCoord1+25, -1, -1 ) );
        pnlEmailDef.add( gbVariables, new XYConstraints( mnXCoord1+270, mnYCoord1+25, -1, -1 ) );
        pnlEmailDef.add( dfsObjName, new XYConstraints( mnXCoord1+81, mnYCoord1+160, mnLen2+60, -1 ) );
        pnlEmailDef.add( dfsPkgName, new XYConstraints( mnXCoord1+81, mnYCoord1+190, mnLen2+60, -1 ) );
        
        gbMain.add( pnlEmailDef , BorderLayout.CENTER);
        add( gbMain, BorderLayout.NORTH );
    
        // Add Action Listener
        rbType1.addActionListener(this);
        // The click fires actionPerformed with the "Provisioning Related" command while rbType1 is
        // still the only control wired to this listener, so the From and Targets lists are set for
        // the default type.
        rbType1.doClick();

        // The object lookup starts disabled, whatever provisionRelatedEffect did during the click
        // above.
        dfsObjName.setEnabled(false);
        
        // The remaining controls are wired only after the initial click, so building the lists
        // does not send them events.
        rbTypeGeneral.addActionListener(this);
        cmbFromType.addActionListener(this);
        cmbTargets.addActionListener(this);
        cmbVariables.addActionListener(alVariable);
    }

    /**
     * Validates that Name has ONLY ENGLISH characters.
     * Returns true if it has only English characters AND, false if otherwise. 
     */
    private boolean validateAllASCIIFields()
    {
        // Only the name is checked; subject and body may hold any characters.
        boolean mbSaveEmailName = false;
        
        mbSaveEmailName = tcValidateString.validateASCIIString(dfsName.getText());
        
        return mbSaveEmailName;
  
    }
    
    /**
     * Validates that the mandatory Name field is filled in and that a type is selected;
     * if not, shows a message box prompting the user.
     * Also copies Name, Language and Region into the data set.
     * @return  Returns true if the above criteria are met and, false if otherwise. 
     */
    public boolean okayToSave()
    {
        // The three values are read once and written back to the fields after they are stored, so
        // the fields and the data set end up holding the same text.
        String         localEMDName = "";
        String         localEMDLanguage = "";
        String         localEMDRegion = "";
        boolean        mbSave = true;

        try
        {
            localEMDName = dfsName.getText();
            localEMDLanguage = dfsLanguageName.getText();
            localEMDRegion = dfsRegionName.getText();
            
            // An empty name stops the save before any column is written.
            if (dfsName.getText().equals("")){
                JOptionPane.showMessageDialog(this, "Please specify a name for the email definition ", "Message", JOptionPane.ERROR_MESSAGE);
                mbSave = false;
                return false;
            }

            // The type comes from whichever radio button is selected; with neither selected the
            // user is prompted and nothing is written.
            if (rbType1.isSelected())
            {
                getDataSet().setString("emd_type", "P");
            } else if ( rbTypeGeneral.isSelected() )
                {
                    getDataSet().setString("emd_type","G");
                } else {
                      JOptionPane.showMessageDialog(new Frame(), 
                                                    "Please choose a type: " + lbType1.getText() + " or " + rbTypeGeneral.getText(), 
                                                    "Message", 
                                                    JOptionPane.ERROR_MESSAGE);

                      mbSave = false;
                      return mbSave;
                  }

            // Name, language and region are copied into the data set explicitly, after the type,
            // so they match the fields' current text.
            getDataSet().setString("emd_name", localEMDName);
            getDataSet().setString("emd_language", localEMDLanguage);
            getDataSet().setString("emd_country", localEMDRegion);
            dfsName.setText(localEMDName);
            dfsLanguageName.setText(localEMDLanguage);
            dfsRegionName.setText(localEMDRegion);

        }catch (Exception ex) {
             ex.printStackTrace();
        }

        return mbSave;
    }
    
    /**
     * Validates that Language and Region are filled in and that, for the known languages,
     * the region is one that belongs to the same locale. If not, prompts a message box.<br>                                      
     * <i>For example:</i><br>
     * <b>en</b> is only accepted with <b>US</b>, <b>zh</b> with <b>CN</b> or <b>TW</b>.<br>
     * @return true if the combination is accepted, false otherwise
     */
    private boolean checkLanguageCountry(){
        boolean        mbSave = true;

        try {
            // Both fields are required; an empty language is reported before an empty region is
            // checked.
            if (dfsLanguageName.getText().equals(""))
                {
                      JOptionPane.showMessageDialog(this, "Please specify a Language for the email definition ", "Message", JOptionPane.ERROR_MESSAGE);
                      mbSave = false;
                      return false;
                }
            if (dfsRegionName.getText().equals(""))
            {
                  JOptionPane.showMessageDialog(this, "Please specify a Region for the email definition ", "Message", JOptionPane.ERROR_MESSAGE);
                mbSave = false;
                return false;
            }

            // Comparisons use String.equals, so they are case-sensitive, and a language not in
            // this chain is accepted with any non-empty region. For example, en with GB is
            // rejected, while nl with BE, or EN with GB, passes.
            if (dfsLanguageName.getText().equals("en"))
                 {
                       if (!dfsRegionName.getText().equals("US"))
                       {
                                   JOptionPane.showMessageDialog(this, "Language and Region do not belong to same Locale ", "Message", JOptionPane.ERROR_MESSAGE);
                                mbSave = false;
                                return false;
                       }
                 }
            else if (dfsLanguageName.getText().equals("zh"))
                {
                        // Chinese is the one language with two accepted regions: CN and TW pass,
                        // HK is rejected.
                        if (!dfsRegionName.getText().equals("CN") &&
                            !dfsRegionName.getText().equals("TW"))
                        {
                          JOptionPane.showMessageDialog(this, "Language and Region do not belong to same Locale ", "Message", JOptionPane.ERROR_MESSAGE);
                                mbSave = false;
                                return false;
                        }
                }
            else if (dfsLanguageName.getText().equals("fr"))
                 {
                       if (!dfsRegionName.getText().equals("FR") )
                       {
                                  JOptionPane.showMessageDialog(this, "Language and Region do not belong to same Locale ", "Message", JOptionPane.ERROR_MESSAGE);
                                   mbSave = false;
                                 return false;
                         
                       }
                 }
            else if (dfsLanguageName.getText().equals("pt"))
                 {
                       if (!dfsRegionName.getText().equals("BR"))
                       {
                                  JOptionPane.showMessageDialog(this, "Language and Region do not belong to same Locale ", "Message", JOptionPane.ERROR_MESSAGE);
                                  mbSave = false;
                                return false;
                       }
                 }
            else if (dfsLanguageName.getText().equals("de"))
                 {
                       if (!dfsRegionName.getText().equals("DE"))
                       {
                             JOptionPane.showMessageDialog(this, "Language and Region do not belong to same Locale ", "Message", JOptionPane.ERROR_MESSAGE);
                                 mbSave = false;
                               return false;
                       }
                 }
            else if (dfsLanguageName.getText().equals("it"))
                 {
                       if( !dfsRegionName.getText().equals("IT"))
                       {
                                    JOptionPane.showMessageDialog(this, "Language and Region do not  belong to same Locale ", "Message", JOptionPane.ERROR_MESSAGE);
                                 mbSave = false;
                               return false;
                       }
             }
            else if (dfsLanguageName.getText().equals("ja"))
                {
                       if( !dfsRegionName.getText().equals("JP"))
                       {
                                    JOptionPane.showMessageDialog(this, "Language and Region do not  belong to same Locale ", "Message", JOptionPane.ERROR_MESSAGE);
                                mbSave = false;
                               return false;
                       }
                 }
            else if (dfsLanguageName.getText().equals("ko"))
                 {
                       if ( !dfsRegionName.getText().equals("KR"))
                       {
                                   JOptionPane.showMessageDialog(this, "Language and Region do not belong to same Locale ", "Message", JOptionPane.ERROR_MESSAGE);
                                   mbSave = false;
                                return false;
                       }
                 }
            else if (dfsLanguageName.getText().equals("es"))
                 {
                       if (!dfsRegionName.getText().equals("ES"))
                       {
                            JOptionPane.showMessageDialog(this, "Language and Region do not belong to same Locale ", "Message", JOptionPane.ERROR_MESSAGE);
                                mbSave = false;
                               return false;
                       }
                 }
            else if (dfsLanguageName.getText().equals("da"))
                 {
                       if ( !dfsRegionName.getText().equals("DK"))
                       {
                                  JOptionPane.showMessageDialog(this, "Language and Region do not belong to same Locale ", "Message", JOptionPane.ERROR_MESSAGE);
                                mbSave = false;
                               return false;
                       }
                 }
        } catch (HeadlessException e) {
             e.printStackTrace();
        }

    return mbSave;
}
    /**
     * After moving to another record the controls are re-enabled according to that record's name
     * and type.
     */
    public void OnNext()
    {
        try {
            super.OnNext();
            enableComponents(true);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void OnPrevious()
    {
        try {
            super.OnPrevious();
            enableComponents(true);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void OnSave()
    {
        // The ASCII check on the name runs first, and only if it passes is the language/region
        // pair checked; the base save and the refresh of the controls run only when both succeed.
        boolean mbSave = true;

        mbSave = validateAllASCIIFields();
        
        if (!mbSave){
        	 JOptionPane.showMessageDialog(this, "Only English Characters are allowed for Name Field", "Message", JOptionPane.ERROR_MESSAGE);       	
        }
        else if((mbSave = checkLanguageCountry())==true){
            try {
                super.OnSave();
                enableComponents(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void OnQuery()
    {
        try {
        	
        	// A body that holds only whitespace still counts as empty here, so the query goes
        	// ahead.
        	if(!dfsBody.getText().trim().equals("")){
        		JOptionPane.showMessageDialog(this.getFrame(), "Querying on 'Body' field is not supported", "Message", JOptionPane.ERROR_MESSAGE);         	   	
        	}
        	else
        	{        	
        		super.OnQuery();
        		enableComponents(true);
        	}
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void OnNew()
    {
        try {
            // enableComponents(false) clears and disables the content controls for the blank
            // record, and the click then selects the provisioning type and rebuilds the From and
            // Targets lists through actionPerformed.
            super.OnNew();
            enableComponents(false);
            rbType1.doClick();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void OnRefresh()
    {
        try {
            // After a refresh the controls are re-evaluated against the reloaded row.
            super.OnRefresh();
            enableComponents(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Action handler for the type radio buttons and the From and Targets combo boxes. 
     */
    public void actionPerformed(ActionEvent poEvent)
    {
        // Removing the listener here
        cmbFromType.removeActionListener(this);
    
        // The From combo is detached while this method runs, so changes made here do not re-enter
        // the handler; it is attached again at the end of the try block.
        try
        {
            // Bring the Targets list in line with the stored type when its item count belongs to another type
            if (getDataSet().getString("emd_type").equals("G") && 
               (cmbTargets.getItemCount() == 3 || cmbTargets.getItemCount() == 7))
            {
                // For example, a stored G record whose Targets list still shows the seven
                // provisioning entries is reduced to the two general ones.
                generalEffect();
            }
            
            if (getDataSet().getString("emd_type").equals("R") && 
               (cmbTargets.getItemCount() == 2 || cmbTargets.getItemCount() == 7))
            {
                // A stored R record showing the general list (2) or the provisioning list (7) gets
                // the three request-related entries.
                requestRelatedEffect();
            }
            
            if (getDataSet().getString("emd_type").equals("P") && 
               (cmbTargets.getItemCount() == 2 || cmbTargets.getItemCount() == 3))
            {
                // A stored P record showing the general list (2) or the request list (3) gets the
                // seven provisioning entries.
                provisionRelatedEffect();
            }

            // After the sync checks, the event itself is dispatched; a type button rebuilds the
            // lists for its own type, overriding the stored type.
            if (poEvent.getActionCommand().equals(lbType1.getText())){
                provisionRelatedEffect();
            }
            else if (poEvent.getActionCommand().equals(lbTypeGeneral.getText()))
                {
                    generalEffect();
                 }
            else if (poEvent.getActionCommand().equals(lbFromType.getText()))
                 {
                    // An explicit choice decides: "User" enables the user lookup, while any other
                    // sender disables it and clears its text.
                    if (! ((String)cmbFromType.getSelectedItem()).equals(""))
                    {
                        if (((String)cmbFromType.getSelectedItem()).equals("User"))
                        {
                            dfsUserName.setEnabled(true);
                        } else {
                            dfsUserName.setEnabled(false);
                            dfsUserName.setText("");
                         }
                         
                    } else {
                          // With the blank entry selected, the stored emd_from_type decides
                          // instead.
                          if (getDataSet().getString("emd_from_type").equals("User"))
                          {
                              dfsUserName.setEnabled(true);
                          } else {
                               dfsUserName.setEnabled(false);
                               dfsUserName.setText("");
                            }
                      }
                            
                } else if (poEvent.getActionCommand().equals("Target"))
                    {
                        // A new target selection refills the Variables list.
                        populateSrcBox();
                    } 
            
            cmbFromType.addActionListener(this);
        } catch (Exception ex) {
              ex.printStackTrace();
        }
            
    }
    
    /**
     * Action Listener for changing focus of cursor and point it to a specific field
     */
    public void focusLost(FocusEvent e)
    {
    // Since after each insert to JTextComponent, the focus Event changes
    // they are concentrated here and also the location of insertion is 
    // set here. 
    if (e.getComponent().equals(dfsSubject) || e.getComponent().equals(dfsBody)) 
    {
    // Only Subject and Body are tracked, so focus leaving any other field keeps the last text area
    // as the insertion target.
    oComponentHolder = (tcJTextArea)e.getComponent();
    }

    // It does not do anything if it does not match the above conditions.
    }

    /**
     * Action Listener for change of focus of cursor.
     */
    public void focusGained(FocusEvent e)
    {
    }

    //-------------------------------------------------------------------------
    // Internal Methods
    //-------------------------------------------------------------------------

    /**
     * Populates the Variables drop down with the attributes of the selected target. 
     */
    private void populateSrcBox() {
    
        // Because && binds tighter than ||, this returns when there is no target text, or when the
        // target is process data and both the process key and the object key are empty.
        try {

            // Nothing to do without a target, or for process data without process and object keys
            if (( cmbTargets.getTextValue() == null) || (cmbTargets.getTextValue().equals("Process Data Information") &&
                 dfsPkgKey.getTextValue().equals("")) && 
                (cmbTargets.getTextValue().equals("Process Data Information") &&
                 dfsObjKey.getTextValue().equals("")))
            {
                return;
            
            } else {
                Vector moAttributes = null;
                tcDataSet qdsSdk = null;
                // Process data needs a process key; without one the attribute list stays null and
                // the Variables list is emptied below.
                if (cmbTargets.getTextValue().equals("Process Data Information"))
                {
                    if (!dfsPkgKey.getTextValue().equals("")){
                        qdsSdk = new tcDataSet();
                        // Finds the SDK linked to the chosen process through tos; the key goes
                        // through numericKey, so a non-numeric key throws and is printed by the
                        // catch below.
                        qdsSdk.setQuery(getDatabase(), "select sdk.sdk_name from sdk sdk, tos tos where "+
                           "sdk.sdk_key=tos.sdk_key and tos.pkg_key="+numericKey(dfsPkgKey.getTextValue()));
                        qdsSdk.executeQuery();
                        // An empty sdk_name means the process has no linked SDK, so no variables
                        // are offered.
                        if (qdsSdk.getString("sdk_name").equals("")) {
                            moAttributes = null;
                        } else{
                            // The key is passed to ioAttrSrc before the attribute call.
                            ioAttrSrc.setPkgKey(dfsPkgKey.getTextValue());
                               moAttributes = ioAttrSrc.getSdkAttributeSrcData(qdsSdk.getString("sdk_name"),"Process Data Information");
                         }
                    }
                } else if (cmbTargets.getTextValue().equals("Object Data Information")){
                       if (!dfsObjKey.getTextValue().equals("")) {
                            qdsSdk = new tcDataSet();
                            qdsSdk.setQuery(getDatabase(), "select sdk.sdk_name from sdk sdk, obj obj where "+
                                            "sdk.sdk_key=obj.sdk_key and obj.obj_key="+numericKey(dfsObjKey.getTextValue()));
                            qdsSdk.executeQuery();
                            if (qdsSdk.getString("sdk_name").equals("")) {
                                   moAttributes = null;
                            } else {
                                ioAttrSrc.setObjKey(dfsObjKey.getTextValue());
                                moAttributes = ioAttrSrc.getSdkAttributeSrcData(qdsSdk.getString("sdk_name"),"Object Data Information");
                            }
                        }
                    } else {
                        // Any other target gets its attribute list directly from ioAttrSrc by
                        // target name.
                        moAttributes = ioAttrSrc.getAttributeSrcData(cmbTargets.getTextValue());
                      }
                // With no attributes, Variables is left disabled with a single blank entry.
                if (moAttributes == null || moAttributes.size() == 0)
                {
                    cmbVariables.removeActionListener(alVariable);
                    cmbVariables.setEnabled(false);
                    cmbVariables.removeAllItems();
                    cmbVariables.addActionListener(alVariable);
                    cmbVariables.addItem("");
                    return;
                }
            
                // Removed the listener here on a combo box because 
                // moving items from one to another does not register it as a change to a combo box
                cmbVariables.removeActionListener(alVariable);
                // The list starts with a blank entry, so choosing it inserts nothing in
                // variablesListener.
                cmbVariables.setEnabled(true);
                cmbVariables.removeAllItems();
        
                // Leading blank entry
                cmbVariables.addItem("");
                // Entries that are not Strings are skipped.
                for (int mnIndex=0; mnIndex < moAttributes.size(); mnIndex++) {
                    if (moAttributes.get(mnIndex) instanceof String) {
                        cmbVariables.addItem((String)moAttributes.get(mnIndex));
                    }
                }
      
                // add the listener back
                cmbVariables.addActionListener(alVariable);
            }
        } catch (Exception ex) {
                ex.printStackTrace();
        }
    }

    /**
     * Returns the given key as a numeric literal for use in a query.
     */
    private static String numericKey(String psKey)
    {
        // Parses and re-prints the key, so " 007 " becomes "7"; text that is not a whole number
        // throws NumberFormatException, which each caller catches and prints.
        return String.valueOf(Long.parseLong(psKey.trim()));
    }

    /**
     * Re-evaluates enabled components, then reselects the previously chosen target if still listed.
     */
    private void enableComponentsKeepTarget()
    {
        // enableComponents may rebuild the Targets list and lose its selection; the earlier choice
        // is put back afterwards when it differs from the current one.
        Object moTarget = cmbTargets.getSelectedItem();
        enableComponents(true);
        if (moTarget != null && !moTarget.equals(cmbTargets.getSelectedItem())) {
            cmbTargets.setSelectedItem(moTarget);
        }
    }

    /**
     * Enables/Disables components depending on the iteration of the logic.
     */
    protected void enableComponents(boolean pbOnOff)
    {
        try
        {
            // This branch handles a record that lacks a name or a type, as for a new blank record.
            if (getDataSet().getString("emd_name").equals("") ||
                getDataSet().getString("emd_type").equals("")     )
            {
        
                // Content is cleared, and enabled set to pbOnOff, only when switching off or when
                // the name is empty. With a name but no type and pbOnOff true, nothing changes.
                if (!pbOnOff || (pbOnOff && getDataSet().getString("emd_name").equals("")) ) 
                {
                    dfsBody.setText("");
                    dfsSubject.setText("");
                    dfsObjName.setText("");
                    dfsPkgName.setText("");
                    cmbTargets.setEnabled(pbOnOff);
                    cmbFromType.setEnabled(pbOnOff);
                    dfsBody.setEnabled(pbOnOff);
                    dfsSubject.setEnabled(pbOnOff);
                    dfsObjName.setEnabled(pbOnOff);
                    dfsPkgName.setEnabled(pbOnOff);
                }
             } else {
                   // Named and typed record: the main content controls follow pbOnOff, and the
                   // type then decides the object, process and Targets settings.
                   cmbTargets.setEnabled(pbOnOff);
                   cmbFromType.setEnabled(pbOnOff);
                   dfsBody.setEnabled(pbOnOff);
                   dfsSubject.setEnabled(pbOnOff);

                    // Provisioning records keep the object lookup enabled.
                    if (getDataSet().getString("emd_type").equals("P"))
                    {
                        dfsObjName.setEnabled(true);
                        provisionRelatedEffect();
                        // Without a stored object the process lookup is cleared and disabled; with
                        // one it is enabled.
                        if (getDataSet().getString("obj_key").equals(""))
                        {
                            dfsPkgName.setText("");
                            dfsPkgName.setEnabled(false);
                        } else if (!getDataSet().getString("obj_key").equals("")) {
                            dfsPkgName.setEnabled(true);
                         }
                      } else if (getDataSet().getString("emd_type").equals("R")){
                           // Request-related and general records cannot reference an object or
                           // process, so both lookups are disabled before the lists are rebuilt
                           // and the variables refilled.
                           dfsObjName.setEnabled(false);
                           dfsPkgName.setEnabled(false);
                           requestRelatedEffect();
                           populateSrcBox();
                        } else if (getDataSet().getString("emd_type").equals("G")){
                              dfsObjName.setEnabled(false);
                              dfsPkgName.setEnabled(false);
                              generalEffect();
                              populateSrcBox();
                          }
                   }
        } catch (Exception ex) {
                ex.printStackTrace();
           }
    }

    /**
     * Rearranges the From and Targets choices for the provisioning related type.
     */
    protected void provisionRelatedEffect()
    {
        try{
            // Both combos are detached while they change, so the rebuild does not fire
            // actionPerformed or the "Target" branch.
            cmbTargets.removeActionListener(this);
            cmbFromType.removeActionListener(this);

            // Targets is emptied completely and refilled below with the seven provisioning
            // entries.
            cmbTargets.removeAllItems();
            cmbTargets.removeItem("Requester Information");
            cmbTargets.removeItem("Request Information");
            // Three From entries means the manager entry was removed by the request or general
            // effect, so it is added back; a single entry gets all three senders appended.
            if (cmbFromType.getItemCount() == 3){
                 cmbFromType.addItem("Manager of Provisioned User");
            } else if (cmbFromType.getItemCount() == 1) {
                    cmbFromType.addItem("Requester");
                    cmbFromType.addItem("User");
                    cmbFromType.addItem("Manager of Provisioned User");
                }

                // The object lookup is enabled here only for a stored P record with a non-empty
                // emd_status.
                if (getDataSet().getString("emd_type").equals("P") &&
                    !getDataSet().getString("emd_status").equals(""))
                {
                    dfsObjName.setEnabled(true);
                }
        
                // Blank first, so no target is chosen until the user picks one.
                cmbTargets.addItem("");
                cmbTargets.addItem("User Profile Information");
                cmbTargets.addItem("Assignee Profile Information");
                cmbTargets.addItem("Object Information");
                cmbTargets.addItem("Process Information");
                cmbTargets.addItem("Object Data Information");
                cmbTargets.addItem("Process Data Information");
        

                cmbFromType.addActionListener(this);
                cmbTargets.addActionListener(this);
        
        } catch (Exception ex) {
                ex.printStackTrace();
          }
    }

    /**
     * Rearranges the From and Targets choices for the request related type.
     */
    public void requestRelatedEffect()
    {
        try {
                cmbTargets.removeActionListener(this);
                cmbFromType.removeActionListener(this);

                // The manager sender is dropped, since it is offered only for the provisioning
                // type.
                cmbFromType.removeItem("Manager of Provisioned User");
      
                //==========================
                // Things have to be removed from Targets depending on the types chosen into 
                // a box.
                cmbTargets.removeAllItems();
                cmbTargets.removeItem("User Profile Information");
                cmbTargets.removeItem("Assignee Profile Information");
                cmbTargets.removeItem("Object Information");
                cmbTargets.removeItem("Process Information");

                // Object and process are cleared and locked, since request-related definitions do
                // not use them.
                dfsObjName.setText("");
                dfsPkgName.setText("");
                dfsObjName.setEnabled(false);
                dfsPkgName.setEnabled(false);
        
                // Three entries, which actionPerformed reads as the request-related list.
                cmbTargets.addItem("");
                cmbTargets.addItem("Requester Information");
                cmbTargets.addItem("Request Information");
    
                cmbFromType.addActionListener(this);
                cmbTargets.addActionListener(this);
    
         } catch (Exception ex){
                ex.printStackTrace();
           }
    }

    /**
     * Rearranges the From and Targets choices for the general type.
     */
    public void generalEffect()
    {
    
        try {

                cmbTargets.removeActionListener(this);
                cmbFromType.removeActionListener(this);

                // Same sender reduction as the request-related type.
                cmbFromType.removeItem("Manager of Provisioned User");
      
                //==========================
                // Things have to be removed from Targets depending on the types chosen into 
                // a box.
                cmbTargets.removeAllItems();
                cmbTargets.removeItem("User Profile Information");
                cmbTargets.removeItem("Assignee Profile Information");
                cmbTargets.removeItem("Object Information");
                cmbTargets.removeItem("Process Information");
                cmbTargets.removeItem("Requester Information");
                cmbTargets.removeItem("Request Information");

                // General definitions do not use an object or process, so both are cleared and
                // locked.
                dfsObjName.setText("");
                dfsPkgName.setText("");
                dfsObjName.setEnabled(false);
                dfsPkgName.setEnabled(false);
        
                // Two entries, which actionPerformed reads as the general list.
                cmbTargets.addItem("");
                cmbTargets.addItem("User Profile Information");
    
                cmbFromType.addActionListener(this);
                cmbTargets.addActionListener(this);
    
          } catch (Exception ex) {
                ex.printStackTrace();
            } 
    }

    /**
     * Inserts the selected variable at the caret position of the current text component.
     */
    class variablesListener implements ActionListener
    {
        /**
         * Holds the caret offset of the most recent insertion.
         */
        int index = 0;
    
        public void actionPerformed(ActionEvent poEvent)
        {
            // A null or blank selection, or no text area to insert into, inserts nothing.
            if ( cmbVariables.getSelectedItem() != null &&
                 !((String)cmbVariables.getSelectedItem()).equals("") &&
                 oComponentHolder != null   ) 
            {
                // The placeholder goes in at the caret. For example, with target "Request
                // Information" and a variable V selected, "<Request Information.V>" is inserted at
                // the caret offset.
                index = oComponentHolder.getCaret().getDot();
            
                ((tcJTextArea)oComponentHolder).insert("<"+cmbTargets.getSelectedItem()+"."+
                                ((String)cmbVariables.getSelectedItem())+">", index);
            }
        }
    }

    /**
     * Enables or disables components depending on the removal of ObjectName.
     */
    public void removeUpdate(DocumentEvent documentEvent)
    {
        // Every deletion in a watched document re-evaluates the controls, keeping the chosen
        // target.
        enableComponentsKeepTarget();
    
        try {
                // When the object name is cleared, or no obj_key is stored, the process lookup
                // must not offer processes.
                if ((documentEvent.getDocument() == dfsObjName.getDocument()) &&
                    (getDataSet().getString("obj_key").equals("") || 
                     dfsObjName.getText().equals("")))
                {
                    // The condition 1=2 is always false, so the process lookup returns no rows
                    // until an object is chosen again.
                    dfsPkgName.setLookupQuery("select pkg.pkg_key, pkg.pkg_name from pkg pkg where 1=2");
                    dfsPkgName.setEnabled(false);
                    dfsPkgName.setText("");
                }
      
             } catch (Exception ex) {
                    ex.printStackTrace();
               }
    }

    /**
     * Enables components and restricts the process lookup to the
     * selected object when an ObjectName is entered.
     */
    public void insertUpdate(DocumentEvent documentEvent)
    {
        try{
            // Every insertion also re-evaluates the controls, keeping the chosen target.
            enableComponentsKeepTarget();
            if ((documentEvent.getDocument() == dfsObjName.getDocument()) &&
                    !dfsObjKey.getTextValue().equals(""))
            {
                // Process choices are restricted to the chosen object, and the variables are
                // refilled so object- and process-data targets see the new key.
                dfsPkgName.setLookupQuery("select pkg.pkg_key, pkg.pkg_name from pkg pkg where pkg.obj_key="+numericKey(dfsObjKey.getTextValue()));
                dfsPkgName.setEnabled(true);
                populateSrcBox();

                }
       
       
       } catch (Exception ex) {
                ex.printStackTrace();
         }
    }

    /**
     * Enables or disables the process lookup depending on the ObjectName field.
     */
    public void changedUpdate(DocumentEvent documentEvent)
    {
        try {
        
                // Swing calls this for attribute changes; it applies the same object rule,
                // disabling the process lookup without an object and restricting it to the
                // object's processes with one.
                if((documentEvent.getDocument() == dfsObjName.getDocument()) &&
                   (getDataSet().getString("obj_key").equals("") || 
                    dfsObjName.getText().equals("")))
                {
                    dfsPkgName.setLookupQuery("select pkg.pkg_key, pkg.pkg_name from pkg pkg where 1=2");
                    dfsPkgName.setEnabled(false);
                    dfsPkgName.setText("");
                } 
                else if ((documentEvent.getDocument() == dfsObjName.getDocument()) &&
                          !getDataSet().getString("obj_key").equals("") &&  
                          !dfsObjName.getText().equals(""))
                      {
                          // The query uses the hidden key field's value, while the condition above
                          // checks the stored obj_key and the visible name.
                          dfsPkgName.setLookupQuery("select pkg.pkg_key, pkg.pkg_name from pkg pkg where pkg.obj_key="+numericKey(dfsObjKey.getTextValue()));
                          dfsPkgName.setEnabled(true); 
                      }
                
            } catch (Exception ex) {
                  ex.printStackTrace();
              }
    }
    
}
