package com.selmedor.xl.gui.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class tcPopupMenu extends JPopupMenu
{
    public tcPopupMenu()
    {
        super();
    }

    public tcPopupMenu(String label)
    {
        super(label);
    }


    public JMenuItem add(JMenuItem poMenuItem)
    {
        // Every added item takes the default font.
        poMenuItem.setFont( tcDefaults.getFont() );
        return super.add(poMenuItem);
    }

    public void show(Component invoker, int x, int y)
    {
        // The returned size is not used.
        invoker.getSize();
        Point moPoint = new Point(x,y);
        Dimension moScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension moDim = this.getSize();

        int xnew = x;
        int ynew = y;

        // show the menu first if it is not visible yet, so its size is known
        if (isVisible() == false)
        {
            // The menu is shown once at the requested point so its real size is known before
            // clamping.
            super.show(invoker, x, y);
        }

        // pull out taskbar correction
        moScreenSize.height -= 27;

        // find out size after the menu appears
        moDim = this.getSize();

        // first, find out where the pop-up menu is supposed to go in screen res
        SwingUtilities.convertPointToScreen(moPoint,invoker);

        // check the result of the computed point
        if ((moPoint.x + moDim.width) > moScreenSize.width)
        {
                // correct it from screen size
                moPoint.x = moScreenSize.width - moDim.width;
        }

        // Clamping shifts the menu up or left until it fits; a menu larger than the screen can get
        // a negative position.
        if ((moPoint.y + moDim.height) > moScreenSize.height)
        {
                // correct it from screen size
                moPoint.y = moScreenSize.height - moDim.height;
        }

        // compute inverse and if it is different from before, then recompute
        SwingUtilities.convertPointFromScreen(moPoint,invoker);

        xnew = moPoint.x;
        ynew = moPoint.y;

        // The menu is shown a second time only when clamping moved it.
        if ((x != xnew) || (y != ynew))
        {
            super.show(invoker, xnew, ynew);
        }


    }
}
