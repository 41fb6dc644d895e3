/*
 * Serializes SAX events back into indented XML text on a caller-supplied Writer. A parser drives
 * it in event order: startDocument writes the declaration, each startElement raises the indent
 * level and starts a new indented line, characters writes non-blank text inline, and endElement
 * writes the closing tag before lowering the level. The indent level and the leaf flag are the
 * shared state that make closing tags line up with their opening tags or stay on the text's line.
 * Each write failure is logged and rethrown as a SAXException, which ends the parse.
 */
package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that writes the events it receives back out as indented XML text. Attribute values
 * and character data are written with markup characters escaped.
 */
public class XMLOutputHandler extends DefaultHandler {

	private static Logger logger = Logger.getLogger("Xellerate.Server");

    //class variables
    private Writer ioWriter = null;
    private String isIndentStr = "\t";
    private int inIndentLevel = 0;
    /**
     * Set from the platform's line.separator property in the constructor, so output line ends
     * follow the host system.
     */
    private String inLineEnd = null;
    // set once character data was seen, so the closing tag stays on the same line
    private boolean ibLeafElement = false;

    public XMLOutputHandler(Writer pWriter) {
        super();
        this.ioWriter = pWriter;
        this.inLineEnd = System.getProperty("line.separator");
    }

    public void startDocument()
            throws SAXException {
        // The declaration text is fixed; the bytes actually written depend on the encoding of the
        // Writer the caller passed in.
        emit("<?xml version='1.0' encoding='UTF-8'?>");
        nl();
    }

    public void endDocument()
            throws SAXException {
    	
		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "XMLOutputHandler/endDocument" ));
    	
        try {
            // nl() does not flush by itself, so this flush is what pushes the final newline out.
            nl();
            ioWriter.flush();
        } catch (IOException e) {
    		logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "XMLOutputHandler/endDocument",e.getMessage()),e  );
            throw new SAXException("I/O error", e);
        }
    
		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "XMLOutputHandler/endDocument" ));
    }

    public void startElement(String namespaceURI,
                             String localName,
                             String qName,
                             Attributes attributes)
            throws SAXException {
    	
		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "XMLOutputHandler/startElement" ));

         // adjust indent level
        inIndentLevel++;
        // Cleared so that a parent's closing tag goes on its own line once the parent has a child
        // element.
        ibLeafElement = false;

        // The level is raised before nl(), so the root element starts on a new line after one tab
        // and its children after two; for <a><b>x</b></a>, a is at one tab and b at two.
        nl();
        String eName = localName;          // element name
        if ("".equals(eName)) {
            eName = qName;                // not namespaceAware
        }
        emit("<" + eName);
        if (attributes != null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                String aName = attributes.getLocalName(i); // Attr name
                if ("".equals(aName)) {
                    aName = attributes.getQName(i);
                }
                emit(" ");
                // Attribute values are escaped and double-quoted, so a value a"b is written as
                // a&quot;b; an attribute with no local name uses its qualified name, as elements
                // do.
                emit(aName + "=\"" + escape(attributes.getValue(i)) + "\"");
            }
        }
        emit(">");
    
		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "XMLOutputHandler/startElement" ));
    }

    public void endElement(String namespaceURI,
                           String localName, // local name
                           String qName      // qualified name
    )
            throws SAXException {
    	
		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "XMLOutputHandler/endElement" ));

        // After text (leaf flag set) the closing tag follows on the same line, giving <b>x</b>;
        // otherwise nl() at the still-raised level puts it on its own line, aligned with the start
        // tag. Any characters call sets the flag, including whitespace-only runs that write
        // nothing.
        if (!ibLeafElement)
            nl();
        ibLeafElement = false;
        String eName = localName;
        if ("".equals(eName)) {
            eName = qName;                // not namespaceAware
        }
        emit("</" + eName + ">");

        // Lowered only after the tag is written, so the closing tag uses the same level as its
        // start tag.
        inIndentLevel--;
    
		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "XMLOutputHandler/endElement" ));
    }

    public void characters(char[] buf,
                           int offset,
                           int len)
            throws SAXException {
    	
		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "XMLOutputHandler/characters" ));
    	
        // Runs that are only whitespace, such as the source document's indentation, are dropped so
        // they do not mix with the generated indentation; other runs are written untrimmed.
        String text = new String(buf, offset, len);
        if (!text.trim().equals("")){
        	emit(escape(text));
        }

        ibLeafElement = true;
    
		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "XMLOutputHandler/characters" ));
    }
////
///   helper methods:
//

    /**
     * Utility method: escape markup characters for text and attribute values.
     */
    private static String escape(String text) {
        // Each character is mapped on its own, so for example a<b&"c" becomes
        // a&lt;b&amp;&quot;c&quot;; all other characters pass through unchanged.
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Utility method: emit a string of characters.
     */
    private void emit(String text)
            throws SAXException {
    	
		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "XMLOutputHandler/emit" ));
    	
        try {
            // Every emit flushes, so written text reaches the underlying stream even if the parse
            // fails later; nl() writes without flushing and relies on the next emit or on
            // endDocument.
            ioWriter.write(text);
            ioWriter.flush();
        } catch (IOException e) {
    	
    		logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "XMLOutputHandler/emit",e.getMessage()),e  );
    		
            throw new SAXException("I/O error", e);
        }
    
		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "XMLOutputHandler/emit" ));
    }

    /**
     * Utility method: newline with indentation.
     */
    private void nl()
            throws SAXException {
    	
		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "XMLOutputHandler/nl" ));    	
    	
        try {
            ioWriter.write(this.inLineEnd);
            for (int i = 0; i < inIndentLevel; i++)
                ioWriter.write(isIndentStr);
        } catch (IOException e) {
    		logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "XMLOutputHandler/nl",e.getMessage()),e  );
            throw new SAXException("I/O error", e);
        }
 
		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "XMLOutputHandler/nl" ));
   }
}//end XMLOutputHandler class
