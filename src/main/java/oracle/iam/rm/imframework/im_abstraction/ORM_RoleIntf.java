package oracle.iam.rm.imframework.im_abstraction;

import java.util.Map;
import java.util.Set;

/**
 * Represents an abstract ORM Role interface.  Other ORM Role 
 * Interface subinterfaces subclasses will provide extension methods
 *
 */
public interface ORM_RoleIntf {
    
    //User methods
    
    public Set getPersonsInRole();
    
    /**
     * Adds the user represented by the key to the current role.
     */
    public void addPersonToRole(long personKey);
    
    /**
     * Adds the users represented by the keys designated in the array. 
     */
    public void updatePersonsInRole(long[] personKeys);
    
    /** removes the user represented by the provided key from the current role. */
    public void removePersonFromRole(long personKey);
    
    /* Removes all users from the role.*/
    public void removeAllPersonsFromRole();
    
    
    
    /**
     * Sets the factory this role uses to reach the IDM product.
     */
    public void setFactory (IM_Factory factory);
    
    /** Returns the ORM Role attributes as a Map of key-value pairs.*/
    public Map getAttributes();
    
    /** Sets the ORM Role attributes using a Map of key-value pairs.*/
    public void setAttributes(Map attrs);
    
    /**
     * Gets the IM Group key for the ORM Role
     */
    public long getIMGroupKey();
    
        /**
     * Sets the IM Group key for the ORM Role
     */
    public void setIMGroupKey(long key);
    
    /**
     * Resolves and sets all of the internal data of the Role given its key.
     * @param forCertification designates that the resolved ORM_Role is
     * used for certification.
     */
    public void resolveByORMRoleKey(long roleKey, String seachBase, boolean forCertification);
    
    /**
     * Sets the role name explicitly.
     */
    public void setORMRoleName(String roleName);
    
    /**
     * Returns the role name, whether it was set explicitly or resolved from the role key.
     */
    public String getORMRoleName();
    
    /**
     *Sets a set of privileges, or applications, to the role.
     */
    public void setPrivileges(Set privileges);
    
    /** Accesses a set of ORM role privileges, or applications.*/
    public Set getPrivileges();
}
