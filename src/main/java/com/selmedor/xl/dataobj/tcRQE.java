/*
 * Data object for rows of table "RQE", identified by the pair (que_key, req_key) and permitting
 * every operation.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRQEIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRQE extends tcLinkDataObj
        implements _tcRQEIntfOperations {

    public tcRQE() {
        isTableName = "RQE";
    }

    protected tcRQE(tcOrbServerObject serverObject) {
        super(serverObject);
        isTableName = "RQE";
    }

    /**
     * The keys array lists the queue key before the request key, matching the order of the names
     * in names(). The row version goes to initialize unchanged.
     */
    public tcRQE(tcOrbServerObject serverObject, String queueKey, String requestKey, byte rowVersion[]) {
        super(serverObject);
        isTableName = "RQE";
        String keys[] = {

                queueKey, requestKey
        };
        initialize(keys, rowVersion);
    }

    protected void names() {
        isKeyNames = (new String[]{
                "que_key", "req_key"
        });
    }

    public boolean isOperationAllowed(String operation)
            throws Exception {
        return true;
    }
}
