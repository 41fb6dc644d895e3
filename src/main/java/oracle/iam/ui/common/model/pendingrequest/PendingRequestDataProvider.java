/*
 * Serves the pending-request table. search asks the request service for the current user's open
 * requests, either those the user raised or those raised for the user, and picks between them by a
 * session-scoped choice. It turns each request into a PendingRequestAdapterBean and wraps the list
 * in a PagedArrayList. The UI's paging and sort parameters are moved to the key names and 0-based
 * rows the service expects. delete withdraws a request through the same service, and failures in
 * either method are logged and rethrown as UIException with a localized message.
 */
package oracle.iam.ui.common.model.pendingrequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.vo.Request;
import oracle.iam.request.vo.RequestSearchCriteria;
import oracle.iam.ui.platform.exception.UIException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.jbo.domain.Date;

public class PendingRequestDataProvider extends AbstractDataProvider<PendingRequestAdapterBean> {

    private static final long serialVersionUID = 2L;
    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final String requestByMeStr = "byMe";
    private static final String requestForMeStr = "forMe";
    /**
     * Default used until setRequestType is called; the choice itself is kept in the session scope,
     * so it applies to one user's session only.
     */
    private static String requestType = requestByMeStr;
    /**
     * Session attribute name; the class-name prefix keeps it apart from other entries in the
     * session map.
     */
    private static final String REQUEST_TYPE_KEY = PendingRequestDataProvider.class.getName() + ".requestType";
    
    /**
     * Keys the UI puts in inputParams for paging and sorting; search copies their values under the
     * _REQ names below.
     */
    public static final String SEARCH_STARTROW = "STARTROW";
    public static final String SEARCH_ENDROW = "ENDROW";
    public static final String SEARCH_SORTEDBY = "SORTEDBY";
    public static final String SEARCH_SORTORDER = "SORTORDER";
   
    /**
     * Key names in the map given to the request service. SEARCH_STARTROW_REQ is also read directly
     * from inputParams as the start row given to PagedArrayList.
     */
    public static final String SEARCH_STARTROW_REQ = "Start Row";
    public static final String SEARCH_ENDROW_REQ = "End Row";
    public static final String SEARCH_SORTEDBY_REQ = "Sort By";
    public static final String SEARCH_SORTORDER_REQ = "Sort Order";

    /**
     * Appends one bean per non-null request to returnBean and returns that same list, so two calls
     * with one list collect both groups in call order. requestRaisedFlag tags each bean with the
     * query it came from. The creation date goes through java.sql.Date to become the
     * oracle.jbo.domain.Date the bean holds.
     */
    private List<PendingRequestAdapterBean> getRequests(String requestRaisedFlag , 
                                                List<Request> requests, 
                                                List<PendingRequestAdapterBean> returnBean)
    {
        for(Request tmpRequest:requests)
        {
            // Null entries in the service's list are skipped rather than turned into empty rows.
            if(tmpRequest!=null)
            {
                PendingRequestAdapterBean tmpAdapterBean = new PendingRequestAdapterBean();
                tmpAdapterBean.setPendingRequestID(tmpRequest.getRequestID());
                tmpAdapterBean.setPendingRequestStatus(tmpRequest.getRequestStatus());
                tmpAdapterBean.setPendingRequestDateRequest(new Date(new java.sql.Date(tmpRequest.getCreationDate().getTime())));
                tmpAdapterBean.setPendingRequestRequestType(tmpRequest.getRequestModelName());
                tmpAdapterBean.setRequestRaisedFlag(requestRaisedFlag);
                returnBean.add(tmpAdapterBean);
            }
        }
        return returnBean;
    } // end of method getRequests
    
    /**
     * Rows are never added or edited through this provider; create and update do nothing.
     */
    @Override
    public void create(PendingRequestAdapterBean e) {
    }

    @Override
    public void update(PendingRequestAdapterBean e) {
    }
    
    /**
     * This method is used for Withdrawing a request
     * @param e
     */
    @Override
    public void delete(PendingRequestAdapterBean e) {
        logger.info("Inside Delete");
        // Withdraws by the bean's request ID alone; the bean's other fields are not used.
        RequestService requestService = OIMClientFactory.getRequestService();
        try 
        {
            String requestID = e.getPendingRequestID();
            requestService.withdrawRequest(requestID);
        } 
        catch (RequestServiceException ex) 
        {
            // The service exception is logged with its stack trace and replaced by a UIException
            // that carries only a message from the Logging resource bundle in the display locale.
            logger.log(logger.ERROR, "Exception while withdrawing request", ex);
            String message =
                UIResourceBundleUtil.getStringFromResourceBundle("oracle.iam.ui.platform.view.resources.Logging",
                                                                 "IAM-0120005",
                                                                 UIResourceBundleUtil.getDisplayLocale());
            throw new UIException(message);
        }
    } // end of method delete

    /**
     * Always false, and lookup always returns null, so a request can be read back only through
     * search with a pendingRequestID criterion.
     */
    @Override
    public boolean exists(PendingRequestAdapterBean e) {
        return false;
    }

    @Override
    public PendingRequestAdapterBean lookup(PendingRequestAdapterBean mab) {
        return null;
    }    

    /**
     * Goes to OIMClientFactory on every call; this class keeps no reference to the manager.
     */
    public UserManager getUserManager() 
    {
        return OIMClientFactory.getUserManager();
    } // end of method getUserManager

    /**
     * This method is used for Searching for a a request
     * @param searchCriteria
     * @param retAttrs
     * @param inputParams
     * @return
     */
    public List<PendingRequestAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs, HashMap<String, Object> inputParams) 
    {
        logger.info(this.getClass() + "::search");
        RequestService requestService = OIMClientFactory.getRequestService();
        
        List<Request> requestByMe = null;
        List<Request> requestForMe = null;
        List<PendingRequestAdapterBean> returnBean = null;
        // startRow stays 0 unless inputParams carries the "Start Row" key. It only tells
        // PagedArrayList where this page begins, while the service gets its own row from STARTROW.
        int startRow = 0;
        int requestByMeSize = 0;
        int requestForMeSize = 0;
        if(inputParams != null && inputParams.get(SEARCH_STARTROW_REQ) != null)
        {
            // A value under this key must be an Integer, or the cast throws ClassCastException.
            startRow = ((Integer)inputParams.get(SEARCH_STARTROW_REQ)).intValue();
            logger.info("startRow:" + startRow );
        }
        //Adding search criteria for start row,end row, sorted by and sort order
        HashMap<String, Object> searchCriteriaMap = new HashMap<String, Object>();
        // The UI passes 1-based rows and the service gets 0-based ones: STARTROW 1 and ENDROW 25
        // become 0 and 24. A search by key (the view's retrieveByKey) asks for no rows: all match.
        if (inputParams != null && inputParams.get(SEARCH_STARTROW) != null) {
            // STARTROW and ENDROW are expected together, because ENDROW is parsed whenever
            // STARTROW is present. The sort field and order are passed on unchanged and may be
            // null.
            searchCriteriaMap.put(SEARCH_STARTROW_REQ, Integer.parseInt(inputParams.get(SEARCH_STARTROW).toString()) - 1);
            searchCriteriaMap.put(SEARCH_ENDROW_REQ, Integer.parseInt(inputParams.get(SEARCH_ENDROW).toString()) - 1);
            searchCriteriaMap.put(SEARCH_SORTEDBY_REQ, inputParams.get(SEARCH_SORTEDBY));
            searchCriteriaMap.put(SEARCH_SORTORDER_REQ, inputParams.get(SEARCH_SORTORDER));
        }
        try 
        {
            requestByMe = new ArrayList<Request>();
            requestForMe = new ArrayList<Request>();
            returnBean = new ArrayList<PendingRequestAdapterBean>();
            // The expressions are joined with AND, so a request is returned only if its status
            // differs from every one of the eight statuses below. Each NOT_EQUAL operator is made
            // by converting SearchCriteria.Operator's name into RequestSearchCriteria.Operator, so
            // both enums must share that constant name.
            RequestSearchCriteria reqSearchCriteria = new RequestSearchCriteria(RequestSearchCriteria.Operator.AND);
            reqSearchCriteria.addExpression("requestStatus", "Request Withdrawn", 
                                            RequestSearchCriteria.Operator.valueOf(SearchCriteria.Operator.NOT_EQUAL.toString()));
            reqSearchCriteria.addExpression("requestStatus", "Request Failed", 
                                            RequestSearchCriteria.Operator.valueOf(SearchCriteria.Operator.NOT_EQUAL.toString()));
            reqSearchCriteria.addExpression("requestStatus", "Request Completed", 
                                            RequestSearchCriteria.Operator.valueOf(SearchCriteria.Operator.NOT_EQUAL.toString()));
            reqSearchCriteria.addExpression("requestStatus", "Operation Approval Rejected", 
                                            RequestSearchCriteria.Operator.valueOf(SearchCriteria.Operator.NOT_EQUAL.toString()));
            reqSearchCriteria.addExpression("requestStatus", "Request Approval Rejected", 
                                            RequestSearchCriteria.Operator.valueOf(SearchCriteria.Operator.NOT_EQUAL.toString()));
            reqSearchCriteria.addExpression("requestStatus", "Request Closed", 
                                            RequestSearchCriteria.Operator.valueOf(SearchCriteria.Operator.NOT_EQUAL.toString()));
            reqSearchCriteria.addExpression("requestStatus", "Request Completed with Errors", 
                                            RequestSearchCriteria.Operator.valueOf(SearchCriteria.Operator.NOT_EQUAL.toString()));
            reqSearchCriteria.addExpression("requestStatus", "Request Partially Failed", 
                                            RequestSearchCriteria.Operator.valueOf(SearchCriteria.Operator.NOT_EQUAL.toString()));

            // the request of the key asked for (a row picked in the table is found again by its key)
            SearchCriteria byKey = SearchCriteriaUtils.findCriteriaWithName(searchCriteria, "pendingRequestID");
            // Without a pendingRequestID criterion no ID filter is added, and every request
            // passing the status filter within the paging range comes back.
            if (byKey != null) {
                reqSearchCriteria.addExpression("requestID", byKey.getSecondArgument(), RequestSearchCriteria.Operator.EQUAL);
            }

            // This local variable shadows the static default; getRequestType already falls back to
            // that default when the session holds nothing.
            String requestType = getRequestType();
            logger.info("Loading Request data for no criteria " + requestType);

            // Only one of the two queries runs, picked by the session's requestType; if it is neither
            // string, both lists stay empty and an empty page is returned.
            if (requestType.equals(requestByMeStr)) 
            {
                // Whichever query runs gets the same filter and paging map, with null as its
                // second argument.
                requestByMe = requestService.getRequestsRaisedByMe(reqSearchCriteria, null, searchCriteriaMap);
            } // end of if
            
            if (requestType.equals(requestForMeStr)) 
            {
                requestForMe = requestService.getRequestsRaisedForMe(reqSearchCriteria, null, searchCriteriaMap);
            } // end of if
            
            // A null or empty result is only logged; that group adds no beans and its size counter
            // stays 0.
            if ((requestByMe != null) && (!requestByMe.isEmpty())) 
            { 
                // Converting to Bean Object
                returnBean = getRequests("byMe",requestByMe,returnBean);
                requestByMeSize = requestByMe.size();
            } 
            else 
            {
                logger.info("No request found for type : RequestRaisedByMe");
            } // end of if else
            
            if ((requestForMe != null) && (!requestForMe.isEmpty())) 
            { 
                // Converting to Bean Object
                returnBean = getRequests("forMe",requestForMe,returnBean);
                requestForMeSize = requestForMe.size();
            } 
            else 
            {
                logger.info("No request found for type : RequestRaisedForMe");
            } // end of if else
        } 
        catch (RequestServiceException e) 
        {
            // Same handling as delete: log the service exception, then throw a UIException with
            // the localized message from the Logging bundle.
            logger.log(logger.ERROR, "RequestServiceException in search method", e);
            String message =
                UIResourceBundleUtil.getStringFromResourceBundle("oracle.iam.ui.platform.view.resources.Logging",
                                                                 "IAM-0120006",
                                                                 UIResourceBundleUtil.getDisplayLocale());
            throw new UIException(message);
        } // end of catch
       
        logger.info(" Returning Beans from dataprovider");
        logger.info(" Result Size: " + returnBean.size());
        // totalRows counts only the requests this call got back, not a total across pages. For
        // example, 25 requests from getRequestsRaisedByMe give totalRows 25, and requestForMeSize
        // stays 0 because that query did not run.
        long totalRows = requestByMeSize+requestForMeSize;
        logger.info("Total No: of Requests Found is :" + totalRows);
        return new PagedArrayList(returnBean, startRow, totalRows);
    } // end of method search

    /**
     * Takes effect for later searches in the same session; pass "byMe" or "forMe".
     */
    public static void setRequestType(String requestType) {
        // Needs a current ADFContext with a session scope. The static requestType field is not
        // changed, so other sessions keep their own value or the byMe default.
        ADFContext.getCurrent().getSessionScope().put(REQUEST_TYPE_KEY, requestType);
    }

    public static String getRequestType() {
        // A value stored in the session wins; with none stored, the static default byMe is
        // returned. The cast holds because setRequestType stores only Strings.
        Object type = ADFContext.getCurrent().getSessionScope().get(REQUEST_TYPE_KEY);
        return type != null ? (String) type : requestType;
    }
}
