/*
 * Checks that XYLayout places each component at its constraint position shifted by the container's
 * insets. Where a constraint width or height is -1 the component's preferred size is used. The
 * container's preferred size is the furthest component edge plus the insets, until a fixed height
 * is set.
 */
package com.selmedor.xl.gui.base;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.Test;

public class XYLayoutTest {

    private static JLabel label(int width, int height) {
        JLabel label = new JLabel();
        label.setPreferredSize(new Dimension(width, height));
        return label;
    }

    @Test
    public void placesComponentsAtTheirConstraintsInsideTheInsets() {
        XYLayout layout = new XYLayout();
        JPanel panel = new JPanel(layout);
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        JLabel caption = label(30, 15);
        JLabel field = label(40, 12);
        panel.add(caption, new XYConstraints(10, 20, 100, -1));
        panel.add(field, new XYConstraints(50, 60, -1, -1));

        // Width is 5 + (10 + 100) + 5 = 120, because the caption's right edge at 110 lies beyond
        // the field's at 90. Height is 5 + (60 + 12) + 5 = 82, from the field's bottom edge.
        assertEquals(new Dimension(120, 82), panel.getPreferredSize());
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        assertEquals(new Rectangle(15, 25, 100, 15), caption.getBounds());
        assertEquals(new Rectangle(55, 65, 40, 12), field.getBounds());

        // A fixed height replaces only the preferred height; the width stays 120.
        layout.setHeight(200);
        assertEquals(new Dimension(120, 200), panel.getPreferredSize());
    }
}
