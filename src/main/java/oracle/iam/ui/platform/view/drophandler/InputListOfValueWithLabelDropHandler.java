/*
 * Drop handler that places an input list of values field for a dropped attribute and turns its
 * page definition binding into a list of values binding. createDocFrag accepts the drop only when
 * the attribute is both searchable and of LOV control type. It builds the markup from
 * FormDOMUtil's template instead of the widget's output. postProcessing, which the base flow runs
 * afterwards, removes the attribute's existing binding and appends a listOfValues element on the
 * same iterator.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.iam.ui.platform.utils.form.FormDOMUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class InputListOfValueWithLabelDropHandler extends BaseDataComposerDropHandler  {

    // Logging
	private static ADFLogger logger = LoggerUtils.createLogger();

	public InputListOfValueWithLabelDropHandler() {
		super(); 
	} 
  
    public String getName() {   return "ADF Input List Of Value";}

    // Name of the widget to create for the dropped attribute.
	private static final String WIDGET_NAME  = "inputtext_adf_faces";

    public DataFlavor[] getAcceptableFlavors()
    {
        return ACCEPTABLE_FLAVORS;
    }


  
    public String getIcon()    {        return ICON;    }

    // Change the implementation string here as per the new widget name.
    public String getWidgetName() {
        return WIDGET_NAME;
    }
    
    /**
     * Custom flavor of the inputtext_adf_faces widget inserted
     * onto the design-time page.
     */
    public static final DataFlavor INPUT_LIST_OF_VALUES_WITH_LABEL_ADF_FACES_FLAVOR =
                                      new DataFlavor(
                                        "application/inputtext_adf_faces",
                                        "inputtext_adf_faces");

    /**
     * This Drop Handler can only accept the inputtext_adf_faces flavor.
     */
    private static final DataFlavor[] ACCEPTABLE_FLAVORS =
      { INPUT_LIST_OF_VALUES_WITH_LABEL_ADF_FACES_FLAVOR };

    /**
     * Icon to use in menu item
     */
    private static final String ICON = "/adf/webcenter/new_qualifier.png";

  // Replaces the widget with an input LOV element; only searchable LOV attributes are supported.
  @Override
  protected DocumentFragment createDocFrag(String attrName, Widget widget) {
    // Both checks read the resource definition stored by handleDrop. Any other attribute throws,
    // and the base handleDrop logs that, so nothing is inserted and postProcessing does not run.
    if (isDroppedAttributeSearchable() && isDroppedAttributeLOVType()) {
      DocumentFragment docFrag = super.createDocFrag(attrName, widget);
      Element lovElement = FormDOMUtil.getInputLOVElementFromTemplate(attrName);
      Document doc = lovElement.getOwnerDocument();
      // The fragment is created from the template element's owner document, because DOM
      // appendChild rejects a node that belongs to another document.
      docFrag = doc.createDocumentFragment();
      docFrag.appendChild(lovElement);
      addUniqueID(docFrag);
      return docFrag;
    }
    throw new RuntimeException("Input LOV is not supported for this attribute, please make this attribute searchable in order to drop this as an input LOV");
  }
  
  @Override
  protected void postProcessing(String attributeName, Page page, PageDefinition pageDef) {

    // Expects the page definition to already hold a binding for the attribute; a null node would
    // fail on the next line.
    Node childNode= FormDOMUtil.getNodeFromPageDefBindingsElement(attributeName,pageDef);

    
    Node parentNode = childNode.getParentNode();
    // The old binding is detached first, and its IterBinding is then read from the detached node,
    // so the new binding keeps the same iterator.
    parentNode.removeChild(childNode);
    

    String iteratorBindingName = FormDOMUtil.getAttributeValueFromNode(childNode,"IterBinding");
    Element bindingsElement = FormDOMUtil.getBindingsElementFromPageDef(pageDef);
    Element attrValElem = (Element)(pageDef.getOwnerDocument()).createElementNS(ADF_UI_MODEL_NAMESPACE,"listOfValues");
    attrValElem.setAttribute("id",attributeName);
    attrValElem.setAttribute("IterBinding",iteratorBindingName);
    attrValElem.setAttribute("StaticList","false");
      
    // The binding id equals the attribute name, and Uses follows a naming pattern; for example,
    // attribute "Country" gives "LOV_For_Country".
    attrValElem.setAttribute("Uses","LOV_For_" + attributeName );
    bindingsElement.appendChild(attrValElem);
    

  }
  
}
