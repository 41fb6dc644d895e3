/*
 * Builds an in-memory data-mapping schema from a parsed map document and can write it back out as
 * XML. The constructor walks the top-level elements in document order: it registers accepted
 * versions and transformers, stores repository classes in RepositoryFactory, hands each object
 * element to the Repository chosen by its repository-type, and collects post-import class names.
 * After every element is loaded, it links each table's parent and column dependencies by xml tag,
 * and then validateSchema checks the structure. Tables are looked up through hashtables keyed by
 * xml tag and by table name. saveSchema writes the versions, transformers, repositories and root
 * tables back as XML, and addUDFields adds columns to root tables from a database query.
 */
package com.selmedor.xl.ddm.engine;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ddm.engine.repository.factory.RepositoryFactory;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.repository.intf.SchemaElementIntf;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaColumnElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.engine.schema.datatypes.ScopeFilter;
import com.selmedor.xl.ddm.engine.schema.datatypes.ScopeMetaData;
import com.selmedor.xl.ddm.engine.schema.datatypes.Subtype;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.Column;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.column.UDDependency;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedChild;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NamedTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.NonImportable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.OneToOne;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.PKTable;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Relation;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.RelationWithChild;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Root;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.Table;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.UnnamedChild;
import com.selmedor.xl.ddm.schema.CustomSchemaElement;
import com.selmedor.xl.ddm.schema.transform.JavaTransformer;
import com.selmedor.xl.ddm.schema.transform.NullTransformer;
import com.selmedor.xl.ddm.schema.transform.Transformer;
import com.selmedor.xl.ddm.schema.transform.XSLTTransformer;

import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.iam.platform.Platform;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SchemaFacade implements ISchemaFacade {

    /**
     * Shared loggers, one per logging category. In this class ddm logs repository-class and parser
     * failures, and stats logs the load time in main.
     */
    public static Logger db = Logger.getLogger("XELLERATE.DDM.DATABASE");
    public static Logger stats = Logger.getLogger("XELLERATE.DDM.STATS");
    public static Logger exp = Logger.getLogger("XELLERATE.DDM.EXPORT");
    public static Logger imp = Logger.getLogger("XELLERATE.DDM.IMPORT");
    public static Logger res = Logger.getLogger("XELLERATE.DDM.RESOLUTION");
    public static Logger ddm = Logger.getLogger("XELLERATE.DDM");

    /**
     * Indentation strings where index n holds 2n spaces, for 13 levels from 0 to 24 spaces; an
     * index above 12 throws ArrayIndexOutOfBoundsException.
     */
    public static String tablevel[] = {"", "  ", "    ", "      ",
            "        ",
            "          ",
            "            ",
            "              ",
            "                ",
            "                  ",
            "                    ",
            "                      ",
            "                        "};
    /**
     * Set once by the static initializer. If parser creation failed, builderException keeps the
     * error so that getParser can rethrow it on every call.
     */
    static DocumentBuilder builder;
    static ParserConfigurationException builderException;
    /**
     * Maps table object-type names to the classes that implement them; it is filled once in the
     * static initializer.
     */
    public static Hashtable<String, Class> tableTypes;

    /**
     * Leaves every map empty and currentVersion null; nothing is loaded or validated.
     */
    public SchemaFacade() {

    }

    public SchemaFacade(Document doc) throws Exception {
        Element docElement = doc.getDocumentElement();
        currentVersion = docElement.getAttribute("version");

        //add null trannsformer for this version
        NullTransformer nulltfm = new NullTransformer();
        // The current version maps to a NullTransformer, and every accepted-version tag below
        // shares this same instance, so documents of those versions are used without conversion.
        addVersion(currentVersion, nulltfm);

        // Only element nodes are dispatched, so whitespace and comment nodes between tags are
        // skipped; any unrecognised element tag aborts construction with an exception.
        for (Node child = docElement.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element childElem = (Element) child;
                String tag = childElem.getTagName();
                if (tag.equals("accepted-version")) {
                    addVersion(childElem.getAttribute("version"), nulltfm);
                } else if (tag.equals("object")) {
                    populateSchemaMetaData(childElem);
                } else if (tag.equals("transformer")) {
                    // A null parent makes this a root transformer; createTransformer then records
                    // it in rootTransformers so that saveTransformers can write it.
                    createTransformer(child, null);
                } else if (tag.equals("repository")) {
                    addRepository(childElem);
                }else if(tag.equals("post-import-classes")){
                    addPostImportOperationClass(childElem);  
                } else {
                    throw new Exception("Unknown tag: " + tag);
                }
            }
        }

        //Resolve parents
        Iterator<SchemaElement> iter = schemaMetaData.values().iterator();
        while (iter.hasNext()) {
            SchemaElement elem = iter.next();
            resolveParents(elem);
        }
        // Validation must follow resolution, because it dereferences getDependency() and
        // getParent() on every table.
        validateSchema();
    }

    //collects the class names listed under post-import-classes
    private void addPostImportOperationClass(Node importOperationNode){
        Element element = (Element) importOperationNode;
        for (Node child = element.getFirstChild(); child != null;
                        child = child.getNextSibling()) {
                if (child.getNodeName().equals("class")){
                    String className = ((Element)child).getAttribute("name");
                    postImportOpeartionClasssNames.add(className);
                }
        }
    }
    
    /**
     * An element whose parent is already set is left alone, and so is any column whose dependency
     * is set. Otherwise the name is looked up by xml tag, and a name that matches no table throws,
     * so construction fails.
     */
    private void resolveParents(SchemaElement element) throws Exception {
        if (element.getParent() == null &&
                element.getParentName() != null) {
            element.setParent(element.getSchema().findTable(element.getParentName()));
            if ((element.getParent()) == null) {
                throw new Exception("Parent " + element.getParentName() + " of " + element.getXmlTag() + "cannot be found.");
            }
        }

        Iterator <SchemaColumnElement> iter =  element.getAttributes().values().iterator();
        while (iter.hasNext()) {
            SchemaColumnElement attrib = iter.next();
            if (attrib.isDependent()) {
                if (attrib.getDependency() == null) {

                    SchemaElement dependency = element.getSchema().findTable(attrib.getDependencyName());
                    // The dependency is stored before the null check, but a null result still
                    // throws on the next step.
                    attrib.setDependency(dependency);
                    if (dependency == null) {
                        throw new Exception("Dependency table " + attrib.getDependencyName() + " for " + attrib.getName() + " is not found");
                    }
                }
            }
        }
    }

    /**
     * Each element child maps its repository-type to the loaded class in the factory's shared map,
     * and a later entry with the same type replaces an earlier one. On a missing class the error
     * is logged and rethrown, and entries already registered stay in place.
     */
    public void addRepository(Element childElem) throws ClassNotFoundException {
        for (Node child = childElem.getFirstChild(); child != null;
        child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                String repoType = ((Element)child).getAttribute("repository-type");
                String className = ((Element)child).getAttribute("class-name");
                try {
                    Class repClass = Class.forName(className);
                    RepositoryFactory.getRepositories().put(repoType, repClass);
                } catch(ClassNotFoundException e) {
                    ddm.error(e.getMessage(),e);
                    throw e;
                }
            }
        }
    }

    /**
     * A missing or empty repository-type defaults to RDBMS. For example, "" becomes "RDBMS" while
     * "MDS" is passed through unchanged.
     */
    private void populateSchemaMetaData(Element element) throws Exception {
        String repositoryType = element.getAttribute("repository-type");
        if (repositoryType == null || repositoryType.length() < 1 ||
                "RDBMS".equals(repositoryType)) {
            repositoryType = "RDBMS";
        }
        Repository repository = RepositoryFactory.getRepository(repositoryType);
        repository.populateSchemaMetaData(this, element);
    }

    //indexed by xml tag
    private Hashtable<String, SchemaElement> schemaMetaData = new Hashtable<String, SchemaElement>();

    /**
     * Root tables; saveRootTables and getRootsMetaDataMap read from this table.
     */
    private Hashtable<String, SchemaElement> rootsMetaData = new Hashtable<String, SchemaElement>();

    //indexed by real table name
    private Hashtable<String, SchemaElement> schemaMetaDataByName = new Hashtable<String, SchemaElement>();

    /**
     * Maps each accepted version string to the transformer that converts documents of that
     * version. Adding the same version again replaces the earlier mapping.
     */
    private HashMap<String, Transformer> versions = new HashMap<String, Transformer>();
    private String currentVersion;
    /**
     * Holds only top-level transformers, and saveTransformers writes only these. Nested
     * transformers are linked to their parent through setParent.
     */
    private HashSet<Transformer> rootTransformers = new HashSet<Transformer>();

    private List<String> postImportOpeartionClasssNames = new ArrayList<String>();

    static {
        DocumentBuilderFactory factory = Platform.getDocumentBuilderFactory();

        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            ddm.fatal("Unable to create a parset to parse XML files", e);
            builderException = e;
        }

        tableTypes = new Hashtable<String, Class>();
        tableTypes.put("root", Root.class);
        tableTypes.put("named-child", NamedChild.class);
        tableTypes.put("relation", Relation.class);
        tableTypes.put("relation-with-child", RelationWithChild.class);
        tableTypes.put("unnamed-child", UnnamedChild.class);
        tableTypes.put("one-to-one", OneToOne.class);
        tableTypes.put("non-importable", NonImportable.class);
    }

    /**
     * The object type is the element's own tag name. Unlike populateSchemaMetaData, no RDBMS
     * default is applied here: the repository-type attribute is passed to the factory as it is.
     */
    public SchemaElement addSchema(Element element, SchemaElement parentSchema) throws Exception {
        String objectType = element.getNodeName();
        String name = element.getAttribute("tablename");
        String repoType = element.getAttribute("repository-type");
        Repository repository = RepositoryFactory.getRepository(repoType);

        SchemaElement schema = repository.createSchema(this, objectType, name, parentSchema, element);

        return schema;
    }

    /**
     * Returns null for an unknown tag; resolveParents relies on that null to report a missing
     * parent or dependency.
     */
    public SchemaElement findTable(String xmltag) {
        return schemaMetaData.get(xmltag);
    }

    @Override
    public SchemaElementIntf findDmTable(String xmltag) {
        return schemaMetaData.get(xmltag);
    }

    /**
     * Looks up by real table name and casts to Table, so an entry of another SchemaElement type
     * throws ClassCastException.
     */
    public Table findTableByName(String tablename) {
        return (Table) schemaMetaDataByName.get(tablename);
    }

    /**
     * Returns the live values view of the xml-tag table, not a copy.
     */
    public Collection<SchemaElement> allTables() {
        return schemaMetaData.values();
    }

    /**
     * Only RDBMS and APIEntity elements get the table checks. Every element, whatever its
     * repository type, then has its scope references resolved by object name.
     */
    public void validateSchema() throws Exception {
        Iterator<SchemaElement> iter = allTables().iterator();
        while (iter.hasNext()) {
            SchemaElement element = iter.next();

            if ("RDBMS".equals(element.getRepoType())
                    || ("APIEntity".equals(element.getRepoType()))) {
                Table table = (Table) element;

                //Check if name column is present if nameColumn
                String nameColumn = null;
                if (table.isNamePresent()) {
                    NamedTable namedTable = (NamedTable) table;
                    nameColumn = namedTable.getNameColumn();
                    Column col = table.getColumn(namedTable.getNameColumn());
                    if (col == null) {
                        throw new Exception("Name Column " + namedTable.getNameColumn() + " is missing in table " + table.getName());
                    }
                    // The name column is removed from the ordinary columns once it is confirmed,
                    // so it is not handled again as a normal column.
                    table.removeColumn(namedTable.getNameColumn());
                }

                //Check if primary key is present if pkTable
                if (table.isPkPresent()) {
                    PKTable pkTable = (PKTable) table;
                    // The primary key is checked only when it differs from the name column. If
                    // both are "X_KEY", that column was already removed above, and looking it up
                    // again would wrongly fail.
                    if (nameColumn == null || nameColumn.equals(pkTable.getPrimaryKey()) ==  false) {
                        Column col = table.getColumn(pkTable.getPrimaryKey());
                        if (col == null) {
                            throw new Exception("Name Column " + pkTable.getPrimaryKey() + " is missing in table " + table.getName());
                        }

                        // Only a column type of exactly "long" is accepted for the key; any other
                        // type aborts validation.
                        if (col.getType().equals("long") == false) {
                            throw new Exception("Currently only long type primary keys are supported");
                        }
                        table.removeColumn(pkTable.getPrimaryKey());
                    }
                }

                boolean parent_found = false;
                // The removals above happen before this loop, so the column collection is not
                // changed while it is being iterated.
                for (Iterator itr = table.getColumns().iterator(); itr.hasNext();) {
                    SchemaColumnElement col = (Column) itr.next();
                    if (col.isDependent() == false) {
                        continue;
                    }

                    SchemaElement dependencyElement = col.getDependency();

                    // A table may have at most one parent-dependency column, and its target must
                    // allow children. The column found becomes the table's parent dependency
                    // column.
                    if (col.isParentdependency()) {
                        if (dependencyElement.isChildAllowed() == false) {
                            throw new Exception(table.getName() + " cannot be child table of " + dependencyElement.getName());
                        }

                        if (parent_found) {
                            throw new Exception(table.getName() + " has multiple parent dependencies");
                        }
                        parent_found = true;
                        table.setParentDependencyColumn(col);
                    } else {
                        //Not parent dependency
                        //Check if dependency is allowed
                        if (dependencyElement.isDependenciesAllowed() == false) {
                            throw new Exception(col.getName() + " of " + table.getName() + " is dependent on " + dependencyElement.getName() + "which cannot have dependencies");
                        }

                        //Dependency between unnamed children need a common parent
                        if (dependencyElement instanceof UnnamedChild) {
                            // Both tables are walked up through getParent() to their topmost
                            // ancestor; the dependency is allowed only when both reach the same
                            // root.
                            Table tableRoot = table;
                            while (tableRoot.getParent() != null) {
                                tableRoot = (Table) tableRoot.getParent();
                            }

                            SchemaElement dependencyRoot = dependencyElement;
                            while (dependencyRoot.getParent() != null) {
                                dependencyRoot = (Table) dependencyRoot.getParent();
                            }

                            if (tableRoot.equals(dependencyRoot) == false) {
                                throw new Exception("Table " + table.getName() + " has dependency on unnamed table " + dependencyElement.getName() + " in a different hierarchy");
                            }
                        }
                    }
                }

                // Every table except types "root" and "non-exportable" must have exactly one
                // parent-dependency column by this point.
                if (parent_found == false && table.getObjectType().equals("root") == false &&
                        table.getObjectType().equals("non-exportable") == false) {
                    throw new Exception("Parent dependency not found for the child table " + table.getName() + " on the parent table " + table.getParent().getName());
                }
                if (table.getObjectType().equals("root")) {
                    ((Root) table).validateSubTypes();
                }

            }
            // Each scope entry is bound to the element found by its object name. An unknown name
            // sets the scope to null without error.
            for (Iterator<ScopeMetaData> itr = element.getChildScopeMetaDataList().iterator(); itr.hasNext();) {

                ScopeMetaData scopeMetaData = itr.next();
                SchemaElement parentElement = findTable(scopeMetaData.getObjName());
                scopeMetaData.setScope(parentElement);
            }
            if (element.getSubtypes().size() > 0) {
                List<Subtype> list = element.getSubtypes();
                for (Iterator<Subtype> iterator = list.iterator(); iterator.hasNext();) {
                    Subtype subtype = iterator.next();
                    // Parent scopes of each subtype are bound the same way as the child scope list
                    // above.
                    Collection<ScopeMetaData> parentScope = subtype.getParentscope();
                    for (Iterator<ScopeMetaData> scopeIterator = parentScope.iterator(); scopeIterator.hasNext();) {
                        ScopeMetaData scopeMetaData = scopeIterator.next();
                        SchemaElement parentElement = findTable(scopeMetaData.getObjName());
                        scopeMetaData.setScope(parentElement);
                    }
                }
            }

            // For a scope filter, the child scopes of each of its subtypes are bound instead.
            if (element.getScopeFilter() != null) {
                ScopeFilter scopeFilter = element.getScopeFilter();
                List<Subtype> subTypes = scopeFilter.getSubtypes();
                for (Iterator<Subtype> iterator = subTypes.iterator(); iterator.hasNext();) {
                    Subtype subtype = iterator.next();
                    Collection<ScopeMetaData> childScope = subtype.getChildscope();
                    for (Iterator<ScopeMetaData> scopeIterator = childScope.iterator(); scopeIterator.hasNext();) {
                        ScopeMetaData scopeMetaData = scopeIterator.next();
                        SchemaElement parentElement = findTable(scopeMetaData.getObjName());
                        scopeMetaData.setScope(parentElement);
                    }
                }
            }
        }
    }

    /**
     * Records the link in both directions: this facade maps version to transformer, and the
     * transformer keeps the version. Re-adding a version replaces only the map entry here; the
     * earlier transformer keeps its own record.
     */
    public void addVersion(String version, Transformer trans) {
        versions.put(version, trans);
        trans.addVersion(version);
    }

    /**
     * A version is accepted exactly when some transformer, including the NullTransformer, is
     * mapped to it.
     */
    public boolean isVersionAccepted(String version) {
        return versions.containsKey(version);
    }

    public Transformer getTransformer(String version) {
        return (Transformer) versions.get(version);
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * Writes the sections in a fixed order under one root element, indenting each section by two
     * spaces.
     */
    public void saveSchema(PrintWriter out) {
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        out.println("<!-- Auto generated. To change, modify map-generation-input.xml and regenerate. -->");
        out.println("<!DOCTYPE map-generation SYSTEM \"ddm-map.dtd\">");
        out.println("<xl-ddm-map version=\"" + getCurrentVersion() + "\">");
        saveAcceptedVersions(out, "  ");
        saveTransformers(out, "  ");
        saveRepositories(out, "  ");
        saveRootTables(out, "  ");
        out.println("</xl-ddm-map>");
    }

    /**
     * Writes exactly four fixed repository types in this order: MDS, API, RDBMS, APIEntity. Other
     * registered types are not written, and if any of the four is absent from the factory map,
     * getName on null throws NullPointerException.
     */
    private void saveRepositories(PrintWriter out, String tab) {
        out.println(tab + "<repository>");
        out.flush();
        String newtab = tab + " ";
        StringBuffer repo = new StringBuffer("");
        repo.append("<repository repository-type=\"");
        repo.append("MDS");
        repo.append("\" class-name=\"");
        repo.append(((Class) RepositoryFactory.getRepositories().get("MDS")).getName());
        repo.append("\" />");
        out.println(newtab + repo.toString());

        repo = new StringBuffer("");
        repo.append("<repository repository-type=\"");
        repo.append("API");
        repo.append("\" class-name=\"");
        repo.append(((Class) RepositoryFactory.getRepositories().get("API")).getName());
        repo.append("\" />");
        out.println(newtab + repo.toString());

        repo = new StringBuffer("");
        repo.append("<repository repository-type=\"");
        repo.append("RDBMS");
        repo.append("\" class-name=\"");
        repo.append(((Class) RepositoryFactory.getRepositories().get("RDBMS")).getName());
        repo.append("\" />");
        out.println(newtab + repo.toString());

        repo = new StringBuffer("");
        repo.append("<repository repository-type=\"");
        repo.append("APIEntity");
        repo.append("\" class-name=\"");
        repo.append(((Class) RepositoryFactory.getRepositories().get("APIEntity")).getName());
        repo.append("\" />");
        out.println(newtab + repo.toString());

        out.println(tab + "</repository>");
    }

    /**
     * Writing follows Hashtable iteration order, so the order of roots in the output is not
     * defined.
     */
    private void saveRootTables(PrintWriter out, String tab) {
        Iterator<SchemaElement> tables = allRootsMetaData().iterator();
        while (tables.hasNext()) {
            SchemaElement root = tables.next();
            root.save(out, tab);
        }
    }

    /**
     * Sorting the xml tags in a TreeSet gives output in alphabetical tag order; every entry is
     * cast to Table.
     */
    private void saveAllTables(PrintWriter out, String tab) {
        TreeSet<String> set = new TreeSet<String>();
        set.addAll(schemaMetaData.keySet());

        Iterator<String> tables = set.iterator();
        while (tables.hasNext()) {
            String tableName = tables.next();
            Table t = (Table) schemaMetaData.get(tableName);
            t.save(out, tab);
        }
    }

    /**
     * Each root transformer writes itself; HashSet iteration leaves their order undefined.
     */
    private void saveTransformers(PrintWriter out, String tab) {
        Iterator<Transformer> txs = rootTransformers.iterator();
        while (txs.hasNext()) {
            Transformer tx = txs.next();
            tx.save(out, tab);
        }
    }

    /**
     * Writes only versions mapped to a NullTransformer, skipping the current version, which
     * already appears as the root version attribute. Versions bound to a Java or XSLT transformer
     * are not written here.
     */
    private void saveAcceptedVersions(PrintWriter out, String tab) {
        Iterator<String> iter = versions.keySet().iterator();
        while (iter.hasNext()) {
            String element = iter.next();
            Transformer trans = (Transformer) versions.get(element);
            if (trans instanceof NullTransformer && !element.equals(getCurrentVersion())) {
                out.println(tab + "<accepted-version version=\"" + element + "\"/>");
            }
        }
    }

    /**
     * A non-empty class attribute wins over xslt, and having neither throws. Child
     * accepted-version tags bind their version to this transformer, and child transformer tags are
     * built recursively with this one as their parent. Text nodes are named "#text", so they match
     * neither branch.
     */
    public Transformer createTransformer(Node transfmNode, Transformer parent) throws Exception {
        Transformer trans = null;
        Element element = (Element) transfmNode;
        String className = element.getAttribute("class");
        String stylesheet = element.getAttribute("xslt");
        if (className != null && className.length() > 0) {
            trans = new JavaTransformer(className);
        } else if (stylesheet != null && stylesheet.length() > 0) {
            trans = new XSLTTransformer(stylesheet);
        } else {
            throw new Exception("Transformer either be a class or xslt sheet");
        }

        trans.setParent(parent);

        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeName().equals("accepted-version")) {
                String version = ((Element) child).getAttribute("version");
                this.addVersion(version, trans);
            } else if (child.getNodeName().equals("transformer")) {
                createTransformer(child, trans);
            }
        }

        // Only top-level transformers are kept in rootTransformers; nested ones are reached
        // through their parent.
        if (parent == null) {
            rootTransformers.add(trans);
        }
        return trans;
    }

    /**
     * Loads ddm-map.xml from the classpath next to this class, builds and validates the schema,
     * and logs the elapsed milliseconds.
     */
    public static void main(String[] args) throws Exception {
        long start = System.currentTimeMillis();

        DocumentBuilder builder = getParser();

        Document doc = builder.parse(SchemaFacade.class.getResource("ddm-map.xml").toString());
        new SchemaFacade(doc);
        stats.info("Schema loaded and validated in " +
                (System.currentTimeMillis() - start) + " milliseconds");
    }

    /**
     * Only rows with SDK_TYPE 'S' are read, and each row matters only when its SDK_NAME matches a
     * loaded table name. The match is cast to Root, so a non-root table of that name throws
     * ClassCastException.
     */
    public void addUDFields(Connection con) throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = con.createStatement();

            rs = stmt.executeQuery("select SDK_NAME, SDC.SDC_ENCRYPTED SDC_ENCRYPTED, " +
                    "SDC.SDC_NAME SDC_NAME, SDC.SDC_VARIANT_TYPE SDC_VARIANT_TYPE from SDC, SDK " +
                    "where SDK.SDK_KEY = SDC.SDK_KEY and SDK_TYPE='S'");

            while (rs.next()) {
                String tablename = rs.getString("SDK_NAME");
                Root r = (Root) findTableByName(tablename);
                if (r != null) {    // is UD
                    if (!(r instanceof NonImportable)) {
                        String encrypted = rs.getString("SDC_ENCRYPTED");
                        // An SDC_ENCRYPTED value of "1" marks an encrypted field; no column is
                        // added for it.
                        if (encrypted.equals("1")) {
                            continue;
                        }
                        String colname = rs.getString("SDC_NAME");

                        Column c = new Column(this, colname, colname);
                        UDDependency ud = new UDDependency(c, tablename);
                        // The column is marked dependent and tied to the owning table name through
                        // UDDependency.
                        ud.setDependent(true);

                        String type = rs.getString("SDC_VARIANT_TYPE");
                        // The variant type is compared without case: "Date" gives "date" and
                        // "STRING" gives "string", while any other value such as "number" gives
                        // "long".
                        if (type.equalsIgnoreCase("date")) {
                            ud.setType("date");
                        } else if (type.equalsIgnoreCase("string")) {
                            ud.setType("string");
                        } else {
                            ud.setType("long");
                        }
                        r.addColumn(ud);
                    }
                }
            }
        } finally {
            // The result set and statement are closed even when the query or a cast throws; the
            // connection belongs to the caller and stays open.
            if (rs != null) {
                rs.close();
            }

            if (stmt != null) {
                stmt.close();
            }
        }
    }

    /**
     * The file is found relative to this class's package; a missing resource gives a clear
     * exception instead of a failure while parsing.
     */
    public static SchemaFacade newSchemaInstance() throws Exception {
        DocumentBuilder builder = getParser();
        URL ddmmap = SchemaFacade.class.getResource("ddm-map.xml");
        if (ddmmap == null) {
            throw new Exception("Unable to find ddm-map.xml file");
        }

        Document doc = builder.parse(ddmmap.toString());
        return new SchemaFacade(doc);
    }

    /**
     * Rethrows the stored initializer failure on every call, so no caller receives a null parser.
     */
    public static DocumentBuilder getParser() throws ParserConfigurationException {
        if (builderException != null) {
            throw builderException;
        }

        return builder;
    }

    /**
     * The class must have a public constructor taking (SchemaFacade, String), and it is called
     * with this facade and the xml tag. A missing class or constructor, or an instance that is not
     * a CustomSchemaElement, throws before the parent is changed.
     */
    public CustomSchemaElement addCustomChild(String clazz, Table parent, String xmltag) throws Exception {
        Class childClass = Class.forName(clazz);
        Constructor c = childClass.getConstructor(new Class[] { com.selmedor.xl.ddm.engine.SchemaFacade.class, String.class});

        CustomSchemaElement cse = (CustomSchemaElement) c.newInstance(new Object[] {this, xmltag });
        parent.addCustomChild(cse);
        return cse;
    }

    /**
     * Returns the internal table itself, so changes a caller makes affect findTableByName
     * directly.
     */
    public Hashtable<String, SchemaElement> getSchemaMetaDataByName() {

        return schemaMetaDataByName;
    }

    public Hashtable<String, SchemaElement> getSchemaMetaData() {
        return schemaMetaData;
    }

    public Hashtable<String, SchemaElement> getRootsMetaData() {
        return rootsMetaData;
    }


    /**
     * Copies the root entries into a new HashMap, so adding or removing keys in the result leaves
     * rootsMetaData unchanged; the element objects themselves are shared.
     */
    public Map<String,SchemaElementIntf> getRootsMetaDataMap(){

        Map<String,SchemaElementIntf> rootsMap = new HashMap<String,SchemaElementIntf>();
        for(Iterator<String> iterator =  rootsMetaData.keySet().iterator() ; iterator.hasNext();){
            String key = iterator.next();
            rootsMap.put(key, rootsMetaData.get(key));
        }
        return rootsMap;
    }

    /**
     * Returns the live values view, and saveRootTables iterates it.
     */
    public Collection<SchemaElement> allRootsMetaData() {
        return rootsMetaData.values();
    }

    /**
     * Returns the internal list in document order, duplicates included.
     */
    public List<String> getPostImportOpeartionClasssNames() {
        return postImportOpeartionClasssNames;
    }

}
