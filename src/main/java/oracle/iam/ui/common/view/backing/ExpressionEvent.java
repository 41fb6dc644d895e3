/*
 * Abstract base for expression events. The same Expression becomes the EventObject source and is
 * also kept in a field that getExpression returns, so subclasses pass it only once.
 */
package oracle.iam.ui.common.view.backing;

import java.util.EventObject;

import oracle.iam.ui.common.model.exprbuilder.Expression;

abstract class ExpressionEvent extends EventObject {	    	

    private static final long serialVersionUID = 1L;
    
    private Expression expression = null;

    ExpressionEvent(Expression expression) {
        super(expression);
        this.expression = expression;
    }
    
    public Expression getExpression() {
        return expression;
    }
}
