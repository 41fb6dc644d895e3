/*
 * Handles report parameters keyed by rpt_name_key and rpp_seqno. Add and edit open a tcfrmRPP form
 * in a popup whose title starts with the report name key. Delete calls delete on a tcRPPClient
 * directly, without tcDataObjectHandler.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcRPPClient;
import com.selmedor.xl.client.forms.tcfrmRPP;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcfrmPopup;

public class tcedtRPP
  implements tcChildTableEditor
{
  public tcedtRPP()
  {
  }


  public void OnAdd(tcBaseForm parent, tcDataSet qds, String psRptNameKey)
  {
    String msRptNameKey = psRptNameKey;
    // Built outside the try, so a failure in this constructor reaches the caller instead of being
    // printed.
    tcfrmRPP ioRppDialog = new tcfrmRPP(false);

    try
    {
      tcfrmPopup ioPopupWindow = new tcfrmPopup(parent, msRptNameKey + ": Add Parameters", true);

      ioRppDialog.loadFor(ioPopupWindow, psRptNameKey);


      ioPopupWindow.addForm(ioRppDialog);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  public void OnDelete(tcBaseForm parent, tcDataSet qds)

  {
    try
    {
      int miRppSeqno = qds.getInt("rpp_seqno");
      String msRptNameKey = qds.getString("rpt_name_key");

      // An empty row version is passed here rather than one read from the row.
      tcRPPClient moRPPClient = new tcRPPClient(qds, msRptNameKey, miRppSeqno, new byte[0]);

      moRPPClient.delete();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


  public void OnEdit(tcBaseForm parent, tcDataSet qds)
  {
    tcfrmRPP ioRppDialog = new tcfrmRPP(false);

    try
    {
      String msRptNameKey = qds.getString("rpt_name_key");
      int miRppSeqno = qds.getInt("rpp_seqno");

      // For example, the key SALES gives the title "SALES: Edit Parameters".
      tcfrmPopup ioPopupWindow = new tcfrmPopup(parent, msRptNameKey + ": Edit Parameters", true);

      ioRppDialog.loadFor(ioPopupWindow, msRptNameKey, miRppSeqno);


      ioPopupWindow.addForm(ioRppDialog);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


}
