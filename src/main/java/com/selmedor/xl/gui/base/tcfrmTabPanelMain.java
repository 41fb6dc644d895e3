package com.selmedor.xl.gui.base;

/**
 * Abstract tab pane that also acts as a form. Almost every form call is forwarded to the
 * tcFormCore held in ioFormCore.
 */
public abstract class tcfrmTabPanelMain
    extends com.selmedor.xl.gui.base.tcTabbedPane
    implements com.selmedor.xl.gui.base.tcForm {

    /**
     * Built in the field initializer so it already exists when the constructor body passes it to
     * setPaneCore. It is null once destroy() has run.
     */
    private com.selmedor.xl.gui.core.tcFormCore ioFormCore =
        new com.selmedor.xl.gui.core.tcFormCore(this);

    public static final int DEFAULT = -1;
    public static final int ENABLE = 1;
    public static final int DISABLE = 0;

    public tcfrmTabPanelMain() {
        setPaneCore(ioFormCore);
        setFont(com.selmedor.xl.gui.base.tcDefaults.getMediumFont());

        // Get the onCreate() trigger.
        addComponentListener
            (new java.awt.event.ComponentAdapter() {
            // componentShown fires each time the pane goes from hidden to shown, and this listener
            // is never removed. OnCreate can therefore run more than once, including after
            // destroy.
            public void componentShown(java.awt.event.ComponentEvent pcEvent) {
                OnCreate();
            }
        }
        );
    }

    public tcfrmTabPanelMain(com.selmedor.xl.gui.base.tcBaseForm poBaseForm) {
        // Runs the no-arg constructor first, so the core and the show listener exist before the
        // parent window is set.
        this();
        setParentWindow(poBaseForm);
    }

    /**
     * Dispose of internal structures.
     */
    public void destroy() {
        // The null check lets destroy() run twice without failing. Afterwards the null-guarded
        // methods below do nothing, while the unguarded delegates throw NullPointerException.
        if (ioFormCore != null) {
            ioFormCore.destroy();
            ioFormCore = null;
        }

        // The form core is released before the superclass tears down the pane.
        super.destroy();
    }

    /**
     * Only a BasicTabbedPaneUI.TabbedPaneLayout is accepted. Any other manager is reported with a
     * stack trace and ignored, not thrown, so the current layout stays in place.
     */
    public void setLayout(java.awt.LayoutManager poMgr) {
        // do not change the TabbedPaneLayout
        if (poMgr instanceof javax.swing.plaf.basic.BasicTabbedPaneUI.
            TabbedPaneLayout)
            super.setLayout(poMgr);
        else {
            System.err.println(
                "You should not set the layout on a Tabbed Pane");
            (new Throwable()).printStackTrace();
        }
    }

    /** sets the selected index for the tabbed pane
     *  Forwards to super if possible.  Does nothing and
     *  prints the stack trace, if not possible.
     *
     * @param pnIndex
     */
    public void setSelectedIndex(int pnIndex) {
        // Only ArrayIndexOutOfBoundsException is caught and logged, and the selection stays as it
        // was. Other exceptions still propagate.
        try {
            super.setSelectedIndex(pnIndex);
        } catch (java.lang.ArrayIndexOutOfBoundsException poEx) {
            System.err.println(
                "Perhaps you are calling setSelectedIndex() before there are any tabs?");
            poEx.printStackTrace();
        }
    }

    /**
     * Attaches this panel to the given form holder by making it the
     * parent window.
     * @param db tcDataProvider - the database connection to use
     * @param form tcFormHolder - the form holder to attach to.
     */
    public boolean attach(com.selmedor.xl.dataaccess.tcDataProvider db,
                          tcFormHolder form) {
        // The data provider is ignored and attaching always reports success.
        setParentWindow(form);
        return true;
    }

    /**
     * this is used to prevent ListSelectionEvents from firing before the
     * form has finished it's initialization.
     * @param _b boolean
     */
    public void setInitComplete(boolean _b) {
        // Not null-guarded, so this throws if called after destroy().
        ioFormCore.setInitComplete(_b);
    }

    /**
     * @see setInitComplete
     */
    public boolean isInitComplete() {
        return ioFormCore.isInitComplete();
    }

    /**
     * Set whether the adapters will be run.
     * @param _b boolean
     */
    public void setExecutionEnabled(boolean _b) {
        ioFormCore.setExecutionEnabled(_b);
    }

    /**
     * @see setExecutionEnabled
     */
    public boolean isExecutionEnabled() {
        return ioFormCore.isExecutionEnabled();
    }

    /**
     * Sets whether to popup the table window when the SDK is performing a
     * query.
     * @see com.selmedor.xl.gui.core.tcFormCore#setTableWindowEnabled
     */
    public void setTableWindowEnabled(boolean _b) {
        ioFormCore.setTableWindowEnabled(_b);
    }

    /**
     * @see setTableWindowEnabled
     * @return boolean
     */
    public boolean isTableWindowEnabled() {
        return ioFormCore.isTableWindowEnabled();
    }

    public void setQueryString(String _rs) {
        ioFormCore.setQueryString(_rs);
    }

    public String getQueryString() {
        return ioFormCore.getQueryString();
    }

    public void setColumnCaptions(String[] headers) {
        ioFormCore.setColumnCaptions(headers);
    }

    public String[] getColumnCaptions() {
        return ioFormCore.getColumnCaptions();
    }

    public void setColumnNames(String[] headers) {
        ioFormCore.setColumnNames(headers);
    }

    public String[] getColumnNames() {
        return ioFormCore.getColumnNames();
    }

    public void setColumnWidths(int[] widths) {
        ioFormCore.setColumnWidths(widths);
    }

    public void setDataObjName(String _rs) {
        ioFormCore.setDataObjName(_rs);
    }

    public String getDataObjName() {
        return ioFormCore.getDataObjName();
    }

    public void setKeyNames(String[] psKeyNames) {
        ioFormCore.setKeyNames(psKeyNames);
    }

    public String[] getKeyNames() {
        return ioFormCore.getKeyNames();
    }

    public void setRowverNames(String[] pstrRowverNames) {
        ioFormCore.setRowverNames(pstrRowverNames);
    }

    public String[] getRowverNames() {
        return ioFormCore.getRowverNames();
    }

    /**
     * Empty hook for subclasses.
     */
    public void saveImplementation() {
    }

    /**
     * Empty hook for subclasses.
     */
    public void deleteImplementation() {
    }

    public void setKeyName(String _rs) {
        ioFormCore.setKeyName(_rs);
    }

    public void setTableName(String _rs) {
        ioFormCore.setTableName(_rs);
    }

    public String getKeyName() {
        return ioFormCore.getKeyName();
    }

    public String getTableName() {
        return ioFormCore.getTableName();
    }

    public void setCheckChildTableEntries(boolean _b) {
        ioFormCore.setCheckChildTableEntries(_b);
    }

    public boolean isCheckChildTableEntries() {
        return ioFormCore.isCheckChildTableEntries();
    }

    /**
     * Accessor for the tableWindow table when calling SDK methods
     * @return tcSuperTable
     */
    public com.selmedor.xl.gui.base.tcSuperTable getTableWindowTable() {
        return ioFormCore.getTableWindowTable();
    }

    public int[] getColumnWidths() {
        return ioFormCore.getColumnWidths();
    }

    public void OnFirst() {
        ioFormCore.OnFirst();
    }

    public void OnPrevious() {
        ioFormCore.OnPrevious();
    }

    public void OnNext() {
        ioFormCore.OnNext();
    }

    public void OnLast() {
        ioFormCore.OnLast();
    }

    public void OnNew() {
        ioFormCore.OnNew();
    }

    public void OnSave() {
        ioFormCore.OnSave();
    }

    public void OnDelete() {
        ioFormCore.OnDelete();
    }

    public void OnQuery() {
        ioFormCore.OnQuery();
    }

    public void OnProperties() {
        ioFormCore.OnProperties();
    }

    /*
     * @param bWarn - if true, show a user friendly warning.
     */
    public void OnRefresh(boolean bWarn) {
        ioFormCore.OnRefresh(bWarn);
    }
    public void OnRefresh() {
        ioFormCore.OnRefresh();
    }

    public void OnNotes() {
        ioFormCore.OnNotes();
    }

    public void OnClose() {
        ioFormCore.OnClose();
    }

    public boolean okayToClose() {
        return ioFormCore.okayToClose();
    }

    /**
     * Always allows the save. Subclasses override this to veto.
     */
    public boolean okayToSave() {
        return true;
    }

    /**
     * Always allows the delete. Subclasses override this to veto.
     */
    public boolean okayToDelete() {
        return true;
    }

    /**
     * Sets the name of the notes column on the form core.
     */
    public void setNotesColumnName(String _rs) {
        // Does nothing after destroy(). The getter then returns null.
        if (ioFormCore != null) {
            ioFormCore.setNotesColumnName(_rs);
        }
    }

    /**
     * @see setNotesColumnName
     */
    public String getNotesColumnName() {
        if (ioFormCore != null) {
            return ioFormCore.getNotesColumnName();
        } else {
            return null;
        }
    }

    public void rowSelected(int index) {
        if (ioFormCore != null) {
            ioFormCore.rowSelected(index);
        }
    }

    public void rowClicked(int _n) {
        if (ioFormCore != null) {
            ioFormCore.rowClicked(_n);
        }
    }

    public void updateToolBar() {
        if (ioFormCore != null) {
            ioFormCore.updateToolBar();
        }
    }

    public void enableVCRFirstPrev(int _n) {
        if (ioFormCore != null) {
            ioFormCore.enableVCRFirstPrev(_n);
        }
    }

    public void enableVCRNextLast(int _n) {
        if (ioFormCore != null) {
            ioFormCore.enableVCRNextLast(_n);
        }
    }

    public void enableNew(int _n) {
        if (ioFormCore != null) {
            ioFormCore.enableNew(_n);
        }
    }

    public void enableSave(int _n) {
        if (ioFormCore != null) {
            ioFormCore.enableSave(_n);
        }
    }

    public void enableQuery(int _n) {
        if (ioFormCore != null) {
            ioFormCore.enableQuery(_n);
        }
    }

    public void enableNotes(int _n) {
        if (ioFormCore != null) {
            ioFormCore.enableNotes(_n);
        }
    }

    public void enableRefresh(int _n) {
        if (ioFormCore != null) {
            ioFormCore.enableRefresh(_n);
        }
    }

    public void enableClose(int _n) {
        if (ioFormCore != null) {
            ioFormCore.enableClose(_n);
        }
    }

    public void enableDelete(int _n) {
        if (ioFormCore != null) {
            ioFormCore.enableDelete(_n);
        }
    }

    public void enableProperties(int _n) {
        if (ioFormCore != null) {
            ioFormCore.enableProperties(_n);
        }
    }

    /**
     * This method is run when the panel is first made visible.  It causes
     * the onCreate() trigger to run.
     */
    public void OnCreate() {
        // Guarded because the componentShown listener stays registered after destroy().
        if (ioFormCore != null) {
            ioFormCore.OnCreate();
        }
    }

    /**
     * @see tcFormHolder#setPropertyDataSet
     * @param _s tcDataSet
     */
    public void setPropertyDataSet(com.selmedor.xl.dataobj.tcDataSet _s) {
        if (ioFormCore != null) {
            ioFormCore.setPropertyDataSet(_s);
        }
    }

    /**
     * @see tcFormHolder#getPropertyDataSet()
     * @return tcDataSet
     */
    public com.selmedor.xl.dataobj.tcDataSet getPropertyDataSet() {
        if (ioFormCore != null) {
            return ioFormCore.getPropertyDataSet();
        } else {
            return null;
        }
    }

    /**
     * Sets the tab's default form core. Calls setPaneCore.
     * @param _o tcFormCore
     */
    protected void setFormCore(com.selmedor.xl.gui.core.tcFormCore _o) {
        // Replaces the core without destroying the previous one. The pane core is updated too so
        // both stay in step.
        ioFormCore = _o;
        setPaneCore(_o);
    }

    /**
     * Passes the user defined SDK name on to the form core.
     * @param psSdkName String
     */
    public void setUserDefined(String psSdkName) {
        // Not null-guarded, so this throws after destroy().
        ioFormCore.setUserDefined(psSdkName);
    }
}
