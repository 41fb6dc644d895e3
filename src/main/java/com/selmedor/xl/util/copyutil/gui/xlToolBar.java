/*
 * Builds a toolbar of eight icon buttons for a window that works on XML template files. Four
 * buttons act on files (open, save, refresh, close) and four navigate the objects the window shows
 * (first, previous, next, last). Clicks, Ctrl shortcuts and Enter on a focused button all reach
 * processToolbarCommand, which calls an _onClick handler; each handler hands the real work to the
 * xlCopyUtilMF frame held in mMainRef. Opening and closing check the frame's modified flag and,
 * when changes are pending, ask through a reusable modal Yes/No/Cancel dialog. The frame in turn
 * calls the setToolBarStatus, setAction and manageNavButtons methods to enable or disable buttons
 * as its state changes.
 */
package com.selmedor.xl.util.copyutil.gui;

import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Serves as its own ActionListener and KeyListener for every button, so all input paths end in the
 * same dispatch code below.
 */
public class xlToolBar extends JToolBar implements ActionListener,KeyListener {

    private JButton mNew;
    private JButton mSave;
    private JButton mRefresh;
    private JButton mClose;
    private JButton mFirst;
    private JButton mPrev;
    private JButton mNext;
    private JButton mLast;
    
    /**
     * The frame that owns the data; every toolbar action reads its flags or calls into it, and it
     * also parents the file choosers and the confirmation dialog.
     */
    private xlCopyUtilMF mMainRef;
    
     /**
      * Built on the first call to displayConfirmDialog and reused afterwards, so initialize must
      * reset its state before each showing.
      */
     private  SystemMessageDialog _confirmationDialog; 
   
    public xlToolBar(xlCopyUtilMF mainRef) {        
        mMainRef = mainRef;
        initToolbar();
    }
    
    /**
     * Adds one focus listener to all eight buttons and names each "toolbarButton", the same string
     * actionPerformed passes to manageComponentFocus, so the frame can tell toolbar buttons from
     * its other components.
     */
    public void addFocusListenerForToolbar(FocusListener fl){
        mNew.addFocusListener(fl);
        mSave.addFocusListener(fl);
        mRefresh.addFocusListener(fl);
        mClose.addFocusListener(fl);
        mFirst.addFocusListener(fl);
        mPrev.addFocusListener(fl);
        mNext.addFocusListener(fl);
        mLast.addFocusListener(fl);
        
        //To Identify all the toolbar Buttons..
        mNew.setName("toolbarButton");
        mSave.setName("toolbarButton");
        mRefresh.setName("toolbarButton");
        mClose.setName("toolbarButton");
        mFirst.setName("toolbarButton");
        mPrev.setName("toolbarButton");
        mNext.setName("toolbarButton");
        mLast.setName("toolbarButton");
    }
    
    
    /**
     * Creates every button in the same pattern: icon, action command, tooltip, this as action and
     * key listener, a 27 by 30 size, and a Ctrl shortcut that sends the same command string as a
     * click.
     */
    private void initToolbar()
    {
        // modifier masks: 1 = shift, 2 = ctrl
        int shift = 1;
        int ctrl  = 2;
        int cShft = shift | ctrl;

        setMargin(new Insets(2,2,2,2));
        mNew = new JButton(tcImageLoader.getIcon("newtrans.gif"));
        mNew.setActionCommand("new");
        mNew.setToolTipText("Open a new Template");        
        mNew.addActionListener(this);
        mNew.addKeyListener(this);
        // Setting the maximum as well as the preferred size keeps the toolbar's layout from
        // stretching the button.
        mNew.setMaximumSize(new Dimension(27, 30));
        mNew.setPreferredSize(new Dimension(27, 30));
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+O fire while any component in the window has focus,
        // not just this button; the event reaches actionPerformed with command "new", so shortcuts
        // pass the same focus check as clicks.
        mNew.registerKeyboardAction(this, "new", 
                            KeyStroke.getKeyStroke(KeyEvent.VK_O, ctrl), 
                            JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        mSave = new JButton(tcImageLoader.getIcon("savetrans.gif"));
        mSave.setActionCommand("save");
        mSave.setToolTipText("Save");        
        mSave.addActionListener(this);
        mSave.addKeyListener(this);
        mSave.setMaximumSize(new Dimension(27, 30));
        mSave.setPreferredSize(new Dimension(27, 30));
        mSave.registerKeyboardAction(this, "save", 
                            KeyStroke.getKeyStroke(KeyEvent.VK_S, ctrl), 
                            JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        mRefresh = new JButton(tcImageLoader.getIcon("refreshtrans.gif"));
        mRefresh.setActionCommand("refresh");
        mRefresh.setToolTipText("Refresh");        
        mRefresh.addActionListener(this);
        mRefresh.addKeyListener(this);
        mRefresh.setMaximumSize(new Dimension(27, 30));
        mRefresh.setPreferredSize(new Dimension(27, 30));
        mRefresh.registerKeyboardAction(this, "refresh", 
                            KeyStroke.getKeyStroke(KeyEvent.VK_R, ctrl), 
                            JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        mClose = new JButton(tcImageLoader.getIcon("redxtrans.gif"));
        mClose.setActionCommand("close");
        mClose.setToolTipText("Close");
        mClose.addActionListener(this);
        mClose.addKeyListener(this);
        mClose.setMaximumSize(new Dimension(27, 30));
        mClose.setPreferredSize(new Dimension(27, 30));
        mClose.registerKeyboardAction(this, "close", 
                            KeyStroke.getKeyStroke(KeyEvent.VK_W, ctrl), 
                            JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        mFirst = new JButton(tcImageLoader.getIcon("firsttrans.gif"));
        mFirst.setActionCommand("first");
        mFirst.setToolTipText("First");
        mFirst.addActionListener(this);
        mFirst.addKeyListener(this);
        mFirst.setMaximumSize(new Dimension(27, 30));
        mFirst.setPreferredSize(new Dimension(27, 30));
        mFirst.registerKeyboardAction(this, "first", 
                            KeyStroke.getKeyStroke(KeyEvent.VK_F, ctrl), 
                            JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        mPrev = new JButton(tcImageLoader.getIcon("prevtrans.gif"));
        mPrev.setActionCommand("prev");
        mPrev.setToolTipText("Prev");
        mPrev.addActionListener(this);
        mPrev.addKeyListener(this);        
        mPrev.setMaximumSize(new Dimension(27, 30));
        mPrev.setPreferredSize(new Dimension(27, 30));
        mPrev.registerKeyboardAction(this, "prev", 
                            KeyStroke.getKeyStroke(KeyEvent.VK_P, ctrl), 
                            JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        
        mNext = new JButton(tcImageLoader.getIcon("nexttrans.gif"));
        mNext.setActionCommand("next");
        mNext.setToolTipText("Next");
        mNext.addActionListener(this);
        mNext.addKeyListener(this);
        mNext.setMaximumSize(new Dimension(27, 30));
        mNext.setPreferredSize(new Dimension(27, 30));
        mNext.registerKeyboardAction(this, "next", 
                            KeyStroke.getKeyStroke(KeyEvent.VK_N, ctrl), 
                            JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        mLast = new JButton(tcImageLoader.getIcon("lasttrans.gif"));
        mLast.setActionCommand("last");
        mLast.setToolTipText("Last");
        mLast.addActionListener(this);
        mLast.addKeyListener(this);
        mLast.setMaximumSize(new Dimension(27, 30));
        mLast.setPreferredSize(new Dimension(27, 30));
        mLast.registerKeyboardAction(this, "last", 
                            KeyStroke.getKeyStroke(KeyEvent.VK_L, ctrl), 
                            JComponent.WHEN_IN_FOCUSED_WINDOW);

        // The separators split the bar into a file group and a navigation group; the add order
        // fixes the left-to-right order of the buttons.
        addSeparator();
        add(mNew);
        add(mSave);
        add(mRefresh);
        add(mClose);
        addSeparator();
        add(mFirst);
        add(mPrev);
        add(mNext);
        add(mLast);

        
    }
    
    /**
     * Enter on a focused button runs its command straight through processToolbarCommand, without
     * the manageComponentFocus check that actionPerformed makes for clicks and shortcuts.
     */
    public void keyPressed(KeyEvent ke) {
        Component component = ke.getComponent();
        
        // Enter on a focused toolbar button runs its command
        if (component instanceof JButton){
            if (ke.getKeyCode() == ke.VK_ENTER){ 
                JButton button = (JButton)component;
                String acCommand = button.getActionCommand();
                processToolbarCommand(acCommand);
            }
        }
    }
    
    public void keyReleased(KeyEvent ke) {        
    }
    
    public void keyTyped(KeyEvent ke) {        
    }
  
    
    /**
     * Clicks and Ctrl shortcuts arrive here. While the main screen is shown, every command except
     * refresh first asks the frame whether focus may leave the component being edited, and a false
     * answer drops the command.
     */
    public void actionPerformed(ActionEvent e) 
    {        
        String acCommand = e.getActionCommand();

        boolean canProceed = true;
        if(!acCommand.equals("refresh")){            
            if(mMainRef.getMainScreenShown()){
                canProceed = mMainRef.manageComponentFocus("toolbarButton");
            }
        }
        if(!canProceed)
            return ;
          
        processToolbarCommand(acCommand);       
               
    }      
    
    
    /**
     * Maps a command string to its handler; a string matching none of the eight does nothing. Each
     * string is set in initToolbar both as the button's action command and as its shortcut
     * command, so the three must stay in step.
     */
    public void processToolbarCommand(String command){
                        
        if(command.equals("prev")){
                prev_onClick();
            }
        else if(command.equals("first")){
            first_onClick();
        }
        else if(command.equals("next")){
            next_onClick();
        }
        else if(command.equals("last")){
            last_onClick();
        }
        else  if(command.equals("new")){
            new_onClick();
         }
        else  if(command.equals("save")){
            save_onClick();
         }
        else  if(command.equals("refresh")){
            refresh_onClick();
         }
        else  if(command.equals("close")){
            close_onClick();
         }
        
    }
    
     

    /**
     * Opens a template chosen in an open dialog. With unsaved changes the confirm dialog decides:
     * Yes saves first and stops if save_onClick returns false, No goes on, and Cancel, reported as
     * CLOSED_OPTION, stops.
     */
    public void new_onClick() {
        
        if(mMainRef.isCurrentTemplateModified()){
            int n = displayConfirmDialog("Current Template Contains Some Unsaved Changes\n Do you want to Save the data");
             if (n == -2) 
                return;
            if(n == JOptionPane.YES_OPTION){
                boolean success = save_onClick();
                if(!success) return ;
            }
            else if(n == JOptionPane.NO_OPTION){
               // continue without saving
            }
            else if(n == JOptionPane.CLOSED_OPTION){
                return;
            }            
        }              
        
        String filename = null;
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(false);        
        chooser.setFileFilter(new MyFileFilter());
        chooser.setApproveButtonMnemonic(KeyEvent.VK_ENTER);
        int option = chooser.showOpenDialog(mMainRef);        
       
        if (option == JFileChooser.APPROVE_OPTION){ 
            
            // Data is reset only after the user approves a file, so cancelling the chooser leaves
            // the current template as it was.
            mMainRef.resetDataToInitialValues();
                      
            File[] sf = chooser.getSelectedFiles();
            String filelist = "nothing";
            if (sf.length > 0) filelist = sf[0].getName();
            
            for (int i = 0; i < sf.length; i++) {
              filelist += ", " + sf[i].getName();
            }
                        
            // Multi-selection is off, so getSelectedFile gives the one approved file.
            filename = chooser.getSelectedFile().getAbsolutePath();            
            mMainRef.loadMainScreen(filename);
            
            //disable SaveAs
            mMainRef.enableSaveAsMenuItem(false);
                        
            // Setting this flag turns on the focus check in actionPerformed for later commands.
            mMainRef.setMainScreenShown(true);
            
        }
        
        
    }
    
    /**
     * Returns true only when the user approves a file in the save dialog; failed verification or a
     * cancelled or closed chooser gives false, which new_onClick and close_onClick read as a
     * signal to stop. On approval the frame writes its data as XML and then its data is reset
     * through closeCurrentTemplateFile.
     */
    public boolean save_onClick() {   
        boolean JfileDialog = false;
        if(!verifyForButtonClick()) return false;
        
        String filename = null;
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(false);        
        chooser.setFileFilter(new MyFileFilter());
        chooser.setApproveButtonMnemonic(KeyEvent.VK_ENTER);
        int option = chooser.showSaveDialog(mMainRef);        
       
        if (option == JFileChooser.APPROVE_OPTION) { 
            
            mSave.getParent().requestFocus();
            
            File[] sf = chooser.getSelectedFiles();
            String filelist = "nothing";
            if (sf.length > 0) filelist = sf[0].getName();
            
            for (int i = 0; i < sf.length; i++) {
              filelist += ", " + sf[i].getName();
            }                                    
            
            filename = chooser.getSelectedFile().getAbsolutePath();        
            mMainRef.saveDataToXMLFile(filename);
            closeCurrentTemplateFile();
            
            JfileDialog = true;
        }
        else if (option == JFileChooser.CANCEL_OPTION) {
            JfileDialog = false; 
        }
        
        return JfileDialog;
        
    }
        
    /**
     * Without unsaved changes it clears the main-screen flag and resets the data. With changes,
     * Yes saves (which already resets once) and then clears the flag and resets again; No resets
     * the data but leaves the main-screen flag as it is; Cancel, or a failed or cancelled save,
     * leaves everything untouched.
     */
    public void close_onClick() {
        
        int n ;
        boolean success;
        
        if(mMainRef.isCurrentTemplateModified()){
            n  = displayConfirmDialog("Current Template Contains Some Unsaved Changes\n Do you want to Save the data");
            if(n == JOptionPane.YES_OPTION){
                success = save_onClick();
                if(!success) return ;
                mMainRef.setMainScreenShown(false);
                closeCurrentTemplateFile();
            }
            else if(n == JOptionPane.NO_OPTION){
               closeCurrentTemplateFile();
               return;
            }
            else if(n == JOptionPane.CLOSED_OPTION){
               return;
            }
        }
        else{
            mMainRef.setMainScreenShown(false);
            closeCurrentTemplateFile();
        }
        
        
    }
    
    /**
     * Closing consists only of resetting the frame's data; the same call also runs after every
     * successful save.
     */
    public void closeCurrentTemplateFile(){
        mMainRef.resetDataToInitialValues();
        
    }
   

    /**
     * Each navigation handler moves only after verifyForButtonClick passes, so a blank new object
     * name or unchanged process names block navigation until the user fixes them or refreshes.
     */
    public void first_onClick(){        
        boolean verified = verifyForButtonClick();
        if(verified)
            mMainRef.showFirstObject();
               
    }
    
    public void last_onClick() {        
        boolean  verified = verifyForButtonClick();
        if(verified)
            mMainRef.showLastObject();
        
    }
    
    public void prev_onClick() {        
        
        boolean  verified = verifyForButtonClick();
        if(verified)
            mMainRef.showPrevObject();
     }
    
    public void next_onClick() {        
        boolean  verified = verifyForButtonClick();
        if(verified)
            mMainRef.showNextObject();
    }
    
    /**
     * Gate shared by save and the four navigation handlers. finalizeTableState runs before both
     * checks so they read the table after it is finalized. A set blank-name flag fails first; then
     * the frame's current-screen check runs. Either failure shows an information message and
     * returns false, and nothing else changes.
     */
    public boolean verifyForButtonClick(){
       mMainRef.finalizeTableState();
        
        boolean objectFieldInvalid = mMainRef.isObjectFieldInvalid();
        
        if(objectFieldInvalid){
            showMessageDialog("Message",        
                "You cannot keep new object name as blank\n Either enter some new name or refresh");
            return false;
        }
        
        mMainRef.setObjectFieldInvalid(false);  
        
        //Check the values of the Current Screen
        boolean screenValid = checkForCurrentScreen();
            
        if(!screenValid)
        {
            showMessageDialog("Message","You have not modified few of the process names\n Either press refresh and proceed Or modify all the values ");
            return false;                   
        }  
            
        return true;
        
    }
    
    /**
     * Discards the current screen's values through the frame and clears the blank-name flag, which
     * lets verifyForButtonClick pass again; its two messages point the user here for that reason.
     * Afterwards Save is enabled only if the frame still reports the template as modified, while
     * Refresh's own state is left unchanged.
     */
    public void refresh_onClick() {
                
        mMainRef.finalizeTableState();
        
        mMainRef.setObjectFieldInvalid(false);  
        
        mMainRef.clearValuesForCurrentScreen();
                

        boolean templateModified  = mMainRef.isCurrentTemplateModified();
        if(templateModified){
            mSave.setEnabled(true);
        }else{
            mSave.setEnabled(false);
        }
        
    }
    
    private boolean checkForCurrentScreen(){
       return mMainRef.checkForCurrentScreen();                        
    }
    
    
    private boolean isCurrentObjNameModified(){
        return mMainRef.isCurrentObjNameModified();    
    }
    
    /**
     * The single-argument form uses the message as the title too.
     */
    private void showMessageDialog(String message){
        showMessageDialog(message,message);
    }
    
   
    /**
     * JOptionPane.showMessageDialog is modal, so the caller waits here until the user dismisses
     * the message.
     */
    private void showMessageDialog(String title,String message){
        JOptionPane.showMessageDialog(this, message, title,JOptionPane.INFORMATION_MESSAGE);
        JOptionPane pane = new JOptionPane(message,JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Before any template is loaded only New is usable.
     */
    public void setToolBarStatusForFS(){
        mNew.setEnabled(true);
        mSave.setEnabled(false);
        mRefresh.setEnabled(false);
        mClose.setEnabled(false);
        mFirst.setEnabled(false);
        mPrev.setEnabled(false);
        mNext.setEnabled(false);
        mLast.setEnabled(false);
    }
    
    /**
     * Once a template is loaded, Close and the navigation buttons open up; Save and Refresh stay
     * off until setActionOnFormModification turns them on, and manageNavButtons can narrow the
     * navigation set afterwards.
     */
    public void setToolBarStatusForMS(){        
        mNew.setEnabled(true);
        mSave.setEnabled(false);
        mRefresh.setEnabled(false);
        mClose.setEnabled(true);
        mFirst.setEnabled(true);
        mPrev.setEnabled(true);
        mNext.setEnabled(true);
        mLast.setEnabled(true);
    }
    
    /**
     * Save and Refresh switch together: off after a save, on again after an edit through
     * setActionOnFormModification.
     */
    public void setActionOnFormSave(){
        mSave.setEnabled(false);
        mRefresh.setEnabled(false);
    }
    
    
    public void setActionOnFormModification(){        
        mSave.setEnabled(true);
        mRefresh.setEnabled(true);
    }
    
    /**
     * Sets each navigation button from its own flag with no cross-check, so the caller must pass a
     * consistent set for the current position.
     */
    public void manageNavButtons(boolean firstEnable,boolean prevEnable,boolean nextEnable, boolean lastEnable)
    {
        mFirst.setEnabled(firstEnable);
        mPrev.setEnabled(prevEnable);
        mNext.setEnabled(nextEnable);
        mLast.setEnabled(lastEnable);
    }
    
    /**
     * Limits the choosers to folders and files ending in .xml.
     */
    public class MyFileFilter extends FileFilter {

       @Override
        public boolean accept(File f) {
            // Directories pass so the user can browse into them.
            if (f.isDirectory())
			{
				return true;
			}

			String fname = f.getName();
			// A name with no dot has no extension and is rejected.
			if( fname.indexOf(".") == -1)
			{
				return false;
			}

			// The extension runs from the last dot and is compared ignoring case: "plan.v2.XML"
			// gives ".XML" and passes, while "plan.xml.bak" gives ".bak" and fails.
			String ext = fname.substring(fname.lastIndexOf("."), fname.length());
			if( ext.equalsIgnoreCase(".xml"))
			{
				return true;
			}
			return false;
        }

        /**
         * Text shown in the chooser's file type list.
         */
        public String getDescription() {
          return "XML Files (*.xml)";
        }
    }
    
   /**
    * Shows the Yes/No/Cancel dialog and returns YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION
    * (-1) for the three buttons. The dialog is modal, so show blocks until a button hides it, and
    * getAction then reads the choice just made.
    */
   public int displayConfirmDialog(String message)
   {
       // Title, position and size settings made here are kept for every later use of the dialog.
       if (null == _confirmationDialog)
       {
           _confirmationDialog = new SystemMessageDialog(mMainRef, true, null);
           _confirmationDialog.setModal(true);
           _confirmationDialog.setLocationRelativeTo(mMainRef);
           _confirmationDialog.setResizable(false);
           _confirmationDialog.setTitle("save to File");
       }

       _confirmationDialog.initialize(message);
       _confirmationDialog.show();
       return _confirmationDialog.getAction();
   }
   
   /**
    * Modal confirmation dialog: pressing a button, or Enter on a focused button, stores a
    * JOptionPane constant in _action and hides the dialog, which releases the blocked show call.
    */
   class SystemMessageDialog extends JDialog implements ActionListener, KeyListener, WindowListener 
    {

        JTextArea _messageTextArea;

        /**
         * The last choice; initialize resets it to 0, the same value as YES_OPTION.
         */
        int _action = 0;

        JButton okButton;

        JButton noButton;
        
        JButton cancelButton;

        /**
         * Lays out a question icon left of a wrapping read-only message, with Yes, No and Cancel
         * right-aligned below, in a fixed 350 by 150 window.
         */
        SystemMessageDialog(JFrame frame, boolean confirmationDialog, Image image) 
        {
            super(frame);

            _messageTextArea = new JTextArea()
            {

                // Returning false lets Tab and Shift+Tab move focus out of the text area instead
                // of being handled inside it.
                public boolean isManagingFocus() 
                {
                    return false;
                }
            };

            // Wrapping at word boundaries lets long messages fit the fixed width without a
            // horizontal scroll.
            _messageTextArea.setLineWrap(true);
            _messageTextArea.setWrapStyleWord(true);
            _messageTextArea.setEditable(false);
            _messageTextArea.setOpaque(false);

            JLabel imageLabel = new JLabel(tcImageLoader.getIcon("question.gif"));

            JPanel imagePanel = new JPanel();
            imagePanel.setOpaque(false);
            imagePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            imagePanel.add(imageLabel);

            BorderLayout borderLayout = new BorderLayout();

            JPanel messagePanel = new JPanel();
            messagePanel.setOpaque(false);
            messagePanel.setLayout(borderLayout);
            messagePanel.add(imagePanel, BorderLayout.WEST);
            messagePanel.add(_messageTextArea, BorderLayout.CENTER);

            okButton = new JButton("Yes");
            okButton.setActionCommand("OK");
            okButton.addActionListener(this);
            okButton.addKeyListener(this);
            
            noButton = new JButton("No");
            noButton.setActionCommand("NO");
            noButton.addActionListener(this);
            noButton.addKeyListener(this);
            
            cancelButton = new JButton("Cancel");
            cancelButton.setActionCommand("CANCEL");
            cancelButton.addActionListener(this);
            cancelButton.addKeyListener(this);
            // Focus set here is overridden each time the window activates, when windowActivated
            // moves it to Yes.
            cancelButton.requestFocus();
            cancelButton.setFocusPainted(true);
            cancelButton.setSelected(true);
            cancelButton.setFocusPainted(true);

            JPanel buttonPanel = new JPanel();
            buttonPanel.setOpaque(false);
            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 8, 8));
            buttonPanel.add(okButton);
            buttonPanel.add(noButton);
            buttonPanel.add(cancelButton);
            

            // Empty labels act as fixed-size spacers around the dialog's edges.
            JLabel labeln = new JLabel();
            labeln.setOpaque(false);
            labeln.setPreferredSize(new Dimension(16, 16));

            JLabel labelw = new JLabel();
            labelw.setOpaque(false);
            labelw.setPreferredSize(new Dimension(16, 16));

            JLabel labele = new JLabel();
            labele.setOpaque(false);
            labele.setPreferredSize(new Dimension(8, 8));

            JLabel labels = new JLabel();
            labels.setOpaque(false);
            labels.setPreferredSize(new Dimension(8, 8));

            JPanel dialogPanel = new JPanel();
            dialogPanel.setOpaque(true);
            dialogPanel.setLayout(new BorderLayout());
            dialogPanel.add(labeln, "North");
            dialogPanel.add(labelw, "West");
            dialogPanel.add(labele, "East");
            dialogPanel.add(labels, "South");
            dialogPanel.add(messagePanel, BorderLayout.CENTER);
            // BorderLayout keeps one component per region, so buttonPanel, added last, is the one
            // placed in South instead of the spacer labels.
            dialogPanel.add(buttonPanel, "South");

            Container dialogContainer = getContentPane();
            dialogContainer.setLayout(new BorderLayout());
            dialogContainer.add(dialogPanel);

            setSize(new Dimension(350, 150));
            addWindowListener(this);

            // The window's close button does nothing, so the dialog ends only through its three
            // buttons.
            setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
            // Yes is the root pane's default button; Enter on any of the three buttons is handled
            // by keyPressed instead, which picks that button's own choice.
            getRootPane().setDefaultButton(okButton);
        }

        /**
         * Each activation queues a task on the event dispatch thread that gives Yes the focus; the
         * Thread object serves only as a Runnable, so no new thread starts, and queuing lets the
         * activation finish before focus moves.
         */
        public void windowActivated(WindowEvent e) 
        {
            SwingUtilities.invokeLater(new Thread() 
            {
                public void run() 
                {
                    okButton.setRequestFocusEnabled(true);
                    okButton.requestFocus();
                }
            });
        }

        public void windowClosed(WindowEvent e) 
        {
            setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        }

        public void windowClosing(WindowEvent e) 
        {
        }

        public void windowDeactivated(WindowEvent e) 
        {
        }

        public void windowDeiconified(WindowEvent e) 
        {
        }

        public void windowIconified(WindowEvent e) 
        {
        }

        public void windowOpened(WindowEvent e) 
        {
        }

        /**
         * Must run before each showing: it resets the choice and replaces the message text.
         */
        public void initialize(String message) 
        {
            _action = 0;
            _messageTextArea.setText(null);
            _messageTextArea.setText(message);

        }

        /**
         * Maps the source button to its constant; Cancel reports CLOSED_OPTION, which new_onClick
         * and close_onClick treat as stop. Hiding ends the modal show call in
         * displayConfirmDialog.
         */
        public void actionPerformed(ActionEvent evt) 
        {
            if (evt.getSource() == okButton)
            {
                _action = JOptionPane.YES_OPTION;
            }
            else if (evt.getSource() == noButton)
            {
                _action = JOptionPane.NO_OPTION;
            }
            else if (evt.getSource() == cancelButton)
            {
                _action = JOptionPane.CLOSED_OPTION;
            }

            hide();
        }

        public void keyPressed(KeyEvent e) 
        {
            Component component = e.getComponent();
            
            // Enter picks the focused button's choice by its action command; the cast holds
            // because this listener is added only to the three buttons.
            if (e.getKeyCode() == e.VK_ENTER){ 
                JButton button = (JButton)component;
                String acCommand = button.getActionCommand();
                if (acCommand.equals("OK")){
                    _action = JOptionPane.YES_OPTION;
                }
                else if (acCommand.equals("NO")){
                    _action = JOptionPane.NO_OPTION;
                }
                else if (acCommand.equals("CANCEL")){
                    _action = JOptionPane.CLOSED_OPTION;
                }
                hide();
            }
                
        }

        public void keyReleased(KeyEvent e) 
        {
        }

        public void keyTyped(KeyEvent e) 
        {
        }

        /**
         * Returns the choice from the latest showing, read right after show returns.
         */
        public int getAction() 
        {
            return _action;
        }
    }

    
}
