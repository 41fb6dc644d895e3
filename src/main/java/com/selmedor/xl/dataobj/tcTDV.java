/*
 * Link data object for tdv rows, identified by the three keys tos_key, dob_key and evt_key; it
 * adds only key-name setup and logging.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcTDVIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcTDV extends tcLinkDataObj
        implements
        _tcTDVIntfOperations {

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcTDV() {
        isTableName = "tdv";
    }

    protected tcTDV(tcOrbServerObject serverObject) {
        super(serverObject);
        isTableName = "tdv";
    }

    public tcTDV(tcOrbServerObject serverObject, String tos_key, String dob_key, String evt_key, byte[] rowVersion) {
        super(serverObject);
        isTableName = "tdv";

        // The three keys are passed as one array whose order must match the column names given in
        // names().
        initialize(new String[]{tos_key, dob_key, evt_key}, rowVersion);

    }

    protected void names() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTDV/names"));

        // Order must match the key array built by the four-argument constructor.
        isKeyNames = new String[]{"tos_key", "dob_key", "evt_key"};

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTDV/names"));
    }
}
