/*
 * Application module that hands out the user, organization, role, password-policy and
 * self-provisioning view objects and runs queries on them. Its public methods either set criteria,
 * filters or named bind parameters on one view object and then execute it, or pass task actions to
 * the SelfProvUserVO1 data provider and re-query that view. The expression builder path reads user
 * attribute definitions from ConfigManager. It drops attributes that are not searchable or are
 * system controlled, expands ENTITY attributes into their summary attributes, and resolves each
 * label through the User view and entity definitions, then through a resource bundle, and finally
 * falls back to the raw name.
 */
package oracle.iam.ui.common.model.am;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.context.FacesContext;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.ui.common.model.am.common.CommonAM;
import oracle.iam.ui.common.model.exprbuilder.AttributeEntry;
import oracle.iam.ui.common.model.exprbuilder.AttributeEntryImpl;
import oracle.iam.ui.common.model.lookupcode.pwdpolicy.LookupPasswordPolicyVOImpl;
import oracle.iam.ui.common.model.org.view.OrgChildVOImpl;
import oracle.iam.ui.common.model.org.view.OrganizationVOImpl;
import oracle.iam.ui.common.model.role.view.RoleVOImpl;
import oracle.iam.ui.common.model.selfprovuser.SelfProvUserDataProvider;
import oracle.iam.ui.common.model.selfprovuser.view.SelfProvUserVOImpl;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.common.model.user.UserDataProvider;
import oracle.iam.ui.common.model.user.view.UserManagerListVOImpl;
import oracle.iam.ui.common.model.user.view.UserVOImpl;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.OIMLocaleContext;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.Criteria;
import oracle.iam.ui.platform.model.filter.Criterion;
import oracle.iam.ui.platform.model.filter.Filter;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkImpl;

public class CommonAMImpl extends ApplicationModuleImpl implements CommonAM {
	private static ADFLogger logger = LoggerUtils.createLogger();

	/**
	 * Label resolution derives the entity definition name from this constant, not from the
	 * definition of the view instance that is currently loaded.
	 */
	public static final String COMMON_USER_VO = "oracle.iam.ui.common.model.user.view.UserVO";


	/**
	 * Bundle keys are built as prefix + name with spaces removed + suffix, so "First Name" gives
	 * "expression_builder_user_attributes_FirstName_LABEL".
	 */
	private static String commonModelBundleName = "oracle.iam.ui.common.model.CommonModelBundle";
	private static String commonModelBundleKeyPrefix = "expression_builder_user_attributes_";
	private static String commonModelBundleKeySuffix = "_LABEL";
    /**
     * This is the default constructor.
     */
    public CommonAMImpl() {
    }

    public UserVOImpl getUserVO() {
        return (UserVOImpl)findViewObject("UserVO");
    }
    
    /**
     * Reuses the criteria already on UserVO, or creates new criteria if there are none. A concrete
     * login adds a row matching userManager; null or "*" removes every row, so the query runs
     * unrestricted. Because existing criteria are reused, repeated calls with logins add further
     * rows to the same criteria.
     */
    @Override
    public void addUserShowOnlyDirectCriteria(String currentUserLoginName){
    	UserVOImpl userVO = getUserVO();
    	ViewCriteria vc = userVO.getViewCriteria();
    	if(vc == null){
    		vc = userVO.createViewCriteria();
    	}
    	if(currentUserLoginName != null && !currentUserLoginName.equals("*") ){
	    	ViewCriteriaRow row = vc.createViewCriteriaRow();
	    	row.setAttribute("userManager", currentUserLoginName);
	    	vc.add(row);
    	} else {
    		vc.removeAllElements();
    	}
    	// The criteria must be applied before executeQuery, or the query runs with the previous
    	// restriction.
    	userVO.applyViewCriteria(vc);
    	userVO.executeQuery();
		
    }

    public OrganizationVOImpl getOrganizationVO1() {
        return (OrganizationVOImpl)findViewObject("OrganizationVO1");
    }
    
    /**
     * A null key returns without touching the view. Otherwise a new row is created in UserVO,
     * inserted, and then filled from the user detail that the view's data provider returns for
     * that key.
     */
    @Override
    public void findByUserKey(String usrKey){
		if (usrKey == null){
			return;
		}
		if (usrKey != null) {
			OIMProgrammaticVO vo = getUserVO();
			UserDataProvider data = (UserDataProvider) vo.getDataProvider();
			Row row = vo.createRow();
			vo.insertRow(row);
			UserAdapterBean oab = (data.getUserDetail(usrKey));
			oab.toRow(row, false);
		}

    }

    /**
     * The rule preview runs on UserPreviewByRuleVO with three criteria (role key, member type and
     * search rule), passed as a flat array and then executed.
     */
    @Override
    public void findDynamicMembers(String entityKey, String entityType 
    		,String ruleString){
    	OIMProgrammaticVO vo = getUserPreviewByRuleVO();
	   	Criterion[] filters = new Criterion[3];
	    filters[0] = new Criterion ("roleKey", entityKey);
	    filters[1] = new Criterion ("userMemberType", entityType);
	    filters[2] = new Criterion ("searchRule", ruleString);
    	
    	vo.applyFilter(filters);
    	
		vo.executeQuery();
    	
    }
    
    
	/**
	 * Both named bind parameters must be set before executeQuery, because the password-policy view
	 * reads them during the query.
	 */
	@Override
	public void getPwdPolicyInfo(String userLogin, String accountType){
		OIMProgrammaticVO vo = getLookupPasswordPolicyVO1();
        vo.setNamedWhereClauseParam("userLogin", userLogin);
        vo.setNamedWhereClauseParam("accountType", accountType);
	    vo.executeQuery();	
	}
	
    public OrgChildVOImpl getParentOrg() {
        return (OrgChildVOImpl)findViewObject("ParentOrg");
    }

    public OrgChildVOImpl getChildOrg() {
        return (OrgChildVOImpl)findViewObject("ChildOrg");
    }

    public ViewLinkImpl getParentChildOrgViewLink1() {
        return (ViewLinkImpl)findViewLink("ParentChildOrgViewLink1");
    }

    public OrgChildVOImpl getParentOrgVO() {
        return (OrgChildVOImpl)findViewObject("ParentOrgVO");
    }
    
    /**
     * Tags ParentOrgVO with the "org_picker" event and limits OrganizationVO1 to organizations
     * whose status is Active through a single-criterion filter. No query is executed here, so the
     * filter takes effect on the next execution of that view.
     */
    @Override
    public void orgPickerInit(){
		OrgChildVOImpl browseOrgVo = getParentOrgVO();
		
		browseOrgVo.setEvent("org_picker");
		OrganizationVOImpl orgVo = getOrganizationVO1();
        Criterion[] filters = new Criterion[1];
        filters[0] = new Criterion("organizationStatus", "Active");
        Criteria cr = new Criteria(filters);
        orgVo.applyFilter(new Filter[]{cr});    	
    }

    public OrgChildVOImpl getChildOrgVO() {
        return (OrgChildVOImpl)findViewObject("ChildOrgVO");
    }

    public UserVOImpl getUserPreviewByRuleVO() {
        return (UserVOImpl)findViewObject("UserPreviewByRuleVO");
    }

    public UserManagerListVOImpl getUserManagerListVO() {
        return (UserManagerListVOImpl)findViewObject("UserManagerListVO");
    }

    public LookupPasswordPolicyVOImpl getLookupPasswordPolicyVO1() {
        return (LookupPasswordPolicyVOImpl)findViewObject("LookupPasswordPolicyVO1");
    }

    /**
     * Container's getter for SelfProvUserVO1
     * @return SelfProvUserVO1
     */
    public SelfProvUserVOImpl getSelfProvUserVO1() {
        return (SelfProvUserVOImpl)findViewObject("SelfProvUserVO1");
    }

    /**
     * Unlike retryTasks and manuallyCompleteTasks, this method does not re-query SelfProvUserVO1
     * afterward.
     */
    @Override
    public void reassingTasksTo(long [] taskIds, long userKey){
    	SelfProvUserDataProvider sp = (SelfProvUserDataProvider)getSelfProvUserVO1().getDataProvider();	
    	sp.reassingTasksTo(taskIds,userKey);
    }
    
    @Override
    public void retryTasks(long [] taskIds){
    	SelfProvUserDataProvider sp = (SelfProvUserDataProvider)getSelfProvUserVO1().getDataProvider();	
    	sp.retryTask(taskIds);
    	// Re-executing the view makes it show task states as they stand after the retry.
    	refreshSelfProvVO();
    }
    
    
    /**
     * Manually completes the given tasks and refreshes the self provisioning view.
     */
    @Override
    public void manuallyCompleteTasks(long [] taskIds){
    	SelfProvUserDataProvider sp = (SelfProvUserDataProvider)getSelfProvUserVO1().getDataProvider();
    	sp.manuallyComplete(taskIds);
    	refreshSelfProvVO();
    }

    /**
     * Shared by the task actions; it re-executes SelfProvUserVO1 with its current settings.
     */
    void refreshSelfProvVO(){
    	getSelfProvUserVO1().executeQuery();
    }
    
    
    
    /**
     * Builds expression-builder entries for USER attributes. Each entry carries the backend name
     * twice, the description, a resolved display label, a Java type, the category, and flags that
     * are inverses of each other and derived from isMultiValued.
     */
    @Override
	public List<AttributeEntry> getExpBuilderAttributes() {

        List<AttributeEntry> attributes = new ArrayList<AttributeEntry>();

    	Constants.Entity entity = Constants.Entity.USER;
    	Map<String, AttributeDefinition> attrDefinitionMap = null;
    	ConfigManager configManager =  OIMClientFactory.getConfigManager();
    	// Each checked ConfigManager exception is wrapped in OIMRuntimeException, so callers only
    	// see an unchecked failure.
    	try {
			attrDefinitionMap = configManager.getAttributes(entity);
		} catch (NoSuchEntityException e) {
			throw new OIMRuntimeException(e);
		} catch (AccessDeniedException e) {
			throw new OIMRuntimeException(e);
		} catch (ConfigManagerException e) {
			throw new OIMRuntimeException(e);
		}

		// A null definition map yields an empty list instead of an error.
		if(attrDefinitionMap == null) {
			return attributes;
		}
    	for(String attrName : attrDefinitionMap.keySet()) {
    		AttributeDefinition attrDef =  attrDefinitionMap.get(attrName);
    		if(!attrDef.isUserSearchable() || attrDef.isSystemControlled()) {
    			//attribute should not be made available in expression builder
    			continue;
    		}

    		//If the attribute's display type is ENTITY then use its summary attributes instead
    		if(entity.equals(Constants.Entity.USER) && attrDef.getDisplayType() != null && attrDef.getDisplayType().equalsIgnoreCase("ENTITY")) {
    			Set<String> summaryAttrSet = attrDef.getSummaryAttrs();
    			// An ENTITY attribute with no summary attributes is skipped.
    			if(summaryAttrSet == null || summaryAttrSet.size() < 1) {
    				continue;
    			}
    			Iterator<String> iter = summaryAttrSet.iterator();
    			while(iter.hasNext()) {
    				String nextSummaryAttrName = iter.next();
    				String displayName = getAttrDisplayLabelFromBackendName(nextSummaryAttrName);
    				AttributeEntry attributeEntry = new AttributeEntryImpl(nextSummaryAttrName, nextSummaryAttrName
    						, attrDef.getDescription(), displayName, getType(null)
    						, attrDef.getCategory(), !attrDef.isMultiValued(), attrDef.isMultiValued());
        			attributes.add(attributeEntry);
    			}
    			continue;
    		}
			// Non-ENTITY attributes keep their own name and have their OIM type mapped through
			// getType.
			String displayName = getAttrDisplayLabelFromBackendName(attrDef.getName());
			AttributeEntry attributeEntry = new AttributeEntryImpl(attrDef.getName(), attrDef.getName()
				, attrDef.getDescription(), displayName, getType(attrDef.getType())
				, attrDef.getCategory(), !attrDef.isMultiValued(), attrDef.isMultiValued());
			attributes.add(attributeEntry);
    	}
		return attributes;
	}

	 /**
	 * This method browses through OIM and User VO to do a mapping of
	 * attribute names from BO to VO. It will return all the attribute mapping of User BO.
	 * @return HashMap
	 */
	private Map<String, String> getAttributeMappingForUser(){

		// Keys are OIM attribute names and values are entity attribute names. Base entity
		// attributes are read first and personalized ones second, so a personalized attribute with
		// the same OIM name overwrites the base mapping. OIM_ATTRIBUTE is preferred over
		// oimRefAttrName.
		Map<String, String> attrMap = new HashMap<String, String>();
		UserVOImpl userVO = getUserVO();
		
		ViewDefImpl vDef = userVO.getViewDefinition();
		// The entity name is derived textually from the view definition name; see
		// getEOFullNameFromVOName.
		String eoName = getEOFullNameFromVOName(vDef.getFullName());//attempt to get Entity full name from View name.
		
		EntityDefImpl entDef = EntityDefImpl.findDefObject(eoName);
				
		AttributeDefImpl[] attrs = (AttributeDefImpl[]) entDef.getAttributeDefs();
		if(attrs != null && attrs.length>0){
			for(int i=0; i<attrs.length; i++){
				AttributeDefImpl att = (AttributeDefImpl)attrs[i];
				att.getProperties();
				if (att.getProperty("OIM_ATTRIBUTE") != null)
					attrMap.put(att.getProperty("OIM_ATTRIBUTE").toString(), att.getName());
				else if(att.getProperty("oimRefAttrName") != null){
					attrMap.put(att.getProperty("oimRefAttrName").toString(), att.getName());
				}
				
			}
		}
		// The personalization definition, when one exists, contributes additional attributes, such
		// as custom user fields.
		PDefEntityObject pdeo = PDefEntityObject.findDefObject(entDef.getFullName());
		if(pdeo != null){
			ArrayList<AttributeDefImpl> attrList = pdeo.getAttributeDefs();
			if(attrList != null){
				for(int i=0; i<attrList.size(); i++){
					AttributeDefImpl att = attrList.get(i);
					if (att.getProperty("OIM_ATTRIBUTE") != null)
						attrMap.put(att.getProperty("OIM_ATTRIBUTE").toString(), att.getName());
					else if(att.getProperty("oimRefAttrName") != null){
						attrMap.put(att.getProperty("oimRefAttrName").toString(), att.getName());
					}
				} 
			}
		}
		
		return attrMap;

	}
	/**
	 * This method is used to get the corresponding Entity full name from the VO full name.
	 */
	private static String getEOFullNameFromVOName(String voFullName) {
			
			// replaceAll takes regular expressions, so "." matches any character, and every "VO"
			// in the string is replaced. For example,
			// "oracle.iam.ui.common.model.user.view.UserVO" becomes
			// "oracle.iam.ui.common.model.user.entity.UserEO".
			String eoFullName = voFullName.replaceAll(".view.", ".entity.");
			eoFullName = eoFullName.replaceAll("VO", "EO");
			
			return eoFullName;
	}

	
	/**
	 * A null or empty set returns an empty map. Otherwise every name maps to its resolved label,
	 * and each element is cast to String.
	 */
	@Override
	public Map<String, String> getDisplayLabelFromBackendName(Set names) {
		Map<String, String> ret = new HashMap<String, String>();
		if(names == null || names.size() < 1) {
			return ret;
		}
		String name;
		for (Iterator<String> i = names.iterator(); i.hasNext();) {
			name = (String) i.next();
			ret.put(name, getAttrDisplayLabelFromBackendName(name));
		}
		return ret;
	}
	
	
    /**
     * Resolution order: a base view attribute found through the OIM-to-entity mapping, then a
     * personalized view attribute named name + "__c", then the common model bundle, and finally
     * the name itself.
     */
    private String getAttrDisplayLabelFromBackendName(String name) {
		if (name == null) {
			return null;
		}
		
		// The full attribute mapping is rebuilt on every call, so labelling N attributes repeats
		// the definition scan N times.
		Map<String, String> map = getAttributeMappingForUser();
		// Strips the 8-character "usr_udf_" prefix, so "usr_udf_dept" is looked up as "dept", and
		// that stripped form is also what the method returns as the last fallback.
		if(name.startsWith("usr_udf_")){
			name = name.substring(8);
		}
		
		UserVOImpl userVO = getUserVO();
		
		ViewDefImpl vDef = userVO.getViewDefinition();
		PDefViewObject pdvo = PDefViewObject.findDefObject(vDef.getFullName());
		String voName = COMMON_USER_VO;
		String eoFullName = voName.replaceAll(".view.", ".entity.").replaceAll("VO", "EO");
		
		EntityDefImpl entDef = null;
		entDef = EntityDefImpl.findDefObject(eoFullName);

		// The personalized entity is looked up from the entity derived from COMMON_USER_VO;
		// without it, both view lookups are skipped.
		PDefEntityObject pdeo = PDefEntityObject.findDefObject(entDef.getFullName());
		
		if(pdeo != null && map.containsKey(name) ) {
			new OIMLocaleContext();
			// The index of the mapped entity attribute name is looked up in the base view
			// definition. If it is missing (-1), the personalized view is searched instead for the
			// "__c" form, for example "dept__c".
			int idx = vDef.getAttributeIndexOf(map.get(name));
			ViewAttributeDefImpl vDefImpl = null;
			if(idx != -1) {
				vDefImpl = (ViewAttributeDefImpl)vDef.getAttributeDef(idx);
				String label = vDefImpl.getLabel(new OIMLocaleContext());
				return label;
			} else {
				idx = pdvo.getAttributeIndexOf(name + "__c");
				if(idx != -1) {
					vDefImpl = (ViewAttributeDefImpl)pdvo.getAttributeDef(idx);
					String label = vDefImpl.getLabel(new OIMLocaleContext());
					return label;
				}
			}
		} 
		// Bundle fallback: "Home Phone" becomes the key
		// "expression_builder_user_attributes_HomePhone_LABEL". A null or empty result moves on to
		// the raw name.
		String commonBundleKey = commonModelBundleKeyPrefix + name.replace(" ", "") + commonModelBundleKeySuffix;
		String localizedName = UIResourceBundleUtil.getStringFromResourceBundle(commonModelBundleName, commonBundleKey);
		if(localizedName != null && !localizedName.isEmpty()) {
			return localizedName;
		}
        return name;
	}
    
    /**
     * Evaluates an EL expression as an Object against the current FacesContext, so it only works
     * while a JSF request is in progress.
     */
    public static Object getValueFromELExpression(String expression) {
    	FacesContext facesContext = FacesContext.getCurrentInstance();
    	Application app = facesContext.getApplication();
    	ExpressionFactory elFactory = app.getExpressionFactory();
    	ELContext elContext = facesContext.getELContext();
    	ValueExpression valueExp = elFactory.createValueExpression(
    	                  elContext, expression, Object.class);

    	return valueExp.getValue(elContext);
	}

    /**
     * Private API to return the class type for the oim data-types
     * @param oimType
     * @return the class type for the oim data type
     */
    private Class getType(String oimType){
		// The match is case-insensitive: "number" maps to Integer, "double" to Double and "date"
		// to java.sql.Date, while null, empty and any other type map to String.
		Class retValue = String.class;

	    if(oimType == null || oimType.length() == 0){
	    	return retValue;
	    }
		if(oimType.equalsIgnoreCase("number")){
			retValue = Integer.class;
		}else if(oimType.equalsIgnoreCase("double")){
			retValue = Double.class;			
		}else if(oimType.equalsIgnoreCase("date")){
			retValue = Date.class;			
		}
		return retValue;
    }

    public RoleVOImpl getRoleVO() {
        return (RoleVOImpl)findViewObject("RoleVO");
    }

}
