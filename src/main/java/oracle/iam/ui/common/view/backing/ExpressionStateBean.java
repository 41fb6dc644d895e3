/*
 * Backs an expression-builder page. It holds a tree of Expression operands and lets the user pick
 * one operand in the rendered tree and replace it with an attribute or a typed literal. It also
 * lets the user combine conditions with AND and OR, toggle NOT, and return the finished tree as a
 * serialized string through a contextual event. The current pick lives in expr2Update and
 * operand2Update: onOperandSelection sets them, and add2Expression or a removal clears them.
 * literalDataType and the OIMDataProvider's expected type follow that pick. Every tree change ends
 * in buildExpressionPanel, which rebuilds the components, recomputes done and queues partial
 * refreshes of the right-hand tabs.
 */
package oracle.iam.ui.common.view.backing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.common.RepConversion;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichShowDetailItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.iam.ui.common.model.exprbuilder.Attribute;
import oracle.iam.ui.common.model.exprbuilder.AttributeEntry;
import oracle.iam.ui.common.model.exprbuilder.BooleanLiteral;
import oracle.iam.ui.common.model.exprbuilder.DataType;
import oracle.iam.ui.common.model.exprbuilder.DateLiteral;
import oracle.iam.ui.common.model.exprbuilder.DoubleLiteral;
import oracle.iam.ui.common.model.exprbuilder.Expression;
import oracle.iam.ui.common.model.exprbuilder.IntegerLiteral;
import oracle.iam.ui.common.model.exprbuilder.Literal;
import oracle.iam.ui.common.model.exprbuilder.Operand;
import oracle.iam.ui.common.model.exprbuilder.OperandFactory;
import oracle.iam.ui.common.model.exprbuilder.OperandList;
import oracle.iam.ui.common.model.exprbuilder.Operator;
import oracle.iam.ui.common.model.exprbuilder.StringLiteral;
import oracle.iam.ui.common.model.exprbuilder.UnknownOperand;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.BaseMB;
import oracle.iam.ui.platform.view.event.TargetSelectionEvent;
import oracle.jbo.uicli.binding.JUEventBinding;

import org.apache.myfaces.trinidad.component.UIXPanel;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.event.DisclosureEvent;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;

public class ExpressionStateBean  extends BaseMB implements Serializable {
  @SuppressWarnings("compatibility:8138102358155127348")
  private static final long serialVersionUID = 1L;
  /**
   * Root of the condition tree. removeExpression sets it to null when the last expression goes,
   * and addExpression installs a fresh default expression in that case.
   */
  private Expression                      expression;
  /**
   * The expression that holds the picked operand. It and operand2Update must both be non-null
   * before any add operation does anything.
   */
  private Expression                      expr2Update;
  /**
   * The operand the user picked for replacement. Operands are matched by getId, not by reference,
   * in several places below.
   */
  private Operand                         operand2Update;
  
  /**
   * Data type the literal editor works in. It is null after resetExpression2Update, which makes
   * isAddLiteral2ExpressionDisabled report true.
   */
  private DataType                        literalDataType = DataType.STRING;
  private String                          attrSearchVal;
  private String                          funcSearchVal;
  /**
   * True when the tree holds no UnknownOperand and every list holds only literals. Recomputed on
   * every buildExpressionPanel call.
   */
  private boolean                         done;
  /**
   * Consumed once by setPreviewResultsTab, so the preview tab is forced closed only on the first
   * binding.
   */
  private boolean firstTimeLaunch;
  /**
   * Component references are transient, so they are not serialized with the bean; JSF hands them
   * back through the binding setters.
   */
  private transient UIXPanel                     exprPanel;
  private transient UIXPanel              rightContentPanel;
  private transient RichCommandNavigationItem    selectedOperandComponent;
  private transient UIXPanel              literalDataTypeComponent;
  private transient RichTable                    attributeTable;
  private transient RichTable functionTable;
  /**
   * Integer and double literal values are kept as the raw text typed by the user and parsed only
   * when the literal operand is built.
   */
  private String                          intVal;
  private transient String stringVal;
  private Date                            dateVal;
  private Boolean                         boolVal;
  private String                          doubleVal;
  private UIExpressionBuilder             uiExprBuilder;
  private OperandFactory                  operandFactory;
  private OIMDataProvider                 oimDataProvider;
  private static final String UI_BUNDLE =
    "oracle.iam.ui.OIMUIBundle";
  private List<SelectItem> selectOimDataTypes = new ArrayList<SelectItem>();
  private transient AttributeEntry                selectedAttribute = null;
  private String                          expString;
  /**
   * Parsed into a TaskFlowId on each getDynamicTaskFlowId call.
   */
  private String taskFlowId = "/WEB-INF/oracle/iam/ui/common/tfs/user-preview-tf.xml#user-preview-tf";
  private boolean previewActive;
  private boolean buildExpressionDisclosed;
  private transient RichShowDetailItem attributeTab;
  private transient RichShowDetailItem literalTab;
  private RichShowDetailItem previewResultsTab;
  private RichShowDetailItem expressionTab;

  public ExpressionStateBean() {
    super();

    firstTimeLaunch = true;

    setBuildExpressionDisclosed(true);
    initializeDataTypes();

    // The builder gets this bean so the components it creates can report operand selections back
    // here.
    uiExprBuilder = new UIExpressionBuilder(this);

    // Both values come from page flow scope, so this bean must be created while an AdfFacesContext
    // is current.
    String entityName = (String)AdfFacesContext.getCurrentInstance().getPageFlowScope().get("entityName");
    String exprStr = (String)AdfFacesContext.getCurrentInstance().getPageFlowScope().get("expression");
    oimDataProvider = new OIMDataProvider(entityName);

    // The factory must start above every id already in a restored tree, because operands are
    // compared by id. For example, if the restored tree's highest id is 7, the factory starts at
    // 8.
    int opId2Start = 0;
    if(exprStr != null && !exprStr.trim().equals("")) {
      byte[] byteValues = RepConversion.convertHexStringToByte(exprStr);
      ByteArrayInputStream bis = new ByteArrayInputStream(byteValues);

      try {
        ObjectInput in = new ObjectInputStream(bis);

        Object o = in.readObject();
        // A deserialized object of any other type is ignored, and a default expression is created
        // below.
        if(o instanceof Expression) {
          expression = (Expression)o;
          // Attribute display labels are looked up again for the current locale.
          expression = setExpAttrOperandDisplayName(expression);
          opId2Start = (getMaxOperandId(expression, expression.getId())) + 1;
        }
      } catch(IOException e) {
        throw new OIMRuntimeException("expression condition - decoding exception" , e);
      } catch (ClassNotFoundException e) {
        throw new OIMRuntimeException("expression condition - decoding exception" , e);
      }
    }

    operandFactory = new OperandFactory(opId2Start);

    if(expression == null) {
      expression = operandFactory.newDefaultExpression();
    }
  }
  
  /**
   * Collects the attribute backend names in the tree into a set so duplicates are sent once, and
   * passes them as "names" to the getDisplayLabelFromBackendName operation binding. If a Map comes
   * back, it is applied to the attribute operands. Any other result leaves the expression
   * unchanged. The same instance is returned either way.
   */
  private Expression setExpAttrOperandDisplayName(Expression exp)
  {
    List<String> names = exp.extractAttrNames();
    Set<String> set =  new HashSet<String>();
    for(String name : names)
      set.add(name);
    
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("names", set);
    
    Object displayLabels = FacesUtils.executeOperationBindingFromActionListener("getDisplayLabelFromBackendName", params);
    if(displayLabels != null && displayLabels instanceof Map)
    {
      Map <String, String>displayNameMap = (HashMap)displayLabels;
      exp.setAttrOperandDisplayName(displayNameMap);      
    }
    return exp;
  }
  
  /**
   * The order added here is the order the data-type choices appear in. Each item's value is the
   * DataType constant and its label is fixed text.
   */
  private void initializeDataTypes() {
    selectOimDataTypes.add(new SelectItem(DataType.STRING, "String"));
    selectOimDataTypes.add(new SelectItem(DataType.INTEGER, "Integer"));
    selectOimDataTypes.add(new SelectItem(DataType.BOOLEAN, "Boolean"));
    selectOimDataTypes.add(new SelectItem(DataType.DATE, "Date"));
    selectOimDataTypes.add(new SelectItem(DataType.DOUBLE, "Double"));
  }

  OperandFactory getOperandFactory() {
    return operandFactory;
  }

  /**
   * True only while both halves of the pick are set.
   */
  boolean isOperandSelected() {
    return (expr2Update != null && operand2Update != null);
  }

  public void setAttrSearchVal(String attrSearchVal) {
    this.attrSearchVal = attrSearchVal;
  }

  public String getAttrSearchVal() {
    return attrSearchVal;
  }

  public void setFuncSearchVal(String funcSearchVal) {
    this.funcSearchVal = funcSearchVal;
  }

  public String getFuncSearchVal() {
    return funcSearchVal;
  }

  public void setRightContentPanel(UIXPanel rightContentPanel) {
    this.rightContentPanel = rightContentPanel;
  }

  public UIXPanel getRightContentPanel() {
    return rightContentPanel;
  }

  public void setIntVal(String intVal) {
    this.intVal = intVal;
  }

  public String getIntVal() {
    return intVal;
  }

  public void setStringVal(String stringVal) {
    this.stringVal = stringVal;
  }

  public String getStringVal() {
    return stringVal;
  }

  public void setDateVal(Date dateVal) {
    this.dateVal = dateVal;
  }

  /**
   * Lazily defaults to today's date, so the date input always has a value to show.
   */
  public Date getDateVal() {
    if(dateVal == null) {
      dateVal = new Date(new java.util.Date().getTime());
    }
    return dateVal;
  }

  public void setBoolVal(Boolean boolVal) {
    this.boolVal = boolVal;
  }

  public Boolean getBoolVal() {
    return boolVal;
  }

  public void setExprPanel(UIXPanel exprPanel) {
    this.exprPanel = exprPanel;
  }

  public void setDoubleVal(String doubleVal) {
    this.doubleVal = doubleVal;
  }

  public String getDoubleVal() {
    return doubleVal;
  }

  /**
   * Builds the panel on first access when no component was bound.
   */
  public UIXPanel getExprPanel() {
    if(exprPanel == null) {
      initExpressionPanel();
    }
    return exprPanel;
  }

  public void setLiteralDataType(DataType literalDataType) {
    this.literalDataType = literalDataType;
  }

  public DataType getLiteralDataType() {
    return literalDataType;
  }

  /**
   * Accepts only the exact enum names listed. Any other value leaves literalDataType unchanged.
   */
  public void setLiteralDataTypeString(String value) {
    if (value.equals("BOOLEAN")) {
      setLiteralDataType(DataType.BOOLEAN);
    } else if (value.equals("DATE")) {
      setLiteralDataType(DataType.DATE);
    } else if (value.equals("INTEGER")) {
      setLiteralDataType(DataType.INTEGER);
    } else if (value.equals("STRING")) {
      setLiteralDataType(DataType.STRING);
    } else if (value.equals("DOUBLE")) {
      setLiteralDataType(DataType.DOUBLE);
    } 
  }

  public String getLiteralDataTypeString() {
    return (literalDataType == null) ? null : literalDataType.toString();
  }
  
  /**
   * Maps the current type to a label and inserts it into the bundle message
   * EXPRESSION_DATA_TYPE_MESSAGE. UNKNOWN or null inserts an empty string.
   */
  public String getRequiredDataTypeString(){
    String literalDataTypeString = "";
    if(literalDataType == DataType.STRING){
      literalDataTypeString = "String";
    } else if(literalDataType == DataType.INTEGER){
      literalDataTypeString = "Integer";
    } else if(literalDataType == DataType.BOOLEAN){
      literalDataTypeString = "Boolean";
    } else if(literalDataType == DataType.DATE){
      literalDataTypeString = "Date";
    } else if(literalDataType == DataType.DOUBLE){
      literalDataTypeString = "Double";
    }

    return MessageFormat.format(FacesUtils.getBundleValue(ExpressionStateBean.UI_BUNDLE,
                                                          "EXPRESSION_DATA_TYPE_MESSAGE"),literalDataTypeString);
  }

  public List<SelectItem> getLiteralDataTypes() {
    return selectOimDataTypes;
  }

  public void setLiteralDataTypeComponent(UIXPanel literalDataTypeComponent) {
    this.literalDataTypeComponent = literalDataTypeComponent;
  }

  public UIXPanel getLiteralDataTypeComponent() {
    return literalDataTypeComponent;
  }

  public boolean isLhsOfExpressionSelected() {
    return isLhsOfExpressionSelected(expr2Update, operand2Update);
  }

  /**
   * The right-hand side is operand index 1 of any non-CUSTOM expression. For a comparison "a = b",
   * picking b returns true.
   */
  public boolean isRhsOfExpressionSelected() {
    if(expr2Update == null || operand2Update == null) {
      return false;
    }

    int operandIndex = expr2Update.operandIndexOf(operand2Update);

    if(expr2Update.getOperator() != Operator.CUSTOM && operandIndex == 1) {
      return true;
    }

    return false;
  }

  /**
   * A new layout is created and filled at once, so getExprPanel never returns an empty panel.
   */
  private void initExpressionPanel() {
    exprPanel = new RichPanelGroupLayout();
    buildExpressionPanel();
  }

  /**
   * Clears and refills exprPanel from the whole tree, highlighting operand2Update. It then updates
   * done and, when the right panel is bound, syncs the expected data type and tab states to the
   * current pick. The expression panel is always queued for partial refresh.
   */
  void buildExpressionPanel() {
    exprPanel.getChildren().clear();
    exprPanel.getChildren().add(uiExprBuilder.asExpressionComponent(expression, operand2Update));

    done = (expression == null) ? true : isCommitable(expression);

    // The right panel may not be bound yet on the first render. In that case only the expression
    // panel is refreshed.
    if(rightContentPanel != null) {
      UIComponent doneButton = rightContentPanel.findComponent("cb7");
      UIComponent previewResultsTab = rightContentPanel.findComponent("sdi4");
      RequestContext.getCurrentInstance().addPartialTarget(doneButton);
      RequestContext.getCurrentInstance().addPartialTarget(previewResultsTab);
      
      // The expected type depends on the kind of operand picked. An UnknownOperand supplies its
      // expected type, a list supplies its list type, and anything else supplies its own type.
      Operand op = getOperand2Update();
      if(op != null)
      {
        DataType dt = null;
        if (op instanceof UnknownOperand) {
          dt = ((UnknownOperand)op).getExpectedDataType();
        }
        else if(op instanceof OperandList)
        {
          dt = ((OperandList)op).getDataType();
        }
        else if(op instanceof Operand)
        {
          dt = op.getDataType();
        }

        getOimDataProvider().setExpectedDataType(dt);
        setLiteralDataType(dt);       
      }
      
      refreshRightContentPanelTabs();
    }

    RequestContext.getCurrentInstance().addPartialTarget(exprPanel);
  }
  
  /**
   * Resets every literal field to its default: today's date, true for booleans, null for the rest.
   * If the picked operand is a literal, it then loads that literal's value into the matching field
   * so the editor shows it.
   */
  private void resetLiteralSelections()
  {
    intVal = null;
    stringVal = null;
    dateVal = new Date(new java.util.Date().getTime());
    boolVal = true;
    doubleVal = null;
    
    if(operand2Update instanceof Literal)
    {
      switch(operand2Update.getDataType())
      {
      case STRING:
        stringVal = ((StringLiteral)operand2Update).getValue(); break;
      case BOOLEAN:
        boolVal = ((BooleanLiteral)operand2Update).getValue(); break;
      case INTEGER:
        intVal = ((IntegerLiteral)operand2Update).getValue().toString(); break;
      case DATE:
        String datestr = ((DateLiteral)operand2Update).getValue();
        // Date literals are built from java.sql.Date.toString, which produces the yyyy-mm-dd form
        // that Date.valueOf parses back.
        dateVal = Date.valueOf(datestr); break;
      case DOUBLE:
        doubleVal = ((DoubleLiteral)operand2Update).getValue(); break;
      }
    }
  }

  /**
   * Builds a new literal of literalDataType from the matching editor field. It returns null when
   * the type is null or UNKNOWN, since no case matches. Integer.valueOf throws
   * NumberFormatException on text such as "12a".
   */
  private Operand getSelectedLiteralOperand() {
    Object o = null;

    if(literalDataType == null) {
      return null;
    }

    switch(literalDataType) {
      case STRING:
        o = operandFactory.newStringLiteral(stringVal);
        break;

      case BOOLEAN:
        o = operandFactory.newBooleanLiteral(boolVal.booleanValue());
        break;

      case INTEGER:
        o = operandFactory.newIntegerLiteral(Integer.valueOf(intVal));
        break;

      case DATE:
        o = operandFactory.newDateLiteral(dateVal.toString());
        break;

      case DOUBLE:
        o = operandFactory.newDoubleLiteral(doubleVal);
        break;
    }

    return (Operand)o;
  }

  /**
   * Finds the event binding by id in the current binding container. It then queues the payload and
   * processes contextual events at once, so subscribers run before the calling action returns its
   * outcome.
   */
  private static final void raiseEvent(String eventBindingId, Object payload) {
    DCBindingContainer bc = (DCBindingContainer)BindingContext.getCurrent().getCurrentBindingsEntry();
    JUEventBinding actionBnd = (JUEventBinding)bc.findCtrlBinding(eventBindingId);
    bc.getEventDispatcher().queueEvent(actionBnd, payload);
    bc.getEventDispatcher().processContextualEvents();
  }

  /**
   * Only the component with id cb1 is re-rendered. Nothing else on the right panel changes here.
   */
  private void resetRightContentPanelControls() {
    if(rightContentPanel != null) {
      RequestContext reqContext = RequestContext.getCurrentInstance();
      reqContext.addPartialTarget(rightContentPanel.findComponent("cb1"));
    }
  }

  /**
   * Searches the removed subtree for the expression that holds the current pick, matching by id.
   * If found, it clears the pick, sets the expected type to UNKNOWN, resets the literal fields and
   * re-queries the provider. The search stops at the first match, and the method returns whether
   * one was found. Because the subtree is searched, removing an ancestor of the picked expression
   * also clears the pick.
   */
  private boolean resetOnExpressionRemove(Expression expr) {
    if(expr != null && expr2Update != null && expr.getId() == expr2Update.getId()) {
      expr2Update = null;
      operand2Update = null;
      literalDataType = DataType.UNKNOWN;
      oimDataProvider.setExpectedDataType(literalDataType);
      selectedOperandComponent = null;
      resetLiteralSelections();
      resetRightContentPanel();
      RequestContext.getCurrentInstance().addPartialTarget(literalDataTypeComponent);

      return true;
    }

    List<Operand> opers = expr.getOperands();

    for(Operand o : opers) {
      if(o instanceof Expression) {
        if(resetOnExpressionRemove((Expression)o)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Same test as isRhsOfExpressionSelected, but for index 0. For "a = b", picking a returns true.
   * CUSTOM expressions never have a left-hand side.
   */
  private static boolean isLhsOfExpressionSelected(Expression expr, Operand operand) {
    if(expr == null || operand == null) {
      return false;
    }

    int operandIndex = expr.operandIndexOf(operand);
    
    if(expr.getOperator() != Operator.CUSTOM && operandIndex == 0) {
      return true;
    }

    return false;
  }

  /**
   * Returns the largest id among lastId, every operand, every nested expression and every list
   * member. For example, root 1 holding operand 2 and expression 3, with 3 holding 4 and 5, gives
   * 5. List members are scanned one level deep only.
   */
  private static int getMaxOperandId(Expression expr, int lastId) {
    int id = lastId;

    List<Operand> ops = expr.getOperands();

    for(Operand op : ops) {
      if(op.getId() > id) {
        id = op.getId();
      }

      if(op instanceof Expression) {
        int tmpId = getMaxOperandId((Expression)op, id);

        if(tmpId > id) {
          id = tmpId;
        }
      }
      else if (op instanceof OperandList)
      {
        OperandList ol = (OperandList)op;
        List<Operand> values = ol.getValues();
        for(Operand old: values)
        {
          if(old.getId() > id)
            id = old.getId();
        }
      }
    }

    return id;
  }

  /**
   * Replaces the picked operand with newOperand and keeps a binary expression consistent with the
   * new left-hand type. Afterwards it clears the pick and rebuilds the panel. It does nothing when
   * the pick is incomplete or newOperand is null.
   */
  private void add2Expression(Operand newOperand) {
    if(expr2Update == null || operand2Update == null || newOperand == null) {
      return;
    }

    // When the left-hand side of a binary expression changes to a different type, the operator
    // switches to the first operator valid for that type. This keeps the operator from belonging
    // to the old type.
    if(uiExprBuilder.isExpressionBinary(expr2Update) &&
      isLhsOfExpressionSelected()) {
      List<Operator> operators = newOperand.getDataType().getOperators();

      if(operators.isEmpty() == false) {
        if(newOperand.getDataType() != operand2Update.getDataType()) {
          expr2Update.setOperator(operators.get(0));
        }
      }
    }

    // isLhs must be captured before the replacement, because afterwards operand2Update is no
    // longer in expr2Update and operandIndexOf would no longer find it.
    boolean isLhs = isLhsOfExpressionSelected();
    if(isOperandInListSelected())
    {
      OperandList operandList = (OperandList)expr2Update.getOperands().get(1);
      operandList.setOperand(operand2Update, newOperand);
    }
    else
    {
      expr2Update.setOperand(operand2Update, newOperand);
      // A replaced subexpression is detached, so its parent link no longer points into the tree.
      if(operand2Update instanceof Expression) {
        ((Expression)operand2Update).setParent(null);
      }
    }
    
    if(uiExprBuilder.isExpressionBinary(expr2Update)) {
      if(isLhs) {
        Operand rhsOperand = expr2Update.getOperands().get(1);

        // If the old left-hand side had a known type that differs from the new one, the right-hand
        // side is discarded and replaced by a placeholder of the new type. For example, changing a
        // String attribute to an Integer attribute drops a String right-hand literal. A left-hand
        // side that was UNKNOWN keeps its right-hand operand.
        if(operand2Update.getDataType() != DataType.UNKNOWN) {
          if(newOperand.getDataType() != operand2Update.getDataType()) {
            UnknownOperand newRhs = operandFactory.newUknownOperand(newOperand.getDataType());

            expr2Update.setOperand(rhsOperand, newRhs);

            if(rhsOperand instanceof Expression) {
              ((Expression)rhsOperand).setParent(null);
            }

            rhsOperand = newRhs;
          }
        }

        // A right-hand placeholder is retyped, so the literal editor later offers the left-hand
        // side's type.
        if(rhsOperand instanceof UnknownOperand) {
          ((UnknownOperand)rhsOperand).setExpectedDataType(newOperand.getDataType());
        }
      }

      // The operator name depends on the left-hand operand's type, so it is recomputed after any
      // change.
      expr2Update.setOperatorName(expr2Update.
                                  getOperator().
                                  getOpssFunctionName(expr2Update.getOperands().get(0).getDataType()));
    }

    // The pick is cleared before the rebuild, so no operand is highlighted. attributeTable must
    // already be bound here.
    expr2Update = null;
    operand2Update = null;
    attributeTable.setSelectedRowKeys(null);
    selectedAttribute = null;

    buildExpressionPanel();
    
    // If the rebuild left no pick, the literal fields and the expected type are cleared too.
    if(expr2Update == null ||
        operand2Update == null) {
        resetExpression2Update();
      }
    resetLiteralSelections();
  }

  /**
   * Clears the pick and every literal field. The null literalDataType disables adding a literal
   * until a new operand is picked.
   */
  void resetExpression2Update() {
    expr2Update = null;
    operand2Update = null;
    literalDataType = null;
    selectedOperandComponent = null;
    stringVal = null;
    boolVal = null;
    dateVal = null;
    intVal = null;

    oimDataProvider.setExpectedDataType(DataType.UNKNOWN);
  }

  /**
   * Handles a click on an operand in the tree. Clicking the operand that is already picked,
   * matched by id, does nothing. Otherwise it restores the previous component's style, highlights
   * the new one, and works out the editor type and expected provider type from where the operand
   * sits. Finally it re-queries the provider and syncs the tabs.
   */
  void onOperandSelection(OperandSelectionEvent opSelEvt) {
    if(operand2Update != null && operand2Update.getId() == opSelEvt.getOperand().getId()) {
      return;
    }

    RequestContext reqContext = RequestContext.getCurrentInstance();

    if(selectedOperandComponent != null) {
      attributeTable.setSelectedRowKeys(null);
      selectedAttribute = null;
      // A placeholder that already expects a type is shown in red once it is no longer picked,
      // marking it as still needing a value.
      if(operand2Update instanceof UnknownOperand && 
         ((UnknownOperand)operand2Update).getExpectedDataType() != DataType.UNKNOWN) {
          selectedOperandComponent.setInlineStyle("text-decoration: none; color: red;" +
          "font-family: Courier New;");
      }
      else {
        selectedOperandComponent.setInlineStyle("text-decoration: none; font-family: Courier New;");
      }
      reqContext.addPartialTarget(selectedOperandComponent);
      
      UIComponent imageLink = null;
      
      // Hides the image link in the previous operand's container. When there are several links,
      // only the last one found is hidden.
      for(UIComponent uic: selectedOperandComponent.getParent().getChildren()) {
        if(uic instanceof RichCommandImageLink) {
          imageLink = uic;
        }
      }
      
      if(imageLink != null) {
        ((RichCommandImageLink)imageLink).setRendered(false);
        reqContext.addPartialTarget(selectedOperandComponent.getParent());
      }
    }

    expr2Update = opSelEvt.getExpression();
    operand2Update = opSelEvt.getOperand();
    selectedOperandComponent = opSelEvt.getSelectedOperandComponent();

    selectedOperandComponent.setInlineStyle("font-weight: bold; color: rgb(255, 255, 255); " +
    "background-color: rgb(52, 117, 205);" +
    "text-decoration: none; font-family: Courier New;");
    reqContext.addPartialTarget(selectedOperandComponent);

    resetRightContentPanelControls();
    String compId = "sdi1";
    
    // The default comes from the operand's own type and is overridden below by its position.
    literalDataType = operand2Update.getDataType();
    if(operand2Update.getDataType() != DataType.UNKNOWN) {
      if(operand2Update instanceof Attribute) {
        compId = "sdi1";
      }
      else if(operand2Update instanceof Expression) {
        compId = "sdi2";
      }
      else if(operand2Update instanceof Literal) {
        compId = "sdi3";
        resetLiteralSelections();
      }
    }

    if(uiExprBuilder.isExpressionBinary(expr2Update)) {
      boolean b1 =(isRhsOfExpressionSelected() && 
       operand2Update instanceof UnknownOperand);
      boolean b2 = isOperandInListSelected();
      // For a right-hand placeholder or a list member, the literal must match the left-hand side.
      // For example, with an Integer attribute on the left, the editor switches to INTEGER.
      if((isRhsOfExpressionSelected() && 
           operand2Update instanceof UnknownOperand) || 
           isOperandInListSelected()) {
       
        compId = "sdi3";
        literalDataType = expr2Update.getOperands().get(0).getDataType();
        resetLiteralSelections();
        UIComponent lastRcil = null;
        if(isOperandInListSelected())
        {
          OperandList ol = (OperandList)expr2Update.getOperands().get(1);
          // When the list holds more than one value, the last image link next to the picked member
          // is shown and its container is refreshed.
          if(ol.size() > 1) {
            
            for(UIComponent uic: selectedOperandComponent.getParent().getChildren()) {
              if(uic instanceof RichCommandImageLink) {
                lastRcil = uic;
              }
            }
            
            if(lastRcil != null) {
              ((RichCommandImageLink)lastRcil).setRendered(true);
              reqContext.addPartialTarget(lastRcil.getParent());
            }
          }
        }
      }
      else if(isLhsOfExpressionSelected()) {
        // Picking a left-hand side leaves the type open, since add2Expression adapts the operator
        // and right-hand side to whatever is chosen.
        literalDataType = DataType.UNKNOWN;
      }
    } else if(operand2Update instanceof UnknownOperand) {
      compId = "sdi3";
      resetLiteralSelections();
      literalDataType = ((UnknownOperand)operand2Update).getExpectedDataType();
    }

    oimDataProvider.setExpectedDataType(literalDataType);

    resetRightContentPanel();
    refreshRightContentPanelTabs();
  }

  /**
   * Sets the pick directly, with no styling, no provider update and no tab refresh.
   */
  void selecteOperand(Expression expr, Operand operand, RichCommandNavigationItem selectedOperandComponent) {
    expr2Update = expr;
    operand2Update = operand;
    this.selectedOperandComponent = selectedOperandComponent;
  }

  /**
   * Uses the row stored by attributeRowSelection. The add button is disabled while that row is
   * null.
   */
  public void addAttribute2Expression(ActionEvent evt) {
    add2Expression(operandFactory.newAttribute(selectedAttribute));
  }

  public void addLiteral2Expression(ActionEvent evt) {
    add2Expression(getSelectedLiteralOperand());
  }

  /**
   * Returns without refreshing when no literal can be built for the current type. Otherwise it
   * refreshes the triggering component and rebuilds the panel.
   */
  public void removeLiteralExpression(ActionEvent evt) {
    Operand selectedLiteral = getSelectedLiteralOperand();
    if(selectedLiteral == null) {
      return;
    }
    RequestContext.getCurrentInstance().addPartialTarget(evt.getComponent());
    buildExpressionPanel();
  }

  public void clearAttribute2Expression(ActionEvent evt) {
    Operand selectedLiteral = getSelectedLiteralOperand();
    if(selectedLiteral == null) {
      return;
    }
    RequestContext.getCurrentInstance().addPartialTarget(evt.getComponent());
    buildExpressionPanel();
  }

  /**
   * Disables the add-literal action until a pick exists and the field for the current type has a
   * value. Blank text counts as empty: with type INTEGER and intVal "  " it stays disabled.
   * Numeric format is not checked here.
   */
  public boolean isAddLiteral2ExpressionDisabled() {
    return (operand2Update == null ||
            expr2Update == null ||
            literalDataType == null ||
            (DataType.BOOLEAN == literalDataType && boolVal == null) ||
            (DataType.DATE == literalDataType && dateVal == null) ||
            (DataType.STRING == literalDataType && (stringVal == null || stringVal.trim().equals(""))) ||
            (DataType.INTEGER == literalDataType && (intVal == null || intVal.trim().equals(""))) ||
            (DataType.DOUBLE == literalDataType && (doubleVal == null || doubleVal.trim().equals(""))));
  }

  public boolean isAddAttribute2ExpressionDisabled() {
    return (operand2Update == null || expr2Update == null ||
            selectedAttribute == null);
  }

  /**
   * Serializes the whole tree, encodes it with RepConversion and raises the tfReturn event. The
   * event carries the page-flow distinguisher and a single-element list holding the string, which
   * is null when no expression exists. Returns the "add" outcome.
   */
  public String addAction() {
    String exprStr = null;
    if(expression != null) {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();

      try {
        ObjectOutput out = new ObjectOutputStream(bos);
        out.writeObject(expression);
      } catch(IOException e) {
        throw new OIMRuntimeException("Expression condition encoding error");
      }
      exprStr = RepConversion.bArray2String(bos.toByteArray());
    }
    String distinguisher = (String)AdfFacesContext.getCurrentInstance().getPageFlowScope().get("eventDistinguisher");

    FacesUtils.getContextObject("#{pageFlowScope.eventDistinguisher}", String.class);
    
    List<Serializable> selectedTargets = new ArrayList<Serializable>();
    selectedTargets.add(exprStr);
    raiseEvent("tfReturn", new TargetSelectionEvent(distinguisher, selectedTargets));

    return "add";
  }

  public boolean isDone() {
    return done;
  }

  /**
   * Returns false as soon as it meets an UnknownOperand at any depth or a list containing a
   * non-literal. For example, AND(a = 5, b = ?) is not commitable because of the placeholder.
   */
  private boolean isCommitable(Expression expr) {
    List<Operand> ops = expr.getOperands();

    for(Operand op : ops) {
      if(op instanceof UnknownOperand) {
        return false;
      }

      if(op instanceof Expression) {
        boolean c = isCommitable((Expression)op);

        if(!c) {
          return false;
        }
      } 
      else if (op instanceof OperandList)
      {
        OperandList ol = ((OperandList)op);
        List<Operand> values = ol.getValues();
        for (Operand olp: values)
        {
          if(!(olp instanceof Literal))
            return false;
        }
      }
    }

    return true;
  }

  public void handleSearchAttribute(ActionEvent evt) {
  }

  public void handleSearchFunction(ActionEvent evt) {
  }

  public void addORExpression(ExpressionRefreshEvent evt) {
    addExpression(evt, Operator.OR);
  }

  public void addANDExpression(ExpressionRefreshEvent evt) {
    addExpression(evt, Operator.AND);
  }

  /**
   * Toggles NOT around the clicked expression, looking at most two levels up. A NOT already
   * present on the expression or its parent is unwrapped. Otherwise the expression is wrapped in a
   * new NOT. At the root the wrapper becomes the new root, and deeper down it replaces the
   * expression in its parent. The panel is rebuilt afterwards.
   */
  public void negateExpression(ExpressionRefreshEvent evt) {
    Expression expr = evt.getExpression();
    Expression parentExpr = (expr != null ? expr.getParent() : null);
    Expression grandParentExpr = ((parentExpr != null) ? parentExpr.getParent() : null);

    if(parentExpr == null) {
      //----------------- Only one expression is present -----------------
      if(expr.getOperator() == Operator.NOT) {
        //----------------- Negate an expression is present -----------------
        expression = (Expression)expr.getOperands().get(0);
        expression.setParent(null);
      }
      else {
        expression = operandFactory.newExpression(Operator.NOT, expression);
      }
    }
    else if(grandParentExpr == null) {
      //----------------- Multiple expression is present -----------------
      if(parentExpr.getOperator() == Operator.NOT) {
        //----------------- Negate an expression is present -----------------
        expression = (Expression)parentExpr.getOperands().get(0);
        expression.setParent(null);
      }
      else {
        if(expr.getOperator() == Operator.NOT) {
          //----------------- Negate expression is present -----------------
          parentExpr.setOperand(expr, expr.getOperands().get(0));
          expr.setParent(null);
        }
        else {
          Expression newExpr = operandFactory.newExpression(Operator.NOT, expr);

          parentExpr.setOperand(expr, newExpr);
        }
      }
    }
    else {
      if(parentExpr.getOperator() == Operator.NOT) {
        //----------------- Negate expression is present -----------------
        grandParentExpr.setOperand(parentExpr, parentExpr.getOperands().get(0));
        parentExpr.setParent(null);
      }
      else {
        if(expr.getOperator() == Operator.NOT) {
          //----------------- Negate expression is present -----------------
          parentExpr.setOperand(expr, expr.getOperands().get(0));
          expr.setParent(null);
        }
        else {
          Expression newExpr = operandFactory.newExpression(Operator.NOT, expr);

          parentExpr.setOperand(expr, newExpr);
        }
      }
    }

    buildExpressionPanel();
  }

  /**
   * Detaches expr and repairs the tree above it. Removing the root empties the tree, and removing
   * the only child of a NOT removes the NOT too, recursively. When an AND or OR is left with one
   * operand, that operand takes the parent's place. For example, removing a from root AND(a, b)
   * makes b the root.
   */
  private void removeExpression(Expression expr) {
    Expression parentExpr = expr.getParent();
    Expression grandParentExpr = ((parentExpr != null) ? parentExpr.getParent() : null);

    expr.setParent(null);

    if(parentExpr == null) {
      //----------------- Only one expression is present -----------------
      expression = null;
    }
    else if(parentExpr.getOperator() == Operator.NOT) {
      //----------------- Negate an expression is present -----------------
      removeExpression(parentExpr);
    }
    else if(grandParentExpr == null) {
      //----------------- Multiple expression is present -----------------
      parentExpr.removeOperand(expr);

      List<Operand> operands = parentExpr.getOperands();
      int sz = operands.size();

      if(sz == 1) {
        if(!(operands.get(0) instanceof Expression)) {
          // A one-operand parent must hold an expression, since only expressions can be promoted
          // into the tree.
          throw new IllegalStateException("Invalid state of expresssion");
        }

        ((Expression)operands.get(0)).setParent(null);

        expression = (Expression)operands.get(0);
      }
    }
    else {
      parentExpr.removeOperand(expr);

      List<Operand> operands = parentExpr.getOperands();
      int sz = operands.size();

      if(sz == 1) {
        if(!(operands.get(0) instanceof Expression)) {
          throw new IllegalStateException("Invalid state of expresssion");
        }

        ((Expression)operands.get(0)).setParent(null);

        grandParentExpr.setOperand(parentExpr, ((Expression)operands.get(0)));
      }
    }
  }

  /**
   * The pick is cleared only after the removal, so resetOnExpressionRemove can search the detached
   * subtree for it before the panel is rebuilt.
   */
  public void removeExpression(ExpressionRefreshEvent evt) {
    Expression expr = evt.getExpression();
    removeExpression(expr);
    resetOnExpressionRemove(expr);
    buildExpressionPanel();
    resetRightContentPanelControls();
    refreshRightContentPanel();
  }

  /**
   * Adds a new default condition next to the clicked expression, using operator. If the parent or
   * root already uses that operator, the new condition joins it as a sibling right after expr.
   * Otherwise expr is wrapped with it in a new node. For example, AND on root a gives AND(a, new),
   * and OR on a inside AND(a, b) gives AND(OR(a, new), b).
   */
  private void addExpression(ExpressionRefreshEvent evt, Operator operator) {
    Expression expr = evt.getExpression();
    Expression parentExpr = (expr != null ? expr.getParent() : null);
    Expression newExpr = operandFactory.newDefaultExpression();

    if(expression == null) {
      expression = newExpr;
    }
    else if(parentExpr == null) {
      //----------------- Only one expression is present -----------------
      if(expr.getOperator() == operator) {
        expr.addOperand(newExpr);
      }
      else {
        expression = operandFactory.newExpression(operator, expression, newExpr);
      }
    }
    else if(parentExpr.getOperator() == operator) {
      //----------------- Multiple expression is present -----------------
      int inx = parentExpr.operandIndexOf(expr);
      // If expr is not found among its parent's operands, the new condition is appended at the
      // end.
      if(inx == -1) {
        parentExpr.addOperand(newExpr);
      }
      else {
        parentExpr.addOperand(inx + 1, newExpr);
      }
    }
    else {
      Expression newParentExpr = operandFactory.newExpression(operator, expr, newExpr);
      parentExpr.setOperand(expr, newParentExpr);
    }

    buildExpressionPanel();

    // With no pick, the provider's expected type is cleared and the right panel re-queried.
    // Otherwise only a repaint is queued.
    if(operand2Update == null) {
      oimDataProvider.setExpectedDataType(DataType.UNKNOWN);

      resetRightContentPanel();
    }
    else {
      refreshRightContentPanel();
    }
  }

  /**
   * Stores the first selected row of the attribute table. setRowKey moves the table's current row
   * so getRowData returns that entry, and rows that are not AttributeEntry are ignored.
   */
  public void attributeRowSelection(SelectionEvent se) {

    RichTable rt = (RichTable)se.getComponent();
    RowKeySet rs = rt.getSelectedRowKeys();

    if(rs != null) {
      Iterator it = rs.iterator();
      if(it != null && it.hasNext()) {
        Object[] ks = rs.toArray();
        rt.setRowKey(ks[0]);

        Object o = rt.getRowData();

        if(o instanceof AttributeEntry) {
          selectedAttribute = (AttributeEntry)o;
        }

      }
    }

  }

  /**
   * Re-queries the provider with its current expected type and clears both table selections, so no
   * stale row stays selected.
   */
  void resetRightContentPanel() {
    oimDataProvider.doQuery();

    if(attributeTable != null) {
      attributeTable.setSelectedRowKeys(new RowKeySetImpl());
    }

    if(functionTable != null) {
      functionTable.setSelectedRowKeys(new RowKeySetImpl());
    }

    refreshRightContentPanel();
  }

  public boolean isCustomExpressionSelected() {
    return (expr2Update != null && expr2Update.getOperator() == Operator.CUSTOM);
  }

  public Expression getExpr2Update() {
    return expr2Update;
  }

  /**
   * Returns a copy of the picked CUSTOM expression in which every operand is a placeholder of the
   * original operand's type. An operand reporting UNKNOWN is read as an UnknownOperand for its
   * expected type. Returns null when no CUSTOM expression is picked.
   */
  public Expression getSelectedCustomFuncDef() {
    Expression expr = null;

    if(isCustomExpressionSelected()) {
      expr = operandFactory.newExpression(Operator.CUSTOM);

      for(Operand op : expr2Update.getOperands()) {
        DataType dt = op.getDataType();

        if(dt == DataType.UNKNOWN) {
          dt = ((UnknownOperand)op).getExpectedDataType();
        }

        expr.addOperand(operandFactory.newUknownOperand(dt));
        expr.setOperatorName(expr2Update.getOperatorName());
      }
    }

    return expr;
  }

  public Operand getOperand2Update() {
    return operand2Update;
  }

  /**
   * True when the pick is in a binary expression, is neither operand index 0 nor 1, and matches by
   * id a member of the right-hand list. For "a in (1, 2)", picking 2 returns true.
   */
  public boolean isOperandInListSelected() {
    if(uiExprBuilder.isExpressionBinary(expr2Update) && !isLhsOfExpressionSelected() && !isRhsOfExpressionSelected()) {
      Operand rhs = expr2Update.getOperands().get(1);
      if(rhs instanceof OperandList)
      {
        List<Operand> operands = ((OperandList)rhs).getValues();
        for(Operand op: operands)
        {
          if(op.getId() == operand2Update.getId())
            return true;
        }
      }
      return false;
    }
    else {
      return false;
    }
  }

  /**
   * Opens and enables the tab that fits the pick and closes and disables the other. With no pick,
   * sdi1 is shown, since the code gives it no reason to switch. A left-hand pick uses sdi1, and a
   * right-hand or list pick uses sdi3. States are read before any change, and the panel is
   * refreshed only when something actually changes. It returns early if either tab is absent.
   */
  void refreshRightContentPanelTabs() {
    RichShowDetailItem sdi1 = (RichShowDetailItem)rightContentPanel.findComponent("sdi1");
    RichShowDetailItem sdi3 = (RichShowDetailItem)rightContentPanel.findComponent("sdi3");
    
    
    if(sdi1 == null || sdi3 == null)
      return;
    
    boolean sdi1_attrTabDisclosed = sdi1.isDisclosed();
    boolean sdi1_attrTabDisabled = sdi1.isDisabled();
    boolean sdi3_attrTabDisclosed = sdi3.isDisclosed();
    boolean sdi3_attrTabDisabled= sdi3.isDisabled();

    boolean isLhs = isLhsOfExpressionSelected();
    boolean isRhs = (isRhsOfExpressionSelected() || isOperandInListSelected());

    if(operand2Update == null) {
      if(!(sdi1.isDisclosed() &&
       sdi1.isDisabled()))
      {
        sdi1.setDisabled(true);
        sdi3.setDisabled(true);
        sdi3.setDisabled(false);
        sdi1.setDisclosed(true);
        refreshRightContentPanel();
      }
      if(sdi3.isDisclosed() ||
        !sdi3.isDisabled()) {
        sdi3.setDisclosed(false);
        sdi3.setDisabled(true);
      }
    }
    else if(isLhs) {
      if(sdi1_attrTabDisclosed != true ||
          sdi1_attrTabDisabled == true) {
        sdi1.setDisclosed(true);
        sdi1.setDisabled(false);
        sdi3.setDisclosed(false);
        sdi3.setDisabled(true);
        refreshRightContentPanel();
      } 
    } else if(isRhs) {
      if(sdi3_attrTabDisclosed != true ||
                sdi3_attrTabDisabled == true) {
        sdi1.setDisclosed(false);
        sdi1.setDisabled(true);
        sdi3.setDisclosed(true);
        sdi3.setDisabled(false);
        refreshRightContentPanel();
      }
    }
    // The literal tab is always queued for refresh, even when no state changed.
    RequestContext.getCurrentInstance().addPartialTarget(literalTab);
  }

  void refreshRightContentPanel() {
    RequestContext.getCurrentInstance().addPartialTarget(rightContentPanel);
  }

  /**
   * Closes every sibling of tab2Show, disables them when disableRest is true, then opens tab2Show
   * and keeps it enabled. All siblings must be RichShowDetailItem, or the cast fails.
   */
  void refreshRightContentPanel(String tab2Show, boolean disableRest) {
    RichShowDetailItem sdi = (RichShowDetailItem)rightContentPanel.findComponent(tab2Show);
    for(UIComponent uic : sdi.getParent().getChildren()) {
      ((RichShowDetailItem)uic).setDisclosed(false);
      ((RichShowDetailItem)uic).setDisabled(disableRest);
    }

    sdi.setDisclosed(true);

    if(disableRest) {
      sdi.setDisabled(false);
    }

    refreshRightContentPanel();
  }

  public void setAttributeTable(RichTable attributeTable) {
    this.attributeTable = attributeTable;
  }

  public RichTable getAttributeTable() {
    return attributeTable;
  }

  public void setFunctionTable(RichTable functionTable) {
    this.functionTable = functionTable;
  }

  public RichTable getFunctionTable() {
    return functionTable;
  }

  public void setOimDataProvider(OIMDataProvider oimDataProvider) {
    this.oimDataProvider = oimDataProvider;
  }

  public OIMDataProvider getOimDataProvider() {
    return oimDataProvider;
  }

  public void setExpString(String expString) {
    this.expString = expString;
  }

  /**
   * Uses the same encoding as addAction, but returns null until the tree is commitable, so the
   * preview only sees complete conditions.
   */
  public String getExpString() {
    String exprStr = null;
    if(expression != null && isCommitable(expression)) {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();

      try {
        ObjectOutput out = new ObjectOutputStream(bos);
        out.writeObject(expression);
      } catch(IOException e) {
        throw new OIMRuntimeException("Expression condition encoding error");
      }
      exprStr = RepConversion.bArray2String(bos.toByteArray());
    }
    return exprStr;
  }

  public TaskFlowId getDynamicTaskFlowId() {
    return TaskFlowId.parse(taskFlowId);
  }

  public void setPreviewActive(boolean previewActive) {
    this.previewActive = previewActive;
  }

  public boolean isPreviewActive() {
    return true;
  }

  /**
   * True only when page flow scope has an entityName equal to "USER", ignoring case. It is false
   * when entityName is missing.
   */
  public boolean isUserAttributesRule() {
    boolean isUserAttributesRule=false;
    Map pageFlowScope= AdfFacesContext.getCurrentInstance().getPageFlowScope();
    isUserAttributesRule= pageFlowScope.get("entityName")!= null ? pageFlowScope.get("entityName").toString().equalsIgnoreCase("USER"):false;
    return isUserAttributesRule;
  }

  public void setBuildExpressionDisclosed(boolean buildExpressionDisclosed) {
    this.buildExpressionDisclosed = buildExpressionDisclosed;
  }

  public boolean isBuildExpressionDisclosed() {
    return buildExpressionDisclosed;
  }

  /**
   * Runs whenever JSF binds the tab. A left-hand pick opens and enables it. With no pick at all,
   * it is left disclosed but disabled. A right-hand or list pick leaves it as it is.
   */
  public void setAttributeTab(RichShowDetailItem attributeTab) {
    this.attributeTab = attributeTab;
    
    if(attributeTab != null)
    {
      if(isLhsOfExpressionSelected())
    {
    if(this.attributeTab.isDisclosed() != true)
    {
      this.attributeTab.setDisclosed(true);
      this.attributeTab.setDisabled(false);
      refreshRightContentPanel();
     }
    }
    else if(!isRhsOfExpressionSelected() && !isOperandInListSelected()){
      this.attributeTab.setDisclosed(true);
      this.attributeTab.setDisabled(true);
    }
   }
  }

  public RichShowDetailItem getAttributeTab() {
    return attributeTab;
  }

  /**
   * A right-hand or list pick opens and enables the tab. Any other state closes and disables it
   * and queues it for refresh.
   */
  public void setLiteralTab(RichShowDetailItem literalTab) {
    this.literalTab = literalTab;

    if(this.literalTab != null)
    {
      if(!isRhsOfExpressionSelected() && !isOperandInListSelected())
    {
      this.literalTab.setDisclosed(false);
      this.literalTab.setDisabled(true);
      RequestContext.getCurrentInstance().addPartialTarget(this.literalTab);
    }
    else if(this.literalTab.isDisclosed() != true)
    {
      this.literalTab.setDisclosed(true);
      this.literalTab.setDisabled(false);
      refreshRightContentPanel();
     }
    }
    
  }

  public RichShowDetailItem getLiteralTab() {
    return literalTab;
  }

  /**
   * On the first binding where the preview tab arrives disclosed, it is closed and the expression
   * tab opened. This only works if setExpressionTab has already bound that tab.
   */
  public void setPreviewResultsTab(RichShowDetailItem previewResultsTab) {
    this.previewResultsTab = previewResultsTab;
    if(this.previewResultsTab != null && firstTimeLaunch == true && 
       this.previewResultsTab.isDisclosed())
     {
      firstTimeLaunch = false;
      this.previewResultsTab.setDisclosed(false);
      RequestContext.getCurrentInstance().addPartialTarget(this.previewResultsTab);
      if(expressionTab != null)
 {
        expressionTab.setDisclosed(true);
        RequestContext.getCurrentInstance().addPartialTarget(expressionTab);
    }
    }
  }

  public RichShowDetailItem getPreviewResultsTab() {
    return previewResultsTab;
  }

  public void setExpressionTab(RichShowDetailItem expressionTab) {
    this.expressionTab = expressionTab;
  }

  public RichShowDetailItem getExpressionTab() {
    return expressionTab;
  }

  public String getBundleName() { 
    return UI_BUNDLE; 
  }

  /**
   * Rebuilds the expression panel each time the tab is disclosed, so it reflects the current tree
   * and pick.
   */
  public void expTabDisclosed(DisclosureEvent disclosureEvent) {
            buildExpressionPanel();
  }
}
