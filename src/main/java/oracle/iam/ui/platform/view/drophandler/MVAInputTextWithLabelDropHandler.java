/*
 * Palette drop handler for an input-text-with-label widget, shown as "ADF MVA Input Text" with its
 * own icon. Its one accepted flavor is built from WIDGET_NAME, and postProcessing is overridden to
 * leave the page definition unchanged.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;

import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;

public class MVAInputTextWithLabelDropHandler extends BaseDataComposerDropHandler {
  public String getName() {
    return "ADF MVA Input Text";
  }

  public DataFlavor[] getAcceptableFlavors() {
    return ACCEPTABLE_FLAVORS;
  }

  public String getIcon() {
    return "/adf/webcenter/add_qualifier.png";
  }

  /* (non-Javadoc)
   * @see oracle.iam.ui.platform.view.drophandler.BaseDataComposerDropHandler#getWidgetName()
   */
  @Override
  public String getWidgetName() {
    return WIDGET_NAME;
  }

  private static final String WIDGET_NAME = "inputtext_with_label_adf_faces" ;

  /**
   * Built from the constant, so the MIME type reads application/inputtext_with_label_adf_faces and
   * the same string is the flavor's display name.
   */
  public static final DataFlavor MVA_INPUTTEXT_WITH_LABEL_ADF_FACES_FLAVOR =
    new DataFlavor("application/" + WIDGET_NAME, WIDGET_NAME);

  /**
   * Must stay below the flavor field because static fields initialize in textual order; declared
   * earlier, the array would hold null.
   */
  private static final DataFlavor[] ACCEPTABLE_FLAVORS =
    { MVA_INPUTTEXT_WITH_LABEL_ADF_FACES_FLAVOR };

  /* (non-Javadoc)
   * @see oracle.iam.ui.platform.view.drophandler.BaseDataComposerDropHandler#
   * postProcessing(java.lang.String, oracle.adf.view.rich.dt.Page,
   *  oracle.adfdt.model.objects.PageDefinition)
   */
  @Override
  protected void postProcessing(String attrName, Page page,
                                PageDefinition pageDef) {

  }
}
