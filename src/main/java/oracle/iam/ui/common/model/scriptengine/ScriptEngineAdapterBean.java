/*
 * Holds only an engine name, set from a row through the superclass, by the one-string constructor
 * or by setName.
 */
package oracle.iam.ui.common.model.scriptengine;

import oracle.iam.ui.platform.model.common.ModelAttr;
import oracle.iam.ui.platform.model.common.StaticModelAdapterBean;
import oracle.jbo.Row;

/** A script engine, by name. */
public class ScriptEngineAdapterBean extends StaticModelAdapterBean {
    private static final long serialVersionUID = 1L;

    @ModelAttr
    private String name;

    public ScriptEngineAdapterBean() {
    }

    public ScriptEngineAdapterBean(Row row) {
        super(row);
    }

    public ScriptEngineAdapterBean(Row row, boolean deferChildren) {
        super(row, deferChildren);
    }

    /**
     * Builds the bean without a row; the name is stored as given, with no check against any list
     * of engines.
     */
    public ScriptEngineAdapterBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
