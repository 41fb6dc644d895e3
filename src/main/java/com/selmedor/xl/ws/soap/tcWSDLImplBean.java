/*
 * Parses a WSDL text once into a namespace-aware DOM, then answers queries by walking its wsdl
 * operation elements. setWSDLImpl must be called first, and each later call rescans the whole tree
 * instead of caching results. Only operations directly under a portType count, because binding
 * sections repeat operation elements with the same names. Input and output types come from
 * following an operation's message reference to the message of that local name and reading its
 * parts.
 */
package com.selmedor.xl.ws.soap;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A WSDL 1.1 document given as its text: the operations of its port types, and the types of
 * the parts of each operation's input and output messages.
 */
public class tcWSDLImplBean
{
    private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

    private Document wsdl;

    /**
     * Replaces any earlier document; malformed text throws from the parser before the assignment,
     * which leaves the previous tree in place.
     */
    public void setWSDLImpl(String document) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, every getElementsByTagNameNS lookup below would match
        // nothing.
        factory.setNamespaceAware(true);
        wsdl = factory.newDocumentBuilder().parse(new InputSource(new StringReader(document)));
    }

    /**
     * Names of the operations, in document order.
     */
    public Vector getWSDLMethods()
    {
        Vector methods = new Vector();
        NodeList operations = operations();
        for (int i = 0; i < operations.getLength(); i++)
        {
            Element operation = (Element) operations.item(i);
            // Operation elements under a binding are skipped, and a name already seen under
            // another port type is added only once; contains scans the vector linearly for each
            // name.
            if ("portType".equals(operation.getParentNode().getLocalName()) && !methods.contains(operation.getAttribute("name")))
                methods.addElement(operation.getAttribute("name"));
        }
        return methods;
    }

    /**
     * Type of the operation's output part, or null when the operation gives nothing back.
     */
    public String getOutputType(String method)
    {
        Vector types = partTypes(method, "output");
        // Only the first part is returned; the result is null when the operation has no output
        // element, its message is unknown or the message has no parts.
        return types.isEmpty() ? null : (String) types.elementAt(0);
    }

    /**
     * Types of the operation's input parts, in order.
     */
    public Vector getInputTypes(String method)
    {
        // The result is empty, never null, when the method is unknown or has no input.
        return partTypes(method, "input");
    }

    private NodeList operations()
    {
        return wsdl.getElementsByTagNameNS(WSDL_NS, "operation");
    }

    // Local type (or element) names of the parts of the message the operation's input or output names.
    private Vector partTypes(String method, String direction)
    {
        Vector types = new Vector();
        NodeList operations = operations();
        for (int i = 0; i < operations.getLength(); i++)
        {
            Element operation = (Element) operations.item(i);
            // Only the first portType operation with this name is used, because the loop returns
            // once it is handled, so later same-named operations are never reached.
            if (!operation.getAttribute("name").equals(method) || !"portType".equals(operation.getParentNode().getLocalName()))
                continue;
            NodeList io = operation.getElementsByTagNameNS(WSDL_NS, direction);
            // A one-way operation has no output element, so a request for its output types returns
            // empty here.
            if (io.getLength() == 0)
                return types;
            // The message attribute is a qualified name such as tns:QuoteIn; only its local part
            // is matched against message names, so the prefix is ignored.
            String message = localName(((Element) io.item(0)).getAttribute("message"));
            NodeList messages = wsdl.getElementsByTagNameNS(WSDL_NS, "message");
            // The scan continues past a match, so every message with that local name adds its
            // parts.
            for (int m = 0; m < messages.getLength(); m++)
            {
                Element msg = (Element) messages.item(m);
                if (!msg.getAttribute("name").equals(message))
                    continue;
                NodeList parts = msg.getElementsByTagNameNS(WSDL_NS, "part");
                for (int p = 0; p < parts.getLength(); p++)
                {
                    Element part = (Element) parts.item(p);
                    // RPC-style parts carry type and document-style parts carry element, and the
                    // prefix is dropped, so xsd:string gives string; a part with neither attribute
                    // gives "".
                    types.addElement(localName(part.hasAttribute("type") ? part.getAttribute("type") : part.getAttribute("element")));
                }
            }
            return types;
        }
        return types;
    }

    private static String localName(String qualified)
    {
        // indexOf gives -1 when there is no colon, so substring(0) keeps the whole name: "int"
        // stays "int", while "xsd:int" gives "int".
        return qualified.substring(qualified.indexOf(':') + 1);
    }
}
