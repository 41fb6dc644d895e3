/*
 * Guards the lifecycle of a row in the rul table. Inserts and updates reach the parent's pre-event
 * handling only when isRuleValid accepts the row's name, operator, type, subtype and
 * package/object columns. Deletes first check that no other table still points at the rule.
 * isRuleValid and its private helpers report failures through handleError and return false, and
 * the helpers also turn exceptions into handleError calls. Deletion runs in stages: a sub-rule
 * count, a type-specific usage query, removal of rue rows through tcRUE, then the remove* helpers.
 * Each helper deletes dependent rows through its own data object, with this object registered as
 * error receiver only around each delete call.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRULIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcRUL extends tcTableDataObj
		implements _tcRULIntfOperations
{
	private static final String csTABLE_NAME = "rul";
	private static final String csKEY_NAME = "rul_key";
	private static Logger logger = Logger.getLogger("Xellerate.Server");

	/**
	 * Each constructor sets isTableName and isKeyName itself, after any super call, so the base
	 * class already knows the rul table and rul_key column before initialize or any query that
	 * relies on them.
	 */
	public tcRUL()
	{
		super.isTableName = "rul";
		super.isKeyName = "rul_key";
	}

	protected tcRUL(tcOrbServerObject parentTcOrbServerObject)
	{
		super(parentTcOrbServerObject);
		super.isTableName = "rul";
		super.isKeyName = "rul_key";
	}

	/**
	 * Binds the object to an existing row: prmId is the rul_key value and isRowVer the row version
	 * handed to initialize, matching how the child objects below are built from a key plus a
	 * *_rowver column.
	 */
	public tcRUL(tcOrbServerObject parentTcOrbServerObject, String prmId,
			byte[] isRowVer) {
		super(parentTcOrbServerObject);
		super.isTableName = "rul";
		super.isKeyName = "rul_key";
		initialize(prmId, isRowVer);
	}

	/**
	 * When isRuleValid returns false, super.eventPreInsert is skipped; the failure has already
	 * been reported through handleError inside the validation.
	 */
	protected void eventPreInsert()
	{
		if (isRuleValid())
		{
			super.eventPreInsert();
		}
	}

	/**
	 * Same gate as insert: an update reaches the base pre-update handling only for a row that
	 * passes isRuleValid.
	 */
	protected void eventPreUpdate()
	{
		if (isRuleValid())
		{
			super.eventPreUpdate();
		}
	}

	/**
	 * Runs before the rul row is removed. A blocking condition returns early after handleError,
	 * without calling super.eventPreDelete. An exception from the queries or from a failed rue
	 * delete lands in the catch and is reported as DOBJ.RUL_EXCEPTION_DELETING_RULE.
	 */
	protected void eventPreDelete()
	{
		logger.debug(LoggerMessages
				.getMessage("EnteredMethodDebug", "tcRUL/eventPreDelete"));
		try
		{
			// Counts rue rows whose rue_child_rul_key is this rule; a count such as cnt = 2 means
			// two rue rows name this rule as their child, so deletion is refused.
			tcDataSet countSubRuleRules = new tcDataSet();
			countSubRuleRules
					.setQuery(getDataBase(),
							"select count(rue_key) as cnt from rue where rue_child_rul_key="
									+ getSqlText("rul_key"));
			countSubRuleRules.executeQuery();
			if (countSubRuleRules.getInt("cnt") > 0)
			{
				handleError(
						"DOBJ.GEN_ERROR",
						new String[] { "This rule is a sub-rule of another rule therefore it cannot be deleted." },
						new String[0]);
				logger.error(LoggerMessages.getMessage("SubRule",
						"tcRUL/eventPreDelete"));
				return;
			}
			tcDataSet ruleUsedInSequence = new tcDataSet();

			// The usage query depends on rul_type: Process Determination checks rop, Task
			// Assignment checks rml, and General checks rgp and rpw combined through a union. A
			// single returned row is enough to block the delete with DOBJ.RUL_RULE_IN_USE.
			String query = "";
			if (getString("rul_type").equals("Process Determination"))
			{
				query = "select rul_key from rop where rul_key=" + getSqlText("rul_key");
			}
			else if (getString("rul_type").equals("Task Assignment"))
			{
				query = "select rul_key from rml where rul_key=" + getSqlText("rul_key");
			}
			else if (getString("rul_type").equals("General"))
			{
				query = "select rul_key from rgp where rul_key="
						+ getSqlText("rul_key")
						+ " union select rul_key from rpw where rul_key="
						+ getSqlText("rul_key");
			}
			ruleUsedInSequence.setQuery(getDataBase(), query);
			ruleUsedInSequence.executeQuery();
			if (ruleUsedInSequence.getRowCount() > 0)
			{
				handleError("DOBJ.RUL_RULE_IN_USE");
				logger.error(LoggerMessages.getMessage("RuleInUse",
						"tcRUL/eventPreDelete"));
				return;
			}

			// The same data set is reused to list the rue rows owned by this rule, together with
			// the row versions each tcRUE needs for its delete.
			ruleUsedInSequence
					.setQuery(
							getDataBase(),
							"select rue_key, rue_rowver from rue where rul_key="
									+ getSqlText("rul_key"));
			ruleUsedInSequence.executeQuery();
			int numberOfRecordssds = ruleUsedInSequence.getRowCount();

			// Each rue row is deleted through tcRUE with this object registered as error receiver.
			// On the first failed delete the receiver is removed before throwing, so the exception
			// reaches the catch below and the remaining rows are not attempted.
			for (int i = 0; i < numberOfRecordssds; i++)
			{
				ruleUsedInSequence.goToRow(i);
				tcRUE ruehnc = new tcRUE(this,
						ruleUsedInSequence.getString("rue_key"),
						getString("rul_key"),
						ruleUsedInSequence.getByteArray("rue_rowver"));
				ruehnc.addErrorReceiver(this);
				if (!ruehnc.delete())
				{
					ruehnc.removeErrorReceiver(this);
					throw new Exception("Error occurred while deleting rule elements.");
				}
				ruehnc.removeErrorReceiver(this);
			}

			// Reached only after the usage checks have passed. Each helper catches its own
			// exceptions and reports them through handleError rather than rethrowing, and the
			// parent pre-delete handling runs after all six.
			removeRgpReferences();
			removeRmlReferences();
			removeRopReferences();
			removeRpwReferences();
			removeRueReferences();
			removeSreReferences();
			super.eventPreDelete();
		}
		catch (Exception ex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRUL/eventPreDelete", ex
					.getMessage()), ex);
		
			handleError("DOBJ.RUL_EXCEPTION_DELETING_RULE", ex);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcRUL/eventPreDelete"));
	}

	/**
	 * Checks run in a fixed order: name present, name not reserved, operator present and valid,
	 * type present, then the Task Assignment subtype. Package/object consistency comes next, with
	 * name uniqueness and the Process Determination rules after it. Each check that returns false
	 * stops the method with its own error key.
	 */
	protected boolean isRuleValid()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRUL/isRuleValid"));
		if (isColumnEmpty("rul_name"))
		{
			handleError("DOBJ.RUL_NAME_REQUIRED");
			logger.error(LoggerMessages.getMessage("NameReqd", "tcRUL/isRuleValid"));
			return false;
		}

		// The reserved-name test trims and ignores case, so " default " and "DEFAULT" are both
		// rejected.
		if (getString("rul_name").trim().equalsIgnoreCase("Default"))
		{
			handleError("DOBJ.RUL_NAME_RESERVED");
			logger.error(LoggerMessages.getMessage("NameReserved",
					"tcRUL/isRuleValid"));
			return false;
		}

		if (isColumnEmpty("rul_operator"))
		{
			handleError("DOBJ.RUL_OPERATOR_REQUIRED");
			logger.error(LoggerMessages.getMessage("OperatorReqd",
					"tcRUL/isRuleValid"));
			return false;
		}

		// Comparison is case-sensitive, so "and" or "Or" fail here with DOBJ.RUL_OPERATOR_INVALID
		// even though the column is not empty.
		boolean isLogicalOperatorAND_OR = (getString("rul_operator").equals("AND")) || (getString("rul_operator").equals("OR"));

		if (!isLogicalOperatorAND_OR)
		{
			handleError("DOBJ.RUL_OPERATOR_INVALID");
			logger.error(LoggerMessages.getMessage("InvalidOperator",
					"tcRUL/isRuleValid"));
			return false;
		}

		if (isColumnEmpty("rul_type"))
		{
			handleError("DOBJ.RUL_TYPE_REQUIRED");
			logger.error(LoggerMessages.getMessage("TypeRequired",
					"tcRUL/isRuleValid"));
			return false;
		}

		// Only isNull is checked at this step, so an empty-string subtype gets past it; the block
		// after it inspects only a non-empty subtype.
		if ((getString("rul_type").equals("Task Assignment")) && (isNull("rul_subtype")))
		{
			handleError("DOBJ.RUL_SUB_TYPE_REQUIRED");
			logger.error(LoggerMessages.getMessage("SubTypeRequired",
					"tcRUL/isRuleValid"));
			return false;
		}

		if ((getString("rul_type").equals("Task Assignment"))
				&& (getString("rul_subtype") != null)
				&& (!getString("rul_subtype").equals("")))
		{
			if ((!getString("rul_subtype").equals("User Provisioning"))
					&& (!getString("rul_subtype").equals(
							"Organization Provisioning")))
			{
				handleError("DOBJ.GEN_ERROR",
						new String[] { "Invalid sub-type specified for task assignemnt type." },
						new String[0]);
				logger.error(LoggerMessages.getMessage("InvalidSubType",
						"tcRUL/isRuleValid"));
			}
		}
		// Name uniqueness and the Process Determination subtype checks are nested inside this
		// branch, so they run only when isPkgKeyValid returns true.
		if (isPkgKeyValid())
		{
			if (!isRuleNameUnique())
			{
				handleError("DOBJ.RUL_NAME_MUST_BE_UNIQUE");
				logger.error(LoggerMessages.getMessage("NameNotUnique",
						"tcRUL/isRuleValid"));
				return false;
			}
			// A Process Determination rule needs a non-empty subtype. A Standard Approval subtype
			// additionally requires isObjKeySet to succeed, which writes an obj_key into this row
			// as a side effect of validation.
			if (isProcessType())
			{
				if (isColumnEmpty("rul_subtype"))
				{
					handleError("DOBJ.RUL_SUB_TYPE_REQUIRED");
					logger.error(LoggerMessages.getMessage("SubTypeRequired",
							"tcRUL/isRuleValid"));
					return false;
				}
				if ((isSubTypeStandardApproval()) && (!isObjKeySet()))
				{
					return false;
				}
			}
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcRUL/isRuleValid"));
		return true;
	}

	/**
	 * Returns true without any query when pkg_key is null. Otherwise obj_key must be set, and pkg
	 * must hold a row with this pkg_key and obj_key. obj_key is bound as a statement parameter,
	 * while pkg_key is placed in the SQL text through getSqlText.
	 */
	private boolean isPkgKeyValid()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRUL/isPkgKeyValid"));
		try
		{
			if (isNull("pkg_key"))
			{
				return true;
			}
			if (isNull("obj_key"))
			{
				handleError("DOBJ.RUL_NO_OBJECT_SPECIFIED");
				logger.error(LoggerMessages.getMessage("NoObjSpecified",
						"tcRUL/isPkgKeyValid"));
				return false;
			}
			PreparedStatementUtil firstStatement = new PreparedStatementUtil();
			firstStatement.setStatement(getDataBase(),
					"select count(obj_key) as cnt from pkg where pkg_key="
							+ getSqlText("pkg_key") + " and obj_key=?");
			firstStatement.setLong(1, getLong("obj_key"));
			firstStatement.execute();
			tcDataSet firstResult = firstStatement.getDataSet();
			// A count of 0 means no pkg row has this key for this object.
			if (firstResult.getInt("cnt") != 0)
			{
				return true;
			}
			handleError("DOBJ.RUL_PACKAGE_DOES_NOT_BELONG_TO_OBJECT");
			logger.error(LoggerMessages.getMessage("PkgNotBelongToObj",
					"tcRUL/isPkgKeyValid"));
			return false;
		}
		catch (Exception ex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcRUL/isPkgKeyValid", ex.getMessage()), ex);
			handleError("DOBJ.RUL_EXCEPTION_CANNOT_PROCESS_PKG_KEY", ex);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcRUL/isPkgKeyValid"));
		}
		return false;
	}

	/**
	 * Looks up the obj row named Request and copies its obj_key into this row with setInt,
	 * replacing any value already there. A null key from the lookup gives
	 * DOBJ.RUL_DEFAULT_REQUEST_OBJECT_NOT_FOUND and false.
	 */
	private boolean isObjKeySet()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRUL/isObjKeySet"));
		try
		{
			tcDataSet firstResult = new tcDataSet();
			firstResult.setQuery(getDataBase(),
					"select obj_key from obj where obj_name='Request'");
			firstResult.executeQuery();
			if (!firstResult.isNull("obj_key"))
			{
				setInt("obj_key", firstResult.getInt("obj_key"));
				return true;
			}
			handleError("DOBJ.RUL_DEFAULT_REQUEST_OBJECT_NOT_FOUND");
			logger.error(LoggerMessages.getMessage("ObjNotFound", "tcRUL/isObjKeySet"));
			return false;
		}
		catch (Exception ex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRUL/isObjKeySet",
					ex.getMessage()), ex);
			handleError("DOBJ.RUL_EXCEPTION_CANNOT_SET_OBJECT_KEY", ex);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcRUL/isObjKeySet"));
		}
		return false;
	}

	/**
	 * True only for the exact, case-sensitive type Process Determination; an exception while
	 * reading the column is reported and treated as false.
	 */
	private boolean isProcessType()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRUL/isProcessType"));
		try
		{
			if (getString("rul_type").equals("Process Determination"))
			{
				return true;
			}

			return false;
		}
		catch (Exception ex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcRUL/isProcessType", ex.getMessage()), ex);
			handleError("DOBJ.RUL_EXCEPTION_CANNOT_DETERMINE_TYPE", ex);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcRUL/isProcessType"));
		}
		return false;
	}

	/**
	 * Counts other rul rows with the same name, excluding this row by rul_key so an update that
	 * keeps its own name still passes. For example, cnt 0 means unique and cnt 1 means another
	 * rule already uses the name. An exception is reported and counts as not unique.
	 */
	private boolean isRuleNameUnique()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRUL/isRuleNameUnique"));
		try
		{
			tcDataSet firstResult = new tcDataSet();
			firstResult.setQuery(
					getDataBase(),
					"select count(rul_key) as cnt from rul where rul_key!="
							+ getSqlText("rul_key") + " and rul_name="
							+ getSqlText("rul_name"));
			firstResult.executeQuery();
			if (firstResult.getInt("cnt") <= 0)
			{
				return true;
			}

			return false;
		}
		catch (Exception ex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcRUL/isRuleNameUnique", ex.getMessage()), ex);
			handleError("DOBJ.RUL_EXCEPTION_CANNOT_DETERMINE_RULE_NAME_UNIQUENESS",
					ex);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcRUL/isRuleNameUnique"));
		}
		return false;
	}

	/**
	 * Exact, case-sensitive match on Standard Approval; an exception while reading rul_subtype is
	 * reported and yields false.
	 */
	private boolean isSubTypeStandardApproval()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRUL/isSubTypeStandardApproval"));
		try
		{
			if (getString("rul_subtype").equals("Standard Approval"))
			{
				return true;
			}

			return false;
		}
		catch (Exception ex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcRUL/isSubTypeStandardApproval", ex.getMessage()), ex);
			handleError("DOBJ.RUL_EXCEPTION_CANNOT_PROCESS_RULE_SUB_TYPE", ex);
			logger
					.debug(LoggerMessages.getMessage("LeftMethodDebug",
							"tcRUL/isSubTypeStandardApproval"));
		}
		return false;
	}

	/**
	 * Treats null and the empty string alike; a value made only of spaces counts as present.
	 */
	private boolean isColumnEmpty(String columnName)
	{
		return (isNull(columnName)) || (getString(columnName).equals(""));
	}

	/**
	 * Deletes each rgp row that references this rule through a tcRGP built from rul_key, ugp_key
	 * and the row version. The rule key is read through getDataSet().getSqlText, and the loop
	 * moves on whatever each delete returns.
	 */
	private void removeRgpReferences()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRUL/removeRgpReferences"));
		try
		{
			tcDataSet rgpRecords = new tcDataSet();
			rgpRecords
					.setQuery(getDataBase(),
							"SELECT rul_key, ugp_key, rgp_rowver FROM rgp WHERE rul_key="
									+ getDataSet().getSqlText("rul_key"));
			rgpRecords.executeQuery();
			for (int i = 0; i < rgpRecords.getRowCount(); i++)
			{
				rgpRecords.goToRow(i);
				tcRGP rgpObj = new tcRGP(this,
						rgpRecords.getString("rul_key"),
						rgpRecords.getString("ugp_key"),
						rgpRecords.getByteArray("rgp_rowver"));

				rgpObj.addErrorReceiver(this);
				rgpObj.delete();
				rgpObj.removeErrorReceiver(this);
			}
		}
		catch (Exception ex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcRUL/removeRgpReferences", ex.getMessage()), ex);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting RGP entry" },
					new String[] { "Contact System Administrator" }, ex);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcRUL/removeRgpReferences"));
	}

	private void removeRmlReferences()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRUL/removeRmlReferences"));
		try
		{
			tcDataSet rmlRecords = new tcDataSet();
			rmlRecords
					.setQuery(getDataBase(),
							"SELECT rul_key, mil_key, rml_rowver FROM rml WHERE rul_key="
									+ getDataSet().getSqlText("rul_key"));
			rmlRecords.executeQuery();
			for (int i = 0; i < rmlRecords.getRowCount(); i++)
			{
				rmlRecords.goToRow(i);
				tcRML rmlObj = new tcRML(this,
						rmlRecords.getString("rul_key"),
						rmlRecords.getString("mil_key"),
						rmlRecords.getByteArray("rml_rowver"));

				rmlObj.addErrorReceiver(this);
				// Of the deletes in this class, only the rml ones set
				// setDeleteDefaultAllowed(true) before calling delete.
				rmlObj.setDeleteDefaultAllowed(true);
				rmlObj.delete();
				rmlObj.removeErrorReceiver(this);
			}
		}
		catch (Exception ex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcRUL/removeRmlReferences", ex.getMessage()), ex);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting RML entry" },
					new String[] { "Contact System Administrator" }, ex);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcRUL/removeRmlReferences"));
	}

	/**
	 * Same pattern for rop rows, where each tcROP is identified by rul_key and obj_key plus
	 * rop_rowver.
	 */
	private void removeRopReferences()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRUL/removeRopReferences"));
		try
		{
			tcDataSet ropRecords = new tcDataSet();
			ropRecords
					.setQuery(getDataBase(),
							"SELECT rul_key, obj_key, rop_rowver FROM rop WHERE rul_key="
									+ getDataSet().getSqlText("rul_key"));
			ropRecords.executeQuery();
			for (int i = 0; i < ropRecords.getRowCount(); i++)
			{
				ropRecords.goToRow(i);
				tcROP ropObj = new tcROP(this, ropRecords
						.getString("rul_key"), ropRecords
						.getString("obj_key"), ropRecords
						.getByteArray("rop_rowver"));

				ropObj.addErrorReceiver(this);
				ropObj.delete();
				ropObj.removeErrorReceiver(this);
			}
		}
		catch (Exception ex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcRUL/removeRopReferences", ex.getMessage()), ex);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting ROP entry" },
					new String[] { "Contact System Administrator" }, ex);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcRUL/removeRopReferences"));
	}

	/**
	 * Same pattern for rpw rows, where each tcRPW is identified by rul_key and obj_key plus
	 * rpw_rowver.
	 */
	private void removeRpwReferences()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRUL/removeRpwReferences"));
		try
		{
			tcDataSet rpwRecords = new tcDataSet();
			rpwRecords
					.setQuery(getDataBase(),
							"SELECT rul_key, obj_key, rpw_rowver FROM rpw WHERE rul_key="
									+ getDataSet().getSqlText("rul_key"));
			rpwRecords.executeQuery();
			for (int i = 0; i < rpwRecords.getRowCount(); i++)
			{
				rpwRecords.goToRow(i);
				tcRPW rpwObj = new tcRPW(this,
						rpwRecords.getString("rul_key"),
						rpwRecords.getString("obj_key"),
						rpwRecords.getByteArray("rpw_rowver"));

				rpwObj.addErrorReceiver(this);
				rpwObj.delete();
				rpwObj.removeErrorReceiver(this);
			}
		}
		catch (Exception ex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcRUL/removeRpwReferences", ex.getMessage()), ex);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting RPW entry" },
					new String[] { "Contact System Administrator" }, ex);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcRUL/removeRpwReferences"));
	}

	/**
	 * Same pattern for rue rows selected by rul_key, each tcRUE built from rue_key, rul_key and
	 * rue_rowver, like the loop in eventPreDelete.
	 */
	private void removeRueReferences()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRUL/removeRueReferences"));
		try
		{
			tcDataSet rueRecords = new tcDataSet();
			rueRecords
					.setQuery(getDataBase(),
							"SELECT rue_key, rul_key, rue_rowver FROM rue WHERE rul_key="
									+ getDataSet().getSqlText("rul_key"));
			rueRecords.executeQuery();
			for (int i = 0; i < rueRecords.getRowCount(); i++)
			{
				rueRecords.goToRow(i);
				tcRUE rueObj = new tcRUE(this,
						rueRecords.getString("rue_key"),
						rueRecords.getString("rul_key"),
						rueRecords.getByteArray("rue_rowver"));

				rueObj.addErrorReceiver(this);
				rueObj.delete();
				rueObj.removeErrorReceiver(this);
			}
		}
		catch (Exception ex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcRUL/removeRueReferences", ex.getMessage()), ex);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting RUE entry" },
					new String[] { "Contact System Administrator" }, ex);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcRUL/removeRueReferences"));
	}

	/**
	 * sre rows are selected by rul_key, but each tcSRE is built from sre_key and sdk_key with
	 * sre_rowver, so rul_key is not passed to it.
	 */
	private void removeSreReferences()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcRUL/removeSreReferences"));
		try
		{
			tcDataSet sreRecords = new tcDataSet();
			sreRecords
					.setQuery(getDataBase(),
							"SELECT sre_key, sdk_key, sre_rowver FROM sre WHERE rul_key="
									+ getDataSet().getSqlText("rul_key"));
			sreRecords.executeQuery();
			for (int i = 0; i < sreRecords.getRowCount(); i++)
			{
				sreRecords.goToRow(i);
				tcSRE sreObj = new tcSRE(this,
						sreRecords.getString("sre_key"),
						sreRecords.getString("sdk_key"),
						sreRecords.getByteArray("sre_rowver"));

				sreObj.addErrorReceiver(this);
				sreObj.delete();
				sreObj.removeErrorReceiver(this);
			}
		}
		catch (Exception ex)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcRUL/removeSreReferences", ex.getMessage()), ex);
			handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting SRE entry" },
					new String[] { "Contact System Administrator" }, ex);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcRUL/removeSreReferences"));
	}
}
