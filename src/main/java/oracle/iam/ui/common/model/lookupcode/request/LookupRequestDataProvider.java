/*
 * Supplies the list of request types for a lookup. search asks the request service for all model
 * names, sorts them, and pairs each with display text from the common model bundle, found under a
 * key built from the name and the REQUEST_TYPE prefix. Writes are no-ops, exists is always false
 * and lookup always returns null, so search is the only way to read data.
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

/**
 * Read-only data provider listing the request types with their localized
 * display values.
 */
public class LookupRequestDataProvider extends AbstractDataProvider {
  private static final long serialVersionUID = 1L;

  private static final String  REQUEST_TYPE_PREFIX = "REQUEST_TYPE";
  private static final String COMMON_BUNDLE = "oracle.iam.ui.common.model.CommonModelBundle";

  transient ADFLogger logger = LoggerUtils.createLogger();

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
   * Returns all request model names, sorted, each with its localized display
   * value.
   * @param searchCriteria - SearchCriteria type
   * @param retAttrs - Set<String> list of attributes to be returned
   * @param configParams - HashMap<String, Object>
   */
  public List search(SearchCriteria searchCriteria, Set retAttrs,
                     HashMap configParams) {
    logger.info("::Search");
    List<LoopupRequestTypeAdapterBean> adpaterBeans = new ArrayList();
    logger.info("Getting Status ");
    RequestService reqSer = OIMClientFactory.getRequestService();
    try {

      List requestTypes = reqSer.getAllModelNames();
      // Sorted in place in natural order, so the returned list must be mutable and its elements
      // mutually comparable.
      Collections.sort(requestTypes);
      String localizedStatus = "";
      String rbKey = "";
      for (Object status : requestTypes) {
        // The raw model name is passed along with the derived key. It is also stored as the bean's
        // request type, while the localized text becomes its display value.
        rbKey = UIResourceBundleUtil.getResourceBundleKey(status.toString(), REQUEST_TYPE_PREFIX);
        localizedStatus = UIResourceBundleUtil.getLocalizedValue(COMMON_BUNDLE, rbKey, status.toString());
        adpaterBeans.add(new LoopupRequestTypeAdapterBean(status.toString(), localizedStatus));
      }

    } catch (RequestServiceException e) {
      logger.log(ADFLogger.ERROR, "request Service Exception : " + e);
      throw new OIMRuntimeException(e);
    }
    return adpaterBeans;
  }

}
