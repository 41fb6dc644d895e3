/*
 * On edit, opens a tcfrmServer form in a new "IT Resource" tab and loads it from the row's svr_key
 * and svd_key; add and delete are empty.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.forms.tcfrmServer;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;

public class tcedtSvdSvr
  implements tcChildTableEditor
{
  public void OnAdd(tcBaseForm parent, tcDataSet qds, String referencedKey)
  {
  }

  public void OnDelete(tcBaseForm parent, tcDataSet qds)
  {
  }

  public void OnEdit(tcBaseForm poParent, tcDataSet poDataSet) {
    tcfrmServer moFrmSVR = new tcfrmServer(poParent);
    // The tab is added before loading, so if reading a key throws tcDataSetException, the unloaded
    // tab stays open.
    poParent.getFormHolder().addTab(moFrmSVR, "IT Resource");
    try {
      moFrmSVR.loadForSvrSvd(poDataSet.getString("svr_key"), poDataSet.getString("svd_key"));
    }
    catch (tcDataSetException e)
    {
      e.printStackTrace();
    }
  }
}
