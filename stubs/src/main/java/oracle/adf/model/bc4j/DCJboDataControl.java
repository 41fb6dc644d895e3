/*
 * Stand-in for the binding layer's DCJboDataControl (Oracle-made, not served): only the members this
 * project calls.
 */
package oracle.adf.model.bc4j;

import oracle.jbo.ApplicationModule;

/** A data control over an application module. */
public class DCJboDataControl extends oracle.adf.model.binding.DCDataControl {
    private final ApplicationModule applicationModule;

    public DCJboDataControl(ApplicationModule applicationModule) {
        this.applicationModule = applicationModule;
    }

    public ApplicationModule getApplicationModule() {
        return applicationModule;
    }
}
