/*
 * Maps a table field to a single name element, which carries the column name the field exports;
 * reading a document with no name element leaves the property null.
 */
package oracle.iam.rm.imframework.imconfig;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * An exported field of a table, by its column name.
 */
public class Field implements XMLMapped {

    private String name;

    public XMLMappingInfo getXmlMappingInfo() {
        return new XMLMappingInfo(new XMLMappingInfo.ElementMapping[] {
            new XMLMappingInfo.ElementMapping("name")
        });
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
