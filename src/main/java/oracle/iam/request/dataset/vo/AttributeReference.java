/*
 * Describes one request data set attribute through mutable fields: its request name, the attr-ref
 * it stands for, its type, length, widget and flags, with nested child references for a child
 * table. Each reference holds a list of references of the same type, empty by default, so the
 * whole forms a tree. Flags all start false, strings start null and the length starts 0; the
 * length has both an int and a BigInteger setter.
 */
package oracle.iam.request.dataset.vo;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * An attribute of a request data set: its name on the request, the attribute of the entity it
 * stands for (attr-ref), its type and widget; a child table has its child attributes.
 */
public class AttributeReference implements Serializable {

    private String name;

    private String attrRef;

    private String type;

    private int length;

    private String widget;

    private boolean primary;

    private boolean required;

    /**
     * Starts empty and is returned by reference, so children added through the getter become part
     * of this reference; nesting can go to any depth.
     */
    private List<AttributeReference> attributeReference = new ArrayList<AttributeReference>();

    private boolean availableInBulk;

    /**
     * Leaves every field at its default, though the child list is still created empty.
     */
    public AttributeReference() {
    }

    /**
     * Sets name and attr-ref only; ApprovalEvaluationData uses this pair to store a request
     * attribute's value under its attr-ref.
     */
    public AttributeReference(String name, String attrRef) {
        this.name = name;
        this.attrRef = attrRef;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttrRef() {
        return attrRef;
    }

    public void setAttrRef(String attrRef) {
        this.attrRef = attrRef;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Narrows with BigInteger.intValue, which keeps only the low 32 bits, so a value above
     * Integer.MAX_VALUE wraps without an error: 2^31 becomes -2147483648. A null argument throws
     * NullPointerException.
     */
    public void setLength(BigInteger length) {
        this.length = length.intValue();
    }

    public String getWidget() {
        return widget;
    }

    public void setWidget(String widget) {
        this.widget = widget;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public List<AttributeReference> getAttributeReference() {
        return attributeReference;
    }

    public void setAttributeReference(List<AttributeReference> attributeReference) {
        this.attributeReference = attributeReference;
    }

    /**
     * Declared among the methods but an ordinary field; false until setMultiValued(true) is
     * called.
     */
    private boolean multiValued;

    public boolean isMultiValued() {
        return multiValued;
    }

    public void setMultiValued(boolean multiValued) {
        this.multiValued = multiValued;
    }

    /** Whether the attribute may be given in a bulk request. */
    public boolean isAvailableInBulk() {
        return availableInBulk;
    }

    public void setAvailableInBulk(boolean availableInBulk) {
        this.availableInBulk = availableInBulk;
    }

    /**
     * These fields are also declared among the methods: the flags read false and entityType and
     * lookupCode read null until set.
     */
    private boolean mls;
    private boolean approverOnly;
    private boolean hidden;
    private String entityType;
    private String lookupCode;

    public boolean isMls() {
        return mls;
    }

    public void setMls(boolean mls) {
        this.mls = mls;
    }

    public boolean isApproverOnly() {
        return approverOnly;
    }

    public void setApproverOnly(boolean approverOnly) {
        this.approverOnly = approverOnly;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** The entity (resource object) the attribute's values refer to. */
    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getLookupCode() {
        return lookupCode;
    }

    public void setLookupCode(String lookupCode) {
        this.lookupCode = lookupCode;
    }
}
