/*
 * Base for data composer drop handlers that turn a dropped data control attribute into an ADF
 * Faces widget on a page being edited at run time. handleDrop resolves the data control and the
 * design-time page and stores the attribute's resource definition. It then asks the page for the
 * widgets available for that definition, picks the one named by getWidgetName, and builds its XML
 * through createDocFrag. After that it calls postProcessing with the page definition and applies
 * the fragment to the drop container. Subclasses supply the widget name and the post-processing
 * and may override createDocFrag. The attribute property helpers read the stored definition, which
 * handleDrop sets before createDocFrag runs.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.model.bc4j.meta.StructureDefinitionImpl;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.page.editor.customize.ComposerPageResolver;
import oracle.adf.view.page.editor.drophandler.DropEvent;
import oracle.adf.view.page.editor.drophandler.DropHandler;
import oracle.adf.view.rich.dt.DtAtRtContext;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.adfinternal.view.page.editor.context.ComposerContextImpl;
import oracle.adfinternal.view.page.editor.resourcecatalog.drophandler.DTRTUtil;
import oracle.adfinternal.view.page.editor.utils.ComponentUtils;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.Definition;
import oracle.iam.ui.platform.utils.log.LoggerUtils;
import oracle.webcenter.datacomposer.datacontrol.drophandler.DCResourceDef;
import oracle.webcenter.datacomposer.internal.adapter.datacontrol.DCAdapterUtils;
import oracle.webcenter.datacomposer.internal.adapter.datacontrol.DataControlResource;
import oracle.webcenter.datacomposer.internal.utils.Utility;

import org.apache.myfaces.trinidad.change.AddChildDocumentChange;
import org.apache.myfaces.trinidad.change.ChangeManager;
import org.apache.myfaces.trinidad.change.DocumentChange;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class BaseDataComposerDropHandler extends DropHandler {
    // Logging
    private static ADFLogger logger = LoggerUtils.createLogger();
    /**
     * Resource definition of the attribute being dropped. handleDrop sets it and the property
     * helpers read it, so it holds whatever the latest drop on this instance stored.
     */
    private DCResourceDef dcResourceDef;

    public BaseDataComposerDropHandler() {
        super();
    }

    /**
     * Namespace for the page definition binding elements that subclasses create.
     */
    static String ADF_UI_MODEL_NAMESPACE = "http://xmlns.oracle.com/adfm/uimodel";
    static String ADF_UI_VIEW_NAMESPACE = "http://xmlns.oracle.com/adf/faces/rich";
    /**
     * getDroppedAttributeDisplayLabelEL fills in $VONAME and $ATTRNAME.
     */
    static String ATTRIBUTE_NAME_LABEL_TEMPLATE = "#{bindings.$VONAME.hints.$ATTRNAME.label}";

    /**
     * Acts only when the first flavor yields a DataControlResource and ignores any other data.
     * Exceptions are logged, not propagated, and the method returns true on every path.
     */
    public boolean handleDrop(DropEvent dropEvent) {
        try {
            Transferable tr = dropEvent.getTransferable();
            DataFlavor[] df = tr.getTransferDataFlavors();
            Object data = tr.getTransferData(df[0]);
            if (data instanceof DataControlResource) {
                // Process dropped DataControlResource
                DataControlResource dcResource = (DataControlResource)data;
                // Create a RichWidget using the dropped DataControlResource and drop onto a view page
                dcResource.getDCResourceDefinition();
                try {
                    String dcId = dcResource.getDataControlId();
                    String accsName = dcResource.getName();
                    setDcResourceDef(dcResource.getDCResourceDefinition());
                    String dcxFilePath = dcResource.getDCResourceMetadataFile();
                    DataControl dataControl = null;
                    // A resource without a metadata file is resolved through the design-time data
                    // control lookup; otherwise the run-time lookup is used.
                    if (dcxFilePath == null) {
                        dataControl = DCAdapterUtils.getDTDataControl(dcId);
                    } else {
                        dataControl = DCAdapterUtils.getRTDataControl(dcId);
                    }
                    String pagePath = ComposerPageResolver.getPhysicalPagePath(dropEvent.getContainer());
                    Page page = Utility.getPageObject(pagePath);
                    PageDefinition pageDef = page.getDesignTimePageDefinition();
                    DtAtRtContext dtctx = page.getContext();
                    // Attaches the design-time page definition to the page context before the
                    // available widgets are looked up.
                    dtctx.setPageDefinition(pageDef);

                    Map widgetmap =
                        page.getAvailableWidgets(dataControl, dcResource.getDCResourceDefinition().getDefinition());
                    // The widget map is keyed by widget name. If the subclass's name is absent,
                    // newWidget is null and building the fragment throws. The inner catch logs
                    // that, and nothing is inserted.
                    Widget newWidget = (Widget)widgetmap.get(getWidgetName());
                    DocumentFragment docFrag = createDocFrag(accsName, newWidget);

                    // Runs after the fragment is built and before it reaches the view. If it
                    // throws, the view change is skipped as well.
                    postProcessing(accsName, page, pageDef);

                    DTRTUtil dtrtUtil = new DTRTUtil();
                    // Applies the fragment to the drop container through DTRTUtil.
                    dtrtUtil.makeViewPageChanges(docFrag, dropEvent.getContainer(), 0);
                } catch (Exception e) {
                    logger.severe(e);
                }
            }
            return true;
        } catch (Exception e) {
            logger.severe(e);
        }
        return true;
    }

    /**
     * By default the fragment is the widget's own markup, with a non-blank id ensured on its first
     * element. Subclasses override this to reshape the markup.
     */
    protected DocumentFragment createDocFrag(String attrName, Widget newWidget) {
        // Serialize the data from DropEvent object into the Widget format
        DocumentFragment docFrag = newWidget.create();
        addUniqueID(docFrag);
        logger.info("Created widget for " + attrName + ", docFrag: " + docFrag);
        return docFrag;
    }

    /**
     * Logs the sorted names of the widgets available for a resource, using the page and data
     * control helpers below.
     */
    private void printAvailableWidgetsForDataControlResource(DropEvent dropEvent, DataControlResource dcResource) {
        DataControl dataControl = getDataControlForDataControlResource(dcResource);
        Page dtPage = getDtPageForDropEvent(dropEvent);
        Map<String, Widget> widgetmap =
            dtPage.getAvailableWidgets(dataControl, dcResource.getDCResourceDefinition().getDefinition());
        List<String> widgetKeys = new ArrayList<String>(widgetmap.keySet());
        Collections.sort(widgetKeys);
        logger.info("For this data control resource," + widgetKeys.size() + " available widgets are: " + widgetKeys);
    }

    /**
     * Same page lookup as in handleDrop, including attaching the design-time page definition to
     * the context.
     */
    protected Page getDtPageForDropEvent(DropEvent dropEvent) {
        // Get the page from the UIComponent
        String pagePath = ComposerPageResolver.getPhysicalPagePath(dropEvent.getContainer());
        Page page = Utility.getPageObject(pagePath);
        PageDefinition pageDef = page.getDesignTimePageDefinition();
        DtAtRtContext dtctx = page.getContext();
        dtctx.setPageDefinition(pageDef);
        return page;
    }

    protected DataControl getDataControlForDataControlResource(DataControlResource dcResource) {
        // Determine the DataControl from the dropped DataControlResource
        String dcId = dcResource.getDataControlId();
        String dcxFilePath = dcResource.getDCResourceMetadataFile();

        DataControl dataControl = null;
        if (dcxFilePath == null) {
            dataControl = DCAdapterUtils.getDTDataControl(dcId);
        } else {
            dataControl = DCAdapterUtils.getRTDataControl(dcId);
        }
        return dataControl;
    }

    /**
     * Alternative insertion through the Trinidad ChangeManager. The fragment is added before the
     * container's first child when there is one, otherwise as a plain child. The container is then
     * registered for partial refresh.
     */
    protected void makeViewPageChangesWithDocFrag(DocumentFragment docFrag, DropEvent dropEvent) {
        docFrag.getOwnerDocument();
        addUniqueID(docFrag);
        UIComponent container = dropEvent.getContainer();
        try {
            // Add the docFrag to the page's component tree
            // This effectively drops the attribute onto the page
            // This step uses internal APIs

            String insertBeforeId = null;

            // A failure while reading the first child's id is swallowed and leaves insertBeforeId
            // null, so the no-anchor form is used instead.
            try {
                if (container.getChildCount() > 0) {
                    insertBeforeId = ((UIComponent)container.getChildren().get(0)).getId();
                }
            } catch (Exception e) {
                // do nothing
            }

            logger.info("Adding docFrag to page: " + docFrag);
            DocumentChange change = null;

            if (insertBeforeId != null) {
                change = new AddChildDocumentChange(insertBeforeId, docFrag);
            } else {
                change = new AddChildDocumentChange(docFrag);
            }

            // Use change manager to perform the operation
            ChangeManager changeManager = RequestContext.getCurrentInstance().getChangeManager();
            changeManager.addDocumentChange(FacesContext.getCurrentInstance(), container, change);
            // Target the container for repaint
            // This step uses internal APIs
            // Once target the container for repaint, container will be painted for PPR

            logger.info("Added docFrag to page using ChangeManager. Now adding partial target to refresh container using PPR");

            // The container is marked for repaint only after the change is recorded. An exception
            // at any step is logged and not rethrown.
            ComposerContextImpl.getCurrentImpl().addPartialTarget(container);
        } catch (Exception e) {
            logger.severe(e);
        }
    }

    // Adds a unique id attribute for the first component in the DocumentFragment
    protected static void addUniqueID(DocumentFragment df) {
        // Precondition: the fragment's first child is an Element, since any other node type throws
        // ClassCastException here. A non-blank id is kept; a blank or whitespace id is replaced.
        Element firstComp = (Element)df.getFirstChild();
        String id = firstComp.getAttribute("id");
        if (id == null || id.trim().isEmpty()) {
            id = generateUniqueId();
            try {
                firstComp.setAttribute("id", id);
            } catch (Exception exp) {
                logger.warning("Error setting id attributes ", exp);
            }
        }
    }

    protected static String generateUniqueId() {
        // Generated ids carry the "dtrt_dc_" prefix.
        return ComponentUtils.generateUniqeId("dtrt_dc_");
    }

    // adds unique ids to the element and its direct child elements
    protected static void addUniqueIdToElementTree(Element element) {
        String id = element.getAttribute("id");
        if (id == null || id.trim().isEmpty()) {
            id = generateUniqueId();
            try {
                element.setAttribute("id", id);
            } catch (Exception exp) {
                logger.warning("Error setting id attributes ", exp);
            }
        }
        // Only element children get ids. Text and comment nodes are skipped, and grandchildren are
        // never visited.
        NodeList childNodes = element.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                Element childElement = (Element)childNodes.item(i);
                String cid = childElement.getAttribute("id");
                if (cid == null || cid.trim().isEmpty()) {
                    try {
                        childElement.setAttribute("id", generateUniqueId());
                    } catch (Exception ex) {
                        logger.warning("Error setting id attributes ", ex);
                    }
                }
                if (childElement.hasChildNodes()) {
                }
            }
        }
    }

    // checks if the dropped attribute is a searchable attribute or not.
    protected boolean isDroppedAttributeSearchable() {
        boolean isAttSearchable = false;
        Object val = getDroppedAttributeProperty("searchablePicklist");
        if (val != null) {
            // Only a value whose string form equals "Y", ignoring case, counts as searchable. A
            // missing property gives false.
            isAttSearchable = "Y".equalsIgnoreCase(val.toString());
        }
        return isAttSearchable;
    }

    // checks if the dropped attribute supports LOV or not.
    protected boolean isDroppedAttributeLOVType() {
        boolean isAttrTypeLOV = false;
        Object val = getDroppedAttributeProperty("CONTROLTYPE");
        if (val != null) {
            // An attribute counts as an LOV only when CONTROLTYPE equals "input_text_lov",
            // ignoring case.
            isAttrTypeLOV = "input_text_lov".equalsIgnoreCase(val.toString());
        }
        return isAttrTypeLOV;
    }

    /**
     * Provides the widget name that needs to be drop over the form.
     */
    public abstract String getWidgetName();

    /**
     * Sets the DCResourceDef instance to internal instance variable.
     */
    public void setDcResourceDef(DCResourceDef dcResourceDef) {
        this.dcResourceDef = dcResourceDef;
    }

    /**
     * Returns the DCResourceDef instance.
     */
    public DCResourceDef getDcResourceDef() {
        return dcResourceDef;
    }

    // Gets the AttributeDefinition instance.
    private AttributeDefinition getAttributeDef() {
        AttributeDefinition adefImpl = null;
        String name = null;
        // Get the AttributeDefinition from the DCResourceDef

        DCResourceDef resourceDef = getDcResourceDef();
        if (resourceDef != null) {
            try {
                // If the stored definition is not an AttributeDefinition, the cast failure is
                // logged and null is returned.
                adefImpl = (AttributeDefinition)resourceDef.getDefinition();
            } catch (Exception e) {
                logger.severe(e);
            }
        }
        return adefImpl;
    }

    // Get the dropped attribute for the specified property.
    private Object getDroppedAttributeProperty(String propertyName) {
        // The result is null when the name is null, when there is no attribute definition, or when
        // the property is absent.
        if (propertyName == null) {
            return null;
        }
        Object propVal = null;
        if (getAttributeDef() != null) {
            propVal =
                    getAttributeDef().getProperty(propertyName) != null ? getAttributeDef().getProperty(propertyName) :
                    null;
        }
        return propVal;
    }

    // Returns the name of View Object instance on which the dropped attribute exists.
    protected String getDroppedAttributeViewInstanceName() {
        String viewInstanceName = null;
        AttributeDefinition aDef = getAttributeDef();
        if (aDef != null) {
            Definition def = aDef.getDefinitionParent();
            // The name comes from the parent accessor of the attribute's structure definition. Any
            // other kind of parent gives null.
            if (def != null && def instanceof StructureDefinitionImpl) {
                StructureDefinitionImpl structureDef = (StructureDefinitionImpl)aDef.getDefinitionParent();
                if (structureDef != null && structureDef.getParentAccessor() != null) {
                    viewInstanceName = structureDef.getParentAccessor().getName();
                }
            }
        }
        return viewInstanceName;
    }

    // Provides the display label expression for the specified attribute in
    // #{bindings.ViewObjectInstance.hints.AttributeName.label} format.
    protected String getDroppedAttributeDisplayLabelEL(String attrName) {
        String displayLabelEL = null;
        String voInstanceName = getDroppedAttributeViewInstanceName();
        // Example: view instance "UserVO" and attribute "Email" give
        // #{bindings.UserVO.hints.Email.label}. If either is null, the result is null.
        if (voInstanceName != null && attrName != null) {
            displayLabelEL = ATTRIBUTE_NAME_LABEL_TEMPLATE.replace("$VONAME", voInstanceName);
            displayLabelEL = displayLabelEL.replace("$ATTRNAME", attrName);
        }
        return displayLabelEL;
    }

    /**
     * Performs the post processing steps once the widget is created based on the dropped attribute.
     * @param attrName Dropped attribute name.
     * @param page Current page as DT page.
     * @param pageDef Current page definition as DT page definition.
     */
    protected abstract void postProcessing(String attrName, Page page, PageDefinition pageDef);
}
