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

    /**
     * The page of that path in the current metadata store session, to be changed: its changes are
     * written when the session is flushed.
     */
    static Page getInstance(oracle.adf.model.BindingContext bindingContext, String cpx, final String pagePath) {
        final org.w3c.dom.Document document;
        try {
            oracle.mds.core.MDSSession session =
                (oracle.mds.core.MDSSession)oracle.adf.share.ADFContext.getCurrent().getMDSSessionAsObject();
            document = session.getMutableMO(oracle.mds.core.MOReference.create(pagePath)).getDocument();
        } catch (Exception e) {
            throw new IllegalStateException("No page " + pagePath, e);
        }
        final DtAtRtContext context = new DtAtRtContext();
        return new Page() {
            public DtAtRtContext getContext() {
                return context;
            }

            public PageDefinition getDesignTimePageDefinition() {
                return context.getPageDefinition();
            }

            public org.w3c.dom.Document getViewDocument() {
                return document;
            }

            public Map<String, Widget> getAvailableWidgets(DataControl dataControl, Object definition) {
                return oracle.adfdt.view.common.binding.standalone.WidgetFactory.getAvailableWidgets(context,
                                                                                                    dataControl,
                                                                                                    definition);
            }
        };
    }
}
