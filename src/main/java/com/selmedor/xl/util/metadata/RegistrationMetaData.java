/*
 * Holds one registration setup: organization and default flag kept as string properties through
 * the inherited property store, plus a list of unique constraints and two optional forms held in
 * fields. Callers fill it through the setters, typically from parsed metadata, and read it back
 * through the getters. toStringDetails renders the whole structure, nesting each form's own
 * details under this object's summary.
 */
package com.selmedor.xl.util.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RegistrationMetaData extends MetaData {

    static final String ORGANIZATION = "organization";
    static final String DEFAULT = "default";

    // ELEMENTS
    static final String USER_FORM_TAG = "UserForm";
    static final String APPROVAL_FORM_TAG = "ApprovalForm";
    static final String UNIQUE_CONSTRAINTS_TAG = "UniqueConstraints";

    static final String INCLUDE_USER_FORM_FIELDS = "includeUserFormFields";

    private List fUniqueConstraints = null;
    private FormMetaData fUserForm = null;
    private FormMetaData fApprovalForm = null;

    /**
     * Seeds both properties so getOrganization returns "" and the default flag reads "false"
     * before any setter runs.
     */
    public RegistrationMetaData() {
        super();
        this.setProperty(ORGANIZATION, "");
        this.setProperty(DEFAULT, "false");
    }

    public String getOrganization() {
        return this.getProperty(ORGANIZATION);
    }

    public List getUniqueConstraints() {
        return fUniqueConstraints;
    }

    public FormMetaData getUserForm() {
        return fUserForm;
    }

    public FormMetaData getApprovalForm() {
        return fApprovalForm;
    }

    /**
     * Appends rather than replaces: two calls with lists of 2 and 3 items leave 5 entries. A null
     * argument is ignored, and the list is created lazily, so getUniqueConstraints returns null
     * until the first non-null call.
     */
    public void setUniqueConstraints(List aUniqueConstraints) {
        if (aUniqueConstraints != null) {
            if (fUniqueConstraints == null) {
                fUniqueConstraints = new ArrayList();
            }
            fUniqueConstraints.addAll(aUniqueConstraints);
        }
    }

    public void setUserForm(FormMetaData aUserForm) {
        fUserForm = aUserForm;
    }

    public void setApprovalForm(FormMetaData anApprovalForm) {
        fApprovalForm = anApprovalForm;
    }

    public void setDefault(String aDefault) {
        this.setProperty(DEFAULT, aDefault);
    }

    public void setOrganization(String anOrganization) {
        this.setProperty(ORGANIZATION, anOrganization);
    }

    public String toString() {
        String str = "REGISTRATION META DATA: ";
        str += super.toString() + "\n";

        return str;
    }

    public String toStringDetails() {
        String indent = "\t\t";
        // Each section is added only when its part is set, so an object with no forms or
        // constraints prints just its summary line.
        String str = toString() + "\n";
        if (fUniqueConstraints != null) {
            str += "\tUNIQUE CONSTRAINTS: \n";
            str += toStringAttrReferences(fUniqueConstraints, indent) + "\n";
        }

        if (fUserForm != null) {
            str += "\tUSER " + fUserForm.toStringDetails("\t") + "\n";
        }

        if (fApprovalForm != null) {
            str += "\tAPPROVAL " + fApprovalForm.toStringDetails("\t") + "\n";
        }

        return str;
    }

    private String toStringAttrReferences(List refs, String indent) {
        String str = "";
        AttributeReference attrRef = null;
        for (Iterator i = refs.iterator(); i.hasNext();) {
            // Every constraint element must be an AttributeReference; any other type throws
            // ClassCastException here.
            attrRef = (AttributeReference) i.next();
            str += indent + attrRef.toString() + "\n";
        }
        return str;
    }
}
