/*
 * Drop handler that places an input date with label widget for a dropped attribute and then
 * rewrites its date converter. It accepts only its own custom flavor and reuses the base drop
 * flow. It overrides createDocFrag to adjust the first convertDateTime element under the widget's
 * root, and its postProcessing leaves the page definition untouched.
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
import org.w3c.dom.NodeList;

public class InputDateWithLabelDropHandler extends BaseDataComposerDropHandler {

    // Logging
	private static ADFLogger logger = LoggerUtils.createLogger();

	
	public InputDateWithLabelDropHandler() {
		super(); 
	} 
  
	
    // Name of the widget to create for the dropped attribute.
	private static final String WIDGET_NAME  = "inputdate_with_label_adf_faces";
	
    public String getName()
    {
        return "ADF Input Date w/ Label";
    }

    /**
     * Only the custom inputdate flavor declared below is accepted.
     */
    public DataFlavor[] getAcceptableFlavors()
    {
        return ACCEPTABLE_FLAVORS;
    }
    

    public String getIcon()
    {
        return ICON;
    }

    // Change the implementation string here as per the new widget name.
    public String getWidgetName() {
        return WIDGET_NAME;
    }


    /**
     * Custom flavor of the inputdate_with_label_adf_faces widget inserted
     * onto the design-time page.
     */
    public static final DataFlavor INPUTDATE_WITH_LABEL_ADF_FACES_FLAVOR =
                                      new DataFlavor(
                                        "application/inputdate_with_label_adf_faces",
                                        "inputdate_with_label_adf_faces");

    // For this handler, we'll only be handling insertion of inputdate_with_label_adf_faces components
    private static final DataFlavor[] ACCEPTABLE_FLAVORS =
      { INPUTDATE_WITH_LABEL_ADF_FACES_FLAVOR };

    /**
     * Icon to use in menu item
     */
    private static final String ICON = "/adf/webcenter/add_qualifier.png";
    
    
    @Override
    protected DocumentFragment createDocFrag(String attrName, Widget widget) {
      DocumentFragment docFrag = super.createDocFrag(attrName, widget);
      try
        {
        // Searches all descendants of the root element, not just its direct children, and edits
        // only the first convertDateTime found.
        Element inputDateComp = (Element)docFrag.getFirstChild();
        NodeList childNodes = inputDateComp.getElementsByTagName("convertDateTime");
      
        if(childNodes.getLength() > 0){
          Element convertDateTimeComp = ((Element)childNodes.item(0));
          // Removes any fixed pattern, switches to a short style of type date, and gives the
          // converter its own generated id.
          convertDateTimeComp.removeAttribute("pattern");
          convertDateTimeComp.setAttribute("dateStyle", "short");
          convertDateTimeComp.setAttribute("type", "date");
          convertDateTimeComp.setAttribute("id", generateUniqueId());
         }
        }
        catch (Exception e)
        {
            // A fragment without a convertDateTime element is returned as built. Errors while
            // editing it are logged, and the fragment is still returned.
            logger.warning("Error setting inputDate converter.", e);
        }

      return docFrag;
    }


    /**
     * This widget needs no page definition changes.
     */
    @Override
    protected void postProcessing(String attrName, Page page, PageDefinition pageDef) {
    }


}
