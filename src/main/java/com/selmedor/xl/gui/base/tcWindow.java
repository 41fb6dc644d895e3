/*
 * A JWindow that, when shown, centers itself over its parent if the parent is visible, otherwise
 * over the whole screen.
 */
package com.selmedor.xl.gui.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JWindow;

public class tcWindow extends JWindow
{
    public tcWindow()
    {
        super();
    }

    public tcWindow(Frame poOwner)
    {
	super(poOwner);
    }

    public tcWindow(Window poOwner)
    {
	super(poOwner);
    }

    public void show()
    {
        Component moParent = getParent();

        Point  moLocParent;
        Dimension moDimParent;

        // getLocationOnScreen needs a showing component, so an absent or hidden parent falls back
        // to the screen origin and screen size.
        if ((moParent == null) || (!moParent.isVisible()))
        {
            moLocParent = new Point(0, 0);
            moDimParent = getToolkit().getScreenSize();
	}
        else
        {
            moLocParent = moParent.getLocationOnScreen();
            moDimParent = moParent.getSize();
	}

        Dimension moDimThis = getSize();           
        // Parent centre minus half this window's size; a 1024x768 screen and a 200x100 window give
        // (412, 334).
        Point moLocThis =
                new Point(moDimParent.width  / 2 + moLocParent.x - moDimThis.width  / 2,
		moDimParent.height / 2 + moLocParent.y - moDimThis.height / 2
		);

        // Positioned before super.show so the window appears already centred.
        setLocation(moLocThis);
        super.show();
    }
}
