/*
 * Contract for entity upgrade handlers: upgrade returns a list of attributes, and
 * getUpgradeOutcome reports an outcome using the three status strings declared here.
 */
package oracle.iam.ui.formservice.model.upgrade;

import java.util.List;

import oracle.iam.ui.formservice.model.modeler.Attribute;

public interface UpgradeHandler {
  public static final String UPGRADE_OUTCOME_SUCCESS = "success"; 
  public static final String UPGRADE_OUTCOME_FAILED = "failed"; 
  public static final String UPGRADE_OUTCOME_PREREQ_CHECK_FAILED = "prereq_check_failed";
  
  public List<Attribute> upgrade();
  
  public String getUpgradeOutcome();
}
