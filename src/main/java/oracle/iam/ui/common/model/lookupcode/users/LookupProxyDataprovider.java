/*
 * Supplies user rows, each holding a login and a display name, to a list of values by searching
 * users through the UserManager service. search reads an optional start row from configParams and
 * runs the caller's criteria, or a User Login criteria when none is given. It then copies each
 * returned User into a LookupProxyAdapterBean and wraps the list in a PagedArrayList. create,
 * update and delete only log, exists returns false and lookup returns null.
 */
package oracle.iam.ui.common.model.lookupcode.users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.iam.identity.exception.UserSearchException;
import oracle.iam.identity.usermgmt.api.UserManager;
import oracle.iam.identity.usermgmt.vo.User;
import oracle.iam.platform.authz.exception.AccessDeniedException;
import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

public class LookupProxyDataprovider extends AbstractDataProvider<LookupProxyAdapterBean>{
    /**
     * Keys looked up in configParams; search reads only the STARTROW key.
     */
    public static final String SEARCH_STARTROW = "STARTROW";
  public static final String SEARCH_ENDROW = "ENDROW";
    private static ADFLogger logger = LoggerUtils.createLogger();
    private static final long serialVersionUID = 1L;
    public LookupProxyDataprovider() {
        super();
    }

  public void create(LookupProxyAdapterBean e) {
    logger.info("inside create");
  }

  public void update(LookupProxyAdapterBean e) {
    logger.info("inside update");
  }

  public void delete(LookupProxyAdapterBean e) {
    logger.info("inside delete");
  }

  public boolean exists(LookupProxyAdapterBean e) {
    logger.info("inside boolean exists");
    return false;
  }
  public LookupProxyAdapterBean lookup(LookupProxyAdapterBean mab) {
    logger.info("inside lookup");
    return null;
  }

  public List<LookupProxyAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
      HashMap<String, Object> configParams) {
      logger.info("Search Crieteris is:: "+searchCriteria);
      int startRow = 0;
      // startRow stays 0 when configParams is null or has no STARTROW entry; a present value must
      // be an Integer or the cast throws ClassCastException.
      if(configParams != null){
          if(configParams.get(SEARCH_STARTROW) != null){
               startRow = (Integer) configParams.get(SEARCH_STARTROW);
          }
      }
    List<LookupProxyAdapterBean> bean = new ArrayList<LookupProxyAdapterBean>();
    UserManager userManager = OIMClientFactory.getUserManager();
    // Fallback criteria, used only when the caller passes null, comparing User Login with "*"
    // using EQUAL.
    SearchCriteria oimCriteria = new SearchCriteria("User Login",
                            "*", SearchCriteria.Operator.EQUAL);
      List<User> results = new ArrayList<User>();
      try {
          if(searchCriteria == null){
              // The same configParams map, including any STARTROW entry, is handed on to the
              // service unchanged.
              results = userManager.search(oimCriteria, null,configParams);
          }
          else {
              results = userManager.search(searchCriteria, null,configParams);
          }
      } catch (AccessDeniedException e) {
          logger.log(ADFLogger.ERROR,"AccessDeniedException: "+e);
          throw new OIMRuntimeException(e);
      } catch (UserSearchException e) {
          logger.log(ADFLogger.ERROR,"UserSearchException: "+e);
          throw new OIMRuntimeException(e);
      }
    // Each User becomes one bean carrying only its login and display name, in the order the
    // service returned them.
    for (User org : results) {

      LookupProxyAdapterBean bn = new LookupProxyAdapterBean();
      bn.setUserLogin(org.getLogin());
      bn.setDisplayName(org.getDisplayName());
      bean.add(bn);
    }

      long totalRows = getTotalRowCount();
      // With STARTROW 20 in configParams the result is built as PagedArrayList(rows, 20, -1).
      PagedArrayList paged = new PagedArrayList(bean, startRow, totalRows);
      return paged;
  }



  /**
   * The total row count is not computed; always returns -1.
   */
  private long getTotalRowCount() {
    return -1;
  }
}
