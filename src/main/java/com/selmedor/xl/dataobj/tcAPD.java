/*
 * Table data object for "apd" keyed by apd_key. After an insert, assignAdmins creates apa rows
 * that give the current user's groups write and delete access. SYSTEM ADMINISTRATORS always gets
 * an apa row with data level 2. A delete only sets apd_status to "Deleted" through an update.
 * isOperationAllowed decides update and delete from the apa rows of the user's groups and caches
 * each answer by mode.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.server.tcOrbServerObject;

import java.util.ArrayList;

public class tcAPD extends tcTableDataObj
{

	private static Logger logger = Logger.getLogger("Xellerate.Attestation");

	public tcAPD()
	{
		super();
		isTableName = "apd";
		isKeyName = "apd_key";
	}

	protected tcAPD(tcOrbServerObject AObjTop)
	{
		super(AObjTop);
		isTableName = "apd";
		isKeyName = "apd_key";
	}

	public tcAPD(tcOrbServerObject AObjTop, String AsKey, byte AbaRowVersion[])
	{
		super(AObjTop);
		isTableName = "apd";
		isKeyName = "apd_key";
		initialize(AsKey, AbaRowVersion);
	}

	protected void eventPostInsert()
	{
		assignAdmins();
		super.eventPostInsert();
	}

	/**
	 * For each group of the current user except exactly "ALL USERS", it saves a new apa row with
	 * write and delete set to "1". Rows are created with an empty row version. If no group matched
	 * SYSTEM ADMINISTRATORS, that group is looked up by name and given its own row. Any exception
	 * is logged and raised as DOBJ.GEN_ERR.
	 */
	private void assignAdmins()
	{
		try
		{
			String apdKey = getString("apd_key");

			String currentUser = getDataBase().getUser();

			tcDataSet groups = tcUSR.getMemberOf(getDataBase(), currentUser);

			boolean done = false;

			for (int i = 0; i < groups.getRowCount(); i++)
			{
				groups.goToRow(i);
				String ugpKey = groups.getString("ugp_key");
				String ugpName = groups.getString("ugp_name");

				if (!ugpName.equals("ALL USERS"))
				{
					tcAPA apa = new tcAPA(this, apdKey, ugpKey, new byte[0]);
					apa.setString("ugp_key", ugpKey);
					apa.setString("apd_key", apdKey);
					apa.setString("apa_write", "1");
					apa.setString("apa_delete", "1");
					apa.addErrorReceiver(this);
					// This match ignores case, while the ALL USERS check above is an exact match.
					if (ugpName.equalsIgnoreCase("SYSTEM ADMINISTRATORS"))
					{
						done = true;
						apa.setString("apa_data_level", "2");
					}
					apa.save();
					apa.removeErrorReceiver(this);
				}
			}

			// If the System Administrators group was not among the user's groups, assign it anyway
			if (!done)
			{
				PreparedStatementUtil helper = new PreparedStatementUtil();
				helper.setStatement(getDataBase(), "select ugp_key from ugp where ugp_name=?");
				helper.setString(1, "SYSTEM ADMINISTRATORS");
				helper.execute();
				// Takes the ugp_key of the first row the name lookup returns.
				String sysADminGroup = helper.getDataSet().getString("ugp_key");

				tcAPA apa = new tcAPA(this, apdKey, sysADminGroup, new byte[0]);
				apa.addErrorReceiver(this);
				apa.setString("apa_data_level", "2");
				apa.setString("apa_write", "1");
				apa.setString("apa_delete", "1");

				apa.save();
				apa.removeErrorReceiver(this);
			}
		}
		catch (Exception ex)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("An error occurred while adding administrators for the attestation process: " + getString("apd_name"), ex);
			}

			handleError("DOBJ.GEN_ERR", ex);
		}

	}

	// Records are not removed; they are marked as deleted instead
	protected boolean deleteImplementation()
	{
		setString("apd_status", "Deleted");
		return updateImplementation();
	}

	/**
	 * Answers are decided in this order. With a parent data object the answer is always true. An
	 * insert is decided by the base class. A cached answer is reused. Any other mode except update
	 * and delete returns false. Example: the user is in G1 and G2, and only G2 has apa_delete='1'
	 * for this apd. For SEL_DELETE_ALLOW the count is 1, so the result is true and it is cached.
	 */
	public boolean isOperationAllowed(String mode) throws Exception
	{

		if(ioParentDataObj!=null)
		{
			return true;
		}
		// Insert permission is decided by the base class
		if (mode.equalsIgnoreCase("SEL_INSERT_ALLOW"))
		{
			return super.isOperationAllowed(mode);
		}
		// Determine if this operation was checked earlier
		Object allow = null;
		allow = ((Boolean) ihOperationAllowed.get(mode));
		if (allow != null)
		{
			return ((Boolean) allow).booleanValue();
		}


		String col ="";
		if (mode.equalsIgnoreCase("SEL_UPDATE_ALLOW"))
		{
		col = "apa_write";
		}
		else if (mode.equalsIgnoreCase("SEL_DELETE_ALLOW"))
		{
			col = "apa_delete";
		}
		else
		{
			// Unknown modes return false without being cached.
			return false;
		}

		tcDataSet groups= tcUSR.getMemberOf(getDataBase(), getDataBase().getUser());
		ArrayList groupsAsList = APIUtils.dataSetToArrayList(groups, "ugp_key");

		PreparedStatementUtil helper = new PreparedStatementUtil();
		// The ugp_key filter is the clause that APIUtils.getInClause builds from the user's group
		// keys. The permission column is the only value that changes with the mode.
		helper.setStatement(getDataBase(), "SELECT count(*) as count FROM apa WHERE apd_key=?  " + APIUtils.getInClause(groupsAsList, "ugp_key") + " and " + col + "='1'");
		helper.setLong(1,getLong("apd_key"));
		helper.execute();

		boolean canPerformOperation;
		if (helper.getDataSet().getInt("count") > 0)
		{
			canPerformOperation = true;
		}
		else
		{
			canPerformOperation = false;
		}
		// Later calls with the same mode on this object reuse the cached answer without querying
		// again.
		ihOperationAllowed.put(mode, new Boolean(canPerformOperation));
		return canPerformOperation;
	}

}
