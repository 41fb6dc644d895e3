/*
 * Opens a popup with a tcfrmORR form to add, edit or delete an Action Rule under a parent obj key.
 * Each handler makes a new popup and form, so each call starts fresh. Edit and delete read obj_key
 * and orr_key from the selected row. Exceptions are printed and swallowed.
 */
package com.selmedor.xl.client.editors;

import com.selmedor.xl.client.forms.tcfrmORR;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcfrmPopup;

public class tcedtORR
  implements tcChildTableEditor
{
  /**
   * Both fields are replaced on every call, so they only refer to the popup and form of the latest
   * action.
   */
  protected tcfrmPopup ioPopupWindow;
  protected tcfrmORR ioORRWindow;

  public void OnAdd(tcBaseForm poParent, tcDataSet qds, String psObjKey)
  {
    try
    {
      String msObjKey = psObjKey;

      // Add and edit pass true here, while delete passes false.
      ioPopupWindow = new tcfrmPopup(poParent, "Add a new Action Rule", true);
      ioORRWindow = new tcfrmORR(ioPopupWindow, msObjKey);
      ioPopupWindow.addForm(ioORRWindow);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnDelete(tcBaseForm poParent, tcDataSet qds) {
    try {
      String msObjKey = qds.getString("obj_key");
      String msOrrKey = qds.getString("orr_key");

      ioPopupWindow = new tcfrmPopup(poParent, "Delete an existing Action Rule", false);
      ioORRWindow = new tcfrmORR(ioPopupWindow, msObjKey);
      // The form is loaded for the selected orr_key before OnDelete runs, so the delete acts on
      // that rule.
      ioORRWindow.loadFor(msOrrKey);
      ioPopupWindow.addForm(ioORRWindow);
      ioORRWindow.OnDelete();
      ioORRWindow.OnClose();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void OnEdit(tcBaseForm poParent, tcDataSet qds)
  {
    try
    {
      String msObjKey = qds.getString("obj_key");
      String msOrrKey = qds.getString("orr_key");

      ioPopupWindow = new tcfrmPopup(poParent, "Edit an existing Action Rule", true);
      ioORRWindow = new tcfrmORR(ioPopupWindow, msObjKey);
      ioORRWindow.loadFor(msOrrKey);
      ioPopupWindow.addForm(ioORRWindow);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
