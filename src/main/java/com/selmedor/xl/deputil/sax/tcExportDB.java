package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.deputil.dom.DBMap;
import com.selmedor.xl.deputil.dom.THORDOMParser;
import com.selmedor.xl.deputil.dom.TableMap;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class tcExportDB {
	private Logger logger = Logger.getLogger("Xellerate.Server");

	static DBMap ioDBMap = null;
	static int inRowlevel = 0;
	static Hashtable ioRowsFound;
	static Hashtable ioRowsAdded;
	DefaultHandler ioHandler = null;
	tcDomTreeAdapter ioMapdoc = null;
	tcDataProvider ioDbo = null;
	THORInputSource ioTIS;
	StringBuffer ioXmlBuf;
	String isMapName = null;
	boolean ibBaseobject = true;

	/**
     * Constructor method for tcExportDB.  Loads the specified map and creates
     * internal data structures describing the database used.
     *
     * @param psMapName String name of map file to be used in this session.
     * @param poDbo tcDataProvider for connection to the database to be used.
     */ 
    public tcExportDB(String psMapName, tcDataProvider poDbo)
      throws SAXException {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/tcExportDB"));
    	ioDbo = poDbo;
		byte[] xmldata = null;
		/* Load the map from the database */
		try {
    		StringBuffer fileData = new tcLoadDBMap(ioDbo).loadMap(psMapName) ;
    		logger.info("----- loading "+psMapName);
			xmldata = fileData.toString().getBytes("UTF-8");

			if ((xmldata == null) || (xmldata.length == 0)) {
				throw new SAXException("Map File is empty");
			}
		} catch (UnsupportedEncodingException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/tcExportDB",e.getMessage()),e);
		    throw new SAXException("Invalid Encoding Selected");
		} catch (FileNotFoundException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/tcExportDB",e.getMessage()),e);
		    throw new SAXException("Map File Not Found");	
		}

		// Create a TC DOM tree representation from the map file
		try {
			ioMapdoc = new tcDomTreeAdapter(ioDbo, xmldata);
			ioTIS = new THORInputSource();
	    } catch (SAXException e) {
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/tcExportDB",e.getMessage()),e);
	 	   throw new SAXException(e);
	    } catch (Exception e) {
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/tcExportDB",e.getMessage()),e);
		}
	   	ioDBMap = new DBMap(ioMapdoc.ioDatabase);
	   	ioRowsFound = new Hashtable();
	   	ioRowsAdded = new Hashtable();
	   	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/tcExportDB"));
    }


	/**
     * Exports the specified rows and their related rows (parent and children)
     * as an XML document.
     *
     * @param poInData String[][] array, each row holding the table reference,
     * the key value and the map name.
     * @return byte[] the UTF-8 encoded XML document, null on error.
     */

    public byte[] process(String [] [] poInData) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/process"));
    	byte[] bytearr = null;
		String lsTableRef = null;
		String lsPKeyVal = null;

		try {
			ioXmlBuf = new StringBuffer("<?xml version='1.0' encoding='UTF-8'?>\n");
			ioXmlBuf.append("<!DOCTYPE database>\n");
			ioXmlBuf.append("<database>\n");
			for (int mapCount = 0; mapCount < poInData.length; mapCount++) {
	        	isMapName = poInData[mapCount][2];
	    		/* Load the map from the database */
				StringBuffer moMapData = new tcLoadDBMap(ioDbo).loadMap(isMapName);
	    		logger.info("----- loading "+isMapName);
	    		try {
	    			byte[] xmldata = moMapData.toString().getBytes("UTF-8");
	    			ioMapdoc = new tcDomTreeAdapter(ioDbo, xmldata);
		    	} catch (UnsupportedEncodingException uee) {
			    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/process",uee.getMessage()),uee);
			    	throw new SAXException("Invalid Encoding Selected");
		    	} catch (SAXException e) {
			    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/process",e.getMessage()),e);
			    	throw new SAXException(e);
		    	} catch (Exception ex) {
			    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/process",ex.getMessage()),ex);
				}
	        	ioDBMap = new DBMap(ioMapdoc.ioDatabase);
		    	/* Build the XML File to be exported */
				lsTableRef = poInData[mapCount][0];
			    lsTableRef = lsTableRef.substring(lsTableRef.indexOf('.') + 1);
			    lsPKeyVal = poInData[mapCount][1];
			    /* Get the root table */
				ibBaseobject = true;
			    getDBRow(lsTableRef, lsPKeyVal,"NONE-BASE_OBJECT","OFF");
			}
			ioXmlBuf.append("</database>\n");
		    bytearr = (byte[]) DomToString(ioXmlBuf, "UTF-8") ;

		} catch	(Exception e) {
			logger.error("Error on Export "+e.getMessage());
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/process",e.getMessage()),e);
		}
    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/process"));
    	return bytearr;
    }

    /**
     * Gets the database row for a given table using a given primary key value.
     *
     * @param psTableRef String tag for table to export.
     * @param psTableVal String key value for table.
     * @param psactionTag String tag written with the exported rows.
     * @param pbRecursive String ("ON" would get scanned recursively. "OFF"
     * would stop at one level)
     * @return boolean true if no query was run or an error occurred.
     */
    public boolean getDBRow(String psTableRef, String psTableVal,
    						String psactionTag, String pbRecursive) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/getDBRow"));
		String lsQuery = "";
        TableMap loTable = null;

	    if ((psTableRef != null) && (psTableVal != null) &&
	        (psTableRef.equals("") != true) && (psTableVal.equals("") != true)) {
        	/* Get Table definition from map */
		    loTable = new TableMap(ioDBMap.element(psTableRef));
	        /* Build the query for the requested row */
	        lsQuery = loTable.buildQuery(psTableVal);
	    }
	    else {
	    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRow"));
	    	return true;
	    }
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRow"));
	    return getDBRow(lsQuery, loTable, psTableVal, psactionTag, pbRecursive);
    }


    /**
     * Gets the database row for a given table using a given query.
     *
     * @param psQuery String query for table to export.
     * @param poTable TableMap object containing map info for table.
     * @param psTableVal String key value for table.
     * @param psactionTag String tag written with the exported rows.
     * @param pbRecursive String ("ON" would get scanned recursively. "OFF"
     * would stop at one level)
     * @return boolean true if an error occurred.
     */
    public boolean getDBRow(String psQuery, TableMap poTable,
    						String psTableVal, String psactionTag, String pbRecursive) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/getDBRow"));
		Node loTemplateNode = null;
    	Document ioDoc = null;
    	int lnRowCount = 0;
		tcDomTreeAdapter ioInDOMAdapt = null;
    	String lsTempDupTagRef = "" + (++inRowlevel);

		try {
    		// Instanciate an XML-DOM based on the  result of the database request
    		THORDOMParser loParser = new THORDOMParser(psQuery, poTable.name(), psTableVal);
			ioDoc = loParser.createDocument(ioDbo, ioTIS);
			ioInDOMAdapt = new tcDomTreeAdapter(ioDoc);
			loTemplateNode = ioInDOMAdapt.tagElement("database");

			if(ibBaseobject) {
				// Build the XML File for each root table row
				ioXmlBuf.append("<baseObject name=\""+poTable.name()+"\"" +
								" rowID=\""+psTableVal+"\"" +
								" mapName=\""+isMapName+"\">\n");
				appendRows(getChildNode(loTemplateNode, "table", 0), psactionTag+" ## "+psTableVal);
				ioXmlBuf.append("</baseObject>\n");
				ibBaseobject = false;
			}

			/* Check for duplicates */
			lnRowCount = checkDupRows(loTemplateNode, poTable,
		  								    psactionTag, lsTempDupTagRef);
			/* Stop if no rows are left to export */
			if (lnRowCount <= 0 ) {
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRow"));
				return false;
			}

		} catch (SAXException ppp) {
			logger.error("1 FATAL SAXException HERE ! "+ppp.getMessage());
			Exception nn = ppp;

			/* Check if the real exception is within ... */
			if (ppp.getException() != null) {
				nn = ppp.getException();
			}
			logger.error("2 FATAL SAXException HERE ! "+nn.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getDBRow",nn.getMessage()),nn);
		    logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRow"));
		    return true;
		} catch (IOException io) {
			logger.error("3 FATAL IOException HERE ! "+io.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getDBRow",io.getMessage()),io);
		    logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRow"));
		    return true;
		} catch (Exception uuu) {
			logger.info("Unexpected Exception HERE ! "+uuu.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getDBRow",uuu.getMessage()),uuu);
	    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRow"));
	    	return true;
		}

		// Update SUPER TABLE also
		String lsDirection = poTable.direction();
		if (lsDirection.equals("") || lsDirection.equalsIgnoreCase("both") ||
			lsDirection.equalsIgnoreCase("up")) {
				getSuperTables(loTemplateNode, poTable,
							   poTable.name()+"_"+psTableVal,pbRecursive);
		} else if (lsDirection.equalsIgnoreCase("down") ||
				   lsDirection.equalsIgnoreCase("none")) {
					/* Find DUPLICATE super tables */
					if (poTable.supList().size() > 0) {
						createSuperTables( loTemplateNode, poTable,
				   	  					   poTable.name()+psTableVal);
					}
		}

		checkDupRows(loTemplateNode.cloneNode(true), poTable,
												    psactionTag, lsTempDupTagRef);
		if (pbRecursive.equals("OFF")) {
			if (lsDirection.equals("") || lsDirection.equalsIgnoreCase("both") ||
												lsDirection.equalsIgnoreCase("down")) {
				getSubTables(loTemplateNode, poTable, poTable.name()+"_"+psTableVal,
							 pbRecursive);
			}
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRow"));
		return false;
    }

    /**
     * Gets the database row for a given table using a given index value.
     *
     * @param psTableRef String tag for table to export.
     * @param psTableVal String key value for table.
     * @param psactionTag String tag written with the exported rows.
     * @return boolean true if no query was run or an error occurred.
     */
    public boolean getDBRowIndex(String psTableRef, String psTableVal,
    						String psactionTag) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/getDBRowIndex"));
		String lsQuery = "";
        TableMap loTable = null;

	    if ((psTableRef != null) && (psTableVal != null) &&
	        (psTableRef.equals("") != true) && (psTableVal.equals("") != true)) {
        	/* Get Table definition from map */
		    loTable = new TableMap(ioDBMap.element(psTableRef));
	        /* Build the index query for the requested row */
	        lsQuery = loTable.buildIndexQuery(psTableVal);
	    }
	    else {
	    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRowIndex"));
	    	return true;
	    }
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRowIndex"));
	    return getDBRowIndex(lsQuery, loTable, psTableVal, psactionTag);
    }


    /**
     * Gets the database row for a given table using a given index query.
     *
     * @param psQuery String query for table to export.
     * @param poTable TableMap object containing map info for table.
     * @param psTableVal String key value for table.
     * @param psactionTag String tag written with the exported rows.
     * @return boolean true if an error occurred.
     */
    public boolean getDBRowIndex(String psQuery, TableMap poTable,
    						String psTableVal, String psactionTag) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/getDBRowIndex"));
		Node loTemplateNode = null;
    	Document ioDoc = null;
    	int lnRowCount = 0;

		try {
    		// Instanciate an XML-DOM based on the  result of the database request
    		THORDOMParser loParser = new THORDOMParser(psQuery, poTable.name(), psTableVal);
			ioDoc = loParser.createDocument(ioDbo, ioTIS);
			tcDomTreeAdapter ioInDOMAdapt = new tcDomTreeAdapter(ioDoc);
			loTemplateNode = ioInDOMAdapt.tagElement("database");
			inRowlevel++;
			/* Check for duplicates */
			lnRowCount = checkDupRows(loTemplateNode, poTable,
		  								    "INDEX1 "+psactionTag, ""+inRowlevel);
			/* Stop if no rows are left to export */
			if (lnRowCount <= 0 ) {
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRowIndex"));
				return false;
			}

		} catch (SAXException ppp) {
			logger.error("1 FATAL SAXException HERE ! "+ppp.getMessage());
			Exception nn = ppp;

			/* Check if the real exception is within ... */
			if (ppp.getException() != null) {
				nn = ppp.getException();
			}
			logger.error("2 FATAL SAXException HERE ! "+nn.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getDBRowIndex",nn.getMessage()),nn);
		    logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRowIndex"));
		    return true;
		} catch (IOException io) {
			logger.error("3 FATAL IOException HERE ! "+io.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getDBRowIndex",io.getMessage()),io);
		    logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRowIndex"));
		    return true;
		} catch (Exception uuu) {
			logger.info("Unexpected Exception HERE ! "+uuu.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getDBRowIndex",uuu.getMessage()),uuu);
	    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRowIndex"));
	    	return true;
		}

		// Update SUPER TABLE also
		createSuperTables( loTemplateNode, poTable,
									   		"INDEX3 "+poTable.name()+psTableVal);
		checkDupRows(loTemplateNode, poTable,  "INDEX2 "+psactionTag, ""+inRowlevel);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getDBRowIndex"));
		return false;
    }

    /**
     * Exports the super table rows referenced by the input rows using index queries.
     * @param poInDOMAdapt Node containing XML DOM for row requested.
     * @param poTable TableMap object containing map info for input table.
     * @param psTableNameKey String used only for appending to row when creating
     * XML file.
     * @return boolean result of the last getDBRowIndex call.
     */
    public boolean createSuperTables(Node poInDOMAdapt, TableMap poTable,
    							  						String psTableNameKey) {
   	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/createSuperTables"));
    	boolean rtn = false;
    	tcDomTreeAdapter lofieldDOMAdapt = null;
    	Vector lvSubTables = poTable.supList();
		String lsFieldName = null;
    	String lsSubTable = null;
    	String lsSupKeyName = null;
    	tcDomTreeAdapter ioInDOM = null;

		try {
			ioInDOM = new tcDomTreeAdapter(poInDOMAdapt);
			Node loTemplateDoc = ioInDOM.getElement("table");
			lofieldDOMAdapt = new tcDomTreeAdapter(loTemplateDoc);
		    int row = lofieldDOMAdapt.elemCount();
			// For each super table, look up the referenced rows
			for (int index = 0; index < lvSubTables.size(); index++) {
				String[] array = (String[]) lvSubTables.get(index);
				lsSubTable = array[0];
				lsFieldName = array[1];
				for (int i = 0; i <row; i++) {
					Node poExtDataNode = lofieldDOMAdapt.element(i);
					lsSupKeyName = getFKeyValue(poExtDataNode, array[1]);
					lsSupKeyName = lsSupKeyName.trim();
					if (!lsSupKeyName.equals("NULL") && !lsSupKeyName.equals("")) {
						// Skip tables missing from the map
						try {
							new tcDomTreeAdapter(ioDBMap.element(lsSubTable));
						} catch (NullPointerException ee) {
							logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/createSuperTables",ee.getMessage()),ee);
							continue;
						}
						rtn = getDBRowIndex(lsSubTable, lsSupKeyName,
													"SUP_"+psTableNameKey);
					}
				}
			}
	 	} catch   (NullPointerException e) {
			logger.error("Super - Table Error on "+lsSubTable+" NullPointerException"+e.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/createSuperTables",e.getMessage()),e);
		} catch (SAXException e) {
			logger.error("Super - Table Error on "+lsSubTable+" SAXException"+e.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/createSuperTables",e.getMessage()),e);
		} catch (Exception ex) {
			logger.error("Unexpected Exception HERE ! "+ex.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/createSuperTables",ex.getMessage()),ex);

		}
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/createSuperTables"));
	    return rtn;
    }


    /**
     * to get the super table for input table.
     * @param poInDOMAdapt Node containing XML DOM for row requested.
     * @param poTable TableMap object containing map info for input table.
     * @param psTableNameKey String used only for appending to row when creating
     * XML file.
     * @param pbRecursive String ("ON" would get scanned recursively. "OFF"
     * would stop at one level)
     * @return boolean result of the last getDBRow call.
     */
    public boolean getSuperTables(Node poInDOMAdapt, TableMap poTable,
    							  						String psTableNameKey,
    													String pbRecursive) {
   	    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/getSuperTables"));
    	boolean rtn = false;
    	tcDomTreeAdapter lofieldDOMAdapt = null;
    	Vector lvSubTables = poTable.supList();
		String lsFieldName = null;
    	String lsSubTable = null;
    	String lsSupKeyName = null;

		try {
			Node loTemplateDoc = getChildNode(poInDOMAdapt, "table", 0);
			lofieldDOMAdapt = new tcDomTreeAdapter(loTemplateDoc);
		    int row = lofieldDOMAdapt.elemCount();
			// For each super table, look up the referenced rows
			for (int index = 0; index < lvSubTables.size(); index++) {
				String[] array = (String[]) lvSubTables.get(index);
				lsSubTable = array[0];
				lsFieldName = array[1];
				for (int i = 0; i <row; i++) {
					Node poExtDataNode = lofieldDOMAdapt.element(i);
					lsSupKeyName = getFKeyValue(poExtDataNode, array[1]);
					lsSupKeyName = lsSupKeyName.trim();
					if (!lsSupKeyName.equals("NULL") && !lsSupKeyName.equals("")) {
						// Skip tables missing from the map
						try {
							new tcDomTreeAdapter(ioDBMap.element(lsSubTable));
						} catch (NullPointerException ee) {
							logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getSuperTables",ee.getMessage()),ee);
							continue;
						}
						rtn = getDBRow(lsSubTable, lsSupKeyName,
													"SUP_"+psTableNameKey, pbRecursive);
					}
				}
			}
	 	} catch   (NullPointerException e) {
			logger.error("Super - Table Error on "+lsSubTable+" NullPointerException"+e.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getSuperTables",e.getMessage()),e);
		} catch (SAXException e) {
			logger.error("Super - Table Error on "+lsSubTable+" SAXException"+e.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getSuperTables",e.getMessage()),e);
		} catch (Exception ex) {
			logger.error("What kind of Exception did we get HERE ! "+ex.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getSuperTables",ex.getMessage()),ex);

		}
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getSuperTables"));
	    return rtn;
    }

    /**
     * to get the child table for input table.
     * @param poInDOMAdapt Node containing XML DOM for row requested.
     * @param poTable TableMap object containing map info for input table.
     * @param psTableNameKey String used only for appending to row when creating
     * XML file.
     * @param pbRecursive String ("ON" would get scanned recursively. "OFF"
     * would stop at one level)
     * @return boolean result of the last getDBRow call.
     */
    public boolean getSubTables(Node poInDOMAdapt, TableMap poTable,
    							  				 String psTableNameKey,
    							  				 String pbRecursive) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/getSubTables"));
    	boolean rtn = false;
    	tcDomTreeAdapter loDocTree = null;
    	Vector lvSubTables = poTable.subList(ioDBMap);
    	String lsQuery = null;

		String lsFieldName = null;
		String lsFieldName1 = null;
    	String lsSubTable = null;
    	String lsSubKeyName = null;
    	Node loRow = null;

    	try {
    		loDocTree = new tcDomTreeAdapter(poInDOMAdapt);
    		Node loTemplateDoc = loDocTree.getElement("table");
	    	tcDomTreeAdapter loTable1 = new tcDomTreeAdapter(loTemplateDoc);
		    int row = loTable1.elemCount();
	      // For each child table, look up the referencing rows

    		for ( int i = 0; i < lvSubTables.size(); i++) {
    			String []lvKeyData1 = (String[])lvSubTables.get(i);
    			lsSubTable = lvKeyData1[0];
    			lsFieldName = lvKeyData1[1];
    			lsFieldName1 = lvKeyData1[2];
    			if (lsSubTable != null) {
				    for(int j = 0 ;j < row; j++) {
						loRow = (Node)loTable1.element(j);
						lsSubKeyName = getFKeyValue(loRow,lsFieldName);
						lsSubKeyName = lsSubKeyName.trim();

						if(lsSubTable.equals("SDH") || lsSubTable.equals("OBD")) {
							lsSubKeyName = getFKeyValue(loRow,lsFieldName1);
							lsSubKeyName = lsSubKeyName.trim();
						}
						if (!lsSubKeyName.equals("NULL") && !lsSubKeyName.equals("")) {
							TableMap subTableMap = null;
							try {
								subTableMap = new TableMap(ioDBMap.element(lsSubTable));
							} catch (NullPointerException ee) {
								logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getSubTables",ee.getMessage()),ee);
								continue;
							}
							lsQuery = subTableMap.buildQuery(lsFieldName, lsSubKeyName);

							rtn = getDBRow(lsQuery, subTableMap, lsSubKeyName,
											"SUB_"+psTableNameKey, pbRecursive);
						}
					}
    			}
    		}

 	} catch   (NullPointerException e) {
			logger.error("Super - Table Error on "+lsSubTable+" NullPointerException"+e.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getSubTables",e.getMessage()),e);
	} catch (SAXException e) {
			logger.error("Super - Table Error on "+lsSubTable+" SAXException"+e.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getSubTables",e.getMessage()),e);
	}
    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getSubTables"));
    	return rtn;
    }

    /**
     * This method takes a node and check for duplicate rows and
     * returns number of rows left in the table
     *
     * @param in_doc Node containing XML DOM for data requested.
     * @param poTable TableMap object containing map info for this table.
     * @param psRowTag String used to track parent rows of lastrow inserted.
     * @param psdupTable String used to check and track duplicate rows.
     * @return int number of remaining rows, -1 on error.
     */
    public int checkDupRows(Node in_doc,TableMap poTable, 
    							String psRowTag, String psdupTable) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/checkDupRows"));
    	tcDomTreeAdapter loDomTree = null;
    	Node loRow = null;
	    tcDomTreeAdapter loTable1 = null;
    	Vector lvPrimaryKey = null;
    	String lsFieldName = null;
    	String lsData = "";
    	Vector lvSubTables = null;
    	String lsPrimaryKey = null;
    	try {
    		loDomTree = new tcDomTreeAdapter(in_doc);
    		Node loTable = loDomTree.getElement("table");
    		loTable1 = new tcDomTreeAdapter(loTable);
		    int row = loTable1.elemCount();
	    	lvPrimaryKey = poTable.keyCols();
    		/* Get all the rows */

    			for (int i = 0; i < loTable1.elemCount(); i++) {
    				loRow = (Node)loTable1.element( i);
		    		lvSubTables = new Vector();
    				String[] lsFieldName1 = new String[2];
    				lsPrimaryKey = null;
    				/* Build the row key from the key column values */
		    		for ( int j = 0; j < lvPrimaryKey.size(); j++) {
		    			String[]lovalue = (String[])lvPrimaryKey.get(j);
		    			lsFieldName = lovalue[0];
		    			lsData = getFKeyValue(loRow, lsFieldName);
		    			lsData = lsData.trim();
		    			if(lsPrimaryKey == null) {
		    				lsPrimaryKey = "/"+lsData;
		    			} else {
		    				lsPrimaryKey = lsPrimaryKey+"-"+lsData;
		    			}
    					lsFieldName1[0] = lsFieldName;
		    			lsFieldName1[1] = lsData;
				    	lvSubTables.add(lsFieldName1);
		    		}
		    		String psRowDupTag = (String)ioRowsFound.get(poTable.name()+lsPrimaryKey);
		    		String psAddedRow = (String)ioRowsAdded.get(poTable.name()+lsPrimaryKey);
		    		String pbRecursive = "";
		    		/* If no duplicate for a row found then record the row */
		    		if(psRowDupTag == null) {
		    			ioRowsFound.put(poTable.name()+lsPrimaryKey,psdupTable);
		    			ioRowsAdded.put(poTable.name()+lsPrimaryKey,"in-process");
	    			} else if (psRowDupTag.equals(psdupTable) == false &&
			   				   psAddedRow.equalsIgnoreCase("in-process")) {
					   if(poTable.name().equals("SDC")) {
					   		String lsFieldType = getFKeyValue(loRow,"SDC_FIELD_TYPE");
		    				lsFieldType = lsFieldType.trim();
					   		String lsDefaultValue = getFKeyValue(loRow,"SDC_DEFAULT_VALUE");
		    				lsDefaultValue = lsDefaultValue.trim();
					   		if(lsFieldType.equalsIgnoreCase("ITResourceLookupField") && lsDefaultValue != null)
					   			handleSplCaseforSDC(loRow,poTable.name(),lsPrimaryKey);
					   } else if(poTable.name().equals("SDP")) {
					   		String lsPropertyName = getFKeyValue(loRow,"SDP_PROPERTY_NAME");
		    				lsPropertyName = lsPropertyName.trim();
					   		if(lsPropertyName != null && (lsPropertyName.equalsIgnoreCase("Type") || lsPropertyName.equalsIgnoreCase("Lookup Code")))
					   			handleSplCaseforSDP(loRow,poTable.name(),lsPrimaryKey);
					   }
			    	  	/* Get parent for the row */
			    	  	pbRecursive = "ON";
					    try {
				   			Node loCloneNode = loTable.cloneNode(false);
					   		loCloneNode.appendChild(loRow);
					   		/* The row was moved out of the table, so the same index holds the next row */
					   		i = i - 1;
					   		loTable1 = new tcDomTreeAdapter(loTable);
					   		new tcDomTreeAdapter(loCloneNode);
				   	  	  	getSuperTables(loCloneNode, poTable, poTable.name()+"_"+lsPrimaryKey,pbRecursive);
		    			   	appendRows(loCloneNode, psRowTag+" ## "+lsPrimaryKey);
			    		    ioRowsAdded.put(poTable.name()+lsPrimaryKey,"done");
						    logger.info(poTable.name()+lsPrimaryKey+ " done");
		    		    } catch (Exception o) {
		    		    	logger.error("Unexpected Exception This: "+o.getMessage());
		    		    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/checkDupRows",o.getMessage()),o);
		    		    }
					    pbRecursive = "OFF";
				} else if (psRowDupTag.equals(psdupTable) == true &&
				    	  	psAddedRow.equals("in-process")) {
					   Node loRow2 = null;
					   if(poTable.name().equals("SDC")) {
						   	String lsFieldType = getFKeyValue(loRow,"SDC_FIELD_TYPE");
		    				lsFieldType = lsFieldType.trim();
					   		String lsDefaultValue = getFKeyValue(loRow,"SDC_DEFAULT_VALUE");
		    				lsDefaultValue = lsDefaultValue.trim();
					   		if(lsFieldType.equalsIgnoreCase("ITResourceLookupField") && lsDefaultValue != null)
					   			handleSplCaseforSDC(loRow,poTable.name(),lsPrimaryKey);
					   } else if(poTable.name().equals("SDP")) {
					   		String lsPropertyName = getFKeyValue(loRow,"SDP_PROPERTY_NAME");
		    				lsPropertyName = lsPropertyName.trim();
					   		if(lsPropertyName != null && (lsPropertyName.equalsIgnoreCase("Type") || lsPropertyName.equalsIgnoreCase("Lookup Code")))
					   			handleSplCaseforSDP(loRow,poTable.name(),lsPrimaryKey);
					   }
			    		loRow2 = loTable.removeChild(loRow);
    		    			try {
					    	psAddedRow = (String)ioRowsAdded.get(poTable.name()+lsPrimaryKey);
				    	} catch (Exception o) {
    		    			 logger.error("Unexpected Exception This : "+o.getMessage());
    		    			 logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/checkDupRows",o.getMessage()),o);
    		    		}
				    	if(psAddedRow.equals("in-process")) {
					    	try {
	    			 			Node loCloneNode = loTable.cloneNode(false);
	    			 			loCloneNode.appendChild(loRow2);
		    			 		appendRows(loCloneNode, psRowTag+" ## "+lsPrimaryKey);
					    		ioRowsAdded.put(poTable.name()+lsPrimaryKey,"done");
					    	} catch (Exception o) {
    		    			 	logger.error("Unexpected Exception This : "+o.getMessage());
    		    			 	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/checkDupRows",o.getMessage()),o);
   							}
    						ioRowsFound.put(poTable.name()+lsPrimaryKey,"done");
					    	logger.info(poTable.name()+lsPrimaryKey+ " done");
				    	}
					    i = i - 1;
					   	/* Refresh the adapter after removing the row */
				    	loTable1 = new tcDomTreeAdapter(loTable);
				} else if(psAddedRow.equals("done")) {
					   loTable.removeChild(loRow);
					   i = i - 1;
					   /* Refresh the adapter after removing the row */
					   loTable1 = new tcDomTreeAdapter(loTable);
		   		}
	   		}
    	} catch (DOMException e) {
		    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/checkDupRows",e.getMessage()),e);
    	} catch (SAXException e) {
    		logger.error("SAX Exception on "+poTable.name()+" "+e.getMessage());
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/checkDupRows",e.getMessage()),e);
    		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/checkDupRows"));
    		return -1;
    	} catch   (NullPointerException e) {
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/checkDupRows",e.getMessage()),e);
    		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/checkDupRows"));
    		return -1;
		}
		int result = loTable1.elemCount();
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/checkDupRows"));
	   	return result;
    }

    /**
     * Appends data rows to the export buffer.
     *
     * @param poInDOMAdapt Node containing XML DOM for row requested. This is the
     * result of a database query.
     * @param psActionTag String tag written with the rows.
     */
   public void appendRows(Node poInDOMAdapt, String psActionTag) {
	   Node loTemplateDoc = getChildNode(poInDOMAdapt, "table", 0);
	   ioXmlBuf.append(dumpNode.toStringBuffer(loTemplateDoc,psActionTag));
   }




   /**
    * Appends data rows to the export buffer.
    *
    * @param poInDOMAdapt Node containing XML DOM for row requested. This is the
    * result of a database query.
    */
  public void appendRows(Node poInDOMAdapt) {
	   Node loTemplateDoc = getChildNode(poInDOMAdapt, "table", 0);
	   ioXmlBuf.append(dumpNode.toStringBuffer(loTemplateDoc));
  }




  /**
   * Appends the given nodes as children of a node.
   *
   * @param poInDOMAdapt Node containing XML DOM for row requested. This is the
   * result of a database query.
   * @param poNodeList NodeList containing new data rows to be added to
   * poInDOMAdapt.
   * @return Node containing appended XML DOM of the query results.
   */
  public Node appendRows(Node poInDOMAdapt, NodeList poNodeList) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/appendRows"));
    for (int loop = 0; loop < poNodeList.getLength(); loop++) {
    	poInDOMAdapt.appendChild((Node)poNodeList.item(loop));
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/appendRows"));
    return poInDOMAdapt;
  }

	/**
     * Returns the node itself if it has the given tag, otherwise the first
     * element with that tag found under it.
     *
     * @param in_doc Node to search.
     * @param tag String name of DOM node to look for.
     * @param index int not used.
     * @return Node found, null if the lookup failed.
     */

    Node getChildNode(Node in_doc, String tag, int index){
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/getChildNode"));
    	Node out_doc = null;
    	tcDomTreeAdapter doc = null;
    	try {
    		doc = new tcDomTreeAdapter(in_doc);
    		String lsTag = tag;
    		String lsDocTag = doc.tag();
    		if(lsTag.equals(lsDocTag))
    			out_doc = in_doc;
    		else
    			out_doc = doc.tagElement(tag);
	 	} catch (SAXException e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getChildNode",e.getMessage()),e);
			out_doc = null;
			}
    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getChildNode"));
    	return out_doc;
   	}

   	private String getFKeyValue(Node doc, String Attribname) {
   		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/getFKeyValue"));
   		String lsFKeyVal = null;
    	tcDomTreeAdapter loDomTree = null;
    	try {
   			loDomTree = new tcDomTreeAdapter(doc);
			Node loNode = loDomTree.findTagByName(Attribname);
			loDomTree = new tcDomTreeAdapter(loNode);
		    lsFKeyVal = loDomTree.content();
		} catch (SAXException e) {
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getFKeyValue",e.getMessage()),e);
		    lsFKeyVal = "NULL";
		} catch   (NullPointerException e) {
	    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getFKeyValue",e.getMessage()),e);
			lsFKeyVal = "NULL";
		}
	    logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getFKeyValue"));
		return lsFKeyVal;
	}

    private byte[] DomToString(Document doc,String encoding) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/DomToString"));
		byte[] out_doc = null;
		Node loTemplateNode = getChildNode(doc, "database", 0);
	    ioXmlBuf.append(dumpNode.toStringBuffer(loTemplateNode));
		String xmlStr = ioXmlBuf.toString();
     	try {
            out_doc = xmlStr.getBytes(encoding);
    	} catch (UnsupportedEncodingException e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/DomToString",e.getMessage()),e);
        }
    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/DomToString"));
    	return out_doc;
	}

    private byte[] DomToString(StringBuffer xmlBuff, String encoding) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/DomToString"));
		byte[] out_doc = null;
		String xmlStr = xmlBuff.toString();
     	try {
            out_doc = xmlStr.getBytes(encoding);
    	} catch (UnsupportedEncodingException e){
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/DomToString",e.getMessage()),e);
        }
    	logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/DomToString"));
    	return out_doc;
	}


	private void handleSplCaseforSDP(Node loRow, String lsTableName, String lsPrimaryKey) {

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/handleSplCaseforSDP"));
		if(lsTableName.equalsIgnoreCase("SDP")){
			String lsPropertyName = getFKeyValue(loRow,"SDP_PROPERTY_NAME");
			lsPropertyName = lsPropertyName.trim();

			String lsPropertyValue = getFKeyValue(loRow,"SDP_PROPERTY_VALUE");
			lsPropertyValue = lsPropertyValue.trim();
			if(lsPropertyName != null && lsPropertyName.equalsIgnoreCase("Type") && lsPropertyValue != null && !lsPropertyValue.equals(""))  {

				TableMap loSubTableDef = null;
				try {
					loSubTableDef = new TableMap(ioDBMap.element("SVD"));
				} catch (NullPointerException ee) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/handleSplCaseforSDP",ee.getMessage()),ee);
					return;
				}
				String lsSupQuery = loSubTableDef.buildQuery("SVD_KEY",lsPropertyValue);
				getDBRow(lsSupQuery, loSubTableDef, lsPropertyValue,
											"SUP_OF"+lsTableName+lsPrimaryKey,
											"OFF");

			} else if (lsPropertyName != null && lsPropertyName.equalsIgnoreCase("Lookup Code") &&  lsPropertyValue != null && !lsPropertyValue.equals("")) {
				TableMap loSubTableDef1 = null;
				TableMap loSubTableDef2 = null;
				try {
					loSubTableDef1 = new TableMap(ioDBMap.element("LKU"));
					loSubTableDef2 = new TableMap(ioDBMap.element("LKV"));
				} catch (NullPointerException ee) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/handleSplCaseforSDP",ee.getMessage()),ee);
					return;
				}

				String lkuQuery = loSubTableDef1.buildQuery("LKU_TYPE_STRING_KEY",quoteLiteral(lsPropertyValue));
				String lkuKey = getPrimaryKey(loSubTableDef1,lkuQuery);
				String lkvQuery = loSubTableDef2.buildQuery("LKU_KEY",lkuKey);
				logger.info("---- lkuKey="+lkuKey+" "+lkvQuery);
				if (lkuKey != null && !lkuKey.equals("")) {
					logger.info("---- query="+lkvQuery);
					getDBRow(lkvQuery, loSubTableDef2, lkuKey, "SUP_OF"+lsTableName+lsPrimaryKey,
											"OFF");
				}
			}
		} /* end of if SDP */
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/handleSplCaseforSDP"));
    }

	private void handleSplCaseforSDC(Node loRow, String lsTableName, String lsPK) {

		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/handleSplCaseforSDC"));
		if(!lsTableName.equals("SDC")) {
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/handleSplCaseforSDC"));
			return;
		}
		String lsFieldType = getFKeyValue(loRow,"SDC_FIELD_TYPE");
		lsFieldType = lsFieldType.trim();
		String lsDefaultValue = getFKeyValue(loRow,"SDC_DEFAULT_VALUE");
		lsDefaultValue = lsDefaultValue.trim();

		if (lsFieldType != null && lsFieldType.equalsIgnoreCase("ITResourceLookupField") && lsDefaultValue != null && !lsDefaultValue.equals("")) {
			TableMap	loSubTableDef = null;
			try {
				loSubTableDef = new TableMap(ioDBMap.element("SVR"));
			} catch (NullPointerException ee) {
				logger.info("****** NoMap skipping subTableName= SVR lkey"+lsFieldType+"|"+lsDefaultValue+"|"+lsPK);
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/handleSplCaseforSDC",ee.getMessage()),ee);
				return;
			}
			String lsSupQuery = loSubTableDef.buildQuery("SVR_NAME",quoteLiteral(lsDefaultValue));
			String primaryKey = getPrimaryKey(loSubTableDef,lsSupQuery);

			if (primaryKey != null && !primaryKey.equals("") ) {
				getDBRow(lsSupQuery, loSubTableDef, primaryKey, "SUP_OF"+lsTableName+lsPK,"OFF");
			}
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/handleSplCaseforSDC"));
    }

	private static String quoteLiteral(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	private String getPrimaryKey(TableMap poSubTableDef, String query) {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug","tcExportDB/getPrimaryKey"));
		String lsPrimaryKey = "";
		try {
			tcDataSet mDataSet = new tcDataSet();
			mDataSet.setQuery(ioDbo, query);
			mDataSet.executeQuery();
			lsPrimaryKey = mDataSet.getString(poSubTableDef.idCol());

		} catch (tcDataSetException e) {
			logger.info("We have a tcDataSet Exception "+e.getMessage());
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportDB/getPrimaryKey",e.getMessage()),e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug","tcExportDB/getPrimaryKey"));
		return lsPrimaryKey;
	}


}
