/*
 * Palette drop handler for a read-only input text with label, shown as "ADF Readonly Input Text w/
 * Label". Its one accepted flavor comes from WIDGET_NAME, and postProcessing is overridden to
 * change nothing in the page definition.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;

import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;

public class ReadonlyInputTextWithLabelDropHandler extends BaseDataComposerDropHandler {
  public String getName() {
    return "ADF Readonly Input Text w/ Label";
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

  private static final String WIDGET_NAME = "readonly_inputtext_with_label_adf_faces" ;

  /**
   * MIME type becomes application/readonly_inputtext_with_label_adf_faces, with the widget name
   * reused as the display name.
   */
  public static final DataFlavor INPUTDATE_WITH_LABEL_ADF_FACES_FLAVOR =
    new DataFlavor("application/" + WIDGET_NAME, WIDGET_NAME);

  /**
   * Kept after the flavor field so static initialization, which runs top to bottom, finds the
   * flavor already built.
   */
  private static final DataFlavor[] ACCEPTABLE_FLAVORS =
    { INPUTDATE_WITH_LABEL_ADF_FACES_FLAVOR };

  /* (non-Javadoc)
   * @see oracle.iam.ui.platform.view.drophandler.BaseDataComposerDropHandler#postProcessing(java.lang.String, oracle.adf.view.rich.dt.Page, oracle.adfdt.model.objects.PageDefinition)
   */
  @Override
protected void postProcessing(String attrName, Page page, PageDefinition pageDef) {

  }
}
