/*
 * A plain holder of four text fields with getters and setters. The row constructors forward to
 * StaticModelAdapterBean, and a three-part constructor builds an instance directly without a row.
 */
package oracle.iam.ui.common.model.lookupcode;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** An account whose password the user may change: its key, the name shown and its value. */
public class LookupAccountAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String key;
    @ModelAttr
    private String name;
    @ModelAttr
    private String value;
    @ModelAttr
    private String appInstanceName;

    public LookupAccountAdapterBean() {
    }

    public LookupAccountAdapterBean(Row row) {
        super(row);
    }

    public LookupAccountAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * Assigns key, name and value straight to the fields and leaves appInstanceName null; set it
     * afterwards through setAppInstanceName when it is needed.
     */
    public LookupAccountAdapterBean(String key, String name, String value) {
        this.key = key;
        this.name = name;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAppInstanceName() {
        return appInstanceName;
    }

    public void setAppInstanceName(String appInstanceName) {
        this.appInstanceName = appInstanceName;
    }
}
