/*
 * Describes one form: its key, name, description, latest and active versions, and its fields. The
 * field list starts empty and is returned and replaced by reference. Versions are kept as strings,
 * and nothing here relates latestVersion to activeVersion.
 */
package oracle.iam.provisioning.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A form (SDK row): its key, name and fields.
 */
public class FormInfo implements Serializable {

    private long formKey;
    private String name;
    private String description;
    private String latestVersion;
    private List<FormField> formFields = new ArrayList<FormField>();

    public FormInfo() {
    }

    /**
     * Sets only key and name; description and both versions stay null and the field list stays
     * empty.
     */
    public FormInfo(long formKey, String name) {
        this.formKey = formKey;
        this.name = name;
    }

    public long getFormKey() {
        return formKey;
    }

    public void setFormKey(long formKey) {
        this.formKey = formKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FormField> getFormFields() {
        return formFields;
    }

    public void setFormFields(List<FormField> formFields) {
        this.formFields = formFields;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The form's latest version (SDK_LATEST_VERSION). */
    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    /**
     * Declared after the methods but an ordinary field; null until setActiveVersion is called.
     */
    private String activeVersion;

    public String getActiveVersion() {
        return activeVersion;
    }

    public void setActiveVersion(String activeVersion) {
        this.activeVersion = activeVersion;
    }
}
