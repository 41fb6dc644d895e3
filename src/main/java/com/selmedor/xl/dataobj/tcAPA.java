/*
 * Link data object for the "apa" table, whose rows are identified by apd_key and ugp_key; the
 * keyed constructor passes these in that order to initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.xl.server.tcOrbServerObject;

public class tcAPA extends tcLinkDataObj
{
	public tcAPA()
	{
		super();
		isTableName = "apa";
	}

	protected tcAPA(tcOrbServerObject AObjTopIntf)
	{
		super(AObjTopIntf);
		isTableName = "apa";
	}

	public tcAPA(tcOrbServerObject AObjTopIntf, String AsAPDKey, String AsUGPKey, byte AbaRowVersion[])
	{
		super(AObjTopIntf);
		isTableName = "apa";
		String aApaKeys[] =
		{
			AsAPDKey, AsUGPKey
		};
		initialize(aApaKeys, AbaRowVersion);
	}

	protected void names()
	{
		String aLinkKeyNames[] =
		{
			"apd_key", "ugp_key"
		};
		isKeyNames = aLinkKeyNames;
	}
}
