package oracle.iam.configservice.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An attribute category of an entity: its name and the names of the attributes shown in it.
 */
public class CategoryDefinition implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private final List<String> attributes = new ArrayList<String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getAttributes() {
        return attributes;
    }
}
