package oracle.iam.rm.imframework.im_abstraction;

import java.util.Set;

/**
 * Interface which represents a 'low level' or 'basic' role managed by the IDM product.
 *
 */
public interface IT_Role extends ORM_RoleIntf {
    
    /**
     * Returns the privileges currently assigned to this role.
     */
    public Set getPrivileges();
    /** 
     * Assigns the named privilege to the role.
     * @param privilegeName the name of the privilege
     */
    public void assignPrivilege(String privilegeName);

    /** 
     * Removes the named privilege from the role.
     * @param privilegeName the name of the privilege
     */
    public void removePrivilege(String privilegeName);

    /**
     *  If invoked on a newly constructed, fresh Role, the collection of privileges
     *  on the role object should be set to the argument Set.  Note...this only
     *  applies to new object, not existing roles.  To add/remove privileges for existing
     *  roles, use the individual add and remove methods.
     * @param privileges the set of privileges to set.
     */
    public void setPrivileges(Set privileges);

    
}
