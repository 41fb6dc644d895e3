/*
 * Supplies form descriptors to the form view and creates child forms under a resource's process
 * form. search reads the type and subtype criteria and maps the type through FORM_TYPES. It then
 * calls one add…2Results helper, which appends FormAdapterBean rows. User rows come from a request
 * data set named CreateUserDataSet and resource rows from each data set of the subtype; role, org
 * and catalog rows are fixed. createChildForm makes a strict series of form-definition calls, then
 * adds a matching attribute to the parent's request data set. Checked service exceptions are
 * rethrown as OIMRuntimeException.
 */
package oracle.iam.ui.common.model.syscat.view;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAddFieldFailedException;
import Thor.API.Exceptions.tcAddFormFieldPropertyFailedException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcFormFieldNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidNameException;
import Thor.API.Exceptions.tcPropertyAlreadyAssignedException;
import Thor.API.Exceptions.tcPropertyNotFoundException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.tcResultSet;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.utils.vo.OIMType;
import oracle.iam.provisioning.api.ApplicationInstanceInternalService;
import oracle.iam.provisioning.exception.ApplicationInstanceNotFoundException;
import oracle.iam.provisioning.exception.GenericAppInstanceServiceException;
import oracle.iam.provisioning.exception.ObjectNotFoundException;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.provisioning.vo.FormInfo;
import oracle.iam.request.api.RequestDataSetService;
import oracle.iam.request.dataset.vo.AttributeReference;
import oracle.iam.request.dataset.vo.RequestDataSet;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;

public class FormDataProvider extends AbstractDataProvider<FormAdapterBean>
{

  private static final long   serialVersionUID = 1L;
  private static final String FORM_NAME_CREATE_MODIFY_USER = "Create/Modify Form";
  
  /**
   * Only a user data set with exactly this name produces a row in user search results.
   */
  private static final String CREATE_USER_DS = "CreateUserDataSet";
  private static final String VO_NAME_SESSIONDEF_USERVO =
                                   "sessiondef.oracle.iam.ui.runtime.form.model.user.view.userVO";
  private static final String USERFORM ="User";
  
  private static final String FORM_NAME_COMMON_USERVO="Common UserVO";
  private static final String VO_NAME_COMMON_MODEL_USERVO = 
    "oracle.iam.ui.common.model.user.view.UserVO";
  
  private static final String FORM_NAME_MANAGE_ROLES ="Role";
  private static final String VO_NAME_MANAGE_ROLES_ROLEVO = 
    "oracle.iam.ui.common.model.role.view.RoleVO";
  
  private static final String VO_NAME_MANAGE_ORG_ORGANIZATIONVO = 
      "oracle.iam.ui.common.model.org.view.OrganizationVO";
  
  private static final String FORM_NAME_CREATE_MODIFY_ORG ="Organization";
  private static final String VO_NAME_CREATE_MODIFY_ORG_EDITORGVO = 
      "oracle.iam.ui.common.model.org.view.OrganizationVO";
  
  private static final String FORM_NAME_CATALOG="Catalog";
  private static final String VO_NAME_CATALOG = 
      "oracle.iam.ui.common.model.catalog.view.CatalogItemsVO";
  
  private static final String commonResourceBundle = 
    "oracle.iam.ui.common.model.CommonModelBundle";
  
  /**
   * Maps numeric codes and names to one lowercase type, so "2" and "org" both give "org". Lookup
   * is case-sensitive: "User" or "7" yields null, and search then returns an empty list.
   */
  private static final Map<String, String> FORM_TYPES =
                                   new HashMap<String, String>()
                                   {
                                     {
                                       put("0", "user");
                                       put("1", "role");
                                       put("2", "org");
                                       put("3", "catalog");
                                       put("4", "resource");
                                       put("user", "user");
                                       put("role", "role");
                                       put("org", "org");
                                       put("catalog", "catalog");
                                       put("resource", "resource");
                                     }
                                   };

  public FormDataProvider()
  {
  }

  @Override
  public void create(FormAdapterBean e)
  {
    List formAttrs = new ArrayList();
    try
    {
      RequestDataSetService dataSetService =
        OIMClientFactory.getRequestDataSetService();
       // The bean's name becomes the data set's name and its subtype becomes the entity; the
       // operation is fixed to Create.
       RequestDataSet rqs = getRequestDataSet(e.getName(), e.getSubtype(), formAttrs);
       dataSetService.createRequestDataSet(rqs);
    }
    catch (RequestServiceException e1)
    {
      // Service failures surface as the unchecked OIMRuntimeException, keeping the original as
      // cause.
      throw new OIMRuntimeException(e1);
    } 
  }

  private RequestDataSet getRequestDataSet(String name, String entity,
                                           List formAtrrs)
  {
    RequestDataSet rqs = new RequestDataSet();
    rqs.getAttributeReference();

    rqs.setName(name);
    rqs.setEntity(entity);
    rqs.setOperation("Create");
    return rqs;
  }
  
  /**
   * Scans the user request data sets returned by the service and adds a row for each one named
   * CreateUserDataSet. If none has that name, nothing is added.
   */
  private void addUserObjects2Results(List<FormAdapterBean> results) {
    RequestDataSetService reqDataSetService =
                               OIMClientFactory.getRequestDataSetService();
    try{
       /*
        * Walk through all user dataSets
        * and check for 'CreateUserDataSet' 
        */
       List<RequestDataSet> dataSets =  reqDataSetService.getRequestDataSets(OIMType.User,
                                null);
       for (RequestDataSet ds : dataSets) {
         FormAdapterBean sessionDefUserVOBean = new FormAdapterBean();
         sessionDefUserVOBean.setType(OIMType.User.getValue());
         sessionDefUserVOBean.setName( ds.getName());

          // The check runs on the data set's own name, copied just above; the bean is renamed to
          // USERFORM only after it matches.
          if(sessionDefUserVOBean.getName().equals(CREATE_USER_DS) ){ 
           sessionDefUserVOBean.setVoName(VO_NAME_SESSIONDEF_USERVO);
           sessionDefUserVOBean.setName(USERFORM);
           results.add(sessionDefUserVOBean);
          }   
       }    
    }catch(RequestServiceException e){
      throw new OIMRuntimeException(e);
    }   
    
  }
  
  /**
   * Plain bean builder used for the role and org rows; it queries no service.
   */
  private FormAdapterBean createFormAdapterBean( String type, String name, String voName){
    FormAdapterBean formAdapterBean = new FormAdapterBean();
    formAdapterBean.setType(type);
    formAdapterBean.setName(name);
    formAdapterBean.setVoName(voName);        
    return formAdapterBean;
  }
  
  /**
   * Adds one fixed role row per call.
   */
  private void addRoleObjects2Results(List<FormAdapterBean> results) {
    FormAdapterBean roleFormAdapterBean = 
      createFormAdapterBean ( OIMType.Role.getValue (), FORM_NAME_MANAGE_ROLES, VO_NAME_MANAGE_ROLES_ROLEVO );
      results.add(roleFormAdapterBean);
  }
  
  private void addOrgObjects2Results(List<FormAdapterBean> results) {
    // The org row's type is the literal "Organization", not an OIMType value as for the user and
    // role rows.
    String FORM_ENTITY_TYPE_ORGANIZATION="Organization";
    FormAdapterBean orgFormAdapterBean = 
      createFormAdapterBean ( FORM_ENTITY_TYPE_ORGANIZATION, FORM_NAME_CREATE_MODIFY_ORG, VO_NAME_CREATE_MODIFY_ORG_EDITORGVO );
    results.add(orgFormAdapterBean);
  }
  
  private void addCatalogObjects2Results(List<FormAdapterBean> results) {
    // The catalog row uses "Catalog" as both its name and its type.
    FormAdapterBean sbean = new FormAdapterBean();
    sbean.setName(FORM_NAME_CATALOG);
    sbean.setType(FORM_NAME_CATALOG);
    sbean.setVoName(VO_NAME_CATALOG);
    results.add(sbean);
  }

  /*
   * Adds all datasets associated with a resource
   * type to the results.
   */
  private void addResourceObjectDataSets2Results(String id,
                                                 List<FormAdapterBean> results)
  {

    RequestDataSetService reqDataSetService =
                               OIMClientFactory.getRequestDataSetService();
    // A null, empty or whitespace-only subtype is rejected with a localized error before the
    // service is queried, so resource searches always need a subtype.
    if(id!=null && !id.trim().equals("")) 
    {
    try
    {
      List<RequestDataSet> dataSets =
        reqDataSetService.getRequestDataSets(OIMType.Resource, id);
      for (RequestDataSet ds : dataSets)
      {
        String dsName = ds.getName();
        FormAdapterBean sbean = new FormAdapterBean();
        sbean.setName(dsName);
        sbean.setType(OIMType.Resource.getValue());
        // The row's subtype is the data set's entity, not the id passed in.
        sbean.setSubtype(ds.getEntity());
        // The VO name embeds the data set name twice; a data set named Acct gives
        // sessiondef.oracle.iam.ui.runtime.form.model.Acct.view.AcctVO.
        sbean.setVoName("sessiondef.oracle.iam.ui.runtime.form.model." + dsName +
                        ".view." + dsName + "VO");
        results.add(sbean);
      }
    }
    catch (RequestServiceException e)
    {
      throw new OIMRuntimeException(e);
    }
    }else{
        // The error text is read from the common model bundle in the user's display locale.
        Locale userLocale = UIResourceBundleUtil.getDisplayLocale();
        String message =
          UIResourceBundleUtil.getStringFromResourceBundle(commonResourceBundle,
                                                "oracle.iam.ui.common.model.syscat.view.FormDataProvider_ERROR_EMPTY_RESOURCE_TYPE",
                                                userLocale);
      throw new OIMRuntimeException(message);    
    }
  }


  @Override
  public void update(FormAdapterBean e)
  {
  }

  @Override
  public void delete(FormAdapterBean e)
  {
  }

  @Override
  public boolean exists(FormAdapterBean e)
  {
    return false;
  }

  @Override
  public FormAdapterBean lookup(FormAdapterBean mab)
  {
    return null;
  }

  public List<FormAdapterBean> search(SearchCriteria searchCriteria,
                                      Set<String> retAttrs,
                                      HashMap<String, Object> configParams)
  {
    // The list is created up front, so every path that does not throw returns a list, empty when
    // no branch matches.
    List<FormAdapterBean> results = new ArrayList<FormAdapterBean>();
    String type = null;
    String subtype = null;
    String name = null;
    Object o =
      super.getCriteriaAttrValue(searchCriteria, new String[] { "type" });
    // A non-String type is ignored, as is one not found in FORM_TYPES; both leave type null and
    // skip every branch below.
    if (o instanceof String)
    {
      type = FORM_TYPES.get(o.toString());
    }
    o = super.getCriteriaAttrValue(searchCriteria, new String[] { "subtype" });
    if (o instanceof String)
    {
      subtype = o.toString();
    }
    o = super.getCriteriaAttrValue(searchCriteria, new String[] { "name" });
    if (o instanceof String)
    {
      name = o.toString();
    }
  
    // Every comparison ignores case, so the lowercase "org" and "catalog" from FORM_TYPES match
    // the literals "Org" and "Catalog". Subtype is used only in the resource branch.
    if (type != null && type.equalsIgnoreCase(OIMType.Resource.getValue()))
    {
      addResourceObjectDataSets2Results(subtype,results);
    }
    else if (type != null && type.equalsIgnoreCase (OIMType.User.getValue ()))
    {
      addUserObjects2Results(results);
    }
    else if (type != null && type.equalsIgnoreCase (OIMType.Role.getValue ()))
    {
      addRoleObjects2Results(results);
    }
    else if (type != null && type.equalsIgnoreCase ("Org"))
    {
      addOrgObjects2Results(results);
    }
    else if (type != null && type.equalsIgnoreCase ("Catalog"))
    {
      addCatalogObjects2Results(results);
    }

    return results;
  }
 
  /**
   * 
   * @param resourceName
   * @param parentFormName
   * @param childName
   * @return the UD name
   */
  public String createChildForm(String resourceName, String parentFormName, String childName)
  {
    // On success the result is parentFormName followed by UD_ and the upper-cased child name. For
    // example, parent UD_ACCT and child addr give UD_ACCTUD_ADDR.
    String retVal = null;
    tcFormDefinitionOperationsIntf formDef =
      OIMClientFactory.gettcFormDefinitionOperationsIntf();
    ApplicationInstanceInternalService appInstService =
                                       OIMClientFactory.getApplicationInstanceInternalService();

    try
    {
      FormInfo formData = appInstService.findParentFormDetailsForObject(resourceName);
      // A resource with no parent form stops here, before any form or version is created.
      if(formData ==null)
      {
        throw  new OIMRuntimeException("Process Form does not exist.");
      }
      long parentFormKey = formData.getFormKey();
      // The latest version comes back as text; a non-numeric value throws NumberFormatException,
      // which is not wrapped.
      int  parentFormVersion = Integer.parseInt(formData.getLatestVersion());
      // The label is the resource name plus the current time in milliseconds. createNewFormVersion
      // finds each new version by this label, and the parent and child versions share it.
      String label = resourceName + "_" + System.currentTimeMillis();
      // The parent's new version is left inactive (activate false) so the child can be attached
      // before it is activated.
      int parentNewVersion =
        createNewFormVersion(formDef, parentFormKey, parentFormVersion, label,
                             false);
      createForm(formDef, childName); 
      // The child form is created under its plain name, but it is then looked up by this UD_
      // prefixed, upper-cased name.
      String internalChildName="UD_"+childName.toUpperCase();
      retVal=parentFormName+internalChildName;
      // The new child form's key and latest version are read from the lookup's columns by column
      // name. A null value makes the parse below throw NumberFormatException.
      Map<String, String> cFormData = getFormData(formDef, internalChildName);
      long childFormKey =
        Long.parseLong(cFormData.get("Structure Utility.Key"));
      int childFormVersion =
        Integer.parseInt(cFormData.get("Structure Utility.Latest Version"));
      int childNewVersion =
        createNewFormVersion(formDef, childFormKey, childFormVersion, label,
                             false);

      // The child version gets a single text field named InternalAttr, marked not required, before
      // that version is activated.
      long colKey =
        formDef.addFormField(childFormKey, childNewVersion, "InternalAttr",
                             "TextField", "String", 80, 1, "", "", false);

      formDef.addFormFieldProperty(colKey, "Required", "false");

      // Order matters: the child version is activated, then attached to the parent's new version,
      // and only then is the parent version activated. The parent therefore becomes active with
      // the child already attached.
      formDef.activateFormVersion(childFormKey, childNewVersion);
      formDef.attachChildFormToParentForm(parentFormKey, parentNewVersion,
                                          childFormKey, childNewVersion);

      formDef.activateFormVersion(parentFormKey, parentNewVersion);

      // create RDS
      AttributeReference attrRef = new AttributeReference();
     RequestDataSetService srv =
         OIMClientFactory.getRequestDataSetService();
      // The internal child name serves as both attribute reference and name, which ties the data
      // set attribute to the new child form.
      attrRef.setAttrRef(internalChildName);
      attrRef.setName(internalChildName);
      attrRef.setRequired(false);
      attrRef.setLength(BigInteger.valueOf(256));
      attrRef.setAvailableInBulk(false);
      attrRef.setType("TEXT");
      attrRef.setWidget("textarea");
      

      AttributeReference dsAttr;
      // Takes the data set of the application instance resourceName whose name equals
      // parentFormName, or throws if there is none.
      RequestDataSet rds = getRequestDataSetForResource(srv,parentFormName,resourceName);
        dsAttr = null;
        List<AttributeReference> dataSetAttrRefs = rds.getAttributeReference();
        // index ends at the matching position; it is read only when dsAttr was found.
        int index = -1;
        for (AttributeReference dataSetAttrRef :  dataSetAttrRefs){
          index++;
          if( attrRef.getName().equals(dataSetAttrRef.getName())){
            dsAttr = dataSetAttrRef;
            break;
          }
        }
        // replace an existing attribute of the same name, otherwise append
        if(dsAttr!=null)
        {
          // Removing and inserting at the same index replaces the old attribute but keeps its
          // position. Both branches then save the data set with updateRequestDataSet.
          rds.getAttributeReference().remove(index);
          rds.getAttributeReference().add(index, attrRef);
          srv.updateRequestDataSet(rds);
        }else{
          rds.getAttributeReference().add(attrRef);
          srv.updateRequestDataSet(rds);
        }
    }
    catch (tcAPIException e)
    {
       // Each checked form-definition, request and application-instance exception is wrapped in
       // OIMRuntimeException, keeping the cause.
       throw new OIMRuntimeException(e);
    }
    catch (tcInvalidNameException e)
    {
       throw new OIMRuntimeException(e);
    }
    catch (tcColumnNotFoundException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (tcFormNotFoundException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (tcVersionNotDefinedException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (tcInvalidAttributeException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (tcFormFieldNotFoundException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (tcPropertyNotFoundException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (tcPropertyAlreadyAssignedException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (tcAddFormFieldPropertyFailedException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (tcAddFieldFailedException e)
    {
      throw new OIMRuntimeException(e);
    }
    catch (RequestServiceException rse){
      throw new OIMRuntimeException(rse);
    }
    catch (ObjectNotFoundException e)
    {
      throw new OIMRuntimeException(e);
    }

 catch(GenericAppInstanceServiceException e)
 {
   throw new OIMRuntimeException(e);
 }
    return retVal;
  }
  
  private RequestDataSet getRequestDataSetForResource(RequestDataSetService srv, String formName, String reName)
  {
    // When several data sets share formName the last one scanned wins; if none matches, an
    // OIMRuntimeException is thrown.
    RequestDataSet rds = null;
    List<RequestDataSet> dss;
    try
    {
      dss = srv.getRequestDataSets(OIMType.ApplicationInstance,reName);
    }
    catch (RequestServiceException e)
    {
      throw new OIMRuntimeException(e);
    }
    for(RequestDataSet ds : dss)
    {
      String dataSetName = ds.getName();
      if(dataSetName.equals(formName))
      {  
        rds = ds;
      }
    }
    if(rds==null)
    {
      throw new OIMRuntimeException("Invalid form configuration. Mssing data set.");
    }
    
    return rds;
  }

  private Map<String, String> getFormData(tcFormDefinitionOperationsIntf formDef,
                                          String formName) throws tcAPIException,
                                                           tcColumnNotFoundException
  {
    // Copies each column of the lookup result into a map keyed by column name, using
    // getStringValue. createChildForm reads the Key and Latest Version entries.
    Map<String, String> formData = new HashMap<String, String>();
    Map params = new HashMap();
    params.put("Structure Utility.Table Name", formName);
    tcResultSet forms = formDef.findForms(params);
    if(forms.isEmpty())
    {
 
    }
    String[] columns = forms.getColumnNames();
    for (String column: columns)
    {
      formData.put(column, forms.getStringValue(column));
    }
    return formData;
  }

  private void createForm(tcFormDefinitionOperationsIntf formDef, String formName) throws tcAPIException,
                                                                                   tcInvalidNameException,
                                                                                   tcFormNotFoundException,
                                                                                   tcVersionNotDefinedException,
                                                                                   tcInvalidAttributeException,
                                                                                   tcColumnNotFoundException
  {
    // The new form uses the given name as both table name and description, with form type "P".
    Map<String, Object> paramsNewForm = new HashMap<String, Object>();
    paramsNewForm.put("Structure Utility.Table Name", formName);
    paramsNewForm.put("Structure Utility.Description", formName);
    paramsNewForm.put("Structure Utility.Form Type", "P");

    formDef.createForm(paramsNewForm);
  }

  private int createNewFormVersion(tcFormDefinitionOperationsIntf formDef,
                                   long formKey, int lverKey, String label,
                                   boolean activate) throws tcAPIException,
                                                            tcFormNotFoundException,
                                                            tcVersionNotDefinedException,
                                                            tcAPIException,
                                                            tcInvalidAttributeException,
                                                            tcColumnNotFoundException
  {
    // Creates a new version from lverKey under label, then looks it up by that same label to read
    // its number. -1 is only the starting value and is replaced when the lookup succeeds.
    int lVersion = -1;
    formDef.createNewVersion(formKey, lverKey, label);
    tcResultSet rs = formDef.findFormVersion(formKey, label);
    lVersion = rs.getIntValue("sdl_current_version");
    // Both calls in createChildForm pass false and leave activation to that method.
    if (activate)
    {
      formDef.activateFormVersion(formKey, lVersion);
    }
    return lVersion;
  }
  
  private String getResourceObjectFormName(String appInstanceName){
      OIMClientFactory.getApplicationInstanceInternalService();
    String resObjName = null;
      try
      {
        // Finds the application instance by name and returns its account form's name; lookup
        // failures become OIMRuntimeException.
        ApplicationInstance appInstance = 
          OIMClientFactory.getAppInstanceService().findApplicationInstanceByName(appInstanceName);
        resObjName = appInstance.getAccountForm().getName();
        return resObjName;
      }
      catch (ApplicationInstanceNotFoundException e)
      {
        throw new OIMRuntimeException(e);
      }
      catch (GenericAppInstanceServiceException e)
      {
        throw new OIMRuntimeException(e);
      }

  }
}
