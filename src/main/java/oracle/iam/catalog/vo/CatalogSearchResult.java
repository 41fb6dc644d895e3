/*
 * Pairs a list of catalogs with a total count, both fixed at construction and returned as given,
 * so the list may be shorter than the total.
 */
package oracle.iam.catalog.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a catalog search and the count of all items that matched.
 */
public class CatalogSearchResult implements Serializable {

    private final List<Catalog> catalogs;

    /**
     * An Integer, so it may be null, and unboxing a null throws.
     */
    private final Integer totalResultCount;

    public CatalogSearchResult(List<Catalog> catalogs, Integer totalResultCount) {
        this.catalogs = catalogs;
        this.totalResultCount = totalResultCount;
    }

    public List<Catalog> getCatalogs() {
        return catalogs;
    }

    public Integer getTotalResulCount() {
        return totalResultCount;
    }
}
