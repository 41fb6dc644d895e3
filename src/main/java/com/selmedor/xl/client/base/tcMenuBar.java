/*
 * Builds a Swing menu bar with File, Edit, Tool Bar and Help menus whose items all report to one
 * listener, actionPerformed, which turns each action command into a call to a protected handler.
 * Tool-bar style commands go to the current tcFormHolder given through setFormHolder, while
 * printing, close-all and registration of the bar go through the carrier panel's frmWorkSpace.
 * Each time the Edit menu opens, its listener records the focused text component and enables cut,
 * copy, paste and clear to match that component's selection and the clipboard; the edit handlers
 * then act on the recorded component. A shared UndoManager collects the edits of text components
 * that addUndoListener finds by walking a form's containers. Callers turn tool-bar items on and
 * off through the setXxxEnabled methods and release the bar's references with destroy.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.dialogs.tcdlgAbout;
import com.selmedor.xl.client.dialogs.tcdlgPassword;
import com.selmedor.xl.client.forms.tcfrmServiceInfo;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.gui.base.tcDateFieldDialog;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcDisplayOnlyField;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcTabbedPane;
import com.selmedor.xl.gui.util.tcThreadPool;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.others.BrowserControl;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Serves as the ActionListener of its own menus and items, so each handler below runs on the
 * thread that delivers the menu action, normally the Swing event thread.
 */
public class tcMenuBar extends JMenuBar implements ActionListener
{

    public tcMenuBar()
    {
        try
        {
            // Fields with initializers (undo, ioEditListener, ioMenuListener) are already assigned
            // before this body runs, so LoadMenuItems can attach ioMenuListener to the Edit menu.
            // Any exception from building or registering the bar is printed and swallowed, so the
            // constructor always returns.
            jbInit(true, true, true, true, true);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public tcMenuBar(tcfrmCarrierBase poCarrierBasePanel)
    {
        // The panel has to be stored before jbInit, because jbInit reaches the panel's
        // frmWorkSpace to register this bar.
        ioCarrierBasePanel = poCarrierBasePanel;
        try
        {
            jbInit(true, true, true, true, true);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The five flags choose which menus are built. A menu that is left out keeps its item fields
     * null, so the setXxxEnabled methods for its items must not be called afterwards.
     */
    public tcMenuBar(tcfrmCarrierBase poCarrierBasePanel, boolean psFile, boolean psEdit, boolean psView, boolean psToolbar, boolean psHelp)
    {
        ioCarrierBasePanel = poCarrierBasePanel;
        try
        {
            jbInit(psFile, psEdit, psView, psToolbar, psHelp);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Releases the panel, form, workspace and edit-listener references and empties the bar.
     * Handlers that dereference formHolder or ioCarrierBasePanel without a check throw once this
     * has run.
     */
    public void destroy()
    {
    	ioCarrierBasePanel = null;
    	formHolder         = null;
    	ioEditListener     = null;
    	workSpace          = null;
    	// Both checks are needed: ioEdit is null when the Edit menu was never built, and
    	// ioMenuListener is null after an earlier destroy, so a second call skips this block.
    	if (ioMenuListener != null && ioEdit != null)
    	{
    		ioEdit.removeMenuListener(ioMenuListener);
    		ioMenuListener = null;
    	}
    	
    	//make sure that all ActionListeners are also removed
    	Component[] maoComponents = getComponents();
    	// getComponents returns only the bar's direct children, which are the top-level menus.
    	// JMenu extends JMenuItem, so each menu passes the instanceof test and loses this
    	// listener.
    	for (int i = 0, n = maoComponents.length; i < n; i++)
    	{
    		if (maoComponents[i] instanceof JMenuItem)
    			((JMenuItem) maoComponents[i]).removeActionListener(this);
    	}
    	
    	// Runs last so the menus are still children of the bar while their listeners are being
    	// detached.
    	removeAll();
    }

    /**
     * Builds the menus first and then hands this bar to the workspace. If ioCarrierBasePanel is
     * null, the exception comes after the menus already exist.
     */
    private void jbInit(boolean psFile, boolean psEdit, boolean psView, boolean psToolbar, boolean psHelp) throws Exception
    {
		LoadMenuItems(psFile, psEdit, psView, psToolbar, psHelp);
        ioCarrierBasePanel.frmWorkSpace.setMenuBar(this);
    }

    /**
     * Each test compares the command case-sensitively with one literal, and no two literals are
     * equal, so at most one handler runs for each event. A command that matches none of the
     * literals does nothing.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getActionCommand().equals("print"))
        {
            pbPrint_OnClick();
        }
        if(e.getActionCommand().equals("printsetup"))
        {
            pbPrintSetup_OnClick();
        }
        if(e.getActionCommand().equals("printmanager"))
        {
            pbPrintManager_OnClick();
        }
        if(e.getActionCommand().equals("changepassword"))
        {
            pbChangePassword_OnClick();
        }
        if(e.getActionCommand().equals("login"))
        {
            pbLogin_OnClick();
        }
        if(e.getActionCommand().equals("exit"))
        {
            pbExit_OnClick();
        }
        if(e.getActionCommand().equals("cut"))
        {
            pbCut_OnClick();
        }
        if(e.getActionCommand().equals("copy"))
        {
            pbCopy_OnClick();
        }
        if(e.getActionCommand().equals("paste"))
        {
            pbPaste_OnClick();
        }
        if(e.getActionCommand().equals("clear"))
        {
            pbClear_OnClick();
        }
        if(e.getActionCommand().equals("calendar"))
        {
            pbCalendar_OnClick();
        }
        if(e.getActionCommand().equals("calculator"))
        {
            pbCalculator_OnClick();
        }
        if(e.getActionCommand().equals("new"))
        {
            pbNew_OnClick();
        }
        if(e.getActionCommand().equals("save"))
        {
            pbSave_OnClick();
        }
        if(e.getActionCommand().equals("query"))
        {
            pbQuery_OnClick();
        }
        if(e.getActionCommand().equals("notes"))
        {
            pbNotes_OnClick();
        }
        if(e.getActionCommand().equals("refresh"))
        {
            pbRefresh_OnClick();
        }
        if(e.getActionCommand().equals("close"))
        {
            pbClose_OnClick();
        }
        if(e.getActionCommand().equals("delete"))
        {
            pbDelete_OnClick();
        }
        if(e.getActionCommand().equals("next"))
        {
            pbNext_OnClick();
        }
        if(e.getActionCommand().equals("previous"))
        {
            pbPrevious_OnClick();
        }
        if(e.getActionCommand().equals("first"))
        {
            pbFirst_OnClick();
        }
        if(e.getActionCommand().equals("last"))
        {
            pbLast_OnClick();
        }
        if(e.getActionCommand().equals("closeall"))
        {
            pbCloseAll_OnClick();
        }
        if(e.getActionCommand().equals("adminguide"))
        {
            pbAdminGuide_OnClick();
        }
        if(e.getActionCommand().equals("about"))
        {
            pbAbout_OnClick();
        }
        if(e.getActionCommand().equals("properties"))
        {
            pbProperties_OnClick();
        }
    }

    /**
     * Creates the menus in bar order File, Edit, Tool Bar, Help, adding each menu to the bar
     * before filling it. Each item gets a lowercase action command that matches a literal in
     * actionPerformed, and each item gets this bar as its listener.
     */
    private void LoadMenuItems(boolean psFile, boolean psEdit, boolean psView, boolean psToolbar, boolean psHelp) throws Exception
    {
    	int shift = KeyEvent.SHIFT_MASK;
    	int ctrl  = KeyEvent.CTRL_MASK;
    	int alt   = KeyEvent.ALT_MASK;
    	
    	// Shift and Ctrl together give Notes the shortcut Ctrl+Shift+N, which keeps it apart from
    	// New on Ctrl+N.
    	int cShft	= shift | ctrl;
    	
/***************************** File Menu *******************************/

        if(psFile)
        {
            ioFile = new JMenu("File");
            ioFile.setVisible(true);
            ioFile.addActionListener(this);
            ioFile.setMnemonic(KeyEvent.VK_F);
            ioFile.setFont(tcDefaults.getMediumBoldFont());
            add(ioFile);
			
            // Ctrl+P fires Print even while the File menu is closed, because accelerators work
            // through the bar's key bindings.
            ioPrint = new JMenuItem("Print");
            ioPrint.setVisible(true);
            ioPrint.setActionCommand("print");
            ioPrint.addActionListener(this);
            ioPrint.setMnemonic(KeyEvent.VK_P);
            ioPrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ctrl));
            ioPrint.setFont(tcDefaults.getMediumBoldFont());
            ioFile.add(ioPrint);
            ioFile.addSeparator();

            ioLogin = new JMenuItem("Login");
            ioLogin.setVisible(true);
            ioLogin.setActionCommand("login");
            ioLogin.addActionListener(this);
            ioLogin.setMnemonic(KeyEvent.VK_L);
            ioLogin.setFont(tcDefaults.getMediumBoldFont());
            ioFile.add(ioLogin);
            ioFile.addSeparator();

            ioExit = new JMenuItem("Exit");
            ioExit.setVisible(true);
            ioExit.setActionCommand("exit");
            ioExit.addActionListener(this);
            ioExit.setMnemonic(KeyEvent.VK_X);
            ioExit.setFont(tcDefaults.getMediumBoldFont());
            ioFile.add(ioExit);
        }


/****************************** Edit Menu *******************************/
        if(psEdit)
        {
            ioEdit = new JMenu("Edit");
            ioEdit.setVisible(true);
            ioEdit.addActionListener(this);
            ioEdit.addMenuListener(ioMenuListener);
            ioEdit.setMnemonic(KeyEvent.VK_E);
            ioEdit.setFont(tcDefaults.getMediumBoldFont());
            add(ioEdit);

            // Edit items start disabled. tcMenuListener enables them when the menu opens and
            // re-enables all four when it closes.
            ioCut = new JMenuItem("Cut");
            ioCut.setVisible(true);
            ioCut.setEnabled(false);
            ioCut.setActionCommand("cut");
            ioCut.addActionListener(this);
            ioCut.setMnemonic(KeyEvent.VK_T);
            ioCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ctrl));
            ioCut.setFont(tcDefaults.getMediumBoldFont());
            ioEdit.add(ioCut);

            ioCopy = new JMenuItem("Copy");
            ioCopy.setVisible(true);
            ioCopy.setEnabled(false);
            ioCopy.setActionCommand("copy");
            ioCopy.addActionListener(this);
            ioCopy.setMnemonic(KeyEvent.VK_C);
            ioCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ctrl));
            ioCopy.setFont(tcDefaults.getMediumBoldFont());
            ioEdit.add(ioCopy);


            ioPaste = new JMenuItem("Paste");
            ioPaste.setVisible(true);
            ioPaste.setEnabled(false);
            ioPaste.setActionCommand("paste");
            ioPaste.addActionListener(this);
            ioPaste.setMnemonic(KeyEvent.VK_P);
            ioPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ctrl));
            ioPaste.setFont(tcDefaults.getMediumBoldFont());
            ioEdit.add(ioPaste);

            ioClear = new JMenuItem("Clear");
            ioClear.setVisible(true);
            ioClear.setEnabled(false);
            ioClear.setActionCommand("clear");
            ioClear.addActionListener(this);
            ioClear.setMnemonic(KeyEvent.VK_L);
            // Clear is bound to Ctrl+Delete rather than plain Delete, so the plain key still
            // reaches the focused text field.
            ioClear.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, ctrl));
            ioClear.setFont(tcDefaults.getMediumBoldFont());
            ioEdit.add(ioClear);

            // Replaces the UndoManager from the field initializer. tcUndoableEditListener reads
            // the field on every edit, so later edits go to this instance, and getUndoManager
            // returns it.
            undo = new UndoManager();
        }

/******************************* View Menu *******************************/
        if(psView)
        {
            ioView = new JMenu("View");
            ioView.setVisible(true);
            ioView.addActionListener(this);
            ioView.setMnemonic(KeyEvent.VK_V);
            ioView.setFont(tcDefaults.getMediumBoldFont());

            ioCalendar = new JMenuItem("Calendar");
            ioCalendar.setVisible(true);
            ioCalendar.setActionCommand("calendar");
            ioCalendar.addActionListener(this);
            ioCalendar.setMnemonic(KeyEvent.VK_D);
            ioCalendar.setFont(tcDefaults.getMediumBoldFont());
        }

/******************************* Tool Bar Menu *******************************/
        if(psToolbar)
        {
            ioToolbar = new JMenu("Tool Bar");
            ioToolbar.setVisible(true);
            ioToolbar.addActionListener(this);
            ioToolbar.setMnemonic(KeyEvent.VK_T);
            ioToolbar.setFont(tcDefaults.getMediumBoldFont());
            add(ioToolbar);

            // Tool-bar items start disabled and are turned on only through their setXxxEnabled
            // methods, which the owning form side is expected to call.
            ioNew = new JMenuItem("New");
            ioNew.setVisible(true);
            ioNew.setEnabled(false);
            ioNew.setActionCommand("new");
            ioNew.addActionListener(this);
            ioNew.setMnemonic(KeyEvent.VK_N);
            ioNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ctrl));
            ioNew.setFont(tcDefaults.getMediumBoldFont());
            ioToolbar.add(ioNew);

            ioSave = new JMenuItem("Save Changes");
            ioSave.setVisible(true);
            ioSave.setEnabled(false);
            ioSave.setActionCommand("save");
            ioSave.addActionListener(this);
            ioSave.setMnemonic(KeyEvent.VK_S);
            ioSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ctrl));
            ioSave.setFont(tcDefaults.getMediumBoldFont());
            ioToolbar.add(ioSave);

            ioQuery = new JMenuItem("Query");
            ioQuery.setVisible(true);
            ioQuery.setEnabled(false);
            ioQuery.setActionCommand("query");
            ioQuery.addActionListener(this);
            ioQuery.setMnemonic(KeyEvent.VK_Q);
            ioQuery.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ctrl));
            ioQuery.setFont(tcDefaults.getMediumBoldFont());
            ioToolbar.add(ioQuery);

            ioNotes = new JMenuItem("Notes");
            ioNotes.setVisible(true);
            ioNotes.setEnabled(false);
            ioNotes.setActionCommand("notes");
            ioNotes.addActionListener(this);
            ioNotes.setMnemonic(KeyEvent.VK_N);
            ioNotes.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, cShft));
            ioNotes.setFont(tcDefaults.getMediumBoldFont());
            ioToolbar.add(ioNotes);

            ioToolbar.addSeparator();
            ioRefresh = new JMenuItem("Refresh");
            ioRefresh.setVisible(true);
            ioRefresh.setEnabled(false);
            ioRefresh.setActionCommand("refresh");
            ioRefresh.addActionListener(this);
            ioRefresh.setMnemonic(KeyEvent.VK_R);
            ioRefresh.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ctrl));
            ioRefresh.setFont(tcDefaults.getMediumBoldFont());
            ioToolbar.add(ioRefresh);

            ioClose = new JMenuItem("Close");
            ioClose.setVisible(true);
            ioClose.setEnabled(false);
            ioClose.setActionCommand("close");
            ioClose.addActionListener(this);
            ioClose.setMnemonic(KeyEvent.VK_C);
            // Close uses Ctrl+W because Ctrl+C already belongs to Copy in the Edit menu.
            ioClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ctrl));
            ioClose.setFont(tcDefaults.getMediumBoldFont());
            ioToolbar.add(ioClose);

            ioDelete = new JMenuItem("Delete");
            ioDelete.setVisible(true);
            ioDelete.setEnabled(false);
            ioDelete.setActionCommand("delete");
            ioDelete.addActionListener(this);
            ioDelete.setMnemonic(KeyEvent.VK_D);
            ioDelete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ctrl));
            ioDelete.setFont(tcDefaults.getMediumBoldFont());
            ioToolbar.add(ioDelete);

            ioNext = new JMenuItem("Next");
            ioNext.setVisible(true);
            ioNext.setEnabled(false);
            ioNext.setActionCommand("next");
            ioNext.addActionListener(this);
            ioNext.setMnemonic(KeyEvent.VK_X);
            // Next and Previous use the keypad plus and minus keys with no modifier (0), so a
            // single keypress steps through records.
            ioNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0));
            ioNext.setFont(tcDefaults.getMediumBoldFont());
            ioToolbar.add(ioNext);

            ioPrevious = new JMenuItem("Previous");
            ioPrevious.setVisible(true);
            ioPrevious.setEnabled(false);
            ioPrevious.setActionCommand("previous");
            ioPrevious.addActionListener(this);
            ioPrevious.setMnemonic(KeyEvent.VK_P);
            ioPrevious.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0));
            ioPrevious.setFont(tcDefaults.getMediumBoldFont());
            ioToolbar.add(ioPrevious);

            ioFirst = new JMenuItem("First");
            ioFirst.setVisible(true);
            ioFirst.setEnabled(false);
            ioFirst.setActionCommand("first");
            ioFirst.addActionListener(this);
            ioFirst.setMnemonic(KeyEvent.VK_F);
            ioFirst.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ctrl));
            ioFirst.setFont(tcDefaults.getMediumBoldFont());
            ioToolbar.add(ioFirst);



            ioLast = new JMenuItem("Last");
            ioLast.setVisible(true);
            ioLast.setEnabled(false);
            ioLast.setActionCommand("last");
            ioLast.addActionListener(this);
            ioLast.setMnemonic(KeyEvent.VK_L);
            ioLast.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ctrl));
            ioLast.setFont(tcDefaults.getMediumBoldFont());
            ioToolbar.add(ioLast);

            ioToolbar.addSeparator();
            // Close All has a mnemonic (A) but no accelerator, so it can only be reached through
            // the open menu.
            ioCloseAll = new JMenuItem("Close All");
            ioCloseAll.setVisible(true);
            ioCloseAll.setEnabled(false);
            ioCloseAll.setActionCommand("closeall");
            ioCloseAll.addActionListener(this);
            ioCloseAll.setMnemonic(KeyEvent.VK_A);
            ioCloseAll.setFont(tcDefaults.getMediumBoldFont());
            ioToolbar.add(ioCloseAll);

        }
/*******************************Help Menu*******************************/
        if(psHelp)
        {
            // Only About is added to Help; the other help fields are not placed in this menu.
            ioHelp = new JMenu("Help");
            ioHelp.setVisible(true);
            ioHelp.addActionListener(this);
            ioHelp.setMnemonic(KeyEvent.VK_H);
            ioHelp.setFont(tcDefaults.getMediumBoldFont());
            add(ioHelp);

            ioHelpOnContext = new JMenuItem("Help on Context");

            ioAbout = new JMenuItem("About");
            ioAbout.setVisible(true);
            ioAbout.setActionCommand("about");
            ioAbout.addActionListener(this);
            ioAbout.setMnemonic(KeyEvent.VK_A);
            ioAbout.setFont(tcDefaults.getMediumBoldFont());
            ioHelp.add(ioAbout);

        }
    }

    /**
     * Does nothing when the workspace has no display. Otherwise printScreen runs as a tcThreadPool
     * task, so the click returns before printing finishes.
     */
    protected void pbPrint_OnClick()
    {
	    if (ioCarrierBasePanel.frmWorkSpace.getDisplay() == null)
    		return;
    		
    	ioCarrierBasePanel.frmWorkSpace.getDisplay();

            //run the printScreen in background       
            tcThreadPool.execute( new Runnable() {
				public void run()
				{
					// Reads ioCarrierBasePanel when the task runs rather than at the time of the
					// click, so a destroy in between leaves the field null here.
					ioCarrierBasePanel.frmWorkSpace.printScreen();		
				}
            } , -1L);
    }
    
    

    protected void pbPrintSetup_OnClick()
    {

    }

    protected void pbPrintManager_OnClick()
    {

    }

    /**
     * The permission check runs a database query on the caller's thread before any dialog appears.
     * If it is denied, a warning message is shown instead of the password dialog.
     */
    protected void pbChangePassword_OnClick()
    {
        if (hasChangePassPermission())
        {
            tcdlgPassword moDialog = new tcdlgPassword(ioCarrierBasePanel);
            moDialog.pack();
            moDialog.show();
        }
        else
            JOptionPane.showMessageDialog(this, "You don't have permission to change password!", "No Permission", JOptionPane.WARNING_MESSAGE);
            
    }

    /**
     * reLogin runs on a new plain thread, which keeps the event thread free. formHolder is read
     * inside that thread, so it must still be set when the thread starts running.
     */
    protected void pbLogin_OnClick()
    {
    	(new Thread() {
    		public void run()
    		{
    			formHolder.getApplication().reLogin();
    		}
    	}).start();
    }

    protected void pbExit_OnClick()
    {
        // Unlike the tool-bar handlers, there is no null check here; formHolder must have been set
        // through setFormHolder.
        formHolder.getApplication().exitApplication(0);
    }

    /**
     * Works on lastTextCompRefer, the text component recorded when the Edit menu last opened. When
     * triggered by Ctrl+X while the menu is closed, that may not be the component that has focus
     * now.
     */
    protected void pbCut_OnClick()
    {
		if (lastTextCompRefer != null)
			lastTextCompRefer.cut();
    }

    protected void pbCopy_OnClick()
    {
		if (lastTextCompRefer != null)
			lastTextCompRefer.copy();
    }

    protected void pbPaste_OnClick()
    {
		if (lastTextCompRefer != null)
			lastTextCompRefer.paste();
    }

    /**
     * replaceSelection with an empty string deletes the selected text without touching the
     * clipboard; with no selection it inserts nothing.
     */
    protected void pbClear_OnClick()
    {
		if (lastTextCompRefer != null)
			lastTextCompRefer.replaceSelection("");
    }

    /**
     * Builds the date dialog from formHolder with the two SHORT formats and the flags shown, then
     * displays it.
     */
    protected void pbCalendar_OnClick()
    {
        tcDateFieldDialog modlg = new tcDateFieldDialog(formHolder, true, tcDateFormatter.SHORT, tcDateFormatter.SHORT, false);
        modlg.show();
    }

    protected void pbCalculator_OnClick()
    {

    }

    /**
     * Like the other tool-bar handlers, this forwards only when a form holder is set, so it is a
     * no-op before setFormHolder and after destroy.
     */
    protected void pbNew_OnClick()
    {
        if(formHolder != null)
            formHolder.OnNew();
    }

    protected void pbSave_OnClick()
    {
        if(formHolder != null)
            formHolder.OnSave();
    }

    protected void pbQuery_OnClick()
    {
        if(formHolder != null)
            formHolder.OnQuery();
    }

    protected void pbNotes_OnClick()
    {
        if(formHolder != null)
            formHolder.OnNotes();
    }

    protected void pbRefresh_OnClick()
    {
        if(formHolder != null)
            formHolder.OnRefresh();
    }

    protected void pbClose_OnClick()
    {
        if(formHolder != null)
            formHolder.OnClose();
    }

    protected void pbDelete_OnClick()
    {
        if(formHolder != null)
            formHolder.OnDelete();
    }

    protected void pbNext_OnClick()
    {
        if(formHolder != null)
            formHolder.OnNext();
    }

    protected void pbPrevious_OnClick()
    {
        if(formHolder != null)
            formHolder.OnPrevious();
    }

    protected void pbFirst_OnClick()
    {
        if(formHolder != null)
            formHolder.OnFirst();
    }

    protected void pbLast_OnClick()
    {
        if(formHolder != null)
            formHolder.OnLast();
    }

    /**
     * Goes to the workspace rather than formHolder, so it acts on every open component and not
     * just the current form.
     */
    protected void pbCloseAll_OnClick()
    {
        ioCarrierBasePanel.frmWorkSpace.closeAllComp();
    }

    /**
     * The wait cursor is turned on first and turned off on each exit path: before the early return
     * for a missing file, and after the try, including when an exception is swallowed. The
     * setWaitCursor call sits outside the try, so a null formHolder throws to the caller.
     */
    protected void pbAdminGuide_OnClick()
    {
		formHolder.setWaitCursor(true);
		try
		{
			String configDir = ConfigurationClient.getConfigurationClient()
					.getHomeDirectory().getAbsolutePath();
			String file = configDir + "/../documentation/HelpSystem/AdminGuide/index.htm";
			String url = "file://" + file;
			File f = new File(file);
			// Checks that the file exists before asking for a browser, so a missing guide shows
			// its own message instead of a browser failure.
			if (!f.exists())
			{
				JOptionPane.showMessageDialog(null, "Help Information is not available",
						"Message!", JOptionPane.WARNING_MESSAGE);
				formHolder.setWaitCursor(false);
				return;
			}
			// displayUrl reports by its return value whether a browser opened; false leads to the
			// second warning.
			boolean opened = BrowserControl.displayUrl(url);
			if (!opened)
			{
				JOptionPane.showMessageDialog(null, "Problem in opening default browser",
						"Message!", JOptionPane.WARNING_MESSAGE);
			}
		} catch (Exception e)
		{
		}
		formHolder.setWaitCursor(false);
		
    }

    protected void pbAbout_OnClick()
    {
        // Passes isServerName, which is null until setServerName is called. The dialog reference
        // is not kept after construction.
        tcdlgAbout moAboutDialog = new tcdlgAbout(formHolder, isServerName, true);
    }

    protected void pbProperties_OnClick()
    {
        if(formHolder != null)
            formHolder.OnProperties();
    }

    /**
     * The holder receives the tool-bar commands and supplies the frame whose focus owner the Edit
     * menu listener inspects. menuSelected uses it without a null check, so it must be set before
     * the Edit menu is opened.
     */
    protected void setFormHolder(tcFormHolder holder)
    {
        formHolder = holder;
    }

    /**
     * Calls setEnabled only when the state actually changes. It requires the Edit menu to have
     * been built, otherwise ioCut is null.
     */
    protected void setCutEnabled(boolean pbEnabled)
    {
    	if (ioCut.isEnabled() != pbEnabled) 
        	ioCut.setEnabled(pbEnabled);
    }

    protected void setCopyEnabled(boolean pbEnabled)
    {
    	if (ioCopy.isEnabled() != pbEnabled) 
        	ioCopy.setEnabled(pbEnabled);
    }

    protected void setPasteEnabled(boolean pbEnabled)
    {
    	if (ioPaste.isEnabled() != pbEnabled)
        	ioPaste.setEnabled(pbEnabled);
    }

    protected void setClearEnabled(boolean pbEnabled)
    {
    	if (ioClear.isEnabled() != pbEnabled)
        	ioClear.setEnabled(pbEnabled);
    }

    /**
     * Requires the Tool Bar menu to have been built, otherwise ioNew is null; the same holds for
     * the other tool-bar setters below.
     */
    protected void setNewEnabled(boolean pbEnabled)
    {
    	if (ioNew.isEnabled() != pbEnabled)
        	ioNew.setEnabled(pbEnabled);
    }

    protected void setSaveEnabled(boolean pbEnabled)
    {
    	if (ioSave.isEnabled() != pbEnabled)
        	ioSave.setEnabled(pbEnabled);
    }

    protected void setQueryEnabled(boolean pbEnabled)
    {
    	if (ioQuery.isEnabled() != pbEnabled)
        	ioQuery.setEnabled(pbEnabled);
    }

    protected void setNotesEnabled(boolean pbEnabled)
    {
    	if (ioNotes.isEnabled() != pbEnabled)
        	ioNotes.setEnabled(pbEnabled);
    }

    protected void setRefreshEnabled(boolean pbEnabled)
    {
    	if (ioRefresh.isEnabled() != pbEnabled)
        	ioRefresh.setEnabled(pbEnabled);
    }

    protected void setCloseEnabled(boolean pbEnabled)
    {
    	if (ioClose.isEnabled() != pbEnabled)
        	ioClose.setEnabled(pbEnabled);
    }

    protected void setDeleteEnabled(boolean pbEnabled)
    {
    	if (ioDelete.isEnabled() != pbEnabled)
        	ioDelete.setEnabled(pbEnabled);
    }

    protected void setPreviousEnabled(boolean pbEnabled)
    {
    	if (ioPrevious.isEnabled() != pbEnabled)
        	ioPrevious.setEnabled(pbEnabled);
    }

    protected void setNextEnabled(boolean pbEnabled)
    {
    	if (ioNext.isEnabled() != pbEnabled)
        	ioNext.setEnabled(pbEnabled);
    }

    protected void setFirstEnabled(boolean pbEnabled)
    {
    	if (ioFirst.isEnabled() != pbEnabled)
        	ioFirst.setEnabled(pbEnabled);
    }

    protected void setLastEnabled(boolean pbEnabled)
    {
    	if (ioLast.isEnabled() != pbEnabled)
        	ioLast.setEnabled(pbEnabled);
    }

    protected void setCloseAllEnabled(boolean pbEnabled)
    {
    	if (ioCloseAll.isEnabled() != pbEnabled)
        	ioCloseAll.setEnabled(pbEnabled);
    }

    protected void setPropertiesEnabled(boolean pbEnabled)
    {
    }

    /**
     * The stored name is read only by pbAbout, which passes it to the About dialog.
     */
    protected void setServerName(String psServerName)
    {
        isServerName = psServerName;
    }

    protected void updateUndoRedo()
    {
    }

    // tcMenuBar  instance variables.
    JMenu             ioFile;
    JMenu             ioEdit;
    JMenu             ioView;
    JMenu             ioToolbar;
    JMenu             ioHelp;
    JMenuItem         ioPrint;
    JMenuItem         ioChangeColor;
    JMenuItem         ioChangeFont;
    JMenuItem         ioLogin;
    JMenuItem         ioExit;
    JMenuItem         ioCut;
    JMenuItem         ioCopy;
    JMenuItem         ioPaste;
    JMenuItem         ioClear;
    JMenuItem         ioCalendar;
    JMenuItem         ioCalculator;
    JMenuItem         ioNew;
    JMenuItem         ioSave;
    JMenuItem         ioQuery;
    JMenuItem         ioNotes;
    JMenuItem         ioRefresh;
    JMenuItem         ioClose;
    JMenuItem         ioDelete;
    JMenuItem         ioNext;
    JMenuItem         ioPrevious;
    JMenuItem         ioFirst;
    JMenuItem         ioLast;
    JMenuItem         ioCloseAll;
    JMenuItem         ioHelpOnContext;
    JMenuItem         ioAdminGuide;
    JMenuItem         ioAbout;
    JMenuItem         ioProperties;
    /**
     * Source of frmWorkSpace, used for registration, printing and close-all, and of the database
     * used by the password permission check.
     */
    tcfrmCarrierBase ioCarrierBasePanel;
    String isServerName;
    /**
     * Target of the tool-bar commands; it also provides the frame for focus lookups and the
     * application for login and exit.
     */
    private tcFormHolder formHolder;
    private tcWorkSpace workSpace;
    protected UndoAction ioUndo;
    protected RedoAction ioRedo;
    /**
     * Replaced in LoadMenuItems when the Edit menu is built, so the object getUndoManager returns
     * depends on which menus were built.
     */
    protected UndoManager undo = new UndoManager();

	String isURL;
	
	/**
	 * A single shared instance, so the remove-then-add in addUndoListener finds and removes the
	 * same listener it added earlier.
	 */
	tcUndoableEditListener ioEditListener = new tcUndoableEditListener();
	/**
	 * Initialized with the field so it already exists when LoadMenuItems attaches it to the Edit
	 * menu.
	 */
	tcMenuListener ioMenuListener = new tcMenuListener();
	
	/**
	 * Set only by menuSelected and never cleared here, so it keeps the last text component seen
	 * while the Edit menu was open.
	 */
	JTextComponent lastTextCompRefer ; 

	/**
	 * Feeds each edit a document reports into the bar's shared undo manager.
	 */
	protected class tcUndoableEditListener implements UndoableEditListener 
	{
		/**
		 * Messaged when the Document has created an edit, the edit is added to
		 * <code>undo</code>, an instance of UndoManager.
		 */
		public void undoableEditHappened(UndoableEditEvent e) 
		{
			// Reads the undo field at the time of each edit, so a replaced manager takes effect
			// without registering the listener again.
			undo.addEdit(e.getEdit());
		}
	}
	
	/**
	 * Starts disabled under the name "Undo"; updateUndoState later enables it and renames it from
	 * the manager's state.
	 */
	class UndoAction extends AbstractAction 
	{
		public UndoAction() 
		{
			super("Undo");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) 
		{
			try 
			{
				// A CannotUndoException is printed, and the state refresh below still runs.
				undo.undo();
			} 
			catch      (CannotUndoException ex) 
			{
				System.out.println("Unable to undo: " + ex);
				ex.printStackTrace();
			}
			
			updateUndoState();
			// An undo creates a redo step, so the Redo action's state is refreshed as well as this
			// one's.
			ioRedo.updateRedoState();
		}

		/**
		 * When the manager can undo, the action is enabled and its name follows the manager's undo
		 * presentation name; otherwise it is disabled and renamed "Undo". Each change is made only
		 * when the value differs. NAME is never null here because the constructor set it.
		 */
		protected void updateUndoState() 
		{
			if   (undo.canUndo()) 
			{
				if   (!isEnabled()) 
					setEnabled(true);
				if   (!getValue(Action.NAME).equals(undo.getUndoPresentationName())) 
					putValue(Action.NAME, undo.getUndoPresentationName());
			} 
			else      
			{
				if   (isEnabled()) 
					setEnabled(false);
				if   (!getValue(Action.NAME).equals("Undo"))
					putValue(Action.NAME, "Undo");
			}
		}
	}

	/**
	 * Mirrors UndoAction for redo: it starts disabled under the name "Redo" and refreshes its
	 * partner after each run.
	 */
	class RedoAction extends AbstractAction    
	{
		public RedoAction() 
		{
			super("Redo");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e)    
		{
			try 
			{
				undo.redo();
			} 
			catch      (CannotRedoException ex) 
			{
				System.out.println("Unable to redo: " + ex);
				ex.printStackTrace();
			}
			
			updateRedoState();
			// A redo makes an undo step available again, so the Undo action is refreshed too.
			ioUndo.updateUndoState();
		}

		/**
		 * When the manager can redo, the action is enabled and named after the manager's redo
		 * presentation name; otherwise it is disabled and renamed "Redo".
		 */
		protected void updateRedoState() 
		{
			if   (undo.canRedo()) 
			{
				if   (!isEnabled()) 
					setEnabled(true);
				if   (!getValue(Action.NAME).equals(undo.getRedoPresentationName())) 
					putValue(Action.NAME, undo.getRedoPresentationName());
			} 
			else      
			{
				if   (isEnabled()) 
					setEnabled(false);
				if   (!getValue(Action.NAME).equals("Redo")) 
					putValue(Action.NAME, "Redo");
			}
		}
	}
	
	/**
	 * Walks a form's containers recursively and attaches ioEditListener to the document of each
	 * text component found. It handles tcPanel, tcTabbedPane and tcfrmServiceInfo children, plus a
	 * JScrollPane's viewport; a tcfrmServiceInfo is handled only as the starting component,
	 * because the recursion test does not include it. Other starting types, including a text
	 * component passed directly, are ignored.
	 */
	public void addUndoListener(Component poComp)
	{
		if (poComp instanceof tcPanel)
		{
			tcPanel moPanel = (tcPanel) poComp;
			int mnCount = moPanel.getComponentCount();
			for (int i = 0; i < mnCount; i++)
			{
				Component moComp1 = moPanel.getComponent(i);
				if (moComp1 instanceof JTextComponent)
				{
					JTextComponent moTextComp = (JTextComponent) moComp1;
					
					// Removing before adding keeps at most one registration per document, so
					// calling this again on the same form does not record each edit twice.
					moTextComp.getDocument().removeUndoableEditListener(ioEditListener);
					moTextComp.getDocument().addUndoableEditListener(ioEditListener);
				
				}
				else if (moComp1 instanceof tcPanel || moComp1 instanceof tcTabbedPane
								|| moComp1 instanceof JScrollPane)
					addUndoListener(moComp1);
			}
		}
		else if (poComp instanceof tcTabbedPane)
		{
			tcTabbedPane moTabbedPane = (tcTabbedPane) poComp;
			int mnCount = moTabbedPane.getComponentCount();
			for (int i = 0; i < mnCount; i++)
			{
				Component moComp1 = moTabbedPane.getComponent(i);
				if (moComp1 instanceof JTextComponent)
				{
					JTextComponent moTextComp = (JTextComponent) moComp1;
					
					moTextComp.getDocument().removeUndoableEditListener(ioEditListener);
					moTextComp.getDocument().addUndoableEditListener(ioEditListener);
				
				}
				else if (moComp1 instanceof tcPanel || moComp1 instanceof tcTabbedPane
						|| moComp1 instanceof JScrollPane)
					addUndoListener(moComp1);
			}
		}
		else if (poComp instanceof tcfrmServiceInfo)
		{
			tcfrmServiceInfo moServiceForm = (tcfrmServiceInfo) poComp;
			int mnCount = moServiceForm.getComponentCount();
			for (int i = 0; i < mnCount; i++)
			{
				Component moComp1 = moServiceForm.getComponent(i);
				if (moComp1 instanceof JTextComponent)
				{
					JTextComponent moTextComp = (JTextComponent) moComp1;
					
					moTextComp.getDocument().removeUndoableEditListener(ioEditListener);
					moTextComp.getDocument().addUndoableEditListener(ioEditListener);
				
				}
				else if (moComp1 instanceof tcPanel || moComp1 instanceof tcTabbedPane
						|| moComp1 instanceof JScrollPane)
					addUndoListener(moComp1);
			}
		}
		else if (poComp instanceof JScrollPane)
		{
			JScrollPane moScrollPane = (JScrollPane) poComp;
			Component moScrollComp;
			// A scroll pane's content is a child of its viewport, not of the pane, so the
			// viewport's children are the ones examined.
			for (int i = 0; i < moScrollPane.getViewport().getComponentCount(); i++)
			{
				moScrollComp = moScrollPane.getViewport().getComponent(i);
				
				if (moScrollComp instanceof JTextComponent)
				{
					JTextComponent moScrollText = (JTextComponent) moScrollComp;
					moScrollText.getDocument().removeUndoableEditListener(ioEditListener);
					moScrollText.getDocument().addUndoableEditListener(ioEditListener);
				}
				else if (moScrollComp instanceof tcPanel || moScrollComp instanceof tcTabbedPane
						|| moScrollComp instanceof JScrollPane)
					addUndoListener(moScrollComp);
			}
		}
		else
			return ;
		
	}
	 

	/**
	 * Returns whichever manager the undo field holds now, which is the one created in
	 * LoadMenuItems when the Edit menu was built.
	 */
	public UndoManager getUndoManager()
	{
		return undo;
	}
	
	/**
	 * Keeps the Edit items in step with the focused text component while the menu is open.
	 */
	class tcMenuListener implements MenuListener
	{
		/**
		 * Example: a focused editable field with the text "abc" selected and text on the clipboard
		 * enables Cut, Copy, Clear and Paste; the same field with nothing selected enables only
		 * Paste; a focused tcDisplayOnlyField never enables Paste.
		 */
		public void menuSelected(MenuEvent e)
		{
			// getFocusOwner returns null when the frame is not focused, and null fails the
			// instanceof test, so that case disables all four items.
			if (formHolder.getFrame().getFocusOwner() instanceof JTextComponent)
			{
				JTextComponent moTextComp = (JTextComponent)formHolder.getFrame().getFocusOwner();
				// Recorded before the checks, so the edit handlers act on this component even when
				// its items end up disabled.
				lastTextCompRefer = moTextComp ; 

				// getSelectedText returns null when the selection is empty, so a caret with no
				// selected range counts as no selection.
				if (moTextComp.getSelectedText() == null)
				{
					setCopyEnabled(false);
					setCutEnabled(false);
					setClearEnabled(false);
					// Paste needs both something on the system clipboard and a focus owner that is
					// not a tcDisplayOnlyField. This test is the same in both branches.
					if (Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null) == null)
						setPasteEnabled(false);
					else if (formHolder.getFrame().getFocusOwner() instanceof tcDisplayOnlyField)
						setPasteEnabled(false);
					else 
						setPasteEnabled(true);
				}
				else 
				{
					setCopyEnabled(true);
					setCutEnabled(true);
					setClearEnabled(true);
					if (Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null) == null)
						setPasteEnabled(false);
					else if (formHolder.getFrame().getFocusOwner() instanceof tcDisplayOnlyField)
						setPasteEnabled(false);
					else 
						setPasteEnabled(true);
				}
			}
			else 
			{
				// lastTextCompRefer keeps its earlier value here, but all four items are disabled
				// while the menu stays open.
				setCopyEnabled(false);
				setCutEnabled(false);
				setClearEnabled(false); 
				setPasteEnabled(false);
			}
		}

		/**
		 * Re-enables all four items when the menu closes, so their accelerators work again. Their
		 * handlers still check lastTextCompRefer for null.
		 */
		public void menuDeselected(MenuEvent e)
		{
			setCopyEnabled(true);
			setCutEnabled(true);
			setClearEnabled(true); 
			setPasteEnabled(true);
		}

     	public void menuCanceled(MenuEvent e)
     	{
     		
     	}
		
	}
	
	/**
	 * Grants permission unless the current user's usr_pwd_cant_change value is exactly "1"; for
	 * example "0" or "Y" both grant it. Any exception denies permission, including the
	 * NullPointerException that equals would raise if getString returned null.
	 */
	private boolean hasChangePassPermission()
	{
	    try
	    {
	        tcDataSet qds = new tcDataSet();
	        tcDataProvider database = ioCarrierBasePanel.getDatabase();
	        // The user key from database.getUser() is joined into the SQL text as it stands.
	        qds.setQuery(database, "select usr_pwd_cant_change from usr where usr_key = " + database.getUser());
	        qds.executeQuery();
	        if (!qds.getString("usr_pwd_cant_change").equals("1"))
	            return true;
	        else
	            return false;
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	        return false;
	    }
	}
	
}
