/*
 * Reads a table definition element whose element children are "column", "foreign-key" and
 * "delete-list" nodes, and turns them into SQL select text and column lists. Columns are picked by
 * their attributes: primaryKey="true" for key columns, a non-empty index attribute for index
 * columns, and type for date columns. supList and subList follow "foreign-key" and "reference"
 * nodes to list the links from this table and the links into it, the latter by scanning a parent
 * node passed in that holds all the table elements. Every loop walks element children by position
 * up to the count that the constructor caches with setNumElems.
 */
package com.selmedor.xl.deputil.dom;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableMap extends DBMap
{
    private Logger logger;
    Node table;
    NodeList cols;
    int numcols;

    public TableMap(Node source)
    {
        super(source);
        logger = Logger.getLogger("Xellerate.Server");
        // Caches the element-child count, which every later loop uses as its bound; the count is
        // taken once, so nodes added to the DOM afterwards are not seen.
        setNumElems(super.elemCount());
        numcols = 0;
    }

    /**
     * Lists the links from this table: for each "foreign-key" child whose first element child is a
     * "reference", adds {foreignTable, local, foreign, direction}, where direction is empty when
     * the attribute is missing.
     */
    public Vector supList()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/supList"));
        Node n = null;
        Vector superList = new Vector();
        for(int index = 0; index < getNumElems(); index++)
        {
            n = element(index);
            if(n.getNodeName().equals("foreign-key"))
            {
                String supdir = attribute(n, "direction");
                if(supdir == null)
                    supdir = "";
                // The first element child of the foreign-key node is taken as its reference; any
                // further references under the same key are ignored.
                Node thisRef = element(element(index), 0);
                String typeName = thisRef.getNodeName();
                if(typeName.equals("reference"))
                {
                    String pts[] = new String[4];
                    pts[0] = attribute(n, "foreignTable");
                    pts[1] = attribute(thisRef, "local");
                    pts[2] = attribute(thisRef, "foreign");
                    pts[3] = supdir;
                    superList.add(pts);
                }
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/supList"));
        return superList;
    }

    /**
     * Lists the links into this table: for each table element under mapList, finds every
     * "foreign-key" descendant whose foreignTable equals this table's name and adds {that table's
     * name, local, foreign, direction}.
     */
    public Vector subList(DBMap mapList)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/subList"));
        String pts[] = null;
        Vector subList = new Vector();
        int tcount = mapList.elemCount();
        String subdir = null;
        for(int tindex = 0; tindex < tcount; tindex++)
        {
            Node fkeys = null;
            Vector nodeList = new Vector();
            // Searches the given table node rather than this node; findAllTagElements appends into
            // nodeList, which is new for each table.
            findAllTagElements(mapList.element(tindex), "foreign-key", nodeList);

            for(int kindex = 0; kindex < nodeList.size(); kindex++)
            {
                fkeys = (Node)nodeList.elementAt(kindex);
                subdir = attribute(fkeys, "direction");
                if(subdir == null)
                    subdir = "";
                // The comparison is case-sensitive, so foreignTable must match the "name"
                // attribute of this table exactly.
                if(name().equals(attribute(fkeys, "foreignTable")))
                {
                    Node thisRef = element(fkeys, 0);
                    String typeName = thisRef.getNodeName();
                    if(typeName.equals("reference"))
                    {
                        pts = new String[4];
                        pts[0] = attribute(mapList.element(tindex), "name");
                        pts[1] = attribute(thisRef, "local");
                        pts[2] = attribute(thisRef, "foreign");
                        pts[3] = subdir;
                        subList.add(pts);
                    }
                }
            }

        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/subList"));
        return subList;
    }

    /**
     * Returns the "name" attribute of each element child of mapList in document order, with "" for
     * a child that has none.
     */
    public Vector tableList(DBMap mapList)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/tableList"));
        Vector tableList = new Vector();
        int tcount = mapList.elemCount();
        for(int index = 0; index < tcount; index++)
            tableList.add(attribute(mapList.element(index), "name"));

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/tableList"));
        return tableList;
    }

    public String buildQuery(String keyVal)
    {
        return buildQuery(idCol(), keyVal);
    }

    /**
     * Selects every column in document order. For table T with columns ID (primary key) and NAME,
     * buildQuery("ID", "5") gives "select ID,NAME\nfrom T\nwhere ID=5 order by ID"; the sort is
     * always on idCol(), not on keyCol.
     */
    public String buildQuery(String keyCol, String keyVal)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/buildQuery"));
        StringBuffer query = new StringBuffer("select ");
        String sep = "";
        Node n = null;
        for(int index = 0; index < getNumElems(); index++)
        {
            n = element(index);
            if(n.getNodeName().equals("column"))
            {
                String thisCol = attribute(n, "name");
                query.append(sep);
                // For the SVP table this column is replaced by a constant literal; the alias keeps
                // the result column named SVP_FIELD_VALUE.
                if(name().equals("SVP") && thisCol.equals("SVP_FIELD_VALUE"))
                    query.append("'Please Set Value' as SVP_FIELD_VALUE");
                else
                    query.append(thisCol);
                sep = ",";
            }
        }

        query.append("\nfrom ");
        query.append(name());
        query.append("\nwhere ");
        query.append(keyCol);
        query.append("=");
        // keyVal goes into the text unchanged, so any quoting a value needs must already be in it.
        query.append(keyVal);
        query.append(" order by ");
        query.append(idCol());
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/buildQuery"));
        return query.toString();
    }

    public String buildDelQuery(String keyVal)
    {
        return buildDelQuery(idCol(), keyVal);
    }

    /**
     * Like buildQuery, but selects only primary-key and TIMESTAMP columns, and sorts on keyCol
     * instead of idCol().
     */
    public String buildDelQuery(String keyCol, String keyVal)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/buildDelQuery"));
        StringBuffer query = new StringBuffer("select ");
        String sep = "";
        Node n = null;
        for(int index = 0; index < getNumElems(); index++)
        {
            n = element(index);
            if(!n.getNodeName().equals("column"))
                continue;
            // The continue keeps a column that is both a primary key and a TIMESTAMP from being
            // selected twice.
            if(attribute(n, "primaryKey").equals("true"))
            {
                String thisCol = attribute(n, "name");
                query.append(sep);
                query.append(thisCol);
                sep = ",";
                continue;
            }
            if(attribute(n, "type").equals("TIMESTAMP"))
            {
                String thisCol = attribute(n, "name");
                query.append(sep);
                query.append(thisCol);
                sep = ",";
            }
        }

        query.append("\nfrom ");
        query.append(name());
        query.append("\nwhere ");
        query.append(keyCol);
        query.append("=");
        query.append(keyVal);
        query.append(" order by ");
        query.append(keyCol);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/buildDelQuery"));
        return query.toString();
    }

    /**
     * Each vector entry is a String[2] of {column, value}; the pairs are joined with " and ", so
     * {{"A","1"},{"B","2"}} gives "A=1 and B=2", with each value inserted as given.
     */
    public String buildQuery(Vector keyPairs)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/buildQuery"));
        StringBuffer query = new StringBuffer("select ");
        String sep = "";
        Node n = null;
        for(int index = 0; index < getNumElems(); index++)
        {
            n = element(index);
            if(n.getNodeName().equals("column"))
            {
                String thisCol = attribute(n, "name");
                query.append(sep);
                query.append(thisCol);
                sep = ",";
            }
        }

        query.append("\nfrom ");
        query.append(name());
        query.append("\n where ");
        sep = "";
        for(int index = 0; index < keyPairs.size(); index++)
        {
            String keyPair[] = (String[])keyPairs.get(index);
            String keyCol = keyPair[0];
            String keyVal = keyPair[1];
            query.append(sep);
            query.append(keyCol);
            query.append("=");
            query.append(keyVal);
            sep = " and ";
        }

        query.append(" order by ");
        query.append(idCol());
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/buildQuery"));
        return query.toString();
    }

    public String buildIndexQuery(String keyVal)
    {
        return buildIndexQuery(idCol(), keyVal);
    }

    /**
     * Selects keyCol first, then every column with a non-empty index attribute; the separator is
     * fixed at "," because keyCol always comes before the others.
     */
    public String buildIndexQuery(String keyCol, String keyVal)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/buildIndexQuery"));
        StringBuffer query = new StringBuffer((new StringBuffer()).append("select ").append(keyCol).toString());
        String sep = ",";
        Node n = null;
        for(int index = 0; index < getNumElems(); index++)
        {
            n = element(index);
            if(n.getNodeName().equals("column") && !attribute(n, "index").equals(""))
            {
                String thisCol = attribute(n, "name");
                query.append(sep);
                query.append(thisCol);
            }
        }

        query.append("\nfrom ");
        query.append(name());
        query.append("\nwhere ");
        query.append(keyCol);
        query.append("=");
        query.append(keyVal);
        query.append(" order by ");
        query.append(idCol());
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/buildIndexQuery"));
        return query.toString();
    }

    /**
     * Returns the name of the first primary-key column in document order, or null when no column
     * has primaryKey="true".
     */
    public String idCol()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/idCol"));
        String idVal = null;
        Node n = null;
        for(int index = 0; index < getNumElems(); index++)
        {
            n = element(index);
            if(n.getNodeName().equals("column") && attribute(n, "primaryKey").equals("true"))
            {
                idVal = attribute(n, "name");
                break;
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/idCol"));
        return idVal;
    }

    /**
     * Returns {name, type} for each column with a non-empty index attribute, in document order.
     */
    public Vector idxCols()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/idxCols"));
        Vector idVals = new Vector();
        Node n = null;
        for(int index = 0; index < getNumElems(); index++)
        {
            n = element(index);
            if(n.getNodeName().equals("column") && !attribute(n, "index").equals(""))
            {
                String pts[] = new String[2];
                pts[0] = attribute(n, "name");
                pts[1] = attribute(n, "type");
                idVals.add(pts);
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/idxCols"));
        return idVals;
    }

    /**
     * Returns {name, type} for each primary-key column, in document order, so a composite key
     * yields several entries.
     */
    public Vector keyCols()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/keyCols"));
        Vector idVals = new Vector();
        Node n = null;
        for(int index = 0; index < getNumElems(); index++)
        {
            n = element(index);
            if(n.getNodeName().equals("column") && attribute(n, "primaryKey").equals("true"))
            {
                String pts[] = new String[2];
                pts[0] = attribute(n, "name");
                pts[1] = attribute(n, "type");
                idVals.add(pts);
            }
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/keyCols"));
        return idVals;
    }

    /**
     * Keeps only the column names from keyCols(); a table with no key gives an empty array.
     */
    public String[] getPrimaryKeyCols()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/getPrimaryKeyCols"));
        Vector pks = keyCols();
        if(pks == null)
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/getPrimaryKeyCols"));
            return null;
        }
        String pkCols[] = new String[pks.size()];
        for(int i = 0; i < pks.size(); i++)
        {
            String finalPK[] = (String[])pks.elementAt(i);
            pkCols[i] = finalPK[0];
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/getPrimaryKeyCols"));
        return pkCols;
    }

    public String[] getIndexCols()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/getIndexCols"));
        Vector pks = idxCols();
        if(pks == null)
        {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/getIndexCols"));
            return null;
        }
        String pkCols[] = new String[pks.size()];
        for(int i = 0; i < pks.size(); i++)
        {
            String finalPK[] = (String[])pks.elementAt(i);
            pkCols[i] = finalPK[0];
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/getIndexCols"));
        return pkCols;
    }

    /**
     * Joins primary-key names and then index-column names into one array: with key ID and index
     * CODE the result is {"ID", "CODE"}. A column that is both appears twice.
     */
    public String[] getIdentityCols()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/getIdentityCols"));
        String pks[] = getPrimaryKeyCols();
        String idxs[] = getIndexCols();
        int pkCount = pks.length;
        int idxCount = 0;
        if(idxs != null)
            idxCount = idxs.length;
        String comboCols[] = new String[pkCount + idxCount];
        for(int ii = 0; ii < pkCount; ii++)
            comboCols[ii] = pks[ii];

        if(idxs != null)
        {
            for(int ii = 0; ii < idxCount; ii++)
                comboCols[pkCount + ii] = idxs[ii];

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/getIdentityCols"));
        return comboCols;
    }

    /**
     * Collects the names of TIMESTAMP and DATE columns; the type must match exactly, including
     * case.
     */
    public Vector getDateCols()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/getDateCols"));
        Vector dateCols = new Vector();
        Node n = null;
        for(int index = 0; index < getNumElems(); index++)
        {
            n = element(index);
            if(n.getNodeName().equals("column") && (attribute(n, "type").equals("TIMESTAMP") || attribute(n, "type").equals("DATE")))
                dateCols.add(attribute(n, "name"));
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/getDateCols"));
        return dateCols;
    }

    /**
     * Reads the names in the delete-list child and returns them one per vector entry, or an empty
     * vector when there is no such child.
     */
    public Vector getDelList()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "TableMap/getDelList"));
        Vector finalDelList = new Vector();
        String delList = null;
        for(int index = 0; index < getNumElems(); index++)
        {
            DBMap map = new DBMap(element(index));
            if(map.tag().equals("delete-list"))
                delList = map.element(0).toString().trim();
        }

        // the delete list is a comma-separated list of names
        if(delList != null)
        {
            // StringTokenizer skips empty fields and leaves spaces in place, so "A, B,,C" gives
            // "A", " B", "C".
            StringTokenizer strtoken = new StringTokenizer(delList, ",");
            while(strtoken.hasMoreTokens()) 
                finalDelList.add(strtoken.nextToken());
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "TableMap/getDelList"));
        return finalDelList;
    }
}
