/*
 * Builds a Swing form that writes adapter property files. The user picks an adapter type in a
 * combo box, and a set of input fields for that type is swapped into one shared parameter box. The
 * connect button then gathers those fields into a Hashtable and passes it, with a numeric mode, to
 * tcGenerateOAPropertyFile. All widgets are member fields, created once and reused on every type
 * switch, and each switch first empties the box through removeComponents. Database export also
 * builds a SELECT statement from the selected list entries plus free text from a text area.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.util.tcGenerateOAPropertyFile;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Form window whose widgets are all fields, so the combo listener, the radio listeners and
 * generateAdapter read and reset the same instances across type switches.
 */
public class tcfrmOpenAdapter extends tcfrmMain
{
    /**
     * Free-text clause for database export; its content is appended verbatim, after one space, to
     * the statement built by createQuery.
     */
    private tcJTextArea      textArea = new tcJTextArea();
    /**
     * Multi-select list of table names that createQuery turns into the FROM list.
     */
    private JList            ioList;
    private JScrollPane      listScrollPane1;
    private JScrollPane      textAreaScrollPane1;
    private boolean 	     bPropFile;
    private tcPanel 	     P1= new tcPanel();
    private JButton          pbCreateAdapter = new JButton(tcImageLoader.getIcon("connect.gif"));

    /**
     * Driver class and URL are set only in the database branch of generateAdapter. Because they
     * are fields, a value from an earlier export persists when no server radio is selected on a
     * later one.
     */
    private String           ioDatabaseDriver = null;
    private String           ioDatabaseURL    = null;
    private tcDataComboBox   cmbAdapterComponent  = new tcDataComboBox();
    private tcDataComboBox   cmbAvailableTables   = new tcDataComboBox();

    /**
     * parameterGroupBox is the single container whose contents change per adapter type; box 2
     * nests inside it for the RMI host fields and box 3 nests inside it for the file format
     * choice.
     */
    private tcGroupBox parameterGroupBox3 = new tcGroupBox();
    private tcGroupBox parameterGroupBox2 = new tcGroupBox();
    private tcGroupBox parameterGroupBox  = new tcGroupBox();
    private tcGroupBox mainGroupBox       = new tcGroupBox();

    private tcTextField txtPropertyFile    = new tcTextField();
    private tcTextField txtFileSink        = new tcTextField();
    private tcTextField txtFileSource      = new tcTextField();
    private tcTextField txtFileSource2      = new tcTextField();
    private tcTextField txtAttributes      = new tcTextField();
    private tcTextField txtPort            = new tcTextField();
    private tcTextField txtHost            = new tcTextField();
    private tcTextField txtService         = new tcTextField();

    private tcTextField txtDatabase        = new tcTextField();
    private tcTextField txtUserLogin       = new tcTextField();
    private tcTextField txtPassword        = new tcTextField();
    private tcTextField txtOutputFile      = new tcTextField();
    private JLabel      lbOutputFile       = new JLabel("Output File");

    private JLabel lbPropertyFileDir  = new JLabel("Property File");
    private JLabel lbFileSink         = new JLabel("Output File");
    private JLabel lbSource           = new JLabel("Input File");
    private JLabel lbSource2          = new JLabel("Input File");
    private JLabel lbAttributes       = new JLabel("Total Attributes");
    private JLabel lbPort             = new JLabel("Port #");
    private JLabel lbService          = new JLabel("Service");
    private JLabel lbHost             = new JLabel("Host");
    private JLabel lbAdapterComponent = new JLabel("Adapter Component");
    private JLabel lbDatabase         = new JLabel("Database");
    private JLabel lbUserLogin        = new JLabel("User Login");
    private JLabel lbPassword         = new JLabel("Password");
    private JLabel lbExportTables     = new JLabel("Export Tables");
    private JLabel lbWhereClause      = new JLabel("Where Clause");

    private tcGroupPanel tcGroupPanel1 = new tcGroupPanel();
    private tcGroupPanel tcGroupPanel2 = new tcGroupPanel();
    private tcGroupPanel tcGroupPanel3 = new tcGroupPanel();
    private tcRadioButton rdbRMIAction = new tcRadioButton();
    private tcRadioButton rdbRMISendData = new tcRadioButton();
    private tcRadioButton rdbSQLServer = new tcRadioButton();
    private tcRadioButton rdbOracle = new tcRadioButton();
    private tcRadioButton rdbXMLFormat = new tcRadioButton();
    private tcRadioButton rdbFlatFileFormat = new tcRadioButton();

    /**
     * Records the outcome of jbInit through setInitComplete. A layout exception is printed and
     * marks the form incomplete instead of reaching the caller.
     */
    public tcfrmOpenAdapter(tcBaseForm poBaseForm)
    {
    	super(poBaseForm);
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

    /**
     * Builds the fixed part of the form and wires the listeners; type-specific fields are added
     * only later, when the combo selection changes.
     */
    public void jbInit() throws Exception
    {
    	this.setLayout(new BorderLayout());
        P1.setLayout(new BorderLayout());
        mainGroupBox.setTitle("Generate openAdapters");

        Vector listData = new Vector();
        listData.addElement("ACT");
        listData.addElement("CON");
        listData.addElement("LOC");

        ioList = new JList(listData);
        ioList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Preselecting index 0 means createQuery sees ACT unless the user clears the selection.
        ioList.setSelectedIndex(0);
        listScrollPane1 = new JScrollPane(ioList);
        textAreaScrollPane1 = new JScrollPane(textArea);

        cmbAvailableTables.addItem("");
        cmbAvailableTables.addItem("ACT");
        cmbAvailableTables.addItem("CON");
        cmbAvailableTables.addItem("LOC");
        cmbAvailableTables.addItem("MIL");
        cmbAvailableTables.addItem("ORC");
        cmbAvailableTables.addItem("ORD");
        cmbAvailableTables.addItem("OSI");
        cmbAvailableTables.addItem("PKG");
        cmbAvailableTables.addItem("SCH");
        cmbAvailableTables.addItem("TOS");

        // The leading empty entry lets the user return to no type, which the listener maps to
        // removeComponents alone.
        cmbAdapterComponent.addItem("");
        cmbAdapterComponent.addItem("Database Export");
        cmbAdapterComponent.addItem("File");
        cmbAdapterComponent.addItem("JMS");
        cmbAdapterComponent.addItem("MQ Series");
        cmbAdapterComponent.addItem("RMI");
        cmbAdapterComponent.addItem("Socket");
        cmbAdapterComponent.addItem("TIBCO");

        pbCreateAdapter.setToolTipText("Create openadapter property file");
        txtPropertyFile.setToolTipText("If a file name isn't specified a random file name will be generated. ");

        add(P1, BorderLayout.CENTER);

        P1.add(mainGroupBox);
        mainGroupBox.add(lbAdapterComponent,new XYConstraints(5, 10, -1, -1));
        mainGroupBox.add(cmbAdapterComponent,new XYConstraints(125, 5, -1, -1));
        mainGroupBox.add(pbCreateAdapter,new XYConstraints(282, 6, -1, 23));
        mainGroupBox.add(lbPropertyFileDir,new XYConstraints(46, 40, -1, -1));
        mainGroupBox.add(txtPropertyFile,new XYConstraints(125, 40, 210, -1));

        rdbRMIAction.setText("Register an adapter as an RMI Service");
        rdbRMIAction.setSelectedValue("Register an adapter as an RMI Service");

        rdbRMISendData.setText("Send Data to a Remote Interface");
        rdbRMISendData.setSelectedValue("Send Data to a Remote Interface");


        // Each change clears the property file name, then matches the combo text
        // case-insensitively. Every match removes the previous type's widgets before adding the
        // new ones, so fields of two types never share the box. Text matching no entry leaves the
        // box as it was.
        cmbAdapterComponent.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                txtPropertyFile.setTextValue("");

                if(cmbAdapterComponent.getTextValue().equalsIgnoreCase(""))
                {
                    removeComponents();
                }
                else if(cmbAdapterComponent.getTextValue().equalsIgnoreCase("Database Export"))
                {
                    removeComponents();
                    addDatabaseComponents();
                }
                else if(cmbAdapterComponent.getTextValue().equalsIgnoreCase("File"))
                {
                    removeComponents();
                    addFileComponents();
                }
                else if(cmbAdapterComponent.getTextValue().equalsIgnoreCase("JMS"))
                {
                    removeComponents();
                    addJMSComponents();
                }
                else if(cmbAdapterComponent.getTextValue().equalsIgnoreCase("MQ Series"))
                {
                    removeComponents();
                    addMQSeriesComponents();
                }
                else if(cmbAdapterComponent.getTextValue().equalsIgnoreCase("RMI"))
                {
                    removeComponents();
                    addRMIServiceComponents();
                }
                else if(cmbAdapterComponent.getTextValue().equalsIgnoreCase("Socket"))
                {
                    removeComponents();
                    addSocketComponents();
                }
                else if(cmbAdapterComponent.getTextValue().equalsIgnoreCase("TIBCO"))
                {
                    removeComponents();
                    addTibcoComponents();
                }
            }
        });

        // Generation runs on the event thread, so the form waits until the generator returns.
        pbCreateAdapter.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                generateAdapter();
            }
        });

        // Switching RMI mode clears host, service, input file and property file name, so values
        // typed for one mode are not carried into the other. Register mode disables the input file
        // because only the send branch of generateAdapter passes InputFileName.
        rdbRMIAction.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                parameterGroupBox2.setTitle("Register an adapter as an RMI Service");
                txtHost.setTextValue("");
                txtService.setTextValue("");
                txtFileSource2.setTextValue("");
                txtPropertyFile.setTextValue("");

                lbSource2.setEnabled(false);
                txtFileSource2.setEnabled(false);
            }
        });

        rdbRMISendData.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                parameterGroupBox2.setTitle("Send Data to a Remote Interface");
                txtHost.setTextValue("");
                txtService.setTextValue("");
                txtFileSource2.setTextValue("");
                txtPropertyFile.setTextValue("");

                lbSource2.setEnabled(true);
                txtFileSource2.setEnabled(true);
            }
        });
    }

    /**
     * The box stays attached to mainGroupBox after this; each add method adds it again with its
     * own size and makes it visible.
     */
    private void removeComponents()
    {
        parameterGroupBox.removeAll();
        parameterGroupBox.setVisible(false);
    }

    /**
     * Fields are cleared before layout so values from an earlier setup do not reach the File
     * branch of generateAdapter, which reads these three fields.
     */
    private void addFileComponents()
    {
        txtFileSource.setTextValue("");
        txtFileSink.setTextValue("");
        txtAttributes.setTextValue("");

        parameterGroupBox.setTitle("File Parameters");
        parameterGroupBox.add(lbSource ,new XYConstraints(42, 5, -1, -1));
        parameterGroupBox.add(txtFileSource,new XYConstraints(100, 5, 150, -1));
        parameterGroupBox.add(lbFileSink ,new XYConstraints(33, 28, -1, -1));
        parameterGroupBox.add(txtFileSink,new XYConstraints(100, 28, 150, -1));
        parameterGroupBox.add(lbAttributes ,new XYConstraints(5, 51, 100, -1));
        parameterGroupBox.add(txtAttributes,new XYConstraints(100, 51, 50, -1));

        mainGroupBox.add(parameterGroupBox, new XYConstraints(5, 90, 300, 120));
        parameterGroupBox.setVisible(true);
    }

    /**
     * Uses the same layout as the file type but with port in place of input file. txtFileSink and
     * txtAttributes are shared with the file type, which is why they are cleared here too.
     */
    private void addSocketComponents()
    {
        txtPort.setTextValue("");
        txtFileSink.setTextValue("");
        txtAttributes.setTextValue("");

        parameterGroupBox.setTitle("Socket Parameters");
        parameterGroupBox.add(lbPort,new XYConstraints(60, 5, -1, -1));
        parameterGroupBox.add(txtPort,new XYConstraints(100, 5, 150, -1));
        parameterGroupBox.add(lbFileSink,new XYConstraints(33, 28, -1, -1));
        parameterGroupBox.add(txtFileSink,new XYConstraints(100, 28, 150, -1));
        parameterGroupBox.add(lbAttributes,new XYConstraints(5, 51, 100, -1));
        parameterGroupBox.add(txtAttributes,new XYConstraints(100, 51, 50, -1));

        mainGroupBox.add(parameterGroupBox, new XYConstraints(5, 90, 300, 120));
        parameterGroupBox.setVisible(true);
    }

    /**
     * Unlike the other add methods, host and service are not cleared here; only the RMI radio
     * listeners clear them. The form starts in the register layout with the input file disabled,
     * matching the register branch that generateAdapter takes when no radio is selected.
     */
    private void addRMIServiceComponents()
    {
        parameterGroupBox.setTitle("RMI Components");

        tcGroupPanel1.add(rdbRMIAction,new XYConstraints(2, 0, -1, -1));
        tcGroupPanel1.add(rdbRMISendData,new XYConstraints(2, 22, -1, -1));

        parameterGroupBox.add(tcGroupPanel1, new XYConstraints(2, 0 ,250, 50));
        mainGroupBox.add(parameterGroupBox, new XYConstraints(5, 90, 300, 200));
        parameterGroupBox.setVisible(true);
        tcGroupPanel1.setVisible(true);
        parameterGroupBox.setSize(300,235);

        parameterGroupBox2.setTitle("Register an adapter as an RMI Service");
        parameterGroupBox2.add(lbHost,new XYConstraints(37, 2, -1, -1));
        parameterGroupBox2.add(txtHost,new XYConstraints(70, 2, 100, -1));
        parameterGroupBox2.add(lbService,new XYConstraints(20, 25, -1, -1));
        parameterGroupBox2.add(txtService,new XYConstraints(70, 25, 100, -1));
        parameterGroupBox2.add(lbSource2,new XYConstraints(13, 48, 100, -1));
        parameterGroupBox2.add(txtFileSource2,new XYConstraints(70, 48, 100, -1));
        lbSource2.setEnabled(false);
        txtFileSource2.setEnabled(false);

        parameterGroupBox.add(parameterGroupBox2,new XYConstraints(2, 70 ,275, 100));
        tcGroupPanel1.setVisible(true);
        parameterGroupBox2.setVisible(true);

        parameterGroupBox.setVisible(true);
    }

    /**
     * Clears the inputs and sets the radio texts on every call. The box gets 400 by 320, larger
     * than for the other types, to fit the table list and the clause area.
     */
    private void addDatabaseComponents()
    {
        cmbAvailableTables.setTextValue("");
        txtDatabase.setTextValue("");
        txtUserLogin.setTextValue("");
        txtPassword.setTextValue("");
        txtOutputFile.setTextValue("");

        parameterGroupBox3.setTitle("File Format");
        parameterGroupBox.setTitle("Database Parameters");

        rdbSQLServer.setText("Export data from SQL Server");
        rdbOracle.setText("Export data from Oracle");

        rdbFlatFileFormat.setText("Flat File");
        rdbXMLFormat.setText("XML");

        tcGroupPanel3.add(rdbFlatFileFormat,new XYConstraints(2, 0, -1, -1));
        tcGroupPanel3.add(rdbXMLFormat,new XYConstraints(2, 22, -1, -1));

        tcGroupPanel2.add(rdbSQLServer,new XYConstraints(2, 0, -1, -1));
        tcGroupPanel2.add(rdbOracle,new XYConstraints(2, 22, -1, -1));
        parameterGroupBox.add(tcGroupPanel2, new XYConstraints(2, 0 ,200, 50));
        parameterGroupBox.add(parameterGroupBox3, new XYConstraints(220, 175 ,150, 80));
        parameterGroupBox3.add(tcGroupPanel3,new XYConstraints(2, 2, 100, 50));

        parameterGroupBox.add(lbExportTables,new XYConstraints(40, 61, -1, -1));
        parameterGroupBox.add(lbWhereClause,new XYConstraints(155, 61, -1, -1));
        parameterGroupBox.add(listScrollPane1,new XYConstraints(40, 81, 105, 80));
        parameterGroupBox.add(textAreaScrollPane1,new XYConstraints(155, 81, 215, 50));

        parameterGroupBox.add(lbDatabase,new XYConstraints(39, 185, -1, -1));
        parameterGroupBox.add(txtDatabase,new XYConstraints(100, 185, 100, -1));

        parameterGroupBox.add(lbUserLogin,new XYConstraints(33, 208, -1, -1));
        parameterGroupBox.add(txtUserLogin,new XYConstraints(100, 208, 100, -1));

        parameterGroupBox.add(lbPassword,new XYConstraints(35, 231, 100, -1));
        parameterGroupBox.add(txtPassword,new XYConstraints(100, 231, 100, -1));

        parameterGroupBox.add(lbOutputFile,new XYConstraints(34, 254, 100, -1));
        parameterGroupBox.add(txtOutputFile,new XYConstraints(100, 254, 100, -1));

        mainGroupBox.add(parameterGroupBox, new XYConstraints(5, 90, 400, 320));
        parameterGroupBox.setVisible(true);
    }

    /**
     * Reads the combo text again to choose a branch. Each branch builds a fresh Hashtable whose
     * keys the generator reads, constructs the generator with a mode number and calls
     * generateAdapter. An empty type or JMS, MQ Series or TIBCO matches no branch, so the button
     * does nothing. Any exception is printed and the form gives no other feedback.
     */
    private void generateAdapter()
    {
        try
        {
            if(cmbAdapterComponent.getTextValue().equalsIgnoreCase("File"))
            {
                Hashtable hParams = new Hashtable();

                hParams.put("InputFileName",  txtFileSource.getTextValue());
                hParams.put("OutputFileName", txtFileSink.getTextValue());
                hParams.put("NumAttributes",  txtAttributes.getTextValue());
                hParams.put("OutputDir",      txtPropertyFile.getTextValue());

                // The second argument selects the generator's output kind: 0 for File, 4 for
                // Socket, 5 or 6 for RMI and 7 for database export.
                tcGenerateOAPropertyFile FA = new tcGenerateOAPropertyFile(hParams, 0);

                FA.generateAdapter();

            }
            else if(cmbAdapterComponent.getTextValue().equalsIgnoreCase("Socket"))
            {
                Hashtable hParams = new Hashtable();

                hParams.put("Port",           txtPort.getTextValue());
                hParams.put("OutputFileName", txtFileSink.getTextValue());
                hParams.put("NumAttributes",  txtAttributes.getTextValue());
                hParams.put("OutputDir",      txtPropertyFile.getTextValue());

                tcGenerateOAPropertyFile SOC = new tcGenerateOAPropertyFile(hParams, 4);

                SOC.generateAdapter();
            }
            else if(cmbAdapterComponent.getTextValue().equalsIgnoreCase("RMI"))
            {
                tcGenerateOAPropertyFile RMI = null;
                Hashtable hParams = new Hashtable();

                // The register branch also runs when neither RMI button is selected, matching the
                // register mode shown at first. Only the send branch passes InputFileName.
                if(rdbRMIAction.isSelected() || !rdbRMISendData.isSelected())
                {
                    hParams.put("Host",           txtHost.getTextValue());
                    hParams.put("Service",        txtService.getTextValue());
                    hParams.put("OutputDir",      txtPropertyFile.getTextValue());

                    RMI = new tcGenerateOAPropertyFile(hParams, 5);
                }
                else
                {
                    hParams.put("InputFileName",     txtFileSource2.getTextValue());
                    hParams.put("Host",              txtHost.getTextValue());
                    hParams.put("Service",           txtService.getTextValue());
                    hParams.put("OutputDir",         txtPropertyFile.getTextValue());

                    RMI = new tcGenerateOAPropertyFile(hParams, 6);
                }

                RMI.generateAdapter();
            }
            else if(cmbAdapterComponent.getTextValue().equalsIgnoreCase("Database Export"))
            {
                Hashtable hParams = new Hashtable();

                // If both radios are selected, the Oracle block runs second and overwrites. If
                // neither is, the fields keep their earlier values. On first use those values are
                // null, and Hashtable.put then throws NullPointerException, which the catch below
                // prints.
                if(rdbSQLServer.isSelected())
                {
                    ioDatabaseDriver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
                    ioDatabaseURL    = "jdbc:microsoft:sqlserver:" + txtDatabase.getTextValue();
                }
                if(rdbOracle.isSelected())
                {
                    ioDatabaseDriver = "oracle.jdbc.driver.OracleDriver";
                    ioDatabaseURL    = "jdbc:oracle:thin:@dbhost01.example:1521:" + txtDatabase.getTextValue();
                }

                // With neither format selected, no FORMAT key is put.
                if(rdbFlatFileFormat.isSelected())
                    hParams.put("FORMAT",     "FlatFile");
                if(rdbXMLFormat.isSelected())
                    hParams.put("FORMAT",     "XML");

                hParams.put("JdbcUrl",        ioDatabaseURL);
                hParams.put("JdbcDriver",     ioDatabaseDriver);
                hParams.put("UserName",       txtUserLogin.getTextValue());
                hParams.put("Password",       txtPassword.getTextValue());
                hParams.put("Database",       txtDatabase.getTextValue());
                hParams.put("OutputFileName", txtOutputFile.getTextValue());
                // For example, with ACT and LOC selected and the text area holding X, the value is
                // "SELECT * FROM ACT ACT,LOC LOC X".
                hParams.put("SQLString",      createQuery() + " " + textArea.getTextValue());
                hParams.put("OutputDir",      txtPropertyFile.getTextValue());

                tcGenerateOAPropertyFile DB = new tcGenerateOAPropertyFile(hParams, 7);
                DB.generateAdapter();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only the database branch of generateAdapter calls this.
     */
    private String createQuery()
    {
        String sTablePart = "";

        // getSelectedValues returns the entries in list order, not in click order.
        Object sTables[] = ioList.getSelectedValues();

        // each selected table is aliased by its own name
        for(int i=0; i < sTables.length;i++)
        {
            sTablePart = sTablePart + "" + (String)sTables[i] + " " + (String)sTables[i] + ",";
        }
        // Drops the trailing comma. With no table selected, sTablePart is empty, so
        // substring(0,-1) throws StringIndexOutOfBoundsException; generateAdapter's catch prints
        // it and no file is generated.
        sTablePart = sTablePart.substring(0,sTablePart.length()-1);

        return("SELECT * FROM " + sTablePart);
    }

    /**
     * Only writes the type name to standard error. No fields are added, so the parameter box stays
     * hidden after removeComponents.
     */
    private void addJMSComponents()
    {
        System.err.println("JMS");
    }

    /**
     * Like the JMS case, this only prints, and the box stays hidden.
     */
    private void addMQSeriesComponents()
    {
        System.err.println("MQ Series");
    }

    /**
     * Like the JMS case, this only prints, and the box stays hidden.
     */
    private void addTibcoComponents()
    {
        System.err.println("TIBCO");
    }
}
