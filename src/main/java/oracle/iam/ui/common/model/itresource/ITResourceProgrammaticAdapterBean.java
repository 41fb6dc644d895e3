/*
 * Turns an IT resource's name-value pairs into attributes of a MapModelAdapterBean, one attribute
 * per key.
 */
package oracle.iam.ui.common.model.itresource;

import java.util.Map;

import oracle.iam.ui.platform.model.common.MapModelAdapterBean;
import oracle.jbo.Row;

/** Name-value pairs of an IT resource (its parameters or configuration options), one attribute a pair. */
public class ITResourceProgrammaticAdapterBean extends MapModelAdapterBean {
    private static final long serialVersionUID = 1L;

    public ITResourceProgrammaticAdapterBean() {
    }

    public ITResourceProgrammaticAdapterBean(Row row) {
        super(row);
    }

    public ITResourceProgrammaticAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * Copies every entry through setAttribute in the map's iteration order; an empty map gives a
     * bean with no attributes, and a null map throws NullPointerException.
     */
    public ITResourceProgrammaticAdapterBean(Map<String, String> values) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            setAttribute(e.getKey(), e.getValue());
        }
    }
}
