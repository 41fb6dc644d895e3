/*
 * Adds and removes tcDEPClient records for a child table, each built from two keys and passed to
 * tcDataObjectHandler to save or delete. OnEdit does nothing.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcDEPClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtMilDepDesc
  implements tcChildTableEditor
{
  public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
  {
    tcDEPClient dep;
    try
    {
      // The caller's key goes first and the row's milua_key second. OnDelete instead reads mil_key
      // and dep_key from the row, in that order.
      dep = new tcDEPClient(qds, referencedKey, qds.getString("milua_key"));
      tcDataObjectHandler.save(parent, dep);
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
      tcDEPClient moClient = new tcDEPClient(qds, qds.getString("mil_key"), 
        qds.getString("dep_key"));

      tcDataObjectHandler.delete(parent, moClient);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
