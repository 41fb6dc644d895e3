/*
 * Replays an XML data document into the database through SAX callbacks. Table elements push their
 * names onto a stack, each row element gathers its child elements' trimmed text into a
 * column-to-value table, and when the row ends, the innermost table's entry in the current DBMap
 * builds a tcTable. That tcTable either saves the row or, inside a baseObject element, only
 * locates an existing object. Each saved row's returned id is recorded under its table name joined
 * to its original key, so later rows can have their reference columns rewritten to the new ids.
 * For that rewrite to happen, rows must come after the rows they point to.
 */
package com.selmedor.xl.deputil.sax;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.deputil.dom.DBMap;
import com.selmedor.xl.deputil.dom.TableMap;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class tcSQLHandler extends DefaultHandler
{

   private static Logger logger = Logger.getLogger("Xellerate.Server");

   static int id = -1;
   private static String indentString = "\t";
   private int indentLevel;
   /**
    * Stack of the names of the open table elements; indentLevel is its depth, so the innermost
    * table is at index indentLevel-1.
    */
   private Vector tables;
   private Vector cols;
   private Vector values;
   /**
    * Column name to trimmed text for the row being read; replaced at each row start tag.
    */
   private Hashtable sqlvals;
   /**
    * Maps a table name joined to a row's original id value to the id returned when that row was
    * saved, e.g. "ABC5" -> "77"; it lives for the whole document.
    */
   private Hashtable idxcols;
   /**
    * Name of the column element whose text is still pending; null when the pending text belongs to
    * no column.
    */
   private String currCol = null;

   tcDataProvider dbo;
   private Statement seq_stmt = null;
   private ResultSet seq_rs = null;
   private String bo_tableName = null;
   private String bo_rowID = null;
   private String bo_mapName = null;
   private String bo_upd_time = null;
   /**
    * True between a baseObject start and end tag; rows read then are looked up, not saved.
    */
   private boolean baseobject = false;

   /**
    * Table mappings used to build each row's TableMap; set from the constructor's map or replaced
    * by each baseObject.
    */
   private DBMap dbmap = null;
   private tcDeleteDB tddb = null;
   private byte[] deletionList = null;

   /**
    * Gathers text across characters calls until the next end tag flushes it.
    */
   private java.lang.StringBuffer characterData = new StringBuffer();

   /**
    * Holds the value of the last non-name attribute seen on a table element; it is only written to
    * the log.
    */
   private String parent = "";

   /**
    * When dmap is null, dbmap stays null until a baseObject element loads a map.
    */
   public tcSQLHandler(tcDataProvider dbo, tcDomTreeAdapter dmap)
      throws SAXException
   {
      this.dbo = dbo;
      if (dmap != null)
      {
         dbmap = new DBMap(dmap.getElement("database"));
      }

      this.tables = new Vector();
      this.indentLevel = 0;
   }

   /**
    * The id table is rebuilt here, so ids from one parsed document never leak into the next.
    */
   public void startDocument() throws SAXException
   {
      // Create the index columns
      idxcols = new Hashtable();
   }

   public void endDocument() throws SAXException
   {

   }

   public void startElement(String uri, String localName,
                            String qName, Attributes atts)
      throws SAXException
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandler/startElement"));

      // Falls back to the qualified name when the parser gives no local name, e.g. when it is not
      // namespace-aware.
      String name = localName;
      if (name.equals(""))
      {
         name = qName;
      }

      // Cleared first so text inside database, table, row or baseObject elements is never stored
      // as a column value.
      currCol = null;

      if(name.equals("database"))
      {
         values = new Vector();
      } else if(name.equals("baseObject")) {

         if( atts == null )
         {
            throw new SAXException("baseObject must have valid attributes!");
         }

         for (int i = 0; i < atts.getLength(); i++)
         {
            String attrName = atts.getLocalName(i);
            if (attrName.equals(""))
            {
               attrName = atts.getQName(i);
            }
            if (attrName.equals("name"))
            {
               bo_tableName = atts.getValue(i);
            }
            if (attrName.equals("rowID"))
            {
               bo_rowID = atts.getValue(i);
            }
            if (attrName.equals("mapName"))
            {
               bo_mapName = atts.getValue(i);
            }
         }

         // rowID is optional, but name and mapName are both needed to load the map and find the
         // table later.
         if(bo_tableName == null || bo_mapName == null)
         {
            throw new SAXException("Invalid Base Object in Input File");
         }

         // From this point, every row uses the base object's map, even after the baseObject
         // element closes.
         tcDomTreeAdapter fmap = this.getMap(bo_mapName, dbo);
         dbmap = new DBMap (fmap.getElement("database"));
         baseobject = true;

      } else if (name.equals("table")) {

         if (atts == null)
         {
            throw new SAXException("table must have a name attribute!");
         }

         for (int i = 0; i < atts.getLength(); i++)
         {
            String attrName = atts.getLocalName(i);
            if (attrName.equals(""))
            {
               attrName = atts.getQName(i);
            }
            if (attrName.equals("name"))
            {
               String value = atts.getValue(i);
               tables.add(new String(value));
               // Depth grows only when a name attribute is present, keeping indentLevel equal to
               // the size of the tables stack.
               indentLevel++;
            }
            else
            {
               // Any attribute other than name, on any table, overwrites parent.
               parent = atts.getValue(i);
            }
         }

      } else if (name.equals("row")) {
         // A fresh column table per row keeps values from one row out of the next.
         cols = new Vector();
         values = new Vector();
         sqlvals = new Hashtable();
      } else {
         //everything else is a column; there can be extra columns
         //and they are handled later.
         cols.add(name);
         currCol = name;
      }

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSQLHandler/startElement"));
   }

   public void endElement(String uri, String localName,
                          String qName)
      throws SAXException
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandler/endElement"));

      // The buffer holds all text since the last end tag, including whitespace before a column's
      // start tag; trimming in finishCharactersRead removes it.
      if (characterData.length() > 0)
      {
         finishCharactersRead(characterData);
      }

      String name = localName;
      if (name.equals(""))
      {
         name = qName;
      }

      if (name.equals("database"))
      {
         //ignore this
      }
      else if (name.equals("table"))
      {
         indentLevel--;
         // After the decrement, indentLevel is the index of the innermost table, so this pops the
         // stack.
         tables.removeElementAt(indentLevel);
      }
      else if (name.equals("baseObject"))
      {
         baseobject = false;
      }
      else if (name.equals("row"))
      {

            // A row belongs to the innermost open table; its name picks the mapping from dbmap.
            String parentMap = (String) tables.get(indentLevel-1);
            TableMap tmap = new TableMap(dbmap.element(parentMap));

            tcTable ttable;
            try
            {
               ttable = new tcTable(dbo, tmap);
            }
            catch (ClassNotFoundException e)
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                  "tcSQLHandler/endElement", e.getMessage()), e);
               throw new SAXException(e);
            }
            catch (NoSuchMethodException e)
            {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                  "tcSQLHandler/endElement", e.getMessage()), e);
               throw new SAXException(e);
            }

            if(baseobject)
            {
               // Inside a base object the row is only matched against existing data, and its id is
               // not added to idxcols.
               bo_rowID = ttable.locateLocalObject(sqlvals);

               if(bo_rowID != null && !bo_rowID.equals(""))
               {
                  if(bo_tableName != null && bo_mapName != null)
                  {
                     TableMap bo_tmap = new TableMap(dbmap.element(bo_tableName));

                     //TO DO - find out if we can find all we need here and use it
                     //instead of repalcing the names again while they are being
                     //saved.
                     Vector tv = bo_tmap.tableList(dbmap);
                  }
                  else
                  {
                     throw new SAXException("Invalid Base Object in Input File");
                  }
               }
            }
            else
            {

               // TDV rows use the variant that looks DVT references up under DOB.
               if (tmap.name().equals("TDV"))
               {
  	       linkIDs(tmap, "TDV");
               }
               else
                  linkIDs(tmap);

               if(tmap.name().equals("SVP"))
               {
                  logger.info("I am in SVP");
               }

               // For SDP rows whose SDP_PROPERTY_NAME is Type, case ignored, the value is an old
               // SVD id. For example, "12" becomes idxcols["SVD12"] if an SVD row with key 12 was
               // saved earlier; otherwise it is left unchanged.
               if (tmap.name().equals("SDP"))
               {
               //remove the index and substitute it with the correct value
               String property_name = (String) sqlvals.get("SDP_PROPERTY_NAME");
               String property_value = (String) sqlvals.get("SDP_PROPERTY_VALUE");

               if(property_name.equalsIgnoreCase("Type"))
               {
               String data = (String) idxcols.get("SVD" + property_value);
               if(data != null)
               sqlvals.put("SDP_PROPERTY_VALUE",data);
               }
               }

               // Saves the row after its references have been rewritten and returns the id it was
               // stored under.
               String id = ttable.updateDeploymentImpl(sqlvals);

               String idCol = tmap.idCol();

               String orgKey = getVal(idCol,sqlvals);

               // Keyed by the original id from the input, so a later row naming that id in a
               // supporting column can be mapped to the saved id.
               idxcols.put(parentMap+orgKey,id);
               logger.info("parent "+ parent+ " done "+ parentMap+orgKey+ "=" + id);

            }



         }


      logger.debug(LoggerMessages.getMessage("LefMethodDebug", "tcSQLHandler/endElement"));
   }


   /**
    * Rewrites each column that supList pairs with a supporting table: pair[0] is the table,
    * pair[1] the column. For example, with the pair {"ABC","COL"} and COL = "5", idxcols["ABC5"] =
    * "77" makes COL "77". When no id is recorded, or it is empty, the old value stays.
    */
   private void linkIDs(TableMap tmap)
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandler/linkIDs"));

      //get the keys
      String value = null;
      Enumeration e = sqlvals.keys();

      //get the List of supporting tables
      String [] pair = null;
      Vector suplist = tmap.supList();

      for(int i=0; i < suplist.size(); i++)
      {
         pair = (String []) suplist.get(i);
      }

      //loop throgh all the sql values
      while(e.hasMoreElements())
      {
         value = e.nextElement().toString();

         String table = null;

         //check to see if the sql value arleady has an id
         for(int i=0; i < suplist.size(); i++)
         {
            pair = (String []) suplist.get(i);

            // If several pairs name the same column, the last one wins.
            if(value.equals(pair[1]))
            {
               table = pair[0];
            }
         }



         if(table != null)
         {

            //get the old id
            table = table + sqlvals.get(value);

            // The table name and value are joined with no separator, matching how endElement
            // builds idxcols keys.
            String newid = (String) idxcols.get(table);

            if(newid != null && !newid.equals(""))
            {
               // Only the value of an existing key changes, so the set of keys being enumerated
               // stays the same.
               sqlvals.put(value,newid);
            }

         }
      }

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSQLHandler/linkIDs"));

   }


   /**
    * Same rewrite as linkIDs(tmap), except that when tdv_flag is TDV, a column paired with DVT is
    * looked up under DOB.
    */
   private void linkIDs(TableMap tmap, String tdv_flag)
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandler/linkIDs"));

      //get the keys
      String value = null;
      Enumeration e = sqlvals.keys();

      //get the List of supporting tables
      String [] pair = null;
      Vector suplist = tmap.supList();

      for(int i=0; i < suplist.size(); i++)
      {
         pair = (String []) suplist.get(i);
      }

      //loop throgh all the sql values
      while(e.hasMoreElements())
      {

         value = e.nextElement().toString();

         String table = null;

         //check to see if the sql value arleady has an id
         for(int i=0; i < suplist.size(); i++)
         {
            pair = (String []) suplist.get(i);

            if(value.equals(pair[1]))
            {
               table = pair[0];
            }
         }

         if(table != null)
         {
            //get the old id
            String oldid = (String) sqlvals.get(value);

	    //for tdv fields the ids of DVT are indexed under DOB
	    if(tdv_flag.equals("TDV") && table.equals("DVT"))
		table = "DOB";

            String newid = (String) idxcols.get(table + oldid);

            if(newid != null && !newid.equals(""))
            {
               sqlvals.put(value,newid);
            }
          }
       }

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSQLHandler/linkIDs"));

   }


   /**
    * Loads the named map text with tcLoadDBMap, encodes it as UTF-8 and parses it into a
    * tcDomTreeAdapter. Every failure reaches the caller as a SAXException.
    */
   private tcDomTreeAdapter getMap(String mapf, tcDataProvider dbo) throws SAXException
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcSQLHandler/getMap"));

      byte[] map = null;

     try
     {

        java.lang.StringBuffer fmap = null;
        fmap = new tcLoadDBMap(dbo).loadMap(mapf);
        map = fmap.toString().getBytes("UTF-8");

        if(map == null || map.length == 0)
        {
           throw new org.xml.sax.SAXException("Map file is empty");
        }
     }
     catch (UnsupportedEncodingException uee)
     {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
           "tcSQLHandler/getMap", uee.getMessage()), uee);
        throw new SAXException("Invalid Encoding Selected");
     }
     catch (FileNotFoundException fe)
     {
        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
           "tcSQLHandler/getMap", fe.getMessage()), fe);
        // A missing map file is reported with the same message as an empty one.
        throw new SAXException("Map file is empty");
     }

      tcDomTreeAdapter treeAdapter = null;

      try
      {
         treeAdapter = new tcDomTreeAdapter(dbo, map);
      }
      catch (SAXException sae)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcSQLHandler/getMap", sae.getMessage()), sae);
         throw new SAXException(sae);
      }
      catch (Exception e)
      {
         logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
            "tcSQLHandler/getMap", e.getMessage()), e);
         throw new SAXException(e);
      }

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcSQLHandler/getMap"));

      return treeAdapter;
   }


   /**
    * Scans every key and returns the value for the one equal to key, or null if there is none; a
    * null key also gives null.
    */
   private String getVal(String key,Hashtable src)
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
         "tcSQLHandler/getVal"));

      String retval = null;
      String srcKey = null;

      Enumeration e = src.keys();

      while(e.hasMoreElements())
      {
         srcKey = (String) e.nextElement();

         if(srcKey.equals(key))
         {
            retval = (String) src.get(srcKey);
         }

      }

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
         "tcSQLHandler/getVal"));

      return retval;
   }

   /**
    * Parsers may split one text node over several calls, so text is only buffered here.
    */
   public void characters(char buf [], int offset, int len)
   {
      characterData.append(buf, offset, len);
   }


   /**
    * Stores the buffered text, trimmed, under the pending column and then clears both the buffer
    * and currCol, so the same text is never stored twice.
    */
   private void finishCharactersRead(java.lang.StringBuffer charData)
   {
      logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
         "tcSQLHandler/finishCharactersRead"));

      String data = charData.toString().trim();

      // Expects values to exist already, which holds once a database or row element has started.
      values.add(data);

      if(currCol != null)
      {
         if(!data.equals("\n"))
         {
            // sqlvals comes from the enclosing row start tag; a column element outside any row has
            // no table to go into.
            sqlvals.put(currCol,data);
         }
      }

      currCol = null;
      charData.delete(0, charData.length());

      logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
         "tcSQLHandler/finishCharactersRead"));

   }

}
