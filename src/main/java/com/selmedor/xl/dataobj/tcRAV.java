/*
 * Maps the rav table, keyed by the pair sre_key and adv_key. It adds no validation or event hooks;
 * everything else is inherited from tcLinkDataObj.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRAVIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRAV extends tcLinkDataObj
    implements _tcRAVIntfOperations
{

    public tcRAV()
    {
        isTableName = "rav";
    }

    protected tcRAV(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "rav";
    }

    public tcRAV(tcOrbServerObject serverObject, String sreKey, String advKey, byte rowver[])
    {
        super(serverObject);
        isTableName = "rav";
        // sreKey and advKey line up, by position, with the columns in names().
        initialize(new String[] {
            sreKey, advKey
        }, rowver);
    }

    protected void names()
    {
        isKeyNames = (new String[] {
            "sre_key", "adv_key"
        });
    }
}
