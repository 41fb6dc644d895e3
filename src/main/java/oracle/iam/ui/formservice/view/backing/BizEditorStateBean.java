/*
 * Holds view state for a form editor page: the view name (default CREATE), an optional child form
 * name, and the form name read from pageFlowScope. getDynamicTaskFlowId picks a runtime form task
 * flow named after the form only when preview is available, meaning entity type "Resource" and not
 * a child object VO; otherwise it falls back to the empty task flow. getPreviewTfParams supplies
 * the operation and header text that flow receives.
 */
package oracle.iam.ui.formservice.view.backing;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.controller.TaskFlowId;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

public class BizEditorStateBean extends BaseStateMB {

    private static final long serialVersionUID = 1L;

    private String viewName = "CREATE";
    private String childFormName = null;
    private String JEDI_OBJ_ATTR_LIST_TF = "/WEB-INF/flows/object-attr-list.xml#object-attr-list";

    /**
     * Read once when the bean is built, so later changes to pageFlowScope.formName are not seen by
     * this bean.
     */
    private String formName = (String) FacesUtils.getContextObject("#{pageFlowScope.formName}", String.class);

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getViewName() {
        return viewName;
    }

    public String getHeaderText() {
        return viewName + " View";
    }

    public TaskFlowId getDynamicTaskFlowId() {
        String taskFlowId = EMPTY_TF;
        // A null view name or a blank form name keeps the empty flow; for example, formName "  "
        // trims to "" and yields EMPTY_TF.
        if (viewName != null && formName != null && !formName.trim().equals("") && isPreviewAvailable()) {
            // The form name becomes part of the document path and the flow id, e.g. "Acct" gives
            // "/oracle/iam/ui/runtime/form/view/tfs/Acct.xml#Acct".
            taskFlowId = "/oracle/iam/ui/runtime/form/view/tfs/" + formName + ".xml#" + formName;
        }
        return TaskFlowId.parse(taskFlowId);
    }

    public TaskFlowId getobjectAttrTaskFlowId() {
        return TaskFlowId.parse(JEDI_OBJ_ATTR_LIST_TF);
    }

    public Map getPreviewTfParams() {
        Map params = new HashMap();
        // This does not check isPreviewAvailable, so params are filled even when the empty flow is
        // shown. With no usable form name the map is returned empty.
        if (viewName != null && formName != null && !formName.trim().equals("")) {
            params.put("operation", viewName);
            params.put("headerText", viewName + " View");
        }
        return params;
    }

    public String getEntityType() {
        return (String) FacesUtils.getContextObject("#{pageFlowScope.entityType}", String.class);
    }

    public Boolean isChildObjectVO() {
        Boolean value = (Boolean) FacesUtils.getContextObject("#{pageFlowScope.isChildObjectVO}", Boolean.class);
        // A missing pageFlowScope value counts as false, so isPreviewAvailable treats the VO as
        // not a child.
        return value == null ? Boolean.FALSE : value;
    }

    boolean isPreviewAvailable() {
        String entityType = getEntityType();
        Boolean isChildObjectVO = isChildObjectVO();
        // Preview needs the entity type to be exactly "Resource", case-sensitive, and a VO that is
        // not a child object VO.
        return ("Resource".equals(entityType) && (isChildObjectVO == Boolean.FALSE)) ? true : false;
    }

    public void setChildFormName(String childFormName) {
        this.childFormName = childFormName;
    }

    public String getChildFormName() {
        return childFormName;
    }

    private static final String EMPTY_TF = "/taskflows/empty/EmptyTF.xml#EmptyTF";
}
