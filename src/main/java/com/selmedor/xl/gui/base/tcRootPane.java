/*
 * A Swing root pane whose content pane is a tcPanel built in createContentPane, which the
 * JRootPane base class calls to supply its content pane. destroy cleans up that content pane, and
 * the listener methods required by tcDisposable do nothing here.
 */
package com.selmedor.xl.gui.base;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.io.Serializable;

import javax.swing.JRootPane;

/**
 * Very similar to JRootPane, except that the content pane is a tcPanel whose
 * BorderLayout places components added without constraints in the center.
 */

class tcRootPane extends JRootPane
        implements Serializable, tcDisposable
{

    public tcRootPane()
    {
    }

    protected Container createContentPane()
    {
        tcPanel contentPane = new tcPanel();
        // The panel's name is derived from the root pane's name as it stands when the content pane
        // is created.
        contentPane.setName(getName() + ".contentPane");
        contentPane.setLayout(new BorderLayout() {
            @Override
            public void addLayoutComponent(Component comp, Object constraints) {
                // A component added with no constraints, as in getContentPane().add(table),
                // reaches this method with null and is placed in CENTER.
                if (constraints == null)
                {
                    constraints = BorderLayout.CENTER;

                }
                super.addLayoutComponent(comp, constraints);
            }
        });
        return contentPane;
    }

    public void destroy()
    {
        // A content pane set later through setContentPane may not be a tcDisposable; then nothing
        // is cleaned up. Listeners are removed before destroy runs.
        if (getContentPane() instanceof tcDisposable)
        {
            ((tcDisposable) getContentPane()).removeAllListeners();
            ((tcDisposable) getContentPane()).destroy();
        }

    }


    /**
     * The three listener methods are empty, so this root pane never registers or removes any
     * listener.
     */
    public void addListener(Object listener, String className)
    {
    }

    public void removeListener(Object listener, String className)
    {
    }

    public void removeAllListeners()
    {
    }

}
