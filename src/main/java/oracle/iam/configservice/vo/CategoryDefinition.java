/*
 * Holds a category's fixed name and a mutable list of attribute names that starts empty.
 */
package oracle.iam.configservice.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category of an entity's attributes (as "Basic Information", or one the administrator adds): its
 * name and the names of the attributes shown in it.
 */
public class CategoryDefinition implements Serializable {

    private final String name;
    private final List<String> attributes = new ArrayList<String>();

    public CategoryDefinition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list; ConfigManagerImpl.getCategories fills it through this getter, while
     * getCategory leaves it empty.
     */
    public List<String> getAttributes() {
        return attributes;
    }
}
