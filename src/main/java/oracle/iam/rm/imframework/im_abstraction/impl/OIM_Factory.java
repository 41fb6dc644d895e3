package oracle.iam.rm.imframework.im_abstraction.impl;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcColumnNotFoundException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcLoginAttemptsExceededException;
import Thor.API.Exceptions.tcPasswordResetAttemptsExceededException;
import Thor.API.Exceptions.tcUserAccountDisabledException;
import Thor.API.Exceptions.tcUserAccountInvalidException;
import Thor.API.Exceptions.tcUserAlreadyLoggedInException;
import Thor.API.Operations.tcAccessPolicyOperationsIntf;
import Thor.API.Operations.tcFormDefinitionOperationsIntf;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.Operations.tcGroupOperationsIntf;
import Thor.API.Operations.tcITResourceInstanceOperationsIntf;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.Operations.tcObjectOperationsIntf;
import Thor.API.Operations.tcOrganizationOperationsIntf;
import Thor.API.Operations.tcUserOperationsIntf;
import Thor.API.tcResultSet;
import Thor.API.tcUtilityFactory;

import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.crypto.tcSignatureMessage;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.iam.rm.imframework.im_abstraction.IM_Factory;
import oracle.iam.rm.imframework.im_abstraction.ORM_RoleIntf;
import oracle.iam.rm.imframework.im_abstraction.Organization;
import oracle.iam.rm.imframework.im_abstraction.Privilege;
import oracle.iam.rm.imframework.im_abstraction.RoleType;
import oracle.iam.rm.imframework.im_abstraction.User;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This OIM-specific factory hides the creation and manipulation of entities in OIM.
 * For each key OIM entity that the Identity Authority Framework will have a reference to, this
 * class must supply a factory method.
 * 
 */
public class OIM_Factory extends IM_Factory {
    
    
    /**
     * Path of the complex configuration setting whose values become the environment for
     * tcUtilityFactory in init.
     */
    private static final String DISCOVERY_CORE_SERVER = "Discovery.CoreServer";

    private static final Log LOG =
        LogFactory.getLog(loadClass("oracle.iam.rm.imframework.im_abstraction.impl.OIM_Factory"));
    
    // key is a string designating which general abstract object, is returned by an entry in the map
    private Map implObjects = new HashMap();
    /**
     * Never assigned anywhere else, so getPassword always returns the empty string.
     */
    private String password = "";
    
    /**
     * Keys into implObjects. They are public and not final, so any code can reassign them; the
     * lookups then stop matching the entries that init stored.
     */
    public static String USER_UTILITY = "userUtility";
    public static String ACCESS_POLICY_UTILITY = "accessPolicyUtility";
    public static String GROUP_UTILITY = "groupUtility";
    public static String ORG_UTILITY = "orgUtility";
    public static String OBJECT_UTILITY = "objectUtility";
    public static String LOOKUP_UTILITY = "lookupUtility";
    public static String FORM_INSTANCE_UTILITY = "formInstanceUtility";
    public static String FORM_DEFINITION_UTILITY = "formDefinitionUtility";
    public static String ITRESOURCE_INSTANCE_UTILITY = "ITResourceInstanceUtility";
    
    /**
     * Initialize the factory, setting up authentication and locating references to 
     * Oracle object classes.
     * @param map of connection parameters
     */     
    @SuppressWarnings("unchecked")
    public void init(Map hmEnv) {
    	
         
        // Login name that is signed below to authenticate the utility factory; when the key is
        // absent it is null and signing is attempted with null.
        String usr = (String)hmEnv.get("oimORMUser");
        

		// Connection settings come from the shared configuration, not from hmEnv; hmEnv only
		// supplies the user name.
		ConfigurationClient.ComplexSetting config =
			ConfigurationClient.getComplexSettingByPath(DISCOVERY_CORE_SERVER);
		Hashtable env = config.getAllSettings();

        tcSignatureMessage signatureMessage;
        boolean initialized = false;
        
        try {
        	// Signs the user name with the key named "PrivateKey"; the factory uses the signed
        	// message instead of a password login.
        	signatureMessage = tcCryptoUtil.sign(usr, "PrivateKey");
        
        	tcUtilityFactory utilityFactory = new Thor.API.tcUtilityFactory((Hashtable)env, signatureMessage);
        	LOG.debug("init found tcUtilityFactory of " + utilityFactory);
            implObjects.put(USER_UTILITY,
                            (tcUserOperationsIntf)utilityFactory.getUtility("Thor.API.Operations.tcUserOperationsIntf"));
            implObjects.put(ACCESS_POLICY_UTILITY,
                                (tcAccessPolicyOperationsIntf)utilityFactory.getUtility("Thor.API.Operations.tcAccessPolicyOperationsIntf"));
            // The group utility is stored wrapped in GroupOperationsWrapper, unlike the others,
            // which are stored as returned; getRoleByKey casts it back to tcGroupOperationsIntf.
            implObjects.put(GROUP_UTILITY,
                                new GroupOperationsWrapper((tcGroupOperationsIntf)utilityFactory.getUtility("Thor.API.Operations.tcGroupOperationsIntf")));
            implObjects.put(ORG_UTILITY,
                                (tcOrganizationOperationsIntf)utilityFactory.getUtility("Thor.API.Operations.tcOrganizationOperationsIntf"));
            implObjects.put(OBJECT_UTILITY,
                                (tcObjectOperationsIntf)utilityFactory.getUtility("Thor.API.Operations.tcObjectOperationsIntf"));
            implObjects.put(LOOKUP_UTILITY,
                                (tcLookupOperationsIntf)utilityFactory.getUtility("Thor.API.Operations.tcLookupOperationsIntf"));
            implObjects.put(FORM_INSTANCE_UTILITY,
                                (tcFormInstanceOperationsIntf)utilityFactory.getUtility("Thor.API.Operations.tcFormInstanceOperationsIntf"));
            implObjects.put(FORM_DEFINITION_UTILITY,
                                (tcFormDefinitionOperationsIntf)utilityFactory.getUtility("Thor.API.Operations.tcFormDefinitionOperationsIntf"));
            implObjects.put(ITRESOURCE_INSTANCE_UTILITY,
                                (tcITResourceInstanceOperationsIntf)utilityFactory.getUtility("Thor.API.Operations.tcITResourceInstanceOperationsIntf"));
            // After a full run the map holds nine entries, one per utility key.
            LOG.debug("OIM_Factory found "+implObjects.size()+" factories to place in cache.");
            LOG.debug("OIM_Factory found group utility of " + implObjects.get(GROUP_UTILITY));
            initialized = true;
        } catch (tcAPIException exc) {
            // Every failure is logged here; init then throws IllegalStateException rather than
            // leaving implObjects empty or partly filled.
            LOG.warn("OIM API Exception: "+exc, exc);
        } catch (tcLoginAttemptsExceededException exl) {
            LOG.warn("OIM too many login attempts exception: "+exl, exl);    
        } catch (tcPasswordResetAttemptsExceededException exp) {
            LOG.warn("OIM too many password reset attempts exception: "+exp, exp);  
        } catch (tcUserAccountDisabledException exd) {
            LOG.warn("OIM bad account Exception: "+exd, exd);     
        } catch (tcUserAccountInvalidException exi) {
            LOG.warn("OIM invalid account Exception: "+exi, exi);  
        } catch (tcUserAlreadyLoggedInException exl) {
            LOG.warn("OIM already logged in Exception: "+exl, exl);   
        } catch (tcCryptoException ect) {
            LOG.warn("Error in gettting the Signature Message: "+ect, ect);                                  
        } catch (Exception exb) {
            LOG.warn("General error in OIM Factory initialization of utilities: "+exb, exb);                                  
        }
        if (!initialized) {
            throw new IllegalStateException("OIM Factory initialization of utilities failed");
        }
    } // init(Map)

    /**
     * Search for user records in OIM.
     * @param search criteria
     * @return aggregate set of OIM-specific User objects
     */
     @SuppressWarnings("unchecked")
    private Set userSearch(Hashtable poSearchCriteria) {
        // Each result row becomes one OIM_User whose attribute map has every column name mapped to
        // that row's string value.
        tcResultSet moResultSet;
        // Stays empty when the user utility throws a caught exception, so callers such as
        // getUserByKey find no user.
        Set userSet = new HashSet();
        try {
            // Null when init failed, which makes findUsers throw NullPointerException; that
            // exception is not caught here.
            tcUserOperationsIntf moUserUtility = (tcUserOperationsIntf)implObjects.get(USER_UTILITY);
            moResultSet = moUserUtility.findUsers(poSearchCriteria);
            String[] moColumnNames = moResultSet.getColumnNames();
            int rowCount = moResultSet.getRowCount();
            userSet = new HashSet();
            User u = null;
            for (int i = 0; i < rowCount; i++) {
                u = new OIM_User();
                Map attributes = new HashMap();
                // The cursor must be moved before the column reads, since getStringValue reads
                // from the current row.
                moResultSet.goToRow(i);
                for (int j = 0; j < moColumnNames.length; j++) {
                    attributes.put(moColumnNames[j], moResultSet.getStringValue(moColumnNames[j]));
                }
                // OIM_User reads its key from "UserKey"
                attributes.put("UserKey", new Long(moResultSet.getLongValue("Users.Key")));
                u.setAttributes(attributes);
                // Users go into a HashSet, so two rows collapse into one entry only if OIM_User's
                // equals treats them as equal.
                userSet.add(u);                
            }
        }catch (tcAPIException exc) {
            LOG.warn("OIM API Exception: "+exc, exc);
        }   catch (tcColumnNotFoundException exb) {
            LOG.warn("Couldn't find column in User attributes: "+exb, exb);
        }
        return(userSet);
    } // userSearch(Hashtable)

    /**
     * Retrieve a specific record in OIM from the User table using the User OID.
     * @param User OID
     * @return OIM-specific User object
     */
     @SuppressWarnings("unchecked")
    public User getUserByKey(long userKey) {
        User user = null;
        Hashtable mhSearchCriteria = new Hashtable();
        mhSearchCriteria.put("Users.Key", String.valueOf(userKey));
        // An empty set leaves user null. With several matches an error is logged, and the user
        // returned is whichever one the HashSet iteration gives last.
        Set resultSet = userSearch(mhSearchCriteria);
        if (resultSet.size() > 1)
            LOG.error("Found  " + resultSet.size() + " multiple users for " + userKey);
        Iterator iter = resultSet.iterator();
        while (iter.hasNext()) {
            user = (User)iter.next();
        }
        return(user);
    } // getUserByKey(long)

    /**
     * Retrieve a specific record in OIM from the User table using the User login.
     * @param User login (required to be a unique identifier in the User table)
     * @return OIM-specific User object
     */
     @SuppressWarnings("unchecked")
    public User getUser(String userID) {
        User user = null;
        Hashtable mhSearchCriteria = new Hashtable();
        mhSearchCriteria.put("Users.User ID", userID);
        // Same duplicate handling as getUserByKey: the user returned is the last one iterated, and
        // null when there is no match.
        Set resultSet = userSearch(mhSearchCriteria);
        if (resultSet.size() > 1)
            LOG.error("Found  " + resultSet.size() + " multiple users for " + userID);
        Iterator iter = resultSet.iterator();
        while (iter.hasNext()) {
            user = (User)iter.next();
        }
        return(user);
    } // getuser(String)

    /**
     * Retrieve all the Users from the OIM User cache
     *      
     * @return set of all OIM-specific User objects
     */
    @SuppressWarnings("unchecked")
    public Set getUsers() {
    	 // Empty criteria are passed to findUsers to request every user; what an empty filter
    	 // returns is decided by the OIM API.
    	 Hashtable mhSearchCriteria = new Hashtable();
         return(userSearch(mhSearchCriteria));
    }//getUsers
 
    /**
     * Retrieve all the roles
     *      
     * @return set of all OIM-specific Role objects
     */
    @SuppressWarnings("unchecked")
    public Set getRoles() {
    	// Always returns null.
    	Set roleSet = null;
    	
    	return(roleSet);
   }//getRoles
    
    /**
     * Obtain the generic ORM Role interface object from the factory.
     * @param key to the role
     * @return reference to an OIM-specific ORM Role object
     */
     @SuppressWarnings("unchecked")
    public ORM_RoleIntf getRole(String ormRoleName) {
        // The criteria are built but never used, so this always returns null.
        ORM_RoleIntf role = null;
        Hashtable searchCriteria = new Hashtable();
        searchCriteria.put("UGP_UDF_ORMID", ormRoleName);
        // @to-do: search groups table to find group with the unique key attribute with
        // same value as ormRoleName. Then instantiate the role.
        return(role);
    } // getRole(String)

    /**
     * Obtain the generic ORM Role interface object from the factory.
     * @param key to the role
     * @return reference to an OIM-specific ORM Role object
     */
     @SuppressWarnings("unchecked")
    public ORM_RoleIntf getRoleByKey(long ormRoleKey, String roleName, RoleType roleType, boolean delete) {
        // Throws ClassCastException if implObjects holds something other than a
        // tcGroupOperationsIntf under GROUP_UTILITY, and passes null on when init left the entry
        // unset.
        tcGroupOperationsIntf groupUtil = 
            (tcGroupOperationsIntf)implObjects.get(GROUP_UTILITY);
        LOG.debug("In getRoleByKey, tcGroupOperations groupUtil = " + groupUtil);
        ORM_RoleIntf role = AbstractOIMRole.createRoleAbstraction(roleName, roleType, groupUtil);
        // The role's own name, set by createRoleAbstraction, is passed here, not the roleName
        // argument directly.
        role.resolveByORMRoleKey(ormRoleKey, role.getORMRoleName(), delete);
        return(role);
    } // getRoleByKey(long)

    /**
     * Retrieve a specific OIM-specific Organization object using the Organization key attribute unqiue key.
     * @param organization ID
     * @return jorganization object
     * 
     */
    public Organization getOrganization(String orgID) {
        // Always returns null.
        Organization organization = null;
        return(organization);
    } // getOrganization(String)

    /**
     * Retrieve all the OIM-specific Organization objects
     * @return set of all Organization objects
     * 
     */
    public Set getOrganizations() {
        // Always returns null.
        Set organizations = null;
        return(organizations);
    } // getOrganizations()

    /**
     * Retrieve a specific OIM-specific Privilege object using the Privilege key attribute unqiue key.
     * @param privilege ID
     * @return privilege object
     * 
     */
    public Privilege getPrivilege(String privilegeID) {
        // Always returns null.
        Privilege privilege = null;
        return(privilege);
    } // getPrivilege(String)

    /**
     * Retrieve all the OIM-specific Privilege objects
     * @return set of all OIM-specific Privilege objects
     * 
     */    
    public Set getPrivileges() {
        // Always returns null.
        Set privileges = null;
        return(privileges);
    } // getPrivileges()
    
    /**
     * A suite of tests to verify setup of tcUtilityFactory and ability to call OIM API routines
     * @param tcUtilityFactory established with tcFctInitialize
     */ 
    private void userTests(tcUtilityFactory ioUtilityFactory)
        throws tcAPIException, tcColumnNotFoundException, tcDuplicateUserException, 
        tcAttributeMissingException, tcInvalidAttributeException {

        // get a User Ops utility
        tcUserOperationsIntf moUserUtility =
            (tcUserOperationsIntf)ioUtilityFactory.getUtility("Thor.API.Operations.tcUserOperationsIntf");
        
        // The read test runs first. If it throws, the create test is skipped.
        userReadTest(moUserUtility);
        userCreateTest(moUserUtility);

    }    // userTests


    /**
     * User Create Test
     * @param moUserUtility
     */
    private void userCreateTest(tcUserOperationsIntf moUserUtility)  
        throws tcAPIException, tcDuplicateUserException, 
        tcAttributeMissingException, tcInvalidAttributeException {
        Hashtable creationArguments = new Hashtable();

        // Running the create test twice with this fixed ID would give tcDuplicateUserException on
        // the second run.
        String newID = "gligeti";
        String newOrg = "Xellerate Users";
        String newFirstName = "Gyorgy";
        String newLastName = "Ligeti";
        String newEmail = "test.user@mail.example";
        String newType = "End-User";
        String newEmployeeType = "Full-Time";
        String newPassword = "CHANGE_ME";
        String newUserStatus = "Active";

        // The organization key is passed as the string "1", not as a number.
        creationArguments.put("Organizations.Key", "1");
        creationArguments.put("Users.User ID", newID);
        creationArguments.put("Users.First Name", newFirstName);
        creationArguments.put("Users.Last Name", newLastName);
        creationArguments.put("Users.Email", newEmail);
        creationArguments.put("Users.Xellerate Type", newType);
        creationArguments.put("Users.Role", newEmployeeType);
        creationArguments.put("Users.Password", newPassword);
        creationArguments.put("Users.Login", newID);
        creationArguments.put("Users.Status", newUserStatus);
        long OID = moUserUtility.createUser(creationArguments);
        LOG.debug("New user created with OID: " + OID);

    }    // userCreateTest


    /**
     * User read Test
     * @param moUserUtility
     */
    private void userReadTest(tcUserOperationsIntf moUserUtility) 
        throws tcAPIException, tcColumnNotFoundException {

        // test User Find
        tcResultSet moResultSet;
        Hashtable mhSearchCriteria = new Hashtable();
        StringBuffer buf = new StringBuffer();

        // Find All Users
        moResultSet = moUserUtility.findAllUsers(mhSearchCriteria);
        // The empty result is checked before the loop, so that case gets its own info message.
        if (moResultSet.isEmpty()) {
            LOG.info("No users found at all...");
        } else {
            LOG.debug("User query found " + moResultSet.getRowCount());
            for (int i = 0; i < moResultSet.getRowCount(); i++) {
                moResultSet.goToRow(i);
                // Builds a comma-separated list of last names with a trailing ", ", for example
                // "Smith, Jones, ".
                buf.append(moResultSet.getStringValue("Users.Last Name")).append(", ");
            }
            LOG.debug("Users: " + buf.toString());
        }
        
        String psLastName = "Simpson";
        // Find group of Users
        mhSearchCriteria = new Hashtable();
        buf = new StringBuffer();
        mhSearchCriteria.put("Users.Last Name", psLastName);
        moResultSet = moUserUtility.findUsers(mhSearchCriteria);
        for (int i = 0; i < moResultSet.getRowCount(); i++) {
            moResultSet.goToRow(i);
            LOG.info(psLastName + "[" + i + "] First name: " + moResultSet.getStringValue("Users.First Name"));
            LOG.info(psLastName + "[" + i + "] ID: " + moResultSet.getStringValue("Users.User ID"));
        }    // for
    }    // userReadTest

 

    /**
     * The Implementation specific objects cache that the factory uses to perform
     * OIM API calls (also acts as cache of OIM entities)
     * @return implementation objects map
     */
     public Map getImplementationSpecificObjects() {
         // Returns the live map, not a copy; changes made by callers affect every later lookup.
         return implObjects;
     }
     
     /**
      * Set up the Implementation specific objects cache that the factory uses to perform
      * OIM API calls (also acts as cache of OIM entities)
      * @param implementation objects map
      */     
     public void setImplementationSpecificObjects(Map objects) {
         // Replaces the map outright. The replacement must hold the same keys and value types, or
         // the casts in this class fail.
         this.implObjects = objects;
     }
     
     
     
     public String getPassword() {
        return this.password;
     }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
