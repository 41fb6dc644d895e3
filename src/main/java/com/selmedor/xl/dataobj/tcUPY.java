/*
 * Link data object for table upy, one row per usr_key and pty_key pair; the constructor's key
 * array must follow the order that names() gives, with the user key first.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcUPYIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcUPY extends tcLinkDataObj implements _tcUPYIntfOperations
{

	public tcUPY()
	{
		isTableName="upy";
	}


	protected tcUPY( tcOrbServerObject orbWrapper )
	{
		super( orbWrapper );
		isTableName = "upy";
	}


	public tcUPY( tcOrbServerObject orbWrapper, String iusrKey, String iptyKey,
		byte[] time
	)
	{
		super(orbWrapper);
		isTableName="upy";
		String[] keys = {iusrKey, iptyKey};
		initialize(keys, time);
	}

	
	protected void names()
	{
		isKeyNames = new String[]{"usr_key", "pty_key"};
	}

}
