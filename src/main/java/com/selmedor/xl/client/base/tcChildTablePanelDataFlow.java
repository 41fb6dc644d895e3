/*
 * Adds an "Add Table Map" button whose own anonymous listener creates a tcedtODF editor. The
 * listener calls OnAddTableMap with the parent window, the child table data set and the key read
 * from the parent data set's columnName column. The panel's actionPerformed is not involved.
 * jbInit puts the new button in grid row 3 and moves pbDelete to row 4 below it.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.editors.tcedtODF;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcStateDependentButton;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class tcChildTablePanelDataFlow extends tcChildTablePanel
{
  protected tcStateDependentButton ioBtnAddTableMap;

  public tcChildTablePanelDataFlow()
  {
    this.ioBtnAddTableMap = new tcStateDependentButton("Add Table Map");

    jbInit();
  }

  private void jbInit() {
    this.ioBtnAddTableMap.setActionCommand("Add Table Map");
    this.ioBtnAddTableMap.setMnemonic('T');
    this.ioBtnAddTableMap.setToolTipText("Creates a child to child definition map");

    this.ioBtnAddTableMap.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        try {
          String msTosKey = tcChildTablePanelDataFlow.this.getDataSet().getString(tcChildTablePanelDataFlow.this.columnName);
          tcedtODF moEditor = new tcedtODF();
          moEditor.OnAddTableMap(
            tcChildTablePanelDataFlow.this.getParentWindow(), 
            tcChildTablePanelDataFlow.this.getTableDataSet(), 
            msTosKey);
        }
        catch (Exception er) {
          // A failure is only printed, and the table is not repopulated afterwards.
          er.printStackTrace();
        }
      }
    });
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.anchor = 12;
    gbc.fill = 1;
    gbc.gridx = 0;
    gbc.gridy = 3;
    this.buttonPanel.add(this.ioBtnAddTableMap, gbc);
    gbc.gridy = 4;
    // Adding pbDelete again moves it within buttonPanel, because a Swing component has one parent;
    // reusing gbc is possible because GridBagLayout copies the constraints on each add.
    this.buttonPanel.add(this.pbDelete, gbc);
  }
}
