/*
 * Binds a link data object to table "uhd", keyed by the uph_key and pol_key pair; the keyed
 * constructor passes both keys with a row version to initialize, and names supplies the matching
 * key columns.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcUHDIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcUHD extends tcLinkDataObj
    implements _tcUHDIntfOperations
{
    public tcUHD()
    {
        isTableName = "uhd";
    }

    protected tcUHD(tcOrbServerObject orbServerObject)
    {
        super(orbServerObject);
        isTableName = "uhd";
    }

    public tcUHD(tcOrbServerObject orbServerObject, String uphKey, String polKey, byte rowVersion[])
    {
        super(orbServerObject);
        isTableName = "uhd";
        // Key order must match isKeyNames in names: uphKey first, then polKey.
        String keys[] = {
            uphKey, polKey
        };
        initialize(keys, rowVersion);
    }

    protected void names()
    {
        isKeyNames = (new String[] {
            "uph_key", "pol_key"
        });
    }
}
