/*
 * Data object for tlg rows keyed by tlg_key. Before each insert it runs the superclass handling,
 * then sets tlg_date to the current time and tlg_user to the database user. If reading the user
 * fails, the error is logged and recorded, and tlg_date stays set.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcTLGIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Timestamp;

public class tcTLG extends tcTableDataObj
        implements _tcTLGIntfOperations {

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcTLG() {
        isTableName = "tlg";
        isKeyName = "tlg_key";
    }

    protected tcTLG(tcOrbServerObject serverObject) {
        super(serverObject);
        isTableName = "tlg";
        isKeyName = "tlg_key";
    }

    public tcTLG(tcOrbServerObject serverObject, String tlg_key, byte[] rowVersion) {
        super(serverObject);
        isTableName = "tlg";
        isKeyName = "tlg_key";
        initialize(tlg_key, rowVersion);
    }

    /**
     * Uses only tlg_key; the other three strings are ignored, and the empty row version is passed
     * to the three-argument constructor.
     */
    public tcTLG(tcOrbServerObject serverObject, String tlg_key, String unused2, String unused3, String unused4) {
        this(serverObject, tlg_key, new byte[0]);
    }

    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcTLG/eventPreInsert"));

        // The superclass runs first, so tlg_date and tlg_user are set after its insert handling.
        super.eventPreInsert();
        // Time is taken from the server clock at insert, in milliseconds.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        setTimestamp("tlg_date", timestamp);
        try {
            // getUser can throw; the failure is logged and recorded as DOBJ.TLG_CANNOT_SET_USER.
            setString("tlg_user", ioDataBase.getUser());
        } catch (Exception exception) {

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcTLG/eventPreInsert", exception.getMessage()), exception);
            handleError("DOBJ.TLG_CANNOT_SET_USER", exception);

        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcTLG/eventPreInsert"));

    }
}
