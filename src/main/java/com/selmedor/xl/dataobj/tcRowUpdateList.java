package com.selmedor.xl.dataobj;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Represents which rows and columns have been updated in the data set.
 * Each row index is mapped to a <code>tcColumnUpdateList</code> holding
 * the updated columns of that row.
 */
public class tcRowUpdateList implements Cloneable, Serializable
{
    /**
     * Keys are the row index as a decimal string, for example row 3 is stored under "3".
     */
    private HashMap rowUpdateMap;

    /**
     * Default constructor.  Creates the empty map that holds a
     * <code>tcColumnUpdateList</code> per row.
     */
    public tcRowUpdateList()
    {
        rowUpdateMap = new HashMap();
    }

    /**
     * Adds a column to the row represented by <code>rowIndex</code>.
     * @param column The name of the column that was updated
     * @param rowIndex The index of the row from the data set where the value
     * was updated
     * @see tcColumnUpdateList#addColumn
     */
    public void addColumn(String column, int rowIndex)
    {
        // Creates the row's column list on first use.
        checkColumnList(rowIndex).addColumn(column);
    }

    /**
     * Returns the column list for the row that is represented by <code>rowIndex</code>.
     *
     * @param rowIndex The index of the row that will be retrieved.
     * @return The <code>tcColumnUpdateList</code> that contains the list of columns
     * in <code>rowIndex</code> that have been updated, or null if there is none.
     */
    public tcColumnUpdateList getColumnList(int rowIndex)
    {
        // Returns null, never an empty list, for a row with no updated columns.
        if(rowUpdateMap.containsKey((new StringBuffer()).append("").append(rowIndex).toString()))
            return (tcColumnUpdateList)rowUpdateMap.get((new StringBuffer()).append("").append(rowIndex).toString());
        else
            return null;
    }

    /**
     * Returns the column list for the row that is represented by <code>rowIndex</code>.
     * If a <code>tcColumnUpdateList</code> does not exist for the <code>rowIndex</code>,
     * one is created and placed in the internal map.
     * @param rowIndex The index of the row whose column list will be retrieved
     * @return The column list for the row represented by <code>rowIndex</code>
     */
    protected tcColumnUpdateList checkColumnList(int rowIndex)
    {
        tcColumnUpdateList cul = getColumnList(rowIndex);
        if(cul == null)
        {
            // The new list is stored in the map, so later calls for the same row return this same
            // object.
            cul = new tcColumnUpdateList(rowIndex);
            rowUpdateMap.put((new StringBuffer()).append("").append(rowIndex).toString(), cul);
        }
        return cul;
    }
}
