package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRPG;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import javax.ejb.SessionBean;

public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean, tcGroupOperationsIntf
{
	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	/**
	 * Returns groups visible through the logged-in user's own memberships (via gpp) that the user
	 * identified by l does not already belong to. If SUBGROUPNAME is in the mapping, the result is
	 * further limited to the keys returned by getParentGroupList.
	 */
	private tcDataSetData findUnAssignedGroups(tcMapping[] tcMappingArray, long l) 
		throws tcAPIException
	{
		tcDataSet tcDataSet1 = null;
		tcDataSet tcDataSet2 = new tcDataSet();
		tcDataSet tcDataSet3 = new tcDataSet();
		ArrayList arraylist = null;
		StringBuffer buffer = null;
		String s = "";

		String s3 = ""; 

		try
		{
			// The memberships of the caller, not of l, decide which groups can be listed at all; a
			// failure here is reported as a group-list error before any query is built.
			tcDataSet1 = tcUSR.getMemberOf(getDataBase(), getDataBase().getUser());
			arraylist = APIUtils.dataSetToArrayList(tcDataSet1, "ugp_key");
			// s3 holds extra ugp column names that are appended right after the fixed select list,
			// so it must start with its own separator if it is not empty.
			s3 = tcDataSet2.getColumnNames(getDataBase(), "ugp");
		}
		catch (Exception exception)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/findUnAssignedGroups", exception.getMessage()), exception);

			throw new tcAPIException(
					"Error while getting group list for login user");
		}
		

		try
		{
			// Replaced with a fresh instance; the one above was only used to read column names.
			tcDataSet2 = new tcDataSet();
			Map map = getMap(tcMappingArray);
			boolean flag = false;
			s = null;

			String s1 = null;
			
			if (map.containsKey("SUBGROUPNAME")) 
			{
				flag = true;
				s1 = (String)map.get("SUBGROUPNAME");
				s = getParentGroupList(s1, map);
			}
			buffer = new StringBuffer(1024);
			buffer.append("select ugp.ugp_key, ugp.ugp_name, ugp.ugp_updateby, ugp.ugp_update, ");
			buffer.append("ugp.ugp_rowver, ugp.ugp_viewset, ugp.ugp_note, ugp.ugp_data_level, ");
			buffer.append("ugp.ugp_email, ugp.ugp_create, ugp.ugp_createby");
			buffer.append(s3);			
			buffer.append(" from ugp ugp");
			buffer.append(" where ugp.ugp_key in (select distinct ugp_key from gpp where " + 
									APIUtils.getInClause(arraylist,"gpp_ugp_key", false) + ")");

			// The in-clause for the parent group list is joined with only a space, so the text
			// from getInClause must carry its own leading connector.
			if (flag)
			{
				buffer.append(" ");
				buffer.append(APIUtils.getInClause(s, "ugp.ugp_key"));
			}

			// The mapping is passed with the query so mapped filter values take part in it; the
			// flag's meaning is defined by tcDataSet.
			tcDataSet2.setQuery(getDataBase(), buffer.toString(), map, true);
			tcDataSet2.executeQuery();

			// Drop the groups the given user is already a member of
			tcDataSet3 = tcUSR.getMemberOf(getDataBase(), Long.toString(l));
			// Iterating over the result while deleting from it: after deleteRow the following rows
			// shift down one place, so i is decremented to revisit the same index. Example: 3
			// rows, row 1 matches; it is deleted, i goes back to 1, and the row that was at 2 is
			// checked next.
			for (int i = 0; i < tcDataSet2.getRowCount(); i++) 
			{
				tcDataSet2.goToRow(i);
				long l1 = tcDataSet2.getLong("ugp_key");
				for (int j = 0; j < tcDataSet3.getRowCount(); j++) 
				{
					// Plain nested scan, so the cost is rows in the result times rows in the
					// user's memberships. The inner break stops at the first match because a row
					// can be deleted only once.
					tcDataSet3.goToRow(j);
					if (l1 == tcDataSet3.getLong("ugp_key")) {
						tcDataSet2.deleteRow();
						i--;
						break;
					}
				}
			}
		} 
		catch (tcDataSetException tcdatasetexception)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/findUnAssignedGroups", 
				"Error occurred while finding unassigned groups"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcUserOperationsBean/findUnAssignedGroups", 
				tcdatasetexception.getMessage()), tcdatasetexception);
				
			throw new tcAPIException("Error occurred while finding unassigned groups");
		}

		// Also reached when nothing was removed; the tag names the user bean, as in the catch
		// above.
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUserOperationsBean/findUnAssignedGroups"));
		return tcDataSet2.getDataSetData();
	}

	/**
	 * Lists reports linked to group l through rpg. The group is checked first so an unknown key
	 * gives tcGroupNotFoundException rather than an empty result.
	 */
	public tcResultSet getAssignedReports(long l)
		throws tcAPIException, tcGroupNotFoundException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
			"tcGroupOperationsBean/getAssignedReports"));
		StringBuffer buffer = new StringBuffer();
		tcDataSet tcDataSet1 = null;
		try
		{
			tcDataSet1 = new tcDataSet();
			tcDataSet1.setQuery(getDataBase(), 
				"select ugp_key from ugp where ugp_key=" + l);
			tcDataSet1.executeQuery();

			if (tcDataSet1.getRowCount() == 0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/getAssignedReports", 
					"Group Does not exists"));
				throw new tcGroupNotFoundException();
			}

			buffer.append("select rep.rep_key, rep.rep_name, rep.rep_code, ");
			buffer.append("rep.rep_type, ");
			buffer.append("rep.rep_description, rpg.UGP_KEY, rpg.RPG_ROWVER ");
			buffer.append("from rep rep, rpg rpg ");
			buffer.append("where rep.rep_key = rpg.rep_key and ");

			// Unless XL.EnableExceptionReports is "true" (any case), the two exception report
			// codes are hidden. A missing property counts as "false".
			if (!APIUtils.getPTYProperty(getDataBase(), "XL.EnableExceptionReports", 
				"false").equalsIgnoreCase("true")) {
				buffer.append("rep.rep_code != 'RogueAccountsByResource' and ");
				buffer.append("rep.rep_code != 'FineGrainedEntExcptByRes' and ");
			}
			// The filters above each end with "and ", so the group condition has to come last to
			// close the where clause.
			buffer.append("rpg.ugp_key = ");
			buffer.append(l);

			tcDataSet1 = new tcDataSet();
			tcDataSet1.setQuery(getDataBase(), buffer.toString());
			tcDataSet1.executeQuery();
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
				"tcGroupOperationsBean/getAssignedReports"));
			return new tcMetaDataSet(tcDataSet1.getDataSetData(), getDataBase());
		}
		catch (tcDataSetException tcdatasetexception)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/getAssignedReports", 
				"Error occurred while selecting assigned Reports"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/getAssignedReports", tcdatasetexception.getMessage()), tcdatasetexception);

			throw new tcAPIException("Error occurred while selecting assigned Reports");
		}
	}

	/**
	 * Lists reports not yet linked to group l, with the same exception report filter as
	 * getAssignedReports.
	 */
	public tcResultSet getUnassignedReports(long l)
		throws tcAPIException, tcGroupNotFoundException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
			"tcGroupOperationsBean/getUnassignedReports"));
		StringBuffer buffer = new StringBuffer();
		tcDataSet tcDataSet1 = null;
		try
		{
			tcDataSet1 = new tcDataSet();
			tcDataSet1.setQuery(getDataBase(), 
				"select ugp_key from ugp where ugp_key=" + l);
			tcDataSet1.executeQuery();

			if (tcDataSet1.getRowCount() == 0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/getUnassignedReports", 
					"Group Does not exists"));
				throw new tcGroupNotFoundException();
			}

			buffer.append("select rep.rep_key, rep.rep_name, rep.rep_code, ");
			buffer.append("rep.rep_type, ");
			buffer.append("rep.rep_description ");
			buffer.append("from rep rep ");
			buffer.append("where rep.rep_key not in (select rep.rep_key ");
			buffer.append("from rep rep, rpg rpg ");
			buffer.append("where rep.rep_key = rpg.rep_key and rpg.ugp_key = ");
			buffer.append(l);
			buffer.append(")");

			// Here the filters come after the closing subquery parenthesis, so each one starts
			// with " and ".
			if (!APIUtils.getPTYProperty(getDataBase(), "XL.EnableExceptionReports", 
				"false").equalsIgnoreCase("true")) {
				buffer.append(" and rep.rep_code != 'RogueAccountsByResource'");
				buffer.append(" and rep.rep_code != 'FineGrainedEntExcptByRes'");
			}

			// Reuses the data set that held the existence check; the new query replaces it.
			tcDataSet1.setQuery(getDataBase(), buffer.toString());
			tcDataSet1.executeQuery();
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
				"tcGroupOperationsBean/getUnassignedReports"));
			return new tcMetaDataSet(tcDataSet1.getDataSetData(), getDataBase());
		}
		catch (tcDataSetException tcdatasetexception)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/getUnassignedReports", 
				"Error occurred while selecting unassigned Reports"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/getUnassignedReports", tcdatasetexception.getMessage()), tcdatasetexception);

			throw new tcAPIException("Error occurred while selecting unassigned Reports");
		}
	}

	/**
	 * Links each report in al to group l. Every check runs before any save: an empty array, an
	 * unknown group or any unknown report key stops the call with nothing written.
	 */
	public void addReports(long l, long[] al)
		throws tcAPIException, tcGroupNotFoundException, tcBulkException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
			"tcGroupOperationsBean/addReports"));

		StringBuffer buffer = new StringBuffer();
		StringBuffer buffer1 = new StringBuffer();

		if (al.length == 0)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/addReports", "No Reports to add"));
			throw new tcAPIException("No Reports to add");
		}

		// Builds the comma-separated key list, e.g. {5, 9, 12} becomes "5, 9, 12". al[0] is
		// written first so no separator is left over.
		buffer1.append(al[0]);
		for (int i = 1; i < al.length; i++)
		{
			buffer1.append(", ");
			buffer1.append(al[i]);
		}

		buffer.append("select rep_key from rep where rep_key in(");
		buffer.append(buffer1.toString());
		buffer.append(")");
		try
		{
			tcDataSet tcDataSet1 = new tcDataSet();
			tcDataSet1.setQuery(getDataBase(), 
				"select ugp_key from ugp where ugp_key=" + l);
			tcDataSet1.executeQuery();

			if (tcDataSet1.getRowCount() == 0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/addReports", 
					"Group Does not exists"));
				throw new tcGroupNotFoundException("Group Does not exists");
			}

			tcDataSet tcDataSet2 = new tcDataSet();
			tcDataSet2.setQuery(getDataBase(), buffer.toString());
			tcDataSet2.executeQuery();

			// Compares the count of matching rows with the array length. A duplicate key in al
			// gives fewer rows than entries, so duplicates are rejected too.
			if (tcDataSet2.getRowCount() != al.length)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/addReports", 
					"One or many of the report keys do not exist."));
				throw new tcAPIException(
					"One or many of the report keys do not exist.");
			}
		}
		catch (tcDataSetException tcdatasetexception)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/addReports", 
				"Error occurred while getting the group and reports information."));

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/addMenuItems", tcdatasetexception.getMessage()), tcdatasetexception);

			throw new tcAPIException(
				"Error occurred while getting the group and report information.");
		}

		Hashtable hashtable = new Hashtable();

		Hashtable hashtable1 = new Hashtable();

		Hashtable hashtable2 = new Hashtable();
		// Each report is saved on its own. Failures are gathered by report key instead of stopping
		// the loop, so earlier saves stay in place when a later one fails.
		for (int j = 0; j < al.length; j++)
		{
			tcError[] atcError = null;
			tcError[] atcError1 = null;

			String s = Long.toString(al[j]);

			// An empty byte array is passed as the row version because the rpg row does not exist
			// yet.
			tcRPG tcrpg = new tcRPG((tcOrbServerObject)getDataBase(), s, 
				Long.toString(l), new byte[0]);
			// Errors from the previous iteration are cleared so this report's failure is not mixed
			// with them.
			clearErrors();
			tcrpg.addErrorReceiver(this);
			boolean flag = tcrpg.save();

			if (!flag)
			{
				atcError = tcrpg.getErrors();
				atcError1 = tcrpg.getRejections();
				tcrpg.removeErrorReceiver(this);
				// Only the first error, or failing that the first rejection, is recorded per key.
				// The generic branch puts no severity, so that key is missing from hashtable2.
				if (atcError.length > 0)
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
						"tcGroupOperationsBean/addReports", 
						"maoErrors:" + atcError[0].isDescription));
					hashtable.put(s, atcError[0].isDescription);
					hashtable1.put(s, atcError[0].isCode);
					hashtable2.put(s, atcError[0].isSeverity);
				}
				else if (atcError1.length > 0)
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
						"tcGroupOperationsBean/addReports", 
						"maoRejections:" + atcError1[0].isDescription));
					hashtable.put(s, atcError1[0].isDescription);
					hashtable1.put(s, atcError1[0].isCode);
					hashtable2.put(s, atcError1[0].isSeverity);
				}
				else
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
						"tcGroupOperationsBean/addReports", 
						"Error occurred while adding a report."));
					hashtable.put(s, "Error occurred while adding a report.");
					hashtable1.put(s, "");
				}
			}
			tcrpg.removeErrorReceiver(this);
		}

		// Throws only after the whole array has been tried. The three value arrays follow the
		// order of the key array ai.
		if (hashtable.size() > 0)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/addReports", 
				"Error occurred while adding reports."));
			String[] ai = (String[])hashtable.keySet().toArray(
				new String[0]);

			throw new tcBulkException(
				"Error occurred while adding reports.", ai, 
				getVlauesFromKeySet(ai, hashtable), 
				getVlauesFromKeySet(ai, hashtable1), 
				getVlauesFromKeySet(ai, hashtable2));
		}

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
			"tcGroupOperationsBean/addReports"));
	}

	/**
	 * Unlinks each report in al from group l, with the same upfront checks as addReports. Reports
	 * that exist but are not linked to the group are caught inside the loop, per report.
	 */
	public void removeReports(long l, long[] al)
		throws tcAPIException, tcGroupNotFoundException, tcBulkException
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
			"tcGroupOperationsBean/removeReports"));

		StringBuffer buffer = new StringBuffer();
		StringBuffer buffer1 = new StringBuffer();

		if (al.length == 0)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/removeReports", 
				"No Reports to Remove"));
			throw new tcAPIException("No Reports to Remove");
		}

		buffer1.append(al[0]);
		for (int i = 1; i < al.length; i++)
		{
			buffer1.append(", ");
			buffer1.append(al[i]);
		}

		buffer.append("select rep_key from rep where rep_key in(");
		buffer.append(buffer1.toString());
		buffer.append(")");
		try
		{
			tcDataSet tcDataSet2 = new tcDataSet();
			tcDataSet2.setQuery(getDataBase(), 
				"select ugp_key from ugp where ugp_key=" + l);
			tcDataSet2.executeQuery();

			if (tcDataSet2.getRowCount() == 0)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/removeReports", 
					"Group Does not exists"));
				throw new tcGroupNotFoundException("Group Does not exists");
			}

			tcDataSet tcDataSet1 = new tcDataSet();
			tcDataSet1.setQuery(getDataBase(), buffer.toString());
			tcDataSet1.executeQuery();

			if (tcDataSet1.getRowCount() != al.length)
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcGroupOperationsBean/removeReports", 
					"One or many of the report keys do not exist."));
				throw new tcAPIException(
					"One or many of the report keys do not exist.");
			}
		}
		catch (tcDataSetException tcdatasetexception)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/removeReports", 
				"Error occurred while getting the group and report information."));

			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/removeReports", tcdatasetexception.getMessage()), tcdatasetexception);

			throw new tcAPIException(
				"Error occurred while getting the group and report information.");
		}

		Hashtable hashtable = new Hashtable();

		Hashtable hashtable1 = new Hashtable();

		Hashtable hashtable2 = new Hashtable();
		for (int j = 0; j < al.length; j++)
		{
			String s = null;
			try
			{
				s = Long.toString(al[j]);
				tcDataSet tcDataSet1 = new tcDataSet();
				// Reads the current row version so the delete works on the version that is stored
				// now.
				tcDataSet1.setQuery(getDataBase(), 
					"select rpg.rep_key, rpg.rpg_rowver as rpgRowVer from rpg rpg where rpg.ugp_key=" + 
					l + " and rpg.rep_key=" + s);

				tcDataSet1.executeQuery();

				// This tcAPIException is not caught by the tcDataSetException handler below. It
				// ends the whole call, and removals already done in earlier iterations are not
				// undone.
				if (tcDataSet1.getRowCount() == 0)
				{
					apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug", 
						"tcGroupOperationsBean/removeReports", 
						"Report with key = " + s + "is not " + 
						"already assigned to the specified Group"));

					throw new tcAPIException(
						"Report with key = " + s + 
						"is not already assigned to the specified Group");
				}

				tcRPG obj = new tcRPG(
					(tcOrbServerObject)getDataBase(), s, 
					Long.toString(l), tcDataSet1.getByteArray("rpgRowVer"));

				tcError[] atcError = null;
				tcError[] atcError1 = null;

				clearErrors();
				obj.addErrorReceiver(this);
				if (!obj.delete())
				{
					atcError = obj.getErrors();
					atcError1 = obj.getRejections();
					obj.removeErrorReceiver(this);
					if (atcError.length > 0)
					{
						apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug", 
							"tcGroupOperationsBean/removeReports", 
							"maoErrors:" + atcError[0].isDescription));

						hashtable.put(s, atcError[0].isDescription);
						hashtable1.put(s, atcError[0].isCode);
						hashtable2.put(s, atcError[0].isSeverity);
					}
					else if (atcError1.length > 0)
					{
						apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug", 
							"tcGroupOperationsBean/removeReports", 
							"maoRejections:" + atcError1[0].isDescription));

						hashtable.put(s, atcError1[0].isDescription);
						hashtable1.put(s, atcError1[0].isCode);
						hashtable2.put(s, atcError1[0].isSeverity);
					}
					else
					{
						apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug", 
							"tcGroupOperationsBean/removeMenuItems", 
							"Error occurred while removing a report."));

						hashtable.put(s, "Error occurred while removing a report.");
						hashtable1.put(s, "");
					}
				}
				obj.removeErrorReceiver(this);
				apiLogger.debug(LoggerMessages.getMessage(
					"LeftMethodDebug", 
					"tcGroupOperationsBean/removeReports"));
			}
			catch (tcDataSetException tcdatasetexception5)
			{
				// s is null only if the failure happened before the key was converted; the entry
				// is then keyed by its position as "unknown[j]".
				if (s != null)
				{
					apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug", 
						"tcGroupOperationsBean/removeReports", 
						tcdatasetexception5.getMessage()), tcdatasetexception5);

					hashtable.put(s, tcdatasetexception5.toString());
					hashtable1.put(s, "");
				}
				else
				{
					apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug", 
						"tcGroupOperationsBean/removeReports", 
						"unknown[" + j + "]"));

					apiLogger.error(LoggerMessages.getMessage(
						"ErrorMethodDebug", 
						"tcGroupOperationsBean/removeReports", 
						tcdatasetexception5.getMessage()), tcdatasetexception5);

					hashtable.put("unknown[" + j + "]", tcdatasetexception5.toString());
					hashtable1.put("unknown[" + j + "]", "");
				}
			}
		}

		if (hashtable.size() > 0)
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
				"tcGroupOperationsBean/removeReports", 
				"Error occurred while removing reports."));
			String[] ai = (String[])hashtable.keySet().toArray(
				new String[0]);

			throw new tcBulkException(
				"Error occurred while removing reports.", ai, 
				getVlauesFromKeySet(ai, hashtable), 
				getVlauesFromKeySet(ai, hashtable1), 
				getVlauesFromKeySet(ai, hashtable2));
		}
	}

}
