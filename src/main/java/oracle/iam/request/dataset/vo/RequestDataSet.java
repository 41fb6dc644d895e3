package oracle.iam.request.dataset.vo;

import java.io.Serializable;
import java.util.List;

/**
 * The attributes a request form for an entity type shows.
 */
public class RequestDataSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String entity;
    private List<AttributeReference> attributeReference;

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

    public List<AttributeReference> getAttributeReference() {
        return attributeReference;
    }

    public void setAttributeReference(List<AttributeReference> attributeReference) {
        this.attributeReference = attributeReference;
    }


}
