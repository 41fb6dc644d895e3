package com.selmedor.xl.util.copyutil.gui;

import com.selmedor.xl.gui.util.tcImageLoader;
import com.selmedor.xl.util.copyutil.dataobject.processDO;
import com.selmedor.xl.util.copyutil.dataobject.resourceObjDO;
import com.selmedor.xl.util.copyutil.xml.cpXMLUtil;

import java.awt.CardLayout;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This is the main frame class, is the starting point of this application
 * Main components of this frame are mTopPanel, mMainPanel and mStartPanel
 * This class holds these components and shows the view, based on the functionality selected.
 */

public class xlCopyUtilMF extends JFrame {

    /**
     * Cards are named "startPanel" and "mainPanel"; these strings must match the names used in
     * mLayout.show calls.
     */
    private JPanel mTopPanel;       // top level container panel
    private xlMainPanel mMainPanel; // main frame panel, this panel displays after loading the XML template file
    private xlStartPanel mStartPanel; // first frame panel, on applicaion startup this panel displays
    private CardLayout mLayout = new CardLayout(); // layout engine used for switching between panels
    private cpXMLUtil mXMLUtil;
    private List mResourceObjList;
    /**
     * Index into mResourceObjList. Every getter that reads the current object assumes the list is
     * loaded and non-empty.
     */
    private int mCurrentObjectIndex = 0;
    private boolean mObjectFieldInvalid = false;
    private boolean mMainScreenShown = false;


    /**
     * Default constructor
     */
    public xlCopyUtilMF() {
        initFrame();
    }

    /**
     * Constructor with as string parameter
     * @param str String parameter, forwards to JFrame
     */
    public xlCopyUtilMF( String str ) {
        super( str );
        initFrame();
    }

    /**
     * Initializes all the components
     */
    private void initFrame() {
        mMainPanel = new xlMainPanel( this );
        mStartPanel = new xlStartPanel( this );

        mTopPanel = new JPanel();
        mTopPanel.setLayout( mLayout );
        mTopPanel.add( mStartPanel, "startPanel" );
        mTopPanel.add( mMainPanel, "mainPanel" );
        getContentPane().add( mTopPanel );
        // Window events must be enabled for processWindowEvent to see WINDOW_CLOSING.
        enableEvents( java.awt.AWTEvent.WINDOW_EVENT_MASK );
    }

    /**
     * Overrides the default implementation of processEvent
     * @param we window event
     */
    public void processWindowEvent( WindowEvent we ) {

        // if event id is for close window, then call the handleWindowClose method
        // if this method returns true
        //      call the super() processWindowEvent methods to close window
        if ( we.getID() == WindowEvent.WINDOW_CLOSING ) {
            // The closing event is passed to the superclass only when handleWindowClose agrees, so
            // returning false keeps the window open.
            if ( handleWindowClose() ) {
                super.processWindowEvent( we );
            }
        } else {
            super.processWindowEvent( we );
        }
    }

    /**
     * Checks for un saved changes and with users permission saves changes.
     * @return boolean parameter true or false, true if done processing and window can be closed, false otherwise
     */

    public boolean handleWindowClose( ) {
        // Returns true only when the window may close. Choosing Yes saves but still returns false,
        // so the user has to close the window again after saving.
        if ( isCurrentTemplateModified() ) {
            Object[] options = {"Yes", "No", "Cancel"};
            int n = JOptionPane.showOptionDialog( this,
                                                  "Current template contain some unsaved changes\n Do you want to save the data",
                                                  "Do you want to save...",
                                                  JOptionPane.YES_NO_CANCEL_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE,
                                                  null,
                                                  options,
                                                  options[0] );
            if ( n == JOptionPane.CLOSED_OPTION ) {
                return false;
            } else if ( n == JOptionPane.YES_OPTION ) {
                mMainPanel.saveCurrentTemplate();
                return false;
            } else if ( n == JOptionPane.NO_OPTION ) {
                return true;
            } else if ( n == JOptionPane.CANCEL_OPTION ) {
                return false;
            }
        }

        // This confirmation appears even after the user has answered No to saving. The Yes/No
        // options are shown with a YES_NO_CANCEL type, so the dialog returns only 0, 1 or
        // CLOSED_OPTION.
        Object[] options = {"Yes", "No"};
        int n = JOptionPane.showOptionDialog( this,
                                              "Do you want to close Copy Utility",
                                              "Close Copy Utility",
                                              JOptionPane.YES_NO_CANCEL_OPTION,
                                              JOptionPane.QUESTION_MESSAGE,
                                              null,
                                              options,
                                              options[0] );
        if ( n == JOptionPane.CLOSED_OPTION ) {
            return false;
        } else if ( n == JOptionPane.YES_OPTION ) {
            return true;
        } else if ( n == JOptionPane.NO_OPTION ) {
            return false;
        } else if ( n == JOptionPane.CANCEL_OPTION ) {
            return true;
        }

        return true;
    }

    /**
     * Loads an XML file and displays the main screen with the loaded XML data.
     * @param ipFileName string parameter, XML file name
     */
    public void loadMainScreen( String ipFileName ) {
        // Only a case-insensitive ".xml" extension is accepted. For example "a.XML" gives ".XML",
        // which passes.
        int dotIndex = ipFileName.lastIndexOf( "." );
        // a name without any extension is treated like a non-XML file
        String ext = ( dotIndex == -1 ) ? "" : ipFileName.substring( dotIndex, ipFileName.length() );
        String message;
        if ( ext.equalsIgnoreCase( ".xml" ) ) {
            mXMLUtil = new cpXMLUtil();
            try {
                // Any parse failure is shown with the exception message, and the current screen is
                // left unchanged.
                mResourceObjList = mXMLUtil.getResourceObjectList( ipFileName );
            } catch ( Exception e ) {
                showMessageDialog( "Error", e.getMessage() );
                return;
            }
            // With an empty or null list the main panel is still shown, but nothing is populated.
            // The navigation methods would then fail on get or size.
            if ( mResourceObjList != null && mResourceObjList.size() > 0 ) {

                // Button state is set while the index is still 0. The index is not reset here, so
                // reloading a file relies on resetDataToInitialValues having run first.
                updateNavigationButtonStatus();
                updateScreen( ( resourceObjDO )mResourceObjList.get( 0 ) );
                mMainPanel.initializeObjectAndProcessData( mResourceObjList );
            }

            mLayout.show( mTopPanel, "mainPanel" );
            setTitle( "Oracle Identity Manager Workflow Copy Utility [ " + ipFileName + " ]" );
            mMainPanel.setFocusOnObjectField();
        } else {
            message = "Please Select an XML File";
            showMessageDialog( "Message", message );
        }
    }

    /**
     * updates the main screen, based on the supplied object data
     * @param rdo resourceObjectDO parameter, data object contains the data required to update the screen.
     */
    private void updateScreen( resourceObjDO rdo ) {
        mMainPanel.updateMainScreen( rdo );
    }

    /**
     * shows the previous object data on to screen
     */
    public void showPrevObject() {
        resourceObjDO rdo;
        // Wraps around: stepping back from index 0 lands on the last object.
        mCurrentObjectIndex--;
        if ( mCurrentObjectIndex < 0 )
            mCurrentObjectIndex = mResourceObjList.size() - 1;

        rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        updateNavigationButtonStatus();
        updateScreen( rdo );
    }

    /**
     * shows the next object data on to screen
     */
    public void showNextObject() {
        resourceObjDO rdo;
        // Wraps around: stepping forward from the last object returns to index 0.
        mCurrentObjectIndex++;
        if ( mCurrentObjectIndex > mResourceObjList.size() - 1 )
            mCurrentObjectIndex = 0;

        rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        updateNavigationButtonStatus();
        updateScreen( rdo );
    }

    /**
     *  shows the first object data on to screen
     */
    public void showFirstObject() {
        resourceObjDO rdo;
        mCurrentObjectIndex = 0;

        rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        updateNavigationButtonStatus();
        updateScreen( rdo );
    }

    /**
     * shows the last object data on to screen
     */
    public void showLastObject() {
        resourceObjDO rdo;
        mCurrentObjectIndex = mResourceObjList.size() - 1;

        rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        updateNavigationButtonStatus();
        updateScreen( rdo );
    }


    /**
     * updates the pre defined screen buttons, based on which object is currently loaded on to the main screen
     */
    public void updateNavigationButtonStatus() {
        boolean firstEnable = true;
        boolean prevEnable = true;
        boolean nextEnable = true;
        boolean lastEnable = true;

        // A middle index matches no branch and keeps all buttons enabled. Previous and next stay
        // enabled at the ends because navigation wraps.
        if ( mResourceObjList.size() == 1 ) {
            firstEnable = false;
            prevEnable = false;
            nextEnable = false;
            lastEnable = false;
        } else if ( mCurrentObjectIndex == 0 ) {
            firstEnable = false;
            prevEnable = true;
            nextEnable = true;
            lastEnable = true;
        } else if ( mCurrentObjectIndex == mResourceObjList.size() - 1 ) {
            firstEnable = true;
            prevEnable = true;
            nextEnable = true;
            lastEnable = false;
        }

        mMainPanel.manageNavButtons( firstEnable, prevEnable, nextEnable, lastEnable );
    }

    /**
     * shows a message dialog with ok button
     * @param message string, message will be displayed in the message dialog.
     */
    public void showMessageDialog( String message ) {
        // The single-argument form uses the message as the dialog title too.
        showMessageDialog( message, message );
    }

    /**
     * shows a message dialog with ok button
     * @param message string, message will be displayed in the message dialog.
     * @param title string, title for the message dialog.
     */
    public void showMessageDialog( String title, String message ) {
        JOptionPane.showMessageDialog( this,
                                       message,
                                       title,
                                       JOptionPane.INFORMATION_MESSAGE );
    }

    /**
     * gets notified, when a process or process form field data got changed
     * @param row int parameter, cell row index
     * @param col int parameter, cell column index
     * @param value Object parameter, this is the new value
     */
    public void tableCellUpdated( int row, int col, Object value ) {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        // Two table rows per process, so for example row 5 maps to process 2, form row.
        int processIndex = row / 2;
        List processList = rdo.getProcessList();
        processDO pdo = ( processDO )processList.get( processIndex );

        if ( row % 2 == 0 ) {
            updatePkgData( rdo, pdo, ( String )value );
        } else {
            updatePkgFormData( rdo, pdo, ( String )value );
        }
    }

    /**
     * Updates the process data in different data collections with the new value
     * @param rdo resourceObjectDO data, this resource object contains the process data that has been modified
     * @param pdo processDO data, this is the process data that has been modified
     * @param value String parameter, this is the new value for the process name.
     */
    private void updatePkgData( resourceObjDO rdo, processDO pdo, String value ) {
        String objectName = rdo.getObjName();
        String oldProcessName = pdo.getNewPkgname();

        // The previous copy name is removed before the new one is added, so the panel's name list
        // holds one entry per process.
        if ( oldProcessName != null )
            mMainPanel.removeFromPocessList( objectName, oldProcessName );
        mMainPanel.addToPocessList( objectName, value );

        pdo.setNewPkgname( value );

        enableSaveAsMenuItem( true );
    }

    /**
     * Updates the form data in different data collections with the new value
     * @param rdo resourceObjectDO data, this resource object contains the process data that has been modified
     * @param pdo processDO data, this is the process data that has been modified
     * @param value String parameter, this is the new value for the form name.
     */
    private void updatePkgFormData( resourceObjDO rdo, processDO pdo, String value ) {
        // The old form name is read from pdo inside addToProcessFormList, so it must run before
        // setNewPkgFormName overwrites it.
        addToProcessFormList( value, pdo );
        pdo.setNewPkgFormName( value );
    }

    /**
     * Updates the object data in different data collections with the new value
     * @param newObjName new object name
     */
    public void objectNameChanged( String newObjName ) {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        rdo.setNewObjName( newObjName );
    }

    /**
     * Updates the form data in different data collections with the new value
     * @param newObjFormName new form name
     */
    public void objectFormNameChanged( String newObjFormName ) {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        rdo.setNewSdkName( newObjFormName );
    }

    /**
     * checks the current object modified status, whether this object got modified or not
     * @return boolean parameter, true if object got modified otherwise false
     */
    public boolean isCurrentObjNameModified() {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        String newObjname = rdo.getNewObjName();

        if ( newObjname == null )
            return false;
        else
            return ( newObjname.trim().equals( "" ) ? false : true );
    }

    /**
     * generates an XML output file from the new data, the current data stored in the memory
     * @param fileName String parameter, XML output file name
     */
    public void saveDataToXMLFile( String fileName ) {
        String inputFileName = mXMLUtil.getInputFileName();
        // The comparison is exact and made before any extension is appended, so "out" is not
        // matched against "out.xml".
        if ( fileName.equals( inputFileName ) ) {
            showMessageDialog( "Message", "Output file cannot be same as input file name" );
            return ;
        }

        String fileExt = ".xml";
        // With no dot, ".xml" is appended. With a dot, any extension other than .xml is rejected.
        if ( fileName.lastIndexOf( "." ) != -1 )
            fileExt = fileName.substring( fileName.lastIndexOf( "." ) );
        else
            fileName = fileName + fileExt;
        if ( !fileExt.equalsIgnoreCase( ".xml" ) ) {
            showMessageDialog( "Message", "Please select a file with .xml extension" );
            return ;
        }
        File f = new File( fileName );
        if ( f.exists() ) {
            Object[] options = {"Yes", "No"};
            int n = JOptionPane.showOptionDialog( this,
                                                  "File you selected already exists, Do you want to override this ?",
                                                  "File already exists...",
                                                  JOptionPane.YES_NO_CANCEL_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE,
                                                  null,
                                                  options,
                                                  options[1] );
            // Only "Yes" (index 0) continues the save. "No" or closing the dialog (-1) cancels it.
            if ( n != JOptionPane.YES_OPTION )
                return;
        }
        try {
            mXMLUtil.createOutputFile( mResourceObjList, fileName );
            // Saving disables Save and clears every object's modified flag, so the close prompt no
            // longer asks to save.
            enableSaveAsMenuItem( false );
            resetCurrentTemplateModifiedStatus();
            showMessageDialog( "Save completed" );
        } catch ( FileNotFoundException e ) {
            e.printStackTrace();
            showMessageDialog( e.getMessage() );
        } catch ( IOException e ) {
            e.printStackTrace();
            showMessageDialog( e.getMessage() );
        } catch ( Exception e ) {
            e.printStackTrace();
            showMessageDialog( "Problem while saving data" );
        }
    }

    /**
     * This method removes all the modifications for the current object and process information
     * Note: if user will alter values twice for the same object then if we call this method ,it will
     * reset the values to original (the values before current user session).
     */
    public void clearValuesForCurrentScreen() {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        // Names are released from the panel's lists before the data object fields are blanked,
        // since the old values are read from those fields.
        mMainPanel.removeFromObjectList( rdo.getNewObjName() );
        mMainPanel.removeNewProcessesForObject( rdo.getObjName(), rdo.getProcessList() );

        String oldObjFormName = rdo.getNewSdkName();
        if ( oldObjFormName != null )
            mMainPanel.removeFromFormList( oldObjFormName );

        // The fields are reset to "" rather than null, and the other checks treat "" the same as
        // null.
        rdo.setNewObjName( "" );
        rdo.setNewSdkName( "" );
        rdo.setIsModified(false);

        List processList = rdo.getProcessList();
        processDO pdo;
        for ( int i = 0; i < processList.size(); i++ ) {
            pdo = ( processDO )processList.get( i );
            oldObjFormName = pdo.getNewPkgFormName();
            pdo.setNewPkgname( "" );
            pdo.setNewPkgFormName( "" );

            if ( oldObjFormName != null )
                mMainPanel.removeFromFormList( oldObjFormName );
        }
        updateScreen( rdo );
    }

    /**
     * Checks the process list on the current screen. If all the process entries are pre filled.
     * @return boolean true or false, true if all the process entries are filled otherwise false.
     */
    public boolean checkForCurrentScreen() {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        String newROValue = rdo.getNewObjName();
        if ( newROValue != null && !newROValue.trim().equals( "" ) ) {
            List processList = rdo.getProcessList();
            processDO pdo;
            if ( processList != null ) {
                for ( int i = 0; i < processList.size(); i++ ) {
                    pdo = ( processDO )processList.get( i );
                    String newPkgname = pdo.getNewPkgname();
                    if ( newPkgname == null || newPkgname.trim().equals( "" ) )
                        return false;
                }
            }
        } else { // resource obj name is not modified, so don't check for process name.
            return true;
        }
        return true;
    }

    /**
     * checks whether the current template got modified or not.
     * @return boolean true or false, true if current template got modified before saving
     */
    public boolean isCurrentTemplateModified() {
        // Before any file is loaded, the list is null and the template counts as unmodified.
        if ( mResourceObjList == null )
            return false;

        resourceObjDO rdo;
        for ( int i = 0; i < mResourceObjList.size(); i++ ) {
            rdo = ( resourceObjDO )mResourceObjList.get( i );
            boolean isModified = rdo.isResourceObjectModified();
            if ( isModified ) {
                return isModified;
            }
        }
        return false;
    }

    /**
     * resets all the resource object modification status to false
     * will be called after saving the current template data
     */
    private void resetCurrentTemplateModifiedStatus() {
        if ( mResourceObjList == null )
            return ;

        resourceObjDO rdo;
        for ( int i = 0; i < mResourceObjList.size(); i++ ) {
            rdo = ( resourceObjDO )mResourceObjList.get( i );
            rdo.setIsModified( false );
        }
    }

    /**
     * enables / disables save menu item based on the input
     * @param enable boolean parameter, true to enable and false to disable the menu status
     */
    public void enableSaveAsMenuItem( boolean enable ) {
        mMainPanel.enableSaveMenu( enable );
    }

    /**
     * This method enables / disables cell editable property of the table object
     * @param editable boolean parameter, true to enable and false to disable
     */
    public void makeTableCellEditable( boolean editable ) {
        mMainPanel.makeTableCellEditable( editable );
    }

    public void setObjectFieldInvalid( boolean objectFieldInvalid ) {
        mObjectFieldInvalid = objectFieldInvalid;
    }

    public boolean isObjectFieldInvalid() {
        return mObjectFieldInvalid;
    }

    /**
     * Clears the list, which leaves all current-object accessors unusable until the next
     * loadMainScreen.
     */
    public void resetDataToInitialValues() {
        mResourceObjList = null;
        mCurrentObjectIndex = 0;
        mLayout.show( mTopPanel, "startPanel" );
        setTitle( "Oracle Identity Manager Workflow Copy Utility" );
        mMainPanel.resetObjectAndProcessData();
    }

    public boolean isObjectAlreadyPresent( String objectName ) {
        return mMainPanel.isObjectAlreadyPresent( objectName );
    }

    public boolean manageComponentFocus( String componentName ) {
        return mMainPanel.manageComponentFocus( componentName );
    }

    /**
     * Swaps the object's previous copy name for the new one in the panel's list. The data object
     * itself is updated separately through objectNameChanged.
     */
    public void addToObjectList( String objName ) {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        String oldObjName = rdo.getNewObjName();
        if ( oldObjName != null )
            mMainPanel.removeFromObjectList( oldObjName );
        mMainPanel.addToObjectList( objName );
    }

    public void addToObjectFormList( String objFormName ) {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        String oldObjFormName = rdo.getNewSdkName();
        if ( oldObjFormName != null )
            mMainPanel.removeFromFormList( oldObjFormName );
        mMainPanel.addToFormList( objFormName );
    }

    public void addToProcessFormList( String objFormName, processDO pdo ) {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        String oldObjFormName = pdo.getNewPkgFormName();
        if ( oldObjFormName != null )
            mMainPanel.removeFromFormList( oldObjFormName );
        mMainPanel.addToFormList( objFormName );
    }

    public String getCurrentObjFormNewName() {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        return rdo.getNewSdkName();
    }

    public String getCurrentObjNewName() {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        return rdo.getNewObjName();
    }

    public String getCurrentOldObjName() {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        return rdo.getObjName();
    }

    public resourceObjDO getCurrentResourceObject() {
        resourceObjDO rdo = ( resourceObjDO )mResourceObjList.get( mCurrentObjectIndex );
        return rdo;
    }

    public void setMainScreenShown( boolean shown ){
        mMainScreenShown = shown;
    }

    public boolean getMainScreenShown(){
        return mMainScreenShown;
    }

    public void finalizeTableState(){
        mMainPanel.finalizeTableState();
    }

    /**
     * program entry point
     * @param args default parameter
     */
    public static void main( String[] args ) {
        xlCopyUtilMF coMain = new xlCopyUtilMF( "Oracle Identity Manager Workflow Copy Utility" );
        coMain.setIconImage( tcImageLoader.getImage( "xellerate_icon1.gif" ) );
        coMain.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        coMain.setSize( 700, 450 );
        coMain.setLocation( 50, 50 );
        coMain.setVisible( true );

/*      this piece of code construct the confirm dialog box as following
        click <the new icon> to open new file */
        javax.swing.Icon icon = tcImageLoader.getIcon( "new.gif" );
        javax.swing.JLabel label1 = new javax.swing.JLabel( "Click" );
        javax.swing.JLabel label2 = new javax.swing.JLabel( "", icon, javax.swing.SwingConstants.LEFT );
        javax.swing.JLabel label3 = new javax.swing.JLabel( " To Open New File" );
        javax.swing.JPanel p = new javax.swing.JPanel();
        p.add( label1 );
        p.add( label2 );
        p.add( label3 );
        JOptionPane.showMessageDialog( coMain, p, "", JOptionPane.INFORMATION_MESSAGE );
    }

}
