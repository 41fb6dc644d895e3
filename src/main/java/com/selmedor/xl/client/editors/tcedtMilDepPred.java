/*
 * Adds and removes tcDEPClient records for a child table, each built from two keys and handed to
 * tcDataObjectHandler for save or delete. OnEdit does nothing.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcDEPClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtMilDepPred
  implements tcChildTableEditor
{
  private final String[] csKeyNames = { "mil_key", "dep_key", "tos_key" };

  public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
  {
    tcDEPClient dep;
    try
    {
      // Here the row's milua_key goes first and the caller's key second. OnDelete reads dep_key
      // before mil_key. Any exception is printed and nothing is saved.
      dep = new tcDEPClient(qds, qds.getString("milua_key"), referencedKey);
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
      tcDEPClient moClient = new tcDEPClient(qds, qds.getString("dep_key"), 
        qds.getString("mil_key"));

      tcDataObjectHandler.delete(parent, moClient);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
