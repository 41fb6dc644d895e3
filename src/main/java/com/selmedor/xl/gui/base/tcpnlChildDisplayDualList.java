package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Dual-list child panel showing a tree. Subclasses supply item loading, click handling, expansion
 * handling and the popup menu.
 */
public abstract class tcpnlChildDisplayDualList
    extends tcChildTablePanelDualList {
    // the parent form

    tcfrmMain ioForm = null;
    // the tree that will be displayed on this dual list's panel
    tcTree ioTree = new tcTree();
    // when viewing the tree, ibDone keeps track of whether or not some expanded
    // nodes are fully viewed yet.
    boolean ibDone = false;
    // Debug flag.
    boolean ibDebug = false;
    // A listener attached to the tree, notified before a node expands
    TreeWillExpandListener ioExpansionListener;
    // Another listener, this one adds mouse handling to the tree.
    MouseAdapter ioMouseListener;

    private String isTitle;

    /**
     * Skips jbInit, so the tree gets no listeners and is not attached to any form dataset.
     */
    public tcpnlChildDisplayDualList() {}

    /**
     * Constructor to use
     *
     * @param _form
     *            tcfrmMain
     */
    public tcpnlChildDisplayDualList(tcfrmMain _form) {
        // Must be set before jbInit, which dereferences ioForm. A null form makes jbInit fail, and
        // the failure is only printed.
        ioForm = _form;
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dispose of internal structures.
     */
    public void destroy() {
        ioForm = null;

        if (ioTree != null) {
            // The listeners are detached before the tree reference is dropped.
            ioTree.removeTreeWillExpandListener(ioExpansionListener);
            ioTree.removeMouseListener(ioMouseListener);
            ioTree = null;
        }

        ioExpansionListener = null;
        ioMouseListener = null;

        super.destroy();
    }

    /**
     * Initializes this pane's layout, adding the generated GUI, and connecting
     * the trigger methods.
     * @throws Exception
     */
    public void jbInit() throws Exception {
        setTitle(isTitle);
        // Attach this panel to the form's dataset.
        ioForm.getDataSet().addDataSetListener(this);
        // Hide the root node
        ioTree.setRootVisible(false);
        // Add the mouse listener
        ioTree.addMouseListener(ioMouseListener = new MouseAdapter() {
            // The popup trigger is checked on press, release and click because platforms differ on
            // which mouse event carries it.
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    launchMenu(e);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    launchMenu(e);
                }
            }

            public void mouseClicked(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    launchMenu(e);
                } else {
                    OnTreeClick(e);
                }
            }
        });

        // Add the will expand listener
        ioTree.addTreeWillExpandListener(ioExpansionListener = new
                                         TreeWillExpandListener() {
            public void treeWillCollapse(TreeExpansionEvent event) {}

            public void treeWillExpand(TreeExpansionEvent event) throws
                ExpandVetoException {
                ioTree_treeWillExpand(event);
            }
        });

        // Take the pieces and make the GUI.
        tcScrollPane moPane = new tcScrollPane();
        moPane.setViewportBackground(Color.white);
        moPane.add(ioTree);
        // Clears the panel first so the scroll pane replaces any earlier content.
        moWhitePanel.removeAll();
        moWhitePanel.add(moPane, BorderLayout.CENTER);
    }

    /**
     * Load the available items
     */
    protected abstract void loadItems();

    /**
     * Handles a non-popup click on the tree
     * @param _ev MouseEvent
     */
    public abstract void OnTreeClick(MouseEvent _ev);

    protected abstract void ioTree_treeWillExpand(TreeExpansionEvent event) throws
        ExpandVetoException;

    /**
     * Reloads after the superclass add so the tree reflects the change.
     */
    public void OnAdd() {
        super.OnAdd();
        loadItems();
    }

    public void OnDelete() {
        // When deletion is not allowed, the request is silently dropped.
        if (!deletionAllowed) {
            // don't allow this.  See setDeletionAllowed()
            return;
        }
        fireOnDelete();
    }

    /**
     * Abstract method - should be linked with an individual menu implementation
     * in a subclass
     * @param _ev MouseEvent
     */
    protected abstract void launchMenu(MouseEvent _ev);

    /**
     * Watching for changes in my form's dataset... on the relevant state
     * codes, fire off a load for myself.
     * @param poDataSetEvent tcDataSetEvent
     */
    public void dataSetEvent(tcDataSetEvent poDataSetEvent) {
        // Reloads only for these three state codes, and only while a form holder exists. Other
        // codes are ignored.
        if ( (poDataSetEvent.getStateCode() == 2 ||
              poDataSetEvent.getStateCode() == 8 ||
              poDataSetEvent.getStateCode() == 128) &&
            getFormHolder() != null) {
            loadItems();
        }

    }

    /**
     * Accessor for the tree.
     * @return tcTree
     */
    protected tcTree getTree() {
        return ioTree;
    }

    public tcDataProvider getDatabase() {
        return dataBase;
    }

    public void setTitle(String psTitle) {
        isTitle = psTitle;
    }

    public boolean isIbDebug() {
        return ibDebug;
    }

    public tcfrmMain getIoForm() {

        return ioForm;
    }

    public tcTree getIoTree() {
        return ioTree;
    }
}
