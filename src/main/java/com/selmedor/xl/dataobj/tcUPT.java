/*
 * Plain table data object for upt rows keyed by upt_key; the key-taking constructor hands the key
 * and timestamp straight to the base initialize, with no checks or extra columns.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcUPTIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

public class tcUPT extends tcTableDataObj implements _tcUPTIntfOperations
{

	public tcUPT()
	{
		isTableName="upt";
		isKeyName="upt_key";
	}


	protected tcUPT( tcOrbServerObject orbWrapper )
	{
		super( orbWrapper );
		isTableName="upt";
		isKeyName="upt_key";
	}


	public tcUPT( tcOrbServerObject orbWrapper, String upt_key, byte[] time )
	{
		super(orbWrapper);
		isTableName="upt";
		isKeyName="upt_key";
		initialize(upt_key, time);
	}

}
