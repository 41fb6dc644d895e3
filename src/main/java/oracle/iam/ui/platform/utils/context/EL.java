/*
 * Both helpers take the current FacesContext, so they must run on a thread serving a faces
 * request; outside one, getCurrentInstance gives null and the call fails. Each call builds a new
 * expression from its string.
 */
package oracle.iam.ui.platform.utils.context;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.faces.context.FacesContext;

/**
 * Evaluates and invokes EL expressions in the current faces request.
 */
public class EL {

    private EL() {
    }

    /** The value of the expression, uncoerced. */
    public static Object evaluateEL(String expression) {
        FacesContext fc = FacesContext.getCurrentInstance();
        ELContext elContext = fc.getELContext();
        ExpressionFactory factory = fc.getApplication().getExpressionFactory();
        return factory.createValueExpression(elContext, expression, Object.class).getValue(elContext);
    }

    /** Invokes the method the expression names with the arguments, and gives its result. */
    public static Object invokeEL(String expression, Class[] paramTypes, Object[] params) {
        FacesContext fc = FacesContext.getCurrentInstance();
        ELContext elContext = fc.getELContext();
        ExpressionFactory factory = fc.getApplication().getExpressionFactory();
        // paramTypes must match the target method's parameters, and params must line up with them
        // one for one.
        MethodExpression method = factory.createMethodExpression(elContext, expression, Object.class, paramTypes);
        return method.invoke(elContext, params);
    }
}
