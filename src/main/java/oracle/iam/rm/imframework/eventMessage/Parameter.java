/*
 * Binds one id and a value that takes one of three element names. Writing picks the name from the
 * value's runtime class, and reading picks the class from the name.
 */
package oracle.iam.rm.imframework.eventMessage;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * One named value of a message action; the value element's name gives its type.
 */
public class Parameter implements XMLMapped {

    private String id;
    /**
     * Holds a String, Integer or Boolean after reading; for example, an integer-value element with
     * text 42 reads as Integer 42 and writes back under the same name.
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
