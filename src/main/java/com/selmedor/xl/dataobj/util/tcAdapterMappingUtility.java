/*
 * Resolves adapter variable mappings and IT resource parameters from database tables, using the
 * tcDataProvider and adapter key given at construction. getRunTimeVariableMappings joins rav to
 * adv for this adapter and a given sre key. It caches one 8-slot Vector per variable key in
 * ihRunTimeVariables and returns the entry for the requested variable; the VAR_*_IDX constants
 * name those slots. verifyServer, isServerKeyRequest and getITAssetParam each run one lookup
 * against the svr, spd or svp table. Their failures are logged and then rethrown as plain
 * Exceptions with a message, except in isServerKeyRequest, which returns false. The two
 * string-to-boolean helpers share one rule.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Hashtable;
import java.util.Vector;

public class tcAdapterMappingUtility
{

    /**
     * Keeps the provider used by every query and the adapter key, which is only parsed as a long
     * when getRunTimeVariableMappings builds its query; the cache starts empty.
     */
    public tcAdapterMappingUtility(tcDataProvider ioDataBase, String isAdpKey)
    {
        ihRunTimeVariables = new Hashtable();
        this.ioDataBase = ioDataBase;
        this.isAdpKey = isAdpKey;
    }

    /**
     * Returns the mapping Vector for variableKey among this adapter's variables bound to sreKey.
     * Any failure, whether a non-numeric key, a query error or an unknown variable, is logged by
     * the handler below and ends in the same "Error getting run-time variables." exception, so
     * callers never see the more specific message thrown inside.
     */
    public Vector getRunTimeVariableMappings(int variableKey, String sreKey)
        throws Exception
    {
        try
        {
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdapterMappingUtility/getRunTimeVariableMappings"));
            tcDataSet dataSet = new tcDataSet();
            String defaultValue = "";
            // Both keys are parsed as long before being appended, so a non-numeric value throws
            // NumberFormatException before any query runs; the quoted aliases supply the map_to,
            // map_qualifier and map_value names read below.
            String query = (new StringBuffer()).append("SELECT rav.svr_key, adv.adv_key, adv.adv_data_type, adv.adv_name, adv.svd_key as adv_svd_key, rav_map_to \"map_to\", rav_map_qualifier \"map_qualifier\", rav_map_value \"map_value\" from rav rav, adv adv  WHERE rav.adv_key = adv.adv_key and adv.adp_key = ").append(Long.parseLong(isAdpKey.trim())).append(" AND ").append("RAV.SRE_KEY").append("=").append(Long.parseLong(sreKey.trim())).toString();
            dataSet.setQuery(ioDataBase, query);
            dataSet.executeQuery();
            ihRunTimeVariables.clear();
            // Cache the mapping of every variable of the adapter, keyed by variable key
            for(int row = 0; row < dataSet.getRowCount(); row++)
            {
                dataSet.goToRow(row);
                // Turns the key into a string so it matches the lookup after the loop, which
                // formats variableKey the same way; for example, variableKey 42 finds the entry
                // stored under "42".
                String advKey = (new StringBuffer()).append("").append(dataSet.getString("adv_key")).toString();
                String dataType = dataSet.getString("adv_data_type").trim();
                String varName = dataSet.getString("adv_name").trim();
                String mapTo = dataSet.getString("map_to").trim();
                String mapQualifier = dataSet.getString("map_qualifier").trim();
                String mapValue = dataSet.getString("map_value").trim();
                String svrKey = dataSet.getString("svr_key");
                String svdKey = dataSet.getString("adv_svd_key");
                String spdKey = "";
                Vector mapping = new Vector();
                // Sizing to 8 first lets the slots be filled in any order, as svdKey going in
                // before svrKey shows; slots follow the VAR_*_IDX constants, and slot 7 (spdKey)
                // is always the empty string here.
                mapping.setSize(8);
                mapping.setElementAt(varName, 0);
                mapping.setElementAt(mapTo, 1);
                mapping.setElementAt(mapQualifier, 2);
                mapping.setElementAt(mapValue, 3);
                mapping.setElementAt(dataType, 4);
                mapping.setElementAt(svdKey, 6);
                mapping.setElementAt(svrKey, 5);
                mapping.setElementAt(spdKey, 7);
                // The cache is cleared before these rows are loaded, so it holds only the
                // variables returned for this call's sreKey.
                ihRunTimeVariables.put(advKey, mapping);
            }

            Vector result = (Vector)ihRunTimeVariables.get((new StringBuffer()).append("").append(variableKey).toString());
            if(result == null)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterMappingUtility/getRunTimeVariableMappings", (new StringBuffer()).append("No data available for variable having key = ").append(variableKey).toString()));
                throw new Exception((new StringBuffer()).append("No data available for variable having key = ").append(variableKey).toString());
            } else
            {
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdapterMappingUtility/getRunTimeVariableMappings"));
                return result;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterMappingUtility/getRunTimeVariableMappings", exception.getMessage()), exception);
        }
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterMappingUtility/getRunTimeVariableMappings", "Error getting run-time variables."));
        throw new Exception("Error getting run-time variables.");
    }

    /**
     * Only "1" or "true" in any letter case give true; null, empty and every other value, such as
     * "yes" or "0", give false.
     */
    public boolean getbooleanFromString(String value)
    {
        if(value == null || value.length() == 0)
            return false;
        if(value.equals("1") || value.equalsIgnoreCase("TRUE"))
            return true;
        else
            return false;
    }

    /**
     * Same rule as getbooleanFromString, returned as a boxed Boolean.
     */
    public Boolean getBooleanFromString(String value)
    {
        if(value == null || value.length() == 0)
            return new Boolean(false);
        if(value.equals("1") || value.equalsIgnoreCase("TRUE"))
            return new Boolean(true);
        else
            return new Boolean(false);
    }

    /**
     * Checks that the svr row keyed by serverKey has svd_key equal to svdKey. serverKey must be a
     * Long or the cast throws ClassCastException; null, no matching row and several matching rows
     * all raise the same IT Resource Key exception.
     */
    public void verifyServer(Object serverKey, String svdKey, String variableName)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdapterMappingUtility/verifyServer"));
        if(serverKey == null)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterMappingUtility/verifyServer", (new StringBuffer()).append("Could not determine IT Resource Key for variable ").append(variableName).toString()));
            throw new Exception((new StringBuffer()).append("Could not determine IT Resource Key for variable ").append(variableName).toString());
        }
        long svrKey = ((Long)serverKey).longValue();
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(ioDataBase, (new StringBuffer()).append("select svd_key from svr where svr_key = ").append(svrKey).toString());
        dataSet.executeQuery();
        if(dataSet.getRowCount() != 1)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterMappingUtility/verifyServer", (new StringBuffer()).append("Could not determine IT Resource Key for variable ").append(variableName).toString()));
            throw new Exception((new StringBuffer()).append("Could not determine IT Resource Key for variable ").append(variableName).toString());
        }
        // The stored key is trimmed before comparison but svdKey is not, so svdKey must carry no
        // padding to match.
        if(dataSet.getString("SVD_KEY").trim().equals(svdKey))
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdapterMappingUtility/verifyServer"));
        } else
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterMappingUtility/verifyServer", "Verify that IT Resource selected on Process Form matches IT Resource type selected for variable"));
            throw new Exception("Verify that IT Resource selected on Process Form matches IT Resource type selected for variable");
        }
    }

    /**
     * Reports whether the spd field for spdKey is named "Server Key", ignoring case. Any
     * exception, such as a non-numeric spdKey or a failed query, is logged and yields false rather
     * than propagating.
     */
    public boolean isServerKeyRequest(String spdKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdapterMappingUtility/isServerKeyRequest"));
        try
        {
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(ioDataBase, (new StringBuffer()).append("select spd_field_name from spd where spd_key = ").append(Long.parseLong(spdKey.trim())).toString());
            dataSet.executeQuery();
            if(dataSet.getString("spd_field_name").trim().equalsIgnoreCase("Server Key"))
            {
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdapterMappingUtility/isServerKeyRequest"));
                return true;
            } else
            {
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdapterMappingUtility/isServerKeyRequest"));
                return false;
            }
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterMappingUtility/isServerKeyRequest", exception.getMessage()), exception);
        }
        return false;
    }

    /**
     * Returns the trimmed svp_field_value for the server and spd key pair, requiring exactly one
     * matching row.
     */
    public String getITAssetParam(long svrKey, String spdKey)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAdapterMappingUtility/getITAssetParam"));
        String fieldValue = "";
        try
        {
            tcDataSet dataSet = new tcDataSet();
            String query = (new StringBuffer()).append("select svp_field_value from svp where spd_key = ").append(Long.parseLong(spdKey.trim())).append(" and svr_key = ").append(svrKey).toString();
            dataSet.setQuery(ioDataBase, query);
            dataSet.executeQuery();
            int rowCount = dataSet.getRowCount();
            if(rowCount == 0)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterMappingUtility/getITAssetParam", (new StringBuffer()).append("Could not find IT asset value for Svr_key = ").append(svrKey).append(" and spd_key = ").append(spdKey).toString()));
                throw new Exception((new StringBuffer()).append("Could not find IT asset value for Svr_key = ").append(svrKey).append(" and spd_key = ").append(spdKey).toString());
            }
            // Both row-count errors are thrown inside the try and caught below, so the caller
            // always receives the "Could not find" message; the "Corrupted data" text only reaches
            // the log.
            if(rowCount > 1)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterMappingUtility/getITAssetParam", (new StringBuffer()).append("Corrupted data found for IT asset value for Svr_key = ").append(svrKey).append(" and spd_key = ").append(spdKey).toString()));
                throw new Exception((new StringBuffer()).append("Corrupted data found for IT asset value for Svr_key = ").append(svrKey).append(" and spd_key = ").append(spdKey).toString());
            }
            fieldValue = dataSet.getString("svp_field_value").trim();
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterMappingUtility/getITAssetParam", exception.getMessage()), exception);
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAdapterMappingUtility/getITAssetParam", (new StringBuffer()).append("Could not find IT asset value for Svr_key = ").append(svrKey).append(" and spd_key = ").append(spdKey).toString()));
            throw new Exception((new StringBuffer()).append("Could not find IT asset value for Svr_key = ").append(svrKey).append(" and spd_key = ").append(spdKey).toString());
        }
        if(fieldValue == null)
        {
            fieldValue = "";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAdapterMappingUtility/getITAssetParam"));
        return fieldValue;
    }

    private static Logger logger = Logger.getLogger("Xellerate.Adapters");
    /**
     * Slot positions within each mapping Vector returned by getRunTimeVariableMappings.
     */
    public static final int VAR_NAME_IDX = 0;
    public static final int VAR_MAPTO_IDX = 1;
    public static final int VAR_MAPQUALIFIER_IDX = 2;
    public static final int VAR_MAPVALUE_IDX = 3;
    public static final int VAR_TYPE_IDX = 4;
    public static final int VAR_SVRKEY_IDX = 5;
    public static final int VAR_SVDKEY_IDX = 6;
    public static final int VAR_SPDKEY_IDX = 7;
    private tcDataProvider ioDataBase;
    /**
     * Maps variable key strings to 8-slot mapping Vectors; cleared and refilled on each
     * getRunTimeVariableMappings call.
     */
    private Hashtable ihRunTimeVariables;
    private String isAdpKey;

}
