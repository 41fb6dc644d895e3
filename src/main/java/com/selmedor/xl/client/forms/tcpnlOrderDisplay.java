/*
 * Shows the provisioning items of the order form's root entity as a lazily loaded tree inside a
 * titled group box, and runs actions on them from right-click menus. loadItems builds the first
 * levels of one of four views (request, in sequence, grouped by object, grouped by status) with
 * SQL queries. Each expandable node gets an empty placeholder child that a populate method swaps
 * for real children when the node is expanded. Five hashtables map tree nodes to their key
 * strings, and per-key flags record which nodes are already loaded. Menu actions save a change
 * through a data-object client or a service, then call refreshRootNode to rebuild the affected
 * branch and reselect the item.
 */
package com.selmedor.xl.client.forms;

import Thor.API.Security.XLClientSecurityAssociation;

import com.selmedor.xl.client.dataobj.tcOIUClient;
import com.selmedor.xl.client.dataobj.tcORCClient;
import com.selmedor.xl.client.dataobj.tcRequestObjectClient;
import com.selmedor.xl.client.dataobj.tcScheduleItemClient;
import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.client.dialogs.tcdlgDisplayLegend;
import com.selmedor.xl.client.dialogs.tcdlgOsiAssignedTo;
import com.selmedor.xl.client.dialogs.tcdlgSch;
import com.selmedor.xl.client.dialogs.tcdlgSearchTree;
import com.selmedor.xl.client.dialogs.tcdlgServiceChoice;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.util.tcDateFormatter;
import com.selmedor.xl.ejb.interfaces.tcProcessUtilities;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcColorLabel;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcOrderForm;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcPopupMenu;
import com.selmedor.xl.gui.base.tcRadioButton;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.gui.base.tcfrmPopup;
import com.selmedor.xl.gui.util.tcImageLoader;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Listens to its own buttons and radio buttons through actionPerformed and to the order form's
 * data set through dataSetEvent. A nested PopupActionListener serves the four popup menus. All
 * state is kept in instance fields shared by the tree listeners, the populate methods and the menu
 * handlers, so every method assumes it runs on the event thread, one call at a time.
 */
public class tcpnlOrderDisplay extends tcGroupBox implements ActionListener, tcDataSetListener
{

    /**
     * Values for inFormView. The single-argument constructor leaves inFormView at -1, which
     * matches none of these, so every query that branches on CONSOLE_USERVIEW falls into its
     * oio/act branch for that panel.
     */
    public static int       CONSOLE_USERVIEW    = 1;
    public static int       CONSOLE_ORGVIEW     = 2;
    public static int       CONSOLE_REQUESTVIEW = 3;

    /**
     * Gate checked at the top of loadItems; while false, reloads from radio buttons, the Add
     * button, "Refresh All" and data set events do nothing.
     */
    public boolean          ibReloadForm = true;
    /**
     * Set to true by refreshOBINode and refreshReqApprovalNode after they relabel a node's
     * siblings.
     */
    public boolean          ibRefreshOrderForm = false;
    int                     inFormView = -1;
    int                     inOrcTargetFormView = -1;
    tcOrderForm             ioOrderForm = null;
    tcButton                pbAddPackage = new tcButton();
    tcButton                pbLegend = new tcButton();
    tcRadioButton           rbByService = new tcRadioButton();
    tcRadioButton           rbByPackage = new tcRadioButton();
    tcRadioButton           rbByStatus = new tcRadioButton();
    tcTree                  ioTree = new tcTree();
    /**
     * ORC key and sch key of the node the last popup or double click targeted; menu handlers read
     * these instead of reading the tree selection again.
     */
    String                  isSelectedOrcKey = null;
    String                  isSelectedSchKey = null;
    /**
     * Node-to-key maps. Keys are tree node objects, and DefaultMutableTreeNode does not override
     * equals or hashCode, so a lookup only matches the exact node instance. A node is listed in at
     * most one map: OBI nodes, OI nodes (ihOrcTargetKeys, holding oiu_key or oio_key values), ORC
     * nodes, task nodes (sch_key) and the request approval node. Root, folder and placeholder
     * nodes are in none of them.
     */
    Hashtable               ihOBINodeKeys;
    Hashtable               ihOrcTargetKeys;
    Hashtable               ihORCNodeKeys;
    Hashtable               ihSCHNodeKeys;
    Hashtable               ihReqApprovalNodeKey;
    /**
     * "Already populated" flags, keyed by the key string, not by the node. A populate method
     * returns early when its flag is TRUE; removeAllChildNodes puts FALSE back so a refreshed node
     * is queried again.
     */
    Hashtable               ihOrcBoolean = new Hashtable();
    Hashtable               ihChildOrcBoolean = new Hashtable();
    Hashtable               ihObiBoolean = new Hashtable();
    Hashtable               ihOrcTargetBoolean = new Hashtable();
    /**
     * A single flag for every request approval node, because the request view holds only one such
     * node.
     */
    boolean                 ibReqApprovalBoolean = false;
    /**
     * Maps each OI key to its ost_status text, filled when OI nodes are created and read by
     * createObjPopupMenu to choose between Enable and Disable.
     */
    Hashtable               ihOrcTargetStatus = new Hashtable();
    boolean                 ibDone = false;
    boolean                 ibDebug = false;
    TreeWillExpandListener  ioExpansionListener;
    MouseAdapter            ioMouseListener;
    tcPopupMenu             ioOrcPopup;
    JMenuItem               jmOpenOrganizationForm = new JMenuItem("Launch Organization Form");
    JMenuItem               jmOpenProcessForm = new JMenuItem("Launch Form");
    JMenuItem               jmMilAdd = new JMenuItem("Add Task");
    JMenuItem               jmSuspendChildOrcs = new JMenuItem("Suspend Child Processes");
    JMenuItem               jmReactivateChildOrcs = new JMenuItem("Reactivate Child Processes");
    JMenuItem               jmCancelChildOrcs = new JMenuItem("Cancel Child Processes");
    JMenuItem               jmSearchOrcs = new JMenuItem("Search Items");
    JMenuItem               jmRefreshOrc = new JMenuItem("Refresh Item");
    JMenuItem               jmRefreshAll = new JMenuItem("Refresh All");
    JMenuItem               jmSuspendProcess = new JMenuItem("Suspend Process");
    JMenuItem               jmCancelProcess = new JMenuItem("Cancel Process");
    JMenuItem               jmReactivateProcess = new JMenuItem("Reactivate Process");
    /**
     * Menu order for the ORC popup. JSeparator entries are added to the menu as they are, but the
     * instanceof checks in createOrcPopupMenu and destroy skip them, so only the JMenuItem entries
     * get the shared listener.
     */
    JComponent              iaoOrcPopupMenuItems[] = {
         jmOpenOrganizationForm, jmOpenProcessForm, jmMilAdd, new JSeparator(), jmSuspendProcess, jmReactivateProcess,
         jmCancelProcess, new JSeparator(), jmSuspendChildOrcs, jmReactivateChildOrcs, jmCancelChildOrcs, new JSeparator(),
         jmSearchOrcs, jmRefreshOrc, jmRefreshAll
    };
    /**
     * Makes setOrcPopupMenuActions set fonts and action commands only on its first call; the three
     * flags that follow do the same for the other menus.
     */
    boolean                 bOrcPopupMenuActionsSet = false;
    tcPopupMenu             ioSchPopup;
    JMenuItem               jmMilSchedule = new JMenuItem("Display Task Schedule");
    JMenuItem               jmMilAssign = new JMenuItem("Assign Task");
    JMenuItem               jmMilComplete = new JMenuItem("Complete Task");
    JMenuItem               jmMilCancel = new JMenuItem("Cancel Task");
    JMenuItem               jmMilSuspend = new JMenuItem("Suspend Task");
    JMenuItem               jmMilRestart = new JMenuItem("Restart Task");
    JMenuItem               jmMilReject = new JMenuItem("Reject Task");
    JMenuItem               jmMilRetry = new JMenuItem("Retry Task");
    JMenuItem               jmMilSearch = new JMenuItem("Search Items");
    JMenuItem               jmMilRefresh = new JMenuItem("Refresh All");
    JComponent              iaoSchPopupMenuItems[] = {
         jmMilSchedule, new JSeparator(), jmMilAssign, new JSeparator(), jmMilComplete, jmMilCancel, jmMilSuspend, jmMilRestart, jmMilReject, jmMilRetry,
         new JSeparator(), jmMilSearch, jmMilRefresh
    };
    boolean                 bSchPopupMenuActionsSet = false;
    tcPopupMenu             ioObjPopup;
    JMenuItem               jmOpenObjectForm = new JMenuItem("Launch Object Form");
    JMenuItem               jmOpenRequestForm = new JMenuItem("Launch Request Form");
    JMenuItem               jmEnableObject = new JMenuItem("Enable");
    JMenuItem               jmDisableObject = new JMenuItem("Disable");
    JMenuItem               jmTriggerObject = new JMenuItem("Execute Provisioning");
    JMenuItem               jmOpenDependentObject = new JMenuItem("View Dependencies");
    JMenuItem               jmObjRefresh = new JMenuItem("Refresh Item");
    JMenuItem               jmObjRefreshAll = new JMenuItem("Refresh All");
    JComponent              iaoObjPopupMenuItems[] = {
         jmOpenObjectForm, jmOpenRequestForm, new JSeparator(), jmEnableObject, jmDisableObject, jmTriggerObject, jmOpenDependentObject,
         new JSeparator(), jmObjRefresh, jmObjRefreshAll
    };
    boolean                 bObjPopupMenuActionsSet = false;
    tcPopupMenu             ioReqPopup;
    JMenuItem               jmReqRefresh = new JMenuItem("Refresh Item");
    JMenuItem               jmReqRefreshAll = new JMenuItem("Refresh All");
    JComponent              iaoReqPopupMenuItems[] = {
        jmReqRefresh, jmReqRefreshAll
    };
    boolean                 bReqPopupMenuActionsSet = false;
    tcProcessUtilities      ioPUtil = null;
    /**
     * One listener instance serves every popup item, so destroy can detach it from each item by
     * identity.
     */
    PopupActionListener     ioPopupListener = new PopupActionListener();

    /**
     * Unused by this class's own code; the public constructors are the ones that set ioOrderForm,
     * which jbInit needs.
     */
    private tcpnlOrderDisplay()
    {
    }

    /**
     * Leaves inFormView at -1, so this panel takes the organization (oio/act) query branches and
     * shows the radio buttons and Add button.
     */
    public tcpnlOrderDisplay(tcOrderForm poOrderForm)
    {
        // jbInit dereferences ioOrderForm to register the data set listener, so the field must be
        // set before that call.
        ioOrderForm = poOrderForm;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A true flag queries oiu rows joined by usr_login; false queries oio rows joined by act_name.
     * In both cases the root entity name of the order form is the value bound.
     */
    public tcpnlOrderDisplay(tcOrderForm poOrderForm, boolean userform)
    {
        if(userform)
            inFormView = CONSOLE_USERVIEW;
        else
            inFormView = CONSOLE_ORGVIEW;
        ioOrderForm = poOrderForm;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * pnOrcTarget is not read; the constructor only selects the request view, in which jbInit
     * hides the radio buttons and the Add button.
     */
    public tcpnlOrderDisplay(tcOrderForm poOrderForm, int pnOrcTarget)
    {
        inFormView = CONSOLE_REQUESTVIEW;
        ioOrderForm = poOrderForm;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the tree listeners before dropping the tree, empties and drops every map, and
     * unhooks the shared popup listener from the task, ORC and object menu items before calling
     * the superclass. Any later call that reads a map or ioOrderForm will throw a
     * NullPointerException.
     */
    @Override
    public void destroy()
    {
        ioOrderForm = null;
        if(ioTree != null)
        {
            ioTree.removeTreeWillExpandListener(ioExpansionListener);
            ioTree.removeMouseListener(ioMouseListener);
            ioTree = null;
        }
        ioExpansionListener = null;
        ioMouseListener = null;
        if(ihORCNodeKeys != null)
        {
            ihORCNodeKeys.clear();
            ihORCNodeKeys = null;
        }
        if(ihOBINodeKeys != null)
        {
            ihOBINodeKeys.clear();
            ihOBINodeKeys = null;
        }
        if(ihOrcTargetKeys != null)
        {
            ihOrcTargetKeys.clear();
            ihOrcTargetKeys = null;
        }
        if(ihSCHNodeKeys != null)
        {
            ihSCHNodeKeys.clear();
            ihSCHNodeKeys = null;
        }
        if(ihReqApprovalNodeKey != null)
        {
            ihReqApprovalNodeKey.clear();
            ihReqApprovalNodeKey = null;
        }
        if(ihOrcBoolean != null)
        {
            ihOrcBoolean.clear();
            ihOrcBoolean = null;
        }
        if(ihChildOrcBoolean != null)
        {
            ihChildOrcBoolean.clear();
            ihChildOrcBoolean = null;
        }
        if(ihObiBoolean != null)
        {
            ihObiBoolean.clear();
            ihObiBoolean = null;
        }
        if(ihOrcTargetBoolean != null)
        {
            ihOrcTargetBoolean.clear();
            ihOrcTargetBoolean = null;
        }
        if(ihOrcTargetStatus != null)
        {
            ihOrcTargetStatus.clear();
            ihOrcTargetStatus = null;
        }
        ibReqApprovalBoolean = false;
        if(ioPUtil != null && getDataSet() != null)
            ioPUtil = null;
        // Each menu item is cleared from its array after its listener is removed, so a second call
        // to destroy finds only nulls and separators and removes nothing twice.
        for(int i = 0; i < iaoSchPopupMenuItems.length; i++)
            if(iaoSchPopupMenuItems[i] instanceof JMenuItem)
            {
                JMenuItem moMenuItem = (JMenuItem)iaoSchPopupMenuItems[i];
                moMenuItem.removeActionListener(ioPopupListener);
                iaoSchPopupMenuItems[i] = null;
            }

        for(int i = 0; i < iaoOrcPopupMenuItems.length; i++)
            if(iaoOrcPopupMenuItems[i] instanceof JMenuItem)
            {
                JMenuItem moMenuItem = (JMenuItem)iaoOrcPopupMenuItems[i];
                moMenuItem.removeActionListener(ioPopupListener);
                iaoOrcPopupMenuItems[i] = null;
            }

        for(int i = 0; i < iaoObjPopupMenuItems.length; i++)
            if(iaoObjPopupMenuItems[i] instanceof JMenuItem)
            {
                JMenuItem moMenuItem = (JMenuItem)iaoObjPopupMenuItems[i];
                moMenuItem.removeActionListener(ioPopupListener);
                iaoObjPopupMenuItems[i] = null;
            }

        ioPopupListener = null;
        super.destroy();
    }

    /**
     * Builds the panel and wires it. Registering with the order form's data set comes first, so
     * later data set events reach dataSetEvent and reload the tree. The tree itself is filled
     * later by loadItems, not here.
     */
    public void jbInit()
        throws Exception
    {
        setTitle("Object Process Console");
        setMinimumSize(null);
        setPreferredSize(new Dimension(300, 150));
        ioOrderForm.getDataSet().addDataSetListener(this);
        pbAddPackage.setActionCommand("addPackage");
        pbAddPackage.setText("Add");
        pbAddPackage.addActionListener(this);
        pbAddPackage.setMnemonic('a');
        pbLegend.setActionCommand("legend");
        pbLegend.setText("Legend");
        pbLegend.addActionListener(this);
        pbLegend.setMnemonic('l');
        rbByService.setActionCommand("byService");
        rbByService.setText("In Sequence");
        rbByService.addActionListener(this);
        rbByService.setMnemonic('s');
        rbByService.setNextFocusableComponent(rbByPackage);
        rbByPackage.setActionCommand("byPackage");
        rbByPackage.setText("Group By Object");
        rbByPackage.addActionListener(this);
        rbByPackage.setMnemonic('o');
        rbByPackage.setNextFocusableComponent(rbByStatus);
        rbByStatus.setActionCommand("byStatus");
        rbByStatus.setText("Group By Status");
        rbByStatus.addActionListener(this);
        rbByStatus.setMnemonic('s');
        // In the request view the tree content does not depend on a grouping choice and items are
        // not added from here, so these controls are hidden.
        if(inFormView == CONSOLE_REQUESTVIEW)
        {
            rbByStatus.setVisible(false);
            rbByPackage.setVisible(false);
            rbByService.setVisible(false);
            pbAddPackage.setVisible(false);
        }
        // The root is hidden until a load method gives it a label; every empty result hides it
        // again.
        ioTree.setRootVisible(false);
        // The popup trigger is checked on press, release and click because Swing reports it on a
        // different event depending on the platform. A click that is not a popup trigger goes to
        // OnTreeClick, which only reacts to double clicks.
        ioTree.addMouseListener(ioMouseListener = new MouseAdapter() {

            public void mousePressed(MouseEvent e)
            {
                if(e.isPopupTrigger())
                    launchMenu(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                if(e.isPopupTrigger())
                    launchMenu(e);
            }

            public void mouseClicked(MouseEvent e)
            {
                if(e.isPopupTrigger())
                    launchMenu(e);
                else
                    OnTreeClick(e);
            }

        }
);
        // Only expansion matters: ioTree_treeWillExpand replaces placeholder children with real
        // ones before the node opens. Collapsing keeps the loaded children, so reopening does not
        // query again.
        ioTree.addTreeWillExpandListener(ioExpansionListener = new TreeWillExpandListener() {

            public void treeWillCollapse(TreeExpansionEvent e)
            {
            }

            public void treeWillExpand(TreeExpansionEvent e)
                throws ExpandVetoException
            {
                ioTree_treeWillExpand(e);
            }

        }
);
        // The side column holds the radio group, the Add and Legend buttons, and a filler panel
        // with weighty 1.0 that takes the spare height and keeps the controls at the top; the
        // scrollable tree fills the centre.
        tcPanel bottom = new tcPanel();
        bottom.setLayout(new BorderLayout());
        bottom.setBorder(new EmptyBorder(5, 5, 5, 5));
        tcPanel side = new tcPanel();
        side.setLayout(new GridBagLayout());
        tcGroupPanel moGroupPanel = new tcGroupPanel();
        moGroupPanel.add(rbByService);
        moGroupPanel.add(rbByPackage);
        moGroupPanel.add(rbByStatus);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 0, 2, 4);
        gbc.gridy = -1;
        gbc.gridx = 0;
        gbc.fill = 1;
        gbc.weightx = 1.0D;
        side.add(moGroupPanel, gbc);
        gbc.insets = new Insets(2, 4, 2, 8);
        side.add(pbAddPackage, gbc);
        side.add(pbLegend, gbc);
        gbc.weighty = 1.0D;
        side.add(new JPanel(), gbc);
        // This group box is built but never added to the panel, so only the bottom panel appears
        // inside this component.
        tcGroupBox ioGroupBoxBottom = new tcGroupBox("Request Items");
        ioGroupBoxBottom.setLayout(new BorderLayout());
        ioGroupBoxBottom.add(bottom, "Center");
        bottom.add(side, "West");
        bottom.add(new tcScrollPane(ioTree), "Center");
        setLayout(new BorderLayout());
        add(bottom, "Center");
    }

    /**
     * Rebuilds the whole tree from the database for the current view. Every map and flag is
     * replaced first, so node keys from the old tree cannot match nodes of the new one. Failures
     * are printed and swallowed, and the wait cursor is turned off in any case.
     */
    private void loadItems()
    {
        if(!ibReloadForm)
            return;
        try
        {
            getFormHolder().setWaitCursor(true);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        ihORCNodeKeys = new Hashtable();
        ihSCHNodeKeys = new Hashtable();
        ihOBINodeKeys = new Hashtable();
        ihOrcTargetKeys = new Hashtable();
        ihReqApprovalNodeKey = new Hashtable();
        ihOrcBoolean = new Hashtable();
        ihChildOrcBoolean = new Hashtable();
        ihObiBoolean = new Hashtable();
        ihOrcTargetBoolean = new Hashtable();
        ibReqApprovalBoolean = false;
        ihOrcTargetStatus = new Hashtable();
        try
        {
            // An order form with a blank order key has nothing to show, so the tree is cleared
            // instead of queried.
            if(!ioOrderForm.getOrderKey().trim().equals(""))
            {
                ioOrderForm.onPanelUpdate();
                // The request view wins regardless of the radio buttons. Otherwise "In Sequence"
                // loads a flat list, "Group By Object" loads object folders, and any other state,
                // including no selected button, loads status folders.
                if(inFormView == CONSOLE_REQUESTVIEW)
                    loadRequestView();
                else
                if(rbByService.isSelected())
                    loadObjectInstancesView();
                else
                if(rbByPackage.isSelected())
                    loadObjectView();
                else
                    loadStatusView();
            } else
            {
                ioTree.removeAllItems();
                ioTree.setRootVisible(false);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        try
        {
            getFormHolder().setWaitCursor(false);
        }
        catch(Exception ee)
        {
            ee.printStackTrace();
        }
        // Runs after the load as well, because loading calls onPanelUpdate on the order form, and
        // the Add button follows the form's status.
        checkStatus();
    }

    /**
     * Radio buttons reload the tree in the newly chosen view. "addPackage" shows a choice dialog,
     * hands the chosen package to a service info form, then reloads. "legend" only opens the
     * legend dialog.
     */
    public void actionPerformed(ActionEvent poEvent)
    {
        if(poEvent.getActionCommand().equals("byService") || poEvent.getActionCommand().equals("byPackage") || poEvent.getActionCommand().equals("byStatus"))
        {
            loadItems();
        } else
        if(poEvent.getActionCommand().equals("addPackage"))
        {
            String msObjKey = null;
            String msObjName = null;
            tcdlgServiceChoice addObject = null;
            // In the user view checkProvisioningDate returns true when the user's dates forbid
            // provisioning; it has shown its error dialog, no dialog is created, and the null
            // check below ends the action.
            if(inFormView == CONSOLE_USERVIEW)
            {
                if(!checkProvisioningDate())
                    addObject = new tcdlgServiceChoice(ioOrderForm, true);
            } else
            {
                addObject = new tcdlgServiceChoice(ioOrderForm, false);
            }
            if(addObject == null)
                return;
            addObject.setVisible(true);
            // A return value of 1 from the dialog ends the action without reloading.
            if(addObject.getReturnValue() == 1)
                return;
            // The dialog reports its choice through the order form's package key and name. They
            // are read and then set back to null so a later dialog run does not see an old choice.
            msObjKey = ioOrderForm.getPackageKey();
            msObjName = ioOrderForm.getPackageName();
            ioOrderForm.setPackageKey(null);
            ioOrderForm.setPackageName(null);
            if(msObjKey != null && msObjName != null)
            {
                tcfrmServiceInfo serviceInfo = new tcfrmServiceInfo(ioOrderForm);
                if(inFormView == CONSOLE_USERVIEW)
                {
                    // A missing or blank user ORC key switches this panel to the organization view
                    // for good, so loadForOrder runs now and all later queries take the oio/act
                    // branches.
                    String userOrcKey = ioOrderForm.getUserOrcKey();
                    if(userOrcKey == null)
                        inFormView = CONSOLE_ORGVIEW;
                    else
                    if(userOrcKey.trim().length() == 0)
                    {
                        inFormView = CONSOLE_ORGVIEW;
                    } else
                    {
                        serviceInfo.loadForUser(ioOrderForm.getOrderKey(), userOrcKey, msObjKey);
                    }
                }
                if(inFormView != CONSOLE_USERVIEW)
                    serviceInfo.loadForOrder(ioOrderForm.getOrderKey(), msObjKey);
            }
            // Runs whether or not a package was chosen, so the tree reflects what the service info
            // form changed.
            loadItems();
        } else
        if(poEvent.getActionCommand().equals("legend"))
            new tcdlgDisplayLegend(getFormHolder());
    }

    /**
     * Only a double click whose modifier value is exactly 16 is handled; a double click on empty
     * space, where the row lookup gives -1, is ignored. Task nodes open the task schedule dialog
     * and then refresh; ORC nodes open the service info form when the process allows it.
     */
    public void OnTreeClick(MouseEvent e)
    {
        if(e.getClickCount() == 2 && e.getModifiers() == 16)
        {
            int selRow = ioTree.getRowForLocation(e.getX(), e.getY());
            if(selRow == -1)
                return;
            MutableTreeNode selection = (MutableTreeNode)ioTree.getPathForLocation(e.getX(), e.getY()).getLastPathComponent();
            Object schkey = ihSCHNodeKeys.get(selection);
            Object orckey = ihORCNodeKeys.get(selection);
            ihOBINodeKeys.get(selection);
            ihOrcTargetKeys.get(selection);
            String msPkgInsKey = null;
            if(schkey != null)
            {
                setWaitCursor(true);
                // Task nodes sit under their ORC node, or one level deeper when populateMilestones
                // nested a repeated task under the first node of the same task, so the grandparent
                // is tried when the parent carries no ORC key.
                isSelectedOrcKey = (String)ihORCNodeKeys.get(selection.getParent());
                if(isSelectedOrcKey == null)
                    isSelectedOrcKey = (String)ihORCNodeKeys.get(selection.getParent().getParent());
                isSelectedSchKey = (String)schkey;
                if(ibDebug)
                    System.out.println("orc key=" + isSelectedOrcKey + " schkey=" + isSelectedSchKey);
                new tcdlgSch(getFormHolder(), isSelectedOrcKey, isSelectedSchKey);
                try
                {
                    // refreshRootNode reads the tree's selection path; this relies on the
                    // double-clicked row already being selected by the tree's own click handling.
                    refreshRootNode();
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                setWaitCursor(false);
            } else
            if(orckey != null)
            {
                setWaitCursor(true);
                isSelectedOrcKey = (String)ihORCNodeKeys.get(selection);
                try
                {
                    boolean launchForm = true;
                    tcDataSet moData = new tcDataSet();
                    // The form only opens for an ORC that has a tos_key and whose status bucket is
                    // not WAITING; for example a row with a blank tos_key sets launchForm to false
                    // whatever its bucket.
                    moData.setQuery(getDatabase(), "select tos_key, sta_bucket from orc orc, sta sta where orc.orc_key=" + isSelectedOrcKey + " and orc.orc_status = sta.sta_status");
                    moData.executeQuery();
                    String msTosKey = moData.getString("tos_key").trim().toUpperCase();
                    if(msTosKey.equals(""))
                        launchForm = false;
                    else
                        launchForm = true;
                    String msOrcBucket = moData.getString("sta_bucket").trim().toUpperCase();
                    if(msOrcBucket.equals("WAITING"))
                        launchForm = false;
                    if(launchForm)
                    {
                        tcfrmServiceInfo serviceinfo = new tcfrmServiceInfo(ioOrderForm);
                        serviceinfo.loadForOrc((String)orckey);
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                setWaitCursor(false);
            } else
            if(ibDebug)
                System.out.println("no key value found");
        }
    }

    /**
     * Decides what to load from the map that knows the node. Task nodes have no lazily loaded
     * children, so they only log. The other node kinds call their populate method, whose flag
     * makes a second expansion of the same key a no-op. Exceptions are printed, and the expansion
     * is never vetoed.
     */
    void ioTree_treeWillExpand(TreeExpansionEvent e)
        throws ExpandVetoException
    {
        if(ibDebug)
            System.out.println("tree will expand event");
        TreePath moPath = e.getPath();
        MutableTreeNode moSelection = (MutableTreeNode)moPath.getLastPathComponent();
        Object moSchKey = ihSCHNodeKeys.get(moSelection);
        Object moOrcKey = ihORCNodeKeys.get(moSelection);
        Object moObiKey = ihOBINodeKeys.get(moSelection);
        Object moOrcTargetKey = ihOrcTargetKeys.get(moSelection);
        Object moReqKey = ihReqApprovalNodeKey.get(moSelection);
        if(moSchKey != null)
        {
            if(ibDebug)
                System.out.println("moSchKey=" + (String)moSchKey);
        } else
        if(moOrcKey != null)
        {
            if(ibDebug)
                System.out.println("moOrcKey=" + (String)moOrcKey);
            String msOrcKey = (String)moOrcKey;
            // Stored so that actions taken right after the expansion refer to this ORC.
            isSelectedOrcKey = msOrcKey;
            try
            {
                populateOrcNode(moSelection, isSelectedOrcKey);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        } else
        if(moObiKey != null)
        {
            try
            {
                String msObiKey = (String)moObiKey;
                populateObjectApprovalORC(moSelection, msObiKey);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        } else
        if(moOrcTargetKey != null)
        {
            try
            {
                String msTargetObjIntanceKey = (String)moOrcTargetKey;
                populateObjectInstanceORC(moSelection, msTargetObjIntanceKey);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        } else
        if(moReqKey != null)
        {
            try
            {
                String msReqKey = (String)moReqKey;
                populateRequestApproval(moSelection, msReqKey);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads an ORC node's child ORCs and then its tasks. The placeholder child from createOrcNode
     * is only removed when neither part was loaded before. Example: first expansion, both flags
     * null, the node has only its placeholder, so remove(0) drops it and both loaders query; a
     * later expansion finds a flag TRUE, removes nothing, and each loader whose flag is TRUE
     * returns at once.
     */
    private void populateOrcNode(MutableTreeNode poParent, String psOrcKey)
        throws Exception
    {
        Boolean mbSchPopulated = (Boolean)ihOrcBoolean.get(psOrcKey);
        Boolean mbChildOrcPopulated = (Boolean)ihChildOrcBoolean.get(psOrcKey);
        boolean mbHasDummyNode = true;
        if(mbSchPopulated != null && mbSchPopulated.equals(Boolean.TRUE))
            mbHasDummyNode = false;
        if(mbChildOrcPopulated != null && mbChildOrcPopulated.equals(Boolean.TRUE))
            mbHasDummyNode = false;
        // Drop the placeholder child that made the node expandable
        if(mbHasDummyNode && !((DefaultMutableTreeNode)poParent).isLeaf())
            ((DefaultMutableTreeNode)poParent).remove(0);
        // Child ORCs are added before tasks, so they appear above the task nodes under the same
        // parent.
        populateChildOrcs(poParent, psOrcKey);
        populateMilestones(poParent, psOrcKey);
    }

    /**
     * Adds one node per task row of the ORC, labelled with status, assignee login, task name,
     * markers, end date and response data, and coloured by getFormattedLabel. Each row costs one
     * extra query for the schedule note. The method is skipped when the ORC's tasks are already
     * loaded, and on success the ORC's flag is set so this does not repeat.
     */
    private void populateMilestones(MutableTreeNode poParent, String psOrcKey)
        throws Exception
    {
        Boolean mbOrcRead = (Boolean)ihOrcBoolean.get(psOrcKey);
        if(mbOrcRead != null && mbOrcRead.equals(Boolean.TRUE))
            return;
        if(ibDebug)
            System.out.println("populating tasks");
        MutableTreeNode moMilNode = null;
        MutableTreeNode moParentMilNode = null;
        tcDataSet qdsSchNote = new tcDataSet();
        tcDataSet qdsMil = new tcDataSet();
        ConfigurationClient config = ConfigurationClient.getConfigurationClient();
        String skipHints = config.getString("DB.Skip.Oracle.Hints", "false");
        String milQuery = "select ";
        // The configuration value defaults to "false", so the optimizer hint is included unless
        // DB.Skip.Oracle.Hints is set to something other than "false" (compared ignoring case).
        if(skipHints == null || skipHints != null && skipHints.equalsIgnoreCase("false"))
            milQuery = milQuery + "/*+ USE_NL(OSI USR SCH STA MIL) ORDERED INDEX(STA IDX_STA_STA_STATUS) */";
        // Rows come sorted by sta_bucket_order and then by projected start with the newest first,
        // so the first row of a task becomes the parent for its later rows further down.
        milQuery = milQuery + " distinct sta.sta_bucket, sta.sta_bucket_order, mil.mil_name, " + "mil.mil_key, sch.sch_key, sch.sch_proj_start, sch.sch_proj_end, " + "sch.sch_actual_end, osi.osi_assigned_to_usr_key, osi.orc_key, " + "osi_retry_for, osi_recovery_for, sch_data, mil_datalabel," + "usr_login from osi osi left outer join usr usr on osi.osi_assigned_to_usr_key=usr.usr_key, sta sta," + " sch sch, mil mil where sta.sta_status=sch.sch_status and osi.sch_key=sch.sch_key " + "and osi.mil_key=mil.mil_key " + "and osi.orc_key=" + psOrcKey + "order by sta.sta_bucket_order, sch.sch_proj_start desc";
        qdsMil.setQuery(getDatabase(), milQuery);
        qdsMil.executeQuery();
        ((DefaultTreeModel)ioTree.getModel()).nodeStructureChanged(poParent);
        int mnRowCount = qdsMil.getRowCount();
        // Maps each mil_key to the first node created for it. The map is local, so the nesting
        // only groups rows within this one ORC.
        HashMap ihMilDupe = new HashMap(mnRowCount);
        String msData = "";
        for(int i = 0; i < mnRowCount; i++)
        {
            qdsMil.goToRow(i);
            // Rows for another ORC are skipped, so only the ORC being expanded gets nodes.
            if(!qdsMil.getString("orc_key").equals(psOrcKey))
                continue;
            // The data suffix is "<mil_datalabel> <sch_data>" when the task has a data label,
            // "Response: <sch_data>" when only data is present, and empty otherwise. For example a
            // blank label with data "OK" gives "Response: OK".
            if(!qdsMil.getString("mil_datalabel").trim().equals(""))
                msData = qdsMil.getString("mil_datalabel") + " " + qdsMil.getString("sch_data");
            else
            if(!qdsMil.getString("sch_data").trim().equals(""))
                msData = "Response: " + qdsMil.getString("sch_data");
            else
                msData = "";
            qdsSchNote.setQuery(getDatabase(), "select sch.sch_note from sch sch where sch.sch_key=" + qdsMil.getSqlText("sch_key"));
            qdsSchNote.executeQuery();
            StringBuffer msItem = new StringBuffer();
            // A non-blank schedule note puts "* " in front of the label, so a task with a note and
            // no other extras reads like "* Pending [login] Task name".
            if(!qdsSchNote.getString("sch_note").trim().equals(""))
                msItem.append("* ");
            msItem.append(qdsMil.getString("sta_bucket"));
            msItem.append(" ");
            msItem.append("[");
            msItem.append(qdsMil.getString("usr_login"));
            msItem.append("] ");
            msItem.append(qdsMil.getString("mil_name"));
            // A non-null osi_retry_for marks the row as a retry, and a non-null osi_recovery_for
            // as a recovery; both markers can appear.
            boolean mbRetryFor = qdsMil.isNull("osi_retry_for");
            if(!mbRetryFor)
                msItem.append(" <Retry Task>");
            boolean mbRecoveryFor = qdsMil.isNull("osi_recovery_for");
            if(!mbRecoveryFor)
                msItem.append(" <Recovery Task>");
            // The end date is added only when the formatter returns non-blank text for
            // sch_actual_end.
            String msEndDate = tcDateFormatter.format(qdsMil.getTimestamp("sch_actual_end"), tcDateFormatter.SHORT, tcDateFormatter.SHORT, getDatabase());
            if(!msEndDate.trim().equals(""))
                msItem.append(", End: " + msEndDate);
            if(!msData.trim().equals(""))
                msItem.append(", " + msData);
            tcColorLabel moLabel = getFormattedLabel(msItem.toString(), qdsMil.getString("sta_bucket"), qdsMil.getLong("sch_proj_end"));
            // Repeated tasks are nested under the first node of the same task
            if(ihMilDupe.get(qdsMil.getString("mil_key")) != null)
            {
                moParentMilNode = (MutableTreeNode)ihMilDupe.get(qdsMil.getString("mil_key"));
                moMilNode = ioTree.addChildAt(moParentMilNode, moLabel);
            } else
            {
                moMilNode = ioTree.addChildAt(poParent, moLabel);
                ihMilDupe.put(qdsMil.getString("mil_key"), moMilNode);
            }
            // Nested repeats are registered too, so every task node maps to its own sch_key.
            ihSCHNodeKeys.put(moMilNode, qdsMil.getString("sch_key"));
        }

        ihMilDupe.clear();
        ihMilDupe = null;
        ihOrcBoolean.put(psOrcKey, new Boolean(true));
    }

    /**
     * Adds one ORC node for each row whose orc_parent_key is the given key, in orc_key order. When
     * there are none the method returns before setting the flag, so a childless ORC is queried
     * again on every population.
     */
    private void populateChildOrcs(MutableTreeNode poParent, String psOrcKey)
        throws Exception
    {
        Boolean mbOrcRead = (Boolean)ihChildOrcBoolean.get(psOrcKey);
        if(mbOrcRead != null && mbOrcRead.equals(Boolean.TRUE))
            return;
        tcDataSet orcItems = new tcDataSet();
        StringBuffer orcQuery = new StringBuffer(350);
        orcQuery.append("select orc.orc_key, pkg.pkg_name, orc.tos_key, sta.sta_bucket, ");
        orcQuery.append("orc.orc_tos_instance_key, orc.orc_package_instance_key, orc.orc_parent_key ");
        orcQuery.append("from orc orc, sta sta, pkg pkg ");
        orcQuery.append("where orc.orc_status=sta.sta_status and orc.pkg_key=pkg.pkg_key ");
        orcQuery.append("and orc.orc_parent_key=");
        orcQuery.append(psOrcKey);
        orcQuery.append(" order by orc.orc_key");
        orcItems.setQuery(getDatabase(), orcQuery.toString());
        orcItems.executeQuery();
        if(orcItems.isEmpty())
            return;
        for(int i = 0; i < orcItems.getRowCount(); i++)
        {
            orcItems.goToRow(i);
            String msOrcKey = orcItems.getString("orc_key");
            String msPkgName = orcItems.getString("pkg_name");
            String msStaBucket = orcItems.getString("sta_bucket");
            String msTosInstanceKey = orcItems.getString("orc_tos_instance_key");
            createOrcNode(poParent, msOrcKey, msPkgName, msStaBucket, msTosInstanceKey);
        }

        ihChildOrcBoolean.put(psOrcKey, new Boolean(true));
    }

    /**
     * Shows the ORC linked to an OBI as the OBI node's only child. The placeholder is removed even
     * when the query finds nothing, which leaves the node as a leaf. Only the first row is used,
     * and the flag is set only when a node was created.
     */
    private void populateObjectApprovalORC(MutableTreeNode poParent, String psObiKey)
        throws Exception
    {
        Boolean mbObiRead = (Boolean)ihObiBoolean.get(psObiKey);
        if(mbObiRead != null && mbObiRead.equals(Boolean.TRUE))
            return;
        StringBuffer msbObiQuery = new StringBuffer(350);
        msbObiQuery.append("select obi.orc_key, orc.orc_tos_instance_key, pkg.pkg_name, ");
        msbObiQuery.append("sta.sta_bucket from obi obi, orc orc, ");
        msbObiQuery.append("pkg pkg, sta sta where obi.orc_key=orc.orc_key and ");
        msbObiQuery.append("orc.pkg_key=pkg.pkg_key and orc.orc_status=sta.sta_status and ");
        msbObiQuery.append("obi.obi_key=" + psObiKey);
        tcDataSet moObiItems = new tcDataSet();
        moObiItems.setQuery(getDatabase(), msbObiQuery.toString());
        moObiItems.executeQuery();
        if(!((DefaultMutableTreeNode)poParent).isLeaf())
            ((DefaultMutableTreeNode)poParent).remove(0);
        if(moObiItems.isEmpty())
            return;
        String msOrcKey = moObiItems.getString("orc_key");
        String msPkgName = moObiItems.getString("pkg_name");
        String msStaBucket = moObiItems.getString("sta_bucket");
        String msTosInstanceKey = moObiItems.getString("orc_tos_instance_key");
        createOrcNode(poParent, msOrcKey, msPkgName, msStaBucket, msTosInstanceKey);
        ihObiBoolean.put(psObiKey, new Boolean(true));
    }

    /**
     * Shows the ORC of an OI node, reading oiu rows in the user view and oio rows otherwise, and
     * uses only the first row. In the request view it returns before touching the node, which
     * keeps its placeholder.
     */
    private void populateObjectInstanceORC(MutableTreeNode poParent, String psOIKey)
        throws Exception
    {
        Boolean mbOioRead = (Boolean)ihOrcTargetBoolean.get(psOIKey);
        if(mbOioRead != null && mbOioRead.equals(Boolean.TRUE))
            return;
        tcDataSet moOIItem = new tcDataSet();
        StringBuffer msbOrcQuery = new StringBuffer();
        if(inFormView == CONSOLE_REQUESTVIEW)
            return;
        if(inFormView == CONSOLE_USERVIEW)
        {
            msbOrcQuery.append("select orc.orc_key, pkg.pkg_name, sta.sta_bucket, ");
            msbOrcQuery.append("orc.orc_tos_instance_key, orc.orc_package_instance_key, orc.orc_parent_key ");
            msbOrcQuery.append("from orc orc, oiu oiu, pkg pkg, sta ");
            msbOrcQuery.append("where sta.sta_status=orc.orc_status and orc.orc_key=oiu.orc_key and orc.pkg_key=pkg.pkg_key and oiu.oiu_key=");
            msbOrcQuery.append(psOIKey);
            msbOrcQuery.append(" order by oiu.oiu_key");
        } else
        {
            msbOrcQuery.append("select orc.orc_key, pkg.pkg_name, sta.sta_bucket, ");
            msbOrcQuery.append("orc.orc_tos_instance_key, orc.orc_package_instance_key, orc.orc_parent_key ");
            msbOrcQuery.append("from orc orc, oio oio, pkg pkg, sta ");
            msbOrcQuery.append("where sta.sta_status=orc.orc_status and orc.orc_key=oio.orc_key and orc.pkg_key=pkg.pkg_key and oio.oio_key=");
            msbOrcQuery.append(psOIKey);
            msbOrcQuery.append(" order by oio.oio_key");
        }
        moOIItem.setQuery(getDatabase(), msbOrcQuery.toString());
        moOIItem.executeQuery();
        if(!((DefaultMutableTreeNode)poParent).isLeaf())
            ((DefaultMutableTreeNode)poParent).remove(0);
        if(moOIItem.isEmpty())
            return;
        String msOrcKey = moOIItem.getString("orc_key");
        String msTosInstanceKey = moOIItem.getString("orc_tos_instance_key");
        String msStaBucket = moOIItem.getString("sta_bucket");
        String msPkgName = moOIItem.getString("pkg_name");
        createOrcNode(poParent, msOrcKey, msPkgName, msStaBucket, msTosInstanceKey);
        ihOrcTargetBoolean.put(psOIKey, new Boolean(true));
    }

    /**
     * Shows the request's own ORC under the approval node. A blank orc_key creates no node and
     * leaves the flag false, so the query runs again on the next expansion.
     */
    private void populateRequestApproval(MutableTreeNode poParent, String psReqKey)
        throws Exception
    {
        if(ibReqApprovalBoolean)
            return;
        tcDataSet moOrcItems = new tcDataSet();
        StringBuffer msbOrcQuery = new StringBuffer();
        msbOrcQuery.append("select req.orc_key, pkg.pkg_name, sta.sta_bucket, ");
        msbOrcQuery.append("orc.orc_tos_instance_key ");
        msbOrcQuery.append("from orc orc, sta sta, pkg pkg, req req ");
        msbOrcQuery.append("where orc.orc_status=sta.sta_status and orc.pkg_key=pkg.pkg_key ");
        msbOrcQuery.append("and req.orc_key=orc.orc_key and req.req_key=");
        msbOrcQuery.append(psReqKey);
        moOrcItems.setQuery(getDatabase(), msbOrcQuery.toString());
        moOrcItems.executeQuery();
        if(!((DefaultMutableTreeNode)poParent).isLeaf())
            ((DefaultMutableTreeNode)poParent).remove(0);
        if(moOrcItems.isEmpty())
            return;
        String msOrcKey = moOrcItems.getString("orc_key");
        String msPkgName = moOrcItems.getString("pkg_name");
        String msStaBucket = moOrcItems.getString("sta_bucket");
        String msTosInstanceKey = moOrcItems.getString("orc_tos_instance_key");
        if(msOrcKey.trim().equals(""))
        {
            return;
        } else
        {
            createOrcNode(poParent, msOrcKey, msPkgName, msStaBucket, msTosInstanceKey);
            ibReqApprovalBoolean = true;
            return;
        }
    }

    /**
     * Labels the node "<pkg_name> (<orc_tos_instance_key>)", picks the icon from the status
     * bucket, registers the ORC key, and adds an empty child so the tree draws an expander;
     * populateOrcNode later removes that child. For example pkg_name "Mail" with instance key "7"
     * gives "Mail (7)".
     */
    private void createOrcNode(MutableTreeNode poParent, String psOrcKey, String psPkgName, String psStaBucket, String psTosInstanceKey)
        throws Exception
    {
        String msOrcLabel = psPkgName + " (" + psTosInstanceKey + ")";
        String msNodeGraphic = getStatusImage(psStaBucket);
        MutableTreeNode moOrcNode = ioTree.addChildAt(poParent, msOrcLabel, msNodeGraphic);
        ihORCNodeKeys.put(moOrcNode, psOrcKey);
        ioTree.addChildAt(moOrcNode, "");
    }

    /**
     * Rebuilds the branch that holds the selected node and then selects the same item again by
     * key. It needs a tree selection; with none, getSelectionPath returns null and this throws.
     * The ORC, task, OI, OBI and request keys are first read from the clicked node, before the
     * walk below moves away from it.
     */
    private void refreshRootNode()
    {
        MutableTreeNode moSelection = (MutableTreeNode)ioTree.getSelectionPath().getLastPathComponent();
        ihSCHNodeKeys.get(moSelection);
        ihORCNodeKeys.get(moSelection);
        Object moObikey = ihOBINodeKeys.get(moSelection);
        Object moOrcTargetkey = ihOrcTargetKeys.get(moSelection);
        Object moReqApprovalKey = ihReqApprovalNodeKey.get(moSelection);
        // Walk up to the outermost ancestor that still carries a key
        for(; moSelection.getParent() != null && (ihORCNodeKeys.get(moSelection.getParent()) != null || ihSCHNodeKeys.get(moSelection.getParent()) != null || ihOrcTargetKeys.get(moSelection.getParent()) != null || ihOBINodeKeys.get(moSelection.getParent()) != null || ihReqApprovalNodeKey.get(moSelection.getParent()) != null); moSelection = (MutableTreeNode)moSelection.getParent());
        // After the walk, moSelection is the top keyed node of the branch. For example a task
        // under an ORC under an OI node stops at the OI node, because the root above it carries no
        // key.
        try
        {
            refreshNode(moSelection);
        }
        catch(Exception e)
        {
            System.err.println("Error Refreshing Node");
            e.printStackTrace();
        }
        // Repopulates the cleared branch down to every level, because the nodes that were selected
        // may sit deep inside it.
        buildSubTree(moSelection);
        MutableTreeNode moNodeToShow = null;
        // A stored task key wins over an ORC key, which wins over the keys of the clicked node.
        // Only the first matching node is taken; Hashtable enumeration has no fixed order, so with
        // repeated keys any of the matching nodes may be picked.
        if(isSelectedSchKey != null)
        {
            Enumeration moKeys = ihSCHNodeKeys.keys();
            do
            {
                if(!moKeys.hasMoreElements())
                    break;
                MutableTreeNode moNode = (MutableTreeNode)moKeys.nextElement();
                String msSchKey = (String)ihSCHNodeKeys.get(moNode);
                if(msSchKey.equals(isSelectedSchKey))
                {
                    moNodeToShow = moNode;
                    break;
                }
            } while(true);
        } else
        if(isSelectedOrcKey != null)
        {
            Enumeration moKeys = ihORCNodeKeys.keys();
            do
            {
                if(!moKeys.hasMoreElements())
                    break;
                MutableTreeNode moNode = (MutableTreeNode)moKeys.nextElement();
                String msOrcKey = (String)ihORCNodeKeys.get(moNode);
                if(msOrcKey.equals(isSelectedOrcKey))
                {
                    moNodeToShow = moNode;
                    break;
                }
            } while(true);
        } else
        if(moObikey != null)
        {
            String msOBIKey = (String)moObikey;
            Enumeration moKeys = ihOBINodeKeys.keys();
            do
            {
                if(!moKeys.hasMoreElements())
                    break;
                MutableTreeNode moNode = (MutableTreeNode)moKeys.nextElement();
                String msObiKey = (String)ihOBINodeKeys.get(moNode);
                if(msObiKey.equals(msOBIKey))
                {
                    moNodeToShow = moNode;
                    break;
                }
            } while(true);
        } else
        if(moOrcTargetkey != null)
        {
            String msOrcTargetKey = (String)moOrcTargetkey;
            Enumeration moKeys = ihOrcTargetKeys.keys();
            do
            {
                if(!moKeys.hasMoreElements())
                    break;
                MutableTreeNode moNode = (MutableTreeNode)moKeys.nextElement();
                String msOIKey = (String)ihOrcTargetKeys.get(moNode);
                if(msOIKey.equals(msOrcTargetKey))
                {
                    moNodeToShow = moNode;
                    break;
                }
            } while(true);
        } else
        if(moReqApprovalKey != null)
        {
            String msReqApprovalKey = (String)moReqApprovalKey;
            Enumeration moKeys = ihReqApprovalNodeKey.keys();
            do
            {
                if(!moKeys.hasMoreElements())
                    break;
                MutableTreeNode moNode = (MutableTreeNode)moKeys.nextElement();
                String msOIKey = (String)ihReqApprovalNodeKey.get(moNode);
                if(msOIKey.equals(msReqApprovalKey))
                {
                    moNodeToShow = moNode;
                    break;
                }
            } while(true);
        }
        // When nothing matches, the selection left by the tree stays as it is.
        if(moNodeToShow != null)
        {
            TreePath treePath = new TreePath(((DefaultMutableTreeNode)moNodeToShow).getPath());
            ioTree.setSelectionPath(treePath);
        }
    }

    /**
     * "Refresh Item" for the selected node. Task nodes cannot be refreshed themselves, so the walk
     * climbs past every node listed in ihSCHNodeKeys, including nested repeats, to the first node
     * that is not a task. That node is refreshed and selected, and its subtree is not rebuilt
     * here; children reload on the next expansion.
     */
    private void refreshNode()
        throws Exception
    {
        MutableTreeNode moSelection = (MutableTreeNode)ioTree.getSelectionPath().getLastPathComponent();
        boolean mbSchNode = true;
        while(mbSchNode) 
            if(ihSCHNodeKeys.containsKey(moSelection))
                moSelection = (MutableTreeNode)moSelection.getParent();
            else
                mbSchNode = false;
        refreshNode(moSelection);
        TreePath treePath = new TreePath(((DefaultMutableTreeNode)moSelection).getPath());
        ioTree.setSelectionPath(treePath);
    }

    private void refreshNode(MutableTreeNode poNode)
        throws Exception
    {
        refreshNode(poNode, true);
    }

    /**
     * Clears and relabels one keyed node. pbRefreshPeers lets an OBI or request approval node
     * relabel its siblings too; those sibling calls pass false so they do not start another round.
     */
    private void refreshNode(MutableTreeNode poNode, boolean pbRefreshPeers)
        throws Exception
    {
        if(poNode == null)
            return;
        String msSelectedOrcKey = (String)ihORCNodeKeys.get(poNode);
        String msSelectedObiKey = (String)ihOBINodeKeys.get(poNode);
        String msSelectedOIKey = (String)ihOrcTargetKeys.get(poNode);
        String msSelectedReqKey = (String)ihReqApprovalNodeKey.get(poNode);
        // The root, folder and placeholder nodes carry no key, so nothing is done for them.
        if(msSelectedOrcKey == null && msSelectedObiKey == null && msSelectedOIKey == null && msSelectedReqKey == null)
            return;
        // Removing the children also unregisters their keys and resets the flags, so the populate
        // methods run their queries again for this node.
        removeAllChildNodes((DefaultMutableTreeNode)poNode);
        // ORC and request approval nodes always get a placeholder back; OBI and OI nodes get one
        // only when their refresh method reports a linked ORC, since otherwise there is nothing to
        // expand.
        boolean mbAddDummyChild = true;
        if(msSelectedOrcKey != null)
            refreshOrcNode(poNode, msSelectedOrcKey);
        else
        if(msSelectedObiKey != null)
            mbAddDummyChild = refreshOBINode(poNode, msSelectedObiKey, pbRefreshPeers);
        else
        if(msSelectedOIKey != null)
            mbAddDummyChild = refreshOINode(poNode, msSelectedOIKey);
        else
        if(msSelectedReqKey != null)
            refreshReqApprovalNode(poNode, msSelectedReqKey, pbRefreshPeers);
        ((DefaultTreeModel)ioTree.getModel()).reload();
        if(mbAddDummyChild)
            ioTree.addChildAt(poNode, "");
        ioOrderForm.onPanelUpdate();
    }

    /**
     * Replaces the node's user object with a label built as in createOrcNode, reading the ORC's
     * current status; when the ORC no longer exists the old label is kept.
     */
    private void refreshOrcNode(MutableTreeNode poNode, String psOrcKey)
        throws Exception
    {
        StringBuffer msbOrcQuery = new StringBuffer();
        msbOrcQuery.append("select orc.orc_key, pkg.pkg_name, sta.sta_bucket, ");
        msbOrcQuery.append("orc.orc_tos_instance_key, orc.orc_package_instance_key, orc.orc_parent_key ");
        msbOrcQuery.append("from orc orc, pkg pkg, sta ");
        msbOrcQuery.append("where sta.sta_status=orc.orc_status and orc.pkg_key=pkg.pkg_key and orc.orc_key=");
        msbOrcQuery.append(psOrcKey);
        tcDataSet moOrcDs = new tcDataSet();
        moOrcDs.setQuery(getDatabase(), msbOrcQuery.toString());
        moOrcDs.executeQuery();
        if(moOrcDs.isEmpty())
        {
            return;
        } else
        {
            moOrcDs.getString("orc_key");
            String msPkgName = moOrcDs.getString("pkg_name");
            String msStaBucket = moOrcDs.getString("sta_bucket");
            String msTosInstanceKey = moOrcDs.getString("orc_tos_instance_key");
            String msOrcLabel = msPkgName + " (" + msTosInstanceKey + ")";
            String msNodeGraphic = getStatusImage(msStaBucket);
            tcLabel moLabel = new tcLabel(msOrcLabel, tcImageLoader.getIcon(msNodeGraphic), 0);
            poNode.setUserObject(moLabel);
            return;
        }
    }

    /**
     * Relabels an OI node as "<obj_name> [<ost_status>]", plus " (<orc_tos_instance_key>)" when
     * that is non-blank, and returns whether the row has a linked ORC. The outer join lets a row
     * without an ORC still be found. A missing row returns false without changing the label.
     */
    private boolean refreshOINode(MutableTreeNode poNode, String psOIKey)
        throws Exception
    {
        StringBuffer msbOrcQuery = new StringBuffer();
        if(inFormView == CONSOLE_USERVIEW)
        {
            msbOrcQuery.append("select obj.obj_name, ost.ost_status, oiu.orc_key, ");
            msbOrcQuery.append("oiu.oiu_key, orc.orc_tos_instance_key ");
            msbOrcQuery.append("from oiu oiu left outer join orc orc ");
            msbOrcQuery.append("on oiu.orc_key=orc.orc_key, obj obj, obi obi, ");
            msbOrcQuery.append("ost ost ");
            msbOrcQuery.append("where oiu.ost_key=ost.ost_key and oiu.obi_key=obi.obi_key ");
            msbOrcQuery.append("and obi.obj_key=obj.obj_key and oiu.oiu_key=");
            msbOrcQuery.append(psOIKey);
        } else
        {
            msbOrcQuery.append("select obj.obj_name, ost.ost_status, oio.orc_key, ");
            msbOrcQuery.append("oio.oio_key, orc.orc_tos_instance_key from oio oio ");
            msbOrcQuery.append("left outer join orc orc on oio.orc_key=orc.orc_key, ");
            msbOrcQuery.append("obj obj, obi obi, ost ost where ");
            msbOrcQuery.append("oio.ost_key=ost.ost_key and oio.obi_key=obi.obi_key and ");
            msbOrcQuery.append("obi.obj_key=obj.obj_key and oio.oio_key=");
            msbOrcQuery.append(psOIKey);
        }
        tcDataSet moOIDs = new tcDataSet();
        moOIDs.setQuery(getDatabase(), msbOrcQuery.toString());
        moOIDs.executeQuery();
        if(moOIDs.isEmpty())
        {
            return false;
        } else
        {
            String msObjName = moOIDs.getString("obj_name");
            String msStatus = moOIDs.getString("ost_status");
            String msOrcKey = moOIDs.getString("orc_key");
            String msDescData = moOIDs.getString("orc_tos_instance_key");
            if(!msDescData.trim().equals(""))
                msDescData = " (" + msDescData + ")";
            String msOILabel = msObjName + " [" + msStatus + "]" + msDescData;
            poNode.setUserObject(msOILabel);
            if(msOrcKey.trim().equals(""))
                return false;
            else
                return true;
        }
    }

    /**
     * Relabels an OBI node as "<obj_name> (<obi_status>)" with a folder icon and returns whether
     * obi.orc_key is non-blank. With pbRefreshPeers it also refreshes every sibling, which clears
     * and relabels each of them.
     */
    private boolean refreshOBINode(MutableTreeNode poNode, String psOBIKey, boolean pbRefreshPeers)
        throws Exception
    {
        StringBuffer msbRqoQuery = new StringBuffer();
        msbRqoQuery.append("select obj.obj_name, obi.obi_status, obi.orc_key ");
        msbRqoQuery.append("from obi obi, obj obj where ");
        msbRqoQuery.append("obi.obj_key=obj.obj_key and obi.obi_key=");
        msbRqoQuery.append(psOBIKey);
        tcDataSet moRqoItems = new tcDataSet();
        moRqoItems.setQuery(getDatabase(), msbRqoQuery.toString());
        moRqoItems.executeQuery();
        if(moRqoItems.isEmpty())
            return false;
        String msObjName = moRqoItems.getString("obj_name");
        String msStatus = moRqoItems.getString("obi_status");
        String msOrcKey = moRqoItems.getString("orc_key");
        String msOBILabel = msObjName + " (" + msStatus + ")";
        tcLabel moLabel = new tcLabel(msOBILabel, tcImageLoader.getIcon("blankfolder.gif"), 0);
        poNode.setUserObject(moLabel);
        boolean mbReturn = true;
        if(msOrcKey.trim().equals(""))
            mbReturn = false;
        if(!pbRefreshPeers)
            return mbReturn;
        MutableTreeNode moParent = (MutableTreeNode)poNode.getParent();
        Enumeration moChildren = moParent.children();
        do
        {
            if(!moChildren.hasMoreElements())
                break;
            MutableTreeNode moPeerNode = (MutableTreeNode)moChildren.nextElement();
            if(moPeerNode != poNode)
                refreshNode(moPeerNode, false);
        } while(true);
        ibRefreshOrderForm = true;
        return mbReturn;
    }

    /**
     * Relabels the request approval node as "Request Approval [<ost_status>]" and, with
     * pbRefreshPeers, refreshes its siblings, which in the request view are the OBI nodes.
     */
    private void refreshReqApprovalNode(MutableTreeNode poNode, String psReqKey, boolean pbRefreshPeers)
        throws Exception
    {
        StringBuffer msbReqQuery = new StringBuffer(350);
        msbReqQuery.append("select ost.ost_status from req req, ost ost ");
        msbReqQuery.append("where ost.ost_key=req.ost_key and req_key=" + psReqKey);
        tcDataSet moReqItems = new tcDataSet();
        moReqItems.setQuery(getDatabase(), msbReqQuery.toString());
        moReqItems.executeQuery();
        if(moReqItems.isEmpty())
            return;
        String msStatus = moReqItems.getString("ost_status");
        String msItem = "Request Approval [" + msStatus + "]";
        poNode.setUserObject(msItem);
        if(!pbRefreshPeers)
        {
            return;
        } else
        {
            MutableTreeNode moParent = (MutableTreeNode)poNode.getParent();
            Enumeration moChildren = moParent.children();
            do
            {
                if(!moChildren.hasMoreElements())
                    break;
                MutableTreeNode moPeerNode = (MutableTreeNode)moChildren.nextElement();
                if(moPeerNode != poNode)
                    refreshNode(moPeerNode, false);
            } while(true);
            ibRefreshOrderForm = true;
            return;
        }
    }

    /**
     * Walks the node and all its descendants in breadth-first order. Every key met has its loaded
     * flag set to FALSE, and descendants are unregistered from their maps. The node itself keeps
     * its map entry so it can be found and refreshed again. Only then are the children detached.
     */
    private void removeAllChildNodes(DefaultMutableTreeNode poNode)
    {
        Enumeration treeNodes = poNode.breadthFirstEnumeration();
        String selectedOrcKey = null;
        String selectedOrcTargetKey = null;
        String selectedReqKey = null;
        String selectedObiKey = null;
        String selectedSchKey = null;
        while(treeNodes.hasMoreElements()) 
        {
            DefaultMutableTreeNode chNode = (DefaultMutableTreeNode)treeNodes.nextElement();
            selectedObiKey = (String)ihOBINodeKeys.get(chNode);
            selectedOrcKey = (String)ihORCNodeKeys.get(chNode);
            selectedOrcTargetKey = (String)ihOrcTargetKeys.get(chNode);
            selectedSchKey = (String)ihSCHNodeKeys.get(chNode);
            selectedReqKey = (String)ihReqApprovalNodeKey.get(chNode);
            if(selectedObiKey != null)
            {
                ihObiBoolean.put(selectedObiKey, new Boolean(false));
                if(chNode != poNode)
                    ihOBINodeKeys.remove(chNode);
            }
            if(selectedOrcKey != null)
            {
                ihChildOrcBoolean.put(selectedOrcKey, new Boolean(false));
                ihOrcBoolean.put(selectedOrcKey, new Boolean(false));
                if(chNode != poNode)
                    ihORCNodeKeys.remove(chNode);
            }
            if(selectedOrcTargetKey != null)
            {
                ihOrcTargetBoolean.put(selectedOrcTargetKey, new Boolean(false));
                if(chNode != poNode)
                    ihOrcTargetKeys.remove(chNode);
            }
            if(selectedSchKey != null && chNode != poNode)
                ihSCHNodeKeys.remove(chNode);
            if(selectedReqKey != null)
            {
                // Any request approval node in the subtree resets the single shared flag.
                ibReqApprovalBoolean = false;
                if(chNode != poNode)
                    ihReqApprovalNodeKey.remove(chNode);
            }
        }
        if(ibDebug)
            System.out.println("tcpnlOrderDisplay::removeAllChildNodes");
        poNode.removeAllChildren();
    }

    /**
     * Builds the request view: a root labelled "Request# <root entity name>", one "Request
     * Approval [status]" node, and one folder node per OBI of the request. The maps are created
     * again here even though loadItems has just done so. A blank primary key returns before
     * anything is cleared.
     */
    private void loadRequestView()
        throws Exception
    {
        if(ioOrderForm.getPrimaryKey().equals(""))
        {
            return;
        } else
        {
            ihOBINodeKeys = new Hashtable();
            ihORCNodeKeys = new Hashtable();
            ihSCHNodeKeys = new Hashtable();
            ihReqApprovalNodeKey = new Hashtable();
            ihOrcTargetKeys = new Hashtable();
            ihOrcTargetStatus = new Hashtable();
            ihObiBoolean = new Hashtable();
            ihChildOrcBoolean = new Hashtable();
            ihOrcTargetBoolean = new Hashtable();
            ihOrcBoolean = new Hashtable();
            ibReqApprovalBoolean = false;
            StringBuffer msbReqQuery = new StringBuffer(350);
            msbReqQuery.append("select req.orc_key, req.req_key, ost.ost_status from req req, ost ost ");
            msbReqQuery.append("where ost.ost_key=req.ost_key and req_key=" + ioOrderForm.getPrimaryKey());
            tcDataSet moReqItems = new tcDataSet();
            moReqItems.setQuery(getDatabase(), msbReqQuery.toString());
            moReqItems.executeQuery();
            if(moReqItems.isEmpty())
            {
                ioTree.removeAllItems();
                ioTree.setRootVisible(false);
                return;
            }
            String msReqKey = moReqItems.getString("req_key");
            String msOrcKey = moReqItems.getString("orc_key");
            // A request without an orc_key shows an empty tree.
            if(msOrcKey.trim().equals(""))
            {
                ioTree.removeAllItems();
                ioTree.setRootVisible(false);
                return;
            }
            ioTree.setRootVisible(true);
            MutableTreeNode moRoot = ioTree.setRootTo("Request# " + ioOrderForm.getRootEntityName());
            String msItem = "Request Approval [" + moReqItems.getString("ost_status") + "]";
            MutableTreeNode moReqNode = ioTree.addChildAt(moRoot, msItem);
            ihReqApprovalNodeKey.put(moReqNode, msReqKey);
            // The approval node always gets a placeholder; populateRequestApproval replaces it on
            // expansion.
            ioTree.addChildAt(moReqNode, "");
            StringBuffer msbRqoQuery = new StringBuffer();
            msbRqoQuery.append("select distinct obi.req_key, obi.obi_key, obi.orc_key, ");
            msbRqoQuery.append("obj.obj_name, obi.obi_status ");
            msbRqoQuery.append("from obi obi, obj obj where ");
            msbRqoQuery.append("obi.obj_key=obj.obj_key and ");
            msbRqoQuery.append("obi.req_key=" + ioOrderForm.getPrimaryKey() + " order by obi.req_key");
            tcDataSet moRqoItems = new tcDataSet();
            moRqoItems.setQuery(getDatabase(), msbRqoQuery.toString());
            moRqoItems.executeQuery();
            for(int counter = 0; counter < moRqoItems.getRowCount(); counter++)
            {
                moRqoItems.goToRow(counter);
                // ihObiBoolean was recreated above, so no key is marked as read at this point and
                // each row produces a node.
                Boolean mbObiRead = (Boolean)ihObiBoolean.get(moRqoItems.getString("obi_key"));
                if(mbObiRead == null || !mbObiRead.equals(Boolean.TRUE))
                {
                    String msObiKey = moRqoItems.getString("obi_key");
                    String msObiOrcKey = moRqoItems.getString("orc_key");
                    String msObiLabel = moRqoItems.getString("obj_name") + " [" + moRqoItems.getString("obi_status") + "]";
                    MutableTreeNode moObiNode;
                    // Only OBIs that already have an ORC get a placeholder, so OBIs without one
                    // are drawn as leaves.
                    if(!msObiOrcKey.equals(""))
                    {
                        moObiNode = ioTree.addChildAt(moRoot, msObiLabel, "blankfolder.gif");
                        ioTree.addChildAt(moObiNode, "");
                    } else
                    {
                        moObiNode = ioTree.addChildAt(moRoot, msObiLabel, "blankfolder.gif");
                    }
                    ihOBINodeKeys.put(moObiNode, msObiKey);
                }
            }

            // Expands the root so its direct children are visible; their own children still load
            // lazily.
            ioTree.expandPath(new TreePath(moRoot));
            return;
        }
    }

    /**
     * "In Sequence": one node per OI row bound to the root entity name, labelled "<obj_name>
     * [<ost_status>]" with the instance key in brackets when present. Each node gets a placeholder
     * so expanding it runs populateObjectInstanceORC. msTargetObjType picks whether oiu_key or
     * oio_key becomes the node's key.
     */
    private void loadObjectInstancesView()
        throws Exception
    {
        String msTargetObjType = null;
        StringBuffer msbOrcQuery = new StringBuffer();
        PreparedStatementUtil pstmt = new PreparedStatementUtil();
        if(inFormView == CONSOLE_REQUESTVIEW)
            return;
        if(inFormView == CONSOLE_USERVIEW)
        {
            msbOrcQuery.append("select distinct obi.obi_key, obj.obj_name, oiu.oiu_key, ");
            msbOrcQuery.append("ost.ost_status, orc_tos_instance_key from oiu oiu ");
            msbOrcQuery.append("left outer join orc orc on orc.orc_key=oiu.orc_key, obj obj, ");
            msbOrcQuery.append("obi obi, ost ost, usr usr where ");
            msbOrcQuery.append("usr.usr_login=?");
            msbOrcQuery.append(" and oiu.ost_key=ost.ost_key and usr.usr_key=oiu.usr_key ");
            msbOrcQuery.append("and oiu.obi_key=obi.obi_key and obi.obj_key=obj.obj_key ");
            msbOrcQuery.append("order by oiu.oiu_key");
            msTargetObjType = "oiu_key";
        } else
        {
            msbOrcQuery.append("select distinct obi.obi_key, obj.obj_name, oio.oio_key, ");
            msbOrcQuery.append("ost.ost_status, orc_tos_instance_key from oio oio ");
            msbOrcQuery.append("left outer join orc orc on orc.orc_key=oio.orc_key, obj obj, ");
            msbOrcQuery.append("obi obi, ost ost, act act where ");
            msbOrcQuery.append("act.act_name=?");
            msbOrcQuery.append(" and oio.ost_key=ost.ost_key and act.act_key=oio.act_key ");
            msbOrcQuery.append("and oio.obi_key=obi.obi_key and obi.obj_key=obj.obj_key ");
            msbOrcQuery.append("order by oio.oio_key");
            msTargetObjType = "oio_key";
        }
        tcDataSet moOrcItems = new tcDataSet();
        pstmt.setStatement(getDatabase(), msbOrcQuery.toString());
        // The root entity name is bound as a parameter and compared with usr_login in the user
        // view or act_name otherwise.
        pstmt.setString(1, ioOrderForm.getRootEntityName());
        pstmt.execute(1);
        moOrcItems = pstmt.getDataSet();
        if(moOrcItems.isEmpty())
        {
            ioTree.removeAllItems();
            ioTree.setRootVisible(false);
            return;
        }
        ioTree.setRootVisible(true);
        MutableTreeNode moRoot = ioTree.setRootTo("Objects Provisioned for " + ioOrderForm.getRootEntityName());
        for(int i = 0; i < moOrcItems.getRowCount(); i++)
        {
            moOrcItems.goToRow(i);
            String msOIKey = moOrcItems.getString(msTargetObjType);
            String msTosInstanceKey = moOrcItems.getString("orc_tos_instance_key");
            if(!msTosInstanceKey.trim().equals(""))
                msTosInstanceKey = " (" + msTosInstanceKey + ")";
            String msItem = moOrcItems.getString("obj_name") + " [" + moOrcItems.getString("ost_status") + "]" + msTosInstanceKey;
            MutableTreeNode moNode = ioTree.addChildAt(moRoot, msItem);
            ihOrcTargetKeys.put(moNode, msOIKey);
            // Stores the status per OI key so the object popup can choose between Enable and
            // Disable.
            ihOrcTargetStatus.put(msOIKey, moOrcItems.getString("ost_status"));
            ioTree.addChildAt(moNode, "");
        }

        ioTree.expandPath(new TreePath(moRoot));
    }

    /**
     * "Group By Object": one folder per object type with the number of matching rows, such as
     * "Mail (3)", each filled at once by addObjectInstances. The folders carry no key, so they are
     * not refreshed or expanded lazily themselves.
     */
    private void loadObjectView()
        throws Exception
    {
        StringBuffer msbObjQuery = new StringBuffer(100);
        PreparedStatementUtil pstmt = new PreparedStatementUtil();
        if(inFormView == CONSOLE_REQUESTVIEW)
            return;
        if(inFormView == CONSOLE_USERVIEW)
        {
            msbObjQuery.append("select distinct count(*) as obj_count, obj.obj_key, ");
            msbObjQuery.append("obj.obj_name from oiu oiu, obj obj, ");
            msbObjQuery.append("obi obi, usr usr where ");
            msbObjQuery.append("usr.usr_login=?");
            msbObjQuery.append(" and usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key ");
            msbObjQuery.append("and obi.obj_key=obj.obj_key group by obj.obj_key, obj.obj_name ");
            msbObjQuery.append("order by obj.obj_name");
        } else
        {
            msbObjQuery.append("select distinct count(*) as obj_count, obj.obj_key, ");
            msbObjQuery.append("obj.obj_name from oio oio, obj obj, ");
            msbObjQuery.append("obi obi, act act where ");
            msbObjQuery.append("act.act_name= ?");
            msbObjQuery.append(" and act.act_key=oio.act_key and oio.obi_key=obi.obi_key ");
            msbObjQuery.append("and obi.obj_key=obj.obj_key group by obj.obj_key, obj.obj_name ");
            msbObjQuery.append("order by obj.obj_name");
        }
        tcDataSet moObjItems = new tcDataSet();
        pstmt.setStatement(getDatabase(), msbObjQuery.toString());
        pstmt.setString(1, ioOrderForm.getRootEntityName());
        pstmt.execute(1);
        moObjItems = pstmt.getDataSet();
        if(moObjItems.isEmpty())
        {
            ioTree.removeAllItems();
            ioTree.setRootVisible(false);
            return;
        }
        ioTree.setRootVisible(true);
        MutableTreeNode moRoot = ioTree.setRootTo("Object Provisioned for " + ioOrderForm.getRootEntityName());
        for(int i = 0; i < moObjItems.getRowCount(); i++)
        {
            moObjItems.goToRow(i);
            String msObjKey = moObjItems.getString("obj_key");
            String msObjCount = moObjItems.getString("obj_count");
            String msObjName = moObjItems.getString("obj_name");
            String msObjLabel = msObjName + " (" + msObjCount + ")";
            MutableTreeNode moNode = ioTree.addChildAt(moRoot, msObjLabel, "blankfolder.gif");
            boolean mbAdded = addObjectInstances(msObjKey, moNode);
            if(ibDebug)
                System.out.println("loadObjectView.flag=" + mbAdded);
        }

        ioTree.expandPath(new TreePath(moRoot));
    }

    /**
     * Adds one OI node per matching row under an object folder, labelled and keyed like in
     * loadObjectInstancesView. psObjKey is parsed with Integer.parseInt, so a non-numeric key
     * throws NumberFormatException, which loadItems catches and prints. Returns false when there
     * are no rows.
     */
    private boolean addObjectInstances(String psObjKey, MutableTreeNode poParentNode)
        throws Exception
    {
        StringBuffer msbObiQuery = new StringBuffer();
        String msOrcTarget = null;
        PreparedStatementUtil pstmt = new PreparedStatementUtil();
        if(inFormView == CONSOLE_USERVIEW)
        {
            msbObiQuery.append("select distinct obj.obj_key, obj.obj_name, ost.ost_status, ");
            msbObiQuery.append("oiu.oiu_key, orc_tos_instance_key from oiu oiu ");
            msbObiQuery.append("left outer join orc orc on orc.orc_key=oiu.orc_key, obj obj, ");
            msbObiQuery.append("obi obi, ost ost, usr usr where ");
            msbObiQuery.append("usr.usr_login=?");
            msbObiQuery.append(" and usr.usr_key=oiu.usr_key and oiu.obi_key=obi.obi_key ");
            msbObiQuery.append("and obj.obj_key=? and obj.obj_key=obi.obj_key ");
            msbObiQuery.append("and oiu.ost_key=ost.ost_key order by oiu.oiu_key");
            msOrcTarget = "oiu_key";
        } else
        {
            msbObiQuery.append("select distinct obj.obj_key, obj.obj_name, ost.ost_status, ");
            msbObiQuery.append("oio.oio_key, orc_tos_instance_key from oio oio ");
            msbObiQuery.append("left outer join orc orc on orc.orc_key=oio.orc_key, obj obj, ");
            msbObiQuery.append("obi obi, ost ost, act act where ");
            msbObiQuery.append("act.act_name=?");
            msbObiQuery.append(" and act.act_key=oio.act_key and oio.obi_key=obi.obi_key ");
            msbObiQuery.append("and obj.obj_key=? and obj.obj_key=obi.obj_key ");
            msbObiQuery.append("and oio.ost_key=ost.ost_key order by oio.oio_key");
            msOrcTarget = "oio_key";
        }
        tcDataSet moObjItems = new tcDataSet();
        pstmt.setStatement(getDatabase(), msbObiQuery.toString());
        pstmt.setString(1, ioOrderForm.getRootEntityName());
        pstmt.setInt(2, Integer.parseInt(psObjKey));
        pstmt.execute(1);
        moObjItems = pstmt.getDataSet();
        if(moObjItems.isEmpty())
            return false;
        new Hashtable();
        for(int i = 0; i < moObjItems.getRowCount(); i++)
        {
            moObjItems.goToRow(i);
            String msOiKey = moObjItems.getString(msOrcTarget);
            String msTosInstanceKey = moObjItems.getString("orc_tos_instance_key");
            if(!msTosInstanceKey.trim().equals(""))
                msTosInstanceKey = " (" + msTosInstanceKey + ")";
            String msItem = moObjItems.getString("obj_name") + " [" + moObjItems.getString("ost_status") + "]" + msTosInstanceKey;
            MutableTreeNode moNode = ioTree.addChildAt(poParentNode, msItem);
            ihOrcTargetKeys.put(moNode, msOiKey);
            ihOrcTargetStatus.put(msOiKey, moObjItems.getString("ost_status"));
            ioTree.addChildAt(moNode, "");
        }

        return true;
    }

    /**
     * "Group By Status": one folder per ost_status with its count, such as "Enabled (2)", each
     * filled at once by addStatusInstances. Folders carry no key, as in the object view.
     */
    private void loadStatusView()
        throws Exception
    {
        StringBuffer msbOstQuery = new StringBuffer();
        PreparedStatementUtil pstmt = new PreparedStatementUtil();
        if(inFormView == CONSOLE_REQUESTVIEW)
            return;
        if(inFormView == CONSOLE_USERVIEW)
        {
            msbOstQuery.append("select distinct count(*) as ost_count, ost.ost_status ");
            msbOstQuery.append("from oiu oiu, usr usr, ost ");
            msbOstQuery.append("where usr.usr_login=?");
            msbOstQuery.append(" and usr.usr_key=oiu.usr_key and oiu.ost_key=ost.ost_key ");
            msbOstQuery.append("group by ost.ost_status ");
        } else
        {
            msbOstQuery.append("select distinct count(*) as ost_count, ost.ost_status ");
            msbOstQuery.append("from oio oio, act act, ost ");
            msbOstQuery.append("where act.act_name=?");
            msbOstQuery.append(" and act.act_key=oio.act_key and oio.ost_key=ost.ost_key ");
            msbOstQuery.append("group by ost.ost_status ");
        }
        tcDataSet moStaItems = new tcDataSet();
        pstmt.setStatement(getDatabase(), msbOstQuery.toString());
        pstmt.setString(1, ioOrderForm.getRootEntityName());
        pstmt.execute(1);
        moStaItems = pstmt.getDataSet();
        if(moStaItems.isEmpty())
        {
            ioTree.removeAllItems();
            ioTree.setRootVisible(false);
            return;
        }
        ioTree.setRootVisible(true);
        MutableTreeNode moRoot = ioTree.setRootTo("Objects Provisioned for " + ioOrderForm.getRootEntityName());
        for(int i = 0; i < moStaItems.getRowCount(); i++)
        {
            moStaItems.goToRow(i);
            String msStaName = moStaItems.getString("ost_status");
            String msStaCount = moStaItems.getString("ost_count");
            String msStaLabel = msStaName + " (" + msStaCount + ")";
            MutableTreeNode moNode = ioTree.addChildAt(moRoot, msStaLabel, "blankfolder.gif");
            boolean mbAdded = addStatusInstances(moStaItems.getString("ost_status"), moNode);
            if(ibDebug)
                System.out.println("loadStatusView.flag=" + mbAdded);
        }

        ioTree.expandPath(new TreePath(moRoot));
    }

    /**
     * Adds the OI nodes whose ost_status equals the folder's status, binding the root entity name
     * and the status as parameters, with the same labels and keys as the other views.
     */
    private boolean addStatusInstances(String psOstStatus, MutableTreeNode poParentNode)
        throws Exception
    {
        String msOrcTarget = null;
        StringBuffer msbOIQuery = new StringBuffer(350);
        PreparedStatementUtil pstmt = new PreparedStatementUtil();
        if(inFormView == CONSOLE_USERVIEW)
        {
            msbOIQuery.append("select distinct ost.ost_key, ost.ost_status, oiu.oiu_key, ");
            msbOIQuery.append("obj.obj_name, orc_tos_instance_key from oiu oiu ");
            msbOIQuery.append("left outer join orc orc on orc.orc_key=oiu.orc_key, usr usr, ");
            msbOIQuery.append("ost ost, obj obj, obi obi where ");
            msbOIQuery.append("usr.usr_login=?");
            msbOIQuery.append(" and usr.usr_key=oiu.usr_key and oiu.ost_key=ost.ost_key ");
            msbOIQuery.append("and ost.ost_status=? and oiu.obi_key=obi.obi_key ");
            msbOIQuery.append("and obi.obj_key=obj.obj_key order by oiu.oiu_key");
            msOrcTarget = "oiu_key";
        } else
        {
            msbOIQuery.append("select distinct ost.ost_key, ost.ost_status, oio.oio_key, ");
            msbOIQuery.append("obj.obj_name, orc_tos_instance_key from oio oio ");
            msbOIQuery.append("left outer join orc orc on orc.orc_key=oio.orc_key, act act, ");
            msbOIQuery.append("ost ost, obj obj, obi obi where ");
            msbOIQuery.append("act.act_name=?");
            msbOIQuery.append(" and act.act_key=oio.act_key and oio.ost_key=ost.ost_key ");
            msbOIQuery.append("and ost.ost_status=? and oio.obi_key=obi.obi_key ");
            msbOIQuery.append("and obi.obj_key=obj.obj_key order by oio.oio_key");
            msOrcTarget = "oio_key";
        }
        tcDataSet moOrcItems = new tcDataSet();
        pstmt.setStatement(getDatabase(), msbOIQuery.toString());
        pstmt.setString(1, ioOrderForm.getRootEntityName());
        pstmt.setString(2, psOstStatus);
        pstmt.execute(1);
        moOrcItems = pstmt.getDataSet();
        if(moOrcItems.isEmpty())
            return false;
        for(int i = 0; i < moOrcItems.getRowCount(); i++)
        {
            moOrcItems.goToRow(i);
            String msOIKey = moOrcItems.getString(msOrcTarget);
            String msTosInstanceKey = moOrcItems.getString("orc_tos_instance_key");
            if(!msTosInstanceKey.trim().equals(""))
                msTosInstanceKey = " (" + msTosInstanceKey + ")";
            String msItem = moOrcItems.getString("obj_name") + " [" + moOrcItems.getString("ost_status") + "]" + msTosInstanceKey;
            MutableTreeNode moNode = ioTree.addChildAt(poParentNode, msItem);
            ihOrcTargetKeys.put(moNode, msOIKey);
            ihOrcTargetStatus.put(msOIKey, moOrcItems.getString("ost_status"));
            ioTree.addChildAt(moNode, "");
        }

        return true;
    }

    /**
     * Opens the assignment dialog for the selected task and refreshes afterwards, so the login
     * shown in the task label is current.
     */
    private void OnAssignment()
    {
        getFormHolder().setWaitCursor(true);
        new tcdlgOsiAssignedTo(getFormHolder(), isSelectedSchKey);
        try
        {
            refreshRootNode();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        getFormHolder().setWaitCursor(false);
    }

    /**
     * Looks up the act_key of the selected ORC and opens the organization form for it in a new
     * tab. A node with no ORC key does nothing.
     */
    private void openOrganizationForm()
    {
        MutableTreeNode moSelection = (MutableTreeNode)ioTree.getSelectionPath().getLastPathComponent();
        String msOrcKey = (String)ihORCNodeKeys.get(moSelection);
        if(msOrcKey == null || msOrcKey.equals(""))
            return;
        tcDataSet moActData = new tcDataSet();
        try
        {
            moActData.setQuery(getDatabase(), "select act_key from orc where orc_key=" + msOrcKey);
            moActData.executeQuery();
            String msActKey = moActData.getString("act_key");
            tcfrmActAsp mofrmAct = new tcfrmActAsp(getFormHolder());
            mofrmAct.loadFor(msActKey);
            getFormHolder().addTab(mofrmAct, "Organization Form");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Finds the OBI behind the selected node (directly in the request view, through oiu or oio
     * otherwise) and opens its form. The query only returns an obi_key when the object has a
     * non-null sdk_key; otherwise an error dialog says no form is present.
     */
    private void openObjectForm()
    {
        MutableTreeNode moSelection = (MutableTreeNode)ioTree.getSelectionPath().getLastPathComponent();
        String msKey;
        if(inFormView == CONSOLE_REQUESTVIEW)
            msKey = (String)ihOBINodeKeys.get(moSelection);
        else
            msKey = (String)ihOrcTargetKeys.get(moSelection);
        if(msKey == null || msKey.equals(""))
            return;
        try
        {
            StringBuffer msbQuery = new StringBuffer();
            if(inFormView == CONSOLE_REQUESTVIEW)
            {
                msbQuery.append("select obi_key from obj obj, obi obi ");
                msbQuery.append("where obj.obj_key=obi.obj_key and ");
                msbQuery.append("obj.sdk_key is not null and obi.obi_key=");
                msbQuery.append(msKey);
            } else
            if(inFormView == CONSOLE_USERVIEW)
            {
                msbQuery.append("select oiu.obi_key from oiu oiu, obj obj, ");
                msbQuery.append("obi obi where obj.obj_key=obi.obj_key and ");
                msbQuery.append("obj.sdk_key is not null and oiu.obi_key=obi.obi_key ");
                msbQuery.append("and oiu.oiu_key=" + msKey);
            } else
            {
                msbQuery.append("select oio.obi_key from oio oio, obj obj, ");
                msbQuery.append("obi obi where obj.obj_key=obi.obj_key and ");
                msbQuery.append("obj.sdk_key is not null and oio.obi_key=obi.obi_key ");
                msbQuery.append("and oio.oio_key=" + msKey);
            }
            tcDataSet moObjData = new tcDataSet();
            moObjData.setQuery(getDatabase(), msbQuery.toString());
            moObjData.executeQuery();
            if(!moObjData.getString("obi_key").equals(""))
            {
                String msObiKey = moObjData.getString("obi_key");
                tcfrmServiceInfo serviceinfo = new tcfrmServiceInfo(ioOrderForm);
                serviceinfo.loadForObi(msObiKey);
            } else
            {
                tcErrorDialog.createErrorDialog(getFrame(), "No Object Form Present");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null task key asks the schedule dialog for a new task on the selected ORC; the refresh
     * then shows the added task.
     */
    private void OnAddMilestone()
    {
        setWaitCursor(true);
        new tcdlgSch(getFormHolder(), isSelectedOrcKey, null);
        try
        {
            refreshRootNode();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        setWaitCursor(false);
    }

    /**
     * Restarts the selected task by saving it with sch_status "P". statusAllowed checks first
     * whether any of the user's groups may set "P" on this task, and it shows its own dialog when
     * not. The selected keys come from launchMenu and must both be set.
     */
    private void OnStartProcessing()
    {
        boolean mbAllowed = statusAllowed(isSelectedSchKey, "P", "Pending");
        if(!mbAllowed)
            return;
        getFormHolder().setWaitCursor(true);
        try
        {
            if(ibDebug)
                System.out.println("isSelectedOrcKey=" + isSelectedOrcKey + " isSelectedSchKey=" + isSelectedSchKey);
            if(isSelectedOrcKey != null && isSelectedSchKey != null)
            {
                tcDataSet moDataSet = new tcDataSet();
                // Reads the osi and sch row versions together with the current status, so the
                // client object is built from one consistent read before the status is changed.
                moDataSet.setQuery(getDatabase(), "select osi.orc_key, osi.mil_key, osi.sch_key, osi_rowver, sch_rowver, sch_status from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key=" + isSelectedSchKey);
                moDataSet.executeQuery();
                moDataSet.setString("sch_status", "P");
                tcScheduleItemClient moSCHClient = new tcScheduleItemClient(moDataSet, moDataSet.getString("sch_key"), moDataSet.getString("orc_key"), moDataSet.getString("mil_key"), moDataSet.getByteArray("sch_rowver"), moDataSet.getByteArray("osi_rowver"));
                tcDataObjectHandler.save(this, moSCHClient);
                refreshRootNode();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        getFormHolder().setWaitCursor(false);
    }

    /**
     * Same steps as OnStartProcessing with status "S", but without the wait cursor and without
     * checking the selected ORC key.
     */
    private void OnSuspendProcessing()
    {
        boolean mbAllowed = statusAllowed(isSelectedSchKey, "S", "Suspended");
        if(!mbAllowed)
            return;
        try
        {
            tcDataSet dataset = new tcDataSet();
            dataset.setQuery(getDatabase(), "select osi.orc_key, osi.mil_key, osi.sch_key, osi_rowver, sch_rowver, sch_status from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key=" + isSelectedSchKey);
            dataset.executeQuery();
            dataset.setString("sch_status", "S");
            tcScheduleItemClient schClient = new tcScheduleItemClient(dataset, dataset.getString("sch_key"), dataset.getString("orc_key"), dataset.getString("mil_key"), dataset.getByteArray("sch_rowver"), dataset.getByteArray("osi_rowver"));
            tcDataObjectHandler.save(this, schClient);
            refreshRootNode();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Completes the task with status "C" after the permission check. Tasks named "Awaiting Object
     * Data" or "Awaiting Approval Data" that belong to a package of type 'Approval' are rejected
     * with a dialog, because they finish only when their data arrives.
     */
    private void OnCompleteProcessing()
    {
        boolean mbAllowed = statusAllowed(isSelectedSchKey, "C", "Completed");
        if(!mbAllowed)
            return;
        if(ibDebug)
            System.out.println("OnCompletedProcessing orc_key=" + isSelectedOrcKey + " sch_key=" + isSelectedSchKey);
        getFormHolder().setWaitCursor(true);
        try
        {
            tcDataSet moTmpData = new tcDataSet();
            moTmpData.setQuery(getDatabase(), "select mil_name from osi osi,sch sch,pkg pkg,tos tos,mil mil where osi.sch_key = sch.sch_key and osi.pkg_key=pkg.pkg_key and pkg.pkg_key = tos.pkg_key and tos.tos_key = mil.tos_key and pkg_type='Approval' and mil_name in('Awaiting Object Data','Awaiting Approval Data') and osi.mil_key = mil.mil_key and osi.sch_key=" + isSelectedSchKey);
            moTmpData.executeQuery();
            if(!moTmpData.isEmpty())
            {
                tcErrorDialog.createErrorDialog(getFrame(), new StringBuilder().append(moTmpData.getString("mil_name")).append(" task cannot be completed manually.\n").append("Please provide the required data for task completion").toString());
                // This early return skips turning the wait cursor off below.
                return;
            }
            if(isSelectedOrcKey != null && isSelectedSchKey != null)
            {
                tcDataSet moDataSet = new tcDataSet();
                moDataSet.setQuery(getDatabase(), "select osi.orc_key, osi.mil_key, osi.sch_key, osi_rowver, sch_rowver, sch_status from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key=" + isSelectedSchKey);
                moDataSet.executeQuery();
                moDataSet.setString("sch_status", "C");
                tcScheduleItemClient moSCHClient = new tcScheduleItemClient(moDataSet, moDataSet.getString("sch_key"), moDataSet.getString("orc_key"), moDataSet.getString("mil_key"), moDataSet.getByteArray("sch_rowver"), moDataSet.getByteArray("osi_rowver"));
                tcDataObjectHandler.save(this, moSCHClient);
                refreshRootNode();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        getFormHolder().setWaitCursor(false);
    }

    /**
     * Saves the task with status "R" after the permission check, then refreshes the branch.
     */
    private void OnRejectProcessing()
    {
        boolean mbAllowed = statusAllowed(isSelectedSchKey, "R", "Rejected");
        if(!mbAllowed)
            return;
        try
        {
            tcDataSet moScheduleDataSet = new tcDataSet();
            moScheduleDataSet.setQuery(getDatabase(), "select osi.orc_key, osi.mil_key, osi.sch_key, osi_rowver, sch_rowver, sch_status from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key=" + isSelectedSchKey);
            moScheduleDataSet.executeQuery();
            moScheduleDataSet.setString("sch_status", "R");
            tcScheduleItemClient moScheduleItem = new tcScheduleItemClient(moScheduleDataSet, moScheduleDataSet.getString("sch_key"), moScheduleDataSet.getString("orc_key"), moScheduleDataSet.getString("mil_key"), moScheduleDataSet.getByteArray("sch_rowver"), moScheduleDataSet.getByteArray("osi_rowver"));
            tcDataObjectHandler.save(this, moScheduleItem);
            refreshRootNode();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Retries the selected task without a permission check. The client gets an empty sch key and
     * empty row versions, and osi_retry_for is set to the selected task's key, so the save is not
     * tied to the existing schedule row. The new row shows up with the "<Retry Task>" marker after
     * the refresh.
     */
    private void OnRetryProcessing()
    {
        try
        {
            tcDataSet moScheduleDataSet = new tcDataSet();
            moScheduleDataSet.setQuery(getDatabase(), "select osi.orc_key, osi.mil_key, osi.sch_key, osi_rowver, sch_rowver, osi_retry_for from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key=" + isSelectedSchKey);
            moScheduleDataSet.executeQuery();
            moScheduleDataSet.setString("osi_retry_for", isSelectedSchKey);
            tcScheduleItemClient moScheduleItem = new tcScheduleItemClient(moScheduleDataSet, "", moScheduleDataSet.getString("orc_key"), moScheduleDataSet.getString("mil_key"), new byte[0], new byte[0]);
            tcDataObjectHandler.save(this, moScheduleItem);
            refreshRootNode();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Saves the task with status "X" after the permission check, then refreshes the branch.
     */
    private void OnCancelProcessing()
    {
        boolean mbAllowed = statusAllowed(isSelectedSchKey, "X", "Cancelled");
        if(!mbAllowed)
            return;
        try
        {
            tcDataSet moScheduleDataSet = new tcDataSet();
            moScheduleDataSet.setQuery(getDatabase(), "select osi.orc_key, osi.mil_key, osi.sch_key, osi_rowver, sch_rowver, sch_status from osi osi, sch sch where osi.sch_key=sch.sch_key and sch.sch_key=" + isSelectedSchKey);
            moScheduleDataSet.executeQuery();
            moScheduleDataSet.setString("sch_status", "X");
            tcScheduleItemClient moScheduleItem = new tcScheduleItemClient(moScheduleDataSet, moScheduleDataSet.getString("sch_key"), moScheduleDataSet.getString("orc_key"), moScheduleDataSet.getString("mil_key"), moScheduleDataSet.getByteArray("sch_rowver"), moScheduleDataSet.getByteArray("osi_rowver"));
            tcDataObjectHandler.save(this, moScheduleItem);
            refreshRootNode();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Hands the tree and the task map to the search dialog, so the search runs over the task nodes
     * that are currently loaded.
     */
    private void OnSearchOrcs()
    {
        new tcdlgSearchTree(getFormHolder(), "Search Requests", ioTree, ihSCHNodeKeys);
    }

    /**
     * Opens the dependency view for the selected OI key in a popup; the user view passes the popup
     * and 0 to the display, other views pass this panel and 1. Nothing happens in the request
     * view.
     */
    private void showObjectDependents()
    {
        MutableTreeNode moSelection = (MutableTreeNode)ioTree.getSelectionPath().getLastPathComponent();
        String msOiKey = (String)ihOrcTargetKeys.get(moSelection);
        try
        {
            if(inFormView == CONSOLE_REQUESTVIEW)
                return;
            if(inFormView == CONSOLE_USERVIEW)
            {
                tcfrmPopup popup = new tcfrmPopup(ioOrderForm, "View Dependencies", true);
                tcfrmDependentObjectDisplay pnlDependent = new tcfrmDependentObjectDisplay(popup, 0);
                pnlDependent.loadFor(msOiKey);
                popup.addForm(pnlDependent);
                popup.pack();
            } else
            {
                tcfrmPopup popup = new tcfrmPopup(ioOrderForm, "View Dependencies", true);
                tcfrmDependentObjectDisplay pnlDependent = new tcfrmDependentObjectDisplay(this, 1);
                pnlDependent.loadFor(msOiKey);
                popup.addForm(pnlDependent);
                popup.pack();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the provisioning trigger of the selected OBI through tcDataObjectHandler.invoke, in the
     * request view only. The status is read before and after. When it is unchanged and still
     * "Approved, Scheduled To Provision", the trigger had no effect and a dialog explains that
     * scheduled provisioning waits for its date.
     */
    private void triggerObject()
    {
        MutableTreeNode moSelection = (MutableTreeNode)ioTree.getSelectionPath().getLastPathComponent();
        String msObiKey = (String)ihOBINodeKeys.get(moSelection);
        String tmp = "Approved, Scheduled To Provision";
        try
        {
            if(inFormView == CONSOLE_REQUESTVIEW)
            {
                tcDataSet moData = new tcDataSet();
                moData.setQuery(getDatabase(), "select rqo.req_key, rqo.obj_key, obi.obi_key, obi.obi_status, rqo.rqo_rowver, obi.obi_rowver from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and obi.obi_key=" + msObiKey);
                moData.executeQuery();
                String oldObiStatus = moData.getString("obi_status");
                tcRequestObjectClient moReqObi = new tcRequestObjectClient(moData, moData.getString("req_key"), moData.getString("obj_key"), moData.getString("obi_key"), moData.getByteArray("rqo_rowver"), moData.getByteArray("obi_rowver"));
                // The method is fetched by reflection so tcDataObjectHandler.invoke can run it on
                // behalf of the form holder.
                Class moClass = Class.forName("com.selmedor.xl.client.dataobj.tcRequestObjectClient");
                Method moMethod = moClass.getMethod("triggerObject", new Class[0]);
                tcDataObjectHandler.invoke(getFormHolder(), moReqObi, moMethod, new Object[0]);
                moData.setQuery(getDatabase(), "select rqo.req_key, rqo.obj_key, obi.obi_key, obi.obi_status, rqo.rqo_rowver, obi.obi_rowver from rqo rqo, obi obi where rqo.obi_key=obi.obi_key and obi.obi_key=" + msObiKey);
                moData.executeQuery();
                String newObiStatus = moData.getString("obi_status");
                if(oldObiStatus.trim().equalsIgnoreCase(newObiStatus) && oldObiStatus.equalsIgnoreCase(tmp))
                    tcErrorDialog.createErrorDialog(getFrame(), "Scheduled Provisioning CAN NOT be executed before the target date");
                refreshRootNode();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Calls enableObjectInstance on the selected OI's oiu row, in the user view only, after
     * reading the current row version, then refreshes. Nodes without an OI key are ignored.
     */
    private void enableObject()
    {
        MutableTreeNode moSelection = (MutableTreeNode)ioTree.getSelectionPath().getLastPathComponent();
        String msOiuKey = (String)ihOrcTargetKeys.get(moSelection);
        if(msOiuKey == null || msOiuKey.trim().equals(""))
            return;
        try
        {
            if(inFormView == CONSOLE_USERVIEW)
            {
                tcDataSet moData = new tcDataSet();
                moData.setQuery(getDatabase(), "select oiu_key, oiu_rowver from oiu where oiu_key=" + msOiuKey);
                moData.executeQuery();
                tcOIUClient moOiu = new tcOIUClient(moData, moData.getString("oiu_key"), moData.getByteArray("oiu_rowver"));
                Class moClass = Class.forName("com.selmedor.xl.client.dataobj.tcOIUClient");
                Method moMethod = moClass.getMethod("enableObjectInstance", new Class[0]);
                tcDataObjectHandler.invoke(getFormHolder(), moOiu, moMethod, new Object[0]);
                refreshRootNode();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Mirror of enableObject that calls disableObjectInstance.
     */
    private void disableObject()
    {
        MutableTreeNode moSelection = (MutableTreeNode)ioTree.getSelectionPath().getLastPathComponent();
        String msOiuKey = (String)ihOrcTargetKeys.get(moSelection);
        if(msOiuKey == null || msOiuKey.trim().equals(""))
            return;
        try
        {
            if(inFormView == CONSOLE_USERVIEW)
            {
                tcDataSet moData = new tcDataSet();
                moData.setQuery(getDatabase(), "select oiu_key, oiu_rowver from oiu where oiu_key=" + msOiuKey);
                moData.executeQuery();
                tcOIUClient moOiu = new tcOIUClient(moData, moData.getString("oiu_key"), moData.getByteArray("oiu_rowver"));
                Class moClass = Class.forName("com.selmedor.xl.client.dataobj.tcOIUClient");
                Method moMethod = moClass.getMethod("disableObjectInstance", new Class[0]);
                tcDataObjectHandler.invoke(getFormHolder(), moOiu, moMethod, new Object[0]);
                refreshRootNode();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Selects the row under the cursor first, because the menu handlers read the tree selection.
     * The menu depends on the node kind in this order: OBI, OI, request approval, ORC, task. The
     * selected keys are set to match: an OI node keeps the previous ORC key, a task node takes its
     * ORC key from its parent or grandparent. Clicks on nodes without a key show no menu.
     */
    private void launchMenu(MouseEvent poEvent)
    {
        MouseEvent moEvent = poEvent;
        int mnSelRow = ioTree.getRowForLocation(moEvent.getX(), moEvent.getY());
        if(mnSelRow == -1)
            return;
        ioTree.setSelectionRow(mnSelRow);
        MutableTreeNode moSelection = (MutableTreeNode)ioTree.getPathForLocation(moEvent.getX(), moEvent.getY()).getLastPathComponent();
        Object moSchKey = moSelection != null ? ihSCHNodeKeys.get(moSelection) : null;
        Object moOrcKey = moSelection != null ? ihORCNodeKeys.get(moSelection) : null;
        Object moOiKey = moSelection != null ? ihOrcTargetKeys.get(moSelection) : null;
        Object moObiKey = moSelection != null ? ihOBINodeKeys.get(moSelection) : null;
        Object moReqKey = moSelection != null ? ihReqApprovalNodeKey.get(moSelection) : null;
        if(moObiKey != null)
        {
            isSelectedSchKey = null;
            isSelectedOrcKey = null;
            setObjPopupMenuSettings((String)moObiKey);
            launchObjPopupMenu(moEvent);
        } else
        if(moOiKey != null)
        {
            isSelectedSchKey = null;
            setObjPopupMenuSettings((String)moOiKey);
            launchObjPopupMenu(moEvent);
        } else
        if(moReqKey != null)
        {
            isSelectedSchKey = null;
            isSelectedOrcKey = null;
            setReqPopupMenuSettings((String)moReqKey);
            launchReqPopupMenu(moEvent);
        } else
        if(moOrcKey != null)
        {
            isSelectedSchKey = null;
            isSelectedOrcKey = (String)moOrcKey;
            setOrcPopupMenuSettings();
            launchOrcPopupMenu(moEvent);
        } else
        if(moSchKey != null)
        {
            isSelectedSchKey = (String)moSchKey;
            isSelectedOrcKey = (String)ihORCNodeKeys.get(moSelection.getParent());
            if(isSelectedOrcKey == null)
                isSelectedOrcKey = (String)ihORCNodeKeys.get(moSelection.getParent().getParent());
            setSchPopupMenuSettings();
            if(ibDebug)
                System.out.println("orc key=" + isSelectedOrcKey + " schkey=" + isSelectedSchKey);
            launchSchPopupMenu(moEvent);
        }
    }

    /**
     * Builds the ORC menu on first use; launchOrcPopupMenu keeps it afterwards, so listeners are
     * attached to each item only once.
     */
    void createOrcPopupMenu()
    {
        ioOrcPopup = new tcPopupMenu();
        // Heavyweight popups are used for this menu, as for the object and request menus.
        ioOrcPopup.setLightWeightPopupEnabled(false);
        setOrcPopupMenuActions();
        for(int i = 0; i < iaoOrcPopupMenuItems.length; i++)
        {
            ioOrcPopup.add(iaoOrcPopupMenuItems[i]);
            if(iaoOrcPopupMenuItems[i] instanceof JMenuItem)
            {
                JMenuItem moMenuItem = (JMenuItem)iaoOrcPopupMenuItems[i];
                moMenuItem.addActionListener(ioPopupListener);
            }
        }

    }

    void setOrcPopupMenuActions()
    {
        if(!bOrcPopupMenuActionsSet)
        {
            jmOpenOrganizationForm.setFont(tcDefaults.getFont());
            jmOpenOrganizationForm.setActionCommand("openorganizationForm");
            jmOpenProcessForm.setFont(tcDefaults.getFont());
            jmOpenProcessForm.setActionCommand("openForm");
            jmMilAdd.setFont(tcDefaults.getFont());
            jmMilAdd.setActionCommand("addMilestone");
            jmSuspendChildOrcs.setFont(tcDefaults.getFont());
            jmSuspendChildOrcs.setActionCommand("suspendorcs");
            jmReactivateChildOrcs.setFont(tcDefaults.getFont());
            jmReactivateChildOrcs.setActionCommand("reactivateorcs");
            jmCancelChildOrcs.setFont(tcDefaults.getFont());
            jmCancelChildOrcs.setActionCommand("cancelorcs");
            jmSuspendProcess.setFont(tcDefaults.getFont());
            jmSuspendProcess.setActionCommand("suspendprocess");
            jmReactivateProcess.setFont(tcDefaults.getFont());
            jmReactivateProcess.setActionCommand("reactivateprocess");
            jmCancelProcess.setFont(tcDefaults.getFont());
            jmCancelProcess.setActionCommand("cancelprocess");
            jmSearchOrcs.setFont(tcDefaults.getFont());
            jmSearchOrcs.setActionCommand("search");
            jmRefreshOrc.setFont(tcDefaults.getFont());
            jmRefreshOrc.setActionCommand("refresh");
            jmRefreshAll.setFont(tcDefaults.getFont());
            jmRefreshAll.setActionCommand("refreshall");
            bOrcPopupMenuActionsSet = true;
        }
    }

    /**
     * Builds the object menu on first use. "Execute Provisioning" is only added in the request
     * view, and "Launch Request Form" only outside it. "Enable" and "Disable" are only added in
     * the user view, where the status of the clicked OI chooses which one starts disabled.
     */
    void createObjPopupMenu(MouseEvent poEvent)
    {
        ioObjPopup = new tcPopupMenu();
        ioObjPopup.setLightWeightPopupEnabled(false);
        setObjPopupMenuActions();
        for(int i = 0; i < iaoObjPopupMenuItems.length; i++)
        {
            // Trigger only applies to the request view, the request form to the others
            if(((inFormView != CONSOLE_REQUESTVIEW) & (iaoObjPopupMenuItems[i] == jmTriggerObject)) || ((inFormView == CONSOLE_REQUESTVIEW) & (iaoObjPopupMenuItems[i] == jmOpenRequestForm)))
                continue;
            if(inFormView != CONSOLE_USERVIEW)
            {
                if(iaoObjPopupMenuItems[i] == jmEnableObject || iaoObjPopupMenuItems[i] == jmDisableObject)
                    continue;
            } else
            {
                MutableTreeNode moSelection = (MutableTreeNode)ioTree.getPathForLocation(poEvent.getX(), poEvent.getY()).getLastPathComponent();
                String msOIKey = (String)ihOrcTargetKeys.get(moSelection);
                String msStatus = (String)ihOrcTargetStatus.get(msOIKey);
                // For example a status of "Enabled" disables the Enable item and keeps Disable
                // usable, while "disabled" in any case disables the Disable item. A clicked node
                // with no stored status throws a NullPointerException here.
                if(!msStatus.equalsIgnoreCase("Disabled"))
                    jmEnableObject.setEnabled(false);
                else
                    jmDisableObject.setEnabled(false);
            }
            ioObjPopup.add(iaoObjPopupMenuItems[i]);
            if(iaoObjPopupMenuItems[i] instanceof JMenuItem)
            {
                JMenuItem moMenuItem = (JMenuItem)iaoObjPopupMenuItems[i];
                moMenuItem.addActionListener(ioPopupListener);
            }
        }

    }

    void setObjPopupMenuActions()
    {
        if(!bObjPopupMenuActionsSet)
        {
            jmOpenObjectForm.setFont(tcDefaults.getFont());
            jmOpenObjectForm.setActionCommand("openobjectForm");
            jmOpenRequestForm.setFont(tcDefaults.getFont());
            jmOpenRequestForm.setActionCommand("openrequestForm");
            jmTriggerObject.setFont(tcDefaults.getFont());
            jmTriggerObject.setActionCommand("triggerObject");
            jmEnableObject.setFont(tcDefaults.getFont());
            jmEnableObject.setActionCommand("enableObject");
            jmDisableObject.setFont(tcDefaults.getFont());
            jmDisableObject.setActionCommand("disableObject");
            jmOpenDependentObject.setFont(tcDefaults.getFont());
            jmOpenDependentObject.setActionCommand("showDependents");
            jmObjRefresh.setFont(tcDefaults.getFont());
            jmObjRefresh.setActionCommand("refresh");
            jmObjRefreshAll.setFont(tcDefaults.getFont());
            jmObjRefreshAll.setActionCommand("refreshall");
            bObjPopupMenuActionsSet = true;
        }
    }

    void createReqPopupMenu()
    {
        ioReqPopup = new tcPopupMenu();
        ioReqPopup.setLightWeightPopupEnabled(false);
        setReqPopupMenuActions();
        for(int i = 0; i < iaoReqPopupMenuItems.length; i++)
        {
            ioReqPopup.add(iaoReqPopupMenuItems[i]);
            if(iaoReqPopupMenuItems[i] instanceof JMenuItem)
            {
                JMenuItem moMenuItem = (JMenuItem)iaoReqPopupMenuItems[i];
                moMenuItem.addActionListener(ioPopupListener);
            }
        }

    }

    void setReqPopupMenuActions()
    {
        if(!bReqPopupMenuActionsSet)
        {
            jmReqRefresh.setFont(tcDefaults.getFont());
            jmReqRefresh.setActionCommand("refresh");
            jmReqRefreshAll.setFont(tcDefaults.getFont());
            jmReqRefreshAll.setActionCommand("refreshall");
            bReqPopupMenuActionsSet = true;
        }
    }

    /**
     * Builds the task menu once; item states are set again before each show by
     * setSchPopupMenuSettings.
     */
    void createSchPopupMenu()
    {
        ioSchPopup = new tcPopupMenu();
        setSchPopupMenuActions();
        for(int i = 0; i < iaoSchPopupMenuItems.length; i++)
        {
            ioSchPopup.add(iaoSchPopupMenuItems[i]);
            if(iaoSchPopupMenuItems[i] instanceof JMenuItem)
            {
                JMenuItem moMenuItem = (JMenuItem)iaoSchPopupMenuItems[i];
                moMenuItem.addActionListener(ioPopupListener);
            }
        }

    }

    void setSchPopupMenuActions()
    {
        if(!bSchPopupMenuActionsSet)
        {
            jmMilSchedule.setFont(tcDefaults.getFont());
            jmMilSchedule.setActionCommand("displaySchedule");
            jmMilAssign.setFont(tcDefaults.getFont());
            jmMilAssign.setActionCommand("assignment");
            jmMilComplete.setFont(tcDefaults.getFont());
            jmMilComplete.setActionCommand("completeProcessing");
            jmMilCancel.setFont(tcDefaults.getFont());
            jmMilCancel.setActionCommand("cancelProcessing");
            jmMilSuspend.setFont(tcDefaults.getFont());
            jmMilSuspend.setActionCommand("suspendProcessing");
            jmMilRestart.setFont(tcDefaults.getFont());
            jmMilRestart.setActionCommand("startProcessing");
            jmMilReject.setFont(tcDefaults.getFont());
            jmMilReject.setActionCommand("rejectProcessing");
            jmMilRetry.setFont(tcDefaults.getFont());
            jmMilRetry.setActionCommand("retryProcessing");
            jmMilSearch.setFont(tcDefaults.getFont());
            jmMilSearch.setActionCommand("search");
            jmMilRefresh.setFont(tcDefaults.getFont());
            jmMilRefresh.setActionCommand("refreshall");
            bSchPopupMenuActionsSet = true;
        }
    }

    /**
     * Sets the task menu items in four steps, each overriding the last: a table by status bucket;
     * everything off for users outside the 'SYSTEM ADMINISTRATORS' group; Complete back on when
     * the task is assigned to the user or one of the user's groups and is still open; and Complete
     * and Retry off for the "System Validation" task. Example: a PENDING task, non-admin user,
     * assigned to that user: only Complete, schedule, search and refresh stay usable.
     */
    private void setSchPopupMenuSettings()
    {
        try
        {
            tcDataSet moData = new tcDataSet();
            moData.setQuery(getDatabase(), "select sta_bucket from sta sta,sch sch where sch.sch_status=sta.sta_status and sch.sch_key=" + isSelectedSchKey);
            moData.executeQuery();
            String msStaBucket = moData.getString("sta_bucket").trim().toUpperCase();
            // Any bucket not listed in the table below enables every action except Retry.
            if(msStaBucket.equals("COMPLETED"))
            {
                jmMilAssign.setEnabled(false);
                jmMilComplete.setEnabled(false);
                jmMilCancel.setEnabled(true);
                jmMilSuspend.setEnabled(false);
                jmMilRestart.setEnabled(false);
                jmMilReject.setEnabled(false);
                jmMilRetry.setEnabled(false);
            } else
            if(msStaBucket.equals("REJECTED"))
            {
                jmMilAssign.setEnabled(false);
                jmMilComplete.setEnabled(false);
                jmMilCancel.setEnabled(false);
                jmMilSuspend.setEnabled(false);
                jmMilRestart.setEnabled(false);
                jmMilReject.setEnabled(false);
                jmMilRetry.setEnabled(true);
            } else
            if(msStaBucket.equals("CANCELLED"))
            {
                jmMilAssign.setEnabled(false);
                jmMilComplete.setEnabled(false);
                jmMilCancel.setEnabled(false);
                jmMilSuspend.setEnabled(false);
                jmMilRestart.setEnabled(false);
                jmMilReject.setEnabled(false);
                jmMilRetry.setEnabled(false);
            } else
            if(msStaBucket.equals("PENDING"))
            {
                jmMilAssign.setEnabled(true);
                jmMilComplete.setEnabled(true);
                jmMilCancel.setEnabled(true);
                jmMilSuspend.setEnabled(true);
                jmMilRestart.setEnabled(false);
                jmMilReject.setEnabled(true);
                jmMilRetry.setEnabled(false);
            } else
            if(msStaBucket.equals("WAITING"))
            {
                jmMilAssign.setEnabled(true);
                jmMilComplete.setEnabled(true);
                jmMilCancel.setEnabled(true);
                jmMilSuspend.setEnabled(true);
                jmMilRestart.setEnabled(false);
                jmMilReject.setEnabled(true);
                jmMilRetry.setEnabled(false);
            } else
            if(msStaBucket.equals("SUSPENDED"))
            {
                jmMilAssign.setEnabled(false);
                jmMilComplete.setEnabled(false);
                jmMilCancel.setEnabled(false);
                jmMilSuspend.setEnabled(false);
                jmMilRestart.setEnabled(true);
                jmMilReject.setEnabled(false);
                jmMilRetry.setEnabled(false);
            } else
            {
                jmMilAssign.setEnabled(true);
                jmMilComplete.setEnabled(true);
                jmMilCancel.setEnabled(true);
                jmMilSuspend.setEnabled(true);
                jmMilRestart.setEnabled(true);
                jmMilReject.setEnabled(true);
                jmMilRetry.setEnabled(false);
            }
            // getUser returns the logged-in user's key, which goes straight into the next queries.
            String msLoggedInUsrKey = getDatabase().getUser();
            String msQuery = "select ugp.ugp_key, ugp.ugp_name from ugp ugp, usg usg where ugp.ugp_name='SYSTEM ADMINISTRATORS' and ugp.ugp_key=usg.ugp_key and usg.usr_key=" + msLoggedInUsrKey;
            tcDataSet moDS = new tcDataSet();
            moDS.setQuery(getDatabase(), msQuery);
            moDS.executeQuery();
            // Only system administrators keep the task actions
            if(moDS.getRowCount() <= 0)
            {
                jmMilAssign.setEnabled(false);
                jmMilComplete.setEnabled(false);
                jmMilCancel.setEnabled(false);
                jmMilSuspend.setEnabled(false);
                jmMilRestart.setEnabled(false);
                jmMilReject.setEnabled(false);
                jmMilRetry.setEnabled(false);
            }
            msQuery = "select osi_assigned_to_usr_key, osi_assigned_to_ugp_key from osi where osi.sch_key=" + isSelectedSchKey + " and osi.osi_assigned_to_usr_key=" + msLoggedInUsrKey;
            moDS.setQuery(getDatabase(), msQuery);
            moDS.executeQuery();
            // A non-zero assigned user key means the task row belongs to this user, so the group
            // check is skipped.
            if(moDS.getLong("osi_assigned_to_usr_key") != 0L)
            {
                if(!msStaBucket.equals("SUSPENDED") && !msStaBucket.equals("CANCELLED") && !msStaBucket.equals("REJECTED") && !msStaBucket.equals("COMPLETED"))
                    jmMilComplete.setEnabled(true);
            } else
            {
                // The membership list is placed inside the IN clause, so it must be a comma
                // separated list of group keys.
                String msMemberOf = tcUSRClient.getMemberOfList(getDatabase(), msLoggedInUsrKey);
                msQuery = "select osi_assigned_to_usr_key, osi_assigned_to_ugp_key from osi where osi.sch_key=" + isSelectedSchKey + " and osi.osi_assigned_to_ugp_key in (" + msMemberOf + ")";
                moDS.setQuery(getDatabase(), msQuery);
                moDS.executeQuery();
                if(moDS.getLong("osi_assigned_to_ugp_key") != 0L && !msStaBucket.equals("SUSPENDED") && !msStaBucket.equals("CANCELLED") && !msStaBucket.equals("REJECTED") && !msStaBucket.equals("COMPLETED"))
                    jmMilComplete.setEnabled(true);
            }
            moData = new tcDataSet();
            moData.setQuery(getDatabase(), "select mil.mil_name from mil mil,osi osi where osi.mil_key=mil.mil_key and osi.sch_key=" + isSelectedSchKey);
            moData.executeQuery();
            // The task name is compared after trimming, and the match is exact and case sensitive.
            if(moData.getString("mil_name").trim().equals("System Validation"))
            {
                jmMilComplete.setEnabled(false);
                jmMilRetry.setEnabled(false);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Enables every object menu entry, separators included, before the menu is shown; psObiKey is
     * not read.
     */
    private void setObjPopupMenuSettings(String psObiKey)
    {
        try
        {
            for(int i = 0; i < iaoObjPopupMenuItems.length; i++)
                iaoObjPopupMenuItems[i].setEnabled(true);

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Enables both request menu items before the menu is shown; psReqKey is not read.
     */
    private void setReqPopupMenuSettings(String psReqKey)
    {
        try
        {
            for(int i = 0; i < iaoReqPopupMenuItems.length; i++)
                iaoReqPopupMenuItems[i].setEnabled(true);

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Enables every ORC menu item, then turns items off from the ORC's data. A blank tos_key
     * disables the form, task and process actions. WAITING disables all actions except the
     * organization form, search and refresh. SUSPENDED keeps Reactivate usable. CANCELLED still
     * allows the form. An ORC with no child rows loses the child actions.
     */
    private void setOrcPopupMenuSettings()
    {
        try
        {
            for(int i = 0; i < iaoOrcPopupMenuItems.length; i++)
                iaoOrcPopupMenuItems[i].setEnabled(true);

            tcDataSet moData = new tcDataSet();
            moData.setQuery(getDatabase(), "select tos_key, sta_bucket from orc orc, sta sta where orc.orc_key=" + isSelectedOrcKey + "and orc.orc_status = sta.sta_status");
            moData.executeQuery();
            String msTosKey = moData.getString("tos_key").trim().toUpperCase();
            if(msTosKey.equals(""))
            {
                jmOpenProcessForm.setEnabled(false);
                jmMilAdd.setEnabled(false);
                jmSuspendProcess.setEnabled(false);
                jmReactivateProcess.setEnabled(false);
                jmCancelProcess.setEnabled(false);
            } else
            {
                jmOpenProcessForm.setEnabled(true);
                jmMilAdd.setEnabled(true);
                jmSuspendProcess.setEnabled(true);
                jmReactivateProcess.setEnabled(true);
                jmCancelProcess.setEnabled(true);
            }
            String msOrcBucket = moData.getString("sta_bucket").trim().toUpperCase();
            if(msOrcBucket.equals("WAITING"))
            {
                jmOpenProcessForm.setEnabled(false);
                jmMilAdd.setEnabled(false);
                jmSuspendChildOrcs.setEnabled(false);
                jmReactivateChildOrcs.setEnabled(false);
                jmCancelChildOrcs.setEnabled(false);
                jmSuspendProcess.setEnabled(false);
                jmReactivateProcess.setEnabled(false);
                jmCancelProcess.setEnabled(false);
            } else
            if(msOrcBucket.equals("SUSPENDED"))
            {
                jmOpenProcessForm.setEnabled(false);
                jmMilAdd.setEnabled(false);
                jmSuspendProcess.setEnabled(false);
                jmCancelProcess.setEnabled(false);
            } else
            if(msOrcBucket.equals("CANCELLED"))
            {
                jmMilAdd.setEnabled(false);
                jmSuspendProcess.setEnabled(false);
                jmReactivateProcess.setEnabled(false);
                jmCancelProcess.setEnabled(false);
            }
            moData = new tcDataSet();
            moData.setQuery(getDatabase(), "select orc_key from orc orc where orc.orc_parent_key=" + isSelectedOrcKey);
            moData.executeQuery();
            if(moData.getRowCount() == 0)
            {
                jmSuspendChildOrcs.setEnabled(false);
                jmReactivateChildOrcs.setEnabled(false);
                jmCancelChildOrcs.setEnabled(false);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates the task menu on first use and shows it at the click point of the tree.
     */
    private void launchSchPopupMenu(MouseEvent poEvent)
    {
        if(ioSchPopup == null)
            createSchPopupMenu();
        ioSchPopup.show((Component)poEvent.getSource(), poEvent.getX(), poEvent.getY());
    }

    private void launchOrcPopupMenu(MouseEvent poEvent)
    {
        if(ioOrcPopup == null)
            createOrcPopupMenu();
        ioOrcPopup.show((Component)poEvent.getSource(), poEvent.getX(), poEvent.getY());
    }

    /**
     * The object menu is built from the first event that opens it, and that event's node decides
     * which items were added.
     */
    private void launchObjPopupMenu(MouseEvent poEvent)
    {
        if(ioObjPopup == null)
            createObjPopupMenu(poEvent);
        ioObjPopup.show((Component)poEvent.getSource(), poEvent.getX(), poEvent.getY());
    }

    private void launchReqPopupMenu(MouseEvent poEvent)
    {
        if(ioReqPopup == null)
            createReqPopupMenu();
        ioReqPopup.show((Component)poEvent.getSource(), poEvent.getX(), poEvent.getY());
    }

    /**
     * Repopulates a node and then recurses into every child, so a refreshed branch is loaded down
     * to its leaves, with one or more queries per node. Placeholder and task nodes carry none of
     * the four keys and only recurse into their own children.
     */
    private void buildSubTree(MutableTreeNode poSelection)
    {
        Object moOrcKey = ihORCNodeKeys.get(poSelection);
        Object moOrcTargetKey = ihOrcTargetKeys.get(poSelection);
        Object moObiKey = ihOBINodeKeys.get(poSelection);
        Object moReqKey = ihReqApprovalNodeKey.get(poSelection);
        if(moObiKey != null)
        {
            String msObiKey = (String)moObiKey;
            try
            {
                populateObjectApprovalORC(poSelection, msObiKey);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        } else
        if(moOrcTargetKey != null)
        {
            String msSelectedOrcKey = (String)moOrcTargetKey;
            try
            {
                populateObjectInstanceORC(poSelection, msSelectedOrcKey);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        } else
        if(moOrcKey != null)
        {
            String msSelectedOrcKey = (String)moOrcKey;
            try
            {
                populateOrcNode(poSelection, msSelectedOrcKey);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        } else
        if(moReqKey != null)
        {
            String msReqKey = (String)moReqKey;
            try
            {
                populateRequestApproval(poSelection, msReqKey);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        // The loop's update clause recurses after each child is taken, so children are handled
        // depth first in tree order.
        MutableTreeNode moNode;
        for(Enumeration ioEnum = ((DefaultMutableTreeNode)poSelection).children(); ioEnum.hasMoreElements(); buildSubTree(moNode))
            moNode = (MutableTreeNode)ioEnum.nextElement();

    }

    /**
     * The Add button is enabled only when the order form's status, trimmed, equals "Active"
     * ignoring case; a null status disables it.
     */
    void checkStatus()
    {
        String msStatus = ioOrderForm.getStatus();
        if(msStatus != null && msStatus.trim().equalsIgnoreCase("Active"))
            pbAddPackage.setEnabled(true);
        else
            pbAddPackage.setEnabled(false);
    }

    /**
     * Builds the coloured task label from the status bucket. Pending and Rejected pick one of two
     * colour codes by comparing the projected end with the server time. For example a Pending task
     * whose end is already past the server time gets code 3 instead of 2. Any other bucket uses
     * the fallback icon and colour and the default label settings.
     */
    private tcColorLabel getFormattedLabel(String psText, String psStatus, long pdProjEnd)
        throws Exception
    {
        long mdCurrentDate = getDatabase().getServerTime();
        if(psStatus.equalsIgnoreCase("Completed"))
        {
            tcColorLabel moLabel = new tcColorLabel(psText, tcImageLoader.getIcon(getStatusImage("COMPLETED")), 0, 1);
            return moLabel;
        }
        if(psStatus.equalsIgnoreCase("Cancelled"))
        {
            tcColorLabel moLabel = new tcColorLabel(psText, tcImageLoader.getIcon(getStatusImage("CANCELLED")), 0, 6);
            return moLabel;
        }
        if(psStatus.equalsIgnoreCase("Suspended"))
        {
            tcColorLabel moLabel = new tcColorLabel(psText, tcImageLoader.getIcon(getStatusImage("SUSPENDED")), 0, 8);
            return moLabel;
        }
        if(psStatus.equalsIgnoreCase("Waiting"))
        {
            tcColorLabel moLabel = new tcColorLabel(psText, tcImageLoader.getIcon(getStatusImage("WAITING")), 0, 7);
            return moLabel;
        }
        if(psStatus.equalsIgnoreCase("Pending"))
        {
            if(pdProjEnd > mdCurrentDate == true)
            {
                tcColorLabel moLabel = new tcColorLabel(psText, tcImageLoader.getIcon(getStatusImage("PENDING")), 0, 2);
                return moLabel;
            } else
            {
                tcColorLabel moLabel = new tcColorLabel(psText, tcImageLoader.getIcon(getStatusImage("PENDING")), 0, 3);
                return moLabel;
            }
        }
        if(psStatus.equalsIgnoreCase("Rejected"))
        {
            if(pdProjEnd > mdCurrentDate == true)
            {
                tcColorLabel moLabel = new tcColorLabel(psText, tcImageLoader.getIcon(getStatusImage("REJECTED")), 0, 4);
                return moLabel;
            } else
            {
                tcColorLabel moLabel = new tcColorLabel(psText, tcImageLoader.getIcon(getStatusImage("REJECTED")), 0, 5);
                return moLabel;
            }
        } else
        {
            tcColorLabel moLabel = new tcColorLabel(psText, tcImageLoader.getIcon(getStatusImage("")), 0, 9);
            tcDefaults.initialize(moLabel, false, false);
            return moLabel;
        }
    }

    /**
     * Only state codes 2, 8 and 128 matter. The Add button is updated at once, but the tree
     * reloads only once the panel has a form holder, since loadItems uses it for the wait cursor.
     */
    public void dataSetEvent(tcDataSetEvent poDataSetEvent)
    {
        if(poDataSetEvent.getStateCode() == 2 || poDataSetEvent.getStateCode() == 8 || poDataSetEvent.getStateCode() == 128)
        {
            checkStatus();
            if(getFormHolder() != null)
                loadItems();
        }
    }

    /**
     * Allows a status change only when a msg row links one of the user's groups to the task's
     * mil_key with the target status uppercased. For example "p" is checked as 'P'. An empty
     * membership list, zero matches or any exception each show the permission dialog and return
     * false.
     */
    private boolean statusAllowed(String psSchKey, String psStatus, String psStatusDescription)
    {
        try
        {
            String msUsrKey = getDatabase().getUser();
            String msMemberOf = tcUSRClient.getMemberOfList(getDatabase(), msUsrKey);
            if(!msMemberOf.trim().equals(""))
            {
                psStatus = psStatus.toUpperCase();
                tcDataSet moCountDataSet = new tcDataSet();
                moCountDataSet.setQuery(getDatabase(), "select count(*) as counter from sta sta, msg msg, osi osi " + "where " + "msg.ugp_key in (" + msMemberOf + ") " + "and msg.mil_key=osi.mil_key " + " and osi.sch_key=" + psSchKey + "and sta.sta_key=msg.sta_key and sta.sta_status='" + psStatus + "'");
                moCountDataSet.executeQuery();
                if(moCountDataSet.getInt("counter") > 0)
                    return true;
            }
        }
        catch(Exception exception)
        {
            System.err.println("Error checking status permissions: ");
            exception.printStackTrace();
            tcErrorDialog.createErrorDialog(getFrame(), "You do not have permission to change the status to " + psStatusDescription);
            return false;
        }
        tcErrorDialog.createErrorDialog(getFrame(), "You do not have permission to change the status to " + psStatusDescription);
        return false;
    }

    /**
     * Maps a status bucket to an icon file, trimmed and case-insensitive; for example " pending "
     * gives "runningw.gif". Four listed statuses return an empty name, and any unknown text falls
     * back to "questionw.gif".
     */
    private String getStatusImage(String status)
    {
        if(status.trim().toUpperCase().equals("CANCELLED"))
            return "redxw.gif";
        if(status.trim().toUpperCase().equals("COMPLETED"))
            return "checkw.gif";
        if(status.trim().toUpperCase().equals("PENDING"))
            return "runningw.gif";
        if(status.trim().toUpperCase().equals("REJECTED"))
            return "stoppedw.gif";
        if(status.trim().toUpperCase().equals("WAITING"))
            return "pausedw.gif";
        if(status.trim().toUpperCase().equals("SUSPENDED"))
            return "suspendedw.gif";
        if(status.trim().toUpperCase().equals("PROVISIONING"))
            return "runningw.gif";
        if(status.trim().toUpperCase().equals("ENABLED"))
            return "";
        if(status.trim().toUpperCase().equals("APPROVED"))
            return "";
        if(status.trim().toUpperCase().equals("NOT APPROVED"))
            return "";
        if(status.trim().toUpperCase().equals("REQUEST RECIVED"))
            return "";
        else
            return "questionw.gif";
    }

    /**
     * Exposes the tree to subclasses and to classes in the same package.
     */
    protected tcTree getTree()
    {
        return ioTree;
    }

    /**
     * Looks the service up once and keeps it. If the lookup throws, the trace is printed and null
     * is returned; the menu handlers then throw on the call and print their own error inside their
     * try blocks.
     */
    private tcProcessUtilities getProcessUtil()
    {
        if(ioPUtil == null)
            try
            {
                ioPUtil = (tcProcessUtilities)XLClientSecurityAssociation.getClientHandle().getService(tcProcessUtilities.class);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        return ioPUtil;
    }

    /**
     * True only when the request's req_obj_action is exactly "Add"; any error gives false.
     */
    private boolean addObject()
    {
        boolean mbFlag = false;
        try
        {
            String msQuery = "select req_obj_action from req where req_key=" + ioOrderForm.getPrimaryKey();
            tcDataSet moDS = new tcDataSet();
            moDS.setQuery(getDatabase(), msQuery);
            moDS.executeQuery();
            if(moDS.getString("req_obj_action").equals("Add"))
                mbFlag = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return mbFlag;
    }

    /**
     * Returns true when provisioning must be blocked: the user's provisioning date is still ahead,
     * or a deprovisioning date is set (greater than zero) and already passed. Both checks run, so
     * both dialogs can appear. Dates are compared with the client clock, and a failed query leaves
     * the result false.
     */
    private boolean checkProvisioningDate()
    {
        boolean mbFlag = false;
        try
        {
            long miCurrentDate = System.currentTimeMillis();
            PreparedStatementUtil pstmt = new PreparedStatementUtil();
            tcDataSet moUsrDS = new tcDataSet();
            String strQuery = " select usr_provisioning_date,usr_deprovisioning_date from usr usr where usr_login = ? and usr_status != 'Deleted'";
            pstmt.setStatement(getDatabase(), strQuery);
            pstmt.setString(1, ioOrderForm.getRootEntityName());
            pstmt.execute(1);
            moUsrDS = pstmt.getDataSet();
            long miProvisioningDate = moUsrDS.getLong("usr_provisioning_date");
            long miDeprovisioningDate = moUsrDS.getLong("usr_deprovisioning_date");
            if(miProvisioningDate > miCurrentDate)
            {
                tcErrorDialog.createErrorDialog(getFrame(), "Provisioning is not allowed before the provisioning date is reached.");
                mbFlag = true;
            }
            if(miDeprovisioningDate > 0L && miDeprovisioningDate < miCurrentDate)
            {
                tcErrorDialog.createErrorDialog(getFrame(), "Provisioning is not allowed after the deprovisioning date is reached.");
                mbFlag = true;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return mbFlag;
    }

    /**
     * Routes each popup command to its handler, with the wait cursor on for the whole call. The
     * first six commands are compared ignoring case, so the item's "openorganizationForm" command
     * matches "openOrganizationForm". The rest must match exactly.
     */
    private class PopupActionListener
        implements ActionListener
    {

        public void actionPerformed(ActionEvent poEvent)
        {
            getFormHolder().setWaitCursor(true);
            String msCommand = poEvent.getActionCommand();
            if(msCommand.equalsIgnoreCase("openOrganizationForm"))
                openOrganizationForm();
            else
            if(msCommand.equalsIgnoreCase("openObjectForm"))
                openObjectForm();
            else
            if(msCommand.equalsIgnoreCase("triggerObject"))
                triggerObject();
            else
            if(msCommand.equalsIgnoreCase("enableObject"))
                enableObject();
            else
            if(msCommand.equalsIgnoreCase("disableObject"))
                disableObject();
            else
            if(msCommand.equalsIgnoreCase("showDependents"))
                showObjectDependents();
            else
            if(msCommand.equals("openForm"))
            {
                tcfrmServiceInfo serviceinfo = new tcfrmServiceInfo(ioOrderForm);
                try
                {
                    // Looks for an ORC owned by the same user as the selected ORC; when one is
                    // found, the form is loaded with both keys, otherwise with the selected key
                    // alone.
                    String chkQuery = "select uorc.orc_key, usr.usr_key from orc orc,  usr usr, orc uorc where usr.usr_key = orc.usr_key  and uorc.usr_key = usr.usr_key and orc.orc_key = " + isSelectedOrcKey;
                    tcDataSet orcds = new tcDataSet();
                    orcds.setQuery(getDatabase(), chkQuery);
                    orcds.executeQuery();
                    if(orcds.getRowCount() > 0)
                    {
                        String userOrcKey = orcds.getString("orc_key");
                        if(userOrcKey == null || userOrcKey.trim().length() == 0)
                            serviceinfo.loadForOrc(isSelectedOrcKey);
                        else
                            serviceinfo.loadForOrc(isSelectedOrcKey, userOrcKey);
                    } else
                    {
                        serviceinfo.loadForOrc(isSelectedOrcKey);
                    }
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(getFrame(), "There was an error loading forms");
                    System.err.println("Error loading form for ORC");
                    e.printStackTrace();
                    // After the error message the form is still loaded with the selected ORC key
                    // alone.
                    serviceinfo.loadForOrc(isSelectedOrcKey);
                }
            } else
            if(msCommand.equals("addMilestone"))
                OnAddMilestone();
            else
            if(msCommand.equals("startProcessing"))
                OnStartProcessing();
            else
            if(msCommand.equals("suspendProcessing"))
                OnSuspendProcessing();
            else
            if(msCommand.equals("completeProcessing"))
                OnCompleteProcessing();
            else
            if(msCommand.equals("cancelProcessing"))
                OnCancelProcessing();
            else
            if(msCommand.equals("rejectProcessing"))
                OnRejectProcessing();
            else
            if(msCommand.equals("retryProcessing"))
                OnRetryProcessing();
            else
            if(msCommand.equals("displaySchedule"))
            {
                new tcdlgSch(getFormHolder(), isSelectedOrcKey, isSelectedSchKey);
                try
                {
                    refreshRootNode();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            } else
            if(msCommand.equals("assignment"))
                OnAssignment();
            else
            if(msCommand.equals("search"))
                OnSearchOrcs();
            else
            if(msCommand.equals("refresh"))
                try
                {
                    // "refresh" only rebuilds the selected branch, while "refreshall" reloads the
                    // whole tree through loadItems.
                    refreshNode();
                }
                catch(Exception e)
                {
                    System.err.println("Error refreshing Node");
                    e.printStackTrace();
                }
            else
            if(msCommand.equals("refreshall"))
                loadItems();
            else
            if(msCommand.equals("suspendorcs"))
                try
                {
                    tcDataSet orcds = new tcDataSet();
                    // The ORC's current row version is read first and handed to the client object,
                    // which then runs the action on the child ORCs; the reactivate and cancel
                    // branches below follow the same steps.
                    orcds.setQuery(getDatabase(), "select orc_rowver from orc where orc_key=" + tcpnlOrderDisplay.this.isSelectedOrcKey);
                    orcds.executeQuery();
                    tcORCClient orc = new tcORCClient(orcds, isSelectedOrcKey, null, null, null, orcds.getByteArray("orc_rowver"));
                    orc.suspendChildOrcs();
                    refreshRootNode();
                }
                catch(Exception e)
                {
                    System.err.println("Error suspending child orcs");
                    e.printStackTrace();
                }
            else
            if(msCommand.equals("reactivateorcs"))
                try
                {
                    tcDataSet orcds = new tcDataSet();
                    orcds.setQuery(getDatabase(), "select orc_rowver from orc where orc_key=" + tcpnlOrderDisplay.this.isSelectedOrcKey);
                    orcds.executeQuery();
                    tcORCClient orc = new tcORCClient(orcds, isSelectedOrcKey, null, null, null, orcds.getByteArray("orc_rowver"));
                    orc.reactivateChildOrcs();
                    refreshRootNode();
                }
                catch(Exception e)
                {
                    System.err.println("Error reactivating child orcs");
                    e.printStackTrace();
                }
            else
            if(msCommand.equals("cancelorcs"))
                try
                {
                    tcDataSet orcds = new tcDataSet();
                    orcds.setQuery(getDatabase(), "select orc_rowver from orc where orc_key=" + tcpnlOrderDisplay.this.isSelectedOrcKey);
                    orcds.executeQuery();
                    tcORCClient orc = new tcORCClient(orcds, isSelectedOrcKey, null, null, null, orcds.getByteArray("orc_rowver"));
                    orc.cancelChildOrcs();
                    refreshRootNode();
                }
                catch(Exception e)
                {
                    System.err.println("Error cancelling child orcs");
                    e.printStackTrace();
                }
            else
            if(msCommand.equals("suspendprocess"))
                try
                {
                    // Whole-process actions go through the remote process utilities service
                    // instead of a data-object client, then refresh the branch.
                    tcProcessUtilities moPUtil = getProcessUtil();
                    moPUtil.suspendProcess(isSelectedOrcKey);
                    refreshRootNode();
                }
                catch(Exception e)
                {
                    System.err.println("Error suspending process");
                    e.printStackTrace();
                }
            else
            if(msCommand.equals("cancelprocess"))
                try
                {
                    tcProcessUtilities moPUtil = getProcessUtil();
                    moPUtil.cancelProcess(isSelectedOrcKey);
                    refreshRootNode();
                }
                catch(Exception e)
                {
                    System.err.println("Error cancelling process");
                    e.printStackTrace();
                }
            else
            if(msCommand.equals("reactivateprocess"))
                try
                {
                    tcProcessUtilities moPUtil = getProcessUtil();
                    moPUtil.reactivateProcess(isSelectedOrcKey);
                    refreshRootNode();
                }
                catch(Exception e)
                {
                    System.err.println("Error reactivating process");
                    e.printStackTrace();
                }
            // Runs after every command that returns normally, including unknown ones.
            getFormHolder().setWaitCursor(false);
        }

        /**
         * Only the enclosing panel creates this listener.
         */
        private PopupActionListener()
        {
        }

    }

}
