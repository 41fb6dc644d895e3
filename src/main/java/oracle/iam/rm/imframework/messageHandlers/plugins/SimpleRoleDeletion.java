package oracle.iam.rm.imframework.messageHandlers.plugins;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import oracle.iam.rm.imframework.eventMessage.Event;
import oracle.iam.rm.imframework.eventMessage.Payload;
import oracle.iam.rm.imframework.im_abstraction.IM_Factory;
import oracle.iam.rm.imframework.im_abstraction.RoleType;
import oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes.DeleteObjectEvent;
import oracle.iam.rm.imframework.util.IntegrationContextIntf;
import oracle.iam.rm.imframework.util.xml.BeanMarshaller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 *  A SimpleRoleDeletion class provides the default handler when
 *  Oracle Role Manager notifies this handler to delete an already
 *  deleted role in Oracle Role Manager.
 *  <p>
 *  The SimpleRoleDeletion handler will delete a group in Oracle
 *  Identity Manager if that group maps to a deleted role in
 *  Oracle Role Manager by matching the unique role ids in both
 *  systems. The group name is otherwise uninteresting.
 */

public class SimpleRoleDeletion implements Plugin{

    IntegrationContextIntf integrationContext = null;
    
    private static final Log LOG = LogFactory.getLog(SimpleRoleDeletion.class);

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
        
        // Unlike RoleUsersAssignment, this method does not guard against a null event or a null
        // schema. A null here throws out of handle.
        Payload payload = event.getPayload();

        String payloadString = payload.getContents();
        
        payload.getVersion();
        
        // A policy allowing TESTING mode may prevent us from deleting a group.
        
        Map policyMap = integrationContext.getPolicyMap();        
        // The value is read as a Boolean. A non-Boolean entry throws ClassCastException, and a
        // missing entry or a null map means deletion proceeds.
        Boolean forceSynchronizationError = policyMap == null ? null : (Boolean) policyMap.get("forceSynchronizationError");
        
        if(Boolean.TRUE.equals(forceSynchronizationError)) {
            LOG.debug("Found a forceSynchronizationError value of true. Not updating OIM groups.");
            return;
        }

        try {
        DeleteObjectEvent roleUserEvent = (DeleteObjectEvent) BeanMarshaller.unmarshal(DeleteObjectEvent.class,
                                                                                           new StringReader(payloadString),
                                                                                           payLoadSchema);

        // the only information other than the type that we might care about is the id ...
        long ORM_roleKey    = roleUserEvent.getId();
        roleUserEvent.getTransactionId();
        
        String type = roleUserEvent.getType();
        
        // If we are  here, then we are responsible for deleting the associated group in OIM.
        //
        // IT Resource: Group
        // Entity: it resource instance
        // role abstraction: group
        // role membership: group membership
        
        if("abstractRole".equalsIgnoreCase(type) || "businessRole".equalsIgnoreCase(type) || "itRole".equalsIgnoreCase(type) 
             || "approverRole".equalsIgnoreCase(type)){ 
            IM_Factory im_Factory = integrationContext.getIM_Factory();          
            // The delete flag set to true makes this lookup perform the deletion. The returned
            // role is not used.
            im_Factory.getRoleByKey(ORM_roleKey, "", RoleType.BUSINESS, true);
        }

        } catch(IOException ioe) {
            LOG.error("IO Error: "+ioe, ioe);
            // log it and return
        } catch(SAXException saxe) {
            LOG.error("XML Parsing problem: "+saxe, saxe);
            // log it and return
        } catch(ParserConfigurationException pce) {
            LOG.error("XML Configuration problem:  "+pce, pce);
        }

    }
    
    public void setIntegrationContext(IntegrationContextIntf integrationContext) {
        this.integrationContext = integrationContext;
    }

};
