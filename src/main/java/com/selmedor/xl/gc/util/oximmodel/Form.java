/*
 * Mutable bean for a form: name, description, integer version, a list of form fields, a list of
 * prepopulate rules and a list of child forms. Each list is kept by reference and is null until
 * set.
 */
package com.selmedor.xl.gc.util.oximmodel;

import java.util.List;

public class Form {
    private String name;
    private List formFieldList;
    private List prePopRuleList;
    private String description;
    /**
     * An int, so an unset version reads as 0, not null.
     */
    private int version;
    /**
     * Raw List; nothing here limits the nesting depth or prevents a form from listing itself.
     */
    private List childForms;

    public void setName(String _name) {
        name = _name;
    }

    public void setFormField(List _formFieldList) {
        formFieldList = _formFieldList;
    }

    public void setPrePopRule(List _prePopRuleList) {
       prePopRuleList = _prePopRuleList;
    }

    public List getFormField() {
        return formFieldList;
    }

    public String getName() {
        return name;
    }

    public List getPrePopRule() {
       return prePopRuleList;
    }

    public List getChildForms() {
        return childForms;
    }

    public void setChildForms(List childForms) {
        this.childForms = childForms;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The parameter name differs from the field, which is why this.description is written out
     * here.
     */
    public void setDescription(String descritpion) {
        this.description = descritpion;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }


}
