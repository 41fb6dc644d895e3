package com.selmedor.xl.util.copyutil.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 *
 * Start panel appears when application starts.
 * This panel holds only one component i.e. toolbar.
 */

public class xlStartPanel extends JPanel {

    public xlToolBar toolBar;

    /**
     * Only the local toolbar is added; the public toolBar field is never assigned here and stays
     * null.
     */
    public xlStartPanel( xlCopyUtilMF parentScreen ) {
        super(true);

        setLayout( new BorderLayout() );

        xlToolBar toolbar = new xlToolBar( parentScreen );
        toolbar.setFloatable( false );
        toolbar.setBorder( new BevelBorder( BevelBorder.RAISED ) );
        add( toolbar, BorderLayout.NORTH );

        // The toolbar status is set after the toolbar is added to the panel.
        toolbar.setToolBarStatusForFS();
    }
}
