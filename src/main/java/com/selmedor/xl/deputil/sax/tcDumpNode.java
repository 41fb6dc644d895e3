package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Every method here shares the static depth counter tabcnt, so output from one call can shift the
 * indentation of another running at the same time.
 */
public class tcDumpNode
{
/**
 * Utility class for XML debugging
 */

    //Instantiate the Logger class
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    //tabcnt keeps track of the document depth
    static int tabcnt = 0;

/**
 * A simple method for testing. Writes information off the node to the log
 *
 * @param node
 *            The node to test
 */
    public static void writeDoc(Node node)
    {
        // Element (1) and document (9) nodes are written as an open tag, their children and a
        // close tag. Text nodes (3) are written as their value. Any other node type is logged as
        // its number.
        logger.debug(LoggerMessages.getMessage
                     ("EnteredMethodDebug","tcDumpNode/writeDoc"));

        Node child = null;
        Node sibling = null;
        NamedNodeMap AttList;

        //switch based on node type
        short type = node.getNodeType();

        // The numbers are the DOM node type codes: 1 is an element, 9 is a document and 3 is a
        // text node.
        switch ( type)
        {
            //element or document node
            case 1:
            // A document node has no attributes under DOM, so getAttributes returns null and the
            // attribute loop is skipped.
            case 9:
            {
                //get the indent level
                logger.info( indent( tabcnt++).toString());
                // The depth was already raised by the post-increment, so any child written from
                // here is indented one level deeper.
                String name = node.getNodeName();

                // Each piece is logged on its own, so the indent, the open tag, the children and
                // the close tag end up as separate log entries.
                String Atts = "<" + name;

                //if there are attributes, run through the array
                //add the attribute name and value to atts
                AttList = node.getAttributes();
                // The null check matters for document nodes. An element with no attributes returns
                // an empty map and the loop runs zero times.
                if ( AttList != null)
                {
                    int nAtts = AttList.getLength();
                    for ( int i = 0; i < nAtts; i++)
                    {
                        // Attribute values are written between double quotes exactly as stored. A
                        // quote inside a value is not escaped.
                        Node att = AttList.item( i);
                        Atts += " " + att.getNodeName();
                        Atts += "=\"" + att.getNodeValue() + "\"";
                    }
                }

                //close the tag
                Atts += ">";
                logger.info( Atts);

                //remember the type of the first child
                short firstKidType = 0;

                //if there is a child
                NodeList childNodeList = node.getChildNodes();
                if ( childNodeList != null)
                {
                    int nKids = childNodeList.getLength();
                    if ( nKids > 0)
                    {
                        // Only the first child decides the layout. If it is an element, the
                        // children start on a new line and the close tag is indented. If it is
                        // text, the close tag follows straight after it.
                        firstKidType = childNodeList.item( 0).getNodeType();

                        if ( firstKidType == 1)
                            logger.info( "\n");

                        // Recursion raises tabcnt on the way down and lowers it on the way back,
                        // so the counter returns to its starting value after each element.
                        for ( int i = 0; i < nKids; i++)
                            writeDoc( childNodeList.item( i));
                    }
                }

                //decrement tab count
                tabcnt--;

                // firstKidType stays 0 when there are no children, so an empty element closes on
                // the same line it opened.
                if ( firstKidType == 1)
                    logger.info( indent( tabcnt).toString());

                logger.info( "</" + name + ">");
                break;
            }

            // Handle text nodes
            case 3:
            {
                // For a text node, getNodeValue returns the raw text. Whitespace between elements
                // therefore appears in the output as it is.
                logger.info( node.getNodeValue());
                break;
            }

            default:
            {
                logger.info( "Default - Node type = " + type);
                break;
            }
        }

        logger.debug(LoggerMessages.getMessage
                     ("LeftMethodDebug","tcDumpNode/writeDoc"));
    }

/**
 * The toStringBuffer method writes the node and its children as indented
 * XML text.
 *
 * @param node
 *            The node to write.
 */
    public static StringBuffer toStringBuffer(Node node)
    {
        // This builds the text instead of logging it. Each nested call returns its own buffer, and
        // that buffer is appended to the parent's.
        logger.debug(LoggerMessages.getMessage
                     ("EnteredMethodDebug","tcDumpNode/toStringBuffer"));

        Node child = null;
        Node sibling = null;
        NamedNodeMap AttList;

        //create a new Thread Safe StringBuffer
        StringBuffer TXML = new StringBuffer();

        //switch based on node type
        short type = node.getNodeType();

        // TXML is local to this call, so the lock on it never contends with another thread. It
        // does not guard the shared tabcnt.
        synchronized ( TXML)
        {
            switch ( type)
            {
                //element or document node
                case 1:
                // This uses the same layout as writeDoc. For example, <a><b/></a> at depth 0 gives
                // "<a>\n", then "   <b></b>\n", then "</a>\n".
                case 9:
                {
                    //get the indent level
                    TXML.append( indent( tabcnt++));
                    String name = node.getNodeName();

                    //start the tag
                    TXML.append( "<");
                    TXML.append( name);

                    //if there are attributes, run through the array
                    //add the attribute name and value to atts
                    AttList = node.getAttributes();
                    // Only the node's own attributes are copied. Namespace declarations appear
                    // here as ordinary attributes.
                    if ( AttList != null)
                    {
                        int nAtts = AttList.getLength();
                        for ( int i = 0; i < nAtts; i++)
                        {
                            Node att = AttList.item( i);
                            TXML.append( " ");
                            TXML.append( att.getNodeName());
                            TXML.append( "=\"");
                            TXML.append( escapeXml( att.getNodeValue()));
                            TXML.append( "\"");
                        }
                    }

                    //close the tag
                    TXML.append( ">");

                    //remember the type of the first child
                    short firstKidType = 0;

                    //if there is a child
                    NodeList childNodeList = node.getChildNodes();
                    if ( childNodeList != null)
                    {
                        int nKids = childNodeList.getLength();
                        if ( nKids > 0)
                        {
                            firstKidType = childNodeList.item( 0).getNodeType();
                            if ( firstKidType == 1)
                            {
                                // The newline is added only when the first child is an element.
                                // Text content keeps the open tag, the text and the close tag on
                                // one line.
                                TXML.append( "\n");
                            }
                        }
                        // The loop sits outside the nKids > 0 check. That makes no difference,
                        // since with zero children it runs no iterations.
                        for ( int i = 0; i < nKids; i++)
                            TXML.append( toStringBuffer( childNodeList.item( i)));
                    }

                    //decrement tab count
                    tabcnt--;

                    if ( firstKidType == 1)
                        TXML.append( indent( tabcnt));

                    // Every close tag ends with a newline. That newline is what lets the next
                    // sibling's indent start a fresh line.
                    TXML.append( "</" + name + ">\n");
                    break;
                }

                // Handle text nodes
                case 3:
                {
                    // Text is appended with '<', '>', '&' and '"' written as entity references.
                    TXML.append( escapeXml( node.getNodeValue()));
                    break;
                }

                default:
                    break;
            }

            logger.debug(LoggerMessages.getMessage
                         ("LeftMethodDebug","tcDumpNode/toStringBuffer"));

            return TXML;
        }
    }

/**
 * The toStringBuffer method writes the node and its children as indented
 * XML text, adding a Parent attribute to the node's own tag.
 *
 * @param node
 *            The node to write.
 * @param ParID
 *            The value of the Parent attribute
 */
    public static StringBuffer toStringBuffer(Node node, String ParID)
    {
        // This works like toStringBuffer(Node), but a Parent attribute is added to this node's tag
        // only. Children are written with the one-argument form, without Parent.
        logger.debug(LoggerMessages.getMessage
                     ("EnteredMethodDebug","tcDumpNode/toStringBuffer"));

        Node child = null;
        Node sibling = null;
        NamedNodeMap AttList;

        //create a new Thread Safe StringBuffer
        StringBuffer TXML = new StringBuffer();

        //switch based on node type
        short type = node.getNodeType();

        synchronized ( TXML)
        {
            switch ( type)
            {
                //element or document node
                case 1:
                case 9:
                {
                    //get the indent level
                    TXML.append( indent( tabcnt++));
                    String name = node.getNodeName();

                    //start the tag
                    TXML.append( "<");
                    TXML.append( name);

                    //if there are attributes, run through the array
                    //add the attribute name and value to atts
                    AttList = node.getAttributes();
                    if ( AttList != null)
                    {
                        int nAtts = AttList.getLength();
                        for ( int i = 0; i < nAtts; i++)
                        {
                            Node att = AttList.item( i);
                            TXML.append( " ");
                            TXML.append( att.getNodeName());
                            TXML.append( "=\"");
                            TXML.append( escapeXml( att.getNodeValue()));
                            TXML.append( "\"");
                        }
                    }

                    // The Parent value goes between single quotes and is not escaped. A null ParID
                    // is written as the text null. The space before '>' is part of the output.
                    String partag = " Parent='" + ParID + "' >";

                    //close the tag
                    TXML.append( partag);

                    //remember the type of the first child
                    short firstKidType = 0;

                    //if there is a child
                    NodeList childNodeList = node.getChildNodes();
                    if ( childNodeList != null)
                    {
                        int nKids = childNodeList.getLength();
                        if ( nKids > 0)
                        {
                            firstKidType = childNodeList.item( 0).getNodeType();
                            if ( firstKidType == 1)
                            {
                                TXML.append( "\n");
                            }
                        }
                        // Children use toStringBuffer(Node), so the Parent attribute appears only
                        // at the top level.
                        for ( int i = 0; i < nKids; i++)
                            TXML.append( toStringBuffer( childNodeList.item( i)));
                    }

                    //decrement tab count
                    tabcnt--;

                    if ( firstKidType == 1)
                        TXML.append( indent( tabcnt));

                    TXML.append( "</" + name + ">\n");
                    break;
                }

                // Handle text nodes
                case 3:
                {
                    TXML.append( escapeXml( node.getNodeValue()));
                    break;
                }

                default:
                    break;
            }

            logger.debug(LoggerMessages.getMessage
                         ("LeftMethodDebug","tcDumpNode/toStringBuffer"));

            return TXML;
        }
    }

/**
 * The indent method is used to format the results of the toStringBuffer
 * methods
 *
 * @param tabcnt
 *            The depth of the current node
 */
    private static StringBuffer indent( int tabcnt)
    {
        // Each level adds three spaces. For example, a depth of 2 gives six spaces.
        logger.debug(LoggerMessages.getMessage
                     ("EnteredMethodDebug","tcDumpNode/indent"));

        StringBuffer indent = new StringBuffer();

        synchronized ( indent)
        {
            // A zero or negative depth returns an empty buffer.
            for ( int i = 0; i < tabcnt; i++)
                indent.append( "   ");
        }

        logger.debug(LoggerMessages.getMessage
                     ("LeftMethodDebug","tcDumpNode/indent"));

        return indent;
    }

    private static String escapeXml( String text)
    {
        if ( text == null)
            return null;
        StringBuffer out = new StringBuffer();
        for ( int i = 0; i < text.length(); i++)
        {
            char c = text.charAt( i);
            if ( c == '&') out.append( "&amp;");
            else if ( c == '<') out.append( "&lt;");
            else if ( c == '>') out.append( "&gt;");
            else if ( c == '"') out.append( "&quot;");
            else out.append( c);
        }
        return out.toString();
    }

/**
 * The convertToStringBuffer method writes the node and its children as
 * indented XML text, adding the given name/value pairs as attributes to
 * the node's own tag.
 *
 * @param node
 *            The node to write
 * @param name
 *            The names of the extra attributes
 * @param value
 *            The values of the extra attributes
 */
    public static StringBuffer convertToStringBuffer(Node node, String[] name, String[] value)
    {
        // Like the other builders, this adds attributes only to the top node's tag. name and value
        // are paired by index, and each pair is written as four spaces then name='value'.
        logger.debug(LoggerMessages.getMessage
                     ("EnteredMethodDebug","tcDumpNode/convertToStringBuffer"));

        Node child = null;
        Node sibling = null;
        NamedNodeMap AttList;

        //create a new Thread Safe StringBuffer
        StringBuffer TXML = new StringBuffer();

        //switch based on node type
        short type = node.getNodeType();

        synchronized ( TXML)
        {
            switch ( type)
            {
                //element or document node
                case 1:
                case 9:
                {
                    //get the indent level
                    TXML.append( indent( tabcnt++));
                    String nodeName = node.getNodeName();

                    //start the tag
                    TXML.append( "<");
                    TXML.append( nodeName);

                    //if there are attributes, run through the array
                    //add the attribute name and value to atts
                    AttList = node.getAttributes();
                    if ( AttList != null)
                    {
                        int nAtts = AttList.getLength();
                        for ( int i = 0; i < nAtts; i++)
                        {
                            Node att = AttList.item( i);
                            TXML.append( " ");
                            TXML.append( att.getNodeName());
                            TXML.append( "=\"");
                            TXML.append( escapeXml( att.getNodeValue()));
                            TXML.append( "\"");
                        }
                    }

                    //append the name/value pairs to the tag
                    for(int i = 0; i< name.length; i++)
                        TXML.append( "    " + name[i] + "='" + value[i] + "'");

                    // The closing " >" keeps a space before '>', the same as the Parent form does.
                    String partag = " >";

                    //close the tag
                    TXML.append( partag);

                    //remember the type of the first child
                    short firstKidType = 0;

                    //if there is a child
                    NodeList childNodeList = node.getChildNodes();
                    if ( childNodeList != null)
                    {
                        int nKids = childNodeList.getLength();
                        if ( nKids > 0)
                        {
                            firstKidType = childNodeList.item( 0).getNodeType();
                            if ( firstKidType == 1)
                            {
                                TXML.append( "\n");
                            }
                        }
                        // Children use toStringBuffer(Node), so the extra attributes are not
                        // repeated on them.
                        for ( int i = 0; i < nKids; i++)
                            TXML.append( toStringBuffer( childNodeList.item( i)));
                    }

                    //decrement tab count
                    tabcnt--;

                    if ( firstKidType == 1)
                        TXML.append( indent( tabcnt));

                    TXML.append( "</" + nodeName + ">\n");
                    break;
                }

                // Handle text nodes
                case 3:
                {
                    TXML.append( escapeXml( node.getNodeValue()));
                    break;
                }

                default:
                    break;
            }

            logger.debug(LoggerMessages.getMessage
                         ("LeftMethodDebug","tcDumpNode/convertToStringBuffer"));

            return TXML;
        }
    }
}
