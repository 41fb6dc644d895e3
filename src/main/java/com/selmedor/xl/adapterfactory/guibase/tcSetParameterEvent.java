/*
 * Event pairing a source with the task parameter to be set, which getParameter returns unchanged.
 */
package com.selmedor.xl.adapterfactory.guibase;

import java.util.EventObject;

public class tcSetParameterEvent extends EventObject {
    protected tcTaskParameter ioTP;

    public tcSetParameterEvent(Object poSource, tcTaskParameter pTP) {
        super(poSource);
        ioTP = pTP;
    }

    public tcTaskParameter getParameter() {
        return ioTP;
    }
}
