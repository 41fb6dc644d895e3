package oracle.iam.rm.imframework.eventMessage;

import oracle.iam.rm.imframework.util.xml.RootXMLMappingInfo;
import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * Class representing a "generic event" with its type, payload, action set,
 * destination, credentials and timestamp.
 */
public class Event implements XMLMapped {

    //an event id is a unique id which maps the original event
    private String eventId;

    //type of event posted
    private EventType eventType;

    //payload carried by the event
    private Payload payload;

    //set of actions attached to the event
    private MessageAction[] actionSet;

    //indicate at what point post event.
    private Destination eventDestination;

    /**
     * The user login id.
     */
    private String identifier; //login
    /**
     * The user login password.
     */
    private String password;

    /**
     * The timestamp of the event.
     */
    private long timestamp;

    /**
     * The event is read and written as an "event" element in the 1_0 event namespace. The action
     * set is a wrapping "action-set" element with one "action" child per MessageAction entry.
     * Entries built with a single name use that name for both the element and the property.
     */
    public XMLMappingInfo getXmlMappingInfo() {
        return new RootXMLMappingInfo(
            new XMLMappingInfo.ElementMapping[] {
                new XMLMappingInfo.ElementMapping("event-id", "eventId"),
                new XMLMappingInfo.ElementMapping("event-type","eventType"),
                new XMLMappingInfo.ElementMapping("event-payload","payload"),
                new XMLMappingInfo.ArrayElementMapping("action-set","action","actionSet"),
                new XMLMappingInfo.ElementMapping("event-destination","eventDestination"),
                new XMLMappingInfo.ElementMapping("identifier"),
                new XMLMappingInfo.ElementMapping("password"),
                new XMLMappingInfo.ElementMapping("timestamp")
            },
            "http://xmlns.oracle.com/iam/rm/event/event/1_0",
            "event");
       
    }
    
    //get at what point to post event
    public Destination getEventDestination() {
        return eventDestination;
    }

    public void setEventDestination(Destination eventDestination) {
        this.eventDestination = eventDestination;
    }
    
    //get a unique id for the original event
    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
    
    //get the event type
    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    //get the event timestamp 
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The timestamp is a primitive long, so an event with no value set holds 0 rather than null.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    //get the identity associated with event
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    
    // get event_payload carried by event
    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    // get the action set
    public MessageAction[] getActionSet() {
        return actionSet;
    }

    /**
     * The caller's array is stored as given, so later changes to it show through this event.
     */
    public void setActionSet(MessageAction[] actionSet) {
        this.actionSet = actionSet;
    }
    
    //get the password
    public String getPassword() {
        return password;
    }

    /**
     * The password is stored in plain form and goes out with the XML mapping above.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
