/*
 * Represents one row of a user-defined process form table tied to an order key (isOrcKey), and
 * after that row is inserted, fills its child form tables from data-flow mappings. initialize
 * records the table, order key and key column and must run before eventPostInsert, which reads
 * them. eventPostInsert groups mapping rows by source table, reads matching source records,
 * creates one nested tcUDProcess child row per record and saves each under a pushed audit reason.
 * It then passes policy-based grants to tcProvPolicyUtils.addUDChildData. All query helpers except
 * getObjectNameVector catch tcDataSetException, log it and return whatever they hold so far.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.tcProvPolicyUtils;
import com.selmedor.xl.orb.dataobj._tcUDProcessIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class tcUDProcess extends tcOrderItemInfo
    implements _tcUDProcessIntfOperations
{
	/**
	 * Static, so one logger is shared by every instance.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Workflow");
    /**
     * Leaves isTableName, isOrcKey and isKeyName unset until initialize or UDProcess_initialize is
     * called.
     */
    public tcUDProcess()
    {
    }

    /**
     * Binds the server object only; no row is prepared until initialize runs.
     */
    protected tcUDProcess(tcOrbServerObject orbServerObject)
    {
        super(orbServerObject);
    }

    /**
     * Binds the server object and then initializes at once. eventPostInsert uses this form with
     * the parent object as server object, an empty row key and an empty row version.
     */
    public tcUDProcess(tcOrbServerObject orbServerObject, String tableName, String orcKey, String keyName, String rowKey,
            String foreignKeyNames[], String foreignKeyValues[], byte rowVersion[])
    {
        super(orbServerObject);
        initialize(tableName, orcKey, keyName, rowKey, foreignKeyNames, foreignKeyValues, rowVersion);
    }

    /**
     * Interface operation; it delegates to initialize, so both entry points have the same effect.
     */
    public void UDProcess_initialize(String tableName, String orcKey, String keyName, String rowKey, String foreignKeyNames[],
            String foreignKeyValues[], byte rowVersion[])
    {
    	initialize(tableName, orcKey, keyName, rowKey, foreignKeyNames, foreignKeyValues, rowVersion);
    }

    /**
     * Works out the data object name from the part of the table name after the first dot,
     * upper-cased and appended to the package prefix plus "tc". For example, "ud.ud_xyz" gives
     * "ud_xyz" and a name ending in "tcUD_XYZ". A name with no dot is used whole, because indexOf
     * returns -1 and the substring starts at 0.
     */
    public void initialize(String tableName, String orcKey, String keyName, String rowKey, String foreignKeyNames[],
            String foreignKeyValues[], byte rowVersion[])
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUDProcess/initialize"));
        String methodName = "tcUDProcess:initialize";
        isOrcKey = orcKey;
        isTableName = tableName;
        isKeyName = keyName;
        String shortTableName = isTableName.substring(isTableName.indexOf(".") + 1, isTableName.length());
        setUDDataObjName((new StringBuffer()).append("com.selmedor.xl.dataobj.tc").append(shortTableName.toUpperCase()).toString());
        // The row is loaded or prepared from rowKey and rowVersion before any foreign key is
        // written, so the setString calls below act on the initialized row.
        super.initialize(rowKey, rowVersion);
        // With no foreign key names the method ends here. Otherwise foreignKeyValues must be at
        // least as long as foreignKeyNames whenever the row is inserting.
        if(foreignKeyNames == null)
            return;
        for(int i = 0; i < foreignKeyNames.length; i++)
        {
        	logger.debug(LoggerMessages.getMessage("DataMethodDebug",
					methodName, (new StringBuffer()).append("pasForeignKeyNames[").append(i).append("]").toString(),
					foreignKeyNames[i]));
            // Foreign key values are written only for a row being inserted, so an existing row
            // keeps its stored values.
            if(isInserting())
                setString(foreignKeyNames[i], foreignKeyValues[i]);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUDProcess/initialize"));
    }

    /**
     * Exposes the underlying data set returned by getDataSet.
     */
    public tcDataSet getDs()
    {
        return getDataSet();
    }

    /**
     * Runs the parent post-insert first. Only a row that is not a UD child data object starts the
     * data-flow copy, and any failure in the copy is logged without being thrown, so the insert
     * itself stands.
     */
    protected void eventPostInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUDProcess/eventPostInsert"));
        super.eventPostInsert();
        if(!isUDChildDataObject())
        {
            String parentTableName = isTableName.substring(isTableName.indexOf(".") + 1, isTableName.length());
            String objectKey = getObjectKey(isOrcKey);
            Map childTables = getChildTables(parentTableName);
            Iterator iterator = childTables.values().iterator();
            // childTables maps sdk_key to sdk_name. Only the names are passed on, in the map's
            // iteration order.
            String childTableNames[] = new String[childTables.size()];
            int row = 0;
            int rowCount = 0;
            tcDataSet dataFlowMap = null;
            for(int i = 0; iterator.hasNext(); i++)
                childTableNames[i] = (String)iterator.next();

            // Null when autosave is off or the parent has no child tables. rowCount then stays 0
            // and the grouping loop is skipped.
            dataFlowMap = getDataFlowChildMap(objectKey, childTableNames);
            try
            {
                // source child table -> { target child table, source columns, target columns }
                Hashtable hashtable = new Hashtable();
                if(dataFlowMap != null)
                    rowCount = dataFlowMap.getRowCount();
                for(row = 0; row < rowCount; row++)
                {
                    dataFlowMap.goToRow(row);
                    String sourceChildName = dataFlowMap.getString("odf_source_child_name");
                    String sourceName = dataFlowMap.getString("odf_source_name");
                    String targetChildName = dataFlowMap.getString("odf_target_child_name");
                    String targetName = dataFlowMap.getString("odf_target_name");
                    // A mapping row without a source child name is resolved by finding the sdk
                    // table that owns the column named sourceName. Only the first result row is
                    // read.
                    if(sourceChildName == null || sourceChildName.length() == 0)
                    {
                        String query = (new StringBuffer("select sdk.sdk_name as SDKName from sdk sdk,sdc sdc where ")).append("sdc_name='").append(sourceName).append("' and sdc.sdk_key=sdk.sdk_key").
                                toString();
                        tcDataSet queryDS = new tcDataSet();
                        queryDS.setQuery(getDataBase(), query);
                        queryDS.executeQuery();
                        sourceChildName = queryDS.getString("SDKName");
                    }
                    // The first mapping seen for a source table fixes its target table. Later rows
                    // with the same source and target append their column pair. For example, rows
                    // (S,T,a,x) and (S,T,b,y) give S -> {T,[a,b],[x,y]}, while a further row
                    // (S,U,c,z) is logged and dropped.
                    if(hashtable.containsKey(sourceChildName))
                    {
                        Object mapping[] = (Object[])hashtable.get(sourceChildName);
                        if(((String)mapping[0]).equals(targetChildName))
                        {
                            ArrayList sourceNames = (ArrayList)mapping[1];
                            ArrayList targetNames = (ArrayList)mapping[2];
                            sourceNames.add(sourceName);
                            targetNames.add(targetName);
                        } else
                        {
                            logger.error(LoggerMessages.getMessage("ProcessSourceTableNotFoundErr", sourceChildName));
                        }
                    } else
                    {
                        Object newMapping[] = new Object[3];
                        ArrayList sourceNames = new ArrayList();
                        ArrayList targetNames = new ArrayList();
                        sourceNames.add(sourceName);
                        targetNames.add(targetName);
                        newMapping[0] = targetChildName;
                        newMapping[1] = sourceNames;
                        newMapping[2] = targetNames;
                        hashtable.put(sourceChildName, newMapping);
                    }
                }

                Enumeration enumeration = hashtable.keys();
                // Holds the parent form row key, its sdk_key and its active version. If that
                // lookup failed it is null, and its first use in the loop raises an exception that
                // the general handler below catches, ending the copy.
                String parentKey[] = getParentKey(isOrcKey, parentTableName);
                while(enumeration.hasMoreElements()) 
                {
                    String sourceTable = (String)enumeration.nextElement();
                    Object mapping[] = (Object[])hashtable.get(sourceTable);
                    String targetTable = (String)mapping[0];
                    ArrayList sourceColumns = (ArrayList)mapping[1];
                    ArrayList targetColumns = (ArrayList)mapping[2];
                    Object childRow[] = null;
                    String childTableKey = "";
                    String childVersion = "";
                    // keyCursor supplies each child sdk_key, and the loop stops at the first key
                    // whose name equals targetTable. If none matches, childTableKey stays "".
                    Iterator keyIterator = childTables.keySet().iterator();
                    Iterator keyCursor = childTables.keySet().iterator();
                    for(; keyCursor.hasNext(); keyIterator.next())
                    {
                        String key = (String)keyCursor.next();
                        if(((String)childTables.get(key)).equals(targetTable))
                        {
                            childTableKey = key;
                            break;
                        }
                    }

                    tcDataSet versionDS = new tcDataSet();
                    // Finds the child version that the sdh table links to this parent key and
                    // parent active version for the target child key.
                    String versionQuery = (new StringBuffer("select sdh.sdh_child_version from sdh sdh, sdk sdk where ")).append("sdk.sdk_key=sdh.sdh_child_key and sdh_parent_key=").append(parentKey[1]).append(" and sdh_parent_version=").append(parentKey[2]).append
                        (" and sdh.sdh_child_key=").append(childTableKey).toString();
                    versionDS.setQuery(getDataBase(), versionQuery);
                    versionDS.executeQuery();
                    childVersion = versionDS.getString("sdh_child_version");
                    // One result row per source record, with columns in sourceColumns order, so
                    // result column i is written to targetColumns.get(i).
                    tcDataSet sourceValues = getDataSourceValues(sourceTable, (String[])sourceColumns.toArray(new String[sourceColumns.size()]), isOrcKey);
 
                    int sourceRowCount = sourceValues.getRowCount();
                    int columnCount = sourceValues.getColumnCount();
                    for(int sourceRow = 0; sourceRow < sourceRowCount; sourceRow++)
                    {
                        sourceValues.goToRow(sourceRow);
                        // Each source record becomes a new child row of targetTable, keyed by
                        // targetTable_key, with an empty row key and version, and with orc_key set
                        // to this order's key.
                        tcUDProcess childProcess = new tcUDProcess(this, (new StringBuffer("")).append(targetTable).toString(), isOrcKey, (new StringBuffer()).append(targetTable).append("_key").toString(), "", new String[] {
                            "orc_key"
                        }, new String[] {
                            isOrcKey
                        }, new byte[0]);
                        // This object is registered as the child's error receiver only for the
                        // span of the child's save.
                        childProcess.addErrorReceiver(this);
                        // Links the child to the parent form row through parentTableName_key, and
                        // stamps the child version found above.
                        childProcess.setString((new StringBuffer()).append(parentTableName).append("_key").toString(), parentKey[0]);
                        childProcess.setString((new StringBuffer()).append(targetTable).append("_version").toString(), childVersion);
                        for(int column = 0; column < columnCount; column++)
                        {
                            int sqlType = sourceValues.getSqlType(column);
                            // Dates and timestamps keep their typed setters. Every other SQL type
                            // is copied through its string form.
                            switch(sqlType)
                            {
                            case 91: // java.sql.Types.DATE
                                childProcess.setDate((String)targetColumns.get(column), sourceValues.getDate(column));
                                break;

                            case 93: // java.sql.Types.TIMESTAMP
                                childProcess.setTimestamp((String)targetColumns.get(column), sourceValues.getTimestamp(column));
                                break;

                            default:
                                childProcess.setString((String)targetColumns.get(column), sourceValues.getString(column));
                                break;
                            }
                        }

                        // The reason is pushed just before save and popped just after it, so it
                        // covers only this child's save. getUser() must parse as a long, or the
                        // resulting exception ends the copy in the general handler.
                        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                        auditEngine.pushReason("Manual",
                                Long.parseLong(getDataBase().getUser()));
                        childProcess.save();
                        auditEngine.popReason();
                        childProcess.removeErrorReceiver(this);
                    }

                }
                // After the copy, reads the oiu grant for this order. Only the first row is
                // examined, and the policy step runs only when oiu_policy_based equals "1".
                String query = "select oiu.pol_key, oiu.usr_key, oiu.oiu_policy_based, obi.obj_key, obj.obj_name from oiu oiu, obi obi, obj obj where oiu.orc_key=" + 
                    					isOrcKey+" and obi.obi_key = oiu.obi_key and obi.obj_key = obj.obj_key";
                tcDataSet queryDS = new tcDataSet();
                queryDS.setQuery(getDataBase(), query);
                queryDS.executeQuery();
                if (queryDS.getString("oiu_policy_based").equals("1"))
                {
                	StringBuffer strBuff = new StringBuffer();
                	// Lists every policy assigned to the grant's user, each with its allow list.
                	strBuff.append("select pol_key, upp_allow_list from upp,upd ");
                	strBuff.append("where upp.upp_key=upd.upp_key and usr_key=");
                    strBuff.append(queryDS.getString("usr_key"));                	
                    tcDataSet polDS = new tcDataSet();                	
                	polDS.setQuery(getDataBase(), strBuff.toString());
                	polDS.executeQuery();
                	tcDataSet objFieldDS = null;
                	for(rowCount = 0; rowCount < polDS.getRowCount(); rowCount++)
                	{
                		polDS.goToRow(rowCount);
                		String polKey = polDS.getString("pol_key");
                		// addUDChildData runs for each of the user's policies whose allow list,
                		// parsed by getObjectNameVector, contains this resource object's name.
                		if (getObjectNameVector(polDS.getString("upp_allow_list")).contains(queryDS.getString("obj_name")))
                		{
                    	                    tcProvPolicyUtils.addUDChildData(polKey,
                    		    					isOrcKey, 
                    		    					queryDS.getString("obj_key"),
                    		    					getDataBase());     		                		
                		}
                	}
                }
            }
            catch(tcDataSetException dse)
            {
                // A data set failure anywhere above is logged and the remaining copy and policy
                // steps are skipped.
                logger.error(LoggerMessages.getMessage("ProcessDataFlowChildTableErr", "tcUDProcess/eventPostInsert", dse.getMessage())
                        , dse);
            }
            catch(Exception e)
            {
            	// Any other exception, such as a number parse failure or a null parent key, is
            	// logged the same way and is not rethrown.
            	logger.error(LoggerMessages.getMessage("ProcessDataFlowChildTableErr", "tcUDProcess/eventPostInsert", e.getMessage())
                        , e);            	
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUDProcess/eventPostInsert"));
    }

    /**
     * Returns a map from sdk_key to sdk_name for every table listed in sdh as a child of the sdk
     * table named tableName in upper case. On a query failure it returns whatever was filled so
     * far, possibly an empty map.
     */
    private Map getChildTables(String tableName)
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUDProcess/getChildTables"));
        Hashtable hashtable = new Hashtable();
        tcDataSet childDS = new tcDataSet();
        StringBuffer query = new StringBuffer();
        int rowCount = 0;
        query.append("select sdk.sdk_key, sdk.sdk_name from sdk sdk ");
        query.append("where sdk.sdk_key in");
        query.append("(select sdh.SDH_CHILD_KEY ");
        query.append("from sdh sdh, sdk sdk ");
        query.append("where sdk.sdk_key=sdh.sdh_parent_key and sdk.sdk_name='");
        query.append(tableName.toUpperCase());
        query.append("')");
        childDS.setQuery(getDataBase(), query.toString());
        try
        {
            childDS.executeQuery();
            rowCount = childDS.getRowCount();
            String childKey = null;
            String childName = null;
            for(int row = 0; row < rowCount; row++)
            {
                childDS.goToRow(row);
                childKey = childDS.getString("sdk_key");
                childName = childDS.getString("sdk_name");
                hashtable.put(childKey, childName);
            }

        }
        catch(tcDataSetException dse)
        {
            logger.error(LoggerMessages.getMessage("ProcessChildTableNotFoundErr", "tcUDProcess/getChildTables", dse.getMessage())
                    , dse);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUDProcess/getChildTables"));
        return hashtable;
    }

    /**
     * Returns a map from column name to sdc_variant_type for the columns of the named sdk table
     * whose field type is not null. On a query failure it returns a partial or empty map.
     */
    private Map getTableFields(String tableName)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUDProcess/getTableFields"));
        Hashtable hashtable = new Hashtable();
        tcDataSet fieldDS = new tcDataSet();
        StringBuffer query = new StringBuffer();
        int rowCount = 0;
        query.append("select sdc.sdc_name, sdc.sdc_variant_type ");
        query.append("from sdc sdc, sdk sdk ");
        query.append("where sdc.sdk_key=sdk.sdk_key ");
        query.append("and sdc.sdc_field_type is not null ");
        query.append("and sdk_name='");
        query.append(tableName.toUpperCase());
        query.append("'");
        fieldDS.setQuery(getDataBase(), query.toString());
        try
        {
            fieldDS.executeQuery();
            rowCount = fieldDS.getRowCount();
            String fieldName = null;
            String fieldType = null;
            for(int row = 0; row < rowCount; row++)
            {
                fieldDS.goToRow(row);
                fieldName = fieldDS.getString("sdc_name");
                fieldType = fieldDS.getString("sdc_variant_type");
                hashtable.put(fieldName, fieldType);
            }

        }
        catch(tcDataSetException dse)
        {
            logger.error(LoggerMessages.getMessage("ProcessChildTableNotFoundErr", "tcUDProcess/getTableFields", dse.getMessage())
                    , dse);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUDProcess/getTableFields"));
        return hashtable;
    }

    /**
     * Follows the order through tos and pkg to its obj_key. It returns null when the query fails
     * or does not yield exactly one row.
     */
    private String getObjectKey(String orcKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUDProcess/getObjectKey"));
        String objectKey = null;
        tcDataSet objectDS = new tcDataSet();
        StringBuffer query = new StringBuffer();
        query.append("select pkg.obj_key from orc orc, pkg pkg, ");
        query.append("tos tos where orc.tos_key = tos.tos_key ");
        query.append("and tos.pkg_key=pkg.pkg_key and orc.orc_key=");
        query.append(orcKey);
        objectDS.setQuery(getDataBase(), query.toString());
        try
        {
            objectDS.executeQuery();
            // Any count other than one, including zero, is handled as an error and logged.
            if(objectDS.getRowCount() != 1)
                throw new tcDataSetException((new StringBuffer()).append("Row count incorrect for: ").append(query.toString()).toString());
            objectDS.goToRow(0);
            objectKey = objectDS.getString("obj_key");
        }
        catch(tcDataSetException dse)
        {
            logger.error(LoggerMessages.getMessage("ProcessObjectKeyNotFoundErr", "tcUDProcess/getObjectKey", dse.getMessage())
                    , dse);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUDProcess/getObjectKey"));
        return objectKey;
    }

    /**
     * Selects tableName_key from the table tableName for this order, plus the sdk key and active
     * version of its definition. For example, "ud_xyz" selects tab.ud_xyz_key from ud_xyz. It
     * returns null unless exactly one row comes back.
     */
    private String[] getParentKey(String orcKey, String tableName)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUDProcess/getParentKey"));
        String parentKey[] = null;
        tcDataSet parentDS = new tcDataSet();
        StringBuffer query = new StringBuffer();
        query.append("select tab.");
        query.append(tableName);
        query.append("_key, sdk.sdk_key, sdk.sdk_active_version from ");
        query.append(tableName);
        query.append(" tab, sdk sdk where sdk.sdk_name='");
        query.append(tableName.toUpperCase());
        query.append("' and tab.orc_key=");
        query.append(orcKey);
        parentDS.setQuery(getDataBase(), query.toString());
        try
        {
            parentDS.executeQuery();
            if(parentDS.getRowCount() != 1)
                throw new tcDataSetException((new StringBuffer()).append("Row count incorrect for: ").append(query.toString()).toString());
            parentDS.goToRow(0);
            parentKey = new String[3];
            parentKey[0] = parentDS.getString((new StringBuffer()).append(tableName).append("_key").toString());
            parentKey[1] = parentDS.getString("sdk_key");
            parentKey[2] = parentDS.getString("sdk_active_version");
        }
        catch(tcDataSetException dse)
        {
            logger.error(LoggerMessages.getMessage("ProcessObjectKeyNotFoundErr", "tcUDProcess/getParentKey", dse.getMessage())
                    , dse);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUDProcess/getParentKey"));
        return parentKey;
    }

    /**
     * Reads tos_autosave through this row's orc_key. If that lookup throws, autoSave keeps its
     * default of true and the mapping query still runs.
     */
    private tcDataSet getDataFlowChildMap(String objectKey, String childTableNames[])
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUDProcess/getDataFlowChildMap"));
        tcDataSet result = new tcDataSet();
        boolean autoSave = true;
        tcDataSet autoSaveDS = new tcDataSet();
        String query = "select tos_autosave from orc,tos where " +
		"orc.tos_key = tos.tos_key and orc_key = " + getString("orc_key");
        autoSaveDS.setQuery(getDataBase(), query);
		try{
	        autoSaveDS.executeQuery();
	        autoSave = autoSaveDS.getBoolean("tos_autosave");
		}
		catch(Exception e)
		{
			logger.error(LoggerMessages.getMessage("ProcessChildTableFieldMapsErr", "tcUDProcess/getDataFlowChildMap", e.getMessage())
	                    , e);
		}		
        if (!autoSave) return null;
        StringBuffer childMapQuery = new StringBuffer();
        // With no child tables, null is returned. Otherwise only non-metadata odf rows of this
        // object whose target child name is in the list are selected.
        if(childTableNames.length > 0)
        {
            childMapQuery.append("select odf.tos_key, odf.odf_source_name, odf.odf_target_name, ");
            childMapQuery.append("odf.obj_key, odf.odf_source_child_name, odf.odf_target_child_name ");
            childMapQuery.append("from odf where odf.odf_metadata_flag='0' and odf.obj_key=");
            childMapQuery.append(objectKey);
            childMapQuery.append(" and odf.odf_target_child_name in (");
            childMapQuery.append("'").append(childTableNames[0].toUpperCase()).append("'");
            for(int index = 1; index < childTableNames.length; index++)
                childMapQuery.append(", '").append(childTableNames[index]).append("'");

            childMapQuery.append(")");
            result.setQuery(getDataBase(), childMapQuery.toString());
            try{
                result.executeQuery();
            }
            catch(tcDataSetException dse)
            {
                logger.error(LoggerMessages.getMessage("ProcessChildTableFieldMapsErr", "tcUDProcess/getDataFlowChildMap", dse.getMessage())
                        , dse);
            }
            return result;
        } else
        {
	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUDProcess/getDataFlowChildMap"));
            return null;
        }
    }

    /**
     * Selects the given columns from sourceTable for the records whose obi_key belongs to this
     * order. An empty column list returns a data set on which no query was run.
     */
    private tcDataSet getDataSourceValues(String sourceTable, String columns[], String orcKey)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUDProcess/getDataSourceValues"));
        tcDataSet valuesDS = new tcDataSet();
        StringBuffer valuesQuery = new StringBuffer();
        if(columns.length > 0)
        {
            valuesQuery.append("select tab.");
            valuesQuery.append(columns[0]);
            for(int i = 1; i < columns.length; i++)
            {
                valuesQuery.append(", tab.");
                valuesQuery.append(columns[i]);
            }

            valuesQuery.append(" from ");
            valuesQuery.append(sourceTable);
            valuesQuery.append(" tab where tab.obi_key in (");
            int resourceObjType = 0;
            tcDataSet targetDS = new tcDataSet();
            String query = (new StringBuffer("select orc.orc_target from orc where orc_key=")).append(orcKey).toString();
            targetDS.setQuery(getDataBase(), query);
            try{
                targetDS.executeQuery();
                // An orc_target of 1 reads obi keys from oio. Any other value, including the
                // default 0 left by a failed lookup, reads them from oiu.
                resourceObjType = Integer.parseInt(targetDS.getString("orc_target"));
            }
            catch(tcDataSetException dse)
            {
                logger.error(LoggerMessages.getMessage("ProcessChildTableFieldMapsErr", "tcUDProcess/getDataSourceValues", dse.getMessage())
                        , dse);
            }

            // When an OI object is attached, its SQL text for obi_key replaces the order-key
            // subquery.
            if(getOIObj() == null)
            {
                if(resourceObjType == 0)
                    valuesQuery.append("select oiu.obi_key from oiu oiu where oiu.orc_key=");
                else
                if(resourceObjType == 1)
                    valuesQuery.append("select oio.obi_key from oio oio where oio.orc_key=");
                else
                    valuesQuery.append("select oiu.obi_key from oiu oiu where oiu.orc_key=");
                valuesQuery.append(orcKey);
            } else
            {
                valuesQuery.append(((tcDataObj)getOIObj()).getSqlText("obi_key"));
            }
            valuesQuery.append(")");
            valuesDS.setQuery(getDataBase(), valuesQuery.toString());
            try{
                valuesDS.executeQuery();
            }
            catch(tcDataSetException dse)
            {
                logger.error(LoggerMessages.getMessage("ProcessChildTableFieldMapsErr", "tcUDProcess/getDataSourceValues", dse.getMessage())
                        , dse);
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUDProcess/getDataSourceValues"));
        return valuesDS;
    }

    /**
     * Splits a comma-separated allow list into trimmed object names. A null or empty list gives an
     * empty vector.
     */
    private Vector getObjectNameVector(String resourceActionsAllowed)
        throws tcDataSetException
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcUDProcess/getObjectNameVector"));
        Vector objects = new Vector();
        if (resourceActionsAllowed != null && resourceActionsAllowed.length() > 0)
        {
        	StringTokenizer strToken = new StringTokenizer(resourceActionsAllowed, ",");
        	String substring = null;
        	int openIndex = -1;
        	// The token count is taken once, so the loop runs once per entry, and the policy names
        	// are fetched only when there is at least one entry.
        	int objNum = strToken.countTokens();
        	if( objNum > 0)
        	{
        		Hashtable allNames = tcProvPolicyUtils.getAllPolicyNames(getDataBase());
        		for (int i = 0; i< objNum; i++)
        		{
        			substring = strToken.nextToken();
        			// a trailing "[policy]" or "[policy:...]" suffix is stripped when it names a known policy
        			openIndex = substring.lastIndexOf("[");
        			// With "P1" a known policy, "Mail[P1:a]" yields "Mail". With an unknown
        			// policy, or with no closing bracket, the whole trimmed entry is kept.
        			if (openIndex != -1)
        			{
        				int closeIndex = substring.indexOf("]", openIndex);
        				if(closeIndex != -1)
        				{
        					String objName = substring.substring(openIndex+1, closeIndex).trim();
        					int colonIndex = objName.indexOf(":");
        					if (colonIndex != -1)
        						objName = objName.substring(0, colonIndex);       					    					
        					if (allNames.containsKey(objName ))
        						objects.addElement(substring.substring(0, openIndex).trim());
        					else
        						objects.addElement(substring.trim());
        				}
        				else
        					objects.addElement(substring.trim());
        			}
        			else
        				objects.addElement(substring.trim());
        		}
        	}
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUDProcess/getObjectNameVector"));
        return objects;
    }

}
