/*
 * Holds one value of a multi-valued attribute together with the attribute it belongs to and the
 * user's id. All three are plain strings, filled from a row through the superclass or through the
 * setters.
 */
package oracle.iam.ui.common.model.multi;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** One value of a multi-valued user attribute: the attribute, the value and the user. */
public class MultiValuedAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String value;
    @ModelAttr
    private String attribute;
    /**
     * The id is kept as given, so several beans with the same attribute and userId stand for the
     * separate values of one user's attribute.
     */
    @ModelAttr
    private String userId;

    public MultiValuedAdapterBean() {
    }

    /**
     * The row goes to the superclass; no field is set here.
     */
    public MultiValuedAdapterBean(Row row) {
        super(row);
    }

    public MultiValuedAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
