/*
 * Adds and removes tcPKHClient links between a package key and the child key in pkh_child_pkg_key,
 * saving or deleting them through tcDataObjectHandler. Edit prints the row's column names, then
 * opens the child package in a new "Processes" tab.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcPKHClient;
import com.selmedor.xl.client.forms.tcfrmPKG;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

import javax.swing.JOptionPane;

public class tcedtPkgPkh
  implements tcChildTableEditor
{
  public void OnAdd(tcBaseForm parent, tcDataSet qds, String psPkgKey)
  {
    try
    {
      String msPkgKey = psPkgKey;
      String msChildPkgKey = qds.getString("pkh_child_pkg_key");
      // Both keys must be non-empty; if either is empty, the call does nothing.
      if ((!msPkgKey.equals("")) && (!msChildPkgKey.equals(""))) {
        // Writes the parent key into the row's pkg_key column before the client is built from qds.
        qds.setString("pkg_key", msPkgKey);
		   
        // A new link gets a null pkh key and an empty row version.
        tcPKHClient moPKH = new tcPKHClient(qds, null, 
          msPkgKey, msChildPkgKey, new byte[0]);

        tcDataObjectHandler.save(parent, moPKH);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnDelete(tcBaseForm parent, tcDataSet qds)
  {
    try {
      String msPkhKey = qds.getString("pkh_key");
      String msPkgKey = qds.getString("pkg_key");
      String msChildPkgKey = qds.getString("pkh_child_pkg_key");
      if ((!msPkgKey.equals("")) && (!msChildPkgKey.equals(""))) {
        tcPKHClient moPKH = new tcPKHClient(qds, msPkhKey, msPkgKey, msChildPkgKey, qds
          .getByteArray("pkh_rowver"));

        tcDataObjectHandler.delete(parent, moPKH);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnEdit(tcBaseForm parent, tcDataSet qds)
  {
    try {
    	// Logs one line per column name in the data set before opening the child
    	// package.
    	for (int i = 0; i < qds.getColumnCount(); i++){
    		System.out.println("Col found="
                + qds.getColumnName(i));
		}
		
    }
    catch (Exception e) {
      	e.printStackTrace();
    }
 
      // The try block below catches every exception, so the wait cursor set here is still cleared
      // even when loading fails.
      parent.getFormHolder().setWaitCursor(true);
      tcfrmPKG ioProcess = new tcfrmPKG(false);
      try {
      String msPkgKey = qds.getString("pkh_child_pkg_key");
       
      parent.getFormHolder().addTab(ioProcess, "Processes");

      // The tab is added before loadFor, so it stays open even if loading throws.
      ioProcess.loadFor(parent, msPkgKey);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    parent.getFormHolder().setWaitCursor(false);
  }
}
