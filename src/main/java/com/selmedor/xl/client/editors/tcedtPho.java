/*
 * Shows a tcfrmPho form in a popup to add or edit a phone or address under a contact key, or to
 * delete one. One form instance is reused by every call, and each call reloads it into a new
 * popup. Delete loads the record, then calls the form's OnDelete and OnClose itself.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.forms.tcfrmPho;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcfrmPopup;

public class tcedtPho
  implements tcChildTableEditor
{
  protected tcfrmPopup ioPopupWindow;
  /**
   * Created once with the editor and shared by add, edit and delete, so its state comes from the
   * most recent loadFor.
   */
  protected tcfrmPho ioPhoWindow = new tcfrmPho(false);

  public tcedtPho()
  {
  }

  public void OnAdd(tcBaseForm poParent, tcDataSet qds, String psConKey)
  {
    try {
      String msConKey = psConKey;

      ioPopupWindow = new tcfrmPopup(poParent, "Add a new Phone/Address", true);
      ioPhoWindow.loadFor(ioPopupWindow, msConKey);
      ioPopupWindow.addForm(ioPhoWindow);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnDelete(tcBaseForm poParent, tcDataSet qds) {
    try {
      // The parent key is read from the usr_key column here, while OnAdd receives it as psConKey.
      String msConKey = qds.getString("usr_key");
      String msPhoKey = qds.getString("pho_key");

      ioPopupWindow = new tcfrmPopup(poParent, "Edit an existing Phone/Address", false);
      ioPhoWindow.loadFor(ioPopupWindow, msConKey, msPhoKey);
      ioPopupWindow.addForm(ioPhoWindow);
      ioPhoWindow.OnDelete();
      ioPhoWindow.OnClose();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnEdit(tcBaseForm poParent, tcDataSet qds)
  {
    try
    {
      String msConKey = qds.getString("usr_key");
      String msPhoKey = qds.getString("pho_key");

      ioPopupWindow = new tcfrmPopup(poParent, "Edit an existing Phone/Address", true);
      ioPhoWindow.loadFor(ioPopupWindow, msConKey, msPhoKey);
      ioPopupWindow.addForm(ioPhoWindow);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
