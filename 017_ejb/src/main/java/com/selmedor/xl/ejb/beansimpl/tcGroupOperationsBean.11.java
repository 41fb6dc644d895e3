package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcPolicyNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPOG;
import com.selmedor.xl.dataobj.tcUWP;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

public class tcGroupOperationsBean extends tcBaseUtility implements
		SessionBean, tcGroupOperationsIntf {
	private static Logger polLogger = Logger
			.getLogger("Xellerate.Policies");
	private static Logger apiLogger = Logger
			.getLogger("Xellerate.APIs");

	/**
	 * Removes one menu item from a group. The group must exist; the uwp row version is read and
	 * then the delete goes through tcUWP, with this bean collecting its errors.
	 */
	public void removeMenuItem(long groupKey, long menuItemKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException 
	{
		tcError[] maoErrors;
		tcError[] maoRejections;

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeMenuItem"));

		try 
		{
			tcDataSet dsGroupDataSet = new tcDataSet();
			tcDataSet dsGroupMenuItemDataSet = new tcDataSet();
			tcUWP uwpUserWindowPermission = null;

			dsGroupDataSet.setQuery(this.getDataBase(),
					"select ugp_key from ugp where ugp_key=" + groupKey);
			dsGroupDataSet.executeQuery();

			// Group Must Exist

			if (dsGroupDataSet.getRowCount() == 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeMenuItem", "Group Not Found"));
				throw new tcGroupNotFoundException();
			}

			String sql = "select uwp.uwp_rowver as uwpRowVer " +
				"from uwp uwp " +
				"where uwp.ugp_key=" + groupKey + " " +
				"and uwp.win_key=" + menuItemKey;
			dsGroupMenuItemDataSet
				.setQuery(getDataBase(), sql);
			dsGroupMenuItemDataSet.executeQuery();

			// The row version read from uwp is passed into tcUWP for the delete. If the group has
			// no assignment for this menu item, the query returns no row and there is no explicit
			// check for that case before the version is read.
			uwpUserWindowPermission = new tcUWP(
				(tcOrbServerObject) this.getDataBase(), Long
						.toString(menuItemKey), Long.toString(groupKey),
					dsGroupMenuItemDataSet.getByteArray("uwpRowVer"));

			this.clearErrors();
			uwpUserWindowPermission.addErrorReceiver(this);

			// When delete fails, the first error wins over any rejection. If both lists are empty,
			// a generic message is used so the caller always gets an exception.
			if (!uwpUserWindowPermission.delete()) 
			{
				maoErrors = uwpUserWindowPermission.getErrors();
				maoRejections = uwpUserWindowPermission.getRejections();
                // The receiver is detached before any throw below, since the throwing paths skip
                // the detach at the end of the method.
                uwpUserWindowPermission
						.removeErrorReceiver(this);

				if (maoErrors.length > 0) 
				{
					apiLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeMenuItem",
									"maoErrors:"
											+ maoErrors[0].isDescription));
					tcAPIException tcException = new tcAPIException();
					tcException.SetErrorCode(maoErrors[0].isCode);
					tcException.SetMessage(maoErrors[0].isDescription);
					tcException.setSeverity(maoErrors[0].isSeverity);
					throw tcException;
				}

				// Rejections
				else if (maoRejections.length > 0) 
				{
					apiLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeMenuItem",
									"maoRejections:"
											+ maoRejections[0].isDescription));
					tcAPIException tcException = new tcAPIException();
					tcException.SetErrorCode(maoRejections[0].isCode);
					tcException.SetMessage(maoRejections[0].isDescription);
					tcException.setSeverity(maoRejections[0].isSeverity);
					throw tcException;
				}

				// Errors and Rejections are empty
				else 
				{
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeMenuItem",
							"Error occurred while removing Menu Item"));
					throw new tcAPIException(
							"Error occurred while removing Menu Item");
				}
			}

			uwpUserWindowPermission.removeErrorReceiver(this);

		} 
		catch (tcDataSetException tcDSException) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcGroupOperationsBean/removeMenuItem",
				"Error occurred while removing Menu Item from group"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
				"tcGroupOperationsBean/removeMenuItem",
				tcDSException.getMessage()), tcDSException);
			throw new tcAPIException("Error occurred while removing Menu Item from group");
		}

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcGroupOperationsBean/removeMenuItem"));
	} /* End of Method removeMenuItem */

	/**
	 * Bulk form of removeMenuItem. Validation is all-or-nothing, so the group must exist and every
	 * key must be a menu item before any delete is tried. After that, failures are collected per
	 * key.
	 */
	public void removeMenuItems(long groupKey, long[] aMenuItemKeyList)
			throws tcAPIException, tcGroupNotFoundException,
			tcFormNotFoundException, tcBulkException 
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/removeMenuItems"));
		StringBuffer sbValidateMeuItem = new StringBuffer();
		StringBuffer sbMenuItemKeyList = new StringBuffer();
		tcDataSet dsGroupMenuItemDataSet = new tcDataSet();

		// An empty array is rejected here because the IN clause built below would otherwise be
		// "in()", which is not valid SQL.
		if (aMenuItemKeyList.length == 0) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeMenuItems",
					"nothing to remove"));
			throw new tcFormNotFoundException("nothing to remove");
		}

		// Builds the comma list for the IN clause, for example {12, 40, 7} becomes "12, 40, 7".
		// The first element is appended alone so no separator leads the list, which is why the
		// empty array is rejected above.
		sbMenuItemKeyList.append(aMenuItemKeyList[0]);
		for (int i = 1; i < aMenuItemKeyList.length; i++) 
		{
			sbMenuItemKeyList.append(", ");
			sbMenuItemKeyList.append(aMenuItemKeyList[i]);
		}

		sbValidateMeuItem.append("select win_key");
		sbValidateMeuItem.append(" from win ");
		sbValidateMeuItem.append("where win_type='menuitem' ");
		sbValidateMeuItem.append("and win_key in(");
		sbValidateMeuItem.append(sbMenuItemKeyList.toString());
		sbValidateMeuItem.append(")");

		try 
		{
			dsGroupMenuItemDataSet.setQuery(this.getDataBase(),
					"select ugp_key from ugp where ugp_key=" + groupKey);
			dsGroupMenuItemDataSet.executeQuery();

			// Group Must Exist
			if (dsGroupMenuItemDataSet.getRowCount() == 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/removeMenuItems",
						"Group Does not exists"));
				throw new tcGroupNotFoundException("Group Does not exists");
			}

			dsGroupMenuItemDataSet.setQuery(getDataBase(),
				sbValidateMeuItem.toString());
			dsGroupMenuItemDataSet.executeQuery();

			// Each requested key must match exactly one menu-item row, so a count mismatch means
			// at least one key is missing or is not a menu item. A duplicate key in the input also
			// trips this check: keys {5, 5} yield one row against a length of 2, and the whole
			// call fails before anything is removed.
			if (dsGroupMenuItemDataSet.getRowCount() != aMenuItemKeyList.length) 
			{
				apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeMenuItems",
							"One or many of the menu item keys do not exist."));
				throw new tcFormNotFoundException("One or many of the menu item keys do not exist.");
			}

		} 
		catch (tcDataSetException tcDSException) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeMenuItems",
					"Error occurred while getting the group and menu item information."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/removeMenuItems",
					tcDSException.getMessage()), tcDSException);
			throw new tcAPIException("Error occurred while getting the group and menu item information.");
		}

		Hashtable htErrorMap = new Hashtable();
		Hashtable htErrorCodeMap = new Hashtable();
		Hashtable htErrorSeverityMap = new Hashtable();

		tcError[] maoErrors;
		tcError[] maoRejections;

		tcDataSet dsGroupMenuItemsToRemove = new tcDataSet();

		tcUWP uwpUserWindowPermission = null;
		String msRemappedMenuItemKey = null;

		// Each item is removed independently. A data-set failure on one key is recorded and the
		// loop moves on to the next key, so earlier successful deletions are never rolled back by
		// a later failure.
		for (int i = 0; i < aMenuItemKeyList.length; i++) 
		{
			try 
			{
				msRemappedMenuItemKey = Long.toString(aMenuItemKeyList[i]);
				dsGroupMenuItemsToRemove
						.setQuery(
								this.getDataBase(),
								"select uwp.win_key, uwp.uwp_rowver as uwpRowVer "
										+ "from uwp uwp "
										+ "where uwp.ugp_key="
										+ groupKey
										+ " "
										+ "and uwp.win_key="
										+ msRemappedMenuItemKey);
				dsGroupMenuItemsToRemove.executeQuery();

				// An item that exists but is not assigned to this group throws tcAPIException.
				// That exception is not caught inside the loop, so it ends the whole call, and
				// items already deleted in earlier iterations stay deleted.
				if (dsGroupMenuItemsToRemove.getRowCount() == 0) 
				{
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
										"tcGroupOperationsBean/removeMenuItems",
										"Menu Item with key = "
												+ msRemappedMenuItemKey
												+ "is not already assigned to the specified Group"));
					throw new tcAPIException("Menu Item with key = "
							+ msRemappedMenuItemKey
							+ "is not already assigned to the specified Group");
				}

				uwpUserWindowPermission = new tcUWP(
						(tcOrbServerObject) this.getDataBase(),
						msRemappedMenuItemKey, Long.toString(groupKey),
						dsGroupMenuItemsToRemove.getByteArray("uwpRowVer"));

				// Errors from the previous iteration are cleared before this bean is attached as
				// receiver, so each item's failure is reported on its own.
				this.clearErrors();
				uwpUserWindowPermission.addErrorReceiver(this);

				if (!uwpUserWindowPermission.delete()) 
				{
					// Get Errors
					// and Rejections

					maoErrors = uwpUserWindowPermission.getErrors();
					maoRejections = uwpUserWindowPermission.getRejections();
                    uwpUserWindowPermission
							.removeErrorReceiver(this);

					// Errors
					if (maoErrors.length > 0) 
					{
						apiLogger.error(LoggerMessages.getMessage(
											"ErrorMethodDebug",
											"tcGroupOperationsBean/removeMenuItems",
											"maoErrors:"
													+ maoErrors[0].isDescription));
						// The three maps are keyed by the menu item key as a string and are later
						// read with one shared key array, so every failure must put the same key
						// into each map it uses.
						htErrorMap.put(msRemappedMenuItemKey,
								maoErrors[0].isDescription);
						htErrorCodeMap.put(msRemappedMenuItemKey,
									maoErrors[0].isCode);
						htErrorSeverityMap.put(msRemappedMenuItemKey,maoErrors[0].isSeverity);
					}

					// Rejections
					else if (maoRejections.length > 0) 
					{
						apiLogger.error(LoggerMessages.getMessage(
									"ErrorMethodDebug",
									"tcGroupOperationsBean/removeMenuItems",
											"maoRejections:"
													+ maoRejections[0].isDescription));
						htErrorMap.put(msRemappedMenuItemKey,
								maoRejections[0].isDescription);
						htErrorCodeMap.put(msRemappedMenuItemKey,
								maoRejections[0].isCode);
						htErrorSeverityMap.put(msRemappedMenuItemKey,maoRejections[0].isSeverity);
					}

					// Errors and Rejections are empty
					else 
					{
						apiLogger.error(LoggerMessages.getMessage(
								"ErrorMethodDebug",
								"tcGroupOperationsBean/removeMenuItems",
								"Error occurred while removing a menu item."));
						htErrorMap
								.put(msRemappedMenuItemKey,
										"Error occurred while removing a menu item.");
						// No severity is stored on this path, so the severity map can hold fewer
						// keys than the message map.
						htErrorCodeMap.put(msRemappedMenuItemKey, "");
					}
				}

				uwpUserWindowPermission.removeErrorReceiver(this);

				apiLogger.debug(LoggerMessages
						.getMessage("LeftMethodDebug",
								"tcGroupOperationsBean/removeMenuItems"));

			} 
			catch (tcDataSetException tcDSException) 
			{
				// Record the error; without a key,
				// use the array index of the failed element
				if(msRemappedMenuItemKey!=null)
				{
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeMenuItems",
							tcDSException.getMessage()), tcDSException);
					htErrorMap.put(msRemappedMenuItemKey, tcDSException.toString());
					htErrorCodeMap.put(msRemappedMenuItemKey, "");
				}
				else
				{
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeMenuItems",
							"unknown["+i+"]"));
					apiLogger.error(LoggerMessages.getMessage(
							"ErrorMethodDebug",
							"tcGroupOperationsBean/removeMenuItems",
							tcDSException.getMessage()), tcDSException);
					htErrorMap.put("unknown["+i+"]", tcDSException.toString());
					htErrorCodeMap.put("unknown["+i+"]", "");
				}
			} 
			//END OF catch (tcDataSetException tcDSException)
		}// END OF for loop

		/*
		 * If there were any errors, then throw them in the bulk exception now
		 */
		if (htErrorMap.size() > 0) 
		{
				apiLogger.error(LoggerMessages.getMessage(
					"ErrorMethodDebug",
					"tcGroupOperationsBean/removeMenuItems",
					"Error occurred while removing menu items."));
				// The error-map keys drive the order of the values passed to the bulk exception,
				// so messages, codes and severities line up by position with sKeys.
				String[] sKeys = (String[]) htErrorMap.keySet().toArray(new String[0]);

				throw new tcBulkException("Error occurred while removing menu items.",
						sKeys, getVlauesFromKeySet(sKeys, htErrorMap),
						getVlauesFromKeySet(sKeys, htErrorCodeMap),
						getVlauesFromKeySet(sKeys, htErrorSeverityMap));
		}
	} /* End of Method removeMenuItems */

	/**
	 * Wraps the raw data set in a tcMetaDataSet bound to this bean's database connection.
	 */
	public tcResultSet getAssignedMenuItems(long groupKey)
			throws tcAPIException, tcGroupNotFoundException 
	{
		// Retrieve the tcDataSetData object and encapsulate it in a
		// tcMetaDataSet object
		return new tcMetaDataSet(getAssignedMenuItemsData(groupKey),
				getDataBase());
	} /* End of Method getAssignedMenuItems */

	/**
	 * Lists menu items that have a uwp row for the group; win_type='menuitem' keeps other window
	 * types out of the join.
	 */
	private tcDataSetData getAssignedMenuItemsData(long groupKey)
			throws tcAPIException, tcGroupNotFoundException 
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAssignedMenuItemsData"));
		StringBuffer sbAssignedMenuItems = new StringBuffer();
		tcDataSet dsAssignedMenuItemsForGroup = new tcDataSet();

		try 
		{
			tcDataSet dsGroupDataSet = new tcDataSet();

			dsGroupDataSet.setQuery(this.getDataBase(),
					"select ugp_key from ugp where ugp_key=" + groupKey);
			dsGroupDataSet.executeQuery();

			// Group Must Exist

			if (dsGroupDataSet.getRowCount() == 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/getAssignedMenuItemsData",
						"Group Does not exists"));
				throw new tcGroupNotFoundException();
			}

			// Assigned Menus : Join Menu Items with UWP table
			sbAssignedMenuItems.append("select win.win_window_desc, win.win_window_name, win.win_type, ");
			sbAssignedMenuItems.append("uwp.ugp_key, win.win_key, uwp.uwp_rowver ");
			sbAssignedMenuItems.append("from win win, uwp uwp ");
			sbAssignedMenuItems.append("where win.win_key=uwp.win_key ");
			sbAssignedMenuItems.append("and win.win_type='menuitem' and uwp.ugp_key=");
			sbAssignedMenuItems.append(groupKey);

			dsAssignedMenuItemsForGroup
					.setQuery(this.getDataBase(),
							sbAssignedMenuItems.toString());
			dsAssignedMenuItemsForGroup.executeQuery();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcGroupOperationsBean/getAssignedMenuItemsData"));

			return dsAssignedMenuItemsForGroup.getDataSetData();

		} 
		catch (tcDataSetException tcDSException) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAssignedMenuItemsData",
					"Error occurred while selecting assigned Menu Items"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAssignedMenuItemsData",
					tcDSException.getMessage()), tcDSException);
			throw new tcAPIException("Error occurred while selecting assigned Menu Items");
		}
	} /* End of Method getAssignedMenuItemsData */

	public tcResultSet getUnassignedMenuItems(long groupKey)
			throws tcAPIException, tcGroupNotFoundException 
	{
		// Retrieve the tcDataSetData object and encapsulate it in a
		// tcMetaDataSet object
		return new tcMetaDataSet(getUnassignedMenuItemsData(groupKey),
				getDataBase());
	} /* End of Method getUnassignedMenuItems */

	/**
	 * Lists menu items without a uwp row for the group, using NOT IN on the same join that the
	 * assigned query uses. The assigned and unassigned results together cover all menu items.
	 */
	private tcDataSetData getUnassignedMenuItemsData(long groupKey)
			throws tcAPIException, tcGroupNotFoundException 
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getUnassignedMenuItemsData"));
		StringBuffer sbUnassignedMenuItems = new StringBuffer();
		tcDataSet dsUnassignedMenuItemsForGroup = new tcDataSet();

		try 
		{
			tcDataSet dsGroupDataSet = new tcDataSet();

			dsGroupDataSet.setQuery(this.getDataBase(),
					"select ugp_key from ugp where ugp_key=" + groupKey);
			dsGroupDataSet.executeQuery();
            // Group Must Exist
			if (dsGroupDataSet.getRowCount() == 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcGroupOperationsBean/getUnassignedMenuItemsData",
								"Group Does not exists"));
				throw new tcGroupNotFoundException();
			}

			// UnAssigned Menus
			// Set of Menu Items with No entries in the UWP Table for
			// the group
			//
			sbUnassignedMenuItems.append("select win.win_key, win.win_type, ");
			sbUnassignedMenuItems.append("win.win_window_desc, win.win_window_name ");
			sbUnassignedMenuItems.append("from win win where win.win_type='menuitem' and ");
			sbUnassignedMenuItems.append("win.win_key not in( select win.win_key from win win, ");
			sbUnassignedMenuItems.append("uwp uwp where win.win_key=uwp.win_key ");
			sbUnassignedMenuItems.append("and win.win_type='menuitem' and uwp.ugp_key=");
			sbUnassignedMenuItems.append(groupKey);
			sbUnassignedMenuItems.append(")");

			dsUnassignedMenuItemsForGroup
					.setQuery(this.getDataBase(),
							sbUnassignedMenuItems.toString());
			dsUnassignedMenuItemsForGroup.executeQuery();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
							"tcGroupOperationsBean/getUnassignedMenuItemsData"));

			return dsUnassignedMenuItemsForGroup.getDataSetData();
		} 
		catch (tcDataSetException tcDSException) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getUnassignedMenuItemsData",
					"Error occurred while selecting unassigned Menu Items"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getUnassignedMenuItemsData",
					tcDSException.getMessage()), tcDSException);
			throw new tcAPIException("Error occurred while selecting unassigned Menu Items");
		}
	} /* End of Method getUnassignedMenuItemsData */

	public tcResultSet getAllMenuItems() throws tcAPIException 
	{
		// Retrieve the tcDataSetData object and encapsulate it in a
		// tcMetaDataSet object
		return new tcMetaDataSet(getAllMenuItemsData(), getDataBase());
	} /* End of Method getAllMenuItems */

	private tcDataSetData getAllMenuItemsData() throws tcAPIException 
	{
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/getAllMenuItemsData"));

		tcDataSetData dsdMenuItems = null;
		tcDataSet dsMenuItems = new tcDataSet();

		try 
		{
			dsMenuItems
					.setQuery(
							this.getDataBase(),
							"select win_key, win_window_name, win_window_desc from win"
									+ " win where win_type='menuitem'");
			dsMenuItems.executeQuery();

			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcGroupOperationsBean/getAllMenuItemsData"));
			return dsMenuItems.getDataSetData();
		} 
		catch (tcDataSetException tcDSException) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/getAllMenuItemsData",
						"Error occurred while selecting all Menu Items"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/getAllMenuItemsData",
					tcDSException.getMessage()), tcDSException);
			throw new tcAPIException("Error occurred while selecting all Menu Items");
		}
	} /* End of Method getAllMenuItemsData */ 

	/**
	 * Links a policy to a group through tcPOG. Both the group and the policy must exist; their
	 * names are read only for the info log written after a successful save.
	 */
	public void addProvisionPolicy(long groupKey, long policyKey)
			throws tcAPIException, tcGroupNotFoundException,
			tcPolicyNotFoundException 
	{
		tcDataSet dsGroupDataSet = null;
		tcError[] maoErrors;
		tcError[] maoRejections;

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcGroupOperationsBean/addProvisionPolicy"));

		String msGroupKey = null;
		String msGroupName = null;
		String msPolicyKey = null;
		String msPolicyName = null;

		try 
		{
			dsGroupDataSet = new tcDataSet();

			dsGroupDataSet.setQuery(this.getDataBase(),
				"select ugp_key, ugp_name from ugp where ugp_key=" + groupKey);
			dsGroupDataSet.executeQuery();

			if (dsGroupDataSet.getRowCount() == 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/addProvisionPolicy",
						"Group Does not exists"));
				throw new tcGroupNotFoundException();
			}
			// Reads the current row of the group query; the row count is already checked as
			// non-zero above, so a row is present.
			msGroupName = dsGroupDataSet.getString("ugp_name");

			// The same data set is reused for the policy query, so the group name must be read
			// before this setQuery replaces the group result.
			dsGroupDataSet
					.setQuery(
							this.getDataBase(),
							"select pol.pol_key, pol.pol_name from pol"
									+ " pol where pol.pol_key="
									+ policyKey);
			dsGroupDataSet.executeQuery();

			if (dsGroupDataSet.getRowCount() == 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcGroupOperationsBean/addProvisionPolicy",
								"Policy Does not exists"));
				throw new tcPolicyNotFoundException();
			}
			msPolicyName = dsGroupDataSet.getString("pol_name");

		} 
		catch (tcDataSetException tcDSException) 
		{
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/addProvisionPolicy",
					"Error occurred checking group and policy existence"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/addProvisionPolicy",
					tcDSException.getMessage()), tcDSException);
			throw new tcAPIException("Error occurred checking group and policy existence");
		}

		// An empty byte array is passed as the row version, since save here creates a new link and
		// there is no earlier row version to pass.
		tcPOG pogPolicyGroup = new tcPOG((tcOrbServerObject) this
				.getDataBase(), Long.toString(policyKey), Long
				.toString(groupKey), new byte[0]);

		pogPolicyGroup.addErrorReceiver(this);

		// Save failed: report the first error or rejection
		if (!pogPolicyGroup.save()) 
		{
			maoErrors = pogPolicyGroup.getErrors();
			maoRejections = pogPolicyGroup.getRejections();

			// Errors
			if (maoErrors.length > 0) 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcGroupOperationsBean/addProvisionPolicy",
					"maoErrors:" + maoErrors[0].isDescription));
				tcAPIException tcException = new tcAPIException();
				tcException.SetErrorCode(maoErrors[0].isCode);
				tcException.SetMessage(maoErrors[0].isDescription);
				tcException.setSeverity(maoErrors[0].isSeverity);
				throw tcException;
			}

			// Rejections
			else if (maoRejections.length > 0) { apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/addProvisionPolicy",
						"maoRejections:" + maoRejections[0].isDescription));
				tcAPIException tcException = new tcAPIException();
				tcException.SetErrorCode(maoRejections[0].isCode);
				tcException.SetMessage(maoRejections[0].isDescription);
				tcException.setSeverity(maoRejections[0].isSeverity);
				throw tcException;
			}

			// Errors and Rejections are empty
			else 
			{
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcGroupOperationsBean/addProvisionPolicy",
						"Error occurred while adding Policy"));
				throw new tcAPIException("Error occurred while adding Policy");
			}
		}
		// This info line is written only after a successful save, so it records only links that
		// were actually created.
		polLogger.info(LoggerMessages.getMessage(
						"AccessPolProvObjAddInfo", msPolicyName, msGroupName));
		pogPolicyGroup.removeErrorReceiver(this);

		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
				"tcGroupOperationsBean/addProvisionPolicy"));
	} /* End of Method addProvisionPolicy */ 

}
