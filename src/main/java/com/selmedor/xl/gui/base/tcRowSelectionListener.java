/*
 * Callback with separate methods for row selection and row clicks, each receiving an int.
 */
package com.selmedor.xl.gui.base;

public interface tcRowSelectionListener
{
    public abstract void rowSelected(int i);
    public abstract void rowClicked(int i);
}
