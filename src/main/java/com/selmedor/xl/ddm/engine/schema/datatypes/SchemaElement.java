/*
 * Holds the parsed form of one deployment-map entry and writes it back out. loadAttributes reads
 * the entry's own tag, handleElement reads each nested element, and addChildren links the element
 * tree. save walks that same state to emit the entry and, recursively, every child. Subclasses
 * refine it by overriding handleElement, saveFlags, saveContent and the identity queries, and hand
 * unrecognised work back to this class. The collection fields are final and their getters return
 * them directly, so callers edit them in place.
 */
package com.selmedor.xl.ddm.engine.schema.datatypes;

import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.repository.intf.SchemaElementIntf;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * One kind of object in the deployment map (an &lt;object&gt; element of ddm-map.xml): a table, an
 * API object, an MDS document, an attribute of one of them or a custom child. It knows its map,
 * its name (the table or API name), its xml tag (the name export files use for it), the
 * repository type that reads and writes it, its object type ("root", "named-child" ...), its
 * parent and children, its attributes by name, and the subtypes and scopes a root declares.
 * The flags a map entry may set are read by loadAttributes from attributes of the same name.
 */
public abstract class SchemaElement implements SchemaElementIntf {

    private SchemaFacade schema;
    protected String name;
    private String xmlTag;
    private String repoType;
    private String objectType;
    private SchemaElement parent;
    private String parentName;
    private String subTypeName;
    /**
     * Keyed by attribute name; the LinkedHashMap keeps map order, and putting an existing name
     * replaces the value but keeps its first position.
     */
    private final Map<String, SchemaColumnElement> attributes = new LinkedHashMap<String, SchemaColumnElement>();
    private final List<SchemaElement> children = new ArrayList<SchemaElement>();
    private final ArrayList<Subtype> subtypes = new ArrayList<Subtype>();
    private final List<ScopeMetaData> childScopeMetaDataList = new ArrayList<ScopeMetaData>();
    private final List<ScopeMetaData> parentScopeMetaDataList = new ArrayList<ScopeMetaData>();
    private ScopeFilter scopeFilter;
    private boolean hidden;
    private boolean oimExpressEnable;
    private boolean substitutable;
    /**
     * Defaults to true, so an element never passed through loadAttributes stays deletable;
     * loadAttributes clears it only on an explicit false.
     */
    private boolean deletable = true;
    private boolean createOnly;

    public SchemaElement(SchemaFacade schema, String name, String xmlTag, String repoType) {
        this.schema = schema;
        this.name = name;
        this.xmlTag = xmlTag;
        this.repoType = repoType;
    }

    public SchemaFacade getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    public String getXmlTag() {
        return xmlTag;
    }

    public String getRepoType() {
        return repoType;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public SchemaElement getParent() {
        return parent;
    }

    public void setParent(SchemaElement parent) {
        this.parent = parent;
    }

    /**
     * The xml tag of the parent, kept while the parent is not read yet (SchemaFacade resolves it).
     */
    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public List<SchemaElement> getChildren() {
        return children;
    }

    /**
     * Makes the element a child of this one.
     */
    public void addChildren(SchemaElement child) {
        // The contains check keeps a single entry when the same child is added twice; the parent
        // link is set on every call, so the last call decides the child's parent.
        if (!children.contains(child)) {
            children.add(child);
        }
        child.setParent(this);
    }

    /**
     * The attributes (columns) by name, in the order the map gives them.
     */
    public Map<String, SchemaColumnElement> getAttributes() {
        return attributes;
    }

    /**
     * The name of the attribute that tells one instance from another where the element has no
     * name attribute: the primary key of a table; elements without one answer null.
     */
    public String getUniqueIdentifierAttrName() {
        return null;
    }

    /**
     * Whether instances carry a name (a name column or name attribute).
     */
    public boolean isNamePresent() {
        return false;
    }

    /**
     * The element this one refers to; only attributes refer to another element.
     */
    public SchemaElement getDependency() {
        return null;
    }

    /**
     * The attribute holding the parent's key; only child tables have one.
     */
    public SchemaColumnElement getParentDependency() {
        return null;
    }

    /**
     * Whether another table may have this one as its parent.
     */
    public boolean isChildAllowed() {
        return true;
    }

    /**
     * Whether attributes of other tables may refer to this one.
     */
    public boolean isDependenciesAllowed() {
        return true;
    }

    public ArrayList<Subtype> getSubtypes() {
        return subtypes;
    }

    /**
     * The subtype of this element with the given name, or null.
     */
    public Subtype getSubtype(String subtypeName) {
        // Linear scan in declaration order: with duplicate names the first subtype wins, and a
        // null name never matches.
        for (Iterator<Subtype> iter = subtypes.iterator(); iter.hasNext();) {
            Subtype subtype = iter.next();
            if (subtypeName != null && subtypeName.equals(subtype.getName())) {
                return subtype;
            }
        }
        return null;
    }

    /**
     * The subtype the element currently stands for (set while instances of one subtype are read).
     */
    public String getSubTypeName() {
        return subTypeName;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public List<ScopeMetaData> getChildScopeMetaDataList() {
        return childScopeMetaDataList;
    }

    public List<ScopeMetaData> getParentScopeMetaDataList() {
        return parentScopeMetaDataList;
    }

    public ScopeFilter getScopeFilter() {
        return scopeFilter;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isOIMExpressEnable() {
        return oimExpressEnable;
    }

    /**
     * Whether an import may put another object of this kind in place of a missing one.
     */
    public boolean isSubstitutable() {
        return substitutable;
    }

    public boolean isDeletable() {
        return deletable;
    }

    /**
     * Whether an import only creates objects of this kind and never changes existing ones.
     */
    public boolean isCreateOnly() {
        return createOnly;
    }

    /**
     * Reads the object type of the map entry ("type", when given) and its flags: hidden,
     * isOIMExpressEnable, substitutable, deletable (true unless "false") and create-only.
     */
    public void loadAttributes(Element element) {
        // DOM getAttribute answers an empty string for a missing attribute, so an absent type
        // leaves any earlier object type in place.
        if (element.getAttribute("type").length() > 0) {
            objectType = element.getAttribute("type");
        }
        // Each flag is reassigned on every call and compared case-insensitively: "TRUE" counts as
        // true, while a missing or any other value counts as false.
        hidden = "true".equalsIgnoreCase(element.getAttribute("hidden"));
        oimExpressEnable = "true".equalsIgnoreCase(element.getAttribute("isOIMExpressEnable"));
        substitutable = "true".equalsIgnoreCase(element.getAttribute("substitutable"));
        // Inverted test: only "false", in any case, turns deletion off, so a missing attribute
        // keeps the default true.
        deletable = !"false".equalsIgnoreCase(element.getAttribute("deletable"));
        createOnly = "true".equalsIgnoreCase(element.getAttribute("create-only"));
    }

    /**
     * Reads one child element of the map entry: subtype, childscope, parentscope and scope-filter
     * here; subclasses handle their own elements first and hand the rest on. An unknown element
     * is refused.
     */
    public void handleElement(Element element) throws Exception {
        String tag = element.getTagName();
        // Subtypes and scopes accumulate in document order; each subtype is built with this
        // element's xml tag.
        if (tag.equals("subtype")) {
            subtypes.add(new Subtype(getXmlTag(), element));
        } else if (tag.equals("childscope")) {
            childScopeMetaDataList.add(new ScopeMetaData(element));
        } else if (tag.equals("parentscope")) {
            parentScopeMetaDataList.add(new ScopeMetaData(element));
        } else if (tag.equals("scope-filter")) {
            // Several scope-filter elements all populate one shared ScopeFilter rather than
            // replacing it.
            if (scopeFilter == null) {
                scopeFilter = new ScopeFilter();
            }
            scopeFilter.populate(element);
        } else {
            // Subclasses call this last, so reaching here means no level of the hierarchy knows
            // the tag, and loading the entry fails.
            throw new Exception("Unknown element " + tag + " in " + getXmlTag());
        }
    }

    /**
     * Writes the element back as the map's &lt;object&gt; entry, then its children.
     */
    public void save(PrintWriter out, String tab) {
        out.print(tab + "<object type=\"" + getObjectType() + "\" name=\"" + getName() + "\" xmltag=\""
                + getXmlTag() + "\"");
        // A null type or RDBMS writes no repository-type attribute, so RDBMS is the type implied
        // when the attribute is absent.
        if (getRepoType() != null && !"RDBMS".equals(getRepoType())) {
            out.print(" repository-type=\"" + getRepoType() + "\"");
        }
        if (getParent() != null) {
            out.print(" parent=\"" + getParent().getXmlTag() + "\"");
        }
        // Subclasses append their own tag attributes through saveFlags before the tag is closed.
        saveFlags(out);
        out.println(">");
        String newtab = tab + "  ";
        saveContent(out, newtab);
        out.println(tab + "</object>");
        // Children are emitted after the closing tag at the same indent, not nested. Each carries
        // a parent attribute instead, so a parent always comes before its descendants in the
        // output, depth first.
        for (Iterator<SchemaElement> iter = children.iterator(); iter.hasNext();) {
            iter.next().save(out, tab);
        }
    }

    /**
     * Writes the attributes of the &lt;object&gt; tag (the flags loadAttributes reads).
     */
    protected void saveFlags(PrintWriter out) {
        // Only non-default values are written, so an entry read by loadAttributes and saved again
        // keeps the same flags. For example, deletable false writes deletable="false", while true
        // writes nothing.
        if (hidden) {
            out.print(" hidden=\"true\"");
        }
        if (oimExpressEnable) {
            out.print(" isOIMExpressEnable=\"true\"");
        }
        if (substitutable) {
            out.print(" substitutable=\"true\"");
        }
        if (!deletable) {
            out.print(" deletable=\"false\"");
        }
        if (createOnly) {
            out.print(" create-only=\"true\"");
        }
    }

    /**
     * Writes the child elements of the entry that handleElement reads.
     */
    protected void saveContent(PrintWriter out, String tab) {
        // The order is subtypes, child scopes, parent scopes, then the scope filter; each list is
        // written in the order handleElement added to it.
        for (Iterator<Subtype> iter = subtypes.iterator(); iter.hasNext();) {
            iter.next().save(out, tab);
        }
        for (Iterator<ScopeMetaData> iter = childScopeMetaDataList.iterator(); iter.hasNext();) {
            iter.next().saveChildScope(out, tab);
        }
        for (Iterator<ScopeMetaData> iter = parentScopeMetaDataList.iterator(); iter.hasNext();) {
            iter.next().saveParentScope(out, tab);
        }
        if (scopeFilter != null) {
            scopeFilter.save(out, tab);
        }
    }

    public String toString() {
        // Example: xml tag Tag and name NAME give Tag(NAME).
        return getXmlTag() + "(" + getName() + ")";
    }
}
