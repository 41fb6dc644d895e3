/*
 * Builds an import-map XML file by merging a classpath XML description with a live database's
 * catalog. main loads map-generation-input.xml, builds a SchemaFacade from its repository, root
 * and non-importable elements, and opens a JDBC connection from the database element or system
 * properties. It then fills each mapped table's columns from USER_TAB_COLUMNS and marks
 * foreign-key columns from the driver metadata. After the facade validates the schema, the code
 * checks primary keys and registers transformers and versions. Columns must exist before
 * addRelations and checkPrimaryKeys run, because both look them up with getColumn.
 */
package com.selmedor.xl.ddm.schema;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.repository.factory.RepositoryFactory;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.ScopeMetaData;
import com.selmedor.xl.ddm.engine.schema.datatypes.Subtype;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Column;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;
import com.selmedor.xl.ddm.schema.transform.NullTransformer;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static methods, which share no fields; the facade, document and connection pass
 * between them as arguments.
 */
public class CreateSchema
{

    /**
     * Any exception from any step aborts the run before import-map.xml is written. The connection
     * is still closed in the finally block.
     */
    public static void main(String args[])
        throws Exception
    {
        Document docElement = loadInput();
        SchemaFacade schema = loadSchema(docElement);
        Connection con = getDBConnection(docElement);
        PrintWriter output;
        try
        {
            loadAttributes(schema, con);
            addRelations(schema, con);
            schema.validateSchema();
            checkPrimaryKeys(schema, con);
            addTransformers(schema, docElement);
            // FileWriter resolves the name against the current working directory and overwrites
            // any existing file.
            output = new PrintWriter(new FileWriter("import-map.xml"));
            schema.saveSchema(output);
            output.flush();
            output.close();
        }
        catch(SQLException e)
        {
            throw e;
        }
        finally
        {
            try
            {
                // An exception thrown while closing here replaces any exception already leaving
                // the try block.
                if(con != null)
                    con.close();
            }
            catch(SQLException e)
            {
                throw e;
            }
        }
        System.out.println(" DONE ");
    }

    /**
     * getElementsByTagName searches the whole document in document order, so every root and
     * non-importable element at any depth is loaded with a null parent. All root elements are
     * loaded before any non-importable one.
     */
    private static SchemaFacade loadSchema(Document doc)
        throws Exception
    {
        SchemaFacade facade = new SchemaFacade();
        
        NodeList ndlist;
        NodeList nonimp;
       
        // add repository elements first
        ndlist = doc.getElementsByTagName("repository");
        addRepositories(facade, ndlist);
        
        ndlist = doc.getElementsByTagName("root");
        int length = ndlist.getLength();
        for(int i = 0; i < length; i++)
            loadSchema(facade, (Element)ndlist.item(i), null);

        nonimp = doc.getElementsByTagName("non-importable");
        length = nonimp.getLength();
        for(int i = 0; i < length; i++)
            loadSchema(facade, (Element)nonimp.item(i), null);

        return facade;
    }

    private static void addRepositories(SchemaFacade facade,NodeList nodeList) throws ClassNotFoundException
    {
    	for(int  i=0;i <nodeList.getLength();i++)
    		facade.addRepository((Element) nodeList.item(i));    	
    }

	/**
	 * Recursively adds one element and its element descendants to the facade. A custom-child is
	 * handed to addCustomChild with the parent cast to Table, so its parent must be a Table or
	 * null, and its own children are not walked here but given to the custom element's
	 * loadAttributes.
	 */
	private static void loadSchema(SchemaFacade facade, Element element, SchemaElement parent)
        throws Exception
    {

        SchemaElement schemaElement;
        String objectType;
        String xmlTag;

        objectType = element.getNodeName();
        xmlTag = element.getAttribute("xmltag");
        String repoType = element.getAttribute("repository-type");

        System.out.println("Repo Type ============ ======= "+ repoType);
        RepositoryFactory.getRepository(repoType);

        if(objectType.equals("custom-child"))
        {
            String classname = element.getAttribute("class");
            CustomSchemaElement cse = facade.addCustomChild(classname, (Table)parent, xmlTag);
            cse.loadAttributes(element);
            cse.setObjectType(objectType);
        } else
        {
                schemaElement = facade.addSchema(element, parent);
                schemaElement.setObjectType(objectType);
                for(Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
                {
                    // Type 1 is Node.ELEMENT_NODE, so text, whitespace and comment nodes between
                    // tags are skipped.
                    if(child.getNodeType() == 1)
                    {
                        Element childElem = (Element)child;
                        String elementName = childElem.getTagName();
                       	
                       	// MDS and API repositories let the schema element handle its own children
                       	if("MDS".equalsIgnoreCase(repoType) || "API".equalsIgnoreCase(repoType))
	                        {
                       		System.out.println(" schemaElement class ======= "+ schemaElement.getClass().toString());
                       		schemaElement.handleElement(childElem);
	                        } else
	                        {
		                        // Without braces, the final else pairs with the root test. Only
		                        // root elements turn subtype, childscope and parentscope children
		                        // into metadata; every other child, including all children of
		                        // non-root elements, is loaded recursively. For example, a root
		                        // with a subtype child and a table child gains one Subtype, and
		                        // the table is loaded with the root as its parent.
		                        if(objectType.equals("root"))
		                            if(elementName.equals("subtype"))
		                                schemaElement.getSubtypes().add(new Subtype(schemaElement.getXmlTag(), childElem));
		                            else
		                            if(elementName.equals("childscope"))
		                                schemaElement.getChildScopeMetaDataList().add(new ScopeMetaData(childElem));
		                            else
		                            if(elementName.equals("parentscope"))
		                                schemaElement.getParentScopeMetaDataList().add(new ScopeMetaData(childElem));
		                            else
		                                loadSchema(facade, (Element)child, schemaElement);
		                        else
		                            loadSchema(facade, (Element)child, schemaElement);
	                         }
                        }
                   }
        }
    }

    /**
     * Zero database elements only prints a message, leaving all four values null, so the url and
     * driver must then come from system properties. Two or more elements abort the run. DOM
     * getAttribute returns an empty string for a missing attribute, not null.
     */
    private static Connection getDBConnection(Document doc)
        throws Exception
    {
        NodeList nodes = doc.getElementsByTagName("database");
        int numNodes = nodes.getLength();
        String url = null;
        String driver = null;
        String username = null;
        String password = null;
        if(numNodes == 0)
        {
            System.out.println("Database information not provided in the XML file.");
        } else
        if(numNodes != 1)
        {
            throw new Exception("Multiple database information items found");
        } else
        {
            Element dbElem = (Element)nodes.item(0);
            url = dbElem.getAttribute("url");
            driver = dbElem.getAttribute("driver");
            username = dbElem.getAttribute("username");
            password = dbElem.getAttribute("password");
        }
        // system properties override the values from the XML file
        url = System.getProperty("url", url);
        password = System.getProperty("password", password);
        username = System.getProperty("username", username);
        driver = System.getProperty("driver", driver);
        // Loading the driver class by name lets it register itself with DriverManager before the
        // connection is requested.
        Class.forName(driver);
        return DriverManager.getConnection(url, username, password);
    }

    private static Document loadInput()
        throws Exception
    {
        DocumentBuilder builder = SchemaFacade.getParser();
        // A relative resource name is resolved against this class's package directory on the
        // classpath.
        URL url = com.selmedor.xl.ddm.schema.CreateSchema.class.getResource("map-generation-input.xml");
        if(url == null)
            throw new Exception("Unable to load map-generation-input.xml file");
        Document doc = builder.parse(url.toString());
        if(doc == null)
            throw new Exception("Unable to parse map-generation-input.xml");
        else
            return doc;
    }

    /**
     * Reads every column of the connected user's tables from the Oracle USER_TAB_COLUMNS view.
     * Rows for tables the facade doesn't know are ignored. The rest are mapped to a datatype and
     * added unless the table excludes the column.
     */
    private static void loadAttributes(SchemaFacade schema, Connection con)
        throws SQLException, Exception
    {
        Statement metadata = null;
        ResultSet rs = null;
        try
        {
            metadata = con.createStatement();
            rs = metadata.executeQuery("SELECT TABLE_NAME, COLUMN_NAME, DATA_TYPE, NULLABLE FROM USER_TAB_COLUMNS");
            Column col;
            while(rs.next()) 
            {
                String tablename = rs.getString("TABLE_NAME");
                Table table = schema.findTableByName(tablename);
                if(table != null)
                {
                    String datatype = "UNKNOWN";
                    String type = rs.getString("DATA_TYPE");
                    // The chain maps a database type to a schema datatype. For example,
                    // TIMESTAMP(6) matches the prefix test and becomes date, NUMBER becomes long,
                    // and VARCHAR2 becomes string.
                    if(type.equals("DATE"))
                        datatype = "date";
                    else
                    if(type.startsWith("TIMESTAMP"))
                        datatype = "date";
                    else
                    if(type.equals("NUMBER"))
                        datatype = "long";
                    else
                    if(type.equals("VARCHAR2"))
                        datatype = "string";
                    else
                    if(type.equals("TEXT"))
                        datatype = "clob";
                    else
                    if(type.equals("CLOB"))
                        datatype = "string";
                    else
                    if(type.equals("RAW"))
                        datatype = "clob";
                    else
                    if(type.equals("BLOB"))
                        datatype = "clob";
                    else
                    if(type.equals("CHAR"))
                        datatype = "char";
                    // This check runs before the exclusion test, so an excluded column with an
                    // unlisted type still aborts the whole run.
                    if(datatype.equals("UNKNOWN"))
                        throw new Exception("Unrecognized datatype: " + type + " in " + tablename + "(" + rs.getString("COLUMN_NAME") + ")");
                    String columnName = rs.getString("COLUMN_NAME");
                    if(table.isColumnExcluded(columnName))
                    {
                        System.out.println("Column " + columnName + " of table " + tablename + " is ignored.");
                    } else
                    {
                        System.out.println("Adding column " + columnName + " to table " + tablename);
                        col = new Column(schema, columnName, columnName);
                        col.setName(columnName);
                        col.setType(datatype);
                        // Only the value Y gives a nullable column; any other value gives a
                        // non-nullable one.
                        String nulls = rs.getString("NULLABLE");
                        if(nulls.equals("Y"))
                            col.setNullable(true);
                        else
                            col.setNullable(false);
                        table.addColumn(col);
                    }
                }
            }
        }
        catch(SQLException e)
        {
            throw e;
        }
       finally
       {
            // The nested finally closes the statement even when closing the result set throws.
            try
            {
                if(rs != null)
                    rs.close();
            }
            catch(SQLException e)
            {
                throw e;
            }
            finally
            {
                try
                {
                    if(metadata != null)
                        metadata.close();
                }
                catch(SQLException e)
                {
                    throw e;
                }
            } 
       }
    }

    /**
     * For every element of type relation, this reads the database primary key and reports whether
     * it is composite. A single-column key whose column is among the table's mapped columns is
     * counted as an error. Every table is reported before one exception is thrown at the end.
     */
    private static void checkPrimaryKeys(SchemaFacade schema, Connection con)
        throws Exception
    {
        HashMap suspects = new HashMap();
        HashMap keys = new HashMap();
        Collection col = schema.allTables();
        for(Iterator it = col.iterator(); it.hasNext();)
        {
            SchemaElement tab = (SchemaElement)it.next();
            if(tab.getObjectType().equals("relation"))
            {
                ResultSet rs = null;
                try
                {
                    // Null catalog and schema arguments mean the search is not narrowed by them.
                    // Rows from same-named tables in several schemas therefore all land under one
                    // name.
                    rs = con.getMetaData().getPrimaryKeys(null, null, tab.getName());
                    while(rs.next()) 
                    {
                        // KEY_SEQ numbers key columns from 1, so the largest value seen is the
                        // key's column count. For a key on (A, B), rows 1 and 2 leave 2 in
                        // suspects.
                        Short s = new Short(rs.getShort("KEY_SEQ"));
                        Short current = (Short)suspects.get(tab.getName());
                        if(current == null || current.shortValue() < s.shortValue())
                            suspects.put(tab.getName(), s);
                        // Only the column name from the last row read is kept, which is the sole
                        // column when the count is 1.
                        keys.put(tab.getName(), rs.getString("COLUMN_NAME"));
                    }
                }
               catch(SQLException e)
               {
                   throw e;
               }
               finally
               {
                    try
                    {
                        if(rs != null)
                            rs.close();
                    }
                    catch(SQLException e)
                    {
                        throw e;
                    }
               } 
            }
        }

        boolean errorsfound = false;
        String tablename;
        // Tables whose metadata returned no key rows never enter suspects, so they are not
        // checked.
        for(Iterator it = suspects.keySet().iterator(); it.hasNext(); )
        {
            tablename = (String)it.next();
            Short keyCount = (Short)suspects.get(tablename);
            if(keyCount.shortValue() > 1)
            {
                System.out.println("Composite Primary key found for table : " + tablename);
            } else
            {
                Table tab = schema.findTableByName(tablename);
                String key = (String)keys.get(tablename);
                if(tab.getColumn(key) != null)
                {
                    errorsfound = true;
                    System.out.println("ERROR:  PRIMARY KEY FOUND FOR TABLE: " + tablename);
                }
            }
        }

        if(errorsfound)
            throw new Exception("Errors found in primary key validation");
        else
            return;
    }

    /**
     * Only direct children of the document element are examined, in document order. Every
     * registered version shares the one NullTransformer instance.
     */
    private static void addTransformers(SchemaFacade schema, Document docElement)
        throws Exception
    {		
        NullTransformer trans = new NullTransformer();
        for(Node child = docElement.getDocumentElement().getFirstChild(); child != null; child = child.getNextSibling())
            if(child.getNodeName().equals("transformer"))
            {
                schema.createTransformer(child, null);
            } else
            if(child.getNodeName().equals("accepted-version"))
            {
                String version = ((Element)child).getAttribute("version");
                schema.addVersion(version, trans);
            } else
            if(child.getNodeName().equals("map-version"))
            {
                String version = ((Element)child).getAttribute("version");
                schema.addVersion(version, trans);
                // If several map-version elements appear, the last one processed becomes the
                // current version.
                schema.setCurrentVersion(version);
            }
    }

    /**
     * Walks every foreign key the driver reports. Each mapped FK column is marked dependent on its
     * referenced table.
     */
    private static void addRelations(SchemaFacade schema, Connection con)
        throws SQLException, Exception
    {
        DatabaseMetaData metadata = null;
        ResultSet rs = null;
        try
        {
            metadata = con.getMetaData();
            // Every foreign key of every table, read table by table: the drivers that cannot list
            // all cross references at once (null table names) give each table's imported keys.
            ResultSet tables = metadata.getTables(null, null, "%", new String[] {"TABLE"});
            List tableIds = new ArrayList();
            while(tables.next())
                tableIds.add(new String[] {tables.getString("TABLE_CAT"), tables.getString("TABLE_SCHEM"), tables.getString("TABLE_NAME")});
            tables.close();
            for(int t = 0; t < tableIds.size(); t++)
            {
            String[] tableId = (String[])tableIds.get(t);
            rs = metadata.getImportedKeys(tableId[0], tableId[1], tableId[2]);
            while(rs.next()) 
            {
                Table fktable = schema.findTableByName(rs.getString("FKTABLE_NAME"));
                Table pktable = schema.findTableByName(rs.getString("PKTABLE_NAME"));
                // A mapped, exportable foreign-key table must point at a mapped table, or the run
                // aborts. Foreign-key columns the table doesn't hold, such as excluded ones, are
                // passed over.
                if(fktable != null && !fktable.getObjectType().equals("non-exportable"))
                {
                    if(pktable == null)
                        throw new Exception("Foriegn key " + rs.getString("FK_NAME") + " referes to a table " + rs.getString("PKTABLE_NAME") + "that is not in the tables selected for import/export");
                    System.out.println("Adding the relation " + rs.getString("FK_NAME"));
                    Column col = fktable.getColumn(rs.getString("FKCOLUMN_NAME"));
                    if(col != null)
                    {
                        col.setDependent(true);
                        col.setDependency(pktable);
                        // When the referenced table is the element's parent, the column becomes
                        // the parent link if no parent key is named or the column is that key. Any
                        // other foreign-key column becomes a prerequisite, unless it is nullable
                        // and the table has a primary key. For example, a NOT NULL column always
                        // gets prerequisite true.
                        if(fktable.getParent() == pktable)
                        {
                            String parentKey = fktable.getParentKey();
                            if(parentKey == null || col.getName().equals(parentKey))
                                col.setParentdependency(true);
                            else
                            if(col.isNullable() && fktable.isPkPresent())
                                col.setPrerequisite(false);
                            else
                                col.setPrerequisite(true);
                        } else
                        if(col.isNullable() && fktable.isPkPresent())
                            col.setPrerequisite(false);
                        else
                            col.setPrerequisite(true);
                        fktable.addColumn(col);
                    }
                } else
                if(pktable == null || pktable.getName().equals("LOCALTEMPLATE") || !pktable.getObjectType().equals("unnamed-child") && !pktable.getObjectType().equals("relational") && !pktable.getObjectType().equals("relational-with-child"))
                {
                    continue;
                } else
                {
                    throw new Exception("Foriegn key " + rs.getString("FK_NAME") + " is defined to an unnamed-child included in import/export");
                }
            }
            // Each table's result set is closed before the next table's query replaces rs.
            rs.close();
            }
        }
        catch(SQLException e)
        {
            throw e;
        }
       finally
       {
            try
            {
                // This closes rs if an exception left it open partway through the loop.
                if(rs != null)
                    rs.close();
            }
            catch(SQLException e)
            {
                throw e;
            } 
       }
       
    }

}
