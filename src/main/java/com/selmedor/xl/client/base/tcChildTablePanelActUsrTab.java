/*
 * Adds Disable and Enable buttons to the child-table panel, which set the usr_disabled column on
 * the selected row's user record and save it, and replaces how selected rows are deleted. Clicks
 * reach actionPerformed, which sends "disable" and "enable" to OnDisable and OnEnable and every
 * other command to the parent. Each toggle moves the table data set to the selected row, builds a
 * tcUSRClient from that row's usr_key and usr_rowver, saves it through tcDataObjectHandler and
 * calls populate only when the save succeeds. OnDelete walks the selection from the highest index
 * down, muting data set listeners while it moves between rows.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.dataobj.tcDataObjClient;
import com.selmedor.xl.client.dataobj.tcUSRClient;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcChildTableEditor;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcStateDependentButton;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.table.AbstractTableModel;

public class tcChildTablePanelActUsrTab extends tcChildTablePanel
{
  protected tcStateDependentButton pbDisable;
  protected tcStateDependentButton pbEnable;

  public tcChildTablePanelActUsrTab()
  {
    // Both buttons start disabled; setButtonsEnabled switches them together with the inherited
    // buttons.
    this.pbDisable = new tcStateDependentButton("Disable");
    this.pbEnable = new tcStateDependentButton("Enable");

    this.pbDisable.setActionCommand("disable");
    this.pbEnable.setActionCommand("enable");

    this.pbDisable.setMnemonic('s');
    this.pbEnable.setMnemonic('e');

    this.pbDisable.addActionListener(this);
    this.pbEnable.addActionListener(this);

    this.pbDisable.setEnabled(false);
    this.pbEnable.setEnabled(false);

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.insets = new Insets(2, 2, 2, 2);
    // Anchor 12 and fill 1 are GridBagConstraints.NORTHEAST and BOTH; Disable goes in grid row 4
    // and Enable in row 5 of the buttonPanel column.
    constraints.anchor = 12;
    constraints.fill = 1;
    constraints.gridx = 0;
    constraints.gridy = 4;
    this.buttonPanel.add(this.pbDisable, constraints);

    GridBagConstraints constraints2 = new GridBagConstraints();
    constraints2.insets = new Insets(2, 2, 2, 2);
    constraints2.anchor = 12;
    constraints2.fill = 1;
    constraints2.gridx = 0;
    constraints2.gridy = 5;
    this.buttonPanel.add(this.pbEnable, constraints2);
  }

  /**
   * Unmatched commands go to the parent's handler, so inherited buttons keep working.
   */
  public void actionPerformed(ActionEvent event)
  {
    String command = event.getActionCommand();

    if (command.equals("disable"))
      OnDisable();
    else if (command.equals("enable"))
      OnEnable();
    else
      super.actionPerformed(event);
  }

  public void OnDisable()
  {
    try
    {
      // A value of -1 means no row is selected, and the method then does nothing.
      if (getSelectedRow() == -1) {
        return;
      }
      // The data set must sit on the selected row before its usr_key is read; an empty key ends
      // the method without saving.
      this.tableDataSet.goToRow(getSelectedRow());
      String userKey = null;
      userKey = this.tableDataSet.getString("usr_key");
      if (userKey.equals(""))
        return;
      tcDataSet userDataSet = getTableDataSet();
      // The client is built from the current row's key and row-version bytes, and only
      // usr_disabled is changed, to "1", before the save.
      tcUSRClient userClient = new tcUSRClient(userDataSet, userDataSet.getString("usr_key"), userDataSet.getByteArray("usr_rowver"));
      userClient.setString("usr_disabled", "1");

      // populate reloads the table only after a successful save, so a refused save leaves the
      // shown rows untouched.
      boolean saved = tcDataObjectHandler.save(this.parentWindow, userClient);
      if (saved)
        populate();
    }
    catch (Exception e)
    {
      // Any exception, including a failure to reach the row, is printed, and nothing is saved or
      // reloaded.
      e.printStackTrace();
    }
  }

  /**
   * Same steps as OnDisable, but it writes "0" to usr_disabled.
   */
  public void OnEnable()
  {
    try
    {
      if (getSelectedRow() == -1) {
        return;
      }
      this.tableDataSet.goToRow(getSelectedRow());
      String userKey = null;
      userKey = this.tableDataSet.getString("usr_key");
      if (userKey.equals(""))
        return;
      tcDataSet userDataSet = getTableDataSet();
      tcUSRClient userClient = new tcUSRClient(userDataSet, userDataSet.getString("usr_key"), userDataSet.getByteArray("usr_rowver"));
      userClient.setString("usr_disabled", "0");

      boolean saved = tcDataObjectHandler.save(this.parentWindow, userClient);
      if (saved)
        populate();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void OnDelete()
  {
    if ((getTableDataSet() == null) || (getSelectedRow() == -1)) {
      return;
    }
    // An open cell editor is stopped first, so its value reaches the model before rows are
    // removed; this happens even when deletionAllowed then stops the delete.
    if (super.getIoTable().isEditing()) {
      super.getIoTable().getColumnModel().getColumn(super.getIoTable().getEditingColumn()).getCellEditor().stopCellEditing();
    }

    boolean deleted = false;
    int newRow = 0;

    if (!this.deletionAllowed) {
      return;
    }
    // Listeners stay off while the loop moves between rows and come back on only after the last
    // row.
    getTableDataSet().setListenersEnabled(false);

    int[] selectedRows = super.getIoTable().getSelectedRows();
    // The indices are copied before the selection is cleared. Deleting from the highest index down
    // keeps the lower indices valid, e.g. selection {2, 5} removes row 5 and then row 2.
    super.getIoTable().clearSelection();

    for (int row = selectedRows.length - 1; row >= 0; row--) {
      newRow = 0;
      try {
        getTableDataSet().goToRow(selectedRows[row]);
        if ((getTableDataSet().hasRowFlag(4)) && (getTableDataSet().hasRowFlag(2)))
        {
          newRow = 1;
        }
      }
      catch (tcDataSetException e) {
        // A failure to reach a row returns at once, skipping the remaining rows and the final
        // populate.
        e.printStackTrace();
        return;
      }

      // Without a data object name, key names and row-version names, each row goes to the editor
      // instance; otherwise a data object is built from the current row and deleted through
      // tcDataObjectHandler.
      if ((getDataObjName() == null) || (getKeyNames() == null) || (getRowverNames() == null))
      {
        int rowCount = 0;
        tcChildTableEditor editor = getEditorInstance();
        if (editor == null) {
          return;
        }
        try
        {
          rowCount = getTableDataSet().getRowCount();
        }
        catch (tcDataSetException e) {
          e.printStackTrace();
        }
        // The editor path always counts as a successful delete.
        editor.OnDelete(this.parentWindow, getTableDataSet());
        deleted = true;
      }
      else {
        try {
          // Listeners are on only during the handler's delete, so changes it makes to the data set
          // are broadcast; they are muted again before the next row.
          getTableDataSet().setListenersEnabled(true);

          deleted = tcDataObjectHandler.delete(this.parentWindow, tcDataObjClient.constructDataObject(getTableDataSet(), getDataObjName(), getKeyNames(), getRowverNames()));

          getTableDataSet().setListenersEnabled(false);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          deleted = false;
        }
      }
      ((AbstractTableModel)super.getIoTable().getModel()).fireTableRowsDeleted(selectedRows[row], selectedRows[row]);
      super.getIoTable().updateRowHeaders();
    }
    getTableDataSet().setListenersEnabled(true);
    // deleted holds only the result for the last row processed, the lowest selected index, so
    // populate reloads the table when that row's delete failed.
    this.current = null;

    if (!deleted)
      populate();
  }

  public void setButtonsEnabled(boolean enabled)
  {
    this.pbDisable.setEnabled(enabled);
    this.pbEnable.setEnabled(enabled);
    super.setButtonsEnabled(enabled);
  }
}
