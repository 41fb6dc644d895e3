/*
 * Holds, for one row index, an ordered list of the column names to update, stored in a Vector that
 * drops any name already present, ignoring case.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;

import java.util.Vector;

class tcColumnUpdateList extends Vector
{

    public tcColumnUpdateList(int rowIndex)
    {
        this.rowIndex = rowIndex;
    }

    public int getRowIndex()
    {
        return rowIndex;
    }

    public int getColumnCount()
    {
        return size();
    }

    public String getColumn(int index)
    {
        return (String)elementAt(index);
    }

    public void addColumn(String columnName)
    {
        // Keeps the first spelling it sees, so adding "usr_key" after "USR_KEY" leaves a single
        // "USR_KEY"; each check scans the whole list.
        if(!hasColumn(columnName))
            addElement(columnName);
    }

    protected boolean hasColumn(String columnName)
    {
        int elmsize = size();
        for(int index = 0; index < elmsize; index++)
        {
            String col = getColumn(index);
            if(col.toUpperCase().equals(columnName.toUpperCase()))
                return true;
        }

        return false;
    }

    protected int rowIndex;
    private static Logger logger = Logger.getLogger("Xellerate.Server");

}
