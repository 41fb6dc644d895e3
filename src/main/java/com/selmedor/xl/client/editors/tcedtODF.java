/*
 * Opens the data-flow forms for a child table and deletes data-flow records. OnAdd and OnEdit only
 * place a tcfrmODFMapping2 form in a tcfrmPopup and save nothing themselves. OnDelete deletes a
 * tcODFClient by odf_key. OnAddTableMap shows a tcfrmODFTableMap form and then refreshes the
 * parent's form holder.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.dataobj.tcODFClient;
import com.selmedor.xl.client.forms.tcfrmODFMapping2;
import com.selmedor.xl.client.forms.tcfrmODFTableMap;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcfrmPopup;

public class tcedtODF
  implements tcChildTableEditor
{
  public void OnAdd(tcBaseForm parent, tcDataSet qds, String psTosKey)
  {
    try
    {
      // An empty key opens nothing. A null key makes equals throw NullPointerException, which the
      // catch prints.
      if (!psTosKey.equals(""))
      {
        tcfrmPopup ofdPop = new tcfrmPopup(parent, "Define Data Flow", true);

        tcfrmODFMapping2 mofrmOdf = new tcfrmODFMapping2(false);

        mofrmOdf.loadFor(ofdPop, psTosKey);

        ofdPop.addForm(mofrmOdf);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void OnEdit(tcBaseForm parent, tcDataSet qds)
  {
    try
    {
      tcfrmPopup pkdPop = new tcfrmPopup(parent, "Define Data Flow", true);

      tcfrmODFMapping2 mofrmPdf = new tcfrmODFMapping2(false);

      // The form is filled from the selected row, not from a key.
      mofrmPdf.loadForEdit(pkdPop, qds);

      pkdPop.addForm(mofrmPdf);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void OnDelete(tcBaseForm parent, tcDataSet qds)
  {
    try
    {
      String msOdfKey = qds.getString("odf_key");

      // A row with an empty odf_key is skipped, so no delete is tried.
      if (!msOdfKey.equals(""))
      {
        tcODFClient moODF = new tcODFClient(qds, msOdfKey, qds.getByteArray("odf_rowver"));

        tcDataObjectHandler.delete(parent, moODF);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnAddTableMap(tcBaseForm parent, tcDataSet qds, String psTosKey)
  {
    // There is no catch here, so any exception reaches the caller and the refresh below does not
    // run.
    tcfrmPopup ofdPop = new tcfrmPopup(parent, "Add Data Flow Table Mapping", true);

    tcfrmODFTableMap mofrmOdf = new tcfrmODFTableMap(false);

    mofrmOdf.loadForAdd(ofdPop, psTosKey);

    ofdPop.addForm(mofrmOdf);
    parent.getFormHolder().OnRefresh();
  }
}
