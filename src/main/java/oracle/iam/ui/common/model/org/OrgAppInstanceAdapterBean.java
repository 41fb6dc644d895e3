/*
 * Holds one application instance shown for an organization, as six @ModelAttr fields with plain
 * getters and setters on top of StaticModelAdapterBean. OrgAppInstanceDataProvder builds it with
 * the no-argument constructor and fills the key, description, display name, entity type and root
 * organization name from each AppInstancePublication. The Row constructors hand the row, and
 * optionally the deferChildren flag, to the superclass.
 */
package oracle.iam.ui.common.model.org;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class OrgAppInstanceAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private long appInstanceKey;

    @ModelAttr
    private String description;

    @ModelAttr
    private String displayName;

    /**
     * Filled from the publication's app instance type.
     */
    @ModelAttr
    private String entityType;

    @ModelAttr
    private String orgKey;

    @ModelAttr
    private String rootOrgName;

    public OrgAppInstanceAdapterBean() {
        super();
    }

    public OrgAppInstanceAdapterBean(Row row) {
        super(row);
    }

    public OrgAppInstanceAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }


    public void setAppInstanceKey(long appInstanceKey) {
        this.appInstanceKey = appInstanceKey;
    }

    public long getAppInstanceKey() {
        return appInstanceKey;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setOrgKey(String orgKey) {
        this.orgKey = orgKey;
    }

    public String getOrgKey() {
        return orgKey;
    }

    public void setRootOrgName(String rootOrgName) {
        this.rootOrgName = rootOrgName;
    }

    public String getRootOrgName() {
        return rootOrgName;
    }
}
