package oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes;

import oracle.iam.rm.imframework.util.xml.RootXMLMappingInfo;
import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

/**
 * Java bean corresponding to the <user-roles-assignment> root XML element
 */
public class UserRolesAssignmentEvent implements XMLMapped
{
    public static final String VERSION = "http://xmlns.oracle.com/iam/rm/bizlogic/userrolesassignment/1_0";

    /**
     * Primitive keys read as 0 when their elements are missing, so 0 cannot be told apart from
     * absent.
     */
    private long oim_userKey;
    private long orm_userKey;
    private Role[] roles;
    private long transactionId;

    public UserRolesAssignmentEvent()
    {
    }

    /**
     * Get the value of the transactionId property.
     * @return the value of the transactionId property
     */
    public long getTransactionId()
    {
        return transactionId;
    }

    /**
     * Set the value of the transactionId property.
     * @param paramTransactionId new value of the property
     */
    public void setTransactionId(long paramTransactionId)
    {
        transactionId = paramTransactionId;
    }

    /**
     * Root mapping: transaction-id is an attribute, while both user keys and the roles list are
     * child elements under this version namespace.
     */
    public XMLMappingInfo getXmlMappingInfo()
    {
        return new RootXMLMappingInfo(new XMLMappingInfo.AttributeMapping[]
            {
                new XMLMappingInfo.AttributeMapping("transaction-id", "transactionId")
            }, new XMLMappingInfo.ElementMapping[]
            {
                new XMLMappingInfo.ElementMapping("oim-user-key", "oim_userKey"),
                new XMLMappingInfo.ElementMapping("orm-user-key", "orm_userKey"),
                new XMLMappingInfo.ArrayElementMapping("roles", "role", "roles")
            }, VERSION, "user-roles-assignment");
    }

    /**
     * Java bean method for the roles[] property of the UserRolesAssignmentEvent bean type
     * @return the roles[] property value.
     */
    public Role[] getRoles()
    {
        return roles;
    }

    /**
     * Java bean method for the roles[] property of the UserRolesAssignmentEvent bean type
     * @param paramRoles an array of Role values
     */
    public void setRoles(Role[] paramRoles)
    {
        roles = paramRoles;
    }

    /**
     * Java bean method for the oim_userKey property of the UserRolesAssignmentEvent bean type
     * @return the oim_userKey property value.
     */
    public long getOim_userKey()
    {
        return oim_userKey;
    }

    /**
     * Java bean method for the oim_userKey property of the UserRolesAssignmentEvent bean type
     * @param paramOim_userKey a new value of the oim_userKey property
     */
    public void setOim_userKey(long paramOim_userKey)
    {
        oim_userKey = paramOim_userKey;
    }

    /**
     * Java bean method for the orm_userKey property of the UserRolesAssignmentEvent bean type
     * @return the orm_userKey property value.
     */
    public long getOrm_userKey()
    {
        return orm_userKey;
    }

    /**
     * Java bean method for the orm_userKey property of the UserRolesAssignmentEvent bean type
     * @param paramOrm_userKey a new value of the orm_userKey property
     */
    public void setOrm_userKey(long paramOrm_userKey)
    {
        orm_userKey = paramOrm_userKey;
    }
}
