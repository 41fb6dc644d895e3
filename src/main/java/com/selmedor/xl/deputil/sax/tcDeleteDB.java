/*
 * Builds an XML list of every database row linked to one starting row, following a table map, and
 * separately feeds delete XML to a SAX handler. The constructor loads the named map and resets the
 * shared tracking tables. getlist then opens a database document in ioXmlBuf and starts getDBRow,
 * which fetches rows and walks super tables upward and sub tables downward. Each fetch is handed
 * to checkDupRows, which records every row key with the fetch level in two static hashtables, so
 * each row is written once and recursion stops on fetches that bring nothing new. Rows are written
 * through prependRows at a fixed offset. process parses delete XML with tcDeleteHandler, passing
 * on the timestamp the first fetch captured.
 */
package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.deputil.dom.DBMap;
import com.selmedor.xl.deputil.dom.THORDOMParser;
import com.selmedor.xl.deputil.dom.TableMap;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the state for one export: the output buffer, its insert offset and the captured timestamp.
 * The row tracking tables, the map and the level counter are static, so every instance in the
 * process shares them.
 */
public class tcDeleteDB
{
  private Logger logger = Logger.getLogger("Xellerate.Server");

  /**
   * Maps table name plus row key, for example USR/7, to the level string of the fetch that first
   * saw the row. The same-level branch of checkDupRows replaces that level with done once it
   * writes the row.
   */
  static Hashtable ihRowsFound;
  /**
   * Maps the same table-and-key strings to in-process until the row is written, then to done. Both
   * tables are filled together when a row is first seen, and checkDupRows expects a state here for
   * every key it finds in ihRowsFound.
   */
  static Hashtable ihRowsAdded;
  /**
   * Table definitions from the map loaded by the most recent constructor; the fetches and the
   * super and sub walks look tables up here by name.
   */
  static DBMap ioDBMap = null;
  /**
   * Fetch counter. Each getDBRow or getDBRowIndex fetch adds one and uses the new value as its
   * level, so a level string names a single fetch. Nothing in this class resets it.
   */
  static int rowlevel = 0;
  /**
   * Set by process to the tcDeleteHandler that receives the SAX events.
   */
  DefaultHandler ioHandler = null;

  /**
   * Parsed map document; its ioDatabase feeds ioDBMap, and process also hands it to the delete
   * handler.
   */
  tcDomTreeAdapter ioMapDocAdapter = null;
  tcDataProvider ioDbo;
  /**
   * Input source passed to every THORDOMParser.createDocument call.
   */
  THORInputSource ioTIS;

  /**
   * Position just after the opening database tag in ioXmlBuf. prependRows inserts every written
   * table here, so text inserted later ends up in front of text inserted earlier.
   */
  int inStrBufOffset = 0;

  /**
   * Output built by getlist and recreated on each getlist call; it is null until then, so
   * prependRows and the appendRows overloads that write text need getlist to have started.
   */
  StringBuffer ioXmlBuf;

  /**
   * Value of the first fetched table's _UPDATE column, set once by getDBRow and passed to the
   * delete handler by process; null until a fetch succeeds.
   */
  String isTimeStamp;

  /**
   * Loads the named map through tcLoadDBMap, parses it from its UTF-8 bytes, and builds the shared
   * map and empty tracking tables. A missing map, an unsupported encoding or a SAXException during
   * parsing is logged and rethrown as a SAXException; any other exception from the parse is only
   * logged.
   */
  public tcDeleteDB(String mapName, tcDataProvider dataProvider) throws SAXException
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/tcDeleteDB"));

    Object unusedObject1 = null;
    Object unusedObject2 = null;

    this.ioDbo = dataProvider;
    tcLoadDBMap mapLoader = new tcLoadDBMap(this.ioDbo);
    StringBuffer mapBuffer;
    try
    {
      mapBuffer = mapLoader.loadMap(mapName);
    }
    catch (FileNotFoundException fileNotFoundException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/tcDeleteDB", fileNotFoundException.getMessage()), fileNotFoundException);
      throw new SAXException("DeleteDB: Unable to load Map " + mapName);
    }
    try
    {
      byte[] mapBytes = mapBuffer.toString().getBytes("UTF-8");

      this.ioMapDocAdapter = new tcDomTreeAdapter(this.ioDbo, mapBytes);
      this.ioTIS = new THORInputSource();
    }
    catch (UnsupportedEncodingException encodingException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/tcDeleteDB", encodingException.getMessage()), encodingException);
      throw new SAXException("Invalid Encoding Selected");
    }
    catch (SAXException saxException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/tcDeleteDB", saxException.getMessage()), saxException);
      throw new SAXException(saxException);
    }
    catch (Exception exception)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/tcDeleteDB", exception.getMessage()), exception);
    }
    // Built after both try blocks, so it relies on ioMapDocAdapter having been created above.
    ioDBMap = new DBMap(this.ioMapDocAdapter.ioDatabase);
    // These tables are static, so creating them afresh here clears whatever any earlier instance
    // recorded.
    ihRowsFound = new Hashtable();
    ihRowsAdded = new Hashtable();

    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/tcDeleteDB"));
  }

  /**
   * Parses deleteXml with a non-validating, namespace-unaware SAX parser and sends the events to a
   * new tcDeleteHandler. Any failure, whether in building the handler or in parsing, is logged and
   * rethrown wrapped in a SAXException.
   */
  public void process(byte[] deleteXml)
    throws SAXException
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/process"));
    try
    {
      // isTimeStamp is set only by getDBRow, so calling process before getlist on this instance
      // hands the handler null.
      this.ioHandler = new tcDeleteHandler(this.ioDbo, this.ioMapDocAdapter, this.isTimeStamp);
    }
    catch (SAXException saxException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/process", saxException.getMessage()), saxException);
      throw new SAXException(saxException);
    }
    catch (Exception handlerException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/process", handlerException.getMessage()), handlerException);
      throw new SAXException(handlerException);
    }
    try
    {
      SAXParserFactory parserFactory = SAXParserFactory.newInstance();
      parserFactory.setValidating(false);
      parserFactory.setNamespaceAware(false);
      // external entities are never resolved
      parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = parserFactory.newSAXParser();
      ByteArrayInputStream inputStream = new ByteArrayInputStream(deleteXml);
      parser.parse(inputStream, this.ioHandler);
    }
    catch (ParserConfigurationException configurationException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/process", configurationException.getMessage()), configurationException);
      throw new SAXException(configurationException);
    }
    catch (IOException ioException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/process", ioException.getMessage()), ioException);
      throw new SAXException(ioException);
    }
    catch (Exception parseException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/process", parseException.getMessage()), parseException);
      throw new SAXException(parseException);
    }
    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/process"));
  }

  /**
   * Builds the XML row list for one object and returns it as UTF-8 bytes. The output is the
   * header, an opening database element, every row reached from the start row, and the closing
   * tag. Returns null if an exception reaches this method or if encoding fails.
   */
  public byte[] getlist(String objectName, String keyValue)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/getlist"));

    byte[] result = null;
    try
    {
      this.ioXmlBuf = new StringBuffer("<?xml version='1.0' encoding='UTF-8'?>\n");
      this.ioXmlBuf.append("<!DOCTYPE database>\n");

      this.ioXmlBuf.append("<database>\n");

      // rows are later inserted right after the opening database tag
      this.inStrBufOffset = this.ioXmlBuf.length();
      // Only the part after the first dot names the table, so Schema.USR gives USR; with no dot,
      // indexOf gives -1 and the whole name is used. Starting with superMode OFF lets the start
      // row's sub tables be walked.
      getDBRow(objectName.substring(objectName.indexOf('.') + 1), keyValue, "NONE-BASE_OBJECT", "OFF");

      this.ioXmlBuf.append("</database>\n");
      // The closing tag is appended at the end, after every inserted table.
      result = DomToString(this.ioXmlBuf, "UTF-8");
    }
    catch (Exception exception)
    {
      this.logger.error("Error on Export " + exception.getMessage());
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getlist", exception.getMessage()), exception);
    }
    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getlist"));
    return result;
  }

  /**
   * Looks the table up in the map, builds its delete query for keyValue and runs the fetch below.
   * Returns true without fetching when the table name or the key is null or empty.
   */
  public boolean getDBRow(String tableName, String keyValue, String parentPath, String superMode)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/getDBRow"));
    if ((tableName == null) || (keyValue == null))
    {
      this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRow"));
      return true;
    }
    if ((tableName.equals("")) || (keyValue.equals("")))
    {
      this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRow"));
      return true;
    }
    TableMap tableMap = new TableMap(ioDBMap.element(tableName));
    String query = tableMap.buildDelQuery(keyValue);

    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRow"));
    return getDBRow(query, tableMap, keyValue, parentPath, superMode);
  }

  /**
   * Fetches the rows for query, registers and writes them through checkDupRows, and walks related
   * tables by the map direction. Empty, both or up walks super tables; empty, both or down walks
   * sub tables, but only when superMode is OFF. Returns true if the fetch fails and false
   * otherwise, including when no new rows came back.
   */
  public boolean getDBRow(String query, TableMap tableMap, String keyValue, String parentPath, String superMode)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/getDBRow"));

    int unusedIndex1 = 0;
    int unusedIndex2 = 0;
    Object unusedObject = null;
    THORDOMParser parser = new THORDOMParser(query, tableMap.name(), keyValue);
    // Each fetch gets its own level, which checkDupRows uses to tell rows from this fetch apart
    // from rows first seen by another one.
    rowlevel += 1;
    String level = "" + rowlevel;

    Node databaseNode = null;
    try
    {
      Document document = parser.createDocument(this.ioDbo, this.ioTIS);
      tcDomTreeAdapter documentAdapter = new tcDomTreeAdapter(document);
      databaseNode = documentAdapter.tagElement("database");
      // Only the first successful fetch sets the timestamp; for table USR it reads the USR_UPDATE
      // column from the fetched document.
      if (this.isTimeStamp == null)
      {
        this.isTimeStamp = getColValue(databaseNode, tableMap.name() + "_UPDATE").trim();
        this.logger.info("New isTimeStamp " + this.isTimeStamp + " and row level " + rowlevel);
      }

      // The first pass registers new rows and drops or writes rows already known. A count of zero,
      // or -1 on error, means nothing new came back, which ends this branch of the recursion, so
      // cyclic links between tables stop.
      if (checkDupRows(databaseNode, tableMap, parentPath, level) <= 0)
      {
        this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRow"));
        return false;
      }
    }
    catch (SAXException saxException)
    {
      this.logger.error("1 WARNING SAXException HERE ! " + saxException.getMessage());
      Exception cause = saxException;
      if (saxException.getException() != null)
      {
        cause = saxException.getException();
      }
      this.logger.error("2 WARNING SAXException HERE ! " + cause.getMessage());
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getDBRow", cause.getMessage()), cause);
      this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRow"));
      return true;
    }
    catch (IOException ioException)
    {
      this.logger.error("3 WARNING IOException HERE ! " + ioException.getMessage());
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getDBRow", ioException.getMessage()), ioException);
      this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRow"));
      return true;
    }
    catch (Exception exception)
    {
      this.logger.info("Unexpected Exception ! " + exception.getMessage());
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getDBRow", exception.getMessage()), exception);
      this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRow"));
      return true;
    }
    // Super tables are walked before this fetch's own rows are written. Their rows are therefore
    // prepended first and end up after this fetch's rows in the output.
    String direction = tableMap.direction();
    if ((direction.equals("")) || (direction.equals("both")) || (direction.equals("up")))
    {
      getSuperTables(databaseNode, tableMap, tableMap.name() + "_" + keyValue, superMode);
    }
    // A second pass on a deep copy. Rows this fetch registered are still in-process at this level,
    // so they are moved out and prepended now. The copy leaves databaseNode's rows in place for
    // getSubTables, which reads key columns from every row.
    checkDupRows(databaseNode.cloneNode(true), tableMap, parentPath, level);

    // superMode ON, which checkDupRows passes when it writes a row early, stops the downward walk.
    // Sub rows are prepended after this fetch's rows, so they land ahead of them in the output.
    if ((superMode.equals("OFF")) && ((direction.equals("")) || (direction.equals("both")) || (direction.equals("down"))))
    {
      getSubTables(databaseNode, tableMap, tableMap.name() + "_" + keyValue, superMode);
    }
    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRow"));
    return false;
  }

  /**
   * Makes the same entry checks as getDBRow, but uses the table map's index query and the index
   * fetch below, which walks no related tables.
   */
  public boolean getDBRowIndex(String tableName, String keyValue, String parentPath)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/getDBRowIndex"));
    if ((tableName == null) || (keyValue == null))
    {
      this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRowIndex"));
      return true;
    }
    if ((tableName.equals("")) || (keyValue.equals("")))
    {
      this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRowIndex"));
      return true;
    }
    TableMap tableMap = new TableMap(ioDBMap.element(tableName));
    String query = tableMap.buildIndexQuery(keyValue);

    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRowIndex"));
    return getDBRowIndex(query, tableMap, keyValue, parentPath);
  }

  /**
   * Fetches rows for an index query and runs checkDupRows twice on the same node, marking the
   * comment path INDEX1 and INDEX2. The first pass registers new rows; the second writes them,
   * since they are then in-process at this level. Returns true when the fetch fails and false
   * otherwise.
   */
  public boolean getDBRowIndex(String query, TableMap tableMap, String keyValue, String parentPath)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/getDBRowIndex"));

    int unusedIndex1 = 0;
    int unusedIndex2 = 0;
    Object unusedObject = null;
    THORDOMParser parser = new THORDOMParser(query, tableMap.name(), keyValue);
    rowlevel += 1;
    Node databaseNode = null;
    try
    {
      Document document = parser.createDocument(this.ioDbo, this.ioTIS);
      tcDomTreeAdapter documentAdapter = new tcDomTreeAdapter(document);
      databaseNode = documentAdapter.tagElement("database");
      if (checkDupRows(databaseNode, tableMap, "INDEX1 " + parentPath, "" + rowlevel) <= 0)
      {
        this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRowIndex"));
        return false;
      }
    }
    catch (SAXException saxException)
    {
      this.logger.error("1 WARNING SAXException HERE ! " + saxException.getMessage());
      Exception cause = saxException;
      if (saxException.getException() != null)
      {
        cause = saxException.getException();
      }
      this.logger.error("2 WARNING SAXException HERE ! " + cause.getMessage());
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getDBRowIndex", cause.getMessage()), cause);

      this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRowIndex"));
      return true;
    }
    catch (IOException ioException)
    {
      this.logger.error("3 WARNING IOException HERE ! " + ioException.getMessage());
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getDBRowIndex", ioException.getMessage()), ioException);

      this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRowIndex"));
      return true;
    }
    catch (Exception exception)
    {
      this.logger.info("Unexpected Exception HERE ! " + exception.getMessage());
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getDBRowIndex", exception.getMessage()), exception);

      this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRowIndex"));
      return true;
    }
    // Runs on the same node without copying, since nothing reads its rows afterwards.
    checkDupRows(databaseNode, tableMap, "INDEX2 " + parentPath, "" + rowlevel);

    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getDBRowIndex"));
    return false;
  }

  /**
   * For each super table the map lists and each row under rowsNode, reads the row's link column
   * and runs the index fetch for that value. Values that read NULL or are empty are skipped, and
   * so are super tables missing from the map. Returns the result of the last index fetch, or false
   * if none ran; a caught error is logged and ends the walk.
   */
  public boolean createSuperTables(Node rowsNode, TableMap tableMap, String parentPath)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/createSuperTables"));
    Object unusedObject1 = null;
    boolean result = false;
    Vector superList = tableMap.supList();
    String superTable = null;
    Object unusedObject2 = null;
    try
    {
      tcDomTreeAdapter nodeAdapter = new tcDomTreeAdapter(rowsNode);
      Node tableNode = nodeAdapter.getElement("table");
      tcDomTreeAdapter tableAdapter = new tcDomTreeAdapter(tableNode);
      int rowCount = tableAdapter.elemCount();
      for (int superIndex = 0; superIndex < superList.size(); superIndex++)
      {
        // Each entry holds the super table name at index 0 and, at index 1, the column of this row
        // that carries that table's key.
        String[] superEntry = (String[])superList.get(superIndex);
        superTable = superEntry[0];
        String keyColumn = superEntry[1];
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
        {
          Node row = tableAdapter.element(rowIndex);
          String value = getColValue(row, superEntry[1]).trim();
          if ((value.equals("NULL")) || (value.equals(""))) {
            continue;
          }
          try
          {
            // skips tables that are not in the map
            new tcDomTreeAdapter(ioDBMap.element(superTable));
          }
          catch (NullPointerException nullPointerException)
          {
            this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/createSuperTables", nullPointerException.getMessage()), nullPointerException);
            continue;
          }
          // The result is overwritten on each fetch, so only the last one counts.
          result = getDBRowIndex(superTable, value, "SUP_" + parentPath);
        }
      }
    }
    catch (NullPointerException nullPointerException)
    {
      this.logger.error("Super - Table Error on " + superTable + " NullPointerException" + nullPointerException.getMessage());

      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/createSuperTables", nullPointerException.getMessage()), nullPointerException);
    }
    catch (SAXException saxException)
    {
      this.logger.error("Super - Table Error on " + superTable + " SAXException" + saxException.getMessage());

      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/createSuperTables", saxException.getMessage()), saxException);
    }
    catch (Exception exception)
    {
      this.logger.error("Unexpected Exception HERE ! " + exception.getMessage());

      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/createSuperTables", exception.getMessage()), exception);
    }
    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/createSuperTables"));
    return result;
  }

  /**
   * Walks upward like createSuperTables, but through getDBRow with the caller's superMode. A super
   * row reached with OFF has its own super and sub tables walked in turn; with ON, only its super
   * tables. Returns the last getDBRow result, or false if none ran.
   */
  public boolean getSuperTables(Node rowsNode, TableMap tableMap, String parentPath, String superMode)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/getSuperTables"));
    boolean result = false;
    Vector superList = tableMap.supList();
    String superTable = null;
    Object unusedObject = null;
    try
    {
      // getChildNode accepts either a node holding a table element or a table element itself,
      // which is what checkDupRows passes for a single moved row.
      Node tableNode = getChildNode(rowsNode, "table", 0);
      tcDomTreeAdapter tableAdapter = new tcDomTreeAdapter(tableNode);
      int rowCount = tableAdapter.elemCount();
      for (int superIndex = 0; superIndex < superList.size(); superIndex++)
      {
        String[] superEntry = (String[])superList.get(superIndex);
        superTable = superEntry[0];
        String keyColumn = superEntry[1];
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
        {
          Node row = tableAdapter.element(rowIndex);
          String value = getColValue(row, superEntry[1]).trim();
          if ((value.equals("NULL")) || (value.equals(""))) {
            continue;
          }
          try
          {
            // skips tables that are not in the map
            new tcDomTreeAdapter(ioDBMap.element(superTable));
          }
          catch (NullPointerException nullPointerException)
          {
            this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getSuperTables", nullPointerException.getMessage()), nullPointerException);
            continue;
          }
          // The parent path gains a SUP_ prefix at each step up; from USR key 7 it becomes
          // SUP_USR_7, and the written comment reads, say, SUP_USR_7 ## /12.
          result = getDBRow(superTable, value, "SUP_" + parentPath, superMode);
        }
      }
    }
    catch (NullPointerException nullPointerException)
    {
      this.logger.error("Super - Table Error on " + superTable + " NullPointerException" + nullPointerException.getMessage());

      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getSuperTables", nullPointerException.getMessage()), nullPointerException);
    }
    catch (SAXException saxException)
    {
      this.logger.error("Super - Table Error on " + superTable + " SAXException" + saxException.getMessage());

      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getSuperTables", saxException.getMessage()), saxException);
    }
    catch (Exception exception)
    {
      this.logger.error("What kind of Exception did we get HERE ! " + exception.getMessage());

      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getSuperTables", exception.getMessage()), exception);
    }
    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getSuperTables"));
    return result;
  }

  /**
   * For each sub table the map lists for this table and each row, reads the linking column and
   * builds the sub table's delete query on that column and value. It then fetches the rows through
   * getDBRow with a SUB_ path prefix. Entries with no table name, values that read NULL or are
   * empty, and tables missing from the map are skipped. Returns the last fetch result, or false if
   * none ran.
   */
  public boolean getSubTables(Node rowsNode, TableMap tableMap, String parentPath, String superMode)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/getSubTables"));
    boolean result = false;
    Vector subList = tableMap.subList(ioDBMap);
    String subTable = null;
    Object unusedObject = null;
    try
    {
      tcDomTreeAdapter nodeAdapter = new tcDomTreeAdapter(rowsNode);
      Node tableNode = nodeAdapter.getElement("table");
      tcDomTreeAdapter tableAdapter = new tcDomTreeAdapter(tableNode);
      int rowCount = tableAdapter.elemCount();
      for (int subIndex = 0; subIndex < subList.size(); subIndex++)
      {
        String[] subEntry = (String[])subList.get(subIndex);
        subTable = subEntry[0];
        String keyColumn = subEntry[1];
        if (subTable == null) {
          continue;
        }
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
        {
          Node row = tableAdapter.element(rowIndex);
          String value = getColValue(row, keyColumn).trim();
          if ((value.equals("NULL")) || (value.equals(""))) {
            continue;
          }
          TableMap subMap = null;
          try
          {
            subMap = new TableMap(ioDBMap.element(subTable));
          }
          catch (NullPointerException nullPointerException)
          {
            this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getSubTables", nullPointerException.getMessage()), nullPointerException);
            continue;
          }
          String subQuery = subMap.buildDelQuery(keyColumn, value);
          result = getDBRow(subQuery, subMap, value, "SUB_" + parentPath, superMode);
        }
      }
    }
    catch (NullPointerException nullPointerException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getSubTables", nullPointerException.getMessage()), nullPointerException);
      this.logger.error("Super - Table Error on " + subTable + " NullPointerException" + nullPointerException.getMessage());
    }
    catch (SAXException saxException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getSubTables", saxException.getMessage()), saxException);
      this.logger.error("Super - Table Error on " + subTable + " SAXException" + saxException.getMessage());
    }
    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getSubTables"));
    return result;
  }

  // Tracks every row by table name and key; rows seen before are written to the output or dropped.
  // Returns the number of rows left in the table node, or -1 on error.
  public int checkDupRows(Node rowsNode, TableMap tableMap, String parentPath, String level)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/checkDupRows"));
    int unusedCount = 0;
    tcDomTreeAdapter tableAdapter = null;
    try
    {
      // Rows are read from the first table element under rowsNode. The loop bound is read again on
      // every pass because rows are removed or moved out during the loop.
      Node tableNode = new tcDomTreeAdapter(rowsNode).getElement("table");
      tableAdapter = new tcDomTreeAdapter(tableNode);
      tableAdapter.elemCount();

      Vector keyColumns = tableMap.keyCols();
      for (int rowIndex = 0; rowIndex < tableAdapter.elemCount(); rowIndex++)
      {
        Node row = tableAdapter.element(rowIndex);
        Vector keyValues = new Vector();
        String[] keyPair = new String[2];
        String rowKey = null;
        Object unusedObject1 = null;
        Object unusedObject2 = null;
        for (int keyIndex = 0; keyIndex < keyColumns.size(); keyIndex++)
        {
          String[] keyColumn = (String[])keyColumns.get(keyIndex);
          String keyValue = getColValue(row, keyColumn[0]).trim();
          // The key columns join into one string; for example ID 7 and VER 2 give /7-2, which is
          // looked up as USR/7-2 for table USR.
          if (rowKey == null) rowKey = "/" + keyValue; else {
            rowKey = rowKey + "-" + keyValue;
          }
          keyPair[0] = keyColumn[0];
          keyPair[1] = keyValue;
          keyValues.add(keyPair);
        }
        String foundLevel = null;
        String addedState = null;
        foundLevel = (String)ihRowsFound.get(tableMap.name() + rowKey);
        addedState = (String)ihRowsAdded.get(tableMap.name() + rowKey);
        String unusedText = "";
        // On a first sighting the row stays in the table, is recorded with this level as
        // in-process, and counts toward the returned total.
        if (foundLevel == null)
        {
          ihRowsFound.put(tableMap.name() + rowKey, level);
          ihRowsAdded.put(tableMap.name() + rowKey, "in-process");
        }
        else if ((!foundLevel.equals(level)) && addedState.equals("in-process"))
        {
          // The row was first seen by another fetch that has not written it yet. Its super tables
          // are walked with superMode ON, so no sub tables follow, and it is written now and
          // marked done. ihRowsFound keeps the other fetch's level.
          String superOn = "ON";
          try
          {
            // cloneNode(false) copies only the table element, so appendChild moves this one row
            // into an otherwise empty table that the dump can write on its own.
            Node singleRowTable = tableNode.cloneNode(false);
            singleRowTable.appendChild(row);
            // the row was moved out of the table, so the same index holds the next row
            rowIndex--;
            tableAdapter = new tcDomTreeAdapter(tableNode);
            new tcDomTreeAdapter(singleRowTable);
            getSuperTables(singleRowTable, tableMap, tableMap.name() + "_" + rowKey, superOn);
            // The comment passed to the dump joins the caller's path and the key, as in SUB_USR_7
            // ## /12.
            prependRows(singleRowTable, parentPath + " ## " + rowKey);
            ihRowsAdded.put(tableMap.name() + rowKey, "done");
          }
          catch (Exception exception)
          {
            this.logger.error("Unexpected Exception is This " + exception.getMessage());
            this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/checkDupRows", exception.getMessage()), exception);
          }
          String superOff = "OFF";
        }
        else if (foundLevel.equals(level) && addedState.equals("in-process"))
        {
          // Same level and still in-process: on the first pass this is a duplicate within one
          // fetch, and on getDBRow's second pass it is every row this fetch registered. The row is
          // taken out and, if still unwritten, written and marked done in both tables.
          Node removedRow = tableNode.removeChild(row);
          try
          {
            addedState = (String)ihRowsAdded.get(tableMap.name() + rowKey);
          }
          catch (Exception exception) {
            this.logger.error("Unexpected Exception is This " + exception.getMessage());
            this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/checkDupRows", exception.getMessage()), exception);
          }

          if (addedState.equals("in-process"))
          {
            try
            {
              Node singleRowTable = tableNode.cloneNode(false);
              singleRowTable.appendChild(removedRow);
              prependRows(singleRowTable, parentPath + " ## " + rowKey);
              ihRowsAdded.put(tableMap.name() + rowKey, "done");
            }
            catch (Exception exception) {
              this.logger.error("Unexpected Exception is This " + exception.getMessage());
              this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/checkDupRows", exception.getMessage()), exception);
            }
            // Once ihRowsFound holds done, later sightings no longer match any level and fall to
            // the done branch.
            ihRowsFound.put(tableMap.name() + rowKey, "done");
          }
          // the row was removed, so the same index holds the next row
          rowIndex--;
          tableAdapter = new tcDomTreeAdapter(tableNode);
        }
        else if (addedState.equals("done"))
        {
          // An already written row is dropped, so it is neither written again nor counted, and its
          // related tables are not walked from this fetch.
          tableNode.removeChild(row);
          rowIndex--;
          tableAdapter = new tcDomTreeAdapter(tableNode);
        }
      }
    }
    catch (DOMException domException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/checkDupRows", domException.getMessage()), domException);
    }
    catch (SAXException saxException)
    {
      this.logger.error("SAX Exception on " + tableMap.name() + " " + saxException.getMessage());
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/checkDupRows", saxException.getMessage()), saxException);

      this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/checkDupRows"));
      // -1, like zero, makes getDBRow and getDBRowIndex return early.
      return -1;
    }
    catch (NullPointerException nullPointerException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/checkDupRows", nullPointerException.getMessage()), nullPointerException);

      this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/checkDupRows"));
      return -1;
    }
    // The rows that remain are the ones first seen here; rows that were moved out, dropped or
    // written are no longer in the table.
    int remaining = tableAdapter.elemCount();
    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/checkDupRows"));
    return remaining;
  }

  /**
   * Copies source deeply into document and, through insertRows, moves the copy's children in front
   * of reference under target. The copied wrapper itself is not inserted.
   */
  public Node importRows(Document document, Node target, Node source, Node reference)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/importRows"));

    Node importedNode = document.importNode(source, true);
    NodeList importedRows = importedNode.getChildNodes();

    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/importRows"));
    return insertRows(target, importedRows, reference);
  }

  /**
   * Moves every node of rows in front of reference under target, keeping their order, and returns
   * target. With a null reference, the DOM appends them at the end.
   */
  public Node insertRows(Node target, NodeList rows, Node reference)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/insertRows"));
    // each insert moves the first node out of the list
    int length = rows.getLength();
    // The length is read once. For a child list like the one importRows passes, three rows give a
    // length of 3 while the list drops to 2, 1 and 0 as they move.
    for (int i = 0; i < length; i++)
    {
      target.insertBefore(rows.item(0), reference);
    }
    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/insertRows"));
    return target;
  }

  /**
   * Dumps the table element under rowsNode, or rowsNode itself if it is the table, with the given
   * comment. The text is inserted at inStrBufOffset, right after the opening database tag, and
   * ioXmlBuf must already exist. If tables A and then B are prepended, the buffer reads database,
   * B, A.
   */
  public void prependRows(Node rowsNode, String comment)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/prependRows"));

    Node tableNode = getChildNode(rowsNode, "table", 0);
    StringBuffer rowText = dumpNode.toStringBuffer(tableNode, comment);
    this.ioXmlBuf.insert(this.inStrBufOffset, rowText).toString();
    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/prependRows"));
  }

  /**
   * Dumps the table with the comment and adds it at the very end of ioXmlBuf, so it follows all
   * prepended text.
   */
  public void appendRows(Node rowsNode, String comment)
  {
    Node tableNode = getChildNode(rowsNode, "table", 0);
    this.ioXmlBuf.append(dumpNode.toStringBuffer(tableNode, comment));
  }

  /**
   * Same as the overload above, but without a comment.
   */
  public void appendRows(Node rowsNode)
  {
    Node tableNode = getChildNode(rowsNode, "table", 0);
    this.ioXmlBuf.append(dumpNode.toStringBuffer(tableNode));
  }

  /**
   * Moves every node of rows to the end of target, keeping their order, and returns target.
   */
  public Node appendRows(Node target, NodeList rows)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/appendRows"));

    int length = rows.getLength();
    // the nodes are taken first, since appending them can change a live list
    Node[] nodes = new Node[length];
    for (int i = 0; i < length; i++)
    {
      nodes[i] = rows.item(i);
    }
    for (int i = 0; i < length; i++)
    {
      target.appendChild(nodes[i]);
    }
    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/appendRows"));
    return target;
  }

  /**
   * Returns node itself when its tag equals tag, and otherwise the element found by tagElement. On
   * a SAXException it logs and returns null.
   */
  Node getChildNode(Node node, String tag, int index)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/getChildNode"));
    Node childNode = null;
    try
    {
      tcDomTreeAdapter nodeAdapter = new tcDomTreeAdapter(node);
      if (tag.equals(nodeAdapter.tag()))
        childNode = node;
      else
        childNode = nodeAdapter.tagElement(tag);
    }
    catch (SAXException saxException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getChildNode", saxException.getMessage()), saxException);
      childNode = null;
    }
    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getChildNode"));
    return childNode;
  }

  /**
   * Finds the element named column inside row and returns its text content. A SAXException or
   * NullPointerException during the lookup yields the text NULL, which the super and sub walks
   * treat like an empty value.
   */
  String getColValue(Node row, String column)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/getColValue"));
    String value = null;
    try
    {
      tcDomTreeAdapter rowAdapter = new tcDomTreeAdapter(row);
      Node columnNode = rowAdapter.findTagByName(column);
      tcDomTreeAdapter columnAdapter = new tcDomTreeAdapter(columnNode);
      value = columnAdapter.content();
    }
    catch (SAXException saxException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getColValue", saxException.getMessage()), saxException);
      value = "NULL";
    }
    catch (NullPointerException nullPointerException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/getColValue", nullPointerException.getMessage()), nullPointerException);
      value = "NULL";
    }
    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/getColValue"));
    return value;
  }

  /**
   * Encodes the buffer's text with the named encoding; if the encoding is unsupported, it logs and
   * returns null.
   */
  private byte[] DomToString(StringBuffer buffer, String encoding)
  {
    this.logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcDeleteDB/DomToString"));
    byte[] result = null;

    String text = buffer.toString();
    try
    {
      result = text.getBytes(encoding);
    }
    catch (UnsupportedEncodingException encodingException)
    {
      this.logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcDeleteDB/DomToString", encodingException.getMessage()), encodingException);
    }

    this.logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcDeleteDB/DomToString"));
    return result;
  }
}
