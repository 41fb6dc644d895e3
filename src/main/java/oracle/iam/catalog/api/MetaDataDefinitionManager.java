package oracle.iam.catalog.api;

import java.util.List;
import java.util.Map;

import oracle.iam.catalog.exception.CatalogException;
import oracle.iam.catalog.vo.MetaDataDefinition;

/**
 * The definitions of the catalog's attributes (metadata).
 */
public interface MetaDataDefinitionManager {

    /** The columns the catalog may be sorted by, each with its display name. */
    Map<String, String> getCollectionOfSortingColumnForCatalog() throws CatalogException;

    /** The metadata definitions of catalog items. */
    List<MetaDataDefinition> getMetadataForCatalogItem() throws CatalogException;

    /** Adds a (user defined) metadata definition; a taken column name gives a result without success. */
    oracle.iam.catalog.vo.Result addMetadata(MetaDataDefinition definition) throws CatalogException;
}
