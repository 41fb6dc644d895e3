package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.core.tcDataAwareCore;
import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPasswordField;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;

/**
 * tcPasswordField is a password field that implements the
 * "tcDataAware" interface and does this by using the "tcDataAwareCore".
 *
 */
public class tcPasswordField extends JPasswordField
        implements tcDataAware
{
    /**
     * The tcDataAware core functionality
     */
    private tcDataAwareCore ioDataAwareCore = new tcDataAwareCore(this);

    /**
     *  default constructor.
     */
    public tcPasswordField()
    {
       init();
    }

    /**
     *  Creates a field using the given core and document.
     */
    protected tcPasswordField( tcDataAwareCore poDataAwareCore, Document poDocument )
    {
        // Sharing the core and document lets a duplicate stay in step with the original field.
        this.ioDataAwareCore = poDataAwareCore;

        setDocument(poDocument);
        init();
    }

    /**
     * creates a duplicate tcPasswordField that shares this field's
     * data-aware core and document.
     */
    public tcDataAware dupe()
    {
        // The duplicate shares this field's core, so destroying either one destroys the core for
        // both.
        tcPasswordField moField = new tcPasswordField(ioDataAwareCore,getDocument() );

        return moField;
    }

    public void destroy()
    {
        if (ioDataAwareCore != null)
        {
            ioDataAwareCore.destroy();
            // Once null, listener methods return early, while other delegating methods would fail.
            ioDataAwareCore = null;
        }
    }


    public void setParentWindow(tcBaseForm poParent)
    {
        ioDataAwareCore.setParentWindow(poParent);
    }

    /**
     * draws the password as echo characters.
     */
    public void print( Graphics poGraphics )
    {
        // getPassword returns a fresh array, so overwriting it with echo characters leaves the
        // field untouched; the printout shows one echo character per password character.
        char[] c = getPassword();

        tcPrintCore.printBounds( this, poGraphics, Color.lightGray );

        for(int i=0; i<c.length; i++)
            c[i] = getEchoChar();

        poGraphics.setColor( Color.black );
        // The baseline at one font height keeps the text inside the printed bounds.
        poGraphics.drawString( new String(c),  1, poGraphics.getFontMetrics().getHeight() );
    }

    protected void init()
    {
       // Runs from both constructors, after the core and document are set.
       tcDefaults.initialize( this, false, false );
    }

    protected void setFontInternal( Font f )
    {
        // Bypasses the overridden setFont so tcDefaults can still apply a font.
        super.setFont(f);
    }

    protected void setForegroundInternal( Color c )
    {
        super.setForeground(c);
    }


    /**
     * Font changes are handled by tcDefaults.
     *
     * @param f font object.
     */
    public void setFont(Font f)
    {
       // Direct font changes are passed to tcDefaults and never reach the superclass here.
       tcDefaults.handleIllegalFontChanges( this );
    }

    /**
     * Foreground changes are handled by tcDefaults.
     *
     * @param c color object.
     */
    public void setForeground(Color c)
    {
       // Direct foreground changes are passed to tcDefaults and never reach the superclass here.
       tcDefaults.handleIllegalForegroundChanges( this );
    }


    public void setColumnName(String psColumnName)
    {
        ioDataAwareCore.setColumnName(psColumnName);
    }

    public String getColumnName()
    {
        return ioDataAwareCore.getColumnName();
    }

    /**
     * Obtains the password field's text.
     *
     * @return The password as a String
     */
    public String getTextValue()
    {
        // Turns the character array into a String, so the password stays in memory as text.
        return String.valueOf( getPassword() );
    }

    /**
     * Sets the dataSet
     */
    public void setDataSet(tcDataSet qds)
    {
        ioDataAwareCore.setDataSet(qds);
    }

    /**
     * Gets the dataSet
     */
    public tcDataSet getDataSet()
    {
        return ioDataAwareCore.getDataSet();
    }

    /**
     * For use where an outside classe's method is requesting a setText()
     *  on the object.  Occurs when code related to lookups are plugged in.
     *
     * @param text The text to set.
     */
    public void setTextFromLookup(String text)
    {
        ioDataAwareCore.setTextFromLookup(text);
    }

    /**
     * Sets the text of this field.
     *
     * @param text The text to set.
     */
    public void setTextValue(String text)
    {
        setText(text);
    }

    /**
     * If there is a bound column, obtains the value from the GUI
     * field, and posts it into the dataSet's current row.
     *
     * @param pbValidate Whether to "validate" before "post".
     * @return "true" is successful, otherwise "false".
     */
    public boolean postToDataSet(boolean pbValidate)
    {
      return post(pbValidate);
    }

    /**
     * If there is a bound column, obtains the value from the GUI
     * field, and posts it into the dataSet's current row.
     *
     * @param pbValidate Whether to "validate" before "post".
     * @return "true" is successful, otherwise "false".
     */
    protected boolean post(boolean pbValidate)
    {
      return ioDataAwareCore.post( pbValidate );
    }

    /**
     * Obtains the current query value for this tcDataAware field.
     *
     * @return the query value
     */
    public String getQueryValue()
    {
       return ioDataAwareCore.getQueryValue( );
    }


    /** sets required flag */
    public void setRequired(boolean required) { ioDataAwareCore.setRequired(required); }

    /** is required flag */
    public boolean isRequired() { return ioDataAwareCore.isRequired(); }

    /** Set the caption */
    public void setCaption(String text) { ioDataAwareCore.setCaption(text); }

    /** Get the caption */
    public String getCaption() { return ioDataAwareCore.getCaption(); }

    public boolean isTextValueChanged() { return ioDataAwareCore.isTextValueChanged(); }

    /**
    * Set the "value" from the outside.
    *
    * @param psValue The value to set.
    */
    public void setValue( String psValue )
    {
        ioDataAwareCore.setValue(psValue);
    }

    /**
    * Obtains the value from the current value
    *
    * @return The Value
    */
    public String getValue()
    {
        return ioDataAwareCore.getValue( );
    }

    public void addFocusListener( FocusListener l )
    {
        // Registers with the core first so it can track listeners added through the standard
        // method, then with Swing.
        addListener( l, "java.awt.event.FocusListener" );
        super.addFocusListener( l );
    }

    //----------------------------------------------------------------
    public void removeFocusListener( FocusListener l )
    {
        removeListener( l, "java.awt.event.FocusListener" );
        super.removeFocusListener( l );
    }

    //----------------------------------------------------------------
    public void addCaretListener( CaretListener l )
    {
        addListener( l, "javax.swing.event.CaretListener" );
        super.addCaretListener( l );
    }

    //----------------------------------------------------------------
    public void removeCaretListener( CaretListener l )
    {
        removeListener( l, "javax.swing.event.CaretListener" );
        super.removeCaretListener( l );
    }

    //----------------------------------------------------------------
    public void addKeyListener( KeyListener l )
    {
        addListener( l, "java.awt.event.KeyListener" );
        super.addKeyListener( l );
    }

    //----------------------------------------------------------------
    public void removeKeyListener( KeyListener l )
    {
        removeListener( l, "java.awt.event.KeyListener" );
        super.removeKeyListener( l );
    }

    //----------------------------------------------------------------
    public void addMouseListener( MouseListener l )
    {
        addListener( l, "java.awt.event.MouseListener" );
        super.addMouseListener( l );
    }

    //----------------------------------------------------------------
    public void removeMouseListener( MouseListener l )
    {
        removeListener( l, "java.awt.event.MouseListener" );
        super.removeMouseListener( l );
    }

    //----------------------------------------------------------------
    public void addMouseMotionListener( MouseMotionListener l )
    {
        addListener( l, "java.awt.event.MouseMotionListener" );
        super.addMouseMotionListener( l );
    }
    //----------------------------------------------------------------
    public void removeMouseMotionListener( MouseMotionListener l )
    {
        removeListener( l, "java.awt.event.MouseMotionListener" );
        super.removeMouseMotionListener( l );
    }


    /**
     * Used to listen for events added with the add"<name>"Listener methods.
     */
    public void addListener( Object listen, String className )
    {
        // Listener calls made while or after destroying are ignored rather than failing.
        if (ioDataAwareCore == null) // no core for dynamic event adding while destroying
            return;

        ioDataAwareCore.addListener( listen, className );
    }

    /**
     * Removes a listener registered with addListener.
     *
     * @param listen listener object
     * @param className class name
     */
    public void removeListener( Object listen, String className )
    {
        if (ioDataAwareCore == null) // no core for dynamic event adding while destroying
            return;

        ioDataAwareCore.removeListener(listen,className);
    }


    /**
     * Used to clear all current listeners.
     */
    public void removeAllListeners()
    {
        if (ioDataAwareCore == null) // no core for dynamic event adding while destroying
            return;

        ioDataAwareCore.removeAllListeners();
    }

}
