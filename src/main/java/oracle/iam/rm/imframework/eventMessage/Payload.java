/*
 * Maps the payload with version as an attribute and contents as a child element.
 */
package oracle.iam.rm.imframework.eventMessage;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * The payload of an event: a document (as text) in the version's namespace, read by the plug-in
 * that handles the event type.
 */
public class Payload implements XMLMapped {

    private String version;
    /**
     * Read back as the element's full text, untrimmed, since the marshaller trims only for number
     * and boolean types. It is written as a single text node, so any markup inside it is escaped
     * rather than nested.
     */
    private String contents;

    public XMLMappingInfo getXmlMappingInfo() {
        return new XMLMappingInfo(
            new XMLMappingInfo.AttributeMapping[] { new XMLMappingInfo.AttributeMapping("version") },
            new XMLMappingInfo.ElementMapping[] { new XMLMappingInfo.ElementMapping("contents") });
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
