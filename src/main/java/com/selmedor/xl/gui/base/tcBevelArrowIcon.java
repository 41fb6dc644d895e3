package com.selmedor.xl.gui.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * An icon implementation that paints an arrowhead, typically used to indicate
 * sorting direction. The arrow can be rendered in one of two orientations.
 */
public class tcBevelArrowIcon
    implements Icon {
    /**
     * Orientation of an arrow icon to indicate ascending order. For example, an
     * up arrow indicates items are sorted in ascending order.
     */
    public static final int UP = 0;
    /**
     * Orientation of an arrow icon to indicate descending order. For example, a
     * down arrow indicates items are sorted in descending order.
     */
    public static final int DOWN = 1;
    /**
     * Default arrow size, in pixels.
     */
    private static final int DEFAULT_SIZE = 9;

    /**
     * Color of interior of arrow.
     */
    private Color fillColor;
    /**
     * Color of the arrow border.
     */
    private Color edgeColor;
    /**
     * Size (in pixels) of the arrow. The height always matches the size.
     */
    private int size;
    /**
     * Direction of the arrow. Any value other than DOWN is drawn as UP.
     */
    private int direction;

    /**
     * Creates an arrow icon of the default size with the specified direction.
     * The direction is set to one of UP or DOWN.
     *
     * @param direction The orientation of the arrow.
     * @param isRaisedView ignored
     * @param isPressedView ignored
     */
    public tcBevelArrowIcon(int direction, boolean isRaisedView, boolean isPressedView) {
	// Any value other than DOWN falls to the default branch in paintIcon and draws an up arrow.
	this.direction = direction;

	fillColor = UIManager.getColor("control");
	edgeColor = UIManager.getColor("controlDkShadow");
	size = DEFAULT_SIZE;
    }

    /**
     * Draw the icon at the specified location. Icon implementations may use the
     * Component argument to get properties useful for painting, e.g. get the
     * background color.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {

        // With size 9 and x 0 the points are 0, 4 and 9, since 9 / 2 truncates to 4.
        int[] arrow_x = new int[3];
        arrow_x[0] = x;
        arrow_x[1] = x + size / 2;
        arrow_x[2] = x + size;
        int[] arrow_y = new int[3];
        switch (direction) {
        default:

            // Default orientation. Shape = ^
            arrow_y[2] = arrow_y[0] = y + size;
            arrow_y[1] = y;
            break;
        case DOWN:

            // Downward orientation. Shape = v
            arrow_y[2] = arrow_y[0] = y;
            arrow_y[1] = y + size;
            break;
        }

        // Fill polygon
        Polygon triangle = new Polygon(arrow_x, arrow_y, 3);
        // Only edgeColor is used; fillPolygon paints the interior in the same color as the border.
        g.setColor(edgeColor);
        g.drawPolygon(triangle);
        g.fillPolygon(triangle);
    }

    /**
     * Returns the exact width of the icon, in pixels.
     */
    public int getIconWidth() {
	return size;
    }

    /**
     * Returns the exact height of the icon, in pixels.
     */
    public int getIconHeight() {
	return size;
    }
}
