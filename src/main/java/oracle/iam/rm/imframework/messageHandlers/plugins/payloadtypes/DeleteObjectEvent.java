/*
 * Holds the data of an object-deletion message, a transaction id plus the type and numeric id of
 * the object, as a bean whose fields the XML mapping framework reads and writes through its
 * getters and setters. getXmlMappingInfo ties each field to an XML attribute of a delete-object
 * element in the same URI as VERSION.
 */
package oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes;

import oracle.iam.rm.imframework.util.xml.RootXMLMappingInfo;
import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

public class DeleteObjectEvent implements XMLMapped
{
    public static final String VERSION = "http://xmlns.oracle.com/iam/rm/bizlogic/objectdeletion/1_0";
    private long transactionId;
    private String type;
    private long id;

    public DeleteObjectEvent()
    {
    }

    public long getTransactionId()
    {
        return transactionId;
    }

    public void setTransactionId(long paramTransactionId)
    {
        transactionId = paramTransactionId;
    }

    /**
     * Builds a fresh mapping on every call. All three fields are attributes and the element list
     * is empty, so no field maps to a child element.
     */
    public XMLMappingInfo getXmlMappingInfo()
    {
        return new RootXMLMappingInfo(new XMLMappingInfo.AttributeMapping[]
            {
                new XMLMappingInfo.AttributeMapping("transaction-id", "transactionId"),
                new XMLMappingInfo.AttributeMapping("type", "type"),
                new XMLMappingInfo.AttributeMapping("id", "id")
            }, new XMLMappingInfo.ElementMapping[0], "http://xmlns.oracle.com/iam/rm/bizlogic/objectdeletion/1_0", "delete-object");
    }

    public String getType()
    {
        return type;
    }

    public void setType(String paramType)
    {
        type = paramType;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long paramId)
    {
        id = paramId;
    }
}
