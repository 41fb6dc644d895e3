/*
 * Backs the organization screens as an ADF application module. It finds named view objects,
 * narrows them with view criteria or filters and re-runs their queries, and passes organization,
 * admin-role, application and rule changes to the services that OIMClientFactory returns. Service
 * failures are wrapped in OIMRuntimeException, often with a "code:message" text. Several mutating
 * calls then roll back this module's transaction, which drops any pending edits it holds.
 * Membership and available-role rules move between the service's SearchCriteria trees and an
 * encoded, serialized Expression string that is kept in the EditOrgVO row. Decoding that string
 * admits only a restricted set of classes.
 */
package oracle.iam.ui.org.model.am;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Operations.tcObjectOperationsIntf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import oracle.adf.share.common.RepConversion;
import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.exception.NoSuchOrganizationException;
import oracle.iam.identity.exception.OrganizationManagerException;
import oracle.iam.identity.exception.OrganizationStatusChangeException;
import oracle.iam.identity.orgmgmt.api.OrganizationManager;
import oracle.iam.identity.orgmgmt.vo.OrganizationManagerBulkResult;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.api.UserManagerConstants;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.vo.AdminRole;
import oracle.iam.platform.authopss.vo.AdminRoleMembership;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.platform.entitymgr.vo.SearchRule;
import oracle.iam.platform.kernel.ValidationFailedException;
import oracle.iam.platformservice.api.AdminRoleService;
import oracle.iam.ui.common.model.exprbuilder.Attribute;
import oracle.iam.ui.common.model.exprbuilder.AttributeEntry;
import oracle.iam.ui.common.model.exprbuilder.AttributeEntryImpl;
import oracle.iam.ui.common.model.exprbuilder.Expression;
import oracle.iam.ui.common.model.exprbuilder.Operand;
import oracle.iam.ui.common.model.exprbuilder.OperandFactory;
import oracle.iam.ui.common.model.exprbuilder.Operator;
import oracle.iam.ui.common.model.org.OrganizationDataProvider;
import oracle.iam.ui.common.model.org.view.OrgAdminRoleUserVOImpl;
import oracle.iam.ui.common.model.org.view.OrgAdminRolesVOImpl;
import oracle.iam.ui.common.model.org.view.OrgAppInstanceVOImpl;
import oracle.iam.ui.common.model.org.view.OrgChildVOImpl;
import oracle.iam.ui.common.model.org.view.OrgEntitlementsVOImpl;
import oracle.iam.ui.common.model.org.view.OrgProvisionedAccountVOImpl;
import oracle.iam.ui.common.model.org.view.OrgRolesVOImpl;
import oracle.iam.ui.common.model.org.view.OrgUserVOImpl;
import oracle.iam.ui.common.model.org.view.OrganizationVOImpl;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.common.model.user.UserDataProvider;
import oracle.iam.ui.org.model.am.common.OrganizationAM;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.model.filter.Criterion;
import oracle.iam.ui.platform.model.filter.Filter;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewLinkImpl;

/**
 * The view objects found by name hold the state; the class itself holds only the logger and two
 * string constants.
 */
public class OrganizationAMImpl extends ApplicationModuleImpl implements OrganizationAM {
    private final static ADFLogger logger = LoggerUtils.createLogger();
    public static final String SEARCH_STARTROW = "STARTROW";
    public static final String SEARCH_ENDROW = "ENDROW";

    /**
     * This is the default constructor (do not remove)
     */
    public OrganizationAMImpl() {
    }

    /**
     * setInitialInfo queries this view, and initSearchParentOrg puts a filter on it. The cast
     * throws ClassCastException if the named view object has another type.
     */
    public OrganizationVOImpl getOrganizationVO() {
        return (OrganizationVOImpl)findViewObject("OrganizationVO");
    }

    /**
     * Deletes in one bulk call. When the service reports FAILURE with failed entries, it throws
     * one OIMRuntimeException whose text joins every entry's message with no separator. Otherwise
     * it returns TRUE, so it never returns FALSE.
     */
    public Boolean deleteOrganizations(Set orgKeys) {
        Boolean retVal = Boolean.TRUE;       
        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        StringBuilder errorMessage = new StringBuilder();
        
        try {
            boolean someFailed = false;
            OrganizationManagerBulkResult disableReturn = orgManager.delete(orgKeys, false);            
            if (disableReturn.getStatus().equals(
                    "FAILURE")) {
                Map<String ,ValidationFailedException> map = disableReturn.getFailedResults();
                // A FAILURE status with an empty failed-result map does not count as a failure, so
                // the method goes on to return TRUE.
                if( ! map.isEmpty() )
                {
                    someFailed = true;
                }
                for (String key : map.keySet()) {
                    ValidationFailedException result = map.get(key);
                    String bundleName = "oracle.iam.identity.resources.Logging";
                    String errorMsg = null;             
                    // Looks up the error code in the identity logging bundle. Example: code C with
                    // localized text T becomes "C:T". With no text for C it becomes "P-C", where P
                    // is the process ID.
                    errorMsg = UIResourceBundleUtil.getLocalizedValue(bundleName, result.getErrorCode(), null );
                    if( errorMsg == null ) {
                        errorMsg = result.getProcessID() + "-" + result.getErrorCode();
                    }
                    else {                      
                        errorMsg = result.getErrorCode()+":"+errorMsg;   
                    }
                    errorMessage = errorMessage.append(errorMsg);
                }                
            }
            if(someFailed)
            {
                throw new OIMRuntimeException( errorMessage.toString());
            }
        } catch (OrganizationStatusChangeException e) {
            throw new OIMRuntimeException(e);
        } catch (NoSuchOrganizationException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (OIMRuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
        // Reached only on success. The rollback drops pending edits in this module, and then the
        // parent-organization view is reset.
        getTransaction().rollback();
        getParentOrgVO().reset();
        return retVal;
    }
    
    
    /**
     * The three public bulk methods differ only in the operation name they pass to
     * doBulkOperation.
     */
    public Boolean bulkDeleteOrganizations(Set orgKeys, String localizedErrorMessage) {
        return doBulkOperation(orgKeys,"delete",localizedErrorMessage);
    }
    
    public Boolean bulkEnableOrganizations(Set orgKeys, String localizedErrorMessage) {
        return doBulkOperation(orgKeys,"enable",localizedErrorMessage);
    }
    
    public Boolean bulkDisableOrganizations(Set orgKeys, String localizedErrorMessage) {
        return doBulkOperation(orgKeys,"disable",localizedErrorMessage);
    }
    
    /**
     * Matches the operation name ignoring case. Any name other than delete, enable or disable
     * leaves result null, so reading its status throws, and the final catch wraps that in
     * OIMRuntimeException. On FAILURE each failed entry is logged and the thrown text is
     * "code:localizedErrorMessage". The code comes from the last entry the loop visited, so code C
     * and message M give "C:M". This method does not roll back the transaction.
     */
    private Boolean doBulkOperation(Set orgKeys,String operation, String localizedErrorMessage) 
    {
        logger.info("Doing Bulk Operation : " + operation + " for orgKeys : " + orgKeys);
        Boolean retVal = Boolean.TRUE;
        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        try {     
            boolean someFailed = false;
            OrganizationManagerBulkResult result =  null;
            if( operation.equalsIgnoreCase("delete") )
                result = orgManager.delete(orgKeys, false);
            else if( operation.equalsIgnoreCase("enable") )
                result = orgManager.enable(orgKeys, false);
            else if(operation.equalsIgnoreCase("disable") )
                result = orgManager.disable(orgKeys, false);
            logger.info("Bulk Operation Result : " + result);
            logger.info("result.getStatus(): " + result.getStatus());    
            ValidationFailedException errorResult = null;
            if (result.getStatus().equals("FAILURE")) {
                someFailed = true;
                Map<String,ValidationFailedException> map = result.getFailedResults();                
                logger.severe(localizedErrorMessage);
                for (String key : map.keySet())
                {
                    errorResult = map.get(key);                    
                    logger.severe("Entity : " + errorResult.getProcessID() + ", Error Code : " + errorResult.getErrorCode());
                }
            }
            if(someFailed){
            throw new OIMRuntimeException(errorResult.getErrorCode()+":"+localizedErrorMessage);
            }
        }
        catch (OrganizationStatusChangeException e) {
            throw new OIMRuntimeException(e);
        }
        catch (NoSuchOrganizationException e) {
            throw new OIMRuntimeException(e);
        }
        catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);  
        }  
        catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
        return retVal;
    }

    /**
     * Reports a FAILURE status by returning FALSE rather than throwing, so updateOrgStatus leaves
     * the row's status as it was. The three listed service exceptions become OIMRuntimeException.
     * When none is thrown, the rollback runs whether or not the status was FAILURE.
     */
    public Boolean enableOrganizations(Set orgKeys) {
        Boolean retVal = Boolean.TRUE;

        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        try {
            OrganizationManagerBulkResult enableReturn = orgManager.enable(orgKeys, Boolean.FALSE);
            if ("FAILURE".equals(enableReturn.getStatus())) {
                retVal = Boolean.FALSE;
            }
        } catch (OrganizationStatusChangeException e) {
            throw new OIMRuntimeException(e);
        } catch (NoSuchOrganizationException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }
        getTransaction().rollback();
        return retVal;
    }

    /**
     * Throws on FAILURE rather than returning FALSE. It uses the error code of the first failed
     * entry the map's iterator yields, formatted as "code:localizedErrorMessage". A FAILURE with
     * no failed entries falls through to the rollback and returns TRUE, so this method never
     * returns FALSE.
     */
    public Boolean disableOrganizations(Set orgKeys, String localizedErrorMessage) {
        logger.info("start:" + localizedErrorMessage);
        Boolean retVal = Boolean.TRUE;
        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        try {
            OrganizationManagerBulkResult disableReturn =
                orgManager.disable(orgKeys, false);
            logger.info("disabled :" + localizedErrorMessage);
            
            disableReturn.getSucceededResults();
            if (disableReturn.getStatus().equals("FAILURE")) {
                Map<String, ValidationFailedException> map =
                    disableReturn.getFailedResults();
                Iterator iterator = map.keySet().iterator();
                if (iterator.hasNext()) {
                    String key = (String)iterator.next();
                    ValidationFailedException result = map.get(key);
                    logger.info("in for loop:" + localizedErrorMessage);
                    throw new OIMRuntimeException( result.getErrorCode()+":"+localizedErrorMessage);
                }
            }
        } catch (OrganizationStatusChangeException e) {
            throw new OIMRuntimeException(e);
        } catch (NoSuchOrganizationException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        }
        getTransaction().rollback();
        return retVal;
    }

    /**
     * Packs each single key into slot 0 of the long arrays that the object-operations interface
     * takes, and wraps every checked failure in OIMRuntimeException.
     */
    public void revokeAppsForOrganizations( long paObjectInstanceKeys,
                                            long plOrganizationKeys) {
        tcObjectOperationsIntf tcObjectOP = OIMClientFactory.gettcObjectOperationsIntf();

        try {
            long[] paObject = new long[5];
            long[] plOrgKey = new long[5];

            paObject[0] = paObjectInstanceKeys;

            plOrgKey[0] = plOrganizationKeys;
            tcObjectOP.revokeAppsForOrganizations(paObject, plOrgKey);
        } catch (tcObjectNotFoundException e) {
            throw new OIMRuntimeException(e);
        } catch (tcOrganizationNotFoundException e) {
            throw new OIMRuntimeException(e);
        } catch (tcAPIException e) {
            throw new OIMRuntimeException(e);
        } catch (tcBulkException e) {
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Uses the same array packing and error wrapping as revokeAppsForOrganizations.
     */
    public void enableAppsForOrganizations(long paObjectInstanceKeys,
                                           long plOrganizationKeys) {
        tcObjectOperationsIntf tcObjectOP = OIMClientFactory.gettcObjectOperationsIntf();
        try {
            long[] paObject = new long[5];
            long[] plOrgKey = new long[5];

            paObject[0] = paObjectInstanceKeys;

            plOrgKey[0] = plOrganizationKeys;
            tcObjectOP.enableAppsForOrganizations(paObject, plOrgKey);

        } catch (tcObjectNotFoundException e) {
            throw new OIMRuntimeException(e);
        } catch (tcOrganizationNotFoundException e) {
            throw new OIMRuntimeException(e);
        } catch (tcAPIException e) {
            throw new OIMRuntimeException(e);
        } catch (tcBulkException e) {
            throw new OIMRuntimeException(e);
        }
    }

    /**
     * Uses the same array packing as revokeAppsForOrganizations, but bulk failures produce a
     * localized message rather than a wrapped exception.
     */
    public void disableAppsForOrganizations(long paObjectInstanceKeys,
                                            long plOrganizationKeys) {
        tcObjectOperationsIntf tcObjectOP = OIMClientFactory.gettcObjectOperationsIntf();
        try {
            long[] paObject = new long[5];
            long[] plOrgKey = new long[5];

            paObject[0] = paObjectInstanceKeys;

            plOrgKey[0] = plOrganizationKeys;
            tcObjectOP.disableAppsForOrganizations(paObject, plOrgKey);

        } catch (tcObjectNotFoundException e) {
            throw new OIMRuntimeException(e);
        } catch (tcOrganizationNotFoundException e) {
            throw new OIMRuntimeException(e);
        } catch (tcAPIException e) {
            throw new OIMRuntimeException(e);
        } catch (tcBulkException e) {
            // If the exception carries exactly one error code, that code replaces the default one.
            // The thrown text is "code:text", with the text taken from the platform logging bundle
            // for that code.
            String defaultErrorCode = "DOBJ.RESOURCE_NOTCONFIGURED_PROPERLY";
            String bundleName = "oracle.iam.ui.platform.model.resources.Logging";
            String[] errorCodes = e.getErrorCodes();
            if( errorCodes != null && errorCodes.length == 1 )
                defaultErrorCode = errorCodes[0];
            String errorMsg = UIResourceBundleUtil.getLocalizedValue( bundleName, defaultErrorCode );
            throw new OIMRuntimeException( defaultErrorCode+":"+errorMsg);
        }       
    }

    /**
     * Writes into the current EditOrgVO row. A null argument or a missing current row makes the
     * call a no-op. An attribute the row lacks (index -1) is skipped, so one of the two can be set
     * without the other.
     */
    public void setParentOrgDetail(String parentKey,
                                   String parentOrgName) {
        if (parentKey == null || parentOrgName == null) {
            return;
        }
        OrganizationVOImpl vo = getEditOrgVO();
        Row row = vo.getCurrentRow();
        if (row == null) {
            return;
        }

        int index = row.getAttributeIndexOf("parent_key");
        if (index != -1) {
            row.setAttribute(index, parentKey);
        }
        index = row.getAttributeIndexOf("parentOrganizationName");
        if (index != -1) {
            row.setAttribute(index, parentOrgName);
        }
        return;
    }

    /**
     * Mind the parameter order: the key is stored in passwordPolicy and the name in
     * passwordPolicyName. Unlike setParentOrgDetail it does not reject null values, so a null is
     * written as it is.
     */
    public void setPwdPolicyDetail(String policyName,
                                   String policyKey) {
        OrganizationVOImpl vo = getEditOrgVO();
        Row row = vo.getCurrentRow();
        if (row == null) {
            return;
        }

        int index = row.getAttributeIndexOf("passwordPolicy");
        if (index != -1) {
            row.setAttribute(index, policyKey);
        }

        int index1 = row.getAttributeIndexOf("passwordPolicyName");
        if (index1 != -1)
            row.setAttribute(index1, policyName);

    }

    /**
     * Loads what the detail screen shows for one organization key. That covers the edited row, its
     * admin roles and roles (only for a non-blank key), the hierarchy view filtered by the key,
     * and the two rules. The rules are written into the row as encoded strings, which
     * saveUserMembershipRule and saveRoleRule decode later.
     */
    public void loadOrganizationDetail(String organizationName) {        
        // while searching if there in non save data it is reset.
        getDBTransaction().rollback();
        
        OIMProgrammaticVO vo = getEditOrgVO();
        // The key filter is applied even for a null or blank key. Only the admin-role and role
        // views are skipped in that case.
        vo.applyFilter(new Filter[]{ new Criterion("act_key", organizationName)  });
        vo.executeQuery();
        
        if (organizationName != null && organizationName.trim().length() > 0) {
            setOrgKeyForAdminRoles(organizationName);
            
            OIMProgrammaticVO roleVo = getOrgRolesVO();
            // Removing the criteria of this name before adding a new one under the same name keeps
            // only one definition of it on the view.
            roleVo.removeViewCriteria("OrgRolesVOCriteria");
            ViewCriteria vc = roleVo.createViewCriteria();
            vc.setName("OrgRolesVOCriteria");
            ViewCriteriaRow vcr1 = vc.createViewCriteriaRow();
            vcr1.setAttribute("act_key", organizationName); //binding value
            vcr1.setOperator("act_key", "=");
            vc.add(vcr1);
            roleVo.applyViewCriteria(vc);
            roleVo.executeQuery();
        }
        refreshOrgHierarchyByKey(organizationName);
        // Both rule reads return null outside XE mode or when no rule exists, and then the row
        // attributes are left untouched.
        try {
            String expStr = getUserMembershipRule(organizationName);
            if( expStr != null )
            {
                Row currentRow = vo.getCurrentRow();
                currentRow.setAttribute("expressionString", expStr);
            }
            String roleExpStr = getAvailableRolesRule(organizationName);
               if( roleExpStr != null )
               {
                   Row currentRow = vo.getCurrentRow();
                   currentRow.setAttribute("roleExpressionString", roleExpStr);
               }
        } catch (Exception e ) {
            // Only an exception whose message equals this text, ignoring case, is logged and
            // swallowed. Any other failure in the rule reads or the row writes is wrapped and
            // thrown.
            if( !"Dynamic membership rules not supported in db mode.".equalsIgnoreCase(e.getMessage()))
            {
                throw new OIMRuntimeException(e);
            }
            logger.info("Rule not supported in DB mode");
        }
    }
    
    /**
     * Deletes the organization of the current EditOrgVO row through OrganizationDataProvider. A
     * null flag counts as false, and with no current row the method only logs. The rollback runs
     * only after a successful delete. Any failure, including one from the rollback, is wrapped in
     * OIMRuntimeException.
     */
    public void deleteOrganization(Boolean ignoreOrphan) {        
        if( ignoreOrphan == null )  ignoreOrphan = false;
        Row row = getEditOrgVO().getCurrentRow();
        if( row != null )
        {
            String orgKey = (String) row.getAttribute("act_key");
            logger.info("Deleting Organization with key :  " + orgKey);
            logger.info("Ignore Orphan : " + ignoreOrphan); 
            OrganizationDataProvider dataProvider = new OrganizationDataProvider();
            try {
                dataProvider.deleteOrganization(orgKey,ignoreOrphan);
                getTransaction().rollback();
            } catch (Exception e) {
                throw new OIMRuntimeException(e);
            }
        }
        else {
            logger.severe("Current Row not found in the VO.");
        }
    }

    /*
    * Enables or disables the organization of the current row and
    * stores the new status in the row when that succeeds
    */
    public void updateOrgStatus(String status, String localizedErrorMessage)
    {
        // A null status changes nothing. A status other than Active or Disabled leaves retVal
        // false, so no service is called and the row is not written.
        if( status == null)
            return;
                   
        OrganizationVOImpl vo = getEditOrgVO();
        Row row = vo.getCurrentRow();
        if (row != null) {
                   
            int index = row.getAttributeIndexOf("organizationStatus");
            Boolean retVal = false;
            Set orgKeys = new HashSet();
            // The set always holds exactly one key: the row's act_key as a string.
            orgKeys.add(row.getAttribute("act_key").toString());
            if (status.equals("Active")) {
                retVal = enableOrganizations(orgKeys);
            } else if (status.equals("Disabled")) {
                retVal = disableOrganizations(orgKeys, localizedErrorMessage);
            }
            // disableOrganizations throws rather than returning FALSE, so only a FALSE from
            // enableOrganizations stops the write here. A row with no organizationStatus attribute
            // is never written.
            if (retVal && index != -1) {
                logger.info("Row is updating---status = " + status);
                row.setAttribute(index, status);
            }
        }
    }

    /**
     * Its current row is the organization being edited. Several methods here read that row or
     * write to it.
     */
    public OrganizationVOImpl getEditOrgVO() {
        return (OrganizationVOImpl)findViewObject("EditOrgVO");
    }

    /**
     * Narrows OrganizationVO to rows whose usr_key equals the given key and runs the query. The
     * criteria of this name is removed first, so only one definition of it stays on the view
     * across calls.
     */
    public void setInitialInfo(Long usr_key) {
        logger.info(getClass() + "::setInitialInfo");
        getOrganizationVO().removeViewCriteria("OrganizationVOCriteria1");
        ViewCriteria vc =
            getOrganizationVO().createViewCriteria();
        vc.setName("OrganizationVOCriteria1");
        ViewCriteriaRow vcr1 = vc.createViewCriteriaRow();
        vcr1.setAttribute("usr_key", usr_key); //binding value
        vcr1.setOperator("usr_key", "=");
        vc.add(vcr1);
        getOrganizationVO().applyViewCriteria(vc);
        getOrganizationVO().executeQuery();
    }
       

    public OrgUserVOImpl getEditUserVO() {
        return (OrgUserVOImpl)findViewObject("EditUserVO");
    }

    public ViewLinkImpl getOrgVOToUserVO() {
        return (ViewLinkImpl)findViewLink("OrgVOToUserVO");        
    }
    
    /**
     * Returns null for a null key and outside XE mode. Otherwise the organization service's rule
     * tree is converted to an Expression over ROLE attributes, Java-serialized, and encoded as a
     * string with RepConversion. It also returns null when the service has no rule.
     */
    public String getAvailableRolesRule(String orgKey) {        
        // this is not supported in db mode.
        String ruleStr = null;
        if(orgKey == null )
            return ruleStr;
        UserDataProvider data = new UserDataProvider();
        if(data.isXEMode())
        {
            OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
            SearchRule ruleObj = null;
            try {
                ruleObj = orgManager.getAvailableRolesRule(orgKey);
            } catch (OrganizationManagerException e) {
                throw new OIMRuntimeException(e);
            } catch (AccessDeniedException e) {
                throw new OIMRuntimeException(e);
            }
            if( ruleObj != null )
            {
                // The cast assumes the returned rule is a SearchCriteria tree.
                // convertSearchCriteria walks it from this root.
                SearchCriteria sc = (SearchCriteria)ruleObj;
                OperandFactory of = new OperandFactory(0);
                Expression exp = convertSearchCriteria(of, sc, Constants.Entity.ROLE);
                if (exp != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                        ObjectOutput out = new ObjectOutputStream(bos);
                        out.writeObject(exp);
                    } catch (IOException e) {                
                        throw new OIMRuntimeException("Expression condition encoding error");
                    }
                    // convertExpStringToObject reads this string back with
                    // RepConversion.convertHexStringToByte and an ObjectInputStream.
                    ruleStr = RepConversion.bArray2String(bos.toByteArray());
                }
            }
        }
        return ruleStr;
       }
    

    /**
     * Does the same conversion as getAvailableRolesRule, but reads the user-membership rule and
     * resolves attributes against USER.
     */
    public String getUserMembershipRule(String orgKey) {        
        // this is not supported in db mode.
        String ruleStr = null;
        if(orgKey == null )
            return ruleStr;
        UserDataProvider data = new UserDataProvider();
        if(data.isXEMode())
        {
            OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
            SearchRule ruleObj = null;
            try {
                ruleObj = orgManager.getUserMembershipRule(orgKey);
            } catch (OrganizationManagerException e) {
                throw new OIMRuntimeException(e);
            } catch (AccessDeniedException e) {
                throw new OIMRuntimeException(e);
            }
            if( ruleObj != null )
            {
                SearchCriteria sc = (SearchCriteria)ruleObj;
                OperandFactory of = new OperandFactory(0);
                Expression exp = convertSearchCriteria(of, sc, Constants.Entity.USER);
                if (exp != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                        ObjectOutput out = new ObjectOutputStream(bos);
                        out.writeObject(exp);
                    } catch (IOException e) {                
                        throw new OIMRuntimeException("Expression condition encoding error");
                    }
                    ruleStr = RepConversion.bArray2String(bos.toByteArray());
                }
            }
        }
        return ruleStr;
    }

    /**
     * The inverse of getUserMembershipRule. It decodes the string taken from the row into an
     * Expression and stores that Expression's SearchRule form. A null key or string skips the
     * call.
     */
    public void saveUserMembershipRule(String orgKey, String expressionString) {
            if (expressionString == null || orgKey == null)
                    return;

            Expression exp = convertExpStringToObject(expressionString);
            OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
            try {
                orgManager.setUserMembershipRule(orgKey, exp.toSearchRule());
            } catch (OrganizationManagerException e) {
                throw new OIMRuntimeException(e);
            } catch (AccessDeniedException e) {
                throw new OIMRuntimeException(e);
            } catch (oracle.iam.platform.entitymgr.UnsupportedOperationException e) {
                throw new OIMRuntimeException(e);
            }
    }

    /**
     * The inverse of getAvailableRolesRule; the string the service returns is only logged. Its
     * catch list does not include the entity manager's UnsupportedOperationException, which
     * saveUserMembershipRule catches.
     */
    public void saveRoleRule(String orgKey,
                             String roleExpressionString) {
        logger.info(getClass() +":: orgKey: "+orgKey+" roleExpressionString: "+ roleExpressionString);
        if (roleExpressionString == null || orgKey == null)
                return;
        Expression exp = convertExpStringToObject(roleExpressionString);
        OrganizationManager orgManager = OIMClientFactory.getOrganizationManager();
        try {
            String res = orgManager.setAvailableRolesRule(orgKey, exp.toSearchRule());
            logger.info(getClass() +":: res: "+ res);
        } catch (OrganizationManagerException e) {
            throw new OIMRuntimeException(e);
        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } 
    }

    /**
     * Attributes are resolved against the entity the rule selects (users or roles). The name fills both the NAME and
     * LABEL slots, and the single-valued and multi-valued flags are always opposites.
     */
    private AttributeEntry getAttributeDefinition(String attributeName, Constants.Entity entity) {
        ConfigManager configManager = OIMClientFactory.getConfigManager();
        AttributeDefinition attrDef;
        try {
            attrDef =
                    configManager.getAttribute(entity, attributeName);
        } catch (NoSuchEntityException e) {
            throw new OIMRuntimeException(e);
        } catch (oracle.iam.configservice.exception.AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (ConfigManagerException e) {
            throw new OIMRuntimeException(e);
        }
        // Service failures become OIMRuntimeException, while a null definition is passed back as
        // null.
        if (attrDef == null) {
            return null;
        }
        AttributeEntry attributeEntry =
            new AttributeEntryImpl(attrDef.getName(), // NAME
                                   attrDef.getName(), // LABEL
                                   attrDef.getDescription(), // DESCR
                                   attrDef.getDisplayName(), // DISPLAYNAME
                                   getType(attrDef.getType()), // TYPE
                                   attrDef.getCategory(), // CATEGORY
                                   !attrDef.isMultiValued(), // SINGLEVALUED
                                   attrDef.isMultiValued()); // MULTIVALUED
        return attributeEntry;
    }

    /**
     * Maps the config type name, ignoring case, to the class used for literals: number gives
     * Integer, double gives Double, and date gives java.sql.Date. Null, empty or any other name
     * gives String. For example, "NUMBER" gives Integer.
     */
    private Class getType(String oimType) {
        Class retValue = String.class;
        if (oimType == null || oimType.length() == 0) {
            return retValue;
        }
        if (oimType.equalsIgnoreCase("number"))
            retValue = Integer.class;
        else if (oimType.equalsIgnoreCase("double"))
            retValue = Double.class;
        else if (oimType.equalsIgnoreCase("date"))
            retValue = Date.class;
        return retValue;
    }

    /**
     * Builds the literal from the value's string form, choosing the kind by the class getType
     * returned. A null type or value gives null. For Integer the text must parse as a whole
     * number, so a value such as "12.5" throws NumberFormatException.
     */
    private Operand getLiteralValue( OperandFactory of, Class type,
                                         Object value) {
        Operand retVal = null;
        if (type == null || value == null)
            return retVal;
        if (type.equals(Date.class))
            retVal = of.newDateLiteral(value.toString());
        else if (type.equals(Double.class))
            retVal = of.newDoubleLiteral(value.toString());
        else if (type.equals(Integer.class))
            retVal = of.newIntegerLiteral(new Integer(value.toString()));
        else
            retVal = of.newStringLiteral(value.toString());
        return retVal;
    }

    /**
     * Walks the criteria tree without recursion and builds a matching Expression tree rooted at
     * retExp. stack and expStack always move together, pairing each criteria node with its
     * Expression. Visiting a node copies its operator, pushes the pair, then adds the first
     * operand: a child Expression to descend into, or an Attribute for a leaf's field name. When
     * sc is null, a pair is popped and its second operand is added in the same way. Each node is
     * pushed and popped once, and operands are added first, then second.
     */
    private Expression convertSearchCriteria( OperandFactory of,
                                               SearchCriteria sc, Constants.Entity entity) {
        Stack stack = new Stack();
        Stack expStack = new Stack();
        Expression retExp = (Expression)of.newExpression();
        Expression exp = retExp;
        while (!stack.isEmpty() || sc != null) {
            if (sc != null) {
                SearchCriteria.Operator oimOperator = sc.getOperator();
                exp.setOperator(Operator.valueOf(oimOperator.toString()));
                exp.setOperatorName(oimOperator.toString());
                stack.push(sc);
                expStack.push(exp);
                if (sc.getFirstArgument() instanceof SearchCriteria) {
                    sc = (SearchCriteria)sc.getFirstArgument();
                    Expression tmpExp = (Expression)of.newExpression();
                    tmpExp.setParent(exp);
                    exp.addOperand(new Operand[] { tmpExp });
                    exp = tmpExp;
                } else {
                    AttributeEntry attrEntry =
                        getAttributeDefinition(sc.getFirstArgument().toString(), entity);
                    Attribute attr = of.newAttribute(attrEntry);
                    exp.addOperand(new Operand[] { attr });
                    sc = null;
                }
            } else {
                // Example: for AND(EQUAL(a,"x"), EQUAL(b,"y")), AND and the first EQUAL are pushed
                // and attribute a is added. The first EQUAL then pops and gets literal "x". AND
                // pops and gains a child for the second EQUAL, which then gets attribute b and,
                // once popped, literal "y".
                sc = (SearchCriteria)stack.pop();
                exp = (Expression)expStack.pop();

                if (sc.getSecondArgument() instanceof SearchCriteria) {
                    sc = (SearchCriteria)sc.getSecondArgument();
                    Expression tmpExp = (Expression)of.newExpression();
                    tmpExp.setParent(exp);
                    exp.addOperand(new Operand[] { tmpExp });
                    exp = tmpExp;
                } else {
                    // The literal's type comes from the attribute named by the same node's first
                    // argument, so "5" for a number attribute becomes an Integer literal.
                    AttributeEntry attrEntry =
                        getAttributeDefinition(sc.getFirstArgument().toString(), entity);
                    Operand literalOperand =
                        getLiteralValue( of, attrEntry.getAttributeType(),
                                          sc.getSecondArgument());
                    exp.addOperand(new Operand[] { literalOperand });
                    sc = null;
                }
            }
        }
        return retExp;
    }
    

    /**
     * Returns null for null or blank text, and also when the decoded object is not an Expression.
     * resolveClass admits only names that isExpressionClass accepts, and resolveProxyClass rejects
     * every proxy. Any other class in the stream therefore ends the read with
     * InvalidClassException, which is wrapped like the other read failures.
     */
    private Expression convertExpStringToObject(String expressionString) {
            Expression expression = null;
            if ((expressionString == null) ||
                (expressionString.trim().equals(""))) {
                return expression;
            }
            byte[] byteValues =
                RepConversion.convertHexStringToByte(expressionString);
            ByteArrayInputStream bis =
                new ByteArrayInputStream(byteValues);
            try {
                ObjectInput in = new ObjectInputStream(bis) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException,
                                                                                ClassNotFoundException {
                        if (!isExpressionClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(),
                                                            "Unexpected class in expression condition");
                        }
                        return super.resolveClass(desc);
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException,
                                                                                     ClassNotFoundException {
                        throw new InvalidClassException("Unexpected proxy class in expression condition");
                    }
                };
                Object o = in.readObject();
                if (o instanceof Expression) {
                    expression = (Expression)o;
                }

            } catch (IOException e) {
                throw new OIMRuntimeException("expression condition - decoding exception",
                                         e);
            } catch (ClassNotFoundException e) {
                throw new OIMRuntimeException("expression condition - decoding exception",
                                         e);
            }
            return expression;
    }

    /**
     * Strips array markers before checking. "[I" leaves "I", a one-letter primitive code that is
     * accepted at once, and "[Ljava.lang.String;" leaves "java.lang.String". A java.lang name
     * passes only if no further dot follows, so java.lang.Integer passes but names under
     * java.lang.reflect do not. Any other name passes only under the exprbuilder package,
     * java.util or java.math, or as exactly java.sql.Date or java.sql.Timestamp.
     */
    private static boolean isExpressionClass(String className) {
        String type = className;
        if (type.startsWith("[")) {
            while (type.startsWith("[")) {
                type = type.substring(1);
            }
            if (type.length() == 1) {
                return true;
            }
            if (type.startsWith("L") && type.endsWith(";")) {
                type = type.substring(1, type.length() - 1);
            }
        }
        if (type.startsWith("java.lang.")) {
            return type.indexOf('.', "java.lang.".length()) == -1;
        }
        return type.startsWith("oracle.iam.ui.common.model.exprbuilder.") ||
            type.startsWith("java.util.") || type.startsWith("java.math.") ||
            type.equals("java.sql.Date") || type.equals("java.sql.Timestamp");
    }

    public OrganizationVOImpl getOrgHierarchyVO() {
        return (OrganizationVOImpl)findViewObject("OrgHierarchyVO");
    }

    public ViewLinkImpl getOrgVOToOrgVO() {
        return (ViewLinkImpl)findViewLink("OrgVOToOrgVO");
    }

    public OrgAdminRolesVOImpl getOrgAdminRolesVO() {
        return (OrgAdminRolesVOImpl)findViewObject("OrgAdminRolesVO");
    }
    
    /**
     * Replaces any criteria already on the view with a new criteria holding a single row, so rows
     * from earlier calls do not combine with the new one.
     */
    public void findRoleMembership(String roleId, String roleName, boolean includeHierarchy, String orgKey) {
        // If roleId, roleName or orgKey is null, the method returns without a query, so the view
        // keeps its previous rows. The four values, including the hierarchy flag, are set on one
        // criteria row.
        if (roleId == null || roleName == null || orgKey == null) {
            return;
        }

        OrgAdminRoleUserVOImpl adminRoleUserVO = getOrgAdminRoleUserVO();
        ViewCriteria vc = adminRoleUserVO.createViewCriteria();
        if (vc == null) {
            vc = adminRoleUserVO.createViewCriteria();
        }
        ViewCriteriaRow row = vc.createViewCriteriaRow();
        row.setAttribute("roleId", roleId);
        row.setAttribute("roleName", roleName);
        row.setAttribute("includeHierarchy", includeHierarchy);
        row.setAttribute("orgKey", orgKey);
        vc.add(row);
        adminRoleUserVO.applyViewCriteria(vc);
        adminRoleUserVO.executeQuery();
    }  
    
    public OrgAdminRoleUserVOImpl getOrgAdminRoleUserVO() {
        return (OrgAdminRoleUserVOImpl)findViewObject("OrgAdminRoleUserVO");
    }

    /**
     * Memberships are fetched with no row bounds, so every member can be revoked. The login match
     * ignores case. The return value reflects only the
     * last removal attempted, and is false when nothing matched.
     */
    public Boolean revokeUserAdminRoles(Set userKeys, String roleId, String roleName, String orgKey) {
        // userKeys holds login names, which are compared with each membership's user ID. roleId is
        // only logged; the memberships come from roleName within the orgKey scope. A null roleName
        // leaves the list empty, so nothing is removed.
        Boolean ret = Boolean.FALSE;
        logger.info("Update Membership Method :: "+getClass());
        logger.info("Updating members for Role Id :: "+roleId);
        HashMap<String, Object> configParams = new HashMap<String, Object>();
        AdminRoleService admSrvc = OIMClientFactory.getAdminRoleService();
        List<AdminRoleMembership> roleMemberships = new ArrayList<AdminRoleMembership>();
        if (roleName != null) {
            roleMemberships = admSrvc.listMembershipsInScope(orgKey, roleName, false, configParams);
        }
        for (Object userLogin : userKeys) {
            String usrLogin = (String) userLogin;
            for (AdminRoleMembership roleMembership : roleMemberships) {
                if (usrLogin.equalsIgnoreCase(roleMembership.getUserId())) {
                    ret = admSrvc.removeAdminRoleMembership(roleMembership);
                }                
            }
        }
        return ret;
    }
    
    /**
     * Runs the same login matching as revokeUserAdminRoles once for each role name, skipping null
     * names, and fetches roleMemberships again for each role. The result is that of the last
     * removal across all roles, or FALSE when none matched.
     */
    public Boolean revokeUserAdminRolesList(Set userKeys, Set roleName, String orgKey) {
        Boolean ret = Boolean.FALSE;
        HashMap<String, Object> configParams = new HashMap<String, Object>();
        AdminRoleService admSrvc = OIMClientFactory.getAdminRoleService();
        List<AdminRoleMembership> roleMemberships = new ArrayList<AdminRoleMembership>();
        for (Object roleNameInd : roleName) {
            String roleInd = (String) roleNameInd;
            if (roleInd != null) {
                roleMemberships = admSrvc.listMembershipsInScope(orgKey, roleInd, false, configParams);
                for (Object userLogin : userKeys) {
                    String usrLogin = (String) userLogin;
                    for (AdminRoleMembership roleMembership : roleMemberships) {
                        if (usrLogin.equalsIgnoreCase(roleMembership.getUserId())) {
                            ret = admSrvc.removeAdminRoleMembership(roleMembership);
                        }                
                    }
                }
            }
        }
        return ret;
    }

    /**
     * userKeysHierarchy maps each login to the hierarchical-scope flag to set. Each login is
     * resolved to its user entity ID, which must equal the membership's user ID, ignoring case,
     * and the membership must be scoped to orgKey. Matching memberships get the flag and are
     * updated. The result is that of the last update, or FALSE when nothing matched or the map is
     * null or empty.
     */
    public Boolean updateMembership(Map userKeysHierarchy, Set roleName, String orgKey) {
        Boolean ret = Boolean.FALSE;
        HashMap<String, Object> configParams = new HashMap<String, Object>();
        Set userLogins = new HashSet();
        if (userKeysHierarchy != null && userKeysHierarchy.size() > 0) {
            userLogins = userKeysHierarchy.keySet();
        }
        AdminRoleService admSrvc = OIMClientFactory.getAdminRoleService();
        List<AdminRoleMembership> roleMemberships = new ArrayList<AdminRoleMembership>();
        for (Object roleNameInd : roleName) {
            String roleInd = (String) roleNameInd;
            if (roleInd != null) {
                roleMemberships = admSrvc.listMembershipsInScope(orgKey, roleInd, false, configParams);
                for (Object userLoginInd : userLogins) {
                    String userLogin = (String) userLoginInd;
                    String userKey = null;
                    // The lookup runs for every login under every role, so n logins and r roles
                    // cost n×r lookups.
                    UserManager usrMgr = OIMClientFactory.getUserManager();
                    try {
                        User user = usrMgr.getDetails(userLogin, null, true);
                        userKey = user.getEntityId();
                    } catch (Exception e) {
                        // a user that cannot be looked up leaves userKey null and is skipped
                    }
                    for (AdminRoleMembership roleMembership : roleMemberships) {
                        if (userKey != null && userKey.equalsIgnoreCase(roleMembership.getUserId()) && orgKey.equalsIgnoreCase(roleMembership.getScopeId())) { 
                            roleMembership.setHierarchicalScope((Boolean) userKeysHierarchy.get(userLogin));
                            ret = admSrvc.updateRoleMemberships(roleMembership);
                        }                
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Adds one membership for each role name and user, scoped to orgKey and not hierarchical,
     * using the user key read from the identity attributes. A user with no key throws, naming the
     * role, and memberships added before that point are not removed here.
     */
    public void assignUserAdminRole(List userKeys, Set adminRoleIds,
                                    String orgKey) {
        AdminRoleService admSrvc = OIMClientFactory.getAdminRoleService();
        for (Iterator it = adminRoleIds.iterator(); it.hasNext();) {
            String roleName = (String)it.next();            
            AdminRole admRole = admSrvc.getAdminRole(roleName);
            for (Object userKey : userKeys) {
                UserAdapterBean udb = (UserAdapterBean)userKey;
                Map attrMap = (Map)udb.getIdentity().getAttributes();
                String strUsrKey = null;
                Object userKeyObj =
                    attrMap.get(UserManagerConstants.AttributeName.USER_KEY.getId());
                if (userKeyObj == null) {
                    throw new OIMRuntimeException("User Key is not found while assigning " +
                                             roleName + " role to User");
                }
                strUsrKey = userKeyObj.toString();
                AdminRoleMembership roleMemberShip =
                    new AdminRoleMembership();
                roleMemberShip.setAdminRole(admRole);
                roleMemberShip.setHierarchicalScope(Boolean.FALSE);
                roleMemberShip.setScopeId(orgKey);
                roleMemberShip.setUserId(strUsrKey);
                admSrvc.addAdminRoleMembership(roleMemberShip);
            }
        }
    }

    public OrgRolesVOImpl getOrgRolesVO() {
        return (OrgRolesVOImpl)findViewObject("OrgRolesVO");
    }

    public OrgAppInstanceVOImpl getOrgAppInstanceVO1() {
        return (OrgAppInstanceVOImpl)findViewObject("OrgAppInstanceVO1");
    }

    /**
     * Uses the same replace-by-name pattern as setInitialInfo, here narrowing OrgAppInstanceVO1 to
     * orgKey.
     */
    public void setOrgKeyForAvailableAccounts(String orgKey) {
        getOrgAppInstanceVO1().removeViewCriteria("OrgAppInstanceVOCriteria1");
        ViewCriteria vc =
            getOrgAppInstanceVO1().createViewCriteria();
        vc.setName("OrgAppInstanceVOCriteria1");
        ViewCriteriaRow vcr1 = vc.createViewCriteriaRow();
        vcr1.setAttribute("orgKey", orgKey); //binding value
        vcr1.setOperator("orgKey", "=");
        vc.add(vcr1);
        getOrgAppInstanceVO1().applyViewCriteria(vc);
        getOrgAppInstanceVO1().executeQuery();
    }

    /**
     * Uses the same replace-by-name pattern as setInitialInfo, here narrowing
     * OrgProvisionedAccountVO1 to orgKey.
     */
    public void setOrgKeyForProvisionedAccounts(String orgKey) {
        getOrgProvisionedAccountVO1().removeViewCriteria("OrgProvisionedAccountVOCriteria1");
        ViewCriteria vc =
            getOrgProvisionedAccountVO1().createViewCriteria();
        vc.setName("OrgProvisionedAccountVOCriteria1");
        ViewCriteriaRow vcr1 = vc.createViewCriteriaRow();
        vcr1.setAttribute("orgKey", orgKey); //binding value
        vcr1.setOperator("orgKey", "=");
        vc.add(vcr1);
        getOrgProvisionedAccountVO1().applyViewCriteria(vc);
        getOrgProvisionedAccountVO1().executeQuery();
    }

    public OrgProvisionedAccountVOImpl getOrgProvisionedAccountVO1() {
        return (OrgProvisionedAccountVOImpl)findViewObject("OrgProvisionedAccountVO1");
    }

    public OrgEntitlementsVOImpl getOrgEntitlementsVO() {
        return (OrgEntitlementsVOImpl)findViewObject("OrgEntitlementsVO");
    }

    /**
     * As in findRoleMembership, each call replaces the criteria of earlier calls.
     */
    public void setOrgKeyForEntitlements(String orgKey) {
        // A null key returns without a query, so the view keeps the rows of the last key.
        if (orgKey == null) {
            return;
        }
        OrgEntitlementsVOImpl entilementVO = getOrgEntitlementsVO();
        ViewCriteria vc = entilementVO.createViewCriteria();
        if (vc == null) {
            vc = entilementVO.createViewCriteria();
        }
        ViewCriteriaRow row = vc.createViewCriteriaRow();
        row.setAttribute("orgKey", orgKey);
        vc.add(row);
        entilementVO.applyViewCriteria(vc);
        entilementVO.executeQuery();
    }

    public void refreshOrgHierarchy() {
        // Empties the row set before the query runs again, so rows from the last query are
        // discarded.
        getParentOrgVO().executeEmptyRowSet();
        getParentOrgVO().executeQuery();
    }

    public void refreshOrgRoles() {
        getOrgRolesVO().executeQuery();
    }

    public void refreshOrgMembers() {
        getEditUserVO().executeQuery();
    }

    public void refreshAdminRoleUsers() {
        getOrgAdminRoleUserVO().executeQuery();
    }


    /**
     * Filters the parent-organization view on initParentKey and runs it again.
     * loadOrganizationDetail calls this with the key it loaded.
     */
    public void refreshOrgHierarchyByKey(String key) {
        OIMProgrammaticVO orgHierarchyVo = getParentOrgVO();
        orgHierarchyVo.applyFilter(new Filter[]{ new Criterion("initParentKey", key)  });
        orgHierarchyVo.executeQuery();
    }
    
    /**
     * Fills OrgDetailsVO with the organization whose act_key matches; this view is separate from
     * EditOrgVO.
     */
    public void findOrgDetailsForHierarcy(String selectedOrgKey){
        OrganizationVOImpl orgDetails = getOrgDetailsVO();
        orgDetails.applyFilter(new Filter[]{ new Criterion("act_key", selectedOrgKey)  });
        orgDetails.executeQuery();
    }
    
    /**
     * Resolves a name to a key through the edit view's data provider, which the cast expects to be
     * an OrganizationDataProvider. A found key is also written into the current row's parent_key,
     * and a null result leaves the row unchanged.
     */
    public String getParentOrgKey(String parentOrgName) {
        String parentKey =
            ((OrganizationDataProvider)getEditOrgVO().getDataProvider()).getParentOrgKey(parentOrgName);
        if (parentKey != null) {
            getEditOrgVO().getCurrentRow().setAttribute("parent_key", parentKey);
        }
        return parentKey;
    }

    /**
     * As in findRoleMembership, each call replaces the criteria of earlier calls.
     */
    private void setOrgKeyForAdminRoles(String orgKey) {
        // Called only from loadOrganizationDetail, and only for a non-blank key.
        OrgAdminRolesVOImpl adminRoleVO = getOrgAdminRolesVO();
        ViewCriteria vc = adminRoleVO.createViewCriteria();
        if (vc == null) {
            vc = adminRoleVO.createViewCriteria();
        }
        ViewCriteriaRow row = vc.createViewCriteriaRow();
        row.setAttribute("orgKey", orgKey);
        vc.add(row);
        adminRoleVO.applyViewCriteria(vc);
        adminRoleVO.executeQuery();
    }

    public void initSearchParentOrg()
    {
        // Only sets the Active-status filter on OrganizationVO; no query is run here.
        OrganizationVOImpl searchParentOrgVo = getOrganizationVO();
        searchParentOrgVo.applyFilter(new Filter[]{ new Criterion("organizationStatus", "Active")  });
    }
    
    /**
     * deleteOrganizations resets this view, and the hierarchy refresh methods filter it and run it
     * again.
     */
    public OrgChildVOImpl getParentOrgVO() {
        return (OrgChildVOImpl)findViewObject("ParentOrgVO");
    }

    public OrgChildVOImpl getChildOrgVO() {
        return (OrgChildVOImpl)findViewObject("ChildOrgVO");
    }

    public ViewLinkImpl getParentChildOrgViewLink1() {
        return (ViewLinkImpl)findViewLink("ParentChildOrgViewLink1");
    }

    public OrganizationVOImpl getOrgDetailsVO() {
        return (OrganizationVOImpl)findViewObject("OrgDetailsVO");
    }
}
