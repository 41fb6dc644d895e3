/*
 * Stand-in for the page composer's DtAtRtContext (Oracle-made, not served; the run-time page editor is not rebuilt here): the editing context of a page: the page definition being edited.
 */
package oracle.adf.view.rich.dt;

import oracle.adfdt.model.objects.PageDefinition;

public class DtAtRtContext {
    private PageDefinition pageDefinition;

    public void setPageDefinition(PageDefinition pageDefinition) {
        this.pageDefinition = pageDefinition;
    }

    public PageDefinition getPageDefinition() {
        return pageDefinition;
    }
}
