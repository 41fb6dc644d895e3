/*
 * Link data object for svs rows, keyed by the pair svr_key and sit_key.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcSVSIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcSVS extends tcLinkDataObj
        implements _tcSVSIntfOperations {
    public tcSVS() {
        isTableName = "svs";
    }

    protected tcSVS(tcOrbServerObject serverObject) {
        super(serverObject);
        isTableName = "svs";
    }

    public tcSVS(tcOrbServerObject serverObject, String instance_key, String site_key, byte[] rowVersion) {
        super(serverObject);
        isTableName = "svs";
        initialize(new String[]{instance_key, site_key}, rowVersion);
    }

    /**
     * Supplies the key columns, in the same order as the instance_key and site_key array passed to
     * initialize.
     */
    protected void names() {
        isKeyNames = (new String[]{"svr_key", "sit_key"});
    }

}
