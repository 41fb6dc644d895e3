/*
 * Serves the metadata definitions as stored in CATALOG_METADATA_DEFINITION, plus a fixed map of
 * sort columns for the screens. addMetadata looks the name up first and inserts only when it is
 * free, so a taken name returns a failed Result rather than an exception.
 */
package oracle.iam.catalog.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.catalog.api.MetaDataDefinitionManager;
import oracle.iam.catalog.vo.MetaDataDefinition;
import oracle.iam.platform.utils.DBQuery;

/**
 * The catalog's metadata definitions over CATALOG_METADATA_DEFINITION (the harvested ones: none is
 * user defined) and the columns of CATALOG a search sorts by.
 */
public class MetaDataDefinitionManagerImpl implements MetaDataDefinitionManager {

    /**
     * The keys are names that CatalogServiceImpl.search accepts as sort columns, CATEGORY standing
     * for CATEGORY_NAME. The insertion order is the order callers get.
     */
    public Map<String, String> getCollectionOfSortingColumnForCatalog() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("ENTITY_DISPLAY_NAME", "Display Name");
        columns.put("ENTITY_NAME", "Name");
        columns.put("ENTITY_TYPE", "Entity Type");
        columns.put("ENTITY_DESCRIPTION", "Description");
        columns.put("CATEGORY", "Category");
        columns.put("UPDATE_DATE", "Updated On");
        return columns;
    }

    public List<MetaDataDefinition> getMetadataForCatalogItem() {
        List<MetaDataDefinition> definitions = new ArrayList<MetaDataDefinition>();
        for (String[] row : DBQuery.rows("SELECT META_DATA_NAME, DISPLAY_NAME FROM CATALOG_METADATA_DEFINITION ORDER BY META_DATA_NAME")) {
            MetaDataDefinition definition = new MetaDataDefinition();
            definition.setDbColumnName(row[0]);
            definition.setDisplayName(row[1]);
            // Every definition comes back marked as not user defined, whichever way its row was
            // added.
            definition.setUdf(false);
            definitions.add(definition);
        }
        return definitions;
    }

    public oracle.iam.catalog.vo.Result addMetadata(MetaDataDefinition definition) {
        if (DBQuery.value("SELECT META_DATA_NAME FROM CATALOG_METADATA_DEFINITION WHERE META_DATA_NAME = ?",
                          definition.getDbColumnName()) != null) {
            return new oracle.iam.catalog.vo.Result(false, 0, "Metadata " + definition.getDbColumnName() + " exists");
        }
        int count = DBQuery.update("INSERT INTO CATALOG_METADATA_DEFINITION (META_DATA_NAME, DISPLAY_NAME) VALUES (?, ?)",
                                   definition.getDbColumnName(), definition.getDisplayName());
        // Success means exactly one row was inserted; the count is reported either way.
        return new oracle.iam.catalog.vo.Result(count == 1, count, null);
    }
}
