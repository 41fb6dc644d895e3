package oracle.iam.catalog.harvest.api;

import java.util.Date;
import java.util.List;

import oracle.iam.catalog.vo.Mode;
import oracle.iam.catalog.vo.Result;
import oracle.iam.platform.utils.vo.OIMType;

/**
 * Fills the request catalog from the entities of the server.
 */
public interface HarvestCatalog {

    /** Writes a catalog entry for each entity of the types changed since the date. */
    List<Result> harvestCatalogData(Mode mode, Date updatedSince, OIMType... types);

    /** Makes the search tags of the entries of the types again. */
    List<Result> recalculateTags(OIMType... types);

    /** Loads catalog metadata definitions from a file. */
    Result seedCatalogMetadata(Mode mode, String filePath);
}
