/*
 * Stand-in for the data composer's DCResourceDef (Oracle-made, not served; the data composer is not rebuilt here): the definition (structure or attribute) a catalog resource stands for.
 */
package oracle.webcenter.datacomposer.datacontrol.drophandler;

public class DCResourceDef {
    private final Object definition;

    public DCResourceDef(Object definition) {
        this.definition = definition;
    }

    public Object getDefinition() {
        return definition;
    }
}
