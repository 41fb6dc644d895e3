/*
 * Holds an IT resource used as a job parameter value: its name plus a list of key/value
 * parameters. The list is kept by reference, so changes made through the getter show in this
 * object.
 */
package oracle.iam.scheduler.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A job parameter whose value is an IT resource: its name and parameters.
 */
public class ITResource implements Serializable {

    private String name;
    private List<ITResourceParameter> parameters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ITResourceParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<ITResourceParameter> parameters) {
        this.parameters = parameters;
    }
}
