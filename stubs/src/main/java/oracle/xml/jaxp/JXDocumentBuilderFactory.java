/*
 * Stand-in for the database maker's XML parser factory (JAXP DocumentBuilderFactory of its XML
 * developer kit), which the code names as the JVM's parser when it runs on that maker's
 * application server. It hands every setting and every builder on to the served Xerces parser
 * (xercesImpl), so parsing, DTD and schema validation (the JAXP schemaLanguage and schemaSource
 * attributes) behave as that parser's do.
 */
package oracle.xml.jaxp;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class JXDocumentBuilderFactory extends DocumentBuilderFactory
{
    private final DocumentBuilderFactory parser = new org.apache.xerces.jaxp.DocumentBuilderFactoryImpl();

    public DocumentBuilder newDocumentBuilder() throws ParserConfigurationException
    {
        parser.setNamespaceAware(isNamespaceAware());
        parser.setValidating(isValidating());
        parser.setIgnoringComments(isIgnoringComments());
        parser.setIgnoringElementContentWhitespace(isIgnoringElementContentWhitespace());
        parser.setCoalescing(isCoalescing());
        parser.setExpandEntityReferences(isExpandEntityReferences());
        return parser.newDocumentBuilder();
    }

    public void setAttribute(String name, Object value)
    {
        parser.setAttribute(name, value);
    }

    public Object getAttribute(String name)
    {
        return parser.getAttribute(name);
    }

    public void setFeature(String name, boolean value) throws ParserConfigurationException
    {
        parser.setFeature(name, value);
    }

    public boolean getFeature(String name) throws ParserConfigurationException
    {
        return parser.getFeature(name);
    }
}
