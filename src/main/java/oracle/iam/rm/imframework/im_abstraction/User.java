package oracle.iam.rm.imframework.im_abstraction;

import java.util.Map;
import java.util.Set;

/**
 * Interface representing a user.  
 *
 */
public interface User {
    
    /**
     * Returns the user key, which is the value IM_Factory.getUserByKey takes.
     */
    public long getID();
    
    /**
     * Sets the user key, the same value that IM_Factory.getUserByKey looks up.
     */
    public void setID(long ID);
    
    /**
     * Gets the input resource name
     * @param resourceName to be resolved 
     * @return Resource associated with the resource name if an assignment 
     * exists, null when no resource is found in User
     */
    public Resource getResource(String resourceName);
    
    /** Returns the set of all Resources for this User. */
    public Set getResources();
    
    /** retrieves the role for this User indicated by the argument.
     */
    public ORM_RoleIntf getRole(long ORM_roleKey);
    
    /**
     * Obtain the Role set.
     */
    public Set getRoles();
    
    /**
     * Return true if this user has the  role representing the key. 
     * Return false otherwise.
     */
    public boolean isInRole(long roleKey);
    
    /**
     * Add the role to the user.
     */
    public void addRole(long roleKey);
    
    /**
     * Remove the role from the user.
     */
    public void removeRole(long roleKey);
    
    /** Sets the attributes of the user.
     * @param attrs a mapping between a name and its associated value. */
    public void setAttributes(Map attrs);
    
    /** Returns a map of the user attributes.
     * @return Map of user attributes */
    public Map getAttributes();
    
    /** Sets the factory for the user. */
    public void setFactory(IM_Factory factory);
    
    
}
