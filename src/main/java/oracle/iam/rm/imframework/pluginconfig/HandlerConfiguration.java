/*
 * Holds four string settings of a plugin handler and describes how they map to XML.
 * getXmlMappingInfo pairs each XML element with a property of this class and wraps those pairs in
 * a root mapping that carries the namespace and the root element name. The getters and setters are
 * the only other access to the fields.
 */
package oracle.iam.rm.imframework.pluginconfig;

import oracle.iam.rm.imframework.util.xml.RootXMLMappingInfo;
import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

public class HandlerConfiguration implements XMLMapped {
    
    private String classfile; 
    private String eventType; 
    private String payloadSchema; 
    private String pluginName;

    
    @Override
    public XMLMappingInfo getXmlMappingInfo() {
        // Each pair links a hyphenated element name to a camel-case field name, e.g. "event-type"
        // to eventType, so renaming a field means updating its string here.
        XMLMappingInfo.ElementMapping handlerConfigurationMappings[] =
        {
            new XMLMappingInfo.ElementMapping("classfile", 
                                              "classfile"),
            new XMLMappingInfo.ElementMapping("event-type", 
                                              "eventType"),
            new XMLMappingInfo.ElementMapping("payload-schema", 
                                              "payloadSchema"),
            new XMLMappingInfo.ElementMapping("plugin-name", 
                                              "pluginName")
        };
        // A new mapping is built on each call, and the namespace URI and "handler-configuration"
        // name the root element.
        return new RootXMLMappingInfo(handlerConfigurationMappings, 
                                      "http://xmlns.oracle.com/iam/rm/imframework/pluginconfig/1_0", 
                                      "handler-configuration");
    }

    public String getClassfile() {
        return classfile;
    }

    public void setClassfile(String classfile) {
        this.classfile = classfile;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getPayloadSchema() {
        return payloadSchema;
    }

    public void setPayloadSchema(String payloadSchema) {
        this.payloadSchema = payloadSchema;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

}
