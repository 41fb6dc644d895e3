/*
 * Binds an event action to XML: the action-id element fills actionId, and the parameters wrapper
 * element holds one parameter child per Parameter. Each parameter is read and written as a nested
 * mapped bean.
 */
package oracle.iam.rm.imframework.eventMessage;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * An action of an event with its parameters.
 */
public class MessageAction implements XMLMapped {

    private String actionId;
    /**
     * An absent parameters element leaves this null, while an empty one yields a zero-length
     * array.
     */
    private Parameter[] parameters;

    public XMLMappingInfo getXmlMappingInfo() {
        return new XMLMappingInfo(new XMLMappingInfo.ElementMapping[] {
            new XMLMappingInfo.ElementMapping("action-id", "actionId"),
            new XMLMappingInfo.ArrayElementMapping("parameters", "parameter", "parameters")
        });
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public Parameter[] getParameters() {
        return parameters;
    }

    public void setParameters(Parameter[] parameters) {
        this.parameters = parameters;
    }
}
