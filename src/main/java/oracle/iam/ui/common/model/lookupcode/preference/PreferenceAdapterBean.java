/*
 * Holds a shown name and a stored value as two mutable strings, filled from a row through the
 * superclass, by the two-string constructor or by the setters.
 */
package oracle.iam.ui.common.model.lookupcode.preference;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** A preference choice (a locale or a time zone): the name shown and the value stored. */
public class PreferenceAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String name;
    @ModelAttr
    private String value;

    public PreferenceAdapterBean() {
    }

    public PreferenceAdapterBean(Row row) {
        super(row);
    }

    public PreferenceAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * Takes the name first and the value second. That is the reverse of LookupCodeAdapterBean's
     * (value, name) constructor, so swapped arguments silently store the shown text as the stored
     * value.
     */
    public PreferenceAdapterBean(String name, String value) {
        this.name = name;
        this.value = value;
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
}
