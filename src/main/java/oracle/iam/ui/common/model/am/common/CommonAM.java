/*
 * Declares the operations that CommonAMClient forwards by name and parameter type names. Changing
 * a signature here means changing the matching string arrays in that stub, or the forwarded call
 * will no longer match.
 */
package oracle.iam.ui.common.model.am.common;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.iam.ui.common.model.exprbuilder.AttributeEntry;
import oracle.jbo.ApplicationModule;

public interface CommonAM extends ApplicationModule
{
  void addUserShowOnlyDirectCriteria(String currentUserLoginName);

  void findDynamicMembers(String entityKey, String entityType,
                                 String ruleString);

  void findByUserKey(String usrKey);

  void orgPickerInit();

  void getPwdPolicyInfo(String userLogin, String accountType);

  void reassingTasksTo(long[] taskIds, long userKey);

  void retryTasks(long[] taskIds);

  void manuallyCompleteTasks(long[] taskIds);


    List<AttributeEntry> getExpBuilderAttributes();


  Map<String,String> getDisplayLabelFromBackendName(Set names);
}
