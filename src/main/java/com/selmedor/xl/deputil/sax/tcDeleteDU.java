/*
 * Collects every database row that hangs off one base object, writes those rows as an XML
 * document, and then replays that document through a SAX handler. getDeleteList loads a
 * table-relationship map by name and starts the walk at the base row. getSubRows then records each
 * row through checkRowsOnPending and follows the child tables from getSubTables recursively, with
 * extra hops for SDC and SDP rows through handleSplCaseforSDC and handleSplCaseforSDP. Rows are
 * fetched with THORDOMParser queries and handled as single-row DOM lists. The static ioRowsAdded
 * table marks rows "done" and then "complete", which stops revisits. The static fields are shared
 * by every instance, and getDeleteList has to run before process because it sets the handler.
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance holds a map name and a data provider, and getDeleteList can be called on it more
 * than once: each call rebuilds the XML buffer, the row tables and the map before walking.
 */
public class tcDeleteDU
{
  private Logger logger = Logger.getLogger("Xellerate.Server");
  /**
   * Static, filled by checkRowsOnPending: the key is the table name followed directly by the row
   * key, and the value is the level string that row was recorded at.
   */
  static Hashtable ioRowsFound = new Hashtable();
  /**
   * Static visit marker keyed like ioRowsFound, so row 42 of table ABC is "ABC42". The value is
   * "done" once the row is recorded and "complete" once its sub tables have been walked, and any
   * entry stops the row from being walked again.
   */
  static Hashtable ioRowsAdded = new Hashtable();
  /**
   * Static, and only ever replaced by a new empty table in this class.
   */
  static Hashtable ioIndexRowsAdded = new Hashtable();

  /**
   * Static map built from the loaded map document in getDeleteList; every TableMap lookup during
   * the walk reads it, so it must be set before getSubRows runs.
   */
  static DBMap ioDBMap;
  /**
   * Static counter raised once per getSubRows(Node, ...) call and never lowered or reset here, so
   * it numbers visits in order rather than measuring depth.
   */
  static int inRowLevel = 0;

  /**
   * Parsed map document; getDeleteList builds it and also hands it to the SAX handler.
   */
  tcDomTreeAdapter ioMapDoc = null;

  tcDataProvider ioDbo = null;

  /**
   * Input source passed to THORDOMParser for every row query.
   */
  THORInputSource ioTIS = null;

  /**
   * XML output under construction: the prolog and the database element, with each recorded row
   * appended between them.
   */
  StringBuffer ioXmlBuf = new StringBuffer();
  String isMapName = null;

  /**
   * True at the start of each walk, so the first row checkRowsOnPending records (the base object)
   * is marked but left out of the output and the delete list.
   */
  boolean ibBaseObjectFlag = true;
  /**
   * Attribute names matched by position with the three-value arrays built in checkRowsOnPending
   * and getBaseRow: parent tag, this row's table plus key, and level.
   */
  String[] iasAddlAttrs = { "Previous", "Cuurent", "Level" };

  /**
   * Parent tag for the base row; getDeleteList sets it to "NONE-BASE_OBJECT".
   */
  String isPrevious = "";

  /**
   * Rows found by the walk, each as "TABLE/key"; recreated empty on each getDeleteList call.
   */
  Vector ivecDeleteList = new Vector();
  tcBaseObjInfo ioDelObj = new tcBaseObjInfo();
  /**
   * Caller's list of "TABLE/key" entries; rows named in it are neither added to ivecDeleteList nor
   * written to the XML.
   */
  Vector ivecDelList = new Vector();

  /**
   * Handler that process feeds the parse events to; it stays null until getDeleteList creates it.
   */
  DefaultHandler ioHandler = null;

  /**
   * Only stores the provider and the map name; no map is loaded until getDeleteList. Because the
   * row tables are static, constructing any instance replaces the tables that every other instance
   * is using.
   */
  public tcDeleteDU(String asMapName, tcDataProvider adbo)
    throws SAXException
  {
    ioDbo = adbo;
    ioRowsFound = new Hashtable();
    ioRowsAdded = new Hashtable();
    ioIndexRowsAdded = new Hashtable();
    isMapName = asMapName;
  }
  /**
   * Walks from the row asObjKey of the table named by asObjName, writes the found rows as XML,
   * parses that XML with a tcDeleteHandlerDU, and returns the XML bytes. Rows are appended to
   * ivecDeleteList unless aDelList already holds them.
   */
  public byte[] getDeleteList(String asObjName, String asObjKey, Vector aDelList) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/getDeleteList"));
    byte[] lbDoc = null;
    try {
      // A fresh buffer per call, so output from an earlier call never carries over.
      ioXmlBuf = new StringBuffer("<?xml version='1.0' encoding='UTF-8'?>\n");
      ioXmlBuf.append("<!DOCTYPE database>\n");
      ioXmlBuf.append("<database>\n");

      ivecDelList = aDelList;
      // Reset before the walk, so this call's base row is the one left out and no row from an
      // earlier walk counts as visited.
      ibBaseObjectFlag = true;
      ioRowsFound = new Hashtable();
      ioRowsAdded = new Hashtable();
      ioIndexRowsAdded = new Hashtable();
      tcLoadDBMap lDBMap = new tcLoadDBMap(ioDbo);
      // The map text comes from the data provider, looked up by the map name given to the
      // constructor.
      StringBuffer lsbMapText = lDBMap.loadMap(isMapName);
      try
      {
        // Encoded as UTF-8, the same encoding the generated prolog declares.
        byte[] lbMapBytes = lsbMapText.toString().getBytes("UTF-8");
        ioMapDoc = new tcDomTreeAdapter(ioDbo, lbMapBytes);
        ioTIS = new THORInputSource();
      }
      catch (UnsupportedEncodingException uee) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getDeleteList", uee.getMessage()), uee);
        throw new SAXException("Invalid Encoding Selected");
      }
      catch (SAXException se) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getDeleteList", se.getMessage()), se);
        throw new SAXException(se);
      }
      catch (Exception e) {
        // Other failures are only logged here; anything the later steps then throw is caught by
        // the outer catch.
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getDeleteList", e.getMessage()), e);
      }

      // Built after the map document, because every lookup in the walk below reads ioDBMap.
      ioDBMap = new DBMap(ioMapDoc.ioDatabase);
      ivecDeleteList = new Vector();
      // Keeps the text after the first dot and the walk upper-cases it: "schema.abc" gives "ABC",
      // and a name with no dot is used whole because indexOf returns -1.
      String lsTableName = asObjName.substring(asObjName.indexOf('.') + 1);
      isPrevious = "NONE-BASE_OBJECT";
      getSubRows(lsTableName.toUpperCase(), asObjKey, isPrevious);
      ioXmlBuf.append("</database>\n");
      // The closing tag is appended first, so the bytes form a complete document before they are
      // parsed.
      lbDoc = DomToString(ioXmlBuf, "UTF-8");

      // The handler gets the same provider and map document that the walk used, and then receives
      // the generated XML through process.
      ioHandler = new tcDeleteHandlerDU(ioDbo, ioMapDoc);
      if (ioHandler == null)
        logger.error("***** ioHandlwer is null *****");
      process(lbDoc);
    }
    catch (Exception e)
    {
      // On any failure the method returns whatever lbDoc holds: null if the failure came before
      // DomToString, otherwise the built XML even when parsing it failed.
      logger.error("Error on Export " + e.getMessage());
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getDeleteList", e.getMessage()), e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getDeleteList"));
    return lbDoc;
  }
  /**
   * Parses abContent with ioHandler, so ioHandler must be set first. Every failure, including a
   * SAXException raised by the handler itself, is rethrown wrapped in a new SAXException.
   */
  public void process(byte[] abContent) throws SAXException {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/process"));
    try {
      SAXParserFactory spf = SAXParserFactory.newInstance();
      spf.setValidating(false);
      spf.setNamespaceAware(false);
      // External general and parameter entities are turned off, so the parser loads nothing from
      // outside the bytes it is given; the generated DOCTYPE names no external file.
      spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser sp = spf.newSAXParser();
      sp.parse(new ByteArrayInputStream(abContent), ioHandler);
    } catch (ParserConfigurationException pce) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/process", pce.getMessage()), pce);
      throw new SAXException(pce);
    }
    catch (IOException ioe) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/process", ioe.getMessage()), ioe);
      throw new SAXException(ioe);
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/process", e.getMessage()), e);
      throw new SAXException(e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/process"));
  }

  /**
   * Writes io_node through tcDumpNode with asGroup as the extra argument.
   */
  public void appendRows(Node io_node, String asGroup) {
    Object lbTmpID = null;
    ioXmlBuf.append(tcDumpNode.toStringBuffer(io_node, asGroup));
  }

  /**
   * Writes io_node through tcDumpNode without any added attributes.
   */
  public void appendRows(Node io_node) {
    Object lbTmpID = null;

    ioXmlBuf.append(tcDumpNode.toStringBuffer(io_node));
  }

  /**
   * The two arrays are passed on matched by index, with each key getting the value at the same
   * position; checkRowsOnPending uses this form to tag rows.
   */
  public void appendRows(Node io_nodes, String[] aAttributeKeys, String[] aAttributeValues)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/appendRows"));

    StringBuffer lsText = tcDumpNode.convertToStringBuffer(io_nodes, aAttributeKeys, aAttributeValues);

    ioXmlBuf.append(lsText);
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/appendRows"));
  }

  /**
   * Under DOM rules appendChild moves each node from where it was to under io_rootNode. The loop
   * bound is read once, before any node is moved.
   */
  public Node appendRows(Node io_rootNode, NodeList io_childNodes) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/appendRows"));
    int ln_listLen = io_childNodes.getLength();
    for (int li_loop = 0; li_loop < ln_listLen; li_loop++) {
      io_rootNode.appendChild(io_childNodes.item(li_loop));
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/appendRows"));
    return io_rootNode;
  }

  /**
   * Returns io_rootNode when its own tag is asTableName, otherwise the element with that tag found
   * through tcDomTreeAdapter, and null on SAXException.
   */
  Node getChildNode(Node io_rootNode, String asTableName, int aiPos)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/getChildNode"));

    Object lbTmpID = null;
    Node lnChild = null;
    try {
      tcDomTreeAdapter ioTreeNode = new tcDomTreeAdapter(io_rootNode);
      if (asTableName.equals(ioTreeNode.tag()))
        lnChild = io_rootNode;
      else
        lnChild = ioTreeNode.tagElement(asTableName);
    }
    catch (SAXException se) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getChildNode", se.getMessage()), se);
      lnChild = null;
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getChildNode"));
    return lnChild;
  }

  /**
   * Reads the text of the child tag asPKeyTag in a row element. On a SAXException or
   * NullPointerException the caller gets the four-letter text "NULL", not a null reference.
   */
  String getFKeyValue(Node io_node, String asPKeyTag) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/getFKeyValue"));
    Object lbTmpID = null;
    String lsValue = null;
    try
    {
      tcDomTreeAdapter lnRec = new tcDomTreeAdapter(io_node);
      Node lnKey = lnRec.findTagByName(asPKeyTag);
      lnRec = new tcDomTreeAdapter(lnKey);
      lsValue = lnRec.content();
    }
    catch (SAXException se)
    {
      lsValue = "NULL";
    }
    catch (NullPointerException ne) {
      lsValue = "NULL";
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getFKeyValue"));
    return lsValue;
  }

  // Joins the values of several key columns with "-"
  String getFKeyValue(Node io_node, String[] aPKeyTag)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/getFKeyValue"));
    StringBuffer lsValue = new StringBuffer();
    try {
      tcDomTreeAdapter lnRec = new tcDomTreeAdapter(io_node);
      // Columns are read in array order, so the order of aPKeyTag fixes the order of the parts in
      // the result.
      for (int li_loop = 0; li_loop < aPKeyTag.length; li_loop++) {
        Node lnKey = lnRec.findTagByName(aPKeyTag[li_loop]);
        tcDomTreeAdapter lnKeyValue = new tcDomTreeAdapter(lnKey);

        // A dash goes before every part except the first: key columns holding 12 and 7 give
        // "12-7", and a single column gives just its value.
        if (li_loop > 0) lsValue.append("-");
        lsValue.append(lnKeyValue.content());
      }
    } catch (SAXException se) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getFKeyValue", se.getMessage()), se);
      // If any column fails, the whole result becomes "NULL" and the parts already joined are
      // dropped.
      lsValue = new StringBuffer("NULL");
    }
    catch (NullPointerException ne) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getFKeyValue", ne.getMessage()), ne);
      lsValue = new StringBuffer("NULL");
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getFKeyValue"));
    return lsValue.toString();
  }

  /**
   * Encodes the buffer in asEncoding; returns null, after logging, when that encoding is not
   * supported.
   */
  private byte[] DomToString(StringBuffer asbDom, String asEncoding)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/DomToString"));
    byte[] lbDoc = null;
    String lsXML = asbDom.toString();
    try {
      lbDoc = lsXML.getBytes(asEncoding);
    }
    catch (UnsupportedEncodingException uee) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/DomToString", uee.getMessage()), uee);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/DomToString"));
    return lbDoc;
  }

  // Quotes a value as an SQL string literal, doubling embedded single quotes
  private static String toSqlLiteral(String asValue)
  {
    StringBuffer lsb = new StringBuffer("'");
    for (int li = 0; li < asValue.length(); li++) {
      char lc = asValue.charAt(li);
      // For example, it's becomes 'it''s'. A null asValue throws at length().
      if (lc == '\'')
        lsb.append("''");
      else
        lsb.append(lc);
    }
    return lsb.append("'").toString();
  }

  /**
   * Logs each entry of avecSubList, which must be arrays of at least five strings, as getSubTables
   * builds.
   */
  private void printSubList(Vector avecSubList, String aName)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/printSubList"));
    for (int li = 0; li < avecSubList.size(); li++) {
      String[] lsRow = (String[])avecSubList.get(li);

      logger.info("parent=" + aName + " Child Tbl Name=" + lsRow[0] + " Local key=" + lsRow[1] + " Foreign Key=" + lsRow[2] + " Dir=" + lsRow[3] + " RowId=" + lsRow[4]);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/printSubList"));
  }

  /**
   * Logs each entry of avecList, which must be arrays of at least four strings, the same layout as
   * the TableMap sub-list definitions.
   */
  private void printList(Vector avecList, String aName)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/printList"));
    for (int li = 0; li < avecList.size(); li++) {
      String[] lsRow = (String[])avecList.get(li);
      logger.info("start=" + aName + "Parent Tbl Name=" + lsRow[0] + " Local key=" + lsRow[1] + " Foreign Key=" + lsRow[2] + " Dir=" + lsRow[3]);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/printList"));
  }

  // One entry per sub table and row: table, local key, foreign key, direction, local key value, parent tag
  private Vector getSubTables(Node io_node, TableMap tblMap, String anPrimaryKeyValue)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/getSubTables"));

    Vector lvecSubTables = new Vector();
    // Each definition from subList carries the sub table, the local key column, the foreign key
    // column and the direction in slots 0 to 3. With no definitions the method returns an empty
    // vector without reading io_node.
    Vector lvecList = tblMap.subList(ioDBMap);

    if (lvecList.size() == 0) {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getSubTables"));
      return lvecSubTables;
    }
    String lTmp = null;
    Object lbTmpID = null;
    Object lNode = null;
    String lsHint = "";
    try {
      tcDomTreeAdapter lnList = new tcDomTreeAdapter(io_node);
      // Every definition is combined with every row, grouped by definition: two definitions and
      // three rows give six entries.
      int lm = lnList.elemCount();
      for (int li = 0; li < lvecList.size(); li++) {
        String[] lSubKeyRef = (String[])lvecList.get(li);

        lTmp = lSubKeyRef[0];
        String lsLocal = lSubKeyRef[1];
        String lsForeign = lSubKeyRef[2];
        String lsDir = lSubKeyRef[3];
        for (int lj = 0; lj < lm; lj++) {
          Node lsChild = lnList.element(lj);
          // An empty or null direction is only logged here; the entry is still added, and
          // getSubRows follows only "both" or "down".
          if ((lsDir == null) || (lsDir.equals(""))) {
            logger.info("*************************" + " in subtables");

            logger.info("There is a mistake, Direction can not be null or empty " + isMapName);

            logger.info(tblMap.name() + "|" + lTmp + "|" + lsLocal + "|" + lsForeign + "|" + lsDir);
            logger.info("*************************");
          }
          // Key values are trimmed, and a missing column gives "NULL" instead of failing the scan.
          String lsLocKeyValue = getFKeyValue(lsChild, lsLocal).trim();
          String lsForKeyValue = getFKeyValue(lsChild, lsForeign).trim();

          String lsProcessed = (String)ioRowsAdded.get(lTmp + "/" + lsLocKeyValue);

          String[] lvecSub = new String[6];
          lvecSub[0] = lTmp;
          lvecSub[1] = lsLocal;
          lvecSub[2] = lsForeign;
          lvecSub[3] = lsDir;
          lvecSub[4] = lsLocKeyValue;
          // The parent tag becomes the Previous value of child rows: anPrimaryKeyValue "ABC42"
          // gives "SUB_OF/ABC42".
          lvecSub[5] = new StringBuffer().append("SUB_OF/").append(anPrimaryKeyValue).toString();

          lvecSubTables.add(lvecSub);
        }
      }
    }
    catch (NullPointerException ne) {
      logger.error("Super - Table error on " + lTmp + " NullPointerException" + ne.getMessage());
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getSubTables", ne.getMessage()), ne);
    } catch (Exception e) {
      logger.error("What kind of Exception did we get HERE ! " + e.getMessage());
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getSubTables", e.getMessage()), e);
    }

    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getSubTables"));
    return lvecSubTables;
  }

  /**
   * Wraps io_node in a baseObject element named after the table, with rowID and mapName
   * attributes, tags it like checkRowsOnPending does, and clears ibBaseObjectFlag so later rows
   * are listed.
   */
  private void getBaseRow(Node io_node, TableMap tblMap, String anKeyvalue, String lsPrevious, String asLevel)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/getBaseRow"));
    ioXmlBuf.append(new StringBuffer().append("<baseObject name=\"").append(tblMap.name()).append("\" rowID=\"").append(anKeyvalue).append("\" mapName=\"").append(isMapName).append("\">\n").toString());

    String[] lsPreLevel = new String[3];
    lsPreLevel[0] = lsPrevious;
    lsPreLevel[1] = new StringBuffer().append(tblMap.name()).append(anKeyvalue).toString();
    lsPreLevel[2] = asLevel;
    appendRows(io_node, iasAddlAttrs, lsPreLevel);
    ioXmlBuf.append("</baseObject>\n");
    ibBaseObjectFlag = false;
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getBaseRow"));
  }

  /**
   * Runs asQuery and reads tblMap's id column from the resulting data set; returns "" when the
   * data set raises tcDataSetException.
   */
  private String getPrimaryKey(TableMap tblMap, String asQuery)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/getPrimaryKey"));
    String lsPrimaryKeyValue = "";
    try
    {
      tcDataSet lTmpDs = new tcDataSet();
      lTmpDs.setQuery(ioDbo, asQuery);
      lTmpDs.executeQuery();
      lsPrimaryKeyValue = lTmpDs.getString(tblMap.idCol());
    }
    catch (tcDataSetException te) {
      logger.info("We have a tcDataSet Exception " + te.getMessage());
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getPrimaryKey", te.getMessage()), te);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getPrimaryKey"));
    return lsPrimaryKeyValue;
  }

  /**
   * Same steps as getSubRows(String, ...): it fetches the row asTableName/anKeyValue and walks
   * each unvisited row it returns, passing lsPrevious as the parent tag.
   */
  private void getRow(String asTableName, String anKeyValue, String lsPrevious)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/getRow"));
    // A null or empty table name or key ends the call before any query is run.
    if ((asTableName == null) || (anKeyValue == null) || (asTableName.equals("")) || (anKeyValue.equals(""))) {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getRow"));
      return;
    }

    TableMap ltblMap = new TableMap(ioDBMap.element(asTableName));

    if (ltblMap == null) {
      logger.error(new StringBuffer().append("***** ").append(asTableName).append("not found in mapName=").append(isMapName).toString());
    }

    Node lnNode = getNodeFromQuery(ltblMap.buildQuery(anKeyValue), asTableName, anKeyValue);

    if (lnNode == null) {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getRow"));
      return;
    }

    Node lnMainList = null;
    try {
      tcDomTreeAdapter lnList = new tcDomTreeAdapter(lnNode);

      lnMainList = lnList.getElement("table");

      lnList = new tcDomTreeAdapter(lnMainList);
      int lm = lnList.elemCount();
      for (int li = 0; li < lm; li++) {
        Node lnRow = lnList.element(li);

        String lsKeyValue = getFKeyValue(lnRow, ltblMap.idCol()).trim();
        // The visited check uses the table name followed directly by the id column value, the same
        // form as the ioRowsAdded keys.
        String lsProcessed = (String)ioRowsAdded.get(new StringBuffer().append(asTableName).append(lsKeyValue).toString());
        if (lsProcessed == null)
        {
          // A shallow clone keeps the table element but none of its rows, so the new list holds
          // just this row, which is the single-row shape getSubRows expects.
          Node lnNewList = lnMainList.cloneNode(false);
          lnNewList.appendChild(lnRow);
          getSubRows(lnNewList, ltblMap, lsKeyValue, lsPrevious);
        }
      }
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getRow", e.getMessage()), e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getRow"));
  }
  /**
   * Runs the query through THORDOMParser and returns the resulting document's "database" element.
   * Any failure gives null, and callers then look for the "table" element under the result.
   */
  private Node getNodeFromQuery(String asQuery, String asTableName, String anKeyvalue) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/getNodeFromQuery"));
    Node lnNode = null;
    THORDOMParser lParser = new THORDOMParser(asQuery, asTableName, anKeyvalue);
    try {
      Document ldTmpNode = lParser.createDocument(ioDbo, ioTIS);
      tcDomTreeAdapter ioETDoc = new tcDomTreeAdapter(ldTmpNode);
      lnNode = ioETDoc.tagElement("database");
    }
    catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getNodeFromQuery", e.getMessage()), e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getNodeFromQuery"));
    return lnNode;
  }

  /**
   * Marks each unvisited row of io_node as "done", records its level, runs the SDC and SDP special
   * cases, and appends the row to the XML and delete list unless it is the base object or the
   * caller already lists it. Returns the key of the last row examined, or "" on failure.
   */
  public String checkRowsOnPending(Node io_node, TableMap io_mainTblMap, String asPreviousMapName, String asLevel)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/checkRowsOnPending"));
    String lsMainTblName = io_mainTblMap.name();
    String lsPrimaryKeyValue = "";
    try
    {
      tcDomTreeAdapter lnList = new tcDomTreeAdapter(io_node);
      int lm = lnList.elemCount();
      for (int li = 0; li < lm; li++) {
        Node lnRow = lnList.element(li);

        // The key joins all primary key columns with "-", the same form used in the visited keys
        // and in the delete-list entries.
        String lsKeyValue = getFKeyValue(lnRow, io_mainTblMap.getPrimaryKeyCols()).trim();
        String lsProcessed = (String)ioRowsAdded.get(new StringBuffer().append(lsMainTblName).append(lsKeyValue).toString());
        lsPrimaryKeyValue = lsKeyValue;
        if (lsProcessed == null)
        {
          try
          {
            // The special cases run before this row is marked "done", and each one walks rows of
            // other tables only.
            if (io_mainTblMap.name().equals("SDC")) {
              String lsFieldType = getFKeyValue(lnRow, "SDC_FIELD_TYPE");
              String lsDefaultValue = getFKeyValue(lnRow, "SDC_DEFAULT_VALUE");
              // An SDC row triggers the SVR hop only when its field type is ITResourceLookupField;
              // handleSplCaseforSDC also rejects an empty default value.
              if ((lsFieldType.equalsIgnoreCase("ITResourceLookupField")) && 
                (lsDefaultValue != null)) {
                handleSplCaseforSDC(lnRow, lsMainTblName, lsKeyValue);
              }
            }
            else if (io_mainTblMap.name().equals("SDP")) {
              String lsPropName = getFKeyValue(lnRow, "SDP_PROPERTY_NAME");
              if ((lsPropName != null) && (
                (lsPropName.equalsIgnoreCase("Type")) || (lsPropName.equalsIgnoreCase("Lookup Code")))) {
                handleSplCaseforSDP(lnRow, lsMainTblName, lsKeyValue);
              }
            }
            String[] lsPreLevel = new String[3];
            lsPreLevel[0] = asPreviousMapName;
            lsPreLevel[1] = new StringBuffer().append(lsMainTblName).append(lsKeyValue).toString();
            lsPreLevel[2] = asLevel;

            // Marked before the XML is written, so any later path that reaches this row finds it
            // visited and stops.
            ioRowsAdded.put(new StringBuffer().append(lsMainTblName).append(lsKeyValue).toString(), "done");
            ioRowsFound.put(new StringBuffer().append(lsMainTblName).append(lsKeyValue).toString(), asLevel);
            // The first row reached is the base object itself and is not listed
            if (ibBaseObjectFlag)
              ibBaseObjectFlag = false;
            else if (!ivecDelList.contains(new StringBuffer().append(lsMainTblName).append("/").append(lsKeyValue).toString()))
            {
              // Entries take the form "TABLE/key", for example "ABC/42", which is the same form
              // that aDelList is compared in.
              ivecDeleteList.addElement(new StringBuffer().append(lsMainTblName).append("/").append(lsKeyValue).toString());
              // The whole io_node is written; every caller passes a list holding one row, so this
              // writes one row tagged with the parent tag, the table plus key, and the level.
              appendRows(io_node, iasAddlAttrs, lsPreLevel);
            }
          }
          catch (Exception exp) {
            logger.error("Unexpected Exception This : " + exp.getMessage());
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/checkRowsOnPending", exp.getMessage()), exp);
          }
        }
        else if (!lsProcessed.equals("done") && lsProcessed.equals("complete")) {
        }
      }
    }
    catch (Exception ne) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/checkRowsOnPending", ne.getMessage()), ne);

      logger.error(new StringBuffer().append("SAX Exception on ").append(lsMainTblName).append(lsPrimaryKeyValue).append(" ").append(ne.getMessage()).toString());
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/checkRowsOnPending"));
      return "";
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/checkRowsOnPending"));
    return lsPrimaryKeyValue;
  }

  /**
   * Follows SDP property rows into other tables. For "Type" it walks the SVD rows whose SVD_KEY is
   * the property value. For "Lookup Code" it finds the LKU row whose LKU_TYPE_STRING_KEY matches
   * and walks that row's LKV entries.
   */
  private void handleSplCaseforSDP(Node lnRow, String lsMainTblName, String lsKeyValue) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/handleSplCaseforSDP"));

    if (!lsMainTblName.equalsIgnoreCase("SDP")) {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/handleSplCaseforSDP"));
      return;
    }
    String lsPropName = getFKeyValue(lnRow, "SDP_PROPERTY_NAME");
    // The value is trimmed, so a blank value counts as empty and no hop is made.
    String lsPropValue = getFKeyValue(lnRow, "SDP_PROPERTY_VALUE").trim();
    if ((lsPropName != null) && (lsPropName.equalsIgnoreCase("Type"))) {
      if ((lsPropValue != null) && (!lsPropValue.equals(""))) {
        TableMap tblMap = null;
        try {
          tblMap = new TableMap(ioDBMap.element("SVD"));
        }
        catch (NullPointerException ne) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/handleSplCaseforSDP", ne.getMessage()), ne);
          logger.info("****** NoMap skipping subTableName=" + lsMainTblName + " lkey" + lsPropName + "=" + lsKeyValue);
        }
        // The property value is passed to buildQuery as it is, without toSqlLiteral quoting.
        Node lnNode = getNodeFromQuery(tblMap.buildQuery("SVD_KEY", lsPropValue), "SVD", lsPropValue);
        try {
          Node lnMainList = null;
          tcDomTreeAdapter lnList = new tcDomTreeAdapter(lnNode);
          lnMainList = lnList.getElement("table");
          lnList = new tcDomTreeAdapter(lnMainList);

          int lm = lnList.elemCount();
          logger.info("SVD row Count=" + lm);
          for (int li = 0; li < lm; li++) {
            Node lnRow2 = lnList.element(li);

            String lsKeyValue2 = getFKeyValue(lnRow2, tblMap.idCol()).trim();

            String lsProcessed = (String)ioRowsAdded.get(new StringBuffer().append("SVD").append(lsKeyValue2).toString());
            if (lsProcessed == null)
            {
              Node lnNewList = lnMainList.cloneNode(false);
              lnNewList.appendChild(lnRow2);

              // The parent tag here includes a slash: SDP row 42 gives "SUP_OF/SDP42".
              getSubRows(lnNewList, tblMap, lsKeyValue2, new StringBuffer().append("SUP_OF/SDP").append(lsKeyValue).toString());
            }
          }
        } catch (Exception e) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/handleSplCaseforSDP", e.getMessage()), e);
        }
      }
    } else if ((lsPropName != null) && (lsPropName.equalsIgnoreCase("Lookup Code"))) {
      if ((lsPropValue != null) && (!lsPropValue.equals(""))) {
        TableMap tblMap = null;
        TableMap tblMap2 = null;
        try {
          tblMap = new TableMap(ioDBMap.element("LKU"));
          tblMap2 = new TableMap(ioDBMap.element("LKV"));
        }
        catch (NullPointerException ne) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/handleSplCaseforSDP", ne.getMessage()), ne);
          logger.info("****** NoMap skipping subTableName=" + lsMainTblName + " lkey" + lsPropName + "=" + lsKeyValue);
        }
        // Two steps: the quoted lookup code selects the LKU row and its id column value is read,
        // and that value then selects the LKV rows by LKU_KEY.
        String lsPrimaryKey = getPrimaryKey(tblMap, tblMap.buildQuery("LKU_TYPE_STRING_KEY", toSqlLiteral(lsPropValue)));
        String lsQuery = tblMap2.buildQuery("LKU_KEY", lsPrimaryKey);
        // An empty id means no LKU row was found or the query failed, and then no LKV row is
        // walked.
        if ((lsPrimaryKey != null) && (!lsPrimaryKey.equals(""))) {
          Node lnNode2 = getNodeFromQuery(lsQuery, "LKV", lsPrimaryKey);
          try {
            Node lnMainList = null;
            tcDomTreeAdapter lnList = new tcDomTreeAdapter(lnNode2);
            lnMainList = lnList.getElement("table");
            lnList = new tcDomTreeAdapter(lnMainList);

            int lm = lnList.elemCount();
            for (int li = 0; li < lm; li++) {
              Node lnChild = lnList.element(li);

              // The processed check uses the LKV prefix with the key read through the LKV map's
              // id column.
              String lsKeyValue2 = getFKeyValue(lnChild, tblMap2.idCol()).trim();

              String lsProcessed = (String)ioRowsAdded.get(new StringBuffer().append("LKV").append(lsKeyValue2).toString());
              if (lsProcessed == null)
              {
                Node lnNewList = lnMainList.cloneNode(false);
                lnNewList.appendChild(lnChild);

                // Unlike the Type branch, this parent tag has no slash: SDP row 42 gives
                // "SUP_OFSDP42".
                getSubRows(lnNewList, tblMap2, lsKeyValue2, new StringBuffer().append("SUP_OF").append(lsMainTblName).append(lsKeyValue).toString());
              }
            }
          }
          catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/handleSplCaseforSDP", e.getMessage()), e);
          }
          logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/handleSplCaseforSDP"));
        }
      }
    }
  }

  /**
   * For an SDC row of field type ITResourceLookupField that has a default value, finds the SVR row
   * whose SVR_NAME equals that default value and walks it.
   */
  private void handleSplCaseforSDC(Node lnRow, String lsMainTblName, String lsKeyValue) {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/handleSplCaseforSDC"));

    if (!lsMainTblName.equals("SDC")) {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/handleSplCaseforSDC"));
      return;
    }
    String lsFieldType = getFKeyValue(lnRow, "SDC_FIELD_TYPE");
    String lsDefaultValue = getFKeyValue(lnRow, "SDC_DEFAULT_VALUE").trim();
    if ((lsFieldType != null) && (lsFieldType.equalsIgnoreCase("ITResourceLookupField")) && 
      (lsDefaultValue != null) && (!lsDefaultValue.equals(""))) {
      TableMap tblMap = null;
      try {
        tblMap = new TableMap(ioDBMap.element("SVR"));
      }
      catch (NullPointerException ne) {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/handleSplCaseforSDC", ne.getMessage()), ne);
        logger.info("****** NoMap skipping subTableName= SVR lkey" + lsFieldType + "|" + lsDefaultValue + "|" + lsKeyValue);
      }
      // The same quoted-name query is used twice: once to read the id column and once to fetch the
      // SVR rows for the walk.
      String lsQuery = tblMap.buildQuery("SVR_NAME", toSqlLiteral(lsDefaultValue));
      String lsPrimaryKey = getPrimaryKey(tblMap, lsQuery);
      // Nothing is walked when the id read is empty.
      if ((lsPrimaryKey != null) && (!lsPrimaryKey.equals(""))) {
        Node lnNode2 = getNodeFromQuery(lsQuery, "SVR", lsPrimaryKey);
        try {
          Node lnMainList = null;
          tcDomTreeAdapter lnList = new tcDomTreeAdapter(lnNode2);
          lnMainList = lnList.getElement("table");
          lnList = new tcDomTreeAdapter(lnMainList);

          int lm = lnList.elemCount();
          for (int li = 0; li < lm; li++) {
            Node lnChild = lnList.element(li);

            String lsKeyValue2 = getFKeyValue(lnChild, tblMap.idCol()).trim();

            String lsProcessed = (String)ioRowsAdded.get(new StringBuffer().append("SVD").append(lsKeyValue2).toString());
            if (lsProcessed == null)
            {
              Node lnNewList = lnMainList.cloneNode(false);
              lnNewList.appendChild(lnChild);
              // The parent tag has no slash: SDC row 42 gives "SUP_OFSDC42".
              getSubRows(lnNewList, tblMap, lsPrimaryKey, new StringBuffer().append("SUP_OF").append(lsMainTblName).append(lsKeyValue).toString());
            }
          }
        }
        catch (Exception e) {
          logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/handleSplCaseforSDC", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/handleSplCaseforSDC"));
      }
    }
  }

  /**
   * Entry point of the walk: it fetches the row of asTableName with key anKeyValue and hands each
   * unvisited row, as a single-row list, to the recursive getSubRows.
   */
  private void getSubRows(String asTableName, String anKeyValue, String lsPrevious)
  {
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/getSubRows"));
    if ((asTableName == null) || (anKeyValue == null) || (asTableName.equals("")) || (anKeyValue.equals(""))) {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getSubRows"));
      return;
    }
    TableMap ltblMap = new TableMap(ioDBMap.element(asTableName));

    if (ltblMap == null) {
      logger.error(new StringBuffer().append("***** ").append(asTableName).append("not found in mapName=").append(isMapName).toString());
    }

    // buildQuery with one argument selects the row by the table's own key.
    Node lnNode = getNodeFromQuery(ltblMap.buildQuery(anKeyValue), asTableName, anKeyValue);

    if (lnNode == null) {
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getSubRows"));
      return;
    }

    Node lnMainList = null;
    try {
      tcDomTreeAdapter lnList = new tcDomTreeAdapter(lnNode);

      lnMainList = lnList.getElement("table");

      lnList = new tcDomTreeAdapter(lnMainList);
      int lm = lnList.elemCount();
      for (int li = 0; li < lm; li++) {
        Node lnRow = lnList.element(li);

        // The visited check is keyed on the table name plus the value of the map's id column.
        String lsKeyValue = getFKeyValue(lnRow, ltblMap.idCol()).trim();
        String lsProcessed = (String)ioRowsAdded.get(new StringBuffer().append(asTableName).append(lsKeyValue).toString());
        if (lsProcessed == null)
        {
          // A shallow clone of the table element holds this row alone, which is the shape
          // checkRowsOnPending and getSubTables read.
          Node lnNewList = lnMainList.cloneNode(false);
          lnNewList.appendChild(lnRow);
          getSubRows(lnNewList, ltblMap, lsKeyValue, lsPrevious);
        }
      }
    } catch (Exception e) {
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getSubRows", e.getMessage()), e);
    }
    logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getSubRows"));
  }

  // Records the rows of io_node, then follows every "both"/"down" sub table recursively
  private void getSubRows(Node io_node, TableMap io_mainTblMap, String anKeyValue, String lsPrevious)
  {
    // Logs entry to the recursive walk for one single-row list: the row is recorded, then its sub
    // tables are followed.
    logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDU/getSubRows"));
    String lsMainTblName = io_mainTblMap.name();
    logger.info(new StringBuffer().append("calling subrows").append(lsMainTblName).append(anKeyValue).toString());

    int recCnt = 0;
    // Starting from 0, the base row gets level "1", its first child "2", that child's own child
    // "3", and a second child of the base row "4".
    inRowLevel += 1;
    // Recording comes first, so this row is "done" before its children are walked, and a path that
    // leads back to it stops at the visited check.
    checkRowsOnPending(io_node, io_mainTblMap, lsPrevious, new StringBuffer().append("").append(inRowLevel).toString());
    // The parent tag is the table name followed directly by the key, for example "ABC42", which
    // getSubTables turns into "SUB_OF/ABC42".
    Vector lvecSubTables = getSubTables(io_node, io_mainTblMap, new StringBuffer().append(lsMainTblName).append(anKeyValue).toString());
    try {
      if (lvecSubTables.size() > 0) {
        for (int li = 0; li < lvecSubTables.size(); li++) {
          String[] lvecSubs = (String[])lvecSubTables.elementAt(li);
          String lsTableName = lvecSubs[0];
          String lsLocalKey = lvecSubs[1];
          String lsDir = lvecSubs[3];
          String lsKeyValue = lvecSubs[4];
          TableMap tblMap = null;

          String lsProcessed = (String)ioRowsAdded.get(new StringBuffer().append(lsTableName).append(lsKeyValue).toString());

          if ((lsDir == null) || (lsDir.equals(""))) {
            logger.info("************************* in sub tables");
            logger.info("There is a mistake, Direction can not be null or empty");

            logger.info(new StringBuffer().append("map=").append(isMapName).append("table=").append(lsTableName).append("|").append(lsLocalKey).append("|").append(lsKeyValue).append("| in child tables").toString());

            logger.info("*************************");
          }
          // Only the directions "both" and "down", in any case, are followed. Any other direction,
          // including an empty one, skips that sub table.
          if ((!lsDir.equalsIgnoreCase("both")) && (!lsDir.equalsIgnoreCase("down")))
          {
            continue;
          }
          // A sub table that the map cannot resolve is logged and skipped, and the other sub
          // tables are still walked.
          try {
            tblMap = new TableMap(ioDBMap.element(lsTableName));
          }
          catch (NullPointerException ne) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getSubRows", ne.getMessage()), ne);
            logger.info(new StringBuffer().append("****** NoMap skipping subTableName=").append(lsTableName).append(" lkey").append(lsKeyValue).toString());
            continue;
          }
          // The child rows are those whose local key column, in the sub table, equals anKeyValue,
          // the key of the row being walked.
          Node lnNode = getNodeFromQuery(tblMap.buildQuery(lsLocalKey, anKeyValue), lsTableName, anKeyValue);

          Node lnMainList = null;
          tcDomTreeAdapter lnList = new tcDomTreeAdapter(lnNode);
          lnMainList = lnList.getElement("table");
          lnList = new tcDomTreeAdapter(lnMainList);

          int lm = lnList.elemCount();
          // One empty table element is cloned per sub table, and it is cloned again for each row
          // so that each recursive call gets its own single-row list.
          Node lnNewList = lnMainList.cloneNode(false);
          for (int lj = 0; lj < lm; lj++) {
            Node lnRow = lnList.element(lj);

            tcDomTreeAdapter ldRow = new tcDomTreeAdapter(lnRow);
            String lsKeyValue2 = getFKeyValue(lnRow, tblMap.getPrimaryKeyCols()).trim();
            // A child row whose joined primary key is empty or "NULL" cannot be tracked, so it is
            // logged and skipped.
            if ((lsKeyValue2 == null) || (lsKeyValue2.equals("NULL")) || (lsKeyValue2.equals(""))) {
              logger.info(new StringBuffer().append(lj).append(" this record is skipped").toString());
            }
            else
            {
              lsProcessed = (String)ioRowsAdded.get(new StringBuffer().append(lsTableName).append(lsKeyValue2).toString());

              // Rows already marked "done" or "complete" are not walked again, so cycles in the
              // map end here.
              if (lsProcessed == null) {
                Node lnNewList2 = lnNewList.cloneNode(false);
                lnNewList2.appendChild(lnRow);
                // Recurses with the "SUB_OF/..." parent tag from getSubTables, so the child's
                // Previous attribute points at this row.
                getSubRows(lnNewList2, tblMap, lsKeyValue2, lvecSubs[5]);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      // A failure ends this call without marking the row "complete"; it stays "done", so it is
      // still not walked again.
      logger.info(new StringBuffer().append("Unexpected Exception HERE ! ").append(e.getMessage()).toString());
      logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDU/getSubRows", e.getMessage()), e);
      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDU/getSubRows"));
      return;
    }
    // Marked "complete" only after every followed sub table has been walked.
    ioRowsAdded.put(new StringBuffer().append(lsMainTblName).append(anKeyValue).toString(), "complete");

    logger.info(new StringBuffer().append("       ").append(lsMainTblName).append(anKeyValue).append(" complete").toString());
  }
}
