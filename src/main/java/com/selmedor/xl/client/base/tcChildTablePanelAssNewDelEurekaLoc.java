/*
 * Saves edited location rows, but refuses a row whose street, city, state and zip, compared
 * without case, already belong to a location in the loc table, and tells the user to use Assign.
 * The setters keep private copies of the data object name, key names and row-version names as well
 * as handing them to the parent, and save skips all work while any copy is null.
 * checkForDupeLocation runs count queries on this.dataBase through new tcDataSet instances.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.client.dataobj.tcDataObjClient;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcDataObjectHandler;

import javax.swing.JOptionPane;

public class tcChildTablePanelAssNewDelEurekaLoc extends tcChildTablePanelAssNewDel
{
  private String isDataObjName;
  private String[] iasKeyNames;
  private String[] iasRowverNames;

  protected boolean save()
  {
    boolean mbResult = true;

    if (this.ioTable.isEditing())
    {
      // Stopping the editor first makes a value still being typed count in isEdited and in the
      // saved data.
      this.ioTable.getColumnModel().getColumn(this.ioTable.getEditingColumn()).getCellEditor().stopCellEditing();
    }

    if (!this.ioTable.isEdited()) {
      // Nothing edited means nothing to save, and the database is not touched.
      return true;
    }
    if ((this.iasKeyNames == null) || (this.isDataObjName == null) || (this.iasRowverNames == null))
    {
      return true;
    }
    try
    {
      int mnRowCount = getTableDataSet().getRowCount();
      int mnOldRow = getTableDataSet().getRow();
      // Every row is visited. A row that fails checkRequired makes the result false, but the loop
      // goes on, and only rows carrying flag 2 are checked for duplicates and saved.
      for (int i = 0; i < mnRowCount; i++) {
        getTableDataSet().setListenersEnabled(false);
        getTableDataSet().goToRow(i);
        if (checkRequired())
        {
          if (getTableDataSet().hasRowFlag(2))
          {
            if (checkForDupeLocation(this.tableDataSet.getSqlText("loc_key"), this.tableDataSet.getString("loc_address_1"), this.tableDataSet.getString("loc_city"), this.tableDataSet.getString("loc_state"), this.tableDataSet.getString("loc_zip")))
            {
              JOptionPane.showMessageDialog(getFrame(), "Location already exists. Use Assign button to link it", "Duplicate Location", 1);
              mbResult = false;
            }
            else
            {
              // Joining with mbResult keeps an earlier failure, so one refused row makes the whole
              // save false even when later rows succeed.
              mbResult = tcDataObjectHandler.save(this.parentWindow, tcDataObjClient.constructDataObject(this.tableDataSet, getDataObjName(), getKeyNames(), getRowverNames())) && mbResult;
            }
          }
        }
        else {
          mbResult = false;
        }
      }
      // The original row is restored and reselected once all rows are processed; an exception
      // skips these steps.
      getTableDataSet().goToRow(mnOldRow);
      getTableDataSet().setListenersEnabled(true);
      this.ioTable.updateRowHeaders();
      this.ioTable.selectRow(mnOldRow, this.ioTable.getSelectedColumn());
    }
    catch (NoSuchMethodException nsme)
    {
      // NoSuchMethodException gets a hint on stderr about the three setters, and the save reports
      // false.
      System.err.println("Ensure that the proper parameters are being passed to setDataObjName(), setKeyNames(), setRowverNames()");

      nsme.printStackTrace();
      mbResult = false;
    }
    catch (Exception ne)
    {
      ne.printStackTrace();
      mbResult = false;
    }
    return mbResult;
  }

  public void setDataObjName(String psDataObjName)
  {
    this.isDataObjName = psDataObjName;
    super.setDataObjName(psDataObjName);
  }

  public void setKeyNames(String[] pasKeyNames)
  {
    this.iasKeyNames = pasKeyNames;
    super.setKeyNames(pasKeyNames);
  }

  public void setRowverNames(String[] pasRowverNames)
  {
    this.iasRowverNames = pasRowverNames;
    super.setRowverNames(pasRowverNames);
  }

  // Doubles single quotes so the value can sit inside an SQL string literal.
  private static String escapeSql(String psValue)
  {
    return psValue.replace("'", "''");
  }

  /**
   * Returns true when another location with the same address exists. An empty loc_key (an unsaved
   * location) just counts matches. Otherwise the stored row is loaded first; if its four fields
   * equal the new ones ignoring case, e.g. "1 main st" against "1 Main St", the address did not
   * change and false is returned, else matches are counted. Any exception returns false, so the
   * save goes ahead.
   */
  private boolean checkForDupeLocation(String psLocKey, String psStreet, String psCity, String psState, String psZip)
  {
    try {
      tcDataSet moQds = new tcDataSet();
      // The values are upper-cased here and matched against UPPER() columns in SQL; escapeSql
      // doubles quotes, so O'Hare becomes O''HARE inside the literal.
      String msStreet = psStreet.toUpperCase();
      String msCity = psCity.toUpperCase();
      String msState = psState.toUpperCase();
      String msZip = psZip.toUpperCase();

      if (psLocKey.equals(""))
      {
        moQds.setQuery(
          this.dataBase, 
          "select count(*) as counter from loc where UPPER(loc_address_1) = '" + 
          escapeSql(msStreet) + "' and UPPER(loc_city) = '" + escapeSql(msCity) + 
          "' and UPPER(loc_state) =" + "'" + escapeSql(msState) + 
          "' and UPPER(loc_zip) = '" + escapeSql(msZip) + "'");
        moQds.executeQuery();
        if (moQds.getInt("counter") > 0)
        {
          return true;
        }

        return false;
      }

      moQds.setQuery(
        this.dataBase, 
        "select loc_address_1, loc_city, loc_state, loc_zip  from loc where loc_key = " + 
        psLocKey);

      moQds.executeQuery();

      if ((moQds.getString("loc_address_1").toUpperCase().equals(msStreet)) && (moQds.getString("loc_city").toUpperCase().equals(msCity)) && (moQds.getString("loc_state").toUpperCase().equals(msState)) && (moQds.getString("loc_zip").toUpperCase().equals(msZip)))
      {
        return false;
      }

      tcDataSet moQds1 = new tcDataSet();
      moQds1.setQuery(
        this.dataBase, 
        "select count(*) as counter from loc where UPPER(loc_address_1) = '" + 
        escapeSql(msStreet) + "' and UPPER(loc_city) = '" + escapeSql(msCity) + 
        "' and UPPER(loc_state) =" + "'" + escapeSql(msState) + 
        "' and UPPER(loc_zip) = '" + escapeSql(msZip) + "'");
      moQds1.executeQuery();
      if (moQds1.getInt("counter") > 0)
      {
        return true;
      }
      return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }
}
