/*
 * Holds a script's name and its text as two mutable strings, filled from a row through the
 * superclass or through the setters.
 */
package oracle.iam.ui.common.model.scriptengine;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** A script (name and text). */
public class ScriptAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String name;
    /**
     * The whole text is held as one string; nothing in this class checks, parses or runs it.
     */
    @ModelAttr
    private String script;

    public ScriptAdapterBean() {
    }

    public ScriptAdapterBean(Row row) {
        super(row);
    }

    public ScriptAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
