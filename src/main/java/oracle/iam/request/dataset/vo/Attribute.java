/*
 * Holds one name, set in the constructor and never changed, since there is no setter.
 */
package oracle.iam.request.dataset.vo;

import java.io.Serializable;

/**
 * A plain attribute of a request data set (one that refers to no entity attribute).
 */
public class Attribute implements Serializable {

    private String name;

    public Attribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
