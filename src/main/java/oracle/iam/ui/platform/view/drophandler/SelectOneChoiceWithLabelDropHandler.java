/*
 * Palette drop handler for a model-driven select-one menu, accepting one flavor built from
 * WIDGET_NAME. After the base class writes the page definition, postProcessing finds the binding
 * whose id equals the dropped attribute and gives it a Uses reference when it lacks one.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;

import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SelectOneChoiceWithLabelDropHandler extends BaseDataComposerDropHandler {
  public String getName() {
    return "ADF Select One Choice";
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

  private static final String WIDGET_NAME =
    "model_driven_select_one_menu_adf_faces" ;

  public static final DataFlavor SELECT_ONE_CHOICE_WITH_LABEL_ADF_FACES_FLAVOR =
    new DataFlavor("application/" + WIDGET_NAME, WIDGET_NAME);

  private static final DataFlavor[] ACCEPTABLE_FLAVORS =
    { SELECT_ONE_CHOICE_WITH_LABEL_ADF_FACES_FLAVOR };

  /* (non-Javadoc)
   * @see oracle.iam.ui.platform.view.drophandler.BaseDataComposerDropHandler#
   * postProcessing(java.lang.String, oracle.adf.view.rich.dt.Page,
   *  oracle.adfdt.model.objects.PageDefinition)
   */
  @Override
  protected void postProcessing(String attrName, Page page,
                                PageDefinition pageDef) {
    // Starts at the first list child and walks every following sibling, not only list nodes. If
    // findChild returns null, the loop body never runs.
    for (Node listNodes = pageDef.findChild("list");
         listNodes != null; listNodes = listNodes.getNextSibling()) {
      // Only Element siblings are cast; text or comment nodes are skipped.
      if (!(listNodes instanceof Element)) {
        continue;
      }
      Element elem = (Element)listNodes;
      String id = elem.getAttribute("id");
      // Every sibling whose id matches is updated, so duplicate ids would each get the default.
      if (id.equals(attrName)) {
        String uses = elem.getAttribute("Uses");
        // A DOM getAttribute returns an empty string for a missing attribute, so the length test
        // covers absence; an existing Uses value is kept.
        if(uses==null || uses.length()==0) {
          // For attrName "country" this writes Uses="LOV_For_country".
          elem.setAttribute("Uses", "LOV_For_" + id);
        }
      }
    }
  }
}
