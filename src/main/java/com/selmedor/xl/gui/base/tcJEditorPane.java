/*
 * Adapts a Swing editor pane to the tcDataAware contract by forwarding data binding, posting,
 * validation flags, caption and query value to a tcDataAwareCore held in one field. The pane's own
 * text is the value moved to and from the data set. Font and foreground changes through the public
 * setters go to tcDefaults handlers, while the protected Internal setters reach the Swing
 * superclass. Each listener add or remove is recorded in the core before the Swing call, so
 * removeAllListeners can later undo them.
 */
package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.core.tcDataAwareCore;
import com.selmedor.xl.gui.core.tcPrintCore;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JEditorPane;

public class tcJEditorPane extends JEditorPane implements tcDataAware {
	/**
	 * Built with this pane as its owner; the protected constructor replaces it after this
	 * initializer has already run.
	 */
	private tcDataAwareCore ioDataAwareCore = new tcDataAwareCore(this);

	/**
	 * Constructor
	 */
	public tcJEditorPane(){
		super();
		init();
	}

	/**
	 * Used by dupe, so the new pane takes the given core instead of keeping its own.
	 */
	protected tcJEditorPane(tcDataAwareCore poDataAwareCore){
		ioDataAwareCore = poDataAwareCore;
		init();
	}

	/**
	 * Once the core is cleared, only addListener, removeListener and removeAllListeners check for
	 * null; the other delegating methods need the core and must be called before destroy.
	 */
	public void destroy() {
		if (ioDataAwareCore != null) {
			ioDataAwareCore.destroy();
			ioDataAwareCore = null;
		}
	}

    public void setParentWindow(tcBaseForm poParent) {
      ioDataAwareCore.setParentWindow(poParent);
    }
    
	public void print(Graphics poGraphics){
		tcPrintCore.print(this,poGraphics);
	}
	
	/**
	 * Both constructors run this after the core field holds its final value.
	 */
	protected void init(){
		tcDefaults.initialize(this, false, false);
	}
	
	protected void setFontInternal(Font f){
		super.setFont(f);
	}
	protected void setForegroundInternal(Color c){
		super.setForeground(c);
	}

	/**
	 * Never calls super.setFont; tcDefaults handles the request, and setFontInternal is the route
	 * that applies a font to the pane.
	 */
	public void setFont(Font f) {
		tcDefaults.handleIllegalFontChanges(this);
	}
	public void setForeground(Color c) {
		tcDefaults.handleIllegalForegroundChanges(this);
	}
	
	public void setColumnName(String psColumnName) {
		ioDataAwareCore.setColumnName(psColumnName);
	}

	public String getColumnName() {
		return ioDataAwareCore.getColumnName();
	}

	public void setDataSet(tcDataSet qds) {
		ioDataAwareCore.setDataSet(qds);
	}

	public tcDataSet getDataSet() {
		return ioDataAwareCore.getDataSet();
	}


	public void setTextFromLookup(String text) {
		ioDataAwareCore.setTextFromLookup(text);
	}

	/**
	 * The bound value is the editor's whole text, so setting it replaces the document content
	 * through setText.
	 */
	public void setTextValue(String text) {
		setText(text);
	}

	public String getTextValue() {
		return getText();
	}
	
	public boolean postToDataSet(boolean pbValidate) {
		return post(pbValidate);
	}
	
	protected boolean post(boolean pbValidate) {
		return ioDataAwareCore.post(pbValidate);
	}

	public String getQueryValue() {
		return ioDataAwareCore.getQueryValue();
	}

	public void setRequired(boolean required) {
		ioDataAwareCore.setRequired(required);
	}

	public boolean isRequired() {
		return ioDataAwareCore.isRequired();
	}

	public void setCaption(String text) {
		ioDataAwareCore.setCaption(text);
	}

	public String getCaption() {
		return ioDataAwareCore.getCaption();
	}
	
	public boolean isTextValueChanged() {
		return ioDataAwareCore.isTextValueChanged();
	}
	
	public void setValue(String psValue) {
	  ioDataAwareCore.setValue(psValue);
	}

	
	public String getValue() {
	  return ioDataAwareCore.getValue();
	}
	
	public void addListener(Object listen, String className) {
		if (ioDataAwareCore != null) {
			ioDataAwareCore.addListener(listen, className);
		}
	}
	
	public void removeListener(Object listen, String className) {
		if (ioDataAwareCore != null) {
			ioDataAwareCore.removeListener(listen, className);
		}
	}
	
	public void removeAllListeners() {
		if (ioDataAwareCore != null) {
			ioDataAwareCore.removeAllListeners();
		}
	}
	
	/**
	 * Records the listener under its interface name so removeAllListeners can find the matching
	 * remove method by reflection, then registers it with Swing.
	 */
	public void addHyperlinkListener(javax.swing.event.HyperlinkListener l) {
		ioDataAwareCore.addListener(l,"javax.swing.event.HyperlinkListener");
		super.addHyperlinkListener(l);
	}

	public void removeHyperlinkListener(javax.swing.event.HyperlinkListener l) {
		ioDataAwareCore.removeListener(l,"javax.swing.event.HyperlinkListener");
		 super.removeHyperlinkListener(l);
	}
	
	public void addFocusListener(java.awt.event.FocusListener l) {
		addListener(l,"java.awt.event.FocusListener");
		super.addFocusListener(l);
	}

	public void removeFocusListener(java.awt.event.FocusListener l) {
		removeListener(l,"java.awt.event.FocusListener");
		 super.removeFocusListener(l);
	}
	
	public void addCaretListener(javax.swing.event.CaretListener l) {
		addListener(l,"javax.swing.event.CaretListener");
		super.addCaretListener(l);
	}

	public void removeCaretListener(javax.swing.event.CaretListener l) {
		removeListener(l,"javax.swing.event.CaretListener");
		 super.removeCaretListener(l);
	}
	
	public void addKeyListener(java.awt.event.KeyListener l) {
		addListener(l,"java.awt.event.KeyListener");
		super.addKeyListener(l);
	}

	public void removeKeyListener(java.awt.event.KeyListener l) {
		removeListener(l,"java.awt.event.KeyListener");
		 super.removeKeyListener(l);
	}
	
	public void addMouseListener(java.awt.event.MouseListener l) {
		addListener(l,"java.awt.event.MouseListener");
		super.addMouseListener(l);
	}

	public void removeMouseListener(java.awt.event.MouseListener l) {
		removeListener(l,"java.awt.event.MouseListener");
		 super.removeMouseListener(l);
	}
	
	public void addMouseMotionListener(java.awt.event.MouseMotionListener l) {
		addListener(l,"java.awt.event.MouseMotionListener");
		super.addMouseMotionListener(l);
	}

	public void removeMouseMotionListener(java.awt.event.MouseMotionListener l) {
		removeListener(l,"java.awt.event.MouseMotionListener");
		 super.removeMouseMotionListener(l);
	}
	
	/**
	 * The copy shares this pane's core object, so calling destroy on either pane destroys the core
	 * both of them use.
	 */
	public tcDataAware dupe() {
		return new tcJEditorPane(ioDataAwareCore);
	}
}
