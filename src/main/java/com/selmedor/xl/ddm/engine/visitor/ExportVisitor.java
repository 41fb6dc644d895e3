/*
 * Writes a DOM export of a schema instance tree while a traversal visits it. Each visitStarted
 * call appends XML for one instance under the element on top of nodeStack. Table-like instances
 * push their own element, so the instances visited after them nest inside it until visitComplete
 * pops it. Attribute values become text elements, or, for dependencies, elements whose XML
 * attributes hold the parent path; the API and MDS repository classes render map and DOM values.
 * Unnamed-child uses are tracked across the whole walk, and verifyXMLExport must run after it.
 */
package com.selmedor.xl.ddm.engine.visitor;

import com.selmedor.xl.ddm.cache.Cache;
import com.selmedor.xl.ddm.engine.SchemaFacade;
import com.selmedor.xl.ddm.engine.data.datatypes.AttributeDataInstance;
import com.selmedor.xl.ddm.engine.data.datatypes.SchemaInstance;
import com.selmedor.xl.ddm.engine.repository.factory.RepositoryFactory;
import com.selmedor.xl.ddm.engine.repository.intf.Repository;
import com.selmedor.xl.ddm.engine.schema.datatypes.SchemaElement;
import com.selmedor.xl.ddm.exception.DDMException;
import com.selmedor.xl.ddm.exception.SkipTraversal;
import com.selmedor.xl.ddm.repositories.api.impl.APIRepository;
import com.selmedor.xl.ddm.repositories.mds.impl.MDSRepository;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.CustomChildInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.DataBasedDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.TableInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.data.UDDependencyInstance;
import com.selmedor.xl.ddm.repositories.rdbms.datatypes.shema.table.PKTable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExportVisitor implements Visitor {

    /**
     * Ids, formed as schema name followed by unique identifier, of instances whose repository
     * reported them as unnamed children when their element was written.
     */
    HashSet unnamedChildsFound = new HashSet();
    /**
     * Ids of unnamed children that a dependency of this export uses before or without writing
     * them; an id is dropped here once it is also found in unnamedChildsFound.
     */
    HashSet unnamedChildsUsed = new HashSet();
    /**
     * Stack of open parent nodes with its top at index 0. It starts with the root element, so
     * get(0) has a node while pushes and pops stay paired.
     */
    ArrayList nodeStack = new ArrayList();

    /**
     * Owner document for every element and text node this visitor creates.
     */
    Document doc;


    public ExportVisitor(Document doc, Element rootElement) throws DDMException {

        this.doc = doc;

        nodeStack.add(0, rootElement);

    }

    /**
     * Set by the latest SchemaInstance branch of visitStarted. It is false after an unnamed root
     * was skipped, so visitComplete then pops nothing.
     */
    boolean elementPushed = true;

    /**
     * The instanceof branches test the specific kinds before the SchemaInstance catch-all;
     * reordering them would route attributes and custom children into the table branch, which
     * pushes an element.
     */
    public void visitStarted(SchemaInstance inst, Cache cache) throws DDMException {
        Node topNode = (Node) nodeStack.get(0);
        // process the attributes and children which should be exported.
        if (inst instanceof AttributeDataInstance) {
            AttributeDataInstance attributeDataInstance = (AttributeDataInstance) inst;
            // filter the attributes which can be exported.

            if (!attributeDataInstance.getAttributeElement().isNamePresent() &&
                    attributeDataInstance.getAttributeElement().
                        getUniqueIdentifierAttrName() == null) {

                // Dependent, exportable attributes are written as references. Every other
                // attribute falls to the value branches below, where only the plain-value case
                // checks the non-exportable flag.
                if (attributeDataInstance.getAttributeElement().isDependent() &&
                        !attributeDataInstance.getAttributeElement().isNonExportable()) {
                    // process the dependencies attributes from AttributeDataInstances.
                    Element elem;
                    if( attributeDataInstance instanceof UDDependencyInstance){
                            elem = doc.createElement("UDInstance");
                    }
                    else{
                            elem =
                            doc.createElement(attributeDataInstance.getAttributeElement().getXmlTag());
                    }

                    // Each parent-path key becomes an XML attribute name, so it must be a legal
                    // XML name or setAttribute throws a DOMException.
                    HashMap values = attributeDataInstance.getParentPath();
                    Iterator iter = values.keySet().iterator();
                    while (iter.hasNext()) {
                        String name = (String) iter.next();
                        String value = (String) values.get(name);
                        elem.setAttribute(name, value);
                        if (!name.equals("value")) {
                            // An unnamed child is named here by its id; a use of one this export
                            // has not written is recorded for verifyXMLExport. The "value" key is
                            // skipped because it names no table.
                            SchemaElement table = attributeDataInstance.getSchemaElement().getSchema().findTable(name);
                            if (table instanceof PKTable && !table.isNamePresent() && !unnamedChildsFound.contains(value))
                                unnamedChildsUsed.add(value);
                        }
                    }

                    //attach parent path attributes here
                    topNode.appendChild(elem);

                } else {

                    Object val = attributeDataInstance.getValue();

                    // Map values belong to the API repository. The xml tag "attributes" gets the
                    // job-attribute layout, any other non-empty map gets its own element, and an
                    // empty map writes nothing.
                    if (val != null && val instanceof HashMap) {
                        // process the other repository attributes from AttributeDataInstances.
                        // For API Repository
                        APIRepository apiRepository = new APIRepository();

                        if ("attributes".equals(attributeDataInstance.getAttributeElement().getXmlTag())) {
                            // attributes for Jobs
                            Element element =
                                apiRepository.getElementForJObAttribute(doc, attributeDataInstance);
                            topNode.appendChild(element);
                        } else {
                            Map<String, String> values = (HashMap<String, String>) val;
                            //properly handle empty collection
                            if (values.size() > 0) {
                                Element element =
                                    apiRepository.getElementforHashMapAttribute(doc,
                                                                                attributeDataInstance,
                                                                                values);
                                topNode.appendChild(element);
                            }
                        }

                    } else if (val != null && val instanceof Node) {
                        // process the MDS repository attributes from AttributeDataInstances.

                        // For Mds Repository
                        MDSRepository mdsRepository = new MDSRepository();
                        Element completeXmlElement =
                            mdsRepository.getCompleteXmlElementForMDS(doc,
                                                                      attributeDataInstance);
                        topNode.appendChild(completeXmlElement);

                    } else if (val != null &&
                               !attributeDataInstance.getAttributeElement().isNonExportable()) {
                        //processing for Rdbms Repository
                        String name = attributeDataInstance.getAttributeElement().getXmlTag();
                        Element elem = doc.createElement(name);
                        String strval;
                        // Both date branches write getTime(), milliseconds since the epoch, so a
                        // Date one second past the epoch is written as "1000".
                        if (val instanceof Timestamp)
                            strval = "" + ((Timestamp) val).getTime();
                        else if (val instanceof Date)
                            strval = "" + ((Date) val).getTime();
                        else
                            strval = val.toString();

                        // The backendName tag, matched ignoring case, is upper-cased, so "db_x" is
                        // written as "DB_X".
                        if (name.equalsIgnoreCase("backendName")) {
                            elem.appendChild(doc.createTextNode(strval.toUpperCase()));
                        } else {
                            elem.appendChild(doc.createTextNode(strval));

                        }


                        topNode.appendChild(elem);
                    }

                }
            }

        } else if (inst instanceof CustomChildInstance) {
            // A custom child fills its own element through populateXML and is appended but not
            // pushed.
            CustomChildInstance cinst = (CustomChildInstance) inst;

            String elemName = cinst.getSchemaElement().getXmlTag();
            Element elem = doc.createElement(elemName);

            cinst.populateXML(elem);

            topNode.appendChild(elem);
        } else if (inst instanceof DataBasedDependencyInstance) {
            // Data-based dependencies write no XML, and visitComplete pops nothing for them.
            SchemaFacade.exp.debug(" Should not be exported DataBaseDependencyInstance ");
        } else if (inst instanceof SchemaInstance) {
            SchemaInstance schemaInstance = (SchemaInstance) inst;
            // process the children which can be exported.
            if (schemaInstance.getState() != 1) {
                throw new DDMException("Table instance of (" + schemaInstance.getSchemaElement().getXmlTag() +
                                       ")" +
                                       "not created from database.");
            }

            // A root without a display value is logged and its subtree skipped through
            // SkipTraversal. elementPushed is cleared first, so a later visitComplete does not pop
            // the parent's element.
            if ("root".equals(schemaInstance.getSchemaElement().getObjectType()) &&
                schemaInstance.getDisplayValue() == null) {
                String s =
                    "SchemaElement " + schemaInstance.getSchemaElement().getXmlTag() + " do not have a name for row with Key=" +
                    schemaInstance.getUniqueIdentifier();
                SchemaFacade.exp.error(s);
                elementPushed = false;
                throw new SkipTraversal();
            }
            elementPushed = true;

            Element elem =
                doc.createElement(schemaInstance.getSchemaElement().getXmlTag());
            Repository repository =
                RepositoryFactory.getRepository(schemaInstance.getSchemaElement().getRepoType());
            // The repository writes the export attributes into elem and returns a status. A status
            // of 1 marks an unnamed child, whose id is recorded as written and dropped from the
            // pending uses.
            int unnamedChildFlag = repository.loadExportAttributesStatus(schemaInstance, elem);
            if (unnamedChildFlag == 1) {
                String id =
                    schemaInstance.getSchemaElement().getName() + schemaInstance.getUniqueIdentifier();
                unnamedChildsFound.add(id);
                unnamedChildsUsed.remove(id);
            }
            // Pushed before the traversal descends, so the attributes and children of this
            // instance land inside elem.
            nodeStack.add(0, elem);
            topNode.appendChild(elem);
        }

    }

    public void visitComplete(SchemaInstance inst) {

        // Pops the element pushed in visitStarted, except for data-based dependencies and while
        // elementPushed is false.
        if (!(inst instanceof DataBasedDependencyInstance) && elementPushed) {
            nodeStack.remove(0);
        }
    }


    public void childVisitComplete(SchemaInstance inst) {

    }

    public void dependencyVisitComplete(SchemaInstance inst) {

    }

    /**
     * For root objects, writes source-scope entries for the parent scope under the node currently
     * on top of the stack.
     */
    public void columnVisitComplete(SchemaInstance inst) {
        if (inst instanceof SchemaInstance) {
            SchemaInstance schemaInstance = (SchemaInstance) inst;
            if ("root".equals(schemaInstance.getSchemaElement().getObjectType()))
                recordParentScope(schemaInstance);
        }
    }

    /**
     * Writes one source-scope per parent and nests that parent's own scope inside it by pushing,
     * recursing and popping. For example, for a child of B where B lies under A, this yields a
     * source-scope for B that contains one for A.
     */
    private void recordParentScope(SchemaInstance tinst) {
        Iterator iter = tinst.getParentScope().iterator();
        while (iter.hasNext()) {
            SchemaInstance parent = (SchemaInstance) iter.next();

            // The recursion restores the stack before the next pass, so every sibling scope is
            // appended to the same node.
            Node topNode = (Node) nodeStack.get(0);

            // build the source-scope entry.
            Element scope = doc.createElement("source-scope");

            // add the attributes
            scope.setAttribute("type", parent.getSchemaElement().getXmlTag());
            scope.setAttribute("name", parent.getDisplayValue());

            if (parent.getSubType() != null) {
                scope.setAttribute("subtype", parent.getSubType());
            }

            topNode.appendChild(scope);

            // recurse
            if (!parent.getParentScope().isEmpty()) {
                nodeStack.add(0, scope);
                recordParentScope(parent);
                nodeStack.remove(0);

            }
        }
    }

    public void dataDependencyVisitComplete(Cache cache) throws DDMException {

    }

    public void visitChildren(SchemaInstance schemaInstance) {

    }

    /**
     * Any id still in unnamedChildsUsed was referenced by a dependency but never written in this
     * export. The ids are logged and thrown.
     */
    public void verifyXMLExport() throws DDMException {
        if (unnamedChildsUsed.size() > 0) {
            String s =
                "Found Unnamed child usage from a different object hierarchy. Exported XML cannot be imported correctly: " +
                unnamedChildsUsed.toString();
            SchemaFacade.exp.error(s);
            throw new DDMException(s);
        }
    }

    public void customChildVisitComplete(TableInstance instance) throws DDMException {

    }

    public void populateIsDependsForInstance(AttributeDataInstance attributeData, Cache cache) {

    }

}
