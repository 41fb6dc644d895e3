/*
 * A modal dialog that shows several tcForm panels as tabs under one shared toolbar, and acts as
 * form holder for them. The toolbar is built in jbInit and given this dialog as its form holder.
 * Most On* actions walk the tabs in mainPanel and pass the same action to each one that is a
 * tcForm, with a wait cursor shown meanwhile. Requests for the database, frame and application go
 * to the parent form given to the constructor. Closing, from OnClose or the window's close box,
 * first asks every tab okayToClose; only then are the tabs closed, the dialog disposed and the
 * toolbar released.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

public class tcfrmTabPopup
    extends tcDialog
    implements tcFormHolder {
    /**
     * Parent form that answers getDatabase, getFrame and getApplication; destroy sets it to null.
     */
    protected tcBaseForm parentComponent;
    protected tcToolBar ioControlBar;
    protected tcTabbedPane mainPanel;
    private tcPanel backPanel;
    /**
     * Goes up by one for each addChildPanel call and is never lowered in this class.
     */
    protected int numTabs = 0;

    /**
     * Dispose of internal structures.
     */
    public void destroy() {
        // Only the parent reference and the toolbar are released here. Once the toolbar is null,
        // the enable* methods below return without doing anything.
        parentComponent = null;
        if (ioControlBar != null) {
            ioControlBar.destroy();
            ioControlBar = null;
        }
    }

    public tcfrmTabPopup(tcBaseForm parent, String title) {
        // The third argument makes the dialog modal, and it is owned by the parent's frame.
        super(parent.getFrame(), title, true);
        parentComponent = parent;
        // A failure while building the components is printed and swallowed, so the constructor
        // still returns a dialog, which may be only partly built.
        try {
            jbInit();
            // pack sizes the dialog from backPanel's preferred size of 600 by 500.
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        mainPanel = new tcTabbedPane();
        backPanel = new tcPanel();
        ioControlBar = new tcToolBar();
        // The popup has no properties action, which is why OnProperties and enableProperties do
        // nothing.
        ioControlBar.setPropertiesEnabled(false);
        ioControlBar.setFormHolder(this);
        backPanel.setLayout(new BorderLayout());
        backPanel.add(ioControlBar,
                      BorderLayout.NORTH);
        backPanel.add(mainPanel,
                      BorderLayout.CENTER);
        backPanel.setPreferredSize(new Dimension(600, 500));
        getContentPane().add(backPanel);
    }

    public void addChildPanel(tcForm child, String label) {
        setWaitCursor(true);
        // child must also be a Component, because it is cast before it is added. label becomes the
        // tab title.
        mainPanel.add((Component) child,
                      label);
        numTabs++;
        setWaitCursor(false);
    }

    /**
     * Sends OnFirst to each tab that is a tcForm, in tab order, so all tabs act together.
     * Components that are not forms are skipped. The On* actions below repeat this loop for their
     * own action.
     */
    public void OnFirst() {
        setWaitCursor(true);
        // getComponents returns an array of the pane's children at the moment of the call.
        Component[] comp = mainPanel.getComponents();
        int max = comp.length;
        for (int i = 0; i < max; i++) {
            if (comp[i] instanceof tcForm) {
                ( (tcForm) comp[i]).OnFirst();
            }
        }
        setWaitCursor(false);
    }

    public void OnPrevious() {
        setWaitCursor(true);
        Component[] comp = mainPanel.getComponents();
        int max = comp.length;
        for (int i = 0; i < max; i++) {
            if (comp[i] instanceof tcForm) {
                ( (tcForm) comp[i]).OnPrevious();
            }
        }
        setWaitCursor(false);
    }

    public void OnNext() {
        setWaitCursor(true);
        Component[] comp = mainPanel.getComponents();
        int max = comp.length;
        for (int i = 0; i < max; i++) {
            if (comp[i] instanceof tcForm) {
                ( (tcForm) comp[i]).OnNext();
            }
        }
        setWaitCursor(false);
    }

    public void OnLast() {
        setWaitCursor(true);
        Component[] comp = mainPanel.getComponents();
        int max = comp.length;
        for (int i = 0; i < max; i++) {
            if (comp[i] instanceof tcForm) {
                ( (tcForm) comp[i]).OnLast();
            }
        }
        setWaitCursor(false);
    }

    public void OnNew() {
        setWaitCursor(true);
        Component[] comp = mainPanel.getComponents();
        int max = comp.length;
        for (int i = 0; i < max; i++) {
            if (comp[i] instanceof tcForm) {
                ( (tcForm) comp[i]).OnNew();
            }
        }
        setWaitCursor(false);
    }

    public void OnSave() {
        setWaitCursor(true);
        Component[] comp = mainPanel.getComponents();
        int max = comp.length;
        for (int i = 0; i < max; i++) {
            if (comp[i] instanceof tcForm) {
                ( (tcForm) comp[i]).OnSave();
            }
        }
        setWaitCursor(false);
    }

    public void OnDelete() {
        setWaitCursor(true);
        Component[] comp = mainPanel.getComponents();
        int max = comp.length;
        for (int i = 0; i < max; i++) {
            if (comp[i] instanceof tcForm) {
                ( (tcForm) comp[i]).OnDelete();
            }
        }
        setWaitCursor(false);
    }

    public void OnProperties() {
    }

    public void OnQuery() {
        setWaitCursor(true);
        Component[] comp = mainPanel.getComponents();
        int max = comp.length;
        for (int i = 0; i < max; i++) {
            if (comp[i] instanceof tcForm) {
                ( (tcForm) comp[i]).OnQuery();
            }
        }
        setWaitCursor(false);
    }

    public void OnRefresh() {
        setWaitCursor(true);
        Component[] comp = mainPanel.getComponents();
        int max = comp.length;
        for (int i = 0; i < max; i++) {
            if (comp[i] instanceof tcForm) {
                ( (tcForm) comp[i]).OnRefresh();
            }
        }
        setWaitCursor(false);
    }

    public void OnNotes() {
        setWaitCursor(true);
        Component[] comp = mainPanel.getComponents();
        int max = comp.length;
        for (int i = 0; i < max; i++) {
            if (comp[i] instanceof tcForm) {
                ( (tcForm) comp[i]).OnNotes();
            }
        }
        setWaitCursor(false);
    }

    public tcDataProvider getDatabase() {
        // Needs parentComponent, so it fails after destroy has cleared it; the same holds for
        // getFrame and getApplication.
        return parentComponent.getDatabase();
    }

    public Frame getFrame() {
        return parentComponent.getFrame();
    }

    /**
     * Ignored, because the parent is fixed by the constructor.
     */
    public void setParentWindow(tcBaseForm poBaseForm) {
    }

    public tcFormHolder getFormHolder() {
        // the popup acts as its own form holder
        return this;
    }

    public tcFormApplication getApplication() {
        return parentComponent.getApplication();
    }

    /**
     * Closes in two passes, so that no tab is closed unless every tab has agreed to close.
     */
    public void OnClose() {
        setWaitCursor(true);
        Component[] comp = mainPanel.getComponents();
        int max = comp.length;
        int i = 0;
        boolean canClose = true;
        // Stops at the first tab that refuses and selects it, so the user sees what blocks the
        // close. For example, with tabs A, B and C where B refuses: at i = 1, setting i = max (3)
        // and then i++ (4) ends the loop, C is never asked, and nothing is closed.
        while (i < max) {
            if (comp[i] instanceof tcForm) {
                if (! ( (tcForm) comp[i]).okayToClose()) {
                    canClose = false;
                    mainPanel.setSelectedComponent(comp[i]);
                    i = max;
                }
            }
            i++;
        }
        setWaitCursor(false);
        // Only if every form tab agreed does each tab get OnClose. After that the window is
        // disposed and destroy releases the toolbar.
        if (canClose) {
            for (int i2 = 0; i2 < max; i2++) {
                if (comp[i2] instanceof tcForm) {
                    ( (tcForm) comp[i2]).OnClose();
                }
            }
            dispose();
            this.destroy();
        }
    }

    public boolean okayToClose() {
        return true;
    }

    public void setWaitCursor(boolean show) {
        if (show) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
        } else {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void addChildWindow(Component toAdd) {
        System.out.println(
            "tcfrmTabPopup::addChildWindow(Component) unimplemented");
    }

    public void removePeer() {
        System.out.println("tcfrmTabPopup::removePeer() unimplemented");
    }

    public void showPeer() {
        System.out.println("tcfrmTabPopup::showPeer() unimplemented");
    }

    /**
     * Does nothing, so tabs have to be added through addChildPanel.
     */
    public void addTab(Component poComponent, String psLabel) {
    }

    protected void processWindowEvent(WindowEvent e) {
        // The close box runs the same okayToClose check as OnClose, so the dialog stays open when
        // a tab refuses. The closing event is not passed to super, so the dialog's default close
        // operation does not run. All other window events go to super as usual.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            OnClose();
        } else {
            super.processWindowEvent(e);
        }
    }

    public void setNoteExists(boolean _z) {
        ioControlBar.setNoteExists(_z);
    }

    public boolean isNoteExists() {
        return ioControlBar.isNoteExists();
    }

    /**
     * Forwards the argument to setFirstEnabled and setPreviousEnabled
     * @param _z
     */
    public void enableVCRFirstPrev(boolean _z) {
        // Returns quietly once destroy has released the toolbar. The other enable methods use the
        // same guard.
        if (ioControlBar == null) {
            return;
        }
        // One flag drives both buttons, so First and Previous are always enabled or disabled
        // together.
        ioControlBar.setFirstEnabled(_z);
        ioControlBar.setPreviousEnabled(_z);
    }

    /**
     * Forwards the argument to setNextEnabled and setLastEnabled
     * @param _z
     */
    public void enableVCRNextLast(boolean _z) {
        if (ioControlBar == null) {
            return;
        }
        ioControlBar.setNextEnabled(_z);
        ioControlBar.setLastEnabled(_z);
    }

    public void enableNew(boolean _z) {
        if (ioControlBar == null) {
            return;
        }
        ioControlBar.setNewEnabled(_z);
    }

    public void enableSave(boolean _z) {
        if (ioControlBar == null) {
            return;
        }
        ioControlBar.setSaveEnabled(_z);
    }

    public void enableQuery(boolean _z) {
        if (ioControlBar == null) {
            return;
        }
        ioControlBar.setQueryEnabled(_z);
    }

    public void enableNotes(boolean _z) {
        if (ioControlBar == null) {
            return;
        }
        ioControlBar.setNotesEnabled(_z);
    }

    public void enableRefresh(boolean _z) {
        if (ioControlBar == null) {
            return;
        }
        ioControlBar.setRefreshEnabled(_z);
    }

    public void enableClose(boolean _z) {
        if (ioControlBar == null) {
            return;
        }
        ioControlBar.setCloseEnabled(_z);
    }

    public void enableDelete(boolean _z) {
        if (ioControlBar == null) {
            return;
        }
        ioControlBar.setDeleteEnabled(_z);
    }

    public void enableProperties(boolean _z) {
        return;
    }

    public void setTitle(String psTitle) {
        super.setTitle(psTitle);
    }
}
