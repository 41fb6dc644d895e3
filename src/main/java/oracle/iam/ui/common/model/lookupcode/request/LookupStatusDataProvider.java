/*
 * Supplies the list of request statuses. search takes the request stage names from the request
 * service, adds one extra status for requests awaiting child requests, and sorts the combined
 * list. It pairs each name with display text from the common model bundle, found under a key built
 * with the REQUEST_STATUS prefix. Like the other lookup providers it is read-only: writes do
 * nothing, exists is false and lookup returns null.
 */
package oracle.iam.ui.common.model.lookupcode.request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.request.api.RequestService;
import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.ModelAdapterBean;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.utils.UIResourceBundleUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class LookupStatusDataProvider extends AbstractDataProvider {
  private static final long serialVersionUID = 1L;
    private static final String REQUEST_STATUS_PREFIX = "REQUEST_STATUS";
  private static final String COMMON_BUNDLE = "oracle.iam.ui.common.model.CommonModelBundle";
  /**
   * Added to the service's stage names on every search, so it always appears in the list even
   * though it is not fetched from the service.
   */
  private static final String REQUEST_STATUS_AWAITING_CHILD_REQUESTS_COMPLETION =
    "Request Awaiting Child Requests Completion"; 
  private static ADFLogger logger = LoggerUtils.createLogger();

  public void create(ModelAdapterBean e) {
  }

  public void update(ModelAdapterBean e) {
  }

  public void delete(ModelAdapterBean e) {
  }

  public boolean exists(ModelAdapterBean e) {
    return false;
  }

  public ModelAdapterBean lookup(ModelAdapterBean mab) {
    return null;
  }

  /**
   * Returns the request stage names plus the awaiting-child-requests status,
   * sorted, each with its localized display value.
   * @param searchCriteria - SearchCriteria type
   * @param retAttrs - Set<String> list of attributes to be returned
   * @param configParams - HashMap<String, Object>
   */
  public List search(SearchCriteria searchCriteria, Set retAttrs,
                     HashMap configParams) {
    logger.info("::Search");
    List<LookupStatusAdapterBean> adpaterBeans = new ArrayList();
    logger.info("Getting Status ");
    RequestService reqSer = OIMClientFactory.getRequestService();
    try {
      List statusData = reqSer.getRequestStageNames();
      String localizedStatus = "";
      String rbKey = "";
        // The service's list is modified in place, so it must be mutable; adding before sorting
        // puts the extra status in its sorted place instead of at the end.
        statusData.add(REQUEST_STATUS_AWAITING_CHILD_REQUESTS_COMPLETION);
        Collections.sort(statusData);
      for (Object status : statusData) {
          rbKey = UIResourceBundleUtil.getResourceBundleKey(status.toString(), REQUEST_STATUS_PREFIX);
        localizedStatus = UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE, rbKey, status.toString());
          // Each bean keeps the raw name as its status value and the localized text for display.
          adpaterBeans.add(new LookupStatusAdapterBean(status.toString(),localizedStatus));
      }

    } catch (RequestServiceException e) {
    logger.log(ADFLogger.ERROR, "request Service Exception : " + e);      
      throw new OIMRuntimeException(e);
    }
    return adpaterBeans;
  }
}
