package oracle.iam.rm.imframework.messageHandlers.plugins;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import oracle.iam.rm.imframework.eventMessage.Event;
import oracle.iam.rm.imframework.eventMessage.Payload;
import oracle.iam.rm.imframework.im_abstraction.IM_Factory;
import oracle.iam.rm.imframework.im_abstraction.ORM_RoleIntf;
import oracle.iam.rm.imframework.im_abstraction.Privilege;
import oracle.iam.rm.imframework.im_abstraction.RoleType;
import oracle.iam.rm.imframework.im_abstraction.User;
import oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes.Role;
import oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes.UserRolesAssignmentEvent;
import oracle.iam.rm.imframework.util.IntegrationContextIntf;
import oracle.iam.rm.imframework.util.xml.BeanMarshaller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * A UserRolesAssignment class provides the "default" 
 * handler API implementation when 
 * updates are received in response to a role / membership
 * update originating from Oracle Role Manager.
 * <p>
 * The UserRolesAssignment handler will process one 
 * or more Oracle Role Manager role assignments and update
 * Oracle User group memberships accordingly.
 * <p>
 * <p>
 * The ORM Role data should be represented in the eventMessage payload
 * of the incoming event message according to the schema passed to handle().
 */
public class UserRolesAssignment implements Plugin {

    IntegrationContextIntf integrationContext = null;
    
    private static final Log LOG = LogFactory.getLog(UserRolesAssignment.class);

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
        
        Payload payload = event.getPayload();

        String payloadString = payload.getContents();
        
        payload.getVersion();
        // The whole payload is logged at info level on every event.
        LOG.info("In RoleAssignment, payload contents = "+ payloadString);
        try {
            UserRolesAssignmentEvent roleUserEvent = (UserRolesAssignmentEvent) 
                                         BeanMarshaller.unmarshal(UserRolesAssignmentEvent.class,
                                                                  new StringReader(payloadString),
                                                                  payLoadSchema);
       
    
            // The OIM user key comes from the payload. The user is looked up by this key, not by
            // name.
            long user_OIM_key        = roleUserEvent.getOim_userKey();  // used to resolve the oim user id from this numeric id.                                     
            Role [] assignedRoles    = roleUserEvent.getRoles();
            
            IM_Factory im_Factory = integrationContext.getIM_Factory();
            
            // Get the user with key user_OIM_key.
            User user = im_Factory.getUserByKey(user_OIM_key);
            user.setFactory(im_Factory);
            
            // If getRoles returns null, this loop throws NullPointerException. It is not among the
            // caught exception types, so it propagates to the caller.
            for(int i=0; i < assignedRoles.length; i++) {
                
                LOG.info("Adding user "+user_OIM_key+" known by "+user.getID()+" to role ID "+assignedRoles[i].getOrm_roleKey());
    
                
                long ormRoleKey = assignedRoles[i].getOrm_roleKey();
                String ormRoleName = assignedRoles[i].getOrm_roleName();

                RoleType type = RoleType.resolveRoleTypeName(assignedRoles[i].getRoleType());
                
                // Assumes that the role has been created.
                ORM_RoleIntf role = im_Factory.getRoleByKey(ormRoleKey, ormRoleName, type, false);

                role.setFactory(im_Factory);
                
                
                Privilege [] privileges = assignedRoles[i].getPrivileges();
                
                // Privileges are replaced only when the payload lists them. A missing list leaves
                // the existing privileges unchanged. Duplicate privileges are collapsed by the
                // set.
                if(privileges != null) {
                    Set privilegeSet = new HashSet();
                    privilegeSet.addAll(Arrays.asList(privileges));
                    role.setPrivileges(privilegeSet);
                }

                
                // 'add role' or assign membership in the role to the user
                user.addRole(role.getIMGroupKey());

            }// end for each role passed on the event
        
        
        } catch(IOException ioe) {
            LOG.error("IO Error: "+ioe, ioe);
            // log it and return
        } catch(SAXException saxe) {
            LOG.error("XML Parsing problem: "+saxe, saxe);
            // log it and return
        } catch(ParserConfigurationException pce) {
            LOG.error("XML Configuration problem:  "+pce, pce);
        }

    }// end handle()

   
    
    public void setIntegrationContext(IntegrationContextIntf integrationContext) {
        this.integrationContext = integrationContext;
    }
    
};
