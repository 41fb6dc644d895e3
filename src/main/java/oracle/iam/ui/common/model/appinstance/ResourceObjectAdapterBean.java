/*
 * Wraps a resource object result row for the UI; getAttributeMap returns a map preset with
 * empty-string name, type and order-for entries.
 */
package oracle.iam.ui.common.model.appinstance;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.ui.platform.model.common.ResultSetModelAdapterBean;
import oracle.jbo.Row;

/**
 * An adapter bean holding a resource object row.
 */
public class ResourceObjectAdapterBean extends ResultSetModelAdapterBean {

  private static final long serialVersionUID = 1L;

  private Map<String, Object> attributeMap;

  public ResourceObjectAdapterBean() {
    super();
  }

  public ResourceObjectAdapterBean(Row row) {
    super(row);
  }

  public ResourceObjectAdapterBean(Row row, boolean deferChildren) {
    super(row, deferChildren);
  }

  @Override
  public Map<String, Object> getAttributeMap() {
    // The map is built on the first call only; later calls return that same instance, including
    // any changes made to it.
    if (attributeMap == null) {
      attributeMap = new HashMap<>();
      attributeMap.put("Objects.Name", "");
      attributeMap.put("Objects.Type", "");
      attributeMap.put("Objects.Order For", "");
    }

    return attributeMap;
  }
}
