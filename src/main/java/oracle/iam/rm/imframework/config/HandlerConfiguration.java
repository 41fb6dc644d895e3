package oracle.iam.rm.imframework.config;

import oracle.iam.rm.imframework.util.xml.RootXMLMappingInfo;
import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * Holds information about event handlers for various event types.
 */
public class HandlerConfiguration implements XMLMapped {
    
    //filename of the handler classfile
    private String classfile;
    //type of event for which this handler applies
    private String eventType;
    //the XML Schema Filename for the event Payload
    private String payloadSchema;
    //the plugin name
    private String pluginName;

    /**
     * Maps each XML child element to the bean property of the same meaning, for example
     * "event-type" to eventType. The root element is "handler-configuration" in the 1_0 config
     * namespace. Renaming a field means changing the second string here too, or that element will
     * no longer bind.
     */
    public XMLMappingInfo getXmlMappingInfo() {
        return new RootXMLMappingInfo(
            new XMLMappingInfo.ElementMapping[] {
                new XMLMappingInfo.ElementMapping("classfile", "classfile"),
                new XMLMappingInfo.ElementMapping("event-type", "eventType"),
                new XMLMappingInfo.ElementMapping("payload-schema", "payloadSchema"),
                new XMLMappingInfo.ElementMapping("plugin-name", "pluginName"),
            },
            "http://xmlns.oracle.com/iam/rm/imframework/config/1_0",
            "handler-configuration");
             
    }
    
    //the handler classfile
    public String getClassfile() {
        return classfile;
    }

    public void setClassfile(String classfile) {
        this.classfile = classfile;
    }

    //the eventType
    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    // the payloadschema
    public String getPayloadSchema() {
        return payloadSchema;
    }

    public void setPayloadSchema(String payloadSchema) {
        this.payloadSchema = payloadSchema;
    }
    
    //the plugin name
    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }
    
}
