/*
 * Exports selected database rows, and the rows they depend on, as one UTF-8 XML document. process
 * groups the (table, row id, map name) selection by table, loads the named table map through a
 * per-instance cache, and for each row id calls getRow, which queries the row and hands it to
 * getRowUnit or getIndexRowUnit. Those methods first walk the map's super-table links so that
 * referenced rows are written before the row itself, then write the row through
 * checkRowsOnPending, then follow sub-table links downward. The hashtables ioRowsAdded and
 * ioIndexRowsAdded, keyed by table name plus row key, record which rows are written or finished so
 * that a shared row is emitted once within a table group; process clears them for each group.
 * Encrypted user-defined field values are masked in the output, and several tables (UGP, ACT, SDC,
 * SDP, ATP, QUE, OUG, OBA) get special handling.
 */
package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.deputil.dom.DBMap;
import com.selmedor.xl.deputil.dom.THORDOMParser;
import com.selmedor.xl.deputil.dom.TableMap;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Keeps all export state in instance fields: the output buffer, the current map, the trackers and
 * the level counter. The recursive methods all read and write these same fields, and process
 * resets the buffer, the level and the trackers when it starts.
 */
public class tcExportDU
{
	public static int BASE_OBJECT = 1;
	/**
	 * Maps a row key (table name plus key, such as "SDK12") to the Level string at which
	 * checkRowsOnPending wrote that row.
	 */
	Hashtable ioRowsFound = new Hashtable();
	/**
	 * Maps a table name plus row key to "done" once checkRowsOnPending has written the row, or to
	 * "complete" once getRowUnit or getSubRows has also followed its links. Any non-null entry
	 * keeps the row from being written again.
	 */
	Hashtable ioRowsAdded = new Hashtable();
	/**
	 * Uses the same key scheme for rows reached as index rows: "done" when checkRowsOnPending
	 * writes the row with pbIndexed set, and "complete" when getIndexRowUnit finishes. getRowUnit
	 * and getSubRows check for an entry here to expand a row's children without revisiting its
	 * parents.
	 */
	Hashtable ioIndexRowsAdded = new Hashtable();
  /**
   * Holds the table definitions in use. loadMapFromDB sets it, so it changes whenever another map
   * name is loaded, and every TableMap lookup goes through it.
   */
  DBMap ioDBMap;
  /**
   * Counter incremented by every call to getRowUnit, getIndexRowUnit, getSubRows and getRowOnly,
   * and reset only in process. The Level written for a row is therefore its visit order, not its
   * depth: the first row unit gets "1" and the next one visited, such as its first parent, gets
   * "2".
   */
  int inRowLevel = 0;
	/**
	 * Parsed form of the last map actually loaded; loadMapFromDB builds ioDBMap from its
	 * ioDatabase.
	 */
	tcDomTreeAdapter ioMapDoc = null;
  tcDataProvider ioDbo = null;
   /**
    * Input source that getNodeFromQuery hands to THORDOMParser. It is replaced each time a map is
    * really loaded, not on a cache hit.
    */
   THORInputSource ioTIS = null;
	/**
	 * Output XML text. process creates it with the header and the <database> root, and every
	 * appendRows and getBaseRow call writes into it.
	 */
	StringBuffer ioXmlBuf = null;
	/**
	 * Map name for the rows being exported; process sets it, and getBaseRow writes it into each
	 * baseObject element.
	 */
	String isMapName = null;
	/**
	 * When true, the next row reached by getRow or getRowUnit is also written as a baseObject
	 * element. getBaseRow clears it, so each true setting yields at most one baseObject.
	 */
	boolean ibBaseObjectFlag = true;
  /**
   * Names paired by position with the parent, table-plus-row and level values passed to
   * tcDumpNode.convertToStringBuffer.
   */
  String[] iasAddlAttrs = {"Previous", "Cuurent", "Level"};
  /**
   * Parent label for top-level rows; process sets it to "NONE-BASE_OBJECT" before each getRow
   * call.
   */
  String isPrevious = "";

  Node ioTableNode = null;
	Vector ioTableMapObjs = new Vector();
	/**
	 * Caches one DBMap per map name. loadMapFromDB fills it and nothing here clears it, so each
	 * map is parsed once per instance.
	 */
	HashMap ihDBMaps = new HashMap();
   /**
    * Selected ACT keys collected by process; process does not clear this list between calls.
    */
   ArrayList strmsRowIDs = new ArrayList();
   /**
    * Ancestor keys found by getRecursiveOrg for the selected ACT rows. getSubTables checks this
    * list when the parent is an ACT row; process appends to it and does not clear it.
    */
   ArrayList strmsRowIDsAllowed = new ArrayList();

	private static Logger logger;

  static
  {
	logger = Logger.getLogger("Xellerate.Server");
  }

	/**
	 * Stores the data provider used for every query. The trackers are recreated, so a new instance
	 * starts with no rows marked.
	 */
	public tcExportDU(String psPropFile, tcDataProvider pDbo)
		throws SAXException
	{
		ioDbo = pDbo;
		ioRowsFound = new Hashtable();
		ioRowsAdded = new Hashtable();
		ioIndexRowsAdded = new Hashtable();
	}

	/**
	 * Groups the selection by table. Each entry is {table, rowId, mapName}; the part of the table
	 * name after the first '.' is upper-cased, so "xl.act" and "ACT" both become "ACT". Entries
	 * with an empty table, row id or map name are dropped. The result has one slot per table in
	 * first-seen order: [i][0][0] holds the table, [i][1][0] the first non-empty map name, and
	 * [i][2] the row ids in selection order, duplicates kept. Example: {"xl.act","5","m1"},
	 * {"ACT","6","m2"}, {"sdk","9","m3"} gives ACT/m1/{5,6} and SDK/m3/{9}.
	 */
	private String[][][] reArangeSelection(String selection[][])
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/reArangeSelection"));
		// Returned unchanged when no entry survives the filter, which gives process zero tables to
		// export.
		String rowInfo[][][] = new String[0][][];

		int mnSize = 0;
		Hashtable tableRows = new Hashtable();
		Hashtable tablesMaps = new Hashtable();
		Vector uniqueTableNames = new Vector();
		for(int indx = 0; indx < selection.length; indx++){
			String lstrTABLENAME = selection[indx][0];
			// indexOf returns -1 when the name has no '.', so substring starts at 0 and the whole
			// name is kept.
			String lstrTableName = lstrTABLENAME.substring(lstrTABLENAME.indexOf('.')+1).toUpperCase();
			String lstrRowId = selection[indx][1];
			String lstrMapName = selection[indx][2];
			if (((lstrTableName.equals("")) || (lstrRowId.equals("")))
      || (lstrMapName.equals("")))
      continue;
			logger.debug(indx+" " + lstrTableName + "|" + lstrRowId + "|" + lstrMapName);
			if (!uniqueTableNames.contains(lstrTableName)) {
				logger.debug("adding " + lstrTableName + "to uniqueTables");
				uniqueTableNames.add(lstrTableName);
			}
			Vector rowIds = (Vector)tableRows.get(lstrTableName);
			if (rowIds == null)
				rowIds = new Vector();
			rowIds.add(lstrRowId);
			tableRows.put(lstrTableName, rowIds);
			String lstrPrevMapName = (String)tablesMaps.get(lstrTableName);
			// Only the first map name seen for a table is kept; later entries add row ids but
			// cannot change it.
			if ((lstrPrevMapName == null) || (lstrPrevMapName.equals(""))) {
				String lstrNMapName = lstrMapName;
				tablesMaps.put(lstrTableName, lstrMapName);
			}
		}
		mnSize = uniqueTableNames.size();
		logger.debug("uniqueTables size= " + mnSize); if (mnSize > 0)
			rowInfo = new String[uniqueTableNames.size()][3][];
		for(int indx = 0; indx < mnSize; indx++){
			String lstrTABLENAME = (String)uniqueTableNames.elementAt(indx);
			if (lstrTABLENAME.equals(""))
				continue;
			rowInfo[indx][0] = new String[1];
			rowInfo[indx][1] = new String[1];
			rowInfo[indx][0][0] = lstrTABLENAME;
			String lstrMapName = (String)tablesMaps.get(lstrTABLENAME);
			if (lstrMapName == null)
				logger.debug("******** error map name can not be null");
			logger.debug("map name=" + lstrMapName);
			rowInfo[indx][1][0] = lstrMapName;
			Vector rowIds = (Vector)tableRows.get(lstrTABLENAME);
			int lsrsize = rowIds.size();
			logger.debug(indx + " riw id size=" + lsrsize);
			rowInfo[indx][2] = new String[lsrsize];
			for(int lsindx = 0; lsindx < lsrsize; lsindx++)
				rowInfo[indx][2][lsindx] = ((String)rowIds.elementAt(lsindx));
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/reArangeSelection"));
		return rowInfo;
	}

  /**
   * Builds the whole export and returns it as UTF-8 bytes. It returns null if any exception
   * escapes the loop; the exception is logged, not rethrown. For each table group it may first
   * export user-defined field definitions under the fixed map, then resets the three trackers,
   * then exports each selected row id under that group's own map.
   */
  public byte[] process(String selection[][])
  {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/process"));
		byte[] lbaByteArray = (byte[])null;
	  // Level numbering restarts for each export.
	  inRowLevel = 0;
		ioTableMapObjs = new Vector();
		String[][][] masRowInfo = reArangeSelection(selection);
		logger.debug("** size of masRowInfo " + masRowInfo.length);
    try {
			ioXmlBuf = new StringBuffer("<?xml version='1.0' encoding='UTF-8'?>\n");
			ioXmlBuf.append("<!DOCTYPE database>\n");
      ioXmlBuf.append("<database>\n");

				for (int indx = 0; indx < masRowInfo.length; indx++) {
					String lstrTableName = masRowInfo[indx][0][0];

          // For these four tables, the required user-defined field definitions are exported under
          // the fixed map name before the selected rows. This runs once for each matching table
          // group.
          if((!lstrTableName.equals(""))
                   && (
                   (lstrTableName.equals("UGP"))
                   || (lstrTableName.equals("SDK"))
                   || (lstrTableName.equals("OBJ"))
                   || (lstrTableName.equals("ACT"))))
           {
							isMapName = "xlrateSDK.map";
              logger.debug("<---inside if --->");
              logger.debug("isMapName-->" + this.isMapName);
              logger.debug("msTableName-->" + lstrTableName);
	            // Must come before fetchRequiredUserDefinedFields, which looks up SDK in ioDBMap.
	            loadMapFromDB(isMapName);
              fetchRequiredUserDefinedFields(lstrTableName);
           }

        // Each table group starts with empty trackers, so a row shared by two selected tables
        // appears under both.
        ioRowsFound = new Hashtable();
	      ioRowsAdded = new Hashtable();
	      ioIndexRowsAdded = new Hashtable();
          // From here on, the selection's own map replaces the fixed one.
          isMapName = masRowInfo[indx][1][0];
              logger.debug("b4 next for loop 1.3");
              logger.debug("isMapName-->" + this.isMapName);
          String[] masRowIDs = masRowInfo[indx][2];
          String lstrRowID = null;
            // For ACT, the ancestor chain of every selected key is gathered before any row is
            // exported, because getSubTables needs the full strmsRowIDsAllowed list while the rows
            // are walked.
            if (lstrTableName.equalsIgnoreCase("ACT"))
	             {
              logger.debug("==> Entered ACT case" + lstrTableName);
		  for (int j = 0; j < masRowIDs.length; ++j)
                       {
                    logger.debug("==> ACT_KEY " + masRowIDs[j]);
	     this.strmsRowIDs.add(masRowIDs[j]);
              logger.debug("===>##### TESTING start value ->" + masRowIDs[j]);
                    getRecursiveOrg(masRowIDs[j]);
                       }
	      logger.debug("==> ACT's with strmsRowIDsAllowed (parent)" + this.strmsRowIDsAllowed );
              }
           for (int j = 0; j < masRowIDs.length; ++j)
           {
	      logger.debug("inside the first for loop");
	      lstrRowID = masRowIDs[j];
              logger.debug("msRowID-->"+j+" "+lstrRowID);
        logger.debug(indx + "-- exporting " + lstrTableName + "|" + lstrRowID + "|" + isMapName);
                // Loads only on the first use of this name; later calls get it from the cache.
                // This restores ioDBMap after fetchUDFRows or an earlier table used another map.
                loadMapFromDB(isMapName);
		// Each selected row id gets its own baseObject element.
		ibBaseObjectFlag=true;
                this.isPrevious="NONE-BASE_OBJECT";
                logger.debug("b4 getRow");
		// With pbIndexed false, the row and its links are expanded in full rather than as an index
		// row.
		getRow(lstrTableName, lstrRowID,this.isPrevious,false);
           } // inner For
        } // main for
				logger.debug("export to be completed in tcExportDU");
        ioXmlBuf.append("</database>\n");
        // Gives null if the encoding were unsupported; DomToString logs that exception.
        lbaByteArray = DomToString(ioXmlBuf, "UTF-8");
        logger.debug("---- export completed -----");
        } catch (Exception e) {
          logger.error("error on Export " + e.getMessage());
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/process", e.getMessage()), e);
				}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/process"));
				return lbaByteArray;
		}

  /**
   * Walks the ACT parent_key chain upward from one key and adds each ancestor key, but not the
   * start key, to strmsRowIDsAllowed. Recursion stops when no ACT row is found or its parent_key
   * is empty. For a chain 7 → 3 → 1 → empty, starting at 7 adds "3" and then "1". A non-numeric
   * key or a failed query is logged and ends the walk at that point.
   */
  private void getRecursiveOrg(String lstrRowID){

  try {
      tcDataSet moDataSet = new tcDataSet();
    logger.debug("===>##### TEST-ING ###### " + lstrRowID);
    // Long.parseLong means only a numeric value reaches the SQL text; anything else throws
    // NumberFormatException, which is caught below.
    String lstrROWIDQUERY =" select parent_key from act where act_key = "+Long.parseLong(lstrRowID.trim());
    logger.debug("==> rowIdQuery "+lstrROWIDQUERY);
    moDataSet.setQuery(this.ioDbo, lstrROWIDQUERY);
    moDataSet.executeQuery();

    if (moDataSet.getRowCount()>0){
     moDataSet.goToRow(0);
     String lstrParent_Key = moDataSet.getString("parent_key");
     logger.debug("===> Rowan parent_key -> " + lstrParent_Key );
     logger.debug("===> Rowan parent_key length -> " + lstrParent_Key.length());
     if (lstrParent_Key.length() != 0){
	logger.debug("Test Ok Ok!!" + lstrParent_Key);
        this.strmsRowIDsAllowed.add(lstrParent_Key);
        getRecursiveOrg(lstrParent_Key);
        }
    }
    } catch (tcDataSetException tcdsException) {
    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getRecursiveOrg", tcdsException.getMessage()), tcdsException);
    } catch (NumberFormatException nfException) {
    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getRecursiveOrg", nfException.getMessage()), nfException);
    }
  }


    /**
     * Loads a map from a directory instead of from storage and bypasses the ihDBMaps cache.
     * Encoding and SAX failures are rethrown as SAXException. Other exceptions are only logged,
     * and the DBMap is then built from whatever ioMapDoc holds at that point.
     */
    private void loadMapFromFile(String psDirName, String psMapName)
      throws SAXException
    {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/loadMapFromFile"));
      try {
        byte[] mapDoc = (new tcLoadDBMap(ioDbo)).loadMapFromFile(psDirName, psMapName).toString().getBytes("UTF-8");
        ioMapDoc = new tcDomTreeAdapter(ioDbo, mapDoc);
        ioTIS = new THORInputSource();
      } catch (UnsupportedEncodingException e) {
      	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/loadMapFromFile", e.getMessage()), e);
				throw new SAXException("Invalid Encoding Selected");
      }
      catch (SAXException e) {
      	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/loadMapFromFile", e.getMessage()), e);
				throw new SAXException(e);
      }
      catch (Exception e)
      {
      	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/loadMapFromFile", e.getMessage()), e);
      }
    ioDBMap = new DBMap(ioMapDoc.ioDatabase);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/loadMapFromFile"));
    }

    /**
     * Makes psMapName the current map. On a cache hit it sets only ioDBMap, leaving ioMapDoc and
     * ioTIS as the last real load left them. On a miss it loads the map text through tcLoadDBMap,
     * encodes it as UTF-8, parses it into ioMapDoc, creates a new THORInputSource, builds the
     * DBMap and caches it. Every failure is rethrown as SAXException, so a map that fails is never
     * cached.
     */
    private void loadMapFromDB(String psMapName)
      throws SAXException
    {
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/loadMapFromDB"));
			ioDBMap = (DBMap)ihDBMaps.get(psMapName);

			if (ioDBMap != null) {
        logger.debug("--- get map " + psMapName + " exists");
				return;
      }
			logger.debug("--- loading map " + psMapName);

      try {
				logger.debug("loading map styarted-1 -->");
        byte[] mapDoc = (new tcLoadDBMap(ioDbo)).loadMap(psMapName).toString().getBytes("UTF-8");
        ioMapDoc = new tcDomTreeAdapter(ioDbo, mapDoc);
        ioTIS = new THORInputSource();
				logger.debug("loading map over-1-->");
      } catch (UnsupportedEncodingException e) {
      	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/loadMapFromDB", e.getMessage()), e);
				throw new SAXException("Invalid Encoding Selected");
      }
      catch (SAXException e) {
      	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/loadMapFromDB", e.getMessage()), e);
				throw new SAXException(e);
      }
      catch (Exception e)
      {
      	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/loadMapFromDB", e.getMessage()), e);
				throw new SAXException(e);
      }
    ioDBMap = new DBMap(ioMapDoc.ioDatabase);
		ihDBMaps.put(psMapName, ioDBMap);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/loadMapFromDB"));
    }

   /**
    * Writes the node as XML produced by tcDumpNode with the given user name, without masking.
    */
   public void appendRows( Node moNode,String lstrUserName){
     String lStrBuf = null;
		lStrBuf = tcDumpNode.toStringBuffer(moNode,lstrUserName).toString();
    ioXmlBuf.append(lStrBuf);
			logger.debug("inside appendRows-1-->");
   };

  /**
   * Writes the node as XML produced by tcDumpNode, without a user name and without masking.
   */
  public void appendRows(Node  moNode){
  String lStrBuf = null;
        lStrBuf  = (String)tcDumpNode.toStringBuffer(moNode).toString();
    ioXmlBuf.append(lStrBuf);
			logger.debug("inside appendRows-2-->");
  };


  /**
   * Writes the node with the extra tag/value pairs added by tcDumpNode, and masks encrypted field
   * values before appending to the output. checkRowsOnPending and getBaseRow write rows through
   * this form.
   */
  public void appendRows( Node moNode ,String astrTagValue[], String astrTagVals[]){
    StringBuffer moStrBuf=null;

	moStrBuf=this.getMaskEncryptUdf(tcDumpNode.convertToStringBuffer(moNode,astrTagValue,astrTagVals));

    ioXmlBuf.append(moStrBuf);
    logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcExportDU/appendRows", "moStrBuf", moStrBuf.toString()));
    }

    /**
     * Replaces the text of each element named like an encrypted user-defined field with "Please
     * Provide Value". The names come from SDC rows with sdc_encrypted = 1 and are queried on every
     * call; if the query fails, the list is empty and the text passes through unchanged. The
     * buffer is split on '<' and '>' with the delimiters kept, so a tag token is the whole text
     * between them and a tag with attributes does not match.
     */
    public StringBuffer getMaskEncryptUdf(StringBuffer moStrBuf) {

        int lsrsize = 0;
        String strUDF= "SDC_NAME";
        String strEncrptVal="Please Provide Value";
        StringBuffer lStrBuf = new StringBuffer();
        ArrayList moArrayList = new ArrayList();
        tcDataSet moDataSet = new tcDataSet();
        String lstrCheckQuery = "select sdc_name from sdc where sdc_encrypted = 1";
      try{
        moDataSet = new tcDataSet();
        moDataSet.setQuery(this.ioDbo, lstrCheckQuery);
        moDataSet.executeQuery();

        for (int i = 0; i < moDataSet.getRowCount(); i++) {
            moDataSet.goToRow(i);
            // names of the encrypted user defined fields
            moArrayList.add(moDataSet.getString(strUDF));
        }

      }
      catch (tcDataSetException ex) {
    	  logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getMaskEncryptUdf", ex.getMessage()), ex);
      }
      lsrsize = moArrayList.size();
      // Example: "<UDF_A>42</UDF_A>" becomes the tokens "<", "UDF_A", ">", "42", "<", "/UDF_A",
      // ">".
      StringTokenizer st = new StringTokenizer(moStrBuf.toString(),"<>",true);
      String strXMLVal="";
      while (st.hasMoreTokens())
      {
        strXMLVal=st.nextToken();

        lStrBuf.append(strXMLVal);
        for(int j=0;j<lsrsize;j++){
	   String strUdfName = (String) moArrayList.get(j);
           logger.debug("tcExportDU/appendRows : strUDF : (" + j +") : " +  strUdfName);
         // Name matches ignore case. On a match the next four tokens are read: ">", the value, "<"
         // and the closing name. The value is replaced only when that closing name is "/" plus the
         // matched token, so "42" in the example becomes "Please Provide Value".
         if (strXMLVal.equalsIgnoreCase(strUdfName)){
         lStrBuf.append(st.nextToken());
         String strXMLValue = st.nextToken();
         String strXMLVal1 = st.nextToken();
         String strXMLVal2 = st.nextToken();

          //put the conditional value for encrypt field
         strXMLVal = "/"+strXMLVal;
         boolean bflag = strXMLVal.equalsIgnoreCase(strXMLVal2);
         if (bflag) {
         strXMLValue= strEncrptVal;
         }
         lStrBuf.append(strXMLValue);
         lStrBuf.append(strXMLVal1);
         lStrBuf.append(strXMLVal2);
         // Copies the final ">" so the outer loop resumes at the next element.
         lStrBuf.append(st.nextToken());

        }
        }
      }
    return lStrBuf;
    }


    /**
     * Appends every node of the list to moNode and returns moNode; by DOM rules, each appended
     * node is detached from its previous parent.
     */
    public Node appendRows( Node moNode , NodeList moNodeLst){
  			logger.debug("inside appendRows-4-->");
        int mnNumrows = moNodeLst.getLength();
          logger.debug("mnNumrows-->" + mnNumrows);
        for(int indx = 0; indx < mnNumrows; indx++){
          moNode.appendChild(moNodeLst.item(indx));
        }
    return moNode;
  };

 /**
  * Returns io_Doc itself when its tag is psMapName, otherwise the element tagElement finds under
  * it. Returns null if the adapter raises SAXException.
  */
 Node getChildNode(Node io_Doc, String psMapName, int mnNumrows){
  		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getChildNode"));
			Node moNode = null;
   try {
     tcDomTreeAdapter lodoc=new tcDomTreeAdapter(io_Doc);
			 if (psMapName.equals(lodoc.tag())){
        moNode = io_Doc;
			  }
     	  	else{
					moNode = lodoc.tagElement(psMapName);
        }
    }
    catch (SAXException pex) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getChildNode", pex.getMessage()), pex);
   }
  logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getChildNode"));
  return moNode;
  }

   /**
    * Returns the text of the astrColumn element under ioNode. Returns the string "NULL" when the
    * lookup fails with SAXException or NullPointerException, as when the column is absent. Callers
    * compare the result against "NULL" and "" to skip missing keys.
    */
   String getFKeyValue(Node ioNode , String astrColumn){
   logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getFKeyValue("));
   String lstrVal = null;
   try{
     tcDomTreeAdapter lodoc =new tcDomTreeAdapter(ioNode);
       ioNode = lodoc.findTagByName(astrColumn);
       tcDomTreeAdapter fkeyNode = new tcDomTreeAdapter(ioNode);
       lstrVal = fkeyNode.content();
   } catch(SAXException pSax){
     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getFKeyValue(", pSax.getMessage()), pSax);
     lstrVal = "NULL";
   }
    catch(NullPointerException pNex){
     lstrVal = "NULL";
   }
		logger.debug("msVal in getFKeyValue-->" + lstrVal);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getFKeyValue("));
		return lstrVal;
  }

   /**
    * Builds a composite key by joining the contents of each named column with "-": columns {A, B}
    * holding 5 and 7 give "5-7", and a single column gives its bare value. Any failure makes the
    * whole result "NULL" rather than a partial key.
    */
   String getFKeyValue(Node ioNode ,String[] fKeyCol){
   logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getFKeyValue"));
   StringBuffer lstrVal = new StringBuffer();
   try{
     tcDomTreeAdapter lodoc =new tcDomTreeAdapter(ioNode);
      for (int indx = 0; indx < fKeyCol.length; indx++){
       ioNode = lodoc.findTagByName(fKeyCol[indx]);
       tcDomTreeAdapter fkeyNode = new tcDomTreeAdapter(ioNode);
			 if (indx > 0) {
				lstrVal.append("-");
       }
       lstrVal.append(fkeyNode.content());
      }
    }
   catch (SAXException pSax) {
     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getFKeyValue", pSax.getMessage()), pSax);
     lstrVal = new StringBuffer("NULL");
   }
    catch (NullPointerException pNex)
    {
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getFKeyValue", pNex.getMessage()), pNex);
      lstrVal = new StringBuffer("NULL");
    }

		logger.debug("msVal in getFKeyValue array-->" + lstrVal.toString());
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getFKeyValue"));
		return lstrVal.toString();
  }


  /**
   * Encodes the finished XML text and returns null when the encoding name is not supported.
   */
  private byte[] DomToString(StringBuffer asPrintDoc, String asEncoding)
  {
    byte[] lbaXmlConfig = null;
    String lsXmlStr = asPrintDoc.toString();
    try {
      lbaXmlConfig = lsXmlStr.getBytes(asEncoding);
    } catch (UnsupportedEncodingException e) {
    	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/DomToString", e.getMessage()), e);
		}
    return  lbaXmlConfig;
   }

	/**
	 * Logs each entry of a sub-table list; every entry needs at least five slots.
	 */
	private void printSubList(Vector pSubList, String psParent)
	{
				String[] fkInfo = null;
				for (int indx = 0; indx < pSubList.size(); indx++) {
						fkInfo = (String[])pSubList.get(indx);
          logger.debug("parent=" + psParent + " Child Tbl Name=" + fkInfo[0] + " Local key=" + fkInfo[1] +
                             " Foreign Key=" + fkInfo[2] + " Dir=" + fkInfo[3] + " RowId=" + fkInfo[4]);
				}
	}

	/**
	 * Logs each entry of a super-table list; every entry needs at least four slots.
	 */
	private void printList(Vector pSubList, String psStart)
	{
				String[] fkInfo = null;
				for (int indx = 0; indx < pSubList.size(); indx++) {
						fkInfo = (String[])pSubList.get(indx);
          logger.debug("start=" + psStart + "Parent Tbl Name=" + fkInfo[0] + " Local key=" + fkInfo[1] +
                             " Foreign Key=" + fkInfo[2] + " Dir=" + fkInfo[3]);
				}
	}

	/**
	 * Lists the parent rows that this row references through the map's super-table links. Each
	 * supList entry is {table, local key column, foreign key column, direction}, and the parent
	 * key is read from this row's local key column. Entries whose key reads as "NULL" or empty, or
	 * whose parent is already "complete", are dropped. Each kept entry becomes a six-slot array:
	 * the four map values, the key, and "SUP_OF/" plus the current table-and-row label. An
	 * exception ends the scan and returns the entries gathered so far.
	 */
	private Vector getSuperTables(Node moNode,TableMap pTableMap,String psCurRow)
	{
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getSuperTables"));
				logger.debug("inside getSuperTables");
				logger.debug("psCurRow-->" + psCurRow);
				Vector moSupTblLst = new Vector();
      Vector moFkeylst = pTableMap.supList();
			logger.debug("moFkeylst.size()-->" + moFkeylst.size());
      if(moFkeylst.size() == 0)
				return moSupTblLst;
		try {

			String msSuperTableName = null;
			String msSuperTableLK = null;
			String msSuperTableFK = null;
			String msSuperTblDir = null;
			String msRowKey = null;
			String msStatus = null;
			String fkInfo[] = null;
			for (int indx = 0; indx < moFkeylst.size(); indx++) {
        fkInfo = (String[])moFkeylst.get(indx);
        msSuperTableName = fkInfo[0];
        msSuperTableLK = fkInfo[1];
        msSuperTableFK = fkInfo[2];
        msSuperTblDir = fkInfo[3];
					logger.debug("msSuperTableName-->" + msSuperTableName);
						logger.debug("msSuperTableLK-->" + msSuperTableLK);
						logger.debug("msSuperTableFK-->" + msSuperTableFK);
						logger.debug("msSuperTblDir-->" + msSuperTblDir);
            // An empty direction is only logged; the entry is still processed.
            if ((msSuperTblDir == null) || (msSuperTblDir.equals("")))
      {
        logger.debug("************************* in super tables");
         logger.debug("There is a mistake, Direction can not be null or empty");
         logger.debug("map=" + isMapName + "table=" + pTableMap.name() + "|" + msSuperTableName + "|" + msSuperTableLK + "|" + msSuperTableFK + "|" + msSuperTblDir);
         logger.debug("*************************");
      }
                 msRowKey = (String)getFKeyValue(moNode,msSuperTableLK).trim();

						logger.debug("msRowKey-2-->" + msRowKey);
            String[] masSupTableInfo = new String[6];
						if (((msRowKey.equals("NULL")) || (msRowKey.equals(""))))
							continue;
      // Uses the same key form as getRowUnit and checkRowsOnPending, such as "ACT12".
      msStatus = (String)ioRowsAdded.get(msSuperTableName + msRowKey);
							logger.debug("msStatus-2->" + msStatus);
						if ((msStatus != null) && (msStatus.equals("complete")))
							continue;
      masSupTableInfo[0] = msSuperTableName;//Table Name
      masSupTableInfo[1] = msSuperTableLK; //Local Key
      masSupTableInfo[2] = msSuperTableFK; //Foreign Key
      masSupTableInfo[3] = msSuperTblDir; //Direction
      masSupTableInfo[4] = msRowKey ; //Row Id
      masSupTableInfo[5] ="SUP_OF/" + psCurRow;
					for (int intTest=0; intTest < masSupTableInfo.length;intTest++)
          logger.debug("masSupTableInfo->" + intTest + " " + masSupTableInfo[intTest]);
							moSupTblLst.add(masSupTableInfo);
        }
    }
    catch(Exception pe){
      logger.error("What kind of Exception did we get HERE ! " + pe.getMessage());
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getSuperTables", pe.getMessage()), pe);
       }
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getSuperTables"));
    return moSupTblLst;
   }

/**
 * Lists the child links to follow from this row. For every subList entry and every row element
 * under moNode, it builds one six-slot entry: the table, both key columns, the direction, the
 * parent's local key value, and "SUB_OF/" plus psParent. Filtering depends on the first three
 * characters of psParent, which callers pass as table name plus row key. Unlike getSuperTables, it
 * does not filter out rows already added; callers check each child row's status themselves.
 */
private Vector getSubTables(Node moNode,TableMap pTableMap,String psParent){
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getSubTables"));
			logger.debug("inside getSubTables");
			logger.debug("psParent-->" + psParent);

	Vector moSubTblLst = new Vector();

	Vector fklist = pTableMap.subList(ioDBMap);
     if(fklist.size() == 0)
     {
			return moSubTblLst;
	}
	Node moSubNode = null;
	String msSubTableName = null;
	String msSubTableLK = null;
	String msSubTableFK = null;
	String msSubTblDir = null;
	String msRowKey = null;
	String msRowFKey = null;
	String msStatus = null;
	String fkInfo[] = null;
    try {
	      tcDomTreeAdapter lodoc = new tcDomTreeAdapter(moNode);
        int mnNumRows = lodoc.elemCount();
        logger.debug("mnNumRows-->" + mnNumRows);
        for (int indx = 0; indx < fklist.size(); indx++) {
          fkInfo = (String[])fklist.get(indx);
          msSubTableName = fkInfo[0];
          msSubTableLK = fkInfo[1];
          msSubTableFK = fkInfo[2];
          msSubTblDir = fkInfo[3];
					logger.debug("msSubTableName-->" + msSubTableName);
						logger.debug("msSubTableLK-->" + msSubTableLK);
						logger.debug("msSubTableFK-->" + msSubTableFK);
						logger.debug("msSubTblDir-->" + msSubTblDir);
            for(int jndx = 0; jndx < mnNumRows; jndx++){
   	          moSubNode = lodoc.element(jndx) ;

             if((msSubTblDir == null) || (msSubTblDir.equals(""))) {
                  logger.debug("************************* in subtables");
                  logger.debug("There is a mistake, Direction can not be null or empty " + this.isMapName);
				logger.debug("map=" + this.isMapName + "table=" + pTableMap.name() + "|" + msSubTableName + "|" + msSubTableLK + "|" + msSubTableFK + "|" + msSubTblDir);
                  logger.debug("*************************");
	             }

                         msRowKey = (String)getFKeyValue(moSubNode,msSubTableLK).trim();
                         msRowFKey = (String)getFKeyValue(moSubNode,msSubTableFK).trim();
                         // This status is only logged below.
                         msStatus = (String)ioRowsAdded.get(msSubTableName + "/" +msRowKey);
 							logger.debug("msRowKey-->" + msRowKey);
 							logger.debug("msRowFKey-->" + msRowFKey);
 							logger.debug("msStatus-->" + msStatus);
	     						String[] masSubTableInfo = new String[6];
	      masSubTableInfo[0] = msSubTableName;//Table Name
              masSubTableInfo[1] = msSubTableLK; //Local Key
              masSubTableInfo[2] = msSubTableFK; //Foreign Key
              masSubTableInfo[3] = msSubTblDir; //Direction
              masSubTableInfo[4] = msRowKey ; //Row Id
	       masSubTableInfo[5] ="SUB_OF/" + psParent;
     							for (int intTest=0; intTest < masSubTableInfo.length;intTest++)
           logger.debug("masSubTableInfo-->" + intTest + " " + masSubTableInfo[intTest]);

                         // only some sub tables are followed for UGP and ACT parents
                            String masParentTableType = psParent.substring(0,3);
				logger.debug("parentTable b4 user grp-->"+ masParentTableType);
                               logger.debug("msSubTableName b4 user grp-->"+ msSubTableName);
                               // For a parent label "UGP7" the prefix is "UGP". A label shorter
                               // than three characters has already thrown at substring, and the
                               // catch below returns the entries gathered so far.
                               if ("UGP".equals(masParentTableType))
                                {
               logger.debug("inside if UGP");
                                   if ("GPP".equals(msSubTableName) ||
                                                  "GPG".equals(msSubTableName) ||

                                                  "RGP".equals(msSubTableName) ) {
               logger.debug("inside if GPP-GPG-RGP");
                                   logger.debug("msSubTableName-->" + msSubTableName);
				moSubTblLst.add(masSubTableInfo);
                                 }
                                 else if( "UWP".equals(msSubTableName) ||
                                                   "SEL".equals(msSubTableName) ) {
               logger.debug("inside if UWP-SEL");
                                   logger.debug("msSubTableName-->" + msSubTableName);
				moSubTblLst.add(masSubTableInfo);
                                 }
                                }
                                else if (("ACT".equals(masParentTableType)) && (strmsRowIDsAllowed.contains(msRowFKey)))
                                         {
                                                    if ("AAD".equals(msSubTableName))
                                                    {
               logger.debug("inside if aad");
                                                     logger.debug("msSubTableName-->" + msSubTableName);
                						moSubTblLst.add(masSubTableInfo);
    	              											}
                                          }
                               else {
              logger.debug("inside else UGP");
				moSubTblLst.add(masSubTableInfo);
                           }
            }
        }
       }
       catch(NullPointerException pNex) {
      logger.error("Super - Table error on " + msSubTableName + " NullPointerException" + pNex.getMessage());
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getSuperTables", pNex.getMessage()), pNex);
     }
				catch (Exception pe) {
         logger.error("What kind of Exception did we get HERE ! " + pe.getMessage());
				 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getSubTables", pe.getMessage()), pe);
         }
    logger.debug("leaving getSubTables");
				logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getSubTables"));
    return moSubTblLst;
   }



/**
 * Wraps the row in a <baseObject> element that carries the table name, row id and current map
 * name, and adds parent, table-plus-row and level values to the row's XML; psLevel is "" when
 * getRow calls it. It does not touch ioRowsAdded, so the same row appears again when
 * checkRowsOnPending later writes it as a normal row. Clearing ibBaseObjectFlag stops another
 * baseObject from being written until process or fetchUDFRows sets the flag again.
 */
private void getBaseRow(Node moNode, TableMap pTableMap,String psRowID,String psParent,String psLevel){
	  logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getBaseRow"));
		logger.debug("inside getBaseRow");
		logger.debug("psRowID-->" + psRowID);
		logger.debug("psParent-->" + psParent);
		logger.debug("psLevel-->" + psLevel);
       ioXmlBuf.append("<baseObject name=\"" + pTableMap.name() + "\"" +" rowID=\"" + psRowID + "\"" + " mapName=\"" + isMapName + "\">\n");
      String[] masAddlAttrVals = {psParent, pTableMap.name()+ psRowID, psLevel};
			for (int indx=0; indx < masAddlAttrVals.length;indx++){
				logger.debug(indx + " value masAddlAttrVals-->" + masAddlAttrVals[indx]);
      }
	        appendRows(moNode,iasAddlAttrs,masAddlAttrVals);
      ioXmlBuf.append("</baseObject>\n");
      ibBaseObjectFlag=false;
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getBaseRow"));
    }

/**
 * Runs pstrQuery and reads the map's id column from the data set right after executing it. Returns
 * "" when the query fails, which callers treat as not found.
 */
private String getPrimaryKey(TableMap pTableMap,String pstrQuery){
			logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getPrimaryKey"));
			String lstrpk = "";
			tcDataSet moDataSet = null;
        try{
         moDataSet = new tcDataSet();
					 moDataSet.setQuery(ioDbo, pstrQuery);
      	   moDataSet.executeQuery();
            lstrpk = moDataSet.getString(pTableMap.idCol());
        }catch(tcDataSetException ptcd){
        logger.debug("We have a tcDataSet Exception " + ptcd.getMessage());
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getPrimaryKey", ptcd.getMessage()), ptcd);
        }
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getPrimaryKey"));
			return lstrpk;
}

/**
 * Entry point for a row given by table and key: queries it with the map's query, then visits each
 * returned row element. A null or empty table or key does nothing, and so does a query that yields
 * no node. pbIndexed selects getIndexRowUnit, which writes the row and its parents only, instead
 * of getRowUnit, which also follows its children.
 */
private void getRow(String psTableName,String psRowID,String psParent,boolean pbIndexed)
	{
				logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/eventPreInsert"));
				logger.debug("inside getRow");
				if ((psTableName == null) || (psRowID == null) || (psTableName.equals("")) || (psRowID.equals(""))) {
      return;
    }
				logger.debug("psTableName-->" + psTableName);
				logger.debug("psRowID-->" + psRowID);
				logger.debug("psParent-->" + psParent);
				logger.debug("pbIndexed-->" + pbIndexed);
           	TableMap pTableMap = new TableMap(ioDBMap.element(psTableName));
	   if (pTableMap==null)
              logger.error("***** " +psTableName + "not found in mapName=" + isMapName);

    String msQuery = null;
		logger.debug("b4 buildQuery");

    msQuery = pTableMap.buildQuery(psRowID);

			logger.debug("after buildQuery");
      logger.debug("msQuery-->" + msQuery);
		Node ioNode = getNodeFromQuery(msQuery,psTableName,psRowID);
    if (ioNode == null)
      return;
		Node moNode = null,
			   moBaseNode = null;
		Node baseNode = null;
    try {
	    // The query result is a <table> element under <database>, and each child element is one
	    // row.
	    moBaseNode = (new tcDomTreeAdapter(ioNode)).getElement("table");
    			tcDomTreeAdapter lodoc = new tcDomTreeAdapter(moBaseNode);
			int mnNumRows = lodoc.elemCount();
			logger.debug("mnNumRows-->" + mnNumRows);
			String msRowkey = null;
			String msStatus = null;
			for (int indx = 0; indx < mnNumRows; indx++) {
        moNode = lodoc.element(indx);
				msRowkey = (String)getFKeyValue(moNode, pTableMap.idCol()).trim();
				msStatus = (String)ioRowsAdded.get(psTableName + msRowkey);
				logger.debug("msRowid-->" + msRowkey);
							logger.debug("msStatus-->" + msStatus);
		logger.debug("ibBaseObjectFlag-->" + ibBaseObjectFlag);
        if (ibBaseObjectFlag == true) {
            logger.debug("inside if 1.4");
          // Moves each row into a shallow copy of the table element, so the helpers see a table
          // holding just this row.
          baseNode=(Node)moBaseNode.cloneNode(false);
          baseNode.appendChild(moNode);
          getBaseRow(baseNode,pTableMap,msRowkey,psParent,"");
	 }
	        			logger.debug("this is the latest code ...2445, 3686!!");
	                         logger.debug("psTableName b4 checking status-->" + psTableName);
				// for UGP the row with key 1 is skipped
			 if (!"UGP".equals(psTableName))
                          {
                               // A null status means the row was not yet written or expanded; any
                               // status skips it.
                               if (msStatus == null) {
            					  logger.debug("inside if 1.5");
	                               // appendChild moves moNode out of the earlier copy made for the
	                               // baseObject, which has already been written.
	                               baseNode=(Node)moBaseNode.cloneNode(false);
            					baseNode.appendChild(moNode);
                                         if (pbIndexed==true) {
            						logger.debug("inside if 1.6");
	                                    getIndexRowUnit(baseNode,pTableMap,msRowkey,psParent);
            					}
                                               else {
            						logger.debug("inside else 1.6");
	                                     getRowUnit(baseNode,pTableMap,msRowkey,psParent);
            					}
                                    }
		}
		        	else{
                                        // UGP rows are expanded even when already tracked, because
                                        // this branch does not check the status.
                                        if (!"1".equals(msRowkey))
                                         {
                                            logger.debug("inside if 1.5.1");
                                             baseNode=(Node)moBaseNode.cloneNode(false);
         	                           baseNode.appendChild(moNode);
                                       if (pbIndexed==true)
            					{
            						logger.debug("inside if 1.6.1");
                                 	    getIndexRowUnit(baseNode,pTableMap,msRowkey,psParent);
            					}
                                                 else {
            						logger.debug("inside else 1.6.1");
	                                     getRowUnit(baseNode,pTableMap,msRowkey,psParent);
            					}
                                      }
                                  }
		      }
    } catch(Exception pSax){
    	 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getPrimaryKey", pSax.getMessage()), pSax);
       }
 	   logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getPrimaryKey"));
  }


/**
 * Fully exports one row that is already isolated in moNode. It first handles the rows this row
 * references, then writes the row itself through checkRowsOnPending, then follows child rows
 * through sub-table links whose direction is "down" or "both". Writing parents before the row puts
 * referenced rows first in the output. The row is marked "complete" in ioRowsAdded only if no
 * exception escapes; otherwise the method returns without that mark and the row can be visited
 * again.
 */
private void getRowUnit(Node moNode, TableMap pTableMap,String psRowID,String psParent){
logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getRowUnit"));
logger.debug("inside getRowUnit");
logger.debug("psRowID-->" + psRowID);
logger.debug("psParent-->" + psParent);

			String msTableName = null;
			String msQuery = null;
			String msRowkey = null;
			String msStatus = null;
			String msCurTable = null;
			String msCurRowKey = null;
			String msCurStatus = null;
			String msIndexStatus = null;
			String msCurDir = null;
			String msIdCol = null;

			Vector moSubTblLst = null;

      Node baseNode = null;
			Node moNode2 = null;
			Node moBaseNode = null;
			tcDomTreeAdapter lodoc = null;
			int mnNumRows = 0;
			String msLevel = "";

			msTableName = pTableMap.name();
			logger.debug("msTableName-->" + msTableName);

		// Level is the running visit count, such as "3" for the third row unit of this export.
		inRowLevel += 1;
		Integer moInt = new Integer(inRowLevel);
		msLevel = moInt.toString();
			logger.debug("msLevel-->" + msLevel);
    try {
		  // The flag is set here when fetchUDFRows calls in directly; when coming from getRow, the
		  // baseObject has normally been written already.
		  if (ibBaseObjectFlag == true)
         getBaseRow(moNode,pTableMap,psRowID,psParent,msLevel);

			logger.debug("before check if cond tab name");
    	// QUE rows skip the parent step and go straight to writing and children.
    	if (!"QUE".equals(msTableName)) {
      Vector moFkeylst = getSuperTables(moNode,pTableMap,msTableName + psRowID);
      if(moFkeylst.size() > 0)
					for (int indx = 0; indx < moFkeylst.size(); indx++) {
          String [] masSupTableInfo = (String[])moFkeylst.elementAt(indx);
        	msCurTable = masSupTableInfo[0];
          msCurDir = masSupTableInfo[3];
          msCurRowKey = masSupTableInfo[4];
	                  msCurStatus = (String)ioRowsAdded.get(msCurTable + msCurRowKey);
			logger.debug("msCurTable-->" + msCurTable);
			logger.debug("msCurDir-->" + msCurDir);
			logger.debug("msCurRowKey-->" + msCurRowKey);
			logger.debug("msCurStatus-->" + msCurStatus);
			logger.debug("msTableName-->" + msTableName);
			logger.debug("skipping new if check");
                                    // OUG and OBA rows do not pull in their OBJ parent.
                                    if (!(("OUG".equals(msTableName)) && ("OBJ".equals(msCurTable)))
                  && !(("OBA".equals(msTableName)) && ("OBJ".equals(msCurTable)))) {
			logger.debug("inside not OUG OBJ cond");
				if ((msCurRowKey == null) || (msCurRowKey.equals("")))
						continue;
				msIndexStatus = (String)ioIndexRowsAdded.get(msCurTable + msCurRowKey);
				logger.debug("msIndexStatus-->" + msIndexStatus);

               // The parent is not yet complete, so the direction chooses the route. Already
               // indexed with direction "up" or "both": getSubRows expands its children without
               // revisiting its parents. Direction "down" or "none": it is fetched as an index row
               // (getRow with pbIndexed true), which writes it and its parents but not its
               // children. Any other direction: it is fetched in full.
               if (((msCurStatus == null) || (!msCurStatus.equals("complete")))) {
	    	        logger.debug("inside outer if");
					if ((msIndexStatus != null) && ((msCurDir.equals("up")) || (msCurDir.equals("both")))) {
	    	        logger.debug("inside inner if");
						getSubRows(msCurTable,msCurRowKey,"SUB_OF/" + msTableName + psRowID);
					} else {
	    	        logger.debug("inside inner else");
              					if ((!msCurDir.equals("down")) && (!msCurDir.equals("none"))) {
	    	        Logger.getLogger("ObjectManager").debug("inside inner else--1");
									getRow(msCurTable,msCurRowKey,"SUP_OF/" + msTableName + psRowID,false);
              					}
								else {
	    	        Logger.getLogger("ObjectManager").debug("inside inner if--1");
  									getRow(msCurTable,msCurRowKey,"INDEX SUP_OF/" + msTableName + psRowID,true);
              					}
              				}
         }
			}
			logger.debug("skipped new if check");
    }
       }
		 // Writes this row after its parents, unless it is already tracked.
		 checkRowsOnPending(moNode,pTableMap,psParent,msLevel,false);
          logger.debug("inside inner if--1");
       // Child lists are read from this row, and each entry's slot 4 holds this row's local key
       // value.
       moSubTblLst = getSubTables(moNode,pTableMap,msTableName + psRowID);
		logger.debug("mvecSubTblLst.size()-->" + moSubTblLst.size());
		if (moSubTblLst.size() > 0) {
      TableMap moTableMap = null;
               for(int indx=0; indx < moSubTblLst.size(); indx++){
              String [] masSubTableInfo = (String[])moSubTblLst.elementAt(indx);
        	msCurTable = masSubTableInfo[0];
        	msIdCol = masSubTableInfo[1];
              msCurDir = masSubTableInfo[3];
              msCurRowKey = masSubTableInfo[4];
					msCurStatus = (String)ioRowsAdded.get(msCurTable + msCurRowKey);
			logger.debug("inside for loop-1");
			logger.debug("msCurTable-->" + msCurTable);
			logger.debug("msIdCol-->" + msIdCol);
			logger.debug("msCurDir-->" + msCurDir);
			logger.debug("msCurRowKey-->" + msCurRowKey);
			logger.debug("msCurStatus-->" + msCurStatus);
 	                  if((msCurDir == null) || (msCurDir.equals(""))) {
                  logger.debug("************************* in super tables");
                  logger.debug("There is a mistake, Direction can not be null or empty");
					logger.debug("map=" + this.isMapName + "table=" + msCurTable + "|" + msIdCol + "|" + msCurRowKey + "| in child tables");
                  logger.debug("*************************");
	           }
              // Only downward links are followed; children under "up" or "none" links are not
              // exported from here.
              if (msCurDir.equalsIgnoreCase("both") || msCurDir.equalsIgnoreCase("down")) {
              Node subNode = null;
             try {
                 // A child table missing from the current map raises NullPointerException here,
                 // and that link is skipped.
                 moTableMap = new TableMap(ioDBMap.element(msCurTable));
                 } catch (NullPointerException jex) {
							logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getRowUnit", jex.getMessage()), jex);
                logger.debug("****** NoMap skipping subTableName=" + msCurTable + " lkey" + msCurRowKey);
                continue;
                 }
                           logger.debug("b4 buildQuery");
	      // Builds the child query from the link's local key column and this row's key.
	      msQuery = moTableMap.buildQuery(msIdCol,psRowID);
					logger.debug("msSupTblQuery-->" + msQuery);
		moNode2 = getNodeFromQuery(msQuery,msCurTable,psRowID);
	      moBaseNode = (new tcDomTreeAdapter(moNode2)).getElement("table");
	      lodoc = new tcDomTreeAdapter(moBaseNode);
	      mnNumRows = lodoc.elemCount();
				logger.debug("count-->" + mnNumRows);
        	baseNode=(Node)moBaseNode.cloneNode(false);
                     Vector insRowNodes = new Vector();
        // Keeps only child rows with a usable composite key; rows whose key reads as "" or "NULL"
        // are dropped.
        for(int jndx = 0; jndx < mnNumRows; jndx++)
				{
	     	subNode = lodoc.element(jndx);
          tcDomTreeAdapter lodoc1 =new tcDomTreeAdapter(subNode);
     					String[] masPkeyCols1 = null;
	     	masPkeyCols1 = moTableMap.getPrimaryKeyCols();
              msRowkey = (String)getFKeyValue(subNode, masPkeyCols1).trim();
				logger.debug("msRowid-->" + msRowkey);
      for (int tt=0; tt<masPkeyCols1.length;tt++)
    	 logger.debug("masPkeyCols-->" + tt + " " + masPkeyCols1);
				if (msRowkey == null) continue;
              if (msRowkey.equals("")) continue;
              if (msRowkey.equals("NULL")) continue;
		  	                   insRowNodes.add(subNode);
              }
             // ATP children are handled in two passes. First, every ATP row is written with its
             // parents through getRowOnly. Then each row's children are expanded through
             // getSubRows, whose own write step finds the row already tracked. As a result, all
             // ATP rows precede any of their children in the output.
             if (msCurTable.equals("ATP"))
                {logger.debug("inside if - 1.1");
	      logger.debug("msCurTable-->"+ msCurTable);
              for(int jndx = 0; jndx < insRowNodes.size(); jndx++)
	      {
	     	subNode = (Node)insRowNodes.elementAt(jndx);
          tcDomTreeAdapter lodoc1 =new tcDomTreeAdapter(subNode);
     					String[] masPkeyCols1 = null;
	     	masPkeyCols1 = moTableMap.getPrimaryKeyCols();
              msRowkey = (String)getFKeyValue(subNode, masPkeyCols1).trim();
	                  msStatus = (String)ioRowsAdded.get(msCurTable + msRowkey);
                      msIndexStatus = (String)ioIndexRowsAdded.get(msCurTable + msRowkey);
			logger.debug("msCurTable-->"+ msCurTable);
			logger.debug("msRowid-->" + msRowkey);
			logger.debug("msStatus-->" + msStatus);
			logger.debug("msIndexStatus-->" + msIndexStatus);
      for (int tt=0; tt<masPkeyCols1.length;tt++)
    	 logger.debug("masPkeyCols-->" + tt + " " + masPkeyCols1);
                            // Rows finished earlier are not written again.
                            if ((msStatus != null) && (msStatus.equals("complete"))) continue;
	                     baseNode = (Node)moBaseNode.cloneNode(false);
              	             baseNode.appendChild(subNode);
            				  getRowOnly(baseNode,moTableMap,msRowkey,masSubTableInfo[5]);
    			} // for inner
             for(int jndx = 0; jndx < insRowNodes.size(); jndx++)
	      {
			     logger.debug("inside for loop 1.2");
	     	subNode = (Node)insRowNodes.elementAt(jndx);
          tcDomTreeAdapter lodoc1 =new tcDomTreeAdapter(subNode);
   					String[] masPkeyCols1 = null;
	     	masPkeyCols1 = moTableMap.getPrimaryKeyCols();
              msRowkey = (String)getFKeyValue(subNode, masPkeyCols1).trim();
	                  msStatus = (String)ioRowsAdded.get(msCurTable + msRowkey);
                      msIndexStatus = (String)ioIndexRowsAdded.get(msCurTable + msRowkey);
			logger.debug("msRowid-->" + msRowkey);
			logger.debug("msStatus-->" + msStatus);
			logger.debug("msIndexStatus-->" + msIndexStatus);
      for (int tt=0; tt<masPkeyCols1.length;tt++)
    	 logger.debug("masPkeyCols-->" + tt + " " + masPkeyCols1);
	                     baseNode = (Node)moBaseNode.cloneNode(false);
                             baseNode.appendChild(subNode);
                             // This pass has no status check, so the children of every ATP row are
                             // walked.
                             getSubRows(baseNode,moTableMap,msRowkey,masSubTableInfo[5]);
            					}
            				} // for ATP
                             else {
		logger.debug("inside else 1.2");
	             logger.debug("msCurTable-->" + msCurTable);
              for(int jndx = 0; jndx < insRowNodes.size(); jndx++)
				{
	     	subNode = (Node)insRowNodes.elementAt(jndx);
               tcDomTreeAdapter lodoc1 =new tcDomTreeAdapter(subNode);
   					String[] masPkeyCols1 = null;
	     	masPkeyCols1 = moTableMap.getPrimaryKeyCols();
              msRowkey = (String)getFKeyValue(subNode, masPkeyCols1).trim();
              if (msRowkey == null) continue;
              if (msRowkey.equals("NULL")) continue;
              if (msRowkey.equals("")) continue;
	                  msStatus = (String)ioRowsAdded.get(msCurTable + msRowkey);
                      msIndexStatus = (String)ioIndexRowsAdded.get(msCurTable + msRowkey);
			logger.debug("msRowid-->" + msRowkey);
			logger.debug("msStatus-->" + msStatus);
			logger.debug("msIndexStatus-->" + msIndexStatus);
      for (int tt=0; tt<masPkeyCols1.length;tt++)
    	 logger.debug("masPkeyCols-->" + tt + " " + masPkeyCols1);
	                        // For other tables, an unfinished child that was only indexed before
	                        // is expanded downward through getSubRows, since its parents were
	                        // already handled; any other unfinished child goes through getRowUnit
	                        // in full.
	                        if (((msStatus == null) || (!msStatus.equals("complete")))) {
	                     baseNode=(Node)moBaseNode.cloneNode(false);
              	             baseNode.appendChild(subNode);
                              if (msIndexStatus==null){
                                 getRowUnit(baseNode,moTableMap,msRowkey,masSubTableInfo[5]);
                               }
                           else
			         {
			 	     getSubRows(baseNode,moTableMap,msRowkey,masSubTableInfo[5]);
						}
			 }
                          }
               }//else
	}
        	 } //for indx
       }// moSubTblLst.size
    } catch(Exception pe) {
       logger.debug("Unexpected Exception HERE ! " + pe.getMessage());
	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getRowUnit", pe.getMessage()), pe);
       return;
     }
  // Reached only when the whole try block completes without an exception.
  ioRowsAdded.put(msTableName + psRowID,"complete");
 logger.debug(" in getRowUnit      " + msTableName + psRowID + " complete");
 logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getRowUnit"));
   }


	/**
	 * Queries a parent row by key and passes each untracked row element to getIndexRowUnit. A null
	 * or empty table or key, or a query that yields no node, does nothing.
	 */
	private void getIndexRow(String psTableName,String psRowID,String psParent){
	  		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getIndexRow"));
				if ((psTableName == null) || (psRowID == null) || (psTableName.equals("")) || (psRowID.equals("")))
								return;

     	           TableMap pTableMap = new TableMap(ioDBMap.element(psTableName));
	   if (pTableMap==null)
              logger.error("***** " +psTableName + "not found in mapName=" + isMapName);

    String msQuery = null;
    msQuery = pTableMap.buildQuery(psRowID);
		Node ioNode = getNodeFromQuery(msQuery,psTableName,psRowID);
    if (ioNode == null)
      return;
        Node moNode = null,
            moBaseNode = null;
        Node baseNode = null;

      try {
		    moBaseNode = (new tcDomTreeAdapter(ioNode)).getElement("table");
			  tcDomTreeAdapter lodoc = new tcDomTreeAdapter(moBaseNode);
			  int mnNumRows = lodoc.elemCount();
			  String msRowkey = null;
			  String msStatus = null;
      for (int indx = 0; indx < mnNumRows; indx++) {
        moNode = lodoc.element(indx);
				msRowkey = (String)getFKeyValue(moNode, pTableMap.idCol()).trim();
				msStatus = (String)ioRowsAdded.get(psTableName + msRowkey);
        if (msStatus == null)
					{
            baseNode=(Node)moBaseNode.cloneNode(false);
               baseNode.appendChild(moNode);
               getIndexRowUnit(baseNode,pTableMap,msRowkey,psParent);
	   }
          }
      }catch(Exception pSax){
							logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getIndexRow", pSax.getMessage()), pSax);
         }
	   	   logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getIndexRow"));
           }

/**
 * Exports a row as an index row. Its untracked parents are fetched recursively as index rows, then
 * checkRowsOnPending writes the row with pbIndexed set, which records it in ioIndexRowsAdded
 * instead of ioRowsAdded. Children are not followed. The row is marked "complete" in
 * ioIndexRowsAdded only when no exception escapes, and a later getRowUnit or getSubRows visit can
 * still expand its children.
 */
private void getIndexRowUnit(Node moNode, TableMap pTableMap,String psRowID,String psParent){
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getIndexRowUnit"));

			String msTableName = null;
			String msCurTable = null;
			String msCurRowKey = null;
			String msCurStatus = null;
			String msCurDir = null;
			String msLevel = "";
      msTableName = pTableMap.name();

		inRowLevel += 1;
		Integer moInt = new Integer(inRowLevel);
		msLevel = moInt.toString();
    try {
	 boolean mbSkip = false;
        Vector moFkeylst = getSuperTables(moNode,pTableMap, msTableName + psRowID);
        if(moFkeylst.size() > 0)
				for (int indx = 0; indx < moFkeylst.size(); indx++) {
        String [] masSubTableInfo = (String[])moFkeylst.elementAt(indx);
        	msCurTable = masSubTableInfo[0];
        	msCurDir = masSubTableInfo[3];
        	msCurRowKey = masSubTableInfo[4];
					msCurStatus = (String)ioRowsAdded.get(msCurTable + msCurRowKey);
          if (msCurDir.equals("none") || msCurDir.equals("down"))
                            mbSkip = false;
       // A parent is fetched when its key is non-empty and it is not complete in ioRowsAdded; the
       // link direction is not checked.
       if ((msCurRowKey != null) && (!msCurRowKey.equals(""))
         && ((msCurStatus == null) || (!msCurStatus.equals("complete"))))
                {
			   getIndexRow(msCurTable,msCurRowKey,"INDEX SUP_OF/" + msTableName + psRowID);
                }

					}

			    checkRowsOnPending(moNode,pTableMap,psParent,msLevel,true);

      } catch(Exception pe ) {
       logger.debug("Unexpected Exception HERE ! " + pe.getMessage());
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getIndexRowUnit", pe.getMessage()), pe);
      return;
       }
    ioIndexRowsAdded.put(msTableName + psRowID,"complete");
 logger.debug("       " + msTableName + psRowID + " complete as Index");
	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getIndexRowUnit"));
  }

/**
 * Runs the query through THORDOMParser with the shared data provider and ioTIS, passing the table
 * id and row id as well. Returns the <database> element of the resulting document, or null after
 * logging any exception.
 */
private Node getNodeFromQuery(String psQuery,String psTableId,String pRowId){
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getNodeFromQuery"));
	  Node ioNode = null;
	  THORDOMParser lothor = new THORDOMParser(psQuery, psTableId, pRowId);
   try {
                    Document moDoc = lothor.createDocument(ioDbo,ioTIS);
		    tcDomTreeAdapter moDomAdapet = new tcDomTreeAdapter(moDoc);
		    ioNode = moDomAdapet.tagElement("database");
   }catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getNodeFromQuery", e.getMessage()), e);
   }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getNodeFromQuery"));
   return ioNode;
 }

  /**
   * Writes each untracked row element of moNode to the output, with parent, table-plus-row and
   * level values, and records it. Rows with any entry in ioRowsAdded are skipped. SDC rows of type
   * ITResourceLookupField, and SDP rows named Type or Lookup Code, first export the rows they
   * refer to, so those come before this row. Returns 1 normally and -1 when setting up the scan
   * fails; errors on a single row are logged and the scan goes on.
   */
  public int checkRowsOnPending(Node moNode, TableMap pTableMap , String psParent,String lstrLevel,boolean pbIndexed)
	{
	   logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/checkRowsOnPending"));
     String msTableName = pTableMap.name();
      	tcDomTreeAdapter lodoc;
         Node moNode2 = null;
         String msRowkey = null;
         String msStatus = null;
	try{
                   lodoc = new tcDomTreeAdapter(moNode);
          for(int jndx = 0; jndx < lodoc.elemCount(); jndx++)
	  {
        moNode2 = lodoc.element(jndx);
	 		  String[] masPkeyCols = pTableMap.getPrimaryKeyCols();
        msRowkey = (String)getFKeyValue(moNode2, masPkeyCols).trim();
				msStatus = (String)ioRowsAdded.get(msTableName + msRowkey);
				if (msStatus != null)
					continue;
              try{
      if (pTableMap.name().equals("SDC"))
      {
        String lstrFldType = (String)getFKeyValue(moNode2, "SDC_FIELD_TYPE");
        String lstrDefaultValue = (String)getFKeyValue(moNode2, "SDC_DEFAULT_VALUE");
          // The rows this SDC row refers to are exported before the row itself is written.
          if((lstrFldType.equalsIgnoreCase("ITResourceLookupField")) && (lstrDefaultValue != null))
                   handleSplCaseforSDC(moNode2,msTableName,msRowkey);
      }
      else if(pTableMap.name().equals("SDP"))
      {
        String lstrFldType = (String)getFKeyValue(moNode2, "SDP_PROPERTY_NAME");
	if((lstrFldType != null) && ((lstrFldType.equalsIgnoreCase("Type")) || (lstrFldType.equalsIgnoreCase("Lookup Code"))))
                   handleSplCaseforSDP(moNode2,msTableName,msRowkey);
      }
              // An SDC row with SDC_DEFAULT "1" is written only when SDC_VERSION is "" or "0";
              // with any other version it is neither written nor tracked.
              if (pTableMap.name().equals("SDC")) {
			     String masDefault= (String)getFKeyValue(moNode2,"SDC_DEFAULT");
             String masAutocreate = (String) getFKeyValue(moNode2,"SDC_VERSION");
             if(masDefault.equals("1")) {
                   if (masAutocreate.equals("") || masAutocreate.equals("0")) {
		String[] masAddlAttrVals = {psParent, msTableName + msRowkey, lstrLevel};
                	Object moObj = ioRowsAdded.get(msTableName + msRowkey);
                	Object moIndexObj = ioIndexRowsAdded.get(msTableName + msRowkey);
	 				if ((moObj == null) && (moIndexObj == null))
	 				appendRows(moNode,this.iasAddlAttrs,masAddlAttrVals);
         				if (pbIndexed==true && (moIndexObj == null)) {
                 			ioIndexRowsAdded.put(msTableName + msRowkey, "done");
		        	      logger.debug(msTableName + msRowkey + " done as Index");
       		 	           } else if (moObj == null) {
			  	  			ioRowsAdded.put(msTableName + msRowkey, "done");
							ioRowsFound.put(msTableName + msRowkey, lstrLevel);
					       	 		logger.debug(msTableName + msRowkey + " done");
                 	     					}
              	 		}
             	     		} else {
		String[] masAddlAttrVals = {psParent, msTableName + msRowkey, lstrLevel};
                Object moObj = ioRowsAdded.get(msTableName + msRowkey);
                Object moIndexObj = ioIndexRowsAdded.get(msTableName + msRowkey);
	 			if ((moObj == null) && (moIndexObj == null))
	        	appendRows(moNode,this.iasAddlAttrs,masAddlAttrVals);
         			if (pbIndexed==true && (moIndexObj == null)) {
                 		ioIndexRowsAdded.put(msTableName + msRowkey, "done");
		        	logger.debug(msTableName + msRowkey + " done as index");
       		 	} else if (moObj == null) {
			  		ioRowsAdded.put(msTableName + msRowkey, "done");
				   	ioRowsFound.put(msTableName + msRowkey, lstrLevel);
		          	logger.debug(msTableName + msRowkey + " done");
                 	}
                          }
		} else {
			// appendRows writes moNode, the table element passed in, which callers fill with one
			// row.
			String[] masAddlAttrVals = {psParent, msTableName + msRowkey, lstrLevel};
                Object moObj = ioRowsAdded.get(msTableName + msRowkey);
                Object moIndexObj = ioIndexRowsAdded.get(msTableName + msRowkey);
			if ((moObj == null) && (moIndexObj == null))
                        appendRows(moNode,this.iasAddlAttrs,masAddlAttrVals);
                // Bookkeeping: an indexed visit records "done" in ioIndexRowsAdded unless an entry
                // is already there. Otherwise, a row not yet in ioRowsAdded is recorded there as
                // "done" and its level is saved in ioRowsFound. Writing needs both trackers empty,
                // so a row already written as an index row is not written again when later visited
                // in full.
                if (pbIndexed==true && (moIndexObj == null)) {
                 ioIndexRowsAdded.put(msTableName + msRowkey, "done");
		          logger.debug(msTableName + msRowkey + " done as index");
       		 	} else if (moObj == null) {
			   ioRowsAdded.put(msTableName + msRowkey, "done");
			   ioRowsFound.put(msTableName + msRowkey, lstrLevel);
		          logger.debug(msTableName + msRowkey + " done");
                 	}
		       }
        }
               catch(Exception pe){

                 logger.error("Unexpected Exception This : " + pe.getMessage());
						 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/checkRowsOnPending", pe.getMessage()), pe);
        }
       }
	}
		 catch(Exception pe) {
		 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/checkRowsOnPending", pe.getMessage()), pe);
   	 logger.error("SAX Exception on " + msTableName + " " + pe.getMessage());
	     logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/checkRowsOnPending"));
           return -1;
     }
	     logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/checkRowsOnPending"));
   return 1;
  }


 		/**
 		 * Exports the rows an SDP property points to through getRowUnit, before the SDP row itself
 		 * is written. For property name Type, the property value is used as an SVD_KEY, and each
 		 * matching untracked SVD row is exported with parent "SUP_OF/SDP" plus the row key. For
 		 * Lookup Code, the value is looked up as LKU_TYPE_STRING_KEY to get the LKU key, and the
 		 * LKV rows with that LKU_KEY are exported. Empty values and other property names do
 		 * nothing.
 		 */
 		private void handleSplCaseforSDP(Node moNode,String psTableName,String psRowId)
	  {
         logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/handleSplCaseforSDP"));
			 if (!psTableName.equalsIgnoreCase("SDP"))
			 return;

         Node moNode2 = null,moBaseNode = null,moRowNode = null;
	 String lstrFldType = (String)getFKeyValue(moNode, "SDP_PROPERTY_NAME");
	 String lstrPropVal  = (String)getFKeyValue(moNode, "SDP_PROPERTY_VALUE").trim();

        if ((lstrFldType != null) && (lstrFldType.equalsIgnoreCase("Type"))
        		&& (lstrPropVal != null) && (!lstrPropVal.equals("")))
	   {
	 TableMap lobjTableMap = null;
	     		try{
				 lobjTableMap = new TableMap(ioDBMap.element("SVD"));
		      	    }catch(NullPointerException pNex){
				 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/handleSplCaseforSDP", pNex.getMessage()), pNex);
	     			 logger.debug("****** NoMap skipping subTableName=" + psTableName + " lkey" + lstrFldType + "=" + psRowId + " mapName=" + isMapName);
			  }
                                String lstrSubQery = lobjTableMap.buildQuery("SVD_KEY",lstrPropVal);
		        	Node moNode1 = getNodeFromQuery(lstrSubQery,"SVD",lstrPropVal);
				try{
							tcDomTreeAdapter lodoc = new tcDomTreeAdapter(moNode1);
							moNode2 = lodoc.getElement("table");
							tcDomTreeAdapter lodocChild = new tcDomTreeAdapter(moNode2);
							int mnNumRows = lodocChild.elemCount();
							for(int jndx = 0; jndx < mnNumRows; jndx++)
							{
								moBaseNode = lodocChild.element(jndx);
								String msRowkey = (String)getFKeyValue(moBaseNode, lobjTableMap.idCol()).trim();
					     			Object lobj = ioRowsAdded.get("SVD" + msRowkey);
                 		     			if(lobj == null)
								{
									moRowNode =(Node)moNode2.cloneNode(false);
              	     							moRowNode.appendChild(moBaseNode);
									getRowUnit(moRowNode,lobjTableMap,msRowkey,"SUP_OF/SDP" + psRowId);
        			     			}
         		     		}
        	     		} catch(Exception pSax){ logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/handleSplCaseforSDP", pSax.getMessage()), pSax); }
		}
         else if ((lstrFldType != null) && (lstrFldType.equalsIgnoreCase("Lookup Code"))
         		&& (lstrPropVal != null) && (!lstrPropVal.equals("")))
	   {
	 TableMap lobjTableMap = null;
	 TableMap lobjValueTableMap = null;
	       try{
	      	 lobjTableMap = new TableMap(ioDBMap.element("LKU"));
	      	 lobjValueTableMap = new TableMap(ioDBMap.element("LKV"));
		 }catch(NullPointerException pNex){
			 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/handleSplCaseforSDP", pNex.getMessage()), pNex);
	     	         logger.debug("****** NoMap skipping subTableName=" + psTableName + " lkey" + lstrFldType + "=" + psRowId);
			}
		 // The lookup value is wrapped in single quotes so it goes to buildQuery as a string
		 // literal, whereas the SVD_KEY value above is passed unquoted.
		 String lstrSubCondition = "'" + lstrPropVal + "'";
                // getPrimaryKey returns "" when nothing is found, and the check below then skips
                // the export.
                String lstrLookupKey = getPrimaryKey(lobjTableMap,lobjTableMap.buildQuery("LKU_TYPE_STRING_KEY",lstrSubCondition));
		 String lstrSubQery = lobjValueTableMap.buildQuery("LKU_KEY",lstrLookupKey);
		 if ((lstrLookupKey != null) && (!lstrLookupKey.equals("")))
		 {
		 Node moNode1 = getNodeFromQuery(lstrSubQery,"LKV",lstrLookupKey);
			 try{
				tcDomTreeAdapter lodoc = new tcDomTreeAdapter(moNode1);
				moNode2 = lodoc.getElement("table");
				tcDomTreeAdapter lodocChild = new tcDomTreeAdapter(moNode2);
				int mnNumRows = lodocChild.elemCount();
				for(int jndx = 0; jndx < mnNumRows; jndx++)
				{
					moBaseNode = lodocChild.element(jndx);
					 String msRowkey = (String)getFKeyValue(moBaseNode, lobjValueTableMap.idCol()).trim();
				       	 Object lobj = ioRowsAdded.get("LKV" + msRowkey);
                 		     		if(lobj == null)
					{
						moRowNode =(Node)moNode2.cloneNode(false);
              	     					moRowNode.appendChild(moBaseNode);
						getRowUnit(moRowNode,lobjValueTableMap,msRowkey,"SUP_OF" + psTableName + psRowId);
        			      	}
         		     	}
        	     } catch(Exception pSax){
			 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/handleSplCaseforSDP", pSax.getMessage()), pSax);
	             }
		 }
        }
  logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/handleSplCaseforSDP"));
  }

 		/**
 		 * For an SDC row whose field type is ITResourceLookupField and whose default value is not
 		 * empty, finds the SVR rows whose SVR_NAME equals that value, quoted as a string literal.
 		 * It reads their key with getPrimaryKey and exports the matching rows through getRowUnit
 		 * before the SDC row is written. The same query runs twice, once for the key and once for
 		 * the row nodes.
 		 */
 		private void handleSplCaseforSDC(Node moNode,String psTableName,String psRowId)
	  {
logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/handleSplCaseforSDC"));
			 if (!psTableName.equals("SDC"))
			 return;
         Node moNode2 = null,moBaseNode = null,moRowNode = null;
	 String lstrFldType = (String)getFKeyValue(moNode, "SDC_FIELD_TYPE");
	 String lstrDefaultValue = (String)getFKeyValue(moNode, "SDC_DEFAULT_VALUE");
	 lstrDefaultValue = lstrDefaultValue.trim();
          if((lstrFldType != null) && (lstrFldType.equalsIgnoreCase("ITResourceLookupField")))
             if((lstrDefaultValue != null) && (!lstrDefaultValue.equals("")))
		{
			TableMap lobjTableMap = null;
	     		try{
				 lobjTableMap = new TableMap(ioDBMap.element("SVR"));
		      	    }catch(NullPointerException pNex){
				 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/handleSplCaseforSDC", pNex.getMessage()), pNex);
	     			 logger.debug("****** NoMap skipping subTableName= SVR lkey" + lstrFldType + "|" + lstrDefaultValue + "|" + psRowId);
			  }
                        lstrDefaultValue = "'" + lstrDefaultValue + "'";
                String lstrSubQery = lobjTableMap.buildQuery("SVR_NAME",lstrDefaultValue);
                String lstrLookupKey = getPrimaryKey(lobjTableMap,lstrSubQery);
	    	if ((lstrLookupKey != null) && (!lstrLookupKey.equals("")))
	    	{
		 Node moNode1 = getNodeFromQuery(lstrSubQery,"SVR",lstrLookupKey);
			 try{
				tcDomTreeAdapter lodoc = new tcDomTreeAdapter(moNode1);
				moNode2 = lodoc.getElement("table");
				tcDomTreeAdapter lodocChild = new tcDomTreeAdapter(moNode2);
				int mnNumRows = lodocChild.elemCount();
				for(int jndx = 0; jndx < mnNumRows; jndx++)
				{
					moBaseNode = lodocChild.element(jndx);
					 String msRowkey = (String)getFKeyValue(moBaseNode, lobjTableMap.idCol()).trim();
				       		Object lobj = ioRowsAdded.get("SVD" + msRowkey);
                 		     		if(lobj == null)
					{
						moRowNode =(Node)moNode2.cloneNode(false);
              	     					moRowNode.appendChild(moBaseNode);
						getRowUnit(moRowNode,lobjTableMap,lstrLookupKey,"SUP_OF" + psTableName + psRowId);
        			      	}
         		     	}
        	     } catch(Exception pSax){
			 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/handleSplCaseforSDC", pSax.getMessage()), pSax);
	             }
	    	}
                  }
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/handleSplCaseforSDC"));
  }

	/**
	 * Queries a row by table and key and sends each untracked row element to getSubRows, which
	 * writes it and follows its children without revisiting its parents. getRowUnit uses it for
	 * parents already reached as index rows. A null or empty table or key, or a query that yields
	 * no node, does nothing.
	 */
	private void getSubRows(String psTableName,String psRowID,String psParent){
	  	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getSubRows"));
				if ((psTableName == null) || (psRowID == null) || (psTableName.equals("")) || (psRowID.equals(""))) {
      return;
    }
           	TableMap pTableMap = new TableMap(ioDBMap.element(psTableName));
	   if (pTableMap==null)
              logger.error("***** " +psTableName + "not found in mapName=" + isMapName);

    String msQuery = null;
    msQuery = pTableMap.buildQuery(psRowID);
		Node ioNode = getNodeFromQuery(msQuery,psTableName,psRowID);
    if (ioNode == null)
      return;
									 Node moNode = null,
												moBaseNode = null;
									 Node baseNode = null;
      try {
	     moBaseNode = (new tcDomTreeAdapter(ioNode)).getElement("table");
			tcDomTreeAdapter lodoc = new tcDomTreeAdapter(moBaseNode);
			int mnNumRows = lodoc.elemCount();
			String msRowkey = null;
			String msStatus = null;
			for (int indx = 0; indx < mnNumRows; indx++) {
        moNode = lodoc.element(indx);
				msRowkey = (String)getFKeyValue(moNode, pTableMap.idCol()).trim();
				msStatus = (String)ioRowsAdded.get(psTableName + msRowkey);
        if (msStatus == null)
					{
            baseNode=(Node)moBaseNode.cloneNode(false);
               baseNode.appendChild(moNode);
               getSubRows(baseNode,pTableMap,msRowkey,psParent);
	   }
          }
      }catch(Exception pSax){
				 logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getSubRows", pSax.getMessage()), pSax);
         }

	   	   logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getSubRows"));
           }


	/**
	 * Downward-only counterpart of getRowUnit. It writes the row through checkRowsOnPending, then
	 * for each "down" or "both" link fetches the child rows by this row's key. Each unfinished
	 * child goes to getRowUnit, or back to getSubRows if it was already indexed. Parents are not
	 * visited, so callers use it for rows whose parents are already handled. The row is marked
	 * "complete" only when the child walk throws nothing.
	 */
	private void getSubRows(Node moNode, TableMap pTableMap,String psRowID,String psParent){
	  	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getSubRows"));

			String msTableName = null;
			String msQuery = null;
			String msStatus = null;
			String msIndexStatus = null;

			String msCurTable = null;
			String msCurRowKey = null;
			String msCurStatus = null;
			String msCurDir = null;
			Vector moSubTblLst = null;

      Node baseNode = null;
			Node moNode2 = null;
			Node moBaseNode = null;
			tcDomTreeAdapter lodoc = null;
			String msLevel = "";
      msTableName = pTableMap.name();
		inRowLevel += 1;
		Integer moInt = new Integer(inRowLevel);
		msLevel = moInt.toString();

		checkRowsOnPending(moNode,pTableMap,psParent,msLevel,false);
       moSubTblLst = getSubTables(moNode,pTableMap, msTableName + psRowID);
       try {
		if (moSubTblLst.size() > 0) {
      TableMap moTableMap = null;
               for(int indx=0; indx < moSubTblLst.size(); indx++){
							String [] fklstInfo  = (String[])moSubTblLst.elementAt(indx);
		                	msCurTable = fklstInfo[0];
                    msCurDir = fklstInfo[3];
                    msCurRowKey = fklstInfo[4];
                    msCurStatus = (String)ioRowsAdded.get(msCurTable + msCurRowKey);
	          if((msCurDir == null) || (msCurDir.equals(""))) {
                  logger.debug("************************* in sub tables");
                  logger.debug("There is a mistake, Direction can not be null or empty");
                  logger.debug("map=" + this.isMapName + "table=" + msCurTable + "|" + fklstInfo[1]  + "|" + msCurRowKey + "| in child tables");
                  logger.debug("*************************");
	       }
              if (msCurDir.equalsIgnoreCase("both") || msCurDir.equalsIgnoreCase("down")) {
              Node subNode = null;
             try {
                 moTableMap = new TableMap(ioDBMap.element(msCurTable));
                 } catch (NullPointerException jex) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getSubRows", jex.getMessage()), jex);
                logger.debug("****** NoMap skipping subTableName=" + msCurTable + " lkey" + msCurRowKey);
                continue;
                 }
	      msQuery = moTableMap.buildQuery(fklstInfo[1],psRowID);
					moNode2 = getNodeFromQuery(msQuery,fklstInfo[0],psRowID);
	      moBaseNode = (new tcDomTreeAdapter(moNode2)).getElement("table");
	      lodoc = new tcDomTreeAdapter(moBaseNode);
	      lodoc.elemCount();
        	baseNode=(Node)moBaseNode.cloneNode(false);
        // each row is moved out of the result table, which ends the loop
        while(moBaseNode.hasChildNodes()) {
	     	subNode = lodoc.element(0);
           tcDomTreeAdapter lodocChild =new tcDomTreeAdapter(subNode);
		        	String msRowkey = (String)getFKeyValue(subNode, moTableMap.getPrimaryKeyCols()).trim();
                // Copies the table element shallowly from baseNode so each child row is wrapped
                // alone; the appendChild below is what removes the row from moBaseNode.
                Node moRowNode=(Node)baseNode.cloneNode(false);
              	moRowNode.appendChild(subNode);
              // Rows with an unusable key are still removed from the result, so the loop moves
              // past them.
              if ((msRowkey != null) && (!msRowkey.equals("NULL")) && (!msRowkey.equals(""))) {
                         msStatus = (String)ioRowsAdded.get(msCurTable + msRowkey);
                         msIndexStatus = (String)ioIndexRowsAdded.get(msCurTable + msRowkey);
		          if ((msStatus != null)  && (msStatus.equals("complete"))) continue;
					   else if (msIndexStatus == null) {
                         getRowUnit(moRowNode,moTableMap,msRowkey,fklstInfo[5]);
         					}
					 else {
                          getSubRows(moRowNode,moTableMap,msRowkey,fklstInfo[5]);
        				}
        }
      }
       }
        	 }
       }
    } catch(Exception pe ) {
       logger.debug("Unexpected Exception HERE ! " + pe.getMessage());
       logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getSubRows", pe.getMessage()), pe);
      return;
       }
  ioRowsAdded.put(msTableName + psRowID,"complete");
 logger.debug("in getSubRows       " + msTableName + psRowID + " complete");
 logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getSubRows"));
   }

	/**
	 * Queries a row by table and key and sends each untracked row to getRowOnly, which writes the
	 * row with its parents but not its children.
	 */
	private void getRowOnly(String psTableName,String psRowID,String psParent){
	  	 logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getRowOnly"));
				if ((psTableName == null) || (psRowID == null) || (psTableName.equals("")) || (psRowID.equals("")))
								return;

           	TableMap pTableMap = new TableMap(ioDBMap.element(psTableName));
	   if (pTableMap==null)
              logger.error("***** " +psTableName + "not found in mapName=" + isMapName);

    		String msQuery = null;
    		msQuery = pTableMap.buildQuery(psRowID);
		Node ioNode = getNodeFromQuery(msQuery,psTableName,psRowID);
    		if (ioNode == null)
                                 return;
		Node moNode = null,moBaseNode = null;
		Node baseNode = null;
      try {
	    	 moBaseNode = (new tcDomTreeAdapter(ioNode)).getElement("table");
			tcDomTreeAdapter lodoc = new tcDomTreeAdapter(moBaseNode);
			int mnNumRows = lodoc.elemCount();
			String msRowkey = null;
			String msStatus = null;
			for (int indx = 0; indx < mnNumRows; indx++) {
        		moNode = lodoc.element(indx);
			msRowkey = (String)getFKeyValue(moNode, pTableMap.idCol()).trim();
			msStatus = (String)ioRowsAdded.get(psTableName + msRowkey);
      				if (msStatus == null) {
            				baseNode=(Node)moBaseNode.cloneNode(false);
               				baseNode.appendChild(moNode);
               				getRowOnly(baseNode,pTableMap,msRowkey,psParent);
	   }
          }
      }catch(Exception pSax){
	     logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getRowOnly", pSax.getMessage()), pSax);
         }
	   logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getRowOnly"));
           }

	/**
	 * Writes a row after fetching its unfinished parents through getRowOnly, without following
	 * children and without marking the row complete. Its checkRowsOnPending write still records
	 * the row as "done", which prevents a second write. getRowUnit uses it for the first ATP pass.
	 */
	private void getRowOnly(Node moNode, TableMap pTableMap,String psRowID,String psParent){
	  	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/getRowOnly"));
		Vector moFkeylst  = new Vector();

		String msTableName = null;

		String msCurTable = null;
		String msCurRowKey = null;
		String msCurStatus = null;
		String msCurDir = null;
      		String msLevel = "";

		msTableName = pTableMap.name();
		inRowLevel += 1;
		Integer moInt = new Integer(inRowLevel);
		msLevel = moInt.toString();
        try {
			moFkeylst = getSuperTables(moNode,pTableMap, msTableName + psRowID);
        if(moFkeylst.size() > 0)
				for (int indx = 0; indx < moFkeylst.size(); indx++) {
				boolean mbSkip = false;
				String [] masSubTableInfo = (String[])moFkeylst.elementAt(indx);
        msCurTable = masSubTableInfo[0];
        msCurDir = masSubTableInfo[3];
        msCurRowKey = masSubTableInfo[4];
	msCurStatus = (String)ioRowsAdded.get(msCurTable + msCurRowKey);
        if (msCurDir.equals("none") || msCurDir.equals("down"))
                            mbSkip = false;
       // Parents are followed whatever the link direction.
       if ((msCurRowKey != null) && (!msCurRowKey.equals(""))
       && ((msCurStatus == null) || (!msCurStatus.equals("complete"))))
	{
			   getRowOnly(msCurTable,msCurRowKey,"SUP_OF/" + msTableName + psRowID);
	}
	}
			    checkRowsOnPending(moNode,pTableMap,psParent,msLevel,false);
			    return;
      } catch(Exception pe ) {
       logger.debug("Unexpected Exception HERE ! " + pe.getMessage());
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/getRowOnly", pe.getMessage()), pe);
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/getRowOnly"));
      return;
       }
  }

/**
 * Exports the user-defined field definition rows the selected table needs: the SDK, UGP and OBJ
 * definitions for UGP, SDK or OBJ, and ACT as well for ACT. Any other table name does nothing.
 * These rows go into ioXmlBuf ahead of the selected rows.
 */
private void fetchRequiredUserDefinedFields(String psTableName){

          if( (psTableName.equals("UGP"))
                   || (psTableName.equals("SDK"))
                   || (psTableName.equals("OBJ")))
           {
			this.fetchUDFRows("SDK");
			this.fetchUDFRows("UGP");
			this.fetchUDFRows("OBJ");
             logger.debug("INSIDE IF-->" + psTableName);
               }
               else if ((psTableName.equals("ACT"))) {
			this.fetchUDFRows("SDK");
			this.fetchUDFRows("UGP");
			this.fetchUDFRows("OBJ");
			this.fetchUDFRows("ACT");
            logger.debug("INSIDE ELSE IF-->" + psTableName);
                 }

}
       /**
        * Selects the SDK rows of type 'S' whose sdk_name equals psUdfType and exports each in full
        * through getRowUnit with an empty parent. ibBaseObjectFlag is set once, so at most the
        * first row found becomes a baseObject. psUdfType goes directly into the SQL text; the only
        * caller, fetchRequiredUserDefinedFields, passes just SDK, UGP, OBJ and ACT.
        */
       private void fetchUDFRows(String psUdfType){
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcExportDU/fetchUDFRows"));
        logger.debug("psUdfType INSIDE fetchUDFRows-->" + psUdfType);
      String msQuery = null;
      msQuery = "select SDK_KEY, WIN_KEY, SDK_NAME, SDK_SCHEMA, SDK_DESCRIPTION,SDK_ORC,  SDK_UPDATE, SDK_UPDATEBY, SDK_AUTO_PREPOP, SDK_NOTE,  SDK_FORM_DESCRIPTION, SDK_DATA_LEVEL, SDK_CREATE ,SDK_CREATEBY,  SDK_LATEST_VERSION, SDK_ACTIVE_VERSION, SDK_TYPE,OBJ_KEY from sdk where sdk_type='S' and sdk_name='" + psUdfType + "'";
      String psTableName = "SDK";
    	TableMap pTableMap = new TableMap(ioDBMap.element(psTableName));
	 if (pTableMap==null)
    	 logger.error("***** " +psTableName + "not found in mapName=" + isMapName);
    	this.ibBaseObjectFlag = true;
		Node ioNode = getNodeFromQuery(msQuery,"SDK","");
    		if (ioNode == null)
			return;
		Node moNode = null,
			   moBaseNode = null;
		Node baseNode = null;
      try {
	  	moBaseNode = (new tcDomTreeAdapter(ioNode)).getElement("table");
			tcDomTreeAdapter lodoc = new tcDomTreeAdapter(moBaseNode);
			int mnNumRows = lodoc.elemCount();
			logger.debug("mnNumRows-->" + mnNumRows);
			String msRowkey = null;
			String msStatus = null;
			for (int indx = 0; indx < mnNumRows; indx++) {
			logger.debug("FOR VALUE-->"+indx);
                        moNode = lodoc.element(indx);
			// Keys are read through the map's SDK id column, so SDK must be in the current map;
			// process loads the fixed map before calling here.
			msRowkey = (String)getFKeyValue(moNode, pTableMap.idCol()).trim();
			logger.debug("msRowid--1-->" + msRowkey);
			msStatus = (String)ioRowsAdded.get(psTableName + msRowkey);
			logger.debug("msStatus--1-->" + msStatus);
			baseNode=(Node)moBaseNode.cloneNode(false);
            		baseNode.appendChild(moNode);
	                getRowUnit(baseNode,pTableMap,msRowkey,"");
			// The trackers are cleared after every row, so a row shared by two definitions is
			// written once for each, and the selected rows that follow start untracked.
			this.ioRowsFound = new Hashtable();
			this.ioRowsAdded = new Hashtable();
			this.ioIndexRowsAdded = new Hashtable();
		}
      }catch(Exception pSax){
   	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportDU/fetchUDFRows", pSax.getMessage()), pSax);
         }
	logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcExportDU/fetchUDFRows"));
  }
}
