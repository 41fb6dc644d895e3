package oracle.iam.rm.imframework.im_abstraction;

import java.util.Map;
import java.util.Set;

import oracle.iam.rm.imframework.im_abstraction.impl.OIM_Factory;

/**
 * Delegates the creation of objects to the ORM framework in the appropriate,
 * IDM-product specific way.  The primary method is the retrieve IM_Factory
 * which creates the appropriate specialized IM factory.
 *
 */
public abstract class IM_Factory {
    
    
    /**
     * The "im" entry must be present, since a missing value causes a NullPointerException on the
     * comparison below. Only "oim", in any case, yields a factory. Any other value returns null,
     * and callers must check for it.
     */
    public static IM_Factory retrieveIM_Factory(Map connectionParameters){
        //obtain the IM product identifier
        String im = (String)connectionParameters.get("im");
        IM_Factory IM_Factory = null;
        if (im.equalsIgnoreCase("oim")){
            // The factory is initialised with the same parameter map before it is returned, so
            // callers always receive a factory that has been initialised.
            IM_Factory = new OIM_Factory();
            IM_Factory.init(connectionParameters);
           
        }
        return IM_Factory;
    }
    
    /**
     * Does nothing by default. Subclasses that hold connections may override it.
     */
    public void close(){ }
    
    /** Passes parameters to the factory at construction time. */
    public abstract void init(Map connectionParameters);
    /** Returns the user associated with the given id. */
    public abstract User getUser(String id);
    /** Returns the user with the given IDM generated id if one is found.*/
    public abstract User getUserByKey(long id);
    /** Returns the full User Set.*/
    public abstract Set getUsers();
    /** Returns a ORM_RoleIntf from the given the role name.*/
    public abstract ORM_RoleIntf getRole(String roleName);
    /** Returns a ORM_RoleIntf from the id of the ORM role.  The optional role name 
     * may be provided in IDM implementations that have globally unique role names.*/
    public abstract ORM_RoleIntf getRoleByKey(long id, String roleName, 
                                              RoleType roleType,
                                              boolean forCertification);
    /**
     * Returns the full set of roles.
     */
    public abstract Set getRoles();
    /** Returns the Organization with the given name if one is found.*/
    public abstract Organization getOrganization(String orgName);
    /**
     * Returns the full set of organizations.
     */
    public abstract Set getOrganizations();
    /** Returns the Privilege with the given name if one is found.*/
    public abstract Privilege getPrivilege(String privName);
    /**
     * Returns the full set of privileges.
     */
    public abstract Set getPrivileges();
    /** This is the simplest way for the different factories to keep 
     * implementation specific objects on instances of the interface 
     * objects. */
    public abstract void setImplementationSpecificObjects(Map properties);
    /** This is the simplest way for the different factories to keep 
     * implementation specific objects on instances of the interface objects. */
    public abstract Map getImplementationSpecificObjects();
    /** Returns the password. */
    public abstract String getPassword();

}
