/*
 * Gives request-summary providers a shared way to read the request id from search criteria and to
 * fetch that request's basic data from the request service. The last fetched Request is cached on
 * the provider instance, and getRequest reuses it while the asked-for id matches. It fetches again
 * whenever the id differs.
 */
package oracle.iam.ui.common.model.catalog.requestdetails;

import javax.persistence.Transient;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.exception.NoRequestPermissionException;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.request.vo.Request;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public abstract class BaseRequestSummaryDataProvider<T extends ModelAdapterBean> extends AbstractDataProvider<T> {
	private static final long serialVersionUID = 1L;
    private static ADFLogger logger = LoggerUtils.createLogger();
    
    @Transient
    private Request request;	

	protected Request getRequest(String requestId) throws RequestServiceException, NoRequestPermissionException {
		logger.info("Getting Request for requestId : " + requestId);
		// A null result from the service leaves the cache empty, so the next call fetches again.
		if (request == null) {
			logger.info("Getting Request Details from OIM");
			request = getRequestInternal(requestId);
		} else {
			// Any id that differs from the cached request's id replaces the cache, so alternating
			// between two ids refetches on every call.
			if (! request.getRequestID().equals(requestId)) {
				//Request ID has changed
				logger.info("Getting Request Details from OIM");
				request = getRequestInternal(requestId);
			}
		}
		
		return request;
	}
	
    protected String getRequestId(SearchCriteria searchCriteria)
    {
        String retVal;
        retVal = getCriteriaValue(searchCriteria, "reqId");
        logger.info("Request ID is " + retVal);
        return retVal;
    }
	
	/**
	 * Looks up the request service on each fetch and returns only the basic request data.
	 */
	private Request getRequestInternal(String requestId) throws RequestServiceException, NoRequestPermissionException {
      RequestService service = OIMClientFactory.getRequestService();
      Request request = service.getBasicRequestData(requestId);
      return request;		
	}
	
}
