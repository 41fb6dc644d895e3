package com.selmedor.xl.gui.base;

import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.core.tcDataSetReaderCore;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Date;

/**
 * Read-only label bound to a dataset column through tcDataSetReaderCore. After destroy() the core
 * is null; only the listener methods check for that.
 */
public class tcDataLabel extends tcLabel
	implements tcDataSetReader
{
	protected tcDataSetReaderCore ioDataSetReaderCore = new tcDataSetReaderCore(this);

	public tcDataLabel()
	{
		setText("");
		// Passes 4 as the alignment to tcLabel.
		setAlignment(4);
	}

	///////////////////////////////////
	// tcDataSetReader interface
	////

	/**
	* This method must be called when the object itself is no longer used. It
	* is used to release any resources that can cause memory leaks.
	*/
	public void destroy()
	{
		if (ioDataSetReaderCore != null)
		{
			ioDataSetReaderCore.destroy();
			ioDataSetReaderCore = null;
		}
	}

	public void setParentWindow(tcBaseForm poParent)
	{
		ioDataSetReaderCore.setParentWindow(poParent);
	}

	/**
	* Set the name of the column in the dataset that the value component for this
	* object applies to.
	*
	* @param psColumnName A string value.
	*/
	public void setColumnName(String psColumnName)
	{
		ioDataSetReaderCore.setColumnName(psColumnName);
	}

	/**
	* Get the name of the column in the dataset that the value component for this
	* object applies to.
	*
	* @return psColumnName A string value.
	*/
	public String getColumnName()
	{
		return ioDataSetReaderCore.getColumnName();
	}

	/**
	* Set the text shown by the component.
	*/
	public void setTextValue(String ps)
	{
		// Sets only the displayed text; nothing is written back to the dataset.
		setText(ps);
	}

	/**
	* Get the value of the component.
	*/
	public String getTextValue()
	{
		return getText();
	}

	public java.util.Date getDate()
	{
		return ioDataSetReaderCore.getDate();
	}

	public void setDate(java.util.Date poDate)
	{
		ioDataSetReaderCore.setDate(poDate);
	}

	/**
	* Set the dataset object from which this component shall obtain its data.
	*
	* @param qds The dataset object from which this component shall obtain its
	* data.
	*/
	public void setDataSet(tcDataSet qds)
	{
		ioDataSetReaderCore.setDataSet(qds);
	}

	/**
	* Returns the dataset object attached to this component.
	*/
	public tcDataSet getDataSet()
	{
		return ioDataSetReaderCore.getDataSet();
	}

	/////////////////////////////////////////////
	// listener interface - implemented by core
	///////

	public void addListener(Object listen, String className)
	{
		// Ignored once the core has been released
		if (ioDataSetReaderCore == null)
		{
			return;
		}
		ioDataSetReaderCore.addListener(listen, className);
	}

	public void removeListener(Object listen, String className)
	{
		if (ioDataSetReaderCore == null)
		{
			return;
		}
		ioDataSetReaderCore.removeListener(listen, className);
	}

	public void removeAllListeners()
	{
		if (ioDataSetReaderCore != null)
		{
			ioDataSetReaderCore.removeAllListeners();
		}
	}

	public void addFocusListener(FocusListener l)
	{
		// The listener is recorded in the core and is also registered with the component, even
		// after destroy().
		addListener(l, "java.awt.event.FocusListener");
		super.addFocusListener(l);
	}

	public void removeFocusListener(FocusListener l)
	{
		removeListener(l, "java.awt.event.FocusListener");
		super.removeFocusListener(l);
	}

	public void addKeyListener(KeyListener l)
	{
		addListener(l, "java.awt.event.KeyListener");
		super.addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l)
	{
		removeListener(l, "java.awt.event.KeyListener");
		super.removeKeyListener(l);
	}

	public void addMouseListener(MouseListener l)
	{
		addListener(l, "java.awt.event.MouseListener");
		super.addMouseListener(l);
	}

	public void removeMouseListener(MouseListener l)
	{
		removeListener(l, "java.awt.event.MouseListener");
		super.removeMouseListener(l);
	}

	public void addMouseMotionListener(MouseMotionListener l)
	{
		addListener(l, "java.awt.event.MouseMotionListener");
		super.addMouseMotionListener(l);
	}

	public void removeMouseMotionListener(MouseMotionListener l)
	{
		removeListener(l, "java.awt.event.MouseMotionListener");
		super.removeMouseMotionListener(l);
	}

}
