/*
 * Carries one named, typed attribute value of a profile entity, which may nest further attributes
 * beneath it and keeps a link back to its owning entity. All state is plain fields behind
 * unchecked accessors.
 */
package oracle.iam.requestprofile.vo;

import java.io.Serializable;
import java.util.List;

/**
 * An attribute value of an entity of a request profile.
 */
public class RequestProfileEntityAttribute implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Typed as Serializable so the value travels with the attribute when it is serialized.
     */
    private Serializable value;
    private String type;
    private boolean masked;
    /**
     * Set on its own and never derived from childAttributes, so the two can disagree unless the
     * caller keeps them in step.
     */
    private boolean hasChild;
    private List<RequestProfileEntityAttribute> childAttributes;
    /**
     * Back-reference to the owner; Java serialization writes each object only once, so the cycle
     * through the entity's attribute list serializes without looping.
     */
    private RequestProfileEntity profileEntity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Serializable getValue() {
        return value;
    }

    public void setValue(Serializable value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMasked() {
        return masked;
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
    }

    public boolean hasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public List<RequestProfileEntityAttribute> getChildAttributes() {
        return childAttributes;
    }

    public void setChildAttributes(List<RequestProfileEntityAttribute> childAttributes) {
        this.childAttributes = childAttributes;
    }

    public RequestProfileEntity getProfileEntity() {
        return profileEntity;
    }

    public void setProfileEntity(RequestProfileEntity profileEntity) {
        this.profileEntity = profileEntity;
    }


}
