/*
 * Serves read-only location and site queries to session-bean callers, plus the codes of one lookup
 * list. Each public finder turns the caller's filter Map into a tcMapping array with getMapping.
 * The private overload then turns that array back into a Map with getMap and runs a fixed SELECT
 * through a fresh tcDataSet. The rows come back as tcDataSetData, which the public method wraps in
 * a tcMetaDataSet together with the current database. Every tcDataSetException is logged twice and
 * replaced by a tcAPIException that carries only a generic message, so the original cause survives
 * only in the log.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcLocationNotFoundException;
import Thor.API.Operations.tcLocationOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcLocationOperationsBean extends tcBaseUtility implements SessionBean, tcLocationOperationsIntf {
    /**
     * One static logger is shared by every bean instance; only the debug and error levels are used
     * here.
     */
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    public tcLocationOperationsBean() {

        super("Location Management API Class");
    }

    /**
     * Needs no setup, because every query method builds its own tcDataSet, so no query state is
     * kept between calls.
     */
    public void ejbCreate() throws CreateException {
    }

    /**
     * Returns the locations that match the filter criteria.
     *
     * @param moParam
     * @return tcResultSet
     */
    public tcResultSet findLocations(Map moParam) throws tcAPIException {
        // getMapping returns a tcMapping array, so this call goes to the private overload below
        // rather than back into this method.
        return new tcMetaDataSet(findLocations(getMapping(moParam)), getDataBase());
    }

    private tcDataSetData findLocations(tcMapping[] mapping) throws tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLocationOperationsBean/findLocations"));


        tcDataSet oSet = new tcDataSet();

        try {
            /**
             * The column names from the db are appended to the
             * fixed column list
             */
            String lsQuery = oSet.getColumnNames(getDataBase(), "loc");
            // Reassigning lsQuery keeps the column text fetched above as the suffix of the fixed
            // column list.
            lsQuery = "SELECT loc_region, loc_key, loc_name, loc_address_1, loc_address_2, loc_city,"
                + " loc_state, loc_zip, loc_pcity, loc_country, loc_postal_code,"
                + " loc_zip4, loc_intl_state, loc_dpbc, loc_cart, loc_main_phone,"
                + " loc_alt_phone, loc_note, loc_rowver" + lsQuery + " FROM loc";

            Map loFilterMap = getMap(mapping);
            oSet.setQuery(getDataBase(), lsQuery, loFilterMap, true);
            oSet.executeQuery();

            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcLocationOperationsBean/findLocations"));
            return oSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLocationOperationsBean/findLocations", "Query execution was unsuccessful."));
            apiLogger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcLocationOperationsBean/findLocations", e.getMessage()), e);
            // Only the generic message is passed on; the underlying exception is not attached as a
            // cause.
            throw new tcAPIException("Query execution was unsuccessful.");
        }
    }

    public tcResultSet findLocationsFiltered(Map moFilter, String[] mosColumns) throws tcAPIException {
        // Same wrapping as findLocations: the filter is converted to a mapping, and the private
        // overload's result is bound to the current database.
        return new tcMetaDataSet(findLocationsFiltered(getMapping(moFilter), mosColumns),
                getDataBase());
    }

    private tcDataSetData findLocationsFiltered(tcMapping[] mapping,
            String[] mosColumns) throws tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLocationOperationsBean/findLocationsFiltered"));


        tcDataSet oSet = new tcDataSet();
        String lsQuery = "SELECT ";
        String lsColName = null;
        // Each requested name is passed through getColumnName and followed by a comma. For
        // example, two names a and b give "SELECT a,b," before trimming. A null array throws
        // NullPointerException at mosColumns.length.
        for (int iVar = 0; iVar < mosColumns.length; iVar++) {
            lsColName = getColumnName(mosColumns[iVar]);
            lsQuery = lsQuery + lsColName + ",";
        }
        // Drops the last trailing comma. With an empty array the only character dropped is the
        // space after SELECT, which leaves "SELECT FROM loc".
        lsQuery = lsQuery.substring(0, lsQuery.length() - 1);
        lsQuery = lsQuery + " FROM loc";

        // Logs the finished statement at debug level before the filter is applied.
        apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
                "tcLocationOperationsBean/findLocationsFiltered", "msQuery", lsQuery));

        // getMap runs outside the try block, so only setQuery and executeQuery are covered by the
        // tcDataSetException handler.
        Map loParamMap = getMap(mapping);
        try {
            oSet.setQuery(getDataBase(), lsQuery, loParamMap, true);
            oSet.executeQuery();

            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcLocationOperationsBean/findLocationsFiltered"));
            return oSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLocationOperationsBean/findLocationsFiltered", "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLocationOperationsBean/findLocationsFiltered", e.getMessage()), e);
            throw new tcAPIException("Query execution was unsuccessful.");
        }
    }

    /**
     * Returns the sites that match the filter criteria.
     *
     * @param moFilter
     * @return tcResultSet
     * @throws tcAPIException
     */
    public tcResultSet findSites(Map moFilter) throws tcAPIException {
        return new tcMetaDataSet(findSites(getMapping(moFilter)), getDataBase());
    }

    private tcDataSetData findSites(tcMapping[] mapping) throws tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLocationOperationsBean/findSites"));


        tcDataSet oSet = new tcDataSet();
        // Uses the same site columns as getListOfSitesData but leaves out the join and loc_name,
        // and aliases sit_key explicitly. All filtering comes from the mapped filter rather than a
        // WHERE clause.
        String lsQuery =
                "select sit.sit_key sit_key, sit.sit_type, sit.loc_key, sit.sit_floor, sit.sit_room, sit.sit_clli, " +
                "sit.sit_ext_floor, sit.sit_ext_room, sit.sit_ext_cable_typ," +
                "sit.sit_jack_provider, sit.sit_jack_type, sit.sit_ext_shielding, sit.sit_ext_jack_provd," +
                "sit.sit_ext_jack_type,sit.sit_ext_distance, sit.sit_ext_wire_org from sit";
        Map loFilterMap = getMap(mapping);
        try {
            oSet.setQuery(getDataBase(), lsQuery, loFilterMap, true);
            oSet.executeQuery();

            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcLocationOperationsBean/findSites"));
            return oSet.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLocationOperationsBean/findSites", "Query execution was unsuccessful."));
            apiLogger.error(
                    LoggerMessages.getMessage("ErrorMethodDebug", "tcLocationOperationsBean/findSites", e.getMessage()), e);
            throw new tcAPIException("Query execution was unsuccessful.");
        }
    }

    /**
     * Returns the sites of the given location.
     *
     * @param locationKey
     * @return tcResultSet
     * @throws tcAPIException
     * @throws tcLocationNotFoundException
     */
    public tcResultSet getListOfSites(long locationKey) throws tcAPIException, tcLocationNotFoundException {
        return new tcMetaDataSet(getListOfSitesData(locationKey), getDataBase());
    }

    private tcDataSetData getListOfSitesData(long locationKey)
            throws tcAPIException, tcLocationNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLocationOperationsBean/getListOfSitesData"));


        tcDataSet oSet = new tcDataSet();
        try {
            // First checks that the location exists, so that a missing key can be told apart from
            // a location that has no sites. The long key is inserted directly into the statement
            // text.
            String lsQuery = "select loc_key from loc where loc_key=" + locationKey;
            oSet.setQuery(getDataBase(), lsQuery);
            oSet.executeQuery();

            // An unknown key is reported as tcLocationNotFoundException. A known location with no
            // sites instead falls through to the join, which returns an empty result.
            if (oSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcLocationOperationsBean/getListOfSitesData",
                        "Location with key (" + locationKey + ") does not exist."));
                throw new tcLocationNotFoundException("Location with key (" +
                        locationKey + ") does not exist.");
            } else {
                // Reuses the same tcDataSet: the new setQuery replaces the existence-check query.
                // The join adds loc.loc_name to every site row.
                lsQuery =
                        "select sit.sit_key sit_key, sit.sit_type, sit.loc_key, sit.sit_floor, sit.sit_room, sit.sit_clli, " +
                        "sit.sit_ext_floor, sit.sit_ext_room, sit.sit_ext_cable_typ," +
                        "sit.sit_jack_provider, sit.sit_jack_type, sit.sit_ext_shielding, sit.sit_ext_jack_provd," +
                        "sit.sit_ext_jack_type,sit.sit_ext_distance, sit.sit_ext_wire_org, loc.loc_name from loc loc, sit sit where " +
                        "sit.loc_key=loc.loc_key and loc.loc_key=" + locationKey;
                oSet.setQuery(getDataBase(), lsQuery);
                oSet.executeQuery();

                apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcLocationOperationsBean/getListOfSitesData"));
                return oSet.getDataSetData();
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLocationOperationsBean/getListOfSitesData", "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLocationOperationsBean/getListOfSitesData", e.getMessage()), e);
            throw new tcAPIException("Query execution was unsuccessful.");
        }

    }

    /**
     * Returns the lkv_encoded values stored under the lookup code Lookup.User-Locations.Role, in
     * the order the database returns them.
     */
    public String[] getUserLocationRoles() throws tcAPIException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLocationOperationsBean/getUserLocationRoles"));

        String result[] = null;
        String lsQuery = null;
        tcDataSet oSet = new tcDataSet();
        try {
            // Because of the left outer join, a lookup with no values still gives one row with a
            // null lkv_encoded, so the array is {null}. A lookup code that does not exist gives
            // zero rows and an empty array.
            lsQuery = "select lkv_encoded from lku lku " +
                    "left outer join lkv lkv on lkv.lku_key=lku.lku_key where lku_type_string_key='Lookup.User-Locations.Role'";
            oSet.setQuery(getDataBase(), lsQuery);
            oSet.executeQuery();

            // The array is sized from the row count, and goToRow is called with the 0-based index
            // before each read, so element i holds row i.
            result = new String[oSet.getRowCount()];
            for (int iVar = 0; iVar < result.length; iVar++) {
                oSet.goToRow(iVar);
                result[iVar] = oSet.getString("lkv_encoded");
            }
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcLocationOperationsBean/getUserLocationRoles"));
            return result;
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLocationOperationsBean/getUserLocationRoles", "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLocationOperationsBean/getUserLocationRoles", e.getMessage()), e);
            // As in the finders, the database error is logged with its stack trace and replaced by
            // a generic tcAPIException.
            throw new tcAPIException("Query execution was unsuccessful.");
        }
    }
}
