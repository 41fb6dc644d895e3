/*
 * Saves or deletes a tcMSGClient for a child-table row, keyed by a mil key, the row's sta_key and
 * its ugp_key, through tcDataObjectHandler. OnEdit is left empty, and any exception is printed
 * before the call returns.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcMSGClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

public class tcedtMsgSta
  implements tcChildTableEditor
{
  public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
  {
    try
    {
      // A new record takes the caller's key and an empty version array. OnDelete uses the row's
      // own mil_key and msg_rowver instead.
      tcMSGClient msg = new tcMSGClient(qds, referencedKey, 
        qds.getString("sta_key"), qds.getString("ugp_key"), 
        new byte[0]);

      tcDataObjectHandler.save(parent, msg);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public void OnEdit(tcBaseForm parent, tcDataSet qds)
  {
  }

  public void OnDelete(tcBaseForm parent, tcDataSet qds)
  {
    try
    {
      tcMSGClient msg = new tcMSGClient(qds, qds.getString("mil_key"), 
        qds.getString("sta_key"), qds.getString("ugp_key"), 
        qds.getByteArray("msg_rowver"));

      tcDataObjectHandler.delete(parent, msg);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
