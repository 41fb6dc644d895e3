/*
 * Adds and removes rows of a task's recovery-task table by building a tcRVMClient for the selected
 * row and passing it to tcDataObjectHandler. A new link takes its task key from the form, while a
 * deleted link takes both keys and its row version from the row itself. Failures are printed and
 * not rethrown, so the form gets no error back.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcRVMClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

/**
 * The recovery tasks table's editor of the task form, as its undo tasks table has tcedtMilUnm: a
 * recovery link is saved and deleted through tcRVMClient, keyed by the task and the chosen
 * recovery task.
 */
public class tcedtMilRvm
  implements tcChildTableEditor
{
  public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
  {
    try
    {
      // A new link has no stored row version yet, so a one-byte array is passed where OnDelete
      // passes the row's rvm_rowver.
      tcRVMClient moClient = new tcRVMClient(qds, referencedKey, qds.getString("rvm_recovery_mil_key"), new byte[] { 0 });
      tcDataObjectHandler.save(parent, moClient);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void OnEdit(tcBaseForm parent, tcDataSet qds)
  {
  }

  public void OnDelete(tcBaseForm parent, tcDataSet qds)
  {
    try
    {
      // The delete carries the row's own rvm_rowver, so it is tied to the version of the row that
      // was read.
      tcRVMClient moClient = new tcRVMClient(qds, qds.getString("mil_key"), qds.getString("rvm_recovery_mil_key"),
          qds.getByteArray("rvm_rowver"));
      tcDataObjectHandler.delete(parent, moClient);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
