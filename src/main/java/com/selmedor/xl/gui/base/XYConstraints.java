/*
 * Holds a position and size as a java.awt.Rectangle, adding int setters for each coordinate and a
 * clone that copies all four values into a new instance.
 */
package com.selmedor.xl.gui.base;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public class XYConstraints extends Rectangle
    implements Cloneable {

    public XYConstraints()
    {
        super(0, 0, 0, 0);
    }

    public XYConstraints(int pnX, int pnY, int pnWidth, int pnHeight)
    {
        super(pnX, pnY, pnWidth, pnHeight);
    }

    public XYConstraints(Point poPoint, Dimension poDimension)
    {
        super(poPoint, poDimension);
    }

    public XYConstraints(Point poPoint)
    {
        super(poPoint);
        // A width and height of -1 mark a position given without a size; the Rectangle constructor
        // alone would leave both at 0.
        width = -1;
        height = -1;
    }

    public XYConstraints(int pnX, int pnY)
    {
        super(pnX, pnY);
        width = -1;
        height = -1;
    }

    public double getX()
    {
        return x;
    }

    public void setX(int pnX)
    {
        x = pnX;
    }

    public double getY()
    {
        return y;
    }

    public void setY(int pnY)
    {
        y = pnY;
    }

    public double getWidth()
    {
        return width;
    }

    public void setWidth(int pnWidth)
    {
        width = pnWidth;
    }

    public double getHeight()
    {
        return height;
    }

    public void setHeight(int pnHeight)
    {
        height = pnHeight;
    }

    public Object clone()
    {
        // Builds a new XYConstraints from the four int fields instead of calling super.clone(), so
        // the copy is always of this exact class.
        return new XYConstraints(x, y, width, height);
    }
}
