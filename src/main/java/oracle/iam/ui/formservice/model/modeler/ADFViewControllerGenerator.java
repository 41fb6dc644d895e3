/*
 * Generates the view-layer artifacts of a form and stores them through an MDS session. For each
 * form it writes three JSF fragments (create, modify and bulk), a task flow that links them, and a
 * page definition for each fragment, whose bindings come from the ADF form and table patterns.
 * createADFViewControllerArtifacts first writes the template-based fragments and task flow. It
 * then builds, for each view type, a form fragment from the form's VO accessor, patches individual
 * fields in both the fragment DOM and the page definition, and adds child-form tables under a
 * tabbed panel. regenerateADFViewControllerArtifacts drops only the MDS customizations before
 * rebuilding the bindings. All config, templates, the MDS session and the binding context come
 * from the shared FormService.
 */
package oracle.iam.ui.formservice.model.modeler;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.PageDefinitionService;
import oracle.adfdt.model.datacontrols.BC4JRuntimeDataControl;
import oracle.adfdt.model.mds.MDSModelDesignTimeContext;
import oracle.adfdt.model.objects.CtrlAttrs;
import oracle.adfdt.model.objects.CtrlList;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.creator.v2.CreatorParams;
import oracle.adfdt.view.common.binding.creator.v2.CreatorResult;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.adfdt.view.common.binding.standalone.WidgetFactory;
import oracle.adfdt.view.rich.binding.pattern.form.Field;
import oracle.adfdt.view.rich.binding.pattern.form.FormOptions;
import oracle.adfdt.view.rich.binding.pattern.table.Column;
import oracle.adfdt.view.rich.binding.pattern.table.TableOptions;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.NamedDefinition;
import oracle.iam.ui.platform.utils.form.FormDOMUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.ViewLink;
import oracle.jbo.server.ViewObjectImpl;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.exception.MDSException;
import oracle.mds.naming.ReferenceException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

/**
 * Instances come only from newInstance, each bound to one FormService. Apart from that reference
 * the object holds no state, so every call works from the service's current config and session.
 */
public class ADFViewControllerGenerator {
    private FormService formService;
    /**
     * Log records go under FormService's logger category, not under this class.
     */
    private static ADFLogger sLog = ADFLogger.createADFLogger(FormService.class);
    /**
     * Each view type's name is appended to the form name to build file names; for example, form
     * "Acct" with MODIFY gives "AcctModifyForm", which then takes a ".jsff" or "PageDef" suffix.
     */
    private enum ViewType {
        CREATE("CreateForm"), MODIFY ("ModifyForm"), BULK("BulkForm");

        private String name = null;

        ViewType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private ADFViewControllerGenerator(FormService formService) {
        this.formService = formService;
    }

    /**
     * Package-private factory and the only way to obtain an instance, since the constructor is
     * private.
     */
    static ADFViewControllerGenerator newInstance(FormService formService) {
        ADFViewControllerGenerator instance = new ADFViewControllerGenerator(formService);
        return instance;
    }

    /**
     * Renders the fragment template with an empty parameter map and stores the result as a new
     * metadata object at dstPath, flushing at once. An MDS failure is logged and rethrown
     * unchecked as FormServiceRuntimeException.
     */
    private void createJSFFragment(String dstPath) {
        Map<String, String> params = new HashMap<String, String>();
        Document destDoc = formService.getContentGenerator().getXmlDocument("oracle/iam/ui/formservice/model/modeler/template/fragment.vm", params);
        try {
            MDSSession mdsSession = formService.getMDSSession();
            mdsSession.createMetadataObject(dstPath, destDoc);
            formService.flushChanges();
        } catch (MDSException e) {
            sLog.severe(e);
            throw new FormServiceRuntimeException(e);
        }
    }

    /**
     * A path that cannot be resolved to a reference is only logged as a warning and skipped, so
     * deleting a document that was never stored does not abort the caller.
     */
    private void deleteMDSDoc(String dstPath, boolean onlyCustomizations) {
        MOReference moRef = null;
        MDSSession mdsSession = formService.getMDSSession();
        try {
            moRef = mdsSession.getMOReference(dstPath);
        } catch (ReferenceException e) {
            sLog.warning(e);
            return;
        }

        // Customizations are removed in both modes; only with onlyCustomizations false is the base
        // document deleted as well. The flush here goes straight to the session rather than
        // through formService.
        try {
            mdsSession.deleteAllCustomizations(moRef);
            if (!onlyCustomizations) {
                mdsSession.deleteMetadataObject(moRef);
            }
            mdsSession.flushChanges();
        } catch (MDSException e) {
            sLog.severe(e);
            throw new FormServiceRuntimeException(e);
        }
    }

    private void createTaskFlow(String dstPath) {
        // Get the TF ID from Path
        String tId = FormServiceUtils.stripFileExtension(dstPath.substring(dstPath.lastIndexOf("/")+1));
        // The task flow id is the text after the last '/', passed through
        // FormServiceUtils.stripFileExtension. With no '/', lastIndexOf gives -1, so the whole
        // path is used. The id and the three view paths fill the task flow template.
        Map<String, String> params = new HashMap<String, String>();
        params.put("tId", tId);
        params.put("v1", getViewPath(tId, ViewType.CREATE));
        params.put("v2", getViewPath(tId, ViewType.MODIFY));
        params.put("v3", getViewPath(tId, ViewType.BULK));


        Document destDoc = formService.getContentGenerator().getXmlDocument("oracle/iam/ui/formservice/model/modeler/template/taskflow.vm", params);
        try {
            MDSSession mdsSession = formService.getMDSSession();
            mdsSession.createMetadataObject(dstPath, destDoc);
            formService.flushChanges();
        } catch (MDSException e) {
            sLog.severe(e);
            throw new FormServiceRuntimeException(e);
        }

    }

    /**
     * Builds a new data control on each call from the configured name, package and config name.
     * The caller owns it and must release its definition, as setupViewAndDataBindings(Form) does
     * in its finally block.
     */
    private BC4JRuntimeDataControl createRootAMDataControl() {
        FormServiceConfig config = formService.getConfig();
        BC4JRuntimeDataControl amDC = new BC4JRuntimeDataControl(config.getAmDataControlName(), config.getAmPackage(), config.getAmConfigName());
        return amDC;
    }

    /**
     * Plain concatenation, so the root path must end with '/'; for example, view root "/v/" and
     * form "Acct" with CREATE give "/v/pages/AcctCreateForm.jsff".
     */
    private String getViewPath(String name, ViewType viewType) {
        return formService.getConfig().getViewRootPath() + "pages" + "/" + name + viewType.getName() + ".jsff";
    }

    /**
     * Turns the page-definition path into dotted form: page def root "/p/" and "Acct" give
     * "/p/pages/AcctCreateFormPageDef", then "p/pages/AcctCreateFormPageDef", then
     * "p.pages.AcctCreateFormPageDef". replaceFirst drops the first '/' wherever it sits, so a
     * root without a leading slash loses an inner one instead.
     */
    private String getViewPageDefDotPath(String name, ViewType viewType) {
        String path = formService.getConfig().getPageDefRootPath() + "pages" + "/" + name + viewType.getName() + "PageDef";
        path = path.replaceFirst("/", "");
        path = path.replaceAll("/", ".");
        return path;
    }

    /**
     * Slash form of the same page-definition name plus ".xml"; regeneration uses it to find the
     * stored page definition in MDS.
     */
    private String getViewPageDefPath(String name, ViewType viewType) {
        String path = formService.getConfig().getPageDefRootPath() + "pages" + "/" + name + viewType.getName() + "PageDef" + ".xml";
        return path;
    }

    /**
     * Loads the page for the given fragment path against the shared binding context and the fixed
     * runtime DataBindings.cpx file.
     */
    private Page getPage(String pagePath) {
        Page pg = Page.getInstance(formService.getBindingCtx(), "oracle.iam.ui.formservice.runtime.DataBindings.cpx", pagePath);
        return pg;
    }

    /**
     * Replaces the attribute's existing binding in the page definition with an attributeValues
     * binding on the same iterator, holding a single AttrNames/Item that names the attribute. A
     * binding with the attribute's name must already exist. The fragment df is not touched.
     */
    private void setupBoolean(PageDefinition pageDef, DocumentFragment df, AttributeDefinition aDef) {
        String aName = aDef.getName();
        Node childNode = FormDOMUtil.getNodeFromPageDefBindingsElement(aName, pageDef);
        Node parentNode = childNode.getParentNode();
        parentNode.removeChild(childNode);

        // The IterBinding value is read after the node has been detached; this still works because
        // a removed DOM node keeps its attributes.
        String iteratorBindingName = FormDOMUtil.getAttributeValueFromNode(childNode, "IterBinding"); 
        Element bindingsElement = FormDOMUtil.getBindingsElementFromPageDef(pageDef);
        
        Element attrValElem = pageDef.getOwnerDocument().createElementNS(FormService.Constants.ADF_UI_MODEL_NAMESPACE, "attributeValues");
        attrValElem.setAttribute("id", aName);
        attrValElem.setAttribute("IterBinding", iteratorBindingName);
        
        Element attrNameChildElem = pageDef.getOwnerDocument().createElement("AttrNames");
        Element valueElem = pageDef.getOwnerDocument().createElement("Item");
        valueElem.setAttribute("Value", aName);
        attrNameChildElem.appendChild(valueElem);
        attrValElem.appendChild(attrNameChildElem);

        // The new binding is appended at the end of bindings, not at the removed binding's old
        // position.
        bindingsElement.appendChild(attrValElem);
    }

    /**
     * Acts only when the page definition already holds a CtrlAttrs binding named after the
     * attribute. A list binding is first switched to a dynamic list served by "LOV_For_<attr>",
     * e.g. "LOV_For_Country".
     */
    private void setupLookup(PageDefinition pgDef, DocumentFragment df, AttributeDefinition aDef) {
        String aName = aDef.getName();
        Object o = pgDef.get(aName);
        if (o instanceof CtrlAttrs) {
            CtrlAttrs ca = (CtrlAttrs)o;
            if (o instanceof CtrlList) {
                // Use a dynamic list backed by the LOV binding
                CtrlList cl = (CtrlList)o;
                cl.setStaticList(false);
                cl.setServerListBindingName("LOV_For_" + aName);

            }
            
            String isQueriable = (String)aDef.getProperty("Searchable");
            // A missing Searchable property counts as "false"; any case of "true" counts as
            // searchable.
            isQueriable = (isQueriable == null) ? "false" : isQueriable;
            Object oval = aDef.getProperty(Attribute.Property.CONTROLTYPE.getName());
            // Both alternatives sit inside the String check on the control type. For example,
            // Searchable "TRUE" with a non-string control type does not trigger the input LOV.
            if ((oval instanceof String) && ((Attribute.DisplayHint.fromValue(oval.toString()) ==
                                              Attribute.DisplayHint.INPUT_TEXT_LOV) || isQueriable.equalsIgnoreCase("true"))) {
                setupInputTextLOV(ca, pgDef, df, aName);
            }
            
        }
    }

     /**
     * Set up the LOV for fields which are of LOOKUP type.
     *
     * This replaces the attribute's binding in the pgDef with a listOfValues binding, adds an
     * attributeValues binding for the corresponding "X_Id__c" field, and replaces the matching
     * view component with an inputListOfValues component.
     */
    private void setupInputTextLOV(CtrlAttrs ca, PageDefinition pgDef, DocumentFragment df, String aName) {


        // The derived name appends "_Id__c", e.g. "Country" gives "Country_Id__c"; it is bound
        // next to the visible attribute on the same iterator.
        String attrName = aName;
        String derivedAttrName = attrName + "_Id__c";

        // attr should use LOV based on DisplayHint that determines list binding name
        // iterBinding should be based on the corresponding attr
        Element valueElem;
        Element le;

        // Find the bindings DOM element
        Node e = pgDef.findChild("bindings");
        // Removes only the first binding whose id equals the attribute, then stops. Every child
        // scanned before the match is expected to be an element that carries an id attribute.
        Node child = e.getFirstChild();

        while (child != null) {
            Node id = child.getAttributes().getNamedItem("id");
            if (id.getNodeValue().equals(attrName)) {
                child.getParentNode().removeChild(child);
                break;
            }
            child = child.getNextSibling();
        }



        // The listOfValues binding reuses the iterator name read from ca, the page-definition
        // object, so removing the DOM node above does not lose it; "Uses" points it at the
        // LOV_For_ binding.
        le = pgDef.getOwnerDocument().createElementNS(FormService.Constants.ADF_UI_MODEL_NAMESPACE, "listOfValues");
        le.setAttribute("id", attrName);

        le.setAttribute("StaticList", "false");

        le.setAttribute("IterBinding", ca.getIterBindingName());
        le.setAttribute("Uses", "LOV_For_" + attrName);

        e.appendChild(le);

        // The attributeValues binding for the derived id attribute lets the fragment read and
        // write the lookup's key alongside its display value.
        le = pgDef.getOwnerDocument().createElementNS(FormService.Constants.ADF_UI_MODEL_NAMESPACE, "attributeValues");
        le.setAttribute("id", derivedAttrName);
        le.setAttribute("IterBinding", ca.getIterBindingName());

        Element childelem = pgDef.getOwnerDocument().createElement("AttrNames");
        valueElem = pgDef.getOwnerDocument().createElement("Item");
        valueElem.setAttribute("Value", derivedAttrName);
        childelem.appendChild(valueElem);
        le.appendChild(childelem);

        e.appendChild(le);

        // Now take care of View XML
        Node parentNode = df.getFirstChild();
        // Scans the root component's children. A "column" child, as found in table layouts, is
        // entered only one level, and just its first child is examined; parentNode then becomes
        // that column so replaceChild acts on the right parent.
        child = parentNode.getFirstChild();
        Node origChild;
        Node origParentNode;
        while (child != null) {
            // The saved pair restores the position after a column has been entered, so the walk
            // continues with the column's next sibling and not inside it.
            origChild = child;
            origParentNode = parentNode;

            if (child.getLocalName().equals("column")) {
                parentNode = child;
                child = child.getFirstChild();
            }


            Node nl = child.getAttributes().getNamedItem("value");

            // Matches either the form expression "#{bindings.X.inputValue}" or the table-row
            // expression "#{row.bindings.X.inputValue}"; only the first matching component is
            // replaced.
            if ((nl != null) && ((nl.getNodeValue().equals("#{bindings." + aName +
                                                           ".inputValue}")) || (nl.getNodeValue().equals("#{row.bindings." + aName +
                                                                                                         ".inputValue}")))) {
                Map<String, String> tparams = new HashMap<String, String>();
                tparams.put("attrName", attrName);
                // The template element belongs to another document, so it is deep-imported into
                // the fragment's document before replaceChild can use it.
                Element nChild = formService.getContentGenerator().getXmlElement("oracle/iam/ui/formservice/model/modeler/template/inputListOfValues.vm", tparams);
                Node importedNode = df.getOwnerDocument().importNode(nChild, true);
                parentNode.replaceChild(importedNode, child);
                break;
            }
            parentNode = origParentNode;
            child = origChild;

            child = child.getNextSibling();

        }
    }


    /**
     * Adds attrName as an Item under the AttrNames of the nodeDefinition whose Name is
     * childAccessorName + "0"; for example, child accessor "AddrVO" needs Name "AddrVO0". The scan
     * starts at the node findChild returns for "nodeDefinition" and moves across its following
     * siblings. It stops at the first Name match and adds nothing when the Item already exists or
     * no node matches, so repeated calls do not duplicate it. AttrNames is taken to be the
     * matching node's first child.
     */
    private void updateInputTextLOVPageDef(PageDefinition pgDef, String attrName, String childAccessorName) {

        Document pgDoc = pgDef.getOwnerDocument();

        // Find the nodeDefinition DOM element
        Node fchild = pgDef.findChild("nodeDefinition");
        // The Item element is created once before the loop and appended at most once.
        Element itemel = pgDoc.createElement("Item");
        itemel.setAttribute("Value", attrName);



        while(fchild != null) {
            Node attrNames = fchild.getFirstChild();

            if((fchild.getAttributes() != null) && (fchild.getAttributes().getNamedItem("Name") != null) &&
                fchild.getAttributes().getNamedItem("Name").getNodeValue().equals(childAccessorName + "0")) {
                boolean found = false;
                Node itemChild = attrNames.getFirstChild();
                while (itemChild != null) {
                if((itemChild.getAttributes().getNamedItem("Value") != null) && itemChild.getAttributes().getNamedItem("Value").getNodeValue().equals(attrName)) {
                    found = true;
                    break;
                }
                itemChild = itemChild.getNextSibling();
                }

                if(!found) {
                attrNames.appendChild(itemel);
                }
                break;

            } else {
                fchild = fchild.getNextSibling();
            }
        }



       }

    /**
     * Child-table variant of the input LOV. In the page definition only the extra tree attribute
     * is added, with no listOfValues binding. In the fragment, the component bound through
     * "row.bindings" or "row.row.bindings" is replaced by the rowInputListOfValues template, using
     * the same column-aware scan as setupInputTextLOV.
     */
    private void setupInputTextLOVForchild(PageDefinition pgDef, DocumentFragment df, String aName, String childAccessorName) {


        String attrName = aName;

        
        updateInputTextLOVPageDef(pgDef, attrName, childAccessorName);
       
       
        // Now take care of View XML
        Node parentNode = df.getFirstChild();
        Node child = parentNode.getFirstChild();
        Node origChild;
        Node origParentNode;
        while (child != null) {
            origChild = child;
            origParentNode = parentNode;

            if (child.getLocalName().equals("column")) {
                parentNode = child;
                child = child.getFirstChild();
            }


            Node nl = child.getAttributes().getNamedItem("value");

            if ((nl != null) && ((nl.getNodeValue().equals("#{row.bindings." + aName +
                                                           ".inputValue}")) || (nl.getNodeValue().equals("#{row.row.bindings." + aName +
                                                                                                         ".inputValue}")))) {
                Map<String, String> tparams = new HashMap<String, String>();
                tparams.put("attrName", attrName);
                Element nChild = formService.getContentGenerator().getXmlElement("oracle/iam/ui/formservice/model/modeler/template/rowInputListOfValues.vm", tparams);
                Node importedNode = df.getOwnerDocument().importNode(nChild, true);
                parentNode.replaceChild(importedNode, child);
                break;
            }
            parentNode = origParentNode;
            child = origChild;

            child = child.getNextSibling();

        }
    }

    /**
     * Uses the same trigger rule as setupLookup, a control type of INPUT_TEXT_LOV or Searchable
     * "true" with a String control type, but does not require an existing CtrlAttrs binding in the
     * page definition.
     */
    private void setupLookupForChild(PageDefinition pgDef, DocumentFragment df, AttributeDefinition aDef, String childAccessorName) {

        String isQueriable = (String)aDef.getProperty("Searchable");
        isQueriable = (isQueriable == null) ? "false" : isQueriable;
        Object oval = aDef.getProperty(Attribute.Property.CONTROLTYPE.getName());
        if ((oval instanceof String) && ((Attribute.DisplayHint.fromValue(oval.toString()) ==
                                          Attribute.DisplayHint.INPUT_TEXT_LOV) || isQueriable.equalsIgnoreCase("true"))) {
            setupInputTextLOVForchild(pgDef, df, aDef.getName(), childAccessorName);
        }
        
    }

    /**
     * Only an inputText component whose value is the attribute's binding expression is replaced;
     * other component kinds bound to the same attribute are left alone. isChildTable picks the row
     * template for table cells and the plain template for form fields.
     */
    private void setupPasswordField(DocumentFragment df, String attrName, boolean isChildTable) {
        // Now take care of View XML
        Node parentNode = df.getFirstChild();
        Node child = parentNode.getFirstChild();
        Node origChild;
        Node origParentNode;
        while (child != null) {
            origChild = child;
            origParentNode = parentNode;

            if (child.getLocalName().equals("column")) {
                parentNode = child;
                child = child.getFirstChild();
            }

            Node nl = child.getAttributes().getNamedItem("value");
            boolean isInputText = child.getLocalName().equals("inputText");

            if (isInputText && (nl != null) && ((nl.getNodeValue().equals("#{bindings." + attrName +
                                                                          ".inputValue}")) || (nl.getNodeValue().equals("#{row.bindings." + attrName +
                                                                                                                        ".inputValue}")))) {

                Map<String, String> tparams = new HashMap<String, String>();
                tparams.put("attrName", attrName);
                Element nChild = null;

                if(isChildTable) {
                nChild = formService.getContentGenerator().getXmlElement("oracle/iam/ui/formservice/model/modeler/template/rowPassword.vm", tparams);
                } else {
                nChild = formService.getContentGenerator().getXmlElement("oracle/iam/ui/formservice/model/modeler/template/password.vm", tparams);

                }
                Node importedNode = df.getOwnerDocument().importNode(nChild, true);
                parentNode.replaceChild(importedNode, child);
                break;
            }
            parentNode = origParentNode;
            child = origChild;
            child = child.getNextSibling();
        }
    }

    /**
     * Adds two attributes, named by CHANGED and CHANGED_DESC, to the attribute's component. The
     * first is an EL test for a non-empty tooltip hint, the second the tooltip itself; attribute
     * "Email" gives "#{not empty bindings.Email.hints.tooltip}" and
     * "#{bindings.Email.hints.tooltip}". Callers use it only for MODIFY views.
     */
    private void setupContextInfo(DocumentFragment df, String attrName) {
        Map<String, String> tparams = new HashMap<String, String>();
        tparams.put("attrName", attrName);
        Attr inAttr;
        // Now take care of View XML
        Node parentNode = df.getFirstChild();
        Node child = parentNode.getFirstChild();
        Node origChild;
        // Only the child pointer is restored after entering a column, because this method edits
        // attributes in place and never needs the parent node.
        while (child != null) {
            origChild = child;

            if (child.getLocalName().equals("column")) {
                child = child.getFirstChild();
            }
            Node nl = child.getAttributes().getNamedItem("value");

            if ((nl != null) && ((nl.getNodeValue().equals("#{bindings." + attrName +
                                                           ".inputValue}")) || (nl.getNodeValue().equals("#{row.bindings." + attrName +
                                                                                                         ".inputValue}")))) {

                inAttr = child.getOwnerDocument().createAttribute(FormService.Constants.CHANGED);
                inAttr.setValue("#{not empty bindings." + attrName + ".hints.tooltip}");
                // setNamedItem replaces any attribute of the same name already on the component,
                // so running it twice leaves one copy.
                child.getAttributes().setNamedItem(inAttr);

                inAttr = child.getOwnerDocument().createAttribute(FormService.Constants.CHANGED_DESC);
                inAttr.setValue("#{bindings." + attrName + ".hints.tooltip}");
                child.getAttributes().setNamedItem(inAttr);


                break;
            }

            child = origChild;

            child = child.getNextSibling();

        }


    }

    /**
     * Sets readOnly="true" on the first component bound to the attribute, overwriting any readOnly
     * value the pattern produced; uses the same column-aware scan.
     */
    private void setupReadOnlyField(DocumentFragment df, String attrName) {


        // Now take care of View XML
        Node parentNode = df.getFirstChild();
        Node child = parentNode.getFirstChild();
        Node origChild;
        while (child != null) {
            origChild = child;

            if (child.getLocalName().equals("column")) {
                child = child.getFirstChild();
            }


            Node nl = child.getAttributes().getNamedItem("value");

            if ((nl != null) && ((nl.getNodeValue().equals("#{bindings." + attrName +
                                                           ".inputValue}")) || (nl.getNodeValue().equals("#{row.bindings." + attrName +
                                                                                                         ".inputValue}")))) {

                Attr secret = child.getOwnerDocument().createAttribute("readOnly");
                secret.setValue("true");
                NamedNodeMap attrs = child.getAttributes();
                attrs.setNamedItem(secret);


                break;
            }

            child = origChild;

            child = child.getNextSibling();

        }
    }

    // Setup Child Table within panelTabbed
    // Also generate addRow/DeleteRow methods as part of PageDef XML
    private void setupTable(PageDefinition pgDef, Element parent, Form form, DocumentFragment df, int pos) {
        // pos is the zero-based index of this child table on the page. It keeps the action binding
        // ids (CreateInsert0, Delete0, CreateInsert1, ...) and the component ids unique across
        // several tables.
        Document pgDoc = pgDef.getOwnerDocument();


        Element le;

        // Find the bindings DOM element
        Element e = (Element)pgDef.findChild("bindings");

        //Logic Structure
        //1. Add an Action Element to the Page Definitions node and link it to Form VO Iterator (form.getName() + "VOIterator") and invoke createWithParams method
        //2. Add delete Action Element linking to same Iterator

        le = pgDoc.createElementNS(FormService.Constants.ADF_UI_MODEL_NAMESPACE, "action");
        // The create action calls createWithParams on the child form's iterator, e.g. form "Addr"
        // gives "AddrVOIterator", passing one String named-data value "ID" taken from a page-flow
        // bean. RequiresUpdateModel "false" on both actions skips model updates before they run.
        le.setAttribute("id", "CreateInsert" + pos);
        le.setAttribute("RequiresUpdateModel", "false");
        le.setAttribute("IterBinding", form.getName() + "VOIterator");
        le.setAttribute("Action", "createWithParams");
        e.appendChild(le);

        Element actionElem = pgDoc.createElement("NamedData");
        actionElem.setAttribute("NDName", "ID");
        actionElem.setAttribute("NDType", "java.lang.String");
        actionElem.setAttribute("NDValue", "#{pageFlowScope.cartDetailStateBean.childFormId}");
        le.appendChild(actionElem);

        le = pgDoc.createElementNS(FormService.Constants.ADF_UI_MODEL_NAMESPACE, "action");
        le.setAttribute("id", "Delete" + pos);
        le.setAttribute("RequiresUpdateModel", "false");
        le.setAttribute("IterBinding", form.getName() + "VOIterator");
        le.setAttribute("Action", "removeCurrentRow");
        e.appendChild(le);
        // Let us change the View XML
        // Introduce PanelCollection, Toolbar, Create and Delete

        final String buttonIdPrefix = "_xgctb_";
        final String tableIdPrefix = "_xgtb_";
        // Each table gets an even/odd button pair and its own table id; pos 0 gives "_xgctb_0",
        // "_xgctb_1" and "_xgtb_0", and pos 1 gives "_xgctb_2", "_xgctb_3" and "_xgtb_1", so the
        // pairs never overlap.
        String createButtonId = buttonIdPrefix + pos*2;
        String deleteButtonId = buttonIdPrefix + (pos*2+1);
        String pcTableId = tableIdPrefix + pos;


        Map<String, String> pMap = new HashMap<String, String>();
        pMap.put("name", form.getName());
        pMap.put("createAction", "CreateInsert" + pos);
        pMap.put("deleteAction", "Delete" + pos);
        pMap.put("createId", createButtonId);
        pMap.put("deleteId", deleteButtonId);
        pMap.put("partialTriggerCreate", pcTableId);
        pMap.put("partialTriggerDelete", pcTableId);
        // The wrapper template holds the create and delete buttons wired to this table's actions,
        // with partial triggers pointing at the table id, so the buttons refresh when the table
        // changes.
        Element tableWrapper = formService.getContentGenerator().getXmlElement("oracle/iam/ui/formservice/model/modeler/template/tableWrapper.vm", pMap);
        Document viewDoc = parent.getOwnerDocument();
        Node importedNode = viewDoc.importNode(tableWrapper, true);
        parent.appendChild(importedNode);

        // Picks the panelCollection at index pos among all those under parent. This relies on each
        // call appending exactly one wrapper with one panelCollection, in pos order. The match is
        // by qualified tag name, not by namespace.
        NodeList nl = parent.getElementsByTagName(FormService.Constants.PANEL_COLLECTION);
        Element pc = (Element)nl.item(pos);

        // The table is the pattern fragment's first child, imported into the view document. Its
        // partialTriggers list both button ids with a "::" prefix, e.g. "::_xgctb_0 ::_xgctb_1",
        // so the table refreshes when either button fires.
        Element table = (Element)viewDoc.importNode(df.getFirstChild(), true);

        table.setAttribute("id", pcTableId);
        table.setAttribute("contentDelivery", "immediate");
        table.setAttribute("partialTriggers", "::"+createButtonId+" ::"+deleteButtonId);

        pc.appendChild(table);

    }



    /**
     * Appends the generated form fragment's top-level nodes under the element at index 1 among the
     * ADF-namespace elements named parentTagName. The view document must therefore hold at least
     * two such elements.
     */
    private void insertFormFragment2View(Document parentDoc, DocumentFragment docFrag, String parentTagName) {
        NodeList pl = parentDoc.getElementsByTagNameNS(FormService.Constants.ADF_NAMESPACE, parentTagName);
        Node parentNode = pl.item(1);
        Node child = docFrag.getFirstChild();
        String nName = child.getLocalName();

        // Ids from "_xg_0" upward go only to id-less ADF elements in the subtree of the fragment's
        // first top-level node; its siblings are not renumbered.
        IdGenerator idg = new IdGenerator("_xg_");
        idg.fixIds(child);


        // A panelFormLayout root gets rows "5" and max columns "2". Its direct ADF input children
        // also get autoSubmit="true" when they lack one; nested components and non-ADF children
        // are not changed.
        if(nName.equals(FormService.Constants.PANEL_FORM_LAYOUT)) {
            Attr rowsAttr = child.getOwnerDocument().createAttribute(FormService.Constants.ROWS_ATTR);
            rowsAttr.setValue("5");
            Attr colsAttr = child.getOwnerDocument().createAttribute(FormService.Constants.MAX_COLUMNS_ATTR);
            colsAttr.setValue("2");
            NamedNodeMap attrs = child.getAttributes();
            attrs.setNamedItem(rowsAttr);
            attrs.setNamedItem(colsAttr);

            NodeList childNodes = child.getChildNodes();

            for(int i=0; i < childNodes.getLength() ; i++) {
                Node n = childNodes.item(i);

                NamedNodeMap nAttrs = n.getAttributes();

                if (FormService.Constants.ADF_NAMESPACE.equals(n.getNamespaceURI())) {
                    if(FormService.Constants.INPUT_COMPONENTS.contains(n.getLocalName())) {
                        // Add autoSubmit
                        if(nAttrs.getNamedItem(FormService.Constants.AUTO_SUBMIT) == null) {
                            Attr inAttr = (Attr)n.getOwnerDocument().createAttribute(FormService.Constants.AUTO_SUBMIT);
                        inAttr.setValue("true");
                        nAttrs.setNamedItem(inAttr);
                    }
                }
            }
            }
        }

        // Each top-level node is deep-imported and appended in order; the fragment itself is left
        // intact.
        while(child != null) {
            Node imported = parentDoc.importNode(child, true);
            parentNode.appendChild(imported);
            child = child.getNextSibling();
        }
        sLog.fine("Fragment inserted into the view");
    }

    /**
     * Does nothing for an empty map. Otherwise it builds one panelTabbed with the stretch style
     * class and adds each child table through setupTable with pos 0, 1, and so on. It then gives
     * "_xgc_" ids to id-less ADF elements and appends the panel under the element at index 0,
     * whereas the form fragment goes under index 1.
     */
    private void insertTableFragments2View(Document parentDoc, Map<Form, DocumentFragment> docFrags,
                                           PageDefinition pgDef, String parentTagName) {
        if(docFrags.isEmpty()) {
            return;
        }


        NodeList pl = parentDoc.getElementsByTagNameNS(FormService.Constants.ADF_NAMESPACE, parentTagName);
        Node parentNode = pl.item(0);

        Element tableParent = parentDoc.createElementNS(FormService.Constants.ADF_NAMESPACE, "panelTabbed");
        Attr inAttr = (Attr)parentDoc.createAttribute(FormService.Constants.STYLE_CLASS);
        inAttr.setValue(FormService.Constants.AF_STRETCH);
        NamedNodeMap nAttrs = tableParent.getAttributes();

        nAttrs.setNamedItem(inAttr);


        int pos = 0;

        // Tables are placed in the map's iteration order; the caller passes a HashMap, so this
        // order need not follow the child form list.
        for (Map.Entry<Form, DocumentFragment> mef : docFrags.entrySet()) {
            setupTable( pgDef, tableParent, mef.getKey(), mef.getValue(), pos++);
        }

        // fixIds runs before the panel is attached, which works because tableParent was created by
        // parentDoc and so already has an owner document to traverse from.
        IdGenerator idg = new IdGenerator("_xgc_");
        idg.fixIds(tableParent);

        parentNode.appendChild(tableParent);
        sLog.fine("Table Fragments inserted into the view");
    }

    /**
     * True only when the property is exactly the String "Y"; null, "y" or any other value count as
     * not internal.
     */
    private boolean isInternalAttr(AttributeDefinition attrDef) {
        Object o = attrDef.getProperty(Attribute.Property.ATTR_INTERNAL_USE.getName());
        return (o instanceof String) && (o.equals("Y"));
    }
    
    private boolean isPasswordAttr(AttributeDefinition attrDef) {
        Object o = attrDef.getProperty(Attribute.Property.SECRET.getName());
        return (o instanceof String) && (o.equals("Y"));
    }

    /**
     * Null and non-attribute definitions, such as accessors, are never usable, and internal
     * attributes are excluded from every view. BULK views keep only attributes whose
     * bulk-updatable property is exactly "Y"; CREATE and MODIFY keep all the rest.
     */
    private boolean isAttributeUsable(NamedDefinition namedDef, ViewType viewType) {
        if (namedDef != null && namedDef instanceof AttributeDefinition) {
            AttributeDefinition attrDef = (AttributeDefinition)namedDef;
            if (isInternalAttr(attrDef))
                return false;
            if (viewType == ViewType.BULK) {
                Object o = attrDef.getProperty(Attribute.Property.BULK_UPDATABLE.getName());
                return (o instanceof String) && o.equals("Y");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * One data control serves all three view types and is released in finally even when a step
     * fails; a failure in CREATE skips MODIFY and BULK.
     */
    private void setupViewAndDataBindings(Form form) {
        BC4JRuntimeDataControl bcDC = null;

        try {
            bcDC = createRootAMDataControl();
            setupViewAndDataBindings(form, bcDC, ViewType.CREATE);
            setupViewAndDataBindings(form, bcDC, ViewType.MODIFY);
            setupViewAndDataBindings(form, bcDC, ViewType.BULK);
        } finally {
            if (bcDC != null) {
                bcDC.releaseDataControlDefinition();
            }
        }
    }

    /**
     * For form "Acct" and view root "/v/" the task flow path is "/v/tfs/Acct.xml". The fragments
     * and the task flow are created and flushed before the bindings are built, because
     * setupViewAndDataBindings loads each fragment again through getPage by the same path.
     */
    void createADFViewControllerArtifacts(Form form) {
        String name = form.getName();
        String tfFullPath =
            formService.getConfig().getViewRootPath() + "tfs" + "/" + name + ".xml";

        createJSFFragment(getViewPath(name, ViewType.CREATE));
        createJSFFragment(getViewPath(name, ViewType.MODIFY));
        createJSFFragment(getViewPath(name, ViewType.BULK));
        createTaskFlow(tfFullPath);

        setupViewAndDataBindings(form);
        formService.flushChanges();
        sLog.finer("ADF View Controller Artifacts Created - ");
    }

    private void setupViewAndDataBindings(Form form, BC4JRuntimeDataControl dataControl, ViewType viewType) {
        String viewFullPath = getViewPath(form.getName(), viewType);
        // The dotted path is the name under which the page definition is created.
        String viewPageDefPath = getViewPageDefDotPath(form.getName(), viewType);

        Page pg = getPage(viewFullPath);

        MDSModelDesignTimeContext mdsDtCtx = new MDSModelDesignTimeContext();
        PageDefinitionService definitionService = mdsDtCtx.getPageDefintionService();
        PageDefinition pgDef = definitionService.createPageDefinition(viewPageDefPath);

        // The page definition is set on the page context before the pattern runs; later steps read
        // the bindings the pattern produced back out of pgDef by attribute name.
        pg.getContext().setPageDefinition(pgDef);

        Document vd = pg.getViewDocument();

        DefinitionContainer dc = dataControl.getDataControlDefinition().getStructure().getAccessorDefinitions();
        // The form's accessor is looked up by form name plus "VO", e.g. "AcctVO", and offers the
        // widgets available for that accessor.
        AccessorDefinition def = (AccessorDefinition)dc.find(form.getName() + "VO");
        Map<String, Widget> widgets = WidgetFactory.getAvailableWidgets(pg.getContext(), dataControl, def);
        Widget<FormOptions> formPattern = widgets.get("oracle.adf.view.rich.patterns.Form");
        CreatorParams<FormOptions> params = formPattern.createBaseCreatorParams(vd.getDocumentElement());
        FormOptions options = (FormOptions)formPattern.createOptions(params);
        params.setOptions(options);

        // iterate over the Form Fields/Widgets choosing the ones to include in the view
        List<Field> fields2Use = new ArrayList<Field>();
        // Filters the pattern's default fields with isAttributeUsable. Navigation and a submit
        // button are turned off so the fragment holds only the fields.
        for (Field f : options.getFields()) {
                if (isAttributeUsable(f.getDefinition(), viewType)) {
                    fields2Use.add(f);
                }
        }
        options.setFields(fields2Use);
        options.setCreateNavigation(false);
        options.setCreateSubmitButton(false);

        CreatorResult result = formPattern.create(params);

        // The fragment is patched field by field before it is inserted into the view. For each
        // field the steps run in this order: lookup, password, read-only, context info, boolean.
        DocumentFragment df = result.getFragment();
        // Setup LOV, password, read-only, context info and boolean fields
        for (Field f : fields2Use) {
            AttributeDefinition aDef = null;
            if (f.getDefinition() instanceof AttributeDefinition) {
                aDef = (AttributeDefinition)f.getDefinition();
            }
            
            // A String LookupType property marks the attribute as a lookup field.
            Object o = aDef.getProperty("LookupType");

            if(o instanceof String ){
                setupLookup(pgDef, df, aDef);
            }

            if(isPasswordAttr(aDef)){
                setupPasswordField(df, aDef.getName(), false);
            }

            if (  aDef != null && aDef.isReadOnly()) {
                setupReadOnlyField(df, aDef.getName());
            }

            if(viewType == ViewType.MODIFY) {
                setupContextInfo(df, aDef.getName());
            }

            // Boolean handling triggers on Java type java.lang.Boolean, matched in any case, or on
            // a property keyed literally "CONTROLTYPE" equal to "check_box".
            Object ctrlType = aDef.getProperty("CONTROLTYPE");
            if((aDef != null && aDef.getJavaTypeString() != null && aDef.getJavaTypeString().equalsIgnoreCase("java.lang.Boolean"))
                || (ctrlType!=null && ctrlType.equals("check_box"))) {
                
                setupBoolean(pgDef, df, aDef);
            }
        }

        // Insertion comes after all patches, since they edit df and not the view document.
        insertFormFragment2View(vd, df, FormService.Constants.FRAGMENT_ROOT_COMPONENT);
        
        //Set Up SubForms
        populateChildFormNames(dc, form);
        // populateChildFormNames fills the child list only when the form has none yet, so the
        // first view type to run decides the child forms for the later ones.
        setupChildTableView(form, pg, vd, pgDef, dataControl, viewType);

        // Fixed event, task flow and method action bindings are appended to the page definition of
        // every view type.
        setupPageDefEventBinding(pgDef);
        setupPageDefTaskFlowBinding(pgDef);
        setupPageDefMethodActionBinding(pgDef);

    }

    /**
     * Returns at once when the form has no child forms. Each child accessor is looked up inside
     * the parent accessor's structure; parent "Acct" and child "Addr" resolve "AcctVO", then
     * "AddrVO".
     */
    private void setupChildTableView(Form form, Page pg, Document viewDoc, PageDefinition pgDef, BC4JRuntimeDataControl dataControl
                                     , ViewType viewType
                                     ) {
        Map<String, Widget> widgets;

        List<Form> childForms = form.getChildForms();

        if(childForms.isEmpty()) {
            return;
        }

        DefinitionContainer dc = dataControl.getDataControlDefinition().getStructure().getAccessorDefinitions();
        AccessorDefinition def = (AccessorDefinition)dc.find(form.getName() + "VO");
        dc = def.getStructure().getAccessorDefinitions();

        Map<Form, DocumentFragment> tableFragments = new HashMap<Form, DocumentFragment>();
        for(Form cf: childForms) {
            

            String childAccessorName = cf.getName() + "VO";
            
            // Create a New Set - reading Child Form only
            def = (AccessorDefinition)dc.find(childAccessorName);
            widgets = WidgetFactory.getAvailableWidgets(pg.getContext(), dataControl, def);
            Widget<TableOptions> tablePattern = widgets.get("oracle.adf.view.rich.patterns.Table");
            CreatorParams<TableOptions> params = (CreatorParams<TableOptions>)tablePattern.createBaseCreatorParams(viewDoc.getDocumentElement());
            TableOptions options = (TableOptions)tablePattern.createOptions(params);
            List<Column> fields2Use = new ArrayList<Column>();
            for (Column c : options.getColumns()) {
                NamedDefinition nDef = c.getDefinition();
                if(isAttributeUsable(nDef, viewType)) {
                    fields2Use.add(c);
                }
            }

            // A child whose usable columns are empty for this view type gets no tab; for example,
            // a BULK view with no bulk-updatable child column leaves that child out.
            if(fields2Use.isEmpty()) {
                continue;
            }
            
            options.setColumns(fields2Use);
            // Child tables are built with filtering, row selection and sorting on.
            options.setFiltered(true);
            options.setSelectionEnabled(true);
            options.setSorted(true);
            params.setOptions(options);

            CreatorResult result = tablePattern.create(params);
            DocumentFragment df = result.getFragment();
            // Per-column patches follow the form loop: lookups use the child variant, and
            // passwords use the row template. Unlike the form loop there is no boolean step.
            for (Column a : fields2Use) {
                AttributeDefinition aDef = null;
                if (a.getDefinition() instanceof AttributeDefinition) {
                    aDef = (AttributeDefinition)a.getDefinition();
                }

                Object o = aDef.getProperty("LookupType");
                if (o instanceof String) {
                    setupLookupForChild(pgDef, df,aDef, childAccessorName);
                }

                if(isPasswordAttr(aDef)){
                    setupPasswordField(df, aDef.getName(), true);
                }

                if (aDef.isReadOnly()) {
                    setupReadOnlyField(df, aDef.getName());
                }

                if(viewType == ViewType.MODIFY) {
                    setupContextInfo(df, aDef.getName());
                }
            }


        // Only children that reach this point get a table fragment.
        tableFragments.put(cf, df);
        }

        insertTableFragments2View(viewDoc, tableFragments, pgDef, FormService.Constants.FRAGMENT_ROOT_COMPONENT);
    }

    /**
     * Adds an eventBinding with id "refresh" that subscribes to the RefreshEvent class name, its
     * events element in the contextual-event namespace. Each call appends one more, so it runs
     * once per page definition.
     */
    private void setupPageDefEventBinding(PageDefinition pgDef) {
               
        Element bindElem = (Element)pgDef.findChild("bindings");
        Element eventBindElem = pgDef.getOwnerDocument().createElement("eventBinding");
        eventBindElem.setAttribute("id", "refresh");
        Element eventsElem = pgDef.getOwnerDocument().createElementNS("http://xmlns.oracle.com/adfm/contextualEvent", "events");
        Element eventElem = pgDef.getOwnerDocument().createElement("event");
        eventElem.setAttribute("name", "oracle.iam.ui.platform.view.event.RefreshEvent");
        eventsElem.appendChild(eventElem);
        eventBindElem.appendChild(eventsElem);
        bindElem.appendChild(eventBindElem);
    }


    /*
    <executables>
    <taskFlow id="pwdpolicyinfo"
                taskFlowId="/WEB-INF/oracle/iam/ui/common/tfs/pwdpolicy-info-tf.xml#pwdpolicy-info-tf"
                activation="deferred">
      <parameters>
        <parameter id="userLogin" value="#{pageFlowScope.cartDetailStateBean.userLogin}"/>
        <parameter id="accountType" value="#{pageFlowScope.entityId}"/>
      </parameters>
    </taskFlow>
    </executables>
    */

    private void setupPageDefTaskFlowBinding(PageDefinition pgDef) {
        // Builds the executables entry shown in the block comment above: a deferred task-flow
        // binding with userLogin and accountType parameters taken from page-flow scope.
        Element bindElem = (Element)pgDef.findChild("executables");

        Element tfBindElem =
            pgDef.getOwnerDocument().createElementNS("http://xmlns.oracle.com/adf/controller/binding", "taskFlow");
        tfBindElem.setAttribute("id", "pwdpolicyinfo");
        tfBindElem.setAttribute("taskFlowId",
                                "/WEB-INF/oracle/iam/ui/common/tfs/pwdpolicy-info-tf.xml#pwdpolicy-info-tf");
        tfBindElem.setAttribute("activation", "deferred");
           Element parametersElem = pgDef.getOwnerDocument().createElement("parameters");
           Element parameterElem = pgDef.getOwnerDocument().createElement("parameter");
           parameterElem.setAttribute("id", "userLogin");
           parameterElem.setAttribute("value", "#{pageFlowScope.cartDetailStateBean.userLogin}");
        Element accountTypeParameterElem = pgDef.getOwnerDocument().createElement("parameter");
        accountTypeParameterElem.setAttribute("id", "accountType");
        accountTypeParameterElem.setAttribute("value", "#{pageFlowScope.entityId}");
           parametersElem.appendChild(parameterElem);
        parametersElem.appendChild(accountTypeParameterElem);
           tfBindElem.appendChild(parametersElem);
        bindElem.appendChild(tfBindElem);
    }


    /**
     * Adds a getUserLogin methodAction bound to a fixed data control name, not the configured AM
     * data control; its ReturnName is a fixed results path built from the same names.
     */
    private void setupPageDefMethodActionBinding(PageDefinition pgDef) {

               
        Element bindElem = (Element)pgDef.findChild("bindings");

        Element maBindElem =
            pgDef.getOwnerDocument().createElement("methodAction");
        maBindElem.setAttribute("id", "getUserLogin");
        maBindElem.setAttribute("RequiresUpdateModel", "true");
        maBindElem.setAttribute("Action", "invokeMethod");
        maBindElem.setAttribute("MethodName", "getUserLogin");
        maBindElem.setAttribute("IsViewObjectMethod", "false");
        maBindElem.setAttribute("DataControl", "CatalogAMDataControl");
        maBindElem.setAttribute("InstanceName", "CatalogAMDataControl.dataProvider");
        maBindElem.setAttribute("ReturnName","data.CatalogAMDataControl.methodResults.getUserLogin_CatalogAMDataControl_dataProvider_getUserLogin_result");
        
        bindElem.appendChild(maBindElem);
    }


    


    /**
     * Unlike creation, nothing is recreated from templates. Only customizations of the fragments
     * and page definitions are removed, the base documents and the task flow stay, and then the
     * bindings are rebuilt. A path with no reference is skipped with a warning.
     */
    void regenerateADFViewControllerArtifacts(Form form) {
        // Drop only the customizations of views and page defs, then redo the data bindings

        String name = form.getName();

        deleteMDSDoc(getViewPath(name, ViewType.CREATE), true);
        deleteMDSDoc(getViewPath(name, ViewType.MODIFY), true);
        deleteMDSDoc(getViewPath(name, ViewType.BULK), true);
        deleteMDSDoc(getViewPageDefPath(name, ViewType.CREATE), true);
        deleteMDSDoc(getViewPageDefPath(name, ViewType.MODIFY), true);
        deleteMDSDoc(getViewPageDefPath(name, ViewType.BULK), true);

        sLog.finer("ADF View Artifacts JSFF and Page Defs Dropped - ");

        setupViewAndDataBindings(form);
        formService.flushChanges();
        sLog.finer("ADF View Artifacts Re-Created ");
    }

    /**
     * Numbers ids from 0 within one instance; since each insertion creates its own generator,
     * "_xg_" and "_xgc_" ids restart at 0 for every view.
     */
    private class IdGenerator {
        private int id = 0;
        private String prefix;


        IdGenerator(String prefix) {
            id = 0;
            this.prefix = prefix;
        }

        /**
         * Walks the root and all its descendants in document order; whatToShow -1 equals
         * NodeFilter.SHOW_ALL. Each ADF-namespace element without an id gets prefix plus counter,
         * except af:clientAttribute and af:showPopupBehavior. For example, three id-less elements
         * under prefix "_xg_" get "_xg_0", "_xg_1" and "_xg_2", while existing ids are kept and
         * use up no numbers.
         */
        private void fixIds(Node root) {
            NodeFilter filter = null;
            boolean expandreferences = false;
            int whattoshow = -1;
            // The owner document must implement DocumentTraversal for the cast to succeed.
            DocumentTraversal traversal = (DocumentTraversal)root.getOwnerDocument();

            TreeWalker walker =
                traversal.createTreeWalker(root, whattoshow, filter, expandreferences);
            Node thisNode = null;
            thisNode = walker.getCurrentNode();
            while (thisNode != null) {
                if (FormService.Constants.ADF_NAMESPACE.equals(thisNode.getNamespaceURI())) {                    
                    // The exclusions compare the qualified node name, so they hold only while
                    // those elements use the "af" prefix.
                    if(!thisNode.getNodeName().equals("af:clientAttribute") &&
                      !thisNode.getNodeName().equals("af:showPopupBehavior")) {
                    NamedNodeMap nmp = thisNode.getAttributes();
                    if (nmp != null && nmp.getNamedItem("id") == null) {
                        Attr idAttr = (Attr)thisNode.getOwnerDocument().createAttribute(FormService.Constants.ID);
                        idAttr.setValue(prefix + id);
                        id++;
                        nmp.setNamedItem(idAttr);
                    }
                    }
                }
                thisNode = walker.nextNode();
            }
        }
    }

    /**
     * Serializes any node to an indented string with the default identity transformer; a
     * configuration or transform failure returns null instead of throwing.
     */
    static String toXmlString(Node doc) {
        Transformer transformer;
        try {
            transformer = TransformerFactory.newInstance().newTransformer();
        } catch (TransformerConfigurationException e) {
            return null;
        }
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");

        StreamResult result = new StreamResult(new StringWriter());
        DOMSource source = new DOMSource(doc);

        try {
            transformer.transform(source, result);
        } catch (TransformerException e) {
            return null;
        }
        String xmlString = result.getWriter().toString();
        return xmlString;
    }

    private void populateChildFormNames(DefinitionContainer dc, Form form) {
        // Child forms are derived only when none are set yet
        if((form.getChildForms() != null) && (form.getChildForms().size() > 0)) {
            return;
        }

        // Child forms come from the view links of the catalog AM's "<form>VO". Each destination VO
        // name loses its last two characters, e.g. "AddrVO" gives "Addr". The form stays unchanged
        // when the VO is missing or the view link array is null.
        ApplicationModule catalogAM = formService.getCatalogAM();
        ViewObjectImpl parentVO = (ViewObjectImpl)catalogAM.findViewObject(form.getName() + "VO");
        if(parentVO == null) {
            return;
        }

        ViewLink[] vls = parentVO.getViewLinks();
        if(vls == null) {
            return;
        }

        List<Form> childForms = new ArrayList<Form>();
        // The list is attached before it is filled, so an empty view-link array still leaves the
        // form with an empty child list.
        form.setChildForms(childForms);

        for(ViewLink vl: vls) {
            String childVOName = vl.getDestination().getName();
            Form childForm = new Form();
            // Strip VO to get Child Form Name
            childForm.setName(childVOName.substring(0, childVOName.length()-2));
            childForms.add(childForm);
        }
    }

    /**
     * Public variant of getViewPath for CREATE, giving the same path, e.g.
     * "/v/pages/AcctCreateForm.jsff".
     */
    public String getCreateViewPath(String name) {
        return formService.getConfig().getViewRootPath() + "pages" + "/" + name + ViewType.CREATE.getName() + ".jsff";
    }

    /**
     * Returns three folder paths. With view root "/v/" they are "/v/pages/", then
     * "/pageDefs/v/pages/" (built from the view root, not the page-definition root), then
     * "/v/tfs/".
     */
    public List<String> getAllViewControllerArtifactsPaths() {
        List<String> ret = new ArrayList<String>();


        String pageDir = formService.getConfig().getViewRootPath() + "pages" + "/";

        ret.add(pageDir); // Return Pages Folder
        ret.add("/pageDefs" + pageDir); // Return Page Defs Folder

        String tfDir = formService.getConfig().getViewRootPath() + "tfs" + "/";
        ret.add(tfDir); // Return Task Flow Folder

        return ret;
    }
}
