/*
 * Data object for tim rows keyed by tim_key that also keeps usr_key and act_key values. Both extra
 * fields are empty strings until initialize runs, and only tim_key and the row version go to the
 * superclass to bind the row. TIM_initialize and the five-argument constructor both reach
 * initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcTIMIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcTIM extends tcTableDataObj
        implements _tcTIMIntfOperations {

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * isUsrKey and isActKey are not key columns; they only hold values supplied at initialization.
     */
    protected String isUsrKey;
    protected String isActKey;

    public tcTIM() {
        // Every constructor sets both fields to empty strings, so they are never null before
        // initialize runs.
        isUsrKey = "";
        isActKey = "";
        isTableName = "tim";
        isKeyName = "tim_key";
    }

    protected tcTIM(tcOrbServerObject serverObject) {
        super(serverObject);
        isUsrKey = "";
        isActKey = "";
        isTableName = "tim";
        isKeyName = "tim_key";
    }

    public tcTIM(tcOrbServerObject serverObject, String tim_key, String usr_key, String act_key, byte[] rowVersion) {
        super(serverObject);
        isUsrKey = "";
        isActKey = "";
        isTableName = "tim";
        isKeyName = "tim_key";
        // Replaces the empty defaults with the given usr_key and act_key.
        initialize(tim_key, usr_key, act_key, rowVersion);
    }

    public void TIM_initialize(String tim_key, String usr_key, String act_key, byte[] rowVersion) {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTIM/TIM_initialize"));

        initialize(tim_key, usr_key, act_key, rowVersion);

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTIM/TIM_initialize"));

    }

    public void initialize(String tim_key, String usr_key, String act_key, byte[] rowVersion) {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTIM/initialize"));

        // The row is bound by tim_key alone; usr_key and act_key are stored only after that.
        super.initialize(tim_key, rowVersion);
        isUsrKey = usr_key;
        isActKey = act_key;

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTIM/initialize"));
    }

}
