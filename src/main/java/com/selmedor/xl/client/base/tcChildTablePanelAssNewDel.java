/*
 * Adds a New button to the assign/delete panel. Its "new" command runs the ordinary inherited add,
 * while the relabelled add button still goes to OnAssign. Other commands fall through to
 * tcChildTablePanelAssDel.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcStateDependentButton;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

public class tcChildTablePanelAssNewDel extends tcChildTablePanelAssDel
{
  protected tcStateDependentButton pbNew;

  public tcChildTablePanelAssNewDel()
  {
    this.pbNew = new tcStateDependentButton("New");
    this.pbNew.setActionCommand("new");
    this.pbNew.addActionListener(this);
    this.pbNew.setMnemonic('n');
    this.pbNew.setEnabled(false);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.anchor = 12;
    gbc.fill = 1;
    gbc.gridx = 0;
    gbc.gridy = 2;
    // The New button takes grid row 2 of buttonPanel, in the same column as the other buttons.
    this.buttonPanel.add(this.pbNew, gbc);
  }

  public void actionPerformed(ActionEvent poEvent)
  {
    String psAction = poEvent.getActionCommand();
    if (psAction.equals("new"))
    {
      OnNew();
    }
    else
      super.actionPerformed(poEvent);
  }

  public void OnNew()
  {
    // tcChildTablePanelAssDel does not override OnAdd, so this runs tcChildTablePanel's add logic.
    super.OnAdd();
  }

  public void setButtonsEnabled(boolean poFlag)
  {
    this.pbNew.setEnabled(poFlag);
    super.setButtonsEnabled(poFlag);
  }
}
