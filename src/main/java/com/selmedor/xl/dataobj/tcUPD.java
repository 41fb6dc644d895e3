/*
 * Link data object for table upd, one row per upp_key and pol_key pair; the key-taking constructor
 * passes the two keys to initialize in the same order that names() sets.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcUPDIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcUPD extends tcLinkDataObj implements _tcUPDIntfOperations
{

	public tcUPD()
	{
		isTableName="upd";
	}


	protected tcUPD( tcOrbServerObject orbWrapper )
	{
		super( orbWrapper );
		isTableName="upd";
	}


	public tcUPD( tcOrbServerObject orbWrapper, String uppKey, String polKey, byte[] timestamp )
	{
		super(orbWrapper);
		isTableName="upd";
		String[] keys = {uppKey, polKey};
		initialize(keys, timestamp);
	}

	
	protected void names()
	{
		isKeyNames = new String[]{"upp_key", "pol_key"};
	}

}
