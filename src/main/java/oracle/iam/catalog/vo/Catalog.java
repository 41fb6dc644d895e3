package oracle.iam.catalog.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The request catalog entry of an entity (a role's "Catalog Attributes"): its flags, tags, risk,
 * category and metadata values.
 */
public class Catalog implements Serializable {

    private boolean requestable;
    private boolean deleted;
    private boolean certifiable;
    private boolean auditable;
    private String userDefinedTags;
    private String auditObjectives;
    private String categoryName;
    private Integer itemRisk;
    private List<MetaData> metadata;

    public boolean isRequestable() {
        return requestable;
    }

    public void setRequestable(boolean requestable) {
        this.requestable = requestable;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isCertifiable() {
        return certifiable;
    }

    public void setCertifiable(boolean certifiable) {
        this.certifiable = certifiable;
    }

    public boolean isAuditable() {
        return auditable;
    }

    public void setAuditable(boolean auditable) {
        this.auditable = auditable;
    }

    public String getUserDefinedTags() {
        return userDefinedTags;
    }

    public void setUserDefinedTags(String userDefinedTags) {
        this.userDefinedTags = userDefinedTags;
    }

    public String getAuditObjectives() {
        return auditObjectives;
    }

    public void setAuditObjectives(String auditObjectives) {
        this.auditObjectives = auditObjectives;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getItemRisk() {
        return itemRisk;
    }

    public void setItemRisk(Integer itemRisk) {
        this.itemRisk = itemRisk;
    }

    public List<MetaData> getMetadata() {
        return metadata;
    }

    public void setMetadata(List<MetaData> metadata) {
        this.metadata = metadata;
    }
}
