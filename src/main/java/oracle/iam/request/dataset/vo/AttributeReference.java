package oracle.iam.request.dataset.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An attribute of a request data set: its name on the request and the attribute of the entity
 * it stands for (attr-ref); a child table has its child attributes.
 */
public class AttributeReference implements Serializable {

    private String name;

    private String attrRef;

    private List<AttributeReference> attributeReference = new ArrayList<AttributeReference>();

    public AttributeReference(String name, String attrRef) {
        this.name = name;
        this.attrRef = attrRef;
    }

    public String getName() {
        return name;
    }

    public String getAttrRef() {
        return attrRef;
    }

    public List<AttributeReference> getAttributeReference() {
        return attributeReference;
    }
}
