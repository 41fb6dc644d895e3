/*
 * Carries one catalog entry between a CATALOG row and the screens. CatalogServiceImpl.toCatalog
 * fills it from a row, and updateCatalogItems writes its names, flags, category, risk, tags and
 * audit objectives back, keyed by entity type and key. The fields have plain getters and setters
 * with no checks.
 */
package oracle.iam.catalog.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import oracle.iam.platform.utils.vo.OIMType;

/**
 * The request catalog entry of an entity (a role's "Catalog Attributes"): its flags, tags, risk,
 * category and metadata values.
 */
public class Catalog implements Serializable {
    /**
     * The CATALOG_ID value; updateCatalogItems does not read it, so it never decides which row a
     * write goes to.
     */
    private Long id;
    /**
     * Together with entityKey this is the key updateCatalogItems writes by, and neither may be
     * null there.
     */
    private OIMType entityType;
    /**
     * The entity's key as text, as it is compared with CATALOG.ENTITY_KEY.
     */
    private String entityKey;
    private String entityName;
    private String entityDisplayName;
    private String entityDescription;
    /**
     * Read from PARENT_ENTITY_TYPE and PARENT_ENTITY_KEY; updateCatalogItems does not write
     * either.
     */
    private OIMType parentEntityType;
    private String parentEntityKey;
    /**
     * The lower-case, space-separated words the harvest builds from the name and display name;
     * updateCatalogItems leaves this column alone.
     */
    private String tags;
    /**
     * Set from UPDATE_DATE on read; every write sets the column to the database's SYSDATE instead
     * of this value.
     */
    private Date updateDate;
    /**
     * The approver, certifier and fulfillment users and roles are read from their columns, and
     * updateCatalogItems never writes them.
     */
    private String approverUser;
    private String approverRole;
    private String certifierUser;
    private String certfierRole;
    private String fulFillMentUser;
    private String fulFillMentRole;


    /**
     * Written as '1' or '0' and read back as true only for '1'.
     */
    private boolean requestable;
    /**
     * toCatalog leaves this false, and updateCatalogItems writes IS_DELETED from it, so an item
     * read and written back is stored as not deleted unless this is set.
     */
    private boolean deleted;
    private boolean certifiable;
    private boolean auditable;
    /**
     * Tags given by the owner. A TAG search matches them the same way as the harvested tags, with
     * a leading space so a word at the start matches too.
     */
    private String userDefinedTags;
    private String auditObjectives;
    private String categoryName;
    /**
     * A null risk is written as HarvestCatalogImpl.DEFAULT_ITEM_RISK, and reads back as null only
     * when the column itself is null.
     */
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public OIMType getEntityType() {
        return entityType;
    }

    public void setEntityType(OIMType entityType) {
        this.entityType = entityType;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityDisplayName() {
        return entityDisplayName;
    }

    public void setEntityDisplayName(String entityDisplayName) {
        this.entityDisplayName = entityDisplayName;
    }

    public String getEntityDescription() {
        return entityDescription;
    }

    public void setEntityDescription(String entityDescription) {
        this.entityDescription = entityDescription;
    }

    public OIMType getParentEntityType() {
        return parentEntityType;
    }

    public void setParentEntityType(OIMType parentEntityType) {
        this.parentEntityType = parentEntityType;
    }

    public String getParentEntityKey() {
        return parentEntityKey;
    }

    public void setParentEntityKey(String parentEntityKey) {
        this.parentEntityKey = parentEntityKey;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getApproverUser() {
        return approverUser;
    }

    public void setApproverUser(String approverUser) {
        this.approverUser = approverUser;
    }

    public String getApproverRole() {
        return approverRole;
    }

    public void setApproverRole(String approverRole) {
        this.approverRole = approverRole;
    }

    public String getCertifierUser() {
        return certifierUser;
    }

    public void setCertifierUser(String certifierUser) {
        this.certifierUser = certifierUser;
    }

    public String getCertfierRole() {
        return certfierRole;
    }

    public void setCertifierRole(String certfierRole) {
        this.certfierRole = certfierRole;
    }

    public String getFulFillMentUser() {
        return fulFillMentUser;
    }

    public void setFulFillMentUser(String fulFillMentUser) {
        this.fulFillMentUser = fulFillMentUser;
    }

    public String getFulFillMentRole() {
        return fulFillMentRole;
    }

    public void setFulFillMentRole(String fulFillMentRole) {
        this.fulFillMentRole = fulFillMentRole;
    }
}
