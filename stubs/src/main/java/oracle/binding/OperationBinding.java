/*
 * Stand-in for the web framework's OperationBinding (Oracle-made, not served): a binding to a method (of the data control) or a built-in operation.
 */
package oracle.binding;

import java.util.List;
import java.util.Map;

public interface OperationBinding extends ControlBinding {
    Map getParamsMap();

    Object execute();

    List getErrors();
}
