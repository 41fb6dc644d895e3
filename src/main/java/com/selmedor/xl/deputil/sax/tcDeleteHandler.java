/*
 * Reads an XML export made of database, table, row and column elements. At the end of each row it
 * hands that row's column values to tcTable.updateDeleteImpl, together with the timestamp given at
 * construction. Table elements form a stack of names, so a row belongs to the innermost enclosing
 * table, whose TableMap comes from the DBMap built from the mapping document's database element.
 * Column text is gathered by startElement and characters into sqlvals, keyed by column element
 * name. The mapping document is held in a static field, so each new handler replaces it for all
 * instances.
 */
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

public class tcDeleteHandler extends DefaultHandler {

	private Logger logger = Logger.getLogger("Xellerate.Server");

	static tcDomTreeAdapter mapdoc = null;
	static int id = -1;
	private static String indentString = "\t";
	private int indentLevel;
	/**
	 * Stack of open table names; indentLevel is its depth, which is one past the index of its top.
	 */
	private Vector tables;
	private Vector cols;
	private Vector values;
	private Hashtable sqlvals;
	private Hashtable idxcols;
	private String currCol = null;
	/** The text of the current column so far; the parser may hand one text in several runs. */
	private StringBuffer currText = new StringBuffer();
	tcDataProvider dbo = null;
	private Statement seq_stmt = null;
	private ResultSet seq_rs = null;
	private String timestamp;
	DBMap dbmap;

	public tcDeleteHandler(tcDataProvider pdbo, 
								tcDomTreeAdapter pmapdoc,
						   			String pTimestamp) 
						   										throws SAXException {

		dbo = pdbo;
		tcDeleteHandler.mapdoc = pmapdoc;
		this.timestamp = pTimestamp;
		tables = new Vector();
		indentLevel = 0;
		dbmap = new DBMap(mapdoc.getElement("database"));
	}

	public void startDocument() throws SAXException {

		idxcols = new Hashtable();
	}

	public void endDocument() throws SAXException {

	}

	public void startElement(String uri, String name, String qName,
			Attributes atts) throws SAXException {

		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteHandler/startElement" ));
				
		if (name.equals(""))
			name = qName;

		// Cleared at each start tag, so only text directly inside a column element is stored under
		// that column.
		currCol = null;

		if (name.equals("database")) {

			values = new Vector();

		} else if (name.equals("table")) {

			if (atts == null)
				throw new SAXException(
						"table must have a name attribute!");

			for (int i = 0; i < atts.getLength(); i++) {

				String att = atts.getLocalName(i);

				if (att.equals(""))
					att = atts.getQName(i);

				// Only a name attribute pushes a table, and the end tag always pops, so each table
				// element needs one to keep the stack balanced.
				if (att.equals("name")) {

					String tname = atts.getValue(i);

					tables.add(new String(tname));

					indentLevel++;

				} 
			}// for

		} else if (name.equals("row")) {

			// A fresh Hashtable per row, so values from one row do not carry into the next; cols
			// is created only here, so a column element before the first row fails.
			cols = new Vector();
			values = new Vector();
			sqlvals = new Hashtable();

		} else {

			// Any element other than database, table or row is taken as a column of the current
			// row.
			cols.add(name);
			currCol = name;
			currText.setLength(0);
		}

		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteHandler/startElement" ));
				
	}

	public void endElement(String uri, String name, String qName) 
																throws SAXException {

		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteHandler/endElement" ));
				
		tcTable tab = null;
		if (name.equals(""))
			name = qName;

		currCol = null;

		if (name.equals("table")) {

			indentLevel--;
			// After the decrement indentLevel is the top index, so this removes the innermost
			// table name.
			tables.removeElementAt(indentLevel);

		} else if (name.equals("row")) {

			// The row belongs to the innermost open table; a row outside any table makes this
			// index -1 and throws.
			String tabname = (String) tables.get(indentLevel - 1);

			TableMap tableMap = new TableMap(dbmap.element(tabname));

			tab = null;

			try {

				tab = new tcTable(dbo, tableMap);
			} catch (ClassNotFoundException e) {

				logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteHandler/endElement",e.getMessage()),e  ); 
			
				throw new SAXException(e);
			} catch (NoSuchMethodException e) {

				logger.error( LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteHandler/endElement",e.getMessage()),e  );
			
				throw new SAXException(e);
			}

			// Each column with non-blank text has been stored in sqlvals by now, because every
			// column's end tag comes before the row's.
			tab.updateDeleteImpl(sqlvals, this.timestamp);

		}

		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteHandler/endElement" ));
				
	}

	private void linkIDs(TableMap tableMap) {

		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteHandler/linkIDs" ));
				
		String tab = null;
		Enumeration keys = sqlvals.keys();
		String key = null;
		Vector sups = tableMap.supList();

		String[] entry = null;

		for (int i = 0; i < sups.size(); i++) {

			entry = (String[]) sups.get(i);
		}

		while (keys.hasMoreElements()) {

			key = (String) keys.nextElement();
			entry = null;
			tab = null;
			for (int i = 0; i < sups.size(); i++) {
				entry = (String[]) sups.get(i);
				// The last supList entry whose second field matches the column wins; its first
				// field names the referenced table, and idxcols is looked up with that name joined
				// to the column's value.
				if (key.equals(entry[1]))
					tab = entry[0];
			}
			if (tab != null) {
				String id = (String) idxcols.get(tab
						+ sqlvals.get(key));
				if (id != null && !id.equals(""))
					sqlvals.put(key, id);
			}
		}

		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteHandler/linkIDs" ));
				
	}

	private String getVal(String col, Hashtable h) {

		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteHandler/getVal" ));
				
		String value = null;
		Enumeration keys = h.keys();
		String key = null;
		// Returns the value of the key equal to col, or null when no key matches.
		while (keys.hasMoreElements()) {

			key = (String) keys.nextElement();

			if (key.equals(col)) {

				value = (String) h.get(key);
			}
		}

		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteHandler/getVal" ));
				
		return value;
	}

	public void characters(char[] ch, int start, int length) {

		logger.debug( LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteHandler/characters" ));
				
		// currText is cleared only at a column's start tag, so it holds all of the column's text
		// received so far.
		currText.append(ch, start, length);
		String str = currText.toString();

		// Surrounding whitespace, such as the document's indentation, is not part of the value.
		str = str.trim();

		// values receives the trimmed text so far on every run, including runs where that text is
		// blank.
		values.add(str);

		// Each run stores the column's text so far, so the last run before the end tag leaves all
		// of it; text that is only whitespace is skipped.
		if (currCol != null && (!str.equals(""))) {

			sqlvals.put(currCol, str);
		}

		logger.debug( LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteHandler/characters" ));
				
	}

}
