/*
 * A JTextField whose data binding lives in a tcDataAwareCore, to which column, data set, caption,
 * value, required and posting calls are passed. dupe makes a second field that shares the core and
 * the document, so both show the same text and binding. Public setFont and setForeground do not
 * apply their argument but hand the field to tcDefaults handlers; the package-private Internal
 * setters reach the Swing setters directly. Listeners added or removed through the typed methods
 * are also reported to the core under their interface name, until destroy clears the core.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.text.tcVariantDocument;
import com.selmedor.xl.gui.core.tcDataAwareCore;
import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.text.Document;

public class tcTextField extends JTextField implements tcDataAware
{
	/**
	 * Shared with every copy made by dupe; only the listener methods check it for null after
	 * destroy.
	 */
	protected tcDataAwareCore ioDataAwareCore;

	public tcTextField()
	{
		super();
		ioDataAwareCore = new tcDataAwareCore(this);
		init();
	}

	/**
	 * Used by dupe() so the copy shares the same core and document as the original field. The copy
	 * gets its font before it shares the document, as the original may be filled meanwhile.
	 */
	protected tcTextField(tcDataAwareCore poDataAwareCore, Document poDoc)
	{
                super();
		ioDataAwareCore = poDataAwareCore;
		init();
		setDocument(poDoc);
	}

	public void destroy()
	{
		// Destroys the core this field shares with its copies, although the copies keep their
		// reference to it.
		if(ioDataAwareCore != null)
		{
			ioDataAwareCore.destroy();
			ioDataAwareCore = null;
		}
	}

	public tcDataAware dupe()
	{
		tcTextField moField = new tcTextField(ioDataAwareCore, getDocument());
		return(moField);
	}

	public void setParentWindow(tcBaseForm poParent)
	{
		ioDataAwareCore.setParentWindow(poParent);
	}

	public void print(Graphics poGraphics)
	{
		tcPrintCore.print(this, poGraphics);
	}

	protected void init()
	{
		tcDefaults.initialize(this, false, false);
		// Fixing the currently computed preferred size means later text changes no longer change
		// the size the layout asks for.
		setPreferredSize(getPreferredSize());
	}

	/**
	 * These setters bypass the overridden public ones, which ignore their argument.
	 */
	void setFontInternal(Font f){
		super.setFont(f);
	}
	void setForegroundInternal(Color c) {
		super.setForeground(c);
	}

	public void setFont(Font f){
		tcDefaults.handleIllegalFontChanges(this);
	}
	public void setForeground(Color c) {
		tcDefaults.handleIllegalForegroundChanges(this);
	}

	public void setColumnName(String psColumnName)
	{
		ioDataAwareCore.setColumnName(psColumnName);
	}

	public String getColumnName()
	{
		return(ioDataAwareCore.getColumnName());
	}

	public String getTextValue()
	{
		return getText();
	}

	public void setDataSet(tcDataSet qds)
	{
		ioDataAwareCore.setDataSet(qds);
	}

	public void setTextFromLookup(String text)
	{
		ioDataAwareCore.setTextFromLookup(text);
	}

	public void setTextValue(String text)
	{
		// Only a real change is written, with the document's listeners switched off during the
		// write; e.g. a null text never equals the current text, so setText(null) runs.
		if(!getText().equals(text)){
			enableUndoListeners(false);
			setText(text);
			enableUndoListeners(true);
		}
	}

	public boolean postToDataSet(boolean pbValidate)
	{
		return(post(pbValidate));
	}

	protected boolean post(boolean pbValidate)
	{
		return(ioDataAwareCore.post(pbValidate));
	}

	public tcDataSet getDataSet()
	{
		return(ioDataAwareCore.getDataSet());
	}

	public String getQueryValue()
	{
		return ioDataAwareCore.getQueryValue();
	}

	public void setRequired(boolean required)
	{
		ioDataAwareCore.setRequired(required);
	}

	public boolean isRequired()
	{
		return(ioDataAwareCore.isRequired());
	}

	public void setCaption(String text)
	{
		ioDataAwareCore.setCaption(text);
	}

	public String getCaption()
	{
		return(ioDataAwareCore.getCaption());
	}

	public boolean isTextValueChanged()
	{
		return(ioDataAwareCore.isTextValueChanged());
	}

	public void setValue(String psValue)
	{
		ioDataAwareCore.setValue(psValue);
	}

	public String getValue()
	{
		return(ioDataAwareCore.getValue());
	}

	public void enableUndoListeners(boolean poEnable){
		// Only tcVariantDocument supports switching its listeners, so other documents are left
		// untouched.
		if(getDocument() instanceof tcVariantDocument)
			((tcVariantDocument)getDocument()).listenersEnabled(poEnable);
	}

	public void addFocusListener(FocusListener l) {
		// Each typed listener is recorded in the core under its interface name before Swing
		// registers it, and removal mirrors this.
		addListener( l,"java.awt.event.FocusListener" );
		super.addFocusListener( l );
	}
	public void removeFocusListener(FocusListener l) {
		removeListener( l,"java.awt.event.FocusListener" );
		super.removeFocusListener( l );
	}

	public void addCaretListener(CaretListener l) {
		addListener( l,"javax.swing.event.CaretListener" );
		super.addCaretListener( l );
	}
	public void removeCaretListener(CaretListener l) {
		removeListener( l,"javax.swing.event.CaretListener" );
		super.removeCaretListener( l );
	}

	public void addKeyListener(KeyListener l) {
		addListener( l,"java.awt.event.KeyListener" );
		super.addKeyListener( l );
	}
	public void removeKeyListener(KeyListener l) {
		removeListener( l,"java.awt.event.KeyListener" );
		super.removeKeyListener( l );
	}

	public void addMouseListener(MouseListener l) {
		addListener( l,"java.awt.event.MouseListener" );
		super.addMouseListener( l );
	}
	public void removeMouseListener(MouseListener l) {
		removeListener( l,"java.awt.event.MouseListener" );
		super.removeMouseListener( l );
	}

	public void addMouseMotionListener(MouseMotionListener l) {
		addListener( l,"java.awt.event.MouseMotionListener" );
		super.addMouseMotionListener( l );
	}
	public void removeMouseMotionListener(MouseMotionListener l) {
		removeListener( l,"java.awt.event.MouseMotionListener" );
		super.removeMouseMotionListener( l );
	}

    public void addListener (Object listen, String className) {
		// The core is null after destroy, so listener bookkeeping is then skipped while Swing
		// registration still happens.
		if (ioDataAwareCore!=null)
			ioDataAwareCore.addListener(listen,className);
    }

    public void removeListener (Object listen, String className) {
		if (ioDataAwareCore!=null)
			ioDataAwareCore.removeListener(listen,className);
    }
    
    public void removeAllListeners() {
		if (ioDataAwareCore!=null)
			ioDataAwareCore.removeAllListeners();
    }

}
