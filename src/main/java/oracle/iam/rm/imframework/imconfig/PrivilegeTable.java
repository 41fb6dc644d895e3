/*
 * Maps a privilege table to its id and name child elements, both kept as strings as read; either
 * is left null when its element is missing.
 */
package oracle.iam.rm.imframework.imconfig;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * A privilege (child) table, keyed by its integration id.
 */
public class PrivilegeTable implements XMLMapped {

    /**
     * Kept as text even when numeric, because the property type is String and the marshaller
     * converts only number and boolean types.
     */
    private String id;
    private String name;

    public XMLMappingInfo getXmlMappingInfo() {
        return new XMLMappingInfo(new XMLMappingInfo.ElementMapping[] {
            new XMLMappingInfo.ElementMapping("id"),
            new XMLMappingInfo.ElementMapping("name")
        });
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
