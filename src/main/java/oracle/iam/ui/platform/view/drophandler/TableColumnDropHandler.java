/*
 * Palette drop handler for a read-only table column. The base class builds the fragment;
 * createDocFrag then sets the column's headerText from the attribute's display-label expression
 * and hands the column to addUniqueIdToElementTree. postProcessing leaves the page definition
 * unchanged.
 */
package oracle.iam.ui.platform.view.drophandler;

import java.awt.datatransfer.DataFlavor;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.dt.Page;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.iam.ui.platform.utils.log.LoggerUtils;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

public class TableColumnDropHandler extends BaseDataComposerDropHandler {
  private static ADFLogger logger = LoggerUtils.createLogger();

  public String getName() {
    return "ADF Table Column";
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
   * Yields the MIME type application/read_only_column_adf_faces for the single accepted flavor.
   */
  private static final String WIDGET_NAME =
    "read_only_column_adf_faces" ;

  public static final DataFlavor READ_ONLY_COLUMN_ADF_FACES_FLAVOR =
    new DataFlavor("application/" + WIDGET_NAME, WIDGET_NAME);

  private static final DataFlavor[] ACCEPTABLE_FLAVORS =
    { READ_ONLY_COLUMN_ADF_FACES_FLAVOR };

  /* (non-Javadoc)
   * @see oracle.iam.ui.platform.view.drophandler.BaseDataComposerDropHandler#
   * postProcessing(java.lang.String, oracle.adf.view.rich.dt.Page,
   *  oracle.adfdt.model.objects.PageDefinition)
   */
  @Override
  protected void postProcessing(String attrName, Page page,
                                PageDefinition pageDef) {
  }

  /* (non-Javadoc)
   * @see oracle.iam.ui.platform.view.drophandler.BaseDataComposerDropHandler#
   * createDocFrag(java.lang.String, oracle.adfdt.view.common.binding.standalone.Widget)
   */
  @Override
  protected DocumentFragment createDocFrag(String attrName, Widget widget) {
    DocumentFragment docFrag = super.createDocFrag(attrName, widget);
    try {
      // Treats the fragment's first child as the column element; a non-Element child makes the
      // cast fail into the catch.
      Element firstComp = (Element) docFrag.getFirstChild();
      String headerText = getDroppedAttributeDisplayLabelEL(attrName);
      // With no label expression the column keeps whatever header the base fragment had.
      if (headerText != null) {
        firstComp.setAttribute("headerText", headerText);
      }

      // Runs after the header step, so an exception while setting headerText skips this call too.
      addUniqueIdToElementTree(firstComp);

    } catch (Exception e) {
      // The fragment is still returned after a failure, possibly without the header or id changes.
      logger.warning("Error setting table column attributes." , e) ;
    }
    return docFrag;
  }

}
