/*
 * Stateful session bean that lets a client browse exportable configuration objects, work out their
 * dependencies and child trees, and turn a chosen set into one XML export document with history
 * records. ejbCreate builds the schema facades, and each bean has its own Cache of populated
 * instances that later calls read. Most public operations first call checkAccess, then populate or
 * find roots into the Cache, convert them to SchemaInstance objects and walk them with visitors or
 * the recursive child fetch. Parent and child scopes recorded by retrieveChildren are read by
 * arrangeSelectionAsATree and retrieveDependencyTree. getExportXML always ends by emptying the
 * Cache and clearing the export flag.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Operations.tcExportOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.SchemaInstanceFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.repository.factory.RepositoryFactory;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.ScopeFilter;
import com.selmedor.xl.ddm.engine.schema.datatypes.ScopeMetaData;
import com.selmedor.xl.ddm.engine.schema.datatypes.Subtype;
import com.selmedor.xl.ddm.engine.util.Utility;
import com.selmedor.xl.ddm.engine.visitor.DependencyVisitor;
import com.selmedor.xl.ddm.engine.visitor.ExportVisitor;
import com.selmedor.xl.ddm.engine.visitor.PopulateChildrenVisitor;
import com.selmedor.xl.ddm.engine.visitor.Visitor;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.HistoryHelper;
import com.selmedor.xl.ddm.repositories.rdbms.impl.RDBMSRepository;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.ddm.RootObject;

import java.io.CharArrayWriter;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.iam.platform.utils.OIMEnv;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Database access comes from tcBaseUtility through getDataBase. Each bean holds its own schema
 * facades and Cache, so instances populated or linked by one call are what later calls on the same
 * bean see.
 */
public class tcExportOperationsBean extends tcBaseUtility
        implements SessionBean, tcExportOperationsIntf
{

    /**
     * Schema metadata facade created in ejbCreate; it supplies root metadata by type, the exported
     * schema version and the list of all roots for retrieveCategories.
     */
    SchemaFacade schema;
    /**
     * Instance facade built over schema in ejbCreate; it populates roots into the Cache and keeps
     * prepared statements and name and key pairs that getExportXML clears.
     */
    SchemaInstanceFacade schemaInstance;
    private static Logger logger = Logger.getLogger("Xellerate.APIs");
    /**
     * Result of retrieveCategories, computed on the first call and returned as is afterwards;
     * passivation sets it back to null.
     */
    HashSet cachedCategories;
    /**
     * Store of SchemaInstance objects looked up by physical type and name; the populate, find and
     * conversion calls all receive it, and export and getDependencies query it.
     */
    Cache cache = new Cache();

    public tcExportOperationsBean()
    {
    }

    /**
     * Drops the schema facades and the cached categories while leaving the Cache field as it is;
     * the work runs after DirectDB.useDirectDB, and DirectDB.clear runs in finally whether or not
     * an exception occurred.
     */
    public void ejbPassivate()
        throws EJBException, RemoteException
    {
        try
        {
            DirectDB.useDirectDB();
            schema = null;
            schemaInstance = null;
            cachedCategories = null;
        }
        catch(Exception ex)
        {
            throw new RemoteException("Unable to release lock", ex);
        }
        finally
        {
            DirectDB.clear();
        }
    }

    /**
     * Activation always fails, because passivation has set schema, schemaInstance and
     * cachedCategories to null and nothing here rebuilds them.
     */
    public void ejbActivate()
        throws EJBException, RemoteException
    {
        throw new RemoteException("ImportOperations bean looses state data during passivation");
    }

    /**
     * Creates the facades every other method relies on; any failure is logged and rethrown as
     * DDMException, with DirectDB.clear still running in finally.
     */
    public void ejbCreate()
        throws DDMException, CreateException
    {
        try
        {
            DirectDB.useDirectDB();
            // Only the first export or import clears the Cache and sets the export flag. If
            // another export or import is already running, its cached data is left untouched.
            if(!Cache.isExportInprogress() && !Cache.isImportInProgress())
            {
                cache.clear();
                Cache.setExportInprogress(true);
            }
            schema = SchemaFacade.newSchemaInstance();
            schemaInstance = new SchemaInstanceFacade(schema);
        }
        catch(Exception ex)
        {
            SchemaFacade.exp.error(ex.getMessage(), ex);
            throw new DDMException(ex.getMessage(), ex);
        }
        finally
        {
            DirectDB.clear();
        }
    }

    /**
     * After the access check, returns every scope root known to schemaInstance, passing null as
     * the first argument and this bean's Cache.
     */
    public Collection getExportView()
        throws tcAPIException
    {
        checkAccess();
        return schemaInstance.getAllScopeRoots(null, cache);
    }

    /**
     * Opens an export history record, adds the Form or DataObjectDef companion of each selected
     * object, builds a DOM whose root carries the export metadata, populates and exports each root
     * while recording a history object for it, serializes the DOM, and stores the text as the
     * history file. The caller's collection is extended in place, so it must accept additions.
     */
    public String getExportXML(Collection rootObjects, String description)
        throws tcAPIException
    {
        checkAccess();
        // Key of the history record opened with type "E"; each root's history object, the "Failed"
        // or "Finished" status and the stored file all refer to it.
        long eih_key = 0L;
        eih_key = HistoryHelper.startHistory(getDataBase(), "E");
        // Forms and their data object definitions are always exported together
        HashSet missingObjects = new HashSet();
        // Companions are gathered in a separate set and added after the loop, since adding to
        // rootObjects while iterating it would make the iterator fail with
        // ConcurrentModificationException on the standard collections.
        for(Iterator iter = rootObjects.iterator(); iter.hasNext();)
        {
            RootObject element = (RootObject)iter.next();
            if(element.getPhysicalType().equals("Form"))
            {
                // Example: a Form named "UD_X" pulls in the DataObjectDef
                // "com.selmedor.xl.dataobj.tcUD_X".
                RootObject ro = new RootObject("DataObjectDef", "com.selmedor.xl.dataobj.tc" + element.getName());
                if(!rootObjects.contains(ro))
                    missingObjects.add(ro);
                continue;
            }
            // Only definitions whose name contains ".tcUD_" get a Form companion; any other
            // DataObjectDef is exported alone.
            if(element.getPhysicalType().equals("DataObjectDef") && element.getName().indexOf(".tcUD_") != -1)
            {
                // Example: "com.selmedor.xl.dataobj.tcUD_X" starts at the last '.' plus 3,
                // skipping ".tc", which gives the Form "UD_X".
                RootObject ro = new RootObject("Form", element.getName().substring(element.getName().lastIndexOf('.') + 3));
                if(!rootObjects.contains(ro))
                    missingObjects.add(ro);
            }
        }

        // The companions become part of the caller's collection too, so the caller sees them once
        // this call returns.
        rootObjects.addAll(missingObjects);
        Document doc;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            doc = factory.newDocumentBuilder().newDocument();
        }
        catch(ParserConfigurationException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportOperationsBean/getExportXML", e.getMessage()), e);
            throw new tcAPIException(e.getMessage(), e);
        }
        // The root element "xl-ddm-data" carries the schema version, user, database URL, export
        // time and description; the exported roots are appended beneath it by export.
        Element docElement = doc.createElement("xl-ddm-data");
        doc.appendChild(docElement);
        docElement.setAttribute("version", schema.getCurrentVersion());
        // If the login cannot be read, the placeholder "no-user" stays and the export goes on; the
        // same name is later stored with the history file.
        String username = "no-user";
        try
        {
            username = getDataBase().getUserLogin();
        }
        catch(Exception ex) { }
        docElement.setAttribute("user", username);
        // Any failure reading the connection URL leaves the placeholder "no-database" instead of
        // stopping the export.
        String database = "no-database";
        try
        {
            database = DirectDB.getConnection().getMetaData().getURL();
        }
        catch(Exception ex) { }
        docElement.setAttribute("database", database);
        // Written as epoch milliseconds in decimal form, not as a formatted date.
        docElement.setAttribute("exported-date", String.valueOf(System.currentTimeMillis()));
        docElement.setAttribute("description", description);
        try
        {
            // For each root, populate loads it into the Cache before export, which looks the root
            // up there and throws if it is absent; the instance is then converted to supply the
            // repository type that its history object needs.
            for(Iterator iter = rootObjects.iterator(); iter.hasNext();)
            {
                RootObject root = (RootObject)iter.next();
                schemaInstance.populate(root, cache);
                export(root, doc);
                SchemaInstance instance = Utility.convertRootObjectToSchemaInstance(root, cache);
                HistoryHelper.createHistoryObject(getDataBase(), eih_key, root, "E", instance.getSchemaElement().getRepoType());
            }

        }
        catch(Exception ex)
        {
            // Any failure marks the history "Failed" and is rethrown wrapped; roots already
            // written into the DOM are discarded along with it, and the finally block still resets
            // the shared state.
            SchemaFacade.exp.error("Unable to Export xml ", ex);
            HistoryHelper.updateHistory(getDataBase(), eih_key, "Failed");
            throw new tcAPIException(ex.getMessage(), ex);
        }
        finally
        {
            // The Cache is emptied and the export flag cleared on both success and failure.
            // After this call no cached instances remain for later use, nor the name and key pairs
            // that stand for them: a later find loads the dependencies into the Cache again.
            schemaInstance.clearPstmtCache();
            schemaInstance.clearNameKeyPairs();
            cache.clear();
            Cache.setExportInprogress(false);
        }
        SchemaFacade.exp.debug("Exported XML successfully. Writing to table...");
        String retString;
        try
        {
            // Serialization needs only the DOM, so it can run after the Cache has been cleared.
            retString = getStringValue(doc);
        }
        catch(TransformerException e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcExportOperationsBean/getExportXML", e.getMessage()), e);
            throw new tcAPIException(e.getMessage(), e);
        }
        // The XML is stored as "export.xml" with the description, schema version, user and a new
        // timestamp, and only after that is the history marked "Finished"; if serialization
        // throws, neither of these steps runs.
        HistoryHelper.createHistoryFile(getDataBase(), eih_key, retString, "export.xml", description, schema.getCurrentVersion(), username, System.currentTimeMillis());
        HistoryHelper.updateHistory(getDataBase(), eih_key, "Finished");
        return retString;
    }

    /**
     * Finds the populated root in the Cache, walks its instance tree with an ExportVisitor that
     * appends under the document element, logs the elapsed time to stats, then asks the visitor to
     * verify what it wrote. A root missing from the Cache raises DDMException before anything is
     * written.
     */
    private void export(RootObject root, Document doc)
        throws DDMException
    {
        long start = System.currentTimeMillis();
        ExportVisitor visitor = new ExportVisitor(doc, doc.getDocumentElement());
        SchemaInstance instance = cache.queryFromCache(root.getPhysicalType(), root.getName());
        if(instance == null)
            throw new DDMException("Object specified is invalid." + root.toString());
        instance.traverse(visitor, cache);
        SchemaFacade.stats.info("Exported " + root + " in " + (System.currentTimeMillis() - start) + " milliseconds.");
        visitor.verifyXMLExport();
    }

    /**
     * Uses a Transformer with no stylesheet, which copies the tree unchanged, to write from the
     * document element into an in-memory character buffer and returns its contents as a String.
     */
    private static String getStringValue(Document document)
        throws TransformerException
    {
        CharArrayWriter writer = new CharArrayWriter();
        StreamResult result = new StreamResult(writer);
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer = factory.newTransformer();
        transformer.transform(new DOMSource(document.getDocumentElement()), result);
        return new String(writer.toCharArray());
    }

    /**
     * For each root, populates it, converts it to its cached instance, fills in its children with
     * a PopulateChildrenVisitor and then collects dependencies with a DependencyVisitor. Results
     * from all roots go into one HashSet, and only dependencies that are present in the Cache are
     * kept. The first failing root ends the call, and nothing found for earlier roots is returned.
     */
    public Collection getDependencies(Collection root)
        throws tcAPIException
    {
        checkAccess();
        Set ret_value = new HashSet();
        for(Iterator iter = root.iterator(); iter.hasNext();)
        {
            RootObject rootObject = (RootObject)iter.next();
            try
            {
                // The root is populated first, as getExportXML does, so a form found before an
                // earlier export (which emptied the Cache) is loaded again.
                schemaInstance.populate(rootObject, cache);
                SchemaInstance instance = Utility.convertRootObjectToSchemaInstance(rootObject, cache);
                // A null conversion means the root is still not in the Cache after populate, so it
                // is reported as invalid.
                if(instance == null)
                    throw new DDMException("Object specified is invalid." + rootObject);
                selectChildren(instance, null);
                Collection deps = visitAllDependencies(instance);
                // A form goes out with its data object definition (getExportXML), so what that
                // definition needs is the form's too.
                if(rootObject.getPhysicalType().equals("Form"))
                {
                    // Copied into an ArrayList so the companion's dependencies can be appended
                    // whatever collection type the visitor returned.
                    deps = new ArrayList(deps);
                    SchemaElement dataObjectDef = (SchemaElement)schema.getRootsMetaData().get("DataObjectDef");
                    // Looks up the data object definition named "com.selmedor.xl.dataobj.tc" plus
                    // the form name, the same companion getExportXML adds; an empty result adds
                    // nothing.
                    List companions = new RDBMSRepository().findExportableInstance(schemaInstance, dataObjectDef, "com.selmedor.xl.dataobj.tc" + rootObject.getName(), cache);
                    for(Iterator companion = companions.iterator(); companion.hasNext();)
                    {
                        SchemaInstance dataObject = (SchemaInstance)companion.next();
                        selectChildren(dataObject, null);
                        deps.addAll(visitAllDependencies(dataObject));
                    }
                }
                for(Iterator iterator = deps.iterator(); iterator.hasNext();)
                {
                    RootObject element = (RootObject)iterator.next();
                    // Dependencies that cannot be found in the Cache are left out of the result.
                    if(cache.queryFromCache(element.getPhysicalType(), element.getName()) != null)
                        ret_value.add(element);
                }

            }
            catch(DDMException e)
            {
                // Both failure kinds become tcAPIException carrying only the message; only the SQL
                // failure is logged with its stack trace here.
                throw new tcAPIException(e.getMessage());
            }
            catch(SQLException e)
            {
                SchemaFacade.exp.error(e.getMessage(), e);
                throw new tcAPIException(e.getMessage());
            }
        }

        return ret_value;
    }

    /**
     * Walks the instance with the given visitor, or with a new PopulateChildrenVisitor when it is
     * null; both calls in this class pass null.
     */
    private void selectChildren(SchemaInstance schemaInstance, Visitor visitor)
        throws DDMException
    {
        Object selectedVisitor = visitor;
        if(selectedVisitor == null)
            selectedVisitor = new PopulateChildrenVisitor();
        schemaInstance.traverse((Visitor)selectedVisitor, cache);
    }

    /**
     * A new DependencyVisitor for each call keeps the dependencies of one traversal separate from
     * those of another.
     */
    private Collection visitAllDependencies(SchemaInstance schemaInstance)
        throws DDMException, SQLException
    {
        DependencyVisitor dependencyVisitor = new DependencyVisitor();
        schemaInstance.traverse(dependencyVisitor, cache);
        return dependencyVisitor.getDependencies();
    }

    private Repository getRepository(String repoType)
    {
        Repository repository = RepositoryFactory.getRepository(repoType);
        return repository;
    }

    /**
     * For instances named SDC, SDL or SDH, compares the given version with the value in the
     * matching version column and removes the instance from the list when they differ; with a null
     * version every instance stays.
     */
    private void removeInstanceForSomeSpecificTable(List childList, String version)
    {
        for(Iterator iter = childList.iterator(); iter.hasNext();)
        {
            SchemaInstance instance = (SchemaInstance)iter.next();
            if(version != null && instance.getSchemaElement().getName().equals("SDC") && !version.equals(instance.getAttributeDataInstances().get("SDC_VERSION")))
                iter.remove();
            if(version != null && instance.getSchemaElement().getName().equals("SDC") && !version.equals(instance.getAttributeDataInstances().get("SDC_VERSION")))
                iter.remove();
            if(version != null && instance.getSchemaElement().getName().equals("SDL") && !version.equals(instance.getAttributeDataInstances().get("SDL_CURRENT_VERSION")))
                iter.remove();
            if(version != null && instance.getSchemaElement().getName().equals("SDH") && !version.equals(instance.getAttributeDataInstances().get("SDH_PARENT_VERSION")))
                iter.remove();
        }

    }

    /**
     * Resolves type against the root metadata. For a root with subtypes, a subtype of that name
     * selects the root; for any other root, the type must equal the XML tag. The first match in
     * the table's iteration order wins. The root's repository is then searched with searchPattern,
     * and each instance found is returned as a simple RootObject. An unknown type or a null
     * pattern gives an empty list.
     */
    public Collection findObjects(String type, String searchPattern)
        throws tcAPIException
    {
        checkAccess();
        Collection ret_value = new ArrayList();
        Hashtable allRootsMetadata = schema.getRootsMetaData();
        SchemaElement rootMetaData = null;
        // The type may name either a subtype or a root's XML tag
        for(Iterator iter = allRootsMetadata.values().iterator(); iter.hasNext();)
        {
            SchemaElement schemaElement = (SchemaElement)iter.next();
            if(schemaElement.getSubtypes().size() > 0)
            {
                for(Iterator subTypeItr = schemaElement.getSubtypes().iterator(); subTypeItr.hasNext();)
                {
                    Subtype subtype = (Subtype)subTypeItr.next();
                    if(!type.equals(subtype.getName()))
                        continue;
                    rootMetaData = schemaElement;
                    // Records the subtype name on the shared root metadata; fetchChildrenInfo
                    // later reads getSubTypeName and, when it is set, uses it instead of matching
                    // restriction values.
                    schemaElement.setSubTypeName(type);
                    break;
                }

            } else
            if(type.equals(schemaElement.getXmlTag()))
                rootMetaData = schemaElement;
            if(rootMetaData != null)
                break;
        }

        if(rootMetaData != null && searchPattern != null)
        {
            String repositoryType = rootMetaData.getRepoType();
            try
            {
                Repository repository = RepositoryFactory.getRepository(repositoryType);
                // The search receives this bean's schemaInstance and Cache, the same objects that
                // retrieveChildren and getExportXML work with.
                List rootInstances = repository.findExportableInstance(schemaInstance, rootMetaData, searchPattern, cache);
                SchemaFacade.exp.debug(" Populated SchemaInstances for " + rootMetaData.getXmlTag());
                for(Iterator rootItr = rootInstances.iterator(); rootItr.hasNext();)
                {
                    SchemaInstance inst = (SchemaInstance)rootItr.next();
                    ret_value.add(Utility.getSimpleRootObject(inst));
                }

            }
            catch(DDMException e)
            {
                SchemaFacade.exp.error("Exception while populating schemaInstance for " + rootMetaData.getXmlTag(), e);
                throw new tcAPIException(e.getMessage(), e);
            }
        }
        return ret_value;
    }

    /**
     * Builds the set of exportable category names only once per bean and makes no access check.
     * Roots with subtypes contribute the names of visible subtypes that their repository accepts.
     * Any other root contributes its XML tag if isExportableRoot returns true. A DDMException for
     * one root is logged and only that root is skipped.
     */
    public Collection retrieveCategories()
        throws tcAPIException
    {
        if(cachedCategories != null)
            return cachedCategories;
        cachedCategories = new HashSet();
        for(Iterator iter = schema.allRootsMetaData().iterator(); iter.hasNext();)
        {
            SchemaElement element = (SchemaElement)iter.next();
            // Because && binds tighter than ||, a root is skipped when it is hidden, or when an
            // LDAP data provider is in use with provisioning off and the root is not enabled for
            // OIM Express.
            if(element.isHidden() || OIMEnv.isLDAPDataProvider() && !OIMEnv.isProvisioningEnable() && !element.isOIMExpressEnable())
                continue;
            boolean isExportable = false;
            String repoType = element.getRepoType();
            Repository repository = RepositoryFactory.getRepository(repoType);
            if(element.getSubtypes().size() > 0)
            {
                for(Iterator subTypeIter = element.getSubtypes().iterator(); subTypeIter.hasNext();)
                {
                    Subtype subType = (Subtype)subTypeIter.next();
                    // The same visibility rule for subtypes, written as the condition for keeping
                    // one.
                    if(!subType.isHidden() && (!OIMEnv.isLDAPDataProvider() || OIMEnv.isProvisioningEnable() || subType.isOIMExpressEnable()))
                    {
                        isExportable = repository.filterDataWithSubTypeValues(element, subType);
                        if(isExportable)
                        {
                            String type = subType.getName();
                            cachedCategories.add(type);
                        }
                    }
                }

                // A root with subtypes never adds its own XML tag, even when no subtype is
                // accepted.
                continue;
            }
            try
            {
                isExportable = repository.isExportableRoot(element);
                if(isExportable)
                {
                    String type = element.getXmlTag();
                    cachedCategories.add(type);
                }
            }
            catch(DDMException e)
            {
                SchemaFacade.exp.error("Some error from isExportableRoot ", e);
            }
        }

        return cachedCategories;
    }

    /**
     * Turns each selected object into its cached instance and has fetchChildrenInfo find children,
     * link them through child and parent scopes, and set subtypes, starting from those top-level
     * instances. The returned root objects are converted from the top-level list only. A
     * DDMException is logged, and whatever was built so far is still returned.
     */
    public Collection retrieveChildren(Collection objects)
        throws tcAPIException
    {
        checkAccess();
        List completeChildList = new ArrayList();
        List uiDataList = new ArrayList();
        try
        {
            new ArrayList(objects);
            for(Iterator iter = objects.iterator(); iter.hasNext();)
            {
                RootObject rootObject = (RootObject)iter.next();
                // Data object definitions are first looked up by name through RDBMSRepository with
                // the bean's Cache, before the conversion below looks them up in that Cache.
                if(rootObject.getName().startsWith("com.selmedor.xl.dataobj.tc"))
                {
                    RDBMSRepository repository = new RDBMSRepository();
                    SchemaElement schemaElement = (SchemaElement)schema.getRootsMetaData().get(rootObject.getPhysicalType());
                    repository.findExportableInstance(schemaInstance, schemaElement, rootObject.getName(), cache);
                }
                SchemaInstance instance = Utility.convertRootObjectToSchemaInstance(rootObject, cache);
                if(instance.getSchemaElement().getName().equals("SDK"))
                {
                    // SDK roots are also populated, but the list still receives the instance
                    // converted before populate.
                    schemaInstance.populate(rootObject, cache);
                    Utility.convertRootObjectToSchemaInstance(rootObject, cache);
                }
                uiDataList.add(instance);
            }

            // completeChildList starts with the top-level instances; fetchChildrenInfo appends
            // each child it fetches and removes instances that fail subtype restrictions.
            completeChildList.addAll(uiDataList);
            fetchChildrenInfo(null, uiDataList, completeChildList);
        }
        catch(DDMException e)
        {
            SchemaFacade.exp.error("Exception while fetching children Object ", e);
        }
        return Utility.convertInstanceToRootObject(uiDataList);
    }

    /**
     * Recursive child fetch. For each instance, it picks the child scopes: the subtype's parent
     * scope when the element has subtypes and does not use the API repository, otherwise the
     * element's child scope list, plus approval policy scopes when a scope filter exists. Each
     * scope queries a repository for child instances. Root-type children are linked to the
     * instance or to parentInstance and fetched again with a null parent. Other children are
     * recursed into with the nearest linked ancestor as parent. Instances without child scopes are
     * checked against subtype restrictions instead.
     */
    private void fetchChildrenInfo(SchemaInstance parentInstance, List childDataList, List completeChildList)
        throws DDMException
    {
        for(Iterator iter = childDataList.iterator(); iter.hasNext();)
        {
            // Relation column of the last parent-child lookup for this instance. A later scope
            // with the same dependency name and value skips its query, leaves childvalue null and
            // contributes nothing. It resets for each instance.
            AttributeDataInstance previousColumn = null;
            SchemaInstance instance = (SchemaInstance)iter.next();
            Collection childrenScope = null;
            if(!"API".equals(instance.getSchemaElement().getRepoType()) && instance.getSchemaElement().getSubtypes() != null && instance.getSchemaElement().getSubtypes().size() > 0)
            {
                // Value of the first subtype's first restriction column, as a string; it is
                // matched against include patterns only when the element has no subtype name
                // recorded.
                String restrictValue = ((AttributeDataInstance)instance.getAttributeDataInstances().get(((Subtype.Restriction)((Subtype)instance.getSchemaElement().getSubtypes().get(0)).getRestriction().get(0)).getColumnName())).getValue().toString();
                String subtype = instance.getSchemaElement().getSubTypeName();
                if(subtype == null)
                    subtype = getScopeForSubtypeForGivenValue(restrictValue, instance.getSchemaElement().getSubtypes());
                // The subtype is set even when it is null, and then no child scope is chosen from
                // it.
                instance.setSubType(subtype);
                if(subtype != null)
                    childrenScope = instance.getSchemaElement().getSubtype(subtype).getParentscope();
            } else
            {
                childrenScope = instance.getSchemaElement().getChildScopeMetaDataList();
            }
            if(instance.getSchemaElement().getScopeFilter() != null)
            {
                // Approval policy scopes are appended to the chosen child scopes; with none found,
                // the list is left unchanged.
                Collection childScope = filterChildScopeForApprovalPolicy(instance);
                if(childScope != null && childScope.size() > 0)
                    childrenScope.addAll(childScope);
            }
            if(childrenScope != null && childrenScope.size() > 0)
            {
                for(Iterator iterator = childrenScope.iterator(); iterator.hasNext();)
                {
                    ScopeMetaData scopeMetaData = (ScopeMetaData)iterator.next();
                    // A scope that lists this instance's key column value among its excluded
                    // children is skipped.
                    if(scopeMetaData.getExcludedChildren() != null && scopeMetaData.getExcludedChildren().size() > 0 && scopeMetaData.getExcludedChildren().contains(((AttributeDataInstance)instance.getAttributeDataInstances().get(scopeMetaData.getKeyColumn())).getValue().toString()))
                        continue;
                    SchemaElement element = null;
                    String xmlTag = null;
                    // A self-metadata scope queries with the instance's own element and the
                    // scope's object name as tag. Any other scope uses its own element, with the
                    // invoked API as tag when one is set and the parent's XML tag otherwise.
                    if(scopeMetaData.isQuerySelfMetaData())
                    {
                        element = instance.getSchemaElement();
                        xmlTag = scopeMetaData.getObjName();
                    } else
                    {
                        element = scopeMetaData.getSchemaElement();
                        if(scopeMetaData.getApiInvoked() != null)
                            xmlTag = scopeMetaData.getApiInvoked();
                        else
                            xmlTag = instance.getSchemaElement().getXmlTag();
                    }
                    String repo = element.getRepoType();
                    Repository repository = RepositoryFactory.getRepository(repo);
                    List childvalue = null;
                    String currentValue = null;
                    AttributeDataInstance relationColumn = (AttributeDataInstance)instance.getAttributeDataInstances().get(scopeMetaData.getRelationColumn());
                    if(relationColumn != null && relationColumn.getValue() != null)
                        currentValue = relationColumn.getValue().toString();
                    // A parent-child scope queries by the relation column value and queries
                    // nothing without one; for an SDK parent, the result is replaced by
                    // findSDKObject on the parent's unique identifier.
                    if(scopeMetaData.isParent_child())
                    {
                        if(currentValue != null)
                        {
                            // Skip the lookup when the same dependency and value were just queried
                            if(previousColumn == null || relationColumn.getSchemaElement().getDependency() == null || !relationColumn.getSchemaElement().getDependency().getName().equals(previousColumn.getSchemaElement().getDependency().getName()) || !currentValue.equals(previousColumn.getValue().toString()))
                                childvalue = repository.createSchemaInstance(schemaInstance, element, scopeMetaData.getKeyColumn(), currentValue, xmlTag, cache);
                            previousColumn = relationColumn;
                        }
                        if(instance.getSchemaElement().getName().equalsIgnoreCase("SDK"))
                        {
                            RDBMSRepository rdbmerepo = new RDBMSRepository();
                            childvalue = rdbmerepo.findSDKObject(instance.getUniqueIdentifier(), instance.getSchemaElement(), schemaInstance, cache);
                        }
                    } else
                    {
                        // Other scopes key the children by the parent's unique identifier, except
                        // EntityPublication scopes under an API-backed parent, which use the
                        // relation column value.
                        String keyValue = instance.getUniqueIdentifier();
                        if(scopeMetaData.getObjName().equals("EntityPublication") && instance.getSchemaElement().getRepoType().equals("API"))
                            keyValue = currentValue;
                        childvalue = repository.createSchemaInstance(schemaInstance, element, scopeMetaData.getKeyColumn(), keyValue, xmlTag, cache);
                    }
                    if(childvalue == null)
                        continue;
                    // A top-level SDK root links and recurses into its children here, and the
                    // root-type checks below are still evaluated afterwards.
                    if(instance.getSchemaElement().getName().equalsIgnoreCase("SDK") && "root".equals(instance.getSchemaElement().getObjectType()) && parentInstance == null)
                    {
                        completeChildList.addAll(childvalue);
                        instance.getChildScope().addAll(childvalue);
                        setParentScopeForChildrenScope(instance, childvalue);
                        fetchChildrenInfo(null, childvalue, completeChildList);
                    }
                    // Example: a top-level root A finds child B that is not of root type, so B is
                    // recursed into with parentInstance A. A root-type child C found under B is
                    // then added to A's child scope, C's parent scope gets A, and C is fetched
                    // again with a null parent.
                    if("root".equals(element.getObjectType()) && parentInstance == null)
                    {
                        completeChildList.addAll(childvalue);
                        instance.getChildScope().addAll(childvalue);
                        setParentScopeForChildrenScope(instance, childvalue);
                        fetchChildrenInfo(null, childvalue, completeChildList);
                    } else
                    if("root".equals(element.getObjectType()) && parentInstance != null)
                    {
                        completeChildList.addAll(childvalue);
                        parentInstance.getChildScope().addAll(childvalue);
                        setParentScopeForChildrenScope(parentInstance, childvalue);
                        fetchChildrenInfo(null, childvalue, completeChildList);
                    } else
                    if(parentInstance != null)
                        fetchChildrenInfo(parentInstance, childvalue, completeChildList);
                    else
                        fetchChildrenInfo(instance, childvalue, completeChildList);
                }

                continue;
            }
            // Reached only for instances that had no child scopes, because the scope branch above
            // ends with continue.
            filterDataWithSubTypeValues(instance, completeChildList);
        }

    }

    /**
     * Returns the name of the last subtype in list order that has a restriction whose include
     * pattern matches restrictValue: a prefix match when the restriction is a pattern, exact
     * equality otherwise. The matching break leaves only the restriction loop, so later subtypes
     * can override an earlier match. When nothing matches, it returns the last subtype seen with a
     * restriction that has no include pattern, or null. Example: A with pattern "UD_" and B with
     * no include pattern give A for "UD_X" and B for "ABC".
     */
    private String getScopeForSubtypeForGivenValue(String restrictValue, ArrayList subtypes)
    {
        String subTypeName = null;
        // Name of a subtype without an include pattern, used when nothing matches
        String temp = null;
        Iterator iter = subtypes.iterator();
        do
        {
            if(!iter.hasNext())
                break;
            Subtype element = (Subtype)iter.next();
            Vector restrictions = element.getRestriction();
            Iterator iterator = restrictions.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                Subtype.Restriction restriction = (Subtype.Restriction)iterator.next();
                if(restriction.getIncludePattern() != null)
                {
                    if(restriction.isPattern())
                    {
                        if(restrictValue.startsWith(restriction.getIncludePattern()))
                        {
                            subTypeName = element.getName();
                            break;
                        }
                        continue;
                    }
                    if(restrictValue.equals(restriction.getIncludePattern()))
                    {
                        subTypeName = element.getName();
                        break;
                    }
                    continue;
                }
                temp = element.getName();
            } while(true);
        } while(true);
        if(subTypeName != null)
            return subTypeName;
        else
            return temp;
    }

    /**
     * Only for instances whose "policyLevel" attribute is "Operation Level". Reads the column
     * named by the scope filter's first subtype and first restriction, and returns the child scope
     * of the last subtype whose include pattern equals that value exactly. Otherwise it returns
     * null.
     */
    private Collection filterChildScopeForApprovalPolicy(SchemaInstance schemaInstance)
    {
        Collection childScope = null;
        if("Operation Level".equals(((AttributeDataInstance)schemaInstance.getAttributeDataInstances().get("policyLevel")).getValue().toString()))
        {
            ScopeFilter scopeFilter = schemaInstance.getSchemaElement().getScopeFilter();
            String restrictValue = ((AttributeDataInstance)schemaInstance.getAttributeDataInstances().get(((Subtype.Restriction)((Subtype)scopeFilter.getSubtypes().get(0)).getRestriction().get(0)).getColumnName())).getValue().toString();
            ArrayList subTypes = scopeFilter.getSubtypes();
            Iterator iter = subTypes.iterator();
nextSubtype:
            while(iter.hasNext()) 
            {
                Subtype subtype = (Subtype)iter.next();
                Vector restrictions = subtype.getRestriction();
                Iterator iterator = restrictions.iterator();
                do
                {
                    if(!iterator.hasNext())
                        continue nextSubtype;
                    Subtype.Restriction restriction = (Subtype.Restriction)iterator.next();
                    if(restriction.getIncludePattern() != null && restrictValue.equals(restriction.getIncludePattern()))
                    {
                        childScope = subtype.getChildscope();
                        break;
                    }
                } while(true);
            }
        }
        return childScope;
    }

    /**
     * For each subtype of the element, tests every restriction against the instance's column
     * value, using a prefix test for patterns and equality otherwise. Each satisfied include or
     * exclude lowers the count, and each failure sets removeObject for that subtype. Example: a
     * single include "UD_" with value "UD_X" takes the count from 1 to 0 and sets the subtype,
     * while value "ABC" removes the instance from completeChildList. A missing column value
     * neither lowers the count nor removes the instance.
     */
    private void filterDataWithSubTypeValues(SchemaInstance instance, List completeChildList)
    {
        SchemaElement element = instance.getSchemaElement();
        for(Iterator subTypeIter = element.getSubtypes().iterator(); subTypeIter.hasNext();)
        {
            Subtype subType = (Subtype)subTypeIter.next();
            Vector restictions = subType.getRestriction();
            boolean removeObject = false;
            int resctrictionCount = restictions.size();
            if(restictions.size() > 0)
            {
                for(int i = 0; i < restictions.size(); i++)
                {
                    Subtype.Restriction restriction = (Subtype.Restriction)restictions.get(i);
                    AttributeDataInstance atttribInst = (AttributeDataInstance)instance.getAttributeDataInstances().get(restriction.getColumnName());
                    if(atttribInst != null && atttribInst.getValue() != null)
                    {
                        String value = atttribInst.getValue().toString();
                        if(restriction.isPattern())
                        {
                            if(restriction.getIncludePattern() != null)
                                if(!value.startsWith(restriction.getIncludePattern()))
                                    removeObject = true;
                                else
                                if(value.startsWith(restriction.getIncludePattern()))
                                    resctrictionCount--;
                            if(restriction.getExcludePattern() != null)
                                if(value.startsWith(restriction.getExcludePattern()))
                                    removeObject = true;
                                else
                                if(!value.startsWith(restriction.getExcludePattern()))
                                    resctrictionCount--;
                            continue;
                        }
                        if(restriction.getIncludePattern() != null)
                            if(!value.equals(restriction.getIncludePattern()))
                                removeObject = true;
                            else
                            if(value.equals(restriction.getIncludePattern()))
                                resctrictionCount--;
                        if(restriction.getExcludePattern() != null)
                            if(value.equals(restriction.getExcludePattern()))
                                removeObject = true;
                            else
                            if(!value.equals(restriction.getExcludePattern()))
                                resctrictionCount--;
                    }
                }

                // Every restriction satisfied: the instance belongs to this subtype
                if(resctrictionCount == 0)
                    instance.setSubType(subType.getName());
                if(removeObject)
                    completeChildList.remove(instance);
            }
        }

    }

    /**
     * Adds the instance to each child's parent scope; arrangeSelectionAsATree reads these links to
     * tell top-level selections from nested ones.
     */
    private void setParentScopeForChildrenScope(SchemaInstance instance, List childvalue)
    {
        for(Iterator iter = childvalue.iterator(); iter.hasNext();)
        {
            SchemaInstance element = (SchemaInstance)iter.next();
            element.getParentScope().add(instance);
        }

    }

    /**
     * Takes the dependencies of the given objects, fetches their child trees, and returns only the
     * exportable objects that are not reached as a descendant of another returned object.
     * collectedSoFar stops an object already reached as a child from being added again as a top
     * later in the loop.
     */
    public Collection retrieveDependencyTree(Collection objects)
        throws tcAPIException
    {
        checkAccess();
        HashSet ret_value = new HashSet();
        HashSet collectedSoFar = new HashSet();
        Collection col = getDependencies(objects);
        col = retrieveChildren(col);
        for(Iterator iter = col.iterator(); iter.hasNext();)
        {
            RootObject element = (RootObject)iter.next();
            if(element.isExportable() && !collectedSoFar.contains(element))
            {
                SchemaInstance tinst = Utility.convertRootObjectToSchemaInstance(element, cache);
                if(tinst != null)
                {
                    SchemaFacade.exp.debug("retrieveDependencyTree: Adding to Collection--> " + tinst.getInformativeString());
                    RootObject root = Utility.getRootObject(tinst);
                    ret_value.add(root);
                    AddToCollection(ret_value, collectedSoFar, root);
                }
            }
        }

        return ret_value;
    }

    /**
     * Marks root as visited and walks its children. A child already in the result is removed,
     * since it now sits under this root, and unvisited children are walked in turn, so cycles end
     * at visited nodes.
     */
    private void AddToCollection(HashSet ret, HashSet currentObjects, RootObject root)
    {
        currentObjects.add(root);
        for(Iterator iter = root.getChilds().iterator(); iter.hasNext();)
        {
            RootObject child = (RootObject)iter.next();
            if(ret.contains(child))
                ret.remove(child);
            else
            if(!currentObjects.contains(child))
                AddToCollection(ret, currentObjects, child);
        }

    }

    /**
     * Keeps the selected objects none of whose recorded parent scope instances are also selected,
     * fetches their child trees again, and prunes each tree down to the selected objects.
     */
    public Collection arrangeSelectionAsATree(Collection objects)
        throws tcAPIException
    {
        checkAccess();
        HashSet parents_only = new HashSet();
        HashSet ret_value = new HashSet();
        // Keep only selected objects whose parents are not selected as well
nextObject:
        for(Iterator iter = objects.iterator(); iter.hasNext();)
        {
            RootObject element = (RootObject)iter.next();
            SchemaInstance instance = Utility.convertRootObjectToSchemaInstance(element, cache);
            Collection parents = instance.getParentScope();
            Iterator iterator = parents.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                SchemaInstance parent = (SchemaInstance)iterator.next();
                if(!objects.contains(Utility.getSimpleRootObject(parent)))
                    continue;
                // One selected parent is enough to drop this object from the top level.
                continue nextObject;
            } while(true);
            // Converts the single instance back to a RootObject through the list-based helper and
            // takes its only element.
            RootObject object = (RootObject)Utility.convertInstanceToRootObject(new ArrayList(Arrays.asList(new SchemaInstance[] {
                instance
            }))).iterator().next();
            SchemaFacade.exp.debug("Parent Node: " + object.toString());
            parents_only.add(object);
        }

        Collection allChildren = null;
        allChildren = retrieveChildren(parents_only);
        for(Iterator iter = allChildren.iterator(); iter.hasNext();)
        {
            RootObject element = (RootObject)iter.next();
            removeChildren(objects, element);
            ret_value.add(element);
        }

        return ret_value;
    }

    /**
     * Keeps, among the element's children, only those that are selected, and prunes each kept
     * child the same way. Example: A with selected child B and unselected child C loses C and
     * everything below it, and B's own children are checked next.
     */
    private void removeChildren(Collection selectedObjects, RootObject element)
    {
        Collection deleteList = new ArrayList();
        for(Iterator iter = element.getChilds().iterator(); iter.hasNext();)
        {
            RootObject child = (RootObject)iter.next();
            if(selectedObjects.contains(child))
                removeChildren(selectedObjects, child);
            else
                deleteList.add(child);
        }

        // Removal happens after the loop, since removing from the child collection while iterating
        // it would break the iterator.
        element.getChilds().removeAll(deleteList);
    }

    public void setSchema(SchemaFacade schema)
    {
        this.schema = schema;
    }

    public SchemaFacade getSchema()
    {
        return schema;
    }

    /**
     * Checks the current user through Utility.hasAccess with this bean's Cache; any exception it
     * throws becomes a tcAPIException that carries only the message.
     */
    private void checkAccess()
        throws tcAPIException
    {
        try
        {
            Utility.hasAccess(getDataBase().getUser(), cache);
        }
        catch(Exception e)
        {
            throw new tcAPIException(e.getMessage());
        }
    }

}
