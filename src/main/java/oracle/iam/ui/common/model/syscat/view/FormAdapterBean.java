/*
 * Describes one catalog form as six mutable strings: id, name, type, subtype, description and the
 * name of its view object. They are filled from a row through the superclass or through the
 * setters. A bean made by the no-argument constructor has every field null.
 */
package oracle.iam.ui.common.model.syscat.view;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** A form of the system catalog: its name, type and subtype and the view object that shows it. */
public class FormAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    /**
     * The id is a string like the other fields, so no numeric format is assumed or checked.
     */
    @ModelAttr
    private String id;
    @ModelAttr
    private String name;
    @ModelAttr
    private String type;
    /**
     * Subtype is kept independently of type. Nothing here requires it to be set when type is set.
     */
    @ModelAttr
    private String subtype;
    @ModelAttr
    private String description;
    /**
     * The view object's name is stored as given. No lookup or validation of that view happens in
     * this class.
     */
    @ModelAttr
    private String voName;

    public FormAdapterBean() {
    }

    public FormAdapterBean(Row row) {
        super(row);
    }

    public FormAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVoName() {
        return voName;
    }

    public void setVoName(String voName) {
        this.voName = voName;
    }
}
