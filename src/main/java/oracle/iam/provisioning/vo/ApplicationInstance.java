package oracle.iam.provisioning.vo;

import java.io.Serializable;

/**
 * An application instance: a target system's connection (IT resource) and resource object under one name.
 */
public class ApplicationInstance implements Serializable {

    private static final long serialVersionUID = 1L;

    private long applicationInstanceKey;
    private String applicationInstanceName;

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
}
