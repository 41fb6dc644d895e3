/*
 * Serializable holder for one query result: a row array, column metadata, a start and end row, an
 * empty flag, and a total row count that both constructors set to -1.
 */
package com.selmedor.xl.orb.dataaccess;

import java.io.Serializable;

public final class tcDataSetData
    implements Cloneable, Serializable
{

    public boolean ibEmpty;
    public tcRow ioData[];
    public tcColumn ioMetaData[];
    public int inStartRow;
    public int inEndRow;
    public int inTotalRows;

    public tcDataSetData()
    {
        inTotalRows = -1;
    }

    public tcDataSetData(boolean empty, tcRow rows[], tcColumn columns[], int startRow, int endRow)
    {
        inTotalRows = -1;
        ibEmpty = empty;
        ioData = rows;
        ioMetaData = columns;
        inStartRow = startRow;
        inEndRow = endRow;
    }

    public Object clone()
    {
        try
        {
            // The row and column arrays are copied but their elements are not, so the copy shares
            // its tcRow and tcColumn objects with the original.
            tcDataSetData copy = (tcDataSetData)super.clone();
            if(ioData != null)
                copy.ioData = (tcRow[])ioData.clone();
            if(ioMetaData != null)
                copy.ioMetaData = (tcColumn[])ioMetaData.clone();
            return copy;
        }
        catch(CloneNotSupportedException cloneNotSupportedException)
        {
            throw new Error(cloneNotSupportedException.getMessage());
        }
    }
}
