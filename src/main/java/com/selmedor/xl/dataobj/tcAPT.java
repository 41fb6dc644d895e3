/*
 * Table data object for "apt" keyed by apt_key; its isOperationAllowed returns true for every
 * mode, so this class performs no permission lookup.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.server.tcOrbServerObject;

public class tcAPT extends tcTableDataObj
{

	public tcAPT()
	{
		super();
		isTableName = "apt";
		isKeyName = "apt_key";
	}

	protected tcAPT(tcOrbServerObject AObjTop)
	{
		super(AObjTop);
		isTableName = "apt";
		isKeyName = "apt_key";
	}

	public tcAPT(tcOrbServerObject AObjTop, String AsKey, byte AbaRowVersion[])
	{
		super(AObjTop);
		isTableName = "apt";
		isKeyName = "apt_key";
		initialize(AsKey, AbaRowVersion);
	}

	public boolean isOperationAllowed(String mode)
	{
		return true;
	}
}
