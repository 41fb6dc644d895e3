/*
 * Stand-in for the page composer's Page (Oracle-made, not served; the run-time page editor is not rebuilt here): a page being edited: its design-time page definition, its context and the widgets a data-control attribute can be shown with (none are registered here).
 */
package oracle.adf.view.rich.dt;

import java.util.Map;

import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.standalone.Widget;

public interface Page {
    DtAtRtContext getContext();

    PageDefinition getDesignTimePageDefinition();

    org.w3c.dom.Document getViewDocument();

    Map<String, Widget> getAvailableWidgets(DataControl dataControl, Object definition);
}
