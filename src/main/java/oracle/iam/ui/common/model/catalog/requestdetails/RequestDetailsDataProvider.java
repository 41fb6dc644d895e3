/*
 * Assembles the details view of one catalog request. search reads the request named by the search
 * criteria and fills a single RequestDetailsAdapterBean. The bean gets the request's dates,
 * justification, requester login, model name, a withdraw flag and, for failed requests, an error
 * summary. getUserLogin and getLocalizedValue serve search. getRequestEntities turns a request's
 * targets into RequestEntityAdapterBean rows, and getStatusDisableType classifies status strings
 * for callers. Any failure during search, including a request that is not found, is logged and
 * rethrown as OIMRuntimeException, while the CRUD overrides only log.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authopss.vo.OperationContext;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.exception.NoRequestPermissionException;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.vo.Beneficiary;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestBeneficiaryEntity;
import oracle.iam.request.vo.RequestBeneficiaryEntityAttribute;
import oracle.iam.request.vo.RequestEntity;
import oracle.iam.request.vo.RequestEntityAttribute;
import oracle.iam.request.vo.RequestError;
import oracle.iam.selfservice.self.selfmgmt.api.AuthenticatedSelfService;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.RequestUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.domain.Date;

/**
 * Catalog request details.
 */
public class RequestDetailsDataProvider extends BaseRequestSummaryDataProvider<RequestDetailsAdapterBean> {
    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final long serialVersionUID = 1L;
    /**
     * Stored as the request error when a failed request has child requests.
     */
    private static final String request_child_error_mesg = "childFound";
    /**
     * Stored as the request error when a failed request has neither child requests nor server
     * error messages.
     */
    private static final String request_error_mesg = "noDetails";
    /**
     * Bundle that holds the localized failed-status text search compares against.
     */
    private static final String COMMON_BUNDLE_NAME = "oracle.iam.ui.common.model.CommonModelBundle";

    public RequestDetailsDataProvider() {
    }

    /**
     * Only logs; nothing is created.
     */
    @Override
    public void create(RequestDetailsAdapterBean requestDetailsAdapterBean) {
        logger.info("create::");
    }

    /**
     * Logs and always returns null.
     */
    @Override
    public RequestDetailsAdapterBean lookup(RequestDetailsAdapterBean requestDetailsAdapterBean) {
        logger.info("lookup");
        return null;
    }

    /**
     * Only logs; nothing is changed.
     */
    @Override
    public void update(RequestDetailsAdapterBean requestDetailsAdapterBean) {
        logger.info("update");
    }

    /**
     * Only logs; nothing is removed.
     */
    @Override
    public void delete(RequestDetailsAdapterBean requestDetailsAdapterBean) {
        logger.info("delete");
    }

    /**
     * Logs and always returns false.
     */
    @Override
    public boolean exists(RequestDetailsAdapterBean requestDetailsAdapterBean){
        logger.info("exists");
        return false;
    }
    
    /**
     * Returns a list with exactly one bean or throws; retAttrs and configParams are not read. The
     * bean is created before the try so the same instance is filled step by step and added once at
     * the end.
     */
    public List<RequestDetailsAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> configParams){
        
        
        RequestDetailsAdapterBean adapter = new RequestDetailsAdapterBean();
        AuthenticatedSelfService authService = OIMClientFactory.getAuthenticatedSelfService();
        
        List<RequestDetailsAdapterBean> adapterList = new ArrayList<RequestDetailsAdapterBean>();
        String requestId = getRequestId(searchCriteria);
        // Starts false so the bean receives false, not null, when the request cannot be withdrawn.
        Boolean showWithdrawButton = false;
        logger.info("The request Id recieved from the search criteria is : " + requestId);
        
        try {
            UserManager usrManager = OIMClientFactory.getUserManager();
            Request request = getRequest(requestId);
            if (request != null) {
                adapter.setStatus(request.getRequestStatus());
                // The parent id is left null for a request with no parent.
                Request parentRequest = request.getParentRequest();
                if(parentRequest != null){
                    adapter.setParentRequestId(parentRequest.getRequestID());
                }
                Date dateRequested = null;
                if(request.getCreationDate() != null){
                    // The request timestamp's millisecond value is carried through java.sql.Date
                    // into the oracle.jbo.domain.Date the bean stores; a missing timestamp leaves
                    // the field null.
                    java.sql.Date sqlDate = new java.sql.Date(request.getCreationDate().getTime());
                    dateRequested = new Date(sqlDate);
                }
                Date effectiveDate = null;
                if(request.getExecutionDate() != null){
                    java.sql.Date sqlDate = new java.sql.Date(request.getExecutionDate().getTime());
                    effectiveDate = new Date(sqlDate);
                }
                adapter.setDateRequested(dateRequested);
                adapter.setEffectiveDate(effectiveDate);
                adapter.setJustification(request.getJustification());
                adapter.setRequestId(requestId);
                String loggedUserLogin = null;
                String requesterLogin = null;
                // Without a requester key the requester stays null and the logged-in profile is
                // not fetched.
                if(request.getRequesterKey() != null){
                    // Resolves the key to a login in the request's own context; a lookup failure
                    // aborts search through the handlers below.
                    requesterLogin = getUserLogin(request.getRequesterKey(), usrManager, request.getRequestContext());
                    User loggedUser = authService.getProfileDetails(null);
                    loggedUserLogin = loggedUser.getLogin();
                    adapter.setRequester(requesterLogin);
                }
                adapter.setStatus(request.getRequestStatus());
                adapter.setRequestType(request.getRequestModelName());
                // A new RequestUtil decides withdrawability, and only a true result turns the flag
                // on.
                if (new RequestUtil().isRequestWithdrawable(request)) {
                    showWithdrawButton = true;
                }
                adapter.setShowWithdrawButton(showWithdrawButton);
                
                // Collect the error details of a failed request
                String errorMessages = "";
                // The status is compared with the server-side "Request Failed" status as well as
                // with the localized text for "failed", so a failed request is recognised in any
                // locale.
                String request_status_failed = getLocalizedValue(COMMON_BUNDLE_NAME, "oracle.iam.ui.common.model.request_status.failed");
                // The bundle lookup above runs for every request, so a missing bundle or key fails
                // search even for requests that have not failed. A null or other status leaves
                // errorMessages empty. A status of request failed in lower case matches the second
                // test, while the localized text must match exactly.
                if (request.getRequestStatus() != null && (request.getRequestStatus().equals(request_status_failed) || request.getRequestStatus().equalsIgnoreCase("Request Failed"))) {
                    //Show error details to user
                    RequestService service = OIMClientFactory.getRequestService();
                    // The server error record is fetched before the child check, so it is
                    // requested even when the child marker wins.
                    RequestError reqErr = service.getRequestError(request.getRequestID());
                    // Child requests take priority over any server error messages.
                    if (request.getChildRequests() != null && request.getChildRequests().size() > 0) {
                        errorMessages = request_child_error_mesg;
                    } else if (reqErr != null && reqErr.getErrorMessages() != null && reqErr.getErrorMessages().size() > 0) {
                        // Each message gets a trailing newline, so messages A and B give A,
                        // newline, B, newline.
                        for (String error : reqErr.getErrorMessages())
                            errorMessages = errorMessages + error + "\n";
                    } else {
                        errorMessages = request_error_mesg;
                    }
                }
                adapter.setRequestError(errorMessages);
                adapterList.add(adapter);
            } else {
                logger.severe("No Request found for request ID : " + requestId);
                throw new OIMRuntimeException("No Request found for request ID : " + requestId);
            }
        } catch (RequestServiceException e) {
            logger.severe(e);
            throw new OIMRuntimeException(e);
        } catch (NoRequestPermissionException e) {
            logger.severe(e);
            throw new OIMRuntimeException(e);
        } catch (Exception e) {
            logger.severe(e);
            throw new OIMRuntimeException(e);
        }

        return adapterList;
    }
    
    /**
     * Fetches the user record for the key and returns only its login; exceptions from UserManager
     * propagate to search, which wraps them.
     */
    private String getUserLogin(String userId, UserManager userManager, OperationContext opContext) throws Exception{
        User user = userManager.getDetails(userId, null, false, opContext);
        String userLogin = user.getLogin();
        return userLogin;
    }
    
    /**
     * Returns one bean per target entity, or an empty list for a null request. With beneficiaries,
     * only the first beneficiary's target entities are read, and each bean carries that
     * beneficiary's key. Otherwise the request's own target entities are used and beneficiaryId
     * stays null.
     */
    public List<RequestEntityAdapterBean> getRequestEntities(Request request){
        logger.info("search");
        List<RequestEntityAdapterBean> requestEntityBeans = new ArrayList<RequestEntityAdapterBean>();

        RequestEntityAdapterBean adapter = new RequestEntityAdapterBean();
        if (request != null) {
            String description = "";
            List<RequestEntity> entities = null;
            boolean beneficiaryExists = true;
            // A null and an empty beneficiary list both send control to the request's own target
            // entities.
            if (request.getBeneficiaries() == null || request.getBeneficiaries().isEmpty()) {
                beneficiaryExists = false;
            }
            if (beneficiaryExists) {
                Beneficiary beneficiary =
                    (Beneficiary)request.getBeneficiaries().get(0);
                List<RequestBeneficiaryEntity> benEntities = beneficiary.getTargetEntities();
                for (RequestBeneficiaryEntity requestEntity : benEntities) {
                    List<RequestBeneficiaryEntityAttribute> benAttributes = requestEntity.getEntityData();
                    for (RequestBeneficiaryEntityAttribute requestEntityAttribute : benAttributes) {
                        // The first attribute named description in any letter case supplies the
                        // text; its value must be a String or the cast throws ClassCastException.
                        if (requestEntityAttribute.getName().equalsIgnoreCase("description")) {
                            description = (String)requestEntityAttribute.getValue();
                            break;
                        }
                    }
                    adapter = new RequestEntityAdapterBean();
                    adapter.setBeneficiaryId(beneficiary.getBeneficiaryKey());
                    adapter.setDescription(description);
                    adapter.setEntityKey(requestEntity.getEntityKey());
                    adapter.setRequestId(request.getRequestID());
                    adapter.setSubType(requestEntity.getEntitySubType());
                    adapter.setType(requestEntity.getEntityType());
                    requestEntityBeans.add(adapter);
                }
            } else {
                 entities = request.getTargetEntities();
                for (RequestEntity requestEntity : entities) {
                    List<RequestEntityAttribute> attributes = requestEntity.getEntityData();
                    
                    for (RequestEntityAttribute requestEntityAttribute : attributes) {
                        // Same case-insensitive first-match rule as for beneficiary entities.
                        if (requestEntityAttribute.getName().equalsIgnoreCase("description")) {
                            description = (String)requestEntityAttribute.getValue();
                            break;
                        }
                    }
                    adapter = new RequestEntityAdapterBean();
                    adapter.setDescription(description);
                    adapter.setEntityKey(requestEntity.getEntityKey());
                    adapter.setRequestId(request.getRequestID());
                    adapter.setSubType(requestEntity.getEntitySubType());
                    adapter.setType(requestEntity.getEntityType());
                    requestEntityBeans.add(adapter);
                }
            }
        }
        
        return requestEntityBeans;
    }
    
    /**
     * Returns true when value matches, ignoring case, one of the twelve statuses listed, such as
     * request withdrawn or Request Completed with Errors; any other string gives false, and a null
     * value throws NullPointerException.
     */
    public Boolean getStatusDisableType(String value) {
         Boolean status;
        if (value.equalsIgnoreCase("Operation Initiated") || 
            value.equalsIgnoreCase("Template Approval Rejected") ||
            value.equalsIgnoreCase("Request Approval Rejected") ||
            value.equalsIgnoreCase("Operation Approval Rejected") ||
            value.equalsIgnoreCase("Request Closed") ||
            value.equalsIgnoreCase("Request Withdrawn") ||
            value.equalsIgnoreCase("Request Completed") ||
            value.equalsIgnoreCase("Request Failed") ||
            value.equalsIgnoreCase("Request Partially Failed") ||
            value.equalsIgnoreCase("Operation Completed") ||
            value.equalsIgnoreCase("Post Operation Processing Initiated") ||
            value.equalsIgnoreCase("Request Completed with Errors")) 
        {
            status = true;
        } else {
            status = false;
        }
        return status;
    }
    
    // Looks up a key in the given resource bundle for the resolved locale
    public String getLocalizedValue(String bundleName, String key) {
        // Uses the locale resolved by ContextManager; a missing bundle or key throws
        // MissingResourceException, which search catches and wraps like any other failure.
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, ContextManager.getResolvedLocale());
        return bundle.getString(key);
    }

}
