/*
 * Shows a modal list with one row per error passed in, holding that error's description, and opens
 * a detailed error dialog for the chosen row on double-click or the Details button. The
 * constructor keeps the error array, calls init() to wire the buttons and the list's mouse
 * listener, and then fills the list in array order. Because the rows follow the array order, a
 * selected list index can be used directly as an index into the array in displayErrorDialog().
 * Close disposes the dialog; the caller is left to make it visible.
 */
package com.selmedor.xl.gui.dialogs;

import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcButton;
import com.selmedor.xl.gui.base.tcDataList;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcErrorDialog;
import com.selmedor.xl.gui.base.tcPanel;
import com.selmedor.xl.gui.base.tcScrollPane;
import com.selmedor.xl.orb.dataaccess.tcError;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BoxLayout;

public class tcdlgDataObjResults extends tcDialog implements ActionListener
{
    protected tcDataList ioResults = new tcDataList();
    /**
     * Holds only the description strings, in the same order as iaoError, so row i of the list
     * stands for iaoError[i].
     */
    protected Vector ivData;
    protected BorderLayout borderLayout = new BorderLayout(5, 5);
    protected tcPanel panel = new tcPanel();
    protected tcPanel pnlButtons = new tcPanel();
    protected tcButton pbClose = new tcButton();
    protected tcButton pbDetails = new tcButton();
    Frame ioFrame;
    tcBaseForm ioBaseForm;
    /**
     * Kept whole so that the detail dialog gets the full tcError for a row, not just the
     * description shown in the list.
     */
    tcError[] iaoError;


   public tcdlgDataObjResults(tcBaseForm poBaseForm, String psTitle, tcError[] paoError)
   {
      // The third argument makes the dialog modal, owned by the form's frame.
      super(poBaseForm.getFrame(), psTitle, true);
      ioBaseForm = poBaseForm;
      ioFrame = ioBaseForm.getFrame();

      iaoError = paoError;

      // Runs before the list is filled and the layout is built, so the listeners and button texts
      // exist before any components are added.
      init();

      int mnIdx;
      int mnLength = paoError.length;
      ivData = new Vector(mnLength);

      for (mnIdx = 0; mnIdx < mnLength; mnIdx++)
      {
         // Only the description reaches the list; every other field of an error is reached through
         // iaoError.
         ivData.add(paoError[mnIdx].isDescription);
      }

      ioResults.setListData(ivData);

      pbDetails.setMnemonic('d');

      panel.add(new tcScrollPane(ioResults), "Center");

      pnlButtons.setLayout(new BoxLayout(pnlButtons, BoxLayout.X_AXIS));
      pnlButtons.setLayout(new GridBagLayout());
      GridBagConstraints grd = new GridBagConstraints();
      grd.anchor = GridBagConstraints.CENTER;
      grd.gridx = 0;
      grd.gridy = 0;
      grd.weightx = 0;
      grd.weighty = 0;
      grd.fill = GridBagConstraints.NONE;
      grd.insets = new Insets(0, 3, 3, 3);
      // Close goes in grid column 0 and Details in column 1 of the same row, each with 3-pixel
      // side and bottom insets and no stretching.
      pnlButtons.add(pbClose, grd);
      grd.gridx = 1;
      pnlButtons.add(pbDetails, grd);
      grd.gridx = 2;
      panel.add(pnlButtons, "South");
      getContentPane().add(panel);
   }

   protected void init()
   {
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      setSize(new Dimension(300, 150));
      panel.setLayout(borderLayout);
      pbDetails.setText("Details");
      pbDetails.setActionCommand("details");
      pbDetails.addActionListener(this);
      pbDetails.setDefaultFont(false);
      pbClose.setText("Close");
      pbClose.setActionCommand("close");
      pbClose.addActionListener(this);
      pbClose.setDefaultFont(false);
      // Pressing Enter in the dialog triggers Close.
      getRootPane().setDefaultButton(pbClose);
      ioResults.setToolTipText("Double-click for more information");
      ioResults.addMouseListener(new MouseAdapter()
         {
            public void mouseClicked(MouseEvent e)
            {
               // A single click only changes the selection; a second click within the platform's
               // click interval opens the details.
               if (e.getClickCount() == 2)
               {
                  displayErrorDialog();
               }
            }
         });

   }
   public void displayErrorDialog()
   {
      int mnIdx = ioResults.getSelectedIndex();

      // When nothing is selected, row 0 is selected and shown, so the list marks which error the
      // detail dialog describes. For example, pressing Details with no selection selects row 0 and
      // opens iaoError[0].
      if (mnIdx == -1)
      {
         mnIdx = 0;
         ioResults.setSelectedIndex(mnIdx);
      }

      tcErrorDialog.createErrorDialog(ioBaseForm, iaoError[mnIdx]);
   }

   /**
    * Invoked when an action occurs.
    */
   public void actionPerformed(ActionEvent e)
   {
      String msActionCommand = e.getActionCommand();
      // The strings compared here are the action commands set in init().
      if (msActionCommand.equals("close"))
      {
         dispose();
      }
      else if (msActionCommand.equals("details"))
      {
         displayErrorDialog();
      }
   }



}
