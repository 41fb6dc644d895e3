/*
 * Stand-in for the XML parser's XMLParseException (Oracle-made, not served): a document that does not
 * parse, as the parser reports it.
 */
package oracle.xml.parser.v2;

public class XMLParseException extends org.xml.sax.SAXParseException {
    public XMLParseException(String message) {
        super(message, null);
    }
}
