/*
 * Builds and edits a Swing tree of an adapter task's parameters, backed by the atp table and by
 * the mappings stored in adm. constructParamTree takes the top-level parameter rows and appends
 * their descendants depth-first. It then adds tree nodes for those rows, grouped under Constructor
 * and Method nodes when any constructor parameter is present. Two hashtables tie the tree to the
 * data: hParameters maps a node's hash-code string to its tcTaskParameter, and hRoots maps
 * parameter keys (plus "constructor" and "method") to nodes so that children can find their
 * parent. Selections and left clicks pass the parameter to the one registered
 * tcParameterTreeListener. Right clicks open a popup that can unmap, delete, or add elements to
 * Vector and array inputs, and each of these actions writes through to the database.
 */
package com.selmedor.xl.adapterfactory.guibase;

import com.selmedor.xl.client.dataobj.tcADMClient;
import com.selmedor.xl.client.dataobj.tcATPClient;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcDefaults;
import com.selmedor.xl.gui.base.tcGroupPanel;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcSplitPane;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listens to the parameter panel for saved mappings (tcSetParameterListener) and to its own tree
 * for selection changes (TreeSelectionListener).
 */
public class tcParameterTree
    implements tcSetParameterListener, TreeSelectionListener
{

    /**
     * The tree is built before init runs, because init attaches its selection and mouse listeners
     * to ioParamTree. The parameter panel receives this instance and registers it for save events,
     * so adapterParameterSaved is driven by that panel.
     */
    public tcParameterTree(tcDataProvider pDatabase, tcBaseForm pParentWin)
    {
        ioListener = null;
        ioMpKy = "";
        mainPanel = new tcPanel();
        groupPanel = new tcGroupPanel();
        hRoots = new Hashtable();
        hParameters = new Hashtable();
        ioParamTree = new tcTree();
        ioParamTree.setEditable(true);
        TreeSelectionModel selectionModel = ioParamTree.getSelectionModel();
        // The value 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so ioNodeSelected only ever
        // stands for one node.
        selectionModel.setSelectionMode(1);
        ioParamTree.setSelectionModel(selectionModel);
        constructorNode = null;
        methodNode = null;
        popupMenu = new JPopupMenu();
        ioDataBase = pDatabase;
        ioParentWin = pParentWin;
        ioParameterPanel = new tcParameterPanel(this);
        ioParameterPanel.addSetParameterListener(this);
        init();
    }

    /**
     * Empties both lookup tables but leaves the tree nodes in place. After this call, valueChanged
     * finds no tcTaskParameter for any existing node and returns without notifying the listener.
     */
    public void destroyer()
    {
        hRoots.clear();
        hParameters.clear();
    }

    private void init()
    {
        // valueChanged keeps ioNodeSelected current, and the mouse handler below reads it.
        ioParamTree.addTreeSelectionListener(this);
        treeScrollPane = new JScrollPane(ioParamTree);
        // The popup is added as a child of the tree; LaunchPopupMenu later shows it relative to
        // ioParamTree.
        ioParamTree.add(popupMenu);
        ioParamTree.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent event)
            {
                // Modifier value 16 is InputEvent.BUTTON1_MASK. Because this is an exact
                // comparison, a left click with Shift or Ctrl held does not match. Single and
                // double clicks are both accepted.
                if(event.getModifiers() == 16 && (event.getClickCount() == 1 || event.getClickCount() == 2))
                {
                    // nodeValidation checks that the point lies on a row and that ioNodeSelected
                    // is not the root or a Constructor/Method group node.
                    if(!nodeValidation(event.getX(), event.getY()))
                        return;
                    // Nodes are stored under Integer.toString(node.hashCode()), so the same key
                    // form has to be used for every lookup.
                    tcTaskParameter TP = (tcTaskParameter)hParameters.get(Integer.toString(ioNodeSelected.hashCode()));
                    // Parameters of type "void" are not sent to the listener.
                    if(TP.ioParameterType.equalsIgnoreCase("void"))
                        return;
                    tcParameterTreeListener l = ioListener;
                    // Inside the anonymous MouseAdapter, "this" is the adapter instance, so that
                    // adapter, not the tcParameterTree, becomes the event source.
                    tcParameterTreeEvent e = new tcParameterTreeEvent(this, TP);
                    l.parameterTreeAction(e);
                }
                // Modifier value 4 is InputEvent.BUTTON3_MASK, the right button. This check is
                // separate from the left-click block, not an else branch.
                if(event.getModifiers() == 4)
                {
                    if(!nodeValidation(event.getX(), event.getY()))
                        return;
                    tcTaskParameter TP = (tcTaskParameter)hParameters.get(Integer.toString(ioNodeSelected.hashCode()));
                    // Outputs of type void, Vector, or an array of a primitive, String or Date get
                    // no popup. For example, an Output int[] returns here, while an Input int[]
                    // goes on to a menu offering "Add int".
                    if((TP.ioParameterType.equalsIgnoreCase("void") || TP.ioParameterType.equalsIgnoreCase("Vector") || TP.ioParameterType.equalsIgnoreCase("String[]") || TP.ioParameterType.equalsIgnoreCase("double[]") || TP.ioParameterType.equalsIgnoreCase("long[]") || TP.ioParameterType.equalsIgnoreCase("short[]") || TP.ioParameterType.equalsIgnoreCase("int[]") || TP.ioParameterType.equalsIgnoreCase("boolean[]") || TP.ioParameterType.equalsIgnoreCase("byte[]") || TP.ioParameterType.equalsIgnoreCase("char[]") || TP.ioParameterType.equalsIgnoreCase("float[]") || TP.ioParameterType.equalsIgnoreCase("Date[]") || TP.ioParameterType.equalsIgnoreCase("Vector")) && TP.ioInOut.equalsIgnoreCase("Output"))
                        return;
                    // The popup acts on the node under the pointer. nodeValidation has already
                    // confirmed that a row exists at this point, so a path is found.
                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)ioParamTree.getPathForLocation(event.getX(), event.getY()).getLastPathComponent();
                    LaunchPopupMenu(TP, event.getX(), event.getY(), selectedNode);
                }
            }

        }
);
    }

    /**
     * Fires for mouse and keyboard selection alike. It forwards the selected node's parameter to
     * the listener unless that parameter is void.
     */
    public void valueChanged(TreeSelectionEvent poTreeSelection)
    {
        // This field is shared with the mouse handler, nodeValidation and adapterParameterSaved,
        // which all act on the node stored here.
        ioNodeSelected = (DefaultMutableTreeNode)poTreeSelection.getPath().getLastPathComponent();
        tcTaskParameter TP = null;
        TP = (tcTaskParameter)hParameters.get(Integer.toString(ioNodeSelected.hashCode()));
        // The root and the Constructor/Method group nodes have no hParameters entry, so selecting
        // them does nothing.
        if(TP == null)
            return;
        if(TP.ioParameterType.equalsIgnoreCase("void"))
        {
            return;
        } else
        {
            // ioListener starts as null, so addParameterTreeListener must be called before the
            // first parameter node is selected.
            tcParameterTreeListener l = ioListener;
            tcParameterTreeEvent e = new tcParameterTreeEvent(this, TP);
            l.parameterTreeAction(e);
            return;
        }
    }

    /**
     * Relabels the currently selected node after the parameter panel saves a mapping. It assumes
     * the save belongs to ioNodeSelected, and it copies only the new map key into the stored
     * tcTaskParameter.
     */
    public void adapterParameterSaved(tcSetParameterEvent e)
    {
        try
        {
            tcTaskParameter iTP = e.getParameter();
            String isText = null;
            String isGif = null;
            // The label reads, for example, "Input: String  jdoe" with two spaces. A flag other
            // than Input or Output leaves isText null.
            if(iTP.ioInOut.equalsIgnoreCase("Input"))
                isText = "Input: " + iTP.ioParameterType + "  " + iTP.ioDisplayValue;
            else
            if(iTP.ioInOut.equalsIgnoreCase("Output"))
                isText = "Output: " + iTP.ioParameterType + "  " + iTP.ioDisplayValue;
            else
            if(iTP.ioInOut.toUpperCase().startsWith("Database") || iTP.ioInOut.toUpperCase().startsWith("Schema"));
            // Both method types produce the same parameter.gif icon.
            if(iTP.ioMethType.equalsIgnoreCase("method"))
                isGif = "parameter.gif";
            else
                isGif = "parameter.gif";
            tcLabel l = new tcLabel(isText, tcImageLoader.getIcon(isGif), 0);
            l.setForegroundInternal(Color.blue);
            // Replacing the user object alone does not redraw the node; reload on the model makes
            // the tree repaint it with the blue, mapped label.
            ioNodeSelected.setUserObject(l);
            ((DefaultTreeModel)ioParamTree.getModel()).reload(ioNodeSelected);
            // Only ioMapKey is updated; the other stored fields stay as they were. The map key is
            // what LaunchPopupMenu checks to decide whether to offer Un-Map.
            tcTaskParameter tp = (tcTaskParameter)hParameters.get(Integer.toString(ioNodeSelected.hashCode()));
            tp.ioMapKey = iTP.ioMapKey;
            hParameters.put(Integer.toString(ioNodeSelected.hashCode()), tp);
        }
        catch(Exception ee)
        {
            // A failure here is only printed, so the label and the stored entry can disagree.
            ee.printStackTrace();
        }
    }

    /**
     * Holds a single listener; calling this again replaces the previous one.
     */
    public void addParameterTreeListener(tcParameterTreeListener pListener)
    {
        ioListener = pListener;
    }

    /**
     * The pointer check uses the clicked location, but the root and group checks use
     * ioNodeSelected rather than the node at that point.
     */
    private boolean nodeValidation(int pnXPos, int pnYPos)
    {
        if(ioParamTree.getRowForLocation(pnXPos, pnYPos) == -1)
            return false;
        if(ioNodeSelected.isRoot())
            return false;
        if(ioNodeSelected == constructorNode || ioNodeSelected == methodNode)
            return false;
        else
            return true;
    }

    /**
     * Returns how many atp rows name this key as their parent, or -1 if the query throws. The key
     * is concatenated unquoted into the SQL, so it must be a numeric literal.
     */
    private int checkForChildren(String psParameterKey)
    {
        tcDataSet countDataSet;
        int count;
        countDataSet = null;
        count = -1;
        try
        {
            countDataSet = new tcDataSet();
            countDataSet.setQuery(ioDataBase, "SELECT COUNT(*) as total FROM atp WHERE atp_parent_key=" + psParameterKey);
            countDataSet.executeQuery();
            count = countDataSet.getInt("total");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // The -1 failure value matters to callers: addNode1 and addNode2 add no node for a
        // top-level row, and treat a child row as a leaf.
        return count;
    }

    /**
     * Must be called before constructParamTree, because the add methods attach nodes to getRoot.
     * It does not clear hRoots or hParameters.
     */
    public void setRoot(String spRootName)
    {
        ioParamTree.removeAllItems();
        ioParamTree.setRootTo(spRootName, "adapter_factory.gif");
        ioParamTree.setEditInPlace(false);
    }

    public tcTree getTree()
    {
        return ioParamTree;
    }

    /**
     * Orientation 1 is JSplitPane.HORIZONTAL_SPLIT. The tree sits on the left with its divider at
     * 250 pixels, and the parameter panel is on the right.
     */
    public tcSplitPane getParameterTree()
        throws Exception
    {
        tcSplitPane SP = new tcSplitPane();
        JScrollPane jsp1 = new JScrollPane(ioParamTree);
        JScrollPane jsp2 = new JScrollPane(ioParameterPanel);
        jsp1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.gray));
        jsp2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.gray));
        SP.setOrientation(1);
        SP.setDividerLocation(250);
        SP.setDividerSize(5);
        SP.add(jsp1);
        SP.add(jsp2);
        return SP;
    }

    /**
     * The data source type is stored here and also handed to the parameter panel.
     */
    public void setDataSrc(String psDataSrcType)
    {
        iosDataSrcType = psDataSrcType;
        ioParameterPanel.setDataSrc(iosDataSrcType);
    }

    /**
     * Runs the same count as checkForChildren, but lets exceptions propagate instead of returning
     * -1.
     */
    private int getChildCount(String psParentKey)
        throws Exception
    {
        StringBuffer msbQuery = new StringBuffer("SELECT COUNT(*) as ChildParamTotal FROM atp WHERE atp_parent_key=");
        msbQuery.append(psParentKey);
        tcDataSet qds = new tcDataSet();
        qds.setQuery(ioDataBase, msbQuery.toString());
        qds.executeQuery();
        return qds.getInt("ChildParamTotal");
    }

    /**
     * Appends every descendant of psParentKey to ioTaskParameters depth-first. Each child row
     * comes right after its parent's subtree entry point, so a parent always precedes its
     * children, which the add methods need for their hRoots lookup.
     */
    private void retrieveChildParameters(String psParentKey)
        throws Exception
    {
        StringBuffer msbQuery = new StringBuffer("SELECT atp_key, adt_key, atp_parent_key, atp_type, atp_sequence, atp_in_out_flag, atp_java_method_type, atp_image,atp_sql_type, atp_name FROM atp WHERE atp_parent_key=");
        msbQuery.append(psParentKey);
        tcDataSet mqdsChildParams = new tcDataSet();
        mqdsChildParams.setQuery(ioDataBase, msbQuery.toString());
        mqdsChildParams.executeQuery();
        int mnChildCount = mqdsChildParams.getRowCount();
        for(int x = 0; x < mnChildCount; x++)
        {
            mqdsChildParams.goToRow(x);
            // Inserting at the current row count adds the new row at the end.
            int mnRowCount = ioTaskParameters.getRowCount();
            ioTaskParameters.insertRow(mnRowCount++);
            int mnColumnCount = ioTaskParameters.getColumnCount();
            // Values are copied by column index, so the select list above must match
            // ioTaskParameters' column order exactly.
            for(int colIndex = 0; colIndex < mnColumnCount; colIndex++)
                ioTaskParameters.setString(colIndex, mqdsChildParams.getString(colIndex));

            // The recursion stops only at rows that have no children. mqdsChildParams is a local
            // variable, so each level keeps its own cursor.
            if(getChildCount(mqdsChildParams.getString("atp_key")) > 0)
                retrieveChildParameters(mqdsChildParams.getString("atp_key"));
        }

    }

    /**
     * Precondition: setRoot has already been called. The passed data set is modified in place,
     * because descendant rows are appended to it. Any exception is printed and stops the build,
     * which can leave a partial tree.
     */
    public void constructParamTree(tcDataSet poParameters)
    {
        try
        {
            ioTaskParameters = poParameters;
            // The row count is captured before any descendants are appended. As a result, only the
            // original top-level rows are scanned, and each subtree is fetched once.
            int mnRows = ioTaskParameters.getRowCount();
            boolean constructorParamsExists = false;
            for(int x = 0; x < mnRows; x++)
            {
                ioTaskParameters.goToRow(x);
                // A single row whose method type is exactly "constructor" is enough to switch to
                // the grouped layout.
                if(ioTaskParameters.getString("atp_java_method_type").equals("constructor"))
                    constructorParamsExists = true;
                retrieveChildParameters(ioTaskParameters.getString("atp_key"));
            }

            ioTaskParameters.goToRow(0);
            if(constructorParamsExists)
            {
                // The group nodes are registered in hRoots so that addNode2 and child lookups can
                // reach them. They are kept out of hParameters, so selecting or clicking them does
                // nothing.
                constructorNode = ioParamTree.addChildAt(ioParamTree.getRoot(), "Constructor", "constructor.gif");
                constructorNode.setParent(ioParamTree.getRoot());
                methodNode = ioParamTree.addChildAt(ioParamTree.getRoot(), "Method", "method.gif");
                methodNode.setParent(ioParamTree.getRoot());
                hRoots.put("constructor", constructorNode);
                hRoots.put("method", methodNode);
                int mnParamCount = ioTaskParameters.getRowCount();
                // This count now includes the appended descendants, so every parent row is added
                // before its children.
                for(int i = 0; i < mnParamCount; i++)
                    if(mnParamCount >= 1)
                    {
                        ioTaskParameters.goToRow(i);
                        // Fetches the parameter's mapping. Its adm_key and adm_display_value
                        // become the node's map key and shown value.
                        StringBuffer msbQuery = new StringBuffer("SELECT adm_key,adm_display_value FROM adm WHERE atp_key=");
                        msbQuery.append(ioTaskParameters.getSqlText("atp_key"));
                        tcDataSet admDataSet = new tcDataSet();
                        admDataSet.setQuery(ioDataBase, msbQuery.toString());
                        admDataSet.executeQuery();
                        // adt_key is passed twice, once as psAdtKey and once as psAdapterKey.
                        addNode2(ioTaskParameters.getString("atp_key"), ioTaskParameters.getString("adt_key"), ioTaskParameters.getString("atp_parent_key"), ioTaskParameters.getString("atp_type"), ioTaskParameters.getString("adt_key"), ioTaskParameters.getString("atp_in_out_flag"), ioTaskParameters.getString("atp_java_method_type"), ioTaskParameters.getString("atp_image"), admDataSet.getString("adm_key"), admDataSet.getString("adm_display_value"), ioTaskParameters.getInt("atp_sequence"));
                    }

            } else
            {
                // The flat layout uses addNode1, which also swaps in server and schema names for
                // unmapped Database and Schema parameters.
                int mnParamCount = ioTaskParameters.getRowCount();
                for(int j = 0; j < mnParamCount; j++)
                    if(mnParamCount >= 1)
                    {
                        ioTaskParameters.goToRow(j);
                        StringBuffer msbQuery = new StringBuffer("SELECT adm_key,adm_display_value FROM adm WHERE atp_key=");
                        msbQuery.append(ioTaskParameters.getSqlText("atp_key"));
                        tcDataSet admDataSet = new tcDataSet();
                        admDataSet.setQuery(ioDataBase, msbQuery.toString());
                        admDataSet.executeQuery();
                        addNode1(ioTaskParameters.getString("atp_key"), ioTaskParameters.getString("adt_key"), ioTaskParameters.getString("atp_parent_key"), ioTaskParameters.getString("atp_type"), ioTaskParameters.getString("adt_key"), ioTaskParameters.getString("atp_in_out_flag"), ioTaskParameters.getString("atp_java_method_type"), ioTaskParameters.getString("atp_image"), admDataSet.getString("adm_key"), admDataSet.getString("adm_display_value"), ioTaskParameters.getInt("atp_sequence"));
                    }

            }
            // Expands the root so that the top-level parameters or groups are visible.
            ioParamTree.expandRow(0);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Resolves the text to display, builds a coloured label, and attaches a node under the root or
     * under its parent from hRoots. It records the node in both tables. A missing server or schema
     * row throws, which ends constructParamTree's loop for all remaining rows.
     */
    private void addNode1(String psParamKey, String psAdtKey, String psParent, String psParamType, String psAdapterKey, String psInOut, String psMethType, String psImage, String psMapKey, String psDisplayValue, int pnSequence)
        throws Exception
    {
        Object unusedObject = null;
        Object unusedObject1 = null;
        boolean mbDatabaseSchemaMapped = false;
        boolean mbDatabaseMapped = false;
        try
        {
            StringBuffer msbQuery = null;
            tcDataSet qds = new tcDataSet();
            // A task mapping is shown with the task's name in front; for example, adt_name "Create
            // User" gives "Create User (Adapter Task)".
            if(psDisplayValue.equals("(Adapter Task)"))
            {
                msbQuery = new StringBuffer("SELECT adt_name as NAME FROM adt WHERE adt_key=(SELECT adm_adt_key FROM adm WHERE adm_key=");
                msbQuery.append(psMapKey);
                msbQuery.append(")");
                qds.setQuery(ioDataBase, msbQuery.toString());
                qds.executeQuery();
                psDisplayValue = qds.getString("Name") + " " + psDisplayValue;
            } else
            if(psDisplayValue.equals("(Adapter Variable)"))
            {
                // A variable mapping is shown with the variable's name in front, found through
                // adm_adv_key.
                msbQuery = new StringBuffer("SELECT adv_name as NAME FROM adv WHERE adv_key=(SELECT adm_adv_key FROM adm WHERE adm_key=");
                msbQuery.append(psMapKey);
                msbQuery.append(")");
                qds.setQuery(ioDataBase, msbQuery.toString());
                qds.executeQuery();
                String msAdvName = qds.getString("Name").trim();
                psDisplayValue = msAdvName + " " + psDisplayValue;
                // A Database or Schema parameter that is mapped to a named variable keeps that
                // name. The blocks below then skip replacing it with a server or schema name.
                if(psParamType.startsWith("Database") && msAdvName != null && !msAdvName.equals(""))
                    mbDatabaseMapped = true;
                if(psParamType.startsWith("Schema") && msAdvName != null && !msAdvName.equals(""))
                    mbDatabaseSchemaMapped = true;
            }
        }
        catch(Exception e)
        {
            // Lookup failures here are only printed, and the raw display value is used instead.
            e.printStackTrace();
        }
        // An unmapped parameter of type exactly "Database" shows the server name, found through
        // this task's ads row. Anything other than exactly one matching row throws.
        if(psParamType.equals("Database") && !mbDatabaseMapped)
        {
            tcDataSet moSVR = new tcDataSet();
            moSVR.setQuery(ioDataBase, "select svr_name from svr svr, ads ads where ads.adt_key = " + psAdtKey + " and ads.svr_key = svr.svr_key");
            moSVR.executeQuery();
            if(moSVR.getRowCount() != 1)
                throw new Exception("Could not get Server Name");
            psDisplayValue = moSVR.getString("svr_name");
        }
        // An unmapped "Schema" parameter shows the trimmed ads_schema of this task, and exactly
        // one ads row is required.
        if(psParamType.equals("Schema") && !mbDatabaseSchemaMapped)
        {
            tcDataSet moADS = new tcDataSet();
            moADS.setQuery(ioDataBase, "select ads_schema from ads where adt_key = " + psAdtKey);
            moADS.executeQuery();
            if(moADS.getRowCount() != 1)
                throw new Exception("Could not get Schema Name");
            psDisplayValue = moADS.getString("ads_schema").trim();
        }
        // For example, the text becomes "Input: String   jdoe", with three spaces before the
        // value.
        tcLabel lbParam = new tcLabel(psInOut + ": " + psParamType + "   " + psDisplayValue, tcImageLoader.getIcon(psImage), 0);
        // Mapped parameters are drawn in blue and unmapped ones in black.
        if(!psMapKey.equals("") && psMapKey != null)
            lbParam.setForegroundInternal(Color.blue);
        else
            lbParam.setForegroundInternal(Color.black);
        // The stored parameter holds the resolved display value, not the raw adm value.
        tcTaskParameter moTP = new tcTaskParameter(psParamKey, psAdapterKey, psParamType, psParent, psInOut, psMethType, psImage, psMapKey, psDisplayValue, pnSequence);
        // checkForChildren runs again in each else-if, so one row can cost up to four count
        // queries. Both top-level branches attach to the root, and both child branches attach to
        // the parent node found in hRoots.
        if(psParent.equals("") && checkForChildren(psParamKey) == 0)
        {
            MutableTreeNode rootNode = ioParamTree.addChildAt(ioParamTree.getRoot(), lbParam);
            rootNode.setParent(ioParamTree.getRoot());
            hParameters.put(Integer.toString(rootNode.hashCode()), moTP);
            // Every node is registered under its parameter key so that later rows can use it as
            // their parent.
            hRoots.put(psParamKey, rootNode);
        } else
        if(psParent.equals("") && checkForChildren(psParamKey) > 0)
        {
            MutableTreeNode rootNode1 = ioParamTree.addChildAt(ioParamTree.getRoot(), lbParam);
            rootNode1.setParent(ioParamTree.getRoot());
            hParameters.put(Integer.toString(rootNode1.hashCode()), moTP);
            hRoots.put(psParamKey, rootNode1);
        } else
        if(!psParent.equals("") && checkForChildren(psParamKey) < 1)
        {
            // The parent must already be in hRoots. The depth-first row order from
            // retrieveChildParameters makes sure it is.
            MutableTreeNode parentNode4 = (MutableTreeNode)hRoots.get(psParent);
            MutableTreeNode childNode2 = ioParamTree.addChildAt(parentNode4, lbParam);
            childNode2.setParent(parentNode4);
            hParameters.put(Integer.toString(childNode2.hashCode()), moTP);
            hRoots.put(psParamKey, childNode2);
        } else
        if(!psParent.equals("") && checkForChildren(psParamKey) > 0)
        {
            MutableTreeNode parentNode5 = (MutableTreeNode)hRoots.get(psParent);
            MutableTreeNode childNode3 = ioParamTree.addChildAt(parentNode5, lbParam);
            childNode3.setParent(parentNode5);
            hParameters.put(Integer.toString(childNode3.hashCode()), moTP);
            hRoots.put(psParamKey, childNode3);
        }
    }

    /**
     * The grouped version of addNode1. Top-level rows go under the Constructor or Method node by
     * method type, and nested rows go under their parent. It skips the Database/Schema name
     * substitution, and it never throws, because checkForChildren and the lookups catch their own
     * errors.
     */
    private void addNode2(String psParamKey, String psAdtKey, String psParent, String psParamType, String psAdapterKey, String psInOut, String psMethType, String psImage, String psMapKey, String psDisplayValue, int pnSequence)
    {
        Object unusedObject = null;
        Object unusedObject1 = null;
        try
        {
            StringBuffer msbQuery = null;
            tcDataSet qds = new tcDataSet();
            // This display-value prefixing works the same way as in addNode1.
            if(psDisplayValue.equals("(Adapter Task)"))
            {
                msbQuery = new StringBuffer("SELECT adt_name as NAME FROM adt WHERE adt_key=(SELECT adm_adt_key FROM adm WHERE adm_key=");
                msbQuery.append(psMapKey);
                msbQuery.append(")");
                qds.setQuery(ioDataBase, msbQuery.toString());
                qds.executeQuery();
                psDisplayValue = qds.getString("Name") + " " + psDisplayValue;
            } else
            if(psDisplayValue.equals("(Adapter Variable)"))
            {
                msbQuery = new StringBuffer("SELECT adv_name as NAME FROM adv WHERE adv_key=(SELECT adm_adv_key FROM adm WHERE adm_key=");
                msbQuery.append(psMapKey);
                msbQuery.append(")");
                qds.setQuery(ioDataBase, msbQuery.toString());
                qds.executeQuery();
                psDisplayValue = qds.getString("Name") + " " + psDisplayValue;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        tcLabel lbNodeLabel = new tcLabel(psInOut + ": " + psParamType + "   " + psDisplayValue, tcImageLoader.getIcon(psImage), 0);
        if(!psMapKey.equals("") && psMapKey != null)
            lbNodeLabel.setForegroundInternal(Color.blue);
        else
            lbNodeLabel.setForegroundInternal(Color.black);
        tcTaskParameter moTP = new tcTaskParameter(psParamKey, psAdapterKey, psParamType, psParent, psInOut, psMethType, psImage, psMapKey, psDisplayValue, pnSequence);
        if(psParent.equals("") && checkForChildren(psParamKey) == 0)
        {
            MutableTreeNode treeNode;
            // A top-level leaf with an empty method type is placed directly under the root at
            // index 0. Several such rows therefore end up above the groups in reverse order.
            if(psMethType.equals(""))
            {
                DefaultTreeModel moModel = (DefaultTreeModel)ioParamTree.getModel();
                DefaultMutableTreeNode rootLeafNode = new DefaultMutableTreeNode(lbNodeLabel);
                moModel.insertNodeInto(rootLeafNode, ioParamTree.getRoot(), 0);
                rootLeafNode.setParent(ioParamTree.getRoot());
                treeNode = rootLeafNode;
            } else
            if(psMethType.equals("constructor"))
            {
                treeNode = ioParamTree.addChildAt(constructorNode, lbNodeLabel);
                treeNode.setParent(constructorNode);
            } else
            {
                treeNode = ioParamTree.addChildAt(methodNode, lbNodeLabel);
                treeNode.setParent(methodNode);
            }
            hParameters.put(Integer.toString(treeNode.hashCode()), moTP);
            hRoots.put(psParamKey, treeNode);
        } else
        if(psParent.equals("") && checkForChildren(psParamKey) > 0)
        {
            MutableTreeNode treeNode1;
            if(psMethType.equals("constructor"))
            {
                treeNode1 = ioParamTree.addChildAt(constructorNode, lbNodeLabel);
                treeNode1.setParent(constructorNode);
            } else
            {
                treeNode1 = ioParamTree.addChildAt(methodNode, lbNodeLabel);
                treeNode1.setParent(methodNode);
            }
            hParameters.put(Integer.toString(treeNode1.hashCode()), moTP);
            hRoots.put(psParamKey, treeNode1);
        } else
        if(!psParent.equals("") && checkForChildren(psParamKey) < 1)
        {
            // The parent node comes from hRoots, which may be a group node or a parameter node.
            MutableTreeNode parentNode4 = (MutableTreeNode)hRoots.get(psParent);
            MutableTreeNode childNode2 = ioParamTree.addChildAt(parentNode4, lbNodeLabel);
            childNode2.setParent(parentNode4);
            hParameters.put(Integer.toString(childNode2.hashCode()), moTP);
            hRoots.put(psParamKey, childNode2);
        } else
        if(!psParent.equals("") && checkForChildren(psParamKey) > 0)
        {
            MutableTreeNode parentNode5 = (MutableTreeNode)hRoots.get(psParent);
            MutableTreeNode childNode3 = ioParamTree.addChildAt(parentNode5, lbNodeLabel);
            childNode3.setParent(parentNode5);
            hParameters.put(Integer.toString(childNode3.hashCode()), moTP);
            hRoots.put(psParamKey, childNode3);
        }
    }

    /**
     * Adds one element under a Vector or array input parameter: it inserts a tree node and saves a
     * new atp row for it. The requested type comes from the menu item name, except where the
     * array's element type overrides it.
     */
    private void addNode(String psParamType, DefaultMutableTreeNode poSelectedNode)
    {
        try
        {
            tcTaskParameter moTP = (tcTaskParameter)hParameters.get(Integer.toString(poSelectedNode.hashCode()));
            int mnSequence = 0;
            // The new element's sequence is one more than the current child count. For example, a
            // Vector that already has two elements gives the new one sequence 3. If the count
            // fails with -1, the sequence becomes 0.
            int mnChildCount = checkForChildren(moTP.ioParameterKey);
            if(moTP.ioParentKey.equals(""))
            {
                if(mnChildCount == 0)
                    mnSequence++;
                else
                    mnSequence = mnChildCount + 1;
            } else
            if(!moTP.ioParentKey.equals(""))
                mnSequence = mnChildCount + 1;
            String type = moTP.ioParameterType;
            // For arrays not in the primitive/String list, the element type wins over the chosen
            // item. A parent of "java.lang.Object[]" yields a "java.lang.Object" child, while a
            // "String[]" parent keeps the menu's "String".
            if(type.indexOf("[]") > -1 && !type.equals("String[]") && !type.equals("Date") && !type.equals("int[]") && !type.equals("float[]") && !type.equals("short[]") && !type.equals("long[]") && !type.equals("double[]") && !type.equals("boolean[]") && !type.equals("byte[]") && !type.equals("char[]"))
                psParamType = type.substring(0, type.length() - 2);
            // Only Input parameters of type Vector, or whose type contains "[]", can receive
            // elements. Anything else returns before the tree or database is changed.
            if(!(moTP.ioParameterType.equalsIgnoreCase("Vector") || moTP.ioParameterType.indexOf("[]") > -1) || !moTP.ioInOut.equalsIgnoreCase("Input"))
                return;
            // The tree node is added before the database save. If the save throws, the node stays
            // visible with no hParameters entry.
            MutableTreeNode inputNode = ioParamTree.addChildAt(poSelectedNode, "Input: " + psParamType, moTP.ioImage);
            tcDataSet qDS = new tcDataSet();
            // "WHERE 1=2" returns no rows; the empty result is the data set used by the new
            // tcATPClient.
            qDS.setQuery(ioDataBase, "SELECT * FROM act WHERE 1=2");
            qDS.executeQuery();
            tcATPClient moATP = new tcATPClient(qDS, "", moTP.ioAdapterTaskKey, new byte[] {
                0
            });
            // The element inherits its parent's task, image and method type. It is always an Input
            // and points to the parent through atp_parent_key.
            moATP.setString("atp_parent_key", moTP.ioParameterKey);
            moATP.setString("atp_type", psParamType);
            moATP.setString("atp_in_out_flag", "Input");
            moATP.setString("atp_image", moTP.ioImage);
            moATP.setString("atp_java_method_type", moTP.ioMethType);
            moATP.setInt("atp_sequence", mnSequence);
            moATP.save();
            // The key is read from the client after save and used for the map entry. The new
            // element starts with parameter.gif, no map key and no display value.
            hParameters.put(Integer.toString(inputNode.hashCode()), new tcTaskParameter(moATP.getString("atp_key"), moATP.getString("adt_key"), moATP.getString("atp_type"), moATP.getString("atp_parent_key"), moATP.getString("atp_in_out_flag"), moATP.getString("atp_java_method_type"), "parameter.gif", "", "", moATP.getInt("atp_sequence")));
            // Registering the element in hRoots lets it act as a parent in later lookups.
            hRoots.put(moATP.getString("atp_key"), inputNode);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Deletes the parameter's database rows first and only then detaches the node. If the deletion
     * throws, the node stays in the tree; the node's entries in hParameters and hRoots are left as
     * they are.
     */
    private void removeNode(DefaultMutableTreeNode node)
    {
        try
        {
            tcTaskParameter taskParameter = (tcTaskParameter)hParameters.get(Integer.toString(node.hashCode()));
            deleteNode(taskParameter.ioParameterKey);
            ((DefaultTreeModel)ioParamTree.getModel()).removeNodeFromParent(node);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Deletes a parameter together with its whole subtree. Each child subtree is removed first,
     * then this parameter's adm mappings and atp row. The siblings under the parent are then
     * renumbered so their sequences stay consecutive.
     */
    private void deleteNode(String psParameterKey)
        throws Exception
    {
        tcDataSet mqATPEntries = new tcDataSet();
        tcDataSet mqADMEntries = new tcDataSet();
        tcDataSet mqHighlighteNode = new tcDataSet();
        mqHighlighteNode.setQuery(ioDataBase, "SELECT * FROM atp WHERE atp_parent_key=" + psParameterKey);
        mqHighlighteNode.executeQuery();
        // The child query runs once, before the recursion. Its row count therefore shows whether
        // children existed when this call started, and that decides the block at the end.
        if(mqHighlighteNode.getRowCount() > 0)
        {
            for(int i = 0; i < mqHighlighteNode.getRowCount(); i++)
            {
                mqHighlighteNode.goToRow(i);
                deleteNode(mqHighlighteNode.getString("atp_key"));
            }

        } else
        {
            mqATPEntries.setQuery(ioDataBase, "SELECT adt_key, atp_key,atp_type,atp_parent_key,atp_rowver FROM atp WHERE atp_key=" + psParameterKey);
            mqATPEntries.executeQuery();
            mqADMEntries.setQuery(ioDataBase, "SELECT adm_key, adm_rowver FROM adm WHERE atp_key=" + psParameterKey);
            mqADMEntries.executeQuery();
            // The parent key is read before the row is deleted so that resequence can still
            // renumber the remaining siblings.
            String msParentKey = mqATPEntries.getString("atp_parent_key");
            for(int j = 0; j < mqADMEntries.getRowCount(); j++)
            {
                mqADMEntries.goToRow(j);
                // Every mapping for the parameter is deleted before its atp row.
                tcADMClient moAMD = new tcADMClient(mqADMEntries, mqADMEntries.getString("adm_key"), psParameterKey, mqADMEntries.getByteArray("adm_rowver"));
                moAMD.delete();
            }

            tcATPClient moATP = new tcATPClient(mqATPEntries, psParameterKey, mqATPEntries.getString("adt_key"), mqATPEntries.getByteArray("atp_rowver"));
            moATP.delete();
            resequence(msParentKey);
        }
        // Once all children have been deleted, this block removes the parameter's own mappings and
        // row, then renumbers its former siblings.
        if(mqHighlighteNode.getRowCount() > 0)
        {
            mqATPEntries.setQuery(ioDataBase, "SELECT adt_key, atp_key,atp_type,atp_parent_key,atp_rowver FROM atp WHERE atp_key=" + psParameterKey);
            mqATPEntries.executeQuery();
            String parentKey = mqATPEntries.getString("atp_parent_key");

            mqADMEntries.setQuery(ioDataBase, "SELECT adm_key, adm_rowver FROM adm WHERE atp_key=" + psParameterKey);
            mqADMEntries.executeQuery();
            for(int k = 0; k < mqADMEntries.getRowCount(); k++)
            {
                mqADMEntries.goToRow(k);
                tcADMClient admClient = new tcADMClient(mqADMEntries, mqADMEntries.getString("adm_key"), psParameterKey, mqADMEntries.getByteArray("adm_rowver"));
                admClient.delete();
            }

            mqHighlighteNode.getString("atp_parent_key");
            // The child rows' atp_parent_key equals psParameterKey, so this client is aimed at the
            // parameter being deleted.
            tcATPClient atpClient = new tcATPClient(mqHighlighteNode, mqHighlighteNode.getString("atp_parent_key"), mqHighlighteNode.getString("adt_key"), mqHighlighteNode.getByteArray("atp_rowver"));
            atpClient.delete();
            resequence(parentKey);
        }
    }

    /**
     * Renumbers the children of a parent from 1 to n, keeping their current atp_sequence order.
     * For example, sequences 1, 3, 4 left after a deletion become 1, 2, 3. A null or blank parent
     * key returns at once, so top-level parameters are never renumbered.
     */
    private void resequence(String psParentNodeKey)
    {
        try
        {
            if(psParentNodeKey == null || psParentNodeKey.trim().equals(""))
                return;
            tcDataSet qds1 = new tcDataSet();
            qds1.setQuery(ioDataBase, "SELECT * from act WHERE 1=2");
            qds1.executeQuery();
            tcDataSet qds = new tcDataSet();
            qds.setQuery(ioDataBase, "SELECT * FROM atp WHERE atp_parent_key=" + psParentNodeKey + " ORDER BY atp_sequence");
            qds.executeQuery();
            int nCount = 0;
            for(int i = 0; i < qds.getRowCount(); i++)
            {
                qds.goToRow(i);
                nCount++;
                qds.setInt("atp_sequence", nCount);
                tcATPClient ATP = new tcATPClient(qds, qds.getString("atp_key"), qds.getString("adt_key"), qds.getByteArray("atp_rowver"));
                // Each row is saved on its own through the parent form's holder. A failure partway
                // through is printed and leaves some rows renumbered and others not.
                tcDataObjectHandler.save(ioParentWin.getFormHolder(), ATP);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the popup on every right click. Each item's action is bound to the node under the
     * pointer. Un-Map appears for mapped parameters, and Delete appears for elements nested under
     * another parameter. Add items appear by type: full submenus for Vector inputs, a single
     * element-type item for arrays, and nothing for other types.
     */
    private void LaunchPopupMenu(tcTaskParameter param, int xPos, int yPos, DefaultMutableTreeNode node)
    {
        final tcTaskParameter taskParameter = param;
        final DefaultMutableTreeNode selection = node;
        // Clears the items left from the previous right click so they do not pile up.
        popupMenu.removeAll();
        // The target's map key is recorded here and checked further down to decide whether Un-Map
        // is offered.
        ioMpKy = taskParameter.ioMapKey;
        // The parent is read now and used later to decide whether Delete is offered.
        final DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selection.getParent();
        JMenuItem unMap = new JMenuItem("Un-Map Parameter");
        unMap.setFont(tcDefaults.getFont());
        unMap.setName("");
        unMap.addActionListener(new ActionListener() {

            // Removes every adm mapping of the parameter, with ADP status updates enabled, then
            // resets the node to an unmapped black label without a display value.
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    tcDataSet admDataSet = new tcDataSet();
                    admDataSet.setQuery(ioDataBase, "SELECT adm_key, adm_rowver FROM adm WHERE atp_key=" + taskParameter.ioParameterKey);
                    admDataSet.executeQuery();
                    for(int k = 0; k < admDataSet.getRowCount(); k++)
                    {
                        admDataSet.goToRow(k);
                        tcADMClient admClient = new tcADMClient(admDataSet, admDataSet.getString("adm_key"), taskParameter.ioParameterKey, admDataSet.getByteArray("adm_rowver"));
                        admClient.allowAdpStatusUpdate(true);
                        admClient.delete();
                    }

                    String isText = null;
                    String isGif = null;
                    if(taskParameter.ioInOut.equalsIgnoreCase("Input"))
                        isText = "Input: " + taskParameter.ioParameterType;
                    else
                        isText = "Output: " + taskParameter.ioParameterType;
                    // Database and Schema parameters get their server or schema name back, as
                    // addNode1 shows for unmapped ones. These labels always start with "Input:".
                    if(taskParameter.ioParameterType.equals("Database"))
                    {
                        tcDataSet moSVR = new tcDataSet();
                        moSVR.setQuery(ioDataBase, "select svr_name from svr svr, ads ads where ads.adt_key = " + taskParameter.ioAdapterTaskKey + " and ads.svr_key = svr.svr_key");
                        moSVR.executeQuery();
                        if(moSVR.getRowCount() != 1)
                            throw new Exception("Could not get Server Name");
                        isText = "Input: " + taskParameter.ioParameterType + "  " + moSVR.getString("svr_name");
                    } else
                    if(taskParameter.ioParameterType.equals("Schema"))
                    {
                        tcDataSet moADS = new tcDataSet();
                        moADS.setQuery(ioDataBase, "select ads_schema from ads where adt_key = " + taskParameter.ioAdapterTaskKey);
                        moADS.executeQuery();
                        if(moADS.getRowCount() != 1)
                            throw new Exception("Could not get Schema Name");
                        isText = "Input: " + taskParameter.ioParameterType + "  " + moADS.getString("ads_schema").trim();
                    }
                    if(taskParameter.ioMethType.equalsIgnoreCase("method"))
                        isGif = "method.gif";
                    else
                        isGif = "constructor.gif";
                    // The node icon is always parameter.gif, whatever the method type.
                    tcLabel l = new tcLabel(isText, tcImageLoader.getIcon("parameter.gif"), 0);
                    l.setForegroundInternal(Color.black);
                    selection.setUserObject(l);
                    ((DefaultTreeModel)ioParamTree.getModel()).reload(selection);
                    // Clearing the selection means the next click on this node fires valueChanged
                    // again.
                    ioParamTree.clearSelection();
                    tcTaskParameter tp = (tcTaskParameter)hParameters.get(Integer.toString(selection.hashCode()));
                    hParameters.remove(Integer.toString(selection.hashCode()));
                    // An empty map key means the next popup for this node leaves out Un-Map.
                    tp.ioMapKey = "";
                    hParameters.put(Integer.toString(selection.hashCode()), tp);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }

        }
);
        JMenuItem addObject = new JMenuItem("Add Object");
        addObject.setFont(tcDefaults.getFont());
        // The item's name carries the type string that addNode receives. The visible text can
        // differ; for example, "Add Character Array" passes "char[]".
        addObject.setName("java.lang.Object");
        addObject.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addObject.getName(), selection);
            }

        }
);
        JMenuItem addObjectArray = new JMenuItem("Add Object Array");
        addObjectArray.setFont(tcDefaults.getFont());
        addObjectArray.setName("java.lang.Object[]");
        addObjectArray.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addObjectArray.getName(), selection);
            }

        }
);
        JMenuItem addString = new JMenuItem("Add String");
        addString.setFont(tcDefaults.getFont());
        addString.setName("String");
        addString.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addString.getName(), selection);
            }

        }
);
        JMenuItem addStringArray = new JMenuItem("Add String Array");
        addStringArray.setFont(tcDefaults.getFont());
        addStringArray.setName("String[]");
        addStringArray.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addStringArray.getName(), selection);
            }

        }
);
        JMenuItem addChar = new JMenuItem("Add char");
        addChar.setFont(tcDefaults.getFont());
        addChar.setName("char");
        addChar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addChar.getName(), selection);
            }

        }
);
        JMenuItem addCharArray = new JMenuItem("Add Character Array");
        addCharArray.setFont(tcDefaults.getFont());
        addCharArray.setName("char[]");
        addCharArray.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addCharArray.getName(), selection);
            }

        }
);
        JMenuItem addDouble = new JMenuItem("Add double");
        addDouble.setFont(tcDefaults.getFont());
        addDouble.setName("double");
        addDouble.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addDouble.getName(), selection);
            }

        }
);
        JMenuItem addDoubleArray = new JMenuItem("Add double Array");
        addDoubleArray.setFont(tcDefaults.getFont());
        addDoubleArray.setName("double[]");
        addDoubleArray.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addDoubleArray.getName(), selection);
            }

        }
);
        JMenuItem addFloat = new JMenuItem("Add float");
        addFloat.setFont(tcDefaults.getFont());
        addFloat.setName("float");
        addFloat.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addFloat.getName(), selection);
            }

        }
);
        JMenuItem addFloatArray = new JMenuItem("Add float Array");
        addFloatArray.setFont(tcDefaults.getFont());
        addFloatArray.setName("float[]");
        addFloatArray.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addFloatArray.getName(), selection);
            }

        }
);
        JMenuItem addInt = new JMenuItem("Add int");
        addInt.setFont(tcDefaults.getFont());
        addInt.setName("int");
        addInt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addInt.getName(), selection);
            }

        }
);
        JMenuItem addIntArray = new JMenuItem("Add int Array");
        addIntArray.setFont(tcDefaults.getFont());
        addIntArray.setName("int[]");
        addIntArray.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addIntArray.getName(), selection);
            }

        }
);
        JMenuItem addShort = new JMenuItem("Add short");
        addShort.setFont(tcDefaults.getFont());
        addShort.setName("short");
        addShort.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addShort.getName(), selection);
            }

        }
);
        JMenuItem addShortArray = new JMenuItem("Add short Array");
        addShortArray.setFont(tcDefaults.getFont());
        addShortArray.setName("short[]");
        addShortArray.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addShortArray.getName(), selection);
            }

        }
);
        JMenuItem addBoolean = new JMenuItem("Add boolean");
        addBoolean.setFont(tcDefaults.getFont());
        addBoolean.setName("boolean");
        addBoolean.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addBoolean.getName(), selection);
            }

        }
);
        JMenuItem addBooleanArray = new JMenuItem("Add boolean Array");
        addBooleanArray.setFont(tcDefaults.getFont());
        addBooleanArray.setName("boolean[]");
        addBooleanArray.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addBooleanArray.getName(), selection);
            }

        }
);
        JMenuItem addDate = new JMenuItem("Add Date");
        addDate.setFont(tcDefaults.getFont());
        addDate.setName("Date");
        addDate.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addDate.getName(), selection);
            }

        }
);
        JMenuItem addDateArray = new JMenuItem("Add Date Array");
        addDateArray.setFont(tcDefaults.getFont());
        addDateArray.setName("Date[]");
        addDateArray.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addDateArray.getName(), selection);
            }

        }
);
        JMenuItem addByte = new JMenuItem("Add byte");
        addByte.setFont(tcDefaults.getFont());
        addByte.setName("byte");
        addByte.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addByte.getName(), selection);
            }

        }
);
        JMenuItem addByteArray = new JMenuItem("Add byte Array");
        addByteArray.setFont(tcDefaults.getFont());
        addByteArray.setName("byte[]");
        addByteArray.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addByteArray.getName(), selection);
            }

        }
);
        JMenuItem addLong = new JMenuItem("Add long");
        addLong.setFont(tcDefaults.getFont());
        addLong.setName("long");
        addLong.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addLong.getName(), selection);
            }

        }
);
        JMenuItem addLongArray = new JMenuItem("Add long Array");
        addLongArray.setFont(tcDefaults.getFont());
        addLongArray.setName("long[]");
        addLongArray.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addLongArray.getName(), selection);
            }

        }
);
        JMenuItem addVector = new JMenuItem("Add Vector");
        addVector.setFont(tcDefaults.getFont());
        addVector.setName("Vector");
        addVector.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                addNode(addVector.getName(), selection);
            }

        }
);
        JMenuItem deleteParameter = new JMenuItem("Delete Parameter");
        deleteParameter.setFont(tcDefaults.getFont());
        deleteParameter.setName("deleteParameter");
        deleteParameter.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                 removeNode(selection);
            }

        }
);
        // Un-Map is offered only when the parameter has a map key.
        if(!ioMpKy.equalsIgnoreCase(""))
            popupMenu.add(unMap);
        // Top-level parameters sit under the root or a group node, and neither has an hParameters
        // entry. So only elements nested under another parameter get Delete Parameter.
        tcTaskParameter parentParam = (tcTaskParameter)hParameters.get(Integer.toString(parentNode.hashCode()));
        if(parentNode != null && parentParam != null)
            popupMenu.add(deleteParameter);
        // A Vector input offers every element type, arranged in submenus.
        if(taskParameter.ioParameterType.equalsIgnoreCase("Vector") && !taskParameter.ioInOut.equalsIgnoreCase("Output"))
        {
            popupMenu.addSeparator();
            JMenu objectTypeMenu = new JMenu("Add Object Type");
            objectTypeMenu.add(addObject);
            objectTypeMenu.add(addObjectArray);
            JMenu numericTypeMenu = new JMenu("Add Numeric Type");
            numericTypeMenu.add(addDouble);
            numericTypeMenu.add(addDoubleArray);
            numericTypeMenu.addSeparator();
            numericTypeMenu.add(addFloat);
            numericTypeMenu.add(addFloatArray);
            numericTypeMenu.addSeparator();
            numericTypeMenu.add(addInt);
            numericTypeMenu.add(addIntArray);
            numericTypeMenu.addSeparator();
            numericTypeMenu.add(addLong);
            numericTypeMenu.add(addLongArray);
            numericTypeMenu.addSeparator();
            numericTypeMenu.add(addShort);
            numericTypeMenu.add(addShortArray);
            JMenu booleanTypeMenu = new JMenu("Add boolean Type");
            booleanTypeMenu.add(addBoolean);
            booleanTypeMenu.add(addBooleanArray);
            JMenu byteTypeMenu = new JMenu("Add byte Type");
            byteTypeMenu.add(addByte);
            byteTypeMenu.add(addByteArray);
            JMenu charTypeMenu = new JMenu("Add char Type");
            charTypeMenu.add(addChar);
            charTypeMenu.add(addCharArray);
            JMenu dateTypeMenu = new JMenu("Add Date Type");
            dateTypeMenu.add(addDate);
            dateTypeMenu.add(addDateArray);
            JMenu stringTypeMenu = new JMenu("Add String Type");
            stringTypeMenu.add(addString);
            stringTypeMenu.add(addStringArray);
            popupMenu.add(addVector);
            popupMenu.add(numericTypeMenu);
            popupMenu.add(objectTypeMenu);
            popupMenu.add(booleanTypeMenu);
            popupMenu.add(byteTypeMenu);
            popupMenu.add(charTypeMenu);
            popupMenu.add(dateTypeMenu);
            popupMenu.add(stringTypeMenu);
            // The larger offset moves this long menu up and to the right of the pointer.
            popupMenu.show(ioParamTree, xPos + 10, yPos - 100);
        } else
        if(taskParameter.ioParameterType.equalsIgnoreCase("char[]") && !taskParameter.ioInOut.equalsIgnoreCase("Output"))
        {
            popupMenu.addSeparator();
            popupMenu.add(addChar);
            popupMenu.show(ioParamTree, xPos, yPos);
        } else
        if(taskParameter.ioParameterType.equalsIgnoreCase("String[]") && !taskParameter.ioInOut.equalsIgnoreCase("Output"))
        {
            popupMenu.addSeparator();
            popupMenu.add(addString);
            popupMenu.show(ioParamTree, xPos, yPos);
        } else
        if(taskParameter.ioParameterType.equalsIgnoreCase("float[]") && !taskParameter.ioInOut.equalsIgnoreCase("Output"))
        {
            popupMenu.addSeparator();
            popupMenu.add(addFloat);
            popupMenu.show(ioParamTree, xPos, yPos);
        } else
        if(taskParameter.ioParameterType.equalsIgnoreCase("int[]") && !taskParameter.ioInOut.equalsIgnoreCase("Output"))
        {
            popupMenu.addSeparator();
            popupMenu.add(addInt);
            popupMenu.show(ioParamTree, xPos, yPos);
        } else
        if(taskParameter.ioParameterType.equalsIgnoreCase("double[]") && !taskParameter.ioInOut.equalsIgnoreCase("Output"))
        {
            popupMenu.addSeparator();
            popupMenu.add(addDouble);
            popupMenu.show(ioParamTree, xPos, yPos);
        } else
        if(taskParameter.ioParameterType.equalsIgnoreCase("short[]") && !taskParameter.ioInOut.equalsIgnoreCase("Output"))
        {
            popupMenu.addSeparator();
            popupMenu.add(addShort);
            popupMenu.show(ioParamTree, xPos, yPos);
        } else
        if(taskParameter.ioParameterType.equalsIgnoreCase("byte[]") && !taskParameter.ioInOut.equalsIgnoreCase("Output"))
        {
            popupMenu.addSeparator();
            popupMenu.add(addByte);
            popupMenu.show(ioParamTree, xPos, yPos);
        } else
        if(taskParameter.ioParameterType.equalsIgnoreCase("boolean[]") && !taskParameter.ioInOut.equalsIgnoreCase("Output"))
        {
            popupMenu.addSeparator();
            popupMenu.add(addBoolean);
            popupMenu.show(ioParamTree, xPos, yPos);
        } else
        if(taskParameter.ioParameterType.equalsIgnoreCase("long[]") && !taskParameter.ioInOut.equalsIgnoreCase("Output"))
        {
            popupMenu.addSeparator();
            popupMenu.add(addLong);
            popupMenu.show(ioParamTree, xPos, yPos);
        } else
        if(taskParameter.ioParameterType.equalsIgnoreCase("Date[]") && !taskParameter.ioInOut.equalsIgnoreCase("Output"))
        {
            popupMenu.addSeparator();
            popupMenu.add(addDate);
            popupMenu.show(ioParamTree, xPos, yPos);
        } else
        if(taskParameter.ioParameterType.indexOf("[]") > -1 && !taskParameter.ioInOut.equalsIgnoreCase("Output"))
        {
            popupMenu.addSeparator();
            popupMenu.add(addObject);
            popupMenu.show(ioParamTree, xPos, yPos);
        } else
        {
            // No add items are offered here. The menu holds only the Un-Map and Delete entries
            // chosen above, and may be empty.
            popupMenu.show(ioParamTree, xPos, yPos);
        }
    }

    private tcParameterPanel ioParameterPanel;
    private String iosDataSrc;
    private String iosDataSrcType;
    /**
     * The single receiver of parameter selection events; it stays null until
     * addParameterTreeListener is called.
     */
    tcParameterTreeListener ioListener;
    /**
     * The map key of the parameter the popup was last opened for.
     */
    String ioMpKy;
    /**
     * The data set passed to constructParamTree, extended with every descendant row that
     * retrieveChildParameters appended.
     */
    tcDataSet ioTaskParameters;
    String ioAdapterKey;
    /**
     * The most recently selected node, as set by valueChanged.
     */
    DefaultMutableTreeNode ioNodeSelected;
    tcPanel mainPanel;
    tcGroupPanel groupPanel;
    JScrollPane treeScrollPane;
    /**
     * Maps parameter keys, plus "constructor" and "method", to tree nodes so that child rows and
     * new elements can find their parent.
     */
    Hashtable hRoots;
    /**
     * Maps Integer.toString(node.hashCode()) to the node's tcTaskParameter. Root and group nodes
     * have no entry.
     */
    Hashtable hParameters;
    tcTree ioParamTree;
    public tcDataProvider ioDataBase;
    public tcBaseForm ioParentWin;
    /**
     * Both group nodes stay null unless constructParamTree found a constructor parameter.
     */
    MutableTreeNode constructorNode;
    MutableTreeNode methodNode;
    JPopupMenu popupMenu;

}
