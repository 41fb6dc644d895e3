/*
 * Records a user's mouse clicks and key presses in the application's windows as a BeanShell
 * script, and plays such scripts back to check that the GUI still behaves the same. A
 * TrackingEventQueue is pushed onto the system event queue, so every event dispatched through it
 * passes its dispatchEvent first. While recording, it turns presses on components outside the
 * tester into "tci." calls, each naming its target by an instance id built from class, position
 * and inner item. Holding Shift+Ctrl+Alt turns clicks into verify lines or a verify popup instead.
 * Playback runs on its own thread: a fresh Interpreter evaluates the script with "tci" bound to a
 * scriptInterface, and each call finds its component again under playbackTargetWindow and posts
 * synthetic events. Failures come back as playbackException, whose type decides whether
 * executeScript counts a verify or a fatal error and whether it resumes after the failing line.
 */
package com.selmedor.xl.client.forms;

import bsh.EvalError;
import bsh.Interpreter;
import bsh.TargetError;

import com.selmedor.xl.client.base.tcAppWindow;
import com.selmedor.xl.client.base.tcVersion;
import com.selmedor.xl.client.base.tcWorkSpace;
import com.selmedor.xl.client.util.tcStreamUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcCheckBox;
import com.selmedor.xl.gui.base.tcDataAware;
import com.selmedor.xl.gui.base.tcDataComboBox;
import com.selmedor.xl.gui.base.tcDateField;
import com.selmedor.xl.gui.base.tcDateFieldWithDialog;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcJEditorPane;
import com.selmedor.xl.gui.base.tcJTextArea;
import com.selmedor.xl.gui.base.tcJTextPane;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcLookupBox;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.base.tcLookupLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcPasswordField;
import com.selmedor.xl.gui.base.tcPopupMenu;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcSplitPane;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.base.tcTable;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcToolBar;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.gui.base.tcfrmMain;
import com.selmedor.xl.gui.base.text.tcVariantDocument;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicToolBarUI;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Form holding the recorder toolbar, the script editor and the log; as a Runnable its run method
 * is the body of each playback thread started by playbackButtonPressed.
 */
public class tcfrmGUITest extends tcfrmMain implements Runnable {
    
    tcPanel pnlMain = new tcPanel();
    
    /**
     * Vertical split with the script editor (and its line-number gutter) on top and the log below.
     */
    JSplitPane splitter;
    
    BorderLayout borderLayout1 = new BorderLayout();
    tcGroupBox tcGroupBox1 = new tcGroupBox();
    
    /**
     * Script text being recorded, edited, loaded, saved and played back; recording only ever
     * appends to its end through addToScript.
     */
    codeTextArea dftScript = new codeTextArea();
    /**
     * Read-only gutter to the left of the script, filled once in jbInit with fixed line numbers.
     */
    codeTextArea dftLineNum = new codeTextArea();
    /**
     * Log shown below the script; cleared when recording or playback starts and written to a file
     * after playback when cbLogToFile is selected.
     */
    codeTextArea dftLog = new codeTextArea();
    
    tcPanel codePanel = new tcPanel();
    
    JToolBar toolbar = new JToolBar();

    tcButton pbRecord = new tcButton(tcImageLoader.getIcon("record.gif"));
    tcButton pbStop = new tcButton(tcImageLoader.getIcon("stop.gif"));
    tcButton pbPlayback = new tcButton(tcImageLoader.getIcon("play.gif"));

    tcButton pbLoad = new tcButton(tcImageLoader.getIcon("open.gif"));
    tcButton pbSave = new tcButton(tcImageLoader.getIcon("savetrans.gif"));
    tcButton pbComment = new tcButton(tcImageLoader.getIcon("notepad.gif"));
    
    tcPanel pnlXYPanel = new tcPanel();
    
    tcTextField scriptName = new tcTextField();
    tcLabel lbScriptName = new tcLabel();
    tcCheckBox cbLogToFile = new tcCheckBox();
    tcTextField tfComment = new tcTextField();
    
    /**
     * Pushed onto the system event queue at the end of jbInit and popped by
     * disconnectTrackingQueue, so both recording and posting of playback events go through this
     * one queue.
     */
    TrackingEventQueue myTrackingEventQueue = new TrackingEventQueue(this);
    
    /**
     * Root for every component search during playback; run sets it to the base window and
     * setTargetWindowOnce replaces it whenever a script line calls setTargetWindow.
     */
    Component playbackTargetWindow = null;
    
    /**
     * True only while run executes a script; Stop clears it, so the next playbackConditionCheck on
     * the playback thread throws a type 2 exception and the run ends as a fatal error.
     */
    boolean inPlayback = false;
    
    /**
     * Start time of the current recording, used by stopButtonPressed for the duration in the
     * recording statistic.
     */
    long recordingStartTime;
    
    /**
     * Created anew by each run, so variables defined by one playback do not carry into the next;
     * subscripts run in the same interpreter as the script that calls them.
     */
    Interpreter bshInt;
    
    /**
     * Bound in the interpreter as "tci", the name every recorded line uses.
     */
    scriptInterface sInterface = new scriptInterface(this);
    
    /**
     * Directory shared by the file dialogs, subscripts and log files; getDirectoryPath overwrites
     * it with the chooser's directory after every dialog.
     */
    File lastPath = null;

    /**
     * Nesting level of executeScript runs: a top-level or subscript run adds one while it runs,
     * and addToLogFile indents each line four spaces per level.
     */
    int playbackdepth = 0;
    
    /**
     * Milliseconds slept per retry in the waiting loops; with 20 retries a wait lasts about 10
     * seconds, with 120 retries about 60 seconds.
     */
    public final int SINGLEWAIT = 500;
    
    /**
     * Toolbar whose button was clicked by the last playback click; set together with
     * waitForToolBarLock in objectMouseClick, so it is not null whenever that flag is true.
     */
    private tcToolBar lastToolBar = null;
    
    /**
     * Asks the next playbackConditionCheck with checkTBLock to wait until lastToolBar is unlocked;
     * cleared on every check so the wait applies only to the action right after the toolbar click.
     */
    private boolean waitForToolBarLock = false;
    
    
    //################## Popup Menu
    JPopupMenu verifyPopup;
    
    /**
     * Component under the mouse when the verify popup opened; verifyPopupSelected reads it after
     * the menu choice.
     */
    Component popupComponent = null;
    
    /**
     * Popup position in popupComponent's coordinates, used to find the table row or tree node the
     * popup was opened on.
     */
    Point popupPoint = null;
    
    /**
     * Parallel to verifyPopupActions by index: createVerifyMenu gives item i the action command at
     * index i, so both arrays must keep the same length and order.
     */
    JComponent[] verifyPopupItems = {new JMenuItem("Verify Form / Dialog / Tab"),
                                     new JMenuItem("Verify focus owner"),
                                     new JSeparator(),
                                     new JMenuItem("GUI Guide check"),
                                     new JMenuItem("Filter comments"),
                                     new JSeparator(),
                                     new JMenuItem("Table row exists"),
                                     new JMenuItem("Tree node exists"),
                                     new JSeparator(),
                                     new JMenuItem("Insert sleep(1000)"),
                                     new JMenuItem("Insert runSubscript()"),
                                     new JMenuItem("Insert getDate()"),
                                     new JMenuItem("Insert setDate()"),
                                     new JMenuItem("Insert getCurrentDate()"),
                                     new JMenuItem("Insert getRandomString()"),
                                     new JMenuItem("Insert verifyBoolean()"),
                                     new JMenuItem("Insert getTableRow()"),
                                     new JMenuItem("Insert getObject()")
      };

    /**
     * Null at the positions of the separators, which are not menu items and get no command.
     */
    String[] verifyPopupActions = {"entireForm","focus",null,"guiguide","comments",null,"rowExists","treeNode",null,"sleep","subscript","getdate","setdate","current","random","vBoolean","gettablerow","getObject"};
    
    /**
     * Evaluated first in every run, so scripts can name classes of this package without
     * qualification.
     */
    String importDefinition = "import com.selmedor.xl.client.forms.*;";
    
    /**
     * Builds the UI through jbInit; any exception there is only printed, and setInitComplete is
     * then not called.
     */
    public tcfrmGUITest(tcBaseForm poForm) {
        super(poForm);
        try {
            jbInit();
            setInitComplete(true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        super.destroy();
    }
    
    /**
     * Pops the tracking queue off the system queue if the form is collected without OnClose.
     */
    public void finalize() {
        myTrackingEventQueue.disconnectTrackingQueue();
    }
    
    /**
     * Builds toolbar, editor and log, fills the script header, pushes the tracking queue and sets
     * the default script directory; the queue is pushed after the components exist because its
     * dispatchEvent calls back into this form.
     */
    public void jbInit() throws Exception {
        // Of the main form's standard actions only New stays enabled; it resets the script via
        // OnNew.
        setTableWindowEnabled(false);
        enableDelete(0);
        enableNotes(0);
        enableNew(1);
        enableQuery(0);
        enableVCRFirstPrev(0);
        enableVCRNextLast(0);

        tcGroupBox1.setLayout(new GridBagLayout());
        
        pnlMain.setLayout(new BorderLayout());
        
        pbRecord.setActionCommand("record");
        pbStop.setActionCommand("stop");
        pbPlayback.setActionCommand("playback");

        pbLoad.setActionCommand("load");
        pbSave.setActionCommand("save");
        pbComment.setActionCommand("comment");

        // One listener for all six buttons, dispatching on the action command set just above.
        ActionListener buttonAction = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(e.getActionCommand().equals("record"))
                        recordButtonPressed();
                    else if(e.getActionCommand().equals("stop"))
                        stopButtonPressed();
                    else if(e.getActionCommand().equals("playback"))
                        playbackButtonPressed();
                    else if(e.getActionCommand().equals("load"))
                        loadButtonPressed();
                    else if(e.getActionCommand().equals("save"))
                        saveButtonPressed();
                    else if(e.getActionCommand().equals("comment"))
                        commentButtonPressed();
                }
            };
        
        pbRecord.addActionListener(buttonAction);
        pbStop.addActionListener(buttonAction);
        pbPlayback.addActionListener(buttonAction);

        pbLoad.addActionListener(buttonAction);
        pbSave.addActionListener(buttonAction);
        pbComment.addActionListener(buttonAction);
        
        pbRecord.setEnabled(true);
        pbPlayback.setEnabled(true);
        pbStop.setEnabled(true);

        pbLoad.setEnabled(true);
        pbSave.setEnabled(true);
        pbComment.setEnabled(true);
        
        
        // No margins so the icons fill the 29x30 buttons.
        pbRecord.setMargin(new Insets(0,0,0,0));
        pbPlayback.setMargin(new Insets(0,0,0,0));
        pbStop.setMargin(new Insets(0,0,0,0));

        pbLoad.setMargin(new Insets(0,0,0,0));
        pbSave.setMargin(new Insets(0,0,0,0));
        pbComment.setMargin(new Insets(0,0,0,0));
        
        pbRecord.setMaximumSize(new Dimension(29,30));
        pbRecord.setPreferredSize(new Dimension(29,30));

        pbStop.setMaximumSize(new Dimension(29,30));
        pbStop.setPreferredSize(new Dimension(29,30));

        pbPlayback.setMaximumSize(new Dimension(29,30));
        pbPlayback.setPreferredSize(new Dimension(29,30));
        
        pbLoad.setMaximumSize(new Dimension(29,30));
        pbLoad.setPreferredSize(new Dimension(29,30));

        pbSave.setMaximumSize(new Dimension(29,30));
        pbSave.setPreferredSize(new Dimension(29,30));

        pbComment.setMaximumSize(new Dimension(29,30));
        pbComment.setPreferredSize(new Dimension(29,30));
        
        
        cbLogToFile.setText(" Log to File");
        cbLogToFile.setEnabled(true);
        cbLogToFile.setSelected(false);
        lbScriptName.setText("Script Name");
        scriptName.setEditable(false);
        
        
        // Fixed width 460 for the panel with the log checkbox, script name and comment field, laid
        // out at absolute positions by XYLayout.
        pnlXYPanel.setPreferredSize(new Dimension(460,0));
        pnlXYPanel.setMinimumSize(new Dimension(460,0));
        pnlXYPanel.setLayout(new XYLayout());
        
        pnlXYPanel.add(cbLogToFile,new XYConstraints(4,2,-1,-1));
        pnlXYPanel.add(lbScriptName,new XYConstraints(88,6,-1,-1));
        pnlXYPanel.add(scriptName,new XYConstraints(152,4,130,-1));
        pnlXYPanel.add(tfComment,new XYConstraints(290,4,170,-1));
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2,2,2,2);
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.BOTH;
        // RELATIVE column with a fixed row puts each added component right of the previous one, so
        // the add order below is the left-to-right order in the toolbar.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = 1;
        
        tcGroupBox1.add(pbRecord,gbc);
        tcGroupBox1.add(pbStop,gbc);
        tcGroupBox1.add(pbPlayback,gbc);
        tcGroupBox1.add(pnlXYPanel,gbc);
        tcGroupBox1.add(pbComment,gbc);
        tcGroupBox1.add(pbLoad,gbc);
        tcGroupBox1.add(pbSave,gbc);
        
        toolbar.setFloatable(true);
        toolbar.setName("GUITest Controls");
        toolbar.add(tcGroupBox1);
        pnlMain.add(toolbar,BorderLayout.NORTH);

        // Gutter fixed at 35 pixels wide next to the script text.
        dftLineNum.setPreferredSize(new Dimension(35,Short.MAX_VALUE));
        dftLineNum.setMaximumSize(new Dimension(35,Short.MAX_VALUE));
        dftLineNum.setEditable(false);
        // Numbers 1 to 1799, one per line; the gutter keeps this text whatever the script's
        // length.
        StringBuffer l = new StringBuffer();
        for(int i=1;i<1800;i++)
            l.append(i + "\n");
        dftLineNum.setText(l.toString());
        
        codePanel.setLayout(new BorderLayout());
        codePanel.add(dftScript,BorderLayout.CENTER);
        codePanel.add(dftLineNum,BorderLayout.WEST);
        
        
        tcScrollPane scpScript = new tcScrollPane(codePanel);
        tcScrollPane scpLog = new tcScrollPane(dftLog);
        
        scpScript.setPreferredSize(new Dimension(0,80));
        scpScript.setMaximumSize(new Dimension(Short.MAX_VALUE,80));
        
        scpLog.setPreferredSize(new Dimension(0,80));
        scpLog.setMaximumSize(new Dimension(Short.MAX_VALUE,80));
        
        // Both halves get a preferred height of 80, and the divider is then placed 310 pixels from
        // the top.
        splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT,scpScript,scpLog);
        
        pnlMain.add(splitter,BorderLayout.CENTER);
        splitter.setDividerLocation(310);
        splitter.setDividerSize(10);
        
        this.setLayout(new BorderLayout());
        this.add(pnlMain, BorderLayout.CENTER);
        
        // Writes the header comment into a new script.
        OnNew();

        // From here on the tracking queue sees every event dispatched through the system queue;
        // OnClose and finalize undo this with disconnectTrackingQueue.
        getToolkit().getSystemEventQueue().push(myTrackingEventQueue);
        
        // Default directory for the first file dialog, subscripts and log files until a dialog
        // changes lastPath.
        lastPath = new File("\\\\qa-share.example\\e$\\Project\\Internal\\Quality Assurance\\GUI Test Scripts\\");
    }
    
    /**
     * New Method: Will create a new and initialized script window
     */
    public void OnNew() {
        // Date and user come from the database settings and the server name from the application
        // window; if any lookup throws, the script is left empty.
        dftLog.setText("");
        try { 
            dftScript.setText("/********************************************************************************" +
                              "\n***** CarrierBase GUI Tester Java Test Script" + 
                              "\n***** Description:" +
                              "\n***** Created: " + 
                              tcDateFormatter.format(new Date(System.currentTimeMillis()),tcDateFormatter.SHORT,tcDateFormatter.SHORT, getDatabase()) +
                              "  -  By: " + getDatabase().getUser() + "\n" + 
                              "***** Database: " + ((tcAppWindow)getBaseWindow()).getServerName() + "  -  Build: " + tcVersion.version + "\n" +
                              "********************************************************************************/\n");
        }
        catch(Exception e) {
            dftScript.setText("");
        }

        dftLog.setText("");
    }
    
    /**
     * Close only if the user confirms it!
     */
    public boolean okayToClose() {
        // In a YES_NO dialog option 0 is Yes, so only Yes allows closing.
        if(JOptionPane.showOptionDialog(getFrame(), "Are you sure that you want to close without saving your work?", "Closing Form", JOptionPane.YES_NO_OPTION,  JOptionPane.QUESTION_MESSAGE, null,  null,  null) == 0)
            return true;
        return false;
    }

    /**
     * Pops the tracking queue, stops any playback through inPlayback, and docks a floating toolbar
     * before the normal close.
     */
    public void OnClose() {
        myTrackingEventQueue.disconnectTrackingQueue();
        inPlayback = false;
        if(((BasicToolBarUI)toolbar.getUI()).isFloating())
            ((BasicToolBarUI)toolbar.getUI()).setFloating(false,null);
        super.OnClose();
    }

    /**
     * Checks the stop and cursor conditions before sleeping, so waiting loops using it end soon
     * after Stop is pressed.
     */
    public void threadSleepCheck(long time) throws playbackException {
        playbackConditionCheck(false,false);
        threadSleep(time);
    }
    
    /**
     * Plain sleep without any stop check; interruptions are only printed.
     */
    public void threadSleep(long time) {
        try {
            Thread t = Thread.currentThread();
            Thread.sleep(time);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Runs a script file from lastPath nested inside the current playback, then always ends by
     * throwing a type 10 playbackException. executeScript catches it as the result of the
     * runSubscript line, adds its counts to the subscript totals and resumes after that line,
     * unless successrequired is set and the subscript had fatal errors.
     */
    public void executeSubscript(String filename, boolean successrequired)  throws playbackException {
        
        // Without a directory the subscript counts as one fatal error.
        if(lastPath==null) throw new playbackException("No path for subscript!",10,null,0,1,successrequired);
            
        int totalVErrors = 0;
        int totalFErrors = 0;
    
        try {
            // File name is joined to lastPath with a backslash.
            File subfile = new File(lastPath.getPath() + "\\" + filename);
            FileInputStream mFileInputStream = new FileInputStream(subfile);
            int[] subResult = executeScript(tcStreamUtil.getString(mFileInputStream),0,"Sub Script - " + filename);
            totalVErrors = subResult[0];
            totalFErrors = subResult[1];
            System.out.println("nach sub v " + totalVErrors);
            System.out.println("nach sub f " + totalFErrors);
            mFileInputStream.close();
        }
        catch(FileNotFoundException fnf) {
            // A missing file is logged and counted as one fatal error of the subscript.
            addToLogFile("File Not Found: " + lastPath.getPath() + "\\" + filename);
            totalFErrors++;
        }
        catch(IOException ioe) {
            ioe.printStackTrace();
        }

        throw new playbackException("return Subscript results",10,null,totalVErrors,totalFErrors,successrequired);
    }

    int[] executeScript(String script, int line, String name) {
        long runtime=0;
        
        //######################################
        int subVErrors = 0;
        int subFErrors = 0;
        
        int totalVErrors = 0;
        int totalFErrors = 0;
        //######################################
        
        if(line==0) {
            addToLogFile(name + " started");

            playbackdepth++;
            runtime = System.currentTimeMillis();
        }
        
        StringReader sr = new StringReader(script);
        BufferedReader bReader = new BufferedReader(sr);
        StringBuffer sb = new StringBuffer();
        String rline;
        int linesread = 0;
        try {
            while( (rline = bReader.readLine()) != null) {
                linesread++;
                if(linesread > line)
                    sb.append(rline + "\n");
            }
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
        
        try {
            // A playbackException thrown by a tci method stops eval and reaches the handler below;
            // statements before it have already taken effect in bshInt.
            bshInt.eval(sb.toString());
        }
        catch(TargetError te) {
            Throwable tThrow;
            tThrow = te.getTarget();
            
            if(tThrow instanceof playbackException) { //bsh wraps the thrown playbackException as target exception
                playbackException pbe = (playbackException)tThrow;

                // Position of the failing statement within the text passed to eval, not within the
                // whole script.
                int loc = te.getErrorLineNumber();

                int errorline;
                try {
                    // The error's line number counts from the start of the text passed to eval, so
                    // the number of skipped lines is added back to give a script line. For
                    // example, a failure on line 3 of a run that skipped 40 lines becomes line 43.
                    errorline = loc + line;
                }
                catch (NumberFormatException e) {
                    errorline = -1;
                }

                boolean stopplayback = false;
                
                // Types 1, 3, 4, 8 and 11 count as verify errors and the run goes on; types 2, 5,
                // 6, 7, 9 and 12 count as fatal and end the run; type 10 carries a subscript's
                // counts. Any other type is not counted and the run resumes.
                switch(pbe.getType()) {
                    case 1:
                    case 3:
                    case 4:
                    case 8:
                    case 11:
                        addToLogFile(errorline,pbe.getMessage());
                        totalVErrors++;
                        break;
                    case 2:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 12:
                        addToLogFile(errorline,pbe.getMessage());
                        System.out.println("## fatal ex");
                        totalFErrors++;
                        System.out.println("## fat ex " + name + " " + totalVErrors + " " + subVErrors);
                        System.out.println("## fat ex " + name + " " + totalFErrors + " " + subFErrors);
                        break;
                    case 10:    
                        subVErrors += pbe.getVErrors();
                        subFErrors += pbe.getFErrors();
                        System.out.println("nach ex sub v " + subVErrors);
                        System.out.println("nach ex sub f " + subFErrors);
                        // A required subscript with fatal errors ends the calling run, though its
                        // errors are still added.
                        if(pbe.getSucReq() && subFErrors>0) stopplayback = true; //subscript result required and fatal errors occurred
                        break;
                }
                
                // Resumes only after non-fatal outcomes: one fatal error in this segment skips all
                // remaining lines, and Stop (type 2) ends the run this way.
                if(totalFErrors==0 && !stopplayback) {
                    System.out.println("## exe min sub " + totalFErrors); 
                    // The resumed call returns its subscript counts separately so they are added
                    // only once, at the top-level call.
                    int[] subResult = executeScript(script,errorline,name);
                    totalVErrors += subResult[0];
                    totalFErrors += subResult[1];
                    subVErrors += subResult[2];
                    subFErrors += subResult[3];
                    System.out.println("## subback " + name + " " + totalVErrors + " " + subVErrors);
                    System.out.println("## totalback " + name + " " + totalFErrors + " " + subFErrors);
                }
            } //special / general throwable
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw,true);
                te.printStackTrace(pw);
                tThrow.printStackTrace(pw);
                addToLogFile("### Internal Exception\n");
                addToLogFileUnlimited(sw.toString());
            }
        }
        catch(EvalError eval) {
            int loc = eval.getErrorLineNumber();
            int errorline;
            try {
                errorline = loc + line;
            }
            catch (NumberFormatException nf) {
                errorline = -1;
            }
            addToLogFile(errorline, "Script Evaluation Error");
            
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw,true);
            eval.printStackTrace(pw);
            addToLogFileUnlimited(sw.toString());
        }
        catch(Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw,true);
            e.printStackTrace(pw);
            addToLogFile("### Internal Exception\n" +sw.toString());
        }

        int[] ret = new int[4];

        if(line==0) {
            System.out.println("## ret0 " + name + " " + totalVErrors + " " + subVErrors);
            System.out.println("## ret0 " + name + " " + totalFErrors + " " + subFErrors);
            
            // Top level: subscript counts join the script's own, so the finish line and the caller
            // see one total per kind.
            totalVErrors += subVErrors;
            totalFErrors += subFErrors;
            ret[0] = totalVErrors;
            ret[1] = totalFErrors;
            ret[2] = 0;
            ret[3] = 0;

            playbackdepth--;
            // Time is whole seconds, integer division of the elapsed milliseconds.
            addToLogFile(name + " finished - Time: " + (System.currentTimeMillis() - runtime)/1000 + " sec - Verify Errors: " + totalVErrors + " - Fatal Errors: " + totalFErrors);
        }            
        else {
            System.out.println("## ret!0 " + name + " " + totalVErrors + " " + subVErrors);
            System.out.println("## ret!0 " + name + " " + totalFErrors + " " + subFErrors);
            
            ret[0] = totalVErrors;
            ret[1] = totalFErrors;
            ret[2] = subVErrors;
            ret[3] = subFErrors;
        }
        
        return ret;
    }
    
    /**
     * Playback thread body. It must not run on the event dispatch thread, because waitForIdle
     * inside every posted event refuses to run there. Play stays disabled until the run ends; Stop
     * ends it through inPlayback.
     */
    public void run()
    {
        pbPlayback.setEnabled(false);

        bshInt = new Interpreter();
        
        inPlayback = true;
        // Each run starts from the application's base window until the script calls
        // setTargetWindow.
        playbackTargetWindow = getBaseWindow();
        
        //playback starts with the default base location (window == playback window = playbackTargetwindow)
        playbackTargetWindow.dispatchEvent(new WindowEvent((Window)playbackTargetWindow,WindowEvent.WINDOW_ACTIVATED));
        
        try {
            // An import failure only shows a message; the script is still run.
            bshInt.eval(importDefinition);
        }
        catch(EvalError e) {
            JOptionPane.showMessageDialog(getFrame(), "Script Error in line:");
            e.printStackTrace();
        }

        // Every recorded line calls methods of sInterface through this name.
        bshInt.setVariable("tci",sInterface);
        
        String stat = null;
        try { 
            // Header for the log, built like the script header in OnNew; empty if a lookup throws.
            stat = "********************************************************************************" +
                   "\n***** Playback run: " + 
                   tcDateFormatter.format(new Date(System.currentTimeMillis()),tcDateFormatter.SHORT,tcDateFormatter.SHORT, getDatabase()) +
                   "  -  By: " + getDatabase().getUser() + "\n" + 
                   "***** Database: " + ((tcAppWindow)getBaseWindow()).getServerName() + "  -  Build: " + tcVersion.version + "\n" +
                   "********************************************************************************";
        }
        catch(Exception e) {
            stat = "";
        }

        addToLogFileUnlimited(stat);

        // Reset before and after so indentation starts at zero even after an earlier run ended
        // abnormally.
        playbackdepth = 0;
        
        executeScript(dftScript.getText(),0,"Main Script");
        
        playbackdepth = 0;
        
        inPlayback = false;
       
        // Log file is written after the run so it holds the whole log, including the finish line.
        if(cbLogToFile.isSelected())
            writeLogToFile();
        
        pbPlayback.setEnabled(true);
    }

    /**
     * Writes the log next to the scripts as "<script name without extension>_<date and time>.log".
     * The formatted date gets slashes turned into colons and spaces into underscores, and then
     * every colon is removed. Example with date text "d/m/y h:m" and script "login.gui":
     * "login_d/m/y h:m" becomes "login_d:m:y_h:m" and then "login_dmy_hm.log". Without a script
     * name only a message is shown.
     */
    public void writeLogToFile() {
        String logfilename = scriptName.getTextValue();
        if(!logfilename.equals("")) {
            
            // Cuts at the first dot; scriptName is filled only by getDirectoryPath, which always
            // adds ".gui", so a dot is present.
            logfilename = logfilename.substring(0,logfilename.indexOf("."));
            logfilename = logfilename + "_";
            logfilename = logfilename + tcDateFormatter.format(new Date(System.currentTimeMillis()),tcDateFormatter.SHORT,tcDateFormatter.SHORT, getDatabase());
            logfilename = logfilename.replace('/',':').replace(' ','_');

            while(logfilename.indexOf(":")!=-1) {
                logfilename = logfilename.substring(0,logfilename.indexOf(":")) +
                    logfilename.substring(logfilename.indexOf(":")+1);
            }

            logfilename = lastPath.getPath() + "\\" + logfilename + ".log";
        
            try {
                File mSaveFile = new File(logfilename);
                FileOutputStream mFileOutputStream = new FileOutputStream (mSaveFile);
                OutputStreamWriter mOutputStreamWriter = new OutputStreamWriter (mFileOutputStream);
                // Written with the platform's default encoding.
                mOutputStreamWriter.write(dftLog.getText(),0,dftLog.getText().length());
                mOutputStreamWriter.close();
                mFileOutputStream.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
            JOptionPane.showMessageDialog(this.getFrame(),"Log file gets only saved when you execute a saved script!");
    }
    
    
    /**
     * This function will be called when the 'record' button of the script form is executed
     */
    public void recordButtonPressed() {
        // Record stays disabled until Stop; the script is read-only while the recorder appends to
        // it.
        pbRecord.setEnabled(false);
        threadSleep(200);
        // Resets the click and key counters and the current window, so the first recorded event
        // writes a setTargetWindow line.
        myTrackingEventQueue.startRecording();
        dftScript.setEditable(false);
        dftLog.setText("");
        recordingStartTime = System.currentTimeMillis();
    }
    
    /**
     * Serves both modes: during playback it only clears inPlayback and leaves the playback thread
     * to end itself; otherwise it stops recording and logs the statistic.
     */
    public void stopButtonPressed() {
        pbRecord.setEnabled(true);
        pbPlayback.setEnabled(true);
        
        if(inPlayback)
            inPlayback = false;
        else if(myTrackingEventQueue.isRecording()) {
            // Also flushes typed characters still collected into a last typeChar or typeString
            // line.
            myTrackingEventQueue.stopRecording();
            addToLogFile("Recording statistic - Time: " + (System.currentTimeMillis() - recordingStartTime)/1000 + " sec - Mouse Clicks: " + myTrackingEventQueue.getRecordingClicks() + " - Key Strokes: " + myTrackingEventQueue.getRecordingKeystrokes());
            dftScript.setEditable(true);
        }
    }
    
    /**
     * This function will be executed when the 'playback' button of the script form is executed
     */
    public void playbackButtonPressed() {
        dftLog.setText("");
        // Flushes and ends any recording, so playback events are not recorded into the script
        // being played.
        myTrackingEventQueue.stopRecording();
        // Playback runs off the event dispatch thread so the thread can wait for the posted events
        // to be dispatched.
        Thread t = new Thread(this); 
        t.start();
    }

    public void commentButtonPressed() {
        // Written as a "//" line so the Filter comments popup entry lists it in the log.
        addToScript("//**** " + tfComment.getTextValue() + "\n");
        tfComment.setTextValue("");
    }
    
    /**
     * This function will be executed when the 'load' button of the script form is excuted
     */
    public void loadButtonPressed() {
        myTrackingEventQueue.stopRecording();

        // 0 is JFileChooser.OPEN_DIALOG; an empty result (cancel or a file that does not exist)
        // ends the load.
        String pFileName = getDirectoryPath(0,null);
        // An empty name does not end in ".gui", so it reaches the blank check inside.
        if (!(pFileName.endsWith(".gui") || pFileName.endsWith(".GUI"))) {
            if (pFileName.trim().equals(""))
                return;
            pFileName = pFileName + ".gui";
        }

        try {
            File mLoadFile = new File(pFileName);
            FileInputStream mFileInputStream = new FileInputStream (mLoadFile);
            dftScript.setText(tcStreamUtil.getString(mFileInputStream));
            mFileInputStream.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This function will be executed when the 'save' button of the script form is executed
     */
    public void saveButtonPressed() {
        myTrackingEventQueue.stopRecording();

        // 1 is JFileChooser.SAVE_DIALOG; the current script name is preselected.
        String pFileName = getDirectoryPath(1,new File(scriptName.getTextValue()));
        if (!(pFileName.endsWith(".gui") || pFileName.endsWith(".GUI"))) {
            if (pFileName.trim().equals(""))
                return;
            pFileName = pFileName + ".gui";
        }

        try {
            File mSaveFile = new File(pFileName);
            FileOutputStream mFileOutputStream = new FileOutputStream (mSaveFile);
            OutputStreamWriter mOutputStreamWriter = new OutputStreamWriter (mFileOutputStream);
            mOutputStreamWriter.write(dftScript.getText(),0,dftScript.getText().length());
            mOutputStreamWriter.close();
            mFileOutputStream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(getFrame(), "Script could not be saved: " + e.getMessage());
        }
    }
    
    /**
     * Shows an open or save dialog and returns the chosen file's canonical path with ".gui"
     * ensured, or "" on cancel or when opening a name that is not a file. On approval the script
     * name field takes the file name, and lastPath always becomes the chooser's directory, even on
     * cancel.
     */
    private String getDirectoryPath(int pnDialogType, File f)
    {
        String[] extensions =
        {
            "gui"
        };
        String sButtonText = "";
        StringBuffer msResult = new StringBuffer("");

        JFileChooser moFileChooser;

        moFileChooser = new JFileChooser();

        moFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The caller's 0 or 1 matches JFileChooser.OPEN_DIALOG or SAVE_DIALOG.
        moFileChooser.setDialogType(pnDialogType);

        if(lastPath != null)
            moFileChooser.setCurrentDirectory(lastPath);
        if(f != null)
            moFileChooser.setSelectedFile(f);


        if(pnDialogType == JFileChooser.OPEN_DIALOG)
            sButtonText = "Load Script";
        else
            sButtonText = "Save Script";

        moFileChooser.addChoosableFileFilter(new SimpleFileFilter(extensions, "*.gui"));

        // The button text also serves as the dialog title.
        int mnOption = moFileChooser.showDialog(getParent(), sButtonText);

        if(mnOption == JFileChooser.APPROVE_OPTION)
        {
            String msSelectedFile = moFileChooser.getSelectedFile().toString().trim();
            // A name without ".gui" in any case gets the extension, so "test" becomes "test.gui"
            // but "test.GUI" stays.
            if(!msSelectedFile.toLowerCase().endsWith(".gui"))
                    msSelectedFile += ".gui";
            File mfSelection = new File(msSelectedFile);
            scriptName.setTextValue(mfSelection.getName());
            if((pnDialogType == JFileChooser.OPEN_DIALOG) && !mfSelection.isFile())
                return "";
            try
            {
                // Canonical path when it can be resolved, else the absolute path.
                msResult.append(mfSelection.getCanonicalPath());
            }
            catch(IOException ex)
            {
                msResult.append(mfSelection.getAbsolutePath());
            }
        }
        lastPath = moFileChooser.getCurrentDirectory();
        return msResult.toString();
    }

    /**
     * Chooser filter showing directories and files whose lower-cased name ends in "gui".
     */
    public class SimpleFileFilter extends FileFilter {
        String description = new String("");

        public SimpleFileFilter( String exts[], String descr ) throws IllegalArgumentException {
            if( exts == null || descr == null ) throw new IllegalArgumentException();
            description = descr == null ? exts[0] + "files" : descr;
        }

        public String getDescription() { return description; }

        /**
         * Directories must pass so the user can navigate; the name test has no dot, so "mygui"
         * passes as well.
         */
        public boolean accept( File f ) {
            if( f.isDirectory() ) return true;
            String name = f.getName().toLowerCase();
            if( name.endsWith("gui") ) return true;
            return false;
        }
    }
    
    /**
     * Application's top-level window; searches for target windows start here.
     */
    public Window getBaseWindow() {
        return (Window)getParentWindow().getApplication();
    }
    
    /**
     * Debug output of each window's index, showing state and window id.
     */
    public void printWindows(Window []w) {
        for(int i=0;i<w.length;i++)
            System.out.println(i + " - " + w[i].isShowing() + getWindowID(w[i]));
    }
    
    /**
     * Replaces the whole text, so new lines always go to the end whatever the caret position;
     * callers include the event queue and worker threads.
     */
    public void addToScript(String text) {
        dftScript.setText(dftScript.getText() + text);
        dftScript.revalidate();
    }
    
    /**
     * Appends one line without indenting or shortening.
     */
    public void addToLogFileUnlimited(String text) {
        dftLog.setText(dftLog.getText() + text + "\n");
        dftLog.revalidate();
    }
    
    /**
     * Lines longer than 100 characters keep only their first 99; the indent of four spaces per
     * playbackdepth level is added afterwards and not counted. At depth 2 a 150-character message
     * becomes 8 spaces plus 99 characters.
     */
    public void addToLogFile(String text) {
        String indent = "";
        for(int i=0;i<playbackdepth;i++)
            indent = indent + "    ";

        if(text.length()>100)
            text = text.substring(0,99);
        
        addToLogFileUnlimited(indent + text);
    }

    /**
     * Prefixes the script line number reported by executeScript.
     */
    public void addToLogFile(int line, String text) {
        addToLogFile("(line: " + line + ") " + text);
    }
    
    /**
     * Waits up to 120 times 500 ms, about 60 seconds, while the last clicked toolbar reports
     * locked, and returns whether it is still locked. A hidden toolbar counts as unlocked. Every
     * wait goes through threadSleepCheck, so Stop ends it with a type 2 exception.
     */
    public boolean isToolBarLock() throws playbackException {
        int retry = 0;
        // Cleared first so the lock is checked only once per toolbar click.
        waitForToolBarLock = false;
        if(lastToolBar.isVisible()) {
            while(lastToolBar.isLocked() && retry<120) {
                System.out.println("-- waiting for toolbar lock");
                threadSleepCheck(SINGLEWAIT);
                retry++;
            }

            return lastToolBar.isLocked();
        }
        return false;
    }
    
    /**
     * Waits up to 120 times 500 ms, about 60 seconds, for the target window to show the default
     * cursor, which is taken as idle; returns false if it is still not the default. Stop during
     * the wait throws type 2.
     */
    public boolean isDefaultCursor(Component targetWindow) throws playbackException {
        int retry = 0;
        boolean found = false;

        boolean t1 = targetWindow.getCursor().getType()==Cursor.DEFAULT_CURSOR;
        threadSleepCheck(10);
        
        while(targetWindow.getCursor().getType()!=Cursor.DEFAULT_CURSOR && retry<120) {
            threadSleepCheck(SINGLEWAIT);
            System.out.println("Waiting for default cursor!");
            retry++;
        }

        if(targetWindow.getCursor().getType()!=Cursor.DEFAULT_CURSOR)
            return false;

        return true;
    }

    /**
     * Recording variant without stop checks, used by checkTreeDifference. Samples the cursor three
     * times over about 50 ms to catch a busy cursor that appears just after the click. If the last
     * sample was not the default, it waits 100 ms more once the cursor returns, so the window has
     * finished updating.
     */
    public boolean isDefaultCursorRecord(Component targetWindow) {
        int retry = 0;
        boolean found = false;

        boolean t1 = targetWindow.getCursor().getType()==Cursor.DEFAULT_CURSOR;
        threadSleep(10);
        boolean t2 = targetWindow.getCursor().getType()==Cursor.DEFAULT_CURSOR;
        threadSleep(10);
        boolean t3 = targetWindow.getCursor().getType()==Cursor.DEFAULT_CURSOR;
        threadSleep(30);
        boolean cursorBeforeWaitDef = targetWindow.getCursor().getType()==Cursor.DEFAULT_CURSOR;
        
        // True when the sample at 20 ms and the one about 30 ms later disagree; only printed.
        if(t3 ^ cursorBeforeWaitDef) {
            System.out.println("######### interesting waiting condition");
            System.out.println(t1);
            System.out.println(t2);
            System.out.println(t3);
            System.out.println(cursorBeforeWaitDef);
        }
        
        while(targetWindow.getCursor().getType()!=Cursor.DEFAULT_CURSOR && retry<120) {
            threadSleep(SINGLEWAIT);
            System.out.println("Waiting for default cursor!");
            retry++;
        }

        if(targetWindow.getCursor().getType()!=Cursor.DEFAULT_CURSOR)
            return false;

        if(!cursorBeforeWaitDef) {
            threadSleep(100); //extra wait when the cursor had to be waited for
        }
        
        return true;
    }
    
    /**
     * Gate run at the start of most tci actions, in this order: stopped playback throws type 2, a
     * toolbar still locked after the last toolbar click throws type 12, and with checkcursor a
     * busy cursor that stays busy throws type 6.
     */
    public void playbackConditionCheck(boolean checkcursor, boolean checkTBLock) throws playbackException {
        if(!inPlayback) throw new playbackException("Playback manually stopped!",2,null);
            
        if(checkTBLock && waitForToolBarLock) {
            if(isToolBarLock())
                throw new playbackException("Toolbar is locked",12,null);
        }
        // Cleared on every call, with or without checkTBLock, so only the action right after a
        // toolbar click waits for the lock.
        waitForToolBarLock = false;
            
        if(checkcursor)
            if(!isDefaultCursor(playbackTargetWindow)) {
                throw new playbackException("No Default Cursor",6,null);
            }
    }
    
    /**
     * Waits up to 20 times 500 ms for focusComp to become the focus owner of the target window,
     * treated as a Window, and throws type 7 if it never does. objectTypeKeyPostEvents calls it
     * before typing plain characters.
     */
    public boolean hasFocus(Component focusComp) throws playbackException {
        boolean found = false;
        int retry = 0;
        
        while(((Window)playbackTargetWindow).getFocusOwner() != focusComp && retry<20) {
            threadSleepCheck(SINGLEWAIT);
            System.out.println("Waiting for focus!");
            retry++;
        }
        if(((Window)playbackTargetWindow).getFocusOwner() != focusComp)
            throw new playbackException("No focus on current component: " + focusComp,7,focusComp);

        return true;
    }
    
    /**
     * Eight characters from 0-9 and A-Z, to give a script unique input values.
     */
    public String getRandomString() {
        Random r = new Random();

        String rString = "";

        for(int i=0;i<8;i++) {
            // The remainder of nextInt() lies in -35..35 and abs maps it to 0..35; 0-9 become
            // '0'-'9' and 10-35 become 'A'-'Z', so 12 gives 'C'.
            int ri = Math.abs(r.nextInt() % 36);
            if(ri<10)
                rString = rString + (char)(48+ri);
            else
                rString = rString + (char)((65) + (ri-10));
        }

        return rString;
    }
    
    /**
     * Retries up to 20 times 500 ms until a visible window of that class and id exists and shows
     * the default cursor, then waits 300 ms before the next action; throws type 9 otherwise.
     */
    public void setTargetWindow(String classname, String windowID) throws playbackException {
        playbackConditionCheck(false,false);

        int retry = 0;
        boolean found = false;
        
        while(found==false && retry<20) {
            found = setTargetWindowOnce(classname, windowID);
            if(!found) {
                threadSleepCheck(SINGLEWAIT);
                System.out.println("Waiting for window: " + windowID);
                retry++;
            }
        }
        if(!found)
            throw new playbackException("Targetwindow not found " + classname,9,windowID);
        
        threadSleep(300);
    }
    
    /**
     * Searches the base window's tree first and then JOptionPane's shared root frame for windows
     * with no owner. A match that still shows a busy cursor returns false so the caller retries.
     */
    public boolean setTargetWindowOnce(String classname, String windowID) {

        Component found;
        Window baseWindow = getBaseWindow();

        if((found=findTargetWindow(baseWindow,classname,windowID))!=null) {
            if(found.getCursor().getType()==Cursor.DEFAULT_CURSOR) {
                playbackTargetWindow = found;
                return true;
            }
            else
                return false;
        }
        //windows not owned by the frame (e.g. message boxes)
        else if((found=findTargetWindow(JOptionPane.getRootFrame(),classname,windowID))!=null) {
            if(found.getCursor().getType()==Cursor.DEFAULT_CURSOR) {
                playbackTargetWindow = found;
                return true;
            }
            else
                return false;
        }
        else
            return false;
    }
    
    /**
     * Depth-first search: parent itself (class name, window id, visible), then its owned windows
     * recursively, then the components inside parent; the first match wins. parent is treated as a
     * Window for getOwnedWindows.
     */
    Component findTargetWindow(Container parent, String classname, String windowID) {

        if(parent.getClass().getName().equals(classname) && getWindowID(parent).equals(windowID) && parent.isVisible())
            return parent;

        Window[] w = fixedGetOwnedWindows((Window)parent);
        for(int i=0;i<w.length;i++) {
            boolean cisnull = false;
            // A tcLookupBox whose getContentPane throws a NullPointerException is skipped with its
            // subtree.
            if(w[i] instanceof tcLookupBox)
                try {
                    Container c = ((tcLookupBox)w[i]).getContentPane();
                }
                catch(NullPointerException e) {
                    cisnull = true;
                }

            if(cisnull==false) {
                Component found;
                if((found=findTargetWindow(w[i],classname,windowID))!=null)
                    return found;
            }
        }
        
        // Also finds containers inside a window, for example a panel named like a recorded window.
        return findTargetWindowInWindowChildren(parent,classname,windowID);
    }
    
    /**
     * Depth-first over visible containers, returning the first one whose class name and window id
     * match.
     */
    Component findTargetWindowInWindowChildren(Container parent, String classname, String windowID) {
        
        int ncomponents = parent.getComponentCount();
        Component[] component  = parent.getComponents();
        
        for(int i = 0 ; i < ncomponents ; i++) {
            Component comp = component[i];
            
            if(comp != null && comp.isVisible() && comp instanceof Container) {
                if(comp.getClass().getName().equals(classname)
                   && getWindowID(comp).equals(windowID) )
                {
                    return comp;
                }
                Container child = (Container)comp;
                Component deeper = findTargetWindowInWindowChildren(child, classname, windowID);
                if(deeper != null)
                    return deeper;
            }
        }
        
        return null;
    }
    
    /**
     * getOwnedWindows can throw ArrayStoreException; it is retried up to 20 times, 500 ms apart,
     * and null is returned only if every attempt throws.
     */
    Window[] fixedGetOwnedWindows(Window w) {
        int retry = 0;
        Window[] ow = null;
        boolean found = false;
        
        while(!found && retry<20) {
            try {
                ow = w.getOwnedWindows();
                found = true;
            }
            catch(ArrayStoreException e) { }

            if(!found) {
                threadSleep(SINGLEWAIT);
                System.out.println("Waiting for arraystore exception");
                retry++;
            }
        }
        if(found)
            return ow;
        else
            return null;
    }

    /**
     * Tells whether component c lies under the base window or under the root frame for unowned
     * windows; addScriptSetTargetWindow writes a setTargetWindow line only for such components.
     */
    public boolean checkTargetWindow(Component c) {
        Window baseWindow = getBaseWindow();

        if(checkTargetWindowsRecursive(baseWindow,c))
            return true;

        //windows not owned by the frame (e.g. message boxes)
        if(checkTargetWindowsRecursive(JOptionPane.getRootFrame(),c))
            return true;
        
        return false;        
    }
    
    /**
     * Found if parent is c, if c lies under one of parent's owned windows, or if getInstNumber
     * finds c inside parent.
     */
    public boolean checkTargetWindowsRecursive(Window parent, Component c) {
        if(parent == c)
            return true;

        boolean found = false;
        
        Window[] w = fixedGetOwnedWindows((Window)parent);
        for(int i=0;i<w.length;i++) {
            if(checkTargetWindowsRecursive(w[i],c) == true)
                return true;
        }

        int n = getInstNumber(parent,c);
        if(n>0)
            return true;
            
        return false;
    }
    /*
     *  calls: findEventTarget
     *
     */
    public Object getObject(String inst) throws playbackException {
        // Hands the script the live component, for example for verifyBoolean checks; a component
        // still missing after findEventTarget's retries throws type 5.
        playbackConditionCheck(true,true);
        instID instance = new instID(inst);
        Component c = null;
        c = findEventTarget((Container)playbackTargetWindow,instance);
        if(c==null)
            throw new playbackException("Object not found in getObject() " + instance,5,instance);

        return c; 
    }
    
    /*
    * branches to objectTypeKey
    *
    */
    public void typeActionKey(String inst, String special, String sMod) throws playbackException {
        // special is a "VK_..." name as written by the recorder through prepareSpecialChar;
        // CHAR_UNDEFINED tells objectTypeKeyPostEvents to post an action key.
        objectTypeKey(inst,KeyEvent.CHAR_UNDEFINED,getKeyCodeForSpecialChar(special),sMod);
    }
    
    /*
    * calls: findEventTarget
    *
    * uses the keyCode of 0
    */
    public void objectTypeString(String inst, String typeString) throws playbackException {
        // Posts one press, typed and release triple per character, with key code 0 so
        // setKeyEventCodes derives each code; a target not found throws type 5 at the first
        // character.
        playbackConditionCheck(true,true);
        instID instance = new instID(inst);
        Component c = null;
        c = findEventTarget((Container)playbackTargetWindow,instance);
        for(int i=0; i<typeString.length(); i++)
            objectTypeKeyPostEvents(c,typeString.charAt(i), 0,"");
    }
    
    /*
    * calls: findEventTarget
    *
    *
    */
    public void objectTypeKey(String inst, char keyChar, String sMod) throws playbackException {
        // Key code 0 means the code is derived from keyChar.
        objectTypeKey(inst,keyChar,0,sMod);
    }
    
    public void objectTypeKey(String inst, char keyChar, int keyCode, String sMod) throws playbackException {
        playbackConditionCheck(true,true);
        instID instance = new instID(inst);
        Component c = null;
        c = findEventTarget((Container)playbackTargetWindow,instance);
        objectTypeKeyPostEvents(c,keyChar,keyCode,sMod);
    }
    
    /*
     (keyChar = KeyEvent.CHAR_UNDEFINED if keyCode != 0) else (keyChar != CHAR_UNDEFINED)
     (keyCode = KeyEvent.VAL != 0) or (keyCode = 0 <-> keyChar != CHAR_UNDEFINED)
     */
    public void objectTypeKeyPostEvents(Component c, char keyChar, int keyCode, String sMod) throws playbackException {
        // Builds the modifiers from words in sMod, such as "Ctrl+Shift", and posts press, typed
        // and release events to c. Action keys (CHAR_UNDEFINED) get only press and release with
        // the given code; characters get codes from setKeyEventCodes.
        if(c!=null) {
            int mod = 0;
            if(!sMod.equals("")) {
                if(sMod.toLowerCase().indexOf("shift")>=0)
                    mod |= KeyEvent.SHIFT_MASK;
                if(sMod.toLowerCase().indexOf("ctrl")>=0)
                    mod |= KeyEvent.CTRL_MASK;
                if(sMod.toLowerCase().indexOf("meta")>=0)
                    mod |= KeyEvent.META_MASK;
                if(sMod.toLowerCase().indexOf("alt graph")>=0) {
                    mod |= KeyEvent.ALT_GRAPH_MASK;
                    // After "alt graph" is matched, every 'a' turns into 'x', so the plain "alt"
                    // test below no longer matches; "ctrl+alt graph" gives CTRL and ALT_GRAPH
                    // without ALT.
                    sMod = sMod.toLowerCase().replace('a','x');
                }
                if(sMod.toLowerCase().indexOf("alt")>=0)
                    mod |= KeyEvent.ALT_MASK;
            }
            
            // Key code 0 and the typed character ' ' are placeholders replaced below.
            KeyEvent newkpressed = new KeyEvent(c,KeyEvent.KEY_PRESSED, System.currentTimeMillis(), mod, 0,KeyEvent.CHAR_UNDEFINED);
            KeyEvent newktyped = new KeyEvent(c,KeyEvent.KEY_TYPED, System.currentTimeMillis(), mod, 0, ' ');
            KeyEvent newkreleased = new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), mod, 0,KeyEvent.CHAR_UNDEFINED);
            
            if(keyChar == KeyEvent.CHAR_UNDEFINED) {  /* action key */
                newkpressed.setKeyCode(keyCode); 
                // Action keys send no KEY_TYPED event, as with real keyboard input.
                newktyped=null;
                newkreleased.setKeyCode(keyCode);
            }
            else {
                setKeyEventCodes(newkpressed,keyChar);
                setKeyEventCodes(newktyped,keyChar);
                // KEY_TYPED events carry the character and key code 0, as real typed events do.
                newktyped.setKeyCode(0);
                setKeyEventCodes(newkreleased,keyChar);

                // Plain characters wait until the target has focus; Ctrl combinations are recorded
                // against the window and go out without this wait.
                if((newkpressed.getModifiers() & KeyEvent.CTRL_MASK)!=KeyEvent.CTRL_MASK)
                    hasFocus(c);
            }
            
            // Each post first waits until the queue is idle, so the three events are dispatched in
            // order and after everything queued before them.
            myTrackingEventQueue.postPlaybackEvent((KeyEvent)newkpressed);
            if(newktyped!=null)
                myTrackingEventQueue.postPlaybackEvent((KeyEvent)newktyped);
            myTrackingEventQueue.postPlaybackEvent((KeyEvent)newkreleased);
        }
        else
            throw new playbackException("KeyEvent Object not found " + c,5,c);
    }

    /**
     * Counts all nodes below a node; a leaf with blank text counts -1, so it cancels its own
     * parent's count of it. A node whose only child is a blank leaf gives 1 + (-1) = 0, the same
     * as a node with no children; a node with one named leaf and one blank leaf gives 2 + 0 - 1 =
     * 1.
     */
    int getChildCountRecursive(Object treeNode) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeNode;

        if(node.isLeaf() && getTextOfTreeNode(node).trim().equals(""))
            return -1;
        
        int count = node.getChildCount();
        int sum = count;

        for(int i=0;i<count;i++) {
            Object child = (Object)node.getChildAt(i);
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)child;
            sum = sum + getChildCountRecursive(childNode);
        }

        return sum;
    }
    
    /**
     * Counts direct children, skipping leaves with blank text.
     */
    int getChildCount(Object treeNode) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeNode;
        int count = node.getChildCount();
        int sum = 0;

        for(int i = 0 ; i < count ; i++) {
            Object child = (Object)node.getChildAt(i);
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)child;

            if(childNode.isLeaf() && getTextOfTreeNode(childNode).trim().equals(""))
                continue;
            
            sum++;
        }

        return sum;
    }

    /**
     * Node text used in ids and tree paths: a JLabel's text or the user object's string, "No Node
     * Name" when blank, and a trailing "(...)" suffix cut off together with the character before
     * it. "Orders (12)" has "(" at index 7, so substring(0,6) gives "Orders".
     */
    String getTextOfTreeNode(Object tn) {
        DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tn;
        
        String s;
        
        if(dmtn.getUserObject() instanceof JLabel)
            s = ((JLabel)dmtn.getUserObject()).getText();
        else
            s = dmtn.getUserObject().toString();
        
        s = s.trim();

        if(s.equals(""))
            s = "No Node Name";            
        s = s.trim();
        if(s.charAt(s.length()-1)==')' &&
           s.lastIndexOf("(")!=-1)
            s = s.substring(0,s.lastIndexOf("(")-1).trim();

        return s;
    }
    
    /**
     * Compares the tree copy taken before a click with the current tree and returns the first
     * node, in depth-first order, whose count of non-blank children changed. Identical recursive
     * totals end the search with null. Example: expanding B, whose only child was a blank leaf, to
     * three children gives totals 0 and 3 and direct counts 0 and 3, so B is returned.
     */
    DefaultMutableTreeNode getExpandedObject(Object oldR, Object newR) {
        if(getChildCountRecursive(oldR) == getChildCountRecursive(newR))
            return null;

        DefaultMutableTreeNode oldRoot = (DefaultMutableTreeNode)oldR;
        DefaultMutableTreeNode newRoot = (DefaultMutableTreeNode)newR;
        int oldCount = getChildCount(oldRoot);
        int newCount = getChildCount(newRoot);

        if(oldCount != newCount) return newRoot;

        // Direct counts are equal here, so children are compared pairwise by index.
        for(int i=0; i<oldCount; i++) {
            DefaultMutableTreeNode result = getExpandedObject((DefaultMutableTreeNode)oldRoot.getChildAt(i), 
                                                              (DefaultMutableTreeNode)newRoot.getChildAt(i));
            if(result!=null)
                return result;
        }

        return null;
    }
    
    /**
     * DefaultMutableTreeNode.clone copies a node without its parent and children, so the children
     * are copied recursively and attached to their copied parents; the copies share the user
     * objects.
     */
    Object cloneSubTree(Object treeNode, Object p) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treeNode;
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)p;

        DefaultMutableTreeNode cloneNode = (DefaultMutableTreeNode)node.clone();

        if(parent!=null)
            parent.add(cloneNode);

        int count = node.getChildCount();

        for(int i=0;i<count;i++) {
            Object child = (Object)node.getChildAt(i);
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)child;
            cloneSubTree(childNode,cloneNode);
        }

        return cloneNode;
    }

    /**
     * Scrolls to the first node below root whose text matches id and returns its row bounds, or
     * null when there is none.
     */
    Rectangle getRectAndDisplayObjectInTree(JTree jt, Object root, String id) {
        TreePath tp;

        if((tp = findObjectInTree(jt,root,id))!=null) {
            
            jt.scrollPathToVisible(tp);
            return jt.getRowBounds(jt.getRowForPath(tp));
        }

        return null;
    }

    /**
     * Expanding the path to the node's first child opens the node itself and scrolls there.
     * Returns false when the node is not found or has no children yet, which makes
     * objectMouseClick retry.
     */
    boolean expandNodeAndDisplayObjectInTree(JTree jt, Object root, String id) {
        TreePath tp;
        DefaultMutableTreeNode node;

        if((tp = findObjectInTree(jt,root,id))!=null) {
            node = (DefaultMutableTreeNode)tp.getLastPathComponent();
            if(node.getChildCount()>0) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(0);
                TreePath childtp = new TreePath(child.getPath());
                jt.expandPath(childtp);
                jt.scrollPathToVisible(childtp);
                return true;
            }
        }

        return false;
    }

    /**
     * Preorder depth-first search below root, root itself excluded; the first node with matching
     * text wins, so equal names later in the tree are never reached.
     */
    TreePath findObjectInTree(JTree jt, Object root, String id) {
        TreePath tp;
        int count = jt.getModel().getChildCount(root);
        for(int i=0;i<count;i++) {
            Object child = jt.getModel().getChild(root,i);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)child;
        
            if(getTextOfTreeNode(node).equals(id)) {
                tp = new TreePath(node.getPath());
                return tp;
            }

            if((tp=findObjectInTree(jt,child,id))!=null)
                return tp;
            
        }
        return null;
    }
    
    /**
     * Returns the field's date as milliseconds, or 0 when the field is empty; throws type 4 for
     * other components and type 5 when nothing is found.
     */
    public long objectGetDate(String inst) throws playbackException {
        playbackConditionCheck(true,true);
        instID instance = new instID(inst);
        Component c = null;
        c = findEventTarget((Container)playbackTargetWindow,instance);
        if(c!=null) {
            if(c instanceof tcDateField) {
                tcDateField df = (tcDateField)c;
                if(df.getDate()!=null)
                    return df.getDate().getTime();
                else
                    return 0;
            }
            else
                throw new playbackException("getDate() Object is not instance of tcDateField" + instance,4,instance);
        }
        else
            throw new playbackException("getDate() Object not found " + instance,5,instance);
    }

    /**
     * Sets the field's date from milliseconds; throws type 4 for other components and type 5 when
     * nothing is found.
     */
    public void objectSetDate(String inst, long date) throws playbackException {
        playbackConditionCheck(true,true);
        instID instance = new instID(inst);
        Component c = null;
        c = findEventTarget((Container)playbackTargetWindow,instance);
        if(c!=null) {
            if(c instanceof tcDateField) {
                tcDateField df = (tcDateField)c;
                df.setDate(new Date(date));
            }
            else
                throw new playbackException("setDate() Object is not instance of tcDateField" + instance,4,instance);
        }
        else
            throw new playbackException("setDate() Object not found " + instance,5,instance);
    }
    
    /**
     * Milliseconds now, for scripts that compute dates to enter with setDate.
     */
    public long getCurrentDate()
    {
        return System.currentTimeMillis();
    }
    
    /**
     * Finds the target, picks a click point inside it by component kind, and posts press, release
     * and click events 20 ms apart. The popup flag is set only on the release, where the recorder
     * detects popup clicks, and the button flag (left or right) becomes BUTTON1 or BUTTON3.
     */
    public void objectMouseClick(String inst, boolean left, int cCount, boolean popup, String sMod) throws playbackException {
        playbackConditionCheck(true,true);

        int mod = 0;
        if(left) //button1
            mod = mod | MouseEvent.BUTTON1_MASK;
        else //button3
            mod = mod | MouseEvent.BUTTON3_MASK;

        // Modifier words are parsed as in objectTypeKeyPostEvents, including the "alt graph"
        // handling.
        if(!sMod.equals("")) {
            if(sMod.toLowerCase().indexOf("shift")>=0)
                mod |= KeyEvent.SHIFT_MASK;
            if(sMod.toLowerCase().indexOf("ctrl")>=0)
                mod |= KeyEvent.CTRL_MASK;
            if(sMod.toLowerCase().indexOf("meta")>=0)
                mod |= KeyEvent.META_MASK;
            if(sMod.toLowerCase().indexOf("alt graph")>=0) {
                mod |= KeyEvent.ALT_GRAPH_MASK;
                sMod = sMod.toLowerCase().replace('a','x');
            }
            if(sMod.toLowerCase().indexOf("alt")>=0)
                mod |= KeyEvent.ALT_MASK;
        }

        instID instance = new instID(inst);
        Component c = null;

        c = findEventTarget((Container)playbackTargetWindow,instance);
        if(c!=null) {
            int x=-1,y=-1;

            if(c instanceof JTree) {
                JTree jt = (JTree)c;
                Object root = jt.getModel().getRoot();

                // Index -2 marks a recorded tree expansion ("~-2~" from checkTreeDifference); the
                // node is expanded directly instead of clicked, with up to 20 tries while the node
                // is not there yet, and the method returns without posting events.
                if(instance.innerObjIndex == -2) { //tree node expand
                    boolean sucessful = false;
                    int retry = 0;
                    while(!sucessful && retry<20) {
                        sucessful = expandNodeAndDisplayObjectInTree(jt,root,instance.innerObjId);
                        
                        if(!sucessful) {
                            System.out.println("-- waiting for expand tree node");
                            threadSleepCheck(SINGLEWAIT);
                        }
                        retry++;
                    }
                    
                    threadSleep(400);
                    return;
                }
                
                // Clicks one pixel inside the top-left corner of the node's row.
                Rectangle r = getRectAndDisplayObjectInTree(jt,root,instance.innerObjId);
                if(r != null) {
                    x = (int)(r.getX())+1;
                    y = (int)(r.getY())+1;
                }
                else
                    throw new playbackException("Unknown tree node: " + instance.innerObjId,8,c);
            }
            else if(c instanceof JTabbedPane) {
                JTabbedPane jtp = (JTabbedPane)c;
                int instNumber = 0;
                // innerObjIndex is the tab's 1-based position and the title must match too;
                // "Details" at index 2 is clicked at getBoundsAt(1).
                for(int i=0; i<jtp.getTabCount(); i++) {
                    instNumber++;

                    if(jtp.getTitleAt(i).equals(instance.innerObjId) &&
                       instNumber == instance.innerObjIndex)
                    {
                        Rectangle rec = jtp.getBoundsAt(i);
                        x = (int)(rec.getX())+1;
                        y = (int)(rec.getY())+1;
                        break;
                    }
                }
                if(x == -1)
                    throw new playbackException("Tab not found: " + instance.innerObjId,8,c);
                
                // Waits 500 ms before the tab click is posted.
                threadSleep(500);
            }
            else if(c instanceof JTableHeader) {
                JTableHeader tableheader = (JTableHeader)c;
                if(instance.innerObjIndex < 0)
                    throw new playbackException("TableHeader column not found: " + instance.innerObjIndex,8,c);
                
                // innerObjIndex is the column index recorded from the click point; y lies two
                // pixels above the header rectangle's top.
                Rectangle rec = tableheader.getHeaderRect(instance.innerObjIndex);
                x = (int)(rec.getX()) + 1;
                y = (int)(rec.getY()) - 2;
            }
            else if(c instanceof JTable) {
                JTable table = (JTable)c;
                // Row found by its "|" joined row id; the column comes from innerObjIndex.
                int row = findTableRow(table,instance.innerObjId);

                if(row<0)
                    throw new playbackException("Table row not found: " + instance.innerObjId,8,c);

                Rectangle rec = table.getCellRect(row,instance.innerObjIndex,false);
                x = (int)(rec.getX())+1;
                y = (int)(rec.getY())+1;
            }
            else if(c instanceof JList) {
                JList list = (JList)c;
                int row = -1;

                // The recorder stores numeric list entries as an index with empty text and other
                // entries as text, so both ways of finding the row are needed here.
                if(!instance.innerObjId.equals("")) {
                    for(int i=0;i<list.getModel().getSize(); i++) {
                        if(list.getModel().getElementAt(i).equals(instance.innerObjId)) {
                            row = i;
                            break;
                        }
                    }
                }
                else
                    row = instance.innerObjIndex;
                    
                if(row == -1)
                    throw new playbackException("Table row not found: " + instance.innerObjId,8,c);

                Point p = list.indexToLocation(row);
                x = (int)(p.getX()) + 1;
                y = (int)(p.getY()) + 1;
            }
            else {
                // Other components are clicked one pixel inside their top-left corner.
                x=1;
                y=1;
            }
            
            threadSleep(20);
            
            MouseEvent newm = new MouseEvent(c,MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mod, x, y, cCount, false);
            myTrackingEventQueue.postPlaybackEvent((MouseEvent)newm);
            threadSleep(20);
            newm = new MouseEvent(c,MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), mod, x, y, cCount, popup);
            myTrackingEventQueue.postPlaybackEvent((MouseEvent)newm);
            threadSleep(20);
            newm = new MouseEvent(c,MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), mod, x, y, cCount, false);
            myTrackingEventQueue.postPlaybackEvent((MouseEvent)newm);
            threadSleep(20);
            
            // Clicks on buttons in a tcToolBar make the next checked action wait for the toolbar's
            // lock.
            if(c.getParent() instanceof tcToolBar) {
                lastToolBar = (tcToolBar)c.getParent();
                waitForToolBarLock = true;
            }
            
        }
        else
            throw new playbackException("Mouse Click Object not found " + instance,5,instance);
    }

    /**
     * A false value throws a verify error (type 1) with the given message and component.
     */
    public void verifyBoolean(boolean value, String message, Component c) throws playbackException {
        playbackConditionCheck(true,true);
        if(value==false)
            throw new playbackException("Verify Boolean is false: " + message,1,c);
    }
    
    /**
     * Checks selected with scriptInterface's constants: table row present or absent, GUI guide,
     * tree path, and focus owner. Failing checks throw type 3 and unknown or mismatched kinds type
     * 4.
     */
    public boolean verifySpecial(String inst,int verifyType, String oldValue) throws playbackException {
        playbackConditionCheck(true,true);
        instID instance = new instID(inst);
        Component c = null;
        c = findEventTarget((Container)playbackTargetWindow,instance);
        if(c!=null) {

            if((c instanceof JTable &&  (verifyType==sInterface.TABLEROWEXISTS || verifyType==sInterface.TABLEROWNOTEXISTS))) {
                JTable table = (JTable)c;
                threadSleep(300);
                int row = findTableRow(table,oldValue);
                // The XOR inverts the result for the "not exists" check: a row found passes
                // TABLEROWEXISTS (true ^ false) and fails TABLEROWNOTEXISTS (true ^ true).
                if((row>=0) ^ (verifyType==sInterface.TABLEROWNOTEXISTS))
                    return true;
                else
                    throw new playbackException("Table row found/not found error " + instance,3,c);
            }
            else if(verifyType==sInterface.GUIGUIDECHECK) {
                // Only logs layout findings; this check never fails the script.
                new checkGUIGuide(c);
                return true;
            }
            else if(verifyType==sInterface.TREENODEEXISTS) {
                // oldValue is a path of node texts joined by "~", starting at the root, as written
                // by the tree-node popup entry. For "Root~A~B" each step requires the current
                // node's text to match and then moves to the child whose text is the next token;
                // every token must be used.
                JTree jt = (JTree)c;

                DefaultMutableTreeNode subTreeRoot = (DefaultMutableTreeNode)jt.getModel().getRoot();
                                
                StringTokenizer tok = new StringTokenizer(oldValue,"~",false);

                String treeNodeText = null;

                boolean sucessful = true;

                if(tok.hasMoreTokens())  {
                    treeNodeText = tok.nextToken(); //first element is the root
                    while(tok.hasMoreTokens()) {
                        if(getTextOfTreeNode(subTreeRoot).equals(treeNodeText)) {
                            treeNodeText = tok.nextToken();
                            int count = jt.getModel().getChildCount(subTreeRoot);
                            if(count==0) {
                                sucessful = false;
                                break;
                            }
                            
                            DefaultMutableTreeNode childNode = null;
                        
                            for(int i=0;i<count;i++) {
                                childNode = (DefaultMutableTreeNode)jt.getModel().getChild(subTreeRoot,i);
                                if(getTextOfTreeNode(childNode).equals(treeNodeText)) {
                                    subTreeRoot = childNode; //next search in subTree with root in child node
                                    break;
                                }
                            }
                        }
                        else {
                            sucessful = false;
                            break;
                        }

                        if(!getTextOfTreeNode(subTreeRoot).equals(treeNodeText)) { //child node not found -> exception
                            sucessful = false;
                            break;
                        }
                    }

                    if(!tok.hasMoreTokens() && sucessful) //sucessful + all tokens used -> ok!   
                        return true;
                    else //not sucesful or token count left -> exception
                        throw new playbackException("Tree node does not exist error " + instance,3,c);
                }
                else {
                    throw new playbackException("Tree node does not exist error " + instance,3,c);
                }
            }
            else if(verifyType==sInterface.FOCUSOWNER) {
                // Compares with the focus owner of the target window, treated as a Window.
                Component focusOwner = ((Window)playbackTargetWindow).getFocusOwner();
                if(c!=focusOwner)
                    throw new playbackException("Verify Focus found different focus owner: " + focusOwner,3,focusOwner);
                else
                    return true;
            }
            else
                throw new playbackException("Verify unknown special verify check or wrong class " + instance,4,c);
        } 
        else
            throw new playbackException("Verify Special Object not found" + instance,5,instance);
    }

    /*
    * calls: findEventTarget
    *
    */
    public boolean verifyObjValue(String inst, String oldValue) throws playbackException {
        // Builds the current verify string with getVerifyValue and requires it to equal the
        // recorded one exactly; a null value also counts as different.
        playbackConditionCheck(true,true);
        instID instance = new instID(inst);
        Component c = null;
        
        c = findEventTarget((Container)playbackTargetWindow,instance);
        
        if(c!=null) {
            String newValue = getVerifyValue(c);
            if(newValue==null || !newValue.equals(oldValue))
                throw new playbackException("Verify found different value " + instance + " --- " + newValue,1,instance);
        }
        else
            throw new playbackException("Verify Object not found: " + instance,5,instance);

        return true;
    }

    /**
     * Derives the key code, and the Shift flag for capitals, from a character. Letters use the
     * upper-case code, digits and ",./;=[\]" use the character value, the symbols "$%#@!^&*()_+"
     * use the value minus 16 ('$', 36, gives 20), and anything else its own value.
     */
    void setKeyEventCodes(KeyEvent k, char c) {

        if((c>=(int)'A') && (c<=(int)'Z')) {
            k.setKeyCode((int)c);
            k.setModifiers(k.getModifiers() | KeyEvent.SHIFT_MASK);
        }
        else if((c>=(int)'a') && (c<=(int)'z')) {
            k.setKeyCode((int)Character.toUpperCase(c));
        }
        else if((c>=(int)'0') && (c<=(int)'9'))
            k.setKeyCode((int)c);
        else if(",./;=[\\]".indexOf(c)>=0)
            k.setKeyCode((int)c);
        else if("$%#@!^&*()_+".indexOf(c)>=0)
            k.setKeyCode((int)c - 16);
        else
            k.setKeyCode((int)c);
        
        // With Ctrl the character keeps its low five bits, matching the control characters typed
        // with Ctrl: 'c' (99) becomes 3.
        if((k.getModifiers() & KeyEvent.CTRL_MASK)==KeyEvent.CTRL_MASK)
            c = (char)((int)c & 0x1f);

        k.setKeyChar((char)c);
    }

    /**
     * 1 when the start is the target itself, so a window is instance 1 of itself; otherwise the
     * counting search below.
     */
    int getInstNumber(Component startcomp, Component targetComp) {
        if(startcomp == targetComp) //window id
            return 1;

        return getInstNumber(startcomp,targetComp,0);
    }

    /**
     * Matching components are counted downward as negative numbers. A positive return means targetComp
     * was found and gives its 1-based position among visible components of the same class, in
     * depth-first order. A value of zero or less is the running count still searching. For
     * example, targetComp being the third visible JButton makes the count go -1, -2, -3, and 3 is
     * returned.
     */
    int getInstNumber(Component startcomp, Component targetComp, int instNumber) {
        
        // Non-containers have no children to count, so the running count passes through unchanged.
        if(!(startcomp instanceof Container))
            return instNumber;
        
        Container start = (Container)startcomp;
        
        int ncomponents = start.getComponentCount();
        Component[] component  = start.getComponents();
        
        for(int i = 0 ; i < ncomponents ; i++) {
            Component comp = component[i];
            
            // Invisible components, with everything under them, and dialogs are not counted, so
            // instance numbers follow what is on screen.
            if(comp != null && comp.isVisible() && !(comp instanceof Dialog)) {
                
                if(comp.getClass().getName().equals(targetComp.getClass().getName())) {
                    instNumber--;
                    if(comp==targetComp)
                        return -instNumber;
                }

                instNumber = getInstNumber(comp,targetComp,instNumber);
                
                // A positive count means the target was found deeper, and it goes straight up the
                // recursion.
                if(instNumber>0)
                    return instNumber;
            }
        }
        
        return instNumber;
    }
    
    /*
    * calls: findEventTarget
    *
    */
    String getTableRow(String inst, int row) throws playbackException {
        // Returns the "|" joined id of the given row; "" when the component is not a table; a
        // component not found is not an error here.
        playbackConditionCheck(true,true);
        instID instance = new instID(inst);
        Component c = null;
        c = findEventTarget((Container)playbackTargetWindow,instance);

        if(c!=null && c instanceof JTable) {
            JTable jt = (JTable)c;
            return getTableRowIDString(jt, row);
        }

        return "";
    }
    /*
    * builds the "|" separated row id; tcTable columns for keys, updateby and date/time types are skipped
    */
    String getTableRowIDString(JTable table, int row) {
        String rowString="";
        boolean first = true;
        
        for(int i=0;i<table.getColumnCount(); i++) {
            // For tcTable columns named with "updateby" or "_key", and data types 4, 11 and 12,
            // are left out; a column whose lookup throws is skipped.
            if(table instanceof tcTable) { //column has to be checked for non-visible specials
                tcTable tctab = (tcTable)table;
                tcDataSet ds = tctab.getGridDataSet();

                try { // column name invalid ?
                    int dataType = ds.getDataType(tctab.getColumnNames()[i]);
            
                    if(tctab.getColumnNames()[i].indexOf("updateby") == -1 &&
                       tctab.getColumnNames()[i].indexOf("_key") == -1 &&
                       dataType != 4 &&
                       dataType != 11 &&
                       dataType != 12) {
                    
                        if(!first)
                            rowString = rowString + "|";
                        
                        first = false;
                    
                        rowString = rowString + table.getValueAt(row,i);
                    }
                }
                catch(Exception e) { }
            }
            else {
                if(!first)
                    rowString = rowString + "|";
                
                first = false;
                
                rowString = rowString + table.getValueAt(row,i);
            }
        }

        // A row with no included columns gets a fixed text so its id is never empty. A plain
        // JTable row "A", 3, null gives "A|3|null".
        if(rowString.equals(""))
            rowString = "no row value";

        return rowString;
    }
    /*
    * calls: getTableRowIDString
    * called from: objectMouseClick, verifySpecial
    */
    int findTableRow(JTable table, String rowID) {

        // Linear search for the first row whose id matches, so of several rows with the same id
        // the first wins; -1 when none does.
        for(int i=0;i<table.getRowCount();i++) {
            if(getTableRowIDString(table,i).equals(rowID))
                return i;
        }

        return -1;
    }
    
    /**
     * Id without an inner item, measured at point 0,0.
     */
    instID getInstanceID(Component c, Component cWindow) {
        return getInstanceID(c,0,0,true,cWindow);
    }

    /*
    * x and y are only used if c has a cluster/cell-element of special type (table header, table, list, tab, tree)
    *
    */
    instID getInstanceID(Component c, int x, int y, boolean createInnerId, Component cWindow) {
        String classname = c.getClass().getName();
        int iNum = getInstNumber(cWindow,c);

        if(iNum<1) { //not found
            System.out.println("### instance Number < 1: " + iNum + " - " + classname );
            return null;
        }
        
        if(c.getClass().getName().equals("javax.swing.JScrollPane$ScrollBar") ||
           (c.getParent()!=null && c.getParent().getClass().getName().equals("javax.swing.JScrollPane$ScrollBar")) ||
           c.getClass().getName().equals("javax.swing.tcScrollPane$ScrollBar") ||
           (c.getParent()!=null && c.getParent().getClass().getName().equals("javax.swing.tcScrollPane$ScrollBar")))
            {
                //found event target is scrollbar
                return null;
            }
        
        // Buttons with an action command or text are named by it, with the instance number;
        // buttons with neither fall through to the generic id.
        if(c instanceof AbstractButton) {
            String s = ((AbstractButton)c).getActionCommand();
            if(s != null && !s.equals(""))
                return new instID(classname,s,iNum,"",-1);
            else {
                s = ((AbstractButton)c).getText();
                if(s != null && !s.equals(""))
                    return new instID(classname,s,iNum,"",-1);
            }
        }
        if(c instanceof JTableHeader) {
            JTableHeader tableheader = (JTableHeader)c;

            if(createInnerId) {
                int column = tableheader.columnAtPoint(new Point(x,y));
                if(column >= 0) {
                    return new instID(classname,iNum,"",column);
                }
                else
                    return new instID(classname,iNum);
            }
            else
                return new instID(classname,iNum);

        }
        if(c instanceof JTable) {
            JTable table = (JTable)c;

            if(createInnerId) {
                int row = table.rowAtPoint(new Point(x,y));
                int column = table.columnAtPoint(new Point(x,y));
                if(row >= 0) {
                
                    // Row named by its row id string, so playback finds it even if its position
                    // changes.
                    return new instID(classname,iNum,getTableRowIDString(table,row),column);
                }
                else
                    return new instID(classname,iNum);
            }
            else
                return new instID(classname,iNum);
        }
        // Unlike the other kinds this ignores createInnerId; entries whose text parses as an
        // integer are stored by index, others by text with index -1.
        if(c instanceof JList) {
            JList list = (JList)c;
            int row = list.locationToIndex(new Point(x,y));
            if(row >= 0) {
                String rowstring = list.getModel().getElementAt(row).toString();
            
                try {
                    Integer.parseInt(rowstring,10);
                    return new instID(classname,iNum,"",row);
                }
                catch (NumberFormatException nf) {
                    return new instID(classname,iNum,rowstring,-1);
                }
            
                
            }
            else
                return new instID(classname,iNum);
        }
        if(c instanceof JTabbedPane) {
            if(createInnerId) {
                JTabbedPane tpane = (JTabbedPane)c;

                int tabnr = tpane.getUI().tabForCoordinate(tpane,x,y);

                if(tabnr>=0) {
                    String tabname = tpane.getTitleAt(tabnr);
                    
                    int tabInstNumber = 0;
                    // Loop leaves tabInstNumber at tabnr + 1, a 1-based position: the first tab
                    // (0) gives 1.
                    for(int i=0;i<=tabnr;i++) {
                        tabInstNumber++;
                    }
                    return new instID(classname,iNum,tabname,tabInstNumber);
                }
                else
                    return null;
            }
            else
                return new instID(classname,iNum);
        }
        if(c instanceof JTree) {
            if(createInnerId) {
                JTree jt = (JTree)c;

                // A click beside every row names no node, so it gives null; the recorder then
                // handles the click as a tree expansion.
                if(jt.getRowForLocation(x,y)==-1)
                    return null;
                
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)jt.getPathForLocation(x,y).getLastPathComponent();

                String nodeText = getTextOfTreeNode(node);
                
                return new instID(classname,iNum,nodeText,-1);
            }
            else
                return new instID(classname,iNum);
        }
        // Data-bound components with a column name are named by class and column only, without
        // instance number.
        if(c instanceof tcDataAware) {
            String colName = ((tcDataAware)c).getColumnName();
            if(colName != null)
                return new instID(classname,colName);
            else if(cWindow != null)
                return new instID(classname,iNum);
        }
        
        if(cWindow != null)
            return new instID(classname,iNum);
        
        return null;
    }
    
    /*
    * calls: findMouseEventTarget
    *
    *
    */
    MouseEvent findMouseEventTarget(Component start, MouseEvent event) {

        int x = event.getX();
        int y = event.getY();
        
        if(start == null || !start.contains(x,y) || !start.isVisible() || !(start instanceof Container))
            return null;

        int ncomponents = ((Container)start).getComponentCount();
        Component[] component  = ((Container)start).getComponents();
        
        for(int i = 0 ; i < ncomponents ; i++) {
            Component comp = component[i];
            MouseEvent childevent = new 
                MouseEvent(comp, event.getID(), 0L,
                           event.getModifiers(), x - comp.getX(),
                           y - comp.getY(), event.getClickCount(),
                           event.isPopupTrigger());
            MouseEvent deeper = findMouseEventTarget(comp, childevent);
            if(deeper != null)
                return deeper;
        }
        
        return event;
    }
    
    /*
    * calls: findEventTargetOnce
    *
    */
    Component findEventTarget(Container start,instID iSearch) throws playbackException {
        Component c = null;
        int retry = 0;
        while(c==null && retry<20) {
            try {
                c = findEventTargetOnce(start, start, iSearch);
            }
            catch(NullPointerException e) {
                System.out.println("null pointer exception in findEventTarget");
                c = null;
            }
            if(c==null) {
                System.out.println("-- waiting for: " + iSearch);
                threadSleepCheck(SINGLEWAIT);
            }
            retry++;
        }
        return c; //returns null if not found
    }
    
    /*
    * calls: getInstanceID, findEventTargetOnce (recursion)
    * called from: findEventTarget
    */
    Component findEventTargetOnce(Container start,Container cWindow, instID iSearch) {
        instID iFound = getInstanceID(start,0,0,false,cWindow);
        
        if(iFound==null)
            return null;
        else if(iFound != null && iFound.equalsID(iSearch))
            return start;

        
        int ncomponents = start.getComponentCount();
        Component[] component  = start.getComponents();
        
        for(int i = 0 ; i < ncomponents ; i++) {
            Component comp = component[i];
            
            if(comp != null && comp.isVisible() && !(comp instanceof Dialog) && comp instanceof Container) {
                Container child = (Container)comp;
                Component deeper = findEventTargetOnce(child,cWindow,iSearch);
                if(deeper != null)
                    return deeper;
            }
        }
        
        return null;
    }
    /*
    * called from: addVerifyToScript, verifyObjValue
    */
    String getVerifyValue(Component c) {
        String vValue = null;

        if(c instanceof JTabbedPane) {
            JTabbedPane tp = (JTabbedPane)c;

            if(tp instanceof tcWorkSpace) {
                //returns only the title of the actual active workspace form.
                //use addVerifyToScriptAllChildren to check another workspace!
                vValue = tp.getTitleAt(tp.getSelectedIndex());
            }
            else {
                //returns the index and the tab name descriptions in this tabbedpane
                String panestring = Integer.toString(tp.getSelectedIndex());
                for(int i=0;i<tp.getTabCount();i++)
                    panestring = panestring + "|" + tp.getTitleAt(i);
                vValue = panestring;
            }
        }
        else if(c instanceof MetalComboBoxButton) { //the value is taken from the owning combo box
            Component p = c.getParent();
            if(p instanceof tcDataComboBox) {
                vValue = ((tcDataComboBox)p).getTextValue();

                if(vValue==null)
                    vValue="null";
            }
        }
        else if(c instanceof JTextComponent) {
            Document doc = ((JTextComponent)c).getDocument();
            String text = ((JTextComponent)c).getText();
            
            // Read-only state becomes part of the value, so a change of editability fails the
            // verify too.
            if(((JTextComponent)c).isEditable()==false)
                text = text + "~not editable";

            if(doc instanceof tcVariantDocument) {
                int maxl = ((tcVariantDocument)doc).getMaxLength();
                vValue= Integer.toString(maxl) + "~" + text;
            }
            else
                vValue=text;
        }
        else if(c instanceof JLabel) {
            vValue = ((JLabel)c).getText();
        }
        else if(c instanceof JComboBox) {
            Object selItem = ((JComboBox)c).getSelectedItem();
            vValue = (selItem == null) ? null : selItem.toString();
            if(vValue==null)
                vValue="null";
        }
        else if(c instanceof tcGroupBox) {
            vValue = ((tcGroupBox)c).getTitle();
        }
        else if(c instanceof AbstractButton) {
            String text = ((AbstractButton)c).getText();
            Icon icon = ((AbstractButton)c).getIcon();
            String icontext = "";
            // Icon description reduced to its last path part, so a button shows a file name.
            if(icon instanceof ImageIcon) {
                icontext = ((ImageIcon)icon).getDescription();
                if(icontext==null)
                    icontext="";
                if(icontext.lastIndexOf("/")!=-1)
                   icontext = icontext.substring(icontext.lastIndexOf("/")+1);
            }

            if(!text.equals("") && !icontext.equals(""))
                text = text + "~" + icontext;
            else
                text = text + icontext;

            // Buttons without text or icon are compared by state only.
            if(text.equals(""))
                vValue = (((AbstractButton)c).isSelected() ? "selected" : "deselected") + "~" +
                    (((AbstractButton)c).isEnabled() ? "enabled" : "disabled");
            else
                vValue = text + "~" + (((AbstractButton)c).isSelected() ? "selected" : "deselected") + "~" +
                    (((AbstractButton)c).isEnabled() ? "enabled" : "disabled");
        }
        else if(c instanceof JTree) {
            JTree jt = (JTree)c;
            // Only a selected node whose user object is a JLabel gives a value; otherwise null.
            if(jt.getMinSelectionRow()!=-1) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)jt.getPathForRow(jt.getMinSelectionRow()).getLastPathComponent();

                if(node.getUserObject() instanceof JLabel)
                    vValue = ((JLabel)node.getUserObject()).getText();
            }
        }
        else if(c instanceof JDialog) {
            vValue = ((JDialog)c).getTitle();
        }
        else if(c instanceof JTable) {
            vValue = Integer.toString(((JTable)c).getRowCount());
        }
        else if(c instanceof JTableHeader) {
            JTableHeader th = (JTableHeader)c;
            String headerstring = "";
            for(int i=0; i<th.getTable().getColumnCount(); i++) {
                if(i>0)
                    headerstring += "|";

                headerstring += th.getColumnModel().getColumn(i).getHeaderValue();
            }
            if(!headerstring.equals(""))
                vValue = headerstring;
        }

        if(vValue==null)
            return null;
            
        // A non-empty tooltip is appended, so a tooltip change also fails the verify.
        if(c instanceof JComponent && 
           ((JComponent)c).getToolTipText() != null &&
           !((JComponent)c).getToolTipText().equals(""))
            vValue = vValue + "~" + ((JComponent)c).getToolTipText();

        
        return vValue;
    }

    /**
     * Reverse of prepareSpecialChar: tries every code from 0 to 65534 and returns the first whose
     * name matches, or 0 when none does. Names come from KeyEvent.getKeyText, so recording and
     * playback need the same key texts.
     */
    public int getKeyCodeForSpecialChar(String special) {
        int i;
        for(i=0; i<65535; i++) {
            if(special.equals(prepareSpecialChar(i)))
                return i;
        }

        return 0;
    }
    
    public String prepareSpecialChar(int keyCode) {
        String s = KeyEvent.getKeyText(keyCode);
        // "Page Up" becomes "VK_PAGE_UP".
        s = "VK_" + s.replace(' ','_').toUpperCase();
        return s;
    }

    /**
     * Backspace, Tab, Enter and Space become escape text for a Java string literal; the recorder
     * collects these keys into typeString calls with other characters.
     */
    public String getCEscSeqOrNull(int keyCode) {
        switch(keyCode) {
            case KeyEvent.VK_BACK_SPACE: return "\\b"; //8
            case KeyEvent.VK_TAB: return "\\t";        //9
            case KeyEvent.VK_ENTER: return "\\n";      //10
            case KeyEvent.VK_SPACE: return " ";        //32
        }
        return null;
    }
    
    /**
     * Escapes quotes and backslash so the character can stand inside a quoted literal in the
     * script.
     */
    public String getCEscSeqOrChar(char keyChar) {
        if(keyChar =='\"')
            return "\\\"";
        else if(keyChar =='\'')
            return "\\'";
        else if(keyChar =='\\')
            return "\\\\";
        return String.valueOf(keyChar);
    }

    /*
    * calls: isChild
    *
    */
    public boolean isPartOfGuiTester(Component t) {

        if(isChild(t,this) ||
           isChild(t,toolbar) ||
           isChild(t,verifyPopup))
            return true;

        return false;
    }
    
    /**
     * Walks up the parents, resolving the class by name at each step; exceptions there are printed
     * and the walk goes on.
     */
    boolean isChildOfClass(Component child, String maybeParent) {
        while(child.getParent() != null) {
            child = (Component)child.getParent();
            try {
                if(Class.forName(maybeParent).isInstance(child))
                    return true;
            }
            catch(Exception e) { e.printStackTrace(); }
        }

        return false;
    }
    /*
    * called from: isPartOfGuiTester
    */
    boolean isChild(Component child, Component maybeParent) {
        // True only for a proper ancestor; a component is not its own child.
        while(child.getParent() != null) {
            child = (Component)child.getParent();
            if(child == maybeParent)
                return true;
        }
        return false;
    }
    
    /**
     * Debug output of the parent chain.
     */
    void printAllParents(Component c) {
        System.out.println("--> " + c);
        if(c.getParent()!=null)
            printAllParents(c.getParent());
    }
    
    /**
     * Debug output of the whole component tree below c.
     */
    void printAllChildren(Component c) {
        if(c==null || !(c instanceof Container)) return;
        
        System.out.println("--> " +c);
        
        Container start = (Container)c;

        int ncomponents = start.getComponentCount();
        Component[] component  = start.getComponents();
        
        for(int i = 0 ; i < ncomponents ; i++) {
            Component comp = component[i];
            printAllChildren(comp);
        }
    }
    
    /**
     * Id used to find windows again: the component name has priority over a dialog title, and
     * trailing digits are removed while more than one character is left, so "dialog12" becomes
     * "dialog" and "7" stays. Without either it is "no name".
     */
    public String getWindowID(Component c) {
        String id=null;
        if(c instanceof Dialog && ((Dialog)c).getTitle()!=null)
            id = ((Dialog)c).getTitle();
        
        if(c.getName()!=null)
            id = c.getName();

        if(id!=null) {

            while(id.length()>1 && (id.charAt(id.length()-1)>='0' && id.charAt(id.length()-1)<='9'))
                id = id.substring(0,id.length()-1);
            
            return id;
        }
        return "no name";
    }

    /*
    * called from: TrackingEventQueue.updateTargetWindow
    * calls: checkTargetWindow, getWindowID, addToScript
    */
    public void addScriptSetTargetWindow(Component c) {
        if(checkTargetWindow(c))
            addToScript("tci.setTargetWindow(\"" + c.getClass().getName() + "\",\"" + getWindowID(c) + "\");\n");
        else
            addToLogFile("### Target window not found: " + c);
    }
    /*
    * called from: getFormDiaTabParent
    *
    */
    Component getTcfrmMainParent(Component c) {
        if(c instanceof tcfrmMain)
            return c;
        if(c.getParent()!=null)
            return getTcfrmMainParent(c.getParent());
        return null;
    }

    /**
     * Nearest JDialog among c and its ancestors, or null.
     */
    Component getJDialogParent(Component c) {
        if(c instanceof JDialog)
            return c;
        if(c.getParent()!=null)
            return getJDialogParent(c.getParent());
        return null;
    }

    /**
     * Returns the page directly under the nearest JTabbedPane ancestor, or null when c is itself a
     * tabbed pane or has none.
     */
    Component getTabParent(Component c) {
        if(c instanceof JTabbedPane)
            return null;
        if(c.getParent()!=null) {
            if(c.getParent() instanceof JTabbedPane)
                return c;
            return getTabParent(c.getParent());
        }
        return null;
    }
    /*
    * called from: verifyPopupSelected.run
    * calls: getTabParent, getTcfrmMainParent, getJDialogParent
    */
    Component getFormDiaTabParent(Component c) {
        Component parent = getTabParent(c);
        if(parent==null)
            parent = getTcfrmMainParent(c);
        if(parent==null)
            parent = getJDialogParent(c);
        return parent;
    }
    
    /*
    * called from: addVerifyToScriptAllChildren, TrackingEventQueue.dispatchEvent
    * calls: getVerifyValue, getInstanceID, addToScript, new flashObjectThread
    */
    boolean addVerifyToScript(Component t, boolean doFlash) {
        String value = getVerifyValue(t);
        
        if(value!=null) {
            instID instanceID = null;
            // The id's instance number is counted within the window of the last recorded event.
            instanceID = getInstanceID(t,0,0,false,myTrackingEventQueue.getCurrentEventWindow());
            if(instanceID!=null) {
                
                // Quotes and backslashes are escaped as typed keys are, and newlines are written as
                // "\n" escapes, so that the value stays one string literal on one line.
                StringBuffer esc = new StringBuffer();
                for(int i=0;i<value.length();i++)
                    esc.append(getCEscSeqOrChar(value.charAt(i)));
                value = esc.toString();
                while(value.indexOf("\n") != -1)
                    value = value.substring(0,value.indexOf("\n")) + "\\n" + value.substring(value.indexOf("\n")+1);
                
                addToScript("tci.verifyValue(\"" + instanceID + "\"," + "\"" + value + "\");\n");
                
                if(doFlash) {
                    Thread flash = (Thread)new flashObjectThread(t);
                    flash.start();
                }
                
                return true;
            }
            else
                addToLogFile("### not implemented component type: " + t);
        }

        return false;
    }

    /*
    * called from: verifyPopupSelected.run, addVerifyToScriptAllChildren(recursion)
    * calls: addVerifyToScript
    */
    void addVerifyToScriptAllChildren(Component c) {

        addVerifyToScript(c,false);
        
        if(c instanceof Container) {
            Container start = (Container)c;

            int ncomponents = start.getComponentCount();
            Component[] component  = start.getComponents();
            
            for(int i = 0 ; i < ncomponents ; i++) {
                Component comp = component[i];
                
                if(comp != null && comp.isVisible() && !(c instanceof JTabbedPane))
                    addVerifyToScriptAllChildren(comp);
            }
        }
    }
    
    /*
    * called from: launchVerifyPopup
    *
    */
    private void createVerifyMenu() {
        verifyPopup = new JPopupMenu();

        for(int i=0;i<verifyPopupItems.length;i++) {
            verifyPopup.add(verifyPopupItems[i]);
            
            if(verifyPopupItems[i] instanceof JMenuItem) {
                JMenuItem moMenuItem = (JMenuItem)verifyPopupItems[i];
                moMenuItem.setFont(tcDefaults.getFont());
                moMenuItem.setActionCommand(verifyPopupActions[i]);
            }
        }
        
        addPopupMenuListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Thread popupthread = (Thread)new verifyPopupSelected(e);
                    popupthread.start();
                }
            }
                             );
    }
    
    /*
    * called from: TrackingEventQueue.dispatchEvent
    *
    */
    public void launchVerifyPopup(MouseEvent poEvent) {
        MouseEvent moEvent = (MouseEvent)poEvent;

        if (verifyPopup == null)
            createVerifyMenu();

        popupComponent = (Component)poEvent.getComponent(); //used for menu access
        popupPoint = new Point(poEvent.getX(),poEvent.getY()); //used for row exists method from verifier (table/tree)

        verifyPopup.show(moEvent.getComponent(), moEvent.getX(), moEvent.getY());
    }

    /*
     *
     * called from: createVerifyMenu
     */
    public void addPopupMenuListener(ActionListener poListener) {
        for(int i=0;i<verifyPopupItems.length;i++) {
            if(verifyPopupItems[i] instanceof JMenuItem) {
                JMenuItem t = (JMenuItem)verifyPopupItems[i];
                t.addActionListener(poListener);
            }
        }
    }

    /**
     * Object bound as "tci" in playback scripts; every method passes straight to the form. Several
     * are aliases of the same call (typeChar and typeCharacter, the ...Mod forms), and scripts
     * name the constants below as tci.TABLEROWEXISTS and so on.
     */
    public class scriptInterface {
        public final int TABLEROWEXISTS = 1;
        public final int TABLEROWNOTEXISTS = 2;
        public final int FOCUSOWNER = 3;
        public final int TREENODEEXISTS = 4;
        public final int GUIGUIDECHECK = 5;
        
        private tcfrmGUITest parentInterface = null;
        
        scriptInterface(tcfrmGUITest pi) {
            parentInterface = pi;
        }

        public void setTargetWindow(String classname, String windowID) throws playbackException {
            parentInterface.setTargetWindow(classname,windowID);
        }
        
        public void mouseClickLeft(String targetObject) throws playbackException {
            parentInterface.objectMouseClick(targetObject,true,1,false,"");
        }
        public void mouseClickLeftMod(String targetObject, String modifiers) throws playbackException {
            parentInterface.objectMouseClick(targetObject,true,1,false,modifiers);
        }
        public void mouseClickLeft(String targetObject, String modifiers) throws playbackException {
            parentInterface.objectMouseClick(targetObject,true,1,false,modifiers);
        }
        public void mousePopupClickLeft(String targetObject) throws playbackException {
            parentInterface.objectMouseClick(targetObject,true,1,true,"");
        }
        public void mouseDoubleClickLeft(String targetObject) throws playbackException {
            parentInterface.objectMouseClick(targetObject,true,2,false,"");
        }
        public void mouseClickRight(String targetObject) throws playbackException {
            parentInterface.objectMouseClick(targetObject,false,1,false,"");
        }
        public void mouseClickRightMod(String targetObject, String modifiers) throws playbackException {
            parentInterface.objectMouseClick(targetObject,false,1,false,modifiers);
        }
        public void mouseClickRight(String targetObject, String modifiers) throws playbackException {
            parentInterface.objectMouseClick(targetObject,false,1,false,modifiers);
        }
        public void mousePopupClickRight(String targetObject) throws playbackException {
            parentInterface.objectMouseClick(targetObject,false,1,true,"");
        }
        public void mouseDoubleClickRight(String targetObject) throws playbackException {
            parentInterface.objectMouseClick(targetObject,false,2,false,"");
        }

        public void typeCharacter(String targetObject, char keyChar) throws playbackException {
            parentInterface.objectTypeKey(targetObject,keyChar,"");
        }
        public void typeChar(String targetObject, char keyChar) throws playbackException {
            parentInterface.objectTypeKey(targetObject,keyChar,"");
        }
        public void typeCharacterMod(String targetObject, char keyChar, String modifiers) throws playbackException {
            parentInterface.objectTypeKey(targetObject,keyChar,modifiers);
        }
        public void typeChar(String targetObject, char keyChar, String modifiers) throws playbackException {
            parentInterface.objectTypeKey(targetObject,keyChar,modifiers);
        }
        public void typeActionKey(String targetObject, String aKey) throws playbackException {
            parentInterface.typeActionKey(targetObject,aKey,"");
        }
        public void typeActionKeyMod(String targetObject, String aKey, String modifiers) throws playbackException {
            parentInterface.typeActionKey(targetObject,aKey,modifiers);
        }
        public void typeActionKey(String targetObject, String aKey, String modifiers) throws playbackException {
            parentInterface.typeActionKey(targetObject,aKey,modifiers);
        }
        public void typeString(String targetObject, String s) throws playbackException {
            parentInterface.objectTypeString(targetObject,s);
        }

        public Object getObject(String targetObject) throws playbackException {
            return parentInterface.getObject(targetObject);
        }

        public void verifyValue(String targetObject, String value) throws playbackException {
            parentInterface.verifyObjValue(targetObject,value);
        }
        public void verifySpecial(String targetObject, int type, String value) throws playbackException {
            parentInterface.verifySpecial(targetObject,type,value);
        }
        
        /**
         * Plain sleep without stop check, so a long sleep is not cut short by Stop.
         */
        public void sleep(long time) throws playbackException {
            parentInterface.threadSleep(time);
        }

        public long getDate(String targetObject) throws playbackException {
            return parentInterface.objectGetDate(targetObject);
        }

        public void setDate(String targetObject,long date) throws playbackException {
            parentInterface.objectSetDate(targetObject,date);                                       
        }
        public long getCurrentDate() throws playbackException {
            return parentInterface.getCurrentDate();
        }
        public String getRandomString() throws playbackException {
            return parentInterface.getRandomString();
        }
        public void runSubscript(String filename, boolean successrequired) throws playbackException {
            parentInterface.executeSubscript(filename,successrequired);
        }
        public void verifyBoolean(boolean boolvalue, String message, Component c) throws playbackException {
            parentInterface.verifyBoolean(boolvalue, message,c);
        }
        public String getTableRow(String targetObject, int row) throws playbackException {
            return parentInterface.getTableRow(targetObject, row);
        }
    }
    
    /**
     * Event queue pushed on top of the system queue. Every dispatched event passes dispatchEvent,
     * which records, handles Shift+Ctrl+Alt commands and hands the event on. Playback events are
     * posted to this same queue, so they reach the application the same way as real input.
     */
    class TrackingEventQueue extends EventQueue {
        /**
         * Shift, Ctrl and Alt together mark an input event as a command to the tester.
         */
        static final int acsMask = InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK;
        
        private boolean recording = false;
        
        private Container currentEventWindow = null;
        
        /**
         * Position of the Shift+Ctrl+Alt arrow-key browser in the component tree, printed to the
         * console.
         */
        private Component browseComponent = null;
        
        /**
         * Method name built on mouse press and completed on release, when the popup trigger is
         * known; null means the press is not recorded.
         */
        private String mouseEventMethodString = null;
        private String mouseEventParameterString = null;
        private String mouseEventModIDString = null;

        /**
         * Characters typed without modifiers into the same component are collected here and
         * written as one typeString or typeChar line when something else happens.
         */
        private String keyEventCollectionString = null;
        private instID keyEventCollectionInstID = null;

        private int recordingClicks = 0;
        private int recordingKeystrokes = 0;

        private tcfrmGUITest ownerInterface;

        public TrackingEventQueue(tcfrmGUITest owner) {
            ownerInterface = owner;
        }
        
        public void dispatchEvent(AWTEvent event) {
            boolean supercalled = false;

            if(event instanceof InputEvent) {
                InputEvent ie = (InputEvent)event;
                // Events with all three modifiers are handled here and are never passed on to the
                // application.
                if((ie.getModifiers() & acsMask) == acsMask) {
                    
                    if(ie instanceof KeyEvent) {
                        KeyEvent k = (KeyEvent)ie;
                        // Arrow keys and Home browse the component tree for debugging; S, R and P
                        // are excluded from browsing.
                        if(k.getID() == KeyEvent.KEY_PRESSED &&
                           !KeyEvent.getKeyText(k.getKeyCode()).equals("S") &&
                           !KeyEvent.getKeyText(k.getKeyCode()).equals("R") &&
                           !KeyEvent.getKeyText(k.getKeyCode()).equals("P"))
                        {
                            boolean newcomp = false;
                            if(browseComponent == null) {
                                browseComponent = ownerInterface.getBaseWindow();
                                newcomp = true;
                            }

                            // Up goes to the parent, Down to the first child, Right and Left to
                            // the next and previous sibling, Home prints the children; the base
                            // window is not left through Up.
                            if(k.getKeyCode() == KeyEvent.VK_UP) {
                                if(browseComponent != ownerInterface.getBaseWindow()) {
                                    browseComponent = browseComponent.getParent();
                                    newcomp = true;
                                }
                            }
                            else if(k.getKeyCode() == KeyEvent.VK_DOWN) {
                                if(browseComponent instanceof Container) {
                                    Container c = (Container)browseComponent;

                                    int ncomponents = c.getComponentCount();
                                    if(ncomponents > 0) {
                                        browseComponent = c.getComponents()[0];
                                        newcomp = true;
                                    }
                                }
                            }
                            else if(k.getKeyCode() == KeyEvent.VK_RIGHT) {
                                if(browseComponent != ownerInterface.getBaseWindow()) {
                                    Component par = browseComponent.getParent();

                                    if(par instanceof Container) {
                                        Container c = (Container)par;

                                        int ncomponents = c.getComponentCount();
                                        if(ncomponents > 0) {

                                            Component[] component  = c.getComponents();
                                            for(int i = 0 ; i < ncomponents ; i++) {
                                                Component child = component[i];
                                        
                                                if(child == browseComponent && i+1 < ncomponents) {
                                                    browseComponent = component[i+1];
                                                    newcomp = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else if(k.getKeyCode() == KeyEvent.VK_LEFT) {
                                if(browseComponent != ownerInterface.getBaseWindow()) {
                                    Component par = browseComponent.getParent();

                                    if(par instanceof Container) {
                                        Container c = (Container)par;

                                        int ncomponents = c.getComponentCount();
                                        if(ncomponents > 0) {

                                            Component[] component  = c.getComponents();
                                            for(int i = 0 ; i < ncomponents ; i++) {
                                                Component child = component[i];
                                        
                                                if(child == browseComponent && i > 0) {
                                                    browseComponent = component[i-1];
                                                    newcomp = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else if(k.getKeyCode() == KeyEvent.VK_HOME) {
                                if(browseComponent instanceof Container) {
                                    Container c = (Container)browseComponent;
                                    System.out.println("Cursor: " + c.getCursor());
                                    int ncomponents = c.getComponentCount();
                                    if(ncomponents > 0) {
                                        Component[] component  = c.getComponents();
                                        for(int i = 0 ; i < ncomponents ; i++) {
                                            System.out.println("  (" + i + ") --> " + component[i]);
                                        }
                                    }
                                }

                            }
                            
                            if(newcomp == true) {
                                System.out.println("--> " + browseComponent);
                                newcomp=false;
                            }
                        } //end of browse set
                    } //end of keyevent
                    else if(ie instanceof MouseEvent) {
                        MouseEvent m = (MouseEvent)event;
                        
                        int id = m.getID();
                        int mod = m.getModifiers();
                        if(id == MouseEvent.MOUSE_PRESSED) {
                            // Flushes collected typing first, so verify lines come after the text
                            // typed before them.
                            addKeyEventCollection();
                            
                            MouseEvent et = ownerInterface.findMouseEventTarget((Container)m.getComponent(), m);
                            if(et!=null) {
                                Component t = null;
                                t = et.getComponent();

                                // A click on a combo box's arrow button is attributed to the combo
                                // box.
                                if(t instanceof MetalComboBoxButton)
                                    t = t.getParent();

                                browseComponent = t;
                                
                                // Left button writes a verifyValue line for the component and
                                // flashes it; right button opens the verify popup.
                                if((mod & MouseEvent.BUTTON1_MASK) > 0) {
                                    if(!ownerInterface.isPartOfGuiTester(t)) {
                                        updateTargetWindow(m.getComponent());
                                        if(!ownerInterface.addVerifyToScript(t,true))
                                            ownerInterface.addToLogFile("Verify failed - object value null - " + t);
                                    }
                                }
                                else if((mod & MouseEvent.BUTTON3_MASK) > 0) {
                                    updateTargetWindow(m.getComponent());
                                    ownerInterface.launchVerifyPopup(et);
                                }
                            }
                            else
                                System.out.println("### component not found");
                            
                        }
                    } // end of mouse event
                    // The event is consumed: none of the branches below run, and the application
                    // never sees it.
                    supercalled = true;
                } // end of acsmask check
            } // end of inputevent check

            
            
            if(recording && supercalled==false) {

                if(event instanceof KeyEvent) {
                    KeyEvent k = (KeyEvent)event;
                    // Lone Shift, Ctrl or Alt presses are not recorded; they show up as modifiers
                    // of the next key.
                    if((k.getKeyCode() != KeyEvent.VK_SHIFT &&
                        k.getKeyCode() != KeyEvent.VK_CONTROL &&
                        k.getKeyCode() != KeyEvent.VK_ALT))
                        {
                            if(k.getID() == java.awt.event.KeyEvent.KEY_PRESSED) {
                                int keycode = k.getKeyCode();

                                String keyIdString = null;
                                String modIdString = "";

                                String keytext = null;
                                String keymodtext = null;
                            
                                // Modifier text such as "Ctrl+Shift", written as the third
                                // argument of typeChar and typeActionKey.
                                keymodtext = modIdString= KeyEvent.getKeyModifiersText(k.getModifiers());

                                boolean isActionKey = false; //no C Escape sequence
                                boolean isCollectable = false;

                                if(ownerInterface.getCEscSeqOrNull(k.getKeyCode())!=null) {
                                    isCollectable = true;
                                    keyIdString = ownerInterface.getCEscSeqOrNull(k.getKeyCode());
                                }
                                else if(k.isActionKey() || k.getKeyCode() == KeyEvent.VK_DELETE) {
                                    keytext = ownerInterface.prepareSpecialChar(k.getKeyCode());

                                    keyIdString = keytext;

                                    isActionKey = true;
                                }
                                else {   
                                    // Control characters, as typed with Ctrl, are recorded by key
                                    // text, lower case unless Shift is held: Ctrl+C has key char 3
                                    // and key text "C", giving 'c' with "Ctrl", which
                                    // setKeyEventCodes turns back into 3.
                                    if(k.getKeyChar()<0x20) {
                                        if((k.getModifiers() & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK)
                                            keyIdString = KeyEvent.getKeyText(k.getKeyCode());
                                        else
                                            keyIdString = KeyEvent.getKeyText(k.getKeyCode()).toLowerCase();
                                    }
                                    else {
                                        // Printable characters are escaped for a literal and
                                        // collected; a lone Shift is dropped because it is already
                                        // in the upper-case character.
                                        isCollectable = true;
                                        keyIdString = ownerInterface.getCEscSeqOrChar(k.getKeyChar());

                                        if(modIdString.equals("Shift"))
                                            modIdString = ""; // shift is already part of the typed character
                                    }
                                }

                                if(keyIdString != null) {
                                    recordingKeystrokes++;

                                    // The key event's source is treated as the window, and its
                                    // focus owner as the typing target.
                                    Component focusOwner = ((Window)k.getComponent()).getFocusOwner();
                                    if(focusOwner==null) {
                                        System.out.println("### FocusOwner is null");
                                        focusOwner = k.getComponent();
                                    }

                                    if(!ownerInterface.isPartOfGuiTester(focusOwner)) {
                                    
                                        updateTargetWindow(k.getComponent());

                                        instID instanceID = null;
                                        // Ctrl combinations are recorded against the window
                                        // itself, since they act as window shortcuts; playback
                                        // skips the focus wait for them.
                                        if((k.getModifiers() & KeyEvent.CTRL_MASK)==KeyEvent.CTRL_MASK) {
                                            instanceID = ownerInterface.getInstanceID(currentEventWindow, 0,0, false, currentEventWindow);
                                            System.out.println("ctrl");
                                        }
                                        else
                                            instanceID = ownerInterface.getInstanceID(focusOwner, 0,0, false, currentEventWindow);

                                        if(instanceID != null) {
                                            if(modIdString.equals("")) {
                                                if(isCollectable) {
                                                    // The first collectable character starts a
                                                    // collection; a character for a different component
                                                    // flushes the collection and starts a new one.
                                                    if(keyEventCollectionString==null) {
                                                        keyEventCollectionString = keyIdString; //initializing collection
                                                        keyEventCollectionInstID = instanceID;
                                                    }
                                                    else
                                                        if(instanceID.equalsID(keyEventCollectionInstID)) {
                                                            keyEventCollectionString = keyEventCollectionString + keyIdString; //collect
                                                        }
                                                        else {
                                                            addKeyEventCollection();
                                                            keyEventCollectionString = keyIdString; //initializing collection
                                                            keyEventCollectionInstID = instanceID;
                                                        }
                                                }
                                                else {
                                                    // A key that cannot be collected flushes the pending
                                                    // text first, so the script keeps the typing order.
                                                    addKeyEventCollection();
                                                    if(isActionKey) {
                                                        keyIdString = "\"" + keyIdString + "\"";
                                                        ownerInterface.addToScript("tci.typeActionKey(\"" + instanceID + "\"," + keyIdString + ");\n");
                                                    }
                                                    else {
                                                        keyIdString = "'" + keyIdString + "'";
                                                        ownerInterface.addToScript("tci.typeChar(\"" + instanceID + "\"," + keyIdString + ");\n");
                                                    }
                                                }
                                            }
                                            else {  //addKeyEventCollection before modifiers (ctrl+a+backspace -> could not collect)
                                                addKeyEventCollection();
                                                if(isActionKey) {
                                                    keyIdString = "\"" + keyIdString + "\"";
                                                    ownerInterface.addToScript("tci.typeActionKey(\"" + instanceID + "\"," + keyIdString + ",\"" + modIdString + "\");\n");
                                                }
                                                else {
                                                    keyIdString = "'" + keyIdString + "'";
                                                    ownerInterface.addToScript("tci.typeChar(\"" + instanceID + "\"," + keyIdString + ",\"" + modIdString + "\");\n");
                                                }
                                            }
                                        }
                                        else {
                                            addKeyEventCollection();
                                            System.out.println("### Instance ID for keyevent is null: " + k);
                                        }
                                    }
                                } //key id string != null
                            } //end of key pressed
                            else if(k.getID() == java.awt.event.KeyEvent.KEY_TYPED) {
                            }
                            else if(k.getID() == java.awt.event.KeyEvent.KEY_RELEASED) {
                            }
                        } //no single modifier
                }
                else if(event instanceof MouseEvent) {
                    MouseEvent m = (MouseEvent)event;
                    int id = m.getID();
                    
                    // Flushes collected typing, so a click ends a typeString.
                    if(id == MouseEvent.MOUSE_PRESSED) {
                        addKeyEventCollection();

                        MouseEvent targetedEvent = ownerInterface.findMouseEventTarget((Container)m.getComponent(), m);

                        if(targetedEvent != null) {
                            Component target = null;
                            try {
                                target = targetedEvent.getComponent();
                            }
                            catch(NullPointerException e) {
                                System.out.println("------- pop -------");
                                // A target whose component cannot be read pops this queue off the
                                // system queue and passes the event on; from then on this
                                // dispatchEvent no longer sees events.
                                pop();
                                super.dispatchEvent(event);
                                return;
                            }
                            
                            if(!ownerInterface.isPartOfGuiTester(target)) {
                                instID instanceID = null;
                                // Clicks are named with their inner item (row, tab, column, node)
                                // from the click point.
                                instanceID = ownerInterface.getInstanceID(target, targetedEvent.getX(), targetedEvent.getY(), true, m.getComponent());
                                if(instanceID != null) {
                                    recordingClicks++;

                                    updateTargetWindow(m.getComponent());
                                    mouseEventMethodString = "";
                                            
                                    // Shift, Ctrl and Alt become a second string argument, giving
                                    // ("id","Ctrl").
                                    if((m.getModifiers() & acsMask) != 0) {
                                        String modIDString = KeyEvent.getKeyModifiersText(m.getModifiers() & acsMask);
                                        mouseEventParameterString = "(\"" + instanceID + "\",\"" + modIDString + "\");\n";
                                    }
                                    else
                                        mouseEventParameterString = "(\"" + instanceID + "\");\n";

                                    // Name parts are joined in front: a left double click gives
                                    // "DoubleClickLeft", completed on release to
                                    // "tci.mouseDoubleClickLeft(\"id\");".
                                    if((m.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) //button 1 - mouse left
                                        mouseEventMethodString = "ClickLeft" + mouseEventMethodString;
                                    else if((m.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) //button 3 - mouse right
                                        mouseEventMethodString = "ClickRight" + mouseEventMethodString;
                                            
                                    if(m.getClickCount() == 2)
                                        mouseEventMethodString = "Double" + mouseEventMethodString;
                                    else if(m.getClickCount() == 1);
                                    else {
                                        mouseEventMethodString = null;
                                        System.out.println("### unusual clickcount: " + m.getClickCount());
                                    }
                                }
                                else if(target instanceof JTree) {
                                    JTree jt = (JTree)target;
                                    
                                    Object root = jt.getModel().getRoot();
                                    
                                    Object clonedTree = ownerInterface.cloneSubTree(root,null);

                                    super.dispatchEvent(event); //let the tree handle the click before the difference check
                                    supercalled = true;
                                    Thread treeCheckThread = 
                                        (Thread)new checkTreeDifference(clonedTree,jt,m.getComponent(),this);
                                    treeCheckThread.start();
                                }
                                else {
                                    mouseEventMethodString = null;
                                    System.out.println("######### not implemented component type: " + target);
                                    System.out.println("######### event comp: " + m.getComponent());
                                }
                            } //end of gui tester component
                        } //end of mouse event target found
                        else {
                            mouseEventMethodString = null;     //failed target component search
                            System.out.println("######### findMouseEventTarget() returned null ##### event: " + m);
                        }
                    } //end of mouse pressed (added method string)
                    else if(id == MouseEvent.MOUSE_RELEASED) {
                        // Only a press that produced a method name is completed, so one line is
                        // written per recorded click.
                        if(mouseEventMethodString != null) {
                            if(m.isPopupTrigger())
                                mouseEventMethodString = "Popup" + mouseEventMethodString;
                            mouseEventMethodString = "tci.mouse" + mouseEventMethodString;
                            ownerInterface.addToScript(mouseEventMethodString + mouseEventParameterString);
                            mouseEventMethodString = null;
                        }
                    } //end of mouse released (added mouse method event to recording script)
                } //end of mouse event found
            }  //end of recording

            // Passes on every event not consumed above, so the application sees all normal input
            // while recording.
            if(supercalled==false) {
                super.dispatchEvent(event);
            }
            
        }

        /**
         * A collection of one character becomes a typeChar line, longer ones a typeString line; an
         * escape such as "\n" is two characters and so always becomes typeString.
         */
        public void addKeyEventCollection() {
            if(keyEventCollectionString != null) {
                if(keyEventCollectionString.length() == 1)
                    ownerInterface.addToScript("tci.typeChar(\"" + keyEventCollectionInstID + "\",'" + keyEventCollectionString + "');\n");
                else
                    ownerInterface.addToScript("tci.typeString(\"" + keyEventCollectionInstID + "\",\"" + keyEventCollectionString + "\");\n");

                keyEventCollectionString = null;
            }
        }
        
        /**
         * A setTargetWindow line is written only when the window changes; returns the current
         * window for instance numbering.
         */
        public Container updateTargetWindow(Component c) {
            if(currentEventWindow != c) {
                currentEventWindow = (Container)c;
                ownerInterface.addScriptSetTargetWindow(c);
            }
            return currentEventWindow;
        }

        /**
         * Flushes pending typing so no characters are lost.
         */
        public void stopRecording() {
            addKeyEventCollection();
            recording = false;
        }

        public boolean isRecording() { return recording; }

        /**
         * Clearing the window makes the first recorded event write a setTargetWindow line.
         */
        public void startRecording() {
            currentEventWindow = null;
            recordingClicks = 0;
            recordingKeystrokes = 0;
            recording = true;
        }

        public int getRecordingClicks() { return recordingClicks; }
        public int getRecordingKeystrokes() { return recordingKeystrokes; }

        public Container getCurrentEventWindow() {
            return currentEventWindow;
        }
        
        /**
         * Restores the queue that was below this one on the system queue.
         */
        public void disconnectTrackingQueue() {
            System.out.println("------ pop ----- disctr ");
            pop();
        }

        /**
         * Waits for idle twice: the events dispatched before the first marker may post further
         * events, and the second marker waits for those too.
         */
        public void postPlaybackEvent(AWTEvent theEvent) {
            // Make sure event queue has processed all pending events
            waitForIdle();
            waitForIdle();
            // Post the event
            postEvent(theEvent);
        }

        /**
         * Waits in the current thread until the AWT-Queue has processed
         * all pending events up to this point.
         */
        public void waitForIdle() {
            // invokeAndWait cannot be called on the dispatch thread, so this throws there; all
            // playback actions must run on the playback thread.
            checkNotDispatchThread();
            try {
                EventQueue.invokeAndWait(new Runnable() {
                        public void run() {
                            // empty event as a synchronization point
                        }
                    });
            } catch (InterruptedException ite) {
                System.err.println(" TrackingEventQueue.waitForIdle, non-fatal exception caught:");
                ite.printStackTrace();
            } catch (InvocationTargetException ine) {
                System.err.println("TrackingEventQueue.waitForIdle, non-fatal exception caught:");
                ine.printStackTrace();
            }
        }
        
        /**
         * Throws an IllegalThreadStateException if thread executing
         * this method is the event dispatch thread.
         */
        private void checkNotDispatchThread() {
            if (EventQueue.isDispatchThread()) {
                throw new IllegalThreadStateException("Cannot call method from " +
                                                      "the event dispatcher thread");
            }
        }
    }

    /**
     * Waits for the default cursor after a recorded tree click, compares the tree
     * with the copy taken before the click and records a click on the expanded node.
     */
    public class checkTreeDifference extends Thread {
        DefaultMutableTreeNode oldRoot;
        JTree tree;
        Component window;
        TrackingEventQueue teQueue;
        
        public checkTreeDifference(Object old, JTree t, Component w, TrackingEventQueue teq) {
            oldRoot = (DefaultMutableTreeNode)old;
            tree = t;
            window = w;
            teQueue = teq;
        }
        
        /**
         * Waits for the application to finish loading nodes (default cursor), compares with the
         * copy and, when a node changed, records a left click on it with index -2, which playback
         * replays as an expansion.
         */
        public void run() {
            threadSleep(100);
            if(isDefaultCursorRecord(window)) {
                threadSleep(100);

                Object root = tree.getModel().getRoot();
                
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)root;
                
                //node whose children have changed
                DefaultMutableTreeNode exp = getExpandedObject(oldRoot, tree.getModel().getRoot());
                
                if(exp != null) {
                    String methodString = "tci.mouseClickLeft";

                    // updateTargetWindow writes a setTargetWindow line first if the window changed
                    // since the last recorded event.
                    instID instanceID = getInstanceID(tree, 0,0, false, teQueue.updateTargetWindow(window));
                    
                    // For node "Orders" the line ends in "~-2~Orders\");", which objectMouseClick
                    // reads as index -2 and inner text "Orders".
                    String parameterString = "(\"" + instanceID + "~-2~" + getTextOfTreeNode(exp) + "\");\n";
                    
                    addToScript(methodString + parameterString);
                }
            }
        }
    }

    /**
     * Hides the component for 100 ms to show which one a verify line was recorded for.
     */
    class flashObjectThread extends Thread {
        Component obj;
        public flashObjectThread(Component pObj) {
            this.obj = pObj;
        }
        
        public void run() {
            if(obj!=null && obj.isVisible()) {
                obj.setVisible(false);
                threadSleep(100);
                obj.setVisible(true);
            }
        }
    }
    
    /**
     * Handles one verify popup choice on its own thread, 200 ms after selection; most entries
     * write a script line for popupComponent or insert a call template to edit by hand.
     */
    class verifyPopupSelected extends Thread {
        ActionEvent actionEvent;
        public verifyPopupSelected(ActionEvent poEvent) {
            this.actionEvent = poEvent;
        }
        
        public void run() {
            threadSleep(200);
            if(popupComponent == null)
                return;
            
            String msCommand = actionEvent.getActionCommand();
            
            // Verify lines for every visible component of the tab page, form or dialog under the
            // popup.
            if(msCommand.equals("entireForm")) {
                Container parent = (Container)getFormDiaTabParent(popupComponent);
                
                if(parent!=null)
                    addVerifyToScriptAllChildren(parent);
            }
            else if(msCommand.equals("focus")) {
                ((Window)myTrackingEventQueue.getCurrentEventWindow()).dispatchEvent(new WindowEvent((Window)myTrackingEventQueue.getCurrentEventWindow(),WindowEvent.WINDOW_ACTIVATED));
                
                instID instanceID = null;
                instanceID = getInstanceID(((Window)myTrackingEventQueue.getCurrentEventWindow()).getFocusOwner(),myTrackingEventQueue.getCurrentEventWindow());
                if(instanceID!=null)
                    addToScript("tci.verifySpecial(\"" + instanceID + "\",tci.FOCUSOWNER,\"\");\n");
            }
            else if(msCommand.equals("rowExists")) {
                instID instanceID = null;
                instanceID = getInstanceID(popupComponent,0,0,false,myTrackingEventQueue.getCurrentEventWindow());
                if(instanceID != null && popupComponent instanceof JTable) {
                    JTable table = (JTable)popupComponent;
                    int row = table.rowAtPoint(popupPoint);
                    
                    // Row under the popup point, written as its row id for TABLEROWEXISTS.
                    if(row>=0) {
                        addToScript("tci.verifySpecial(\"" + instanceID + "\",tci.TABLEROWEXISTS,\"" + getTableRowIDString(table,row) + "\");\n");
                    }
                }
            }
            else if(msCommand.equals("treeNode")) {
                instID instanceID = null;
                instanceID = getInstanceID(popupComponent,0,0,false,myTrackingEventQueue.getCurrentEventWindow());
                if(instanceID != null && popupComponent instanceof JTree) {
                    JTree jt = (JTree)popupComponent;

                    // A popup beside every row names no node and writes nothing.
                    if(jt.getRowForLocation((int)popupPoint.getX(),(int)popupPoint.getY())==-1)
                        return;

                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)jt.getPathForLocation((int)popupPoint.getX(),(int)popupPoint.getY()).getLastPathComponent();
                    TreeNode[] pathNodes = node.getPath();

                    // Path from the root joined by "~", in the form verifySpecial parses:
                    // "Root~A~B".
                    String pathString = "";
                    for(int i=0; i<pathNodes.length; i++) {
                        if(i>0)
                            pathString = pathString + "~";

                        pathString = pathString + getTextOfTreeNode(pathNodes[i]);
                    }
                    addToScript("tci.verifySpecial(\"" + instanceID + "\",tci.TREENODEEXISTS,\"" + pathString + "\");\n");
                }
            }
            else if(msCommand.equals("guiguide")) {
                Component parent = getFormDiaTabParent(popupComponent);
                
                if(parent!=null) {
                    instID instanceID = null;
                    instanceID = getInstanceID(parent,0,0,false,myTrackingEventQueue.getCurrentEventWindow());
                    if(instanceID != null) {
                        addToScript("tci.verifySpecial(\"" + instanceID + "\",tci.GUIGUIDECHECK,\"\");\n");
                        // Runs the guide check at once as well, so its findings appear in the log
                        // while recording.
                        new checkGUIGuide(parent);
                    }
                }
            }
            else if(msCommand.equals("comments")) {
                StringReader sr = new StringReader(dftScript.getText());
                BufferedReader bReader = new BufferedReader(sr);
                StringBuffer sb = new StringBuffer();
                String rline;
                
                try {
                    while( (rline = bReader.readLine()) != null) {
                        System.out.println(rline);
                        if(rline.trim().length() > 0 && rline.trim().startsWith("//"))
                            addToLogFile(rline.trim().substring(2));
                    }
                }
                catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            else if(msCommand.equals("getdate")) {
                if(popupComponent instanceof tcDateField) {
                    tcDateField df = (tcDateField)popupComponent;
                    instID instanceID = null;
                    instanceID = getInstanceID(df, myTrackingEventQueue.getCurrentEventWindow());
                    if(instanceID != null)
                        addToScript("tci.getDate(\"" + instanceID + "\");\n");
                }
            }
            else if(msCommand.equals("setdate")) {
                if(popupComponent instanceof tcDateField) {
                    tcDateField df = (tcDateField)popupComponent;
                    instID instanceID = null;
                    instanceID = getInstanceID(df, myTrackingEventQueue.getCurrentEventWindow());
                    // Writes 0 as the date to be replaced by hand.
                    if(instanceID != null)
                        addToScript("tci.setDate(\"" + instanceID + "\",0);\n");
                }
            }
            else if(msCommand.equals("current")) {
                addToScript("      tci.getCurrentDate();\n");
            }
            else if(msCommand.equals("getObject")) {
                instID instanceID = null;
                instanceID = getInstanceID(popupComponent, myTrackingEventQueue.getCurrentEventWindow());
                if(instanceID != null)
                    addToScript("      tci.getObject(\"" + instanceID + "\");\n");
            }
            else if(msCommand.equals("subscript")) {
                // Template with a placeholder file name, looked up in lastPath when played back.
                addToScript("tci.runSubscript(\"filename\",true);\n");
            }
            else if(msCommand.equals("random")) {
                addToScript("tci.getRandomString();\n");
            }
            else if(msCommand.equals("vBoolean")) {
                // Template whose arguments are to be filled in by hand.
                addToScript("tci.verifyBoolean(boolean_value,error_message,null);\n");
            }
            else if(msCommand.equals("sleep")) {
                addToScript("tci.sleep(1000);\n");
            }
            else if(msCommand.equals("gettablerow")) {
                instID instanceID = null;
                instanceID = getInstanceID(popupComponent,0,0,false,myTrackingEventQueue.getCurrentEventWindow());
                if(instanceID != null && popupComponent instanceof JTable) {
                    JTable table = (JTable)popupComponent;
                    int row = table.rowAtPoint(popupPoint);
                    
                    if(row>=0) {
                        // Writes the row index; at playback getTableRow returns that row's id
                        // string.
                        addToScript("tci.getTableRow(\"" + instanceID + "\"," + row + ");\n");
                    }
                }
            }
        }
    }

    /**
     * Layout check started from its constructor: it walks every container below the given one,
     * visible or not, and logs deviations from the layout rules; it never throws a playback error.
     */
    class checkGUIGuide {

        public checkGUIGuide(Component parent) {
            addToLogFile("GUIGuide check: " + parent);
            findComponentsForGUICheck((Container)parent);
        }
        
        private void findComponentsForGUICheck(Container start) { 
            Container tcCheck = start;
                
            // A component failing isThorClass is logged with up to five of its ancestors.
            if(!isThorClass(tcCheck)) {
                addToLogFile("Not a thor class: " + tcCheck);
                for(int i=0;i<5;i++)  {
                    if(tcCheck!=null) {
                        addToLogFile("parent " + i + " " + tcCheck.getParent());
                        tcCheck=tcCheck.getParent();
                    }
                }
            }
            
            // Text fields get the label and spacing checks and are not descended into.
            if(start instanceof tcTextField || start instanceof tcJTextArea) {
                checkTextField((JTextComponent)start);
                return;
            }

            if(start instanceof JToggleButton)
                checkToggleButton((JToggleButton)start);
            if(start instanceof tcDataComboBox)
                checkComboBox((tcDataComboBox)start);
            
            int ncomponents = start.getComponentCount();
            Component[] component  = start.getComponents();
        
            for(int i = 0 ; i < ncomponents ; i++) {
                Component comp = component[i];
                
                if(comp != null && comp instanceof Container) {
                    Container child = (Container)comp;
                    findComponentsForGUICheck(child);
                }
            }
        }
        
        /**
         * False when a plain Swing class is used where a tc subclass exists. Buttons other than
         * tcButton and arrow buttons fail only when they have both text and an icon, and only the
         * exact class JLabel fails.
         */
        boolean isThorClass(Component c) {
            boolean isTC = true;
        
            if(c instanceof JTable && !(c instanceof tcTable))
                isTC = false;
            if(c instanceof JButton &&
               !(c instanceof tcButton) &&
               !(c instanceof BasicArrowButton))
                if(!((JButton)c).getText().equals("") && ((JButton)c).getIcon()!=null) //non tc:  only text or icon buttons
                isTC = false;
            if(c instanceof JCheckBox && !(c instanceof tcCheckBox))
                isTC = false;
            if(c.getClass().getName().equals("javax.swing.JLabel"))
                isTC = false;
            if(c instanceof JTextField && !(c instanceof tcTextField))
                isTC = false;
            if(c instanceof JTextPane && !(c instanceof tcJTextPane))
                isTC = false;
            if(c instanceof JTextArea && !(c instanceof tcJTextArea))
                isTC = false;
            if(c instanceof JEditorPane && !(c instanceof tcJEditorPane))
                isTC = false;
            if(c instanceof JRadioButton && !(c instanceof tcRadioButton))
                isTC = false;
            if(c instanceof JPopupMenu && !(c instanceof tcPopupMenu))
                isTC = false;
            if(c instanceof JPasswordField && !(c instanceof tcPasswordField))
                isTC = false;
            if(c instanceof JScrollPane && !(c instanceof tcScrollPane))
                isTC = false;
            if(c instanceof JSplitPane && !(c instanceof tcSplitPane))
                isTC = false;
            if(c instanceof JTabbedPane && !(c instanceof tcTabbedPane) && !(c instanceof tcWorkSpace))
                isTC = false;
            if(c instanceof JTree && !(c instanceof tcTree))
                isTC = false;
            if(c instanceof JDialog && !(c instanceof tcDialog))
                isTC = false;

            return isTC;
        }

        /**
         * Checks the label left of a field and the spacing to a field above. A tcJTextArea is
         * measured by the component two levels up.
         */
        private void checkTextField(JComponent tf) {
            
            JComponent comp;
            
            if(tf instanceof tcJTextArea)
                comp = (JComponent)tf.getParent().getParent();
            else
                comp = tf;
            
            Container parent = comp.getParent();
                
            int x = comp.getX();
            int y = comp.getY();
            int ly=0;
            Component foundObj = null;

            int lx = x-1;
            int ltextwidth;

            // Scan row: 10 pixels below the top for text areas, the vertical middle for fields.
            if(tf instanceof tcJTextArea)
                ly = y+10;
            else
                ly = y + comp.getHeight()/2;
        
            //search for a label left of the field
            while(x-lx<50 && lx>=0 && foundObj==null) {
                MouseEvent me = findMouseEventTarget(parent,new MouseEvent(parent,0,0,0,lx,ly,0,false));
                if(me != null) {
                    foundObj = me.getComponent();
                    if(foundObj instanceof tcLabel) {
                        tcLabel tl = (tcLabel)foundObj;
                        ltextwidth = SwingUtilities.computeStringWidth(tl.getFontMetrics(tl.getFont()),tl.getText());
                    
                        if(tf instanceof tcTextField) {
                            // Vertical centres of field and label must coincide for tcTextField.
                            int vertdiff = (y+comp.getHeight()/2) - (tl.getY() + tl.getHeight()/2);
                            if(vertdiff!=0)
                                addToLogFile("vertical textfield-label diff exist: " + vertdiff + " - " + tl.getText());
                        }

                        // Gap between the end of the label's centred text and the field must be
                        // 12: label at x 10, width 60, text width 40 gives centre 40 and text end
                        // 60, so a field at x 72 passes.
                        int horizontdiff = x - (tl.getWidth()/2 + tl.getX() + ltextwidth/2);
                        if(horizontdiff != 12)
                            addToLogFile("horizontal textfield-label dist not 12: " + horizontdiff  + " - " + tl.getText());

                        // Date fields with dialog and lookup fields must have a tcLookupLabel.
                        if((comp instanceof tcDateFieldWithDialog || comp instanceof tcLookupField) && !(tl instanceof tcLookupLabel))
                            addToLogFile("Not a lookup label: " + tl.getText());
                    }
                    else {
                        foundObj=null;
                    }
                }
                lx--;
            }

            // Scans upward from one pixel above, five pixels right of the left edge, up to 19
            // pixels, for a text field whose top lies 25 or 30 pixels above.
            if(comp instanceof tcTextField) {
                lx = x+5;
                ly = y-1;
                foundObj = null;

                //search for a text field above
                while(y-ly<20 && ly>=0 && foundObj==null) {
                    MouseEvent me = findMouseEventTarget(parent,new MouseEvent(parent,0,0,0,lx,ly,0,false));
                    if(me != null) {
                        foundObj = me.getComponent();
                        if(foundObj instanceof tcTextField) {
                            tcTextField tf2 = (tcTextField)foundObj;
                            int vertdist = y - tf2.getY();
                            if(!(vertdist==25 || vertdist==30))
                                addToLogFile("vertical textfield distance not 25/30 " + vertdist + " - " + comp);
                        }
                        else {
                            foundObj=null;
                        }
                    }
                    ly--;
                }
            }

        }
        /**
         * Toggle texts must start with a space, as " Log to File" does on this form.
         */
        private void checkToggleButton(JToggleButton tb) {
            if(tb.getText()!=null && !tb.getText().equals("") && tb.getText().charAt(0)!=' ')
                addToLogFile("togglebutton without leading space: " + tb.getText());
        }
    
        /**
         * Combo boxes must be exactly 20 pixels high.
         */
        private void checkComboBox(tcDataComboBox c) {
            if(c.getHeight() != 20)
                addToLogFile("ComboBox has wrong height: " + c.getHeight() + " - " + c);
        }

    }

}
