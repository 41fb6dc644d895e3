/*
 * Registers a new user-defined catalog metadata field through the catalog
 * MetaDataDefinitionManager. getEntityType and getEntitySubtype identify the handler as CATALOG
 * with no subtype. createUDF builds a MetaDataDefinition flagged as a UDF from the params map,
 * submits it once, and logs the result instead of throwing.
 */
package oracle.iam.ui.formservice.model.udf.handler;

import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.catalog.api.MetaDataDefinitionManager;
import oracle.iam.catalog.exception.CatalogException;
import oracle.iam.catalog.vo.MetaDataDefinition;
import oracle.iam.catalog.vo.Result;
import oracle.iam.ui.formservice.model.EntityType;
import oracle.iam.ui.formservice.model.modeler.FormService;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

class OIMCatalogUDFHandler implements OIMUDFHandler {
    private static ADFLogger sLog = ADFLogger.createADFLogger(FormService.class);

    public OIMCatalogUDFHandler() {
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.CATALOG;
    }

    @Override
    public String getEntitySubtype() {
        return null;
    }

    @Override
    public void createUDF(String formName, Map params) {
        String name = UDFUtils.getStringValue(params, "Name", null);

        // With no params or no Name the call does nothing; no definition is submitted and nothing
        // is logged.
        if (null == params || name == null) {
            return;
        }

        MetaDataDefinitionManager metaDataDefinitionManager = OIMClientFactory.getCatalogMetaDataDefinitionManager();
        MetaDataDefinition metadataDataDefinition = new MetaDataDefinition();
        metadataDataDefinition.setDbColumnName(name);
        metadataDataDefinition.setUdf(true);
        // The display name falls back to Name when no DisplayLabel is given.
        metadataDataDefinition.setDisplayName(UDFUtils.getStringValue(params, "DisplayLabel", name));
        metadataDataDefinition.setDescription(UDFUtils.getStringValue(params, "Description", null));
        metadataDataDefinition.setSearchable(UDFUtils.getBooleanValue(params, "Searchable", Boolean.FALSE));
        // Sortable is read from "Sortable" first, then "sortable", then false, so either
        // capitalization of the key works.
        metadataDataDefinition.setSortable(UDFUtils.getBooleanValue(params, "Sortable",
                                                                    UDFUtils.getBooleanValue(params, "sortable", Boolean.FALSE)));

        Result result;
        try {
            result = metaDataDefinitionManager.addMetadata(metadataDataDefinition);

            sLog.log("Catalog UDF - " + name + " addition status : " + result.isStatusFlag());
        } catch (CatalogException e) {
            // A CatalogException is logged and not rethrown, so the caller sees a normal return
            // even when the field was not added.
            sLog.log(ADFLogger.ERROR, e.getMessage(), e);
        }
    }

}
