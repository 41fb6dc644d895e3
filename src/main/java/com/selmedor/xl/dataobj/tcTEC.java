/*
 * Data object for tec rows keyed by tec_key that also keeps an orc_key value. The superclass loads
 * the row from tec_key and its row version; orc_key is stored in isOrcKey only after that.
 * TEC_initialize and the four-argument constructor both end up in initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcTECIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcTEC extends tcOrderItemInfo
        implements _tcTECIntfOperations {

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcTEC() {
        isTableName = "tec";
        isKeyName = "tec_key";
    }

    protected tcTEC(tcOrbServerObject serverObject) {
        super(serverObject);
        isTableName = "tec";
        isKeyName = "tec_key";
    }

    public tcTEC(tcOrbServerObject serverObject, String orc_key, String tec_key, byte[] rowVersion) {
        super(serverObject);
        isTableName = "tec";
        isKeyName = "tec_key";
        // isOrcKey starts empty and is replaced by orc_key once initialize has run.
        isOrcKey = "";
        initialize(orc_key, tec_key, rowVersion);
    }

    /**
     * Alias for initialize that adds only entry and exit logging.
     */
    public void TEC_initialize(String orc_key, String tec_key, byte[] rowVersion) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTEC/TEC_initialize"));

        initialize(orc_key, tec_key, rowVersion);

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTEC/TEC_initialize"));

    }

    /*
    Initializes the row by its tec_key and row version and remembers the order item key (orc_key)
     */
    public void initialize(String orc_key, String tec_key, byte[] rowVersion) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTEC/initialize"));

        // Only tec_key and the row version go to the superclass; orc_key plays no part in loading
        // the row.
        super.initialize(tec_key, rowVersion);

        // Set after the row is initialized, so isOrcKey keeps its earlier value while
        // super.initialize runs.
        this.isOrcKey = orc_key;

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTEC/initialize"));
    }

}
