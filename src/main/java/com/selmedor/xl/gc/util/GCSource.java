package com.selmedor.xl.gc.util;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;

import com.selmedor.xl.gc.vo.runtime.OIMRecord;

/***********************************************************************************************
 *
 * Provides the source record and the utility operations used by GC classes.
 */
public interface GCSource
{
    /**
     * Implementations supply the record that GC classes read source values from.
     */
    public OIMRecord getSourceRecord();

    /**
     * Failure to obtain the utility surfaces as tcAPIException.
     */
    public tcUtilityOperationsIntf getUtility(String s) throws tcAPIException;

}
