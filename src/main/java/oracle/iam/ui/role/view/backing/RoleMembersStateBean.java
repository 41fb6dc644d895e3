/*
 * Holds the view state for one role's member list: which membership filter (direct, indirect or
 * all) is selected, the role and user keys, the task flow shown in a dynamic region, and the
 * membership rule. The rule arrives as a hex string, read from the searchRule binding when the
 * bean is built. Each time the string is set, it is compared with the previous value to flag a
 * change. It is then decoded into an Expression whose attribute operands get display labels from
 * the getDisplayLabelFromBackendName operation binding. The constructor evaluates EL and runs a
 * binding, so it needs a live Faces context.
 */
package oracle.iam.ui.role.view.backing;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.share.common.RepConversion;
import oracle.iam.ui.common.model.exprbuilder.Expression;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.utils.FacesUtils;
import oracle.iam.ui.platform.view.backing.BaseStateMB;

public class RoleMembersStateBean extends BaseStateMB {

  private static final long serialVersionUID = 2855545446168056713L;

  private boolean directSelected;
  private boolean indirectSelected;
  private boolean allSelected;
  private String roleKey;
  
  public RoleMembersStateBean() {
    super();
    // Direct members is the starting filter; indirect and all start as false.
    setDirectSelected(true);
    String expressionStr =
      (String)FacesUtils.getValueFromELExpression("#{bindings.searchRule.inputValue}");
    // Going through the setter decodes the first rule at creation, and because the field is still
    // null here, ruleChanged stays false.
    setExpressionStringBuffer(expressionStr);
  }

  private String expressionStringBuffer = null;
  private Expression expression;
  private boolean ruleChanged;
  private final String EMPTY_TF =
    "/WEB-INF/oracle/iam/ui/common/tfs/empty-tf.xml#empty-tf";
  /**
   * Starts at EMPTY_TF so getDynamicTaskFlowId always has a reference to parse before another flow
   * is chosen.
   */
  private String taskFlowId = EMPTY_TF;
  private String userKey;

  public void setRoleKey(String roleKey) {
    this.roleKey = roleKey;
  }

  public String getRoleKey() {
    return roleKey;
  }
  
  public void setExpressionStringBuffer(String expressionStringBuffer) {
    // A first value never flags a change, and the comparison ignores case. A null after a non-null
    // value counts as a change because equalsIgnoreCase(null) is false. ruleChanged is only ever
    // set to true here.
    if (this.expressionStringBuffer != null &&
        !this.expressionStringBuffer.equalsIgnoreCase(expressionStringBuffer)) {
      setRuleChanged(true);
    }
    this.expressionStringBuffer = expressionStringBuffer;
    convertExpStringToObject();
  }

  public String getExpressionStringBuffer() {
    return expressionStringBuffer;
  }

  // The rule is stored as a hex-encoded serialized Expression object.
  private void convertExpStringToObject() {

    // A null or blank string leaves the previously decoded expression in place rather than
    // clearing it.
    if (expressionStringBuffer != null && 
        !expressionStringBuffer.trim().equals("")) {
      byte[] byteValues =
        RepConversion.convertHexStringToByte(expressionStringBuffer);
      ByteArrayInputStream bis = new ByteArrayInputStream(byteValues);
      try {
        ObjectInput in = new ObjectInputStream(bis);
        Object o = in.readObject();
        // A decoded object of any other type is ignored, so the old expression is kept.
        if (o instanceof Expression) {
          expression = (Expression)o;
          expression = setExpAttrOperandDisplayName(expression);
        }
      } catch (IOException e) {
        // Both decoding failures become an unchecked OIMRuntimeException, which propagates out of
        // the setter and the constructor.
        throw new OIMRuntimeException("expression condition - decoding exception",
                                      e);
      } catch (ClassNotFoundException e) {
        throw new OIMRuntimeException("expression condition - decoding exception",
                                      e);
      }

    }

  }

  public Expression setExpAttrOperandDisplayName(Expression exp) {
    List<String> names = exp.extractAttrNames(); 
    // Copying into a set drops repeated attribute names, e.g. [a, b, a] is sent as {a, b}.
    Set<String> set = new HashSet<String>(); 
    for(String name : names) {
        set.add(name);
    }
    Map<String, String> displayNameMap;
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("names", set);
    Object displayLabels =
      FacesUtils.executeOperationBindingFromActionListener("getDisplayLabelFromBackendName",
                                                           params);
    // When the operation returns null or a non-Map, the expression is returned without display
    // names.
    if (displayLabels != null && displayLabels instanceof Map) {
      displayNameMap = (HashMap<String, String>)displayLabels;
      exp.setAttrOperandDisplayName(displayNameMap);
    }
    return exp;
  }

  public void setExpression(Expression expression) {
    this.expression = expression;
  }

  public Expression getExpression() {
    return expression;
  }

  public void setRuleChanged(boolean ruleChanged) {
    this.ruleChanged = ruleChanged;
  }

  public boolean isRuleChanged() {
    return ruleChanged;
  }

  public void setTaskFlowId(String taskFlowId) {
    this.taskFlowId = taskFlowId;
  }

  public String getTaskFlowId() {
    return taskFlowId;
  }

  public void setUserKey(String userKey) {
    this.userKey = userKey;
  }

  public String getUserKey() {
    return userKey;
  }

  public TaskFlowId getDynamicTaskFlowId() {
    // Parsed on every call, so a new taskFlowId takes effect on the next read.
    return TaskFlowId.parse(taskFlowId);
  }

  public void setDirectSelected(boolean directSelected) {
    this.directSelected = directSelected;
  }

  public boolean isDirectSelected() {
    return directSelected;
  }

  public void setIndirectSelected(boolean indirectSelected) {
    this.indirectSelected = indirectSelected;
  }

  public boolean isIndirectSelected() {
    return indirectSelected;
  }

  public void setAllSelected(boolean allSelected) {
    this.allSelected = allSelected;
  }

  public boolean isAllSelected() {
    return allSelected;
  }
}
