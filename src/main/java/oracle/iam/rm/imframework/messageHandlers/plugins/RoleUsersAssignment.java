package oracle.iam.rm.imframework.messageHandlers.plugins;

import java.io.StringReader;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.iam.rm.imframework.eventMessage.Event;
import oracle.iam.rm.imframework.eventMessage.Payload;
import oracle.iam.rm.imframework.im_abstraction.IM_Factory;
import oracle.iam.rm.imframework.im_abstraction.ORM_RoleIntf;
import oracle.iam.rm.imframework.im_abstraction.RoleType;
import oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes.RoleUser;
import oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes.RoleUsersAssignmentEvent;
import oracle.iam.rm.imframework.util.IntegrationContextIntf;
import oracle.iam.rm.imframework.util.xml.BeanMarshaller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  A RoleUsersAssignment class is the 'default' implementation
 *  used to handle a RoleUsersAssignment update received 
 *  in response to an update to a role / membership in a role
 *  originating from Oracle Role Manager.
 *  
 *  This processor will take the assignments and make membership
 *  assignments within the Oracle Identity Manager instances.
 *  
 *  For each ORM role received, will create a shadowing group with 
 *  a name derived from the ORM role name.
 *  
 *  For each ORM role received, update the users associated with the group.
 *  
 *  The ORM Role data should be represented in the eventMessage payload
 *  of the incoming event message according to the schema passed to handle().
 */

public class RoleUsersAssignment implements Plugin {

    IntegrationContextIntf integrationContext = null;
    
    private static final Log LOG = LogFactory.getLog(RoleUsersAssignment.class);
    public static Set nameSet = null;  // a set of names previously used to create OIM groups.
    
    private IM_Factory im_Factory = null;
    
    /**
     * This method is responsible for handling an instance of the Event class.
     * It is assumed that the handling of the event will depend upon the payload as well as
     * the associated eventID.
     *
     * @param event  An Event to be handled.  The payload associated with the event will be unmarshaled using
     *               the payloadSchema URL.
     * @param payLoadSchema The XSD to be used to unmarshall the payload of the event.
     */
    public void handle(Event event, URL payLoadSchema) {
        
        if(event == null) {
            LOG.warn("Handling a role-user assignment message failed: the event was null");
            return;
        }

        Payload payload = event.getPayload();

        String payloadString = payload.getContents();

        if(payLoadSchema  == null) {
            LOG.warn("Handling a role-user assignment message failed: the payloadSchema was null. Please check the validity of your configuration.");

            return;
        }

        LOG.debug("Using the payloadSchema "+payLoadSchema.toString() + " to unmarshall the event");
        
        payload.getVersion();

        // we can control several behaviors from the policy map
        // and access them here by examining some properties specified by the policy.
        
        String ormRolePrefix = "ORM_";  // applied only to orm role names which will create shadowing roles in OIM
        
        // The "ORM_" default is kept when the policy map is null or has no "ormRolePrefix" entry.
        Map policyMap    = integrationContext.getPolicyMap();
        if(policyMap != null && policyMap.get("ormRolePrefix") != null) {
            ormRolePrefix   = (String) policyMap.get("ormRolePrefix");    
        }
        else {
            LOG.debug("The policy map was null or had no ormRolePrefix entry.");
        }
        LOG.debug("Using the orm role prefix of "+ormRolePrefix);
        
        RoleUsersAssignmentEvent roleUserEvent = null;
        try {
            try {
                roleUserEvent = (RoleUsersAssignmentEvent) BeanMarshaller.unmarshal(RoleUsersAssignmentEvent.class,
                                                                                    new StringReader(payloadString),
                                                                                    payLoadSchema);
            }
            catch(Exception e) {
                LOG.warn("Failed unmarshalling the role membership message: " + e);
                return;
            }

            if(roleUserEvent == null) {
                LOG.warn("Failure unmarshalling role membership message.");
                return;
            }        
 
            long ORM_roleKey           = roleUserEvent.getOrmRoleKey();
            String ORM_roleName        = roleUserEvent.getOrmRoleName();
            roleUserEvent.getTransactionId();
        
            if(im_Factory == null) {
                im_Factory      = integrationContext.getIM_Factory();
            }

            RoleType type = RoleType.resolveRoleTypeName(roleUserEvent.getRoleType());

            boolean delete = roleUserEvent.getDelete();

            // handle situation where role name may be too long in OIM.
            ORM_roleName = ormRolePrefix+"_"+ORM_roleName;
            boolean  truncated = false;
            String truncated_name = null;

            // OIM group names are held to 30 characters here. For example, prefix "ORM" plus "_"
            // plus a 40-character role name gives 44 characters, which is cut to the first 30. Two
            // roles whose prefixed names share their first 30 characters therefore map to the same
            // name.
            if(ORM_roleName.length() > 30) {
                truncated = true;
                truncated_name = ORM_roleName.substring(0, 30);
            }

        
            // log messages when we are creating a shadowing group
            if(nameSet == null) {
                // This set is static and shared by every instance and thread without
                // synchronization. It only decides whether the truncation warning and the creation
                // message are logged. It never shrinks, so each distinct prefixed role name stays
                // in it for the life of the class.
                nameSet = new HashSet(1024);
            }

            // The set stores the full, untruncated name, so the warning fires once for each
            // original name, not once for each truncated name.
            if( ! nameSet.contains(ORM_roleName)) {
                nameSet.add(ORM_roleName);
        
                if(truncated) {
                    LOG.warn("Truncating the ORM Role Name when creating a shadowing OIM Group:  was '"+ORM_roleName+"'. "
                             + "Truncated to '"+truncated_name+"'.");
                    ORM_roleName = truncated_name;
                }
                LOG.info("Creating a role abstraction with name "+ORM_roleName+" from ORM role "+ORM_roleKey);
            }// end IF we didn't know about the existence of the group name in creating a shadowing group 

            // Truncation is applied again here because the block above only truncates on the first
            // sighting of a name. Later events for the same role must still use the 30-character
            // name.
            if(truncated) {
                ORM_roleName = truncated_name;
            }
        
            /**
            if im_Factory is null ...
            sleeps for 1 second
            and checks the im_Factory once more.
           **/
            if(im_Factory == null) {
                LOG.debug("The IM Factory was initially null. Sleeping until it is initialized.");
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {} // Not a big deal if we're interrupted while waiting.
            }
            if(im_Factory == null) {
                LOG.warn("Could not instantiate an IM Factory, and thus, could not handle a role-membership update.");
                return;
            }
            LOG.debug("im_Factory = "+im_Factory);    // meant to include toString()
        
            ORM_RoleIntf role = im_Factory.getRoleByKey(ORM_roleKey, ORM_roleName, type, delete);
        
            // A delete request is fully handled by getRoleByKey with delete set to true. A group
            // key of 0 is treated as "no OIM group", so membership is not updated.
            if(delete || role == null || role.getIMGroupKey() == 0L) {
                // skip processing role membership for non-existent role
                return;
            }
        
            role.setFactory(im_Factory);
        
            //Update users in Role.
            if(roleUserEvent.getUsersOrmControlled()){
	            // Membership is replaced only when ORM controls the users of this role. Otherwise
	            // OIM membership is left as it is.
	            RoleUser [] usersInRole = roleUserEvent.getUsers();
	        
	            // A null collection is treated as an empty one, so membership is cleared.
	            if(usersInRole == null) {
	                LOG.warn("Found a null collection of users for "+role.getORMRoleName());
	                usersInRole = new RoleUser[0];
	            }
	        
	            long  userKeys [] = new long[usersInRole.length];
	        
	            LOG.debug("Assigning "+usersInRole.length+" users to the ORM role "+ORM_roleKey+" with the ORM name "+ORM_roleName);
	            for(int i=0; i < usersInRole.length; i++) {
	                userKeys[i] = usersInRole[i].getOimKey();
	            }
	        
	            role.updatePersonsInRole(userKeys);
            }
        }
        catch(Exception e) {
            // Every failure after unmarshalling ends here, including null pointers and factory
            // errors. These are logged as warnings and never rethrown, so the caller does not
            // see that the event failed.
            LOG.warn("Handling a role-user assignment message failed: " + e, e);
        }
        
    }// end handle()

   
    
    public void setIntegrationContext(IntegrationContextIntf integrationContext) {
        this.integrationContext = integrationContext;
    }
    
};
