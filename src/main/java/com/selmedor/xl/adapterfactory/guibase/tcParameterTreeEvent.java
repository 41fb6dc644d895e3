/*
 * Event that carries, besides its source, the task parameter it concerns, read back with
 * getParameter.
 */
package com.selmedor.xl.adapterfactory.guibase;

import java.util.EventObject;

public class tcParameterTreeEvent extends EventObject {
    protected tcTaskParameter ioTP;
    public tcParameterTreeEvent(Object poSource, tcTaskParameter pTP) {
        super(poSource);
        ioTP = pTP;
    }
    public tcTaskParameter getParameter() {
        return ioTP;
    }
}
