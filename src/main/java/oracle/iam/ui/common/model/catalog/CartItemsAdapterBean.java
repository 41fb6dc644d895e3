package oracle.iam.ui.common.model.catalog;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.catalog.api.MetaDataDefinitionManager;
import oracle.iam.catalog.exception.CatalogException;
import oracle.iam.catalog.vo.MetaDataDefinition;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.ui.platform.model.common.MapModelAdapterBean;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.jbo.Row;
import oracle.jbo.domain.Date;

/**
 * Bean for one cart item; besides the ModelAttr fields it holds form data and user defined catalog
 * attributes through the map based base class.
 */
public class CartItemsAdapterBean extends MapModelAdapterBean {
	
	@ModelAttr
	private Long id;
	
	@ModelAttr
	private String entityDisplayName;
	
	@ModelAttr
	private String entityDescription;
	
	@ModelAttr
	private String entityKey;
	
	@ModelAttr
	private String entityName;
	
	@ModelAttr
	private String entityType;
	
	@ModelAttr
	private String parentEntityKey;
	
	@ModelAttr
	private Boolean requestable;
	
	@ModelAttr
	private String catagory;
	
	@ModelAttr
	private String tags;
	
	@ModelAttr
	private String status;

	@ModelAttr
	private String request_id;
	
	@ModelAttr
	private String formid;
	
	@ModelAttr
	private String auditObjective;
	
	@ModelAttr
	private String riskLevel;
	
	@ModelAttr
	private String owner;
	
	@ModelAttr
	private String userDefinedTags;
	
	@ModelAttr
	private Date updateDate;
	
	@ModelAttr
	private String parentEntityType;
	
	@ModelAttr
	private String sodStatus;
	
	@ModelAttr
	private String operationName;
	
	@ModelAttr
	private String entityInsKey;
	
	@ModelAttr
	private String entityIcon;
	
	@ModelAttr
	private String approverUser;
	
	@ModelAttr
	private String approverRole;
	
	@ModelAttr
	private String certifierUser;
	
	@ModelAttr
	private String certfierRole;
	
	@ModelAttr
	private String fullFillMentUser;
	
	@ModelAttr
	private String fullFillMentRole;
	
	@ModelAttr
	private Boolean certifiable;
	
	@ModelAttr
	private String lov_ds_approverUser;
	
	@ModelAttr
	private String lov_ds_approverRole;
	
	@ModelAttr
	private String lov_ds_certifierUser;
	
	@ModelAttr
	private String lov_ds_certfierRole;
	
	@ModelAttr
	private String lov_ds_fullFillMentUser;
	
	@ModelAttr
	private String lov_ds_fullFillMentRole;
	
	@ModelAttr
	private String profileName;
	
    /**
     * Not a ModelAttr field, so it is carried on the bean only through its accessors.
     */
    private Map<Object, Serializable> itemFormData;
    
    /**
     * Filled lazily by getAttributeKeys and then reused for the life of the bean.
     */
    private Set<String> attributeKeys;
	
	/**
	 * Constructor of this class
	 * 
	 */
	public CartItemsAdapterBean() {
		super();
	}
	
	/**
	 * Constructor of this class.
	 * 
	 * @see MapModelAdapterBean#MapModelAdapterBean(Row) 
	 * @param row
	 */
	public CartItemsAdapterBean(Row row) {
		super(row);
	}
	
	/**
	 * This method is used to set item Id
	 * 
	 * @param id
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * This method is used to get item Id.
	 * 
	 * @return
	 */
	public Long getId() {
		return id;
	}

	/**
	 * This method is used to set Item display name.
	 * 
	 * @param entityDisplayName
	 */
	public void setEntityDisplayName(String entityDisplayName) {
		this.entityDisplayName = entityDisplayName;
	}

	/**
	 * This method is used to get Item display name.
	 * 
	 * @return
	 */
	public String getEntityDisplayName() {
		return entityDisplayName;
	}
	
	/**
	 * This method is used to set Item description.
	 * 
	 * @param entityDescription
	 */
	public void setEntityDescription(String entityDescription) {
		this.entityDescription = entityDescription;
	}

	/**
	 * This method is used to get Item description.
	 * 
	 * @return
	 */
	public String getEntityDescription() {
		return entityDescription;
	}

	/**
	 * This method is used to set Item key
	 * 
	 * @param entityKey
	 */
	public void setEntityKey(String entityKey) {
		this.entityKey = entityKey;
	}

	/**
	 * This method is used to get Item key.
	 * 
	 * @return
	 */
	public String getEntityKey() {
		return entityKey;
	}

	/**
	 * This method is used to set Item Name
	 * @param entityName
	 */
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	/**
	 * This method is used to get Item Name
	 * @return
	 */
	public String getEntityName() {
		return entityName;
	}

	/**
	 * This method is used to set Item type
	 * 
	 * @param entityType
	 */
	public void setEntityType(String entityType) {
		// The icon follows the type only when the type is non-null; setting null leaves the
		// earlier icon in place.
		this.entityType = entityType;
		if (entityType != null) {
        	updateEntityIcon();
		}
	}

	/**
	 * This method is used to get Item type
	 * 
	 * @return
	 */
	public String getEntityType() {
		return entityType;
	}

	/**
	 * This method is used to set Parent Item key
	 * 
	 * @param parentEntityKey
	 */
	public void setParentEntityKey(String parentEntityKey) {
		this.parentEntityKey = parentEntityKey;
	}

	/**
	 * This method is used to get Parent Item key
	 * 
	 * @return
	 */
	public String getParentEntityKey() {
		return parentEntityKey;
	}

	/**
	 * This method is used to set if item is requestable.
	 * 
	 * @param requestable
	 */
	public void setRequestable(Boolean requestable) {
		this.requestable = requestable;
	}

	/**
	 * This method is used to get if item is requestable.
	 * 
	 * @return
	 */
	public Boolean getRequestable() {
		return requestable;
	}

	/**
	 * This method is used to set Item category.
	 * 
	 * @param catagory
	 */
	public void setCatagory(String catagory) {
		this.catagory = catagory;
	}

	/**
	 * This method is used to get Item category.
	 * 
	 * @return
	 */
	public String getCatagory() {
		return catagory;
	}

	/**
	 * This method is used to set Item tags.
	 * 
	 * @param tags
	 */
	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * This method is used to get Item tags.
	 * 
	 * @return
	 */
	public String getTags() {
		return tags;
	}

	/**
	 * This method is used to set Status of the item in request
	 * 
	 * @param status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * This method is used to get Status of the item in request
	 * 
	 * @return
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * This method is used to set corresponding request id
	 * 
	 * @param request_id
	 */
	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}

	/**
	 * this method is used to get corresponding request id
	 * 
	 * @return
	 */
	public String getRequest_id() {
		return request_id;
	}

	/**
	 * This method is used to set form id.
	 * 
	 * @param formid
	 */
	public void setFormid(String formid) {
		this.formid = formid;
	}

	/**
	 * This method is used to get form id.
	 * 
	 * @return
	 */
	public String getFormid() {
		return formid;
	}

	/**
	 * This method is used to set input form data
	 */
	public void setItemFormData(Map<Object, Serializable> itemFormData) {
		this.itemFormData = itemFormData;
	}

	/**
	 * This method is used to get input form data.
	 * 
	 * @return
	 */
	public Map<Object, Serializable> getItemFormData() {
		return itemFormData;
	}

	/**
	 * This method is used to set AuditObjective.
	 * 
	 * @param auditObjective
	 */
	public void setAuditObjective(String auditObjective) {
		this.auditObjective = auditObjective;
	}

	/**
	 * This method is used to get AuditObjective.
	 * 
	 * @return
	 */
	public String getAuditObjective() {
		return auditObjective;
	}

	/**
	 * This method is used to set Risk Level.
	 * 
	 * @param riskLevel
	 */
	public void setRiskLevel(String riskLevel) {
		this.riskLevel = riskLevel;
	}

	/**
	 * This method is used to get Risk Level.
	 * 
	 * @return
	 */
	public String getRiskLevel() {
		return riskLevel;
	}

	/**
	 * This method is used to set Owner.
	 * 
	 * @param owner
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * This method is used to get Owner
	 * 
	 * @return
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * This method is used to set user defined tags
	 * 
	 * @param userDefinedTags
	 */
	public void setUserDefinedTags(String userDefinedTags) {
		this.userDefinedTags = userDefinedTags;
	}

	/**
	 * This method is used to get user defined tags
	 * 
	 * @return
	 */
	public String getUserDefinedTags() {
		return userDefinedTags;
	}
	
	/**
	 * This method is used to set parent entity type
	 * 
	 * @param parentEntityType
	 */
	public void setParentEntityType(String parentEntityType) {
		this.parentEntityType = parentEntityType;
	}

	/**
	 * This method is used to get ParentEntityType
	 * 
	 * @return
	 */
	public String getParentEntityType() {
		return parentEntityType;
	}
	
	/**
	 * This method is used to set update date
	 * 
	 * @param updateDate
	 */
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * This method is used to get update date
	 * 
	 * @return
	 */
	public Date getUpdateDate() {
		return updateDate;
	}
	
	/**
	 * This method is used to set Sod Status
	 * 
	 * @param sodStatus
	 */
	public void setSodStatus(String sodStatus) {
		this.sodStatus = sodStatus;
	}

	/**
	 * This method is used to get Sod Status
	 * 
	 * @return
	 */
	public String getSodStatus() {
		return sodStatus;
	}
	
	/**
	 * This method is used to set Operation Name
	 * 
	 * @param operationName
	 */
	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	/**
	 * This method is used to get Operation Name
	 * @return
	 */
	public String getOperationName() {
		return operationName;
	}
	
	/**
	 * This method is used to set Entity Instance Key
	 * @param entityInsKey
	 */
	public void setEntityInsKey(String entityInsKey) {
		this.entityInsKey = entityInsKey;
	}

	/**
	 * This method is used to get Entity Instance Key
	 * @return
	 */
	public String getEntityInsKey() {
		return entityInsKey;
	}
	
	/**
	 * This method is used to get the UDF catalog attribute keys.
	 * 
	 * @return
	 */
	@Override
	public Set<String> getAttributeKeys() {
	    // Built once per bean; later calls return the same set even if the catalog metadata
	    // changes.
	    if (this.attributeKeys == null) {
            // The set is assigned before the lookup, so a failed lookup still leaves an empty,
            // non-null set and no retry is made.
            this.attributeKeys = new HashSet<String>();
            
            MetaDataDefinitionManager metaDataDefinitionManager = OIMClientFactory.getCatalogMetaDataDefinitionManager();
            try {
                List<MetaDataDefinition> attrs = metaDataDefinitionManager.getMetadataForCatalogItem();
                if (attrs != null) {
                    for (MetaDataDefinition md : attrs) {
                        // Only user defined attributes are added; standard catalog attributes stay
                        // out of the map keys.
                        if (md.isUdf()){
                            // Each key is the database column name with the suffix "__c", for
                            // example a column UDF_1 gives the key UDF_1__c.
                            attributeKeys.add(md.getDbColumnName() + "__c");
                        }
                    }
                }
            }
            catch (CatalogException e) {
            }
        }
        // Never null; empty when the metadata call returns null or throws a CatalogException.
        return attributeKeys;
	}
	
    /**
     * This method is used to set entity icon.
     * @param entityIcon
     */
    public void setEntityIcon(String entityIcon) {
    	this.entityIcon = entityIcon;
    }
    
    /**
     * This method is used to get entity icon.
     * @return
     */
    public String getEntityIcon() {
    	return this.entityIcon;
    }
    
    /**
     * Maps the entity type to an image path, with the application instance image as the default
     * for any other type.
     */
    private void updateEntityIcon() {
    	String icon = "/images/agent_qualifier.png";
			// Callers only reach here with a non-null type, so this branch is not taken from
			// setEntityType.
			if (entityType == null) {
				icon = null;
			} else if (entityType.equals(OIMType.Role.toString())) {
				icon = "/images/Group.png";
			} else if (entityType.equals(OIMType.Entitlement.toString())){
				icon = "/images/entitlement.png";
			} else if (entityType.equals(OIMType.ApplicationInstance.toString())) {
				icon = "/images/agent_qualifier.png";
			}        			
    	// Goes through the setter so any override of setEntityIcon also sees the derived icon.
    	setEntityIcon(icon);
    }

	public void setApproverUser(String approverUser) {
		this.approverUser = approverUser;
	}

	public String getApproverUser() {
		return approverUser;
	}

	public void setApproverRole(String approverRole) {
		this.approverRole = approverRole;
	}

	public String getApproverRole() {
		return approverRole;
	}

	public void setCertifierUser(String certifierUser) {
		this.certifierUser = certifierUser;
	}

	public String getCertifierUser() {
		return certifierUser;
	}

	public void setCertfierRole(String certfierRole) {
		this.certfierRole = certfierRole;
	}

	public String getCertfierRole() {
		return certfierRole;
	}

	public void setFullFillMentUser(String fullFillMentUser) {
		this.fullFillMentUser = fullFillMentUser;
	}

	public String getFullFillMentUser() {
		return fullFillMentUser;
	}

	public void setFullFillMentRole(String fullFillMentRole) {
		this.fullFillMentRole = fullFillMentRole;
	}

	public String getFullFillMentRole() {
		return fullFillMentRole;
	}

	public void setCertifiable(Boolean certifiable) {
		this.certifiable = certifiable;
	}

	public Boolean getCertifiable() {
		return certifiable;
	}

	public void setLov_ds_approverUser(String lov_ds_approverUser) {
		this.lov_ds_approverUser = lov_ds_approverUser;
	}

	public String getLov_ds_approverUser() {
		return lov_ds_approverUser;
	}

	public void setLov_ds_approverRole(String lov_ds_approverRole) {
		this.lov_ds_approverRole = lov_ds_approverRole;
	}

	public String getLov_ds_approverRole() {
		return lov_ds_approverRole;
	}

	public void setLov_ds_certifierUser(String lov_ds_certifierUser) {
		this.lov_ds_certifierUser = lov_ds_certifierUser;
	}

	public String getLov_ds_certifierUser() {
		return lov_ds_certifierUser;
	}

	public void setLov_ds_certfierRole(String lov_ds_certfierRole) {
		this.lov_ds_certfierRole = lov_ds_certfierRole;
	}

	public String getLov_ds_certfierRole() {
		return lov_ds_certfierRole;
	}

	public void setLov_ds_fullFillMentUser(String lov_ds_fullFillMentUser) {
		this.lov_ds_fullFillMentUser = lov_ds_fullFillMentUser;
	}

	public String getLov_ds_fullFillMentUser() {
		return lov_ds_fullFillMentUser;
	}

	public void setLov_ds_fullFillMentRole(String lov_ds_fullFillMentRole) {
		this.lov_ds_fullFillMentRole = lov_ds_fullFillMentRole;
	}

	public String getLov_ds_fullFillMentRole() {
		return lov_ds_fullFillMentRole;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileName() {
		return profileName;
	}
}
