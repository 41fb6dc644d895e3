/*
 * Blocks the insert of an SDK whose sdk_name is already in use, by asking the database for the
 * count of objects with that name. The check runs only when getDataBase returns a tcDataBase; any
 * other database object lets the insert through unchecked.
 */
package com.selmedor.xl.client.events;

import com.selmedor.xl.dataobj.tcDataBase;

// Referenced classes of package com.selmedor.xl.client.events:
//            tcBaseEvent

public class tcSDKExistingObject extends tcBaseEvent
{
    public tcSDKExistingObject()
    {
        setEventName("Validating for Unique SDK Name.");
    }

    protected void implementation()
        throws Exception
    {
        int liObjCount = 0;
        if(getDataObject().isInserting())
        {
            String lsSDKName = getDataObject().getString("sdk_name");
            if(getDataBase() instanceof tcDataBase)
            {
                liObjCount = ((tcDataBase)getDataBase()).getObjectCount(lsSDKName);
                // Any count above zero, including a duplicate found in a different object type
                // that the count covers, raises SDK.EXISTINGOBJ.
                if(liObjCount > 0)
                {
                    handleError("SDK.EXISTINGOBJ");
                }
            }
        }
    }
}
