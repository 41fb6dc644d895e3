/*
 * Palette drop handler for a model-driven select-one radio group, shown as "ADF Select One Radio".
 * It accepts the one flavor derived from WIDGET_NAME, and its postProcessing override leaves the
 * page definition as generated.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;

import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;

public class SelectOneRadioWithLabelDropHandler extends BaseDataComposerDropHandler {
  public String getName() {
    return "ADF Select One Radio";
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
    "model_driven_select_one_radio_adf_faces" ;

  /**
   * MIME type application/model_driven_select_one_radio_adf_faces, with the widget name as the
   * display name.
   */
  public static final DataFlavor SELECT_ONE_RADIO_WITH_LABEL_ADF_FACES_FLAVOR =
    new DataFlavor("application/" + WIDGET_NAME, WIDGET_NAME);

  /**
   * Declared after the flavor because static initializers run in source order; otherwise the array
   * element would be null.
   */
  private static final DataFlavor[] ACCEPTABLE_FLAVORS =
    { SELECT_ONE_RADIO_WITH_LABEL_ADF_FACES_FLAVOR };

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
