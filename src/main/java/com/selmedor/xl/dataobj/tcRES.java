/*
 * Data object for the res table, keyed by res_key, that carries an adapter key beside the row
 * data. The adapter key passed to initialize is kept in isAdpKey. The pre-insert hook uses it to
 * fill adp_key when the row leaves that column blank.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRESIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRES extends tcTableDataObj
    implements _tcRESIntfOperations
{

    public tcRES()
    {
        isTableName = "res";
        isKeyName = "res_key";
        isAdpKey = "";
    }

    protected tcRES(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "res";
        isKeyName = "res_key";
        isAdpKey = "";
    }

    public tcRES(tcOrbServerObject serverObject, String key, String adpKey, byte data[])
    {
        super(serverObject);
        isTableName = "res";
        isKeyName = "res_key";

        initialize(key, adpKey, data);
    }

    public void RES_initialize(String key, String adpKey, byte data[])
    {
        initialize(key, adpKey, data);
    }

    public void initialize(String key, String adpKey, byte data[])
    {
        super.initialize(key, data);
        isAdpKey = adpKey;
    }

    protected void eventPreInsert()
    {
        // A blank adp_key column takes the stored adapter key. Only when both are blank does the
        // insert raise DOBJ.RES_NO_ADAPTER. Values that are only whitespace count as blank because
        // of the trim.
        if(getString("adp_key").trim().equals(""))
            if(!isAdpKey.trim().equals(""))
                setString("adp_key", isAdpKey);
            else
                handleError("DOBJ.RES_NO_ADAPTER");
        super.eventPreInsert();
    }

    protected String isAdpKey;
}
