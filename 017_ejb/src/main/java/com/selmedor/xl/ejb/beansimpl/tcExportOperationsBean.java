/*
 * Exports chosen schema root objects as one XML document and answers the browsing queries a client
 * uses to pick them. ejbCreate loads the schema, adds user-defined fields read over a direct
 * connection, and wraps the schema in a SchemaInstanceFacade. Every other method reads object data
 * through those two fields. ejbPassivate drops them and ejbActivate refuses to restore them, so
 * the bean cannot be used after passivation. getExportXML records an export history entry, adds
 * the paired form or data object definition for each selected object, populates and exports each
 * object into a DOM tree, and serializes the tree to a string. The query methods match,
 * categorise, resolve and arrange objects from the same schema instance.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.instance.HistoryHelper;
import com.selmedor.xl.ddm.instance.SchemaInstanceFacade;
import com.selmedor.xl.ddm.instance.TableInstance;
import com.selmedor.xl.ddm.schema.SchemaFacade;
import com.selmedor.xl.ddm.schema.table.Root;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.ddm.RootObject;

import java.io.CharArrayWriter;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class tcExportOperationsBean extends tcBaseUtility implements SessionBean 
{
    /**
     * Built in ejbCreate and set to null in ejbPassivate. The facade in schemaInstance is created
     * from this schema, and getExportXML reads the version attribute from it.
     */
    SchemaFacade schema;
    SchemaInstanceFacade schemaInstance;

    private static Logger logger = Logger.getLogger("Xellerate.APIs");
    /**
     * Filled lazily by retrieveCategories and reset only by ejbPassivate; null means not yet
     * computed.
     */
    HashSet cachedCategories;

    /**
     * Releases the schema objects instead of saving them. The work runs between useDirectDB and a
     * clear in finally, so the direct-connection setting is undone even on failure; any exception
     * is rethrown as RemoteException.
     */
    public void ejbPassivate() throws EJBException, RemoteException
    {
        try
        {
            DirectDB.useDirectDB();
            schema = null;
            schemaInstance = null;
            cachedCategories = null;
        }
        catch(Exception localException)
        {
            throw new RemoteException("Unable to release lock", localException);
        }
        finally
        {
            DirectDB.clear();
        }
    }

    /**
     * Always throws, because the fields every business method needs were discarded in ejbPassivate
     * and nothing rebuilds them here.
     */
    public void ejbActivate() throws EJBException, RemoteException
    {
        throw new RemoteException("ImportOperations bean looses state data during passivation");
    }

    /**
     * Every other method depends on the schema and its instance facade created here. Any failure,
     * including one while reading user-defined fields, is wrapped in DDMException, and
     * DirectDB.clear runs in finally either way.
     */
    public void ejbCreate() throws DDMException, CreateException
    {
        try
        {
            DirectDB.useDirectDB();
            schema = SchemaFacade.newSchemaInstance();
            schema.addUDFields(DirectDB.getConnection());
            schemaInstance = new SchemaInstanceFacade(schema);
            return;
        }
        catch(Exception localException)
        {
            throw new DDMException(localException.getMessage(), localException);
        }
        finally
        {
            DirectDB.clear();
        }
    }

    public Collection getExportView() throws tcAPIException  { return schemaInstance.getAllScopeRoots(null); }

    /**
     * Opens an export history record and adds the paired objects. It then builds the document,
     * exports each object and records it in history. Finally it serializes the document, stores
     * the XML as a history file and marks the record Finished. A failure while exporting marks the
     * record Failed before throwing. The caller's roots collection is modified, because the pairs
     * are added to it.
     */
    public String getExportXML(Collection roots, String anexportdynamic)
            throws tcAPIException
    {
        long newhistoryIT = 0L;
        long historyID = newhistoryIT;

        // The ID returned here is the key for every later HistoryHelper call in this method.
        newhistoryIT = HistoryHelper.startHistory(getDataBase(),"E");
        historyID = newhistoryIT;

        int pos;
        // Forms and their user-defined data object definitions are always exported together
        HashSet properObjects = new HashSet();
        // Pairs are gathered in a separate set and added after the loop, because adding to roots
        // while iterating over it would make a standard iterator fail with
        // ConcurrentModificationException. A pair is added only when roots does not already
        // contain it, as judged by RootObject's equality.
        for (Iterator iter = roots.iterator(); iter.hasNext(); )
        {
            RootObject root = (RootObject)iter.next();
            if (root.getPhysicalType().equals("Form"))
            {
                // The generated class name is the prefix plus the form name; for a form "UD_ABC"
                // this gives "com.selmedor.xl.dataobj.tcUD_ABC".
                RootObject obj = new RootObject("DataObjectDef", new StringBuffer().append("com.selmedor.xl.dataobj.tc").append(root.getName()).toString());
                if (!roots.contains(obj))
                    properObjects.add(obj);
            }
            else if ((root.getPhysicalType().equals("DataObjectDef")) && (root.getName().indexOf(".tcUD_") != -1))
            {
                // skip the ".tc" prefix of the class name to get the form name
                pos = root.getName().lastIndexOf('.');
                // For "com.selmedor.xl.dataobj.tcUD_ABC", pos is the index of the last dot, and
                // substring(pos + 3) yields "UD_ABC".
                RootObject obj = new RootObject("Form", root.getName().substring(pos + 3));
                if (!roots.contains(obj))
                    properObjects.add(obj);
            }
        }
        // From here on, roots holds the selection plus each missing partner, so the export loop
        // below covers both.
        roots.addAll(properObjects);
        Document document;
        try
        {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch(ParserConfigurationException pce)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportOperationsBean/getExportXML",pce.getMessage()), pce);
            throw new tcAPIException(pce.getMessage(), pce);
        }
        // The root element carries version, user, database URL, export time and description as
        // attributes; schemaInstance.export appends the exported objects beneath it.
        Element element = document.createElement("xl-ddm-data");

        document.appendChild(element);
        element.setAttribute("version", schema.getCurrentVersion());
        // Stays "no-user" when the login lookup throws; the exception is dropped, so a missing
        // login never stops the export.
        String user = "no-user";
        try
        {
            user = getDataBase().getUserLogin();
        }
        catch(Exception localException)
        {
        }

        element.setAttribute("user", user);
        // Same fallback as for the user: any failure reading the connection URL leaves
        // "no-database".
        String database = "no-database";
        try
        {
            database = DirectDB.getConnection().getMetaData().getURL();
        }
        catch(Exception localException1)
        {
        }
        element.setAttribute("database", database);
        // Milliseconds since the epoch, written as a decimal string.
        element.setAttribute("exported-date", String.valueOf(System.currentTimeMillis()));
        element.setAttribute("description", anexportdynamic);
        RootObject child;
        try
        {
            // One connection serves every populate call. Each object is filled from the database,
            // written into the shared document and then logged as an exported history object, in
            // that order.
            Connection connection = DirectDB.getConnection();

            for (Iterator connection1 = roots.iterator(); connection1.hasNext();)
            {
                child = (RootObject)connection1.next();

                schemaInstance.populate(child, connection);
                schemaInstance.export(child, document);

                HistoryHelper.createHistoryObject(getDataBase(),historyID,child,"E");
            }
        }
        catch(Exception ex)
        {
            // Marks the history record Failed before rethrowing, so no history file is written for
            // this export.
            HistoryHelper.updateHistory(getDataBase(),historyID,"Failed");

            throw new tcAPIException(ex.getMessage(), ex);
        }
        finally
        {
            // Runs on success and on failure. It clears the instance's prepared statement cache
            // and the direct-connection setting, so the serialization below works only on the
            // in-memory document.
            schemaInstance.clearPstmtCache();
            DirectDB.clear();
        }
        String exportString;
        try
        {
            exportString = getStringValue(document);
        }
        catch(TransformerException te)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug","tcExportOperationsBean/getExportXML",te.getMessage()), te);

            throw new tcAPIException(te.getMessage(), te);
        }

        // Stores the full XML with description, schema version, user and a fresh timestamp under
        // the same history ID.
        HistoryHelper.createHistoryFile(getDataBase(),historyID,exportString,"export.xml",anexportdynamic,schema.getCurrentVersion(),user,System.currentTimeMillis());

        HistoryHelper.updateHistory(getDataBase(),historyID,"Finished");

        return exportString;
    }

    /**
     * Uses an identity Transformer from the default JAXP factory, which copies the DOM unchanged
     * into text; only the document element is passed as the source. The text is buffered in memory
     * in a CharArrayWriter and returned as a String.
     */
    private static String getStringValue(Document document) throws TransformerException
    {
        CharArrayWriter charbuff = new CharArrayWriter();
        Result output = new StreamResult(charbuff);
        DOMSource input = new DOMSource(document.getDocumentElement());
        Transformer trans = TransformerFactory.newInstance().newTransformer();
        trans.transform(input, output);
        return new String(charbuff.toCharArray());
    }

    public Collection getDependencies(Collection roots) throws tcAPIException
    {
        return getDependenciesPrivate(roots);
    }

    /**
     * Populates each root first so that getDependencies sees its data, then keeps only
     * dependencies that resolve to an object in the schema instance. The Set drops duplicates
     * shared by several roots. Any exception becomes tcAPIException, and the statement cache is
     * cleared in finally.
     */
    private Collection getDependenciesPrivate(Collection roots)
            throws tcAPIException
    {
        try
        {
            Connection connection = DirectDB.getConnection();
            Set dependencies = new HashSet();
            for (Iterator iter = roots.iterator(); iter.hasNext(); )
            {
                RootObject root = (RootObject)iter.next();
                schemaInstance.populate(root, connection);
                for (Iterator dep = schemaInstance.getDependencies(root).iterator(); dep.hasNext(); )
                {
                    RootObject dependency = (RootObject)dep.next();
                    if (schemaInstance.findRootObject(dependency) != null)
                        dependencies.add(dependency);
                }
            }
            return dependencies;
        }
        catch(Exception ex)
        {
            throw new tcAPIException(ex.getMessage(), ex); }
        finally {
            schemaInstance.clearPstmtCache();
        }
    }

    /**
     * Wildcards work only at either end. "*abc*" matches names containing ABC, "abc*" matches
     * names starting with it, "*abc" matches names ending with it, and any other pattern must
     * equal the name. Both sides are upper-cased, so case is ignored. A lone "*" leaves an empty
     * pattern with endMask set; every name ends with the empty string, so all visible objects of
     * the type match. A typeName of "*" accepts every type, and a null typeName or pattern throws
     * NullPointerException.
     */
    public Collection findObjects(String typeName, String pattern)
    {
        Collection rootObjects = new ArrayList();
        boolean allMask = false;
        if (typeName.equals("*"))
            allMask = true;
        boolean startMask = false;
        boolean endMask = false;
        boolean containsMask = false;
        // A leading star means the name must end with the rest, which is why it sets endMask.
        if (pattern.startsWith("*"))
        {
            endMask = true;
            pattern = pattern.substring(1);
        }
        if (pattern.endsWith("*"))
        {
            // Stars at both ends turn the test into a contains test instead of an end test.
            if (endMask)
                containsMask = true;
            else
                startMask = true;
            pattern = pattern.substring(0, pattern.length() - 1);
        }
        for (Iterator iter = schemaInstance.getAllRoots().iterator(); iter.hasNext(); )
        {
            TableInstance root = (TableInstance)iter.next();
            // Hidden roots are never returned, whatever the pattern.
            if (!((Root)root.getSchemaTable()).isHidden())
            {
                // An object's type is its subtype when it has one, otherwise its table's XML tag;
                // retrieveCategories lists the same values.
                if ((allMask) || ((root.getSubtype() != null) && (root.getSubtype().equals(typeName))) || 
                ((root.getSubtype() == null) && (root.getSchemaTable().getXmlTag().equals(typeName))))
                {
                    String name = root.getName().toUpperCase();
                    pattern = pattern.toUpperCase();

                    if (((containsMask) && (name.indexOf(pattern) != -1)) || 
                    ((startMask) && (name.startsWith(pattern))) || 
                    ((endMask) && (name.endsWith(pattern))) || 
                    (name.equals(pattern)))
                        rootObjects.add(root.getSimpleRootObject());
                }
            }
        }
        return rootObjects;
    }

    /**
     * Computed once per bean instance from the visible roots; later calls return the same set
     * object without rescanning. Each entry is a subtype or, for roots without one, the table's
     * XML tag, so every entry is a valid typeName for findObjects.
     */
    public Collection retrieveCategories()
    {
        if (cachedCategories != null)
            return cachedCategories;
        cachedCategories = new HashSet();
        for (Iterator iter = schemaInstance.getAllRoots().iterator(); iter.hasNext(); )
        {
            TableInstance root = (TableInstance)iter.next();
            if (((Root)root.getSchemaTable()).isHidden())
                continue;
            String category = root.getSubtype();
            if (category == null)
                category = root.getSchemaTable().getXmlTag();
            cachedCategories.add(category);
        }
        return cachedCategories;
    }

    /**
     * Turns simple references into the full RootObject held by the schema instance, in input
     * order. Every entry must resolve, because a null result from findRootObject throws
     * NullPointerException.
     */
    public Collection retrieveChildren(Collection children)
    {
        Collection tree = new ArrayList();
        for (Iterator iter = children.iterator(); iter.hasNext(); )
        {
            RootObject root = (RootObject)iter.next();
            tree.add(schemaInstance.findRootObject(root).getRootObject());
        }
        return tree;
    }

    /**
     * Returns only top-level entries: an object reachable as a descendant of another dependency is
     * dropped from the set. Take dependencies A and B where B is a child of A. If B comes first,
     * it is added, then walking A's children removes it. If A comes first, the walk marks B
     * visited and B is skipped. Either order yields {A}. Non-exportable and unresolved
     * dependencies are left out.
     */
    public Collection retrieveDependencyTree(Collection roots) throws tcAPIException
    {
        HashSet tree = new HashSet();
        HashSet visited = new HashSet();
        for (Iterator iter = getDependenciesPrivate(roots).iterator(); iter.hasNext(); )
        {
            RootObject dependency = (RootObject)iter.next();
            if ((dependency.isExportable()) && (!visited.contains(dependency)))
            {
                TableInstance instance = schemaInstance.findRootObject(dependency);
                if (instance != null)
                {
                    RootObject parent = instance.getRootObject();
                    tree.add(parent);
                    AddToCollection(tree, visited, parent);
                }
            }
        }
        return tree;
    }

    /**
     * Depth-first walk that records each visited object, so cycles in the child graph cannot
     * recurse forever. A child already in tree is removed rather than descended into, because it
     * is now represented under root.
     */
    private void AddToCollection(HashSet tree, HashSet visited, RootObject root) {
        visited.add(root);
        for (Iterator iter = root.getChilds().iterator(); iter.hasNext(); )
        {
            RootObject child = (RootObject)iter.next();
            if (tree.contains(child))
                tree.remove(child);
            else if (!visited.contains(child))
                AddToCollection(tree, visited, child);
        }
    }

    /**
     * A selected object is a root when none of its parent-scope objects is also selected. Each
     * root's full object then has its child lists pruned to the selection. Take a selection {A, C}
     * where C's parent scope contains A and A's children are B and C: the roots are {A}, and the
     * result is A with only C beneath it. Every selected object must resolve through
     * findRootObject, or parent is null and the loop throws.
     */
    public Collection arrangeSelectionAsATree(Collection rootObjects) {
        HashSet roots = new HashSet();
        HashSet trees = new HashSet();
        for (Iterator iter = rootObjects.iterator(); iter.hasNext(); )
        {
            RootObject rootObject = (RootObject)iter.next();
            TableInstance parent = schemaInstance.findRootObject(rootObject);
            boolean isRoot = true;
            for (Iterator iterParent = parent.getParentScope().iterator(); iterParent.hasNext(); )
                if (rootObjects.contains(((TableInstance)iterParent.next()).getSimpleRootObject()))
                {
                    isRoot = false;
                    break;
                }
            if (isRoot)
                roots.add(parent.getSimpleRootObject());
        }
        for (Iterator iterRoot = retrieveChildren(roots).iterator(); iterRoot.hasNext(); )
        {
            RootObject root = (RootObject)iterRoot.next();
            removeChildren(rootObjects, root);
            trees.add(root);
        }
        return trees;
    }

    /**
     * Keeps children that are in the selection and recurses into them. The others are collected
     * and removed after the loop, since removing during iteration would break the iterator. The
     * removal happens in place on the collection getChilds returns.
     */
    private void removeChildren(Collection rootObjects, RootObject child)
    {
        Collection garbage = new ArrayList();
        for (Iterator iter = child.getChilds().iterator(); iter.hasNext(); )
        {
            RootObject object = (RootObject)iter.next();
            if (rootObjects.contains(object))
                removeChildren(rootObjects, object);
            else
                garbage.add(object);
        }
        child.getChilds().removeAll(garbage);
    }
}
