package oracle.iam.rm.imframework.messageHandlers.plugins;

import java.net.URL;

import oracle.iam.rm.imframework.eventMessage.Event;
import oracle.iam.rm.imframework.util.IntegrationContextIntf;

/**
 * Contract for a message-handler plugin. The framework supplies the integration context through
 * setIntegrationContext before handle is called, since the implementations shown read that context
 * inside handle without checking it for null.
 */
public interface Plugin {

    /**
     * This method is responsible for handling an instance of the Event class.
     * It is assumed that the handling of the event will depend upon the payload as well as
     * the associated eventID.
     *
     * @param event  An Event to be handled.  The payload associated with the event will be unmarshaled using
     *               the payloadSchema URL.
     * @param payLoadSchema The XSD to be used to unmarshall the payload of the event.
     */
    public void handle(Event event, URL payLoadSchema);
    
    /**
     * The framework provides the necessary integration context via this routine.
     * 
     * @param integrationContext - from which various matchers, listeners, etc. may be reconstructed, or for which 
     * new matchers, listeners etc. may also be constructed.
     */
    public void setIntegrationContext(IntegrationContextIntf integrationContext);

}
