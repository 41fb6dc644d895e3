/*
 * Data provider for the signed-in user's own profile, backed by the authenticated self-service
 * API. search builds a single CurrentUserAdapterBean from the profile, decoding the employee type
 * through a lookup, turning account status into Locked or Unlocked and flattening a map-valued
 * Display Name. update and updateUser send the bean's read-filtered or modify-filtered attribute
 * map as a profile modification. create and delete do nothing, exists answers false and lookup
 * answers null, so beans reach callers only through search.
 */
package oracle.iam.ui.common.model.user;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcLookupOperationsIntf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.selfservice.exception.AuthSelfServiceException;
import oracle.iam.selfservice.exception.UserLookupException;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LogLocation;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class CurrentUserDataProvider extends AbstractDataProvider<CurrentUserAdapterBean> {
    private static final long serialVersionUID = 1L;

    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final LogLocation ll = new LogLocation();

    /**
     * Resource bundle whose EMPLOYEE_TYPE entry names the lookup used to decode employee types.
     */
    private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";

    public CurrentUserDataProvider() {
        super();
    }

    @Override
    public void create(CurrentUserAdapterBean adapterBean) {
    }

    /**
     * Submits the map from getFilteredAttributes, the read-authorized set without usr_key and
     * usr_manager_key; AccessDeniedException and AuthSelfServiceException are rethrown as
     * OIMRuntimeException.
     */
    @Override
    public void update(CurrentUserAdapterBean adapterBean) {
        HashMap<String, Object> modifyMap = null;
        try {          
                  modifyMap =
                            OIMClientFactory.getAuthenticatedSelfService().modifyProfileDetails(adapterBean .getFilteredAttributes ());
            
            String requestId = (String) modifyMap.get("requestId");

        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (AuthSelfServiceException e) {
            throw new OIMRuntimeException(e);
        }

    }

    @Override
    public void delete(CurrentUserAdapterBean adapterBean) {
    }

    @Override
    public boolean exists(CurrentUserAdapterBean adapterBean) {
        return false;
    }

    @Override
    public CurrentUserAdapterBean lookup(CurrentUserAdapterBean adapterBean) {
        return null;
    }

    /**
     * Submits the modify-filtered map and returns its "requestId" entry, or null when the result
     * map has no such entry; failures are wrapped as in update.
     */
    public String updateUser(CurrentUserAdapterBean adapterBean ) {
        HashMap<String, Object> modifyMap = null;
        String requestId = null;
        try {
     
            modifyMap =
                    OIMClientFactory.getAuthenticatedSelfService().modifyProfileDetails(adapterBean .getModifiedFilteredAttributes ());
            requestId = (String) modifyMap.get("requestId");

        } catch (AccessDeniedException e) {
            throw new OIMRuntimeException(e);
        } catch (AuthSelfServiceException e) {
            throw new OIMRuntimeException(e);
        }

        return requestId;
    }

    public List<CurrentUserAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
                                               HashMap<String, Object> configParams) {
        // The search criteria, return attributes and config parameters are only logged; the result
        // holds the current user alone.
        logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(),"CurrentUserDataProvider:search");
        logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(),"searchCriteria: " + searchCriteria);
        logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(), "retAttrs: "+ retAttrs);
        logger.logp(ADFLogger.ERROR, ll.getCn(), ll.getMn(),"configParams: " + configParams);
        
        List<CurrentUserAdapterBean> users = new ArrayList<CurrentUserAdapterBean>();
        AuthenticatedSelfService authService = OIMClientFactory.getAuthenticatedSelfService();
        User loggedUser = null;

        try {
            // Passes null as the attribute set here, unlike the bean's own lazy load, which sends
            // the authorized names.
            loggedUser = authService.getProfileDetails(null);
            CurrentUserAdapterBean currentUser = new CurrentUserAdapterBean();

                                // The encoded employee type is swapped for its decoded value
                                // before the identity is handed to the bean, so the bean exposes
                                // the decoded form.
                                loggedUser.setEmployeeType(this.getDecodedValue(loggedUser .getEmployeeType()));
                                
            // Setting the identity means later getIdentity calls on this bean reuse this profile
            // instead of fetching it again.
            currentUser.setIdentity(loggedUser);
            currentUser.setOrganizationName((String)loggedUser.getAttribute("Organization Name"));
            currentUser.setUserManagerName((String)loggedUser.getAttribute("Manager Login"));

            // A null status leaves accountStatus unset; "0" maps to Unlocked.
            if (loggedUser.getAccountStatus() != null) {
                if (loggedUser.getAccountStatus().equals("0")){
          
                     currentUser.setAccountStatus("Unlocked");
                }
                else {
                     /* Any status other than '0' is displayed as 'Locked'. */
                    currentUser.setAccountStatus("Locked");
                }
            }
          
                       // When Display Name in the bean's attribute map is itself a map, it is
                       // replaced by that map's "base" entry, so the stored value is a plain
                       // string.
                       Map attributeMap = currentUser.getAttributeMap();
              Object displayName = attributeMap.get ("Display Name");
              if (displayName instanceof Map) {
                  String displayNameValue = (String) ((Map) displayName).get("base");
                  attributeMap.put("Display Name",displayNameValue);
              }
          
            currentUser.getModifiedFilteredAttributes();

            users.add(currentUser);

        } catch (UserLookupException e) {
            throw new OIMRuntimeException(e);
        }
      
      // users holds exactly one bean at this point, since any lookup failure has already thrown.
      logger.info("Beanlist returned :: "+users.get(0).getIdentity().getAttribute("User Login"));
        
        return new PagedArrayList(users, 1L, -1L);
    }

    /**
     * Decodes an employee type code through the lookup named by the bundle's EMPLOYEE_TYPE entry;
     * a tcAPIException is logged and rethrown as OIMRuntimeException.
     */
    public String getDecodedValue(String strEmpType) {

        tcLookupOperationsIntf lookupOperationsBean = OIMClientFactory.getLookupOperations();

        String returnvalue;

        try {
            returnvalue =
                    lookupOperationsBean.getDecodedValueForEncodedValue(UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE_NAME,
                                                                                                               "EMPLOYEE_TYPE"),
                                                                        strEmpType);
        } catch (tcAPIException e) {
            logger.log(ADFLogger.ERROR, "Exception : " + e);
            throw new OIMRuntimeException(e);
        }
        return returnvalue;
    }
}
