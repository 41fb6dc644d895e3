/*
 * Adapts an ApplicationInstance to flat @ModelAttr fields for the UI model and back again.
 * setAppInstance stores the instance and copies its values into the fields through setAttributes.
 * getAppInstance goes the other way, building or updating an ApplicationInstance from the fields.
 * Its path depends on appInstanceKey and on whether an instance is held: a key of zero means a
 * brand-new instance, otherwise the held instance is updated or a fresh one is rebuilt from the
 * key. The disconnected flag is kept as the string "true" or "false" in type.
 */
package oracle.iam.ui.common.model.appinstance;

import java.util.Date;

import oracle.iam.platform.authopss.api.PolicyConstants;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

public class AppInstanceAdapterBean extends StaticModelAdapterBean 
{
  private static final long serialVersionUID = 1L;

  /** UI entity class corresponding to the App instance */
  private ApplicationInstance appInstance;

  /**
   * Zero marks an instance that has no key yet, and getAppInstance then constructs a new
   * ApplicationInstance.
   */
  @ModelAttr
  private long appInstanceKey;
  
  @ModelAttr
  private String name;
  
  @ModelAttr
  private String displayName;
  
  @ModelAttr
  private String description;
  
  @ModelAttr
  private String resourceObjectName;
  
  @ModelAttr
  private long objectKey;
  
  @ModelAttr
  private String itResourceInstance;
  
  @ModelAttr
  private long itResourceKey;
  
  @ModelAttr
  private String dataset;

  @ModelAttr
  private String datasetDisplay;
  
  @ModelAttr
  private String uiFragment;
  
  /**
   * setAttributes writes "true" for a disconnected instance and "false" otherwise; getAppInstance
   * also accepts the Disconnected enum name.
   */
  @ModelAttr
  private String type;

  @ModelAttr
  private String typeDisplay;
    
  @ModelAttr
  private boolean applyToEntitlement;
  
  @ModelAttr
  private long parentKey;
  
  @ModelAttr
  private String parentAppInstanceName;

  @ModelAttr
  private String parentAppInstanceNameDisplay;
  
  @ModelAttr
  private long createBy;
  
  @ModelAttr
  private Date createDate;
  
  @ModelAttr
  private long  updateBy;
  
  @ModelAttr
  private Date updateDate;
  
  /**
   * Defaults to the application-instance resource id from PolicyConstants.
   */
  @ModelAttr
  private String entityType = PolicyConstants.Resources.APPLICATION_INSTANCE.getId();
  
  public AppInstanceAdapterBean(){
    super();
  }
  
  public AppInstanceAdapterBean(Row row){
    super(row);
  }
  
  public AppInstanceAdapterBean(Row row, boolean deferChild){
    super(row, deferChild);
  }
  
  /** 
   * Sets the UI entity class corresponding to the App instance object
   * Attributes of this adapter bean object are also set based on 
   * the attribute values of the input application instance
   * @param ApplicationInstanceObj
   */
  public void setAppInstance(ApplicationInstance ApplicationInstanceObj) {
    
    // Must be assigned before setAttributes runs, because setAttributes reads this field; a null
    // argument makes setAttributes throw.
    appInstance = ApplicationInstanceObj;
    
    setAttributes();
  }
  
  /**
   * Gets the UI entity class corresponding to the App instance object
   * @return the application instance
   */
  public ApplicationInstance getAppInstance() {
    
    ApplicationInstance ret;
    
    // On this path populateAppInstance is not called, so resourceObjectName and itResourceInstance
    // are not copied, and any held appInstance is ignored.
    if(appInstanceKey == 0L){
      ret = new ApplicationInstance(name, displayName, description, objectKey, itResourceKey, dataset, null);  
    }
    else if(appInstance != null){
      // Update the existing APP ER
      ret = populateAppInstance(appInstance);
    }else{
      // Build a new ER for the existing key
      ret = new ApplicationInstance(appInstanceKey);
      // The key-only constructor supplies the identity, and populateAppInstance then fills in the
      // editable values.
      ret = populateAppInstance(ret);
    }
    
    // Applied on all three paths, which gives the new-instance path a parent even though its
    // constructor takes none.
    ret.setParentKey(parentKey);
    
    // type must not be null here. Only the Disconnected type is ever set; for example "false"
    // leaves whatever type ret already has. A disconnected instance read by setAttributes comes
    // back as "true" and so keeps its type on the round trip.
    if(type.equals("true") || type.equals(ApplicationInstance.TYPE.Disconnected.toString()))
       ret.setType(ApplicationInstance.TYPE.Disconnected);
    
    return ret;
  }
  
  /**
   * Sets the attributes of this adapter bean object from UI entity (ER class)
   */
  public void setAttributes(){
    
    // Requires appInstance to be non-null, which setAppInstance ensures when given a non-null
    // argument.
    setAppInstanceKey(appInstance.getApplicationInstanceKey());
    setName(appInstance.getApplicationInstanceName());
    setDisplayName(appInstance.getDisplayName());
    setDescription(appInstance.getDescription());
    setResourceObjectName(appInstance.getObjectName());
    setObjectKey(appInstance.getObjectKey());
    setItResourceInstance(appInstance.getItResourceName());
    setItResourceKey(appInstance.getItResourceKey());
    setDataset(appInstance.getDataSetName());
    // Copies the dataset field just set, so the display value equals the backend dataset name.
    setDatasetDisplay(dataset);
    
    if(appInstance.getType() == ApplicationInstance.TYPE.Disconnected)
      setType("true");
    else
      setType("false");
    // A null instance type falls into the "false" branch above but then throws here on toString.
    setTypeDisplay(appInstance.getType().toString());
      
    setApplyToEntitlement(appInstance.isApplicableToEntitlement());
    setParentKey(appInstance.getParentKey());
    
    // Without a parent both name fields keep their earlier values; with one, both get the parent's
    // display name.
    if(appInstance.getParentAppInstance() != null)
    {
      setParentAppInstanceName(appInstance.getParentAppInstance().getDisplayName());
      setParentAppInstanceNameDisplay(appInstance.getParentAppInstance().getDisplayName());
    }
    
  }
  
  /**
   * Sets the attributes of the application instance using the attribute
   * values of this adapter bean objects
   * @param ret the UI entity bean to set the attributes at
   * @return the application instance entity bean that was passed in as the parameter
   */
  public ApplicationInstance populateAppInstance(ApplicationInstance ret){
    
    
    // Type, applyToEntitlement, uiFragment, the key and the audit fields are not written back by
    // this method.
    ret.setApplicationInstanceName(name);
    ret.setDisplayName(displayName);
    ret.setDescription(description);
    ret.setDataSetName(dataset);
    ret.setParentKey(parentKey);
    ret.setObjectKey(objectKey);
    ret.setObjectName(resourceObjectName);
    ret.setItResourceKey(itResourceKey);
    ret.setItResourceName(itResourceInstance);
    
    return ret;
  }
  
  public void setAppInstanceKey(long appInstanceKey){
    this.appInstanceKey = appInstanceKey;
  }
  
  public long getAppInstanceKey(){
    return appInstanceKey;
  }
  
  public void setName(String name)
  {
     this.name = name;
  }
  
  public String getName()
  {
    return name;
  }

  public void setDisplayName(String displayName)
  {
      this.displayName = displayName;
  }
  
  public String getDisplayName()
  {
    return displayName;
  }
  
  public void setDescription(String description)
  {
      this.description = description;
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public void setResourceObjectName(String resourceObjectName){
    this.resourceObjectName = resourceObjectName;
  }
  
  public String getResourceObjectName(){
    return resourceObjectName;
  }
  
  public void setObjectKey(long objectKey){
    this.objectKey = objectKey;
  }
  
  public long getObjectKey(){
    return objectKey;
  }
  
  public void setItResourceInstance(String itResourceInstance)
  {
     this.itResourceInstance = itResourceInstance;
  }
  
  public String getItResourceInstance()
  {
    return itResourceInstance;
  }

  public void setItResourceKey(long itResourceKey)
  {
      this.itResourceKey = itResourceKey;
  }
  
  public long getItResourceKey()
  {
    return itResourceKey;
  }
  
  public void setDataset(String dataset)
  {
     this.dataset = dataset;
  }
  
  public String getDataset()
  {
    return dataset;
  }

  /**
   * Despite the parameter name, only datasetDisplay is written; dataset is left unchanged.
   */
  public void setDatasetDisplay(String dataset)
  {
     datasetDisplay = dataset;
  }
  
  public String getDatasetDisplay()
  {
    return datasetDisplay;
  }
  
  public void setUiFragment(String uiFragment)
  {
      this.uiFragment = uiFragment;
  }
  
  public String getUiFragment()
  {
    return uiFragment;
  }
  
  public void setType(String type)
  {
      this.type = type;
  }
  
  public String getType()
  {
    return type;
  }

  /**
   * Only typeDisplay is written; the type field that getAppInstance reads is left unchanged.
   */
  public void setTypeDisplay(String type)
  {
      typeDisplay = type;
  }
  
  public String getTypeDisplay()
  {
    return typeDisplay;
  }
  
  public void setApplyToEntitlement(boolean applyToEntitlement)
  {
     this.applyToEntitlement = applyToEntitlement;
  }
  
  /**
   * Exposed as getApplyToEntitlement rather than an is-prefixed getter.
   */
  public boolean getApplyToEntitlement()
  {
    return applyToEntitlement;
  }
  
  public void setParentKey(long parentKey)
  {
     this.parentKey = parentKey;
  }
  
  public long getParentKey()
  {
    return parentKey;
  }
  
  public void setParentAppInstanceName(String parentName){
    this.parentAppInstanceName = parentName;
  }
  
  public String getParentAppInstanceName(){
    return parentAppInstanceName;
  }

  public void setCreateBy(long createBy)
  {
     this.createBy = createBy;
  }
  
  public long getCreateBy()
  {
    return createBy;
  }

  public void setCreateDate(Date createDate)
  {
     this.createDate = createDate;
  }
  
  public Date getCreateDate()
  {
    return createDate;
  }
    
  public void setUpdateBy(long updateBy)
  {
     this.updateBy = updateBy;
  }
  
  public long getUpdateBy()
  {
    return updateBy;
  }

  public void setUpdateDate(Date updateDate)
  {
     this.updateDate = updateDate;
  }
  
  public Date getUpdateDate()
  {
    return updateDate;
  }
  
  public void setEntityType(String entityType) {
    this.entityType = entityType;
  }

  public String getEntityType() {
    return entityType;
  }

  public void setParentAppInstanceNameDisplay(String parentAppInstanceNameDisplay) {
    this.parentAppInstanceNameDisplay = parentAppInstanceNameDisplay;
  }

  public String getParentAppInstanceNameDisplay() {
    return parentAppInstanceNameDisplay;
  }
}
