/*
 * Gives the event type element an empty mapping: its children and attributes are ignored on
 * reading, and on writing the element stays empty.
 */
package oracle.iam.rm.imframework.eventMessage;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * The event's type element; nothing reads its content.
 */
public class EventType implements XMLMapped {

    public XMLMappingInfo getXmlMappingInfo() {
        return new XMLMappingInfo(new XMLMappingInfo.ElementMapping[0]);
    }
}
