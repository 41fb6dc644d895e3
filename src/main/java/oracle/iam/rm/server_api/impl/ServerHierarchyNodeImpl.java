/*
 * Immutable description of where an entity sits in a hierarchy of a given type: its parent entity,
 * whether it is an active member, and whether it may have children. The constructor takes
 * activeMember before mayHaveChildren, which is the reverse of the field order, so swapping them
 * at a call site flips both flags without any error.
 */
package oracle.iam.rm.server_api.impl;

import oracle.iam.rm.server_api.ServerEntity;
import oracle.iam.rm.server_api.ServerHierarchyNode;

public class ServerHierarchyNodeImpl implements ServerHierarchyNode
{
    private static final long serialVersionUID = 1L; // Serializable

    private String hierarchyType;
    private ServerEntity parentEntity;
    private boolean mayHaveChildren;
    private boolean activeMember;

    public ServerHierarchyNodeImpl(String hierarchyType, ServerEntity parentEntity, boolean activeMember,
                                   boolean mayHaveChildren)
    {
        this.hierarchyType = hierarchyType;
        this.parentEntity = parentEntity;
        this.activeMember = activeMember;
        this.mayHaveChildren = mayHaveChildren;
    }

    public ServerEntity getParentEntity()
    {
        return parentEntity;
    }

    public boolean mayHaveChildren()
    {
        return mayHaveChildren;
    }

    public String getType()
    {
        return hierarchyType;
    }

    public boolean isActiveMember()
    {
        return activeMember;
    }

}
