/*
 * Links or unlinks an act key and an obj key as a tcACPClient record, saving or deleting it
 * straight through tcDataObjectHandler with no form. Edit does nothing.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcACPClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtPkgAct
  implements tcChildTableEditor
{
  public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
  {
    try
    {
      // The key from the parent fills the act key position and obj_key comes from the row;
      // OnDelete reads both keys from the row.
      tcACPClient moLinkClient = new tcACPClient(
        qds, 
        referencedKey, 
        qds.getString("obj_key"));

      tcDataObjectHandler.save(parent, moLinkClient);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnDelete(tcBaseForm parent, tcDataSet qds)
  {
    try {
      tcACPClient moLinkClient = new tcACPClient(qds, qds
        .getString("act_key"), qds.getString("obj_key"));

      tcDataObjectHandler.delete(parent, moLinkClient);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnEdit(tcBaseForm parent, tcDataSet qds)
  {
  }
}
