/*
 * Saves or deletes a tcPOGClient link between a pol key and a ugp key through tcDataObjectHandler.
 * Edit has no action.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcPOGClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtPolUgp
  implements tcChildTableEditor
{
  public void OnAdd(tcBaseForm parent, tcDataSet qds, String psPolKey)
  {
    try
    {
      // New links pass an empty row version, while OnDelete passes pog_rowver from the row.
      tcPOGClient moLinkClient = new tcPOGClient(
        qds, 
        psPolKey, 
        qds.getString("ugp_key"), 
        new byte[0]);

      tcDataObjectHandler.save(parent, moLinkClient);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnEdit(tcBaseForm parent, tcDataSet qds)
  {
  }

  public void OnDelete(tcBaseForm parent, tcDataSet qds)
  {
    try {
      // Unlike OnAdd, both keys come from the selected row.
      tcPOGClient moLinkClient = new tcPOGClient(qds, qds
        .getString("pol_key"), qds.getString("ugp_key"), qds
        .getByteArray("pog_rowver"));

      tcDataObjectHandler.delete(parent, moLinkClient);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
