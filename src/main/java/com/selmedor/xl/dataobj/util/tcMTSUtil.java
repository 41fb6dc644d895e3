/*
 * Finds objects flagged as trusted sources by querying the obj table for rows whose
 * OBJ_TRUSTED_SOURCE is 1. getTrustedSourceSet reads every matching OBJ_KEY into a set. The two
 * boolean checks first look up the "Reconciliation" cache; on a miss they call hasTrustedObject
 * and cache the true or false answer, so repeat calls with the same key skip the database.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;

import java.util.HashSet;
import java.util.Set;

public class tcMTSUtil {

    public static Set getTrustedSourceSet (tcDataProvider dbconnection) throws tcDataSetException,
        tcDataAccessException{

        PreparedStatementUtil preparedUtil = new PreparedStatementUtil ();
        // Duplicate keys collapse in the HashSet; when no row matches, the method returns an empty
        // set.
        Set result = new HashSet ();

        tcDataSet tmpDataset = new tcDataSet ();
        result.clear ();

        preparedUtil.setStatement (dbconnection,
                                   "select OBJ_KEY from obj where OBJ_TRUSTED_SOURCE=?");

        preparedUtil.setString (1, "1");
        preparedUtil.execute ();

        tmpDataset = preparedUtil.getDataSet ();

        // The dataset is moved to row i before getString is called on each pass.
        for (int i = 0; i < tmpDataset.getRowCount (); i++) {
            tmpDataset.goToRow (i);
            result.add (tmpDataset.getString ("OBJ_KEY"));
        }

        return result;
    }

    public static boolean isTrustedSource (tcDataProvider dbconnection,
                                           String objKey) throws tcDataSetException{

        // This text is used only as the cache key; the database lookup goes through
        // hasTrustedObject with a bound parameter. Embedding objKey makes the key distinct for
        // each object.
        String query =
                "select OBJ_KEY from obj where OBJ_TRUSTED_SOURCE=1 and OBJ_KEY=\'"
                +objKey+"\'";

        Boolean cachedBoolean = (Boolean)CacheUtil.
                                getCachedObject (query, "Reconciliation");

        if (cachedBoolean != null) {
            return cachedBoolean.booleanValue ();
        }

        if (hasTrustedObject (dbconnection, "OBJ_KEY", objKey)) {
            CacheUtil.putObjectIntoCache (query, new Boolean (true),
                                          "Reconciliation");

            return true;
        }

        // A negative answer is cached too, so a key that is not trusted is answered from the cache
        // on later calls instead of being queried again.
        CacheUtil.putObjectIntoCache (query, new Boolean (false),
                                          "Reconciliation");

        return false;
    }

    public static boolean isTrustedSourceByName (tcDataProvider dbconnection,
            String name) throws tcDataSetException{

            // The key text says OBJ_NAME, not OBJ_KEY, so a name and an object key with the same
            // value still get separate cache entries.
            String query =
                    "select OBJ_KEY from obj where OBJ_TRUSTED_SOURCE=1 and OBJ_NAME=\'"
                    +name+"\'";

            Boolean cachedBoolean = (Boolean)CacheUtil.
                                    getCachedObject (query, "Reconciliation");

            if (cachedBoolean != null) {
                return cachedBoolean.booleanValue ();
            }

            if (hasTrustedObject (dbconnection, "OBJ_NAME", name)) {
                CacheUtil.putObjectIntoCache (query, new Boolean (true),
                                              "Reconciliation");

                return true;
            }

            CacheUtil.putObjectIntoCache (query, new Boolean (false),
                                              "Reconciliation");

            return false;
        }

    /**
     * The column name is concatenated into the SQL while the value is bound. The shown callers
     * pass only the literals "OBJ_KEY" and "OBJ_NAME".
     */
    private static boolean hasTrustedObject (tcDataProvider dbconnection,
            String column, String value) throws tcDataSetException {
        PreparedStatementUtil preparedUtil = new PreparedStatementUtil ();
        try {
            preparedUtil.setStatement (dbconnection,
                    "select OBJ_KEY from obj where OBJ_TRUSTED_SOURCE=1 and " + column + "=?");
            preparedUtil.setString (1, value);
            preparedUtil.execute ();
            tcDataSet tmpDataset = preparedUtil.getDataSet ();
            // A single matching row is enough to count as trusted.
            return tmpDataset.getRowCount () > 0;
        } catch (tcDataAccessException e) {
            // Wrapping the exception unchecked means callers only have to declare
            // tcDataSetException.
            throw new RuntimeException (e);
        }
    }

}
