/*
 * Binds a privilege entry of a role-users-assignment payload to its name and value child elements,
 * read and written as plain strings. The object can also be used wherever a Privilege is expected.
 */
package oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes;

import oracle.iam.rm.imframework.im_abstraction.Privilege;
import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * A privilege entry under the privileges element of a role-users-assignment.
 */
public class RolePrivilege implements XMLMapped, Privilege
{
    private String name;
    /**
     * Text is stored as read, including any surrounding whitespace, because string properties are
     * not trimmed.
     */
    private String value;

    public XMLMappingInfo getXmlMappingInfo()
    {
        return new XMLMappingInfo(new XMLMappingInfo.ElementMapping[]
                                  {
                                      new XMLMappingInfo.ElementMapping("name"),
                                      new XMLMappingInfo.ElementMapping("value")
                                  });
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
