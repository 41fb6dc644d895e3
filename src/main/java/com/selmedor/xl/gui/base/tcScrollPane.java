package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.core.tcPaneCore;
import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * A scroll pane that acts as a tcPane, delegating its dataSet and form
 * handling to a tcPaneCore.
 */

public class tcScrollPane extends JScrollPane implements tcDataSetUser, tcPane {
    /**
     * Created at field initialisation so addImpl() can register components added during
     * construction. destroy() sets it to null, after which the delegating getters throw.
     */
    private tcPaneCore ioPaneCore = new tcPaneCore(this);

    /**
     * Creates an empty scroll pane.
     */
    public tcScrollPane() {

    }

    /**
     * Create a scrollpane that displays the component poComp.
     * <b>Note:</b> a tcDataAware, tcPane, tcTable or tcTree poComp is added
     * to the scrollPane's viewport.
     *
     * @param poComp JComponent The view component
     */
    public tcScrollPane(JComponent poComp) {
        // The no-argument constructor runs first so the pane core exists before the component is
        // added.
        this();
        add(poComp);
    }

    public void destroy() {
        if (ioPaneCore != null) {
            ioPaneCore.destroy();
            ioPaneCore = null;
        }
    }

    /**
     * Prints the component to the graphics object.
     */
    public void print(Graphics poGraphics) {
        tcPrintCore.print(this, poGraphics);
    }

    /**
     * Overrides JComponent's addImpl method to add a logic block.
     * If the component to add is a tcDataAware, tcPane, tcTable or tcTree,
     * add it to the viewport instead of itself.
     */
    protected void addImpl(Component poComp, Object poConstraints, int piIndex) {
        // Data-bound views go into the viewport so they scroll; other components, such as scroll
        // bars and headers, use the normal JScrollPane layout.
        if (poComp instanceof tcDataAware ||
                poComp instanceof tcPane ||
                poComp instanceof tcTable ||
                poComp instanceof tcTree
				)
            getViewport().add(poComp, poConstraints);
        else
            super.addImpl(poComp, poConstraints, piIndex);

        // Add the component to the pane core
        if (ioPaneCore != null) ioPaneCore.add(poComp);

    } // addImpl

/////////////////////////////////////
//
// tcDataSetUser Interface
//
/////////////////////////////////////

    /**
     * Returns the tcDataProvider that this tcPane has a reference to.
     *
     * @return tcDataProvider The dataBase that this Pane controls
     */
    public tcDataProvider getDatabase() {
        return ioPaneCore.getDatabase();
    } // getDatabase

    /**
     * Returns the current dataSet
     *
     * @return the reference for the current tcDataSet
     */
    public tcDataSet getDataSet() {
        return ioPaneCore.getDataSet();
    } // getDataSet()

    /**
     * Sets the dataSet for this tcPane.
     */
    public void setDataSet(tcDataSet poDataSet) {
        ioPaneCore.setDataSet(poDataSet);
    }// setDataSet

    /**
     * Sets the parent window of this tcPane.
     */
    public void setParentWindow(tcBaseForm poParent) {
        ioPaneCore.setParentWindow(poParent);
    } // setParentWindow

    /**
     * Returns the parent window of this tcPane.
     */
    public tcBaseForm getParentWindow() {
        return ioPaneCore.getParentWindow();
    } // getParentWindow

    /**
     * Posts all of the controls on this pane.
     */
    public boolean postAll(boolean pbValidate) {
        return ioPaneCore.postAll(pbValidate);
    } // postAll

    /**
     * Search for tcSmartQueryControls on this form and append their information
     * to the where clause to perform a query.
     */
    public String generateQueryWhere(String psWhere)
            throws tcDataSetException {
        return ioPaneCore.generateQueryWhere(psWhere);
    } // generateQueryWhere

    public void stateChangedToNew() {
        ioPaneCore.stateChangedToNew();
    }

    public void stateChangedToExisting() {
        ioPaneCore.stateChangedToExisting();
    }

/////////////////////////////////////
//
// tcFormHolder Interface
//
/////////////////////////////////////

    /**
     * Returns the top tcFormHolder object in the hierarchy, or null
     * if it does not exist.
     */
    public tcFormHolder getFormHolder() {
        return ioPaneCore.getFormHolder();
    } // getFormHolder

    /**
     * Returns the current tcFormApplication.
     */
    public tcFormApplication getApplication() {
        return ioPaneCore.getApplication();
    } // getApplication()

    public void setWaitCursor(boolean pbShow) {
        ioPaneCore.setWaitCursor(pbShow);
    }

    public Frame getFrame() {
        return ioPaneCore.getFrame();
    } // getFrame()

/////////////////////////////////////
//
// Protected members
//
/////////////////////////////////////

    /**
     * Returns the support core object of this tcPane.
     */
    protected tcPaneCore getPaneCore() {
        return ioPaneCore;
    } // getPaneCore


///////////////////////////////////////////////////
//
// Public Methods
//
//////////////////////////////////////////////////

    /**
     * Scrollpane specific method.
     * Sets the background color of the viewport
     */
    public void setViewportBackground(Color poColor) {
        getViewport().setBackground(poColor);
    } // setViewportBackground

    /**
     * Returns the viewport of this scroll pane.
     */
    public JViewport getViewport() {
        return super.getViewport();
    } // getViewport

    /**
     * Gets the view component of this viewport.
     */
    public Component getViewportComponent() {
        return getViewport().getView();
    }

/////////////////////////////
//
// EventListener Enable/Disable
//
/////////////////////////////

    public void addListener(Object listen, String className) {
        // Guards against calls after destroy(); removeAllListeners() has no such guard.
        if (ioPaneCore == null) return;
        ioPaneCore.addListener(listen, className);
    } // addListener

    public void removeListener(Object listen, String className) {
        if (ioPaneCore == null) return;
        ioPaneCore.removeListener(listen, className);
    } // removeListener

    public void removeAllListeners() {
        ioPaneCore.removeAllListeners();
    } // removeAllListeners

    public void addFocusListener(FocusListener l) {
        addListener(l, "java.awt.event.FocusListener");
        super.addFocusListener(l);
    }

    public void removeFocusListener(FocusListener l) {
        removeListener(l, "java.awt.event.FocusListener");
        super.removeFocusListener(l);
    }

    public void addKeyListener(KeyListener l) {
        addListener(l, "java.awt.event.KeyListener");
        super.addKeyListener(l);
    }

    public void removeKeyListener(KeyListener l) {
        removeListener(l, "java.awt.event.KeyListener");
        super.removeKeyListener(l);
    }

    public void addMouseListener(MouseListener l) {
        addListener(l, "java.awt.event.MouseListener");
        super.addMouseListener(l);
    }

    public void removeMouseListener(MouseListener l) {
        removeListener(l, "java.awt.event.MouseListener");
        super.removeMouseListener(l);
    }

    public void addMouseMotionListener(MouseMotionListener l) {
        addListener(l, "java.awt.event.MouseMotionListener");
        super.addMouseMotionListener(l);
    }

    public void removeMouseMotionListener(MouseMotionListener l) {
        removeListener(l, "java.awt.event.MouseMotionListener");
        super.removeMouseMotionListener(l);
    }

    /**
     * Returns true if the pane core reports this pane as edited.
     */
    public boolean isEdited() {
        return ioPaneCore.isEdited();
    } // isEdited()
} // tcScrollPane
