package com.selmedor.xl.dataobj;

import com.selmedor.xl.orb.dataobj._tcRPPIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;

/**
 * Implementation of the <code>rpp</code> table.  Records are identified by
 * <code>rpt_name_key</code> together with <code>rpp_seqno</code>.
 */
public class tcRPP extends tcKeylessDataObj implements _tcRPPIntfOperations
{
	/**
	 * The sequence number the row is initialized with.
	 */
	private int inSeqNo;

	/**
	 * Constructor.
	 */
	public tcRPP()
	{
		isTableName = "rpp";
		isKeyName = "rpt_name_key";
	}

	/**
	 * Constructor.
	 * @param newServerObject The data object server instance
	 */
	protected tcRPP(tcOrbServerObject newServerObject)
	{
		super(newServerObject);
		isTableName = "rpp";
		isKeyName = "rpt_name_key";
	}

	/**
	 * Constructor.
	 * @param newServerObject The data object server instance
	 * @param repKey The report name key to initialize
	 * @param rowver The latest database rowversion
	 */
	public tcRPP(tcOrbServerObject newServerObject, String repKey, byte[] rowver)
	{
		super(newServerObject);
		isTableName = "rpp";
		isKeyName = "rpt_name_key";
		initialize(repKey, rowver);
	}

	/**
	 * Initializes the primary key.
	 * @param newKey The new primary key
	 * @param rowver The new rowversion
	 */
	public void initialize(String newKey, byte[] rowver)
	{
		super.initialize(newKey, rowver);
	}

	/**
	 * This method initializes a <code>tcRPP</code> instance with the specified
	 * report name key and database rowversion
	 * @param key The report name key to initialize
	 * @param rowver The latest database rowversion
	 */
	public void RPP_initialize(String key, byte[] rowver)
	{
		initialize(key, rowver);
	}

	/**
	 * This method initializes a <code>tcRPP</code> instance with the specified
	 * report name key, sequence number and database rowversion.
	 * @param newKey The report name key to initialize
	 * @param seqNo The sequence number of the possible value
	 * @param rowver the latest database rowversion
	 */
	public void RPP_initialize(String newKey, int seqNo, byte[] rowver)
	{
		inSeqNo = seqNo;
		super.initialize(newKey, rowver);
	}

	/**
	 * Performs the select statement initially on the
	 * current dataset.
	 */
	protected void runInitialSelect()
	{
		if (isTableName == null ||
			isKeyName == null)
			return;

		String qc = "";

		if (recordExists())
		{
			qc = "select * from " + isTableName +
				" where " + isKeyName + "=" + isKeyValue +
				" and rpp_seqno=" + inSeqNo;
			updating();
		}
		else
		{
			qc = "select * from " + isTableName +
				" where 1=2";
			inserting();
		}

		try
		{
			ioDataSet.setQuery(ioDataBase, qc);
			ioDataSet.executeQuery();

			if (!isInserting())
				initCurrentDataSet();
		}
		catch (Exception e)
		{
			handleError("DOBJ.INITIAL_SELECT_FAILED", new String[] {getClass().getName(), isKeyValue + ", " + inSeqNo}, new String[] {}, e);
		}
	}

	/**
	 * Determines if the record exists in the database.
	 * This is done by getting a count of the record on
	 * the key and sequence number.
	 * @return Boolean Indicates if this record exists in the database table
	 */
	protected boolean recordExists()
	{
		if (isKeyValue == null)
			return false;

		if (isKeyValue.trim().equals(""))
			return false;

		boolean result = false;
		tcDataSet existSet = new tcDataSet();
		int count = 0;

		try
		{
			existSet.setQuery(ioDataBase, "select count(*) as RecordExists from " + isTableName +
				" where " + isKeyName + "=" + isKeyValue +
				" and rpp_seqno=" + inSeqNo);

			existSet.executeQuery();
			count = existSet.getInt("RecordExists");
		}
		catch (Exception e)
		{
			handleError("DOBJ.CHECK_RECORD_FAILED", new String[] {getClass().getName(), isKeyValue + ", " + inSeqNo}, new String[] {}, e);

			return false;
		}

		if (count > 0)
			result = true;

		return result;
	}

	/**
	 * Builds and runs the update statement for the current data set.  Nothing is
	 * built when no column has been changed.
	 * @return Boolean Indicate the status of the update
	 */
	protected boolean updateImplementation()
	{
		try
		{
			if (ioDataSet.hasUpdatedColumns())
			{
				preWrite();
				String sql = "update " + isTableName +
					" set " + ioDataSet.getSetClause() +
					" where " + isKeyName + "=" + ioDataSet.getSqlText(isKeyName) +
					" and rpp_seqno=" + getInt("rpp_seqno");

				if (isRowverName != null &&
					isRowverValue != null)
					sql = sql + " and " + isRowverName + "=" + isRowverValue;
				executeStatement(sql);
			}
		}
		catch (Exception e)
		{
			handleError("DOBJ.UPDATE_FAILED", e);
			return false;
		}

		return true;
	}

	/**
	 * Builds and runs the delete statement for the current data set.
	 * @return boolean Indicating the status of the delete
	 */
	protected boolean deleteImplementation()
	{
		try
		{
			preWrite();
			String sql = "delete from " + isTableName +
				" where " + isKeyName + "=" + ioDataSet.getSqlText(isKeyName) +
				" and rpp_seqno=" + getInt("rpp_seqno");

			if (isRowverName != null &&
				isRowverValue != null)
				sql = sql + " and " + isRowverName + "=" + isRowverValue;
			executeStatement(sql);
		}
		catch (Exception e)
		{
			handleError("DOBJ.DELETE_FAILED", e);
			return false;
		}

		return true;
	}
}
