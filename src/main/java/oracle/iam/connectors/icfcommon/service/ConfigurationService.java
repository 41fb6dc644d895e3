/*
 * Declares how the integration reads the server's IT resources and lookups and writes lookups
 * back; ServiceFactory supplies the implementation.
 */
package oracle.iam.connectors.icfcommon.service;

import oracle.iam.connectors.icfcommon.ITResource;
import oracle.iam.connectors.icfcommon.Lookup;
import oracle.iam.connectors.icfcommon.ResourceConfig;

/**
 * The configuration of a connector in the server: its IT resources and lookups.
 */
public interface ConfigurationService extends Service {

    ResourceConfig getResourceConfig(String itResourceName);

    /**
     * Finds the IT resource by its name, not its key; ITResource.getKey gives the key afterwards.
     */
    ITResource getITResource(String itResourceName);

    Lookup getLookup(String lookupName);

    /** The lookup; with create, one that does not exist yet is made empty. */
    Lookup getLookup(String lookupName, boolean create);

    /** The lookup of the connector's configuration. */
    Lookup getConfiguration(String lookupName);

    /** Writes the lookup's values: new ones added, changed ones updated, missing ones removed. */
    void setLookup(Lookup lookup);
}
