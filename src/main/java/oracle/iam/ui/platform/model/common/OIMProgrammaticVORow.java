/*
 * Adds no behavior of its own; storing and returning attribute values is left to the framework's
 * view row.
 */
package oracle.iam.ui.platform.model.common;

import oracle.jbo.server.ViewRowImpl;

/**
 * Row class of the programmatic view objects (OIMProgrammaticVO): its values are those the view
 * object's data provider handed in.
 */
public class OIMProgrammaticVORow extends ViewRowImpl {
    public OIMProgrammaticVORow() {
    }
}
