/*
 * Records a set of changed columns with their old and new values, and converts between that form
 * and an XML document rooted at BulkChanges. In that document, each Change element has an attrname
 * attribute plus OldValue and NewValue children. State comes from one of three constructors: given
 * sets and maps, which are written out as XML; an XML string, which is parsed into the maps; or a
 * table data object, whose updated columns are read and then written out. Columns that server
 * properties mark as encrypted are encrypted on the way into XML and decrypted on the way out.
 */
package com.selmedor.xl.dataobj.util;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.crypto.tcCryptoException;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.tcDataObj;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcTableDataObj;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ChangeSet
{
   /**
    * Shared server logger; crypto, data set and parse errors are logged here instead of being
    * thrown.
    */
   private static Logger logger = (Logger) Logger.getLogger( "Xellerate.Server" );
   /**
    * Column name to previous value; getOldValues returns this field itself, so callers see later
    * changes such as those made by reinitNewValues.
    */
   private Map oldValues = new HashMap();
   private Map newValues = new HashMap();
   /**
    * Names of changed columns; it decides which entries initXML writes and which columns
    * reinitNewValues refreshes.
    */
   private Set changes = new HashSet();
   /**
    * Serialized form; it stays empty until initXML runs or the XML constructor stores its
    * argument.
    */
   private String xml = new String();
   /**
    * Column name endings that are left out of the XML. Matching uses endsWith, so USR_UPDATEBY is
    * skipped, and so is any name ending in _UPDATE.
    */
   public static final String IGNORE_COLUMN_SUFFIX[] = { "_KEY", "_UPDATEBY", "_UPDATE", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      "_CREATEBY", "_CREATE", "_NOTE", "_ROWVER", "_DATA_LEVEL", "_VERSION" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$


   public ChangeSet()
   {
   }

   /**
    * Uses the given set and maps as its own state, then builds the XML from them.
    */
   public ChangeSet( Set changes, Map oldVal, Map newVal )
   {
      this();
      this.changes = changes;
      this.oldValues = oldVal;
      this.newValues = newVal;
      initXML();
   }

   /**
    * Stores the string unchanged as the XML form, then parses it to fill changes and both maps.
    */
   public ChangeSet( String xml )
   {
      this();
      this.xml = xml;
      initValues();
   }
   
   public ChangeSet( tcDataObj dob ){
	   this();
	   // Only a table data object supplies an updated column list; any other object leaves this
	   // instance empty, with empty XML.
	   if( !( dob instanceof tcTableDataObj ) )
	         return;
	   // Values must be filled first, because initXML reads changes and both maps.
	   initValuesFromDOB( dob );
	   initXML();
   }

   /**
    * Replaces the new value of every column in changes with that column from the data set's first
    * row. The XML is not rebuilt, so getXmlRepresentation still returns the earlier text.
    */
   public void reinitNewValues( tcDataSet ds )
   {
      try{
         // Positions the data set on row 0, so that getString reads from that row.
         ds.goToRow( 0 );
         for( Iterator it = changes.iterator(); it.hasNext(); )
         {
            String columnName = (String) it.next();
            newValues.put( columnName, ds.getString( columnName ) );
         }
      }catch( tcDataSetException dsex )
      {
         // A data set error stops the loop partway, so columns already read are refreshed and the
         // rest keep their previous values.
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                 "ChangeSet/reinitNewValues", dsex.getMessage() ), dsex );
      }
   }

   private void initXML()
   {
      StringBuffer buf = new StringBuffer();
      buf.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" ); //$NON-NLS-1$
      buf.append( "<BulkChanges>" ); //$NON-NLS-1$
      for( Iterator it = changes.iterator(); it.hasNext(); )
      {
         String columnName = (String) it.next();
         boolean ignore = false;

         for( int i = 0; i < IGNORE_COLUMN_SUFFIX.length; i++ )
         {
            // A null column name is also ignored, as is any name ending in a listed suffix.
            if( columnName == null ||( columnName != null && columnName.endsWith( IGNORE_COLUMN_SUFFIX[ i ] ) ) )
            {
               ignore = true;
               break;
            }
         }
         
         if( !ignore )
         {
            String oldVal = (String)oldValues.get( columnName );
            String newVal = (String)newValues.get( columnName );
            try{
               // Encrypted columns go into the XML in encrypted form; initValues decrypts them
               // again when the XML is read back.
               oldVal = tcServerProperties.isEncrypted( columnName ) ? tcCryptoUtil.encrypt(oldVal, "DBSecretKey")
            		   : oldVal;
            }catch( tcCryptoException cex ){
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                       "ChangeSet/initXML", cex.getMessage() ), cex );
               // If encryption fails, the value is written as empty instead of in plain form.
               oldVal = "";
            }
            try{
               newVal = tcServerProperties.isEncrypted( columnName ) ? tcCryptoUtil.encrypt(newVal, "DBSecretKey")
            		   : newVal;
            }catch( tcCryptoException cex ){
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                       "ChangeSet/initXML", cex.getMessage() ), cex );
               newVal = "";
            }
            // Names and values are escaped so that markup characters cannot break the document;
            // for example, a<b becomes a&lt;b.
            buf.append( "<Change attrname=\"" + escapeXml( columnName ) + "\">" ); //$NON-NLS-1$ //$NON-NLS-2$
            buf.append( "<OldValue>" + escapeXml( oldVal ) + "</OldValue>" ); //$NON-NLS-1$ //$NON-NLS-2$
            buf.append( "<NewValue>" + escapeXml( newVal ) + "</NewValue>" ); //$NON-NLS-1$ //$NON-NLS-2$
            buf.append( "</Change>" ); //$NON-NLS-1$
         }
      }
      buf.append( "</BulkChanges>" ); //$NON-NLS-1$
      xml = buf.toString();
   }

   // Escapes XML markup characters; null is passed through unchanged.
   private static String escapeXml( String value )
   {
      // A null value is returned as null, so the caller's string concatenation decides how it
      // appears.
      if( value == null )
         return null;
      // The initial capacity equals the input length; the buffer grows when entities are added.
      StringBuffer out = new StringBuffer( value.length() );
      for( int i = 0; i < value.length(); i++ )
      {
         char c = value.charAt( i );
         switch( c )
         {
            case '&': out.append( "&amp;" ); break; //$NON-NLS-1$
            case '<': out.append( "&lt;" ); break; //$NON-NLS-1$
            case '>': out.append( "&gt;" ); break; //$NON-NLS-1$
            case '"': out.append( "&quot;" ); break; //$NON-NLS-1$
            case '\'': out.append( "&apos;" ); break; //$NON-NLS-1$
            default: out.append( c );
         }
      }
      return out.toString();
   }

   private void initValuesFromDOB( tcDataObj dob )
   {
      tcTableDataObj tdob = (tcTableDataObj) dob;
      // The data object's list of updated columns is added into changes before any values are
      // read.
      List updatedList = tdob.getUpdatedColumnsList();
      Set falseChanges = new HashSet();
      for( int i = 0; i < updatedList.size(); i++ )
         changes.add( updatedList.get( i ) );
      for( Iterator it = changes.iterator(); it.hasNext(); )
      {
         String columnName = (String)it.next();
         // _ROWVER columns stay in changes but get no map entries; initXML later drops them by
         // suffix.
         if( columnName.endsWith( "_ROWVER" ) ){ //$NON-NLS-1$
            continue;
         }
         String oldVal = dob.getCurrentString( columnName );
         String newVal = dob.getString( columnName );         
         // When old and new values are both blank or only whitespace, the column counts as
         // unchanged.
         if( "".equals( oldVal.trim() ) && "".equals( newVal.trim() ) ){ //$NON-NLS-1$ //$NON-NLS-2$
        	falseChanges.add( columnName );
            continue;
         }
         // For an encrypted column, old and new values that are equal after trimming are dropped
         // from changes, but both values are still stored in the maps below.
         if( tcServerProperties.isEncrypted( columnName ) ){
        	if( oldVal.trim().equals( newVal.trim() ) ){
        		falseChanges.add( columnName );
        	}
         }         
         oldValues.put( columnName, oldVal );
         newValues.put( columnName, newVal );
      }
      // Removal waits until after the loop, because removing from a HashSet while iterating over
      // it makes its iterator throw ConcurrentModificationException.
      changes.removeAll( falseChanges );
   }

   private void initValues()
   {
      try{
         DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
         // Parsing rejects any DOCTYPE declaration and leaves entity references unexpanded.
         dfactory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true ); //$NON-NLS-1$
         dfactory.setExpandEntityReferences( false );
         DocumentBuilder dBuilder = dfactory.newDocumentBuilder();
         StringReader sr = new StringReader( xml );
         InputSource is = new InputSource( sr );
         Document doc = dBuilder.parse( is );
         Element e = doc.getDocumentElement();
         // Only direct children of the root element are read.
         NodeList lst = e.getChildNodes();
         for( int i = 0; i < lst.getLength(); i++ ){
            Node n = lst.item( i );
            // Nodes other than elements, such as whitespace text between elements, are skipped;
            // every child element of the root must have an attrname attribute.
            if( n.getNodeType() != Node.ELEMENT_NODE )
               continue;
            String columnName = n.getAttributes().getNamedItem( "attrname" ).getNodeValue(); //$NON-NLS-1$
            String nodeName = n.getNodeName();
            String oldVal = ""; //$NON-NLS-1$
            String newVal = ""; //$NON-NLS-1$
            // Element names are matched ignoring case. An element with any other name still adds
            // its column, with both values empty.
            if( "Change".equalsIgnoreCase( nodeName ) ) //$NON-NLS-1$
            {
               NodeList children = n.getChildNodes();
               for( int j = 0; j < children.getLength(); j++){
                  Node child = children.item( j );
                  String childNodeName = child.getNodeName();
                  if( "OldValue".equalsIgnoreCase( childNodeName ) ) //$NON-NLS-1$
                  {
                     // Holds the text of the last child node; an empty element gives null.
                     oldVal = getTextContent( child );
                  }else if( "NewValue".equalsIgnoreCase( childNodeName ) ) //$NON-NLS-1$
                  {
                     newVal = getTextContent( child );
                  }
               } 
            } 
            // A repeated attrname keeps one entry in changes, and the values read later overwrite
            // earlier ones in the maps.
            changes.add( columnName );
            
            try{
               // Reverses the encryption applied by initXML, using the same key name.
               oldVal = tcServerProperties.isEncrypted( columnName ) ? 
            		   tcCryptoUtil.decrypt(oldVal, "DBSecretKey")	: oldVal;
            }catch( tcCryptoException cex ){
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                       "ChangeSet/initValues", cex.getMessage() ), cex );
               oldVal = "";
            }
            try{
               newVal = tcServerProperties.isEncrypted( columnName ) ? 
            		   tcCryptoUtil.decrypt(newVal, "DBSecretKey") : newVal;
            }catch( tcCryptoException cex ){
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                       "ChangeSet/initValues", cex.getMessage() ), cex );
               newVal = "";
            }            
            oldValues.put( columnName, oldVal );
            newValues.put( columnName, newVal );            
         } 
      }catch( ParserConfigurationException pcex ){
         // All three exceptions are raised before the loop starts, so changes and both maps stay
         // empty while xml still holds the input.
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                 "ChangeSet/initValues", pcex.getMessage() ), pcex );
      }catch( IOException ioex ){
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                 "ChangeSet/initValues", ioex.getMessage() ), ioex );
      }catch( SAXException sex ){
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                 "ChangeSet/initValues", sex.getMessage() ), sex );
      }
   }

   public String getXmlRepresentation()
   {
      return xml;
   }

   /**
    * Parses a sample with three changes, then prints the old values followed by the new values.
    */
   public static void main( String args[] )
   {
      String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><BulkChanges>"+   //$NON-NLS-1$
         "<Change attrname=\"USR_FIRST_NAME\" ><OldValue>alex</OldValue><NewValue>alex1</NewValue></Change>"+   //$NON-NLS-1$
         "<Change attrname=\"USR_LAST_NAME\" ><OldValue>sample</OldValue><NewValue>samplefield</NewValue></Change>"+   //$NON-NLS-1$
         "<Change attrname=\"USR_EMAIL\" ><OldValue>a@a.com</OldValue><NewValue>b@b.com</NewValue></Change>"+   //$NON-NLS-1$
         "</BulkChanges>";   //$NON-NLS-1$
      ChangeSet cs = new ChangeSet( xml );
      printMap( cs.getOldValues() );
      printMap( cs.getNewValues() );
   }


   public Map getOldValues()
   {
      return oldValues;
   }

   public Map getNewValues()
   {
      return newValues;
   }

   /**
    * Returns the node value of the last child. For a single text child this is its text. It is
    * null when there are no children, and null when the last child is an element, because DOM
    * element nodes have no value.
    */
   private String getTextContent(Node node)
   {
      NodeList nodeList = node.getChildNodes();
      String textContent = null;
      for (int j = 0; j < nodeList.getLength(); j++)
      {
          Node k = nodeList.item(j);
          textContent = k.getNodeValue();
      }
      return textContent;
   }

   /**
    * Prints one key ==> value line per entry, in the map's iteration order.
    */
   public static void printMap( Map hm ){
   	Set eset = hm.entrySet();
   	Iterator it = eset.iterator();
   	while( it.hasNext() ){
   		Map.Entry e = (Map.Entry)it.next();
   		System.out.println( e.getKey() + " ==> " + e.getValue() ); //$NON-NLS-1$
   	}
   }
}
