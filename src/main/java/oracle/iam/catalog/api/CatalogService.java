package oracle.iam.catalog.api;

/**
 * The catalog service as the web screens get it; the members come with the screens that call them.
 */
public interface CatalogService {
}
