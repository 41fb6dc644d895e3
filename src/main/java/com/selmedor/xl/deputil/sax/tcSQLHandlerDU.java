/*
 * Walks a deployment XML document with SAX and passes each row's column values to tcDUTable,
 * remapping ids from the file to the ids returned. startElement opens base objects and loads or
 * reuses the named DB map, pushes table names onto a stack, starts rows and collects column names.
 * characters buffers text, and each endElement first flushes that text into the current row's
 * column-to-value table. Closing a row outside a baseObject relinks reference columns through
 * ihIdxCols, updates the row and records old id to new id; closing database builds delete lists
 * for base and special objects. A baseObject must open before any row, since rows use its DB map
 * and info object.
 */
package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.deputil.dom.DBMap;
import com.selmedor.xl.deputil.dom.TableMap;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class tcSQLHandlerDU extends DefaultHandler 
{

    /* ----------------------------- Fields ----------------------------- */

    private int 		 inIndentLevel  = 0;
    /**
     * Stack of open table names; inIndentLevel is its depth, and a row belongs to the entry at
     * depth-1.
     */
    private Vector       ivecTables     = new Vector();
    private Vector 		 ivecCols 	    = new Vector();
    /**
     * Trimmed text of each flushed character run, including whitespace-only runs between tags;
     * reset when a database or row element starts.
     */
    private Vector		 ivecValues	    = new Vector();
    /**
     * Column name to trimmed text for the row being read; linkIDs and the SDP step rewrite its
     * values before it goes to tcDUTable.
     */
    private Hashtable    ihSqlVals	    = new Hashtable();
    /**
     * Maps table name directly followed by a row's file id to the id returned by
     * updateDeploymentImpl, e.g. table ABC, file id 12, new id 305 gives ABC12 -> 305; linkIDs,
     * the SDP Type step and the delete phase all read it with this key form.
     */
    private Hashtable    ihIdxCols	    = new Hashtable();
    /**
     * Column whose text is awaited; null outside a column element so stray text is not stored
     * under a name.
     */
    private String 		 isCurCol       = "";
    tcDataProvider       ioDbo          = null;
    private String       bo_tableName   = null;
    private String       bo_rowID 	    = null;
    private String   	 bo_mapName 	= null;
    /**
     * True between a baseObject's start and end tags; rows closed meanwhile are only located, not
     * updated.
     */
    private boolean	  	 ibBaseObj		= false;
    /**
     * DB map of the most recent baseObject; every later row resolves its TableMap from it.
     */
    private DBMap  	  	 ioDBMap		= null;
    /**
     * Accumulates text across characters calls until the next endElement flushes it.
     */
    private StringBuffer ioCharDataBuf    = new StringBuffer();
    private String 	 isParent	    	= "";
    private String 	 isCurLevel			= "";
    private Vector 	 ivecBaseObjs 		= new Vector();
    private String 	 isCurBaseObj		= "";
    /**
     * Keyed by table name + "/" + file id, valued with the identity tcDUTable reports for that
     * row.
     */
    private Hashtable	 moOldRowMap		= new Hashtable();
    /**
     * Identities of processed rows in document order, handed to each getDeleteList call when
     * database closes.
     */
    private Vector 	 ivecNewObjs		= new Vector();
    /**
     * Base object key (table name + rowID) to the Vector of identities gathered for it.
     */
    private Hashtable    moNewMap			= new Hashtable();
    private Vector       moNewSubObjVec		= new Vector();
    /**
     * One DBMap per map name, so each map is loaded at most once per document.
     */
    private Hashtable 	 ioDatabaseMaps 	= new Hashtable();
    private Hashtable    ioBaseObjMapLookUp = new Hashtable();
    tcBaseObjInfo 		 moBaseInfo 		= null;
    /**
     * One String[3] of name, rowID and mapName per splObject, with empty strings for absent
     * attributes.
     */
    Vector 				 moSplObjs  		= new Vector();
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    /* --------------------------- Constructors --------------------------- */

    public tcSQLHandlerDU(tcDataProvider poDbo, tcDomTreeAdapter poMapTree) throws SAXException
    {
        logger.debug("inside tcSQLHandlerDU constructor");
		ioDbo		    = poDbo;
        // The table stack starts empty at depth zero; startDocument does not reset it, so it
        // depends on balanced table tags.
        ivecTables      = new Vector();
		inIndentLevel   = 0;
    }

    /* ------------------------------ Methods ----------------------------- */

    /**
     * Start document SAX hook.  This method is called only once, when the beginning
     * of the document is reached.
     */
    public void startDocument() throws SAXException 
    {
		logger.debug("inside startdoc-1.1");
        // Clears the id mappings, map cache and special-object list; ivecBaseObjs and ivecValues
        // are reset by the database element instead.
        ihIdxCols 		= new Hashtable();
		moOldRowMap 	= new Hashtable();
		moNewMap		= new Hashtable();
		ivecNewObjs	    = new Vector();
		moSplObjs    	= new Vector();
		ioDatabaseMaps = new Hashtable();
		ioBaseObjMapLookUp = new Hashtable();
		logger.debug("leaving startdoc-1.1");
    }

    /**
     * End document SAX hook.  This method is called when the end of each document is reached.
     */
    public void endDocument() throws SAXException 
    {
    }

    /**
     * Start element SAX hook.  This method gets fired when the sax parser encounters
     * an opening tag.  It records base objects, tables, rows, special objects and
     * column names from the element names and their attributes.
     */
    public void startElement(String psNamespaceURI, String psLName, String psQName, Attributes poAttrs) 
													throws SAXException 
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandlerDU/startElement"));
		logger.debug("psNamespaceURI-->"+ psNamespaceURI);
		logger.debug("psLName-->"+ psLName);
		logger.debug("psQName-->"+ psQName);
		logger.debug("inside startElement-1.1");
		String 			msElemName 		= psLName;
		logger.debug("msElemName-->"+ msElemName);
		String 			msAttrName 		= "";
		String 			msTableName 	= "";
		tcDomTreeAdapter moMapTree 		= null;
		// Without namespace processing the local name is empty, so the qualified name is used;
		// attributes below use the same fallback.
		if (msElemName.equals(""))
		{
	     	msElemName = psQName;
		 	logger.debug("msElemName inside if-->"+ msElemName);
		}
		// Cleared on every start tag so only a column element, the final else branch, re-arms text
		// capture.
		isCurCol = null;
	
		if(msElemName.equals("database"))
		{
             	ivecValues	    = new Vector();
             	ivecBaseObjs    = new Vector();
		}
		else if(msElemName.equals("baseObject"))	    
		{
			// Fresh identity list for this base object; endElement stores this Vector itself in
			// moNewMap, so rows closed after the baseObject ends still add to it until the next
			// baseObject starts.
			moNewSubObjVec = new Vector();
			if (poAttrs == null)
				throw new SAXException("baseObject must have valid attributes!");
		
			logger.debug("poAttrs.getLength()-->"+ poAttrs.getLength());
		    for (int i = 0; i < poAttrs.getLength(); i++) 
			{
				msAttrName = poAttrs.getLocalName(i); // Attr name 
				if (msAttrName.equals("")) 
				{
					msAttrName = poAttrs.getQName(i);
					logger.debug("msAttrName 1.2-->"+ msAttrName);
				}
				if (msAttrName.equals("name")) 
				{
					bo_tableName = poAttrs.getValue(i); 
					logger.debug("msAttrName 1.3-->"+ msAttrName);
					logger.debug("bo_tableName 1.3-->"+ bo_tableName);
				}
				if (msAttrName.equals("rowID")) 
				{
					bo_rowID = poAttrs.getValue(i);
					logger.debug("msAttrName 1.4-->"+ msAttrName);
					logger.debug("bo_rowID 1.4-->"+ bo_rowID);
				}
				if (msAttrName.equals("mapName")) 
                {
					bo_mapName = poAttrs.getValue(i);
					logger.debug("msAttrName 1.5-->"+ msAttrName);
					logger.debug("bo_mapName 1.5-->"+ bo_mapName);
				}
			}
		    // name and mapName are required; rowID is not checked, and a null rowID would appear
		    // as the text null in the key.
		    if(bo_tableName == null || bo_mapName ==null)
            {
		      	throw new SAXException("Invalid Base Object in Input File");
            }
			else
			{
				logger.debug("<-- NOT null condition-->");
				// Table name directly followed by rowID, the key form ihIdxCols uses, e.g. ABC +
				// 12 = ABC12.
				isCurBaseObj = bo_tableName + bo_rowID;
				logger.debug("isCurBaseObj-->"+  isCurBaseObj);
				moBaseInfo = new tcBaseObjInfo(bo_tableName,bo_rowID,bo_mapName);
				logger.debug("b4 add element");
				ivecBaseObjs.addElement(moBaseInfo);
				logger.debug("after add element");
				
				logger.debug("b4 put 1.1");
				ioBaseObjMapLookUp.put(isCurBaseObj,bo_mapName);
				logger.debug("after put 1.1");
				// reuse an already loaded map where possible
				ioDBMap  = (DBMap)(ioDatabaseMaps.get(bo_mapName));
				if(ioDBMap == null){
				logger.debug("<--null condition 1.1-->");
				logger.debug("b4 getmap");
				moMapTree = getMap(bo_mapName, ioDbo);
				logger.debug("after getmap");
				logger.debug("b4 getelement");
				// The map document's database element becomes the DBMap for every row until the
				// next baseObject.
				ioDBMap  = new DBMap(moMapTree.getElement("database"));
				logger.debug("after getelement");
				ioDatabaseMaps.put(bo_mapName,ioDBMap);
				}
			}
			ibBaseObj = true;
		}
		else if(msElemName.equals("table"))
		{
			logger.debug("msElemName table-->"+ msElemName);
			if (poAttrs == null)
				throw new SAXException("table must have a name attribute!");
            logger.debug("poAttrs.getLength()-->"+ poAttrs.getLength());
		    for (int i = 0; i < poAttrs.getLength(); i++) 
			{
				 msAttrName = poAttrs.getLocalName(i);
                 if (msAttrName.equals("")) 
				 {
                    msAttrName = poAttrs.getQName(i);
					logger.debug("msAttrName 2.1-->"+ msAttrName);
                 }
				 if (msAttrName.equals("name")) 
                 {
					msTableName = poAttrs.getValue(i); 
					// Only a name attribute pushes a table and raises the depth; the end tag pops
					// unconditionally.
					ivecTables.add(new String(msTableName));
					inIndentLevel++;
					logger.debug("msAttrName 2.2-->"+ msAttrName);
					logger.debug("msTableName 2.2-->"+ msTableName);
				 }
				 else if(msAttrName.equals("Previous"))
				 {
					// Previous and Level are only written to the log when a row is recorded.
					isParent = poAttrs.getValue(i);
					logger.debug("msAttrName 2.3-->"+ msAttrName);
					logger.debug("isParent 2.3-->"+ isParent);
				 }
				else if(msAttrName.equals("Level"))
				{
					isCurLevel = poAttrs.getValue(i);
					logger.debug("msAttrName 2.4-->"+ msAttrName);
					logger.debug("isCurLevel 2.4-->"+ isCurLevel);
				}
			}
		}
		else if(msElemName.equals("row"))
		{
             	logger.debug("msElemName row-->"+ msElemName);
             	// Each row starts with an empty column list, text list and value table.
             	ivecCols    = new Vector();
             	ivecValues	= new Vector();
			ihSqlVals	= new Hashtable();
		}
		else if(msElemName.equals("splObject"))
		{
			logger.debug("msElemName splOb-->"+ msElemName);
			String msRowId = "";
			String msMapName = "";
			msTableName = "";
			logger.debug("poAttrs.getLength() 3rd time-->"+ poAttrs.getLength());
			for (int i = 0; i < poAttrs.getLength(); i++) 
			{
				msAttrName = poAttrs.getLocalName(i); // Attr name 
				if (msAttrName.equals("")) 
				{
					msAttrName = poAttrs.getQName(i);
					logger.debug("msAttrName  3.1-->"+ msAttrName);
				}
				if (msAttrName.equals("name")) 
				{
					msTableName = poAttrs.getValue(i); 
					logger.debug("msAttrName  3.2-->"+ msAttrName);
					logger.debug("msTableName 3.2-->"+ msTableName);
				}
				if (msAttrName.equals("rowID")) 
				{
					msRowId = poAttrs.getValue(i);
					logger.debug("msAttrName  3.3-->"+ msAttrName);
					logger.debug("msRowId 3.3-->"+ msRowId);
				}
				if (msAttrName.equals("mapName")) 
                {
					msMapName = poAttrs.getValue(i);
					logger.debug("msAttrName  3.4-->"+ msAttrName);
					logger.debug("msMapName 3.4-->"+ msMapName);
				}
			}
			// Absent attributes stay empty, which makes the delete phase skip the entry.
			String lsValues[] = {msTableName,msRowId,msMapName};
			moSplObjs.add(lsValues);
		}
		else
		{
			logger.debug("inside else outer");
			// Any other element is a column of the current row; its text is bound to this name
			// when the element closes.
			isCurCol = msElemName;
			ivecCols.add(msElemName);
		}
		logger.debug("leaving startElement-1.1");
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSQLHandlerDU/startElement"));
    }

    /**
     * End element SAX hook.  This method is called whenever a closing tag is reached
     * while parsing the xml.  In this method the actual argument processing happens.
     */
    public void endElement(String psNamespaceURI, String psSName, String psQName) throws SAXException 
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandlerDU/endElement"));
		logger.debug("entering endElement-1.1");
		logger.debug("psNamespaceURI-->"+ psNamespaceURI);
        logger.debug("psSName-->"+ psSName);
        logger.debug("psQName-->"+ psQName);
        // Flush buffered text first, so a column's value is in ihSqlVals before the enclosing row
        // is processed.
        if (ioCharDataBuf.length() > 0) 
			finishCharactersRead(ioCharDataBuf);
        tcDUTable moTableObj = null;
		String 	msTableName = null;
		TableMap moTable = null;
		String msElemName = psSName;	    
		logger.debug("msElemName -->"+ msElemName);
		if(msElemName.equals(""))
			msElemName = psQName;
		if(msElemName.equals("database"))
		{
			logger.debug("inside DB 1.1");
			logger.debug("----------------------------------------- size of ivecNewObjs="+ ivecNewObjs.size());
			logger.debug("ivecBaseObjs.size()-->"+ ivecBaseObjs.size());
	  	// For each base object, look up the new id recorded under its identity and, unless its
	  	// table is SDK or SVD, build the delete list for its map against all new identities.
	  	for(int i=0;i<ivecBaseObjs.size();i++)
			{		
				logger.debug("inside for DB loop");
				tcBaseObjInfo moBoTable = (tcBaseObjInfo)ivecBaseObjs.elementAt(i);
				String msOldBaseObj = moBoTable.getIdentity();
		    	// Null when ihIdxCols has no entry under this identity, which skips the delete
		    	// step for this base object.
		    	String msCurOldBaseObj = (String) ihIdxCols.get(msOldBaseObj);
		
		     	String msCurStr = moBoTable.getTableName()+msCurOldBaseObj;
				logger.debug("msCurOldBaseObj-->"+  msOldBaseObj);
				logger.debug("msNewVal-->"+  msCurOldBaseObj);
				logger.debug("msCurStr-->"+  msCurStr);
			    	logger.debug("------------------------------------------------------");
			    	logger.debug("-----------"+ i +" oldVal=" + msOldBaseObj + " newVal=" + msCurStr + " newVal=" + msCurOldBaseObj);

			
				logger.debug("map="+ moBoTable.getMapName()+ " table="+ moBoTable.getTableName()+" size="+ moBoTable.getSize());
		   if(msCurOldBaseObj == null)
					logger.debug("----- newVal is n null ----");
		
                               
                     if(msCurOldBaseObj != null && !"SDK".equals(moBoTable.getTableName().trim()) && !"SVD".equals(moBoTable.getTableName().trim())){
					logger.debug("inside delete condition");
					
					logger.debug("b4 deleteDU");
					tcDeleteDU moDU = new tcDeleteDU(moBoTable.getMapName(),ioDbo);
					logger.debug("after deleteDU");
					// The returned bytes are used here only for the debug log.
					byte lsData[]  = moDU.getDeleteList(moBoTable.getTableName(),msCurOldBaseObj, ivecNewObjs);
					logger.debug("after getDeleteList");
					logger.debug("daldata-->"+new String(lsData));
				}	
			}
			logger.debug("*********************************************** ");
			logger.debug("******** spl UGP fields  delete ****");
			logger.debug("moSplObjs.size()-->"+ moSplObjs.size());
			// Special objects follow the base-object pattern, with the file rowID translated
			// through ihIdxCols under table name + rowID.
			for(int j=0; j<moSplObjs.size();j++){
				String[] lsValues = (String[])moSplObjs.elementAt(j);
				for(int k=0;k<lsValues.length;k++){
					logger.debug("msValues-->"+ k + "--> "+ lsValues[k]);
				}
				if(lsValues.length < 3){
					logger.debug("length is less than three");
				}
				else {
				   	String 	msTableNameSpl = lsValues[0];
				    String   msRowIdSpl = lsValues[1];
				    String   msMapName = lsValues[2];
					logger.debug("msTableName-->"+msTableNameSpl);
					logger.debug("msRowId-->"+msRowIdSpl);
					logger.debug("msMapName-->"+msMapName);
					
					// Entries with any empty attribute are skipped.
					if(!msTableNameSpl.equals("")&&!msRowIdSpl.equals("")&&!msMapName.equals("")){
						msRowIdSpl = (String) ihIdxCols.get(msTableNameSpl + msRowIdSpl);
						logger.debug("msRowId after ihIdxCols-->"+ msRowIdSpl);
						logger.debug("****UGP child delete ****" + msTableNameSpl + msRowIdSpl);
                   tcDeleteDU moDU = new tcDeleteDU(msMapName,ioDbo);
				logger.debug("b4 getDeleteList");
				moDU.getDeleteList(msTableNameSpl,msRowIdSpl, ivecNewObjs);
				logger.debug("after getDeleteList");
					}
				}
			}
		}
		 else if(msElemName.equals("table"))
		 {
            logger.debug("inside table");
    		// Decrement first because the top of the stack sits at depth-1; this pops the table
    		// pushed by the matching start tag.
    		inIndentLevel--;
    		ivecTables.removeElementAt(inIndentLevel);
		    logger.debug("inIndentLevel-->"+ inIndentLevel);
         }
		 else if(msElemName.equals("baseObject"))
		 {
		  	logger.debug("inside baseObject");    
			ibBaseObj = false;
			logger.debug("Current Base Obj="+ isCurBaseObj);
			// Stores the Vector reference, not a copy, so later additions stay visible under this
			// key.
			moNewMap.put(isCurBaseObj,moNewSubObjVec);
         }
		 else if(msElemName.equals("splObject"))
		 {
		 	logger.debug("inside splObject");    
			
         }
		 else if(msElemName.equals("row"))
		 {   
			logger.debug("inside row");
			// The row belongs to the innermost open table; with an empty stack the index is -1 and
			// Vector.get throws.
			msTableName = (String) ivecTables.get(inIndentLevel-1);
			logger.debug("msTableName-->"+ msTableName);
			// The table definition comes from the current base object's map.
			moTable = new TableMap(ioDBMap.element(msTableName));
			moTableObj = null;
			try {
	             moTableObj = new tcDUTable(ioDbo, moTable);
			 } catch (ClassNotFoundException poExc) {
	            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSQLHandlerDU/endElement", poExc.getMessage()), poExc);
	            throw new SAXException(poExc);
	         } catch (NoSuchMethodException poExc) {
	            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSQLHandlerDU/endElement", poExc.getMessage()), poExc);
	            throw new SAXException(poExc);
	         }
			// Inside a baseObject the row is only matched to an existing local object; the id goes
			// to bo_rowID and nothing is recorded in ihIdxCols.
			if(ibBaseObj) 
			{
				logger.debug("inside if 2.3");
	            bo_rowID = moTableObj.locateLocalObject(ihSqlVals);
	            if(bo_rowID != null&&!bo_rowID.equals(""))
	            {         
					if(bo_tableName == null||bo_mapName == null)
		           	{
	                    throw new SAXException("Invalid Base Object in Input File");
		            }
					else 
		            {
	                   	TableMap moBaseTableMap = new TableMap(ioDBMap.element(bo_tableName));
		    			moBaseTableMap.tableList(ioDBMap);
		            }	
				}
			}
			else
			{   
					logger.debug("inside if 2.31");
					// Reference values are replaced with new ids before the update; for TDV, links
					// that resolve to DVT are looked up under DOB instead.
					if (moTable.name().equals("TDV"))
						linkIDs(moTable, "TDV");
					else
					{
						logger.debug("inside if 2.32");
						linkIDs(moTable, null);
					}
					// For SDP rows whose property name is Type in any case, the value is read as
					// an SVD file id and replaced when a new id exists, e.g. 12 with SVD12 -> 305
					// becomes 305; otherwise it is left as is.
					if(moTable.name().equals("SDP"))
					{
						logger.debug("inside if 2.33");
						String lsPropName  = (String) ihSqlVals.get("SDP_PROPERTY_NAME");	  
						String lsPropValue = (String) ihSqlVals.get("SDP_PROPERTY_VALUE");
						if(lsPropName.equalsIgnoreCase("Type"))
						{
							logger.debug("inside if 2.34");
							lsPropValue = (String)ihIdxCols.get("SVD"+lsPropValue);
							if(lsPropValue != null){
								logger.debug("inside if 2.35");
								ihSqlVals.put("SDP_PROPERTY_VALUE", lsPropValue);
							}
						}
					}
					logger.debug("b4 updateDeploymentImpl");
					// The returned new row id becomes the value stored in ihIdxCols below.
					String msRowID = moTableObj.updateDeploymentImpl(ihSqlVals, ivecCols);
					logger.debug("afrter updateDeploymentImpl");
					logger.debug("msRowID-->"+  msRowID);
					String msOldRowIDGiven = moTable.idCol();
	                // File id is this row's value for the table's id column; null if the row did
	                // not contain that column.
	                String msOldRowID = getVal(msOldRowIDGiven, ihSqlVals);
					logger.debug("afrter getVal");
					logger.debug("oldRowID-->"+  msOldRowID);	
					String[] msOldRowIDVal = moTable.getPrimaryKeyCols();
					// Builds the table/pk1-pk2 form from primary-key values; here it is used only
					// for logging.
					String msOldRowIDvalNew =	getIdentity(msTableName,msOldRowIDVal,  ihSqlVals);
					logger.debug("afrter getIdentity");
					logger.debug("msOldRowID-->"+  msOldRowIDvalNew);
					String identity = moTableObj.getIdentity();
					logger.debug("afrter moTableObj.getIdentity()");
					logger.debug("identity-->"+  identity);
					logger.debug("           "+msOldRowIDvalNew +" ="+ identity);
	                // Records file id to new id, e.g. ABC + 12 -> 305, so later rows referencing
	                // this one are relinked; a row that refers forward finds no entry and keeps
	                // its file value.
	                ihIdxCols.put(msTableName+msOldRowID, msRowID);
	            logger.debug("Level="+isCurLevel+ " isParent "+ isParent + " done " + msTableName+msOldRowID+"="+ msRowID);
					// The identity is also gathered for the delete phase, the current base
					// object's sub-object list and its info object.
					moOldRowMap.put(msTableName +"/"+ msOldRowID,identity);
					ivecNewObjs.addElement(identity);
					moNewSubObjVec.addElement(identity);
	                moBaseInfo.addElement(identity);
		 	}
		}

        logger.debug("leaving endElement-1.1");	
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSQLHandlerDU/endElement"));    
    }

	/**
	 * Replaces values of referencing columns with the new ids recorded for the referenced tables.
	 */
	private void linkIDs(TableMap poTable, String psTableType)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandlerDU/linkIDs"));
		String lsLinkName = null;
		String lsVal = null;
		String lsNewVal = null;
		String lsOldVal = null;
		String lsSupRef[] = null;
		// Enumerates the column names of the current row.
		Enumeration e = ihSqlVals.keys();
		Vector moSupList = poTable.supList();
		for(int i = 0; i < moSupList.size(); i++)
		{
			lsSupRef = (String[]) moSupList.get(i);
		}

        while(e.hasMoreElements())
		{
	     	lsVal = (String) e.nextElement();
			lsLinkName = null;
			// A column is a link when a supList entry's second element names it; the first element
			// names the referenced table, and the last matching entry wins.
			for(int i = 0; i < moSupList.size(); i++)
			{
	        	lsSupRef = (String[]) moSupList.get(i);
				if(lsVal.equals(lsSupRef[1]))
					lsLinkName = lsSupRef[0];
			}

	       	if(lsLinkName != null)
	       	{
				lsOldVal = (String) ihSqlVals.get(lsVal);
				// TDV values linked through DVT are looked up under DOB.
				if (psTableType != null)
					if (psTableType.equals("TDV") && lsLinkName.equals("DVT"))
						lsLinkName = "DOB";

		        // Key is referenced table + old value, matching how endElement fills ihIdxCols.
		        lsNewVal = (String) ihIdxCols.get(lsLinkName + lsOldVal);
		      	// A missing or empty new id leaves the file value unchanged; replacing the value
		      	// of an existing key does not change the key set being enumerated.
		      	if(!(lsNewVal == null) && !(lsNewVal.equals("")))
				{
					ihSqlVals.put(lsVal, lsNewVal);
				}
			}
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSQLHandlerDU/linkIDs"));
	}

    /*************************************************************************************************************
	   * This method gets map file from DB                                                          		         *
	*************************************************************************************************************/
	private tcDomTreeAdapter getMap(String psMapName, tcDataProvider poDBO) throws SAXException 
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandlerDU/getMap"));
        byte lsBuffer[] = null;
		tcDomTreeAdapter moTree = null;
		try
		{
           // The map is fetched by name and its text encoded as UTF-8 bytes for tcDomTreeAdapter.
           tcLoadDBMap moLoadMap = new tcLoadDBMap(poDBO);
		   logger.debug("----------- loading Map " + psMapName);
           lsBuffer = moLoadMap.loadMap(psMapName).toString().getBytes("UTF-8");
           // An empty map aborts parsing; this SAXException is not caught by the handlers below
           // and propagates unchanged.
           if ((lsBuffer == null) || (lsBuffer.length == 0))
        	   throw new SAXException("Map file is empty");

		} 
		catch (UnsupportedEncodingException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSQLHandlerDU/getMap", e.getMessage()), e);
			throw new SAXException("Invalid Encoding Selected");
		}
		catch (FileNotFoundException e)
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSQLHandlerDU/getMap", e.getMessage()), e);
			throw new SAXException("Map file is empty");
		}
		try
		{
			// Any failure while building the DOM tree is logged and rethrown wrapped in a
			// SAXException.
			moTree = new tcDomTreeAdapter(poDBO, lsBuffer);
		}
		catch (SAXException e) 
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSQLHandlerDU/getMap", e.getMessage()), e);
			throw new SAXException(e);
		}
		catch (Exception e) 
		{
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcSQLHandlerDU/getMap", e.getMessage()), e);
			throw new SAXException(e);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSQLHandlerDU/getMap"));
		return moTree;
	}

	/**
	 * Scans the keys for one equal to psName and returns its value, the same result as a direct
	 * get; null when the key is absent or the table is empty.
	 */
	private String getVal(String psName, Hashtable poHash)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandlerDU/getVal"));
		logger.debug("psName in getval-->"+ psName);
		String msVal = null;
		String msName;
		Enumeration e = poHash.keys();
		while(e.hasMoreElements())
		{
             	msName = (String)e.nextElement(); 
             	if(msName.equals(psName))
                	msVal = (String)poHash.get(msName);
		}
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandlerDU/getVal"));
		return msVal;
	}
	
	/**
	 * Joins values whose keys appear in paNames in the Hashtable's key enumeration order, not
	 * paNames order; a dash precedes each value whose name is not paNames[0], and no match gives
	 * an empty string.
	 */
	private String getVal(String paNames[], Hashtable poHash)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandlerDU/getVal"));
		StringBuffer moVal = new StringBuffer("");
		String msName1;
		Enumeration e = poHash.keys();
		int piLimit = paNames.length;
		while(e.hasMoreElements())
		{
             	msName1 = (String)e.nextElement(); 
	     		for(int i=0;i<piLimit;i++)
         		{
					if (msName1.equals(paNames[i]))
					{
						if (i > 0)
							moVal.append("-");

                     						moVal.append((String)poHash.get(msName1));
					}
         		}
       	}

		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSQLHandlerDU/getVal"));
		return moVal.toString();
	}

	/**
	 * Builds table/v1-v2 from primary-key values in paNames order, e.g. ABC with keys valued 7 and
	 * 9 gives ABC/7-9; a missing value appears as the text null, and an empty array gives ABC/.
	 */
	private String getIdentity(String psTableName, String[] paNames, Hashtable poHash)
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandlerDU/getIdentitys"));
		logger.debug("psTableName in getident-->"+ psTableName);
		StringBuffer moVal = new StringBuffer("");
			moVal.append(psTableName+"/");
	     		for(int i=0;i<paNames.length;i++)
         		{
					if(i > 0)
							moVal.append("-");
                     moVal.append((String)poHash.get(paNames[i]));
	   		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSQLHandlerDU/getIdentity"));
		return moVal.toString();
	}

    /**
     * Characters SAX hook.  This method is called whenever the parser encounters non tag
     * data.  It is impossible to predict how much data will be read at once, so the data is
     * added to a StringBuffer.  The StringBuffer is then transferred to a String object
     * when a closing tag is found.
     */
    public void characters(char[] paChars, int piStart, int piLength) 
    {
    	// An element's text may arrive over several calls, so it is only appended here; endElement
    	// flushes it.
    	ioCharDataBuf.append(paChars, piStart, piLength);
    }

    /**
     * Method called when character data has been read completely
     */
    private void finishCharactersRead(StringBuffer poCharDataBuf)
    {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandlerDU/finishCharactersRead"));
        // Trimmed, so whitespace around a column's text does not reach the stored value.
        String msCharVal = poCharDataBuf.toString().trim();
        ivecValues.add(msCharVal);
        // Text flushed while no column is open is kept only in ivecValues.
        if(isCurCol!=null)
        {
        	if(!msCharVal.equals("\n"))
        	{
                	ihSqlVals.put(isCurCol, msCharVal);
        	}
         }

        // Clearing the column name and buffer makes the next flush start empty; whitespace after a
        // closed column then lands only in ivecValues.
        isCurCol = null;
        poCharDataBuf.delete(0, poCharDataBuf.length());
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSQLHandlerDU/finishCharactersRead"));
    }
}
