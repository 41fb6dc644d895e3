/*
 * Searches application instances for a UI list and returns them as paged adapter beans. search
 * pulls any "childObjName" criterion out of the incoming criteria tree, rewrites the remaining
 * field names and operators, and then asks the application instance service for one of two things:
 * the parents of that child object, or the instances flagged as assigned parents. The caller's
 * config map is reused rather than copied, so its SORTEDBY value and the assigned-parent flag are
 * written back into it. The results are wrapped in AppInstanceAdapterBean objects inside a
 * PagedArrayList that also carries the start row and the total count.
 */
package oracle.iam.ui.common.model.appinstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ApplicationInstanceService;
import oracle.iam.provisioning.vo.ApplicationInstance;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;
import oracle.iam.ui.platform.model.common.PagedArrayList;
import oracle.iam.ui.platform.utils.SearchCriteriaUtils;

public class ParentAppInstanceDataProvider extends AbstractDataProvider<AppInstanceAdapterBean> {

  public static final String SEARCH_STARTROW = "STARTROW";
  public static final String SEARCH_ENDROW = "ENDROW";
  private final static String adfAppInstanceKey = "appInstanceKey";
  private final static String appInstanceName = "appInstanceName";
  private final static String appInstanceKey = "act_key";
  private final static long serialVersionUID = 1L;
  private final static String adfBindAppInstanceKey = "Bind_appInstanceKey";
  private final static String adfChildObjName = "childObjName";

  @Override
  public void create(AppInstanceAdapterBean e) {
  }

  @Override
  public void update(AppInstanceAdapterBean e) {
  }

  @Override
  public void delete(AppInstanceAdapterBean appInstanceObj) {
  }

  @Override
  public boolean exists(AppInstanceAdapterBean e) {
    return false;
  }

  @Override
  public AppInstanceAdapterBean lookup(AppInstanceAdapterBean mab) {
    return null;
  }

  /**
   * Control flows from the criteria split, to field-name conversion, to one of two service calls,
   * and then to bean wrapping. Any failure along the way, including one from the conversion
   * helpers, is rethrown as an OIMRuntimeException.
   */
  public List<AppInstanceAdapterBean> search(SearchCriteria searchCriteria, Set<String> retAttrs,
      HashMap<String, Object> configParams) {
    try {

      ApplicationInstanceService appInstanceService =
        OIMClientFactory.getApplicationInstanceServiceIntf();
      String childObjName = null;
      SearchCriteria childObjNameCrit =
        SearchCriteriaUtils.findCriteriaWithName(searchCriteria, adfChildObjName);
      List<ApplicationInstance> results = new ArrayList<>();
      long totalRowCount = 0;
      HashMap<String, Object> oimConfigParams = new HashMap<>();
      // convertConfigParams returns the same map it is given, so the SORTEDBY rewrite and the flag
      // put below change the caller's configParams whenever it is non-null.
      oimConfigParams = convertConfigParams(configParams);

      SearchCriteria oimCriteria = removeSearchCriteriaByName(searchCriteria, adfChildObjName);
      // If the tree held only the childObjName criterion, or nothing at all, removal yields null,
      // so a match-all appInstanceName "*" criterion is used instead.
      if (oimCriteria == null)
        oimCriteria = new SearchCriteria(appInstanceName, "*", SearchCriteria.Operator.EQUAL);
      oimCriteria = convertSearchCriteria(oimCriteria);

      if (childObjNameCrit != null) {
        childObjName = childObjNameCrit.getSecondArgument().toString();
        // An empty child name skips the service call, so an empty page with a total of 0 is
        // returned.
        if (childObjName != null && childObjName.length() > 0) {
          // No config params are passed here, so this lookup gets no start or end row and no sort
          // order.
          results =
            appInstanceService.findParentApplicationInstance(childObjName, oimCriteria, null);
          totalRowCount = results.size();
        }
      } else {
        if (oimConfigParams == null)
          oimConfigParams = new HashMap<>();
        oimConfigParams.put("ASSIGNED_PARENT_APP_INSTANCE", "true");
        results = appInstanceService.findApplicationInstance(oimCriteria, oimConfigParams);
        totalRowCount = getTotalRowCount(oimCriteria, appInstanceService);
      }
      // For parent lookups the total row count is the size of the result list; otherwise it comes
      // from a separate count query.
      return getAppInstanceAdapterBeans(configParams, results, totalRowCount);
    } catch (Exception e) {
      throw new OIMRuntimeException(e);
    }
  }

  /**
   * Counts by fetching rows 0 through Integer.MAX_VALUE with the same already-converted criteria
   * and the assigned-parent flag, then taking the list size, so counting costs as much as fetching
   * every match.
   */
  private long getTotalRowCount(SearchCriteria criteria,
                                ApplicationInstanceService appInstanceService) {
    HashMap<String, Object> configParams = new HashMap<>();
    configParams.put(SEARCH_STARTROW, 0);
    configParams.put(SEARCH_ENDROW, Integer.MAX_VALUE);
    configParams.put("ASSIGNED_PARENT_APP_INSTANCE", "true");
    List<ApplicationInstance> results = new ArrayList<>();
    try {
      results = appInstanceService.findApplicationInstance(criteria, configParams);
    } catch (Exception e) {
      throw new OIMRuntimeException(e);
    }
    return results.size();
  }

  /*
   * This will remove the search criteria based on the criteria name. It is used to remove
   * unnecessary "childObjName" criteria, before issuing the search.
   */
  private SearchCriteria removeSearchCriteriaByName(SearchCriteria source, String target) {
    // if the target is not found in the list, then no need to recurse.
    if (target == null
        || SearchCriteriaUtils.findCriteriaWithName(source, target) == null)
      return source;
    // If we are removing something and we are at the leaf, then remove.
    // otherwise, follow the tree down.
    else if ((source == null) ||
             (source.getFirstArgument() instanceof String && ((String) source.getFirstArgument()).equals(target)))
      return null;
    else {
      // The node is rebuilt from whichever sides survive. If both remain, a new node is built with
      // the original operator; if only one remains, it replaces this node; if neither remains,
      // null is returned. Example: (childObjName EQUAL x) AND (appInstanceName EQUAL y) becomes
      // appInstanceName EQUAL y.
      SearchCriteria retCrit = null;
      SearchCriteria first = null;
      SearchCriteria second = null;
      if (source.getFirstArgument() != null &&
          source.getFirstArgument() instanceof SearchCriteria) {
        // Subtrees that lack the target come back unchanged through the first check above.
        first = removeSearchCriteriaByName((SearchCriteria) source.getFirstArgument(), target);
      }
      if (source.getSecondArgument() != null &&
          source.getSecondArgument() instanceof SearchCriteria) {
        second = removeSearchCriteriaByName((SearchCriteria) source.getSecondArgument(), target);
      }
      if (first != null) {
        if (second != null) {
          retCrit = new SearchCriteria(first, second, source.getOperator());
        } else {
          retCrit = first;
        }
      } else {
        if (second != null) {
          retCrit = second;
        }
      }

      return retCrit;
    }
  }

  /**
   * Copies the tree recursively and maps every String argument through
   * convertSearchCriteriaFieldName, on both sides, so a value that happens to equal "name" is
   * rewritten just as a field name would be.
   */
  private SearchCriteria convertSearchCriteria(SearchCriteria crit) {
    if (crit == null) {
      return null;
    }

    Object firstArg = crit.getFirstArgument();
    Object secondArg = crit.getSecondArgument();
    SearchCriteria.Operator op = crit.getOperator();

    if (firstArg instanceof SearchCriteria) {
      firstArg = convertSearchCriteria((SearchCriteria)firstArg);
    } else if (firstArg instanceof String) {
      firstArg = convertSearchCriteriaFieldName((String)firstArg);
    }
    if (secondArg instanceof SearchCriteria) {
      secondArg = convertSearchCriteria((SearchCriteria)secondArg);
    } else if (secondArg instanceof String) {
      secondArg = convertSearchCriteriaFieldName((String)secondArg);
    }

    // The value itself is not given any wildcard here, so CONTAINS "abc" on name becomes
    // appInstanceName EQUAL "abc".
    if (op.equals(SearchCriteria.Operator.BEGINS_WITH) ||
        op.equals(SearchCriteria.Operator.CONTAINS) ||
        op.equals(SearchCriteria.Operator.ENDS_WITH)) {
      op = SearchCriteria.Operator.EQUAL;
    }

    return new SearchCriteria(firstArg, secondArg, op);
  }

  /**
   * Collapses an AND of a bind pair into one criterion. The left side holds (bindName, value); the
   * right side holds (field, ":" + bindName). The result is (field, value) with the right side's
   * operator. Example: (Bind_appInstanceKey EQUAL "5") AND (act_key EQUAL ":Bind_appInstanceKey")
   * becomes act_key EQUAL "5". Any other shape is returned as it is.
   */
  private SearchCriteria convertBindVariable(SearchCriteria crit) {
    Object firstArg = crit.getFirstArgument();
    Object secondArg = crit.getSecondArgument();
    SearchCriteria.Operator op = crit.getOperator();

    if (op == SearchCriteria.Operator.AND && firstArg instanceof SearchCriteria &&
        secondArg instanceof SearchCriteria) {
      SearchCriteria first = (SearchCriteria)firstArg;
      SearchCriteria second = (SearchCriteria)secondArg;
      if (first.getFirstArgument() instanceof String &&
          first.getSecondArgument() instanceof String &&
          second.getFirstArgument() instanceof String &&
          second.getSecondArgument() instanceof String) {
        if (((String)second.getSecondArgument()).equals(":" + (String)first.getFirstArgument())) {
          return new SearchCriteria(second.getFirstArgument(), first.getSecondArgument(),
                                    second.getOperator());
        }
      }
    }
    return crit;
  }

  /**
   * A null map is passed through. Otherwise the SORTEDBY value is turned into a string, mapped to
   * its service field name, and stored back under the same key.
   */
  private HashMap<String, Object> convertConfigParams(HashMap<String, Object> adfConfigParams) {
    if (adfConfigParams == null) {
      return adfConfigParams;
    }
    if (adfConfigParams.containsKey("SORTEDBY")) {
      String value = adfConfigParams.get("SORTEDBY").toString();
      value = convertSearchCriteriaFieldName(value);
      adfConfigParams.put("SORTEDBY", value);
    }

    return adfConfigParams;
  }

  /**
   * Matching is case-insensitive after trimming. "name" and "appInstanceName" both map to
   * "appInstanceName", "resourceObjectName" maps to "objectName", and "itResourceInstance" maps to
   * "itResourceName". Any other name is returned trimmed but otherwise as given; for example "
   * Name " becomes "appInstanceName".
   */
  private String convertSearchCriteriaFieldName(String adfName) {

    String databaseName = "";
    if (adfName == null) {
      return null;
    }
    adfName = adfName.trim();

    if (adfName.equalsIgnoreCase("displayName")) {
      databaseName = "displayName";
    } else if (adfName.equalsIgnoreCase("name")) {
      databaseName = appInstanceName;
    } else if (adfName.equalsIgnoreCase(appInstanceName)) {
      databaseName = appInstanceName;
    } else if (adfName.equalsIgnoreCase("resourceObjectName")) {
      databaseName = "objectName";
    } else if (adfName.equalsIgnoreCase("itResourceInstance")) {
      databaseName = "itResourceName";
    } else {
      databaseName = adfName;
    }
    return databaseName;
  }

  private List<AppInstanceAdapterBean> getAppInstanceAdapterBeans(HashMap<String, Object> configParams,
                                                                  List<ApplicationInstance> results,
                                                                  long totalRowCount) {
    // A null result list is treated as empty, so the caller still gets an empty page.
    if (results == null) {
      results = new ArrayList<>();
    }
    List<AppInstanceAdapterBean> retVal = new ArrayList<>();
    for (ApplicationInstance appInstance : results) {
      AppInstanceAdapterBean oab = new AppInstanceAdapterBean();
      oab.setAppInstance(appInstance);
      retVal.add(oab);
    }
    // The start row comes from the caller's STARTROW entry and defaults to 0 when the map or the
    // entry is missing.
    int startRow = 0;
    if (configParams != null && configParams.get(SEARCH_STARTROW) != null) {
      startRow = (Integer)configParams.get(SEARCH_STARTROW);
    }
    // The total passed here may exceed the number of beans, since the count query above ignores
    // paging.
    return new PagedArrayList(retVal, startRow, totalRowCount);
  }
}
