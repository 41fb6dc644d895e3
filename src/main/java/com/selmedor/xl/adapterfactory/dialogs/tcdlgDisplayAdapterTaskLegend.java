/*
 * Shows a modeless, fixed-size legend window that pairs each adapter task type with its icon. The
 * constructor builds the layout through jbInit and then shows the dialog at once. Closing the
 * window disposes it.
 */
package com.selmedor.xl.adapterfactory.dialogs;

import com.selmedor.xl.gui.base.tcColorLabel;
import com.selmedor.xl.gui.base.tcDialog;
import com.selmedor.xl.gui.base.tcFormHolder;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.util.tcImageLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;

/**
 * This dialog box displays a legend of the icons used for the adapter task types.
 */
public class tcdlgDisplayAdapterTaskLegend extends tcDialog {

   private final String JAVA_TASK_GIF = "java.gif";
   private final String WEB_SERVICE_GIF = "ws.gif";
   private final String LOGIC_TASK_GIF = "lt.gif";
   private final String UTILITY_TASK_GIF = "utility_task.gif";
   private final String VARIABLE_TASK_GIF = "variable_task.gif";
   private final String REMOTE_TASK_GIF = "icon.gif";
   private final String SP_TASK_GIF = "projectw.gif";
   private final String XLAPI_GIG = "xellerate_icon1.gif";
   tcGroupBox tcGroupBox1 = new tcGroupBox();
   GridLayout gridLayout1 = new GridLayout();

   tcColorLabel lbJava = new tcColorLabel("Java Task", tcImageLoader.getIcon(this.JAVA_TASK_GIF), 2, 8);

   tcColorLabel lbLogic = new tcColorLabel("Logic Task", tcImageLoader.getIcon(this.LOGIC_TASK_GIF), 2, 8);
   tcColorLabel lbSetVariable = new tcColorLabel("Set Variable Task", tcImageLoader.getIcon(this.VARIABLE_TASK_GIF), 2, 8);
   tcColorLabel lbUtility = new tcColorLabel("Utility Task", tcImageLoader.getIcon(this.UTILITY_TASK_GIF), 2, 8);
   tcColorLabel lbRemote = new tcColorLabel("Remote Task", tcImageLoader.getIcon(this.REMOTE_TASK_GIF), 2, 8);
   tcColorLabel lbStoredProc = new tcColorLabel("Stored Procedure ", tcImageLoader.getIcon(this.SP_TASK_GIF), 2, 8);
   tcColorLabel lbXlApi = new tcColorLabel("Oracle Identity Manager API", tcImageLoader.getIcon(this.XLAPI_GIG), 2, 8);

   public tcdlgDisplayAdapterTaskLegend(tcFormHolder poFormHolder) {
      // The false flag makes the dialog modeless, so the constructor returns once the dialog is
      // shown and the parent frame stays usable.
      super(poFormHolder.getFrame(), "Legend", false);
      try {
         jbInit();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      this.setVisible(true);

   }


   protected void processWindowEvent(WindowEvent e) {

      // Disposing on close frees the window's native resources, and the super call still passes
      // the event on to any listeners.
      if (e.getID() == e.WINDOW_CLOSING)
         dispose();
      super.processWindowEvent(e);
   }


   private void jbInit() throws Exception {
      tcGroupBox1.setTitle("Task Information");
      getContentPane().setLayout(new BorderLayout());
      setResizable(false);
      tcGroupBox1.setLayout(gridLayout1);
      gridLayout1.setVgap(3);
      gridLayout1.setColumns(1);
      // With 9 rows, 1 column and the 7 labels added below, the grid has 9 equal-height cells, so
      // the bottom two stay empty; rows are 3 pixels apart.
      gridLayout1.setRows(9);
      getContentPane().add(tcGroupBox1, BorderLayout.CENTER);
      // The order of these add calls sets the top-to-bottom order of the legend, whatever order
      // the fields are declared in.
      tcGroupBox1.add(lbJava, null);

      tcGroupBox1.add(lbUtility, null);
      tcGroupBox1.add(lbXlApi, null);
      tcGroupBox1.add(lbRemote, null);
      tcGroupBox1.add(lbStoredProc, null);
      tcGroupBox1.add(lbLogic, null);
      tcGroupBox1.add(lbSetVariable, null);
      tcGroupBox1.setBackground(Color.white);
      // Because resizing was turned off above, the size that pack gives here is the dialog's final
      // size.
      pack();
   }
}
