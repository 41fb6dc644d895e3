/*
 * Saves or deletes one tcUNMClient per child-table row, built from a mil key, the row's
 * unm_undo_mil_key and a version array. OnEdit does nothing, and every exception is printed rather
 * than passed on.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcUNMClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtMilUnm
  implements tcChildTableEditor
{
  public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
  {
    tcUNMClient moClient;
    try
    {
      // A new record gets a fixed one-byte array as its version. OnDelete instead passes the
      // unm_rowver read from the selected row.
      moClient = new tcUNMClient(qds, 
        referencedKey, 
        qds.getString("unm_undo_mil_key"), 
        new byte[] { 0 });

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
      tcUNMClient UNM = new tcUNMClient(qds, 
        qds.getString("mil_key"), 
        qds.getString("unm_undo_mil_key"), 
        qds.getByteArray("unm_rowver"));

      tcDataObjectHandler.delete(parent, UNM);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
