/*
 * Maps the destination element with no attributes or child elements, so reading skips all of its
 * content and writing emits an empty element.
 */
package oracle.iam.rm.imframework.eventMessage;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * The event's destination element; nothing reads its content.
 */
public class Destination implements XMLMapped {

    public XMLMappingInfo getXmlMappingInfo() {
        return new XMLMappingInfo(new XMLMappingInfo.ElementMapping[0]);
    }
}
