/*
 * Stand-in for the page composer's ModeContext (Oracle-made, not served): whether the current page is
 * shown or edited, kept for the session.
 */
package oracle.adf.view.page.editor.mode;

import java.util.Map;

import javax.faces.context.FacesContext;

public class ModeContext {
    private static final String KEY = ModeContext.class.getName();
    private boolean editMode;

    public static ModeContext getCurrent() {
        Map<String, Object> session = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
        ModeContext context = (ModeContext)session.get(KEY);
        if (context == null) {
            context = new ModeContext();
            session.put(KEY, context);
        }
        return context;
    }

    public void setEditMode() {
        editMode = true;
    }

    public boolean isEditMode() {
        return editMode;
    }
}
