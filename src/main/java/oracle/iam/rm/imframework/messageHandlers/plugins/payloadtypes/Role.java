/*
 * Bean for one role inside a role-assignment payload, holding the role's key, name and type plus
 * its privileges. The XML mapping framework reads and writes them through the property names given
 * in getXmlMappingInfo. UserRolesAssignmentEvent carries an array of these under its roles
 * element.
 */
package oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes;

import oracle.iam.rm.imframework.im_abstraction.Privilege;
import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

public class Role implements XMLMapped
{
    public static final String VERSION = "http://xmlns.oracle.com/iam/rm/bizlogic/roleassignment/1_0";
    /**
     * Boxed Long, unlike the primitive keys in the other payloads, so an unset key stays null
     * rather than 0.
     */
    private Long orm_roleKey;
    private String orm_roleName;
    private String roleType;
    private Privilege[] privileges;

    public Role()
    {
    }

    /**
     * Key, name and type each map to a child element. Privileges maps to a privileges wrapper that
     * holds one privilege element per array entry.
     */
    public XMLMappingInfo getXmlMappingInfo()
    {
        return new XMLMappingInfo(new XMLMappingInfo.AttributeMapping[]
            {
                new XMLMappingInfo.AttributeMapping("transaction-id", "transactionId")
            }, new XMLMappingInfo.ElementMapping[]
            {
                new XMLMappingInfo.ElementMapping("orm-role-key", "orm_roleKey"), new XMLMappingInfo.ElementMapping("orm-role-name", "orm_roleName"),
                new XMLMappingInfo.ElementMapping("role-type", "roleType"),
                new XMLMappingInfo.ArrayElementMapping("privileges", "privilege", "privileges")
            });
    }

    public Privilege[] getPrivileges()
    {
        return privileges;
    }

    public void setPrivileges(Privilege[] privileges)
    {
        this.privileges = privileges;
    }

    public Long getOrm_roleKey()
    {
        return orm_roleKey;
    }

    public void setOrm_roleKey(Long orm_roleKey)
    {
        this.orm_roleKey = orm_roleKey;
    }

    public String getRoleType()
    {
        return roleType;
    }

    public void setRoleType(String roleType)
    {
        this.roleType = roleType;
    }

    public String getOrm_roleName()
    {
        return orm_roleName;
    }

    public void setOrm_roleName(String orm_roleName)
    {
        this.orm_roleName = orm_roleName;
    }
}
