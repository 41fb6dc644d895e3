package oracle.iam.configservice.vo;

import java.io.Serializable;

/**
 * A category of an entity's attributes (as "Basic Information", or one the administrator adds).
 */
public class CategoryDefinition implements Serializable {

    private final String name;

    public CategoryDefinition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
