/*
 * Expression event reporting an operand choice. Alongside the expression it carries the chosen
 * Operand and the navigation item passed in as the selected component.
 */
package oracle.iam.ui.common.view.backing;

import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.iam.ui.common.model.exprbuilder.Expression;
import oracle.iam.ui.common.model.exprbuilder.Operand;

final class OperandSelectionEvent extends ExpressionEvent {

    @SuppressWarnings("compatibility:2009954552983612392")
  private static final long serialVersionUID = 1L;
    private final Operand operand;
    /**
     * Transient, so after deserialization this reference is null and getSelectedOperandComponent
     * returns null.
     */
    private transient RichCommandNavigationItem selectedOperandComponent;
    

    OperandSelectionEvent(Expression expression, Operand operand, RichCommandNavigationItem selectedOperandComponent) {
        super(expression);
        this.operand = operand;           
        this.selectedOperandComponent = selectedOperandComponent;        
    }
    
    public Operand getOperand() {
        return operand;
    }
    
    public RichCommandNavigationItem getSelectedOperandComponent() {
        return selectedOperandComponent;
    }
}
