/*
 * Holds one lookup entry as three mutable strings. They are filled from a row handed to the
 * superclass, from the two-string constructor, or through the setters. The class adds no logic
 * beyond storing them.
 */
package oracle.iam.ui.common.model.lookupcode;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** A lookup value: the code key, its decode and the decode as shown in the user's language. */
public class LookupCodeAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String value;
    @ModelAttr
    private String name;
    @ModelAttr
    private String displayValue;

    public LookupCodeAdapterBean() {
    }

    /**
     * The row goes to the superclass, and none of the three fields is assigned here.
     */
    public LookupCodeAdapterBean(Row row) {
        super(row);
    }

    public LookupCodeAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * Sets only the code and the decode. displayValue stays null until setDisplayValue is called.
     */
    public LookupCodeAdapterBean(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }
}
