/*
 * Serializable holder for one row's column values plus an int of row flags.
 */
package com.selmedor.xl.orb.dataaccess;

import java.io.Serializable;

public final class tcRow
    implements Cloneable, Serializable
{

    public Object ioValues[];
    public int inRowFlags;

    public tcRow()
    {
    }

    public tcRow(Object values[], int rowFlags)
    {
        ioValues = values;
        inRowFlags = rowFlags;
    }

    public Object clone()
    {
        try
        {
            tcRow copy = (tcRow)super.clone();
            // Only the values array is copied; the value objects themselves stay shared with the
            // original row.
            if(ioValues != null)
                copy.ioValues = (Object[])ioValues.clone();
            return copy;
        }
        catch(CloneNotSupportedException cloneNotSupportedException)
        {
            throw new Error(cloneNotSupportedException.getMessage());
        }
    }
}
