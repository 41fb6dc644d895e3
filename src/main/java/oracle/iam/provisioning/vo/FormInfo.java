package oracle.iam.provisioning.vo;

import java.io.Serializable;

/**
 * A form (SDK row): its key and name.
 */
public class FormInfo implements Serializable {

    private long formKey;
    private String name;

    public FormInfo() {
    }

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

}
