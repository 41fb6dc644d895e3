package oracle.iam.request.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An attribute of an entity requested for a beneficiary; a child table row carries its child
 * attributes, its row key and what is done to the row.
 */
public class RequestBeneficiaryEntityAttribute implements Serializable {

    public enum ACTION { Add, Modify, Delete }

    private String name;

    private Serializable value;

    private String rowKey;

    private ACTION action = ACTION.Add;

    private List<RequestBeneficiaryEntityAttribute> childAttributes = new ArrayList<RequestBeneficiaryEntityAttribute>();

    public RequestBeneficiaryEntityAttribute(String name, Serializable value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Serializable getValue() {
        return value;
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public ACTION getAction() {
        return action;
    }

    public void setAction(ACTION action) {
        this.action = action;
    }

    public List<RequestBeneficiaryEntityAttribute> getChildAttributes() {
        return childAttributes;
    }

    public void setChildAttributes(List<RequestBeneficiaryEntityAttribute> childAttributes) {
        this.childAttributes = childAttributes;
    }

    public boolean hasChild() {
        return childAttributes != null && !childAttributes.isEmpty();
    }
}
