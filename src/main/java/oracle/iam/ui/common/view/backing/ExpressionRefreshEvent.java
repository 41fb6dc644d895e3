/*
 * Concrete expression event that carries only the expression and adds no data.
 */
package oracle.iam.ui.common.view.backing;

import oracle.iam.ui.common.model.exprbuilder.Expression;

final class ExpressionRefreshEvent extends ExpressionEvent {

    ExpressionRefreshEvent(Expression expression) {
        super(expression);
    }
}
