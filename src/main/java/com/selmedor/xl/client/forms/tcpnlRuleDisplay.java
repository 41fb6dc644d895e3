/*
 * Shows a rule held by the owning tcfrmRRL form as a lazily filled Swing tree beside a column of
 * buttons, and sends button and tree actions back to that form. The panel registers on the form's
 * data set in jbInit, and qualifying data set events call loadItems, which resets the key tables
 * and rebuilds the root and its first level of children. Each node that stands for a rule or rule
 * element is mapped to its key in one of two hashtables. Rule nodes get an empty placeholder child
 * so they can be expanded, and expanding or rebuilding them replaces that placeholder with the
 * rule's real children once, tracked in a third table. Clicks record the selected key, which the
 * Delete button and double-click edits act on.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dialogs.tcdlgDisplayLegend;
import com.selmedor.xl.client.dialogs.tcdlgRuleChoice;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataaccess.tcDataSetListener;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.gui.base.tcTree;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class tcpnlRuleDisplay
    extends tcGroupBox implements ActionListener,tcDataSetListener {

    /**
     * Value both constructors assign to inFormView; it is also handed to the rule choice dialog.
     */
    public static int RRL_VIEW = 1;
    /**
     * When false, loadItems returns at once, so data set events and button actions leave the tree
     * as it is.
     */
    public boolean ibReloadForm=true;
    int             inFormView = -1;
    /**
     * Owning form that supplies rule keys, names and children and carries out each add, edit and
     * delete made from this panel; cleared by destroy.
     */
    tcfrmRRL        ioRuleForm=null;
    tcButton        pbAddRule = new tcButton();
    tcButton        pbAddRuleElement = new tcButton();
    tcButton        pbDeleteRuleElement = new tcButton();
    tcButton        pbLegend = new tcButton();
    tcTree          ioTree = new tcTree();
    /**
     * Key of the rule node last clicked or expanded; each assignment also nulls
     * isSelectedRuleElementKey, so at most one of the two is set at a time.
     */
    String          isSelectedRuleKey=null;
    String          isSelectedRuleElementKey=null;
    /**
     * Set through setRuleToAddKey and read by the addRule action once the choice dialog returns,
     * then cleared so a stale choice is not reused.
     */
    String          isRuleToAddKey=null; 
    String          isRuleToAddName=null; 
    /**
     * Maps tree nodes to child rule keys and is recreated by loadItems and loadRuleView; nodes in
     * neither map, such as the root and placeholders, are ignored by clicks and expansion.
     */
    Hashtable       ihRuleNodeKeys;
    /**
     * Maps tree nodes to rule element keys; these nodes get no placeholder and are never
     * populated.
     */
    Hashtable       ihRuleElementNodeKeys;
    /**
     * Marks rule nodes whose real children are loaded, so populateRuleNode fills a node only once
     * until removeAllChildNodes drops the mark.
     */
    Hashtable       ihRuleBoolean=new Hashtable();
    boolean         ibDone=false;
    /**
     * Turns on console tracing of clicks, expansion and population.
     */
    boolean         ibDebug=false;
    /**
     * Kept so destroy can detach the same listener instances it added.
     */
    TreeWillExpandListener ioExpansionListener;
    MouseAdapter           ioMouseListener;
    

    /**
     * Private, so a panel can only be built with a form.
     */
    private tcpnlRuleDisplay(){
    }    

    /**
     * Builds the layout and registers on the form's data set; an exception from jbInit is printed
     * and leaves the panel partly built.
     */
    public tcpnlRuleDisplay(tcfrmRRL poRuleForm,int pnView) {
        inFormView=RRL_VIEW;
        ioRuleForm=poRuleForm;
        try {
            jbInit();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }    

    /**
     * Same as the two-argument constructor, then enables or disables the three editing buttons
     * from pbShow.
     */
    public tcpnlRuleDisplay(tcfrmRRL poRuleForm,int pnView,boolean pbShow) {
        inFormView=RRL_VIEW;
        ioRuleForm=poRuleForm;
        try {
            jbInit();
            enableComponent(pbShow);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }    

    /**
     * Toggles add, add element and delete together; pbLegend is left as it is.
     */
    public void enableComponent(boolean pbEnabled){
        pbAddRule.setEnabled(pbEnabled);
        pbAddRuleElement.setEnabled(pbEnabled);
        pbDeleteRuleElement.setEnabled(pbEnabled);
    }

    /**
     * Removes the tree listeners before dropping the tree, empties and nulls the key tables and
     * selection, then lets the base class tear down.
     */
    public void destroy() {
        
        ioRuleForm=null;
        
        if( ioTree != null ){
           ioTree.removeTreeWillExpandListener(ioExpansionListener);
           ioTree.removeMouseListener(ioMouseListener);
           ioTree = null;
        }
        ioExpansionListener = null;
        ioMouseListener = null;
        
        if( ihRuleNodeKeys != null ){
           ihRuleNodeKeys.clear();
           ihRuleNodeKeys = null;
        }
        if( ihRuleElementNodeKeys != null ){
           ihRuleElementNodeKeys.clear();
           ihRuleElementNodeKeys = null;
        }
        if( ihRuleBoolean != null ){
           ihRuleBoolean.clear();
           ihRuleBoolean = null;
        }
        
        isSelectedRuleKey = null;
        isSelectedRuleElementKey = null;

        super.destroy();
    }    

    /**
     * Must run after ioRuleForm is set, because it first registers on that form's data set. All
     * four buttons share this panel as their listener and are told apart by action command; plain
     * clicks go to OnTreeClick and expansion goes to ioTree_treeWillExpand.
     */
    public void jbInit()
              throws Exception {
        
        setTitle("Rule Definition");
        setMinimumSize(null);
        setPreferredSize(new Dimension(300,150));
        
        ioRuleForm.getDataSet().addDataSetListener(this);

        pbAddRule.setActionCommand("addRule");
        pbAddRule.setText("Add Rule");
        pbAddRule.addActionListener(this);
        pbAddRule.setMnemonic('R');
        
        pbAddRuleElement.setActionCommand("addRuleElement");
        pbAddRuleElement.setText("Add Rule Element");
        pbAddRuleElement.addActionListener(this);
        pbAddRuleElement.setMnemonic('E');

        pbDeleteRuleElement.setActionCommand("deleteRuleElement");
        pbDeleteRuleElement.setText("Delete");
        pbDeleteRuleElement.addActionListener(this);
        pbDeleteRuleElement.setMnemonic('D');
        
        pbLegend.setActionCommand("legend");
        pbLegend.setText("Legend");
        pbLegend.addActionListener(this);
        pbLegend.setMnemonic('l');

        // The root stays hidden until loadRuleView makes it visible.
        ioTree.setRootVisible(false);
        ioTree.addMouseListener(ioMouseListener=new MouseAdapter(){
            public void mousePressed(MouseEvent poEvent){
                 if (poEvent.isPopupTrigger()) launchMenu(poEvent);
            }

            /*
             *  mouseReleased - launch the menu when appropriate
             */
            public void mouseReleased(MouseEvent poEvent){
                if (poEvent.isPopupTrigger()){
                    launchMenu(poEvent);
                }
            }

            public void mouseClicked(MouseEvent poEvent) {
                 if (poEvent.isPopupTrigger()) launchMenu(poEvent);
                 else OnTreeClick(poEvent);
            }
    } );
    
        ioTree.addTreeWillExpandListener(ioExpansionListener=new TreeWillExpandListener(){
            public void treeWillCollapse(TreeExpansionEvent poEvent){
            }
    
            public void treeWillExpand(TreeExpansionEvent poEvent)
                    throws ExpandVetoException{
                ioTree_treeWillExpand(poEvent);
            }
    
        } );


        tcPanel bottom = new tcPanel();
        bottom.setLayout(new BorderLayout());
        bottom.setBorder(new EmptyBorder(5,5,5,5));

        tcPanel side = new tcPanel();
        side.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2,0,2,4);
        // RELATIVE rows stack each added component under the previous one in column 0.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        // These insets replace the ones set above before any component is added, so only they take
        // effect.
        gbc.insets = new Insets(2,4,2,8);
        side.add(pbAddRule,gbc);
        side.add(pbAddRuleElement,gbc);
        side.add(pbDeleteRuleElement,gbc);
        side.add(pbLegend,gbc);
        // Only the filler panel gets vertical weight, so it absorbs spare height and keeps the
        // buttons packed at the top.
        gbc.weighty = 1.0;
        side.add(new JPanel(),gbc);

        tcGroupBox ioGroupBoxBottom = new tcGroupBox("Request Items");
        ioGroupBoxBottom.setLayout(new BorderLayout());
        
        ioGroupBoxBottom.add(bottom,BorderLayout.CENTER);

        bottom.add(side,BorderLayout.WEST);

        // The tree scrolls in the centre, to the right of the button column.
        bottom.add(new tcScrollPane(ioTree),BorderLayout.CENTER);

        setLayout( new BorderLayout() );
        add(bottom, BorderLayout.CENTER);
    }

    /**
     * Full reload used by data set events and the add, delete and edit actions. Tables and both
     * selected keys are reset first, so after a reload the buttons act on nothing until a node is
     * clicked or expanded. Wait cursor errors are printed and ignored so they never stop the
     * reload.
     */
    private void loadItems(){
        if(! ibReloadForm ) return;
        try{
            getFormHolder().setWaitCursor(true);
        } catch(Exception ex){
            ex.printStackTrace();
        }
        ihRuleNodeKeys = new Hashtable();
        ihRuleElementNodeKeys = new Hashtable();
        ihRuleBoolean = new Hashtable();
        isSelectedRuleKey=null;
        isSelectedRuleElementKey=null;
        try {
            // A blank rule key empties the tree instead of building it; trim needs a non-null key
            // here.
            if(!ioRuleForm.getRuleKey().trim().equals("")) {
                   ioRuleForm.onPanelUpdate();
                   if( inFormView == RRL_VIEW ) {
                       loadRuleView();
                   }
                   else {
                       loadRuleView();
                   }

            }
            else {
                ioTree.removeAllItems();
                ioTree.setRootVisible(false);
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
        // Runs even when the build failed, since its exceptions are caught above.
        try {
            getFormHolder().setWaitCursor(false);
        } catch(Exception ee){
            ee.printStackTrace();
        }
     }

    /**
     * Every editing command goes through ioRuleForm and then calls loadItems and onPanelUpdate, so
     * the tree is rebuilt from the form rather than patched in place.
     */
    public void actionPerformed(ActionEvent poEvent) {
        if (poEvent.getActionCommand().equals("addRule")) {
            
            tcdlgRuleChoice addRule = null;
            // The return value and the pending rule fields are read right after setVisible, so the
            // choice must be complete when it returns.
            addRule = new tcdlgRuleChoice(this,inFormView);
            addRule.setVisible(true);
            // the dialog returns 1 when it was cancelled
            if( addRule.getReturnValue() == 1) return;
            // Copied and cleared before use so a later dialog that sets nothing cannot add this
            // rule again.
            String msRuleKey=isRuleToAddKey;
            String msRuleName=isRuleToAddName;
            isRuleToAddKey=null;
            isRuleToAddName=null;
            // Both key and name are needed to add a rule; without them only the reload happens.
            if( msRuleKey != null && msRuleName != null ) {
                ioRuleForm.addChildRule(msRuleKey,msRuleName);
            }
            loadItems();
            ioRuleForm.onPanelUpdate();
        }
        else if ( poEvent.getActionCommand().equals("addRuleElement")){
            ioRuleForm.addRuleElement();
            loadItems();
            ioRuleForm.onPanelUpdate();
        }
        else if ( poEvent.getActionCommand().equals("deleteRuleElement")){
            // An element selection wins over a rule selection; with neither, nothing is deleted
            // but the tree still reloads.
            if( isSelectedRuleElementKey != null && !isSelectedRuleElementKey.trim().equals("") ) {
                ioRuleForm.deleteRuleElement(isSelectedRuleElementKey);
            }
            else if( isSelectedRuleKey != null && !isSelectedRuleKey.trim().equals("") ) {
                ioRuleForm.deleteChildRule(isSelectedRuleKey);
            }   
            
            loadItems();
            ioRuleForm.onPanelUpdate();
            
        }
        else if ( poEvent.getActionCommand().equals("editRuleElement")){
            if( isSelectedRuleElementKey != null && !isSelectedRuleElementKey.trim().equals("") ) {
                ioRuleForm.editRuleElement(isSelectedRuleElementKey);
            }
            else if( isSelectedRuleKey != null && !isSelectedRuleKey.trim().equals("") ) {
                ioRuleForm.editChildRule(isSelectedRuleKey);
            }   
            
            loadItems();
            ioRuleForm.onPanelUpdate();
            
        }
        else if( poEvent.getActionCommand().equals("legend") ){
            // The legend dialog gets the form holder; no reload follows.
            new tcdlgDisplayLegend(getFormHolder());
        }
        
    }

    /*
     *  OnTreeClick - interrogate place where click occurred in the tree
     */
    public void OnTreeClick(MouseEvent poEvent){
    
        // check for a valid row in the list
        int selRow = ioTree.getRowForLocation(poEvent.getX(), poEvent.getY());
        // -1 means the click missed every row.
        if (selRow == -1) return;
        
        // Get tree node selected
        MutableTreeNode moSelection = (MutableTreeNode)ioTree.getPathForLocation(poEvent.getX(),poEvent.getY()).getLastPathComponent();
        // The node is looked up in both tables; the root and placeholders are in neither.
        Object          moRuleKey=ihRuleNodeKeys.get(moSelection);
        Object          moRuleElementKey=ihRuleElementNodeKeys.get(moSelection);
        
        // Choosing a rule clears the element key and vice versa, so the Delete and edit actions
        // have one target.
        if( moRuleKey != null ) {
            isSelectedRuleKey=(String) moRuleKey;
            isSelectedRuleElementKey=null;
            if(ibDebug) System.out.println("rule key="+isSelectedRuleKey);
        }
        else if( moRuleElementKey != null ) {
            isSelectedRuleKey=null;
            isSelectedRuleElementKey=(String) moRuleElementKey;
            if(ibDebug) System.out.println("rule element key="+isSelectedRuleElementKey);
        }
        else {
            // Clicks on unmapped nodes return before the selection changes, so the previous keys
            // stay in effect.
            if(ibDebug) System.out.println("no key value found");
            return;
        }

        // Only a plain left double click edits: the modifiers must equal BUTTON1_MASK exactly, so
        // holding Shift or Ctrl skips the edit.
        if ((poEvent.getClickCount() == 2) && (poEvent.getModifiers() == InputEvent.BUTTON1_MASK)){
            if(isSelectedRuleKey != null ) {
                    setWaitCursor(true);
                    ioRuleForm.editChildRule(isSelectedRuleKey);
                    try {
                        // refreshRootNode works from the tree's current selection, climbs to the
                        // highest mapped ancestor and rebuilds that branch; its errors are printed
                        // and the cursor is still restored.
                        refreshRootNode();
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                    
                    setWaitCursor(false);
            }
            else if( isSelectedRuleElementKey != null ){
                    setWaitCursor(true);
                    if(ibDebug) System.out.println("rule element key="+isSelectedRuleElementKey);
                    ioRuleForm.editRuleElement(isSelectedRuleElementKey);
                    setWaitCursor(false);
            }
        } 
    
    }

    /*
     *  ioTree_treeWillExpand - the tree is ready to expand, so fill in the new
     */
    void ioTree_treeWillExpand(TreeExpansionEvent poEvent)
             throws ExpandVetoException{
        if(ibDebug) System.out.println("tree will expand event");
        // Expansion also moves the selected keys, so Delete acts on the last expanded rule even
        // without a click.
        TreePath moPath = poEvent.getPath();
        MutableTreeNode moSelection = (MutableTreeNode)moPath.getLastPathComponent();
        Object          moRuleKey=ihRuleNodeKeys.get(moSelection);
        Object          moRuleElementKey=ihRuleElementNodeKeys.get(moSelection);
        
        if( moRuleElementKey != null ) {
            isSelectedRuleElementKey=(String) moRuleElementKey;
            isSelectedRuleKey=null;
            if(ibDebug) System.out.println("moRuleElementKey="+(String) moRuleElementKey);
        }
        else if( moRuleKey != null ) {
           if(ibDebug) System.out.println("moRuleKey="+(String) moRuleKey);
           isSelectedRuleKey=(String) moRuleKey;
           isSelectedRuleElementKey=null;
           // Population errors are printed instead of vetoing, so the node still expands when its
           // children fail to load.
           try {
               populateRuleNode(moSelection,isSelectedRuleKey);
           }
           catch(Exception ex){
               ex.printStackTrace();
           }
        }
        
    return;
    }


    
    private void populateRuleNode(MutableTreeNode poParent,String psRuleKey)
            throws Exception {
        
        // Once a node is marked as filled it is left alone, which makes repeat expansions cheap.
        Boolean mbRulePopulated = (Boolean)ihRuleBoolean.get(poParent);
        if( mbRulePopulated != null && mbRulePopulated.equals(Boolean.TRUE) ) return; // already filled in;
        // An unfilled rule node with children holds only the empty placeholder, so removing child
        // 0 drops it.
        if(!((DefaultMutableTreeNode)poParent).isLeaf()) {
            ((DefaultMutableTreeNode)poParent).remove(0);// remove dummy
        }
        if(ibDebug) System.out.println("populating children");
        tcRuleChildInfo[] moRuleChildren = ioRuleForm.getRuleChildren(psRuleKey);
        ((DefaultTreeModel)ioTree.getModel()).nodeStructureChanged(poParent);
        MutableTreeNode moChildNode=null;
        for( int i=0;i<moRuleChildren.length;++i) {
            String msNodeGraphic = getRuleImage(moRuleChildren[i]);
            String msLabel       = moRuleChildren[i].getLabel();
            // addChildAt returns the new node, which becomes the key in the matching table.
            moChildNode          = ioTree.addChildAt(poParent,msLabel,msNodeGraphic);
            // Child rules get their own placeholder so they show as expandable and load lazily;
            // children of neither kind get the fallback image and no key, so clicks and expansion
            // ignore them.
            if( moRuleChildren[i].isRuleNode() ){
                ihRuleNodeKeys.put(moChildNode,moRuleChildren[i].getChildRuleKey());
                ioTree.addChildAt(moChildNode,"");
            }
            else if( moRuleChildren[i].isRuleElementNode() ){
                ihRuleElementNodeKeys.put(moChildNode,moRuleChildren[i].getRuleElementKey());
            }
        }
        ihRuleBoolean.put(poParent,new Boolean(true));
        
    }

    
    /**
     * Rebuilds the branch holding the tree's selected node and reselects the stored key
     * afterwards; a selection path must exist.
     */
    private void refreshRootNode(){

         // Get tree node selected
        MutableTreeNode moSelection = (MutableTreeNode)ioTree.getSelectionPath().getLastPathComponent();
        Object          moRuleKey=ihRuleNodeKeys.get(moSelection);
        Object          moRuleElementKey=ihRuleElementNodeKeys.get(moSelection);
        
        // Climbs while the parent is mapped and stops below the unmapped root: for a selected rule
        // C under B under top rule A, the walk goes C to B to A and ends at A.
        while( moSelection.getParent() != null ) {
            if( ihRuleNodeKeys.get(moSelection.getParent()) != null ||
                ihRuleElementNodeKeys.get(moSelection.getParent()) != null ) {
                moSelection=(MutableTreeNode) moSelection.getParent();
            }
            else {
                break;
            }
        }
        
        try {
            // refreshNode clears the branch, drops its table entries and relabels its top node.
            refreshNode(moSelection);
        }
        catch(Exception e) {
           System.err.println("Error Refreshing Node");
           e.printStackTrace();
        }
        // Refills every rule below the node, not just expanded ones, since all old child nodes
        // were discarded.
        buildSubTree(moSelection);
        Enumeration moKeys=null;
        MutableTreeNode moNodeToShow=null;
        // The old node objects are gone, so the selection is found again by scanning the table for
        // the stored key; if several nodes share a key, the first in hashtable order wins.
        if( isSelectedRuleKey != null ){
            moKeys = ihRuleNodeKeys.keys();
            while(moKeys.hasMoreElements()) {
                 MutableTreeNode moNode=(MutableTreeNode) moKeys.nextElement();
                 String          msRuleKey=(String)ihRuleNodeKeys.get(moNode);
                 if( msRuleKey.equals(isSelectedRuleKey) ) {
                     moNodeToShow=moNode;
                     break;
                 }
            }
        }
        else if( isSelectedRuleElementKey != null ){
            moKeys = ihRuleElementNodeKeys.keys();
            while(moKeys.hasMoreElements()) {
                 MutableTreeNode moNode=(MutableTreeNode) moKeys.nextElement();
                 String          msRuleElementKey =(String)ihRuleElementNodeKeys.get(moNode);
                 if( msRuleElementKey.equals(isSelectedRuleElementKey) ) {
                     moNodeToShow=moNode;
                     break;
                 }
            }
        }
        
        // If the key no longer appears, nothing is reselected.
        if( moNodeToShow != null ) {
            TreePath  treePath = new TreePath( ((DefaultMutableTreeNode) moNodeToShow).getPath() );
            ioTree.setSelectionPath(treePath);
        }

    }

    
    /**
     * Refreshes only the selected node and reselects it; a selection path must exist.
     */
    private void refreshNode() throws Exception{
        
        // Get tree node selected
        MutableTreeNode moSelection = (MutableTreeNode)ioTree.getSelectionPath().getLastPathComponent();
        refreshNode(moSelection);
        TreePath  treePath = new TreePath( ((DefaultMutableTreeNode) moSelection).getPath() );
        ioTree.setSelectionPath(treePath);
    }

    
    /**
     * Unmapped nodes such as the root are left alone. A mapped node loses its descendants and
     * their keys, gets a new label and image from the form, and a rule node gets a fresh
     * placeholder; the whole model is then reloaded rather than this node alone.
     */
    private void refreshNode(MutableTreeNode poNode) throws Exception{
        
        if( poNode == null ) return;
        
        String     msSelectedRuleKey=(String)ihRuleNodeKeys.get(poNode);
        String     msSelectedRuleElementKey=(String)ihRuleElementNodeKeys.get(poNode);
        if( msSelectedRuleKey == null && msSelectedRuleElementKey == null) return;
        removeAllChildNodes((DefaultMutableTreeNode)poNode);
        if( msSelectedRuleKey != null ) {
            refreshRuleNode(poNode,msSelectedRuleKey);
            ioTree.addChildAt(poNode,"");
        }
        else if( msSelectedRuleElementKey != null ){
            refreshRuleElementNode(poNode,msSelectedRuleElementKey);
        }
        ((DefaultTreeModel)ioTree.getModel()).reload();
        ioRuleForm.onPanelUpdate();

    }
        /**
         * Replaces the node's user object with a label built from getRuleInfo; the key mapping is
         * unchanged.
         */
        private void refreshRuleNode(MutableTreeNode poNode,String psRuleKey)
                throws Exception {
                
            tcRuleChildInfo moRuleInfo= ioRuleForm.getRuleInfo(psRuleKey);
            String          msNodeGraphic = getRuleImage(moRuleInfo); 
            String          msLabel       = moRuleInfo.getLabel();
            tcLabel moLabel=new tcLabel(msLabel,tcImageLoader.getIcon(msNodeGraphic),SwingConstants.CENTER);
            poNode.setUserObject(moLabel);
            
        }
        /**
         * Same as refreshRuleNode, but the label data comes from getRuleElementInfo.
         */
        private void refreshRuleElementNode(MutableTreeNode poNode,String psRuleElementKey)
                throws Exception {
                
            tcRuleChildInfo moRuleInfo= ioRuleForm.getRuleElementInfo(psRuleElementKey);
            String          msNodeGraphic = getRuleImage(moRuleInfo); 
            String          msLabel       = moRuleInfo.getLabel();
            tcLabel moLabel=new tcLabel(msLabel,tcImageLoader.getIcon(msNodeGraphic),SwingConstants.CENTER);
            poNode.setUserObject(moLabel);
        }
    

    /**
     * The breadth-first walk visits poNode itself first. Each mapped descendant loses its key and
     * filled mark; poNode keeps its key but loses its mark, so the next populateRuleNode fills it
     * again.
     */
    private void removeAllChildNodes(DefaultMutableTreeNode poNode){
        DefaultMutableTreeNode chNode;
        Enumeration treeNodes = poNode.breadthFirstEnumeration();
        String     msSelectedRuleKey=null;
        String     msSelectedRuleElementKey=null;
        while (treeNodes.hasMoreElements()) {
                chNode = (DefaultMutableTreeNode) treeNodes.nextElement();
                msSelectedRuleKey=(String)ihRuleNodeKeys.get(chNode);
                msSelectedRuleElementKey=(String)ihRuleElementNodeKeys.get(chNode);
                if(msSelectedRuleKey != null) {
                    ihRuleBoolean.remove(chNode);
                    if( chNode != poNode ) {
                        ihRuleNodeKeys.remove(chNode);
                    }
                }
                if(msSelectedRuleElementKey != null && chNode != poNode) {
                    ihRuleElementNodeKeys.remove(chNode);
                }
        }
        if(ibDebug) System.out.println("tcpnlRuleDisplay::removeAllChildNodes");
        // Children are detached only after the tables are cleaned, since the walk runs over the
        // still attached subtree.
        poNode.removeAllChildren();
    }
    
    /**
     * Builds the root labelled with the rule name plus its direct children only; deeper levels
     * load on expansion or through buildSubTree.
     */
    private void loadRuleView() throws Exception {

        // Compared without trim; loadItems has already skipped blank keys.
        if( ioRuleForm.getRuleKey().equals("")) return;
        ihRuleNodeKeys = new Hashtable();
        ihRuleElementNodeKeys = new Hashtable();
        ihRuleBoolean = new Hashtable();
        ioTree.setRootVisible(true);
        MutableTreeNode moRoot=ioTree.setRootTo("Rule: "+ioRuleForm.getRuleName(),"report_def.gif");
        tcRuleChildInfo[] moRuleChildren = ioRuleForm.getRuleChildren(ioRuleForm.getRuleKey());
        // A null child list leaves just the root, unexpanded.
        if( moRuleChildren == null ) return;
        MutableTreeNode moChildNode=null;
        for( int i=0;i<moRuleChildren.length;++i) {
            String msNodeGraphic = getRuleImage(moRuleChildren[i]);
            String msLabel       = moRuleChildren[i].getLabel();
            moChildNode          = ioTree.addChildAt(moRoot,msLabel,msNodeGraphic);
            if( moRuleChildren[i].isRuleNode() ){
                ihRuleNodeKeys.put(moChildNode,moRuleChildren[i].getChildRuleKey());
                ioTree.addChildAt(moChildNode,"");
            }
            else if( moRuleChildren[i].isRuleElementNode() ){
                ihRuleElementNodeKeys.put(moChildNode,moRuleChildren[i].getRuleElementKey());
            }
        }
        // The root is not in ihRuleNodeKeys, so this expansion shows the first level without
        // populating anything.
        ioTree.expandPath(new TreePath(moRoot));
    }

   private void OnAssignment(){
   }
   private void launchMenu(MouseEvent poEvent){
   }
   /**
    * Depth first: fills poSelection if it is a rule node, then recurses into each child. Because
    * populating comes before the children are listed, each child rule's placeholder is already
    * replaced when the loop reaches it, and element nodes have no children, so the recursion ends
    * there.
    */
   private void buildSubTree(MutableTreeNode poSelection) {
       Object          moRuleKey=ihRuleNodeKeys.get(poSelection);
       Object          moRuleElementKey=ihRuleElementNodeKeys.get(poSelection);
       if( moRuleKey != null ) {
           String msRuleKey=(String) moRuleKey;
           try {
               populateRuleNode(poSelection,msRuleKey);
           }
           catch(Exception ex){
               ex.printStackTrace();
           }
       }
       Enumeration ioEnum=((DefaultMutableTreeNode)poSelection).children();
       //iterate through children; and
       // call buildSubtree
       while(ioEnum.hasMoreElements()) {
                 MutableTreeNode moNode=(MutableTreeNode)ioEnum.nextElement();
                 buildSubTree(moNode);
       }
           
   }

    /**
     * Reloads only for state codes 2, 8 and 128, and only once the panel has a form holder, so
     * events that arrive before the panel is placed in a form are ignored.
     */
    public void dataSetEvent(tcDataSetEvent poEvent) {
		if (((poEvent.getStateCode() == 2)
			|| ((poEvent.getStateCode() == 8)
				|| (poEvent.getStateCode() == 128)))
			&& (getFormHolder() != null)) {
                             loadItems();
		}
	}

    /**
     * Picks the image name by child kind; the rule check comes first if both flags are true.
     */
    private String getRuleImage(tcRuleChildInfo poRuleChildInfo){
        if( poRuleChildInfo.isRuleNode() ) return "report_def.gif";
        else if( poRuleChildInfo.isRuleElementNode() ) return "blankfolder.gif";
        else return "questionw.gif";
    }    
    
   protected tcTree getTree() {
        return ioTree;
   }

    /**
     * Read from the owning form each time rather than cached.
     */
    public String getRuleKey(){
        return ioRuleForm.getRuleKey();
    }
    
    /**
     * Pending choice that the next addRule action consumes after its dialog returns.
     */
    public void setRuleToAddKey(String psValue) {
        isRuleToAddKey=psValue;
    }
    public void setRuleToAddName(String psValue) {
        isRuleToAddName=psValue;
    }
}
