package oracle.iam.catalog.api;

/**
 * The catalog's metadata definitions as the web screens get them; the members come with the screens that call them.
 */
public interface MetaDataDefinitionManager {
}
