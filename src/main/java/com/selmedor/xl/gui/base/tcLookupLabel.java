package com.selmedor.xl.gui.base;

import javax.swing.Icon;

/**
 * A tcLookupLabel is a label that looks like a tcLookupField
 */
public class tcLookupLabel extends tcLabel
{

    /**
     * Construct a tcLookupLabel
     */
    public tcLookupLabel()
    {
    }

    /**
     * tcLookupLabel
     * @param text
     */
    public tcLookupLabel(String text)
    {
        super(text);
    }

    /**
     * Construct a tcLookupLabel
     * @param s the text to be displayed
     * @param alignment alignment
     */
    public tcLookupLabel(String s, int alignment)
    {
        super(s, alignment);
    }

    /**
     * Construct a tcLookupLabel
     * @param icon
     */
    public tcLookupLabel(Icon icon)
    {
        super(icon);
    }

    /**
     * Construct a tcLookupLabel with the specified icon and horizontal alignment.
     * @param icon an Icon image to display
     * @param hAlign horizontal alignment
     */
    public tcLookupLabel(Icon icon, int hAlign)
    {
        super(icon, hAlign);
    }

    /**
     * Construct a tcLookupLabel with the specified text, icon,
     * and horizontal alignment.
     * @param text The text to be displayed
     * @param icon an Icon image to display
     * @param hAlign horizontal alignment
     */
    public tcLookupLabel(String text, Icon icon, int hAlign)
    {
        super(text, icon, hAlign);
    }

    /**
     * Initialize this tcLookupLabel
     */
    @Override
    protected void init()
    {
        // The two flags are passed to tcDefaults; their meaning depends on tcDefaults and is not
        // set here.
        tcDefaults.initialize(this, false, true);
    }


}
