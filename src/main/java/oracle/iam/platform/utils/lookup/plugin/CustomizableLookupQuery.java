package oracle.iam.platform.utils.lookup.plugin;

/** The plug-in point for a customizable lookup query, as the plug-in registry hands it out by name. */
public interface CustomizableLookupQuery {
}
