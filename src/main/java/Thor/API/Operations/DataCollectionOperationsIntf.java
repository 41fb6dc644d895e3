/*
 * Declares the one data collection call that DataCollectionOperationsClient forwards for a given
 * session ID.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;

/**
 * Data collection for identity analytics: collects the entities of a data collection session into
 * the staging tables.
 */
public interface DataCollectionOperationsIntf extends tcUtilityOperationsIntf
{
    /**
     * tcAPIException is its only declared checked failure.
     */
    public void performDataCollectionForSession(String sessionID)
        throws tcAPIException;
}
