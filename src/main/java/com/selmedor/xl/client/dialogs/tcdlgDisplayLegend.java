/*
 * Shows a non-modal dialog titled Legend that lists eight task states, each as a tcColorLabel with
 * its text and icon, stacked in one column inside a white group box. The constructor builds the
 * layout through jbInit and then makes the dialog visible, and a window-closing event disposes it.
 */
package com.selmedor.xl.client.dialogs;

import com.selmedor.xl.gui.base.tcColorLabel;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;

public class tcdlgDisplayLegend extends tcDialog
{
   /**
    * Constructor for the dialog
    *
    * @param poFormHolder
    */
   public tcdlgDisplayLegend(tcFormHolder poFormHolder)
   {
      // The false argument makes the dialog modeless, so setVisible below returns at once and the
      // caller keeps running while the legend stays open.
      super(poFormHolder.getFrame(), "Legend", false);

      try
      {
         // An exception while building the layout is only printed, and the dialog is still shown
         // with whatever was added before it.
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      setVisible(true);

   }


   /**
    * Overriding the event so the form will close on the closing window event.
    * @param e
    */
   protected void processWindowEvent(WindowEvent e)
   {
      if (e.getID() == WindowEvent.WINDOW_CLOSING)
         dispose();

      super.processWindowEvent(e);
   }

   /**
    * Method containing the GUI to be initialized.
    * @throws Exception
    */
   private void jbInit() throws Exception
   {
      tcGroupBox1.setTitle("Task Information");
      this.getContentPane().setLayout(new BorderLayout());
      this.setResizable(false);
      tcGroupBox1.setLayout(gridLayout1);
      gridLayout1.setVgap(3);
      gridLayout1.setColumns(1);
      // Eight rows match the eight labels added below; because the row count is nonzero,
      // GridLayout derives the columns from it, so a ninth label would spread the grid over two
      // columns.
      gridLayout1.setRows(8);
      this.getContentPane().add(tcGroupBox1, BorderLayout.CENTER);
      // Display order follows these add calls, not the order of the field declarations.
      tcGroupBox1.add(lbCompleted, null);
      tcGroupBox1.add(lbCancelled, null);


      tcGroupBox1.add(lbPending, null);
      tcGroupBox1.add(lbPendingPastDue, null);
      tcGroupBox1.add(lbSuspended, null);
      tcGroupBox1.add(lbWaiting, null);
      tcGroupBox1.add(lbRejected, null);
      tcGroupBox1.add(lbRejectedPastDue, null);
      tcGroupBox1.setBackground(Color.white);
      pack();
   }
   /**
    * Field initializers run before the constructor body, so every component exists by the time
    * jbInit uses it.
    */
   tcGroupBox  tcGroupBox1         = new tcGroupBox();
   GridLayout  gridLayout1         = new GridLayout();
   tcColorLabel lbPendingPastDue   = new tcColorLabel("Pending - Past Due", tcImageLoader.getIcon("runningtrans.gif"), 2, 3);
   tcColorLabel lbCancelled         = new tcColorLabel("Cancelled", tcImageLoader.getIcon("redxtrans.gif"), 2, 6);
   tcColorLabel lbSuspended        = new tcColorLabel("Suspended", tcImageLoader.getIcon("suspendedtrans.gif"), 2, 8);
   tcColorLabel lbWaiting          = new tcColorLabel("Waiting", tcImageLoader.getIcon("pausedtrans.gif"), 2, 7);
   tcColorLabel lbRejected   = new tcColorLabel("Rejected", tcImageLoader.getIcon("stoppedtrans.gif"), 2, 4);
   tcColorLabel lbRejectedPastDue  = new tcColorLabel("Rejected - Past Due", tcImageLoader.getIcon("stoppedtrans.gif"), 2, 5);
   tcColorLabel lbPending          = new tcColorLabel("Pending", tcImageLoader.getIcon("runningtrans.gif"), 2, 2);
   tcColorLabel lbCompleted          = new tcColorLabel("Completed", tcImageLoader.getIcon("checktrans.gif"), 2, 1);
}
