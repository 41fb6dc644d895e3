package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.deputil.dom.xmlErrorHandler;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Wraps a DOM node (ioDomNode) and navigates it by tag name, by "name" attribute or by element
 * index. ioDocNode is the root that getElement searches.
 */
public class tcDomTreeAdapter
{

    private Logger logger = Logger.getLogger("Xellerate.Server");
    Node ioDocNode = null;
    Node ioDatabase = null;
    Node ioDomNode = null;
    int inNumElems = 0;

    /**
     * Public constructor tcDomTreeAdapter
     * @param String Path to map
     * @exception throws SAXException 
     */
	public tcDomTreeAdapter(String FileName) throws SAXException
	{
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDomTreeAdapter/tcDomTreeAdapter"));

		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// External general and parameter entities and XInclude are turned off, so parsing a
			// map file from disk never pulls in outside content.
			dbf.setValidating(false);  // we don't want it to be validated
			dbf.setNamespaceAware(false);  // we don't want it to be Namespace aware
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setXIncludeAware(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			xmlErrorHandler Handler = new xmlErrorHandler();
			db.setErrorHandler(Handler);// we  want errors to be handled by our custom error handler
			// On configuration or I/O failure, the constructor logs the error and throws
			// SAXException.
			ioDocNode = db.parse(new File(FileName));
			// ioDomNode stays null in this constructor, so tag(), attribute(), element() and
			// similar methods cannot be used on this instance.
			ioDatabase = getElement( "database" );
		}
		catch (SAXException e)
		{
			Exception e1 = e;
			// Unwraps the nested exception so the log and the rethrown SAXException carry the real
			// cause.
			if (e.getException() != null)
				e1 = e.getException();
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDomTreeAdapter/tcDomTreeAdapter", e1.getMessage()),e1);
			throw new SAXException(e1);
		}
		catch (ParserConfigurationException pce)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDomTreeAdapter/tcDomTreeAdapter", pce.getMessage()),pce);
			throw new SAXException(pce);
		}
		catch (IOException ioe)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDomTreeAdapter/tcDomTreeAdapter", ioe.getMessage()),ioe);
			throw new SAXException(ioe);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/tcDomTreeAdapter"));
		
	}

	/**
     * Public constructor tcDomTreeAdapter
     * @param tcDataProvider Connection to the DB
     * @param byte[] a stream representing the map
     * @exception throws SAXException 
     */
	public tcDomTreeAdapter(tcDataProvider dbInstance, byte [] DataBuffer) throws SAXException
	{
	   		
	   	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDomTreeAdapter/tcDomTreeAdapter"));
	
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);  // we don't want it to be validated
			dbf.setNamespaceAware(false);  // we don't want it to be Namespace aware
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setXIncludeAware(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			xmlErrorHandler Handler = new xmlErrorHandler();
			db.setErrorHandler(Handler);// we  want errors to be handled by our custom error handler
			// Unlike the file constructor, entity references here are resolved through the
			// database-backed resolver.
			tcEntityResolver eR = new tcEntityResolver(dbInstance);
			db.setEntityResolver(eR);
			
			ioDocNode = db.parse(new InputSource(new ByteArrayInputStream(DataBuffer)));
			
			ioDatabase = getElement( "database" );
		}
		catch (SAXException e)
		{
			Exception e1 = e;
			if (e.getException() != null)
				e1 = e.getException();
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDomTreeAdapter/tcDomTreeAdapter", e1.getMessage()),e1);
			throw new SAXException(e1);
		}
		catch (ParserConfigurationException pce)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDomTreeAdapter/tcDomTreeAdapter", pce.getMessage()),pce);
		}
		catch (IOException ioe)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDomTreeAdapter/tcDomTreeAdapter", ioe.getMessage()),ioe);
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/tcDomTreeAdapter"));
		
	}

	/**
     * Public constructor tcDomTreeAdapter
     * @param Node DOM map
     * @exception throws SAXException 
     */
	public tcDomTreeAdapter(Node doc) throws SAXException, NullPointerException
	{
		if(doc == null)
			throw new NullPointerException();
		ioDocNode = doc;
		ioDomNode = doc;
		// The count is thrown away. This call only fails early if doc has no children.
		elemCount();
		
		ioDatabase = getElement( "database" );
	}

    /**
     * Public constructor tcDomTreeAdapter
     * @param tcDomTreeAdapter DOM map
     */
	public tcDomTreeAdapter(tcDomTreeAdapter doc)
		{
		// Both fields come from the other adapter's ioDomNode, not its ioDocNode. This constructor
		// throws if doc was built from a file or byte array, because ioDomNode is null there.
		ioDocNode = doc.ioDomNode;
		ioDomNode = doc.ioDomNode;
		elemCount();
	}

    /**
     * Public method getElement
     * @param String Tag name to retrieve
     * @return Node DOM subtree
     */
	public Node getElement(String ElementName)
	{
		return getElement(ElementName, 0);
	}

    /**
     * Public method getElement
     * @param String Tag name to retrieve
     * @param int Tag index to retrieve  
     * @return Node DOM subtree
     */ 	
	public Node getElement( String name, int idx )
	{
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDomTreeAdapter/getElement"));
		
   	  	// Searches only the direct children of ioDocNode. It does not recurse.
   	  	NodeList ml = ioDocNode.getChildNodes();
      	Node node = null;

      	for(int i=0; i < ml.getLength(); i++)
      	{
      		// Get next child node
        	node = ml.item(i);

        	switch( node.getNodeType() )
        	{
        		case Node.ELEMENT_NODE:
        		case Node.DOCUMENT_NODE:
	        		if(node.getNodeName().equals(name))
   				     if( --idx < 0 )
   				     {
   				     	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/getElement"));
   						return node;
					}
					break;
            	default:
      				// When no match is found, null is returned.
      				node = null;
            		break;
           }  // end switch
      	} // end for   

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/getElement"));
           
        return null;
	}	

	/**
     * Public method tag
     * @return String tag name
     */
	public String tag()
	{
		return ioDomNode.getNodeName();
	}

	/**
     * Public method name
     * @return String name attribute
     */   
	public String name()
	{
		return attribute("name");
	}

	/**
     * Public method type
     * @return String type attribute
     */
	public String type()
	{
		return attribute("type");
	}


	/**
     * Public method index
     * @return Vector Table index
     */
	public Vector index(String AttrName)
	{
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDomTreeAdapter/index"));
		
		Vector index = new Vector();
		NamedNodeMap nnp = ioDomNode.getAttributes();

		if ( nnp != null )
		{
			int len = nnp.getLength();
			Node attr;
			for ( int i = 0; i < len; i++ )
			{
				attr = nnp.item( i );
				if(attr.getNodeName().equals(AttrName))
					index.add(attr.getNodeValue());
			}
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/index"));

		return index;
	}

    /**
     * Public method direction
     * @return String direction value
     */
	public String direction()
	{
		return attribute("direction");
	}

	/**
     * Public method tagElement
     * @param String tag name
     * @return Node The tag element in the DOM tree
     * @exception throws SAXException 
     */
	public Node tagElement( String name ) throws SAXException
	{
		return tagElement( name, 0 );
	}

	/**
     * Public method tagElement
     * @param String tag name
     * @param int tag index
     * @return Node The tag element in the DOM tree
     * @exception throws SAXException 
     */
	public Node tagElement( String name, int idx ) throws SAXException
	{

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDomTreeAdapter/tagElement"));

		tcDomTreeAdapter curr, elem = null;

		// Iterates over the element children and takes the idx-th one with the tag name.
		for( int i=0; i < elemCount();i++) {
			curr = new tcDomTreeAdapter(element(i));
			if(curr.tag().equals(name) && --idx < 0)  {
				elem = curr;
				break;
			}
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/tagElement"));
	
		// Returns null when fewer than idx+1 children have the tag name.
		return elem == null ? null : elem.ioDomNode;
	}   

	/**
     * Public method findTagByName
     * @param String node name
     * @return Node DOM subtree
     * @exception throws SAXException 
     */	 
	public Node findTagByName( String name ) throws SAXException{
		return findTagByName( name, 0 );
	}

	/**
     * Public method findTagByName
     * @param String node name
     * @param int node index
     * @return Node DOM subtree
     * @exception throws SAXException 
     */	 	
	public Node findTagByName( String name, int idx) throws SAXException
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDomTreeAdapter/findTagByName"));
		
      	NodeList ml = ioDomNode.getChildNodes();
      	int count = 0;

      	for(int i=0; i < ml.getLength(); i++)
      	{
      		// Get next child node
        	Node node = ml.item(i);

			// has the Element we are looking for
        	if(node.getNodeName().equals(name))
        	{
				// name equals parameter
        			
        		if ( idx == count++ ) 
        		{
        			return node;
        		}  // if idx == count++
          	} // if(node.getNodeName().equals(name))

			// otherwise go down into the tree
        	short type = node.getNodeType();
            tcDomTreeAdapter next = new tcDomTreeAdapter(node);
            Node res = null;

            switch(type)  
            {
            
            	// Element
            	case Node.ELEMENT_NODE:
                   if ((res = next.findTagByName(name, idx - count)) != null)
                   {
                   	return res;
                   }
                   count += countTags(node, name);
               break;
               
               // Entity reference
               case Node.ENTITY_REFERENCE_NODE:
                   if( ( res = next.findTagByName( name, idx - count ) ) != null )
                   {
					   	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/findTagByName"));

  					    return res;
					}
      				count += countTags(node, name);
      				break;
            }
       	} // for

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/findTagByName"));
    	return null;
	}

	/**
     * Counts the nodes named name below node, in the order findTagByName visits them.
     */
	private int countTags( Node node, String name )
	{
		int n = 0;
		NodeList ml = node.getChildNodes();
		for( int i = 0; i < ml.getLength(); i++ )
		{
			Node child = ml.item( i );
			if( child.getNodeName().equals( name ) )
				n++;
			short type = child.getNodeType();
			if( type == Node.ELEMENT_NODE || type == Node.ENTITY_REFERENCE_NODE )
				n += countTags( child, name );
		}
		return n;
	}

	/**
     * Public method element
     * @param String name
     * @return Node DOM
     * @exception throws SAXException
     */
	public Node element( String name ) throws SAXException
	{
		return element( name, 0 );
	}

	/**
     * Public method element
     * @param String name
     * @param int index     
     * @return Node DOM
     * @exception throws SAXException
     */

	public Node element( String name, int idx ) throws SAXException
	{
			
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDomTreeAdapter/element"));
		
   		int count = 0;
   	
   		Node retNode = null;
   		NodeList ml = null;
   	
      // Get the child nodes
      	ml = ioDomNode.getChildNodes();
      	int ch = ml.getLength();
 
      	for(int i=0; i < ch ; i++)
      	{
	   		retNode = ioDomNode.getChildNodes().item(i);
        	// Name attribute equals parameter
        	if( retNode.getNodeType() == Node.ELEMENT_NODE
        	  && new tcDomTreeAdapter(retNode).attribute( "name" ).equalsIgnoreCase( name ) )
        	{
        		 // count up when hit is found  	
      		    if( count++ == idx )
      		    {
        		    break;
        		}
        	}
      		// Cleared on every non-matching child, so null is returned when there are fewer than
      		// idx+1 matches.
      		retNode = null;
      	} // end for
      	
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/element"));
      	
      	return retNode;
	} 

	/**
     * Public method element
     * @param int index
     * @return Node DOM
     */	      
	public Node element( int idx )
	{
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDomTreeAdapter/element"));
	
   		int count = 0;
   		Node retNode = null;

	   	for(int i=0; i < ioDomNode.getChildNodes().getLength();i++)
	   	{
			// Only element nodes are counted. If idx is out of range, the last child of any type
			// is returned instead of null.
			retNode = ioDomNode.getChildNodes().item(i);
			if      (retNode.getNodeType() == Node.ELEMENT_NODE)
				if  (count++ == idx)
				    break;	           
      	}
      	
      	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/element"));
      	
      	return retNode;
	}

	/**
     * Public method elemCount
     * @return int Count of the element children of this node
     */
	public int elemCount()
	{
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDomTreeAdapter/elemCount"));
		
		int count = 0;

		for( int i=0; i < ioDomNode.getChildNodes().getLength(); i++ )
		{
			if( ioDomNode.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE )
			   count++;
		}
		
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/elemCount"));
		return count;
	}

	/**
     * Public method content
     * @return String Node contents
     * @exception throws SAXException
     */
	public String content() throws SAXException
	{
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDomTreeAdapter/content"));
		
      	String content = "";
      	NodeList ml = ioDomNode.getChildNodes();

      	// step through all nodes contained in this node
      	for( int i = 0; i < ml.getLength(); i++ )
      	{
      		// get the next child node
        	Node node = ml.item( i );

        	// get the children type
        	short type = node.getNodeType();

            // step into nodes
            tcDomTreeAdapter next = new tcDomTreeAdapter( node );

            switch( type )
            {
            	case Node.TEXT_NODE:
               		// Concatenates text from the whole subtree in document order. CDATA and other
               		// node types are skipped.
               		content += node.getNodeValue();
               		break;
              	case Node.ELEMENT_NODE:
              		content += next.content();
              		break;
              	case Node.ENTITY_REFERENCE_NODE:
                 	content += next.content();
                 	break;
            }
		}
     
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/content"));
     
     	return content;
	}

	/**
     * Public method attribute
     * @param String attribute name
     * @return String attribute value
     */
	public String attribute( String name )
	{
		
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDomTreeAdapter/attribute"));

      	NamedNodeMap nnp = ioDomNode.getAttributes();

      	if ( nnp != null )
		{
			int len = nnp.getLength();
			Node attr;
			for ( int i = 0; i < len; i++ )
			{
				attr = nnp.item( i );
				if ( attr.getNodeName().equals( name ) )
				{
					// Returns before the exit debug log, so that message is missing for a hit.
					return attr.getNodeValue();  //hit found
				}
			}
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/attribute"));

		// An empty string, never null, means the attribute is absent.
		return "";
	}

	/**
     * Public method toString
     * @return String a textual representation of itself 
     */
	public String toString()
	{
	
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDomTreeAdapter/toString"));
	
		NamedNodeMap nnp = null;
		String buffer = "";

		// Get the tag name
		String tag = ioDomNode.getNodeName();

		// Node names starting with "#" (text, document) are DOM placeholders and are left out.
		if( !tag.startsWith( "#" ) )
		   buffer += ": " + tag;

		// Get attributes of current node
		if ( ioDomNode.hasAttributes() )
		{
			if ( ( nnp = ioDomNode.getAttributes() ) != null )
			{
				Node nd;
				for( int i = 0; i < nnp.getLength(); i++ )
				{
					nd = nnp.item( i );
					buffer += " " + nd.getNodeName() + "=" +
						nd.getNodeValue();
				}
			}
		}

		try
		{
			// Add the content to the string
			String text = content().trim();
			// Only the first line of the trimmed content is kept, to keep the text on one line.
			int msgEnd = text.indexOf( "\n" );
			if( msgEnd >= 0 )
			   text = text.substring( 0, msgEnd );
			buffer += " " + text;
		}
		catch ( SAXException e )
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDomTreeAdapter/toString", e.getMessage()),e);
			buffer += " " + "Empty-Error ";
		}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDomTreeAdapter/toString"));

		return buffer;
	}
}
