/*
 * Stand-in for the data composer's DataControlResource (Oracle-made, not served; the data composer is not rebuilt here): a data-control attribute offered in the resource catalog.
 */
package oracle.webcenter.datacomposer.internal.adapter.datacontrol;

import oracle.webcenter.datacomposer.datacontrol.drophandler.DCResourceDef;

public class DataControlResource {
    private final String dataControlId;
    private final String name;
    private final String metadataFile;
    private final DCResourceDef definition;

    public DataControlResource(String dataControlId, String name, String metadataFile, DCResourceDef definition) {
        this.dataControlId = dataControlId;
        this.name = name;
        this.metadataFile = metadataFile;
        this.definition = definition;
    }

    public String getDataControlId() {
        return dataControlId;
    }

    public String getName() {
        return name;
    }

    public String getDCResourceMetadataFile() {
        return metadataFile;
    }

    public DCResourceDef getDCResourceDefinition() {
        return definition;
    }
}
