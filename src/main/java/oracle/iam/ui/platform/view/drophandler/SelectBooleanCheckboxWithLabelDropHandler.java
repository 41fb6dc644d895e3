/*
 * Palette drop handler for a boolean checkbox widget. It accepts one flavor built from
 * WIDGET_NAME. createDocFrag takes the base fragment and marks its first component immediate.
 * postProcessing then replaces the attribute's binding in the page definition with an
 * attributeValues binding whose value list holds true and false. Both overrides work on what the
 * base class has already generated.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.iam.ui.platform.utils.form.FormDOMUtil;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SelectBooleanCheckboxWithLabelDropHandler extends BaseDataComposerDropHandler {

  /**
   * Shared by all instances; used only to report failures while adjusting the generated fragment.
   */
  private static ADFLogger logger = LoggerUtils.createLogger();

  public String getName() {
    return "ADF Select Boolean Checkbox";
  }

  public DataFlavor[] getAcceptableFlavors() {
    return ACCEPTABLE_FLAVORS;
  }

  public String getIcon() {
    return "/adf/webcenter/new_qualifier.png";
  }

  /* (non-Javadoc)
   * @see oracle.iam.ui.platform.view.drophandler.BaseDataComposerDropHandler#getWidgetName()
   */
  @Override
  public String getWidgetName() {
    return WIDGET_NAME;
  }

  /**
   * Also drives the flavor's MIME type, application/select_boolean_checkbox_defaulting_adf_faces.
   */
  private static final String WIDGET_NAME = "select_boolean_checkbox_defaulting_adf_faces" ;

  public static final DataFlavor SELECT_BOOLEAN_CHECKBOX_WITH_LABEL_ADF_FACES_FLAVOR =
    new DataFlavor("application/" + WIDGET_NAME, WIDGET_NAME);

  private static final DataFlavor[] ACCEPTABLE_FLAVORS =
    { SELECT_BOOLEAN_CHECKBOX_WITH_LABEL_ADF_FACES_FLAVOR };

  /* (non-Javadoc)
   * @see oracle.iam.ui.platform.view.drophandler.BaseDataComposerDropHandler#
   * createDocFrag(java.lang.String, oracle.adfdt.view.common.binding.standalone.Widget)
   */
  @Override
  protected DocumentFragment createDocFrag(String attrName, Widget widget) {
    // The fragment is first built by the base class; this override only edits its first node.
    DocumentFragment docFrag = super.createDocFrag(attrName, widget);

    try {
      // Assumes the widget's root component is the fragment's first child. If that child is not an
      // Element, the cast throws and is caught below.
      Element inputDateComp = (Element) docFrag.getFirstChild();
      inputDateComp.setAttribute("immediate", "true");
    } catch (Exception e) {
      // Failures are logged, not rethrown, so the drop still yields the unmodified fragment.
      logger.warning("Error setting inputDate converter.", e);
    }

    return docFrag;
  }

  /* (non-Javadoc)
   * @see oracle.iam.ui.platform.view.drophandler.BaseDataComposerDropHandler#
   * postProcessing(java.lang.String, oracle.adf.view.rich.dt.Page,
   *  oracle.adfdt.model.objects.PageDefinition)
   */
  @Override
  protected void postProcessing(String attrName, Page page, PageDefinition pageDef) {
    // Looks up the binding the base class created for attrName. A null result would throw at
    // getParentNode, since nothing here catches it.
    Node childNode =
      FormDOMUtil.getNodeFromPageDefBindingsElement(attrName, pageDef);
    Node parentNode = childNode.getParentNode();
    // The old binding is detached before its replacement is added, so the bindings section does
    // not end up with two entries for the same id.
    parentNode.removeChild(childNode);
    // Reading from the detached node still works because removal keeps its attributes; the
    // iterator name carries over to the new binding.
    String iteratorBindingName =
      FormDOMUtil.getAttributeValueFromNode(childNode, "IterBinding");
    Element bindingsElement =
      FormDOMUtil.getBindingsElementFromPageDef(pageDef);
    // Builds, for attrName "active", <attributeValues id="active" IterBinding="…"><AttrNames><Item
    // Value="active"/></AttrNames><ValueList><Item Value="true"/><Item
    // Value="false"/></ValueList></attributeValues>.
    Element attrValElem =
      pageDef.getOwnerDocument().createElementNS(ADF_UI_MODEL_NAMESPACE,
                                               "attributeValues");
    attrValElem.setAttribute("id", attrName);
    attrValElem.setAttribute("IterBinding", iteratorBindingName);
    Element attrNameChildElem =
      pageDef.getOwnerDocument().createElement("AttrNames");
    Element valueElem =
      pageDef.getOwnerDocument().createElement("Item");
    valueElem.setAttribute("Value", attrName);
    attrNameChildElem.appendChild(valueElem);
    attrValElem.appendChild(attrNameChildElem);
    Element valListChildElem =
      pageDef.getOwnerDocument().createElement("ValueList");
    Element valuListItemElem1 =
      pageDef.getOwnerDocument().createElement("Item");
    valuListItemElem1.setAttribute("Value", "true");
    Element valuListItemElem2 =
      pageDef.getOwnerDocument().createElement("Item");
    valuListItemElem2.setAttribute("Value", "false");
    // Appended in this order, so true is the first list entry and false the second.
    valListChildElem.appendChild(valuListItemElem1);
    valListChildElem.appendChild(valuListItemElem2);
    attrValElem.appendChild(valListChildElem);
    // Added as the last child of the bindings element, not in the removed node's old position.
    bindingsElement.appendChild(attrValElem);
  }
}
