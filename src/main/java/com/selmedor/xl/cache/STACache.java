/*
 * Answers status lookups by scanning the cached rows of sta in order and comparing each status
 * exactly.
 */
package com.selmedor.xl.cache;

import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;

/**
 * Task statuses (table sta) and the bucket each belongs to. The rows are read through the shared
 * query cache under the ProcessDefinition category, keyed by the query text, as the schedule item
 * reads them.
 */
public class STACache
{
    private static final String STATUS_QUERY = "SELECT sta_status, sta_bucket FROM sta";

    /**
     * Whether the status is defined in sta.
     */
    public static boolean checkStatusExists(tcDataProvider db, String status) throws tcDataSetException
    {
        return findStatus(db, status) != null;
    }

    /**
     * The bucket of the status as stored, or "" when the status is not defined.
     */
    public static String getStatusBucket(tcDataProvider db, String status) throws tcDataSetException
    {
        tcDataSet statuses = findStatus(db, status);
        // Reads the bucket straight from the row findStatus left the set on, before any other call
        // moves it.
        return statuses == null ? "" : statuses.getString("sta_bucket");
    }

    // The cached status rows, positioned on the row of the given status; null when it is not there.
    private static tcDataSet findStatus(tcDataProvider db, String status) throws tcDataSetException
    {
        // The cache is consulted on every call; the query text serves both as the cache key and as
        // the SQL.
        tcDataSet statuses = CacheUtil.getSetCachedQuery(db, STATUS_QUERY, STATUS_QUERY, CacheUtil.PROCESS_DEFINITION);
        for (int i = 0; i < statuses.getRowCount(); i++)
        {
            statuses.goToRow(i);
            // The first row whose status equals the argument wins; the comparison is
            // case-sensitive, and a null status never matches.
            if (statuses.getString("sta_status").equals(status))
                return statuses;
        }
        return null;
    }
}
