/*
 * Lays out a container's components at absolute positions kept per component in a map.
 * addLayoutComponent stores the constraints and removeLayoutComponent drops them. layoutContainer
 * and the size queries both read them through boundsOf, so a component is placed exactly where the
 * size calculation counted it. Both passes hold the container's tree lock and skip invisible
 * components.
 */
package com.selmedor.xl.gui.base;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Absolute-position layout: each component is placed at the x, y, width and height of the
 * XYConstraints it was added with, measured from the container's insets. A width or height of -1
 * (any negative value) means the component's preferred width or height. A component added without
 * XYConstraints sits at 0, 0 in its preferred size.
 *
 * The layout's own size is the smallest one that holds every visible component, unless a width or
 * height has been set with setWidth or setHeight; a set value is used as it is.
 */
public class XYLayout implements LayoutManager2, Serializable
{
    /**
     * Only a positive width or height overrides the computed size, so setting 0 or less goes back
     * to computing it.
     */
    private int width;
    private int height;
    private final Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

    public XYLayout()
    {
    }

    public void setWidth(int pnWidth)
    {
        width = pnWidth;
    }

    public void setHeight(int pnHeight)
    {
        height = pnHeight;
    }

    public void addLayoutComponent(Component comp, Object constraint)
    {
        // A constraint of any other type is ignored and leaves an earlier entry for the component
        // in place.
        if (constraint instanceof XYConstraints)
            constraints.put(comp, (XYConstraints)((XYConstraints)constraint).clone());
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
        // Without this the map would keep every removed component reachable.
        constraints.remove(comp);
    }

    public Dimension preferredLayoutSize(Container target)
    {
        // Preferred and minimum sizes are equal, so a parent that honours the minimum will not
        // shrink the container below what holds all its components.
        return layoutSize(target);
    }

    public Dimension minimumLayoutSize(Container target)
    {
        return layoutSize(target);
    }

    public Dimension maximumLayoutSize(Container target)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    public void invalidateLayout(Container target)
    {
    }

    public void layoutContainer(Container target)
    {
        // The tree lock keeps the component list from changing between getComponentCount and
        // getComponent.
        synchronized (target.getTreeLock())
        {
            Insets insets = target.getInsets();
            int count = target.getComponentCount();
            for (int i = 0; i < count; i++)
            {
                Component comp = target.getComponent(i);
                if (!comp.isVisible())
                    continue;
                int[] bounds = boundsOf(comp);
                // boundsOf gives positions inside the insets, so the insets are added here: left
                // inset 5 and constraint x 10 place the component at x 15.
                comp.setBounds(insets.left + bounds[0], insets.top + bounds[1], bounds[2], bounds[3]);
            }
        }
    }

    /**
     * Insets plus the right and bottom edges of the farthest visible components; a width or
     * height set on the layout replaces the computed one.
     */
    private Dimension layoutSize(Container target)
    {
        synchronized (target.getTreeLock())
        {
            // Starting at 0 means an empty or all-invisible container sizes to its insets alone.
            int right = 0;
            int bottom = 0;
            int count = target.getComponentCount();
            for (int i = 0; i < count; i++)
            {
                Component comp = target.getComponent(i);
                if (!comp.isVisible())
                    continue;
                int[] bounds = boundsOf(comp);
                // Example: visible components at x 10 width 50 and x 40 width 100 give right =
                // max(60, 140) = 140; with left and right insets of 5 the computed width is 150.
                right = Math.max(right, bounds[0] + bounds[2]);
                bottom = Math.max(bottom, bounds[1] + bounds[3]);
            }
            Insets insets = target.getInsets();
            return new Dimension(width > 0 ? width : insets.left + right + insets.right,
                                 height > 0 ? height : insets.top + bottom + insets.bottom);
        }
    }

    /**
     * x, y, width and height of the component inside the insets, negative sizes replaced by the
     * preferred ones.
     */
    private int[] boundsOf(Component comp)
    {
        XYConstraints c = constraints.get(comp);
        int x = c == null ? 0 : c.x;
        int y = c == null ? 0 : c.y;
        int w = c == null ? -1 : c.width;
        int h = c == null ? -1 : c.height;
        // getPreferredSize is asked only when a size is missing and fills just the missing part:
        // width 80 with height -1 keeps 80 and takes the preferred height.
        if (w < 0 || h < 0)
        {
            Dimension pref = comp.getPreferredSize();
            if (w < 0)
                w = pref.width;
            if (h < 0)
                h = pref.height;
        }
        return new int[] { x, y, w, h };
    }
}
