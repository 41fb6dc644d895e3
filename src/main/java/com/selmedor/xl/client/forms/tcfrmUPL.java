/*
 * Edits lookup values in the upl table, each tied to a parent upt key. jbInit sets the query, the
 * two key columns and the row version, then adds hidden fields bound to upl_key and upt_key and a
 * visible, required value field. The loadFor methods attach the form to a parent window, build it
 * and place the given keys in the hidden fields; the three-argument version then runs a query.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.gui.base.XYConstraints;
import com.selmedor.xl.gui.base.XYLayout;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcGroupBox;
import com.selmedor.xl.gui.base.tcLabel;
import com.selmedor.xl.gui.base.tcTextField;
import com.selmedor.xl.gui.base.tcfrmMain;

import java.awt.BorderLayout;

public class tcfrmUPL extends tcfrmMain {
   tcTextField dfsUplValue = new tcTextField();
   tcTextField dhfsUptKey = new tcTextField();
   tcTextField dhfsUplKey = new tcTextField();
   tcLabel lbUplValue = new tcLabel("Value");
   tcGroupBox grpPanel1 = new tcGroupBox();

   /**
    * Builds the form with no parent window, and setInitComplete is not called here.
    */
   public tcfrmUPL() {
      try {
         jbInit();
      }

      catch(Exception moException) {
         moException.printStackTrace();
      }
   }

   public tcfrmUPL(tcBaseForm poParent) {
      super(poParent);

      try {
         jbInit();
         setInitComplete(true);
      }

      catch(Exception moException) {
         moException.printStackTrace();
         setInitComplete(false);
      }
   }

   /**
    * With false nothing is built, so a later loadFor call can run jbInit itself.
    */
   public tcfrmUPL(boolean pbMake) {
      if (!pbMake) {
         return;
      }

      try {
         jbInit();
         setInitComplete(true);
      }

      catch(Exception moException) {
         moException.printStackTrace();
      }
   }

   public void jbInit() throws Exception {
      setQueryString("select upl_key, upt_key, upl_value, upl_rowver from upl");
      // Both keys together identify a row.
      setKeyNames(new String[]{"upl_key", "upt_key"});
      setRowverNames(new String[]{"upl_rowver"});
      setDataObjName("com.selmedor.xl.client.dataobj.tcUPLClient");
      setLayout(new BorderLayout());
      // The key fields are added with null constraints and then hidden, so they carry upl_key and
      // upt_key values without being shown.
      add(dhfsUplKey, null);
      dhfsUplKey.setVisible(false);
      add(dhfsUptKey, null);
      dhfsUptKey.setVisible(false);

      grpPanel1.setTitle("Lookup Values");
      grpPanel1.setLayout(new XYLayout());
      add(grpPanel1, BorderLayout.CENTER);
      grpPanel1.add(lbUplValue, new XYConstraints(80, 20, -1, -1));
      grpPanel1.add(dfsUplValue, new XYConstraints(120, 20, 100, -1));

      dfsUplValue.setColumnName("upl_value");
      dfsUplValue.setRequired(true);
      dfsUplValue.setCaption("Value");

      dhfsUptKey.setColumnName("upt_key");
      dhfsUplKey.setColumnName("upl_key");
   }

   public void loadFor(tcBaseForm poBaseForm, String psUptKey) {
      setParentWindow(poBaseForm);

      try {
         jbInit();
         setInitComplete(true);
      }

      catch(Exception moException) {
         moException.printStackTrace();
         setInitComplete(false);
      }

      // Only the parent key is set here, after jbInit has bound this field to upt_key.
      dhfsUptKey.setValue(psUptKey);
   }

   public void loadFor(tcBaseForm poBaseForm, String psUplKey, String psUptKey) {
      setParentWindow(poBaseForm);

      try {
         jbInit();
         setInitComplete(true);
      }

      catch(Exception moException) {
         moException.printStackTrace();
         setInitComplete(false);
      }

      // Both keys are filled in before OnQuery, so the query runs with them in place.
      dhfsUptKey.setValue(psUptKey);
      dhfsUplKey.setTextValue(psUplKey);
      OnQuery();
   }
}
