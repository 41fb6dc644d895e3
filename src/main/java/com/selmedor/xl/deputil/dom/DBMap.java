/*
 * Wraps one DOM node and offers lookups over it: attribute values, element children by position,
 * by "name" attribute or by tag, depth-first searches for descendants with a given tag, and the
 * concatenated text beneath the node. Element positions count only element children (DOM node type
 * 1), so text and whitespace between tags never shift an index. Recursive helpers such as content
 * and findTagElement build a new DBMap for each child and call back into themselves. The numElems
 * field holds no count of its own until setNumElems is called, which TableMap does from its
 * constructor.
 */
package com.selmedor.xl.deputil.dom;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DBMap
{
    private Node domNode;
    /**
     * Cached count of element children, zero until setNumElems is called; index(DBMap) and the
     * TableMap loops use it as their upper bound.
     */
    private int numElems;
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Rejecting null here lets every other method dereference domNode without checking it.
     */
    public DBMap(Node dnode)
        throws NullPointerException
    {
        if(dnode == null)
            throw new NullPointerException();
        else
            domNode = dnode;
    }

    /**
     * The copy shares the same DOM node, but numElems is not copied and starts again at zero.
     */
    public DBMap(DBMap startElement)
    {
        domNode = startElement.domNode;
    }

    public String tag()
    {
        return domNode.getNodeName();
    }

    public String name()
    {
        return attribute(domNode, "name");
    }

    public String type()
    {
        return attribute(domNode, "type");
    }

    public String direction()
    {
        return attribute(domNode, "direction");
    }

    /**
     * Collects the values of every attribute of this node named target. In a parsed document an
     * element holds at most one attribute of a given name, so the vector normally holds zero or
     * one value, and it is empty when the node has no attributes.
     */
    public Vector index(String target)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DBMap/index"));
        Vector iValues = new Vector();
        NamedNodeMap attrs = domNode.getAttributes();
        if(attrs != null)
        {
            int cnt = attrs.getLength();
            for(int i = 0; i < cnt; i++)
            {
                Node n = attrs.item(i);
                String nName = n.getNodeName();
                if(nName.equals(target))
                    iValues.add(n.getNodeValue());
            }

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/index"));
        return iValues;
    }

    /**
     * Returns the zero-based position of topic's node among this node's element children by
     * comparing references, or -1 when it is not among the first numElems of them; with numElems
     * still zero the answer is always -1.
     */
    public int index(DBMap topic)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DBMap/index"));
        for(int index = 0; index < numElems; index++)
            if(topic.domNode == element(index))
                return index;

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/index"));
        return -1;
    }

    /**
     * Returns the first element child whose tag name equals elemTag, or null if no child matches;
     * only direct children are checked.
     */
    public Node tagElement(String elemTag)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DBMap/tagElement"));
        DBMap foundElem = null;
        DBMap nextElem = null;
        int index = 0;
        for(index = 0; index < domNode.getChildNodes().getLength(); index++)
        {
            nextElem = new DBMap(element(index));
            if(nextElem.tag().equals(elemTag))
            {
                foundElem = nextElem;
                break;
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/tagElement"));
        return foundElem == null ? null : foundElem.domNode;
    }

    public Node findTagElement(String elemTag)
    {
        return findTagElement(elemTag, 0);
    }

    public Node element(String target)
    {
        return element(target, 0);
    }

    /**
     * Returns the occur-th (zero-based) element child whose "name" attribute equals target,
     * ignoring case, or null when there are fewer matches. For children name="A", name="a" and
     * occur 1, the second child is returned.
     */
    public Node element(String target, int occur)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DBMap/element"));
        Node e = null;
        int foundTarget = 0;
        int count = 0;
        count = domNode.getChildNodes().getLength();
        for(int cindex = 0; cindex < count; cindex++)
        {
            e = domNode.getChildNodes().item(cindex);
            if(e.getNodeType() == 1 && attribute(e, "name").equalsIgnoreCase(target))
            {
                // The post-increment compares before counting: the first match tests 0 == 1 and
                // fails, so foundTarget becomes 1 and e is cleared; the second tests 1 == 1 and
                // breaks with e still set.
                if(foundTarget++ == occur)
                    break;
                // Clearing e on every non-returned child means the method returns null when the
                // loop runs out without a break.
                e = null;
            } else
            {
                e = null;
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/element"));
        return e;
    }

    /**
     * Returns the ind-th (zero-based) element child, skipping text, comment and other non-element
     * nodes; for example, with children text, <a>, text, <b>, an ind of 1 returns <b>.
     */
    public Node element(int ind)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DBMap/element"));
        Node e = null;
        int iCount = 0;
        NodeList children = domNode.getChildNodes();
        int cCount = children.getLength();
        for(int i = 0; i < cCount; i++)
        {
            e = children.item(i);
            if(e.getNodeType() == 1)
                if(iCount++ == ind)
                    break;
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/element"));
        return e;
    }

    /**
     * Same positional lookup as element(int), but over curElem's children, so callers can index
     * into any node and not only this one.
     */
    public Node element(Node curElem, int ind)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DBMap/element"));
        Node e = null;
        int iCount = 0;
        NodeList children = curElem.getChildNodes();
        int cCount = children.getLength();
        for(int i = 0; i < cCount; i++)
        {
            e = children.item(i);
            if(e.getNodeType() == 1)
                if(iCount++ == ind)
                    break;
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/element"));
        return e;
    }

    /**
     * Counts only element children, so it can be lower than getChildNodes().getLength(), which
     * also counts text such as whitespace between tags.
     */
    public int elemCount()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DBMap/elemCount"));
        int cCount = 0;
        NodeList children = domNode.getChildNodes();
        for(int i = 0; i < children.getLength(); i++)
        {
            Node n = children.item(i);
            if(n.getNodeType() == 1)
                cCount++;
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/elemCount"));
        return cCount;
    }

    /**
     * Builds the text under this node by recursing through elements and entity references and
     * appending text nodes in document order; for <a>x<b>y</b></a> the result is "xy".
     */
    public String content()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DBMap/content"));
        StringBuffer cValue = new StringBuffer("");
        NodeList children = domNode.getChildNodes();
        for(int i = 0; i < children.getLength(); i++)
        {
            Node n = children.item(i);
            short type = n.getNodeType();
            DBMap topic = new DBMap(n);
            // DOM node types: 1 is an element, 5 an entity reference and 3 a text node; other
            // types, such as comments, add nothing.
            switch(type)
            {
            case 1: // '\001'
                cValue.append(topic.content());
                break;

            case 5: // '\005'
                cValue.append(topic.content());
                break;

            case 3: // '\003'
                cValue.append(n.getNodeValue());
                break;
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/content"));
        return cValue.toString();
    }

    /**
     * Returns the value of the attribute named target on nodemap, or an empty string (never null)
     * when the node has no attributes or none by that name, so callers can compare with "" or call
     * equals directly.
     */
    public static String attribute(Node nodemap, String target)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DBMap/attribute"));
        NamedNodeMap attrs = nodemap.getAttributes();
        if(attrs != null)
        {
            int cnt = attrs.getLength();
            for(int i = 0; i < cnt; i++)
            {
                Node n = attrs.item(i);
                String nName = n.getNodeName();
                if(nName.equals(target))
                {
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/attribute"));
                    return n.getNodeValue();
                }
            }

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/attribute"));
        return "";
    }

    /**
     * Produces ": tag name=value ... firstLine", where firstLine is the trimmed text content cut
     * at its first newline. For <column name="ID"> holding "7", the result is ": column name=ID
     * 7".
     */
    public String toString()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DBMap/toString"));
        StringBuffer toString = new StringBuffer("");
        String nodeTag = domNode.getNodeName();
        // DOM gives non-element nodes names beginning with "#" (such as "#text"), so those names
        // are left out.
        if(!nodeTag.startsWith("#"))
            toString.append((new StringBuffer()).append(": ").append(nodeTag).toString());
        if(domNode.hasAttributes())
        {
            Object attrList = null;
            NamedNodeMap attrs;
            if((attrs = domNode.getAttributes()) != null)
            {
                for(int i = 0; i < attrs.getLength(); i++)
                {
                    Node n = attrs.item(i);
                    toString.append((new StringBuffer()).append(" ").append(n.getNodeName()).append("=").append(n.getNodeValue()).toString());
                }

            }
        }
        String nodeContent = content().trim();
        int newLine = nodeContent.indexOf("\n");
        if(newLine >= 0)
            nodeContent = nodeContent.substring(0, newLine);
        toString.append((new StringBuffer()).append(" ").append(nodeContent).toString());
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/toString"));
        return toString.toString();
    }

    protected void findAllTagElements(String elemTag, Vector list)
    {
        findAllTagElements(domNode, elemTag, list);
    }

    /**
     * Depth-first, pre-order walk that adds every descendant of currentNode whose node name equals
     * elemTag, including matches nested inside other matches; recursion follows only elements and
     * entity references.
     */
    protected void findAllTagElements(Node currentNode, String elemTag, Vector list)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DBMap/findAllTagElements"));
        int index = 0;
        NodeList children = currentNode.getChildNodes();
        for(index = 0; index < children.getLength(); index++)
        {
            Node nextElem = children.item(index);
            if(nextElem.getNodeName().equals(elemTag))
                list.add(nextElem);
            switch(nextElem.getNodeType())
            {
            case 1: // '\001'
            case 5: // '\005'
                findAllTagElements(nextElem, elemTag, list);
                break;
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/findAllTagElements"));
        }

    }

    /**
     * Returns the occur-th (zero-based) descendant named elemTag in pre-order, or null.
     * foundTarget counts the matches already passed, so each recursive call asks for occur -
     * foundTarget. For occur 2, where child A matches and holds one match and child B matches
     * next: A raises the count to 1, the search in A for index 1 fails, A's subtree adds 1, and B
     * is then returned at count 2.
     */
    public Node findTagElement(String elemTag, int occur)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "DBMap/findTagElement"));
        int foundTarget = 0;
        Node nextElem = null;
        NodeList children = domNode.getChildNodes();
        for(int index = 0; index < children.getLength(); index++)
        {
            nextElem = children.item(index);
            // Because of short-circuit evaluation, foundTarget is only incremented when the name
            // matches.
            if(nextElem.getNodeName().equals(elemTag) && occur == foundTarget++)
            {
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/findTagElement"));
                return nextElem;
            }
            short type = nextElem.getNodeType();
            DBMap topic = new DBMap(nextElem);
            Object foundElem = null;
            switch(type)
            {
            case 1: // '\001'
                if((nextElem = topic.findTagElement(elemTag, occur - foundTarget)) != null)
                {
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/findTagElement"));
                    return nextElem;
                }
                // After a failed search in a child, the matches inside it are added to the count
                // so later siblings are numbered after them.
                foundTarget += countTagElements(topic, elemTag);
                break;

            case 5: // '\005'
                if((nextElem = topic.findTagElement(elemTag, occur - foundTarget)) != null)
                {
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/findTagElement"));
                    return nextElem;
                }
                foundTarget += countTagElements(topic, elemTag);
                break;
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "DBMap/findTagElement"));
        return null;
    }

    /**
     * Counts the matches below topic's node, not including that node itself, which the caller has
     * already counted.
     */
    private int countTagElements(DBMap topic, String elemTag)
    {
        Vector sub = new Vector();
        topic.findAllTagElements(elemTag, sub);
        return sub.size();
    }

    public int getNumElems()
    {
        return numElems;
    }

    public void setNumElems(int numElems)
    {
        this.numElems = numElems;
    }
}
