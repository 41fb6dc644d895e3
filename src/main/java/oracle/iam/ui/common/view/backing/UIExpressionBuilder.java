/*
 * Turns an Expression model into a tree of ADF Faces components that the page can render and the
 * user can edit. AND/OR/NOT expressions become vertical, bracketed, indented panels built
 * recursively, and binary comparisons become horizontal infix rows. An operand that is itself an
 * Expression is shown in prefix form, name(arg, arg). Each operand becomes a clickable navigation
 * item whose listener forwards to the shared ExpressionStateBean. In editable mode, operator
 * dropdowns, AND/OR/REMOVE dropdowns and add/remove value links are added, and their listeners
 * change the model and then call buildExpressionPanel to rebuild the whole tree. While rendering,
 * the code checks the bean's isOperandSelected so the first unfilled operand it meets is
 * highlighted and registered as the one being edited.
 */
package oracle.iam.ui.common.view.backing;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.event.ValueChangeEvent;
import javax.faces.event.ValueChangeListener;

import oracle.adf.view.rich.component.rich.input.RichSelectItem;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.component.rich.output.RichSpacer;
import oracle.iam.ui.common.model.exprbuilder.Attribute;
import oracle.iam.ui.common.model.exprbuilder.BooleanLiteral;
import oracle.iam.ui.common.model.exprbuilder.DataType;
import oracle.iam.ui.common.model.exprbuilder.DateLiteral;
import oracle.iam.ui.common.model.exprbuilder.DoubleLiteral;
import oracle.iam.ui.common.model.exprbuilder.Expression;
import oracle.iam.ui.common.model.exprbuilder.IntegerLiteral;
import oracle.iam.ui.common.model.exprbuilder.Operand;
import oracle.iam.ui.common.model.exprbuilder.OperandFactory;
import oracle.iam.ui.common.model.exprbuilder.OperandList;
import oracle.iam.ui.common.model.exprbuilder.Operator;
import oracle.iam.ui.common.model.exprbuilder.StringLiteral;
import oracle.iam.ui.common.model.exprbuilder.UnknownOperand;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.FacesUtils;

/** A class to provide the ability to convert expression objects to their components.
 * This class provides methods that take an {@link Expression} and converts 
 * a complex representation of the expression to a {@link RichPanelGroupLayout}
 * component which can be rendered on a page.  It also provides methods to
 *  provide buttons & listeners to provide the ability for the end user to
 * assign values to attributes, select different functions to join 
 * expressions, etc.
 */
public final class UIExpressionBuilder implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * May be null when built with the editable-only constructor. Without a bean, listeners do
     * nothing, unknown operands are not auto-selected, the add/remove value links are left out and
     * operator symbols are not localized.
     */
    private ExpressionStateBean exprStateBean;
    /**
     * When false, operators render as plain text and no post-expression dropdowns or add/remove
     * value links are created.
     */
    private boolean editable;
    /**
     * Holds fixed labels and tooltips; operator and AND/OR/REMOVE labels come from the bean's
     * getBundleName instead.
     */
    private static final String UI_BUNDLE = "oracle.iam.ui.OIMUIBundle";
    
	/**
	 * Applied to the operand being edited. Setting it replaces any VALUE or NOVALUE style set
	 * earlier on the same component, because there is only one inline style.
	 */
	static final String SELECTED_OPERAND_STYLE = "font-weight: bold; color: rgb(255, 255, 255); background-color: rgb(52, 117, 205);text-decoration: none; font-family: Courier New;";
	/**
	 * Used for an UnknownOperand whose expected data type is known, marking a value the user still
	 * has to supply.
	 */
	static final String NOVALUE_OPERAND_STYLE = "text-decoration: none; color: red;font-family: Courier New;";
	static final String VALUE_OPERAND_STYLE = "text-decoration: none; font-family: Courier New;";
   /**
    * Creates an instance of the UIExpressionBuilder
    * @param editable Whether or not the expressions generated should be
    *  editable or not.
    */
    public UIExpressionBuilder(boolean editable) {
        // Delegates with a null state bean, so this builder can only display; editing actions need
        // a bean.
        this(null, editable);
    }
 
    /**
     * Creates an instance of the UIExpressionBuilder
     * @param exprStateBean the ExpressionStateBean containing the functions and
     *  attributes and operators to be used for manipulating the expressions.
     */
    public UIExpressionBuilder(ExpressionStateBean exprStateBean) {
        // Delegates with editable set to true.
        this(exprStateBean, true);
    }
    
    /**
     * Creates an instance of the UIExpressionBuilder
     * @param exprStateBean the ExpressionStateBean containing the functions and
     *  attributes and operators to be used for manipulating the expressions.
     * @param editable Whether or not the expressions generated should be
     *  editable or not.
     */
    public UIExpressionBuilder(ExpressionStateBean exprStateBean,
                              boolean editable){
        this.editable = editable;
        this.exprStateBean = exprStateBean;
    }
     
    /**
     * Only AND and OR; used to require at least two operands. NOT is checked separately for
     * exactly one.
     */
    private static boolean isOperatorAND_OR(Expression expr) {
        return (expr.getOperator() == Operator.AND) || 
               (expr.getOperator() == Operator.OR );
    }

    /*package*/ static boolean isLogicalExpression(Expression expr) {
        // Any expression that passes this test is drawn as a bracketed block; anything else goes
        // to infix rendering.
        return (expr.getOperator() == Operator.AND) || 
               (expr.getOperator() == Operator.OR ) ||
               (expr.getOperator() == Operator.NOT) ;
    } 

    /*package*/ static boolean isExpressionBinary(Expression expression){
        // Null-safe. UNKNOWN counts as binary, so a new comparison with no operator chosen yet
        // still renders as a two-operand infix row. AND, OR and NOT return false.
        Operator operator = (expression != null ? expression.getOperator(): null);
        return (operator == Operator.EQUAL) ||
            (operator == Operator.CONTAINS)  ||
            (operator == Operator.BEGINS_WITH) ||
            (operator == Operator.ENDS_WITH)  ||
            (operator == Operator.LESS_THAN)  ||
            (operator == Operator.LESS_THAN_EQUAL)||
            (operator == Operator.GREATER_THAN)||
            (operator == Operator.GREATER_THAN_EQUAL) || 
            (operator == Operator.IN)  || 
            (operator == Operator.UNKNOWN); 
    }

    
    /**
     * A null id leaves the id unset. Every container is top-aligned vertically at middle and
     * left-aligned horizontally so operands, spacers and dropdowns line up in a row.
     */
    private RichPanelGroupLayout getContainerComponent(String id, boolean vertical){
        RichPanelGroupLayout cComp = new RichPanelGroupLayout();
        if(id != null){
            cComp.setId(id);
        }
        
        cComp.setLayout(vertical ? "vertical": "horizontal");
        cComp.setValign("middle") ;
        cComp.setHalign("left");
        return cComp;
    }
    
    /**
     * 
     * @param expression the {@link Expression} object to be converted to UI RichPanelGroupLayout component.
     * @return {@link RichPanelGroupLayout }
     */
    public RichPanelGroupLayout asExpressionComponent(Expression expression){
        // Public entry point; no operand is preselected, so only the auto-selection of unknown
        // operands can highlight one.
        return asExpressionComponent(expression, null);
    }
    
    /*package*/
    RichPanelGroupLayout asExpressionComponent(Expression expression, Operand selectedOperand){
        // A null expression yields a placeholder with a "no condition" message and an add button
        // instead of throwing.
        if(expression == null ){
            return newExpressionComponent();
        }
        // The top level starts at indent 1. The indent feeds component ids, the spacer width
        // (indent*5) and the level tooltip on the braces.
        return asExpressionComponent(expression, selectedOperand, 1);
    }

    /**
     * A top-level expression that is not logical must be binary, because toInfixExpression throws
     * IllegalArgumentException otherwise.
     */
    private RichPanelGroupLayout asExpressionComponent(Expression expression, Operand selectedOperand, int indent) {
        RichPanelGroupLayout rpgl = isLogicalExpression(expression) ? 
                               getLogicalExpressionComponent(expression, selectedOperand, indent)  
                               : toInfixExpression(expression, selectedOperand);

        return rpgl;
    }
    
    
    /**
     * Builds retComp, a vertical stack of "(", padComp, a 5-wide spacer, and ")". padComp is a
     * horizontal row of an indent*5 spacer and the vertical list of child rows. For example, at
     * indent 2 the ids are _e_c2, _e_cp2 and _e_co2, and the child list is pushed right by a
     * spacer 10 wide.
     */
    private RichPanelGroupLayout getLogicalExpressionComponent(Expression expression, Operand selectedOperand, int indent){
        
        if( ! isLogicalExpression(expression)){
            throw new IllegalArgumentException("Invalid logical expression argument.");
        }
                             
        //The panelGroupLayout that would hold the rules.
        RichPanelGroupLayout rpgl = getContainerComponent("_e_c"+indent, true);
        List<Operand> operands = expression.getOperands();
        int sz = operands.size();
        // AND/OR with fewer than two operands, or NOT without exactly one, throws
        // OIMRuntimeException. Because && binds tighter than ||, each operator is tested against
        // its own count.
        if( (isOperatorAND_OR(expression) && (sz < 2)) ||
              expression.getOperator() == Operator.NOT && sz != 1)
            throw new OIMRuntimeException("Illegal Number of operands for logical operator - "+expression.getOperator());

        
        // NOT's label goes above its single operand, while AND/OR labels go between operands in
        // the loop below.
        if(expression.getOperator() == Operator.NOT){
            rpgl.getChildren().add(getLogicalOperator(expression.getOperator(), "_lor"+indent));
        }
        
        for(int i = 0; i < sz; i++){
            Operand o = operands.get(i);
            // Every operand of a logical expression must be a non-null Expression; a literal or
            // attribute here throws.
            if(o == null) {
                throw new NullPointerException("Operand null in logical expression");
            }
            if( !(o instanceof Expression)){
                throw new IllegalArgumentException("Expression operands expected in logic expression");
            }
            
            // Labels are added before each operand except the first. For AND with three operands
            // at indent 1 the children are op0, "_lor11", op1, "_lor12", op2.
            if(i != 0){
                rpgl.getChildren().add(getLogicalOperator(expression.getOperator(), "_lor"+indent+""+i));
            }
            Expression opExpr = (Expression)o;
            // Nested logical blocks recurse with indent+1, so deeper groups get wider spacing and
            // higher level numbers. Other children must be binary, since toInfixExpression throws
            // otherwise.
            if(isLogicalExpression(opExpr)){
                rpgl.getChildren().add(getLogicalExpressionComponent(opExpr, selectedOperand, indent+1));
            }
            else {
                rpgl.getChildren().add(toInfixExpression(opExpr, selectedOperand));
            }
        }
        
         RichPanelGroupLayout padComp = getContainerComponent("_e_cp"+indent, false);
         padComp.getChildren().add(getSpacer(indent*5));
         padComp.getChildren().add(rpgl);

         RichPanelGroupLayout retComp = getContainerComponent("_e_co"+indent, true);
          retComp.getChildren().add(getOpenBrace(indent));
          retComp.getChildren().add(padComp);
          retComp.getChildren().add(getSpacer(5));
         
         // In editable mode the closing brace shares a row with the AND/OR/REMOVE dropdown, which
         // acts on this whole logical expression.
         if(this.editable){
             RichPanelGroupLayout uic = getContainerComponent(null,false);
             uic.getChildren().add(getCloseBrace(indent));
             uic.getChildren().add(getSpacer(5));
             uic.getChildren().add(getPostExpressionOperator(expression));
             retComp.getChildren().add(uic);
         }
         else{
             retComp.getChildren().add(getCloseBrace(indent));
         }
              
         
         return retComp;
         
     }
    
     /**
      * Produces one horizontal row: lhs, spacer, operator, spacer, rhs, and in editable mode a
      * spacer and the post-expression dropdown. An operand that is an Expression is shown as a
      * prefix call. Any other operand goes through getOperand with isInfix true, which handles
      * lhs/rhs selection rules.
      */
     private RichPanelGroupLayout toInfixExpression(Expression expression, Operand selectedOperand){
         RichPanelGroupLayout rpgl = null;
         
         if(isExpressionBinary(expression)){
           rpgl = getContainerComponent(null, false);   
             
          List<Operand> operands = expression.getOperands();
          int sz = operands.size();    
          // Binary operators, including UNKNOWN, must carry exactly two operands; any other count
          // throws.
          if(sz != 2){
              throw new IllegalArgumentException("Only two operands expected"+expression);
          }
          
          if(operands.get(0) instanceof  Expression){
             rpgl.getChildren().add(toPrefixExpression((Expression)operands.get(0),selectedOperand));
          }//end if Expression
          else{             
             // The enclosing binary expression is passed, not the operand, so the selection and
             // listeners know which comparison the operand belongs to.
             rpgl.getChildren().add(getOperand(expression, selectedOperand, operands.get(0), true));
          }
          
          rpgl.getChildren().add(getSpacer(5));
                
         rpgl.getChildren().add(getOperator(expression));
                
          rpgl.getChildren().add(getSpacer(5));
                 
          if( operands.get(1) instanceof Expression){    
             rpgl.getChildren().add(toPrefixExpression((Expression)operands.get(1),selectedOperand));
          }//end if Expression
          else{
             rpgl.getChildren().add(getOperand(expression, selectedOperand, operands.get(1),true));
          }
          
          if(this.editable){
              rpgl.getChildren().add(getSpacer(5));    
             rpgl.getChildren().add(getPostExpressionOperator(expression));
          }
         }//end binary
         else {
             throw new IllegalArgumentException("Only binary argument Functions expected");
         }
         return rpgl;
                       
     }
    
    /**
     * Renders a nested function call as a link with the function name, then "(", the arguments
     * separated by ", ", then ")". For f(a, g(b)) the row holds f ( a , [g ( b )] ). The name
     * link's dispatcher gets the parent expression and this expression as operand, so clicking the
     * name selects the whole call within its parent.
     */
    private RichPanelGroupLayout toPrefixExpression( Expression expression, Operand selOper){
        RichPanelGroupLayout rpgl = getContainerComponent(null, false);
        String funcName = expression.getOperatorName();
        RichCommandNavigationItem rcni =new RichCommandNavigationItem();                
        rcni.setText(funcName);
        rcni.setPartialSubmit(true);
		rcni.setInlineStyle(VALUE_OPERAND_STYLE);                
        rcni.addActionListener(new OperandSelectionDispatcher(expression.getParent(), expression, this.exprStateBean));
        rpgl.getChildren().add(rcni);

        RichOutputText opB = new RichOutputText();
        opB.setValue("(");
        rpgl.getChildren().add(opB);
        
        List<Operand> operands = expression.getOperands();
        
        int sz = operands.size();
        for(int i = 0; i < sz; i++){
            UIComponent opComp = null;
            Operand op = operands.get(i);
            if(op instanceof  Expression){
                    opComp =  toPrefixExpression((Expression)op, selOper);
            }//end if Expression
            else{                    
                // A null operand is not an instance of Expression, so it lands here and is
                // reported with the function name.
                if( op == null ) throw new NullPointerException("Operand null for - "+funcName);
                opComp = this.getOperand(expression, selOper,op, false);
                
                //special handling, just to make sure only one operand is in selected state.
                if(this.exprStateBean != null && !this.exprStateBean.isOperandSelected() ){
                    
                    if (op instanceof UnknownOperand
                            && opComp instanceof RichCommandNavigationItem) {
                        
                        RichCommandNavigationItem rcniComp = (RichCommandNavigationItem) opComp;
						rcniComp.setInlineStyle(SELECTED_OPERAND_STYLE);
                        
                        this.exprStateBean.selecteOperand(expression, op,
                                rcniComp);
                    }
                }
            }//end if attribute/operand
            rpgl.getChildren().add(opComp);
            // Separators go between arguments only; a single argument gets none, and an empty list
            // renders just "(" and ")".
            if(i !=  (sz - 1)){
               RichOutputText sep = new RichOutputText();
               sep.setValue(", ");
               rpgl.getChildren().add(sep);
            }
        }//end for
        
        RichOutputText clB = new RichOutputText();
        clB.setValue(")");
        rpgl.getChildren().add(clB);
        return rpgl;
    }
     
     
     /**
      * Shows the no-condition message, a 10-wide spacer and an add button. The button's listener
      * adds a default expression through the bean's addANDExpression, so the next rebuild shows a
      * real expression.
      */
     private RichPanelGroupLayout newExpressionComponent(){
         RichPanelGroupLayout rpgl = new RichPanelGroupLayout();
         rpgl.setLayout("horizontal");
         
         RichOutputText rot = new RichOutputText();                           
         rot.setValue(FacesUtils.getBundleValue(UI_BUNDLE, "EXPRESSION_BUILDER_NO_CONDITION"));
         
         RichCommandButton rob = new RichCommandButton();
         rob.setPartialSubmit(true);
         rob.setText(FacesUtils.getBundleValue(UI_BUNDLE, "EXPRESSION_BUILDER_ADD_CONDITION"));
         rob.addActionListener(new NewExpressionListener(this.exprStateBean));
         
         rpgl.getChildren().add(rot);
         rpgl.getChildren().add(this.getSpacer(10));
         rpgl.getChildren().add(rob);
         return rpgl;
     }
     
    /**
     * The first argument is the width and the second the height; a missing one becomes "0". For
     * example, getSpacer(5) gives width "5" and height "0", and getSpacer() gives a zero-sized
     * spacer.
     */
    private UIComponent getSpacer(Integer ...args){
         RichSpacer rs = new RichSpacer();
         String width = args.length > 0 ? args[0].toString() : "0";
         String hight = args.length > 1 ? args[1].toString() : "0";
         
         rs.setWidth(width);
         rs.setHeight(hight);
         return rs;
     }
    
    /**
     * The tooltip fills the bundle's rule-level pattern with the indent. MessageFormat formats the
     * Integer by locale, so level 1 shows as "1".
     */
    private UIComponent getOpenBrace(int indent){
        RichOutputText rot = new RichOutputText();
        rot.setValue("(");
        rot.setInlineStyle("font-weight:bolder;");
        rot.setShortDesc(MessageFormat.format(FacesUtils
                .getBundleValue(UI_BUNDLE, "EXPRESSION_BUILDER_RULE_LEVEL"),
                indent));
        return rot;
     }
     
    /**
     * Mirrors getOpenBrace so the opening and closing braces of one group carry the same level
     * tooltip.
     */
    private UIComponent getCloseBrace(int indent){
        RichOutputText rot = new RichOutputText();
       rot.setValue(")");
       rot.setInlineStyle("font-weight:bolder;");
       rot.setShortDesc(MessageFormat.format(FacesUtils
               .getBundleValue(UI_BUNDLE, "EXPRESSION_BUILDER_RULE_LEVEL"),
               indent));
       return rot;
     }
    
    /**
     * Renders an OperandList as "[v1, v2, ...]". Each value goes through getOperand as non-infix,
     * with the enclosing expression passed along. In editable mode with a bean, an add link and a
     * delete link follow the values.
     */
    private UIComponent getCollectionComponent(Expression expression, Operand selectedOperand, OperandList operands){
          RichPanelGroupLayout rpgl = getContainerComponent(null, false);
     
        RichOutputText opB = new RichOutputText();
        opB.setValue("[");
        rpgl.getChildren().add(opB);
        
        List<Operand> vals = operands.getValues();
        
        int sz = vals.size();
        for(int i = 0; i < sz; i++){
            UIComponent opComp = null;
            Operand op = vals.get(i);        
            opComp = this.getOperand(expression, selectedOperand,op, false);
            rpgl.getChildren().add(opComp);
            
            //special handling, just to make sure only one operand is in selected state.
            if(this.exprStateBean != null && !this.exprStateBean.isOperandSelected() ){
                
                // On the first unknown value while nothing is selected, the bean gets the list's
                // data type as the literal type and a refresh of the "sdi3" panel. Only after that
                // is the operand registered as selected.
                if (op instanceof UnknownOperand
                        && opComp instanceof RichCommandNavigationItem) {
                    
                    RichCommandNavigationItem rcniComp = (RichCommandNavigationItem) opComp;
					rcniComp.setInlineStyle(SELECTED_OPERAND_STYLE);
                    this.exprStateBean.setLiteralDataType(operands.getDataType());
                    this.exprStateBean.refreshRightContentPanel("sdi3", true);
                    
                    
                    this.exprStateBean.selecteOperand(expression, op,
                            rcniComp);
                }
            }
            
            if(i !=  (sz - 1)){
               RichOutputText sep = new RichOutputText();
               sep.setValue(", ");
               rpgl.getChildren().add(sep);
            }
        }

        // Both links need a bean, because their listeners create and remove operands through it.
        if(this.editable && this.exprStateBean != null){
            rpgl.getChildren().add(this.getSpacer(10));
            
            RichCommandImageLink rcml = new RichCommandImageLink();
            rcml.setIcon("/images/add_sm_ena.png");
            rcml.addActionListener(new OperandAddListener(expression, operands, this.exprStateBean));
            rcml.setShortDesc(FacesUtils.getBundleValue(UI_BUNDLE, "EXPRESSION_BUILDER_ADD_VALUE"));
            rpgl.getChildren().add(rcml);

            RichCommandImageLink rcml_d = new RichCommandImageLink();
            rcml_d.setIcon("/images/delete_sm_ena.png");
            rcml_d.addActionListener(new OperandRemoveListener(expression, operands, this.exprStateBean));
            rcml_d.setShortDesc(FacesUtils.getBundleValue(UI_BUNDLE, "EXPRESSION_BUILDER_REMOVE_VALUE"));
            
            
            // The delete link is visible only when the bean's pending operand has a positive id,
            // the list holds more than one value, and one of its values has that id. With values
            // 4, 5, 6 and a pending id of 5 it shows. With a single value it stays hidden, so a
            // list can never be emptied from here.
            boolean rendered = false;
            if(this.exprStateBean.getOperand2Update() != null){
                int idOfOperand2Update = this.exprStateBean.getOperand2Update().getId();
                if(idOfOperand2Update > 0 && operands != null && operands.size() > 1) {
                    List<Operand> opList = operands.getValues();
                    for(int i = 0; i < opList.size(); i++) {
                        // Matching is by id, not by identity. The loop does not stop early, but
                        // further matches only set the same true value.
                        if(opList.get(i).getId() == idOfOperand2Update) {
                            rendered = true; 
                        }
                    }
                }
            }
            
            rcml_d.setRendered(rendered);
            
            rpgl.getChildren().add(rcml_d);
        }
        RichOutputText clB = new RichOutputText();
        clB.setValue("]");
        rpgl.getChildren().add(clB);
        return rpgl;
    }
    
    /**
     * OperandList values render as a bracketed collection. Every other kind becomes a navigation
     * item: string, date and double values are wrapped in single quotes, boolean and integer
     * values are not, attributes show their display name, and unknown operands show their
     * toString. Each kind gets its own bundle tooltip.
     */
    private UIComponent getOperand(Expression expression, Operand selectedOperand, Operand operand, boolean isInfix){
           if(operand instanceof OperandList){
               return getCollectionComponent(expression,selectedOperand,((OperandList)operand));
           }
        RichCommandNavigationItem rcni = new RichCommandNavigationItem();
		rcni.setInlineStyle(VALUE_OPERAND_STYLE);                
        if(operand instanceof StringLiteral){
           StringLiteral sl = ((StringLiteral)operand);                 
           rcni.setText("'"+sl.getValue()+"'");
           rcni.setShortDesc(FacesUtils.getBundleValue(UI_BUNDLE, "EXPRESSION_BUILDER_STRING_LITERAL"));
        }//end if StringLiteral
        else if(operand instanceof BooleanLiteral){
           BooleanLiteral bl = ((BooleanLiteral)operand);                 
           rcni.setText(bl.getValue().toString());
           rcni.setShortDesc(FacesUtils.getBundleValue(UI_BUNDLE, "EXPRESSION_BUILDER_BOOLEAN_LITERAL"));
        }//end if BooleanLiteral
        else if(operand instanceof IntegerLiteral){
           IntegerLiteral il = ((IntegerLiteral)operand);                 
           rcni.setText(il.getValue().toString());
           rcni.setShortDesc(FacesUtils.getBundleValue(UI_BUNDLE, "EXPRESSION_BUILDER_INTEGER_LITERAL"));
        }//end if IntegerLiteral
        else if(operand instanceof DateLiteral){
           DateLiteral dl = ((DateLiteral)operand);
           rcni.setText("'"+dl.toString()+"'");
           rcni.setShortDesc(FacesUtils.getBundleValue(UI_BUNDLE, "EXPRESSION_BUILDER_DATE_LITERAL"));
        }//end if DateLiteral
        else if(operand instanceof DoubleLiteral){
           DoubleLiteral dl = ((DoubleLiteral)operand);                 
           rcni.setText("'"+dl.getValue()+"'");
           rcni.setShortDesc(FacesUtils.getBundleValue(UI_BUNDLE, "EXPRESSION_BUILDER_DOUBLE_LITERAL"));
        }//end if DoubleLiteral
        else if(operand instanceof Attribute){
            Attribute attr = (Attribute)operand;
            rcni.setText(attr.getAttributeDisplayName());
            StringBuffer desc = new StringBuffer();
            // The description part of the tooltip appears only for a non-null, non-empty
            // description. The data-type part is always appended.
            if (attr.getDescription() != null && !(attr.getDescription().isEmpty())) {
                desc.append(MessageFormat
                        .format(FacesUtils
                                .getBundleValue(UI_BUNDLE, "EXPRESSION_BUILDER_OPEARAND_DESCRIPTION_TEXT"),
                                attr.getDescription())+" ");
            }
            desc.append(MessageFormat.format(FacesUtils.getBundleValue(
                    UI_BUNDLE, "EXPRESSION_BUILDER_OPEARAND_TYPE_DESCRIPTION_TEXT"),
                    attr.getDataType()));
            rcni.setShortDesc(desc.toString());
                   
        }
        else if(operand instanceof UnknownOperand){            
            rcni.setText(operand.toString());
            rcni.setShortDesc(FacesUtils.getBundleValue(UI_BUNDLE,
            "EXPRESSION_BUILDER_OPEARAND_TYPE_DESCRIPTION"));
             
            // color the unknown attribute, if there a data type preference
            // for the type
            if(((UnknownOperand)operand).getExpectedDataType() != DataType.UNKNOWN){
                rcni.setInlineStyle(NOVALUE_OPERAND_STYLE);
            }
        }
     
        // The caller's selected operand is matched by id, so a rebuilt but equal-id operand is
        // still highlighted. This branch does not check isOperandSelected before registering.
        if(selectedOperand != null &&  operand.getId() == selectedOperand.getId() && this.exprStateBean != null){
            rcni.setInlineStyle(SELECTED_OPERAND_STYLE);
            this.exprStateBean.selecteOperand(expression,selectedOperand, rcni);
        }
        
        rcni.setPartialSubmit(true);
        // Every item is marked selected; the highlight is carried by the inline style instead.
        rcni.setSelected(true);
        rcni.addActionListener(new OperandSelectionDispatcher(expression, operand, this.exprStateBean));
        
        // If this operand is rendered as infix, then we may have to do a bit of fix to 
        // ensure only 1 unknown operand is always in selected state.
        if(isInfix){
            Operand lhs = expression.getOperands().get(0);
            Operand rhs = expression.getOperands().get(1);
            
            if( rhs == operand){
                if(lhs.getDataType() == DataType.UNKNOWN){
                    rcni.setDisabled(true);
                    rcni.setShortDesc(FacesUtils.getBundleValue(UI_BUNDLE, 
                                            "EXPRESSION_BUILDER_ATTR_LHS_DESCRIPTION"));
                }
                else if ( (rhs instanceof UnknownOperand) && this.exprStateBean != null && !this.exprStateBean.isOperandSelected()){
                    ((UnknownOperand)rhs).setExpectedDataType(lhs.getDataType());
                    this.exprStateBean.selecteOperand(expression, rhs, rcni); 
                    rcni.setInlineStyle(SELECTED_OPERAND_STYLE);
                    rcni.setText(rhs.toString());
                }
            }//end if rhs == operand
            else if (lhs == operand &&
                    lhs.getDataType() == DataType.UNKNOWN  &&
                    this.exprStateBean != null && !this.exprStateBean.isOperandSelected() ) {
                // highlight the lhs attribute, as its unselected until an operator
                // has been selected
                rcni.setInlineStyle(SELECTED_OPERAND_STYLE);
                this.exprStateBean.selecteOperand(expression, lhs, rcni);
            } 
        }//end if isInfix
        
        return rcni;
     }     
     
    
     /**
      * The operator choices come from the lhs data type's getOperators, so the list depends on
      * what the attribute is. Item values are op.toString(), which OperatorValueChangeListener
      * turns back into an Operator with valueOf. An UNKNOWN operator leaves the dropdown with no
      * value set.
      */
     private UIComponent getOperator(Expression expression){
        DataType dt = expression.getOperands().get(0).getDataType();
        
        List<Operator> operators = dt.getOperators();
        
        UIComponent uiComp; 
        
        if(this.editable){
            RichSelectOneChoice rsoc = new RichSelectOneChoice();
             rsoc.setAutoSubmit(true);
             rsoc.setSimple(true);
             rsoc.addValueChangeListener(new OperatorValueChangeListener(expression, this.exprStateBean));
            
            if(expression.getOperator() != Operator.UNKNOWN){
                rsoc.setValue(expression.getOperator().toString());
            }
            
            for(Operator op : operators){
                 RichSelectItem rsi = new RichSelectItem();
                 String opLabel = getLocalizedOperatorSymbol(op); 
                 rsi.setLabel(opLabel);
                 rsi.setValue(op.toString());
                 rsoc.getChildren().add(rsi);
             }
            uiComp = rsoc; 
        }
        else{
            RichOutputText rot = new RichOutputText();
            rot.setValue(getLocalizedOperatorSymbol(expression.getOperator()));
            uiComp = rot; 
        }
         return uiComp;
     }
     
     /**
      * Returns the localized value of the operator symbol
      * @param op the Operator object
      * @return the localized sign or notation for the operator  
      */
     public String getLocalizedOperatorSymbol(Operator op){
         // A null operator gives null. With no bean the raw symbol is returned. With a bean,
         // BEGINS_WITH, CONTAINS, ENDS_WITH and IN are replaced by text from the bean's bundle,
         // and every other operator keeps its symbol.
         String symb = null;
         if (op != null) {
             symb = op.getSymbol();
             if (this.exprStateBean == null) {
                 return symb;
             }
             if (Operator.BEGINS_WITH.equals(op)) {
                 symb = FacesUtils.getBundleValue(this.exprStateBean.getBundleName(),
                         "EXPRESSION_BUILDER_STARTS_WITH");
             } else if (Operator.CONTAINS.equals(op)) {
                 symb = FacesUtils.getBundleValue(this.exprStateBean.getBundleName(),
                         "EXPRESSION_BUILDER_CONTAINS_OPERATOR");
             } else if (Operator.ENDS_WITH.equals(op)) {
                 symb = FacesUtils.getBundleValue(this.exprStateBean.getBundleName(),
                         "EXPRESSION_BUILDER_ENDS_WITH_OPERATOR");
             } else if (Operator.IN.equals(op)) {
                 symb = FacesUtils.getBundleValue(this.exprStateBean.getBundleName(),
                         "EXPRESSION_BUILDER_IN_OPERATOR");
             } 
         }//end if op != null
         return symb;
     }
     
     /**
      * Offers AND, OR and REMOVE, whose string values are matched by
      * PostExpressionOperatorValueChangeListener. No value is set, so any pick is a change and
      * fires the listener. Labels use the bean's bundle name, so this needs a non-null bean.
      */
     private UIComponent getPostExpressionOperator(Expression expression){
         
         RichSelectOneChoice rsoc = new RichSelectOneChoice();
         rsoc.setAutoSubmit(true);
         rsoc.setSimple(true);
         rsoc.setMode("compact");
         rsoc.addValueChangeListener(new PostExpressionOperatorValueChangeListener(this.exprStateBean, expression));
         
         RichSelectItem rsi1 =new RichSelectItem();
         rsi1.setLabel(FacesUtils.getBundleValue(this.exprStateBean.getBundleName(), 
                         "EXPRESSION_BUILDER_AND_EXPRESSION"));
         rsi1.setValue("AND");
         
         RichSelectItem rsi2 = new RichSelectItem();
         rsi2.setLabel(FacesUtils.getBundleValue(this.exprStateBean.getBundleName(), 
                         "EXPRESSION_BUILDER_OR_EXPRESSION"));
         rsi2.setValue("OR");
         
         RichSelectItem rsi3 =new RichSelectItem();
         rsi3.setLabel(FacesUtils.getBundleValue(this.exprStateBean.getBundleName(),
                         "EXPRESSION_BUILDER_NEGATE_EXPRESSION"));
         rsi3.setValue("NOT");
         
         RichSelectItem rsi4 =new RichSelectItem();
         rsi4.setLabel(FacesUtils.getBundleValue(this.exprStateBean.getBundleName(),
                         "EXPRESSION_BUILDER_REMOVE_EXPRESSION"));
         rsi4.setValue("REMOVE");
         
         rsoc.getChildren().add(rsi1);
         rsoc.getChildren().add(rsi2);
         rsoc.getChildren().add(rsi4);
         return rsoc;
     }
     
     /**
      * Shows the operator's text value with the given id. Any operator other than AND, OR or NOT
      * throws.
      */
     private UIComponent getLogicalOperator(Operator operator, String id){
         
         if( ! (operator == Operator.AND || operator == Operator.OR || operator == Operator.NOT) ){
             throw new IllegalArgumentException("Excepted one of the logic operator");
         }
         
         RichOutputText rot = new RichOutputText();
         rot.setId(id);
         rot.setValue(operator.getTextVal());
         return rot;
     }
         
    
    
    /**
     * Reacts to a new operator in a comparison. It sets the operator, then the OPSS function name
     * for the lhs data type. Moving to IN wraps the current rhs in a list; moving away from IN
     * unwraps it. It then asks the bean to rebuild the panel.
     */
    private static class OperatorValueChangeListener implements ValueChangeListener, Serializable  {
        private static final long serialVersionUID = 1L;
        final Expression expression;
        final ExpressionStateBean exprBean;
         
        OperatorValueChangeListener(Expression expression, ExpressionStateBean exprBean){
            this.expression = expression;  
            this.exprBean = exprBean;
        }
         
        public void processValueChange(ValueChangeEvent vce) {
            // A null new value, such as a cleared choice, leaves the expression unchanged.
            if(vce.getNewValue() == null){
                return;
            }

            Operand lhs = this.expression.getOperands().get(0);
            final Operator  newOp;
            final Operator  oldOp;
            
            Operator newOp1 = null ;
            Operator oldOp1 = null;
            
            if (vce.getNewValue() != null) {
                newOp1 = Operator.valueOf((String) vce.getNewValue());
            }
            if(vce.getOldValue() != null){
                // The old value is null when the dropdown had no value, meaning the operator was
                // UNKNOWN, so the IN-unwrapping branch is skipped.
                oldOp1 = Operator.valueOf((String) vce.getOldValue());
            }
            
            newOp = newOp1;
            oldOp = oldOp1;
            
            expression.setOperator(newOp);
            expression.setOperatorName(newOp.getOpssFunctionName(lhs.getDataType()));
            
            List<Operand> ops = expression.getOperands();
            DataType lhsDataType = ops.get(0).getDataType();
            Operand rhs = ops.get(1);
            OperandFactory opFactory = this.exprBean.getOperandFactory();
            
            // Switching to IN turns x = 'a' into x IN ['a', ?], where ? is a new unknown of the
            // lhs type. A selection sitting on the old rhs is reset first, because that rhs moves
            // into the list.
            if(newOp ==  Operator.IN ){
                if(this.exprBean.isRhsOfExpressionSelected()){
                    this.exprBean.resetExpression2Update();
                }
                
                final OperandList newOperand = opFactory.newOperandList(lhsDataType);
                newOperand.addValues(rhs);
                newOperand.addValues(opFactory.newUknownOperand(lhsDataType));
                
                expression.setOperand(rhs, newOperand);
                // A nested expression moved into the list is no longer a direct child, so its
                // parent link is cleared.
                if(rhs instanceof Expression){
                    ((Expression)rhs).setParent(null);
                }
            }//end if
            else if ( oldOp == Operator.IN){
                // Leaving IN turns x IN ['a', 'b'] back into x = 'a', keeping only the first
                // value. A selection inside the list is reset first. This requires the rhs to be
                // the OperandList that the IN branch created.
                if(this.exprBean.isOperandInListSelected()){
                    this.exprBean.resetExpression2Update();
                }
                
                opFactory.newUknownOperand(lhsDataType);
                Operand rOp = ((OperandList)rhs).getValues().get(0);
                expression.setOperand(rhs, rOp);
            }//end if
            
            // Rebuilds the whole panel from the changed model, so the operator dropdown and
            // operand components reflect the new shape.
            this.exprBean.buildExpressionPanel();
        }//end processValueChange
     
     }
     
    
    /**
     * Turns a click on an operand link into an OperandSelectionEvent handed to the bean, carrying
     * the clicked component so the bean can restyle it. The cast holds because this listener is
     * only attached to RichCommandNavigationItem instances. Without a bean the click is ignored.
     */
    private static class OperandSelectionDispatcher implements ActionListener, Serializable {
        private static final long serialVersionUID = 1L;
        private final Expression expression;
        private final Operand operand;
        private final ExpressionStateBean exprStateBean; 
        
        OperandSelectionDispatcher(Expression expression, Operand operand, ExpressionStateBean exprStateBean){
            this.expression = expression;
            this.operand = operand;           
            this.exprStateBean = exprStateBean;
        }
        public void processAction(ActionEvent actionEvent) {
            if(this.exprStateBean != null){
            this.exprStateBean.onOperandSelection(
                new OperandSelectionEvent(
                   this.expression, this.operand, 
                      (RichCommandNavigationItem)actionEvent.getComponent()
             ));
            }
        }//end processAction
        
    }
    
    /**
     * Appends a new unknown operand of the list's data type and rebuilds. On the rebuild it is the
     * first unknown value while nothing is selected, so it can be auto-highlighted.
     */
    private static class OperandAddListener implements ActionListener, Serializable{
        private static final long serialVersionUID = 1L;
        private final Expression expression;
        private final OperandList operandList;
        private final ExpressionStateBean exprStateBean;
        
        OperandAddListener(Expression expression, OperandList operandList,
                                    ExpressionStateBean exprStateBean){
            this.expression= expression;
            this.operandList=operandList;
            this.exprStateBean = exprStateBean;
        }
        public void processAction(ActionEvent actionEvent) {
            if(this.exprStateBean != null && this.operandList != null){
                this.operandList.addValues(this.exprStateBean.getOperandFactory()
                                           .newUknownOperand(this.operandList.getDataType()));
                this.exprStateBean.buildExpressionPanel();
            }
        }
        
    }

    /**
     * Removes the bean's pending operand from the list, clears the pending state and rebuilds. It
     * relies on the delete link showing only when that operand is in this list.
     */
    private static class OperandRemoveListener implements ActionListener, Serializable{
        private static final long serialVersionUID = 1L;
        private final Expression expression;
        private final OperandList operandList;
        private final ExpressionStateBean exprStateBean;
        
        OperandRemoveListener(Expression expression, OperandList operandList,
                                    ExpressionStateBean exprStateBean){
            this.expression = expression;
            this.operandList=operandList;
            this.exprStateBean = exprStateBean;
        }
        public void processAction(ActionEvent actionEvent) {
         
            if(this.exprStateBean != null){
                this.operandList.removeValue(exprStateBean.getOperand2Update());
                this.exprStateBean.resetExpression2Update();
                this.exprStateBean.buildExpressionPanel();
            }
        }
        
    }
    
    /**
     * Backs the add button on the empty placeholder: it asks the bean to add the factory's default
     * expression as an AND.
     */
    private static class NewExpressionListener implements ActionListener,
            Serializable {
        private static final long serialVersionUID = 1L;
        private final ExpressionStateBean exprStateBean;
        
        NewExpressionListener(ExpressionStateBean exprStateBean) {
            this.exprStateBean = exprStateBean;
        }

        public void processAction(ActionEvent actionEvent) {
            if (this.exprStateBean != null) {
                this.exprStateBean.addANDExpression(new ExpressionRefreshEvent(
                    this.exprStateBean.getOperandFactory().newDefaultExpression()));
                
            }
        }

    }
    
    
    /**
     * Maps the post-expression dropdown's string values to bean actions on the captured
     * expression: REMOVE removes it, AND and OR add a sibling condition, and NOT negates it. Any
     * other value, or a missing bean or expression, does nothing.
     */
    private static class PostExpressionOperatorValueChangeListener implements Serializable, ValueChangeListener{
        private static final long serialVersionUID = 1L;
        private final ExpressionStateBean exprStateBean;
        private final Expression expression;

        PostExpressionOperatorValueChangeListener(ExpressionStateBean exprStateBean,
                                                Expression expression){
            this.exprStateBean = exprStateBean;
            this.expression = expression;
        }

        public void processValueChange(ValueChangeEvent vce) {
            
            if(this.exprStateBean == null || this.expression == null) return;
            
            Object o = vce.getNewValue();
            if("REMOVE".equals(o)){
                this.exprStateBean.removeExpression(
                   new ExpressionRefreshEvent(this.expression));
            }
            else if("AND".equals(o)){
                this.exprStateBean.addANDExpression(
                        new ExpressionRefreshEvent(this.expression));
            }
            else if("OR".equals(o)){
                this.exprStateBean.addORExpression(
                                  new ExpressionRefreshEvent(this.expression)
                                );
                
            }//end if OR 
            else if ("NOT".equals(o)) {
                this.exprStateBean.negateExpression(
                                      new ExpressionRefreshEvent(this.expression)
                                  );
            }
        }//end processValueChange
    }//end PostExpressionOperatorValueChangeListener
}
