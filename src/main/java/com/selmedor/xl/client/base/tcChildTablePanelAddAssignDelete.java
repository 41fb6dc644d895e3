/*
 * Adds an Assign button that passes the parent record's key to an editor class loaded by name,
 * then reloads the child table. actionPerformed sends "assign" to OnAssign and every other command
 * to the parent. OnAssign gets a fresh editor, reads the key from the parent data set's columnName
 * column, asks for confirmation when the table has unsaved edits, then calls the editor and
 * repopulates.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcStateDependentButton;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class tcChildTablePanelAddAssignDelete extends tcChildTablePanel
{
  protected tcStateDependentButton pbAssign;

  public tcChildTablePanelAddAssignDelete()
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
    // The button sits in grid row 2 of buttonPanel, with the same NORTHEAST anchor and BOTH fill.
    this.buttonPanel.add(this.pbAssign, gbc);
  }

  public void actionPerformed(ActionEvent poEvent)
  {
    String psAction = poEvent.getActionCommand();
    if (psAction.equals("assign"))
    {
      OnAssign();
    }
    else
      super.actionPerformed(poEvent);
  }

  public void OnAssign()
  {
    String msReferencedKey = null;

    tcChildTableEditorAddAssignDelete moEditor =
      getAddAssignDeleteEditorInstance();
    // The method does nothing when there is no editor or when the parent data set is missing or
    // closed.
    if (moEditor == null)
    {
      return;
    }
    if (getDataSet() == null)
      return;
    if (!getDataSet().isOpen())
      return;
    try
    {
      // A failure to read the key is only printed, and the editor is then called with a null key.
      msReferencedKey = this.dataSet.getString(this.columnName);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // With unsaved edits a Yes/No question dialog appears; only the answer 1 (No) cancels, so Yes
    // or closing the dialog carries on.
    if ((this.ioTable.isEdited()) &&
      (JOptionPane.showOptionDialog(
      getFrame(),
      "Are you sure that you want to close without saving your work?",
      "Closing Form", 0, 3, null, null, null) == 1))
    {
      return;
    }
    moEditor.OnAssign(
      this.parentWindow,
      this.tableDataSet,
      msReferencedKey);
    // Clearing current and calling populate makes rows the editor added show up.
    this.current = null;
    populate();
  }

  public void setAssignButtonText(String psText)
  {
    this.pbAssign.setText(psText);
  }

  public String getAssignButtonText()
  {
    return this.pbAssign.getText();
  }

  /**
   * A new editor is created by reflection from editorClassName on every call. A null name returns
   * null, and a class that cannot be loaded, created or cast to tcChildTableEditorAddAssignDelete
   * prints the error and returns null.
   */
  protected tcChildTableEditorAddAssignDelete getAddAssignDeleteEditorInstance()
  {
    Class editorClass = null;
    tcChildTableEditorAddAssignDelete editor = null;

    if (editorClassName == null)
      return null;
    try {
      editorClass = Class.forName(this.editorClassName);
      editor = (tcChildTableEditorAddAssignDelete)editorClass.newInstance();
      return editor;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public void setButtonsEnabled(boolean poFlag)
  {
    this.pbAssign.setEnabled(poFlag);
    super.setButtonsEnabled(poFlag);
  }
}
