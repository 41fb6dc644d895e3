/*
 * Client-side stub for the common application module. Each method makes no local computation and
 * forwards its call through the inherited riInvokeExportedMethod, passing the method name, an
 * array of parameter type names and an array of argument values. Methods that return something get
 * back a plain Object and cast it to the declared type. The type-name array is what tells apart
 * overloads that share a name, such as findByUserKey and findDynamicMembers. A signature change on
 * the exported side therefore has to be repeated in these string arrays.
 */
package oracle.iam.ui.common.model.am.client;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.ui.common.model.am.common.CommonAM;
import oracle.iam.ui.common.model.exprbuilder.AttributeEntry;
import oracle.jbo.client.remote.ApplicationModuleImpl;

// The client-side stub class
public class CommonAMClient extends  ApplicationModuleImpl implements CommonAM
{
  private static final long serialVersionUID = 1L;

  public void findByUserKey(Long usrKey)
  {
    // The "java.lang.Long" type name selects the Long overload of findByUserKey rather than the
    // String one further down.
    riInvokeExportedMethod(this,"findByUserKey",new java.lang.String[]{"java.lang.Long"},new java.lang.Object[]{usrKey});
  }

  public void findDynamicMembers(String ruleString)
  {
    riInvokeExportedMethod(this,"findDynamicMembers",new java.lang.String[]{"java.lang.String"},new java.lang.Object[]{ruleString});
  }

  public Map getAttrDisplayLabelFromBackendNameList(List<String> names)
  {
    // The type name carries the generic parameter as literal text, and the result is cast
    // unchecked to a raw Map.
    java.lang.Object _ret = riInvokeExportedMethod(this,"getAttrDisplayLabelFromBackendNameList",new String []{"java.util.List<java.lang.String>"},new Object[]{names});
    return (Map)_ret;
  }

  public CommonAMClient()
  {
  }

  public void addUserShowOnlyDirectCriteria(String currentUserLoginName)
  {
    riInvokeExportedMethod(this,"addUserShowOnlyDirectCriteria",new java.lang.String[]{"java.lang.String"},new java.lang.Object[]{currentUserLoginName});
  }

  public void findDynamicMembers(String entityKey, String entityType,
                                 String ruleString)
  {
    // Three type names select the three-argument findDynamicMembers, not the one-argument overload
    // above.
    riInvokeExportedMethod(this,"findDynamicMembers",new java.lang.String[]{"java.lang.String","java.lang.String","java.lang.String"},new java.lang.Object[]{entityKey,entityType,ruleString});
  }

  public void findByUserKey(String usrKey)
  {
    riInvokeExportedMethod(this,"findByUserKey",new java.lang.String[]{"java.lang.String"},new java.lang.Object[]{usrKey});
  }

  public void orgPickerInit()
  {
    // Null type and argument arrays stand for a method with no parameters.
    riInvokeExportedMethod(this,"orgPickerInit",null,null);
  }

  public void getPwdPolicyInfo(String userLogin, String accountType)
  {
    riInvokeExportedMethod(this,"getPwdPolicyInfo",new java.lang.String[]{"java.lang.String","java.lang.String"},new java.lang.Object[]{userLogin,accountType});
  }

  public void reassingTasksTo(long[] taskIds, long userKey)
  {
    // "[J" is the JVM type name for long[]; userKey is boxed into a Long to fit the Object array
    // while its type name stays the primitive "long".
    riInvokeExportedMethod(this,"reassingTasksTo",new java.lang.String[]{"[J","long"},new java.lang.Object[]{taskIds,new Long(userKey)});
  }

  public void retryTasks(long[] taskIds)
  {
    riInvokeExportedMethod(this,"retryTasks",new java.lang.String[]{"[J"},new java.lang.Object[]{taskIds});
  }

  public void manuallyCompleteTasks(long[] taskIds)
  {
    riInvokeExportedMethod(this,"manuallyCompleteTasks",new java.lang.String[]{"[J"},new java.lang.Object[]{taskIds});
  }

    public List<AttributeEntry> getExpBuilderAttributes() {
        java.lang.Object _ret = riInvokeExportedMethod(this,"getExpBuilderAttributes",null,null);
        // The unchecked cast only checks that the result is a List; a wrong element type would
        // fail later, when an element is read as AttributeEntry.
        return (List<AttributeEntry> )_ret;
    }
  public Map getDisplayLabelFromBackendName(Set names)
  {
    // The raw "java.util.Set" type name must match the exported parameter exactly for the call to
    // resolve.
    java.lang.Object _ret = riInvokeExportedMethod(this,"getDisplayLabelFromBackendName",new String []{"java.util.Set"},new Object[]{names});
    return (Map)_ret;
  }
}
