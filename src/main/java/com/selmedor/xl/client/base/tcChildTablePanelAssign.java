/*
 * Dual-list child panel with an extra Assign button. "add" opens the configured editor with the
 * parent record's key and then repopulates, while "assign" runs the dual-list parent's own add.
 * "delete" goes to OnDelete, and any other command is ignored.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcChildTablePanelDualList;
import com.selmedor.xl.gui.base.tcStateDependentButton;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

public class tcChildTablePanelAssign extends tcChildTablePanelDualList
{
  protected tcStateDependentButton pbAssign;

  public tcChildTablePanelAssign()
  {
    this.pbAssign = new tcStateDependentButton("Assign");
    this.pbAssign.setActionCommand("assign");
    this.pbAssign.addActionListener(this);
    this.pbAssign.setMnemonic('s');
    this.pbAssign.setEnabled(false);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.anchor = 12;
    gbc.fill = 1;
    gbc.gridx = 0;
    gbc.gridy = 2;
    // Assign takes grid row 2 of buttonPanel, anchored NORTHEAST (12) with BOTH fill (1).
    this.buttonPanel.add(this.pbAssign, gbc);
  }

  public void actionPerformed(ActionEvent poEvent)
  {
    String psAction = poEvent.getActionCommand();
    if (psAction.equals("add"))
    {
      OnAdd();
    }
    else if (psAction.equals("delete"))
    {
      OnDelete();
    }
    else if (psAction.equals("assign"))
      OnAssign();
  }

  public void OnAssign()
  {
    // super.OnAdd is tcChildTablePanelDualList's add, which skips the editor-based override below.
    super.OnAdd();
  }

  /**
   * There is no additionAllowed check and no unsaved-edit prompt here; if the key cannot be read,
   * the editor receives null.
   */
  public void OnAdd()
  {
    String msReferencedKey = null;
    tcChildTableEditor moEditor;
    moEditor = getEditorInstance();
    if (moEditor == null)
    {
      return;
    }
    try
    {
      msReferencedKey = this.dataSet.getString(this.columnName);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    moEditor.OnAdd(
      this.parentWindow,
      this.tableDataSet,
      msReferencedKey);
    this.current = null;
    populate();
  }

  public void setButtonsEnabled(boolean poFlag)
  {
    this.pbAssign.setEnabled(poFlag);
    super.setButtonsEnabled(poFlag);
  }
}
