/*
 * Abstract table data object base that adds nothing but a constructor passing the data set up to
 * tcTableDataObjClient.
 */
package com.selmedor.xl.client.dataobj;

import com.selmedor.xl.dataobj.tcDataSet;

public abstract class tcObjectItemInfoClient extends tcTableDataObjClient
{
	protected tcObjectItemInfoClient(tcDataSet iDataSet)
	{
		super(iDataSet);
	}
}
