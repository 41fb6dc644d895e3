/*
 * Draws a print outline of one Swing component onto a Graphics, using the component's size and
 * drawing from the Graphics origin. print picks one drawing by type: tcPane containers get a gray
 * frame plus a tab title, split divider or border title; tcDataSetReader fields get a light-gray
 * frame and their text value; anything else gets its getText result. All methods are static and
 * keep no state, and child components are not visited.
 */
package com.selmedor.xl.gui.core;

import com.selmedor.xl.gui.base.tcDataSetReader;
import com.selmedor.xl.gui.base.tcPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 *
 * enables to print a swing component. This implementation is based on the
 * component usability according to the reporting sake.
 *
 */
public class tcPrintCore
{

	public static void print(Component poComponent,Graphics poGraphics)
	{
		// tcPane is tested first, so a component that is both a pane and a reader is drawn as a
		// container.
		if(poComponent instanceof tcPane)
		{
			containerPrint(poComponent,poGraphics);
		}
		else if(poComponent instanceof tcDataSetReader)
		{
			fieldPrint(poComponent,poGraphics);
		}
		else
		{
			labelPrint(poComponent,poGraphics);
		}
	}

	/**
	* This method will draw a square tight to the component's bounds.
	*/
	public static void printBounds(Component comp,Graphics g,Color c)
	{
		Dimension d = comp.getSize();
		g.setColor(c);
		// Subtracting one keeps the right and bottom edges inside the component, e.g. a 100x20
		// component gets a rectangle from 0,0 to 99,19.
		g.drawRect(0, 0, d.width-1, d.height-1);
	}

	private static void containerPrint(Component comp,Graphics g)
	{
		Dimension d = comp.getSize();
		if(comp instanceof javax.swing.JComponent)
		{
			JComponent jc = (JComponent)comp;
			if (jc instanceof JTabbedPane)
			{
				printBounds(comp,g,Color.gray);
				JTabbedPane jtc = (JTabbedPane)jc;
				String msTabName = jtc.getTitleAt(jtc.getSelectedIndex());
				g.setColor(Color.black);
				// Adding one font height to the baseline places the title text below the top edge
				// instead of above it.
				g.drawString(msTabName, 1, 1 + g.getFontMetrics().getHeight());
			}
			else if (jc instanceof JSplitPane)
			{
				printBounds(comp,g,Color.gray);
				JSplitPane jsc = (JSplitPane)jc;
				// The line is drawn at the previous divider position, measured from the left for
				// horizontal splits and from the top otherwise.
				int mnOffset = jsc.getLastDividerLocation();
				g.setColor(Color.gray);
				if(jsc.getOrientation() == JSplitPane.HORIZONTAL_SPLIT)
				{
					g.drawLine(mnOffset, 0, mnOffset, d.height);
				}
				else
				{
					g.drawLine(0,mnOffset, d.width,mnOffset);
				}
			}
			else if (jc instanceof JScrollPane)
			{
				printBounds(comp,g,Color.gray);
			}
			else if (jc.getBorder() != null)
			{
				if (jc.getBorder() instanceof TitledBorder)
				{
					TitledBorder mjTitle = (TitledBorder)jc.getBorder();
					String msTitle = mjTitle.getTitle();
					printBounds(comp,g,Color.gray);
					g.setColor(Color.black);
					g.drawString(msTitle, 1, 1 + g.getFontMetrics().getHeight());
				}
				else if (jc.getBorder() instanceof EtchedBorder)
				{
					printBounds(comp,g,Color.gray);
				}
			}
		}
	}

	/**
	*
	* This method will be called to print datafields
	*/
	private static void fieldPrint(Component comp,Graphics g)
	{
		String msData = ((tcDataSetReader) comp).getTextValue();
		printBounds(comp,g,Color.lightGray);
		g.setColor(Color.black);
		g.drawString(msData, 0, g.getFontMetrics().getHeight());
	}

	/**
	* This method is called to print labels, button, etc
	*/
	private static void labelPrint(Component comp,Graphics g)
	{
		String msLabel = "";
		try{
			Class c = comp.getClass();
			// Looking up getText reflectively lets any class with a public no-argument getText be
			// printed; a missing method or a non-String result throws, and the component is then
			// drawn as nothing.
			Method m = c.getMethod("getText",null);
			msLabel = (String) m.invoke(comp, null);
			Dimension d = comp.getSize();
			g.setColor(Color.black);
			// Using the full height as the baseline aligns the text with the component's bottom
			// edge.
			g.drawString(msLabel, 0, d.height);
        }catch(Exception e){}
	}
}
