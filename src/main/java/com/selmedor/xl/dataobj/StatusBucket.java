/*
 * Maps upper-cased bucket names to integer counts, loaded from the "sta_bucket" and "bkt" columns
 * of every row of a tcDataSet at construction. Lookups upper-case the name first, so they ignore
 * case, and an unknown name returns 0.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;

class StatusBucket extends Hashtable
{

    private static Logger logger;
    
    static
    {
    	logger = Logger.getLogger("Xellerate.Server");
    }

    public StatusBucket(tcDataProvider database, tcDataSet rs)
        throws Exception
    {
        // Starts with an initial capacity of 8 buckets before the rows are loaded.
        super(8);
        init(database, rs);
    }

    public void init(tcDataProvider database, tcDataSet rs)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/init"));
        
        int i = 0;
        for(int count = rs.getRowCount(); i < count; i++)
        {
            rs.goToRow(i);
            // Names that match after upper-casing collide, so the last such row's count wins.
            put(rs.getString("sta_bucket").toUpperCase(), new Integer(rs.getInt("bkt")));
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/init"));
    }

    public int getStatusCount(String status_bucket)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcORC/getStatusCount"));
        
        Integer i = (Integer)get(status_bucket.toUpperCase());
        // A hit returns here, so the exit debug line is written only when the name is missing.
        if(i != null)
            return i.intValue();
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcORC/getStatusCount"));
        return 0;
    }
    
}
