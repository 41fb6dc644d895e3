/*
 * Serves two read-only lookups. getHelpAbout returns a map with fixed version and build strings,
 * the database build number read from the xsd table, and the login and URL of the current database
 * connection. getSortValue reads the session's NLS_SORT setting through a query cache, but only
 * when the database reports its product name as Oracle. Both log data-layer failures and rethrow
 * them as tcAPIException with a generic message and no chained cause.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcHelpOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcHelpOperationsBean extends tcBaseUtility implements SessionBean, tcHelpOperationsIntf {
	private static Logger logger = Logger.getLogger("Xellerate.APIs");
	/**
	 * Serves both as the SQL text and as the cache key in getSortValue.
	 */
	private static final String qSortParameter = "SELECT value from NLS_SESSION_PARAMETERS where parameter='NLS_SORT'";
	private static final String cacheKey_OraCollator = "_oracollator";

	public tcHelpOperationsBean() {
		super("Help API Class");
	}

	public void ejbCreate() throws CreateException {
	}

	@Override
	public Map getHelpAbout() throws tcAPIException {
		this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcHelpOperationsBean/getHelpAbout"));

		// Hashtable rejects null values, so each put below needs a non-null value or it throws
		// NullPointerException.
		Map retval = new Hashtable();
		// Version and Build are fixed literals; only the last three entries come from the
		// database.
		retval.put("Version", "11.1.2.2.0.0.0");
		retval.put("Build", "0.0");
		String query = "select xsd_value as build from xsd where xsd_code='XL_BUILD_NUMBER'";
		tcDataSet dbbuild = new tcDataSet();

		try {
			dbbuild.setQuery(getDataBase(), query);
			dbbuild.executeQuery();
			// Takes the build column of the result, which is the xsd_value stored under
			// XL_BUILD_NUMBER.
			retval.put("Database Build", dbbuild.getString("build"));
			retval.put("User", getDataBase().getUserLogin());
			retval.put("Database", getDataBase().getURL());
		} catch (tcDataSetException e) {
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getHelpAbout",
					"Error occurred while getting the database build number."));
			this.logger.error(
					LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getHelpAbout", e.getMessage()),
					e);
			throw new tcAPIException("Error occurred while getting the database build number.");
		} catch (tcDataAccessException e) {
			this.logger.error(
					LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getHelpAbout",
							"Error occurred while getting the user login or database."));
			this.logger.error(
					LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getHelpAbout", e.getMessage()),
					e);
			throw new tcAPIException("Error occurred while getting the user login or database.");
		} catch (tcClientDataAccessException e) {
			this.logger.error(
					LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getHelpAbout",
							"Error occurred while getting the user login or database."));
			this.logger.error(
					LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getHelpAbout", e.getMessage()),
					e);
			throw new tcAPIException("Error occurred while getting the user login or database.");
		}

		this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcHelpOperationsBean/getHelpAbout"));

		return retval;
	}

	@Override
	public String getSortValue() throws tcAPIException {
		// Stays null for non-Oracle databases, which get null back with no error.
		String sortVal = null;
		try {
			// Exact, case-sensitive match on the product name reported by the connection.
			if (getDataBase().getDatabaseProductName().compareTo("Oracle") == 0) {
				// The result is fetched through CacheUtil, keyed by the query text with
				// "LinguisticSort" passed as well. Repeated calls may therefore reuse an earlier
				// result instead of querying again.
				tcDataSet rsSortVal = CacheUtil.getSetCachedQuery(getDataBase(), qSortParameter, qSortParameter,
						"LinguisticSort");

				sortVal = rsSortVal.getString("value");
				// A null value means NLS_SORT has no setting, and it becomes an error with the
				// code NLS_SORT_NOT_SET. The clauses below don't catch this error.
				if (sortVal == null) {
					this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcHelpOperationsBean/getSortValue", "NLS_SORT parameter is not set in the database"));
					throw new tcAPIException("NLS_SORT_NOT_SET", "NLS_SORT parameter is not set in the database");
				}
			}
			return sortVal;
		} catch (tcDataSetException e) {
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue",
					"Error occurred while getting the database build number."));
			this.logger.error(
					LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue", e.getMessage()),
					e);
			throw new tcAPIException("Error occurred while getting the database build number.");
		} catch (tcDataAccessException e) {
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue",
					"Error occurred while getting the user login or database."));
			this.logger.error(
					LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue", e.getMessage()),
					e);
			throw new tcAPIException("Error occurred while getting the user login or database.");
		} catch (tcClientDataAccessException e) {
			this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue",
					"Error occurred while getting the user login or database."));
			this.logger.error(
					LoggerMessages.getMessage("ErrorMethodDebug", "tcHelpOperationsBean/getSortValue", e.getMessage()),
					e);
			throw new tcAPIException("Error occurred while getting the user login or database.");
		}
	}
}
