/*
 * Abstract bean for an end-of-process event payload, carrying a transaction id and a correlation
 * key that the XML mapping framework fills through the getters and setters.
 */
package oracle.iam.rm.imframework.messageHandlers.plugins.payloadtypes;

import oracle.iam.rm.imframework.util.xml.XMLMapped;
import oracle.iam.rm.imframework.util.xml.XMLMappingInfo;

abstract public class ProcessEndEvent implements XMLMapped
{
    public static final String VERSION = "http://xmlns.oracle.com/iam/rm/bizlogic/event/1_0";
    private long transactionId;
    private String correlationKey;

    public ProcessEndEvent()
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

    public String getCorrelationKey()
    {
        return correlationKey;
    }

    public void setCorrelationKey(String paramCorrelationKey)
    {
        correlationKey = paramCorrelationKey;
    }

    /**
     * Returns a plain XMLMappingInfo with no namespace or element name, unlike the
     * RootXMLMappingInfo that DeleteObjectEvent builds. The transaction id maps to an attribute
     * and the correlation key to a child element.
     */
    public XMLMappingInfo getXmlMappingInfo()
    {
        return new XMLMappingInfo(new XMLMappingInfo.AttributeMapping[]
            {
                new XMLMappingInfo.AttributeMapping("transaction-id", "transactionId")
            }, new XMLMappingInfo.ElementMapping[]
            {
                new XMLMappingInfo.ElementMapping("correlation-key", "correlationKey")
            });
    }
}
