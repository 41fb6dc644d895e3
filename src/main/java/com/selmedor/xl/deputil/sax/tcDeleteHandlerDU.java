package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.deputil.dom.DBMap;
import com.selmedor.xl.deputil.dom.TableMap;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that deletes one database row per "row" element. Child elements of a row are column
 * names whose text becomes the key values handed to tcDUTable.deleteImpl.
 */
public class tcDeleteHandlerDU extends DefaultHandler {

    private Logger                  logger     = Logger.getLogger("Xellerate.Server");
    /**
     * Static, so every new handler replaces the map document for all instances in the JVM.
     */
    static tcDomTreeAdapter    	   mapdoc     = null;
    static int                     id         = -1;
    private static String          indentString = "\t";
    private int                    indentLevel;
    private Vector                 tables, cols, values;
    private Hashtable              sqlvals, idxcols;
    private String     	           currCol = null;
    tcDataProvider			   dbo;
    private StringBuffer    	   ioCharDataBuf = new StringBuffer();
    private Statement	   seq_stmt = null;
    private ResultSet	   seq_rs = null;
    DBMap                          dbmap;

    /**
     *
     *@param  DataProvider tcDataProvider object
     *@param  MapDoc       DOM tree for map
     *@exception  org.xml.sax.SAXException  Thrown in case of an error
     */
	public tcDeleteHandlerDU(tcDataProvider DataProvider, tcDomTreeAdapter MapDoc) throws SAXException {
      dbo = DataProvider;
  	  // The DBMap is built from this document's "database" element, so MapDoc must already contain
  	  // one.
  	  tcDeleteHandlerDU.mapdoc = MapDoc;
      tables = new Vector();
      indentLevel = 0;
      dbmap = new DBMap( mapdoc.getElement("database") );
    }

    /**
     *@exception  org.xml.sax.SAXException  Thrown in case of an error
     */
    public void startDocument()
        throws SAXException {
        // idxcols is reset per document. In this handler it is only read, by linkIDs, and never
        // filled.
        idxcols = new Hashtable();
    }

    /**
     *@exception  org.xml.sax.SAXException  Thrown in case of an error
     */
    public void endDocument() throws SAXException {
     }

    /**
     *
     *@param  uri                             XML namespace URI
     *@param  localName                       local element name
     *@param  qName                           raw element name
     *@param  attributes                      element attributes
     *@exception  org.xml.sax.SAXException  Thrown in case of an error
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteHandlerDU/startElement"));

        String eName = localName;		// element name
        if ("".equals(eName))
            eName = qName; 				// namespaceAware = false
        // Clearing the current column here means text arriving after a structural element such as
        // "row" is never stored as a column value.
        currCol = null;

        if( eName.equals("database") ){
            // A fresh list per "database" element. It is replaced again at every "row", so it only
            // ever holds the values of one row.
            values = new Vector();
        }
        else if( eName.equals("table") ){
            // A table element without a name attribute passes this check, because attributes is an
            // empty list rather than null, and nothing is pushed.
            if( attributes == null )
                throw new SAXException("table must have a name attribute!");
            for( int i = 0; i < attributes.getLength(); i++ ) {
                String aName = attributes.getLocalName(i); // Attr name
                if ("".equals(aName))
                    aName = attributes.getQName(i);
                if (aName.equals("name")) {
                    String value = attributes.getValue(i);
                    // Pushes the table name so nested table elements form a stack. indentLevel is
                    // its depth and must move in step with it.
                    tables.add(new String(value));
                    indentLevel++;
                }
            }
        }
        else if( eName.equals("row") ){
            cols = new Vector();
            values = new Vector();
            sqlvals = new Hashtable();
        }
        else {
            // Any element other than database, table or row is treated as a column. This needs an
            // open row, or cols is null.
            cols.add(eName);
            currCol = eName;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteHandlerDU/startElement"));
    }

    /**
     *@param  uri                             namespace URI
     *@param  localName                       element name
     *@param  qName                           raw element name
     *@exception  org.xml.sax.SAXException  Thrown in case of an error
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteHandlerDU/endElement"));

        // Flushes buffered text before the element closes, so a column's value is stored while
        // currCol still names it.
        if (this.ioCharDataBuf.length() > 0) {
            finishCharactersRead(this.ioCharDataBuf);
        }

        String eName = localName;		// element name
        if ("".equals(eName))
            eName = qName; 				// namespaceAware = false
        if( eName.equals("table") ) {
            indentLevel--;
            // Pops the innermost table name. If the start tag had no name attribute, this removes
            // the parent's entry instead and the stack goes out of step.
            tables.removeElementAt(indentLevel);
        }
        else if( eName.equals("row") ) {
            // The innermost open table owns the row. A row outside any table fails here with an
            // index of -1.
            String table = (String) tables.get(indentLevel-1);
            TableMap tm = new TableMap(dbmap.element(table));
            tcDUTable duTable;
			try{
	            duTable = new tcDUTable( dbo, tm );
            }
            catch(java.lang.ClassNotFoundException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteHandlerDU/endElement", e.getMessage()),e);
            	throw new SAXException(e);
            }
            catch(java.lang.NoSuchMethodException e) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteHandlerDU/endElement", e.getMessage()),e);
            	throw new SAXException(e);
            }
            // Deletes using every column collected for this row. Columns whose text was empty are
            // still present with an empty string value.
            duTable.deleteImpl(sqlvals);

        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteHandlerDU/endElement"));
    }


    /**
     *Replaces column values that reference a parent key with the mapped IDs.
     *
     *@param  tm  current TableMap
     */
    private void linkIDs(TableMap tm) {

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteHandlerDU/linkIDs"));

        // For each column that is a child column in the table's supList pairs ({parent, child}),
        // the value is replaced by the ID stored under parent column name + old value. Example:
        // pair {"ID","PID"} and PID=5 look up "ID5".
        Enumeration keys = sqlvals.keys();
        String[] k;
        Vector tup = tm.supList();
        // This loop only assigns k and has no other effect.
        for(int p=0; p < tup.size(); p++)
        	k = (String[]) tup.get(p);
        while(keys.hasMoreElements()) {
            String col = (String) keys.nextElement();
            String pCol = null;
            for(int i=0; i < tup.size(); i++){
                String[] kk = (String[])tup.get(i);
                if (col.equals(kk[1]))
                    pCol = kk[0];
            }
            if(pCol != null) {
                String newIDVal = (String) idxcols.get(pCol + sqlvals.get(col));
	            // A missing or empty mapped ID leaves the original value in place.
	            if(newIDVal != null && !newIDVal.equals(""))  {
					sqlvals.put(col,newIDVal);
	            }
			}
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteHandlerDU/linkIDs"));

    }

    /**
     *
     *@param  key    key to look up
     *@param  h      table to search
     *@return        The raw value
     */
    @SuppressWarnings("unused")
	private String getVal(String key, Hashtable h) {

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteHandlerDU/getVal"));

        String val = null;
        Enumeration e = h.keys();
     	// Get from map
        while(e.hasMoreElements()) {
            String k = (String) e.nextElement();
       		// hit is found
            if( k.equals(key))  {
				val = (String)h.get(k);
           	}
       	}

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteHandlerDU/getVal"));

		return val;
    }

    /**
     *@param  ch                              input character set from stream
     *@param  start                           start index
     *@param  end                             number of characters
     */
    public void characters(char[] ch, int start, int end) {
        // The third argument is a length, not an end index. SAX may split one text node into
        // several calls, so the pieces are joined here.
        ioCharDataBuf.append(ch, start, end);
    }

    /**
     *Stores the collected character data for the current column and clears the buffer.
     *
     */
    private void finishCharactersRead(StringBuffer buffer) {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteHandlerDU/finishCharactersRead"));

        String value = null;
        // Because the value is trimmed, it can never equal "\n". Whitespace-only text therefore
        // becomes an empty string stored under currCol.
        value = buffer.toString().trim();

        values.add(value);
        if(currCol != null && !value.equals("\n")) {
            sqlvals.put(currCol, value);
        }
        // Only the first text flush after a column's start tag is stored. Any later text for the
        // same element is dropped.
        currCol = null;
        buffer.delete(0, buffer.length());

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteHandlerDU/finishCharactersRead"));

    }

}
