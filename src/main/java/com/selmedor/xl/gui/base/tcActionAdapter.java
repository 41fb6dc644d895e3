/*
 * Supplies an empty actionPerformed, so subclasses of this abstract ActionListener override only
 * what they need.
 */
package com.selmedor.xl.gui.base;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class tcActionAdapter
    implements ActionListener {

    public tcActionAdapter()
    {
    }

    public void actionPerformed(ActionEvent poActionEvent)
    {
    }
}
