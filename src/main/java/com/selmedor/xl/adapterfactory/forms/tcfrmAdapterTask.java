/*
 * Drives a Swing form that creates or edits one adapter task row in table adt, together with the
 * detail rows for its type: adj for Java-style tasks, ads for stored procedures and atp for
 * parameters. The static SELECTION picks which panel jbInit builds, and the static INSTANCE_TYPE
 * picks how the Java object is obtained; both must be set before loadForAdd or loadForEdit runs.
 * On add, preSetUp fills the combos, jbInit lays out the form and wires listeners, and postSetUp
 * introspects a fixed class. On edit, setUpTaskForm reloads the saved detail rows before jbInit.
 * Class introspection fills ConList and MethList plus caches keyed by list index, and OnSave reads
 * those caches to write adj and atp rows. For stored procedures, a tcAdpSP connection feeds the
 * database, schema and procedure combos, and its parameter info becomes atp rows.
 */
package com.selmedor.xl.adapterfactory.forms;

import com.selmedor.xl.adapterfactory.guibase.tcParameterTree;
import com.selmedor.xl.client.dataobj.tcADJClient;
import com.selmedor.xl.client.dataobj.tcADPClient;
import com.selmedor.xl.client.dataobj.tcADSClient;
import com.selmedor.xl.client.dataobj.tcADTClient;
import com.selmedor.xl.client.dataobj.tcATPClient;
import com.selmedor.xl.client.util.tcValidateString;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcAdpSP;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDataList;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcDisplayOnlyArea;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.dialogs.tcdlgNotes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;

public class tcfrmAdapterTask extends tcfrmMain {

    /* Adapter Factory Global Constants   */

    public static int INSTANCE_TYPE = -1;
    public final static int NEW_JAVA_OBJ_INSTANCE = 0;
    public final static int OLD_JAVA_OBJ_INSTANCE = 1;
    public final static int RETURN_VALUE_OBJ_INSTANCE = 3;
    /**
     * Static task-kind selector read by jbInit, validations, OnSave, preSetUp and the listeners.
     * It stays -1 until a caller assigns it. The value 11 appears in switch cases but has no named
     * constant here.
     */
    public static int SELECTION = -1;
    public final static int JAVA_API_SELECTION = 0;
    public final static int WEB_SERVICE_SELECTION = 1;
    public final static int OA_MQSERIES = 2;
    public final static int OA_TIBCO = 3;
    public final static int OA_JDBC = 4;
    public final static int OA_RMI = 5;
    public final static int OA_SOCKET = 6;
    public final static int OA_JMS = 7;
    public final static int UTILITY = 8;
    public final static int HANDLE_ERROR = 9;
    public final static int PROC_DEFINITION = 10;
    public final static int REMOTE = 12;
    public final static int XLAPI = 13;
    private static boolean bAddTask = false;
    /**
     * adt_key of the task that the new task should follow; setTaskSequence reads it to compute the
     * new adt_sequence.
     */
    private String isPreviousTask;




  /*--------------------------------------------------------------------------------------------------------*/
  /* Members and variables                                                                                  */
  /*--------------------------------------------------------------------------------------------------------*/

    private tcCheckBox cbObj = new tcCheckBox();
    private tcTextField dfsInstance = new tcTextField();
    private FocusAdapter focusadapter;
    private FocusAdapter focusadapter2;
    /**
     * Constructor signatures from the last introspection; the position of each entry is also its
     * key in iohConParameters.
     */
    private tcDataList ConList = new tcDataList();
    /**
     * Method signatures from the last introspection; a row's index also indexes javaMethNamesOnly,
     * iosMethRetVals, iohMethParameters and the method-modifier lookups on ADP_xx.
     */
    private tcDataList MethList = new tcDataList();
/* Variables used while configuring Web-Service adapter task */
    private String[] ioServiceProviders = null;
    private String[] asServices = null;
    private String[] asMethods = null;
    private String[] iasInputParams = null;
/* Variables used while configuring Java Adapter task */
    private boolean iobOnEdit = false;
    /**
     * Introspection client. The jar listener and utilitySetup replace it, and the API listener's
     * lookups fill it. It stays null on paths that only call introspect(), so every null check on
     * it in validation and save depends on which path ran.
     */
    private tcADPClient ADP_xx = null;
    private tcADTClient ADT_xx;
    /**
     * Bare method names, parallel to MethList; saveJavaTask writes javaMethNamesOnly[selected
     * index] as adj_method.
     */
    private String[] javaMethNamesOnly;
    /**
     * Keys are the decimal string of a ConList index ("0", "1", ...), and values are that
     * constructor's parameter-type arrays. saveJavaTask edits these arrays in place when it
     * shortens type names.
     */
    private Hashtable iohConParameters = new Hashtable();
    /**
     * Same keying as iohConParameters, but for MethList indexes.
     */
    private Hashtable iohMethParameters = new Hashtable();
    /**
     * Return type of each MethList entry, by the same index; rebuilt with a fresh array on each
     * introspection.
     */
    private String[] iosMethRetVals;
    private String ADTKEY = null;
    /**
     * Method or procedure name loaded on edit from adj, adu or ads; loadParameterTree puts it in
     * the tree's root label.
     */
    private String ioMethodName;

    /**
     * Parameter-mapping tree, built from tblATP's table dataset after loadForEdit, after a Java
     * save, or after a stored-procedure save.
     */
    private tcParameterTree ioTree;

/* Variables used while configuring OA */
    private tcLookupLabel lbOAFileName = new tcLookupLabel("Property File");
    private tcTextField dfsOAFileName = new tcTextField();
    private tcJTextArea txtOA = new tcJTextArea();

/* Variables used while configuring Java */
    private tcLabel lbJarFile = new tcLabel("API Source");
    private tcDataComboBox cmbJarFile = new tcDataComboBox();
    private tcDisplayOnlyField dfsJarFile = new tcDisplayOnlyField();
    private tcLabel lbAppApi = new tcLabel("Application API");
    private tcDataComboBox cmbAppApi = new tcDataComboBox();
    private tcLabel lbMethods = new tcLabel("Methods");
    private tcLabel lbConstructors = new tcLabel("Constructors");

    private JFileChooser classFileChooser = new JFileChooser();
    private tcTextField dfsSeq = new tcTextField();
    private tcDisplayOnlyArea txtMethodDesc = new tcDisplayOnlyArea();
    private tcJTextArea dfsSPText = new tcJTextArea();
    private tcScrollPane scrollPane = new tcScrollPane();
    private tcDataSet ioQds;
    private tcDataComboBox cmbRegistry = new tcDataComboBox();
    private tcDataComboBox cmbBusiness = new tcDataComboBox();
    private tcDataComboBox cmbService = new tcDataComboBox();
    private tcDataComboBox cmbMethod = new tcDataComboBox();
    private tcDataComboBox cmbDatabase = new tcDataComboBox();
    private tcDataComboBox cmbSchema = new tcDataComboBox();
    private tcDataComboBox cmbStoredProc = new tcDataComboBox();
    private tcPanel panel1 = new tcPanel();
    private tcPanel panel2 = new tcPanel();
    private tcChildTablePanel tblATP = new tcChildTablePanel();
    private tcTextField dfsADP_KEY = new tcTextField();
    private tcTextField dfsPARENT_KEY = new tcTextField();
    private tcTextField dfsTaskKey = new tcTextField();
    private tcGroupBox groupBox1 = new tcGroupBox();
    private tcLabel lbTaskName = new tcLabel("Task Name");
    private tcTextField dfsTaskName = new tcTextField();
    private tcLabel lbTaskType = new tcLabel("Task Type");
    private tcTextField dfsTaskType = new tcTextField();
    private tcGroupBox gbRegistry = new tcGroupBox();
    private tcGroupBox gbJavaApi = new tcGroupBox();
    private tcGroupBox gbParamBox = new tcGroupBox();
    private tcGroupBox gbStoredProcedure = new tcGroupBox();
    private tcGroupBox gbSPConnection = new tcGroupBox("Connection Status");
    private tcLabel lbConnectionStatus = new tcLabel();
    private tcGroupPanel panel3 = new tcGroupPanel();
    /**
     * Instance name of an existing object; set by setJavaInstanceType on add or from ADJ_INST_NAME
     * by setUpTaskForm on edit. setObjectInstanceFields calls equals on it whenever the form is in
     * edit mode or INSTANCE_TYPE is not 0 or 1, so it must be set before jbInit on those paths.
     */
    private String isInstanceName;
    private String isAdjKey;
    private String isApi;
    private String isJar;
    private String isMethodDisplay;
    private String isConstructor;
    private String isRloKey;
    private Vector vJarFileTags;
    /**
     * Raw entries from getJarFiles. Each is split at its first ':' into an rlo key and the display
     * text placed in cmbJarFile. The display text itself holds a tag, a ':' and a file. For
     * example, the entry "101:LIB:app.jar" shows "LIB:app.jar", getRloKey returns "101" and
     * getJarFile returns "app.jar".
     */
    private String[] sJarFileTags;

    private tcLookupField dfsErrorCodes = new tcLookupField();
    private tcAdpSP moSP;
    /**
     * Server rows from tcAdpSP.getDatabases. Row i appears in cmbDatabase at index i+1, because
     * index 0 holds the "<Select Database>" placeholder; saveStoredProcTask relies on this offset.
     */
    private com.selmedor.xl.dataaccess.tcDataSet ioDatabases;
    /**
     * Database type reported by moSP after a successful connect; saved as ads_database_type.
     */
    private int ioDataBaseType = -1;
    /**
     * Snapshot of the saved ads row in five fixed slots: 0 ads key, 1 database, 2 schema, 3
     * procedure, 4 rowver byte array. It is empty until setUpStoredProc loads one or the first
     * stored-procedure save succeeds. saveStoredProcTask compares slots 1 to 3 with the combos to
     * decide whether to rebuild the atp rows.
     */
    private Vector ivADS = new Vector();
    /**
     * Text of the last connection or SQL error, shown by OnNotes. While it is non-null,
     * updateToolBar keeps the note flag on. A successful connect resets it to null.
     */
    private String isNotesMsg = null;
/* Form constructors, initializers, event handlers, and utility methods */


    public tcfrmAdapterTask(tcBaseForm parentForm)
    {
        super(parentForm);
        iasInputParams = null;
        iobOnEdit = false;
        ADP_xx = null;
        iohConParameters = new Hashtable();
        iohMethParameters = new Hashtable();
        ADTKEY = null;
        try
        {
            // Builds the layout right away from the current static SELECTION. Any failure is only
            // printed, so the form may exist half-built with init left incomplete.
            jbInit();
            setInitComplete(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With inited false, no layout is built; loadForAdd or loadForEdit must then call jbInit
     * themselves. Unlike the other constructor, this one passes no parent form to the base class.
     */
    public tcfrmAdapterTask(boolean inited)
    {
        iasInputParams = null;
        iobOnEdit = false;
        ADP_xx = null;
        iohConParameters = new Hashtable();
        iohMethParameters = new Hashtable();
        ADTKEY = null;
        if(inited == true) {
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
    }

    /**
     * Records the existing object or return value a new task will use when INSTANCE_TYPE is 1 or
     * 3. Call it before loadForAdd, because preSetUp reads isApi, isJar and isRloKey,
     * setObjectInstanceFields reads isInstanceName, and saveJavaTask writes isAdjKey as
     * adj_parent_key.
     */
    public void setJavaInstanceType(String javaAdjKey,String api, String jar, String instanceName, String methodDisplay,
                                    String constructor, String rloKey)
    {
        this.isJar=jar;
        this.isConstructor=constructor;
        this.isMethodDisplay=methodDisplay;
        this.isAdjKey=javaAdjKey;
        this.isInstanceName = instanceName;
        this.isApi = api;
        this.isAdjKey = javaAdjKey;
        this.isRloKey = rloKey;
    }

    /**
     * Opens the notes dialog with the error text captured by displaySqlError or displayError (null
     * when there is none), then hands over to the base notes handling.
     */
    public void OnNotes()
    {
        tcdlgNotes loNotes;
        loNotes = new tcdlgNotes(getFormHolder(), getDatabase(), isNotesMsg);
        boolean lbNotesChanged = loNotes.isChanged();
        super.OnNotes();
    }

    /**
     * The handle-error variant hides the task name and builds it from the chosen error code as
     * "Handle Error." plus the code. Its lookup offers only err rows whose code starts with
     * "ADAPTER.".
     */
    private void displayHandleError() throws Exception
    {
        lbTaskName.setVisible(false);
        dfsTaskName.setVisible(false);
        dfsTaskType.setText("HANDLE_ERROR");
        groupBox1.setTitle("Handle Error");

        tcLookupLabel label = new tcLookupLabel("Select an error code from the lookup field");
        panel1.add(label, new XYConstraints(35, 10, -1, -1));
        panel1.add(dfsErrorCodes, new XYConstraints(35, 40, 200, -1));
        dfsErrorCodes.setLookupQuery("select err_code, err_desc from err where err_code like 'ADAPTER.%'");
        // Binds the chosen code to adt_note, so the code is stored on the task row itself.
        dfsErrorCodes.setColumnName("adt_note");
        dfsErrorCodes.setColumnWidths(new int[]{
            150, 150
        });
        dfsErrorCodes.setLookupColumnName("err_code");
        dfsErrorCodes.setColumnNames(new String[] {
            "err_code", "err_desc"
        });
        dfsErrorCodes.setColumnCaptions(new String[] {
            "Type", "Description"
        });
        dfsErrorCodes.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent event)
            {
                // Fills the name on a single or double click when a code is present, and only
                // while adding, so an existing task's name is not rewritten.
                if((event.getClickCount() == 1 || event.getClickCount() == 2) && dfsErrorCodes.getTextValue() != null && !dfsErrorCodes.getTextValue().trim().equals("") && !iobOnEdit)
                {
                    dfsTaskName.setValue("Handle Error." + dfsErrorCodes.getTextValue());
                }
            }

        }
);
    }

    /**
     * Introspects a class by name alone, passing empty rlo and jar arguments, for utility
     * (SELECTION 8, all methods) and API (SELECTION 13, fewer methods) tasks. It then rebuilds the
     * constructor and method caches with the same index keys the lists use.
     */
    private void setUtilityApiLookup(boolean bFetchAllMethods) throws Exception
    {
        tcDataSet oDs = new tcDataSet();
        oDs.setQuery(getDatabase(), "SELECT * FROM act WHERE 1=2");
        oDs.executeQuery();
        // On failure, an error message containing "Cannot" is shown as is, and anything else gets
        // a generic dialog. The method list and the API text are then cleared, so validation will
        // require a new class.
        if(!ADP_xx.introspect("", "", (String)cmbAppApi.getSelectedItem(), bFetchAllMethods))
        {
            cmbAppApi.removeFocusListener(focusadapter);
            if(ADP_xx.getErrorMessage().indexOf("Cannot") > -1)
                new tcErrorDialog(getFrame(), ADP_xx.getErrorMessage());
            else
                new tcErrorDialog(getFrame(), "Server Could Not Load Class");
            MethList.removeAll();
            cmbAppApi.setTextValue("");
            return;
        }
        setWaitCursor(true);
        String tmpConstructors[] = ADP_xx.getConstructors();
        for(int m = 0; m < tmpConstructors.length; m++)
        {
            // Each signature entry has extra text after a double space; only the part before the
            // first double space is passed back to fetch parameters. An entry without a double
            // space makes substring throw, which the caller's catch reports in an error dialog.
            String tmpCon = tmpConstructors[m].substring(0, tmpConstructors[m].indexOf("  "));
            iohConParameters.put(Integer.toString(m), ADP_xx.getConstructorParameters(tmpCon));
        }

        String tmpMeths[] = ADP_xx.getMethods();
        javaMethNamesOnly = ADP_xx.getMethodNames();
        iosMethRetVals = new String[tmpMeths.length];
        for(int x = 0; x < tmpMeths.length; x++)
        {
            String tmpMeth = tmpMeths[x].substring(0, tmpMeths[x].indexOf("  "));
            iohMethParameters.put(Integer.toString(x), ADP_xx.getMethodParameters(tmpMeth));
            iosMethRetVals[x] = ADP_xx.getMethodReturnType(tmpMeth);
        }

        setWaitCursor(false);
        ConList.removeAll();
        // Existing instances (1) and return values (3) already have an object, so no constructors
        // are offered.
        if(INSTANCE_TYPE != 3 && INSTANCE_TYPE != 1)
            ConList.setListData(tmpConstructors);
        MethList.removeAll();
        MethList.setListData(tmpMeths);
    }

    /**
     * Introspects the class typed in cmbAppApi using the jar chosen in cmbJarFile: getRloKey
     * supplies the rlo key, and either getJarFile or the literal "*.class" for directory-based
     * entries supplies the jar. Nothing happens while the jar combo is blank.
     */
    private void setJavaApiLookup(boolean bFetchAllMethods) throws Exception
    {
        String tmpJar = null;
        String tmpRlo = null;
        if(cmbJarFile.getTextValue().trim().equals("") || cmbJarFile.getTextValue() == null)
            return;
        String tmpJarAPi = cmbJarFile.getTextValue();
        if(cmbJarFile.getTextValue().indexOf("*.class") == -1)
            tmpJar = getJarFile(tmpJarAPi);
        else
            tmpJar = "*.class";
        String tmpApi = cmbAppApi.getTextValue();
        tmpRlo = getRloKey(tmpJarAPi);
        if(!ADP_xx.introspect(tmpRlo, tmpJar, tmpApi, bFetchAllMethods))
        {
            ConList.removeAll();
            MethList.removeAll();
            new tcErrorDialog(getFrame(), "Server Could Not Load Class");
            return;
        }
        setWaitCursor(true);
        // Rebuilds the cache entries keyed "0", "1", ... in step with ConList and MethList. Keys
        // from a previous class are overwritten only up to the new list lengths.
        String tmpConstructors[] = ADP_xx.getConstructors();
        for(int m = 0; m < tmpConstructors.length; m++)
        {
            String tmpCon = tmpConstructors[m].substring(0, tmpConstructors[m].indexOf("  "));
            iohConParameters.put(Integer.toString(m), ADP_xx.getConstructorParameters(tmpCon));
        }

        String tmpMeths[] = ADP_xx.getMethods();
        javaMethNamesOnly = ADP_xx.getMethodNames();
        iosMethRetVals = new String[tmpMeths.length];
        for(int x = 0; x < tmpMeths.length; x++)
        {
            String tmpMeth = tmpMeths[x].substring(0, tmpMeths[x].indexOf("  "));
            iohMethParameters.put(Integer.toString(x), ADP_xx.getMethodParameters(tmpMeth));
            iosMethRetVals[x] = ADP_xx.getMethodReturnType(tmpMeth);
        }

        setWaitCursor(false);
        ConList.removeAll();
        MethList.removeAll();
        ConList.setListData(tmpConstructors);
        MethList.setListData(tmpMeths);
        setWaitCursor(false);
        return;
    }

    /**
     * Decides which instance controls appear in gbJavaApi. On add: type 0 gets the persistence
     * checkbox and an editable name; type 1 gets a read-only name labelled "Instance being used";
     * type 3 gets the name "Persist_Ret_Val" with the jar and API combos disabled; any other type
     * adds nothing. On edit, a blank saved name gives the checkbox and editable field. A named
     * instance with persist flag "1" keeps an editable checkbox; with "0" or blank it shows a
     * read-only name only.
     */
    private void setObjectInstanceFields()
    {
        if(iobOnEdit || INSTANCE_TYPE != 0)
        {
            if(iobOnEdit || INSTANCE_TYPE != 1)
            {
                // Reached in edit mode or with an INSTANCE_TYPE other than 0 and 1. The else
                // branch below handles edit mode with an empty saved instance name.
                if(!iobOnEdit || !isInstanceName.equals("") && isInstanceName != null)
                {
                    if(iobOnEdit && !isInstanceName.equals("") && isInstanceName != null && (cbObj.getTextValue().equals("0") || cbObj.getTextValue().equals("")))
                    {
                        cbObj.setText("Persistent Instance");
                        gbJavaApi.add(new tcLabel("Instance being used"), new XYConstraints(95, -3, 115, -1));
                        gbJavaApi.add(dfsInstance, new XYConstraints(220, -3, 250, -1));
                        dfsInstance.setTextValue(isInstanceName);
                        dfsInstance.setEnabled(false);
                        dfsJarFile.setEnabled(false);
                    } else
                    if(iobOnEdit && !isInstanceName.equals("") && isInstanceName != null && cbObj.getTextValue().equals("1"))
                    {
                        cbObj.setText("Persistent Instance");
                        gbJavaApi.add(cbObj, new XYConstraints(95, -3, 115, -1));
                        gbJavaApi.add(dfsInstance, new XYConstraints(220, -3, 250, -1));
                        dfsInstance.setTextValue(isInstanceName);
                        dfsInstance.setEnabled(true);
                        cbObj.setEnabled(true);
                        dfsJarFile.setEnabled(false);
                    } else
                    if(INSTANCE_TYPE == 3)
                    {
                        dfsInstance.setTextValue("Persist_Ret_Val");
                        cmbJarFile.setEnabled(false);
                        cmbAppApi.setEnabled(false);
                    }
                } else
                {
                    cbObj.setText("Persistent Instance");
                    gbJavaApi.add(cbObj, new XYConstraints(95, -3, 115, -1));
                    gbJavaApi.add(dfsInstance, new XYConstraints(220, -3, 250, -1));
                    dfsInstance.setEnabled(true);
                    cbObj.setEnabled(true);
                    dfsJarFile.setEnabled(false);
                }
            } else
            {
                gbJavaApi.add(new tcLabel("Instance being used"), new XYConstraints(95, -3, 115, -1));
                gbJavaApi.add(dfsInstance, new XYConstraints(220, -3, 250, -1));
                dfsJarFile.setEnabled(false);
                cmbJarFile.setEnabled(false);
                dfsInstance.setTextValue(isInstanceName);
                dfsInstance.setEnabled(false);
            }
        } else
        {
            cbObj.setText("Persistent Instance");
            gbJavaApi.add(cbObj, new XYConstraints(95, -3, 115, -1));
            gbJavaApi.add(dfsInstance, new XYConstraints(220, -3, 250, -1));
        }
    }

    /**
     * Fills cmbAppApi for utility and API tasks. A fixed type from an existing instance or return
     * value is qualified first: "Integer" becomes "java.lang.Integer" and "Vector" becomes
     * "java.util.Vector", while other names are kept as they are. On add, the class list comes
     * from the client's path, and a null list shows an error and leaves the combo empty. Any
     * exception is only printed.
     */
    private void utilitySetup()
    {
        try
        {
            tcDataSet oDs = new tcDataSet();
            oDs.setQuery(getDatabase(), "SELECT * FROM act WHERE 1=2");
            oDs.executeQuery();

            ADP_xx = new tcADPClient(oDs, "", new byte[]{
                0
            });
            if(INSTANCE_TYPE == 1 || INSTANCE_TYPE == 3)
            {
                if(isApi.equals("String") || isApi.equals("Boolean") || isApi.equals("Byte") || isApi.equals("Float") || isApi.equals("Long") || isApi.equals("Short") || isApi.equals("Double") || isApi.equals("Character") || isApi.equals("Integer"))
                    isApi = "java.lang." + isApi;
                else
                if(isApi.equals("Vector"))
                    isApi = "java.util.Vector";
                cmbAppApi.addItem(isApi);
            } else
            if(!iobOnEdit && SELECTION == 8)
            {
                String classes[] = ADP_xx.getUtilClassesInPath();
                cmbAppApi.removeAllItems();
                if(classes == null)
                {
                    new tcErrorDialog(getFrame(), "The rt.jar and xlAdapterUtilities.jar weren't found in the classpath");
                    return;
                }
                for(int k = 0; k < classes.length; k++)
                    cmbAppApi.addItem(classes[k]);

            } else
            if(!iobOnEdit && SELECTION == 13)
            {
                String classes[] = ADP_xx.getXLApiClassesInPath();
                cmbAppApi.removeAllItems();
                if(classes == null)
                {
                    new tcErrorDialog(getFrame(), "The xlAPI.jar file wasn't found in the classpath");
                    return;
                }
                for(int k = 0; k < classes.length; k++)
                    cmbAppApi.addItem(classes[k]);
            }
            // Selecting the first class gives the API selection listener, which displayJava
            // registers before calling this method, something to introspect.
            if(cmbAppApi.getItemCount() > 0)
                cmbAppApi.setSelectedIndex(0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void displayJava()
        throws Exception
    {
        // Reacts to a jar choice by loading that jar's classes into cmbAppApi with a fresh ADP_xx.
        // Java return values and utility/API tasks skip this, because their class list is fixed or
        // comes from utilitySetup.
        cmbJarFile.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    // Java's precedence groups this as (SELECTION 0 and INSTANCE_TYPE 3) or
                    // SELECTION 8 or SELECTION 13.
                    if(SELECTION == 0 && INSTANCE_TYPE == 3 || SELECTION == 8 || SELECTION == 13)
                        return;
                    if(cmbJarFile.getTextValue().trim().equals("") || cmbJarFile.getTextValue() == null)
                        return;
                    tcDataSet oDs = new tcDataSet();
                    oDs.setQuery(getDatabase(), "SELECT * FROM act WHERE 1=2");
                    oDs.executeQuery();
                    ADP_xx = new tcADPClient(oDs, "", new byte[] {
                        0
                    });
                    String tmpJarAPi = cmbJarFile.getTextValue();
                    String tmpRlo = "";
                    String tmpJar = "";
                    String classes[] = null;
                    tmpRlo = getRloKey(tmpJarAPi);
                    tmpJar = getJarFile(tmpJarAPi);
                    setWaitCursor(true);
                    // A "*.class" entry lists the class files found in the directory under the rlo
                    // key; any other entry lists the classes inside the named jar.
                    if(tmpJar.equals("") || tmpJar == null || cmbJarFile.getTextValue().indexOf("*.class") != -1)
                    {
                        if(cmbJarFile.getTextValue().indexOf("*.class") > -1)
                            classes = ADP_xx.getClassFilesInDir(tmpRlo);
                    } else
                    {
                        classes = ADP_xx.getClasses(tmpRlo, tmpJar);
                    }
                    // In edit mode the class list is not replaced, so the saved API name stays in
                    // the combo.
                    if(!iobOnEdit)
                    {
                        cmbAppApi.removeAllItems();
                        for(int z = 0; z < classes.length; z++)
                            cmbAppApi.addItem(classes[z]);

                    }
                    if(cmbAppApi.getItemCount() > 0)
                        cmbAppApi.setSelectedIndex(0);
                    setWaitCursor(false);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    setWaitCursor(false);
                    ConList.removeAll();
                    MethList.removeAll();
                    new tcErrorDialog(getFrame(), "Failed Because: " + e.getMessage());
                }
            }

        }
);
        // Runs introspection whenever the API choice changes, sending utility (8) and API (13)
        // tasks through setUtilityApiLookup and all others through setJavaApiLookup. The first
        // method and constructor are then preselected so validation has a selection.
        cmbAppApi.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent l)
            {
                if(cmbAppApi.getTextValue() == null)
                    return;
                try
                {
                    if(SELECTION == 8)
                        setUtilityApiLookup(true);
                    else
                    if(SELECTION == 13)
                        setUtilityApiLookup(false);
                    else
                        setJavaApiLookup(true);
                    if(MethList.getModel().getSize() >= 1)
                        MethList.setSelectedIndex(0);
                    if(ConList.getModel().getSize() >= 1)
                        ConList.setSelectedIndex(0);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    setWaitCursor(false);
                    ConList.removeAll();
                    MethList.removeAll();
                    new tcErrorDialog(getFrame(), "Failed Because: " + e.getMessage());
                    return;
                }
            }

        }
);
        // The parameter tree and a hidden tblATP share gbParamBox; tblATP only supplies the atp
        // dataset the tree is built from.
        ioTree = new tcParameterTree(getDatabase(), getParentWindow());
        panel2.add(gbParamBox, new XYConstraints(5, 0, 550, 260));
        gbParamBox.add(ioTree.getParameterTree(), new XYConstraints(5, 0, 525, 230));
        gbParamBox.add(tblATP, new XYConstraints(310, 5, 540, 240));
        tblATP.setVisible(false);
        tblATP.setColumnName("adt_key");
        // Loads top-level parameters only (no atp_parent_key), ordered by method type and then
        // sequence, so constructor and method parameters group separately.
        tblATP.setQueryString(("SELECT atp_key, adt_key, atp_parent_key, " + "atp_type, atp_sequence, atp_in_out_flag, atp_java_method_type, " + "atp_image  FROM atp WHERE atp_parent_key is null ORDER BY " + "atp_java_method_type, atp_sequence"));
        tblATP.setColumnNames(new String[] {
            "atp_key", "atp_in_out_flag", "atp_type"
        });
        tblATP.setColumnCaptions(new String[] {
            "Key", "Direction", "Parameter Type"
        });
        tblATP.setColumnWidths(new int[] {
            100, 100, 200
        });
        tblATP.setAddButtonText("Map Parameter");
        tblATP.setDeletionAllowed(false);
        tblATP.setEditorClassName("com.selmedor.xl.adapterfactory.editors.tcedtAdtAtp");
        tblATP.setKeyNames(new String[] {
            "atp_key", "adt_key"
        });
        tblATP.setRowverNames(new String[] {
            "atp_rowver"
        });
        tblATP.setDataObjName("com.selmedor.xl.client.dataobj.tcATPClient");
        groupBox1.add(panel2, BorderLayout.CENTER);
        // dfsTaskType is bound to adt_type, so this text is the value saved. setUpTaskForm and
        // loadForEdit later compare these exact strings.
        if(SELECTION == 8)
        {
            groupBox1.setTitle("Utility");
            dfsTaskType.setText("UTILITY");
        } else
        if(SELECTION == 13)
        {
            groupBox1.setTitle("Oracle Identity Manager API");
            dfsTaskType.setText("XLAPI");
        } else
        if(SELECTION == 12)
        {
            groupBox1.setTitle("Remote");
            dfsTaskType.setText("REMOTE");
        } else
        {
            dfsTaskType.setText("JAVA");
            groupBox1.setTitle("Java");
        }
        panel1.add(gbJavaApi, new XYConstraints(5, 30, 550, 255));
        gbParamBox.setTitle("Application Method Parameters");
        // Must run before the jar and API rows are added; the instance controls occupy the row at
        // y -3 above them.
        setObjectInstanceFields();
        gbJavaApi.add(lbJarFile, new XYConstraints(5, 24, 75, -1));
        lbJarFile.setHorizontalAlignment(4);
        gbJavaApi.add(cmbJarFile, new XYConstraints(95, 24, 425, 22));
        gbJavaApi.add(lbAppApi, new XYConstraints(5, 49, 75, -1));
        lbAppApi.setHorizontalAlignment(4);
        gbJavaApi.add(cmbAppApi, new XYConstraints(95, 49, 425, -1));
        cmbAppApi.setCaption("'Application API'");
        gbJavaApi.add(lbConstructors, new XYConstraints(5, 74, 75, -1));
        lbConstructors.setHorizontalAlignment(4);
        JScrollPane scrollPane1 = new JScrollPane(ConList);
        ConList.setBackground(Color.lightGray);
        gbJavaApi.add(scrollPane1, new XYConstraints(95, 75, 425, 60));
        gbJavaApi.add(lbMethods, new XYConstraints(5, 139, 75, -1));
        lbMethods.setHorizontalAlignment(4);
        JScrollPane scrollPane2 = new JScrollPane(MethList);
        MethList.setBackground(Color.lightGray);
        gbJavaApi.add(scrollPane2, new XYConstraints(95, 142, 425, 78));
        // Utility and API tasks pick no jar, so their class list is loaded here once the listeners
        // exist.
        if(SELECTION == 8 || SELECTION == 13)
        {
            utilitySetup();
            if(INSTANCE_TYPE == 1 || INSTANCE_TYPE == 3)
                cmbAppApi.setEnabled(false);
        }
    }

    /**
     * Builds the stored-procedure variant, in which the database choice drives the schema list and
     * the schema choice drives the procedure list. The description area is dfsSPText, which jbInit
     * binds to adt_note.
     */
    private void displayStoredProcedure()
        throws Exception
    {
        ioTree = new tcParameterTree(getDatabase(), getParentWindow());
        panel2.add(gbParamBox, new XYConstraints(5, 0, 550, 275));
        gbParamBox.add(ioTree.getParameterTree(), new XYConstraints(5, 0, 525, 245));
        gbParamBox.add(tblATP, new XYConstraints(310, 5, 540, 240));
        tblATP.setVisible(false);
        tblATP.setColumnName("adt_key");
        // Unlike the Java query, this one also reads atp_sql_type and atp_name, which
        // stored-procedure parameters carry.
        tblATP.setQueryString(("SELECT atp_key, adt_key, atp_parent_key, " + "atp_type, atp_sequence, atp_in_out_flag, atp_java_method_type, " + "atp_image, atp_sql_type, atp_name  FROM atp WHERE atp_parent_key is null " + " ORDER BY " + "atp_java_method_type, atp_sequence"));
        tblATP.setColumnNames(new String[] {
            "atp_key", "atp_in_out_flag", "atp_type"
        });
        tblATP.setColumnCaptions(new String[] {
            "Key", "Direction", "Parameter Type"
        });
        tblATP.setColumnWidths(new int[] {
            100, 100, 200
        });
        tblATP.setAddButtonText("Map Parameter");
        tblATP.setDeletionAllowed(false);
        tblATP.setEditorClassName("com.selmedor.xl.adapterfactory.editors.tcedtAdtAtp");
        tblATP.setKeyNames(new String[] {
            "atp_key", "adt_key"
        });
        tblATP.setRowverNames(new String[] {
            "atp_rowver"
        });
        tblATP.setDataObjName("com.selmedor.xl.client.dataobj.tcATPClient");
        groupBox1.add(panel2, BorderLayout.CENTER);
        groupBox1.setTitle("Stored Procedure Task");
        dfsTaskType.setText("PROC_DEFINITION");
        panel1.add(gbStoredProcedure, new XYConstraints(5, 90, 550, 150));
        gbStoredProcedure.setTitle("Reference Procedure");
        gbParamBox.setTitle("Parameters");
        tcLabel lbDatabase = new tcLabel("Database");
        gbStoredProcedure.add(lbDatabase, new XYConstraints(12, 5, 50, -1));
        lbDatabase.setHorizontalAlignment(4);
        gbStoredProcedure.add(cmbDatabase, new XYConstraints(72, 5, 175, -1));
        tcLabel lbSchema = new tcLabel("Schema");
        gbStoredProcedure.add(lbSchema, new XYConstraints(12, 35, 50, -1));
        lbSchema.setHorizontalAlignment(4);
        gbStoredProcedure.add(cmbSchema, new XYConstraints(72, 35, 175, -1));
        gbSPConnection.add(lbConnectionStatus, new XYConstraints(5, 3, 180, -1));
        gbStoredProcedure.add(gbSPConnection, new XYConstraints(260, 2, 210, 58));
        tcLabel lbStoredProcedure = new tcLabel("Procedure");
        gbStoredProcedure.add(lbStoredProcedure, new XYConstraints(12, 65, 50, -1));
        lbStoredProcedure.setHorizontalAlignment(4);
        gbStoredProcedure.add(cmbStoredProc, new XYConstraints(72, 65, 400, -1));
        scrollPane.add(dfsSPText);
        tcLabel label1 = new tcLabel("Description");
        panel1.add(label1, new XYConstraints(5, 25, 75, -1));
        panel1.add(scrollPane, new XYConstraints(85, 30, 400, 50));
        cmbDatabase.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                OnDataBaseSelection();
            }

        }
);
        cmbSchema.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                OnSchemaSelection();
            }

        }
);
        // Ignores the placeholder and blank entries. Otherwise it records the procedure on moSP,
        // whose getParameterInfo later supplies the atp rows in saveStoredProcTask.
        cmbStoredProc.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                try
                {
                    String procedure = cmbStoredProc.getTextValue();
                    if(procedure == null || procedure.equals("") || procedure.equals("<Select Procedure>"))
                        return;
                    procedure = procedure.trim();
                    moSP.setProcedureName(procedure);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }

        }
);
    }

    /**
     * Configures the base form to read and write adt (query, bound columns, keys, rowver, data
     * object class). It then lays out the common fields and adds the SELECTION-specific panel. The
     * load methods call it after preSetUp or setUpTaskForm, so combos filled earlier hold their
     * items before any listener is attached.
     */
    public void jbInit()
        throws Exception
    {
        // The join exposes adp.adp_type, which the parameter tree reads as its data source.
        setQueryString(("SELECT ADT_PARENT_KEY,adp.adp_type,adt.adt_key, adt.adp_key, adt.adt_name," + " adt.adt_sequence, adt.adt_type, adt.adt_rowver, adt.adt_note " + "FROM adt adt, adp adp " + "WHERE adp.adp_key=adt.adp_key"));
        setColumnNames(new String[] {
            "ADT_PARENT_KEY", "adp_type", "adt_key", "adp_key", "adt_name", "adt_sequence", "adt_type", "adt_rowver"
        });
        setTableName("adt");
        setKeyNames(new String[] {
            "adt_key", "adp_key"
        });
        setRowverNames(new String[] {
            "adt_rowver"
        });
        setDataObjName("com.selmedor.xl.client.dataobj.tcADTClient");
        setLayout(new BorderLayout());
        groupBox1.setLayout(new BorderLayout());
        gbRegistry.setTitle("UDDI Registry");
        gbJavaApi.setTitle("Application API");
        add(groupBox1);
        groupBox1.add(panel1, BorderLayout.NORTH);
        dfsSeq.setVisible(false);
        dfsSeq.setColumnName("adt_sequence");
        dfsPARENT_KEY.setVisible(false);
        dfsPARENT_KEY.setColumnName("ADT_PARENT_KEY");
        dfsADP_KEY.setVisible(false);
        dfsADP_KEY.setColumnName("adp_key");
        dfsTaskKey.setVisible(false);
        dfsTaskKey.setColumnName("adt_key");
        dfsSPText.setColumnName("adt_note");
        panel1.add(dfsPARENT_KEY);
        panel1.add(dfsADP_KEY);
        panel1.add(dfsTaskKey);
        panel1.add(dfsSeq);
        panel1.add(lbTaskName, new XYConstraints(5, 5, 75, -1));
        panel1.add(dfsTaskName, new XYConstraints(85, 5, 250, -1));
        dfsTaskName.addFocusListener(focus);
        dfsTaskName.setColumnName("adt_name");
        dfsTaskName.setRequired(true);
        panel1.add(lbTaskType, new XYConstraints(5, 30, 75, -1));
        panel1.add(dfsTaskType, new XYConstraints(100, 30, 200, -1));
        lbTaskType.setVisible(false);
        dfsTaskType.setColumnName("adt_type");
        dfsTaskType.setEnabled(false);
        dfsTaskType.setVisible(false);
        // Only Save is enabled on the toolbar; refresh, delete and new are off.
        enableRefresh(0);
        enableDelete(0);
        enableSave(1);
        enableNew(0);
        // In edit mode loadForEdit has already placed the key in dfsTaskKey, so the row is
        // queried. On add the key is empty and nothing loads.
        if(dfsTaskKey.getTextValue() != null && !dfsTaskKey.getTextValue().equalsIgnoreCase(""))
            OnQuery();
        // Web service, the other integration types and 11 get only the common name and type fields
        // from this switch.
        switch(SELECTION)
        {
        case 0:
        case 8:
        case 12:
        case 13:
            displayJava();
            break;

        case 9:
            displayHandleError();
            break;

        case 10:
            displayStoredProcedure();
            break;

        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 11:
        default:
            break;
        }
    }

    FocusAdapter focus = new FocusAdapter() {

        public void focusLost(FocusEvent e)
        {
            taskNameFocusLost(e);
        }

    };

    /**
     * Enforces the task name format when focus leaves for good: a letter first, then only letters,
     * digits or whitespace. For example, "Load 2" passes, "2Load" fails on '2' and "Load-2" fails
     * on '-'. The listener is detached while the error dialog shows, so the dialog taking focus
     * does not fire the check again; focus then returns to the field. An empty name makes charAt
     * throw, the exception is only printed, and validations rejects the empty name at save.
     */
    private void taskNameFocusLost(FocusEvent e)
    {
        try
        {
            boolean bLastValid = true;
            String tmpText = dfsTaskName.getTextValue();
            // Temporary focus loss, such as switching windows, does not trigger validation.
            if(e.isTemporary())
                return;
            if(!Character.isLetter(tmpText.charAt(0)))
            {
                dfsTaskName.removeFocusListener(focus);
                new tcErrorDialog(getFrame(), "The first character " + tmpText.charAt(0) + " is an illegal character, a letter is required as the first character.");
                dfsTaskName.addFocusListener(focus);
                dfsTaskName.requestFocus();
                return;
            }
            for(int i = 0; i < tmpText.length() && bLastValid; i++)
            {
                char xch = tmpText.charAt(i);
                if(!Character.isLetterOrDigit(xch) && !Character.isSpace(xch))
                {
                    int z = 0;
                    dfsTaskName.removeFocusListener(focus);
                    new tcErrorDialog(getFrame(), (new StringBuilder("").append(xch).toString() + " is an illegal character, " + "a number, letter, or blank space is required."));
                    dfsTaskName.addFocusListener(focus);
                    dfsTaskName.requestFocus();
                    return;
                }
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return;
    }

    /**
     * Runs before jbInit on add, so filling these combos fires none of this form's listeners. For
     * plain Java (0) and remote (12) tasks, it loads the jar choices with a blank first entry. For
     * an existing instance or return value, it also presets the jar and the fixed API and locks
     * them.
     */
    private void preSetUp()
        throws Exception
    {
        if(SELECTION == 0 || SELECTION == 12)
        {
            tcDataSet oDs = new tcDataSet();
            oDs.setQuery(getDatabase(), "SELECT * FROM act WHERE 1=2");
            oDs.executeQuery();
            sJarFileTags = new tcADPClient(oDs, "", new byte[]{
                0
            }).getJarFiles();
            cmbJarFile.addItem("");
            for(int q = 0; q < sJarFileTags.length; q++)
            {
                String tmpJars = sJarFileTags[q];
                // Shows only the text after the first ':'; getRloKey maps that text back to the
                // key before it.
                String tmpJarDisp = tmpJars.substring(tmpJars.indexOf(":") + 1, tmpJars.length());
                cmbJarFile.addItem(tmpJarDisp);
            }

            if(INSTANCE_TYPE == 1 || INSTANCE_TYPE == 3)
            {
                if(INSTANCE_TYPE == 1 || INSTANCE_TYPE == 3)
                {
                    dfsJarFile.setTextValue(isJar);
                    String rloTag = getRloTag();
                    // getRloTag returns "" on any query failure, in which case the jar combo is
                    // left unselected.
                    if(!rloTag.trim().equals("") && rloTag != null)
                        cmbJarFile.setTextValue(rloTag + ":" + isJar);
                }
                // Here java.lang qualification and Vector qualification apply to both existing
                // instances (1) and return values (3).
                if(INSTANCE_TYPE == 1 || INSTANCE_TYPE == 3)
                {
                    if(isApi.equals("String") || isApi.equals("Boolean") || isApi.equals("Byte") || isApi.equals("Float") || isApi.equals("Long") || isApi.equals("Short") || isApi.equals("Double") || isApi.equals("Character") || isApi.equals("Integer"))
                        isApi = "java.lang." + isApi;
                }
                if(isApi.equals("Vector"))
                    isApi = "java.util.Vector";
                dfsJarFile.setEnabled(false);
                cmbAppApi.addItem(isApi);
                cmbAppApi.setEnabled(false);
                cbObj.setEnabled(false);
                // A return-value instance is always stored as persistent, with flag "1".
                if(INSTANCE_TYPE == 3)
                    cbObj.setTextValue("1");
            }
        }
        if(SELECTION == 1)
        {
            cmbRegistry.setLookupColumnName("rgs_name");
            cmbRegistry.setLookupQuery("SELECT rgs_key,rgs_name, rgs_url, rgs_id,rgs_password FROM rgs ORDER BY rgs_name");
            tcDataSet ds = new tcDataSet();
        }
        // The placeholder sits at index 0, so database row i lands at combo index i+1.
        if(SELECTION == 10)
        {
            moSP = new tcAdpSP(getDatabase());
            ioDatabases = moSP.getDatabases();
            cmbDatabase.addItem("<Select Database>");
            for(int i = 0; i < ioDatabases.getRowCount(); i++)
            {
                ioDatabases.goToRow(i);
                cmbDatabase.addItem(ioDatabases.getString("svr_name").trim());
            }

        }
    }

    /**
     * Looks up the tag for isRloKey, concatenated into the SQL; returns "" when the query fails.
     */
    private String getRloTag()
    {
        tcDataSet ds = new tcDataSet();
        try
        {
            ds.setQuery(getDatabase(), "SELECT rlo_tag FROM rlo WHERE  rlo_key=" + isRloKey);
            ds.executeQuery();
            return ds.getString("rlo_tag");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs after jbInit for existing instances or return values of Java and remote tasks. Their
     * API is fixed and disabled, so the method list is filled here by an explicit introspection.
     */
    private void postSetUp()
        throws Exception
    {
        if((SELECTION == 0 || SELECTION == 12) && (INSTANCE_TYPE == 1 || INSTANCE_TYPE == 3))
            introspect();
    }

    /**
     * After OnSave on a new task, this holds the adt_key that OnSave copies from the saved row;
     * before the first save it is empty.
     */
    public String getNewTaskKey()
    {
        String tmpKey = dfsTaskKey.getTextValue();
        return tmpKey;
    }

    /**
     * The order matters. The parent and adp keys go in first; preSetUp fills the combos while no
     * listener exists; jbInit builds the panel and attaches listeners; setInitComplete marks the
     * form ready; postSetUp introspects fixed classes. Failures are only printed.
     */
    public void loadForAdd(tcBaseForm adapter, String adpkey, String parentKey, String isPreviousTask)
    {
        setParentWindow(adapter);
        try
        {
            iobOnEdit = false;
            this.isPreviousTask = isPreviousTask;
            dfsPARENT_KEY.setValue(parentKey);
            dfsADP_KEY.setValue(adpkey);
            preSetUp();
            jbInit();
            setInitComplete(true);
            postSetUp();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Edit mode: loads keys and detail rows, then builds the form and parameter tree.
     * setUpTaskForm runs before jbInit because setObjectInstanceFields needs isInstanceName and
     * the persist flag.
     */
    public void loadForEdit(tcBaseForm adapter, tcDataSet ds)
    {
        setParentWindow(adapter);
        try
        {
            iobOnEdit = true;
            ioTree = new tcParameterTree(getDatabase(), getParentWindow());
            dfsTaskKey.setValue(ds.getString("adt_key"));
            dfsADP_KEY.setValue(ds.getString("adp_key"));
            if(SELECTION == 9)
            {
                // Cuts the stored name at its first '.', keeping the dot. For example, "Handle
                // Error.ADAPTER.TIMEOUT" has its first dot at index 12 and becomes
                // ".ADAPTER.TIMEOUT".
                int x = ds.getString("adt_name").indexOf(".");
                ds.setString("adt_name", ds.getString("adt_name").substring(x).trim());
            }
            setUpTaskForm(ds.getString("adt_key"), ds.getString("adt_type"));
            jbInit();
            setInitComplete(true);

            // Only these types have a parameter tree; the comparison ignores case.
            if(ds.getString("adt_type").equalsIgnoreCase("JAVA") || ds.getString("adt_type").equalsIgnoreCase("Web Service") || ds.getString("adt_type").equalsIgnoreCase("UTILITY") || ds.getString("adt_type").equalsIgnoreCase("XLAPI") || ds.getString("adt_type").equalsIgnoreCase("PROC_DEFINITION") || ds.getString("adt_type").equalsIgnoreCase("REMOTE"))
                loadParameterTree();

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Introspects the fixed API with a temporary client instead of ADP_xx, so ADP_xx keeps
     * whatever value it had. That value decides ADJ_STATIC and the interface or abstract checks
     * later.
     */
    private void introspect()
        throws Exception
    {
        tcDataSet oDs = new tcDataSet();
        oDs.setQuery(getDatabase(), "SELECT * FROM act WHERE 1=2");
        oDs.executeQuery();
        tcADPClient tmpObj = new tcADPClient(oDs, "", new byte[]{
            0
        });
        String tmpJarAPi = cmbJarFile.getTextValue();
        String tmpRlo = getRloKey(tmpJarAPi);
        String tmpJar = getJarFile(tmpJarAPi);
        if(!tmpObj.introspect(tmpRlo, tmpJar, (String)cmbAppApi.getSelectedItem(), true))
        {
            if(tmpObj.getErrorMessage().indexOf("Cannot") > -1)
                new tcErrorDialog(getFrame(), tmpObj.getErrorMessage());
            else
                new tcErrorDialog(getFrame(), "Server Could Not Load Class");
            ConList.removeAll();
            MethList.removeAll();
            return;
        }
        setWaitCursor(true);
        String tmpMeths[] = tmpObj.getMethods();
        javaMethNamesOnly = tmpObj.getMethodNames();
        iosMethRetVals = new String[tmpMeths.length];
        for(int x = 0; x < tmpMeths.length; x++)
        {
            String tmpMeth = tmpMeths[x].substring(0, tmpMeths[x].indexOf("  "));
            iohMethParameters.put(Integer.toString(x), tmpObj.getMethodParameters(tmpMeth));
            iosMethRetVals[x] = tmpObj.getMethodReturnType(tmpMeth);
        }

        setWaitCursor(false);
        ConList.removeAll();
        // Constructors are shown only when the type is neither 1 nor 3, and then only the single
        // saved isConstructor entry, preselected.
        if(INSTANCE_TYPE != 3 && INSTANCE_TYPE != 1)
        {
            String constructor[] = {
                isConstructor
            };
            ConList.setListData(constructor);
            ConList.setSelectedIndex(0);
        }
        MethList.removeAll();
        MethList.setListData(tmpMeths);
    }

    /**
     * Rebuilds the tree from tblATP's current dataset, with the adp_type of the loaded task as
     * data source. If ioMethodName was never set, trim throws, the exception is printed and the
     * tree stays cleared.
     */
    private void loadParameterTree()
    {
        try
        {
            int i = 0;
            ioTree.getTree().removeAllItems();
            tcDataSet atpDs = tblATP.getTableDataSet();
            ioTree.setRoot("Parameter data mapping for " + ioMethodName.trim() + " method");
            ioTree.setDataSrc(getDataSet().getString("adp_type"));
            ioTree.constructParamTree(atpDs);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the saved detail row for the task type, with taskKey concatenated into the SQL, and
     * locks the fields that cannot change after creation. Java-style tasks read adj, web services
     * adu, stored procedures ads via setUpStoredProc, and the integration types aoa.
     */
    private void setUpTaskForm(String taskKey, String taskType)
        throws Exception
    {
        if(taskType.equals("JAVA") || taskType.equals("UTILITY") || taskType.equals("REMOTE") || taskType.equals("XLAPI"))
        {
            tcDataSet ds = new tcDataSet();
            ds.setQuery(getDatabase(), "SELECT ADJ_JAR_FILE,ADJ_METHOD,ADJ_INST_NAME,ADJ_PERSIST,ADJ_API_NAME,ADJ_CONSTRUCTOR,ADJ_METHOD_DISPLAY,RLO_KEY FROM adj WHERE adt_key=" + taskKey);
            ds.executeQuery();
            // Only JAVA and REMOTE rows carry an rlo key. Their jar combo text is rebuilt in the
            // "tag:jar" display form that getRloKey and getJarFile expect.
            if(taskType.equals("JAVA") || taskType.equals("REMOTE"))
            {
                tcDataSet rloDs = new tcDataSet();
                rloDs.setQuery(getDatabase(), "SELECT RLO_TAG FROM rlo WHERE RLO_KEY=" + ds.getSqlText("rlo_key") + "");
                rloDs.executeQuery();
                cmbJarFile.setTextValue(rloDs.getString("rlo_tag") + ":" + ds.getString("ADJ_JAR_FILE"));
            }
            cmbJarFile.setEnabled(false);
            cmbAppApi.setTextValue(ds.getString("ADJ_API_NAME"));
            cmbAppApi.setEnabled(false);
            cbObj.setTextValue(ds.getString("ADJ_PERSIST"));
            isInstanceName = ds.getString("ADJ_INST_NAME");
            MethList.setEnabled(true);
            MethList.removeAllItems();
            ConList.setEnabled(true);
            ConList.removeAllItems();
            MethList.addItem(ds.getString("ADJ_METHOD_DISPLAY"));
            MethList.setSelectedIndex(0);
            ConList.addItem(ds.getString("ADJ_CONSTRUCTOR"));
            ConList.setSelectedIndex(0);
            ioMethodName = ds.getString("ADJ_METHOD");
            // Return-value instances, saved with the name "Persist_Ret_Val", hide the persistence
            // controls.
            if(ds.getString("ADJ_INST_NAME").equals("Persist_Ret_Val"))
            {
                dfsInstance.setVisible(false);
                cbObj.setVisible(false);
            }
        } else
        if(taskType.equals("HANDLE_ERROR"))
            ;
        else
        if(taskType.equals("UTILITY") || taskType.equals("XLAPI"))
        {
            tcDataSet ds = new tcDataSet();
            ds.setQuery(getDatabase(), "SELECT ADJ_METHOD,ADJ_API_NAME,ADJ_METHOD_DISPLAY FROM adj WHERE adt_key=" + taskKey);
            ds.executeQuery();
            cmbAppApi.setTextValue(ds.getString("ADJ_API_NAME"));
            cmbAppApi.setEnabled(false);
            MethList.setEnabled(true);
            MethList.removeAllItems();
            MethList.addItem(ds.getString("ADJ_METHOD_DISPLAY"));
            MethList.setSelectedIndex(0);
            ioMethodName = ds.getString("ADJ_METHOD");
        } else
        if(taskType.equals("Web Service"))
        {
            tcDataSet ds = new tcDataSet();
            ds.setQuery(getDatabase(), "SELECT RGS_KEY, ADU_REGISTRY_NAME, ADU_SERVICE_PROVIDER, ADU_SERVICE, ADU_METHOD,ADU_METHOD_DESC FROM adu WHERE adt_key=" + taskKey);
            ds.executeQuery();
            cmbRegistry.setTextValue(ds.getString("ADU_REGISTRY_NAME"));
            cmbRegistry.setEnabled(false);
            cmbBusiness.setTextValue(ds.getString("ADU_SERVICE_PROVIDER"));
            cmbBusiness.setEnabled(false);
            cmbService.setEnabled(false);
            cmbService.setTextValue(ds.getString("ADU_SERVICE"));
            cmbMethod.setEnabled(false);
            cmbMethod.setTextValue(ds.getString("ADU_METHOD"));
            txtMethodDesc.setTextValue(ds.getString("ADU_METHOD_DESC"));
            ioMethodName = ds.getString("ADU_METHOD");
        } else
        if(taskType.equals("PROC_DEFINITION"))
            setUpStoredProc(taskKey);
        else
        if(taskType.equalsIgnoreCase("MQ Series") || taskType.equalsIgnoreCase("Tibco") || taskType.equalsIgnoreCase("RMI") || taskType.equalsIgnoreCase("JDBC") || taskType.equalsIgnoreCase("Socket") || taskType.equalsIgnoreCase("JMS"))
        {
            tcDataSet ds = new tcDataSet();
            ds.setQuery(getDatabase(), "SELECT AOA_FILE, AOA_FILE_NAME FROM aoa WHERE adt_key=" + taskKey);
            ds.executeQuery();
            txtOA.setTextValue(ds.getString("aoa_file"));
            dfsOAFileName.setTextValue(ds.getString("aoa_file_name"));
        }
    }

    /**
     * Rebuilds the database, schema and procedure selection from the saved ads row, reconnecting
     * to that server to list its schemas and procedures. It records the ads snapshot in ivADS so a
     * later save can tell whether the selection changed. Any connection or SQL failure stops here,
     * sets the status label and stores the error text for the notes dialog.
     */
    private void setUpStoredProc(String taskKey)
        throws Exception
    {
        moSP = new tcAdpSP(getDatabase());
        ioDatabases = moSP.getDatabases();
        cmbDatabase.addItem("<Select Database>");
        for(int i = 0; i < ioDatabases.getRowCount(); i++)
        {
            ioDatabases.goToRow(i);
            cmbDatabase.addItem(ioDatabases.getString("svr_name").trim());
        }

        com.selmedor.xl.dataobj.tcDataSet ioDs = new tcDataSet();
        ioDs.setQuery(getDatabase(), "SELECT svr.svr_name, svr.svr_key, ads.ads_key, ads.ads_schema, ads.ads_proc_name, ads.ads_note, ads.ads_rowver from svr svr, ads ads where svr.svr_key = ads.svr_key and ads.adt_key = " + taskKey);
        ioDs.executeQuery();
        String sDatabase = ioDs.getString("svr_name").trim();
        cmbDatabase.setSelectedItem(sDatabase);
        cmbDatabase.setEnabled(true);
        // If the combo still shows the placeholder after the saved server is selected, nothing
        // more loads and ivADS stays empty. The next save then creates a new ads row and rebuilds
        // the atp rows.
        if(cmbDatabase.getTextValue().equals("<Select Database>"))
            return;
        String sSchema = ioDs.getString("ads_schema").trim();
        String sProcedure = ioDs.getString("ads_proc_name").trim();
        ioMethodName = sProcedure;
        ivADS.addElement(ioDs.getString("ads_key"));
        ivADS.addElement(sDatabase);
        ivADS.addElement(sSchema);
        ivADS.addElement(sProcedure);
        ivADS.addElement(ioDs.getByteArray("ads_rowver"));
        moSP.setDatabase(cmbDatabase.getTextValue());
        try
        {
            moSP.connect();
        }
        catch(SQLException e)
        {
            lbConnectionStatus.setText("Connection Failed. See notes.");
            displaySqlError(moSP.getDataBaseName(), e);
            return;
        }
        catch(Exception e)
        {
            lbConnectionStatus.setText("Connection Failed. See notes.");
            displayError(e);
            return;
        }
        lbConnectionStatus.setText("Connection Established");
        ioDataBaseType = moSP.getDataBaseType();
        // A successful connect clears any earlier error note and its flag.
        getFormHolder().setNoteExists(false);
        isNotesMsg = null;
        enableNotes(0);
        com.selmedor.xl.dataaccess.tcDataSet ioSchemas = null;
        try
        {
            ioSchemas = moSP.getSchemas();
        }
        catch(SQLException e)
        {
            lbConnectionStatus.setText("Database error. See notes.");
            displaySqlError(moSP.getDataBaseName(), e);
            return;
        }
        for(int i = 0; i < ioSchemas.getRowCount(); i++)
        {
            ioSchemas.goToRow(i);
            cmbSchema.addItem(ioSchemas.getString("TABLE_SCHEM").trim());
        }

        cmbSchema.setSelectedItem(sSchema);
        cmbSchema.setEnabled(true);
        moSP.setSchema(sSchema);
        com.selmedor.xl.dataaccess.tcDataSet ioProcedures = null;
        try
        {
            ioProcedures = moSP.getProcedures();
        }
        catch(SQLException e)
        {
            lbConnectionStatus.setText("Database error. See notes");
            displaySqlError(moSP.getDataBaseName(), e);
            return;
        }
        for(int i = 0; i < ioProcedures.getRowCount(); i++)
        {
            ioProcedures.goToRow(i);
            cmbStoredProc.addItem(ioProcedures.getString("PROCEDURE_NAME"));
        }

        // The saved procedure is restored only when the schema returned at least one procedure.
        if(ioProcedures.getRowCount() > 0)
        {
            cmbStoredProc.setTextValue(sProcedure);
            moSP.setProcedureName(sProcedure);
        }
    }

    /**
     * Returns className when the class loads in this client's JVM, null otherwise.
     */
    String isQualifiedName(String className)
    {
        try
        {
            // Class.forName also initialises the class, running its static initialisers. Errors
            // other than ClassNotFoundException, such as linkage errors, are not caught here.
            Class.forName(className);
            return className;
        }
        catch(ClassNotFoundException e)
        {
            return null;
        }
    }

    /**
     * Writes one atp row per value for the current task. Sequences start at 1 (for {"int",
     * "String"}: 1 and 2), except an "IT Resource" value, which gets its 0-based position. Each
     * call restarts numbering, so constructor and method parameters are told apart by
     * atp_java_method_type.
     */
    private void addTaskParameters(String[] values, String direction, String methodType)
        throws Exception
    {
        tcDataSet ds = new tcDataSet();
        ds.setQuery(getDatabase(), "SELECT * FROM act WHERE 1=2");
        ds.executeQuery();
        String tmpAdtKey = getDataSet().getString("ADT_KEY");
        tcATPClient com = new tcATPClient(ds, "", tmpAdtKey, new byte[]{
            0
        });
        for(int i = 0; i < values.length; i++)
        {
            // The first empty value ends the loop; rows saved before it remain.
            if(values[i].equals("") || values[i] == null)
                return;
            com.setString("atp_type", values[i]);
            if(values[i].equals("IT Resource"))
                com.setInt("atp_sequence", i);
            else
                com.setInt("atp_sequence", i + 1);
            com.setString("atp_in_out_flag", direction);
            com.setString("atp_image", "parameter.gif");
            // An empty method type, as the remote "IT Resource" entry passes, is still non-null,
            // so atp_java_method_type is written as "".
            if(methodType != null)
            {
                if(methodType.equalsIgnoreCase("method"))
                    com.setString("atp_image", "parameter.gif");
                else
                    com.setString("atp_image", "parameter.gif");
                com.setString("atp_java_method_type", methodType);
            }
            com.save();
        }

    }

    /**
     * Returns the text after the last '.', or the input unchanged when it has no dot. The loop
     * steps s once more after finding the dot, hence s + 2. For "java.lang.String" (length 16): s
     * runs from 15 down to 9, finds the dot at 9 and ends at 8, so substring(10) gives "String".
     */
    private String parseJavaParameter(String param)
    {
        String tmpParam = param;
        String chunk = null;
        String tmpChunk = null;
        boolean done = false;
        int s = param.length() - 1;
        if(param.indexOf(".") == -1)
            return param;
        for(; !done; s--)
        {
            if(tmpParam.charAt(s) == '.')
                done = true;
        }

        tmpParam = tmpParam.substring(s + 2, param.length());
        return tmpParam;
    }

    /**
     * Registry, business and service must be chosen when adding; edit mode skips these checks
     * because the fields are locked.
     */
    private boolean validateWebService()
    {
        if(!iobOnEdit)
        {
            if(cmbRegistry.getTextValue() == null || cmbRegistry.getTextValue().equals(""))
            {
                new tcErrorDialog(getFrame(), "Registry Field must be populated before save.");
                return false;
            }
            if(cmbBusiness.getTextValue() == null || cmbBusiness.getTextValue().equals(""))
            {
                new tcErrorDialog(getFrame(), "Business Field must be populated before save.");
                return false;
            }
            if(cmbService.getTextValue() == null || cmbService.getTextValue().equals(""))
            {
                new tcErrorDialog(getFrame(), "Service Field must be populated before save.");
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the Java-style task before save. A non-empty instance name must be English and
     * contain no spaces, and both an API and a method are required. On add with a new object, the
     * checks also reject interfaces, abstract classes and a missing constructor for non-static
     * methods. Typing a name without ticking the box ticks it and accepts.
     */
    private boolean validateJavaUtilTask()
    {
        if(!dfsInstance.getTextValue().equals("") && !tcValidateString.validateEnglishString(dfsInstance.getTextValue()))
        {
            new tcErrorDialog(getFrame(), "Only English characters are allowed for the instance name");
            return false;
        }
        if(!dfsInstance.getTextValue().equals("") && dfsInstance.getTextValue().indexOf(" ") > -1)
        {
            new tcErrorDialog(getFrame(), "Remove all spaces from the instance name");
            return false;
        }
        if(cmbAppApi.getTextValue() == null)
        {
            new tcErrorDialog(getFrame(), "Application API field must be populated.");
            return false;
        } else
        if(cmbAppApi.getTextValue().equals(""))
        {
            new tcErrorDialog(getFrame(), "Application API field must be populated.");
            return false;
        } else
        if(MethList.isSelectionEmpty())
        {
            new tcErrorDialog(getFrame(), "Select a method from the method list.");
            return false;
        } else
        if(!iobOnEdit && INSTANCE_TYPE != 3 && INSTANCE_TYPE != 1)
        {
            if(cbObj.isSelected() && dfsInstance.getTextValue().equals(""))
            {
                new tcErrorDialog(getFrame(), "Enter an instance name in the field next to the check box.");
                return false;
            }
            if(ADP_xx != null && Modifier.isInterface(ADP_xx.getClassModifierType()))
            {
                new tcErrorDialog(getFrame(), "This is an interface cannot save this task.");
                return false;
            }
            if(ADP_xx != null && Modifier.isAbstract(ADP_xx.getClassModifierType()))
            {
                new tcErrorDialog(getFrame(), "Class is absrtact cannot save this task.");
                return false;
            }
            // The method's modifiers are looked up by its MethList index, which matches the
            // introspection order. A static method needs no constructor, and the constructor is
            // demanded only for INSTANCE_TYPE 0.
            if(ConList.isSelectionEmpty() && !Modifier.isStatic(ADP_xx.getMethodModifierType(MethList.getSelectedIndex())) && INSTANCE_TYPE == 0)
            {
                new tcErrorDialog(getFrame(), "Select a constructor from the constructor list.");
                return false;
            }
            if(!cbObj.isSelected() && !dfsInstance.getTextValue().trim().equals(""))
            {
                cbObj.select();
                return true;
            }
        } else
        if(iobOnEdit)
            try
            {
                // In edit mode the current entries are compared with the stored adj row. With a
                // name typed and the box unticked, the box is ticked when the row has no parent
                // and no name and its persist flag is not "1", and also when it has a name, no
                // parent and persist "1". It is accepted unchanged when the row has both a parent
                // and a name and its persist flag is not "1". A failed lookup is printed and the
                // task is accepted.
                if(cbObj.isSelected() && dfsInstance.getTextValue().trim().equals(""))
                {
                    new tcErrorDialog(getFrame(), "Instance name required");
                    return false;
                }
                tcDataSet ds = new tcDataSet();
                ds.setQuery(getDatabase(), "SELECT adj_inst_name,adj_parent_key,adj_persist FROM adj WHERE adt_key=" + dfsTaskKey.getTextValue());
                ds.executeQuery();
                if(!dfsInstance.getTextValue().trim().equals("") && !cbObj.isSelected() && ds.getString("adj_parent_key").trim().equals("") && ds.getString("adj_inst_name").trim().equals("") && !ds.getString("adj_persist").trim().equals("1"))
                {
                    cbObj.select();
                    return true;
                }
                if(!dfsInstance.getTextValue().trim().equals("") && !cbObj.isSelected() && !ds.getString("adj_parent_key").trim().equals("") && !ds.getString("adj_inst_name").trim().equals("") && !ds.getString("adj_persist").trim().equals("1"))
                    return true;
                if(!dfsInstance.getTextValue().trim().equals("") && !cbObj.isSelected() && !ds.getString("adj_inst_name").trim().equals("") && ds.getString("adj_parent_key").trim().equals("") && ds.getString("adj_persist").trim().equals("1"))
                {
                    cbObj.select();
                    return true;
                }
                return true;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return true;
            }
        return true;
    }

    private boolean validateOA()
    {
        if(dfsOAFileName.getTextValue().equals(""))
        {
            new tcErrorDialog(getFrame(), "Property File Field must be populated before save.");
            return false;
        }
        return true;
    }

    /**
     * Runs in order: fills a blank handle-error name from the chosen code, accepts handle-error
     * tasks outright, requires a name, and requires a unique name on add. It then requires ASCII
     * constructor and method text and applies the type check. In the switch, only 0 and 8 run
     * validateJavaUtilTask; 12 and 13 fall to the default and pass.
     */
    private boolean validations()
    {
        if((dfsTaskName.getValue() == null || dfsTaskName.getValue().trim().equals("")) && (dfsErrorCodes.getTextValue() != null && !dfsErrorCodes.getTextValue().trim().equals("")))
            dfsTaskName.setValue("Handle Error." + dfsErrorCodes.getTextValue());
        if(dfsTaskType.getText().equals("HANDLE_ERROR"))
            return true;
        if(dfsTaskName.getTextValue().equals(""))
        {
            new tcErrorDialog(getFrame(), "Field 'Task Name' must be populated before saving.");
            return false;
        }
        if(!isUniqueTaskName(dfsTaskName.getTextValue()) && !iobOnEdit)
        {
            new tcErrorDialog(getFrame(), "Task name conflict. Please rename.");
            return false;
        }
        if(!tcValidateString.validateASCIIString(ConList.getTextValue()))
        {
            new tcErrorDialog(getFrame(), "Constructor can have only English characters. ");
            return false;
        }
        if(!tcValidateString.validateASCIIString(MethList.getTextValue()))
        {
            new tcErrorDialog(getFrame(), "Methods can have only English characters. ");
            return false;
        }
        switch(SELECTION)
        {
        case 0:
        case 8:
            return validateJavaUtilTask();

        case 1:
            return validateWebService();

        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            return validateOA();

        case 10:
            return validateStoredProc();

        case 9:
        case 11:
        default:
            return true;
        }
    }

    /**
     * Places a new task right after isPreviousTask among its siblings. Its sequence is the
     * previous task's adt_sequence plus 1, or 0 when there is no previous task (or no such row
     * under a parent). Every sibling in the same adp at or above that sequence, except one with
     * the same name, is then shifted up by one and saved. For example, with siblings at 0, 1 and 2
     * and the previous task at 1, the new task gets 2 and the old 2 becomes 3. OnSave calls this
     * before the base save, so the new row is not yet in adt.
     */
    private void setTaskSequence()
    {
        try
        {
            int i = 0;
            tcDataSet max_seq = new tcDataSet();
            tcDataSet tmpDs = new tcDataSet();
            tmpDs.setQuery(getDatabase(), "SELECT * FROM act WHERE 1=2");
            tmpDs.executeQuery();
            String tmpString = dfsTaskName.getTextValue();
            if(!dfsPARENT_KEY.getTextValue().equals("") && dfsPARENT_KEY.getTextValue() != null)
            {
                max_seq.setQuery(getDatabase(), "SELECT adt_name,adt_sequence FROM adt WHERE adt_parent_key=" + dfsPARENT_KEY.getTextValue() + " and adt_key=" + isPreviousTask + "");
                max_seq.executeQuery();
                if(max_seq.getRowCount() == 0)
                    i = 0;
                else
                    i = max_seq.getInt("adt_sequence") + 1;
                dfsSeq.setTextValue(Integer.toString(i));
                // tmpString first holds the task name and is then replaced by the sibling query.
                // Only a non-blank name adds the name filter, with single quotes doubled for the
                // SQL literal.
                if(tmpString.trim().equalsIgnoreCase("") || tmpString.length() == 0 || tmpString == null)
                    tmpString = "SELECT adt_key,adt_name,adt_sequence, adt_rowver FROM adt WHERE adt_sequence >= " + dfsSeq.getTextValue() + " and adt_parent_key=" + dfsPARENT_KEY.getTextValue() + " and " + "adp_key=" + dfsADP_KEY.getTextValue() + " ORDER BY adt_sequence";
                else
                    tmpString = "SELECT adt_key,adt_name,adt_sequence, adt_rowver FROM adt WHERE adt_sequence >= " + dfsSeq.getTextValue() + " AND " + "adt_name!='" + dfsTaskName.getTextValue().replace("'", "''") + "' and adt_parent_key=" + dfsPARENT_KEY.getTextValue() + " and " + "adp_key=" + dfsADP_KEY.getTextValue() + " ORDER BY adt_sequence";
            } else
            {
                // Without a parent, tasks are top-level, matched by adt_parent_key IS NULL; with
                // no previous task the new one takes sequence 0 and every top-level task shifts
                // up.
                if(isPreviousTask == null)
                {
                    dfsSeq.setTextValue(Integer.toString(0));
                } else
                {
                    max_seq.setQuery(getDatabase(), "SELECT adt_name, adt_sequence FROM adt WHERE adt_parent_key IS NULL and adt_key=" + isPreviousTask);
                    max_seq.executeQuery();
                    i = max_seq.getInt("adt_sequence") + 1;
                    dfsSeq.setTextValue(Integer.toString(i));
                }
                if(tmpString.trim().equalsIgnoreCase("") || tmpString.length() == 0 || tmpString == null)
                    tmpString = "SELECT adt_key,adt_name,adt_sequence, adt_rowver FROM adt WHERE adt_sequence >= " + dfsSeq.getTextValue() + " and adt_parent_key IS NULL AND " + "adp_key=" + dfsADP_KEY.getTextValue() + " ORDER BY adt_sequence";
                else
                    tmpString = "SELECT adt_key,adt_name,adt_sequence, adt_rowver FROM adt WHERE adt_sequence >= " + dfsSeq.getTextValue() + " AND " + "adt_name!='" + dfsTaskName.getTextValue().replace("'", "''") + "' and adt_parent_key IS NULL AND " + "adp_key=" + dfsADP_KEY.getTextValue() + " ORDER BY adt_sequence";
            }
            tcDataSet taskDs = new tcDataSet();
            taskDs.setQuery(getDatabase(), tmpString);
            taskDs.executeQuery();
            for(int z = 0; z < taskDs.getRowCount(); z++)
            {
                taskDs.goToRow(z);
                tcADTClient com = new tcADTClient(tmpDs, taskDs.getString("adt_key"), dfsADP_KEY.getTextValue(), taskDs.getByteArray("adt_rowver"));
                com.setInt("adt_sequence", taskDs.getInt("adt_sequence") + 1);
                com.save();
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles a database choice. The placeholder or blank clears both child combos. Otherwise it
     * connects through moSP and, on success, lists the server's schemas after a "<Select Schema>"
     * placeholder. Any connection or SQL failure empties the child combos, sets the status label
     * and stores the error text for the notes dialog.
     */
    private void OnDataBaseSelection()
    {
        String sSchemaName = null;
        String sServer = null;
        Object ioSchemaRs = null;
        try
        {
            sServer = cmbDatabase.getTextValue().trim();
            if(sServer.equals("<Select Database>") || sServer.equals(""))
            {
                cmbSchema.removeAllItems();
                cmbStoredProc.removeAllItems();
                return;
            }
            moSP.setDatabase(sServer);

            try
            {
                moSP.connect();
            }
            catch(SQLException e)
            {
                new tcErrorDialog(getFrame(), "Could not connect to Database " + sServer);
                cmbSchema.removeAllItems();
                cmbStoredProc.removeAllItems();
                lbConnectionStatus.setText("Connection Failed. See notes.");
                displaySqlError(moSP.getDataBaseName(), e);
                return;
            }
            catch(Exception e)
            {
                cmbSchema.removeAllItems();
                cmbStoredProc.removeAllItems();
                lbConnectionStatus.setText("Connection Failed. See notes.");
                displayError(e);
                return;
            }
            lbConnectionStatus.setText("Connection Established");
            getFormHolder().setNoteExists(false);
            isNotesMsg = null;
            enableNotes(0);
            ioDataBaseType = moSP.getDataBaseType();
            com.selmedor.xl.dataaccess.tcDataSet ioSchemas = null;
            try
            {
                ioSchemas = moSP.getSchemas();
            }
            catch(SQLException e)
            {
                lbConnectionStatus.setText("Database Error. See notes");
                cmbSchema.removeAllItems();
                cmbStoredProc.removeAllItems();
                displaySqlError(moSP.getDataBaseName(), e);
                return;
            }
            cmbSchema.removeAllItems();
            cmbSchema.addItem("<Select Schema>");
            for(int i = 0; i < ioSchemas.getRowCount(); i++)
            {
                ioSchemas.goToRow(i);
                cmbSchema.addItem(ioSchemas.getString("TABLE_SCHEM").trim());
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Turns notes on and stores a message such as "**** SQL Exception: DB1 ****" followed by lines
     * for SQLState, Message and Vendor Error Code. An empty database name keeps the generic
     * header. dfsSPText is unbound from its column before the message is stored.
     */
    private void displaySqlError(String database, SQLException e)
    {
        try
        {
            enableNotes(1);
            getFormHolder().setNoteExists(true);
            dfsSPText.setColumnName(null);
            String msg = "**** SQL Exception ****\n\n";
            if(database.equals(""))
                msg = msg;
            else
                msg = "**** SQL Exception: " + database + " ****\n\n";
            msg = msg + "SQLState: " + e.getSQLState() + "\n";
            msg = msg + "Message: " + e.getMessage() + "\n";
            msg = msg + "Vendor Error Code: " + e.getErrorCode() + "\n";
            isNotesMsg = msg;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same notes handling as displaySqlError for non-SQL failures, recording the exception's class
     * name and message.
     */
    private void displayError(Exception e)
    {
        try
        {
            enableNotes(1);
            getFormHolder().setNoteExists(true);
            dfsSPText.setColumnName(null);
            String msg = "**** Exception ****\n\n";
            msg = msg + "Exception Type: " + e.getClass().getName() + "\n";
            msg = msg + "Message: " + e.getMessage() + "\n";
            isNotesMsg = msg;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Handles a schema choice. A null, blank or placeholder schema clears the procedure list.
     * Otherwise the list is rebuilt as "<Select Procedure>" followed by the schema's procedure
     * names, trimmed. A SQL failure leaves only the placeholder and records the error for the
     * notes dialog.
     */
    private void OnSchemaSelection()
    {
        String sServer = null;
        String sSchemaName = null;
        Object ioProcedureRs = null;
        try
        {
            String sSchema = cmbSchema.getTextValue();
            if(sSchema == null)
                sSchemaName = "";
            else
                sSchemaName = sSchema.trim();
            if(sSchemaName.equals("<Select Schema>") || sSchemaName.equals(""))
            {
                cmbStoredProc.removeAllItems();
                return;
            }
            if(cmbStoredProc.getItemCount() > 0)
                cmbStoredProc.removeAllItems();
            cmbStoredProc.addItem("<Select Procedure>");
            if(sSchemaName.equals(""))
                return;
            com.selmedor.xl.dataaccess.tcDataSet ioProcedures = null;
            moSP.setSchema(sSchemaName);
            try
            {
                ioProcedures = moSP.getProcedures();
            }
            catch(SQLException e)
            {
                lbConnectionStatus.setText("Database Error. See notes");
                displaySqlError(moSP.getDataBaseName(), e);
                return;
            }
            for(int i = 0; i < ioProcedures.getRowCount(); i++)
            {
                ioProcedures.goToRow(i);
                String tmp = ioProcedures.getString("PROCEDURE_NAME").trim();
                cmbStoredProc.addItem(ioProcedures.getString("PROCEDURE_NAME").trim());
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Save sequence: validate; on add, shift sibling sequences; let the base form write the adt
     * row; copy the new adt_key into dfsTaskKey; then save the type's detail rows. A failure after
     * the base save leaves the adt row written. Because iobOnEdit becomes true even then, later
     * saves take the edit paths.
     */
    public void OnSave()
    {
        if(!validations())
            return;
        if(!iobOnEdit)
            setTaskSequence();
        super.OnSave();
        try
        {
            if(!iobOnEdit)
                dfsTaskKey.setTextValue(getDataSet().getString("adt_key"));
            switch(SELECTION)
            {
            case 0:
            case 8:
            case 12:
            case 13:
                saveJavaTask(iobOnEdit, getDataSet());
                break;

            case 10:
                saveStoredProcTask(iobOnEdit, getDataSet());
                break;

            case 9:
            case 11:
            default:
                break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        iobOnEdit = true;
    }

    /**
     * On add, writes the adj row from the current selections, then the parameter rows: a remote
     * "IT Resource" entry, constructor inputs when a new object is built, the method's return type
     * as output, and its inputs. It then rebuilds the tree and locks the selections. On edit, only
     * the persist flag and instance name are updated.
     */
    private void saveJavaTask(boolean edit, tcDataSet ds)
        throws Exception
    {
        if(!edit)
        {
            String tmpRloKey = null;
            String tmpJar = null;
            // Only plain Java (0) and remote (12) tasks use a jar; the other kinds save a null rlo
            // key and jar file.
            if(SELECTION == 0 || SELECTION == 12)
            {
                tmpRloKey = getRloKey(cmbJarFile.getTextValue());
                tmpJar = getJarFile(cmbJarFile.getTextValue());
            }
            int indx = MethList.getSelectedIndex();
            tcADJClient com = new tcADJClient(ds, "", dfsTaskKey.getTextValue(), new byte[] {
                0
            });
            com.setString("adj_api_name", (String)cmbAppApi.getSelectedItem());
            com.setString("adj_method", javaMethNamesOnly[indx]);
            com.setString("rlo_key", tmpRloKey);
            com.setString("adj_persist", cbObj.getTextValue());
            com.setString("adj_inst_name", dfsInstance.getTextValue());
            com.setString("ADJ_CONSTRUCTOR", ConList.getTextValue());
            com.setString("ADJ_METHOD_DISPLAY", MethList.getTextValue());
            com.setString("ADJ_JAR_FILE", tmpJar);
            // ADJ_STATIC is "1" only when ADP_xx exists and reports the selected method as static;
            // otherwise it is "0".
            if(ADP_xx != null && Modifier.isStatic(ADP_xx.getMethodModifierType(MethList.getSelectedIndex())))
                com.setString("ADJ_STATIC", "1");
            else
                com.setString("ADJ_STATIC", "0");
            // Existing instances and return values link to the adj row that produced them through
            // adj_parent_key.
            if(INSTANCE_TYPE == 1 || INSTANCE_TYPE == 3)
                com.setString("adj_parent_key", isAdjKey);
            tcDataObjectHandler.save(this, com);
            // Remote tasks get an "IT Resource" input saved with sequence 0 ahead of the other
            // parameters.
            if(SELECTION == 12)
                addTaskParameters(new String[] {
                    "IT Resource"
                }, "Input", "");
            // Constructor parameters are recorded only when the task builds its own object. Types
            // mentioning String, Vector or Date are shortened to their simple name, such as
            // "java.util.Date" to "Date"; the cached arrays are changed in place.
            if(INSTANCE_TYPE != 1 && INSTANCE_TYPE != 3)
            {
                String constructorParams[] = (String[])iohConParameters.get(Integer.toString(ConList.getSelectedIndex()));
                if(constructorParams != null)
                {
                    for(int u = 0; u < constructorParams.length; u++)
                        if(constructorParams[u].indexOf("String") > -1 || constructorParams[u].indexOf("Vector") > -1 || constructorParams[u].indexOf("Date") > -1)
                            constructorParams[u] = parseJavaParameter(constructorParams[u]);

                    if(constructorParams.length > 0)
                        addTaskParameters(constructorParams, "Input", "constructor");
                }
            }
            // Only exact "java.lang.String" and "java.util.Vector" return types are shortened;
            // others are stored fully qualified.
            String tmp_return = iosMethRetVals[MethList.getSelectedIndex()];
            if(tmp_return.equals("java.lang.String") || tmp_return.equals("java.util.Vector"))
                tmp_return = parseJavaParameter(tmp_return);
            addTaskParameters(new String[] {
                tmp_return
            }, "Output", "method");
            String methodParams[] = (String[])iohMethParameters.get(Integer.toString(MethList.getSelectedIndex()));
            for(int u = 0; u < methodParams.length; u++)
                if(methodParams[u].indexOf("String") > -1 || methodParams[u].indexOf("Vector") > -1)
                    methodParams[u] = parseJavaParameter(methodParams[u]);

            if(methodParams.length > 0)
                addTaskParameters(methodParams, "Input", "method");
            // Re-queries the top-level atp rows just written so the tree shows them immediately.
            tblATP.setQueryString(("SELECT atp_key, adt_key, atp_parent_key, " + "atp_type, atp_sequence, atp_in_out_flag, atp_java_method_type, " + "atp_image  FROM atp WHERE atp_parent_key is null ORDER BY " + "atp_java_method_type, atp_sequence"));
            tblATP.getTableDataSet().refresh();
            tblATP.setDataSet(tblATP.getDataSet());
            tcDataSet p = tblATP.getTableDataSet();
            ioTree.setRoot("Parameter Data Mapping");
            ioTree.setDataSrc(getDataSet().getString("adp_type"));
            ioTree.constructParamTree(p);
            cmbJarFile.setEnabled(false);
            cmbAppApi.setEnabled(false);
            MethList.setEnabled(false);
            ConList.setEnabled(false);
            dfsJarFile.setEnabled(false);
        } else
        if(edit)
        {
            tcDataSet updateInst = new tcDataSet();
            updateInst.setQuery(getDatabase(), "SELECT adj_key, adt_key,adj_rowver,adj_inst_name,adj_persist FROM adj WHERE adt_key=" + ds.getSqlText("adt_key"));
            updateInst.executeQuery();
            updateInst.setString("adj_persist", cbObj.getTextValue());
            updateInst.setString("adj_inst_name", dfsInstance.getTextValue());
            tcADJClient com = new tcADJClient(updateInst, updateInst.getString("adj_key"), updateInst.getString("adt_key"), updateInst.getByteArray("adj_rowver"));
            com.setString("adj_persist", cbObj.getTextValue());
            com.setString("adj_inst_name", dfsInstance.getTextValue());
            tcDataObjectHandler.save(this, com);
        }
    }

    /**
     * Creates the ads row, or updates it in edit mode when ivADS holds a snapshot, linking the
     * task to the chosen server, schema and procedure. On the first save, or when any of the three
     * changed, it deletes the task's atp rows, confirms none remain, and writes one atp row per
     * procedure parameter. InOut parameters also get input and output child rows.
     */
    private void saveStoredProcTask(boolean onEdit, tcDataSet ds)
        throws Exception
    {
        dfsTaskType.setTextValue("PROC_DEFINITION");
        String sDatabase = cmbDatabase.getTextValue();
        if(sDatabase == null)
            sDatabase = "";
        String sSchema = cmbSchema.getTextValue();
        if(sSchema == null)
            sSchema = "";
        String sProcedure = cmbStoredProc.getTextValue();
        if(sProcedure == null)
            sProcedure = "";
        tcADSClient ADS = null;
        if(onEdit && ivADS.size() > 0)
        {
            String sAdsKey = (String)ivADS.elementAt(0);
            String sAdsProcedure = (String)ivADS.elementAt(3);
            byte bRowver[] = (byte[])ivADS.elementAt(4);
            ADS = new tcADSClient(ds, sAdsKey, dfsTaskKey.getTextValue(), bRowver);
        } else
        {
            ADS = new tcADSClient(ds, "", dfsTaskKey.getTextValue(), new byte[] {
                0
            });
        }
        int iIndex = cmbDatabase.getSelectedIndex();
        // The combo's index 0 is the placeholder, so selected index 3 maps to ioDatabases row 2.
        ioDatabases.goToRow(iIndex - 1);
        ADS.setString("adt_key", dfsTaskKey.getTextValue());
        ADS.setString("svr_key", ioDatabases.getString("svr_key"));
        ADS.setString("ads_schema", cmbSchema.getTextValue());
        ADS.setString("ads_proc_name", cmbStoredProc.getTextValue());
        ADS.setInt("ads_database_type", ioDataBaseType);
        boolean saveSuccess = tcDataObjectHandler.save(this, ADS);
        if(saveSuccess)
        {
            boolean insertAta = false;
            if(ivADS.size() == 0)
            {
                ivADS.addElement(ADS.getString("ads_key"));
                ivADS.addElement(sDatabase.trim());
                ivADS.addElement(sSchema.trim());
                ivADS.addElement(sProcedure.trim());
                ivADS.addElement(ADS.getByteArray("ads_rowver"));
                insertAta = true;
            } else
            {
                String sAdsDatabase = ((String)ivADS.elementAt(1)).trim();
                String sAdsSchema = ((String)ivADS.elementAt(2)).trim();
                String sAdsProcedure = ((String)ivADS.elementAt(3)).trim();
                // Any difference in database, schema or procedure marks the atp rows for
                // rebuilding; the snapshot is then refreshed with the new key, selection and
                // rowver.
                if(!sAdsDatabase.equals(sDatabase) || !sAdsSchema.equals(sSchema) || !sAdsProcedure.equals(sProcedure))
                    insertAta = true;
                ivADS.setElementAt(ADS.getString("ads_key"), 0);
                ivADS.setElementAt(cmbDatabase.getTextValue(), 1);
                ivADS.setElementAt(cmbSchema.getTextValue(), 2);
                ivADS.setElementAt(cmbStoredProc.getTextValue(), 3);
                ivADS.setElementAt(ADS.getByteArray("ads_rowver"), 4);
            }
            // An unchanged selection keeps the existing atp rows and tree as they are.
            if(!insertAta)
                return;
            if(insertAta)
            {
                tcDataSet atpDs = new tcDataSet();
                atpDs.setQuery(getDatabase(), "select act_key from act where 1=2");
                ADT_xx = new tcADTClient(atpDs, dfsTaskKey.getTextValue(), "", new byte[] {
                    0
                });
                ADT_xx.deleteATPEntries();
                tcDataSet tmpDs = new tcDataSet();
                tmpDs.setQuery(getDatabase(), "select atp_key from atp where adt_key = " + dfsTaskKey.getTextValue());
                tmpDs.executeQuery();
                // The rebuild stops with an exception if any atp row for this task survived the
                // delete, rather than writing duplicates.
                if(tmpDs.getRowCount() > 0)
                    throw new Exception("Could not delete existing ATP entries");
            }
            if(insertAta)
            {
                tcDataSet ds_atp = new tcDataSet();
                ds_atp.setQuery(getDatabase(), "select atp_key from atp where 1=2");
                ds_atp.executeQuery();
                com.selmedor.xl.dataaccess.tcDataSet param_info = moSP.getParameterInfo();
                for(int i = 0; i < param_info.getRowCount(); i++)
                {
                    param_info.goToRow(i);
                    tcATPClient atp = new tcATPClient(ds_atp, "", dfsTaskKey.getTextValue(), new byte[] {
                        0
                    });
                    String sParamName = param_info.getString("name");
                    String paramType = param_info.getString("type");
                    int sqlType = param_info.getInt("sql_type");
                    String paramFlag = param_info.getString("flag");
                    atp.setString("atp_name", sParamName);
                    atp.setString("atp_type", paramType);
                    atp.setString("atp_in_out_flag", paramFlag);
                    atp.setInt("atp_sql_type", sqlType);
                    // Parameters are numbered from 1 in the order getParameterInfo returns them.
                    atp.setInt("atp_sequence", i + 1);
                    atp.setString("atp_image", "parameter.gif");
                    atp.save();
                    if(paramFlag.equals("InOut"))
                        saveAtpInOutChilderen(Long.parseLong(atp.getString("atp_key")), sParamName, paramType, sqlType);
                }

            }
            tblATP.setQueryString(("SELECT atp_key, adt_key, atp_parent_key, " + "atp_type, atp_sequence, atp_in_out_flag, atp_java_method_type, " + "atp_image  FROM atp WHERE atp_parent_key is null ORDER BY " + "atp_java_method_type, atp_sequence"));
            tblATP.getTableDataSet().refresh();
            tblATP.setDataSet(tblATP.getDataSet());
            tcDataSet p = tblATP.getTableDataSet();
            ioTree.setRoot("Parameter Data Mapping");
            ioTree.setDataSrc(getDataSet().getString("adp_type"));
            ioTree.constructParamTree(p);
        }
    }

    /**
     * All three combos need a real choice; a null, blank or placeholder value in any of them
     * fails.
     */
    private boolean validateStoredProc()
    {
        String sDatabase = cmbDatabase.getTextValue();
        if(sDatabase == null)
            sDatabase = "";
        String sSchema = cmbSchema.getTextValue();
        if(sSchema == null)
            sSchema = "";
        String sProcedure = cmbStoredProc.getTextValue();
        if(sProcedure == null)
            sProcedure = "";
        if(sDatabase.equals("<Select Database>") || sDatabase.equals("") || sSchema.equals("<Select Schema>") || sSchema.equals("") || sProcedure.equals("<Select Procedure>") || sProcedure.equals(""))
        {
            new tcErrorDialog(getFrame(), "Incomplete Stored Procedure selection");
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Stores an InOut parameter's two directions as children of the given atp row, one "Input" and
     * one "Output", each with sequence 1 and the parent's name, type and SQL type. Failures are
     * only printed.
     */
    private void saveAtpInOutChilderen(long parentKey, String name, String type, int sql_type)
    {
        try
        {
            tcDataSet atpDs = new tcDataSet();
            atpDs.setQuery(getDatabase(), "select atp_key from atp where 1=2");
            atpDs.executeQuery();
            tcATPClient inAtp = new tcATPClient(atpDs, "", dfsTaskKey.getTextValue(), new byte[] {
                0
            });
            inAtp.setString("atp_name", name);
            inAtp.setString("atp_type", type);
            inAtp.setString("atp_in_out_flag", "Input");
            inAtp.setLong("atp_parent_key", parentKey);
            inAtp.setInt("atp_sql_type", sql_type);
            inAtp.setInt("atp_sequence", 1);
            inAtp.setString("atp_image", "parameter.gif");
            inAtp.save();
            tcATPClient outAtp = new tcATPClient(atpDs, "", dfsTaskKey.getTextValue(), new byte[] {
                0
            });
            outAtp.setString("atp_name", name);
            outAtp.setString("atp_type", type);
            outAtp.setString("atp_in_out_flag", "Output");
            outAtp.setLong("atp_parent_key", parentKey);
            outAtp.setInt("atp_sql_type", sql_type);
            outAtp.setInt("atp_sequence", 1);
            outAtp.setString("atp_image", "parameter.gif");
            outAtp.save();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Maps a jar combo's display text back to the key before the first ':' of the matching
     * sJarFileTags entry, comparing the trimmed display part exactly. It returns "" when nothing
     * matches, including for the blank first combo entry.
     */
    private String getRloKey(String txt)
    {
        for(int i = 0; i < sJarFileTags.length; i++)
        {
            String tmp = sJarFileTags[i];
            int y = tmp.indexOf(":");
            String tmpJar = tmp.substring(y + 1, tmp.length());
            if(tmpJar.trim().equals(txt))
                return tmp.substring(0, y);
        }

        return "";
    }

    /**
     * Takes the second ':'-separated token of a "tag:file" display text. A file not ending in
     * ".jar" becomes "*.class", meaning a directory of class files: "LIB:app.jar" gives "app.jar"
     * and "CLS:classes" gives "*.class". Text without a ':' makes the second nextToken throw
     * NoSuchElementException.
     */
    private String getJarFile(String txt)
    {
        String tmpJar = "";
        if(txt.equals(""))
            return "";
        StringTokenizer st = new StringTokenizer(txt, ":");
        st.nextToken();
        tmpJar = st.nextToken().trim();
        if(!tmpJar.endsWith(".jar"))
            tmpJar = "*.class";
        return tmpJar;
    }

    /**
     * Compares names after getName's normalisation against this adp's tasks, excluding LOGIC%,
     * SETVAR_TASK and HANDLE_ERROR types, so "Load Data" conflicts with an existing "LOADDATA". A
     * failed query is printed and the name counts as unique.
     */
    private boolean isUniqueTaskName(String isTaskName)
    {
        try
        {
            String tmpFMTName = getName("", isTaskName);
            tcDataSet ds = new tcDataSet();
            ds.setQuery(getDatabase(), "select * from adt where adp_key=" + dfsADP_KEY.getTextValue() + " and adt_type not like 'LOGIC%' and adt_type" + " != 'SETVAR_TASK' and adt_type != 'HANDLE_ERROR'");
            ds.executeQuery();
            for(int i = 0; i < ds.getRowCount(); i++)
            {
                ds.goToRow(i);
                String adtName = ds.getString("adt_name").trim();
                String FMTname = getName("", adtName);
                if(FMTname.equals(tmpFMTName))
                    return false;
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Uppercases the name, drops spaces and prepends the prefix. For example, ("", "load  my
     * data") gives "LOADMYDATA".
     */
    public static String getName(String prefix, String name1)
    {
        name1 = name1.toUpperCase();
        StringTokenizer st = new StringTokenizer(name1, " ");
        String name = "";
        for(; st.hasMoreTokens(); name += st.nextToken());
        name = prefix + name;
        return name;
    }

    /**
     * After the base toolbar update, the note flag is set again while an error message is pending.
     */
    public void updateToolBar()
    {
        super.updateToolBar();
        if(isNotesMsg != null)
            getFormHolder().setNoteExists(true);
    }



}
