package oracle.iam.ui.manageusers.model.am;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcLookupOperationsIntf;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.iam.configservice.api.ConfigManager;
import oracle.iam.configservice.api.Constants;
import oracle.iam.configservice.exception.AccessDeniedException;
import oracle.iam.configservice.exception.ConfigManagerException;
import oracle.iam.configservice.exception.NoSuchEntityException;
import oracle.iam.configservice.vo.AttributeDefinition;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.ui.common.model.lookupcode.preference.LookupLocalesVOImpl;
import oracle.iam.ui.common.model.multi.MultiValuedVOImpl;
import oracle.iam.ui.common.model.user.UserAdapterBean;
import oracle.iam.ui.common.model.user.UserDataProvider;
import oracle.iam.ui.common.model.user.view.UserVOImpl;
import oracle.iam.ui.manageusers.model.am.common.ManageUsersAM;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMApplicationModuleImpl;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.OIMProgrammaticVO;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.Row;
import oracle.jbo.Session;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.server.ViewLinkImpl;

/**
 * Application module behind the manage-users pages. It loads one user into UserVO1 for display and
 * editing, delegates lock and unlock to the user data provider, and scopes the lookup locales view
 * by the session locale.
 */
public class ManageUsersAMImpl extends OIMApplicationModuleImpl
                               implements ManageUsersAM {
    private static ADFLogger logger = LoggerUtils.createLogger();
    public static final String ACCOUNT_LOCKED = "Locked";
    public static final String ACCOUNT_UNLOCKED = "Unlocked";
    
    private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";


    
    /**
     * Only reads the "locale" entry from the ADF session scope and logs it. The session itself is
     * left unchanged.
     */
    protected void prepareSession (Session session){
        Map sessionScope = ADFContext.getCurrent().getSessionScope();
        String locale = (String)sessionScope.get("locale");
        logger.info("server name in manager user amimpl"+locale);
    }
    /**
     * This is the default constructor (do not remove).
     */
    public ManageUsersAMImpl() {
    }

    /**
     * Returns the variable value for UserVO1.
     * @return variable value for UserVO1
     */
    public UserVOImpl getUserVO1() {
        return (UserVOImpl)findViewObject("UserVO1");
    }

    /**
     * Locks every account in userIds through the data provider that backs UserVO1.
     */
    public void usersLockAccount(List userIds) {
        UserDataProvider udp = (UserDataProvider)getUserVO1().getDataProvider();
        udp.lockUsersAccount(userIds);
    }

    /**
     * Unlocks every account in userIds through the data provider that backs UserVO1. This mirrors
     * usersLockAccount.
     */
    public void usersUnLockAccount(List userIds) {
        UserDataProvider udp = (UserDataProvider)getUserVO1().getDataProvider();
        udp.unLockUsersAccount(userIds);
    }


    /**
     * Loads the user with the given key and places it in UserVO1 as a newly inserted row. A null
     * key does nothing, and UserVO1 is not touched. Any failure while fetching the user is
     * rethrown as an unchecked OIMRuntimeException, so callers need no checked-exception handling.
     */
    public void getUserDetails(String userKey) {
        logger.info(this.getClass()+"::AM userKey "+userKey);
        if (userKey != null) {
            ConfigManager configManager = OIMClientFactory.getConfigManager();
            UserManager userManager = OIMClientFactory.getUserManager();
            Set<String> searchReturnAttrs = new HashSet();
            Map<String, AttributeDefinition> returnAttri = new HashMap();
            User user = null;
                try {
                    // The attribute names come from the user entity definition in the config
                    // service. When that call returns null, the loop and the manager key are both
                    // skipped.
                    returnAttri =
                            configManager.getAttributes(Constants.Entity.USER);
                    if (returnAttri != null) {
                        Set<String> attrNames = returnAttri.keySet();
                        for (String attr : attrNames) {
                            searchReturnAttrs.add(attr);
                        }
                        
                        //adding required manager info
                        searchReturnAttrs.add("usr_manager_key");
                    }
                    // The stored employee type is an encoded value. It is replaced by its decoded
                    // form before the adapter bean is built, so the row carries the decoded form.
                    user = userManager.getDetails(userKey, null, false);
                    user.setEmployeeType(getDecodedValue(user.getEmployeeType()));
                logger.info(this.getClass()+"::AM user " + user);
                } catch (NoSuchEntityException e) {
                    logger.log(logger.ERROR, "NoSuchEntityException : "
                                           +e);
                    throw new OIMRuntimeException(e);
                    
                } catch (AccessDeniedException e) {
                    logger.log(logger.ERROR, "AccessDeniedException : "
                                           +e);
                    throw new OIMRuntimeException(e);
                    
                } catch (ConfigManagerException e) {
                    logger.log(logger.ERROR, "ConfigManagerException : "
                                           +e);
                    throw new OIMRuntimeException(e);
                    
                } catch (Exception e) {
                    logger.log(logger.ERROR, "Exception : "
                                           +e);
                    throw new OIMRuntimeException(e);
                    
                }

                // Rows are added only when a user was actually obtained.
                if (user != null) {
                    OIMProgrammaticVO vo =
                        (OIMProgrammaticVO)getUserVO1();
                    UserDataProvider data =
                        ( UserDataProvider)vo.getDataProvider();
                    // The empty row is inserted first and is filled by oab.toRow at the end.
                    // Changes made to the bean between these two points reach the row only because
                    // toRow runs last.
                    Row row = vo.createRow();
                    vo.insertRow(row);
                    UserAdapterBean oab = data.createUserAdapterBean(user);
                    // The user's locale name is shown in the viewer's resolved locale, not in the
                    // user's own locale. With no user locale, the display locale stays unset.
                    if (user.getLocale() != null) {
                        oab.setDisplayLocale(user.getLocale().getDisplayName(ContextManager.getResolvedLocale()));
                    }
                    //Adding setting for "Organization Name" attribute on user update page
                    oab.setOrganizationName((String)user.getAttribute("Organization Name"));
                    //Adding setting for "manager name" attribute on user update page
                    oab.setUserManagerName((String)user.getAttribute("Manager Display Name"));
                    
                    
                    // An account status of "0" shows as unlocked. Any other non-null value shows
                    // as locked. A null status leaves the field unset. Both labels fall back to
                    // the ACCOUNT_* constants when the bundle key is missing.
                    if (user.getAccountStatus() != null) {
                        if (user.getAccountStatus().equals("0")) {
                            oab.setAccountStatus(UIResourceBundleUtil.getLocalizedValue("oracle.iam.ui.OIMUIBundle",
                                                                                 "USER_ACCOUNT_STATUS_UN_LOCKED",
                                                                                 ACCOUNT_UNLOCKED));
                        } else {
                            oab.setAccountStatus(UIResourceBundleUtil.getLocalizedValue("oracle.iam.ui.OIMUIBundle",
                                                                                 "USER_ACCOUNT_STATUS_LOCKED",
                                                                                 ACCOUNT_LOCKED));
                        }
                    }
                   
                    // "Display Name" may arrive as a map of values keyed by variant. Only the
                    // "base" entry is kept, so the row holds a plain string. For example, {"base":
                    // "Jane Doe"} becomes "Jane Doe". If there is no "base" entry, the attribute
                    // becomes null.
                    Map m = oab.getAttributeMap();
                    Object mv = m.get("Display Name");
                    if (mv instanceof Map) {
                        String val = (String)((Map)mv).get("base");
                        m.put("Display Name", val);
                    }
                    // This copies the adapter bean's values into the row that was inserted above.
                    oab.toRow(row, false);     
                }
            }
    }

    /**
     * Maps an encoded employee type to its decoded value. The lookup code name is read from the
     * common bundle key EMPLOYEE_TYPE. Lookup API failures are rethrown as OIMRuntimeException.
     */
    public String getDecodedValue(String strEmpType) {
        
            tcLookupOperationsIntf lookupOperationsBean =
            OIMClientFactory.getLookupOperations();
            try {
                return lookupOperationsBean.getDecodedValueForEncodedValue(UIResourceBundleUtil.getLocalizedValue(ManageUsersAMImpl.COMMON_BUNDLE_NAME,
                                                                                                                "EMPLOYEE_TYPE"),
                                                                           strEmpType);
            } catch (tcAPIException e) {
                logger.log(logger.ERROR, "Exception : "
                                       +e);
                throw new OIMRuntimeException(e);
                
            }
        
    }

    /**
     * Drops the current row from UserVO1. The row is re-set as current before removeCurrentRow so
     * that the removal targets this row.
     */
    public void refreshView() {
        OIMProgrammaticVO vo = (OIMProgrammaticVO)getUserVO1();
        Row row = vo.getCurrentRow();
        vo.setCurrentRow(row);
        vo.removeCurrentRow();
    }

    /**
     * Sets the session locale as the locale type on UserDataProvider and
     * filters the lookup locales view object by that locale.
     */
    public void setLocaleType() {
        // The session locale drives both the provider's locale type and the lookup locales filter.
        // The string form is used, for example "en_US".
        Locale locale = getSession().getLocale();
        
        UserDataProvider data =
            (UserDataProvider)getUserVO1().getDataProvider();
        

        // This is set through a static method on UserDataProvider, so it is not tied to the
        // provider instance fetched above.
        UserDataProvider.setLocaleType(locale.toString());
        logger.info("Locale" + locale);


        LookupLocalesVOImpl lookupLocaleVoImpl =
            (LookupLocalesVOImpl)getLookupLocalesVO();
        // An existing criteria object is reused. A new one is created only when the view has none
        // yet.
        ViewCriteria vc = lookupLocaleVoImpl.getViewCriteria();
        if (vc == null) {
            vc = lookupLocaleVoImpl.createViewCriteria();
        }
        ViewCriteriaRow vcRow = vc.createViewCriteriaRow();
        // Restricts lookup locales to those whose name equals the session locale string.
        vcRow.setAttribute("name", locale.toString());
        vc.addRow(vcRow);
        lookupLocaleVoImpl.applyViewCriteria(vc);
        // The query runs right away, so the filtered locales are available as soon as this method
        // returns.
        lookupLocaleVoImpl.executeQuery();

    }

    /**
     * Returns the variable value for TelephoneNumberMVAVO.
     * @return variable value for TelephoneNumberMVAVO
     */
    public MultiValuedVOImpl getTelephoneNumberMVAVO() {
        return (MultiValuedVOImpl)findViewObject("TelephoneNumberMVAVO");
    }


    /**
     * Resets the current row of UserVO1 through the base module, discarding pending edits to it.
     */
    public void revertChanges() {
            resetViewObjectCurrentRow((UserVOImpl)getUserVO1());
        }


    /**
     * Applies the locale settings before fixing the user list order to ascending userLogin.
     * Callers therefore get both settings from a single call.
     */
    public void setOrderBy() {
        setLocaleType();
        getUserVO1().setOrderByClause("userLogin");
    }

    /**
     * Returns the variable value for UserDeptNumberMultiValuedVO.
     * @return variable value for UserDeptNumberMultiValuedVO
     */
    public MultiValuedVOImpl getUserDeptNumberMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserDeptNumberMultiValuedVO");
    }

    /**
     * Returns the variable value for FaxToMultiValuedVO1.
     * @return variable value for FaxToMultiValuedVO1
     */
    public ViewLinkImpl getFaxToMultiValuedVO1() {
        return (ViewLinkImpl)findViewLink("FaxToMultiValuedVO1");
    }

    /**
     * Returns the variable value for UserDescriptionMultiValuedVO.
     * @return variable value for UserDescriptionMultiValuedVO
     */
    public MultiValuedVOImpl getUserDescriptionMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserDescriptionMultiValuedVO");
    }

    /**
     * Returns the variable value for UserHomePhoneMultiValuedVO.
     * @return variable value for UserHomePhoneMultiValuedVO
     */
    public MultiValuedVOImpl getUserHomePhoneMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserHomePhoneMultiValuedVO");
    }

    /**
     * Returns the variable value for UserHomePostalAddMultiValuedVO.
     * @return variable value for UserHomePostalAddMultiValuedVO
     */
    public MultiValuedVOImpl getUserHomePostalAddMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserHomePostalAddMultiValuedVO");
    }

    /**
     * Returns the variable value for UserInitialsMultiValuedVO.
     * @return variable value for UserInitialsMultiValuedVO
     */
    public MultiValuedVOImpl getUserInitialsMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserInitialsMultiValuedVO");
    }

    /**
     * Returns the variable value for UserLdapOrgMultiValuedVO.
     * @return variable value for UserLdapOrgMultiValuedVO
     */
    public MultiValuedVOImpl getUserLdapOrgMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserLdapOrgMultiValuedVO");
    }

    /**
     * Returns the variable value for UserLdapOrgUnitMultiValuedVO.
     * @return variable value for UserLdapOrgUnitMultiValuedVO
     */
    public MultiValuedVOImpl getUserLdapOrgUnitMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserLdapOrgUnitMultiValuedVO");
    }

    /**
     * Returns the variable value for UserLocalityNameMultiValuedVO.
     * @return variable value for UserLocalityNameMultiValuedVO
     */
    public MultiValuedVOImpl getUserLocalityNameMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserLocalityNameMultiValuedVO");
    }

    /**
     * Returns the variable value for UserMobileMultiValuedVO.
     * @return variable value for UserMobileMultiValuedVO
     */
    public MultiValuedVOImpl getUserMobileMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserMobileMultiValuedVO");
    }

    /**
     * Returns the variable value for UserPagerMultiValuedVO.
     * @return variable value for UserPagerMultiValuedVO
     */
    public MultiValuedVOImpl getUserPagerMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserPagerMultiValuedVO");
    }

    /**
     * Returns the variable value for UserPOBoxMultiValuedVO.
     * @return variable value for UserPOBoxMultiValuedVO
     */
    public MultiValuedVOImpl getUserPOBoxMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserPOBoxMultiValuedVO");
    }

    /**
     * Returns the variable value for UserPostalAddressMultiValuedVO.
     * @return variable value for UserPostalAddressMultiValuedVO
     */
    public MultiValuedVOImpl getUserPostalAddressMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserPostalAddressMultiValuedVO");
    }

    /**
     * Returns the variable value for UserPostalCodeMultiValuedVO.
     * @return variable value for UserPostalCodeMultiValuedVO
     */
    public MultiValuedVOImpl getUserPostalCodeMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserPostalCodeMultiValuedVO");
    }

    /**
     * Returns the variable value for UserStateMultiValuedVO.
     * @return variable value for UserStateMultiValuedVO
     */
    public MultiValuedVOImpl getUserStateMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserStateMultiValuedVO");
    }

    /**
     * Returns the variable value for UserStreetMultiValuedVO.
     * @return variable value for UserStreetMultiValuedVO
     */
    public MultiValuedVOImpl getUserStreetMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserStreetMultiValuedVO");
    }

    /**
     * Returns the variable value for UserTimezoneMultiValuedVO.
     * @return variable value for UserTimezoneMultiValuedVO
     */
    public MultiValuedVOImpl getUserTimezoneMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserTimezoneMultiValuedVO");
    }

    /**
     * Returns the variable value for UserTitleMultiValuedVO.
     * @return variable value for UserTitleMultiValuedVO
     */
    public MultiValuedVOImpl getUserTitleMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserTitleMultiValuedVO");
    }

    /**
     * Returns the variable value for UserTelephoneMultiValuedVO.
     * @return variable value for UserTelephoneMultiValuedVO
     */
    public MultiValuedVOImpl getUserTelephoneMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("UserTelephoneMultiValuedVO");
    }

    /**
     * Returns the variable value for FaxMultiValuedVO.
     * @return variable value for FaxMultiValuedVO
     */
    public MultiValuedVOImpl getFaxMultiValuedVO() {
        return (MultiValuedVOImpl)findViewObject("FaxMultiValuedVO");
    }


    /**
     * Returns the variable value for LookupLocalesVO.
     * @return variable value for LookupLocalesVO
     */
    public LookupLocalesVOImpl getLookupLocalesVO() {
        return (LookupLocalesVOImpl)findViewObject("LookupLocalesVO");
    }
}
