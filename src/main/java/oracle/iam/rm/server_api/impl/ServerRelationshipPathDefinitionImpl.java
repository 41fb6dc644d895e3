/*
 * Holder for a relationship path definition: its id, title and foreign object type, all set once
 * in the constructor and exposed through getters.
 */
package oracle.iam.rm.server_api.impl;

import oracle.iam.rm.server_api.model.ServerRelationshipPathDefinition;

public class ServerRelationshipPathDefinitionImpl implements ServerRelationshipPathDefinition
{
    private String id;
    private String title;
    private String foreignObjectType;

    public ServerRelationshipPathDefinitionImpl( String id, String title, String foreignObjectType)
    {
        this.id = id;
        this.title = title;
        this.foreignObjectType = foreignObjectType;
    }


    public String getForeignObjectType()
    {
        return foreignObjectType;
    }

    public String getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

}
