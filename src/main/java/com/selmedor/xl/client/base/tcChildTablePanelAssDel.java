/*
 * Turns the inherited add button into an Assign button. Its "add" command opens the editor's OnAdd
 * with the parent record's key, and "delete" runs a delete that hides the data object name from
 * the parent. Any other command is ignored rather than passed to the parent.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcChildTablePanel;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class tcChildTablePanelAssDel extends tcChildTablePanel
{
  public tcChildTablePanelAssDel()
  {
    setAddButtonText("Assign");
  }

  public void actionPerformed(ActionEvent poEvent)
  {
    String psAction = poEvent.getActionCommand();
    if (psAction.equals("add"))
    {
      OnAssign();
    } else {
      if (psAction.equals("delete"))
      {
        OnDelete();
      }
    }
  }

  public void OnDelete() {
    String doName = getDataObjName();
    // The data object name is null only while the inherited delete runs and is restored after it
    // returns.
    setDataObjName(null);
    super.OnDelete();
    setDataObjName(doName);
  }

  public void OnAssign()
  {
    String msReferencedKey = null;

    tcChildTableEditor moEditor = getEditorInstance();
    if (moEditor == null)
    {
      return;
    }
    // Unlike the add/assign/delete panel, this one also refuses to work when additionAllowed is
    // false.
    if (this.additionAllowed == false) {
      return;
    }
    if (getDataSet() == null)
      return;
    if (!getDataSet().isOpen())
      return;
    try
    {
      msReferencedKey = this.dataSet.getString(this.columnName);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // The same Yes/No prompt as elsewhere: answering No keeps the unsaved edits and cancels the
    // assign.
    if ((this.ioTable.isEdited()) && 
      (JOptionPane.showOptionDialog(
      getFrame(),
      "Are you sure that you want to close without saving your work?",
      "Closing Form", 0, 3, null, null, null) == 1))
    {
      return;
    }
    moEditor.OnAdd(
      this.parentWindow,
      this.tableDataSet,
      msReferencedKey);
    this.current = null;
    populate();
  }
}
