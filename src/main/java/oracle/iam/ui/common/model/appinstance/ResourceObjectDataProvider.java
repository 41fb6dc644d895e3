/*
 * Searches resource objects through the legacy object-operations API. search flattens the criteria
 * tree into a field-to-value map with default filters, calls findObjects by interface and method
 * name through the internal provisioning service, and wraps each row of the returned tcResultSet
 * in a ResourceObjectAdapterBean. Every matching row is returned, since no start or end row is
 * applied.
 */
package oracle.iam.ui.common.model.appinstance;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.platform.entitymgr.vo.SearchCriteria;
import oracle.iam.provisioning.api.ProvisioningServiceInternal;
import oracle.iam.provisioning.exception.GenericProvisioningException;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.AbstractDataProvider;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

public class ResourceObjectDataProvider extends AbstractDataProvider<ResourceObjectAdapterBean> {

  public static final String SEARCH_STARTROW = "STARTROW";
  public static final String SEARCH_ENDROW = "ENDROW";
  private final static String tcResourceObjectName = "Objects.Name";
  private final static String tcRourceObjectKey = "Objects.Key";
  private final static String tcRourceObjectType = "Objects.Type";
  private final static String tcRourceObjectOrderFor = "Objects.Order For";
  private final static String resourceObjectName = "Objects.Name";
  private final static String resourceObjectKey = "Objects.Key";
  private final static String resourceObjectType = "Objects.Type";
  private final static String resourceObjectOrderFor = "Objects.Order For";

  @Override
  public void create(ResourceObjectAdapterBean e) {
  }

  @Override
  public void update(ResourceObjectAdapterBean e) {
  }

  @Override
  public void delete(ResourceObjectAdapterBean resourceObj) {
  }

  @Override
  public boolean exists(ResourceObjectAdapterBean e) {
    return false;
  }

  @Override
  public ResourceObjectAdapterBean lookup(ResourceObjectAdapterBean mab) {
    return null;
  }

  public List<ResourceObjectAdapterBean> search(SearchCriteria searchCriteria,
                                                Set<String> retAttrs,
                                                HashMap<String, Object> configParams) {
    OIMClientFactory.gettcObjectOperationsIntf();
    ProvisioningServiceInternal provSvcInternal = OIMClientFactory.getProvisioningInternalService();

    SearchCriteria oimCriteria = searchCriteria;
    if (oimCriteria == null) {
      oimCriteria = new SearchCriteria(resourceObjectName, "%", SearchCriteria.Operator.EQUAL);
    }

    Map emptyMap = new HashMap();
    // The map is built from the caller's searchCriteria, so a null tree yields a map that holds
    // only the default filters.
    Map map = criteriaToMap(searchCriteria, emptyMap);

    List<ResourceObjectAdapterBean> results = new ArrayList<>();
    tcResultSet resSet = null;
    try {
      // invokeLegacyAPI receives the legacy interface's class name, the method name, and the
      // argument array holding the filter map; its result is cast to tcResultSet.
      resSet =
        (tcResultSet)provSvcInternal.invokeLegacyAPI("Thor.API.Operations.tcObjectOperationsIntf",
                                                     "findObjects", new Object[] { map });
      int count = resSet.getRowCount();
      for (int i = 0; i < count; i++) {
        // goToRow moves the result set's cursor before processResultSet reads the current row into
        // the new bean.
        resSet.goToRow(i);
        ResourceObjectAdapterBean adapterBean = new ResourceObjectAdapterBean();
        adapterBean.processResultSet(resSet);
        results.add(adapterBean);
      }
      return results;
    } catch (tcAPIException e) {
      throw new OIMRuntimeException(e);
    } catch (GenericProvisioningException ge) {
      throw new OIMRuntimeException(ge);
    }
  }

  /**
   * One map is threaded through the recursion. The defaults, order-for "U" and trusted source "0",
   * are added only when absent, so nested calls never overwrite them.
   */
  private Map criteriaToMap(SearchCriteria crit, Map map) {
    if (map == null) {
      map = new HashMap();
    }

    if (!map.containsKey(resourceObjectOrderFor)) {
      map.put(resourceObjectOrderFor, "U");
    }
    if (!map.containsKey("Objects.Trusted Source")) {
      map.put("Objects.Trusted Source", "0");
    }

    if (crit == null) {
      return map;
    }

    Object firstArg = crit.getFirstArgument();
    Object secondArg = crit.getSecondArgument();
    SearchCriteria.Operator op = crit.getOperator();

    // The left subtree is visited before the right, so with two name leaves the right-hand value
    // wins.
    if (firstArg != null && firstArg instanceof SearchCriteria) {
      map = criteriaToMap((SearchCriteria)firstArg, map);
    }
    if (secondArg != null && secondArg instanceof SearchCriteria) {
      map = criteriaToMap((SearchCriteria)secondArg, map);
    }
    // Only leaves on the Objects.Name field add a value; leaves on any other field are ignored.
    if (firstArg instanceof String && secondArg instanceof String) {
      String fieldName = (String)firstArg;
      if (fieldName.equals(resourceObjectName)) {
        // Each operator maps to a % pattern. For example, BEGINS_WITH "ab" gives "ab%", ENDS_WITH
        // gives "%ab", and CONTAINS gives "%ab%".
        if (op == SearchCriteria.Operator.EQUAL) {
          map.put(resourceObjectName, secondArg.toString());
        } else if (op == SearchCriteria.Operator.BEGINS_WITH) {
          map.put(resourceObjectName, secondArg.toString() + "%");
        } else if (op == SearchCriteria.Operator.ENDS_WITH) {
          map.put(resourceObjectName, "%" + secondArg.toString());
        } else if (op == SearchCriteria.Operator.CONTAINS) {
          map.put(resourceObjectName, "%" + secondArg.toString() + "%");
        } else {
          // Any other operator on the name field aborts the whole search.
          throw new OIMRuntimeException("Operator " + op.toString() + " not supported.");
        }
      }
    }

    return map;
  }
}
