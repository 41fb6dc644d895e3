package oracle.iam.catalog.api;

import oracle.iam.catalog.exception.CatalogException;
import oracle.iam.catalog.vo.Catalog;
import oracle.iam.catalog.vo.CatalogSearchCriteria;
import oracle.iam.catalog.vo.CatalogSearchResult;
import oracle.iam.platform.authopss.vo.OperationContext;
import oracle.iam.platform.utils.vo.OIMType;

/**
 * The catalog service as the web screens get it; the members come with the screens that call them.
 */
public interface CatalogService {

    /**
     * The catalog items (not deleted) that match the criteria, sorted by the column named, the
     * rows from startRow to endRow (counted from 1, both included).
     */
    CatalogSearchResult search(CatalogSearchCriteria criteria, int startRow, int endRow, String sortColumn,
                               CatalogSearchCriteria.SortCriteria sortOrder) throws CatalogException;

    /** The catalog item by its id, or (id null) by the key and type of its entity. */
    Catalog getCatalogItemDetails(Long catalogId, String entityKey, OIMType entityType, OperationContext context)
        throws CatalogException;

    /**
     * Writes the catalog item of the entity (type and key) with the item's names, flags, category,
     * risk, tags and audit objectives; an entity without an item gets one.
     */
    boolean updateCatalogItems(Catalog catalogItem) throws CatalogException;

    /** How many catalog items (not deleted) that match the criteria each category holds. */
    oracle.iam.catalog.vo.CategoryTally getCategoryWithCount(CatalogSearchCriteria criteria) throws CatalogException;
}
