/*
 * Describes one server operation: the definition it belongs to, its id, a numeric type, title,
 * description and argument definitions, plus an optional local operation id. There are two
 * constructors. The second fixes the type and also records the local id, while the first leaves
 * the local id null. Both constructors take the operation id through the parameter called name.
 */
package oracle.iam.rm.server_api.impl;

import oracle.iam.rm.server_api.ArgumentDefinition;
import oracle.iam.rm.server_api.ServerOperation;

public class ServerOperationImpl implements ServerOperation
{
    private static final long serialVersionUID = 1L; // Serializable

    private String definitionId;
    private String operationId;
    private int type;
    private String title;
    private String description;
    private ArgumentDefinition[] argumentDefinitions;
    private String localOperationId;

    public ServerOperationImpl( String definitionId, String name, int type, String title, String description,
                                ArgumentDefinition[] argumentDefinitions )
    {
        this.definitionId = definitionId;
        this.argumentDefinitions = argumentDefinitions;
        this.type = type;
        this.operationId = name;
        this.title = title;
        this.description = description;
    }

    public ServerOperationImpl( String definitionId, String name, String title, String description,
                                ArgumentDefinition[] argumentDefinitions, String localName )
    {
        this.definitionId = definitionId;
        this.argumentDefinitions = argumentDefinitions;
        // This constructor takes no type argument and always sets the type to 4.
        this.type = 4;
        this.operationId = name;
        this.title = title;
        this.description = description;
        this.localOperationId = localName;
    }

    public String getDefinitionId()
    {
        return definitionId;
    }

    public String getOperationId()
    {
        return operationId;
    }
    
    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public int getType()
    {
        return type;
    }

    public ArgumentDefinition[] getArgumentDefinitions()
    {
        return argumentDefinitions;
    }

    /**
     * Returns null for instances made with the first constructor, since only the second sets this
     * field.
     */
    public String getLocalOperationId()
    {
        return localOperationId;
    }
}
