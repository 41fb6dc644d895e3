/*
 * Carries a role's assignment state in one message: the role's key, name and type, the users
 * assigned to it, its privileges and its associated roles. It also carries the flags rsvp, active,
 * delete, privsOrmControlled and usersOrmControlled. The XML mapping framework moves each field
 * through its getter and setter, using the names listed in getXmlMappingInfo, under a
 * role-users-assignment element in the VERSION namespace. Users are RoleUser beans, so each entry
 * brings both an orm and an oim key.
 */
package oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes;

import oracle.iam.rm.imframework.util.xml.RootXMLMappingInfo;
import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

public class RoleUsersAssignmentEvent implements XMLMapped
{
    public static final String VERSION = "http://xmlns.oracle.com/iam/rm/bizlogic/roleusersassignment/1_0";

    private long transactionId;
    /**
     * A new event starts with rsvp, delete and privsOrmControlled false, and with active and
     * usersOrmControlled true, so the two controlled flags default in opposite ways.
     */
    private boolean rsvp = false;
    private String roleType;
    private boolean active = true;
    private boolean delete = false;
    private boolean privsOrmControlled = false;
    private boolean usersOrmControlled = true;
    private long ormRoleKey;
    private String ormRoleName;
    /**
     * Array fields are stored and returned as given, not copied, so a caller that changes an array
     * after setting it changes the event too. Each array is null until set.
     */
    private RoleUser[] users;
    private String[] associatedRoles;
    private RolePrivilege[] privileges;

    public RoleUsersAssignmentEvent()
    {
    }

    public long getTransactionId()
    {
        return transactionId;
    }

    public void setTransactionId(long transactionId)
    {
        this.transactionId = transactionId;
    }

    /**
     * Five scalar values map to attributes: transaction id, rsvp, role type, active and delete.
     * The role key and name map to child elements. Each array maps to a wrapper with one item
     * element per entry: users to users with user-id items, privileges to privileges with
     * privilege items, and associatedRoles to associated-roles with role items. Each of the two
     * controlled flags is a child element listed right after the matching array.
     */
    public XMLMappingInfo getXmlMappingInfo()
    {
        return new RootXMLMappingInfo(new XMLMappingInfo.AttributeMapping[]
            {
                new XMLMappingInfo.AttributeMapping("transaction-id", "transactionId"),
                new XMLMappingInfo.AttributeMapping("rsvp", "rsvp"),
                new XMLMappingInfo.AttributeMapping("role-type", "roleType"),
                new XMLMappingInfo.AttributeMapping("active", "active"),
                new XMLMappingInfo.AttributeMapping("delete", "delete")
            },
                new XMLMappingInfo.ElementMapping[]
                {
                    new XMLMappingInfo.ElementMapping("orm-role-key", "ormRoleKey"), new XMLMappingInfo.ElementMapping("orm-role-name", "ormRoleName"),
                    new XMLMappingInfo.ArrayElementMapping("users", "user-id", "users"),
                    new XMLMappingInfo.ElementMapping("users-orm-controlled", "usersOrmControlled"),
                    new XMLMappingInfo.ArrayElementMapping("privileges", "privilege", "privileges"),
                    new XMLMappingInfo.ElementMapping("privs-orm-controlled", "privsOrmControlled"),
                    new XMLMappingInfo.ArrayElementMapping("associated-roles", "role", "associatedRoles")
                }, VERSION, "role-users-assignment");
    }

    public RolePrivilege[] getPrivileges()
    {
        return privileges;
    }

    public void setPrivileges(RolePrivilege[] paramPrivileges)
    {
        privileges = paramPrivileges;
    }

    public boolean getRsvp()
    {
        return rsvp;
    }

    public void setRsvp(boolean rsvp)
    {
        this.rsvp = rsvp;
    }

    public String getRoleType()
    {
        return roleType;
    }

    public void setRoleType(String roleType)
    {
        this.roleType = roleType;
    }

    public boolean getActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean getDelete()
    {
        return delete;
    }

    public void setDelete(boolean delete)
    {
        this.delete = delete;
    }

    public long getOrmRoleKey()
    {
        return ormRoleKey;
    }

    public void setOrmRoleKey(long ormRoleKey)
    {
        this.ormRoleKey = ormRoleKey;
    }

    public String getOrmRoleName()
    {
        return ormRoleName;
    }

    public void setOrmRoleName(String ormRoleName)
    {
        this.ormRoleName = ormRoleName;
    }

    public RoleUser[] getUsers()
    {
        return users;
    }

    public void setUsers(RoleUser[] users)
    {
        this.users = users;
    }

    public String[] getAssociatedRoles()
    {
        return associatedRoles;
    }

    public void setAssociatedRoles(String[] associatedRoles)
    {
        this.associatedRoles = associatedRoles;
    }

    public boolean getPrivsOrmControlled()
    {
        return privsOrmControlled;
    }

    public void setPrivsOrmControlled(boolean privsOrmControlled)
    {
        this.privsOrmControlled = privsOrmControlled;
    }

    public boolean getUsersOrmControlled()
    {
        return usersOrmControlled;
    }

    public void setUsersOrmControlled(boolean usersOrmControlled)
    {
        this.usersOrmControlled = usersOrmControlled;
    }
}
