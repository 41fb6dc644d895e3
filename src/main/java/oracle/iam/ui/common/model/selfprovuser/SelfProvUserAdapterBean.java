/*
 * Adapter bean for one open provisioning-task row; getAttributeMap lazily builds a map of task
 * attribute names, including every key SelfProvUserDataProvider filters on, each paired with a
 * default value.
 */
package oracle.iam.ui.common.model.selfprovuser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import oracle.iam.ui.platform.model.common.ResultSetModelAdapterBean;
import oracle.jbo.Row;

public class SelfProvUserAdapterBean extends ResultSetModelAdapterBean {
    private static final long serialVersionUID = 1L;

    /**
     * Null until getAttributeMap first runs; none of the constructors set it.
     */
    private Map<String, Object> attributeMap;

    public SelfProvUserAdapterBean() {
    }

    public SelfProvUserAdapterBean(Row row) {
        super(row);
    }

    public SelfProvUserAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    @Override
    public Map<String, Object> getAttributeMap() {
        // Built on the first call only; later calls return the same map, so values put into it
        // stay with this bean.
        if (attributeMap == null) {
            attributeMap = new HashMap<String, Object>();
            attributeMap.put("Process Definition.Tasks.Task Name", "");
            attributeMap.put("Process Instance.Task Details.Status", "");
            attributeMap.put("Objects.Name", "");
            attributeMap.put("Process Instance.Task Information.Target User", "");
            // The only non-string default: a Date taken when the map is first built, not a value
            // read from the task.
            attributeMap.put("Process Instance.Task Information.Assigned Date", new Date());
            attributeMap.put("Process Instance.Task Information.Assignee User ID", "");
            attributeMap.put("Process Definition.Tasks.Key", "");
            // Both upper- and lower-case forms of the app instance and request keys are seeded;
            // the data provider filters on the upper-case ones.
            attributeMap.put("app_instance_name", "");
            attributeMap.put("APP_INSTANCE_NAME", "");
            attributeMap.put("REQUEST_KEY", "");
            attributeMap.put("request_key", "");
            attributeMap.put("Process Instance.Key", "");
            attributeMap.put("Process Instance.Task Details.Key", "");
            attributeMap.put("Status.Category", "");
            attributeMap.put("Process Instance.Descriptive Data", "");
        }
        return attributeMap;
    }
}
