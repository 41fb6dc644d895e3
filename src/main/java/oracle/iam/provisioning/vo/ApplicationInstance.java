package oracle.iam.provisioning.vo;

import java.io.Serializable;

/**
 * An application instance: a resource object joined to the IT resource its accounts live on, with
 * the data set (form) its accounts are requested with.
 */
public class ApplicationInstance implements Serializable {

    private long applicationInstanceKey;
    private String applicationInstanceName;
    private String displayName;
    private String description;
    private String objectName;
    private long objectKey;
    private String itResourceName;
    private long itResourceKey;
    private String dataSetName;

    public long getApplicationInstanceKey() {
        return applicationInstanceKey;
    }

    public void setApplicationInstanceKey(long applicationInstanceKey) {
        this.applicationInstanceKey = applicationInstanceKey;
    }

    public String getApplicationInstanceName() {
        return applicationInstanceName;
    }

    public void setApplicationInstanceName(String applicationInstanceName) {
        this.applicationInstanceName = applicationInstanceName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public long getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }

    public String getItResourceName() {
        return itResourceName;
    }

    public void setItResourceName(String itResourceName) {
        this.itResourceName = itResourceName;
    }

    public long getItResourceKey() {
        return itResourceKey;
    }

    public void setItResourceKey(long itResourceKey) {
        this.itResourceKey = itResourceKey;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public void setDataSetName(String dataSetName) {
        this.dataSetName = dataSetName;
    }
}
