/*
 * Maps the rqc table by its single rqc_key and forbids deletion, while isOperationAllowed always
 * returns true. RQC_initialize and initialize both pass the key and row version to the superclass
 * initializer.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRQCIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcRQC extends tcTableDataObj implements _tcRQCIntfOperations
{
    public tcRQC()
    {
	isTableName = "rqc";
	isKeyName = "rqc_key";
    }

    protected tcRQC(tcOrbServerObject orbObject)
    {
	super(orbObject);
	isTableName = "rqc";
	isKeyName = "rqc_key";
    }

    public tcRQC(tcOrbServerObject orbObject, String key, byte rowver[])
    {
	super(orbObject);
	isTableName = "rqc";
	isKeyName = "rqc_key";
	initialize(key, rowver);
    }

    public void RQC_initialize(String key, byte rowver[])
    {
	initialize(key, rowver);
    }

    public void initialize(String key, byte rowver[])
    {
	super.initialize(key, rowver);
    }

    /**
     * Always reports an error and never calls super.eventPreDelete.
     */
    protected void eventPreDelete()
    {
	handleError("DOBJ.GEN_ERROR", new String[] {
	    "Deletion of comments is not allowed."
	}, new String[0]);
    }

    public boolean isOperationAllowed(String operation)throws Exception 
	{
	return true;
    }

}
