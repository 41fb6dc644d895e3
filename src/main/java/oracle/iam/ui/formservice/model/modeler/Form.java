/*
 * Forms a mutable tree. Each Form holds its own attribute list and its child forms, which are
 * Forms themselves, so nesting can go to any depth. The lists start empty, and the setters replace
 * null with a new empty list. As a result, getAttrs and getChildForms never return null and
 * toString can always count them.
 */
package oracle.iam.ui.formservice.model.modeler;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

/** A form the form designer generates: its attributes and its child forms (tables of the form). */
public class Form implements Serializable {
    private String name;
    private String displayName;
    private String description;
    private List<Attribute> attrs = new ArrayList<Attribute>();
    private List<Form> childForms = new ArrayList<Form>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Attribute> getAttrs() {
        // Returns the live list, not a copy, so adding to it changes the form.
        return attrs;
    }

    public void setAttrs(List<Attribute> attrs) {
        // Keeps the list passed in rather than copying it, so later changes by the caller show
        // through here.
        this.attrs = attrs != null ? attrs : new ArrayList<Attribute>();
    }

    public List<Form> getChildForms() {
        return childForms;
    }

    public void setChildForms(List<Form> childForms) {
        this.childForms = childForms != null ? childForms : new ArrayList<Form>();
    }

    public String toString() {
        // For example, a form named user with three attributes and no children gives Form[user,
        // attributes 3, child forms 0].
        return "Form[" + name + ", attributes " + attrs.size() + ", child forms " + childForms.size() + "]";
    }
}
