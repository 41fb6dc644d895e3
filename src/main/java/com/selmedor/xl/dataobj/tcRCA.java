/*
 * Maps the RCA table, with rows identified by rce_key and act_key in that order. It has no checks
 * or hooks of its own beyond what tcLinkDataObj supplies.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRCAIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRCA extends tcLinkDataObj
    implements _tcRCAIntfOperations
{
    public tcRCA()
    {
        isTableName = "RCA";
    }

    protected tcRCA(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "RCA";
    }

    public tcRCA(tcOrbServerObject serverObject, String rceKey, String actKey, byte rowver[])
    {
        super(serverObject);
        isTableName = "RCA";
        // rceKey and actKey are matched to the columns in names() by position.
        initialize(new String[] {
            rceKey, actKey
        }, rowver);
    }

    protected void names()
    {
        isKeyNames = new String[2];
        isKeyNames[0] = "rce_key";
        isKeyNames[1] = "act_key";
    }
}
