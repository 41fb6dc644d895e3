/*
 * Maps one row of the rpc table, where a row can point to a parent row through rpc_parent_rpc_key.
 * The rce, orc and rcm keys given to initialize are kept in fields and copied into their columns
 * only in eventPreInsert. Deleting a row first deletes its direct children through eventPreDelete.
 * selectForUpdate marks one row as selected and clears rpc_selected on every other row in its
 * group. Failures are logged and passed to handleError rather than thrown.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRPCIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

/**
 * Data object for the <code>rpc</code> table.
 */
public class tcRPC extends tcTableDataObj implements _tcRPCIntfOperations
{
    /**
     * One logger shared by all instances, used for entry and exit debug traces and for errors.
     */
    private static Logger logger = Logger.getLogger("Xellerate.Rules");

	public static final String NOT_PROCESSED = "Field Not Processed";
	public static final String INCORRECT_TABLE = "Field Linked To Wrong Child Table";
	public static final String TABLE_NOT_MAPPED = "Field Not Mapped To Child Table";
	public static final String NO_KEY_FIELDS = "Key Fields For Match Not Defined";
    public static final String NO_MATCH_FOUND = "No Match";
	public static final String ACTION_UPDATE = "Update";
	public static final String ACTION_CREATE = "Create";
	/**
	 * Held from initialize until eventPreInsert writes them into rce_key, orc_key and rcm_key;
	 * they start empty and nothing else in this class reads them.
	 */
	private String isRceKey = "";
	private String isOrcKey = "";
	private String isRcmKey = "";

	/**
	 * Constructor.
	 */
	public tcRPC()
	{
		// Every constructor sets the same table and key column names, so queries and writes target
		// rpc by rpc_key.
		isTableName = "rpc";
		isKeyName = "rpc_key";
	}

	/**
	 * Constructor.
	 * @param newServerObject The ORB server object
	 */
	protected tcRPC(tcOrbServerObject newServerObject)
	{
		super(newServerObject);
		isTableName = "rpc";
		isKeyName = "rpc_key";
	}

	/**
	 * Constructor.
	 * @param newServerObject The ORB server object
	 * @param rpcKey The key of the record to initialize
	 * @param rceKey The rce key stored on insert
	 * @param orcKey The orc key stored on insert
	 * @param rcmKey The rcm key stored on insert
	 * @param rowver The current rowversion
	 */
	public tcRPC(tcOrbServerObject newServerObject, String rpcKey, String rceKey, String orcKey, String rcmKey, byte[] rowver)
	{
		super(newServerObject);
		isTableName = "rpc";
		isKeyName = "rpc_key";
		// Runs after the names are set, so the key and row version apply to the rpc table.
		initialize(rpcKey, rceKey, orcKey, rcmKey, rowver);
	}

	/**
	 * Initialization.
	 * @param rpcKey The key of the record to initialize
	 * @param rceKey The rce key stored on insert
	 * @param orcKey The orc key stored on insert
	 * @param rcmKey The rcm key stored on insert
	 * @param rowver The current rowversion
	 */
	public void RPC_initialize(String rpcKey, String rceKey, String orcKey, String rcmKey, byte[] rowver)
	{
		initialize(rpcKey, rceKey, orcKey, rcmKey, rowver);
	}

	/**
	 * Initialization.
	 * @param rpcKey The key of the record to initialize
	 * @param rceKey The rce key stored on insert
	 * @param orcKey The orc key stored on insert
	 * @param rcmKey The rcm key stored on insert
	 * @param rowver The current rowversion
	 */
	public void initialize(String rpcKey, String rceKey, String orcKey, String rcmKey, byte[] rowver)
	{
	    // The base class takes the record key and row version; the three extra keys are only
	    // stored here.
	    super.initialize(rpcKey, rowver);

		isRceKey = rceKey;
		isOrcKey = orcKey;
		isRcmKey = rcmKey;
	}

	/**
	 * Determines if a particular operation is allowed.
	 * This method will always return true.
	 * @return Allowed Indicates if the specified operation is allowed
	 * @param operation the operation to check
	 * @throws Exception If an error occurs determining if the operation is allowed
	 */
	public boolean isOperationAllowed(String operation)
	throws Exception
	{
		// The operation name is ignored, so every operation is permitted.
		return true;
	}

	/**
	 * Sets the rce, orc and rcm keys before the insert statement is executed.
	 */
	protected void eventPreInsert()
	{
		// Set before the base pre-insert step runs.
		setString("rce_key", isRceKey);
		setString("orc_key", isOrcKey);
		setString("rcm_key", isRcmKey);

	    super.eventPreInsert();
	}

	/**
	 * Deletes all child records before the delete statement is executed.
	 */
	protected void eventPreDelete()
	{
		// Children go first, so no row is left pointing at a deleted parent through
		// rpc_parent_rpc_key.
		deleteAllChildren();

		super.eventPreDelete();
	}

	/**
	 * Deletes all children when this is deleted
	 */
	private void deleteAllChildren()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRPC/deleteAllChildren"));

		try
		{
			tcDataSet children = new tcDataSet();
			StringBuffer qc = new StringBuffer();

			// Selects direct children only, meaning rows whose rpc_parent_rpc_key equals this
			// row's rpc_key.
			qc.append("select rpc_key, rpc_rowver");
			qc.append(" from rpc");
			qc.append(" where rpc_parent_rpc_key=");
			qc.append(getString("rpc_key"));

			children.setQuery(getDataBase(), qc.toString());
			children.executeQuery();

			for (int x = 0; x < children.getRowCount() ; x++)
			{
				// Each child is deleted through its own tcRPC built from its key and row version;
				// the nulls passed for the extra keys matter only on insert.
				children.goToRow(x);

				(new tcRPC(this, children.getString("rpc_key"), null, null, null, children.getByteArray("rpc_rowver"))).delete();
			}
		}
		catch (Exception e)
		{
			// The error is logged and passed to handleError instead of being rethrown, so the
			// leave trace still runs.
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRPC/deleteAllChildren", e.getMessage()), e);

			handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred deleting child process links for matched processes."}, new String[] {}, e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRPC/deleteAllChildren"));
	}

	/**
	 * Selects this rpc record as the one to use and unselects all other matches.
	 */
	public void selectForUpdate()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRPC/selectForUpdate"));

		try
		{
			// A row without an sdk_key has not matched a child record, so it cannot be selected;
			// the error is reported and nothing is saved.
			if (getString("sdk_key").equals(""))
			{
				logger.error(LoggerMessages.getMessage("Childtablerecnotselected", "tcRPC/selectForUpdate"));

				handleError("DOBJ.GEN_ERROR", new String[] {"Cannot select a child table record that has not found a match."}, new String[] {});

				return;
			}

			String parentKey = getString("rpc_parent_rpc_key");
			String selectChildren = null;
			tcDataSet children = new tcDataSet();

			// Without a parent, the group is every row with the same rce_key, orc_key and rcm_key;
			// with a parent, it is every row sharing that parent.
			if (parentKey.trim().equals(""))
			{
			    selectChildren = "";

		        selectChildren += "select rpc_key, rpc_rowver";
	            selectChildren += " from rpc";
	            selectChildren += " where rce_key=";
	            selectChildren += getString("rce_key");
	            selectChildren += " and orc_key=";
	            selectChildren += getString("orc_key");
	            selectChildren += " and rcm_key=";
	            selectChildren += getString("rcm_key");
			}
			else
			{
			    selectChildren = "";

	            selectChildren += "select rpc_key, rpc_rowver";
	            selectChildren += " from rpc";
	            selectChildren += " where rpc_parent_rpc_key=";
	            selectChildren += parentKey;
			}

            // Both branches end in a where clause, so this clause removes the current row from the
            // group. Example: if rows 5, 6 and 7 share a parent and 6 is selected, the query
            // returns 5 and 7.
            selectChildren += " and rpc_key!=";
            selectChildren += getString("rpc_key");

			children.setQuery(getDataBase(), selectChildren);
			children.executeQuery();

			for (int x = 0; x < children.getRowCount(); x++)
			{
				children.goToRow(x);

				// Each other row is cleared and saved on its own, using its current row version.
				tcRPC child = new tcRPC(this, children.getString("rpc_key"), null, null, null, children.getByteArray("rpc_rowver"));

    			child.setString("rpc_selected", "0");
    			child.save();
			}

			// This row is marked last, after every other row in the group has been set to 0.
			setString("rpc_selected",  "1");
			save();
		}
		catch (Exception e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRPC/selectForUpdate", e.getMessage()), e);

			handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred selecting matched child process as the one to use."}, new String[] {}, e);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRPC/selectForUpdate"));
	}
}
