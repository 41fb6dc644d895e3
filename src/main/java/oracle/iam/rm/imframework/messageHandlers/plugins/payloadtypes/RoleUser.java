/*
 * Bean pairing one user's orm key with the matching oim key. RoleUsersAssignmentEvent holds an
 * array of these, each mapped as a user-id item inside its users element.
 */
package oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

public class RoleUser implements XMLMapped
{
    public static final String VERSION = "http://xmlns.oracle.com/iam/rm/bizlogic/roleusersassignment/1_0";
    /**
     * Both keys are primitive longs, so a key that was never set reads as 0.
     */
    private long ormKey;
    private long oimKey;

    public RoleUser()
    {
    }

    /**
     * Uses the element-only constructor, so both keys become child elements and neither is an
     * attribute.
     */
    public XMLMappingInfo getXmlMappingInfo()
    {
        return new XMLMappingInfo(new XMLMappingInfo.ElementMapping[]
                                  {
                                      new XMLMappingInfo.ElementMapping("orm-key", "ormKey"),
                                      new XMLMappingInfo.ElementMapping("oim-key", "oimKey")
                                  });
    }

    public long getOrmKey()
    {
        return ormKey;
    }

    public void setOrmKey(long ormKey)
    {
        this.ormKey = ormKey;
    }

    public long getOimKey()
    {
        return oimKey;
    }

    public void setOimKey(long oimKey)
    {
        this.oimKey = oimKey;
    }
}
