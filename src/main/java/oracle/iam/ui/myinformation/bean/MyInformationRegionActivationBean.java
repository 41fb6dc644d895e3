/*
 * Keeps three page-flow state flags, one per "My Information" panel, read when deciding whether a
 * panel's region is active. Each flag starts false and is switched to true by the disclosure
 * listeners.
 */
package oracle.iam.ui.myinformation.bean;

import oracle.iam.ui.platform.view.backing.BaseStateMB;

public class MyInformationRegionActivationBean extends BaseStateMB {
  private static final long serialVersionUID = 1L;
  /**
   * Defaults to false, so the region stays inactive until its panel first expands.
   */
  private boolean changePasswordActivation;
  private boolean directReportsActivation;
  private boolean proxyActivation;

  public MyInformationRegionActivationBean() {
    super();
  }

  //Setter getter for change password panel
  public void setChangePasswordActivation(boolean changePasswordActivation) {
    this.changePasswordActivation = changePasswordActivation;
  }

  public boolean isChangePasswordActivation() {
    return changePasswordActivation;
  }

  //Setter getter for direct reports panel
  public void setDirectReportsActivation(boolean directReportsActivation) {
    this.directReportsActivation = directReportsActivation;
  }

  public boolean isDirectReportsActivation() {
    return directReportsActivation;
  }

  //Setter getter for manage proxy panel
  public void setProxyActivation(boolean proxyActivation) {
    this.proxyActivation = proxyActivation;
  }

  public boolean isProxyActivation() {
    return proxyActivation;
  }
  

  //To activate direct reports panel
  public void activateDirectReports() {
    setDirectReportsActivation(true);
  }
}
