package com.selmedor.xl.gui.base;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class tcTreeCellRenderer extends DefaultTreeCellRenderer
{
    private JLabel ioLabel = new JLabel();

    public tcTreeCellRenderer()
    {
	super();

	// initialize the label
	tcDefaults.initialize(ioLabel, false, false);
    }

    /**
     * Nodes must be DefaultMutableTreeNode. A user object that is already a Component, such as a
     * tcLabel, is returned itself; anything else is drawn with one shared label.
     */
    public Component getTreeCellRendererComponent(JTree tree, 
						  Object value, 
						  boolean pbSelected, 
						  boolean pbExpanded, 
						  boolean pbLeaf, 
					          int pnrow, 
						  boolean pbHasFocus
						  )
    {
	// get the user object
        value = ((DefaultMutableTreeNode)value).getUserObject();
        
        Component moLabel; 

	// if the user object is already a component, render it directly
        if(value instanceof Component)
        {
            moLabel = (Component)value;
        }
        else
        {
	    // else set the text of the label
            
            if( !(value == null) )
                ioLabel.setText(value.toString());
            
	    // if there are no children
            if(pbLeaf)
            {
		// then the icon will be the leaf icon
                ioLabel.setIcon(getLeafIcon());
            }
	    // else if the tree is expanded
            else if(pbExpanded)
            {
		// set the icon to the open folder icon
                ioLabel.setIcon(getOpenIcon());
            }
            else
	    {
		// else set the icon the closed folder icon
                ioLabel.setIcon(getClosedIcon());
	    }
            
            moLabel = ioLabel;
        }
	/// set the background and the foreground of the calling component

	Color fColor, bColor;

	// if selected
        if(pbSelected)
        {
	    // then foreground color, and background color will be the textSelectionColor of the tree's cell renderer
            fColor = getTextSelectionColor();
            bColor = getBackgroundSelectionColor();
        }
        else
        {
	    // else use the non-selection colors, falling back to the renderer's background
            fColor = getTextNonSelectionColor();
            bColor = getBackgroundNonSelectionColor();
            // Falls back to the renderer's own background when no non-selection background is set.
            if (bColor == null) bColor = getBackground();
        }
        moLabel.setForeground(fColor);
        moLabel.setBackground(bColor);

	// if the calling component is a JComponent
        if(moLabel instanceof JComponent)
        {
	    // set the component's opaqueness
            ((JComponent)moLabel).setOpaque(true);
        }
        return moLabel;
    }
}
