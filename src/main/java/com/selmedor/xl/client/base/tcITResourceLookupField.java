/*
 * Builds the lookup query for a field that lists server rows joined to their type rows, optionally
 * filtered either by type name or by type key. Both setters then apply the same two display
 * columns, widths, captions and lookup column, so each call fully replaces the setup left by an
 * earlier call.
 */
package com.selmedor.xl.client.base;

import com.selmedor.xl.gui.base.tcBaseForm;
import com.selmedor.xl.gui.base.tcLookupField;
import com.selmedor.xl.gui.core.tcDataAwareCore;

import javax.swing.text.Document;

public class tcITResourceLookupField extends tcLookupField
{
	
	public tcITResourceLookupField()
	{
	}

	public tcITResourceLookupField(tcBaseForm poForm)
	{
		super(poForm);
	}

	protected tcITResourceLookupField(tcDataAwareCore poDataAwareCore, Document poDoc)
	{
		super(poDataAwareCore, poDoc);
	}

	/**
	 * A null or empty type gives the unfiltered join; otherwise the value becomes a quoted
	 * literal, so a value such as O'Neil is written into the query as 'O''Neil'.
	 */
	public void setServerType(java.lang.String psServerType)
	{
		String msQuery = "";
		if(psServerType != null && !psServerType.equals(""))
			// quotes are doubled so the type stays inside the SQL literal
			msQuery = "select svr.svr_key, svr.svr_name, svd.svd_svr_type from svr svr,svd svd where svr.svd_key=svd.svd_key and svd_svr_type='" + psServerType.replace("'", "''") + "'";
		else
			msQuery = "select svr.svr_key, svr.svr_name, svd.svd_svr_type from svr svr,svd svd where svr.svd_key=svd.svd_key";
				
		setLookupQuery(msQuery);
		// Names, widths and captions pair by index: svr_name is 150 wide under "Name", and
		// svd_svr_type is 200 wide under "Type".
		setColumnNames(new String[] {"svr_name",
										"svd_svr_type"});
		setColumnWidths(new int[] {150,
									200
		});
		setColumnCaptions(new String[] {"Name",
										"Type"
		});
		setLookupColumnName("svr_name");
	}

	/**
	 * Works like setServerType but filters on svd.svd_key; a null or empty key lists every server.
	 */
	public void setServerTypeKey(java.lang.String psSvdKey)
	{
		String msQuery = "";
		if(psSvdKey != null && !psSvdKey.equals(""))
			msQuery = "select svr.svr_key, svr.svr_name, svd.svd_svr_type from svr svr,svd svd where svr.svd_key=svd.svd_key and svd.svd_key='" + psSvdKey.replace("'", "''") + "'";
		else
			msQuery = "select svr.svr_key, svr.svr_name, svd.svd_svr_type from svr svr,svd svd where svr.svd_key=svd.svd_key";
				
		setLookupQuery(msQuery);
		setColumnNames(new String[] {"svr_name",
										"svd_svr_type"});
		setColumnWidths(new int[] {150,
									200
		});
		setColumnCaptions(new String[] {"Name",
										"Type"
		});
		setLookupColumnName("svr_name");
	}
    
}
