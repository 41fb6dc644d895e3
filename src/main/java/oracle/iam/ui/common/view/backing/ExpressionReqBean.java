/*
 * Request-level holder for a bound attribute RichTable and an ExpressionStateBean reference. It
 * has only plain getters and setters and no logic. Both fields stay null until a setter is called.
 */
package oracle.iam.ui.common.view.backing;

import oracle.adf.view.rich.component.rich.data.RichTable;

public class ExpressionReqBean {
    private RichTable attributeTable;
    private ExpressionStateBean exprBean;
    
    public ExpressionReqBean() {
    }

    public void setAttributeTable(RichTable attributeTable) {
        this.attributeTable = attributeTable;
    }

    public RichTable getAttributeTable() {
        return attributeTable;
    }

    public void setExprBean(ExpressionStateBean exprBean) {
        this.exprBean = exprBean;
    }

    public ExpressionStateBean getExprBean() {
        return exprBean;
    }
}
