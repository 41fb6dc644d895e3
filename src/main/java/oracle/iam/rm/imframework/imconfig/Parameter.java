/*
 * Binds a configuration parameter's id element and a value element whose name selects the Java
 * type. Writing uses the value's runtime class to choose string-value, integer-value or
 * boolean-value, and reading converts the text to that class.
 */
package oracle.iam.rm.imframework.imconfig;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * A named configuration value; the value element's name gives its type (string, integer or
 * boolean), as the readers of the policy map cast it.
 */
public class Parameter implements XMLMapped {

    private String id;
    /**
     * A boolean-value element with text true reads as Boolean.TRUE; any other text, such as yes,
     * reads as Boolean.FALSE through Boolean.valueOf.
     */
    private Object value;

    public XMLMappingInfo getXmlMappingInfo() {
        return new XMLMappingInfo(new XMLMappingInfo.ElementMapping[] {
            new XMLMappingInfo.ElementMapping("id"),
            new XMLMappingInfo.ElementMapping(new XMLMappingInfo.Pair[] {
                new XMLMappingInfo.Pair("string-value", String.class),
                new XMLMappingInfo.Pair("integer-value", Integer.class),
                new XMLMappingInfo.Pair("boolean-value", Boolean.class)
            }, "value")
        });
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
