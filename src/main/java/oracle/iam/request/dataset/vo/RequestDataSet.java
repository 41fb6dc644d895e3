/*
 * Holds a request data set as a plain serializable value: its name, the entity it is for, its
 * operation and its attribute references. RequestDataSetServiceImpl reads and writes these values
 * in list order, and RequestLifeCycle reads them to map request attribute names to user
 * attributes.
 */
package oracle.iam.request.dataset.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The attributes a request model takes (and a request form shows) for an entity type.
 */
public class RequestDataSet implements Serializable {

    private String name;

    private String entity;

    /**
     * Starts empty so the service can add each reference loaded from the database straight to the
     * list getAttributeReferences returns. Its order is the order in which the references are
     * saved.
     */
    private List<AttributeReference> attributeReferences = new ArrayList<AttributeReference>();

    /**
     * Starts empty and has no setter, so callers change it only through the list getAttribute
     * returns.
     */
    private List<Attribute> attributes = new ArrayList<Attribute>();

    private String operation;

    public RequestDataSet() {
    }

    public RequestDataSet(String name, String entity) {
        this.name = name;
        this.entity = entity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public List<AttributeReference> getAttributeReferences() {
        return attributeReferences;
    }

    /** The same list as getAttributeReferences. */
    public List<AttributeReference> getAttributeReference() {
        return attributeReferences;
    }

    /**
     * Stores the list given rather than copying into it, so later changes to that list show
     * through both getters. A null here makes both getters return null.
     */
    public void setAttributeReference(List<AttributeReference> attributeReference) {
        this.attributeReferences = attributeReference;
    }

    public List<Attribute> getAttribute() {
        return attributes;
    }

    /** The operation the data set's requests carry out (Create ...). */
    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
