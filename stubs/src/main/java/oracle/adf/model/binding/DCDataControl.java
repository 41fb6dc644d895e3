/*
 * Stand-in for the binding layer's DCDataControl (Oracle-made, not served): a data control, the
 * object a page's bindings reach their application module through.
 */
package oracle.adf.model.binding;

import oracle.jbo.ApplicationModule;

public abstract class DCDataControl {
    public abstract ApplicationModule getApplicationModule();
}
