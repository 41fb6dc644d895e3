/*
 * Bundles an account's form key, data-table row key and field values, fixed at construction with
 * no setters. The map is kept exactly as passed, so the fields themselves are final but the values
 * can still change through getData() or through the caller's own reference to the map.
 */
package oracle.iam.provisioning.vo;

import java.io.Serializable;
import java.util.Map;

/** The process form data of an account: the form, the row of its data table and the field values. */
public class AccountData implements Serializable {
    private final String formKey;
    private final String udTablePrimaryKey;
    private final Map<String, Object> data;

    public AccountData(String formKey, String udTablePrimaryKey, Map<String, Object> data) {
        this.formKey = formKey;
        this.udTablePrimaryKey = udTablePrimaryKey;
        this.data = data;
    }

    public String getFormKey() {
        return formKey;
    }

    public String getUdTablePrimaryKey() {
        return udTablePrimaryKey;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
