/*
 * Keeps a child table ordered by the integer column named in isSeq. Up and Down swap the selected
 * row with its neighbour in the raw row array, exchange their sequence values and flag both rows
 * with 2. Add, edit and delete run the inherited action, then renumber the rows 1..n and save.
 * saveAll builds one data object per flagged row by reflection, from the class name, key column
 * names and rowver column names passed to the setters, so those and setSequenceColumnName must be
 * set before use. ibUpdated is the shared dirty flag that lets a save happen.
 */
package com.selmedor.xl.client.forms;

import com.selmedor.xl.client.dataobj.tcDataObjClient;
import com.selmedor.xl.dataaccess.tcDataSetEvent;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.gui.base.tcChildTablePanel;
import com.selmedor.xl.gui.base.tcDataObjectHandler;
import com.selmedor.xl.gui.base.tcStateDependentButton;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcRow;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Vector;

/**
 * Child table whose rows carry an ordering column isSeq. Up and Down swap rows and their sequence
 * values, and changed rows are saved through a data object built by reflection.
 */
public class tcChildTableSequence extends tcChildTablePanel
{

    protected tcStateDependentButton pbUp;
    protected tcStateDependentButton pbDown;
    /**
     * Name of the integer column that holds each row's position. Moves and renumbering need it to
     * be set.
     */
    protected String isSeq;
    /**
     * Set by moves, by reSequence and by dataSetEvent when a row carries flag 2. saveAll does
     * nothing while it is false, and clears it.
     */
    protected boolean ibUpdated;
    protected String isDataObjectName;
    /**
     * Key column names. Their string values follow the dataset as constructor arguments, in this
     * order.
     */
    protected String iasKeyNames[];
    /**
     * Rowver column names. Their byte arrays follow the keys in the constructor argument list.
     */
    protected String iasRowverNames2[];

    public tcChildTableSequence()
    {
        pbUp = new tcStateDependentButton();
        pbDown = new tcStateDependentButton();
        ibUpdated = false;
        try
        {
            jbInit();
        }
        catch(Exception exception)
        {
            // A failure here is only printed, and the panel is left without working Up and Down
            // buttons.
            exception.printStackTrace();
        }
    }

    public void jbInit()
        throws Exception
    {
        pbUp.setText("Up");
        pbUp.setMnemonic('U');
        pbUp.setActionCommand("Up");
        pbUp.addActionListener(this);
        pbDown.setText("Down");
        pbDown.setMnemonic('o');
        pbDown.setActionCommand("Down");
        pbDown.addActionListener(this);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.anchor = 12;
        gbc.fill = 1;
        gbc.gridx = 0;
        // Up is placed in row 5 and Down in row 7 of the button panel grid.
        gbc.gridy = 5;
        buttonPanel.add(pbUp, gbc);
        gbc.gridy = 7;
        buttonPanel.add(pbDown, gbc);
        // Sorting is off so the grid keeps the row order that Up and Down produce.
        ioTable.setSortFlag(false);
    }

    public boolean postAll(boolean validate)
    {
        // The inherited post runs first, then flagged rows are saved. The returned value reflects
        // only the inherited post, not the outcome of saveAll.
        boolean posted = super.postAll(validate);
        saveAll();
        return posted;
    }

    /**
     * Saves only when something changed and the data object name, key names and rowver names are
     * all set. Only rows with flag 2 are saved, and ibUpdated is cleared even if a save fails.
     */
    public void saveAll()
    {
        boolean saved = true;
        if(!ibUpdated)
            return;
        if(iasKeyNames == null || isDataObjectName == null || iasRowverNames2 == null)
            return;
        try
        {
            for(int i = 0; i < getTableDataSet().getRowCount(); i++)
            {
                // goToRow makes each row current, so constructDataObject reads that row's key and
                // rowver columns.
                getTableDataSet().goToRow(i);
                if(getTableDataSet().hasRowFlag(2))
                    saved = tcDataObjectHandler.save(parentWindow, constructDataObject());
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            saved = false;
        }
        ibUpdated = false;
    }

    // Builds the data object for the current row via its (dataset, keys..., rowvers...) constructor
    protected tcDataObjClient constructDataObject()
        throws Exception
    {
        // getConstructor needs a public constructor whose parameter types match the runtime
        // classes gathered below exactly, or it throws NoSuchMethodException.
        Class dataObjClass = Class.forName(isDataObjectName.trim());
        Vector paramTypes = new Vector();
        Vector paramValues = new Vector();
        // The first parameter type is the dataset's runtime class, so the constructor must declare
        // exactly that class.
        paramTypes.addElement(getTableDataSet().getClass());
        paramValues.addElement(getTableDataSet());
        for(int i = 0; i < Array.getLength(iasKeyNames); i++)
        {
            // Key names are Strings, so every key argument is typed String.
            paramTypes.addElement(iasKeyNames[i].getClass());
            paramValues.addElement(getTableDataSet().getString(iasKeyNames[i]));
        }

        for(int j = 0; j < iasRowverNames2.length; j++)
        {
            // Each rowver adds one byte[] parameter. getByteArray is called once for the type and
            // once for the value.
            paramTypes.addElement(getTableDataSet().getByteArray(iasRowverNames2[j]).getClass());
            paramValues.addElement(getTableDataSet().getByteArray(iasRowverNames2[j]));
        }

        Object valueArray[] = new Object[paramValues.size()];
        paramValues.copyInto(valueArray);
        Class typeArray[] = new Class[paramTypes.size()];
        paramTypes.copyInto(typeArray);
        // E.g. with keys {"a_key","b_key"} and rowvers {"a_rowver"}, this looks up the constructor
        // (dataset class, String, String, byte[]).
        Constructor constructor = dataObjClass.getConstructor(typeArray);
        tcDataObjClient dataObject = (tcDataObjClient)constructor.newInstance(valueArray);
        return dataObject;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The superclass handles every command first. Up and Down are then matched ignoring case.
        super.actionPerformed(e);
        if(e.getActionCommand().equalsIgnoreCase("UP"))
            moveUp();
        else
        if(e.getActionCommand().equalsIgnoreCase("Down"))
            moveDown();
    }

    protected void moveDown()
    {
        // The raw row array is swapped in place and written back with setDataSetData.
        tcDataSetData dataSetData = getTableDataSet().getDataSetData();
        tcDataSet tableDataSet = getTableDataSet();
        try
        {
            // The last row cannot move down, and a row whose sequence is -1 stays put.
            int row = ioTable.getSelectedRow();
            if(row == -1)
                return;
            // E.g. with 4 rows, selecting row 3 returns because it is already last.
            if(row >= tableDataSet.getRowCount() - 1)
                return;
            tableDataSet.goToRow(row);
            if(tableDataSet.getInt(isSeq) == -1)
                return;
            // The raw rows are swapped first; then the two rows swap their isSeq values so the
            // sequence follows position, and both are flagged as changed (flag 2).
            tcRow nextRow = dataSetData.ioData[row + 1];
            dataSetData.ioData[row + 1] = dataSetData.ioData[row];
            dataSetData.ioData[row] = nextRow;
            tableDataSet.setDataSetData(dataSetData);
            // Trace: A (seq 1) at row r and B (seq 2) at r+1 become B then A. nextSeq reads 1 and
            // currentSeq reads 2, so B gets 1 and A gets 2, and the sequence still rises with
            // position.
            tableDataSet.goToRow(row + 1);
            int nextSeq = tableDataSet.getInt(isSeq);
            tableDataSet.goToRow(row);
            int currentSeq = tableDataSet.getInt(isSeq);
            tableDataSet.setInt(isSeq, nextSeq);
            tableDataSet.addRowFlag(2);
            tableDataSet.goToRow(row + 1);
            tableDataSet.setInt(isSeq, currentSeq);
            tableDataSet.addRowFlag(2);
            // The grid is handed the dataset again to show the swap, and the selection follows the
            // moved row, so repeated presses keep moving it.
            ioTable.setGridDataSet(tableDataSet);
            ioTable.setRowSelectionInterval(row + 1, row + 1);
            ibUpdated = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void OnDelete()
    {
        // The inherited delete runs first, so reSequence closes the gap. E.g. deleting the row
        // with 2 from 1,2,3 leaves 1,3, which becomes 1,2.
        super.OnDelete();
        try
        {
            reSequence();
            saveAll();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void OnAdd()
    {
        // After the inherited add, the rows are sorted and renumbered, and any rows whose value
        // changed are saved.
        super.OnAdd();
        try
        {
            reSequence();
            saveAll();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void OnEdit()
    {
        super.OnEdit();
        try
        {
            reSequence();
            saveAll();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    protected void moveUp()
    {
        tcDataSetData dataSetData = getTableDataSet().getDataSetData();
        tcDataSet tableDataSet = getTableDataSet();
        try
        {
            // The first row cannot move up, and nothing moves when the row above has sequence -1.
            int row = ioTable.getSelectedRow();
            if(row == 0 || row == -1)
                return;
            tableDataSet.goToRow(row - 1);
            if(tableDataSet.getInt(isSeq) == -1)
                return;
            // The rows and their isSeq values are swapped, and both are flagged 2, mirroring
            // moveDown.
            tcRow previousRow = dataSetData.ioData[row - 1];
            dataSetData.ioData[row - 1] = dataSetData.ioData[row];
            dataSetData.ioData[row] = previousRow;
            tableDataSet.setDataSetData(dataSetData);
            // Trace: A (seq 3) at r-1 and B (seq 4) at r swap places. previousSeq reads 4 and
            // currentSeq reads 3, so B gets 3 and A gets 4.
            tableDataSet.goToRow(row - 1);
            int previousSeq = tableDataSet.getInt(isSeq);
            tableDataSet.goToRow(row);
            int currentSeq = tableDataSet.getInt(isSeq);
            tableDataSet.setInt(isSeq, previousSeq);
            tableDataSet.addRowFlag(2);
            tableDataSet.goToRow(row - 1);
            tableDataSet.setInt(isSeq, currentSeq);
            tableDataSet.addRowFlag(2);
            ioTable.setGridDataSet(tableDataSet);
            ioTable.setRowSelectionInterval(row - 1, row - 1);
            ibUpdated = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void setSequenceColumnName(String name)
    {
        isSeq = name;
    }

    public String getSequenceColumnName()
    {
        return isSeq;
    }

    public void setDataObjName(String name)
    {
        isDataObjectName = name;
    }

    public String getDataObjName()
    {
        return isDataObjectName;
    }

    public void setKeyNames(String keyNames[])
    {
        // The array reference is kept as given, so later changes to the caller's array affect the
        // constructor arguments.
        iasKeyNames = keyNames;
    }

    public void setRowverNames(String rowverNames[])
    {
        iasRowverNames2 = rowverNames;
    }

    public String[] getKeyNames()
    {
        return iasKeyNames;
    }

    public boolean isUpdated()
    {
        return ibUpdated;
    }

    /**
     * Returns the same value as isUpdated, so the panel counts as edited only while unsaved
     * sequence changes are pending.
     */
    public boolean isEdited()
    {
        return ibUpdated;
    }

    /**
     * Sorting is enabled during the inherited handling. ibUpdated is set if any row carries flag
     * 2; the early return leaves sorting enabled.
     */
    public void dataSetEvent(tcDataSetEvent event)
    {
        ioTable.setSortFlag(true);
        super.dataSetEvent(event);
        if(getTableDataSet() == null)
            return;
        if(!getTableDataSet().isOpen())
            return;
        try
        {
            // The scan stops at the first row carrying flag 2. ibUpdated is cleared only when no
            // row has it.
            for(int i = 0; i < getTableDataSet().getRowCount(); i++)
            {
                getTableDataSet().goToRow(i);
                if(getTableDataSet().hasRowFlag(2))
                {
                    ibUpdated = true;
                    return;
                }
            }

            ibUpdated = false;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        ioTable.setSortFlag(false);
    }

    /**
     * Sorts by isSeq and renumbers rows 1..n, flagging only rows whose value changes; e.g. 1,3,4
     * becomes 1,2,3. Listeners are disabled meanwhile and re-enabled even on error.
     */
    private void reSequence()
    {
        tcDataSet tableDataSet = getTableDataSet();
        // A closed dataset is left untouched, so nothing is renumbered or flagged.
        if(!getTableDataSet().isOpen())
            return;
        try
        {
            // Listeners stay off while the sort and the setInt calls run, so no dataset events
            // fire in the middle of the renumbering.
            getTableDataSet().setListenersEnabled(false);
            // An ascending sort on isSeq keeps the rows' relative order before positions are
            // renumbered.
            ioTable.sort(isSeq, true);
            for(int i = 0; i < tableDataSet.getRowCount(); i++)
            {
                tableDataSet.goToRow(i);
                if(tableDataSet.getInt(isSeq) != i + 1)
                {
                    tableDataSet.setInt(isSeq, i + 1);
                    tableDataSet.addRowFlag(2);
                    ibUpdated = true;
                }
            }

            getTableDataSet().setListenersEnabled(true);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            getTableDataSet().setListenersEnabled(true);
        }
    }
}
